/*
 * Assigns factory numbers to the finished-product Parts of a selected project item, then links
 * them and records the sequence counters. isProject caches the project, its folders and codes, and
 * getSpecialNos loads the special type names. readProject (FactoryNoBean rows, bean in column 3)
 * or readProject2 (FactoryGKBean rows, bean in column 0) then fills the dialog table and records
 * existing number-to-product links. getFlowNo or getFlowNo2 seed the per-type counters in
 * type_flowNo, and autoAssignFactoryNo uses them to fill empty cells. assign or assign2 validate
 * the table, create missing number items, relink the products and write the counters back to the
 * database; sendFactoryNo posts request rows to the factory-number web service.
 */
package com.ixvedex.chint.sap2.assignfactoryno;

import com.ixvedex.chint.sap2.bean.FactoryNoBean;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.POIUtil;
import com.ixvedex.chint.sap2.util.SqlUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentContextList;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentItem;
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

import plm.xi.com.chintelectric.DT_FACTORY_NUMBER_REQ;
import plm.xi.com.chintelectric.DT_FACTORY_NUMBER_REQBASEINFO;
import plm.xi.com.chintelectric.DT_FACTORY_NUMBER_REQITEMSITEM;
import plm.xi.com.chintelectric.DT_FACTORY_NUMBER_RSP;
import plm.xi.com.chintelectric.DT_FACTORY_NUMBER_RSPZTABLE_RETURN;
import plm.xi.com.chintelectric.SI_FACTORY_NUMBER_PLM_OUT_SYN;
import plm.xi.com.chintelectric.SI_FACTORY_NUMBER_PLM_OUT_SYNService;
import plm.xi.com.chintelectric.SI_FACTORY_NUMBER_PLM_OUT_SYNServiceLocator;

/**
 * 出厂编号分配
 * 
 */
public class FactoryGKController {
	private AbstractAIFApplication app;
	private TCSession session;
	/**
	 * Set only by isProject; the folder fields below are taken from it there, so isProject must
	 * succeed before any read or assign method runs.
	 */
	private TCComponent project;
	protected TCComponentFolder productFolder, factoryNoFolder;
	private FactoryGKDialog dialog;// 窗口
	protected List<FactoryGKBean> products = new ArrayList<>();
	/**
	 * Set true by readProject/readProject2 when any product already has a linked number, and by
	 * assign/assign2 just before relinking.
	 */
	protected boolean isHaveFactoryNo = false;
	/**
	 * Next sequence number last computed by getFlowNo2, e.g. largest matching id ending in 004
	 * gives 5.
	 */
	private int flowNo = 1;//流水号，默认从001开始
	protected String zt2_ProjectCode = "";//项目编码,用于生成出厂编号
	/**
	 * Type key to next sequence number; readProject adds "BJ" or "GENERAL" seeded with 1,
	 * getFlowNo/getFlowNo2 overwrite them, autoAssignFactoryNo increments them, and assign writes
	 * each back as three digits.
	 */
	private Map<String, Integer> type_flowNo = new HashMap<>();//type-流水码
	/**
	 * Number id to the product revision it belongs to; assign only accepts table ids that are keys
	 * here, so every valid number must first come from an existing link or from
	 * autoAssignFactoryNo.
	 */
	private Map<String, TCComponentItemRevision> factoryNo_Products = new HashMap<>();//(创建的或已有的)出厂编号-产品成品
	/**
	 * Type name to the infix placed after the project code in ids; getSpecialNos blanks every
	 * special type and maps "general" to "BJ".
	 */
	private Map<String,String> specialNos = new HashMap<>();
	/**
	 * Table ids not found on the server, collected during one assign call and created only after
	 * validation passes.
	 */
	private List<String> item_ids= new ArrayList<>();//准备要创建的出厂编号
	/**
	 * Special type names matched against each product's object_name by KUtil.inArray2.
	 */
	private List<String> types = new ArrayList<>();//special的所有类别
	//SQL
	private String SQL_QUERY_FLOW = "select flow from CHINT_M006_FACTORYNO WHERE TYPE = ? AND CODE=? ";
	private String SQL_INSERT_FLOW = "insert into CHINT_M006_FACTORYNO(TYPE,CODE,FLOW) VALUES(?,?,?)";
	private String SQL_UPDATE_FLOW = "update CHINT_M006_FACTORYNO SET FLOW = ? WHERE TYPE = ? AND CODE=?";
	/**
	 * Products read by readProject, sorted by material number; one bean may span several table
	 * rows.
	 */
	private List<FactoryNoBean> beans = new ArrayList<>();//原始拥有出厂编号
	/**
	 * Same beans keyed by revision, so assign can rebuild each bean's number list from
	 * factoryNo_Products.
	 */
	private Map<TCComponentItemRevision, FactoryNoBean> rev_beans = new HashMap<>();//get bean
	/**
	 * Read in isProject and sent as project and WBS fields of each request row in assign2.
	 */
	private String projID,wbs;//项目号、WBS号
	/**
	 * 构造方法
	 * 
	 * @param app
	 * @param dialog
	 */
	public FactoryGKController(AbstractAIFApplication app,
			FactoryGKDialog dialog) {
		this.app = app;
		this.dialog = dialog;
		this.session = (TCSession)app.getSession();
	}
	
