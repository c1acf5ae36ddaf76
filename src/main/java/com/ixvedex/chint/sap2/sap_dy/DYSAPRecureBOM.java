/*
 * Reads one scheme revision's BOM window into SAP BOM request entries and process-route entries,
 * writes them to a text log, and stores the filled DYSAPBOMBean in a shared map keyed by the
 * revision. call() is the task form: it handles only schemes whose zt2_SapState is "待传" and whose
 * top line has children, and it counts down the latch in finally so a waiter is released even when
 * a scheme fails. readBOMInfo is a synchronous form that first locates the scheme's process route
 * and then always runs the full recursion. Both close the BOM window when they finish, so the
 * window cannot be reused afterwards.
 */
package com.ixvedex.chint.sap2.sap_dy;

import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.POIUtil;
import com.ixvedex.chint.sap2.util.SAPUtil;
import com.ixvedex.chint.sap2.util.TXTUtil;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentContextList;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentMEProcessRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import plm.xi.com.chintelectric.DT_BOM_PLM_REQLIST;
import plm.xi.com.chintelectric.DT_PROCESSROUTE_S4_REQLIST;

public class DYSAPRecureBOM implements Callable<String> {
	
	/**
	 * Counted down once per call() run, in its finally block, whatever the outcome.
	 */
	private CountDownLatch sign;       // 阻塞线程
	private Map<TCComponentItemRevision, DYSAPBOMBean> map;
	/**
	 * The full-width colons keep ASCII ':' out of the time part of the log file name. Each task
	 * has its own instance, so the formatter is not shared between tasks.
	 */
	protected SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd-HH：mm：ss");
	private DYSAPBOMBean bean;
	private TCComponentBOMWindow win;
	/**
	 * Shared StringBuffer, whose methods are synchronized, that collects per-scheme error blocks
	 * and exception messages.
	 */
	private StringBuffer endBuff;
	
	public DYSAPRecureBOM(CountDownLatch sign, Map<TCComponentItemRevision, DYSAPBOMBean> map, 
			DYSAPBOMBean bean, TCComponentBOMWindow win, StringBuffer endBuff) {
		this.sign = sign;
		this.map = map;
		this.bean = bean;
		this.win = win;
		this.endBuff = endBuff;
	}

