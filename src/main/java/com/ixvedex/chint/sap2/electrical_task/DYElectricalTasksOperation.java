/*
 * Sends the electrical design tasks of a selected Teamcenter project into an external database.
 * executeOperation finds the project's plan folder and its first schedule, and collects tasks
 * whose name contains 电气. It launches workflows for the tasks not yet started, then groups the
 * project's CCP items by material-number prefix and factory. For each task × prefix × factory
 * piece it writes a CcemSoa row, then expands factory ranges into CcemFn rows. insertCcemSoa and
 * insertCcemFn each check whether the row exists, then update or insert through SqlUtil, and
 * getMaxCode supplies the next FnID. Bypass is switched on before the schedule scan and is reset
 * in the finally block.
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
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.services.rac.projectmanagement.ScheduleManagementService;
import com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement;

import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/* 
* [CLASS] DYElectricalTasksOperation 
* [DESCRIPTION] 
* 电气任务接收代码执行功能
*/
public class DYElectricalTasksOperation extends AbstractAIFOperation
{
	/**
	 * Supplies both the session and the selected target component used by executeOperation.
	 */
	private AbstractAIFApplication app;
	/**
	 * Placeholders run FnCode, FnSoaCode, FnCnCode, FnID; the insert branch of insertCcemFn
	 * appends its values in exactly this order.
	 */
	public static final String INSERT_CcemFn = "INSERT into CcemFn(FnCode,FnSoaCode,FnCnCode,FnID) values(?,?,?,?)";
	public static final String QUERY_CcemFn = "Select FnCnCode from CcemFn where FnCode =? and FnSoaCode= ? ";
	/**
	 * The new FnCnCode comes first and the two key columns last, so insertCcemFn rebuilds its
	 * parameter list in that order before updating.
	 */
	public static final String UPDATE_CcemFn = "update CcemFn set FnCnCode=? where FnCode =? and FnSoaCode= ?";
	
	/**
	 * Used only as an existence check on the key pair SoaCode plus SoaPGoodsCode; the returned
	 * column is never read.
	 */
	public static final String QUERY_CcemSoa = "select SohProject from CcemSoa where SoaCode =? and SoaPGoodsCode= ? ";
	/**
	 * 19 placeholders: the two key columns first, then the 17 values in the same order as the list
	 * built in executeOperation.
	 */
	public static final String INSERT_CcemSoa = "insert into CcemSoa(SoaCode,SoaPGoodsCode,SoaDeviserCode,ObtainDate,DsName,SoaRecDate,SoaQty,SoaCompanyCode,SohProject,GoodsFullInfo,SohProjectCode,SohRecDate,SoaDate,IsOpen,SoaState,StateDesc,DeviserName,SoaFnAbb,SoaPath) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
	/**
	 * The 17 SET columns precede the two WHERE keys, which is why the update path appends the
	 * value list before the keys.
	 */
	public static final String UPDATE_CcemSoa ="update CcemSoa set SoaDeviserCode= ?,ObtainDate=?,DsName= ?,SoaRecDate= ?,SoaQty= ?,SoaCompanyCode= ?,SohProject= ?,GoodsFullInfo= ?,SohProjectCode= ?,SohRecDate= ?,SoaDate= ? ,IsOpen=?,SoaState=?,StateDesc=?,DeviserName=?,SoaFnAbb=?,SoaPath=? where SoaCode =? and SoaPGoodsCode= ?";
	
	public DYElectricalTasksOperation(AbstractAIFApplication app)
	{
		this.app = app;
	}

