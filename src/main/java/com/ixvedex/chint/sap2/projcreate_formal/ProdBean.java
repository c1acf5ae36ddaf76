/*
 * A finished-product record under a network number, set once in the constructor. toString joins
 * the network number, material number and material name with slashes.
 */
package com.ixvedex.chint.sap2.projcreate_formal;

/**
 * 产成品：网络号下的一条产品记录（CHINT_PM_PRODUCT）
 */
public class ProdBean {
	/**
	 * The network number has no getter; it appears only through toString.
	 */
	private String netWorkNo;
	private String materialNo;
	private String materialName;
	private String site;
	private String tankno;
	private String unit;

	public ProdBean(String netWorkNo, String materialNo, String materialName, String site, String tankno, String unit) {
		this.netWorkNo = netWorkNo;
		this.materialNo = materialNo;
		this.materialName = materialName;
		this.site = site;
		this.tankno = tankno;
		this.unit = unit;
	}

	public String getMaterialNo() {
		return materialNo;
	}

	public String getMaterialName() {
		return materialName;
	}

	public String getSite() {
		return site;
	}

	public String getTankno() {
		return tankno;
	}

	public String getUnit() {
		return unit;
	}

	@Override
	public String toString() {
		return netWorkNo + "/" + materialNo + "/" + materialName;
	}
}
