/*
 * Collects the BOM and process-route data under a selected Teamcenter revision and sends them to
 * two external web services, logging every step to a text file that is attached to the revision as
 * a dataset. executeOperation checks the login group and target, opens a BOM window on the
 * revision and reads a feeding number from the first process revision that targets it. It then
 * hands the top BOM line and a SapBOMBean of shared collections to SAPXBController.recurXBZZSAP,
 * which fills the request lists. If any error was gathered, nothing is sent. Otherwise the BOM
 * goes out before the process routes, and zt2_SapState is written only when both sends succeed.
 */
package com.ixvedex.chint.sap2.sap;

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
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentBOMWindowType;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentMEProcessRevision;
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
import plm.xi.com.chintelectric.SI_BOM_PLM_OUT_SYNProxy;
import plm.xi.com.chintelectric.SI_BOM_PLM_OUT_SYNService;
import plm.xi.com.chintelectric.SI_BOM_PLM_OUT_SYNServiceLocator;
import plm.xi.com.chintelectric.SI_PROCESSROUTE_PLM_OUT_SYN;
import plm.xi.com.chintelectric.SI_PROCESSROUTE_PLM_OUT_SYNProxy;
import plm.xi.com.chintelectric.SI_PROCESSROUTE_PLM_OUT_SYNService;
import plm.xi.com.chintelectric.SI_PROCESSROUTE_PLM_OUT_SYNServiceLocator;

/**
 * Runs as an AIF operation; app supplies the selected target, and session is the same
 * application's session cast to TCSession in the constructor.
 */
public class SAPXBGengeralOperation extends AbstractAIFOperation {

	private AbstractAIFApplication app;
	private TCSession session;

	public SAPXBGengeralOperation(AbstractAIFApplication app) {
		this.app = app;
		this.session = (TCSession) app.getSession();
	}

