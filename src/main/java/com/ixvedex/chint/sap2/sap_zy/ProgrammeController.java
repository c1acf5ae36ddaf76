/*
 * Backs a dialog that links programme parts to factory numbers on the selected project item and
 * sends factory-number data to a SAP web service. checkProject caches the project number and WBS.
 * checkProgramme walks the execution folder and fills proList and name_proLists. checkTargets
 * walks the product folder and fills partList, tagging each bean with the partName that
 * checkProgramme chose, so it stays empty unless checkProgramme ran first. readPartInfo copies
 * partList into the dialog table, and distribution reads the edited table back to write properties
 * and re-link programmes.
 */
package com.ixvedex.chint.sap2.sap_zy;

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

public class ProgrammeController {

	private ProgrammeDialog dialog;
	private AbstractAIFApplication app;
	/**
	 * Relation followed from the target item to its top-level folders in both folder walks.
	 */
	public static final String REL_TARGET_FOLDER = "IMAN_reference";

	/**
	 * Relation from a part revision to a factory number, used to find existing programme links
	 * before they are cut.
	 */
	public static final String REL_PART_FACTNO = "ZT2_FactoryNumber";

	public static final String TYPE_FACTNO = "ZT2_FactoryNo";

	public static final String FOLDER1 = "项目启动";
	public static final String FOLDER2 = "产成品";
	public static final String FOLDER3 = "项目执行";

	/**
	 * FOLDER_NAME and PART_NAME are parallel arrays indexed by action code, so "002" selects index
	 * 1 from both.
	 */
	public static String[] FOLDER_NAME = { "一次设计", "二次设计", "结构设计" };
	public static String[] PART_NAME = { "一次规范书", "二次规范书", "结构方案" };

	/**
	 * Both stay empty until checkProgramme matches an action code, and keep their last values for
	 * later calls.
	 */
	private String folderName = "";
	private String partName = "";

	public static final String TYPE_REV_PART = "Part Revision"; // 部件修订

	public static final String TYPE_DESIGN = "ZT2_Design3DRevision";

	TCSession session;
	/**
	 * Rows for the part table; checkTargets appends without clearing, so a second call duplicates
	 * rows.
	 */
	protected List<ProPartBean> partList = new ArrayList<ProPartBean>();

	/**
	 * Latest revisions of the programme parts found by checkProgramme; distribution only cuts
	 * links whose revision is in this list.
	 */
	protected List<TCComponentItemRevision> proList = new ArrayList<TCComponentItemRevision>();

	// 项目成果物
	protected TCComponent projCon = null;
	protected TCComponent projItem = null;
	private String projID = "";
	private String wbs = "";

	private static String TYPE_PROJECTCON = "ZT2_ProjectCon";

	/**
	 * Keyed by object name plus "-" plus material number (name "X", material "M1" gives "X-M1"); a
	 * later part with the same key overwrites the earlier one.
	 */
	protected Map<String, TCComponentItemRevision> name_proLists = new HashMap<String, TCComponentItemRevision>();

	public ProgrammeController(ProgrammeDialog programmeDialog, AbstractAIFApplication app) {
		dialog = programmeDialog;
		this.app = app;
	}

	/**
	 * Writes through the visible table using view coordinates, while distribution reads the model
	 * tm_part.
	 */
	public void setProgramm(int row, int col, String value) {
		dialog.t_part.setValueAt(value, row, col);
	}

