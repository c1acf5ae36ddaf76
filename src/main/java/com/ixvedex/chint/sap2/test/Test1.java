/*
 * Builds fixed BOM request data and resolves a Teamcenter BOM line to a Part Revision. getBOMList
 * returns one hard-coded request made of a head and five items. Both getSAPPart overloads return
 * the line's revision as is when it is already a Part Revision. Otherwise they look among its
 * representation_for references, then, when the line carries ZT2_TYSpecifications, query materials
 * and check each one's F064 feature through PartSqlUtil, and finally fall back to matching
 * zt2_Specifications. The four-argument overload adds an M034 rule and writes the reason for a
 * failed lookup into the caller's buffer.
 */
package com.ixvedex.chint.sap2.test;

import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.PartSqlUtil;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentContextList;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import plm.xi.com.chintelectric.DT_BOM_PLM_REQLIST;
import plm.xi.com.chintelectric.DT_BOM_PLM_REQLISTHEAD;
import plm.xi.com.chintelectric.DT_BOM_PLM_REQLISTITEMSITEM;

public class Test1 {
	
	
	
	
	
    /**
     * Returns a new list holding one request: a head of fixed literal values and five items whose
     * POSNR runs 0010, 0020 and so on up to 0050.
     */
    public static List<DT_BOM_PLM_REQLIST> getBOMList(){
    	List<DT_BOM_PLM_REQLIST> list = new ArrayList<>();

        DT_BOM_PLM_REQLISTHEAD head = new DT_BOM_PLM_REQLISTHEAD();
        head.setPSPNR("P2101039.01.01.0002");
        head.setMATNR("3000148540-00001");
        head.setWERKS("M006");
        head.setDATUV("20210415");
        head.setSTLAN("1");
        head.setSTLAL("1");
        head.setBMENG("1");
        head.setBMENG("JG");

        // The array length must equal the number of items filled below; any slot left unset would
        // reach the DT_BOM_PLM_REQLIST constructor as null.
        DT_BOM_PLM_REQLISTITEMSITEM[] items = new DT_BOM_PLM_REQLISTITEMSITEM[5];

        items[0] = new DT_BOM_PLM_REQLISTITEMSITEM();
        items[0].setDATUV("20210415");
        items[0].setPOSTP("L");
        items[0].setPOSNR("0010");
        items[0].setIDNRK("9900000765-00019");
        items[0].setMEINS("1.000");
        items[0].setMEINS("TAO");
        items[0].setSORTF("PCM00632");

        items[1] = new DT_BOM_PLM_REQLISTITEMSITEM();
        items[1].setDATUV("20210415");
        items[1].setPOSTP("L");
        items[1].setPOSNR("0020");
        items[1].setIDNRK("9900000970-00019");
        items[1].setMEINS("1.000");
        items[1].setMEINS("TAO");
        items[1].setSORTF("PCM00633");

        items[2] = new DT_BOM_PLM_REQLISTITEMSITEM();
        items[2].setDATUV("20210415");
        items[2].setPOSTP("L");
        items[2].setPOSNR("0030");
        items[2].setIDNRK("9900000969-00019");
        items[2].setMEINS("1.000");
        items[2].setMEINS("TAO");
        items[2].setSORTF("PCM00634");

        items[3] = new DT_BOM_PLM_REQLISTITEMSITEM();
        items[3].setDATUV("20210415");
        items[3].setPOSTP("L");
        items[3].setPOSNR("0040");
        items[3].setIDNRK("9900000773-00019");
        items[3].setMEINS("1.000");
        items[3].setMEINS("TAO");
        items[3].setSORTF("PCM00635");

        items[4] = new DT_BOM_PLM_REQLISTITEMSITEM();
        items[4].setDATUV("20210415");
        items[4].setPOSTP("L");
        items[4].setPOSNR("0050");
        items[4].setIDNRK("9900000766-00019");
        items[4].setMEINS("1.000");
        items[4].setMEINS("TAO");
        items[4].setSORTF("PCM00664");

        list.add(new DT_BOM_PLM_REQLIST(head, items));
    	
    	return list;
    }



	/**
	 * Only prints a fixed literal and calls none of the other methods.
	 */
	public static void main(String[] args) {
		
		String str ="○1";
		System.out.println("str:"+str);
		
	}



