/*
 * Compares the bill of materials of old and new revisions of the same items and turns the
 * differences into BOMCompareBean rows: deletions, additions, quantity changes and material
 * changes. getRevMap pairs the revisions by item, opens two locked BOM windows and calls
 * bomCompare_M006 on each pair. That method walks the child lines recursively and decides whether
 * to go deeper from the revision type, the zt2_Source property and isVirtual's database lookup.
 * Quantities are multiplied down the tree and restart at 1 wherever a child becomes the reporting
 * parent. The recursion shares item_compares, map_item_beans and map_childs with getRevMap, so a
 * descendant that is itself an input item is parked and compared in a second pass instead.
 */
package com.ixvedex.chint.sap2.dy.createBOMDifference;

import com.ixvedex.chint.sap2.util.ChintPreferenceUtil;
import com.ixvedex.chint.sap2.util.SAPUtil;
import com.ixvedex.chint.sap2.util.SqlUtil;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentBOMWindowType;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CreateBOMDifference_GKController {
	
	/**
	 * Selects the primary object UID of each IMAN_METarget relation whose secondary object is the
	 * bound UID and whose primary object is of type MEProcessRevision; isVirtual only asks whether
	 * any row comes back.
	 */
	public static final String SQL_Process = "select nvl(a.rprimary_objectu,'-1') from PIMANRELATION a left join PIMANTYPE b on  a.rrelation_typeu=b.puid left join PWORKSPACEOBJECT c on c.puid =a.rprimary_objectu where a.rsecondary_objectu =? and b.ptype_name='IMAN_METarget' and c.pobject_type='MEProcessRevision' ";

	/**
	 * Builds one BOMDifferenceBean per item by pairing revisions from both arrays, compares the
	 * BOM of every item that has both an old and a new revision, and appends all resulting rows to
	 * beans. Exceptions after the pairing step are printed and passed on to the caller.
	 */
	public static void getRevMap(TCSession session, TCComponent[] oldComponents, TCComponent[] newComponents, List<BOMCompareBean> beans) throws Exception {
		// Keyed by item, so an old and a new revision of the same item meet in one bean.
		Map<TCComponentItem,BOMDifferenceBean> map_item_beans = new HashMap<TCComponentItem, BOMDifferenceBean>();
		// 把新老版本放到一个Map里面
		for (TCComponent comp : oldComponents) {
			// Any element that is not an item revision makes this cast throw ClassCastException
			// before any comparison starts.
			TCComponentItemRevision rev = (TCComponentItemRevision)comp;
			TCComponentItem item = rev.getItem();
			BOMDifferenceBean bean = map_item_beans.get(item);
			if(bean == null) {
				bean = new BOMDifferenceBean();
				bean.setItem(item);
				bean.setOldRev(rev);
			}
			map_item_beans.put(item, bean);
		}
		for (TCComponent comp : newComponents) {
			TCComponentItemRevision rev = (TCComponentItemRevision)comp;
			TCComponentItem item = rev.getItem();
			BOMDifferenceBean bean = map_item_beans.get(item);
			if(bean == null) {
				bean = new BOMDifferenceBean();
				bean.setItem(item);
				bean.setNewRev(rev);
			}else {
				// Unlike the old loop, every new revision overwrites the previous one, so the last
				// new revision of an item wins.
				bean.setNewRev(rev);
			}
			map_item_beans.put(item, bean);
		}
		// 逐个组进行比较
		TCComponentBOMWindowType bomWinType = null;
		TCComponentBOMWindow win = null;
		TCComponentBOMWindow win2 = null;
		try {
			// The connection is only checked for null; a missing or wrong database_tc preference
			// aborts the whole comparison before any BOM window is opened.
			String[] prefs = ChintPreferenceUtil.getPreferences("database_tc", session);
			Connection readConnection = SqlUtil.getTCDataConnection(prefs);
			if(readConnection == null) {
				throw new Exception("无法连接数据库,请检查首选项<database_tc>配置。");
			}
			// Both windows are reused for every pair: setWindowTopLine re-roots them and refresh
			// reloads the structure before its lines are read.
			bomWinType = (TCComponentBOMWindowType) session.getTypeComponent("BOMWindow");
			win = bomWinType.create(null);
			win.lock();
			win2 = bomWinType.create(null);
			win2.lock();
			List<TCComponentItem> items = new ArrayList<TCComponentItem>();
			List<TCComponentItem> item_compares = new ArrayList<TCComponentItem>();
			// map_childs collects input items met below another compared item; map_compares holds
			// each compared item's rows until both passes are done.
			Map<TCComponentItem, BOMDifferenceBean> map_childs = new HashMap<TCComponentItem, BOMDifferenceBean>();
			Map<TCComponentItem, List<BOMCompareBean>> map_compares = new HashMap<TCComponentItem, List<BOMCompareBean>>();
			for(Map.Entry<TCComponentItem, BOMDifferenceBean> entry : map_item_beans.entrySet()) {
				BOMDifferenceBean bean = entry.getValue();
				TCComponentItem item = entry.getKey();
				System.out.println("遍历------"+item+" old:"+bean.getOldRev()+"; new:"+bean.getNewRev());
				if(item_compares.indexOf(item) != -1) {
					System.out.println("已读取,跳过");
					continue;
				}
				System.out.println("未读取,遍历BOM---");
				// An item found in only one of the two arrays has nothing to compare against and
				// yields no rows, e.g. a revision passed only in newComponents.
				if(bean.getOldRev() == null || bean.getNewRev() == null) {
					System.out.println("比较结束");
					continue;
				}
				win.setWindowTopLine(entry.getKey(), bean.getOldRev(), null, null);
				win2.setWindowTopLine(entry.getKey(), bean.getNewRev(), null, null);
				win.refresh();
				win2.refresh();
				BOMDifferenceBean parentBean = null;
				// If an earlier pair's recursion already parked this item, that bean is reused
				// with the parent material data and quantities it got there; otherwise the root
				// starts with quantity 1 on both sides.
				if(map_childs.containsKey(item)) {
					parentBean = map_childs.get(item);
					parentBean.setOldBOMLine(win.getTopBOMLine());
					parentBean.setNewBOMLine(win2.getTopBOMLine());
				}else {
					parentBean = new BOMDifferenceBean();
					parentBean.setOldQuantity(1);
					parentBean.setNewQuantity(1);
					parentBean.setOldBOMLine(win.getTopBOMLine());
					parentBean.setNewBOMLine(win2.getTopBOMLine());
					String zt2_MaterialNo = "";
					String object_desc = "";
					TCComponentItemRevision parentRev = null;
					//根部件是否是实体图纸
					parentRev = SAPUtil.getSAPPart(parentBean.getNewBOMLine(),session);
					if(parentRev != null) {
						zt2_MaterialNo = parentRev.getProperty("zt2_MaterialNo");//物料号
						object_desc = parentRev.getProperty("object_desc");//描述
					}
					parentBean.setZt2_MaterialNo_Parent(zt2_MaterialNo);
					parentBean.setObject_desc_Parent(object_desc);
					parentBean.setParentPartRev(parentRev);
				}
				System.out.println("oldLine:"+win.getTopBOMLine()+"; newLine:"+win2.getTopBOMLine());
				parentBean.setItem(item);
				List<BOMCompareBean> compares = new ArrayList<BOMCompareBean>();
				// isAddVis true keeps change rows of self-made children without a process
				// relation; level 0 stops the root itself from being parked in map_childs even
				// though it is an input item.
				bomCompare_M006(parentBean,session,parentBean.getOldQuantity(),parentBean.getNewQuantity(),compares,true,false,item_compares,map_item_beans,map_childs,0);
				map_compares.put(item, compares);
				items.add(item);
				System.out.println("比较结束");
			}
			//遍历子项
			List<TCComponentItem> keys = new ArrayList<TCComponentItem>(map_childs.keySet());
			for(int i=0,len=keys.size();i<len;i++) {
				TCComponentItem item = keys.get(i);
				BOMDifferenceBean bean = map_childs.get(item);
				// The parked bean was built from a parent's BOM lines, so the revisions to compare
				// are taken from the input pairing instead.
				BOMDifferenceBean bean2 = map_item_beans.get(item);
				bean.setOldRev(bean2.getOldRev());
				bean.setNewRev(bean2.getNewRev());
				System.out.println("子项遍历------"+item+" old:"+bean.getOldRev()+"; new:"+bean.getNewRev());
				if(bean.getOldRev() == null || bean.getNewRev() == null) {
					System.out.println("比较结束");
					continue;
				}
				win.setWindowTopLine(item, bean.getOldRev(), null, null);
				win2.setWindowTopLine(item, bean.getNewRev(), null, null);
				win.refresh();
				win2.refresh();
				BOMDifferenceBean parentBean = null;
				parentBean = map_childs.get(item);
				parentBean.setOldBOMLine(win.getTopBOMLine());
				parentBean.setNewBOMLine(win2.getTopBOMLine());
				System.out.println("子项--------"+parentBean);
				System.out.println("oldLine:"+win.getTopBOMLine()+"; newLine:"+win2.getTopBOMLine());
				parentBean.setItem(item);
				List<BOMCompareBean> compares = new ArrayList<BOMCompareBean>();
				bomCompare_M006(parentBean,session,parentBean.getOldQuantity(),parentBean.getNewQuantity(),compares,true,true,item_compares,map_item_beans,map_childs,0);
				// Replaces any rows already stored for this item by the first pass.
				map_compares.put(item, compares);
				items.add(item);
				System.out.println("比较结束");
			}
			// 读取变更单将其显示出来
			System.out.println("读取变更----开始");
			// Rows are appended grouped by compared item in HashMap iteration order, so the order
			// of groups in beans is not tied to the input arrays.
			for(Map.Entry<TCComponentItem, List<BOMCompareBean>> entry : map_compares.entrySet()) {
				System.out.println("变更对象:"+entry.getKey());
				List<BOMCompareBean> compares = entry.getValue();
				if(compares != null) {
					for (int i=0,len=compares.size();i<len;i++) {
						System.out.println(i+"-----"+compares.get(i));
					}
					beans.addAll(compares);
				}
			}
			System.out.println("读取变更----结束");
			win.unlock();
			win.close();
			win2.unlock();
			win2.close();
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}
	/**
	 * 判断版本是否被工艺版本(MEProcessRevision)以IMAN_METarget关联
	 * @throws SQLException 
	 */
	public static boolean isVirtual(TCComponentItemRevision rev) throws SQLException {
		// The revision's UID is bound to the single placeholder of SQL_Process.
		ResultSet rs = SqlUtil.read(SQL_Process, new Object[] {rev.getUid()});
		String puid = "";
		// One row is enough for true; the UID read from it is only printed.
		if (rs.next()) {
			puid = rs.getString(1);
			// SqlUtil.free() runs on both return paths before returning.
			SqlUtil.free();
			System.out.println(puid+"-----实体图纸:"+rev);
			return true;
		}
		System.out.println(puid+"-----虚拟图纸:"+rev);
		SqlUtil.free();
		return false;
	}
	/**
	 * Compares the children of parentBean's old and new BOM lines, appends rows to beans and
	 * recurses into children that hold further structure; the two parent quantities multiply each
	 * child's bl_quantity, and level counts the depth below the root.
	 */
	public static void bomCompare_M006(BOMDifferenceBean parentBean,TCSession session,double parent_quantity_old,double parent_quantity_new,List<BOMCompareBean> beans,boolean isAddVis,boolean isRepeat,List<TCComponentItem> item_compares, Map<TCComponentItem,BOMDifferenceBean> map_item_beans,Map<TCComponentItem, BOMDifferenceBean> map_childs,int level) throws TCException, SQLException {
		// Below the root, an input item is parked in map_childs with its current bean and its
		// subtree is left for getRevMap to compare with its own revision pair, so it is not walked
		// from here.
		if(level > 0 && map_item_beans.containsKey(parentBean.getItem())){
			System.out.println("包含父子项-------:"+parentBean.getItem()+"||"+parentBean);
			map_childs.put(parentBean.getItem(), parentBean);
			return;
		}
		System.out.println("未添加过:"+parentBean.getItem());
		item_compares.add(parentBean.getItem());
		TCComponentBOMLine parentLine_old = parentBean.getOldBOMLine();
		TCComponentBOMLine parentLine_new = parentBean.getNewBOMLine();
		System.out.println("比较:"+parentLine_old+"--"+parent_quantity_old+"||"+parentLine_new+"--"+parent_quantity_new);
		// 结构正查
		Map<TCComponentItem,BOMDifferenceBean> map_child_beans = new HashMap<TCComponentItem, BOMDifferenceBean>();
		TCComponentItemRevision oldPartRev = null;
		TCComponentItemRevision newPartRev = null;
		if(parentLine_new != null) {
			TCComponentItem item = null;
			TCComponentItemRevision rev = null;
			final AIFComponentContext[] childs_new = parentLine_new.getChildren();
			for(int i=0,len=childs_new.length;i<len;i++) {
				final TCComponentBOMLine line = (TCComponentBOMLine)childs_new[i].getComponent();
				rev = line.getItemRevision();
				item = rev.getItem();
				BOMDifferenceBean bean = map_child_beans.get(item);
				// Lines without an SAP part are left out entirely: they produce no row and are
				// never descended into.
				newPartRev = SAPUtil.getSAPPart(line,session);
				if(newPartRev != null) {
					String bl_quantity = line.getProperty("bl_quantity");
					// A blank bl_quantity counts as 1; a non-numeric one makes parseDouble throw
					// NumberFormatException, which ends the whole comparison.
					if(bl_quantity == null || bl_quantity.trim().length() == 0) {
						bl_quantity = "1";
					}
					// Example: bl_quantity "2" under a parent quantity of 3 gives 6; a second line
					// of the same item with "1" adds another 3 through addNewQuantity, for 9.
					double quantity = Double.parseDouble(bl_quantity)*parent_quantity_new;
					// Only an item's first line creates the bean, so newPartRev comes from that
					// line, while the revision and BOM line are overwritten by later lines of the
					// same item.
					if(bean == null) {
						bean = new BOMDifferenceBean();
						bean.setItem(item);
						final String rev_object_type = rev.getType();
						bean.setRev_object_type(rev_object_type);
						bean.setNewPartRev(newPartRev);
					}
					bean.setNewRev(rev);
					bean.setNewBOMLine(line);
					bean.addNewQuantity(quantity);
					map_child_beans.put(item, bean);
				}
			}
		}
		if(parentLine_old != null) {
			TCComponentItem item = null;
			TCComponentItemRevision rev = null;
			final AIFComponentContext[] childs_old = parentLine_old.getChildren();
			for(int i=0,len=childs_old.length;i<len;i++) {
				final TCComponentBOMLine line = (TCComponentBOMLine)childs_old[i].getComponent();
				rev = line.getItemRevision();
				item = rev.getItem();
				// Reuses the bean from the new pass when the item is on both sides; unlike there,
				// setOldPartRev runs for every old line.
				BOMDifferenceBean bean = map_child_beans.get(item);
				oldPartRev = SAPUtil.getSAPPart(line,session);
				if(oldPartRev != null) {
					String bl_quantity = line.getProperty("bl_quantity");
					if(bl_quantity == null || bl_quantity.trim().length() == 0) {
						bl_quantity = "1";
					}
					double quantity = Double.parseDouble(bl_quantity)*parent_quantity_old;
					if(bean == null) {
						bean = new BOMDifferenceBean();
						bean.setItem(item);
						final String rev_object_type = rev.getType();
						bean.setRev_object_type(rev_object_type);
					}
					bean.setOldRev(rev);
					bean.setOldBOMLine(line);
					bean.setOldPartRev(oldPartRev);
					bean.addOldQuantity(quantity);
					map_child_beans.put(item, bean);
				}
			}
		}
		TCComponentItemRevision rev = null;
		String zt2_MaterialNo_Old = "";
		String object_desc_Old = "";
		String num_Old = "";
		String zt2_MaterialNo_New = "";
		String object_desc_New = "";
		String num_New = "";
		String zt2_MaterialNo_Parent = "";
		String object_desc_Parent = "";
		BOMCompareBean compareBean = null;
		// Rows for direct children name parentBean's stored material number and description as
		// their parent.
		zt2_MaterialNo_Parent = parentBean.getZt2_MaterialNo_Parent();
		object_desc_Parent = parentBean.getObject_desc_Parent();
		for(Map.Entry<TCComponentItem, BOMDifferenceBean> entry : map_child_beans.entrySet()) {
			final BOMDifferenceBean bean = entry.getValue();
			oldPartRev = bean.getOldPartRev();
			newPartRev = bean.getNewPartRev();
			System.out.println(bean.getItem() + " BOMDifferenceBean:"+bean);
			// Only on the old side means a deletion; the bean's parent fields are first set to
			// this child's own material, so if the code descends its children report it as their
			// parent.
			if(newPartRev == null && oldPartRev != null) {
				zt2_MaterialNo_Old = oldPartRev.getProperty("zt2_MaterialNo");//物料号
				object_desc_Old = oldPartRev.getProperty("object_desc");//描述
				// Quantities are printed with one decimal, e.g. 6 becomes "6.0".
				num_Old = String.format("%.1f", bean.getOldQuantity());
				bean.setParentPartRev(oldPartRev);
				bean.setZt2_MaterialNo_Parent(zt2_MaterialNo_Old);
				bean.setObject_desc_Parent(object_desc_Old);
				rev = bean.getOldRev();
				System.out.println("**物料删除**:"+rev);
				//判断为自制件继续深入，其余不深入
				if("ZT2_Design3DRevision".equals(bean.getRev_object_type())) {
					String zt2_Source = bean.getOldRev().getProperty("zt2_Source");
					// A line without children or with source "外购" gets a row and no descent; a
					// source that is neither "外购" nor "自制" on a line with children gets neither.
					if(bean.getOldBOMLine().getChildrenCount() == 0 || "外购".equals(zt2_Source)) {
						compareBean = new BOMCompareBean("物料删除",zt2_MaterialNo_Parent, object_desc_Parent, zt2_MaterialNo_Old, object_desc_Old, num_Old, "", "", "");
						beans.add(compareBean);
					}else if("自制".equals(zt2_Source)){
						// When isVirtual finds a process relation, the child gets its own row and
						// its subtree is compared with quantities restarting at 1 under it.
						if(isVirtual(rev)) {
							compareBean = new BOMCompareBean("物料删除",zt2_MaterialNo_Parent, object_desc_Parent, zt2_MaterialNo_Old, object_desc_Old, num_Old, "", "", "");
							beans.add(compareBean);
							// This bean was given no new BOM line, so the recursion walks only the
							// old side and reports the whole subtree as deletions.
							bomCompare_M006(bean,session,1,1,beans,false,isRepeat,item_compares,map_item_beans,map_childs,level+1);
						}else {
							bean.setParentPartRev(oldPartRev);
							bean.setZt2_MaterialNo_Parent(zt2_MaterialNo_Parent);
							bean.setObject_desc_Parent(object_desc_Parent);
							bomCompare_M006(bean,session,bean.getOldQuantity(),bean.getNewQuantity(),beans,false,isRepeat,item_compares,map_item_beans,map_childs,level+1);
						}
					}
				}else {
					compareBean = new BOMCompareBean("物料删除",zt2_MaterialNo_Parent, object_desc_Parent, zt2_MaterialNo_Old, object_desc_Old, num_Old, "", "", "");
					beans.add(compareBean);
					bomCompare_M006(bean,session,1,1,beans,isAddVis,isRepeat,item_compares,map_item_beans,map_childs,level+1);
				}
			}
			// Only on the new side means an addition, handled like a deletion but on the new
			// revision and line; here the process-linked branch passes isAddVis on instead of
			// false.
			if(newPartRev != null && oldPartRev == null) {
				zt2_MaterialNo_New = newPartRev.getProperty("zt2_MaterialNo");//物料号
				object_desc_New = newPartRev.getProperty("object_desc");//描述
				num_New = String.format("%.1f", bean.getNewQuantity());
				bean.setParentPartRev(newPartRev);
				bean.setZt2_MaterialNo_Parent(zt2_MaterialNo_New);
				bean.setObject_desc_Parent(object_desc_New);
				rev = bean.getNewRev();
				System.out.println("**物料新增**:"+rev);
				if("ZT2_Design3DRevision".equals(bean.getRev_object_type())) {
					String zt2_Source = bean.getNewRev().getProperty("zt2_Source");
					if(bean.getNewBOMLine().getChildrenCount() == 0 || "外购".equals(zt2_Source)) {
						compareBean = new BOMCompareBean("物料新增",zt2_MaterialNo_Parent, object_desc_Parent, "", "", "", zt2_MaterialNo_New, object_desc_New,num_New);
						beans.add(compareBean);
						System.out.println(bean.getItem()+"--新增--"+compareBean);
					}else if("自制".equals(zt2_Source)) {
						if(isVirtual(rev)) {
							compareBean = new BOMCompareBean("物料新增",zt2_MaterialNo_Parent, object_desc_Parent, "", "", "", zt2_MaterialNo_New, object_desc_New, num_New);
							beans.add(compareBean);
							bomCompare_M006(bean,session,1,1,beans,isAddVis,isRepeat,item_compares,map_item_beans,map_childs,level+1);
						}else {
							bean.setZt2_MaterialNo_Parent(zt2_MaterialNo_Parent);
							bean.setObject_desc_Parent(object_desc_Parent);
							bomCompare_M006(bean,session,bean.getOldQuantity(),bean.getNewQuantity(),beans,false,isRepeat,item_compares,map_item_beans,map_childs,level+1);
						}
					}
				}else {
					compareBean = new BOMCompareBean("物料新增",zt2_MaterialNo_Parent, object_desc_Parent, "", "", "", zt2_MaterialNo_New, object_desc_New, num_New);
					beans.add(compareBean);
					bomCompare_M006(bean,session,1,1,beans,isAddVis,isRepeat,item_compares,map_item_beans,map_childs,level+1);
				}
			}
			// On both sides; == compares references, so the SAP part counts as unchanged only when
			// getSAPPart returned the same object for both lines.
			if(newPartRev != null && oldPartRev != null) {
				zt2_MaterialNo_New = newPartRev.getProperty("zt2_MaterialNo");//物料号
				object_desc_New = newPartRev.getProperty("object_desc");//描述
				zt2_MaterialNo_Old = oldPartRev.getProperty("zt2_MaterialNo");//物料号
				object_desc_Old = oldPartRev.getProperty("object_desc");//描述
				compareBean = null;
				rev = bean.getNewRev();
				System.out.println("**物料修改**:"+rev);
				if(newPartRev == oldPartRev) {//相同物料只比较数量
					// Decrease: the row shows both full quantities, e.g. old 5 and new 2 give
					// "5.0" and "2.0".
					if(bean.getOldQuantity() > bean.getNewQuantity()) {
						System.out.println("物料数量变更-删除-"+bean.getItem());
						num_New = String.format("%.1f", bean.getNewQuantity());
						num_Old = String.format("%.1f", bean.getOldQuantity());
						compareBean = new BOMCompareBean("物料数量变更",zt2_MaterialNo_Parent, object_desc_Parent, zt2_MaterialNo_Old, object_desc_Old, num_Old, zt2_MaterialNo_New, object_desc_New, num_New);
					}
					// Increase is reported as an addition of the difference only, e.g. old 2 and
					// new 5 give "3.0"; equal quantities leave compareBean null, so no row, but
					// descent still happens.
					if(bean.getOldQuantity() < bean.getNewQuantity()) {
						System.out.println("物料数量变更-新增"+bean.getItem());
						num_New = String.format("%.1f", bean.getNewQuantity()-bean.getOldQuantity());
						num_Old = String.format("%.1f", bean.getOldQuantity());
						compareBean = new BOMCompareBean("物料新增",zt2_MaterialNo_Parent, object_desc_Parent, zt2_MaterialNo_Old, object_desc_New, num_Old, zt2_MaterialNo_New, object_desc_New, num_New);
					}
					// Same leaf and source rules as above, but the child count is read from the
					// new BOM line.
					if("ZT2_Design3DRevision".equals(bean.getRev_object_type())) {
						String zt2_Source = bean.getNewRev().getProperty("zt2_Source");
						if(bean.getNewBOMLine().getChildrenCount() == 0 || "外购".equals(zt2_Source)) {
							if(compareBean != null) {
								beans.add(compareBean);
								System.out.println(bean.getItem()+"--数量变化新增(实)--"+compareBean);
							}
						}else if("自制".equals(zt2_Source)) {
							if(isVirtual(rev)) {
								bean.setZt2_MaterialNo_Parent(zt2_MaterialNo_New);
								bean.setObject_desc_Parent(object_desc_New);
								if(compareBean != null) {
									beans.add(compareBean);
									System.out.println(bean.getItem()+"--数量变化新增(实)--"+compareBean);
								}
								bomCompare_M006(bean,session,1,1,beans,isAddVis,isRepeat,item_compares,map_item_beans,map_childs,level+1);
							}else {
								if(compareBean != null && isAddVis) {
									beans.add(compareBean);
									System.out.println(bean.getItem()+"--数量变化新增(虚)--"+compareBean);
								}
								bean.setZt2_MaterialNo_Parent(zt2_MaterialNo_Parent);
								bean.setObject_desc_Parent(object_desc_Parent);
								bomCompare_M006(bean,session,bean.getOldQuantity(),bean.getNewQuantity(),beans,false,isRepeat,item_compares,map_item_beans,map_childs,level+1);
							}
						}
					}else {
						if(compareBean != null) {
							beans.add(compareBean);
							System.out.println(bean.getItem()+"--数量变化新增(实)--"+compareBean);
						}
						bean.setZt2_MaterialNo_Parent(zt2_MaterialNo_New);
						bean.setObject_desc_Parent(object_desc_New);
						bomCompare_M006(bean,session,1,1,beans,isAddVis,isRepeat,item_compares,map_item_beans,map_childs,level+1);
					}
				}else if(newPartRev != oldPartRev){
					num_New = String.format("%.1f", bean.getNewQuantity());
					num_Old = String.format("%.1f", bean.getOldQuantity());
					compareBean = new BOMCompareBean("物料数量变更",zt2_MaterialNo_Parent, object_desc_Parent, zt2_MaterialNo_Old, object_desc_Old, num_Old, zt2_MaterialNo_New, object_desc_New, num_New);
					System.out.println("物料变更");
					if("ZT2_Design3DRevision".equals(bean.getRev_object_type())) {
						String zt2_Source = bean.getNewRev().getProperty("zt2_Source");
						if(bean.getNewBOMLine().getChildrenCount() == 0 || "外购".equals(zt2_Source)) {
							if(compareBean != null) {
								beans.add(compareBean);
								System.out.println(bean.getItem()+"--物料变更(实)--"+compareBean);
							}
						}else if("自制".equals(zt2_Source)) {
							if(isVirtual(rev)) {
								bean.setZt2_MaterialNo_Parent(zt2_MaterialNo_New);
								bean.setObject_desc_Parent(object_desc_New);
								if(compareBean != null) {
									beans.add(compareBean);
									System.out.println(bean.getItem()+"--物料变更(实)--"+compareBean);
								}
								bomCompare_M006(bean,session,1,1,beans,isAddVis,isRepeat,item_compares,map_item_beans,map_childs,level+1);
							}else {
								if(compareBean != null && isAddVis) {
									beans.add(compareBean);
									System.out.println(bean.getItem()+"--物料变更(虚)--"+compareBean);
								}
								bean.setZt2_MaterialNo_Parent(zt2_MaterialNo_Parent);
								bean.setObject_desc_Parent(object_desc_Parent);
								bomCompare_M006(bean,session,bean.getOldQuantity(),bean.getNewQuantity(),beans,false,isRepeat,item_compares,map_item_beans,map_childs,level+1);
							}
						}
					}else {
						if(compareBean != null) {
							System.out.println(bean.getItem()+"--物料变更(实)--"+compareBean);
							beans.add(compareBean);
						}
						bomCompare_M006(bean,session,1,1,beans,isAddVis,isRepeat,item_compares,map_item_beans,map_childs,level+1);
					}
				}
			}
		}
	}
}
