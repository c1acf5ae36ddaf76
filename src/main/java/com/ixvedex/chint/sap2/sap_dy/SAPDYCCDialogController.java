/*
 * Sends a project's finished products, their scheme BOMs and their process routes from Teamcenter
 * to SAP through generated web-service stubs. checkTargets finds the project folders and fills
 * partList, readPartInfo shows those rows in the dialog table, and sendToSap passes the checked
 * rows in batches of 50 to sendSap2. sendSap2 first sends factory numbers, then reads every scheme
 * BOM into DYSAPBOMBean objects, builds each product's request in readInfo and hands it to
 * DYSAPTssk tasks on a thread pool. sendSap, readSchemes, readBomInfo and sendRev form a
 * sequential path that uses the controller's own per-revision caches instead. Shared state such as
 * project, the folders, kt_process and sapState stays unset until checkTargets, getSapState and
 * getJGKETProcess have run.
 */
package com.ixvedex.chint.sap2.sap_dy;

import com.ixvedex.chint.sap2.sap.SAPPushBOMBean;
import com.ixvedex.chint.sap2.sap_zy.PartBean;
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
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentListOfValues;
import com.teamcenter.rac.kernel.TCComponentMEProcessRevision;
import com.teamcenter.rac.kernel.TCComponentReleaseStatusType;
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
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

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
 * Keeps the dialog, application and session it was built with, plus state that lives across calls:
 * the target project and its folders, the scan result in partList, and caches keyed by revision or
 * material number that the transfer methods fill and read.
 */
public class SAPDYCCDialogController {
	
	private SAPDYCCDialog dialog;
	private AbstractAIFApplication app;
	protected TCSession session;

	/**
	 * Relation from the target project to its top-level folders; checkTargets reads the folders
	 * named by FOLDER1, FOLDER3 and FOLDER5 through it.
	 */
	public static final String REL_TARGET_FOLDER = "IMAN_reference";
	/** 成品关联老厂编号关系 */
	public static final String REL_PART_FACTNO = "ZT2_FactoryNumber";
	/** 老厂编号类型 */
	public static final String TYPE_FACTNO = "ZT2_FactoryNo";
	/**
	 * Folder name fragments, matched with contains(). '项目启动' (project start) holds the '产成品'
	 * (finished products) folder, '项目执行' (project execution) holds '电气设计' (electrical design), and
	 * '项目监控' (project monitoring) receives the merged transfer logs.
	 */
	public static final String FOLDER1 = "项目启动";
	public static final String FOLDER2 = "产成品";
	public static final String FOLDER3 = "项目执行";
	public static final String FOLDER4 = "电气设计";
	public static final String FOLDER5 = "项目监控";
	/**
	 * Set by checkTargets. checkeElectricalDesign reports the folder as missing while this is
	 * still null.
	 */
	private TCComponent projectExecutionFolder;
	/**
	 * Set by checkTargets; sendSap2 saves the merged batch log here through
	 * TXTUtil.savaLogAtClient.
	 */
	private TCComponent projectMonitorFolder;

	
	/**
	 * Type name compared with getType(). A component of this type is used directly as the
	 * revision, while a plain 'Part' component is replaced by its latest revision.
	 */
	public static final String TYPE_REV_PART = "Part Revision";
	public static final String[] BOM_NAMES = { "固定单元", "抽屉单元", "低压柜壳体", "终端柜壳体",
			"电源柜壳体" };
	/**
	 * Rows for the dialog table, filled by checkTargets in folder order. Each PartBean gets a
	 * 1-based row number taken from the list size when it is added. The list is appended to and
	 * never reset here.
	 */
	protected List<PartBean> partList = new ArrayList<PartBean>();	
	public Map<TCComponentItemRevision, List<DT_BOM_PLM_REQLIST>> list = new HashMap<TCComponentItemRevision, List<DT_BOM_PLM_REQLIST>>(
			20);

	public Map<TCComponentItemRevision, List<DT_PROCESSROUTE_S4_REQLIST>> proclist = new HashMap<TCComponentItemRevision, List<DT_PROCESSROUTE_S4_REQLIST>>(
			20);
	public Map<TCComponentItemRevision, DT_PROCESSROUTE_S4_REQLIST> rev_pros = new HashMap<TCComponentItemRevision, DT_PROCESSROUTE_S4_REQLIST>(
			10);
	/**
	 * sapLists gathers, without duplicates, every scheme revision that readBomInfo puts into a
	 * request. sapRevs holds only those of the current readBomInfo call, because that method
	 * clears it at its start.
	 */
	public List<TCComponentItemRevision> sapLists = new ArrayList<TCComponentItemRevision>();
	public List<TCComponentItemRevision> sapRevs = new ArrayList<TCComponentItemRevision>();
	/**
	 * Real LOV value whose display text is '已传' (transferred), found by getSapState. It is written
	 * to zt2_SapState of the revisions that SAP confirms, and it stays empty until getSapState
	 * runs.
	 */
	public String sapState = "";
	protected TCComponent project;
	protected String userName = "";
	protected StringBuffer imMess = new StringBuffer();
	/**
	 * Notification users per product-name keyword, built by getMessageUsers from the
	 * CHINT_M008_Notify preference. Each value is a ';'-joined user list, and the key 'other' is
	 * the fallback that getUserID uses.
	 */
	protected Map<String, String> message_users = new HashMap<String, String>(
			10);

	/**
	 * Keywords in the order they were first put into message_users. getUserID tests them in this
	 * order and stops at the first one the name contains.
	 */
	protected List<String> types = new ArrayList<String>();
	/**
	 * Revisions listed in the final success or failure summary. sendSap clears both lists before
	 * sending, and it adds a scheme to either list only when the scheme is in neither.
	 */
	protected List<TCComponentItemRevision> successParts = new ArrayList<TCComponentItemRevision>();
	protected List<TCComponentItemRevision> errorParts = new ArrayList<TCComponentItemRevision>();
	protected String groupName = "";
	/**
	 * Timestamp pattern for log file names. The full-width colons keep ASCII colons out of the
	 * generated names.
	 */
	protected SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd-HH：mm：ss");
	protected String design_user = "";
	/**
	 * codeMark and icsId are passed unchanged into SAPUtil.recurDYZZSAP and into each
	 * DYSAPBOMBean.
	 */
	protected String codeMark = "ICM1102";
	protected int icsId = 0;
	/**
	 * These maps link a material number (zt2_MaterialNo) to the revision that carries it. When SAP
	 * answers with material numbers, material_revs turns each returned number back into the
	 * revision whose zt2_SapState is then set.
	 */
	protected Map<String, TCComponentItemRevision> by_materiasls = new HashMap<String, TCComponentItemRevision>();
	/**
	 * Per-scheme caches for the sequential path. readSchemes stores each scheme's BOM request list
	 * and process routes here, and readBomInfo copies them into the owning product's request.
	 * sendSap clears them at its start.
	 */
	protected Map<TCComponentItemRevision, List<DT_BOM_PLM_REQLIST>> scheme_boms = new HashMap<TCComponentItemRevision, List<DT_BOM_PLM_REQLIST>>(20);
	protected Map<TCComponentItemRevision, List<DT_PROCESSROUTE_S4_REQLIST>> process_boms = new HashMap<TCComponentItemRevision, List<DT_PROCESSROUTE_S4_REQLIST>>(20);
	protected Map<TCComponentItemRevision, DT_PROCESSROUTE_S4_REQLIST> process_jg = new HashMap<TCComponentItemRevision, DT_PROCESSROUTE_S4_REQLIST>(20);	
	/**
	 * Date in yyyyMMdd form (eight digits), fixed at construction. It is used as the valid-from
	 * date (DATUV) of BOM headers and items and is passed on when process routes are read.
	 */
	String now;
	protected Map<TCComponentItemRevision, String> scheme_logs = new HashMap<TCComponentItemRevision, String>();
	protected TCComponent released_Red;
	protected TCComponent released_Yellow;
	protected TCComponent released_Green;
	/**
	 * Project number and WBS number read from the target project by checkTargets. Both go into
	 * every factory-number request item.
	 */
	protected String zt2_ProjectNo;
	/**
	 * Group id from SAPUtil.getGroupID. SAPPushBOMBean.readUser receives it when each PartBean is
	 * built.
	 */
	protected String groupID;
	protected String wbs;
	/**
	 * Process revision found by getJGKETProcess. When it is set, readSchemes takes the route of
	 * schemes whose name contains '壳体' (housing) from it, and readInfo uses its second branch,
	 * which records material numbers as it adds them.
	 */
	protected TCComponent kt_process = null;
	protected Map<String, TCComponentItemRevision> material_revs = new HashMap<String, TCComponentItemRevision>();
	protected TCComponentGroup group;
	
	/**
	 * Takes the session from the application, fixes the date in now and loads the notification
	 * users. The project, folders, kt_process and sapState stay unset until checkTargets,
	 * getJGKETProcess and getSapState are called.
	 */
	public SAPDYCCDialogController(SAPDYCCDialog sapzyDialog,
			AbstractAIFApplication app)
	{
		this.dialog = sapzyDialog;
		this.app = app;
		session = (TCSession) app.getSession();
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		now = format.format(new Date());
		getMessageUsers();	

	}

	/**
	 * Looks up a fixed item through the 'chint_query_item' saved query and takes the returned
	 * revision, or the latest revision when an item comes back. The first MEProcessRevision that
	 * targets it through IMAN_METarget becomes kt_process. When no process references it,
	 * kt_process keeps its previous value. The return value is the empty string.
	 */
	private String getJGKETProcess()throws Exception{
		String item_id = "3000042679";
      	Map<String,String> fields2 = new LinkedHashMap<String,String>();
          fields2.put("ID",item_id);
          TCComponent meopRev = null;
          TCComponentContextList res2 = KUtil.query(session, "chint_query_item", fields2);
          if (res2 != null && res2.getListCount() > 0) {
         	 if(res2.get(0).getComponent() instanceof TCComponentItemRevision)
         		 meopRev = (TCComponent) res2.get(0).getComponent();
         	 else
         		 meopRev = ((TCComponentItem)res2.get(0).getComponent()).getLatestItemRevision();
         }    
          
          AIFComponentContext meops[] = meopRev.whereReferencedByTypeRelation(
  				new String[] { "MEProcessRevision" },
  				new String[] { "IMAN_METarget" });
          if(meops!=null&&meops.length>0)
        	  kt_process = (TCComponent) meops[0].getComponent();     
		return "";
	}
	/**
	 * Lists, one per line, each part in the electrical-design folder under the project-execution
	 * folder that KUtil.isTCM rejects, marked '未发布' (not released); for a Part item its latest
	 * revision is checked. It returns early with one message when a folder is missing or empty.
	 * checkTargets must run first so that projectExecutionFolder is set. An empty result means
	 * nothing was reported.
	 */
	public StringBuilder checkeElectricalDesign() throws Exception{
		StringBuilder outString  = new StringBuilder();
		if(projectExecutionFolder==null){
			System.out.println("未找到文件夹：项目执行");
			outString.append("未找到文件夹：项目执行");
			return outString ;
		}

		System.out.println("检查文件夹：电气设计");
		AIFComponentContext[] children = projectExecutionFolder
				.getChildren();
		if (children == null || children.length == 0) {
			outString.append("未找到文件夹：电气设计");
			return outString;
		}
		
		TCComponentFolder targetFolder = null;// 电气设计文件夹
		for (int i = 0; i < children.length; i++) {

			InterfaceAIFComponent c = children[i].getComponent();
			String fName = c.getProperty("object_name");
			System.out.println(">> 找到子对象：" + fName);
			// The first child that both contains '电气设计' in its name and is a folder is used; later
			// matches are ignored.
			if (fName.contains(FOLDER4) && (c instanceof TCComponentFolder)) {
				targetFolder = (TCComponentFolder) c;
				break;
			}
		}

		if (targetFolder == null) {
			System.out.println("未找到文件夹：电气设计");
			outString.append("未找到文件夹：电气设计");
			return outString;
		}
		
		AIFComponentContext[] parts = targetFolder.getChildren();
		System.out.println("检查文件夹：电气设计");
		if (parts == null || parts.length == 0) {
			outString.append("电气设计文件夹没有内容");
			return outString;
		}
		for (int i = 0; i < parts.length; i++) {

			TCComponent c = (TCComponent) parts[i].getComponent();
			c.refresh();
			String cName = c.getProperty("object_name");
			String cType = c.getType();
			System.out.println(">> 找到子对象：" + cName + "|" + cType);
			// Components of any type other than these two are not checked and do not appear in the
			// result.
			if (TYPE_REV_PART.equals(cType)) {
				if(!KUtil.isTCM(c)){
					System.out.println(c + "未发布！");
					outString.append(c + "未发布！\n");
				}
			} else if (cType.equals("Part")) {
				TCComponentItemRevision rev = ((TCComponentItem) c)
					.getLatestItemRevision();				
				if(!KUtil.isTCM(rev)){
					System.out.println(rev + "未发布！");
					outString.append(rev + "未发布！\n");
				}
			}
		}
		
		return outString;		
	}

