/*
 * Sends one part revision's BOM and process route to SAP through two SOAP services and keeps a
 * text log that ends up as a dataset attached to that revision. sendRev opens a BOM window on the
 * bean's part and looks for the process revision targeting it, either directly or through an item
 * found by material number. SAPUtil then fills the BOM and route request lists, the error buffer
 * and the shared gy_meops and needTCM_meops fields. If reading produced errors, the log is
 * attached and an exception is thrown before anything is sent. Otherwise the BOM goes first, then
 * the route, and process revisions named in the route response are handed to
 * KUtil.createProcessSAP.
 */
package com.ixvedex.chint.sap2.sap_dy;

import com.ixvedex.chint.sap2.sap.SAPRevTask;
import com.ixvedex.chint.sap2.sap_zy.PartBean;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.POIUtil;
import com.ixvedex.chint.sap2.util.SAPUtil;
import com.ixvedex.chint.sap2.util.TXTUtil;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentBOMWindowType;
import com.teamcenter.rac.kernel.TCComponentContextList;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentMEProcessRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import plm.xi.com.chintelectric.DT_BOM_PLM_REQ;
import plm.xi.com.chintelectric.DT_BOM_PLM_REQBASEINFO;
import plm.xi.com.chintelectric.DT_BOM_PLM_REQLIST;
import plm.xi.com.chintelectric.DT_BOM_PLM_REQLISTHEAD;
import plm.xi.com.chintelectric.DT_BOM_PLM_REQLISTITEMSITEM;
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
 * Task for one PartBean; the map and list fields stay on the instance, so entries from one sendRev
 * run are still present if sendRev is called again on the same object.
 */
public class SAPDYRevTask extends SAPRevTask {

	private TCSession session = null;
	private PartBean bean = null;
	private StringBuffer succsessBuff = new StringBuffer();
	private List<TCComponentMEProcessRevision> needTCM_meops = new LinkedList<TCComponentMEProcessRevision>();// 需要把工艺状态相至成TCM
	/**
	 * Keyed by material number; filled here for a TCM-state process and by the SAPUtil readers,
	 * then passed to KUtil.createProcessSAP together with the names returned by the route
	 * response.
	 */
	private Map<String, TCComponent> gy_meops = new HashMap<String, TCComponent>();// 工艺
	private String userName = "";
	private String groupName = "";
	private String now = "";
	/**
	 * codeMark and icsId are passed to SAPUtil.recurDYZZSAP unchanged; nothing in this class
	 * modifies them.
	 */
	private String codeMark = "ICM1102";
	private int icsId = 0;
	/**
	 * Passed to recurDYZZSAP on every run, alongside a fresh empty map built for each call.
	 */
	private Map<String, TCComponentItemRevision> by_materiasls = new HashMap<String, TCComponentItemRevision>();

	public SAPDYRevTask(TCSession session, PartBean bean, String userName, String groupName, String now) {
		this.session = session;
		this.bean = bean;
		this.userName = userName;
		this.groupName = groupName;
		this.now = now;
	}

