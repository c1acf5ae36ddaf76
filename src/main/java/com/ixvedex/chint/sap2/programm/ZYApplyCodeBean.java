/*
 * Subtype of ApplyCodeBean that adds nothing and passes its three arguments to the parent
 * constructor.
 */
package com.ixvedex.chint.sap2.programm;

import com.teamcenter.rac.kernel.TCComponentItemRevision;

public class ZYApplyCodeBean extends ApplyCodeBean {
	
	public ZYApplyCodeBean(TCComponentItemRevision rev,String object_name,String zt2_MaterialNo) {
		super(rev, object_name, zt2_MaterialNo);
	}
}
