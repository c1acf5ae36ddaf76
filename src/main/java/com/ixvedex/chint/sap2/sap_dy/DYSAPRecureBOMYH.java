/*
 * Turns a Teamcenter design structure into BOM request records and process-route records, and logs
 * per-structure errors to text files and to a shared message buffer. In call(), a worker builds
 * fresh collections for one revision, walks its pre-expanded BOM tree through recurDYZZSAPYH (or a
 * simplified helper for two unit kinds), and stores the filled bean in the caller's map, counting
 * down the latch even on failure. recurDYZZSAPYH appends requests children-first, so the top
 * structure's request ends up last in the list. getSAPPart maps each design child to a material
 * revision through database lookups, and caches hits in uidMap. readBOMInfo is a static variant
 * that finds the process plan first, expands the window itself and closes it at the end.
 */
package com.ixvedex.chint.sap2.sap_dy;

import com.ixvedex.chint.sap2.sap.YCLMaterialBean;
import com.ixvedex.chint.sap2.util.BomToSapUtil;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.POIUtil;
import com.ixvedex.chint.sap2.util.PartSqlUtil;
import com.ixvedex.chint.sap2.util.SAPUtil;
import com.ixvedex.chint.sap2.util.SqlUtil2;
import com.ixvedex.chint.sap2.util.TXTUtil;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentBOMWindowType;
import com.teamcenter.rac.kernel.TCComponentContextList;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentMEProcessRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.services.rac.cad._2007_01.StructureManagement.ExpandPSData;

import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import plm.xi.com.chintelectric.DT_BOM_PLM_REQLIST;
import plm.xi.com.chintelectric.DT_BOM_PLM_REQLISTHEAD;
import plm.xi.com.chintelectric.DT_BOM_PLM_REQLISTITEMSITEM;
import plm.xi.com.chintelectric.DT_PROCESSROUTE_S4_REQLIST;

/**
 * Each instance handles one bean; results come back through the bean, the shared map and endBuff,
 * not through the return value.
 */
public class DYSAPRecureBOMYH implements Callable<String> {
	/**
	 * Counted down exactly once per call(), in the finally block, so a thread waiting on it is
	 * released whether processing succeeded or threw.
	 */
	private CountDownLatch sign;
	/**
	 * Receives the bean keyed by its revision, but only for revisions whose transfer state was
	 * pending.
	 */
	private Map<TCComponentItemRevision, DYSAPBOMBean> map;
	/**
	 * The hour, minute and second separators are full-width colons; the formatted time becomes
	 * part of a log file name.
	 */
	protected SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd-HH：mm：ss");
	private DYSAPBOMBean bean;
	/**
	 * Collects error text from each scheme and the message of any exception thrown in call().
	 */
	private StringBuffer endBuff;
	private TCComponentBOMLine componentbomline;
	/**
	 * Maps a BOM line UID to its expanded children; it must contain an entry for
	 * componentbomline's UID.
	 */
	private Map<String, ExpandPSData[]> bomLineTree;

	/**
	 * Only stores references; the work happens later in call().
	 */
	public DYSAPRecureBOMYH(CountDownLatch sign, Map<TCComponentItemRevision, DYSAPBOMBean> map,
			DYSAPBOMBean bean, StringBuffer endBuff, TCComponentBOMLine componentbomline,
			Map<String, ExpandPSData[]> bomLineTree, TCComponentBOMWindow win) {
		this.sign = sign;
		this.map = map;
		this.bean = bean;
		this.componentbomline = componentbomline;
		this.endBuff = endBuff;
		this.bomLineTree = bomLineTree;
	}

