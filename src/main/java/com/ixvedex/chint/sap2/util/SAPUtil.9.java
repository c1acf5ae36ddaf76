package com.ixvedex.chint.sap2.util;
import com.ixvedex.chint.sap2.sap.YCLMaterialBean;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentBOMWindowType;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentMEProcessRevision;
import com.teamcenter.rac.kernel.TCSession;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import plm.xi.com.chintelectric.DT_BOM_PLM_REQLIST;
import plm.xi.com.chintelectric.DT_BOM_PLM_REQLISTHEAD;
import plm.xi.com.chintelectric.DT_BOM_PLM_REQLISTITEMSITEM;
import plm.xi.com.chintelectric.DT_PROCESSROUTE_S4_REQLIST;

/**
 * Builds SAP BOM request lists from a Teamcenter BOM tree, one list entry per parent line plus one
 * per self-made leaf drawing; both walks share errMessage, buff and the visited-material list
 * across the whole recursion.
 */
public class SAPUtil
{

    /**
     * 自制递归接口
     * @param line 结构bom
     * @param rev 结构bom本身的revison
     * @param partRev 结构bom 对应的物料号的revision
     * @param map2 工艺信息
     * @param session 用户的session
     * @param groupName 选择的组名
     * @param tempPath 执行的txt的存放路径
     * @param list 所有切换为 标准 用的list 通过这个list 输出xml字符串
     */
    public static void recurZYGGSAP(TCComponentBOMLine line, TCComponentItemRevision rev, TCComponentItemRevision partRev, Map<String, TCComponent> map2,
    								List<TCComponentMEProcessRevision> needTCM_meops, TCSession session, String groupName, String datems, String tempPath, List<DT_BOM_PLM_REQLIST> list,
    								List<DT_PROCESSROUTE_S4_REQLIST> proclist, List<String> bomIsExist, String codeRemark, int saveState, Map<String, TCComponentItemRevision> by_materials, StringBuffer errMessage, StringBuffer buff,
    								Map<String, TCComponentItemRevision> material_revs, boolean isReassign) throws Exception {
    	
    	line.refresh();
    	rev.refresh();
    	String revId=rev.getProperty("item_id");
    	String revName=rev.getProperty("object_name");
    	
    	// buff is one shared buffer reused at every level, so it is cleared before each use; its
    	// text is copied into errMessage before the next clear, or it is lost.
    	buff.setLength(0);
    	TCComponentItemRevision designRev = getZYDesign(rev);
    	AIFComponentContext[] meops = null;
    	if(designRev!=null) {
	    	// Process routes are looked up on the design revision from getZYDesign, not on rev
	    	// itself, so a null design means no route is read at all.
	    	meops = designRev.whereReferencedByTypeRelation(new String [] {"MEProcessRevision"}, new String[] {"IMAN_METarget"});
    	}
    	
    	
    	if(partRev==null) {
    		partRev = getSAPPart(line, session, groupName, buff);
    	} 
    	
    	// A 3D design with no SAP part whose zt2_Diagram is "Y" or "是" is a drawing-only node; it
    	// and its whole subtree are skipped without output.
    	if(rev.getType().equals("ZT2_Design3DRevision")&&partRev==null) {
			String zt2_Diagram = rev.getTCProperty("zt2_Diagram").getStringValue();
			
			if(zt2_Diagram.equals("Y")||zt2_Diagram.equals("是")) {
				return;
			}
		}
    	
    	if(partRev!=null) {
	    	if(meops==null||meops.length==0) {
	    		TXTUtil.writeTXT(tempPath, "图纸["+rev+"]无工艺信息");
	    	}else {
	    		TXTUtil.writeTXT(tempPath, "图纸["+rev+"]工艺信息:"+meops[0].getComponent());
	    		// Only the first route found is read, even when several process revisions
	    		// reference the design.
	    		readBopInfo1((TCComponentMEProcessRevision)meops[0].getComponent(), partRev, session, datems, tempPath, proclist, groupName, map2, needTCM_meops, true);
	    	}
    	}
    	
    	// Outsourced drawings are not expanded through their own structure; instead the part's own
    	// BOM view is opened in a new window and walked with partRev as both rev and part.
    	if(rev.getProperty("zt2_Source").equals("外购")) {
    		System.out.println("图纸["+rev+"]是外购图纸");
    		if(partRev==null) {
        		partRev = getSAPPart(line, session, groupName, buff);
        	} 
    		if(partRev==null) {
    			// An outsourced drawing without a SAP part yields nothing.
    			return;
    		}
    		if(KUtil.isHaveBOMView(partRev)){
    			TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType)session.getTypeComponent("BOMWindow");
    			TCComponentBOMWindow win=bomWinType.create(null);
				// The window is locked before the top line is set; it is refreshed and closed only
				// after the nested walk returns, so an exception in that walk leaves it open.
				win.lock();
				win.setWindowTopLine(partRev.getItem(),partRev,null,null);
				TCComponentBOMLine componentbomline = win.getTopBOMLine();
				recurZYGGSAP(componentbomline, partRev, partRev, map2, needTCM_meops, session, groupName, datems, tempPath, list, proclist, bomIsExist, codeRemark, saveState, by_materials, errMessage, buff, material_revs, isReassign);
				
				win.refresh();
				win.close();
    		}
    		
    		return;
    	}
    	
