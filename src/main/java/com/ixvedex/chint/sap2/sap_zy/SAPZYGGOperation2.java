/*
 * Sends the BOM and process routes of a selected drawing or part revision to two remote web
 * services, logs every step to a text file and then marks the revisions as transmitted.
 * executeOperation checks the login group and its preference entry, then resolves the design
 * revision through its factory-number relation. It opens a BOM window and lets SAPUtil fill the
 * shared request lists and the map of material revisions. Material problems stop the run before
 * anything is sent; otherwise the BOM and then the process routes go out. The log is attached as a
 * dataset and, on success, zt2_SapState is set.
 */
package com.ixvedex.chint.sap2.sap_zy;

import com.ixvedex.chint.sap2.create_proc.CreateProcBean;
import com.ixvedex.chint.sap2.create_proc.CreateProcController;
import com.ixvedex.chint.sap2.sap_by.SAPBYOperation;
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
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentBOMWindowType;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentListOfValues;
import com.teamcenter.rac.kernel.TCComponentMEProcessRevision;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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

/**
 * The collections below hold the state of one run and are filled by SAPUtil calls inside
 * executeOperation; nothing in this class clears them.
 */
public class SAPZYGGOperation2 extends AbstractAIFOperation {

	private AbstractAIFApplication app;
	private TCSession session;
	private TCComponentItemRevision degignRev;
	/**
	 * Gives the eight-digit date string stored in now, which SAPUtil receives with each request
	 * built.
	 */
	private SimpleDateFormat format=new SimpleDateFormat("yyyyMMdd");
	/**
	 * Used only for the log file name; the separators between hour, minute and second are
	 * full-width colons.
	 */
	private SimpleDateFormat format2=new SimpleDateFormat("yyyy-MM-dd-HH：mm：ss");
	/**
	 * BOM request headers added by recurZYGGSAP and sent together as one array.
	 */
	private List<DT_BOM_PLM_REQLIST> list=new ArrayList<>();
	/**
	 * Process-route requests filled by readBopInfo1 and recurZYGGSAP; sent after the BOM whether
	 * or not the BOM send succeeded.
	 */
	private List<DT_PROCESSROUTE_S4_REQLIST> proclist=new ArrayList<>();
	/**
	 * Material problems reported during recursion; any content aborts the transfer before either
	 * service is called.
	 */
	private StringBuffer partMess=new StringBuffer();
	private String now;
	private String txtPath;
	private String txtName;
	private String groupName="";
	/**
	 * Default material mark, replaced by the preference's code mark when that is non-empty; it
	 * selects icsId.
	 */
	private String codeMark="ICM0801";
	private String sapState="";//已传状态
	private int icsId=0;
	private Map<String, TCComponentItemRevision> zy_materials=new HashMap<>();
    /**
     * Filled by recurZYGGSAP and keyed by material id; after a successful BOM send it maps
     * returned ids back to revisions whose part designs get the transmitted state.
     */
    private Map<String, TCComponentItemRevision> material_revs=new HashMap<>();
    /**
     * Forwarded unchanged to recurZYGGSAP; the one-argument constructor leaves it false.
     */
    private boolean isZT=false;

	/**
	 * now is fixed when the operation is built, not when executeOperation runs.
	 */
	public SAPZYGGOperation2(AbstractAIFApplication app) {
		this.app=app;
		this.session=(TCSession) app.getSession();
		now=format.format(new Date());
	}

	public SAPZYGGOperation2(AbstractAIFApplication app,boolean isZT) {
		this.app=app;
		this.session=(TCSession) app.getSession();
		now=format.format(new Date());
		this.isZT=isZT;
	}

	/**
	 * Scans the zt2_SapState list of values for the real value whose display value is "已传"; with
	 * several matches the last wins, and with no list sapState keeps its previous value.
	 */
	public void getSapState() throws TCException{
		TCComponentListOfValues unitLov=KUtil.getLov(session, "zt2_SapState");

		if(unitLov!=null){
			ListOfValuesInfo listOfValues=unitLov.getListOfValues();
			String[] realval=listOfValues.getStringListOfValues();
			for(int i=0;i<realval.length;i++){
				String disval=listOfValues.getDisplayableValue(realval[i]);
				System.out.println("显示值:"+disval+";真实值:"+realval[i]);
				if(disval.equals("已传")){
					sapState=realval[i];
				}
			}
		}

	}

	/**
	 * Returns the display value of the user's user_name property, used in the log file name.
	 */
	public String getUserName(TCSession session) throws TCException
	{
		TCComponentUser user = session.getUser();
		session.getUserName();
		TCProperty tcProperty = user.getTCProperty("user_name");
		return tcProperty.getDisplayValue();
	}

