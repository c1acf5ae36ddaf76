/*
 * Mutable tree node for BOM test data, holding an id, name, quantity string, source and a list of
 * child beans; its main prints a double truncated to an int.
 */
package com.ixvedex.chint.sap2.test;

import java.util.ArrayList;
import java.util.List;

public class BOMTestBean {

	private String id;
	private String name;
	private String Quantity;
	private String source;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public List<BOMTestBean> getChilds() {
		return childs;
	}
	public void setChilds(List<BOMTestBean> childs) {
		this.childs = childs;
	}
	public void addChid(BOMTestBean bean){
		this.childs.add(bean);
	}
	public String getQuantity() {
		return Quantity;
	}
	public void setQuantity(String quantity) {
		Quantity = quantity;
	}
	public String getSource() {
		return source;
	}
	public void setSource(String source) {
		this.source = source;
	}
	/**
	 * Initialized at declaration, so addChid works on a new bean without calling setChilds first;
	 * setChilds swaps in the given list.
	 */
	private List<BOMTestBean> childs= new ArrayList<BOMTestBean>();
	
	public BOMTestBean(String id,String quantity){
		this.id=id;
		this.Quantity=quantity;
	}
	public BOMTestBean(String id,String quantity,String source){
		this.id=id;
		this.Quantity=quantity;
		this.source=source;
	}
	
	/**
	 * intValue truncates toward zero, so 1.6 prints 1.
	 */
	public static void main(String[] args) {
		double d=1.6;
		System.out.println(((Double)d).intValue());
	}
	
}
