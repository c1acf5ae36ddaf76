/*
 * Assigns factory-number objects from a Teamcenter project to scheme part revisions through a
 * table dialog, and sends factory-number items to an external web service. checkProject stores the
 * selected project, checkProgramme collects the candidate scheme revisions, checkTargets builds
 * one row bean per Part in the project's CCP folder, and readPartInfo sorts those beans and fills
 * the table. The user then edits rows through setProgramm, getSelectDialog and changeBOMScheme.
 * distribution2 cuts the old scheme links, merges factory numbers per scheme, attaches them to
 * every revision of each scheme and writes quantities back to the parts and the table.
 * checkProject must run before checkTargets, because checkTargets reads projItem.
 */
package com.ixvedex.chint.sap2.sap_dycc;

import com.ixvedex.chint.sap2.sap.SAPProgrammarController;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.MyProgressBarCompent;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import plm.xi.com.chintelectric.DT_FACTORY_NUMBER_REQ;
import plm.xi.com.chintelectric.DT_FACTORY_NUMBER_REQBASEINFO;
import plm.xi.com.chintelectric.DT_FACTORY_NUMBER_REQITEMSITEM;
import plm.xi.com.chintelectric.DT_FACTORY_NUMBER_RSP;
import plm.xi.com.chintelectric.DT_FACTORY_NUMBER_RSPZTABLE_RETURN;
import plm.xi.com.chintelectric.SI_FACTORY_NUMBER_PLM_OUT_SYN;
import plm.xi.com.chintelectric.SI_FACTORY_NUMBER_PLM_OUT_SYNService;
import plm.xi.com.chintelectric.SI_FACTORY_NUMBER_PLM_OUT_SYNServiceLocator;

public class CCProgrammeController {

	private CCProgrammeDialog dialog;
	private AbstractAIFApplication app;
	/**
	 * Relation from the selected project to its top-level folders; checkProgramme searches these
	 * for the "项目执行" folder.
	 */
	public static final String REL_TARGET_FOLDER = "IMAN_reference";

	/**
	 * Relation that links both CCP part revisions and scheme revisions to factory-number objects;
	 * distribution2 adds factory numbers through the same relation name.
	 */
	public static final String REL_PART_FACTNO = "ZT2_FactoryNumber";
	public static final String TYPE_FACTNO = "ZT2_FactoryNo";

	public static final String FOLDER1 = "项目启动";
	public static final String FOLDER2 = "产成品";
	public static final String FOLDER3 = "项目执行";
	
	/**
	 * Names of the subfolders under "项目执行" that checkProgramme scans for scheme parts; a folder
	 * matching either name is scanned.
	 */
	private String[] folderName = { "结构设计", "电气设计" };

	public static final String TYPE_REV_PART = "Part Revision";
	public static final String TYPE_DESIGN = "ZT2_Design3DRevision";

	TCSession session;

	/**
	 * One bean per Part found by checkTargets; readPartInfo sorts this list and gives each bean a
	 * 1-based index that distribution2 uses to address table rows.
	 */
	protected List<DYCCProPartBean> partList = new ArrayList<DYCCProPartBean>();
	protected List<TCComponentItemRevision> proList = new ArrayList<>(); // 用于存放方案零组件,主要用于切断方案关系
	/**
	 * Key is the scheme's object_name plus "-" plus the item's zt2_MaterialNo. A duplicate key
	 * keeps only the last revision, while proList keeps every one.
	 */
	protected Map<String, TCComponentItemRevision> name_proLists = new HashMap<String, TCComponentItemRevision>();
	protected TCComponent projCon = null;
	protected TCComponent projItem = null;
	private String projID = "";
	private String wbs = "";

