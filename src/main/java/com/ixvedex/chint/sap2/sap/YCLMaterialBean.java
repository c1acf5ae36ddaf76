/*
 * Carries four text values for one material; they are set through the constructor or the setters,
 * read back through the getters, and none of them is checked.
 */
package com.ixvedex.chint.sap2.sap;

public class YCLMaterialBean {
	private String materialNo;// 物料号
	private String materialutilization;// 用途
	private String materialunit;// 单位
	private String materialmark;// 备注

	public String getMaterialNo() {
		return materialNo;
	}

	public void setMaterialNo(String materialNo) {
		this.materialNo = materialNo;
	}

	public String getMaterialutilization() {
		return materialutilization;
	}

	public void setMaterialutilization(String materialutilization) {
		this.materialutilization = materialutilization;
	}

	public String getMaterialunit() {
		return materialunit;
	}

	public void setMaterialunit(String materialunit) {
		this.materialunit = materialunit;
	}

	public String getMaterialmark() {
		return materialmark;
	}

	public void setMaterialmark(String materialmark) {
		this.materialmark = materialmark;
	}

	/**
	 * Any field can be replaced later through its setter, so these values are only the starting
	 * state; null arguments are stored as given.
	 */
	public YCLMaterialBean(String materialNo, String materialutilization, String materialunit, String materialmark) {
		super();
		this.materialNo = materialNo;
		this.materialutilization = materialutilization;
		this.materialunit = materialunit;
		this.materialmark = materialmark;
	}

}
