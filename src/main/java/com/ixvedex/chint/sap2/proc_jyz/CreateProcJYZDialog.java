/*
 * A non-modal dialog for a selected item revision, with a lazily expanded BOM tree on the left and
 * a seven-column part table on the right, used to assign process routes and feeding operations.
 * run() builds the widgets first, then a background thread lets CreateProcJYZController.readData
 * fill the tree and table, and only then attaches every listener. Tree selection drives table
 * selection by matching bean indexes, and the tree expansion helpers receive the table model along
 * with the tree model. Buttons open drawing PDFs, auto-assign processes, feed operations, and
 * create or replace process routes. Each server write is bracketed by KUtil.setByPass(true/false),
 * which is reset on failure too.
 */
package com.ixvedex.chint.sap2.proc_jyz;

import com.ixvedex.chint.sap2.bean.MEProcGXBean;
import com.ixvedex.chint.sap2.bean.MEProcessBean;
import com.ixvedex.chint.sap2.create_proc.CreateProcController;
import com.ixvedex.chint.sap2.create_proc.ProcessChangeDialog;
import com.ixvedex.chint.sap2.create_proc.ProcessDialog;
import com.ixvedex.chint.sap2.proc.CreateProcessController;
import com.ixvedex.chint.sap2.proc_by.BYProcBean;
import com.ixvedex.chint.sap2.proc_by.BYProduceDialog;
import com.ixvedex.chint.sap2.proc_by.BomBean;
import com.ixvedex.chint.sap2.proc_by.MEProDialog;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.MyProgressBarCompent;
import com.ixvedex.chint.sap2.util.ProgressBar;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import sun.swing.table.DefaultTableCellHeaderRenderer;

public class CreateProcJYZDialog extends AbstractAIFDialog {
	private AbstractAIFApplication app;
	public TCComponentItemRevision bomrev;
	private TCSession session;
	public CreateProcJYZController controller;
	private JButton b_autoAssign, b_check, b_autoFeeding, b_manualFeeding, b_create, b_update;
	protected DefaultTableModel tm_part;
	protected JTable t_part;
	private DefaultTreeCellRenderer treeCellRenderer;
	protected DefaultMutableTreeNode topNode;
	protected JTree tree;
	/**
	 * Column 0 cells hold BYProcBean objects, not plain numbers, and every listener reads the
	 * row's bean back from there. Column 3 holds the processing type, column 5 the product process
	 * name and column 6 the feeding operation; these three are the columns the listeners write.
	 */
	public static final String[] HEADER = { "序号", "图号", "名称", "加工类型", "标准图工艺", "产品图工艺", "投料工序" };
	/**
	 * Matched to HEADER by position; getTablePanel loops over this array's length, so it must not
	 * be longer than HEADER.
	 */
	public static final int[] HEADERWIDTH = { 50, 300, 120, 120, 200, 200, 300 };
	public boolean isAssign = false;
	/**
	 * Operation list for manual feeding, fetched by checkProduce on first use and reused
	 * afterwards; it stays null if the fetch returns null, so the next call fetches again.
	 */
	private List<TCComponent> by_lists;
	private CreateProcController cpController;
	private static String PSEID = "com.teamcenter.rac.pse.PSEPerspective";
	/**
	 * Cache of standard processes for the create button; an empty list means not yet loaded, so
	 * the first create loads it and later clicks reuse it.
	 */
	private List<MEProcessBean> meprocs = new ArrayList<MEProcessBean>(50);
	/**
	 * Display-to-value map of the "zt2_Source" LOV, filled in run(); it stays an empty map if that
	 * lookup throws.
	 */
	protected Map<String, String> sources = new HashMap<String, String>();

	/**
	 * Passed to KUtil.recurAdd whenever a tree node is expanded.
	 */
	protected Map<BomBean, BYProcBean> bomLink_maps = new HashMap<BomBean, BYProcBean>();
	protected Map<BYProcBean, DefaultMutableTreeNode> procLink_maps = new HashMap<BYProcBean, DefaultMutableTreeNode>();
	/**
	 * Groups row beans by BOM revision; the update button uses it to rewrite every row that shows
	 * the same revision.
	 */
	protected Map<TCComponentItemRevision, List<BYProcBean>> rev_Beans = new HashMap<TCComponentItemRevision, List<BYProcBean>>();

