/*
 * Sends the BOM and process routes of each selected revision to two outbound SOAP services and
 * marks what was sent. executeOperation checks the login group and its TechnologyClassification
 * preference. For each selected part it then opens a BOM window and has SAPUtil fill the BOM list,
 * route list, message buffer and material map. It writes a text log and attaches it to the
 * revision as a dataset. Any early return ends the whole run, so later parts are not sent. Bypass
 * is switched off in the finally block on every exit.
 */
package com.ixvedex.chint.sap2.sap_zy;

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
 * Operation that sends the BOM and process routes of each selected design or part revision outward
 * and marks the revision as transferred. The BOM and route lists are emptied for each selected part;
 * the message buffer and maps are fields, so their entries stay while the next part is handled.
 */
public class SAPPartZYOp2 extends AbstractAIFOperation {
	private TCSession session;	// TC会话
	private TCComponentItemRevision degignRev;	// 图纸/物料版本
	/**
	 * Day stamp taken once in the constructor and handed to SAPUtil as now, so every part in one
	 * run shares it.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
	/**
	 * Timestamp prefix of the log file name; executeOperation appends the user name.
	 */
	private SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd-HH：mm：ss");
	private List<DT_BOM_PLM_REQLIST> list = new ArrayList<>();
	private List<DT_PROCESSROUTE_S4_REQLIST> proclist = new ArrayList<>();
	/**
	 * Collects BOM errors reported by recurZYGGSAP; if it is non-empty after collection, the part
	 * is logged but not sent.
	 */
	private StringBuffer partMess = new StringBuffer();	// 异常消息
	private String now;	// 当前时间
	private String txtPath;	// 日志文件生成路径
	private String txtName;	// 日志文件名称
	private String groupName = "";
	/**
	 * Material-mark code used to look up icsId; replaced by the preference entry's code remark
	 * when that is not empty.
	 */
	private String codeMark = "ICM0801";
	/**
	 * Real value of the zt2_SapState LOV entry shown as 已传; stays empty if the LOV or the entry is
	 * missing, and is then written as is.
	 */
	private String sapState = "";
	private int icsId = 0;
	private Map<String, TCComponentItemRevision> zy_materials = new HashMap<>();
	/**
	 * Filled during BOM recursion and keyed by material number, so material numbers returned by
	 * the BOM call can be traced back to their revisions.
	 */
	private Map<String, TCComponentItemRevision> material_revs = new HashMap<>();
	/**
	 * Passed unchanged to recurZYGGSAP; nothing in this class sets it.
	 */
	private boolean isZT = false;
	private List<PartBean> selectedParts;
	
	public SAPPartZYOp2(AbstractAIFApplication app, List<PartBean> selectedParts) {
		this.session = (TCSession) app.getSession();
		this.now = format.format(new Date());
		this.selectedParts = selectedParts;
	}
	
	/**
	 * When true, the first-level SAP part is not looked up, so partRev stays null, the first route
	 * is not read and the closing message is not shown.
	 */
	private boolean drqcd = false;
	public SAPPartZYOp2(AbstractAIFApplication app, List<PartBean> selectedParts,boolean drqcd) {
		this.session = (TCSession) app.getSession();
		this.now = format.format(new Date());
		this.selectedParts = selectedParts;
		this.drqcd = true;
	}
	
	// 获取SAP状态
	public void getSapState() throws TCException{
		TCComponentListOfValues unitLov = KUtil.getLov(session, "zt2_SapState");
		int i=0;
		if(unitLov!=null) {
			ListOfValuesInfo listOfValues = unitLov.getListOfValues();
			String[] realval = listOfValues.getStringListOfValues();
			for(i=0;i<realval.length;i++)
			{
				String disval = listOfValues.getDisplayableValue(realval[i]);
				System.out.println("显示值:"+disval+";真实值:"+realval[i]);
				if(disval.equals("已传")) {
					sapState = realval[i];
				}
			}
		}
	}
	
	// 获取user_name
	public String getUserName(TCSession session) throws TCException {
		TCComponentUser user = session.getUser();
		session.getUserName();
		return user.getTCProperty("user_name").getDisplayValue();
	}
	