	@Override
	public String call() throws Exception {
		String txtName = "";
		StringBuffer errMess = new StringBuffer();
		TCComponentItemRevision rev = bean.getRev();
		try {
			String object_name = rev.getProperty("object_name");
			String zt2_SapState = rev.getProperty("zt2_SapState");
			System.out.println("对象:" + rev);
			// Schemes in any other state are skipped entirely: nothing is put into the map, but
			// the window is still closed and the latch counted down.
			if("待传".equals(zt2_SapState)){
				TCSession session = bean.getSession();
				String item_id = rev.getProperty("item_id");
				TCComponentBOMLine componentbomline =  win.getTopBOMLine();   // 获取该方案下顶层零件行
				List<DT_BOM_PLM_REQLIST> list = new ArrayList<DT_BOM_PLM_REQLIST>();      // 存放BOM TABLE bean
				List<DT_PROCESSROUTE_S4_REQLIST> proclist = new ArrayList<DT_PROCESSROUTE_S4_REQLIST>();     // 存放工艺路线 bean
				List<String> bomISExist = new ArrayList<String>();
				Map<String, TCComponentItemRevision> map_revs = new HashMap<String, TCComponentItemRevision>();
				Map<String, TCComponent> gy_meops = new HashMap<String, TCComponent>();
				List<TCComponentMEProcessRevision> needTCM_meops = new ArrayList<TCComponentMEProcessRevision>();
				Map<String, TCComponentItemRevision> ycl_materials = new HashMap<String, TCComponentItemRevision>(); // 存放原材料
					// When the top line has no children, no log file is created and no recursion
					// runs; the bean still receives empty lists below and is put into the map.
					if(componentbomline.hasChildren()){
						System.out.println("读取:" + rev);
						// The name is timestamp-user-item_id; only the full path returned by
						// createTxt is kept on the bean.
						txtName = format2.format(new Date())  + "-" + bean.getUserName() + "-" + item_id;
						String zt2_MaterialNo = rev.getProperty("zt2_MaterialNo");
						String txtPath = TXTUtil.createTxt(txtName);
						map_revs.put(zt2_MaterialNo, rev);
						// The bean must hold the live lists and buffers before recursing, because
						// recurDYZZSAPSimple receives only the bean and fills whatever the bean
						// holds.
						bean.setBomISExist(bomISExist);
						bean.setErrMess(errMess);
						bean.setGy_meops(gy_meops);
						bean.setMap_revs(map_revs);
						bean.setNeedTCM_meops(needTCM_meops);
						bean.setTxtPath(txtPath);
						bean.setZt2_MaterialNo(zt2_MaterialNo);
						bean.setObject_name(object_name);
						bean.setZt2_SapState(zt2_SapState);
						bean.setList_boms(list);
						bean.setList_process(proclist);
						
						// Fixed and drawer units take the bean-only path; the others pass every
						// collection explicitly, and only this branch passes ycl_materials.
						if(object_name.contains("固定单元") || object_name.contains("抽屉单元")){
							SAPUtil.recurDYZZSAPSimple(componentbomline, bean);
						}else {    
							SAPUtil.recurDYZZSAP(componentbomline, rev, null, true, session, bean.getGroupID(), bean.getNow(), 
									txtPath, list, proclist, errMess, gy_meops, needTCM_meops, bomISExist, bean.getCodeRemark(), bean.getIcsId(), 
									ycl_materials, map_revs);
						}
						// Nulls are removed first so that the size check and the last-element
						// access below work on real entries only.
						SAPUtil.removeNull(list);
						if(list.size() > 0 && rev.getProperty("zt2_BOMScheme").equals("汇总")){ 
							// 汇总方案：用方案数量覆盖最后一条BOM抬头的数量
							int quantity = POIUtil.getIntValue(rev.getProperty("zt2_Quantity"));
							// For example, zt2_Quantity "5" gives BMENG "5", and a value that
							// getIntValue turns into 0 gives "1".
							quantity = quantity == 0 ? 1 : quantity;  // 0改为1
							int size = list.size();
							list.get(size - 1).getHEAD().setBMENG(quantity + "");
						}
						
						// Errors go both into this scheme's log and, under a "方案[rev]" header,
						// into the shared endBuff.
						if(errMess.toString().length() > 0){
							TXTUtil.writeTXT(txtPath, "---方案BOM异常---\n" + errMess.toString());
							StringBuffer err = new StringBuffer();
							err.append("\n方案[").append(rev).append("]:\n ").append(errMess.toString());
							endBuff.append(err.toString());
						}
						bean.setTxtPath(txtPath);
						bean.setZt2_MaterialNo(zt2_MaterialNo);
						
						// Log order: every BOM entry, then every route entry, then an end marker.
						TXTUtil.writeTXT(txtPath, "开始记录BOM信息----------->");
						for (DT_BOM_PLM_REQLIST l : list) {
							TXTUtil.writeTXT(txtPath, l);
						}
						TXTUtil.writeTXT(txtPath, "开始记录工艺路线----------->");
						for (DT_PROCESSROUTE_S4_REQLIST l : proclist) {
							TXTUtil.writeTXT(txtPath, l.toString());
						}
						TXTUtil.writeTXT(txtPath, ">---------记录结束-----<");
						
					}
					// Reached for every "待传" scheme, with or without children, so the map always
					// gets an entry for it unless an exception occurs first.
					bean.setBomISExist(bomISExist);
					bean.setErrMess(errMess);
					bean.setGy_meops(gy_meops);
					bean.setMap_revs(map_revs);
					bean.setNeedTCM_meops(needTCM_meops);
					bean.setObject_name(object_name);
					bean.setZt2_SapState(zt2_SapState);
					bean.setList_boms(list);
					bean.setList_process(proclist);
					map.put(rev, bean);
			}
		} catch (Exception e) {
			// An exception before the map.put leaves this scheme out of the map; only its message
			// reaches endBuff.
			endBuff.append("\n" + e.getMessage());
			e.printStackTrace();
		}finally{
			// Closing the window and counting down run on every path, so a failing scheme cannot
			// leave a waiter blocked.
			try {
				win.close();
			} catch (TCException e) {
				e.printStackTrace();
			}
			sign.countDown();
		}
		return null;
	}

