/*
 * Holds one scheme entry with company code, goods name and code, unit and the plan/purchase code,
 * all set by the constructor. toString returns goodsName, so lists or combo boxes built from these
 * beans show the goods name, and a null goodsName shows as null.
 */
package com.ixvedex.chint.sap2.bean;

public class CHINT_SCHEME {
	private String companyCode;//公司代码
	private String goodsName;//物品名称
	private String goodsCode;//物品代码
	private String unitCode;//计量单位
	private String pmpcCode;//计划/采购
	public String getCompanyCode() {
		return companyCode;
	}
	public void setCompanyCode(String companyCode) {
		this.companyCode = companyCode;
	}
	public String getGoodsName() {
		return goodsName;
	}
	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}
	public String getGoodsCode() {
		return goodsCode;
	}
	public void setGoodsCode(String goodsCode) {
		this.goodsCode = goodsCode;
	}
	public String getUnitCode() {
		return unitCode;
	}
	public void setUnitCode(String unitCode) {
		this.unitCode = unitCode;
	}
	public String getPmpcCode() {
		return pmpcCode;
	}
	public void setPmpcCode(String pmpcCode) {
		this.pmpcCode = pmpcCode;
	}
	public CHINT_SCHEME(String companyCode, String goodsName, String goodsCode, String unitCode, String pmpcCode) {
		super();
		this.companyCode = companyCode;
		this.goodsName = goodsName;
		this.goodsCode = goodsCode;
		this.unitCode = unitCode;
		this.pmpcCode = pmpcCode;
	}
	@Override
	public String toString() {
		return this.goodsName;
	}
}
