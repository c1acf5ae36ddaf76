/*
 * Wraps one part revision as a table row and resolves, at construction, its factory-number item
 * and the assembly drawing revision that refers to that item. getZZDesign takes the first
 * ZT2_FactoryNo object related to the part, collects the ZT2_Design3DRevision revisions that
 * reference it and whose names contain 总装 or 变压器, groups them by item, and keeps one revision
 * chosen by addLastRevisions. getRowData turns these fields and inherited values into row cells.
 * toString shows the material number, so a cell holding the bean displays that.
 */
package com.ixvedex.chint.sap2.sap_by;

import com.ixvedex.chint.sap2.sap.SAPPushBOMBean;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ZZPartBean extends SAPPushBOMBean {
	/**
	 * Row number shown in the second cell of getRowData.
	 */
	private int index;
	protected TCComponentItemRevision part;
	/**
	 * Stays null when the part has no related ZT2_FactoryNo object; the row then shows an empty
	 * factory number.
	 */
	protected TCComponentItem factoryNo = null;
	/**
	 * Stays null when no matching drawing is found, and SAPZZOperation refuses to run then.
	 */
	protected TCComponentItemRevision zzDesignRev = null;

	/**
	 * Lookup errors of type TCException are printed inside getZZDesign, so construction can
	 * succeed with both fields null.
	 */
	public ZZPartBean(TCComponentItemRevision part, int index) throws Exception {
		this.index = index;
		this.part = part;
		this.getZZDesign(this.part);
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	/**
	 * Results go into factoryNo and zzDesignRev; the method returns null on every path.
	 */
	private TCComponentItemRevision getZZDesign(TCComponentItemRevision part) throws Exception {

		try {
			TCComponent[] facts = part.getRelatedComponents("ZT2_FactoryNumber");
			int len = facts.length;
			// Only the first related object of type ZT2_FactoryNo is used, because the method
			// returns inside the loop after handling it.
			for (int i = 0; i < len; i++) {
				String type = facts[i].getType();
				System.out.println(">> 找到子对象：" + facts[i] + "|" + type);
				if ("ZT2_FactoryNo".equals(type)) {
					factoryNo = (TCComponentItem) facts[i];
					// 取上阶
					AIFComponentContext[] contexts = factoryNo.whereReferencedByTypeRelation(
							new String[] { "ZT2_Design3DRevision" },
							new String[] { "ZT2_FactoryNumber" });
					Map<TCComponentItem, List<TCComponentItemRevision>> items2 = new HashMap<TCComponentItem, List<TCComponentItemRevision>>(
							10);
					for (int j = 0; j < contexts.length; j++) {
						String type2 = contexts[j].getComponent().getType();
						String name = contexts[j].getComponent().getProperty("object_name");
						System.out.println(contexts[j] + "->type:" + type2);
						// Only referencing revisions whose object_name contains one of these two
						// words count as assembly drawings.
						if (name.contains("总装") || name.contains("变压器"))// 应该从3D图纸状态下找到总装图
						{
							TCComponentItemRevision pRev = (TCComponentItemRevision) contexts[j].getComponent();
							TCComponentItem item = pRev.getItem();
							// Groups revisions by their item, so each item contributes one highest
							// revision.
							if (items2.containsKey(item)) {
								items2.get(item).add(pRev);
							} else {
								List<TCComponentItemRevision> revs = new ArrayList<TCComponentItemRevision>();
								revs.add(pRev);
								items2.put(item, revs);
							}

						}
					}
					if (items2.size() > 0) {
						List<TCComponentItemRevision> cZZRevs = new ArrayList<TCComponentItemRevision>();
						addLastRevisions(items2, cZZRevs);
						if (cZZRevs.size() > 0) {
							// When several items qualify, which one comes first depends on HashMap
							// iteration order.
							this.zzDesignRev = cZZRevs.get(0);// 新的总装图纸覆盖
						}
					}
					return null;
				}

			}

		} catch (TCException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Returns cells in this order: unchecked flag, index, factory number, this bean, drawing item
	 * id (empty if none), then the inherited SAP BOM state, user name and date.
	 */
	public Object[] getRowData() throws Exception {
		TCComponent[] facts = this.part.getRelatedComponents("ZT2_FactoryNumber");
		if (facts != null) {
			int length = facts.length;
		}
		System.out.println("获取出厂编号：" + this.part);
		String factNo = (this.factoryNo == null) ? "" : this.factoryNo.getProperty("item_id");
		this.part.getProperty("zt2_MaterialNo");
		String zztydh = "";
		if (this.zzDesignRev == null) {
		} else {
			zztydh = this.zzDesignRev.getProperty("item_id");
		}
		System.out.println("->" + Arrays.toString(new Object[] { true, (index), factNo, this, zztydh }));
		return new Object[] { false, (index), factNo, this, zztydh, this.getZt2_SapBomState(), this.getUserName(),
				this.getZDATE() };
	}

	/**
	 * Compares by reference with the item's latest revision and returns false if reading it fails.
	 */
	private boolean isLastRev(TCComponentItemRevision rev) {
		try {
			TCComponentItem item = rev.getItem();
			TCComponentItemRevision lastRev = item.getLatestItemRevision();
			if (rev != lastRev) {
				return false;
			} else {
				return true;
			}
		} catch (TCException e) {
			e.printStackTrace();
		}
		return false;
	}

	public TCComponentItemRevision getZzDesignRev() {
		return zzDesignRev;
	}

	public void setZzDesignRev(TCComponentItemRevision zzDesignRev) {
		this.zzDesignRev = zzDesignRev;
	}

	/**
	 * Adds one revision per item to cParts. A single revision is taken as is. For several, the
	 * first revision id fixes the position of its first digit; ids are then compared by the letter
	 * prefix before it and, if equal, by the number after it. The longer number wins, and numbers
	 * of the same length are compared character by character. Example: "A-3", "A-12", "B-1" gives
	 * index 2; "A-12" beats "A-3" on length, then "B-1" wins on prefix "B-".
	 */
	private void addLastRevisions(Map<TCComponentItem, List<TCComponentItemRevision>> items,
			List<TCComponentItemRevision> cParts) throws TCException {
		Iterator<Map.Entry<TCComponentItem, List<TCComponentItemRevision>>> iterator = items.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<TCComponentItem, List<TCComponentItemRevision>> it = iterator.next();
			List<TCComponentItemRevision> revs = it.getValue();
			if (revs.size() == 1) {
				cParts.add(revs.get(0));
			} else if (revs.size() > 1) {
				// 循环取最高
				TCComponentItemRevision max_Rev = null;
				String maxRevId = "";// 试值
				int index = -1;

				int len2 = revs.size();
				for (int j = 0; j < len2; j++) {
					String revId = revs.get(j).getProperty("item_revision_id");// 取得类似于"A-3"之类的字符串
					// The first revision seeds the maximum, and its digit position is used for all
					// later ids.
					if (maxRevId.isEmpty()) {
						maxRevId = revId;
						max_Rev = revs.get(j);
						for (int k = 0; k < maxRevId.length(); k++) {
							if (maxRevId.charAt(k) >= '0' && maxRevId.charAt(k) <= '9') {
								index = k;
								break;
							}
						}
					} else {
						if (index != -1) {
							if (revId.substring(0, index).compareTo(maxRevId.substring(0, index)) > 0) {
								maxRevId = revId;
								max_Rev = revs.get(j);
							} else if (revId.substring(0, index).compareTo(maxRevId.substring(0, index)) == 0) // 字母也相等，比数字
							{
								String maxRevNumber = maxRevId.substring(index);
								String revNumber = revId.substring(index);
								// 位数多的数字更大，位数相同时逐位比较
								if (revNumber.length() > maxRevNumber.length()
										|| (revNumber.length() == maxRevNumber.length() && revNumber.compareTo(maxRevNumber) > 0)) {
									maxRevId = revId;
									max_Rev = revs.get(j);
								}
							}
						} else {
							// When the first id has no digit, ids are compared as whole strings;
							// for example, "B" beats "A".
							if (revId.compareTo(maxRevId) > 0) // 纯数字和null<纯字母或纯字母数字
							{
								maxRevId = revId;
								max_Rev = revs.get(j);
							}
						}

					}

				}

				cParts.add(max_Rev);

			}

		}

	}

	/**
	 * Shows the part's material number, or an empty string when there is no part or the read
	 * fails.
	 */
	public String toString() {
		try {
			return this.part == null ? "" : this.part.getStringProperty("zt2_MaterialNo");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public static void main(String[] args) {
		
	}
}
