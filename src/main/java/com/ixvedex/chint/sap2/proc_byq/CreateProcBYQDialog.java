/*
 * Shows a BOM tree and a process table for the selected item revision in a Teamcenter dialog, and
 * lets the user assign, create and edit process routings and feed parts into operations. run loads
 * a preference, builds the UI, opens the BOM window, then starts two background threads: one has
 * CreateProcBYQController read the BOM into the tree and table and then attach every listener, the
 * other preloads operation class objects and process templates. Each button hands its work to the
 * controller, mostly on a new thread with a ProgressBar. The controller and dialog share the
 * table, tree, maps_tree_table, expandPaths, node_need_expands and isCanExpand, and
 * KUtil.setByPass is switched on around controller writes.
 */
package com.ixvedex.chint.sap2.proc_byq;

import com.ixvedex.chint.sap2.bean.MEProcessBean;
import com.ixvedex.chint.sap2.create_proc.CreateProcBean;
import com.ixvedex.chint.sap2.create_proc.CreateProcController;
import com.ixvedex.chint.sap2.create_proc.ProcessDialog;
import com.ixvedex.chint.sap2.proc.CreateProcessController;
import com.ixvedex.chint.sap2.proc_by.BYProcBean;
import com.ixvedex.chint.sap2.proc_by.BYProduceDialog;
import com.ixvedex.chint.sap2.proc_by.BomBean;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.ProgressBar;
import com.ixvedex.chint.sap2.util.SAPUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFDialog;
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
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingConstants;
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

/**
 * Owns the widgets that CreateProcBYQController reads and fills; tm_part, t_part, topNode, tree
 * and t_model are protected so the controller can reach them.
 */
public class CreateProcBYQDialog extends AbstractAIFDialog {

	private CreateProcBYQController controller;

	private AbstractAIFApplication app;
	private TCSession session;

	private JButton btn_check;
	private JButton btn_autoCreatePro;
	private JButton btn_createPro;
	private JButton btn_autoFeeding;
	private JButton btn_manualFeeding;
	private JButton btn_updatePro;
	private JButton btn_expandAll;

	protected DefaultTableModel tm_part;
	protected JTable t_part;
	private DefaultTreeCellRenderer treeCellRenderer;

	protected DefaultMutableTreeNode topNode;
	protected JTree tree;
	protected DefaultTreeModel t_model;

	/**
	 * Table column titles; their index positions (4 standard-drawing process, 5 product-drawing
	 * process) are the column numbers used by the listeners and the cell editor.
	 */
	public static final String[] HEADER = { "序号", "图样代号", "名称", "加工类型", "标准图工艺", "产品图工艺", "标准图投料工序",
			"产品图投料工序" };
	/**
	 * Preferred pixel widths matched to HEADER by index; getTablePanel loops over this array's
	 * length, so it must not be longer than HEADER.
	 */
	public static final int[] HEADERWIDTH = { 80, 300, 120, 120, 200, 200, 200, 200 };

	private TCComponentItemRevision bomRev = null;;

	/**
	 * Operation objects offered by manual feeding, and process templates offered by manual
	 * creation; both start null and are filled by the preload thread in run, or lazily by the
	 * button that needs them if that thread has not finished or failed.
	 */
	private List<TCComponent> byq_gx_lists;
	private List<MEProcessBean> meprocs;
	/**
	 * Classification codes used to query operations and templates; these defaults are replaced in
	 * run by the values from the CHINT_ORG_TechnologyClassification preference entry for groupID.
	 */
	private String codeRemark_Process = "ICM060201";
	private String codeRemark_Technology = "ICM060202";

	private CreateProcController cpController;

	private String click_type = "";
	private String groupID;// 当前登陆的组织ID

