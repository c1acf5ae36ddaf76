/*
 * Builds electrical BOMs in Teamcenter for a selected project from the detailing database,
 * following one path through the code. executeOperation checks the selected project and finds its
 * electrical design folder. getParent and getBOMs then read the project's PBox rows and their CAD
 * parts into one CcemEb parent per PBox, and each parent's factory-number text is expanded by
 * getFactoryNos. Every part code and factory number is looked up in Teamcenter, and the whole run
 * stops if any is missing. For each parent whose factory numbers checkIsExtract does not report as
 * already extracted, createPart makes a new Part and createBOM attaches the child lines. The
 * zt2_WBSNo field is set from the project before getTypeNumber and createPart read it.
 */
package com.ixvedex.chint.sap2.dy.createElectricalBOM;

import com.ixvedex.chint.sap2.dy.createElectricalBOM.bean.CcemEb;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.MyProgressBarCompent;
import com.ixvedex.chint.sap2.util.POIUtil;
import com.ixvedex.chint.sap2.util.SqlUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentContextList;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentItemType;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.services.rac.cad.StructureManagementService;
import com.teamcenter.services.rac.cad._2007_01.StructureManagement;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 深化电气BOM提取
 */
public class DYSHCreateElectricalBOMOperation extends AbstractAIFOperation {
	private AbstractAIFApplication app;
	/**
	 * Returns PBoxId and Factory for every PBox whose ProjectId belongs to the PLM project with
	 * the given PLMId.
	 */
	private static final String SQL_QUERY_PBox ="select PBoxId,Factory from PBox t where ProjectId in (select ProjectId from PLMProject where PLMId = ? )";
	/**
	 * The "where 1=1" lets getBOMs append its PBoxId filter with a plain "and".
	 */
	private static final String SQL_QUERY_PART = "SELECT PBoxId,GoodsCode,Number,Sort,Symbol FROM [dbo].[PBox.CAD.Part] where 1=1 ";
	public DYSHCreateElectricalBOMOperation(AbstractAIFApplication app) {
		super();
		this.app = app;
	}
	/**
	 * Stays empty until executeOperation reads it from the project, so getTypeNumber must run
	 * after that.
	 */
	private String zt2_WBSNo= "";
	/**
	 * 功    能     : 获取PBox相关信息
	 * @param projectId
	 * @return
	 * @throws Exception
	 */
	public Map<String,String> getParent(String projectId) throws Exception{
		ResultSet rs = SqlUtil.read(new Object[]{
				projectId
				}, SQL_QUERY_PBox);
		System.out.println("sql:"+SQL_QUERY_PBox);
		System.out.println("参数:"+projectId);
		Map<String , String> maps = new HashMap<String , String>(16);
		while (rs.next()) {
			String pBoxId =rs.getString(1);
			System.out.println("pBoxId:"+pBoxId);
			String factory = rs.getString(2);
			factory = KUtil.isEmpty(factory)?"":factory;
			maps.put(pBoxId, factory);
		}
		return maps;
	}
	/**
	 * 功    能     : 根据PBoxIds获取BOM
	 * @param maps
	 * @param rev_ids
	 * @param factorys
	 * @return
	 * @throws Exception
	 */
	public List<CcemEb> getBOMs(Map<String , String> maps , List<String> rev_ids , List<String> factorys) throws Exception{
		System.out.println("查询开始-Part");
		List<CcemEb> list = new ArrayList<CcemEb>();
		List<String> pBoxIds = new ArrayList<String>(maps.keySet());
		StringBuffer sql = new StringBuffer();
		sql.append(SQL_QUERY_PART);
		sql.append(" and PBoxId in (") ;
		int len = pBoxIds.size();
		
		// Adds one placeholder per PBoxId. For 3 ids the clause reads "in ( ?, ?, ?)". maps must
		// not be empty, which executeOperation ensures before calling.
		for (int i = 0; i < len; i++) {
			sql.append(" ?");
			if (i!=len-1) {
				sql.append(",");
			}
		}
		sql.append(") order by PBoxId");
		System.out.println("sql:"+sql.toString());
		System.out.println("参数:"+pBoxIds);
		ResultSet rs = SqlUtil.read(pBoxIds.toArray(new Object[pBoxIds.size()]), sql.toString());
		Map<String,CcemEb> map_parent = new HashMap<String,CcemEb>();
		Map<CcemEb,String> map_ccem_PBOX = new HashMap<CcemEb,String>();
		while (rs.next()) {
			String pBoxId= rs.getString(1);
			String goodsCode = rs.getString(2);//物料编码
			// getInt turns SQL NULL into 0, so wasNull is checked to give a NULL quantity the
			// "1" default.
			String Number = rs.getInt(3)+"";//数量
			Number = (KUtil.isEmpty(Number)||rs.wasNull())?"1":Number;
			String sort = rs.getInt(4)+"";//顺序号
			sort = KUtil.isEmpty(sort)?"1":sort;
			String dh = rs.getString(5);//符号
			
			CcemEb parent ;
			// Rows come ordered by PBoxId, and the map keeps one parent per PBoxId. list holds
			// parents in first-seen order, including a PBox whose rows all lack a goods code.
			if (map_parent.containsKey(pBoxId)) {
				parent = map_parent.get(pBoxId);
			}else{
				parent = new CcemEb();
				map_parent.put(pBoxId, parent);
				list.add(parent);
				map_ccem_PBOX.put(parent, pBoxId);
				
			}
			
			// The parent is registered before this check, so a PBox with no usable parts still
			// yields a childless parent.
			if (KUtil.isEmpty(goodsCode)) {
				//物料主数据部分不存在，不创建
				continue;
			}
			
			CcemEb child = new CcemEb(Number, goodsCode);
			child.setBl_sequence_no(sort);
			child.setBl_ref_designator(dh);
			
			parent.addChild(child);
			
			
			if (!rev_ids.contains(goodsCode)) {
				rev_ids.add(goodsCode);//Part
			}
		}
		
		// Uses the reverse map to get each parent's Factory text and expand it. The same ids go
		// both onto the parent and into the shared factorys list, which may then hold duplicates.
		int len1 = list.size();
		for (int i = 0; i < len1; i++) {
			CcemEb parent = list.get(i);
			String pBoxId = map_ccem_PBOX.get(parent);
			String factoryNos = maps.get(pBoxId);
			List<String> list2 = getFactoryNos(factoryNos);
			factorys.addAll(list2);//零组件
			parent.setFactoryIDs(list2);
		}
		System.out.println("查询结束-Part");
		return list;
	}
	public void executeOperation()throws Exception{
		MyProgressBarCompent my = null;
		try {
			TCComponent project = null;
			TCComponent folder = null;
			TCSession session = (TCSession)app.getSession();
			InterfaceAIFComponent target = app.getTargetComponent();
			// If the target is missing or is not a TCComponent, nothing runs and no message is
			// shown.
			if(target!=null&&target instanceof TCComponent){
				String type = target.getType();
				if(type.equals("ZT2_ProjectItem")){
					project = (TCComponent) target;
					zt2_WBSNo = project.getProperty("zt2_WBSNo");
				}
				if(project==null){
					MessageBox.post("请选择项目对象", "", 2);
					return;
				}
				TCComponentFolder xxzx_folder =KUtil.getXMZXFolderFromProject(project);
				if(xxzx_folder==null){
					MessageBox.post("未找到项目执行文件夹,请检查项目数据 ", "", 2);
					return;
				}
				AIFComponentContext[] childs =xxzx_folder.getChildren();
				int len = childs.length;
				// Clears folder after each non-match, so folder is null after the loop only when
				// no child folder's name contains "电气设计".
				for(int i=0;i<len;i++){
					folder = (TCComponent) childs[i].getComponent();
					if(folder.getProperty("object_name").contains("电气设计")&&folder instanceof TCComponentFolder){
						break;
					}
					folder=null;
				}
				if(folder==null){
					MessageBox.post("未找到电气设计文件夹,请检查项目数据 ", "", 2);
					return;
				}
				if(SqlUtil.getSHConnection()==null){
					MessageBox.post("无法连接深化数据库", "", 2);
					return;
				}
				my = new MyProgressBarCompent("", "正在提取项目BOM信息......");
				String projectId = project.getProperty("item_id");
				Map<String, String> maps = this.getParent(projectId);
				if(maps.size()==0){
					my.setVisible(false);
					MessageBox.post("未能在表[PBox]、[PLMProject]中查到项目相关信息", "", 2);
					return;
				}
				List<String> rev_ids = new ArrayList<String>(64);//产品ID集合
				List<String> factoryNos = new ArrayList<String>(64);//零组件编码集合
				Map<String,String> map_factory_ccp = new HashMap<String,String>();
				Map<String,TCComponentItemRevision> ccp_ids = new HashMap<String,TCComponentItemRevision>();
				//零组件和产品的映射关系
				TCComponentFolder ccp_folder = KUtil.getCCPFolderFromProject(project);
				Map<TCComponentItemRevision,String> map_ccp_Quantity = new HashMap<TCComponentItemRevision,String>();
				String zt2_Quantity = "";
				// For each Part in the product folder, maps each related factory-number item id to
				// the product's zt2_MaterialNo. It also records the product's related
				// factory-number count as its quantity, or "" when there are none.
				if(ccp_folder!=null){
					childs = ccp_folder.getChildren();
					int len1 = childs.length;
					for(int i=0;i<len1;i++){
						if (childs[i].getComponent().getType().equals("Part")) {
							//判断是否为产品
							TCComponentItemRevision ccp = ((TCComponentItem)childs[i].getComponent()).getLatestItemRevision();
							String zt2_MaterialNo = ccp.getProperty("zt2_MaterialNo");
							TCComponent[] comps = ccp.getRelatedComponents("ZT2_FactoryNumber");
							zt2_Quantity = comps.length>0?(comps.length+""):"";
							int len2 = comps.length;
							for (int j = 0; j < len2; j++) {
								String item_id = comps[j].getProperty("item_id");
								map_factory_ccp.put(item_id, zt2_MaterialNo);
							}
							ccp_ids.put(zt2_MaterialNo, ccp);
							map_ccp_Quantity.put(ccp, zt2_Quantity);
						}
					}
				}
				System.out.println("map_factory_ccp:"+map_factory_ccp);
				List<CcemEb> ccems = getBOMs(maps, rev_ids, factoryNos);
				//将数据库查询出的BOM拼接一起
				Map<String, String> fields = new HashMap<String , String>();
				if (ccems.size()==0) {
					my.setVisible(false);
					MessageBox.post("未能在表[PBox.CAD.Part]中查到BOM信息", "", 2);
					return;
				}
				List<String> error = new ArrayList<String>();
				error.clear();
				StringBuffer errBuff = new StringBuffer();
				Map<String,TCComponentItemRevision> map_revs = new HashMap<String,TCComponentItemRevision>(64);
				Map<String,TCComponent> map_factoryNos = new HashMap<String,TCComponent>(64);
				System.out.println("检查对象开始");
				my.setShowLabel("BOM数据校验......");
				int len1 = rev_ids.size();
				// Each part code must resolve through the "chint_query_item" query, and the first
				// hit is kept. Missing codes are collected so that all of them are reported in one
				// exception.
				for (int i = 0; i < len1; i++) {
					fields.put("ID",rev_ids.get(i));
					TCComponentContextList coutList = KUtil.query(session, "chint_query_item", fields);
					if (coutList.getListCount()>0) {
						//已经同步
						TCComponentItemRevision rev = (TCComponentItemRevision) coutList.get(0).getComponent();
						map_revs.put(rev_ids.get(i), rev);
					}else{
						//没有同步
						error.add(rev_ids.get(i));
					}
				}
				System.out.println("检查对象结束");
				if (error.size()>0) {
					errBuff.append("BOM物料").append(error.toString()).append("未同步到TC中");
					throw new Exception(errBuff.toString());
				}
				error.clear();
				
				//将tc中的零组件找出来
				fields.clear();
				int len2 = factoryNos.size();
				// Skips ids already resolved, so duplicate factory numbers are looked up once.
				// errBuff still holds nothing at this point, because any earlier error has already
				// thrown.
				for (int i = 0; i < len2; i++) {
					String id = factoryNos.get(i);
					if (!map_factoryNos.containsKey(id)) {
						fields.put("零组件 ID", id);
						System.out.println("fields:"+fields);
						TCComponentContextList coutList = KUtil.query(session, "零组件...", fields);
						if (coutList.getListCount()>0) {
							TCComponent factory = (TCComponent) coutList.get(0).getComponent();
							map_factoryNos.put(id, factory);
							System.out.println("出厂编号:"+id);
						}else{
							error.add(id);
						}
						
					}
					
				}
				if (error.size()>0) {
					errBuff.append("出厂编号").append(error.toString()).append("未创建,请创建");
					throw new Exception(errBuff.toString());
				}
				
				StructureManagementService service = StructureManagementService.getService(session);
				TCComponentItemType itemType = (TCComponentItemType) session.getTypeComponent("Part");
				//先判断Part编码
				String zt2_MaterialNo = "9900000135-";
				int index = getTypeNumber(session, "9900000135");
				List<TCComponent> parent_revs = new ArrayList<TCComponent>();
				List<CcemEb> new_Ccems = new ArrayList<CcemEb>();
				//找出非固定单元
				Map<TCComponentItemRevision,List<CcemEb>> map_ccp_ccems = new HashMap<TCComponentItemRevision,List<CcemEb>>();
				int len3 = ccems.size();
				// Sorts each parent's factory numbers and resolves them to the items found above.
				// If any number belongs to a product, that product's material number becomes the
				// parent's ccp_index, and the last match wins.
				for (int i = 0; i < len3; i++) {
					CcemEb parent = ccems.get(i);
					List<String> factoryNoIds = parent.getFactoryIDs();
					Collections.sort(factoryNoIds);
					List<TCComponent> factoryNoItems = new ArrayList<TCComponent>();
					int len21 = factoryNoIds.size();
					for (int j = 0; j < len21; j++) {
						if (map_factory_ccp.containsKey(factoryNoIds.get(j))) {
							//如果该零组件对应有产品，则赋值ccp_index 产品编码
							String ccp_MaterialNo = map_factory_ccp.get(factoryNoIds.get(j));
							parent.setCcp_index(ccp_MaterialNo);
						}
						factoryNoItems.add(map_factoryNos.get(factoryNoIds.get(j)));
					}
					// Parents reported as already extracted are dropped. The others are kept and
					// linked to every product their factory numbers belong to, without duplicates.
					if(!checkIsExtract(factoryNoItems,parent_revs)){
						//非固定单元
						parent.setFactoryNoItems(factoryNoItems);
						int len22 = factoryNoIds.size();
						for (int j = 0; j < len22; j++) {
							if (map_factory_ccp.containsKey(factoryNoIds.get(j))) {
								//如果有产品，需记录产品与固定单元的映射关系
								String ccp_MaterialNo = map_factory_ccp.get(factoryNoIds.get(j));
								TCComponentItemRevision ccp = ccp_ids.get(ccp_MaterialNo);
								List<CcemEb> list_ccems ;
								if(map_ccp_ccems.containsKey(ccp)){
									list_ccems = map_ccp_ccems.get(ccp);	
								}else{
									list_ccems = new ArrayList<CcemEb>();
								}
								if(!list_ccems.contains(parent)){
									list_ccems.add(parent);
									map_ccp_ccems.put(ccp, list_ccems);
								}
							}
						}
						new_Ccems.add(parent);
					}
				}
				String pmpcCode="990101002";
				if(new_Ccems.size()>0){
					//创建部分Part Bom数据开始
					//组件按照编码大小进行排序
					Collections.sort(new_Ccems, new Comparator<CcemEb>() {

						@Override
						public int compare(CcemEb o1, CcemEb o2) {
							return o1.getCcp_index().compareTo(o2.getCcp_index());
						} 
					});
					int p_size = 1;
					int len4 = new_Ccems.size();
					for (int i = 0; i < len4; i++) {
						int index_ccp;
						TCComponentItemRevision ccp;
						my.setShowLabel("正在创建第"+(i+1)+"/"+len4+"个BOM");
						CcemEb parent = new_Ccems.get(i);
						
						String ccp_MaterialNo = parent.getCcp_index();//产品零件号
						// When '-' falls after position 3, the name keeps only the four characters
						// before the dash and everything after it. For example, "ABCDEFGH-12"
						// becomes "EFGH-12".
						index_ccp = ccp_MaterialNo.indexOf("-");
						ccp = ccp_ids.get(ccp_MaterialNo);
						if(index_ccp>3){//获取名称编码
							String temp = ccp_MaterialNo.substring(0, index_ccp-4);
							ccp_MaterialNo = ccp_MaterialNo.substring(temp.length());
						}
						p_size =1;
						// A product shared by more than one unit multiplies the child quantities
						// by its factory-number count when that count is above 1. Otherwise the
						// factor stays 1.
						if(map_ccp_ccems.containsKey(ccp)){
							if(map_ccp_ccems.get(ccp).size()>1){
								//找到关联多个固定单元的产品，将数量更新为BOM
								zt2_Quantity = map_ccp_Quantity.get(ccp);
								p_size = (POIUtil.getIntValue(zt2_Quantity)>p_size?POIUtil.getIntValue(zt2_Quantity):1);
							}
						}
						String object_name = "固定单元";
						if(!KUtil.isEmpty(ccp_MaterialNo)){
							object_name+="("+ccp_MaterialNo+")";
						}
						TCComponentItemRevision rev =createPart(session,folder,parent,parent.getFactoryNoItems(),itemType,
								zt2_WBSNo,zt2_MaterialNo+String.format("%05d", index),object_name,pmpcCode);
						
						createBOM(parent,rev,map_revs,service,p_size);
						index++;
					}
					
					// Reads the display-to-value map of the zt2_BOMScheme LOV, so the value stored
					// is the one shown as "汇总", or "" if it is absent.
					Map<String,String>map_BOMSchme =KUtil.getLOVDisplay_value(session, "zt2_BOMScheme");
					String zt2_BOMScheme = "";
					if(map_BOMSchme.containsKey("汇总")){
						zt2_BOMScheme =	map_BOMSchme.get("汇总");
					}
					System.out.println("zt2_BOMScheme:"+zt2_BOMScheme);
					List<TCComponentItemRevision> keys = new ArrayList<TCComponentItemRevision>(map_ccp_ccems.keySet());
					// Only products linked to more than one created unit get the scheme and their
					// factory-number count as quantity.
					for (int i = 0; i < keys.size(); i++) {
						TCComponentItemRevision ccp = keys.get(i);
						List<CcemEb> list_ccems  = map_ccp_ccems.get(ccp);
						if (list_ccems.size()>1) {
							System.out.println("产成品:"+ccp+";关联多个固定单元:");
							ccp.setProperty("zt2_BOMScheme",zt2_BOMScheme);
							ccp.setProperty("zt2_Quantity",map_ccp_Quantity.get(ccp));//数量
						}
					}
					
					//创建部分 Part BOM 结束
					my.setVisible(false);
					System.out.println("创建结束");
					MessageBox.post("(深化)电气BOM搭建完成", "提示", 2);
				}else{
					my.setVisible(false);
					MessageBox.post("BOM数据已提取过,请更新数据库后再重新提取", "提示", 2);
				}
			}
		} catch (Exception e) {
			KUtil.closeMyProgressBar(my);
			e.printStackTrace();
			MessageBox.post("异常:"+e.getMessage(),"", 2);
		}
		
		
		
	}
	/**
	 * 功    能     : 判断零组件是否已经被提取过BOM
	 * @param factoryNo
	 * @param revs
	 * @return
	 * @throws Exception
	 */
	public boolean checkIsExtract(List<TCComponent> factoryNo,List<TCComponent>revs) throws Exception{
		int len = factoryNo.size();
		if(len==0){
			return true;
		}
		AIFComponentContext[] contexts =factoryNo.get(0).whereReferencedByTypeRelation(
				new String[] { "Part Revision" }, new String[] { "ZT2_FactoryNumber" });
		int size = contexts.length;
		for(int i=0;i<size;i++){
			if(!revs.contains(contexts[i].getComponent())){
				if(contexts[i].getComponent().getProperty("object_name").contains("固定单元")){
					return true;
				}
				
			}
		}
		return false;
	}
	/**
	 * 功    能     : 创建Part
	 * @param session
	 * @param folder
	 * @param parent
	 * @param factoryNos
	 * @param itemType
	 * @param zt2_WBSNo
	 * @param zt2_MaterialNo
	 * @param object_name
	 * @param pmpcCode
	 * @return
	 * @throws Exception
	 */
	public TCComponentItemRevision createPart(TCSession session,TCComponent folder,CcemEb parent,
			List<TCComponent> factoryNos,TCComponentItemType itemType,String zt2_WBSNo
			,String zt2_MaterialNo,String object_name,String pmpcCode) throws Exception{
		// Creates the item with a new system id at revision "A" and files it in the given folder.
		// It then sets material number, WBS number, quantity "1" and classification on the latest
		// revision. Factory numbers are related only when there are some.
		String item_id = itemType.getNewID();
		TCComponentItem item = itemType.create(item_id, "A", "Part", object_name, null, null);
		item.setProperty("zt2_unit", "TAI");
		folder.add("contents", item);
		item.getLatestItemRevision().setProperty("zt2_MaterialNo", zt2_MaterialNo);
		item.getLatestItemRevision().setProperty("zt2_WBSNo", zt2_WBSNo);
		item.getLatestItemRevision().setProperty("zt2_Quantity", "1");
		item.getLatestItemRevision().setProperty("zt2_ClassificationCode", pmpcCode);
		TCComponentItemRevision rev = item.getLatestItemRevision();
		if (factoryNos.size()>0) {
			rev.add("ZT2_FactoryNumber", factoryNos);
		}
		return rev;
		
	}
	
