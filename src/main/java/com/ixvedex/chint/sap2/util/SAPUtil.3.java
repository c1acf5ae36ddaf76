package com.ixvedex.chint.sap2.util;
import com.ixvedex.chint.sap2.sap.YCLMaterialBean;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentBOMWindowType;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentMEProcessRevision;
import com.teamcenter.rac.kernel.TCSession;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import plm.xi.com.chintelectric.DT_BOM_PLM_REQLIST;
import plm.xi.com.chintelectric.DT_BOM_PLM_REQLISTHEAD;
import plm.xi.com.chintelectric.DT_BOM_PLM_REQLISTITEMSITEM;
import plm.xi.com.chintelectric.DT_PROCESSROUTE_S4_REQLIST;

/**
 * Builds SAP BOM request records (list) and process-route records (proclist) by walking a
 * Teamcenter BOM recursively; all collections passed in are shared accumulators across the whole
 * recursion.
 */
public class SAPUtil {

	/**
	 * 自制BOM结构SAP
	 * @throws Exception 
	 * 
	 */
	public static void recurZYZZSAP(TCComponentBOMLine line, TCComponentItemRevision rev, TCComponentItem part,
			boolean isStruct, TCSession session, int level, String groupName, String now, String txtPath,
			List<DT_BOM_PLM_REQLIST> list, List<DT_PROCESSROUTE_S4_REQLIST> proclist,
			Map<TCComponentItemRevision, DT_PROCESSROUTE_S4_REQLIST> proclist_jg, StringBuffer errMess,
			Map<String, TCComponent> gy_meops, List<TCComponentMEProcessRevision> needTCM_meops,
			List<String> bomISExist, String codeRemark, int icsId, Map<String, TCComponentItemRevision> by_materials,
			Map<String, TCComponentItemRevision> material_revs, Set<TCComponent> set_meops) throws Exception {
		// Both are refreshed so the property reads below see current server values rather than
		// cached ones.
		line.refresh();
		rev.refresh();

		StringBuffer buff = new StringBuffer();
		TCComponentItemRevision partRev = getSAPPart(line, session, groupName, buff);
		// A 3D design with no matching material is skipped entirely when its drawing flag is "Y"
		// or "是"; without a drawing flag it continues and is logged as missing material.
		if (rev.getType().equals("ZT2_Design3DRevision")) {
			if (partRev == null) {
				String zt2_Diagram = rev.getTCProperty("zt2_Diagram").getStringValue();
				if (zt2_Diagram.equals("Y") || zt2_Diagram.equals("是")) {
					// 找不到对应的物料，并且标示"是否有图纸"为是时,才过滤
					return;
				}
			}
		}
		String item_id = rev.getProperty("item_id");
		String object_name = rev.getProperty("object_name");
		String design_ID = rev.getProperty("item_id");
		String design_Name = rev.getProperty("object_name");
		
		if(partRev == null) {
			TXTUtil.writeTXT(txtPath, design_ID+"-"+design_Name+"，缺少物料");
		}

		// 取得工艺路线,S4
		AIFComponentContext[] meops = null;
		meops = rev.whereReferencedByTypeRelation(new String[] { "MEProcessRevision" },new String[] { "IMAN_METarget" });
		// The design revision's own process route wins; only when it has none does a 3D design
		// fall back to the route attached to its material revision.
		if(meops == null || meops.length == 0) {
			if (rev.getType().equals("ZT2_Design3DRevision")){//图纸无工艺路线时，取对应物料上的工艺路线
				if(partRev!=null) {
					meops =partRev.whereReferencedByTypeRelation(new String[] { "MEProcessRevision" },new String[] { "IMAN_METarget" });
					if(meops != null && meops.length>0) {
						TCComponent mpComp = (TCComponent)meops[0].getComponent();
						if(!KUtil.isTCM(mpComp)) {
							set_meops.add(mpComp);
						}
						// Only the first referencing process revision is used; any further ones
						// are ignored.
						readBopInfo1((TCComponentMEProcessRevision) meops[0].getComponent(), partRev, session, now,txtPath, proclist, groupName, gy_meops, needTCM_meops,true);
					}
				}
			}
		}else if(meops.length>0 && partRev != null) {
			TCComponent mpComp = (TCComponent)meops[0].getComponent();
			if(!KUtil.isTCM(mpComp)) {
				set_meops.add(mpComp);
			}
			readBopInfo1((TCComponentMEProcessRevision) meops[0].getComponent(), partRev, session, now,txtPath, proclist, groupName, gy_meops, needTCM_meops,true);
		}

		// 外购图纸：物料有BOM视图时展开物料的BOM
		if (rev.getProperty("zt2_Source").equals("外购")) {
			System.out.println("图纸[" + rev + "]是外购图纸");
			if (partRev == null)
				partRev = getSAPPart(line, session, groupName, buff);
			if (partRev == null)
				return;
			
			if(KUtil.isHaveBOMView(partRev)) {
				TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType) session.getTypeComponent("BOMWindow");
				TCComponentBOMWindow win = bomWinType.create(null);
				win.lock();
				win.setWindowTopLine(partRev.getItem(), partRev, null, null);
				TCComponentBOMLine componentbomline = win.getTopBOMLine();
				// Recursion runs with the material revision as both line and rev, so the
				// material's own BOM becomes the subtree.
				recurZYZZSAP(componentbomline, partRev, partRev.getItem(), isStruct, session, level, groupName, now,
						txtPath, list, proclist, proclist_jg, errMess, gy_meops, needTCM_meops, bomISExist, codeRemark,
						icsId, by_materials, material_revs, set_meops);
				win.refresh();
				// The temporary window is closed only after the recursive call returns; an
				// exception there leaves it open.
				win.close();
			}
			return;
		}
		// 按物料号过滤已处理的BOM
		if (partRev != null) {
			// bomISExist is keyed by material number, so two designs mapped to the same material
			// emit one BOM, whichever is reached first.
			String zt2_MaterialNo = partRev.getProperty("zt2_MaterialNo");
			part = partRev.getItem();
			if (bomISExist.contains(zt2_MaterialNo)) {
				System.out.println(zt2_MaterialNo + "已存在，过滤");
				return;
			} else {
				bomISExist.add(zt2_MaterialNo);
			}
		}
		
