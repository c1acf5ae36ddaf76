/*
 * Compares the direct children of an old and a new BOM line and appends change rows to a
 * caller-supplied list of BOMCompareBean. bomCompare pairs old and new children by item, sums each
 * side's quantities into count beans, sorts the beans by sequence number, and emits one row per
 * difference for the parent part, plus one copy for each ccps entry after the first. For leaf
 * children whose revision has zt2_Source "自制", getMaterial resolves a raw material and its
 * quantity. It does this either through getCompByDb or through SAPUtil.getICSComp, and stores the
 * result in a second map keyed by SAP part. getMaterialBeans then turns that map into material
 * rows, which are appended after the child rows.
 */
package com.ixvedex.chint.sap2.dy.createBOMDifference;

import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.POIUtil;
import com.ixvedex.chint.sap2.util.SAPUtil;
import com.ixvedex.chint.sap2.util.SqlUtil;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentItemType;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Static helpers only; all working state lives in per-call locals and in the lists the caller
 * passes in.
 */
public class CreateBOMDifferenceControllerzt {
	/**
	 * Produces no return value: results go into compares, and each new child revision is recorded
	 * in list_revIsCompare.
	 */
	public static void bomCompare(TCComponentBOMLine oldLine,TCComponentBOMLine newLine,int cout,int newParentNum,
			List<TCComponentItemRevision> list_revIsCompare,String codeRemark, int icsId,StringBuffer errBuff, List<BOMCompareBean> compares,
			List<TCComponentItemRevision> ccps,TCSession session, String matr) throws Exception
	{
		String zt2_MaterialNo_Parent = "";
		String object_desc_Parent = "";
		TCComponentItemRevision parentPart_new = null;
		// A non-empty ccps supplies the row parent from its first entry, and its later entries
		// each receive duplicated rows further down.
		if(ccps.size() == 0)
			parentPart_new = SAPUtil.getSAPPart(newLine,session);
		else
			parentPart_new = ccps.get(0);
		
		// With no parent part, the parent columns stay empty strings and rows are still produced.
		if(parentPart_new!=null)
		{
			zt2_MaterialNo_Parent = parentPart_new.getProperty("zt2_MaterialNo");
			object_desc_Parent = parentPart_new.getProperty("object_desc");
		}
		// Declared outside both loops, so any later read sees the value set most recently in
		// either loop.
		String bl_sequence_no = "";
		AIFComponentContext[] childs_new = newLine.getChildren();
		AIFComponentContext[] childs_old = oldLine.getChildren();
		// Keyed by item, so an old and a new revision of the same item share one bean, and
		// repeated lines of one item on the same side accumulate into it.
		Map<TCComponent,BOMCoutBean> map_BOM_Compares = new HashMap<TCComponent,BOMCoutBean>();
		// Material beans are keyed by the child's SAP part rather than by item.
		Map<TCComponent,BOMCoutBean> map_BOM_Materials = new HashMap<TCComponent,BOMCoutBean>();
		// Keeps each compare bean once, in creation order, for the sort below.
		List<BOMCoutBean> list_cout_beans = new ArrayList<BOMCoutBean>();
		// When both sides have no children, no beans are made and getMaterialBeans receives an
		// empty map, so nothing is appended.
		if((childs_new.length != 0) || (childs_old.length != 0))
		{
			int len = childs_new.length;
			for(int i=0; i<len; i++)
			{
				TCComponentBOMLine line_child_new = (TCComponentBOMLine)childs_new[i].getComponent();
				TCComponentItemRevision rev_child_new = line_child_new.getItemRevision();
				TCComponentItem item = rev_child_new.getItem();
				
				// Records each new child revision at most once; the list is shared with the caller
				// across calls.
				if(list_revIsCompare.indexOf(rev_child_new) == -1)
				{
					list_revIsCompare.add(rev_child_new);
				}
				// A child with no SAP part is left out of both comparisons, though its revision
				// was already recorded above.
				TCComponentItemRevision part_child_new = SAPUtil.getSAPPart(line_child_new,session);
				String bl_quantity = line_child_new.getProperty("bl_quantity");
				// An empty quantity counts as 1; a non-numeric one makes Double.parseDouble below
				// throw.
				if(KUtil.isEmpty(bl_quantity))
				{
					bl_quantity = "1";
				}
				if(part_child_new!=null)
				{
					bl_sequence_no = line_child_new.getProperty("bl_sequence_no");
					// Only childless lines whose revision is marked "自制" get a material lookup.
					if("自制".equals(rev_child_new.getProperty("zt2_Source")) && !line_child_new.hasChildren()){
					BOMCoutBean bean;
					if (map_BOM_Materials.containsKey(part_child_new)) {
						bean = map_BOM_Materials.get(part_child_new);
					}else {
						bean = new BOMCoutBean();
						 
					}
					// The bean is stored only when a material is found; a freshly created bean is
					// otherwise dropped. The row parent is the child's own SAP part.
					if (getMaterial(true, bean,line_child_new,session,codeRemark,icsId,matr)) {
						bean.setIndex_num(POIUtil.getIntValue(bl_sequence_no));
						bean.setPart_parent(part_child_new);
						map_BOM_Materials.put(part_child_new, bean);
					}
					}
					double num_child_new = Double.parseDouble(bl_quantity);
					BOMCoutBean bean;
					// On a repeat of the same item, the first index and revision are kept, part
					// and line are overwritten, and quantities add: lines of 2 and 3 give num_new
					// 5.
					if(map_BOM_Compares.containsKey(item))
					{
						bean = map_BOM_Compares.get(item);
					}
					else
					{
						bean = new BOMCoutBean();
						bean.setIndex_num(POIUtil.getIntValue(bl_sequence_no));
						bean.setRev(rev_child_new);
						list_cout_beans.add(bean);
						map_BOM_Compares.put(item,bean);
					}
					
					bean.setPart_child_new(part_child_new);
					bean.setLine_new(line_child_new);
					bean.addNum_new(num_child_new);
				}
			}
			// Mirrors the new-side loop, but writes the old-side slots, leaves list_revIsCompare
			// alone and sets no material parent.
			int len1 = childs_old.length;
			for(int i=0; i<len1; i++)
			{
				TCComponentBOMLine line_child_old = (TCComponentBOMLine)childs_old[i].getComponent();
				TCComponentItemRevision rev_child_old = line_child_old.getItemRevision();
				TCComponentItem item = rev_child_old.getItem();
				TCComponentItemRevision part_child_old = SAPUtil.getSAPPart(line_child_old,session);
				String bl_quantity = line_child_old.getProperty("bl_quantity");
				if(KUtil.isEmpty(bl_quantity))
				{
					bl_quantity = "1";
				}
				if(part_child_old!=null)
				{
					if("自制".equals(rev_child_old.getProperty("zt2_Source")) && !line_child_old.hasChildren()){
						BOMCoutBean bean;
						if (map_BOM_Materials.containsKey(part_child_old)) {
							bean = map_BOM_Materials.get(part_child_old);
						}else {
							bean = new BOMCoutBean();
							 
						}
						// flag false makes getMaterial fill the old part and old quantity of the
						// bean.
						if (getMaterial(false, bean,line_child_old,session,codeRemark,icsId,matr)) {
							bean.setIndex_num(POIUtil.getIntValue(bl_sequence_no));
							map_BOM_Materials.put(part_child_old, bean);
						}
					}
					double num_child_old = Double.parseDouble(bl_quantity);
					BOMCoutBean bean;
					if(map_BOM_Compares.containsKey(item))
					{
						bean = map_BOM_Compares.get(item);
					}
					else
					{
						bean = new BOMCoutBean();
						// The sequence number is read only when the old child creates the bean; an
						// item already seen on the new side keeps its new-side index.
						bl_sequence_no = line_child_old.getProperty("bl_sequence_no");
						bean.setIndex_num(POIUtil.getIntValue(bl_sequence_no));
						bean.setRev(rev_child_old);
						list_cout_beans.add(bean);
						map_BOM_Compares.put(item,bean);
					}
					bean.setPart_child_old(part_child_old);
					bean.setLine_old(line_child_old);
					bean.addNum_old(num_child_old);
				}
			}
		}
		// Ascending by index_num. Collections.sort is stable, so equal indexes keep creation
		// order, with new-side beans ahead of old-only ones.
		Collections.sort(list_cout_beans, new Comparator<BOMCoutBean>()
    	{
			@Override
			public int compare(BOMCoutBean o1,BOMCoutBean o2)
			{
				return o1.getIndex_num() - o2.getIndex_num();
			}
    	});
		
		System.out.println("原材料比较");
		int len = list_cout_beans.size();
		for(int i=0;i<len;i++)
		{
			BOMCoutBean bean = list_cout_beans.get(i);
			System.out.println(i + ":" + bean);
			
			TCComponentItemRevision part_child_new = bean.getPart_child_new();
			TCComponentItemRevision part_child_old = bean.getPart_child_old();
			// Present only in the new BOM: the old columns stay empty.
			if(part_child_new!=null && part_child_old==null)
			{
				String zt2_MaterialNo_new = part_child_new.getProperty("zt2_MaterialNo");
				String object_desc_new = part_child_new.getProperty("object_desc");
				
				Double dou_new = new Double(bean.getNum_new());
				String num_new;
				// A whole quantity prints without decimals, anything else with one decimal: 3.0
				// gives "3", 2.5 gives "2.5".
				if(dou_new.intValue() == dou_new.doubleValue())
				{
					num_new = dou_new.intValue()+"";
				}
				else
				{
					num_new = String.format("%.1f", dou_new.doubleValue());
				}
				
				BOMCompareBean compareBean = new BOMCompareBean("物料新增", zt2_MaterialNo_Parent, object_desc_Parent, "", "", "", zt2_MaterialNo_new, object_desc_new, num_new);
				compares.add(compareBean);
				
				// Starts at 1 because entry 0 already served as the parent; with an empty ccps
				// this loop does not run.
				int len2 = ccps.size();
				for(int j=1; j<len2; j++)
				{
					String zt2_MaterialNo = ccps.get(j).getProperty("zt2_MaterialNo");
					String object_desc = ccps.get(j).getProperty("object_desc");
					
					compareBean = new BOMCompareBean("物料新增", zt2_MaterialNo, object_desc, "", "", "", zt2_MaterialNo_new, object_desc_new, num_new);
					compares.add(compareBean);
				}
			}
			else if(part_child_new==null && part_child_old!=null)
			{
				String zt2_MaterialNo_old = part_child_old.getProperty("zt2_MaterialNo");
				String object_desc_old = part_child_old.getProperty("object_desc");
				
				Double dou_old = new Double(bean.getNum_old());
				String num_old;
				if(dou_old.intValue() == dou_old.doubleValue())
				{
					num_old = dou_old.intValue()+"";
				}
				else
				{
					num_old = String.format("%.1f", dou_old.doubleValue());
				}
				
				BOMCompareBean compareBean = new BOMCompareBean("物料删除", zt2_MaterialNo_Parent, object_desc_Parent, zt2_MaterialNo_old, object_desc_old, num_old, "", "", "");
				compares.add(compareBean);
				
				int len2 = ccps.size();
				for(int j=1; j<len2; j++)
				{
					String zt2_MaterialNo = ccps.get(j).getProperty("zt2_MaterialNo");
					String object_desc = ccps.get(j).getProperty("object_desc");
					
					compareBean = new BOMCompareBean("物料删除", zt2_MaterialNo, object_desc, zt2_MaterialNo_old, object_desc_old, num_old, "", "", "");
					compares.add(compareBean);
				}
			}
			else if(part_child_new!=null && part_child_old!=null)
			{
				// Reference comparison, so the quantity branch runs only when both sides hold the
				// same revision object; otherwise the "物料变更" branch below runs.
				if(part_child_new==part_child_old)
				{
					Double dou_old = new Double(bean.getNum_old());
					Double dou_new = new Double(bean.getNum_new());
					// Positive when the new BOM uses more of the part.
					Double dou_reduce = new Double(dou_new - dou_old);
					
					// An increase is reported as "物料新增", with the old quantity and only the
					// increment: old 2 and new 5 give "2" and "3".
					if(dou_reduce > 0)
					{
						String zt2_MaterialNo_old = part_child_old.getProperty("zt2_MaterialNo");
						String object_desc_old = part_child_old.getProperty("object_desc");
						
						String num_old;
						if(dou_old.intValue() == dou_old.doubleValue())
						{
							num_old = dou_old.intValue()+"";
						}
						else
						{
							num_old = String.format("%.1f", dou_old.doubleValue());
						}
						
						String zt2_MaterialNo_new = part_child_new.getProperty("zt2_MaterialNo");
						String object_desc_new = part_child_new.getProperty("object_desc");
						
						String num_new;
						if(dou_reduce.intValue() == dou_reduce.doubleValue())
						{
							num_new = dou_reduce.intValue()+"";
						}
						else
						{
							num_new = String.format("%.1f", dou_reduce.doubleValue());
						}
						
						BOMCompareBean compareBean = new BOMCompareBean("物料新增", zt2_MaterialNo_Parent, object_desc_Parent, zt2_MaterialNo_old, object_desc_old, num_old, zt2_MaterialNo_new, object_desc_new, num_new);
						compares.add(compareBean);
						
						int len2 = ccps.size();
						for(int j=1; j<len2; j++)
						{
							String zt2_MaterialNo = ccps.get(j).getProperty("zt2_MaterialNo");
							String object_desc = ccps.get(j).getProperty("object_desc");
							
							compareBean = new BOMCompareBean("物料新增", zt2_MaterialNo, object_desc, zt2_MaterialNo_old, object_desc_old, num_old, zt2_MaterialNo_new, object_desc_new, num_new);
							compares.add(compareBean);
						}
					}
					else if(dou_reduce < 0)
					{
						String zt2_MaterialNo_new = part_child_new.getProperty("zt2_MaterialNo");
						String object_desc_new = part_child_new.getProperty("object_desc");
						
						dou_new = new Double(bean.getNum_new());
						String num_new;
						if(dou_new.intValue() == dou_new.doubleValue())
						{
							num_new = dou_new.intValue()+"";
						}
						else
						{
							num_new = String.format("%.1f", dou_new.doubleValue());
						}
						
						String zt2_MaterialNo_old = part_child_old.getProperty("zt2_MaterialNo");
						String object_desc_old = part_child_old.getProperty("object_desc");
						
						dou_old = new Double(bean.getNum_old());
						String num_old;
						if(dou_old.intValue() == dou_old.doubleValue())
						{
							num_old = dou_old.intValue()+"";
						}
						else
						{
							num_old = String.format("%.1f", dou_old.doubleValue());
						}
						
						BOMCompareBean compareBean = new BOMCompareBean("物料数量变更", zt2_MaterialNo_Parent, object_desc_Parent, zt2_MaterialNo_old, object_desc_old, num_old, zt2_MaterialNo_new, object_desc_new, num_new);
						compares.add(compareBean);
						
						int len2 = ccps.size();
						for(int j=1; j<len2; j++)
						{
							String zt2_MaterialNo = ccps.get(j).getProperty("zt2_MaterialNo");
							String object_desc = ccps.get(j).getProperty("object_desc");
							
							compareBean = new BOMCompareBean("物料数量变更", zt2_MaterialNo, object_desc, zt2_MaterialNo_old, object_desc_old, num_old, zt2_MaterialNo_new, object_desc_new, num_new);
							compares.add(compareBean);
						}
					}
				}
				else
				{
					String zt2_MaterialNo_new = part_child_new.getProperty("zt2_MaterialNo");
					String object_desc_new = part_child_new.getProperty("object_desc");
					
					Double dou_new = new Double(bean.getNum_new());
					String num_new;
					if(dou_new.intValue() == dou_new.doubleValue())
					{
						num_new = dou_new.intValue()+"";
					}
					else
					{
						num_new = String.format("%.1f", dou_new.doubleValue());
					}
					
					String zt2_MaterialNo_old = part_child_old.getProperty("zt2_MaterialNo");
					String object_desc_old = part_child_old.getProperty("object_desc");
					
					Double dou_old = new Double(bean.getNum_old());
					String num_old;
					if(dou_old.intValue() == dou_old.doubleValue())
					{
						num_old = dou_old.intValue()+"";
					}
					else
					{
						num_old = String.format("%.1f", dou_old.doubleValue());
					}
					
					BOMCompareBean compareBean = new BOMCompareBean("物料变更", zt2_MaterialNo_Parent, object_desc_Parent, zt2_MaterialNo_old, object_desc_old, num_old, zt2_MaterialNo_new, object_desc_new, num_new);
					compares.add(compareBean);
					
					int len2 = ccps.size();
					for(int j=1; j<len2; j++)
					{
						String zt2_MaterialNo = ccps.get(j).getProperty("zt2_MaterialNo");
						String object_desc = ccps.get(j).getProperty("object_desc");
						
						compareBean = new BOMCompareBean("物料变更", zt2_MaterialNo, object_desc, zt2_MaterialNo_old, object_desc_old, num_old, zt2_MaterialNo_new, object_desc_new, num_new);
						compares.add(compareBean);
					}
				}
			}
		}
		// Material rows come after all child rows and are not duplicated for the later ccps
		// entries.
		getMaterialBeans(map_BOM_Materials, compares);
	}
	