	/**
	 * Filled by checkTargets and read by changeBOMScheme. Keys are scheme revisions; if several
	 * parts reach the same scheme, the last put replaces the earlier list.
	 */
	private Map<TCComponentItemRevision, List<TCComponent>> map_program_FactoryNo = new HashMap<TCComponentItemRevision, List<TCComponent>>();
	/**
	 * LOV display-text-to-value map loaded in checkTargets; distribution2 uses it to turn a row's
	 * displayed BOM scheme into the stored value. If checkTargets has not run, the map is empty
	 * and the display text is written unchanged.
	 */
	private Map<String, String> map_zt2_BOMScheme = new HashMap<String, String>(4);

	public CCProgrammeController(CCProgrammeDialog dialog, AbstractAIFApplication app) {

		this.dialog = dialog;
		this.app = app;
		this.session = (TCSession) app.getSession();
	}
	
	/**
	 * Leaves dialog, app and session null, so instance methods that use them need the other
	 * constructor; the static sendFactoryNo does not need them.
	 */
	public CCProgrammeController() {
		super();
	}

	public void setProgramm(int row, int col, String programms) {

		// The row's bean sits in column 0. Its scheme list is replaced by at most one scheme,
		// looked up by the selected key. An empty or unknown key leaves the list empty, but the
		// cell still shows the text.
		DYCCProPartBean bean = (DYCCProPartBean) dialog.t_part.getValueAt(row, 0);
		bean.getPrograms().clear();
		if (!KUtil.isEmpty(programms)) {
			TCComponentItemRevision proc = name_proLists.get(programms);
			if (proc != null) {
				bean.addProgramm(proc);
			}
		}

		dialog.t_part.setValueAt(programms, row, col);
	}

	/*
	 * 校验对象是否是项目
	 */
	public boolean checkProject() throws TCException {
		// Returns true only for a target of type ZT2_ProjectItem; it also stores the project
		// number and WBS number. A null or non-TCComponent target returns false.
		InterfaceAIFComponent target = app.getTargetComponent();
		if (target != null && target instanceof TCComponent) {
			String type = target.getType();
			if (type.equals("ZT2_ProjectItem")) {
				projItem = (TCComponent) target;
				projID = projItem == null ? "" : projItem.getProperty("zt2_ProjectNo");
				wbs = projItem == null ? "" : projItem.getProperty("zt2_WBSNo");

				System.out.println("projID:" + projID + ";wbs:" + wbs);
			} else {
				return false;
			}
			return true;

		} else
			return false;
	}