	@Override
	public void executeOperation() throws Exception {

		// The dba group is refused before any BOM window is opened or log file created.
		String groupName = SAPUtil.getGroupID(session);
		if (groupName.equalsIgnoreCase("dba")) {

			MessageBox.post("当前登录组[" + groupName + "]不可使用该功能", "", 2);
			return;
		}

		InterfaceAIFComponent target = app.getTargetComponent();
		if (target == null) {
			MessageBox.post("请选择图纸/物料版本", "", 2);
			return;
		}
		String type = target.getType();
		TCComponentItemRevision rev = null;
		// Only these two revision types are taken as the root of the transfer.
		if(type.equals("Part Revision")||type.equals("ZT2_Design3DRevision")){
			rev = (TCComponentItemRevision)target;
		}
		
		MyProgressBarCompent my = null;
		TCComponentBOMWindow win = null;
		TCComponentBOMLine componentbomline = null;
		try {
			// now is an eight-digit day stamp carried in the bean; sdf2 uses full-width colons, so
			// the log name built from it contains no ASCII ':' characters.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
			SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd-HH：mm：ss");

			String now = sdf.format(new Date());
			// 获取零、组、部件SAP状态
			String sapState = SAPUtil.getSapState(session);
			String txtName = sdf2.format(new Date()) + SAPUtil.getUserName(session);
			String txtPath = TXTUtil.createTxt(txtName);
			// The window is locked and rooted at rev; the finally block at the end refreshes and
			// closes it.
			TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType) session.getTypeComponent("BOMWindow");
			win = bomWinType.create(null);
			win.lock();
			win.setWindowTopLine(rev.getItem(), rev, null, null);
			componentbomline = win.getTopBOMLine();

			StringBuffer buff = new StringBuffer();
			// These collections are passed into SapBOMBean by reference, so whatever the recursion
			// adds to them is read back here after it returns.
			Map<TCComponent, String> map_meop_sortNo = new HashMap<TCComponent, String>(32);
			Map<String, TCComponent> gy_meops = new HashMap<String, TCComponent>(32);
			List<TCComponentMEProcessRevision> needTCM_meops = new ArrayList<TCComponentMEProcessRevision>();
			Map<String, TCComponentItemRevision> material_revs = new HashMap<String, TCComponentItemRevision>();
			Set<TCComponent> set_meops = new HashSet<TCComponent>();

			StringBuffer errMess = new StringBuffer();

			List<String> bomIsExist = new ArrayList<String>();
			Map<String, TCComponentItemRevision> ycl_materials = new HashMap<String, TCComponentItemRevision>(64);
			List<DT_BOM_PLM_REQLIST> list = new ArrayList<DT_BOM_PLM_REQLIST>();
			List<DT_PROCESSROUTE_S4_REQLIST> proclist = new ArrayList<DT_PROCESSROUTE_S4_REQLIST>();
			SapBOMBean sapBean = new SapBOMBean(gy_meops, needTCM_meops,
					list, proclist, txtPath, groupName, now,
					bomIsExist, "", -1, ycl_materials,material_revs,set_meops,session);			

			// getSAPPart writes its problems into buff, which is checked below and then passed on
			// to the recursion.
			TCComponentItemRevision part_rev_parent = SAPUtil
					.getSAPPart(componentbomline, session, groupName, buff);
			
			// Finds process revisions that point at rev through IMAN_METarget; only the first one
			// found supplies the feeding number and the seed entry in map_meop_sortNo.
			AIFComponentContext[] meops = rev.whereReferencedByTypeRelation(
					new String[] { "MEProcessRevision" },
					new String[] { "IMAN_METarget" });
			String feedingNo = "";
			if(meops.length>0){
				feedingNo = getYCLSortno(session,(TCComponentItemRevision)meops[0].getComponent());
				map_meop_sortNo.put((TCComponent)meops[0].getComponent(), feedingNo);
			}
			my = new MyProgressBarCompent("","正在读取BOM、工艺信息......");

			if (buff.length() > 0) {
				errMess.append("\n" + rev + ":" + buff.toString());
			}
			SAPXBController.recurXBZZSAP(componentbomline,rev,part_rev_parent,sapBean,errMess,buff,feedingNo,map_meop_sortNo);
			
			// Null entries are dropped before the size checks and the send, so they never reach
			// the request array.
			SAPUtil.removeNull(list);
			// 若上层节传递，获取上层数量
			if (rev.getType().equals("Part Revision")
					&& rev.getProperty("zt2_BOMScheme").equals("汇总") && list.size() > 0) {
				// For a summary ("汇总") scheme, the top entry's base quantity is taken from
				// zt2_Quantity, with 0 becoming 1; for example, "4" yields BMENG "4" and "0"
				// yields "1".
				int quantity = POIUtil.getIntValue(rev
						.getProperty("zt2_Quantity"));
				quantity = quantity == 0 ? 1 : quantity;
				int size = list.size();
				// Assumes the recursion appended the top assembly's entry last; an empty list is
				// left untouched.
				list.get(size - 1).getHEAD().setBMENG(quantity + "");
			}
			// Any gathered error stops the run before anything is sent: the errors and every built
			// request are logged, the log is attached to rev, and the messages are shown.
			if (errMess.toString().length() > 0) {
				TXTUtil.writeTXT(txtPath, errMess.toString());
				for (int i = 0; i < list.size(); i++) {
					System.out.println(list.get(i));
					TXTUtil.writeTXT(txtPath, list.get(i));

				}
				for (int i = 0; i < proclist.size(); i++) {
					System.out.println(proclist.get(i));
					TXTUtil.writeTXT(txtPath,
							proclist.get(i).toString());
				}

				TCComponentDataset dataset = TXTUtil.createDataset(txtPath,
						txtName, session);
				System.out.println("日志所挂对象:" + rev);
				// Bypass is switched on only for the attachment and switched off right after.
				KUtil.setByPass(true);
				TXTUtil.addTxttoTarget(rev, dataset);
				KUtil.setByPass(false);
				my.setVisible(false);
				new SAPMessageUtil("提示", "BOM异常:" + errMess.toString());
				return;
			}

			StringBuffer errMessage = new StringBuffer();

			my.setShowLabel("通用BOM、工艺信息传递中......");
			List<String> matnrs = null;
			// A BOM failure is caught into errMessage rather than thrown, so the process-route
			// send below is still tried.
			if (list.size() > 0) {
				try {
					new SI_BOM_PLM_OUT_SYNProxy();
					SI_BOM_PLM_OUT_SYNService service = new SI_BOM_PLM_OUT_SYNServiceLocator();
					SI_BOM_PLM_OUT_SYN stub = service.getHTTP_Port();

					String REQ_TRACE_ID = "123456";
					DT_BOM_PLM_REQBASEINFO baseInfo = new DT_BOM_PLM_REQBASEINFO(
							REQ_TRACE_ID);
					DT_BOM_PLM_REQLIST[] request = list
							.toArray(new DT_BOM_PLM_REQLIST[list.size()]);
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
					// matnrs holds the ids that printResp takes from the BOM response; it stays
					// null if the send failed or the list was empty.
					matnrs = SAPUtil.printResp(resp, txtPath);
				} catch (Exception e) {
					errMessage.append("BOM传递异常:" + e.getMessage() + "\n");
					TXTUtil.writeTXT(txtPath,
							"发送BOM时发生异常：" + e.getMessage());
					e.printStackTrace();
					
				}
			}
			TXTUtil.writeTXT(txtPath, "-------------BOM传递结束----------");
			TXTUtil.writeTXT(txtPath, "-------------工艺路线传递开始----------");
			if (proclist.size() > 0) {
				try {
					SI_PROCESSROUTE_PLM_OUT_SYNService service = new SI_PROCESSROUTE_PLM_OUT_SYNServiceLocator();
					SI_PROCESSROUTE_PLM_OUT_SYN stub = service.getHTTP_Port();
					new SI_PROCESSROUTE_PLM_OUT_SYNProxy();
					String REQ_TRACE_ID = "123456";
					DT_PROCESSROUTE_S4_REQBASEINFO baseInfo = new DT_PROCESSROUTE_S4_REQBASEINFO(
							REQ_TRACE_ID);
					DT_PROCESSROUTE_S4_REQLIST[] request = proclist
							.toArray(new DT_PROCESSROUTE_S4_REQLIST[0]);
					TXTUtil.writeTXT(txtPath, "工艺数据传递开始");
					for (int i = 0; i < request.length; i++) {
						System.out.println(request[i]);
						TXTUtil.writeTXT(txtPath,
								request[i].toString());
					}
					DT_PROCESSROUTE_S4_REQ req = new DT_PROCESSROUTE_S4_REQ(
							baseInfo, request);

					DT_PROCESSROUTE_S4_RSP resp = stub
							.SI_PROCESSROUTE_PLM_OUT_SYN(req);
					TXTUtil.writeTXT(txtPath, "工艺数据传递结束");
					// Process revisions named in the route response are passed with gy_meops to
					// createProcessSAP.
					List<String> list_meop = SAPUtil.printResp(resp, txtPath);
					if (list_meop.size() > 0) {
						my.setShowLabel("开始发布工艺路线");
						KUtil.createProcessSAP(session,list_meop, gy_meops, txtPath);
					}
				} catch (Exception e) {
					errMessage.append("工艺传递异常:" + e.getMessage() + "\n");
					TXTUtil.writeTXT(txtPath,
							"发送工艺时发生异常：" + e.getMessage());
					e.printStackTrace();
					
				}
			}
			// 结束写日志
			TXTUtil.writeTXT(txtPath, "-------------工艺路线传递结束----------");
			// The log dataset is attached whether or not the sends succeeded, and bypass stays on
			// for the state writes below.
			TCComponentDataset dataset = TXTUtil.createDataset(txtPath,
					txtName, session);
			System.out.println("日志所挂对象:" + rev);
			KUtil.setByPass(true);
			TXTUtil.addTxttoTarget(rev, dataset);
			my.setVisible(false);

			// After any send error, bypass is reset and the method returns before zt2_SapState is
			// written.
			if (errMessage.length() > 0) {
				TXTUtil.writeTXT(txtPath, "传递异常，不允许修改");
				KUtil.setByPass(false);
				new SAPMessageUtil("", "传递异常:\n" + errMessage.toString());
				return;
			}
			// The root revision is locked around the state write and unlocked after save.
			rev.lock();
			rev.setProperty("zt2_SapState", sapState);
			rev.save();
			rev.unlock();
			// 修改SAP下的图纸状态
			if (matnrs != null) {
				// Only ids that the recursion recorded in material_revs lead to a design whose
				// zt2_SapState is updated.
				for (String id : matnrs) {
					// 获取图纸
					if(material_revs.containsKey(id)){
						TCComponent design = KUtil.getSAPPartDesign(material_revs.get(id));
						if (design != null) {
							TXTUtil.writeTXT(txtPath, "修改图纸" + design + "状态");
							design.setProperty("zt2_SapState", sapState);
						}
					}
				}
			}
			MessageBox.post("传递结束", "", 2);
			KUtil.setByPass(false);
			KUtil.closeMyProgressBar(my);
		} catch (Exception e) {
			KUtil.setByPass(false);
			KUtil.closeMyProgressBar(my);
			e.printStackTrace();
			MessageBox.post("传递异常:" + e.getMessage(), "", 2);
		}finally{
			// The window is closed only if a top BOM line was obtained.
			if(componentbomline!=null){
				win.refresh();
				win.close();
			}
		}

	}
	/**
	 * A parameterized query on materialmark that returns the material number, utilization and
	 * unit.
	 */
	private static final String SQL_MATERIAL_QUERY="select materialno,materialutilization,"
			+ "materialunit FROM \"CHINT_M007_MATERIAL\" where materialmark =?";
	
	/**
	 * Opens its own BOM window on the process revision and returns the zt2_ClassificationCode of
	 * the first child whose bl_sequence_no is "10"; it returns "" when no child matches or when an
	 * exception is caught.
	 */
	public String getYCLSortno(TCSession session,TCComponentItemRevision comp){
		String sortno = "";
		try {
			TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType) session
					.getTypeComponent("BOMWindow");
			TCComponentBOMWindow win = bomWinType.create(null);
			win.lock();
			win.setWindowTopLine(comp.getItem(), comp, null, null);
			TCComponentBOMLine componentbomline = win.getTopBOMLine();
			AIFComponentContext[] contexts3 = componentbomline.getChildren();
			for (int j = 0; j < contexts3.length; j++) {
				if (contexts3[j].getComponent().getProperty("bl_sequence_no").equals("10")) {
					sortno = ((TCComponentBOMLine) contexts3[j]
							.getComponent()).getItemRevision().getProperty(
							"zt2_ClassificationCode");
					break;
				}
			}
			// This separate window is closed only on the normal path.
			win.close();
			return sortno;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sortno;
	}
	
	
	
}
