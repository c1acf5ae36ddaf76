/*
 * Collects the finished products of a project from its folders and lists them in the dialog's
 * table. For the checked products it sends BOMs, process routes and factory numbers to remote web
 * services, then writes the outcome back as each revision's zt2_SapState. checkTargets fills
 * partList and the project fields, getSapState resolves the status value, readPartInfo fills the
 * table, and sendToSap2 drives a run. A run validates routes with checkProecss, sends factory
 * numbers in one batch, sends plain products through sendRev, and sends composite products as
 * scheme BOMs read by readSchemes under a header built by readBomInfo. Every send writes a text
 * log that is attached as a dataset to the revision it concerns. sendToSAP and the
 * readInfo2/readBOM2/recurSAP3 chain, with its readInfo/readBOM/recurSAP2 twin, turn a BOM window
 * into request records, skipping or flattening lines by type, source, status and process presence.
 */
package com.ixvedex.chint.sap2.sap_gy;

import com.ixvedex.chint.sap2.sap.SAPPushBOMBean;
import com.ixvedex.chint.sap2.sap.YCLMaterialBean;
import com.ixvedex.chint.sap2.sap_zy.SAPZYDialogController;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.MyProgressBarCompent;
import com.ixvedex.chint.sap2.util.POIUtil;
import com.ixvedex.chint.sap2.util.SAPMessageUtil;
import com.ixvedex.chint.sap2.util.SAPUtil;
import com.ixvedex.chint.sap2.util.TXTUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.ListOfValuesInfo;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentBOMWindowType;
import com.teamcenter.rac.kernel.TCComponentContextList;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentListOfValues;
import com.teamcenter.rac.kernel.TCComponentMEProcessRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import javax.swing.tree.DefaultMutableTreeNode;

import plm.xi.com.chintelectric.DT_BOM_PLM_REQ;
import plm.xi.com.chintelectric.DT_BOM_PLM_REQBASEINFO;
import plm.xi.com.chintelectric.DT_BOM_PLM_REQLIST;
import plm.xi.com.chintelectric.DT_BOM_PLM_REQLISTHEAD;
import plm.xi.com.chintelectric.DT_BOM_PLM_REQLISTITEMSITEM;
import plm.xi.com.chintelectric.DT_BOM_PLM_RSP;
import plm.xi.com.chintelectric.DT_FACTORY_NUMBER_REQ;
import plm.xi.com.chintelectric.DT_FACTORY_NUMBER_REQBASEINFO;
import plm.xi.com.chintelectric.DT_FACTORY_NUMBER_REQITEMSITEM;
import plm.xi.com.chintelectric.DT_FACTORY_NUMBER_RSP;
import plm.xi.com.chintelectric.DT_PROCESSROUTE_S4_REQ;
import plm.xi.com.chintelectric.DT_PROCESSROUTE_S4_REQBASEINFO;
import plm.xi.com.chintelectric.DT_PROCESSROUTE_S4_REQLIST;
import plm.xi.com.chintelectric.DT_PROCESSROUTE_S4_REQLISTITEMSITEM;
import plm.xi.com.chintelectric.DT_PROCESSROUTE_S4_REQLISTITEMSITEMSUBITEMSSUBITEM;
import plm.xi.com.chintelectric.DT_PROCESSROUTE_S4_RSP;
import plm.xi.com.chintelectric.SI_BOM_PLM_OUT_SYN;
import plm.xi.com.chintelectric.SI_BOM_PLM_OUT_SYNService;
import plm.xi.com.chintelectric.SI_BOM_PLM_OUT_SYNServiceLocator;
import plm.xi.com.chintelectric.SI_FACTORY_NUMBER_PLM_OUT_SYN;
import plm.xi.com.chintelectric.SI_FACTORY_NUMBER_PLM_OUT_SYNService;
import plm.xi.com.chintelectric.SI_FACTORY_NUMBER_PLM_OUT_SYNServiceLocator;
import plm.xi.com.chintelectric.SI_PROCESSROUTE_PLM_OUT_SYN;
import plm.xi.com.chintelectric.SI_PROCESSROUTE_PLM_OUT_SYNService;
import plm.xi.com.chintelectric.SI_PROCESSROUTE_PLM_OUT_SYNServiceLocator;

/**
 * Most fields are scratch space that one method fills and another reads, so any reordering of
 * calls must keep the writer ahead of the reader. For example, readSchemes fills scheme_boms and
 * process_boms before readBomInfo reads them, and checkTargets sets project, wbs and zt2_ProjectNo
 * before sendToSap2 uses them.
 */
public class SAPGYController {
	/** 事业部名称 */
	protected String groupName = "";
	/** 当前用户名称 */
	protected String userName = "";
	/** 代码备注 */
	protected String codeRemark = "ICM0104";
	/**
	 * Set from SAPUtil.getIcsId at the start of sendToSap2 and sendToSAP and handed to every
	 * structure builder; it stays 0 until one of those runs.
	 */
	protected int icsId = 0;
	/** 高压开关原材料--不需要传递，查看是否需要改ID */
	protected Map<String, TCComponentItemRevision> gy_materials = new HashMap<String, TCComponentItemRevision>();
	private AbstractAIFApplication app;
	private TCSession session;
	/**
	 * Relation that checkTargets follows from the project to find the folder whose name contains
	 * FOLDER1.
	 */
	public static final String REL_TARGET_FOLDER = "IMAN_reference";
	/**
	 * Relation from a product revision to its factory-number objects. It is read forward in
	 * checkTargets and sendToSap2, and followed backwards with whereReferencedByTypeRelation to
	 * find the scheme revisions that share a factory number.
	 */
	public static final String REL_PART_FACTNO = "ZT2_FactoryNumber";
	public static final String TYPE_FACTNO = "ZT2_FactoryNo";
	/**
	 * Both folder names are matched by substring in checkTargets, not by equality, and the first
	 * match wins.
	 */
	public static final String FOLDER1 = "项目启动";
	public static final String FOLDER2 = "产成品";
	public final static String TYPE_REV_PART = "Part Revision";
	public String[] BOM_NAMES = { "一次规范书", "二次规范书", "结构方案" };
	/**
	 * Holds the stored value of the zt2_SapState list entry whose display text is "已传".
	 * getSapState fills it, and every status write in this class uses it.
	 */
	public String sapState = "";// 已传|未传
	/**
	 * The target accepted by checkTargets. Its folders supply the products, and it is passed to
	 * SAPUtil.sendAM8 at the end of a run with no errors.
	 */
	protected TCComponent project;// 项目级别
	/** 产成品行单 */
	protected List<GYPartBean> partList = new ArrayList<GYPartBean>();// 产成品行
	/**
	 * Owner of the t_part table and its model tm_part. readPartInfo writes the rows and
	 * getSelectedParts reads the check column and the bean column back.
	 */
	private SAPGYDialog dialog;
	/** 产成品下的所有工艺 */
	protected Map<String, TCComponent> gy_meops = new HashMap<String, TCComponent>(32);// 存放所有工艺
	/** 需要发布TCM的工艺 */
	protected List<TCComponentMEProcessRevision> needTCM_meops = new ArrayList<TCComponentMEProcessRevision>();
	/**
	 * Per-run outcome lists, cleared just before the direct sends. The composite branch does not
	 * stamp a scheme again if it already sits in either list.
	 */
	private List<TCComponentItemRevision> successParts = new ArrayList<TCComponentItemRevision>();
	private List<TCComponentItemRevision> errorParts = new ArrayList<TCComponentItemRevision>();
	/** 需要更新状态为已传 */
	public List<TCComponentItemRevision> sapLists = new ArrayList<TCComponentItemRevision>();
	/** 需要执行关系传递 */
	public List<TCComponentItemRevision> sapRevs = new ArrayList<TCComponentItemRevision>();
	/**
	 * zt2_ProjectNo, wbs and groupID are read in checkTargets. The first two go into the
	 * factory-number request, and groupID is passed to SAPPushBOMBean.readUser for each product.
	 */
	private String zt2_ProjectNo;
	private String groupID;
	private String wbs;
	/**
	 * Fixed once in the constructor as yyyyMMdd. It becomes the valid-from date (DATUV) of every
	 * header and item this instance builds, so an instance kept open past midnight keeps the
	 * earlier day.
	 */
	private String now;
	/**
	 * Timestamp pattern for log file names; its time part uses the full-width colon "：" instead of
	 * ':'.
	 */
	private SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd-HH：mm：ss");
	/** 每次点击按钮清空 */
	protected Map<TCComponentItemRevision, List<DT_BOM_PLM_REQLIST>> scheme_boms = new HashMap<TCComponentItemRevision, List<DT_BOM_PLM_REQLIST>>(20);
	/**
	 * Route records per scheme revision, filled by readSchemes together with scheme_boms and
	 * merged into the composite request by readBomInfo.
	 */
	protected Map<TCComponentItemRevision, List<DT_PROCESSROUTE_S4_REQLIST>> process_boms = new HashMap<TCComponentItemRevision, List<DT_PROCESSROUTE_S4_REQLIST>>(20);
	/**
	 * Per-scheme route records that readBomInfo retargets to the composite product before adding
	 * them. sendToSap2 clears this map together with the other per-click caches.
	 */
	protected Map<TCComponentItemRevision, DT_PROCESSROUTE_S4_REQLIST> process_jg = new HashMap<TCComponentItemRevision, DT_PROCESSROUTE_S4_REQLIST>(20);
	/** 存放整个树结构中的所有物料版本 */
	private Map<String, TCComponentItemRevision> material_revs = new HashMap<String, TCComponentItemRevision>();
	/** 存放发送成功方案下的工艺和处理Rev */
	private Map<TCComponentItemRevision, Set<TCComponent>> rev_meops = new HashMap<>();

	/**
	 * Maps a category key to a ';'-joined list of user names. The constructor parses it once
	 * through getMessageUsers, so later preference edits are not seen by this instance.
	 */
	private Map<String, String> AM_users = null;

	/**
	 * Findings of checkChildrenProecss. A non-empty buffer makes checkProecss fail, and sendToSap2
	 * empties it after showing it.
	 */
	private StringBuilder errorMessage = new StringBuilder();
	/**
	 * Found from the project in checkTargets; merged send logs are saved to it through
	 * TXTUtil.savaLogAtClient.
	 */
	private TCComponentFolder projectMonitorFolder;

	/**
	 * The date in now and the notification map are both fixed here, at construction.
	 */
	public SAPGYController(SAPGYDialog dialog, AbstractAIFApplication app) {
		this.app = app;
		this.session = (TCSession) app.getSession();
		this.dialog = dialog;
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		now = format.format(new Date());

		AM_users = getMessageUsers();

	}

	/**
	 * 从preferance中读取消息提醒人员
	 *
	 * @return Map<String, String>
	 */

	private Map<String, String> getMessageUsers() {
		// Each preference value is read as "group:keys|users", where keys and users are
		// ';'-separated lists. Only values whose group part equals "高开生产" and whose second part
		// contains '|' are used. Example: "高开生产:A;B|u1;u2" gives A→"u1;u2" and B→"u1;u2". A later
		// "高开生产:A|u2;u3" leaves B alone and turns A into "u1;u2;u3", because u2 is already
		// present. The map stays empty when no value qualifies.
		TCPreferenceService preService = session.getPreferenceService();

		String[] notifies = preService.getStringValues("CHINT_M006_Notify");
		Map<String, String> message_users = new HashMap<String, String>();
		for (String notify : notifies) {
			String[] fields = notify.split(":");
			// A value without ':' gives one field and is skipped. With several ':' only the text
			// between the first and second colon is used as fields[1].
			if (fields.length < 2) {
				continue;
			}
			if (!fields[0].equals("高开生产")) {
				continue;
			}
			System.out.println("符合");
			if (fields[1].contains("|")) {
				String[] userParts = fields[1].split("\\|");
				String[] keys = userParts[0].split(";");
				for (String key : keys) {
					// When a key already has users, only names not yet found in its joined text
					// are appended. The test is a substring check on that text, not a comparison
					// of whole names.
					if (message_users.containsKey(key)) {
						String[] user = userParts[1].split(";");
						StringBuffer uBuff = new StringBuffer();
						uBuff.append(message_users.get(key));
						for (String u : user) {
							if (!uBuff.toString().contains(u)) {
								uBuff.append(";").append(u);
							}
						}
						message_users.put(key, uBuff.toString());
					} else {
						message_users.put(key, userParts[1]);
					}

				}

			}
		}
		return message_users;
	}