	public boolean checkTargets(String actionInfo) throws Exception {
		// Depends on projItem set by checkProject; the LOV map loaded here is reused later by
		// distribution2.
		map_zt2_BOMScheme = KUtil.getLOVDisplay_value(session, "zt2_BOMScheme");

		// 获取项目下的CCP
		TCComponentFolder ccpFolder = KUtil.getCCPFolderFromProject(projItem);
		if (ccpFolder == null) {
			return false;
		}

		DYCCProPartBean bean = null;
		TCComponentItemRevision rev = null;
		TCComponent[] comps = null;

		List<String> partNames = new ArrayList<String>(8);

		AIFComponentContext[] contexts = null;

		// Maps an action code to the scheme name to look for; codes 001, 004 and 006 all look for
		// "固定单元". An unknown code leaves partNames empty, so no scheme matches and every bean gets
		// an empty quantity.
		switch (actionInfo) {
		case "001":
			partNames.add("固定单元");
			break;
		case "002":
			partNames.add("抽屉单元");
			break;
		case "003":
			partNames.add("低压柜壳体");
			break;
		case "004":
			partNames.add("固定单元");
			break;
		case "005":
			partNames.add("电源柜壳体");
			break;
		case "006":
			partNames.add("固定单元");
			break;
		case "007":
			partNames.add("终端柜壳体");
			break;
		}

		AIFComponentContext[] childs = ccpFolder.getChildren();

		String zt2_BOMScheme = "";
		String zt2_Quantity = "";

		int num = 0;
		int len = childs.length;
		for (int i = 0; i < len; i++) {

			// Only direct children of type "Part" become rows. num is reset per part, but
			// zt2_BOMScheme is not reset.
			if (childs[i].getComponent().getType().equals("Part")) {
				num = 0;
				rev = ((TCComponentItem) childs[i].getComponent()).getLatestItemRevision();
				String zt2_Site = rev.getProperty("zt2_Site");
				zt2_Site = KUtil.isEmpty(zt2_Site) ? "" : zt2_Site;
				String zt2_TankNo = rev.getProperty("zt2_TankNo");
				zt2_TankNo = KUtil.isEmpty(zt2_TankNo) ? "" : zt2_TankNo;
				String zt2_MaterialNo = rev.getProperty("zt2_MaterialNo");
				zt2_MaterialNo = KUtil.isEmpty(zt2_MaterialNo) ? "" : zt2_MaterialNo;
				zt2_Quantity = rev.getProperty("zt2_Quantity");
				zt2_Quantity = KUtil.isEmpty(zt2_Quantity) ? "1" : zt2_Quantity;
				// ----------------------------------------------------
				// 获取零件相关出厂号
				comps = rev.getRelatedComponents(REL_PART_FACTNO);

				bean = new DYCCProPartBean(rev, zt2_Site, zt2_TankNo, zt2_MaterialNo);
				bean.addFactory(comps);
				if (comps.length > 0) {
					// 获取出厂号相关联的固定单元,抽屉单元或 柜体的方案
					contexts = comps[0].whereReferencedByTypeRelation(new String[] { TYPE_REV_PART },
							new String[] { REL_PART_FACTNO });
					int len2 = contexts.length;
					// 零组件可能关联多个方案，这里逐一记录
					for (int j = 0; j < len2; j++) {
						if (KUtil.inArray(contexts[j].getComponent().getProperty("object_name"), partNames)) {
							TCComponentItemRevision program = (TCComponentItemRevision) contexts[j].getComponent(); // 找到方案
							// 读取方案的BOM方案
							zt2_BOMScheme = program.getTCProperty("zt2_BOMScheme").getDisplayableValue();

							TCComponent[] comps2 = program.getRelatedComponents(REL_PART_FACTNO);

							// 记录数量,默认计算第一个有效方案的数量，不予汇总
							if (num == 0) {
								num += comps2.length;
							}

							// Only a scheme that is its item's latest revision is linked to the
							// bean, but the factory-number map records every matched revision.
							if (program.getItem().getLatestItemRevision() == program) {
								bean.addProgramm((TCComponentItemRevision) contexts[j].getComponent()); // 增加关联方案
							}

							// 记录方案和出厂号
							List<TCComponent> factoryNos = new ArrayList<TCComponent>();
							factoryNos.addAll(Arrays.asList(comps2));
							map_program_FactoryNo.put(program, factoryNos);
						}
					}
				}

				System.out.println(rev + "--num:" + num);

				// Example: num 3 with scheme "单台" gives "1"; with any other scheme it gives "3";
				// num 0 gives "". For code 003 the scheme is forced to "汇总" and the quantity stays
				// num.
				zt2_Quantity = num == 0 ? "" : num + ""; // 出厂号数量

				if (actionInfo.equals("003")) { 		// 低压柜壳体固定为汇总，单台数量为1
					zt2_BOMScheme = "汇总";
				} else if (zt2_BOMScheme.equals("单台") && num > 0) {
					zt2_Quantity = "1";
				}

				System.out.println("zt2_Quantity:" + zt2_Quantity);
				bean.setZt2_BOMScheme(zt2_BOMScheme);
				bean.setZt2_Quantity(zt2_Quantity);
				bean.setZt2_Quantity(zt2_Quantity);

				partList.add(bean);

			}
		}

		// False when the CCP folder has no Part child. Beans from earlier calls stay in partList,
		// because it is never cleared.
		if (partList.size() == 0) {
			return false;
		}
		return true;
	}

