/*
 * Drives a dialog that shows BOM structures as a tree beside a parts table, and writes
 * classification numbers and process routings back to the server. readData(pb, revs) turns each
 * chosen revision into a top tree node; readData(pb, node) then walks that node's BOM depth-first
 * into DYCCProcBean rows and shows them in the table. The feeding methods write a component's
 * item_id into the ZT2_ClassificationNo BOM-line property, and the createProcess, updateProcess
 * and autoCreateProcess methods copy MEProcessRevision templates and attach them through
 * IMAN_METarget. All results are shared through the dialog's maps (map_nodes, rev_nodes,
 * rev_Beans, bomLink_maps), so methods that look rows up depend on the loaders having filled them
 * first. Each method that opens a BOM window closes it before it returns normally.
 */
package com.ixvedex.chint.sap2.proc_dyccFolder;

import com.ixvedex.chint.sap2.bean.MEProcGXBean;
import com.ixvedex.chint.sap2.bean.MEProcessBean;
import com.ixvedex.chint.sap2.create_proc.CreateProcController;
import com.ixvedex.chint.sap2.create_proc.ProcessChangeDialog;
import com.ixvedex.chint.sap2.proc.CreateProcessController;
import com.ixvedex.chint.sap2.proc_by.BomBean;
import com.ixvedex.chint.sap2.proc_by.ProcCellEditor;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.MyProgressBarCompent;
import com.ixvedex.chint.sap2.util.ProgressBar;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMView;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentBOMWindowType;
import com.teamcenter.rac.kernel.TCComponentContextList;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.services.rac.cad.StructureManagementService;
import com.teamcenter.services.rac.cad._2007_01.StructureManagement;
import com.teamcenter.services.rac.core.DataManagementService;
import com.teamcenter.services.rac.core._2007_01.DataManagement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Keeps no BOM data of its own: every result goes into the dialog's maps, tree model and part
 * table, so it must be built with the dialog that displays them.
 */
public class CreateProcDYCCFolderController {
	private CreateProcDYCCFolderDialog dialog;
	private AbstractAIFApplication app;
	private TCSession session;
	private ProcCellEditor procEditoe;
	private DYCCFolderProcCellEditor cellEditor;
	private String[] sources = { "自制", "外购" };
	/**
	 * Sorts in place, ascending by the zt2_MaterialNo string, so "10" sorts before "9". A property
	 * read error is printed and that pair counts as equal.
	 */
	public void sortList(List<TCComponentItemRevision> revs) {
		Collections.sort(revs, new Comparator<TCComponentItemRevision>() {
			@Override
			public int compare(TCComponentItemRevision o1,
					TCComponentItemRevision o2) {
				try {
					return o1.getProperty("zt2_MaterialNo").compareTo(o2.getProperty("zt2_MaterialNo"));
				} catch (TCException e) {
					e.printStackTrace();
				}
				return 0;
			}
		});
	}

	/**
	 * Returns the last node of each selected path, in selection order. With nothing selected it
	 * returns an empty list, not null.
	 */
	public List<DefaultMutableTreeNode> getSelectNodes() {
		List<DefaultMutableTreeNode> nodes = new ArrayList<DefaultMutableTreeNode>();
		TreePath[] path = dialog.tree.getSelectionPaths();
		if (path == null || path.length == 0)
			return nodes;
		int len = path.length;
		for (int i = 0; i < len; i++) {
			if (path[i].getLastPathComponent() == null)
				continue;
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) path[i]
					.getLastPathComponent();
			nodes.add(node);
		}

