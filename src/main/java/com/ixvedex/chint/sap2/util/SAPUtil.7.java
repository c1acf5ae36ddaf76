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
 * SAPUtil.java - SAP接口工具类。
 */
public class SAPUtil {
	
	
	/**
	 * 递归遍历BOM，生成SAP的BOM数据和工艺路线数据，错误信息写入errMess。
	 */
	public static void recurBYBJSAP(TCComponentBOMLine line,
			TCComponentItemRevision rev, 
			TCComponentItemRevision partRev,
			Map<String, TCComponent> gy_meops,
			List<TCComponentMEProcessRevision> needTCM_meops,
			TCSession session,
			String groupName,
			List<DT_BOM_PLM_REQLIST> list,
			List<DT_PROCESSROUTE_S4_REQLIST> proclist, //工艺路线
			String txtPath,
			String now,
			List<String> bomISExist,
			String codeRemark,
			int icsId,
			Map<String, TCComponentItemRevision> by_materials,
			StringBuffer errMess,
			StringBuffer buff,
			Map<String, TCComponentItemRevision> material_revs)
					throws Exception {
		line.refresh();
		rev.refresh();
		String item_id = rev.getProperty("item_id");
		String object_name = rev.getProperty("object_name");
		AIFComponentContext[] contexts = line.getChildren();
		buff.setLength(0); //清空
		AIFComponentContext[] meops = rev.whereReferencedByTypeRelation(new String[] {"MEProcessRevision"}, new String[] {"IMAN_METarget"}); // 获取当前零部件图纸关联的工艺文件。
		if(partRev == null) {
			// Only looked up when the caller passed none; a given partRev is used as it stands.
			partRev = SAPUtil.getSAPPart(line, session, groupName, buff);
		}
		// A design drawing with no SAP part that is flagged as a diagram ("Y" or "是") is ignored
		// together with its whole subtree.
		if(rev.getType().equals("ZT2_Design3DRevision") && partRev == null) {
			String zt2_Diagram = rev.getTCProperty("zt2_Diagram").getStringValue();
			if(zt2_Diagram.equals("Y") || zt2_Diagram.equals("是")) {
				return;
			}
		}
		System.out.println("rev:" + rev + " partRev:" + partRev + " length:" + contexts.length);
		System.out.println("查询工艺路线：" + rev);
		if(partRev != null) {
			if(meops.length == 0) {
				TXTUtil.writeTXT(txtPath, "图纸[" + rev + "]无工艺信息");
			}else {
				TXTUtil.writeTXT(txtPath, "图纸[" + rev + "]工艺信息:" + meops[0].getComponent());
				// Only the first process revision that targets this drawing is read for the
				// routing.
				SAPUtil.readBopInfo1((TCComponentMEProcessRevision)meops[0].getComponent(), partRev, session, now, txtPath, proclist, groupName, gy_meops, needTCM_meops, true);
			}
		}
		if(rev.getProperty("zt2_Source").equals("外购")) {
			System.out.println("图纸[" + rev + "]是外购图纸");
			if(partRev == null) {
				partRev = SAPUtil.getSAPPart(line, session, groupName, buff);
			}
			if(partRev == null) {
				return;
			}
			if(KUtil.isHaveBOMView(partRev)) {
				TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType) session.getTypeComponent("BOMWindow");
				TCComponentBOMWindow win = bomWinType.create(null);
				win.lock();
				win.setWindowTopLine(partRev.getItem(), partRev, null, null);
				TCComponentBOMLine componentbomline = win.getTopBOMLine();
				// An outsourced drawing with its own BOM view is expanded from the part's top
				// line, passing partRev as both rev and partRev so the inner call builds the
				// part's BOM.
				SAPUtil.recurBYBJSAP(componentbomline, partRev, partRev, gy_meops, needTCM_meops, session, groupName, list, proclist, txtPath, now, bomISExist, codeRemark, icsId, by_materials, errMess, buff, material_revs); 
				win.refresh();
				win.close();
			}
			// Outsourced drawings never produce a BOM from their own children, whether or not the
			// part had a BOM view.
			return;
		}
		
