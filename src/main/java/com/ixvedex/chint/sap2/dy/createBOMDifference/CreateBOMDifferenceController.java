/*
 * Compares the children of an old and a new BOM line and appends difference rows to the caller's
 * compares list. bomCompare groups children by item, so repeated lines of one item share one
 * BOMCoutBean with summed quantities. It then sorts those beans by find number and labels each one
 * as added, deleted, material changed or quantity changed. Leaf children whose source is "自制" also
 * go through getMaterial, which resolves an ICS part and a weight-based quantity; those beans sit
 * in a separate map that getMaterialBeans reports last. The caller's list_revIsCompare also
 * collects every new-side child revision.
 */
package com.ixvedex.chint.sap2.dy.createBOMDifference;

import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.POIUtil;
import com.ixvedex.chint.sap2.util.SAPUtil;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCSession;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds static methods only and has no fields, so nothing carries over between calls; all output
 * goes into the lists passed in.
 */
public class CreateBOMDifferenceController {
	/**
	 * codeRemark and icsId are only passed on to getMaterial. A non-empty ccps supplies the parent
	 * part at index 0, and every row in the main loop is repeated for each later entry. Any failed
	 * property read, or a non-numeric quantity, ends the call with an exception and leaves
	 * compares partly filled.
	 */
	public static void bomCompare(TCComponentBOMLine oldLine, TCComponentBOMLine newLine, int cout, int newParentNum,
			List<TCComponentItemRevision> list_revIsCompare, String codeRemark, int icsId, StringBuffer errBuff,
			List<BOMCompareBean> compares, List<TCComponentItemRevision> ccps, TCSession session) throws Exception {
		String zt2_MaterialNo_Parent = "";
		String object_desc_Parent = "";
		TCComponentItemRevision parentPart_new = null;
		// With no ccps, the parent part is resolved from the new line itself.
		if (ccps.size() == 0) {
			parentPart_new = SAPUtil.getSAPPart(newLine, session);
		} else {
			parentPart_new = ccps.get(0);
		}
		// If no parent part is found, every main-loop row carries an empty parent material number
		// and description.
		if (parentPart_new != null) {
			zt2_MaterialNo_Parent = parentPart_new.getProperty("zt2_MaterialNo");
			object_desc_Parent = parentPart_new.getProperty("object_desc");
		}

		String bl_sequence_no = "";
		AIFComponentContext[] childs_new = newLine.getChildren();
		AIFComponentContext[] childs_old = oldLine.getChildren();
		Map<TCComponent, BOMCoutBean> map_BOM_Compares = new HashMap<>();
		Map<TCComponent, BOMCoutBean> map_BOM_Materials = new HashMap<>();
		List<BOMCoutBean> list_cout_beans = new ArrayList<>();
		// When both sides have no children, no beans are built and getMaterialBeans later gets an
		// empty map, so nothing is added.
		if (childs_new.length == 0 && childs_old.length == 0) {

		} else {
			int len = childs_new.length;
			for (int i = 0; i < len; i++) { // 遍历新获取到的父件下的子件
				TCComponentBOMLine line_child_new = (TCComponentBOMLine) childs_new[i].getComponent();
				TCComponentItemRevision rev_child_new = line_child_new.getItemRevision();
				TCComponentItem item = rev_child_new.getItem();
				// indexOf compares with equals, so a revision that already appears is not added
				// again. This runs before the SAP-part check, so children without an SAP part are
				// recorded too.
				if (list_revIsCompare.indexOf(rev_child_new) == -1) {
					list_revIsCompare.add(rev_child_new);
				}
				TCComponentItemRevision part_child_new = SAPUtil.getSAPPart(line_child_new, session);
				String bl_quantity = line_child_new.getProperty("bl_quantity"); // 数量
				// An empty quantity counts as one. Any other non-numeric text makes
				// Double.parseDouble below throw NumberFormatException.
				if (KUtil.isEmpty(bl_quantity)) {
					bl_quantity = "1";
				}
				// A child without an SAP part takes no part in the comparison on this side.
				if (part_child_new != null) {
					bl_sequence_no = line_child_new.getProperty("bl_sequence_no"); // 查找号

					// 结构标准件(在类进行判定)
					if ("自制".equals(rev_child_new.getProperty("zt2_Source")) && !line_child_new.hasChildren()) {
						BOMCoutBean bean;
						if (map_BOM_Materials.containsKey(part_child_new)) {
							bean = map_BOM_Materials.get(part_child_new);
						} else {
							bean = new BOMCoutBean();
						}
						// The bean is stored only when an ICS part is found, so a newly created
						// bean is dropped on failure.
						if (getMaterial(true, bean, line_child_new, session, codeRemark, icsId)) {
							bean.setIndex_num(POIUtil.getIntValue(bl_sequence_no));
							bean.setPart_parent(part_child_new);
							map_BOM_Materials.put(part_child_new, bean);
						}
					}

					double num_child_new = Double.parseDouble(bl_quantity);
					BOMCoutBean bean;
					// Keyed by item rather than revision, so an old and a new revision of one item
					// meet in one bean. Example: two lines of one item with quantities 2 and 3
					// give num_new 5. The find number comes from the first line, while the part
					// and line come from the last.
					if (map_BOM_Compares.containsKey(item)) { // 之前父件下的子件使用过
						bean = map_BOM_Compares.get(item);
					} else {
						bean = new BOMCoutBean();
						bean.setIndex_num(POIUtil.getIntValue(bl_sequence_no));
						bean.setRev(rev_child_new);
						list_cout_beans.add(bean);
						map_BOM_Compares.put(item, bean);
					}
					bean.setPart_child_new(part_child_new);
					bean.setLine_new(line_child_new);
					bean.addNum_new(num_child_new);
				}
			}

			// Mirrors the new-side loop, but does not add anything to list_revIsCompare.
			int len1 = childs_old.length;
			for (int i = 0; i < len1; i++) { // 遍历原bomline的子件
				TCComponentBOMLine line_child_old = (TCComponentBOMLine) childs_old[i].getComponent();
				TCComponentItemRevision rev_child_old = line_child_old.getItemRevision();
				TCComponentItem item = rev_child_old.getItem();
				TCComponentItemRevision part_child_old = SAPUtil.getSAPPart(line_child_old, session);
				String bl_quantity = line_child_old.getProperty("bl_quantity"); // 数量
				if (KUtil.isEmpty(bl_quantity)) {
					bl_quantity = "1";
				}
				if (part_child_old != null) {
					// Material beans created only on this side never get part_parent, so
					// getMaterialBeans reports them with an empty parent.
					if ("自制".equals(rev_child_old.getProperty("zt2_Source")) && !line_child_old.hasChildren()) {
						BOMCoutBean bean;
						if (map_BOM_Materials.containsKey(part_child_old)) {
							bean = map_BOM_Materials.get(part_child_old);
						} else {
							bean = new BOMCoutBean();
						}
						if (getMaterial(false, bean, line_child_old, session, codeRemark, icsId)) {
							bean.setIndex_num(POIUtil.getIntValue(bl_sequence_no));
							map_BOM_Materials.put(part_child_old, bean);
						}
					}

					double num_child_old = Double.parseDouble(bl_quantity);
					BOMCoutBean bean;
					// If the new side already used this item, the old quantity is added to the
					// same bean, which lets the two sides be compared below.
					if (map_BOM_Compares.containsKey(item)) {
						bean = map_BOM_Compares.get(item); // 是否使用过的原部件
					} else {
						bean = new BOMCoutBean();
						// The find number is read only for a bean first created here, so a shared
						// bean keeps the new side's find number.
						bl_sequence_no = line_child_old.getProperty("bl_sequence_no");
						bean.setIndex_num(POIUtil.getIntValue(bl_sequence_no));
						bean.setRev(rev_child_old);
						list_cout_beans.add(bean);
						map_BOM_Compares.put(item, bean);
					}
					bean.setPart_child_old(part_child_old);
					bean.setLine_old(line_child_old);
					bean.addNum_old(num_child_old);
				}
			}
		}

		// Sorts in ascending find-number order. Collections.sort is stable, so beans with equal
		// numbers stay in insertion order: new-side items first, then old-only items.
		Collections.sort(list_cout_beans, new Comparator<BOMCoutBean>() {
			@Override
			public int compare(BOMCoutBean o1, BOMCoutBean o2) {
				return o1.getIndex_num() - o2.getIndex_num();
			}
		});

		System.out.println("原材料比较");

		int len = list_cout_beans.size();
		for (int i = 0; i < len; i++) {
			BOMCoutBean bean = list_cout_beans.get(i);
			System.out.println(i + ":" + bean);
			TCComponentItemRevision part_child_new = bean.getPart_child_new();
			TCComponentItemRevision part_child_old = bean.getPart_child_old();
			// Only the new side has this item, so the row has empty old columns and the new
			// quantity.
			if (part_child_new != null && part_child_old == null) {// 新增
				String zt2_MaterialNo_new = part_child_new.getProperty("zt2_MaterialNo");
				String object_desc_new = part_child_new.getProperty("object_desc");
				Double dou_new = new Double(bean.getNum_new());
				String num_new;
				// Whole numbers lose the decimal part and others keep one decimal, e.g. 2.0
				// becomes "2" and 0.75 becomes "0.8".
				if (dou_new.intValue() == dou_new.doubleValue()) {
					num_new = dou_new.intValue() + "";
				} else {
					num_new = String.format("%.1f", dou_new.doubleValue());
				}
				BOMCompareBean compareBean = new BOMCompareBean("物料新增", zt2_MaterialNo_Parent, object_desc_Parent, "",
						"", "", zt2_MaterialNo_new, object_desc_new, num_new);
				compares.add(compareBean);

				int len2 = ccps.size();
				// Starts at index 1 because index 0 is already the parent used in the row just
				// added.
				for (int j = 1; j < len2; j++) {
					String zt2_MaterialNo = ccps.get(j).getProperty("zt2_MaterialNo");
					String object_desc = ccps.get(j).getProperty("object_desc");
					compareBean = new BOMCompareBean("物料新增", zt2_MaterialNo, object_desc, "", "", "", zt2_MaterialNo_new,
							object_desc_new, num_new);
					compares.add(compareBean);
				}
			} else if (part_child_new == null && part_child_old != null) {// 删除
				String zt2_MaterialNo_old = part_child_old.getProperty("zt2_MaterialNo");
				String object_desc_old = part_child_old.getProperty("object_desc");
				Double dou_old = new Double(bean.getNum_old());
				String num_old;
				if (dou_old.intValue() == dou_old.doubleValue()) {
					num_old = dou_old.intValue() + "";
				} else {
					num_old = String.format("%.1f", dou_old.doubleValue());
				}
				BOMCompareBean compareBean = new BOMCompareBean("物料删除", zt2_MaterialNo_Parent, object_desc_Parent,
						zt2_MaterialNo_old, object_desc_old, num_old, "", "", "");
				compares.add(compareBean);

				int len2 = ccps.size();
				for (int j = 1; j < len2; j++) {
					String zt2_MaterialNo = ccps.get(j).getProperty("zt2_MaterialNo");
					String object_desc = ccps.get(j).getProperty("object_desc");
					compareBean = new BOMCompareBean("物料删除", zt2_MaterialNo, object_desc, zt2_MaterialNo_old,
							object_desc_old, num_old, "", "", "");
					compares.add(compareBean);
				}
			} else if (part_child_new != null && part_child_old != null) {
				// Compares object references with !=, not equals, to decide whether the SAP part
				// changed.
				if (part_child_new != part_child_old) {// 物料变更
					String zt2_MaterialNo_new = part_child_new.getProperty("zt2_MaterialNo");
					String object_desc_new = part_child_new.getProperty("object_desc");
					Double dou_new = new Double(bean.getNum_new());
					String num_new;
					if (dou_new.intValue() == dou_new.doubleValue()) {
						num_new = dou_new.intValue() + "";
					} else {
						num_new = String.format("%.1f", dou_new.doubleValue());
					}

					String zt2_MaterialNo_old = part_child_old.getProperty("zt2_MaterialNo");
					String object_desc_old = part_child_old.getProperty("object_desc");
					Double dou_old = new Double(bean.getNum_old());
					String num_old;
					if (dou_old.intValue() == dou_old.doubleValue()) {
						num_old = dou_old.intValue() + "";
					} else {
						num_old = String.format("%.1f", dou_old.doubleValue());
					}
					BOMCompareBean compareBean = new BOMCompareBean("物料变更", zt2_MaterialNo_Parent, object_desc_Parent,
							zt2_MaterialNo_old, object_desc_old, num_old, zt2_MaterialNo_new, object_desc_new, num_new);
					// A changed part is reported in one row with the full old and new quantities,
					// even when the quantities are equal.
					compares.add(compareBean);

					int len2 = ccps.size();
					for (int j = 1; j < len2; j++) {
						String zt2_MaterialNo = ccps.get(j).getProperty("zt2_MaterialNo");
						String object_desc = ccps.get(j).getProperty("object_desc");
						compareBean = new BOMCompareBean("物料变更", zt2_MaterialNo, object_desc, zt2_MaterialNo_old,
								object_desc_old, num_old, zt2_MaterialNo_new, object_desc_new, num_new);
						compares.add(compareBean);
					}
				} else {// 物料不变
					Double dou_old = new Double(bean.getNum_old());
					Double dou_new = new Double(bean.getNum_new());
					// A positive difference means the quantity grew and a negative one means it
					// shrank. Zero adds no row.
					Double dou_reduce = new Double(dou_new - dou_old);
					// A growth is reported as an addition of the extra amount, e.g. old 2 and new
					// 5 give a "物料新增" row with old "2" and new "3".
					if (dou_reduce > 0) { // 增
						String zt2_MaterialNo_old = part_child_old.getProperty("zt2_MaterialNo");
						String object_desc_old = part_child_old.getProperty("object_desc");
						String num_old;
						if (dou_old.intValue() == dou_old.doubleValue()) {
							num_old = dou_old.intValue() + "";
						} else {
							num_old = String.format("%.1f", dou_old.doubleValue());
						}

						String zt2_MaterialNo_new = part_child_new.getProperty("zt2_MaterialNo");
						String object_desc_new = part_child_new.getProperty("object_desc");
						String num_new;
						// The new column holds the difference, not the new total.
						if (dou_reduce.intValue() == dou_reduce.doubleValue()) {
							num_new = dou_reduce.intValue() + "";
						} else {
							num_new = String.format("%.1f", dou_reduce.doubleValue());
						}
						BOMCompareBean compareBean = new BOMCompareBean("物料新增", zt2_MaterialNo_Parent,
								object_desc_Parent, zt2_MaterialNo_old, object_desc_old, num_old, zt2_MaterialNo_new,
								object_desc_new, num_new);
						compares.add(compareBean);

						int len2 = ccps.size();
						for (int j = 1; j < len2; j++) {
							String zt2_MaterialNo = ccps.get(j).getProperty("zt2_MaterialNo");
							String object_desc = ccps.get(j).getProperty("object_desc");
							compareBean = new BOMCompareBean("物料新增", zt2_MaterialNo, object_desc, zt2_MaterialNo_old,
									object_desc_old, num_old, zt2_MaterialNo_new, object_desc_new, num_new);
							compares.add(compareBean);
						}
					} else if (dou_reduce < 0) {// 减
						String zt2_MaterialNo_new = part_child_new.getProperty("zt2_MaterialNo");
						String object_desc_new = part_child_new.getProperty("object_desc");
						dou_new = new Double(bean.getNum_new());
						String num_new;
						if (dou_new.intValue() == dou_new.doubleValue()) {
							num_new = dou_new.intValue() + "";
						} else {
							num_new = String.format("%.1f", dou_new.doubleValue());
						}
						String zt2_MaterialNo_old = part_child_old.getProperty("zt2_MaterialNo");
						String object_desc_old = part_child_old.getProperty("object_desc");
						dou_old = new Double(bean.getNum_old());
						String num_old;
						if (dou_old.intValue() == dou_old.doubleValue()) {
							num_old = dou_old.intValue() + "";
						} else {
							num_old = String.format("%.1f", dou_old.doubleValue());
						}
						BOMCompareBean compareBean = new BOMCompareBean("物料数量变更", zt2_MaterialNo_Parent,
								object_desc_Parent, zt2_MaterialNo_old, object_desc_old, num_old, zt2_MaterialNo_new,
								object_desc_new, num_new);
						compares.add(compareBean);

						int len2 = ccps.size();
						for (int j = 1; j < len2; j++) {
							String zt2_MaterialNo = ccps.get(j).getProperty("zt2_MaterialNo");
							String object_desc = ccps.get(j).getProperty("object_desc");
							compareBean = new BOMCompareBean("物料数量变更", zt2_MaterialNo, object_desc, zt2_MaterialNo_old,
									object_desc_old, num_old, zt2_MaterialNo_new, object_desc_new, num_new);
							compares.add(compareBean);
						}
					}
				}
			}
		}

		// 处理结构标准件
		getMaterialBeans(map_BOM_Materials, compares);
	}

