/*
 * Lets the user assign split-scheme revisions to each fixed-unit part of a selected project and
 * then writes that assignment back. The call order is initWin, then checkProject, then
 * getProgramm, then dis. checkProject finds the folders. getProgramm builds one DYTerminalBean per
 * fixed unit, reads its BOM and fills the dialog table. dis validates the edits, rewrites each
 * unit's BOM, renames changed units and redistributes factory-number relations across the schemes.
 * The dialog classes share state through name_proLists, proList and cc_list.
 */
package com.ixvedex.chint.sap2.sap_dycc;

import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.POIUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCAccessControlService;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentBOMWindowType;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DYTerminalAllocationController {
	private DYTerminalAllocationDialog dialog;
	private AbstractAIFApplication app;
	private TCSession session;
	private TCComponentFolder target_folder, ccp_folder;
	private TCComponent project;
	private TCComponentBOMWindow win;
	private TCComponentBOMWindowType bomWinType;
	/**
	 * Holds the latest revisions of the Part items in the finished-product folder. getProgramm
	 * matches factory-number references against this list, so it must be filled before fixed units
	 * are scanned.
	 */
	private List<TCComponentItemRevision> ccp_lists = new ArrayList<TCComponentItemRevision>(16);
	/**
	 * Holds one bean per fixed unit, sorted by unit material number. Bean i is shown in table row
	 * i, and dis relies on that pairing.
	 */
	private List<DYTerminalBean> gddy_beans = new ArrayList<DYTerminalBean>(64);
	/**
	 * The key is the scheme's object_name plus "-" plus its material number. For example, "拆分方案A"
	 * with "M1" gives "拆分方案A-M1".
	 */
	protected Map<String, TCComponentItemRevision> name_proLists = new HashMap<String, TCComponentItemRevision>();// 拆分方案
	protected List<TCComponentItemRevision> proList = new ArrayList<TCComponentItemRevision>();
	/**
	 * Maps each split-scheme revision to a program bean. readBOM records in it the unit revisions
	 * that already contain the scheme, and dis rejects a scheme held by more than one unit.
	 */
	protected Map<TCComponentItemRevision, DYCCProgramBean> cc_list = new HashMap<TCComponentItemRevision, DYCCProgramBean>();
	protected boolean isAllocation = false;

	public DYTerminalAllocationController(DYTerminalAllocationDialog dialog, AbstractAIFApplication app) {
		this.app = app;
		this.session = (TCSession) app.getSession();
		this.dialog = dialog;
	}

	/**
	 * Must run before getProgramm and dis, because both create BOM windows from this type.
	 */
	public void initWin() throws TCException {
		bomWinType = (TCComponentBOMWindowType) session.getTypeComponent("BOMWindow");
	}

	/**
	 * 
	 * @Title: checkProject @Description: 获取项目执行文件夹中的电气设计文件夹
	 */
	public boolean checkProject() throws Exception {
		// Stops with a message unless the application's current target is a ZT2_ProjectItem.
		InterfaceAIFComponent comp = app.getTargetComponent();
		if (comp == null) {
			MessageBox.post(dialog, "请选择项目对象", "", 2);
			return false;
		}
		if (!comp.getType().equals("ZT2_ProjectItem")) {
			MessageBox.post(dialog, "请选择项目对象", "", 2);
			return false;
		}
		project = (TCComponent) comp;
		TCComponentFolder mxzx_folder = KUtil.getXMZXFolderFromProject(project);
		if (mxzx_folder == null) {
			MessageBox.post(dialog, "未找到项目执行文件夹,请检查项目数据", "", 2);
			return false;
		}
		// May be null; getProgramm then leaves ccp_lists empty, so no bean gets a finished
		// product.
		ccp_folder = KUtil.getCCPFolderFromProject(project);
		AIFComponentContext[] children = mxzx_folder.getChildren();
		int len = children.length;
		for (int i = 0; i < len; i++) {
			System.out.println(i + "-->" + children[i].getComponent().getProperty("object_name"));
			// The first child whose name contains "电气设计" is taken and the rest are ignored.
			if (children[i].getComponent().getProperty("object_name").contains("电气设计")) {
				target_folder = (TCComponentFolder) children[i].getComponent();
				break;
			}
		}
		if (target_folder == null) {
			MessageBox.post(dialog, "未找到电气设计文件夹,请检查项目数据", "", 2);
			return false;
		}
		return true;

	}

	/**
	 * 
	 * @Title: getProgramm @Description: 获取项目固定单元与拆分方案
	 */
	public void getProgramm() throws Exception {
		// Collects finished products first, because the fixed-unit loop below looks up candidates
		// in ccp_lists.
		if (ccp_folder != null) {
			System.out.println("产成品文件夹不为空");
			AIFComponentContext[] children = ccp_folder.getChildren();
			int len = children.length;
			for (int i = 0; i < len; i++) {
				if (children[i].getComponent().getType().equals("Part")) {
					TCComponentItem item = (TCComponentItem) children[i].getComponent();
					TCComponentItemRevision rev = item.getLatestItemRevision();
					ccp_lists.add(rev);
				}
			}
		}
		AIFComponentContext[] children = target_folder.getChildren();
		int len = children.length;
		for (int i = 0; i < len; i++) {
			if (children[i].getComponent().getType().equals("Part")) {
				TCComponentItem item = (TCComponentItem) children[i].getComponent();
				TCComponentItemRevision rev = item.getLatestItemRevision();
				String object_name = rev.getProperty("object_name");
				// A child whose name contains "固定单元" becomes a fixed-unit bean; otherwise, if the
				// name contains "拆分方案", it is registered as a split scheme.
				if (object_name.contains("固定单元")) {
					TCComponentItemRevision gddy_rev = rev;
					TCComponent[] comps = rev.getRelatedComponents("ZT2_FactoryNumber");
					List<String> factoryIDs = new ArrayList<String>(8);
					List<TCComponent> factoryNos = new ArrayList<TCComponent>(8);
					String zt2_MaterialNo_gddy = rev.getProperty("zt2_MaterialNo");
					String object_name_gddy = rev.getProperty("object_name");
					// The name is kept twice: once as loaded and once as the editable current
					// value. dis renames the item only when the two differ.
					String object_name_gddy_current = rev.getProperty("object_name");
					String revision_id_gddy = rev.getProperty("item_revision_id");
					TCComponentItemRevision ccp = null;
					String zt2_MaterialNo = "";
					String zt2_Site = "";
					String zt2_TankNo = "";
					System.out.println("出厂编号个数:" + comps.length);
					if (comps != null && comps.length > 0) {
						int len2 = comps.length;
						for (int j = 0; j < len2; j++) {
							TCComponent factoryNo = comps[j];
							factoryNos.add(factoryNo);
							factoryIDs.add(factoryNo.getProperty("item_id"));
							// Only the first factory number that is referenced by a finished
							// product fixes ccp, site, material and tank number. Later factory
							// numbers are just collected.
							if (ccp == null) {
								AIFComponentContext[] refs = factoryNo.whereReferencedByTypeRelation(new String[] { "Part Revision" },
										new String[] { "ZT2_FactoryNumber" });
								int len3 = refs.length;
								for (int k = 0; k < len3; k++) {
									TCComponentItemRevision ref = (TCComponentItemRevision) refs[k].getComponent();
									if (ccp_lists.contains(ref)) {
										ccp = ref;
										zt2_Site = ccp.getProperty("zt2_Site");
										zt2_MaterialNo = ccp.getProperty("zt2_MaterialNo");
										zt2_TankNo = ccp.getProperty("zt2_TankNo");
										break;
									}

								}
							}
						}
					}
					DYTerminalBean bean = new DYTerminalBean(zt2_Site, zt2_TankNo, zt2_MaterialNo, ccp, gddy_rev, factoryIDs, factoryNos);
					bean.setZt2_MaterialNo_gddy(zt2_MaterialNo_gddy);
					bean.setObject_name_gddy(object_name_gddy);
					bean.setRevision_id_gddy(revision_id_gddy);
					bean.setObject_name_gddy_current(object_name_gddy_current);
					gddy_beans.add(bean);
				}else if (object_name.contains("拆分方案")) {
					String zt2_MaterialNo = rev.getProperty("zt2_MaterialNo");
					// Schemes with the same name and material number overwrite each other in this
					// map, but each revision is still added to proList.
					name_proLists.put(object_name + "-" + zt2_MaterialNo, rev);
					if (cc_list.containsKey(rev) == false) {
						DYCCProgramBean ccBean = new DYCCProgramBean();
						cc_list.put(rev, ccBean);
					}
					proList.add(rev);
				}
			}
		}
		// 对所有固定单元按照物料号进行排序
		Collections.sort(gddy_beans, new Comparator<DYTerminalBean>() {

			@Override
			public int compare(DYTerminalBean o1, DYTerminalBean o2) {
				return o1.getZt2_MaterialNo_gddy().compareTo(o2.getZt2_MaterialNo_gddy());
			}
		});

		int size = gddy_beans.size();
		// A single window is reused for every unit; setWindowTopLine switches it to each unit in
		// turn before readBOM runs.
		win = (TCComponentBOMWindow) bomWinType.create(null);
		win.lock();

		for (int i = 0; i < size; i++) {
			DYTerminalBean bean = gddy_beans.get(i);
			TCComponentItemRevision rev = bean.getGddy_rev();
			TCComponentBOMLine topLine = win.setWindowTopLine(rev.getItem(), rev, null, null);
			readBOM(topLine, bean);
			// The index is 1-based, so the first sorted unit is shown as row 1.
			bean.setIndex(i + 1);
			dialog.tm_part.addRow(bean.getRowData());
			if (!bean.isAllocation()) {
				isAllocation =  false;
			}
		}
		win.unlock();
		win.refresh();
		win.close();
		if (size == 0) {
			MessageBox.post(dialog, "项目中未找到固定单元对象", "", 2);
		}
	}

	/**
	 * 
	 * @Title: dis @Description: 方案分配
	 */
	public void dis() throws TCException {
		// Stops at the first failing check, with nothing written yet: first a scheme assigned to
		// several units, then a unit whose factory numbers are not fully allocated.
		List<TCComponentItemRevision> keys = new ArrayList<TCComponentItemRevision>(cc_list.keySet());
		StringBuffer buff = new StringBuffer();

		List<TCComponentItemRevision> adds = new ArrayList<TCComponentItemRevision>(16);
		List<TCComponentItemRevision> deletes = new ArrayList<TCComponentItemRevision>(16);
		// 验证拆分方案是否重复分配
		int len = keys.size();
		for (int i = 0; i < len; i++) {
			TCComponentItemRevision program = keys.get(i);
			List<TCComponentItemRevision> gddy_revs = cc_list.get(program).getGgdy_revs();
			if (gddy_revs.size() > 1) {
				buff.append(program + "-->" + gddy_revs + "\n");
			}
		}
		if (buff.toString().length() > 0) {
			MessageBox.post(dialog, "拆分方案重复分配:\n" + buff.toString(), "", 2);
			return;
		}
		// 验证所有出厂编号分配是否正确
		int cout = dialog.t_part.getRowCount();
		// Walks table row count but reads gddy_beans by the same index, so the table must not be
		// reordered or filtered.
		for (int i = 0; i < cout; i++) {
			DYTerminalBean bean = gddy_beans.get(i);
			List<TCComponent> factoryNos = bean.getFactoryNos();
			if (!bean.isAllocation()) {
				buff.append("第" + (i + 1) + "行出厂编号分配异常,已分配 " + bean.allocationNum + "/共" + factoryNos.size() + "个\n");
			}
		}
		if (buff.toString().length() > 0) {
			MessageBox.post(dialog, "出厂编号分配异常:\n" + buff.toString(), "", 2);
			return;
		}

		// 修改bom
		win = (TCComponentBOMWindow) bomWinType.create(null);
		win.lock();

		// Maps each scheme revision to the factory numbers it will receive; these are filled per
		// unit and applied after all BOMs are saved.
		Map<TCComponentItemRevision, List<TCComponent>> map_ccProgram_factorys = new HashMap<TCComponentItemRevision, List<TCComponent>>();
		try {

		for (int i = 0; i < cout; i++) {
			DYTerminalBean bean = gddy_beans.get(i);
			List<TCComponent> factoryNos = bean.getFactoryNos();
			List<TCComponentItemRevision> child_old = bean.getChild_old();
			List<TCComponentItemRevision> child_new = bean.getChild_new();
			// 判断被删除的和新增的子看
			adds.clear();
			deletes.clear();
			int len2 = child_old.size();
			for (int j = 0; j < len2; j++) {
				TCComponentItemRevision rev = child_old.get(j);
				if (!child_new.contains(rev)) {
					deletes.add(rev);
				}
			}
			int len21 = child_new.size();
			for (int j = 0; j < len21; j++) {
				TCComponentItemRevision rev = child_new.get(j);
				if (!child_old.contains(rev)) {
					if (adds.contains(rev) == false) {
						adds.add(rev);
					}
				}
			}
			Map<TCComponentItemRevision, Integer> map_num = bean.getCc_program_num();

			TCComponentItemRevision rev = bean.getGddy_rev();
			// The BOM is opened and saved only when the scheme set changed; quantity-only edits on
			// an unchanged set are not written here.
			if (adds.size() > 0 || deletes.size() > 0) {
				TCComponentBOMLine topLine = win.setWindowTopLine(rev.getItem(), rev, null, null);
				updateBOM(topLine, adds, deletes, map_num);

				win.save();
			}

			// Recording adds as existing children lets a repeated call treat them as unchanged.
			bean.getChild_old().addAll(adds);
			bean.getChild_new().addAll(adds);

			List<TCComponentItemRevision> programs = new ArrayList<TCComponentItemRevision>(map_num.keySet());
			List<TCComponent> factoryNos2 = new ArrayList<TCComponent>();
			factoryNos2.addAll(factoryNos);
			int len22 = programs.size();
			// 方案装出厂编号
			for (int j = 0; j < len22; j++) {
				TCComponentItemRevision program = programs.get(j);
				int num = map_num.get(program).intValue();
				// 获取需要装载的出厂编号
				int len_f = factoryNos2.size();
				List<TCComponent> factorys = new ArrayList<TCComponent>();
				// Takes num factory numbers from the end of the unit's remaining copy. For
				// example, with [F1,F2,F3,F4], scheme P1 with quantity 2 gets F4 and F3, and the
				// next scheme gets F2 and F1. The order depends on the map's key order.
				for (int k = len_f - 1; k > len_f - 1 - num; k--) {
					factorys.add(factoryNos2.get(k));
					factoryNos2.remove(k);
					map_ccProgram_factorys.put(program, factorys);
				}
			}

		}
		} finally {
			win.unlock();
			win.close();
		}
		// 修改固定单元的名称并重新装载方案的出厂编号
		try {
			// Bypass stays on for the renames and relation edits below and is switched off on both
			// the success and the failure path.
			KUtil.setByPass(true);

			for (int i = 0; i < cout; i++) {
				DYTerminalBean bean = gddy_beans.get(i);
				String gddyname = bean.getObject_name_gddy_current();
				// Renames the item and every one of its revisions so that all carry the edited
				// name.
				if (!bean.getObject_name_gddy().equals(gddyname)) {
					TCComponentItem item = bean.getGddy_rev().getItem();
					item.setProperty("object_name", gddyname);
					TCComponent[] revs_list = item.getRelatedComponents("revision_list");
					int len2 = revs_list.length;
					for (int j = 0; j < len2; j++) {
						revs_list[j].setProperty("object_name", gddyname);
					}
				}
			}

			// 清空所有方案的出厂编号
			int len1 = proList.size();
			for (int i = 0; i < len1; i++) {
				TCComponentItem item = proList.get(i).getItem();
				TCComponent[] revs_list = item.getRelatedComponents("revision_list");
				int len2 = revs_list.length;
				for (int j = 0; j < len2; j++) {
					TCComponentItemRevision program = (TCComponentItemRevision) revs_list[j];
					TCComponent[] comps = program.getRelatedComponents("ZT2_FactoryNumber");
					if (comps.length > 0) {
						program.cutOperation("ZT2_FactoryNumber", comps);
					}
				}
			}

			List<TCComponentItemRevision> revs = new ArrayList<TCComponentItemRevision>(map_ccProgram_factorys.keySet());
			int len2 = revs.size();
			for (int i = 0; i < len2; i++) {
				TCComponentItemRevision program = revs.get(i);
				List<TCComponent> factorys = map_ccProgram_factorys.get(program);
				System.out.println("拆分方案:" + program + ";出厂编号:" + factorys);
				// 按照id升序排序
				Collections.sort(factorys, new Comparator<TCComponent>() {

					@Override
					public int compare(TCComponent o1, TCComponent o2) {
						try {
							return o1.getProperty("item_id").compareTo(o2.getProperty("item_id"));
						} catch (TCException e) {
							e.printStackTrace();
						}
						return 0;
					}
				});

				TCComponentItem item = program.getItem();
				TCComponent[] revs_list = item.getRelatedComponents("revision_list");
				int len21 = revs_list.length;
				// Each revision of the scheme's item receives the same sorted list.
				for (int j = 0; j < len21; j++) {
					program = (TCComponentItemRevision) revs_list[j];
					program.add("ZT2_FactoryNumber", factorys);
				}
			}

			KUtil.setByPass(false);
			MessageBox.post(dialog, "方案分配结束", "", 2);
		} catch (Exception e) {
			KUtil.setByPass(false);
			e.printStackTrace();
			MessageBox.post(dialog, "方案分配失败:\n" + e.getMessage(), "", 1);
		}
	}

	/**
	 * Fills child_old with the distinct scheme revisions directly under the unit and registers the
	 * unit as their parent. It records summed quantities per scheme and copies child_old into
	 * child_new as the starting selection.
	 */
	private void readBOM(TCComponentBOMLine line, DYTerminalBean bean) throws TCException {
		List<TCComponentItemRevision> child_old = bean.getChild_old();
		TCComponentItemRevision parent = line.getItemRevision();
		
		AIFComponentContext[] children = line.getChildren();
		Map<TCComponentItemRevision, Integer> maps = new HashMap<TCComponentItemRevision, Integer>();
		 
		int len = children.length;
		for (int i = 0; i < len; i++) {
		 	TCComponentBOMLine childLine = (TCComponentBOMLine) children[i].getComponent();
			TCComponentItemRevision rev = childLine.getItemRevision();
		// Children that are not registered schemes are ignored entirely.
		if(proList.contains(rev)){	 
			if (!child_old.contains(rev)) {
				child_old.add(rev);
				if (cc_list.containsKey(rev)) {
					cc_list.get(rev).addParent(parent);
				}
			}
			int  num=POIUtil.getIntValue(childLine.getProperty("bl_quantity"));
			System.out.println(rev+";s数量："+num+";--"+childLine.getProperty("bl_quantity"));
			// Quantities of repeated lines for the same scheme add up. For example, lines of 1 and
			// 2 give 3.
			if (maps.containsKey(rev)) {
				num = num + maps.get(rev);
			}
			Integer in = new Integer(num);
			maps.put(rev, in);
		}
		}
		bean.setCc_program_num(maps);
		bean.setChild_old(child_old);
		bean.getChild_new().addAll(child_old);

	}

	/**
	 * First cuts the lines for deleted schemes and rewrites quantities on the kept scheme lines.
	 * It then appends the added schemes with fresh sequence numbers and quantities from map_num,
	 * saving and unlocking the top line.
	 */
	public void updateBOM(TCComponentBOMLine topLine, List<TCComponentItemRevision> adds, List<TCComponentItemRevision> deletes, Map<TCComponentItemRevision, Integer> map_num) throws TCException {
		AIFComponentContext[] children = topLine.getChildren();
		// Kept lines get their quantity reset only when something is deleted.
		if (deletes.size() > 0) {
			int len = children.length;
			for (int i = 0; i < len; i++) {
				TCComponentBOMLine childLine = (TCComponentBOMLine) children[i].getComponent();
				TCComponentItemRevision rev = childLine.getItemRevision();
				if (deletes.contains(rev)) {
					childLine.cut();
				} else {
					if (map_num.containsKey(rev)) {
						int num = map_num.get(rev);
						childLine.setProperty("bl_quantity", num + "");
					} 
				}
			}
			topLine.save();
			topLine.refresh();
		}

		// Sequence numbers continue after the existing children in steps of 10. For example, with
		// 3 children left the adds get 40, 50 and so on.
		int cout = (topLine.getChildrenCount() + 1) * 10;
		int len = adds.size();
		for (int i = 0; i < len; i++) {
			TCComponentItemRevision rev = adds.get(i);
			TCComponentBOMLine childLine = topLine.add(rev.getItem(), rev, null, false, "");
			childLine.setProperty("bl_sequence_no", cout + "");
			if (map_num.containsKey(rev)) {
				int num = map_num.get(rev);
				childLine.setProperty("bl_quantity", num + "");
			}
			cout = cout + 10;
			childLine.save();
			childLine.unlock();
		}
		topLine.save();
		topLine.unlock();

	}

	/**
	 * Builds revs in the same sorted order as keys, so revs.get(i) is the scheme named
	 * keys.get(i). The program dialog works on a single bean and the shared cc_list.
	 */
	public DYTerminalAllocationProgram getSelectDialog(DYTerminalBean bean) {
		System.out.println("name_proLists:" + name_proLists);
		List<String> keys = new ArrayList<String>(name_proLists.keySet());
		Collections.sort(keys);
		List<TCComponentItemRevision> revs = new ArrayList<TCComponentItemRevision>();
		int len = keys.size();
		for (int i = 0; i < len; i++) {
			revs.add(name_proLists.get(keys.get(i)));
		}
		return new DYTerminalAllocationProgram(dialog, revs, keys, bean, cc_list);
	}

	/**
	 * Uses the same sorted pairing as the single-bean variant, but for several beans at once, and
	 * does not pass cc_list.
	 */
	public DYProgramms getSelectDialog(List<DYTerminalBean> beans) {
		List<String> keys = new ArrayList<String>(name_proLists.keySet());
		Collections.sort(keys);
		List<TCComponentItemRevision> revs = new ArrayList<TCComponentItemRevision>();
		int len = keys.size();
		for (int i = 0; i < len; i++) {
			revs.add(name_proLists.get(keys.get(i)));
		}
		return new DYProgramms(dialog, revs, keys, beans, 1);
	}

	/**
	 * Asks the access-control service whether the session user holds WRITE privilege on the
	 * component.
	 */
	public boolean canWrite(TCComponent comp) throws Exception {
		TCAccessControlService accessService = session.getTCAccessControlService();
		TCComponentUser user = session.getUser();
		return accessService.checkUsersPrivilege(user, comp, "WRITE");
	}
}
