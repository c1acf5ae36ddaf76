/*
 * Pairs a type string, empty by default, with a list of property names that stays null until set.
 */
package com.ixvedex.ml.tcm.outfile.bean;

import java.util.List;

public class PropExplictBean {
	
	private String Type = "";
	private List<String> PropList;
	
	
	public String getType() {
		return Type;
	}
	public void setType(String type) {
		Type = type;
	}
	
	public List<String> getPropList() {
		return PropList;
	}
	public void setPropList(List<String> propList) {
		PropList = propList;
	}
	
	
}
