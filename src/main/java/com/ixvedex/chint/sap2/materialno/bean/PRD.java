/*
 * Describes one feature row keyed by its line number, carrying the feature code and name, a right
 * sign, a canInput flag and prhCode. getRowData lays the bean out as a table row with the bean
 * itself in column INDEX_BEAN, and toString returns the line so that cell displays it.
 */
package com.ixvedex.chint.sap2.materialno.bean;

public class PRD implements Comparable<PRD>{

	private String name;
	private int line;
	private int no;
	private String featureCode;
	private String featureName;
	private int canInput;
	private String rightSign;
	private String prhCode;
	
	public static final int INDEX_BEAN = 0;
	
	public String getName() {
		return name;
	}
	public int getLine() {
		return line;
	}
	public int getNo() {
		return no;
	}
	public String getFeatureCode() {
		return featureCode;
	}
	public String getFeatureName() {
		return featureName;
	}
	public int getCanInput() {
		return canInput;
	}
	public String getRightSign() {
		return rightSign;
	}
	public PRD(String featureCode, String featureName) {
		super();
		this.featureCode = featureCode;
		this.featureName = featureName;
	}
	public PRD(String name, int line, int no, String featureCode, String featureName, int canInput, String rightSign, String code) {
		super();
		this.name = name;
		this.line = line;
		this.no = no;
		this.featureCode = featureCode;
		this.featureName = featureName;
		this.canInput = canInput;
		this.rightSign = rightSign;
		this.prhCode = code;
	}
	public String getPrhCode() {
		return prhCode;
	}
	
	public Object[] getRowData() {
		// canInput equal to 1 becomes true and any other value false; the two empty strings and
		// the final false fill the remaining columns.
		return new Object[] {this, no, featureCode, rightSign, featureName, "", "", canInput==1, false};
	}
	@Override
	public String toString() {
		return line + "";
	}
	@Override
	public int compareTo(PRD o) {
		return line-o.line;
	}
	
	
	
}