	/**
	 * 读取方案的BOM与工艺路线信息，结果写入bean并放入map，最后关闭BOM窗口
	 * @param bean
	 * @param win
	 * @param endBuff
	 * @param map
	 */
	public static void readBOMInfo(DYSAPBOMBean bean, TCComponentBOMWindow win, StringBuffer endBuff, 
			Map<TCComponentItemRevision, DYSAPBOMBean> map) {
		// Unlike call(), this method checks neither the SAP state nor whether the top line has
		// children, and it has no latch.
		String txtName = "";
		StringBuffer errMess = new StringBuffer();
		SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd-HH：mm：ss");
		TCComponentItemRevision rev = bean.getRev();
		try {
			String object_name = rev.getProperty("object_name");
			String zt2_SapState = rev.getProperty("zt2_SapState");
			System.out.println("对象:" + rev);
			String groupName = bean.getGroupID();
			TCSession session = bean.getSession();
			String item_id = rev.getProperty("item_id");
			TCComponentBOMLine componentbomline = win.getTopBOMLine();   // 获取该方案下顶层零件行
			List<DT_BOM_PLM_REQLIST> list = new ArrayList<DT_BOM_PLM_REQLIST>();      // 存放BOM TABLE bean
			List<DT_PROCESSROUTE_S4_REQLIST> proclist = new ArrayList<DT_PROCESSROUTE_S4_REQLIST>();     // 存放工艺路线 bean
			List<String> bomISExist = new ArrayList<String>();
			Map<String, TCComponentItemRevision> map_revs = new HashMap<String, TCComponentItemRevision>();
			Map<String, TCComponent> gy_meops = new HashMap<String, TCComponent>();
			List<TCComponentMEProcessRevision> needTCM_meops = new ArrayList<TCComponentMEProcessRevision>();
			Map<String, TCComponentItemRevision> ycl_materials = new HashMap<String, TCComponentItemRevision>(); // 存放原材料
			    // txtName leaves out the item id, but the file created from it appends "-" +
			    // item_id.
			    txtName = format2.format(new Date()) + "-" + bean.getUserName();
				String zt2_MaterialNo = rev.getProperty("zt2_MaterialNo");
				map_revs.put(zt2_MaterialNo, rev);
				String txtPath = TXTUtil.createTxt(txtName + "-" + item_id);
				bean.setTxtName(txtName);
				bean.setTxtPath(txtPath);
				bean.setZt2_MaterialNo(zt2_MaterialNo);
				bean.setObject_name(object_name);
				bean.setZt2_SapState(zt2_SapState);
				
				TCComponent mpComp = null;   // 工艺路线
				TCComponent meopRev = null;
				// meopRev falls back to the scheme itself, so if the query below finds nothing,
				// the second lookup checks rev again.
				meopRev = rev;
				String now = bean.getNow();
				// The first choice is a process revision that targets the scheme through
				// IMAN_METarget; the first hit is used, and the final argument to readBopInfo1 is
				// true.
				AIFComponentContext[] meops = rev.whereReferencedByTypeRelation(new String[]{"MEProcessRevision"}, new String[]{"IMAN_METarget"});
				if(meops != null && meops.length != 0){
					mpComp = (TCComponent) meops[0].getComponent();
					SAPUtil.readBopInfo1((TCComponentMEProcessRevision) meops[0].getComponent(), rev, 
							session, now, txtPath, proclist, groupName, gy_meops, needTCM_meops, true);
				}else{
					int index = zt2_MaterialNo.indexOf("-");
					// Example: material number "X100-2" queries ID "X100".
					if(index != -1){ // 按物料号中'-'之前的编号查询工艺路线
						String ID = zt2_MaterialNo.substring(0, index);
						Map<String, String> fields2 = new LinkedHashMap<String, String>();	  
						fields2.put("ID", ID);
						TCComponentContextList res2 = KUtil.query(session, "chint_query_item", fields2);
						if(res2 != null && res2.getListCount() > 0) {
							// The first query result is used: a revision directly, or the latest
							// revision of an item.
							if(res2.get(0).getComponent() instanceof TCComponentItemRevision)
								meopRev = (TCComponentItemRevision) res2.get(0).getComponent();
							else 
								meopRev = ((TCComponentItem) res2.get(0).getComponent()).getLatestItemRevision();
						}
												
						meops = meopRev.whereReferencedByTypeRelation(new String[]{"MEProcessRevision"}, new String[]{"IMAN_METarget"});
						// In the fallback a route is read only when exactly one process targets
						// the found revision; zero or several give no route from this step.
						if(meops != null && meops.length == 1){
							mpComp = (TCComponent) meops[0].getComponent();
							SAPUtil.readBopInfo1((TCComponentMEProcessRevision) meops[0].getComponent(), rev, 
									session, now, txtPath, proclist, groupName, gy_meops, needTCM_meops, false);
						}
					}else{
						// With no '-', the whole material number is the query ID.
						String ID = zt2_MaterialNo;
						Map<String, String> fields2 = new LinkedHashMap<String, String>();	  
						fields2.put("ID", ID);
						TCComponentContextList res2 = KUtil.query(session, "chint_query_item", fields2);
						if(res2 != null && res2.getListCount() > 0) {
							if(res2.get(0).getComponent() instanceof TCComponentItemRevision)
								meopRev = (TCComponentItemRevision) res2.get(0).getComponent();
							else 
								meopRev = ((TCComponentItem) res2.get(0).getComponent()).getLatestItemRevision();
						}
						meops = meopRev.whereReferencedByTypeRelation(new String[]{"MEProcessRevision"}, new String[]{"IMAN_METarget"});
						if(meops != null && meops.length == 1){
							mpComp = (TCComponent) meops[0].getComponent();
							SAPUtil.readBopInfo1((TCComponentMEProcessRevision) meops[0].getComponent(), rev, 
									session, now, txtPath, proclist, groupName, gy_meops, needTCM_meops, false);
						}
					}
				}
				
				// The found process is recorded under the scheme's material number only when
				// KUtil.isTCM accepts it.
				if(mpComp != null && KUtil.isTCM(mpComp)){
					gy_meops.put(zt2_MaterialNo, mpComp);
				}
				System.out.println("读取:" + rev);
				// This always runs the full recursion, never the simple one, and it shares
				// proclist, so routes read above and routes found during recursion end up in one
				// list.
				SAPUtil.recurDYZZSAP(componentbomline, rev, null, true, session, bean.getGroupID(), bean.getNow(), 
						txtPath, list, proclist, errMess, gy_meops, needTCM_meops, bomISExist, bean.getCodeRemark(), bean.getIcsId(),
						ycl_materials, map_revs);
				
				SAPUtil.removeNull(list);
				// Same rule as in call(): for a "汇总" scheme the last BOM head's BMENG becomes
				// zt2_Quantity, with 0 raised to 1.
				if(list.size() > 0 && rev.getProperty("zt2_BOMScheme").equals("汇总")){
					int quantity = POIUtil.getIntValue(rev.getProperty("zt2_Quantity"));
					quantity = quantity == 0 ? 1 : quantity;  // 0改为1
					int size = list.size();
					list.get(size - 1).getHEAD().setBMENG(quantity + "");
				}
				if(errMess.toString().length() > 0){
					TXTUtil.writeTXT(txtPath, "---方案BOM异常---\n" + errMess.toString());
					StringBuffer err = new StringBuffer();
					err.append("\n方案[").append(rev).append("]:\n ").append(errMess.toString());
					endBuff.append(err.toString());
				}
				
				bean.setTxtPath(txtPath);
				bean.setZt2_MaterialNo(zt2_MaterialNo);
				TXTUtil.writeTXT(txtPath, "开始记录BOM信息----------->");
				for (DT_BOM_PLM_REQLIST l : list) {
					TXTUtil.writeTXT(txtPath, l);
				}
				TXTUtil.writeTXT(txtPath, "开始记录工艺路线----------->");
				for (DT_PROCESSROUTE_S4_REQLIST l : proclist) {
					TXTUtil.writeTXT(txtPath, l.toString());
				}
				TXTUtil.writeTXT(txtPath, ">---------记录结束-----<");
				bean.setBomISExist(bomISExist);
				bean.setErrMess(errMess);
				bean.setGy_meops(gy_meops);
				bean.setMap_revs(map_revs);
				bean.setNeedTCM_meops(needTCM_meops);
				bean.setObject_name(object_name);
				bean.setZt2_SapState(zt2_SapState);
				bean.setList_boms(list);
				bean.setList_process(proclist);
				// The bean is put into the map only after the log is written and every setter has
				// run.
				map.put(rev, bean);
		} catch (Exception e) {
			endBuff.append("\n" + e.getMessage());
			e.printStackTrace();
		}finally{
			// The window is closed even after an exception; callers must open a new window for any
			// further read.
			try {
				win.close();
			} catch (TCException e) {
				e.printStackTrace();
			}
		}
	}
	
public static void main(String[] args) {
	List<String> sets = new ArrayList<String>();
	sets.add("A");
	List<String> list = null;
	sets.addAll(list);
	System.out.println("sets size:" + sets.size() + ";" + sets);
}

}