	/**
	 * Any exception from sendRev, including the one carrying the collected error messages, is only
	 * printed, and the result is always the empty string, so a caller cannot tell success from
	 * failure by the return value.
	 */
	@Override
	public String call() throws Exception {
		try {
			sendRev();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}


	@Override
	public void sendRev() throws Exception {
		System.out.println("sendRev:" + bean.getPart());
		TCComponentItemRevision rev = bean.getPart();
		// The window is created with a null revision rule and topped at the bean's revision;
		// recurDYZZSAP walks it from the top line, and it is closed only after that walk.
		TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType) session.getTypeComponent("BOMWindow");
		TCComponentBOMWindow win = bomWinType.create(null);
		win.setWindowTopLine(rev.getItem(), rev, null, null);
		TCComponentBOMLine componentbomline = win.getTopBOMLine();

		List<DT_BOM_PLM_REQLIST> list = new ArrayList<DT_BOM_PLM_REQLIST>();
		List<DT_PROCESSROUTE_S4_REQLIST> proclist = new ArrayList<DT_PROCESSROUTE_S4_REQLIST>();

		StringBuffer errMess = new StringBuffer();
		SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd-HH：mm：ss");
		// The log file name is the current time followed by the user name, and the same name is
		// reused for the dataset.
		String txtName = format2.format(new Date()) + this.userName;
		String txtPath = TXTUtil.createTxt(txtName);

		TCComponent meopRev = null; // 工艺
		// Starts as the part itself and is replaced only when the ID query returns a hit; with no
		// hit, the fallback lookup reruns on the part.
		meopRev = rev;

		String ID = "";
		String zt2_MaterialNo = rev.getProperty("zt2_MaterialNo");
		int index = 0;

		// 找工艺
		// 先找工艺本身
		AIFComponentContext[] meops = meopRev.whereReferencedByTypeRelation(new String[] {"MEProcessRevision"}, new String[] {"IMAN_METarget"});
		TCComponent mpComp = null;
		Set<TCComponent> set_meops = new HashSet<TCComponent>();
		if (meops != null && meops.length != 0) {
			mpComp = (TCComponent) meops[0].getComponent();
			SAPUtil.readBopInfo1((TCComponentMEProcessRevision) meops[0].getComponent(),
					rev, session, now, txtPath, proclist, groupName, gy_meops, needTCM_meops, true);

		} else {
			// The ID is the material number up to the first dash: for "ABC100-02" the query runs
			// with ID "ABC100". If the hit is an Item rather than a revision, its latest revision
			// is searched instead.
			index = zt2_MaterialNo.indexOf("-");
			if (index != -1) {
				ID = zt2_MaterialNo.substring(0, index); // 编号前部分
				Map<String, String> fields2 = new LinkedHashMap<String, String>();
				fields2.put("ID", ID);
				TCComponentContextList res2 = KUtil.query(session, "chint_query_item", fields2);
				if (res2 != null && res2.getListCount() > 0) {
					if (res2.get(0).getComponent() instanceof TCComponentItemRevision) {
						meopRev = (TCComponent) res2.get(0).getComponent();
					} else {
						meopRev = ((TCComponentItem) (res2.get(0).getComponent())).getLatestItemRevision();
					}
				}
				meops = meopRev.whereReferencedByTypeRelation(new String[] {"MEProcessRevision"}, new String[] {"IMAN_METarget"});
				if (meops != null && meops.length == 1) {
					mpComp = (TCComponent) meops[0].getComponent();
					SAPUtil.readBopInfo1((TCComponentMEProcessRevision) meops[0].getComponent(), rev, session, now,
							txtPath, proclist, groupName, gy_meops, needTCM_meops, false);
				}
			} else {
				// With no dash, the whole material number is the query ID; route data read here is
				// still attributed to rev, not to the item that was found.
				ID = zt2_MaterialNo;
				Map<String, String> fields2 = new LinkedHashMap<String, String>();
				fields2.put("ID", ID);
				TCComponentContextList res2 = KUtil.query(session, "chint_query_item", fields2);
				if (res2 != null && res2.getListCount() > 0) {
					if (res2.get(0).getComponent() instanceof TCComponentItemRevision) {
						meopRev = (TCComponent) res2.get(0).getComponent();
					} else {
						meopRev = ((TCComponentItem) (res2.get(0).getComponent())).getLatestItemRevision();
					}
				}
				meops = meopRev.whereReferencedByTypeRelation(new String[] {"MEProcessRevision"}, new String[] {"IMAN_METarget"});
				if (meops != null && meops.length == 1) {
					// 这里也是等于1才成功
					mpComp = (TCComponent) meops[0].getComponent();
					SAPUtil.readBopInfo1((TCComponentMEProcessRevision) meops[0].getComponent(), rev, session, now,
							txtPath, proclist, groupName, gy_meops, needTCM_meops, false);
				}
			}

		}

		// The found process is recorded under the part's material number only when KUtil.isTCM
		// accepts it; otherwise gy_meops keeps only what readBopInfo1 put there.
		if (mpComp != null && KUtil.isTCM(mpComp)) {
			set_meops.add(mpComp);
			gy_meops.put(zt2_MaterialNo, mpComp);
		}
		// The BOM is read from the window's top line into list, child BOMs before their parents.
		SAPUtil.recurDYZZSAP(componentbomline, rev, null, true, session, groupName, now, txtPath, list, proclist, errMess, gy_meops,
				needTCM_meops, new ArrayList<String>(), codeMark, icsId, by_materiasls, new HashMap<String, TCComponentItemRevision>());
		// Refresh and close come after the recursion because recurDYZZSAP reads the BOM lines
		// through this window.
		win.refresh();
		win.close();

		System.out.println("list size:" + list.size());
		// Null entries are dropped before the quantity step so that the last element is a real BOM
		// entry.
		SAPUtil.removeNull(list);

		// 更新数量
		if (list.size() > 0 && rev.getType().equals("Part Revision")
				&& rev.getProperty("zt2_BOMScheme").equals("汇总")) {
			int quantity = POIUtil.getIntValue(rev.getProperty("zt2_Quantity"));
			quantity = quantity == 0 ? 1 : quantity;
			list.get(list.size() - 1).getHEAD().setBMENG(quantity + "");
		}

	

		// Errors found while reading stop the run here: the errors, the BOM entries and the route
		// entries are all logged, the log is attached to rev, and the exception is thrown before
		// either service is called.
		if (errMess.toString().length() > 0) {
			TXTUtil.writeTXT(txtPath, "----------------BOM异常--------------");
			TXTUtil.writeTXT(txtPath, errMess.toString());
		
			// bom信息
			TXTUtil.writeTXT(txtPath, "----------BOM信息-----------");
			for (DT_BOM_PLM_REQLIST l : list) {
				System.out.println(l);
				TXTUtil.writeTXT(txtPath, l);
			}
			// 工艺信息
			TXTUtil.writeTXT(txtPath, "----------工艺信息-----------");
			for (DT_PROCESSROUTE_S4_REQLIST l : proclist) {
				TXTUtil.writeTXT(txtPath, l.toString());

			}

			TXTUtil.writeTXT(txtPath, ">---------打印-----<");
			TCComponentDataset dataset2 = TXTUtil.createDataset(txtPath, txtName, session);

			// txt挂到通用对象
			System.out.println("日志所挂对象:" + rev);
			TXTUtil.addTxttoTarget(rev, dataset2);

			
			if (errMess.toString().length() > 0) {
				throw new Exception(errMess.toString());
			}
		}

		// 发送BOM
		TXTUtil.writeTXT(txtPath, "----------BOM传递-----------");
		System.out.println("----------BOM传递-----------");

		// A failed BOM call is recorded in errMess instead of being thrown, so the route is still
		// sent and the final log is still attached.
		if (list.size() > 0) {
			try {
				SI_BOM_PLM_OUT_SYNService service = new SI_BOM_PLM_OUT_SYNServiceLocator();
				SI_BOM_PLM_OUT_SYN stub = service.getHTTP_Port();
				// Both requests carry this same fixed trace ID.
				String REQ_TRACE_ID = "123456";
				DT_BOM_PLM_REQBASEINFO baseInfo = new DT_BOM_PLM_REQBASEINFO(REQ_TRACE_ID);
				// The array keeps list order, so SAP receives child BOMs before the BOMs of their
				// parents.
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
				SAPUtil.printResp(resp, txtPath);

			} catch (Exception e) {
				errMess.append("\n[" + rev + "]产成品发送BOM时发生异常：" + e.getMessage());
				TXTUtil.writeTXT(txtPath, "[" + rev + "]产成品发送BOM时发生异常：" + e.getMessage());
				e.printStackTrace();
			
			}
		}

		// 发送工艺
		TXTUtil.writeTXT(txtPath, "-------------开始传递工艺路线----------");
		System.out.println("---------------------工艺路线传递---------------");
		if (proclist.size() > 0) {

			try {

				SI_PROCESSROUTE_PLM_OUT_SYNService service = new SI_PROCESSROUTE_PLM_OUT_SYNServiceLocator();
				SI_PROCESSROUTE_PLM_OUT_SYN stub = service.getHTTP_Port();
				String REQ_TRACE_ID = "123456";
				DT_PROCESSROUTE_S4_REQBASEINFO baseInfo = new DT_PROCESSROUTE_S4_REQBASEINFO(REQ_TRACE_ID);
				// The zero-length array only sets the element type; toArray allocates one of the
				// right size.
				DT_PROCESSROUTE_S4_REQLIST[] request = proclist.toArray(new DT_PROCESSROUTE_S4_REQLIST[0]);
				System.out.println("request:");
				TXTUtil.writeTXT(txtPath, "工艺数据传递开始");
				for (int i = 0; i < request.length; i++) {
					System.out.println(request[i]);
					TXTUtil.writeTXT(txtPath, request[i].toString());
				}
				System.out.println("传递工艺路线执行结束");
				TXTUtil.writeTXT(txtPath, "工艺数据传递结束");
				DT_PROCESSROUTE_S4_REQ req = new DT_PROCESSROUTE_S4_REQ(baseInfo, request);
				DT_PROCESSROUTE_S4_RSP resp = stub.SI_PROCESSROUTE_PLM_OUT_SYN(req);
				// printResp writes the response to the log and returns a list; only when that list
				// is non-empty is createProcessSAP called, with gy_meops to map the entries to
				// process objects.
				List<String> list_meop = SAPUtil.printResp(resp, txtPath);
				System.out.println("开始发布工艺-------->");
				if (list_meop.size() > 0) {
					KUtil.createProcessSAP(session, list_meop, gy_meops, txtPath);
				}
			} catch (Exception e) {
				errMess.append("\n[" + rev + "]产成品发送工艺时发生异常：" + e.getMessage());
				TXTUtil.writeTXT(txtPath, "发送工艺时发生异常：" + e.getMessage());
				e.printStackTrace();
			

			}
		}

		TXTUtil.writeTXT(txtPath, ">---------传递结束-----<");
		// This second dataset is created on every path that reaches here, including after a failed
		// send, so the log holds the send results before any exception is raised.
		TCComponentDataset dataset = TXTUtil.createDataset(txtPath, txtName, session);

		// txt挂到通用对象
		System.out.println("日志所挂对象:" + rev);
		TXTUtil.addTxttoTarget(rev, dataset);

		// Holds only send failures, because reading errors already ended the method earlier; call
		// swallows this exception too.
		if (errMess.toString().length() > 0) {
			throw new Exception(errMess.toString());
		}

	}

