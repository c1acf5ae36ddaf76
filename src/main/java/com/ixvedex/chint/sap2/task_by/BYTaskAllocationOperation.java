/*
 * Hands out a project's assembly drawings to the users assigned to its schedule tasks.
 * executeOperation calls checkProject, checkFolder and getTargets in that order, and each later
 * step reads the fields the earlier ones set: project_target, folder_im, folder_plan, folders,
 * designs, sch_tasks and dists. allocation then expands each design's BOM into items. It looks up
 * each item in the preference lines, moves ownership of the item, its revisions, datasets and BOM
 * views to the task's assigned user, and adds the item to the matching folder. Each outcome is
 * added to mess, which is shown when the run ends.
 */
package com.ixvedex.chint.sap2.task_by;

import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.ProgressBar;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCAccessControlService;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentBOMWindowType;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * @description 任务分配：先改所有权，再添加到对应文件夹。
 * 首选项格式：项目|时间任务名|文件夹
 *
 */
public class BYTaskAllocationOperation extends AbstractAIFOperation {

	/**
	 * 项目关系定位：项目->项目执行
	 */
	private static String EXEC_FOLDER_NAME = "项目执行";
	/**
	 * 项目执行下的组件布置图文件夹
	 */
	private static String LAYOUT_FOLDER_NAME = "组件布置图";
	
	private static String PLAN_FOLDER_NAME="项目计划";
	public static final String REL_TARGET_FOLDER = "IMAN_reference";
	
	private static final String ZT2_DESIGN3D = "ZT2_Design3D";// 零件组件类型
	private static final String Schedule="Schedule";
	private static final String ScheduleTask="ScheduleTask";
	private static final String M005_task_distribute = "M005_task_distribute";
	/**
	 * Prefix that an item_id must start with for getTargets to collect the item as a design.
	 */
	private static String zyt_id = "1ZDB300000P";

	private AbstractAIFApplication app;
	private TCSession session;
	private TCAccessControlService accessService;
	/**
	 * Set only when checkProject returns true; checkFolder reads it without a null check.
	 */
	private TCComponent project_target = null;
	private TCComponentFolder folder_im = null;
	private TCComponentFolder folder_plan = null;
	private TCComponentSchedule sch=null;
	/**
	 * Every direct subfolder of folder_im, whatever its name; getFolder searches this list by name
	 * prefix.
	 */
	private List<TCComponentFolder> folders = new ArrayList<TCComponentFolder>();
	/**
	 * ZT2_Design3D items taken from the layout subfolder, without duplicates.
	 */
	private List<TCComponent> designs = new ArrayList<TCComponent>();
	
	/**
	 * Stays null when the plan folder holds no schedule; executeOperation stops on null, but an
	 * empty task array passes that check.
	 */
	private TCComponent[] sch_tasks=null;
	/**
	 * Preference values; allocation uses only entries that split on '|' into exactly three parts:
	 * project, task name, folder.
	 */
	private String[] dists=null;
	/**
	 * Collects one line per drawing, each starting with a newline; it is shown in the final
	 * message whether or not the run fails.
	 */
	private StringBuilder mess=new StringBuilder();

	private List<TCComponent> changeDesigns = new ArrayList<TCComponent>();
	/**
	 * Items found in the current design's BOM; rebuilt for each design.
	 */
	private List<TCComponentItem> items=new ArrayList<TCComponentItem>();

	public BYTaskAllocationOperation(AbstractAIFApplication app,
			String actionInfo) {
		this.app = app;
		this.session = (TCSession) app.getSession();
		accessService = session.getTCAccessControlService();
	}

	/**
	 * 只处理图号以zyt_id开头的总装图
	 */
	public void executeOperation() throws Exception {
		try {
			// Bypass is switched on before any lookup or change; the finally block switches it off
			// again, including after the early returns.
			KUtil.setByPass(true);
			if (!checkProject()) {
				MessageBox.post("请选择项目文件夹对象", "", 2);
				return;
			}
			
			if (!this.checkFolder()) {
				MessageBox.post("请选择项目数据", "", 2);
				return;
			}
			
			// The return value is ignored; the checks below read the fields getTargets filled
			// instead.
			this.getTargets();
			if(designs.size()==0){
				MessageBox.post("未找到总装图，请检查项目", "", 2);
				return;
			}
			if(sch_tasks==null){
				MessageBox.post("请为当前项目分配时间表任务", "", 2);
				return;
			}
			if(dists==null){
				MessageBox.post("缺少首选项[M005_task_distribute]", "", 2);
				return;
			}
			
			this.allocation();
			
			MessageBox.post(
					new StringBuilder("图纸分配结束。").append(mess.toString()).toString(),
					"提示", 2);
		} catch (Exception e) {
			e.printStackTrace();
			MessageBox.post(
					new StringBuilder("图纸分配异常:").append(mess.toString()).toString(),
					"提示", 2);
		} finally {
			KUtil.setByPass(false);
		}
	}
	

