/*
 * Holds one report row as fourteen strings, with getters and setters for each.
 * CheckDesignDialog.readDesign builds it through the eleven-value constructor plus three setters.
 * writeExcel turns it into spreadsheet cells through getData.
 */
package com.ixvedex.chint.sap2.checkDesign;

public class DesignBean {
	private String id;
	private String name;
	/**
	 * Flag fields such as this one, onlyMaterial, onlyYCL and isSame hold "是", "否" or an empty
	 * string, as set by readDesign.
	 */
	private String isPart;
	private String source;
	private String size;
	private String weight;
	private String materialNo;
	private String onlyMaterial;
	private String yclNo;
	private String onlyYCL;
	private String isSame;
	private String materialMark;
	private String productModel;
	private String unit;
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	
	public String getIsPart() {
		return isPart;
	}

	public void setIsPart(String isPart) {
		this.isPart = isPart;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getMaterialNo() {
		return materialNo;
	}

	public void setMaterialNo(String materialNo) {
		this.materialNo = materialNo;
	}

	public String getOnlyMaterial() {
		return onlyMaterial;
	}

	public void setOnlyMaterial(String onlyMaterial) {
		this.onlyMaterial = onlyMaterial;
	}

	public String getYclNo() {
		return yclNo;
	}

	public void setYclNo(String yclNo) {
		this.yclNo = yclNo;
	}

	public String getOnlyYCL() {
		return onlyYCL;
	}

	public void setOnlyYCL(String onlyYCL) {
		this.onlyYCL = onlyYCL;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIsSame() {
		return isSame;
	}

	public void setIsSame(String isSame) {
		this.isSame = isSame;
	}

	/**
	 * The array order is the spreadsheet column order: index 0 is id and index 13 is unit.
	 * Reordering it moves the columns in the written report.
	 */
	public Object[] getData(){		
		return new Object[]{id,name,isPart,source,size,weight,materialNo,onlyMaterial,yclNo,onlyYCL,isSame,materialMark,productModel,unit};
	}
	/**
	 * materialMark, productModel and unit are not set here and stay null until their setters are
	 * called.
	 */
	public DesignBean(String id, String name, String isPart, String source, String size,
			String weight, String materialNo, String onlyMaterial, String yclNo, String onlyYCL,
			String isSame) {
		super();
		this.id = id;
		this.name = name;
		this.isPart = isPart;
		this.source = source;
		this.size = size;
		this.weight = weight;
		this.materialNo = materialNo;
		this.onlyMaterial = onlyMaterial;
		this.yclNo = yclNo;
		this.onlyYCL = onlyYCL;
		this.isSame = isSame;
	}

	public String getMaterialMark() {
		return materialMark;
	}

	public void setMaterialMark(String materialMark) {
		this.materialMark = materialMark;
	}

	public String getProductModel() {
		return productModel;
	}

	public void setProductModel(String productModel) {
		this.productModel = productModel;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}
	
}
