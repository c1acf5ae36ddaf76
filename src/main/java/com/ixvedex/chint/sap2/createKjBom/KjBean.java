/*
 * Framework BOM template keyed by kjbomId, holding its parsed CBeans. toString returns the id so
 * the combo box shows it.
 */
package com.ixvedex.chint.sap2.createKjBom;

import java.util.ArrayList;
import java.util.List;

public class KjBean {
	
	public String kjbomId;
	public String kjBs;
	public List<CBean> cbeans=new ArrayList<CBean>();
	
	public String getKjbomId() {
		return kjbomId;
	}


	public void setKjbomId(String kjbomId) {
		this.kjbomId = kjbomId;
	}


	public KjBean(String kjbomId) {
		super();
		this.kjbomId = kjbomId;
		// kjBs takes the second '-' segment, so KJ-A gives A. An id without a '-' throws here.
		String[] split = kjbomId.split("-");
		this.kjBs=split[1];
	}


	@Override
	public String toString() {
		return kjbomId;
	}
	
	

}
