/*
 * Holds one terminal row: its site, tank number, material number, program revision, terminal
 * revision, assigned factory IDs and factory number components, plus the program revisions linked
 * before and after editing. cc_program_num maps each chosen program revision to how many factory
 * numbers it takes, and isAllocation checks that map against the factory number count. getRowData
 * flattens the bean into a table row whose first cell is the bean itself, shown through toString
 * as its index. Setters and the constructor store the caller's lists and map directly, so later
 * changes on either side are shared.
 */
package com.ixvedex.chint.sap2.sap_dycc;

import com.ixvedex.chint.sap2.util.ZYFactoryUtil;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItemRevision;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DYTerminalBean {
	private int index;
	private String zt2_Site; // 工厂
	private String zt2_TankNo; // 柜号
	private String zt2_MaterialNo; // 机组号

	private TCComponentItemRevision ccp; // 方案

	private TCComponentItemRevision gddy_rev; // 端子
	private String zt2_MaterialNo_gddy; // 端子物料号

	private String object_name_gddy = "";// 对象
	private String object_name_gddy_current = "";
	private String revision_id_gddy = "";// 版次
	private List<String> factoryIDs = new ArrayList<String>(64); // 分配的数值
	/**
	 * The size of this list is the total that an allocation must reach.
	 */
	private List<TCComponent> factoryNos = new ArrayList<TCComponent>(64); // 分配的数值

	private List<TCComponentItemRevision> child_old = new ArrayList<TCComponentItemRevision>(
			16); // 原来方案
	private List<TCComponentItemRevision> child_new = new ArrayList<TCComponentItemRevision>(
			16); // 新增方案

	/**
	 * Maps a program revision to its quantity of factory numbers. The setter swaps in a whole new
	 * map rather than merging.
	 */
	private Map<TCComponentItemRevision, Integer> cc_program_num = new HashMap<TCComponentItemRevision, Integer>(); // 新方案

	/**
	 * Rewritten by every isAllocation call with the latest sum, or 0 when the map is empty.
	 */
	public int allocationNum = 0;

	/**
	 * Returns true when no program is mapped, or when the mapped quantities add up to the factory
	 * number count. For example, 6 factory numbers with quantities 2 and 4 give true, while 2 and
	 * 3 give false.
	 */
	public boolean isAllocation() {
		List<TCComponentItemRevision> keys = new ArrayList<TCComponentItemRevision>(
				cc_program_num.keySet());
		allocationNum = 0;
		if (keys.size() == 0) {
			return true;
		}
		allocationNum = 0;
		int len = keys.size();
		for (int i = 0; i < len; i++) {
			allocationNum += cc_program_num.get(keys.get(i));
		}

		if (allocationNum == this.factoryNos.size()) {
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * Formats the terminal as current name, material number and revision, for example "X-123/A".
	 * It uses object_name_gddy_current, not object_name_gddy.
	 */
	public String showGddy() {
		return object_name_gddy_current + "-" + zt2_MaterialNo_gddy + "/"
				+ revision_id_gddy;
	}

	public String getObject_name_gddy_current() {
		return object_name_gddy_current;
	}

	public void setObject_name_gddy_current(String object_name_gddy_current) {
		this.object_name_gddy_current = object_name_gddy_current;
	}

	public String getObject_name_gddy() {
		return object_name_gddy;
	}

	public void setObject_name_gddy(String object_name_gddy) {
		this.object_name_gddy = object_name_gddy;
	}

	public String getRevision_id_gddy() {
		return revision_id_gddy;
	}

	public void setRevision_id_gddy(String revision_id_gddy) {
		this.revision_id_gddy = revision_id_gddy;
	}

	public Map<TCComponentItemRevision, Integer> getCc_program_num() {
		return cc_program_num;
	}

	public void setCc_program_num(
			Map<TCComponentItemRevision, Integer> cc_program_num) {
		this.cc_program_num = cc_program_num;
	}

	public List<TCComponentItemRevision> getChild_old() {
		return child_old;
	}

	public void setChild_old(List<TCComponentItemRevision> child_old) {
		this.child_old = child_old;
	}

	public List<TCComponentItemRevision> getChild_new() {
		return child_new;
	}

	public void setChild_new(List<TCComponentItemRevision> child_new) {
		this.child_new = child_new;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getZt2_Site() {
		return zt2_Site;
	}

	public void setZt2_Site(String zt2_Site) {
		this.zt2_Site = zt2_Site;
	}

	public String getZt2_TankNo() {
		return zt2_TankNo;
	}

	public void setZt2_TankNo(String zt2_TankNo) {
		this.zt2_TankNo = zt2_TankNo;
	}

	public String getZt2_MaterialNo() {
		return zt2_MaterialNo;
	}

	public void setZt2_MaterialNo(String zt2_MaterialNo) {
		this.zt2_MaterialNo = zt2_MaterialNo;
	}

	public TCComponentItemRevision getCcp() {
		return ccp;
	}

	public void setCcp(TCComponentItemRevision ccp) {
		this.ccp = ccp;
	}

	public TCComponentItemRevision getGddy_rev() {
		return gddy_rev;
	}

	public void setGddy_rev(TCComponentItemRevision gddy_rev) {
		this.gddy_rev = gddy_rev;
	}

	public List<String> getFactoryIDs() {
		return factoryIDs;
	}

	public void setFactoryIDs(List<String> factoryIDs) {
		this.factoryIDs = factoryIDs;
	}

	public List<TCComponent> getFactoryNos() {
		return factoryNos;
	}

	public void setFactoryNos(List<TCComponent> factoryNos) {
		this.factoryNos = factoryNos;
	}

	public String getZt2_MaterialNo_gddy() {
		return zt2_MaterialNo_gddy;
	}

	public void setZt2_MaterialNo_gddy(String zt2_MaterialNo_gddy) {
		this.zt2_MaterialNo_gddy = zt2_MaterialNo_gddy;
	}

	@Override
	public String toString() {
		return index + "";
	}

	/**
	 * Names only the first revision as object_name-zt2_MaterialNo and appends ";..." when more
	 * follow. An empty list gives "".
	 */
	public String getProName(List<TCComponentItemRevision> revs)
			throws Exception {
		if (revs.size() == 0) {
			return "";
		}
		else if (revs.size() == 1) {
			return revs.get(0).getProperty("object_name") + "-"
					+ revs.get(0).getProperty("zt2_MaterialNo");
		}
		else {
			return revs.get(0).getProperty("object_name") + "-"
					+ revs.get(0).getProperty("zt2_MaterialNo") + ";...";
		}
	}

	/**
	 * Same format as the overload above, applied to child_new.
	 */
	public String getProName() throws Exception {
		if (child_new.size() == 0) {
			return "";
		}
		else if (child_new.size() == 1) {
			return child_new.get(0).getProperty("object_name") + "-"
					+ child_new.get(0).getProperty("zt2_MaterialNo");
		}
		else {
			return child_new.get(0).getProperty("object_name") + "-"
					+ child_new.get(0).getProperty("zt2_MaterialNo") + ";...";
		}
	}

	/**
	 * The column order must match the table that shows these rows: the bean itself, site, tank
	 * number, material number, the factory summary from ZYFactoryUtil, the terminal label, the
	 * factory ID count and the old program names.
	 */
	public Object[] getRowData() throws Exception {
		return new Object[] { this, zt2_Site, zt2_TankNo, zt2_MaterialNo,
				ZYFactoryUtil.getFactory(factoryIDs, 4), showGddy(),
				factoryIDs.size(), getProName(child_old) };
	}

	/**
	 * Stores the given lists without copying. cc_program_num, child_old and child_new start empty.
	 */
	public DYTerminalBean(String zt2_Site, String zt2_TankNo,
			String zt2_MaterialNo, TCComponentItemRevision ccp,
			TCComponentItemRevision gddy_rev, List<String> factoryIDs,
			List<TCComponent> factoryNos) {
		this.zt2_Site = zt2_Site;
		this.zt2_TankNo = zt2_TankNo;
		this.zt2_MaterialNo = zt2_MaterialNo;
		this.ccp = ccp;
		this.gddy_rev = gddy_rev;
		this.factoryIDs = factoryIDs;
		this.factoryNos = factoryNos;
	}
}