	/**
	 * Passed to KUtil.getClassObjects to list the operations offered by manual feeding;
	 * codeRemark_Technology below is passed to getMEProcs to list standard processes.
	 */
	private String codeRemark_Process = "ICM100101";
	private String codeRemark_Technology = "ICM100102";

	/**
	 * super(false) makes the dialog non-modal. No widgets exist yet, so initUI must run before
	 * setCompEnabled or addListeners.
	 */
	public CreateProcJYZDialog(AbstractAIFApplication app) {
		super(false);
		session = (TCSession) app.getSession();
		controller = new CreateProcJYZController(this, app);
		this.app = app;
		cpController = new CreateProcController();
	}

	@Override
	public void run() {
		TCComponent target = (TCComponent) app.getTargetComponent();
		// Only an item revision target opens the dialog; any other target, or none, just shows a
		// prompt.
		if (target != null && target instanceof TCComponentItemRevision) {
			long time = new Date().getTime();
			bomrev = (TCComponentItemRevision) app.getTargetComponent();
			try {
				sources = KUtil.getLOVDisplay_value(session, "zt2_Source");
				System.out.println(sources);
			} catch (TCException e1) {
				e1.printStackTrace();
			}
			// Widgets must exist before the loader thread starts, because it disables the buttons
			// at once.
			initUI();
			new Thread(new Runnable() {
				public void run() {
					ProgressBar pb = new ProgressBar(CreateProcJYZDialog.this, new Dimension(250, 50));
					setCompEnabled(false);
					try {
						controller.readData(pb);
						// Listeners are attached only when readData returns normally; on an
						// exception the buttons are re-enabled without any handlers.
						addListeners();
						pb.disposeDialog();
					} catch (Exception e) {
						pb.disposeDialog();
						MessageBox.post(CreateProcJYZDialog.this, "获取对象信息时发生异常：" + e.getMessage(), "", 1);
						e.printStackTrace();
					}
					setCompEnabled(true);
				}
			}).start();
			// The loader thread runs on its own, so this time covers only the LOV lookup and
			// building the UI, not the data load.
			double t = (new Date().getTime() - time) / 1000.0;
			System.out.println("执行耗时耗时:" + t + "秒");
			showDialog();
		} else {
			MessageBox.post(this, "请选择版本对象", "", 1);
		}
	}

	public void setCompEnabled(boolean b) {
		b_check.setEnabled(b);
		b_autoAssign.setEnabled(b);
		b_create.setEnabled(b);
		b_manualFeeding.setEnabled(b);
		b_update.setEnabled(b);
	}

