/*
 * Produces BOM difference rows from an old and a new set of item revisions. getRevMap pairs
 * revisions by item and groups finished products, found by isCCP against the factory types that
 * FactoryController supplies, with the non-finished parts that share their factory number. It
 * loads each old/new pair into two locked BOM windows and hands the top lines to bomCompare_M030.
 * bomCompare_M030 merges the children of both lines per item, adds an added, deleted or
 * quantity-changed row to the caller's list and recurses into each child. A single item list,
 * shared by all calls, is used to skip items already compared.
 */
package com.ixvedex.chint.sap2.dy.createBOMDifference;

import com.ixvedex.chint.sap2.assignfactoryno.FactoryController;
import com.ixvedex.chint.sap2.util.SAPUtil;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentBOMWindowType;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CreateBOMDifference_DYController {
	/**
	 * Builds the difference rows in beans from old and new revision sets. First every item is
	 * paired with its old and new revision. Next, finished products (isCCP) are grouped with the
	 * non-finished parts that share their first ZT2_FactoryNumber. Each finished product is then
	 * compared against its group, and every remaining item is compared on its own. Errors after
	 * the BOM windows are created are printed and passed on to the caller.
	 */
	public static void getRevMap(TCSession session, TCComponent[] oldComponents, TCComponent[] newComponents,
			List<BOMCompareBean> beans, String groupID) throws Exception {

		// 物料组及其顺序
		Map<String, String> map_types = new HashMap<>();
		Map<String, Integer> map_num = new HashMap<>();

		// Fills map_types, whose keys isCCP matches against object names to recognise finished
		// products.
		FactoryController.getFactoryType(session, map_types, map_num, groupID);

		TCComponentItem item = null;
		TCComponentItemRevision rev = null;
		// One bean per item, holding its revision from oldComponents and its revision from
		// newComponents; items still here after the finished-product grouping are compared on
		// their own at the end.
		Map<TCComponentItem, BOMDifferenceBean> map_item_beans = new HashMap<>();

		// 出厂编号对应的非成品部件
		Map<TCComponent, List<BOMDifferenceBean>> map_factoryNo_beans = new HashMap<>();
		// 成品对应的出厂编号
		Map<TCComponent, List<TCComponent>> map_ccp_factoryNo = new HashMap<>();

		TCComponent factoryNo = null;
		TCComponent comps[] = null;
		for (TCComponent comp : oldComponents) {
			if (comp instanceof TCComponentItemRevision) {
				rev = (TCComponentItemRevision) comp;
				item = rev.getItem();

				BOMDifferenceBean bean = map_item_beans.get(item);
				// The old revision is set only when the bean is first created, so if oldComponents
				// holds two revisions of one item, the first one is kept.
				if (bean == null) {
					bean = new BOMDifferenceBean();
					bean.setOldRev(rev);
				}
				bean.setItem(item);
				map_item_beans.put(item, bean);

				// 按出厂编号归组部件
				if ("Part Revision".equals(rev.getType())) {
					// Only the first related factory number is used; a part with none joins no
					// group and can only be compared on its own.
					comps = rev.getRelatedComponents("ZT2_FactoryNumber");
					if (comps.length > 0) {
						factoryNo = comps[0];
						// 检查对象是否是成品
						if (isCCP(rev, map_types)) {
							bean.setRev(rev);
							// Keyed by item, so a finished product seen in both sets collects the
							// factory numbers of both revisions, without duplicates.
							List<TCComponent> list_comps = map_ccp_factoryNo.get(item);
							if (list_comps == null) {
								list_comps = new ArrayList<>();
							}
							if (list_comps.indexOf(factoryNo) == -1) {
								list_comps.add(factoryNo);
							}

							map_ccp_factoryNo.put(item, list_comps);
						} else {
							List<BOMDifferenceBean> list_beans = map_factoryNo_beans.get(factoryNo);
							if (list_beans == null) {
								list_beans = new ArrayList<>();
							}
							// indexOf stops a bean from being listed twice under one factory
							// number when the same item appears in both sets.
							if (list_beans.indexOf(bean) == -1) {
								list_beans.add(bean);
							}
							map_factoryNo_beans.put(factoryNo, list_beans);
						}
					}
				}
			}
		}
		for (TCComponent comp : newComponents) {
			if (comp instanceof TCComponentItemRevision) {
				rev = (TCComponentItemRevision) comp;
				item = rev.getItem();

				BOMDifferenceBean bean = map_item_beans.get(item);
				if (bean == null) {
					bean = new BOMDifferenceBean();
				}
				bean.setItem(item);
				// Unlike the old loop, this always overwrites, so the last revision of an item in
				// newComponents wins.
				bean.setNewRev(rev);
				map_item_beans.put(item, bean);

				// 按出厂编号归组部件
				if ("Part Revision".equals(rev.getType())) {
					comps = rev.getRelatedComponents("ZT2_FactoryNumber");
					if (comps.length > 0) {
						factoryNo = comps[0];
						// 检查对象是否是成品
						if (isCCP(rev, map_types)) {
							// For a finished product present in both sets, this replaces the old
							// revision, so the parent columns later come from the new one.
							bean.setRev(rev);
							List<TCComponent> list_comps = map_ccp_factoryNo.get(item);
							if (list_comps == null) {
								list_comps = new ArrayList<>();
							}
							if (list_comps.indexOf(factoryNo) == -1) {
								list_comps.add(factoryNo);
							}
							map_ccp_factoryNo.put(item, list_comps);
						} else {
							List<BOMDifferenceBean> list_beans = map_factoryNo_beans.get(factoryNo);
							if (list_beans == null) {
								list_beans = new ArrayList<>();
							}
							if (list_beans.indexOf(bean) == -1) {
								list_beans.add(bean);
							}
							map_factoryNo_beans.put(factoryNo, list_beans);
						}
					}
				}
			}
		}

		// Prints each factory-number group for tracing only; no state changes.
		System.out.println("出厂编号遍历-------开始");
		for (Map.Entry<TCComponent, List<BOMDifferenceBean>> entry : map_factoryNo_beans.entrySet()) {
			factoryNo = entry.getKey();
			System.out.println("出厂编号--------" + factoryNo);
			List<BOMDifferenceBean> list_beans = entry.getValue();
			int len = list_beans.size();
			for (int i = 0; i < len; i++) {
				System.out.println(i + "--" + list_beans.get(i));
			}
		}
		System.out.println("出厂编号遍历-------结束");

		List<BOMDifferenceBean> list_ccps = new ArrayList<>();

		if (map_ccp_factoryNo.size() > 0) {
			List<TCComponentItem> childs = new ArrayList<>();

			for (Map.Entry<TCComponent, List<TCComponent>> entry : map_ccp_factoryNo.entrySet()) {
				item = (TCComponentItem) entry.getKey();
				List<TCComponent> list_comps = entry.getValue();
				BOMDifferenceBean bean = map_item_beans.get(item);
				// A finished product found in only one set is not grouped; it stays in
				// map_item_beans, and the standalone loop skips it too because one revision is
				// missing.
				if (bean.getOldRev() == null || bean.getNewRev() == null) {
					continue;
				}

				int len = list_comps.size();
				for (int i = 0; i < len; i++) {
					factoryNo = list_comps.get(i);
					List<BOMDifferenceBean> list_beans = map_factoryNo_beans.get(factoryNo);
					if (list_beans != null && list_beans.size() > 0) {
						bean.addChilds(list_beans);
						int len2 = list_beans.size();
						for (int j = 0; j < len2; j++) {
							childs.add(list_beans.get(j).getItem());
						}
					}
				}

				// Only products that gained at least one child are compared as groups; the product
				// and its children are then taken out of map_item_beans so the standalone loop
				// does not compare them again.
				if (bean.getChilds().size() > 0) {
					childs.add(item);
					list_ccps.add(bean);
				}
			}

			// 将子阶中的数据从总的里面去除
			int len = childs.size();
			for (int i = 0; i < len; i++) {
				item = childs.get(i);
				map_item_beans.remove(item);
			}

		}

		TCComponentItemRevision oldRev = null;
		TCComponentItemRevision newRev = null;
		List<TCComponentItem> list_items = new ArrayList<>();

		// The two windows are reused for every comparison: win always holds the old revision and
		// win2 the new one.
		TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType) session.getTypeComponent("BOMWindow");
		TCComponentBOMWindow win = bomWinType.create(null);
		win.lock();
		TCComponentBOMWindow win2 = bomWinType.create(null);
		win2.lock();

		try {
			int len = list_ccps.size();
			for (int i = 0; i < len; i++) {
				BOMDifferenceBean bean = list_ccps.get(i);
				item = bean.getItem();

				System.out.println("产成品:" + item);

				// list_items is both this loop's skip list and the item_compares list passed to
				// bomCompare_M030, so an item already expanded there is not handled again here.
				if (list_items.indexOf(item) == -1) {
					list_items.add(item);
				} else {
					continue;
				}

				rev = bean.getRev();
				// The parent columns of every row for this product's direct children come from the
				// product revision.
				String zt2_MaterialNo_Parent = rev.getProperty("zt2_MaterialNo");
				String object_desc_Parent = rev.getProperty("object_desc");

				List<BOMDifferenceBean> list_beans = bean.getChilds();
				int len2 = list_beans.size();
				for (int j = 0; j < len2; j++) {
					BOMDifferenceBean childBean = list_beans.get(j);
					System.out.println("子项:" + childBean);
					if (item == childBean.getItem()) {
						// 排除掉子项=父项的情况
						continue;
					}
					item = childBean.getItem();

					if (list_items.indexOf(item) == -1) {
						list_items.add(item);
					} else {
						continue;
					}

					oldRev = childBean.getOldRev();
					newRev = childBean.getNewRev();
					// #物料新增
					if (oldRev == null && newRev != null) {
						String zt2_MaterialNo = newRev.getProperty("zt2_MaterialNo");
						String object_desc = newRev.getProperty("object_desc");
						BOMCompareBean compareBean = new BOMCompareBean("物料新增", zt2_MaterialNo_Parent,
								object_desc_Parent, "", "", "", zt2_MaterialNo, object_desc, "1");

						beans.add(compareBean);
					}

					// #物料删除
					if (oldRev != null && newRev == null) {
						String zt2_MaterialNo = oldRev.getProperty("zt2_MaterialNo");
						String object_desc = oldRev.getProperty("object_desc");

						BOMCompareBean compareBean = new BOMCompareBean("物料删除", zt2_MaterialNo_Parent,
								object_desc_Parent, zt2_MaterialNo, object_desc, "1", "", "", "");

						beans.add(compareBean);
					}

					// #物料数量变更
					if (oldRev != null && newRev != null) {
						// old
						win.setWindowTopLine(item, oldRev, null, null);
						// new
						win2.setWindowTopLine(item, newRev, null, null);

						win.refresh();
						win2.refresh();

						// 将阶层数据存入bean
						childBean.setNewBOMLine(win2.getTopBOMLine());
						childBean.setOldBOMLine(win.getTopBOMLine());
						String zt2_MaterialNo = newRev.getProperty("zt2_MaterialNo");
						String object_desc = newRev.getProperty("object_desc");
						// The child's own new revision becomes the parent for the rows found below
						// it.
						childBean.setZt2_MaterialNo_Parent(zt2_MaterialNo);
						childBean.setObject_desc_Parent(object_desc);
						childBean.setParentPartRev(newRev);

						// The item was just added to list_items above; removing it lets
						// bomCompare_M030 pass its already-compared check, and that method adds it
						// back.
						list_items.remove(item);
						bomCompare_M030(childBean, session, 1, 1, beans, list_items);

					}
				}

			}

			for (Map.Entry<TCComponentItem, BOMDifferenceBean> entry : map_item_beans.entrySet()) {
				BOMDifferenceBean bean = entry.getValue();

				oldRev = bean.getOldRev();
				newRev = bean.getNewRev();
				// Skips items found in only one set and items whose old and new revision are the
				// same object.
				if (oldRev == null || newRev == null || oldRev == newRev) {
					// new bean=old bean=>continue
					continue;
				}

				// old
				win.setWindowTopLine(bean.getItem(), bean.getOldRev(), null, null);
				// new
				win2.setWindowTopLine(bean.getItem(), bean.getNewRev(), null, null);

				win.refresh();
				win2.refresh();
				bean.setNewBOMLine(win2.getTopBOMLine());
				bean.setOldBOMLine(win.getTopBOMLine());

				String zt2_MaterialNo = "";
				String object_desc = "";
				TCComponentItemRevision parentRev = null;

				// The parent columns come from the SAP part found for the new top line and stay
				// empty when none is found.
				parentRev = SAPUtil.getSAPPart(bean.getNewBOMLine(), session);
				if (parentRev != null) {
					zt2_MaterialNo = parentRev.getProperty("zt2_MaterialNo");
					object_desc = parentRev.getProperty("object_desc");
				}
				bean.setZt2_MaterialNo_Parent(zt2_MaterialNo);
				bean.setObject_desc_Parent(object_desc);
				bean.setParentPartRev(newRev);

				bomCompare_M030(bean, session, 1, 1, beans, list_items);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}

	}

	/*
	 * 检查对象是否是成品
	 */
	public static boolean isCCP(TCComponentItemRevision rev, Map<String, String> map_types) throws TCException {
		String object_name = rev.getProperty("object_name");
		System.out.println("检查对象:" + rev + ";map_types:" + map_types);
		// Returns true as soon as any map_types key occurs anywhere in the object name, so an
		// empty map makes every revision count as non-finished.
		for (Map.Entry<String, String> entry : map_types.entrySet()) {
			if (object_name.indexOf(entry.getKey()) != -1) {
				return true;
			}
		}

		return false;
	}

	/*
	 * 逐阶比较新旧BOM的子项，生成差异记录
	 */
	public static void bomCompare_M030(BOMDifferenceBean parentBean, TCSession session, double parent_quantity_old,
			double parent_quantity_new, List<BOMCompareBean> beans, List<TCComponentItem> item_compares)
			throws TCException, SQLException {
		// Each item is expanded at most once per item_compares list, which also ends the recursion
		// when a structure contains one of its own ancestors.
		if (item_compares.indexOf(parentBean.getItem()) != -1) {
			System.out.println("已添加过" + parentBean.getItem());
			return;
		}
		System.out.println("未添加过:" + parentBean.getItem());
		item_compares.add(parentBean.getItem());

		TCComponentBOMLine parentLine_new = parentBean.getNewBOMLine();
		TCComponentBOMLine parentLine_old = parentBean.getOldBOMLine();
		System.out.println("比较:" + parentLine_old + "--" + parent_quantity_old + "||" + parentLine_new + "--"
				+ parent_quantity_new);

		Map<TCComponentItem, BOMDifferenceBean> map_child_beans = new HashMap<>();

		TCComponentItem item = null;
		TCComponentItemRevision rev = null;
		TCComponentItemRevision oldPartRev = null;
		TCComponentItemRevision newPartRev = null;
		// New children first: there is one bean per item, so several lines of the same item feed
		// one bean through addNewQuantity, while its new revision and line come from the first of
		// those lines.
		if (parentLine_new != null) {
			AIFComponentContext childs_new[] = parentLine_new.getChildren();
			int len = childs_new.length;
			for (int i = 0; i < len; i++) {
				TCComponentBOMLine line = (TCComponentBOMLine) childs_new[i].getComponent();
				rev = line.getItemRevision();
				item = rev.getItem();

				BOMDifferenceBean bean = map_child_beans.get(item);

				// Lines for which getSAPPart finds no part are left out entirely and produce no
				// row.
				newPartRev = SAPUtil.getSAPPart(line, session);
				if (newPartRev != null) {
					String bl_quantity = line.getProperty("bl_quantity");
					System.out.println(rev + "-bl_quantity:" + bl_quantity);
					// A blank bl_quantity counts as 1; any other text must parse as a double, or a
					// NumberFormatException escapes to the caller.
					if (bl_quantity == null || bl_quantity.trim().length() == 0) {
						bl_quantity = "1";
					}
					// Every call in this class passes 1 for both parent quantities, so the
					// quantity is the line's own bl_quantity, e.g. "3" gives 3.0.
					double quantity = Double.parseDouble(bl_quantity) * parent_quantity_new;
					if (bean == null) {
						bean = new BOMDifferenceBean();
						bean.setItem(item);
						bean.setNewRev(rev);
						bean.setNewBOMLine(line);
						String rev_object_type = rev.getType();
						bean.setRev_object_type(rev_object_type);
						bean.setNewPartRev(newPartRev);
					}

					bean.addNewQuantity(quantity);

					map_child_beans.put(item, bean);

				}
			}
		}
		if (parentLine_old != null) {
			AIFComponentContext childs_old[] = parentLine_old.getChildren();
			int len = childs_old.length;
			for (int i = 0; i < len; i++) {
				TCComponentBOMLine line = (TCComponentBOMLine) childs_old[i].getComponent();
				rev = line.getItemRevision();
				item = rev.getItem();

				BOMDifferenceBean bean = map_child_beans.get(item);

				oldPartRev = SAPUtil.getSAPPart(line, session);
				if (oldPartRev != null) {
					String bl_quantity = line.getProperty("bl_quantity");
					System.out.println(rev + "-bl_quantity:" + bl_quantity);
					if (bl_quantity == null || bl_quantity.trim().length() == 0) {
						bl_quantity = "1";
					}

					double quantity = Double.parseDouble(bl_quantity) * parent_quantity_old;
					if (bean == null) {
						bean = new BOMDifferenceBean();
						bean.setItem(item);
						String rev_object_type = rev.getType();
						bean.setRev_object_type(rev_object_type);
					}
					// Old revision, line and part are set on every old line, so with several old
					// lines of one item the last one wins; a bean created here has no new part and
					// is reported as deleted.
					bean.setOldRev(rev);
					bean.setOldBOMLine(line);
					bean.setOldPartRev(oldPartRev);
					bean.addOldQuantity(quantity);

					map_child_beans.put(item, bean);

				}
			}
		}

		String object_desc_Parent = "";
		String zt2_MaterialNo_Parent = parentBean.getZt2_MaterialNo_Parent();
		object_desc_Parent = parentBean.getObject_desc_Parent();

		// 开始比较
		for (Map.Entry<TCComponentItem, BOMDifferenceBean> entry : map_child_beans.entrySet()) {
			BOMDifferenceBean bean = entry.getValue();
			newPartRev = bean.getNewPartRev();
			oldPartRev = bean.getOldPartRev();
			System.out.println(bean.getItem() + "BOMDifferenceBean:" + bean);
			// #物料删除（物料编号的数据只存在old_bom中）
			if (newPartRev == null && oldPartRev != null) {
				String zt2_MaterialNo_Old = oldPartRev.getProperty("zt2_MaterialNo");
				String object_desc_Old = oldPartRev.getProperty("object_desc");

				// Quantities are printed with one decimal place, e.g. 2 becomes "2.0".
				String num_Old = String.format("%.1f", bean.getOldQuantity());

				// The deleted child becomes the parent in the rows for its own children.
				bean.setParentPartRev(oldPartRev);
				bean.setZt2_MaterialNo_Parent(zt2_MaterialNo_Old);
				bean.setObject_desc_Parent(object_desc_Old);
				rev = bean.getOldRev();

				BOMCompareBean compareBean = new BOMCompareBean("物料删除", zt2_MaterialNo_Parent, object_desc_Parent,
						zt2_MaterialNo_Old, object_desc_Old, num_Old, "", "", "");

				beans.add(compareBean);

				// This bean has no new line, so the recursive call sees only old children and
				// reports each counted child as deleted.
				bomCompare_M030(bean, session, 1, 1, beans, item_compares);

			}

			// #物料新增
			if (newPartRev != null && oldPartRev == null) {
				String zt2_MaterialNo_New = newPartRev.getProperty("zt2_MaterialNo");
				String object_desc_New = newPartRev.getProperty("object_desc");

				String num_New = String.format("%.1f", bean.getNewQuantity());

				bean.setParentPartRev(newPartRev);
				bean.setZt2_MaterialNo_Parent(zt2_MaterialNo_New);
				bean.setObject_desc_Parent(object_desc_New);

				BOMCompareBean compareBean = new BOMCompareBean("物料新增", zt2_MaterialNo_Parent, object_desc_Parent, "",
						"", "", zt2_MaterialNo_New, object_desc_New, num_New);

				beans.add(compareBean);

				// Mirror of the deleted case: the bean has no old line, so every counted child
				// below it is reported as added.
				bomCompare_M030(bean, session, 1, 1, beans, item_compares);
			}

			// 新旧部件都存在
			if (newPartRev != null && oldPartRev != null) {
				String zt2_MaterialNo_New = newPartRev.getProperty("zt2_MaterialNo");
				String object_desc_New = newPartRev.getProperty("object_desc");

				String zt2_MaterialNo_Old = oldPartRev.getProperty("zt2_MaterialNo");
				String object_desc_Old = oldPartRev.getProperty("object_desc");

				// Parts are compared by reference; different part objects give one row carrying
				// both sides' full quantities.
				if (newPartRev != oldPartRev) {
					// #物料数量变更（新旧部件不同）
					String num_New = String.format("%.1f", bean.getNewQuantity());

					String num_Old = String.format("%.1f", bean.getOldQuantity());

					BOMCompareBean compareBean = new BOMCompareBean("物料数量变更", zt2_MaterialNo_Parent, object_desc_Parent,
							zt2_MaterialNo_Old, object_desc_Old, num_Old, zt2_MaterialNo_New, object_desc_New, num_New);

					beans.add(compareBean);

					bomCompare_M030(bean, session, 1, 1, beans, item_compares);
				} else {
					// #物料数量减少（新旧部件相同）
					if (bean.getOldQuantity() > bean.getNewQuantity()) {
						System.out.println("物料数量变更-删除-" + bean.getItem());
						String num_New = String.format("%.1f", bean.getNewQuantity());

						String num_Old = String.format("%.1f", bean.getOldQuantity());

						BOMCompareBean compareBean = new BOMCompareBean("物料数量变更", zt2_MaterialNo_Parent,
								object_desc_Parent, zt2_MaterialNo_Old, object_desc_Old, num_Old, zt2_MaterialNo_New,
								object_desc_New, num_New);

						beans.add(compareBean);
					}

					// #物料数量增加（新旧部件相同）
					if (bean.getOldQuantity() < bean.getNewQuantity()) {
						System.out.println("物料数量变更-新增" + bean.getItem());
						// An increase is reported as an added row whose new quantity is only the
						// difference, e.g. old 2 and new 5 give "3.0".
						String num_New = String.format("%.1f", bean.getNewQuantity() - bean.getOldQuantity());

						String num_Old = String.format("%.1f", bean.getOldQuantity());

						BOMCompareBean compareBean = new BOMCompareBean("物料新增", zt2_MaterialNo_Parent,
								object_desc_Parent, zt2_MaterialNo_Old, object_desc_New, num_Old, zt2_MaterialNo_New,
								object_desc_New, num_New);

						beans.add(compareBean);
					}
					// The recursion runs even when the quantity is unchanged, so differences
					// deeper in the structure are still found.
					bomCompare_M030(bean, session, 1, 1, beans, item_compares);
				}
			}
		}
	}

}
