/*
 * Sends finished-product BOMs and process routes from a Teamcenter project to SAP through two SOAP
 * services, driven by a table in the dialog. checkTargets reads the Part and Part Revision objects
 * in the project's folder into partList, and readPartInfo shows them as table rows. getSapState
 * looks up the stored SAP state value and creates the release status objects that sending uses
 * later, so it is expected to run before sendToSap. sendToSap checks the approval state of every
 * ticked row, then calls sendRev once per part. sendRev builds the BOM and process-route requests,
 * writes a text log, calls both services, attaches the log as a dataset and sets the SAP state on
 * the materials that SAP accepted.
 */
package com.ixvedex.chint.sap2.sap_jyz;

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

public class SAPJYZDialogController {
	private SAPJYZDialog dialog;
	private AbstractAIFApplication app;
	private TCSession session;
	protected TCComponent project;
	/**
	 * groupID is filled by checkTargets and passed to SAPPushBOMBean.readUser for each part.
	 */
	private String zt2_ProjectNo, groupID, wbs;
	/**
	 * Holds the real LOV value whose display text is "已传", found by getSapState; it stays empty
	 * until then and is written into zt2_SapState of accepted materials.
	 */
	private String sapState = "";
	protected String groupName = "";
	/**
	 * An eight-digit year-month-day stamp taken once in the constructor, so every request this
	 * controller builds carries the same date.
	 */
	private String now;
	private TCComponent released_Red;//ZT2_Red
	private TCComponent released_Yellow;//ZT2_Yellow
	private TCComponent released_Green;//ZT2_Green
	/**
	 * The pattern uses full-width colons, not ASCII ones; its output names the per-part log files
	 * and the merged log.
	 */
	private SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd-HH：mm：ss");
	/**
	 * codeRemark and icsId are passed unchanged into SAPUtil.recurZYKGSAP for every part.
	 */
	protected String codeRemark = "ICM0104";
	protected int icsId = 0;
	protected Map<String, TCComponentItemRevision> zy_materials = new HashMap<String, TCComponentItemRevision>();
	/**
	 * Maps a material number to its revision; sendRev adds each top revision and hands the map to
	 * recurZYKGSAP, then looks up the material numbers in the BOM response here. It is never
	 * cleared, so entries from earlier parts stay in it.
	 */
	private Map<String, TCComponentItemRevision> material_revs = new HashMap<String, TCComponentItemRevision>();
	private TCComponentFolder projectMonitorFolder;
	public SAPJYZDialogController(SAPJYZDialog SAPJYZDialog, AbstractAIFApplication app){
		this.dialog = SAPJYZDialog;
		this.app = app;
		this.session = (TCSession)app.getSession();
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		now = format.format(new Date());
		// The application's current target is treated as the project, and the folders are read
		// from it.
		project = (TCComponent) app.getTargetComponent();

	}

	/**
	 * Returns false when the project has no CCP folder or the folder holds no Part or Part
	 * Revision. projectMonitorFolder is set before that check, so it is filled even when false is
	 * returned.
	 */
	public boolean checkTargets() throws Exception{
		TCComponentFolder ccp_Folder = KUtil.getCCPFolderFromProject(project);

		projectMonitorFolder = KUtil.getXMJKFolderFromProject(project);//获取项目监控目录
		if (ccp_Folder == null)return false;
		AIFComponentContext[] parts = ccp_Folder.getChildren();//获取文件夹下的对象数据
		groupID = SAPUtil.getGroupID(session);//获取组ID
		for(int i=0;i < parts.length;i++){
			TCComponent c = (TCComponent) parts[i].getComponent();
			// Reloads the object so its name and the user fields read below are current.
			c.refresh();
			String cName = c.getProperty("object_name");
			String cType = c.getType(); 
			System.out.println(">> 找到子对象：" + cName + "|" + cType);
			if("Part Revision".equals(cType)){
				TCComponentItemRevision rev = (TCComponentItemRevision)c;
				// The sequence number is partList.size() + 1, so beans are numbered 1, 2, 3 in
				// folder order.
				PartBean bean = new PartBean(rev, partList.size() + 1);
				SAPPushBOMBean.readUser(bean, rev, groupID, session);//读取签名人、校对人、工艺等
				partList.add(bean);
			}else if(cType.equals("Part")){
				TCComponentItem item = (TCComponentItem)c;
				// A Part item stands in for its latest revision; child objects of any other type
				// are ignored.
				TCComponentItemRevision rev = item.getLatestItemRevision();
				PartBean bean = new PartBean(rev, partList.size() + 1);
				SAPPushBOMBean.readUser(bean, rev, groupID, session);//读取签名人、校对人、工艺等
				partList.add(bean);
			}
		}
		if(partList.size() == 0) return false;
		return true;
	}