	/**
	 * 检测目标对象的合法性
	 *
	 * @return false, true
	 * @throws Exception
	 */
	public boolean checkTargets() throws Exception {
		// Walks project → first IMAN_reference object whose name contains FOLDER1 → first child
		// folder whose name contains FOLDER2 → that folder's children. It returns false as soon as
		// a link is missing or empty. Before the walk it stores project, the monitor folder, the
		// project number and the WBS. groupID is set only after the product folder is found to be
		// non-empty.
		boolean flag = false;
		InterfaceAIFComponent target = app.getTargetComponent();
		if (target == null || !(target instanceof TCComponent)) {
			// 对象非TCComponent
			return flag;
		}
		project = (TCComponent) target;
		projectMonitorFolder = KUtil.getXMJKFolderFromProject(project);
		// 目前支持项目对象的传递
		zt2_ProjectNo = project.getProperty("zt2_ProjectNo");
		wbs = project.getProperty("zt2_WBSNo");
		System.out.println("检查对象：" + target);
		TCComponent comp = (TCComponent) target;
		TCComponent[] folders = comp.getRelatedComponents(REL_TARGET_FOLDER);
		if (folders == null || folders.length == 0) {
			return flag;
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
			return flag;
		}
		System.out.println("检查文件夹：" + FOLDER1);
		AIFComponentContext[] children = folder1.getChildren();
		if (children == null || children.length == 0) {
			return flag;
		}

		TCComponentFolder targetFolder = null;
		for (int i = 0; i < children.length; i++) {
			InterfaceAIFComponent c = children[i].getComponent();
			String fName = c.getProperty("object_name");
			System.out.println(">> 找到子对象：" + fName);
			if (fName.contains(FOLDER2) && (c instanceof TCComponentFolder)) {
				targetFolder = (TCComponentFolder) c;
				break;
			}
		}
		if (targetFolder == null) {
			System.out.println("未找到文件夹：" + FOLDER2);
			return flag;
		}
		AIFComponentContext[] parts = targetFolder.getChildren();
		System.out.println("检查文件夹：" + FOLDER2);
		if (parts == null || parts.length == 0) {
			return flag;
		}
		groupID = SAPUtil.getGroupID(session);
		for (int i = 0; i < parts.length; i++) {
			TCComponent c = (TCComponent) parts[i].getComponent();
			// Each child is refreshed before its name, type and attributes are read, so values
			// changed on the server since the client loaded them are used.
			c.refresh();
			String cName = c.getProperty("object_name");
			String cType = c.getType();
			System.out.println(">> 找到子对象：" + cName + "|" + cType);
			// Two shapes are accepted. A Part Revision is used directly. For a Part item, its
			// latest revision supplies the attributes and factory number while the item's own name
			// becomes the row name. Other object types in the folder are ignored. Only the first
			// related factory number is kept on the bean, and factoryNo_id stays "" when there is
			// none.
			if (TYPE_REV_PART.equals(cType)) {
				TCComponentItemRevision rev = (TCComponentItemRevision) c;
				String zt2_site = c.getProperty("zt2_site");
				String zt2_tanko = c.getProperty("zt2_TankNo");
				String zt2_MaterialNo = c.getProperty("zt2_MaterialNo");
				TCComponent[] factoryNos = c.getRelatedComponents(REL_PART_FACTNO);
				TCComponent factoryNo = null;
				String factoryNo_id = "";
				if (factoryNos != null && factoryNos.length > 0) {
					factoryNo = factoryNos[0];
					factoryNo_id = factoryNo.getProperty("item_id");
				}
				GYPartBean bean = new GYPartBean((TCComponentItemRevision) c, factoryNo, zt2_site, zt2_tanko, zt2_MaterialNo, cName, factoryNo_id);
				SAPPushBOMBean.readUser(bean, rev, groupID, session);
				partList.add(bean);
			} else if (cType.equals("Part")) {
				TCComponentItemRevision rev = ((TCComponentItem) c).getLatestItemRevision();
				String zt2_site = rev.getProperty("zt2_site");
				String zt2_tanko = rev.getProperty("zt2_TankNo");
				String zt2_MaterialNo = rev.getProperty("zt2_MaterialNo");

				TCComponent[] factoryNos = rev.getRelatedComponents(REL_PART_FACTNO);
				TCComponent factoryNo = null;
				String factoryNo_id = "";
				if (factoryNos != null && factoryNos.length > 0) {
					factoryNo = factoryNos[0];
					factoryNo_id = factoryNo.getProperty("item_id");
				}
				GYPartBean bean = new GYPartBean(rev, factoryNo, zt2_site, zt2_tanko, zt2_MaterialNo, cName, factoryNo_id);
				SAPPushBOMBean.readUser(bean, rev, groupID, session);
				partList.add(bean);
			}
		}

		if (partList.size() == 0) {
			return flag;
		}
		// Rows are ordered by material number using plain String ordering, so "1000-10" sorts
		// before "1000-2". readPartInfo numbers the rows in this order.
		Collections.sort(partList, new Comparator<GYPartBean>() {

			@Override
			public int compare(GYPartBean o1, GYPartBean o2) {

				return o1.getZt2_MaterialNo().compareTo(o2.getZt2_MaterialNo());
			}
		});
		flag = true;
		return flag;

	}

	// 解析已传
	public void getSapState() throws TCException {
		// Scans the zt2_SapState list of values and keeps the stored value whose display text is
		// "已传"; if several match, the last one wins. If the list is missing or nothing matches,
		// sapState stays "", and the later status writes in sendRev and sendToSap2 write that
		// empty value.
		TCComponentListOfValues unitLov = KUtil.getLov(session, "zt2_SapState");
		if (unitLov != null) {
			ListOfValuesInfo listOfValues = unitLov.getListOfValues();
			String[] realval = listOfValues.getStringListOfValues();
			for (int i = 0; i < realval.length; i++) {
				String disval = listOfValues.getDisplayableValue(realval[i]);
				System.out.println("显示值:" + disval + ";真实值:" + realval[i]);
				if (disval.equals("已传")) {
					this.sapState = realval[i];
				}
			}
		}

	}

	/**
	 * 显示产成品List
	 *
	 * @throws Exception
	 */
	public void readPartInfo() throws Exception {
		// The index is 1-based and set before the row data is taken. Nothing here clears tm_part,
		// so a second call appends the same rows again.
		for (int i = 0; i < partList.size(); i++) {
			GYPartBean bean = partList.get(i);
			bean.setIndex(i + 1);
			dialog.tm_part.addRow(partList.get(i).getRowData());
		}
		dialog.t_part.revalidate();
		dialog.t_part.repaint();

	}

	/**
	 * 获取用户选择的产成品
	 *
	 * @return
	 * @throws Exception
	 */
	public List<GYPartBean> getSelectedParts() throws Exception {
		List<GYPartBean> selectedParts = new ArrayList<GYPartBean>();
		// Column 0 holds the check state, compared through toString() with "true". Column 1 holds
		// the GYPartBean itself. Checked rows whose bean is null are dropped.
		int rowCnt = dialog.t_part.getRowCount();
		for (int i = 0; i < rowCnt; i++) {
			System.out.println(dialog.t_part.getValueAt(i, 0));
			if ("true".equals(dialog.t_part.getValueAt(i, 0).toString())) {
				GYPartBean bean = (GYPartBean) dialog.t_part.getValueAt(i, 1);
				System.out.println("准备传递对象：" + bean);
				if (bean != null) {
					bean.getFactoryNo();
					selectedParts.add(bean);
				}
			}
		}

		return selectedParts;
	}

