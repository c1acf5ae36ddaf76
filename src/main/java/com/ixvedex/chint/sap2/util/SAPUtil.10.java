package com.ixvedex.chint.sap2.util;

import com.ixvedex.chint.sap2.bom.core.BOMInfo;
import com.ixvedex.chint.sap2.bom.core.Component;
import com.ixvedex.chint.sap2.bom.core.Composite;
import com.ixvedex.chint.sap2.bom.core.Leaf;
import com.ixvedex.chint.sap2.sap.YCLMaterialBean;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentBOMWindowType;
import com.teamcenter.rac.kernel.TCComponentContextList;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentMEProcessRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.pse.common.BOMLineNode;
import com.teamcenter.rac.treetable.TreeTableNode;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import plm.xi.com.chintelectric.DT_BOM_PLM_REQLIST;
import plm.xi.com.chintelectric.DT_BOM_PLM_REQLISTHEAD;
import plm.xi.com.chintelectric.DT_BOM_PLM_REQLISTITEMSITEM;
import plm.xi.com.chintelectric.DT_PROCESSROUTE_S4_REQLIST;

public class SAPUtil {

	/**
	 * Returns the classification code of the first child of the revision's top BOM line, or ""
	 * when the revision is null, has no children or a TCException occurs.
	 */
	public static String getFirstSORTFNo(TCSession session,TCComponentItemRevision meop) {
		if (meop != null) {
			try {
				TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType) session
						.getTypeComponent("BOMWindow");
				TCComponentBOMWindow win = bomWinType.create(null);
				win.lock();
				win.setWindowTopLine(meop.getItem(), meop, null, null);
				TCComponentBOMLine topLine = win.getTopBOMLine();
				AIFComponentContext[] children = topLine.getChildren();
				String classCode = "";
				// If the lookup throws after the window opens, the window is not closed.
				if(children.length != 0){
					AIFComponentContext firstChild = children[0];
					classCode = ((TCComponentBOMLine)firstChild.getComponent()).getItemRevision().getProperty(
							"zt2_ClassificationCode");
				}
				win.close();
				return classCode;
			} catch (TCException e) {
				e.printStackTrace();
			}
		}
		return "";
	}

	/**
	 * Returns the code of the first MEOPRevision in IMAN_reference; for design revisions without
	 * one, falls back to the revision found by drawing number.
	 */
	public static String getZYCCPSortNo(TCSession session,TCComponent comp) {
		try {
			TCComponent[] comps = comp.getReferenceListProperty("IMAN_reference");
			for (int i = 0; i < comps.length; i++) {
				if (comps[i].getType().equals("MEOPRevision"))
					return comps[i].getProperty("zt2_ClassificationCode");
			}
			if(comp.getType().equals("ZT2_Design3DRevision")) {
				String drawingNo = comp.getStringProperty("zt2_DrawingNo");
				if(KUtil.isEmpty(drawingNo)) {
					// An empty drawing number returns null, unlike the other misses, which return
					// "".
					return null;
				}else {
					// Everything from the last "-" onward is dropped, e.g. "ABC-12-03" is searched
					// as "ABC-12"; a leading "-" at index 0 is kept.
					int ind = drawingNo.lastIndexOf("-");
					if(ind > 0) {
						drawingNo = drawingNo.substring(0,ind);
					}					
					Map<String, String> fields = new HashMap<String, String>();
					fields.put("DrawingNo", drawingNo);
					TCComponentContextList res = KUtil.query(session,"chint_query_TYDH", fields);					
					if(null != res) {
						int len = res.getListCount();
						if(len > 1) {
							System.out.println("ERROR，查询到多个对象");
						}
						// Several hits are logged but none is used; only a single match is
						// followed.
						if(1 == len) {
							TCComponentItemRevision rev = (TCComponentItemRevision) res.get(0).getComponent();
							System.out.println("查询到对象："+rev);
							comps = rev.getReferenceListProperty("IMAN_reference");
							for (int i = 0; i < comps.length; i++) {
								if (comps[i].getType().equals("MEOPRevision"))
									return comps[i].getProperty("zt2_ClassificationCode");
							}
						}
					}
					return "";
				}
			}
			return "";
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	public static void recurSAP2(TCComponentBOMLine line, TCComponentItemRevision rev, TCComponentItemRevision partRev,
								 boolean isStruct, TCSession session, String groupName, String now, String txtPath,
								 List<DT_BOM_PLM_REQLIST> list, List<DT_PROCESSROUTE_S4_REQLIST> proclist, StringBuffer errMess,
								 Map<String, TCComponent> gy_meops, List<TCComponentMEProcessRevision> needTCM_meops,
								 List<String> bomISExist, String codeRemark, int icsId, Map<String, TCComponentItemRevision> by_materials,
								 Component root, Map<String, TCComponentItemRevision> material_revs, Set<TCComponent> set_meops,
								 boolean isZT) throws Exception {
		line.refresh();
		StringBuffer buff = new StringBuffer();
		boolean isSource_S2 = false;
		if (rev.getProperty("zt2_Source").equals("外购")) {
			isSource_S2 = true;
			TXTUtil.writeTXT(txtPath, rev + "->外购件");
		}
		if (partRev == null) {
			partRev = getSAPPart(line, session, groupName, buff);
		}
		// Drawing-only design revisions flagged "Y" or "是" produce no BOM or routing, so they are
		// dropped before any duplicate bookkeeping.
		if (rev.getType().equals("ZT2_Design3DRevision")) {
			String zt2_Diagram = rev.getTCProperty("zt2_Diagram").getStringValue();
			if (zt2_Diagram.equals("Y") || zt2_Diagram.equals("是")) {
				return;
			}
		}
		// skip materials whose BOM has already been collected
		if (!isSource_S2 && partRev != null) {
			// Each material number is recorded once, so a part reached through several parents
			// yields a single BOM request; this check runs before the routing is read, so a repeat
			// also skips its routing.
			String zt2_MaterialNo = partRev.getProperty("zt2_MaterialNo");
			if (bomISExist.contains(zt2_MaterialNo)) {
				System.out.println(zt2_MaterialNo + "已存在，过滤");
				return;
			}
			bomISExist.add(zt2_MaterialNo);
		}
		AIFComponentContext[] meops = null;
		meops = rev.whereReferencedByTypeRelation(new String[]{"MEProcessRevision"}, new String[]{"IMAN_METarget"});
		String item_id = rev.getProperty("item_id");
		String object_name = rev.getProperty("object_name");
		if (partRev != null) {
			if (meops != null && meops.length > 0) {
				TCComponent mpComp = null;
				mpComp = (TCComponent) meops[0].getComponent();
				// Only non-TCM process revisions are gathered into set_meops; TCM ones are still
				// read below.
				if (!KUtil.isTCM(mpComp)) {
					set_meops.add(mpComp);
				}
				// The last argument of readBopInfo1 is false for isZT and true otherwise.
				if (isZT) {
					readBopInfo1((TCComponentMEProcessRevision) meops[0].getComponent(), partRev, session, now, txtPath,
							proclist, groupName, gy_meops, needTCM_meops, false);
				} else {
					readBopInfo1((TCComponentMEProcessRevision) meops[0].getComponent(), partRev, session, now, txtPath,
							proclist, groupName, gy_meops, needTCM_meops, true);
				}
			}
		} else if (buff.length() > 0
				&& !errMess.toString().contains(item_id + "-" + object_name + ":" + buff.toString())) {
			errMess.append("\n" + item_id + "-" + object_name + ":" + buff.toString());
		}
		// Purchased drawings send no BOM of their own; if the SAP part has a BOM view, its
		// structure is sent through recurGYZZSAP instead.
		if (isSource_S2) {
			System.out.println("图纸[" + rev + "]是外购图纸");
			TXTUtil.writeTXT(txtPath, "外购件->" + rev);
			if (partRev == null) {
				return;
			}
			String zt2_MaterialNo = partRev.getProperty("zt2_MaterialNo");
			// For purchased items the material number is added only after that structure has been
			// walked, so a failure part-way leaves it unrecorded.
			if (bomISExist.contains(zt2_MaterialNo)) {
				System.out.println(zt2_MaterialNo + "已存在，过滤");
				return;
			}
			if (KUtil.isHaveBOMView(partRev)) {
				TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType) session
						.getTypeComponent("BOMWindow");
				TCComponentBOMWindow win = bomWinType.create(null);
				win.lock();
				win.setWindowTopLine(partRev.getItem(), partRev, null, null);
				TCComponentBOMLine topLine = win.getTopBOMLine();
				recurGYZZSAP(topLine, partRev, partRev, gy_meops, needTCM_meops, session, groupName, list,
						proclist, txtPath, now, bomISExist, codeRemark, icsId, by_materials, errMess, buff);
				win.refresh();
				win.close();
			}
			bomISExist.add(zt2_MaterialNo);
			return;
		}
		// Only an assembly whose tree node is a Composite and whose BOM line has children becomes
		// a multi-item BOM; leaves fall through to the self-made raw-material case below.
		if (!(root instanceof Leaf) && line.getChildrenCount() != 0) {
			DT_BOM_PLM_REQLISTHEAD head = new DT_BOM_PLM_REQLISTHEAD();
			if (partRev != null) {
				head.setPSPNR(partRev.getProperty("zt2_WBSNo"));
				head.setBMEIN(partRev.getItem().getTCProperty("zt2_unit").getStringValue().toUpperCase());
				head.setMATNR(partRev.getProperty("zt2_MaterialNo"));
			}
			head.setSTLAN("1");
			head.setSTLAL("1");
			head.setBMENG("1");
			head.setWERKS(groupName);
			head.setDATUV(now);
			// Children and their BOMInfo entries are read by the same index, so both lists must
			// stay aligned and equal in length.
			Composite Root = (Composite) root;
			int length = Root.getChildren().size();
			DT_BOM_PLM_REQLISTITEMSITEM[] items = new DT_BOM_PLM_REQLISTITEMSITEM[length];
			// Positions count up by 10 and are zero-padded to four digits: the first three
			// children become "0010", "0020", "0030".
			int index = 10;
			for (int i = 0; i < length; i++) {
				// The buffer is cleared per child so each error message names only that child's
				// problems.
				buff.setLength(0);
				Component c = (Component) Root.getChildren().get(i);
				BOMInfo bomInfo = (BOMInfo) Root.getChildrenBomInfo().get(i);
				TCComponentItemRevision rev2 = (TCComponentItemRevision) c.getItem();
				String zt2_materialNo = "";
				TCComponentBOMLine line2 = (TCComponentBOMLine) bomInfo.getBomProperty().get("BomLine");
				TCComponentItemRevision partRev2 = getSAPPart(line2, session, groupName, buff);
				// A skipped drawing leaves its array slot null and does not advance the position
				// counter, so positions stay gapless while the items array may hold nulls.
				if (rev2.getType().equals("ZT2_Design3DRevision") && partRev2 == null) {
					String zt2_Diagram = rev2.getTCProperty("zt2_Diagram").getStringValue();
					if (zt2_Diagram.equals("Y") || zt2_Diagram.equals("是")) {
						continue;
					}
				}
				DT_BOM_PLM_REQLISTITEMSITEM item = new DT_BOM_PLM_REQLISTITEMSITEM();
				if (partRev2 != null) {
					zt2_materialNo = partRev2.getProperty("zt2_MaterialNo");
					item.setIDNRK(zt2_materialNo);
					item.setMEINS(partRev2.getItem().getTCProperty("zt2_unit").getStringValue().toUpperCase());
				}
				item.setPOSNR(String.format("%04d", index));
				index += 10;
				item.setDATUV(now);
				item.setPOSTP("L");
				// Quantity is sent with three decimals, e.g. 2 becomes "2.000".
				item.setMENGE(String.format("%.3f", Double.valueOf(bomInfo.getQuantity())));
				String sortno = bomInfo.getZT2_ClassificationNo();
				if (!KUtil.isEmpty(zt2_materialNo)) {
					material_revs.put(zt2_materialNo, partRev2);
				}
				item.setSORTF(sortno);
				if (KUtil.isEmpty(sortno)) {
					buff.append("BOM行缺少投料信息;");
				}
				item.setPOTX1(line2.getProperty("ZT2_Remark"));
				items[i] = item;
				String item_id2 = rev2.getProperty("item_id");
				String object_name2 = rev2.getProperty("object_name");
				// The parent id and name are included so the same child under different parents
				// gives separate messages, while exact repeats are suppressed.
				String message = item_id2 + "-" + object_name2 + "(父项:" + item_id + "-" + object_name + "):"
						+ buff.toString();
				if (buff.length() > 0 && !errMess.toString().contains(message)) {
					errMess.append("\n" + message);
				}
			}
			list.add(new DT_BOM_PLM_REQLIST(head, items));
			return;
		}
		// A self-made leaf design gets a one-item BOM that points to its raw material, with the
		// routing step of sequence "10" as the sort code.
		if (rev.getType().equals("ZT2_Design3DRevision") && rev.getProperty("zt2_Source").equals("自制")) {
			TCComponentItemRevision comp = null;
			String sortno = "";
			Map<String, YCLMaterialBean> materials = new HashMap<String, YCLMaterialBean>();
			comp = getClassPart(rev, session, codeRemark, icsId, by_materials, errMess, materials);
			buff.setLength(0);
			boolean isHaveProcess = false;
			if (meops != null && meops.length > 0) {
				TCComponent temp = getNewBOMLine((TCComponentItemRevision) meops[0].getComponent(), session);
				AIFComponentContext[] contexts = temp.getChildren();
				for (int j = 0; j < contexts.length; j++) {
					// If several children have sequence "10", the last one wins.
					if (contexts[j].getComponent().getProperty("bl_sequence_no").equals("10")) {
						sortno = ((TCComponentBOMLine) contexts[j].getComponent()).getItemRevision()
								.getProperty("zt2_ClassificationCode");
					}
				}
				isHaveProcess = true;
			}
			if (!isHaveProcess) {
				buff.append("缺少工艺路线;");
			} else if (KUtil.isEmpty(sortno)) {
				buff.append("请维护" + meops[0].getComponent() + "工艺路线的工序编码;");
			}
			TXTUtil.writeTXT(txtPath, rev + "-原材料[" + comp + "];工序编码[" + sortno + "]");
			DT_BOM_PLM_REQLISTHEAD head = new DT_BOM_PLM_REQLISTHEAD();
			if (partRev != null) {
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
			item.setDATUV(now);
			item.setPOSTP("L");
			item.setPOSNR("0010");
			if (comp != null) {
				item.setIDNRK(comp.getProperty("zt2_MaterialNo"));
				item.setMEINS(comp.getItem().getTCProperty("zt2_unit").getStringValue().toUpperCase());
				String zt2_MaterialNorm = rev.getStringProperty("zt2_MaterialNorm");
				if (KUtil.isEmpty(zt2_MaterialNorm)) {
					buff.append("未填写材料定额(zt2_MaterialNorm);");
				}
				item.setMENGE(zt2_MaterialNorm);
			}
			// The POTX1 text here is the revision id, not a remark property.
			String zt2_Remark = rev.getProperty("item_revision_id");
			item.setSORTF(sortno);
			item.setPOTX1(zt2_Remark);
			items[0] = item;
			list.add(new DT_BOM_PLM_REQLIST(head, items));
			if (buff.length() > 0
					&& !errMess.toString().contains(item_id + "-" + object_name + ":" + buff.toString())) {
				errMess.append("\n" + item_id + "-" + object_name + ":" + buff.toString());
			}
		}
	}

	/**
	 * Walks the BOM tree. For each non-TCM design revision it either adds it to revNotTCMs when
	 * the item has no released revision or adds true to list, and does not descend into it.
	 */
	public static void checkGYBOM(BOMLineNode bomLineNode,
								  List<Object> list,
								  Set<TCComponentItemRevision> revNotTCMs) throws TCException {
		Iterator<TreeTableNode> nodeIterator = bomLineNode
				.allChildrenIterator(false);
		while (nodeIterator.hasNext()) {
			TreeTableNode entry = nodeIterator.next();
			TCComponentBOMLine childline = (
					(BOMLineNode) entry
			).getBOMLine();
			TCComponentItemRevision rev = (TCComponentItemRevision) childline
					.getItemRevision();
			if (rev.getType().equals("ZT2_Design3DRevision")
					&& !KUtil.isTCM(rev)) {
				TCComponentItemRevision[] itemRevisions = rev.getItem().getReleasedItemRevisions();
				if (itemRevisions.length == 0) {
					revNotTCMs.add(rev);
				} else {
					list.add(true);
				}
				continue;
			}
			// Frame BOMs, as judged by isFrameBOMGK, are only descended into while their SAP state
			// is "待传".
			if(isFrameBOMGK(rev) && !"待传".equals(rev.getProperty("zt2_SapState"))) {
				continue;
			}
			checkGYBOM(
					(BOMLineNode) entry, list,
					revNotTCMs
			);
		}
	}

}
