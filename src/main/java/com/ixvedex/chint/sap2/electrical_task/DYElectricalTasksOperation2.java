/*
 * Collects the electrical design tasks from the schedule in a selected project's plan folder,
 * launches workflows for those still in the not-started state, and posts one JSON document
 * describing them over HTTP. executeOperation does this in one pass: it checks the selection,
 * finds the plan folder and its first schedule, and gathers the project's CCP items grouped by
 * material-number prefix along with their factory number ids. Through ZYFactoryUtil it condenses
 * those ids into ranges, then crosses each task with each material group to build the task rows.
 * The request and the reply are written to a text log, and KUtil's bypass flag is cleared in
 * finally however the try block exits.
 */
package com.ixvedex.chint.sap2.electrical_task;

import com.ixvedex.chint.sap2.util.HttpUtil;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.MyProgressBarCompent;
import com.ixvedex.chint.sap2.util.POIUtil;
import com.ixvedex.chint.sap2.util.SAPUtil;
import com.ixvedex.chint.sap2.util.TXTUtil;
import com.ixvedex.chint.sap2.util.ZYFactoryUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.services.rac.projectmanagement.ScheduleManagementService;
import com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * Runs as a Teamcenter operation; all work happens inside executeOperation using the application
 * passed to the constructor.
 */
public class DYElectricalTasksOperation2 extends AbstractAIFOperation {

	/**
	 * Supplies both the selected target component and the session used for service calls.
	 */
	private AbstractAIFApplication app;
	
	public DYElectricalTasksOperation2(AbstractAIFApplication app)
	{
		this.app = app;
	}
	
