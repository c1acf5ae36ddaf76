/*
 * Reads electrical BOM rows from a SQL database for every code in each factory bean, groups them
 * into parent and child records, gives each parent a material number of the form code-NNNNN,
 * checks that every referenced code exists as a Teamcenter item, and writes each factory's parents
 * as a JSON array to a text file. getBOM3 drives this flow and calls getTypeNumber the first time
 * a parent code is seen. The counter map type_indexs lives on the instance, so numbering continues
 * across getBOM3 calls on the same object. createBOM separately copies a parent item with save-as,
 * sets its properties, links the factory number item and builds the child structure through the
 * structure management service.
 */
package com.ixvedex.chint.sap2.dy.createElectricalBOM;

import com.ixvedex.chint.sap2.dy.createElectricalBOM.bean.CcemChild;
import com.ixvedex.chint.sap2.dy.createElectricalBOM.bean.CcemEb;
import com.ixvedex.chint.sap2.dy.createElectricalBOM.bean.CcemFactoryBean;
import com.ixvedex.chint.sap2.dy.createElectricalBOM.bean.CcemParent;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.MyProgressBarCompent;
import com.ixvedex.chint.sap2.util.POIUtil;
import com.ixvedex.chint.sap2.util.SqlUtil;
import com.ixvedex.chint.sap2.util.TXTUtil;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentContextList;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.services.rac.cad.StructureManagementService;
import com.teamcenter.services.rac.cad._2007_01.StructureManagement;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;

/**
* <p>Title: 电气BOM创建</p>
 */
public class TestDYCreateElectricalBOMOperation extends AbstractAIFOperation {
	
	/**
	 * The WBS number given here filters the material query in getTypeNumber and is copied onto
	 * every parent written by getBOM3 and every item created by createBOM.
	 */
	public TestDYCreateElectricalBOMOperation(String zt2_WBSNo){
		super();
		this.zt2_WBSNo = zt2_WBSNo;
	}
	
	/**
	 * The operation body is empty, so the work is done only by calling getBOM3 or createBOM
	 * directly.
	 */
	public void executeOperation() throws Exception{
	}
	
	//领用BOM 物料编码,数量,标识
	public static String SQL_QUERY_Ccem_Eb_Special="SELECT EbGoodsCode,EbQty,EbSign FROM [dbo].[CcemEb] where EbUpperId='0' and "+
    " (EbTeRe='' or EbTeRe is null) and EbCnCode =? ";  
	
	//查询CcemFn 电气BOM号
	public static String SQL_QUERY_CcemFn = "select t.FnCode,t.FnCnCode from CcemFn t where 1=1 ";
	
	//查询Ccem_Eb
	public static String SQL_QUERY_CcemEb = "select t1.EbGoodsCode parentCode,t2.EbGoodsCode childCode,t1.EbTeRe parentTeRe,t1.EbId parentEbLine,t2.EbQty childQty,t1.EbSign  from " +
			"(select EbGoodsCode,EbCnCode,EbTeRe,EbId,EbQty,EbUpperId,EbSign from CcemEb where EbCnCode= ? and EbUpperId='0' and EbTeRe !='') t1 " +
			"LEFT JOIN CcemEb t2 on t1.EbCnCode = t2.EbCnCode and t1.EbId = t2.EbUpperId ORDER BY t1.EbTeRe ";
	
	//检验Ccem_Eb
	public static String SQL_CHECK_CcemEb = "SELECT EbGoodsCode,EbCnCode,EbTeRe,EbId,EbQty,EbUpperId,COUNT(*) FROM CcemEb "+
	" where EbUpperId='0' and EbCnCode =? GROUP BY EbGoodsCode,EbCnCode,EbTeRe,EbId,EbQty,EbUpperId HAVING COUNT(*)> 1"; 
		
	
	//查询Ccem_Eb
	public static String SQL_CcemEb_PARENTS = " select DISTINCT EbGoodsCode,EbId,EbTeRe from CcemEb where EbCnCode= ? and EbUpperId='0' and EbTeRe !='' ORDER BY EbTeRe";
	
