/*
 * Recursively walks BOM lines to resolve raw materials for self-made leaf parts and to gather
 * validation messages. reclM007BOMANDCheckClassPart is the lighter pass: it looks up each
 * self-made leaf's material mark in a caller-supplied cache or the CHINT_M007_MATERIAL table.
 * reclM007BOMCheckAll is the full pass. It keeps visited material numbers, material revisions and
 * cached material beans in the SapBOMBean, follows purchased parts into their own BOM windows,
 * derives process sort numbers and checks quantities. Both passes mutate the maps and buffers they
 * receive, deduplicate messages by exact text, and follow each SqlUtil.read with SqlUtil.free.
 */
package com.ixvedex.chint.sap2.report;

import com.ixvedex.chint.sap2.sap.SAPXBController;
import com.ixvedex.chint.sap2.sap.SapBOMBean;
import com.ixvedex.chint.sap2.sap.YCLMaterialBean;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.SAPUtil;
import com.ixvedex.chint.sap2.util.SqlUtil;
import com.ixvedex.chint.sap2.util.TXTUtil;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentBOMWindowType;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCSession;

import java.sql.ResultSet;
import java.util.Map;

public class CheckBOMController{
	
	/**
	 * @param dialog
	 * @param session
	 */
	public CheckBOMController(CheckBOMDialog dialog, TCSession session) {
	}
	
	/*****************************************************************
	 * 整体结构树的数据统计
	 * @param line
	 * @param by_materials
	 * @param sb
	 * @param txtPath
	 * @throws Exception
	 */
	public void reclM007BOMANDCheckClassPart(TCComponentBOMLine line,
			final Map<String, YCLMaterialBean> by_materials,
			StringBuffer sb,String txtPath) throws
			Exception {
		// Refreshes the line before its revision, properties and children are read; the cast
		// assumes the line carries an item revision.
		line.refresh();
		System.out.println("子项:"+line);
		TCComponentItemRevision rev = (TCComponentItemRevision)line.getItemRevision();
		String item_id = rev.getProperty("item_id");
		String object_name = rev.getProperty("object_name");
		
		StringBuffer buff = new StringBuffer();
		AIFComponentContext[] cLines = line.getChildren();//子项
		// Materials are resolved only for leaf lines; lines with children just recurse below.
		if(cLines.length == 0) {
			
			// Only leaves whose zt2_Source is exactly 自制 (self-made) are checked; other sources
			// produce no message.
			if(rev.getProperty("zt2_Source").equals("自制")) {
				/*************************************************************************
				 * 自制件原材料获取
				 * ***********************************************************************
				 */
				buff.setLength(0);
				
				String zt2_MaterialMark = rev.getProperty("zt2_MaterialMark").trim();//材料
				
				if(KUtil.isEmpty(zt2_MaterialMark)) {
					buff.append("未填写材料标记;");
				}else {
					YCLMaterialBean yclBean = null;
					// Cache hit: logs the known material number to the text file and skips the
					// database.
					if(by_materials.containsKey(zt2_MaterialMark)) {
						yclBean = by_materials.get(zt2_MaterialMark);
						TXTUtil.writeTXT(txtPath, rev+"-->原材料["+yclBean.getMaterialNo()+"]");
					}else {
						// The first matching row wins. A found bean is cached under its mark, so
						// later leaves with that mark skip the query; an unknown mark is not
						// cached and is queried again each time.
						ResultSet rs = SqlUtil.read(new Object[] { zt2_MaterialMark }, 
								"select materialno,materialutilization,materialunit "
								+ "FROM \"CHINT_M007_MATERIAL\" "
								+ "where materialmark =?");
						
						if(rs.next()) {
							String materialno = rs.getString(1);
							String materialutilization = rs.getString(2);
							String materialunit = rs.getString(3);
							yclBean = new YCLMaterialBean(materialno,materialutilization,materialunit,zt2_MaterialMark);
							by_materials.put(zt2_MaterialMark, yclBean);
						}else {
							buff.append("查询不到[材料标记]为["+zt2_MaterialMark+"]的原材料;");
						}
						SqlUtil.free();
					}
				}
				
				if(buff.length() > 0) {
					// Deduplicated by exact text, e.g. two occurrences of one part with no
					// material mark yield a single "id-name:未填写材料标记;" line.
					if(!sb.toString().contains(item_id+"-"+object_name+":"+buff.toString())) {
						sb.append("\n"+item_id+"-"+object_name+":"+buff.toString());
					}
				}

			}
			
		}
		
		// Depth-first recursion into every child, sharing the cache, message buffer and log path.
		for (int i = 0; i < cLines.length; i++) {
			reclM007BOMANDCheckClassPart((TCComponentBOMLine)cLines[i].getComponent(), by_materials,sb,txtPath);
		}
	}
	