    	if(partRev!=null) {
	    	String materialNo = partRev.getProperty("zt2_MaterialNo");
	    	// bomIsExist is keyed by material number, so a part used under several parents is
	    	// exported once; the check comes after the route is read, so routes may still be
	    	// requested more than once.
	    	if(bomIsExist.contains(materialNo)) {
	    		System.out.println(materialNo+"已存在，过滤");
	    		return;
	    	}else {
	    		bomIsExist.add(materialNo);
	    	}
    	}
    	
    	AIFComponentContext[] contexts = line.getChildren();
		
    	// A self-made 3D design with no children gets a one-line BOM whose single item is the raw
    	// material found by getClassPart.
    	if(contexts.length==0&&rev.getType().equals("ZT2_Design3DRevision")) {
    		if(rev.getProperty("zt2_Source").equals("自制")) {
    			TCComponentItemRevision comp = null;
    			String sortno = "";
    			buff.setLength(0);
    			Map<String,YCLMaterialBean> materials=new HashMap<String, YCLMaterialBean>();
    			comp = getClassPart(rev, session, codeRemark, saveState, by_materials, buff, materials);
    			
    			if(meops!=null&&meops.length>0) {
    				TCComponent temp = getNewBOMLine((TCComponentItemRevision)meops[0].getComponent(), session);
    				AIFComponentContext[] contexts3 = temp.getChildren();
    				for(int j=0;j<contexts3.length;j++) {
    					String bl_sequence_no = contexts3[j].getComponent().getProperty("bl_sequence_no");
    					// The operation with sequence number "10" supplies the sort code; if
    					// several match, the last one wins, and if none match sortno stays empty
    					// and an error is logged.
    					if(bl_sequence_no.equals("10")) {
    						sortno = ((TCComponentBOMLine)contexts3[j].getComponent()).getItemRevision().getProperty("zt2_ClassificationCode");
    					}
    				}
    			}
    			
    			TXTUtil.writeTXT(tempPath, "原材料["+comp+"];工序编码["+sortno+"]");
    			
    			DT_BOM_PLM_REQLISTHEAD head = new DT_BOM_PLM_REQLISTHEAD();
    			if(partRev!=null) {
	    			String s = partRev.getProperty("zt2_WBSNo");
	    			
	    			head.setPSPNR(s);
	    			String ss = partRev.getProperty("zt2_MaterialNo");
	    			head.setMATNR(ss);
	    			String zt2_unit = partRev.getItem().getTCProperty("zt2_unit").getStringValue();
	    			// Units are upper-cased for the leaf header here, but not for the parent
	    			// header further down.
	    			head.setBMEIN(zt2_unit.toUpperCase());
    			}
    			// Every header is sent as BOM usage "1", alternative "1", base quantity "1".
    			head.setSTLAN("1");
    			head.setSTLAL("1");
    			head.setBMENG("1");
    			head.setWERKS(groupName);
    			head.setDATUV(datems);
    			
    			DT_BOM_PLM_REQLISTITEMSITEM[] items = new DT_BOM_PLM_REQLISTITEMSITEM[1];
    			DT_BOM_PLM_REQLISTITEMSITEM item = new DT_BOM_PLM_REQLISTITEMSITEM();
    			item.setDATUV(datems);
    			item.setPOSTP("L");
    			// The lone raw-material item is always position "0010".
    			item.setPOSNR("0010");
    			
    			if(meops==null||meops.length<= 0) {
    				buff.append("缺少工艺路线;");
    			} else if(KUtil.isEmpty(sortno)) {
    				buff.append("请维护"+meops[0].getComponent()+"工艺路线的工序编码;");
    			}
    			
    			if(comp!=null) {
    				item.setIDNRK(comp.getProperty("zt2_MaterialNo"));
    				String zt2_unit2 = comp.getItem().getTCProperty("zt2_unit").getStringValue();
					item.setMEINS(zt2_unit2.toUpperCase());
					item.setMENGE(getZYSAPMENGE(rev,comp,line,true,codeRemark,buff));
				}
    			item.setSORTF(sortno);
    			item.setPOTX1("");
    			
    			items[0]=item;
    			list.add(new DT_BOM_PLM_REQLIST(head, items));
    			if(buff.length()>0) {
    				// The same message for the same revision is appended once; the check is a
    				// substring search over the whole accumulated text.
    				if(!errMessage.toString().contains(revId+"-"+revName+":"+buff.toString())) {
    					errMessage.append("\n"+revId+"-"+revName+":"+buff.toString());
    				}
    			}
    		}
    	}
    	