	// 检查项目执行文件夹下是否存在对应方案
	public boolean checkProgramme(String actionInfo) throws Exception {

		String relationType = REL_TARGET_FOLDER;
		InterfaceAIFComponent target = app.getTargetComponent();
		if (target != null && target instanceof TCComponent) {
			System.out.println("检查对象：" + target);

			TCComponent comp = (TCComponent) target;

			// The first related folder whose name contains "项目执行" is used; the search stops there.
			TCComponent[] folders = comp.getRelatedComponents(relationType);
			if (folders == null || folders.length == 0) {
				return false;
			}
			TCComponent folder1 = null;
			for (int i = 0; i < folders.length; i++) {
				String fName = folders[i].getProperty("object_name");
				System.out.println(">> 找到子对象：" + fName);
				if (fName.contains("项目执行")) {
					folder1 = folders[i];
					break;
				}
			}

			if (folder1 == null) {
				System.out.println("未找到文件夹：" + "项目执行");
				return false;
			}

			System.out.println("检查文件夹：" + "项目执行");
			AIFComponentContext[] children = folder1.getChildren();
			if (children == null || children.length == 0) {
				return false;
			} else {
				
				List<String> partNames = new ArrayList<String>(8);
				
				switch (actionInfo) {
				case "001":
					partNames.add("固定单元");
					break;
				case "002":
					partNames.add("抽屉单元");
					break;
				case "003":
					partNames.add("低压柜壳体");
					break;
				case "004":
					partNames.add("固定单元");
					break;
				case "005":
					partNames.add("电源柜壳体");
					break;
				case "006":
					partNames.add("固定单元");
					break;
				case "007":
					partNames.add("终端柜壳体");
					break;
				}
				
				InterfaceAIFComponent c;
				String cName;
				TCComponentFolder targetFolder = null;
				List<TCComponentFolder> targetFolders = new ArrayList<TCComponentFolder>(4);
				for (int i = 0; i < children.length; i++) {
					c = children[i].getComponent();
					cName = c.getProperty("object_name");
					System.out.println(">> 找到子对象：" + cName);

					// A child counts only when its name is in folderName and it is a folder, so
					// items with those names are ignored.
					if (KUtil.inArray(cName, folderName) && c instanceof TCComponentFolder) {
						// 找到结构设计文件夹和电气设计文件夹
						targetFolder = (TCComponentFolder) c;
						targetFolders.add(targetFolder);
					}
				}
				
				if(targetFolders.size() == 0) {
					System.out.println("未找到文件夹：" + Arrays.toString(folderName));
					return false;
				}
				
				AIFComponentContext[] parts = null;
				int len = targetFolders.size();
				for(int j =0;j<len;j++) {
					System.out.println("检查文件夹：" + targetFolders.get(j));
					parts = targetFolders.get(j).getChildren();
					for(int i=0; i < parts.length; i++) {
						c = parts[i].getComponent();
						cName = c.getProperty("object_name");

						String cType = c.getType();
						// The material number is read from the item, not from its latest revision,
						// and forms the second half of the name_proLists key.
						String zt2_MaterialNo = c.getProperty("zt2_MaterialNo");

						System.out.println(">> 找到子对象：" + cName + "|" + cType);
						
						// Only Parts whose name equals the scheme name chosen by actionInfo are
						// kept, and the latest revision of each is stored.
						if (cType.equals("Part") && KUtil.inArray(cName, partNames)) {
							proList.add(((TCComponentItem) c).getLatestItemRevision()); // 找到方案
							// 只记录方案
							name_proLists.put(cName + "-" + zt2_MaterialNo, ((TCComponentItem) c).getLatestItemRevision());
						}
					}
				}
				

				System.out.println("proList:" + proList);
				// False when neither design folder holds a matching scheme, so the dialog has
				// nothing to offer.
				if (proList.size() == 0)
					return false;

			}

		} else
			return false;

		return true;

	}