	/**
	 * Parses each 'key:value' entry of the CHINT_M008_Notify preference into message_users. An
	 * entry keyed '结构生产' carries either 'kw1;kw2|u1;u2', which gives each keyword the same users,
	 * or a plain user list, which becomes the 'other' fallback. Any other key maps straight to its
	 * users. Example: '结构生产:A;B|u1' followed by 'A:u2' gives A→'u1;u2' and B→'u1'. Entries without
	 * a colon are skipped.
	 */
	public void getMessageUsers() {
		TCPreferenceService preService = session.getPreferenceService();
		String[] notifies = preService.getStringValues("CHINT_M008_Notify");
		String strs[];
		for (String notify : notifies) {
			strs = notify.split(":");
			if (strs.length >= 2) {
				if (strs[0].equals("结构生产")) {
					System.out.println("符合");
					if (strs[1].contains("|")) {
						String[] strs2 = strs[1].split("\\|");
						String[] strs3 = strs2[0].split(";");
						for (String str : strs3) {
							// For a keyword seen before, only users not already present are
							// appended. Presence is tested by substring containment in the joined
							// string, so users keep the order in which they were first seen.
							if (message_users.containsKey(str)) {
								String[] user = strs2[1].split(";");
								StringBuffer uBuff = new StringBuffer();
								uBuff.append(message_users.get(str));
								for (String u : user) {
									if (!uBuff.toString().contains(u))
										uBuff.append(";").append(u);
								}
								message_users.put(str, uBuff.toString());
							} else {
								message_users.put(str, strs2[1]);
								types.add(str);
							}
						}
					} else {
						message_users.put("other", strs[1]);
						types.add("other");
					}

				} else {
					if (message_users.containsKey(strs[0])) {
						String[] user = strs[1].split(";");
						StringBuffer uBuff = new StringBuffer();
						uBuff.append(message_users.get(strs[0]));
						for (String u : user) {
							if (!uBuff.toString().contains(u))
								uBuff.append(";").append(u);
						}
						message_users.put(strs[0], uBuff.toString());
					} else {
						message_users.put(strs[0], strs[1]);
						types.add(strs[0]);
					}

				}

			}

		}

	}

	/**
	 * Scans the zt2_SapState list of values for the entry displayed as '已传' and keeps its real
	 * value in sapState; if several entries match, the last one wins. It then creates, saves and
	 * unlocks three release status objects of types ZT2_Green, ZT2_Red and ZT2_Yellow and keeps
	 * them in the released_* fields. A TCException from any of these steps propagates to the
	 * caller.
	 */
	public void getSapState() throws TCException
	{
		TCComponentListOfValues unitLov = KUtil.getLov(session, "zt2_SapState");
		if (unitLov != null) {
			ListOfValuesInfo listOfValues = unitLov.getListOfValues();
			String[] realval = listOfValues.getStringListOfValues();
			for (int i = 0; i < realval.length; i++) {
				String disval = listOfValues.getDisplayableValue(realval[i]);
				System.out.println("显示值:" + disval + ";真实值:" + realval[i]);
				if(disval.equals("已传"))
				{
					sapState = realval[i];
				}
			}			
		}		
		
		TCComponentReleaseStatusType releaseType = (TCComponentReleaseStatusType) session
				.getTypeComponent("ReleaseStatus");
		 released_Green = (TCComponent) releaseType.create("ZT2_Green");
		 released_Green.save();
		 released_Green.unlock();

		 released_Red = (TCComponent) releaseType.create("ZT2_Red");
		 released_Red.save();
		 released_Red.unlock();

		 released_Yellow = (TCComponent) releaseType.create("ZT2_Yellow");
		 released_Yellow.save();
		 released_Yellow.unlock();
	}
	/**
	 * Accepts the application's target as the project and fills partList from its '产成品' folder,
	 * which sits under the '项目启动' folder. It returns false when the target is not a component, or
	 * when the project folder, the finished-products folder or its parts are missing. project,
	 * zt2_ProjectNo, wbs and the execution and monitoring folders are set even when a later check
	 * returns false.
	 */
	public boolean checkTargets() throws Exception {

		InterfaceAIFComponent target = app.getTargetComponent();
		if (target == null || !(target instanceof TCComponent)) {
			return false;
		}
		project = (TCComponent) target;
		zt2_ProjectNo = project.getProperty("zt2_ProjectNo");
		wbs = project.getProperty("zt2_WBSNo");
		System.out.println("检查对象：" + target);
		TCComponent comp = (TCComponent) target;
		TCComponent[] folders = comp.getRelatedComponents(REL_TARGET_FOLDER);
		if (folders == null || folders.length == 0) {
			return false;
		}
		TCComponent folder1 = null;// 项目启动文件夹
		// There is no break here, so when several folders match a fragment the last one in
		// relation order is kept. A single folder can also fill more than one slot.
		for (int i = 0; i < folders.length; i++) {
			String fName = folders[i].getProperty("object_name");
			System.out.println(">> 找到子对象：" + fName);
			if (fName.contains(FOLDER1)) {
				folder1 = folders[i];
			} 
			if (fName.contains(FOLDER3)) {
				projectExecutionFolder = folders[i];
			}
			if (fName.contains(FOLDER5)) {
				projectMonitorFolder = folders[i];
			}
		}

		if (folder1 == null) {
			System.out.println("未找到文件夹：项目启动");
			return false;
		}
		System.out.println("检查文件夹：项目启动");
		AIFComponentContext[] children = folder1.getChildren();
		if (children == null || children.length == 0) {
			return false;
		}
		
		TCComponentFolder targetFolder = null;// 产成品文件夹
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
			System.out.println("未找到文件夹：产成品");
			return false;
		}
		AIFComponentContext[] parts = targetFolder.getChildren();
		System.out.println("检查文件夹：产成品");
		if (parts == null || parts.length == 0) {
			return false;
		}

		this.groupID = SAPUtil.getGroupID(session);
		for (int i = 0; i < parts.length; i++) {

			TCComponent c = (TCComponent) parts[i].getComponent();
			c.refresh();
			String cName = c.getProperty("object_name");
			String cType = c.getType();
			System.out.println(">> 找到子对象：" + cName + "|" + cType);
			// Both branches build the same bean. A Part item contributes its latest revision at
			// scan time, and the bean's row number is partList.size()+1, e.g. 1, 2, 3 in folder
			// order.
			if (TYPE_REV_PART.equals(cType)) {
				TCComponentItemRevision rev = (TCComponentItemRevision) c;				
				PartBean bean = new PartBean(rev, partList.size() + 1);
				
				SAPPushBOMBean.readUser(bean, rev, groupID, session);
				partList.add(bean);
			} else if (cType.equals("Part")) {
				TCComponentItemRevision rev = ((TCComponentItem) c)
						.getLatestItemRevision();				
				PartBean bean = new PartBean(rev, partList.size() + 1);
					SAPPushBOMBean.readUser(bean, rev, groupID, session);
					
					partList.add(bean);
			}
		}
		if (partList.size() == 0) {
			return false;
		}
		
