/*
 * Generates a project-specific copy of a template BOM in Teamcenter for the project item selected
 * in the client. checkProject must succeed first, because it stores the project and its code, ID
 * and WBS number in fields. checkFolder then fills shared maps of target folders and owners (the
 * owners come from a task web service), and finds the requisition item and the finished-product
 * revisions. createKjBom derives each new item ID by replacing the template marker with the
 * project code, asks before continuing when some IDs already exist, and clones the structure. It
 * then files and reassigns the new items, swaps in existing items, links products, classifies the
 * top item and attaches requisition lines.
 */
package com.ixvedex.chint.sap2.createKjBom;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.ixvedex.chint.sap2.util.BomToSapUtil;
import com.ixvedex.chint.sap2.util.ChintPreferenceUtil;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.MyProgressBarCompent;
import com.ixvedex.chint.sap2.util.SAPUtil;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCAccessControlService;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentBOMWindowType;
import com.teamcenter.rac.kernel.TCComponentContextList;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentItemType;
import com.teamcenter.rac.kernel.TCComponentRevisionRule;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCTypeService;
import com.teamcenter.rac.ui.common.RACUIUtil;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.services.rac.cad.StructureManagementService;
import com.teamcenter.services.rac.cad._2007_01.StructureManagement;
import com.teamcenter.services.rac.structuremanagement.StructureService;
import com.teamcenter.services.rac.structuremanagement._2014_10.Structure;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

import org.apache.axiom.om.OMAbstractFactory;
import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.OMFactory;
import org.apache.axiom.om.OMNamespace;
import org.apache.axis2.addressing.EndpointReference;
import org.apache.axis2.client.Options;
import org.apache.axis2.client.ServiceClient;

public class KjController {

	private AbstractAIFApplication app;
	private TCSession session;
	private TCComponent project;
	/**
	 * Set by checkProject; within this class it is only printed.
	 */
	private String wbsNo = "";
	/**
	 * Project code that replaces the template marker kjBs inside every template item ID to form
	 * the new ID.
	 */
	private String projectDh = "";
	/**
	 * Project item ID, used as the last path segment of the task-service request in checkFolder.
	 */
	private String projectId = "";
	/**
	 * Template Design3D revision mapped to the item that already carries its derived ID; filled by
	 * createId and used to put those existing items into their folders.
	 */
	Map<TCComponentItemRevision, TCComponentItem> oldkjIdMap = new HashMap<TCComponentItemRevision, TCComponentItem>();
	/**
	 * Revision mapped to the ID its deep copy must receive; holds the top revision plus each
	 * Design3D revision whose derived ID was free. getDataMap reads it, and createKjBom later
	 * looks the copies up by these IDs.
	 */
	Map<TCComponentItemRevision, String> kjIdMap = new HashMap<TCComponentItemRevision, String>();
	/**
	 * Lines handed to cloneStructure: each Design3D line to be created, plus the non-Design3D
	 * children found under those lines.
	 */
	private List<TCComponentBOMLine> copyLines = new ArrayList<TCComponentBOMLine>();
	/**
	 * Template marker taken from the bean; it is passed to replaceAll, so it is read as a regular
	 * expression.
	 */
	private String kjBs;
	/**
	 * Task name mapped to the user ID returned by the task service; only tasks with a non-empty
	 * user ID are kept.
	 */
	Map<String, String> idName = new HashMap<String, String>();
	/**
	 * Component ID (CBean.cId) mapped to its target folder; createKjBom matches it against the
	 * part of an item ID before the first "-".
	 */
	private Map<String, TCComponentFolder> fMap = new HashMap<String, TCComponentFolder>();
	/**
	 * Component ID mapped to the user who becomes owner of the matching new items.
	 */
	private Map<String, TCComponentUser> nameUser = new HashMap<String, TCComponentUser>();
	/**
	 * Requisition item found under the "2-组件布置图" folder; while it is null, createKjBom skips
	 * attaching requisition lines.
	 */
	private TCComponentItem tqqgdItem;
	/**
	 * Latest revisions of the finished products linked to the new top item; null when the project
	 * has no start folder.
	 */
	protected List<TCComponentItemRevision> byqCCPFromProject;

	public KjController(AbstractAIFApplication app) {
		super();
		this.app = app;
		// The application session is cast to TCSession; every later query and service call uses
		// it.
		session = (TCSession) app.getSession();
	}

	/**
	 * Returns true only when the selected component is a ZT2_ProjectItem. In that case it also
	 * stores the project and reads its ID, project code and WBS number; in every other case those
	 * fields are left unchanged.
	 */
	public boolean checkProject() throws Exception {
		InterfaceAIFComponent target = app.getTargetComponent();
		if (target != null && target instanceof TCComponent) {
			String type = ((TCComponent) target).getType();
			if (type.equals("ZT2_ProjectItem")) {
				project = (TCComponent) target;
				projectId = project.getStringProperty("item_id");
				projectDh = project.getProperty("zt2_ProjectCode");
				wbsNo = project.getProperty("zt2_WBSNo");
				System.out.println("WBS号:" + wbsNo);
			} else {
				return false;
			}
		} else {
			return false;
		}
		return true;
	}

