/*
 * Loads the BOM under the selected item revision into the dialog's tree and table, builds one row
 * bean per BOM line, and then assigns processes and feeding operations from that table. readData
 * must run first: readBom walks the BOM depth first, and for each line readTemplate runs saved
 * queries for the standard revision, classification items and referencing processes, then appends
 * a table row and fills procBeanList, the node/row/line maps and the dialog's rev_Beans. The later
 * actions (assignProcess, autoFeeding, manualFeeding, manualFeeding2, createProcess) open a fresh
 * BOM window on dialog.bomrev and find lines again by revision, parent revision and sequence
 * number. expandNode, collapsed and refreshTable keep table rows in step with tree expansion,
 * which relies on each bean's one-based index matching its row position.
 */
package com.ixvedex.chint.sap2.proc_by;

import com.ixvedex.chint.sap2.bean.MEProcGXBean;
import com.ixvedex.chint.sap2.bean.MEProcessBean;
import com.ixvedex.chint.sap2.create_proc.CreateProcController;
import com.ixvedex.chint.sap2.proc.CreateProcessController;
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

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class CreateProcBYDialogController {
	private CreateProcBYDialog dialog;
	private AbstractAIFApplication app;
	/**
	 * Root bean built by readData; autoFeeding, manualFeeding and manualFeeding2 replace it with a
	 * bean for the top line of their own BOM window.
	 */
	private BomBean topBean;
	private TCSession session;
	/**
	 * 表格各行数据
	 */
	protected List<BYProcBean> procBeanList = new ArrayList<BYProcBean>();
	private DefaultTableCellRenderer redFontColor; // 指定表格中单元格的显示颜色及效果，如文字颜色
	private DefaultTableCellRenderer blackFontColor; // 指定表格中单元格的显示颜色及效果，如文字颜色
	/**
	 * Created only by readData, and only when at least one row was loaded; assignProcess returns
	 * early while it is null and reads its templates by row position.
	 */
	protected ProcCellEditor procEditoe;
	/**
	 * 是否能展开
	 */
	protected boolean isCanExpand = false;
	/**
	 * 已展开的节点
	 */
	protected Vector<TreePath> expandPaths = new Vector<TreePath>();
	/**
	 * 待展开节点已经父节点中的展开情况
	 */
	protected List<DefaultMutableTreeNode> node_need_expands = new ArrayList<DefaultMutableTreeNode>();
	/**
	 * 树节点-》表格行
	 */
	protected Map<BomBean, BYProcBean> maps_tree_table = new HashMap<BomBean, BYProcBean>(64);
	/**
	 * 表格行->树节点
	 */
	protected Map<BYProcBean, DefaultMutableTreeNode> maps_table_tree = new HashMap<BYProcBean, DefaultMutableTreeNode>(64);
	/**
	 * 表格行->BOMLine
	 */
	protected Map<BYProcBean, TCComponentBOMLine> maps_table_line_maps = new HashMap<BYProcBean, TCComponentBOMLine>(64);

	/**
	 * The session is taken from the application here because every query and BOM window opened
	 * later goes through it.
	 */
	public CreateProcBYDialogController(CreateProcBYDialog createProcBYDialog, AbstractAIFApplication app) {
		this.dialog = createProcBYDialog;
		this.app = app;
		this.session = (TCSession) app.getSession();
	}

	/**
	 * 初始化表格中不同状态行的字体颜色
	 */
	private void initFont() {
		this.redFontColor = new DefaultTableCellRenderer() {
			@Override
			public void setValue(Object value) {
				this.setForeground(Color.red);
				this.setText((value == null) ? "" : value.toString());
			}
		};
		this.blackFontColor = new DefaultTableCellRenderer() {
			@Override
			public void setValue(Object value) {
				this.setForeground(Color.red);
				this.setText((value == null) ? "" : value.toString());
			}
		};
	}

	/**
	 * 读取gbom
	 * 
	 * @param pb
	 * @throws Exception
	 */
	public void readData(ProgressBar pb) throws Exception {
		// Builds everything the later actions rely on, so no other public action here has data to
		// work on until this has run.
		pb.startProgress();
		pb.setText("加载数据...");
		InterfaceAIFComponent target = this.app
				.getTargetComponent();
		// Only an item revision target is loaded; any other selection leaves the tree, table and
		// procEditoe empty.
		if (target != null && target instanceof TCComponentItemRevision) {
			System.out.println("检查对象：" + target);
			TCComponentItemRevision rev = (TCComponentItemRevision) target;
			TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType) this.session
					.getTypeComponent("BOMWindow");
			TCComponentBOMWindow win = bomWinType.create(null);
			win.setWindowTopLine(rev.getItem(), rev, null, null);
			TCComponentBOMLine topLine = win.getTopBOMLine();
			topBean = new BomBean(rev, topLine, 1);
			DefaultMutableTreeNode topTreeNode = new DefaultMutableTreeNode(topBean);
			dialog.topNode.add(topTreeNode);
			// The whole BOM is read before the tree is refreshed, so the UI is refreshed once
			// rather than node by node.
			this.readBom(topTreeNode, topLine, pb, rev, topBean);
			isCanExpand = true;
			// The tree refresh and expansion are handed to the Swing event thread, and this method
			// waits until they finish before it installs the editor.
			SwingUtilities.invokeAndWait(new Runnable() {
				@Override
				public void run() {
					dialog.tree.updateUI();
					KUtil.expandTree(dialog.tree, new TreePath(dialog.topNode));
				}
			});
			if (this.procBeanList.size() > 0) {
				// The editor gets the complete row list, so its row i corresponds to procBeanList
				// entry i; column 4 is the column from which assignProcess reads each row's
				// template.
				procEditoe = new ProcCellEditor(this.procBeanList);
				dialog.t_part.getColumnModel().getColumn(4).setCellEditor(procEditoe);
			}
			win.refresh();
			win.close();
		}
	}

	/**
	 * Pre-order walk: the row for a line is added before its children's rows, so table order
	 * follows tree order (root is row 1, its first child row 2, that child's first child row 3,
	 * and so on).
	 */
	private void readBom(DefaultMutableTreeNode treeNode, TCComponentBOMLine topLine, ProgressBar pb,
			TCComponentItemRevision parentRev, BomBean parentBean) throws Exception {
		BYProcBean procBean = this.readTemplate(topLine, parentRev, parentBean);
		maps_table_tree.put(procBean, treeNode);
		// Keyed by the BomBean of this very node, which is passed in as parentBean; expandNode and
		// getNodeChild use this map to go from a tree node to its row.
		maps_tree_table.put(parentBean, procBean);
		BomBean pBean = (BomBean) treeNode.getUserObject();
		pb.setText("加载数据..." + pBean);
		AIFComponentContext[] cLines = topLine.getChildren();
		// This line's revision becomes the parent revision recorded on each child's row;
		// serBomLine compares against it later.
		TCComponentItemRevision parentRev2 = topLine.getItemRevision();
		for (int i = 0; i < cLines.length; i++) {
			TCComponentBOMLine cLine = (TCComponentBOMLine) cLines[i].getComponent();
			TCComponentItemRevision cRev = cLine.getItemRevision();
			// procBeanList.size() + 1 is the index the child's row will receive, because nothing
			// is added to the list between this call and the child's readTemplate; with three rows
			// loaded, the child gets 4.
			BomBean cBean = new BomBean(cRev, cLine, procBeanList.size() + 1);
			pBean.getChildren().add(cBean);
			DefaultMutableTreeNode cNode = new DefaultMutableTreeNode(cBean);
			treeNode.add(cNode);
			System.out.println("添加：" + cBean);
			this.readBom(cNode, cLine, pb, parentRev2, cBean);
		}
	}

	/**
	 * Finds the standard revision, its processes and feeding items for one BOM line, then builds
	 * that line's row bean and registers it in the table, list and maps; returns null without
	 * adding a row when the drawing or material number is empty.
	 */
	private BYProcBean readTemplate(TCComponentBOMLine topLine, TCComponentItemRevision parentRev, BomBean parentBean)
			throws Exception {
		TCComponentItemRevision comp = topLine.getItemRevision();
		TCComponentItemRevision rev_standard = null;
		TCComponentItemRevision bzgy = null;
		TCComponentItemRevision tlgx = null;
		TCComponentItemRevision cptlgx = null;
		boolean flag = true;
		List<TCComponentItemRevision> bzgys = new ArrayList<TCComponentItemRevision>();
		System.out.println("type:" + comp.getType());
		// Design revisions are looked up by item_id, Part revisions by zt2_MaterialNo; other types
		// skip the standard lookup and still get a row.
		if (comp.getType().equals("ZT2_Design3DRevision")) {
			String drawingNo = comp.getStringProperty("item_id");
			System.out.println("查询标准工艺：" + comp + ", zt2_DrawingNo = " + drawingNo);
			if (KUtil.isEmpty(drawingNo)) {
				return null;
			}
			// For non-standard drawings not starting with 2ZDB, the text from the last dash on is
			// dropped before the query; for example "AB-12-3" becomes "AB-12".
			if (!drawingNo.startsWith("2ZDB") && KUtil.isNonStandardDesign(drawingNo)) {
				int ind = drawingNo.lastIndexOf("-");
				drawingNo = drawingNo.substring(0, ind);
			}
			Map<String, String> fields = new LinkedHashMap<String, String>();
			fields.put("DrawingNo", drawingNo);
			TCComponentContextList res = KUtil.query(session, "chint_query_TYDH", fields);
			if (res != null) {
				int len = res.getListCount();
				// More than one match aborts the whole load; no match leaves rev_standard, tlgx
				// and bzgys empty.
				if (len > 1) {
					throw new Exception("通过 DrawingNo = " + drawingNo + " 查询到多个对象");
				} else if (len == 1) {
					TCComponentItemRevision rev = (TCComponentItemRevision) res.get(0).getComponent();
					rev_standard = rev;
					String zt2_ClassificationCode = rev.getProperty("zt2_ClassificationCode");
					// A non-empty classification code on the standard revision marks the row as
					// not needing feeding (flag false), even when the item query finds nothing.
					if (zt2_ClassificationCode.length() > 0) {
						flag = false;
						Map<String, String> fields2 = new LinkedHashMap<String, String>();
						fields2.put("ID", zt2_ClassificationCode);
						TCComponentContextList res2 = KUtil.query(session, "chint_query_item", fields2);
						if (res2 != null) {
							int len2 = res2.getListCount();
							if (len2 > 1) {
								throw new Exception("通过 ID = " + zt2_ClassificationCode + " 查询到多个对象");
							} else if (len2 == 1) {
								tlgx = (TCComponentItemRevision) res2.get(0).getComponent();
								System.out.println("tlgx type:[" + tlgx.getType() + "]");
							}
						}
					}
					// Every MEProcessRevision that references the standard revision is collected
					// into bzgys; bzgy only keeps the last one found.
					AIFComponentContext[] comps = rev.whereReferencedByTypeRelation(null, null);
					System.out.println("查询到对象：" + rev + ", 引用数量：" + comps.length);
					for (int i = 0; i < comps.length; i++) {
						InterfaceAIFComponent cc = comps[i].getComponent();
						if (cc.getType().equals("MEProcessRevision")) {
							bzgy = (TCComponentItemRevision) cc;
							System.out.println("找到标准工艺：" + bzgy);
							bzgys.add(bzgy);
						}
					}
				}
			}
		} else if (comp.getType().equals("Part Revision")) {
			String drawingNo = comp.getStringProperty("zt2_MaterialNo");
			System.out.println("查询标准工艺：" + comp + ", zt2_MaterialNo = " + drawingNo);
			if (KUtil.isEmpty(drawingNo)) {
				return null;
			}
			// Unlike the design branch, the suffix after the last dash is always cut when the dash
			// is past position 0; for example "X-1-2" becomes "X-1".
			int ind = drawingNo.lastIndexOf("-");
			if (ind > 0) {
				drawingNo = drawingNo.substring(0, ind);
			}
			Map<String, String> fields = new LinkedHashMap<String, String>();
			fields.put("零组件 ID", drawingNo);
			TCComponentContextList res = KUtil.query(session, "零组件版本...", fields);
			if (res != null) {
				int len = res.getListCount();
				if (len > 1) {
					throw new Exception("通过 DrawingNo = " + drawingNo + " 查询到多个对象");
				} else if (len == 1) {
					TCComponentItemRevision rev = (TCComponentItemRevision) res.get(0).getComponent();
					rev_standard = rev;
					String zt2_ClassificationCode = rev.getProperty("zt2_ClassificationCode");
					if (zt2_ClassificationCode.length() > 0) {
						flag = false;
						Map<String, String> fields2 = new LinkedHashMap<String, String>();
						fields2.put("ID", zt2_ClassificationCode);
						TCComponentContextList res2 = KUtil.query(session, "chint_query_item", fields2);
						if (res2 != null) {
							int len2 = res2.getListCount();
							if (len2 > 1) {
								throw new Exception("通过 ID = " + zt2_ClassificationCode + " 查询到多个对象");
							} else if (len2 == 1) {
								tlgx = (TCComponentItemRevision) res2.get(0).getComponent();
								System.out.println("tlgx type:[" + tlgx.getType() + "]");
							}
						}
					}
					AIFComponentContext[] comps = rev.whereReferencedByTypeRelation(null, null);
					System.out.println("查询到对象：" + rev + ", 引用数量：" + comps.length);
					for (int i = 0; i < comps.length; i++) {
						InterfaceAIFComponent cc = comps[i].getComponent();
						if (cc.getType().equals("MEProcessRevision")) {
							bzgy = (TCComponentItemRevision) cc;
							System.out.println("找到标准工艺：" + bzgy);
							bzgys.add(bzgy);
						}
					}
				}
			}
		} 
		// The classification number on the BOM line itself is looked up separately into cptlgx,
		// and a non-empty value also clears flag.
		String zt2_ClassificationCode = topLine.getProperty("ZT2_ClassificationNo");
		System.out.println("[ZT2_ClassificationNo=" + zt2_ClassificationCode + "]");
		if(zt2_ClassificationCode.length()>0) {
			flag = false;
			Map<String, String> fields2 = new LinkedHashMap<String, String>();
			fields2.put("ID", zt2_ClassificationCode);
			TCComponentContextList res2 = KUtil.query(session, "chint_query_item", fields2);
			if (res2 != null) {
				int len2 = res2.getListCount();
				if (len2 > 1) {
					throw new Exception("通过 ID = " + zt2_ClassificationCode + " 查询到多个对象");
				} else if (len2 == 1) {
					cptlgx = (TCComponentItemRevision) res2.get(0).getComponent();
				}
			}
		}

		TCComponentItemRevision cpgy = null;
		// If several processes reference this revision, cpgy ends up as the last one returned.
		AIFComponentContext[] refs = comp.whereReferencedByTypeRelation(null, null);
		System.out.println("查询产品工艺、投料工序：" + comp + ", 引用数量：" + refs.length);
		for (int i = 0; i < refs.length; i++) {
			InterfaceAIFComponent c = refs[i].getComponent();
			if (c.getType().equals("MEProcessRevision")) {
				System.out.println("找到产品工艺：" + c);
				cpgy = (TCComponentItemRevision) c;
			}
		}
		// The index is size + 1, so it is one-based and equals the table row this bean is added to
		// just below.
		BYProcBean bean = new BYProcBean(procBeanList.size() + 1, comp, bzgys, cpgy, tlgx,
				topLine,cptlgx,parentRev);
		bean.setRev_standard(rev_standard);
		bean.setFeeding(flag);
		dialog.tm_part.addRow(bean.getRowData());
		List<TCComponentItemRevision> lists = new ArrayList<TCComponentItemRevision>();
		// Selectable operations come from the nearest ancestor that has a process; see getGX.
		getGX(topLine, lists);
		bean.setMeLists(lists);
		String bl_sequence_no = topLine.getProperty("bl_sequence_no");
		bean.setBl_sequence_no(bl_sequence_no);
		dialog.bomLink_maps.put( parentBean, bean);
		procBeanList.add(bean);
		// 已天然去重了
		if (dialog.rev_Beans.containsKey(comp)) {
			dialog.rev_Beans.get(comp).add(bean);
		} else {
			List<BYProcBean> lists2 = new ArrayList<BYProcBean>();
			lists2.add(bean);
			dialog.rev_Beans.put(comp, lists2);
		}
		maps_table_line_maps.put(bean, topLine);
		return bean;
	}

	/**
	 * 指派工艺
	 * 
	 * @param pb
	 * @throws Exception
	 */
	public void assignProcess(ProgressBar pb) throws Exception {
		if (procBeanList.size() == 0) {
			return;
		}
		if (procEditoe == null) {
			return;
		}
		// Editing stops first so a template still being edited in column 4 is committed before
		// procEditoe is read.
		KUtil.stopTableEditing(dialog.t_part);
		boolean flag = false;
		pb.setText("指派工艺...");
		pb.showDialog();
		StringBuilder err = new StringBuilder();
		int len = procBeanList.size();
		for (int i = 0; i < len; i++) {
			BYProcBean procBean = procBeanList.get(i);
			// Templates are read by row position i, so this relies on procBeanList order still
			// matching the editor rows.
			procBean.setTemplate(procEditoe.getProcess(i));
			// Rows that already have a product process, or have no chosen template, are left as
			// they are.
			if (procBean.getCpgy() != null) {
				continue;
			}
			if (procBean.getTemplate() == null) {
				continue;
			}
			pb.setText("指派工艺到<" + procBean.getBomRev() + ">...( " + (i + 1) + " / " + len + " )");
			try {
				// A failing row is logged and its message collected; the remaining rows are still
				// processed, and all messages are thrown together at the end.
				this.assign(procBean);
				flag = true;
			} catch (Exception e) {
				e.printStackTrace();
				err.append(e.getMessage()).append("\n");
			}
		}
		// Only when at least one process was created does it reopen the BOM and recompute every
		// row's selectable operations, because new processes change what getGX finds.
		if (flag) {
			TCComponentItemRevision bom_Rev = dialog.bomrev;
			TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType) this.session
					.getTypeComponent("BOMWindow");
			TCComponentBOMWindow win = bomWinType.create(null);
			win.setWindowTopLine(bom_Rev.getItem(), bom_Rev, null, null);
			TCComponentBOMLine topLine = win.getTopBOMLine();
			for (int k = 0; k < procBeanList.size(); k++) {
				refushPros(topLine, procBeanList.get(k));
			}
			System.out.println("刷新子项的可选工序");
		}
		if (err.length() > 0) {
			// Drops the trailing newline so the thrown message ends on the last error.
			err.setLength(err.length() - 1);
			throw new Exception(err.toString());
		}
		KUtil.info(dialog, "工艺指派完成");
	}

	/**
	 * @param line
	 * @param bean
	 * @throws TCException 
	 */
	private void refushPros(TCComponentBOMLine line, BYProcBean bean) throws TCException {
		// Each line whose revision equals the row's gets its operations recomputed; the children
		// of a match are not searched, and if the revision appears more than once, the last match
		// visited wins.
		if(line.getItemRevision().equals(bean.getBomRev())) {
			List<TCComponentItemRevision> newKxgxs = new ArrayList<TCComponentItemRevision>();
			getGX(line, newKxgxs);
			bean.setMeLists(newKxgxs);
			return;
		}
		AIFComponentContext[] childrens = line.getChildren();
		for(int i=0;i<childrens.length;i++) {
			refushPros((TCComponentBOMLine) childrens[i].getComponent(),bean);
		}
	}

	/**
	 * 投料工序自动填充
	 * 
	 * @param pb
	 * @throws Exception
	 */
	public void autoFeeding(ProgressBar pb) throws Exception {
		if (procBeanList.size() == 0) {
			return;
		}
		KUtil.stopTableEditing(dialog.t_part);
		pb.setText("自动投料...");
		pb.showDialog();
		StringBuilder err = new StringBuilder();

		int len = procBeanList.size();
		TCComponentItemRevision bom_Rev = dialog.bomrev;
		TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType) this.session
				.getTypeComponent("BOMWindow");
		TCComponentBOMWindow win = bomWinType.create(null);
		win.setWindowTopLine(bom_Rev.getItem(), bom_Rev, null, null);
		TCComponentBOMLine topLine = win.getTopBOMLine();
		topBean = new BomBean(bom_Rev, topLine, 1);
		// Starts at 1 so the root row, which has no parent line to feed into, is skipped.
		for (int i = 1; i < len; i++) {
			BYProcBean procBean = procBeanList.get(i);
			// Column 7 holds the product feeding operation; a row that already shows one is
			// skipped.
			String cp_tlgx = (String) dialog.t_part.getValueAt(i, 7);
			if (cp_tlgx.length() > 0) {
				System.out.println(procBean.getBomRev()+"存在产品图投料工序，无需投料->"+cp_tlgx);
				continue;
			}
			if (procBean.getTlgx() == null) {
				System.out.println(bom_Rev + "不存在标准图投料工序");
				continue;
			}

			try {
				// The classification code of the standard feeding item is what serBomLine writes
				// as ZT2_ClassificationNo on the matching line.
				String item_id = procBean.getTlgx().getProperty("zt2_ClassificationCode");
				String object_name = procBean.getTlgx().getProperty("object_name");
				Map<String, String> fields2 = new LinkedHashMap<String, String>();
				fields2.put("ZT2_ClassificationNo", item_id);
				serBomLine(topLine, procBean, false, fields2, 0, bom_Rev);
				
				// The table shows the feeding item's name only after serBomLine returned without
				// an exception.
				dialog.t_part.setValueAt(object_name, i, 7);
			} catch (Exception e) {
				e.printStackTrace();
				err.append(e.getMessage()).append("\n");
			}
		}
		// The window is saved once after all rows, so changes made on rows processed before a
		// failure are still saved.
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
	 * @param pb
	 * @param sels
	 * @param comp
	 * @throws Exception
	 */
	public void manualFeeding(ProgressBar pb, int[] sels, TCComponent comp) throws Exception {
		pb.setText("人工投料...");
		KUtil.stopTableEditing(dialog.t_part);
		pb.showDialog();
		StringBuilder err = new StringBuilder();

		TCComponentItemRevision rev = dialog.bomrev;
		TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType) this.session
				.getTypeComponent("BOMWindow");
		TCComponentBOMWindow win = bomWinType.create(null);
		win.setWindowTopLine(rev.getItem(), rev, null, null);
		TCComponentBOMLine topLine = win.getTopBOMLine();
		topBean = new BomBean(rev, topLine, 1);

		String item_id = comp.getProperty("item_id");
		for (int i = 0; i < sels.length; i++) {
			// The bean is read from the selected row's bean column, so this works on the rows as
			// currently displayed.
			BYProcBean bean = (BYProcBean) dialog.t_part.getValueAt(sels[i], BYProcBean.INDEX_BEAN);
			TCComponentItemRevision rev2 = bean.getBomRev();
			if (rev2.getType().equals("ZT2_Design3DRevision")) {
				String design_item_id = rev2.getProperty("item_id");
				String zt2_ClassificationCode = rev2.getProperty("zt2_ClassificationCode");
				// The classification code is written only when the item id does not end in a dash
				// plus five non-space characters and no code is set yet; "AB-12345" matches the
				// pattern and is left alone, "AB-123" does not.
				if (!Pattern.matches("(\\S+)-\\S{5}$", design_item_id)
						&& KUtil.isEmpty(zt2_ClassificationCode)) {
					// 更新 分类标识码
					rev2.lock();
					rev2.setProperty("zt2_ClassificationCode", item_id);
					rev2.save();
					rev2.unlock();
				}
			}
			System.out.println(sels[i] + "-> isFeeding:" + bean.isFeeding());
			System.out.println("sss->" + bean.getTlgx());

			// The root row is never fed, although the classification update above has already been
			// applied to it.
			if (dialog.bomrev.equals(bean.getBomRev())) {
				System.out.println("BOM首行不允许投料");
				continue;
			}
			
			String object_name = comp.getProperty("object_name");
			Map<String, String> fields2 = new LinkedHashMap<String, String>();
			fields2.put("ZT2_ClassificationNo", item_id);
			// 循环读取clsss工艺
			serBomLine(topLine, bean, false, fields2, 0, rev);
			
			// Column 7 is updated for every selected non-root row, whether or not serBomLine found
			// a matching line.
			dialog.t_part.setValueAt(object_name, sels[i], 7);
		}

		win.save();
		win.refresh();
		win.close();

		if (err.length() > 0) {
			err.setLength(err.length() - 1);
			throw new Exception(err.toString());
		}
		pb.disposeDialog();
		KUtil.info(dialog, "工艺指派完成");
	}

	/**
	 * 循环读取clsss工艺
	 * 
	 * @param bomLine
	 * @param bean
	 * @param flag
	 * @param fileds
	 * @param level
	 * @param parentRev 
	 * @throws Exception
	 */
	public void serBomLine(TCComponentBOMLine bomLine, BYProcBean bean, boolean flag,
			Map<String, String> fileds, int level, TCComponentItemRevision parentRev) throws Exception {
		String bl_sequence_no = bomLine.getProperty("bl_sequence_no");
		// A line matches only below the top (level > 0) when its parent revision and revision are
		// the same objects as the row's and its sequence number is equal; the sequence number
		// tells apart several uses of one part under the same parent.
		if(level!=0 && parentRev==bean.getParentRev() && bomLine.getItemRevision()==bean.getBomRev()
				&& bl_sequence_no.equals(bean.getBl_sequence_no())) {
			// 更新投料工序
			flag = true;
			// Only the first map value is passed on; every caller puts exactly one entry, the
			// classification number.
			String []vals = fileds.values().toArray(new String []{});
			CreateProcessController.feeding(bomLine, vals[0]);
			// Returning stops the search below the matched line, but its siblings and the rest of
			// the tree are still visited.
			return;
		}
		AIFComponentContext[] cLines = bomLine.getChildren();
		TCComponentItemRevision parentRev2 = bomLine.getItemRevision();
		for (int i = 0; i < cLines.length; i++) {
			TCComponentBOMLine cLine = (TCComponentBOMLine) cLines[i].getComponent();
			serBomLine(cLine, bean, flag, fileds, level+1,parentRev2);
		}
	}

	/**
	 * Feeds a single row with the given classification number through its own BOM window; unlike
	 * manualFeeding, it does not change the table or any classification code.
	 */
	public void manualFeeding2(BYProcBean bean, String ZT2_ClassificationNo) throws Exception {
		StringBuilder err = new StringBuilder();

		TCComponentItemRevision rev = dialog.bomrev;
		TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType) this.session
				.getTypeComponent("BOMWindow");
		TCComponentBOMWindow win = bomWinType.create(null);
		win.setWindowTopLine(rev.getItem(), rev, null, null);
		TCComponentBOMLine topLine = win.getTopBOMLine();
		topBean = new BomBean(rev, topLine, 1);

		Map<String, String> fields2 = new LinkedHashMap<String, String>();
		fields2.put("ZT2_ClassificationNo", ZT2_ClassificationNo);
		// 循环读取clsss工艺
		serBomLine(topLine, bean, false, fields2, 0, rev);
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
	 * 指派工艺到产品图
	 * 
	 * @param procBean
	 * @throws Exception
	 */
	private void assign(BYProcBean procBean) throws Exception {
		TCComponentItemRevision bomRev = procBean.getBomRev();
		TCComponentItemRevision template = procBean.getTemplate();
		System.out.println(">> 指派工艺：" + bomRev + " -> " + template);
		// A null result is turned into an exception, which assignProcess collects per row.
		TCComponentItemRevision proc = KUtil.createNewProcessFromTemplate(session, template);
		if (proc == null) {
			throw new Exception("从模板创建工艺失败：" + template);
		}
		// The IMAN_METarget relation attaches the new process to the row's BOM revision, so later
		// reference lookups on that revision find it.
		proc.add("IMAN_METarget", bomRev);
		proc.refresh();

		procBean.setCpgy(proc);

		// The index is one-based, so the table row is index - 1.
		dialog.tm_part.setValueAt(proc.getProperty("object_name"), procBean.getIndex() - 1, BYProcBean.INDEX_CPGY);
	}

	/**
	 * 获取工序
	 * 
	 * @param line
	 * @param lists
	 * @throws TCException
	 */
	private void getGX(TCComponentBOMLine line, List<TCComponentItemRevision> lists) throws TCException {
		// Walks up from the line's parent until it reaches an ancestor whose revision is
		// referenced by a process; for C under B under A, where only A has a process, C gets A's
		// operations. The top line has no parent and gets an empty list.
		TCComponentBOMLine parent = line.parent();
		if (parent == null) {
			return;
		}
		boolean flag = false;
		AIFComponentContext[] contexts = parent.getItemRevision().whereReferencedByTypeRelation(null, null);
		for (int i = 0; i < contexts.length; i++) {
			String type = contexts[i].getComponent().getType();
			if ("MEProcessRevision".equals(type)) {
				flag = true;
				TCComponent[] gxs = ((TCComponent) contexts[i].getComponent()).getRelatedComponents("view");
				for (int j = 0; j < gxs.length; j++) {
					// Skips operations already collected, so an operation shared by several
					// processes is listed once.
					if (lists.contains(gxs[j])) {
						continue;
					}
					if (gxs[j] instanceof TCComponentItemRevision) {
						lists.add((TCComponentItemRevision) gxs[j]);
					}
				}
			}
		}
		if (!flag) {
			this.getGX(parent, lists);
		}
	}

	/**
	 * 获取选中的树节点
	 * 
	 * @return
	 */
	public List<DefaultMutableTreeNode> getSelectNodes() {
		// Returns an empty list, never null, when nothing is selected.
		List<DefaultMutableTreeNode> nodes = new ArrayList<DefaultMutableTreeNode>();
		TreePath[] path = this.dialog.tree.getSelectionPaths();
		if (path == null || path.length == 0) {
			return nodes;
		}
		int len = path.length;
		for (int i = 0; i < len; i++) {
			if (path[i].getLastPathComponent() == null) {
				continue;
			}
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) path[i].getLastPathComponent();
			nodes.add(node);
		}
		return nodes;
	}

	/**
	 * 创建工艺
	 * 
	 * @param pb
	 * @param bean
	 * @param session
	 * @param revs
	 * @throws Exception
	 */
	public void createProcess(ProgressBar pb, MEProcessBean bean, TCSession session,
			List<TCComponentItemRevision> revs) throws Exception {
		// An empty list does nothing; otherwise revs.get(0) is the main drawing and gets the
		// edited process itself.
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
		// 写入工步、参数、资源
		List<String> nos = new ArrayList<String>();
		for (MEProcGXBean gx : bean.getGxs()) {
			// Only operations marked as changed are written, matched by sequence number plus name
			// in nos.
			if (gx.isChange()) {
				gxs.add(gx);
				nos.add(gx.getBl_sequence_no() + gx.getObject_name());
			}
		}
		if (gxs.size() > 0) {
			try {
				TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType) session
						.getTypeComponent("BOMWindow");
				TCComponentBOMWindow win = bomWinType.create(null);
				win.lock();
				win.setWindowTopLine(proc.getItem(), proc, null, null);
				TCComponentBOMLine topLine = win.getTopBOMLine();
				AIFComponentContext[] childs = topLine.getChildren();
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

		// 主图号
		TCComponentItemRevision newTemplate = proc;
		TCComponentItemRevision newProc = null;
		int len = revs.size();
		List<BYProcBean> cout_beans = new ArrayList<BYProcBean>();
		StringBuffer buff = new StringBuffer();
		// Every revision after the first gets a copy of the edited process. A failed copy is
		// recorded in buff, its revision skipped and reported once the others are done.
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
				// 复用图号
				newProc.add("IMAN_METarget", rev);
			}

			// All rows of this revision, on any BOM line, get the copy as both product process and
			// template.
			List<BYProcBean> beans = dialog.rev_Beans.get(rev);
			cout_beans.addAll(beans);
			int len2 = beans.size();
			for (int j = 0; j < len2; j++) {
				BYProcBean procBean = beans.get(j);
				procBean.setCpgy(newProc);
				procBean.setTemplate(newProc);
				// Identity comparison: the copy is added to the standard processes only of rows
				// whose standard revision is this same object.
				if (procBean.getRev_standard() == rev) {
					procBean.getBzgys().add(newProc);
				}
				// Only visible rows are written to the table; hidden rows still get the new
				// process in their bean.
				if (procBean.isVisible) {
					dialog.tm_part.setValueAt(bean.getName(), procBean.getIndex() - 1, 4);
					dialog.tm_part.setValueAt(bean.getName(), procBean.getIndex() - 1, BYProcBean.INDEX_CPGY);
				}
			}
		}
		// 填充首个图号的工艺
		TCComponentItemRevision rev = revs.get(0);
		System.out.println("正在为" + rev + "创建工艺路线");
		pb.setText("正在为" + len + "/" + len + " " + rev + "创建工艺路线");
		proc.add("IMAN_METarget", rev);
		List<BYProcBean> beans = dialog.rev_Beans.get(rev);
		cout_beans.addAll(beans);
		int count = beans.size();
		for (int j = 0; j < count; j++) {
			BYProcBean procBean = beans.get(j);
			procBean = beans.get(j);
			procBean.setMeop(proc);
			if (procBean.isVisible) {
				dialog.tm_part.setValueAt(bean.getName(), procBean.getIndex() - 1, 4);
				dialog.tm_part.setValueAt(bean.getName(), procBean.getIndex() - 1, BYProcBean.INDEX_CPGY);
			}
		}
		// Revisions whose copy failed are reported together, separated by ";", after all others
		// are done.
		if (buff.length() > 0) {
			throw new Exception("从模板创建工艺失败:" + buff.toString());
		}
	}

	/**
	 * 重新设置序号
	 */
	public void refushTableIndex() {
		// Renumbers each row's bean to its position + 1, so the index stays equal to the row after
		// rows move.
		int rows = dialog.t_part.getRowCount();
		for(int i=0;i<rows;i++) {
			BYProcBean bean = (BYProcBean) dialog.tm_part.getValueAt(i, BYProcBean.INDEX_BEAN);
			bean.setIndex(i+1);
			dialog.tm_part.setValueAt(bean, i, BYProcBean.INDEX_BEAN);
		}
	}

	public void expandNode(DefaultMutableTreeNode topNode, TreePath path) throws Exception {
		BomBean bomBean = (BomBean) topNode.getUserObject();
		BYProcBean procBean = maps_tree_table.get(bomBean);
		TCComponentBOMLine line=maps_table_line_maps.get(procBean);
		// The expanded node's row position; its visible descendants are inserted right after it.
		int index = procBeanList.indexOf(procBean);
		System.out.println("index:"+index);
		List<BYProcBean> beans = new ArrayList<BYProcBean>(64);
		// Collects the rows of descendants reachable through paths recorded in expandPaths, in
		// tree order.
		this.getNodeChild(dialog.tree, path, beans);
		if(beans.size()>0) {
			procBeanList.addAll(index+1,beans);
			// Rebuilds every table row after the expanded node from the updated list, which
			// renumbers them.
			refreshTable(procBeanList,index);
		}
	}

	public void getNodeChild(JTree tree, TreePath parent, List<BYProcBean> beans) {
        TreeNode node = (TreeNode)parent.getLastPathComponent();
        // Only paths recorded in expandPaths are descended, so children of collapsed nodes add no
        // rows.
        if (expandPaths.indexOf(parent) != -1 && node.getChildCount() >= 0) {
        	Enumeration<?> e = node.children();
        	while (e.hasMoreElements()) {
        		TreeNode n = (TreeNode) e.nextElement();
        		
        		BomBean bomBean = (BomBean) ((DefaultMutableTreeNode)n).getUserObject();
        		BYProcBean procBean = maps_tree_table.get(bomBean);
        		// A child's row is added before its own expanded descendants, giving pre-order,
        		// the same order the table uses.
        		beans.add(procBean);
            	
                TreePath path = parent.pathByAddingChild(n);
                getNodeChild(tree, path,beans);
            }
        }
    }

	public void refreshTable(List<BYProcBean> beans,int index) throws Exception {
		int cout = dialog.t_part.getRowCount();
		// Rows are removed from the bottom up so the positions still to be removed don't shift.
		for(int i=cout-1;i>index;i--) {
			dialog.tm_part.removeRow(i);
		}
		dialog.t_part.revalidate();
		int len = beans.size();
		// Re-adds rows from beans with index i + 1; for index 2 and six beans, beans 3 to 5 come
		// back as rows 4 to 6.
		for(int i=index+1;i<len;i++) {
			beans.get(i).setIndex(i+1);
			dialog.tm_part.addRow(beans.get(i).getRowData());
		}
	}

	public void collapsed(TreePath parent) {
		List<BYProcBean> beans = new ArrayList<BYProcBean>(64);
		this.getNodeChild(dialog.tree, parent, beans);
		// Sorting by descending index removes higher rows first, so lower row numbers stay valid;
		// rows 5 and 3 are removed as positions 4 and then 2.
		Collections.sort(beans, new Comparator<BYProcBean>() {
			@Override
			public int compare(BYProcBean o1, BYProcBean o2) {
				return o2.getIndex()-o1.getIndex();
			}
		});
		int index = 0;
		int len = beans.size();
		for(int i=0;i<len;i++) {
			index = beans.get(i).getIndex()-1;
			System.out.println("index:"+index);
			dialog.tm_part.removeRow(index);
		}
		if(beans.size()>0) {
			procBeanList.removeAll(beans);
			// index ends at the zero-based position of the lowest removed row, so only rows from
			// there on are renumbered.
			for(int i=procBeanList.size()-1;i>=index;i--) {
				procBeanList.get(i).setIndex(i+1);
			}
		}
	}
	

	/**
	 * Prints what KUtil.isNonStandardDesign returns for one sample item id.
	 */
	public static void main(String[] args) {
		String item_id = "8ZDS-050-4045";
		System.out.println("是否为标准图:"+KUtil.isNonStandardDesign(item_id));
	}
}
