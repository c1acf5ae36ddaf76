/*
 * Row data for one tree-table node, all kept as strings. JTreeTableModel reads dbom, ebom, label,
 * ebomId, ebomDesc, num, refreshStatus and parentString as columns 0 to 7 in that order, while
 * objString is never read by the model.
 */
package com.ixvedex.ml.tcm.outfile.bean;

public class NodeBean {
	
	
	private String dbom;
	private String ebom;
	private String ebomId;
	private String ebomDesc;//物料描述
	private String num;//数量
	/**
	 * Shown in column 2; a value of "0" or "1" is drawn as a checkbox, anything else as plain
	 * text.
	 */
	private String label;
	private String refreshStatus;
	private String parentString;//对应父节点
	
	
	/**
	 * Kept alongside the row but has no table column.
	 */
	private String objString;
	public String getObjString() {
		return objString;
	}
	public void setObjString(String objString) {
		this.objString = objString;
	}
	public String getDbom() {
		return dbom;
	}
	public void setDbom(String dbom) {
		this.dbom = dbom;
	}
	public String getEbom() {
		return ebom;
	}
	public void setEbom(String ebom) {
		this.ebom = ebom;
	}
	public String getEbomId() {
		return ebomId;
	}
	public void setEbomId(String ebomId) {
		this.ebomId = ebomId;
	}
	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public String getRefreshStatus() {
		return refreshStatus;
	}
	public void setRefreshStatus(String refreshStatus) {
		this.refreshStatus = refreshStatus;
	}
	public String getParentString() {
		return parentString;
	}
	public void setParentString(String parentString) {
		this.parentString = parentString;
	}
	public String getNum() {
		return num;
	}
	public void setNum(String num) {
		this.num = num;
	}
	public String getEbomDesc() {
		return ebomDesc;
	}
	public void setEbomDesc(String ebomDesc) {
		this.ebomDesc = ebomDesc;
	}
	
	
}
