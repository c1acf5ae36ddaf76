/*
 * Sends a selected design or part revision's BOM and process routes to SAP through two web-service
 * stubs, then marks the revision as transferred. executeOperation checks the login group and the
 * selection, reads a group preference for the material code mark, opens a BOM line on the
 * revision, and lets SAPUtil fill the shared BOM list, process-route list, message buffer and
 * material maps. If part problems were collected, it writes a text log and stops before sending
 * anything. Otherwise it sends the BOM first and the routes second, attaches the log as a dataset
 * to the revision, and sets zt2_SapState only when neither send failed.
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

/**通用配置--自研通用--SAP BOM传递和SAP工艺传递的"组合"实现*/
public class SAPZYGGOperation extends AbstractAIFOperation {

	private AbstractAIFApplication app;
	private TCSession session;
	/**
	 * Selected revision; it is the BOM root, receives the log dataset and gets its zt2_SapState
	 * set after a successful transfer.
	 */
	private TCComponentItemRevision degignRev;
	/**
	 * Produces the yyyyMMdd date held in now, which is passed to SAPUtil while the requests are
	 * built.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
	/**
	 * Timestamp that prefixes the log name; executeOperation appends the user name to form
	 * txtName.
	 */
	private SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd-HH：mm：ss");
	/**
	 * BOM request entries filled by recurZYGGSAP; null entries are removed before sending, and the
	 * last entry's header quantity may be rewritten for summary BOMs.
	 */
	private List<DT_BOM_PLM_REQLIST> list = new ArrayList<DT_BOM_PLM_REQLIST>(); 
	/**
	 * Process-route entries, filled first by readBopInfo1 for the top revision and then by the
	 * recursion.
	 */
	private List<DT_PROCESSROUTE_S4_REQLIST> proclist = new ArrayList<DT_PROCESSROUTE_S4_REQLIST>();
	/**
	 * Part problems gathered during the recursion; any content here cancels both transfers.
	 */
	private StringBuffer partMess= new StringBuffer();
	private String now; 
	private String txtPath;
	private String txtName;
	private String groupName = "";
	/**
	 * Replaced by the preference bean's value before it is used for getIcsId and the recursion.
	 */
	private String codeMark="ICM0801";//默认自研通用
	/**
	 * Stays empty when the LOV is missing or has no matching display value, and is then written as
	 * the state unchanged.
	 */
	private String sapState = "";
	private int icsId = 0;
	private Map<String, TCComponentItemRevision> zy_materials = new HashMap<String, TCComponentItemRevision>();//PLM中对应的自研的零件
	/**
	 * Lets material numbers returned by the BOM response be mapped back to revisions whose
	 * drawings get the transferred state.
	 */
	private Map<String, TCComponentItemRevision> material_revs = new HashMap<String, TCComponentItemRevision>();//SAP物料主键和零件的映射
	/**
	 * Only passed through to recurZYGGSAP.
	 */
	private boolean isZT = false;
	
	/**
	 * now is computed at construction, so it carries the creation date even if the operation runs
	 * later.
	 */
	public SAPZYGGOperation(AbstractAIFApplication app) {
		this.app = app;
		this.session=(TCSession) app.getSession();
		now = format.format(new Date());
	}
	
	public SAPZYGGOperation(AbstractAIFApplication app,boolean isZT) {
		this.app = app;
		this.session=(TCSession) app.getSession();
		now = format.format(new Date());
		this.isZT=isZT;
	}
	
	/**
	 * Picks the real value whose display value is "已传" from the zt2_SapState LOV; if several
	 * match, the last one wins.
	 */
	public void getSapState() throws TCException {
		TCComponentListOfValues unitLov = KUtil.getLov(session, "zt2_SapState");
		if (unitLov != null) {
			ListOfValuesInfo listOfValues = unitLov.getListOfValues();
			String[] realval = listOfValues.getStringListOfValues();
			for (int i = 0; i < realval.length; i++) {
				String disval = listOfValues.getDisplayableValue(realval[i]);
				System.out.println("显示值:" + disval + ";真实值:" + realval[i]);
				if (disval.equals("已传")) {
					sapState = realval[i];
				}
			}
		}
	}
	