	/**
	 * Opens a BOM window on rev, reads its top line and formats today's date as yyyyMMdd, then
	 * closes the window without returning or storing any of these values.
	 */
	public static void readPart(TCComponentItemRevision rev, TCSession session) throws Exception {
		TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType) session.getTypeComponent("BOMWindow");
		TCComponentBOMWindow win = bomWinType.create(null);
		win.setWindowTopLine(rev.getItem(), rev, null, null);
		win.getTopBOMLine();
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		format.format(new Date());

		win.close();
	}

	/**
	 * Builds an SAP BOM header for the line's revision: WBS number, unit, material number, STLAN,
	 * STLAL and BMENG all "1", plant from groupName and valid-from date from now. It then makes
	 * one item per direct child, carrying the child's material number and unit.
	 */
	public static void recurDYPartSAP(TCComponentBOMLine line, String groupName, String now, String txtPath)
			throws TCException {
		// 表头
		TCComponentItemRevision rev = line.getItemRevision();
		TCComponentItemRevision partRev = (TCComponentItemRevision) rev;
		StringBuffer buff = new StringBuffer();
		String zt2_MaterialNo = partRev.getProperty("zt2_MaterialNo");  
		// 只处理第一层 不需要递归
		AIFComponentContext[] contexts = line.getChildren(); 
		DT_BOM_PLM_REQLISTHEAD head = new DT_BOM_PLM_REQLISTHEAD();
		head.setPSPNR(partRev.getProperty("zt2_WBSNo"));
		// The unit is read from the Item, not the revision, and is upper-cased, so "pcs" becomes
		// "PCS".
		head.setBMEIN(partRev.getItem().getTCProperty("zt2_unit").getStringValue().toUpperCase());// 基本计量单位
		head.setMATNR(zt2_MaterialNo);
		head.setSTLAN("1");
		head.setSTLAL("1");
		head.setBMENG("1");
		head.setWERKS(groupName);
		head.setDATUV(now);
		// The item array is sized to the number of direct children, one slot per child BOM line.
		DT_BOM_PLM_REQLISTITEMSITEM[] reqlistitemsitems = new DT_BOM_PLM_REQLISTITEMSITEM[contexts.length];

		int len = contexts.length;
		for (int i = 0; i < len; i++) {			
			buff.setLength(0);
			DT_BOM_PLM_REQLISTITEMSITEM item = new DT_BOM_PLM_REQLISTITEMSITEM();
			TCComponentBOMLine line2 = (TCComponentBOMLine) contexts[i].getComponent();
			TCComponentItemRevision rev2 = line2.getItemRevision(); // BOM行 再获取它的版本
			TCComponentItemRevision partRev2 = (TCComponentItemRevision) rev2;
			String zt2_MaterialNo2 = partRev2.getProperty("zt2_MaterialNo");
			item.setIDNRK(zt2_MaterialNo2);
			item.setMEINS(partRev2.getItem().getTCProperty("zt2_unit").getStringValue().toUpperCase());
			// A child counts in this test when its zt2_SapState is "已传" or when it has its own BOM
			// children.
			if (rev2.getProperty("zt2_SapState").equals("已传") || line2.hasChildren()) {

			} else {
			}
		}

	}
}