	/**
	 * 获取自制件的物料
	 * @return true if a material was found and written into the bean
	 * @throws Exception
	 */
	public static boolean getMaterial(boolean flag,BOMCoutBean bean,TCComponentBOMLine line,TCSession session,String codeRemark,int icsId, String matr) throws Exception {
		// The material lookup key is the revision's zt2_MaterialMark; matr must be non-null, since
		// equals is called on it.
		TCComponentItemRevision rev = (TCComponentItemRevision)line.getItemRevision();
		String zt2_MaterialMark = (String)rev.getProperty("zt2_MaterialMark");
		TCComponentItemRevision part =null;
		// Only the database path appends the material utilization here; on the ICS path an empty
		// string reaches getMENGEDb.
		StringBuilder lylbuff = new StringBuilder();
		if(matr.equals("DB")){
			part = (TCComponentItemRevision)getCompByDb(session,zt2_MaterialMark,lylbuff);
		}else{
			part = (TCComponentItemRevision)SAPUtil.getICSComp(codeRemark,icsId,zt2_MaterialMark, session);
		}
		// No material found leaves the bean untouched and returns false.
		if (part == null) return false;
		// The line's ZT2_TYWeight is preferred; when it is empty, the revision's zt2_DesignWeight
		// is used.
		String zt2_DesignWeight = line.getProperty("ZT2_TYWeight");
		  if(!KUtil.isEmpty(zt2_DesignWeight)){}else{zt2_DesignWeight=rev.getProperty("zt2_DesignWeight");}
		// getMENGEDb returns the quantity as text; a non-numeric result makes parseDouble throw.
		String bl_quantity = SAPUtil.getMENGEDb(zt2_DesignWeight,part,codeRemark,lylbuff.toString());
		double num_child = Double.parseDouble(bl_quantity);
		// The quantity is set, not added, so a part seen twice on one side keeps only the last
		// lookup's value.
		if (flag) {
				bean.setPart_child_new(part);
				bean.setNum_new(num_child);
		}else {
				bean.setPart_child_old(part);
				bean.setNum_old(num_child);
		}
		return true;
	}
	
