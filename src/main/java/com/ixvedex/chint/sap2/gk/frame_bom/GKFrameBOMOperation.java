/*
 * Builds "frame" BOM structures under the finished-product parts of a selected Teamcenter project
 * item by copying template BOMs named in the preference M006_BOM_Template. executeOperation takes
 * one of two paths, chosen by the session's group ID. In group M007, getDesignBOMs finds or
 * creates design items and createProductBOM2 attaches them, after which drawings are filed and
 * handed to schedule-task users. In any other group, getBOMs reads each template into a
 * FrameBOMBean tree, and createProductBom with addBOM creates new Part items numbered by
 * getMaxFlow. The fields uom_kg and zt2_ProjectCode are set in executeOperation before
 * createBOMPart reads them, and the finally block switches bypass off again.
 */
package com.ixvedex.chint.sap2.gk.frame_bom;

import com.ixvedex.chint.sap2.bean.CHINT_M006_CLASSIFICATIONCODE;
import com.ixvedex.chint.sap2.bean.FrameBOMBean;
import com.ixvedex.chint.sap2.task_by.TaskAllocationController;
import com.ixvedex.chint.sap2.util.ChintPreferenceUtil;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.MyProgressBarCompent;
import com.ixvedex.chint.sap2.util.POIUtil;
import com.ixvedex.chint.sap2.util.SAPUtil;
import com.ixvedex.chint.sap2.util.SqlUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentBOMWindowType;
import com.teamcenter.rac.kernel.TCComponentContextList;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentItemType;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A runnable operation that takes the application's selected target, checks it, builds the BOMs
 * and reports the outcome in message boxes rather than by throwing.
 */
public class GKFrameBOMOperation extends AbstractAIFOperation {

	/**
	 * Kept so executeOperation can read the selected target component.
	 */
	private AbstractAIFApplication app = null;
	private TCSession session = null;
	/**
	 * The first column joins the parent and child goods codes with a hyphen and becomes the lookup
	 * key. getBOMs rebuilds the same key as parentMaterial-childMaterial.
	 */
	private final static String SQL_QUERY_ClassificationNo = "SELECT (goodscode||'-'||goodschildcode),classificationcode,code code FROM CHINT_M006_CLASSIFICATIONCODE";

	/**
	 * Set only in the non-M007 path, before any part is created. createBOMPart passes it as the
	 * unit of measure for every new Part.
	 */
	private TCComponent uom_kg = null;
	/**
	 * Holds either "-" plus the project code or an empty string. createBOMPart appends it to every
	 * new part name, so a project code of P100 makes a part named "Frame" into "Frame-P100".
	 */
	private String zt2_ProjectCode = "";

	public GKFrameBOMOperation(AbstractAIFApplication app) {
		this.app = app;
		this.session = (TCSession) app.getSession();
	}

	/**
	 * Reads every classification row into a map keyed by "parent-child". When a key repeats, the
	 * later row replaces the earlier one. A null code is stored as an empty string. A null key or
	 * classification code would make Hashtable.put throw a NullPointerException.
	 */
	private Map<String, CHINT_M006_CLASSIFICATIONCODE> getClassificationNos()
			throws Exception {
		Map<String, CHINT_M006_CLASSIFICATIONCODE> map_M006 = new Hashtable<String, CHINT_M006_CLASSIFICATIONCODE>();
		String zt2_ClassificationNo = "";
		String parent_child = "";
		String code = "";
		ResultSet rs = SqlUtil.read(SQL_QUERY_ClassificationNo);
		while (rs.next()) {
			parent_child = rs.getString(1);
			zt2_ClassificationNo = rs.getString(2);
			code = rs.getString(3);
			code = KUtil.isEmpty(code) ? "" : code;
			CHINT_M006_CLASSIFICATIONCODE bean = new CHINT_M006_CLASSIFICATIONCODE();
			bean.setClassificationCode(zt2_ClassificationNo);
			bean.setCode(code);
			map_M006.put(parent_child, bean);
		}
		// Runs only after the result set has been read to the end, because rows are taken through
		// the shared SqlUtil connection.
		SqlUtil.free();
		return map_M006;
	}

