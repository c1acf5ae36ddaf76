/*
 * Sends a selected item revision's BOM and process route to SAP through two web services, logging
 * each step to a text file. executeOperation checks the login group, the selection and a
 * group-specific preference entry. It then sets up the log file and calls getSapState. SAPUtil
 * fills the BOM and process request lists and an error buffer. Any collected error stops the run
 * before sending. Otherwise the BOM list is sent, then the process list. Routes named in the
 * process reply are published. The log is attached to the revision as a dataset, and zt2_SapState
 * is set only when no error was recorded.
 */
package com.ixvedex.chint.sap2.sap_gy;

import com.ixvedex.chint.sap2.create_proc.CreateProcBean;
import com.ixvedex.chint.sap2.create_proc.CreateProcController;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.MyProgressBarCompent;
import com.ixvedex.chint.sap2.util.POIUtil;
import com.ixvedex.chint.sap2.util.SAPMessageUtil;
import com.ixvedex.chint.sap2.util.SAPUtil;
import com.ixvedex.chint.sap2.util.TXTUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.ListOfValuesInfo;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentListOfValues;
import com.teamcenter.rac.kernel.TCComponentMEProcessRevision;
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

public class SAPGYGGOperation extends AbstractAIFOperation {

	private AbstractAIFApplication app;
	private TCSession session;	
	private String now = "";
	/**
	 * txtName is a timestamp followed by the user name. It names both the log file and the dataset
	 * later created from it, and txtPath is the file returned by TXTUtil.createTxt.
	 */
	private String txtPath, txtName = "";
	/**
	 * This is only a default, because executeOperation replaces it with the preference bean's
	 * value before icsId is computed from it.
	 */
	protected String codeRemark = "ICM0104";
	protected int icsId = 0;
	/**
	 * This stays empty if the LOV is missing or no entry displays as "已传", and that empty value is
	 * then written to zt2_SapState.
	 */
	private String sapState = "";
	
