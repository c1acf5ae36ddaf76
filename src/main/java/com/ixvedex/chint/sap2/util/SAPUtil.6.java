package com.ixvedex.chint.sap2.util;
import com.ixvedex.chint.sap2.sap.YCLMaterialBean;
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
import com.teamcenter.rac.kernel.TCSession;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import plm.xi.com.chintelectric.DT_BOM_PLM_REQLIST;
import plm.xi.com.chintelectric.DT_BOM_PLM_REQLISTHEAD;
import plm.xi.com.chintelectric.DT_BOM_PLM_REQLISTITEMSITEM;
import plm.xi.com.chintelectric.DT_PROCESSROUTE_S4_REQLIST;

public class SAPUtil {
	/**
	 * Resolves the SAP material revision for a BOM line. Order of checks: the line is itself a
	 * Part Revision, then exactly one released representation_for part, then the M034
	 * multi-material case, then the general-part lookup, then a part with an equal spec. Errors go
	 * into buff unless the drawing is flagged as a diagram ("Y" or "是").
	 */
	public static TCComponentItemRevision getSAPPart(TCComponentBOMLine line,TCSession session,String groupName,StringBuffer buff) throws TCException {
		TCComponent comp = line.getItemRevision();
		if(comp.getType().equals("Part Revision")) return (TCComponentItemRevision) comp;
		String zt2_Diagram = comp.getTCProperty("zt2_Diagram").getStringValue();
		String spec = comp.getProperty("zt2_Specifications");
		try {
			TCComponent[] comps = comp.getReferenceListProperty("representation_for");
			List<TCComponentItemRevision> parts = new ArrayList<TCComponentItemRevision>();
			for (int i = 0; i < comps.length; i++) {
				if(comps[i].getType().equals("Part Revision")&&KUtil.isTCM(comps[i])) {
					parts.add((TCComponentItemRevision) comps[i]);
				}
			}
			if(parts.size()==1) return parts.get(0);
			else if(parts.size()>1&&groupName.equals("M034")) {
				if(!(zt2_Diagram.equals("Y")||zt2_Diagram.equals("是"))) {
					buff.append("缺少物料编码[一图多料];");
				}
				return null;
			}
			//匹配通用件
			String item_id = comp.getProperty("item_id");
			String zt2_TYJNo = line.getProperty("ZT2_TYSpecifications");
			if(!KUtil.isEmpty(zt2_TYJNo)) {
				Map<String, String> fields = new HashMap<>();
				String zt2_DrawingNo = comp.getProperty("zt2_DrawingNo");
				// A non-empty drawing number that differs from item_id replaces it, both for the
				// query and for the error text below.
				if((!KUtil.isEmpty(zt2_DrawingNo))&&(!item_id.equals(zt2_DrawingNo))) item_id = zt2_DrawingNo;
				// The description query pattern wraps the drawing or item id and the general-part
				// spec in wildcards, e.g. id "A1" and spec "M6" give "*A1 *M6*".
				fields.put("描述", "*"+item_id+" *"+zt2_TYJNo+"*");
				TCComponentContextList context = KUtil.query(session, "chint_query_material", fields);
				int size = context.getListCount();
				Map<String, TCComponentItemRevision> map_revs = new HashMap<>();
				for (int i = 0; i < size; i++) {
					TCComponentItemRevision rev = (TCComponentItemRevision) context.get(i).getComponent();
					if(KUtil.isTCM(rev)) map_revs.put(rev.getProperty("zt2_MaterialNo"),rev);
				}
				List<String> list_materialNos = new ArrayList<>(map_revs.keySet());
				// Material numbers starting with "3" sort ahead of all others, so they are checked
				// against the feature list first; all other pairs compare equal and keep their
				// relative order.
				Collections.sort(list_materialNos,new Comparator<String>() {
					@Override
					public int compare(String o1, String o2) {
						if(o1.startsWith("3")) return -1;
						else if(o2.startsWith("3")) return 1;
						return 0;
					}
				});
				String sql_query = "select FeatureList from CcemVW_GoodsFeature where GoodsCode =? ";
				Object[] objs = new Object[1];
				if(list_materialNos.size()>0) {
					if(PartSqlUtil.getConnection()==null) throw new Exception("查找通用件物料异常:无法连接主数据库!");
					for (int i = 0,len=list_materialNos.size(); i < len; i++) {
						String zt2_MaterialNo = list_materialNos.get(i);
						objs[0] = zt2_MaterialNo;
						ResultSet rs = PartSqlUtil.read(sql_query, objs);
						if(rs.next()) {
							String featureList = rs.getString(1);
							String[] vals = featureList.split(",");
							for (int j = 0,len2=vals.length; j < len2; j++) {
								// Only the first F064 entry of a feature list is compared; once
								// found, the loop breaks whether or not it matches, so later F064
								// entries are never looked at.
								if(vals[j].startsWith("F064:")) {
									String temp = vals[j].replace("F064:", "");
									if(zt2_TYJNo.equals(temp)) {
										// Returns before PartSqlUtil.free and freeAll are reached,
										// so the read for the matching material is not released on
										// this path.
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
				// Reached when no material's F064 feature equals the spec or no candidates were
				// found; a general-part line never falls through to the plain spec match below.
				if(!(zt2_Diagram.equals("Y")||zt2_Diagram.equals("是"))) {
					buff.append("缺少物料编码[找不到与通用件规格相匹配的物料-(*"+item_id+"*"+zt2_TYJNo+")];");
				}
				return null;
			}

			for (int i = 0; i < parts.size(); i++) {
				String spec2 = parts.get(i).getProperty("zt2_Specifications");
				if(spec.equals(spec2))
					return parts.get(i);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(!(zt2_Diagram.equals("Y")||zt2_Diagram.equals("是"))) {
			buff.append("缺少物料编码[找不到相同规格的物料("+spec+")];");
		}
		return null;
	}
	/**
	 * Same lookup as the variant above but records no errors and has no M034 special case.
	 */
	public static TCComponentItemRevision getSAPPart(TCComponentBOMLine line,TCSession session) throws TCException {
		TCComponent comp = line.getItemRevision();
		if(comp.getType().equals("Part Revision")) return (TCComponentItemRevision) comp;
		String spec = comp.getProperty("zt2_Specifications");
		try {
			TCComponent[] comps = comp.getReferenceListProperty("representation_for");
			List<TCComponentItemRevision> parts = new ArrayList<TCComponentItemRevision>();
			for (int i = 0; i < comps.length; i++) {
				if(comps[i].getType().equals("Part Revision")&&KUtil.isTCM(comps[i])) {
					parts.add((TCComponentItemRevision) comps[i]);
				}
			}
			if(parts.size()==1) return parts.get(0);
			//匹配通用件
			String item_id = comp.getProperty("item_id");
			String zt2_TYJNo = line.getProperty("ZT2_TYSpecifications");
			if(!KUtil.isEmpty(zt2_TYJNo)) {
				Map<String, String> fields = new HashMap<>();
				String zt2_DrawingNo = comp.getProperty("zt2_DrawingNo");
				if((!KUtil.isEmpty(zt2_DrawingNo))&&(!item_id.equals(zt2_DrawingNo))) item_id = zt2_DrawingNo;
				fields.put("描述", "*"+item_id+" *"+zt2_TYJNo+"*");
				TCComponentContextList context = KUtil.query(session, "chint_query_material", fields);
				int size = context.getListCount();
				Map<String, TCComponentItemRevision> map_revs = new HashMap<>();
				for (int i = 0; i < size; i++) {
					TCComponentItemRevision rev = (TCComponentItemRevision) context.get(i).getComponent();
					if(KUtil.isTCM(rev)) map_revs.put(rev.getProperty("zt2_MaterialNo"),rev);
				}
				List<String> list_materialNos = new ArrayList<>(map_revs.keySet());
				Collections.sort(list_materialNos,new Comparator<String>() {
					@Override
					public int compare(String o1, String o2) {
						if(o1.startsWith("3")) return -1;
						else if(o2.startsWith("3")) return 1;
						return 0;
					}
				});
				String sql_query = "select FeatureList from CcemVW_GoodsFeature where GoodsCode =? ";
				Object[] objs = new Object[1];
				if(list_materialNos.size()>0) {
					if(PartSqlUtil.getConnection()==null) throw new Exception("查找通用件物料异常:无法连接主数据库!");
					for (int i = 0,len=list_materialNos.size(); i < len; i++) {
						String zt2_MaterialNo = list_materialNos.get(i);
						objs[0] = zt2_MaterialNo;
						ResultSet rs = PartSqlUtil.read(sql_query, objs);
						if(rs.next()) {
							String featureList = rs.getString(1);
							String[] vals = featureList.split(",");
							for (int j = 0,len2=vals.length; j < len2; j++) {
								if(vals[j].startsWith("F064:")) {
									String temp = vals[j].replace("F064:", "");
									if(zt2_TYJNo.equals(temp)) {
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
				return null;
			}

			for (int i = 0; i < parts.size(); i++) {
				String spec2 = parts.get(i).getProperty("zt2_Specifications");
				if(spec.equals(spec2))
					return parts.get(i);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Finds the raw-material revision for a material mark. by_materials caches lookups, and a
	 * cached null means the mark was looked up before without a hit, so the revision's own
	 * ZT2_Material reference is used instead of querying again. Only non-null hits are cached
	 * here.
	 */
	public static TCComponentItemRevision getClassPart(TCComponentItemRevision rev,TCSession session,String codeRemark,int icsId,Map<String,TCComponentItemRevision> by_materials,StringBuffer errMessage,Map<String,YCLMaterialBean> materials) throws Exception {
		try {
			String zt2_MaterialMark = rev.getProperty("zt2_MaterialMark").trim();
			if(KUtil.isEmpty(zt2_MaterialMark)) {
				errMessage.append("未填写材料标记;");
				return null;
			}
			System.out.println("zt2_MaterialMark=["+zt2_MaterialMark+"]");
			if(by_materials.containsKey(zt2_MaterialMark)) {
				TCComponent comp = by_materials.get(zt2_MaterialMark);
				if(comp==null) {
					TCComponent[] contexts = rev.getReferenceListProperty("ZT2_Material");
					if(contexts!=null&&contexts.length>0)
						return (TCComponentItemRevision) contexts[0];
					else {
						errMessage.append("查询不到[材料标记]为["+zt2_MaterialMark+"]的原材料;");
						return null;
					}
				}else {
					return by_materials.get(zt2_MaterialMark);
				}
			}
			TCComponent comp = getICSComp(codeRemark, icsId, zt2_MaterialMark, session);
			if(comp == null) {
				TCComponent[] contexts = rev.getReferenceListProperty("ZT2_Material");
				if(contexts!=null&&contexts.length>0)
					return (TCComponentItemRevision) contexts[0];
				else {
					errMessage.append("查询不到[材料标记]为["+zt2_MaterialMark+"]的原材料;");
					return null;
				}
			}else {
				by_materials.put(zt2_MaterialMark, (TCComponentItemRevision)comp);
				return (TCComponentItemRevision)comp;
			}
		} catch (TCException e) {
			e.printStackTrace();
			errMessage.append(e.getMessage());
			return null;
		}
	}
	/**
	 * Builds one SAP BOM request per resolved parent and recurses into children. bomISExist stops
	 * a material number from being emitted twice, and children already in state "已传" are not
	 * expanded again. Purchased drawings ("外购") are replaced by the material's own BOM.
	 */
	public static void recurZYKGSAP(TCComponentBOMLine line, TCComponentItemRevision rev, TCComponentItem part, TCSession session, int level,String groupName,String now,String txtPath,List<DT_BOM_PLM_REQLIST> list,List<DT_PROCESSROUTE_S4_REQLIST> proclist,StringBuffer errMess,Map<String,TCComponent> gy_meops,List<TCComponentMEProcessRevision> needTCM_meops,List<String> bomISExist,String codeRemark,int icsId,Map<String,TCComponentItemRevision> by_materials,Map<String,TCComponentItemRevision> material_revs,Set<TCComponent> set_meops) throws Exception {
		// Refreshes first so properties read below reflect the server state rather than cached
		// values.
		line.refresh();rev.refresh();
		StringBuffer buff = new StringBuffer();
		TCComponentItemRevision partRev = getSAPPart(line, session,groupName,buff);
		//若没有关联物料
		if(rev.getType().equals("ZT2_Design3DRevision")&&partRev==null) {//为3D图纸然而没有关联料号，是否为制图
			String zt2_Diagram = rev.getTCProperty("zt2_Diagram").getStringValue();
			if(zt2_Diagram.equals("Y")||zt2_Diagram.equals("是")) {
				return;
			}
		}
		String item_id = rev.getProperty("item_id");
		String object_name = rev.getProperty("object_name");

		String design_ID = rev.getProperty("item_id");
		String design_Name = rev.getProperty("object_name");
		if (partRev==null) {
			TXTUtil.writeTXT(txtPath,design_ID + "-" + design_Name+ "，缺少物料");
		}

		TCComponent tzRev = null;
		AIFComponentContext[] meops = null;
		//自制件关联工艺
		tzRev = getZYDesign(rev);
		// Process route data is read only when both a design for the routing and a material exist;
		// unreleased process revisions are collected in set_meops.
		if (tzRev != null&&partRev!=null) {
			meops = tzRev.whereReferencedByTypeRelation(new String[] { "MEProcessRevision" }, new String[] { "IMAN_METarget" });
			TCComponent mpComp = null;
			part = partRev.getItem();
			if (meops != null && meops.length > 0) {
				mpComp = (TCComponent)meops[0].getComponent();
				if(!KUtil.isTCM(mpComp)) {
					set_meops.add(mpComp);
				}
				readBopInfo1((TCComponentMEProcessRevision) meops[0].getComponent(), part.getLatestItemRevision(), session,now,
						txtPath,proclist,groupName,gy_meops,needTCM_meops,true);
			}
		}
		//若为外购件,则展开物料自身的BOM
		if(rev.getProperty("zt2_Source").equals("外购")) {
			System.out.println("图纸["+rev+"]是外购图纸");
			// buff still holds messages from the first lookup, and this second call appends to it
			// again.
			if(partRev==null) partRev = getSAPPart(line, session, groupName,buff);
			if(partRev==null) return;
			//获取下层BOM行
			if(KUtil.isHaveBOMView(partRev)) {
				TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType)session.getTypeComponent("BOMWindow");
				TCComponentBOMWindow win = bomWinType.create(null);
				win.lock();
				win.setWindowTopLine(partRev.getItem(),partRev, null, null);
				TCComponentBOMLine componentbomline = win.getTopBOMLine();

				// Recurses at the same level because the purchased part's own BOM takes the place
				// of this drawing's structure.
				recurZYKGSAP(componentbomline, partRev,partRev.getItem(), session, level,groupName,now,txtPath,list,proclist,errMess,gy_meops,needTCM_meops,bomISExist,codeRemark,icsId,by_materials,material_revs,set_meops);

				win.refresh();
				// The window is closed after recursion, so the BOM lines inside it are used only
				// during that call.
				win.close();
			}
			return;//外购件就已经跳出
		}
		if(partRev!=null) {
			String zt2_MaterialNo = partRev.getProperty("zt2_MaterialNo");
			part = partRev.getItem();
			//如果有这个料号的bom了,这个bom也已经包括了这个bom里面所有的内容了
			//如果有相同的父项，不需要再写了
			if(bomISExist.contains(zt2_MaterialNo)) {
				System.out.println(zt2_MaterialNo+"已存在，过滤");
				return;
			}else {
				bomISExist.add(zt2_MaterialNo);
			}
		}
		AIFComponentContext[] contexts = line.getChildren();
		// Leaves produce no BOM header; they appear only as items of their parent.
		if(contexts.length==0) return;
		DT_BOM_PLM_REQLISTHEAD head = new DT_BOM_PLM_REQLISTHEAD();
		if(partRev!=null) {
			part = partRev.getItem();
			head.setPSPNR(partRev.getProperty("zt2_WBSNo"));
			head.setBMEIN(part.getTCProperty("zt2_unit").getStringValue().toUpperCase());
			head.setMATNR(partRev.getProperty("zt2_MaterialNo"));
		}
		//1代表默认
		head.setSTLAN("1");
		head.setSTLAL("1");
		head.setBMENG("1");
		head.setWERKS(groupName);
		head.setDATUV(now);
		DT_BOM_PLM_REQLISTITEMSITEM[] items = new DT_BOM_PLM_REQLISTITEMSITEM[contexts.length];
		for (int i = 0; i < contexts.length; i++) {
			// buff is cleared per child so each error line lists only that child's problems.
			buff.setLength(0);
			DT_BOM_PLM_REQLISTITEMSITEM item = new DT_BOM_PLM_REQLISTITEMSITEM();
			TCComponentBOMLine line2 = (TCComponentBOMLine)contexts[i].getComponent();
			TCComponentItemRevision rev2 = line2.getItemRevision();
			TCComponentItemRevision partRev2 = getSAPPart(line2, session,groupName,buff);
			//若没有关联物料
			if(rev2.getType().equals("ZT2_Design3DRevision")&&partRev2==null) {//为3D图纸然而没有关联料号，是否为制图
				String zt2_Diagram = rev2.getTCProperty("zt2_Diagram").getStringValue();
				if(zt2_Diagram.equals("Y")||zt2_Diagram.equals("是")) {
					// A diagram-only child is skipped, leaving items[i] null in the array sent to
					// SAP.
					continue;
				}
			}

			TCComponentItem part2 = partRev2==null?null:partRev2.getItem();

			String zt2_materialNo = "";
			if(partRev2!=null) {
				zt2_materialNo = part2.getLatestItemRevision().getProperty("zt2_MaterialNo");
				item.setIDNRK(zt2_materialNo);
				item.setMEINS(part2.getTCProperty("zt2_unit").getStringValue().toUpperCase());
			}
			item.setDATUV(now);
			item.setPOSTP("L");
			//子项零件的行号
			item.setPOSNR(line2.getProperty("bl_sequence_no"));
			//数量
			item.setMENGE(getSAPMENGE(rev2,null,line2,false,codeRemark,buff));
			//投料代码
			//投料代码在BOM行上，没有时记录错误
			String sortno = line2.getProperty("ZT2_ClassificationNo");
			item.setSORTF(sortno);
			if(KUtil.isEmpty(sortno)) {
				buff.append("BOM行未找到投料信息;");
			}
			//备注，在BOM行上
			item.setPOTX1(line2.getProperty("ZT2_Remark"));
			items[i] = item;
			String item_id2 = rev2.getProperty("item_id");
			String object_name2 = rev2.getProperty("object_name");
			//如果父项相同，子项相同，就不写两行了
			if(buff.length()>0&&!errMess.toString().contains(item_id2+"-"+object_name2+"(父项:"+item_id+"-"+object_name+"):"+buff.toString()))
				errMess.append("\n"+item_id2+"-"+object_name2+"(父项:"+item_id+"-"+object_name+"):"+buff.toString());
			//若已经是传过SAP状态,就不继续由原BOMLine递归创建BOM
			if(!rev2.getProperty("zt2_SapState").equals("已传")){
				// Empty material numbers are not recorded, but the child is still recursed into.
				if(!KUtil.isEmpty(zt2_materialNo))
					material_revs.put(zt2_materialNo, partRev2);
				recurZYKGSAP(line2, rev2,part2,session,level+1,groupName,now,txtPath,list,proclist,errMess,gy_meops,needTCM_meops,bomISExist,codeRemark,icsId,by_materials,material_revs,set_meops);
			}
		}
		// A parent's request is added after all its children's requests, so list ends up in
		// bottom-up order.
		list.add(new DT_BOM_PLM_REQLIST(head, items));
	}

}