	/**
	 * Rebuilds the lookup state that createKjBom reads: folders by name under the project's XMZX
	 * folder, the requisition item, finished-product revisions, and folders and owners per
	 * component. Any exception is caught and printed, so maps filled before the failure stay as
	 * they are and the method still returns flag.
	 */
	protected boolean checkFolder(String kjBomId, KjBean kjBean, StringBuilder errBuff) throws Exception {
		boolean flag = true;
		try {
			fMap.clear();
			Map<String, TCComponentFolder> fodlers = new HashMap<String, TCComponentFolder>();
			TCComponentFolder xmzxFolder = KUtil.getXMZXFolderFromProject(project);
			byqCCPFromProject = getByqCCPFromProject(project, session);
			AIFComponentContext[] children = xmzxFolder.getChildren();
			TCComponentFolder bztFolder = null;
			for (AIFComponentContext cont : children) {
				InterfaceAIFComponent component = cont.getComponent();
				if (component instanceof TCComponentFolder) {
					String cName = component.getProperty("object_name");
					// The folder with this name is kept separately because the requisition item is
					// searched only inside it.
					if (cName.equals("2-组件布置图")) {
						bztFolder = (TCComponentFolder) component;
					}
					// Folders are indexed by object_name; when two folders share a name, the later
					// child replaces the earlier one.
					fodlers.put(cName, (TCComponentFolder) component);
				}
			}
			if (bztFolder != null) {
				children = bztFolder.getChildren();
				for (AIFComponentContext cont : children) {
					InterfaceAIFComponent component = cont.getComponent();
					String type = component.getType();
					if (type.equals("ZT2_Requisition")) {
						// Every ZT2_Requisition child is assigned in turn, so the last one listed
						// is the one used.
						tqqgdItem = (TCComponentItem) component;
					}
				}
			}

			// Base URL of the task service comes from a site preference; the request is a plain
			// GET to base + "/api/open/task/getTaskInfo/" + projectId.
			String url = ChintPreferenceUtil.getPreference("CHINT_PIUrl", session);

			OkHttpClient client = new OkHttpClient();

			Request request = new Request.Builder()
					.url(url + "/api/open/task/getTaskInfo/" + projectId)
					.build();
			Response response = client.newCall(request).execute();

			String retString = response.body().string();
			System.out.println(retString);
			// The reply is expected to hold a "data" array of objects with "taskname" and
			// "userid"; if two entries share a task name, the later one wins.
			JSONObject obj = JSON.parseObject(retString);
			JSONArray data = obj.getJSONArray("data");
			idName.clear();
			if (data != null) {
				for (int i = 0; i < data.size(); i++) {
					JSONObject josnObj = data.getJSONObject(i);
					String userid = josnObj.getString("userid");
					if (userid != null && !userid.equals("")) {
						idName.put(josnObj.getString("taskname"), userid);
					}
					System.out.println(josnObj.getString("taskname") + "=====" + userid);
				}
			}
			System.out.println(idName.toString());
			List<CBean> cbeans = kjBean.cbeans;
			// For each component, an owner is recorded only when its piName is a known task and
			// the user query finds that user, and a folder only when its folderName exists among
			// the collected folders.
			for (CBean cBean : cbeans) {
				String piName = cBean.piName;
				String folderName = cBean.folderName;
				if (idName.containsKey(piName)) {
					String userId = idName.get(piName);
					TCComponent uc = getUserName(userId, session);
					if (uc != null) {
						nameUser.put(cBean.cId, (TCComponentUser) uc);
					}
				}
				if (fodlers.containsKey(folderName)) {
					fMap.put(cBean.cId, fodlers.get(folderName));
				}
			}
			System.out.println(nameUser.toString());

		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}

	/**
	 * Runs the saved query "__WEB_find_user" with the "用户 ID" criterion and returns the first hit,
	 * or null when the query finds nothing.
	 */
	private static TCComponent getUserName(String userID, TCSession session) throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("用户 ID", userID);
		TCComponentContextList quertList = KUtil.query(session, "__WEB_find_user",
				params);
		if (quertList.getListCount() > 0) {
			return (TCComponent) quertList.get(0).getComponent();
		}
		return null;

	}

