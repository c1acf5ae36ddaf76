/*
 * Sends the BOM and process routes of a selected design or part revision to SAP through two SOAP
 * services, keeps a text log that is attached to the revision as a dataset, and then marks the
 * revision as transferred. executeOperation drives everything: it checks the login group, reads
 * the group's preference entry, and validates the selection. It then resolves the state value from
 * the LOV and lets SAPUtil walk the BOM, which fills the shared request lists and message buffers.
 * If validation messages were collected, it stops before sending. Otherwise it sends the BOM and
 * then the routes, attaches the log, and updates zt2_SapState only when neither send failed, and
 * the finally block turns bypass off on every exit path.
 */
package com.ixvedex.chint.sap2.sap_zykg;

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
 * The request lists, maps and message buffer are instance fields that SAPUtil fills during
 * executeOperation and that are never cleared here, so their contents belong to the runs made on
 * this instance.
 */
public class SAPZYKGGeneralOperation extends AbstractAIFOperation {
	private AbstractAIFApplication app;
	private TCSession session;
	private TCComponentItemRevision degignRev;
	/**
	 * Gives now its eight-digit year-month-day stamp, fixed once in the constructor and passed to
	 * SAPUtil for the BOM and route rows.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
	/**
	 * The time separators are full-width colons, so the log name built from this stamp plus the
	 * user name contains no ASCII colon.
	 */
	private SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd-HH：mm：ss");
	/**
	 * Holds the BOM rows built by recurZYGGSAP and cleaned by removeNull; the header row must be
	 * the last element for the quantity step below.
	 */
	private List<DT_BOM_PLM_REQLIST> list = new ArrayList<DT_BOM_PLM_REQLIST>();
	/**
	 * Holds the process route rows, filled by readBopInfo1 for the top part and by recurZYGGSAP
	 * for the children.
	 */
	private List<DT_PROCESSROUTE_S4_REQLIST> proclist = new ArrayList<DT_PROCESSROUTE_S4_REQLIST>();
	/**
	 * Collects validation problems found while walking the BOM; any content aborts the run before
	 * anything is sent.
	 */
	private StringBuffer partMess = new StringBuffer();
	private String now;
	private String txtPath;
	private String txtName;
	private String groupName = "";
	/**
	 * The default is replaced by the preference bean's value before the BOM walk uses it.
	 */
	private String codeMark = "ICM0801";
	/**
	 * Stays empty if the LOV is missing or has no entry displayed as "已传", and is then written as
	 * is to zt2_SapState.
	 */
	private String sapState = "";
	/**
	 * Passed by value as 0 to recurZYGGSAP; being an int, the callee cannot change this field.
	 */
	private int icsId = 0;
	private Map<String, TCComponentItemRevision> zy_materials = new HashMap<String, TCComponentItemRevision>();
	/**
	 * Maps material ids to their revisions so that ids returned by the BOM service can be traced
	 * back to their drawings.
	 */
	private Map<String, TCComponentItemRevision> material_revs = new HashMap<String, TCComponentItemRevision>();

	public SAPZYKGGeneralOperation(AbstractAIFApplication app) {
		this.app = app;
		this.session = (TCSession) app.getSession();
		this.now = format.format(new Date());
	}

	/**
	 * 获取Lov中SAP状态赋值,取真实值
	 * @throws TCException 
	 */
	public void getSapState() throws TCException{
		// Scans every real value of zt2_SapState and keeps the one whose display value is "已传"; if
		// several match, the last one wins.
		TCComponentListOfValues unitLov = KUtil.getLov(session, "zt2_SapState");
		if(unitLov != null){
			ListOfValuesInfo listOfValues = unitLov.getListOfValues();
			String[] realval = listOfValues.getStringListOfValues();
			for (int i = 0; i < realval.length; i++) {
				String disval = listOfValues.getDisplayableValue(realval[i]);
				System.out.println("显示值:"+disval+";真实值:"+realval[i]);
				if(disval.equals("已传")){
					this.sapState = realval[i];
				}
			}
		}
	}
	
	/**
	 * 获取当前用户
	 * @param session
	 * @return
	 * @throws TCException
	 */
	public String getUserName(TCSession session) throws TCException {
		// The result of getUserName on the session is discarded; the returned name is the display
		// value of the user's user_name property.
		TCComponentUser user = session.getUser();
		session.getUserName();
		return user.getTCProperty("user_name").getDisplayValue();

	}

