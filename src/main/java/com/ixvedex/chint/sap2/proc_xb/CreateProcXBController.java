/*
 * Loads a BOM structure into the dialog's tree and part table, one XBProcBean per BOM line, and
 * drives process assignment and feeding for those lines. readData builds the top two levels; a
 * line with children gets a placeholder child node, which expandNodeFirst or expandAllNodes later
 * replace with the real children read from the BOM. procBeanList holds the table order: the bean
 * at position i sits in table row i and carries index i + 1, so every insert or removal is
 * followed by renumbering. The map fields tie each bean to its tree node, its tree bean and its
 * BOM line, and readTemplate fills them as it resolves the standard and product processes of each
 * revision. initBOMWindow must run before readData, because the window it creates is the one the
 * feeding methods later save.
 */
package com.ixvedex.chint.sap2.proc_xb;

import com.ixvedex.chint.sap2.bean.MEProcGXBean;
import com.ixvedex.chint.sap2.bean.MEProcessBean;
import com.ixvedex.chint.sap2.create_proc.CreateProcController;
import com.ixvedex.chint.sap2.create_proc.ProcessChangeDialog;
import com.ixvedex.chint.sap2.proc.CreateProcessController;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.ProgressBar;
import com.ixvedex.chint.sap2.util.SAPUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentBOMWindowType;
import com.teamcenter.rac.kernel.TCComponentContextList;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class CreateProcXBController {

	private CreateProcXBDialog dialog;
	private AbstractAIFApplication app;
	private TCSession session;
	/**
	 * Maps each tree node's XBBomBean to its row bean; readTemplate registers it, and getNodeChild
	 * and the expand methods look beans up through it.
	 */
	protected Map<XBBomBean, XBProcBean> maps_tree_table = new HashMap<>(64);
	protected Map<XBProcBean, DefaultMutableTreeNode> maps_table_tree = new HashMap<>(64);// 编辑表与树节点映射
	/**
	 * BOM line behind each row bean; the expand methods read children from it and the feeding
	 * methods change it.
	 */
	protected Map<XBProcBean, TCComponentBOMLine> maps_table_line_maps = new HashMap<>(64);
	/**
	 * Reverse of maps_table_line_maps, used by the recursive autoFeeding to find the row bean of a
	 * BOM child; lines that readTemplate never read have no entry.
	 */
	protected Map<TCComponentBOMLine, XBProcBean> map_line_table_maps = new HashMap<>();
	protected Map<TCComponentItemRevision, List<XBProcBean>> list_rev_procBean = new HashMap<>(64);
	/**
	 * Beans in table order: position i is table row i and carries 1-based index i + 1, which the
	 * row removals and the cell updates rely on.
	 */
	protected List<XBProcBean> procBeanList = new ArrayList<>(64);
	/**
	 * Nodes whose real children have not been read yet; each holds one placeholder child until it
	 * is loaded.
	 */
	protected List<DefaultMutableTreeNode> node_need_expands = new ArrayList<>();
	protected TCComponentBOMLine topLine;
	private TCComponentBOMWindowType bomWinType;
	protected TCComponentBOMWindow win;
	/**
	 * False while the tree is built or bulk-expanded, true once loading ends.
	 */
	protected boolean isCanExpand = false;
	/**
	 * Paths whose children getNodeChild collects; readData adds the path of the top node.
	 */
	protected Vector<TreePath> expandPaths = new Vector<TreePath>();

	public CreateProcXBController(CreateProcXBDialog dialog, AbstractAIFApplication app) {
		super();
		this.app = app;
		this.session = (TCSession) app.getSession();
		this.dialog = dialog;
	}

	/**
	 * Creates the single BOM window that readData opens the top revision in and that autoFeeding
	 * and manualFeeding save; it must be called before those.
	 */
	public void initBOMWindow(TCSession session) throws TCException {
		bomWinType = (TCComponentBOMWindowType) session.getTypeComponent("BOMWindow");
		win = bomWinType.create(null);
	}

	/**
	 * Reads only the top revision, as row 1, and its direct children, as the following rows.
	 * Deeper levels are not read: a child with children of its own gets a placeholder node and is
	 * queued in node_need_expands.
	 */
	public void readData(ProgressBar pb, TCComponentItemRevision topRev) throws Exception {
		isCanExpand = false;
		pb.startProgress();
		pb.setText("加载数据...");
		win.setWindowTopLine(topRev.getItem(), topRev, null, null);
		topLine = win.getTopBOMLine();
		XBBomBean bomBean = new XBBomBean(topRev);
		DefaultMutableTreeNode topTreeNode = new DefaultMutableTreeNode(bomBean);
		// readTemplate also registers the bean under bomBean in maps_tree_table and under topLine
		// in both line maps.
		XBProcBean proBean = readTemplate(topLine, bomBean, topRev);
		maps_table_tree.put(proBean, topTreeNode);
		int size = 1;
		proBean.setIndex(size);
		procBeanList.add(proBean);
		dialog.tm_part.addRow(proBean.getRowData());
		size++;
		AIFComponentContext[] children = topLine.getChildren();
		List<TreePath> paths = new ArrayList<TreePath>();
		for (int i = 0, len = children.length; i < len; i++) {
			TCComponentBOMLine childLine = (TCComponentBOMLine) children[i].getComponent();
			TCComponentItemRevision childRev = childLine.getItemRevision();
			XBBomBean childBomBean = new XBBomBean(childRev);
			DefaultMutableTreeNode childNode = new DefaultMutableTreeNode(childBomBean);
			proBean = readTemplate(childLine, childBomBean, childRev);
			proBean.setIndex(size);
			procBeanList.add(proBean);
			dialog.tm_part.addRow(proBean.getRowData());
			size++;
			// A placeholder child gives the node children without reading the next BOM level;
			// expandNodeFirst removes it later.
			if (childLine.hasChildren()) {
				node_need_expands.add(childNode);

				childBomBean = new XBBomBean(childRev);
				DefaultMutableTreeNode node = new DefaultMutableTreeNode(childBomBean);
				childNode.add(node);

				TreePath path = new TreePath(node);
				paths.add(path);
			}
			// When a placeholder was added, childBomBean now refers to the placeholder's bean, so
			// that bean is the one added as a child and mapped here; readTemplate already mapped
			// the node's own bean.
			bomBean.addChild(childBomBean);
			topTreeNode.add(childNode);
			maps_table_tree.put(proBean, childNode);
			maps_tree_table.put(childBomBean, proBean);
		}

		dialog.topNode.add(topTreeNode);
		// KUtil.expandTree is applied from the root before each placeholder path is collapsed;
		// isCanExpand stays false through these calls and becomes true only after them.
		KUtil.expandTree(dialog.tree, new TreePath(dialog.topNode));
		for (int i = 0, len = paths.size(); i < len; i++) {
			dialog.tree.collapsePath(paths.get(i));
		}
		isCanExpand = true;

		System.out.println("topTreeNode:" + bomBean);
		dialog.t_model.reload(topTreeNode);
		// invokeAndWait runs this on the Swing event thread and blocks, so the top node's path is
		// in expandPaths before the progress dialog closes.
		SwingUtilities.invokeAndWait(new Runnable() {

			@Override
			public void run() {
				dialog.tree.updateUI();
				TreeNode t_node = dialog.topNode.getChildAt(0);

				System.out.println("t_node:" + t_node);
				expandPaths.add(new TreePath(((DefaultMutableTreeNode) t_node).getPath()));
			}
		});
		pb.disposeDialog();
	}
	
	/**
	 * Removes the table rows of every bean under the collapsed path that getNodeChild reaches,
	 * then renumbers the remaining beans of procBeanList.
	 */
	public void collapsed(TreePath parent) {
		List<XBProcBean> beans = new ArrayList<>(64);
		getNodeChild(dialog.tree, parent, beans);
		// Descending index order makes each removeRow act below the rows still to be removed, so
		// their row numbers do not shift. Example: indexes 3, 4, 5 remove rows 4, 3, 2.
		Collections.sort(beans, new Comparator<XBProcBean>() {
			@Override
			public int compare(XBProcBean o1, XBProcBean o2) {
				return o2.getIndex() - o1.getIndex();
			}

		});

		int index = 0;
		for (int i = 0, len = beans.size(); i < len; i++) {
			index = beans.get(i).getIndex() - 1;
			System.out.println("index:" + index);
			dialog.tm_part.removeRow(index);
		}
		// After the loop index is the row of the first removed bean, where the following beans now
		// start. Example: A1 B2 C3 D4 E5 with C and D removed leaves A, B, E and index 2, so only
		// E is renumbered, to 3.
		if (beans.size() > 0) {
			procBeanList.removeAll(beans);
			for (int i = procBeanList.size() - 1; i >= index; i--) {
				procBeanList.get(i).setIndex(i + 1);
			}
		}
	}

	/**
	 * Collects the row beans under parent in depth-first preorder, the same order they hold in
	 * procBeanList, and descends only into paths listed in expandPaths; a path missing from it
	 * contributes nothing.
	 */
	public void getNodeChild(JTree tree, TreePath parent, List<XBProcBean> beans) {
		TreeNode node = (TreeNode) parent.getLastPathComponent();
		// only paths that have been expanded contribute their children
		if (expandPaths.indexOf(parent) != -1) {
			if (node.getChildCount() < 0) {
				return;
			}
			for (Enumeration<?> e = node.children(); e.hasMoreElements();) {
				TreeNode n = (TreeNode) e.nextElement();
				DefaultMutableTreeNode cNode = (DefaultMutableTreeNode) n;
				XBBomBean bomBean = (XBBomBean) cNode.getUserObject();
				XBProcBean procBean = maps_tree_table.get(bomBean);
				beans.add(procBean);
				TreePath path = parent.pathByAddingChild(n);
				getNodeChild(tree, path, beans);
			}
		}
	}

	/**
	 * Replaces the placeholder of topNode with its real children read from the BOM line, inserts
	 * their beans right after the parent in procBeanList and rebuilds the table from the parent's
	 * row down. Each child with children of its own gets a placeholder in turn.
	 */
	public void expandNodeFirst(DefaultMutableTreeNode topNode) throws Exception {

		// The children present before loading are counted now, because new children are appended
		// after them and the first cout are removed at the end.
		int cout = topNode.getChildCount();
		XBBomBean bomBean = (XBBomBean) topNode.getUserObject();
		XBProcBean procBean = maps_tree_table.get(bomBean);
		TCComponentBOMLine topLine = maps_table_line_maps.get(procBean);
		int index = procBeanList.indexOf(procBean);

		AIFComponentContext[] children = topLine.getChildren();
		List<TreePath> paths = new ArrayList<TreePath>();
		for (int i = 0, len = children.length; i < len; i++) {
			TCComponentBOMLine childLine = (TCComponentBOMLine) children[i].getComponent();
			TCComponentItemRevision childRev = childLine.getItemRevision();
			XBBomBean childBomBean = new XBBomBean(childRev);
			DefaultMutableTreeNode childNode = new DefaultMutableTreeNode(childBomBean);
			procBean = readTemplate(childLine, childBomBean, childRev);
			// index is the parent's 0-based position; child i goes to position index + i + 1 with
			// index index + i + 2. Example: a parent at position 2 (row 3) puts its first child at
			// position 3 with index 4.
			procBean.setIndex(index + i + 2);
			procBeanList.add(index + i + 1, procBean);
			if (childLine.hasChildren()) {
				node_need_expands.add(childNode);

				childBomBean = new XBBomBean(childRev);
				DefaultMutableTreeNode node = new DefaultMutableTreeNode(childBomBean);
				childNode.add(node);

				TreePath path = new TreePath(node);
				paths.add(path);
			}
			topNode.add(childNode);
			bomBean.addChild(childBomBean);
			maps_table_line_maps.put(procBean, childLine);
			map_line_table_maps.put(childLine, procBean);
			maps_tree_table.put(childBomBean, procBean);
			maps_table_tree.put(procBean, childNode);
		}
		for (int i = cout - 1; i >= 0; i--) {
			topNode.remove(i);
		}
		// The node is loaded, so it no longer waits in node_need_expands.
		node_need_expands.remove(topNode);
		dialog.t_model.reload(topNode);

		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				dialog.tree.updateUI();
			}

		});
		refreshTable(procBeanList, index);
		System.out.println("结束");
	}

	/**
	 * Reads the complete subtree of each given node, not just one level, and replaces the node's
	 * old children. The subtree's beans are inserted after the node's bean; the indexes set here
	 * are overwritten when refreshTable renumbers the whole list. The passed list is emptied at
	 * the end.
	 */
	public void expandAllNodes(List<DefaultMutableTreeNode> nodes, ProgressBar pb) throws Exception {
		isCanExpand = false;
		List<XBProcBean> beans = new ArrayList<>();
		pb.startProgress();
		pb.setText("正在展开......");
		for (int i = 0, len = nodes.size(); i < len; i++) {
			beans.clear();
			DefaultMutableTreeNode node = nodes.get(i);
			int cout = node.getChildCount();
			XBBomBean bomBean = (XBBomBean) node.getUserObject();
			pb.setText("正在展开子项" + bomBean + "......");
			XBProcBean procBean = maps_tree_table.get(bomBean);
			expandAllNode(node, beans, bomBean, procBean);
			int index = procBeanList.indexOf(procBean);
			for (int j = 0, len2 = beans.size(); j < len2; j++) {
				beans.get(j).setIndex(index + j + 2);
			}
			// Inserting at index + 1 keeps the subtree's preorder directly below its parent,
			// matching the tree.
			procBeanList.addAll(index + 1, beans);

			// The old children are the first cout; the newly read subtree was appended after them.
			for (int j = cout - 1; j >= 0; j--) {
				node.remove(j);
			}
		}
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				dialog.tree.updateUI();
			}

		});
		refreshTable(procBeanList);
		KUtil.expandTree(dialog.tree, new TreePath(dialog.topNode));
		nodes.clear();
		pb.disposeDialog();
	}

	/**
	 * Recursive preorder read: each child's bean is added to beans before its own descendants, so
	 * the list matches the order its rows take in the table. procBean supplies the parent's BOM
	 * line and is then reused for each child.
	 */
	public void expandAllNode(DefaultMutableTreeNode topNode, List<XBProcBean> beans, XBBomBean bomBean,
			XBProcBean procBean) throws Exception {
		TCComponentBOMLine topLine = maps_table_line_maps.get(procBean);
		AIFComponentContext[] children = topLine.getChildren();
		for (int i = 0, len = children.length; i < len; i++) {
			TCComponentBOMLine childLine = (TCComponentBOMLine) children[i].getComponent();
			TCComponentItemRevision childRev = childLine.getItemRevision();
			XBBomBean childBomBean = new XBBomBean(childRev);
			DefaultMutableTreeNode childNode = new DefaultMutableTreeNode(childBomBean);
			procBean = readTemplate(childLine, childBomBean, childRev);
			beans.add(procBean);
			if (childLine.hasChildren()) {
				expandAllNode(childNode, beans, childBomBean, procBean);
			}
			topNode.add(childNode);
			bomBean.addChild(childBomBean);
			maps_table_line_maps.put(procBean, childLine);
			map_line_table_maps.put(childLine, procBean);
			maps_tree_table.put(childBomBean, procBean);
			maps_table_tree.put(procBean, childNode);
		}
	}

	/**
	 * Re-inserts the beans that collapsed removed: getNodeChild collects the descendants reachable
	 * through expanded paths, they go back after the parent's bean, and the table is rebuilt from
	 * the parent's row. Nothing changes when no bean is collected.
	 */
	public void expandNode(DefaultMutableTreeNode topNode, TreePath path) throws Exception {

		XBBomBean bomBean = (XBBomBean) topNode.getUserObject();
		XBProcBean procBean = maps_tree_table.get(bomBean);
		TCComponentBOMLine line = maps_table_line_maps.get(procBean);
		int index = procBeanList.indexOf(procBean);
		System.out.println("index:" + index);

		List<XBProcBean> beans = new ArrayList<>(64);
		getNodeChild(dialog.tree, path, beans);
		if (beans.size() > 0) {
			procBeanList.addAll(index + 1, beans);
			refreshTable(procBeanList, index);
		}
	}

	/**
	 * Keeps rows 0 to index, which already match procBeanList, and rewrites every later row from
	 * the list, numbering each bean as its position + 1. Rows are removed from the bottom up so
	 * the row numbers still to be removed stay valid.
	 */
	public void refreshTable(List<XBProcBean> beans, int index) throws Exception {
		int cout = dialog.t_part.getRowCount();
		for (int i = cout - 1; i > index; i--) {
			dialog.tm_part.removeRow(i);
		}
		dialog.t_part.revalidate();
		for (int i = index + 1, len = beans.size(); i < len; i++) {
			beans.get(i).setIndex(i + 1);
			dialog.tm_part.addRow(beans.get(i).getRowData());
		}
	}

	/**
	 * Full rebuild: empties the table model's data and re-adds every bean, numbering them 1 to
	 * size.
	 */
	public void refreshTable(List<XBProcBean> beans) throws Exception {
		dialog.t_part.clearSelection();
		dialog.tm_part.getDataVector().clear();
		dialog.t_part.revalidate();
		for (int i = 0, len = beans.size(); i < len; i++) {
			beans.get(i).setIndex(i + 1);
			dialog.tm_part.addRow(beans.get(i).getRowData());
		}
	}

	/**
	 * Resolves the processes of one BOM line and returns its row bean: the standard revision found
	 * from the drawing or material number, that revision's standard operation and process list,
	 * the line's product operation and the revision's own product process. Only
	 * ZT2_Design3DRevision and Part Revision are accepted; other types, duplicate query hits and a
	 * part without material number throw.
	 */
	private XBProcBean readTemplate(TCComponentBOMLine line, XBBomBean bean, TCComponentItemRevision rev)
			throws Exception {

		String type = rev.getType();
		TCComponentItemRevision rev_standard = null;
		TCComponentItemRevision tlgx_standard = null;
		TCComponentItemRevision cp_gx_rev = null;
		TCComponentItemRevision cp_gy_rev = null;
		List<TCComponentItemRevision> list_standard = new ArrayList<>(4);
		Map<String, String> fields = new LinkedHashMap<>();
		String drawingNo = "";
		String zt2_Source = "";
		String drawNo;
		TCComponentContextList res;
		if (type.equals("ZT2_Design3DRevision")) {
			drawNo = rev.getProperty("item_id");
			drawingNo = drawNo;
			zt2_Source = rev.getProperty("zt2_Source");
			// Numbers starting with 2ZDB are kept whole; other non-standard design numbers lose
			// the part from the last hyphen. Example: if ABC-01 counts as non-standard, it is
			// searched as ABC.
			if (!drawNo.startsWith("2ZDB") && KUtil.isNonStandardDesign(drawNo)) {
				int ind = drawNo.lastIndexOf("-");
				drawingNo = drawNo.substring(0, ind);
			}

			fields.put("DrawingNo", drawingNo);
			res = KUtil.query(session, "chint_query_TYDH", fields);
			System.out.println("res:" + res.getListCount());
			if (res != null && res.getListCount() > 0) {
				// More than one standard revision for the drawing number aborts the whole load; no
				// hit leaves every standard value null.
				if (res.getListCount() > 1) {
					throw new Exception("通过 DrawingNo = " + drawingNo + " 查询到多个版本");
				} else if (res.getListCount() == 1) {
					rev_standard = (TCComponentItemRevision) res.get(0).getComponent();
					System.out.println("标准工艺:" + rev_standard);
					String zt2_ClassificationCode = rev_standard
							.getProperty("zt2_ClassificationCode");
					System.out.println("标准工序编码:" + zt2_ClassificationCode);
					if (!KUtil.isEmpty(zt2_ClassificationCode)) {
						fields.clear();
						fields.put("ID", zt2_ClassificationCode);
						res = KUtil.query(session, "chint_query_item", fields);
						if (res != null && res.getListCount() == 1) {
							tlgx_standard = (TCComponentItemRevision) res.get(0).getComponent();
						}
					}
					// Every process revision that targets the standard revision through
					// IMAN_METarget is a candidate standard process; the first becomes the bean's
					// standard process.
					AIFComponentContext[] comps = rev_standard.whereReferencedByTypeRelation(
							new String[] { "MEProcessRevision" },
							new String[] { "IMAN_METarget" });
					for (int i = 0, len = comps.length; i < len; i++) {
						TCComponentItemRevision meopRev = (TCComponentItemRevision) comps[i].getComponent();
						list_standard.add(meopRev);
					}
				}
			}
		} else if (type.equals("Part Revision")) {
			drawNo = rev.getProperty("zt2_MaterialNo");
			if (KUtil.isEmpty(drawNo)) {
				throw new Exception("BOM中物料" + rev + "未填写\"物料编码\"");
			}
			drawingNo = drawNo;
			// The suffix from the last hyphen is dropped when the hyphen is not the first
			// character. Example: M100-2 is searched as item ID M100, while drawNo keeps M100-2
			// for the row.
			int ind = drawingNo.lastIndexOf("-");
			if (ind > 0) {
				drawingNo = drawingNo.substring(0, ind);
			}
			fields.put("零组件 ID", drawingNo);
			res = KUtil.query(session, "零组件...", fields);
			if (res != null) {
				if (res.getListCount() > 1) {
					throw new Exception("通过 zt2_MaterialNo = " + drawingNo + " 查询到多个对象");
				} else if (res.getListCount() == 1) {
					TCComponentItem item = (TCComponentItem) res.get(0).getComponent();
					// For parts the latest revision of the found item is the standard revision.
					rev_standard = item.getLatestItemRevision();
					String zt2_ClassificationCode = rev_standard
							.getProperty("zt2_ClassificationCode");
					System.out.println("标准图工序:" + zt2_ClassificationCode);
					if (!KUtil.isEmpty(zt2_ClassificationCode)) {
						fields.clear();
						fields.put("ID", zt2_ClassificationCode);
						res = KUtil.query(session, "chint_query_item", fields);
						if (res != null && res.getListCount() == 1) {
							tlgx_standard = (TCComponentItemRevision) res.get(0).getComponent();
						}
					}
					AIFComponentContext[] comps = rev_standard.whereReferencedByTypeRelation(
							new String[] { "MEProcessRevision" },
							new String[] { "IMAN_METarget" });
					for (int i = 0, len = comps.length; i < len; i++) {
						TCComponentItemRevision meopRev = (TCComponentItemRevision) comps[i].getComponent();
						list_standard.add(meopRev);
					}
				}
			}
		} else {
			throw new Exception("BOM中存在非图纸/物料对象");
		}

		// The product operation comes from the BOM line, not the revision, so the same revision
		// can get different operations on different lines.
		String zt2_ClassificationCode = line.getProperty("ZT2_ClassificationNo");
		if (!KUtil.isEmpty(zt2_ClassificationCode)) {
			fields.clear();
			fields.put("ID", zt2_ClassificationCode);
			res = KUtil.query(session, "chint_query_item", fields);
			if (res != null && res.getListCount() > 0) {
				if (res.getListCount() > 1) {
					throw new Exception("通过 ID = " + zt2_ClassificationCode + " 查询到多个对象");
				}
				cp_gx_rev = (TCComponentItemRevision) res.get(0).getComponent();
			}
		}

		// The first process targeting this revision counts as its product process; the test also
		// needs res, the result of the last query run above, to be non-null.
		AIFComponentContext[] refs = rev
				.whereReferencedByTypeRelation(new String[] { "MEProcessRevision" }, new String[] { "IMAN_METarget" });

		if (res != null && refs.length > 0) {
			TCComponent comp = (TCComponent) refs[0].getComponent();
			cp_gy_rev = (TCComponentItemRevision) comp;
		}
		String object_name = rev.getProperty("object_name");
		TCComponentItemRevision rev_standard_gy = null;
		if (list_standard.size() > 0) {
			rev_standard_gy = list_standard.get(0);
		}
		// The index 1 given here is provisional; callers set the real position.
		XBProcBean proBean = new XBProcBean(rev, 1, drawNo, object_name, rev_standard_gy, tlgx_standard, cp_gy_rev, cp_gx_rev,
				list_standard, zt2_Source);
		proBean.setRev_standard(rev_standard);

		maps_table_line_maps.put(proBean, line);
		map_line_table_maps.put(line, proBean);
		maps_tree_table.put(bean, proBean);

		// One revision can occur on several BOM lines, so rev_Beans keeps a list of beans per
		// revision; createProcess updates all of them.
		if (dialog.rev_Beans.containsKey(rev)) {
			dialog.rev_Beans.get(rev).add(proBean);
		} else {
			List<XBProcBean> beans = new ArrayList<>();
			beans.add(proBean);
			dialog.rev_Beans.put(rev, beans);
		}
		return proBean;
	}

	/**
	 * Feeds the whole loaded BOM from the line of row 0, using comp's item ID as the first feed
	 * number, saves the window and then shows either the collected errors or success. comp's name
	 * is cached first so the top feed number needs no query.
	 */
	public void autoFeeding(ProgressBar pb, TCComponent comp) throws Exception {
		int cout = dialog.t_part.getRowCount();
		pb.startProgress();
		pb.setText("正在自动投料......");
		String feedNo = comp.getProperty("item_id");
		Map<String, String> map_feed_maps = new HashMap<>();
		XBProcBean procBean = (XBProcBean) dialog.t_part.getValueAt(0, 0);
		TCComponentBOMLine line = maps_table_line_maps.get(procBean);
		StringBuilder sb = new StringBuilder();
		StringBuilder sbuild = new StringBuilder();
		String object_name = comp.getProperty("object_name");
		String item_id = comp.getProperty("item_id");
		map_feed_maps.put(item_id, object_name);
		autoFeeding(session, line, line, feedNo, map_feed_maps, sbuild, sb);

		win.save();
		pb.disposeDialog();

		if (sbuild.toString().length() > 0) {
			MessageBox.post(dialog, "自动投料异常:" + sbuild.toString(), "提示", 2);
		} else {
			MessageBox.post(dialog, "自动投料成功", "提示", 2);
		}

	}
	/**
	 * Walks the BOM below line depth-first and feeds each child with feedNo. If the child has a
	 * process, the number SAPUtil.getFirstSORTFNo returns for it feeds the child's own children
	 * and the child becomes the parent named in messages; otherwise its children inherit feedNo
	 * and parent. Example: top feed X, child A whose process gives Y, child B without process: A
	 * and B get X, A's children Y, B's children X.
	 */
	private void autoFeeding(TCSession session, TCComponentBOMLine line, TCComponentBOMLine parent, String feedNo,
			Map<String, String> map_feed_maps, StringBuilder sbuild, StringBuilder sb) throws Exception {
		AIFComponentContext[] children = line.getChildren();

		Map<String, String> fields = new HashMap<>();
		long start = System.currentTimeMillis();
		for (int i = 0, len = children.length; i < len; i++) {
			TCComponentBOMLine child = (TCComponentBOMLine) children[i].getComponent();
			XBProcBean procBean = map_line_table_maps.get(child);
			CreateProcessController.feeding(child, feedNo);
			TCComponent proc = null;

			// Lines without a row bean find their process directly from the revision's
			// IMAN_METarget references.
			if (procBean == null) {
				TCComponentItemRevision rev = child.getItemRevision();
				AIFComponentContext[] comps = rev.whereReferencedByTypeRelation(
						new String[] { "MEProcessRevision" },
						new String[] { "IMAN_METarget" });
				if (comps.length > 0) {
					proc = (TCComponent) comps[0].getComponent();
				}
			} else {
				// indexOf returns -1 for a bean not in procBeanList, so index becomes 0 and no
				// cell is written.
				int index = procBeanList.indexOf(procBean) + 1;
				proc = procBean.getRev_cp_gy();
				String object_name;
				// map_feed_maps caches feed number to operation name so each number is queried
				// once; a number not found is cached with an empty name, and its message is
				// appended only if sbuild does not already contain it.
				if (map_feed_maps.containsKey(feedNo)) {
					object_name = map_feed_maps.get(feedNo);
				} else {

					fields.clear();
					fields.put("ID", feedNo);
					TCComponentContextList res = KUtil.query(session, "chint_query_item", fields);
					if (res.getListCount() > 0) {
						object_name = res.get(0).getComponent().getProperty("object_name");
					} else {
						object_name = "";
						sb.setLength(0);
						sb.append("未能在TC中找到找到父项[").append(parent).append("]的首工序[").append(feedNo).append("]");
						if (sbuild.toString().indexOf(sb.toString()) == -1) {
							sbuild.append("\n").append(sb.toString());
						}
					}
					map_feed_maps.put(feedNo, object_name);
				}

				// Table columns: 6 holds the feeding operation name, 5 the product process, and 4
				// the standard process. Rows follow the bean's position in procBeanList; beans of
				// collapsed subtrees have no row.
				if (index > 0) {
					dialog.t_part.setValueAt(object_name, index - 1, 6);
				}

			}
			if (proc != null) {
				String classNo = feedNo;
				classNo = SAPUtil.getFirstSORTFNo(session, (TCComponentItemRevision) proc);
				autoFeeding(session, child, child, classNo, map_feed_maps, sbuild, sb);
			} else {
				autoFeeding(session, child, parent, feedNo, map_feed_maps, sbuild, sb);
			}
		}

		long end = System.currentTimeMillis();
		System.out.println("自动投料耗时:" + (end - start) / 1000.0 + "秒");
	}

	/**
	 * Feeds the selected rows with operation gx_comp and records its ID as the classification code
	 * of standard design revisions that have none. Row 0 only gets that classification write,
	 * never a feed or a cell update. The BOM window is saved once after all rows.
	 */
	public void manualFeeding(int[] rows, TCComponent gx_comp) throws Exception {
		String item_id = gx_comp.getProperty("item_id");
		String object_name = gx_comp.getProperty("object_name");

		for (int i = 0, len = rows.length; i < len; i++) {
			XBProcBean procBean = (XBProcBean) dialog.t_part.getValueAt(rows[i], 0);
			TCComponentItemRevision rev = procBean.getRev();
			if (rev.getType().equals("ZT2_Design3DRevision")) {
				String design_item_id = rev.getProperty("item_id");
				String zt2_ClassificationCode = rev.getProperty("zt2_ClassificationCode");
				if (!KUtil.isNonStandardDesign(design_item_id) && KUtil.isEmpty(zt2_ClassificationCode)) {
					// The property is written only when empty, so an existing classification code
					// is never overwritten.
					rev.lock();
					rev.setProperty("zt2_ClassificationCode", item_id);
					rev.save();
					rev.unlock();
				}
			}
			if (rows[i] > 0) {
				procBean.setRev_cp_gx((TCComponentItemRevision) gx_comp);
				TCComponentBOMLine line = maps_table_line_maps.get(procBean);
				CreateProcessController.feeding(line, item_id);
				dialog.t_part.setValueAt(object_name, rows[i], 6);
			}
		}
		win.save();
		MessageBox.post(dialog, "手动投料成功!", "", 2);
	}

	/**
	 * Lets the user edit the processes of the one selected row that already has a product process,
	 * then stores the first returned process as its product process in column 5. When the row's
	 * revision is its own standard revision, the standard process and column 4 follow the same
	 * result; an empty result clears them.
	 */
	public void updateProcess(ProgressBar pb) throws Exception {
		int[] sels = dialog.t_part.getSelectedRows();
		if (sels == null || sels.length != 1) {
			MessageBox.post("请选择单张图纸修改工艺", "", 2);
			return;
		}
		XBProcBean proBean = (XBProcBean) dialog.t_part.getValueAt(sels[0], 0);
		TCComponentItemRevision gy_meop = proBean.getRev_cp_gy();
		if (gy_meop == null) {
			MessageBox.post(dialog, "第" + proBean.getIndex() + "行对象未关联工艺", "", 2);
			return;
		}
		pb.startProgress();
		TCComponentItemRevision rev = proBean.getRev();
		// Each entry lists one process targeting the revision, with an empty operation list.
		List<MEProcessBean> lists = new ArrayList<MEProcessBean>();
		AIFComponentContext[] meops = rev.whereReferencedByTypeRelation(
				new String[] { "MEProcessRevision" },
				new String[] { "IMAN_METarget" });
		for (int i = 0; i < meops.length; i++) {
			TCComponentItemRevision proc = (TCComponentItemRevision) meops[i].getComponent();
			List<MEProcGXBean> gxs = new ArrayList<MEProcGXBean>();
			String id = proc.getProperty("item_id");
			String name = proc.getProperty("object_name");
			MEProcessBean bean = new MEProcessBean(id, name, gxs, proc);
			lists.add(bean);
		}

		// Bypass is switched on before the change dialog. It is switched off again once the
		// dialog returns.
		KUtil.setByPass(true);
		List<MEProcessBean> procs;
		try {
			procs = new ProcessChangeDialog(dialog, app, "", lists, rev).getResult();
		} finally {
			KUtil.setByPass(false);
		}

		pb.startProgress();
		pb.setText("工艺修改中");

		if (procs == null || procs.size() == 0) {
			proBean.setRev_cp_gy(null);
			dialog.t_part.setValueAt("", proBean.getIndex() - 1, 5);
			// == compares references: only the identical revision object counts as the row's own
			// standard.
			if (rev == proBean.getRev_standard()) {
				proBean.setRev_standard_gy(null);
				proBean.getRev_standard_lists().clear();
				dialog.t_part.setValueAt("", proBean.getIndex() - 1, 4);
			}
		} else {
			proBean.setRev_cp_gy(procs.get(0).getMepRevision());
			dialog.t_part.setValueAt(procs.get(0).getName(), proBean.getIndex() - 1, 5);
			if (rev == proBean.getRev_standard()) {
				TCComponentItemRevision meopRev = proBean.getRev_standard_gy();
				// contains compares process beans with meopRev; when no element equals it, the
				// standard list is replaced by all returned process revisions and the first
				// becomes the standard process.
				if (!procs.contains(meopRev)) {
					List<TCComponentItemRevision> prs = new ArrayList<TCComponentItemRevision>();
					for (int i = 0; i < procs.size(); i++) {
						prs.add(procs.get(i).getMepRevision());
					}
					proBean.setRev_standard_lists(prs);
					proBean.setRev_standard_gy(prs.get(0));
					dialog.t_part.setValueAt(procs.get(0).getName(), proBean.getIndex() - 1, 4);
				}
			}
		}
		pb.disposeDialog();
		MessageBox.post(dialog, "工艺修改结束", "", 2);
	}

	/**
	 * For every row with a standard process but no product process, copies the standard process
	 * from the template, targets the row's revision with the copy and shows its name in column 5.
	 * Rows that already have a product process or lack a standard one are left alone.
	 */
	public void autoCreateProc(ProgressBar pb) throws Exception {
		int cout = dialog.t_part.getRowCount();
		pb.startProgress();
		pb.setText("正在自动指派工艺");
		for (int i = 0; i < cout; i++) {
			XBProcBean procBean = (XBProcBean) dialog.t_part.getValueAt(i, 0);
			TCComponentItemRevision meop = procBean.getRev_cp_gy();
			TCComponentItemRevision rev_standard_gy = procBean.getRev_standard_gy();
			System.out.println("产品工艺:" + meop + ";标准图工艺:" + rev_standard_gy);
			if (meop == null && rev_standard_gy != null) {
				pb.setText("正在为" + procBean.getRev() + "指派工艺......");
				TCComponentItemRevision proc = KUtil.createNewProcessFromTemplate(session, rev_standard_gy);
				proc.add("IMAN_METarget", procBean.getRev());
				proc.refresh();
				procBean.setRev_cp_gy(proc);
				// getIndex() - 1 is row i, because procBeanList order equals row order.
				dialog.t_part.setValueAt(proc.getProperty("object_name"), procBean.getIndex() - 1, 5);
			}
		}
		pb.disposeDialog();
		MessageBox.post(dialog, "自动指派工艺成功!", "", 2);
	}

	/**
	 * Returns the last node of each selected path, or an empty list when nothing is selected.
	 */
	public List<DefaultMutableTreeNode> getSelectNodes() {
		List<DefaultMutableTreeNode> nodes = new ArrayList<DefaultMutableTreeNode>();

		TreePath[] path = dialog.tree.getSelectionPaths();
		if (path == null || path.length == 0) {
			return nodes;
		}
		for (int i = 0, len = path.length; i < len; i++) {
			if (path[i].getLastPathComponent() == null) {
				continue;
			}
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) path[i].getLastPathComponent();
			nodes.add(node);
		}
		return nodes;
	}

	/**
	 * Creates processes for all revisions in revs from the template in bean. The first copy
	 * receives the changed operations; every later revision gets a copy of that edited process,
	 * and revs.get(0) gets the edited process itself. Failed copies are skipped and named in one
	 * exception thrown after the rest are done, so successful ones remain.
	 */
	@SuppressWarnings("unused")
	public void createProcess(ProgressBar pb, MEProcessBean bean, TCSession session, List<TCComponentItemRevision> revs)
			throws Exception {
		if (revs.size() == 0) {
			return;
		}
		TCComponentItemRevision template = bean.getMepRevision();
		TCComponentItemRevision proc = null;
		proc = KUtil.createNewProcessFromTemplate(session, template);
		if (proc == null) {
			throw new Exception("从模板创建工艺失败:" + template);
		}
		List<MEProcGXBean> gxs = new ArrayList<MEProcGXBean>();
		// Operations are keyed by sequence number joined to name. Example: 10 and Weld give
		// 10Weld.
		List<String> nos = new ArrayList<String>();
		for (MEProcGXBean gx : bean.getGxs()) {
			if (gx.isChange()) {
				gxs.add(gx);
				nos.add(String.valueOf(gx.getBl_sequence_no()) + gx.getObject_name());
			}
		}
		if (gxs.size() > 0) {
			try {

				TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType) session
						.getTypeComponent("BOMWindow");
				TCComponentBOMWindow win = null;
				win = bomWinType.create(null);

				// The window is locked before the process is opened in it and saved then closed
				// after the changes; a TCException is printed and rethrown before any revision is
				// attached.
				win.lock();
				win.setWindowTopLine(proc.getItem(), proc, null, null);
				TCComponentBOMLine componentbomline = win.getTopBOMLine();
				AIFComponentContext[] childs = componentbomline.getChildren();
				for (int i = 0, len = childs.length; i < len; i++) {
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
		TCComponentItemRevision newTemplate = proc;
		TCComponentItemRevision newProc = null;
		int len = revs.size();
		List<XBProcBean> cout_beans = new ArrayList<>();
		StringBuffer buff = new StringBuffer();
		// Starts at 1 because revs.get(0) is handled after the loop with the edited process
		// itself.
		for (int i = 1; i < len; i++) {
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
			// Every bean of the revision, one per BOM occurrence, gets the new process; column 4
			// changes only where the revision is its own standard.
			List<XBProcBean> beans = dialog.rev_Beans.get(rev);

			cout_beans.addAll(beans);

			for (int j = 0, len2 = beans.size(); j < len2; j++) {
				XBProcBean procBean = beans.get(j);
				procBean.setRev_cp_gy(newProc);

				if (procBean.getRev_standard() == rev) {
					procBean.setRev_standard_gy(newProc);
					procBean.getRev_standard_lists().add(newProc);
					dialog.tm_part.setValueAt(bean.getName(), procBean.getIndex() - 1, 4);
				}

				dialog.tm_part.setValueAt(bean.getName(), procBean.getIndex() - 1, 5);
			}

		}
		// The first revision is attached last, to the process that served as template for all the
		// others.
		TCComponentItemRevision rev = revs.get(0);
		System.out.println("正在为" + rev + "创建工艺路线");
		pb.setText("正在为" + len + "/" + len + " " + rev + "创建工艺路线");
		proc.add("IMAN_METarget", rev);
		List<XBProcBean> beans = dialog.rev_Beans.get(rev);
		cout_beans.addAll(beans);
		for (int j = 0, len2 = beans.size(); j < len2; j++) {
			XBProcBean procBean = beans.get(j);
			procBean = beans.get(j);
			procBean.setRev_cp_gy(proc);
			if (procBean.getRev_standard() == rev) {
				procBean.setRev_standard_gy(proc);
				procBean.getRev_standard_lists().add(proc);
				dialog.tm_part.setValueAt(bean.getName(), procBean.getIndex() - 1, 4);
			}
			dialog.tm_part.setValueAt(bean.getName(), procBean.getIndex() - 1, 5);
		}
		if (buff.length() > 0) {
			throw new Exception("从模板创建工艺失败:" + buff.toString());
		}
	}

	/**
	 * Shows List.add(index, e) shifting later elements: [aaa, ccc, ddd] becomes [aaa, bbb, ccc,
	 * ddd] and indexOf(ddd) prints 3 instead of 2, the same shift the procBeanList inserts rely
	 * on.
	 */
	public static void main(String[] args) {
		String str1 = "bbb";
		List<String> list = new ArrayList<>();
		list.add("aaa");
		list.add("ccc");
		list.add("ddd");
		System.out.println("list:" + list);
		list.add(1, str1);
		System.out.println("list:" + list);
		System.out.println(list.indexOf("ddd"));
	}
}
