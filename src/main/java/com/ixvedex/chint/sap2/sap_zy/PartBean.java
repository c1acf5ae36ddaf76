/*
 * Wraps a part revision and its row index to build table rows for a SAP push. The last three
 * columns come from the inherited SAPPushBOMBean getters. getRowData also looks up the part's
 * factory number and stores it in the public factoryNo field, while getZYKGRowData builds the same
 * row without that column. getZzDesignRev resolves the assembly-drawing revision through
 * ZZPartBean on first use and caches it.
 */
package com.ixvedex.chint.sap2.sap_zy;

import com.ixvedex.chint.sap2.sap.SAPPushBOMBean;
import com.ixvedex.chint.sap2.sap_by.ZZPartBean;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;

import java.util.Arrays;

public class PartBean extends SAPPushBOMBean {
	private int index;
	protected TCComponentItemRevision part;
	public TCComponentItem factoryNo; // 出厂编号
	private String PSPID; // 项目号
	private TCComponentItemRevision zzDesignRev; // 整机设计（总装图），首次读取时经出厂编号查找

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public PartBean(TCComponentItemRevision part, int index) {
		this.index = index;
		this.part = part;
	}

	/**
	 * The columns are: a selection flag set to true, index, site, tank number, name, this bean
	 * (shown through toString as the material number), factory number ID, SAP BOM state, user name
	 * and date. The first related component of type ZT2_FactoryNo wins. If none is found, the ID
	 * cell is empty and factoryNo keeps whatever it held before.
	 */
	public Object[] getRowData() throws Exception {
		String name = part.getStringProperty("object_name");
		TCComponent[] facts = part.getRelatedComponents("ZT2_FactoryNumber");
		int len = facts == null ? 0 : facts.length;
		System.out.println("获取出厂编号：" + part);
		String factNo = "";
		for (int i = 0; i < len; i++) {
			String type = facts[i].getType();
			System.out.println(">> 找到子对象：" + facts[i] + "|" + type);
			if ("ZT2_FactoryNo".equals(type)) {
				factNo = facts[i].getStringProperty("item_id");
				factoryNo = (TCComponentItem) facts[i];
				break;
			}
		}

		String zt2_site = part.getStringProperty("zt2_Site");
		String zt2_tankNo = part.getStringProperty("zt2_TankNo");
		return new Object[] { true, index, zt2_site, zt2_tankNo, name, this, factNo, getZt2_SapBomState(), getUserName(),
				getZDATE() };
	}

	public Object[] getZYKGRowData() throws Exception {
		String name = part.getStringProperty("object_name");
		String zt2_site = part.getStringProperty("zt2_Site");
		String zt2_tankNo = part.getStringProperty("zt2_TankNo");
		System.out.println("->" + Arrays.toString(new Object[] { true, index, zt2_site, zt2_tankNo, name, this,
				getZt2_SapBomState(), getUserName(), getZDATE() }));
		return new Object[] { true, index, zt2_site, zt2_tankNo, name, this, getZt2_SapBomState(), getUserName(),
				getZDATE() };
	}

	@Override
	public String toString() {
		try {
			// A failed property read is printed and yields an empty string, so a table cell never
			// receives an exception from here.
			return (part == null ? "" : part.getStringProperty("zt2_MaterialNo"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public String getPSPID() {
		return PSPID;
	}

	public void setPSPID(String pSPID) {
		PSPID = pSPID;
	}

	/**
	 * 设计确认标记：推送设计确认时为"X"。
	 */
	public String getZFLAG() {
		return "X";
	}

	/**
	 * The assembly drawing reached through the part's factory number, found the way ZZPartBean finds it.
	 */
	public TCComponentItemRevision getZzDesignRev() throws Exception {
		// Only a non-null result is cached, so a lookup that returns null runs again on the next
		// call. A null part skips the lookup entirely.
		if (zzDesignRev == null && part != null) {
			zzDesignRev = new ZZPartBean(part, index).getZzDesignRev();
		}
		return zzDesignRev;
	}

	public TCComponentItemRevision getPart() {
		return part;
	}

	public void setPart(TCComponentItemRevision part) {
		this.part = part;
	}

}