	/**
	 * 通过零部件获取物料信息
	 * 
	 * @throws Exception
	 */
	public static boolean getMaterial(boolean flag, BOMCoutBean bean, TCComponentBOMLine line, TCSession session,
			String codeRemark, int icsId) throws Exception {
		// Finds the ICS part through the revision's zt2_MaterialMark and derives a quantity from
		// weight. The result is written into only one side of the bean, chosen by flag.
		TCComponentItemRevision rev = line.getItemRevision();
		String zt2_MaterialMark = rev.getProperty("zt2_MaterialMark");

		// The found component is cast to an item revision, so a lookup returning another component
		// type throws ClassCastException.
		TCComponentItemRevision part = (TCComponentItemRevision) SAPUtil.getICSComp(codeRemark, icsId, zt2_MaterialMark,
				session);
		// Returning false leaves the bean unchanged, and the caller then skips storing it.
		if (part == null) {// 未在ICS中找到对应物料
			return false;
		}

		// The weight set on the BOM line wins. The revision's design weight is used only when the
		// line value is empty.
		String zt2_DesignWeight = line.getProperty("ZT2_TYWeight"); // 体调用重量
		if (KUtil.isEmpty(zt2_DesignWeight)) { // 为空，取零部件的重量
			zt2_DesignWeight = rev.getProperty("zt2_DesignWeight");
		}
		// getMENGE turns the weight into a quantity string for the ICS part. That string must
		// parse as a double, or the method throws.
		String bl_quantity = SAPUtil.getMENGE(zt2_DesignWeight, part, codeRemark);
		double num_child = Double.parseDouble(bl_quantity);
		// Setters replace rather than add. If two lines on one side share an SAP part, the later
		// line's quantity replaces the earlier one.
		if (flag) {
			bean.setPart_child_new(part);
			bean.setNum_new(num_child);
		} else {
			bean.setPart_child_old(part);
			bean.setNum_old(num_child);
		}
		return true;
	}