	/**
	 * When the logged-in group is dba, actionInfo stands in for the group ID, so an administrator
	 * can open the dialog for another organisation. If reading the group fails, groupID stays null
	 * and run looks up the preference with null.
	 */
	public CreateProcBYQDialog(AbstractAIFApplication app, String actionInfo) {
		super(false);
		this.app = app;
		this.session = (TCSession) app.getSession();
		this.controller = new CreateProcBYQController(this, app);
		this.cpController = new CreateProcController();
		try {
			groupID = SAPUtil.getGroupID(session);
			if (groupID.equalsIgnoreCase("dba")) {
				groupID = actionInfo;
			}
		} catch (TCException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void run() {
		// Works only when the application's target is an item revision; anything else shows a
		// message and the dialog is never built.
		TCComponent target = (TCComponent) app.getTargetComponent();
		if (target != null && target instanceof TCComponentItemRevision) {
			CreateProcBean bean = CreateProcController.getProcPres(session, "CHINT_ORG_TechnologyClassification",
					groupID);
			if (bean == null) {
				MessageBox.post("未找到[" + groupID + "]配置,请检查首选项<CHINT_ORG_TechnologyClassification>", "", 2);
				return;
			}
			codeRemark_Process = bean.getCodeRemark_Process();
			codeRemark_Technology = bean.getCodeRemark_Technology();

			long start = new Date().getTime();
			this.bomRev = (TCComponentItemRevision) app.getTargetComponent();
			try {

				// initUI must run before the loader thread, because setCompEnabled and readData
				// use the buttons, table and tree it creates.
				initUI();
				controller.initBOMWindow(session);

				// Reads the BOM off the event thread and keeps buttons disabled meanwhile.
				// addListener runs only after readData succeeds, so if reading fails the buttons
				// stay without handlers.
				new Thread(new Runnable() {
					@Override
					public void run() {
						ProgressBar pb = new ProgressBar(CreateProcBYQDialog.this, new Dimension(250, 50));
						setCompEnabled(false);
						try {
							controller.readData(pb, bomRev);
							addListener();
						} catch (Exception e) {
							pb.disposeDialog();
							MessageBox.post(CreateProcBYQDialog.this, "获取对象信息时发生异常：" + e.getMessage(), "", 1);

							e.printStackTrace();
						}
						setCompEnabled(true);
					}
				}).start();
				// Preloads both lists in parallel with the BOM read; a failure here is only
				// reported, since the create and manual feeding buttons reload a list that is
				// still null.
				new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							byq_gx_lists = KUtil.getClassObjects(codeRemark_Process, session);
							meprocs = cpController.getMEProcs(session, codeRemark_Technology);
						} catch (TCException e) {
							e.printStackTrace();
							MessageBox.post(CreateProcBYQDialog.this, "获取工序时发生异常：" + e.getMessage(), "", 1);
						}

					}
				}).start();

				// Called without waiting for either thread, so the dialog appears while data is
				// still loading.
				showDialog();
			} catch (Exception e) {
				e.printStackTrace();
				MessageBox.post("初始化异常:" + e.getMessage(), "", 2);
			}
		} else {
			MessageBox.post(this, "请选择版本对象", "", 1);
		}
	}

	/**
	 * Does not touch btn_expandAll, so that button stays clickable while the others are disabled.
	 */
	public void setCompEnabled(boolean b) {
		this.btn_check.setEnabled(b);
		this.btn_autoCreatePro.setEnabled(b);
		this.btn_createPro.setEnabled(b);
		this.btn_autoFeeding.setEnabled(b);
		this.btn_manualFeeding.setEnabled(b);
		this.btn_updatePro.setEnabled(b);
	}

	@Override
	protected void processWindowEvent(WindowEvent e) {
		// save and close the BOM window when the dialog is being closed
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			if (controller.win != null) {
				try {
					controller.win.save();
					controller.win.close();
				} catch (TCException e1) {
					e1.printStackTrace();
				}
			}
		}
		// Runs after the save attempt so the close goes ahead even if save or close threw, because
		// that exception is caught above.
		super.processWindowEvent(e);
	}

	/**
	 * Attaches all button, tree selection and tree expansion handlers; it is invoked once, from
	 * the loader thread in run after the BOM is read.
	 */
	private void addListener() {
		this.btn_check.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Selected table rows take priority; tree selection is used only when no row is
				// selected, and duplicate revisions are dropped in either case.
				int[] rows = t_part.getSelectedRows();
				List<DefaultMutableTreeNode> nodes = controller.getSelectNodes();
				if (rows.length == 0 && nodes.size() == 0) {
					return;
				}
				List<TCComponentItemRevision> revs = new ArrayList<TCComponentItemRevision>();
				if (rows.length > 0) {
					for (int i = 0; i < rows.length; i++) {
						BYProcBean bean = (BYProcBean) t_part.getValueAt(rows[i], 0);
						if (!revs.contains(bean.getBomRev())) {
							revs.add(bean.getBomRev());
						}
					}
				} else {
					for (int i = 0, len = nodes.size(); i < len; i++) {
						BomBean bean = (BomBean) nodes.get(i).getUserObject();
						if (bean != null && !revs.contains(bean.getRev())) {
							revs.add(bean.getRev());
						}
					}
				}
				System.out.println("版本个数:" + revs.size());
				List<String> paths = new ArrayList<String>();
				try {
					// Exports into %TEMP%\PDF, emptying the folder first so only this run's files
					// are opened; the folder is created if it is missing.
					String tempPath = System.getenv("TEMP") + File.separator + "PDF";
					File d_file = new File(tempPath);
					if (d_file.exists()) {
						File[] files = d_file.listFiles();
						for (File f : files) {
							f.delete();
						}
					} else {
						d_file.mkdir();
					}
					for (int i = 0, len = revs.size(); i < len; i++) {
						TCComponent[] comps = revs.get(i).getRelatedComponents("IMAN_specification");
						for (int j = 0; j < comps.length; j++) {
							// Only datasets of type PDF attached under IMAN_specification are
							// exported. For each named reference listed in ref_names, the first
							// exported file is kept; a reference that fails to export is skipped
							// silently.
							if (comps[j] instanceof TCComponentDataset && comps[j].getType().equals("PDF")) {
								TCComponentDataset dataset = (TCComponentDataset) comps[j];
								String name = dataset.getType();
								String type1 = dataset.getProperty("ref_names");
								String[] types = type1.split(",");
								for (int l = 0; l < types.length; l++) {
									try {
										File[] files = dataset.getFiles(types[l], tempPath);
										if (files.length > 0) {
											paths.add(files[0].getAbsolutePath());
										}
									} catch (Exception e2) {
									}
								}
							}
						}
					}
					System.out.println("PDF个数:" + paths);
					if (paths.size() > 0) {
						CreateProcessController.openPDF(paths.toArray(new String[paths.size()]));
					}
				} catch (Exception e1) {
					e1.printStackTrace();
					MessageBox.post("PDF打开异常:" + e1.getMessage(), "", 2);
				}
			}
		});

		this.btn_autoFeeding.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Turns on bypass for the controller's writes and turns it off again on both
				// success and failure; buttons are re-enabled in finally whatever happens.
				new Thread(new Runnable() {
					@Override
					public void run() {
						ProgressBar pb = new ProgressBar(CreateProcBYQDialog.this, new Dimension(350, 50));
						try {
							KUtil.stopTableEditing(t_part);
							KUtil.setByPass(true);
							setCompEnabled(false);
							controller.autoFeeding(pb);
							KUtil.setByPass(false);
							MessageBox.post(CreateProcBYQDialog.this, "自动投料结束", "", 2);
						} catch (Exception e) {
							KUtil.setByPass(false);
							pb.disposeDialog();
							e.printStackTrace();
							MessageBox.post(CreateProcBYQDialog.this, "自动投料异常:" + e.getMessage(), "", 2);

						} finally {
							setCompEnabled(true);
						}
					}
				}).start();
			}
		});

		this.btn_createPro.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				new Thread(new Runnable() {

					@Override
					public void run() {
						ProgressBar pb = new ProgressBar(CreateProcBYQDialog.this, new Dimension(350, 50));
						try {
							KUtil.stopTableEditing(t_part);
							int[] rows = t_part.getSelectedRows();
							// Manual creation works on exactly one selected row; zero or several
							// rows are refused with a message.
							if (rows == null || rows.length != 1) {
								MessageBox.post(CreateProcBYQDialog.this, "请选择单张图纸创建工艺", "", 2);
								return;
							}
							BYQProcBean procBean = (BYQProcBean) t_part.getValueAt(rows[0], 0);
							// A row that already has a product-drawing routing is not given a
							// second one.
							if (procBean.getRev_cp_gy() != null) {
								MessageBox.post(CreateProcBYQDialog.this,
										"第" + procBean.getIndex() + "行对象已存在工艺路线", "警告", 2);
								return;
							}
							pb.startProgress();
							// Loads templates here if the preload thread has not set meprocs yet;
							// an empty result stops with a warning instead of opening an empty
							// chooser.
							if (meprocs == null) {
								pb.setText("正在读取工艺模板信息......");
								meprocs = cpController.getMEProcs(session, codeRemark_Technology);
							}
							if (meprocs.size() == 0) {
								MessageBox.post(CreateProcBYQDialog.this, "未能读取到工艺模板信息,请检查分类库!", "警告", 2);
								return;
							}
							// ProcessDialog returns the template the user picked, or null when
							// cancelled, in which case nothing is created.
							MEProcessBean bean = new ProcessDialog(CreateProcBYQDialog.this, app, "", meprocs,
									cpController).getResult();
							if (bean == null) {
								pb.disposeDialog();
								return;
							}
							pb.setText("正在为" + procBean.getRev() + "创建工艺路线......");
							TCComponentItemRevision meop = cpController.createProc(bean, session, procBean.getRev());
							pb.disposeDialog();
							procBean.setRev_cp_gy(meop);
							// The chosen process name goes into column 5, the product-drawing
							// process, and into column 4, the standard-drawing process, too when
							// this row's revision is also its standard revision.
							t_part.setValueAt(bean.getName(), rows[0], 5);
							// Compares references, so the standard-drawing columns are updated
							// only when both getters return the same revision object.
							if (procBean.getRev() == procBean.getRev_standard()) {
								procBean.setRev_standard_gy(meop);
								procBean.getRev_standard_lists().add(meop);
								t_part.setValueAt(bean.getName(), rows[0], 4);
							}
						} catch (Exception e) {
							e.printStackTrace();
							pb.disposeDialog();
							MessageBox.post(CreateProcBYQDialog.this, "工艺创建异常:" + e.getMessage(), "", 2);

						} finally {
							setCompEnabled(true);
						}
					}
				}).start();

			}
		});
		// Same bypass and re-enable pattern as auto feeding, delegating to
		// controller.updateProcess.
		this.btn_updatePro.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						ProgressBar pb = new ProgressBar(CreateProcBYQDialog.this, new Dimension(350, 50));
						try {
							KUtil.stopTableEditing(t_part);
							KUtil.setByPass(true);
							setCompEnabled(false);
							controller.updateProcess(pb);
							KUtil.setByPass(false);

						} catch (Exception e) {
							KUtil.setByPass(false);
							pb.disposeDialog();
							e.printStackTrace();
							MessageBox.post(CreateProcBYQDialog.this, "工艺修改异常:" + e.getMessage(), "", 2);
						} finally {
							setCompEnabled(true);
						}
					}
				}).start();

			}
		});

		// Same pattern again for automatic routing assignment through controller.autoCreateProc.
		this.btn_autoCreatePro.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						ProgressBar pb = new ProgressBar(CreateProcBYQDialog.this, new Dimension(350, 50));
						try {
							KUtil.stopTableEditing(t_part);
							KUtil.setByPass(true);
							setCompEnabled(false);
							controller.autoCreateProc(pb);
							KUtil.setByPass(false);

						} catch (Exception e) {
							KUtil.setByPass(false);
							pb.disposeDialog();
							e.printStackTrace();
							MessageBox.post(CreateProcBYQDialog.this, "工艺修改异常:" + e.getMessage(), "", 2);
						} finally {
							setCompEnabled(true);
						}
					}
				}).start();

			}
		});

		// Unlike the other actions this runs on the event thread, so the UI stays blocked until
		// manualFeeding returns.
		this.btn_manualFeeding.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					KUtil.stopTableEditing(t_part);
					final int[] sels = t_part.getSelectedRows();
					if (sels.length == 0) {
						MessageBox.post(CreateProcBYQDialog.this, "请选中需要投料的对象", "", 4);
						return;
					}
					// Only a single selection of row 0 is refused here; a multi-row selection that
					// includes row 0 is passed on to manualFeeding.
					if (sels.length == 1 && sels[0] == 0) {
						MessageBox.post(CreateProcBYQDialog.this, "BOM首行不允许投料", "", 2);
						return;
					}
					// Lazily loads the operation list when the preload thread has not set it yet;
					// an empty list stops before the chooser opens.
					if (byq_gx_lists == null) {
						byq_gx_lists = KUtil.getClassObjects(codeRemark_Process, session);
					}
					if (byq_gx_lists.size() == 0) {
						MessageBox.post(CreateProcBYQDialog.this, "无可选工序", "", 2);
						return;
					}
					// The chosen operation, or null if the user cancels, is what the selected rows
					// are fed into.
					TCComponent comp = new BYProduceDialog(CreateProcBYQDialog.this, "工序选取", byq_gx_lists)
							.getResult();
					if (comp == null) {
						return;
					}
					setCompEnabled(false);
					KUtil.setByPass(true);
					controller.manualFeeding(sels, comp);
					KUtil.setByPass(false);
				} catch (Exception e1) {
					KUtil.setByPass(false);
					e1.printStackTrace();
					MessageBox.post(CreateProcBYQDialog.this, "投料异常,ERROR:" + e1.getMessage(), "", 1);
				} finally {
					setCompEnabled(true);
				}
			}
		});

		// Mirrors tree selection into the table: the previous table selection is cleared, and each
		// selected node found in maps_tree_table selects its row, then the view scrolls to the
		// topmost one.
		tree.addTreeSelectionListener(new TreeSelectionListener() {
			@Override
			public void valueChanged(TreeSelectionEvent e) {
				TreePath[] paths = tree.getSelectionPaths();
				if (paths == null || paths.length <= 0) {
					return;
				}
				KUtil.stopTableEditing(t_part);
				t_part.clearSelection();
				int min = -1;
				for (int i = 0, len = paths.length; i < len; i++) {
					if (paths[i].getLastPathComponent() == null) {
						continue;
					}
					DefaultMutableTreeNode node = (DefaultMutableTreeNode) paths[i].getLastPathComponent();
					BYQBomBean bomBean = (BYQBomBean) node.getUserObject();
					if (controller.maps_tree_table.containsKey(bomBean)) {
						BYQProcBean procBean = controller.maps_tree_table.get(bomBean);
						// Bean indexes are 1-based while table rows are 0-based, so a bean with
						// index 3 selects row 2; min tracks the smallest row for scrolling.
						int index = procBean.getIndex() - 1;
						if (min == -1 || min > index) {
							min = index;
						}
						t_part.addRowSelectionInterval(index, index);
					}
				}
				if (min != -1) {
					t_part.scrollRectToVisible(t_part.getCellRect(min, 0, true));
				}
			}
		});
		tree.addTreeExpansionListener(new TreeExpansionListener() {

			@Override
			public void treeExpanded(TreeExpansionEvent event) {
				final TreePath path = event.getPath();
				if (path == null || path.getLastPathComponent() == null) {
					return;
				}
				final DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
				// expandPaths records each expanded path at most once; treeCollapsed removes it
				// again, so the list holds the currently expanded paths.
				int index = controller.expandPaths.indexOf(path);
				if (index == -1) {
					controller.expandPaths.add(path);
				}
				// Child loading happens only while isCanExpand is true. Nodes listed in
				// node_need_expands go through expandNodeFirst, all others through expandNode, on
				// a separate thread so the tree stays responsive.
				if (controller.isCanExpand) {
					new Thread(new Runnable() {
						@Override
						public void run() {

							try {
								KUtil.stopTableEditing(t_part);
								if (controller.node_need_expands.contains(node)) {
									controller.expandNodeFirst(node);
								} else {
									controller.expandNode(node, path);
								}

							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}).start();
				}
			}

			@Override
			public void treeCollapsed(TreeExpansionEvent event) {
				TreePath path = event.getPath();
				if (path == null || path.getLastPathComponent() == null) {
					return;
				}
				DefaultMutableTreeNode lastPathComponent = (DefaultMutableTreeNode) path.getLastPathComponent();
				int index = controller.expandPaths.indexOf(path);
				KUtil.stopTableEditing(t_part);
				// Calls the controller's collapse handling only while isCanExpand is true; the
				// path is removed from expandPaths in every case.
				if (controller.isCanExpand) {
					controller.collapsed(path);
				}
				if (index != -1) {
					controller.expandPaths.remove(index);
				}
			}
		});

		this.btn_expandAll.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						ProgressBar pb = new ProgressBar(CreateProcBYQDialog.this, new Dimension(350, 50));
						try {
							KUtil.stopTableEditing(t_part);
							// Expands every node listed in node_need_expands. isCanExpand is reset
							// to true in finally, so the per-node expansion and collapse handlers
							// work again whether or not this succeeds.
							controller.expandAllNodes(controller.node_need_expands, pb);
							MessageBox.post(CreateProcBYQDialog.this, "BOM展开结束", "", 2);
						} catch (Exception e) {
							pb.disposeDialog();
							e.printStackTrace();
							MessageBox.post(CreateProcBYQDialog.this, "展开异常:" + e.getMessage(), "", 2);
						} finally {
							controller.isCanExpand = true;
						}
					}
				}).start();

			}
		});
	}

	private void initUI() {
		this.setTitle("变压器工艺管理");
		CreateProcessController.setProcSize(this, AIFUtility.getActiveDesktop());
		this.setLayout(new BorderLayout());
		this.add(BorderLayout.NORTH, getBtnPanel());
		this.add(BorderLayout.CENTER, getSplitPanel());
	}

	/**
	 * Tree on the left, table on the right, with the divider placed 300 pixels from the left edge.
	 */
	private JSplitPane getSplitPanel() {
		JSplitPane split = new JSplitPane();
		split.setLeftComponent(getTreePanel());
		split.setRightComponent(getTablePanel());
		split.setDividerLocation(300);
		return split;
	}

	private JPanel getTablePanel() {
		JPanel panel = new JPanel(new BorderLayout());
		tm_part = new DefaultTableModel();
		// Only column 4, the standard-drawing process, is editable, and it uses BYQProcCellEditor;
		// every other cell is read-only.
		t_part = new JTable(tm_part) {
			@Override
			public boolean isCellEditable(int row, int column) {
				if (column == 4) {
					return true;
				} else {
					return false;
				}
			}
		};
		// Passing null data gives an empty model that has the HEADER columns; the controller adds
		// rows later.
		tm_part.setDataVector(null, HEADER);
		// Column reordering is turned off so the fixed column numbers 4 and 5 used elsewhere
		// always refer to the same columns.
		t_part.getTableHeader().setReorderingAllowed(false);
		t_part.setRowHeight(23);
		TableColumnModel colModel = t_part.getColumnModel();
		for (int i = 0, colCnt = HEADERWIDTH.length; i < colCnt; i++) {
			colModel.getColumn(i).setPreferredWidth(HEADERWIDTH[i]);
		}
		BYQProcCellEditor cellEditor = new BYQProcCellEditor();
		BYQProcCellRenderer cellRenderer = new BYQProcCellRenderer();
		t_part.getColumnModel().getColumn(4).setCellEditor(cellEditor);

		DefaultTableCellRenderer tcr = new DefaultTableCellRenderer();
		tcr.setHorizontalAlignment(SwingConstants.CENTER);
		t_part.setDefaultRenderer(Object.class, tcr);

		DefaultTableCellHeaderRenderer hr = new DefaultTableCellHeaderRenderer();
		hr.setHorizontalAlignment(SwingConstants.CENTER);
		t_part.getTableHeader().setDefaultRenderer(hr);

		JScrollPane scroll = new JScrollPane(t_part);

		panel.add(BorderLayout.CENTER, scroll);
		return panel;
	}

	private JPanel getTreePanel() {
		JPanel panel = new JPanel(new BorderLayout());
		// The root is hidden, so the nodes the controller adds under topNode show as top-level
		// entries.
		topNode = new DefaultMutableTreeNode("root");
		tree = new JTree(topNode);
		tree.setEditable(false);
		tree.setRootVisible(false);
		tree.putClientProperty("JTree.lineStyle", "Horizontal");
		treeCellRenderer = new DefaultTreeCellRenderer() {

			@Override
			public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
					boolean leaf, int row, boolean hasFocus) {
				// Reads at most 1024 bytes of /icons/part.png on every render call and builds the
				// icon from those bytes, so every node gets the same icon.
				super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
				String path = "/icons/part.png";
				InputStream fileURL = this.getClass().getResourceAsStream(path);
				byte[] b = new byte[1024];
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
		t_model = (DefaultTreeModel) tree.getModel();
		JScrollPane scroll = new JScrollPane(tree);
		panel.add(BorderLayout.CENTER, scroll);
		return panel;
	}

	/**
	 * Buttons appear left to right in the order they are added; all are created here before run's
	 * loader thread can disable them.
	 */
	private JPanel getBtnPanel() {
		JPanel panel = new JPanel(new BorderLayout());
		JPanel center = new JPanel(new FlowLayout(FlowLayout.LEFT, 15, 10));
		btn_check = new JButton("查看PDF");
		btn_autoCreatePro = new JButton("自动指定工艺");
		btn_createPro = new JButton("手动创建工艺");
		btn_autoFeeding = new JButton("自动投料");
		btn_manualFeeding = new JButton("人工投料");
		btn_updatePro = new JButton("修改现有工艺");
		btn_expandAll = new JButton("展开所有层级");
		center.add(btn_check);
		center.add(btn_autoCreatePro);
		center.add(btn_createPro);
		center.add(btn_autoFeeding);
		center.add(btn_manualFeeding);
		center.add(btn_updatePro);
		center.add(btn_expandAll);
		panel.add(BorderLayout.CENTER, center);
		return panel;
	}
}