	@Override
	public void executeOperation() throws Exception {
		MyProgressBarCompent my = null;
		try {
			// Only an item of type ZT2_ProjectItem is accepted; anything else, or no selection,
			// ends the run with a message.
			InterfaceAIFComponent comp = app.getTargetComponent();
			if (comp == null || !comp.getType().equals("ZT2_ProjectItem")) {
				MessageBox.post("请选择项目对象", "", 2);
				return;
			}

			if (!comp.getType().equals("ZT2_ProjectItem")) {
				MessageBox.post("请选择项目对象", "", 2);
				return;
			}

			// The group ID decides which path runs: M007 takes the design-item path, and every
			// other group falls through to the database-backed path below.
			String groupID = SAPUtil.getGroupID(session);

			if (groupID.equals("M007")) {
				// This local variable hides the field of the same name. In this branch the field
				// keeps its empty value, and createBOMPart is not reached.
				String zt2_ProjectCode = comp.getProperty("zt2_ProjectCode");
				if (KUtil.isEmpty(zt2_ProjectCode)) {
					MessageBox.post("请维护项目工程图号[zt2_ProjectCode]", "",
							2);
					return;
				}
				// The project code must contain a hyphen. Its last hyphen-suffix becomes the flow
				// number, so "P100-003" gives "-003".
				int index = zt2_ProjectCode.lastIndexOf("-");
				if (index == -1) {
					MessageBox.post("请项目工程图号[" + zt2_ProjectCode
							+ "]不符合条件,无法生成框架BOM", "", 2);
					return;
				}

				// Each entry must read "name:uid". Entries that do not split into exactly two
				// parts are skipped. If a name repeats, its last entry wins. The uid is resolved
				// and cast to an item revision.
				String[] bom_templates = session.getPreferenceService()
						.getStringValues("M006_BOM_Template");
				if (bom_templates == null || bom_templates.length == 0) {
					MessageBox.post("首选项[M006_BOM_Template]异常，请检查配置", "",
							2);
					return;
				}
				TCComponent project = (TCComponent) comp;
				TCComponentFolder folder_ccp = KUtil
						.getCCPFolderFromProject(project);
				TCComponentFolder folder_jgsj = KUtil
						.getJGSJFolderFromProject(project);
				StringBuilder errMess = new StringBuilder();
				if (folder_ccp == null) {
					errMess.append("缺少产成品文件夹;");
				}
				if (folder_jgsj == null) {
					errMess.append("缺少结构设计文件夹;");
				}

				// Both the finished-product folder and the structure-design folder must exist
				// before any BOM is touched.
				if (errMess.toString().length() > 0) {
					MessageBox.post("项目结构异常:\n " + errMess.toString(), "",
							2);
					return;
				}

				Map<String, TCComponentItemRevision> templates = new HashMap<String, TCComponentItemRevision>();
				String[] name_uid = null;
				for (String template : bom_templates) {
					name_uid = template.split(":");
					if (name_uid.length == 2) {
						templates
								.put(name_uid[0], (TCComponentItemRevision) session
										.stringToComponent(name_uid[1]));
					}
				}
				if (templates.size() == 0) {
					MessageBox.post("未找到模板BOM，请检查首选项[M006_BOM_Template]", "",
							2);
					return;
				}

				boolean isHave = false;
				// Lists what the design folder already contains. getDesignBOMs checks this list
				// before adding an item and appends to it, so no item is added to the folder
				// twice.
				AIFComponentContext[] children = folder_jgsj.getChildren();
				List<TCComponent> comps = new ArrayList<TCComponent>();
				int len = children.length;
				for (int i = 0; i < len; i++) {
					comps.add((TCComponent) children[i].getComponent());
				}

				List<String> names = new ArrayList<String>(templates.keySet());
				Map<String, FrameBOMBean> map_type_beans = new HashMap<String, FrameBOMBean>();
				TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType) session
						.getTypeComponent("BOMWindow");
				TCComponentBOMLine topLine = null;
				// This single window is reused, first to read each template and then to edit each
				// product. It is closed once after the loop.
				TCComponentBOMWindow win = bomWinType.create(null);
				String flowNo = zt2_ProjectCode.substring(index);
				List<TCComponent> ccp_BOMViews = new ArrayList<TCComponent>();
				StringBuilder success = new StringBuilder();
				my = new MyProgressBarCompent("框架BOM创建", "框架BOM创建......");
				children = folder_ccp.getChildren();
				List<TCComponentItem> designs = new ArrayList<TCComponentItem>();

				//规则验证
				KUtil.setByPass(true);
				int len1 = children.length;
				for (int i = 0; i < len1; i++) {
					// Only Part children are considered. Each one's latest revision is refreshed
					// so that its ps_children reflect the server, and parts that already have a
					// structure are left alone.
					if ("Part".equals(children[i].getComponent().getType())) {
						TCComponentItemRevision rev = ((TCComponentItem) children[i]
								.getComponent()).getLatestItemRevision();
						rev.refresh();
						TCComponent[] ps_children = rev
								.getRelatedComponents("ps_children");
						if (ps_children.length > 0) {
							continue;
						}
						String object_name = rev.getProperty("object_name");
						// Maps the product's object name to a template name. An empty result means
						// no template applies, so the product is skipped.
						String type = KUtil.inArray2(object_name, names);
						if (KUtil.isEmpty(type)) {
							continue;
						}
						isHave = true;
						FrameBOMBean bean = null;
						// Caches one bean tree per template name. getDesignBOMs, which may create
						// items, therefore runs only once per template, and later products of the
						// same template reuse its tree.
						if (map_type_beans.containsKey(type)) {
							bean = map_type_beans.get(type);
						} else {
							TCComponentItemRevision template = templates
									.get(type);
							win.setWindowTopLine(template.getItem(), template,
									null, null);
							topLine = win.getTopBOMLine();
							List<FrameBOMBean> lists = getDesignBOMs(topLine,
									flowNo, folder_jgsj, comps);
							bean = new FrameBOMBean(lists);
							map_type_beans.put(type, bean);
						}
						my.setShowLabel("正在创建框架BOM......");
						success.append("\n" + rev.toString());
						// The window is switched from the template to the product before lines are
						// added. The save writes the new structure.
						win.setWindowTopLine(rev.getItem(), rev, null, null);
						topLine = win.getTopBOMLine();
						createProductBOM2(topLine, bean);
						win.save();
						designs.add(rev.getItem());
						
						TCComponent bomView = KUtil.getRevBOMView(rev);
						if(bomView!=null){
							ccp_BOMViews.add(bomView);
						}
					}
				}
				// topLine is non-null only if at least one product matched, so the window is
				// closed only when it was actually used.
				if (topLine != null && win != null) {
					win.close();
				}
				if (!isHave) {
					my.setVisible(false);
					MessageBox.post("无符合规则的产成品！！！", "", 2);
					return;
				}
				
				
				StringBuilder mess = new StringBuilder();
				// Drawing assignment needs the project schedule. Without one, only the BOM results
				// are reported.
				TCComponentSchedule sch = TaskAllocationController
						.getProjectSchedule(project);
				if (sch != null) {
					TCComponent[] tasks = sch.getAllTasks(false, true);

					// Each entry is read as "itemIdBase|taskName|folderName", and entries without
					// exactly three parts are ignored. For example, "D500|Design|Folder1" maps
					// items starting with D500 to task Design and folder Folder1.
					String[] dists = ChintPreferenceUtil.getPreferences(
							"M007_task_distribute", session);
					if (dists == null || dists.length == 0) {
						mess.append("图纸分配失败:缺少首选项[").append("M007_task_distribute")
								.append("];\n");

						mess.append("以下产成品框架BOM搭建成功:").append(success.toString());
						MessageBox.post(mess.toString(), "", 2);

						return;
					}
					Map<String, String> map_item_name = new HashMap<String, String>();
					List<String> task_Names = new ArrayList<String>();
					Map<String, String> map_item_folder = new HashMap<String, String>();
					int len2 = dists.length;
					for (int i = 0; i < len2; i++) {
						String[] values = dists[i].split("\\|");
						if (values.length == 3) {
							task_Names.add(values[1]);
							map_item_name.put(values[0], values[1]);
							map_item_folder.put(values[0], values[2]);
						}
					}
					my.setShowLabel("图纸分配开始......");
					// Returns users keyed by task name; the assignment loop looks users up by the
					// task name taken from the preference.
					Map<String, TCComponentUser> map_type_users = TaskAllocationController
							.getTaskUser(task_Names, tasks);
					// The direct subfolders of this project folder are the only places getFolder
					// can choose from.
					TCComponent folder_im = KUtil
							.getXMZXFolderFromProject(project);

					System.out.println("map_type_users:" + map_type_users);

					List<TCComponentFolder> folders = new ArrayList<TCComponentFolder>();

					if (folder_im != null) {
						AIFComponentContext[] childs = folder_im.getChildren();
						for (int i = 0; i < childs.length; i++) {
							if (childs[i].getComponent() instanceof TCComponentFolder) {
								folders.add((TCComponentFolder) childs[i]
										.getComponent());
							}
						}
					}
					// The set removes duplicates when several products share a design.
					// getAllDesigns adds further designs into the same set.
					Set<TCComponentItem> items = new HashSet<TCComponentItem>();
					int len3 = designs.size();
					for (int i = 0; i < len3; i++) {
						TCComponentItem item = designs.get(i);
						items.add(item);
						TaskAllocationController.getAllDesigns(item, session,
								items);
					}
					List<TCComponentItem> lists2 = new ArrayList<TCComponentItem>(
							items);

					int len4 = lists2.size();
					for (int i = 0; i < len4; i++) {
						TCComponentItem item = lists2.get(i);
						String item_id = item.getProperty("item_id");
						// Drops the last hyphen-suffix so that an id matches a preference key. For
						// example, "D500-007" is looked up as "D500", and an id with no hyphen is
						// looked up whole.
						index = item_id.lastIndexOf("-");
						item_id = index != -1 ? item_id.substring(0, index)
								: item_id;
						if (map_item_name.containsKey(item_id)) {
							my.setShowLabel("图纸[" + item + "]分配中......");
							String type = map_item_name.get(item_id);
							TCComponentUser user = map_type_users.get(type);
							String folder_Name = map_item_folder.get(item_id);
							TCComponentFolder folder = TaskAllocationController
									.getFolder(folder_Name, folders);
							TaskAllocationController.addDesigntoFolder(item,
									folder, mess);
							// Ownership changes only when the task has a user; otherwise the
							// message notes that no user was assigned.
							if (user != null) {
								TaskAllocationController.changeOwners(item,
										user);
								mess.append("\n图纸[").append(item)
										.append("]所有权转移至").append(user);
							} else {
								mess.append("\n图纸[").append(item)
										.append("]无需转移所有权(节点[")
										.append(type).append("])未指派用户");
							}
						}
					}
					StringBuilder endBuff = new StringBuilder();
					endBuff.append("以下产成品框架BOM搭建成功:").append(
							success.toString());
					endBuff.append("\n");
					endBuff.append("图纸分配结束.").append(mess.toString());
					my.setVisible(false);
					MessageBox.post(endBuff.toString(), "", 2);
				} else {
					mess.append("未能找到项目时间表,无法进行分配;\n");
					mess.append("以下产成品框架BOM搭建成功:").append(success.toString());
					my.setVisible(false);
					MessageBox.post(mess.toString(), "", 2);

				}

				// Ends the M007 path; the code after this runs only for other groups.
				return;
			}

			// TC
			String[] strs = session.getPreferenceService().getStringValues(
					"database_tc");
			if (SqlUtil.getTCDataConnection(strs) == null) {
				MessageBox.post("数据库连接异常，无法获取投料信息,请检查首选项[database_tc]!!!", "",
						2);
				return;
			}

			Map<String, CHINT_M006_CLASSIFICATIONCODE> parent_child_ClassificationNo = getClassificationNos();

			System.out.println(parent_child_ClassificationNo);

			String[] bom_templates = session.getPreferenceService()
					.getStringValues("M006_BOM_Template");
			if (bom_templates == null || bom_templates.length == 0) {
				MessageBox.post("首选项[M006_BOM_Template]异常，请检查配置", "",
						2);
				return;
			}
			Map<String, TCComponentItemRevision> templates = new HashMap<String, TCComponentItemRevision>();
			String[] name_uid = null;
			for (String template : bom_templates) {
				name_uid = template.split(":");
				if (name_uid.length == 2) {
					templates.put(name_uid[0], (TCComponentItemRevision) session
							.stringToComponent(name_uid[1]));
				}
			}
			if (templates.size() == 0) {
				MessageBox.post("未找到模板BOM，请检查首选项[M006_BOM_Template]", "",
						2);
				return;
			}
			List<String> names = new ArrayList<String>(templates.keySet());

			// For example, a project code of P100 is stored as "-P100", and an empty code is
			// stored as "". createBOMPart later appends this value to every new part name.
			this.zt2_ProjectCode = comp.getProperty("zt2_ProjectCode");
			if (KUtil.isEmpty(this.zt2_ProjectCode))
				this.zt2_ProjectCode = "";
			else
				this.zt2_ProjectCode = "-" + this.zt2_ProjectCode;

			TCComponentFolder productFolder = KUtil
					.getCCPFolderFromProject((TCComponent) comp);
			TCComponentFolder jgsj_Folder = KUtil
					.getJGSJFolderFromProject((TCComponent) comp);
			// The run continues if at least one of the two folders exists, and each existing
			// folder is processed below.
			if (productFolder == null && jgsj_Folder == null) {
				MessageBox.post("未找到产成品文件夹，请检查项目结构", "", 2);
				return;
			}

			// Caches bean trees under the template name plus the material-number base. Products
			// sharing both reuse one template read, and the cache spans both folders.
			Map<String, FrameBOMBean> boms = new HashMap<String, FrameBOMBean>();

			uom_kg = KUtil.getUom("kg", session);
			List<TCComponentItemRevision> products = new ArrayList<TCComponentItemRevision>();
			TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType) session
					.getTypeComponent("BOMWindow");
			my = new MyProgressBarCompent("框架BOM创建", "框架BOM创建......");
			StringBuffer success = new StringBuffer();