	/**
	 * Returns the latest revision of the item whose ID is the table's materialno, appending its
	 * utilization to lylStr only when that item exists. Any exception is printed and null is
	 * returned, and SqlUtil.freeAll runs on every path.
	 */
	private static TCComponent getCompByDb(TCSession session,
			String zt2_MaterialMark,StringBuilder lylStr) {
		try{
		String[] strs = session.getPreferenceService().getStringValues("database_tc");
    	// A failed connection only posts a message; execution still goes on to the query.
    	if(SqlUtil.getTCDataConnection(strs)==null){
    		MessageBox.post("数据库连接失败,请检查首选项<database_tc>","",2);
    	}
		String groupID = SAPUtil.getGroupID(session);
		ResultSet rs = null;
		// The placeholder table name is replaced by CHINT_<groupID>_MATERIAL for the session's
		// group, and the material mark is passed as a bind parameter.
		rs = SqlUtil.read(new Object[]{zt2_MaterialMark},
				"select materialno,materialutilization,materialunit FROM \"CHINT_M007_MATERIAL\" where materialmark =?".replaceAll("CHINT_M007_MATERIAL", "CHINT_"+groupID+"_"+"MATERIAL"));
		TCComponentItemRevision comp=null;
		// Only the first matching row is used.
		if(rs.next()){
			String materialno = rs.getString(1); 
			String materialutilization = rs.getString(2);
			rs.getString(3);
			TCComponentItemType itemType = (TCComponentItemType)session.getTypeService().getTypeComponent("Item");
			// Looks the item up by the material number; when no item is found, only a console line
			// is printed and null is returned.
			TCComponentItem item = itemType.find(materialno);
			if(item!=null){
				comp =(TCComponentItemRevision)item.getLatestItemRevision();
				lylStr.append(materialutilization);
			}else{
				System.out.println("tc中查询不到[ID]为["+materialno+"]的原材料;");
			}
		}else{
			System.out.println("查询不到[材料标记]为["+zt2_MaterialMark+"]的原材料;");
		}
		return comp;
	}catch(Exception e){
		e.printStackTrace();
		return null;
	}finally{
		SqlUtil.freeAll();
	}
}
	
