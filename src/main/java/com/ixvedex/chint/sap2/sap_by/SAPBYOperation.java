/*
 * Sends the selected released drawing revision's BOM and process routes to remote BOM and
 * process-route web services, then records the result on the revision. executeOperation checks the
 * user's group, the target type, a group-keyed preference and the release status. It then opens a
 * BOM window on the revision and has SAPUtil collect request entries into the list and proclist
 * fields. If any error text was gathered, the log is attached and the run stops. Otherwise the BOM
 * request and then the route request are sent, returned routes are released, and the state
 * property is set. readGXFlow, getSort, isMain and getGXInfo turn a process's operation graph into
 * route items.
 */
package com.ixvedex.chint.sap2.sap_by;

import com.ixvedex.chint.sap2.create_proc.CreateProcBean;
import com.ixvedex.chint.sap2.create_proc.CreateProcController;
import com.ixvedex.chint.sap2.sap_zy.SAPZYOperation;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.MyProgressBarCompent;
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
import com.teamcenter.rac.kernel.TCComponentBOPWindow;
import com.teamcenter.rac.kernel.TCComponentBOPWindowType;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentListOfValues;
import com.teamcenter.rac.kernel.TCComponentMEProcessRevision;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import plm.xi.com.chintelectric.DT_BOM_PLM_REQ;
import plm.xi.com.chintelectric.DT_BOM_PLM_REQBASEINFO;
import plm.xi.com.chintelectric.DT_BOM_PLM_REQLIST;
import plm.xi.com.chintelectric.DT_BOM_PLM_RSP;
import plm.xi.com.chintelectric.DT_PROCESSROUTE_S4_REQ;
import plm.xi.com.chintelectric.DT_PROCESSROUTE_S4_REQBASEINFO;
import plm.xi.com.chintelectric.DT_PROCESSROUTE_S4_REQLIST;
import plm.xi.com.chintelectric.DT_PROCESSROUTE_S4_REQLISTHEAD;
import plm.xi.com.chintelectric.DT_PROCESSROUTE_S4_REQLISTITEMSITEM;
import plm.xi.com.chintelectric.DT_PROCESSROUTE_S4_REQLISTITEMSITEMSUBITEMSSUBITEM;
import plm.xi.com.chintelectric.DT_PROCESSROUTE_S4_RSP;
import plm.xi.com.chintelectric.SI_BOM_PLM_OUT_SYN;
import plm.xi.com.chintelectric.SI_BOM_PLM_OUT_SYNService;
import plm.xi.com.chintelectric.SI_BOM_PLM_OUT_SYNServiceLocator;
import plm.xi.com.chintelectric.SI_PROCESSROUTE_PLM_OUT_SYN;
import plm.xi.com.chintelectric.SI_PROCESSROUTE_PLM_OUT_SYNService;
import plm.xi.com.chintelectric.SI_PROCESSROUTE_PLM_OUT_SYNServiceLocator;

/**
 * Holds per-run state: the request lists, the log file path and the material lookup maps are
 * instance fields, so each run needs a fresh instance or entries from earlier runs would be
 * resent.
 */
public class SAPBYOperation extends AbstractAIFOperation {
	public static boolean flag = false;
	TCSession session;
	AbstractAIFApplication app;
	private List<DT_BOM_PLM_REQLIST> list = new ArrayList<DT_BOM_PLM_REQLIST>(); //各个版本在bom行上挂的EBOM归总
	/**
	 * Process-route entries for the route request, filled by SAPUtil.readBopInfo1,
	 * SAPUtil.recurBYBJSAP and readBopInfo.
	 */
	private List<DT_PROCESSROUTE_S4_REQLIST> proclist = new ArrayList<DT_PROCESSROUTE_S4_REQLIST>();
	/**
	 * Today's date as yyyyMMdd, used as the valid-from date (DATUV) in route headers and items.
	 */
	String now;
	/**
	 * Path returned by TXTUtil.createTxt in the constructor; it stays empty if creating the log
	 * failed.
	 */
	private String txtPath = "";
	private String txtName = "";
	public String sapState = "";
	public Map<String, TCComponentItemRevision> by_materials = new HashMap<String, TCComponentItemRevision>(50);
	/**
	 * Stays -1 until executeOperation looks it up from the material code configured for the group.
	 */
	private int icsId = -1;
	private String groupName = "";
	/**
	 * getMessageUsers appends each non-empty preference value directly, with no separator between
	 * them.
	 */
	StringBuffer userID = new StringBuffer();
	/**
	 * Passed to recurBYBJSAP, then looked up by each id returned from the BOM response to find the
	 * revisions whose design gets the new state.
	 */
	private Map<String, TCComponentItemRevision> material_revs = new HashMap<String, TCComponentItemRevision>();

