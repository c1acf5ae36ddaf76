/*
 * Holds one part row for a SAP BOM push. The constructor captures the tank number, site, material
 * number, name, factory lists and two item revisions. getRowData flattens these values, together
 * with state inherited from SAPPushBOMBean, into a table row. The bean places itself in that row,
 * so the cell shows object_name through toString while the whole bean stays reachable from the
 * row.
 */
package com.ixvedex.chint.sap2.sap;

import com.ixvedex.chint.sap2.util.ZYFactoryUtil;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItemRevision;

import java.util.List;

public class XBPartBean extends SAPPushBOMBean {
	/**
	 * Matches the position of this bean in the array built by getRowData: slot 4, after the flag,
	 * index, site and tank number. Code that reads the bean back out of a row can use this
	 * constant.
	 */
	public static final int Bean_Index = 4;

	/**
	 * The constructor does not set this field, so it stays 0 until setIndex is called; it fills
	 * the second slot of getRowData.
	 */
	private int index;
	private String zt2_TankNo;
	private String zt2_Site;
	private String zt2_MaterialNo;
	private String object_name;
	private List<TCComponent> factoryNos;
	private List<String> factoryIDs;
	private TCComponentItemRevision ccp;
	private TCComponentItemRevision rev_zz;

	public XBPartBean(String zt2_TankNo, String zt2_Site, String zt2_MaterialNo, String object_name,
			List<TCComponent> factoryNos, List<String> factoryIDs, TCComponentItemRevision ccp,
			TCComponentItemRevision rev_zz) {
		super();
		this.zt2_TankNo = zt2_TankNo;
		this.zt2_Site = zt2_Site;
		this.zt2_MaterialNo = zt2_MaterialNo;
		this.object_name = object_name;
		// The caller's lists are stored as references, not copied, so later changes to them show
		// up in getRowData.
		this.factoryNos = factoryNos;
		this.factoryIDs = factoryIDs;
		this.ccp = ccp;
		this.rev_zz = rev_zz;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getZt2_TankNo() {
		return zt2_TankNo;
	}

	public void setZt2_TankNo(String zt2_TankNo) {
		this.zt2_TankNo = zt2_TankNo;
	}

	public String getZt2_Site() {
		return zt2_Site;
	}

	public void setZt2_Site(String zt2_Site) {
		this.zt2_Site = zt2_Site;
	}

	public String getZt2_MaterialNo() {
		return zt2_MaterialNo;
	}

	public void setZt2_MaterialNo(String zt2_MaterialNo) {
		this.zt2_MaterialNo = zt2_MaterialNo;
	}

	public String getObject_name() {
		return object_name;
	}

	public void setObject_name(String object_name) {
		this.object_name = object_name;
	}

	public List<TCComponent> getFactoryNos() {
		return factoryNos;
	}

	public void setFactoryNos(List<TCComponent> factoryNos) {
		this.factoryNos = factoryNos;
	}

	public List<String> getFactoryIDs() {
		return factoryIDs;
	}

	public void setFactoryIDs(List<String> factoryIDs) {
		this.factoryIDs = factoryIDs;
	}

	public TCComponentItemRevision getCcp() {
		return ccp;
	}

	public void setCcp(TCComponentItemRevision ccp) {
		this.ccp = ccp;
	}

	public TCComponentItemRevision getRev_zz() {
		return rev_zz;
	}

	public void setRev_zz(TCComponentItemRevision rev_zz) {
		this.rev_zz = rev_zz;
	}

	@Override
	public String toString() {
		return object_name;
	}

	/**
	 * The row starts with a fixed true value. The factory cell comes from ZYFactoryUtil.getFactory
	 * applied to factoryIDs with 3. The last three values come from the inherited getters.
	 */
	public Object[] getRowData() {
		return new Object[] { true, index, zt2_Site, zt2_TankNo, this, zt2_MaterialNo,
				ZYFactoryUtil.getFactory(factoryIDs, 3), getZt2_SapBomState(), getUserName(),
				getZDATE() };
	}

}