	/**
	 * The flag only changes one boolean argument of SAPUtil.ProcessMemoryTree.
	 */
	private boolean isZT = false;
	public SAPGYGGOperation(AbstractAIFApplication app) {
		this.app = app;
		this.session = (TCSession)app.getSession();		
	}
	public SAPGYGGOperation(AbstractAIFApplication app,boolean flag) {
		this.app = app;
		this.session = (TCSession)app.getSession();
		this.isZT = flag;
	}
	/**
	 * Scans the zt2_SapState LOV for the real value whose display text is "已传". If several match,
	 * the last one wins.
	 */
	public void getSapState()
			throws TCException
	{
		TCComponentListOfValues unitLov = KUtil.getLov(this.session,"zt2_SapState");
		if (unitLov != null)
		{
			ListOfValuesInfo listOfValues = unitLov.getListOfValues();
			String[] realval = listOfValues.getStringListOfValues();
			for (int i = 0; i < realval.length; i++)
			{
				String disval = listOfValues.getDisplayableValue(realval[i]);
				System.out.println("显示值:" + disval + ";真实值:" + realval[i]);
				if(disval.equals("已传")) {
					sapState = realval[i];
				}
			}
		}
	}
	public void executeOperation() throws Exception {
		
		String groupName = SAPUtil.getGroupID(session);
		// Blocks an empty group and the dba group, compared case-insensitively.
		if(KUtil.isEmpty(groupName) || groupName.equalsIgnoreCase("dba")) {
			MessageBox.post("当前登录组["+groupName +"]不可使用该功能","",2);
			return;
		}
		InterfaceAIFComponent comp = app.getTargetComponent();
		if(comp == null) {
			MessageBox.post("请选择版本对象","",2);
			return;
		}
		if(!(comp instanceof TCComponentItemRevision)) {
			MessageBox.post("请选择版本对象","",2);
			return;
		}
		// Reads the CHINT_ORG_TechnologyClassification preference entry for the login group.
		// Without it there is no codeRemark, so the run stops.
		CreateProcBean bean = CreateProcController.getProcPres(session,"CHINT_ORG_TechnologyClassification", groupName);
        if (bean == null) {
        	System.out.println("groupID:" + groupName);
            MessageBox.post("未找到[" + groupName + "]配置,请检查首选项<CHINT_ORG_TechnologyClassification>","",2);
            return;
        }
        //原材来库
        System.out.println("原材来库:" + bean.getCodeReark());
        codeRemark = bean.getCodeReark();

		TCComponentItemRevision rev = (TCComponentItemRevision) comp;
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		// This yyyyMMdd date is passed to every SAPUtil builder as the transfer date.
		now = format.format(new Date());
		// The time part uses full-width colons, so the file and dataset name contain no ASCII
		// colon.
		SimpleDateFormat txtNameFormat = new SimpleDateFormat("yyyy-MM-dd-HH：mm：ss"); 
		// A failure here is only printed. The run continues with txtPath possibly unset and
		// sapState possibly empty.
		try {
			String userName = SAPUtil.getUserName(session);
			txtName = txtNameFormat.format(new Date()) + userName;
			txtPath = TXTUtil.createTxt(txtName);
			
			getSapState();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		MyProgressBarCompent my = null;
		// The progress bar is created before the main try so the catch block can hide it.
		my = new MyProgressBarCompent("", "开始读取BOM信息");
		icsId = SAPUtil.getIcsId(codeRemark, "材料标记", session);
		Map<String,TCComponentItemRevision> material_revs = new HashMap<String, TCComponentItemRevision>();  
		try {
			List<DT_BOM_PLM_REQLIST> list = new ArrayList<DT_BOM_PLM_REQLIST>();
			List<DT_PROCESSROUTE_S4_REQLIST> proclist = new ArrayList<DT_PROCESSROUTE_S4_REQLIST>();
			List<String> bomISExist = new ArrayList<String>();
			StringBuffer errMess = new StringBuffer();
			// These are the process objects collected while building requests. After the route
			// reply they are looked up by the returned keys to publish those routes.
			Map<String,TCComponent> gy_meops = new HashMap<String,TCComponent>(32);
			//如果是通微相应的SAP工艺数据那么就需要返写工艺编码回去,TCMEOP物理工艺
			List<TCComponentMEProcessRevision> needTCM_meops = new ArrayList<TCComponentMEProcessRevision>();
			Map<String,TCComponentItemRevision> gy_materiasls = new HashMap<String,TCComponentItemRevision>();
			StringBuffer succsessBuff = new StringBuffer();
			List<TCComponentItemRevision> childs_lists = new ArrayList<TCComponentItemRevision>();
			Set<TCComponent> set_meops = new HashSet<TCComponent>();
			
			//获取到BOM窗口的顶层
			TCComponentBOMLine topLine = SAPUtil.getNewBOMLine(rev,session);
			//获取SAP零件版本
			TCComponentItemRevision partRev = SAPUtil.getSAPPart(topLine, session,groupName,errMess);
				
			// These are process revisions that target rev through IMAN_METarget. Only the first
			// one is read, and only when a SAP part revision was found.
			AIFComponentContext[] meops = null;
			meops = rev.whereReferencedByTypeRelation(new String[]{
	    			"MEProcessRevision"
	    		}, new String[]{
	    			"IMAN_METarget"
	    		});
			
			//工艺路线数据
			if(partRev != null && meops.length>0){
				SAPUtil.readBopInfo1((TCComponentMEProcessRevision)meops[0].getComponent(), partRev, session, now, txtPath, proclist, groupName,gy_meops,needTCM_meops,false);
			}
				//通用BOM与工艺信息
				if (isZT) {
					// Both branches are the same call except the argument before childs_lists,
					// which equals isZT.
					SAPUtil.ProcessMemoryTree(rev,groupName, now, txtPath,list, proclist,errMess, gy_meops,needTCM_meops,bomISExist,codeRemark,icsId,gy_materiasls,false,succsessBuff,true,childs_lists,material_revs,set_meops,isZT);
				} else {
					SAPUtil.ProcessMemoryTree(rev,groupName, now, txtPath,list, proclist,errMess, gy_meops,needTCM_meops,bomISExist,codeRemark,icsId,gy_materiasls,false,succsessBuff,false,childs_lists,material_revs,set_meops,isZT);
				}
				
				// Null entries are dropped first so that index 0 below is a real header.
				SAPUtil.removeNull(list);
				
				//汇总方案时，进行上层的数量处理
				if(list.size() > 0) {
					//这里默认了0位是最上层的母件信息哦
					if(rev.getType().equals("Part Revision") && rev.getProperty("zt2_BOMScheme").equals("汇总")) {
						// For a summary-scheme Part Revision, the top header quantity comes from
						// zt2_Quantity, and zero becomes 1. For example, "5" gives BMENG "5" and
						// "0" gives "1".
						int quantity = POIUtil.getIntValue(rev.getProperty("zt2_Quantity"));
						quantity = quantity==0?1:quantity;
						list.get(0).getHEAD().setBMENG(quantity+"");
					}
				}
				
				
				// Errors found while collecting data stop the run before any web service call. The
				// log still records both request lists and is attached to rev, and zt2_SapState is
				// not changed.
				if(errMess.toString().length()>0) {
					TXTUtil.writeTXT(txtPath,"----------------BOM异常--------------");
					TXTUtil.writeTXT(txtPath,errMess.toString());
					
					//将数据输出到日志中
					TXTUtil.writeTXT(txtPath,"----------BOM信息-----------");
					for(DT_BOM_PLM_REQLIST l:list) {
						System.out.println(l);
						TXTUtil.writeTXT(txtPath,l);
					}
					TXTUtil.writeTXT(txtPath,"----------工艺信息-----------");
					for(DT_PROCESSROUTE_S4_REQLIST l:proclist) {
						TXTUtil.writeTXT(txtPath,l.toString());
					}
					TXTUtil.writeTXT(txtPath,">---------打印-----<");
					TCComponentDataset errDataset = TXTUtil.createDataset(txtPath, txtName, session);
					System.out.println("日志所挂对象:"+rev);
					// Bypass is turned on before attaching the dataset. The finally block turns it
					// off again on every exit, including the return below.
					KUtil.setByPass(true);
					TXTUtil.addTxttoTarget(rev, errDataset);
					my.setVisible(false);
					new SAPMessageUtil("", "BOM物料异常:\n"+errMess.toString());
					TXTUtil.writeTXT(txtPath,errMess.toString());
					return;
				}
				
				my.setShowLabel("通用BOM、工艺信息传递中......");
				
				TXTUtil.writeTXT(txtPath,"----------BOM传递-----------");
				System.out.println("----------BOM传递-----------");
				List<String> matnrs = null;
				if(list.size()>0) {
					try {
						  SI_BOM_PLM_OUT_SYNService service = new SI_BOM_PLM_OUT_SYNServiceLocator();
						  SI_BOM_PLM_OUT_SYN stub = service.getHTTP_Port();
						  // Both requests carry this same fixed trace id.
						  String REQ_TRACE_ID = "123456";
						  //创建头信息
						  DT_BOM_PLM_REQBASEINFO baseInfo = new DT_BOM_PLM_REQBASEINFO(REQ_TRACE_ID);
		
						  // All BOM headers go out in one request, in list order, so the summary
						  // quantity set on index 0 is included.
						  DT_BOM_PLM_REQLIST[] request = list.toArray(new DT_BOM_PLM_REQLIST[list.size()]);
						  TXTUtil.writeTXT(txtPath,"BOM数据传递开始");
						  for(int i=0;i<request.length;i++) {
							  TXTUtil.writeTXT(txtPath,request[i]);
						  }
						  System.out.println("request:");
						  DT_BOM_PLM_REQ req = new DT_BOM_PLM_REQ(baseInfo, request);
						  DT_BOM_PLM_RSP resp = stub.SI_BOM_PLM_OUT_SYN(req);
						  System.out.println("执行结束4");
						  TXTUtil.writeTXT(txtPath,"BOM数据传递结束");
						  matnrs = SAPUtil.printResp(resp,txtPath);
						  System.out.println("matnrs:"+matnrs);
					} catch (Exception e) {
						errMess.append("\n["+rev+"]产成品发送BOM时发生异常："+e.getMessage());
						TXTUtil.writeTXT(txtPath,"["+rev+"]产成品发送BOM时发生异常："+e.getMessage());
						e.printStackTrace();
					}
				}
				TXTUtil.writeTXT(txtPath,"-------------开始传递工艺路线----------");
				System.out.println("---------------------工艺路线传递---------------");
				
				if(proclist.size()>0 ) {
					try {
						SI_PROCESSROUTE_PLM_OUT_SYNService service = new SI_PROCESSROUTE_PLM_OUT_SYNServiceLocator();
						SI_PROCESSROUTE_PLM_OUT_SYN stub = service.getHTTP_Port();
					  
						String REQ_TRACE_ID = "123456";
						  //创建头信息
						DT_PROCESSROUTE_S4_REQBASEINFO baseInfo = new DT_PROCESSROUTE_S4_REQBASEINFO(REQ_TRACE_ID);
						// Every process route is sent in a single request after the BOM request
						// has been attempted.
						DT_PROCESSROUTE_S4_REQLIST[] request = proclist.toArray(new DT_PROCESSROUTE_S4_REQLIST[0]);
						  TXTUtil.writeTXT(txtPath,"工艺数据传递开始");
						  for(int i=0;i<request.length;i++) {
							  System.out.println(request[i]);
							  TXTUtil.writeTXT(txtPath,request[i].toString());
						  }
						  System.out.println("request:");
						  DT_PROCESSROUTE_S4_REQ req = new DT_PROCESSROUTE_S4_REQ(baseInfo, request);
						  DT_PROCESSROUTE_S4_RSP resp = stub.SI_PROCESSROUTE_PLM_OUT_SYN(req);
						  System.out.println("传递工艺路线执行结束");
						  TXTUtil.writeTXT(txtPath,"工艺数据传递结束");
						  //打印返回数据
						  List<String> list_meop = SAPUtil.printResp(resp,txtPath);
						  //发布工艺路线
						  if(list_meop.size()>0) {
							  my.setShowLabel("开始发布工艺路线");
							  KUtil.createProcessSAP(session,list_meop,gy_meops,txtPath);
						  }
					} catch (Exception e) {
						errMess.append("\n["+rev+"]产成品发送工艺时发生异常："+e.getMessage());
						TXTUtil.writeTXT(txtPath,"发送工艺时发生异常："+e.getMessage());
						e.printStackTrace();
					}
				}
				
			// From here the log is attached whether or not a transfer failed.
			my.setVisible(false);
			
			TXTUtil.writeTXT(txtPath,">---------传递结束-----<");
			TCComponentDataset dataset = TXTUtil.createDataset(txtPath, txtName, session);
			System.out.println("日志所挂对象:"+rev);
			KUtil.setByPass(true);
			TXTUtil.addTxttoTarget(rev, dataset);
			System.out.println("errMess.toString():"+errMess.toString());
			// zt2_SapState is set only when neither the BOM nor the route transfer appended an
			// error.
			if(errMess.toString().length()>0) {
				TXTUtil.writeTXT(txtPath,"传递异常，不允许修改");
				new SAPMessageUtil("", "传递异常:\n"+errMess.toString());
				return;
			}
			rev.setProperty("zt2_SapState",sapState);
			MessageBox.post("传递结束","",2);
		}catch (Exception e) {
			if(my!=null) {
				my.setVisible(false);
			}
			e.printStackTrace();
			new SAPMessageUtil("", "传递异常:\n"+e.getMessage());
		}finally {
			KUtil.setByPass(false);
		}
	}
	
	/**
	 * level is never assigned, so main prints level:0.
	 */
	private static int level;
	public static void main(String[] args) {
		System.out.println("level:"+level);
	}

}