	/**
	 * Builds the log name from a timestamp plus the user's display name and creates the log file;
	 * failures are only printed, so txtName and txtPath can remain empty.
	 */
	public SAPBYOperation(AbstractAIFApplication app) {
		this.session = (TCSession) app.getSession();
		this.app = app;
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		now = format.format(new Date());
		session = (TCSession) app.getSession();
		// The full-width colons are not pattern letters, so SimpleDateFormat copies them into the
		// name literally.
		SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd-HH：mm：ss");
		try {
			this.txtName = format2.format(new Date()) + this.getUserName(session);
			this.txtPath = TXTUtil.createTxt(this.txtName);
		} catch (TCException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Reads the notify-list preference and concatenates its non-empty values into userID.
	 */
	private void getMessageUsers() {
		TCPreferenceService preService = this.session.getPreferenceService();
		String[] notifies = preService.getStringValues("CHINT_M005_Notify");
		for (String no : notifies) {
			if (!KUtil.isEmpty(no))
				this.userID.append(no);
		}
	}

	/**
	 * 获取SAP同步这个属性的值
	 */
	public void getSapState() throws TCException {
		// Finds the real LOV value whose display value equals the fixed label; if several match,
		// the last one wins, and if the LOV is not found sapState keeps its previous value.
		TCComponentListOfValues unitLov = KUtil.getLov(this.session, "zt2_SapState");
		if (unitLov != null) {
			ListOfValuesInfo listOfValues = unitLov.getListOfValues();
			String[] realval = listOfValues.getStringListOfValues();
			for (int i = 0; i < realval.length; i++) {
				String disval = listOfValues.getDisplayableValue(realval[i]);
				System.out.println("显示值:" + disval + ";真实值:" + realval[i]);
				if (disval.equals("已传"))
					this.sapState = realval[i];
			}
		}
	}

	/**
	 * Each failed precondition posts a warning and returns before any window is opened, so nothing
	 * is sent and no log is attached.
	 */
	public void executeOperation() throws Exception {
		System.out.println("execute");
		InterfaceAIFComponent target = this.app.getTargetComponent();
		this.groupName = SAPUtil.getGroupID(this.session);
		// The dba group, or no group at all, is rejected because every later step is keyed by the
		// group id.
		if (KUtil.isEmpty(this.groupName) || this.groupName.equalsIgnoreCase("dba")) {
			MessageBox.post("当前组不可使用该功能", "警告", 2);
			return;
		}
		if (target == null || !(target instanceof TCComponentItemRevision)) {
			MessageBox.post("请选择图纸版本", "警告", 2);
			return;
		}
		String groupID = SAPUtil.getGroupID(this.session);
		String materialCode = "";
		// The preference entry for this group supplies the material code that is resolved to icsId
		// further down.
		CreateProcBean bean = CreateProcController.getProcPres(session, "CHINT_ORG_TechnologyClassification", groupID);
		if (bean == null) {
			System.out.println("groupID:" + groupID);
			MessageBox.post(
					"未找到[" + groupID + "]配置,请检查首选项<CHINT_ORG_TechnologyClassification>", "", 2);
			return;
		}
		System.out.println("原材来库:" + bean.getCodeReark());
		materialCode = bean.getCodeReark();
		// Only released revisions may be sent.
		if (!KUtil.isTCM((TCComponent) target)) {
			MessageBox.post("图纸未发布，不能执行传递操作", "警告", 2);
			return;
		}
		StringBuffer errMess = new StringBuffer();
		// The progress component is hidden on every exit path below, including the catch blocks.
		MyProgressBarCompent comp = new MyProgressBarCompent("", "部件BOM传递中");
		try {
			TCComponentItemRevision rev = (TCComponentItemRevision) target;
			// If the window cannot be created this returns null; the next line then throws, and
			// the outer catch reports it.
			TCComponentBOMLine bomline = getNewBOMLine(rev);
			System.out.println("bomline:" + bomline + " type:" + bomline.getType());

			icsId = SAPUtil.getIcsId(materialCode, "材料标记", session);

			Map<String, TCComponent> gy_meops = new HashMap<String, TCComponent>(32);
			List<TCComponentMEProcessRevision> needTCM_meops = new ArrayList<TCComponentMEProcessRevision>();
			List<String> bomIsExist = new ArrayList<String>();
			StringBuffer materials = new StringBuffer();
			StringBuffer buff = new StringBuffer();
			TCComponentItemRevision partRev = SAPUtil.getSAPPart(bomline, session, groupName, errMess);
			AIFComponentContext[] meops = null;
			// Processes that target this revision through IMAN_METarget; only the first one is
			// read, and only when a part revision was found.
			meops = rev.whereReferencedByTypeRelation(new String[] { "MEProcessRevision" },
					new String[] { "IMAN_METarget" });
			if (partRev != null && meops.length > 0) {
				SAPUtil.readBopInfo1((TCComponentMEProcessRevision) meops[0].getComponent(), partRev, this.session,
						this.now, this.txtPath, proclist, groupName, gy_meops, needTCM_meops, false);
			}
			// Walks the BOM and appends BOM entries, route entries, material maps and any error
			// text into the shared collections passed in.
			SAPUtil.recurBYBJSAP(bomline, rev, partRev, gy_meops, needTCM_meops, session, groupName, list, proclist,
					txtPath, now, bomIsExist, "ICM0802", icsId, by_materials, errMess, buff, this.material_revs);
			SAPUtil.removeNull(list);
			System.out.println("Error:" + errMess.toString());
			// Any collected error stops the run before either web service is called; the log with
			// both request lists is attached to the target instead.
			if (errMess.toString().length() > 0) {
				TXTUtil.writeTXT(this.txtPath, "----------------BOM异常--------------");
				TXTUtil.writeTXT(this.txtPath, errMess.toString());
				TXTUtil.writeTXT(this.txtPath, "----------BOM信息-----------");
				for (DT_BOM_PLM_REQLIST l : list) {
					System.out.println(l);
					TXTUtil.writeTXT(this.txtPath, l);
				}
				TXTUtil.writeTXT(this.txtPath, "----------工艺信息-----------");
				for (DT_PROCESSROUTE_S4_REQLIST l : proclist)
					TXTUtil.writeTXT(this.txtPath, l.toString());
				TXTUtil.writeTXT(this.txtPath, ">---------打印-----<");
				if (errMess.toString().length() > 0) {
					TCComponentDataset dataset = TXTUtil.createDataset(this.txtPath, this.txtName, this.session);
					System.out.println("日志所挂对象:" + target);
					TXTUtil.addTxttoTarget((TCComponent) target, dataset);
					comp.setVisible(false);
					new SAPMessageUtil("", "传递信息存在异常：\n" + errMess.toString() + "\n日志位置:" + this.txtPath);
					return;
				}
			}
			System.out.println("list size:" + list.size());
			List<String> matnrs = null;
			TXTUtil.writeTXT(this.txtPath, "----------BOM传递-----------");
			comp.setShowLabel("正在向SAP传递BOM、工艺信息......");
			// The BOM request is sent only if entries exist; matnrs stays null otherwise, so no
			// design state is changed later.
			if (list.size() > 0) {
				try {
					SI_BOM_PLM_OUT_SYNService service = new SI_BOM_PLM_OUT_SYNServiceLocator();
					SI_BOM_PLM_OUT_SYN stub = service.getHTTP_Port();

					// 请求级信息
					String REQ_TRACE_ID = "123456";
					DT_BOM_PLM_REQBASEINFO baseInfo = new DT_BOM_PLM_REQBASEINFO(REQ_TRACE_ID);
					DT_BOM_PLM_REQLIST request[] = list
							.toArray(new DT_BOM_PLM_REQLIST[list.size()]);

					TXTUtil.writeTXT(this.txtPath, "BOM数据传递开始");
					for (int i = 0; i < request.length; i++) {
						System.out.println(request[i]);
						TXTUtil.writeTXT(this.txtPath, request[i]);
					}
					DT_BOM_PLM_REQ req = new DT_BOM_PLM_REQ(baseInfo, request);
					DT_BOM_PLM_RSP resp = stub.SI_BOM_PLM_OUT_SYN(req);
					System.out.println("执行结束4");
					TXTUtil.writeTXT(this.txtPath, "BOM数据传递结束");
					// The returned ids are later used as keys into material_revs.
					matnrs = SAPUtil.printResp(resp, this.txtPath);
				} catch (Exception e) {
					errMess.append("发送BOM时发生异常：" + e.getMessage());
					TXTUtil.writeTXT(this.txtPath, "发送BOM时发生异常：" + e.getMessage());
					e.printStackTrace();
				}
			}

			TXTUtil.writeTXT(this.txtPath, "-------------开始传递工艺路线----------");
			System.out.println("----------------开始传递工艺路线----------------");
			// Route sending does not depend on the BOM call having succeeded.
			if (proclist.size() > 0) {
				try {
					SI_PROCESSROUTE_PLM_OUT_SYNService service = new SI_PROCESSROUTE_PLM_OUT_SYNServiceLocator();
					SI_PROCESSROUTE_PLM_OUT_SYN stub = service.getHTTP_Port();

					// 请求级信息
					String REQ_TRACE_ID = "123456";
					DT_PROCESSROUTE_S4_REQBASEINFO baseInfo = new DT_PROCESSROUTE_S4_REQBASEINFO(REQ_TRACE_ID);

					DT_PROCESSROUTE_S4_REQLIST request[] = proclist.toArray(new DT_PROCESSROUTE_S4_REQLIST[0]);
					System.out.println("request:");
					TXTUtil.writeTXT(this.txtPath, "工艺数据传递开始");
					for (int i = 0; i < request.length; i++) {
						System.out.println(request[i]);
						TXTUtil.writeTXT(this.txtPath, request[i].toString());
					}
					DT_PROCESSROUTE_S4_REQ req = new DT_PROCESSROUTE_S4_REQ(baseInfo, request);
					DT_PROCESSROUTE_S4_RSP resp = stub.SI_PROCESSROUTE_PLM_OUT_SYN(req);
					System.out.println("传递工艺路线执行结束");
					TXTUtil.writeTXT(this.txtPath, "工艺数据传递结束");
					List<String> list_meop = SAPUtil.printResp(resp, this.txtPath);
					// 发布已传递的工艺路线
					if (list_meop.size() > 0) {
						comp.setShowLabel("开始发布工艺路线");
						KUtil.createProcessSAP(this.session, list_meop, gy_meops, this.txtPath);
					}
				} catch (Exception e) {
					errMess.append("发送工艺时发生异常：" + e.getMessage());
					TXTUtil.writeTXT(this.txtPath, "发送工艺时发生异常：" + e.getMessage());
					e.printStackTrace();
				} // 工艺路线部分
			}
			// 写到文件
			TXTUtil.writeTXT(this.txtPath, ">---------传递结束-----<");
			// Any error from either send attaches the log and ends the run without touching
			// zt2_SapState.
			if (errMess.toString().length() > 0) {
				TCComponentDataset dataset = TXTUtil.createDataset(this.txtPath, this.txtName, this.session);
				System.out.println("日志所挂对象:" + target);
				TXTUtil.addTxttoTarget((TCComponent) target, dataset);
				comp.setVisible(false);
				new SAPMessageUtil("", "传递信息存在异常：\n" + errMess.toString() + "\n日志位置:" + this.txtPath);
				return;
			} else {
				// 设置SAP状态
				try {
					getSapState();
					System.out.println("开始设置SAP状态:" + this.sapState);
					// Bypass stays on only for the property writes; the finally block always turns
					// it off again.
					KUtil.setByPass(true);
					String item_id = rev.getProperty("item_id");
					// Item ids containing 2ZDB or 4ZDB keep their current state; the same test is
					// applied to each design below.
					if (item_id.indexOf("2ZDB") != -1 || item_id.indexOf("4ZDB") != -1) {
						System.out.println("是变压器通用件,不修改状态");
					} else {
						// The revision is locked before setting the property and unlocked only
						// after it is saved.
						rev.lock();
						rev.setProperty("zt2_SapState", this.sapState);
						rev.save();
						rev.unlock();
					}
					
					System.out.println("设置结束");

					if (matnrs != null) {
						for (String id : matnrs) {
							// Ids with no revision recorded in material_revs are skipped.
							TCComponentItemRevision itemRev = this.material_revs.get(id);
							if (itemRev != null) {
								TCComponent part_design = KUtil.getSAPPartDesign(itemRev);
								if (part_design != null) {
									item_id = part_design.getProperty("item_id");
									if (item_id.indexOf("2ZDB") != -1 || item_id.indexOf("4ZDB") != -1) {
										// 是变压器通用件
									} else {
										TXTUtil.writeTXT(this.txtPath,
												"修改图纸" + part_design + "状态");
										part_design.setProperty("zt2_SapState", this.sapState);
									}
								}
							}
						}
					}

					// On success the log is attached to the selected revision, just as in the
					// error paths.
					TCComponentDataset dataset = TXTUtil.createDataset(this.txtPath, this.txtName, this.session);
					System.out.println("日志所挂对象:" + target);
					TXTUtil.addTxttoTarget((TCComponent) target, dataset);
					MessageBox.post("传递结束", "", 2);
					comp.setVisible(false);
				} catch (Exception e) {
					comp.setVisible(false);
					e.printStackTrace();
					MessageBox.post("异常:" + e.getMessage(), "", 2);
				} finally {
					KUtil.setByPass(false);
				}
				return;
			}

		} catch (Exception e) {
			comp.setVisible(false);
			MessageBox.post("异常:" + e.getMessage(), "", 2);
			e.printStackTrace();
		}

	}

	/**
	 * Opens a new BOM window, locks it and sets the given revision as top line with null rule
	 * arguments; any TCException is printed and null is returned.
	 */
	public TCComponentBOMLine getNewBOMLine(TCComponentItemRevision itemR) {
		TCComponentBOMWindow win = null;
		try {
			TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType) this.session
					.getTypeComponent("BOMWindow");
			win = (TCComponentBOMWindow) bomWinType.create(null);
			win.lock();
			win.setWindowTopLine(itemR.getItem(), itemR, null, null);
			return win.getTopBOMLine();
		} catch (TCException e1) {
			e1.printStackTrace();
		}
		return null;
	}



	/**
	 * Builds one route entry for a process: operations under the BOP top line become flows, the
	 * flows are ordered and typed, and each flow becomes one item, in order, under a header taken
	 * from the part's latest revision.
	 */
	private void readBopInfo(TCComponentMEProcessRevision rev, TCComponent part) throws Exception {

		System.out.println("===读取工艺信息===：" + rev);
		TCComponentBOPWindowType bopWindowType = (TCComponentBOPWindowType) this.session
				.getTypeComponent("BOPWindow");
		TCComponentBOPWindow window = (TCComponentBOPWindow) bopWindowType.create(null);
		TCComponentBOMLine topLine = window.setWindowTopLine(rev.getItem(), rev, null, null);
		topLine.refresh();
		AIFComponentContext[] cLines = topLine.getChildren();
		if( cLines == null || cLines.length == 0){
			return;
		}
		DT_PROCESSROUTE_S4_REQLISTHEAD head = new DT_PROCESSROUTE_S4_REQLISTHEAD();
		//设置头
		TCComponentItemRevision partRev = ((TCComponentItem)part).getLatestItemRevision();
		head.setMATNR(partRev.getProperty("zt2_MaterialNo"));
		head.setDATUV(now);
		head.setPLNAL("1");
		head.setSTATU("4");
		head.setVERWE("1");
		head.setWERKS(this.groupName);

		List<DT_PROCESSROUTE_S4_REQLISTITEMSITEM> gxInfo = new ArrayList<DT_PROCESSROUTE_S4_REQLISTITEMSITEM>();
		List<FlowBean> flowBeans = new ArrayList<FlowBean>(); 
		List<TCComponentBOMLine> startLines = SAPZYOperation.getFlowStarts(cLines);
		if(startLines.size() > 0){
			System.out.println("找到工序流起始点："+ startLines.toString());
		}
		for(int i=0;i<startLines.size();i++){
			// Only the first start point begins a main flow; flows from later start points begin
			// as branches.
			this.readGXFlow(startLines.get(i) , flowBeans,null,i==0);

		}
		if(flowBeans.size() > 0 ){	// 无PERT表时找不到流程关系，所有工序作为一条主线处理
			System.out.println("---已加载PERT数据---");
			for(FlowBean b : flowBeans){
				b.print();
			}
			System.out.println("-----------------");
		}else{
			System.out.println("无PERT数据");
			// Without predecessor/successor links, every child operation goes into one main flow
			// in child order.
			FlowBean bean = new FlowBean(true);
			for (int j = 0; j < cLines.length; j++) {
				TCComponentBOMLine gxLine = (TCComponentBOMLine) cLines[j].getComponent();
				bean.flowList.add(gxLine);
			}
			bean.print();
			flowBeans.add(bean);
		}
		getSort(flowBeans);	//如有PERT表,对PERT表流程节点进行排序 
		TXTUtil.writeTXT(this.txtPath, "开始打印工艺路线-------->" );
		for (int i = 0; i < flowBeans.size(); i++) {
			FlowBean bean = flowBeans.get(i);
			bean.print();
			// The list position becomes the flow number, for example index 0 gives PLNFL "000000"
			// and index 3 gives "000003".
			gxInfo.add(this.getGXInfo(bean,i, part));
		}
		TXTUtil.writeTXT(this.txtPath, "结束打印工艺路线" );

		// The entry is appended to proclist, which the route request later sends.
		proclist.add(new DT_PROCESSROUTE_S4_REQLIST(head, gxInfo
				.toArray(new DT_PROCESSROUTE_S4_REQLISTITEMSITEM[0])));
		window.clearCache();
		window.refresh();
		window.closeBOPWindow();
		System.out.println("====读取工艺信息结束===");
	}
	/**
	 * Reorders flows longest first and marks main and branch; flows of equal length keep their
	 * relative order. Example: lengths A=5, B=3, C=5 become A, C, B.
	 */
	private void getSort(List<FlowBean> flowBeans) throws IOException{
		if(flowBeans.size() == 1 || flowBeans.size() ==0 ){	// 无流程或只有一条流程的情况，不需要排序
			return;
		}
		Map<Integer, List<FlowBean>> flows = new HashMap<Integer, List<FlowBean>>(20);
		for(FlowBean b : flowBeans){
			int size = b.flowList.size();
			if(flows.containsKey(size)){
				flows.get(size).add(b);
			}else{
				List<FlowBean> flow = new ArrayList<FlowBean>();
				flow.add(b);
				flows.put(size, flow);
			}
		}
		// The beans survive in the flows map, so clearing the list here loses nothing before it is
		// refilled.
		flowBeans.clear();// 清空flowBeans 用来存放排序好得flows
		List<Entry<Integer, List<FlowBean>>> list = new ArrayList<Entry<Integer, List<FlowBean>>>( flows.entrySet()); //转换为list  
		Collections.sort(list, new Comparator<Entry<Integer, List<FlowBean>>>() {  
		   //按流程长度降序排序  
		   public int compare(Entry<Integer, List<FlowBean>>o1,  
		              Entry<Integer, List<FlowBean>> o2) {  
		        // Reversed subtraction gives descending length; flow lengths are small, so it
		        // cannot overflow.
		        return (o2.getKey()- o1.getKey());  
		    }  
		      
		}); 
		List<TCComponentBOMLine> mainLines = new ArrayList<TCComponentBOMLine>();
		List<TCComponentBOMLine> endLines = new ArrayList<TCComponentBOMLine>();
		List<TCComponentBOMLine> splits = new ArrayList<TCComponentBOMLine>();
		// mainLines, endLines and splits are shared across the whole loop, so each bean's result
		// depends on the beans placed before it.
		for(Entry<Integer, List<FlowBean>> mapping:list){
			List<FlowBean> beans = mapping.getValue();
			for(FlowBean bean : beans){
				this.isMain(bean, mainLines,endLines,splits);
				flowBeans.add(bean);
			}
		}
	}
	/**
	 * The first bean handled becomes the main flow; later ones become branches. A bean whose
	 * combine point is already on the main path is marked a branch and registers nothing.
	 * Otherwise its first line is recorded as a split, its last line becomes its combine if an
	 * earlier bean already ended there, and every line except the last joins mainLines. Example:
	 * main A,B,D gives mainLines {A,B} and ends {D}; then A,E,D gets combine D.
	 */
	private void isMain(FlowBean bean, List<TCComponentBOMLine> mainLines,
			List<TCComponentBOMLine> endLines,List<TCComponentBOMLine> splits) {
		//bean.flow_combine 不为null 的主要原因是上个bean的结尾仍在mainLines中，所以此bean不是主线
		TCComponentBOMLine combine = bean.flow_combine;
		if(mainLines.contains(combine)){ 
			bean.setIsMain(false); 
			return; 
		}
		if(mainLines.size() == 0){
			bean.setIsMain(true);
		}else{
			bean.setIsMain(false);
		}
		List<TCComponentBOMLine> lists = bean.flowList;
		int len = lists.size()-1;
		int start = -1;
		if( len >= start){
			TCComponentBOMLine end = lists.get(len);
			if(!splits.contains(lists.get(0))){
				bean.flow_split = lists.get(0);
				splits.add(lists.get(0));
			}
			if(endLines.contains(end)){
				bean.flow_combine = end;
			}else{
				endLines.add(end);
			}
		}
		for(int i=0;i<len;i++){
			mainLines.add(lists.get(i));
		}
	}

	/**
	 * Turns one flow into a route item. Main flows get FLGAT "0" and empty reference fields.
	 * Branches get BEZFL "000000", FLGAT "1", the split operation's number in VORNR1, and the
	 * combine operation's number in VORNR2 when there is one.
	 */
	private DT_PROCESSROUTE_S4_REQLISTITEMSITEM getGXInfo(FlowBean bean,int index, TCComponent part) throws Exception {
		DT_PROCESSROUTE_S4_REQLISTITEMSITEM item = new DT_PROCESSROUTE_S4_REQLISTITEMSITEM();
		item.setPLNAL("1");
		item.setPLNFL(String.format("%06d", index));
		item.setDATUV(now);
		boolean bx = false;
		item.setVORNR1("");
		item.setVORNR2("");
		item.setBEZFL("");
		// 设置分支标识等信息
		if(!bean.isMain){
			item.setBEZFL("000000");
			// 非主线设为分支
			bx = true;
			item.setFLGAT("1");
			item.setVORNR1(getGXNR(bean.flow_split));
			if(bean.flow_combine!= null){ //末尾可为null
				item.setVORNR2(getGXNR(bean.flow_combine));
			}
			// Clearing the split after VORNR1 is set makes the loop below emit operations from the
			// flow's first line.
			if(bean.isOther){	//清空分离点
				bean.flow_split = null;
			}
		}else{
			item.setFLGAT("0");
		}
		
		int cnt = bean.flowList.size();
		List<DT_PROCESSROUTE_S4_REQLISTITEMSITEMSUBITEMSSUBITEM> subItems = new ArrayList<DT_PROCESSROUTE_S4_REQLISTITEMSITEMSUBITEMSSUBITEM>();
		// With no split point, output starts at once; otherwise lines before the split are
		// skipped.
		boolean in_bx = bean.flow_split == null? true:false;
		for (int i = 0; i < cnt; i++) {
			TCComponentBOMLine gxLine = (TCComponentBOMLine) bean.flowList.get(i);
			// In a branch the split line is skipped and output stops at the combine line. Example:
			// A,E,D with split A and combine D emits only E.
			if(bx){	//分支情况下，起始点及结束点不进行操作
				if(gxLine.equals(bean.flow_combine)){
					break;
				}else if(gxLine.equals(bean.flow_split)){
					in_bx = true;
					continue;
				}
				if(!in_bx) continue; 
			}
			TCComponentItemRevision gxRev = gxLine.getItemRevision();
			DT_PROCESSROUTE_S4_REQLISTITEMSITEMSUBITEMSSUBITEM sub = new DT_PROCESSROUTE_S4_REQLISTITEMSITEMSUBITEMSSUBITEM();
			subItems.add(sub);
			sub.setVORNR(getGXNR(gxLine));
			sub.setARBPL(gxRev.getTCProperty("zt2_WorkCenter").getStringValue());
			sub.setSTEUS(gxLine.getProperty("zt2_ControlCode"));
			sub.setLTXA1(gxRev.getProperty("object_name"));
			sub.setUSR00(gxRev.getProperty("zt2_ClassificationCode"));
			sub.setBMSCH("1");
			// The unit comes from the part, not the operation, and is upper-cased.
			sub.setPLNME(part.getTCProperty("zt2_unit").getStringValue().toUpperCase());	//来自的主/部件
			sub.setVGW01(gxLine.getProperty("zt2_ArtificialTime"));
			sub.setVGE01("MIN");
			sub.setVGW02(gxLine.getProperty("zt2_MachineTime"));
			sub.setVGE02("MIN");
			sub.setVGW05(gxLine.getProperty("zt2_ReadinessTime"));
			sub.setVGE05("MIN");

		}

		item.setSUBITEMS(subItems
				.toArray(new DT_PROCESSROUTE_S4_REQLISTITEMSITEMSUBITEMSSUBITEM[0]));
		return item;
	}

	/**
	 * Zero-pads the BOM sequence number to four digits, for example "10" gives "0010"; an empty or
	 * non-numeric value gives "0000", a null line gives "", and longer numbers such as "12345" are
	 * kept whole.
	 */
	private String getGXNR(TCComponentBOMLine gxLine) throws Exception {
		if( gxLine == null){
			return "";
		}
		String seq = gxLine.getProperty("bl_sequence_no");
		int seqI = 0;
		if(!KUtil.isEmpty(seq)){
			try{
			seqI = Integer.parseInt(seq);
			}catch(Exception e){e.printStackTrace();}
		}
		return String.format("%04d", seqI); 
	}

	/**
	 * One path through the operation graph, with the operations in visit order and its split and
	 * combine points.
	 */
	private class FlowBean {
		List<TCComponentBOMLine> flowList = new ArrayList<TCComponentBOMLine>();
		TCComponentBOMLine flow_split;
		TCComponentBOMLine flow_combine;
		TCComponentBOMLine flow_end;
		boolean isOther = false;
		
		public boolean isOther() {
			return isOther;
		}
		public void setOther(boolean isOther) {
			this.isOther = isOther;
		}
		boolean isMain = true;		//主线or分支
		public FlowBean(boolean isMain) {
			this.isMain = isMain;
		}
		
		public void setIsMain(boolean flag){
			this.isMain = flag;
		}
		/**
		 * Copies the path so far and both points into a new branch bean; the new list holds the
		 * same line objects, and isOther is not copied.
		 */
		FlowBean getClone() {
			FlowBean newBean = new FlowBean(false);
			newBean.flow_combine = this.flow_combine;
			newBean.flow_split = this.flow_split;
			newBean.flowList.addAll(this.flowList);
			return newBean;
		}
		/**
		 * Writes the bean both to the console and to the log file.
		 */
		public void print() throws IOException{
			System.out.println(">> 分离点：<"+this.flow_split + "> 汇合点：<" +this.flow_combine+"> ");
			TXTUtil.writeTXT(txtPath,">> 分离点：<"+this.flow_split + "> 汇合点：<" +this.flow_combine+"> ");
			for(TCComponentBOMLine line : this.flowList){
				System.out.print("流程： -> "+ line);
				TXTUtil.writeTXT(txtPath,"流程： -> "+ line);
			}
			System.out.println();
		}

	}

	/**
	 * Depth-first walk over successor links. Each line is appended to the current flow, and the
	 * first line with more than one predecessor is recorded as the combine. Each extra successor
	 * gets a clone of the path so far, split at this line, and the first successor continues the
	 * current flow. Example: A leads to B and E, and both lead to D. The result is [A,B,D] and
	 * [A,E,D] split at A, both with combine D.
	 */
	private void readGXFlow(TCComponentBOMLine gxLine, List<FlowBean> flowBeans,  FlowBean currentFlow, boolean isMainFlow )
			throws Exception {
		TCComponent[] suc = gxLine.getReferenceListProperty("Mfg0successors");
		TCComponent[] pre = gxLine.getReferenceListProperty("Mfg0predecessors");
		int sucCnt =  suc == null ? 0 : suc.length;
		int preCnt = pre == null ? 0 : pre.length;
		if (currentFlow == null) { 
			currentFlow = new FlowBean(isMainFlow);
			flowBeans.add(currentFlow);
		}
		currentFlow.flowList.add(gxLine);
		
		if (preCnt > 1 && currentFlow.flow_combine == null ) {
			currentFlow.flow_combine = gxLine;
		}

		if (sucCnt == 0){
			return;
		}
		// Clones are taken before recursing into suc[0], so each clone holds only the path up to
		// this line.
		for(int i=1;i<sucCnt;i++){
			FlowBean newFlow = currentFlow.getClone();
			newFlow.flow_split = gxLine;
			flowBeans.add(newFlow);
			this.readGXFlow((TCComponentBOMLine)suc[i],flowBeans,newFlow,false);
		}
		this.readGXFlow(((TCComponentBOMLine) suc[0]),flowBeans,currentFlow,false);
	}

	/**
	 * 获取图纸对应的已发布部件版本，多个时按规格匹配
	 */
	public static TCComponentItemRevision getPart(TCComponent comp) {
		if (comp.getType().equals("Part Revision"))
			return (TCComponentItemRevision) comp;
		try {
			TCComponent[] comps = comp.getReferenceListProperty("representation_for");
			List<TCComponentItemRevision> parts = new ArrayList<TCComponentItemRevision>();
			for (int i = 0; i < comps.length; i++) {
				if (comps[i].getType().equals("Part Revision")&&KUtil.isTCM(comps[i])) {
					parts.add((TCComponentItemRevision) comps[i]);
				}
			}
			if (parts.size() == 1) {
				return parts.get(0);
			} else {
				String spec = comp.getProperty("zt2_Specifications");
				for (int i = 0; i < parts.size(); i++) {
					String spec2 = parts.get(i).getProperty("zt2_Specifications");
					if (spec.equals(spec2))
						return parts.get(i);
				}
				return null;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns the display value of the session user's user_name property.
	 */
	public String getUserName(TCSession session) throws TCException {
		TCComponentUser user = session.getUser();
		String group = session.getUserName();
		return user.getTCProperty("user_name").getDisplayValue();
	}

	/**
	 * Double.parseDouble trims surrounding whitespace, so the trailing space is accepted and this
	 * prints sr:0.132.
	 */
	public static void main(String[] args) {
		String str = "0.132 ";
		double sr = Double.parseDouble(str);
		System.out.println("sr:"+sr);

	}
}
