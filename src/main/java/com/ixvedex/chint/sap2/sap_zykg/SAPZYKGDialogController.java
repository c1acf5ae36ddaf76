/*
 * Pushes finished-product BOMs and process routes from a Teamcenter project to two SAP web
 * services, driven by a table dialog. checkTargets gathers Part revisions from the project's
 * product folder into partList, and readPartInfo shows them as table rows. getSapState must run
 * before a send, because it fills sapState and creates the green release status. sendToSap wraps
 * sendSap, which checks each selected revision's state and calls sendRev for each part. sendRev
 * walks the BOM into request lists, calls both services, attaches a text log and updates SAP
 * states on success; sendSap then merges the per-part logs into the project monitor folder.
 */
package com.ixvedex.chint.sap2.sap_zykg;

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
import com.teamcenter.rac.kernel.TCComponentReleaseStatusType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import plm.xi.com.chintelectric.DT_BOM_PLM_REQ;
import plm.xi.com.chintelectric.DT_BOM_PLM_REQBASEINFO;
import plm.xi.com.chintelectric.DT_BOM_PLM_REQLIST;
import plm.xi.com.chintelectric.DT_BOM_PLM_RSP;
import plm.xi.com.chintelectric.DT_PROCESSROUTE_S4_REQ;
import plm.xi.com.chintelectric.DT_PROCESSROUTE_S4_REQBASEINFO;
import plm.xi.com.chintelectric.DT_PROCESSROUTE_S4_REQLIST;
import plm.xi.com.chintelectric.DT_PROCESSROUTE_S4_RSP;
import plm.xi.com.chintelectric.SI_BOM_PLM_OUT_SYN;
import plm.xi.com.chintelectric.SI_BOM_PLM_OUT_SYNService;
import plm.xi.com.chintelectric.SI_BOM_PLM_OUT_SYNServiceLocator;
import plm.xi.com.chintelectric.SI_PROCESSROUTE_PLM_OUT_SYN;
import plm.xi.com.chintelectric.SI_PROCESSROUTE_PLM_OUT_SYNService;
import plm.xi.com.chintelectric.SI_PROCESSROUTE_PLM_OUT_SYNServiceLocator;

public class SAPZYKGDialogController {
	private SAPZYKGDialog dialog;
	private TCSession session;
	protected TCComponent project;
	private String groupID;
	/**
	 * Holds the real LOV value whose display value is "已传", set by getSapState. It stays empty if
	 * the LOV is missing or nothing matches, and sendRev then writes that empty string as the new
	 * state.
	 */
	private String sapState="";
	protected String groupName="";
	/**
	 * Fixed at construction as yyyyMMdd and passed to readBopInfo1 and recurZYKGSAP, so a dialog
	 * left open past midnight keeps sending the earlier date.
	 */
	private String now;
	/**
	 * These three are created in getSapState; in the code here only released_Green is used, added
	 * to the project after a fully successful send.
	 */
	private TCComponent released_Red;
	private TCComponent released_Yellow;
	private TCComponent released_Green;
	/**
	 * Names the per-part logs and the merged log; the time fields are separated by full-width
	 * colons, not ASCII ':'.
	 */
	private SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd-HH：mm：ss");
	/**
	 * codeRemark and icsId go unchanged to recurZYKGSAP on every part; nothing here reassigns
	 * them.
	 */
	protected String codeRemark="ICM0104";
	protected int icsId = 0;
	/**
	 * Shared by every sendRev call and handed to recurZYKGSAP, which may fill it; it is never
	 * cleared here, so entries persist across parts and sends.
	 */
	protected Map<String, TCComponentItemRevision> zy_materials = new HashMap<String, TCComponentItemRevision>();
	/**
	 * 只包含物料,作为查找的容器
	 */
	private Map<String, TCComponentItemRevision> material_revs = new HashMap<String, TCComponentItemRevision>();
	/**
	 * Set by checkTargets and used by sendSap to store the merged log, so checkTargets must run
	 * before any send.
	 */
	private TCComponentFolder projectMonitorFolder;

	public SAPZYKGDialogController(SAPZYKGDialog sapzykgDialog, AbstractAIFApplication app) {
		dialog = sapzykgDialog;
		session = (TCSession) app.getSession();
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		now=format.format(new Date());
		project = (TCComponent) app.getTargetComponent();
	}