	/**
	 * Always returns null; the useful output is written into bean, map and endBuff.
	 */
	@Override
	public String call() throws Exception {

		String txtName = "";
		StringBuffer errMess = new StringBuffer();
		TCComponentItemRevision rev = bean.getRev();
		try {
			String[] properties = rev.getProperties(
					new String[] { "object_name", "zt2_SapState", "zt2_MaterialNo", "zt2_BOMScheme", "zt2_Quantity", "item_id" });
			String object_name = properties[0];
			String zt2_SapState = properties[1];
			// Only the states "待传" and "未传" are processed; any other state skips everything,
			// including map.put, so that revision is absent from map.
			if ("待传".equals(zt2_SapState) || "未传".equals(zt2_SapState)) {
				TCSession session = bean.getSession();
				
				String item_id = properties[5];
				List<DT_BOM_PLM_REQLIST> list = new ArrayList<DT_BOM_PLM_REQLIST>();
				List<DT_PROCESSROUTE_S4_REQLIST> proclist = new ArrayList<DT_PROCESSROUTE_S4_REQLIST>();
				List<String> bomISExist = new ArrayList<>();
				Map<String, TCComponentItemRevision> map_revs = new HashMap<>();
				Map<String, TCComponent> gy_meops = new HashMap<>();
				List<TCComponentMEProcessRevision> needTCM_meops = new ArrayList<>();
				Map<String, TCComponentItemRevision> ycl_materials = new HashMap<>();

				String lineUid = componentbomline.getUid();
				// With no children, traversal is skipped, but the bean still gets the empty
				// collections below and is put in map.
				if (bomLineTree.get(lineUid).length > 0) {
					ExpandPSData[] expandPSDatas = bomLineTree.get(lineUid);
					System.out.println("读取:"+rev+"expandPSDatas"+expandPSDatas.length);
					// The log name is the timestamp, user name and item id joined by "-".
					txtName = format2.format(new Date()) + "-" + bean.getUserName() + "-"
							+ item_id ;
					
					String zt2_MaterialNo = properties[2];
					map_revs.put(zt2_MaterialNo, rev);
					
					// The collections are attached to the bean before traversal because the
					// simplified path below receives only the bean, not the individual lists.
					bean.setBomISExist(bomISExist);
					bean.setErrMess(errMess);
					bean.setGy_meops(gy_meops);
					bean.setMap_revs(map_revs);
					bean.setNeedTCM_meops(needTCM_meops);
					bean.setZt2_MaterialNo(zt2_MaterialNo);
					bean.setObject_name(object_name);
					bean.setZt2_SapState(zt2_SapState);
					bean.setList_boms (list);
					bean.setList_process(proclist);
					// Objects whose name contains "固定单元" or "抽屉单元" use the simplified helper;
					// everything else goes through the recursive method in this class.
					if(object_name.contains("固定单元")||object_name.contains("抽屉单元")) {
						// 适用于固定单元/抽屉单元的异化bom
						SAPUtil.recurDYZZSAPSimpleYH(rev, expandPSDatas, bean, bomLineTree, componentbomline);
					}else {
					// A log file is created here only for the normal path; the simplified path
					// gets none unless errors occur later.
					String txtPath = TXTUtil.createTxt(txtName);
						// 正常异化方法
					recurDYZZSAPYH(componentbomline, expandPSDatas, bomLineTree, rev, null, true, session,
							bean.getGroupID(), bean.getNow(), txtPath, list, proclist,
							errMess, gy_meops, needTCM_meops, bomISExist,
							bean.getCodeRemark(), bean.getIcsId(), ycl_materials, map_revs, null);
					}
					
					SAPUtil.removeNull(list);
					if(list.size()>0) {
						// For a "汇总" scheme, the last request, which is the top structure because
						// requests are appended children-first, gets zt2_Quantity as its base
						// quantity, with 0 treated as 1. For example, "5" gives BMENG "5".
						if(properties[3].equals("汇总")) {
							 int quantity = POIUtil.getIntValue(properties[4]);
							 quantity = quantity==0?1:quantity;
							 int size = list.size();
							list.get(size-1).getHEAD().setBMENG(quantity+"");
						}
					}
					
					// A log file is created for the errors and endBuff receives them under a
					// "方案[rev]" heading, so the caller can report all schemes together.
					if (errMess.toString().length() > 0) {
						String txtPath = TXTUtil.createTxt(txtName);
						TXTUtil.writeTXT(txtPath, "---方案BOM异常---\n" + errMess.toString());
						StringBuffer err = new StringBuffer();
						err.append("\n方案[").append(rev).append("]:\n ").append(errMess.toString());
						endBuff.append(err.toString());
					}

					bean.setZt2_MaterialNo(zt2_MaterialNo);
				}
				// Set again outside the children check so that a revision without children still
				// carries empty, non-null collections.
				bean.setBomISExist(bomISExist);
				bean.setErrMess(errMess);
				bean.setGy_meops(gy_meops);
				bean.setMap_revs(map_revs);
				bean.setNeedTCM_meops(needTCM_meops);
				bean.setObject_name(object_name);
				bean.setZt2_SapState(zt2_SapState);
				bean.setList_boms (list);
				bean.setList_process(proclist);
				map.put(rev, bean);
			}
		} catch (Exception e) {
			// The exception message goes to endBuff, and map.put is skipped, so a failed revision
			// does not appear in map.
			endBuff.append("\n" + e.getMessage());
			e.printStackTrace();
		} finally {

			// Must stay in finally; otherwise a waiter on the latch would block forever after an
			// exception.
			sign.countDown();
		}
		return null;
	}

