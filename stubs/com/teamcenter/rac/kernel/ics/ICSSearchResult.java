// Stand-in for the host's classification search hit: the ICO's uid and the classified object's uid.
package com.teamcenter.rac.kernel.ics;

public class ICSSearchResult {
	private final String icoUid;
	private final String wsoUid;
	private final String classId;

	public ICSSearchResult(String icoUid, String wsoUid, String classId) {
		this.icoUid = icoUid;
		this.wsoUid = wsoUid;
		this.classId = classId;
	}

	public String getIcoUid() {
		return icoUid;
	}

	public String getWsoUid() {
		return wsoUid;
	}

	@Override
	public String toString() {
		return classId + ":" + icoUid + "->" + wsoUid;
	}
}