	/**
	 * Replacing the values of existing keys while iterating keySet is not a structural change, so
	 * the loop does not fail. Afterwards every special type maps to "", which makes its ids the
	 * bare "K-" plus project code. This must run before readProject and getFlowNo2, which read
	 * types and specialNos.
	 */
	public void getSpecialNos(){
		FactoryController.getFactoryType(session,specialNos,type_flowNo);
		for(String str:specialNos.keySet()){
			specialNos.put(str, "");
			types.add(str);
		}
		specialNos.put("general", "BJ");//无类别特殊编码，归为BJ
		System.out.println("specialNos:"+specialNos);
		System.out.println("types:"+types);
	}

	/**
	 * 判断当前选择的是否为项目
	 * 
	 * @return
	 * @throws Exception
	 */
	public boolean isProject() throws Exception {
		// Returns false when nothing is selected or the selection is not a ZT2_ProjectItem; only
		// on true are the project codes and both folders cached.
		InterfaceAIFComponent comp = app.getTargetComponent();
		if (comp == null) {
			return false;
		}

		if (comp.getType().equals("ZT2_ProjectItem")) {// 如果是项目
			this.project = (TCComponent) comp;
			this.projID=project.getProperty("zt2_ProjectNo");
			this.wbs=project.getProperty("zt2_WBSNo");
			this.zt2_ProjectCode = project.getProperty("zt2_ProjectCode");//项目编码
			this.productFolder = KUtil.getCCPFolderFromProject(project);
			this.factoryNoFolder = KUtil.getCCBHFolderFromProject(project);
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Returns true when no connection could be obtained, so callers treat true as the failure
	 * case.
	 */
	public boolean checkSQLConn(){
		String[] strs = session.getPreferenceService().getStringValues("database_tc");
		if(SqlUtil.getTCDataConnection(strs)==null){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * 读取项目中的数据
	 * @throws Exception 
	 */
	public void readProject() throws Exception {
		// 成品产品文件夹
		AIFComponentContext[] children = productFolder.getChildren();
		// Each Part child is read through its latest revision; other child types are ignored.
		for (AIFComponentContext child : children) {
			if (child.getComponent().getType().equals("Part")) {
				TCComponentItemRevision rev = ((TCComponentItem) child
						.getComponent()).getLatestItemRevision();
				String object_name = rev.getProperty("object_name");// 名称
				String zt2_materialNo = rev
						.getProperty("zt2_MaterialNo");// 物料编码
				String site = (rev.getStringProperty("zt2_Site"));// 条码0013字段说明（所在厂）=zzd（装配地点）
				String tanko = (rev.getStringProperty("zt2_TankNo"));// 条码0005字段说明=zgh（主机车间）
				String zt2_Quantity = rev
						.getStringProperty("zt2_Quantity");// 数量
				int[] indexs;
				// Quantity sets how many table rows the product gets: empty gives one row, "3"
				// gives three, and a value read as 0 still gives one.
				if (KUtil.isEmpty(zt2_Quantity)) {
					zt2_Quantity = "1";
					indexs = new int[] {1};
				} else {
					int size = POIUtil.getIntValue(zt2_Quantity)==0?1:POIUtil.getIntValue(zt2_Quantity);
					indexs = new int[size];
				}

				TCComponent[] factorys = rev
						.getRelatedComponents("ZT2_FactoryNumber");// 出厂编号
				String factoryID = "";
				List<TCComponent> factoryNos = new ArrayList<>();
				List<String> factoryIDs = new ArrayList<>();
				// Each linked number is keyed by its item_id so assign later accepts it as a valid
				// table value.
				if (factorys != null && factorys.length > 0) {
					for (int j = 0; j < factorys.length; j++) {
						factoryID = factorys[j]
								.getProperty("item_id");
						// 保存成品-出厂编号关系
						factoryNos.add(factorys[j]);
						factoryIDs.add(factoryID);
						factoryNo_Products.put(factoryID, rev);
					}
					isHaveFactoryNo = true;
				} else {//未分配
					// 如果不存在出厂编号，需要确定类别与流水码
					String type = KUtil.inArray2(object_name, types);
					if (KUtil.isEmpty(type)) {//普通
						type_flowNo.put("BJ", 1);
					} else {//特殊
						type_flowNo.put("GENERAL", 1);
					}
				}

				FactoryNoBean bean = new FactoryNoBean(rev, factoryNos,factoryIDs,
						zt2_materialNo, object_name, site, tanko,
						zt2_Quantity, indexs);
				beans.add(bean);
				
				rev_beans.put(rev, bean);
				
			}
		}
		// Sorting by material number fixes the row order used for numbering below.
		if(beans.size()>0){
			//排列
			Collections.sort(beans, new Comparator<FactoryNoBean>() {
				@Override
				public int compare(FactoryNoBean o1, FactoryNoBean o2) {
					return o1.getZt2_MaterialNo().compareTo(o2.getZt2_MaterialNo());
				}
			});
		}
		// Row numbers run across all beans: quantities 2 and 3 give the first bean rows 1–2 and
		// the second rows 3–5, each written into the bean's indexs array.
		int index = 1;
		for(FactoryNoBean bean:beans){
			int[] indexs = bean.getIndexs();
			for(int i=0;i<indexs.length;i++){
				indexs[i] = index;
				dialog.tm_bom.addRow(bean.getRowData(i));
				index++;
			}
		}
	}
	
	/**
	 * 读取项目中的数据
	 * @throws Exception 
	 */
	public void readProject2() throws Exception {
		// 成品产品文件夹
		AIFComponentContext[] children = productFolder.getChildren();
		// Unlike readProject, each Part gets exactly one row and only its first linked number is
		// kept.
		for (AIFComponentContext child : children) {
			if (child.getComponent().getType().equals("Part")) {
				TCComponentItemRevision rev = ((TCComponentItem) child
						.getComponent()).getLatestItemRevision();
				String object_name = rev.getProperty("object_name");// 名称
				String zt2_materialNo = rev
						.getProperty("zt2_MaterialNo");// 物料编码
				String site = (rev.getStringProperty("zt2_Site"));// 条码0013字段说明（所在厂）=zzd（装配地点）
				String tanko = (rev.getStringProperty("zt2_TankNo"));// 条码0005字段说明=zgh（主机车间）
				String zt2_Quantity = rev
						.getStringProperty("zt2_Quantity");// 数量
				int[] indexs;
				if (KUtil.isEmpty(zt2_Quantity)) {
					zt2_Quantity = "1";
					indexs = new int[] {1};
				} else {
					int size = POIUtil.getIntValue(zt2_Quantity)==0?1:POIUtil.getIntValue(zt2_Quantity);
					indexs = new int[size];
				}

				TCComponent[] factorys = rev
						.getRelatedComponents("ZT2_FactoryNumber");// 出厂编号
				TCComponentItem factory = null;
				String factoryID = "";
				List<TCComponent> factoryNos = new ArrayList<>();
				List<String> factoryIDs = new ArrayList<>();
				if (factorys != null && factorys.length > 0) {
					factory = (TCComponentItem)factorys[0];
						factoryID = factory.getProperty("item_id");
						// 保存成品-出厂编号关系
						factoryNo_Products.put(factoryID, rev);
					isHaveFactoryNo = true;
				} else {//未分配
					// 如果不存在出厂编号，需要确定类别与流水码
					String type = KUtil.inArray2(object_name, types);
					if (KUtil.isEmpty(type)) {//普通
						type_flowNo.put("BJ", 1);
					} else {//特殊
						type_flowNo.put("GENERAL", 1);
					}
				}
				
				// Row number starts at 0 and is set after sorting.
				FactoryGKBean bean = new FactoryGKBean(0,site,tanko,zt2_materialNo,object_name,factoryID,rev,factory);

				products.add(bean);
			
				
			}
		}
		if(products.size()>0){
			//排列
			Collections.sort(products, new Comparator<FactoryGKBean>() {
				@Override
				public int compare(FactoryGKBean o1, FactoryGKBean o2) {
					return o1.getZt2_MaterialNo().compareTo(o2.getZt2_MaterialNo());
				}
			});
		}
		// After sorting, rows are numbered 1..n in material-number order.
		int len = products.size();
		for(int i=0;i<len;i++){
			products.get(i).setIndex(i+1);//设置行号
			dialog.tm_bom.addRow(products.get(i).getRowData());
		}
	}

	/**
	 * 读取类别、获取流水码
	 * @throws Exception 
	 */
	public void getFlowNo() throws Exception {
		// Only existing keys are overwritten during iteration, so the map's key set stays stable.
		// A found row's text flow becomes the counter; a missing row starts the counter at 1 and
		// inserts "001". SqlUtil.free runs after each read and each write.
		for(String type:type_flowNo.keySet()){
			Object[] params = {type,zt2_ProjectCode};
			ResultSet rs1 = SqlUtil.read(params, SQL_QUERY_FLOW);
			if (rs1.next()) {
				int flow = Integer.parseInt(rs1.getString(1));// 流水码
				type_flowNo.put(type, flow);
				SqlUtil.free();
				continue;//查询到
			} else {//没查到，增加新行
				SqlUtil.free();
				// 插入一行
				type_flowNo.put(type, 1);
				Object[] params2 = {type,zt2_ProjectCode,"001"};
				SqlUtil.write(params2, SQL_INSERT_FLOW);
				SqlUtil.free();
			}
		}
	}
	
	/**
	 * 读取类别、获取流水码
	 * @throws Exception 
	 */
	public void getFlowNo2() throws Exception {
		// For each type, searches items whose id starts with "K-", the project code and that
		// type's infix, and keeps ids whose remainder is all digits. For special types the infix
		// is "", so BJ ids such as "K-P1BJ004" also match the search. The digit check drops them,
		// because the remainder "BJ004" is not numeric.
		System.out.println("开始搜索出厂编号");
		Map<String,String> fields = new HashMap<String, String>();
		List<String> types = new ArrayList<>(specialNos.keySet());
		for(String type:types){
			fields.clear();
			String value = specialNos.get(type);
			fields.put("零组件 ID", "K-"+zt2_ProjectCode+value+"*");
			System.out.println("fields:"+fields);
			TCComponentContextList countList = KUtil.query(session,"零组件 ID", fields);
			List<String> factoryids = new ArrayList<>();
			//排序
			if(countList != null && countList.getListCount()>0){
				int len = countList.getListCount();
				for(int i=0;i<len;i++){
					String id = countList.get(i).getComponent().getProperty("item_id");
					if(id.replace("K-"+zt2_ProjectCode+value, "").trim().matches("\\d+")){
						factoryids.add(id);
					}
				}
				if(factoryids.isEmpty()){
					continue;
				}
				Collections.sort(factoryids); // 对数据进行排序
				// After sorting, the last entry is taken as the largest; only ids whose remainder
				// under the query pattern is an integer are kept.
				String maxFlowNo = factoryids.get(factoryids.size()-1); //把最大的编号拿出来，就只比较最大的就可以了
				System.out.println("系统中最大的流水码:"+maxFlowNo);
				// Example: max id "K-P1BJ004" with infix "BJ" leaves "004", so flowNo becomes 5.
				flowNo = Integer.parseInt(maxFlowNo.replace("K-"+zt2_ProjectCode+value, "").trim())+1;
				System.out.println("flowNo:"+flowNo);
				if(type.equals("general")){//普通件
					type_flowNo.put("BJ", flowNo);
				}else{//特殊件
					// Special types share the "GENERAL" counter, as their prefix value is "".
					type_flowNo.put("GENERAL", flowNo);
				}
			}
		}
		System.out.println("type_flowNo:"+type_flowNo);
	}

	/**
	 * 自动分配出厂编号
	 * 
	 * @throws TCException
	 */
	public void autoAssignFactoryNo(StringBuffer errMess)throws TCException{
		// Reads the readProject layout: bean in column 3, number in column 5. Rows that already
		// hold a number are skipped. type_flowNo must already hold the "BJ" or "GENERAL" key used,
		// since unboxing a missing value throws.
		int rowMax = dialog.t_bom.getRowCount();
		for (int i = 0; i < rowMax; i++) {
			FactoryNoBean bean = (FactoryNoBean)dialog.tm_bom.getValueAt(i, 3);//获取bean
			String factoryID = (String) dialog.tm_bom.getValueAt(i, 5);// 获取根据数量添加的表格中的该产品物料的出厂编号
			//检查其他出厂编号中是否存在，不存在则新增
			if(!KUtil.isEmpty(factoryID)){//存在不处理
				System.out.println("已存在出厂编号");
				continue;
			}else{
				bean.getFactoryIDs().add(factoryID);
			}
			TCComponentItemRevision rev = bean.getRev();
			String object_name = bean.getObject_name();
			String type = KUtil.inArray2(object_name, types);
			int flowno = 1;
			if(KUtil.isEmpty(type)){//普通,如果为null就是不属于special的规则，则type为BJ
				type = "BJ";
				flowno = type_flowNo.get(type);
				type_flowNo.put(type, flowno+1);
			}else{//特殊
				type = "GENERAL";
				flowno = type_flowNo.get(type);
				type_flowNo.put(type, flowno+1);
				type = "";
			}
			
			// Example: code "P1", BJ counter 5 gives "K-P1BJ005" and leaves the counter at 6; a
			// special product with counter 2 gives "K-P1002". %03d pads to at least three digits.
			String item_id = "K-"+zt2_ProjectCode+type;// 出厂编号
			item_id+=String.format("%03d", flowno);
			// 在表格上添加该出厂编号
			dialog.tm_bom.setValueAt(item_id, i, 5);
			// Registering the new id makes it acceptable to assign.
			factoryNo_Products.put(item_id, rev);//关联出厂编号与TCComponentItemRevision
		}
	}

	/**
	 * 在表格中选取出厂编号，进行校验分配
	 * 
	 * @throws Exception
	 */
	public void assign() throws Exception {
		// Committing any in-progress cell edit first ensures assign reads the value the user
		// typed.
		KUtil.stopTableEditing(dialog.t_bom);
		item_ids.clear();
		
		StringBuffer errMess = new StringBuffer();
		int rowMax = dialog.t_bom.getRowCount();
		List<String> checkList = new ArrayList<>();//检测重复
		StringBuffer sb = new StringBuffer();
		System.out.println("factoryNo_Products:"+factoryNo_Products);
		TCComponentItemRevision ccp_Rev = null;
		
		// Errors from all rows are gathered and thrown together before anything is created or
		// relinked, so one bad row leaves the server unchanged.
		for (int i = 0; i < rowMax; i++) {
			Object obj =  dialog.tm_bom.getValueAt(i, 5);// 获取出厂编号
			if(obj==null||KUtil.isEmpty((String)obj)){
				errMess.append("\n第" + (i + 1) + "行未分配出厂编号");//未选择出厂编号
				continue;
			}
			FactoryNoBean bean = (FactoryNoBean)dialog.tm_bom.getValueAt(i, 3);//获取bean
			if(ccp_Rev==null){//仅在表格里面第一行获取
				ccp_Rev = bean.getRev();
			}else{
				if(!ccp_Rev.equals(bean.getRev())){
				}
			}
			String item_id = String.valueOf(obj);
			// Looks the id up by item ID; an empty result means the item must be created.
			TCComponent[] item = session.search("零组件 ID", new String[] { "零组件 ID" },
					new String[] { item_id });
			// Numbers not yet on the server are collected for creation after validation passes;
			// item_ids is cleared at the start of each call.
			if(item==null||item.length==0){//如果这个值从放到服务器上不存在才需要创建
				item_ids.add(item_id);//真正准备创建的判断前面有没有重复出厂编号，重复的编号新申请的编号需要，不重复出厂编号不需要重新创建
			}

			if(checkList.contains(item_id)){//是否表中重复出厂编号
				errMess.append("\n第" + (i + 1) + "行重复分配出厂编号");
			} else if (factoryNo_Products.containsKey(item_id)) {//获取该编号，即证明选择的
				checkList.add(item_id);
				factoryNo_Products.put(item_id, bean.getRev());// 修改成品对应的出厂编号
			} else {//不在范围内
				errMess.append("\n第" + (i + 1) + "行未正确分配出厂编号，请填写指定范围内的出厂编号");
			}
		}
		
		if(sb.toString().length()>0){
			throw new Exception(sb.toString());
		}
		
		// 检验操作
		if (errMess.toString().length() > 0) {// 有错误
			throw new Exception(errMess.toString());
		}
		
		//创建出厂编号，放入出厂编号文件夹
		for(String item_id:item_ids){
			TCComponentItem item = KUtil.newItem(session,
					"ZT2_FactoryNo", item_id, "出厂编号");
			factoryNoFolder.add("contents", item);
		}
		isHaveFactoryNo = true;
		//开始分配编号
		for(TCComponentItemRevision rev:rev_beans.keySet()){
			rev_beans.get(rev).getFactoryNos().clear();
		}
		if(isHaveFactoryNo){//存在，则需要替换旧的版本
			for (Map.Entry<String, TCComponentItemRevision> me : factoryNo_Products
                .entrySet()) {
	            String item_id = me.getKey();
	            System.out.println(item_id);
	            TCComponentItemRevision rev = me.getValue();
					TCComponent[] item = session.search("零组件 ID",
							new String[] { "零组件 ID" }, new String[] { item_id });
				rev_beans.get(rev).getFactoryNos().add(item[0]);//更新到bean中
	        }
		}else{// 不存在，则新建
			for (Map.Entry<String, TCComponentItemRevision> me : factoryNo_Products
	                .entrySet()) {
		            String item_id = me.getKey();
		            TCComponentItemRevision rev = me.getValue();
				TCComponentItem item = KUtil.newItem(session,
						"ZT2_FactoryNo", item_id, "出厂编号");
				rev_beans.get(rev).getFactoryNos().add(item);//更新到bean中
				factoryNoFolder.add("contents", item);
		        }
		}
		
		// Parameter order matches SQL_UPDATE_FLOW: padded value, type, project code; a BJ counter
		// of 6 is stored as "006".
		Object[] params = new Object[3];
		
		params[2] = zt2_ProjectCode;
		for(Map.Entry<String,Integer> en:type_flowNo.entrySet()){
			params[0] = String.format("%03d", en.getValue());
			params[1] = en.getKey();
			SqlUtil.update(SQL_UPDATE_FLOW,params);
			SqlUtil.free();
		}
		

		// Each product's number relation is replaced wholesale: all current links are cut, then
		// the rebuilt list is added.
		for(Map.Entry<TCComponentItemRevision,FactoryNoBean> en:rev_beans.entrySet()){
			FactoryNoBean bean = en.getValue();
			TCComponentItemRevision rev = en.getKey();
			TCComponent[] comps = rev.getRelatedComponents("ZT2_FactoryNumber");
			 rev.cutOperation("ZT2_FactoryNumber", comps);
			rev.add("ZT2_FactoryNumber", bean.getFactoryNos());
		}
		
		// 分配成功,禁用分配按钮
		dialog.b_autoAssign.setEnabled(false);
		
		//对出厂编号文件夹进行排序
		FactoryNoBean.sortFactory(factoryNoFolder);
	}

	
	/**
	 * 在表格中选取出厂编号，进行校验分配
	 * 
	 * @throws Exception
	 */
	public void assign2() throws Exception {
		// Reads the readProject2 layout, with bean in column 0. Each non-empty row also gets a
		// request row in dialog.materials. These are appended before the error check, so they are
		// added even when the call throws.
		KUtil.stopTableEditing(dialog.t_bom);
		item_ids.clear();
		
		StringBuffer errMess = new StringBuffer();
		int rowMax = dialog.t_bom.getRowCount();
		List<String> checkList = new ArrayList<>();//检测重复
		StringBuffer sb = new StringBuffer();
		
		for (int i = 0; i < rowMax; i++) {
			Object obj =  dialog.tm_bom.getValueAt(i, 5);// 获取出厂编号
			if(obj==null||KUtil.isEmpty((String)obj)){
				errMess.append("\n第" + (i + 1) + "行未分配出厂编号");//未选择出厂编号
				continue;
			}
			String item_id = String.valueOf(obj);
			FactoryGKBean bean = (FactoryGKBean)dialog.tm_bom.getValueAt(i, 0);//获取bean
			//创建SAP出厂编号申请的信息
			DT_FACTORY_NUMBER_REQITEMSITEM item_factoryNo=new DT_FACTORY_NUMBER_REQITEMSITEM();
			item_factoryNo.setMATNR(bean.getZt2_MaterialNo());//物料编码
			item_factoryNo.setPSPID(projID);//项目号
			item_factoryNo.setRSPOS("0001");//BOM行号
			item_factoryNo.setSERNR(bean.getFactoryID());//出厂编号
			item_factoryNo.setWERKS("M006");//工厂
			item_factoryNo.setZGH(bean.getTanko());//车间
			item_factoryNo.setZPSPID(wbs);//WBS号
			item_factoryNo.setZZD(bean.getSite());//所在地点
			
			dialog.materials.add(item_factoryNo);
			//检查系统中是否存在，不存在则加入待创建列表
			TCComponent[] item = session.search("零组件 ID", new String[] { "零组件 ID" },new String[] { item_id });
			if (item == null || item.length == 0) {// 如果这个值从放到服务器上不存在才需要创建
				item_ids.add(item_id);// 真正准备创建的判断前面有没有重复出厂编号，重复的编号新申请的编号需要，不重复出厂编号不需要重新创建
			}

			if (checkList.contains(item_id)) {// 是否表中重复出厂编号
				errMess.append("\n第" + (i + 1) + "行重复分配出厂编号");
			} else if (factoryNo_Products.containsKey(item_id)) {// 获取该编号，即证明选择的
				checkList.add(item_id);
				factoryNo_Products.put(item_id, bean.getRev_Product());// 修改成品对应的出厂编号
			} else {//不在范围内
				errMess.append("\n第" + (i + 1) + "行未正确分配出厂编号，请填写指定范围内的出厂编号");
			}
		}
		
		if(sb.toString().length()>0){
			throw new Exception(sb.toString());
		}
		
		// 检验操作
		if (errMess.toString().length() > 0) {// 有错误
			throw new Exception(errMess.toString());
		}
		
		//创建出厂编号，放入出厂编号文件夹
		for(String item_id:item_ids){
			TCComponentItem item = KUtil.newItem(session,"ZT2_FactoryNo", item_id, "出厂编号");
			factoryNoFolder.add("contents", item);
		}
		isHaveFactoryNo = true;
		//开始分配编号
		if(isHaveFactoryNo){//存在，先删除关系，修改后再重新建立
			// Each mapped revision is cut from all its numbers and then linked to this one. A
			// revision mapped by several ids ends with only the last one processed.
			for (Map.Entry<String, TCComponentItemRevision> me : factoryNo_Products
                .entrySet()) {
	            String item_id = me.getKey();
	            System.out.println(item_id);
	            TCComponentItemRevision rev = me.getValue();
	            System.out.println(rev.getProperty("item_id"));
					TCComponent[] item = session.search("零组件 ID",
							new String[] { "零组件 ID" }, new String[] { item_id });
					TCComponent[] comps = rev.getRelatedComponents("ZT2_FactoryNumber");
					 rev.cutOperation("ZT2_FactoryNumber", comps);
					rev.add("ZT2_FactoryNumber", item[0]);
	        }
		}else{// 不存在，则新建
			for (Map.Entry<String, TCComponentItemRevision> me : factoryNo_Products
	                .entrySet()) {
		            String item_id = me.getKey();
		            TCComponentItemRevision rev = me.getValue();
				TCComponentItem item = KUtil.newItem(session,
						"ZT2_FactoryNo", item_id, "出厂编号");
				TCComponent[] comps = rev.getRelatedComponents("ZT2_FactoryNumber");
				 rev.cutOperation("ZT2_FactoryNumber", comps);
				rev.add("ZT2_FactoryNumber", item);
				factoryNoFolder.add("contents", item);
		        }
		}
		// Writes the counters back in SQL_UPDATE_FLOW's parameter order, as in assign.
		Object[] params = new Object[3];
		params[2] = zt2_ProjectCode;
		for(Map.Entry<String,Integer> en:type_flowNo.entrySet()){
			params[0] = String.format("%03d", en.getValue());
			params[1] = en.getKey();
			SqlUtil.update(SQL_UPDATE_FLOW,params);
			SqlUtil.free();
		}
		
		// 分配成功,禁用分配按钮
		dialog.b_autoAssign.setEnabled(false);
	}
	
	
	
	/**
	 * 创建出厂编号并关联到产品
	 * 
	 * @throws Exception
	 */
	public void assign(TCSession session,FactoryGKBean bean,String item_id) throws Exception {
		System.out.println("item-id:"+item_id);
		System.out.println(">> 准备创建出厂编号："+item_id);
		TCComponentItem item = KUtil.newItem(session,
				"ZT2_FactoryNo", item_id, "");
		bean.getRev_Product().add("ZT2_FactoryNumber", item);
		bean.setFactory(item);
		bean.setFactoryID(item_id);;
		factoryNoFolder.add("contents", item);
	}
	
	/**
	 * An empty array only logs and returns. Otherwise the rows are wrapped with base info in one
	 * request to the service port, and printResp turns any error rows into an exception.
	 */
	public static void sendFactoryNo(DT_FACTORY_NUMBER_REQITEMSITEM[] items) throws Exception{
		if(items.length==0){
			System.out.println("没有可发送的出厂编号信息");
			return;
		}
		for(int i=0;i<items.length;i++){
			System.out.println("Factory:"+items[i]);
		}
		SI_FACTORY_NUMBER_PLM_OUT_SYNService services=new SI_FACTORY_NUMBER_PLM_OUT_SYNServiceLocator();
		SI_FACTORY_NUMBER_PLM_OUT_SYN stub=services.getHTTP_Port();
		String REQ_TRACE_ID = "123456";
		//需求跟踪ID
		DT_FACTORY_NUMBER_REQBASEINFO baseInfo = new DT_FACTORY_NUMBER_REQBASEINFO(REQ_TRACE_ID);
		DT_FACTORY_NUMBER_REQ req=new DT_FACTORY_NUMBER_REQ(baseInfo,items);
		DT_FACTORY_NUMBER_RSP resp = null;
		resp=stub.SI_FACTORY_NUMBER_PLM_OUT_SYN(req);
		printResp(resp);
	}
	
	/**
	 * A null response or a null return table ends quietly. Otherwise every row is printed first,
	 * then the messages of all rows typed "E" (case-insensitive) are thrown as one exception.
	 */
	private static void printResp(DT_FACTORY_NUMBER_RSP resp) throws Exception{
		if(resp==null){
			System.out.println("DT_BOM_PLM_RSP为null");
			return;
		}
		System.out.println("打印返回信息...");
		System.out.println("----------------------------------------------");
		resp.getRSP_BASEINFO();

		DT_FACTORY_NUMBER_RSPZTABLE_RETURN[] zTables = resp.getZTABLE_RETURN();
		if (zTables == null) {
			return;
		}
		System.out.println("zlength:" + zTables.length);
		StringBuilder errMsg = new StringBuilder();
		if (zTables != null) {// 打印Z表
			for (int i = 0; i < zTables.length; i++) {
				DT_FACTORY_NUMBER_RSPZTABLE_RETURN z = zTables[i];
				System.out.println(z.getSERNR() + "|" + z.getTYPE() + "|"
						+ z.getMESSAGE());
				if ("E".equalsIgnoreCase(z.getTYPE())) {
					errMsg.append("\n: " + z.getMESSAGE());
				}
			}
		}
		System.out.println("----------------------------------------------");
		System.out.println("打印结束");
		if (errMsg.length() > 0) {
			throw new Exception(errMsg.toString());
		}
	
	}
}