	public void sendToSap2(MyProgressBarCompent my) throws Exception {
		// Runs one send for the checked rows in phases: route check, factory-number batch, reading
		// the scheme BOMs of composite products, direct sends, composite sends, and finally a
		// summary with notification. It returns without sending anything when no row is checked or
		// when checkProecss reports a missing route. If reading any scheme BOM reports errors it
		// also returns, but by then the factory-number batch has already gone out.
		List<GYPartBean> selectedParts = getSelectedParts();
		int len = selectedParts == null ? 0 : selectedParts.size();

		if (len == 0) {
			MessageBox.post(dialog, "请选择要传递的对象信息", "", 2);
			return;
		}
		// errorMessage is shared with checkChildrenProecss. It is emptied right after being shown
		// so that the next click starts from a clean buffer.
		if (!checkProecss(selectedParts)) {
			MessageBox.post(dialog, errorMessage.toString(), "", 2);
			errorMessage.delete(0, errorMessage.length());
			return;
		}

		// These caches belong to a single click. readSchemes fills scheme_boms and process_boms,
		// readBomInfo reads them, and gy_meops and needTCM_meops collect the processes touched in
		// this run. material_revs and rev_meops are not cleared here and keep entries from earlier
		// runs.
		process_boms.clear();
		process_jg.clear();
		scheme_boms.clear();
		gy_meops.clear();
		needTCM_meops.clear();
		icsId = SAPUtil.getIcsId(codeRemark, "材料标记", session);
		List<GYPartBean> bom_revs = new ArrayList<>();// 单BOM版本列表
		List<GYPartBean> bom_composes = new ArrayList<>();// 合成产成品
		Map<TCComponentItemRevision, List<TCComponentItemRevision>> cPart_schemes = new HashMap<TCComponentItemRevision, List<TCComponentItemRevision>>();
		my.setShowLabel("正在读取方案BOM、工艺信息。。。。。。");
		/*******************************************************************************
		 * begin 合成产成品
		 *******************************************************************************/
		StringBuffer errorMsee = new StringBuffer();
		List<TCComponent> isCheck_FactoryNos = new ArrayList<TCComponent>();// 存放已经检测过的出厂编号
		List<DT_FACTORY_NUMBER_REQITEMSITEM> list_Factorys = new ArrayList<DT_FACTORY_NUMBER_REQITEMSITEM>();// 批量传输出厂编号
		TCComponentItemRevision rev = null;

		// types is a snapshot of the keys parsed from the notification preference. When
		// KUtil.inArray2 returns one of those keys for a product name, that key's users go into
		// user_message and the product owner's user name goes into user_design.
		List<String> types = new ArrayList<>(AM_users.keySet());

		String type = "";
		Map<String, String> user_message = new HashMap<>();
		Map<String, String> user_design = new HashMap<>();
		String design_user = "";
		for (int i = 0; i < selectedParts.size(); i++) {
			rev = (TCComponentItemRevision) selectedParts.get(i).getPartRev();
			type = KUtil.inArray2(selectedParts.get(i).getObject_name(), types);
			if (AM_users.containsKey(type)) {
				user_message.put(type, AM_users.get(type));
				design_user = rev.getRelatedComponent("owning_user").getProperty("user_name");
				user_design.put(type, design_user);

			}
			// Products without a factory-number relation go straight to the direct list. The
			// others add their rows to the factory-number batch and are then searched for scheme
			// revisions.
			TCComponent[] factoryNos = rev.getRelatedComponents(REL_PART_FACTNO);
			if (factoryNos == null || factoryNos.length == 0) {
				bom_revs.add(selectedParts.get(i));
				continue;
			}
			// SAPUtil.getFactoryNoList receives list_Factorys, which is sent once after this loop
			// as a single batch covering all selected products.
			SAPUtil.getFactoryNoList(rev, factoryNos, zt2_ProjectNo, groupName, list_Factorys, wbs);
			Map<TCComponentItem, List<TCComponentItemRevision>> items2 = new HashMap<TCComponentItem, List<TCComponentItemRevision>>();
			List<TCComponentItemRevision> revs = new ArrayList<TCComponentItemRevision>();
			int len2 = factoryNos.length;
			for (int k = 0; k < len2; k++) {
				// A factory number is scanned for schemes only by the first product that has it.
				// Example: products P1 and P2 both link to F1, and scheme S links to F1. P1 finds
				// S and becomes composite. For P2, F1 is skipped, revs stays empty, and P2 is sent
				// directly.
				if (!isCheck_FactoryNos.contains(factoryNos[k])) {
					isCheck_FactoryNos.add(factoryNos[k]);
				} else {
					continue;
				}

				// Finds every Part Revision that points at this factory number through
				// ZT2_FactoryNumber. The current product is skipped, and of the rest only those
				// whose object_name contains "方案" are kept. They are grouped by item, so several
				// revisions of one scheme end up in one list.
				AIFComponentContext[] referencingCtx = factoryNos[k].whereReferencedByTypeRelation(new String[] { "Part Revision" }, new String[] { "ZT2_FactoryNumber" });
				for (int j = 0; j < referencingCtx.length; j++) {

					TCComponentItemRevision c = (TCComponentItemRevision) referencingCtx[j].getComponent();
					if (c.equals(rev)) {
						continue;
					}
					String cName = c.getProperty("object_name");
					if (cName.contains("方案")) {
						TCComponentItem item = c.getItem();
						if (items2.containsKey(item)) {
							items2.get(item).add(c);
						} else {
							List<TCComponentItemRevision> revs2 = new ArrayList<TCComponentItemRevision>();
							revs2.add(c);
							items2.put(item, revs2);
						}
					}
				}
			}
			// SAPUtil.addLastRevisions turns the grouped revisions into the list revs. A non-empty
			// result makes the product a composite mapped to its schemes in cPart_schemes. An
			// empty result sends it directly, like a product without factory numbers.
			SAPUtil.addLastRevisions(items2, revs);// 添加关联同一张图号的产成品最新版本
			if (revs.size() > 0) {
				cPart_schemes.put(rev, revs);
				bom_composes.add(selectedParts.get(i));
			} else {
				bom_revs.add(selectedParts.get(i));
			}
		}

		// The batch is sent even when list_Factorys is empty, and it goes out before any BOM data.
		// There is no try here, so a failure of this call throws out of the method before any BOM
		// is sent. The response is only printed.
		SI_FACTORY_NUMBER_PLM_OUT_SYNService services = new SI_FACTORY_NUMBER_PLM_OUT_SYNServiceLocator();

		SI_FACTORY_NUMBER_PLM_OUT_SYN stub = services.getHTTP_Port();
		String REQ_TRACE_ID2 = "123456";
		DT_FACTORY_NUMBER_REQBASEINFO baseInfo = new DT_FACTORY_NUMBER_REQBASEINFO(REQ_TRACE_ID2);

		DT_FACTORY_NUMBER_REQITEMSITEM[] request = list_Factorys.toArray(new DT_FACTORY_NUMBER_REQITEMSITEM[list_Factorys.size()]);
		// 出厂编号列表
		System.out.println("出厂编号------->记录开始");
		for (DT_FACTORY_NUMBER_REQITEMSITEM l : request) {
			System.out.println(l);
		}
		System.out.println("出厂编号------->记录结束");
		System.out.println("request:");
		DT_FACTORY_NUMBER_REQ req = new DT_FACTORY_NUMBER_REQ(baseInfo, request);
		DT_FACTORY_NUMBER_RSP resp = stub.SI_FACTORY_NUMBER_PLM_OUT_SYN(req);
		SAPUtil.printResp(resp);

		// readSchemes reads the schemes of each composite. childs_list collects the child
		// revisions gathered for that composite and is kept in childs_TCM, so that only those
		// children get a status after a successful send. A scheme already cached by an earlier
		// composite in this loop is skipped inside readSchemes.
		Set<Entry<TCComponentItemRevision, List<TCComponentItemRevision>>> entry = cPart_schemes.entrySet();
		StringBuffer succsessBuff = new StringBuffer();
		Map<TCComponentItemRevision, List<TCComponentItemRevision>> childs_TCM = new HashMap<>();
		for (Entry<TCComponentItemRevision, List<TCComponentItemRevision>> en : entry) {
			List<TCComponentItemRevision> childs_list = new ArrayList<>();
			readSchemes(en.getValue(), "方案", errorMsee, gy_meops, needTCM_meops, true, succsessBuff, childs_list, en.getKey());
			childs_TCM.put(en.getKey(), childs_list);
		}
		// Any BOM error in any scheme stops the whole run here, before the direct products are
		// sent.
		if (errorMsee.length() > 0) {
			my.setVisible(false);
			new SAPMessageUtil(this.dialog, "", "BOM异常:\n" + errorMsee.toString());
			return;
		}

		successParts.clear();
		errorParts.clear();
		List<DT_BOM_PLM_REQLIST> list = new ArrayList<DT_BOM_PLM_REQLIST>();
		List<DT_PROCESSROUTE_S4_REQLIST> proclist = new ArrayList<DT_PROCESSROUTE_S4_REQLIST>();

		// isSends is shared by all composites below. A scheme referenced by two composite products
		// is listed as an item in both header BOMs, but its own BOMs and routes travel only with
		// the first composite's request.
		List<TCComponentItemRevision> isSends = new ArrayList<>();// 已发送列表
		StringBuffer errMess = new StringBuffer();
		StringBuffer errMessage_YCL = new StringBuffer();
		StringBuffer errMessage = new StringBuffer();

		/******************************************************************************
		 * 直接传递：数量（多版本） -> 子项目发布区（多范围）-> 发出去Bom,处理工艺
		 ******************************************************************************/
		for (int i = 0; i < bom_revs.size(); i++) {
			// Each direct product is sent on its own by sendRev. An exception from sendRev marks
			// the product failed and keeps its message, and the loop moves on to the next product.
			// The status is written under lock, save and unlock only after sendRev has returned
			// normally.
			TCComponentItemRevision s = (TCComponentItemRevision) bom_revs.get(i).getPartRev();
			List<TCComponentItemRevision> childs_lists = new ArrayList<>();
			try {
				this.sendRev(bom_revs.get(i), true, succsessBuff, childs_lists);
				s.lock();
				s.setProperty("zt2_SapState", sapState);
				s.save();
				s.unlock();
				successParts.add((TCComponentItemRevision) bom_revs.get(i).getPartRev());
			} catch (Exception e) {
				errorParts.add((TCComponentItemRevision) bom_revs.get(i).getPartRev());
				errMessage.append("\n" + e.getMessage());
				e.printStackTrace();
			}

		}
		/******************************************************************************
		 * 合成产成品：数量（多版本） -> 合成map(key:方案；list:关联对象) -> 并行发出BOM，工艺 -> 判断是否执行关系传递
		 ******************************************************************************/
		my.setShowLabel("正在向SAP传递BOM、工艺信息。。。。。。");

		entry = cPart_schemes.entrySet();

		String txtName = "";
		String txtPath = "";
		List<String> logPathList = new ArrayList<>();
		// One log file per composite product. Each path goes into logPathList so that all of them
		// can be merged into one project log later.
		for (Entry<TCComponentItemRevision, List<TCComponentItemRevision>> en : entry) {
			// list and proclist are reused across composites and must be emptied first, or one
			// composite's records would be sent again with the next.
			list.clear();
			proclist.clear();
			int errLen = errMessage.length();
			TCComponentItemRevision ccp = en.getKey();
			List<TCComponentItemRevision> schemes = en.getValue();
			txtName = format2.format(new Date()) + userName;
			txtPath = TXTUtil.createTxt(txtName);
			logPathList.add(txtPath);
			ccp.getProperty("object_name");

			if (schemes == null) {
				continue;
			}
			/************************************** begin 方案 *******************************************************/
			TXTUtil.writeTXT(txtPath, "----------方案传递-------");
			// readBomInfo adds the cached BOMs and routes of schemes not yet sent, then adds as
			// its last entry a header BOM whose items are the schemes. The header and its
			// components therefore travel in the same request.
			this.readBomInfo(ccp, schemes, list, proclist, isSends, txtPath, needTCM_meops, gy_meops, "");// 传递前就是新方案信息
			/************************************** begin BOM传递 *******************************************************/
			TXTUtil.writeTXT(txtPath, "-------------BOM数据传递开始--------");
			System.out.println("-------------BOM数据传递开始----------");

			List<String> matnrs = null;
			// A BOM send failure is recorded, but the route send for the same composite is still
			// attempted. In that case matnrs stays null.
			if (list.size() > 0) {
				try {

					SI_BOM_PLM_OUT_SYNService service = new SI_BOM_PLM_OUT_SYNServiceLocator();
					SI_BOM_PLM_OUT_SYN stub1 = service.getHTTP_Port();
					String REQ_TRACE_ID = "123456";
					DT_BOM_PLM_REQBASEINFO baseInfo1 = new DT_BOM_PLM_REQBASEINFO(REQ_TRACE_ID);

					DT_BOM_PLM_REQLIST[] request1 = list.toArray(new DT_BOM_PLM_REQLIST[list.size()]);

					TXTUtil.writeTXT(txtPath, "BOM数据传递开始");
					for (DT_BOM_PLM_REQLIST r : request1) {
						System.out.println(r);
						TXTUtil.writeTXT(txtPath, r);
					}
					System.out.println("request:");
					DT_BOM_PLM_REQ req1 = new DT_BOM_PLM_REQ(baseInfo1, request1);
					DT_BOM_PLM_RSP resp1 = stub1.SI_BOM_PLM_OUT_SYN(req1);
					// The strings returned by printResp are used further down as material numbers,
					// which are looked up in material_revs to find the child revisions to stamp.
					matnrs = SAPUtil.printResp(resp1, txtPath);
				} catch (Exception e) {
					errMessage.append("BOM传递异常:" + e.getMessage() + "\n");
					TXTUtil.writeTXT(txtPath, "发送BOM时发生异常：" + e.getMessage());
					e.printStackTrace();
				}
			}
			TXTUtil.writeTXT(txtPath, "-------------BOM数据传递结束--------");
			TXTUtil.writeTXT(txtPath, "-------------开始传递工艺路线----------");
			System.out.println("-------------BOM数据传递结束----------");
			/************************************** end BOM传递 *******************************************************/
			/************************************** begin 工艺传递 *******************************************************/
			System.out.println("-------------工艺路线传递开始----------");
			if (proclist.size() > 0) {
				try {
					SI_PROCESSROUTE_PLM_OUT_SYNService service = new SI_PROCESSROUTE_PLM_OUT_SYNServiceLocator();
					SI_PROCESSROUTE_PLM_OUT_SYN stub1 = service.getHTTP_Port();
					String REQ_TRACE_ID = "123456";
					DT_PROCESSROUTE_S4_REQBASEINFO baseInfo1 = new DT_PROCESSROUTE_S4_REQBASEINFO(REQ_TRACE_ID);
					DT_PROCESSROUTE_S4_REQLIST[] request1 = proclist.toArray(new DT_PROCESSROUTE_S4_REQLIST[0]);
					for (DT_PROCESSROUTE_S4_REQLIST r : request1) {
						System.out.println(r);
						TXTUtil.writeTXT(txtPath, r.toString());
					}
					DT_PROCESSROUTE_S4_REQ req1 = new DT_PROCESSROUTE_S4_REQ(baseInfo1, request1);
					DT_PROCESSROUTE_S4_RSP resp1 = stub1.SI_PROCESSROUTE_PLM_OUT_SYN(req1);
					// 发布工艺，如果有
					List<String> list_meop = SAPUtil.printResp(resp1, txtPath);
					if (list_meop.size() > 0) {
						KUtil.createProcessSAP(session, list_meop, gy_meops, txtPath);
					}
					/*************************** end 发布工艺 ******************************************/
					System.out.println("-------->工艺发布结束");

				} catch (Exception e) {
					errMessage.append("工艺传递异常:" + e.getMessage() + "\n");
					TXTUtil.writeTXT(txtPath, "发送工艺时发生异常：" + e.getMessage());

					TXTUtil.savaLogAtClient(projectMonitorFolder, TXTUtil.mergeTxt("项目BOM传递SAP日志" + format2.format(new Date()), logPathList), session);

					e.printStackTrace();
				}
			}
			TXTUtil.writeTXT(txtPath, "-------------工艺路线传递结束----------");
			System.out.println("-------------工艺路线传递结束----------");
			// errMessage is shared with the direct-send loop above, so only errors added for this
			// composite product send it down the failure branch.
			if (errMessage.length() > errLen) {
				errMess.append(errMessage + "\n");
				TXTUtil.writeTXT(txtPath, "方案传递失败:");
				// 此处理异常情况
				for (TCComponentItemRevision s : schemes) {
					// Failure branch: each scheme not yet recorded as a success or failure is
					// marked failed, and its status is left unchanged.
					if (!errorParts.contains(s) && !successParts.contains(s)) {
						errorParts.add(s);
					}
					TXTUtil.writeTXT(txtPath, "->" + s);
				}
			} else {

				TXTUtil.writeTXT(txtPath, "方案传递成功:");
				TXTUtil.writeTXT(txtPath, "SAP状态修改开始------");
				// Success branch: a material number from the BOM response gets its revision
				// stamped only if material_revs maps it to a revision that appears in this
				// composite's childs_list.
				List<TCComponentItemRevision> childs_list = childs_TCM.get(ccp);
				/**************************** 传递所有子项 ************************************/

				if (matnrs != null) {

					for (String id : matnrs) {
						TCComponentItemRevision rev2 = this.material_revs.get(id);
						if (rev2 != null && childs_list != null && childs_list.contains(rev2)) {
							TXTUtil.writeTXT(txtPath, "修改框架BOM" + rev2 + "状态");
							rev2.setProperty("zt2_SapState", this.sapState);
						}
					}
				}
				// A scheme already in successParts or errorParts, for example one sent directly
				// earlier in this run or handled for another composite, keeps its recorded outcome
				// and is only logged. All other schemes are stamped with sapState and counted as
				// successful.
				for (TCComponentItemRevision s : schemes) {
					String cName2 = s.getProperty("object_name");
					if (!successParts.contains(s) && !errorParts.contains(s)) {
						TXTUtil.writeTXT(txtPath, "传递->" + s);
						s.lock();
						s.setProperty("zt2_SapState", this.sapState);
						s.save();
						s.unlock();
						successParts.add(s);
					} else {
						TXTUtil.writeTXT(txtPath, "非传递(关系)->" + s);
					}
				}
				TXTUtil.writeTXT(txtPath, "SAP状态修改结束------");

			}
			// The composite's log is attached to the composite product as a dataset, whether the
			// send succeeded or failed.
			TCComponentDataset dataset = TXTUtil.createDataset(txtPath, txtName, session);
			System.out.println("日志所挂对象:" + ccp);
			TXTUtil.addTxttoTarget(ccp, dataset);
		}
		my.setVisible(false);

		// A single error anywhere in the run, direct or composite, switches the final report to
		// the error text. In that case no success list, notification or merged log is produced
		// here.
		if (errMessage.toString().length() > 0) {
			new SAPMessageUtil(this.dialog, "", "传递异常:\n" + errMessage.toString());

		} else {
			String txtPath2 = TXTUtil.createTxt("工艺发布");

			if (successParts.size() > 0) {
				succsessBuff.append("以下方案传递成功:\n");
				int len2 = successParts.size();
				for (int i = 0; i < len2; i++) {
					String objtString = successParts.get(i).getProperty("object_string");
					succsessBuff.append(objtString + "\n");
				}
			}
			// The path passed to SAPUtil.sendAM8 is the file created on this line. It is sent with
			// the project, the current user's name and the revisions of every selected product.
			txtPath2 = TXTUtil.createTxt("高压开关传递成功AM推送记录");
			/*************************************** begin 发送消息提醒 **********************************************************************************************/
			String currentUser = session.getUser().getProperty("user_name");
			List<TCComponentItemRevision> ccps = new ArrayList<>();
			for (int i = 0; i < len; i++) {
				ccps.add((TCComponentItemRevision) selectedParts.get(i).getPartRev());
			}

			SAPUtil.sendAM8("", project, session, ccps, currentUser, txtPath2);
			/*************************************** end 发送消息提醒 **********************************************************************************************/
			new SAPMessageUtil(this.dialog, "", "BOM传递结束\n" + succsessBuff.toString());
			// Merges the per-composite logs into one file named with a timestamp and saves it to
			// the project monitor folder.
			TXTUtil.savaLogAtClient(projectMonitorFolder, TXTUtil.mergeTxt("项目BOM传递SAP日志" + format2.format(new Date()), logPathList), session);
		}

	}

