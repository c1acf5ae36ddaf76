/*
 * Holds one value for a feature code at position no. getRowData returns the number followed by the
 * bean at column INDEX_BEAN 1, and toString returns value so that cell shows it.
 */
package com.ixvedex.chint.sap2.materialno.bean;

public class PRDD{
	
	private int no;
	private String featureCode;
	private String value;
	
	public static final int INDEX_BEAN = 1;
	
	public PRDD(int no, String featureCode, String value) {
		super();
		this.no = no;
		this.featureCode = featureCode;
		this.value = value;
	}
	@Override
	public String toString() {
		return value;
	}
	public int getNo() {
		return no;
	}
	public String getFeatureCode() {
		return featureCode;
	}
	public String getValue() {
		return value;
	}
	public Object[] getRowData() {
		return new Object[] {no, this};
	}
	
}
