/*
 * A mutable holder for one exported BOM line. Every field except level is read and written through
 * a getter and setter pair; level has only a setter.
 */
package com.ixvedex.chint.sap2.operation;

/**
 * One parent-child line of the BOM export (结构树数据导出): parent, child, quantity, material mark,
 * find number, design weight and the child's level.
 */
public class E_BOMBean {
	/**
	 * The parent's id and name, followed by the child's id and name, identify the two ends of the
	 * line.
	 */
	private String p_id;
	private String p_name;
	private String c_id;
	private String c_name;
	/**
	 * The quantity is kept as text, as are the sequence number and the design weight below. This
	 * class parses no numbers.
	 */
	private String bl_quanity;
	private String zt2_MaterialMark;
	private String bl_sequence_no;
	private String zt2_DesignWeight;
	/**
	 * The depth level of the child in the structure tree. It is the only numeric field.
	 */
	private int level;

	public String getP_id() {
		return p_id;
	}

	public void setP_id(String p_id) {
		this.p_id = p_id;
	}

	public String getP_name() {
		return p_name;
	}

	public void setP_name(String p_name) {
		this.p_name = p_name;
	}

	public String getC_id() {
		return c_id;
	}

	public void setC_id(String c_id) {
		this.c_id = c_id;
	}

	public String getC_name() {
		return c_name;
	}

	public void setC_name(String c_name) {
		this.c_name = c_name;
	}

	public String getBl_quanity() {
		return bl_quanity;
	}

	public void setBl_quanity(String bl_quanity) {
		this.bl_quanity = bl_quanity;
	}

	public String getZt2_MaterialMark() {
		return zt2_MaterialMark;
	}

	public void setZt2_MaterialMark(String zt2_MaterialMark) {
		this.zt2_MaterialMark = zt2_MaterialMark;
	}

	public String getBl_sequence_no() {
		return bl_sequence_no;
	}

	public void setBl_sequence_no(String bl_sequence_no) {
		this.bl_sequence_no = bl_sequence_no;
	}

	public String getZt2_DesignWeight() {
		return zt2_DesignWeight;
	}

	public void setZt2_DesignWeight(String zt2_DesignWeight) {
		this.zt2_DesignWeight = zt2_DesignWeight;
	}

	public void setLevel(int level) {
		this.level = level;
	}
}