	/**
	 * 检查项目 目标对象必须为项目对象
	 */
	public boolean checkProject() throws TCException {
		// Accepts only a TCComponent whose type is exactly ZT2_ProjectItem; a null or other target
		// returns false and leaves project_target unset.
		InterfaceAIFComponent target = app.getTargetComponent();
		if (target != null && target instanceof TCComponent) {
			String type = target.getType();
			if (type.equals("ZT2_ProjectItem")) {
				project_target = (TCComponent) target;
				return true;
			}
		} else {
			return false;
		}
		return false;
	}

	/**
	 * 检查是否具有项目计划跟项目执行文件夹
	 * 
	 * @return
	 * @throws Exception
	 */
	public boolean checkFolder() throws Exception {
		System.out.println(new StringBuilder("检查对象：").append(project_target));
		// Candidate folders are the project's IMAN_reference relations, not its folder contents.
		TCComponent[] folders = project_target.getRelatedComponents(REL_TARGET_FOLDER);
		if (folders == null || folders.length == 0) {
			return false;
		} else {
			String fName = "";
			for (int i = 0; i < folders.length; i++) {
				fName = folders[i].getProperty("object_name");
				System.out.println(new StringBuilder(">> 找到子对象：")
						.append(fName));
				// Both tests use contains and run on their own, so one folder whose name holds
				// both words fills both fields; when several folders match, the last one wins.
				if (fName.contains(EXEC_FOLDER_NAME)
						&& folders[i] instanceof TCComponentFolder) {
					folder_im = (TCComponentFolder) folders[i];

				} 
				if (fName.contains(PLAN_FOLDER_NAME)
						&& folders[i] instanceof TCComponentFolder) {
					folder_plan = (TCComponentFolder) folders[i];
				}
			}
			if(folder_plan==null || folder_im==null)
				return false;
		}
		return true;
	}

	/**
	 * 获取所有出图目标对象
	 * @throws Exception
	 */
	public boolean getTargets() throws Exception {

		// Only first-level children of the execution folder are read; designs come from one level
		// inside any subfolder whose name contains LAYOUT_FOLDER_NAME.
		AIFComponentContext[] childs = folder_im.getChildren();

		for (int i = 0; i < childs.length; i++) {
			if (childs[i].getComponent() instanceof TCComponentFolder) {
				// Added before the name test, so every subfolder becomes a possible target for
				// getFolder.
				folders.add((TCComponentFolder) childs[i].getComponent());
				String fName=(String) childs[i].getComponent().getProperty("object_name");
				if (fName.indexOf(LAYOUT_FOLDER_NAME)!=-1) {
					AIFComponentContext[] f_childs = childs[i].getComponent()
							.getChildren();
					for (int j = 0; j < f_childs.length; j++) {
						TCComponent child = (TCComponent) f_childs[j]
								.getComponent();
						String type = child.getType();
						if (ZT2_DESIGN3D.equals(type)
								&& child instanceof TCComponentItem) {
							String item_id = (String) child
									.getProperty("item_id");
							if (item_id.startsWith(zyt_id)
									&& !designs.contains(child)) {
								designs.add(child);
							}
						}
					}
				}
			}
		}
		AIFComponentContext[] childs2 = folder_plan.getChildren();
		for (int i = 0; i < childs2.length; i++) {
			TCComponent child = (TCComponent) childs2[i].getComponent();
			child.getType();
			// Only the first schedule in the plan folder is used; its tasks are read once here.
			if ((Object) child instanceof TCComponentSchedule) {
				sch=(TCComponentSchedule)child;
				sch_tasks=sch.getAllTasks();
				System.out.println("时间表任务:"+Arrays.toString(sch_tasks));
				break;
			}
		}
		// May be null when the preference is missing, which executeOperation reports.
		dists=session.getPreferenceService().getStringValues(M005_task_distribute);
		return true;
	}

	
	public static void main(String[] args) {
		Integer ins=new Integer(null);
		System.out.println(new StringBuilder("-->").append(ins));
	}
	
