package com.ixvedex.chint.sap2.materialno.bean;

/**
 * Plain holder for a feature code/name pair (SQL.FEATURE rows).
 */
public class FEATURE {
	
	private String featureCode;
	private String featureName;
	
	/**
	 * There are no setters, and toString shows only the code, not the name.
	 */
	public FEATURE(String featureCode, String featureName) {
		super();
		this.featureCode = featureCode;
		this.featureName = featureName;
	}
	public String getFeatureCode() {
		return featureCode;
	}
	public String getFeatureName() {
		return featureName;
	}
	
	@Override
	public String toString() {
		// A table cell holding this bean (the 序号 column) shows the code.
		return featureCode;
	}
	
}