    	// Leaves end here, after any single-item BOM above was added.
    	if(contexts.length == 0) return; // 跳出递归
    	
    	DT_BOM_PLM_REQLISTHEAD head = new DT_BOM_PLM_REQLISTHEAD();
    	if(partRev!=null) {
    		String zt2_unit = partRev.getItem().getTCProperty("zt2_unit").getStringValue();
    		head.setBMEIN(zt2_unit);
	    	String s = partRev.getProperty("zt2_WBSNo");
	    	
			head.setPSPNR(s);
	    	String ss = partRev.getProperty("zt2_MaterialNo");
			
			head.setMATNR(ss);
    	}
    	head.setSTLAN("1");
    	head.setSTLAL("1");
    	head.setBMENG("1");
    	head.setWERKS(groupName);
    	head.setDATUV(datems);

    	// The array is sized to all children, but skipped drawing-only children leave their slot
    	// null, so the list entry can hold null items.
    	DT_BOM_PLM_REQLISTITEMSITEM[] items = new DT_BOM_PLM_REQLISTITEMSITEM[contexts.length];
    	System.out.println("len:" + items.length);
    	
    	// Errors collected while resolving this node's own part and route are flushed here, before
    	// the child loop clears buff.
    	if(buff.length()>0) {
			if(!errMessage.toString().contains(revId+"-"+revName+":"+buff.toString())) {
				errMessage.append("\n"+revId+"-"+revName+":"+buff.toString());
			}
		}
    	for(int i = 0; i < contexts.length; i++) {
    		buff.setLength(0);
    		DT_BOM_PLM_REQLISTITEMSITEM item = new DT_BOM_PLM_REQLISTITEMSITEM();

    		TCComponentBOMLine line2 = (TCComponentBOMLine)contexts[i].getComponent();
    		TCComponentItemRevision rev2 = line2.getItemRevision();
    		
    		
    		TCComponentItemRevision part2Rev = getSAPPart(line2, session, groupName, buff);
    		
    		if(rev2.getType().equals("ZT2_Design3DRevision")&&part2Rev==null) {
    			String zt2_Diagram = rev2.getTCProperty("zt2_Diagram").getStringValue();
    			
    			if(zt2_Diagram.equals("Y")||zt2_Diagram.equals("是")) {
    				continue;
    			}
    		}
    		
    		String zt2_materialNo="";
    		if(part2Rev!=null) {
	    		zt2_materialNo = part2Rev.getProperty("zt2_MaterialNo");
	    		
				item.setIDNRK(zt2_materialNo);
				String zt2_unit = part2Rev.getItem().getTCProperty("zt2_unit").getStringValue();
				item.setMEINS(zt2_unit.toUpperCase());
    		}
			item.setDATUV(datems);
			item.setPOSTP("L");
			// Position number is taken as-is from the BOM line sequence number, unlike the fixed
			// "0010" used for leaves.
			item.setPOSNR(line2.getProperty("bl_sequence_no"));
			
			String sortno = line2.getProperty("ZT2_ClassificationNo");
			
			
			item.setMENGE(getZYSAPMENGE(rev2,null,line2,false,codeRemark,buff));
			item.setSORTF(sortno);
			if(KUtil.isEmpty(sortno)) {
				buff.append("BOM行缺少投料信息;");
			}
			
			String zt2_Remark = line2.getProperty("ZT2_Remark");
			
			item.setPOTX1(zt2_Remark);
			
			items[i] = item;
			
			String cRevId=rev2.getProperty("item_id");
			String cRevName=rev2.getProperty("object_name");
			
			if(buff.length()>0) {
				// Child messages include the parent id and name, so one child used under several
				// parents is reported once per parent.
				if(!errMessage.toString().contains(cRevId+"-"+cRevName+"(父项:"+revId+"-"+revName+"):"+buff.toString())) {
					errMessage.append("\n"+cRevId+"-"+cRevName+"(父项:"+revId+"-"+revName+"):"+buff.toString());
				}
			}
			
			
			
			// A child already marked "已传" is not descended into unless isReassign is set; its item
			// is still written to this parent's BOM.
			if(rev2.getProperty("zt2_SapState").equals("已传")&&!isReassign) {
				
			}else {
				if(!KUtil.isEmpty(zt2_materialNo)) {
					// Only children that are descended into are recorded in material_revs, keyed
					// by material number.
					material_revs.put(zt2_materialNo, part2Rev);
				}		
				
				// Recursion happens inside the loop, so child BOMs are added to list before this
				// parent's BOM, giving a bottom-up order.
				recurZYGGSAP(line2,rev2,part2Rev,map2, needTCM_meops, session, groupName, datems, tempPath, list, proclist, bomIsExist, codeRemark, saveState, by_materials, errMessage, buff, material_revs, isReassign);
			}
    		
    	}