    /**
     * 获取当前登录用户的用户名
     * @param session 会话
     * @return 用户名
     * @throws TCException 
     */
	public String getUserName(TCSession session) throws TCException {
		// Returns the display value of the user's user_name property, used in the log file name.
		TCComponentUser user = session.getUser();
		session.getUserName();
		return user.getTCProperty("user_name").getDisplayValue();
	}
	
	@Override
	public void executeOperation() throws Exception {
		MyProgressBarCompent comp = null;
		try {
			groupName = SAPUtil.getGroupID(session);
			// An empty group or the dba group is refused before any data is read.
			if (KUtil.isEmpty(groupName) || groupName.equalsIgnoreCase("dba")) {
				MessageBox.post("当前登录组[" + groupName + "]不可使用该功能", "", 2);
				return;
			}
			InterfaceAIFComponent target =app.getTargetComponent();
			if (target == null) {
				MessageBox.post("请选择图纸版本", "", 2);
				return;
			}
			//获取首选项
			CreateProcBean bean = CreateProcController.getProcPres(session, "CHINT_ORG_TechnologyClassification", groupName);
			if (bean == null) {
				System.out.println("groupID:" + groupName);
				MessageBox.post("未找到[" + groupName + "]配置,请检查首选项<CHINT_ORG_TechnologyClassification>", "", 2);
				return;
			}
			System.out.println("原材来库:" + bean.getCodeReark());
			codeMark = bean.getCodeReark();
			// Only ZT2_Design3DRevision and Part Revision targets are accepted; both are handled
			// the same way.
			if(target.getType().equals("ZT2_Design3DRevision")) {
				degignRev = (TCComponentItemRevision) target;
			}else if(target.getType().equals("Part Revision") ) {
				degignRev = (TCComponentItemRevision) target;
			}else {
				MessageBox.post("请选择图纸/物料版本", "", 2);
				return;
			}
		    getSapState();
		    txtName = format2.format(new Date())+getUserName(session);
		    // The log file exists before reading starts so every later step can append to it.
		    txtPath = TXTUtil.createTxt(txtName);
			System.out.println("图纸是否发布:" + KUtil.isTCM(degignRev));
			comp = new MyProgressBarCompent("", "开始读取BOM信息");
			
		    degignRev = (TCComponentItemRevision) target;
			// Refresh so the BOM line and properties reflect the server state.
			degignRev.refresh();
			TCComponentBOMLine topLine = SAPUtil.getNewBOMLine(degignRev, session);
			// Filled by SAPUtil with process objects that createProcessSAP later matches against
			// the route response.
			Map<String, TCComponent> gy_meops = new HashMap<String, TCComponent>(32);
			List<TCComponentMEProcessRevision> needTCM_meops = new ArrayList<TCComponentMEProcessRevision>();
			List<String> bomIsExist = new ArrayList<String>();
			icsId = SAPUtil.getIcsId(codeMark, "材料标记", session);
			StringBuffer buff = new StringBuffer();
			// Looks up the SAP part for the top line; buff collects its messages and is passed on
			// to the recursion.
			TCComponentItemRevision partRev = SAPUtil.getSAPPart(topLine, session, groupName,buff);
			AIFComponentContext[] meops = null;
			// Process revisions that target this revision through IMAN_METarget; only the first
			// one is read, and only when a SAP part was found.
			meops = degignRev.whereReferencedByTypeRelation(new String[] { "MEProcessRevision" }, new String[] { "IMAN_METarget" });
			if(partRev!=null){
				if (meops.length > 0) {
					SAPUtil.readBopInfo1((TCComponentMEProcessRevision) meops[0].getComponent(), partRev, session, now, txtPath,proclist,groupName,gy_meops,needTCM_meops,false);
				}
			}
			
			SAPUtil.recurZYGGSAP(topLine, degignRev, partRev, gy_meops, needTCM_meops, session, groupName, now, txtPath, list,proclist,bomIsExist,codeMark,icsId,zy_materials,partMess,buff,material_revs,isZT);
		    SAPUtil.removeNull(list);//去除空值
		    // For a summary BOM on a Part Revision, the header quantity of the last entry is
		    // replaced by zt2_Quantity; a value that parses to 0 is sent as 1. A list left empty
		    // after removeNull is not touched.
		    if(target.getType().equals("Part Revision") && target.getProperty("zt2_BOMScheme").equals("汇总") && list.size() > 0) {
		    	int quantity = POIUtil.getIntValue(target.getProperty("zt2_Quantity"));//具体的用量
		    	quantity = quantity==0?1:quantity;
		    	int size = list.size();
		    	list.get(size-1).getHEAD().setBMENG(quantity+"");
		    }
		    // Any part problem writes the BOM and route data to the log, attaches it and returns
		    // without calling SAP, leaving zt2_SapState untouched.
		    if (partMess.toString().length() > 0) {
		    	TXTUtil.writeTXT(txtPath, "----------------BOM异常--------------");
				TXTUtil.writeTXT(txtPath, partMess.toString());
				TXTUtil.writeTXT(txtPath, "----------BOM信息-----------");
				for(DT_BOM_PLM_REQLIST l:list) {
					System.out.println(l);
					TXTUtil.writeTXT(txtPath, l);
				}
				TXTUtil.writeTXT(txtPath, "----------工艺信息-----------");
				for(DT_PROCESSROUTE_S4_REQLIST l:proclist) {
					TXTUtil.writeTXT(txtPath, l.toString());
				}
	            TXTUtil.writeTXT(txtPath, ">---------打印-----<");
	            TCComponentDataset dataset = TXTUtil.createDataset(txtPath, txtName, session);
	            System.out.println("日志所挂对象:" + degignRev);
	            // Bypass is switched on so the dataset can be attached; the finally block switches
	            // it off again.
	            KUtil.setByPass(true);
				TXTUtil.addTxttoTarget(degignRev, dataset);
				comp.setVisible(false);
				new SAPMessageUtil("", "BOM物料异常:\n" + partMess.toString());
				return;
			}
		    StringBuffer errMessage = new StringBuffer();
		    comp.setShowLabel("通用BOM、工艺信息传递中......");
		    List<String> matnrs = null;
		    // With an empty BOM list nothing is sent and matnrs stays null, so no drawing state is
		    // changed later.
		    if (list.size() > 0) {
		    	try {
		    		SI_BOM_PLM_OUT_SYNService service = (SI_BOM_PLM_OUT_SYNService) new SI_BOM_PLM_OUT_SYNServiceLocator();
		    		SI_BOM_PLM_OUT_SYN stub = service.getHTTP_Port();
		    		// The same constant trace id is used for both the BOM and the route request.
		    		String REQ_TRACE_ID = "123456";
					DT_BOM_PLM_REQBASEINFO baseInfo = new DT_BOM_PLM_REQBASEINFO(REQ_TRACE_ID);
					DT_BOM_PLM_REQLIST[] request = list.toArray(new DT_BOM_PLM_REQLIST[list.size()]);
					TXTUtil.writeTXT(txtPath, "BOM数据传递开始");
					System.out.println("request:");
					for(int i = 0; i<request.length; i++) {
						System.out.println(request[i]);
						TXTUtil.writeTXT(txtPath,request[i]);
					}
					DT_BOM_PLM_REQ req = new DT_BOM_PLM_REQ(baseInfo,request);
					DT_BOM_PLM_RSP resp = stub.SI_BOM_PLM_OUT_SYN(req);
					System.out.println("执行结束4");
					TXTUtil.writeTXT(txtPath, "BOM数据传递结束");
					// The returned material numbers are later looked up in material_revs to update
					// drawing states.
					matnrs = SAPUtil.printResp(resp, txtPath);
				} catch (Exception e) {
					errMessage.append("BOM传递异常:" + e.getMessage() + "\n");
					TXTUtil.writeTXT(txtPath, "发送BOM时发生异常：" + e.getMessage());
					e.printStackTrace();
				}
		    }
			TXTUtil.writeTXT(txtPath, "-------------BOM传递结束----------");
			TXTUtil.writeTXT(txtPath, "-------------工艺路线传递开始----------");
			if (proclist.size() > 0) {
				try {
					SI_PROCESSROUTE_PLM_OUT_SYNService service = (SI_PROCESSROUTE_PLM_OUT_SYNService) new SI_PROCESSROUTE_PLM_OUT_SYNServiceLocator();
					SI_PROCESSROUTE_PLM_OUT_SYN stub = service.getHTTP_Port();
					String REQ_TRACE_ID = "123456";
					DT_PROCESSROUTE_S4_REQBASEINFO baseInfo = new DT_PROCESSROUTE_S4_REQBASEINFO(REQ_TRACE_ID);
					DT_PROCESSROUTE_S4_REQLIST[] request = proclist.toArray(new DT_PROCESSROUTE_S4_REQLIST[]{});
					TXTUtil.writeTXT(txtPath, "工艺数据传递开始");
					for(int i = 0; i<request.length; i++) {
						System.out.println(request[i]);
						TXTUtil.writeTXT(txtPath,request[i].toString());
					}
					DT_PROCESSROUTE_S4_REQ req = new DT_PROCESSROUTE_S4_REQ(baseInfo,request);
					DT_PROCESSROUTE_S4_RSP resp = stub.SI_PROCESSROUTE_PLM_OUT_SYN(req);
					TXTUtil.writeTXT(txtPath, "工艺数据传递结束");
					SAPUtil.printResp(resp, txtPath);
					// The list returned from the route response decides which process objects in
					// gy_meops are passed to createProcessSAP.
					List<String> list_meop = SAPUtil.printResp(resp, txtPath);
					//工艺路线传递后返回的结果
			    	if(list_meop.size() > 0){
			    		comp.setShowLabel("开始发布工艺路线");
			    		KUtil.createProcessSAP(session, list_meop, gy_meops, txtPath);
			    	}
				} catch (Exception e) {
					errMessage.append("工艺传递异常:" + e.getMessage() + "\n");
					TXTUtil.writeTXT(txtPath, "发送工艺时发生异常：" + e.getMessage());
					e.printStackTrace();
				}
			}
			TXTUtil.writeTXT(txtPath, "-------------工艺路线传递开始----------");
			// The log is attached whether or not a send failed, so failures stay traceable on the
			// revision.
			TCComponentDataset dataset = TXTUtil.createDataset(txtPath, txtName, session);
			System.out.println("日志所挂对象:" + degignRev);
			KUtil.setByPass(true);
			TXTUtil.addTxttoTarget(degignRev, dataset);
			comp.setVisible(false);
			// Any recorded send error shows the messages and returns before the revision state is
			// changed.
			if (errMessage.length() > 0) {
				TXTUtil.writeTXT(txtPath, "传递异常，不允许修改");
				new SAPMessageUtil("", "传递异常:\n" + errMessage.toString());
				return;
			}
			// The revision must be locked for setProperty and save, and is unlocked afterwards.
			degignRev.lock();
			degignRev.setProperty("zt2_SapState", sapState);
			degignRev.save();
			degignRev.unlock();
			// Only material numbers that map to a known revision with a linked drawing change a
			// drawing's state; unknown ids are skipped.
			if(matnrs!=null){
				for(String id:matnrs) {
					TCComponentItemRevision rev = material_revs.get(id);
					if(rev!=null) {
						TCComponent part_design = KUtil.getSAPPartDesign(rev);
						if(part_design!=null) {
							TXTUtil.writeTXT(txtPath, "修改图纸"+part_design+"状态");
							part_design.setProperty("zt2_SapState", sapState);
						}
					}
				}
			}
			MessageBox.post("传递结束", "", 2);

		} catch (Exception e) {
			if (comp != null) {
				comp.setVisible(false);
			}
			e.printStackTrace();
			MessageBox.post("传递异常:\n" + e.getMessage(), "", 2);
		} finally {
			// Runs on every exit path, including the early returns above.
			KUtil.setByPass(false);
		}
	
	}
	

}