	/**
	 * Returns a matching revision, or null when nothing matches or when an exception inside the
	 * try is caught and printed. Exceptions raised before the try, while reading the revision and
	 * its properties, reach the caller.
	 */
	public static TCComponentItemRevision getSAPPart(TCComponentBOMLine line,TCSession session) throws TCException {
		TCComponent comp = line.getItemRevision();
		
		if(comp.getType().equals("Part Revision")){
			return ((TCComponentItemRevision) comp);
		}
		
		comp.getTCProperty("zt2_Diagram").getStringValue();
		String spec = comp.getProperty("zt2_Specifications");
		TCComponent [] comps;
		try {
			comps = comp.getReferenceListProperty("representation_for");
			List<TCComponentItemRevision> parts=new ArrayList<>();
			// Keeps only references that are Part Revisions and pass KUtil.isTCM.
			for (int i = 0; i < comps.length; i++) {
				if(comps[i].getType().equals("Part Revision")&&KUtil.isTCM(comps[i])){
					parts.add((TCComponentItemRevision)comps[i]);
				}
			}
			
			
			// Exactly one candidate is returned directly. Zero or several fall through to the
			// ZT2_TYSpecifications lookup and then to the specification comparison.
			if(parts.size()==1){
				return parts.get(0);
			}
			
			
			String item_id = comp.getProperty("item_id");
			String zt2_TYJNo = line.getProperty("ZT2_TYSpecifications");  //通用件规格
			if(!KUtil.isEmpty(zt2_TYJNo) ){
				Map<String, String> fields = new HashMap<>();
				String zt2_DrawingNo = comp.getProperty("zt2_DrawingNo");
				// A drawing number that differs from item_id replaces it in the search text: for
				// item_id A1, drawing number B2 and spec S, the query value becomes *B2 *S*.
				if(!KUtil.isEmpty(zt2_DrawingNo) && !item_id.equals(zt2_DrawingNo)){
					item_id = zt2_DrawingNo;
				}
				fields.put("描述", "*"+item_id+" *"+zt2_TYJNo+"*");
				TCComponentContextList context = KUtil.query(session, "chint_query_material", fields);
				int size = context.getListCount();
				Map<String, TCComponentItemRevision> map_revs = new HashMap<String, TCComponentItemRevision>();
				for (int i = 0; i < size; i++) {
					TCComponentItemRevision rev = (TCComponentItemRevision) context.get(i).getComponent();
					if (KUtil.isTCM(rev)) {
						// The map is keyed by zt2_MaterialNo, so two revisions with the same
						// material number keep only the last one read.
						map_revs.put(rev.getProperty("zt2_MaterialNo"), rev);
					}
				}
				
				List<String> list_materialNos = new ArrayList<>(map_revs.keySet());
				// 3开头的排前面
				 Collections.sort(list_materialNos, new Comparator<String>() {

					@Override
					public int compare(String o1, String o2) {
						if(o1.startsWith("3")){
							return -1;
						}
						if(o2.startsWith("3")){
							return 1;
						}
						return 0;
					}
					 
				 });
				 
				 String sql_query = "select FeatureList from CcemVW_GoodsFeature where GoodsCode =? ";
				 Object[] objs=new  Object[1];
				// 遍历每一个物料，在接口表获取物料规格，符合✔，没有的话就是物料不准确✖，都有的话就选择3开头的
				if(list_materialNos.size()>0){
					
					// A missing connection throws here; the outer catch prints the exception and
					// the method returns null.
					if (PartSqlUtil.getConnection() == null) {
						throw new Exception("查找通用件物料异常:无法连接主数据库!");

					}
					
					int len=list_materialNos.size();
					for (int i = 0; i < len; i++) {
						String zt2_MaterialNo=list_materialNos.get(i);
						objs[0]=zt2_MaterialNo;
						ResultSet rs = PartSqlUtil.read(sql_query, objs);

						if (rs.next()) {
							String featureList = rs.getString(1);
							// F064:PPE,
							String[] vals = featureList.split(",");
							int len2=vals.length;
							for (int j = 0; j < len2; j++) {
								// The feature is read as a single token of the form F064:value, so
								// with FeatureList F064:PPE,F010:X the value compared is PPE. Only
								// the first F064 token is checked, because the break moves on to
								// the next material.
								if(vals[j].startsWith("F064:")){
									String temp = vals[j].replace("F064:", "");
										if(zt2_TYJNo.equals(temp)){
											System.currentTimeMillis();
											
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
				// Once the line has ZT2_TYSpecifications, the specification comparison below is
				// never reached: the result is the matching material or null.
				return null;
				
			}
			
			
			// As a last resort, returns the first candidate whose zt2_Specifications equals the
			// line revision's own value.
			for (int i = 0; i < parts.size(); i++) {
				String spec2=parts.get(i).getProperty("zt2_Specifications");
				if(spec.equals(spec2)){
					return parts.get(i);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}


	
	
	/**
	 * Follows the same resolution as the two-argument overload. Each path that gives up appends a
	 * reason to buff unless zt2_Diagram is Y or 是. groupName must not be null.
	 */
	public static TCComponentItemRevision getSAPPart(TCComponentBOMLine line,TCSession session,String groupName,StringBuffer buff) throws TCException {
		TCComponent comp = line.getItemRevision();
		
		if(comp.getType().equals("Part Revision")){
			return ((TCComponentItemRevision) comp);
		}
		
		String zt2_Diagram = comp.getTCProperty("zt2_Diagram").getStringValue();
		String spec = comp.getProperty("zt2_Specifications");
		TCComponent [] comps;
		try {
			comps = comp.getReferenceListProperty("representation_for");
			List<TCComponentItemRevision> parts=new ArrayList<>();
			for (int i = 0; i < comps.length; i++) {
				if(comps[i].getType().equals("Part Revision")&&KUtil.isTCM(comps[i])){
					parts.add((TCComponentItemRevision)comps[i]);
				}
			}
			
			
			if(parts.size()==1){
				return parts.get(0);
			}
			
			// 一图多料
			if(parts.size()>1&&groupName.equals("M034")){
				if( (zt2_Diagram.equals("Y") || zt2_Diagram.equals("是")) ){
				}else{
					buff.append("缺少物料编码[一图多料];");
				}
				
				
				return null;
			}
			
			
			String item_id = comp.getProperty("item_id");
			String zt2_TYJNo = line.getProperty("ZT2_TYSpecifications");  //通用件规格
			if(!KUtil.isEmpty(zt2_TYJNo) ){
				Map<String, String> fields = new HashMap<>();
				String zt2_DrawingNo = comp.getProperty("zt2_DrawingNo");
				if(!KUtil.isEmpty(zt2_DrawingNo) && !item_id.equals(zt2_DrawingNo)){
					item_id = zt2_DrawingNo;
				}
				fields.put("描述", "*"+item_id+" *"+zt2_TYJNo+"*"); 
				TCComponentContextList context = KUtil.query(session, "chint_query_material", fields);
				int size = context.getListCount();
				Map<String, TCComponentItemRevision> map_revs = new HashMap<String, TCComponentItemRevision>();
				for (int i = 0; i < size; i++) {
					TCComponentItemRevision rev = (TCComponentItemRevision) context.get(i).getComponent();
					if (KUtil.isTCM(rev)) {
						map_revs.put(rev.getProperty("zt2_MaterialNo"), rev);
					}
				}
				
				List<String> list_materialNos = new ArrayList<>(map_revs.keySet());
				// 3开头的排前面
				 Collections.sort(list_materialNos, new Comparator<String>() {

					@Override
					public int compare(String o1, String o2) {
						if(o1.startsWith("3")){
							return -1;
						}
						if(o2.startsWith("3")){
							return 1;
						}
						return 0;
					}
					 
				 });
				 
				 String sql_query = "select FeatureList from CcemVW_GoodsFeature where GoodsCode =? ";
				 Object[] objs=new  Object[1];
				// 遍历每一个物料，在接口表获取物料规格，符合✔，没有的话就是物料不准确✖，都有的话就选择3开头的
				
					
					int len=list_materialNos.size();
					for (int i = 0; i < len; i++) {
						String zt2_MaterialNo=list_materialNos.get(i);
						objs[0]=zt2_MaterialNo;
						ResultSet rs = PartSqlUtil.read(sql_query, objs);

						if (rs.next()) {
							String featureList = rs.getString(1);
							String[] vals = featureList.split(",");
							int len2=vals.length;
							for (int j = 0; j < len2; j++) {
								// Unlike the other overload, the value compared is the token after
								// a bare F064 token: F064,PPE,F010 compares PPE, and an F064 in
								// last position is ignored. No connection check is made before
								// reading.
								if("F064".equals(vals[j]) && j<len2-1){
										String temp = vals[j+1];
										System.out.println(zt2_MaterialNo+"-->规格=["+temp+"]");
										if(zt2_TYJNo.equals(temp)){
											
											return map_revs.get(zt2_MaterialNo);
										}
										break;
								}
							}
						}
						PartSqlUtil.free();
					}
					
					// Reached when no queried material matches, including when the query returned
					// no materials.
					if( (zt2_Diagram.equals("Y") || zt2_Diagram.equals("是")) ){
					}else{
						buff.append("缺少物料编码[找不到与通用件规格相匹配的物料-(*"+item_id+"*"+zt2_TYJNo+")];");
					}
					
					return null;
				
			}
			
			
			for (int i = 0; i < parts.size(); i++) {
				String spec2=parts.get(i).getProperty("zt2_Specifications");
				if(spec.equals(spec2)){
					return parts.get(i);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		//没有找到
		
		if( (zt2_Diagram.equals("Y") || zt2_Diagram.equals("是")) ){
		}else{
			buff.append("缺少物料编码[找不到相同规格的物料("+spec+")];");
		}
		
		return null;
	}
	
	
	
	
	
	
	
	
	
	
	
	
}