	public void getSapState() throws TCException{
		//获取SAP状态				
		TCComponentListOfValues unitLov = KUtil.getLov(session, "zt2_SapState");
		if (unitLov != null) {
			ListOfValuesInfo listOfValues = unitLov.getListOfValues();
			String[] realval = listOfValues.getStringListOfValues();
			for (int i = 0; i < realval.length; i++) {
				String disval = listOfValues.getDisplayableValue(realval[i]);
				System.out.println("显示值:" + disval + ";真实值:" + realval[i]);
				// If more than one display value is "已传", the last one wins; if none matches,
				// sapState stays empty.
				if(disval.equals("已传"))
					sapState = realval[i];
			}
		}
		//初始化状态
		TCComponentReleaseStatusType releaseType = (TCComponentReleaseStatusType)session.getTypeComponent("ReleaseStatus");
		// Each status object is saved and unlocked after creation so it can later be added to
		// another object's release_status_list.
		released_Green = releaseType.create("ZT2_Green");
		released_Green.save();
		released_Green.unlock();
		released_Red = releaseType.create("ZT2_Red");
		released_Red.save();
		released_Red.unlock();
		released_Yellow = releaseType.create("ZT2_Yellow");
		released_Yellow.save();
		released_Yellow.unlock();
	}


	protected List<PartBean> partList = new ArrayList<PartBean>();
	public void readPartInfo() throws Exception{
		
		for(int i=0;i<partList.size();i++){
			// getSelectedParts later reads column 0 as the tick box and column 5 as the PartBean,
			// so the row data must keep that layout.
			dialog.tm_part.addRow(partList.get(i).getZYKGRowData());
		}
		dialog.t_part.revalidate();
		dialog.t_part.repaint();
	}

	/**
	 * Any exception is shown in a message box, and the progress bar is hidden on both the success
	 * path and the error path.
	 */
	public void sendToSap(String ban) throws Exception{
		MyProgressBarCompent my = new MyProgressBarCompent("","BOM传递SAP......");
		try {
			sendSap(my);
		} catch(Exception e){
			MessageBox.post(dialog, "发生错误：" + e.getMessage(), "", 1);
			e.printStackTrace();
			my.setVisible(false);
			return;
		}finally {
			my.setVisible(false);
		}
	}