	/**
	 * Returns true only for a target of type ZT2_ProjectItem, and caches its project number and
	 * WBS number for later use.
	 */
	public boolean checkProject() throws TCException {
		InterfaceAIFComponent target = app.getTargetComponent();
		if (target != null && target instanceof TCComponent) {
			String type = target.getType();
			if (type.equals("ZT2_ProjectItem")) {
				this.projItem = (TCComponent) target;
				projID = (projItem == null) ? "" : projItem.getProperty("zt2_ProjectNo");
				wbs = (projItem == null) ? "" : projItem.getProperty("zt2_WBSNo");
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Follows target, then the first reference folder whose name contains FOLDER1, then its first
	 * child folder containing FOLDER2, then that folder's children; an empty or missing level
	 * returns false.
	 */
	public boolean checkTargets() throws Exception {

		InterfaceAIFComponent target = app.getTargetComponent();
		if (target != null && target instanceof TCComponent) {
			System.out.println("检查对象：" + target);
			TCComponent comp = (TCComponent) target;

			// 查找文件夹：项目启动
			TCComponent[] folders = comp.getRelatedComponents(REL_TARGET_FOLDER);
			if (folders == null || folders.length == 0) {
				return false;
			}
			TCComponent folder1 = null;
			for (int i = 0; i < folders.length; i++) {
				String fName = folders[i].getProperty("object_name");
				System.out.println(">> 找到子对象：" + fName);
				if (fName.contains(FOLDER1)) {
					folder1 = folders[i];
					break;
				}
			}
			if (folder1 == null) {
				System.out.println("未找到文件夹：" + FOLDER1);
				return false;
			}
			System.out.println("检查文件夹：" + FOLDER1);

			// 查找文件夹：产成品
			AIFComponentContext[] children = folder1.getChildren();
			if (children == null || children.length == 0) {
				return false;
			}

			TCComponentFolder targetFolder = null;
			for (int i = 0; i < children.length; i++) {
				InterfaceAIFComponent c = children[i].getComponent();
				String fName = c.getProperty("object_name");
				System.out.println(">> 找到子对象：" + fName);
				if (fName.contains(FOLDER2)) {
					if (c instanceof TCComponentFolder) {
						targetFolder = (TCComponentFolder) c;
						break;
					}
				}
			}
			if (targetFolder == null) {
				System.out.println("未找到文件夹：" + FOLDER2);
				return false;
			}

			// 遍历产成品对象
			AIFComponentContext[] parts = targetFolder.getChildren();
			System.out.println("检查文件夹：" + FOLDER2);
			if (parts == null || parts.length == 0) {
				return false;
			}
			for (int i = 0; i < parts.length; i++) {
				InterfaceAIFComponent c = parts[i].getComponent();
				String cName = c.getProperty("object_name");
				String cType = c.getType();
				System.out.println(">> 找到子对象：" + cName + "|" + cType);

				if (TYPE_REV_PART.equals(cType)) {
					// The sequence number is 1-based, so the third bean added gets 3.
					partList.add(new ProPartBean((TCComponentItemRevision) c, partList.size() + 1, partName));
				} else if (cType.equals("Part")) {
					// A Part item is represented by its latest revision.
					TCComponentItemRevision pRev = ((TCComponentItem) c).getLatestItemRevision();
					partList.add(new ProPartBean(pRev, partList.size() + 1, partName));
				}
			}

			if (partList.size() == 0) {
				return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * Same walk as checkTargets but through FOLDER3, with actionInfo choosing the design folder
	 * and the part-name filter.
	 */
	public boolean checkProgramme(String actionInfo) throws Exception {

		InterfaceAIFComponent target = app.getTargetComponent();
		if (target != null && target instanceof TCComponent) {
			System.out.println("检查对象：" + target);
			TCComponent comp = (TCComponent) target;

			// 查找文件夹：项目执行
			TCComponent[] folders = comp.getRelatedComponents(REL_TARGET_FOLDER);
			if (folders == null || folders.length == 0) {
				return false;
			}
			TCComponent folder1 = null;
			for (int i = 0; i < folders.length; i++) {
				String fName = folders[i].getProperty("object_name");
				System.out.println(">> 找到子对象：" + fName);
				if (fName.contains(FOLDER3)) {
					folder1 = folders[i];
					break;
				}
			}
			if (folder1 == null) {
				System.out.println("未找到文件夹：" + FOLDER3);
				return false;
			}
			System.out.println("检查文件夹：" + FOLDER3);

			// 设计文件夹
			AIFComponentContext[] children = folder1.getChildren();
			if (children == null || children.length == 0) {
				return false;
			}

			// An unknown code leaves folderName as before; if it is still "", contains("") is
			// true, so the first child folder matches.
			if (actionInfo.equals("001")) {
				folderName = FOLDER_NAME[0];
				partName = PART_NAME[0];
			} else if (actionInfo.equals("002")) {
				folderName = FOLDER_NAME[1];
				partName = PART_NAME[1];
			} else if (actionInfo.equals("003")) {
				folderName = FOLDER_NAME[2];
				partName = PART_NAME[2];
			}

			TCComponentFolder targetFolder = null;
			for (int i = 0; i < children.length; i++) {
				InterfaceAIFComponent c = children[i].getComponent();
				String fName = c.getProperty("object_name");
				System.out.println(">> 找到子对象：" + fName);
				if (fName.contains(folderName)) {
					if (c instanceof TCComponentFolder) {
						targetFolder = (TCComponentFolder) c;
						break;
					}
				}
			}
			if (targetFolder == null) {
				System.out.println("未找到文件夹：" + folderName);
				return false;
			}

			// 遍历项目执行的对象
			AIFComponentContext[] parts = targetFolder.getChildren();
			System.out.println("检查文件夹：" + folderName);
			if (parts == null || parts.length == 0) {
				return false;
			}
			for (int i = 0; i < parts.length; i++) {
				InterfaceAIFComponent c = parts[i].getComponent();
				String cName = c.getProperty("object_name");
				String cType = c.getType();
				String zt2_MaterialNo = c.getProperty("zt2_MaterialNo");
				System.out.println(">> 找到子对象：" + cName + "|" + cType);
				// indexOf with an empty partName returns 0, so every Part would pass this filter.
				if (cType.equals("Part") && cName.indexOf(this.partName) != -1) {
					proList.add(((TCComponentItem) c).getLatestItemRevision());
					name_proLists.put(cName + "-" + zt2_MaterialNo, ((TCComponentItem) c).getLatestItemRevision());
				}
			}

			if (proList.size() == 0) {
				return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * 分配
	 * 
	 * @param setSite
	 *            是否设置安装地点
	 * @param my
	 * @throws TCException
	 */
	public void distribution(boolean setSite, MyProgressBarCompent my) throws TCException {
		// An empty table is rejected before any link is cut.
		int cnt = dialog.tm_part.getRowCount();
		if (cnt == 0) {
			throw new TCException("没有需要分配的方案");
		}

		StringBuilder errMsg = new StringBuilder();
		// 先清除
		for (int i = 0; i < cnt; i++) {
			ProPartBean bean = (ProPartBean) dialog.tm_part.getValueAt(i, 0);
			TCComponentItem factoryNo = (TCComponentItem) bean.getFactoryNo();
			if (factoryNo != null) {
				// Finds Part Revisions pointing at this factory number through ZT2_FactoryNumber.
				AIFComponentContext[] refs = factoryNo.whereReferencedByTypeRelation(
						new String[] { TYPE_REV_PART }, new String[] { REL_PART_FACTNO });
				// Links to revisions outside proList are left alone.
				for (AIFComponentContext con : refs) {
					if (proList.contains(con.getComponent())) {
						SAPProgrammarController.cutProgrammer((TCComponentItemRevision) con.getComponent());
					}
				}
			}
		}

		// 再分配
		for (int i = 0; i < cnt; i++) {
			my.setShowLabel("正在分配第" + (i + 1) + "/" + cnt + "个方案");
			ProPartBean bean = (ProPartBean) dialog.tm_part.getValueAt(i, 0);
			// Column 2 holds the tank number, column 1 the site and column 5 the chosen programme
			// key, and column 0 holds the bean itself.
			String tanko = String.valueOf(dialog.tm_part.getValueAt(i, 2));

			try {
				if (!KUtil.isEmpty(tanko)) {
					KUtil.setProperty(bean.getPartRev(), "zt2_TankNo", tanko);
					bean.setZt2_TankNo(tanko);
				}
			} catch (Exception e) {
				e.printStackTrace();
				errMsg.append("\n第" + (i + 1) + "行 zt2_TankNo: " + e.getMessage());
			}
			// 安装地点
			if (setSite) {
				String zt2_Site = String.valueOf(dialog.tm_part.getValueAt(i, 1));
				try {
					if (!KUtil.isEmpty(zt2_Site)) {
						KUtil.setProperty(bean.getPartRev(), "zt2_Site", zt2_Site);
						bean.setZt2_Site(zt2_Site);
					}
				} catch (Exception e) {
					e.printStackTrace();
					errMsg.append("\n第" + (i + 1) + "行 zt2_Site: " + e.getMessage());
				}
			}

			String val = (String) dialog.tm_part.getValueAt(i, 5);
			TCComponentItem factoryNo = (TCComponentItem) bean.getFactoryNo();

			// With no selection the factory number stays unlinked after the clearing pass.
			if (KUtil.isEmpty(val)) {
				bean.getPartRev();

			} else {
				// A key not found in name_proLists skips linking for this row without an error.
				Object obj = name_proLists.get(val);
				if (obj instanceof TCComponentItemRevision) {
					TCComponentItemRevision comp = (TCComponentItemRevision) obj;
					SAPProgrammarController.disProgrammer(comp, bean.getFactoryNo());
				}
			}
		}

		if (errMsg.length() > 0) {
			throw new TCException(errMsg.toString());
		}
	}

	/**
	 * Appends one table row per partList entry, so it must follow checkTargets, then revalidates
	 * and repaints so the rows show.
	 */
	public void readPartInfo() throws Exception {
		TCComponent[] strs = new TCComponent[proList.size() + 1];
		strs[0] = null;
		for (int i = 0; i < proList.size(); i++) {
			strs[i + 1] = proList.get(i);
		}
		for (int i = 0; i < partList.size(); i++) {
			Object[] objs = partList.get(i).getZYRowData();

			dialog.tm_part.addRow(objs);

		}

		System.out.println("显示面板");
		dialog.t_part.revalidate();
		dialog.t_part.repaint();
	}

	/**
	 * 发送出厂编号信息
	 * 
	 * @param items
	 * @throws Exception
	 */
	public static void sendFactoryNo(DT_FACTORY_NUMBER_REQITEMSITEM[] items) throws Exception {

		if (items.length == 0) {
			System.out.println("没有可发送的出厂编号信息");
			return;
		}
		for (int i = 0; i < items.length; i++) {
			System.out.println("Factory:" + items[i]);
		}

		// Each call builds a new locator and port, then sends all items in one synchronous
		// request.
		SI_FACTORY_NUMBER_PLM_OUT_SYNService services = new SI_FACTORY_NUMBER_PLM_OUT_SYNServiceLocator();// 创建service类
		SI_FACTORY_NUMBER_PLM_OUT_SYN stub = services.getHTTP_Port();// 获取服务类中的Interface


		String REQ_TRACE_ID = "123456";// 目前使用固定值
		DT_FACTORY_NUMBER_REQBASEINFO baseInfo = new DT_FACTORY_NUMBER_REQBASEINFO(REQ_TRACE_ID);

		DT_FACTORY_NUMBER_REQ req = new DT_FACTORY_NUMBER_REQ(baseInfo, items);

		// Errors reported in the response surface through printResp as an exception to the caller.
		DT_FACTORY_NUMBER_RSP resp = stub.SI_FACTORY_NUMBER_PLM_OUT_SYN(req);
		// 打印方法
		printResp(resp);

	}

	/**
	 * 打印方法
	 * 
	 * @param resp
	 * @throws Exception
	 */
	private static void printResp(DT_FACTORY_NUMBER_RSP resp) throws Exception {
		if (resp == null) {
			System.out.println("DT_BOM_PLM_RSP为null");
			return;
		}
		System.out.println("打印返回信息...");
		System.out.println("----------------------------------------------");

		DT_FACTORY_NUMBER_RSPZTABLE_RETURN[] zTables = resp.getZTABLE_RETURN();
		if (zTables == null) {
			return;
		}
		System.out.println("zlength:" + zTables.length);

		StringBuilder errMsg = new StringBuilder();
		if (zTables != null) {
			for (int i = 0; i < zTables.length; i++) {
				DT_FACTORY_NUMBER_RSPZTABLE_RETURN z = zTables[i];

				System.out.println(z.getSERNR() + "|" + z.getTYPE() + "|" + z.getMESSAGE());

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
