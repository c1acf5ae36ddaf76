/*
 * Holds one product line of a project: its network, material, site, tank, unit and quantity, plus
 * an optional item revision, WBS number and factory. The constructor stores the quantity text and
 * also turns it into the integer count `number` through POIUtil.getIntValue. The second quantity
 * and `factory` are filled only through setters, and toString joins the material number and name
 * with them.
 */
package com.ixvedex.chint.sap2.projectTest;

import com.ixvedex.chint.sap2.util.POIUtil;
import com.teamcenter.rac.kernel.TCComponentItemRevision;

public class ProductBean {
	private String netWorkNo;
	private String materialNo;
	private String materialName;
	private String site;
	private String tankno;
	private String unit;
	private String quantity;
	private String quantity2;
	/**
	 * Set only through setProduct_temp; the constructor leaves it null.
	 */
	private TCComponentItemRevision product_temp;
	

	private String zt2_WBSNo;//项目wbs号码
	private String zt2_Factory;//工厂
	/**
	 * Computed once in the constructor from the quantity text; setQuantity does not recompute it.
	 */
	public int number;//显示模型数量

	
	/**
	 * Starts empty rather than null, so toString appends nothing when no factory has been set.
	 */
	private String factory = "";
	
	public ProductBean(String netWorkNo, String materialNo,
			String materialName, String site, String tankno,String unit,String quantity) {
		super();
		this.netWorkNo = netWorkNo;
		this.materialNo = materialNo;
		this.materialName = materialName;
		this.site = site;
		this.tankno = tankno;
		this.unit = unit;
		this.quantity = quantity;
		number = POIUtil.getIntValue(quantity);
	}
	
	/**
	 * Kept apart from `quantity`; only this value appears in toString.
	 */
	public String getQuantity2() {
		return quantity2;
	}

	public void setQuantity2(String quantity2) {
		this.quantity2 = quantity2;
	}

	
	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public String getSite() {
		return site;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public String getTankno() {
		return tankno;
	}

	public void setTankno(String tankno) {
		this.tankno = tankno;
	}

	

	public String getNetWorkNo() {
		return netWorkNo;
	}


	public void setNetWorkNo(String netWorkNo) {
		this.netWorkNo = netWorkNo;
	}


	public String getMaterialNo() {
		return materialNo;
	}


	public void setMaterialNo(String materialNo) {
		this.materialNo = materialNo;
	}


	public String getMaterialName() {
		return materialName;
	}


	public void setMaterialName(String materialName) {
		this.materialName = materialName;
	}


	public String getUnit() {
		return unit;
	}


	public void setUnit(String unit) {
		this.unit = unit;
	}


	public TCComponentItemRevision getProduct_temp() {
		return product_temp;
	}


	public void setProduct_temp(TCComponentItemRevision product_temp) {
		this.product_temp = product_temp;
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


	public static void main(String[] args) {
		System.out.println();

	}

	
	public String getFactory() {
		return factory;
	}


	public void setFactory(String factory) {
		this.factory = factory;
	}


	/**
	 * Example: material "A1", name "Bolt", quantity2 "5", factory "" gives "A1-Bolt 数量:5"; the
	 * factory follows with no separator, and an unset quantity2 prints as "null".
	 */
	@Override
	public String toString() {
		return this.materialNo + "-" + this.materialName + " 数量:" + this.quantity2 + this.factory;
	}
}
