/*
 * Starts the electrical-design tasks of a selected project and sends them, with the project's
 * factory numbers, as one JSON request over HTTP. It first finds a folder under the project's
 * IMAN_reference relations whose name contains 项目计划 and takes the first schedule in it. From that
 * schedule it collects the tasks whose names contain 电气 and aborts if any of them has no user
 * assigned. It then launches the workflows of the tasks that have not started. Next it reads the
 * latest revision of each item in the project's CCP folder, sums their quantities and compresses
 * each revision's factory-number IDs into range text with the static getFactory helpers. The
 * payload, the user and the response are written to a text log, and the bypass flag set before the
 * schedule scan is cleared in finally.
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
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * Runs as a framework operation; the application supplied to the constructor gives the selected
 * component and the session.
 */
public class DYElectricalTasksOperationNew2 extends AbstractAIFOperation {
	private AbstractAIFApplication app;
	public DYElectricalTasksOperationNew2(AbstractAIFApplication app){
		this.app = app;
	}
	@Override
	public void executeOperation() throws Exception {
		MyProgressBarCompent my = null;
		// Any exception, including the task-assignment error raised below, ends in the catch
		// block. There it is printed, the progress bar is closed and its message is shown in a
		// message box.
		try{
			//首先判断选中组件是否为项目对象，只有项目对象操作才被允许
	    	InterfaceAIFComponent target = app.getTargetComponent();
	    	// A null target, or any type other than exactly ZT2_ProjectItem, ends the operation
	    	// with a message and no changes.
	    	if(target==null||!target.getType().equals("ZT2_ProjectItem")){
	    		MessageBox.post("请选择项目对象","",2);
				return;
	    	}
	    	TCComponent project = (TCComponent) target;
	    	TCSession session = (TCSession) app.getSession();//session,用于登录 SOA 服务
	    	TCComponent[] refs = project.getRelatedComponents("IMAN_reference");
	    	//找到项目执行文件夹
	    	TCComponentFolder projStart = null,projCCP=null;
	    	TCComponentSchedule sch = null;//项目时间表
			List<TCComponentScheduleTask> tasks = new ArrayList<TCComponentScheduleTask>();//电气任务
			List<TCComponentScheduleTask> tasks2 = new ArrayList<TCComponentScheduleTask>();//未开始、需要启动的电气任务
	    	// A null reference array counts as empty, and the loop keeps only the first folder
	    	// whose name matches, so later matching folders are ignored.
	    	int len = refs==null?0:refs.length;
	    	for(int i=0;i<len;i++){
	    		String cName = refs[i].getProperty("object_name");
	    		System.out.println(">> 找到子对象："+cName);
	    		if(refs[i] instanceof TCComponentFolder&& cName.contains("项目计划")){
	    			projStart=(TCComponentFolder)refs[i];
					break;
	    		}
	    	}
	    	if(projStart==null){
	    		MessageBox.post("未找到项目执行文件夹,请检查项目数据","",2);
	    		return;
	    	}
	    	//遍历项目计划文件夹，找到其中的时间表
	    	AIFComponentContext[] childs2 = projStart.getChildren();
		    StringBuffer errorBuff = new StringBuffer();
		    // Bypass is switched on before the tasks are inspected and launched. The finally block
		    // switches it off on every path after this, including the early returns below, since
		    // they are inside the try.
		    KUtil.setByPass(true);//设置旁路
	    	for (int i = 0; i < childs2.length; i++) {
	    		TCComponent child = (TCComponent) childs2[i].getComponent();
	    		if(child instanceof TCComponentSchedule){
	    			sch=(TCComponentSchedule)child;
	    			// Only the first schedule child is read; the break after this loop also ends
	    			// the outer loop.
	    			TCComponent[] sch_tasks = sch.getAllTasks(false,true);
	    			for (TCComponent task : sch_tasks) {
	    				String fnd0state = task.getProperty("fnd0state");//任务状态
						TCComponent user = task.getRelatedComponent("ResourceAssignment");//分配的用户
						String DsName = task.getProperty("object_name");//任务名称
						if(DsName.contains("电气")){//根据任务名称判断
							// A missing or non-user assignment does not skip the task. Its name is
							// appended with semicolons, for example "A" then "A;B", and the whole
							// run aborts below before anything is launched.
							if(user==null||!(user instanceof TCComponentUser)){
								if(errorBuff.toString().length()>0){
									errorBuff.append(";").append(DsName);
								}else{
									errorBuff.append(DsName);
								}
							}
							tasks.add((TCComponentScheduleTask) task);
							// Tasks in any other state are still placed in the payload but are not
							// launched.
							if(fnd0state.equals("未开始")){
								tasks2.add((TCComponentScheduleTask) task);
							}
						}
					}
	    			break;
	    		}
	    	}
	    	if(errorBuff.toString().length()>0){
    			throw new Exception("异常:时间表任务["+errorBuff+"]人员指派异常,请检查");
	    	}
	    	if(sch==null){
	    		MessageBox.post("未找到项目所属时间表，请检查项目数据","",2);
	    		return;
	    	}
	    	if(tasks.size()==0){
	    		MessageBox.post("未找到电气设计任务,请检查时间表","",2);
	    		return;
	    	}
	    	if(tasks2.size()>0){
	    		//找到所有人员后开始启动时间表任务
	    		System.out.println("启动时间表任务");
				// The launch runs before the progress bar is created, so a failure here reaches
				// the catch block while my is still null.
				ScheduleManagementService ss = ScheduleManagementService.getService(session);
				ScheduleManagement.LaunchedWorkflowContainer resp = 
						ss.launchScheduledWorkflow(tasks2.toArray(new TCComponentScheduleTask[0]));
				KUtil.throwServiceDataError(resp.serviceData);
	    	}
	    	
	    	//开始读取项目的物料编码和出厂编号，准备下发工作
	    	my = new MyProgressBarCompent("任务下发", "(诚创)电气任务传递中......");
	    	my.setVisible(true);
	    	// When no CCP folder is found, the map stays empty and qtyAll stays 0, so each task is
	    	// sent with an empty Tasks array.
	    	projCCP = KUtil.getCCPFolderFromProject(project);//拿到包含所有物料编码的文件夹
	    	int qtyAll = 0;
	    	String factoryID = "";
	    	//这里获取每个物料版本对应的出厂编号
	    	Map<TCComponentItemRevision, List<String>> ccp_FactoryNos = new LinkedHashMap<TCComponentItemRevision, List<String>>(8);
	    	List<String> factoryNos = new ArrayList<String>();//所有出厂编号的集合
	    	TCComponent[] meops = null;//出厂编号对象
	    	if(projCCP!=null){
	    		AIFComponentContext[] childs3 = projCCP.getChildren();
	    		for (AIFComponentContext child : childs3) {
	    			// Every child is cast to an item; a child of another type throws
	    			// ClassCastException, which ends in the catch block.
	    			TCComponentItem item = (TCComponentItem) child.getComponent();
					TCComponentItemRevision rev = item.getLatestItemRevision();//取到最新版本
					String zt2_Quantity = rev.getProperty("zt2_Quantity");//用量
					String object_name = rev.getProperty("object_name");
					meops = rev.getRelatedComponents("ZT2_FactoryNumber");   //取出出厂编号对象
					List<String> ccps = new ArrayList<String>();
					// The quantity is added for every revision, whether or not it has factory
					// numbers.
					qtyAll+=POIUtil.getIntValue(zt2_Quantity);
					if(meops.length > 0){//说明这个物料号关联了出厂编号
						for (int j = 0; j < meops.length; j++) {
							//取出厂编号对象的ID
							factoryID = meops[j].getProperty("item_id");
							ccps.add(factoryID);
			    			factoryNos.add(factoryID);
			    		}
					}
					// A revision without factory numbers still gets an empty list, and getFactory
					// returns "" for it, so factorys then holds an empty entry.
					ccp_FactoryNos.put(rev, ccps);
				}
	    	}
	    	
	    	List<TCComponentItemRevision> keys = new ArrayList<TCComponentItemRevision>(ccp_FactoryNos.keySet());
	    	List<String> factorys = new ArrayList<String>();
	    	String factory = "";
	    	int len2 = keys.size();
	    	for(int i=0;i<len2;i++){
	    		//连续的出厂编号合并成 XX0002~6 的形式
				factory = getFactory(ccp_FactoryNos.get(keys.get(i)),4,"~");
				factorys.add(factory);
				// Length is counted in bytes in the platform's default charset. Exceeding 16 only
				// shows a notice, and the value is still sent.
				int length = factory.getBytes().length;
				System.out.println("factory===>"+factory);
				if(length>16){
					MessageBox.post("出厂编号信息长度大于16字节:"+factory, "提示", 2);
				}
			}
	    	String SoaCompanyCode = SAPUtil.getGroupID(session);//公司代码
	    	String SohProject = project.getProperty("object_name");//项目名称
	    	String SohProjectCode = project.getProperty("zt2_ProjectNo");//项目代码
	    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	    	Date time = project.getTCProperty("zt2_DeliveryDate").getDateValue();
	    	// A missing delivery date is sent as an empty string.
	    	String SohRecDate = time==null?"":sdf.format(project.getTCProperty("zt2_DeliveryDate").getDateValue());
	    	JSONObject data = new JSONObject();
	    	data.put("SoaCompanyCode",SoaCompanyCode);
	    	data.put("SohProject",SohProject);
	    	data.put("SohProjectCode",SohProjectCode);
	    	data.put("SohRecDate",SohRecDate);
	    	JSONArray json_tasks = new JSONArray();
	    	int index = 1;
	    	String code = "";
	    	// Builds one entry for every electrical task, not only the ones just launched. refresh
	    	// reloads the task so the assignment is read after the launch.
	    	for (TCComponent task : tasks) {
	    		task.refresh();
	    		String SoaCode = task.getProperty("item_id");
	    		String DsName = task.getProperty("object_name");
	    		TCComponent user = task.getRelatedComponent("ResourceAssignment");//分配的用户
				String SoaDeviserCode = user==null?"":user.getProperty("user_id");//SOA人员代码
				// index is reset for each task, so every code ends in -0001; task ID T1 becomes
				// "T1-0001".
				index=1;
				System.out.println("factorys:"+factorys.toString());
		    		JSONObject json_task = new JSONObject();
		    		System.out.println("Quantity:"+qtyAll);
		    		code = SoaCode+"-"+String.format("%04d",index);
		    		json_task.element("SoaCode", code);
		    		json_task.element("DsName", DsName);
		    		json_task.element("SoaDeviserCode", SoaDeviserCode);
		    		json_task.element("SoaPGoodsCode", "产品设计");
		    		// Every task carries the same project-wide quantity and the same FnCode list,
		    		// one entry per revision in folder order.
		    		json_task.element("Quantity", qtyAll);
		    		System.out.println(json_task.toString());
		    		JSONArray json_child_tasks = new JSONArray();
		    		for (int j = 0; j < factorys.size(); j++) {
				    	JSONObject json_child_task = new JSONObject();
				    	json_child_task.element("FnCode", factorys.get(j));
				    	json_child_tasks.add(json_child_task);
					}
		    		json_task.put("Tasks", json_child_tasks);
		    		json_tasks.add(json_task);
			}
	    	
	    	//创建日志文件
	    	StringBuilder sbuild = new StringBuilder();
	    	sbuild.append("低压诚创电气任务下发").append(sdf.format(new Date()));
	    	// The returned path is reused by every writeTXT call below, so the log is created
	    	// before anything is written.
	    	String txtPath = TXTUtil.createTxt(sbuild.toString());
	    	
	    	data.put("Task", json_tasks);
	    	
	    	String currentUser = session.getUser().getProperty("user_name");
	    	sbuild.setLength(0);
    		sbuild.append("----------执行用户:").append(currentUser).append("----------");
    		TXTUtil.writeTXT(txtPath, sbuild.toString());
	    	sbuild.setLength(0);
    		sbuild.append("传递内容:"+data.toString());
    		TXTUtil.writeTXT(txtPath, sbuild.toString());
	    	
	    	System.out.println("json:"+data.toString());
			String url = "http://203.0.113.10:9002/Post/PLM_Soa2";
			TXTUtil.writeTXT(txtPath, "传递网址:"+url);
			// The response is only logged and printed. Its content is not checked, so the bar is
			// hidden whatever it says.
			String req = HttpUtil.sendJsonHttpPost(url, data.toString());
			sbuild.setLength(0);
    		sbuild.append("返回结果:"+req);
    		TXTUtil.writeTXT(txtPath, sbuild.toString());
			System.out.println("req:"+req);
			my.setVisible(false);
		} catch (Exception e) {
			e.printStackTrace();
			KUtil.closeMyProgressBar(my);
			MessageBox.post(e.getMessage()==null?e.toString():e.getMessage(),"",MessageBox.ERROR);
		} finally {
			KUtil.setByPass(false);
		}
	}
	/**
	 * Returns the text before the first digit: "DJ121070345" gives "DJ". It gives "" when the
	 * string starts with a digit or has no digit at all.
	 */
	public static String getFPX(String factory){
		if(factory==null||factory.length()==0){
			return "";
		}
		int len = factory.length();
		for(int i=0;i<len;i++){
			if(factory.charAt(i)<='9' && factory.charAt(i)>='0'){
				return factory.substring(0, i);
			}
		}
		
		return "";
	}
	/**
	 * Groups IDs under the key formed by length plus prefix, for example "11DJ" for "DJ121070345"
	 * and "13DJB" for "DJB1210700014", so mixed formats are compressed apart. LinkedHashMap keeps
	 * groups in order of first appearance.
	 */
	public static Map<String,List<String>> readFactory(List<String> factorys){
		Map<String,List<String>> fpx_factorys = new LinkedHashMap<String,List<String>>();
		String fpx = "";
		int len=0;
		for (String s :factorys) {
			fpx = getFPX(s);
			len = s.length();
			System.out.println("fpx:"+fpx+"|s:"+s);
			if(fpx_factorys.containsKey(len+fpx)){
				fpx_factorys.get(len+fpx).add(s);
			}else{
				List<String> lists = new ArrayList<String>();
				lists.add(s);
				fpx_factorys.put(len+fpx, lists);
			}
		}
		return fpx_factorys;
	}
	/**
	 * Compresses each group separately and joins the results with commas. An empty input list
	 * returns "" before any grouping.
	 */
	public static String getFactory(List<String> factorys,
			int flowLength, String connect){
		String factory="";
		Map<String,List<String>> fpx_factorys = readFactory(factorys);
		if(fpx_factorys.size()==0){
			return factory;
		}
		Set<Map.Entry<String,List<String>>> fpx_values = fpx_factorys.entrySet();
		System.out.println("整理过后的出厂编号:"+fpx_factorys.toString());
		String fpx="";
		List<String> fs =null;
		String fac="";
		for (Map.Entry<String, List<String>> en : fpx_values) {
			fpx = en.getKey(); 
			fs = en.getValue();
			fac = getFactory(fpx, fs,flowLength, connect);
			if(factory==""){
				factory+=fac;
			}else{
				factory+=","+fac;
			}
		}
		return factory;
	}
	//factorys:同一分组下的出厂编号
	//flowLength:流水码长度
	//connnect：连接符
	public static String getFactory(String fpx, List<String> factorys,
			int flowLength, String connnect) {
		if(factorys==null||factorys.size()==0){
			return "";
		}
		int index = -1;
		// The fpx argument is replaced by the prefix of the first ID, and index is where that
		// prefix occurs in it. The serial is parsed from index plus the prefix length, so
		// everything after the prefix must be digits, or parseLong throws NumberFormatException.
		fpx = getFPX(factorys.get(0));
		index = factorys.get(0).indexOf(fpx);
		// Sorts the caller's list in place. Within one group all IDs have the same length and
		// prefix, so text order matches numeric order.
		Collections.sort(factorys);//先进行排序
		StringBuilder buff = new StringBuilder();
		if(factorys.size()>0){
            String str = factorys.get(0);
            buff.append(str);
            // The serial is parsed as a long from the position index + fpx.length(). A non-numeric
            // tail throws NumberFormatException.
            long min = Long.parseLong(str.substring(index+fpx.length()));
            for (int i = 1; i < factorys.size(); i++) {
                String item_id = factorys.get(i);
                long num = Long.parseLong(item_id.substring(index+fpx.length()));
                // A gap greater than one starts a new run after ";", and a step of exactly one
                // appends the connector. A duplicate or lower number appends nothing and is
                // dropped. For example, 345, 346, 347, 350 becomes
                // "DJ121070345~DJ121070346~DJ121070347;DJ121070350".
                if(num>min+1){
                    buff.append(";");
                    buff.append(item_id);
                }else if(num==min+1){
                    buff.append(connnect);
                    buff.append(item_id);
                }
                min=num;
            }
        }
		String[] facs = buff.toString().split(";");
		buff=null;
		StringBuilder mess = new StringBuilder();
		System.out.println("facs:"+Arrays.toString(facs));
		for (int i = 0; i < facs.length; i++) {
			// A run is shortened to its first ID, the connector and the last flowLength characters
			// of its final ID, passed through POIUtil.getIntValue. With flowLength 4,
			// "DJ121070354" yields "0354". split treats the connector as a regex; "~" is literal
			// there.
			if(facs[i].indexOf(connnect)!=-1){//说明还是区间的表达式~
				String[] fcs = facs[i].split(connnect);
				mess.append(fcs[0]);//区间的起始编号
				mess.append(connnect);
				String end = fcs[fcs.length-1];//区间的最后一个编号
				mess.append(POIUtil.getIntValue(end.substring(end.length()-flowLength)));//这里截取最后结束流水码
			}else{
				mess.append(facs[i]);
			}
			// Runs inside one group are rejoined with ";", while the caller joins groups with ",".
			if(i!=facs.length-1){
				mess.append(";");
			}
		}
		System.out.println("整理过后的出厂编号:"+mess.toString());
		return mess.toString();
	}
	/**
	 * Sample run: passes two prefix groups to ZYFactoryUtil.getFactory, not this class's method,
	 * with flowLength 4 and "~" as the connector.
	 */
	public static void main(String[] args){
		List<String> lists = new ArrayList<>();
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
		System.out.println(ZYFactoryUtil.getFactory(lists, 4, "~"));
	}
}
