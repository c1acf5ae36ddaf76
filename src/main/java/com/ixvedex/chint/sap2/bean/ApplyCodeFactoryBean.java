/*
 * Pairs a product revision (ccp) with the factories it applies to, a tank number and a scheme
 * revision, and derives a short suffix hz from the revision's zt2_MaterialNo. Factory components
 * are collected in factoryNos, with their item_id values kept in factoryIDs at matching positions;
 * getFactorysID then reduces that ID list through ZYFactoryUtil.getFactory into factoryID.
 * factoryID is what toString shows and what compareTo sorts on, so it must be set before either is
 * used. getRowData shapes the bean as a three-column table row.
 */
package com.ixvedex.chint.sap2.bean;

import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.ZYFactoryUtil;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;

import java.util.ArrayList;
import java.util.List;

public class ApplyCodeFactoryBean implements Comparable<ApplyCodeFactoryBean> {
	private TCComponentItemRevision ccp;
	private String hz = "";
	private TCComponent factoryItem;// 工厂物品
	private String factoryID;// 工厂ID
	private String zt2_TankNo = "";//液面号
	private TCComponentItemRevision scheme;
	private List<TCComponent> factoryNos = new ArrayList<TCComponent>(8);// 工厂物品集合
	private List<String> factoryIDs = new ArrayList<String>(8);// 工厂id集合
	/**
	 * Adds a factory only once, by equals on the component, and appends its item_id at the same
	 * position so the two lists stay aligned for getFactorysID.
	 */
	public void addFactory(TCComponent t) throws Exception {
		if (!this.factoryNos.contains(t)) {
			this.factoryNos.add(t);
			this.factoryIDs.add(t.getProperty("item_id"));
		}
	}

	/**
	 * Despite the getter-style name it returns nothing: it overwrites factoryID, including any
	 * value given to the constructor, with the result computed from every collected ID.
	 */
	public void getFactorysID() {
		this.factoryID = ZYFactoryUtil.getFactory(this.factoryIDs, 4);
	}

	public List<TCComponent> getFactoryNos() {
		return factoryNos;
	}

	/**
	 * Replaces only the component list; factoryIDs keeps the IDs gathered so far, and
	 * getFactorysID still reads those.
	 */
	public void setFactoryNos(List<TCComponent> factoryNos) {
		this.factoryNos = factoryNos;
	}

	public TCComponentItemRevision getCcp() {
		return ccp;
	}

	public void setCcp(TCComponentItemRevision ccp) {
		this.ccp = ccp;
	}

	public TCComponent getFactoryItem() {
		return factoryItem;
	}

	public void setFactoryItem(TCComponent factoryItem) {
		this.factoryItem = factoryItem;
	}

	public String getFactoryID() {
		return factoryID;
	}

	public void setFactoryID(String factoryID) {
		this.factoryID = factoryID;
	}

	/**
	 * Reads and writes zt2_TankNo, the tank number shown in the third column of getRowData.
	 */
	public String getZt2_Tanko() {
		return zt2_TankNo;
	}

	public void setZt2_Tanko(String zt2_Tanko) {
		this.zt2_TankNo = zt2_Tanko;
	}

	public TCComponentItemRevision getScheme() {
		return scheme;
	}

	public void setScheme(TCComponentItemRevision scheme) {
		this.scheme = scheme;
	}

	public ApplyCodeFactoryBean(TCComponentItemRevision ccp,
			TCComponent factoryItem, String factoryID, String zt2_TankNo,
			TCComponentItemRevision scheme) {
		super();
		this.ccp = ccp;
		this.factoryItem = factoryItem;
		this.factoryID = factoryID;
		this.zt2_TankNo = zt2_TankNo;
		this.scheme = scheme;
		try {
			// Seeds both lists with the constructor's factory, so a later getFactorysID includes
			// it; a null factory leaves the lists empty.
			if (this.factoryItem != null&&!this.factoryNos.contains(this.factoryItem)) {
				this.factoryNos.add(this.factoryItem);
				this.factoryIDs.add(this.factoryItem.getProperty("item_id"));
			}
			this.hz = "";
			if (ccp!=null) {
				System.out.println("ccp:"+ccp);
				String materialNo = ccp.getProperty("zt2_MaterialNo");
				if (!KUtil.isEmpty(materialNo)) {
					int index1 = materialNo.lastIndexOf("-");
					int length = materialNo.length();
					// With no dash the last four characters are kept, e.g. "123456789" gives
					// "6789"; otherwise the text from four characters before the last dash, e.g.
					// "ABCDEFG-01" (dash at 7) gives substring(3) = "DEFG-01". A dash at index 0
					// to 3 leaves hz as "".
					if (index1 == -1) {
						this.hz = materialNo.substring(length-4);
					}else if(index1>3){
						this.hz = materialNo.substring(index1 - 4);
					}
				}
			}
		} catch (TCException e) {
			e.printStackTrace();
		}
	}

	public String getHz() {
		return hz;
	}

	public void setHz(String hz) {
		this.hz = hz;
	}

	/**
	 * Builds the bean from the revision alone: ccp must be non-null here, the factory lists stay
	 * empty, and hz uses the same suffix rule as the full constructor.
	 */
	public ApplyCodeFactoryBean(TCComponentItemRevision ccp) {
		super();
		this.ccp = ccp;
		try {
			String materialNo = ccp.getProperty("zt2_MaterialNo");
			if (!KUtil.isEmpty(materialNo)) {
				int index1 = materialNo.lastIndexOf("-");
				int length = materialNo.length();
				if (index1 == -1) {
					this.hz = materialNo.substring(length-4);
				}else if(index1>3){
					this.hz = materialNo.substring(index1 - 4);
				}
			}
		} catch (TCException e) {
			e.printStackTrace();
		}
	}
	@Override
	public String toString() {
		return this.factoryID;
	}
	
	/**
	 * Row layout is a checkbox starting unchecked, the bean itself (rendered through toString as
	 * factoryID) and the tank number.
	 */
	public Object[] getRowData() {
		return new Object[] { false, this, this.zt2_TankNo };
	}
	@Override
	public int compareTo(ApplyCodeFactoryBean o) {
		// Orders beans by factoryID; it throws NullPointerException if this bean's factoryID is
		// null.
		return this.factoryID .compareTo(o.getFactoryID());
	}
}
