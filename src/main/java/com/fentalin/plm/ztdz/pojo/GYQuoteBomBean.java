/*
 * A mutable holder of fifteen String values for one BOM row. It is filled through its setters or
 * in one call through the full constructor. Quantity and weight-like fields such as QTY and DGW
 * are also kept as strings, so no parsing or range checking happens here, and null is accepted for
 * any field.
 */
package com.fentalin.plm.ztdz.pojo;

public class GYQuoteBomBean {
	
	/**
	 * Field names start with a capital letter while setter parameters do not. The setters
	 * therefore assign without this., because the names differ in case.
	 */
	private String ProductModel;
	private String MatCode;
	private String DrawNo;
	private String Name;
	private String ModelSpec;
	private String MatDesc;
	private String Version;
	private String Unit;
	private String QTY;
	private String ProcAttrib;
	private String ST;
	private String MatMark;
	private String DGW;
	private String Mark;
	/**
	 * This field alone uses the lower-case name bl_sequence_no, and its accessors follow as
	 * getBl_sequence_no and setBl_sequence_no.
	 */
	private String bl_sequence_no;
	
	
	/**
	 * Leaves every field null until a setter assigns it.
	 */
	public GYQuoteBomBean() {
	}

	public String getProductModel() {
		return ProductModel;
	}

	public void setProductModel(String productModel) {
		ProductModel = productModel;
	}

	public String getMatCode() {
		return MatCode;
	}

	public void setMatCode(String matCode) {
		MatCode = matCode;
	}

	public String getDrawNo() {
		return DrawNo;
	}

	public void setDrawNo(String drawNo) {
		DrawNo = drawNo;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getModelSpec() {
		return ModelSpec;
	}

	public void setModelSpec(String modelSpec) {
		ModelSpec = modelSpec;
	}

	public String getMatDesc() {
		return MatDesc;
	}

	public void setMatDesc(String matDesc) {
		MatDesc = matDesc;
	}

	public String getVersion() {
		return Version;
	}

	public void setVersion(String version) {
		Version = version;
	}

	public String getUnit() {
		return Unit;
	}

	public void setUnit(String unit) {
		Unit = unit;
	}

	public String getQTY() {
		return QTY;
	}

	public void setQTY(String qty) {
		QTY = qty;
	}

	public String getProcAttrib() {
		return ProcAttrib;
	}

	public void setProcAttrib(String procAttrib) {
		ProcAttrib = procAttrib;
	}

	public String getST() {
		return ST;
	}

	public void setST(String st) {
		ST = st;
	}

	public String getMatMark() {
		return MatMark;
	}

	public void setMatMark(String matMark) {
		MatMark = matMark;
	}

	public String getDGW() {
		return DGW;
	}

	public void setDGW(String dgw) {
		DGW = dgw;
	}

	public String getMark() {
		return Mark;
	}

	public void setMark(String mark) {
		Mark = mark;
	}
	

	public String getBl_sequence_no() {
		return bl_sequence_no;
	}

	public void setBl_sequence_no(String bl_sequence_no) {
		this.bl_sequence_no = bl_sequence_no;
	}

	/**
	 * Parameter order is productModel, matCode, drawNo, name, modelSpec, MatDesc, version, unit,
	 * qty, procAttrib, st, matMark, dgw, mark, bl_sequence_no. Callers must keep this order,
	 * because all parameters are Strings and a swap still compiles.
	 */
	public GYQuoteBomBean(String productModel, String matCode, 
			String drawNo, String name, String modelSpec, String MatDesc
			, String version, String unit, String qty, String procAttrib, 
			String st, String matMark, String dgw, String mark,String bl_sequence_no) {
		ProductModel = productModel;
		MatCode = matCode;
		DrawNo = drawNo;
		Name = name;
		ModelSpec = modelSpec;
		// The parameter MatDesc has the same name as the field, so this. is required; without it
		// the parameter would be assigned to itself and the field left null.
		this.MatDesc = MatDesc;
		Version = version;
		Unit = unit;
		QTY = qty;
		ProcAttrib = procAttrib;
		ST = st;
		MatMark = matMark;
		DGW = dgw;
		Mark = mark;
		// bl_sequence_no also shadows its field, so the same this. rule applies.
		this.bl_sequence_no = bl_sequence_no;
	}
	
	
	
}