    	// The parent BOM is added last, after all child subtrees.
    	list.add(new DT_BOM_PLM_REQLIST(head, items));
    }
    /**
     * 
     * @param line 结构bom
     * @param rev 第几层的Revision
     * @param partRev 对应的物料revision(有可能为空)
     * @param map2 工艺信息
     * @param session 用户的session
     * @param groupName 组名
     * @param list 输出xml文件对应的list
     * @param proclist 输出的工序list
     * @param txtPath 执行log
     * @param datems 当前日期
     * @throws Exception 
     */
    public static void recurGYZZSAP(TCComponentBOMLine line, TCComponentItemRevision rev, TCComponentItemRevision partRev, Map<String, TCComponent> map2,
    								List<TCComponentMEProcessRevision> needTCM_meops, TCSession session, String groupName, List<DT_BOM_PLM_REQLIST> list,
    								List<DT_PROCESSROUTE_S4_REQLIST> proclist, String txtPath, String datems, List<String> bomISExist, String codeRemark, int saver,
    								Map<String,TCComponentItemRevision> by_materials, StringBuffer errMessage, StringBuffer buff) throws Exception {
    	
    	
    	rev.refresh();
    	String revId=rev.getProperty("item_id");
    	String revName=rev.getProperty("object_name");
    	//获取子项
    	AIFComponentContext[] contexts = line.getChildren();
    	buff.setLength(0);
    	//获取工序
    	AIFComponentContext[] meops = rev.whereReferencedByTypeRelation(new String [] {"MEProcessRevision"}, new String[] {"IMAN_METarget"});
    	if(partRev==null) {
    		partRev = getSAPPart(line, session, groupName, buff);
    	} 
    	
    	if(rev.getType().equals("ZT2_Design3DRevision")&&partRev==null) {
			String zt2_Diagram = rev.getTCProperty("zt2_Diagram").getStringValue();
			
			if(zt2_Diagram.equals("Y")||zt2_Diagram.equals("是")) {
				return;
			}
		}
    	System.out.println("rev:"+rev+" partRev:"+partRev+" length:"+contexts.length);
    	System.out.println("查询工艺路线："+rev);
    	if(partRev!=null) {
	    	if(meops.length==0) {
	    		TXTUtil.writeTXT(txtPath, "图纸["+rev+"]无工艺信息");
	    	}else {
	    		TXTUtil.writeTXT(txtPath, "图纸["+rev+"]工艺信息:"+meops[0].getComponent());
	    		readBopInfo1((TCComponentMEProcessRevision)meops[0].getComponent(), partRev, session, datems, txtPath, proclist, groupName, map2, needTCM_meops, true);
	    	}
    	}
    	if(rev.getProperty("zt2_Source").equals("外购")) {
    		System.out.println("图纸["+rev+"]是外购图纸");
    		if(partRev==null) {
        		partRev = getSAPPart(line, session, groupName, buff);
        	} 
    		// partRev is not checked for null before the BOM view test here.
    		if(KUtil.isHaveBOMView(partRev)){
    			TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType)session.getTypeComponent("BOMWindow");
    			TCComponentBOMWindow win=bomWinType.create(null);
				win.lock();
				win.setWindowTopLine(partRev.getItem(),partRev,null,null);
				TCComponentBOMLine componentbomline = win.getTopBOMLine();
				recurGYZZSAP(componentbomline, partRev, partRev, map2, needTCM_meops, session, groupName, list, proclist, txtPath, datems, bomISExist, codeRemark, saver, by_materials, errMessage, buff);
				
				win.refresh();
				win.close();
    		}
    		
    		return;
    	}
    	
    	if(partRev!=null) {
	    	String materialNo = partRev.getProperty("zt2_MaterialNo");
	    	if(bomISExist.contains(materialNo)) {
	    		System.out.println(materialNo+"已存在，过滤");
	    		return;
	    	}else {
	    		bomISExist.add(materialNo);
	    	}
    	}
    	
    	if(contexts.length == 0&&rev.getType().equals("ZT2_Design3DRevision")) {
    		if(rev.getProperty("zt2_Source").equals("自制")) {
    			TCComponentItemRevision comp = null;
    			String sortno = "";
    			Map<String,YCLMaterialBean> materials=new HashMap<String, YCLMaterialBean>();
    			comp = getClassPart(rev, session, codeRemark, saver, by_materials, buff, materials);
    			if(meops!=null&&meops.length>0) {
    				TCComponent temp = getNewBOMLine((TCComponentItemRevision)meops[0].getComponent(), session);
    				AIFComponentContext[] contexts3 = temp.getChildren();
    				for(int j=0;j<contexts3.length;j++) {
    					String bl_sequence_no = contexts3[j].getComponent().getProperty("bl_sequence_no");
    					if(bl_sequence_no.equals("10")) {
    						sortno = ((TCComponentBOMLine)contexts3[j].getComponent()).getItemRevision().getProperty("zt2_ClassificationCode");
    					}
    				}
    			}
    			
    			TXTUtil.writeTXT(txtPath, "原材料["+comp+"];工序编码["+sortno+"]");
    			
    			DT_BOM_PLM_REQLISTHEAD head = new DT_BOM_PLM_REQLISTHEAD();
    			if(partRev!=null) {
	    			String s = partRev.getProperty("zt2_WBSNo");
	    			
	    			head.setPSPNR(s);
	    			String ss = partRev.getProperty("zt2_MaterialNo");
	    			head.setMATNR(ss);
	    			String zt2_unit = partRev.getItem().getTCProperty("zt2_unit").getStringValue();
	    			head.setBMEIN(zt2_unit.toUpperCase());
    			}
    			head.setSTLAN("1");
    			head.setSTLAL("1");
    			head.setBMENG("1");
    			head.setWERKS(groupName);
    			head.setDATUV(datems);
    			
    			DT_BOM_PLM_REQLISTITEMSITEM[] items = new DT_BOM_PLM_REQLISTITEMSITEM[1];
    			DT_BOM_PLM_REQLISTITEMSITEM item = new DT_BOM_PLM_REQLISTITEMSITEM();
    			item.setDATUV(datems);
    			item.setPOSTP("L");
    			item.setPOSNR("0010");
    			
    			if(comp!=null) {
    				item.setIDNRK(comp.getProperty("zt2_MaterialNo"));
    				String zt2_unit2 = comp.getItem().getTCProperty("zt2_unit").getStringValue();
					item.setMEINS(zt2_unit2.toUpperCase());
					
					// The leaf quantity is the drawing's material norm; an empty value is reported
					// but still sent.
					String zt2_MaterialNorm = rev.getStringProperty("zt2_MaterialNorm");
					if(KUtil.isEmpty(zt2_MaterialNorm)) {
						buff.append("请填写材料定额(zt2_MaterialNorm);");
					}
					item.setMENGE(zt2_MaterialNorm);
				}
    			item.setSORTF(sortno);
    			// The leaf item text carries the drawing's revision id.
    			String zt2_Remark = rev.getProperty("item_revision_id");
    			item.setPOTX1(zt2_Remark);

    			items[0]=item;
    			list.add(new DT_BOM_PLM_REQLIST(head, items));
    			if(buff.length()>0) {
    				if(!errMessage.toString().contains(revId+"-"+revName+":"+buff.toString())) {
    					errMessage.append("\n"+revId+"-"+revName+":"+buff.toString());
    				}
    			}
    		}
    	}
    	
    	if(contexts.length == 0) return; // 跳出递归
    	
    	DT_BOM_PLM_REQLISTHEAD head = new DT_BOM_PLM_REQLISTHEAD();
    	if(partRev!=null) {
    		String zt2_unit = partRev.getItem().getTCProperty("zt2_unit").getStringValue();
    		head.setBMEIN(zt2_unit);
	    	String s = partRev.getProperty("zt2_WBSNo");
	    	
			head.setPSPNR(s);
	    	String ss = partRev.getProperty("zt2_MaterialNo");
			
			
			head.setMATNR(ss);
    	}
    	head.setSTLAN("1");
    	head.setSTLAL("1");
    	head.setBMENG("1");
    	head.setWERKS(groupName);
    	head.setDATUV(datems);

    	DT_BOM_PLM_REQLISTITEMSITEM[] items = new DT_BOM_PLM_REQLISTITEMSITEM[contexts.length];
    	System.out.println("len:" + items.length);
    	
    	if(buff.length()>0) {
			if(!errMessage.toString().contains(revId+"-"+revName+":"+buff.toString())) {
				errMessage.append("\n"+revId+"-"+revName+":"+buff.toString());
			}
		}
    	
    	for(int i = 0; i < contexts.length; i++) {
    		buff.setLength(0);
    		DT_BOM_PLM_REQLISTITEMSITEM item = new DT_BOM_PLM_REQLISTITEMSITEM();

    		TCComponentBOMLine line2 = (TCComponentBOMLine)contexts[i].getComponent();
    		TCComponentItemRevision rev2 = line2.getItemRevision();
    		
    		//获取要发往SAP的对象
    		TCComponentItemRevision partRev2 = getSAPPart(line2, session, groupName, buff);
    		
    		if(rev2.getType().equals("ZT2_Design3DRevision")&&partRev2==null) {
    			String zt2_Diagram = rev2.getTCProperty("zt2_Diagram").getStringValue();
    			
    			if(zt2_Diagram.equals("Y")||zt2_Diagram.equals("是")) {
    				continue;
    			}
    		}
    		
    		
    		if(partRev2!=null) {
				String itemId = partRev2.getProperty("zt2_MaterialNo");
				
				item.setIDNRK(itemId);
				String zt2_unit = partRev2.getItem().getTCProperty("zt2_unit").getStringValue();
				item.setMEINS(zt2_unit.toUpperCase());
    		}

			item.setDATUV(datems);
			item.setPOSTP("L");
			item.setPOSNR(line2.getProperty("bl_sequence_no"));

			String sortno = line2.getProperty("ZT2_ClassificationNo");
			
			item.setMENGE(getSAPMENGE(rev2,null,line2,false,codeRemark,buff));
			item.setSORTF(sortno);
			
			String zt2_Remark = line2.getProperty("ZT2_Remark");
			if(KUtil.isEmpty(zt2_Remark)) {
				// An empty line remark falls back to the child drawing's revision id, only for 3D
				// design children.
				if(rev2.getType().equals("ZT2_Design3DRevision")) {
					zt2_Remark = rev2.getProperty("item_revision_id");
				}
			}
			
			item.setPOTX1(zt2_Remark);
			items[i] = item;
			
			String cRevId=rev2.getProperty("item_id");
			String cRevName=rev2.getProperty("object_name");
			
			if(buff.length()>0) {
				// Child messages here are keyed without the parent, so a child repeated under
				// several parents with the same error is reported once.
				if(!errMessage.toString().contains(cRevId+"-"+cRevName+":"+buff.toString())) {
					errMessage.append("\n"+cRevId+"-"+cRevName+":"+buff.toString());
				}
			}
			
    		recurGYZZSAP(line2,rev2,partRev2,map2, needTCM_meops, session, groupName, list, proclist, txtPath, datems, bomISExist, codeRemark, saver, by_materials, errMessage, buff);
    		
    	}
    	
    	list.add(new DT_BOM_PLM_REQLIST(head, items));
    }

}