	/**
	 * 所有者、文件夹按照首选项为标准，以包含为准。
	 * 设计——>所属文件夹中不存在才添加
	 * 设计——>所有者不是指派用户才转移
	 * @throws TCException
	 */
	private void allocation() throws TCException {
		System.out.println(new StringBuilder("size:").append(designs.size()));
		ProgressBar pb = new ProgressBar(new Dimension(250, 50));
		pb.startProgress();
		pb.showDialog();
		for (int i = 0; i < designs.size(); i++) {

			try{
				TCComponentItem design=(TCComponentItem)designs.get(i);
				// Cleared for each design, so an item shared by two designs' BOMs is processed
				// once for each design.
				items.clear();
				changeUser(design);
				for (int z = 0; z < items.size(); z++) {
					TCComponentItem item=items.get(z);
					pb.setText(new StringBuilder("图纸[").append(item).append("]分配中......").toString());
					String item_id = (String) item.getProperty("item_id");
					// Drops the last "-" part of the id: "A-01-02" becomes "A-01", and an id with
					// no "-" stays whole. The trimmed id only needs to appear somewhere in a
					// preference line, in any of its parts.
					int index=item_id.lastIndexOf("-");
					if(index!=-1){
						item_id=item_id.substring(0, index);
					}
					// The first matching line with exactly three parts wins because of the break;
					// matching lines with another part count are passed over.
					for(int j=0;j<dists.length;j++){
						if(dists[j].indexOf(item_id)!=-1){
							String dist=dists[j];
							String[] parts=dist.split("\\|");
							if(parts.length==3){
								String task_Name=parts[1];
								String f_folder=parts[2];
								TCComponentFolder folder=getFolder(f_folder);
								TCComponentUser user=getTaskUser(task_Name);
								System.out.println(new StringBuilder("task_Name=[").append(task_Name).append("];user=[")
										.append(user).append("];folder=[").append(folder).append("]"));
								// With no assigned user, ownership is left alone, but the item is
								// still added to the folder.
								if(user!=null){
									getComps(item,user);
									mess.append(new StringBuilder("\n图纸[").append(item).append("]所有权转移至").
											append(user));
								}else{
									mess.append(new StringBuilder("\n图纸[").append(item).append("]无需转移所有权(节点[").
											append(task_Name).append("])未指派用户"));
								}
								System.out.println("添加文件夹");
								addDesign(folder,item);
								break;
							}
						}
					}
				}	
			}catch(Exception e){
				// A failure on one design is logged and the loop moves on to the next design.
				pb.disposeDialog();
				System.out.println(new StringBuilder("item:").append(designs.get(i)).append("分配失败"));
				e.printStackTrace();
			}
		}
		
		pb.disposeDialog();
	}

	/**
	 * 转移图纸、所有版本及其数据集的所有权
	 * @param item
	 * @param user
	 * @throws TCException
	 */
	private void getComps(TCComponentItem item, TCComponentUser user)
			throws TCException {
		// Order per revision is datasets (IMAN_specification), then the revision, and finally the
		// item; changeOwner also handles the BOM views of revisions and the item.
		TCComponent[] revs = item.getRelatedComponents("revision_list");
		for (int j = 0; j < revs.length; j++) {
			TCComponent[] comps2=revs[j].getRelatedComponents("IMAN_specification");
			for(int m=0;m<comps2.length;m++){
				changeOwner(comps2[m], user);
			}
			changeOwner(revs[j], user);
		}
		changeOwner(item, user);
	}
	
	/**
	 * 添加图纸到文件夹，文件夹不存在则提醒。
	 * @param folder
	 * @param item
	 * @throws TCException
	 */
	private void addDesign(TCComponentFolder folder,TCComponentItem item) throws TCException {
		
		// A missing folder only adds a message; nothing is thrown.
		if(folder==null){
			mess.append(new StringBuilder("\n图纸[").append(item).append("]找不到可添加的文件夹[").append(folder).append("]"));
			return;
		}
		
		// Skips the add when the folder's children already include an equal component, so a rerun
		// does not add the same item twice.
		AIFComponentContext[] comp = folder.getChildren();
		for(int i=0;i<comp.length;i++){
			if(comp[i].getComponent().equals(item)){
				mess.append(new StringBuilder("\n图纸[").append(item).
						append("]在文件夹[").append(folder).append("]中存在，无需重复添加"));
				return;
			}
		}
		folder.add("contents", item);
		mess.append(new StringBuilder("\n图纸[").append(item).
				append("]添加到到文件夹[").append(folder).append("]成功"));
		
	}