	@SuppressWarnings("unused")
	public void executeOperation() throws Exception {
		MyProgressBarCompent my = null;
		try
		{
			TCSession session = (TCSession) app.getSession();
			
			TCComponent project = null;
			TCComponentFolder projStart = null;
			TCComponentFolder projCCP = null;
			TCComponentSchedule sch = null;  
			List<TCComponentScheduleTask> tasks = new ArrayList<>();
			List<TCComponentScheduleTask> tasks2 = new ArrayList<>();
			
			// If nothing is selected, or the selection is not a TCComponent, the operation returns
			// without any message.
			InterfaceAIFComponent target = app.getTargetComponent();  //选中的对象
			if( target != null && target instanceof TCComponent )
			{
				if( target.getType().equals("ZT2_ProjectItem") )
					project = (TCComponent) target; 
				if( project == null ){
					MessageBox.post("请选择项目对象", "", 2);
					return;

				}
				
				// The database connection is checked before any workflow is launched, so an
				// unreachable database leaves the schedule untouched.
				if(SqlUtil.getCCConnection() == null){
					MessageBox.post("无法连接诚创数据库", "", 2);
					return;
				}
				
				
				// The first referenced folder whose name contains 项目计划 is used as the plan folder;
				// later matches are ignored.
				TCComponent[] refs = project.getRelatedComponents("IMAN_reference");
				int len =  (refs == null ? 0 : refs.length);
				
				for( int i=0; i<len; i++ )
				{
					String cName =  refs[i].getProperty("object_name");
					System.out.println(">> 找到子对象：" + cName) ;
					if( refs[i] instanceof TCComponentFolder  && cName.contains("项目计划") )
					{
						projStart = (TCComponentFolder) refs[i];
						break;
					}
				}
				
				if( projStart == null )
				{
					MessageBox.post("未找到项目执行文件夹,请检查项目数据", "", 2);
					return ;
				}
				AIFComponentContext[] childContexts = projStart.getChildren();
				StringBuffer errorBuff = new StringBuffer();
				// Bypass stays on for the whole run, including the workflow launch and database
				// writes, and is turned off in the finally block.
				KUtil.setByPass(true);
				for(int i=0;i<childContexts.length;i++){
					TCComponent child =  (TCComponent) childContexts[i].getComponent();
					if( child instanceof TCComponentSchedule ){
						sch = (TCComponentSchedule) child;
						// Only the first schedule child is scanned, because of the break after
						// this loop.
						TCComponent[] sch_tasks = sch.getAllTasks(false, true);   //sch_tasks就是所有Task
						for (TCComponent task : sch_tasks) {

							String fnd0state = task.getProperty("fnd0state");
							TCComponent user = task.getRelatedComponent("ResourceAssignment"); //人员指派
							String DsName = task.getProperty("object_name");
							// Every electrical task is collected even without a user assignment.
							// Names of tasks lacking a TCComponentUser are joined with ";", e.g.
							// tasks A and B give "A;B".
							if( DsName.contains("电气") ){
								if( user == null || !(user instanceof TCComponentUser )) {
									if(errorBuff.toString().length()>0){
										errorBuff.append(";").append(DsName);
									}else{
										errorBuff.append(DsName);
									}		
								}
								tasks.add((TCComponentScheduleTask) task);
								// Only tasks whose state is 未开始 get a workflow launched; tasks
								// already started still receive database rows.
								if( fnd0state.equals("未开始") )
									tasks2.add((TCComponentScheduleTask) task);
								
							}
						} 
						break; 
					} 
					
				}

				 
				// This check runs after the scan, so all unassigned task names are reported in one
				// exception. The catch block shows it, and nothing is launched or written.
				if(errorBuff.toString().length()>0){
					throw new Exception("异常:时间表任务["+errorBuff+"]人员指派异常,请检查");
				}
				
				if( sch == null )
				{
					MessageBox.post("未找到项目所属时间表，请检查项目数据", "", 2);
					return ;
				}
				
				
				if( tasks.size() == 0 )
				{
					MessageBox.post("未找到电气设计任务,请检查时间表", "", 2);
					return ;
				}
				//先启动流程
				if( tasks2.size() > 0 )
				{
					ScheduleManagementService ss = ScheduleManagementService.getService(session);
					
					// The response's service data goes to KUtil.throwServiceDataError before any
					// table row is written.
					ScheduleManagement.LaunchedWorkflowContainer resp = ss.launchScheduledWorkflow(tasks2.toArray(new TCComponentScheduleTask[0]));
					KUtil.throwServiceDataError(resp.serviceData);
				}
				
				
				// If an exception occurs later, the catch block closes this bar through
				// KUtil.closeMyProgressBar.
				my = new MyProgressBarCompent("任务下发", "(诚创)电气任务传递中......");
				my.setVisible(true);
				//卖方供应商代码   SoaCompanyCode
				TCComponentGroup group = (TCComponentGroup)project.getRelatedComponent("owning_group");
				// The owning group's name is written as SoaCompanyCode on every row for this
				// project.
				String SoaCompanyCode = group.getTCProperty("name").getStringValue();
				//来源项目名称   SohProject
				String SohProject = project.getProperty("object_name");
				
				//来源项目编码   SohProjectCode
				String SohProjectCode = project.getProperty("zt2_ProjectNo");
				
				//文件要求交货日期   SohRecDate
				String SohRecDate = project.getProperty("zt2_DeliveryDate");
				
				SimpleDateFormat simple = new SimpleDateFormat("yyyy-MM-dd");
				
				String SoaCode = "";//设计任务编码/时间表任务号
				String DsName = "";//任务名称/时间表任务名称
				String SoaDeviserCode = "";//下达人编码/时间表任务取任务人
				String ObtainDate = "";  //取任务时间/时间表任务实际开始日期
				String SoaRecDate = ""; //完成日期/时间表任务完成日期
				
				String SoaPGoodsCode = ""; //产品代码/取BOM物料
				String SoaFnAbb = "";//工厂代码/取BOM指派工厂
				
				// If no CCP folder is found, the prefix maps stay empty, and each task loop below
				// writes no CcemSoa or CcemFn rows.
				projCCP = KUtil.getCCPFolderFromProject(project);
				
				//材料类型名称
				Map<String, String> ccp_types = new HashMap<>();
				 //当前数量
				Map<String, Integer> ccp_Qty = new HashMap<>();
				 //材料类型名称
				Map<String, String> ccp_names = new HashMap<>();
				
				//材料类型 工厂代码
				Map<String, List<String>> ccp_FactoryNos = new HashMap<>(8);
				List<String> factoryNos = new ArrayList<>();
				
				TCComponent[] meops = null;
				List<String> ccps = null;
				String factoryID = "";
				
				if( projCCP != null )
				{
					AIFComponentContext[] ccpChildren = projCCP.getChildren();
					String zt2_MaterialNo = "";
					String zt2_Quantity = "";
					String object_name = "";
					String type = "";//前段编码
					int index = 0;
					// Each child is cast to TCComponentItem, and the material number of its latest
					// revision is cut at the first "-". For example, "ABC-001" gives key "ABC"; a
					// number without a dash is used whole.
					for( AIFComponentContext child : ccpChildren )
					{
						TCComponentItem item = (TCComponentItem) child.getComponent();
						zt2_MaterialNo = item.getLatestItemRevision().getProperty("zt2_MaterialNo");
						zt2_Quantity = item.getLatestItemRevision().getProperty("zt2_Quantity");
						object_name = item.getLatestItemRevision().getProperty("object_name");
						index = zt2_MaterialNo.indexOf("-");
						//获取前段部分编码
						type = index > -1 ? zt2_MaterialNo.substring(0, index) : zt2_MaterialNo;
						// After this assignment the key and the goods code are the same string.
						// ccp_names therefore keeps the name of the last item seen for each
						// prefix.
						zt2_MaterialNo = type;
						ccp_names.put(zt2_MaterialNo, object_name);
						
						// Item ids of the ZT2_FactoryNumber relations are added to the prefix's
						// factory list. The list holds all ids of all items sharing that prefix.
						meops = item.getLatestItemRevision().getRelatedComponents("ZT2_FactoryNumber");
						//判断材料类型名称 是否存在前段编码
						if( ccp_types.containsKey(type) )
						{
							String value = ccp_types.get(type);
							int qty = ccp_Qty.get(value) + POIUtil.getIntValue(zt2_Quantity);
							
							if( zt2_MaterialNo.compareTo(value)<0 )
							{
								ccp_types.put(type, zt2_MaterialNo);
								ccp_Qty.remove(value);
								ccp_Qty.put(zt2_MaterialNo, new Integer(qty));
							}
							else
							{
								// Quantities are summed per prefix. Items ABC-001 with quantity 2
								// and ABC-002 with quantity 3 give ccp_Qty "ABC" = 5.
								ccp_Qty.put(value, new Integer(qty));
							}
							// ccps 实际上就是ccp_FactoryNos的value	
							ccps = ccp_FactoryNos.get(type);
							if( meops.length > 0 )
							{
								for( int j=0; j<meops.length; j++ )
								{
									factoryID = meops[j].getProperty("item_id");
									ccps.add(factoryID);
									factoryNos.add(factoryID);
								}
							}
						}
						else
						{
							ccp_types.put( type, zt2_MaterialNo ); //类型名称和材料类型名称
							ccp_Qty.put(zt2_MaterialNo, new Integer(POIUtil.getIntValue(zt2_Quantity)));    //材料类型和数量匹配
							ccps = new ArrayList<>();
							if( meops.length > 0 )
							{
								for( int j=0; j<meops.length; j++ )
								{
									factoryID = meops[j].getProperty("item_id");
									ccps.add(factoryID);
									factoryNos.add( factoryID );
								}
							}
							ccp_FactoryNos.put(type, ccps);  //材料类型名称和工厂编号匹配
						}
					}
				}
				
				
				//将工厂集拆分
				Map<String, List<String>> map_factorys = new HashMap<>(16);
				map_factorys.putAll(ccp_FactoryNos);
				List<String> keys = new ArrayList<>(ccp_FactoryNos.keySet());
				List<String> factorys = null;
				
				String factory = "";
				String[] factoryParts = null;
				int keyCount = keys.size();
				for( int i=0;  i<keyCount; i++ )
				{
					// The string from ZYFactoryUtil.getFactory is split on ";". Its pieces replace
					// the prefix's raw id list, and pieces containing "~" are read later as number
					// ranges.
					factory = ZYFactoryUtil.getFactory(ccp_FactoryNos.get(keys.get(i)), 4, "~");
					factorys = new ArrayList<>();
					factoryParts = factory.split(";");
					int partCount = factoryParts.length;
					for( int j=0; j<partCount; j++ )
					{
						factorys.add(factoryParts[j]);
					}
					ccp_FactoryNos.put(keys.get(i), factorys);
				}
				
				// One coding date serves every row written in this run.
				String SoaDate = simple.format(new java.util.Date()); //时间 SoaDate  编码日期
				List<String> list2 = new ArrayList<>();
				int index = 1;
				String IsOpen ="1";
				String SoaState="2";
				String StateDesc = "正在设计";
				String DeviserName = "";//下达人姓名
				SoaFnAbb = "";
				
				//存放任务：任务编码+工厂集合
				Map<String,List<String>> maps = new HashMap<>();
				
				String code = "";//任务编码 = SoaCode + "-" + 序号
				String soaPath = "";//请求记录编号
				for(  TCComponent task : tasks )
				{
					// Reloads the task so the properties read below reflect the server, including
					// any change from the workflow launch above.
					task.refresh();
					SoaCode =task.getProperty("item_id");
					DsName = task.getProperty("object_name");
					TCComponent user = task.getRelatedComponent("ResourceAssignment");
					SoaDeviserCode = ( user == null ) ? "" : user.getProperty("user_id");
					DeviserName = (user == null) ? "" : user.getTCProperty("user_name").getDisplayValue();
					
					ObtainDate = task.getProperty("actual_start_date");
					SoaRecDate = task.getProperty("finish_date");
					
					// Numbering restarts for each task. For task T100 with prefix A having two
					// factory pieces and prefix B having none, the codes are T100-00001 to
					// T100-00003, ordered by HashMap iteration.
					index = 1; //编号重置
					for( String key : ccp_types.keySet() )
					{
						SoaPGoodsCode = ccp_types.get(key);
						factorys = ccp_FactoryNos.get(key);
						//若没有指派工厂，则设默认为空即可
						if( factorys.size() == 0 )
						{
							list2.clear();
							list2.add(SoaDeviserCode);
							list2.add(ObtainDate);
							list2.add(DsName);
							// Keeps the first 10 characters, the date part; the variable itself is
							// shortened, so later rows reuse the shortened value.
							if( SoaRecDate.length()>10 )
								SoaRecDate = SoaRecDate.substring(0, 10);
							list2.add( SoaRecDate );
							// The quantity is looked up by the goods code, which equals the prefix
							// key.
							list2.add(ccp_Qty.get(SoaPGoodsCode)+"");
							list2.add(SoaCompanyCode);
							list2.add(SohProject);
							list2.add(ccp_names.get(key));
							list2.add(SohProjectCode);
							if( SohRecDate.length()>10 )
								SohRecDate = SohRecDate.substring(0, 10);
							list2.add(SohRecDate);
							list2.add(SoaDate);
							list2.add(IsOpen);
							list2.add(SoaState);
							list2.add(StateDesc);
							list2.add(DeviserName);
							list2.add("");
							
							code = SoaCode + "-" + String.format("%05d", index);
							soaPath =  code + "/";
							list2.add(soaPath);
							
							System.out.println("list2:" + list2);
							// list2 must hold exactly 17 values in the UPDATE_CcemSoa SET order;
							// insertCcemSoa adds the keys before or after it.
							insertCcemSoa(code,SoaPGoodsCode, list2);
							index++;
							continue;
						}
						
						
						//若有工厂收文
						
						int factoryCount = factorys.size();
						// Each factory piece gets its own row and its own sequence number.
						for( int j=0; j<factoryCount; j++ )
						{
							SoaFnAbb = factorys.get(j);
							list2.clear();
							list2.add(SoaDeviserCode);
							list2.add(ObtainDate);
							list2.add(DsName);
							if( SoaRecDate.length()>10 )
								SoaRecDate = SoaRecDate.substring(0, 10);
							list2.add(SoaRecDate);
							list2.add(ccp_Qty.get(SoaPGoodsCode)+"");
							list2.add(SoaCompanyCode);
							list2.add(SohProject);
							list2.add(ccp_names.get(key));
							list2.add(SohProjectCode);
							if( SohRecDate.length()>10 )
								SohRecDate = SohRecDate.substring(0, 10);
							list2.add(SohRecDate);
							list2.add(SoaDate);
							list2.add(IsOpen);
							list2.add(SoaState);
							list2.add(StateDesc);
							list2.add(DeviserName);
							list2.add(SoaFnAbb);
							
							code = SoaCode + "-" + String.format("%05d", index);
							soaPath =  code + "/";
							list2.add(soaPath);
							
							//是否有任务
							if (maps.containsKey(code)) {
								maps.get(code).add(SoaFnAbb);
							}else{
								List<String> list = new ArrayList<>();
								list.add(SoaFnAbb);
								maps.put(code, list);
							}
							
							System.out.println("list2:" + list2);
							insertCcemSoa(code,SoaPGoodsCode, list2);
							index++;
						}
					}
					

					//插入CcemFn
					List<String> list = null;
					int min = 0;
					int max = 0;
					String prefix = "";
					// Range pieces are expanded. For "F10001~0003", the prefix is "F1", the start
					// is 1 and the end is 3, giving F10001, F10002 and F10003.
					for (String key : maps.keySet()) {
						list = new ArrayList<>();
						factorys = maps.get(key);
						for (int i=0;i<factorys.size();i++) {
							if (factorys.get(i).contains("~")) {
								factoryParts = factorys.get(i).split("~");
								max = POIUtil.getIntValue(factoryParts[1]);
								//删除后四位
								prefix = factoryParts[0].substring(0, factoryParts[0].length()-4);
								min = POIUtil.getIntValue(factoryParts[0].substring(factoryParts[0].length()-4));
								for(int j=min;j<=max;j++){
									list.add(prefix + String.format("%04d", j));
								}
							}else{
								list.add(factorys.get(i));
							}
						}
						//存放从小到大的编码
						for (int i = 0;  i<list.size();i++) {
							// Each expanded code is written with an empty FnCnCode. getMaxCode is
							// queried again for every call, so new rows get consecutive FnIDs.
							insertCcemFn(list.get(i), key, "", getMaxCode());
						}
					}
					
					
				}
				my.setVisible(false);
				MessageBox.post("(诚创)电气任务下发成功", "", 2);
				return;
			}
			else
				return;
			
			
		}catch (Exception e) {
			
			// The progress bar is closed and the message is shown here for every failure,
			// including the assignment exception thrown above.
			KUtil.closeMyProgressBar(my);
			e.printStackTrace();
			MessageBox.post(e.getMessage(), "提示", 2);
		}
		finally
		{
			KUtil.setByPass(false);
		}

	}
	