	/************************************************************
	 * M007BOM信息校验、获取
	 * @param line
	 * @param rev_parent
	 * @param part_rev_parent
	 * @param bean
	 * @param errMess
	 * @throws Exception
	 */
	public void reclM007BOMCheckAll(TCComponentBOMLine line,TCComponentItemRevision rev_parent,
			TCComponentItemRevision part_rev_parent,SapBOMBean bean,
			StringBuffer errMess,StringBuffer buff,String feedingNo,Map<TCComponent, String> map_meop_sortNo) throws
	Exception {
		
		/********************************************
		 * 已处理过的物料直接返回，
		 * 防止重复或者死循环
		 *******************************************/
		String zt2_MaterialNo = "";
		// A null part revision skips this check and leaves zt2_MaterialNo empty, so such lines are
		// never short-circuited or marked visited.
		if(part_rev_parent != null) {
			zt2_MaterialNo = part_rev_parent.getProperty("zt2_MaterialNo");
			if(bean.getBomISExist().contains(zt2_MaterialNo)) {
				return;
			}
		}
		// The material-to-revision map is filled even when the virtual check below stops the walk.
		if(!KUtil.isEmpty(zt2_MaterialNo)) {
			bean.getMaterial_revs().put(zt2_MaterialNo, part_rev_parent);
		}
		//虚拟件下查找实体件不继续递归
		if (SAPUtil.isVirtual(rev_parent, part_rev_parent)){
			return;
		}
		System.out.println("父项:"+rev_parent+";父项物料:"+part_rev_parent);
		// Processes that reference this drawing through IMAN_METarget; only the first is used, for
		// the log line and the sort number.
		AIFComponentContext[] meops = rev_parent.whereReferencedByTypeRelation(
				new String[] { "MEProcessRevision" }, new String[] { "IMAN_METarget" });
		String txtPath = bean.getTxtPath();
		String groupName = bean.getGroupName();
		if(meops.length == 0) {
			TXTUtil.writeTXT(txtPath, "图纸["+rev_parent+"]无工艺信息");
		}else {
			TXTUtil.writeTXT(txtPath, "图纸["+rev_parent+"]工艺信息:"+meops[0].getComponent());
		}
		
		// Purchased (外购) drawings always return from this branch, so the children of their own BOM
		// line are never walked.
		if (rev_parent.getProperty("zt2_Source").equals("外购")) {
			System.out.println("图纸["+rev_parent+"]是外购图纸");
			//没有对应物料的外购图纸不再处理
			if(part_rev_parent == null) {
				return;
			}
			//如果物料有BOM视图，则遍历其BOM
			if(!rev_parent.equals(part_rev_parent) && KUtil.isHaveBOMView(part_rev_parent)) {
				TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType)bean.getSession().getTypeComponent("BOMWindow");
				TCComponentBOMWindow win = bomWinType.create(null);
				win.lock();
				win.setWindowTopLine(part_rev_parent.getItem(), part_rev_parent, null, null);
				TCComponentBOMLine topLine = win.getTopBOMLine();
				
				reclM007BOMCheckAll(topLine, part_rev_parent, part_rev_parent, bean, errMess, buff, "",map_meop_sortNo);
				
				win.refresh();
				win.close();
				
			}else if(!KUtil.isEmpty(zt2_MaterialNo)){
				bean.getBomISExist().add(zt2_MaterialNo);
			}
			return;
		}
		
		// Marking the material visited before walking the children makes any descendant that
		// resolves to the same material return at the top check.
		AIFComponentContext[] children = line.getChildren();
		if(!KUtil.isEmpty(zt2_MaterialNo)) {
			bean.getBomISExist().add(zt2_MaterialNo);
		}
		
		String item_id = rev_parent.getProperty("item_id");
		String object_name = rev_parent.getProperty("object_name");
		
