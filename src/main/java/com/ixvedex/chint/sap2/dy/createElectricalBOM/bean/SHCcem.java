/*
 * Bundles one CcemEb, an item revision, a zt2_MaterialNo string and a list of components, with a
 * getter and setter for each. The CcemEb and the list are stored by reference, so changes made to
 * them elsewhere show here.
 */
package com.ixvedex.chint.sap2.dy.createElectricalBOM.bean;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItemRevision;

import java.util.List;

public class SHCcem {
	private CcemEb bom;
	private TCComponentItemRevision ccp;
	private String zt2_MaterialNo;
	private List<TCComponent> factoryIds;

	public CcemEb getBom() {
		return bom;
	}

	public void setBom(CcemEb bom) {
		this.bom = bom;
	}

	public TCComponentItemRevision getCcp() {
		return ccp;
	}

	public void setCcp(TCComponentItemRevision ccp) {
		this.ccp = ccp;
	}

	public String getZt2_MaterialNo() {
		return zt2_MaterialNo;
	}

	public void setZt2_MaterialNo(String zt2_MaterialNo) {
		this.zt2_MaterialNo = zt2_MaterialNo;
	}

	public List<TCComponent> getFactoryIds() {
		return factoryIds;
	}

	public void setFactoryIds(List<TCComponent> factoryIds) {
		this.factoryIds = factoryIds;
	}

	public SHCcem(CcemEb bom, TCComponentItemRevision ccp, String zt2_MaterialNo, List<TCComponent> factoryIds) {
		super();
		this.bom = bom;
		this.ccp = ccp;
		this.zt2_MaterialNo = zt2_MaterialNo;
		this.factoryIds = factoryIds;
	}

	/**
	 * Leaves bom null, so readers of getBom must allow for that until setBom is called.
	 */
	public SHCcem(TCComponentItemRevision ccp, String zt2_MaterialNo, List<TCComponent> factoryIds) {
		super();
		this.ccp = ccp;
		this.zt2_MaterialNo = zt2_MaterialNo;
		this.factoryIds = factoryIds;
	}

}