			// Bypass is switched on before any part is created or edited; the finally block
			// switches it off again.
			KUtil.setByPass(true);

			List<TCComponent> ccp_BOMViews = new ArrayList<TCComponent>();

			// Only Part revisions that have no BOM view yet are collected, so products that were
			// built earlier are skipped.
			if (productFolder != null) {
				AIFComponentContext[] children = productFolder.getChildren();

				List<TCComponentItemRevision> revs = new ArrayList<TCComponentItemRevision>();
				for (AIFComponentContext child : children) {
					if (child.getComponent().getType().equals("Part")) {
						TCComponentItemRevision rev = ((TCComponentItem) child
								.getComponent()).getLatestItemRevision();
						if (KUtil.isHaveBOMView(rev)) {
							continue;
						} else {
							revs.add(rev);
						}
					}
				}
				int len = revs.size();
				if (len > 0) {
					// Sorting by material number puts products with the same base next to each
					// other. If the property read fails, the comparator returns 0 and treats the
					// pair as equal.
					Collections.sort(revs,
							new Comparator<TCComponentItemRevision>() {
								@Override
								public int compare(TCComponentItemRevision o1,
										TCComponentItemRevision o2) {
									try {
										String zt2_MaterialNo1 = o1
												.getProperty("zt2_MaterialNo");
										String zt2_MaterialNo2 = o2
												.getProperty("zt2_MaterialNo");
										return zt2_MaterialNo1
												.compareTo(zt2_MaterialNo2);
									} catch (TCException e) {
										e.printStackTrace();
									}
									return 0;
								}
							});
					for (int i = 0; i < len; i++) {
						TCComponentItemRevision rev = revs.get(i);
						String object_name = rev.getProperty("object_name");
						String name = KUtil.inArray2(object_name, names);
						if (KUtil.isEmpty(name)) {
							continue;
						}
						String zt2_WBSNo = rev.getProperty("zt2_WBSNo");
						String flowNo = "";
						String zt2_MaterialNo = rev
								.getProperty("zt2_MaterialNo");
						// Splits at the last hyphen, so "M100-0003" gives base "M100" and flow
						// "-0003". A number with no hyphen keeps its whole value as the base and
						// gets an empty flow.
						int index = zt2_MaterialNo.lastIndexOf("-");
						if (index != -1) {
							flowNo = zt2_MaterialNo.substring(index);
							zt2_MaterialNo = zt2_MaterialNo
									.substring(0, index);
						}
						my.setShowLabel("正在创建框架BOM......");
						products.add(rev);
						success.append("\n" + rev.toString());
						// On a cache hit the stored tree is built directly. On a miss the template
						// is read in its own locked window, which is saved and closed before the
						// product is built.
						if (boms.containsKey(name + zt2_MaterialNo)) {
							FrameBOMBean bean = boms.get(name + zt2_MaterialNo);
							createProductBom(rev, bean, bomWinType, null,
									zt2_WBSNo, flowNo);
							TCComponent bomView = KUtil.getRevBOMView(rev);
							if(bomView!=null){
								ccp_BOMViews.add(bomView);
							}
						} else {
							TCComponentItemRevision tempRev = templates
									.get(name);
							TCComponentBOMWindow win = bomWinType.create(null);
							win.lock();
							win.setWindowTopLine(tempRev.getItem(), tempRev,
									null, null);
							TCComponentBOMLine topLine = win.getTopBOMLine();
							// The product's base material number serves as the parent part of
							// every classification lookup in the template tree.
							List<FrameBOMBean> lists = getBOMs(topLine,
									zt2_MaterialNo,
									parent_child_ClassificationNo);
							FrameBOMBean bean = new FrameBOMBean(lists);
							boms.put(name + zt2_MaterialNo, bean);
							win.save();
							win.unlock();
							win.close();
							createProductBom(rev, bean, bomWinType, null,
									zt2_WBSNo, flowNo);

							TCComponent bomView = KUtil.getRevBOMView(rev);
							if(bomView!=null){
								ccp_BOMViews.add(bomView);
							}
						}
					}
				}
			}

