/*
 * Builds a Teamcenter dialog that creates process routings and assigns feeding operations for one
 * selected item revision or for the revisions found in a selected folder. run() collects the
 * target revisions and reads the organization's two classification codes from a preference through
 * CreateProcController. It then builds a button bar, a left tree and a right table, and loads data
 * on a background thread through CreateProcGYKGDialogController. That controller fills the tree,
 * the table and the shared maps map_nodes, rev_nodes, bomLink_maps and rev_Beans. Listeners are
 * attached only after this first load, and later tree expansions read child data lazily.
 */
package com.ixvedex.chint.sap2.proc_gykg;

import com.ixvedex.chint.sap2.bean.MEProcessBean;
import com.ixvedex.chint.sap2.create_proc.CreateProcBean;
import com.ixvedex.chint.sap2.create_proc.CreateProcController;
import com.ixvedex.chint.sap2.create_proc.ProcessDialog;
import com.ixvedex.chint.sap2.proc.CreateProcessController;
import com.ixvedex.chint.sap2.proc_by.BYProcBean;
import com.ixvedex.chint.sap2.proc_by.BYProduceDialog;
import com.ixvedex.chint.sap2.proc_by.BomBean;
import com.ixvedex.chint.sap2.proc_by.MEProDialog;
import com.ixvedex.chint.sap2.util.ChintConfirmDialogUtil;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.ProgressBar;
import com.ixvedex.chint.sap2.util.SAPUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentItem;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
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

public class CreateProcGYKGDialog extends AbstractAIFDialog {
	/**
	 * Receives this dialog in its constructor, so its readData, refushTable and feeding/creation
	 * methods can fill this dialog's tree, table and shared maps.
	 */
	private CreateProcGYKGDialogController controller; // 数据控制类
	private AbstractAIFApplication app;
	private TCSession session;
	// 按钮
	private JButton b_autoAssign; // 自动指定工艺
	private JButton b_check; // 查看PDF

	private JButton b_autoFeeding; // 自动投料
	private JButton b_manualFeeding; // 手动投料

	private JButton b_create; // 创建工艺
	private JButton b_update; // 手动修改工艺

	// 右侧表格
	protected DefaultTableModel tm_part; // 模型
	protected JTable t_part; // 表格控件

	// Tree
	private DefaultTreeCellRenderer treeCellRenderer;
	protected DefaultMutableTreeNode topNode;
	protected DefaultTreeModel t_model;
	// JTree组件
	protected JTree tree;

	// /table字段：
	public final static String[] HEADER = { "序号", "图号", "名称", "加工类型", "工艺路线", "投料工序", "材料标记", "材料定额" };
	/**
	 * Preferred pixel widths matched by index to HEADER; getTablePanel loops over this array
	 * against the columns HEADER creates, so both arrays must keep the same length (eight).
	 */
	public final static int[] HEADERWIDTH = { 80, 300, 200, 150, 260, 300, 300, 300 };

	// 加工类型(zt2_Source)的显示值
	protected Map<String, String> map_zt2_Sources;

	protected ProgressBar pb_init;
	/**
	 * Defaults that run() overwrites from the preference bean; codeRemark_Process selects the
	 * operation objects offered for feeding (by_lists), codeRemark_Technology selects the routing
	 * templates offered when creating a process.
	 */
	private String codeRemark_Process = "ICM060201";
	private String codeRemark_Technology = "ICM060202";
	protected String groupID; // 组织ID

	/**
	 * Candidate operations for manual feeding; filled at the end of the initial background load,
	 * or by checkProduce if it is still null when a feeding is requested.
	 */
	private List<TCComponent> by_lists;

	/**
	 * Cache of routing templates; the create handler fetches them only while the list is empty, so
	 * the query runs once per dialog and later creations reuse it.
	 */
	private List<MEProcessBean> meprocs = new ArrayList<MEProcessBean>(50); // 工艺路线

	protected TCComponentFolder folder_target = null; // 目标所在的目录
	protected List<TCComponentItemRevision> revs = null; // 接收到的版本对象
	private Map<String, String> value_strings = null;// 阵列的显示值

	/**
	 * An empty list for a node means its children have not been read yet; treeExpanded uses that
	 * to choose between a background read and a plain table refresh.
	 */
	protected Map<DefaultMutableTreeNode, List<BYProcBean>> map_nodes = new HashMap<DefaultMutableTreeNode, List<BYProcBean>>(
			16); // 装载树节点与table数据的映射关系

	protected Map<BomBean, DefaultMutableTreeNode> rev_nodes = new HashMap<BomBean, DefaultMutableTreeNode>(64); // 装载物料与树形节点的映射关系

	/**
	 * Lets the tree mouse listener find the table row of a selected tree node: the node's BomBean
	 * maps to the BYProcBean whose 1-based index gives the row.
	 */
	protected Map<BomBean, BYProcBean> bomLink_maps = new HashMap<BomBean, BYProcBean>(); // 装BomBean和BYProcBean的映射关系

