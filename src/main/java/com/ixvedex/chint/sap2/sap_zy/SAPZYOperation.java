/*
 * Transfers a finished product's plan BOM, and any collected process routes, from Teamcenter to
 * SAP through two SOAP services. Each step is logged to a text file that is attached to the
 * product as a dataset. executeOperation first calls readBomInfo, which finds plan revisions
 * referencing the product's factory number, keeps the highest revision per item and builds one BOM
 * request; it then sends that list and the route list, and writes the controller's SAP state onto
 * controller.sapRevs only when nothing failed. readBopInfo turns an operation graph into routes:
 * readGXFlow walks successor links into FlowBean paths, getSort orders them and tags main and
 * branch paths through isMain, and getGXInfo converts each path into a route sequence.
 */
package com.ixvedex.chint.sap2.sap_zy;

import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.MyProgressBarCompent;
import com.ixvedex.chint.sap2.util.SAPUtil;
import com.ixvedex.chint.sap2.util.TXTUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentBOMWindowType;
import com.teamcenter.rac.kernel.TCComponentBOPWindow;
import com.teamcenter.rac.kernel.TCComponentBOPWindowType;
import com.teamcenter.rac.kernel.TCComponentContextList;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentMEProcess;
import com.teamcenter.rac.kernel.TCComponentMEProcessRevision;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import plm.xi.com.chintelectric.DT_BOM_PLM_REQ;
import plm.xi.com.chintelectric.DT_BOM_PLM_REQBASEINFO;
import plm.xi.com.chintelectric.DT_BOM_PLM_REQLIST;
import plm.xi.com.chintelectric.DT_BOM_PLM_REQLISTHEAD;
import plm.xi.com.chintelectric.DT_BOM_PLM_REQLISTITEMSITEM;
import plm.xi.com.chintelectric.DT_BOM_PLM_RSP;
import plm.xi.com.chintelectric.DT_BOM_PLM_RSPRSP_BASEINFO;
import plm.xi.com.chintelectric.DT_BOM_PLM_RSPZTABLE_RETURN;
import plm.xi.com.chintelectric.DT_PROCESSROUTE_S4_REQ;
import plm.xi.com.chintelectric.DT_PROCESSROUTE_S4_REQBASEINFO;
import plm.xi.com.chintelectric.DT_PROCESSROUTE_S4_REQLIST;
import plm.xi.com.chintelectric.DT_PROCESSROUTE_S4_REQLISTHEAD;
import plm.xi.com.chintelectric.DT_PROCESSROUTE_S4_REQLISTITEMSITEM;
import plm.xi.com.chintelectric.DT_PROCESSROUTE_S4_REQLISTITEMSITEMSUBITEMSSUBITEM;
import plm.xi.com.chintelectric.DT_PROCESSROUTE_S4_RSP;
import plm.xi.com.chintelectric.DT_PROCESSROUTE_S4_RSPRSP_BASEINFO;
import plm.xi.com.chintelectric.DT_PROCESSROUTE_S4_RSPZTABLE_RETURN;
import plm.xi.com.chintelectric.SI_BOM_PLM_OUT_SYN;
import plm.xi.com.chintelectric.SI_BOM_PLM_OUT_SYNService;
import plm.xi.com.chintelectric.SI_BOM_PLM_OUT_SYNServiceLocator;
import plm.xi.com.chintelectric.SI_PROCESSROUTE_PLM_OUT_SYN;
import plm.xi.com.chintelectric.SI_PROCESSROUTE_PLM_OUT_SYNService;
import plm.xi.com.chintelectric.SI_PROCESSROUTE_PLM_OUT_SYNServiceLocator;

/**
 * SAPZY传递
 * 
 * */
public class SAPZYOperation extends AbstractAIFOperation {

	TCSession session;
	AbstractAIFApplication app;
	
	/**
	 * BOM requests to send; readBomInfo adds at most one entry, holding every chosen plan as an
	 * item, and executeOperation sends the list only when it is non-empty.
	 */
	List<DT_BOM_PLM_REQLIST> list = new ArrayList<DT_BOM_PLM_REQLIST>();
	/**
	 * Process route requests; readBopInfo appends one per process it reads, and executeOperation
	 * sends them all in a single request when any exist.
	 */
	List<DT_PROCESSROUTE_S4_REQLIST> proclist = new ArrayList<DT_PROCESSROUTE_S4_REQLIST>();
	
	/**
	 * Shared dialog controller whose collections, group name, user name and SAP state this
	 * operation reads and fills; its sapRevs is cleared at the start of each run.
	 */
	private SAPZYDialogController controller;
	
	// 日期
	String now;
	// 产成品信息
	private PartBean partBean;
	// 传递日志
	public String txtPath = "";
	// 日志名称
	public String txtName = "";
	// 批次
	private String ban = "";
	// 是否传全部
	private boolean isSend = true;
	// 可传递方案列表
	private List<TCComponentItemRevision> cParts = new ArrayList<TCComponentItemRevision>();
	