	public void executeOperation() throws Exception {
		MyProgressBarCompent comp=null;
		TCComponentBOMWindow win=null;
		try {
			//--------检查组别--------
			groupName = SAPUtil.getGroupID(session);
			// An empty group or the dba group may not run the transfer.
			if(KUtil.isEmpty(groupName)||groupName.equalsIgnoreCase("dba")){
				MessageBox.post("当前登录组["+groupName+"]不可使用该功能", "", 2);
				return;
			}
			//--------选中图纸--------
			InterfaceAIFComponent target = app.getTargetComponent();
			if(target==null){
				MessageBox.post("请选择图纸版本", "", 2);
				return;
			}
			// The per-group entry of the CHINT_ORG_TechnologyClassification preference must exist;
			// its code mark is read next.
			CreateProcBean bean=CreateProcController.getProcPres(session, "CHINT_ORG_TechnologyClassification", groupName);
			if(bean==null){
				System.out.println("groupID:"+groupName);
				MessageBox.post("未找到["+groupName+"]配置,请检查首选项<CHINT_ORG_TechnologyClassification>", "",2);
				return;
			}else {
				if(bean.getType()!=null){
					if(!bean.getType().equals("DB")){
						System.out.println("原材料来库:"+bean.getCodeReark()+"bean.getType()"+bean.getType());
					}
				}
			}
			if(!bean.getCodeReark().equals("")){
				codeMark=bean.getCodeReark();
			}
			//check类型
			if(target.getType().equals("ZT2_Design3DRevision")){
				degignRev=(TCComponentItemRevision) target;
			}else if(target.getType().equals("Part Revision")){
				degignRev=(TCComponentItemRevision) target;
			}else{
				MessageBox.post("请选择图纸/物料版本", "", 2);
				return;
			}
			//读取SAP已传状态的真实值
			getSapState();
			//创建BOM传送日志
			txtName=format2.format(new Date())+getUserName(session);
			// The returned path is the target of every later writeTXT call and of the dataset
			// created at the end.
			txtPath=TXTUtil.createTxt(txtName);
			System.out.println("图纸是否发布:"+KUtil.isTCM(degignRev));
			comp=new MyProgressBarCompent("", "开始读取BOM信息");
			//通过工厂编号关系查找图纸
			TCComponent itemKeyLov=degignRev.getRelatedComponent("ZT2_FactoryNumber");
			// Without a factory-number object the whole run is handed to SAPBYOperation; no BOM
			// window is open yet, so the finally block only resets the bypass.
			if(itemKeyLov==null){
				comp.setVisible(false);
				//无工厂编号时转用SAPBYOperation
				new SAPBYOperation(app).executeOperation();
				return;
			}else{
				// The first design revision referencing the factory-number object through
				// ZT2_FactoryNumber replaces the selection, so a selected part revision is swapped
				// for its drawing; with no match the selection stays.
				AIFComponentContext[] rels=itemKeyLov.whereReferencedByTypeRelation(new String[]{"ZT2_Design3DRevision"}, new String[]{"ZT2_FactoryNumber"});
				if(rels.length>0){
					degignRev=(TCComponentItemRevision) rels[0].getComponent();
				}
				System.out.println("degignRev:"+degignRev);
				degignRev.refresh();
				//获取BOM
				TCComponentBOMWindowType bomWinType= (TCComponentBOMWindowType) session.getTypeComponent("BOMWindow");
				// The window is built on the resolved design revision, and its top line drives
				// both part lookup and recursion.
				win=bomWinType.create(null);
				win.setWindowTopLine(degignRev.getItem(),degignRev,null,null);
				TCComponentBOMLine topLine= win.getTopBOMLine();
				// Collects process revisions keyed for later release; createProcessSAP receives it
				// with the ids the process-route service returns.
				Map<String, TCComponent> gy_meops=new HashMap<>(32);
				List<TCComponentMEProcessRevision> needTCM_meops=new ArrayList<>();
				List<String> bomIsExist=new ArrayList<>();
				icsId=SAPUtil.getIcsId(codeMark, "材料标记", session);
				//判断版本的bom是否存在物料
				StringBuffer buff=new StringBuffer();
				// Finds the material part for the top line; buff collects messages and is passed
				// on to recurZYGGSAP.
				TCComponentItemRevision partRev=SAPUtil.getSAPPart(topLine, session, groupName,buff);
				//准备工艺
				AIFComponentContext[] meops=null;
				// Only the first process revision targeting the design revision is read, and only
				// when a material part was found.
				meops=degignRev.whereReferencedByTypeRelation(new String[]{"MEProcessRevision"}, new String[]{"IMAN_METarget"});
				if(partRev!=null){
					if(meops.length>0){
						SAPUtil.readBopInfo1((TCComponentMEProcessRevision) meops[0].getComponent(), partRev, session, now, txtPath, proclist, groupName,gy_meops,needTCM_meops,false);
					}
				}
				SAPUtil.recurZYGGSAP(topLine, degignRev, partRev, gy_meops, needTCM_meops, session, groupName, now, txtPath, list, proclist,bomIsExist,codeMark,icsId,zy_materials,partMess,buff,material_revs,isZT);
				// Runs before the size check below, so the last header counted is a real one.
				SAPUtil.removeNull(list);
				if(target.getType().equals("Part Revision")){
					// The summary scheme is read from the original selection, not from the
					// resolved design revision.
					if(target.getProperty("zt2_BOMScheme").equals("汇总")){
						int quantity=POIUtil.getIntValue(target.getProperty("zt2_Quantity"));
						quantity=quantity==0?1:quantity;
						int size=list.size();
						// Under the summary BOM scheme the quantity is set on the last header that
						// recurZYGGSAP added, and a zero quantity is sent as 1. If the list is
						// empty, no quantity is set.
						if(size>0){
							list.get(size-1).getHEAD().setBMENG(quantity+"");
						}
					}
				}
				// On material problems both request lists are logged and the log is attached, but
				// zt2_SapState is left untouched.
				if(partMess.toString().length()>0){
					TXTUtil.writeTXT(txtPath, "----------------BOM异常--------------");
					TXTUtil.writeTXT(txtPath, partMess.toString());
					TXTUtil.writeTXT(txtPath, "----------BOM信息-----------");
					for(DT_BOM_PLM_REQLIST bom:list){
						System.out.println(bom);
						TXTUtil.writeTXT(txtPath, bom);
					}
					TXTUtil.writeTXT(txtPath, "----------工艺信息-----------");
					for(DT_PROCESSROUTE_S4_REQLIST procReq:proclist){
						TXTUtil.writeTXT(txtPath, procReq.toString());
					}
					TXTUtil.writeTXT(txtPath, ">---------打印-----<");
					TCComponentDataset dataset=TXTUtil.createDataset(txtPath, txtName, session);
					System.out.println("日志所挂对象:"+degignRev);
					// Bypass is switched on only to attach the dataset; the finally block switches
					// it off on every exit path.
					KUtil.setByPass(true);
					TXTUtil.addTxttoTarget(degignRev, dataset);
					comp.setVisible(false);
					new SAPMessageUtil("", "BOM物料异常:\n"+partMess.toString());
					return;
				}
				//调用services开始传递
				StringBuffer errMessage=new StringBuffer();
				comp.setShowLabel("通用BOM、工艺信息传递中......");
				// Stays null when the BOM list is empty or the send fails, and then no part design
				// gets the transmitted state.
				List<String> matnrs=null;
				//通用BOM
				if(list.size()>0){
					try {
						SI_BOM_PLM_OUT_SYNService service = new SI_BOM_PLM_OUT_SYNServiceLocator();
						// 创建代理
						SI_BOM_PLM_OUT_SYN stub = service.getHTTP_Port();
						// 创建requestHead
						String REQ_TRACE_ID = "123456";
						// 创建baseRequestInfo
						DT_BOM_PLM_REQBASEINFO baseInfo = new DT_BOM_PLM_REQBASEINFO(REQ_TRACE_ID);
						// 创建request
						DT_BOM_PLM_REQLIST[] request = new DT_BOM_PLM_REQLIST[list.size()];
						for(int i=0;i<list.size();i++)
						{
							request[i]=list.get(i);
						}
						// 调用方法获得执行结果
						TXTUtil.writeTXT(txtPath, "BOM数据传递开始");
						System.out.println("request:");
						for(DT_BOM_PLM_REQLIST req:request){
							System.out.println(req);
							TXTUtil.writeTXT(txtPath, req);
						}
						DT_BOM_PLM_REQ dt_req=new DT_BOM_PLM_REQ(baseInfo,request);
						DT_BOM_PLM_RSP resp = stub.SI_BOM_PLM_OUT_SYN(dt_req);
						System.out.println("执行结束4");
						TXTUtil.writeTXT(txtPath, "BOM数据传递结束");
						// printResp writes the response to the log and returns the material ids
						// later looked up in material_revs.
						matnrs=SAPUtil.printResp(resp, txtPath);
					} catch (Exception e) {
						errMessage.append("BOM传递异常:"+e.getMessage()+"\n");
						TXTUtil.writeTXT(txtPath, "发送BOM时发生异常："+e.getMessage());
						e.printStackTrace();
					}
				}
				TXTUtil.writeTXT(txtPath, "-------------BOM传递结束----------");
				//工艺
				TXTUtil.writeTXT(txtPath, "-------------工艺路线传递开始----------");
				if(proclist.size()>0){
					try {
						SI_PROCESSROUTE_PLM_OUT_SYNService service = new SI_PROCESSROUTE_PLM_OUT_SYNServiceLocator();
						// 创建代理
						SI_PROCESSROUTE_PLM_OUT_SYN stub = service.getHTTP_Port();
						// 创建requestHead
						String REQ_TRACE_ID = "123456";
						// 创建baseRequestInfo
						DT_PROCESSROUTE_S4_REQBASEINFO baseInfo = new DT_PROCESSROUTE_S4_REQBASEINFO(REQ_TRACE_ID);
						// 创建request
						DT_PROCESSROUTE_S4_REQLIST[] request = proclist.toArray(new DT_PROCESSROUTE_S4_REQLIST[0]);
						// 调用方法获得执行结果
						TXTUtil.writeTXT(txtPath, "工艺数据传递开始");
						for(DT_PROCESSROUTE_S4_REQLIST req:request){
							System.out.println(req);
							TXTUtil.writeTXT(txtPath, req.toString());
						}
						DT_PROCESSROUTE_S4_REQ dt_req=new DT_PROCESSROUTE_S4_REQ(baseInfo,request);
						DT_PROCESSROUTE_S4_RSP resp = stub.SI_PROCESSROUTE_PLM_OUT_SYN(dt_req);
						TXTUtil.writeTXT(txtPath, "工艺数据传递结束");
						SAPUtil.printResp(resp, txtPath);
						// The returned ids name the process routes to release; createProcessSAP
						// matches them against gy_meops.
						List<String> list_meop=SAPUtil.printResp(resp, txtPath);
						if(list_meop.size()>0){
							comp.setShowLabel("开始发布工艺路线");
							KUtil.createProcessSAP(session, list_meop, gy_meops, txtPath);
						}
					} catch (Exception e) {
						errMessage.append("工艺传递异常:"+e.getMessage()+"\n");
						TXTUtil.writeTXT(txtPath, "发送工艺时发生异常："+e.getMessage());
						e.printStackTrace();
					}
				}
				TXTUtil.writeTXT(txtPath, "-------------工艺路线传递结束----------");
				//创建数据集，挂载传递结果
				TCComponentDataset dataset=TXTUtil.createDataset(txtPath, txtName, session);
				System.out.println("日志所挂对象:"+degignRev);
				KUtil.setByPass(true);
				TXTUtil.addTxttoTarget(degignRev, dataset);
				comp.setVisible(false);
				// Any send failure leaves every zt2_SapState unchanged.
				if(errMessage.length()>0){
					TXTUtil.writeTXT(txtPath, "传递异常，不允许修改");
					new SAPMessageUtil("", "传递异常:\n"+errMessage.toString());
					return;
				}else{
					degignRev.setProperty("zt2_SapState", sapState);
					if(matnrs!=null){
						for(String id:matnrs){
							// Returned ids with no collected revision, or revisions without a part
							// design, are skipped.
							TCComponentItemRevision rev=material_revs.get(id);
							if(rev!=null){
								TCComponent part_design=KUtil.getSAPPartDesign(rev);
								if(part_design!=null){
									TXTUtil.writeTXT(txtPath, "修改图纸"+part_design+"状态");
									part_design.setProperty("zt2_SapState", sapState);
								}
							}
						}
					}
				}
				MessageBox.post("传递结束", "", 2);
			}
		} catch (Exception e) {
			// comp is still null if the failure came before the progress bar was created.
			if(comp!=null){
				comp.setVisible(false);
			}
			e.printStackTrace();
			MessageBox.post("执行异常:"+e.getMessage(), "", 2);
		}finally{
			KUtil.setByPass(false);
			// Cleanup runs only when the BOM window was opened, that is, on the factory-number
			// path.
			if(win!=null){
				System.out.println("SAPZYGGOperation2关闭BOM窗口："+win.getTopBOMLine());
				win.clearCache();
				win.fireChangeEvent();
				win.refresh();
				win.close();
				System.gc();
				for(int i=0;i<100;i++){
					Thread.sleep(0);
				}
				win=null;
			}
		}

	}


}
