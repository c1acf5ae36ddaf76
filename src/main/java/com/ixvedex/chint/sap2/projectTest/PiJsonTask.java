/*
 * Holds five strings for one entry of PiJsonBean's zt2productinformation list: objectname,
 * ztMaterialNo, ztQuantity, ztWBSNo and ztFactory. Values are stored exactly as passed, so
 * ztQuantity is never parsed as a number here.
 */
package com.ixvedex.chint.sap2.projectTest;

public class PiJsonTask {

	private String objectname;
	private String ztMaterialNo;
	private String ztQuantity;
	private String ztWBSNo;
	private String ztFactory;
	
	/**
	 * This is the only constructor and it takes all five values, so no empty instance can be
	 * created.
	 */
	public PiJsonTask(String objectname, String ztMaterialNo, String ztQuantity, String ztWBSNo, String ztFactory) {
		super();
		this.objectname = objectname;
		this.ztMaterialNo = ztMaterialNo;
		this.ztQuantity = ztQuantity;
		this.ztWBSNo = ztWBSNo;
		this.ztFactory = ztFactory;
	}
	
	public String getObjectname() {
		return objectname;
	}
	public void setObjectname(String objectname) {
		this.objectname = objectname;
	}
	public String getZtMaterialNo() {
		return ztMaterialNo;
	}
	public void setZtMaterialNo(String ztMaterialNo) {
		this.ztMaterialNo = ztMaterialNo;
	}
	public String getZtQuantity() {
		return ztQuantity;
	}
	public void setZtQuantity(String ztQuantity) {
		this.ztQuantity = ztQuantity;
	}
	public String getZtWBSNo() {
		return ztWBSNo;
	}
	public void setZtWBSNo(String ztWBSNo) {
		this.ztWBSNo = ztWBSNo;
	}
	public String getZtFactory() {
		return ztFactory;
	}
	public void setZtFactory(String ztFactory) {
		this.ztFactory = ztFactory;
	}
	
}