	// Object To Json
	private String objectToJson(List<ClassProperty> pList) {
		// Serialises the list with net.sf.json bean conversion; if that throws, the error is
		// printed and null is returned and passed on as the JSON text.
		String _Json = null;
		try {
			net.sf.json.JSONArray json = net.sf.json.JSONArray.fromObject(pList);
			_Json = json.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println("JSON =>" + _Json);
		return _Json;
	}

	/**
	 * Main run, which relies on state set by checkProject and checkFolder. Returns false only when
	 * the user declines after being told that some derived IDs already exist; otherwise it builds
	 * the project BOM and returns true.
	 */
	protected boolean createKjBom(KjBean bean, MyProgressBarCompent comp) throws Exception {
		StringBuilder builder = new StringBuilder("");
		TCComponentItemType itemType = (TCComponentItemType) session.getTypeComponent("ZT2_Design3D");
		// Takes the first match and so assumes that the template item with the bean's ID exists as
		// a ZT2_Design3D.
		TCComponentItem newItem = itemType.findItems(bean.getKjbomId())[0];
		TCComponentItemRevision kjBomRev = newItem.getLatestItemRevision();
		TCTypeService typeService = session.getTypeService();
		TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType) typeService.getTypeComponent("BOMWindow");
		TCComponentBOMWindow bomwindow = bomWinType.create(null);
		TCComponentBOMLine kjBomLine = bomwindow.setWindowTopLine(newItem, kjBomRev, null, null);
		kjBs = bean.kjBs;
		kjIdMap.clear();
		oldkjIdMap.clear();
		// 获取BOM树形结构
		Map<String, StructureManagement.ExpandPSData[]> bomLineTreeNodeSOA = BomToSapUtil
				.getBomLineTreeNodeSOA(kjBomLine);
		builder.setLength(0);
		String item_id = kjBomRev.getProperty("item_id");
		// Example: with kjBs "KJ01" and projectDh "P123", template ID "KJ01-A" becomes "P123-A";
		// all occurrences are replaced.
		String newId = item_id.replaceAll(kjBs, projectDh);
		// The top revision is always registered here, so it is deep-copied under the project ID
		// even though createId does not check it.
		kjIdMap.put(kjBomRev, newId);
		Map<String, TCComponentItem> findMap = new HashMap<String, TCComponentItem>();
		List<TCComponentBOMLine> useLines = new ArrayList<TCComponentBOMLine>();
		// Walks the template depth-first with type 1, which adds the top line to copyLines and
		// collects existence messages in builder.
		createId(kjBomLine, bomLineTreeNodeSOA, builder, itemType, findMap, useLines, 1);

		System.out.println("kjIdMap==>" + kjIdMap.toString());
		System.out.println("builder==>" + builder.toString());
		// builder holds one "当前ID已经存在:" message per existing ID, each ending in "；". They are
		// regrouped four to a line: with six messages, a line break follows the fourth.
		if (builder.length() > 0) {
			String[] msgs = (builder.toString().split("；"));
			builder.setLength(0);
			for (int i = 0; i < msgs.length; i++) {
				builder.append(msgs[i]).append("；");
				if (i % 4 == 3) {
					builder.append("\n");
				}
			}
			Object[] options = new Object[] { "是", "否" };
			// The progress component is hidden first so that the modal question is not covered.
			comp.setVisible(false);
			builder.append("是否要继续生成.");
			int flag = JOptionPane.showOptionDialog(null, builder.toString(), "选择", JOptionPane.YES_NO_OPTION,
					JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
			// 选择“否”或关闭对话框
			if (flag == JOptionPane.CLOSED_OPTION || flag == JOptionPane.NO_OPTION) {
				bomwindow.close();
				return false;
			}
		}
		// From here comp refers to a new progress component, and that new one is the one hidden
		// when the method ends.
		comp = new MyProgressBarCompent("", "正在创建框架BOM......");
		// Creates the copies in one cloneStructure call; the copies get their IDs from kjIdMap
		// through getDataMap.
		cloneOrUpdate(session, kjBomLine, copyLines, useLines);

		System.out.println("oldkjIdMap==>" + oldkjIdMap.toString());
		// Items that already had a derived ID are put into the folder whose component ID equals
		// their ID prefix; for example "ABC-01" goes to the folder mapped from "ABC".
		for (TCComponentItemRevision c : oldkjIdMap.keySet()) {
			TCComponentItem find = oldkjIdMap.get(c);
			String id = find.getProperty("item_id");
			String[] split = id.split("-");
			System.out.println("id1==>" + id);
			if (fMap.containsKey(split[0])) {
				TCComponentFolder tcComponentFolder = fMap.get(split[0]);
				try {
					tcComponentFolder.add("contents", find);
				} catch (Exception e) {
					// An add that fails because the item is already in the folder is ignored;
					// other failures are printed and the loop continues.
					if (!e.getMessage().contains("存在于目标文件夹中")) {
						e.printStackTrace();
					}
				}
			}
		}
		System.out.println("nameUser==>" + nameUser.toString());
		System.out.println("fMap==>" + fMap.toString());
		// Looks up each new ID after cloning, files the item by its ID prefix and hands ownership
		// to the mapped user; IDs that were not created are only logged.
		for (TCComponentItemRevision c : kjIdMap.keySet()) {
			String id = kjIdMap.get(c);
			TCComponentItem[] findItems = itemType.findItems(id);
			if (findItems != null && findItems.length != 0) {
				TCComponentItem find = findItems[0];
				String[] split = id.split("-");
				System.out.println("id2==>" + split[0]);
				if (fMap.containsKey(split[0])) {
					TCComponentFolder tcComponentFolder = fMap.get(split[0]);
					try {
						tcComponentFolder.add("contents", find);
					} catch (Exception e) {
						if (!e.getMessage().contains("存在于目标文件夹中")) {
							e.printStackTrace();
						}
					}
				}
				if (nameUser.containsKey(split[0])) {
					TCComponentUser tcComponentUser = nameUser.get(split[0]);
					try {
						// An ownership failure is printed and does not stop the remaining items.
						changeOwners(find, tcComponentUser);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else {
				System.out.println(id + "对象未找到");
			}
		}

		// Assumes that cloning produced the top item under newId; otherwise the index access
		// fails.
		TCComponentItem find = itemType.findItems(newId)[0];

		System.out.println("find==>" + find);

		// The same window is reused and now shows the copied structure, so the tree is expanded
		// again from the new top line.
		TCComponentBOMLine newTopline = bomwindow.setWindowTopLine(find, find.getLatestItemRevision(), null, null);
		Map<String, StructureManagement.ExpandPSData[]> bomLineTreeNodeSOA2 = BomToSapUtil
				.getBomLineTreeNodeSOA(newTopline);
		// findMap holds template IDs whose derived ID already existed; updateKjBom points those
		// lines in the copy at the existing items, and the window is then saved and refreshed.
		if (findMap.size() > 0) {
			System.out.println("findMap===>" + findMap.toString());
			updateKjBom(findMap, bomLineTreeNodeSOA2, newTopline.getUid());
			bomwindow.save();
			bomwindow.refresh();
		}

		String groupID = SAPUtil.getGroupID(session);
		System.out.println("byqCCPFromProject==>" + byqCCPFromProject);
		if (byqCCPFromProject != null && byqCCPFromProject.size() > 0) {
			try {
				// For group "M005", each product's factory-number pseudo-folder entries are
				// attached to the new top revision, or the product revision itself through
				// representation_for when that folder is empty; other groups relate the whole
				// product list through representation_for.
				if (groupID.equals("M005")) {
					for (TCComponentItemRevision ccp : byqCCPFromProject) {
						AIFComponentContext[] children2 = KUtil.getPseudoFolder(ccp, "ZT2_FactoryNumber")
								.getChildren();
						if (children2.length > 0) {
							for (AIFComponentContext f : children2) {
								find.getLatestItemRevision().add("ZT2_FactoryNumber",
										(TCComponent) f.getComponent());
							}
						} else {
							find.getLatestItemRevision().add("representation_for", ccp);
						}
					}
				} else {
					find.getLatestItemRevision().add("representation_for", byqCCPFromProject);
				}

			} catch (Exception e) {
				if (!e.getMessage().contains("存在于目标文件夹中")) {
					e.printStackTrace();
				}
			}
		}
		List<ClassProperty> propList = new ArrayList<ClassProperty>();
		// The key is "group:templateId". Preference entries have the form "prefix|classID"; for
		// example "M005:KJ01|C1" gives "C1". Matching is by prefix, and the last matching entry
		// wins.
		String kjbomId = groupID + ":" + bean.kjbomId;
		String classID = "";
		String[] kjbomTemps = ChintPreferenceUtil.getPreferences("CHINT_kjbomTemp_FL", session);
		for (String item : kjbomTemps) {
			if (item.startsWith(kjbomId)) {
				classID = item.substring(item.indexOf("|") + 1);
			}
		}
		System.out.println("classID==>" + classID);
		if (classID.isEmpty()) {
			MessageBox.post(kjbomId + "未找到对应分类库", "提示", 4);
		} else {
			sendToClass(find.getUid(), classID, objectToJson(propList));
		}
		// Lines that the full expansion reports as parents are indexed by their revision's
		// object_name, so that requisition materials can be placed under the assembly their remark
		// names.
		List<TCComponentBOMLine> listBoms = listBoms(newTopline);
		List<BomBean> bomBeans = new ArrayList<BomBean>();
		for (TCComponentBOMLine l : listBoms) {
			String name = l.getItemRevision().getProperty("object_name");
			bomBeans.add(new BomBean(name, l));
		}
		System.out.println("bomBeans==>" + bomBeans.toString());
		// Each requisition child is placed with the same rule; for a ZT2_MainMat child the rule is
		// applied to its own children. A non-empty ZT2_Remark equal to a listed name puts the
		// material under that line, and an empty remark for silicon-steel strip puts it under the
		// "硅钢片" line.
		if (tqqgdItem != null) {
			TCComponentBOMWindow bomWin = bomWinType.create(null);
			TCComponentBOMLine qgdBomline = bomWin.setWindowTopLine(tqqgdItem, tqqgdItem.getLatestItemRevision(), null,
					null);
			AIFComponentContext[] qgdChildren = qgdBomline.getChildren();
			for (int i = 0; i < qgdChildren.length; i++) {
				TCComponentBOMLine wlLine = (TCComponentBOMLine) qgdChildren[i].getComponent();
				TCComponentItem item = wlLine.getItem();
				if (item.getType().equals("ZT2_MainMat")) {
					AIFComponentContext[] wlChildren = wlLine.getChildren();
					for (AIFComponentContext l : wlChildren) {
						TCComponentBOMLine wlLine2 = (TCComponentBOMLine) l.getComponent();
						String object_name = wlLine2.getProperty("ZT2_Remark");
						String oName = wlLine2.getItem().getProperty("object_name");
						System.out.println(object_name);
						System.out.println(oName + "gg");
						// A remark that names no listed line falls through to the last branch and
						// is added under the top line.
						if (!object_name.equals("") && bomBeans.contains(new BomBean(object_name))) {
							BomBean bomBean = bomBeans.get(bomBeans.indexOf(new BomBean(object_name)));
							// checkSource stops the same material from being added twice from this
							// source, which lets the whole run be repeated on the same structure.
							if (!checkSource(bomBean.bomLine, wlLine2)) {
								TCComponentBOMLine add = bomBean.bomLine.add(wlLine2, false);
								add.setProperty("bl_occ_zt2_wlsource", "提前请购单");
							}
						} else if (object_name.equals("") && oName.contains("硅钢条料")) {
							// Under a main-material line, any name containing "硅钢条料" qualifies;
							// when no "硅钢片" line exists, the material is not added anywhere.
							if (bomBeans.contains(new BomBean("硅钢片"))) {
								BomBean bomBean = bomBeans.get(bomBeans.indexOf(new BomBean("硅钢片")));
								if (!checkSource(bomBean.bomLine, wlLine2)) {
									TCComponentBOMLine add = bomBean.bomLine.add(wlLine2, false);
									add.setProperty("bl_occ_zt2_wlsource", "提前请购单");
								}
							}
						} else {
							if (!checkSource(newTopline, wlLine2)) {
								TCComponentBOMLine add = newTopline.add(wlLine2, false);
								add.setProperty("bl_occ_zt2_wlsource", "提前请购单");
								System.out.println(add);
							}
						}
					}
				} else {
					String object_name = wlLine.getProperty("ZT2_Remark");
					System.out.println(object_name);
					String oName = wlLine.getItem().getProperty("object_name");
					if (!object_name.equals("") && bomBeans.contains(new BomBean(object_name))) {
						BomBean bomBean = bomBeans.get(bomBeans.indexOf(new BomBean(object_name)));
						if (!checkSource(bomBean.bomLine, wlLine)) {
							TCComponentBOMLine add = bomBean.bomLine.add(wlLine, false);
							add.setProperty("bl_occ_zt2_wlsource", "提前请购单");
						}
					} else if (object_name.equals("") && oName.equals("硅钢条料")) {
						// For direct children the name must equal "硅钢条料" exactly, unlike the
						// contains test used for main-material children.
						if (bomBeans.contains(new BomBean("硅钢片"))) {
							BomBean bomBean = bomBeans.get(bomBeans.indexOf(new BomBean("硅钢片")));
							if (!checkSource(bomBean.bomLine, wlLine)) {
								TCComponentBOMLine add = bomBean.bomLine.add(wlLine, false);
								add.setProperty("bl_occ_zt2_wlsource", "提前请购单");
							}
						}
					} else {
						if (!checkSource(newTopline, wlLine)) {
							TCComponentBOMLine add = newTopline.add(wlLine, false);
							add.setProperty("bl_occ_zt2_wlsource", "提前请购单");
							System.out.println(add);
						}
					}
				}

			}
			// The requisition window is closed first; the additions are then saved through the
			// window of the new structure.
			bomWin.close();
			newTopline.window().save();
		}
		// The current user gets WRITE and READ on the new top item.
		changePrivilege(session, find);
		bomwindow.close();
		comp.setVisible(false);
		return true;
	}

	/**
	 * Turns on bypass through KUtil, then grants the session user WRITE and READ on the given
	 * component.
	 */
	private static void changePrivilege(TCSession session, TCComponent dataset) throws Exception {
		KUtil.setByPass(true);
		TCAccessControlService tcAccessControlService = session.getTCAccessControlService();

		TCComponentUser tcUser = session.getUser();
		tcAccessControlService.grantPrivilege(dataset, tcUser, new String[] { "WRITE", "READ" });
	}

	/**
	 * Recursively walks the copied structure from the line with the given UID. A child whose item
	 * ID is a findMap key is replaced by the latest revision of the mapped item. Failing that, a
	 * match on the ID cut just after the first "-XXX" (e.g. "P1-XXX-02" becomes "P1-XXX") replaces
	 * the child and deletes the item it held before, if its ID differed. Any other child is
	 * searched further.
	 */
	private void updateKjBom(Map<String, TCComponentItem> findMap,
			Map<String, StructureManagement.ExpandPSData[]> bomLineTreeNodeSOA, String uid) throws Exception {
		StructureManagement.ExpandPSData[] expandPSDatas = bomLineTreeNodeSOA.get(uid);
		for (StructureManagement.ExpandPSData expandPSData : expandPSDatas) {
			TCComponentBOMLine bomLine = expandPSData.bomLine;
			TCComponentItemRevision itemRevOfBOMLine = expandPSData.itemRevOfBOMLine;
			String itemId = itemRevOfBOMLine.getProperty("item_id");
			System.out.println("itemId===>" + itemId.toString());
			String xid = itemId;
			if (itemId.contains("-XXX")) {
				// The cut keeps "-XXX" itself; an ID without "-XXX" is matched unchanged.
				xid = itemId.substring(0, itemId.indexOf("-XXX") + "-XXX".length());
			}
			System.out.println("itemId===>" + itemId.toString() + "==" + xid);

			if (findMap.containsKey(itemId)) {
				TCComponentItem tcItem = findMap.get(itemId);
				System.out.println("tcItem===>" + tcItem.toString());
				TCComponentItemRevision lastRev = tcItem.getLatestItemRevision();
				bomLine.replace(tcItem, lastRev, null);
			} else if (findMap.containsKey(xid)) {
				TCComponentItem tcItem = findMap.get(xid);
				TCComponentItem item = bomLine.getItem();
				TCComponentItemRevision lastRev = tcItem.getLatestItemRevision();
				bomLine.replace(tcItem, lastRev, null);
				if (!xid.equals(itemId)) {
					System.out.println("delete===>" + item);
					item.delete();
				}
			} else {
				updateKjBom(findMap, bomLineTreeNodeSOA, bomLine.getUid());
			}
		}
	}

	/**
	 * Gives the user, with the user's default group, ownership of every revision's specification
	 * datasets, the first BOM view revision and the revision itself, and finally of the item's
	 * first BOM view and the item. Each revision's parts are handled before the revision.
	 */
	private static void changeOwners(TCComponentItem item, TCComponentUser tcUser) throws Exception {
		TCComponent[] revs = item.getRelatedComponents("revision_list");
		TCComponentGroup defaultGrp = (TCComponentGroup) tcUser.getRelatedComponent("default_group");
		TCComponent bom = null;
		for (int i = 0, len = revs.length; i < len; i++) {
			TCComponentItemRevision rev = (TCComponentItemRevision) revs[i];
			// 修改rev的相关bom视图owner
			bom = rev.getRelatedComponent("structure_revisions");
			// 修改rev的dateset的owner
			TCComponent[] datasets = rev.getRelatedComponents("IMAN_specification");
			for (int j = 0, len2 = datasets.length; j < len2; j++) {
				datasets[j].changeOwner(tcUser, defaultGrp);
			}
			// The BOM view may be absent, so null is skipped.
			if (bom != null)
				bom.changeOwner(tcUser, defaultGrp);
			// 修改rev的owner
			rev.changeOwner(tcUser, defaultGrp);
		}

		// 修改item的bom视图owner
		bom = item.getRelatedComponent("bom_view_tags");
		if (bom != null)
			bom.changeOwner(tcUser, defaultGrp);

		// 修改item的owner
		item.changeOwner(tcUser, defaultGrp);
	}

	/**
	 * Sends one SOAP SendToClass request through Axis2 to the URL in the
	 * "Autocode_SendClassServer_URL" preference. The request carries the object UID, the class ID
	 * and the JSON payload; the reply's first element text is printed. Any failure is caught and
	 * printed, so the caller carries on.
	 */
	private void sendToClass(String wsoPUID, String classID, String json) {
		try {
			TCPreferenceService preferenceService = session.getPreferenceService();
			String url = preferenceService.getStringValue("Autocode_SendClassServer_URL");
			// 建立SOAP请求
			ServiceClient sc = new ServiceClient();
			Options opts = new Options();
			EndpointReference end = new EndpointReference(url);
			opts.setTo(end);
			opts.setAction("SendToClass");
			sc.setOptions(opts);
			// 构建SOAP实体
			OMFactory fac = OMAbstractFactory.getOMFactory();
			OMNamespace omNs = fac.createOMNamespace("http://tempuri.org/", "");
			OMElement method = fac.createOMElement("SendToClass", omNs);
			OMElement wsoPUIID = fac.createOMElement("wsoPuiid", omNs);
			wsoPUIID.setText(wsoPUID);
			// 分类库ID
			OMElement cID = fac.createOMElement("classID", omNs);
			cID.setText(classID);
			// 向分类库写入的JSON数据
			OMElement jsonOmeleen = fac.createOMElement("JsonContainer", omNs);
			jsonOmeleen.setText(json);
			// 把SOAP实体添加到SOAP请求
			method.addChild(wsoPUIID);
			method.addChild(cID);
			method.addChild(jsonOmeleen);
			OMElement res = sc.sendReceive(method);
			String rString = res.getFirstElement().getText();
			System.out.println(res.getFirstElement().getText());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Depth-first walk of the template using the expansion map keyed by parent UID. Each Design3D
	 * child whose derived ID is free is registered in kjIdMap and walked further; a child whose
	 * derived ID is taken is recorded in findMap and oldkjIdMap, reported in builder and not
	 * walked. Non-Design3D children go straight into copyLines.
	 */
	private void createId(TCComponentBOMLine pLine, Map<String, StructureManagement.ExpandPSData[]> bomLineTreeNodeSOA,
			StringBuilder builder, TCComponentItemType itemType, Map<String, TCComponentItem> findMap,
			List<TCComponentBOMLine> useLines, int type) throws Exception {
		StructureManagement.ExpandPSData[] expandPSDatas = bomLineTreeNodeSOA.get(pLine.getUid());
		// Every call made in this class passes 1, so each walked line is added.
		if (type != 0) {
			copyLines.add(pLine);
		}
		for (StructureManagement.ExpandPSData expandPSData : expandPSDatas) {
			TCComponentBOMLine cLine = expandPSData.bomLine;
			TCComponentItemRevision cRev = expandPSData.itemRevOfBOMLine;
			// Tested with contains on the revision type, whereas cloneOrUpdate tests the item type
			// with equals.
			if (cRev.getType().contains("ZT2_Design3D")) {
				String item_id = cRev.getProperty("item_id");
				String newId = item_id.replaceAll(kjBs, projectDh);
				TCComponentItem[] finds = itemType.findItems(newId);
				if (finds != null && finds.length > 0) {
					builder.append("当前ID已经存在:").append(newId).append("；");
					findMap.put(item_id, finds[0]);
					oldkjIdMap.put(cRev, finds[0]);
				} else {
					kjIdMap.put(cRev, newId);
					createId(cLine, bomLineTreeNodeSOA, builder, itemType, findMap, useLines, 1);
				}
			} else {
				copyLines.add(cLine);
			}

		}
	}

	private void cloneOrUpdate(TCSession session, TCComponentBOMLine parentLine,
			List<TCComponentBOMLine> bomLines, List<TCComponentBOMLine> useLines) {
		StructureService service = StructureService.getService(session);
		Structure.CloneStructureInputInfo[] cloneStrucutreInfo = new Structure.CloneStructureInputInfo[1];
		cloneStrucutreInfo[0] = new Structure.CloneStructureInputInfo();
		String[] cadOptions = { "PartFamilyMaster" };
		cloneStrucutreInfo[0].cadOptions = cadOptions;
		try {
			cloneStrucutreInfo[0].defaultFolder = session.getUser().getNewStuffFolder();
			cloneStrucutreInfo[0].cloneFlags = 2;

			Structure.CloneStructureProjectInfo projectInfo = new Structure.CloneStructureProjectInfo();
			projectInfo.assign = false;
			projectInfo.validate = false;
			cloneStrucutreInfo[0].projects = projectInfo;

			TCComponentRevisionRule revRule = parentLine.window().getRevisionRule();
			cloneStrucutreInfo[0].revRule = revRule;

			TCComponentItemRevision[] topItemRevs = { parentLine.getItemRevision() };
			cloneStrucutreInfo[0].topItemRevs = topItemRevs;
			System.out.println("cloneOrUpdate bomLine -- " + bomLines);
			System.out.println("cloneOrUpdate useLines -- " + useLines);
			List<Structure.CloneStructureSaveAsIn> inDataMaps = new ArrayList<Structure.CloneStructureSaveAsIn>();
			for (TCComponentBOMLine childLine : bomLines) {
				TCComponentItem item = childLine.getItem();
				Structure.CloneStructureSaveAsIn dataMap = null;
				if (item.getType().equals("ZT2_Design3D")) {
					dataMap = getDataMap(childLine, 0, session);
				} else {
					dataMap = getDataMap(childLine, 1, session);
				}
				inDataMaps.add(dataMap);
			}
			// Lines in useLines are always added as shallow entries, whatever their type.
			for (TCComponentBOMLine childLine : useLines) {
				Structure.CloneStructureSaveAsIn dataMap = getDataMap(childLine, 1, session);
				inDataMaps.add(dataMap);
			}

			Structure.CloneStructureDefaultNaming defaultName = new Structure.CloneStructureDefaultNaming();

			Structure.CloneStructureSaveAsIn[] array = inDataMaps
					.toArray(new Structure.CloneStructureSaveAsIn[inDataMaps.size()]);
			cloneStrucutreInfo[0].dataMap = array;

			defaultName.autogen = true;
			cloneStrucutreInfo[0].defaultName = defaultName;
			TCComponentBOMLine[] topLines = { parentLine };
			cloneStrucutreInfo[0].topLines = topLines;

		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		Structure.CloneStructureResponse cloneStructure = service.cloneStructure(cloneStrucutreInfo);

		if (cloneStructure.serviceData.sizeOfPartialErrors() > 0) {
			for (int i = 0; i < cloneStructure.serviceData.sizeOfPartialErrors(); i++) {
				// Only the first message of each partial error is printed.
				System.out.println("Save class Partial Error -- "
						+ cloneStructure.serviceData.getPartialError(i).getMessages()[0]);
			}
		}

		try {
			System.out.println(
					"Save class Partial Error -- " + cloneStructure.serviceData.sizeOfUpdatedObjects());
			if (cloneStructure.serviceData.sizeOfUpdatedObjects() > 0) {
				// Only the first updated object is printed, for logging.
				TCComponent updObj = cloneStructure.serviceData.getUpdatedObject(0);
				System.out.println(session.componentToString(updObj) + " >> " + updObj);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Builds one clone entry per BOM line: type 0 asks for a deep copy and type 1 for a shallow
	 * one. Each entry starts at sequence 1 with a sequence limit of 3 and no checkout, with an
	 * empty revision ID and the original object name.
	 */
	private Structure.CloneStructureSaveAsIn getDataMap(TCComponentBOMLine child, int type, TCSession session)
			throws Exception {
		TCComponentItemRevision rev = child.getItemRevision();

		Structure.CloneStructureSaveAsIn dataMap = new Structure.CloneStructureSaveAsIn();
		Map<String, String[]> newItemRevinfo = new HashMap<String, String[]>();

		dataMap.cloneOperationType = type;// 0:深复制 1：浅复制

		dataMap.origItemRevComp = rev;
		newItemRevinfo.put("sequence_limit", new String[] { "3" });
		newItemRevinfo.put("fnd0CheckoutOnSaveAs", new String[] { "false" });
		newItemRevinfo.put("item_revision_id", new String[] { "" });
		newItemRevinfo.put("sequence_id", new String[] { "1" });
		newItemRevinfo.put("object_name",
				new String[] { rev.getStringProperty("object_name") });
		// Deep copies override the items_tag reference so that the new item is created as an
		// object carrying the item's zt2_unit and the ID from kjIdMap.
		if (type == 0) {
			Structure.DeepCopyData[] deepCopyDataOverride = new Structure.DeepCopyData[1];
			Structure.DeepCopyData deepCopy = new Structure.DeepCopyData();
			deepCopy.attachedObject = rev.getItem();
			deepCopy.copyAction = "CopyAsObject";
			deepCopy.copyRelations = true;
			deepCopy.isRequired = true;
			deepCopy.isTargetPrimary = true;
			deepCopy.operationInputTypeName = "";
			deepCopy.propertyName = "items_tag";
			deepCopy.propertyType = "Reference";
			Map<String, String[]> operationInputs = new HashMap<String, String[]>();
			operationInputs.put("fnd0CheckoutOnSaveAs", new String[] { "false" });
			operationInputs.put("is_configuration_item", new String[] { "false" });
			String zt2Unit = rev.getItem().getTCProperty("zt2_unit").getStringValue();
			operationInputs.put("zt2_unit", new String[] { zt2Unit });
			String newId = "";
			try {
				// kjIdMap holds IDs only for the top revision and the Design3D revisions whose
				// derived ID was free, and those are the deep-copied lines.
				newId = kjIdMap.get(rev);
			} catch (Exception e) {
				e.printStackTrace();
			}
			operationInputs.put("item_id", new String[] { newId });
			deepCopy.operationInputs = operationInputs;
			deepCopyDataOverride[0] = deepCopy;
			dataMap.deepCopyDataOverride = deepCopyDataOverride;
		}
		dataMap.newItemRevinfo = newItemRevinfo;
		return dataMap;
	}

	/**
	 * Returns true only if parent already has a child with the same item ID whose occurrence
	 * source is "提前请购单"; the same item added from any other source does not count.
	 */
	private boolean checkSource(TCComponentBOMLine parent, TCComponentBOMLine target) throws Exception {
		boolean flag = false;
		String id = target.getProperty("bl_item_item_id");
		for (AIFComponentContext c : parent.getChildren()) {
			TCComponentBOMLine child = (TCComponentBOMLine) c.getComponent();
			if (child.getProperty("bl_item_item_id").equals(id)) {
				if (child.getProperty("bl_occ_zt2_wlsource").equals("提前请购单")) {
					flag = true;
					break;
				}
			}
		}
		return flag;
	}

	/**
	 * Finds the first IMAN_reference folder whose name contains "项目启动" (returning null if none),
	 * then its first subfolder containing "产成品". It returns the latest revisions of the items
	 * named with "变压器", unless the name contains any entry of an exclusion preference. For
	 * example, with entry "A", "变压器A" is skipped.
	 */
	private List<TCComponentItemRevision> getByqCCPFromProject(TCComponent targetComp, TCSession session)
			throws Exception {
		List<TCComponentItemRevision> ccpRevList = new ArrayList<TCComponentItemRevision>();
		TCComponent[] refs = targetComp.getRelatedComponents("IMAN_reference");
		int len = refs == null ? 0 : refs.length;
		TCComponentFolder projStart = null;
		System.out.println("查找项目启动文件夹：" + targetComp);
		for (int i = 0; i < len; i++) {
			String cName = refs[i].getProperty("object_name");
			System.out.println(">> 找到子对象：" + cName);
			if ((refs[i] instanceof TCComponentFolder) && cName.contains("项目启动")) {
				projStart = (TCComponentFolder) refs[i];
				break;
			}
		}
		if (projStart == null) {
			return null;
		} else {
			TCComponentFolder ccpFolder = null;
			AIFComponentContext[] cFolders = projStart.getChildren();
			len = cFolders == null ? 0 : cFolders.length;
			for (int i = 0; i < len; i++) {
				InterfaceAIFComponent c = cFolders[i].getComponent();
				String cName = c.getProperty("object_name");
				if ((c instanceof TCComponentFolder) && cName.contains("产成品")) {
					ccpFolder = (TCComponentFolder) c;
					break;
				}
			}
			String[] preferences = ChintPreferenceUtil.getPreferences("CHINT_NO_KJTOPROD_M060", session);
			// A start folder without a "产成品" subfolder yields an empty list.
			if (ccpFolder == null) {
				return ccpRevList;
			}
			AIFComponentContext[] ccpContexts = ccpFolder.getChildren();
			for (AIFComponentContext context : ccpContexts) {
				InterfaceAIFComponent component = context.getComponent();
				String property = component.getProperty("object_name");
				if (property.contains("变压器")) {
					boolean flag = false;
					for (String preference : preferences) {
						if (property.contains(preference)) {
							flag = true;
							break;
						}
					}
					if ((component instanceof TCComponentItem) && !flag) {
						TCComponentItemRevision latestItemRevision2 = ((TCComponentItem) component)
								.getLatestItemRevision();
						ccpRevList.add(latestItemRevision2);
					}

				}
			}
			return ccpRevList;
		}
	}

	/**
	 * Expands the whole structure under the line through the structure management service, with no
	 * exclude filter, no item-revision expansion and no relation filters, and collects the parent
	 * line of each output entry. On failure the error is printed and the list gathered so far is
	 * returned.
	 */
	private List<TCComponentBOMLine> listBoms(TCComponentBOMLine bomLine) {
		List<TCComponentBOMLine> listBoms = new ArrayList<TCComponentBOMLine>();
		try {
			StructureManagement structureService = StructureManagementService
					.getService(RACUIUtil.getTCSession());
			StructureManagement.ExpandPSAllLevelsInfo levelInfo = new StructureManagement.ExpandPSAllLevelsInfo();
			StructureManagement.ExpandPSAllLevelsPref levelPref = new StructureManagement.ExpandPSAllLevelsPref();

			TCComponentBOMLine[] parentBomLines = { bomLine };

			levelInfo.parentBomLines = parentBomLines;
			levelInfo.excludeFilter = "None";

			levelPref.expItemRev = false;

			StructureManagement.RelationAndTypesFilter[] relationFilter = {};
			levelPref.info = relationFilter;

			StructureManagement.ExpandPSAllLevelsResponse levelResp = structureService.expandPSAllLevels(levelInfo,
					levelPref);
			if (levelResp.output.length > 0) {
				for (StructureManagement.ExpandPSAllLevelsOutput data : levelResp.output) {
					TCComponentBOMLine parentBomLine = data.parent.bomLine;
					listBoms.add(parentBomLine);
				}
				return listBoms;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return listBoms;
	}
}
