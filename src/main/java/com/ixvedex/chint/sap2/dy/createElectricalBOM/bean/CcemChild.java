/*
 * Mutable holder for four strings of one child entry: a child uid, a goods code, a quantity and a
 * sign. It has only getters and setters, and every field starts as null until set.
 */
package com.ixvedex.chint.sap2.dy.createElectricalBOM.bean;

public class CcemChild {
	private String child_uid;
	private String ebGoodsCode;
	private String ebQty;
	private String ebSign;

	public String getChild_uid() {
		return child_uid;
	}

	public void setChild_uid(String child_uid) {
		this.child_uid = child_uid;
	}

	public String getEbGoodsCode() {
		return ebGoodsCode;
	}

	public void setEbGoodsCode(String ebGoodsCode) {
		this.ebGoodsCode = ebGoodsCode;
	}

	public String getEbQty() {
		return ebQty;
	}

	public void setEbQty(String ebQty) {
		this.ebQty = ebQty;
	}

	public String getEbSign() {
		return ebSign;
	}

	public void setEbSign(String ebSign) {
		this.ebSign = ebSign;
	}

}
