/*
 * Holds one table row for a product revision and is itself stored as the row's first cell, where
 * toString shows its index. Both querying getRowData overloads read the revision's site, tank
 * number, material number and name, and look for a ZT2_FactoryNo item under the ZT2_FactoryNumber
 * relation. An item id longer than seven characters is split into a prefix and a three-character
 * flow code. Otherwise the prefix is derived from type names found in the item's object_name.
 * assign() creates and links a factory number item only when none is cached, and the no-argument
 * getRowData replays the cached fields.
 */
package com.ixvedex.chint.sap2.assignfactoryno;

import com.ixvedex.chint.sap2.util.KUtil;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCSession;

import java.util.List;
import java.util.Map;

public class FactoryNoZYBean {
	/**
	 * Sequence number; toString returns it, so this is what the first table cell shows.
	 */
	private int index;// 序号
	private TCComponentItemRevision ccpRev;// 版本
	private TCComponentItem factNoItem;// 编码
	public static final int INDEX_CCBH = 3;// 列序号
	private String prefix;// 出厂编号前缀
	/**
	 * Stays empty unless an existing factory number is split.
	 */
	private String p_code = "";// 流水码
	private String site;// 站点
	private String tankNo;// 柜号
	private String materialNo;// 物料号
	private String materialName;// 物料名称
	private String item_id;// 成品编号，无则为空
	private String factNoItemID;// 成品已分配编号，无则为空
	private String dateString;// 日期字符串

	public FactoryNoZYBean(int index, TCComponentItemRevision rev) {
		this.index = index;
		this.ccpRev = rev;
	}

	/**
	 * qz is not read; the prefix is chosen from typeMap, whose keys are prefixes and whose values
	 * are semicolon-separated type names.
	 */
	public Object[] getRowData(String qz, Map<String, String> typeMap) throws Exception {
		this.item_id = ccpRev == null ? "" : ccpRev.getStringProperty("item_id");
		this.site = ccpRev == null ? "" : ccpRev.getStringProperty("zt2_Site");
		this.tankNo = ccpRev == null ? "" : ccpRev.getStringProperty("zt2_TankNo");
		this.materialName = ccpRev == null ? "" : ccpRev.getStringProperty("object_name");
		this.materialNo = ccpRev == null ? "" : ccpRev.getStringProperty("zt2_MaterialNo");

		System.out.println("查询出厂编号：" + ccpRev);
		// Only the first related component of type ZT2_FactoryNo is kept.
		TCComponent[] children = ccpRev.getRelatedComponents("ZT2_FactoryNumber");
		int len = children == null ? 0 : children.length;
		for (int i = 0; i < len; i++) {
			if (children[i].getType().equals("ZT2_FactoryNo")) {
				this.factNoItem = (TCComponentItem) children[i];
				break;
			}
		}
		this.factNoItemID = factNoItem == null ? "" : factNoItem.getStringProperty("item_id");
		System.out.println("factNoItemID:" + factNoItemID);
		// The condition reduces to length <= 7, so ids of seven characters or fewer are treated as
		// not yet assigned.
		if (factNoItemID.length() <= 0 || factNoItemID.length() <= 7) {
			TCComponentItem item = ccpRev.getItem();
			String on = item.getProperty("object_name");
			int index_min = Integer.MAX_VALUE;
			// Example: for the name "XYZ-TypeB TypeA" and the map {P1:"TypeA", P2:"TypeB"}, TypeB
			// is found at index 4 and TypeA at 10, so the prefix is P2; with no match the prefix
			// keeps its earlier value.
			for (Map.Entry<String, String> me : typeMap.entrySet()) {
				String key = me.getKey();
				String value = me.getValue();
				String[] types = value.split(";");
				for (int i = 0; i < types.length; i++) {
					int index = on.indexOf(types[i]);
					System.out.println("index:" + index + ";" + types[i]);
					// The matching type at the earliest position wins across all map entries; on a
					// tie the entry iterated first is kept.
					if (index != -1 && index < index_min) {
						index_min = index;
						this.prefix = key;
					}
				}
			}
		} else {
			// Splits off the last three characters, e.g. "ABC12345" gives the prefix "ABC12" and
			// the code "345".
			this.prefix = this.factNoItemID.substring(0, factNoItemID.length() - 3);
			this.p_code = this.factNoItemID.substring(factNoItemID.length() - 3, factNoItemID.length());
		}

		return new Object[] { this, site, tankNo, materialNo, materialName, prefix, p_code };
	}