	public DYProgramms getSelectDialog(DYCCProPartBean bean) {

		// Keys are sorted in natural String order, and revs is built in the same order, so index i
		// of revs matches key i in the selection dialog.
		List<String> keys = new ArrayList<String>(name_proLists.keySet());

		Collections.sort(keys);

		List<TCComponentItemRevision> revs = new ArrayList<TCComponentItemRevision>();
		int len = keys.size();
		for (int i = 0; i < len; i++) {
			revs.add(name_proLists.get(keys.get(i)));
		}

		return new DYProgramms(dialog, revs, keys, bean);

	}

	public DYProgramms getSelectDialog(List<DYCCProPartBean> beans) {

		// Same ordering as the single-bean overload; the dialog receives the whole list of beans,
		// so one choice can be applied to several rows.
		List<String> keys = new ArrayList<String>(name_proLists.keySet());

		Collections.sort(keys);

		List<TCComponentItemRevision> revs = new ArrayList<TCComponentItemRevision>();
		int len = keys.size();
		for (int i = 0; i < len; i++) {
			revs.add(name_proLists.get(keys.get(i)));
		}

		return new DYProgramms(dialog, revs, keys, beans);

	}

	public void changeBOMScheme(DYCCProPartBean bean, int row) {

		String zt2_Quantity = "";
		// For any scheme other than "单台", the quantity is the number of distinct factory numbers
		// across the bean's schemes. Example: scheme A {F1,F2} and scheme B {F2,F3} give "3".
		// Schemes missing from the map are skipped, and a total of zero gives "".
		if (!bean.getZt2_BOMScheme().equals("单台")) {
			List<TCComponentItemRevision> programs = bean.getPrograms();
			List<TCComponent> factoryNo = new ArrayList<>();
			List<TCComponent> factorys = new ArrayList<>();
			int len = programs.size();

			for (int i = 0; i < len; i++) {
				TCComponentItemRevision program = programs.get(i);
				factorys = map_program_FactoryNo.get(program);
				if (factorys == null) {
					continue;
				}

				int len2 = factorys.size();
				for (int j = 0; j < len2; j++) {
					// 去重
					if (!factoryNo.contains(factorys.get(j))) {
						factoryNo.add(factorys.get(j));
					}
				}
			}

			zt2_Quantity = factoryNo.size() > 0 ? factoryNo.size() + "" : zt2_Quantity;

		} else {
			zt2_Quantity = "1";
		}
		// 根据BOM方案更新数量
		bean.setZt2_Quantity(zt2_Quantity);
	}

	// 方案归集，将关联方案相同的零件合并
	public void programmIsIdentica(List<DYProgrammeBean> list /* 已经归集好的方案 */, DYCCProPartBean bean) {
		// Stays true until an existing group absorbs the bean; it then decides whether a new group
		// is created.
		boolean flag = true;
		int size = bean.getPrograms().size();
		int len = list.size();
		DYProgrammeBean programbean;
		for (int i = 0; i < len; i++) {
			programbean = list.get(i);
			// Two empty scheme lists count as the same group, so parts without schemes are merged
			// together.
			if (programbean.getProgrammer().size() == 0 && size == 0) {
				// 方案为空，合并
				flag = false;
				programbean.setRow(bean.getIndex());
				programbean.setZt2_BOMScheme(bean.getZt2_BOMScheme());
				programbean.addBean(bean);
				break;

			} else if (bean.getPrograms().containsAll(programbean.getProgrammer())
					&& programbean.getProgrammer().containsAll(bean.getPrograms())) {
				// 方案相同，合并
				flag = false;
				programbean.setRow(bean.getIndex());
				programbean.setZt2_BOMScheme(bean.getZt2_BOMScheme());
				programbean.addBean(bean);
				break;
			}
		}

		// 不存在相同方案
		if (flag) {
			DYProgrammeBean programbean2 = new DYProgrammeBean(bean.getPrograms(), bean.getIndex(),
					bean.getZt2_BOMScheme());
			programbean2.addBean(bean);
			list.add(programbean2);
		}

	}