	/**
	 * 获取BOM结构中的所有相关对象
	 * @param item
	 * @throws TCException
	 */
	private void changeUser(TCComponentItem item) throws TCException {
		// Only collects items into the items field; no owner changes here. Each revision gets its
		// own BOM window, which is closed after the walk.
		TCComponent[] revs=item.getRelatedComponents("revision_list");
		for(int i=0;i<revs.length;i++){
			TCComponentItemRevision rev=(TCComponentItemRevision)revs[i];
			TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType) session
					.getTypeComponent("BOMWindow");
			TCComponentBOMWindow win = bomWinType.create(null);
			win.setWindowTopLine(item, rev, null,null);
			TCComponentBOMLine componentbomline = win.getTopBOMLine();
			recurBomline(componentbomline);
			win.refresh();
			win.close();
		}	
	}
	/**
	 * Walks depth-first; the contains check keeps items unique, but the children of a repeated
	 * line are still walked again.
	 */
	private void recurBomline(TCComponentBOMLine line) throws TCException{
		TCComponentItemRevision rev=line.getItemRevision();
		if(!items.contains(rev.getItem())){
			items.add((TCComponentItem)rev.getItem());
		}
		AIFComponentContext[] childs = line.getChildren();
		for (int i = 0; i < childs.length; i++) {
			TCComponentBOMLine childLine = (TCComponentBOMLine) childs[i]
					.getComponent();
			this.recurBomline(childLine);
		}
	}
	
	/**
	 * 获取任务指定人
	 * @param task_Name
	 * @return
	 * @throws TCException
	 */
	private TCComponentUser getTaskUser(String task_Name) throws TCException{
		// Uses the first task whose name contains task_Name and stops there even when its
		// assignment is not a user, so it returns null without checking later tasks.
		TCComponentUser user=null;
		for(int i=0;i<sch_tasks.length;i++){
			String object_name=(String)sch_tasks[i].getProperty("object_name");
			if(object_name.indexOf(task_Name)!=-1){		
				TCComponent comp=sch_tasks[i].getRelatedComponent("ResourceAssignment");
				if(comp!=null && comp instanceof TCComponentUser){
					user=(TCComponentUser)comp;
				}
				System.out.println(new StringBuilder("[").append(task_Name).append("]时间表任务资源指派用户[").append(user).append("]"));
				break;
			}
		}
		
		return user;
	}
	
	/**
	 * 相对象匹配获取映射文件夹
	 * @param folder_Name
	 * @return
	 * @throws TCException
	 */
	private TCComponentFolder getFolder(String folder_Name) throws TCException{
		// Returns the first folder, in folder_im child order, whose name starts with folder_Name,
		// or null when none does.
		TCComponentFolder folder=null;
		for(int i=0;i<folders.size();i++){
			String object_name=(String)folders.get(i).getProperty("object_name");
			if(object_name.startsWith(folder_Name)){
				folder=folders.get(i);
				break;
			}
		}
		return folder;
	}
	
	private void changeOwner(TCComponent comp, TCComponentUser user)
			throws TCException {
		// The new group is always the user's default_group. The BOM view (bom_view_tags for items,
		// structure_revisions for revisions) changes first, then the component. Each change is
		// skipped when the user already owns it; a null owner forces the change.
		TCComponentUser o_user = (TCComponentUser) comp
				.getRelatedComponent("owning_user");
		TCComponentGroup group = (TCComponentGroup) user
				.getRelatedComponent("default_group");
		TCComponent bom = null;
		if (comp instanceof TCComponentItem) {
			bom = comp.getRelatedComponent("bom_view_tags");
			System.out.println(new StringBuilder("BOM:").append(bom));
		} else if (comp instanceof TCComponentItemRevision) {
			bom = comp.getRelatedComponent("structure_revisions");
		}
		if (bom != null) {
			TCComponentUser o_user2 = (TCComponentUser) bom
					.getRelatedComponent("owning_user");
			if (o_user2 == null || !o_user2.equals(user)) {
				bom.lock();
				try {
					bom.changeOwner(user, group);
					bom.save();
				} finally {
					bom.unlock();
				}
			}
		}
		if (o_user == null || !o_user.equals(user)) {
			// Each change is locked, saved and unlocked; the unlock also runs when the change or
			// save throws.
			comp.lock();
			try {
				comp.changeOwner(user, group);
				comp.save();
			} finally {
				comp.unlock();
			}
		}

	}

	/**
	 * Grants WRITE to the user on comp and saves the access tree; a TCException is printed, not
	 * rethrown.
	 */
	private void privilege(TCComponent comp, TCComponentUser user, String[] strs) {
		try {
			System.out.println(new StringBuilder("开始给对象").append(comp)
					.append("增加读写权限"));
			this.accessService.grantPrivilege(comp, user,
					new String[] { "WRITE" });
			this.accessService.saveAMTree();
		} catch (TCException e) {
			e.printStackTrace();
		}

	}
}
