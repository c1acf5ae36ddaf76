/*
 * Pushes the electrical task of a selected project item into an external database through SqlUtil.
 * executeOperation reads the parts in the project's finished-product folder and groups them by
 * material-number prefix. It makes sure a project row exists, then updates or inserts one product
 * row per prefix. Factory numbers not yet stored are inserted by batchInsertProductFactory. Stored
 * numbers are collected by queryProductFactory and re-flagged afterwards by
 * batchUpdateProductFactory. The methods share SqlUtil's static connection and read/free cycle,
 * and one map from factory number to material number that every helper reads or extends.
 */
package com.ixvedex.chint.sap2.electrical_task;

import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.MyProgressBarCompent;
import com.ixvedex.chint.sap2.util.POIUtil;
import com.ixvedex.chint.sap2.util.SqlUtil;
import com.ixvedex.chint.sap2.util.ZYFactoryUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 电气任务下发
 * 
 */

public  class DYSHElectricalTasksOperation extends AbstractAIFOperation {
	/**
	 * Supplies the session and the selected target component when the operation runs.
	 */
	private AbstractAIFApplication app;
	
	public DYSHElectricalTasksOperation(AbstractAIFApplication app) {
		this.app=app;
	}

	/**
	 * Any exception is caught here, shown in a message box and not rethrown, so callers never see
	 * a failure.
	 */
	public void executeOperation() throws Exception {
		MyProgressBarCompent my =null;

		try {
			TCSession session=(TCSession) app.getSession();
			InterfaceAIFComponent target = app.getTargetComponent();
			TCComponent project = null;
			TCComponentFolder projCCP = null;
			// Only a ZT2_ProjectItem is accepted; anything else, or no selection, ends the
			// operation before the progress bar is created.
			if (target == null || !target.getType().equals("ZT2_ProjectItem")){
				MessageBox.post("请选择项目对象", "", 2);
				return;
			}
			project=(TCComponent)target;
			my = new MyProgressBarCompent("任务下发", "(深化)电气任务传递中......");
			projCCP = KUtil.getCCPFolderFromProject(project);
			
			// A null folder ends the operation while the progress bar created above is still open.
			if(projCCP==null){
				MessageBox.post("未找到产成品信息,请检查项目数据", "", 2);
				
				return ;
			}
			

			// The batch helpers later use SqlUtil.connection directly, so the run stops here when
			// no connection can be obtained.
			if (SqlUtil.getSHConnection() == null) {
				MessageBox.post("无法连接深化数据库", "", 2);
				return;
			}

			// Prefix to the lowest material number seen with that prefix; e.g. parts "A100-02" and
			// "A100-01" both map "A100" to "A100-01", since compareTo puts "-01" first.
			Map<String, String> ccp_types = new HashMap<String,String>(16);
			// Prefix to the factory numbers gathered from every part sharing that prefix, later
			// used for insert and status decisions.
			Map<String, List<String>> ccp_factoryNos = new HashMap<String,List<String>>(16);
			
			AIFComponentContext[] childs = projCCP.getChildren();
			Map<String, String> ccp_names = new HashMap<String, String>();
			TCComponent[] meops=null;
			//出厂编号到物料号的映射
			Map<String, String> map_factory_ccp=new HashMap<String, String>(32);
			
			for (int i = 0, len = childs.length; i < len; i++) {
				// Children of any other type are ignored and contribute no product or factory
				// number.
				if (childs[i].getComponent().getType().equals("Part")) {
					TCComponentItemRevision rev = ((TCComponentItem) childs[i]
							.getComponent()).getLatestItemRevision();
					String zt2_MaterialNo = rev.getProperty("zt2_MaterialNo");//物料号
					// Prefix is the text before the first dash, e.g. "ABC-001-X" gives "ABC"; a
					// material number without a dash is its own prefix.
					int index = zt2_MaterialNo.indexOf("-");
					String type = index>-1?zt2_MaterialNo.substring(0, index):zt2_MaterialNo;//物料号前缀
					// The factory-number objects related to this part's latest revision;
					// reassigned for each part.
					meops=rev.getRelatedComponents("ZT2_FactoryNumber");
					String object_name = rev.getProperty("object_name");//产成品名称
					ccp_names.put(zt2_MaterialNo, object_name);
					// A prefix already seen keeps the smaller material number and merges this
					// part's factory numbers, skipping any already in the list.
					if (ccp_types.containsKey(type)) {
						String value = ccp_types.get(type);//产品编号
						if (zt2_MaterialNo.compareTo(value) < 0) {
							ccp_types.put(type, zt2_MaterialNo);
						}
						List<String> factoryNos=ccp_factoryNos.get(type);
						for (int j = 0; j < meops.length; j++) {
							String factoryID=meops[j].getProperty("item_id");
							//出厂编号与产成品映射
							map_factory_ccp.put(factoryID, zt2_MaterialNo);
							//去掉重复项
							if(!factoryNos.contains(factoryID)){
								factoryNos.add(factoryID);
								
							}
							
						}
						
					} else {
						// The first part with a new prefix starts the list; later parts add to
						// this same list object.
						ccp_types.put(type, zt2_MaterialNo);
						List<String> factoryNos=new ArrayList<String>();
						for (int j = 0; j < meops.length; j++) {
							String factoryID=meops[j].getProperty("item_id");
							factoryNos.add(factoryID);
							
							//出厂编号与产成品映射
							map_factory_ccp.put(factoryID, zt2_MaterialNo);
						}
						ccp_factoryNos.put(type, factoryNos);
						
					}

				}
			}
			String plmID = project.getProperty("item_id");
			String projectName = project.getProperty("object_name");
			//获取所有产成品编号
			List<String> keys=new ArrayList<String>(ccp_types.keySet());
			// Sorted so new products receive flow numbers in ascending prefix order.
			Collections.sort(keys);
			//查询产成品用
			Object[] obj_index=new  Object[1];
			Object[] obj_query=new  Object[2];
			//更新产成品用
			Object[] obj_update=new  Object[5];
			//新增产成品用
			Object[] obj_insert=new  Object[5];
			
			//查询项目是否存在
			obj_index[0]=plmID;
			ResultSet rs=SqlUtil.read(obj_index,SQL_Project_QUERY);
			//如果项目不存在,则新增一条项目数据
			if(!rs.next()){
				// The pending result set is released before the insert reuses SqlUtil.
				SqlUtil.free();
				SqlUtil.write(new Object[]{plmID,projectName},SQL_Project_INSERT);	
			}
			//查询产品,拿取编号最大值
			rs=SqlUtil.read(obj_index,SQL_Product_INDEX);
			
			// Next flow number derived from MAX(FlowNo): "-00007" parses to 7, so numbering starts
			// at 8; an empty value or a parse result of 0 gives 1, and no row at all leaves 0.
			int start_num=0;
			//如果有数据,取最大值+1作为产成品流水号
			if(rs.next()){
				String temp=rs.getString(1);
				System.out.println("temp:"+temp);
				SqlUtil.free();
				if(!KUtil.isEmpty(temp)){
					int index_t=temp.indexOf("-");
					start_num=POIUtil.getIntValue(temp.substring(index_t+1));
				}
				start_num=start_num==0?1:start_num+1;
			}
			SqlUtil.free();
			//需要更新的产品以及下面的出厂编号
			Map<String,Map<String,Integer>> map_product_factorys=new HashMap<String,Map<String,Integer>> ();
			
			//查询后更新操作
			Object[] obj=new Object[2];
			String partID;
			String partName;
			// One database product per prefix, named after the lowest material number in its
			// group.
			for (int i = 0, len = keys.size(); i < len; i++) {
				String type=keys.get(i);
				//查询后更新数据
				partID = ccp_types.get(type);
				partName=ccp_names.get(partID);
				List<String> factorys=ccp_factoryNos.get(type);
				String factoryNo = ZYFactoryUtil.getFactory2(factorys,4,"~");
				System.out.println("整理过后:"+factoryNo);
				obj_query[0]=plmID;
				obj_query[1]=type;
				System.out.println("sql:"+SQL_Product_QUERY);
				System.out.println("参数:"+Arrays.toString(obj_query));
				rs=SqlUtil.read(obj_query,SQL_Product_QUERY);
				//产品已存在则更新产品信息
				if(rs.next()){
					String flowNo=rs.getString(1);
					SqlUtil.free();
					obj_update[0]=partName;
					obj_update[1]=factoryNo;
					obj_update[2]=plmID;
					obj_update[3]=type;
					obj_update[4]=flowNo;
					System.out.println("sql:"+SQL_Product_UPDATE);
					System.out.println("参数:"+Arrays.toString(obj_update));
					SqlUtil.update(SQL_Product_UPDATE,obj_update);
					//查询出来之前存在的出厂编号
					obj[0]=type;
					obj[1]=plmID;
					// Removes already-stored numbers from factorys (the same list held in
					// ccp_factoryNos), so the insert below receives only new ones.
					queryProductFactory(map_product_factorys, obj, factorys, type,map_factory_ccp);
					if(factorys.size()>0){
					    //查询后,对需要新增的出厂编号进行新增产品出厂编号
						batchInsertProductFactory(plmID, flowNo, type, partName,factorys,map_factory_ccp);	
					}
				}else{
					SqlUtil.free();
					//需要新增则新增产品后
					obj_insert[0]=plmID;
					obj_insert[1]=type;
					obj_insert[2]=partName;
					obj_insert[3]=factoryNo;
					// Same shape that the MAX parse above expects, e.g. start_num 8 gives
					// "-00008".
					String flowNo="-"+String.format("%05d", start_num);
					obj_insert[4]=flowNo;
					System.out.println("sql:"+SQL_Product_INSERT);
					System.out.println("参数:"+Arrays.toString(obj_insert));
					SqlUtil.write(SQL_Product_INSERT,obj_insert);
					// Incremented only on insert, so updated products do not consume a flow
					// number.
					start_num++;
					//查询后,对需要新增的出厂编号进行新增产品出厂编号
					batchInsertProductFactory(plmID, flowNo, type, partName,factorys,map_factory_ccp);
				}
				SqlUtil.free();
			}
			System.out.println("map_product_factorys:"+map_product_factorys);
			//批量更新出厂编号
			List<String> ccps=new ArrayList<String>(map_product_factorys.keySet());
			for(int i=0,len=ccps.size();i<len;i++){
				partID=ccps.get(i);
				batchUpdateProductFactory(plmID, partID, map_product_factorys.get(partID),map_factory_ccp);
			}
			System.out.println("出厂编号:产成品|"+ map_factory_ccp);
			my.setVisible(false);
			MessageBox.post("(深化)电气任务下发成功", "",2);
			
		} catch (Exception e) {
			// Closes the progress bar on failure; on success it is only hidden above.
			KUtil.closeMyProgressBar(my);
			e.printStackTrace();
			MessageBox.post("异常:" + e.getMessage(), "", 2);
		}
	}
	//新增产品出厂编号
	public  void batchInsertProductFactory(String PLMId,String flowNo,
			String partId,String partName,List<String> factorys,Map<String, String> map_factory_ccp) throws Exception{
		// Inserts one row per new factory number for a product in a single batch, storing each
		// number's material number from map_factory_ccp; null or empty input writes nothing.
		if(factorys==null||factorys.size()==0){
			return;
		}
		Connection conn=null;
		PreparedStatement stmt=null;
		try {
			// Sorts the caller's list in place.
			Collections.sort(factorys);
			conn=SqlUtil.connection;
			// Autocommit is switched off on the shared connection and is not switched back here.
			conn.setAutoCommit(false);
			stmt=conn.prepareStatement(SQL_Product_Factory_INSERT);
			for(int j=0,len=factorys.size();j<len;j++){
				stmt.setString(1, PLMId);
				stmt.setString(2, flowNo);
				stmt.setString(3, partId);
				stmt.setString(4, partName);
				String factoryNo=factorys.get(j);
				stmt.setString(5, factoryNo);
				// Material number of the part that carries this factory number, or the value read
				// back from the database.
				stmt.setString(6, map_factory_ccp.get(factoryNo));
				stmt.addBatch();
			}
			stmt.executeBatch();
			conn.commit();
			stmt.close();
			stmt=null;
		} catch (Exception e) {
			// Rolls back the whole batch, then rethrows so executeOperation reports the error.
			if(conn!=null)
				conn.rollback();
			e.printStackTrace();
			System.out.println("产成品:"+partId+";出厂编号:"+factorys.toString()+" 新增失败");
			throw e;
		}finally{
			stmt=null;
		}
		
	}
	
	
	//查询并更新产品和出厂编号
	public  void batchUpdateProductFactory(String PLMId,String partId,Map<String,Integer> product_factory
			,Map<String, String> map_factory_ccp) throws Exception{
		// Applies the status map built by queryProductFactory; an empty or null map issues no
		// statements.
		if(product_factory==null||product_factory.size()==0){
			return;
		}
		Connection conn=null;
		PreparedStatement stmt=null;
		//更新用的工厂编号
		System.out.println("批量更新:"+product_factory);
		// Keys are copied so sorting does not touch the map.
		List<String> factorys=new ArrayList<String>(product_factory.keySet());
		
		try {
			Collections.sort(factorys);
			conn=SqlUtil.connection;
			conn.setAutoCommit(false);
			stmt=conn.prepareStatement(SQL_Product_Factory_UPDATE);
			for(int j=0,len=factorys.size();j<len;j++){
				String  factoryNo=factorys.get(j);
				// 2 for numbers still present in the project, -1 for stored numbers no longer
				// present.
				stmt.setInt(1, product_factory.get(factoryNo));
				//用工厂编号拿物料号
				stmt.setString(2, map_factory_ccp.get(factoryNo));
				stmt.setString(3, PLMId);
				stmt.setString(4, partId);
				stmt.setString(5, factoryNo);
				stmt.addBatch();
			}
			stmt.executeBatch();
			conn.commit();
			
			stmt.close();
			stmt=null;
		} catch (Exception e) {
			if(conn!=null)
				conn.rollback();
			e.printStackTrace();
			System.out.println("产成品:"+partId+";出厂编号-状态:"+product_factory+" 更新失败失败");
			throw e;
		}finally{
			stmt=null;
		}
		
	}
	//查询目前存在的出厂编号
	public  void queryProductFactory(Map<String,Map<String,Integer>> map_product_factorys,Object[] obj,List<String> factorys,String partID,
			Map<String, String> map_factory_ccp) throws SQLException{
		// obj holds the prefix and then the project id, matching "PartId = ? and PLMId = ?".
		ResultSet rs=SqlUtil.read(obj,SQL_Product_Factory_QUERY);
		//如果有已经存在的出厂编号,则删除同名的编号
		//并且记录下需要更新的出厂编号
		Map<String,Integer> maps=new HashMap<String,Integer>();
		String factoryId="";
		while(rs.next()){
			
			factoryId=rs.getString(1);
			// A stored number still in the current list is dropped from it so it is not inserted
			// again, and marked 2; otherwise it is marked -1 and keeps its stored material number.
			if(factorys.contains(factoryId)){
				factorys.remove(factoryId);
				maps.put(factoryId, 2);
			}else{
				String partMaterialNo = rs.getString(2);
				maps.put(factoryId, -1);
				//不再重点管理的出厂编号,设定好他对应的产成品
				map_factory_ccp.put(factoryId, partMaterialNo);
				
			}
		}
		SqlUtil.free();
		// Merges into an existing entry so repeated calls for one prefix keep all statuses.
		if(map_product_factorys.containsKey(partID)){
			map_product_factorys.get(partID).putAll(maps);
		}else{
			map_product_factorys.put(partID, maps);
		}
	}

	
	
	
	/**
	 * Only checks whether the test connection can be opened; nothing else runs.
	 */
	public static void main(String[] args) throws SQLException {
		if (SqlUtil.getTestSHConnection() == null) {
			MessageBox.post("无法连接深化数据库", "", 2);
			
			return;
		}

	}
	
	
	//查询项目
	private final String SQL_Project_QUERY="select  ProjectId,PLMId from PLMProject where PLMId = ?";
	//项目表新增
	private final String SQL_Project_INSERT="insert into PLMProject(ProjectId,PLMId,ProjectName) values('00000000-0000-0000-0000-000000000000',?,?)";
	//查询产品编号最大值
	private final String SQL_Product_INDEX="SELECT MAX(FlowNo) FROM PLMProduct where PLMId=?";
	//查询产品
	private final String SQL_Product_QUERY="SELECT FlowNo FROM PLMProduct where PLMId=? and PartId =? ";
	//更新产品
	private final String SQL_Product_UPDATE="update PLMProduct set PartName =?,FactoryId=? ,status = '2'"+
	"where PLMId=? and PartId =? and FlowNo=?";
	//新增产品
	private final String SQL_Product_INSERT="insert into PLMProduct(PLMId,PartId,PartName,FactoryId,Status,FlowNo) values(?,?,?,?,'0',?)";
	
	//查询目前产品和其出厂编号表名
	private final static String SQL_Product_Factory_QUERY="Select FactoryId,PartMaterialNo from PLMProjectFactory where PartId = ? and PLMId = ?";
	//新增出厂编号到表中
	private final static String SQL_Product_Factory_INSERT="Insert into PLMProjectFactory(id,PLMId,FlowNo,PartId,PartName,FactoryId,Status,PartMaterialNo) "+
    " values(newid(),?,?,?,?,?,0,?) ";
	//更新出厂编号状态
	private final static String SQL_Product_Factory_UPDATE="Update PLMProjectFactory set status = ?,PartMaterialNo = ? where PLMId = ? and PartId = ? and FactoryId = ?";

}
