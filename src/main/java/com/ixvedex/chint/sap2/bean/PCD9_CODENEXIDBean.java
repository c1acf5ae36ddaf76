/*
 * Holds a record with a puid, a name and a next-id value, and builds table rows from it, with or
 * without a leading number. The puid is kept for lookup and appears in neither row.
 */
package com.ixvedex.chint.sap2.bean;

public class PCD9_CODENEXIDBean {

	private String puid;

	private String pcd9_name;
	private String pcd9_nextid;

	public String getPuid() {
		return puid;
	}

	public void setPuid(String puid) {
		this.puid = puid;
	}

	public String getPcd9_name() {
		return pcd9_name;
	}

	public void setPcd9_name(String pcd9_name) {
		this.pcd9_name = pcd9_name;
	}

	public String getPcd9_nextid() {
		return pcd9_nextid;
	}

	public void setPcd9_nextid(String pcd9_nextid) {
		this.pcd9_nextid = pcd9_nextid;
	}

	public PCD9_CODENEXIDBean(String puid, String pcd9_name, String pcd9_nextid) {
		this.puid = puid;
		this.pcd9_name = pcd9_name;
		this.pcd9_nextid = pcd9_nextid;
	}

	/**
	 * Two cells: name, then next id.
	 */
	public Object[] getRowData() {
		return new Object[] { pcd9_name, pcd9_nextid };
	}
	
	/**
	 * Puts the caller's index first, for example getRowData(3) gives {3, name, nextid}.
	 */
	public Object[] getRowData(int index) {
		return new Object[] { index, pcd9_name, pcd9_nextid };
	}

}
