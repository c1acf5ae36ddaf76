/*
 * Pairs an item revision with its name, WBS number and material number for export. toString
 * returns only the name, so any list or table that shows this bean displays the name while the
 * revision stays reachable through getRev.
 */
package com.ixvedex.chint.sap2.bean;

import com.teamcenter.rac.kernel.TCComponentItemRevision;

public class FrameBOMExportBean {

	private TCComponentItemRevision rev;

	private String object_name;
	private String zt2_WBSNo;
	private String zt2_MaterialNo;

	public TCComponentItemRevision getRev() {
		return rev;
	}

	public void setRev(TCComponentItemRevision rev) {
		this.rev = rev;
	}

	public String getObject_name() {
		return object_name;
	}

	public void setObject_name(String object_name) {
		this.object_name = object_name;
	}

	public String getZt2_WBSNo() {
		return zt2_WBSNo;
	}

	public void setZt2_WBSNo(String zt2_WBSNo) {
		this.zt2_WBSNo = zt2_WBSNo;
	}

	public String getZt2_MaterialNo() {
		return zt2_MaterialNo;
	}

	public void setZt2_MaterialNo(String zt2_MaterialNo) {
		this.zt2_MaterialNo = zt2_MaterialNo;
	}

	@Override
	public String toString() {
		// Returns object_name as it is, so a null name gives null rather than an empty string.
		return object_name;
	}

	public FrameBOMExportBean(TCComponentItemRevision rev, String object_name, String zt2_WBSNo,
			String zt2_MaterialNo) {
		this.rev = rev;
		this.object_name = object_name;
		this.zt2_WBSNo = zt2_WBSNo;
		this.zt2_MaterialNo = zt2_MaterialNo;
	}
}