		if(partRev != null) {
			String zt2_MaterialNo = partRev.getProperty("zt2_MaterialNo");
			// bomISExist is shared across the whole recursion, so each material number gets at
			// most one BOM; a second occurrence anywhere in the tree returns before any BOM row is
			// built.
			if(bomISExist.contains(zt2_MaterialNo)) { //若已存在则不再记录
				System.out.println(zt2_MaterialNo + "已存在，过滤");
				return;
			}else {
				bomISExist.add(zt2_MaterialNo);			    
			}
		}
		
		// A self-made leaf drawing gets a one-line BOM whose only component is the raw material
		// found by getClassPart, at position "0010".
		if(contexts.length == 0 && rev.getType().equals("ZT2_Design3DRevision") && rev.getProperty("zt2_Source").equals("自制")) { // 如果是自制件
			buff.setLength(0);
			TCComponentItemRevision comp = null;
			String sortno = "";
			Map<String, YCLMaterialBean> materials = new HashMap<String, YCLMaterialBean>(); // 存放预消耗的原材料
			comp = SAPUtil.getClassPart(rev, session, codeRemark, icsId, by_materials, buff, materials);
			sortno = line.getProperty("ZT2_ClassificationNo");
			TXTUtil.writeTXT(txtPath, "原材料[" + comp + "];工序编码[" + sortno + "]");
			
			DT_BOM_PLM_REQLISTHEAD head = new DT_BOM_PLM_REQLISTHEAD();
			if(partRev != null) {
				head.setPSPNR(partRev.getProperty("zt2_WBSNo"));
				head.setMATNR(partRev.getProperty("zt2_MaterialNo"));
				head.setBMEIN(partRev.getItem().getTCProperty("zt2_unit").getStringValue().toUpperCase());
			}
			head.setSTLAN("1");
			head.setSTLAL("1");
			head.setBMENG("1");
			head.setWERKS(groupName);
			head.setDATUV(now);
			DT_BOM_PLM_REQLISTITEMSITEM[] items = new DT_BOM_PLM_REQLISTITEMSITEM[1];
			DT_BOM_PLM_REQLISTITEMSITEM item = new DT_BOM_PLM_REQLISTITEMSITEM();
			item.setDATUV(now); //行有效起始日期
			item.setPOSTP("L"); //项目种类
			item.setPOSNR("0010"); //层次码
			if(KUtil.isEmpty(sortno)) {
				buff.append("自制件" + rev + "未投料;");
			}
			if(comp != null) {
				item.setIDNRK(comp.getProperty("zt2_MaterialNo")); // 组件编码
				item.setMEINS(comp.getItem().getTCProperty("zt2_unit").getStringValue().toUpperCase());
				item.setMENGE(SAPUtil.getSAPMENGE(rev, comp, line, true, codeRemark, buff)); // 数量
			}
			item.setSORTF(sortno); // 排列码
			item.setPOTX1(""); // 文本代码 
			 
			items[0] = item;
			list.add(new DT_BOM_PLM_REQLIST(head, items));
			// The same message for the same item is appended only once; errMess is searched as
			// text, so a longer message containing it also blocks it.
			if(buff.length() > 0 && !errMess.toString().contains(item_id + "-" + object_name + ":" + buff.toString())) {
				errMess.append("\n" + item_id + "-" + object_name + ":" + buff.toString());
			}
		}
		