			// Repeats the finished-product logic for the structure-design folder. It shares the
			// products list, the success text and the bean cache with that loop.
			if (jgsj_Folder != null) {
				AIFComponentContext[] children = jgsj_Folder.getChildren();
				List<TCComponentItemRevision> revs = new ArrayList<TCComponentItemRevision>();
				for (AIFComponentContext child : children) {
					if (child.getComponent().getType().equals("Part")) {
						TCComponentItemRevision rev = ((TCComponentItem) child
								.getComponent()).getLatestItemRevision();
						if (KUtil.isHaveBOMView(rev)) {
							continue;
						} else {
							revs.add(rev);
						}
					}
				}
				int len = revs.size();
				if (len > 0) {
					Collections.sort(revs,
							new Comparator<TCComponentItemRevision>() {
								@Override
								public int compare(TCComponentItemRevision o1,
										TCComponentItemRevision o2) {
									try {
										String zt2_MaterialNo1 = o1
												.getProperty("zt2_MaterialNo");
										String zt2_MaterialNo2 = o2
												.getProperty("zt2_MaterialNo");
										return zt2_MaterialNo1
												.compareTo(zt2_MaterialNo2);
									} catch (TCException e) {
										e.printStackTrace();
									}
									return 0;
								}
							});
					for (int i = 0; i < len; i++) {
						TCComponentItemRevision rev = revs.get(i);
						String object_name = rev.getProperty("object_name");
						String name = KUtil.inArray2(object_name, names);
						if (KUtil.isEmpty(name)) {
							continue;
						}
						String zt2_WBSNo = rev.getProperty("zt2_WBSNo");
						String flowNo = "";
						String zt2_MaterialNo = rev
								.getProperty("zt2_MaterialNo");
						int index = zt2_MaterialNo.lastIndexOf("-");
						if (index != -1) {
							flowNo = zt2_MaterialNo.substring(index);
							zt2_MaterialNo = zt2_MaterialNo
									.substring(0, index);
						}
						my.setShowLabel("正在创建框架BOM......");
						products.add(rev);
						success.append("\n" + rev.toString());
						if (boms.containsKey(name + zt2_MaterialNo)) {
							FrameBOMBean bean = boms.get(name + zt2_MaterialNo);
							createProductBom(rev, bean, bomWinType, null,
									zt2_WBSNo, flowNo);
							TCComponent bomView = KUtil.getRevBOMView(rev);
							if(bomView!=null){
								ccp_BOMViews.add(bomView);
							}
						} else {
							TCComponentItemRevision tempRev = templates
									.get(name);
							TCComponentBOMWindow win = bomWinType.create(null);
							win.lock();
							win.setWindowTopLine(tempRev.getItem(), tempRev,
									null, null);
							TCComponentBOMLine topLine = win.getTopBOMLine();
							List<FrameBOMBean> lists = getBOMs(topLine,
									zt2_MaterialNo,
									parent_child_ClassificationNo);
							FrameBOMBean bean = new FrameBOMBean(lists);
							boms.put(name + zt2_MaterialNo, bean);
							win.save();
							win.unlock();
							win.close();
							createProductBom(rev, bean, bomWinType, null,
									zt2_WBSNo, flowNo);

							TCComponent bomView = KUtil.getRevBOMView(rev);
							if(bomView!=null){
								ccp_BOMViews.add(bomView);
							}
						}
					}
				}
			}
			// The progress display is hidden before the workflow starts and before any message box
			// appears.
			my.setVisible(false);
			//版本视图发布
			if(ccp_BOMViews.size()>0){
				System.out.println("开始发布产成品BOM版本视图");
				KUtil.createProcess(session, ccp_BOMViews, "TCM Release Process");
			}
			if (products.size() == 0) {
				MessageBox.post("无符合规则的产成品！！！", "", 2);
				return;
			}

