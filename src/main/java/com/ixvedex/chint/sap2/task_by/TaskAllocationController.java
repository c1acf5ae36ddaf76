/*
 * Static helpers for drawing allocation, with no state of their own: callers pass in the
 * collections and the message builder that the methods fill. They map task names to the users
 * assigned to schedule tasks, and find a project's schedule and the items in a project folder
 * through KUtil. They also gather every item in a design's BOM across all revisions, add an item
 * to a folder once, and move ownership of an item with its revisions, datasets and BOM views to a
 * user and that user's default group.
 */
package com.ixvedex.chint.sap2.task_by;

import com.ixvedex.chint.sap2.util.KUtil;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TaskAllocationController {
	
	/**
	 * gets task-user matches
	 *
	 * @param task_Names
	 * @param tasks
	 * @return
	 * @throws Exception
	 */
	public static Map<String, TCComponentUser> getTaskUser(List<String> task_Names,TCComponent[] tasks)
			throws Exception {
		// A task name keeps the first task that has a user assignment: a matching task without one
		// adds nothing, so a later task with the same match can still fill the entry.
		Map<String, TCComponentUser> map_task_user = new HashMap<String, TCComponentUser>();
		TCComponentUser user = null;
		for (int i = 0; i < tasks.length; i++) {
			user = null;
			String object_name = tasks[i].getProperty("object_name");
			// The value KUtil.inArray2 returns becomes the map key; when KUtil.isEmpty says it is
			// empty, the task is skipped.
			String matched=KUtil.inArray2(object_name, task_Names);
			if(KUtil.isEmpty(matched) || map_task_user.containsKey(matched)){
				continue;
			}
			TCComponent comp = tasks[i]
					.getRelatedComponent("ResourceAssignment");
			if ((comp != null) && (comp instanceof TCComponentUser)) {
				user = (TCComponentUser) comp;
				map_task_user.put(matched, user);
			}
		}
		return map_task_user;
	}
	
	public static TCComponentSchedule getProjectSchedule(TCComponent project) throws Exception{
		
		TCComponentSchedule sch=null;
		
		// Returns the first schedule among the folder's direct children, or null when the folder
		// or a schedule is missing.
		TCComponent folder_im=KUtil.getPlanFolderFromProject(project);
		if(folder_im!=null){
			AIFComponentContext[] children=folder_im.getChildren();
			int len=children.length;
			for (int i =0; i <len; i++) {
				if ((children[i].getComponent() instanceof TCComponentSchedule)) {
						return (TCComponentSchedule)children[i].getComponent();
				}
			}
			return sch;
		}
		
		return sch;
	}
	
	
	public static List<TCComponentItem> getM007Design(TCComponent project) throws Exception{
		List<TCComponentItem> items=new ArrayList<TCComponentItem>();
		// Only direct children that are items are returned; nested folders are not searched, and a
		// missing folder gives an empty list.
		TCComponent folder_jgsj=KUtil.getCCPFolderFromProject(project);
		if(folder_jgsj!=null){
			AIFComponentContext[] children=folder_jgsj.getChildren();
			int len=children.length;
			for (int i =0; i <len; i++) {
				if ((children[i].getComponent() instanceof TCComponentItem)) {
					items.add((TCComponentItem)children[i].getComponent());
				}
			}
			return items;
		}
		return items;
	}

	/**
	 * Returns the first folder in list order whose name starts with folder_Name, or null when none
	 * does.
	 */
	public static TCComponentFolder getFolder(String folder_Name,List<TCComponentFolder> folders) throws TCException {
		TCComponentFolder folder = null;
		for (int i = 0; i < folders.size(); i++) {
			String object_name = (String) folders.get(i).getProperty(
					"object_name");
			if (object_name.startsWith(folder_Name)) {
				folder = (TCComponentFolder) folders.get(i);
				break;
			}
		}
		return folder;
	}
	
	
	/**
	 * 添加图纸到文件夹，文件夹不存在则提醒。
	 * 
	 * @param folder
	 * @param item
	 * @throws TCException
	 */
	public static void addDesigntoFolder(TCComponent item, TCComponentFolder folder,StringBuilder mess)
			throws Exception {

		// A null folder only adds a message to mess.
		if (folder == null) {
			mess.append(new StringBuilder("\n图纸[").append(item)
					.append("]找不到可添加的文件夹[").append(folder).append("]"));
			return;
		}
 
		// An item already in the folder returns without adding a message.
		AIFComponentContext[] comp = folder.getChildren();
		for (int i = 0; i < comp.length; i++) {
			if (comp[i].getComponent().equals(item)) {
				return;
			}
		}
		folder.add("contents", item);
		mess.append(new StringBuilder("\n图纸[").append(item).append("]添加到到文件夹[")
				.append(folder).append("]成功"));

	}
	
	/**
	 * 获取BOM中所有版本及递归子项对应的对象
	 * @param item
	 * @throws TCException
	 */
	public static void getAllDesigns(TCComponentItem item,TCSession session,Set<TCComponentItem> items) throws TCException {
		// One BOM window per revision, closed after the walk; the Set keeps each item once across
		// all revisions.
		TCComponent[] revs = item.getRelatedComponents("revision_list");
		for (int i = 0; i < revs.length; i++) {
			TCComponentItemRevision rev = (TCComponentItemRevision) revs[i];
			TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType) session
					.getTypeComponent("BOMWindow");
			TCComponentBOMWindow win = bomWinType.create(null);
			win.setWindowTopLine(item, rev, null, null);
			TCComponentBOMLine componentbomline = win.getTopBOMLine();
			recurBomline(componentbomline,items);
			win.refresh();
			win.close();
		}
	}
	
	
	/**
	 * Depth-first walk that adds each line's item; children of repeated lines are walked again.
	 */
	private static void recurBomline(TCComponentBOMLine line,Set<TCComponentItem> items) throws TCException {

		TCComponentItemRevision rev = line.getItemRevision();
		items.add((TCComponentItem) rev.getItem());

		AIFComponentContext[] childs = line.getChildren();
		for (int i = 0; i < childs.length; i++) {
			TCComponentBOMLine childLine = (TCComponentBOMLine) childs[i]
					.getComponent();
			recurBomline(childLine,items);
		}
	}
	
	
	/**
	 * 转移图纸、所有版本及其数据集的所有权
	 * @param item
	 * @param user
	 * @throws TCException
	 */
	public static void getComps(TCComponentItem item, TCComponentUser user)
			throws TCException {
		// Datasets of each revision change first, then the revision, then the item; the skip rules
		// and BOM view handling come from changeOwner.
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
	 * 批量切换
	 * 切换Item及所有版本、数据集、BOM视图的所有者
	 * @param item
	 * @param user
	 * @throws Exception
	 */
	public static void changeOwners(TCComponentItem item, TCComponentUser user)
			throws Exception {
		
		// Unlike changeOwner, this changes every object without checking its current owner. If a
		// step throws, the objects already changed stay saved.
		TCComponent[] revs = item.getRelatedComponents("revision_list");
		TCComponentGroup group = (TCComponentGroup) user
				.getRelatedComponent("default_group");
		
		TCComponent bom = null;
		int len=revs.length;
		for (int i =0;i< len; i++) {	
			TCComponentItemRevision rev =(TCComponentItemRevision)revs[i] ;
			// Read before the datasets change, then changed after them and before the revision
			// itself.
			bom=rev.getRelatedComponent("structure_revisions");
			
			TCComponent[] datasets=rev.getRelatedComponents("IMAN_specification");
			for(int m=0,len2=datasets.length;m<len2 ;m++){
				datasets[m].lock();
				try {
					datasets[m].changeOwner(user, group);
					datasets[m].save();
				} finally {
					datasets[m].unlock();
				}
			}
			if (bom != null) {
				bom.lock();
				try {
					bom.changeOwner(user, group);
					bom.save();
				} finally {
					bom.unlock();
				}
			}
			rev.lock();
			try {
				rev.changeOwner(user, group);
				rev.save();
			} finally {
				rev.unlock();
			}
		}
		
		// The item's own BOM view and then the item come last, after all revisions.
		bom = item.getRelatedComponent("bom_view_tags");
		if (bom != null) {
			bom.lock();
			try {
				bom.changeOwner(user, group);
				bom.save();
			} finally {
				bom.unlock();
			}
		}
		
		item.lock();
		try {
			item.changeOwner(user, group);
			item.save();
		} finally {
			item.unlock();
		}
	}
	
	/**
	 * 单个
	 * 
	 * @param comp
	 * @param user
	 * @throws TCException
	 */
	public static void changeOwner(TCComponent comp, TCComponentUser user)
			throws TCException {
		// The target group is the user's default_group. The BOM view changes before the component,
		// and each change is skipped when the user already owns it; a null owner forces the
		// change.
		TCComponentUser o_user = (TCComponentUser) comp
				.getRelatedComponent("owning_user");
		TCComponentGroup group = (TCComponentGroup) user
				.getRelatedComponent("default_group");
		TCComponent bom = null;
		if (comp instanceof TCComponentItem) {
			bom = comp.getRelatedComponent("bom_view_tags");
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
			comp.lock();
			try {
				comp.changeOwner(user, group);
				comp.save();
			} finally {
				comp.unlock();
			}
		}

	}

}
