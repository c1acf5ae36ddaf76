/*
 * Value holder for three strings, fnCnCode, fnCode and fnSoaCode, with constructors for two or
 * three of them and an empty one. CcemFactoryBean.addFnCnCodes builds instances with the
 * no-argument constructor and sets only fnCnCode and fnSoaCode, leaving fnCode null.
 */
package com.ixvedex.chint.sap2.dy.createElectricalBOM.bean;

public class CcemFn {
	private String fnCnCode;
	private String fnCode;
	private String fnSoaCode;

	public String getFnCnCode() {
		return fnCnCode;
	}

	public void setFnCnCode(String fnCnCode) {
		this.fnCnCode = fnCnCode;
	}

	public String getFnCode() {
		return fnCode;
	}

	public void setFnCode(String fnCode) {
		this.fnCode = fnCode;
	}

	public String getFnSoaCode() {
		return fnSoaCode;
	}

	public void setFnSoaCode(String fnSoaCode) {
		this.fnSoaCode = fnSoaCode;
	}

	/**
	 * Leaves fnSoaCode null.
	 */
	public CcemFn(String fnCnCode, String fnCode) {
		super();
		this.fnCnCode = fnCnCode;
		this.fnCode = fnCode;
	}

	public CcemFn(String fnCnCode, String fnCode, String fnSoaCode) {
		super();
		this.fnCnCode = fnCnCode;
		this.fnCode = fnCode;
		this.fnSoaCode = fnSoaCode;
	}

	public CcemFn() {
	}

	@Override
	public String toString() {
		return "CcemFn [fnCnCode=" + fnCnCode + ", fnCode=" + fnCode + ", fnSoaCode=" + fnSoaCode + "]";
	}

}