	protected Map<TCComponentItemRevision, List<BYProcBean>> rev_Beans = new HashMap<TCComponentItemRevision, List<BYProcBean>>(); // 装图纸和图纸BYBean的映射关系

	/**
	 * Stays false until the initial load has finished and listeners exist, so expansion events
	 * fired while the controller builds the first tree do not start extra reads.
	 */
	private boolean isAllowExpand = false;
	/**
	 * Set by treeExpanded to the expanded node's bean; run() also checks it after the first read
	 * and, if set, reads that bean's node as well.
	 */
	protected BomBean current_bean = null; // 当前树形节点对应的解析

	private CreateProcController cpController;

	public CreateProcGYKGDialog(AbstractAIFApplication app,
			ProgressBar pb_init, final String actioninfo) {
		super(false);
		this.app = app;
		session = (TCSession) app.getSession();
		this.pb_init = pb_init;
		controller = new CreateProcGYKGDialogController(this, this.app);
		cpController = new CreateProcController();
		try {
			// If the group lookup throws, the stack trace is printed and groupID keeps its default
			// of null.
			groupID = SAPUtil.getGroupID(session); // 获取当前组ID

			// dba组使用传入的组织ID
			if (groupID.equalsIgnoreCase("dba")) {
				groupID = actioninfo;
			}

		} catch (TCException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void run() {
		try {
			TCComponent target = (TCComponent) app.getTargetComponent();
			CreateProcBean bean = CreateProcController.getProcPres(session,
					"CHINT_ORG_TechnologyClassification", groupID);
			// With no configuration for this group, the init progress bar is closed, a message
			// names the preference, and the dialog is never shown.
			if (bean == null) {
				System.out.println("groupID:" + groupID);
				MessageBox.post("未找到[" + groupID
						+ "]配置,请检查首选项<CHINT_ORG_TechnologyClassification>",
						"", 2);
				pb_init.disposeDialog();
				return;
			}

			System.out.println("codeRemark_Process:"
					+ bean.getCodeRemark_Process());
			System.out.println("codeRemark_Technology:"
					+ bean.getCodeRemark_Technology());
			codeRemark_Process = bean.getCodeRemark_Process();
			codeRemark_Technology = bean.getCodeRemark_Technology();

			revs = new ArrayList<TCComponentItemRevision>();
			if (target instanceof TCComponentItemRevision) {
				TCComponentItemRevision rev = (TCComponentItemRevision) target;
				revs.add(rev);
			} else if (target instanceof TCComponentFolder) {
				folder_target = (TCComponentFolder) target;
				AIFComponentContext[] childs = folder_target.getChildren();

				int len = childs.length;
				for (int i = 0; i < len; i++) {
					if (childs[i].getComponent() instanceof TCComponentItem) {
						TCComponentItem item = (TCComponentItem) childs[i]
								.getComponent();
						TCComponentItemRevision rev = item
								.getLatestItemRevision(); // 获取最新版本对象
						if (!revs.contains(rev)) {
							revs.add(rev);
						}
					} else if (childs[i].getComponent() instanceof TCComponentItemRevision) {
						TCComponentItemRevision rev = (TCComponentItemRevision) childs[i]
								.getComponent();
						if (!revs.contains(rev)) {
							revs.add(rev);
						}
					}
				}
			}
			pb_init.disposeDialog();
			// With no revisions found, a message is shown and the method returns before any UI is
			// built.
			if (revs.size() == 0) {
				MessageBox.post(this, "未找到版本对象,请检查选择的文件夹/版本对象",
						"", 2);
				return;
			}
			// The UI is built on the calling thread before the loader thread starts, so tree,
			// t_part and the buttons exist when the controller fills them and when addListeners
			// runs.
			initUI();
			// Loads LOV caches and object data in the background while showDialog below displays
			// the window.
			new Thread(new Runnable() {

				@Override
				public void run() {
					ProgressBar pb = new ProgressBar(
							CreateProcGYKGDialog.this, new Dimension(250, 50));
					try {

						// value_strings is later handed to GYKGUpdateProcDialog; map_zt2_Sources
						// holds the display values of the processing-type list.
						value_strings = KUtil.getLOVDisplay_value(session,
								"zt2_ControlCode"); // 缓存阵列显示值
						map_zt2_Sources = KUtil.getLOVDisplay_value(session,
								"zt2_Source");

						// With a single revision the root is hidden so the revision itself appears
						// at top level; if the first read leaves current_bean set, that bean's
						// node is read too, loading the next level without the user expanding it.
						if (revs.size() == 1) {
							tree.setRootVisible(false);
							controller.readData(pb, revs);
							if (current_bean != null) {
								controller.readData(pb,
										rev_nodes.get(current_bean));
							}
						} else {
							controller.readData(pb, revs);
						}

						// Listeners are added only after data is read, and isAllowExpand is set
						// after them, so no button or expansion handler runs against a half-filled
						// tree.
						addListeners();
						isAllowExpand = true;
						pb.disposeDialog();
						// Fetched last; if anything above throws, by_lists stays null and
						// checkProduce loads it on first use.
						by_lists = KUtil.getClassObjects(codeRemark_Process,
								session);
					} catch (Exception e) {
						pb.disposeDialog();
						MessageBox.post(CreateProcGYKGDialog.this,
								"获取对象信息时发生异常：" + e.getMessage(), "",
								1);
						e.printStackTrace();
					}

				}
			}).start();
			// Shows the dialog while the loader thread is still running, which is why listeners
			// may not exist yet when the window first appears.
			showDialog();
		} catch (Exception e) {
			e.printStackTrace();
			pb_init.disposeDialog();
			MessageBox.post(this, "初始化异常:" + e.getMessage(), "",
					2);
			return;
		} finally {
			// Closes the init progress bar on every exit from the try block, including the normal
			// path after showDialog.
			pb_init.disposeDialog();
		}

	}

	/**
	 * ui初始化
	 * 
	 * @throws Exception
	 */
	private void initUI() throws Exception {

		// 设置界面标题和大小
		setTitle("工艺管理");

		CreateProcessController.setProcSize(this, AIFUtility.getActiveDesktop()); // 设置窗口大小

		// 添加上下左右的各个部件
		this.setLayout(new BorderLayout());
		this.add("North", getBtnPanel());
		this.add("Center", getSplitPanel());

	}

	/**
	 * 左右分屏组件，初始化
	 * 
	 * @return
	 * @throws Exception
	 */
	private JSplitPane getSplitPanel() throws Exception {
		// 创建分割面板
		JSplitPane split = new JSplitPane();

		// 放置左右面板
		split.setLeftComponent(getTreePanel());// 左侧面板
		split.setRightComponent(getTablePanel()); // 右侧面板
		// 设置左侧宽度
		split.setDividerLocation(300);
		return split;
	}

	/**
	 * table主表
	 * 
	 * @return
	 */
	private JPanel getTablePanel() {
		// 创建表格对象
		JPanel panel = new JPanel(new BorderLayout());
		tm_part = new DefaultTableModel();
		// Only columns 3 (processing type) and 7 (material quota) are editable; the table model
		// listener below writes back exactly these two columns.
		t_part = new JTable(tm_part) {
			@Override
			public boolean isCellEditable(int row, int column) {
				if (column == 3 || column == 7) {
					return true;
				} else {
					return false;
				}
			}
		};

		// 使得设置表头信息生效
		tm_part.setDataVector(null, HEADER);
		// 锁定表头
		t_part.getTableHeader().setReorderingAllowed(false);
		// 设置行高
		t_part.setRowHeight(23);

		TableColumnModel colModel = t_part.getColumnModel();
		int colCnt = HEADERWIDTH.length;
		for (int i = 0; i < colCnt; i++) {
			colModel.getColumn(i).setPreferredWidth(HEADERWIDTH[i]);
		}
		// 设置内容剧中
		DefaultTableCellRenderer tcr = new DefaultTableCellRenderer();
		tcr.setHorizontalAlignment(SwingConstants.CENTER);
		t_part.setDefaultRenderer(Object.class, tcr);
		// 设置头部剧中
		DefaultTableCellHeaderRenderer hr = new DefaultTableCellHeaderRenderer();
		hr.setHorizontalAlignment(SwingConstants.CENTER);
		t_part.getTableHeader().setDefaultRenderer(hr);

		JScrollPane scroll = new JScrollPane(t_part);
		panel.add("Center", scroll);
		return panel;
	}

	/**
	 * 左侧产品结构树
	 * 
	 * @return 左侧产品结构树
	 * @throws Exception
	 */
	private JPanel getTreePanel() throws Exception {
		JPanel panel = new JPanel(new BorderLayout());
		// 创建节点对象、模型对象、Tree对象
		// 根据当前选中的对象名字创建根节点
		if (folder_target != null) {
			String folderName = folder_target.getProperty("object_name");
			topNode = new DefaultMutableTreeNode(folderName);

		} else {
			topNode = new DefaultMutableTreeNode("root");
		}
		tree = new JTree(topNode);

		tree.setEditable(false);
		tree.setRootVisible(true);
		tree.putClientProperty("JTree.lineStyle", "Horizontal"); // 设置树形结构风格
		// 自定义treeCellRender,设置节点的icon
		treeCellRenderer = new DefaultTreeCellRenderer() {
			@Override
			public Component getTreeCellRendererComponent(JTree tree,
					Object value, boolean sel, boolean expanded, boolean leaf,
					int row, boolean hasFocus) {
				super.getTreeCellRendererComponent(tree, value, sel, expanded,
						leaf, row, hasFocus);
				// Every node gets the same icon, read from the classpath resource each time a cell
				// is rendered.
				String path = "/icons/part.png";
				InputStream fileURL = getClass().getResourceAsStream(path);
				byte[] b = new byte[1024];
				try {
					fileURL.read(b);
				} catch (IOException e) {
					e.printStackTrace();
				}
				setIcon(new ImageIcon(b));
				return this;
			}
		};
		tree.setCellRenderer(treeCellRenderer);
		// 实例化树模型对象
		t_model = (DefaultTreeModel) tree.getModel();
		// 放入滚动面板中
		JScrollPane scroll = new JScrollPane(tree);
		panel.add("Center", scroll);
		return panel;
	}

	private JPanel getBtnPanel() {
		JPanel panel = new JPanel(new BorderLayout());
		JPanel center = new JPanel(new FlowLayout(FlowLayout.LEFT, 20, 10));

		// 创建查看PDF按钮
		b_autoAssign = new JButton("自动指定工艺");
		b_check = new JButton("查看PDF");

		// 添加到快捷工具条1
		center.add(b_check);
		center.add(b_autoAssign);

		// 创建其余按钮
		b_create = new JButton("手动创建工艺");
		b_autoFeeding = new JButton("自动投料");
		b_manualFeeding = new JButton("手动投料");
		b_update = new JButton("修改现有工艺");

		// 添加到快捷工具栏2
		center.add(b_create);
		center.add(b_manualFeeding);
		center.add(b_update);

		panel.add("Center", center);
		return panel;
	}

	/**
	 * 禁用/启用按钮
	 * 
	 * @param b
	 */
	public void setCompEnabled(boolean b) {
		// Toggles the five toolbar buttons while long operations run, so a second action cannot
		// start on the same selection.
		b_check.setEnabled(b);
		b_autoAssign.setEnabled(b);
		b_create.setEnabled(b);
		b_manualFeeding.setEnabled(b);
		b_update.setEnabled(b);
	}

	/**
	 * 为按钮添加监听事件
	 */
	public void addListeners() {
		// 查看pdf按钮监听
		b_check.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// 获取右表选中的节点
				int[] rows = t_part.getSelectedRows();
				// 获取左树选中的节点
				List<DefaultMutableTreeNode> nodes = controller
						.getSelectNodes();

				// Nothing selected in either view means no action; when table rows are selected
				// they take precedence and tree nodes are ignored.
				if (rows.length == 0 && nodes.size() == 0) {
					return;
				}
				// 处理为bomrevision
				List<TCComponentItemRevision> revs = new ArrayList<TCComponentItemRevision>();
				if (rows.length > 0) {
					for (int i = 0; i < rows.length; i++) {
						// Column 0 stores the BYProcBean itself, which is how every handler in
						// this class maps a row back to its revision; the contains check drops
						// repeated revisions from rows sharing one drawing.
						BYProcBean bean = (BYProcBean) t_part.getValueAt(
								rows[i], 0); // 读取对象对应对象类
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
					// Downloads go to a PDF folder under the TEMP environment directory; the
					// folder is emptied first so openPDF receives only files fetched in this
					// round.
					String tempPath = System.getenv("TEMP") + File.separator
							+ "PDF";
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
						TCComponent[] comps = revs.get(i)
								.getRelatedComponents("IMAN_specification");
						for (int j = 0; j < comps.length; j++) {
							// Only PDF datasets related by IMAN_specification are used; ref_names
							// is split on commas, each reference is downloaded separately,
							// failures for one reference are skipped, and only the first file of
							// each is opened.
							if (comps[j] instanceof TCComponentDataset
									&& comps[j].getType().equals("PDF")) {
								TCComponentDataset dataset = (TCComponentDataset) comps[j];
								dataset.getType();
								String type1 = dataset
										.getProperty("ref_names");
								String[] types = type1.split(",");
								for (int l = 0; l < types.length; l++) {
									try {
										File[] files = dataset.getFiles(
												types[l], tempPath);
										if (files.length > 0) {
											paths.add(files[0].getAbsolutePath());
										}
									} catch (Exception e1) {

									}
								}
							}
						}
					}
					System.out.println("PDF个数:" + paths);
					if (paths.size() > 0) {
						CreateProcessController.openPDF(paths
								.toArray(new String[paths.size()]));
					}

				} catch (Exception e1) {
					e1.printStackTrace();
					MessageBox.post("PDF打开异常:" + e1.getMessage(), "",
							2);
				}

			}

		});

