/*
 * Groups a finished-product revision (ccp), a component and a list of part revisions. The
 * constructor replaces the default empty list with the caller's list, so addChild adds straight
 * into that list and throws if null was passed.
 */
package com.ixvedex.chint.sap2.dy.createBOMDifference;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItemRevision;

import java.util.ArrayList;
import java.util.List;

public class DYBOMDifBean {
	private TCComponentItemRevision ccp;//构型ID
	private TCComponent factoryNo;//成品代号
	private List<TCComponentItemRevision> parts = new ArrayList<>();
	/**
	 * False until setHaveCCP is called; neither constructor sets it.
	 */
	private boolean isHaveCCP = false;

	public DYBOMDifBean(TCComponentItemRevision ccp, TCComponent factoryNo,
						List<TCComponentItemRevision> parts) {
		super();
		this.ccp = ccp;
		this.factoryNo = factoryNo;
		this.parts = parts;
	}
	
	
	public TCComponentItemRevision getCcp() {
		return ccp;
	}
	public void setCcp(TCComponentItemRevision ccp) {
		this.ccp = ccp;
	}
	public TCComponent getFactoryNo() {
		return factoryNo;
	}
	public void setFactoryNo(TCComponent factoryNo) {
		this.factoryNo = factoryNo;
	}
	public List<TCComponentItemRevision> getParts() {
		return parts;
	}
	public void setParts(List<TCComponentItemRevision> parts) {
		this.parts = parts;
	}
	public void addChild(TCComponentItemRevision rev) {
		this.parts.add(rev);
	}

	public boolean isHaveCCP() {
		return isHaveCCP;
	}

	public void setHaveCCP(boolean haveCCP) {
		isHaveCCP = haveCCP;
	}
}