	/**
	 * Builds material rows from the beans collected by bomCompare, using the same case analysis.
	 * Quantities get three decimals, and rows carry only the bean's own parent, with no copies for
	 * the later ccps entries.
	 */
	public static void getMaterialBeans(Map<TCComponent,BOMCoutBean> map_materials, List<BOMCompareBean> compares) throws Exception
	{
		List<BOMCoutBean> list_cout_beans = new ArrayList<BOMCoutBean>();
		// Map iteration order is arbitrary; the sort below fixes the order.
		for (TCComponent comp:map_materials.keySet()) {
			list_cout_beans.add(map_materials.get(comp));
		}
		Collections.sort(list_cout_beans, new Comparator<BOMCoutBean>()
    	{
			@Override
			public int compare(BOMCoutBean o1,BOMCoutBean o2)
			{
				return o1.getIndex_num() - o2.getIndex_num();
			}
    	});
		int len = list_cout_beans.size();
		for(int i=0; i<len; i++)
		{
			BOMCoutBean bean = list_cout_beans.get(i);
			TCComponentItemRevision part_child_new = bean.getPart_child_new();
			TCComponentItemRevision part_child_old = bean.getPart_child_old();
			TCComponentItemRevision part_parent = bean.getPart_parent();
			String zt2_MaterialNo_Parent = "", object_desc_Parent = "";
			// Old-only material beans carry no parent part, so their parent columns come out
			// empty.
			zt2_MaterialNo_Parent = part_parent == null ? "" : part_parent.getProperty("zt2_MaterialNo");
			object_desc_Parent = part_parent == null ? "" : part_parent.getProperty("object_desc");
			if(part_child_new!=null && part_child_old==null)
			{
				String zt2_MaterialNo_new = part_child_new.getProperty("zt2_MaterialNo");
				String object_desc_new = part_child_new.getProperty("object_desc");
				
				Double dou_new = new Double(bean.getNum_new());
				String num_new;
				if(dou_new.intValue() == dou_new.doubleValue())
				{
					num_new = dou_new.intValue()+"";
				}
				else
				{
					// Three decimals here: 0.125 stays "0.125", while 2.0 prints as "2".
					num_new = String.format("%.3f", dou_new.doubleValue());
				}
				
				BOMCompareBean compareBean = new BOMCompareBean("物料新增", zt2_MaterialNo_Parent, object_desc_Parent, "", "", "", zt2_MaterialNo_new, object_desc_new, num_new);
				compares.add(compareBean);
			}
			else if(part_child_new==null && part_child_old!=null)
			{
				String zt2_MaterialNo_old = part_child_old.getProperty("zt2_MaterialNo");
				String object_desc_old = part_child_old.getProperty("object_desc");
				
				Double dou_old = new Double(bean.getNum_old());
				String num_old;
				if(dou_old.intValue() == dou_old.doubleValue())
				{
					num_old = dou_old.intValue()+"";
				}
				else
				{
					num_old = String.format("%.3f", dou_old.doubleValue());
				}
				
				BOMCompareBean compareBean = new BOMCompareBean("物料删除", zt2_MaterialNo_Parent, object_desc_Parent, zt2_MaterialNo_old, object_desc_old, num_old, "", "", "");
				compares.add(compareBean);
			}
			else if(part_child_new!=null && part_child_old!=null)
			{
				// Reference comparison, as in bomCompare; different objects fall through to the
				// "物料变更" row.
				if(part_child_new==part_child_old)
				{
					Double dou_old = new Double(bean.getNum_old());
					Double dou_new = new Double(bean.getNum_new());
					Double dou_reduce = new Double(dou_new - dou_old);
					
					// An increase reports the old quantity and the increment: old 1.5 and new 2.0
					// give "1.500" and "0.500".
					if(dou_reduce > 0)
					{
						String zt2_MaterialNo_old = part_child_old.getProperty("zt2_MaterialNo");
						String object_desc_old = part_child_old.getProperty("object_desc");
						
						String num_old;
						if(dou_old.intValue() == dou_old.doubleValue())
						{
							num_old = dou_old.intValue()+"";
						}
						else
						{
							num_old = String.format("%.3f", dou_old.doubleValue());
						}
						
						String zt2_MaterialNo_new = part_child_new.getProperty("zt2_MaterialNo");
						String object_desc_new = part_child_new.getProperty("object_desc");
						
						String num_new;
						if(dou_reduce.intValue() == dou_reduce.doubleValue())
						{
							num_new = dou_reduce.intValue()+"";
						}
						else
						{
							num_new = String.format("%.3f", dou_reduce.doubleValue());
						}
						
						BOMCompareBean compareBean = new BOMCompareBean("物料新增", zt2_MaterialNo_Parent, object_desc_Parent, zt2_MaterialNo_old, object_desc_old, num_old, zt2_MaterialNo_new, object_desc_new, num_new);
						compares.add(compareBean);
					}
					else if(dou_reduce < 0)
					{
						String zt2_MaterialNo_new = part_child_new.getProperty("zt2_MaterialNo");
						String object_desc_new = part_child_new.getProperty("object_desc");
						
						dou_new = new Double(bean.getNum_new());
						String num_new;
						if(dou_new.intValue() == dou_new.doubleValue())
						{
							num_new = dou_new.intValue()+"";
						}
						else
						{
							num_new = String.format("%.3f", dou_new.doubleValue());
						}
						
						String zt2_MaterialNo_old = part_child_old.getProperty("zt2_MaterialNo");
						String object_desc_old = part_child_old.getProperty("object_desc");
						
						dou_old = new Double(bean.getNum_old());
						String num_old;
						if(dou_old.intValue() == dou_old.doubleValue())
						{
							num_old = dou_old.intValue()+"";
						}
						else
						{
							num_old = String.format("%.3f", dou_old.doubleValue());
						}
						
						BOMCompareBean compareBean = new BOMCompareBean("物料数量变更", zt2_MaterialNo_Parent, object_desc_Parent, zt2_MaterialNo_old, object_desc_old, num_old, zt2_MaterialNo_new, object_desc_new, num_new);
						compares.add(compareBean);
					}
				}
				else
				{
					String zt2_MaterialNo_new = part_child_new.getProperty("zt2_MaterialNo");
					String object_desc_new = part_child_new.getProperty("object_desc");
					
					Double dou_newd = new Double(bean.getNum_new());
					String num_new;
					if(dou_newd.intValue() == dou_newd.doubleValue())
					{
						num_new = dou_newd.intValue()+"";
					}
					else
					{
						num_new = String.format("%.3f", dou_newd.doubleValue());
					}
					
					String zt2_MaterialNo_old = part_child_old.getProperty("zt2_MaterialNo");
					String object_desc_old = part_child_old.getProperty("object_desc");
					
					Double dou_old = new Double(bean.getNum_old());
					String num_old;
					if(dou_old.intValue() == dou_old.doubleValue())
					{
						num_old = dou_old.intValue()+"";
					}
					else
					{
						num_old = String.format("%.3f", dou_old.doubleValue());
					}
					
					BOMCompareBean compareBean = new BOMCompareBean("物料变更", zt2_MaterialNo_Parent, object_desc_Parent, zt2_MaterialNo_old, object_desc_old, num_old, zt2_MaterialNo_new, object_desc_new, num_new);
					compares.add(compareBean);
				}
			}
		}
	}

	
}
