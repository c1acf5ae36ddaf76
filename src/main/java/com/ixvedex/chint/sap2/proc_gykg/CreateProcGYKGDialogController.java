/*
 * Drives a Teamcenter dialog that shows product BOMs as a tree and their lines as table rows, and
 * lets the user assign feeding operations (投料) and create process routings from a template.
 * readData with a revision list builds one top tree node per revision, and readData with a node
 * then walks that BOM through getChilds and readTemplate. Those two fill the dialog maps that link
 * tree beans, revisions and table rows (map_nodes, rev_nodes, bomLink_maps, rev_Beans). The
 * feeding methods open a BOM window on the dialog's current bean, find the target line with
 * serBomLine and write the classification number through CreateProcessController.feeding.
 * createProcess copies a template into one process per revision, and recurRemove and recurAdd keep
 * table rows in step with tree collapse and expand.
 */
package com.ixvedex.chint.sap2.proc_gykg;

import com.ixvedex.chint.sap2.bean.MEProcGXBean;
import com.ixvedex.chint.sap2.bean.MEProcessBean;
import com.ixvedex.chint.sap2.create_proc.CreateProcController;
import com.ixvedex.chint.sap2.proc.CreateProcessController;
import com.ixvedex.chint.sap2.proc_by.BYProcBean;
import com.ixvedex.chint.sap2.proc_by.BomBean;
import com.ixvedex.chint.sap2.proc_gy.GYProcCellEditor;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.ProgressBar;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentBOMWindowType;
import com.teamcenter.rac.kernel.TCComponentContextList;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.swing.JTree;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class CreateProcGYKGDialogController {
	private CreateProcGYKGDialog dialog;
	private TCSession session;
	private TCComponentBOMWindowType bomWinType;
	private GYProcCellEditor procEditoe;
	/**
	 * Rows of the BOM last loaded by readData(pb, node), in tree pre-order with the top line
	 * first. autoFeeding walks it, and readTemplate derives a provisional row number from its
	 * size.
	 */
	protected List<BYProcBean> procBeanList = new ArrayList<BYProcBean>();
	/**
	 * Looks up the BOMWindow type once. If the lookup throws, the trace is printed and bomWinType
	 * stays null, and every method here that creates a window from this field depends on it being
	 * set.
	 */
	public CreateProcGYKGDialogController(CreateProcGYKGDialog dialog,AbstractAIFApplication app) {
		this.dialog = dialog;
		this.session = (TCSession)app.getSession();
		try {
			this.bomWinType = (TCComponentBOMWindowType)session.getTypeComponent("BOMWindow");
		} catch (TCException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Builds only the top level of the tree, one node per revision, without reading any children.
	 * A single BOM window is reused by moving its top line to each revision in turn, and it is
	 * closed after the loop.
	 */
	public void readData(ProgressBar pb,List<TCComponentItemRevision> revs) throws Exception {
		pb.startProgress();
		pb.setText("加载数据...");
		

		TCComponentBOMWindow win = bomWinType.create(null);
		BomBean topBean = null;
		List<TreePath> paths = new ArrayList<TreePath>();
		int len = revs.size();
		for (int i = 0; i < len; i++) {
			TCComponentItemRevision rev = revs.get(i);
			win.setWindowTopLine(rev.getItem(), rev, null, null);
			TCComponentBOMLine topLine = (TCComponentBOMLine) win.getTopBOMLine();
			topBean = new BomBean(rev, topLine, 1);
			
			// Item ids of the objects related through ZT2_FactoryNumber are attached to the top
			// bean. A null or empty result leaves the bean without factory ids.
			TCComponent[] factoryNos = rev.getRelatedComponents("ZT2_FactoryNumber");
			if (factoryNos != null && factoryNos.length > 0) {
				int len2 = factoryNos.length;
				for (int j = 0; j < len2; j++) {
					topBean.addFactoryID(factoryNos[j].getProperty("item_id"));
				}
			}
			
			DefaultMutableTreeNode topTreeNode = new DefaultMutableTreeNode(topBean);
			
			// A placeholder child with a separate BomBean gives the node an expand handle.
			// readData(pb, node) later drops it and adds the real children.
			if (topLine.hasChildren()) {
				DefaultMutableTreeNode childNode = new DefaultMutableTreeNode(new BomBean(rev, topLine, 1));
				topTreeNode.add(childNode);
				
				// The path holds only the top node. It is collapsed after the loop so that every
				// revision starts closed.
				TreePath path=new TreePath(topTreeNode);
				paths.add(path);
			}
			
			dialog.topNode.add(topTreeNode);


			// Each top node gets an empty row list at once, so map_nodes has an entry for the node
			// before its BOM is read.
			List<BYProcBean> list = new ArrayList<BYProcBean>(64);
			dialog.map_nodes.put(topTreeNode, list);

			dialog.rev_nodes.put(topBean, topTreeNode);
		}
		
		// topBean holds the last revision's bean. current_bean is set only when exactly one
		// revision was passed; with several revisions it keeps its previous value.
		if (revs.size() == 1) {//单个选择
			dialog.current_bean = topBean;
		}
		
		for (int i = 0; i < paths.size(); i++) {
			dialog.tree.collapsePath(paths.get(i));
		}
		
		
		dialog.t_model.reload(dialog.topNode);
		win.refresh();
		win.close();
	}
	/**
	 * Loads the whole BOM under one top node. cout is taken before getChilds appends the real
	 * children, so the removal loop at the end deletes only the old children. For example, with a
	 * placeholder at index 0, cout is 1; getChilds appends three nodes at 1 to 3, and the loop
	 * removes index 0 alone.
	 */
	public void readData(ProgressBar pb,DefaultMutableTreeNode topTreeNode) throws Exception {
		pb.startProgress();
		pb.setText("加载数据...");
		// rev_Beans is rebuilt by readTemplate for this BOM only, so entries from an earlier load
		// must go first.
		dialog.rev_Beans.clear();
		int cout = topTreeNode.getChildCount();
		TCComponentBOMWindow win = bomWinType.create(null);
		BomBean topBean = (BomBean)topTreeNode.getUserObject();
		TCComponentItemRevision rev = topBean.getRev();
		win.setWindowTopLine(rev.getItem(), rev, null, null);
		TCComponentBOMLine topLine = (TCComponentBOMLine)win.getTopBOMLine();
		
		List<BYProcBean> procBeanList2 = new ArrayList<BYProcBean>();
		// The top line becomes the first row, with its own revision as parent. This is why
		// autoFeeding starts at index 1.
		readTemplate(topLine,rev,topBean,procBeanList2);	
		getChilds(topTreeNode,topLine,pb,rev,topBean,procBeanList2);
	
		win.refresh();
		win.close();
		// procBeanList keeps its identity and is refilled from the new list. It is changed only
		// after the load succeeded, so an exception during reading leaves the previous rows in
		// place.
		procBeanList.clear();
		procBeanList.addAll(procBeanList2);
		dialog.map_nodes.put(topTreeNode, procBeanList2);
		refushTable(procBeanList2);
		
		for (int i = cout - 1; i > -1; i--) {
			topTreeNode.remove(i);
		}
		// The column 3 editor is built from the loaded rows and the two source choices. It is
		// installed only when rows exist.
		String[] sources = new String[]{"自制","外购"};
		if ( procBeanList.size()>0) {
			procEditoe = new GYProcCellEditor(procBeanList, sources);
			dialog.t_part.getColumnModel().getColumn(3).setCellEditor(procEditoe);
		}
		
		dialog.t_model.reload();
	}
	
	/**
	 * Depth-first walk that creates one tree node and one row bean per child line, so rows come
	 * out in pre-order: each parent is followed by its whole subtree. The parent revision recorded
	 * for a child is the revision of the line being expanded, taken from line.getItemRevision().
	 */
	public void getChilds(DefaultMutableTreeNode topNode, TCComponentBOMLine line, ProgressBar pb,TCComponentItemRevision parentRev,BomBean parentBean,List<BYProcBean> beanList) throws Exception {
		AIFComponentContext[] childs = line.getChildren();
		TCComponentItemRevision parentRev2 = line.getItemRevision();
		int len = childs.length;
		for (int i=0;i<len;i++){
			TCComponentBOMLine childLine = (TCComponentBOMLine)childs[i].getComponent();
			TCComponentItemRevision rev = childLine.getItemRevision();
			// A drawing revision (zt2_Diagram equal to 是) is skipped together with its whole
			// subtree, because the recursion below is never reached for it.
			if ("是".equals(rev.getProperty("zt2_Diagram"))) {//图纸版本，不读取
				continue;
			}
			BomBean bean = new BomBean(rev, childLine, 1);
			readTemplate(childLine,parentRev2,bean,beanList);
			DefaultMutableTreeNode cNode = new DefaultMutableTreeNode(bean);
			
			topNode.add(cNode);

			getChilds(cNode,childLine,pb,parentRev2,bean,beanList);
		}
	}
	/**
	 * Collects the row data for one BOM line and registers the row in the dialog maps. drawNo is
	 * the material number for Part Revision, the item id for ZT2_Design3DRevision, and empty for
	 * any other type.
	 */
	private BYProcBean  readTemplate(TCComponentBOMLine topLine,TCComponentItemRevision parentRev,BomBean parentBean,List<BYProcBean> beanList) throws Exception {
		TCComponentItemRevision comp = (TCComponentItemRevision) topLine.getItemRevision();
		String bl_sequence_no = topLine.getProperty("bl_sequence_no");
		String drawNo ="";
		String type = comp.getType();
		if (type.equals("Part Revision")) {
			drawNo = comp.getStringProperty("zt2_MaterialNo");
		}else if (type.equals("ZT2_Design3DRevision")) {
			drawNo = comp.getStringProperty("item_id");
		}
		
		String object_name = comp.getProperty("object_name");
		String zt2_Source = comp.getProperty("zt2_Source");
		String zt2_MaterialNorm = comp.getProperty("zt2_MaterialNorm");
		String zt2_MaterialMark = comp.getProperty("zt2_MaterialMark");
		
		TCComponentItemRevision meop = null;
		TCComponentItemRevision meopress = null;
		
		// The first referencing MEProcessRevision becomes the product process, and the search
		// stops there. meop stays null when no such reference exists.
		AIFComponentContext[] refs = comp.whereReferencedByTypeRelation(null, null);
		System.out.println("查询产品工艺、投料工序："+comp+", 引用数量："+refs.length);
		for (int i=0;i<refs.length;i++){
			InterfaceAIFComponent c=refs[i].getComponent();
			if (c.getType().equals("MEProcessRevision")) {
				System.out.println("找到产品工艺："+c);
				meop = (TCComponentItemRevision)c;
				break;
			}
		}
		
		// The feeding operation is looked up by the line's classification number through the
		// chint_query_item query. An empty number skips the query, and a null result or zero hits
		// leaves meopress null.
		String zt2_ClassificationCode = topLine.getProperty("ZT2_ClassificationNo");
		
		System.out.println("[ZT2_ClassificationNo="+zt2_ClassificationCode+"]");
		if (zt2_ClassificationCode.length()>0) {
			Map<String, String> fields2 = new LinkedHashMap<String, String>();
			fields2.put("ID", zt2_ClassificationCode);
			TCComponentContextList res2 = KUtil.query(session, "chint_query_item", fields2);
			if ( res2 !=null ) {
				int len2 = res2.getListCount();
				if ( len2 > 1) {
					// More than one hit throws, which aborts the whole readData load rather than
					// just this line.
					throw new Exception("通过 ID = " + zt2_ClassificationCode + " 查询到多个对象");
				}
				if ( len2 == 1) {
					meopress = (TCComponentItemRevision)res2.get(0).getComponent();
				}
			}
		}
		
		// The index given here is provisional; refushTable overwrites it with the row position.
		BYProcBean bean = new BYProcBean(procBeanList.size() +  1, comp, parentRev, drawNo, object_name, zt2_Source,meop,meopress, zt2_MaterialNorm, zt2_MaterialMark);
		bean.setBl_sequence_no(bl_sequence_no);
		beanList.add(bean);
		// Links the tree bean to its row. recurAdd, recurRemove and createProcess use this link to
		// find a node's row.
		dialog.bomLink_maps.put(parentBean, bean);
		// One revision can sit on several BOM lines, so rev_Beans keeps a list per revision.
		// createProcess updates every row in that list.
		if (dialog.rev_Beans.containsKey(comp)) {
			dialog.rev_Beans.get(comp).add(bean);
		}else {
			List<BYProcBean> lists = new ArrayList<BYProcBean>();
			lists.add(bean);
			dialog.rev_Beans.put(comp, lists);
		}
		
		return bean;
	}

	
	/**
	 * Replaces the table contents with the list in order. Setting index to position plus one keeps
	 * getIndex() minus 1 equal to the model row, which createProcess relies on when it writes
	 * column 4.
	 */
	public void refushTable(List<BYProcBean> list) throws Exception {
		dialog.tm_part.getDataVector().clear();
		dialog.t_part.clearSelection();
		dialog.t_part.revalidate();
		dialog.t_part.repaint();
		int len = list.size();
		for (int i = 0; i < len; i++) {
			list.get(i).setIndex(i+1);
			dialog.tm_part.addRow(list.get(i).getGYRowData());
		}
	}
	/**
	 * 刷自生工序编号应用此方法
	 * @throws Exception
	 */
	public void refushTable2() throws Exception {
		// Renumbers rows in their current view order and writes each bean back into column 0, so
		// the displayed number changes without rebuilding the table.
		int cout = dialog.t_part.getRowCount();
		int len = cout;
		for (int i = 0; i < len; i++) {
			BYProcBean bean = (BYProcBean) dialog.t_part.getValueAt(i, 0);
			bean.setIndex(i+1);
			dialog.t_part.setValueAt(bean,i, 0);
		}
	}
	
	/**
	 * Returns the last node of each selected path, and an empty list when nothing is selected.
	 */
	public List<DefaultMutableTreeNode> getSelectNodes() {
		List<DefaultMutableTreeNode> nodes = new ArrayList<DefaultMutableTreeNode>();
		TreePath[] path = dialog.tree.getSelectionPaths();
		if (path==null || path.length==0) {
			return nodes;
		}
		
		int len = path.length;
		for(int i = 0; i < len; i++) {
			if(path[i].getLastPathComponent() != null) {  
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) path[i].getLastPathComponent();
				nodes.add(node);
			}
		}
		return nodes;
	}
	/**
	 * Feeds a single row with the given classification number on the current bean's BOM. It uses
	 * its own window type lookup and saves the window before closing it.
	 */
	public void manualFeeding2(BYProcBean bean,String ZT2_ClassificationNo) throws Exception {
		
		StringBuilder err = new StringBuilder();
		TCComponentItemRevision rev = dialog.current_bean.getRev();
		TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType)session.getTypeComponent("BOMWindow");
		
		TCComponentBOMWindow win = bomWinType.create(null);
		win.setWindowTopLine(rev.getItem(), rev, null, null);
		TCComponentBOMLine topLine = (TCComponentBOMLine)win.getTopBOMLine();
		BomBean bomBean = new BomBean(rev, topLine, 1);
		Map<String, String> fields = new LinkedHashMap<String, String>();
		fields.put("ZT2_ClassificationNo", ZT2_ClassificationNo);
		serBomLine(topLine, bean, false, fields, 0, rev);
		win.save();
		win.refresh();
		win.close();
		win.unlock();
		if (err.length() > 0) {
			err.setLength(err.length() - 1);
			throw new Exception(err.toString());
		}
		KUtil.info(dialog, "投料完成");
	}
	/**
	 * Returns without any change when no BOM is loaded or no single current bean is set.
	 */
	public void autoFeeding(ProgressBar pb) throws Exception {

		if ( procBeanList.size() == 0 || dialog.current_bean == null ) {
			return ;
		}

		KUtil.stopTableEditing(dialog.t_part);
		pb.setText("自动投料...");
		pb.showDialog();
		
		StringBuilder err = new StringBuilder();
		int len = procBeanList.size();
		TCComponentItemRevision bom_Rev = dialog.current_bean.getRev();

		TCComponentBOMWindow win = bomWinType.create(null);
		win.setWindowTopLine(bom_Rev.getItem(), bom_Rev, null, null);
		TCComponentBOMLine topLine = (TCComponentBOMLine)win.getTopBOMLine();
		BomBean bomBean = new BomBean(bom_Rev, topLine, 1);
		
		BYProcBean procBean = null;
		// The loop starts at 1 because index 0 holds the top line of the BOM, which is never fed.
		// Each bean's table row is looked up; beans whose rows are collapsed out of the table are
		// skipped.
		for ( int i = 1; i < len; i++) {
			procBean = procBeanList.get(i);
			int row = findRow(procBean);
			if ( row == -1 ) {
				continue;
			}

			// Rows whose drawing number starts with 2ZDB are never auto-fed.
			if ( procBean.getTh().startsWith("2ZDB") ) {//2ZDB开头的图纸不准自动投料
				System.out.println("2ZDB开头的图纸不准自动投料");
				continue;
			}
			// Column 7 holds the product-drawing feeding operation. A non-empty value means the
			// row is already fed and is left alone.
			String cp_tlgx = (String)dialog.t_part.getValueAt(row, 7);
			if ( cp_tlgx.length() > 0 ) {
				System.out.println(procBean.getBomRev()+"存在产品图投料工序，无需投料->"+cp_tlgx);
				continue;
			}
			
			// getTlgx is the standard feeding operation found in readTemplate. Without it, the row
			// has nothing to feed.
			if ( procBean.getTlgx() == null ) {
				System.out.println(bom_Rev+"不存在标准图投料工序");
				continue;
			}
			
			try {
				// The operation's zt2_ClassificationCode becomes the ZT2_ClassificationNo written
				// on the matching BOM line.
				String item_id = procBean.getTlgx().getProperty("zt2_ClassificationCode");
				String object_name = procBean.getTlgx().getProperty("object_name");
				Map<String, String> fields = new LinkedHashMap<String, String>();
				fields.put("ZT2_ClassificationNo", item_id);
				
				serBomLine(topLine, procBean, false, fields, 0, bom_Rev);
			
				dialog.t_part.setValueAt(object_name, row, 7);
			} catch (Exception e) {
				// A failing row is recorded and the loop goes on. The window is still saved for
				// the rows that succeeded, and afterwards the newline-joined messages are thrown
				// as one exception.
				e.printStackTrace();
				err.append(e.getMessage()).append("\n");
			}
		}

		win.save();
		win.refresh();
		win.close();
		if (err.length() > 0) {
			err.setLength(err.length() - 1);
			throw new Exception(err.toString());
		}
		KUtil.info(dialog, "自动投料完成");
	}
	
	/**
	 * Compares column 0 by identity and returns a view row, or -1 when the bean's row is collapsed
	 * out of the table.
	 */
	private int findRow(BYProcBean procBean) {
		int rowCount = dialog.t_part.getRowCount();
		for (int j = 0; j < rowCount; j++) {
			if (dialog.t_part.getValueAt(j, 0) == procBean) {
				return j;
			}
		}
		return -1;
	}
	
	/**
	 * Depth-first search from the top line. A line matches only below the top (level greater than
	 * 0), when its parent revision and its own revision are the same objects as the bean's and its
	 * sequence number is equal. The sequence number tells apart two uses of one part under the
	 * same parent. Only the first value of fileds is written. A match returns without descending,
	 * but the siblings and other branches are still searched. So if the parent assembly occurs
	 * twice in the BOM, both matching lines are fed.
	 */
	public void serBomLine(TCComponentBOMLine bomLine,BYProcBean bean,boolean flag,Map<String, String> fileds,int level,TCComponentItemRevision parentRev) throws Exception {
		String bl_sequence_no = bomLine.getProperty("bl_sequence_no");
		if (level != 0  && parentRev == bean.getParentRev() && bomLine.getItemRevision() == bean.getBomRev()  && bl_sequence_no.equals(bean.getBl_sequence_no())) {
			flag = true;
			String[] vals = fileds.values().toArray(new String[0]);
			CreateProcessController.feeding(bomLine, vals[0]);
			return;
		}
		
		AIFComponentContext[] cLines = bomLine.getChildren();
		TCComponentItemRevision parentRev2 = bomLine.getItemRevision();
		for (int i = 0; i < cLines.length; i++) {
			TCComponentBOMLine cLine = (TCComponentBOMLine)cLines[i].getComponent();
			serBomLine(cLine,bean,flag,fileds,level+1,parentRev2);
		}
	}
	
	/**
	 * sels are view rows of the table, and column 0 holds each row's bean. The chosen component's
	 * item id is the classification number to feed.
	 */
	public void manualFeeding(ProgressBar pb, int[] sels, TCComponent comp) throws Exception {
		pb.setText("人工投料...");
		KUtil.stopTableEditing(dialog.t_part);
		pb.showDialog();
		
		StringBuilder err = new StringBuilder();
		TCComponentItemRevision rev = dialog.current_bean.getRev();
		TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType)session.getTypeComponent("BOMWindow");
		
		TCComponentBOMWindow win = bomWinType.create(null);
		win.setWindowTopLine(rev.getItem(), rev, null, null);
		TCComponentBOMLine topLine = (TCComponentBOMLine)win.getTopBOMLine();
		BomBean bomBean = new BomBean(rev, topLine, 1);

		String item_id = comp.getProperty("item_id");
		for ( int i = 0; i < sels.length; i++) {
			BYProcBean bean = (BYProcBean) dialog.t_part.getValueAt(sels[i],0);
			
			TCComponentItemRevision rev2 = bean.getBomRev();
			if ( rev2.getType().equals("ZT2_Design3DRevision") ) {
				String design_item_id = rev2.getProperty("item_id");
				String zt2_ClassificationCode = rev2.getProperty("zt2_ClassificationCode");
				
				// A design id that ends in a hyphen plus exactly five non-space characters keeps
				// its code. For example, ABC-12345 matches and is left alone, while ABC-123456
				// does not match and gets the chosen item id when its code is empty.
				if ( ! Pattern.matches("(\\S+)-\\S{5}$", design_item_id)  ) {//形如 xxx-xxxxx 的图号不自动设置分类编码
					
					if ( KUtil.isEmpty(zt2_ClassificationCode) ) {
						rev2.setProperty("zt2_ClassificationCode", item_id);
					}
					
				}
			}

			System.out.println(sels[i]+"-> isFeeding:"+bean.isFeeding());
			System.out.println("sss->"+bean.getTlgx());
			// The top BOM revision itself is never fed; it only gets a console message.
			if ( rev.equals(bean.getBomRev()) ) {
				System.out.println("BOM首行不允许投料");
			}else {
				String object_name = comp.getProperty("object_name");
				Map<String, String> fields = new LinkedHashMap<String, String>();
				fields.put("ZT2_ClassificationNo", item_id);
				
				serBomLine(topLine, bean, false, fields, 0, rev);
				
				// Manual feeding shows the operation name in column 5, whereas autoFeeding writes
				// column 7.
				dialog.t_part.setValueAt(object_name, sels[i], 5);
			}
		}

		win.save();
		win.refresh();
		win.close();
		if (err.length() > 0) {
			err.setLength(err.length() - 1);
			throw new Exception(err.toString());
		}
		pb.disposeDialog();
		KUtil.info(dialog, "投料完成");
	}
	
	/**
	 * Copies the template once into proc and renumbers its changed operations. Each further
	 * BomBean then gets a copy of proc rather than of the original template, so the edited
	 * operations carry over. Each copy is attached as IMAN_METarget, and its name is written to
	 * column 4 of every visible row of that revision.
	 */
	public void createProcess(ProgressBar pb, MEProcessBean bean,List<BomBean> beans) throws Exception {
		TCComponentItemRevision template = bean.getMepRevision();
		TCComponentItemRevision proc = null;
		
		proc = KUtil.createNewProcessFromTemplate(session, template);

		if (proc == null) {
			throw new Exception("从模板创建工艺失败:" + template);
		}
		
		// 整理工序号
		List<MEProcGXBean> gxs = new ArrayList<MEProcGXBean>();
		// Each key is sequence number plus object name, kept in the same order as gxs. readClsss
		// receives both lists for every operation line under the process top line.
		List<String> nos = new ArrayList<String>();
		for (MEProcGXBean gx : bean.getGxs()) {
			if (gx.isChange()) {
				gxs.add(gx);
				nos.add(gx.getBl_sequence_no() + gx.getObject_name());
			}
		}
		if ( gxs.size() > 0 ) {
			try {
				TCComponentBOMWindow win = bomWinType.create(null);
				// The process structure is locked before its operations are edited and saved; a
				// TCException here stops the creation.
				win.lock();
				win.setWindowTopLine(proc.getItem(), proc, null, null);
				TCComponentBOMLine componentbomline = (TCComponentBOMLine) win.getTopBOMLine();
				AIFComponentContext acontexts[] = componentbomline.getChildren();
				int s = acontexts.length;
				for (int i = 0; i < s; i++) {
					CreateProcController.readClsss((TCComponentBOMLine) acontexts[i].getComponent(), gxs, nos);
				}
				win.save();
				win.refresh();
				win.close();
			} catch (TCException e) {
				e.printStackTrace();
				throw e;
			}

		}

		
		
		TCComponentItemRevision newTemplate = proc;//创建工艺路线的模板
		TCComponentItemRevision newProc = null;
		StringBuffer buff = new StringBuffer();

		proc.getProperty("object_name");
		pb.setText("工艺路线创建......");

		
		int len = beans.size();
		List<BYProcBean> beans2 = new ArrayList<BYProcBean>();
		if ( dialog.current_bean != null ) {
			beans2 = dialog.map_nodes.get(dialog.current_bean);
		}
		
		// Index 0 is handled last, so proc serves as the template for all other beans before it is
		// attached to the first bean itself.
		for ( int i = 1; i < len; i++) {
			BomBean bomBean = beans.get(i);
			pb.setText("正在为" + i + "/" + len + " " + bomBean.getRev() + "创建工艺路线");
			newProc = KUtil.createNewProcessFromTemplate(session, newTemplate);
			System.out.println("正在为" + bomBean.getRev() + "创建工艺路线");
			// A failed copy is noted with a semicolon separator and the loop goes on. All noted
			// revisions are thrown together once the rest are done.
			if (newProc == null) {
				if (buff.toString().length() > 0) {
					buff.append(";");
				}
				buff.append(bomBean.getRev());
				continue;
			} else {
				newProc.add("IMAN_METarget", bomBean.getRev());
			}
			
			DefaultMutableTreeNode node = dialog.rev_nodes.get(bomBean.getRev());

			if ( dialog.bomLink_maps.containsKey(bomBean) ) {
				BYProcBean dyccBean = dialog.bomLink_maps.get(bomBean);
				dyccBean.setMeop(newProc);
				List<BYProcBean> procBeans = dialog.rev_Beans.get(bomBean.getRev());
				// With no rows registered for the revision, the row updates are skipped after the
				// link bean got its process.
				if ( procBeans == null ) {
					continue;
				}
				int len2 = procBeans.size();
				for ( int j = 0; j < len2; j++) {
					dyccBean = procBeans.get(j);
					dyccBean.setMeop(newProc);
					// Only rows present in the table are written. getIndex() minus 1 is the model
					// row set by refushTable.
					if (dyccBean.isVisible) {
						dialog.tm_part.setValueAt(newProc.getProperty("object_name"), dyccBean.getIndex()-1, 4);
					}
					
				}
				
			}
			
		}
		
		
		BomBean bomBean = beans.get(0);
		System.out.println("正在为" + bomBean.getRev() + "创建工艺路线");
		pb.setText("正在为" + len + "/" + len + " " + bomBean.getRev() + "创建工艺路线");
		proc.add("IMAN_METarget", bomBean.getRev());
		DefaultMutableTreeNode node = dialog.rev_nodes.get(bomBean.getRev());
		if ( dialog.bomLink_maps.containsKey(bomBean) ) {
			BYProcBean dyccBean = dialog.bomLink_maps.get(bomBean);
			List<BYProcBean> procBeans = dialog.rev_Beans.get(bomBean.getRev());
			dyccBean.setMeop(newProc);
			if ( procBeans != null ) {
				int len2 = procBeans.size();
				for ( int j = 0; j < len2; j++) {
					dyccBean = procBeans.get(j);
					dyccBean.setMeop(proc);
					if (dyccBean.isVisible) {
						dialog.tm_part.setValueAt(proc.getProperty("object_name"), dyccBean.getIndex()-1, 4);
					}
				}
			}
			
		}
		pb.disposeDialog();
		if (buff.length() > 0) {
			throw new Exception("从模板创建工艺失败:" + buff.toString());
		}
	}
	
	/**
	 * Same flow as the other createProcess, but it takes plain revisions and finds the rows
	 * through rev_Beans. An empty list returns before any process is created.
	 */
	public void createProcess(ProgressBar pb, MEProcessBean bean,TCSession session,List<TCComponentItemRevision> revs) throws Exception {
		if ( revs.size() == 0) {
			return ;
		}
		TCComponentItemRevision template = bean.getMepRevision();
		TCComponentItemRevision proc = null;
		
		proc = KUtil.createNewProcessFromTemplate(session, template);
		if (proc == null) {
			throw new Exception("从模板创建工艺失败:" + template);
		}
		
		// 整理工序号
		List<MEProcGXBean> gxs = new ArrayList<MEProcGXBean>();
		List<String> nos = new ArrayList<String>();
		for (MEProcGXBean gx : bean.getGxs()) {
			if (gx.isChange()) {
				gxs.add(gx);
				nos.add(gx.getBl_sequence_no() + gx.getObject_name());
			}
		}
		if ( gxs.size() > 0 ) {
			try {
				TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType)session.getTypeComponent("BOMWindow");
				TCComponentBOMWindow win = bomWinType.create(null);
				win.lock();
				win.setWindowTopLine(proc.getItem(), proc, null, null);
				TCComponentBOMLine componentbomline = (TCComponentBOMLine) win.getTopBOMLine();
				AIFComponentContext acontexts[] = componentbomline.getChildren();
				int s = acontexts.length;
				for (int i = 0; i < s; i++) {
					CreateProcController.readClsss((TCComponentBOMLine) acontexts[i].getComponent(), gxs, nos);
				}
				win.save();
				win.refresh();
				win.close();
			} catch (TCException e) {
				e.printStackTrace();
				throw e;
			}

		}

		
		
		TCComponentItemRevision newTemplate = proc;//创建工艺路线的模板
		TCComponentItemRevision newProc = null;
		StringBuffer buff = new StringBuffer();

		proc.getProperty("object_name");

		
		int len = revs.size();
		List<BYProcBean> cout_beans = new ArrayList<BYProcBean>();
		// Revisions from index 1 get copies of the renumbered proc. Index 0 receives proc itself
		// after the loop, mirroring the BomBean variant.
		for ( int i = 1; i < len; i++) {
			TCComponentItemRevision rev = revs.get(i);
			pb.setText("正在为" + i + "/" + len + " " + rev + "创建工艺路线");
			newProc = KUtil.createNewProcessFromTemplate(session, newTemplate);
			System.out.println("正在为" + revs.get(i) + "创建工艺路线");
			if (newProc == null) {
				if (buff.toString().length() > 0) {
					buff.append(";");
				}
				buff.append(revs.get(i));
				continue;
			} else {
				newProc.add("IMAN_METarget", rev);
			}

			List<BYProcBean> beans = dialog.rev_Beans.get(rev);
			cout_beans.addAll(beans);
			int len2 = beans.size();
			for (int j =0;j< len2;j++) {
				BYProcBean procBean = beans.get(j);
				procBean.setMeop(newProc);
				if ( procBean.isVisible) {
					dialog.tm_part.setValueAt(newProc.getProperty("object_name"), procBean.getIndex()-1, 4);
				}
				
			}
			
		}
		
		
		TCComponentItemRevision rev = revs.get(0);
		System.out.println("正在为" + rev + "创建工艺路线");
		pb.setText("正在为" + len + "/" + len + " " + rev + "创建工艺路线");
		proc.add("IMAN_METarget", rev);
		List<BYProcBean> beans = dialog.rev_Beans.get(rev);
		cout_beans.addAll(beans);
		int len2 = beans.size();
		for ( int j = 0; j < len2; j++) {
			BYProcBean procBean = beans.get(j);
			procBean = beans.get(j);
			
			procBean.setMeop(proc);
			if (procBean.isVisible) {
				dialog.tm_part.setValueAt(proc.getProperty("object_name"), procBean.getIndex()-1, 4);
			}
		}
		
		pb.disposeDialog();
		if (buff.length() > 0) {
			throw new Exception("从模板创建工艺失败:" + buff.toString());
		}
	}

	//从表格中移除节点下级对应的行
	public void recurRemove(DefaultTreeModel model,DefaultMutableTreeNode node,DefaultTableModel tm_part,Map<BomBean,BYProcBean> bomLink_maps) {
		// Children are visited from last to first. Each child's row is found by identity, hidden
		// and removed. The walk descends only when that row was present, because a child that was
		// already collapsed has no rows below it in the table.
		int count = model.getChildCount(node);
		for (int i = count - 1; i > -1; i--) {
			DefaultMutableTreeNode temp = (DefaultMutableTreeNode)model.getChild(node, i);
			BomBean bomBean = (BomBean)temp.getUserObject();
			BYProcBean nodeBean = bomLink_maps.get(bomBean);
			System.out.println("子项:"+bomBean);
			System.out.println("nodeBean项:"+nodeBean);
			
			int index = -1;
			int rowCount = tm_part.getRowCount();
			if ( nodeBean != null ) {
				for (int j = 0; j < rowCount; j++) {
					BYProcBean bean = (BYProcBean) tm_part.getValueAt(j, 0);
					if ( bean == nodeBean ) {
						index = j;
						bean.isVisible = false;
						tm_part.removeRow(j);
						break;
					}
				}
			}

			
			if (index != -1) {
				recurRemove(model, temp,tm_part,bomLink_maps);
			}
		}
	}
	//将展开节点下级对应的行插回表格
	public static void recurAdd(JTree tree, TreePath path, DefaultTreeModel model, DefaultMutableTreeNode node,DefaultMutableTreeNode parent, DefaultTableModel tm_part,Map<BomBean,BYProcBean> bomLink_maps) throws Exception{
		// Inserts the rows of node's children right after the row of parent's bean. Nothing is
		// inserted when parent is null or its row is not shown.
		int count = model.getChildCount(node);
		int rowCount = tm_part.getRowCount();
		int index = -1;
		
		BYProcBean procBean = parent == null ? null : bomLink_maps.get(parent.getUserObject());
		if ( procBean != null ) {
			for (int i = 0; i < rowCount; i++) {
				if (procBean == (BYProcBean) tm_part.getValueAt(i, 0)) {
					index = i + 1;
					break;
				}
			}
		}
		

		
		System.out.println("index:"+index);
		if (index != -1) {
			for (int i = 0; i < count; i++) {
				DefaultMutableTreeNode temp = (DefaultMutableTreeNode)model.getChild(node, i);
				boolean expanded = tree.isExpanded(path.pathByAddingChild(temp));
				
				TreePath tempPath = path.pathByAddingChild(temp);
				boolean expanded1 = tree.isExpanded(tempPath);
				System.out.println("temp:"+temp);
				System.out.println("expanded:"+expanded1);
				BomBean bean = (BomBean) temp.getUserObject();
				BYProcBean bean2 = bomLink_maps.get(bean);
				bean2.isVisible=true;
				tm_part.insertRow(index++, bean2.getGYRowData());
				// An expanded child has its own children inserted right after it, and index is
				// advanced by the rows added. For example, with the parent at row 2, child A goes
				// to row 3; A's two children go to rows 4 and 5; the next sibling then lands at
				// row 6.
				if (expanded1) {
					int before = tm_part.getRowCount();
					recurAdd(tree, tempPath, model, temp,temp, tm_part,bomLink_maps);
					index += tm_part.getRowCount() - before;
				}
			}
		} 
	}
}