		/*************************************************************************
		 * 自制件原材料获取
		 * ***********************************************************************
		 */
		if(children.length == 0 && rev_parent.getProperty("zt2_Source").equals("自制")) {
			String sortno = "";
			buff.setLength(0);
			
			String zt2_MaterialMark = rev_parent.getProperty("zt2_MaterialMark").trim();//材料
			sortno = feedingNo;
			if(meops.length > 0){
				sortno = SAPXBController.getYCLSortno(bean.getSession(), (TCComponentItemRevision)meops[0].getComponent());
			}
			
			if(KUtil.isEmpty(zt2_MaterialMark)) {
				buff.append("未填写材料标记;");
			}else {
				YCLMaterialBean yclBean = null;
				// Material beans are cached in the SapBOMBean for the whole walk, so all branches
				// share them.
				if(bean.getMap_xb_YCLBean().containsKey(zt2_MaterialMark)) {
					yclBean = bean.getMap_xb_YCLBean().get(zt2_MaterialMark);
					TXTUtil.writeTXT(txtPath, "原材料["+yclBean.getMaterialNo()+"];工序编码["+sortno+"]");
					// Quantity is computed on the cache hit; the first lookup of a mark
					// stores the bean and computes it as well.
					SAPUtil.getSAPMENGE(yclBean,rev_parent, line, buff);
				}else {
					// Same query as the lighter pass; an unknown mark becomes a message and is not
					// cached.
					ResultSet rs = SqlUtil.read(new Object[] { zt2_MaterialMark }, 
							"select materialno,materialutilization,materialunit "
							+ "FROM \"CHINT_M007_MATERIAL\" "
							+ "where materialmark =?");
					if(rs.next()) {
						String materialno = rs.getString(1);
						String materialutilization = rs.getString(2);
						String materialunit = rs.getString(3);
						yclBean = new YCLMaterialBean(materialno,materialutilization,materialunit,zt2_MaterialMark);
						bean.getMap_xb_YCLBean().put(zt2_MaterialMark, yclBean);
						SAPUtil.getSAPMENGE(yclBean,rev_parent, line, buff);
					}else {
						buff.append("查询不到[材料标记]为["+zt2_MaterialMark+"]的原材料;");
					}
					SqlUtil.free();
				}
			}
			
			if(buff.length() > 0) {
				if(!errMess.toString().contains(item_id+"-"+object_name+":"+buff.toString())) {
					errMess.append("\n"+item_id+"-"+object_name+":"+buff.toString());
				}
			}
		}else {
			
			// buff still holds what the caller left, which for a child line is what its parent's
			// loop gathered. Those messages are recorded again under this item's own id-name
			// prefix.
			if(buff.length() > 0) {
				if(!errMess.toString().contains(item_id+"-"+object_name+":"+buff.toString())) {
					errMess.append("\n"+item_id+"-"+object_name+":"+buff.toString());
				}
			}
			/***************************************************
			 * 可以计算工序号的物料需要统计主工序号，
			 * 以便存入对应的工序号中
			 ***************************************************/
			String sortNo = feedingNo;
			if(meops.length > 0){
				if(map_meop_sortNo.containsKey(meops[0].getComponent())) {
					sortNo = map_meop_sortNo.get(meops[0].getComponent());
				}else {
					sortNo = SAPXBController.getYCLSortno(bean.getSession(), (TCComponentItemRevision)meops[0].getComponent());
					map_meop_sortNo.put((TCComponent)meops[0].getComponent(), sortNo);
				}	
			}
			
			for (int i = 0; i < children.length; i++) {
				// Per-child scratch buffer: cleared here, filled by part resolution and the
				// quantity check, then reused by the recursive call.
				buff.setLength(0);
				TCComponentBOMLine line2 = (TCComponentBOMLine)children[i].getComponent();
				TCComponentItemRevision rev2 = line2.getItemRevision();
				TCComponentItemRevision partRev2 = SAPUtil.getSAPPart(line2, 
						bean.getSession(), groupName, buff);
				boolean isContinue = true;
				// Virtual children are skipped entirely, with no quantity check or recursion.
				if (SAPUtil.isVirtual(rev2, partRev2)){
					continue;
				}else {
					
					// A 3D design leaf with more than one representation_for relation clears
					// isContinue, forcing the descent below even when already transmitted.
					if(rev2.getType().equals("ZT2_Design3DRevision")) {
						if(line2.getChildren().length == 0 && rev2.getRelatedComponents("representation_for").length > 1) {
							isContinue = false;
						}
					}
					// Reuses the parent's variable for the child's material number; it stays empty
					// when no SAP part was found.
					zt2_MaterialNo = "";
					if(partRev2 != null) {
						zt2_MaterialNo = partRev2.getProperty("zt2_MaterialNo");
					}
					
					SAPUtil.getSAPMENGE(rev2,null,line2,false,bean.getCodeRemark(), buff);
					String item_id2 = rev2.getProperty("item_id");
					String object_name2 = rev2.getProperty("object_name");
					if(buff.length() > 0) {
						// Child messages carry the parent in the key, as
						// "id2-name2(父项:id-name):msg"; identical text is added once.
						if(!errMess.toString().contains(item_id2+"-"+object_name2+"(父项:"+item_id+"-"+object_name+"):"+buff.toString())) {
							errMess.append("\n"+item_id2+"-"+object_name2+"(父项:"+item_id+"-"+object_name+"):"+buff.toString());
						}
					}
					
					// Children whose zt2_SapState is 已传 (transmitted) are not walked further
					// unless the 3D design rule cleared isContinue.
					if(rev2.getProperty("zt2_SapState").equals("已传") && isContinue) {
						//子项已传，则不再去统计其下的BOM
						continue;
					}else {
						
						// Recorded before recursing; the recursive call records the same pair
						// again unless its visited check returns first.
						if(!KUtil.isEmpty(zt2_MaterialNo)) {
							bean.getMaterial_revs().put(zt2_MaterialNo, partRev2);
						}
						
						// The current sortNo becomes the child's feeding number, so descendants
						// without their own process inherit it.
						reclM007BOMCheckAll(line2, rev2, partRev2, bean, errMess,buff,sortNo,map_meop_sortNo);
					}
					
					
				}
			}
		}
		

		
	}
}