	//查询Ccem_Eb 子对象等数据
	public static String SQL_Ccem_CHILDS = "select EbGoodsCode,EbQty,EbSign from CcemEb where EbCnCode= ? and EbUpperId=? ";
	
	/**
	 * Starts empty and is replaced only by the constructor.
	 */
	private volatile String  zt2_WBSNo = "";
	
	//记录相同type值的当前最大值
	private Map<String, Integer>   type_indexs = new HashMap<String, Integer>();
	
  public void getBOM3(List<CcemFactoryBean> lists,TCComponent folder,TCSession session,MyProgressBarCompent my)throws Exception{
	    // Keys are every parent and child code met in the SQL rows; values stay null until the
	    // Teamcenter lookup fills them in.
	    Map<String, TCComponentItemRevision>  map_revs = new HashMap<String, TCComponentItemRevision>();
	    
	    long startTime1 = System.currentTimeMillis();
	    
	    
		//获取所有对象
		TCComponentItemRevision   rev_t = null;
		// A single-element parameter array holds the current code and is reused for both SQL
		// queries on that code.
		Object[]   params = new Object[1];
	    
	    //存储父对象
	    Map<String, CcemParent>  parents = new HashMap<String, CcemParent>();
		
		
		StringBuffer   errBuff = new StringBuffer();
		List<String>   error = new ArrayList<String>();
		
		String  key = "";
		CcemParent  parent = null;
		CcemChild     child = null;
		String ebCnCode="";
		
		int   index = 1;
		//一共多少条数据库查询到的BOM
		int  count = 0;
		// Counts the fixed-code parents that were kept because they had children; this is added to
		// count for the log line.
		int  ylt_num = 0;
		
		int  listSize = lists.size();
		for(int i=0;i<listSize; i++){

			List<String>   list_FnCnCodes = lists.get(i).getList_FnCnCodes();
			int codeSize = list_FnCnCodes.size();
			for(int j=0;j<codeSize; j++){
				// Parents are merged by key only within one code, so the same parent code and line
				// under a different code becomes a separate parent.
				parents.clear();
				ebCnCode=list_FnCnCodes.get(j);
				params[0] = list_FnCnCodes.get(j);
				// The LEFT JOIN gives one row per child, so a parent repeats for each of its
				// children; a parent with no children gives one row with a null child code.
				ResultSet   rs = SqlUtil.read(params, SQL_QUERY_CcemEb);
				while(rs.next()){
					String   parentCode = rs.getString(1); //父对象
					String   childCode = rs.getString(2);  //子对象
					String   parentTeRe = rs.getString(3);//父对象DESC_TEXT
					String   parentEbLine = rs.getString(4);//父对象行ID
					String   childEbQty = rs.getString(5); //子对象数量
					String   ebSign = rs.getString(6); //子对象标识
					
					//生成每行的唯一key
					key = parentCode+"-"+parentEbLine;
					
					// Later rows of an already-seen parent only add their child below; a new
					// parent is created and numbered only once.
					if(parents.containsKey(key)){
						parent = parents.get(key);
					}else{
						parent = new CcemParent();
						count++;
						parent.setEbTeRe(parentTeRe);
						parent.setEbGoodsCode(parentCode);
						//zt2_MaterialNo 父对象编码-00001  type+索引
						
						
						if(type_indexs.containsKey(parentCode)){
							// A code that has been seen before takes the next number in memory,
							// e.g. a stored value of 8 gives code-00009 and stores 9.
							index = type_indexs.get(parentCode);
							index +=1;
							type_indexs.put(parentCode, new Integer(index));
							parent.setZt2_MaterialNo(parentCode+"-"+String.format("%05d", index));
						}else{
							// The first time a code is seen, the value from Teamcenter is used as
							// is, not incremented, because getTypeNumber already returns max plus
							// one.
							int  num = getTypeNumber(session, parentCode);
							System.out.println("最大值:"+num);
							type_indexs.put(parentCode, new Integer(num));
							parent.setZt2_MaterialNo(parentCode+"-"+String.format("%05d", num));
						}
						
						
						parents.put(key, parent);
						lists.get(i).addCcemParents(parent);
					}
					
					// The parent code is recorded even when it has no children, so it is still
					// checked for existence in Teamcenter.
					map_revs.put(parentCode, null);
					
					//处理子对象
					if(!KUtil.isEmpty(childCode)){
						child = new CcemChild();
						child.setEbGoodsCode(childCode);
						child.setEbSign(ebSign);
						child.setEbQty(childEbQty);
						parent.addChild(child);
						map_revs.put(childCode, null);
					}
					
				}
				
				// Frees the first query's resources before the second query on the same code is
				// run.
				SqlUtil.free();
			
				//领用BOM
				rs = SqlUtil.read(params, SQL_QUERY_Ccem_Eb_Special);
				//如果存在子对象，则获取该子对象数据，如果未存在，则获取下一行数据
				parent = new CcemParent();
				// Top-level rows whose EbTeRe is empty or null are grouped under this fixed code,
				// one parent per code, with the code plus a suffix as its description.
				String parentCode="9900000135";
				parent.setEbTeRe(ebCnCode+"(柜原理)");	
				
				//获取当前最大编号
				if(type_indexs.containsKey(parentCode)){
					index = type_indexs.get(parentCode);
					index +=1;
					type_indexs.put(parentCode, new Integer(index));
					parent.setZt2_MaterialNo(parentCode+"-"+String.format("%05d", index));
				}else{
					int  num = getTypeNumber(session, parentCode);
					type_indexs.put(parentCode, new Integer(num));
					parent.setZt2_MaterialNo(parentCode+"-"+String.format("%05d", num));
				}
				
				while(rs.next()) {
					String    childCode  = rs.getString(1);
					String    childEbQty = rs.getString(2);
					String    ebSign     = rs.getString(3);
					child = new CcemChild();
					child.setEbGoodsCode(childCode);
					child.setEbQty(childEbQty);
					child.setEbSign(ebSign);
					parent.addChild(child);
					map_revs.put(childCode, null);
				}
				
				// The fixed code is added to the lookup set whether or not this code produced any
				// rows.
				map_revs.put("9900000135", null);
				//处理父对象
				if(parent.getChilds().size() >0) {
					parent.setEbGoodsCode("9900000135");
				    ylt_num++;
				    lists.get(i).addCcemParents(parent);
				}
			}
		}
		//得到所有BOM条数
		count = count+ylt_num;
		
		System.out.println("开始查找对象;共"+count+"个BOM");
		
		long endTime2 = System.currentTimeMillis();
		System.out.println("耗时 : "+(endTime2-startTime1)/1000+"s");  

		
		
		
		//从TC中读取所有对象，存储
		List<String>  keys = new ArrayList<String>(map_revs.keySet());
		Map<String, String>  fields  = new HashMap<String, String>();
		error.clear();
		int   keySize = keys.size();
		for(int i=0;i<keySize; i++) {
			fields.put("ID", keys.get(i));
			TCComponentContextList  coutList = KUtil.query(session, "chint_query_item", fields);
			if(coutList.getListCount() > 0) {
				TCComponentItemRevision  rev = (TCComponentItemRevision)coutList.get(0).getComponent();
				map_revs.put(keys.get(i), rev);
			}else{
				error.add(keys.get(i));
			}
		}
		System.out.println("检查对象结束");
		// Any code missing from Teamcenter stops the whole run with a message listing them, before
		// the text file is created.
		if(error.size() > 0) {
			errBuff.append("BOM物料").append(error.toString()).append("未同步到TC中");
			throw new Exception(errBuff.toString());
		}
		
		
		System.out.println("list size:"+lists.size());
		long  startTime = System.currentTimeMillis();
		//将BOM数据写入文本
		  
		  String   factoryNo_uid = "";
		  // One text file is created per run, and every factory bean's JSON is written to it.
		  String   txtName = TXTUtil.createTxt("诚创BOM提取");
		  String   folder_uid = folder.getUid();
		  int  factoryBeanCount = lists.size();
		  for(int i=0;i<factoryBeanCount; i++) {
			    List<CcemParent>  list_parents = lists.get(i).getParents();
			 	factoryNo_uid = lists.get(i).getFactoryNo_item().getUid();
			 	JSONArray     datas = new JSONArray();
			 	
			 	int   parentSize = list_parents.size();
		 		for(int j=0;j<parentSize; j++){
		 			parent=list_parents.get(j);
		 			// Parents without children are skipped. For those written, the revision lookup
		 			// cannot be null, because every code passed the existence check.
		 			if(parent.getChilds().size() >0){
			 			parent.setFactoryNo_uid(factoryNo_uid);
			 			rev_t = map_revs.get(parent.getEbGoodsCode());
			 			parent.setParent_uid(rev_t.getUid());
			 			
						parent.setZt2_WBSNo(zt2_WBSNo);
						parent.setFolder_uid(folder_uid);
						datas.add(parent);
			 		}
		 		}
		 		// A factory bean with no parent to write makes no write call.
		 		if(datas.size() > 0) {
		 			String  json = datas.toString();
		 			TXTUtil.writeTXT(txtName, json);
		 		}
		  }
			  
		  long  endTime = System.currentTimeMillis();
		  System.out.println("耗时 : "+(endTime-startTime)/1000.0+"s"); 
		
		System.out.println("创建结束");
	}
	
	
	//获取zt2_MaterialNo的最大值
  public int getTypeNumber(TCSession session,String type)throws Exception{
	  // The query matches materials with this WBS number whose material number starts with the
	  // code and a dash.
	  Map<String, String>  fields = new HashMap<String, String>();
	  fields.put("WBS号", this.zt2_WBSNo);
	  fields.put("materialno", type+"-*");
	 
	  //查询带*的数据
	  TCComponentContextList     querys =KUtil.query(session, "chint_query_material", fields);
		
	  List<InterfaceAIFComponent>   list = querys.toComponentVector();
	  int    size = list.size();
	  
	  // Sorts by material number in descending string order; this puts the highest number first
	  // because the suffixes are zero-padded to one width. A property read that fails is printed
	  // and treated as equal.
	  Collections.sort(list, new Comparator<InterfaceAIFComponent>() {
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
	  
	  // Takes the text after the first dash of the top result and returns it plus one, e.g.
	  // X-00007 gives 8. A parsed value of 0, no dash or no match gives 1.
	  if(size > 0) {
		  String  zt2_MaterialNo = list.get(0).getProperty("zt2_MaterialNo");
		  int  index = zt2_MaterialNo.indexOf("-");
		  if(index !=-1) {
			  int  value =  POIUtil.getIntValue(zt2_MaterialNo.substring(index+1));
			  System.out.println(type+"--最大值:"+value);
			  return value == 0?1:(value+1);
		  }
	  }
	  return 1;
	  
  }
 
	
	
	//创建BOM
	public void createBOM(CcemFactoryBean factoryBean,CcemEb parent,TCSession session,Map<String, TCComponentItemRevision>  map_revs,TCComponent  folder,StructureManagementService service)throws Exception{
		// A parent without children is left alone: no item is copied and no structure is built.
		List<CcemEb>   childs = parent.getChilds();
		if(childs.size() == 0){
			return;
		}
		List<StructureManagement.RelativeStructureChildInfo>     childInfos = new ArrayList<StructureManagement.RelativeStructureChildInfo>();
		TCComponentItemRevision   parentRev = null;
		TCComponentItem   newItem = null;
		String   newID = "";
		String   zt2_MaterialNo = parent.getZt2_MaterialNo();
		
		System.out.println("getEbGoodsCode:"+parent.getEbGoodsCode());
		//另存为
		TCComponentItemRevision   rev = map_revs.get(parent.getEbGoodsCode());
			// The new item ID comes from the source item's type, and save-as copies the revision
			// of the parent's goods code into a new item.
			newID = rev.getItem().getTypeComponent().getNewID();
			newItem = rev.saveAsItem(newID, "");
			// The new name is the source item's name plus the parent's EbTeRe, and it is set on
			// both the item and its latest revision.
			String   object_name = newItem.getProperty("object_name")+" "+parent.getEbTeRe();
			folder.add("contents", newItem);
			//物料号+描述
			newItem.setProperty("object_name", object_name);
			newItem.getLatestItemRevision().setProperty("zt2_MaterialNo", zt2_MaterialNo);
			newItem.getLatestItemRevision().setProperty("object_name", object_name);
			//WBS号
			newItem.getLatestItemRevision().setProperty("zt2_WBSNo", zt2_WBSNo);
			// The revision is saved and unlocked before the item itself is saved and unlocked.
			newItem.getLatestItemRevision().save();
			newItem.getLatestItemRevision().unlock();
			newItem.save();
			newItem.unlock();
			parentRev = newItem.getLatestItemRevision();
			
			//挂接厂编号
			parentRev.add("ZT2_FactoryNumber", factoryBean.getFactoryNo_item());
		
		
		
		//创建BOM
		 int   childSize = childs.size();
		 for(int i=0;i<childSize; i++) {
			 StructureManagement.RelativeStructureChildInfo  childInfo = new StructureManagement.RelativeStructureChildInfo();
			 StructureManagement.RelOccInfo  occInfo = new StructureManagement.RelOccInfo();
			 StructureManagement.AttributesInfo  attr = new StructureManagement.AttributesInfo();
			 //bl_quantity
			 attr.name = "bl_quantity";
			 // A quantity that parses to 0 is written as 1.
			 int   num = POIUtil.getIntValue(childs.get(i).getEbQty());
			 num = num == 0?1:num;
			 attr.value= num+"";
			 
			 StructureManagement.AttributesInfo  attr1 = new StructureManagement.AttributesInfo();
			 //bl_sequence_no
			 attr1.name = "bl_sequence_no";
			 // Sequence numbers go up in steps of ten in child order: 10, 20, 30 and so on.
			 attr1.value= (i+1)*10+"";
			 
			 StructureManagement.AttributesInfo  attr2 = new StructureManagement.AttributesInfo();
			//bl_ref_designator
			 attr2.name = "bl_ref_designator";
			 // The child's sign becomes the reference designator on its BOM line.
			 attr2.value= childs.get(i).getEbSign();
			 
			 occInfo.attrsToSet = new StructureManagement.AttributesInfo[]{attr,attr1,attr2};
			 // The child revision is taken from the lookup map by its goods code.
			 childInfo.child    = map_revs.get(childs.get(i).getEbGoodsCode());
			 
			 childInfo.occInfo  = occInfo;
			 childInfos.add(childInfo);
		 }
		 StructureManagement.CreateOrUpdateRelativeStructurePref    sPref = new StructureManagement.CreateOrUpdateRelativeStructurePref();

	   StructureManagement.CreateOrUpdateRelativeStructureInfo  srtuctInfo = new StructureManagement.CreateOrUpdateRelativeStructureInfo();
	   srtuctInfo.childInfo = childInfos.toArray(new StructureManagement.RelativeStructureChildInfo[0]);
	   srtuctInfo.parent    = parentRev;
	   // The structure is built as an imprecise BOM under the new parent revision.
	   srtuctInfo.precise   = false;
		// Service errors are raised by throwServiceDataError, then caught here, printed and
		// passed on to the caller.
		try {
			StructureManagement.CreateOrUpdateRelativeStructureResponse resp=service.createOrUpdateRelativeStructure(new StructureManagement.CreateOrUpdateRelativeStructureInfo[]{srtuctInfo}, "view", true, sPref);
			KUtil.throwServiceDataError(resp.serviceData);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}
	
}