	@Override
	public void executeOperation() throws Exception {
		MyProgressBarCompent comp = null;
		try {
			groupName = SAPUtil.getGroupID(session);
			// An empty group or the dba group stops the run before any part is read.
			if(KUtil.isEmpty(groupName) || groupName.equalsIgnoreCase("dba")) {
				MessageBox.post("当前登录组[" + groupName + "]不可使用该功能", "", 2);
				return;
			}
			// The group's preference entry is required: without it nothing is sent, and it
			// supplies codeMark.
			CreateProcBean bean = CreateProcController.getProcPres(session, "CHINT_ORG_TechnologyClassification", groupName);
			if(bean == null) {
				System.out.println("groupID:" + groupName);
				MessageBox.post("未找到[" + groupName + "]配置,请检查首选项<CHINT_ORG_TechnologyClassification>", "", 2);
				return;
			}
			if(!bean.getType().equals("DB")) {
				System.out.println("原材来库:" + bean.getCodeReark() + "bean.getType()" + bean.getType());
			}
			if(!bean.getCodeReark().equals("")) {
				codeMark = bean.getCodeReark();
			}
			for(int tt=0;tt<selectedParts.size();tt++) {
				TCComponentItemRevision target = selectedParts.get(tt).getPart();
				// Only 3D design revisions and part revisions are accepted; any other type stops
				// the whole run, including parts not yet handled.
				if(target.getType().equals("ZT2_Design3DRevision")) {
					degignRev = target;
				} else if(target.getType().equals("Part Revision")) {
					degignRev = target;
				} else {
					MessageBox.post("请选择图纸/物料版本", "", 2);
					return;
				}
				
				// Both lists are emptied so the previous part's entries are not sent again;
				// partMess and the maps are not cleared.
				list.clear();
				proclist.clear();
				getSapState();
				txtName = format2.format(new Date())+getUserName(session);
				txtPath = TXTUtil.createTxt(txtName);
				System.out.println("图纸是否发布:"+KUtil.isTCM(degignRev));
				// 获取通用BOM
				comp = new MyProgressBarCompent("","开始读取BOM信息");
				// If the revision has a ZT2_FactoryNumber relation, the BOM is built from the
				// first design revision that references the same object through that relation.
				// That revision also receives the log and the state.
				TCComponent relatedComponent = degignRev.getRelatedComponent("ZT2_FactoryNumber");
				if(relatedComponent != null) {
					AIFComponentContext[] whereReferencedByTypeRelation = relatedComponent.whereReferencedByTypeRelation(new String[] {"ZT2_Design3DRevision"}, new String[] {"ZT2_FactoryNumber"});
					if(whereReferencedByTypeRelation.length > 0) {
						degignRev = (TCComponentItemRevision) whereReferencedByTypeRelation[0].getComponent();
					}
				}
				degignRev.refresh();
				TCComponentItemRevision partRev = null;
				TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType) session.getTypeComponent("BOMWindow");
				TCComponentBOMWindow win = bomWinType.create(null);
				win.setWindowTopLine(degignRev.getItem(), degignRev, null, null);
				TCComponentBOMLine topLine = win.getTopBOMLine();
				// Route operations gathered during reading; createProcessSAP later uses them for
				// the route ids that the response confirms.
				Map<String, TCComponent> gy_meops = new HashMap<>(32);//存储属于工艺路线的工序
				List<TCComponentMEProcessRevision> needTCM_meops = new ArrayList<>();
				List<String> bomIsExist = new ArrayList<>();
				// 获取生产用物料标记代码
				icsId = SAPUtil.getIcsId(codeMark, "材料标记", session);
				StringBuffer buff = new StringBuffer();
				if(!drqcd) partRev = SAPUtil.getSAPPart(topLine, session, groupName,buff);	// 获取第一层物料信息
				AIFComponentContext[] meops = null;
				meops = degignRev.whereReferencedByTypeRelation(new String[] {"MEProcessRevision"}, new String[] {"IMAN_METarget"});
				// 获取第二层物料工艺、BOM信息
				// 循环bom
				if(partRev != null) {
					// Only the first process revision that targets the design through
					// IMAN_METarget is read, and only when a first-level part was found.
					if(meops.length > 0) {
						SAPUtil.readBopInfo1((TCComponentMEProcessRevision)meops[0].getComponent(), partRev, session, now,txtPath, proclist,groupName, gy_meops, needTCM_meops,false);
					}
				}
				System.out.println("degignRev==.:"+degignRev+ "meops==>"+meops.length);
				// Walks the BOM and fills list, proclist, partMess, material_revs and zy_materials
				// in place; buff carries text from getSAPPart into the walk.
				SAPUtil.recurZYGGSAP(topLine, degignRev, partRev, gy_meops,needTCM_meops, session, groupName, now, txtPath, list, proclist, bomIsExist, codeMark, icsId, zy_materials, partMess, buff, material_revs, isZT);
				// The window is closed only after the recursion, because the walk reads lines from
				// topLine.
				win.close();// 关闭bom 窗口
				SAPUtil.removeNull(list);
				// For a summary ("汇总") scheme, the header quantity of the last BOM entry becomes
				// zt2_Quantity. Zero or unparsable text is treated as 1, for example "0" gives 1.
				// An empty list is left untouched.
				if(list.size() > 0 && target.getType().equals("Part Revision")) {
					if(target.getProperty("zt2_BOMScheme").equals("汇总")) {
						int quantity = POIUtil.getIntValue(target.getProperty("zt2_Quantity"));
						quantity = quantity==0?1:quantity;
						int size = list.size();
						list.get(size - 1).getHEAD().setBMENG(quantity+"");
					}
				}
				
				// BOM errors block both service calls: the lists are only logged, the log is
				// attached and the run returns without changing any state.
				if(partMess.toString().length() > 0) {
					TXTUtil.writeTXT(txtPath, "----------------BOM异常--------------");
					TXTUtil.writeTXT(txtPath, partMess.toString());
					TXTUtil.writeTXT(txtPath, "----------BOM信息-----------");
					for(DT_BOM_PLM_REQLIST l : list) {
						System.out.println(l);
						TXTUtil.writeTXT(txtPath, l);
					}
					TXTUtil.writeTXT(txtPath, "----------工艺信息-----------");
					for(DT_PROCESSROUTE_S4_REQLIST l : proclist) {
						TXTUtil.writeTXT(txtPath, l.toString());
					}
					TXTUtil.writeTXT(txtPath, ">---------打印-----<");
					TCComponentDataset dataset = TXTUtil.createDataset(txtPath, txtName, session);
					System.out.println("日志所挂对象:"+degignRev);
					// Bypass is enabled before attaching the dataset and is reset in the finally
					// block.
					KUtil.setByPass(true);
					TXTUtil.addTxttoTarget(degignRev, dataset);
					comp.setVisible(false);
					new SAPMessageUtil("", "BOM物料异常:\n" + partMess.toString());
					return;
				}
				StringBuffer errMessage = new StringBuffer();
				comp.setShowLabel("通用BOM、工艺信息传递中......");
				List<String> matnrs = null;
				// A failed BOM call is only recorded in errMessage, so the route call below is
				// still attempted.
				if(list.size() > 0) {
					try {
						SI_BOM_PLM_OUT_SYNService service = new SI_BOM_PLM_OUT_SYNServiceLocator();
						SI_BOM_PLM_OUT_SYN stub = service.getHTTP_Port();
						String REQ_TRACE_ID="123456";
						DT_BOM_PLM_REQBASEINFO baseInfo=new DT_BOM_PLM_REQBASEINFO(REQ_TRACE_ID);
						DT_BOM_PLM_REQLIST[] request = list.toArray(new DT_BOM_PLM_REQLIST[list.size()]);
						TXTUtil.writeTXT(txtPath, "BOM数据传递开始");
						System.out.println("request:");
						for(int i=0;i<request.length;i++) {
							System.out.println(request[i]);
							TXTUtil.writeTXT(txtPath, request[i]);
						}
						DT_BOM_PLM_REQ req=new DT_BOM_PLM_REQ(baseInfo, request);
						DT_BOM_PLM_RSP  resp = stub.SI_BOM_PLM_OUT_SYN(req);
						System.out.println("执行结束4");
						TXTUtil.writeTXT(txtPath, "BOM数据传递结束");
						// Material numbers from the BOM response; they stay null if the list was
						// empty or the call threw.
						matnrs = SAPUtil.printResp(resp, txtPath);
					} catch (Exception e) {
						errMessage.append("BOM传递异常:"+e.getMessage()+"\n");
						TXTUtil.writeTXT(txtPath, "发送BOM时发生异常："+e.getMessage());
						e.printStackTrace();
					}
				}
				
				TXTUtil.writeTXT(txtPath, "-------------BOM传递结束----------");
				TXTUtil.writeTXT(txtPath, "-------------工艺路线传递开始----------");
				if(proclist.size() > 0) {
					try {
						SI_PROCESSROUTE_PLM_OUT_SYNService service = new SI_PROCESSROUTE_PLM_OUT_SYNServiceLocator();
						SI_PROCESSROUTE_PLM_OUT_SYN stub = service.getHTTP_Port();
						String REQ_TRACE_ID = "123456";
						DT_PROCESSROUTE_S4_REQBASEINFO baseInfo = new DT_PROCESSROUTE_S4_REQBASEINFO(REQ_TRACE_ID);
						DT_PROCESSROUTE_S4_REQLIST[] request = proclist.toArray(new DT_PROCESSROUTE_S4_REQLIST[0]);
						TXTUtil.writeTXT(txtPath, "工艺数据传递开始");
						for (int i = 0; i < request.length; i++) {
							System.out.println(request[i]);
							TXTUtil.writeTXT(txtPath, request[i].toString());
						}
						DT_PROCESSROUTE_S4_REQ req = new DT_PROCESSROUTE_S4_REQ(baseInfo, request);
						DT_PROCESSROUTE_S4_RSP resp = stub.SI_PROCESSROUTE_PLM_OUT_SYN(req);
						TXTUtil.writeTXT(txtPath, "工艺数据传递结束");
						SAPUtil.printResp(resp, txtPath);
						List<String> list_meop = SAPUtil.printResp(resp, txtPath);
						// Route processes are created only for ids the response returns, with
						// operations matched through gy_meops.
						if (list_meop.size() > 0) {
							comp.setShowLabel("开始发布工艺路线");
							KUtil.createProcessSAP(session, list_meop, gy_meops, txtPath);
						}
					} catch (Exception e) {
						errMessage.append("工艺传递异常:"+e.getMessage()+"\n");
						TXTUtil.writeTXT(txtPath, "发送工艺时发生异常："+e.getMessage());
						e.printStackTrace();
					}
				}
				TXTUtil.writeTXT(txtPath, "-------------工艺路线传递开始----------");
				// The log is attached whether or not either call failed.
				TCComponentDataset dataset = TXTUtil.createDataset(txtPath, txtName, session);
				System.out.println("日志所挂对象:"+degignRev);
				KUtil.setByPass(true);
				TXTUtil.addTxttoTarget(degignRev, dataset);
				comp.setVisible(false);
				// Any call error ends the run here, before zt2_SapState is set on this or any
				// later part.
				if (errMessage.length() > 0) {
					TXTUtil.writeTXT(txtPath, "传递异常，不允许修改");
					new SAPMessageUtil("","传递异常:\n" + errMessage.toString());
					return;
				}
				degignRev.setProperty("zt2_SapState", sapState);
				// With no returned material numbers, only the top revision is marked. Ids missing
				// from material_revs, or revisions without a linked design, are skipped.
				if (matnrs != null) {
					for (String id : matnrs) {
						TCComponentItemRevision rev = material_revs.get(id);
						if (rev != null) {
							TCComponent part_design = KUtil.getSAPPartDesign(rev);
							if (part_design != null) {
								TXTUtil.writeTXT(txtPath, "修改图纸"+part_design+"状态");
								part_design.setProperty("zt2_SapState", sapState);
							}
	        			}
	        		}
	        	}
			}
			// The closing message appears only when every part went through and drqcd is off.
			if(!drqcd) MessageBox.post("传递结束", "", 2);
			
		} catch (Exception e) {
			// An exception hides the progress bar and is shown to the user.
			if(comp != null) comp.setVisible(false);
			e.printStackTrace();
			MessageBox.post("传递异常:" + e.getMessage(), "", 2);
		} finally {
			KUtil.setByPass(false);
		}
	}
}