	/**
	 * First checks the state of every selected part, and sends nothing if any part is not ready.
	 * Then it sends each part on its own, so one failure only adds to the error text and the other
	 * parts are still sent.
	 */
	private void sendSap(MyProgressBarCompent my) throws Exception{
		List<PartBean> selectedParts = getSelectedParts();
		int len = selectedParts == null ? 0 : selectedParts.size();
		if(len == 0){
			MessageBox.post(dialog, "请选择要传递的对象信息", "", 2);
			return;
		}
		List<TCComponentItemRevision> successParts = new ArrayList<TCComponentItemRevision>();
		List<TCComponentItemRevision> errorParts = new ArrayList<TCComponentItemRevision>();
		String userName = SAPUtil.getUserName(session);
		List<TCComponentMEProcessRevision> needTCM_meops = new ArrayList<TCComponentMEProcessRevision>();
		Map<String, TCComponent> gy_meops = new HashMap<String, TCComponent>(32);
		my.setShowLabel("正在传递产成品BOM、工艺信息。。。。。。");
		StringBuffer notAllowed = new StringBuffer();
		for(PartBean bean : selectedParts){
			TCComponentItemRevision partRev = bean.getPart();
			partRev.refresh();
			String sap_state = partRev.getProperty("zt2_SapState");
			// Only "待传" and "已传" may be sent. For example, with three parts in states 待传, empty
			// and 已传, only the second is listed and the method returns before sending anything.
			if(sap_state.equals("待传") || sap_state.equals("已传")){
				
			}else{
				if(notAllowed.toString().length() > 0){
					notAllowed.append("、");
				}
				notAllowed.append(partRev);
			}
		}
		if(notAllowed.toString().length() > 0){
			MessageBox.post(dialog, "以下方案未审批:\n " + notAllowed.toString(), "", 2);
			return;
		}
		StringBuffer errMessage = new StringBuffer();
		StringBuffer succsessBuff = new StringBuffer();
		TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType)session.getTypeComponent("BOMWindow");
		List<String> logPathList = new ArrayList<String>();
		for(PartBean bean : selectedParts){
			TCComponentItemRevision partRev = bean.getPart();
			try{
				sendRev(bean, userName, needTCM_meops, gy_meops, bomWinType,logPathList);
				successParts.add(partRev);
			}catch(Exception e){
				errorParts.add(partRev);
				errMessage.append("\n").append(e.getMessage());
				e.printStackTrace();
			}
		}
		// Hides the progress bar before any result dialog opens.
		my.setVisible(false);
		if(errMessage.toString().length() > 0){
			new SAPMessageUtil(dialog, "", "传递异常:\n" + errMessage.toString());
		}else{
			// The green status is added to the project only when no part failed.
			if (project!= null) {//项目为空不改状态
				project.add("release_status_list", released_Green);
				project.getProperty("object_string");
				project.getProperty("zt2_WBSNo");
			}
			if(successParts.size() > 0){
				succsessBuff.append("以下方案传递成功:\n");
				int len2 = successParts.size();
				for(int i=0;i<len2;i++){
					String objtString = successParts.get(i).getProperty("object_string");
					succsessBuff.append(objtString).append("\n");
				}
			}
			MessageBox.post(dialog, "BOM传递结束\n" + succsessBuff.toString(), "", 2);
		}
		// Merges the per-part log files gathered by sendRev into one log under the project monitor
		// folder, whether or not some parts failed.
		TXTUtil.savaLogAtClient(projectMonitorFolder, TXTUtil.mergeTxt("项目BOM传递SAP日志" + format2.format(new Date()), logPathList), session);
	}

	/**
	 * gy_meops is cleared for each part, while needTCM_meops and logPathList build up across all
	 * parts of one sendSap run. Errors found while collecting data stop the call before any
	 * service is called. A service failure is recorded and thrown only after both calls were tried
	 * and the log was attached.
	 */
	public void sendRev(PartBean bean, String userName, List<TCComponentMEProcessRevision> needTCM_meops, Map<String, TCComponent> gy_meops, TCComponentBOMWindowType bomWinType, List<String> logPathList) throws Exception{
		gy_meops.clear();
		TCComponentItemRevision ccp = bean.getPart();
		String zt2_MaterialNo = ccp.getProperty("zt2_MaterialNo");
		material_revs.put(zt2_MaterialNo, ccp);
		List<String> bomISExist = new ArrayList<String>();
		List<DT_BOM_PLM_REQLIST> list = new ArrayList<DT_BOM_PLM_REQLIST>();
		List<DT_PROCESSROUTE_S4_REQLIST> proclist = new ArrayList<DT_PROCESSROUTE_S4_REQLIST>();
		StringBuffer errMess = new StringBuffer();
		String txtName =format2.format(new Date())+"-"+userName;
		String txtPath = TXTUtil.createTxt(txtName);//日志里面创建txt
		logPathList.add(txtPath);
		Set<TCComponent> set_meops = new HashSet<TCComponent>();
		//传递工艺
		TCComponent meopRev = null;
		meopRev=ccp;
		// Finds the process revisions that point at this revision through IMAN_METarget; only the
		// first one is read into proclist.
		AIFComponentContext[] meops = meopRev.whereReferencedByTypeRelation(new String[]{"MEProcessRevision"}, new String[]{"IMAN_METarget"});
		if(meops != null && meops.length > 0){
			SAPUtil.readBopInfo1((TCComponentMEProcessRevision)meops[0].getComponent(), ccp, session, now, txtPath, proclist, groupName, gy_meops, needTCM_meops, true);
			set_meops.add((TCComponent)meops[0].getComponent());
		}
		//传递BOM
		TCComponentBOMWindow win = bomWinType.create(null);
		// Opens a temporary BOM window on the revision to walk its structure; it is closed after
		// the request list is built.
		win.setWindowTopLine(ccp.getItem(), ccp, null, null);
		TCComponentBOMLine line = win.getTopBOMLine();
		SAPUtil.recurZYKGSAP(line, ccp, ccp.getItem(), session, 1, groupName, now, txtPath,
				list,proclist, errMess, gy_meops, needTCM_meops, bomISExist, codeRemark, icsId, zy_materials, material_revs, set_meops);
		SAPUtil.removeNull(list);
		// For the "汇总" scheme, the last entry's header base quantity becomes zt2_Quantity, and a
		// value of 0 becomes 1. For example, "5" gives BMENG "5", and a quantity read as 0 gives
		// "1".
		if(list.size() > 0 && ccp.getProperty("zt2_BOMScheme").equals("汇总")){
			int quantity = POIUtil.getIntValue(ccp.getProperty("zt2_Quantity"));
			quantity = quantity == 0 ? 1 : quantity;
			int size = list.size();
			list.get(size-1).getHEAD().setBMENG(quantity + "");
		}
		win.refresh();
		win.close();
		// Errors from collecting the data are written to the log together with the collected BOM
		// and route rows. The log is attached to the revision and the exception is thrown before
		// either service is called.
		if(errMess.toString().length() > 0){
			TXTUtil.writeTXT(txtPath, "----------------" + ccp.getProperty("object_string") + "--------------");
			TXTUtil.writeTXT(txtPath, "----------------BOM异常--------------");
			TXTUtil.writeTXT(txtPath, errMess.toString());
			TXTUtil.writeTXT(txtPath, "----------BOM信息-----------");
			for(DT_BOM_PLM_REQLIST l : list) {
				System.out.println(l);
				TXTUtil.writeTXT(txtPath,l);
			}
			TXTUtil.writeTXT(txtPath, "----------工艺信息-----------");
			for(DT_PROCESSROUTE_S4_REQLIST l : proclist) {
				TXTUtil.writeTXT(txtPath,l.toString());
			}
			TXTUtil.writeTXT(txtPath, ">---------打印-----<");
			TCComponentDataset dataset2 = TXTUtil.createDataset(txtPath, txtName, session);
			System.out.println("日志所挂对象:" + ccp);
			TXTUtil.addTxttoTarget(ccp, dataset2); 
			if(errMess.toString().length() > 0){
				throw new Exception(errMess.toString());
			}
		}
		TXTUtil.writeTXT(txtPath, "----------------" + ccp.getProperty("object_string") + "--------------");
		TXTUtil.writeTXT(txtPath, "----------BOM传递-----------");
		//--------开始传递BOM子项---------------
		System.out.println("----------BOM传递-----------");
		List<String> matnrs = null;
		// The BOM service is called only when there are rows. A failure is added to errMess and
		// not thrown, so the process-route send below is still tried.
		if(list.size() > 0){
			try{
				SI_BOM_PLM_OUT_SYNService service = new SI_BOM_PLM_OUT_SYNServiceLocator();
				SI_BOM_PLM_OUT_SYN stub = service.getHTTP_Port();
				String REQ_TRACE_ID = "123456";
				DT_BOM_PLM_REQBASEINFO baseInfo = new DT_BOM_PLM_REQBASEINFO(REQ_TRACE_ID);
				DT_BOM_PLM_REQLIST[] request = list.toArray(new DT_BOM_PLM_REQLIST[list.size()]);
				System.out.println("request:");
				TXTUtil.writeTXT(txtPath, "BOM数据传递开始");
				for(int i =0;i < request.length;i++){
					TXTUtil.writeTXT(txtPath, request[i]);
				}
				DT_BOM_PLM_REQ req = new DT_BOM_PLM_REQ(baseInfo,request);
				DT_BOM_PLM_RSP resp = stub.SI_BOM_PLM_OUT_SYN(req);
				System.out.println("执行结束4");
				TXTUtil.writeTXT(txtPath, "BOM数据传递结束");
				// matnrs holds the material numbers that printResp takes from the BOM response;
				// they decide which objects get the new SAP state below.
				matnrs = SAPUtil.printResp(resp, txtPath);
			}catch(Exception e){
				errMess.append("\n[" + ccp + "]产成品发送BOM时发生异常：" + e.getMessage());
				TXTUtil.writeTXT(txtPath, "[" + ccp + "]产成品发送BOM时发生异常：" + e.getMessage());
				e.printStackTrace();
			}
		}
		//----------结束传递子项------
		TXTUtil.writeTXT(txtPath, "-------------开始传递工艺路线----------");
		System.out.println("---------------------工艺路线传递---------------");
		if(proclist.size() > 0){
			try{
				SI_PROCESSROUTE_PLM_OUT_SYNService service = new SI_PROCESSROUTE_PLM_OUT_SYNServiceLocator();
				SI_PROCESSROUTE_PLM_OUT_SYN  stub = service.getHTTP_Port();
				String REQ_TRACE_ID = "123456";
				DT_PROCESSROUTE_S4_REQBASEINFO baseInfo = new DT_PROCESSROUTE_S4_REQBASEINFO(REQ_TRACE_ID);
				DT_PROCESSROUTE_S4_REQLIST[] request = proclist.toArray(new DT_PROCESSROUTE_S4_REQLIST[0]);
				System.out.println("request:");
				TXTUtil.writeTXT(txtPath, "工艺数据传递开始");
				for(int i =0;i < request.length;i++){
					System.out.println(request[i]);
					TXTUtil.writeTXT(txtPath, request[i].toString());
				}
				DT_PROCESSROUTE_S4_REQ req = new DT_PROCESSROUTE_S4_REQ(baseInfo, request);
				DT_PROCESSROUTE_S4_RSP resp = stub.SI_PROCESSROUTE_PLM_OUT_SYN(req);
				System.out.println("传递工艺路线执行结束");
				TXTUtil.writeTXT(txtPath, "工艺数据传递结束");
				List<String> list_meop = SAPUtil.printResp(resp, txtPath);
				//开始发布工艺
				System.out.println("开始发布工艺-------->");
				// The process items named in the route response are published with
				// KUtil.createProcessSAP, using the gy_meops map collected for this part.
				if(list_meop.size() > 0){
					KUtil.createProcessSAP(session, list_meop, gy_meops, txtPath);
				}
				System.out.println("-------->工艺发布结束");
			}catch(Exception e){
				errMess.append("\n[" + ccp + "]产成品发送工艺时发生异常：" + e.getMessage());
				TXTUtil.writeTXT(txtPath, "发送工艺时发生异常：" + e.getMessage());
				e.printStackTrace();
			}
		}
		TXTUtil.writeTXT(txtPath, ">---------传递结束-----<");
		// The log is attached before any error is thrown, so a failed part still gets its log
		// dataset.
		TCComponentDataset dataset = TXTUtil.createDataset(txtPath, txtName, session);
		System.out.println("日志所挂对象:" + ccp);
		TXTUtil.addTxttoTarget(ccp, dataset); 
		if(errMess.toString().length() > 0){
			throw new Exception(errMess.toString());
		}
		// This is reached only when both service calls succeeded.
		if(matnrs != null){
			for(String id : matnrs){
				TCComponentItemRevision rev = material_revs.get(id);
				if(rev != null){
					// Compares object identity. The top revision gets the state directly; any
					// other accepted material gets it on its SAP part design, if it has one.
					if(rev == ccp){
						TXTUtil.writeTXT(txtPath, "修改产成品" + rev + "状态");
						rev.setProperty("zt2_SapState", sapState);
					}else{
						TCComponent part_design = KUtil.getSAPPartDesign(rev);
						if(part_design != null){
							TXTUtil.writeTXT(txtPath, "修改图纸" + part_design + "状态");
							part_design.setProperty("zt2_SapState", sapState);
						}
					}
					
				}
				
			}
		}
		
		
		
	}
	
	
	
	/**
	 * Checks zero-padded formatting on its own. Width 4 is only a minimum, so 10010 prints as
	 * 10010, while 7 would print as 0007.
	 */
	public static void main(String[] args) {
		int i= 10010;
		System.out.println(String.format("%04d",i));
	}
	
	public List<PartBean> getSelectedParts() throws Exception{
		List<PartBean> selectedParts = new ArrayList<PartBean>();
		int rowCnt = dialog.t_part.getRowCount();
		for(int i=0;i<rowCnt;i++){
			// Compares the cell's text, so both a Boolean true and the string "true" count as
			// ticked.
			if("true".equals(dialog.t_part.getValueAt(i, 0).toString())){
				PartBean bean = (PartBean) dialog.t_part.getValueAt(i, 5);
				System.out.println("准备传递对象：" + bean);
				// Rows with an empty bean column are skipped; the method returns an empty list,
				// not null, when nothing is ticked.
				if(bean != null)
					selectedParts.add(bean);
			}
		}
		return selectedParts;
	}
	


}