	/**
	 * Recursive walk: it appends one request for each branch node after its children, and one
	 * raw-material request for each qualifying self-made leaf. partRev is the material revision
	 * matched to rev, and is null at the top. bomISExist, errMess and the lists are shared across
	 * the whole walk.
	 */
	public void recurDYZZSAPYH(TCComponentBOMLine line, ExpandPSData[] expandPSDatas,
			Map<String, ExpandPSData[]> bomLineTree, TCComponentItemRevision rev, TCComponentItem part,
			boolean isStruct, TCSession session, String groupName, String now, String txtPath,
			List<DT_BOM_PLM_REQLIST> list, List<DT_PROCESSROUTE_S4_REQLIST> proclist, StringBuffer errMess,
			Map<String, TCComponent> gy_meops,
			List<TCComponentMEProcessRevision> needTCM_meops, List<String> bomISExist, String codeRemark, int icsId,
			Map<String, TCComponentItemRevision> by_materials,
			Map<String, TCComponentItemRevision> material_revs, TCComponentItemRevision partRev) throws Exception {
		StringBuffer buff = new StringBuffer();
		// A 3D design with no material whose zt2_Diagram is "Y" or "是" is dropped entirely, with
		// no request and no message.
		if (rev.getType().equals("ZT2_Design3DRevision") && partRev == null) {
			TCProperty tcProperty = rev.getTCProperty("zt2_Diagram");
			String zt2_Diagram = tcProperty.getStringValue();
			if (zt2_Diagram.equals("Y")||zt2_Diagram.equals("是")) {
				return;
			}
		}
		String[] properties = rev.getProperties(
				new String[] { "item_id", "object_name", "zt2_Source" });
		String item_id = properties[0];
		String object_name = properties[1];
		// design_ID and design_Name repeat item_id and object_name and are used only in the log
		// line below.
		String design_ID = properties[0];
		String design_Name = properties[1];

		// A missing material is logged, including at the top call, where partRev is always null.
		if (partRev == null) {
			TXTUtil.writeTXT(txtPath, design_ID + "-" + design_Name + "，缺少物料");
		} else {
			System.out.println("process======>" + partRev);
		}

		// The process is looked up by the design's UID first; for 3D designs it falls back to the
		// material's UID. Lookup errors are only printed, so a missing process never stops BOM
		// generation.
		TCComponent meproces = null;
		try {
			// 根据3D查询工艺:当前版本的工艺，如果没有就找item的最新工艺
			meproces = SAPUtil.getMeproces(rev.getUid(), session);
			if (meproces == null) {
				// 工艺为空则使用2D
				if (rev.getType().equals("ZT2_Design3DRevision") && partRev != null) {
					meproces = SAPUtil.getMeproces(partRev.getUid(), session);
					if (meproces != null) {
						// Process-route records found here are added to proclist, and gy_meops and
						// needTCM_meops are shared with the whole walk.
						SAPUtil.readBopInfo1((TCComponentMEProcessRevision) meproces, partRev, session, now,
								txtPath, proclist, groupName, gy_meops, needTCM_meops, true);

					}
				}
			} else {
				// 有工艺则直接读取
				SAPUtil.readBopInfo1((TCComponentMEProcessRevision) meproces, partRev, session, now, txtPath,
						proclist, groupName, gy_meops, needTCM_meops, true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 判断图纸是否外购
		if (properties[2].equals("外购")) {
			System.out.println("图纸[" + rev + "]是外购图纸");
			// 如果partRev为空,则跳过
			if (partRev == null) {
				return;
			}
			// A temporary window is opened on the material, fully expanded, and walked with
			// partRev as both rev and partRev, so the 3D-only checks above do not apply there.
			if (KUtil.isHaveBOMView(partRev)) {
				TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType) session
						.getTypeComponent("BOMWindow");
				TCComponentBOMWindow win = bomWinType.create(null);
				win.setWindowTopLine(partRev.getItem(), partRev, null, null);
				TCComponentBOMLine componentbomline = win.getTopBOMLine();
				Map<String, ExpandPSData[]> bomLineTree2 = BomToSapUtil.getBomLineTreeNodeSOA(componentbomline);
				recurDYZZSAPYH(componentbomline, bomLineTree2.get(componentbomline.getUid()), bomLineTree2, partRev,
						partRev.getItem(), isStruct, session, groupName, now, txtPath, list, proclist, errMess,
						gy_meops, needTCM_meops, bomISExist, codeRemark, icsId, by_materials, material_revs, partRev);
				// The window is closed only after the recursive call has finished using its lines.
				win.refresh();
				win.close();
			}
			return;
		}

		// bomISExist spans the whole run, so each material number gets at most one request; a
		// second occurrence anywhere in the tree returns here before emitting anything.
		if (partRev != null) {
			// 物料不为空时以物料编码为key，已处理过的物料跳过
			String zt2_MaterialNo = partRev.getProperty("zt2_MaterialNo");

			part = partRev.getItem();
			if (bomISExist.contains(zt2_MaterialNo)) {
				System.out.println(zt2_MaterialNo + "已存在，过滤");
				return;
			} else {
				bomISExist.add(zt2_MaterialNo);
			}
		}

		// Leaf case: only a self-made ("自制") 3D design with a nonzero design weight produces a
		// raw-material request; other leaves add nothing to list.
		if (expandPSDatas == null || expandPSDatas.length == 0) {
			// 没有子件物项才找原材料，有的话继续找子件
			if (rev.getType().equals("ZT2_Design3DRevision") && properties[2].equals("自制")
					&& SAPUtil.designWeight(rev) != 0) {
				TCComponentItemRevision comp = null;

				String sortno = "";
				buff.setLength(0);
				Map<String, YCLMaterialBean> materials = new HashMap<>();
				// Resolves the raw-material revision for the design; problems are appended to
				// buff.
				comp = SAPUtil.getClassPart(rev, session, codeRemark, icsId, by_materials, buff, materials);
				boolean isHaveProcess = false;
				// The operation code is read from the process's child line whose sequence number
				// is "10"; if several match, the last one wins.
				if (meproces != null) {
					TCComponentItemRevision meopRev = (TCComponentItemRevision) meproces;
					TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType) session
							.getTypeComponent("BOMWindow");
					TCComponentBOMWindow win = bomWinType.create(null);
					win.setWindowTopLine(meopRev.getItem(), meopRev, null, null);
					TCComponentBOMLine temp = win.getTopBOMLine();

					AIFComponentContext[] contexts3 = temp.getChildren();
					for (int j = 0; j < contexts3.length; j++) {
						if (contexts3[j].getComponent().getProperty("bl_sequence_no").equals("10")) {
							sortno = ((TCComponentBOMLine) contexts3[j].getComponent()).getItemRevision()
									.getProperty("zt2_ClassificationCode");

						}
					}
					isHaveProcess = true;
					win.close();
				}

				// A leaf without a process, or with a process lacking the code, is still emitted,
				// but an error is recorded.
				if (!isHaveProcess) {
					buff.append("缺少工艺路线;");
				} else {
					if (KUtil.isEmpty(sortno)) {
						buff.append("请维护" + meproces + "工艺路线的工序编码;");
					}
				}
				

				TXTUtil.writeTXT(txtPath, "原材料[" + comp + "];工序编码[" + sortno + "]");

				DT_BOM_PLM_REQLISTHEAD head = new DT_BOM_PLM_REQLISTHEAD();
				// Header material data comes from the part's latest revision, not from partRev
				// itself.
				if (part != null) {
					TCComponentItemRevision part_Rev = part.getLatestItemRevision();
					String[] properties2 = part_Rev.getProperties(new String[] { "zt2_WBSNo", "zt2_MaterialNo" });
					head.setPSPNR(properties2[0]);
					head.setMATNR(properties2[1]);
					TCProperty tcProperty = part_Rev.getItem().getTCProperty("zt2_unit");
					head.setBMEIN(tcProperty.getStringValue().toUpperCase());
				}
				// STLAN, STLAL and BMENG are fixed at "1", the plant is groupName, and the
				// valid-from date is now; the "汇总" handling in the callers later overrides BMENG
				// on the last request.
				head.setSTLAN("1");
				head.setSTLAL("1");
				head.setBMENG("1");
				head.setWERKS(groupName);
				head.setDATUV(now);

				// A raw-material request always has exactly one item, at position "0010" with type
				// "L".
				DT_BOM_PLM_REQLISTITEMSITEM[] items = new DT_BOM_PLM_REQLISTITEMSITEM[1];
				DT_BOM_PLM_REQLISTITEMSITEM item = new DT_BOM_PLM_REQLISTITEMSITEM();

				item.setDATUV(now);
				item.setPOSTP("L");
				item.setPOSNR("0010");
				if (comp != null) {
					item.setIDNRK(comp.getProperty("zt2_MaterialNo"));
					TCProperty tcProperty = comp.getItem().getTCProperty("zt2_unit");
					item.setMEINS(tcProperty.getStringValue().toUpperCase());
					// The quantity is derived from the design, the raw material and the BOM line;
					// getZYSAPMENGE may write to errMess directly.
					item.setMENGE(SAPUtil.getZYSAPMENGE(rev, comp, line, true, codeRemark, errMess));
				}
				// An empty quantity, including the case where no raw material was found, is
				// reported as a missing design weight.
				if (KUtil.isEmpty(item.getMENGE())) {
					buff.append(rev+"未填写重量(zt2_DesignWeight)");
				}
				item.setSORTF(sortno);// 工序编号
				item.setPOTX1(line.getProperty("ZT2_Remark"));
				items[0] = item;
				list.add(new DT_BOM_PLM_REQLIST(head, items));
				// The same "id-name:message" text is appended at most once, even if the design
				// occurs under several parents.
				if ((buff.length() > 0) && (!errMess.toString().contains(
						item_id + "-" + object_name + ":" + buff.toString())))
					errMess.append("\n" + item_id + "-" + object_name + ":" + buff.toString());
			}
		} else {

			// Branch case: the header is filled from partRev. At the top call, partRev is null, so
			// the header has no material number or unit.
			DT_BOM_PLM_REQLISTHEAD head = new DT_BOM_PLM_REQLISTHEAD();
			if (partRev != null) {
				part = partRev.getItem();
				String[] properties2 = partRev.getProperties(new String[] { "zt2_WBSNo", "zt2_MaterialNo" });
				head.setPSPNR(properties2[0]);
				TCProperty tcProperty = part.getTCProperty("zt2_unit");
				head.setBMEIN(tcProperty.getStringValue().toUpperCase());
				
				head.setMATNR(properties2[1]);
			}
			head.setSTLAN("1");
			head.setSTLAL("1");
			head.setBMENG("1");
			head.setWERKS(groupName);
			head.setDATUV(now);

			// The array is sized to all children; a child skipped by continue leaves its slot
			// null.
			DT_BOM_PLM_REQLISTITEMSITEM[] items = new DT_BOM_PLM_REQLISTITEMSITEM[expandPSDatas.length];
			for (int i = 0; i < expandPSDatas.length; i++) {
				buff.setLength(0);
				DT_BOM_PLM_REQLISTITEMSITEM item = new DT_BOM_PLM_REQLISTITEMSITEM();
				TCComponentBOMLine line2 = expandPSDatas[i].bomLine;
				TCComponentItemRevision rev2 = expandPSDatas[i].itemRevOfBOMLine;

				// buff is cleared for each child, so messages from getSAPPart and the checks below
				// belong to this child only.
				TCComponentItemRevision partRev2 = getSAPPart(line2, session, groupName, buff, rev2);

				// The same diagram-only rule as at the top of the method: such a child is neither
				// listed nor walked.
				if (rev2.getType().equals("ZT2_Design3DRevision") && partRev2 == null) {
					TCProperty tcProperty = rev2.getTCProperty("zt2_Diagram");
					String zt2_Diagram = tcProperty.getStringValue();
					if (zt2_Diagram.equals("Y")||zt2_Diagram.equals("是")) {
						continue;
					}
				}

				TCComponentItem part2 = partRev2 == null ? null : partRev2.getItem();
				String zt2_materialNo = "";
				if (partRev2 != null) {
					zt2_materialNo = part2.getLatestItemRevision().getProperty("zt2_MaterialNo");
					item.setIDNRK(zt2_materialNo);
					TCProperty tcProperty1 = part2.getTCProperty("zt2_unit");
					item.setMEINS(tcProperty1.getStringValue().toUpperCase());
				}

				item.setDATUV(now);

				item.setPOSTP("L");
				// The position number comes from the line's sequence number; the quantity comes
				// from getSAPMENGE, which may append to buff.
				item.setPOSNR(line2.getProperty("bl_sequence_no"));
				item.setMENGE(SAPUtil.getSAPMENGE(rev2, null, line2, false, codeRemark, buff));

				// The feed code comes from the BOM line's ZT2_ClassificationNo; an empty value is
				// still sent but is reported.
				String sortno = line2.getProperty("ZT2_ClassificationNo");
				item.setSORTF(sortno);// 投料编号
				if (KUtil.isEmpty(sortno)) {
					buff.append("BOM行未找到投料信息;");
				}
				item.setPOTX1(line2.getProperty("ZT2_Remark"));
				items[i] = item;

				String[] properties2 = rev2.getProperties(new String[] { "item_id", "object_name",
						"zt2_SapState"});
				String item_id2 = properties2[0];
				String object_name2 = properties2[1];
				// Child messages name the parent, so the same child under two parents yields two
				// entries; an identical text is not repeated.
				if ((buff.length() > 0) && (!errMess.toString()
						.contains(item_id2 + "-" + object_name2 + "(父项:" + item_id + "-" + object_name + "):"
								+ buff.toString())))
					errMess.append("\n" + item_id2 + "-" + object_name2 + "(父项:" + item_id + "-" + object_name + "):"
							+ buff.toString());

				// A child already in state "已传" stays as an item of this parent, but is neither
				// registered in material_revs nor walked further.
				if (!properties2[2].equals("已传")) {
					// 找到物料的key,放入物料表
					if (!KUtil.isEmpty(zt2_materialNo)) {
						material_revs.put(zt2_materialNo, partRev2);
					}

					// A child with no entry in bomLineTree is walked with null children, which
					// sends it to the leaf case.
					if (bomLineTree.containsKey(line2.getUid())) {
						ExpandPSData[] expandPSDatas2 = bomLineTree.get(line2.getUid());
						recurDYZZSAPYH(line2, expandPSDatas2, bomLineTree, rev2, part2, isStruct, session, groupName,
								now, txtPath, list, proclist, errMess, gy_meops, needTCM_meops, bomISExist, codeRemark,
								icsId, by_materials, material_revs, partRev2);
					} else {
						recurDYZZSAPYH(line2, null, bomLineTree, rev2, part2, isStruct, session, groupName, now, txtPath,
								list, proclist, errMess, gy_meops, needTCM_meops, bomISExist, codeRemark, icsId,
								by_materials, material_revs, partRev2);
					}
					
					
				}
			}
			// The parent is appended after all its children's requests, so for any subtree the
			// root's request is last.
			list.add(new DT_BOM_PLM_REQLIST(head, items));
		}
	}

	// 按版本UID查询通过IMAN_METarget关联的工艺版本
	private static String sqlRef = "select \r\n" + "       P.puid as supItemUID,\r\n"
			+ "       V.puid as supRevUID,\r\n" + "       P.pitem_id as supItemID,\r\n"
			+ "       ITRO.Pobject_Name as supItemName,\r\n" + "       V.Pitem_Revision_Id as supRevID,\r\n"
			+ "    cP.pitem_id as subItemID,\r\n" + "    cV.puid as subRevUID,    \r\n"
			+ "       RT.partifactname as 版本与版本关系\r\n" + "from \r\n"
			+ "       PWORKSPACEOBJECT        ITRO, \r\n" + "       PIMANRELATION           R,\r\n"
			+ "       PIMANTYPE               RT,\r\n" + "       PITEMREVISION           V,\r\n"
			+ "       PITEM                   P,\r\n" + "    PITEMREVISION           cV,\r\n"
			+ "       PITEM                   cP,\r\n" + "    PWORKSPACEOBJECT        cITRO\r\n" + " where \r\n"
			+ "   V.Puid = R.Rprimary_Objectu\r\n" + "   and r.rrelation_typeu = RT.puid\r\n"
			+ "   and P.Puid = V.Ritems_Tagu\r\n" + "   and ITRO.Puid = V.Puid\r\n"
			+ "   and R.Rsecondary_Objectu = cV.Puid\r\n" + "   and cP.Puid = cV.Ritems_Tagu\r\n"
			+ "   and cV.Puid = cITRO.Puid\r\n" + "   and ITRO.Pactive_Seq <> 0 --过滤版次\r\n"
			+ "   and cITRO.Pactive_Seq <> 0 --过滤版次\r\n" + "   and RT.partifactname = 'IMAN_METarget'\r\n"
			+ "  --and cP.PITEM_ID = '5ZDS.002.287-00351'\r\n" + "  and cV.PUID = ? \r\n"
			+ "  --in里面最多1000个，历史经验最优500";

	/**
	 * Static, single-threaded variant. It finds the process route via SQL before the BOM walk,
	 * expands the window itself, and closes win in every case; callers must not use win
	 * afterwards.
	 */
	public static void readBOMInfo(DYSAPBOMBean bean, TCComponentBOMWindow win, StringBuffer endBuff,
			Map<TCComponentItemRevision, DYSAPBOMBean> map) {
		String txtName = "";
		StringBuffer errMess = new StringBuffer();
		// A local formatter is used because this static method cannot reach the instance field.
		SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd-HH：mm：ss");

		TCComponentItemRevision rev = bean.getRev();
		try {

			String[] properties = rev.getProperties(
					new String[] { "object_name", "zt2_SapState", "item_id", "zt2_MaterialNo", "zt2_BOMScheme", "zt2_Quantity" });
			String object_name = properties[0];
			String zt2_SapState = properties[1];
			System.out.println("对象:"+rev);
			String groupName = bean.getGroupID();
			TCSession session = bean.getSession();
			String item_id = properties[2];
			TCComponentBOMLine componentbomline = win.getTopBOMLine();
			List<DT_BOM_PLM_REQLIST> list = new ArrayList<DT_BOM_PLM_REQLIST>();
			List<DT_PROCESSROUTE_S4_REQLIST> proclist = new ArrayList<DT_PROCESSROUTE_S4_REQLIST>();
			List<String> bomISExist = new ArrayList<>();
			Map<String, TCComponentItemRevision> map_revs = new HashMap<>();
			Map<String, TCComponent> gy_meops = new HashMap<>();

			List<TCComponentMEProcessRevision> needTCM_meops = new ArrayList<>();

			Map<String, TCComponentItemRevision> ycl_materials = new HashMap<>();

			// txtName has no item id; the id is appended only to the file actually created.
			txtName = format2.format(new Date()) + "-" + bean.getUserName();

			String zt2_MaterialNo = properties[3];
			map_revs.put(zt2_MaterialNo, rev);
			
			String txtPath = TXTUtil.createTxt(txtName+"-"+item_id);
			bean.setTxtName(txtName);
			bean.setTxtPath(txtPath);
			bean.setZt2_MaterialNo(zt2_MaterialNo);
			bean.setObject_name(object_name);
			bean.setZt2_SapState(zt2_SapState);
			TCComponent mpComp = null;
			TCComponent meopRev = null;
			// The process lookup starts from the revision itself and is redirected below only if
			// nothing is found.
			meopRev = rev;
			
			// 查询关联的工艺，找不到时按物料编码查询对象后再查
			String now = bean.getNow();
			String uid = meopRev.getUid();
			// Looks for a process revision linked to this revision through IMAN_METarget; only the
			// first row's supRevUID is used.
			ResultSet read = SqlUtil2.read(sqlRef, new Object[] { uid });
			boolean next = read.next();
			// Fallback: query the item whose ID is the material number up to its first "-" (for
			// example, "AB12-03" gives "AB12"), or the whole number if it has no "-". If nothing
			// is found, meopRev stays rev and the query repeats.
			if (next == false) {
				SqlUtil2.free();
				int index = zt2_MaterialNo.indexOf("-");
				if (index != -1) {
					String ID = zt2_MaterialNo.substring(0, index);
					Map<String, String> fields2 = new LinkedHashMap<>();
					fields2.put("ID", ID);
					TCComponentContextList res2 = KUtil.query(session, "chint_query_item", fields2);
					if (res2 != null && res2.getListCount() > 0) {
						if (res2.get(0).getComponent() instanceof TCComponentItemRevision) {
							meopRev = (TCComponent) res2.get(0).getComponent();
						} else {
							meopRev = ((TCComponentItem) res2.get(0).getComponent()).getLatestItemRevision();
						}
					}
				} else {
					String ID = zt2_MaterialNo;
					Map<String, String> fields2 = new LinkedHashMap<>();
					fields2.put("ID", ID);
					TCComponentContextList res2 = KUtil.query(session, "chint_query_item", fields2);
					if (res2 != null && res2.getListCount() > 0) {
						if (res2.get(0).getComponent() instanceof TCComponentItemRevision) {
							meopRev = (TCComponent) res2.get(0).getComponent();
						} else {
							meopRev = ((TCComponentItem) res2.get(0).getComponent()).getLatestItemRevision();
						}
					}
				}
				
				 // A process found through the fallback is read with the last flag false, and
				 // mpComp stays null here, so the gy_meops check below applies only to the direct
				 // match.
				 read = SqlUtil2.read(sqlRef, new Object[] { meopRev.getUid() });
				 if(read.next()) {
					String supRevUID = read.getString("supRevUID");
					SqlUtil2.free();
					TCComponentMEProcessRevision ss = (TCComponentMEProcessRevision)session.stringToComponent(supRevUID);
					SAPUtil.readBopInfo1(ss, rev, session, now, txtPath, proclist, groupName, gy_meops,needTCM_meops,false);
				 }else {
					 
					 SqlUtil2.free();
				 }
				
			} else {
				// Direct match: the process revision is read with the last flag true.
				mpComp = session.stringToComponent(read.getString("supRevUID"));
				SqlUtil2.free();
				SAPUtil.readBopInfo1((TCComponentMEProcessRevision) mpComp, rev, session, now, txtPath, proclist,
						groupName, gy_meops, needTCM_meops,true);
			}

			// A directly matched process is registered in gy_meops under the top material number
			// if KUtil.isTCM accepts it.
			if (mpComp != null && KUtil.isTCM(mpComp))
				gy_meops.put(zt2_MaterialNo, mpComp);

			System.out.println("读取:" + rev);

			System.out.println("BOM全展开");
			// Expands the whole structure once into a UID-keyed tree, which the traversal then
			// reads instead of querying line by line.
			Map<String, ExpandPSData[]> bomLineTree = BomToSapUtil.getBomLineTreeNodeSOA(componentbomline);
			System.out.println("BOM全展开end");

			// This uses the static traversal in SAPUtil, not the instance method recurDYZZSAPYH of
			// this class.
			SAPUtil.recurDYZZSAPYH(componentbomline, bomLineTree.get(componentbomline.getUid()), bomLineTree, rev, null,
					true, session, bean.getGroupID(), bean.getNow(), txtPath, list, proclist, errMess,gy_meops, needTCM_meops,
					bomISExist, bean.getCodeRemark(), bean.getIcsId(), ycl_materials, map_revs, null);
			
			// Same "汇总" rule as in call(): the last request's base quantity becomes zt2_Quantity,
			// with 0 treated as 1.
			SAPUtil.removeNull(list);
			if(list.size()>0) {
				if(properties[4].equals("汇总")) {
					 int quantity = POIUtil.getIntValue(properties[5]);
					 quantity = quantity==0?1:quantity;
					 int size = list.size();
					list.get(size-1).getHEAD().setBMENG(quantity+"");
				}
			}
			

			if (errMess.toString().length() > 0) {
				TXTUtil.writeTXT(txtPath, "---方案BOM异常---\n" + errMess.toString());
				StringBuffer err = new StringBuffer();
				err.append("\n方案[").append(rev).append("]:\n ").append(errMess.toString());
				endBuff.append(err.toString());
			}

			bean.setTxtPath(txtPath);
			bean.setZt2_MaterialNo(zt2_MaterialNo);
			// Every generated BOM request and process route is dumped to the same log file, after
			// the error section.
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
			// As in call(), map is updated only when no exception occurred.
			map.put(rev, bean);
		} catch (Exception e) {
			// Any failure is reported only through endBuff and the stack trace; the bean may be
			// partly filled.
			endBuff.append("\n" + e.getMessage());
			e.printStackTrace();
		} finally {
			try {
				// The window is closed here even on success, so this method owns win from the
				// moment it is called.
				win.close();
			} catch (TCException e) {
				e.printStackTrace();
			}
		}
	}

	// 按图纸版本UID查询通过TC_Is_Represented_By关联且已发布的物料版本
	private String sqlTz = "select \r\n" + 
			"       distinct V.puid , part.pzt2_MaterialNo\r\n" + 
			"from \r\n" + 
			"       PWORKSPACEOBJECT        ITRO, \r\n" + 
			"       PIMANRELATION           R,\r\n" + 
			"       PIMANTYPE               RT,\r\n" + 
			"       PITEMREVISION           V,\r\n" + 
			"       PITEM                   P,\r\n" + 
			"    PITEMREVISION           cV,\r\n" + 
			"       PITEM                   cP,\r\n" + 
			"    PWORKSPACEOBJECT        cITRO,\r\n" + 
			"		PPART_0_REVISION_ALT part,\r\n" + 
			"		PRELEASE_STATUS_LIST rel\r\n" + 
			" where \r\n" + 
			"   V.Puid = R.Rprimary_Objectu\r\n" + 
			"   and r.rrelation_typeu = RT.puid\r\n" + 
			"	 and V.puid = part.puid\r\n" + 
			"	 and rel.puid = V.puid\r\n" + 
			"   and P.Puid = V.Ritems_Tagu\r\n" + 
			"   and ITRO.Puid = V.Puid\r\n" + 
			"   and R.Rsecondary_Objectu = cV.Puid\r\n" + 
			"   and cP.Puid = cV.Ritems_Tagu\r\n" + 
			"   and cV.Puid = cITRO.Puid\r\n" + 
			"   and ITRO.Pactive_Seq <> 0 --过滤版次\r\n" + 
			"   and cITRO.Pactive_Seq <> 0 --过滤版次\r\n" + 
			"   and RT.partifactname = 'TC_Is_Represented_By'\r\n" + 
			"  --and cP.PITEM_ID = '5ZDS.002.287-00351'\r\n" + 
			"  and cV.PUID = ?";

	// 图纸UID -> 已匹配的物料版本
	Map<String, TCComponentItemRevision> uidMap = new HashMap<>();

	/**
	 * Returns a Part Revision unchanged. Otherwise it returns the cached or uniquely linked
	 * released material; failing that, it matches on general-part specification when the line has
	 * ZT2_TYSpecifications, or on zt2_Specifications otherwise. It returns null, with a message in
	 * buff, when nothing matches.
	 */
	public TCComponentItemRevision getSAPPart(TCComponentBOMLine line, TCSession session, String groupName,
			StringBuffer buff, TCComponentItemRevision comp) throws TCException {

		if (comp.getType().equals("Part Revision")) {
			return comp;
		}

		String uid = comp.getUid();
		// Only successful matches are cached, so a drawing with no match is queried again each
		// time it occurs.
		if (uidMap.containsKey(uid)) {
			return uidMap.get(uid);
		}

		System.out.println("comp==>" + uid);
		String[] properties = comp.getProperties(new String[] { "zt2_Diagram", "zt2_Specifications", "zt2_DrawingNo" });

		String zt2_Diagram = properties[0];
		String spec = properties[1];

		try {
			ResultSet read = SqlUtil2.read(sqlTz, new Object[] { uid });

			// last() followed by getRow() counts the rows, which requires a scrollable result set;
			// beforeFirst() below rewinds it.
			read.last();
			int row = read.getRow();
			System.out.println("row==>" + row);

			// Exactly one linked released material is taken without further checks.
			if (row == 1) {
				TCComponentItemRevision rev = (TCComponentItemRevision) session.stringToComponent(read.getString(1));
				uidMap.put(uid, rev);
				return rev;
			} else {
				String item_id = comp.getProperty("item_id");
				// When the BOM line carries a general-part specification, this block always
				// returns, and the specification match below is never reached.
				String zt2_TYJNo = line.getProperty("ZT2_TYSpecifications");
				if (!KUtil.isEmpty(zt2_TYJNo)) {
					Map<String, String> fields = new HashMap<>();
					
					String zt2_DrawingNo = properties[2];
					// A non-empty drawing number that differs from item_id replaces it in the
					// search.
					if (!KUtil.isEmpty(zt2_DrawingNo) && !item_id.equals(zt2_DrawingNo)) {
						item_id = zt2_DrawingNo;
					}
					fields.put("关联的图号", item_id);
					// The description pattern wraps both values in wildcards; for example, item
					// "X1" and spec "S9" give "*X1*S9*".
					fields.put("描述", "*" + item_id + "*" + zt2_TYJNo + "*");
				
					TCComponentContextList context = KUtil.query(session, "chint_query_material_test", fields);
					int size = context.getListCount();
					Map<String, TCComponentItemRevision> map_revs = new HashMap<>();
					for (int i = 0; i < size; i++) {
						TCComponentItemRevision rev = (TCComponentItemRevision) context.get(i).getComponent();
						// Only revisions accepted by KUtil.isTCM are kept; revisions with the same
						// material number collapse to one map entry.
						if (KUtil.isTCM(rev)) {
							map_revs.put(rev.getProperty("zt2_MaterialNo"), rev);
						}
					}

					List<String> list_materialNos = new ArrayList<>(map_revs.keySet());
					// Material numbers starting with "3" are moved toward the front, so they are
					// tried first.
					Collections.sort(list_materialNos, new Comparator<String>() {
						@Override
						public int compare(String o1, String o2) {
							if (o1.startsWith("3")) {
								return -1;
							} else if (o2.startsWith("3")) {
								return 1;
							} else {
								return 0;
							}
						}
					});

					// Each candidate's feature list is read from the master-data database through
					// PartSqlUtil, in sorted order.
					String sql_query = "select FeatureList from CcemVW_GoodsFeature where GoodsCode =? ";
					Object[] objs = new Object[1];
					if (list_materialNos.size() > 0) {
						if (PartSqlUtil.getConnection() == null) {
							throw new Exception("查找通用件物料异常:无法连接主数据库!");
						}
						int len = list_materialNos.size();
						for (int i = 0; i < len; i++) {
							String zt2_MaterialNo = list_materialNos.get(i);
							
							objs[0] = zt2_MaterialNo;
							ResultSet rs = PartSqlUtil.read(sql_query, objs);
							if (rs.next()) {
								String featureList = rs.getString(1);
								// Only the first "F064:" feature is checked. If the line's
								// specification contains its value, that material wins; otherwise
								// the loop breaks and the next candidate is tried. For example,
								// "F001:x,F064:A1" matches a specification containing "A1".
								String[] vals = featureList.split(",");
								int len2 = vals.length;
								for (int j = 0; j < len2; j++) {
									// F064特征值需与通用件规格匹配
									if (vals[j].startsWith("F064:")) {
										String temp = vals[j].replace("F064:","");
										if (zt2_TYJNo.contains(temp)) {
											uidMap.put(uid, map_revs.get(zt2_MaterialNo));
											// Connections are released before the early return,
											// because the freeAll after the loop is skipped.
											PartSqlUtil.freeAll();
											return map_revs.get(zt2_MaterialNo);
										}
										break;
									}
								}
							}
							PartSqlUtil.free();
						} 
						
						PartSqlUtil.freeAll();
					}
					
					// Diagram-only drawings ("Y" or "是") return null without a message.
					if (!(zt2_Diagram.equals("Y") || zt2_Diagram.equals("是"))) {
						buff.append("缺少物料编码[找不到与通用件规格相匹配的物料-(*" + item_id + "*" + zt2_TYJNo + ")];");
					}

					return null;
				}

				// Used when the link query returned zero or several rows: the first linked
				// material whose zt2_Specifications equals the design's wins and is cached.
				read.beforeFirst();
				while (read.next()) {
					TCComponentItemRevision rev = (TCComponentItemRevision) session
							.stringToComponent(read.getString(1));
					String spec2 = rev.getProperty("zt2_Specifications");
					if (spec.equals(spec2)) {
						uidMap.put(uid, rev);
						return rev;
					}
				}
			}
		} catch (Exception e) {
			// Query and lookup errors are only printed; execution falls through to the
			// missing-material message and null.
			e.printStackTrace();
		}

		// This message is added when no rule matched, unless the drawing is diagram-only.
		if (!(zt2_Diagram.equals("Y") || zt2_Diagram.equals("是"))) {
			buff.append("缺少物料编码[找不到相同规格的物料(" + spec + ")];");
		}

		return null;
	}

	public static void main(String[] args) {

		List<String> sets = new ArrayList<>();
		sets.add("A");
		List<String> list =null ;
		sets.addAll(list);
		System.out.println("sets size:"+sets.size()+";"+sets);
	}
	 

	
}
