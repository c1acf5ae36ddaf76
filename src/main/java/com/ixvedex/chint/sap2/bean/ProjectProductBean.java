/*
 * Holds the BOM line properties of an own-made part in a project list's product structure: name,
 * unit display and value, material number, WBS number, factory, ABC class and description. It also
 * keeps a row index and a quantity. getData builds a five-cell table row with the bean in the
 * first cell, and toString shows the index there.
 */
package com.ixvedex.chint.sap2.bean;

/**
 * 项目清单的产品结构中自产件的BOMLine属性
 */
public class ProjectProductBean {
	
	private String object_name;// 名称
	private String zt2_unit_display;// 单位显示值
	private String zt2_unit_value;// 单位
	private String zt2_MaterialNo;// 物料编号
	private String zt2_WBSNo;// WBS编号
	private String zt2_Factory;// 工厂
	private String zt2_ClassificationCode;// ABC三类
	private String object_desc;// 说明
	
	private int index;
	
	/**
	 * Kept as text and defaults to "1"; the constructor does not take it, so it stays "1" until
	 * setZt2_Quantity is called.
	 */
	private String zt2_Quantity = "1";

	/**
	 * The parameter order differs from the field order: description comes right after the name,
	 * before the two unit values. Callers must pass (index, name, description, unit display, unit
	 * value, material number, WBS number, factory, class).
	 */
	public ProjectProductBean(int index, String object_name, String object_desc, String zt2_unit_display,
			String zt2_unit_value, String zt2_MaterialNo, String zt2_WBSNo,
			String zt2_Factory, String zt2_ClassificationCode) {
		this.index = index;
		this.object_name = object_name;
		this.object_desc = object_desc;
		this.zt2_unit_display = zt2_unit_display;
		this.zt2_unit_value = zt2_unit_value;
		this.zt2_MaterialNo = zt2_MaterialNo;
		this.zt2_WBSNo = zt2_WBSNo;
		this.zt2_Factory = zt2_Factory;
		this.zt2_ClassificationCode = zt2_ClassificationCode;
	}
	
	/**
	 * The five cells are the bean (shown as its index), material number, description, unit display
	 * and ABC class; name, unit value, WBS number, factory and quantity are not in the row.
	 */
	public Object[] getData(){
		return new Object[] { this, zt2_MaterialNo, object_desc
				, zt2_unit_display, zt2_ClassificationCode};
	}
	
	public String getObject_name() {
		return object_name;
	}

	public void setObject_name(String object_name) {
		this.object_name = object_name;
	}

	public String getZt2_unit_display() {
		return zt2_unit_display;
	}

	public void setZt2_unit_display(String zt2_unit_display) {
		this.zt2_unit_display = zt2_unit_display;
	}

	public String getZt2_unit_value() {
		return zt2_unit_value;
	}

	public void setZt2_unit_value(String zt2_unit_value) {
		this.zt2_unit_value = zt2_unit_value;
	}

	public String getZt2_MaterialNo() {
		return zt2_MaterialNo;
	}

	public void setZt2_MaterialNo(String zt2_MaterialNo) {
		this.zt2_MaterialNo = zt2_MaterialNo;
	}

	public String getZt2_WBSNo() {
		return zt2_WBSNo;
	}

	public void setZt2_WBSNo(String zt2_WBSNo) {
		this.zt2_WBSNo = zt2_WBSNo;
	}

	public String getZt2_Factory() {
		return zt2_Factory;
	}

	public void setZt2_Factory(String zt2_Factory) {
		this.zt2_Factory = zt2_Factory;
	}

	public String getZt2_ClassificationCode() {
		return zt2_ClassificationCode;
	}

	public void setZt2_ClassificationCode(String zt2_ClassificationCode) {
		this.zt2_ClassificationCode = zt2_ClassificationCode;
	}

	public String getObject_desc() {
		return object_desc;
	}

	public void setObject_desc(String object_desc) {
		this.object_desc = object_desc;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	@Override
	public String toString() {
		// For example, an index of 3 gives "3", which is what the first cell of getData shows.
		return index+"";
	}

	public String getZt2_Quantity() {
		return zt2_Quantity;
	}

	public void setZt2_Quantity(String zt2_Quantity) {
		this.zt2_Quantity = zt2_Quantity;
	}
	
	
}
