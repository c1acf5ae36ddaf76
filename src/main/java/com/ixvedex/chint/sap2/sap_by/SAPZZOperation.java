/*
 * Sends the structure under one finished part's assembly drawing revision to the external BOM and
 * process-route web services as a single AIF operation, logging each step to a text file. The
 * constructor takes the session, the caller's maps and settings, the date stamp and a new log
 * file. executeOperation builds a BOM line on the drawing revision, lets SAPUtil.recurBYZZSAP fill
 * the BOM and route request lists, and sends each non-empty list in one request. Collected errors
 * end the run with an exception, either before sending or after both sends. On those paths and on
 * success, the log becomes a dataset attached to the drawing revision.
 */
package com.ixvedex.chint.sap2.sap_by;

import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.SAPUtil;
import com.ixvedex.chint.sap2.util.TXTUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentMEProcessRevision;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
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

public class SAPZZOperation extends AbstractAIFOperation {

	public static boolean flag = false;
	TCSession session;
	AbstractAIFApplication app;
	/**
	 * BOM request rows filled by SAPUtil.recurBYZZSAP; null entries are removed before they are
	 * logged or sent as the single BOM request body.
	 */
	List<DT_BOM_PLM_REQLIST> list = new ArrayList<DT_BOM_PLM_REQLIST>();
	
	/**
	 * Process-route request rows filled by the same recursion and sent as one route request.
	 */
	List<DT_PROCESSROUTE_S4_REQLIST> proclist = new ArrayList<DT_PROCESSROUTE_S4_REQLIST>();
	/**
	 * Date stamp in yyyyMMdd form, taken once at construction and handed to the recursion.
	 */
	String now;
	private ZZPartBean partBean;
	/**
	 * Passed through unchanged to the recursion.
	 */
	List<String> dists;

	/**
	 * Log file path from TXTUtil.createTxt; it stays empty if creating the file failed, because
	 * the constructor only prints that failure.
	 */
	private String txtPath = "";
	private String txtName = "";

	// The maps and settings shared with the controller that runs the parts.
	private Map<String, TCComponent> gy_meops;
	/**
	 * Passed into the recursion, which can add to it; this is the caller's own list, not a copy.
	 */
	private List<TCComponentMEProcessRevision> needTCM_meops;
	private String groupName, materialCode, sapState;
	private int icsID;
	/**
	 * material_revs is read after the BOM send, keyed by the ids in the service response, to find
	 * the revisions whose drawings get a new state.
	 */
	private Map<String, TCComponentItemRevision> materials, material_revs;

	/**
	 * Reads the controller's fields once. If the controller later assigns new maps, this operation
	 * keeps the old ones, but changes made inside the shared maps are seen by both.
	 */
	public SAPZZOperation(AbstractAIFApplication app, ZZPartBean partBean, List<String> dists, SAPZZDialogController controller) {
		this(app, partBean, dists, controller.gy_meops, controller.needTCM_meops, controller.groupName, controller.dialog.materialCode,
				controller.icsID, controller.materials, controller.material_revs, controller.sapState);
	}