		if(contexts.length == 0) {
			return;
		}
		DT_BOM_PLM_REQLISTHEAD head = new DT_BOM_PLM_REQLISTHEAD();
		if(partRev != null) {
			// Unlike the other unit fields, the header unit here is not upper-cased.
			head.setBMEIN(partRev.getItem().getTCProperty("zt2_unit").getStringValue());
			head.setPSPNR(partRev.getProperty("zt2_WBSNo"));
			head.setMATNR(partRev.getProperty("zt2_MaterialNo"));
		}
		head.setSTLAN("1");
		head.setSTLAL("1");
		head.setBMENG("1");
		head.setWERKS(groupName);
		head.setDATUV(now);
		DT_BOM_PLM_REQLISTITEMSITEM[] items = new DT_BOM_PLM_REQLISTITEMSITEM[contexts.length];
		System.out.println("len:" + items.length);
		// Here buff still holds the messages from getSAPPart for this line at the top of the call,
		// or from the self-made block above, which reset it.
		if(buff.length() > 0 && !errMess.toString().contains(item_id + "-" + object_name + ":" + buff.toString())) {
			errMess.append("\n" + item_id + "-" + object_name + ":" + buff.toString());
		}
		for(int i = 0; i < contexts.length; i++) { 
			// buff is cleared per child, so each child's messages are reported with its own parent
			// tag.
			buff.setLength(0);
			DT_BOM_PLM_REQLISTITEMSITEM item = new DT_BOM_PLM_REQLISTITEMSITEM();
			TCComponentBOMLine line2 = (TCComponentBOMLine) contexts[i].getComponent(); //子件bomline
			TCComponentItemRevision rev2 = line2.getItemRevision();
			TCComponentItemRevision partRev2 = SAPUtil.getSAPPart(line2, session, groupName, buff);
			boolean isContinue = true; //为false时即使已传也继续向下递归
			
			if(rev2.getType().equals("ZT2_Design3DRevision")) {
				if(partRev2 == null) {
					String zt2_Diagram = rev2.getTCProperty("zt2_Diagram").getStringValue();
					if(zt2_Diagram.equals("Y") || zt2_Diagram.equals("是")) {
						// A child drawing with no SAP part and zt2_Diagram "Y" or "是" is skipped
						// entirely, leaving items[i] null in the array sent with the parent head.
						continue;
					}
				}
				// A leaf drawing that is the representation_for more than one object is still
				// walked even when marked "已传", so each of its parts gets handled.
				if(line2.getChildren().length == 0 && rev2.getRelatedComponents("representation_for").length>1) {
					isContinue = false;
				}
			}
			
			String zt2_materialNo = "";
			if(partRev2 != null) {
				zt2_materialNo = partRev2.getProperty("zt2_MaterialNo");
				item.setIDNRK(zt2_materialNo);
				item.setMEINS(partRev2.getItem().getTCProperty("zt2_unit").getStringValue().toUpperCase());
			}
			item.setDATUV(now); //行有效起始日期
			item.setPOSTP("L"); //项目种类
			item.setPOSNR(line2.getProperty("bl_sequence_no")); //层次码
			String sortno = line2.getProperty("ZT2_ClassificationNo");
			item.setMENGE(SAPUtil.getSAPMENGE(rev2, null, line2, false, codeRemark, buff));
			item.setSORTF(sortno); //排列码
			if(KUtil.isEmpty(sortno)) {
				buff.append("BOM行缺少投料信息;");
			}
			item.setPOTX1(line2.getProperty("ZT2_Remark")); //文本代码
			items[i] = item;
			String item_id2 = rev2.getProperty("item_id");
			String object_name2 = rev2.getProperty("object_name"); //有错误则写入日志，相同错误只写一次
			if(buff.length() > 0 && !errMess.toString().contains(item_id2 + "-" + object_name2 + "(父项:" + item_id + "-" + object_name + "):" + buff.toString())) {
				errMess.append("\n" + item_id2 + "-" + object_name2 + "(父项:" + item_id + "-" + object_name + "):" + buff.toString());
			}
			// Children already sent to SAP are listed under the parent but not expanded, unless
			// isContinue was cleared above.
			if(rev2.getProperty("zt2_SapState").equals("已传") && isContinue) { //已传则不再往下递归
				continue;
			}
			if(!KUtil.isEmpty(zt2_materialNo)) { // 物料不为空则保存对照表
				// Records the part for each material number; a later child with the same number
				// replaces the earlier entry.
				material_revs.put(zt2_materialNo, partRev2);
			}
			recurBYBJSAP(line2, rev2, partRev2, gy_meops, needTCM_meops, session, groupName, list, proclist, txtPath, now, bomISExist, codeRemark, icsId, by_materials, errMess, buff, material_revs);
		}
		// The parent's BOM is added after all children are recursed, so child BOMs come before it
		// in list.
		list.add(new DT_BOM_PLM_REQLIST(head, items));
	}
	
}