	/**
	 * 功    能     : 创建BOM
	 * @param parent
	 * @param rev
	 * @param revs
	 * @param service
	 * @param p_size
	 */
	private void createBOM(CcemEb parent,TCComponentItemRevision rev,Map<String,TCComponentItemRevision>revs,StructureManagementService service,int p_size){
		List<CcemEb> childs = parent.getChilds();
		if (childs.size()==0) {
			return;
		}
		// Orders children by their database sequence numbers, parsed with POIUtil.getIntValue, and
		// then renumbers them 10, 20, 30 in that order.
		Collections.sort(childs, new Comparator<CcemEb>() {

			@Override
			public int compare(CcemEb o1, CcemEb o2) {
				return (
						POIUtil.getIntValue(o1.getBl_sequence_no())-
						POIUtil.getIntValue(o2.getBl_sequence_no())
						);
			} 
		});
		List<StructureManagement.RelativeStructureChildInfo> childInfos = new ArrayList<StructureManagement.RelativeStructureChildInfo>();
		
		
		int len = childs.size();
		for (int i = 0; i < len; i++) {
			StructureManagement.RelativeStructureChildInfo childInfo = new StructureManagement.RelativeStructureChildInfo();
			StructureManagement.RelOccInfo occInfo = new StructureManagement.RelOccInfo();
			StructureManagement.AttributesInfo attr = new StructureManagement.AttributesInfo();
			attr.name="bl_quantity";
			// A child quantity of 2 with p_size 3 is written as "6".
			attr.value=POIUtil.getIntValue(childs.get(i).getEbQty())*p_size+"";
			StructureManagement.AttributesInfo attr1 = new StructureManagement.AttributesInfo();
			attr1.name="bl_sequence_no";
			attr1.value=(i+1)*10+"";
			StructureManagement.AttributesInfo attr2 = new StructureManagement.AttributesInfo();
			attr2.name="bl_ref_designator";
			attr2.value= childs.get(i).getBl_ref_designator();
			occInfo.attrsToSet=new StructureManagement.AttributesInfo[]{
			attr,		attr1,attr2
			};
			// Finds the child revision by part code in the map checked earlier, so every code here
			// has been resolved.
			childInfo.child = revs.get(childs.get(i).getZt2_MaterialNo());
			childInfo.occInfo = occInfo;
			
			childInfos.add(childInfo);
		}

		StructureManagement.CreateOrUpdateRelativeStructurePref sPref =
			new StructureManagement.CreateOrUpdateRelativeStructurePref();
		StructureManagement.CreateOrUpdateRelativeStructureInfo srtuctInfo =
			new StructureManagement.CreateOrUpdateRelativeStructureInfo();
		srtuctInfo.childInfo = childInfos.toArray(new StructureManagement.RelativeStructureChildInfo[0]);
		srtuctInfo.parent = rev;
		srtuctInfo.precise = false;

		try {

			StructureManagement.CreateOrUpdateRelativeStructureResponse resp =
					service.createOrUpdateRelativeStructure(
							new StructureManagement.CreateOrUpdateRelativeStructureInfo[]{srtuctInfo},
							"view", true ,sPref);

			KUtil.throwServiceDataError(resp.serviceData);

		} catch (Exception e) {
			e.printStackTrace();
			// Rethrown unchecked so the failure reaches executeOperation's handler and stops the
			// remaining parts.
			throw new RuntimeException(e.getMessage(), e);
		}
		
		
	}
	/**
	 * Splits on commas and expands "~" ranges, skipping empty entries. With equal-length ends, the
	 * shared leading text is kept and the rest is counted. For example, "AB0003~AB0006" gives
	 * prefix "AB000", counts 3 to 6 and yields AB0003 to AB0006.
	 */
	public static List<String> getFactoryNos(String facoryNos){
		List<String> list = new ArrayList<String>(8);
		if(KUtil.isEmpty(facoryNos)){
			return list;
		}
		String[] facs;
		if(facoryNos.indexOf(",")!=-1){
			facs = facoryNos.split(",");
		}else{
			facs = new String[]{facoryNos};
		}
		int len1 = facs.length;
		for (int i = 0; i < len1; i++) {
			if (!KUtil.isEmpty(facs[i])) {
				if (facs[i].indexOf("~")!=-1) {
					//范围
					String[] str = facs[i].split("~");
					if (str.length==2) {
						String start = str[0];
						String end = str[1];
						int endLen = end.length();
						int startLen = start.length();
						if (startLen==endLen) {
							int index = -1;
							// Finds the first differing position. Identical ends leave index at
							// -1, and such a range adds nothing.
							for (int j = 0; j < startLen; j++) {
								char data_start = start.charAt(j);
								char data_end = end.charAt(j);
								if (data_start!=data_end) {
									index = j;
									break;
								}
							}
							if (index!=-1) {
								String prefix = start.substring(0, index);
								int num_start = POIUtil.getIntValue(start.substring(index));
								end = end.substring(index);
								endLen = end.length();
								int num_end = POIUtil.getIntValue(end);
								for (int j = num_start; j <= num_end; j++) {
									String id = prefix+(String.format("%0"+endLen+"d", j));
									list.add(id);
								}
							}
							
						}else{
							//这里以最后四位进行计算
							if (startLen>endLen) {
								String prefix = start.substring(0, (startLen-endLen));
								int num_start = POIUtil.getIntValue(start.substring((startLen-4), startLen));
								int num_end = POIUtil.getIntValue(end);
								for (int j = num_start; j <= num_end; j++) {
									String id = prefix+(String.format("%0"+endLen+"d", j));
									list.add(id);
								}
							}
						}
					}
					
					
				}else{
					//单个
					list.add(facs[i]);
				}
			}
		}
		return list;
	}
	/**
	 * 功    能     : 获取编号序号
	 * @param session
	 * @param type
	 * @return
	 * @throws Exception
	 */
	public int getTypeNumber(TCSession session,String type) throws Exception{
		Map<String,String> fields = new HashMap<String,String>();
		fields.put("WBS号", zt2_WBSNo);
		fields.put("物料编码", type+"-*");
		TCComponentContextList querys = KUtil.query(
				session, "查询物料", fields);
		List<InterfaceAIFComponent> list = querys.toComponentVector();
		int size = list.size();
		// Descending string order puts the largest material number first. With fixed five-digit
		// suffixes, this matches numeric order.
		Collections.sort(list,new Comparator<InterfaceAIFComponent>() {

			@Override
			public int compare(InterfaceAIFComponent o1, InterfaceAIFComponent o2) {
				try {
					return o2.getProperty("zt2_MaterialNo").compareTo(o1.getProperty("zt2_MaterialNo"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				return 0;
			}
		});
		if (size>0) {
			String zt2_MaterialNo = list.get(0).getProperty("zt2_MaterialNo");
			
			int index = zt2_MaterialNo.indexOf("-");
			if (index!=-1) {//如果没找到，则默认从1开始
				
					int value = POIUtil.getIntValue(zt2_MaterialNo.substring(index+1));
					return  value==0?1:(value+1);
			}
		}
		return 1;
	}
	/**
	 * Expands a sample factory-number string and prints the ids for manual checking.
	 */
	public static void main(String[] args) {
		List<String> list = new ArrayList<String>();
		list.add("DX202012170001,DX202012170003~0006,DX202012170007~DX202012170017");
		List<String> list2 = getFactoryNos(list.get(0));
		System.out.println(list2);
	}
}