	@Override
	public void executeOperation() throws Exception {
		MyProgressBarCompent comp = null;
		try {
			// 根据登录组获取技术分类
			groupName = SAPUtil.getGroupID(session);
			// The dba group is rejected before any preference lookup or BOM reading happens.
			if (groupName.equalsIgnoreCase("dba")) {
				MessageBox.post("当前登录组[" + groupName + "]不可使用该功能", "", 2);
				return;
			}
			// The preference entry is keyed by the login group; its code mark is what the BOM walk
			// uses.
			CreateProcBean bean = CreateProcController.getProcPres(session, "CHINT_ORG_TechnologyClassification",
					groupName);
			if (bean == null) {
				System.out.println("groupID:" + groupName);
				MessageBox.post("未找到[" + groupName + "]配置,请检查首选项<CHINT_ORG_TechnologyClassification>", "", 2);
				return;
			}

			System.out.println("原材来库:" + bean.getCodeReark());
			codeMark = bean.getCodeReark();

			InterfaceAIFComponent target = app.getTargetComponent();
			if (target == null) {
				MessageBox.post("请选择图纸/物料版本", "", 2);
				return;
			}
			// Only these two revision types are accepted; any other selection ends the run with a
			// prompt.
			if (target.getType().equals("ZT2_Design3DRevision")) {
				degignRev = (TCComponentItemRevision) target;
			} else if (target.getType().equals("Part Revision")) {
				degignRev = (TCComponentItemRevision) target;
			} else {
				MessageBox.post("请选择图纸/物料版本", "", 2);
				return;
			}
			
			getSapState();//获取状态
			
			// Names the log after the timestamp and user; createTxt returns the path that every
			// later writeTXT call appends to.
			txtName = format2.format(new Date()) + getUserName(session);
			txtPath = TXTUtil.createTxt(txtName);
			System.out.println("图纸是否发布:" + KUtil.isTCM(degignRev));

			comp = new MyProgressBarCompent("", "开始读取BOM信息");
			degignRev = (TCComponentItemRevision) target;
			// Reloads the revision so the BOM window below is built from its current stored state.
			degignRev.refresh();
			TCComponentBOMLine topLine = SAPUtil.getNewBOMLine(degignRev, session);
			// 工艺相关集合
			Map<String, TCComponent> gy_meops = new HashMap<String, TCComponent>(32);// 用于创建工艺路线相关信息
			List<TCComponentMEProcessRevision> needTCM_meops = new ArrayList<TCComponentMEProcessRevision>();// 用于分析工艺基础信息，生成IDOC，待传集合
			List<String> bomIsExist = new ArrayList<String>();// 存储BOM中是否存在零件号集合，方便下次校验
			StringBuffer buff = new StringBuffer();// 存储错误信息
			// 4、递归子零件分线输出-------------------------------------------------
			// 获取顶层物料
			TCComponentItemRevision partRev = SAPUtil.getSAPPart(topLine, session, groupName, buff);
			AIFComponentContext[] meops = null;
			// Finds processes that target this revision through IMAN_METarget; only the first
			// match is read below.
			meops = degignRev.whereReferencedByTypeRelation(new String[] { "MEProcessRevision" },
					new String[] { "IMAN_METarget" });
			// Route data for the top part is read only when a SAP part was resolved and at least
			// one process references the revision.
			if (partRev != null && meops.length > 0) {
				SAPUtil.readBopInfo1((TCComponentMEProcessRevision) meops[0].getComponent(), partRev, session, now,
						txtPath, proclist, groupName, gy_meops, needTCM_meops, false);
			}
			SAPUtil.recurZYGGSAP(topLine, degignRev, partRev, gy_meops, needTCM_meops, session, groupName, now, txtPath,
					list, proclist, bomIsExist, codeMark, icsId, zy_materials, partMess, buff, material_revs, false);

			// 移除List中不符合要求的行项目
			SAPUtil.removeNull(list);
			
			// 选中Part Revision且BOM方案为汇总时，设置表头数量
			if (list.size() > 0 && target.getType().equals("Part Revision")
					&& target.getProperty("zt2_BOMScheme").equals("汇总")) {
				// 表头子项数量
				int quantity = POIUtil.getIntValue(target.getProperty("zt2_Quantity"));
				// A parsed quantity of 0 becomes 1, so the header's BMENG is "1" in that case,
				// while a quantity of 5 gives "5".
				quantity = quantity == 0 ? 1 : quantity;
				int size = list.size();
				// 排在最后的是表头
				list.get(size - 1).getHEAD().setBMENG(quantity + "");
			}

			// 如果在校验BOM和工艺路线过程中出现异常，则终止本次程序
			if (partMess.toString().length() > 0) {
				// The log is written and attached even on this early exit, so the messages stay
				// with the revision.
				TXTUtil.writeTXT(txtPath, partMess.toString());
				TCComponentDataset dataset = TXTUtil.createDataset(txtPath, txtName, session);
				System.out.println("日志所挂对象:" + degignRev);
				// Bypass is switched on so the dataset can be attached; the finally block switches
				// it off again.
				KUtil.setByPass(true);
				TXTUtil.addTxttoTarget(degignRev, dataset);
				comp.setVisible(false);
				new SAPMessageUtil("","BOM物料异常:\n" + partMess.toString());
				return;
			}

			StringBuffer errMessage = new StringBuffer();
			comp.setShowLabel("通用BOM、工艺信息传递中......");
			// 5、发送信息----------------------------------------------------------
			// 5.1BOM发布
			List<String> matnrs = null;
			// With no BOM rows the service is not called and matnrs stays null, so no drawing
			// state is changed later.
			if (list.size() > 0) {
				try {
					SI_BOM_PLM_OUT_SYNService service = new SI_BOM_PLM_OUT_SYNServiceLocator();
					SI_BOM_PLM_OUT_SYN stub = service.getHTTP_Port();
					String REQ_TRACE_ID = "123456";// 请求标识
					DT_BOM_PLM_REQBASEINFO baseInfo = new DT_BOM_PLM_REQBASEINFO(REQ_TRACE_ID);
					DT_BOM_PLM_REQLIST[] request = list.toArray(new DT_BOM_PLM_REQLIST[list.size()]);
					TXTUtil.writeTXT(txtPath, "BOM数据传递开始");
					System.out.println("request:");
					for (int i = 0; i < request.length; i++) {
						System.out.println(request[i]);
						TXTUtil.writeTXT(txtPath, request[i]);
					}
					DT_BOM_PLM_REQ req = new DT_BOM_PLM_REQ(baseInfo, request);
					DT_BOM_PLM_RSP resp = stub.SI_BOM_PLM_OUT_SYN(req);
					System.out.println("执行结束4");
					TXTUtil.writeTXT(txtPath, "BOM数据传递结束");
					// printResp logs the response and returns material ids, which later select the
					// drawings whose state is updated.
					matnrs = SAPUtil.printResp(resp, txtPath);
				} catch (Exception e) {
					// A BOM failure is only recorded, so the route transfer below still runs.
					errMessage.append("BOM传递异常:" + e.getMessage() + "\n");
					TXTUtil.writeTXT(txtPath, "发送BOM时发生异常：" + e.getMessage());
					e.printStackTrace();
				}
			}
			TXTUtil.writeTXT(txtPath, "-------------BOM传递结束----------");

			// 5.2工艺路线传递
			TXTUtil.writeTXT(txtPath, "-------------工艺路线传递开始----------");
			if (proclist.size() > 0) {
				try {
					SI_PROCESSROUTE_PLM_OUT_SYNService service = new SI_PROCESSROUTE_PLM_OUT_SYNServiceLocator();
					SI_PROCESSROUTE_PLM_OUT_SYN stub = service.getHTTP_Port();
					// 请求标识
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
					// The ids returned here are looked up in gy_meops to start the SAP processes
					// for those routes.
					List<String> list_meop = SAPUtil.printResp(resp, txtPath);

					// 获得返回信息中的MEOP,并发布
					if (list_meop.size() > 0) {
						comp.setShowLabel("开始发布工艺路线");
						KUtil.createProcessSAP(session, list_meop, gy_meops, txtPath);
					}

				} catch (Exception e) {
					errMessage.append("工艺传递异常:" + e.getMessage() + "\n");
					TXTUtil.writeTXT(txtPath, "发送工艺时发生异常：" + e.getMessage());
					e.printStackTrace();
				}
			}
			TXTUtil.writeTXT(txtPath, "-------------工艺路线传递结束----------");
			// 6、日志挂载-----------------------------------------------------------
			TCComponentDataset dataset = TXTUtil.createDataset(txtPath, txtName, session);
			System.out.println("日志所挂对象:" + degignRev);
			KUtil.setByPass(true);
			TXTUtil.addTxttoTarget(degignRev, dataset);
			comp.setVisible(false);

			// 判断是否传递过程中出现异常
			if (errMessage.length() > 0) {
				TXTUtil.writeTXT(txtPath, "传递异常，不允许修改");
				new SAPMessageUtil("","传递异常:\n"+errMessage.toString());
				return;
			}
			
			// 7、更新SAP状态---------------------------------------------------------
			// SAP状态
			degignRev.lock();
			degignRev.setProperty("zt2_SapState", sapState);
			degignRev.save();
			degignRev.unlock();

			if (matnrs != null) {
				for (String id : matnrs) {
					// Only returned ids that the BOM walk recorded in material_revs can be traced
					// to a drawing.
					if (material_revs.containsKey(id)) {
						TCComponent part_design = KUtil.getSAPPartDesign(material_revs.get(id));
						if (part_design != null) {
							TXTUtil.writeTXT(txtPath, "修改图纸" + part_design + "状态");
							// 修改图纸中SAP状态
							part_design.setProperty("zt2_SapState", sapState);
						}
					}

				}
			}

			MessageBox.post("传递结束", "", 2);
		} catch (Exception e) {
			// Errors from any step end here: the progress bar is hidden and the user is told.
			if (comp != null) {
				comp.setVisible(false);
			}
			e.printStackTrace();
			MessageBox.post("传递异常:" + e.getMessage(), "", 2);
		} finally {
			// 关闭旁路
			KUtil.setByPass(false);
		}
	}
}