	@Override
	public void executeOperation() throws Exception {
		MyProgressBarCompent my = null;
		try {
			
			InterfaceAIFComponent target = this.app.getTargetComponent();
			// Only a component whose type is exactly ZT2_ProjectItem is accepted; a null or other
			// selection shows a message and returns before any data is read.
			if(target == null || !target.getType().equals("ZT2_ProjectItem"))
			{
				MessageBox.post("请选择项目对象","",2);
				return;
			}
			TCComponent project = (TCComponent)target;
			
			TCSession session = (TCSession)this.app.getSession();
			//找到项目下的时间表
			//检查时间表任务参与者的关联
			TCComponent[] refs = project.getRelatedComponents("IMAN_reference");
			TCComponentFolder projStart = null;
			TCComponentFolder projCCP = null;
			TCComponentSchedule sch = null;
			List<TCComponentScheduleTask> tasks = new ArrayList<TCComponentScheduleTask>();
			List<TCComponentScheduleTask> tasks2 = new ArrayList<TCComponentScheduleTask>();
			// A null reference array is treated as empty, and the loop stops at the first folder
			// whose name contains the plan text, so later matching folders are ignored.
			int len = refs == null ? 0 : refs.length;
			for (int i = 0; i < len; i++) {
				String cName = refs[i].getProperty("object_name");
				System.out.println(">> 找到子对象："+cName);
				if(refs[i] instanceof TCComponentFolder && cName.contains("项目计划"))
				{
					projStart = (TCComponentFolder)refs[i];
					break;
				}
			}
			
			if(projStart == null)
			{
				//进度计划文件夹不存在
				MessageBox.post("未找到项目执行文件夹,请检查项目数据","",2);
				return;
			}
			
			AIFComponentContext[] childs2 = projStart.getChildren();
			StringBuffer errorBuff = new StringBuffer();
			// The bypass is switched on here and switched off again in the finally block.
			KUtil.setByPass(true);
			// Only the first schedule among the folder's children is scanned, because the break at
			// the end of that branch ends the outer loop.
			for (int i = 0; i < childs2.length; i++) {
				TCComponent child = (TCComponent)childs2[i].getComponent();
				if(child instanceof TCComponentSchedule)
				{
					sch = (TCComponentSchedule)child;
					TCComponent[] sch_tasks = sch.getAllTasks(false, true);
					for (TCComponent task : sch_tasks) {
						String fnd0state = task.getProperty("fnd0state");
						TCComponent user = task.getRelatedComponent("ResourceAssignment");
						String DsName = task.getProperty("object_name");
						// Every task whose name contains the electrical marker is kept in tasks
						// even when it has no user assignment; those names are only collected,
						// joined by ';', for the check below.
						if(DsName.contains("电气"))
						{
							if(user == null || !(user instanceof TCComponentUser))
							{
								if(errorBuff.toString().length() > 0 )
								{
									errorBuff.append(";").append(DsName);
								}else
									errorBuff.append(DsName);
							}
							tasks.add((TCComponentScheduleTask)task);
							if(fnd0state.equals("未开始"))
							{
								tasks2.add((TCComponentScheduleTask)task);
							}
						}
					}
					break;
				}
			}
			
			// Missing assignments abort by throwing, which the catch turns into a message box, so
			// nothing is launched or posted; two unassigned tasks A and B give the text [A;B].
			if(errorBuff.toString().length() > 0)
			{
				throw new Exception("异常:时间表任务["+errorBuff+"]人员指派异常,请检查");
			}
			
			if(sch == null)
			{
				//不存在进度计划
				MessageBox.post("未找到项目所属时间表，请检查项目数据","",2);
				return;
			}
			
			if(tasks.size() == 0)
			{
				//未发现电气设计任务
				MessageBox.post("未找到电气设计任务,请检查时间表","",2);
				return;
			}
			
			// Only the not-started subset is launched, and any partial error in the returned
			// service data is raised, which ends the operation before the HTTP post.
			if(tasks2.size() > 0)
			{
				System.out.println("启动时间表任务");
				ScheduleManagementService ss = ScheduleManagementService.getService(session);
				ScheduleManagement.LaunchedWorkflowContainer resp = ss.launchScheduledWorkflow(tasks2.toArray(new TCComponentScheduleTask[0]));
				KUtil.throwServiceDataError(resp.serviceData);
			}
			
			my = new MyProgressBarCompent("任务下发", "(诚创)电气任务传递中......");
			my.setVisible(true);
			
			// If no CCP folder is found, all the maps stay empty, the crossing loop adds no rows,
			// and the post still goes out with an empty Task array.
			projCCP = KUtil.getCCPFolderFromProject(project);
			List<String> ccps = null;
			String factoryID = "";
			Map<String,String> ccp_types = new HashMap<String, String>();
			Map<String,Integer> ccp_Qty = new HashMap<String, Integer>();
			Map<String,String> ccp_names = new HashMap<String, String>();
			Map<String,List<String>> ccp_FactoryNos = new HashMap<String, List<String>>(8);
			List<String> factoryNos = new ArrayList<String>();
			TCComponent[] meops = null;
			
			if(projCCP != null)
			{
				//处理 物料数据
				AIFComponentContext[] childs3 = projCCP.getChildren();
				for (AIFComponentContext child : childs3) {
					// Each child is cast directly to TCComponentItem, so a child of any other type
					// raises ClassCastException and lands in the catch.
					TCComponentItem item = (TCComponentItem)child.getComponent();
					TCComponentItemRevision rev = item.getLatestItemRevision();
					String zt2_MaterialNo = rev.getProperty("zt2_MaterialNo");
					String zt2_Quantity = rev.getProperty("zt2_Quantity");
					String object_name = rev.getProperty("object_name");
					
					// The material number is cut at its first '-', so ABC-01 becomes ABC and a
					// number with no dash stays whole; this prefix keys every map below, which
					// merges items that share it.
					int index = zt2_MaterialNo.indexOf("-");
					String type = index>-1 ? zt2_MaterialNo.substring(0,index) : zt2_MaterialNo;
					
					zt2_MaterialNo = type;
					ccp_names.put(zt2_MaterialNo, object_name);
					
					meops = item.getLatestItemRevision().getRelatedComponents("ZT2_FactoryNumber");
					// For a prefix already seen, the quantities are summed (2 and 3 give 5) and
					// the new factory ids are appended to the list stored for that prefix.
					if(ccp_types.containsKey(type))
					{
						//找到同一group内较小值,在做相加处理
						String value = ccp_types.get(type);
						int qty = ccp_Qty.get(value) + POIUtil.getIntValue(zt2_Quantity);
						
						if(zt2_MaterialNo.compareTo(value) < 0)
						{
							ccp_types.put(type, zt2_MaterialNo);
							ccp_Qty.remove(value);
							ccp_Qty.put(zt2_MaterialNo, new Integer(qty));
						}else
							ccp_Qty.put(value, new Integer(qty));
						
						ccps = ccp_FactoryNos.get(type);
						if(meops.length > 0)
						{
							for (int j = 0; j < meops.length; j++) {
								factoryID = meops[j].getProperty("item_id");
								ccps.add(factoryID);
								factoryNos.add(factoryID);
							}
						}
					}else{
						// The first item of a prefix starts its quantity and a fresh factory id
						// list, which is stored under the prefix.
						ccp_types.put(type, zt2_MaterialNo);
						ccp_Qty.put(zt2_MaterialNo, new Integer(POIUtil.getIntValue(zt2_Quantity)));
						
						ccps = new ArrayList<String>();
						if(meops.length > 0)
						{
							for (int j = 0; j < meops.length; j++) {
								factoryID = meops[j].getProperty("item_id");
								ccps.add(factoryID);
								factoryNos.add(factoryID);
							}
						}
						ccp_FactoryNos.put(type, ccps);
					}
				}
			}
			
			Map<String,List<String>> map_factorys = new HashMap<String, List<String>>(16);
			map_factorys.putAll(ccp_FactoryNos);
			List<String> keys = new ArrayList<String>(ccp_FactoryNos.keySet());
			List<String> factorys = null;
			String factory = "";
			String[] str = null;
			int len2 = keys.size();
			// Each group's raw id list is replaced by the pieces of ZYFactoryUtil.getFactory's
			// result split on ';'; the loop below reads each piece as either a single id or two
			// ids joined by '~'.
			for (int i = 0; i < len2; i++) {
				factory = ZYFactoryUtil.getFactory(ccp_FactoryNos.get(keys.get(i)),4,"~");
				factorys = new ArrayList<String>();
				str = factory.split(";");
				int len3 = str.length;
				for (int j = 0; j < len3; j++) {
					factorys.add(str[j]);
				}
				ccp_FactoryNos.put(keys.get(i), factorys);
			}
			
			String SoaCompanyCode = SAPUtil.getGroupID(session);
			String SohProject = project.getProperty("object_name");
			String SohProjectCode = project.getProperty("zt2_ProjectNo");
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Date time = project.getTCProperty("zt2_DeliveryDate").getDateValue();
			// An unset delivery date sends an empty string; otherwise the date is formatted as
			// yyyy-MM-dd.
			String SohRecDate = time == null ? "" : sdf.format(project.getTCProperty("zt2_DeliveryDate").getDateValue());
			JSONObject data = new JSONObject();
			data.put("SoaCompanyCode", SoaCompanyCode);
			data.put("SohProject", SohProject);
			data.put("SohProjectCode", SohProjectCode);
			data.put("SohRecDate", SohRecDate);
			
			JSONArray json_tasks = new JSONArray();
			
			int index = 1;
			String SoaFnAbb = "";
			String SoaPGoodsCode = "";
			String Start = "";
			String Quantity = "";
			String code = "";
			List<String> list_MaterialNos = new ArrayList<String>(ccp_types.keySet());
			// All kept electrical tasks are sent, including ones already started; each is
			// refreshed before its id, name and assignee are read.
			for (TCComponent task : tasks) {
				task.refresh();
				String SoaCode = task.getProperty("item_id");
				String DsName = task.getProperty("object_name");
				TCComponent user = task.getRelatedComponent("ResourceAssignment");
				String SoaDeviserCode = user == null ? "" : user.getProperty("user_id");
				// The row counter restarts for each task, so a task T1 with three rows yields
				// T1-0001, T1-0002 and T1-0003.
				index = 1;
				
				//诚创可供性处理
				//根据物料id 找到 对应的可供域
				int len21 = list_MaterialNos.size();
				for (int i = 0; i < len21; i++) {
					SoaPGoodsCode = list_MaterialNos.get(i);
					
					factorys = ccp_FactoryNos.get(SoaPGoodsCode);
					System.out.println("factorys:"+factorys);
					if(factorys.size() != 0)
					{
						int len3 = factorys.size();
						for (int j = 0; j < len3; j++) {
							factoryID = factorys.get(j);
							System.out.println("factoryID:"+factoryID);
							
							String[] values = factoryID.split("~");
							JSONObject json_task = new JSONObject();
							code = SoaCode+"-"+String.format("%04d", index);
							//末尾4位为起始流水号
							int cut = values[0].length() - 4;
							SoaFnAbb = values[0].substring(0,cut);
							Start = values[0].substring(cut);
							Quantity = "1";
							// A single id counts as quantity 1; for a range the quantity is the
							// end's int value minus the start's plus one, so values read as 15 and
							// 12 give 4.
							if(values.length > 1)
							{
								System.out.println("start:"+Start+";end:"+values[1]);
								Quantity = String.valueOf((POIUtil.getIntValue(values[1])- POIUtil.getIntValue(Start))+1);
							}
							System.out.println("Quantity:"+Quantity);
							json_task.element("SoaCode", code);
				        	json_task.element("DsName", DsName);
				        	json_task.element("SoaDeviserCode", SoaDeviserCode);
				        	json_task.element("SoaPGoodsCode", SoaPGoodsCode);
				        	json_task.element("SoaFnAbb", SoaFnAbb);
				        	json_task.element("Start", Start);
				        	json_task.element("Quantity", Quantity);
				        	json_tasks.add(json_task);
				        	
				        	index++;
						}
					}else{
						SoaFnAbb = "";
						Start = "";
						JSONObject json_task = new JSONObject();
						code = SoaCode+"-"+String.format("%04d", index);
						json_task.element("SoaCode", code);
			        	json_task.element("DsName", DsName);
			        	json_task.element("SoaDeviserCode", SoaDeviserCode);
			        	json_task.element("SoaPGoodsCode", SoaPGoodsCode);
			        	json_task.element("SoaFnAbb", SoaFnAbb);
			        	json_task.element("Start", Start);
			        	json_task.element("Quantity", "0");
			        	System.out.println(json_task.toString());
			        	json_tasks.add(json_task);
			        	
			        	index++;
					}
				}
			}
			
			//数据传递txt 与结果txt生成
			StringBuilder sbuild = new StringBuilder();
			// The log file is named from the fixed text plus today's date, and the user, payload,
			// target address and reply are then written to it in that order.
			sbuild.append("低压诚创电气任务下发").append(sdf.format(new Date()));
			String txtPath = TXTUtil.createTxt(sbuild.toString());
			data.put("Task", json_tasks);
			String currentUser = session.getUser().getProperty("user_name");
			sbuild.setLength(0);
			sbuild.append("----------执行用户:").append(currentUser).append("----------");
			TXTUtil.writeTXT(txtPath, sbuild.toString());
			sbuild.setLength(0);
			sbuild.append("传递内容:").append(data.toString());
			TXTUtil.writeTXT(txtPath, sbuild.toString());
			System.out.println("json:"+data.toString());
			
			String url = "http://203.0.113.35:9002/Post/PLM_Soa"; 
			TXTUtil.writeTXT(txtPath, "传递网址:"+url);
			// The reply string is only logged and printed; nothing in this method inspects it for
			// failure.
			String req = HttpUtil.sendJsonHttpPost(url, data.toString());
			sbuild.setLength(0);
			sbuild.append("返回结果:").append(req);
			TXTUtil.writeTXT(txtPath, sbuild.toString());
			System.out.println("req:"+req);
			// The progress bar is hidden here only on success; on failure the catch closes it
			// through KUtil, where my may still be null if the failure came earlier.
			my.setVisible(false);
		} catch (Exception e) {
			e.printStackTrace();
			KUtil.closeMyProgressBar(my);
			// String.valueOf turns a null exception message into the text null rather than
			// failing.
			MessageBox.post(String.valueOf(e.getMessage()),"",2);
		} finally {
			KUtil.setByPass(false);
		}
		
	}
	
	
	/**
	 * Prints getFactory's result for a fixed list of ids, using the same width 4 and '~' separator
	 * as the operation.
	 */
	public static void main(String[] args) {
		
		List<String> lists = new ArrayList<String>();
		lists.add("DJ121070345");
		lists.add("DJ121070346");
		lists.add("DJ121070347");
		lists.add("DJ121070348");
		lists.add("DJ121070349");
		lists.add("DJ121070350");
		lists.add("DJ121070351");
		lists.add("DJ121070352");
		lists.add("DJ121070353");
		lists.add("DJ121070354");
		lists.add("DJB1210700014");
		lists.add("DJB1210700015");
		System.out.println(ZYFactoryUtil.getFactory(lists,4,"~"));
		
	}

}