	// 分配方式:
	/*
	 * 步骤：
	 * 1. 归集出方案相同的组合
	 * 2. 计算出个方案对应的出厂编号，分配方案
	 * 3. 将数量回写到零件上
	 */
	public void distribution2(boolean setSite, MyProgressBarCompent my) throws Exception {

		// An empty table throws before any link is cut or any property is written.
		int cnt = dialog.tm_part.getRowCount();
		if (cnt == 0) {
			throw new TCException("没有需要分配的方案");
		}

		session = (TCSession) app.getSession();

		Map<String, String> map = KUtil.getLOVDisplay_value(session, "zt2_BOMScheme"); // BOM方案的LOV显示值映射
		System.out.println("map:" + map);

		// -----------------------
		// 1. 准备阶段
		// -----------------------
		// 先将方案中零组件与方案关系进行切断
		int len = proList.size();
		// Cutting runs over every candidate scheme before any factory number is added, so the adds
		// in the loop below start from the state left by the cut.
		for (int i = 0; i < len; i++) {
			SAPProgrammarController.cutProgrammer(proList.get(i));
		}

		// 归集关联方案相同的零件
		List<DYProgrammeBean> bean_compare = new ArrayList<DYProgrammeBean>(); // 相同方案的合集

		Map<TCComponentItemRevision, List<TCComponent>> map_rev_factorys = new HashMap<TCComponentItemRevision, List<TCComponent>>();
		Map<TCComponentItemRevision, String> program_BOMScheme = new HashMap<TCComponentItemRevision, String>();

		for (int i = 0; i < cnt; i++) {
			DYCCProPartBean bean = (DYCCProPartBean) dialog.tm_part.getValueAt(i, 0);

			programmIsIdentica(bean_compare, bean);

			String zt2_BOMScheme = bean.getZt2_BOMScheme();
			String zt2_Quantity = "";

			List<TCComponent> factoryNos = bean.getFactoryNos();
			List<TCComponentItemRevision> programms = bean.getPrograms();

			// Converts the displayed BOM scheme to its stored LOV value; a text not in the map is
			// kept unchanged.
			if (map_zt2_BOMScheme.containsKey(zt2_BOMScheme)) {
				zt2_BOMScheme = map_zt2_BOMScheme.get(zt2_BOMScheme);
			}

			// Only rows with both schemes and factory numbers change anything. The CCP part's
			// stored quantity is the raw factory count, set before the "单台" override below.
			if (programms.size() > 0 && factoryNos.size() > 0) {

				zt2_Quantity = factoryNos.size() + "";
				bean.getCcp().setProperty("zt2_Quantity", zt2_Quantity);

				if (bean.getZt2_BOMScheme().equals("单台")) {
					zt2_Quantity = "1";
				}

				int len1 = programms.size();
				for (int j = 0; j < len1; j++) {
					TCComponentItemRevision program = programms.get(j);
					// Unions the factory numbers of every row that shares a scheme. Example: rows
					// with {F1,F2} and {F2,F3} on one scheme give {F1,F2,F3}.
					if (map_rev_factorys.containsKey(program)) {
						List<TCComponent> factorys = map_rev_factorys.get(program);
						int len3 = factoryNos.size();
						for (int k = 0; k < len3; k++) {
							if (!factorys.contains(factoryNos.get(k))) {
								factorys.add(factoryNos.get(k));
							}
						}
					} else {
						List<TCComponent> factorys = new ArrayList<TCComponent>();
						factorys.addAll(factoryNos);
						map_rev_factorys.put(program, factorys);

					}

					// 设置方案的BOM展开方式
					program.setProperty("zt2_BOMScheme", zt2_BOMScheme);
					program_BOMScheme.put(program, zt2_BOMScheme);
				}
			}

			bean.setZt2_Quantity(zt2_Quantity);
			// Tank number comes from column 2 and site from column 1. Blank cells leave the part's
			// existing values untouched.
			String tanko = dialog.tm_part.getValueAt(i, 2) == null ? "" : String.valueOf(dialog.tm_part.getValueAt(i, 2));
			String zt2_Site = dialog.tm_part.getValueAt(i, 1) == null ? "" : String.valueOf(dialog.tm_part.getValueAt(i, 1));

			if (!KUtil.isEmpty(tanko)) {
				KUtil.setProperty(bean.getCcp(), "zt2_TankNo", tanko);
				bean.setZt2_TankNo(tanko);
			}
			if (!KUtil.isEmpty(zt2_Site)) {
				KUtil.setProperty(bean.getCcp(), "zt2_Site", zt2_Site);
				bean.setZt2_Site(zt2_Site);
			}
		}
		// -----------------------------------------------------------------------

		// 开始分配
		/*
		 * 逻辑：根据不重复的方案关系维护出厂编号
		 * 这里需根据方案提取出对应的相关对象出厂编号集合
		 * 1. 按照方案进行分配出厂编号
		 * 2. 更新回零件的数量
		 */

		List<TCComponentItemRevision> revs = new ArrayList<TCComponentItemRevision>(map_rev_factorys.keySet());

		TCComponentItemRevision program;
		TCComponentItem item;
		int len1 = revs.size();
		for (int i = 0; i < len1; i++) {

			program = revs.get(i); // 方案版本

			my.setShowLabel("正在分配第" + (i + 1) + "/" + len1 + "个方案");

			List<TCComponent> factorys = map_rev_factorys.get(program);
			// Sorts by item_id in string order; if reading item_id fails, the pair is treated as
			// equal.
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

			item = program.getItem(); // 方案项目

			// Every revision of the scheme item, not only the one keyed here, receives the same
			// factory numbers and quantity.
			TCComponent[] revs_list = item.getRelatedComponents("revision_list");
			
			String zt2_Quantity = "";
			if (factorys.size() > 0) {
				// Compares the stored BOM scheme value with "单台": a match gives "1", otherwise the
				// merged count; an empty list leaves the quantity "".
				if (program_BOMScheme.get(program).equals("单台")) {
					zt2_Quantity = "1";
				} else {
					zt2_Quantity = factorys.size() + "";
				}
			}
			int len2 = revs_list.length;
			for (int j = 0; j < len2; j++) {
				System.out.println("方案:" + program + ";" + factorys);

				program = (TCComponentItemRevision) revs_list[j];
				program.add("ZT2_FactoryNumber", factorys);

				// 设置方案的数量
				program.setProperty("zt2_Quantity", zt2_Quantity);
			}
		}

		// -----------------------------------------------------------------------
		// 更新零件的数量：取第一个关联方案的出厂编号数量
		System.out.println("比较个数:" + bean_compare.size());
		DYProgrammeBean programmbean;
		List<TCComponentItemRevision> programms;
		String zt2_Quantity;
		List<DYCCProPartBean> beans;
		DYCCProPartBean bean;
		int len_progrpm;
		int len2 = bean_compare.size();
		// Each group's quantity is the merged factory count of its first scheme only. Groups
		// without schemes get "".
		for (int i = 0; i < len2; i++) {
			programmbean = bean_compare.get(i);
			programms = programmbean.getProgrammer();
			len_progrpm = programms.size();
			zt2_Quantity = "";
			String zt2_BOMScheme = programmbean.getZt2_BOMScheme();
			beans = programmbean.getList_beans();
			if (len_progrpm > 0) {
				List<TCComponent> factorys = map_rev_factorys.get(programms.get(0));
				zt2_Quantity = factorys != null && factorys.size() > 0 ? factorys.size() + "" : zt2_Quantity;
			}

			// 同一方案关联的零件设置相同的BOM方案和数量
			int len21 = beans.size();
			for (int j = 0; j < len21; j++) {
				bean = beans.get(j);
				bean.setZt2_BOMScheme(zt2_BOMScheme);
				System.out.println(j + "--第" + bean.getIndex() + "行;zt2_BOMScheme:" + zt2_BOMScheme + ";zt2_Quantity:"
						+ zt2_Quantity);
				// Bean indexes start at 1 (set in readPartInfo), hence the minus one; columns 6
				// and 7 hold the BOM scheme and the quantity.
				dialog.t_part.setValueAt(zt2_BOMScheme, bean.getIndex() - 1, 6);
				dialog.t_part.setValueAt(zt2_Quantity, bean.getIndex() - 1, 7);
			}
		}

	}

