/*
 * Holds one finished-product revision with its factory-number item and the plan revisions that may
 * be linked to it. getRowData finds the factory-number item, fills the three plan maps through
 * initPLANS and readPlans, and returns a table row. The dialog's combo editors list the map keys,
 * and the controller looks the chosen key up again before calling buildBom. buildBom relies on the
 * factNoItem field that getRowData sets, so getRowData must run first on the same bean.
 */
package com.ixvedex.chint.sap2.bombuilder;

import com.ixvedex.chint.sap2.util.KUtil;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;

import java.util.LinkedHashMap;
import java.util.Map;

public class BomBean {

	/**
	 * Each map goes from item_id to revision in insertion order, so referenced plans come first
	 * and folder items follow. A later put with an existing id swaps in the new revision but keeps
	 * the entry's place in the combo list.
	 */
	protected Map<String, TCComponentItemRevision> plan1 = new LinkedHashMap<>();
	protected Map<String, TCComponentItemRevision> plan2 = new LinkedHashMap<>();
	protected Map<String, TCComponentItemRevision> plan3 = new LinkedHashMap<>();
	/**
	 * Item id of the plan revision found referencing the factory-number item. It stays null when
	 * none is found, and the last match wins when several share a plan name.
	 */
	private String plan1ItemId;
	private String plan2ItemId;
	private String plan3ItemId;

	/**
	 * Positions in the array built by getRowData and in the dialog's table: 1 holds the bean, and
	 * 4 to 6 hold the chosen plan ids.
	 */
	public static final int INDEX_BEAN = 1;
	public static final int INDEX_PLAN1 = 4;
	public static final int INDEX_PLAN2 = 5;
	public static final int INDEX_PLAN3 = 6;
	protected TCComponentItemRevision ccpRev;
	private String ccpRevItemId;
	private TCComponentItem factNoItem;
	private TCComponentItemRevision plan1Item;
	private TCComponentItemRevision plan2Item;
	private TCComponentItemRevision plan3Item;

	public TCComponentItem getFactNoItem() {
		return this.factNoItem;
	}

	public void setPlan1Item(TCComponentItemRevision plan1Item) {
		this.plan1Item = plan1Item;
	}

	public void setPlan2Item(TCComponentItemRevision plan2Item) {
		this.plan2Item = plan2Item;
	}

	public void setPlan3Item(TCComponentItemRevision plan3Item) {
		this.plan3Item = plan3Item;
	}

