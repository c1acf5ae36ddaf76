/*
 * Carries four related string codes for a classification record; there is no constructor, so every
 * field is null until its setter is called.
 */
package com.ixvedex.chint.sap2.bean;

public class CHINT_M006_CLASSIFICATIONCODE {
	private String code;
	private String goodsChildCode;
	private String goodsCode;
	private String classificationCode;
	
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getGoodsChildCode() {
		return goodsChildCode;
	}
	public void setGoodsChildCode(String goodsChildCode) {
		this.goodsChildCode = goodsChildCode;
	}
	public String getGoodsCode() {
		return goodsCode;
	}
	public void setGoodsCode(String goodsCode) {
		this.goodsCode = goodsCode;
	}
	public String getClassificationCode() {
		return classificationCode;
	}
	public void setClassificationCode(String classificationCode) {
		this.classificationCode = classificationCode;
	}
}
