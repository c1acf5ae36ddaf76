package com.ixvedex.chint.sap2.report;

/**
 * One BOM child row of the GY BOM export (BOM导出明细): drawing number and name, spec, quantity, material,
 * unit and total weight, remark, find number and the SAP material number.
 */
public class GYBomBean {
	private String drawNo; // 图号
	private String drawName; // 图名
	private String spec; // 规格型号
	private String num; // 数量
	private String material; // 材料
	private String weight; // 单重
	private String count; // 总重
	private String remark; // 备注
	private String bl_sequence_no; // 查找编号
	/**
	 * Not set by the constructor: it stays null until setZt2_MaterialNo is called.
	 */
	private String zt2_MaterialNo; // 物料号

	/**
	 * Every value is kept as the text given, the quantities and weights included.
	 */
	public GYBomBean(String drawNo, String drawName, String spec, String num, String material, String weight, String count, String remark, String bl_sequence_no) {
		this.drawNo = drawNo;
		this.drawName = drawName;
		this.spec = spec;
		this.num = num;
		this.material = material;
		this.weight = weight;
		this.count = count;
		this.remark = remark;
		this.bl_sequence_no = bl_sequence_no;
	}

	public String getDrawNo() {
		return drawNo;
	}

	public String getDrawName() {
		return drawName;
	}

	public String getSpec() {
		return spec;
	}

	public String getNum() {
		return num;
	}

	public String getMaterial() {
		return material;
	}

	public String getWeight() {
		return weight;
	}

	public String getCount() {
		return count;
	}

	public String getRemark() {
		return remark;
	}

	public String getBl_sequence_no() {
		return bl_sequence_no;
	}

	public String getZt2_MaterialNo() {
		return zt2_MaterialNo;
	}

	public void setZt2_MaterialNo(String zt2_MaterialNo) {
		this.zt2_MaterialNo = zt2_MaterialNo;
	}
}