	/**
	 * Runs the route check for each selected product. Exceptions are printed and swallowed per
	 * product, so one unreadable product does not hide the findings for the others. The result
	 * depends only on whether errorMessage holds any text.
	 */
	private boolean checkProecss(List<GYPartBean> selectedParts) {

		for (int i = 0; i < selectedParts.size(); i++) {

			try {
				TCComponentItemRevision partRev = (TCComponentItemRevision) selectedParts.get(i).getPartRev();
				checkChildrenProecss(partRev);
				System.out.println();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (errorMessage.length() != 0) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Walks the "view" relation depth-first. Each related component is taken as an item, and its
	 * latest revision is examined. A revision counts as missing a route when its type is "图纸模型版本",
	 * its object_string has no "装配", its zt2_Source is "自制", and nothing of type MEProcessRevision
	 * references it. An exception ends the scan of the current level and is swallowed.
	 */
	private void checkChildrenProecss(TCComponentItemRevision rootItemRev) {
		try {
			AIFComponentContext[] partView = rootItemRev.getRelated("view");
			for (AIFComponentContext viewContext : partView) {
				TCComponentItemRevision childLastRev = ((TCComponentItem) viewContext.getComponent()).getLatestItemRevision();
				// The three values come back in the order they are requested: type, display
				// string, source.
				String[] properties = childLastRev.getProperties(new String[] { "object_type", "object_string", "zt2_Source" });
				if (properties[0].equals("图纸模型版本") && !properties[1].contains("装配") && properties[2].equals("自制")) {
					AIFComponentContext[] referencedAIFCCs = ((TCComponent) childLastRev).whereReferenced();
					boolean hasProcess = false;
					for (AIFComponentContext referencedAIFCC : referencedAIFCCs) {
						if (referencedAIFCC.getComponent().getType().equals("MEProcessRevision")) {
							hasProcess = true;
							break;
						}
					}
					if (!hasProcess) {
						errorMessage.append(properties[1] + "非自制装配缺失工艺路线" + "\n");
						System.out.println(properties[1] + "非自制装配缺失工艺路线");
					}
				}
				// Recursion continues below everything except "外购" items, so purchased parts are
				// never searched for self-made children.
				if (!properties[2].equals("外购")) {
					checkChildrenProecss(childLastRev);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 读取方案BOM和工艺
	 *
	 * @param revs
	 *            方案列表
	 * @param ban
	 *            BOM文件名
	 * @param sBuff
	 *            错误
	 * @param gy_meops
	 *            传递工艺使用
	 * @param needTCM_meops
	 *            传递TCM使用
	 * @param flag
	 *            true 传递 否则false
	 * @param succsessBuff
	 * @param childs_list
	 * @param ccp
	 *            产成品
	 * @throws Exception
	 */
	private void readSchemes(List<TCComponentItemRevision> revs, String ban, StringBuffer sBuff, Map<String, TCComponent> gy_meops, List<TCComponentMEProcessRevision> needTCM_meops,
			boolean flag, StringBuffer succsessBuff, List<TCComponentItemRevision> childs_list, TCComponentItemRevision ccp) throws Exception {
		// Reads each scheme revision at most once per click and caches the results in scheme_boms
		// and process_boms, keyed by the scheme, for readBomInfo to use. A scheme's errors are
		// appended to sBuff, prefixed by the scheme, yet its BOMs are still cached. The process
		// revisions collected in set_meops are stored under ccp in rev_meops, replacing any
		// earlier set.
		StringBuffer sb = new StringBuffer();
		if (revs == null) {
			return;
		}
		Set<TCComponent> set_meops = new HashSet<>();// 选择的工艺版本
		// groupName starts as "" and is filled here the first time it is needed. Later builds then
		// reuse it as the plant (WERKS).
		if (KUtil.isEmpty(groupName)) {
			groupName = SAPUtil.getGroupID(session);
		}

		/**************************************
		 * begin 传递每个方案
		 **************************************/
		String object_name;
		for (TCComponentItemRevision rev : revs) {
			object_name = rev.getStringProperty("object_name");
			// A scheme shared by two composites is read only once per click, because sendToSap2
			// clears scheme_boms only at the start of a run.
			if (scheme_boms.containsKey(rev)) {
				continue;
			}

			rev.refresh();
			TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType) session.getTypeComponent("BOMWindow");
			TCComponentBOMWindow win = bomWinType.create(null);
			win.setWindowTopLine(rev.getItem(), rev, null, null);
			TCComponentBOMLine componentbomline = win.getTopBOMLine();
			// A null part from getSAPPart means the scheme has nothing to send, and a scheme whose
			// top line has no children is skipped as well. Neither case is cached, so a later
			// composite that uses the same scheme reads it again. The window is closed on both
			// skip paths.
			TCComponentItemRevision partRev = SAPUtil.getSAPPart(componentbomline, session, groupName, sb);
			if (partRev == null) {
				win.refresh();
				win.close();
				continue;// 方案无须传递
			}
			// 查找对象BOM的数据
			AIFComponentContext[] children = componentbomline.getChildren();
			if (children.length == 0) {
				win.refresh();
				win.close();
				continue;
			}

			/************************************** begin 读取方案BOM和工艺 *******************************************************/
			List<DT_BOM_PLM_REQLIST> list = new ArrayList<DT_BOM_PLM_REQLIST>();
			List<DT_PROCESSROUTE_S4_REQLIST> proclist = new ArrayList<DT_PROCESSROUTE_S4_REQLIST>();
			StringBuffer errMess = new StringBuffer();

			String txtName = format2.format(new Date()) + "-" + userName;
			String txtPath = TXTUtil.createTxt(txtName);
			System.out.println("日志:" + txtPath);
			List<String> bomISExist = new ArrayList<>();// 存放已经被发送的对象
			// SAPUtil.ProcessMemoryTree fills list, proclist and errMess from the scheme's
			// structure. It also receives childs_list, material_revs and set_meops, which
			// sendToSap2 later uses to decide which children get a status.
			SAPUtil.ProcessMemoryTree(rev, groupName, now, txtPath, list, proclist, errMess, gy_meops, needTCM_meops, bomISExist, codeRemark, icsId, gy_materials, flag, succsessBuff, true,
					childs_list, material_revs, set_meops, false);
			// 自制自身移除自身情况
			SAPUtil.removeNull(list);
			// Summary schemes: when zt2_BOMScheme is "汇总", the base quantity of list.get(0)
			// becomes zt2_Quantity. For example, "5" gives BMENG "5", and a value that POIUtil
			// reads as 0 gives "1".
			if (list.size() > 0) {
				if (rev.getType().equals(TYPE_REV_PART)) {
					String zt2_BOMScheme = rev.getProperty("zt2_BOMScheme");

					if (zt2_BOMScheme.equals("汇总")) {
						int quantity = POIUtil.getIntValue(rev.getProperty("zt2_Quantity"));
						quantity = quantity == 0 ? 1 : quantity;
						list.get(0).getHEAD().setBMENG(quantity + "");
					}
				}
			}
			/************************************** end 读取方案BOM和工艺 *******************************************************/
			if (errMess.toString().length() > 0) {
				sBuff.append(rev + "BOM存在异常:\n");
				sBuff.append(errMess.toString());
				TXTUtil.writeTXT(txtPath, "---方案BOM异常---\n" + errMess.toString());
			}
			// The cache is filled even when errMess is non-empty. sendToSap2 stops the run on any
			// such error before these entries are used.
			scheme_boms.put(rev, list);
			process_boms.put(rev, proclist);
			win.refresh();
			win.close();
			TXTUtil.writeTXT(txtPath, "开始记录BOM信息----------->");
			for (DT_BOM_PLM_REQLIST l : list) {
				TXTUtil.writeTXT(txtPath, l);
			}
			TXTUtil.writeTXT(txtPath, "开始记录工艺路线----------->");
			for (DT_PROCESSROUTE_S4_REQLIST l : proclist) {
				TXTUtil.writeTXT(txtPath, l.toString());
			}
			TXTUtil.writeTXT(txtPath, ">---------记录结束-----<");
			TCComponentDataset dataset = TXTUtil.createDataset(txtPath, txtName, session);
			System.out.println("日志所挂对象:" + rev);
			TXTUtil.addTxttoTarget(rev, dataset);
		}
		// This set replaces whatever rev_meops held for the composite. readBomInfo later adds the
		// composite's own process to the same set.
		rev_meops.put(ccp, set_meops);
		/**************************************
		 * end 传递每个方案
		 **************************************/
	}

	/**
	 * 单BOM传递
	 *
	 * @param bean
	 * @param flag
	 *            true 传递 否则false
	 * @throws Exception
	 */
	public void sendRev(GYPartBean bean, boolean flag, StringBuffer succsessBuff, List<TCComponentItemRevision> childs_lists) throws Exception {
		// Sends one product on its own. It finds the product's process, builds BOM and route
		// records from its structure, sends both, attaches a log dataset to the product, and
		// throws with the collected messages if anything failed. Structure errors throw before
		// anything is sent. Send errors throw only after both sends have been attempted. Child
		// statuses are written only after every error check has passed.
		System.out.println("sendRev:" + bean.getPartRev());

		TCComponentItemRevision rev = (TCComponentItemRevision) bean.getPartRev();

		List<DT_BOM_PLM_REQLIST> list = new ArrayList<DT_BOM_PLM_REQLIST>();
		List<DT_PROCESSROUTE_S4_REQLIST> proclist = new ArrayList<DT_PROCESSROUTE_S4_REQLIST>();
		List<String> bomISExist = new ArrayList<>();

		StringBuffer errMess = new StringBuffer();

		String txtName = format2.format(new Date()) + userName;
		String txtPath = TXTUtil.createTxt(txtName);
		/******************************* 传递前 ***********************************/
		TCComponent meopRev = null;
		meopRev = rev;
		String zt2_MaterialNo = rev.getProperty("zt2_MaterialNo");
		// Process lookup (readBomInfo repeats it): first the processes that target the product
		// itself through IMAN_METarget. If any exist, the first one is read with the last flag set
		// to true.
		AIFComponentContext[] meops = meopRev.whereReferencedByTypeRelation(new String[] { "MEProcessRevision" }, new String[] { "IMAN_METarget" });// 查找所有关联的制造工艺对象
		TCComponent mpComp = null;
		Set<TCComponent> set_meops = new HashSet<>();// 选择的工艺版本
		if (meops == null || meops.length == 0) {
			// Without a direct process, an item ID is derived from zt2_MaterialNo: the text before
			// the first '-' (for example "ABC-01" gives "ABC"), or the whole number when there is
			// no '-'. That ID is looked up with a saved query, taking the first hit, or its latest
			// revision when the hit is an item. A process is used only when exactly one targets
			// that object, and it is read with the last flag set to false. With no hit, meopRev is
			// still the product, and the second lookup finds nothing again.
			int index = zt2_MaterialNo.indexOf("-");
			if (index != -1) {
				String ID = zt2_MaterialNo.substring(0, index);
				Map<String, String> fields2 = new HashMap<>();
				fields2.put("ID", ID);
				TCComponentContextList res2 = KUtil.query(session, "chint_query_item", fields2);
				if (res2 != null && res2.getListCount() > 0) {
					if (res2.get(0).getComponent() instanceof TCComponentItemRevision) {
						meopRev = (TCComponent) res2.get(0).getComponent();
					} else {
						meopRev = ((TCComponentItem) res2.get(0).getComponent()).getLatestItemRevision();
					}

				}
				meops = meopRev.whereReferencedByTypeRelation(new String[] { "MEProcessRevision" }, new String[] { "IMAN_METarget" });
				if (meops != null && meops.length == 1) {
					mpComp = (TCComponent) meops[0].getComponent();
					SAPUtil.readBopInfo1((TCComponentMEProcessRevision) meops[0].getComponent(), rev, session, now, txtPath, proclist, groupName, gy_meops, needTCM_meops, false);
				}
			} else {
				String ID = zt2_MaterialNo;

				Map<String, String> fields2 = new HashMap<>();
				fields2.put("ID", ID);
				TCComponentContextList res2 = KUtil.query(session, "chint_query_item", fields2);
				if (res2 != null && res2.getListCount() > 0) {
					if (res2.get(0).getComponent() instanceof TCComponentItemRevision) {
						meopRev = (TCComponent) res2.get(0).getComponent();
					} else {
						meopRev = ((TCComponentItem) res2.get(0).getComponent()).getLatestItemRevision();
					}
				}
				meops = meopRev.whereReferencedByTypeRelation(new String[] { "MEProcessRevision" }, new String[] { "IMAN_METarget" });
				if (meops != null && meops.length == 1) {
					mpComp = (TCComponent) meops[0].getComponent();

					SAPUtil.readBopInfo1((TCComponentMEProcessRevision) meops[0].getComponent(), rev, session, now, txtPath, proclist, groupName, gy_meops, needTCM_meops, false);
				}

			}

		} else {
			mpComp = (TCComponent) meops[0].getComponent();
			SAPUtil.readBopInfo1((TCComponentMEProcessRevision) meops[0].getComponent(), rev, session, now, txtPath, proclist, groupName, gy_meops, needTCM_meops, true);
		}
		// The chosen process is recorded in set_meops, and in gy_meops under the product's
		// material number, only when KUtil.isTCM returns true for it.
		if (mpComp != null && KUtil.isTCM(mpComp)) {

			set_meops.add(mpComp);
			gy_meops.put(zt2_MaterialNo, mpComp);
		}
		/******************************* 递归查找 ***********************************/
		SAPUtil.ProcessMemoryTree(rev, groupName, now, txtPath, list, proclist, errMess, gy_meops, needTCM_meops, bomISExist, codeRemark, icsId, gy_materials, flag, succsessBuff, true,
				childs_lists, material_revs, set_meops, false);

		System.out.println("list size:" + list.size());
		// 自制自身移除自身情况
		SAPUtil.removeNull(list);
		// 针对产成品下挂汇总BOM修改BOM用量
		if (list.size() > 0) {
			if (rev.getType().equals(TYPE_REV_PART)) {
				String zt2_BOMScheme = rev.getProperty("zt2_BOMScheme");

				if (zt2_BOMScheme.equals("汇总")) {
					int quantity = POIUtil.getIntValue(rev.getProperty("zt2_Quantity"));
					quantity = quantity == 0 ? 1 : quantity;
					list.get(0).getHEAD().setBMENG(quantity + "");
				}
			}
		}

		// Structure errors stop the send. The messages, BOM records and route records are logged,
		// the log is attached to the product, and the exception carries the messages back to
		// sendToSap2, which marks the product failed.
		if (errMess.toString().length() > 0) {
			TXTUtil.writeTXT(txtPath, "----------------BOM异常--------------");
			TXTUtil.writeTXT(txtPath, errMess.toString());
			TXTUtil.writeTXT(txtPath, "----------BOM信息-----------");
			for (DT_BOM_PLM_REQLIST l : list) {
				System.out.println(l);
				TXTUtil.writeTXT(txtPath, l);
			}
			TXTUtil.writeTXT(txtPath, "----------工艺信息-----------");
			for (DT_PROCESSROUTE_S4_REQLIST l : proclist) {
				TXTUtil.writeTXT(txtPath, l.toString());
			}

			TXTUtil.writeTXT(txtPath, ">---------打印-----<");
			TCComponentDataset dataset2 = TXTUtil.createDataset(txtPath, txtName, session);
			System.out.println("日志所挂对象:" + rev);
			TXTUtil.addTxttoTarget(rev, dataset2);
			if (errMess.toString().length() > 0) {
				throw new Exception(errMess.toString());
			}
		}
		/************************* BOM传递 *****************************/
		TXTUtil.writeTXT(txtPath, "----------BOM传递(自身传递)-----------");
		System.out.println("----------BOM传递(自身传递)-----------");
		List<String> matnrs = null;
		// The BOM request is skipped when no BOM records remain after removeNull; the route
		// request below is still considered.
		if (list.size() > 0) {
			try {

				SI_BOM_PLM_OUT_SYNService service = new SI_BOM_PLM_OUT_SYNServiceLocator();
				SI_BOM_PLM_OUT_SYN stub = service.getHTTP_Port();
				String REQ_TRACE_ID = "123456";
				DT_BOM_PLM_REQBASEINFO baseInfo = new DT_BOM_PLM_REQBASEINFO(REQ_TRACE_ID);

				DT_BOM_PLM_REQLIST[] request = list.toArray(new DT_BOM_PLM_REQLIST[list.size()]);
				System.out.println("request:");

				TXTUtil.writeTXT(txtPath, "BOM数据传递开始");
				for (int i = 0; i < request.length; i++) {
					TXTUtil.writeTXT(txtPath, request[i]);
				}
				DT_BOM_PLM_REQ req = new DT_BOM_PLM_REQ(baseInfo, request);
				DT_BOM_PLM_RSP resp = stub.SI_BOM_PLM_OUT_SYN(req);

				System.out.println("执行结束4");
				TXTUtil.writeTXT(txtPath, "BOM数据传递结束");
				matnrs = SAPUtil.printResp(resp, txtPath);
			} catch (Exception e) {
				// Send failures are collected instead of thrown at once, so the route send below
				// is still attempted after a BOM failure.
				errMess.append("\n[" + rev + "]" + "产成品发送BOM时发生异常：" + e.getMessage());

				TXTUtil.writeTXT(txtPath, "[" + rev + "]" + "产成品发送BOM时发生异常：" + e.getMessage());
				e.printStackTrace();
			}
		}

		/************************* 工艺路线传递 *****************************/
		TXTUtil.writeTXT(txtPath, "-------------开始传递工艺路线----------");
		System.out.println("---------------------工艺路线传递---------------");
		// The route request goes out only when routes were collected, either from the product's
		// own process or from its structure.
		if (proclist.size() > 0) {
			try {
				SI_PROCESSROUTE_PLM_OUT_SYNService service = new SI_PROCESSROUTE_PLM_OUT_SYNServiceLocator();
				SI_PROCESSROUTE_PLM_OUT_SYN stub = service.getHTTP_Port();
				String REQ_TRACE_ID = "123456";
				DT_PROCESSROUTE_S4_REQBASEINFO baseInfo = new DT_PROCESSROUTE_S4_REQBASEINFO(REQ_TRACE_ID);
				DT_PROCESSROUTE_S4_REQLIST[] request = proclist.toArray(new DT_PROCESSROUTE_S4_REQLIST[0]);
				System.out.println("request:");

				TXTUtil.writeTXT(txtPath, "工艺数据传递开始");
				for (int i = 0; i < request.length; i++) {
					System.out.println(request[i]);
					TXTUtil.writeTXT(txtPath, request[i].toString());
				}

				System.out.println("传递工艺路线执行结束");
				TXTUtil.writeTXT(txtPath, "工艺数据传递结束");
				DT_PROCESSROUTE_S4_REQ req = new DT_PROCESSROUTE_S4_REQ(baseInfo, request);
				DT_PROCESSROUTE_S4_RSP resp = stub.SI_PROCESSROUTE_PLM_OUT_SYN(req);
				// 发布工艺，如果有
				List<String> list_meop = SAPUtil.printResp(resp, txtPath);
				System.out.println("开始发布工艺-------->");
				if (list_meop.size() > 0) {
					KUtil.createProcessSAP(session, list_meop, gy_meops, txtPath);

				}

			} catch (Exception e) {
				errMess.append("\n[" + rev + "]" + "产成品发送工艺时发生异常：" + e.getMessage());
				TXTUtil.writeTXT(txtPath, "发送工艺时发生异常：" + e.getMessage());
				e.printStackTrace();
			}
		}
		TXTUtil.writeTXT(txtPath, ">---------传递结束-----<");
		TCComponentDataset dataset = TXTUtil.createDataset(txtPath, txtName, session);
		System.out.println("日志所挂对象:" + rev);
		TXTUtil.addTxttoTarget(rev, dataset);
		// This throw comes after the log is attached. matnrs is then ignored, and no child status
		// changes.
		if (errMess.toString().length() > 0) {
			throw new Exception(errMess.toString());
		}

		// A material number from the BOM response has its revision stamped with sapState only if
		// material_revs maps it to a revision in this product's childs_lists. Numbers that come
		// from other products' structures are skipped, even though material_revs is shared across
		// products.
		if (matnrs != null) {

			for (String id : matnrs) {
				TCComponentItemRevision rev2 = this.material_revs.get(id);
				if (rev2 != null && childs_lists.contains(rev2)) {
					TXTUtil.writeTXT(txtPath, "修改子项" + rev2 + "状态");
					rev2.setProperty("zt2_SapState", this.sapState);
				}
			}
		}

	}

	/**
	 * 组装产成品下方案的BOM与工艺
	 *
	 * @param ccp
	 *            产成品版本对象
	 * @param schemes
	 *            方案列表
	 * @param list
	 *            存放BOM列表返回值
	 * @param proclist
	 *            存放工艺路线
	 * @param isSends
	 *            标记已发送的方案（去重）
	 * @param txtPath
	 *            日志输出文件
	 * @param needTCM_meops
	 *            需要传递TCM的工艺路线
	 * @param gy_meops
	 *            工艺分组，用来传递工艺
	 * @param ban
	 *            BOM版本
	 * @throws Exception
	 */
	private void readBomInfo(TCComponentItemRevision ccp, List<TCComponentItemRevision> schemes, List<DT_BOM_PLM_REQLIST> list, List<DT_PROCESSROUTE_S4_REQLIST> proclist,
			List<TCComponentItemRevision> isSends, String txtPath, List<TCComponentMEProcessRevision> needTCM_meops, Map<String, TCComponent> gy_meops, String ban) throws Exception {
		// Builds the header BOM of a composite product, whose items are its schemes. For each
		// scheme not yet in isSends, it appends the cached scheme BOMs and routes, and it appends
		// the header itself last. The header takes the composite's material number, its WBS
		// number, groupName as plant, the item's zt2_unit in upper case, and now as date. sapRevs
		// is reset to the schemes newly added by this call, while sapLists keeps every such scheme
		// across calls without duplicates.
		sapRevs.clear();
		DT_BOM_PLM_REQLISTHEAD head = new DT_BOM_PLM_REQLISTHEAD();

		String zt2_MaterialNo = ccp.getProperty("zt2_MaterialNo");
		String p_wbs = ccp.getProperty("zt2_WBSNo");

		String p_factory = groupName;
		String p_pom = (ccp.getItem().getTCProperty("zt2_unit").getStringValue()).toUpperCase();
		head.setPSPNR(p_wbs);
		head.setMATNR(zt2_MaterialNo);
		head.setSTLAN("1");
		head.setSTLAL("1");
		head.setBMENG(1 + "");
		// The base quantity defaults to 1. A Part Revision whose zt2_BOMScheme is "汇总" uses
		// zt2_Quantity instead, and a value read as 0 becomes 1.
		if (ccp.getType().equals(TYPE_REV_PART)) {
			String zt2_BOMScheme = ccp.getProperty("zt2_BOMScheme");
			if (zt2_BOMScheme.equals("汇总")) {
				int quantity = POIUtil.getIntValue(ccp.getProperty("zt2_Quantity"));
				quantity = quantity == 0 ? 1 : quantity;
				head.setBMENG(quantity + "");
			}
		}

		head.setWERKS(p_factory);
		head.setBMEIN(p_pom);
		head.setDATUV(now);
		// One item slot per scheme, in list order. The loop below fills every slot.
		DT_BOM_PLM_REQLISTITEMSITEM[] items = new DT_BOM_PLM_REQLISTITEMSITEM[schemes.size()];// 方案对象
		System.out.println("len:" + items.length);
		/*************************************************************
		 * 使用对象中涉及的所有制造工艺（当前对象在制造视图下的所有制造类型的工艺）
		 * 
		 * 过滤工艺，传递TCM
		 *************************************************************/
		TCComponent meopRev = null;
		meopRev = ccp;
		AIFComponentContext[] meops = meopRev.whereReferencedByTypeRelation(new String[] { "MEProcessRevision" }, new String[] { "IMAN_METarget" });// 查找所有关联的制造工艺对象
		// rev_meops normally already holds the set that readSchemes stored for this composite. A
		// new empty set is registered only when there is none.
		Set<TCComponent> sets = this.rev_meops.get(ccp);
		if (sets == null) {
			sets = new HashSet<>();
			this.rev_meops.put(ccp, sets);
		}
		TCComponent mpComp = null;
		if (meops == null || meops.length == 0) {
			int index = zt2_MaterialNo.indexOf("-");
			if (index != -1) {
				String ID = zt2_MaterialNo.substring(0, index);
				Map<String, String> fields2 = new HashMap<>();
				fields2.put("ID", ID);
				TCComponentContextList res2 = KUtil.query(session, "chint_query_item", fields2);
				if (res2 != null && res2.getListCount() > 0) {
					if (res2.get(0).getComponent() instanceof TCComponentItemRevision) {
						meopRev = (TCComponent) res2.get(0).getComponent();
					} else {
						meopRev = ((TCComponentItem) res2.get(0).getComponent()).getLatestItemRevision();
					}

				}
				meops = meopRev.whereReferencedByTypeRelation(new String[] { "MEProcessRevision" }, new String[] { "IMAN_METarget" });// 查找所有关联的制造工艺对象
				if (meops != null && meops.length == 1) {
					mpComp = (TCComponent) meops[0].getComponent();

					SAPUtil.readBopInfo1((TCComponentMEProcessRevision) meops[0].getComponent(), ccp, session, now, txtPath, proclist, groupName, gy_meops, needTCM_meops, false);
				}
			} else {
				String ID = zt2_MaterialNo;

				Map<String, String> fields2 = new HashMap<>();
				fields2.put("ID", ID);
				TCComponentContextList res2 = KUtil.query(session, "chint_query_item", fields2);
				if (res2 != null && res2.getListCount() > 0) {
					if (res2.get(0).getComponent() instanceof TCComponentItemRevision) {
						meopRev = (TCComponent) res2.get(0).getComponent();
					} else {
						meopRev = ((TCComponentItem) res2.get(0).getComponent()).getLatestItemRevision();
					}
				}
				meops = meopRev.whereReferencedByTypeRelation(new String[] { "MEProcessRevision" }, new String[] { "IMAN_METarget" });// 查找所有关联的制造工艺对象
				if (meops != null && meops.length == 1) {
					mpComp = (TCComponent) meops[0].getComponent();

					SAPUtil.readBopInfo1((TCComponentMEProcessRevision) meops[0].getComponent(), ccp, session, now, txtPath, proclist, groupName, gy_meops, needTCM_meops, false);
				}

			}

		} else {
			mpComp = (TCComponent) meops[0].getComponent();
			SAPUtil.readBopInfo1((TCComponentMEProcessRevision) meops[0].getComponent(), ccp, session, now, txtPath, proclist, groupName, gy_meops, needTCM_meops, true);
		}

		// Here the composite's process joins its set only when KUtil.isTCM is false. sendRev, by
		// contrast, records a process when that test is true.
		if (mpComp != null && !KUtil.isTCM(mpComp)) {
			sets.add(mpComp);
		}

		/*************************************************************
		 * 过滤工艺，传递TCM End
		 *************************************************************/
		// 需要逐个循环判断，是否属于已传递类型
		for (int i = 0; i < schemes.size(); i++) {

			DT_BOM_PLM_REQLISTITEMSITEM item = new DT_BOM_PLM_REQLISTITEMSITEM();
			TCComponentItemRevision rev = schemes.get(i);
			TXTUtil.writeTXT(txtPath, "方案:" + rev);
			String cName = rev.getStringProperty("object_name");

			String bl_seq_no = "";
			// The position number depends on which of SAPZYDialogController.BOM_NAMES the scheme
			// name contains, tested in order 0, 1, 2: the result is "0010", "0020" or "0030". A
			// name containing none of them gets an empty position. A name containing several takes
			// the first match.
			if (cName.indexOf(SAPZYDialogController.BOM_NAMES[0]) != -1) {
				bl_seq_no = "0010";
			} else if (cName.indexOf(SAPZYDialogController.BOM_NAMES[1]) != -1) {
				bl_seq_no = "0020";
			} else if (cName.indexOf(SAPZYDialogController.BOM_NAMES[2]) != -1) {
				bl_seq_no = "0030";
			}

			System.out.println("rev2:" + rev);
			item.setDATUV(now);

			item.setPOSTP("L");
			item.setPOSNR(bl_seq_no);

			String zt2_MaterialNo2 = rev.getProperty("zt2_MaterialNo");
			item.setIDNRK(zt2_MaterialNo2);
			// Each scheme counts as one unit of the header. SORTF comes from
			// SAPUtil.getZYCCPSortNo, and the unit from the scheme item's zt2_unit in upper case.
			item.setMENGE("1");
			String sortno = SAPUtil.getZYCCPSortNo(session, rev);

			item.setSORTF(sortno);
			// 温馨提示补充工序
			if (zt2_MaterialNo2.contains("9900000191")) {
				// Material numbers that contain the fixed code get this fixed POTX1 value; all
				// others get an empty one.
				item.setPOTX1("PCM00825");
			} else {
				item.setPOTX1("");
			}

			item.setMEINS((rev.getItem().getTCProperty("zt2_unit").getStringValue()).toUpperCase());// 基本计量单位

			items[i] = item;
			/**************************** 传递所有子项 ************************************/
			if (!isSends.contains(rev)) {
				// Each scheme's own records are added only the first time it is met in this run,
				// even though the header lists it for every composite that uses it.
				isSends.add(rev);
				sapRevs.add(rev);
				if (!sapLists.contains(rev)) {
					sapLists.add(rev);
				}
				if (this.scheme_boms.containsKey(rev)) {
					List<DT_BOM_PLM_REQLIST> lists = this.scheme_boms.get(rev);
					int len = lists.size();
					for (int j = 0; j < len; j++) {
						list.add(lists.get(j));
					}
				}
				// A route from process_jg is retargeted before sending. Its header takes the
				// composite's material number and plant, and every sub-item's PLNME takes the
				// composite's unit. The object stored in the map is changed in place.
				if (process_jg.containsKey(rev)) {
					DT_PROCESSROUTE_S4_REQLIST dt = process_jg.get(rev);

					dt.getHEAD().setMATNR(zt2_MaterialNo);
					dt.getHEAD().setWERKS(p_factory);

					DT_PROCESSROUTE_S4_REQLISTITEMSITEM[] items2 = dt.getITEMS();
					int len2 = items2.length;
					for (int j = 0; j < len2; j++) {
						DT_PROCESSROUTE_S4_REQLISTITEMSITEMSUBITEMSSUBITEM[] subItems = items2[j].getSUBITEMS();
						int len3 = subItems.length;
						for (int k = 0; k < len3; k++) {
							subItems[k].setPLNME(p_pom);
						}
					}
					proclist.add(dt);
				}
				// The scheme's cached routes from readSchemes are appended after any retargeted
				// route.
				if (process_boms.containsKey(rev)) {
					List<DT_PROCESSROUTE_S4_REQLIST> r_proclist = process_boms.get(rev);
					int len = r_proclist.size();
					for (int j = 0; j < len; j++) {
						proclist.add(r_proclist.get(j));
					}
				}
			}

			/**************************** 传递所有子项end ************************************/

		}
		/************************************ end ***********************************************************/
		list.add(new DT_BOM_PLM_REQLIST(head, items));

	}

	/**
	 * Small standalone check of KUtil.getSimilarityRatio: the text after the ID is compared with
	 * "9X12". In the first sample, "1ZDB1006" starts at index 2, so the suffix from index 10 is "
	 * 9X12", leading space included. The second sample gives " 19X12".
	 */
	public static void main(String[] args) {
		String object_desc1 = "SS1ZDB1006 9X12";
		String object_desc2 = "SS1ZDB1006 19X12";
		String id = "1ZDB1006";
		int index = object_desc1.indexOf(id);
		if (index != -1) {
			object_desc1 = object_desc1.substring(index + id.length());
			System.out.println("object_desc1:" + object_desc1);
			System.out.println("相似度:" + KUtil.getSimilarityRatio("9X12", object_desc1));
		}
		index = object_desc2.indexOf(id);
		if (index != -1) {
			object_desc2 = object_desc2.substring(index + id.length());
			System.out.println("object_desc2:" + object_desc2);
			System.out.println("相似度:" + KUtil.getSimilarityRatio("9X12", object_desc2));
		}
	}

	/**
	 * 读取BOM结构并记录待传递的BOM与工艺信息
	 *
	 * @param rev
	 * @throws Exception
	 */
	public void sendToSAP(TCComponentItemRevision rev, TCSession session) throws Exception {
		// Builds request records for one revision's structure and writes them to a log named after
		// the time and material number. This method itself only logs the records and does not send
		// them. readInfo2 first flattens the BOM window into a GYBOMInfo tree, then readBOM2 turns
		// each node into records.
		long start = System.currentTimeMillis();

		/************************* 读取所有BOM行，并存放结构 *****************************/
		TCComponentBOMWindowType winType = (TCComponentBOMWindowType) session.getTypeComponent("BOMWindow");
		TCComponentBOMWindow win = winType.create(null);
		// The window stays locked while the structure is read. It is unlocked and closed only
		// after readBOM2 has finished.
		win.lock();
		TCComponentBOMLine topLine = win.setWindowTopLine(rev.getItem(), rev, null, null);
		DefaultMutableTreeNode topNode = new DefaultMutableTreeNode(topLine);
		List<GYBOMInfo> childs = new ArrayList<>();
		// The root node has an empty classification and quantity 1. readInfo2 starts from it with
		// num 1 and not as a virtual node.
		GYBOMInfo bean = new GYBOMInfo("", topLine, 1);
		bean.setChilds(childs);
		System.out.println("topNode:" + topNode);
		readInfo2(topLine, bean, 1, "", false);
		long time2 = System.currentTimeMillis();
		System.out.println("消层耗时:" + (time2 - start) / 1000.0 + "秒");
		/************************* 读取所有BOM行，并存放结构 END *****************************/
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH：mm：ss");
		String zt2_MaterialNo = rev.getProperty("zt2_MaterialNo");
		String txtPath = TXTUtil.createTxt(sdf.format(new Date()) + "-" + zt2_MaterialNo);

		// Clears the process collections shared with sendToSap2. by_materials, bomISExist and
		// set_meops below are local to this call.
		gy_meops.clear();
		needTCM_meops.clear();
		icsId = SAPUtil.getIcsId(codeRemark, "材料标记", session);
		Map<String, TCComponentItemRevision> by_materials = new HashMap<String, TCComponentItemRevision>();
		List<DT_PROCESSROUTE_S4_REQLIST> proclist = new ArrayList<DT_PROCESSROUTE_S4_REQLIST>();
		List<DT_BOM_PLM_REQLIST> list = new ArrayList<DT_BOM_PLM_REQLIST>();
		StringBuffer errMess = new StringBuffer();
		List<String> bomISExist = new ArrayList<>();
		Set<TCComponent> set_meops = new HashSet<>();
		System.out.println("readBOM2:");
		readBOM2(bean, txtPath, list, proclist, errMess, bomISExist, by_materials, set_meops);
		win.unlock();
		win.close();
		if (errMess.toString().length() > 0) {
			TXTUtil.writeTXT(txtPath, "BOM异常:\n" + errMess.toString());
		}
		TXTUtil.writeTXT(txtPath, "--------BOM传递开始------");
		for (DT_BOM_PLM_REQLIST lt : list) {
			TXTUtil.writeTXT(txtPath, lt);
		}
		TXTUtil.writeTXT(txtPath, "--------BOM传递开始------");
		TXTUtil.writeTXT(txtPath, "--------工艺传递开始------");

		for (DT_PROCESSROUTE_S4_REQLIST lt : proclist) {
			TXTUtil.writeTXT(txtPath, lt.toString());
		}
		TXTUtil.writeTXT(txtPath, "--------工艺传递开始------");

		long end = System.currentTimeMillis();
		System.out.println("读取结束，耗时" + (end - start) / 1000.0 + "秒");
	}

	/**
	 * 读取所有BOM结构
	 *
	 * @param topNode
	 * @param txtPath
	 * @param list
	 * @param proclist
	 * @param errMess
	 * @param bomISExist
	 * @param by_materials
	 * @param set_meops
	 * @throws Exception
	 */
	public void readBOM(DefaultMutableTreeNode topNode, String txtPath, List<DT_BOM_PLM_REQLIST> list, List<DT_PROCESSROUTE_S4_REQLIST> proclist, StringBuffer errMess,
			List<String> bomISExist, Map<String, TCComponentItemRevision> by_materials, Set<TCComponent> set_meops) throws Exception {
		// Pre-order walk of the tree built by readInfo. recurSAP2 handles a node before its
		// children, so a parent's BOM record is added before theirs, and bomISExist sees a
		// material first in this order.
		int len = topNode.getChildCount();
		TCComponentBOMLine line = (TCComponentBOMLine) topNode.getUserObject();
		TCComponentItemRevision rev = line.getItemRevision();
		recurSAP2(line, rev, null, session, groupName, now, txtPath, list, proclist, errMess, gy_meops, needTCM_meops, bomISExist, codeRemark, icsId, by_materials, topNode,
				this.material_revs, set_meops);
		for (int i = 0; i < len; i++) {
			DefaultMutableTreeNode child = (DefaultMutableTreeNode) topNode.getChildAt(i);
			readBOM(child, txtPath, list, proclist, errMess, bomISExist, by_materials, set_meops);
		}

	}

	/**
	 * 读取所有BOM结构（GYBOMInfo）
	 *
	 * @param txtPath
	 * @param list
	 * @param proclist
	 * @param errMess
	 * @param bomISExist
	 * @param by_materials
	 * @param set_meops
	 * @throws Exception
	 */
	public void readBOM2(GYBOMInfo parent, String txtPath, List<DT_BOM_PLM_REQLIST> list, List<DT_PROCESSROUTE_S4_REQLIST> proclist, StringBuffer errMess, List<String> bomISExist,
			Map<String, TCComponentItemRevision> by_materials, Set<TCComponent> set_meops) throws Exception {
		// Same pre-order walk over the GYBOMInfo tree from readInfo2, using recurSAP3. The
		// children are visited even when recurSAP3 returned early for their parent.
		TCComponentBOMLine line = parent.getLine();
		TCComponentItemRevision rev = line.getItemRevision();
		recurSAP3(line, rev, null, session, groupName, now, txtPath, list, proclist, errMess, gy_meops, needTCM_meops, bomISExist, codeRemark, icsId, by_materials, parent,
				this.material_revs, set_meops);
		List<GYBOMInfo> childs = parent.getChilds();
		int len = childs.size();
		for (int i = 0; i < len; i++) {
			readBOM2(childs.get(i), txtPath, list, proclist, errMess, bomISExist, by_materials, set_meops);
		}

	}

	/**
	 * 读取所有信息
	 *
	 * @param line
	 * @param parent
	 * @param num
	 * @throws TCException
	 */
	public static void readInfo2(TCComponentBOMLine line, GYBOMInfo parent, double num, String parent_sortno, boolean virtualNode) throws TCException {
		// Copies the BOM below line into GYBOMInfo nodes, deciding per child whether it becomes a
		// leaf, an expanded node, a virtual node whose children move up, or nothing. An assembly
		// is expanded when it is self-made with a process, or when it carries a WBS number with
		// state "待传". A purchased design, or a WBS assembly with state "已传", stays a leaf. A WBS
		// assembly in any other state is dropped. An assembly without a process and without a WBS
		// is virtual.
		AIFComponentContext[] children = line.getChildren();
		int len = children.length;
		for (int i = 0; i < len; i++) {
			TCComponentBOMLine child = (TCComponentBOMLine) children[i].getComponent();
			// Children of a virtual node inherit the classification passed in as parent_sortno, so
			// their items keep the sort value of the line they were lifted out of.
			String zt2_ClassificationNo = virtualNode ? parent_sortno : child.getProperty("ZT2_ClassificationNo");
			String bl_quantity = child.getProperty("bl_quantity");
			TCComponentItemRevision rev = child.getItemRevision();

			String type = rev.getType();
			// An empty bl_quantity counts as 1. Inside a virtual call the quantity is multiplied
			// by num, the virtual line's effective quantity.
			double quantity = KUtil.isEmpty(bl_quantity) ? 1 : Double.parseDouble(bl_quantity);
			if (virtualNode) {
				quantity *= num;
			}
			if (child.hasChildren()) {
				if (type.equals("ZT2_Design3DRevision")) {
					if ("外购".equals(rev.getProperty("zt2_Source"))) {
						GYBOMInfo childInfo = new GYBOMInfo(zt2_ClassificationNo, child, quantity);
						parent.addChild(childInfo);
					} else {

						AIFComponentContext[] refs = rev.whereReferencedByTypeRelation(new String[] { "MEProcessRevision" }, new String[] { "IMAN_METarget" });// 查找所有关联的制造工艺对象
						if (refs != null && refs.length > 0) {
							List<GYBOMInfo> childs = new ArrayList<>();
							GYBOMInfo childInfo = new GYBOMInfo(zt2_ClassificationNo, child, quantity, childs);
							parent.addChild(childInfo);
							readInfo2(child, childInfo, quantity, zt2_ClassificationNo, false);
						}
						// 实际版本无工艺
						// 虚拟节点
						else {
							quantity = KUtil.isEmpty(bl_quantity) ? num : (num * Double.parseDouble(bl_quantity));
							readInfo2(child, parent, quantity, zt2_ClassificationNo, true);
						}
					}
				} else {
					// Non-design assemblies with a WBS number are decided by their zt2_SapState
					// alone. Those without a WBS number fall back to the process test, just like
					// self-made designs.
					if (!KUtil.isEmpty(rev.getProperty("zt2_WBSNo"))) {
						if ("待传".equals(rev.getProperty("zt2_SapState"))) {
							List<GYBOMInfo> childs = new ArrayList<>();
							GYBOMInfo childInfo = new GYBOMInfo(zt2_ClassificationNo, child, quantity, childs);
							parent.addChild(childInfo);
							readInfo2(child, childInfo, quantity, zt2_ClassificationNo, false);

						} else if ("已传".equals(rev.getProperty("zt2_SapState"))) {
							GYBOMInfo childInfo = new GYBOMInfo(zt2_ClassificationNo, child, quantity);
							parent.addChild(childInfo);

						}

					} else {
						// 虚拟节点

						AIFComponentContext[] refs = rev.whereReferencedByTypeRelation(new String[] { "MEProcessRevision" }, new String[] { "IMAN_METarget" });// 查找所有关联的制造工艺对象
						if (refs != null && refs.length > 0) {
							List<GYBOMInfo> childs = new ArrayList<>();
							GYBOMInfo childInfo = new GYBOMInfo(zt2_ClassificationNo, child, quantity, childs);
							parent.addChild(childInfo);
							readInfo2(child, childInfo, quantity, zt2_ClassificationNo, false);

						}
						// 实际版本无工艺
						else {
							quantity = KUtil.isEmpty(bl_quantity) ? num : (num * Double.parseDouble(bl_quantity));
							readInfo2(child, parent, quantity, zt2_ClassificationNo, true);
						}

					}

				}
			}
			// 叶子节点
			else {
				// Leaves are kept unless they are a Part Revision that has a WBS number and a
				// zt2_SapState of "未传"; only that combination is dropped.
				if (!"Part Revision".equals(type) || KUtil.isEmpty(rev.getProperty("zt2_WBSNo")) || !"未传".equals(rev.getProperty("zt2_SapState"))) {
					GYBOMInfo childInfo = new GYBOMInfo(zt2_ClassificationNo, child, quantity);
					parent.addChild(childInfo);
				}
			}
		}
	}

	/**
	 * 读取所有信息
	 *
	 * @param line
	 * @param topNode
	 * @throws TCException
	 */
	public static void readInfo(TCComponentBOMLine line, DefaultMutableTreeNode topNode) throws TCException {

		// Same filtering as readInfo2, but it builds a DefaultMutableTreeNode tree without
		// quantities. Virtual nodes hand their children to topNode, and every childless line is
		// added without a status test.
		AIFComponentContext[] children = line.getChildren();
		int len = children.length;
		for (int i = 0; i < len; i++) {
			TCComponentBOMLine child = (TCComponentBOMLine) children[i].getComponent();
			if (!child.hasChildren()) {
				DefaultMutableTreeNode childNode = new DefaultMutableTreeNode(child);

				topNode.add(childNode);
			} else {
				TCComponentItemRevision rev = child.getItemRevision();
				if (rev.getType().equals("ZT2_Design3DRevision")) {
					if ("外购".equals(rev.getProperty("zt2_Source"))) {
						DefaultMutableTreeNode childNode = new DefaultMutableTreeNode(child);
						topNode.add(childNode);
					} else {

						AIFComponentContext[] refs = rev.whereReferencedByTypeRelation(new String[] { "MEProcessRevision" }, new String[] { "IMAN_METarget" });// 查找所有关联的制造工艺对象
						if (refs != null && refs.length > 0) {
							DefaultMutableTreeNode childNode = new DefaultMutableTreeNode(child);
							topNode.add(childNode);
							readInfo(child, childNode);
						}
						// 实际版本无工艺
						// 虚拟节点
						else {
							readInfo(child, topNode);
						}
					}
				} else {// 其它标准件

					if (!KUtil.isEmpty(rev.getProperty("zt2_WBSNo"))) {
						if ("待传".equals(rev.getProperty("zt2_SapState"))) {
							DefaultMutableTreeNode childNode = new DefaultMutableTreeNode(child);
							topNode.add(childNode);
							readInfo(child, childNode);
						} else if ("已传".equals(rev.getProperty("zt2_SapState"))) {
							DefaultMutableTreeNode childNode = new DefaultMutableTreeNode(child);
							topNode.add(childNode);

						}

					} else {
						// 虚拟节点

						AIFComponentContext[] refs = rev.whereReferencedByTypeRelation(new String[] { "MEProcessRevision" }, new String[] { "IMAN_METarget" });// 查找所有关联的制造工艺对象
						if (refs != null && refs.length > 0) {
							DefaultMutableTreeNode childNode = new DefaultMutableTreeNode(child);
							topNode.add(childNode);
							readInfo(child, childNode);
						}
						// 实际版本无工艺
						else {
							readInfo(child, topNode);
						}

					}

				}

			}

		}
	}

	/**
	 * @param line
	 * @param rev
	 *            topLine版本
	 * @param partRev
	 * @param session
	 * @param groupName
	 * @param now
	 * @param txtPath
	 * @param list
	 * @param proclist
	 * @param errMess
	 * @param gy_meops
	 * @param needTCM_meops
	 * @param bomISExist
	 * @param codeRemark
	 * @param icsId
	 * @param by_materials
	 * @param topNode
	 * @param material_revs
	 *            返回结构时，保存子项版本信息供SAP修改状态
	 * @param set_meops
	 *            存放工艺的版本
	 * @throws Exception
	 */
	public void recurSAP2(TCComponentBOMLine line, TCComponentItemRevision rev, TCComponentItemRevision partRev, TCSession session, String groupName, String now, String txtPath,
			List<DT_BOM_PLM_REQLIST> list, List<DT_PROCESSROUTE_S4_REQLIST> proclist, StringBuffer errMess, Map<String, TCComponent> gy_meops, List<TCComponentMEProcessRevision> needTCM_meops,
			List<String> bomISExist, String codeRemark, int icsId, Map<String, TCComponentItemRevision> by_materials, DefaultMutableTreeNode topNode,
			Map<String, TCComponentItemRevision> material_revs, Set<TCComponent> set_meops) throws Exception {
		// Turns one tree node into records. It resolves the node's part, drops non-discrete
		// drawings, and emits each material at most once per bomISExist. It reads the first
		// process's routes, and walks purchased parts through their own BOM window. Otherwise it
		// builds an assembly BOM from the tree children, or a one-item raw-material BOM for a
		// self-made drawing leaf. Problems are collected in errMess instead of thrown.
		line.refresh();
		StringBuffer buff = new StringBuffer();
		boolean isSource_S2 = false;

		if (rev.getProperty("zt2_Source").equals("外购")) {
			isSource_S2 = true;
			TXTUtil.writeTXT(txtPath, rev + "->外购件");
		}
		// 需要方案修订rev查找工艺
		if (partRev == null) {
			// getSAPPart is asked only when no part is passed in. readBOM always passes null, so
			// every node resolves its own part here, and any messages end up in buff.
			partRev = SAPUtil.getSAPPart(line, session, groupName, buff);// 得到了Part虚拟版本
		}

		// 是图纸，追加，非子节点，离散图，不传

		if (rev.getType().equals("ZT2_Design3DRevision") && partRev == null) {// 非离散图，隐藏其下所有子项
			// A design revision with no part whose zt2_Diagram is "Y" or "是" produces nothing for
			// itself and returns. readBOM still visits its children.
			String zt2_Diagram = rev.getTCProperty("zt2_Diagram").getStringValue();
			if (zt2_Diagram.equals("Y") || zt2_Diagram.equals("是")) {
				return;
			}
		}

		// For non-purchased nodes, a material is emitted once per bomISExist list. A second node
		// resolving to the same material returns here, so a repeated sub-assembly yields one BOM
		// record. Purchased nodes are checked further down instead.
		if (!isSource_S2) {
			if (partRev != null) {
				String zt2_MaterialNo = partRev.getProperty("zt2_MaterialNo");
				if (bomISExist.contains(zt2_MaterialNo)) {
					System.out.println(zt2_MaterialNo + "已存在，过滤");
					return;
				} else {
					bomISExist.add(zt2_MaterialNo);
				}
			}
		}
		// 不能传自己 end
		AIFComponentContext[] meops = null;
		meops = rev.whereReferencedByTypeRelation(new String[] { "MEProcessRevision" }, new String[] { "IMAN_METarget" });// 查找所有关联的制造工艺对象

		String item_id = rev.getProperty("item_id");
		String object_name = rev.getProperty("object_name");
		if (partRev != null) {
			/***** 如果当前有工艺，则查找工艺信息，并发送 *******/
			if (meops != null && meops.length > 0) {
				TCComponent mpComp = null;

				mpComp = (TCComponent) meops[0].getComponent();
				// Only the first process is read. It joins set_meops only when KUtil.isTCM is
				// false, but its routes go into proclist in either case.
				if (!KUtil.isTCM(mpComp)) {
					set_meops.add(mpComp);
				}
				SAPUtil.readBopInfo1((TCComponentMEProcessRevision) meops[0].getComponent(), partRev, session, now, txtPath, proclist, groupName, gy_meops, needTCM_meops, true);
			}

		} else {
			// Without a part, the resolver's messages become one line
			// "item_id-object_name:messages". The line is added only when that exact text is not
			// already in errMess, so a drawing used many times is reported once.
			if (buff.length() > 0) {
				if (!errMess.toString().contains(item_id + "-" + object_name + ":" + buff.toString())) {
					errMess.append("\n" + item_id + "-" + object_name + ":" + buff.toString());
				}
			}
		}

		// Purchased nodes get no BOM from the tree. When their part has a BOM view,
		// SAPUtil.recurGYZZSAP walks that structure in a separate BOM window. The material number
		// is then marked in bomISExist, so a later purchased occurrence returns at the check just
		// below.
		if (isSource_S2) {
			System.out.println("图纸[" + rev + "]是外购图纸");
			TXTUtil.writeTXT(txtPath, "外购件->" + rev);
			if (partRev == null) {
				return;
			}
			// 检查是否递归到下一层，已传
			String zt2_MaterialNo2 = partRev.getProperty("zt2_MaterialNo");
			if (bomISExist.contains(zt2_MaterialNo2)) {
				System.out.println(zt2_MaterialNo2 + "已存在，过滤");
				return;
			}

			if (KUtil.isHaveBOMView(partRev)) {
				TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType) session.getTypeComponent("BOMWindow");
				TCComponentBOMWindow win = bomWinType.create(null);
				win.lock();
				win.setWindowTopLine(partRev.getItem(), partRev, null, null);
				TCComponentBOMLine componentbomline = win.getTopBOMLine();
				// 采购件下级递归
				// 传递所有子项
				SAPUtil.recurGYZZSAP(componentbomline, partRev, partRev, gy_meops, needTCM_meops, session, groupName, list, proclist, txtPath, now, bomISExist, codeRemark, icsId,
						by_materials, errMess, buff);
				win.refresh();
				win.close();

			}
			bomISExist.add(zt2_MaterialNo2);
		}
		// 有子项时组装BOM
		else if (!topNode.isLeaf()) {
			// Assembly node: one header for the part, with one item per tree child. Header fields
			// taken from partRev stay unset when partRev is null. Plant, date, base quantity 1 and
			// the fixed STLAN and STLAL values are set in every case.
			DT_BOM_PLM_REQLISTHEAD head = new DT_BOM_PLM_REQLISTHEAD();
			if (partRev != null) {
				head.setPSPNR(partRev.getProperty("zt2_WBSNo"));
				head.setBMEIN((partRev.getItem().getTCProperty("zt2_unit").getStringValue()).toUpperCase());
				head.setMATNR(partRev.getProperty("zt2_MaterialNo"));
			}
			head.setSTLAN("1");
			head.setSTLAL("1");
			head.setBMENG(1 + "");

			head.setWERKS(groupName);
			head.setDATUV(now);
			int length = topNode.getChildCount();
			// Slots match the tree children one to one, so a child skipped below leaves a null
			// slot in items.
			DT_BOM_PLM_REQLISTITEMSITEM[] items = new DT_BOM_PLM_REQLISTITEMSITEM[length];
			int index = 10;
			for (int i = 0; i < length; i++) {
				// buff is emptied for each child, so every error line carries only that child's
				// messages.
				buff.setLength(0);
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) topNode.getChildAt(i);
				TCComponentBOMLine childLine = (TCComponentBOMLine) node.getUserObject();
				TCComponentItemRevision rev2 = childLine.getItemRevision();
				String zt2_materialNo = "";
				// 替换直接用版本
				TCComponentItemRevision partRev2 = SAPUtil.getSAPPart(childLine, session, groupName, buff);

				// A child that is a design without a part and has zt2_Diagram "Y" or "是" gets no
				// item, matching the rule applied to the node itself above.
				if (rev2.getType().equals("ZT2_Design3DRevision") && partRev2 == null) {// 非离散图，隐藏其下所有子项
					String zt2_Diagram = rev2.getTCProperty("zt2_Diagram").getStringValue();
					if (zt2_Diagram.equals("Y") || zt2_Diagram.equals("是")) {
						continue;
					}
				}

				DT_BOM_PLM_REQLISTITEMSITEM item = new DT_BOM_PLM_REQLISTITEMSITEM();
				if (partRev2 != null) {
					zt2_materialNo = partRev2.getProperty("zt2_MaterialNo");
					item.setIDNRK(zt2_materialNo);
					item.setMEINS((partRev2.getItem().getTCProperty("zt2_unit").getStringValue()).toUpperCase());
				}
				// Positions count only the children that are emitted: the first three give "0010",
				// "0020" and "0030", and a skipped child uses up no number.
				item.setPOSNR(String.format("%04d", index));
				index += 10;
				item.setDATUV(now);

				item.setPOSTP("L");
				// 按行数量
				String bl_quantity = childLine.getProperty("bl_quantity");
				// The line quantity is sent as the BOM line's own text, and an empty quantity is
				// sent as "0".
				bl_quantity = KUtil.isEmpty(bl_quantity) ? "0" : bl_quantity;
				item.setMENGE(bl_quantity);

				String sortno = childLine.getProperty("ZT2_ClassificationNo");
				if (!KUtil.isEmpty(zt2_materialNo)) {
					// Records which revision each child material number belongs to. sendRev and
					// sendToSap2 use this to find the revisions to stamp from the BOM response.
					material_revs.put(zt2_materialNo, partRev2);
				}
				item.setSORTF(sortno);
				// A child without a ZT2_ClassificationNo still gets its item, but the missing
				// value is reported in errMess.
				if (KUtil.isEmpty(sortno)) {
					buff.append("BOM行缺少投料信息;");
				}

				// 温馨提示补充工序
				String zt2_Remark = childLine.getProperty("ZT2_Remark");
				item.setPOTX1(zt2_Remark);

				items[i] = item;

				String item_id2 = rev2.getProperty("item_id");
				String object_name2 = rev2.getProperty("object_name");
				// Child errors name both the child and its parent, and an identical line already
				// in errMess is not added again.
				if (buff.length() > 0) {
					if (!errMess.toString().contains(
							item_id2 + "-" + object_name2 + "(父项:" + item_id + "-" + object_name + "):" + buff.toString())) {
						errMess.append("\n" + item_id2 + "-" + object_name2 + "(父项:" + item_id + "-" + object_name + "):" + buff.toString());
					}
				}
			}
			list.add(new DT_BOM_PLM_REQLIST(head, items));
		} else {
			// 如果是 图纸且是自制，自己传自己
			if (rev.getType().equals("ZT2_Design3DRevision")) {
				// Leaf of type design with zt2_Source "自制": the drawing becomes a one-item BOM
				// whose single component is the raw material found by SAPUtil.getClassPart.
				if (rev.getProperty("zt2_Source").equals("自制")) {
					// 查找自制件隐藏原材料
					TCComponentItemRevision comp = null;
					String sortno = "";
					Map<String, YCLMaterialBean> materials = new HashMap<>();
					comp = SAPUtil.getClassPart(rev, session, codeRemark, icsId, by_materials, errMess, materials);
					// buff is cleared after the raw-material lookup, so only route and quantity
					// problems of this drawing are reported below.
					buff.setLength(0);
					boolean isHaveProcess = false;
					if (meops != null && meops.length > 0) {
						TCComponent meopLine = SAPUtil.getNewBOMLine((TCComponentItemRevision) meops[0].getComponent(), session);

						AIFComponentContext[] operations = meopLine.getChildren();
						for (int j = 0; j < operations.length; j++) {
							// The classification code of the operation with sequence number "10"
							// becomes SORTF. If several operations have that number, the last one
							// wins. If none does, sortno stays "" and a message asks for the
							// route's operation code.
							if (operations[j].getComponent().getProperty("bl_sequence_no").equals("10")) {
								sortno = ((TCComponentBOMLine) operations[j].getComponent()).getItemRevision().getProperty("zt2_ClassificationCode");
							}
						}
						isHaveProcess = true;
					}
					if (!isHaveProcess) {
						buff.append("缺少工艺路线;");
					} else {
						if (KUtil.isEmpty(sortno)) {
							buff.append("请维护" + meops[0].getComponent() + "工艺路线的工序编码;");
						}
					}
					TXTUtil.writeTXT(txtPath, rev + "-原材料[" + comp + "];工序编码[" + sortno + "]");
					DT_BOM_PLM_REQLISTHEAD head = new DT_BOM_PLM_REQLISTHEAD();
					if (partRev != null) {
						head.setPSPNR(partRev.getProperty("zt2_WBSNo"));
						head.setMATNR(partRev.getProperty("zt2_MaterialNo"));
						head.setBMEIN((partRev.getItem().getTCProperty("zt2_unit").getStringValue()).toUpperCase());
					}
					head.setSTLAN("1");
					head.setSTLAL("1");
					head.setBMENG(1 + "");
					head.setWERKS(groupName);
					head.setDATUV(now);

					DT_BOM_PLM_REQLISTITEMSITEM[] items = new DT_BOM_PLM_REQLISTITEMSITEM[1];

					DT_BOM_PLM_REQLISTITEMSITEM item = new DT_BOM_PLM_REQLISTITEMSITEM();
					item.setDATUV(now);

					item.setPOSTP("L");
					item.setPOSNR("0010");
					if (comp != null) {
						item.setIDNRK(comp.getProperty("zt2_MaterialNo"));
						item.setMEINS((comp.getItem().getTCProperty("zt2_unit").getStringValue()).toUpperCase());
						// 此处只需要定额，不需要用量，且传递时，不分工序
						String zt2_MaterialNorm = rev.getStringProperty("zt2_MaterialNorm");
						// Material, unit and quantity are set only when a raw material was found.
						// The quantity is zt2_MaterialNorm, taken from the drawing and not from
						// the BOM line; an empty value is reported but still sent.
						if (KUtil.isEmpty(zt2_MaterialNorm)) {
							buff.append("未填写材料定额(zt2_MaterialNorm);");
						}
						item.setMENGE(zt2_MaterialNorm);
					}
					// POTX1 carries the drawing's item_revision_id, and SORTF carries the
					// operation code found above.
					String zt2_Remark = rev.getProperty("item_revision_id");
					item.setSORTF(sortno);
					item.setPOTX1(zt2_Remark);
					items[0] = item;
					list.add(new DT_BOM_PLM_REQLIST(head, items));
					if (buff.length() > 0) {
						if (!errMess.toString().contains(item_id + "-" + object_name + ":" + buff.toString())) {
							errMess.append("\n" + item_id + "-" + object_name + ":" + buff.toString());
						}
					}
				}
			}
		}
	}

	public void recurSAP3(TCComponentBOMLine line, TCComponentItemRevision rev, TCComponentItemRevision partRev, TCSession session, String groupName, String now, String txtPath,
			List<DT_BOM_PLM_REQLIST> list, List<DT_PROCESSROUTE_S4_REQLIST> proclist, StringBuffer errMess, Map<String, TCComponent> gy_meops, List<TCComponentMEProcessRevision> needTCM_meops,
			List<String> bomISExist, String codeRemark, int icsId, Map<String, TCComponentItemRevision> by_materials, GYBOMInfo parent,
			Map<String, TCComponentItemRevision> material_revs, Set<TCComponent> set_meops) throws Exception {
		// Same steps as recurSAP2, applied to a GYBOMInfo node from readInfo2. Children and
		// quantities come from the flattened tree, so lines lifted out of virtual nodes appear
		// here as direct items of the nearest kept ancestor.
		line.refresh();
		StringBuffer buff = new StringBuffer();
		boolean isSource_S2 = false;

		if (rev.getProperty("zt2_Source").equals("外购")) {
			isSource_S2 = true;
			TXTUtil.writeTXT(txtPath, rev + "->外购件");
		}
		// 需要方案修订rev查找工艺
		if (partRev == null) {
			partRev = SAPUtil.getSAPPart(line, session, groupName, buff);// 得到了Part虚拟版本
		}

		// 是图纸，追加，非子节点，离散图，不传

		if (rev.getType().equals("ZT2_Design3DRevision") && partRev == null) {// 非离散图，隐藏其下所有子项
			String zt2_Diagram = rev.getTCProperty("zt2_Diagram").getStringValue();
			if (zt2_Diagram.equals("Y") || zt2_Diagram.equals("是")) {
				return;
			}
		}

		// A material is emitted at most once per bomISExist list, exactly as in recurSAP2.
		if (!isSource_S2) {
			if (partRev != null) {
				String zt2_MaterialNo = partRev.getProperty("zt2_MaterialNo");
				if (bomISExist.contains(zt2_MaterialNo)) {
					System.out.println(zt2_MaterialNo + "已存在，过滤");
					return;
				} else {
					bomISExist.add(zt2_MaterialNo);
				}
			}
		}
		// 不能传自己 end

		AIFComponentContext[] meops = null;
		meops = rev.whereReferencedByTypeRelation(new String[] { "MEProcessRevision" }, new String[] { "IMAN_METarget" });// 查找所有关联的制造工艺对象

		String item_id = rev.getProperty("item_id");
		String object_name = rev.getProperty("object_name");
		if (partRev != null) {
			/***** 如果当前有工艺，则查找工艺信息，并发送 *******/
			if (meops != null && meops.length > 0) {
				TCComponent mpComp = null;

				mpComp = (TCComponent) meops[0].getComponent();
				// Only the first process is read; set_meops gets it only when KUtil.isTCM is
				// false.
				if (!KUtil.isTCM(mpComp)) {
					set_meops.add(mpComp);
				}
				SAPUtil.readBopInfo1((TCComponentMEProcessRevision) meops[0].getComponent(), partRev, session, now, txtPath, proclist, groupName, gy_meops, needTCM_meops, true);
			}

		} else {
			// 存在无工程对象的方案
			if (buff.length() > 0) {
				if (!errMess.toString().contains(item_id + "-" + object_name + ":" + buff.toString())) {
					errMess.append("\n" + item_id + "-" + object_name + ":" + buff.toString());
				}
			}
		}

		// Purchased nodes are handled as in recurSAP2: their part's own structure is walked in a
		// separate window, and the material is then marked as handled.
		if (isSource_S2) {
			System.out.println("图纸[" + rev + "]是外购图纸");
			TXTUtil.writeTXT(txtPath, "外购件->" + rev);
			if (partRev == null) {
				return;
			}
			// 检查是否递归到下一层，已传
			String zt2_MaterialNo2 = partRev.getProperty("zt2_MaterialNo");
			if (bomISExist.contains(zt2_MaterialNo2)) {
				System.out.println(zt2_MaterialNo2 + "已存在，过滤");
				return;
			}

			if (KUtil.isHaveBOMView(partRev)) {
				TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType) session.getTypeComponent("BOMWindow");
				TCComponentBOMWindow win = bomWinType.create(null);
				win.lock();
				win.setWindowTopLine(partRev.getItem(), partRev, null, null);
				TCComponentBOMLine componentbomline = win.getTopBOMLine();
				// 采购件下级递归
				// 传递所有子项
				SAPUtil.recurGYZZSAP(componentbomline, partRev, partRev, gy_meops, needTCM_meops, session, groupName, list, proclist, txtPath, now, bomISExist, codeRemark, icsId,
						by_materials, errMess, buff);
				win.refresh();
				win.close();

			}
			bomISExist.add(zt2_MaterialNo2);
		}
		// 有子项时组装BOM
		else if (parent.getChilds().size() != 0) {
			// Assembly test and items come from parent.getChilds(), the filtered list built by
			// readInfo2, rather than from the BOM line's children.
			DT_BOM_PLM_REQLISTHEAD head = new DT_BOM_PLM_REQLISTHEAD();
			if (partRev != null) {

				head.setPSPNR(partRev.getProperty("zt2_WBSNo"));
				head.setBMEIN((partRev.getItem().getTCProperty("zt2_unit").getStringValue()).toUpperCase());
				head.setMATNR(partRev.getProperty("zt2_MaterialNo"));
			}
			head.setSTLAN("1");
			head.setSTLAL("1");
			head.setBMENG(1 + "");

			head.setWERKS(groupName);
			head.setDATUV(now);
			List<GYBOMInfo> childs = parent.getChilds();
			int length = childs.size();
			DT_BOM_PLM_REQLISTITEMSITEM[] items = new DT_BOM_PLM_REQLISTITEMSITEM[length];
			int index = 10;
			for (int i = 0; i < length; i++) {
				buff.setLength(0);
				GYBOMInfo childInfo = childs.get(i);
				TCComponentBOMLine childLine = childInfo.getLine();
				TCComponentItemRevision rev2 = childLine.getItemRevision();
				String zt2_materialNo = "";
				// 替换直接用版本
				TCComponentItemRevision partRev2 = SAPUtil.getSAPPart(childLine, session, groupName, buff);

				if (rev2.getType().equals("ZT2_Design3DRevision") && partRev2 == null) {// 非离散图，隐藏其下所有子项
					String zt2_Diagram = rev2.getTCProperty("zt2_Diagram").getStringValue();
					if (zt2_Diagram.equals("Y") || zt2_Diagram.equals("是")) {
						continue;
					}
				}

				DT_BOM_PLM_REQLISTITEMSITEM item = new DT_BOM_PLM_REQLISTITEMSITEM();
				if (partRev2 != null) {
					zt2_materialNo = partRev2.getProperty("zt2_MaterialNo");
					item.setIDNRK(zt2_materialNo);
					item.setMEINS((partRev2.getItem().getTCProperty("zt2_unit").getStringValue()).toUpperCase());
				}
				item.setPOSNR(String.format("%04d", index));
				index += 10;
				item.setDATUV(now);

				item.setPOSTP("L");
				// Quantity is the accumulated value from readInfo2, formatted to three decimals
				// with the default locale: 6.0 becomes "6.000" and 2.5 becomes "2.500".
				item.setMENGE(String.format("%.3f", childInfo.getQuantity()));

				// Sort value comes from the GYBOMInfo node, so a line lifted out of a virtual node
				// carries the classification it inherited there.
				String sortno = childInfo.getZt2_ClassificationNo();
				if (!KUtil.isEmpty(zt2_materialNo)) {
					material_revs.put(zt2_materialNo, partRev2);
				}
				item.setSORTF(sortno);
				if (KUtil.isEmpty(sortno)) {
					buff.append("BOM行缺少投料信息;");
				}

				// 温馨提示补充工序
				String zt2_Remark = childLine.getProperty("ZT2_Remark");
				item.setPOTX1(zt2_Remark);

				items[i] = item;

				String item_id2 = rev2.getProperty("item_id");
				String object_name2 = rev2.getProperty("object_name");
				if (buff.length() > 0) {
					if (!errMess.toString().contains(
							item_id2 + "-" + object_name2 + "(父项:" + item_id + "-" + object_name + "):" + buff.toString())) {
						errMess.append("\n" + item_id2 + "-" + object_name2 + "(父项:" + item_id + "-" + object_name + "):" + buff.toString());
					}
				}
			}
			list.add(new DT_BOM_PLM_REQLIST(head, items));
		} else {
			// 如果是 图纸且是自制，自己传自己
			if (rev.getType().equals("ZT2_Design3DRevision")) {
				if (rev.getProperty("zt2_Source").equals("自制")) {
					// 查找自制件隐藏原材料
					TCComponentItemRevision comp = null;
					String sortno = "";
					Map<String, YCLMaterialBean> materials = new HashMap<String, YCLMaterialBean>();
					comp = SAPUtil.getClassPart(rev, session, codeRemark, icsId, by_materials, errMess, materials);
					buff.setLength(0);
					boolean isHaveProcess = false;
					if (meops != null && meops.length > 0) {
						TCComponent meopLine = SAPUtil.getNewBOMLine((TCComponentItemRevision) meops[0].getComponent(), session);

						AIFComponentContext[] operations = meopLine.getChildren();
						for (int j = 0; j < operations.length; j++) {
							// The classification of the operation with sequence "10" becomes
							// SORTF, with the last match winning, as in recurSAP2.
							if (operations[j].getComponent().getProperty("bl_sequence_no").equals("10")) {
								sortno = ((TCComponentBOMLine) operations[j].getComponent()).getItemRevision().getProperty("zt2_ClassificationCode");
							}
						}
						isHaveProcess = true;
					}
					if (!isHaveProcess) {
						buff.append("缺少工艺路线;");
					} else {
						if (KUtil.isEmpty(sortno)) {
							buff.append("请维护" + meops[0].getComponent() + "工艺路线的工序编码;");
						}
					}
					TXTUtil.writeTXT(txtPath, rev + "-原材料[" + comp + "];工序编码[" + sortno + "]");
					DT_BOM_PLM_REQLISTHEAD head = new DT_BOM_PLM_REQLISTHEAD();
					if (partRev != null) {
						head.setPSPNR(partRev.getProperty("zt2_WBSNo"));
						head.setMATNR(partRev.getProperty("zt2_MaterialNo"));
						head.setBMEIN((partRev.getItem().getTCProperty("zt2_unit").getStringValue()).toUpperCase());
					}
					head.setSTLAN("1");
					head.setSTLAL("1");
					head.setBMENG(1 + "");
					head.setWERKS(groupName);
					head.setDATUV(now);
					DT_BOM_PLM_REQLISTITEMSITEM[] items = new DT_BOM_PLM_REQLISTITEMSITEM[1];

					DT_BOM_PLM_REQLISTITEMSITEM item = new DT_BOM_PLM_REQLISTITEMSITEM();
					item.setDATUV(now);

					item.setPOSTP("L");
					item.setPOSNR("0010");
					if (comp != null) {
						item.setIDNRK(comp.getProperty("zt2_MaterialNo"));
						item.setMEINS((comp.getItem().getTCProperty("zt2_unit").getStringValue()).toUpperCase());
						// 此处只需要定额，不需要用量，且传递时，不分工序
						String zt2_MaterialNorm = rev.getStringProperty("zt2_MaterialNorm");
						if (KUtil.isEmpty(zt2_MaterialNorm)) {
							buff.append("未填写材料定额(zt2_MaterialNorm);");
						}
						// The raw-material quantity is the drawing's zt2_MaterialNorm, sent as its
						// text even when empty; the empty case is reported in errMess.
						item.setMENGE(zt2_MaterialNorm);
					}
					String zt2_Remark = rev.getProperty("item_revision_id");
					item.setSORTF(sortno);
					item.setPOTX1(zt2_Remark);
					items[0] = item;
					list.add(new DT_BOM_PLM_REQLIST(head, items));
					if (buff.length() > 0) {
						if (!errMess.toString().contains(item_id + "-" + object_name + ":" + buff.toString())) {
							errMess.append("\n" + item_id + "-" + object_name + ":" + buff.toString());
						}
					}
				}
			}
		}
	}
}