	public BomBean(TCComponentItemRevision ccpRev) {
		super();
		this.ccpRev = ccpRev;
		try {
			// A failure here is only printed, which leaves ccpRevItemId null, so toString returns
			// null.
			this.ccpRevItemId = ccpRev.getStringProperty("item_id");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Object[] getRowData(TCComponentItem projItem) throws Exception {

		final String ccpbm = ccpRev.getStringProperty("zt2_MaterialNo");
		System.out.println("查询出厂编号：" + ccpRevItemId);

		// Takes the first related component of the factory-number type. With none, factNoItem
		// stays null on a new bean, the number cell is empty, and initPLANS returns without
		// filling the maps.
		TCComponent[] children = ccpRev.getRelatedComponents(BomBuildDialogController.REL_FACTORYNO);
		int len = children == null ? 0 : children.length;
		for (int i = 0; i < len; i++) {
			if (children[i].getType().equals(BomBuildDialogController.TYPE_FACTORYNO)) {
				factNoItem = (TCComponentItem) children[i];
				break;
			}
		}
		final String ccbh = factNoItem == null ? "" : factNoItem.getStringProperty("item_id");
		initPLANS(factNoItem, projItem);
		// The order matches HEADER: the checkbox is checked by default, then the bean (shown
		// through toString), the factory number, the material number and the three plan ids, any
		// of which may be null.
		return new Object[] { true, this, ccbh, ccpbm, plan1ItemId, plan2ItemId, plan3ItemId };

	}

	private void initPLANS(TCComponentItem factNoItem, TCComponentItem projItem) throws Exception {

		if (factNoItem == null) return;
		System.out.println("查询方案：" + factNoItem);
		// Plans already linked to the factory number item are the current selections
		AIFComponentContext[] refs = factNoItem.whereReferencedByTypeRelation(null, null);
		int len = refs == null ? 0 : refs.length;
		for (int i = 0; i < len; i++) {
			InterfaceAIFComponent comp = refs[i].getComponent();
			String cName = comp.getProperty("object_name");
			System.out.println(">> 找到对象：" + cName + "|" + comp.getType());
			// Only revisions count, and the object name, not the type, decides which plan slot a
			// reference fills.
			if (comp instanceof TCComponentItemRevision) {
				Map<String, TCComponentItemRevision> plan = null;
				if (BomBuildDialogController.PLAN1.equals(cName)) {
					plan1ItemId = comp.getProperty("item_id");
					plan = plan1;
				}
				else if (BomBuildDialogController.PLAN2.equals(cName)) {
					plan2ItemId = comp.getProperty("item_id");
					plan = plan2;
				}
				else if (BomBuildDialogController.PLAN3.equals(cName)) {
					plan3ItemId = comp.getProperty("item_id");
					plan = plan3;
				}
				if (plan != null) {
					plan.put(((TCComponentItemRevision) comp).getProperty("item_id"),
							(TCComponentItemRevision) comp);
				}
			}
		}

		// Runs after the referenced plans are stored, so a folder item with the same id replaces
		// the referenced revision with its latest revision.
		readPlans(plan1, BomBuildDialogController.NAME_FOLDER_PLAN1, projItem);
		readPlans(plan2, BomBuildDialogController.NAME_FOLDER_PLAN2, projItem);
		readPlans(plan3, BomBuildDialogController.NAME_FOLDER_PLAN3, projItem);

	}

	// Collects the latest revisions of the items in the project's design folder as plan candidates
	private void readPlans(Map<String, TCComponentItemRevision> plan, String folderName, TCComponentItem proj)
			throws Exception {

		System.out.println(">> 查询设计文件夹：" + proj + " -> " + folderName);
		// Looks for the first reference named NAME_FOLDER_PLANS, then for its first child named
		// folderName, and keys each TCComponentItem inside by item_id. The breaks stop at the
		// first match on each level, so a second folder with the same name is never read.
		TCComponent[] refs = proj.getRelatedComponents(BomBuildDialogController.REL_PROJ_DESIGN);
		int len = refs == null ? 0 : refs.length;
		for (int i = 0; i < len; i++) {
			TCComponent comp = refs[i];
			String cName = comp.getStringProperty("object_name");
			System.out.println(">> >> 找到对象：" + cName);
			if (BomBuildDialogController.NAME_FOLDER_PLANS.equals(cName)) {
				AIFComponentContext[] cFolders = comp.getChildren();
				int cnt = cFolders == null ? 0 : cFolders.length;
				for (int j = 0; j < cnt; j++) {
					InterfaceAIFComponent cf = cFolders[j].getComponent();
					String cfName = cf.getProperty("object_name");
					System.out.println(">> >> >> 找到子对象：" + cfName);
					if (folderName.equals(cfName)) {
						AIFComponentContext[] cItems = cf.getChildren();
						int cc = cItems == null ? 0 : cItems.length;
						for (int k = 0; k < cc; k++) {
							InterfaceAIFComponent cItem = cItems[k].getComponent();
							System.out.println(">> >> >> >> 找到子对象：" + cItem + "|" + cItem.getType());
							if (cItem instanceof TCComponentItem) {
								plan.put(((TCComponentItem) cItem).getStringProperty("item_id"),
										((TCComponentItem) cItem).getLatestItemRevision());
							}
						}
						break;
					}
				}
				break;
			}
		}
	}

	@Override
	public String toString() {
		return ccpRevItemId;
	}

	/**
	 * Hands every revision that references factNoItem and has planName as its object_name to
	 * KUtil.deleteRelation with the factory-number relation.
	 */
	private void removeAllPlan(TCComponentItem factNoItem, String planName) throws Exception {

		System.out.println("查询方案：" + factNoItem + " -> " + planName);
		AIFComponentContext[] refs = factNoItem.whereReferencedByTypeRelation(null, null);
		int len = refs == null ? 0 : refs.length;
		for (int i = 0; i < len; i++) {
			InterfaceAIFComponent comp = refs[i].getComponent();
			String cName = comp.getProperty("object_name");
			System.out.println(">> 找到对象：" + cName + "|" + comp.getType());
			if (comp instanceof TCComponentItemRevision) {
				if (planName.equals(cName)) {
					KUtil.deleteRelation((TCComponent) comp, factNoItem, BomBuildDialogController.REL_FACTORYNO);
				}
			}
		}

	}

	public void buildBom() throws Exception {

		// Without a factory-number item the bean is skipped with only a console message.
		if (factNoItem == null) {
			System.out.println("无出厂编号对象：" + ccpRev);
			return;
		}
		System.out.println("合成BOM：" + factNoItem);
		// All three removal passes run before any buildRelation call, so a revision chosen again
		// goes first to deleteRelation and then to buildRelation.
		removeAllPlan(factNoItem, BomBuildDialogController.PLAN1);
		removeAllPlan(factNoItem, BomBuildDialogController.PLAN2);
		removeAllPlan(factNoItem, BomBuildDialogController.PLAN3);
		KUtil.buildRelation(plan1Item, factNoItem, BomBuildDialogController.REL_FACTORYNO);
		KUtil.buildRelation(plan2Item, factNoItem, BomBuildDialogController.REL_FACTORYNO);
		KUtil.buildRelation(plan3Item, factNoItem, BomBuildDialogController.REL_FACTORYNO);

	}

}
