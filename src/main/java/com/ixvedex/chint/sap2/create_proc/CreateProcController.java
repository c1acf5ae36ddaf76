/*
 * Reads group-to-process preference entries into CreateProcBean objects, lists process templates
 * found by a classification code, and copies a chosen template into a new process revision linked
 * to a drawing revision. createProc is the write path: it clones the template, pushes edited
 * operation times onto matching BOM lines of the clone through readClsss, then attaches the
 * drawing with the IMAN_METarget relation. readGX is a separate reader that flattens an operation
 * tree into MEProcGXBean rows, deduplicated by sequence number. Both getProcPres overloads parse
 * the same colon/semicolon entry format.
 */
package com.ixvedex.chint.sap2.create_proc;

import com.ixvedex.chint.sap2.bean.MEProcGXBean;
import com.ixvedex.chint.sap2.bean.MEProcessBean;
import com.ixvedex.chint.sap2.util.ChintPreferenceUtil;
import com.ixvedex.chint.sap2.util.KUtil;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentBOMWindowType;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CreateProcController {
	/**
	 * Builds one bean per entry, keyed by group ID; each entry must hold at least
	 * 'group:process;technology' or the array indexing throws. With a repeated group ID the later
	 * entry replaces the earlier one, e.g. 'G1:P;T' maps G1 to bean(P, T, G1). An absent or empty
	 * preference yields an empty map, not null.
	 */
	public static Map<String, CreateProcBean> getProcPres(TCSession session,
			String prop) {
		Map<String, CreateProcBean> maps = new HashMap<String, CreateProcBean>();
		String[] prefs = ChintPreferenceUtil.getPreferences(prop, session);

		if (prefs == null || prefs.length <= 0) {
			return maps;
		}
		String codeRemark_Process="";
		String codeRemark_Technology="";
		int len = prefs.length;
		// each entry: groupID:process;technology
		for (int i = 0; i < len; i++) {
			String[] values = prefs[i].split(":");
			String groupID = values[0];
			values = values[1].split(";");
			codeRemark_Process=values[0];
			codeRemark_Technology=values[1];
			CreateProcBean bean=new CreateProcBean(codeRemark_Process,codeRemark_Technology,groupID);
			maps.put(groupID, bean);
		}
		
		return maps;
	}
	/**
	 * Returns the first entry whose group ID equals groupID, or null when none matches or the
	 * preference is empty. For 'G1:P;T;R:A:X;' the bean gets process P, technology T, remark R,
	 * type A and tableName 'X;'; with only 'G1:P;T', type and tableName stay null.
	 */
	public static CreateProcBean getProcPres(TCSession session,
			String prop,String groupID) {
		String[] prefs = ChintPreferenceUtil.getPreferences(prop, session);

		if (prefs == null || prefs.length <= 0) {
			return null;
		}
		String codeRemark_Process="";
		String codeRemark_Technology="";
		int len = prefs.length;
		// each entry: groupID:process;technology[;remark][:style[:tables]]
		for (int i = 0; i < len; i++) {
			String[] values = prefs[i].split(":");
			if(!values[0].equals(groupID)){
				continue;
			}
			String type = values.length > 2 ? values[2] : null;
			String tableName = values.length > 3 ? values[3] : null;
			values = values[1].split(";");
			codeRemark_Process=values[0];
			codeRemark_Technology=values[1];
			CreateProcBean bean=new CreateProcBean(codeRemark_Process,codeRemark_Technology,groupID);
			bean.setType(type);
			bean.setTableName(tableName);
			// A remark is taken only when the second part splits into exactly three fields;
			// otherwise it is set to '' so the remark is never null on a bean returned here.
			if(values.length==3){
				bean.setCodeReark(values[2]);
			}else{
				bean.setCodeReark("");
			}
			return bean;
		
		}
		
		return null;
	}
	/**
	 * Wraps each object found for the code as an MEProcessBean of item_id, object_name and the
	 * revision itself; every object is cast to TCComponentItemRevision, so any other type throws
	 * ClassCastException. Every bean receives the same gx_Beans list, which starts empty.
	 */
	@SuppressWarnings("unused")
	public List<MEProcessBean> getMEProcs(TCSession session, String code)
			throws TCException {
		
        List<TCComponent> lists=KUtil.getClassObjects(code,session);
        
		List<TCComponent> gxs = new ArrayList<TCComponent>();
		List<MEProcGXBean> gx_Beans = new ArrayList<MEProcGXBean>();
		List<MEProcessBean> beans = new ArrayList<MEProcessBean>();
		for (TCComponent comp : lists) {
	        System.out.println("comp:"+comp+";type:"+comp.getType());
			TCComponentItemRevision proc = (TCComponentItemRevision) comp;

			String id = proc.getProperty("item_id");
			String name = proc.getProperty("object_name");

		MEProcessBean bean = new MEProcessBean(id, name, gx_Beans, proc);

			beans.add(bean);
		}
		return beans;
	}
	/**
	 * Walks the BOM tree depth-first from line, adding one MEProcGXBean per sequence number not
	 * yet in nos and recording that number. A line whose number was already seen is skipped, but
	 * its children are still visited; a pre-filled nos excludes those numbers.
	 */
	public void readGX(TCComponentBOMLine line, List<MEProcGXBean> lists,List<String> nos)
			throws TCException {
		String bl_no = line.getProperty("bl_sequence_no");
		if (!nos.contains(bl_no)) {
			TCComponentItemRevision rev = line.getItemRevision();
			String object_name = rev.getProperty("object_name");
			String zt2_WorkCenter = line.getProperty("zt2_WorkCenter");
			String zt2_ControlCode = line.getProperty("zt2_ControlCode");
			String zt2_ArtificialTime = line.getProperty("zt2_ArtificialTime");
			String zt2_MachineTime = line.getProperty("zt2_MachineTime");
			String zt2_ReadinessTime = line.getProperty("zt2_ReadinessTime");
			nos.add(bl_no);
			MEProcGXBean bean = new MEProcGXBean(bl_no, object_name,
					zt2_WorkCenter, zt2_ControlCode, zt2_ArtificialTime,
					zt2_MachineTime, zt2_ReadinessTime, line);
			lists.add(bean);
		} 
		
		
		AIFComponentContext[] childs = line.getChildren();
		int len=childs.length;
		for(int i=0;i<len;i++){
			 readGX((TCComponentBOMLine)childs[i].getComponent(), lists,nos);
		}
	}
	
	
	/**
	 * A null result from the template copy aborts before any operation time or relation is
	 * written.
	 */
	public TCComponentItemRevision createProc(MEProcessBean bean,TCSession session,TCComponentItemRevision rev) throws Exception{
		TCComponentItemRevision template=bean.getMepRevision();
		TCComponentItemRevision proc=null;
		       proc=KUtil.createNewProcessFromTemplate(session, template);
			if(proc==null){
				throw new Exception("从模板创建工艺失败:"+template);
			}
			
			List<MEProcGXBean> gxs=new ArrayList<MEProcGXBean>();
			List<String> nos=new ArrayList<String>();
			// collect changed operations, keyed by sequence number + name
			for(MEProcGXBean gx:bean.getGxs()){
				// gxs and nos grow in step, so index i in nos names the operation at index i in
				// gxs, which readClsss relies on when it looks up and removes matches.
				if(gx.isChange()){
					gxs.add(gx);
					nos.add(gx.getBl_sequence_no()+gx.getObject_name());
				}
			}
			
			// The BOM window is opened only when some operation changed; matching starts at the
			// children of the new process's top line, so the top line itself is never updated.
			if(gxs.size()>0){
				try {
		            TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType) session.getTypeComponent("BOMWindow");
		            TCComponentBOMWindow win=bomWinType.create(null);
		            win.lock();
		            win.setWindowTopLine(proc.getItem(), proc, null, null);
		            TCComponentBOMLine componentbomline = win.getTopBOMLine();
		             AIFComponentContext[] childs = componentbomline.getChildren();
		             int len=childs.length;
		             for(int i=0;i<len;i++){
		            	 readClsss((TCComponentBOMLine)childs[i].getComponent(), gxs, nos);
		             }
		            win.save();
		            win.refresh();
		            win.close();
		        } catch (TCException e) {
		            e.printStackTrace();
		            throw e;
		        }
				
				
			}
			
			    if(proc==null){
			    	throw new Exception("从模板创建工艺失败："+template);
			    }
			// Attaching rev under IMAN_METarget is what the dialog later checks to refuse a second
			// route; refreshing both sides makes the client see the new relation.
			proc.add("IMAN_METarget", rev);
			proc.refresh();
			rev.refresh();
		
		return proc;
	}
	

	/**
	 * Copies the three time properties from the matching bean onto each line whose sequence number
	 * plus object name is in nos, then removes that pair from both lists, so each changed
	 * operation is written at most once. Once either list is empty, later calls return at once,
	 * e.g. with two changed operations the remaining walk does nothing after both are found.
	 */
	public static void readClsss(TCComponentBOMLine line,List<MEProcGXBean> gxs,List<String> nos) throws TCException{
		    if(nos.size()==0||gxs.size()==0){
		    	return;
		    }
			String bl_no = line.getProperty("bl_sequence_no");
			String object_name=line.getItemRevision().getProperty("object_name");
			int index=nos.indexOf(bl_no+object_name);
			if(index!=-1){
				MEProcGXBean bean=gxs.get(index);
				// Each match is locked, set, saved and unlocked on its own, so the edit is stored
				// before the walk moves on.
				line.lock();
				line.setProperty("zt2_ArtificialTime", bean.getZt2_ArtificialTime());
				line.setProperty("zt2_MachineTime", bean.getZt2_MachineTime());
				line.setProperty("zt2_ReadinessTime", bean.getZt2_ReadinessTime());
				line.save();
				line.unlock();
				line.refresh();
				gxs.remove(index);
				nos.remove(index);
			}
			AIFComponentContext[] childs = line.getChildren();
			int len=childs.length;
			for(int i=0;i<len;i++){
				readClsss((TCComponentBOMLine)childs[i].getComponent(), gxs, nos);
			}
		 
	}
}