			MessageBox.post("以下产成品框架BOM搭建成功:" + success.toString(), "", 2);
		} catch (Exception e) {
			// Any failure hides the progress display and shows the exception message. Parts
			// created before the failure remain as they are.
			if (my != null)
				my.setVisible(false);
			e.printStackTrace();
			MessageBox.post("ERROR:" + e.getMessage(), "", 2);
		} finally {
			KUtil.setByPass(false);
		}
	}

	/**
	 * Walks the template depth-first and builds each child's subtree before the child's own bean,
	 * so every bean holds its full subtree. parent_MaterialNo stays the product base at every
	 * depth.
	 */
	public List<FrameBOMBean> getBOMs(TCComponentBOMLine line,
			String parent_MaterialNo,
			Map<String, CHINT_M006_CLASSIFICATIONCODE> maps) throws Exception {
		List<FrameBOMBean> list = new ArrayList<FrameBOMBean>();
		AIFComponentContext[] contexts = line.getChildren();
		for (int i = 0; i < contexts.length; i++) {
			TCComponentBOMLine temp = (TCComponentBOMLine) contexts[i]
					.getComponent();
			TCComponentItemRevision rev = temp.getItemRevision();
			List<FrameBOMBean> frames = getBOMs(temp, parent_MaterialNo, maps);
			String bl_sequence_no = temp.getProperty("bl_sequence_no");
			String bl_quantity = temp.getProperty("bl_quantity");
			// Every part created from this tree starts at revision A1, whatever revision the
			// template has.
			String item_revision_id = "A1";
			String object_name = rev.getProperty("object_name");
			String object_desc = rev.getProperty("object_desc");
			String zt2_MaterialNo = rev.getProperty("zt2_MaterialNo");
			String zt2_ClassificationCode = "";
			String bl_ref_designator = "";
			// The key joins the product base and the child's material number, so base "M100" and
			// child "C200" look up "M100-C200". When the key is missing, the classification code
			// and reference designator stay empty.
			if (maps.containsKey(parent_MaterialNo + "-" + zt2_MaterialNo)) {
				CHINT_M006_CLASSIFICATIONCODE class_bean = maps
						.get(parent_MaterialNo + "-" + zt2_MaterialNo);
				zt2_ClassificationCode = class_bean.getClassificationCode();
				bl_ref_designator = class_bean.getCode();
			}
			String zt2_DrawingNo = rev.getProperty("zt2_DrawingNo");// 图号
			zt2_ClassificationCode = (zt2_ClassificationCode == null ? ""
					: zt2_ClassificationCode);
			String zt2_unit = rev.getItem().getTCProperty("zt2_unit")
					.getStringValue();
			FrameBOMBean bean = new FrameBOMBean(frames, bl_sequence_no,
					bl_quantity, zt2_ClassificationCode, item_revision_id,
					object_name, object_desc, zt2_MaterialNo, "",
					zt2_ClassificationCode, zt2_unit);
			bean.setBl_ref_designator(bl_ref_designator);
			bean.setZt2_DrawNo(zt2_DrawingNo);
			list.add(bean);
		}
		return list;
	}

	/**
	 * Mirrors the template into design items of type ZT2_Design3D. It returns a bean tree whose
	 * revisions are the found or created designs.
	 */
	public List<FrameBOMBean> getDesignBOMs(TCComponentBOMLine line,
			String flowNo, TCComponentFolder folder_jgsj,
			List<TCComponent> lists) throws Exception {
		List<FrameBOMBean> list = new ArrayList<FrameBOMBean>();
		AIFComponentContext[] contexts = line.getChildren();
		String zt2_ClassificationCode = "";
		String bl_ref_designator = "";
		TCComponentItemType partType = (TCComponentItemType) this.session
				.getTypeComponent("ZT2_Design3D");
		for (int i = 0; i < contexts.length; i++) {
			TCComponentBOMLine temp = (TCComponentBOMLine) contexts[i]
					.getComponent();
			TCComponentItemRevision rev = temp.getItemRevision();
			String item_id = rev.getProperty("item_id");

			// Replaces the id's last hyphen-suffix with the flow number. With flow "-007",
			// "D500-001" becomes "D500-007", and "D500" becomes "D500-007".
			int index = item_id.lastIndexOf("-");
			if (index == -1) {
				item_id = item_id + flowNo;
			} else {
				item_id = item_id.substring(0, index) + flowNo;
			}
			System.out.println("item_id:" + item_id);
			TCComponent[] items = this.session.search("零组件 ID",
					new String[] { "零组件 ID" }, new String[] { item_id });
			String object_name = rev.getProperty("object_name");
			String revision_id = rev.getProperty("item_revision_id");

			TCComponentItem item = null;
			List<FrameBOMBean> frames = null;
			// A missing design is created with the template's revision id and name, and its
			// subtree is mirrored recursively. An existing design gets an empty child list, so its
			// own structure is not rebuilt here.
			if (items == null || items.length <= 0) {
				item = partType.create(item_id, revision_id, "ZT2_Design3D",
						object_name, "", null);
				rev = item.getLatestItemRevision();
				frames = getDesignBOMs(temp, flowNo, folder_jgsj, lists);
			} else {
				item = (TCComponentItem) items[0];
				frames = new ArrayList<FrameBOMBean>();
			}
			// The list is checked before adding, so a design reached through several template
			// lines is put into the folder once.
			if (lists.indexOf(item) == -1) {
				folder_jgsj.add("contents", item);
				lists.add(item);
			}

			rev = item.getLatestItemRevision();

			String bl_sequence_no = temp.getProperty("bl_sequence_no");
			String bl_quantity = temp.getProperty("bl_quantity");

			FrameBOMBean bean = new FrameBOMBean();
			bean.setRev(rev);
			bean.setBl_sequence_no(bl_sequence_no);
			bean.setBl_quantity(bl_quantity);
			// In this path the reference designator and classification code are always empty.
			bean.setBl_ref_designator(bl_ref_designator);
			bean.setZt2_ClassificationCode(zt2_ClassificationCode);
			bean.setFrames(frames);
			list.add(bean);
		}
		return list;
	}

	/**
	 * Attaches each bean child as a new line under topline and fills that line's subtree
	 * recursively, then saves topline and unlocks it.
	 */
	public void createProductBOM2(TCComponentBOMLine topline, FrameBOMBean bean)
			throws Exception {
		List<FrameBOMBean> list = bean.getFrames();
		int len = list.size();
		for (int i = 0; i < len; i++) {
			FrameBOMBean child = list.get(i);
			TCComponentItemRevision rev = child.getRev();
			TCComponentBOMLine childLine = topline.add(rev.getItem(), rev, null,
					false, "");

			// 剪切子项BOMLine
			AIFComponentContext[] childrens = childLine.getChildren();
			for (int j = 0, len2 = childrens.length; j < len2; j++) {
				((TCComponentBOMLine) childrens[j].getComponent()).cut();
			}

			createProductBOM2(childLine, child);

			// BOM行属性设置
			childLine.setProperties(child.getBOMProps());// 框架BOM

			childLine.save();
		}

		topline.save();
		topline.unlock();
	}

	/**
	 * Builds one product's structure in its own locked window. executeOperation passes a null
	 * folder, so createBOMPart puts the new parts in no folder.
	 */
	public void createProductBom(TCComponentItemRevision productRev,
			FrameBOMBean bean, TCComponentBOMWindowType bomWinType,
			TCComponentFolder folder, String zt2_WBSNo, String flowNo)
			throws Exception {
		System.out.println("---开始--产成品[" + productRev + "]------");

		// 创建BOMWindow
		TCComponentBOMWindow win2 = bomWinType.create(null);
		win2.lock();

		win2.setWindowTopLine(productRev.getItem(), productRev, null, null);
		TCComponentBOMLine topLine = win2.getTopBOMLine();

		addBOM(topLine, bean, folder, zt2_WBSNo, flowNo);

		win2.save();
		
		win2.unlock();
		win2.close();

		// Refreshes the revision so that later reads of its structure and BOM view see the new
		// lines.
		productRev.refresh();
	}

	/**
	 * Creates a new Part for every bean child, attaches it under line, and recurses into that
	 * child. An empty child list returns before any material query is made.
	 */
	public void addBOM(TCComponentBOMLine line, FrameBOMBean bean,
			TCComponentFolder folder, String zt2_WBSNo, String flowNo)
			throws Exception {
		List<FrameBOMBean> list = bean.getFrames();
		int len = list.size();
		if (len == 0)
			return;

		// getMaxFlow adds a materialno entry to this map, so the map carries both the WBS and
		// material criteria into the query.
		Map<String, String> fields = new HashMap<String, String>(2);
		fields.put("WBS号", zt2_WBSNo);
		// The flow number is worked out once per level from the first child's material number. All
		// children at this level share it, and each lower level works out its own.
		flowNo = getMaxFlow(session, flowNo, fields, list.get(0)
				.getZt2_MaterialNo());
		System.out.println("fields:" + fields + ";" + "flowNo:" + flowNo);

		for (int i = 0; i < len; i++) {
			FrameBOMBean childBean = list.get(i);

			TCComponentItemRevision rev = createBOMPart(this.session, folder,
					childBean, zt2_WBSNo, flowNo);

			TCComponentBOMLine childLine = line.add(rev.getItem(), rev, null,
					false, "");

			addBOM(childLine, childBean, folder, zt2_WBSNo, flowNo);
			// BOM行属性设置
			childLine.setProperties(childBean.getBOMProps());
			// The new line is packed before it is saved.
			childLine.pack();
			childLine.save();
		}
	}

	/**
	 * Returns the flow suffix to use for the given WBS and material base. It keeps the given
	 * suffix unless that material number is already taken, and otherwise picks one past the
	 * highest existing suffix.
	 */
	public String getMaxFlow(TCSession session, String flowNo,
			Map<String, String> fields, String number) throws Exception {
		fields.put("materialno", number + flowNo);
		System.out.println("flowNo:" + flowNo);
		TCComponentContextList coutList = KUtil.query(session,
				"chint_query_material", fields);
		// When nothing is taken, the given flow is kept, or "-00001" is used if the given flow is
		// empty.
		if (coutList == null || coutList.getListCount() == 0) {
			if (KUtil.isEmpty(flowNo)) {
				return "-" + String.format("%05d", 1);
			} else {
				return flowNo;
			}
		} else {
			fields.put("materialno", number + "-*");
			coutList = KUtil.query(session, "chint_query_material", fields);
			// The width excludes the hyphen, so "-0003" gives 4. An empty flow gives -1, which
			// falls back to five digits.
			int len = flowNo.length() - 1;
			int value = 1;
			if (coutList != null && coutList.getListCount() > 0) {
				List<InterfaceAIFComponent> lists = coutList
						.toComponentVector();
				// Sorts by material number in descending string order. Taking the first entry
				// finds the highest suffix only when the suffixes share one width.
				Collections.sort(lists, new Comparator<InterfaceAIFComponent>() {
					@Override
					public int compare(InterfaceAIFComponent o1,
							InterfaceAIFComponent o2) {
						try {
							String zt2_MaterialNo1 = o1
									.getProperty("zt2_MaterialNo");
							String zt2_MaterialNo2 = o2
									.getProperty("zt2_MaterialNo");
							return zt2_MaterialNo2.compareTo(zt2_MaterialNo1);
						} catch (Exception e) {
							e.printStackTrace();
						}
						return 0;
					}
				});
				String zt2_MaterialNo = lists.get(0).getProperty(
						"zt2_MaterialNo");
				// Takes the text after the first hyphen. For example, if "M100-0007" is the
				// highest match, value becomes 8, and with width 4 the result is "-0008".
				int index = zt2_MaterialNo.indexOf("-");
				if (index != -1) {
					zt2_MaterialNo = zt2_MaterialNo.substring(index + 1);
					value = POIUtil.getIntValue(zt2_MaterialNo) + 1;
				}
			}
			// keep the width of the given flow number, default to five digits
			if (len > 0) {
				flowNo = "-"
						+ String.format("%0" + len + "d", new Object[] { value });
			} else {
				flowNo = "-" + String.format("%05d", value);
			}
		}
		return flowNo;
	}

	// 新建物料
	private TCComponentItemRevision createBOMPart(TCSession session,
			TCComponentFolder folder, FrameBOMBean bean, String zt2_WBSNo,
			String flowNo) throws Exception {
		TCComponentItemType partType = (TCComponentItemType) session
				.getTypeComponent("Part");
		TCComponentItem item = null;
		TCComponentItemRevision rev = null;

		String autoID = partType.getNewID();
		item = partType.create(autoID, bean.getItem_revision_id(), "Part",
				bean.getObject_name() + zt2_ProjectCode, "", uom_kg);
		rev = item.getLatestItemRevision();

		// zt2_unit is an item property, so the item is locked and saved separately from the
		// revision.
		item.lock();
		item.setProperty("zt2_unit", bean.getZt2_unit());
		item.save();
		item.unlock();

		rev.lock();
		Map<String, String> revProps = bean.getRevProps();
		revProps.put("zt2_WBSNo", zt2_WBSNo);
		// Combines the bean's material number with the chosen flow, so "C200" with "-0008" becomes
		// "C200-0008".
		revProps.put("zt2_MaterialNo", bean.getZt2_MaterialNo() + flowNo);
		rev.setProperties(revProps);
		rev.save();
		rev.unlock();

		rev.refresh();
		if (folder != null)
			folder.add("contents", item);
		return rev;
	}

	/**
	 * Prints the text from the last hyphen onward, the same slice executeOperation takes as a flow
	 * number. For the sample value it prints "-0001".
	 */
	public static void main(String[] args) {
		String zt2_MaterialNo = "9900000969-0001";
		int index = zt2_MaterialNo.lastIndexOf("-");
		if (index != -1) {
			zt2_MaterialNo = zt2_MaterialNo.substring(index);
		}
		System.out.println(zt2_MaterialNo);
	}

}