	/**
	 * Same lookup as the other overload, but inArray2 picks a type name from list_typeNames, and
	 * map_types then turns that name into the prefix.
	 */
	public Object[] getRowData(String qz, List<String> list_typeNames, Map<String, String> map_types) throws Exception {
		this.item_id = ccpRev == null ? "" : ccpRev.getStringProperty("item_id");
		this.site = ccpRev == null ? "" : ccpRev.getStringProperty("zt2_Site");
		this.tankNo = ccpRev == null ? "" : ccpRev.getStringProperty("zt2_TankNo");
		this.materialName = ccpRev == null ? "" : ccpRev.getStringProperty("object_name");
		this.materialNo = ccpRev == null ? "" : ccpRev.getStringProperty("zt2_MaterialNo");

		System.out.println("查询出厂编号：" + ccpRev);
		TCComponent[] children = ccpRev.getRelatedComponents("ZT2_FactoryNumber");
		int len = children == null ? 0 : children.length;
		for (int i = 0; i < len; i++) {
			if (children[i].getType().equals("ZT2_FactoryNo")) {
				this.factNoItem = (TCComponentItem) children[i];
				break;
			}
		}
		this.factNoItemID = factNoItem == null ? "" : factNoItem.getStringProperty("item_id");
		System.out.println("factNoItemID:" + factNoItemID);
		// Same more-than-seven-characters threshold as the other overload, written the other way
		// round.
		if (factNoItemID.length() > 0 && factNoItemID.length() > 7) {
			this.prefix = this.factNoItemID.substring(0, factNoItemID.length() - 3);
			this.p_code = this.factNoItemID.substring(factNoItemID.length() - 3, factNoItemID.length());
		} else {
			TCComponentItem item = ccpRev.getItem();
			String on = item.getProperty("object_name");
			prefix = KUtil.inArray2(on, list_typeNames);
			// When no type name matches, the empty or null value from inArray2 is kept as the
			// prefix.
			if (!KUtil.isEmpty(prefix)) {
				prefix = map_types.get(prefix);
			}
		}

		return new Object[] { this, site, tankNo, materialNo, materialName, prefix, p_code };
	}

	/**
	 * Returns the new item id, or null when a factory number item is already cached and nothing is
	 * created.
	 */
	public String assign(TCSession session, String prefix, FactoryNoZYDialog dialog, int code) throws Exception {
		System.out.println("分配出厂编号：" + ccpRev);
		if (factNoItem != null) {
			System.out.println(">> 出厂编号已存在：" + factNoItem);
		} else {
			// The prefix "M008" is issued under "ZCY" instead.
			if (prefix.equals("M008")) {
				prefix = "ZCY";
			}
			String itemId = "";
			// A code of -1 lets getFlowNumber choose the number; any other value is passed to
			// getFlowNumber2 as the flow code.
			if (code != -1) {
				// 获取出厂编号的编码
				itemId = KUtil.getFlowNumber2(dialog.lsmForm, prefix, code);
			} else {
				// 获取出厂编号的编码
				itemId = KUtil.getFlowNumber(dialog.lsmForm, prefix);
			}

			System.out.println("item-id:" + itemId);
			System.out.println(">> 准备创建出厂编号：" + itemId);
			// 创建出厂编号
			TCComponentItem item = KUtil.newItem(session, "ZT2_FactoryNo", itemId, "");
			ccpRev.add("ZT2_FactoryNumber", item);
			// Caching the new item makes a repeated call return null instead of creating a second
			// one.
			this.factNoItem = item;
			TCComponentFolder factorNoFolder = dialog.factorNoFolder;
			// The folder link is optional; the relation to the revision is always added first.
			if (factorNoFolder != null) {
				factorNoFolder.add("contents", item);
			}
			return itemId;
		}
		return null;
	}

	public String getPrefix() {
		return prefix;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public String getP_code() {
		return p_code;
	}

	public void setP_code(String p_code) {
		this.p_code = p_code;
	}

	public TCComponentItem getFactNoItem() {
		return factNoItem;
	}

	public void setFactNoItem(TCComponentItem factNoItem) {
		this.factNoItem = factNoItem;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public TCComponentItemRevision getCcpRev() {
		return ccpRev;
	}

	public void setCcpRev(TCComponentItemRevision ccpRev) {
		this.ccpRev = ccpRev;
	}

	public String getSite() {
		return site;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public String getTankNo() {
		return tankNo;
	}

	public void setTankNo(String tankNo) {
		this.tankNo = tankNo;
	}

	public String getMaterialNo() {
		return materialNo;
	}

	public void setMaterialNo(String materialNo) {
		this.materialNo = materialNo;
	}

	public String getMaterialName() {
		return materialName;
	}

	public void setMaterialName(String materialName) {
		this.materialName = materialName;
	}

	public String getItem_id() {
		return item_id;
	}

	public void setItem_id(String item_id) {
		this.item_id = item_id;
	}

	public String getFactNoItemID() {
		return factNoItemID;
	}

	public void setFactNoItemID(String factNoItemID) {
		this.factNoItemID = factNoItemID;
	}

	@Override
	public String toString() {
		return index + "";
	}

	/**
	 * @return the dateString
	 */
	public String getDateString() {
		return dateString;
	}

	/**
	 * @param dateString the dateString to set
	 */
	public void setDateString(String dateString) {
		this.dateString = dateString;
	}

	/**
	 * Rebuilds the row from cached fields without querying Teamcenter; fields not yet loaded by a
	 * querying overload come back null.
	 */
	public Object[] getRowData() {
		return new Object[] { this, site, tankNo, materialNo, materialName, prefix, p_code };
	}

}