	/**
	 * 结构标准件处理
	 * 
	 * @param map_materials
	 * @param compares
	 * @throws Exception
	 */
	public static void getMaterialBeans(Map<TCComponent, BOMCoutBean> map_materials, List<BOMCompareBean> compares)
			throws Exception {
		// HashMap iteration order is unspecified. After the stable sort, beans with equal find
		// numbers may therefore come out in any order between runs.
		List<BOMCoutBean> list_cout_beans = new ArrayList<>();
		for (TCComponent comp : map_materials.keySet()) {
			list_cout_beans.add(map_materials.get(comp));
		}
		Collections.sort(list_cout_beans, new Comparator<BOMCoutBean>() {
			@Override
			public int compare(BOMCoutBean o1, BOMCoutBean o2) {
				return o1.getIndex_num() - o2.getIndex_num();
			}
		});

		int len = list_cout_beans.size();
		for (int i = 0; i < len; i++) {
			BOMCoutBean bean = list_cout_beans.get(i);
			TCComponentItemRevision part_child_new = bean.getPart_child_new();
			TCComponentItemRevision part_child_old = bean.getPart_child_old();
			TCComponentItemRevision part_parent = bean.getPart_parent();
			// Uses the part_parent stored by bomCompare, or empty text when it is unset, as for
			// beans seen only on the old side.
			String zt2_MaterialNo_Parent = part_parent == null ? "" : part_parent.getProperty("zt2_MaterialNo");
			String object_desc_Parent = part_parent == null ? "" : part_parent.getProperty("object_desc");
			// Uses the same classification as bomCompare, but rows are not repeated for extra ccps
			// entries.
			if (part_child_new != null && part_child_old == null) {// 新增
				String zt2_MaterialNo_new = part_child_new.getProperty("zt2_MaterialNo");
				String object_desc_new = part_child_new.getProperty("object_desc");
				Double dou_new = new Double(bean.getNum_new());
				String num_new;
				if (dou_new.intValue() == dou_new.doubleValue()) {
					num_new = dou_new.intValue() + "";
				} else {
					// Non-whole quantities keep three decimals here, e.g. 2.5 becomes "2.500",
					// while 3.0 still becomes "3".
					num_new = String.format("%.3f", dou_new.doubleValue());
				}
				BOMCompareBean compareBean = new BOMCompareBean("物料新增", zt2_MaterialNo_Parent, object_desc_Parent, "",
						"", "", zt2_MaterialNo_new, object_desc_new, num_new);
				compares.add(compareBean);
			} else if (part_child_new == null && part_child_old != null) {// 删除
				String zt2_MaterialNo_old = part_child_old.getProperty("zt2_MaterialNo");
				String object_desc_old = part_child_old.getProperty("object_desc");
				Double dou_old = new Double(bean.getNum_old());
				String num_old;
				if (dou_old.intValue() == dou_old.doubleValue()) {
					num_old = dou_old.intValue() + "";
				} else {
					num_old = String.format("%.3f", dou_old.doubleValue());
				}
				BOMCompareBean compareBean = new BOMCompareBean("物料删除", zt2_MaterialNo_Parent, object_desc_Parent,
						zt2_MaterialNo_old, object_desc_old, num_old, "", "", "");
				compares.add(compareBean);
			} else if (part_child_new != null && part_child_old != null) {
				// Same reference comparison as in bomCompare. Distinct ICS parts give one change
				// row with both quantities.
				if (part_child_new != part_child_old) {// 物料变更
					String zt2_MaterialNo_new = part_child_new.getProperty("zt2_MaterialNo");
					String object_desc_new = part_child_new.getProperty("object_desc");
					Double dou_new = new Double(bean.getNum_new());
					String num_new;
					if (dou_new.intValue() == dou_new.doubleValue()) {
						num_new = dou_new.intValue() + "";
					} else {
						num_new = String.format("%.3f", dou_new.doubleValue());
					}

					String zt2_MaterialNo_old = part_child_old.getProperty("zt2_MaterialNo");
					String object_desc_old = part_child_old.getProperty("object_desc");
					Double dou_old = new Double(bean.getNum_old());
					String num_old;
					if (dou_old.intValue() == dou_old.doubleValue()) {
						num_old = dou_old.intValue() + "";
					} else {
						num_old = String.format("%.3f", dou_old.doubleValue());
					}
					BOMCompareBean compareBean = new BOMCompareBean("物料变更", zt2_MaterialNo_Parent, object_desc_Parent,
							zt2_MaterialNo_old, object_desc_old, num_old, zt2_MaterialNo_new, object_desc_new, num_new);
					compares.add(compareBean);
				} else {// 物料不变
					Double dou_old = new Double(bean.getNum_old());
					Double dou_new = new Double(bean.getNum_new());
					Double dou_reduce = new Double(dou_new - dou_old);
					// A growth again reports the old quantity and the extra amount, e.g. old 1.5
					// and new 2 give "1.500" and "0.500".
					if (dou_reduce > 0) { // 增
						String zt2_MaterialNo_old = part_child_old.getProperty("zt2_MaterialNo");
						String object_desc_old = part_child_old.getProperty("object_desc");
						String num_old;
						if (dou_old.intValue() == dou_old.doubleValue()) {
							num_old = dou_old.intValue() + "";
						} else {
							num_old = String.format("%.3f", dou_old.doubleValue());
						}

						String zt2_MaterialNo_new = part_child_new.getProperty("zt2_MaterialNo");
						String object_desc_new = part_child_new.getProperty("object_desc");
						String num_new;
						if (dou_reduce.intValue() == dou_reduce.doubleValue()) {
							num_new = dou_reduce.intValue() + "";
						} else {
							num_new = String.format("%.3f", dou_reduce.doubleValue());
						}
						BOMCompareBean compareBean = new BOMCompareBean("物料新增", zt2_MaterialNo_Parent,
								object_desc_Parent, zt2_MaterialNo_old, object_desc_old, num_old, zt2_MaterialNo_new,
								object_desc_new, num_new);
						compares.add(compareBean);
					} else if (dou_reduce < 0) {// 减
						String zt2_MaterialNo_new = part_child_new.getProperty("zt2_MaterialNo");
						String object_desc_new = part_child_new.getProperty("object_desc");
						dou_new = new Double(bean.getNum_new());
						String num_new;
						if (dou_new.intValue() == dou_new.doubleValue()) {
							num_new = dou_new.intValue() + "";
						} else {
							num_new = String.format("%.3f", dou_new.doubleValue());
						}
						String zt2_MaterialNo_old = part_child_old.getProperty("zt2_MaterialNo");
						String object_desc_old = part_child_old.getProperty("object_desc");
						dou_old = new Double(bean.getNum_old());
						String num_old;
						if (dou_old.intValue() == dou_old.doubleValue()) {
							num_old = dou_old.intValue() + "";
						} else {
							num_old = String.format("%.3f", dou_old.doubleValue());
						}
						BOMCompareBean compareBean = new BOMCompareBean("物料数量变更", zt2_MaterialNo_Parent,
								object_desc_Parent, zt2_MaterialNo_old, object_desc_old, num_old, zt2_MaterialNo_new,
								object_desc_new, num_new);
						compares.add(compareBean);
					}
				}
			}
		}
	}
}
