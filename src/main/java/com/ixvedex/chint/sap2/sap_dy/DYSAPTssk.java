/*
 * Sends one revision's BOM rows and process-route rows to two external services through their
 * service locators and HTTP port stubs, logging each step to a text file. If neither send fails,
 * it sets zt2_SapState on the part or drawing revisions whose numbers come back in the BOM
 * response. It runs as a Callable: the constructor pulls the lists, log path and revision from a
 * DYSAPBOMBean, while the caller's latch, endBuff and two Vectors are shared and written by
 * call(). Finally, the log file becomes a dataset attached to the revision, and the latch is
 * released whatever happens.
 */
package com.ixvedex.chint.sap2.sap_dy;

import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.SAPUtil;
import com.ixvedex.chint.sap2.util.TXTUtil;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentItemRevision;

import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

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

public class DYSAPTssk implements Callable<String>{

	/**
	 * Shared with the caller; counted down exactly once per call(), in the finally block, so a
	 * waiting thread is released even after an exception.
	 */
	private CountDownLatch sign;
	private List<DT_BOM_PLM_REQLIST> list;
	private List<DT_PROCESSROUTE_S4_REQLIST> proclist;
	private String txtPath;
	/**
	 * Shared across tasks; each failure appends a newline, the revision and the error text, and
	 * StringBuffer keeps each append whole under concurrent tasks.
	 */
	private StringBuffer endBuff;
	private DYSAPBOMBean bean;
	private String sapState;
	/**
	 * Shared with the caller; gets the material number of every BOM row before the send, so
	 * numbers are recorded even when the service call throws.
	 */
	private Vector<String> bom_is_exist;
	private Vector<String> process_is_exist;
	
	/**
	 * The bean must be non-null, since its path and lists are read here once and kept in fields.
	 */
	public DYSAPTssk(CountDownLatch sign, StringBuffer endBuff, DYSAPBOMBean bean,String sapState, Vector<String> bom_is_exist,Vector<String> process_is_exist){
		this.sign = sign;
		this.endBuff = endBuff;
		this.bean =  bean;
		this.txtPath = bean.getTxtPath();
		this.list = bean.getList_boms();
		this.proclist = bean.getList_process();
		this.sapState = sapState;
		this.bom_is_exist = bom_is_exist;
		this.process_is_exist = process_is_exist;
	}


	
	
