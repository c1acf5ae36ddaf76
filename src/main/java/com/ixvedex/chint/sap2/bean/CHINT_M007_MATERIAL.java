/*
 * Holds one material record, with its row number, material number, name, material grade,
 * utilisation rate and unit, all set through the constructor. toString gives only the row number,
 * while test gives every field for logging.
 */
package com.ixvedex.chint.sap2.bean;

public class CHINT_M007_MATERIAL {
	private int rowNum;//序号
	private String materialNo;//物料编码
	private String name;//名称
	private String materialMark;//物料材质
	private String materialUtlization;//材料利用率
	private String materialUnit;//计量单位
	public int getRowNum() {
		return rowNum;
	}
	public void setRowNum(int rowNum) {
		this.rowNum = rowNum;
	}
	public String getMaterialNo() {
		return materialNo;
	}
	public void setMaterialNo(String materialNo) {
		this.materialNo = materialNo;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getMaterialMark() {
		return materialMark;
	}
	public void setMaterialMark(String materialMark) {
		this.materialMark = materialMark;
	}
	public String getMaterialUtlization() {
		return materialUtlization;
	}
	public void setMaterialUtlization(String materialUtlization) {
		this.materialUtlization = materialUtlization;
	}
	public String getMaterialUnit() {
		return materialUnit;
	}
	public void setMaterialUnit(String materialUnit) {
		this.materialUnit = materialUnit;
	}
	public CHINT_M007_MATERIAL(int rowNum, String materialNo, String name, String materialMark, String materialUtlization, String materialUnit) {
		super();
		this.rowNum = rowNum;
		this.materialNo = materialNo;
		this.name = name;
		this.materialMark = materialMark;
		this.materialUtlization = materialUtlization;
		this.materialUnit = materialUnit;
	}
	/**
	 * Full field dump, kept apart from toString so that table cells using toString show only the
	 * row number.
	 */
	public String test() {
		return "CHINT_M007_MATERIAL [rowNum=" + rowNum + ", materialNo=" + materialNo + ", name=" + name + ", materialMark=" + materialMark + ", materialUtlization=" + materialUtlization + ", materialUnit=" + materialUnit + "]";
	}
	@Override
	public String toString() {
		// Concatenates with "" to turn the int into text, e.g. rowNum 5 gives "5".
		return rowNum + "";
	}
}
