/*
 * Plain data holder for one classification-code setting: a product model, a classification code, a
 * ZT2 classification code and a classification name, each read and written through its own getter
 * and setter.
 */
package com.ixvedex.chint.sap2.proc_zy;

/**
 * 分类代码配置
 *
 */
public class CHINT_ClassificationCode {
    //产品型号
	private String productModel;
	//分类代码
	private String classificationCode;
	//ZT2分类代码
	private String ZT2_ClassificationCode;
	//分类名称
	private String classificationName;
	public String getProductModel() {
		return productModel;
	}
	public void setProductModel(String productModel) {
		this.productModel = productModel;
	}
	public String getClassificationCode() {
		return classificationCode;
	}
	public void setClassificationCode(String classificationCode) {
		this.classificationCode = classificationCode;
	}
	public String getZT2_ClassificationCode() {
		return ZT2_ClassificationCode;
	}
	public void setZT2_ClassificationCode(String zT2_ClassificationCode) {
		ZT2_ClassificationCode = zT2_ClassificationCode;
	}
	public String getClassificationName() {
		return classificationName;
	}
	public void setClassificationName(String classificationName) {
		this.classificationName = classificationName;
	}
	/**
	 * Fills every field except the product model, which stays null until setProductModel is
	 * called.
	 */
	public CHINT_ClassificationCode(String classificationCode, String zT2_ClassificationCode, String classificationName) {
		this.classificationCode = classificationCode;
		ZT2_ClassificationCode = zT2_ClassificationCode;
		this.classificationName = classificationName;
	}
	/**
	 * Leaves all four fields null.
	 */
	public CHINT_ClassificationCode() {
	}
	
	
}