	@Override
	public String call() throws Exception {
		StringBuffer errMessage = new StringBuffer();
		// Both stay null when their list is empty or its send throws; a null matnrs skips the
		// status update.
		List<String> matnrs = null;
		List<String> list_meop = null;
		// Captured before the try so both error paths can prefix messages with the revision.
		TCComponentItemRevision rev =  bean.getRev();
		try {
			TXTUtil.writeTXT(txtPath, "-------------" + bean.getRev().getProperty("object_string") + "--------");
			TXTUtil.writeTXT(txtPath, "-------------BOM数据传递开始--------");
			System.out.println("-------------BOM数据传递开始----------");
			// An empty list skips the service entirely, and no request is built.
			if (list.size()>0) {
				try {
					SI_BOM_PLM_OUT_SYNService service = new SI_BOM_PLM_OUT_SYNServiceLocator();
					SI_BOM_PLM_OUT_SYN stub = service.getHTTP_Port();
					// The same constant trace ID is sent with every request in both sends.
					String REQ_TRACE_ID = "123456"; // 消息队列号
					DT_BOM_PLM_REQBASEINFO baseInfo = new DT_BOM_PLM_REQBASEINFO(REQ_TRACE_ID);
					DT_BOM_PLM_REQLIST[] request = list.toArray(new DT_BOM_PLM_REQLIST[list.size()]);
					TXTUtil.writeTXT(txtPath, "BOM数据传递开始");
					for(DT_BOM_PLM_REQLIST r : request){
						bom_is_exist.add(r.getHEAD().getMATNR());
						System.out.println(r);
						TXTUtil.writeTXT(txtPath, r);
					}
					DT_BOM_PLM_REQ req = new DT_BOM_PLM_REQ(baseInfo, request);
					DT_BOM_PLM_RSP resp = stub.SI_BOM_PLM_OUT_SYN(req);
					// The returned list is later matched against the keys of bean.getMap_revs() to
					// choose revisions to update.
					matnrs = SAPUtil.printResp(resp, txtPath);
				} catch (Exception e) {
					errMessage.append("BOM传递异常:" + e.getMessage() + "\n");
					TXTUtil.writeTXT(txtPath, "发送BOM时发生异常：" + e.getMessage());
					e.printStackTrace();
				}
			}
			/**BOM数据传递、接收结束*/
			TXTUtil.writeTXT(txtPath, "-------------BOM数据传递结束--------");
			TXTUtil.writeTXT(txtPath, "-------------开始传递工艺路线----------");
			System.out.println("-------------BOM数据传递结束----------");
			/**传递工艺路线*/
			System.out.println("-------------工艺路线传递开始----------");
			if (proclist.size()>0){
				try {
					SI_PROCESSROUTE_PLM_OUT_SYNService service = new SI_PROCESSROUTE_PLM_OUT_SYNServiceLocator();
					SI_PROCESSROUTE_PLM_OUT_SYN stub = service.getHTTP_Port();
					String REQ_TRACE_ID = "123456"; // 消息队列号
					DT_PROCESSROUTE_S4_REQBASEINFO baseInfo = new DT_PROCESSROUTE_S4_REQBASEINFO(REQ_TRACE_ID);
					DT_PROCESSROUTE_S4_REQLIST[] request = proclist.toArray(new DT_PROCESSROUTE_S4_REQLIST[0]);
					
					for(DT_PROCESSROUTE_S4_REQLIST r: request){
						process_is_exist.add(r.getHEAD().getMATNR());
						System.out.println(r);
						TXTUtil.writeTXT(txtPath, r.toString());
					}
					DT_PROCESSROUTE_S4_REQ req = new DT_PROCESSROUTE_S4_REQ(baseInfo, request);
					DT_PROCESSROUTE_S4_RSP resp = stub.SI_PROCESSROUTE_PLM_OUT_SYN(req);
					list_meop = SAPUtil.printResp(resp, txtPath);
					System.out.println("开始发布工艺-------->");
					// createProcessSAP runs only when the response yielded at least one entry,
					// passing those entries with bean.getGy_meops().
					if(list_meop.size()>0){
						KUtil.createProcessSAP(bean.getSession(), list_meop, bean.getGy_meops(), txtPath);
					}
					System.out.println("-------->工艺发布结束");
				} catch (Exception e) {
					errMessage.append("工艺传递异常:"+e.getMessage()+"\n");
					TXTUtil.writeTXT(txtPath, "发送工艺时发生异常：" + e.getMessage());
					e.printStackTrace();
				}
			}
			TXTUtil.writeTXT(txtPath, "-------------工艺路线传递结束----------");
			System.out.println("-------------工艺路线传递结束----------");
			// A failure in either send skips every status update, even if the other send
			// succeeded.
			if (errMessage.toString().length()>0) {
				TXTUtil.writeTXT(txtPath, errMessage.toString());
				StringBuffer buff = new StringBuffer();
				buff.append("\n").append(rev + ":" + errMessage.toString());
				endBuff.append(buff.toString());
			}
			else{
				bean.getGy_meops();
				Map<String, TCComponentItemRevision> material_revs = bean.getMap_revs();
				if (matnrs!=null) {
					int len = matnrs.size();
					for (int i = 0; i < len; i++) {
						String zt2_MaterialNo = matnrs.get(i);
						// Returned numbers without a matching revision in the map are ignored.
						if (material_revs.containsKey(zt2_MaterialNo)) {
							TCComponent comp = material_revs.get(zt2_MaterialNo);
							// A Part Revision gets the state directly; any other type passes it to
							// its single TC_Is_Represented_By design, and only if that design
							// represents exactly one object.
							if (comp.getType().equals("Part Revision")) {
								TXTUtil.writeTXT(txtPath, "修改物料状态->" + comp);
								comp.setProperty("zt2_SapState", sapState);
							} else {
								TCComponent[] designs = comp.getRelatedComponents("TC_Is_Represented_By");
								if (designs.length==1 && designs[0].getRelatedComponents("representation_for").length==1) {
									TXTUtil.writeTXT(txtPath, "修改图纸" + designs[0]+ "状态");
									designs[0].setProperty("zt2_SapState", sapState);
								}
							}
						}
					}
				}
			}
			// The log dataset is attached even when a send failed; an exception here is caught
			// below and added to endBuff.
			TCComponentDataset dataset = TXTUtil.createDataset(txtPath, bean.getTxtName(), bean.getSession());
			System.out.println("日志所挂对象:" + bean.getRev());
			TXTUtil.addTxttoTarget(bean.getRev(), dataset);
		} catch (Exception e) {
			errMessage.append("\n").append(e.getMessage());
			endBuff.append("\n").append(rev + ":" + e.getMessage());
			e.printStackTrace();
		} finally{
			sign.countDown();
		}

		// Always empty; results reach the caller only through endBuff, the Vectors and the log
		// dataset.
		return "";
	}

}