	public void readPartInfo() throws Exception {

		// Sorts by material number; a null material number in a bean would make compareTo throw,
		// and checkTargets stores "" instead of null.
		Collections.sort(partList, new Comparator<DYCCProPartBean>() {

			@Override
			public int compare(DYCCProPartBean o1, DYCCProPartBean o2) {
				// 按照物料编号排序
				return o1.getZt2_MaterialNo().compareTo(o2.getZt2_MaterialNo());
			}
		});

		for (int i = 0; i < partList.size(); i++) {

			// Indexes are 1-based and follow the sorted order, so the table rows and bean indexes
			// stay aligned for distribution2.
			partList.get(i).setIndex(i + 1); // 行号
			dialog.tm_part.addRow(partList.get(i).getRowData()); // 用于显示
		}

		System.out.println("显示面板");
		dialog.t_part.revalidate();
		dialog.t_part.repaint();
	}

	// 发送SAP出厂编号数据
	public static void sendFactoryNo(DT_FACTORY_NUMBER_REQITEMSITEM[] items) throws Exception {

		// An empty array returns before any service call is made.
		if (items.length == 0) {
			System.out.println("没有可发送的出厂编号信息");
			return;
		}
		for (int i = 0; i < items.length; i++) {
			System.out.println("Factory:" + items[i]);
		}

		// The generated locator supplies the HTTP port stub; the request wraps a fixed trace id
		// and all items in a single call.
		SI_FACTORY_NUMBER_PLM_OUT_SYNService services = new SI_FACTORY_NUMBER_PLM_OUT_SYNServiceLocator();
		SI_FACTORY_NUMBER_PLM_OUT_SYN stub = services.getHTTP_Port();
		String REQ_TRACE_ID = "123456";
		DT_FACTORY_NUMBER_REQBASEINFO baseInfo = new DT_FACTORY_NUMBER_REQBASEINFO(REQ_TRACE_ID);
		DT_FACTORY_NUMBER_REQ req = new DT_FACTORY_NUMBER_REQ(baseInfo, items);

		DT_FACTORY_NUMBER_RSP resp = stub.SI_FACTORY_NUMBER_PLM_OUT_SYN(req);
		// 打印输出返回信息

		printResp(resp);
	}

