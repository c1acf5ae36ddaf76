/*
 * Reads project, WBS and network rows from the CHINT_PM_PROJECT table into ProjectBean, WBSBean,
 * NetworkBean and ProductBean objects and shows them as a check-box tree in the owning dialog. It
 * then turns the dialog's selection maps pro_wbs and wbs_nets into Teamcenter data: new project
 * items with forms, folders, task rows and Part items, or updates to an existing target project
 * item, or a temporary item converted to a formal one. Each network that is fully processed is
 * marked as created in the database. doQuery fills the tree, and the create, update and convert
 * methods read the dialog's maps, template combo, target and groupID. The session, TempFormMap and
 * map_BOMSchme fields are shared between calls, and getExpands and expandTrees record and replay
 * tree expansion.
 */
package com.ixvedex.chint.sap2.projectTest;

import com.ixvedex.chint.sap2.projcreate_formal.TaskBean;
import com.ixvedex.chint.sap2.projcreate_temp.Node;
import com.ixvedex.chint.sap2.projcreate_temp.TempProjCreateDialog;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.POIUtil;
import com.ixvedex.chint.sap2.util.ProgressBar;
import com.ixvedex.chint.sap2.util.SqlUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentContextList;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentFolderType;
import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.kernel.TCComponentFormType;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.services.rac.core.DataManagementService;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class ProjectTestController {
	private AbstractAIFApplication	app;
	private TCSession				session					= null;

	private ProjectTestDialog		dialog;

	/**
	 * The trailing ordinals 1 ~ 16 are the JDBC column indexes doQuery reads, so any reordering
	 * here must also change the getString calls there. "where 1 = 1" lets every filter be appended
	 * as " and ...".
	 */
	public static final String		SQL_QUERY					= "select t.projectname,t.projectno,t.projectstate,t.wbsname,t.wbsno," + // 1 ~ 5
			"t.networkno,t.networkname,t.deliverydate,t.state,t.factory," + // 6 ~ 10
			"t.projectmanager,t.userindustry,t.isimportant,t.\"NUMBER\",t.\"DATE\",t.projectsource from CHINT_PM_PROJECT t where 1 = 1"; // 11 ~ 16

	/**
	 * Selects only project numbers; it drives the first pass of doQuery, which then fetches each
	 * project's full rows with SQL_QUERY.
	 */
	public static final String		SQL_ProQUERY				= "select t.projectno from CHINT_PM_PROJECT t where 1 = 1";

	/**
	 * Values of the state column. doQuery lists uncreated and changed rows by default, and every
	 * create, update and convert path writes STATE_CREATED back for a network it handled.
	 */
	public static final String		STATE_UNCREATED				= "未创建";
	public static final String		STATE_CHANGED				= "已变更";
	public static final String		STATE_CREATED				= "已创建";

	public static final String		TYPE_PROJECTCON				= "ZT2_ProjectCon";
	/**
	 * Item type that createProjects creates; updateProjects and both conversion methods refuse any
	 * target of another type.
	 */
	public static final String		TYPE_PROJECTITEM			= "ZT2_ProjectItem";

	/**
	 * FOLDERS and PARTS_NAMES are paired by index in getParts: a Part under a folder whose name
	 * contains FOLDERS[k] counts only if its own name contains PARTS_NAMES[k].
	 */
	public static final String[]	FOLDERS						= new String[] { "一次设计", "二次设计", "结构设计" };
	public static final String[]	PARTS_NAMES					= new String[] { "一次", "二次", "结构" };

	/**
	 * getParts takes the first folder referenced by the project item whose name contains this text
	 * as the parent of the design folders.
	 */
	public static final String		FODER2						= "项目执行";							// 二级文件夹

	/**
	 * Only forms of this type get project and WBS values written in createForm; forms of every
	 * other template type are created empty.
	 */
	private static String			BYQXMXXB					= "ZT2_BYQXMXXB";						// 项目信息表：编制任务书

	/**
	 * Form name to form type name, taken from the chosen template; createForm makes one form per
	 * entry.
	 */
	private HashMap<String, String>	TempFormMap					= new HashMap<String, String>();

	/**
	 * Read once in the constructor; when it is a folder, createProjects places new project items
	 * in it instead of the user's new-stuff folder.
	 */
	private InterfaceAIFComponent	comp;

	/**
	 * Filled by createProjects from the zt2_BOMScheme list of values; getFactoryM032 writes to the
	 * product revision the entry found under the queried revision's zt2_BOMScheme value.
	 */
	private Map<String, String>		map_BOMSchme;

	/**
	 * Caches the session and the application's target component at construction time, so a later
	 * change of selection in the application is not seen by this controller.
	 */
	public ProjectTestController(AbstractAIFApplication app, ProjectTestDialog projCreateDialog) {
		this.app = app;
		this.dialog = projCreateDialog;
		this.session = (TCSession) app.getSession();
		this.comp = this.app.getTargetComponent();
	}

	/**
	 * 检测连接
	 * 
	 * @return
	 * @throws Exception
	 */
	public boolean checkConnection() throws Exception {
		// Reads the database_tc preference values and asks SqlUtil for a connection with them; the
		// result is true only when a connection object comes back, and any exception from either
		// call propagates.
		String[] prefs = this.session.getPreferenceService().getStringValues("database_tc");

		if (SqlUtil.getTCDataConnection(prefs) != null)
			return true;

		return false;
	}

	/**
	 * 创建选中项目
	 * 
	 * @throws Exception
	 */
	public void createProjects(ProgressBar pb) throws Exception {
		// The count of selected projects; it is used both for the empty check and as the total in
		// the progress text.
		int len = this.dialog.pro_wbs.size();

		if (len == 0) {
			MessageBox.post(this.dialog, "请选择要创建的项目", "", 2);
			return;
		}

		TCComponentFolder folder = null;

		// The instanceof test alone would also reject null; when the target is not a folder, new
		// items go to the user's new-stuff folder.
		if (comp != null && comp instanceof TCComponentFolder) {
			folder = (TCComponentFolder) comp;
		} else {
			folder = this.session.getUser().getNewStuffFolder();
		}

		List<Node> folderStruct = new ArrayList<>();

		TCComponentFormType typeComponent = (TCComponentFormType) this.session.getTypeComponent("Form");
		String type = "Folder";

		// With no template chosen, type stays "Folder", folderStruct stays empty and TempFormMap
		// keeps whatever the last call put in it.
		if (dialog.cb_template.getSelectedItem() != null) {
			// The selected template supplies three things used for every project item in this
			// call: the folder type, the folder tree to copy and the form name-to-type map.
			TCComponentFolder templateFolder = dialog.templateMap.get(dialog.cb_template.getSelectedItem());
			type = dialog.templateType.get(dialog.cb_template.getSelectedItem());
			folderStruct = TempProjCreateDialog.getFolders(templateFolder);
			TempFormMap = TempProjCreateDialog.getForms(templateFolder);
		}

		System.out.println("文件夹类型:" + type);

		// Reloaded on every call; only the M032 branch passes it on, to getFactoryM032.
		map_BOMSchme = KUtil.getLOVDisplay_value(session, "zt2_BOMScheme");

		TCComponentFolderType typeComponent1 = (TCComponentFolderType) this.session.getTypeComponent("Folder");

		pb.setText("项目创建......");
		pb.showDialog();

		// 循环项目
		Set<Map.Entry<ProjectBean, List<WBSBean>>> entrySet = this.dialog.pro_wbs.entrySet();
		Iterator<Map.Entry<ProjectBean, List<WBSBean>>> iter = entrySet.iterator();
		int index = 0;

		while (iter.hasNext()) {
			Map.Entry<ProjectBean, List<WBSBean>> entry = iter.next();
			ProjectBean proj = entry.getKey();
			List<WBSBean> wbss = entry.getValue();

			// With len = 5, the second project shows "( 2 / 5 )"; index counts projects, not WBSs.
			pb.setText("( " + (index + 1) + " / " + len + " ) 创建项目[" + proj.getProjectNo() + "]");

			// 循环WBS
			int len2 = wbss.size();

			for (int i = 0; i < len2; i++) {
				// Each WBS gets its own project item, so a project with three selected WBSs yields
				// three items with the same name and different zt2_WBSNo values.
				WBSBean wbs = wbss.get(i);

				// 创建表单
				List<TCComponent> forms = createForm(this.session, TempFormMap, proj, wbs);// 循环创建表单
				TCComponentItem projItem = KUtil.newItem(this.session, TYPE_PROJECTITEM, "", proj.getProjectName());

				if (projItem != null) {
					System.out.println("项目:" + projItem.getProperty("item_id"));
					folder.add("contents", projItem);
					folder.refresh();
					KUtil.setProperty(projItem, "zt2_ProjectNo", proj.getProjectNo());
					KUtil.setProperty(projItem, "zt2_WBSNo", wbs.getWBSNo());

					// 交货日期
					String deliveryDate = "";

					if (!KUtil.isEmpty(proj.getDeliveryDate())) {
						// The eight-digit day value from the database gains "0800", so it fits the
						// twelve-digit yyyyMMddHHmm pattern and is stored as 08:00 on that day.
						deliveryDate = proj.getDeliveryDate() + "0800";
						KUtil.setDateProperty(projItem, "zt2_DeliveryDate", deliveryDate, "yyyyMMddHHmm");
					}

					// 创建文件夹
					List<TCComponent> folders = TempProjCreateDialog.createFolder(type, folderStruct, this.session);// 循环创建文件夹

					for (int k = 0; k < folders.size(); k++) { // 将文件夹添加到项目
						projItem.add("IMAN_reference", folders.get(k));
					}

					for (int k = 0; k < forms.size(); k++) { // 将表单添加到项目
						projItem.add("IMAN_reference", forms.get(k));
					}

					// 产成品文件夹
					TCComponentFolder ccpFolder = KUtil.getCCPFolderFromProject(projItem);

					// 循环网络
					if (this.dialog.wbs_nets.containsKey(wbs)) {
						List<NetworkBean> nets = this.dialog.wbs_nets.get(wbss.get(i));
						List<TCComponent> taskStrs = new ArrayList<>();

						for (int j = 0; j < nets.size(); j++) {
							NetworkBean network = nets.get(j);

							List<TaskBean> tasks = network.getTasks();
							DataManagementService dmService = DataManagementService.getService(session);
							int t_len = tasks.size();

							for (int k = 0; k < t_len; k++) {
								// Tasks for which getTableRow returns null are skipped instead of
								// being written as empty references.
								TCComponent row = tasks.get(k).getTableRow(dmService, "ZT2_Tasks");
								if (row != null)
									taskStrs.add(row);
							}

							// Task rows are collected across networks, so after the loop the item
							// holds the task rows of all networks.
							KUtil.setRefProperty(projItem, "zt2_Tasks", taskStrs.toArray(new TCComponent[0]));

							// 创建产品
							List<ProductBean> products = network.getProducts();

							// 产成品文件夹为空，取消创建Part
							if (ccpFolder == null) {
								System.out.println("未找到产成品文件夹，取消创建Part");
								continue;
							} else {
								// Both branches create Parts in the same way; the M032 branch also
								// copies factory numbers and the BOM scheme through
								// getFactoryM032.
								if (this.dialog.groupID.equals("M032")) {
									// 出厂编号下层文件夹
									TCComponentFolder folder_ccbh = KUtil.getCCBHFolderFromProject(projItem);
									// 已有出厂编号
									List<TCComponent> list_factoryNos = new ArrayList<>();
									// The numbers already present in the factory-number folder
									// seed list_factoryNos; getFactoryM032 adds to it, so a number
									// shared by several products of this network is put into the
									// folder only once.
									AIFComponentContext[] childs = folder_ccbh.getChildren();
									int len3 = childs.length;

									for (int k = 0; k < len3; k++) {
										list_factoryNos.add((TCComponent) childs[k].getComponent());
									}

									// 新增Part
									for (int k = 0; k < products.size(); k++) {
										ProductBean prod = products.get(k);
										System.out.println("创建Part：" + prod.getMaterialName());
										// Unlike updateProjects and interimToFormalProjects, the
										// Part is created through newPartItem with a unit of
										// measure looked up from the product's unit.
										TCComponentItem partItem = KUtil.newPartItem(this.session, "Part", null, prod.getMaterialName(), KUtil.getUOM(this.session, prod.getUnit()));

										if (partItem != null) {
											// 设置单位
											partItem.lock();
											partItem.setProperty("zt2_unit", prod.getUnit());
											partItem.save();
											partItem.unlock();
											partItem.refresh();

											TCComponentItemRevision partRev = partItem.getLatestItemRevision();

											if (partRev != null) {
												// Called before the revision's own material and WBS
												// numbers are set; it works from the values passed
												// in, not from the revision.
												getFactoryM032(prod.getMaterialNo(), session, partRev, folder_ccbh, wbs.getWBSNo(), map_BOMSchme, list_factoryNos);
												partRev.setProperty("zt2_MaterialNo", prod.getMaterialNo());
												partRev.setProperty("zt2_WBSNo", wbs.getWBSNo());
												partRev.setProperty("zt2_Factory", network.getFactory());
												partRev.setProperty("zt2_Site", prod.getSite());
												partRev.setProperty("zt2_TankNo", prod.getTankno());

												// An empty quantity is stored as "1".
												if (KUtil.isEmpty(prod.getQuantity())) {
													partRev.setProperty("zt2_Quantity", "1");
												} else {
													partRev.setProperty("zt2_Quantity", prod.getQuantity());
												}

												partRev.refresh();
											}

											// The Part item goes into the finished-product folder
											// even when it has no latest revision.
											ccpFolder.add("contents", partItem);
										}
									}
								} else {
									// 新增Part
									for (int k = 0; k < products.size(); k++) {
										ProductBean prod = products.get(k);
										System.out.println("创建Part：" + prod.getMaterialName());
										TCComponentItem partItem = KUtil.newPartItem(this.session, "Part", null, prod.getMaterialName(), KUtil.getUOM(this.session, prod.getUnit()));

										if (partItem != null) {
											// 设置单位
											partItem.lock();
											partItem.setProperty("zt2_unit", prod.getUnit());
											partItem.save();
											partItem.unlock();
											partItem.refresh();

											TCComponentItemRevision partRev = partItem.getLatestItemRevision();

											if (partRev != null) {
												partRev.setProperty("zt2_MaterialNo", prod.getMaterialNo());
												partRev.setProperty("zt2_WBSNo", wbs.getWBSNo());
												partRev.setProperty("zt2_Factory", network.getFactory());
												partRev.setProperty("zt2_Site", prod.getSite());
												partRev.setProperty("zt2_TankNo", prod.getTankno());

												if (KUtil.isEmpty(prod.getQuantity())) {
													partRev.setProperty("zt2_Quantity", "1");
												} else {
													partRev.setProperty("zt2_Quantity", prod.getQuantity());
												}

												partRev.refresh();
											}

											ccpFolder.add("contents", partItem);
										}
									}
								}

								// 更新数据库项目状态表
								int update = SqlUtil.update("update chint_pm_project set state = '" + STATE_CREATED + "' where networkno = ?",
										new String[] { network.getNetWorkNo() });

								if (update != 1) {
									throw new Exception("更新项目数据库信息失败：netWorkNo = " + network.getNetWorkNo());
								}
							}
						}
					} else {
						System.out.println("项目:" + proj + ",WBS:" + wbss.get(i) + "未勾选主计划");
					}
				} else {
					System.out.println("创建项目失败：" + proj.getProjectName());
				}
			}
			index++;
		}
		pb.disposeDialog();
	}

	/**
	 * 创建表单
	 * 
	 * @param session
	 * @param tempForms
	 * @param proj
	 * @param wbs
	 * @return
	 * @throws Exception
	 */
	public List<TCComponent> createForm(final TCSession session, HashMap<String, String> tempForms, ProjectBean proj, WBSBean wbs) throws Exception {
		// 返回的表单列表
		List<TCComponent> comps = new ArrayList<TCComponent>();
		// Entries whose type name has no form type in the session are skipped, so the result can
		// hold fewer forms than the map. The order follows HashMap iteration, not the template's
		// order.
		TCComponentFormType formType = null;
		// 根据表单类型，创建各个表单

		for (Map.Entry<String, String> item : tempForms.entrySet()) {
			String formName = item.getKey();
			String type = item.getValue();
			formType = (TCComponentFormType) session.getTypeComponent(type);

			if (formType == null) {
				System.out.println("不存在该表单类型->" + type);
				continue;
			}

			// The map key becomes the form's name, and the type name is passed both to look up the
			// type and to create the form.
			TCComponent comp = formType.create(formName, null, type);

			// 项目信息表需要修改属性
			if (type.equals(BYQXMXXB)) {
				System.out.println("存在项目信息表,开始更新");
				Map<String, String> props_form = new HashMap<String, String>();
				props_form.put("zt2_xmmc", proj.getProjectName());
				props_form.put("zt2_htbh", proj.getProjectNo());
				props_form.put("zt2_xmjl", proj.getProjectManager()); // 项目经理
				props_form.put("zt2_xmly", proj.getProjectSource()); // 项目来源
				props_form.put("zt2_yhhy", proj.getUserIndustry()); // 用户行业
				props_form.put("zt2_isimportant", proj.getIsImportant()); // 是否重点项目
				props_form.put("zt2_xmbh", wbs.getWBSNo()); // 项目编号
				props_form.put("zt2_htts", proj.getNumber()); // 合同台数
				props_form.put("zt2_jhjhq", proj.getDeliveryDate()); // 计划交货期
				comp.lock();
				comp.setProperties(props_form);
				comp.save();
				comp.unlock();
			}

			comps.add(comp);
		}

		return comps;
	}

	/**
	 * 将*号转换为需要查询的格式
	 * 
	 * @param str
	 * @param flag
	 * @return
	 */
	public String getRep(String str, boolean flag) {
		// The text must not be null. With flag true, "ab*c" becomes "%ab*c%" and then "%ab%c%",
		// while "*ab" becomes "*ab%" and then "%ab%". With flag false, "ab*" becomes just "ab%".
		StringBuilder stb = new StringBuilder();

		// 不需要模糊处理
		if (flag == false) {
			return str.replace("*", "%");
		}

		if (str.startsWith("*") == false) { // 不以*号开头
			stb.append("%");
		}

		stb.append(str);

		if (str.endsWith("*") == false) { // 不以*号结尾
			stb.append("%");
		}

		str = stb.toString().replace("*", "%");

		return str;
	}

	/**
	 * 查询选中项目信息
	 * 
	 * @throws Exception
	 */
	public void doQuery(String groupID) throws Exception {
		// 查询项目
		String state = (String) this.dialog.jf_proState.getSelectedItem();
		// Project number and name are matched as contains-patterns through getRep; an empty state
		// selection means both uncreated and changed rows are listed.
		String xmbh = this.dialog.jf_proNo.getText();
		String xmmc = this.dialog.jf_proName.getText();
		// 先查询项目ID
		String sql = SQL_ProQUERY;
		// 再根据项目ID，查询
		String sql2 = SQL_QUERY;
		List<String> proNos = new ArrayList<>();
		List<String> params = new ArrayList<>();
		// params feeds the first, number-finding query and params2 the per-project query. params2
		// has no project-number pattern because each project is fetched later by an exact
		// projectno.
		List<String> params2 = new ArrayList<>();

		// 不为空
		if (!KUtil.isEmpty(xmbh)) {
			sql += " and t.projectno like ?";
			params.add(getRep(xmbh, true));
		}

		// 不为空
		if (!KUtil.isEmpty(xmmc)) {
			sql += " and t.projectname like ?";
			sql2 += " and t.projectname like ?";
			params.add(getRep(xmmc, true));
			params2.add(getRep(xmmc, true));
		}

		// 未选中
		if (KUtil.isEmpty(state)) {
			sql += " and t.state in (?, ?)";
			sql2 += " and t.state in (?, ?)";
			params.add(STATE_UNCREATED);
			params.add(STATE_CHANGED);
			params2.add(STATE_UNCREATED);
			params2.add(STATE_CHANGED);
		} else {
			sql += " and t.state = ?";
			sql2 += " and t.state = ?";
			params.add(state);
			params2.add(state);
		}

		// Group DBA sees rows of every factory; any other group sees only rows whose factory
		// equals its group ID.
		if (!groupID.equalsIgnoreCase("DBA")) {
			sql += " and factory=?";
			sql2 += " and factory=?";
			params.add(groupID);
			params2.add(groupID);
		}

		// 按时间排序，最新的在前面
		sql += " order by t.\"DATE\" desc";

		System.out.println("查询项目信息");
		System.out.println("SQL: " + sql);
		System.out.println("PARAM: " + params);
		System.out.println("PARAM: " + params2);
		// 获取项目ID
		ResultSet rs = SqlUtil.read(sql, params.toArray(new String[0]));

		// A project number repeats once per WBS or network row. Only its first appearance is kept,
		// which preserves the newest-first order.
		while (rs.next()) {
			String projectNo = rs.getString(1);
			if (proNos.contains(projectNo)) {
				continue;
			}
			proNos.add(projectNo);
		}

		// Freed before the second pass, which opens a new read for each project number.
		SqlUtil.free();

		// 查询项目信息
		List<ProjectBean> projBeans = new ArrayList<>();

		sql2 += " and projectno = ?";

		int len = proNos.size();
		for (int i = 0; i < len; i++) {
			// Copies params2 so each project gets the shared filters plus its own number, without
			// the numbers piling up across iterations.
			List<String> params3 = new ArrayList<>(params2);
			params3.add(proNos.get(i));

			ResultSet rs2 = SqlUtil.read(sql2, params3.toArray(new String[0]));

			ProjectBean bean = null;
			List<String> wbs_netNo = new ArrayList<>(50);
			List<WBSBean> wbss = new ArrayList<>();

			// Project-level fields such as name, date and manager come only from the first row of
			// a project; later rows add only WBS and network columns.
			while (rs2.next()) {
				if (bean == null) {
					// 获取项目基本信息
					String projectName = rs2.getString(1);
					String projectNo = rs2.getString(2);
					String projectState = rs2.getString(3);

					// 获取WBS信息
					String wBSName = rs2.getString(4);
					String wBSNo = rs2.getString(5);

					// 获取网络信息
					String netWorkNo = rs2.getString(6);
					String netWorkName = rs2.getString(7);
					String deliveryDate = rs2.getString(8);
					String state1 = rs2.getString(9);
					String factory = rs2.getString(10);

					// 其它信息
					String projectManager = rs2.getString(11);
					String userIndustry = rs2.getString(12);
					String isImportant = rs2.getString(13);
					String number = rs2.getString(14);
					Date date = rs2.getDate(15);
					String projectsource = rs2.getString(16); // 项目来源

					bean = new ProjectBean(projectName, projectNo, projectState, deliveryDate, state1, factory, projectManager, userIndustry, isImportant, number, projectsource, date);
					wbs_netNo.add(wBSNo);
					WBSBean wbs = new WBSBean(wBSName, wBSNo);
					wbs.addNetworks(netWorkNo, netWorkName, state1, factory);

					wbss.add(wbs);
				} else {
					// 获取WBS信息
					String state1 = rs2.getString(9);
					String wBSName = rs2.getString(4);
					String wBSNo = rs2.getString(5);

					// 获取网络信息
					String netWorkNo = rs2.getString(6);
					String netWorkName = rs2.getString(7);
					String factory = rs2.getString(10);

					// wbs_netNo stays parallel to wbss, so a WBS number's index is its position in
					// wbss. Rows (W1,N1), (W1,N2), (W2,N3) give [W1{N1,N2}, W2{N3}].
					int index1 = wbs_netNo.indexOf(wBSNo);

					if (index1 != -1) {
						// 获取一个WBS
						WBSBean wbsbean = wbss.get(index1);

						// 判断网络是否存在
						List<String> works = wbsbean.getNetworkNo();
						int index2 = works.indexOf(netWorkNo);

						// A network number already on this WBS is not added again, so repeated
						// rows do not duplicate networks.
						if (index2 == -1) {
							wbsbean.addNetworks(netWorkNo, netWorkName, state1, factory);
						}
					} else {
						WBSBean wbsbean = new WBSBean(wBSName, wBSNo);
						wbsbean.addNetworks(netWorkNo, netWorkName, state1, factory);
						wbs_netNo.add(wBSNo);
						wbss.add(wbsbean);
					}
				}
			}

			if (bean != null) {
				bean.setWbss(wbss);
				projBeans.add(bean);
			}

			SqlUtil.free();
		}

		// 释放连接
		SqlUtil.free();

		int len1 = projBeans.size();

		for (int i = 0; i < len1; i++) {
			// Runs after the last SqlUtil.free, once all beans and their WBS lists are complete.
			projBeans.get(i).readPartsAndTasks();
		}

		dialog.tree.expandPath(new TreePath(dialog.topNode));

		// Projects are appended under the dialog's top node in the newest-first order from the
		// first query.
		addTreeChild(dialog.topNode, projBeans);

		expandAll(dialog.tree, new TreePath(dialog.topNode), true);
		dialog.tree.setRootVisible(false);
	}

	/**
	 * getDepth is the distance to the deepest leaf. With the project, WBS, network and product
	 * levels, the top node has depth 4 when any product exists and project nodes have at most 3.
	 * So here only the top node is expanded or collapsed, and the recursion stops at the projects.
	 */
	private static void expandAll(JTree tree, TreePath parent, boolean expand) {
		// Traverse children

		CheckBoxTreeNode node = (CheckBoxTreeNode) parent.getLastPathComponent();

		if (node.getDepth() > 3) {
			if (node.getChildCount() >= 0) {
				for (Enumeration e = node.children(); e.hasMoreElements();) {
					TreeNode n = (TreeNode) e.nextElement();
					TreePath path = parent.pathByAddingChild(n);
					expandAll(tree, path, expand);
				}
			}

			// Expansion or collapse takes place only after children were expanded
			// or collapsed if this node has to be expanded it was done already
			// when expanding children
			if (expand) {
				tree.expandPath(parent);
			} else {
				tree.collapsePath(parent);
			}
		}
	}

	/**
	 * Together with addTreeChild2 to addTreeChild4, this builds four levels under the given node:
	 * projects, their WBSs, each WBS's networks, and each network's products.
	 */
	private void addTreeChild(DefaultMutableTreeNode topNode, List<ProjectBean> projects) {

		for (int i = 0; i < projects.size(); i++) {
			ProjectBean bean = projects.get(i);

			CheckBoxTreeNode cNode = new CheckBoxTreeNode(bean);

			topNode.add(cNode);

			addTreeChild2(cNode, bean.getWbss());
		}
	}

	private void addTreeChild2(DefaultMutableTreeNode topNode, List<WBSBean> projects) {

		for (int i = 0; i < projects.size(); i++) {
			WBSBean bean = projects.get(i);

			CheckBoxTreeNode cNode = new CheckBoxTreeNode(bean);

			topNode.add(cNode);

			addTreeChild3(cNode, bean.getNetworks());
		}
	}

	private void addTreeChild3(DefaultMutableTreeNode topNode, List<NetworkBean> projects) {

		// Sorts the bean's own list in place by the material number of the first product, and a
		// network without products sorts as "000000". The comparison is by string, so "120" comes
		// before "300", and a network with no products comes before both.
		Collections.sort(projects, new Comparator<NetworkBean>() {
			@Override
			public int compare(NetworkBean o1, NetworkBean o2) {
				String materialNo1 = "", materialNo2 = "";

				if (o1.getProducts().size() == 0) {
					materialNo1 = "000000";
				} else {
					materialNo1 = o1.getProducts().get(0).getMaterialNo();
				}

				if (o2.getProducts().size() == 0) {
					materialNo2 = "000000";
				} else {
					materialNo2 = o2.getProducts().get(0).getMaterialNo();
				}

				return materialNo1.compareTo(materialNo2);
			}
		});

		for (int i = 0; i < projects.size(); i++) {
			NetworkBean bean = projects.get(i);

			CheckBoxTreeNode cNode = new CheckBoxTreeNode(bean);

			topNode.add(cNode);

			addTreeChild4(cNode, bean.getProducts());
		}
	}

	private void addTreeChild4(DefaultMutableTreeNode topNode, List<ProductBean> projects) {

		for (int i = 0; i < projects.size(); i++) {
			ProductBean bean = projects.get(i);

			CheckBoxTreeNode cNode = new CheckBoxTreeNode(bean);

			topNode.add(cNode);
		}
	}

	/**
	 * 更新项目
	 * 
	 * @param pb
	 * @throws Exception
	 */
	public void updateProjects(ProgressBar pb) throws Exception {
		// The target must be a ZT2_ProjectItem item; otherwise a warning is shown and nothing
		// changes.
		TCComponent child = this.dialog.target;

		if (child == null || !(child instanceof TCComponentItem)) {
			KUtil.warn(dialog, "请选择要更新的项目对象");
			return;
		}

		String type = child.getType();

		if (!type.equals(TYPE_PROJECTITEM)) {
			KUtil.warn(dialog, "请选择要更新的项目对象");
			return;
		}

		// 校验，只能是一个项目
		System.out.println("dialog.pro_wbs:" + this.dialog.pro_wbs);
		System.out.println("dialog.wbs_nets:" + this.dialog.wbs_nets);

		int len = this.dialog.pro_wbs.size();

		// Returns only when both the project map and the WBS-to-networks map hold a count other
		// than one.
		if (len != 1 && this.dialog.wbs_nets.size() != 1) {
			MessageBox.post(this.dialog, "请选择要更新的项目数据", "", 2);
			return;
		}

		// 项目对象WBS号
		String project_wbs = child.getProperty("zt2_WBSNo");
		Set<Map.Entry<ProjectBean, List<WBSBean>>> entrySet = this.dialog.pro_wbs.entrySet();
		Iterator<Map.Entry<ProjectBean, List<WBSBean>>> iter = entrySet.iterator();

		ProjectBean projBean = null;
		WBSBean wbsBean = null;
		NetworkBean network = null;

		// Only the first project entry and its first WBS are used, and that WBS must have selected
		// networks. network starts as the first of them and is reassigned in the loop below.
		if (iter.hasNext()) {
			Map.Entry<ProjectBean, List<WBSBean>> entry = iter.next();
			projBean = entry.getKey();
			List<WBSBean> wbss = entry.getValue();
			wbsBean = wbss.get(0);
			if (!this.dialog.wbs_nets.containsKey(wbsBean)) {
				MessageBox.post(this.dialog, "请选择要更新的项目数据", "", 2);
				return;
			}
			network = this.dialog.wbs_nets.get(wbsBean).get(0);
		}

		String wbs = wbsBean.getWBSNo();

		// 需要用已选对象的WBS号与查询到的项目数据WBS号进行匹配
		if (!project_wbs.equals(wbs)) {
			MessageBox.post(this.dialog, "项目WBS号不一致，请选择正确的项目进行更新;\r\n" + project_wbs + "(选中项目WBS)/" + wbs + "(项目数据WBS)", "", 2);
			return;
		}

		pb.setText("正在 更新项目..." + projBean.getProjectNo());

		List list = this.dialog.wbs_nets.get(wbsBean);

		// 取出产成品文件夹、项目信息表
		TCComponentFolder ccp_Folder = KUtil.getCCPFolderFromProject(child);
		// updateForm does nothing when the project item has no information form.
		TCComponentForm xmxxb = KUtil.getXMXXBFromProject(child);

		// 更新项目信息表
		updateForm(this.session, xmxxb, projBean, wbsBean);

		// 项目对象
		TCComponent comp = child;

		// 存在产成品文件夹
		if (ccp_Folder != null) {
			// The query fields hold the WBS number for the whole method; materialno is replaced
			// for each product, so a Part is looked up by both values.
			Map<String, String> fields = new HashMap<String, String>();

			fields.clear();
			fields.put("WBS号", wbs);

			// 再取出网络，循环
			List<NetworkBean> networks = this.dialog.wbs_nets.get(wbsBean);

			for (int j = 0; j < networks.size(); j++) {
				network = networks.get(j);

				String networkNo = network.getNetWorkNo();

				// 循环产品，以物料号为判断标准
				List<ProductBean> products = network.getProducts();
				int pro_len = products.size();

				for (int i = 0; i < pro_len; i++) {
					ProductBean bean = products.get(i);
					String zt2_MaterialNo = bean.getMaterialNo();
					fields.put("materialno", zt2_MaterialNo);

					// 执行查询
					TCComponentContextList console = KUtil.query(this.session, "chint_query_material", fields);

					// A product with no matching Part gets a new one through newItem, without a
					// unit of measure; Parts that already match are left unchanged.
					if (console == null || console.getListCount() == 0) {
						// 创建新产品
						TCComponentItem partItem = KUtil.newItem(this.session, "Part", null, bean.getMaterialName());

						if (partItem != null) {
							// 设置单位
							partItem.lock();
							partItem.setProperty("zt2_unit", bean.getUnit());
							partItem.save();
							partItem.unlock();
							partItem.refresh();

							TCComponentItemRevision partRev = partItem.getLatestItemRevision();

							if (partRev != null) {
								partRev.setProperty("zt2_MaterialNo", bean.getMaterialNo());
								partRev.setProperty("zt2_WBSNo", wbs);
								partRev.setProperty("zt2_Factory", network.getFactory());
								partRev.setProperty("zt2_Site", bean.getSite());
								partRev.setProperty("zt2_TankNo", bean.getTankno());

								if (KUtil.isEmpty(bean.getQuantity())) {
									partRev.setProperty("zt2_Quantity", "1");
								} else {
									partRev.setProperty("zt2_Quantity", bean.getQuantity());
								}

								partRev.refresh();
							}

							ccp_Folder.add("contents", partItem);
						}
					}
				}

				// 更新项目信息
				comp.lock();
				String deliveryDate = projBean.getDeliveryDate();

				if (!KUtil.isEmpty(deliveryDate)) {
					deliveryDate = deliveryDate + "0800";
					KUtil.setDateProperty(comp, "zt2_DeliveryDate", deliveryDate, "yyyyMMddHHmm");
				}

				KUtil.setProperty(comp, "zt2_WBSNo", wbsBean.getWBSNo());
				KUtil.setProperty(comp, "zt2_ProjectNo", projBean.getProjectNo());

				// 关联Task
				List<TaskBean> tasks = network.getTasks();
				// Rebuilt for every network, unlike createProjects, where task rows build up
				// across networks; the reference is set again on each pass.
				List<TCComponent> taskStrs = new ArrayList<TCComponent>();
				DataManagementService dmService = DataManagementService.getService(this.session);
				int len3 = tasks.size();

				for (int k = 0; k < len3; k++) {
					TCComponent row = tasks.get(k).getTableRow(dmService, "ZT2_Tasks");
					if (row != null)
						taskStrs.add(row);
				}

				KUtil.setRefProperty(comp, "zt2_Tasks", taskStrs.toArray(new TCComponent[0]));

				comp.save();
				comp.unlock();

				// 更新数据库项目状态
				int update = SqlUtil.update("update chint_pm_project set state = '" + STATE_CREATED + "' where networkno = ?", new String[] { networkNo });

				if (update != 1) {
					throw new Exception("更新项目数据库信息失败：netWorkNo = " + networkNo);
				}
			}
		}

		pb.showDialog();
		String errMessage = "找不到ID为[";
		pb.disposeDialog();
		// Shown once the selected WBS's networks have been processed, or right away when the item
		// has no finished-product folder.
		KUtil.info(this.dialog, "项目更新完成");
		System.out.println("errMessage:" + errMessage);

		if (!errMessage.equals("找不到ID为[")) {
			errMessage += "的系统对象";
			throw new Exception(errMessage);
		}
	}

	/**
	 * 临时项目转正式项目
	 * 
	 * @param pb
	 * @throws Exception
	 */
	public void interimToFormalProjects(ProgressBar pb) throws Exception {
		// Same target checks as updateProjects, but any number of selected projects and WBSs is
		// allowed.
		TCComponent child = this.dialog.target;

		if (child == null || !(child instanceof TCComponentItem)) {
			KUtil.warn(dialog, "请选择要转换的临时项目");
			return;
		}

		String type = child.getType();

		if (!type.equals(TYPE_PROJECTITEM)) {
			KUtil.warn(dialog, "请选择要转换的临时项目");
			return;
		}

		int len = this.dialog.pro_wbs.size();

		if (len == 0) {
			MessageBox.post(this.dialog, "请选择要转换的项目数据", "", 2);
			return;
		}

		Set<Map.Entry<ProjectBean, List<WBSBean>>> entrySet = this.dialog.pro_wbs.entrySet();
		Iterator<Map.Entry<ProjectBean, List<WBSBean>>> iter = entrySet.iterator();

		pb.showDialog();

		pb.setText("项目转换中...");

		Map<String, String> fields = new HashMap<String, String>();
		// Returns null when the item references no execution folder, and the null check in the
		// loop below then skips the revision update.
		List<TCComponentItem> parts = getParts((TCComponentItem) child);

		while (iter.hasNext()) {
			Map.Entry<ProjectBean, List<WBSBean>> entry = iter.next();

			ProjectBean proj = entry.getKey();
			List<WBSBean> wbss = entry.getValue();

			int len2 = wbss.size();
			for (int i = 0; i < len2; i++) {
				WBSBean wbs = wbss.get(i);

				String projectNo = proj.getProjectNo();
				String projectName = proj.getProjectName();

				// Every WBS writes its values onto the same target item, so with several WBSs the
				// last one's name, numbers and date remain.
				KUtil.setProperty(child, "object_name", proj.getProjectName());
				KUtil.setProperty(child, "zt2_ProjectNo", proj.getProjectNo());

				String deliveryDate = proj.getDeliveryDate();

				if (!KUtil.isEmpty(deliveryDate)) {
					deliveryDate = deliveryDate + "0800";
					KUtil.setDateProperty(child, "zt2_DeliveryDate", deliveryDate, "yyyyMMddHHmm");
				}

				KUtil.setProperty(child, "zt2_WBSNo", wbs.getWBSNo());

				// 产成品文件夹
				TCComponentFolder ccpFolder = KUtil.getCCPFolderFromProject(child);

				String WBSNo = wbs.getWBSNo();

				// 没有项目执行文件夹时没有Part
				for (int j = 0; parts != null && j < parts.size(); j++) {
					// Every Part found by getParts gets the current WBS number on its latest
					// revision, saved under lock.
					TCComponentItemRevision pRev = parts.get(j).getLatestItemRevision();
					pRev.lock();
					pRev.setProperty("zt2_WBSNo", WBSNo);
					pRev.save();
					pRev.unlock();
					pRev.refresh();
				}

				// 循环网络
				if (this.dialog.wbs_nets.containsKey(wbs)) {
					List<NetworkBean> nets = this.dialog.wbs_nets.get(wbss.get(i));

					for (int j = 0; j < nets.size(); j++) {
						NetworkBean network = nets.get(j);

						fields.clear();

						// 关联Task
						List<TaskBean> tasks = network.getTasks();
						List<TCComponent> taskStrs = new ArrayList<TCComponent>();
						DataManagementService dmService = DataManagementService.getService(this.session);
						int len3 = tasks.size();

						for (int k = 0; k < len3; k++) {
							TCComponent row = tasks.get(k).getTableRow(dmService, "ZT2_Tasks");
							if (row != null)
								taskStrs.add(row);
						}

						// Task rows are set per network from a fresh list, so the item ends with
						// the rows of the last network that was processed.
						KUtil.setRefProperty(child, "zt2_Tasks", taskStrs.toArray(new TCComponent[0]));

						// 创建产品
						List<ProductBean> products = network.getProducts();

						// A network without products skips both Part creation and its database
						// update, so its row keeps its earlier state.
						if (products.size() == 0) {
							continue;
						} else {
							// 产成品文件夹为空，取消创建Part
							if (ccpFolder == null) {
								System.out.println("未找到产成品文件夹，取消创建Part");
								continue;
							} else {
								// 新增Part
								for (int k = 0; k < products.size(); k++) {
									ProductBean prod = products.get(k);
									System.out.println("创建Part：" + prod.getMaterialName());
									// Parts here are created through newItem with a fixed quantity
									// of "1", whatever the product's quantity.
									TCComponentItem partItem = KUtil.newItem(this.session, "Part", null, prod.getMaterialName());

									if (partItem != null) {
										TCComponentItemRevision partRev = partItem.getLatestItemRevision();

										if (partRev != null) {
											partRev.setProperty("zt2_MaterialNo", prod.getMaterialNo());
											partRev.setProperty("zt2_WBSNo", WBSNo);
											partRev.setProperty("zt2_Factory", network.getFactory());
											partRev.setProperty("zt2_Site", prod.getSite());
											partRev.setProperty("zt2_TankNo", prod.getTankno());
											partRev.setProperty("zt2_Quantity", "1");

											partRev.refresh();
										}

										ccpFolder.add("contents", partItem);
									}
								}

								// 更新数据库项目状态
								String netWorkNo = network.getNetWorkNo();

								// Exactly one row per network number is expected; any other count
								// throws and ends the conversion partway.
								int update = SqlUtil.update("update chint_pm_project set state = '" + STATE_CREATED + "' where networkno = ?", new String[] { netWorkNo });

								if (update != 1) {
									throw new Exception("更新项目数据库信息失败：netWorkNo = " + netWorkNo);
								}
							}
						}
					}
				}
			}
		}
		pb.disposeDialog();
		KUtil.info(this.dialog, "临时项目转正式项目结束");
	}

	/**
	 * 临时项目转正式项目
	 * 
	 * @throws Exception
	 */
	public void interimToFormalProjects2() throws Exception {
		// Prepares the data for an interactive comparison instead of changing anything itself;
		// ComparisonOfProductDialog receives both product lists and the selection maps.
		TCComponent child = this.dialog.target;

		if (child == null || !(child instanceof TCComponentItem)) {
			KUtil.warn(this.dialog, "请选择要转换的临时项目");
			return;
		}

		String type = child.getType();

		if (!type.equals(TYPE_PROJECTITEM)) {
			KUtil.warn(this.dialog, "请选择要转换的临时项目");
			return;
		}

		int len = this.dialog.pro_wbs.size();

		if (len == 0) {
			MessageBox.post(this.dialog, "请选择要转换的项目数据", "", 2);
			return;
		}

		Set<Map.Entry<ProjectBean, List<WBSBean>>> entrySet = this.dialog.pro_wbs.entrySet();
		Iterator<Map.Entry<ProjectBean, List<WBSBean>>> iter = entrySet.iterator();
		Map<String, String> fields = new HashMap<String, String>();
		// 项目数据中的产品
		List<ProductBean> lists1 = new ArrayList<ProductBean>();
		// 产成品文件夹
		TCComponentFolder ccpFolder = KUtil.getCCPFolderFromProject(child);
		// 产成品文件夹中的Part
		List<ProductBean> lists2 = new ArrayList<ProductBean>();

		// Only direct children of type Part are read; other objects in the finished-product folder
		// are ignored.
		if (ccpFolder != null) {
			for (AIFComponentContext children : ccpFolder.getChildren()) {
				InterfaceAIFComponent c = children.getComponent();

				if (c.getType().equals("Part")) {
					TCComponentItemRevision rev = ((TCComponentItem) c).getLatestItemRevision();

					String object_name = rev.getProperty("object_name");
					String zt2_MaterialNo = rev.getProperty("zt2_MaterialNo");
					String quantity2 = rev.getProperty("zt2_Quantity");
					String quantity = "";

					if (KUtil.isEmpty(quantity2)) {
						quantity2 = "";
						quantity = "1";
					} else {
						// quantity2 keeps the raw stored text, and quantity is its integer value
						// from POIUtil, with 0 turned into "1". An empty value gives quantity "1"
						// and an empty quantity2.
						quantity = (POIUtil.getIntValue(quantity2) == 0 ? "1" : POIUtil.getIntValue(quantity2)) + "";
					}

					ProductBean bean = new ProductBean("", zt2_MaterialNo, object_name, "", "", "", quantity);
					bean.setQuantity2(quantity2);
					// Each bean built from an existing Part keeps that Part's revision for the
					// comparison dialog.
					bean.setProduct_temp(rev);
					lists2.add(bean);
				}
			}
		}

		while (iter.hasNext()) {
			Map.Entry<ProjectBean, List<WBSBean>> entry = iter.next();

			ProjectBean key = entry.getKey();
			List<WBSBean> wbss = entry.getValue();

			int len2 = wbss.size();
			for (int i = 0; i < len2; i++) {
				WBSBean wbs = wbss.get(i);

				String WBSNo = wbs.getWBSNo();

				// 循环网络
				if (this.dialog.wbs_nets.containsKey(wbs)) {
					List<NetworkBean> nets = this.dialog.wbs_nets.get(wbss.get(i));

					for (int j = 0; j < nets.size(); j++) {
						NetworkBean network = nets.get(j);

						// 收集产品
						List<ProductBean> products = network.getProducts();

						if (products.size() == 0) {
							continue;
						} else {
							for (int k = 0; k < products.size(); k++) {
								ProductBean prod = products.get(k);
								// Sets the factory and WBS number on the selected product beans
								// themselves, so they carry these values after this call.
								prod.setZt2_Factory(network.getFactory());
								prod.setZt2_WBSNo(WBSNo);

								lists1.add(prod);
							}
						}
					}
				}
			}
		}

		// The local variable dialog shadows the field; this.dialog is still the owning project
		// dialog and is disposed only when the comparison dialog's flag is true.
		ComparisonOfProductDialog dialog = new ComparisonOfProductDialog(this.dialog, this.app, lists1, lists2, child, ccpFolder, this.dialog.pro_wbs, this.dialog.wbs_nets);
		boolean flag = dialog.isFlag();

		if (flag) {
			this.dialog.disposeDialog();
		}
	}

	/**
	 * 更新项目信息表
	 * 
	 * @param session
	 * @param xmxxb
	 * @param proj
	 * @param wbs
	 * @throws Exception
	 */
	public void updateForm(final TCSession session, TCComponentForm xmxxb, ProjectBean proj, WBSBean wbs) throws Exception {
		// A null form means there is nothing to update, and the method returns silently. The
		// property set matches the one createForm writes to a new information form.
		if (xmxxb != null) {
			System.out.println("存在项目信息表,开始更新");
			Map<String, String> props_form = new HashMap<String, String>();
			props_form.put("zt2_xmmc", proj.getProjectName());
			props_form.put("zt2_htbh", proj.getProjectNo());
			props_form.put("zt2_xmjl", proj.getProjectManager()); // 项目经理
			props_form.put("zt2_xmly", proj.getProjectSource()); // 项目来源
			props_form.put("zt2_yhhy", proj.getUserIndustry()); // 用户行业
			props_form.put("zt2_isimportant", proj.getIsImportant()); // 是否重点项目
			props_form.put("zt2_xmbh", wbs.getWBSNo()); // 项目编号
			props_form.put("zt2_htts", proj.getNumber()); // 合同台数
			props_form.put("zt2_jhjhq", proj.getDeliveryDate()); // 计划交货期
			xmxxb.lock();
			xmxxb.setProperties(props_form);
			xmxxb.save();
			xmxxb.unlock();
			xmxxb.refresh();
		}
	}

	/**
	 * 根据项目对象获取所有Part
	 * 
	 * @param proj
	 * @return
	 * @throws Exception
	 */
	public static List<TCComponentItem> getParts(TCComponentItem proj) throws Exception {
		// Returns null when no referenced folder has the execution folder text in its name, and an
		// empty list when that folder exists but no Part matches. Callers must handle both cases.
		TCComponent[] refs = proj.getRelatedComponents("IMAN_reference");

		List<TCComponentItem> lists = new ArrayList<>();

		int len = (refs == null ? 0 : refs.length);
		TCComponentFolder projStart = null;

		for (int i = 0; i < len; i++) {
			String cName = refs[i].getProperty("object_name");
			System.out.println(">> 找到子对象：" + cName);

			// The break keeps the first matching folder in reference order.
			if ((refs[i] instanceof TCComponentFolder) && cName.contains(FODER2)) {
				projStart = (TCComponentFolder) refs[i];
				break;
			}
		}

		// 没找到第二层文件夹
		if (projStart == null)
			return null;

		AIFComponentContext[] cFolders = projStart.getChildren();

		len = (cFolders == null ? 0 : cFolders.length);

		for (int i = 0; i < len; i++) {
			InterfaceAIFComponent c = cFolders[i].getComponent();
			String cName = c.getProperty("object_name");

			// 是文件夹，且包含了名称
			if (c instanceof TCComponentFolder) {
				for (int k = 0; k < FOLDERS.length; k++) {
					// 含有这些文件夹中的任意一个
					if (cName.contains(FOLDERS[k])) {
						AIFComponentContext[] parts = cFolders[i].getComponent().getChildren();

						for (int j = 0; j < parts.length; j++) {
							String p_name = parts[j].getComponent().getProperty("object_name");

							// 类型为零组件
							if (parts[j].getComponent().getType().equals("Part") && p_name.contains(PARTS_NAMES[k])) {
								lists.add((TCComponentItem) parts[j].getComponent());
							}
						}
					}
				}
			}
		}

		return lists;
	}

	// ====================================展开树======================================================//
	public List<CheckBoxNode> getExpands(JTree tree, TreePath path, DefaultTreeModel model, CheckBoxTreeNode node) {
		// Returns null for a collapsed path, so collapsed subtrees are not recorded. For an
		// expanded one, each child becomes a CheckBoxNode with its path, its check state and, only
		// if it is expanded, its own nested list.
		if (!tree.isExpanded(path)) {
			return null;
		}

		int cout = model.getChildCount(node);

		List<CheckBoxNode> lists = new ArrayList<CheckBoxNode>();

		for (int i = 0; i < cout; i++) {
			CheckBoxTreeNode temp = (CheckBoxTreeNode) model.getChild(node, i);

			tree.isExpanded(path.pathByAddingChild(temp));

			TreePath tempPath = path.pathByAddingChild(temp);

			boolean expanded1 = tree.isExpanded(tempPath);

			List<CheckBoxNode> lists2 = null;
			if (expanded1) {
				lists2 = getExpands(tree, tempPath, model, temp);
			}

			lists.add(new CheckBoxNode(tempPath, temp.isSelected(), lists2));
		}
		return lists;
	}

	/**
	 * Replays a list from getExpands by expanding each recorded path and then its recorded
	 * children, parents before children. A null or empty list ends the recursion.
	 */
	public void expandTrees(JTree tree, List<CheckBoxNode> lists) {

		if (lists == null || lists.size() == 0) {
			return;
		}

		for (int i = 0; i < lists.size(); i++) {
			CheckBoxNode node = lists.get(i);

			tree.expandPath(node.getPath());

			expandTrees(tree, node.getCheckBoxNode());
		}
	}

	/**
	 * 按WBS号和物料号查询零组件，将其出厂编号和BOM方案写到产成品中
	 * 
	 * @param zt2_MaterialNo
	 * @param session
	 * @param ccp
	 * @param folder_ccbh
	 * @param zt2_WBSNo
	 * @param map_BOMSchme
	 * @param list_factoryNos
	 * @throws Exception
	 */
	public static void getFactoryM032(String zt2_MaterialNo, TCSession session, TCComponentItemRevision ccp, TCComponentFolder folder_ccbh, String zt2_WBSNo, Map<String, String> map_BOMSchme, List<TCComponent> list_factoryNos) throws Exception {
		// The same two-field query as in updateProjects; only the first result's revision is used
		// as the source of factory numbers and the BOM scheme.
		Map<String, String> fields = new HashMap<String, String>();
		fields.put("WBS号", zt2_WBSNo);
		fields.put("materialno", zt2_MaterialNo);
		System.out.println("fields:" + fields);

		// 执行查询
		TCComponentContextList list = KUtil.query(session, "chint_query_material", fields);
		if (list.getListCount() > 0) {

			// 查询到的零组件版本
			TCComponentItemRevision rev = (TCComponentItemRevision) list.get(0).getComponent();

			TCComponent[] factoryNos = rev.getRelatedComponents("ZT2_FactoryNumber");

			// 新加的出厂编号
			List<TCComponent> list1 = new ArrayList<TCComponent>();

			// When the source revision has no factory numbers, nothing is copied, including the
			// BOM scheme.
			if (factoryNos.length > 0) {
				// 循环添加出厂编号到folder_ccbh文件夹下
				int len = factoryNos.length;
				for (int i = 0; i < len; i++) {
					// Numbers already listed are not added to the folder again, while list1 still
					// collects every number of the source revision.
					if (!list_factoryNos.contains(factoryNos[i])) {
						folder_ccbh.add("contents", factoryNos[i]);
						list_factoryNos.add(factoryNos[i]);
					}
					list1.add(factoryNos[i]);
				}

				// Removes numbers already related to the product revision. If the source has F1,
				// F2 and F3 and the product already has F2, only F1 and F3 are added.
				factoryNos = ccp.getRelatedComponents("ZT2_FactoryNumber");
				int len1 = factoryNos.length;
				for (int i = 0; i < len1; i++) {
					if (list1.contains(factoryNos[i])) {
						list1.remove(factoryNos[i]);
					}
				}
				if (list1.size() > 0) {
					// 将出厂编号写到产成品中
					ccp.add("ZT2_FactoryNumber", list1);
					System.out.println("添加出厂编号:" + list1);
				}

				// 将Bom方案到产成品中
				String zt2_BOMScheme = rev.getProperty("zt2_BOMScheme");
				// The BOM scheme is set only when the source value is a key of the list-of-values
				// map; otherwise the product's value is left unchanged.
				if (map_BOMSchme.containsKey(zt2_BOMScheme)) {
					ccp.setProperty("zt2_BOMScheme", map_BOMSchme.get(zt2_BOMScheme));
				}
			}
		}
	}
}
