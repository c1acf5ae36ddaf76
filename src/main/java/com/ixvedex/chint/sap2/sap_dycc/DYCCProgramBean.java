/*
 * Pairs an assembly revision with the revisions above it and adds each parent at most once.
 */
package com.ixvedex.chint.sap2.sap_dycc;

import com.teamcenter.rac.kernel.TCComponentItemRevision;

import java.util.ArrayList;
import java.util.List;

public class DYCCProgramBean{
	
	private TCComponentItemRevision cc_rev;//总成
	private List<TCComponentItemRevision> gddy_revs = new ArrayList<TCComponentItemRevision>();//上级项
	
	public TCComponentItemRevision getCc_rev() {
		return cc_rev;
	}
	public void setCc_rev(TCComponentItemRevision cc_rev) {
		this.cc_rev = cc_rev;
	}
	public List<TCComponentItemRevision> getGgdy_revs() {
		return gddy_revs;
	}
	public void setGgdy_revs(List<TCComponentItemRevision> gddy_revs) {
		this.gddy_revs = gddy_revs;
	}
	
	/**
	 * contains uses equals, so a revision already in the list is skipped; after setGgdy_revs, new
	 * parents go into the caller's list.
	 */
	public void addParent(TCComponentItemRevision gddy){
		if(!gddy_revs.contains(gddy)){
			gddy_revs.add(gddy);
		}
	}
	

}