	// 打印输出返回信息
	private static void printResp(DT_FACTORY_NUMBER_RSP resp) throws Exception {

		// A null response or a null return table ends quietly, without throwing.
		if (resp == null) {
			System.out.println("DT_BOM_PLM_RSP为null");
			return;
		}
		System.out.println("打印返回信息...");
		System.out.println("----------------------------------------------");

		DT_FACTORY_NUMBER_RSPZTABLE_RETURN[] zTables = resp.getZTABLE_RETURN();
		if (zTables == null)
			return;
		System.out.println("zlength:" + zTables.length);

		StringBuilder errMsg = new StringBuilder();
		DT_FACTORY_NUMBER_RSPZTABLE_RETURN z;

		if (zTables != null) {
			for (int i = 0; i < zTables.length; i++) {
				z = zTables[i];
				System.out.println(z.getSERNR() + "|" + z.getTYPE() + "|" + z.getMESSAGE());
				// 收集错误信息，结束后统一抛出
				if ("E".equalsIgnoreCase(z.getTYPE())) {
					errMsg.append("\n: " + z.getMESSAGE());
				}
			}
		}
		System.out.println("----------------------------------------------");
		System.out.println("打印结束");

		if (errMsg.length() > 0) {
			throw new Exception(errMsg.toString());
		}
	}

}