		AIFComponentContext[] contexts = line.getChildren();
		// 最底层自制
		if (contexts.length == 0) {
			// A leaf line yields a one-item raw-material BOM only for a self-made 3D design; all
			// other leaves add nothing.
			if (rev.getType().equals("ZT2_Design3DRevision")) {
				if (rev.getProperty("zt2_Source").equals("自制")) { // 原材料
					TCComponentItemRevision comp = null;
					String sortno = "";
					buff.setLength(0);
					Map<String, YCLMaterialBean> materials = new HashMap<String, YCLMaterialBean>();

					comp = getClassPart(rev, session, codeRemark, icsId, by_materials, buff, materials);

					// 取工艺路线的工序编码
					boolean isHaveProcess = false;
					if (meops != null && meops.length > 0) {
						TCComponent temp = getNewBOMLine((TCComponentItemRevision) meops[0].getComponent(), session);
						AIFComponentContext[] contexts3 = temp.getChildren();
						for (int j = 0; j < contexts3.length; j++) {
							// The sequence-10 operation's classification code becomes the sort
							// string; if several lines have sequence 10 the last one wins.
							if (contexts3[j].getComponent().getProperty("bl_sequence_no").equals("10")) {
								sortno = ((TCComponentBOMLine) contexts3[j].getComponent()).getItemRevision()
										.getProperty("zt2_ClassificationCode");
							}
						}
						isHaveProcess = true;
					}
					if (!isHaveProcess) {
						buff.append("缺少工艺路线;");
					} else if (KUtil.isEmpty(sortno)) {
						buff.append("请维护" + meops[0].getComponent() +"工艺路线的工序编码;");
					}

					TXTUtil.writeTXT(txtPath, "原材料[" + comp + "];" + "工序编码[" + sortno+"]");
					DT_BOM_PLM_REQLISTHEAD head = new DT_BOM_PLM_REQLISTHEAD();
					if (part != null) {
						// The head uses the latest revision of the item, not partRev itself.
						TCComponentItemRevision part_Rev = part.getLatestItemRevision();
						head.setPSPNR(part_Rev.getProperty("zt2_WBSNo")); /* WBS号 */
						head.setMATNR(part_Rev.getProperty("zt2_MaterialNo")); /* 物料号 */
						head.setBMEIN(part_Rev.getItem().getTCProperty("zt2_unit").getStringValue().toUpperCase());/* 单位部件的单位 */
					}
					head.setSTLAN("1"); /* BOM用途 默认为1 */
					head.setSTLAL("1"); /* BOM备选 默认为1 */
					head.setBMENG("1"); /* 基数 默认为1 */
					head.setWERKS(groupName); /* 工厂 */
					head.setDATUV(now); /* 有效起始日期 */

					DT_BOM_PLM_REQLISTITEMSITEM[] items = new DT_BOM_PLM_REQLISTITEMSITEM[1];
					DT_BOM_PLM_REQLISTITEMSITEM item = new DT_BOM_PLM_REQLISTITEMSITEM();
					item.setDATUV(now); /* 有效起始日期 */
					item.setPOSTP("L"); /* 物料项目类别 */
					item.setPOSNR("0010"); /* 行号 */
					if (comp != null) {
						item.setIDNRK(comp.getProperty("zt2_MaterialNo")); /* 元件物料号 */
						item.setMEINS(comp.getItem().getTCProperty("zt2_unit").getStringValue().toUpperCase());/* 基本计量单位 */
						item.setMENGE(getZYSAPMENGE(rev, comp, line, true, codeRemark, errMess)); /* 物料数量 */
					}
					// An empty quantity is reported as missing design weight, including when comp
					// is null and no quantity was set.
					if(KUtil.isEmpty(item.getMENGE())) {
						buff.append(rev+"未填写重量(zt2_DesignWeight)");
					}
					item.setSORTF(sortno); /* 排序串 */
					item.setPOTX1(line.getProperty("ZT2_Remark")); /* 文本行 */

					items[0] = item;
					list.add(new DT_BOM_PLM_REQLIST(head, items));

					// The contains check keeps the same message from being appended twice when a
					// design is reached through several parents.
					if (buff.length() > 0 && !errMess.toString().contains(item_id+"-"+object_name+":"+buff.toString())) {
						errMess.append("\n" + item_id+"-"+object_name+":"+buff.toString());
					}
				}
			}
			return;
		} else {		
			DT_BOM_PLM_REQLISTHEAD head = new DT_BOM_PLM_REQLISTHEAD();
			if (partRev != null) {
				part = partRev.getItem();				
				head.setPSPNR(partRev.getProperty("zt2_WBSNo")); /* WBS号 */
				head.setBMEIN(part.getTCProperty("zt2_unit").getStringValue().toUpperCase());
				head.setMATNR(partRev.getProperty("zt2_MaterialNo")); /* 物料号 */
			}
			head.setSTLAN("1");
			head.setSTLAL("1"); /* BOM备选 默认为1 */
			head.setBMENG("1"); /* 基数默认为1 */
			head.setWERKS(groupName); /* 工厂 */
			head.setDATUV(now); /* 有效起始日期 */

			// The array is sized to all children; a child skipped by continue leaves its slot null
			// in the sent items.
			DT_BOM_PLM_REQLISTITEMSITEM[] items = new DT_BOM_PLM_REQLISTITEMSITEM[contexts.length];
			for (int i = 0; i < contexts.length; i++) {
				// buff is reused per child so each child's messages are reported separately.
				buff.setLength(0);
				DT_BOM_PLM_REQLISTITEMSITEM item = new DT_BOM_PLM_REQLISTITEMSITEM();
				TCComponentBOMLine line2 = (TCComponentBOMLine) contexts[i].getComponent();
				TCComponentItemRevision rev2 = line2.getItemRevision();
				TCComponentItemRevision partRev2 = getSAPPart(line2, session, groupName, buff);
				
				//找不到对应的物料，并且标示"是否有图纸"是，就还是过滤
				if (rev2.getType().equals("ZT2_Design3DRevision")) {
					if (partRev2 == null) {
						String zt2_Diagram = rev2.getTCProperty("zt2_Diagram").getStringValue();
						if (zt2_Diagram.equals("Y") || zt2_Diagram.equals("是")) {
							continue;
						}
					}
				}
				TCComponentItem part2 = partRev2 == null ? null : partRev2.getItem();

				String zt2_materialNo = "";
				if (partRev2 != null) {
					// The material number comes from the latest revision of the material item,
					// which may differ from partRev2.
					zt2_materialNo = part2.getLatestItemRevision().getProperty("zt2_MaterialNo");
					item.setIDNRK(zt2_materialNo); /* 元件物料号 */
					item.setMEINS(part2.getTCProperty("zt2_unit").getStringValue().toUpperCase()); /*基本计量单位*/
				}
				item.setDATUV(now); /* 有效起始日期 */
				item.setPOSTP("L"); /* 物料项目类别 */
				item.setPOSNR(line2.getProperty("bl_sequence_no")); /* 行号 */
				item.setMENGE(getSAPMENGE(rev2, null, line2, false, codeRemark, buff)); /* 物料数量 */
				String sortno = line2.getProperty("ZT2_ClassificationNo");
				item.setSORTF(sortno); /* 排序串 */
				if(KUtil.isEmpty(sortno)) {
					buff.append("BOM行未找到投料信息;");
				}
				item.setPOTX1(line2.getProperty("ZT2_Remark")); /* 文本行 */

				items[i] = item;
				String item_id2 = rev2.getProperty("item_id");

				String object_name2 = rev2.getProperty("object_name");
				if (buff.length() > 0 && !errMess.toString().contains(item_id2+"-"+object_name2+"(父项:"+item_id+"-"+object_name+"):"+buff.toString())) {
					errMess.append("\n" + item_id2+"-"+object_name2+"(父项:"+item_id+"-"+object_name+"):"+buff.toString());
				}
				
				// Children already marked "已传" still appear as items in this BOM but are not
				// descended into.
				if(!rev2.getProperty("zt2_SapState").equals("已传")) {
					if (!KUtil.isEmpty(zt2_materialNo)) {
						material_revs.put(zt2_materialNo,partRev2);
					}
					// part2 may be null here; the callee replaces part from its own material
					// lookup when one is found.
					recurZYZZSAP(line2, rev2, part2, isStruct, session, level + 1, groupName, now, txtPath, list,
							proclist, proclist_jg, errMess, gy_meops, needTCM_meops, bomISExist, codeRemark, icsId,
							by_materials, material_revs, set_meops);
				}
			}

			// The parent BOM is added after all children, so child BOMs precede their parent in
			// list.
			list.add(new DT_BOM_PLM_REQLIST(head, items));

		}
	}
}