		return nodes;

	}
	/**
	 * Opens the routing change dialog for one tree node. If the node's BomBean has a row in
	 * bomLink_maps (filled by readData for a top node), only that row's routing is offered, and
	 * the result is written back into the row and the table. Otherwise every routing that targets
	 * the revision, or its resolved part, is offered and nothing in the table changes. Bypass is
	 * switched on for the change and always reset in the finally block, even when an exception is
	 * thrown.
	 */
	public void updateProcess(DefaultMutableTreeNode node,MyProgressBarCompent pb) throws Exception {
		BomBean bean=(BomBean) node.getUserObject();
		List<MEProcessBean> lists = new ArrayList<MEProcessBean>();
		DefaultMutableTreeNode root=(DefaultMutableTreeNode) node.getRoot();
		try {
		// bomLink_maps holds every BomBean that readBom created, so this branch is taken only for
		// nodes loaded by readData(pb, topTreeNode).
		if(dialog.bomLink_maps.containsKey(bean)) { 
			System.out.println("集合里");
			DYCCProcBean procBean=dialog.bomLink_maps.get(bean);
			if(procBean.getGy()==null) {
				MessageBox.post(dialog, bean.getRev()+"未关联工艺路线", "", 2);
				// Returning here still runs the finally block, but it skips the closing message at
				// the end.
				return;
			}
			TCComponentItemRevision proc=(TCComponentItemRevision) procBean.getGy();
			List<MEProcGXBean> gxs = new ArrayList<MEProcGXBean>();
			String id = proc.getProperty("item_id");
			String name = proc.getProperty("object_name");
			MEProcessBean meBean = new MEProcessBean(id, name, gxs, proc);
			lists.add(meBean);

			KUtil.setByPass(true);
			TCComponentItemRevision rev;
			// The part set by readTemplate wins. It is the revision itself when that revision
			// already carries the routing, or the resolved part for a 3D design.
			if(procBean.getPart()==null) {
				rev=procBean.getRev();
			} else {
				rev=procBean.getPart();
			}
			List<MEProcessBean> procs = new ProcessChangeDialog(dialog, app, "", lists,rev).getResult();
			if(pb==null) {
				pb = new MyProgressBarCompent("工艺修改", "工艺路线修改中......");
			} else {
				pb.setShowLabel( "工艺路线修改中......");
			}
			pb.setVisible(true);
			int rowCout=dialog.t_part.getRowCount();
			for (int i = 0; i < rowCout; i++) {
				DYCCProcBean rowBean=(DYCCProcBean) dialog.t_part.getValueAt(i, 0);
				// Matches the table row by reference against the bean stored in bomLink_maps, so a
				// copy with equal fields would not match. The loop stops at the first match.
				if(rowBean==procBean) {
					// A null or empty result clears the row's routing and blanks the cell.
					// Otherwise only the first returned process is kept.
					if(procs!=null&&procs.size()!=0) {
						procBean.setGy(procs.get(0).getMepRevision());
						dialog.t_part.setValueAt(procs.get(0).getName(), i,rowBean.gy_index);
					} else {
						procBean.setGy(null);
						dialog.t_part.setValueAt("", i,rowBean.gy_index);
					}
					break;
				}
			}
			
		} else {
			AIFComponentContext[] meops = bean.getRev().whereReferencedByTypeRelation(new String[]{"MEProcessRevision"}, new String[] {"IMAN_METarget"});
			TCComponentItemRevision rev=bean.getRev();
			// When the revision has no routing, a temporary BOM window resolves its part through
			// getPart. The window is closed before the part's routings are read, since only the
			// revision object is kept.
			if(meops==null||meops.length==0) {
				TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType)session.getTypeComponent("BOMWindow");
				// 创建一个bomwindow对象
				TCComponentBOMWindow win = bomWinType.create( null );
				win.setWindowTopLine(rev.getItem(), rev, null, null);
				TCComponentBOMLine topLine=win.getTopBOMLine();
				TCComponentItemRevision part=getPart(topLine,session);
				win.refresh();
				win.close();
				if(part!=null) {
					meops = part.whereReferencedByTypeRelation(new String[]{"MEProcessRevision"}, new String[] {"IMAN_METarget"});
					// The target switches to the part only when the part actually has routings;
					// otherwise the dialog receives the original revision and an empty list.
					if(meops!=null&&meops.length>0)
						rev=part;
				}
			}

			// Each referencing routing becomes an MEProcessBean with an empty operation list. For
			// example, two IMAN_METarget references give two entries.
			for (int i = 0; i < meops.length; i++) {
				TCComponentItemRevision proc = (TCComponentItemRevision) meops[i].getComponent();
				List<MEProcGXBean> gxs = new ArrayList<MEProcGXBean>();
				String id = proc.getProperty("item_id");
				String name = proc.getProperty("object_name");
				MEProcessBean meBean = new MEProcessBean(id, name, gxs, proc);
				lists.add(meBean);
			}
			
			KUtil.setByPass(true);
			// The returned list is ignored in this branch, so the table is not updated here.
			new ProcessChangeDialog(dialog, app, "", lists,rev).getResult();
			if(pb==null) {
				pb = new MyProgressBarCompent("工艺修改", "工艺路线修改中......");
			} else {
				pb.setShowLabel( "工艺路线修改中......");
			}
			pb.setVisible(true);
		}
		KUtil.closeMyProgressBar(pb);
		} finally {
			KUtil.setByPass(false);
		}
		// Posted only after normal completion. An exception, or the early return above, skips it.
		MessageBox.post(dialog, "工艺路线修改结束","提示",2);
	}
	/**
	 * The session comes from the application and is cast to TCSession; every BOM window and query
	 * below uses it.
	 */
	public CreateProcDYCCFolderController(AbstractAIFApplication app, CreateProcDYCCFolderDialog dialog) {
		this.app = app;
		this.dialog = dialog;
		this.session = (TCSession) app.getSession();

	}

	/**
	 * Builds one top tree node per revision, in list order, reusing a single BOM window by
	 * resetting its top line each time. Each top BomBean gets level 1 and the item_id of every
	 * ZT2_FactoryNumber relation. Nodes are registered with an empty row list in map_nodes and in
	 * rev_nodes. A revision listed twice leaves rev_nodes pointing at its later node.
	 */
	public void readData(ProgressBar pb, List<TCComponentItemRevision> revs) throws Exception {
		pb.startProgress();
		pb.setText("加载数据...");
		TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType)session.getTypeComponent("BOMWindow");
		// 创建一个bomwindow对象
		TCComponentBOMWindow win = bomWinType.create( null );
		List<TreePath> paths=new ArrayList<TreePath>();
		int len = revs.size();
		for (int i = 0; i < len; i++) {
			TCComponentItemRevision rev = revs.get(i);
			win.setWindowTopLine(rev.getItem(), rev, null, null);
			// 获取物料清单结构根组件
			TCComponentBOMLine topLine = win.getTopBOMLine();
			BomBean topBean=new BomBean(rev, topLine, 1);
			TCComponent[] factoryNos=rev.getRelatedComponents("ZT2_FactoryNumber");
			if(factoryNos!=null&&factoryNos.length>0) {
				int len2=factoryNos.length;
				for (int j = 0; j < len2; j++) {
					topBean.addFactoryID(factoryNos[j].getProperty("item_id"));
				}
			}
			topBean.getFactoryNo();
			DefaultMutableTreeNode topTreeNode=new DefaultMutableTreeNode(topBean);
			// A revision with BOM children gets one placeholder child carrying a second BomBean,
			// so the tree shows it as expandable. readData(pb, topTreeNode) later removes children
			// that existed before its own walk.
			if (topLine.hasChildren()) {
				DefaultMutableTreeNode childNode=new DefaultMutableTreeNode(new BomBean(rev, topLine, 1));
				topTreeNode.add(childNode);
				TreePath path=new TreePath(topTreeNode);
				paths.add(path);
			}
			dialog.topNode.add(topTreeNode);
			// The empty list stands for a node that has not been expanded yet; readData(pb,
			// topTreeNode) replaces it with the real rows.
			List<DYCCProcBean> list = new ArrayList<DYCCProcBean>(64);
			dialog.map_nodes.put(topTreeNode, list);
			dialog.rev_nodes.put(rev, topTreeNode);
		}
		for (int i = 0; i < paths.size(); i++) {
			dialog.tree.collapsePath(paths.get(i));
		}
		// Reloading from topNode makes the tree show the newly added nodes.
		dialog.t_model.reload(dialog.topNode);
		//关闭窗口
		win.refresh();
		win.close();
	}

	/**
	 * Clears the model's data vector directly and then appends one row per bean in list order.
	 * Table row i therefore holds list element i, and a bean whose index is n (1-based, set from
	 * the list size) sits at row n-1, which createProcess(pb, bean, beans) relies on.
	 */
	public void refushTable(List<DYCCProcBean> list) throws Exception {
		dialog.tm_part.getDataVector().clear();
		dialog.t_part.clearSelection();
		dialog.t_part.revalidate();
		dialog.t_part.repaint();
		int len = list.size();
		for (int i = 0; i < len; i++) {
			dialog.tm_part.addRow(list.get(i).getRowData());
		}
		System.out.println("size:" + list.size());
		int cout = list.size();
	}

	/**
	 * Writes comp's item_id into ZT2_ClassificationNo on every line below each revision's top
	 * line, but not on the top line itself. It recurses through serBomLine(line,
	 * Map<String,String>). The top line is saved and unlocked and the window saved once per
	 * revision; elapsed seconds are printed at the end.
	 */
	public void manualFeeding(ProgressBar pb,List<TCComponentItemRevision> revs, TCComponent comp) throws Exception {
		long time=new Date().getTime();
		pb.startProgress();
		pb.setText("投料...");
		// 创建BomWindow的类型组件

		TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType)session.getTypeComponent("BOMWindow");
		// 创建一个bomwindow对象
		TCComponentBOMWindow win = bomWinType.create( null );
		String item_id=comp.getProperty("item_id");
		Map<String,String> fields=new LinkedHashMap<String,String>();
		fields.put("ZT2_ClassificationNo", item_id);
		int len = revs.size();
		for (int i = 0; i < len; i++) {
			TCComponentItemRevision rev = revs.get(i);
			pb.setText("正在对" + (i + 1) + "/" + len + "(" + rev + ") 投料......");
			//			将指定的Revision添加到BOM窗口
			win.setWindowTopLine(rev.getItem(), rev, null, null);
			// 获取物料清单结构根组件
			TCComponentBOMLine topLine = win.getTopBOMLine();
			// Only the children are passed on; serBomLine then sets each child and everything
			// beneath it.
			AIFComponentContext[] cLines = topLine.getChildren();
			int len2 = cLines.length;
			for (int j = 0; j < len2; j++) {
				serBomLine((TCComponentBOMLine) cLines[j].getComponent(), fields);
			}
			topLine.save();
			topLine.unlock();
			// 保存BOM树
			win.save();
		}
		win.refresh();
		win.close();
		pb.disposeDialog();
		double t1=(double)(new Date().getTime()-time)/1000;
		System.out.println("执行耗时耗时:"+t1+"秒");
		KUtil.info(dialog, "投料完成");
	}
	
	/**
	 * A batched variant of manualFeeding: properties go through
	 * DataManagementService.setProperties in arrays instead of line by line. It shows no
	 * completion message, unlike the other feeding methods.
	 */
	public void manualFeeding2(ProgressBar pb,List<TCComponentItemRevision> revs, TCComponent comp) throws Exception {
		long time=new Date().getTime();
		pb.startProgress();
		pb.setText("投料...");
		TCComponentItemRevision rev=null;
		com.teamcenter.services.rac.core.DataManagementService dmService = com.teamcenter.services.rac.core.DataManagementService.getService(session);
		// 创建BomWindow的类型组件

		TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType)session.getTypeComponent("BOMWindow");
		// 创建一个bomwindow对象
		TCComponentBOMWindow win = bomWinType.create( null );
		Map<String,com.teamcenter.services.rac.core._2007_01.DataManagement.VecStruct> fields=new LinkedHashMap<String,com.teamcenter.services.rac.core._2007_01.DataManagement.VecStruct>();
		String item_id=comp.getProperty("item_id");
		com.teamcenter.services.rac.core._2007_01.DataManagement.VecStruct vec=new com.teamcenter.services.rac.core._2007_01.DataManagement.VecStruct();
		vec.stringVec= new String[] { item_id };
		fields.put("ZT2_ClassificationNo", vec);
		int len = revs.size();
		for (int i = 0; i < len; i++) {
			rev = revs.get(i);
			pb.setText("正在对" + (i + 1) + "/" + len + "(" + rev + ") 投料......");
			//			将指定的Revision添加到BOM窗口
			win.setWindowTopLine(rev.getItem(), rev, null, null);
			// 获取物料清单结构根组件
			TCComponentBOMLine topLine = win.getTopBOMLine();
			// bl_all_child_lines gives the direct children. They are set here in one call because
			// serBomLine(line, fields, dmService) sets a line's packed lines and children but
			// never the line it is given.
			TCComponent[] children = topLine.getRelatedComponents("bl_all_child_lines");
			if (children.length > 0) {
				// 批量设置子行属性
				dmService.setProperties(children, fields);
				int len2 = children.length;
				for (int j = 0; j < len2; j++) {
					serBomLine((TCComponentBOMLine) children[j], fields,dmService);
				}
			}
			// 保存BOM树
			win.save();
		}
		double t1=(double)(new Date().getTime()-time)/1000;
		System.out.println("执行耗时耗时:"+t1+"秒");
		win.refresh();
		win.close();
		pb.disposeDialog();
	}

	private int num_current=0;
	
	/**
	 * Set to the number of revisions at the start of manualFeeding3.
	 */
	private int num_cout=0;

	/**
	 * A service-only variant: for each revision, and for each BOM view of its item, it opens a BOM
	 * window through StructureManagementService. It sets the classification on every descendant
	 * line through expandBOMLines, saves the window and closes it. With two revisions whose items
	 * have one view each, two windows are opened and closed in turn.
	 */
	public void manualFeeding3(ProgressBar pb, List<TCComponentItemRevision> revs, TCComponent comp) throws Exception {
		long time=new Date().getTime();
		num_cout = revs.size();
		pb.startProgress();
		pb.setText("投料...");
		Map<String,DataManagement.VecStruct> fields=new LinkedHashMap<String,DataManagement.VecStruct>();
		String item_id=comp.getProperty("item_id");
		DataManagement.VecStruct vec=new DataManagement.VecStruct();
		vec.stringVec= new String[] { item_id };
		fields.put("ZT2_ClassificationNo", vec);
		
		// One info object and one single-slot array are reused for every window request; each
		// iteration overwrites item, itemRev and bomView before the call.
		StructureManagement.CreateBOMWindowsInfo bomInfo = new StructureManagement.CreateBOMWindowsInfo();
		StructureManagement.CreateBOMWindowsInfo[] bomInfos = new StructureManagement.CreateBOMWindowsInfo[1];
		DataManagementService dmService = DataManagementService.getService(session);
		StructureManagementService structureService = StructureManagementService.getService(session);
		com.teamcenter.services.rac.bom.StructureManagementService bomService = com.teamcenter.services.rac.bom.StructureManagementService.getService(session);
		com.teamcenter.services.rac.bom._2008_06.StructureManagement.AddOrUpdateChildrenToParentLineInfo[] chindInfo = new com.teamcenter.services.rac.bom._2008_06.StructureManagement.AddOrUpdateChildrenToParentLineInfo[1];
		
		bomService.addOrUpdateChildrenToParentLine(chindInfo);

		// Single-slot scratch arrays. expandBOMLines overwrites lines[0] as it recurses, so
		// neither array holds a meaningful value between calls.
		TCComponentBOMLine[] lines=new TCComponentBOMLine[1];
		TCComponentBOMWindow[] views=new TCComponentBOMWindow[1];
		int len = revs.size();
		for (int i = 0; i < len; i++) {
			TCComponentItemRevision rev = revs.get(i);
			TCComponentItem item=rev.getItem();
			TCComponent[] bomViews=item.getTCProperty("bom_view_tags").getReferenceValueArray();
			pb.setText("正在对" + (i + 1) + "/" + len + "(" + rev + ") 投料......");
			int len2=bomViews.length;
			for (int j=0;j<len2;j++) {
				bomInfo.bomView = (TCComponentBOMView) bomViews[j];
				bomInfo.item=item;
				bomInfo.itemRev=rev;
				bomInfos[0] = bomInfo;
				StructureManagement.CreateBOMWindowsResponse bomResp = structureService.createBOMWindows(bomInfos);
				// Only the first window in the response is expanded and later saved.
				if (bomResp.output.length > 0) {
					TCComponentBOMLine topLine = bomResp.output[0].bomLine;
					expandBOMLines(topLine,dmService,structureService,lines,fields);
				}
				views[0] = bomResp.output[0].bomWindow;
				views[0].save();
				structureService.closeBOMWindows(views);
			}
		}
		double t1=(double)(new Date().getTime()-time)/1000;
		System.out.println("执行耗时耗时:"+t1+"秒");
		pb.disposeDialog();
		KUtil.info(dialog, "投料完成");
	}

	/**
	 * Depth-first over the whole structure, one expandPSOneLevel call per line. Each child is set
	 * before its own children are expanded, so every descendant of the starting line is written
	 * once and the starting line is not written. lines[0] is a shared slot: it is reassigned
	 * before each setProperties, because the recursive call has overwritten it.
	 */
	private void expandBOMLines(TCComponentBOMLine bomLine, DataManagementService dmService, StructureManagementService structureService, TCComponentBOMLine[] lines, Map<String,DataManagement.VecStruct> fields) {
		StructureManagement.ExpandPSOneLevelInfo levelInfo=new StructureManagement.ExpandPSOneLevelInfo();
		// The expand call reads the array before any child overwrites it, so reusing the same slot
		// for the children below does not change which parent was expanded.
		lines[0]=bomLine;
		levelInfo.parentBomLines = lines;
		levelInfo.excludeFilter="None";
		StructureManagement.ExpandPSOneLevelPref levelPref = new StructureManagement.ExpandPSOneLevelPref();
		levelPref.expItemRev = true;
		StructureManagement.ExpandPSOneLevelResponse levelResp = structureService.expandPSOneLevel(levelInfo, levelPref);
		if (levelResp.output.length > 0) {
			for (StructureManagement.ExpandPSOneLevelOutput levelOut : levelResp.output) {
				for (StructureManagement.ExpandPSData psData : levelOut.children) {
					TCComponentBOMLine childLine = psData.bomLine;
					lines[0]=childLine;
					dmService.setProperties(lines, fields);
					expandBOMLines(psData.bomLine,dmService,structureService,lines, fields);
				}
			}
		}
	}
	
	/**
	 * Sets a line's packed lines, unpacks it, then sets all its children in one batched call
	 * before recursing into each child. The line passed in is never set here; its parent's call,
	 * or the caller, must do that.
	 */
	public void serBomLine(TCComponentBOMLine line, Map<String,com.teamcenter.services.rac.core._2007_01.DataManagement.VecStruct> fields,DataManagementService dmService) throws Exception {
		if (line.isPacked()) {
			TCComponentBOMLine[] packs = line.getPackedLines();
			dmService.setProperties(packs, fields);
		}
		
		line.unpack();
		if(line.hasChildren()) {
			TCComponent[] children= line.getRelatedComponents("bl_all_child_lines");
			dmService.setProperties(children, fields);
			int len = children.length;
			for (int i = 0; i < len; i++) {
				serBomLine((TCComponentBOMLine) children[i], fields, dmService);
			}
		}
	}


	/**
	 * Same walk as manualFeeding(pb, revs, comp), but the classification value is passed in
	 * directly, and no timing is printed.
	 */
	public void manualFeeding(ProgressBar pb, List<TCComponentItemRevision> revs,String pmpcCode) throws Exception {
		pb.startProgress();
		pb.setText("投料...");
		// 创建BomWindow的类型组件

		TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType)session.getTypeComponent("BOMWindow");
		// 创建一个bomwindow对象
		TCComponentBOMWindow win = bomWinType.create( null );
		Map<String,String> fields=new LinkedHashMap<String,String>();
		fields.put("ZT2_ClassificationNo", pmpcCode);
		int len = revs.size();
		for (int i = 0; i < len; i++) {
			TCComponentItemRevision rev = revs.get(i);
			pb.setText("正在对" + (i + 1) + "/" + len + "(" + rev + ") 投料......");
			//			将指定的Revision添加到BOM窗口
			win.setWindowTopLine(rev.getItem(), rev, null, null);
			// 获取物料清单结构根组件
			TCComponentBOMLine topLine = win.getTopBOMLine();
			AIFComponentContext[] cLines = topLine.getChildren();
			int len2 = cLines.length;
			for (int j = 0; j < len2; j++) {
				serBomLine((TCComponentBOMLine) cLines[j].getComponent(), fields);
			}
			topLine.save();
			topLine.unlock();
			// 保存BOM树
			win.save();
		}
		win.refresh();
		win.close();
		pb.disposeDialog();
		KUtil.info(dialog, "投料完成");
	}

	/**
	 * Sets the fields on this line, then on each of its packed lines, which are locked, set, saved
	 * and unlocked one by one before the line itself is saved. It then unpacks the line and
	 * recurses into its children, so the whole subtree below is written.
	 */
	public void serBomLine(TCComponentBOMLine line, Map<String,String> fileds) throws Exception {
		line.setProperties(fileds);
		if (line.isPacked()) {
			TCComponentBOMLine[] packs = line.getPackedLines();
			int len = packs.length;
			for (int j = 0; j < len; j++) {
				packs[j].lock();
				packs[j].setProperties(fileds);
				packs[j].save();
				packs[j].unlock();
			}
			line.save();
		}
		// Packed lines are handled above rather than as children, because unpacking does not add
		// them to this line's own child list.
		line.unpack();
		AIFComponentContext[] cLines = line.getChildren();
		int len = cLines.length;
		for (int i = 0; i < len; i++) {
			serBomLine((TCComponentBOMLine) cLines[i].getComponent(), fileds);
		}
	}
	
	/**
	 * Expands one top node: it walks the node's BOM into a fresh row list, stores that list in
	 * map_nodes and shows it in the table. rev_Beans is cleared first, so it only ever holds rows
	 * of the most recently expanded top node.
	 */
	public void readData(ProgressBar pb, DefaultMutableTreeNode topTreeNode) throws Exception {
		pb.startProgress();
		pb.setText("加载数据...");
		dialog.rev_Beans.clear();
		// The count is taken before readBom appends new children. The loop below removes indexes
		// cout-1 down to 0, which are exactly the earlier children. For example, one placeholder
		// plus three new children leaves the three new ones.
		int cout=topTreeNode.getChildCount();
		TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType)session.getTypeComponent("BOMWindow");
		// 创建一个bomwindow对象
		TCComponentBOMWindow win = bomWinType.create( null );
		BomBean topBean=(BomBean) topTreeNode.getUserObject();
		TCComponentItemRevision rev=topBean.getRev();
		// 将指定的Revision添加到BOM窗口
		win.setWindowTopLine(rev.getItem(), rev, null, null);
		// 获取物料清单结构根组件
		TCComponentBOMLine topLine = win.getTopBOMLine();
		List<DYCCProcBean> procBeanList = new ArrayList<DYCCProcBean>();
		// The top revision is passed as its own parent revision, so the top row's parentRev is
		// that revision. serBomLine(bomLine, beans, fileds, parentRev) is called the same way when
		// matching lines later.
		readBom(topTreeNode,topLine,pb,rev,topBean,procBeanList);
		dialog.map_nodes.put(topTreeNode, procBeanList);
		refushTable(procBeanList);
		for (int i = cout-1; i > -1; i--) {
			topTreeNode.remove(i);
		}
		dialog.t_model.reload();
		//关闭窗口
		win.refresh();
		win.close();
	}
	
	/**
	 * Pre-order walk: the current line's row is added first, then each child gets a BomBean and
	 * tree node and is walked in turn. A child's BomBean index is the list size plus one, taken
	 * just before its readTemplate adds its row, so it equals that row's index.
	 */
	private void readBom(DefaultMutableTreeNode treeNode,TCComponentBOMLine topLine,ProgressBar pb,TCComponentItemRevision parentRev,BomBean parentBean,List<DYCCProcBean> procBeanList) throws Exception {
		readTemplate(topLine,parentRev,parentBean,procBeanList);
		BomBean pBean=(BomBean) treeNode.getUserObject();
		pb.setText("加载数据..."+pBean);
		AIFComponentContext[] cLines = topLine.getChildren();
		// Children record this line's revision as their parent revision; serBomLine(bomLine,
		// beans, fileds, parentRev) passes parents down the same way so the two can be matched.
		TCComponentItemRevision parentRev2=topLine.getItemRevision();
		for (int i = 0; i < cLines.length; i++) {
			TCComponentBOMLine cLine=(TCComponentBOMLine) cLines[i].getComponent();
			TCComponentItemRevision cRev = cLine.getItemRevision();
			BomBean cBean=new BomBean(cRev, cLine,procBeanList.size()+1);
			pBean.getChildren().add(cBean);
			DefaultMutableTreeNode cNode=new DefaultMutableTreeNode(cBean);
			treeNode.add(cNode);
			readBom(cNode,cLine, pb,parentRev2,cBean,procBeanList);
		}
	}

	/**
	 * Builds one row for a BOM line. For a ZT2_Design3DRevision the drawing number is item_id. The
	 * routing is the first MEProcessRevision targeting the revision, in which case the part is the
	 * revision itself; otherwise it is the first one targeting the part found by getPart, and the
	 * part is kept even when it has none. A Part Revision uses zt2_MaterialNo, leaves source and
	 * mark empty and keeps part null. Other types get an empty drawing number and no routing. The
	 * row is added to the list, grouped in rev_Beans and linked from the line's BomBean in
	 * bomLink_maps.
	 */
	private void readTemplate(TCComponentBOMLine topLine,TCComponentItemRevision parentRev,BomBean parentBean,List<DYCCProcBean> procBeanList) throws Exception {
		TCComponentItemRevision rev = topLine.getItemRevision();
		TCComponentItemRevision part=null;
		TCComponent gy = null, gx = null;
		String object_name = rev.getProperty("object_name");
		String drawingNo = "";
		String zt2_Source = "";
		String zt2_MaterialMark = "";
		String type=rev.getType();
		AIFComponentContext[] comps = rev.whereReferencedByTypeRelation(new String[] { "MEProcessRevision" },new String[] { "IMAN_METarget" });
		System.out.println("rev:"+rev);
		if("ZT2_Design3DRevision".equals(type)) {
			drawingNo=rev.getProperty("item_id");
			zt2_Source=rev.getProperty("zt2_Source");
			zt2_MaterialMark=rev.getProperty("zt2_MaterialMark");
			System.out.println("zt2_MaterialMark:"+zt2_MaterialMark);
			if (comps == null||comps.length==0) {
				part=getPart(topLine,session);
				if(part!=null) {
					comps = part.whereReferencedByTypeRelation(new String[] { "MEProcessRevision" },new String[] { "IMAN_METarget" });
					if(comps!=null&&comps.length>0) {
						gy = (TCComponent) comps[0].getComponent();
					}
				}
			} 
			else if(comps.length > 0) {
				gy = (TCComponent) comps[0].getComponent();
				part=rev;
			}
		} else if("Part Revision".equals(type)) {
			drawingNo=rev.getProperty("zt2_MaterialNo");
			if(comps!=null&&comps.length > 0) {
				gy = (TCComponent) comps[0].getComponent();
			}
		}
		
		// The operation (gx) is looked up by the line's own classification value with the
		// chint_query_item query, and the first hit is kept. An empty value skips the query and
		// leaves gx null.
		String zt2_ClassificationCode = topLine.getProperty("ZT2_ClassificationNo");
		if(!KUtil.isEmpty(zt2_ClassificationCode)) {
			Map<String,String> fields2=new LinkedHashMap<String,String>();
			fields2.put("ID", zt2_ClassificationCode);
			TCComponentContextList res2 = KUtil.query(session, "chint_query_item", fields2);
			if(res2.getListCount()>0) {
				gx = (TCComponent) res2.get(0).getComponent();
			}
		}
		
		DYCCProcBean bean=new DYCCProcBean(procBeanList.size()+1, drawingNo, object_name, zt2_Source,gy, gx,zt2_MaterialMark,rev);
		String bl_sequence_no = topLine.getProperty("bl_sequence_no");
		bean.setBl_sequence_no(bl_sequence_no);
		bean.setParentRev(parentRev);
		bean.setFeeding(true);
		bean.setPart(part);
		
		if(gx!=null)//此值只是用来标识是否需要投料。有值就不从BOM上投料，没值要投
			bean.setFeeding(false);
		procBeanList.add(bean);
		// A revision used several times in the structure gets one row per use, all collected under
		// the same key.
		if(dialog.rev_Beans.containsKey(rev))
			dialog.rev_Beans.get(rev).add(bean);
		else {
			List<DYCCProcBean> list2=new ArrayList<DYCCProcBean>();
			list2.add(bean);
			dialog.rev_Beans.put(rev, list2);
		}
		// parentBean is the BomBean of this same line, so each BomBean maps to its own row.
		dialog.bomLink_maps.put(parentBean, bean);
	}

	/**
	 * Resolves the Part Revision behind a BOM line's revision, or returns null. A Part Revision
	 * returns itself. Otherwise representation_for references that are Part Revisions passing
	 * KUtil.isTCM are collected, and exactly one is returned at once. Next, if the line has
	 * ZT2_TYSpecifications, the material query is tried, and the last step picks a collected part
	 * whose zt2_Specifications equals the revision's. Any exception inside the try is printed and
	 * yields null.
	 */
	public TCComponentItemRevision getPart(TCComponentBOMLine line,TCSession session) throws TCException {
		TCComponent comp = line.getItemRevision();
		if (comp.getType().equals("Part Revision")) {
			return (TCComponentItemRevision) comp;
		}
		comp.getTCProperty("zt2_Diagram").getStringValue();
		String spec=comp.getProperty("zt2_Specifications");
		try {
			TCComponent[] comps = comp.getReferenceListProperty("representation_for");
			List<TCComponentItemRevision> parts=new ArrayList<TCComponentItemRevision>();
			for (int i = 0; i < comps.length; i++) {
				if (comps[i].getType().equals("Part Revision") && KUtil.isTCM(comps[i])) {
					parts.add((TCComponentItemRevision) comps[i]);
				}
			}
			if(parts.size()==1) {
				return parts.get(0);
			}
			
			String item_id = comp.getProperty("item_id");
			String zt2_TYJNo=line.getProperty("ZT2_TYSpecifications");
			if(zt2_TYJNo!=null&&zt2_TYJNo.length()>0) {
				Map<String,String> fields=new HashMap<String,String>();
				String zt2_DrawingNo = comp.getProperty("zt2_DrawingNo");
				// zt2_DrawingNo replaces item_id in the search text when it is set and differs, so
				// the pattern reads "*drawingNo *spec*".
				if(!KUtil.isEmpty(zt2_DrawingNo)&&!item_id.equals(zt2_DrawingNo)) {
					item_id = zt2_DrawingNo;
				}
				fields.put("描述","*"+item_id+" *"+zt2_TYJNo+"*");
				TCComponentContextList context = KUtil.query(session, "chint_query_material", fields);
				int size = context.getListCount();
				// A single query hit is final: it is returned when isTCM passes, and otherwise
				// null is returned without trying the specification match below.
				if (size == 1) {
					if (KUtil.isTCM((TCComponent) context.get(0).getComponent())) {
						return (TCComponentItemRevision) context.get(0).getComponent();
					}
					return null;
				} else if (size > 1) {
					List<InterfaceAIFComponent> materials = context.toComponentVector();
					// Materials whose zt2_MaterialNo starts with "3" move ahead of the others. For
					// example, "3001" sorts before "5001", and the first hit that passes isTCM is
					// returned.
					Collections.sort(materials, new Comparator<InterfaceAIFComponent>() {
						@Override
						public int compare(InterfaceAIFComponent o1, InterfaceAIFComponent o2) {
							try {
								String zt2_MaterialNo1 = o1.getProperty("zt2_MaterialNo");
								String zt2_MaterialNo2 = o2.getProperty("zt2_MaterialNo");
								if (zt2_MaterialNo1.startsWith("3")) {
									return -1;
								} else if (zt2_MaterialNo2.startsWith("3")) {
									return 1;
								}
								return 0;
							} catch (Exception e) {
								e.printStackTrace();
							}
							return 0;
						}
					});
					for (int i = 0; i < size; i++) {
						if (KUtil.isTCM((TCComponent) materials.get(i))) {
							return (TCComponentItemRevision) materials.get(i);
						}
					}
				}
			}
			
			if(parts.size()==1) {
				return parts.get(0);
			}

			// The last resort is comparing specifications; the first part whose zt2_Specifications
			// equals the revision's wins.
			for (int i = 0; i < parts.size(); i++) {
				String spec2=parts.get(i).getProperty("zt2_Specifications");
				if(spec.equals(spec2)) {
					return parts.get(i);
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}
	
	/**
	 * Walks up from a line's parent and stops at the first ancestor whose revision is referenced
	 * by any MEProcessRevision. It collects the item revisions related by "view" to each such
	 * routing, skipping duplicates. A null parent ends the walk with the list unchanged.
	 */
	private void getGX(TCComponentBOMLine line,List<TCComponentItemRevision> lists) throws TCException  {
		TCComponentBOMLine parent=line.parent();
		if(parent==null)
			return;
		boolean flag=false;
		AIFComponentContext[] contexts22=parent.getItemRevision().whereReferencedByTypeRelation(null, null);
		for (int i = 0; i < contexts22.length; i++) {
			String type=contexts22[i].getComponent().getType();
			System.out.println("type:"+type);
			if("MEProcessRevision".equals(type)) {
				flag=true;
				TCComponent[] gxs=((TCComponent)contexts22[i].getComponent()).getRelatedComponents("view");
				for (int j = 0; j < gxs.length; j++) {
					if(!lists.contains(gxs[j])&&gxs[j] instanceof TCComponentItemRevision)
						lists.add((TCComponentItemRevision) gxs[j]);
				}
			}
		}
		
		if(!flag)
			getGX(parent,lists);
	}

	/**
	 * Assigns operation comp to the selected table rows and writes its item_id onto the matching
	 * BOM lines under rev. Editing is stopped first so a pending cell edit cannot overwrite the
	 * new values. Row 0 is skipped; readBom always adds the top line first, so that row is the top
	 * line itself. Nothing is written to the server when no other row is selected.
	 */
	public void manualFeeding(ProgressBar pb, int[] sels,TCComponentItemRevision rev,TCComponent comp) throws Exception {
		
		KUtil.stopTableEditing(dialog.t_part);
		pb.startProgress();
		pb.showDialog();
		String item_id = comp.getProperty("item_id");
		String object_name = comp.getProperty("object_name");
		List<DYCCProcBean> beans=new ArrayList<DYCCProcBean>(8);
		for (int i = 0; i < sels.length; i++) {
			DYCCProcBean bean = (DYCCProcBean) dialog.t_part.getValueAt(sels[i], 0);
			TCComponentItemRevision rev2 = bean.getRev();
			if (sels[i] == 0) continue;
			bean.setGx(comp);
			dialog.t_part.setValueAt(object_name, sels[i], bean.gx_index);
			beans.add(bean);
		}
		
		if(beans.size()>0) {
			pb.setText("正在对" + rev + "投料......");
			// 创建BomWindow的类型组件
			TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType)session.getTypeComponent("BOMWindow");
			TCComponentBOMWindow win = bomWinType.create( null );
			win.setWindowTopLine(rev.getItem(), rev, null, null);
			// 获取物料清单结构根组件
			TCComponentBOMLine topLine = win.getTopBOMLine();
			Map<String,String> fields=new LinkedHashMap<String,String>();
			fields.put("ZT2_ClassificationNo", item_id);
			//   遍历投料
			serBomLine(topLine, beans, fields, rev);
			win.save();
			win.refresh();
			win.close();
		}
		
		pb.disposeDialog();
		KUtil.info(dialog, "投料完成");
	}
	
	/**
	 * Feeds each line in the subtree that matches a bean by revision reference, parent revision
	 * reference and bl_sequence_no. The parent check is what tells apart two uses of one revision
	 * under different parents. The break makes a line feed at most once even if several beans
	 * match. The value fed is the first entry of fileds in insertion order, which is item_id for
	 * the LinkedHashMap built by the caller.
	 */
	public void serBomLine(TCComponentBOMLine bomLine,List<DYCCProcBean> beans,Map<String,String> fileds,TCComponentItemRevision parentRev) throws Exception {
		String bl_sequence_no=bomLine.getProperty("bl_sequence_no");
		TCComponentItemRevision rev = bomLine.getItemRevision();
		String[] vals = fileds.values().toArray(new String[0]);
		int len=beans.size();
		for (int i = 0; i < len; i++) {
			DYCCProcBean bean = beans.get(i);
			if(bean.getRev() == rev&& parentRev==bean.getParentRev()&&bl_sequence_no.equals(bean.getBl_sequence_no())) {
				CreateProcessController.feeding(bomLine, vals[0]);
				break;
			}
		}
		
		
		AIFComponentContext[] cLines = bomLine.getChildren();
		TCComponentItemRevision parentRev2 = bomLine.getItemRevision();
		for (int i = 0; i < cLines.length; i++) {
			TCComponentBOMLine cLine=(TCComponentBOMLine) cLines[i].getComponent();
			serBomLine(cLine, beans, fileds, parentRev2);
		}
		
		
	}

	/**
	 * Creates one routing from the bean's template and edits its changed operations. It then gives
	 * every revision its own routing: revisions 1..n-1 get copies of the new routing, and revision
	 * 0 gets the new routing itself, linked last after all copies are made. Each revision must
	 * already be a top node in rev_nodes with a list in map_nodes. Failed copies are collected and
	 * reported in one exception after all revisions are handled. With three revisions where the
	 * second copy fails, revisions 0 and 2 still get routings and the message names the failed
	 * revision.
	 */
	public void createProcess(ProgressBar pb, MEProcessBean bean,TCSession session, List<TCComponentItemRevision> revs) throws Exception {
		if(revs.size()==0)
			return;
		TCComponentItemRevision template = bean.getMepRevision();
		TCComponentItemRevision proc = null;
		proc = KUtil.createNewProcessFromTemplate(session, template);
		if (proc == null) {
			throw new Exception("从模板创建工艺失败:" + template);
		}
		
		List<MEProcGXBean> gxs = new ArrayList<MEProcGXBean>();
		// Keys are sequence number plus object name, e.g. "10" and a name give "10" followed by
		// that name. readClsss receives them with the changed operations.
		List<String> nos = new ArrayList<String>();
		for (MEProcGXBean gx : bean.getGxs()) {
			if (gx.isChange()) {
				gxs.add(gx);
				nos.add(gx.getBl_sequence_no() + gx.getObject_name());
			}
		}
		if (gxs.size() > 0) {
			try {
				// 创建BomWindow的类型组件
				TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType)session.getTypeComponent("BOMWindow");
				// 创建一个bomwindow对象
				TCComponentBOMWindow win = bomWinType.create( null );
				// The window is locked before the routing is set as its top line, and saved before
				// being closed.
				win.lock();
				win.setWindowTopLine(proc.getItem(), proc, null, null);
				TCComponentBOMLine componentbomline = win.getTopBOMLine();
				AIFComponentContext[] childs = componentbomline.getChildren();
				int len = childs.length;
				for (int i = 0; i < len; i++) {
					CreateProcController.readClsss((TCComponentBOMLine) childs[i].getComponent(), gxs, nos);
				}
				win.save();
				win.refresh();
				win.close();
			} catch (TCException e) {
				e.printStackTrace();
				throw e;
			}
		}
		
		TCComponentItemRevision newTemplate=proc;
		TCComponentItemRevision newProc = null;
		StringBuffer buff=new StringBuffer();
		String object_name=proc.getProperty("object_name");
		pb.setText("工艺路线创建......");
		int len = revs.size();
		// 第一个版本使用已创建的工艺，其余版本从该工艺复制新工艺
		for (int i = 1; i < len; i++) {
			pb.setText("正在为" + i + "/" + len + " " + revs.get(i) + "创建工艺路线");
			newProc = KUtil.createNewProcessFromTemplate(session, newTemplate);
			System.out.println("正在为" + revs.get(i) + "创建工艺路线");
			if (newProc==null) {
				if(buff.toString().length()>0)
					buff.append(";");
				buff.append(revs.get(i));
				continue;
			} else {
				newProc.add("IMAN_METarget", revs.get(i));
			}
			
			DefaultMutableTreeNode node=dialog.rev_nodes.get(revs.get(i));
			// Only the first row of the node, which is the top line's row, gets the new routing
			// and the revision as its part. The visible table cell is updated only when that node
			// is the clicked one.
			if(dialog.map_nodes.get(node).size()>0) {
				dialog.map_nodes.get(node).get(0).setGy(newProc);
				dialog.map_nodes.get(node).get(0).setPart(revs.get(i));
			}
			
			if (dialog.clickNode==node) {
				dialog.t_part.setValueAt(object_name, 0, dialog.map_nodes.get(node).get(0).gy_index);
			}
		}
		
		System.out.println("正在为" + revs.get(0) + "创建工艺路线");
		pb.setText("正在为" + len + "/" + len + " " + revs.get(0) + "创建工艺路线");
		proc.add("IMAN_METarget", revs.get(0));
		
		DefaultMutableTreeNode node=dialog.rev_nodes.get(revs.get(0));
		if(dialog.map_nodes.get(node).size()>0) {
			dialog.map_nodes.get(node).get(0).setGy(proc);
			dialog.map_nodes.get(node).get(0).setPart(revs.get(0));
		}
		if (dialog.clickNode==node) {
			dialog.t_part.setValueAt(object_name, 0, dialog.map_nodes.get(node).get(0).gy_index);
		}
		pb.disposeDialog();
		if(buff.length()>0)
			throw new Exception("从模板创建工艺失败:" + buff.toString());
	}

	/**
	 * Same creation scheme as createProcess(pb, bean, session, revs), but the targets are
	 * BomBeans: beans 1..n-1 get copies, and bean 0 gets the new routing, linked last. beans must
	 * not be empty because bean 0 is always used. Rows are found through bomLink_maps, so only
	 * beans created by readData(pb, topTreeNode) update a row.
	 */
	public void createProcess(ProgressBar pb, MEProcessBean bean,List<BomBean> beans) throws Exception {
		TCComponentItemRevision template = bean.getMepRevision();
		TCComponentItemRevision proc = null;
		proc = KUtil.createNewProcessFromTemplate(session, template);
		if (proc == null) {
			throw new Exception("从模板创建工艺失败:" + template);
		}
		
		List<MEProcGXBean> gxs = new ArrayList<MEProcGXBean>();
		List<String> nos = new ArrayList<String>();
		for (MEProcGXBean gx : bean.getGxs()) {
			if (gx.isChange()) {
				gxs.add(gx);
				nos.add(gx.getBl_sequence_no() + gx.getObject_name());
			}
		}
		if (gxs.size() > 0) {
			try {
				// 创建BomWindow的类型组件
				TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType)session.getTypeComponent("BOMWindow");
				// 创建一个bomwindow对象
				TCComponentBOMWindow win = bomWinType.create( null );
				win.lock();
				win.setWindowTopLine(proc.getItem(), proc, null, null);
				TCComponentBOMLine componentbomline = win.getTopBOMLine();
				AIFComponentContext[] childs = componentbomline.getChildren();
				int len = childs.length;
				for (int i = 0; i < len; i++) {
					CreateProcController.readClsss((TCComponentBOMLine) childs[i].getComponent(), gxs, nos);
				}
				win.save();
				win.refresh();
				win.close();
			} catch (TCException e) {
				e.printStackTrace();
				throw e;
			}
		}
		
		TCComponentItemRevision newTemplate=proc;
		TCComponentItemRevision newProc = null;
		StringBuffer buff=new StringBuffer();
		String object_name=proc.getProperty("object_name");
		pb.setText("工艺路线创建......");
		int len = beans.size();
		List<DYCCProcBean> proList=new ArrayList<DYCCProcBean>();
		// With no clicked node the list stays empty, so no table cell is updated.
		if(dialog.clickNode!=null) {
			proList=dialog.map_nodes.get(dialog.clickNode);
		}
		// 第一个对象使用已创建的工艺，其余对象从该工艺复制新工艺
		for (int i = 1; i < len; i++) {
			BomBean bomBean=beans.get(i);
			pb.setText("正在为" + i + "/" + len + " " + bomBean.getRev() + "创建工艺路线");
			newProc = KUtil.createNewProcessFromTemplate(session, newTemplate);
			System.out.println("正在为" + bomBean.getRev() + "创建工艺路线");
			if (newProc==null) {
				if(buff.toString().length()>0)
					buff.append(";");
				buff.append(bomBean.getRev());
				continue;
			} else {
				newProc.add("IMAN_METarget", bomBean.getRev());
			}
			
			DefaultMutableTreeNode node=dialog.rev_nodes.get(bomBean.getRev());
			if(dialog.bomLink_maps.containsKey(bomBean)) {
				DYCCProcBean dyccBean=dialog.bomLink_maps.get(bomBean);
				dyccBean.setGy(newProc);
				dyccBean.setPart(bomBean.getRev());
				// A row is on screen only if it belongs to the clicked node's list. Its table row
				// is index-1, e.g. index 4 is row 3. The template bean's name is shown rather than
				// the new routing's object_name.
				if(proList.contains(dyccBean)) {
					dialog.t_part.setValueAt(bean.getName(),dyccBean.getIndex()-1, dyccBean.gy_index);
				}
			}
		}
		
		
		BomBean bomBean=beans.get(0);
		System.out.println("正在为" + bomBean.getRev() + "创建工艺路线");
		pb.setText("正在为" + len + "/" + len + " " + bomBean.getRev() + "创建工艺路线");
		proc.add("IMAN_METarget", bomBean.getRev());
		
		DefaultMutableTreeNode node=dialog.rev_nodes.get(bomBean.getRev());
		if(dialog.bomLink_maps.containsKey(bomBean)) {
			DYCCProcBean dyccBean=dialog.bomLink_maps.get(bomBean);
			dyccBean.setGy(proc);
			dyccBean.setPart(bomBean.getRev());
			if(proList.contains(dyccBean)) {
				dialog.t_part.setValueAt(bean.getName(),dyccBean.getIndex()-1, dyccBean.gy_index);
			}
		}
		pb.disposeDialog();
		if(buff.length()>0)
			throw new Exception("从模板创建工艺失败:" + buff.toString());
	}

	public void removeChildNoded (DefaultMutableTreeNode treeModel, DefaultMutableTreeNode parent, JTree tree) {
	}

	/**
	 * Creates routings for revisions that have no ME process yet. Each such revision is grouped by
	 * factory type (DX1 or DX3) and by material number cut at the first "-"; revisions whose
	 * factory numbers contain neither are left out. For each group key, the saved item query by ID
	 * finds the item, and a routing on its latest revision whose name contains the type becomes
	 * the template. One copy is made per revision in the group. Failed copies are skipped
	 * silently.
	 */
	public void autoCreateProcess(List<TCComponentItemRevision> revs, MyProgressBarCompent my,
			TCSession session) throws Exception {
		// The passed-in progress bar is replaced by a new one, so the caller's instance is never
		// shown or closed here.
		my=new MyProgressBarCompent("","工艺模板准备中......");
		Map<String,List<TCComponentItemRevision>> maps_DX1=new HashMap<String,List<TCComponentItemRevision>>(16);
		Map<String,List<TCComponentItemRevision>> maps_DX3=new HashMap<String,List<TCComponentItemRevision>>(16);
		String type="";
		int len=revs.size();
		//选根据工厂分类，再根据零件编码分类...
		for (int i = 0; i < len; i++) {
			TCComponentItemRevision rev = revs.get(i);
			if(!KUtil.isHaveMeProcess(rev)) {
				type="";
				TCComponent[] comps=rev.getRelatedComponents("ZT2_FactoryNumber");
				int len2 = comps.length;
				//获取工厂编号，判断属于DX1还是DX3
				for (int j = 0; j < len2; j++) {
					String facvtoryNoName=comps[j].getProperty("item_id");
					// Each factory number is checked for DX1 before DX3, and the first factory
					// number containing either decides the type.
					if(facvtoryNoName.contains("DX1")) {
						type="DX1";
						break;
					} else if(facvtoryNoName.contains("DX3")) {
						type="DX3";
						break;
					}
				}
				
				String zt2_MaterialNo=rev.getProperty("zt2_MaterialNo");
				//截取变种前的零件码
				int index = zt2_MaterialNo.indexOf("-");
				if(index>-1)
					zt2_MaterialNo=zt2_MaterialNo.substring(0, index);
				System.out.println(rev+"zt2_MaterialNo:"+zt2_MaterialNo+";type:"+type);
				if("DX1".equals(type)) {
					if(maps_DX1.containsKey(zt2_MaterialNo)) {
						maps_DX1.get(zt2_MaterialNo).add(rev);
					} else {
						List<TCComponentItemRevision> list=new ArrayList<TCComponentItemRevision>();
						list.add(rev);
						maps_DX1.put(zt2_MaterialNo, list);
					}
				} else if("DX3".equals(type)) {
					if(maps_DX3.containsKey(zt2_MaterialNo)) {
						maps_DX3.get(zt2_MaterialNo).add(rev);
					} else {
						List<TCComponentItemRevision> list=new ArrayList<TCComponentItemRevision>();
						list.add(rev);
						maps_DX3.put(zt2_MaterialNo, list);
					}
				}
				
			} 
		}
		
		
		StringBuffer buff=new StringBuffer();
		Map<String, TCComponent> map_procs = new HashMap<String, TCComponent>();
		// The same single-entry map is reused for every query; each put replaces the ID for the
		// next search.
		Map<String,String> fields=new LinkedHashMap<String,String>();
		my.setShowLabel("正在创建工艺");
		List<String> keys=new ArrayList<String>(maps_DX1.keySet());
		int len1=keys.size();
		for (int i = 0; i < len1; i++) {
			String zt2_MaterialNo=keys.get(i);
			fields.put("零组件 ID", zt2_MaterialNo);
			TCComponentContextList res = KUtil.query(session, "零组件...", fields);
			if(res.getListCount()>0) {
				TCComponentItem item=(TCComponentItem) res.get(0).getComponent();
				AIFComponentContext[] meops = item.getLatestItemRevision().whereReferencedByTypeRelation(new String[]{"MEProcessRevision"}, new String[] {"IMAN_METarget"});
				boolean flag=true;
				for (int j = 0; j < meops.length; j++) {
					if(((TCComponent) meops[j].getComponent()).getProperty("object_name").contains("DX1")) {
						map_procs.put(zt2_MaterialNo, (TCComponent) meops[j].getComponent());
						System.out.println("编码"+zt2_MaterialNo+"找到工艺路线:"+(TCComponent) meops[j].getComponent());
						flag=false;
						break;
					}
				}
				// Only DX1 keys whose item exists but has no DX1 routing are listed. Keys with no
				// matching item, and DX3 keys, are not reported.
				if(flag) {
					buff.append(zt2_MaterialNo).append("、");
				}
			}
		}
		
		
		int len2=keys.size();
		//创建DX1工艺路线
		for (int i = 0; i < len2; i++) {
			String zt2_MaterialNo=keys.get(i);
			List<TCComponentItemRevision> list=maps_DX1.get(zt2_MaterialNo);
			// Groups without a template are skipped, so their revisions get no routing.
			if(map_procs.containsKey(zt2_MaterialNo)) {
				TCComponentItemRevision template=(TCComponentItemRevision) map_procs.get(zt2_MaterialNo);
				int len21=list.size();
				for (int j = 0; j < len21; j++) {
					TCComponentItemRevision rev=list.get(j);
					my.setShowLabel("正在为"+rev+"创建工艺");
					TCComponentItemRevision proc = KUtil.createNewProcessFromTemplate(session, template);
					if(proc!=null)
						proc.add("IMAN_METarget", rev);
				}
			}
		}
		
		//创建DX3工艺路线
		keys=new ArrayList<String>(maps_DX3.keySet());
		int len3=keys.size();
		for (int i = 0; i < len3; i++) {
			String zt2_MaterialNo=keys.get(i);
			fields.put("零组件 ID", zt2_MaterialNo);
			TCComponentContextList res = KUtil.query(session, "零组件...", fields);
			if(res.getListCount()>0) {
				TCComponentItem item=(TCComponentItem) res.get(0).getComponent();
				AIFComponentContext[] meops = item.getLatestItemRevision().whereReferencedByTypeRelation(new String[]{"MEProcessRevision"}, new String[] {"IMAN_METarget"});
				for (int j = 0; j < meops.length; j++) {
					if(((TCComponent) meops[j].getComponent()).getProperty("object_name").contains("DX3")) {
						map_procs.put(zt2_MaterialNo, (TCComponent) meops[j].getComponent());
						System.out.println("编码"+zt2_MaterialNo+"找到工艺路线:"+(TCComponent) meops[j].getComponent());
						break;
					}
				}
			}
		}
		
		int len4=keys.size();
		for (int i = 0; i < len4; i++) {
			String zt2_MaterialNo=keys.get(i);
			List<TCComponentItemRevision> list=maps_DX3.get(zt2_MaterialNo);
			TCComponentItemRevision template=(TCComponentItemRevision) map_procs.get(zt2_MaterialNo);
			if(template!=null) {
				int len21=list.size();
				for (int j = 0; j < len21; j++) {
					TCComponentItemRevision rev=list.get(j);
					my.setShowLabel("正在为"+rev+"创建工艺");
					TCComponentItemRevision proc = KUtil.createNewProcessFromTemplate(session, template);
					if(proc!=null)
						proc.add("IMAN_METarget", rev);
				}
			}
		}
		// The bar is closed before the summary message, which lists the DX1 keys left without a
		// routing, if any.
		KUtil.closeMyProgressBar(my);
		if(buff.toString().length()>0)
			MessageBox.post("以下编码未找到工艺路线:"+buff.toString(), "", 2);
		else
			MessageBox.post("终端工艺创建完成", "", 2);
	}
}