		/**
		 * 自动投料按钮监听事件
		 */

		b_autoFeeding.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				ProgressBar pb = new ProgressBar(CreateProcGYKGDialog.this,
						new Dimension(250, 50));
				setCompEnabled(false); // 禁用除自动化之外的其他按钮

				try {
					// Bypass is switched on only around the controller call and switched off again
					// on both the success and the failure path.
					KUtil.setByPass(true);
					controller.autoFeeding(pb);
					KUtil.setByPass(false);
					pb.disposeDialog();
				} catch (Exception e1) {
					KUtil.setByPass(false);
					pb.disposeDialog();
					MessageBox.post(CreateProcGYKGDialog.this,
							"自动投料时发生异常：" + e1.getMessage(), "",
							1);
					e1.printStackTrace();
				}
				setCompEnabled(true);

			}
		});

		/**
		 * 手动添加投料工序按钮监听
		 */
		b_manualFeeding.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// 创建进度条
				ProgressBar pb = new ProgressBar(CreateProcGYKGDialog.this,
						new Dimension(250, 50));
				try {
					int[] sels = t_part.getSelectedRows(); // 选中的右侧表格的行号
					if (sels.length == 0) {
						MessageBox.post(CreateProcGYKGDialog.this,
								"请选中需要投料的对象", "", 4);
						return;
					}

					// checkProduce loads the operation list if needed and answers whether any
					// operation is available to choose.
					if (checkProduce() == false) {
						MessageBox.post(CreateProcGYKGDialog.this, "无可选工序",
								"", 1);
						return;
					}
					// The chooser lists by_lists and returns the picked operation, or null when
					// cancelled, which ends the action without changes.
					TCComponent comp = new BYProduceDialog(
							CreateProcGYKGDialog.this, "工序选取", by_lists)
							.getResult();
					if (comp == null) {
						return;
					}

					setCompEnabled(false);
					KUtil.setByPass(true);
					// Applies the chosen operation to every selected table row, under bypass, with
					// the buttons disabled meanwhile.
					controller.manualFeeding(pb, sels, comp);
					KUtil.setByPass(false);
					setCompEnabled(true);
					System.out.println("选中的工序:" + comp);
				} catch (Exception e1) {
					KUtil.setByPass(false);
					e1.printStackTrace();

					pb.disposeDialog(); // 关闭进度条
					setCompEnabled(true);
					MessageBox.post(CreateProcGYKGDialog.this,
							"投料异常,ERROR:" + e1.getMessage(), "",
							1);
				}

			}
		});

		b_update.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					// The work is posted to the event queue; it first ends any active cell edit in
					// the table, then reads the current selections.
					SwingUtilities.invokeLater(new Runnable() {

						@Override
						public void run() {
							// 停止右侧表格的编辑状态
							KUtil.stopTableEditing(t_part);
							int[] rows = t_part.getSelectedRows(); // 右侧中选中的行
							List<DefaultMutableTreeNode> nodes = controller
									.getSelectNodes();
							if (rows.length == 0 && nodes.size() == 0) {
								MessageBox.post(CreateProcGYKGDialog.this,
										"请选择需要修改的图纸/物料", "",
										2);
								return;
							}
							// Here selected tree nodes win over table rows, the reverse of the PDF
							// handler; each node's revision is added once before the update dialog
							// opens.
							if (nodes.size() > 0) {
								List<TCComponentItemRevision> revs = new ArrayList<TCComponentItemRevision>();
								for (int i = 0; i < nodes.size(); i++) {
									TCComponentItemRevision rev = ((BomBean) nodes
											.get(i).getUserObject()).getRev();
									if (!revs.contains(rev)) {
										revs.add(rev);
									}
								}
								System.out.println(revs.size());
								try {
									new GYKGUpdateProcDialog(
											CreateProcGYKGDialog.this, revs,
											rev_Beans, value_strings, session);
								} catch (Exception e) {
									e.printStackTrace();

									MessageBox.post("工艺修改异常:" + e
											.getMessage(), "", 2);
								}
								return;
							}

							// Without tree nodes, the revisions come from the selected table rows,
							// again without repeats, and the same update dialog receives rev_Beans
							// and value_strings.
							List<TCComponentItemRevision> revs = new ArrayList<TCComponentItemRevision>();
							int len = rows.length;
							for (int i = 0; i < len; i++) {
								BYProcBean procBean = (BYProcBean) t_part
										.getValueAt(rows[i], 0);
								TCComponentItemRevision rev = procBean
										.getBomRev();
								if (!revs.contains(rev)) {
									revs.add(rev);
								}
							}
							System.out.println(revs.size());
							try {
								new GYKGUpdateProcDialog(
										CreateProcGYKGDialog.this, revs,
										rev_Beans, value_strings, session);
							} catch (Exception e) {
								e.printStackTrace();

								MessageBox.post("工艺修改异常:" + e.getMessage(),
										"", 2);
							}

						}
					});

				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		});

		// 右侧表格值改变时监听
		t_part.getModel().addTableModelListener(new TableModelListener() {
			@Override
			public void tableChanged(TableModelEvent e) {
				int col = e.getColumn();
				int row = e.getFirstRow();
				// Whole-table or header events report -1 for row or column, such as the
				// setDataVector call that builds the columns, and are ignored here.
				if (row < 0 || col < 0) {
					return; // 如果行/列<0，退出操作
				}

				System.out.println("值改变,row:" + row + ";col:" + col);

				try {
					BYProcBean bean = (BYProcBean) t_part.getValueAt(row, 0);
					TCComponentItemRevision rev = bean.getBomRev(); // 右侧选中的行对应的对象版本
					System.out.println("type:"
							+ rev.getType().equals("ZT2_Design3DRevision"));
					// Only ZT2_Design3DRevision revisions are written back; edits on other rows
					// are dropped silently, while the mouse listener below warns the user.
					if (!rev.getType().equals("ZT2_Design3DRevision")) {
						return;
					}
					// Processing-type edits are delegated to serSource, which reads column 3 of
					// this row and applies it to the revision.
					if (col == 3) { // 编辑加工类型之后执行以下代码
						KUtil.setByPass(true);
						CreateProcessController.serSource(rev, t_part, row, 3,
								true); // 设置加工类型
						KUtil.setByPass(false);
					} else if (col == 7) {
						String zt2_MaterialNorm = (String) t_part.getValueAt(
								row, col); // 获取材料定额列实际值
						System.out.println("值:" + zt2_MaterialNorm);
						KUtil.setByPass(true);
						// The quota text is written to zt2_MaterialNorm by lock, set, save and
						// unlock, then refreshed so later reads see the saved value; bypass
						// brackets the whole sequence.
						rev.lock();
						rev.setProperty("zt2_MaterialNorm", zt2_MaterialNorm); // 设置指定属性(zt2_MaterialNorm)的值
						rev.save();
						rev.unlock();
						rev.refresh();
						KUtil.setByPass(false);
					}
				} catch (Exception e2) {

					KUtil.setByPass(false);
					e2.printStackTrace();
				}

			}
		});

		// 右侧表格点击监听
		t_part.addMouseListener(new MouseAdapter() {

			public void mouseClicked(MouseEvent e) {
				// Clearing the tree selection makes the button handlers, several of which prefer
				// tree nodes, act on the clicked table rows.
				tree.clearSelection(); // 处理树形树形取消选中状态
				int col = t_part.getSelectedColumn(); // 获取列号
				int row = t_part.getSelectedRow(); // 获取行号
				BYProcBean bean = (BYProcBean) t_part.getValueAt(row, 0); // 读取对象对应对象类
				TCComponentItemRevision rev = bean.getBomRev(); // 获取当前选中的图纸
				// Non-drawing rows cannot change columns 3 or 7; a message explains which field is
				// blocked and the click is otherwise ignored.
				if (!rev.getType().equals("ZT2_Design3DRevision")) {
					if (col == 3) {
						MessageBox.post("非图纸对象不可修改加工类型", "",
								2);
					} else if (col == 7) {
						MessageBox.post("非图纸对象不可修改材料定额", "",
								2);
					}
					return;
				}

				if (e.getClickCount() == 1) {
					if (col == 7) { // 选中的是第7列，才可以投料...

						System.out.println("选中的是第7列，可以弹出");

						try {

							// A single click on column 7 opens the picker only when the row has
							// candidate operations. The chosen operation's name is then written
							// into the feeding operation column.
							if (bean.getMeLists().size() > 0) {
								TCComponent mePro = new MEProDialog(
										CreateProcGYKGDialog.this, bean
												.getMeLists(), bean.getCptlgx())
										.getMEPro();
								if (mePro != null) {
									String zt_classCode = mePro
											.getProperty("zt2_ClassificationCode");
									String object_name = mePro
											.getProperty("object_name");
									// The chosen operation revision is stored on the row's bean
									// before manualFeeding2 runs with that bean and the
									// operation's classification code.
									bean.setCptlgx((TCComponentItemRevision) mePro);
									KUtil.setByPass(true);
									controller.manualFeeding2(bean,
											zt_classCode);
									KUtil.setByPass(false);
									// The name goes into column 5 (投料工序), which the model
									// listener does not write back to the revision.
									t_part.setValueAt(object_name, row, 5);
								}

								System.out.println("选中的工序:" + mePro);

							}
						} catch (Exception e1) {
							KUtil.setByPass(false);
							e1.printStackTrace();
							MessageBox.post(CreateProcGYKGDialog.this,
									"投料异常,ERROR:" + e1.getMessage(), "",
									1);
						}
					}

				}
			}
		});

		// 创建工艺--监听
		b_create.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				// Runs on its own thread so the progress bar, confirmation dialog and template
				// query do not block the event thread.
				new Thread(new Runnable() {

					@Override
					public void run() {
						ProgressBar pb = new ProgressBar(
								CreateProcGYKGDialog.this, new Dimension(450,
										50)); // 创建进度条
						try {
							KUtil.stopTableEditing(t_part); // 处理右表编辑状态

							int[] rows = t_part.getSelectedRows(); // 右侧中选中的行
							List<DefaultMutableTreeNode> nodes = controller
									.getSelectNodes(); // 获取左侧选中
							int[] sels = t_part.getSelectedRows(); // 右侧中选中的行
							if (sels.length == 0 && nodes.size() == 0) {
								MessageBox
										.post(CreateProcGYKGDialog.this,
												"请选择需要创建工艺的对象", "",
												2);
								return;
							}
							boolean flag_HaveProces = false;

							// Tree nodes are used whenever any are selected; table rows are used
							// only when no node is selected.
							if (nodes.size() <= 0) {
								List<TCComponentItemRevision> revs = new ArrayList<TCComponentItemRevision>(); // 保存未关联工艺的对象
								List<TCComponentItemRevision> allRevs = new ArrayList<TCComponentItemRevision>(); // 保存右侧选中的所有对象
								int len = rows.length;

								// Rows whose revision has no process go into revs and any that has
								// one sets the flag; e.g. rows A (none) and B (has one) give revs
								// [A], and confirming switches to all selected revisions [A, B],
								// while declining ends the action.
								for (int i = 0; i < len; i++) {
									BYProcBean bean = (BYProcBean) t_part
											.getValueAt(rows[i], 0);
									if (!allRevs.contains(bean.getBomRev())) {
										allRevs.add(bean.getBomRev());
									}
									if (KUtil
											.isHaveMeProcess(bean.getBomRev()) == false) {
										revs.add(bean.getBomRev());
									} else {
										flag_HaveProces = true;
									}
								}

								if (flag_HaveProces) { // 存在已关联工艺的对象时确认是否继续
									if (!new ChintConfirmDialogUtil(
											CreateProcGYKGDialog.this, "创建工艺",
											"选中对象存在工艺路线,是否继续创建工艺路线").getResult()) {
										pb.disposeDialog();
										return;
									}
									revs = allRevs;
								}
								if (revs.size() == 0) {
									MessageBox.post(
											CreateProcGYKGDialog.this,
											"请选择未关联工艺的对象", "",
											2);
									return;
								}

								pb.startProgress();
								// Templates for codeRemark_Technology are fetched only on the
								// first creation; the user then picks one in ProcessDialog, and a
								// null result cancels.
								if (meprocs.size() == 0) {
									pb.setText("正在获取工艺模板......");
									System.out.println("工艺分类码:"
											+ codeRemark_Technology);
									meprocs = cpController.getMEProcs(session,
											codeRemark_Technology); // 获取到工艺分类码关联的右侧工艺选择对象集合
									pb.disposeDialog();
								}

								// 弹出右侧工艺的选择框
								MEProcessBean mePorcbean = new ProcessDialog(
										CreateProcGYKGDialog.this, app, "",
										meprocs, cpController).getResult();// 选择工艺路线之后返回的bean
								if (mePorcbean == null) {
									pb.disposeDialog();
									return;
								}

								pb.startProgress();
								KUtil.setByPass(true);
								pb.setText("正在准备工艺模板......");
								// This overload receives revisions taken from table rows, while
								// the tree branch below passes BomBeans to another overload.
								controller.createProcess(pb, mePorcbean,
										session, revs);

							} else {
								pb.startProgress();
								pb.setText("开始校验对象工艺信息......");
								List<BomBean> bomBeans = new ArrayList<BomBean>(); // 放置最终传入解析函数的对象
								List<BomBean> allBeans = new ArrayList<BomBean>(); // 放置所有待创建工序对象的容器
								try {

									int len = nodes.size();

									// Same split as the table branch: beans without a process are
									// kept, and if any selected bean already has one, confirming
									// replaces the list with all selected beans.
									for (int i = 0; i < len; i++) {
										BomBean bomBean = (BomBean) nodes
												.get(i).getUserObject();
										allBeans.add(bomBean);
										if (KUtil.isHaveMeProcess(bomBean
												.getRev()) == false) {
											bomBeans.add(bomBean);
										} else {
											flag_HaveProces = true;
										}

									}
									if (flag_HaveProces) {
										if (!new ChintConfirmDialogUtil(
												CreateProcGYKGDialog.this,
												"创建工艺",
												"选中对象存在工艺路线,是否继续创建工艺路线")
												.getResult()) {
											pb.disposeDialog();
											return;
										}
										bomBeans = allBeans;
									}
									if (bomBeans.size() == 0) {
										pb.disposeDialog();
										MessageBox.post(
												CreateProcGYKGDialog.this,
												"选中的对象已存在工艺路线!", "",
												2);
										return;
									}
									if (meprocs.size() == 0) {
										pb.setText("工艺模板读取中......");
										// 获取左侧工艺路线信息
										meprocs = cpController.getMEProcs(
												session,
												codeRemark_Technology);
										pb.disposeDialog();
									}

									MEProcessBean bean = new ProcessDialog(
											CreateProcGYKGDialog.this, app, "",
											meprocs, cpController).getResult();
									if (bean == null) {
										return;
									}
									KUtil.setByPass(true);

									pb.startProgress();
									pb.showDialog();
									pb.setText("工艺模板准备中...");
									controller.createProcess(pb, bean,
											bomBeans);
									pb.disposeDialog();
									MessageBox.post(
											CreateProcGYKGDialog.this,
											"工艺路线创建成功", "",
											2);
								} catch (Exception e) {
									pb.disposeDialog();
									e.printStackTrace();
									MessageBox
											.post(CreateProcGYKGDialog.this,
													"异常:" + e.getMessage(),
													"提示",
													2);
								}

							}
							// Resets bypass after either branch; the catch and finally blocks
							// below reset bypass and close the progress bar on failure paths too.
							KUtil.setByPass(false);
						} catch (Exception e) {
							KUtil.setByPass(false);
							pb.disposeDialog();
							e.printStackTrace();
							MessageBox.post(CreateProcGYKGDialog.this,
									"异常:" + e.getMessage(), "提示", 2);
						} finally {
							System.out.println("触发关闭");
							pb.disposeDialog();
						}
					}

				}).start();
			}

		});

		tree.addTreeExpansionListener(new TreeExpansionListener() {
			@Override
			public void treeExpanded(TreeExpansionEvent event) {
				TreePath path = event.getPath();
				if (path == null || path.getLastPathComponent() == null) {
					return;
				}

				final DefaultMutableTreeNode node = (DefaultMutableTreeNode) path
						.getLastPathComponent();
				// Only nodes registered in map_nodes react, and only after the initial load has
				// set isAllowExpand.
				if (node != null && map_nodes.containsKey(node)
						&& isAllowExpand) {
					// 如果节点下方数据为空,则取读取新的数据并更新表格内容
					if (map_nodes.get(node).size() == 0) {
						new Thread(new Runnable() { // 启动线程解析数据
							@Override
							public void run() {
								ProgressBar pb = new ProgressBar(
										CreateProcGYKGDialog.this, new Dimension(
												250, 50));
								setCompEnabled(false);
								try {
									controller.readData(pb, node);
									// 节点展开
									tree.expandPath(path);
									current_bean = (BomBean) node
											.getUserObject();
									pb.disposeDialog();
								} catch (Exception e) {
									pb.disposeDialog();
									MessageBox.post(CreateProcGYKGDialog.this,
											"获取对象信息时发生异常：" + e.getMessage(),
											"", 1);
									e.printStackTrace();
								}
								setCompEnabled(true);
							}
						}).start();
					} else {
						try {
							// 节点数据已读取过,直接刷新表格
							// 确保界面表格显示的是当前节点对应对象的列表
							controller.refushTable(map_nodes.get(node));
							current_bean = (BomBean) node.getUserObject();
						} catch (Exception e) {
							MessageBox.post(CreateProcGYKGDialog.this,
									"获取对象信息时发生异常：" + e.getMessage(), "",
									1);
							e.printStackTrace();
						}
					}
				}

			}

			@Override
			public void treeCollapsed(TreeExpansionEvent event) {

			}
		});

		tree.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				t_part.clearSelection();
				TreePath[] paths = tree.getSelectionPaths();
				if (paths == null || paths.length == 0) {
					return;
				}

				// min tracks the smallest table row among the selected nodes; BYProcBean indexes
				// are 1-based, so nodes with indexes 5 and 3 select rows 4 and 2 and scroll to row
				// 2. Beans not marked visible select nothing.
				int min = -1;
				int len = paths.length;
				for (int i = 0; i < len; i++) {
					DefaultMutableTreeNode node = (DefaultMutableTreeNode) paths[i]
							.getLastPathComponent();
					Object bean = node.getUserObject();
					if (bomLink_maps.containsKey(bean)) {
						BYProcBean procBean = bomLink_maps.get(bean);
						if (procBean.isVisible) {
							if (min == -1) {
								min = procBean.getIndex() - 1;
							} else if (min > procBean.getIndex() - 1) {
								min = procBean.getIndex() - 1;
							}

							t_part.addRowSelectionInterval(
									procBean.getIndex() - 1,
									procBean.getIndex() - 1); // 选中该行
						}
					}
				}
				if (min != -1) {
					t_part.scrollRectToVisible(t_part.getCellRect(min, 0, true)); // 让滚动面板显示当前选中的行
				}

			}
		});

		tree.addTreeSelectionListener(new TreeSelectionListener() {

			@Override
			public void valueChanged(TreeSelectionEvent event) {

			}
		});
	}

	/**
	 * Loads the operation list on first use and reports true only when it is non-null and has at
	 * least one entry.
	 */
	private boolean checkProduce() throws TCException {
		if (by_lists == null) {
			by_lists = KUtil.getClassObjects(codeRemark_Process, session);
		}

		if (by_lists != null && by_lists.size() > 0) {

			return true;
		} else if (by_lists != null && by_lists.size() != 0) {

			return true;
		}
		return false;
	}
}