	/**
	 * Returns false when the project has no product folder or the folder holds no "Part" or "Part
	 * Revision" child. For a "Part" item its latest revision is used. Beans are numbered
	 * partList.size()+1, so rows read 1, 2, 3 in folder order. partList is not cleared, so a
	 * second call appends and numbering continues.
	 */
	public boolean checkTargets() throws Exception {
		TCComponentFolder ccp_Folder = KUtil.getCCPFolderFromProject(project);
		// Read before the null check, so the monitor folder is set even when the method returns
		// false.
		projectMonitorFolder = KUtil.getXMJKFolderFromProject(project);
		if (ccp_Folder == null)
			return false;
		
		AIFComponentContext[] parts = ccp_Folder.getChildren();
		// The group ID is read once and passed to readUser for every bean.
		groupID = SAPUtil.getGroupID(session);
		//查找工厂下的成品
		for (int i = 0; i < parts.length; i++) {
			TCComponent c = (TCComponent) parts[i].getComponent();
			// Refreshed so the name, type and user data read next come from the server, not the
			// client cache.
			c.refresh();
			String cName = c.getProperty("object_name");
			String cType = c.getType();
			System.out.println(">> 找到子对象：" + cName + "|" + cType);
			if ("Part Revision".equals(cType)) {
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

	//获取 SAP 状态 zt2_SapState
	public void getSapState() throws TCException {
		// 一. 获取 sap状态
		TCComponentListOfValues unitLov = KUtil.getLov(session, "zt2_SapState");
		if (unitLov != null) {
			ListOfValuesInfo listOfValues = unitLov.getListOfValues();
			String[] realval = listOfValues.getStringListOfValues();
			for (int i = 0; i < realval.length; i++) {
				String disval = listOfValues.getDisplayableValue(realval[i]);
				System.out.println("显示值:" + disval + ";真实值:" + realval[i]);
				// If several real values display as "已传", the last one in LOV order wins.
				if (disval.equals("已传")) {
					sapState = realval[i];
				}
			}
		}
		// Each call creates three new release status objects, each saved and unlocked. Calling
		// getSapState again replaces the fields with fresh objects.
		TCComponentReleaseStatusType releaseType = (TCComponentReleaseStatusType) session
				.getTypeComponent("ReleaseStatus");

		this.released_Green = releaseType.create("ZT2_Green");
		this.released_Green.save();
		this.released_Green.unlock();
		this.released_Red = releaseType.create("ZT2_Red");
		this.released_Red.save();
		this.released_Red.unlock();
		this.released_Yellow = releaseType.create("ZT2_Yellow");
		this.released_Yellow.save();
		this.released_Yellow.unlock();
	}

	/**
	 * Filled by checkTargets and read by readPartInfo; each row built from a bean keeps the bean
	 * in column 5, where getSelectedParts reads it back.
	 */
	protected List<PartBean> partList = new ArrayList<PartBean>();//已经读取的PART

	/**
	 * Appends one row per bean without clearing the table, so calling it twice shows every part
	 * twice.
	 */
	public void readPartInfo() throws Exception {
		// 生成 表格数据
		for (int i = 0; i < partList.size(); i++) {
			dialog.tm_part.addRow(partList.get(i).getZYKGRowData());
		}
		dialog.t_part.revalidate();
		dialog.t_part.repaint();
	}


	/**
	 * 传递 BOM 与工艺路线到 SAP
	 * @param ban
	 * @throws Exception 
	 */
	public void sendToSap(String ban) throws Exception {
		// Any exception from sendSap is shown in a message box and not rethrown, so callers never
		// see a failure. The finally block hides the progress bar on every path.
		MyProgressBarCompent my = new MyProgressBarCompent("", "BOM传递SAP......");
		try{
			sendSap(my);
		} catch (Exception e) {
			MessageBox.post(dialog,"发生错误："+ e.getMessage(), "",1);
			e.printStackTrace();
			my.setVisible(false);
			return;
		} finally {
			my.setVisible(false);
		}
	}

	private void sendSap(MyProgressBarCompent my) throws Exception {
		List<PartBean> selectedParts = getSelectedParts();
		int len = selectedParts == null ? 0 : selectedParts.size();
		if(len==0){
			MessageBox.post(dialog,"请选择要传递的对象信息","", 2);
			return;
		}
		//成功
		List<TCComponentItemRevision> successParts = new ArrayList<TCComponentItemRevision>();
		//失败
		List<TCComponentItemRevision> errorParts = new ArrayList<TCComponentItemRevision>();
		
		String userName = SAPUtil.getUserName(session);
		// 1. 发布 过程 MEProcessRevision
		List<TCComponentMEProcessRevision> needTCM_meops = new ArrayList<TCComponentMEProcessRevision>();
		// 2. 钢印线
		Map<String, TCComponent> gy_meops = new HashMap<String, TCComponent>(32);
		
		my.setShowLabel("正在传递产成品BOM、工艺信息。。。。。。");
		// 检查方案 SAP 状态
		StringBuffer notAllowed=new StringBuffer();
		// A first pass covers all selected parts before anything is sent. Each revision whose
		// zt2_SapState is neither "待传" nor "已传" is listed, separated by "、". If even one is
		// listed, the send stops with no service call. For example, three selected parts with one
		// empty state send nothing.
		for (PartBean bean:selectedParts) {
			TCComponentItemRevision partRev = bean.getPart();
			partRev.refresh();
			// 方案状态
			String sap_state=partRev.getProperty("zt2_SapState");
			if (!sap_state.equals("待传") && !sap_state.equals("已传")) {
				if(notAllowed.toString().length()>0){
					notAllowed.append("、");
				}
				notAllowed.append(partRev);
				continue;
			}
		}
		if(notAllowed.toString().length()>0){
			MessageBox.post(dialog, "以下方案未审批:\n "+notAllowed.toString(), "",2);
			return;
		}
		
		StringBuffer errMessage = new StringBuffer();//错误信息
		StringBuffer succsessBuff=new StringBuffer();//成功信息
		TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType) session.getTypeComponent("BOMWindow");
		List<String> logPathList = new ArrayList<String>();
		// Each part is sent on its own. An exception from sendRev marks that revision as failed
		// and keeps its message, and the loop goes on to the next part.
		for (PartBean bean : selectedParts) {
			TCComponentItemRevision partRev = bean.getPart();
			try{
				//1. 传送 BOM
				this.sendRev(bean, userName, needTCM_meops, gy_meops, bomWinType, logPathList);
				//2.传送成功则加入 successParts
				successParts.add(partRev);
			}catch (Exception e) {
				//传送失败加入错误列表
				errorParts.add(partRev);
				// 错误信息采集
				errMessage.append("\n" + e.getMessage());
				e.printStackTrace();
			}
		}

		my.setVisible(false);
		
		// The green status is added only when no part failed. Any failure shows only the error
		// dialog, with no success list.
		if(errMessage.toString().length()>0){
			new SAPMessageUtil(dialog, "", "传递异常:\n"+errMessage.toString());
		}else{
			// 全部传递成功,项目设置为绿色状态
			if (project != null) {
				project.add("release_status_list", released_Green);
			}
			//提示成功信息
			if(successParts.size()>0){
				succsessBuff.append("以下方案传递成功:\n");
				int len2=successParts.size();
				for (int i = 0; i < len2; i++) {
					String objtString = successParts.get(i).getProperty("object_string");
					succsessBuff.append(objtString + "\n");
				}
				
			}
			
			MessageBox.post(dialog, "BOM传递结束\n"+succsessBuff.toString(),"",2);
		}
		
		// Runs on both outcomes, but the early returns above skip it, so a stopped send leaves no
		// merged log.
		TXTUtil.savaLogAtClient(projectMonitorFolder, TXTUtil.mergeTxt("项目BOM传递SAP日志" + format2.format(new Date()), logPathList),session);
	}

	public void sendRev(PartBean bean, String userName, List<TCComponentMEProcessRevision> needTCM_meops,
			Map<String, TCComponent> gy_meops,TCComponentBOMWindowType bomWinType,List<String> logPathList) throws Exception {
		// gy_meops is reset for every part, but needTCM_meops is not, so it accumulates across all
		// parts of one sendSap.
		gy_meops.clear();
		
		TCComponentItemRevision ccp = bean.getPart();
		
		String zt2_MaterialNo = ccp.getProperty("zt2_MaterialNo");
		// Maps the material number to the product revision, so the response handling at the end
		// can tell the product apart from other materials.
		material_revs.put(zt2_MaterialNo,ccp);
		List<String> bomISExist = new ArrayList<String>();

		List<DT_BOM_PLM_REQLIST> list = new ArrayList<DT_BOM_PLM_REQLIST>();
		List<DT_PROCESSROUTE_S4_REQLIST> proclist = new ArrayList<DT_PROCESSROUTE_S4_REQLIST>();

		StringBuffer errMess = new StringBuffer();
		
		// Each part gets its own log file; its path is added to logPathList so that sendSap can
		// merge all logs afterwards.
		String txtName = format2.format(new Date())+"-"+userName;
		String txtPath = TXTUtil.createTxt(txtName);
		logPathList.add(txtPath);

		Set<TCComponent> set_meops = new HashSet<TCComponent>();//过程集合
		TCComponent mpComp = null;
		// 直接查钢印线
		TCComponent meopRev=null;
		// 根据传入的rev获取对应过程
		 meopRev = ccp;
		// First looks for process revisions that reference the product through IMAN_METarget. If
		// any exist, the first one is read with the last flag set to true.
		AIFComponentContext[] meops = meopRev.whereReferencedByTypeRelation(new String[] { "MEProcessRevision" },
				new String[] { "IMAN_METarget" });

		if (meops != null && meops.length != 0) {
			mpComp = (TCComponent) meops[0].getComponent();
			SAPUtil.readBopInfo1((TCComponentMEProcessRevision) meops[0].getComponent(), ccp,session, now, txtPath,
						proclist, groupName,gy_meops,needTCM_meops,true);
		} else {
			// Fallback: a material number with '-' is cut before the first '-' and that prefix is
			// queried as an item ID, e.g. "ABC-01" queries "ABC". Without '-', the whole number is
			// used. A revision result is used directly and an item result gives its latest
			// revision. With no result, meopRev stays the product and the lookup repeats on it.
			// Either branch reads a process only if exactly one is found, passing false.
			int index=zt2_MaterialNo.indexOf("-");
			
			if(index!=-1){
				String ID = zt2_MaterialNo.substring(0,index);//取所选图纸对应的物料ID
				Map<String, String> fields2 = new LinkedHashMap<String, String>();
				fields2.put("ID", ID);
					
			    TCComponentContextList res2 = KUtil.query(session, "chint_query_item", fields2);
			    if (res2 != null && res2.getListCount() > 0) {
			      if (res2.get(0).getComponent() instanceof TCComponentItemRevision) {
				        meopRev = (TCComponentItemRevision)res2.get(0).getComponent();
			      } else
			        meopRev = ((TCComponentItem)res2.get(0).getComponent()).getLatestItemRevision(); 
					}
			    
				meops = meopRev.whereReferencedByTypeRelation(new String[] { "MEProcessRevision" },
						new String[] { "IMAN_METarget" });
				if (meops != null && meops.length == 1){
					mpComp = (TCComponent) meops[0].getComponent();
					SAPUtil.readBopInfo1((TCComponentMEProcessRevision) meops[0].getComponent(), ccp,session, now, txtPath,
								proclist, groupName,gy_meops,needTCM_meops,false);
				}
			}else{
				String ID = zt2_MaterialNo;
				Map<String, String> fields2 = new LinkedHashMap<String, String>();
				fields2.put("ID", ID);
					
			    TCComponentContextList res2 = KUtil.query(session, "chint_query_item", fields2);
			    if (res2 != null && res2.getListCount() > 0) {
			      if (res2.get(0).getComponent() instanceof TCComponentItemRevision) {
				        meopRev = (TCComponentItemRevision)res2.get(0).getComponent();
			      } else
			        meopRev = ((TCComponentItem)res2.get(0).getComponent()).getLatestItemRevision(); 
					}
			    
				meops = meopRev.whereReferencedByTypeRelation(new String[] { "MEProcessRevision" },
						new String[] { "IMAN_METarget" });
				if (meops != null && meops.length == 1){
					mpComp = (TCComponent) meops[0].getComponent();
					SAPUtil.readBopInfo1((TCComponentMEProcessRevision) meops[0].getComponent(), ccp,session, now, txtPath,
								proclist, groupName,gy_meops,needTCM_meops,false);
				}
			}
		}
		
		//判断是否有钢印线
		if(mpComp!=null && KUtil.isTCM(mpComp)){
			set_meops.add(mpComp);
		}
		// A temporary BOM window is opened with the product as its top line; it is refreshed and
		// closed right after recursion.
		TCComponentBOMWindow win = bomWinType.create(null);
		win.setWindowTopLine(ccp.getItem(), ccp, null, null);
		TCComponentBOMLine line1 = win.getTopBOMLine();//产成品 bom
		
		// Walks the BOM from level 1, filling list and proclist with requests and errMess with
		// problems, while sharing the material maps and process collections.
		SAPUtil.recurZYKGSAP(line1, ccp, ccp.getItem(), session, 1, groupName, now,
				txtPath, list, proclist, errMess, gy_meops,needTCM_meops,bomISExist,codeRemark,this.icsId,this.zy_materials,this.material_revs,set_meops);
		SAPUtil.removeNull(list);
		win.refresh();
		win.close();
		// 汇总方案：以生产数量作为最后一个 BOM 的基本数量
		if (list.size() > 0 && ccp.getProperty("zt2_BOMScheme").equals("汇总")) {
			int quantity = POIUtil.getIntValue(ccp.getProperty("zt2_Quantity"));// 生产数量
			quantity = (quantity == 0) ? 1 : quantity;
			int size = list.size();
			list.get(size - 1).getHEAD().setBMENG(quantity+"");
		}
		// 记录异常信息
		if (errMess.toString().length() > 0) {
			TXTUtil.writeTXT(txtPath, "----------------" + ccp.getProperty("object_string") + "--------------");
			TXTUtil.writeTXT(txtPath, "----------------BOM异常--------------");
			TXTUtil.writeTXT(txtPath, errMess.toString());

			TXTUtil.writeTXT(txtPath, "----------BOM信息-----------");
			for(DT_BOM_PLM_REQLIST  l:list){
				System.out.println(l);
				TXTUtil.writeTXT(txtPath, l);
			}
			
			TXTUtil.writeTXT(txtPath, "----------工艺信息-----------");
			for(DT_PROCESSROUTE_S4_REQLIST l:proclist){
				TXTUtil.writeTXT(txtPath,l.toString());
			}
			TXTUtil.writeTXT(txtPath, ">---------打印-----<");
			TCComponentDataset dataset2 = TXTUtil.createDataset(txtPath, txtName, session);
			System.out.println("日志所挂对象:" + ccp);
			TXTUtil.addTxttoTarget(ccp, dataset2);
			if (errMess.toString().length() > 0) {
				throw new Exception(errMess.toString());
			}
		}

		TXTUtil.writeTXT(txtPath, "----------------" + ccp.getProperty("object_string") + "--------------");
		TXTUtil.writeTXT(txtPath, "----------BOM传递-----------");
		System.out.println("----------BOM传递-----------");
		List<String> matnrs = null;//BOM 回写状态

		// A BOM service failure is appended to errMess instead of thrown, so the route service is
		// still called for this part.
		if (list.size() > 0) {
			try {
				SI_BOM_PLM_OUT_SYNService service = new SI_BOM_PLM_OUT_SYNServiceLocator();
				SI_BOM_PLM_OUT_SYN stub = service.getHTTP_Port();

				// 1.基础信息
				String REQ_TRACE_ID = "123456";// 消息ID
				DT_BOM_PLM_REQBASEINFO baseInfo = new DT_BOM_PLM_REQBASEINFO(REQ_TRACE_ID);

				// 2.详细信息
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

				// Material numbers from the response decide which revisions get their SAP state
				// changed at the end.
				matnrs = SAPUtil.printResp(resp, txtPath);

			} catch (Exception e) {
				errMess.append("\n["+ccp+"]产成品发送BOM时发生异常："+e.getMessage());
				TXTUtil.writeTXT(txtPath, "["+ccp+"]产成品发送BOM时发生异常："+e.getMessage());
				e.printStackTrace();
			}
		}
		// 工艺
		TXTUtil.writeTXT(txtPath, "-------------开始传递工艺路线----------");
		System.out.println("---------------------工艺路线传递---------------");
		
		// The route service runs only when routes were collected; numbers returned in its response
		// go to createProcessSAP together with this part's gy_meops.
		if (proclist.size() > 0) {
			try {
				SI_PROCESSROUTE_PLM_OUT_SYNService service = new SI_PROCESSROUTE_PLM_OUT_SYNServiceLocator();
				SI_PROCESSROUTE_PLM_OUT_SYN stub = service.getHTTP_Port();

				// 1.基础信息
				String REQ_TRACE_ID = "123456";// 消息ID
				DT_PROCESSROUTE_S4_REQBASEINFO baseInfo = new DT_PROCESSROUTE_S4_REQBASEINFO(REQ_TRACE_ID);

				// 2.详细信息
				DT_PROCESSROUTE_S4_REQLIST[] request = proclist.toArray(new DT_PROCESSROUTE_S4_REQLIST[0]);
				System.out.println("request:");
				TXTUtil.writeTXT(txtPath, "工艺数据传递开始");
				for (int i = 0; i < request.length; i++) {
					System.out.println(request[i]);
					TXTUtil.writeTXT(txtPath, request[i].toString());
				}
				DT_PROCESSROUTE_S4_REQ req = new DT_PROCESSROUTE_S4_REQ(baseInfo, request);
				DT_PROCESSROUTE_S4_RSP resp = stub.SI_PROCESSROUTE_PLM_OUT_SYN(req);
				System.out.println("传递工艺路线执行结束");
				TXTUtil.writeTXT(txtPath, "工艺数据传递结束");

				System.out.println("开始发布工艺-------->");
				List<String> list_meop = SAPUtil.printResp(resp, txtPath);

				if (list_meop.size() > 0) {
					KUtil.createProcessSAP(session, list_meop, gy_meops, txtPath);
				}
				System.out.println("-------->工艺发布结束");
			} catch (Exception e) {
				errMess.append("\n["+ccp+"]产成品发送工艺时发生异常："+e.getMessage());
				TXTUtil.writeTXT(txtPath, "发送工艺时发生异常："+e.getMessage());
				e.printStackTrace();
			}

		}
		
		TXTUtil.writeTXT(txtPath, ">---------传递结束-----<");
		// The final log is attached to the product before any exception, so failed sends also keep
		// their log.
		TCComponentDataset dataset = TXTUtil.createDataset(txtPath, txtName, session);
		System.out.println("日志所挂对象:" + ccp);
		TXTUtil.addTxttoTarget(ccp, dataset);
		// Any service error throws here, so sendSap records the part as failed and no SAP states
		// are changed.
		if (errMess.toString().length() > 0) {
			
			throw new Exception(errMess.toString());
		}else{

			//修改产成品及图纸的 SAP状态
			if(matnrs!=null){
				for (String id : matnrs) {
					TCComponentItemRevision rev = this.material_revs.get(id);
					// 设置产成品
					if (rev != null) {
						if (rev == ccp) {
							TXTUtil.writeTXT(txtPath, "修改产成品" + rev + "状态");
							rev.setProperty("zt2_SapState", this.sapState);
						} else {
							// 获得该物料下的图纸
							// 需要更改图纸的状态
							TCComponent part_design = KUtil.getSAPPartDesign(rev);
							if (part_design != null) {
								TXTUtil.writeTXT(txtPath, "修改图纸" + part_design + "状态");
								part_design.setProperty("zt2_SapState", this.sapState);
							}
						}
					}
				}
			}
		}
		
	}

	// 1. 检查Part是否有选择
	public List<PartBean> getSelectedParts() throws Exception {
		// Collects beans from rows whose column 0 reads "true", skipping rows with no bean in
		// column 5. It returns an empty list, never null, when nothing is checked.
		List<PartBean> selectedParts = new ArrayList<PartBean>();
		int rowCnt = dialog.t_part.getRowCount();
		for (int i = 0; i < rowCnt; i++) {
			if ("true".equals(dialog.t_part.getValueAt(i, 0).toString())) {
				PartBean bean = (PartBean) (dialog.t_part.getValueAt(i, 5));
				System.out.println("准备传递对象：" + bean);
				if (bean != null) {
					selectedParts.add(bean);
				}
			}
		}
		return selectedParts;
	}
}