		return true;
	}

	/**
	 * Adds the row data of each bean in partList to the dialog's table model, in list order, then
	 * revalidates and repaints the table.
	 */
	public void readPartInfo() throws Exception {
		for (int i = 0; i < partList.size(); i++) {
			dialog.tm_part.addRow(partList.get(i).getRowData());
		}

		dialog.t_part.revalidate();
		dialog.t_part.repaint();
	}	
 /**
  * Sequential transfer path. It classifies the selected products, sends factory numbers, reads
  * scheme BOMs through readSchemes and sends products with their own structure through sendRev.
  * For each product with schemes it then sends one BOM request and one route request built by
  * readBomInfo. The outcome per revision goes into successParts or errorParts and is shown as a
  * sorted summary. The caches are cleared first so that BOM lists from an earlier run are not
  * reused.
  */
 private  void sendSap(MyProgressBarCompent my) throws Exception {
	  
	    	process_boms.clear();
	    	process_jg.clear();
	    	scheme_boms.clear();
	    	material_revs.clear();
	    	
			List<PartBean> selectedParts = getSelectedParts();//拿到了显示区域所打上勾的产成品
			int len = selectedParts==null?0:selectedParts.size(); 
			if (len == 0) {
				MessageBox.post(dialog, "请选择要传递的对象信息", "", 2);
				return;
			}
			 long start_time = new Date().getTime();
			Map<TCComponentItemRevision, List<TCComponentItemRevision>> cPart_schemes = new HashMap<TCComponentItemRevision, List<TCComponentItemRevision>>();
			StringBuffer sBuff = new StringBuffer();
			Map<String, TCComponent> gy_meops = new HashMap<String, TCComponent>(32);
			userName = SAPUtil.getUserName(session);
			List<TCComponentMEProcessRevision> needTCM_meops = new ArrayList<TCComponentMEProcessRevision>();
			 Map<TCComponentItemRevision, String> err_schemes = new HashMap<TCComponentItemRevision, String>();
			 my.setShowLabel("正在读取方案BOM、工艺信息。。。。。。");
			 List<DT_FACTORY_NUMBER_REQITEMSITEM> list_Factorys = new ArrayList<DT_FACTORY_NUMBER_REQITEMSITEM>();
			    List<TCComponent> isCheck_FactoryNos = new ArrayList<TCComponent>();
			    Map<TCComponentItemRevision, String> ccp_factory_type = new HashMap<TCComponentItemRevision, String>();
			    String ccbh_type = "";
			    TCComponent[] factoryNos;
			    List<PartBean> bom_revs = new ArrayList<PartBean>();
			    for(int i = 0;i<len;i++)
				{
			    	ccbh_type = "";
					TCComponentItem factoryNo = selectedParts.get(i).factoryNo;
					TCComponentItemRevision cPart = selectedParts.get(i).getPart();//拿到行数据 里的 产成品版本
					cPart.refresh();//刷新产成品版本数据
					// A product that already has BOM children is sent from its own structure
					// (bom_revs) rather than from factory-number schemes. Its factory type stays
					// empty.
					TCComponent ps_children[] =  cPart.getRelatedComponents("ps_children");
		    		if(ps_children!=null&&ps_children.length>0)
		    		{
	    				bom_revs.add(selectedParts.get(i));
	    				ccp_factory_type.put(cPart, ccbh_type);
		    			continue;
		    		}
					factoryNos = cPart.getRelatedComponents(REL_PART_FACTNO);//拿产成品版本的老厂编号
					if(factoryNos==null||factoryNos.length == 0)
					{
	    					bom_revs.add(selectedParts.get(i));
	    					ccp_factory_type.put(cPart, ccbh_type);
					}else{


						// The factory type comes from the first factory number whose item_id
						// contains 'DX1' or 'DX3', with DX1 tested first on each number. For
						// example, numbers [X-DX3, Y-DX1] give 'DX3'. With no match the type stays
						// empty, and the process is then chosen by the drawer rule instead.
						int len2 = factoryNos.length;
						for (int j  = 0; j < len2; j++) {
							if(factoryNos[j].getProperty("item_id").contains("DX1")){
								ccbh_type = "DX1";
								break;
							}
							if(factoryNos[j].getProperty("item_id").contains("DX3")){
								ccbh_type = "DX3";
								break;
							}	
						}
						ccp_factory_type.put(cPart, ccbh_type);
						// A product that appears twice in the selection already has its schemes,
						// so its factory numbers are not requested again.
						if(cPart_schemes.containsKey(cPart)){
							continue;
						}
						SAPUtil.getFactoryNoList(cPart, factoryNos, zt2_ProjectNo, groupName, list_Factorys, wbs);
						Map<TCComponentItem, List<TCComponentItemRevision>> items2 = new HashMap<>();
				        List<TCComponentItemRevision> revs = new ArrayList<TCComponentItemRevision>();			
				        int factoryCount = factoryNos.length;
				        for (int k = 0; k < factoryCount; k++) {
							// isCheck_FactoryNos covers all products of this run. A factory number
							// shared by two products therefore contributes its referencing schemes
							// only to the first of them.
							if(!isCheck_FactoryNos.contains(factoryNos[k])){
								isCheck_FactoryNos.add(factoryNos[k]);
								//由老厂编号获取version列表
								AIFComponentContext[] contexts22 =  factoryNos[k].whereReferencedByTypeRelation(new String[]{"Part Revision"},new String[]{REL_PART_FACTNO});    							
								for (int j = 0; j < contexts22.length; j++) {
									TCComponentItemRevision c = (TCComponentItemRevision)contexts22[j].getComponent();
									// Skips the product itself and revisions outside the group.
									// Only revisions in state '待传' (to send) or '已传' (sent) count
									// as schemes. They are grouped by item so that
									// SAPUtil.addLastRevisions can reduce each item's list.
									if(c.equals(cPart)||!KUtil.isSameGroup(c, group))
										continue;
									c.refresh();
									c.getProperty("object_name");
									String sap_state = c.getProperty("zt2_SapState");
									if(sap_state.equals("待传")||sap_state.equals("已传"))
									{
										TCComponentItem item = c.getItem(); 
										if(items2.containsKey(item)){
											items2.get(item).add(c);
										}else{
											List<TCComponentItemRevision> revs2 = new ArrayList<TCComponentItemRevision>();
											revs2.add(c);
											items2.put(item, revs2);
										}
									}
								}								
							}
						}
				        SAPUtil.addLastRevisions(items2, revs);
						cPart_schemes.put(cPart, revs);
					}				
				}        
		        

		        // All factory numbers gathered for the selection go out in a single request before
		        // any BOM is read. The response is handed to SAPUtil.printResp, and its result is
		        // not checked here.
		        SI_FACTORY_NUMBER_PLM_OUT_SYNService services = new SI_FACTORY_NUMBER_PLM_OUT_SYNServiceLocator();
				SI_FACTORY_NUMBER_PLM_OUT_SYN stub = services.getHTTP_Port();
				String REQ_TRACE_ID2 = "123456";
				DT_FACTORY_NUMBER_REQBASEINFO baseInfo = new DT_FACTORY_NUMBER_REQBASEINFO(REQ_TRACE_ID2);
				DT_FACTORY_NUMBER_REQITEMSITEM[] request = list_Factorys.toArray(new DT_FACTORY_NUMBER_REQITEMSITEM[list_Factorys.size()]);
				System.out.println("出厂编号------->记录开始");
				for (DT_FACTORY_NUMBER_REQITEMSITEM l : request) {
					System.out.println(l);
				}
				System.out.println("出厂编号------->记录结束");
				System.out.println("request:");
				DT_FACTORY_NUMBER_REQ req = new DT_FACTORY_NUMBER_REQ(baseInfo,request);
				DT_FACTORY_NUMBER_RSP resp =  stub.SI_FACTORY_NUMBER_PLM_OUT_SYN(req);
				SAPUtil.printResp(resp);
				
			   
				Set<Map.Entry<TCComponentItemRevision, List<TCComponentItemRevision>>> entry = cPart_schemes.entrySet();
				for (Map.Entry<TCComponentItemRevision, List<TCComponentItemRevision>> en : entry ) {
					readSchemes(en.getValue(), sBuff, gy_meops, needTCM_meops,en.getKey());
				}

			    long end_time = new Date().getTime();
			    System.out.println("BOM读取耗时:"+(end_time - start_time)/1000.0+"s");
    			if(err_schemes.size() >0)
				{
				  	List<String> names = new ArrayList<String>(err_schemes.values());
				  	
					StringBuffer strBuff = new StringBuffer();
					for (String name : names) {
						strBuff.append(name+"\n");
					}
					my.setVisible(false);
					MessageBox.post(dialog, "以下方案未审批,请检查:\n"+strBuff, "", 2);
					return;
				}
    			// Any scheme BOM error collected by readSchemes stops the run before anything is
    			// sent, and all collected errors are shown at once.
    			if(sBuff.toString().length()>0){
    				my.setVisible(false);
    				new SAPMessageUtil(dialog,"","BOM异常:\n"+ sBuff.toString());
    				return;
    				
    			}		
    			
    			successParts.clear();
    			errorParts.clear();
				StringBuffer errMess = new StringBuffer();
				StringBuffer errMbuff = new StringBuffer();
				System.out.println("bom_revs:" + bom_revs.size());
				// Each product with its own structure is sent on its own. An exception from
				// sendRev marks only that product as failed, and the loop goes on with the next
				// one.
				for (int i = 0; i < bom_revs.size(); i++) {
					bom_revs.get(i).getPart();
					List<TCComponentItemRevision> childs_lists = new ArrayList<TCComponentItemRevision>();
					try {
						sendRev(bom_revs.get(i), true, errMbuff, childs_lists, needTCM_meops, gy_meops);
						successParts.add(bom_revs.get(i).getPart());
					} catch (Exception e) {
						errorParts.add(bom_revs.get(i).getPart());
						errMess.append("\n").append(e.getMessage());
						e.printStackTrace();
					}
				}
				
				List<DT_BOM_PLM_REQLIST> list =  new ArrayList<DT_BOM_PLM_REQLIST>();
				List<DT_PROCESSROUTE_S4_REQLIST> proclist =  new ArrayList<DT_PROCESSROUTE_S4_REQLIST>();
				List<TCComponentItemRevision> isSends = new ArrayList<TCComponentItemRevision>();
				my.setShowLabel("正在向SAP传递BOM、工艺信息。。。。。。");
				 // Each product with schemes gets one log file, one BOM request and one route
				 // request. list and proclist are cleared per product so that no request carries
				 // another product's entries.
				 for (Map.Entry<TCComponentItemRevision, List<TCComponentItemRevision>> en : entry ) {
						
					 list.clear();
					 proclist.clear();
					 TCComponentItemRevision ccp = en.getKey();
					 List<TCComponentItemRevision> schemes = en.getValue();
					 String txtName = format2.format(new Date())+userName;
					TXTUtil.checkText(txtName);
					String txtPath = TXTUtil.createTxt(txtName);					
					ccp.getProperty("object_name");
					if(schemes!=null){	
						TXTUtil.writeTXT(txtPath, "----------方案传递-------");
						sapLists.clear();
						readBomInfo(ccp,schemes,list,proclist,isSends,txtPath,needTCM_meops,gy_meops,ccp_factory_type.get(ccp));
						List<String> matnrs = null;
				        TXTUtil.writeTXT(txtPath, "-------------BOM数据传递开始--------");
				        System.out.println("-------------BOM数据传递开始----------");
				        StringBuffer errMessage = new StringBuffer();
				        // With an empty list the BOM call is skipped and matnrs stays null, so no
				        // zt2_SapState changes for this product.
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
				                DT_BOM_PLM_REQ req1 = new DT_BOM_PLM_REQ(baseInfo1,request1);
				                DT_BOM_PLM_RSP resp1 = stub1.SI_BOM_PLM_OUT_SYN(req1);
				                matnrs = SAPUtil.printResp(resp1,txtPath);         
				            }
				            catch (Exception e) {
				                errMessage.append("BOM传递异常:"+e.getMessage()+"\n");
				                TXTUtil.writeTXT(txtPath, "发送BOM时发生异常："+e.getMessage());
				                e.printStackTrace();
				            }
				        }
				        TXTUtil.writeTXT(txtPath, "-------------BOM数据传递结束--------");
	                    TXTUtil.writeTXT(txtPath, "-------------开始传递工艺路线----------");

				        System.out.println("-------------BOM数据传递结束----------");
				        System.out.println("-------------工艺路线传递开始----------");
				        // Routes are sent even when the BOM call failed. The material numbers that
				        // SAP returns for routes go to KUtil.createProcessSAP together with
				        // gy_meops.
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
				                DT_PROCESSROUTE_S4_REQ req1 = new DT_PROCESSROUTE_S4_REQ(baseInfo1,request1);
				                DT_PROCESSROUTE_S4_RSP resp1 = stub1.SI_PROCESSROUTE_PLM_OUT_SYN(req1);
				                List<String> list_meop = SAPUtil.printResp(resp1,txtPath);
				                System.out.println("开始发布工艺-------->");
				                if(list_meop.size() > 0)
				                	KUtil.createProcessSAP(session, list_meop, gy_meops, txtPath);
				                System.out.println("-------->工艺发布结束");

				            } catch (Exception e) {
				                errMessage.append("工艺传递异常:"+e.getMessage()+"\n");
				                TXTUtil.writeTXT(txtPath, "发送工艺时发生异常："+e.getMessage());

				                e.printStackTrace();
				            }
				        }
				        TXTUtil.writeTXT(txtPath, "-------------工艺路线传递结束----------");
				        System.out.println("-------------工艺路线传递结束----------");
				        // On failure, every scheme of the product that is not yet classified is
				        // marked failed. On success, the returned material numbers are mapped back
				        // through material_revs. The product and its schemes get sapState, and any
				        // other revision passes it to the design object returned by
				        // KUtil.getSAPPartDesign.
				        if(errMessage.toString().length()>0){
				        	errMess.append(errMessage+"\n");
				        	 TXTUtil.writeTXT(txtPath, "方案传递失败:");
				        	 for (TCComponentItemRevision s : schemes) {
				        		 s.getProperty("object_name");
				        		 if(!errorParts.contains(s)&&!successParts.contains(s)){
					        		 errorParts.add(s);
					        	 }
				        		 TXTUtil.writeTXT(txtPath, "->"+s);
				        	 }
				        }else{
				        	TXTUtil.writeTXT(txtPath, "方案传递成功:");
				        	TXTUtil.writeTXT(txtPath, "SAP状态修改开始------");
							if(matnrs!=null)
							{
								for (String id : matnrs) {
									TCComponentItemRevision rev = material_revs.get(id);
									if(rev!=null){
										// This is an identity comparison; readBomInfo put this
										// very product object into material_revs under its
										// material number.
										if(rev == ccp){
											TXTUtil.writeTXT(txtPath, "产成品"+rev+"状态");
											rev.setProperty("zt2_SapState",sapState);
											continue;
										}
										if(schemes.contains(rev)){
											TXTUtil.writeTXT(txtPath, "修改方案"+rev+"状态");
											rev.setProperty("zt2_SapState", sapState);		
											continue;
										}
										

										TCComponent part_design = KUtil.getSAPPartDesign(rev);

										if(part_design!=null){
											TXTUtil.writeTXT(txtPath, "修改图纸"+part_design+"状态");
											part_design.setProperty("zt2_SapState", sapState);	
										}
										
									}
								}            			
							}

				        	 // A scheme already classified while an earlier product was sent is
				        	 // logged as not transferred here and is not counted twice.
				        	 for (TCComponentItemRevision s : schemes) {
				        		 s.getProperty("object_name");
				        		 if(!successParts.contains(s)&&!errorParts.contains(s)){
					        		 TXTUtil.writeTXT(txtPath, "传递->"+s);
					        		 successParts.add(s);
					        	 }else{
					        		 TXTUtil.writeTXT(txtPath, "非传递(关系)->"+s);
					        	 }
				        	 }
				        	 TXTUtil.writeTXT(txtPath, "SAP状态修改结束------");
				        } 
						TCComponentDataset dataset = TXTUtil.createDataset(txtPath, txtName, session);
						System.out.println("日志所挂对象:" + ccp);
						TXTUtil.addTxttoTarget(ccp, dataset);
					}
				}
				
				 StringBuffer endBuff = new StringBuffer();
				 if(successParts.size()>0){
					 // Both summaries are sorted by object_string. If a property read fails, the
					 // comparator treats the pair as equal.
					 Collections.sort(successParts,new Comparator<TCComponentItemRevision>() {
							@Override
							public int compare(TCComponentItemRevision o1, TCComponentItemRevision o2) {
								try {
									return o1.getProperty("object_string").compareTo(o2.getProperty("object_string"));
								} catch (TCException e) {
									e.printStackTrace();
								}
								return 0;
							}
						});
					   endBuff.append("以下方案传递成功:\n");
					   int len2 = successParts.size();
			    	   for(int i = 0;i<len2;i++)
			    	   {
							String objtString = successParts.get(i).getProperty("object_string");
							endBuff.append(objtString+"\n");			    		
			    	   }					   
				 }
				 
				 if(errorParts.size()>0){
					 Collections.sort(errorParts,new Comparator<TCComponentItemRevision>() {
							@Override
							public int compare(TCComponentItemRevision o1, TCComponentItemRevision o2) {
								try {
									return o1.getProperty("object_string").compareTo(o2.getProperty("object_string"));
								} catch (TCException e) {
									e.printStackTrace();
								}
								return 0;
							}
						});
					   endBuff.append("以下方案传递失败:\n");
					   int len2 = errorParts.size();
			    	   for(int i = 0;i<len2;i++)
			    	   {
							String objtString = errorParts.get(i).getProperty("object_string");
							endBuff.append(objtString+"\n");			    		
			    	   }					   
				 }
				 System.out.println("传递结果："+endBuff.toString());
				my.setVisible(false);
				// When errMess is non-empty the summary is shown as an error. Otherwise a log file
				// is created and the summary is shown as a success.
				if(errMess.length()>0)
				{
					my.setVisible(false);
	    			new SAPMessageUtil(dialog,"","BOM传递发生异常:\n"+ endBuff.toString());					
				}else {
					TXTUtil.createTxt("中压BOM传递AM推送记录");
					TCComponent released_comp = null;
					
					if(released_comp!=null){
						TCComponent [] comps = project.getRelatedComponents("release_status_list");
						for (TCComponent comp : comps) {
							if(comp.equals(released_comp)){
								project.remove("release_status_list", released_comp);
								break;
							}								
						}
						project.add("release_status_list", released_comp);						
					}	

					new SAPMessageUtil(dialog,"","传递成功\n"+ endBuff.toString());
	    			
	    			
				}
	}
	/**
	 * Builds the BOM request for one finished product whose items are its schemes. The request
	 * goes after the cached child BOMs and routes of the schemes not yet sent in this run. The
	 * header holds the WBS, the material number, the upper-cased unit, the valid-from date now and
	 * a base quantity. That quantity is 1, or zt2_Quantity when the product's zt2_BOMScheme is
	 * '汇总' (summary). The product's route is also picked and read into proclist.
	 */
	private void readBomInfo(TCComponentItemRevision ccp, List<TCComponentItemRevision> schemes,List<DT_BOM_PLM_REQLIST> list, 
			List<DT_PROCESSROUTE_S4_REQLIST> proclist,List<TCComponentItemRevision> isSends,String txtPath,
			List<TCComponentMEProcessRevision> needTCM_meops,Map<String, TCComponent> gy_meops,String factoryNo_type)throws Exception
	{
		sapRevs.clear();
		    DT_BOM_PLM_REQLISTHEAD head = new DT_BOM_PLM_REQLISTHEAD();
		    String zt2_MaterialNo = ccp.getProperty("zt2_MaterialNo");
		    material_revs.put(zt2_MaterialNo, ccp);
		    String p_wbs = ccp.getProperty("zt2_WBSNo");
		    String p_factory = groupName;
		    // The unit comes from the item, not the revision, and is upper-cased; for example 'pc'
		    // becomes 'PC'.
		    String p_pom = ccp.getItem().getTCProperty("zt2_unit").getStringValue().toUpperCase();
	        head.setPSPNR(p_wbs);
	        head.setMATNR(zt2_MaterialNo);
	        head.setSTLAN("1");
	        head.setSTLAL("1");
	        head.setBMENG("1");
            // A parsed quantity of 0 becomes 1. For example, '4' gives BMENG '4' and '0' gives
            // '1'.
            if(ccp.getProperty("zt2_BOMScheme").equals("汇总"))
            {
            	int quantity = POIUtil.getIntValue(ccp.getProperty("zt2_Quantity"));
            	quantity = (quantity == 0?1:quantity);
	        	head.setBMENG(quantity+"");
            }	        
	        head.setWERKS(p_factory);
	        head.setBMEIN(p_pom);
	        head.setDATUV(now);
			DT_BOM_PLM_REQLISTITEMSITEM[] items = new DT_BOM_PLM_REQLISTITEMSITEM[schemes
					.size()];
			
			String type = "";
			//根据老厂编号获取到相应的工艺
			System.out.println("factoryNo_type:"+factoryNo_type);
				       
			// type becomes '抽屉' (drawer) if any scheme name contains it. It decides the process
			// choice below when no factory type is known.
			int len = schemes.size();
			for (int i  = 0;i<len; i++) {
				if(schemes.get(i).getProperty("object_name").contains("抽屉")){
					type = "抽屉";
					break;
				}					
			}
			TCComponent mpComp = null;
			TCComponent meopRev = null;
			meopRev = ccp;
			AIFComponentContext meops[] = meopRev.whereReferencedByTypeRelation(
					new String[] { "MEProcessRevision" },
					new String[] { "IMAN_METarget" });
			// A process that targets the product directly is used as it is, with the last argument
			// true. Otherwise the part of the material number before the first '-' is looked up,
			// or the whole number when there is none; for example, 'ABC-01' queries 'ABC'. One of
			// that item's processes is then chosen below and read with false.
			if(meops!=null&&meops.length != 0){
				mpComp = (TCComponent) meops[0].getComponent();
				SAPUtil.readBopInfo1((TCComponentMEProcessRevision)meops[0].getComponent(), ccp, session, now,txtPath,proclist,groupName,gy_meops,needTCM_meops,true);
			}else{
				// 按物料号查找对象，再取其关联的工艺
				int index = zt2_MaterialNo.indexOf("-");
				if(index!=-1)
				{
					String ID = zt2_MaterialNo.substring(0, index);
					Map<String,String> fields2 = new LinkedHashMap<String,String>();
					fields2.put("ID",ID);
					TCComponentContextList res2 = KUtil.query(session, "chint_query_item", fields2);
					if (res2 != null && res2.getListCount() > 0) {
							if(res2.get(0).getComponent() instanceof TCComponentItemRevision)
							{
								meopRev = (TCComponent) res2.get(0).getComponent();
							}
							else
							{
								meopRev = ((
										TCComponentItem)res2.get(0).getComponent()).getLatestItemRevision();
							}
					} 
					// If the query finds nothing, meopRev is still the product, so this repeats
					// the product's own lookup.
					meops = meopRev.whereReferencedByTypeRelation(
				            new String[] { "MEProcessRevision" },
							new String[] { "IMAN_METarget" });		
				}else{
					String ID = zt2_MaterialNo;
					Map<String,String> fields2 = new LinkedHashMap<String,String>();
					fields2.put("ID",ID);
					TCComponentContextList res2 = KUtil.query(session, "chint_query_item", fields2);
					if (res2 != null && res2.getListCount() > 0) {
							if(res2.get(0).getComponent() instanceof TCComponentItemRevision)
							{
								meopRev = (TCComponent) res2.get(0).getComponent();
							}
							else
							{
								meopRev = ((
										TCComponentItem)res2.get(0).getComponent()).getLatestItemRevision();
							}
					} 
					meops = meopRev.whereReferencedByTypeRelation(
				            new String[] { "MEProcessRevision" },
							new String[] { "IMAN_METarget" });					
				}
				
				TCComponentGroup group =session.getCurrentGroup();
				// Only processes of the session's current group qualify. A non-empty factory type
				// requires the name to contain it. Without one, schemes with no drawer take the
				// first process whose name lacks '抽屉', and drawer schemes take the first whose
				// name contains it. With no match, mpComp stays null and no route is read.
				if(meops!=null&&meops.length>0){
					if(!KUtil.isEmpty(factoryNo_type)){
						for (int j = 0; j < meops.length; j++) {
							if (KUtil.isSameGroup(
									(TCComponent) meops[j].getComponent(), group)
									&& meops[j].getComponent()
											.getProperty("object_name")
											.contains(factoryNo_type)) {
								mpComp = (TCComponent) meops[j].getComponent();
								break;
							}					
						}
					}else if(KUtil.isEmpty(type)){
						for (int j = 0; j < meops.length; j++) {
							if (KUtil.isSameGroup(
									(TCComponent) meops[j].getComponent(), group)
									&& !meops[j].getComponent()
											.getProperty("object_name")
											.contains("抽屉")) {
								mpComp = (TCComponent) meops[j].getComponent();
								break;
							}
						}
					}else{			
						for (int j = 0; j < meops.length; j++) {
							if (KUtil.isSameGroup(
									(TCComponent) meops[j].getComponent(), group)
									&& meops[j].getComponent()
											.getProperty("object_name")
											.contains(type)) {
								mpComp = (TCComponent) meops[j].getComponent();
								break;
							}					
						}					
					}
					if(mpComp!=null)
						SAPUtil.readBopInfo1((TCComponentMEProcessRevision)mpComp, ccp, session, now,txtPath,proclist,groupName,gy_meops,needTCM_meops,false);
				}
			}
			// Schemes are sorted in place by material number, which fixes their positions: the
			// first gets POSNR '0010' and the third '0030'.
			Collections.sort(schemes, new Comparator<TCComponentItemRevision>() {

				@Override
				public int compare(TCComponentItemRevision o1,
						TCComponentItemRevision o2) {
					 try {
						String zt2_MaterialNo1 = o1.getProperty("zt2_MaterialNo");
						String zt2_MaterialNo2 = o2.getProperty("zt2_MaterialNo");	         
						return zt2_MaterialNo1.compareTo(zt2_MaterialNo2);

					} catch (TCException e) {
						e.printStackTrace();
					 }
					return 0;
				}
			});
			String jgket_sortno = "";
			// Sort key for housing schemes: the zt2_ClassificationCode of the process's child line
			// whose name contains '一次装配' (primary assembly). With several such lines the last one
			// wins; with none the key stays empty.
			if(mpComp!=null)
			{
	            TCComponent temp = SAPUtil.getNewBOMLine((TCComponentItemRevision) mpComp, session);
	            AIFComponentContext[] contexts3 = temp.getChildren();
	            for (int j = 0; j < contexts3.length; j++) {
	              if (contexts3[j].getComponent().getProperty(
	                  "bl_rev_object_name").contains("一次装配")) {
	                jgket_sortno = ((TCComponentBOMLine) contexts3[j].getComponent())
	                    .getItemRevision().getProperty("zt2_ClassificationCode");
	              }
	            }				
			}
			String sap_state = "";
			String zt2_Quantity = "";
			TCComponentItemRevision rev2 = null;
			String cName = "";
			String bl_seq_no = "";
			for (int i = 0; i < schemes.size(); i++) {
				DT_BOM_PLM_REQLISTITEMSITEM item = new DT_BOM_PLM_REQLISTITEMSITEM();
				TCComponentItemRevision rev = schemes.get(i);
				rev2 = rev;
				sap_state = rev2.getProperty("zt2_SapState");
				zt2_Quantity = rev2.getProperty("zt2_Quantity");
				zt2_Quantity = (POIUtil.getIntValue(zt2_Quantity)==0?"1":zt2_Quantity);

    			TCComponent ps_children[] = rev2.getRelatedComponents("ps_children");
    			// child_len is only written to the log, and a null child array is logged as 1.
    			int child_len = ps_children==null?1:ps_children.length;        			
				TXTUtil.writeTXT(txtPath, "方案:"+rev2+";SAP状态:"+sap_state+";子项个数:"+child_len+";当前登录组:"+groupName);
				cName = rev2.getStringProperty("object_name");
				bl_seq_no = String.format("%04d", new Object[] { Integer.valueOf((i + 1) * 10) });
				System.out.println("rev2:" + rev2);

				item.setDATUV(now);
				item.setPOSTP("L");
				item.setPOSNR(bl_seq_no);	
				
				String zt2_MaterialNo2 = rev2.getProperty("zt2_MaterialNo");
				item.setIDNRK(zt2_MaterialNo2);
				item.setMENGE("1");
				// Housing ('壳体') schemes use the primary-assembly code found above as SORTF; all
				// others get a code from SAPUtil.getZYCCPSortNo.
				if(cName.contains("壳体"))
				{
					item.setSORTF(jgket_sortno);
				}else{
					item.setSORTF(SAPUtil.getZYCCPSortNo(session,rev2));
				}
				item.setPOTX1("");
				
				item.setMEINS(rev2.getItem().getTCProperty("zt2_unit").getStringValue().toUpperCase());
				
				items[i] = item;

				// isSends is shared by all products of a run. A scheme's cached child BOMs and
				// routes are therefore added only for the first product that lists it, while later
				// products still list it as an item.
				if(!isSends.contains(rev2))
				{
					isSends.add(rev2);
					sapRevs.add(rev2);
					if(!sapLists.contains(rev2))
						sapLists.add(rev2);
					if(scheme_boms.containsKey(rev2))
					{
						
						List<DT_BOM_PLM_REQLIST> lists = scheme_boms.get(rev2);
						int len1 = lists.size();
						for(int j = 0;j<len1;j++)
						{
							// The last cached entry of a scheme is the one readSchemes gives the
							// summary quantity. Only its header is rewritten with this product's
							// WBS number; the earlier entries are passed on unchanged.
							if(j != len1 - 1)
							{
								list.add(lists.get(j));
							}
							else{
								DT_BOM_PLM_REQLIST dt = lists.get(j);
								dt.getHEAD().setPSPNR(p_wbs);
							    list.add(dt);
							}								
						}
					}
					
					// process_jg entries are rewritten in place with this product's material
					// number, plant and unit (PLNME on every sub-item) before they are added.
					if(process_jg.containsKey(rev2)){
						DT_PROCESSROUTE_S4_REQLIST dt = process_jg.get(rev2);
						dt.getHEAD().setMATNR(zt2_MaterialNo);
						dt.getHEAD().setWERKS(p_factory);
	    				DT_PROCESSROUTE_S4_REQLISTITEMSITEM[] items2 = dt.getITEMS();
	    				int len2 = items2.length;
	    				for (int j = 0; j < len2; j++) {
	    					DT_PROCESSROUTE_S4_REQLISTITEMSITEMSUBITEMSSUBITEM[] subItems = items2[j].getSUBITEMS();
	    					int len3 = subItems.length;
	    					for(int k = 0;k<len3;k++)
	    					{
	    						subItems[k].setPLNME(p_pom);
	    					}
	    				}							    
					    proclist.add(dt);
					}
					if(process_boms.containsKey(rev2))
					{
						List<DT_PROCESSROUTE_S4_REQLIST> r_proclist = process_boms.get(rev2);
						int len1 = r_proclist.size();
						for(int j = 0;j<len1;j++)
						{
    						proclist.add(r_proclist.get(j));
						}
					}
				}				
			}
			// The product's own BOM goes last in the list, after all the child BOMs it refers to.
			list.add(new DT_BOM_PLM_REQLIST(head, items));
	
	}
	/**
	 * Reads the BOM of each scheme revision of one product that is still '待传' and not yet cached.
	 * Request lists go into scheme_boms and routes into process_boms. A scheme is skipped and
	 * stays uncached when SAPUtil.getSAPPart returns null or the scheme has no BOM children.
	 * Errors are added to sBuff under the scheme's name, and the caller stops the run when sBuff
	 * is non-empty. Each scheme that is read gets its own log dataset.
	 */
	private void readSchemes(List<TCComponentItemRevision> revs,StringBuffer sBuff,Map<String, TCComponent> gy_meops,
			List<TCComponentMEProcessRevision> needTCM_meops,TCComponentItemRevision ccp) throws Exception{
		if(revs==null){
			return;
		}			
	      StringBuffer sb = new StringBuffer();
	      String sap_state = "";
	      TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType)this.session.getTypeComponent("BOMWindow");
	      TCComponentBOMWindow win = bomWinType.create(null);
		for (TCComponentItemRevision rev : revs) {
			String cName = rev.getStringProperty("object_name");
			sap_state = rev.getProperty("zt2_SapState");
			if(!sap_state.equals("待传"))
				continue;
			if(scheme_boms.containsKey(rev))
			{
				continue;
			}
			rev.refresh();
			// One BOM window serves every scheme of this call. It is re-pointed here for each one
			// and closed after the loop.
			win.setWindowTopLine(rev.getItem(), rev, null, null);
			TCComponentBOMLine componentbomline = win.getTopBOMLine();

			TCComponentItemRevision partRev = SAPUtil
					.getSAPPart(componentbomline, session, groupName, sb);
			if(partRev == null){
				continue;

			}
			AIFComponentContext[] children = componentbomline
					.getChildren();
			if (children.length == 0) {
				continue;
			}
			// 1.2 创建日志文件
			List<DT_BOM_PLM_REQLIST> list = new ArrayList<DT_BOM_PLM_REQLIST>();
			List<DT_PROCESSROUTE_S4_REQLIST> proclist = new ArrayList<DT_PROCESSROUTE_S4_REQLIST>();
			boolean isStruct = true;
			StringBuffer errMess = new StringBuffer();
			String txtName = format2.format(new Date()) + "-"
					+ userName;

			String txtPath = TXTUtil.createTxt(txtName);
			String zt2_MaterialNo = rev.getProperty("zt2_MaterialNo");
			material_revs.put(zt2_MaterialNo, rev);
			List<String> bomISExist = new ArrayList<String>();
			// Housing schemes get the routes of kt_process before the recursive read adds its own.
			// Without kt_process they get only what the recursion collects.
			if(cName.contains("壳体")&&kt_process!=null)
				SAPUtil.readBopInfo1((TCComponentMEProcessRevision) kt_process,
						rev, session, now,txtPath,proclist,groupName,gy_meops,needTCM_meops,false);
			SAPUtil.recurDYZZSAP(componentbomline,rev,null,isStruct,session,groupName,now,txtPath,list,proclist,errMess,gy_meops,needTCM_meops,bomISExist,codeMark,icsId,by_materiasls,material_revs);
			
			SAPUtil.removeNull(list);
            // For a summary ('汇总') scheme, the last request entry gets the scheme's quantity, with
            // 0 becoming 1; for example, '3' gives BMENG '3'.
            if (list.size() > 0 && rev.getProperty("zt2_BOMScheme").equals("汇总")) 
            {
            	int quantity = POIUtil.getIntValue(rev.getProperty("zt2_Quantity"));
            	quantity = (quantity == 0?1:quantity);
            	int size = list.size();
            	list.get(size - 1).getHEAD().setBMENG(quantity + "");
            }            
            if(errMess.toString().length()>0)
            {
            	sBuff.append(rev+"BOM存在异常:\n").append(errMess.toString());
            	TXTUtil.writeTXT(txtPath, "---方案BOM异常---\n"+errMess.toString());
            }
            // The lists are stored even when errors were found, so a later call in the same run
            // skips this scheme.
            scheme_boms.put(rev, list);
            process_boms.put(rev, proclist);
			
               TXTUtil.writeTXT(txtPath, "关联产成品--"+ccp.getProperty("object_string"));
               
               TXTUtil.writeTXT(txtPath, "开始记录BOM信息----------->");
               for (DT_BOM_PLM_REQLIST l : list) {
	               TXTUtil.writeTXT(txtPath, l);            		  
               }
               TXTUtil.writeTXT(txtPath, "开始记录工艺路线----------->");
               for (DT_PROCESSROUTE_S4_REQLIST l : proclist) {
	               TXTUtil.writeTXT(txtPath, l.toString());            		  
               }
               TXTUtil.writeTXT(txtPath, ">---------记录结束-----<");

			
			TCComponentDataset dataset = TXTUtil.createDataset(txtPath,
					txtName, session);
			System.out.println("日志所挂对象:" + rev);
			TXTUtil.addTxttoTarget(rev, dataset);	
	}
		win.close();
	}
	
	/**
	 * Sends one product whose BOM comes from its own structure. It picks the route: a process that
	 * targets the product directly, otherwise the single process of the item named by its
	 * material-number prefix. It then reads the BOM recursively and sends the BOM and route
	 * requests separately. BOM read errors are logged, attached and thrown before any request is
	 * made. Send errors are thrown after the log is attached, so zt2_SapState changes only when
	 * both calls succeed.
	 */
	public void sendRev(PartBean bean,boolean flag,StringBuffer succsessBuff,List<TCComponentItemRevision> childs_lists,List<TCComponentMEProcessRevision> needTCM_meops ,
			Map<String, TCComponent> gy_meops)throws Exception{
	    System.out.println("sendRev:"+bean.getPart());
		 TCComponentItemRevision rev = bean.getPart();
	      TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType)this.session.getTypeComponent("BOMWindow");
	      TCComponentBOMWindow win = bomWinType.create(null);
			win.setWindowTopLine(rev.getItem(), rev, null, null);
			TCComponentBOMLine componentbomline = win.getTopBOMLine();
			List<DT_BOM_PLM_REQLIST> list = new ArrayList<DT_BOM_PLM_REQLIST>();
			List<DT_PROCESSROUTE_S4_REQLIST> proclist = new ArrayList<DT_PROCESSROUTE_S4_REQLIST>();
			List<String> bomISExist = new ArrayList<String>();
			StringBuffer errMess = new StringBuffer();
			String txtName = format2.format(new Date()) + userName;

			String txtPath = TXTUtil.createTxt(txtName);
			TCComponent meopRev = null;
			meopRev = rev;
			String zt2_MaterialNo = rev.getProperty("zt2_MaterialNo");
			material_revs.put(zt2_MaterialNo, rev);
			AIFComponentContext meops[] = meopRev.whereReferencedByTypeRelation(
					new String[] { "MEProcessRevision" },
					new String[] { "IMAN_METarget" });
			TCComponent mpComp = null;
			if(meops!=null&&meops.length != 0){
				mpComp = (TCComponent) meops[0].getComponent();
				SAPUtil.readBopInfo1((TCComponentMEProcessRevision)meops[0].getComponent(), rev, session, now,txtPath,proclist,groupName,gy_meops,needTCM_meops,true);
			}else{
				int index = zt2_MaterialNo.indexOf("-");
				if(index!=-1)
				{
					String ID = zt2_MaterialNo.substring(0, index);
					Map<String,String> fields2 = new LinkedHashMap<String,String>();
					fields2.put("ID",ID);
					TCComponentContextList res2 = KUtil.query(session, "chint_query_item", fields2);
					if (res2 != null && res2.getListCount() > 0) {
							if(res2.get(0).getComponent() instanceof TCComponentItemRevision)
							{
								meopRev = (TCComponent) res2.get(0).getComponent();
							}
							else
							{
								meopRev = ((
										TCComponentItem)res2.get(0).getComponent()).getLatestItemRevision();
							}
					} 
					meops = meopRev.whereReferencedByTypeRelation(
				            new String[] { "MEProcessRevision" },
							new String[] { "IMAN_METarget" });
					// The prefix lookup is used here only when it yields exactly one process; with
					// several, no route is read from it.
					if(meops!=null&&meops.length==1){
						mpComp = (TCComponent) meops[0].getComponent();
						SAPUtil.readBopInfo1((TCComponentMEProcessRevision)meops[0].getComponent(), rev, session, now,txtPath,proclist,groupName,gy_meops,needTCM_meops,false);
					}
				}else{
					String ID = zt2_MaterialNo;
					Map<String,String> fields2 = new LinkedHashMap<String,String>();
					fields2.put("ID",ID);
					TCComponentContextList res2 = KUtil.query(session, "chint_query_item", fields2);
					if (res2 != null && res2.getListCount() > 0) {
							if(res2.get(0).getComponent() instanceof TCComponentItemRevision)
							{
								meopRev = (TCComponent) res2.get(0).getComponent();
							}
							else
							{
								meopRev = ((
										TCComponentItem)res2.get(0).getComponent()).getLatestItemRevision();
							}
					} 
					meops = meopRev.whereReferencedByTypeRelation(
				            new String[] { "MEProcessRevision" },
							new String[] { "IMAN_METarget" });	
					if(meops!=null&&meops.length==1){
						mpComp = (TCComponent) meops[0].getComponent();
						SAPUtil.readBopInfo1((TCComponentMEProcessRevision)meops[0].getComponent(), rev, session, now,txtPath,proclist,groupName,gy_meops,needTCM_meops,false);
					}					
				}
			}
			// Only a process that KUtil.isTCM accepts is registered in gy_meops, under the
			// product's material number.
			if(mpComp!=null&&KUtil.isTCM(mpComp))
			{
				gy_meops.put( zt2_MaterialNo , mpComp);
			}
			
			
			SAPUtil.recurDYZZSAP(componentbomline,rev,null,true,session,groupName,now,txtPath,list,proclist,errMess,gy_meops,needTCM_meops,bomISExist,codeMark,icsId,by_materiasls,material_revs);
			// The window is closed right after the recursive read, once the request lists are
			// built.
			win.refresh();
			win.close();
			System.out.println("list size:"+list.size());
			SAPUtil.removeNull(list);
            // The summary quantity is applied only when the product is of type 'Part Revision'.
            if (list.size() > 0&&rev.getType().equals("Part Revision")&& rev.getProperty("zt2_BOMScheme").equals("汇总")) 
            {
            	int quantity = POIUtil.getIntValue(rev.getProperty("zt2_Quantity"));
            	quantity = (quantity == 0?1:quantity);
            	list.get(list.size() - 1).getHEAD().setBMENG(quantity + "");
            }                        
            if(errMess.toString().length()>0)
            {
            	TXTUtil.writeTXT(txtPath, "----------------BOM异常--------------");
            	TXTUtil.writeTXT(txtPath, errMess.toString());
				TXTUtil.writeTXT(txtPath, "----------BOM信息-----------");
				for (DT_BOM_PLM_REQLIST l : list) {
					System.out.println(l);
					TXTUtil.writeTXT(txtPath,l);
				}
				TXTUtil.writeTXT(txtPath, "----------工艺信息-----------");
				for (DT_PROCESSROUTE_S4_REQLIST l : proclist) {
					TXTUtil.writeTXT(txtPath,l.toString());
				}
				TXTUtil.writeTXT(txtPath, ">---------打印-----<");
				TCComponentDataset dataset2 = TXTUtil.createDataset(txtPath, txtName, session);
				System.out.println("日志所挂对象:" + rev);
				TXTUtil.addTxttoTarget(rev, dataset2);
				if(errMess.toString().length()>0)
					throw new Exception(errMess.toString());                  	

            }	
            TXTUtil.writeTXT(txtPath, "----------BOM传递-----------");
            System.out.println("----------BOM传递-----------");
            List<String> matnrs = null;
            if(list.size()>0){
                try {
                    SI_BOM_PLM_OUT_SYNService service = new SI_BOM_PLM_OUT_SYNServiceLocator();
                    SI_BOM_PLM_OUT_SYN stub = service.getHTTP_Port();
                	//构建xml请求文件
                    String REQ_TRACE_ID = "123456";
                    DT_BOM_PLM_REQBASEINFO baseInfo = new DT_BOM_PLM_REQBASEINFO(REQ_TRACE_ID);
                    DT_BOM_PLM_REQLIST[] request = list.toArray(new DT_BOM_PLM_REQLIST[list.size()]);
                    System.out.println("request:");
                    TXTUtil.writeTXT(txtPath, "BOM数据传递开始");
                    for(int i = 0; i<request.length;i++)
                 	   TXTUtil.writeTXT(txtPath, request[i]);
                    DT_BOM_PLM_REQ req = new DT_BOM_PLM_REQ(baseInfo,request);
                    DT_BOM_PLM_RSP resp = stub.SI_BOM_PLM_OUT_SYN(req);
                    System.out.println("执行结束4");
                    TXTUtil.writeTXT(txtPath, "BOM数据传递结束");
                    matnrs = SAPUtil.printResp(resp,txtPath);           
                    
                } catch (Exception e) {
                	errMess.append("\n["+rev+"]产成品发送BOM时发生异常："+e.getMessage());
                	TXTUtil.writeTXT(txtPath, "["+rev+"]产成品发送BOM时发生异常："+e.getMessage());

                    e.printStackTrace();
                }
            }
            TXTUtil.writeTXT(txtPath, "-------------开始传递工艺路线----------");
            System.out.println("---------------------工艺路线传递---------------");
            
            if(proclist.size()>0)
            {
            	try {
                    SI_PROCESSROUTE_PLM_OUT_SYNService service = new SI_PROCESSROUTE_PLM_OUT_SYNServiceLocator();
                    SI_PROCESSROUTE_PLM_OUT_SYN stub = service.getHTTP_Port();
                    //构建xml请求文件
                    String REQ_TRACE_ID = "123456";
                    DT_PROCESSROUTE_S4_REQBASEINFO baseInfo = new DT_PROCESSROUTE_S4_REQBASEINFO(REQ_TRACE_ID);
                    DT_PROCESSROUTE_S4_REQLIST[] request = proclist.toArray(new DT_PROCESSROUTE_S4_REQLIST[0]);
                    System.out.println("request:");
                    TXTUtil.writeTXT(txtPath, "工艺数据传递开始");
                    for(int i = 0; i<request.length;i++){
                 	   System.out.println(request[i]);
                 	   TXTUtil.writeTXT(txtPath, request[i].toString());
                    }
                    System.out.println("传递工艺路线执行结束");
                    TXTUtil.writeTXT(txtPath, "工艺数据传递结束");

                    DT_PROCESSROUTE_S4_REQ req = new DT_PROCESSROUTE_S4_REQ(baseInfo,request);
                    DT_PROCESSROUTE_S4_RSP resp = stub.SI_PROCESSROUTE_PLM_OUT_SYN(req);
                    List<String> list_meop = SAPUtil.printResp(resp,txtPath);
                    System.out.println("开始发布工艺-------->");
		                if(list_meop.size() > 0)
		                	KUtil.createProcessSAP(session, list_meop,gy_meops,txtPath);
                    
                } catch (Exception e) {
                	errMess.append("\n["+rev+"]产成品发送工艺时发生异常："+e.getMessage());
                	TXTUtil.writeTXT(txtPath, "发送工艺时发生异常："+e.getMessage());

                    e.printStackTrace();
                }
            }
            TXTUtil.writeTXT(txtPath, ">---------传递结束-----<");
            TCComponentDataset dataset = TXTUtil.createDataset(txtPath, txtName, session);
            System.out.println("日志所挂对象:" + rev);
            TXTUtil.addTxttoTarget(rev, dataset);
            // Reached after the log dataset is attached. Any send error leaves the method here,
            // before any zt2_SapState is changed.
            if(errMess.toString().length()>0){
            	throw new Exception(errMess.toString());
            }
            // Returned material numbers set sapState on the product itself and on revisions in
            // childs_lists. SAPUtil.setSAPState then gets the whole material map. sendSap passes
            // an empty childs_lists, so from there only the product is changed in this loop.
            if(matnrs!=null)
            {
            	for (String id : matnrs) {
					TCComponentItemRevision rev2 = material_revs.get(id);
					if(rev2!=null){
						if(rev2 == rev){
							TXTUtil.writeTXT(txtPath, "修改方案"+rev2+"状态");
							rev2.setProperty("zt2_SapState",sapState);
							continue;
						}
						if(childs_lists.contains(rev2)){
							TXTUtil.writeTXT(txtPath, "修改子项"+rev2+"状态");
							rev2.setProperty("zt2_SapState", sapState);	
						}				
					}
				}            			
            }
            
            SAPUtil.setSAPState(material_revs, matnrs, txtPath, sapState);	
	}
	/**
	 * Entry point for the transfer. It refreshes kt_process, then passes the checked rows to
	 * sendSap2 in batches of 50 and collects each batch's error text. On any batch error it shows
	 * the collected errors and returns without calling sendAM8. Otherwise it calls SAPUtil.sendAM8
	 * for all selected revisions with a new log file and reports success. The MyProgressBarCompent
	 * is hidden in the finally block on every exit.
	 */
	public void sendToSap() throws Exception{
		MyProgressBarCompent my = new MyProgressBarCompent("", "中压BOM传递SAP......");
		try {
			long startTime = System.currentTimeMillis();
		this.getJGKETProcess();
		List<PartBean> selectedParts = getSelectedParts();//拿到了显示区域所打上勾的产成品
		int len = selectedParts==null?0:selectedParts.size(); 
		if (len == 0) {
			MessageBox.post(dialog, "请选择要传递的对象信息", "", 2);
			return;
		}
        List<TCComponentItemRevision> revs = new ArrayList<TCComponentItemRevision>();
        for(int i = 0;i<len;i++)
		{
        	revs.add(selectedParts.get(i).getPart());
		}
		// The batch count is len/50 rounded up. For example, 120 rows give 3 batches, [0,50),
		// [50,100) and [100,120), and 100 rows give exactly 2.
		int cout = (len % 50) == 0 ? (len / 50) : (len / 50 + 1);
		StringBuffer buff = new StringBuffer();
		String error;
		for (int i = 0; i < cout; i++) {
			int start = i*50;
			int end = (i+1)*50;
			end = end>len?len:end;
			List<PartBean> list = selectedParts.subList(start, end);
			
			// Each batch builds its own scheme set and its own duplicate lists, so a scheme shared
			// by products in different batches is read and sent once per batch.
			error = sendSap2(my, list);
			if(error.length()>0)
				buff.append("\n").append(error);
		}

			long endTime = System.currentTimeMillis();
			System.out.println("----传递总耗时:" + ((endTime-startTime)/1000.0) + "秒");
			SimpleDateFormat sdf = new SimpleDateFormat("YYYY-DD-MM");
		    String logPath = TXTUtil.createTxt("低压传递AM推送记录"+sdf.format(new Date()));
		    String currentUser = session.getUser().getProperty("user_name");
		    if(buff.toString().length() > 0){
		    	new SAPMessageUtil(dialog,"BOM异常","传递异常:"+buff.toString());
		    	return;
		    }
		    // Reached only when every batch returned empty text.
		    SAPUtil.sendAM8("", project, session,revs,currentUser,logPath);
			MessageBox.post(dialog, "传递成功", "", 2);		
	
		}catch(Exception e){
			MessageBox.post(dialog, "发生错误："+e.getMessage(), "", 1);
			e.printStackTrace();
			my.setVisible(false);
		} finally{
			my.setVisible(false);			
		}
}
	/**
	 * Appends to userID the users of the first keyword in types that occurs in ccp_Name, or the
	 * 'other' users when none occurs. A user list already contained in userID is not added again,
	 * and entries are joined with ';'. For example, types [A,B], the name 'xB', B→'u1' and an
	 * empty userID give 'u1'.
	 */
	public void getUserID(String ccp_Name,List<String> types,StringBuffer userID)
	{
		for (String s : types) {
			if(ccp_Name.contains(s))
			{
				if(userID.toString().contains(message_users.get(s)))
					return;
				if(userID.toString().length()>0)
					userID.append(";").append(message_users.get(s));
				else
					userID.append(message_users.get(s));	
				return;
			}
		}
		if(!userID.toString().contains(message_users.get("other")))
		{
			if(userID.toString().length()>0)
			userID.append(";").append(message_users.get("other"));
			else
				userID.append(message_users.get("other"));	
		}

	}
	
	  /**
	   * Returns the beans of rows whose column 0 value prints as 'true', in table row order. The
	   * bean is read from column 5, and null cells are skipped.
	   */
	  public List<PartBean> getSelectedParts() throws Exception {
		    List<PartBean> selectedParts = new ArrayList<PartBean>();
		    int rowCnt = this.dialog.t_part.getRowCount();
		    for (int i = 0; i < rowCnt; i++) {
		      if ("true".equals(this.dialog.t_part.getValueAt(i, 0).toString())) {
		        PartBean bean = (PartBean)this.dialog.t_part.getValueAt(i, 5);
		        if (bean != null) {
		          selectedParts.add(bean);
		        }
		      }
		    }
		    return selectedParts;
		  }
	/**
	 * Sends one batch. It classifies the products, sends their factory numbers, and reads all
	 * scheme BOMs plus self-structured products into DYSAPBOMBean objects keyed by revision. It
	 * then builds each product's request with readInfo and sends it through a DYSAPTssk on a
	 * ten-thread pool. It returns empty text on success or an error text otherwise. Read errors
	 * return before any task is submitted. Each exit after the read phase begins merges the
	 * product logs into the project-monitoring folder.
	 */
	private String sendSap2(MyProgressBarCompent my,List<PartBean> selectedParts) throws Exception {
        StringBuilder error = new StringBuilder();
        int len = selectedParts.size();
		long start0 = new Date().getTime();
		Map<TCComponentItemRevision, List<TCComponentItemRevision>> cPart_schemes = new HashMap<TCComponentItemRevision, List<TCComponentItemRevision>>();
		userName = SAPUtil.getUserName(session);
        my.setShowLabel("正在读取方案BOM、工艺信息。。。。。。");
        List<DT_FACTORY_NUMBER_REQITEMSITEM> list_Factorys = new ArrayList<DT_FACTORY_NUMBER_REQITEMSITEM>();
        List<PartBean> bom_revs = new ArrayList<PartBean>();
        Map<TCComponentItemRevision, String> ccp_factory_type = new HashMap<TCComponentItemRevision, String>();
        // This is a set, so a scheme shared by several products of the batch is read only once.
        Set<TCComponentItemRevision> rev_list = new HashSet<>();
        List<String> logPathList = new ArrayList<>();
        
        long start = new Date().getTime();
        for(int i = 0;i<len;i++)
		{
        	String ccbh_type = "";
			TCComponentItemRevision cPart = selectedParts.get(i).getPart();//拿到行数据 里的 产成品版本
			cPart.refresh();//刷新产成品版本数据
			TCComponent ps_children[] =  cPart.getRelatedComponents("ps_children");
    		if(ps_children!=null&&ps_children.length>0)
    		{
				bom_revs.add(selectedParts.get(i));
				ccp_factory_type.put(cPart, ccbh_type);
    			continue;
    		}
			TCComponent[] factoryNos = cPart.getRelatedComponents(REL_PART_FACTNO);		
			if(factoryNos==null||factoryNos.length == 0)
			{
				bom_revs.add(selectedParts.get(i));
				ccp_factory_type.put(cPart, ccbh_type);
				continue;
			}
			int len2 = factoryNos.length;
			for (int j  = 0; j < len2; j++) {
				if(factoryNos[j].getProperty("item_id").contains("DX1")){
					ccbh_type = "DX1";
					break;
				}
				if(factoryNos[j].getProperty("item_id").contains("DX3")){
					ccbh_type = "DX3";
					break;
				}	
			}
			ccp_factory_type.put(cPart, ccbh_type);
			SAPUtil.getFactoryNoList(cPart, factoryNos, zt2_ProjectNo, groupName, list_Factorys, wbs);
			Map<TCComponentItem, List<TCComponentItemRevision>> map_item_schemes = new HashMap<>();
	        List<TCComponentItemRevision> schemes = new ArrayList<TCComponentItemRevision>();			
	        int len21 = factoryNos.length;
	        for (int k = 0; k < len21; k++) {
	        	AIFComponentContext[] refs =  factoryNos[k].whereReferencedByTypeRelation(new String[]{"Part Revision"},new String[]{REL_PART_FACTNO});    							
				for (int j = 0; j < refs.length; j++) {
					TCComponentItemRevision rev = (TCComponentItemRevision)refs[j].getComponent();
					// This is an identity comparison with the product. Factory numbers are not
					// tracked across products here, so a shared number gives its schemes to every
					// product that carries it.
					if(rev==cPart||!KUtil.isSameGroup(rev, group))
						continue;
					rev.refresh();
					String zt2_SapState = rev.getProperty("zt2_SapState");
					if("待传".equals(zt2_SapState) || "已传".equals(zt2_SapState))
					{
						TCComponentItem item = rev.getItem(); 
						if(map_item_schemes.containsKey(item)){
							map_item_schemes.get(item).add(rev);
						}else{
							List<TCComponentItemRevision> revs2 = new ArrayList<TCComponentItemRevision>();
							revs2.add(rev);
							map_item_schemes.put(item, revs2);
						}
					}
				}								
			}
	        SAPUtil.addLastRevisions(map_item_schemes, schemes);
	        rev_list.addAll(schemes);
			cPart_schemes.put(cPart, schemes);
		} 
        SI_FACTORY_NUMBER_PLM_OUT_SYNService services = new SI_FACTORY_NUMBER_PLM_OUT_SYNServiceLocator();
		SI_FACTORY_NUMBER_PLM_OUT_SYN stub = services.getHTTP_Port();
		String REQ_TRACE_ID2 = "123456";
		DT_FACTORY_NUMBER_REQBASEINFO baseInfo = new DT_FACTORY_NUMBER_REQBASEINFO(REQ_TRACE_ID2);
		DT_FACTORY_NUMBER_REQITEMSITEM[] request = list_Factorys.toArray(new DT_FACTORY_NUMBER_REQITEMSITEM[list_Factorys.size()]);
		System.out.println("出厂编号------->记录开始");
		for (DT_FACTORY_NUMBER_REQITEMSITEM l : request) {
			System.out.println(l);
		}
		System.out.println("出厂编号------->记录结束");
		System.out.println("request:");
		DT_FACTORY_NUMBER_REQ req = new DT_FACTORY_NUMBER_REQ(baseInfo,request);
		DT_FACTORY_NUMBER_RSP resp =  stub.SI_FACTORY_NUMBER_PLM_OUT_SYN(req);
		SAPUtil.printResp(resp);
		System.out.println("版本个数:"+rev_list.size() + ";读取自身的个数:"+bom_revs.size());

		long end = new Date().getTime();
        System.out.println("获取版本结束,耗时:"+(end - start)/1000.0+"秒");
        // Ten fixed threads and a queue of 1000. When the queue is full, CallerRunsPolicy runs the
        // task on the submitting thread instead of rejecting it.
        ThreadPoolExecutor pool = new ThreadPoolExecutor(10, 10, 5, TimeUnit.SECONDS, 
				new LinkedBlockingQueue<Runnable>(1000), 
				new ThreadPoolExecutor.CallerRunsPolicy());
        pool.prestartCoreThread();
		Thread.sleep(1000);
		try {
			long start1 = new Date().getTime();
			Iterator<TCComponentItemRevision> it = rev_list.iterator();
			int size = rev_list.size();
			CountDownLatch sign = new CountDownLatch(size);
			Map<TCComponentItemRevision,DYSAPBOMBean> map = new ConcurrentHashMap<TCComponentItemRevision, DYSAPBOMBean>();
			TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType)this.session.getTypeComponent("BOMWindow");
			StringBuffer errMess = new StringBuffer();
			while(it.hasNext())
			{
				DYSAPBOMBean bean = new DYSAPBOMBean();
				TCComponentItemRevision rev2 = it.next();
				rev2.refresh();
				TCComponentBOMWindow win = bomWinType.create(null);
				win.setWindowTopLine(rev2.getItem(), rev2, null, null);
				bean.setRev(rev2);
				bean.setSession(session);
				bean.setUserName(userName);
				bean.setGroupID(groupName);
				bean.setCodeRemark(codeMark);
				bean.setIcsId(icsId);
				bean.setNow(now);
				// call() is invoked directly, so the scheme BOMs are read one after another on
				// this thread. Results go into map, keyed by revision, and errors go into errMess.
				new DYSAPRecureBOM(sign,map,bean,win,errMess).call();
			}
			
			int len2 = bom_revs.size(); 
			for (int i = 0; i < len2; i++) {
				DYSAPBOMBean bean = new DYSAPBOMBean();
				TCComponentItemRevision rev2 = bom_revs.get(i).getPart();
				rev2.refresh();
				TCComponentBOMWindow win = bomWinType.create(null);
				win.setWindowTopLine(rev2.getItem(), rev2, null, null);
				bean.setRev(rev2);
				bean.setSession(session);
				bean.setUserName(userName);
				bean.setGroupID(groupName);
				bean.setCodeRemark(codeMark);
				bean.setIcsId(icsId);
				bean.setNow(now);
				// Self-structured products are read into the same map. The assembly loop below
				// finds them by their own product revision.
				DYSAPRecureBOM.readBOMInfo(bean, win,errMess,map);
			}
			
			long end1 = new Date().getTime();
	        System.out.println("BOM读取耗时:"+(end1 - start1)/1000.0+"秒");
	        if(errMess.toString().length() > 0)
	        {
	        	TXTUtil.savaLogAtClient(projectMonitorFolder, TXTUtil.mergeTxt("项目BOM传递SAP日志"+format2.format(new Date()), logPathList), session);
				return "BOM数据异常:"+errMess.toString();			
	        }
			//准备数据
			long start2 = new Date().getTime();
			List<TCComponentItemRevision> isSends = new ArrayList<TCComponentItemRevision>();
			
			// One count per product in cPart_schemes or bom_revs. The submitted tasks receive
			// sign, and products with no bean count down here directly so that await can finish.
			int size2 = cPart_schemes.size()+bom_revs.size();
			sign = new CountDownLatch(size2);
			// Material numbers already placed in a BOM or route request in this batch. They are
			// shared between readInfo and the tasks as Vectors, whose methods are synchronized.
			Vector<String> bom_is_exist = new Vector<String>();
			Vector<String> process_is_exist = new Vector<String>();
			for (int i = 0; i < len; i++) {
				TCComponentItemRevision cPart = selectedParts.get(i).getPart();
				List<TCComponentItemRevision> schemes = cPart_schemes.get(cPart);
				if(schemes!=null){
					DYSAPBOMBean bean = new DYSAPBOMBean();
					String materialNo = cPart.getProperty("zt2_MaterialNo");
					bean.setSession(session);
					bean.setRev(cPart);
					bean.setNow(now);
					bean.setGroupID(groupName);
					String txtName = format2.format(new Date())+"-"+userName;
					bean.setTxtName(txtName);
					String txtPath = TXTUtil.createTxt(txtName+"-"+materialNo);
					bean.setTxtPath(txtPath);
					String ccbh_type = ccp_factory_type.get(cPart);
					// Each product gets its own log file named from the time, user and material
					// number. The path is kept for the merged batch log.
					readInfo(schemes, bean, ccbh_type, isSends, map,kt_process,bom_is_exist,process_is_exist);
					pool.submit(new DYSAPTssk(sign,errMess,bean,sapState,bom_is_exist,process_is_exist));
					logPathList.add(txtPath);
				}else{
					// A product without schemes reuses the bean read in the BOM phase. A product
					// missing from map only counts down.
					DYSAPBOMBean bean = map.get(cPart);
					if(bean!=null)
						pool.submit(new DYSAPTssk(sign,errMess,bean,sapState,bom_is_exist,process_is_exist));
					else{
						sign.countDown();
					}
				}		
			}
			sign.await();	
			long end2 = new Date().getTime();
	        System.out.println("BOM组装数据耗时:"+(end2 - start2)/1000.0+"秒");
	        System.out.println("errMess:"+errMess.toString());
			// shutdown lets queued tasks finish but accepts no new ones. errMess is examined only
			// after await has returned.
			pool.shutdown();
			Thread.sleep(2000);
			if(errMess.toString().length() > 0)
			{
				TXTUtil.savaLogAtClient(projectMonitorFolder, TXTUtil.mergeTxt("项目BOM传递SAP日志"+format2.format(new Date()),logPathList ), session);
				return "传递异常:"+errMess.toString();
			}			
		} catch (Exception e) {
			e.printStackTrace();
			error.append("以下产成品读取失败,ERROR:").append(e.getMessage());
			for(int i = 0;i<len;i++)
	    	   {
				error.append("\n ").append(selectedParts.get(i).getPart());	    		
	    	   }
			pool.shutdownNow();
			Thread.currentThread().interrupt();
		}
		long end0 = new Date().getTime();
	    System.out.println("BOM传递总耗时:"+(end0 - start0)/1000.0+"秒");		
		TXTUtil.savaLogAtClient(projectMonitorFolder, TXTUtil.mergeTxt("项目BOM传递SAP日志"+format2.format(new Date()), logPathList), session);
	    return error.toString();
	}
	
	/**
	 * Builds one product's request into bean, choosing the route the same way as readBomInfo.
	 * Cached data is taken only from schemes in state '待传' not yet in isSends, and it comes from
	 * the scheme's DYSAPBOMBean in maps: its BOM lists, routes, processes to release, registered
	 * processes and material map. The product's own BOM is added after the children. The result is
	 * stored on bean for the DYSAPTssk that sends it.
	 */
	public void readInfo(List<TCComponentItemRevision> schemes,DYSAPBOMBean bean,String factoryNo_type,List<TCComponentItemRevision> isSends,
			Map<TCComponentItemRevision,DYSAPBOMBean> maps,TCComponent kt_process,Vector<String> bom_is_exist,Vector<String> process_is_exist)throws Exception {
	    DT_BOM_PLM_REQLISTHEAD head = new DT_BOM_PLM_REQLISTHEAD();
	    TCComponentItemRevision ccp = bean.getRev();
	    List<DT_PROCESSROUTE_S4_REQLIST> proclist = new ArrayList<DT_PROCESSROUTE_S4_REQLIST>();
	    Map<String,TCComponentItemRevision> map_revs = new HashMap<String,TCComponentItemRevision>();
	    String zt2_MaterialNo = ccp.getProperty("zt2_MaterialNo");
	    String now = bean.getNow();
	    String p_wbs = ccp.getProperty("zt2_WBSNo");
	    String groupName = bean.getGroupID();
	    String p_factory = groupName;
	    map_revs.put(zt2_MaterialNo, ccp);
	    // The unit comes from the item and is upper-cased, as in readBomInfo.
	    String p_pom = ccp.getItem().getTCProperty("zt2_unit").getStringValue().toUpperCase();
        head.setPSPNR(p_wbs);
        head.setMATNR(zt2_MaterialNo);
        head.setSTLAN("1");
        head.setSTLAL("1");
        head.setBMENG("1");
        if(ccp.getProperty("zt2_BOMScheme").equals("汇总"))
        {
        	int quantity = POIUtil.getIntValue(ccp.getProperty("zt2_Quantity"));
        	quantity = (quantity == 0?1:quantity);
        	head.setBMENG(quantity+"");
        }	        
        head.setWERKS(p_factory);
        head.setBMEIN(p_pom);
        head.setDATUV(now);
        String txtPath = bean.getTxtPath();
		Map<String, TCComponent> gy_meops = new HashMap<String, TCComponent>();
		List<TCComponentMEProcessRevision> needTCM_meops = new ArrayList<TCComponentMEProcessRevision>();
		DT_BOM_PLM_REQLISTITEMSITEM[] items = new DT_BOM_PLM_REQLISTITEMSITEM[schemes.size()];
		
		String type = "";
		//根据老厂编号获取到相应的工艺
		System.out.println("factoryNo_type:"+factoryNo_type);
		bean.setZt2_MaterialNo(zt2_MaterialNo);		       
		int len = schemes.size();
		for (int i  = 0;i<len; i++) {
			if(schemes.get(i).getProperty("object_name").contains("抽屉")){
				type = "抽屉";
				break;
			}					
		}
		TCComponent mpComp = null;
		TCComponent meopRev = null;
		meopRev = ccp;
		AIFComponentContext meops[] = meopRev.whereReferencedByTypeRelation(
				new String[] { "MEProcessRevision" },
				new String[] { "IMAN_METarget" });
		if(meops!=null&&meops.length != 0){
			mpComp = (TCComponent) meops[0].getComponent();
			SAPUtil.readBopInfo1((TCComponentMEProcessRevision)meops[0].getComponent(), ccp, session, now,txtPath,proclist,groupName,gy_meops,needTCM_meops,true);
		}else{
			// 按物料号查找对象，再取其关联的工艺
			int index = zt2_MaterialNo.indexOf("-");
			if(index!=-1)
			{
				String ID = zt2_MaterialNo.substring(0, index);
				Map<String,String> fields2 = new LinkedHashMap<String,String>();
				fields2.put("ID",ID);
				TCComponentContextList res2 = KUtil.query(session, "chint_query_item", fields2);
				if (res2 != null && res2.getListCount() > 0) {
						if(res2.get(0).getComponent() instanceof TCComponentItemRevision)
						{
							meopRev = (TCComponent) res2.get(0).getComponent();
						}
						else
						{
							meopRev = ((
									TCComponentItem)res2.get(0).getComponent()).getLatestItemRevision();
						}
				} 
				meops = meopRev.whereReferencedByTypeRelation(
			            new String[] { "MEProcessRevision" },
						new String[] { "IMAN_METarget" });		
			}else{
				String ID = zt2_MaterialNo;
				Map<String,String> fields2 = new LinkedHashMap<String,String>();
				fields2.put("ID",ID);
				TCComponentContextList res2 = KUtil.query(session, "chint_query_item", fields2);
				if (res2 != null && res2.getListCount() > 0) {
						if(res2.get(0).getComponent() instanceof TCComponentItemRevision)
						{
							meopRev = (TCComponent) res2.get(0).getComponent();
						}
						else
						{
							meopRev = ((
									TCComponentItem)res2.get(0).getComponent()).getLatestItemRevision();
						}
				} 
				meops = meopRev.whereReferencedByTypeRelation(
			            new String[] { "MEProcessRevision" },
						new String[] { "IMAN_METarget" });					
			}
			
			TCComponentGroup group =session.getCurrentGroup();
			if(meops!=null&&meops.length>0){
				if(!KUtil.isEmpty(factoryNo_type)){
					for (int j = 0; j < meops.length; j++) {
						if (KUtil.isSameGroup(
								(TCComponent) meops[j].getComponent(), group)
								&& meops[j].getComponent()
										.getProperty("object_name")
										.contains(factoryNo_type)) {
							mpComp = (TCComponent) meops[j].getComponent();
							break;
						}					
					}
				}else if(KUtil.isEmpty(type)){
					for (int j = 0; j < meops.length; j++) {
						if (KUtil.isSameGroup(
								(TCComponent) meops[j].getComponent(), group)
								&& !meops[j].getComponent()
										.getProperty("object_name")
										.contains("抽屉")) {
							mpComp = (TCComponent) meops[j].getComponent();
							break;
						}
					}
				}else{			
					for (int j = 0; j < meops.length; j++) {
						if (KUtil.isSameGroup(
								(TCComponent) meops[j].getComponent(), group)
								&& meops[j].getComponent()
										.getProperty("object_name")
										.contains(type)) {
							mpComp = (TCComponent) meops[j].getComponent();
							break;
						}					
					}					
				}
				if(mpComp!=null)
					SAPUtil.readBopInfo1((TCComponentMEProcessRevision)mpComp, ccp, session, now,txtPath,proclist,groupName,gy_meops,needTCM_meops,false);
			}
		}
		Collections.sort(schemes, new Comparator<TCComponentItemRevision>() {

			@Override
			public int compare(TCComponentItemRevision o1,
					TCComponentItemRevision o2) {
				 try {
					String zt2_MaterialNo1 = o1.getProperty("zt2_MaterialNo");
					String zt2_MaterialNo2 = o2.getProperty("zt2_MaterialNo");	         
					return zt2_MaterialNo1.compareTo(zt2_MaterialNo2);

				} catch (TCException e) {
					e.printStackTrace();
				 }
				return 0;
			}
		});
		String jgket_sortno = "";
		if(mpComp!=null)
		{
            TCComponent temp = SAPUtil.getNewBOMLine((TCComponentItemRevision) mpComp, session);
            AIFComponentContext[] contexts3 = temp.getChildren();
            for (int j = 0; j < contexts3.length; j++) {
              if (contexts3[j].getComponent().getProperty(
                  "bl_rev_object_name").contains("一次装配")) {
                jgket_sortno = ((TCComponentBOMLine) contexts3[j].getComponent())
                    .getItemRevision().getProperty("zt2_ClassificationCode");
              }
            }				
		}
		String sap_state = "";
		String zt2_Quantity = "";
		TCComponentItemRevision rev2 = null;
		String cName = "";
		String bl_seq_no = "";
		List<DT_BOM_PLM_REQLIST> bom_lists = new ArrayList<DT_BOM_PLM_REQLIST>();
	    // In this branch a child entry is skipped when its material number is already in the
	    // shared lists, but the branch does not add numbers to them. The kt_process branch below
	    // records each number as it is first added, so a BOM or route shared by products of the
	    // batch is included once.
	    if(kt_process==null){
	        for (int i = 0; i < schemes.size(); i++) {
		        DT_BOM_PLM_REQLISTITEMSITEM item = new DT_BOM_PLM_REQLISTITEMSITEM();
				TCComponentItemRevision rev = schemes.get(i);
				rev2 = rev;
				sap_state = rev2.getProperty("zt2_SapState");
				zt2_Quantity = rev2.getProperty("zt2_Quantity");
				zt2_Quantity = (POIUtil.getIntValue(zt2_Quantity)==0?"1":zt2_Quantity);
    			TCComponent ps_children[] = rev2.getRelatedComponents("ps_children");
    			int child_len = ps_children==null?1:ps_children.length;        			
				TXTUtil.writeTXT(txtPath, "方案:"+rev2+";SAP状态:"+sap_state+";子项个数:"+child_len+";当前登录组:"+groupName);
				cName = rev2.getStringProperty("object_name");
				bl_seq_no = String.format("%04d", new Object[] { Integer.valueOf((i + 1) * 10) });

				item.setDATUV(now);
				item.setPOSTP("L");
				item.setPOSNR(bl_seq_no);				
				String zt2_MaterialNo2 = rev2.getProperty("zt2_MaterialNo");
				map_revs.put(zt2_MaterialNo2, rev2);
				item.setIDNRK(zt2_MaterialNo2);
				item.setMENGE("1");
				if(cName.contains("壳体"))
				{
					item.setSORTF(jgket_sortno);
				}else{
					item.setSORTF(SAPUtil.getZYCCPSortNo(session,rev2));
				}
				item.setPOTX1("");
				
				item.setMEINS(rev2.getItem().getTCProperty("zt2_unit").getStringValue().toUpperCase());
				items[i] = item;
				if(!isSends.contains(rev2)&&"待传".equals(sap_state))
				{
					isSends.add(rev2);
					DYSAPBOMBean child = maps.get(rev2);
					if(child!=null){
						List<DT_BOM_PLM_REQLIST> lists = child.getList_boms();
						int len1 = lists.size();
						for(int j = 0;j<len1;j++)
						{
							DT_BOM_PLM_REQLIST dt = lists.get(j);
							zt2_MaterialNo = dt.getHEAD().getMATNR();
							if(bom_is_exist.indexOf(zt2_MaterialNo)==-1){
								if(j != len1 - 1)
								{
									bom_lists.add(lists.get(j));
								}
								else{
								    dt.getHEAD().setPSPNR(p_wbs);
								    bom_lists.add(dt);
								}																
							}
						}
						List<DT_PROCESSROUTE_S4_REQLIST> r_proclist = child.getList_process();
						int	len2 = r_proclist.size();
						for(int j = 0;j<len2;j++)
						{
							zt2_MaterialNo = r_proclist.get(j).getHEAD().getMATNR();
							if(process_is_exist.indexOf(zt2_MaterialNo)==-1){
								proclist.add(r_proclist.get(j));
							}									
						}
						// The child's process bookkeeping and material map are merged into the
						// product's own collections, which end up on the bean.
						needTCM_meops.addAll(child.getNeedTCM_meops());
						gy_meops.putAll(child.getGy_meops());
						map_revs.putAll(child.getMap_revs());						
					}					 					
				}				
	        }
	        bom_lists.add(new DT_BOM_PLM_REQLIST(head, items));
	        bean.setList_boms(bom_lists);
	        bean.setList_process(proclist);
	        bean.setMap_revs(map_revs);
	        bean.setNeedTCM_meops(needTCM_meops);
	        bean.setGy_meops(gy_meops);	        
	        return;
	    }
	    
		for (int i = 0; i < schemes.size(); i++) {
			DT_BOM_PLM_REQLISTITEMSITEM item = new DT_BOM_PLM_REQLISTITEMSITEM();
			TCComponentItemRevision rev = schemes.get(i);
			rev2 = rev;
			sap_state = rev2.getProperty("zt2_SapState");
			zt2_Quantity = rev2.getProperty("zt2_Quantity");
			zt2_Quantity = (POIUtil.getIntValue(zt2_Quantity)==0?"1":zt2_Quantity);

			TCComponent ps_children[] = rev2.getRelatedComponents("ps_children");
			int child_len = ps_children==null?1:ps_children.length;        			
			TXTUtil.writeTXT(txtPath, "方案:"+rev2+";SAP状态:"+sap_state+";子项个数:"+child_len+";当前登录组:"+groupName);
			cName = rev2.getStringProperty("object_name");
			bl_seq_no = String.format("%04d", new Object[] { Integer.valueOf((i + 1) * 10) });

			item.setDATUV(now);
			item.setPOSTP("L");
			item.setPOSNR(bl_seq_no);	
			
			String zt2_MaterialNo2 = rev2.getProperty("zt2_MaterialNo");
			map_revs.put(zt2_MaterialNo2, rev2);
			item.setIDNRK(zt2_MaterialNo2);
			item.setMENGE("1");
			if(cName.contains("壳体"))
			{
				item.setSORTF(jgket_sortno);
			}else{
				item.setSORTF(SAPUtil.getZYCCPSortNo(session,rev2));
			}
			item.setPOTX1("");
			
			item.setMEINS(rev2.getItem().getTCProperty("zt2_unit").getStringValue().toUpperCase());
			items[i] = item;
			if(!isSends.contains(rev2)&&"待传".equals(sap_state))
			{
				isSends.add(rev2);
				if(maps.containsKey(rev2)){
					DYSAPBOMBean child = maps.get(rev2);	
					List<DT_BOM_PLM_REQLIST> lists = child.getList_boms();
					int len1 = lists.size();
					for(int j = 0;j<len1;j++)
					{
						DT_BOM_PLM_REQLIST dt = lists.get(j);
						zt2_MaterialNo = dt.getHEAD().getMATNR();
						if(!bom_is_exist.contains(zt2_MaterialNo)){
							bom_is_exist.add(zt2_MaterialNo);
							if(j != len1 - 1)
							{
								bom_lists.add(lists.get(j));
							}
							else{
							    dt.getHEAD().setPSPNR(p_wbs);
							    bom_lists.add(dt);
							}								
						}
					}
					List<DT_PROCESSROUTE_S4_REQLIST> r_proclist = child.getList_process();
					int	len2 = r_proclist.size();
					for(int j = 0;j<len2;j++)
					{
						zt2_MaterialNo = r_proclist.get(j).getHEAD().getMATNR();
						if(!process_is_exist.contains(zt2_MaterialNo)){
							process_is_exist.add(zt2_MaterialNo);
							proclist.add(r_proclist.get(j));
						}									
					}
					needTCM_meops.addAll(child.getNeedTCM_meops());
					gy_meops.putAll(child.getGy_meops());
					map_revs.putAll(child.getMap_revs());		
				}			
			}				
		}
		// As in the other branch, the product's own BOM goes after the child BOMs, and the bean
		// carries every list that the task will send.
		bom_lists.add(new DT_BOM_PLM_REQLIST(head, items));
        bean.setList_boms(bom_lists);
        bean.setList_process(proclist);
        bean.setMap_revs(map_revs);
        bean.setNeedTCM_meops(needTCM_meops);
        bean.setGy_meops(gy_meops);
	
	}
	
	
}