	/**
	 * Upserts one CcemSoa row keyed by code and goods code. The result set is freed before the
	 * update or write, and freed again at the end.
	 */
	public void insertCcemSoa(String SoaCode,String SoaPGoodsCode, List<String> list2) throws Exception
	{
		List<String> params = new ArrayList<>();
		params.add(SoaCode);
		params.add(SoaPGoodsCode);
		ResultSet rs = null;
		System.out.println("sql:"+QUERY_CcemSoa);
		rs = SqlUtil.read(QUERY_CcemSoa, params.toArray(new Object[0]));
		if( rs.next() )
		{
			SqlUtil.free();
			List<String> list = new ArrayList<>();
			// Values first, then keys, to match the UPDATE_CcemSoa placeholder order.
			list.addAll(list2);
			list.addAll(params);
			System.out.println("sql:"+UPDATE_CcemSoa);
			System.out.println("params:"+list);
			SqlUtil.update(UPDATE_CcemSoa, list.toArray(new Object[0]));
			
		}
		else
		{
			SqlUtil.free();
			List<String> list = new ArrayList<>();
			// Keys first, then values, to match the INSERT_CcemSoa column order.
			list.addAll(params);
			list.addAll( list2 );
			System.out.println("sql:"+INSERT_CcemSoa);
			System.out.println("params:"+list);
			SqlUtil.write(INSERT_CcemSoa, list.toArray(new Object[0]));
		}
		SqlUtil.free();
	}
	
	
	/**
	 * Upserts one CcemFn row. An existing row only gets its FnCnCode replaced, and the supplied
	 * fnID is used only when inserting.
	 */
	public void insertCcemFn(String fnCode,String fnSoaCode,String fnCnCode, int fnID) throws Exception
	{
		List<String> list = new ArrayList<>();
		list.add(fnCode);
		list.add(fnSoaCode);
		ResultSet rs = null;
		System.out.println("sql:"+QUERY_CcemFn);
		System.out.println("params:"+list);
		rs = SqlUtil.read(QUERY_CcemFn, list.toArray(new Object[0]));
		
		if( rs.next() )
		{
			SqlUtil.free();
			list.clear();
			list.add(fnCnCode);
			list.add(fnCode);
			list.add(fnSoaCode);
			System.out.println("sql:"+UPDATE_CcemFn);
			System.out.println("params:"+list);
			SqlUtil.update(UPDATE_CcemFn, list.toArray(new Object[0]));
		}
		else
		{
			SqlUtil.free();
			// The key list is reused and extended to FnCode, FnSoaCode, FnCnCode, FnID, the column
			// order of INSERT_CcemFn.
			list.add(fnCnCode);
			list.add(fnID + "");
			System.out.println("sql:"+INSERT_CcemFn);
			System.out.println("params:"+list);
			SqlUtil.update(INSERT_CcemFn, list.toArray(new Object[0]));
		}
		SqlUtil.free();
	}
	
	
	/**
	 * Standalone entry point; "abcd".substring(3) prints "d".
	 */
	public static void main(String[] args) {
		String text = "abcd";
		System.out.println(text.substring(3));
	}
	
	
	/**
	 * Static variant where the caller supplies the statement. The existence check still uses
	 * QUERY_CcemSoa. sql receives values plus keys when the row exists, or keys plus values when
	 * it does not, so it must suit whichever branch runs.
	 */
	public static void insertCcemSoa(String SoaCode,String SoaPGoodsCode, List<Object> list2,String sql) throws Exception
	{
		List<String> params = new ArrayList<>();
		params.add(SoaCode);
		params.add(SoaPGoodsCode);
		ResultSet rs = null;
		System.out.println("sql:"+QUERY_CcemSoa);
		rs = SqlUtil.read(QUERY_CcemSoa, params.toArray(new Object[0]));
		if( rs.next() )
		{
			SqlUtil.free();
			List<Object> list = new ArrayList<>();
			list.addAll(list2);
			list.addAll(params);
			System.out.println("sql:"+UPDATE_CcemSoa);
			System.out.println("params:"+list);
			SqlUtil.update(sql, list.toArray(new Object[0]));
			
		}
		else
		{
			SqlUtil.free();
			List<Object> list = new ArrayList<>();
			list.addAll(params);
			list.addAll( list2 );
			System.out.println("sql:"+INSERT_CcemSoa);
			System.out.println("params:"+list);
			SqlUtil.write(sql, list.toArray(new Object[0]));
		}
		SqlUtil.free();
	}
	
	public List<String> getFactoryList(String factory)
	{
		List<String> factorys = new ArrayList<>();
		//拆分成每个工厂：
		String[] factoryParts = factory.split(";");
		int len = factoryParts.length;
		for( int i=0; i<len; i++ )
		{
			
		}
		return factorys;
	}
	
	/**
	 * 获得下一个可用的FnID（当前最大FnID加1）
	 */
	public int getMaxCode()throws Exception{
		// Starts at 1; on an empty table max(FnID) is SQL NULL, which getInt reads as 0, so the
		// result is 1. With a maximum of 41 it returns 42.
		int i = 1;
		String sql = "Select max(FnID) from CcemFn";
		ResultSet rs = SqlUtil.read(sql);
		if(rs.next()){
			i = rs.getInt(1) + 1;
		}
		SqlUtil.free();
		return i;
	}
}