	/**
	 * 构造方法
	 * */
	public SAPZYOperation(AbstractAIFApplication app, PartBean partBean, SAPZYDialogController controller, String ban) {
		
		session = (TCSession) app.getSession();
		this.app = app;
		this.controller = controller;
		
		// now holds the day as yyyyMMdd and is used for every DATUV effective date in the BOM and
		// route requests.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		this.now = format.format(new Date());
		// The full-width colons in this pattern are not pattern letters, so they are copied
		// literally into the log name.
		SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd-HH：mm：ss");
		this.partBean = partBean;
		this.ban = ban;
		
		// A non-empty batch turns off send-all, so readBomInfo then marks only plans whose name
		// contains the batch text; a null or empty batch keeps every plan.
		if (ban != null && ban.length() > 0) {
			isSend = false;
		}
		
		// The log name is the timestamp followed by the user's name; if creating the file fails
		// the exception is only printed and txtPath keeps its initial value.
		try {
			txtName = format2.format(new Date()) + getUserName(session);
			txtPath = TXTUtil.createTxt(txtName);
		} catch (TCException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the display value of the session user's user_name property, which the constructor
	 * appends to the log name.
	 */
	public String getUserName(TCSession session) throws TCException {
		TCComponentUser user = session.getUser();
		session.getUserName();
		return (user.getTCProperty("user_name")).getDisplayValue();
	}

	/**
	 * Errors from reading and from each send are gathered in errMessage rather than stopping at
	 * the first, so a BOM send failure still lets the route send run. Any gathered error leaves
	 * every SAP state untouched, attaches the log and throws; otherwise the state is written and
	 * the log attached.
	 */
	@Override
	public void executeOperation() throws Exception {
		StringBuffer errMessage = new StringBuffer();
		MyProgressBarCompent comp = null;
		try {
			// 根据批次获取存储容器
			controller.sapRevs.clear();
			// The progress bar exists before anything else can fail, so the outer catch can hide
			// it; comp stays null only if its own constructor throws.
			comp = new MyProgressBarCompent("", "开始读取" + ban + "方案BOM、工艺信息......");
			
			// 调试
			String classCode = partBean.part.getProperty("zt2_ClassificationCode");
			if (classCode != null && classCode.equals("102201002")) {
				Map<String, String> fields = new HashMap<String, String>();
				fields.put("零组件 ID", "ZYBJ000001");
				TCComponent preFactory = null;
				TCComponentContextList materials = KUtil.query(session, "零组件 ID", fields);
				if (materials.getListCount() > 0) {
					preFactory = (TCComponent) materials.get(0).getComponent();
					if (preFactory instanceof TCComponentMEProcess) {
					} else if (preFactory instanceof TCComponentMEProcessRevision) {
					}
				}
			}
			
			TXTUtil.writeTXT(txtPath, "----------" + ban + "方案传递-----------");
			// 读取BOM信息
			readBomInfo(comp);
			comp.setShowLabel(ban + "BOM、工艺信息传递中......");
			// 传递信息
			if (list.size() > 0) {
				// readBomInfo leaves list empty when the product has no factory number or no plan
				// qualifies, and then no BOM request is made.
				try {
					// 初始化序列化对象
					SI_BOM_PLM_OUT_SYNService service = new SI_BOM_PLM_OUT_SYNServiceLocator();
					// 实际发送数据
					SI_BOM_PLM_OUT_SYN stub = service.getHTTP_Port();
					// The same fixed trace ID is used for both requests; printResp only echoes the
					// one the response carries back.
					String REQ_TRACE_ID = "123456";
					// 设置请求头
					DT_BOM_PLM_REQBASEINFO baseInfo = new DT_BOM_PLM_REQBASEINFO(REQ_TRACE_ID);
					// 设置请求内容
					DT_BOM_PLM_REQLIST[] request = this.list.toArray(new DT_BOM_PLM_REQLIST[this.list.size()]);
					TXTUtil.writeTXT(txtPath, "BOM数据传递开始");
					System.out.println("request:");
					// Each request entry is printed and logged before sending, so the log shows
					// what was sent even if the call fails.
					for (int i = 0; i < request.length; i++) {
						System.out.println(request[i]);
						TXTUtil.writeTXT(txtPath, request[i]);
					}
					
					// 发送请求
					DT_BOM_PLM_REQ req = new DT_BOM_PLM_REQ(baseInfo, request);
					DT_BOM_PLM_RSP resp = stub.SI_BOM_PLM_OUT_SYN(req);
					TXTUtil.writeTXT(txtPath, "BOM数据传递结束");
					// printResp throws when SAP returns error rows, which lands in the catch below
					// and counts as a failed transfer even though the call itself returned.
					printResp(resp);
				} catch (Exception e) {
					errMessage.append("BOM传递异常:" + e.getMessage() + "\n");
					TXTUtil.writeTXT(txtPath, "发送BOM时发生异常：" + e.getMessage());
					e.printStackTrace();
				}
			}
			
			// 工艺传递
			TXTUtil.writeTXT(txtPath, "-------------开始传递工艺路线----------");
			
			// When proclist is empty this step sends nothing and only the header line above
			// reaches the log.
			if (proclist.size() > 0) {
				try {
					// 初始化序列化对象
					SI_PROCESSROUTE_PLM_OUT_SYNService service = new SI_PROCESSROUTE_PLM_OUT_SYNServiceLocator();
					// 实际发送数据
					SI_PROCESSROUTE_PLM_OUT_SYN stub = service.getHTTP_Port();
					String REQ_TRACE_ID = "123456";
					
					// 设置请求头
					DT_PROCESSROUTE_S4_REQBASEINFO baseInfo = new DT_PROCESSROUTE_S4_REQBASEINFO(REQ_TRACE_ID);
					// 设置请求内容
					DT_PROCESSROUTE_S4_REQLIST[] request = this.proclist.toArray(new DT_PROCESSROUTE_S4_REQLIST[0]);
					TXTUtil.writeTXT(txtPath, "工艺数据传递开始");
					for (int i = 0; i < request.length; i++) {
						System.out.println(request[i]);
						TXTUtil.writeTXT(txtPath, request[i].toString());
					}
					// 发送请求
					DT_PROCESSROUTE_S4_REQ req = new DT_PROCESSROUTE_S4_REQ(baseInfo, request);
					DT_PROCESSROUTE_S4_RSP resp = stub.SI_PROCESSROUTE_PLM_OUT_SYN(req);
					TXTUtil.writeTXT(txtPath, "工艺数据传递结束");

					// The route response is checked the same way as the BOM response, except that
					// no error rows are ignored.
					printResp(resp);
				} catch (Exception e) {
					errMessage.append("工艺传递异常:" + e.getMessage() + "\n");
					TXTUtil.writeTXT(txtPath, "发送工艺时发生异常：" + e.getMessage());
					e.printStackTrace();
				}
			}
			comp.setVisible(false);
		} catch (Exception e) {
			// Exceptions outside the two send blocks, such as from readBomInfo, are caught here so
			// the failure path below still writes and attaches the log.
			e.printStackTrace();
			errMessage.append("\n" + e.getMessage());
			if (comp != null) {
				comp.setVisible(false);
			}
		}
		// On failure the candidate plans are logged as failed and the log dataset is attached
		// before rethrowing, and no plan's zt2_SapState is changed.
		if (errMessage.length() > 0) {
			// 传递失败
			TXTUtil.writeTXT(txtPath, "传递异常，不允许修改");
			writefailed();
			TXTUtil.writeTXT(txtPath, ">---------传递结束-----<");
			TCComponentDataset dataset = TXTUtil.createDataset(this.txtPath, txtName, session);
			System.out.println("日志所挂对象:" + partBean.part);
			TXTUtil.addTxttoTarget(partBean.part, dataset);
			throw new Exception(errMessage.toString());
		}
		// 传递成功，写方案状态
		writeSuccess();
		TXTUtil.writeTXT(txtPath, "SAP状态修改开始------");
		// Only revisions collected in controller.sapRevs, those matching the batch or all when
		// sending everything, get the controller's sapState; each is locked, set, saved and
		// unlocked in that order.
		for (int j = 0; j < controller.sapRevs.size(); j++) {
			TCComponentItemRevision rev = this.controller.sapRevs.get(j);
			TXTUtil.writeTXT(txtPath, "方案:" + rev);
			rev.lock();
			rev.setProperty("zt2_SapState", controller.sapState);
			rev.save();
			rev.unlock();
		}
		TXTUtil.writeTXT(txtPath, "SAP状态修改结束------");
		TXTUtil.writeTXT(txtPath, ">---------传递结束-----<");
		// The log is attached to the product on success too, so either path ends with one log
		// dataset on the product.
		TCComponentDataset dataset = TXTUtil.createDataset(this.txtPath, txtName, session);
		System.out.println("日志所挂对象:" + partBean.part);
		TXTUtil.addTxttoTarget(partBean.part, dataset);
	}

	/**
	 * 打印返回信息
	 * @param resp
	 * @throws Exception
	 */
	private void printResp(DT_PROCESSROUTE_S4_RSP resp) throws Exception {
		// A null response or a null return table is not treated as an error; the method simply
		// returns.
		if (resp == null) {
			System.out.println("DT_PROCESSROUTE_S4_RSP为null");
			return;
		}
		System.out.println("打印返回信息...");
		System.out.println("----------------------------------------------");
		DT_PROCESSROUTE_S4_RSPRSP_BASEINFO baseInfo = resp.getRSP_BASEINFO();
		DT_PROCESSROUTE_S4_RSPZTABLE_RETURN[] zTables = resp.getZTABLE_RETURN();
		System.out.println("TRACE ID: " + baseInfo.getREQ_TRACE_ID());
		if (zTables == null) {
			return;
		}
		System.out.println("zlength:" + zTables.length);
		StringBuilder errMsg = new StringBuilder();
		if (zTables != null) {
			// Every row is printed, but only rows whose TYPE is E, in any case, go into the
			// message; rows typed S, E and W give one error line.
			for (int i = 0; i < zTables.length; i++) {
				DT_PROCESSROUTE_S4_RSPZTABLE_RETURN z = zTables[i];
				System.out.println(z.getMATNR() + "|" + "|" + z.getTYPE() + "|" + z.getMESSAGE());
				if ("E".equalsIgnoreCase(z.getTYPE())) {
					errMsg.append("\n" + z.getMATNR() + ": " + z.getMESSAGE());
				}
			}
		}
		System.out.println("----------------------------------------------");
		System.out.println("打印结束");
		// Throwing here is what marks the route transfer as failed in executeOperation.
		if (errMsg.length() > 0) {
			throw new Exception(errMsg.toString());
		}
	}
	
	/**
	 * 写成功方案
	 * @throws Exception
	 */
	public void writeSuccess() throws Exception{
		// Logs the object_string of every candidate plan in cParts, which holds all chosen plans
		// and not only those matching the batch.
		TXTUtil.writeTXT(txtPath, "-----------方案传递成功:");
		int len =  cParts.size();
		for(int i =0;i<len;i++){
			String name = cParts.get(i).getProperty("object_string");
			TXTUtil.writeTXT(txtPath, name);
		}
		TXTUtil.writeTXT(txtPath, "--------------------");
	}
	
	/**
	 * 写失败方案
	 * @throws Exception
	 */
	public void writefailed() throws Exception{
		// Same list as writeSuccess under a failure header; it is every chosen plan because the
		// BOM request carries them all together.
		TXTUtil.writeTXT(txtPath, "-----------方案传递失败:");
		int len =  cParts.size();
		for(int i =0;i<len;i++){
			String name = cParts.get(i).getProperty("object_string");
			TXTUtil.writeTXT(txtPath, name);
		}
		TXTUtil.writeTXT(txtPath, "--------------------");
	}
	
	/**
	 * 打开BOM窗口，获取版本的顶层BOMLine
	 * @param itemR
	 * @return
	 */
	public TCComponentBOMLine getNewBOMLine(TCComponentItemRevision itemR) {
		// The window is locked and left open and the returned top line lives in it; a TCException
		// is printed and null returned, so callers must check for null.
		try {
			TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType) session.getTypeComponent("BOMWindow");
			TCComponentBOMWindow win = bomWinType.create(null);
			win.lock();
			win.setWindowTopLine(itemR.getItem(), itemR, null, null);
			return win.getTopBOMLine();
		} catch (TCException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 对同个零件下不同版本进行比较，只保留最新版本
	 * @param item2
	 * @param cParts
	 * @throws TCException
	 */
	private void addLastRevisions(Map<TCComponentItem, List<TCComponentItemRevision>> item2, List<TCComponentItemRevision> cParts) throws TCException {
		// Revision IDs are compared by shape: the position of the first digit in the first
		// revision's ID splits IDs into a prefix, compared as text, and a numeric tail, compared
		// by length and then as text. For example A9 and A10 give index 1, equal prefix A, and
		// tail 10 beats 9 because it is longer, so A10 is kept where plain text order would keep
		// A9.
		Iterator<Map.Entry<TCComponentItem, List<TCComponentItemRevision>>> iterator = item2.entrySet().iterator();
		while(iterator.hasNext()) {
			Map.Entry<TCComponentItem, List<TCComponentItemRevision>> entry = iterator.next();
			List<TCComponentItemRevision> revs = entry.getValue();
			// A single revision is taken as is; every list here was created with one revision, so
			// the empty case does not occur.
			if(revs.size() == 1) {
				cParts.add(revs.get(0));
			}else if (revs.size() > 1) {
				TCComponentItemRevision max_Rev = null;
				String maxRevId = "";
				int index  = -1;
				int revCount = revs.size();
				for(int j = 0; j < revCount; j++) {
					String revId = revs.get(j).getProperty("item_revision_id");
					// The first revision seeds the maximum and fixes index, which is reused
					// unchanged for every later ID.
					if(maxRevId.isEmpty()) {
						maxRevId = revId;
						max_Rev = revs.get(j);
						for(int k=0;k<maxRevId.length();k++) {
							if(maxRevId.charAt(k)>='0' && maxRevId.charAt(k)<='9') {
								index = k;
								break;
							}
						}
					}else {
						if(index!=-1) {
							// 含数字字符：先比较前缀，再比较数字部分
							if(revId.substring(0,index).compareTo(maxRevId.substring(0,index)) > 0) {
								maxRevId = revId;
								max_Rev = revs.get(j);
							}else if (revId.substring(0,index).compareTo(maxRevId.substring(0,index)) == 0){
								String maxRevNumber = maxRevId.substring(index);
								String revNumber = revId.substring(index);
								// 数字部分先比较长度，长度相同再逐位比较
								if (revNumber.length() > maxRevNumber.length()
										|| (revNumber.length() == maxRevNumber.length() && revNumber.compareTo(maxRevNumber) > 0)) {
									maxRevId = revId;
									max_Rev = revs.get(j);
								}
							}
						}else {
							// 不含数字字符
							if(revId.compareTo(maxRevId) > 0) {
								// With no digit in the first ID, whole IDs are compared as text,
								// so B beats A.
								maxRevId = revId;
								max_Rev = revs.get(j);
							}
						}
					}
				}
				cParts.add(max_Rev);
			}
		}
	}
	
	public static void main(String[] args) {
		System.out.println("flag:"+"true");
	}
	
	/**
	 * 判断是否有tcm
	 * @param rev
	 * @return
	 * @throws TCException
	 */
	private boolean isTCM(TCComponentItemRevision rev) throws TCException {
		// A revision counts as released when it has any entry in release_status_list.
		TCComponent[] comps = rev.getRelatedComponents("release_status_list");
		if (comps.length > 0) {
			return true;
		}
		return false;
	}
	
	/**
	 * 读取对应子项信息
	 * @throws Exception 
	 */
	private void readBomInfo(MyProgressBarCompent pb) throws Exception {
		System.out.println("查询产成品BOM信息：" + partBean.factoryNo);
		// WBSNo
		partBean.part.getProperty("zt2_WBSNo");
		partBean.part.getProperty("zt2_MaterialNo");
		String groupName = this.controller.groupName;
		partBean.part.getItem().getTCProperty("zt2_unit").getStringValue().toUpperCase();
		
		TXTUtil.writeTXT(txtPath, "产成品:" + partBean.getPart() + "|出厂编号:" + partBean.factoryNo);
		// 如果没有出厂编号，只打开并关闭产成品的BOM窗口
		if (partBean.factoryNo == null) {
			// Without a factory number there is nothing to search from: the product's BOM window
			// is opened, refreshed and closed, and the method returns with list left empty, so
			// executeOperation sends nothing.
			TCComponentItemRevision partRev = partBean.getPart();
			TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType) session.getTypeComponent("BOMWindow");
			TCComponentBOMWindow win = bomWinType.create(null);
			win.setWindowTopLine(partRev.getItem(), partRev, null, null);
			win.getTopBOMLine();
			win.refresh();
			win.close();
			return;
		}
		// Every object referencing the factory number is a candidate; only Part Revisions whose
		// object_name is in BOM_NAMES and whose zt2_SapState is 待传 or 已传 are kept, grouped by
		// their item.
		AIFComponentContext[] contexts = partBean.factoryNo.whereReferencedByTypeRelation(null, null);
		System.out.println("找到的引用个数:" + contexts.length);
		// 找到所有的为待传状态的方案
		// item对应多个版本
		Map<TCComponentItem,List<TCComponentItemRevision>> revsByItem = new HashMap<TCComponentItem,List<TCComponentItemRevision>>();
		for (int i = 0; i < contexts.length; i++) {
			TCComponent c = (TCComponent) contexts[i].getComponent();
			// Refreshing before reading makes the name and SAP state be reread instead of taken
			// from the client cache.
			c.refresh();
			String cName = c.getProperty("object_name");
			String cType = c.getType();
			System.out.println(">> " + (i + 1) + ". 找到引用：" + cName + "|" + cType);
			if (!cType.equals("Part Revision"))
				continue;
			cName = c.getProperty("object_name");
			TCComponentItemRevision pRev = (TCComponentItemRevision) c;
			pRev.refresh();
			if (KUtil.inArray(cName, SAPZYDialogController.BOM_NAMES)) {
				String sap_state = pRev.getProperty("zt2_SapState");
				TXTUtil.writeTXT(txtPath, "方案:" + pRev + "|SAP状态:" + sap_state);
				// 如果不是待传、已传，不行
				if (!(sap_state.equals("待传") || sap_state.equals("已传"))) {
					// Any other state, including an empty one, drops the plan from the transfer.
					continue;
				}
					
				// 找到对象
				TCComponentItem item = pRev.getItem();
				// Revisions of the same item share one list so addLastRevisions can pick between
				// them.
				if(revsByItem.containsKey(item)) {
					revsByItem.get(item).add(pRev);
				}else {
					List<TCComponentItemRevision> revs = new ArrayList<>();
					revs.add(pRev);
					revsByItem.put(item, revs);
				}
			}
		}
		// 对同个零件下不同版本进行比较
		System.out.println("item2 size:" + revsByItem.size());
		// Keeps one revision per item by addLastRevisions' rule, so a plan with revisions A and B
		// sends only B.
		addLastRevisions(revsByItem,cParts);
		// No qualifying plan means no request is built and list stays empty.
		if (cParts.size() == 0) {
			return ;
		}
		// 记录可传递方案
		for (int i = 0; i < cParts.size(); i++) {
			TXTUtil.writeTXT(txtPath, "可传递方案:" + cParts.get(i));
		}
		System.out.println("找到子项个数:" + cParts.size());

		// 设置请求头
		DT_BOM_PLM_REQLISTHEAD head = new DT_BOM_PLM_REQLISTHEAD();
		// WBSNo
		head.setPSPNR(partBean.part.getProperty("zt2_WBSNo"));
		// TZH物料
		head.setMATNR(partBean.part.getProperty("zt2_MaterialNo"));
		// STLAN, STLAL and BMENG are fixed at 1; WERKS is the controller's group name and BMEIN
		// the product item's unit as stored, while the items below use upper-case units.
		head.setSTLAN("1");
		head.setSTLAL("1");
		head.setBMENG("1");
		head.setWERKS(this.controller.groupName);
		head.setBMEIN(partBean.part.getItem().getTCProperty("zt2_unit").getStringValue());
		head.setDATUV(now);

		// 设置请求内容
		DT_BOM_PLM_REQLISTITEMSITEM[] items = new DT_BOM_PLM_REQLISTITEMSITEM[cParts.size()];
		// One request item per chosen plan, in cParts order.
		TXTUtil.writeTXT(txtPath, "len:" + items.length);
		System.out.println("len:" + items.length);
		for (int i = 0; i < cParts.size(); i++) {
			DT_BOM_PLM_REQLISTITEMSITEM item = new DT_BOM_PLM_REQLISTITEMSITEM();
			TCComponentItemRevision rev = cParts.get(i);
			// controller.userName is filled once, from the owning user of the first plan reached
			// while it is still empty.
			if (KUtil.isEmpty(this.controller.userName)) {
				TCComponentUser user = (TCComponentUser) rev.getRelatedComponent("owning_user");
				this.controller.userName = user.getProperty("user_name");
			}
			String cName = rev.getStringProperty("object_name");
			String bl_seq_no = "";
			// POSNR comes from which BOM_NAMES entry the plan name contains, checked in order 0,
			// 1, 2; a name containing none leaves it empty, and a name containing several takes
			// the first match.
			if (cName.indexOf(SAPZYDialogController.BOM_NAMES[0]) != -1) {
				// 0010
				bl_seq_no = "0010";
			} else if (cName.indexOf(SAPZYDialogController.BOM_NAMES[1]) != -1) {
				// 0020
				bl_seq_no = "0020";
			} else if (cName.indexOf(SAPZYDialogController.BOM_NAMES[2]) != -1) {
				// 0030
				bl_seq_no = "0030";
			}

			System.out.println("rev2:" + rev);
			item.setDATUV(now);
			// Each plan becomes one L item with quantity 1, its own material number and upper-case
			// unit, and a sort string from SAPUtil.
			item.setPOSTP("L");
			item.setPOSNR(bl_seq_no);
			item.setIDNRK(rev.getProperty("zt2_MaterialNo"));
			item.setMENGE("1");
			item.setSORTF(SAPUtil.getZYCCPSortNo(session,rev));
			item.setPOTX1("");
			item.setMEINS(rev.getItem().getTCProperty("zt2_unit").getStringValue().toUpperCase());

			items[i] = item;
			// A BOM window is opened on each plan; it is refreshed and closed only in the branch
			// below.
			TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType) session.getTypeComponent("BOMWindow");
			TCComponentBOMWindow win = bomWinType.create(null);
			win.setWindowTopLine(rev.getItem(), rev, null, null);
			win.getTopBOMLine();
			// 传全部，或方案名称包含当前批次时
			if (isSend || cName.indexOf(ban) != -1) {
				// Only plans in the batch, or all when isSend is true, are recorded for the later
				// state update and given empty BOM and route lists in the controller; plans
				// outside the batch are still sent as items.
				this.controller.sapRevs.add(rev);
				// sapLists and the controller maps keep one entry per revision across runs, while
				// sapRevs is cleared per run in executeOperation.
				if (!this.controller.sapLists.contains(rev)) {
					this.controller.sapLists.add(rev);
				}
				if (!this.controller.list.containsKey(rev)) {
					List<DT_BOM_PLM_REQLIST> r_lists = new ArrayList<DT_BOM_PLM_REQLIST>();
					List<DT_PROCESSROUTE_S4_REQLIST> r_proclist = new ArrayList<DT_PROCESSROUTE_S4_REQLIST>();
					this.controller.list.put(rev, r_lists);
					this.controller.proclist.put(rev, r_proclist);
				}
				win.refresh();
				win.close();
			}
		}

		// 添加到请求列表
		list.add(new DT_BOM_PLM_REQLIST(head, items));
	}
	
	/**
	 * 获取BOM用量 = 设计重量 / 利用率
	 * @param rev 方案
	 * @param material 子料
	 * @return
	 * @throws Exception
	 */
	private String getMENGE(TCComponentItemRevision rev, TCComponentItemRevision material) throws Exception {
		// Returns design weight divided by the material's utilisation rate from classification
		// ICM0801, with three decimals. For example weight 12.5 and rate 0.8 give 15.625; a
		// missing, unparseable or non-positive rate leaves the result at 0.000.
		double res = 0;
		double dw = rev.getDoubleProperty("zt2_DesignWeight");
		String lylStr = KUtil.getICSProperty(material, "ICM0801", "材料利用率");
		double lyl = -1;
		System.out.println("计算组件用量：" + dw + "/" + lylStr);
		if (!KUtil.isEmpty(lylStr)) {
			try {
				lyl = Double.parseDouble(lylStr);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (lyl > 0) {
			res = dw / lyl;
		}
		return String.format("%.3f", res);
	}

	/**
	 * 返回中添加错误信息
	 * 
	 * @param resp
	 * @throws Exception 
	 */
	private void printResp(DT_BOM_PLM_RSP resp) throws Exception {
		// A null response or null return table counts as success and returns without throwing.
		if (resp == null) {
			System.out.println("DT_BOM_PLM_RSP为null");
			return;
		}
		System.out.println("打印返回信息...");
		System.out.println("----------------------------------------------");
		DT_BOM_PLM_RSPRSP_BASEINFO baseInfo = resp.getRSP_BASEINFO();
		DT_BOM_PLM_RSPZTABLE_RETURN[] zTables = resp.getZTABLE_RETURN();
		System.out.println("TRACE ID: " + baseInfo.getREQ_TRACE_ID());
		if (zTables == null) {
			
			return;
		}
		System.out.println("zlength:" + zTables.length);
		StringBuilder errMsg = new StringBuilder();
		if (zTables != null) {
			for (int i = 0; i < zTables.length; i++) {
				DT_BOM_PLM_RSPZTABLE_RETURN z = zTables[i];
				System.out.println(z.getMATNR() + "|" + z.getWERKS() + "|" + z.getSTLAN() + "|" + z.getTYPE() + "|"
						+ z.getMESSAGE());
				// Error rows whose message contains 锁定 are left out, so they alone never fail the
				// BOM transfer; every other E row adds a line MATNR: MESSAGE.
				if ("E".equalsIgnoreCase(z.getTYPE())) {
					if(z.getMESSAGE().indexOf("锁定")!=-1){
						// 锁定相关的错误不提示
					}else{
						errMsg.append("\n" + z.getMATNR() + ": " + z.getMESSAGE());
					}
				}
			}
		}
		System.out.println("----------------------------------------------");
		System.out.println("打印结束");
		// Throwing here is what marks the BOM transfer as failed in executeOperation.
		if (errMsg.length() > 0) {
			throw new Exception(errMsg.toString());
		}
	}

	/**
	 * 读取BOP工艺
	 */
	private void readBopInfo(TCComponentMEProcessRevision rev, TCComponent part,
			TCComponentItemRevision parent, int level) throws Exception {
		System.out.println("===读取工艺信息===：" + rev);
		// The process is opened in a BOP window; the top line's children are its operations.
		TCComponentBOPWindowType bopWindowType = (TCComponentBOPWindowType) session.getTypeComponent("BOPWindow");
		TCComponentBOPWindow window = (TCComponentBOPWindow) bopWindowType.create(null);
		TCComponentBOMLine topLine = window.setWindowTopLine(rev.getItem(), rev, null, null);
		topLine.refresh();
		// 获取顶层点阶的下级（工艺）
		AIFComponentContext[] cLines = topLine.getChildren();
		// A process without operations adds no route request and returns here.
		if (cLines == null || cLines.length == 0) {
			return;
		}
		// 设置头部信息
		DT_PROCESSROUTE_S4_REQLISTHEAD head = new DT_PROCESSROUTE_S4_REQLISTHEAD();
		TCComponentItemRevision revision = (TCComponentItemRevision) part;
		// TZH物料
		head.setMATNR(part.getProperty("zt2_MaterialNo"));
		// 日期
		head.setDATUV(now);
		// PLNAL 1, STATU 4 and VERWE 1 are fixed header values; WERKS is the group name as in the
		// BOM header.
		head.setPLNAL("1");
		head.setSTATU("4");
		head.setVERWE("1");
		head.setWERKS(this.controller.groupName);

		// 工艺信息
		List<DT_PROCESSROUTE_S4_REQLISTITEMSITEM> gxInfo = new ArrayList<DT_PROCESSROUTE_S4_REQLISTITEMSITEM>();
		// 工艺路线数据
		List<FlowBean> flowBeans = new ArrayList<FlowBean>();

		/*
		 * 1. 先找到工序流的起始点、主流程线 2. 在确认分离点、汇合点 3. 显示数据
		 */
		// 找工序流程的起始点
		List<TCComponentBOMLine> startLines = getFlowStarts(cLines);
		// 方案产成品的单位
		String p_uom = ((TCComponentItemRevision)part).getItem().getTCProperty("zt2_unit").getStringValue().toUpperCase();
		// Starts are operations with successors but no predecessors, found by getFlowStarts.
		if (startLines.size() > 0) {
			System.out.println("找到工序流起始点：" + startLines.toString());
		}
		// Only the path from the first start is created as main; paths from later starts and every
		// branch begin as non-main, and getSort reassigns the flag when there is more than one
		// path.
		for (int i = 0; i < startLines.size(); i++) {
			// 解析所有结点的流路（含分支）
			readGXFlow(startLines.get(i), flowBeans, null, (i == 0));
		}

		// Loaded paths are printed for tracing; with none, the else branch builds a fallback.
		if (flowBeans.size() > 0) {
			System.out.println("---已加载PERT数据---");
			for (FlowBean b : flowBeans) {
				b.print();
			}
			System.out.println("-----------------");
		} else {
			// With no predecessor or successor links, all operations form one main path in child
			// order.
			System.out.println("无PERT数据");
			FlowBean bean = new FlowBean(true);
			for (int j = 0; j < cLines.length; j++) {
				TCComponentBOMLine gxLine = (TCComponentBOMLine) cLines[j].getComponent();
				bean.flowList.add(gxLine);
			}
			bean.print();
			flowBeans.add(bean);
		}

		// 按步骤数大小重新排序
		getSort(flowBeans);

		// 提取数据
		for (int i = 0; i < flowBeans.size(); i++) {
			// The loop index becomes the route sequence number PLNFL, so after sorting the longest
			// path is 000000.
			FlowBean bean = flowBeans.get(i);
			gxInfo.add(getGXInfo(bean,i,part,p_uom));
		}
		
		// controller.proclist must already hold a list for parent, which readBomInfo creates for
		// batch plans; the same request also goes into this run's proclist and, for level 1, into
		// rev_pros under parent.
		if (parent != null) {
			controller.proclist.get(parent).add(new DT_PROCESSROUTE_S4_REQLIST(head,gxInfo.toArray(new DT_PROCESSROUTE_S4_REQLISTITEMSITEM[0])));
		}
		this.proclist.add(new DT_PROCESSROUTE_S4_REQLIST(head,gxInfo.toArray(new DT_PROCESSROUTE_S4_REQLISTITEMSITEM[0])));
		if (level == 1 && parent != null) {
			controller.rev_pros.put(parent,new DT_PROCESSROUTE_S4_REQLIST(
					head,
					gxInfo.toArray(new DT_PROCESSROUTE_S4_REQLISTITEMSITEM[0])
					));
		}
		// The window is cleared, refreshed and closed after all properties are read, since the
		// operation lines belong to it.
		window.clearCache();
		window.refresh();
		window.closeBOPWindow();
		System.out.println("====读取工艺信息结束===");
	}
	
	/**
	 * 抽取工序详细信息
	 * @param bean
	 * @param i
	 * @return
	 * @throws Exception
	 */
	private DT_PROCESSROUTE_S4_REQLISTITEMSITEM getGXInfo(FlowBean bean, int i, TCComponent part, String p_uom) throws Exception {
		DT_PROCESSROUTE_S4_REQLISTITEMSITEM item = new DT_PROCESSROUTE_S4_REQLISTITEMSITEM();
		item.setPLNAL("1");
		// PLNFL is the path index padded to six digits, so 3 becomes 000003.
		item.setPLNFL(String.format("%06d", i));
		item.setDATUV(now);

		boolean bx = false;
		// 分离点
		item.setVORNR1("");
		// 汇合点
		item.setVORNR2("");
		// 分支
		item.setBEZFL("");
		// Branch paths carry BEZFL 000000, FLGAT 1, and VORNR1 and VORNR2 set to the operation
		// numbers of their split and merge points; the main path gets FLGAT 0 and empty split and
		// merge fields.
		if (!bean.isMain) {
			// 次流程
			item.setBEZFL("000000");
			bx = true;
			item.setFLGAT("1");
			if (bean.flow_split != null) {
				// 起点
				item.setVORNR1(getGXNR(bean.flow_split));
			}
			// For a path marked isOther, flow_split is cleared after VORNR1 is set, so inBx starts
			// true and operations are taken from the path's first line.
			if (bean.isOther) {
				bean.flow_split = null;
			}
			if (bean.flow_combine != null) { // 终点
				item.setVORNR2(getGXNR(bean.flow_combine));
			}
		} else {
			// 主流程
			item.setFLGAT("0");
		}

		// 获取工序
		int cnt = bean.flowList.size();
		List<DT_PROCESSROUTE_S4_REQLISTITEMSITEMSUBITEMSSUBITEM> subItems = new ArrayList<DT_PROCESSROUTE_S4_REQLISTITEMSITEMSUBITEMSSUBITEM>();

		// For a branch, operations before the split and the split itself are skipped, and the
		// merge point ends the list without being added. Example: path A, B, C, D with split B and
		// merge D yields only C; a main path keeps all four.
		boolean inBx = bean.flow_split == null; // 起点
		for (int i1 = 0; i1 < cnt; i1++) {
			TCComponentBOMLine gxLine = (TCComponentBOMLine) bean.flowList.get(i1);
			if (bx) {
				if (gxLine.equals(bean.flow_combine)) {
					// 到达汇合点，分支结束
					break;
				}
				if (gxLine.equals(bean.flow_split)) {
					// 起点
					inBx = true;
					continue;
				} else if (!inBx) {
					// 不是起点
					continue;
				}
			}

			// Each operation sends its sequence number, the revision's work center, the line's
			// control code, name, classification code, base quantity 1 in the product unit, and
			// artificial, machine and readiness times in minutes.
			TCComponentItemRevision gxRev = gxLine.getItemRevision();
			// 构建工序
			DT_PROCESSROUTE_S4_REQLISTITEMSITEMSUBITEMSSUBITEM sub = new DT_PROCESSROUTE_S4_REQLISTITEMSITEMSUBITEMSSUBITEM();
			subItems.add(sub);

			sub.setVORNR(getGXNR(gxLine));
			sub.setARBPL(gxRev.getTCProperty("zt2_WorkCenter").getStringValue());
			sub.setSTEUS(gxLine.getProperty("zt2_ControlCode"));
			sub.setLTXA1(gxRev.getProperty("object_name"));
			sub.setUSR00(gxRev.getProperty("zt2_ClassificationCode"));
			sub.setBMSCH("1");
			sub.setPLNME(p_uom);
			sub.setVGW01(gxLine.getProperty("zt2_ArtificialTime"));
			sub.setVGE01("MIN");
			sub.setVGW02(gxLine.getProperty("zt2_MachineTime"));
			sub.setVGE02("MIN");
			sub.setVGW05(gxLine.getProperty("zt2_ReadinessTime"));
			sub.setVGE05("MIN");
		}

		item.setSUBITEMS(subItems.toArray(new DT_PROCESSROUTE_S4_REQLISTITEMSITEMSUBITEMSSUBITEM[0]));

		return item;
	}
	
	/**
	 * 找到最长的流程（主流程）
	 * 
	 * @param flowBeans
	 * @throws IOException
	 */
	private void getSort(List<FlowBean> flowBeans) throws IOException {
		// Zero or one path needs no ordering or main tagging, so a single path keeps the isMain it
		// was built with.
		if (flowBeans.size() == 1 || flowBeans.size() == 0) {
			return;
		}
		// Paths are grouped by length and the groups emitted longest first, while paths of equal
		// length keep their previous relative order; lengths 5, 3, 5 come back as the two fives in
		// original order, then the three.
		Map<Integer, List<FlowBean>> flows = new HashMap<Integer, List<FlowBean>>(20);
		// 分类
		for (FlowBean b : flowBeans) {
			int size = b.flowList.size();
			if (flows.containsKey(size)) {
				flows.get(size).add(b);
			} else {
				List<SAPZYOperation.FlowBean> flow = new ArrayList<SAPZYOperation.FlowBean>();
				flow.add(b);
				flows.put(size, flow);
			}
		}
		flowBeans.clear();

		// 使用List来存储每一个Key-Value
		List<Map.Entry<Integer, List<FlowBean>>> list = new ArrayList<Map.Entry<Integer, List<FlowBean>>>(
				flows.entrySet());
		// 然后通过比较器来实现排序
		Collections.sort(list, new Comparator<Map.Entry<Integer, List<FlowBean>>>() {
			// 降序排序
			public int compare(Map.Entry<Integer, List<FlowBean>> o1, Map.Entry<Integer, List<FlowBean>> o2) {
				return o2.getKey() - o1.getKey();
			}
		});
		// 賦值
		List<TCComponentBOMLine> mainLines = new ArrayList<TCComponentBOMLine>();
		List<TCComponentBOMLine> endLines = new ArrayList<TCComponentBOMLine>();
		List<TCComponentBOMLine> splits = new ArrayList<TCComponentBOMLine>();
		// isMain runs in the new order, so the first and longest path becomes main and the shared
		// lists carry what earlier paths claimed.
		for (Map.Entry<Integer, List<FlowBean>> mapping : list) {
			List<FlowBean> beans = mapping.getValue();
			for (FlowBean bean : beans) {
				// 判断
				isMain(bean, mainLines, endLines, splits);
				flowBeans.add(bean);
			}
		}
	}

	/**
	 * 判断是否为主流程
	 * 
	 * @param bean
	 * @param mainLines
	 * @param endLines
	 * @param splits
	 */
	private void isMain(FlowBean bean, List<TCComponentBOMLine> mainLines, List<TCComponentBOMLine> endLines, List<TCComponentBOMLine> splits) {
		// A path whose merge point is an inner line of an earlier path is a branch and is left
		// otherwise unchanged.
		TCComponentBOMLine combine = bean.flow_combine;
		if (mainLines.contains(combine)) {
			bean.setIsMain(false);
			return;
		} else {
			// Otherwise only the first path processed, while mainLines is still empty, is main.
			if (mainLines.size() == 0) {
				bean.setIsMain(true);
			} else {
				bean.setIsMain(false);
			}
		}

		List<TCComponentBOMLine> lists = bean.flowList;
		int len = lists.size() - 1;
		if (len >= -1) {
			TCComponentBOMLine end = lists.get(len);
			// The first path from a given start line claims that line as its split and is marked
			// isOther; later paths from the same start keep the split readGXFlow gave them.
			if (!splits.contains(lists.get(0))) {
				bean.setOther(true);
				bean.flow_split = lists.get(0);
				splits.add(lists.get(0));
			}
			// A path ending where an earlier path ended takes that end as its merge point;
			// otherwise its end is recorded for later paths.
			if (endLines.contains(end)) {
				bean.flow_combine = end;
			} else {
				endLines.add(end);
			}
		}

		// Every line but the last is recorded as an inner line for the merge test of later paths.
		for (int i = 0; i < len; i++) {
			mainLines.add(lists.get(i));
		}
	}

	/**
	 * 获取工序的工序号
	 * 
	 * @param gxLine
	 * @return
	 * @throws Exception
	 */
	private String getGXNR(TCComponentBOMLine gxLine) throws Exception {
		// A null line gives an empty operation number, which leaves the split or merge field
		// empty.
		if (gxLine == null) {
			return "";
		} else {
			// 工序号
			String seq = gxLine.getProperty("bl_sequence_no");
			// bl_sequence_no is padded to four digits, so 10 becomes 0010; an empty or non-numeric
			// value gives 0000.
			int seqI = 0;
			if (!KUtil.isEmpty(seq)) {
				try {
					seqI = Integer.parseInt(seq);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return String.format("%04d", seqI);
		}
	}

	/**
	 * 流程类
	 */
	private class FlowBean {
		/**
		 * Operations of one path in walk order, from its start line to a line with no successors.
		 */
		List<TCComponentBOMLine> flowList = new ArrayList<TCComponentBOMLine>();// 数据列
		TCComponentBOMLine flow_split; // 分离点
		TCComponentBOMLine flow_combine; // 汇合点
		boolean isMain = true; // 是否主流程
		/**
		 * Set by isMain for the first path seen from a start line; getGXInfo then drops flow_split
		 * after using it.
		 */
		boolean isOther = false; // 是否有相交的数据

		public void setOther(boolean isOther) {
			this.isOther = isOther;
		}

		public FlowBean(boolean isMain) {
			this.isMain = isMain;
		}

		public void setIsMain(boolean flag) {
			isMain = flag;
		}

		/**
		 * Copies the path so far and both points into a new non-main bean; isOther is not copied
		 * and stays false, and the new list holds the same line objects.
		 */
		FlowBean getClone() {
			FlowBean newBean = new FlowBean(false);
			newBean.flow_combine = flow_combine;
			newBean.flow_split = flow_split;
			newBean.flowList.addAll(flowList);
			return newBean;
		}

		public void print() {
			System.out.println(">> 分离点：<" + flow_split + "> 汇合点：<" + flow_combine + "> ");
			for (TCComponentBOMLine line : flowList) {
				System.out.print("流程： -> " + line);
			}
			System.out.println();
		}
	}

	/**
	 * 获取工艺流程起始点（没有前序且有后续的工序）
	 * 
	 * @return 起始点
	 * @throws Exception
	 */
	public static List<TCComponentBOMLine> getFlowStarts(AIFComponentContext[] cLines) throws Exception {
		List<TCComponentBOMLine> starts = new ArrayList<TCComponentBOMLine>(); // 工序流程的原点
		TCComponent[] suc, pre;
		int i, sucCnt, preCnt;
		// A null array yields no starts.
		int len = cLines == null ? 0 : cLines.length;
		for (i = 0; i < len; i++) {
			TCComponentBOMLine gxLine = (TCComponentBOMLine) cLines[i].getComponent();
			suc = gxLine.getReferenceListProperty("Mfg0successors");
			pre = gxLine.getReferenceListProperty("Mfg0predecessors");
			sucCnt = suc == null ? 0 : suc.length;
			preCnt = pre == null ? 0 : pre.length;
			// An operation with neither predecessors nor successors is not a start, so it appears
			// in no path whenever other operations are linked.
			if (preCnt == 0 && sucCnt > 0) {
				starts.add(gxLine); // 原点
			}
		}
		return starts;

	}

	/**
	 * 某一工序点解析工序图的轨迹，一直到遇到终点
	 * 
	 * @param gxLine
	 *            当前工序点
	 * @param flowBeans
	 *            工序图的所有轨迹
	 * @param currentFlow
	 *            当前轨迹
	 * @param isMainFlow
	 *            是否主线
	 * @throws Exception
	 */
	private void readGXFlow(TCComponentBOMLine gxLine, List<FlowBean> flowBeans, FlowBean currentFlow,
			boolean isMainFlow) throws Exception {
		TCComponent[] suc, pre;
		int sucCnt, preCnt;

		suc = gxLine.getReferenceListProperty("Mfg0successors");
		pre = gxLine.getReferenceListProperty("Mfg0predecessors");
		sucCnt = suc == null ? 0 : suc.length;
		preCnt = pre == null ? 0 : pre.length;

		// A null currentFlow begins a new path, added to flowBeans before it is filled so paths
		// keep the order they were started.
		if (currentFlow == null) { // 从起始点开始新建轨迹
			currentFlow = new FlowBean(isMainFlow);
			flowBeans.add(currentFlow);
		}

		currentFlow.flowList.add(gxLine);
		// The first line with more than one predecessor on this path becomes its merge point;
		// later merges do not replace it.
		if (preCnt > 1 && (currentFlow.flow_combine == null)) { // 汇合点
			currentFlow.flow_combine = gxLine;
		}

		// A line with no successors ends the path.
		if (sucCnt == 0) { // 终点
			return;
		}

		FlowBean newFlow;
		// For n successors, successors 1 to n-1 each get a clone holding the path up to this line
		// with this line as split, and successor 0 continues the current path. Example: A leads to
		// B and C, both lead to D, giving A B D and A C D; getSort makes A B D main and A C D a
		// branch split at A, merging at D.
		for (int i = 1; i < sucCnt; i++) { // 有分支
			newFlow = currentFlow.getClone(); // 分支流程复制原流程数据
			newFlow.flow_split = gxLine; // 分支的分离点
			flowBeans.add(newFlow);

			readGXFlow((TCComponentBOMLine) suc[i], flowBeans, newFlow, false);
		}
		readGXFlow((TCComponentBOMLine) suc[0], flowBeans, currentFlow, false);
	}
}