	/** The same transfer for another controller's parts (SAPZZNewOp), on that controller's maps and settings. */
	protected SAPZZOperation(AbstractAIFApplication app, ZZPartBean partBean, List<String> dists, Map<String, TCComponent> gy_meops,
			List<TCComponentMEProcessRevision> needTCM_meops, String groupName, String materialCode, int icsID,
			Map<String, TCComponentItemRevision> materials, Map<String, TCComponentItemRevision> material_revs, String sapState) {
		this.session = (TCSession) app.getSession();
		this.app = app;
		this.gy_meops = gy_meops;
		this.needTCM_meops = needTCM_meops;
		this.groupName = groupName;
		this.materialCode = materialCode;
		this.icsID = icsID;
		this.materials = materials;
		this.material_revs = material_revs;
		this.sapState = sapState;
		// Fixed for the life of the operation, so a run that crosses midnight still uses its start
		// date.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
	 	now = format.format(new Date());
		this.partBean = partBean;
		this.dists = dists;
		// The log name joins a second-resolution timestamp with the current user's display name.
		SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd-HH：mm：ss");
		// Either failure is only printed, and construction still completes.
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
	 * Reads the display value of the session user's user_name property. A TCException goes to the
	 * caller, and the constructor catches it.
	 */
	public String getUserName(TCSession session) throws TCException {
		TCComponentUser user = session.getUser();
		session.getUserName();
		@SuppressWarnings("deprecation")
		String UserName = user.getTCProperty("user_name").getDisplayValue();// 用户名
		return UserName;
	}

	@Override
	public void executeOperation() throws Exception {

		// Part whose assembly drawing is transferred.
		TCComponentItemRevision partRev = partBean.part;// 当前传递的物料revision对象
		TCComponentItemRevision zzRev = this.partBean.getZzDesignRev();
		// Without an assembly drawing, the run stops before any BOM line, log dataset or request
		// is created.
		if(zzRev == null)
		{
			throw new Exception("总装图未关联出厂编号！！");
		}
		TXTUtil.writeTXT(txtPath, "产成品[" + partRev + "]总装图:" + zzRev);

		// 发送SAP
		// 先递归所有子件、孙子件等，生成BOM和工序的XML
		StringBuffer errMess = new StringBuffer();// 收集递归到的BOM异常
		// 新建BOM背景
		TCComponentBOMLine bomline = SAPUtil.getNewBOMLine(zzRev, session);
		System.out.println("bomline:" + bomline + " type:" + bomline.getType());
		// bomIsExist, buff and set_meops are filled only by the recursion, and this method does
		// not read them afterwards.
		List<String> bomIsExist = new ArrayList<String>();
		StringBuffer buff = new StringBuffer();
		Set<TCComponent> set_meops = new HashSet<TCComponent>();// 此处是总装的，放到一起，需要传递

		// The map belongs to the caller and is cleared here. After the recursion it holds only
		// this run's operations, which KUtil.createProcessSAP reads once the routes are answered.
		gy_meops.clear();
		// Starts the walk at level 1 from the new BOM line and appends problems to errMess instead
		// of throwing for each one.
		SAPUtil.recurBYZZSAP(bomline, zzRev, partRev, gy_meops, needTCM_meops, session,
				groupName, list, proclist, txtPath, now, bomIsExist, materialCode,
				icsID, materials, errMess, buff, dists, 1, material_revs, set_meops);

		

		SAPUtil.removeNull(list);
		
		// Errors found while walking mean nothing is sent. Both lists are written to the log for
		// diagnosis, the log is attached to the drawing revision, and the combined messages are
		// thrown.
		if(errMess.toString().length() > 0)
		{
			TXTUtil.writeTXT(txtPath,"----------------BOM异常--------------");
			TXTUtil.writeTXT(txtPath,errMess.toString());
			
			TXTUtil.writeTXT(txtPath,"----------BOM信息-----------");
			for (DT_BOM_PLM_REQLIST l : list) {
				System.out.println(l);
				TXTUtil.writeTXT(txtPath, l);
			}
			
			TXTUtil.writeTXT(txtPath, "----------工艺信息-----------");
			for (DT_PROCESSROUTE_S4_REQLIST l : proclist) {
				TXTUtil.writeTXT(txtPath, l.toString());
			}
			TXTUtil.writeTXT(txtPath, ">---------打印-----<");
			if (errMess.toString().length() > 0) {
				TCComponentDataset dataset = TXTUtil.createDataset(txtPath, txtName, session);
				System.out.println("日志所挂对象:" + zzRev);
				TXTUtil.addTxttoTarget(zzRev, dataset);

				throw new Exception(errMess.toString());
			}
		}
		
		
		// 传递BOM
		TXTUtil.writeTXT(txtPath,"----------BOM传递-----------");
		System.out.println("----------BOM传递-----------");
		List<String> matnrs = null;
		// With no BOM rows, matnrs stays null, so the drawing-state update below is skipped.
		if (list.size() > 0) {
			// 发送SAP，建立连接
			try {
				SI_BOM_PLM_OUT_SYNService service = new SI_BOM_PLM_OUT_SYNServiceLocator();
				SI_BOM_PLM_OUT_SYN t = service.getHTTP_Port();
				String REQ_TRACE_ID = "123456";
				// The same trace id is used for every request.
				DT_BOM_PLM_REQBASEINFO baseInfo = new DT_BOM_PLM_REQBASEINFO(REQ_TRACE_ID);
				// 请求数据body
				DT_BOM_PLM_REQLIST[] request = list.toArray(new DT_BOM_PLM_REQLIST[list.size()]);
				System.out.println("request:");
				TXTUtil.writeTXT(txtPath,"BOM数据传递开始");
				for (int i = 0; i < request.length; i++) {
					TXTUtil.writeTXT(txtPath, request[i]);
				}

				DT_BOM_PLM_REQ req = new DT_BOM_PLM_REQ(baseInfo, request);
				DT_BOM_PLM_RSP resp = t.SI_BOM_PLM_OUT_SYN(req);
				// 出参处理
				System.out.println("执行结束4");
				TXTUtil.writeTXT(txtPath,"BOM数据传递结束");
				// printResp writes the response to the log and returns ids. These are used below
				// as keys into material_revs.
				matnrs = SAPUtil.printResp(resp, txtPath);
			} catch (Exception e) {
				errMess.append("\n" + "[" + zzRev + "]总装图发送BOM时发生异常：" + e.getMessage());
				TXTUtil.writeTXT(txtPath,"[" + zzRev + "]总装图发送BOM时发生异常：" + e.getMessage());
				e.printStackTrace();
			}
		}

		// 传递工艺
		TXTUtil.writeTXT(txtPath,"-------------开始传递工艺路线----------");
		System.out.println("---------------------工艺路线传递---------------");
		// Routes are sent even when the BOM send failed or had no rows.
		if (proclist.size() > 0) {
			// 发送SAP，建立连接
			try {
				SI_PROCESSROUTE_PLM_OUT_SYNService service = new SI_PROCESSROUTE_PLM_OUT_SYNServiceLocator();
				SI_PROCESSROUTE_PLM_OUT_SYN t = service.getHTTP_Port();
				String REQ_TRACE_ID = "123456";
				DT_PROCESSROUTE_S4_REQBASEINFO baseInfo = new DT_PROCESSROUTE_S4_REQBASEINFO(REQ_TRACE_ID);
				// 请求数据body
				DT_PROCESSROUTE_S4_REQLIST[] request = proclist.toArray(new DT_PROCESSROUTE_S4_REQLIST[0]);

				System.out.println("request:");
				
				TXTUtil.writeTXT(txtPath,"工艺数据传递开始");
				for (int i = 0; i < request.length; i++) {
					System.out.println(request[i]);
					TXTUtil.writeTXT(txtPath, request[i].toString());
				}

				DT_PROCESSROUTE_S4_REQ req = new DT_PROCESSROUTE_S4_REQ(baseInfo, request);
				DT_PROCESSROUTE_S4_RSP resp = t.SI_PROCESSROUTE_PLM_OUT_SYN(req);
				// 出参处理
				System.out.println("传递工艺路线执行结束");
				TXTUtil.writeTXT(txtPath,"工艺数据传递结束");
				List<String> list_meop = SAPUtil.printResp(resp, txtPath);

				// 关联工艺，判断是否有需要等回写才关联的
				if (list_meop.size() > 0) {
					KUtil.createProcessSAP(session, list_meop, gy_meops, txtPath);
				}

			} catch (Exception e) {
				errMess.append("\n" + "[" + zzRev + "]总装图发送工艺时发生异常：" + e.getMessage());
				TXTUtil.writeTXT(txtPath,"发送工艺时发生异常：" + e.getMessage());
				e.printStackTrace();
			}

		}
		TXTUtil.writeTXT(txtPath,">---------传递结束-----<");
		// A failure in either send ends the run here with the log attached, before any drawing
		// state is changed.
		if (errMess.toString().length() > 0) {
			TCComponentDataset dataset = TXTUtil.createDataset(txtPath, txtName, session);
			System.out.println("日志所挂对象:" + zzRev);
			TXTUtil.addTxttoTarget(zzRev, dataset);

			throw new Exception(errMess.toString());
		}
		String item_id = "";

		// For each returned id that has a known revision and a related design, zt2_SapState is set
		// to sapState unless the design's item_id contains 2ZDB or 4ZDB. For example, "X2ZDB1" is
		// left unchanged and "X1ZDB1" is updated.
		if (matnrs != null) {
			for (String id : matnrs) {
				TCComponentItemRevision rev = material_revs.get(id);
				if (rev != null) {
					TCComponent part_design = KUtil.getSAPPartDesign(rev);// 跟SAP有关的图纸对象
					if (part_design != null) {
						item_id = part_design.getProperty("item_id");// 图纸号
						if (item_id.indexOf("2ZDB") == -1 && item_id.indexOf("4ZDB") == -1) {
							TXTUtil.writeTXT(txtPath,("修改图纸" + part_design + "状态"));
							part_design.setProperty("zt2_SapState", sapState);
						}

					}
				}
			}
		}

		// 日志数据集挂到总装图
		TCComponentDataset dataset = TXTUtil.createDataset(txtPath, txtName, session);
		// Success path: the same log is attached as a dataset, as on the error paths.
		System.out.println("日志所挂对象:" + zzRev);
		TXTUtil.addTxttoTarget(zzRev, dataset);

	}
	
	/**
	 * Prints 1-->[1, 2, 3, 4, 5, 6] and then 2-->[1, 2, 3, 4, 5, 6, 7, 8, 9], because addAll
	 * appends in order.
	 */
	public static void main(String[] args) {
		
		List<String> list1 = new ArrayList<String>();
		list1.add("1");
		list1.add("2");
		list1.add("3");
		List<String> list2 = new ArrayList<String>();
		list2.add("4");
		list2.add("5");
		list2.add("6");
		List<String> list3 = new ArrayList<String>();
		list3.add("7");
		list3.add("8");
		list3.add("9");
		list1.addAll(list2);
		System.out.println("1-->"+list1);
		list1.addAll(list3);
		System.out.println("2-->"+list1);
	}

}
