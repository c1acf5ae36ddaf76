/*
 * Assigns a selected project's drawing items to project subfolders and to the users responsible
 * for the matching schedule tasks. Preference entries of the form "key|task|folder" link a
 * drawing-id prefix to a task name and a folder name. The controller supplies the project
 * schedule's tasks and the starting drawings, which are expanded with their related designs. Each
 * drawing whose prefix matches a key is filed into its folder, and its ownership moves to the
 * task's user. Bypass is switched on for this work and switched off in finally on every exit,
 * early returns included.
 */
package com.ixvedex.chint.sap2.task_by;

import com.ixvedex.chint.sap2.util.ChintPreferenceUtil;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.ProgressBar;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Runs as an AIF operation against the application's current target component.
 */
public class TaskAllocationOperation extends AbstractAIFOperation {
	private AbstractAIFApplication app;
	private String actionInfo;
	
	public TaskAllocationOperation(AbstractAIFApplication app,String actionInfo){
		this.app=app;
		this.actionInfo=actionInfo;
	}

	@Override
	public void executeOperation() throws Exception {
		// Collects one line per handled drawing; it is shown in both the success and the exception
		// message, so a failure still reports how far the run got.
		StringBuilder mess = new StringBuilder();
		ProgressBar pb=null;
		try{
			InterfaceAIFComponent comp = app.getTargetComponent();
			// Only components of type ZT2_ProjectItem are handled; any other selection, or none,
			// gets the prompt in the else branch.
			if(comp!=null&&comp.getType().equals("ZT2_ProjectItem")){
				TCComponent project = (TCComponent)comp;


				TCComponentSchedule sch = TaskAllocationController.getProjectSchedule(project);
				if(sch==null){
					MessageBox.post("未能找到时间表,请检查项目", "", MessageBox.INFORMATION);
					return;
				}
				TCComponent[] tasks = sch.getAllTasks(false,true);
				List<TCComponentItem> designs = TaskAllocationController.getM007Design(project);
				if(designs.size()==0){
					MessageBox.post("未找到需要分配的图纸,请检查项目", "", MessageBox.INFORMATION);
					return;
				}

				TCSession session = (TCSession)app.getSession();

				String[] dists = ChintPreferenceUtil.getPreferences("M007_task_distribute", session);
				if(dists==null||dists.length==0){
					MessageBox.post("缺少首选项[M007_task_distribute]", "", MessageBox.INFORMATION);
					return;
				}
				Map<String,String> map_item_name = new HashMap<String,String>();
				List<String> task_Names = new ArrayList<String>();

				Map<String,String> map_item_folder = new HashMap<String,String>();

				int len = dists.length;
				for(int i=0;i<len;i++){

					// The pipe is escaped because split takes a regex; entries that do not split
					// into exactly three parts are ignored. For "ABC|Design|Drawings", key ABC
					// maps to task Design and to folder Drawings.
					String[] values = dists[i].split("\\|");
					if(values.length==3){

						task_Names.add(values[1]);
						// With a duplicate key the later entry wins in both maps, while task_Names
						// still keeps every task name.
						map_item_name.put(values[0], values[1]);
						map_item_folder.put(values[0], values[2]);
					}

				}
				System.out.println("map_item_name:"+map_item_name);
				KUtil.setByPass(true);
				Map<String,TCComponentUser> map_type_users = TaskAllocationController.getTaskUser(task_Names,tasks);
				TCComponent folder_im = KUtil.getXMZXFolderFromProject(project);
				System.out.println("map_type_users:"+map_type_users);
				List<TCComponentFolder> folders = new ArrayList<TCComponentFolder>();
				// If the project has no such folder, the list stays empty and getFolder is given
				// nothing to match against.
				if(folder_im!=null){
					AIFComponentContext[] childs = folder_im.getChildren();
					for(int i=0;i<childs.length;i++){
						if(childs[i].getComponent() instanceof TCComponentFolder){
							folders.add((TCComponentFolder)childs[i].getComponent());
						}
					}
				}
				pb = new ProgressBar(new Dimension(250,50));
				pb.startProgress();
				pb.showDialog();

				// A set keeps a drawing from being processed twice when it is reached from more
				// than one starting design.
				Set<TCComponentItem> items = new HashSet<TCComponentItem>();
				pb.setText("正在读取图纸信息......");
				len = designs.size();
				for(int i=0;i<len;i++){
					TCComponentItem item = designs.get(i);
					items.add(item);
					TaskAllocationController.getAllDesigns(item, session, items);
				}

				List<TCComponentItem> lists = new ArrayList<TCComponentItem>(items);
				len = lists.size();
				for(int i=0;i<len;i++){
					TCComponentItem item = lists.get(i);
					String item_id = item.getProperty("item_id");
					// Drops everything from the last hyphen on, so "A-B-001" becomes "A-B"; an id
					// without a hyphen is used whole.
					int index = item_id.lastIndexOf("-");
					item_id = index!=-1? item_id.substring(0,index):item_id;

					if(map_item_name.containsKey(item_id)){
						pb.setText("图纸["+item+"]分配中......");
						String type = map_item_name.get(item_id);
						TCComponentUser user = map_type_users.get(type);
						String folder_Name = map_item_folder.get(item_id);

						TCComponentFolder folder = TaskAllocationController.getFolder(folder_Name,folders);

						// Filing into the folder happens whether or not a user is found for the
						// task.
						TaskAllocationController.addDesigntoFolder(item, folder,mess);


						if(user!=null){
							TaskAllocationController.changeOwners(item, user);
							mess.append("\n图纸["+item+"]所有权转移至"+user);
						}else{
							mess.append("\n图纸["+item+"]无需转移所有权(节点["+type+"])未指派用户");
						}
					}
				}
				pb.disposeDialog();
				MessageBox.post("图纸分配结束。"+mess.toString(), "提示", MessageBox.INFORMATION);

			}else{
				MessageBox.post("请选择项目文件夹对象", "", MessageBox.INFORMATION);
			}
		}catch(Exception e){
			// pb is still null if the failure happened before the progress dialog was created.
			if(pb!=null){
				pb.disposeDialog();
			}
			e.printStackTrace();
			MessageBox.post("图纸分配异常:"+mess.toString(), "提示", MessageBox.INFORMATION);
		}finally{
			KUtil.setByPass(false);
		}

	}

}