	@SuppressWarnings("deprecation")
	public void addListeners() {
		b_check.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int[] rows = t_part.getSelectedRows();
				List<DefaultMutableTreeNode> nodes = controller.getSelectNodes();
				// Revisions are taken from the selected table rows if there are any, otherwise
				// from the selected tree nodes. The contains checks drop repeats, so two rows of
				// the same drawing yield one revision.
				if (rows.length == 0 && nodes.size() == 0) {
					return;
				} else {
					List<TCComponentItemRevision> revs = new ArrayList<TCComponentItemRevision>();
					if (rows.length > 0) {
						for (int i = 0; i < rows.length; i++) {
							BYProcBean bean = (BYProcBean) t_part.getValueAt(rows[i], 0);
							if (!revs.contains(bean.getBomRev())) {
								revs.add(bean.getBomRev());
							}
						}
					} else {
						int len = nodes.size();
						for (int i = 0; i < len; i++) {
							BomBean bean = (BomBean) nodes.get(i).getUserObject();
							if (bean != null && !revs.contains(bean.getRev())) {
								revs.add(bean.getRev());
							}
						}
					}
					System.out.println("版本个数:" + revs.size());
					List<String> paths = new ArrayList<String>();
					try {
						// The TEMP\PDF folder is emptied on every click, or created if missing, so
						// only this click's downloads sit there.
						String tempPath = System.getenv("TEMP") + File.separator + "PDF";
						File d_file = new File(tempPath);
						if (d_file.exists()) {
							for (File f : d_file.listFiles()) {
								f.delete();
							}
						} else {
							d_file.mkdir();
						}

						int len = revs.size();
						for (int i = 0; i < len; i++) {
							TCComponent[] comps = revs.get(i).getRelatedComponents("IMAN_specification");
							for (int j = 0; j < comps.length; j++) {
								// Only datasets of type PDF under IMAN_specification are used.
								// Each comma-separated reference name is downloaded on its own; a
								// failing name is skipped, and only the first returned file of
								// each is kept.
								if (comps[j] instanceof TCComponentDataset && comps[j].getType().equals("PDF")) {
									TCComponentDataset dataset = (TCComponentDataset) comps[j];
									dataset.getType();
									String type1 = dataset.getProperty("ref_names");
									String[] types = type1.split(",");
									for (int l = 0; l < types.length; l++) {
										try {
											File[] files = dataset.getFiles(types[l], tempPath);
											if (files.length > 0) {
												paths.add(files[0].getAbsolutePath());
											}
										} catch (Exception e2) {
											continue;
										}
									}
								}
							}
						}
						System.out.println("PDF个数:" + paths);
						if (paths.size() > 0) {
							// All collected paths are opened in one call; with none found, nothing
							// is opened and no message is shown.
							CreateProcessController.openPDF(paths.toArray(new String[paths.size()]));
						}

					} catch (Exception e1) {
						e1.printStackTrace();
						MessageBox.post("PDF打开异常:" + e1.getMessage(), "", 2);
					}
				}
			}
		});

		tree.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent event) {
				// Table selection is cleared first, so it always mirrors the tree. When the tree
				// selection becomes empty, getSelectionPaths returns null and the table is left
				// empty.
				t_part.clearSelection();
				TreePath[] selects = tree.getSelectionPaths();
				if (selects == null) {
					return;
				} else {
					System.out.println("selects:" + selects.length);
					int size = selects.length;
					if (size < 0) {
						return;
					} else {
						int[] indexs = new int[size];
						for (int i = 0; i < size; i++) {
							// 选中的节点
							DefaultMutableTreeNode node = (DefaultMutableTreeNode) selects[i].getLastPathComponent();
							// Each selected node's BomBean index is collected; a table row is
							// selected when its BYProcBean has the same index. With nodes of index
							// 4 and 9, every row whose bean index is 4 or 9 gets selected.
							indexs[i] = ((BomBean) node.getUserObject()).getIndex();
						}
						System.out.println(Arrays.toString(indexs));

						boolean flag = true;
						int rowCount = tm_part.getRowCount();
						ListSelectionModel selectionModel = t_part.getSelectionModel();
						for (int i = 0; i < rowCount; i++) {
							int index = ((BYProcBean) tm_part.getValueAt(i, 0)).getIndex();
							for (int j = 0; j < size; j++) {
								System.out.println("flag:" + (indexs[j] == index));
								if (indexs[j] == index) {
									// flag makes the table scroll only to the first matching row.
									if (flag) {
										t_part.scrollRectToVisible(t_part.getCellRect(i, 0, true));
										flag = false;
									}
									if (!t_part.isRowSelected(i)) {
										selectionModel.addSelectionInterval(i, i);
									}
								}
							}
						}
					}
				}
			}
		});

		tree.addTreeExpansionListener(new TreeExpansionListener() {
			public void treeExpanded(TreeExpansionEvent event) {
				TreePath path = event.getPath();
				JTree tree = (JTree) event.getSource();
				DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
				// Clearing the tree selection fires the selection listener, which also clears the
				// table selection before the helper changes the model.
				tree.clearSelection();
				try {
					// The helper receives both the tree model and the table model together with
					// bomLink_maps, so expanding a node can change table rows as well.
					KUtil.recurAdd(tree, path, model, node, node, tm_part, bomLink_maps);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			public void treeCollapsed(TreeExpansionEvent event) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) event.getPath().getLastPathComponent();
				JTree tree = (JTree) event.getSource();
				DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
				tree.clearSelection();
				KUtil.recurRemove(model, node, tm_part);
			}

		});

		// 自动指定工艺
		b_autoAssign.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Runs off the event thread so the progress bar can paint; bypass is reset on both
				// the normal and the exception path.
				new Thread(new Runnable() {

					public void run() {
						ProgressBar pb = new ProgressBar(CreateProcJYZDialog.this, new Dimension(250, 50));
						setCompEnabled(false);
						try {
							KUtil.setByPass(true);
							controller.assignProcess(pb);
							KUtil.setByPass(false);
							pb.disposeDialog();
						} catch (Exception e) {
							KUtil.setByPass(false);
							pb.disposeDialog();
							MessageBox.post(CreateProcJYZDialog.this, "指派工艺时发生异常：" + e.getMessage(), "", 1);
							e.printStackTrace();
						}
						setCompEnabled(true);
					}
				}).start();
			}
		});

		// 自动投料
		b_autoFeeding.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Unlike auto-assign, this runs directly on the event thread.
				ProgressBar pb = new ProgressBar(CreateProcJYZDialog.this, new Dimension(250, 50));
				setCompEnabled(false);
				try {
					KUtil.setByPass(true);
					controller.autoFeeding(pb);
					KUtil.setByPass(false);
					pb.disposeDialog();
				} catch (Exception e1) {
					KUtil.setByPass(false);
					pb.disposeDialog();
					MessageBox.post(CreateProcJYZDialog.this, "自动投料时发生异常：" + e1.getMessage(), "", 1);
					e1.printStackTrace();
				}
				setCompEnabled(true);
			}
		});

		// 手动投料
		b_manualFeeding.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ProgressBar pb = new ProgressBar(CreateProcJYZDialog.this, new Dimension(250, 50));
				try {
					int[] sels = t_part.getSelectedRows();
					if (sels.length == 0) {
						pb.disposeDialog();
						MessageBox.post(CreateProcJYZDialog.this, "请选中需要投料的对象", "", 4);
						return;
					} else {
						// The operation list is loaded here on first use; an empty or null list
						// stops before the picker dialog opens.
						if (!checkProduce()) {
							pb.disposeDialog();
							MessageBox.post(CreateProcJYZDialog.this, "无可选工序", "", 1);
							return;
						}
						TCComponent comp = new BYProduceDialog(CreateProcJYZDialog.this, "工序选取", by_lists).getResult();
						// A null result means the picker was cancelled, so nothing is written.
						if (comp == null) {
							pb.disposeDialog();
							return;
						}
						// Buttons are disabled only after a choice is made, just before the
						// selected rows are written.
						setCompEnabled(false);
						KUtil.setByPass(true);
						controller.manualFeeding(pb, sels, comp);
						KUtil.setByPass(false);
						setCompEnabled(true);
						System.out.println("选中的工序:" + comp);
					}
				} catch (Exception e1) {
					KUtil.setByPass(false);
					e1.printStackTrace();
					pb.disposeDialog();
					setCompEnabled(true);
					MessageBox.post(CreateProcJYZDialog.this, "投料异常,ERROR:" + e1.getMessage(), "", 1);
				}
			}
		});

		// 点击切换工序
		t_part.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				int col = t_part.getSelectedColumn();
				int row = t_part.getSelectedRow();
				BYProcBean bean = (BYProcBean) t_part.getValueAt(row, 0);
				TCComponentItemRevision rev = bean.getBomRev();
				// Rows whose revision type is not ZT2_Design3DRevision react to no clicks; a click
				// in column 3 on such a row also shows a warning.
				if (!rev.getType().equals("ZT2_Design3DRevision")) {
					if (col == 3) {
						MessageBox.post("非图纸对象不可修改加工类型", "", 2);
					}
					return;
				}

				// A single click in column 6 opens a picker over the row's operation list,
				// preselected with the current feeding operation.
				if (e.getClickCount() == 1 && col == 6) {
					try {
						System.out.println("选中的是第7列，可以弹出");
						if (bean.getMeLists().size() > 0) {
							TCComponent mePro = new MEProDialog(CreateProcJYZDialog.this, bean.getMeLists(), bean.getCptlgx()).getMEPro();
							if (mePro != null) {
								String zt_classCode = mePro.getProperty("zt2_ClassificationCode");
								String object_name = mePro.getProperty("object_name");
								// The chosen operation is stored in the bean before manualFeeding2
								// receives its classification code. Only then is its name written
								// to column 6, which the table listener ignores because it acts on
								// column 3 alone.
								bean.setCptlgx((TCComponentItemRevision) mePro);
								KUtil.setByPass(true);
								controller.manualFeeding2(bean, zt_classCode);
								KUtil.setByPass(false);
								t_part.setValueAt(object_name, row, 6);
							}
							System.out.println("选中的工序:" + mePro);
						}
					} catch (Exception e1) {
						KUtil.setByPass(false);
						e1.printStackTrace();
						MessageBox.post(CreateProcJYZDialog.this, "投料异常,ERROR:" + e1.getMessage(), "", 1);
					}
				}
			}
		});

		// 创建工艺路线
		b_create.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				new Thread(new Runnable() {

					public void run() {
						MyProgressBarCompent pb = null;
						try {
							int[] sels = t_part.getSelectedRows();
							// More than one selected row is refused; with no selected row the loop
							// below does nothing, and no route is created.
							if (sels != null && sels.length > 1) {
								MessageBox.post("请选择单张图纸创建工艺", "", 2);
								return;
							}
							StringBuffer errBuff = new StringBuffer();
							List<BYProcBean> p_list = new ArrayList<BYProcBean>();
							System.out.println("选中的行:" + Arrays.toString(sels));
							for (int i = 0; i < sels.length; i++) {
								BYProcBean bean = (BYProcBean) t_part.getValueAt(sels[i], 0);
								if (bean.getCpgy() != null) {
									// Row numbers in the message are 1-based, so view row 2 is
									// reported as row 3.
									errBuff.append("\n第" + (sels[i] + 1) + "行图纸已存在工艺路线");
								} else {
									p_list.add(bean);
								}
							}

							if (errBuff.toString().length() > 0) {
								MessageBox.post(errBuff.toString(), "提示", 2);
								return;
							}

							// The progress bar is shown only while the standard process list
							// loads, and the same bar is reused for creation.
							if (meprocs.size() == 0) {
								pb = new MyProgressBarCompent("", "正在读取工艺信息，请稍等......");
								meprocs = cpController.getMEProcs(session, codeRemark_Technology);
								pb.setVisible(false);
								if (meprocs.size() == 0) {
									MessageBox.post("未找到变压器标准工艺,请检查分类库", "提示", 2);
									return;
								}
							}

							MEProcessBean bean = new ProcessDialog(CreateProcJYZDialog.this, app, "工艺创建", meprocs, cpController).getResult();
							if (bean == null) {
								return;
							}
							if (pb == null) {
								pb = new MyProgressBarCompent("创建工艺", "工艺路线创建中......");
							} else {
								pb.setShowLabel("工艺路线创建中......");
							}
							pb.setVisible(true);
							KUtil.setByPass(true);
							int index = 0;
							// Any row that already had a route aborted above, so p_list matches
							// sels item for item, and index gives each bean's table row.
							for (BYProcBean l : p_list) {
								TCComponentItemRevision meop = cpController.createProc(bean, session, l.getBomRev());
								l.setCpgy(meop);
								l.setTemplate(meop);
								// Column 5 receives the chosen standard process's name, while the
								// bean keeps the created revision as both its route and its
								// template.
								tm_part.setValueAt(bean.getName(), sels[index], 5);
								index++;
							}
							pb.setVisible(false);
							KUtil.setByPass(false);
							MessageBox.post("工艺路线创建成功", "提示", 2);

						} catch (Exception e) {
							KUtil.setByPass(false);
							if (pb != null) {
								pb.setVisible(false);
							}
							e.printStackTrace();
							MessageBox.post("异常:" + e.getMessage(), "提示", 2);
						}

					}
				}).start();
			}
		});

		// 修改现有工艺
		b_update.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {

				new Thread(new Runnable() {

					public void run() {
						MyProgressBarCompent pb = null;
						try {
							int[] sels = t_part.getSelectedRows();
							if (sels != null && sels.length > 1) {
								MessageBox.post("请选择单张图纸创建工艺", "", 2);
								return;
							}
							StringBuffer errBuff = new StringBuffer();
							List<BYProcBean> p_list = new ArrayList<BYProcBean>();
							System.out.println("选中的行:" + Arrays.toString(sels));
							TCComponentItemRevision rev = null;
							for (int i = 0; i < sels.length; i++) {
								BYProcBean bean = (BYProcBean) t_part.getValueAt(sels[i], 0);
								rev = bean.getBomRev();
								// A row passes if it has either a linked process or a product
								// route; rev ends up as the revision of the single selected row.
								if (bean.getMeop() == null && bean.getCpgy() == null) {
									errBuff.append("\n第" + (sels[i] + 1) + "行图纸未关联工艺路线");
								} else {
									p_list.add(bean);
								}
							}

							if (errBuff.toString().length() > 0) {
								MessageBox.post(errBuff.toString(), "提示", 2);
								return;
							}
							List<MEProcessBean> lists = new ArrayList<MEProcessBean>();

							// Lists every MEProcessRevision that references this revision through
							// IMAN_METarget. Each one is wrapped with an empty operation list for
							// the change dialog.
							AIFComponentContext[] meops = rev.whereReferencedByTypeRelation(new String[] { "MEProcessRevision" }, new String[] { "IMAN_METarget" });
							for (int i = 0; i < meops.length; i++) {
								TCComponentItemRevision proc = (TCComponentItemRevision) meops[i].getComponent();
								List<MEProcGXBean> gxs = new ArrayList<MEProcGXBean>();
								String id = proc.getProperty("item_id");
								String name = proc.getProperty("object_name");
								MEProcessBean bean = new MEProcessBean(id, name, gxs, proc);
								lists.add(bean);
							}

							KUtil.setByPass(true);
							List<MEProcessBean> procs = new ProcessChangeDialog(CreateProcJYZDialog.this, app, "", lists, rev).getResult();
							if (pb == null) {
								pb = new MyProgressBarCompent("工艺修改", "工艺路线修改中......");
							} else {
								pb.setShowLabel("工艺路线修改中......");
							}
							pb.setVisible(true);
							// Only the first returned process is applied, to every row bean of
							// this revision. Bean index is 1-based, so index 5 writes row 4. A
							// null or empty result clears the route and column 5 instead.
							if (procs != null && procs.size() != 0) {
								List<BYProcBean> beans = rev_Beans.get(rev);
								int len = beans.size();
								for (int i = 0; i < len; i++) {
									beans.get(i).setCpgy(procs.get(0).getMepRevision());
									t_part.setValueAt(procs.get(0).getName(), beans.get(i).getIndex() - 1, 5);
								}
							} else {
								List<BYProcBean> beans = rev_Beans.get(rev);
								int len = beans.size();
								for (int i = 0; i < len; i++) {
									beans.get(i).setCpgy(null);
									t_part.setValueAt("", beans.get(i).getIndex() - 1, 5);
								}
							}
							pb.setVisible(false);
							KUtil.setByPass(false);
							MessageBox.post("工艺路线修改结束", "提示", 2);

						} catch (Exception e) {
							KUtil.setByPass(false);
							if (pb != null) {
								pb.setVisible(false);
							}
							e.printStackTrace();
							MessageBox.post("异常:" + e.getMessage(), "提示", 2);
						}

					}
				}).start();
			}
		});

		t_part.getModel().addTableModelListener(new TableModelListener() {

			public void tableChanged(TableModelEvent e) {
				int col = e.getColumn(); // 获得列
				int row = e.getFirstRow();
				// Whole-table and header events report -1 for column or row and are ignored.
				if (row < 0 || col < 0) {
					return;
				}
				System.out.println("值改变,row:" + row + ";col:" + col);
				try {
					BYProcBean bean = (BYProcBean) t_part.getValueAt(row, 0);
					TCComponentItemRevision rev = bean.getBomRev();
					System.out.println("type:" + rev.getType().equals("ZT2_Design3DRevision"));
					if (!rev.getType().equals("ZT2_Design3DRevision")) {
						return;
					}
					// Only a processing-type edit on a ZT2_Design3DRevision row is written back
					// through serSource; the programmatic writes to columns 5 and 6 end here
					// without effect.
					if (col == 3) {
						KUtil.setByPass(true);
						CreateProcessController.serSource(rev, t_part, row, 3, true);
						KUtil.setByPass(false);
					}
				} catch (Exception e2) {
					KUtil.setByPass(false);
					e2.printStackTrace();
					MessageBox.post(CreateProcJYZDialog.this, "修改加工类型时发生异常：" + e2.getMessage(), "", 1);
				}
			}
		});

	}

	private boolean checkProduce() throws TCException {
		if (by_lists == null) {
			by_lists = KUtil.getClassObjects(codeRemark_Process, session);
		}
		// True only when the cached operation list is non-empty.
		if (by_lists != null && by_lists.size() > 0) {
			return true;
		} else {
			if (by_lists != null && by_lists.size() != 0) {
				return true;
			}
			return false;
		}
	}

	private void initUI() {
		this.setTitle("工艺管理");
		// Sizes the dialog against the active desktop, then places the buttons on top and the tree
		// and table split in the center.
		CreateProcessController.setProcSize(this, AIFUtility.getActiveDesktop());
		this.setLayout(new BorderLayout());
		this.add("North", getBtnPanel());
		this.add("Center", getSplitPanel());
	}

	private JSplitPane getSplitPanel() {
		JSplitPane split = new JSplitPane();
		split.setLeftComponent(getTreePanel());
		split.setRightComponent(getTablePanel());
		// The tree pane starts 300 pixels wide.
		split.setDividerLocation(300);
		return split;
	}

	private JPanel getTablePanel() {
		JPanel panel = new JPanel(new BorderLayout());
		tm_part = new DefaultTableModel();
		t_part = new JTable(tm_part) {

			// Column 3 is edited through the combo box set below; column 6 has no editor and is
			// changed only through the mouse listener.
			public boolean isCellEditable(int row, int column) {
				if (column == 3 || column == 7) {
					return true;
				} else {
					return false;
				}
			}
		};

		// Creates the seven headers with zero rows.
		tm_part.setDataVector(null, HEADER);
		t_part.getTableHeader().setReorderingAllowed(false);
		t_part.setRowHeight(23);

		TableColumnModel colModel = t_part.getColumnModel();
		int colCnt = HEADERWIDTH.length;
		for (int i = 0; i < colCnt; i++) {
			colModel.getColumn(i).setPreferredWidth(HEADERWIDTH[i]);
		}

		// Blank, in-house made or purchased. Picking one fires tableChanged for column 3, which
		// saves the value.
		JComboBox<String> com1 = new JComboBox<String>();
		com1.addItem("");
		com1.addItem("自制");
		com1.addItem("外购");

		t_part.getColumnModel().getColumn(3).setCellEditor(new DefaultCellEditor(com1));

		DefaultTableCellRenderer tcr = new DefaultTableCellRenderer();
		tcr.setHorizontalAlignment(DefaultTableCellRenderer.CENTER);
		t_part.setDefaultRenderer(Object.class, tcr);
		DefaultTableCellHeaderRenderer hr = new DefaultTableCellHeaderRenderer();
		hr.setHorizontalAlignment(DefaultTableCellRenderer.CENTER);
		t_part.getTableHeader().setDefaultRenderer(hr);
		JScrollPane scroll = new JScrollPane(t_part);
		panel.add("Center", scroll);
		return panel;
	}

	private JPanel getTreePanel() {
		JPanel panel = new JPanel(new BorderLayout());
		topNode = new DefaultMutableTreeNode("root");
		tree = new JTree(topNode);
		tree.setEditable(false);
		tree.setRootVisible(false);
		tree.putClientProperty("JTree.lineStyle", "Horizontal");
		treeCellRenderer = new DefaultTreeCellRenderer() {
			@Override
			public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
				// Every node gets the same icon, read from the classpath into a 1024-byte buffer
				// each time a cell is painted.
				super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
				String path = "/icons/part.png";
				InputStream fileURL = getClass().getResourceAsStream(path);
				byte b[] = new byte[1024];
				try {
					fileURL.read(b);
				} catch (IOException e) {
					e.printStackTrace();
				}
				this.setIcon(new ImageIcon(b));
				return this;
			}
		};
		tree.setCellRenderer(treeCellRenderer);
		JScrollPane scroll = new JScrollPane(tree);
		panel.add("Center", scroll);
		return panel;
	}

	private JPanel getBtnPanel() {
		JPanel panel = new JPanel(new BorderLayout());
		JPanel center = new JPanel(new FlowLayout(FlowLayout.LEFT, 15, 10));
		b_autoAssign = new JButton("自动指定工艺");
		b_check = new JButton("查看PDF");
		// The order of the add calls sets the button order on the bar: PDF, auto-assign, create,
		// manual feeding, update.
		center.add(b_check);
		center.add(b_autoAssign);
		b_create = new JButton("手动创建工艺");
		b_autoFeeding = new JButton("自动投料");
		b_manualFeeding = new JButton("手动投料");
		b_update = new JButton("修改现有工艺");
		center.add(b_create);
		center.add(b_manualFeeding);
		center.add(b_update);
		panel.add("Center", center);
		return panel;
	}

}
