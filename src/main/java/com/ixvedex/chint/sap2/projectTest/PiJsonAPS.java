/*
 * Holds four strings, ztactiveName, ztnetWorkNo, ztplansStart and ztplansEnd, set through the
 * constructor or the setters; PiJsonBean keeps a list of these in zt2APSMasterPlan, and the start
 * and end values are stored as given, with no date parsing.
 */
package com.ixvedex.chint.sap2.projectTest;

public class PiJsonAPS {
	private String ztactiveName;
	private String ztnetWorkNo;
	private String ztplansStart;
	private String ztplansEnd;
	
	public String getZtactiveName() {
		return ztactiveName;
	}
	
	
	
	/**
	 * This is the only constructor, so every instance is created with all four values, each stored
	 * as passed, null included.
	 */
	public PiJsonAPS(String ztactiveName, String ztnetWorkNo, String ztplansStart, String ztplansEnd) {
		super();
		this.ztactiveName = ztactiveName;
		this.ztnetWorkNo = ztnetWorkNo;
		this.ztplansStart = ztplansStart;
		this.ztplansEnd = ztplansEnd;
	}



	public void setZtactiveName(String ztactiveName) {
		this.ztactiveName = ztactiveName;
	}
	public String getZtnetWorkNo() {
		return ztnetWorkNo;
	}
	public void setZtnetWorkNo(String ztnetWorkNo) {
		this.ztnetWorkNo = ztnetWorkNo;
	}
	public String getZtplansStart() {
		return ztplansStart;
	}
	public void setZtplansStart(String ztplansStart) {
		this.ztplansStart = ztplansStart;
	}
	public String getZtplansEnd() {
		return ztplansEnd;
	}
	public void setZtplansEnd(String ztplansEnd) {
		this.ztplansEnd = ztplansEnd;
	}
	
}
