/*
 * Shows the selected item revision, or the revisions inside a selected folder, as a tree on the
 * left and a table of BYProcBean rows on the right, with buttons for viewing PDFs, assigning,
 * creating and editing process routes, and feeding material into operations. run() reads the
 * group's process configuration, collects the revisions, builds the UI and then loads data on a
 * background thread through CreateProcZYKGController. That controller receives this dialog in its
 * constructor. The maps rev_nodes, map_nodes, bomLink_maps and rev_Beans are read here but never
 * filled in this class. Listeners are attached only after the first load succeeds, and tree nodes
 * are read lazily on expansion or double-click. Server writes are bracketed by
 * KUtil.setByPass(true) and setByPass(false), and the catch blocks around those writes also reset
 * it to false.
 */
package com.ixvedex.chint.sap2.proc_zykg;

import com.ixvedex.chint.sap2.bean.MEProcGXBean;
import com.ixvedex.chint.sap2.bean.MEProcessBean;
import com.ixvedex.chint.sap2.create_proc.CreateProcBean;
import com.ixvedex.chint.sap2.create_proc.CreateProcController;
import com.ixvedex.chint.sap2.create_proc.ProcessChangeDialog;
import com.ixvedex.chint.sap2.create_proc.ProcessDialog;
import com.ixvedex.chint.sap2.proc.CreateProcessController;
import com.ixvedex.chint.sap2.proc_by.BYProcBean;
import com.ixvedex.chint.sap2.proc_by.BYProduceDialog;
import com.ixvedex.chint.sap2.proc_by.BomBean;
import com.ixvedex.chint.sap2.proc_by.MEProDialog;
import com.ixvedex.chint.sap2.util.ChintConfirmDialogUtil;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.MyProgressBarCompent;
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
import java.util.Arrays;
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

public class CreateProcZYKGDialog extends AbstractAIFDialog
{
	/**
	 * Supplies the session and the target component in run(), and is passed on to ProcessDialog
	 * and ProcessChangeDialog.
	 */
	private AbstractAIFApplication app;
	/**
	 * Set only when the target is a single item revision; it stays null for a folder target.
	 */
	public TCComponentItemRevision bomrev;
	private TCSession session;
	public CreateProcZYKGController controller;
	private JButton b_autoAssign; // 自动制指工艺
	private JButton b_check; // 查看PDF
	private JButton b_autoFeeding; // 自动投料
	private JButton b_manualFeeding; // 手动投料
	private JButton b_create; // 创建工艺
	private JButton b_update; // 更新工艺
	private JButton b_batch_update; // 更新工艺

	/**
	 * Column 0 of every row holds the BYProcBean itself. Every listener casts getValueAt(row, 0)
	 * back to BYProcBean, so rows must keep a bean there.
	 */
	protected DefaultTableModel tm_part;
	protected JTable t_part;

	private DefaultTreeCellRenderer treeCellRenderer;
	protected DefaultMutableTreeNode topNode;
	protected JTree tree;

	/**
	 * Listeners use these column indexes directly: 3 is the processing type with a combo editor, 5
	 * is the product-drawing process written by the update action, and 6 is the feeding operation
	 * chosen through MEProDialog.
	 */
	public final static String[] HEADER = new String[] { "序号", "图号", "名称", "加工类型", "标准图工艺", "产品图工艺", "投料工序" };
	/**
	 * One preferred width per HEADER column. getTablePanel loops over HEADERWIDTH.length and calls
	 * getColumn(i), so this array must not be longer than HEADER.
	 */
	public final static int[] HEADERWIDTH = new int[] { 50, 300, 120, 120, 200, 200, 240 };

	public boolean isAssign = false;
	/**
	 * Operation objects offered by manual feeding. The list is null until checkProduce first loads
	 * it, and is then kept for the life of the dialog.
	 */
	private List<TCComponent> by_lists;
	private CreateProcController cpController;
	private static String PSEID = "com.teamcenter.rac.pse.PSEPerspective";

	/**
	 * Cache of process templates. Whenever it is empty, the create action loads it through
	 * cpController with codeRemark_Technology, so templates are fetched only once per dialog
	 * unless nothing comes back.
	 */
	private List<MEProcessBean> meprocs = new ArrayList<>(50);
	protected Map<String, String> sources = new HashMap<>(); // 图纸的加工类型
	/**
	 * Links a tree node's BomBean to its table row bean. The tree selection listener uses it to
	 * highlight the matching rows.
	 */
	protected Map<BomBean, BYProcBean> bomLink_maps = new HashMap<>();
	protected Map<BYProcBean, DefaultMutableTreeNode> procLink_maps = new HashMap<>();

	/**
	 * All table row beans of each revision. The update action rewrites column 5 for every bean of
	 * one revision, and the whole map is handed to ZYKGUpdateProcDialog.
	 */
	protected Map<TCComponentItemRevision, List<BYProcBean>> rev_Beans = new HashMap<>();

	// 工艺规则参数配置
	private String codeRemark_Process = "ICM090101";
	/**
	 * These two defaults are overwritten in run() with the values from the group's configuration
	 * bean before any button can use them.
	 */
	private String codeRemark_Technology = "ICM090102";
	/**
	 * Display values of the zt2_ControlCode LOV. It is null until the background load in run()
	 * fetches it, and the batch update dialog receives it.
	 */
	private Map<String, String> value_strings = null;

	/**
	 * Preference key used to find the process configuration. In the constructor it is replaced by
	 * actioninfo when the user's group is dba.
	 */
	private String groupID;
	private List<TCComponentItemRevision> revs;
	/**
	 * Set only for a folder target. getTreePanel uses its object_name as the root label.
	 */
	protected TCComponentFolder folder;

	/**
	 * Progress dialog created by the caller. run() disposes it on each of its exit paths, before
	 * showing any message or the dialog itself.
	 */
	private ProgressBar pb2;

	/**
	 * Becomes true only after the first data load and listener setup. While it is false, expanding
	 * a node never starts a lazy read.
	 */
	private boolean isAllowExpand = false;

	/**
	 * The session and controllers are bound first. Example: for group "DBA" with actioninfo "X",
	 * groupID becomes "X", because the comparison ignores case. If getGroupID throws, groupID
	 * stays null and run() then looks up the configuration with null.
	 */
	public CreateProcZYKGDialog(AbstractAIFApplication app, ProgressBar pb, String actioninfo)
	{
		super(false);
		this.session = (TCSession) app.getSession();
		this.controller = new CreateProcZYKGController(this, app);
		this.app = app;
		this.cpController = new CreateProcController();
		this.pb2 = pb;

		try {
			this.groupID = SAPUtil.getGroupID(this.session);
			System.out.println("groupID:" + groupID);
			System.out.println("actioninfo:" + actioninfo);
			if (groupID.equalsIgnoreCase("dba"))
				this.groupID = actioninfo;
		} catch (TCException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Flow: load the configuration for groupID, gather the target revisions, close the caller's
	 * progress bar, build the UI, start the background load, then show the dialog while the load
	 * runs.
	 */
	public void run()
	{
		try {
			// 读取工艺配置信息
			TCComponent target = (TCComponent) this.app.getTargetComponent();

			// Looks up the CHINT_ORG_TechnologyClassification configuration for this group. When
			// nothing is found, the user is told and the dialog is never shown.
			CreateProcBean bean = CreateProcController.getProcPres(this.session, "CHINT_ORG_TechnologyClassification",
					this.groupID);
			if (bean == null) {
				System.out.println("groupID:" + groupID);
				MessageBox.post("未找到[" + groupID + "]配置,请检查首选项<CHINT_ORG_TechnologyClassification>", "", 2);
				this.pb2.disposeDialog();
				return;
			}

			System.out.println("codeRemark_Process:" + bean.getCodeRemark_Process());
			System.out.println("codeRemark_Technology:" + bean.getCodeRemark_Technology());

			this.codeRemark_Process = bean.getCodeRemark_Process();
			this.codeRemark_Technology = bean.getCodeRemark_Technology();
			// 读取选中的类型

			this.revs = new ArrayList<>(16);
			// Only two target kinds are handled. Any other target leaves revs empty and ends at
			// the "no revision found" message below.
			if (target instanceof TCComponentItemRevision) {
				TCComponentItemRevision rev = (TCComponentItemRevision) target;
				this.revs.add(rev);
				this.bomrev = rev;
			} else if (target instanceof TCComponentFolder) {
				this.folder = (TCComponentFolder) target;

				// Items in the folder are resolved to their latest revision, revisions are taken
				// as they are, and other children are skipped. The contains check removes
				// duplicates: an item and its own latest revision in the same folder give one
				// entry.
				AIFComponentContext[] childs = folder.getChildren();
				int len = childs.length;
				for (int i = 0; i < len; i++) {
					if (childs[i].getComponent() instanceof TCComponentItem) {
						TCComponentItem item = (TCComponentItem) childs[i].getComponent();
						TCComponentItemRevision rev = item.getLatestItemRevision();
						if (!this.revs.contains(rev))
							this.revs.add(rev);
					} else if (childs[i].getComponent() instanceof TCComponentItemRevision) {
						TCComponentItemRevision rev = (TCComponentItemRevision) childs[i].getComponent();
						if (!this.revs.contains(rev))
							this.revs.add(rev);
					}
				}
			}

			this.pb2.disposeDialog();
			if (this.revs.size() == 0) {
				MessageBox.post(this, "未找到版本信息,请检查选择的文件夹对象", "", 2);
				return;
			}

			// Processing-type display values are loaded before initUI, so they are ready when the
			// table is built.
			this.sources = KUtil.getLOVDisplay_value(this.session, "zt2_Source");
			this.initUI();

			// Loading runs off the event thread with its own progress bar, and the buttons are
			// disabled until it ends.
			new Thread(new Runnable()
			{
				public void run()
				{
					ProgressBar pb = new ProgressBar(CreateProcZYKGDialog.this, new Dimension(250, 50));
					CreateProcZYKGDialog.this.setCompEnabled(false);
					try {
						CreateProcZYKGDialog.this.value_strings = KUtil
								.getLOVDisplay_value(CreateProcZYKGDialog.this.session, "zt2_ControlCode");

						// With a single revision the root is hidden. The top level is read, that
						// revision's own node is read at once, and it becomes clickNode, so a
						// later double-click on it does not reload. rev_nodes must contain
						// revs.get(0) after the first readData, otherwise the second call gets
						// null.
						if (CreateProcZYKGDialog.this.revs.size() == 1) {
							CreateProcZYKGDialog.this.tree.setRootVisible(false);

							controller.readData(pb, revs);

							controller.readData(pb, CreateProcZYKGDialog.this.rev_nodes.get(revs.get(0)));

							CreateProcZYKGDialog.this.clickNode = CreateProcZYKGDialog.this.rev_nodes
									.get(revs.get(0));

							KUtil.expandTree(CreateProcZYKGDialog.this.tree,
									new TreePath(CreateProcZYKGDialog.this.topNode));
						} else {
							controller.readData(pb, revs);
						}
						// Listeners are added here, once, and only after a successful load. If the
						// load throws, the dialog stays up with no listeners attached.
						addListeners();

						isAllowExpand = true;
						pb.disposeDialog();
					} catch (Exception e) {
						pb.disposeDialog();
						MessageBox.post(CreateProcZYKGDialog.this,
								new StringBuilder().append("获取对象信息时发生异常：").append(e.getMessage()).toString(), "", 1);
						e.printStackTrace();
					}
					// Buttons are re-enabled whether the load succeeded or failed.
					CreateProcZYKGDialog.this.setCompEnabled(true);
				}
			}).start();

			this.showDialog();
		} catch (Exception e) {
			e.printStackTrace();
			this.pb2.disposeDialog();
			MessageBox.post(this, new StringBuilder().append("初始化异常:").append(e.getMessage()).toString(), "", 2);
		}
	}

	/**
	 * Toggles five buttons; b_autoFeeding and b_batch_update keep their current state. Every
	 * button named here must already be built, so this cannot run before initUI.
	 */
	public void setCompEnabled(boolean b)
	{
		this.b_check.setEnabled(b);
		this.b_autoAssign.setEnabled(b);
		this.b_create.setEnabled(b);
		this.b_manualFeeding.setEnabled(b);
		this.b_update.setEnabled(b);
	}

	public void addListeners()
	{
		// Opens the PDF datasets of the selected objects. Selected table rows take priority over
		// selected tree nodes. Revisions are de-duplicated, so two rows of the same revision give
		// one revision.
		this.b_check.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				int[] rows = CreateProcZYKGDialog.this.t_part.getSelectedRows();

				List<DefaultMutableTreeNode> nodes = CreateProcZYKGDialog.this.controller.getSelectNodes();

				if ((rows.length == 0) && (nodes.size() == 0)) {
					return;
				}
				List<TCComponentItemRevision> revs = new ArrayList<>();

				if (rows.length > 0) {
					for (int i = 0; i < rows.length; i++) {
						BYProcBean bean = (BYProcBean) CreateProcZYKGDialog.this.t_part.getValueAt(rows[i], 0);
						if (!revs.contains(bean.getBomRev()))
							revs.add(bean.getBomRev());
					}
				} else {
					int len = nodes.size();
					for (int i = 0; i < len; i++) {
						BomBean bean = (BomBean) nodes.get(i).getUserObject();
						if ((bean != null) && (!revs.contains(bean.getRev()))) {
							revs.add(bean.getRev());
						}
					}
				}

				System.out.println(new StringBuilder().append("版本个数:").append(revs.size()).toString());

				List<String> paths = new ArrayList<>();
				try {
					// Cache directory %TEMP%\PDF is emptied first, so the files it holds
					// afterwards come from this request only. If it does not exist, it is created.
					String tempPath = new StringBuilder().append(System.getenv("TEMP")).append(File.separator)
							.append("PDF").toString(); // 系统缓存目录
					File d_file = new File(tempPath);
					if (d_file.exists()) {
						File[] files = d_file.listFiles();
						for (File f : files)
							f.delete();
					} else {
						d_file.mkdir();
					}

					int len = revs.size();
					TCComponent[] comps;
					for (int i = 0; i < len; i++) {
						// Walks the IMAN_specification datasets of type PDF. Each comma-separated
						// name from ref_names is downloaded separately, and the first file of each
						// download is kept. A failing reference is skipped silently so the other
						// files still open.
						comps = revs.get(i).getRelatedComponents("IMAN_specification");
						for (int j = 0; j < comps.length; j++) {
							if (((comps[j] instanceof TCComponentDataset))
									&& (comps[j].getType().equals("PDF"))) {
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
									} catch (Exception e1) {
									}
								}
							}
						}
					}
					System.out.println(new StringBuilder().append("PDF个数:").append(paths).toString());
					// All collected files are opened in one call, and only when at least one was
					// downloaded.
					if (paths.size() > 0)
						CreateProcessController.openPDF(
								paths.toArray(new String[paths.size()]));
				} catch (Exception e1) {
					e1.printStackTrace();
					MessageBox.post(
							new StringBuilder().append("PDF打开异常:").append(e1.getMessage()).toString(), "", 2);
				}
			}
		});
		// Mirrors the tree selection in the table: each selected BomBean node is mapped through
		// bomLink_maps to its row bean, and the matching rows are selected.
		this.tree.addTreeSelectionListener(new TreeSelectionListener() // 树事件监听
		{
			// 处理树的选择记录事件
			public void valueChanged(TreeSelectionEvent event)
			{
				int[] is;
				List<BYProcBean> beans;
				TreePath[] selects = CreateProcZYKGDialog.this.tree.getSelectionPaths();
				System.out.println(new StringBuilder().append("selects:")
						.append(selects == null ? 0 : selects.length).toString());
				// The table selection is cleared first, so it reflects only the current tree
				// selection. It also stays cleared when the tree selection becomes empty.
				CreateProcZYKGDialog.this.t_part.clearSelection();
				if (selects == null)
					return;
				int size = selects.length;
				if (size < 0)
					return;
				is = new int[size];
				DefaultMutableTreeNode node;
				beans = new ArrayList<>();
				for (int i = 0; i < size; i++) {
					node = (DefaultMutableTreeNode) selects[i].getLastPathComponent();
					if (!(node.getUserObject() instanceof BomBean))
						continue;
					beans.add(CreateProcZYKGDialog.this.bomLink_maps
							.get((BomBean) node.getUserObject()));
				}
				int cout;
				cout = CreateProcZYKGDialog.this.t_part.getRowCount();
				int min = -1;
				// Each matched bean is removed from the list, so it selects at most one row, and
				// the scan stops once every bean is found. Example: beans found at rows 9 and 4
				// both get selected, and min ends at 4, so the table scrolls to row 4.
				for (int i = 0; (i < cout) && (beans.size() != 0); i++) {
					BYProcBean bean = (BYProcBean) CreateProcZYKGDialog.this.tm_part.getValueAt(i, 0);
					if (beans.contains(bean)) {
						if ((min == -1) || (min > i)) {
							min = i;
						}
						CreateProcZYKGDialog.this.t_part.addRowSelectionInterval(i, i);
						beans.remove(bean);
					}
				}
				if (min != -1)
					CreateProcZYKGDialog.this.t_part
							.scrollRectToVisible(CreateProcZYKGDialog.this.t_part.getCellRect(min, 0, true));
			}
		});
		this.tree.addTreeExpansionListener(new TreeExpansionListener()
		{
			public void treeExpanded(TreeExpansionEvent event)
			{
				TreePath path = event.getPath();
				if (path != null) {
					final DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();

					// A lazy read starts only when loading is allowed, the node is known in
					// map_nodes, and its bean list is still empty, meaning it has not been read.
					// Nodes missing from map_nodes are ignored.
					if ((CreateProcZYKGDialog.this.isAllowExpand) && (node != null)
							&& (CreateProcZYKGDialog.this.map_nodes.containsKey(node))
							&& (CreateProcZYKGDialog.this.map_nodes
									.get(node).size() == 0)) {
						new Thread(new Runnable()
						{
							public void run()
							{
								ProgressBar pb = new ProgressBar(CreateProcZYKGDialog.this,
										new Dimension(250, 50));
								CreateProcZYKGDialog.this.setCompEnabled(false);
								try {
									// The read runs on its own thread. Only after it succeeds is
									// the path expanded and clickNode moved to this node.
									controller.readData(pb, node);

									tree.expandPath(path);
									CreateProcZYKGDialog.this.clickNode = node;
									pb.disposeDialog();
								} catch (Exception e) {
									pb.disposeDialog();
									MessageBox.post(CreateProcZYKGDialog.this,
											new StringBuilder().append("获取对象信息时发生异常：")
													.append(e.getMessage()).toString(), "", 1);
									e.printStackTrace();
								}
								CreateProcZYKGDialog.this.setCompEnabled(true);
							}
						}).start();
					} else if (CreateProcZYKGDialog.this.map_nodes.containsKey(node)) {
						// An already-read node just redraws the table from its cached beans, on
						// the event thread, with no server read.
						try {
							controller
									.refushTable2(CreateProcZYKGDialog.this.map_nodes.get(node));
							CreateProcZYKGDialog.this.clickNode = node;
						} catch (Exception e) {
							MessageBox.post(CreateProcZYKGDialog.this,
									new StringBuilder().append("获取对象信息时发生异常：")
											.append(e.getMessage()).toString(), "", 1);
							e.printStackTrace();
						}
					}
				}
			}

			// Selection is cleared before KUtil.recurRemove runs on the collapsed node, together
			// with the table model.
			public void treeCollapsed(TreeExpansionEvent event)
			{
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) event.getPath()
						.getLastPathComponent();
				JTree tree = (JTree) event.getSource();
				DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
				tree.clearSelection();
				KUtil.recurRemove(model, node, CreateProcZYKGDialog.this.tm_part);
			}
		});
		this.tree.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				// Only a double-click that lands on a node reaches doClick; clicks on empty space
				// are ignored.
				if (e.getClickCount() == 2) {
					TreePath selPath = CreateProcZYKGDialog.this.tree.getPathForLocation(e.getX(),
							e.getY());
					if ((selPath == null) || (selPath.getLastPathComponent() == null)) {
						return;
					}
					CreateProcZYKGDialog.this.doClick(selPath);
				}
			}
		});
		// Automatic process assignment runs on a worker thread. Bypass is switched off again on
		// both the success and the failure path.
		this.b_autoAssign.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				new Thread(new Runnable()
				{
					public void run()
					{
						ProgressBar pb = new ProgressBar(CreateProcZYKGDialog.this, new Dimension(250, 50));
						CreateProcZYKGDialog.this.setCompEnabled(false);
						try {
							KUtil.setByPass(true);
							controller.assignProcess(pb);
							KUtil.setByPass(false);

							pb.disposeDialog();
						} catch (Exception e) {
							KUtil.setByPass(false);
							pb.disposeDialog();
							MessageBox.post(CreateProcZYKGDialog.this,
									new StringBuilder().append("指派工艺时发生异常：").append(e.getMessage())
											.toString(), "", 1);
							e.printStackTrace();
						}
						CreateProcZYKGDialog.this.setCompEnabled(true);
					}
				}).start();
			}
		});
		// Unlike most actions, automatic feeding runs directly on the event thread, so the UI
		// stays blocked for the whole call.
		this.b_autoFeeding.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				ProgressBar pb = new ProgressBar(CreateProcZYKGDialog.this, new Dimension(250, 50));
				CreateProcZYKGDialog.this.setCompEnabled(false);
				try {
					KUtil.setByPass(true);
					controller.autoFeeding(pb);
					KUtil.setByPass(false);

					pb.disposeDialog();
				} catch (Exception e1) {
					KUtil.setByPass(false);
					pb.disposeDialog();
					MessageBox.post(CreateProcZYKGDialog.this,
							new StringBuilder().append("自动投料时发生异常：").append(e1.getMessage()).toString(), "", 1);
					e1.printStackTrace();
				}
				CreateProcZYKGDialog.this.setCompEnabled(true);
			}
		});
		// Manual feeding needs selected rows and at least one available operation. The operation
		// is picked in BYProduceDialog, where a null result means cancel, and then applied to all
		// selected rows.
		this.b_manualFeeding.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				ProgressBar pb = new ProgressBar(CreateProcZYKGDialog.this, new Dimension(250, 50));
				try {
					int[] sels = CreateProcZYKGDialog.this.t_part.getSelectedRows();
					if (sels.length == 0) {
						MessageBox.post(CreateProcZYKGDialog.this, "请选中需要投料的对象", "", 4);
						return;
					}
					// checkProduce loads the operation list on first use. It also fills by_lists,
					// which the picker dialog below depends on.
					if (!CreateProcZYKGDialog.this.checkProduce()) {
						MessageBox.post(CreateProcZYKGDialog.this, "无可选工序", "", 1);
						return;
					}
					BYProduceDialog by_dialog = new BYProduceDialog(CreateProcZYKGDialog.this, "工序选取", CreateProcZYKGDialog.this.by_lists);

					TCComponent comp = by_dialog.getResult();
					if (comp == null) {
						return;
					}
					CreateProcZYKGDialog.this.setCompEnabled(false);
					KUtil.setByPass(true);
					controller.manualFeeding(pb, sels, comp);
					KUtil.setByPass(false);
					CreateProcZYKGDialog.this.setCompEnabled(true);

					System.out.println(new StringBuilder().append("选中的工序:").append(comp).toString());
				} catch (Exception e1) {
					KUtil.setByPass(false);
					e1.printStackTrace();
					pb.disposeDialog();
					// On failure the buttons are enabled again.
					CreateProcZYKGDialog.this.setCompEnabled(true);

					MessageBox.post(CreateProcZYKGDialog.this,
							new StringBuilder().append("投料异常,ERROR:").append(e1.getMessage()).toString(), "", 1);
				}
			}
		});
		// The selected cell is used, not the clicked point. Rows that are not design revisions are
		// read-only, and a click on their processing-type column explains that.
		this.t_part.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				int col = CreateProcZYKGDialog.this.t_part.getSelectedColumn();
				int row = CreateProcZYKGDialog.this.t_part.getSelectedRow();

				BYProcBean bean = (BYProcBean) CreateProcZYKGDialog.this.t_part.getValueAt(row, 0);
				TCComponentItemRevision rev = bean.getBomRev();

				if (!rev.getType().equals("ZT2_Design3DRevision")) {
					if (col == 3) {
						MessageBox.post("非图纸对象不可修改加工类型", "", 2);
					}
					return;
				}
				// Column index 6 opens the MEProDialog process picker when the bean has
				// candidates. The chosen revision is stored on the bean, written through
				// manualFeeding2 with its classification code, and its name is shown in that
				// column.
				if ((e.getClickCount() == 1) && (col == 6)) {
					System.out.println("选中的是第7列，可以弹出");
					try {
						// With no candidate operations in the bean, nothing opens.
						if (bean.getMeLists().size() > 0) {
							MEProDialog mep_dialog = new MEProDialog(CreateProcZYKGDialog.this,
									bean.getMeLists(), bean.getCptlgx());
							TCComponent mePro = mep_dialog.getMEPro();
							if (mePro != null) {
								String zt_classCode = mePro
										.getProperty("zt2_ClassificationCode");
								String object_name = mePro.getProperty("object_name");

								bean.setCptlgx((TCComponentItemRevision) mePro);

								KUtil.setByPass(true); // 设置权限

								controller.manualFeeding2(bean, zt_classCode);
								KUtil.setByPass(false);
								CreateProcZYKGDialog.this.t_part.setValueAt(object_name, row, 6);
							}

							System.out.println(new StringBuilder().append("选中的工序:").append(mePro).toString());
						}
					} catch (Exception e1) {
						KUtil.setByPass(false);
						e1.printStackTrace();
						MessageBox.post(CreateProcZYKGDialog.this,
								new StringBuilder().append("投料异常,ERROR:").append(e1.getMessage()).toString(), "", 1);
					}
				}
			}
		});
		// Creates process routes on a worker thread. Here selected tree nodes take priority over
		// table rows, the reverse of the PDF action.
		this.b_create.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				new Thread(new Runnable()
				{
					public void run()
					{
						ProgressBar pb = new ProgressBar(CreateProcZYKGDialog.this, new Dimension(450, 50));
						try {
							int[] rows = CreateProcZYKGDialog.this.t_part.getSelectedRows();
							List<DefaultMutableTreeNode> nodes = CreateProcZYKGDialog.this.controller.getSelectNodes();

							if ((rows.length == 0) && (nodes.size() == 0)) {
								MessageBox.post(CreateProcZYKGDialog.this, "请选择要创建工艺的对象", "",
										2);
								return;
							}
							boolean flag_HaveProces = false;
							// Node path: objects that already have a process route make up the
							// "existing" set. Example: 3 nodes, one already routed, trigger the
							// confirmation; yes creates for all 3, no aborts.
							if (nodes.size() > 0) {
								pb.startProgress();
								pb.setText("开始校验对象工艺信息......");
								BomBean bomBean;
								int len;
								List<BomBean> allBeans = new ArrayList<>();
								List<BomBean> bomBeans = new ArrayList<>();

								len = nodes.size();
								for (int i = 0; i < len; i++) {
									bomBean = (BomBean) nodes.get(i)
											.getUserObject();
									allBeans.add(bomBean);
									if (!KUtil.isHaveMeProcess(bomBean.getRev())) {
										bomBeans.add(bomBean);
									} else {
										flag_HaveProces = true;
									}
								}
								if (flag_HaveProces) {
									ChintConfirmDialogUtil sign = new ChintConfirmDialogUtil(
											CreateProcZYKGDialog.this, "创建工艺",
											"选中对象存在工艺路线,是否继续创建工艺路线");
									if (sign.getResult())
										bomBeans = allBeans;
									else {
										pb.disposeDialog();
										return;
									}
								}
								if (bomBeans.size() == 0) {
									pb.disposeDialog();
									MessageBox.post(CreateProcZYKGDialog.this, "选中的对象已存在工艺路线!",
											"", 2);
									return;
								}
								ProcessDialog dialog;
								// Templates come from the meprocs cache and are loaded with
								// codeRemark_Technology only when the cache is empty.
								if (CreateProcZYKGDialog.this.meprocs.size() == 0) {
									pb.setText("工艺模板读取中......");
									CreateProcZYKGDialog.this.meprocs = CreateProcZYKGDialog.this.cpController
											.getMEProcs(CreateProcZYKGDialog.this.session,
													CreateProcZYKGDialog.this.codeRemark_Technology);
									pb.disposeDialog();
								}
								dialog = new ProcessDialog(CreateProcZYKGDialog.this, CreateProcZYKGDialog.this.app,
										"", CreateProcZYKGDialog.this.meprocs, CreateProcZYKGDialog.this.cpController);

								MEProcessBean bean = dialog.getResult();
								if (bean == null) {
									return;
								}
								KUtil.setByPass(true);
								pb.startProgress();
								pb.showDialog();
								pb.setText("工艺模板准备中...");

								// The node path calls the createProcess overload taking BomBean
								// objects; the row path below calls the one taking the session and
								// revisions.
								controller.createProcess(pb, bean, bomBeans);
								pb.disposeDialog();

								MessageBox.post(CreateProcZYKGDialog.this, "工艺路线创建成功", "", 2);
							} else {
								// Row path: a row counts as already routed when its bean has a
								// product process (getCpgy). Revisions are de-duplicated across
								// rows.
								List<TCComponentItemRevision> allRevs = new ArrayList<>();
								List<TCComponentItemRevision> revs = new ArrayList<>();
								int len = rows.length;
								for (int i = 0; i < len; i++) {
									BYProcBean bean = (BYProcBean) CreateProcZYKGDialog.this.t_part
											.getValueAt(rows[i], 0);
									if (!allRevs.contains(bean.getBomRev())) {
										allRevs.add(bean.getBomRev());
									}
									if (bean.getCpgy() == null) {
										if (!revs.contains(bean.getBomRev())) {
											revs.add(bean.getBomRev());
										}
									} else {
										flag_HaveProces = true;
									}
								}

								if (flag_HaveProces) {
									ChintConfirmDialogUtil sign = new ChintConfirmDialogUtil(
											CreateProcZYKGDialog.this, "创建工艺",
											"选中对象存在工艺路线,是否继续创建工艺路线");
									if (sign.getResult())
										revs = allRevs;
									else {
										pb.disposeDialog();
										return;
									}
								}
								if (revs.size() == 0) {
									MessageBox.post(CreateProcZYKGDialog.this, "请选择未关联工艺的对象",
											"", 2);
									return;
								}
								pb.startProgress();
								MEProcessBean mePorcbean = null;
								if (CreateProcZYKGDialog.this.meprocs.size() == 0) {
									pb.setText("正在获取工艺模板......");
									CreateProcZYKGDialog.this.meprocs = CreateProcZYKGDialog.this.cpController
											.getMEProcs(CreateProcZYKGDialog.this.session,
													CreateProcZYKGDialog.this.codeRemark_Technology);
									pb.disposeDialog();
								}
								mePorcbean = new ProcessDialog(CreateProcZYKGDialog.this,
										CreateProcZYKGDialog.this.app, "",
										CreateProcZYKGDialog.this.meprocs,
										CreateProcZYKGDialog.this.cpController).getResult();

								if (mePorcbean == null) {
									pb.disposeDialog();
									return;
								}

								pb.startProgress();
								KUtil.setByPass(true);
								pb.setText("正在准备工艺模板......");
								controller.createProcess(pb, mePorcbean, CreateProcZYKGDialog.this.session, revs);
							}
							KUtil.setByPass(false);
						} catch (Exception e) {
							KUtil.setByPass(false);
							pb.disposeDialog();
							e.printStackTrace();
							MessageBox.post(CreateProcZYKGDialog.this,
									new StringBuilder().append("创建工艺时发生异常：").append(e.getMessage())
											.toString(), "", 1);
						} finally {
							pb.disposeDialog();
						}
					}
				}).start();
			}
		});
		// Edits the product process of one drawing. More than one selected row is refused.
		this.b_update.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				new Thread(new Runnable()
				{
					public void run()
					{
						MyProgressBarCompent pb = null;
						try {
							int[] sels = CreateProcZYKGDialog.this.t_part.getSelectedRows();
							if ((sels != null) && (sels.length > 1)) {
								MessageBox.post("请选择单张图纸创建工艺", "", 2);
								return;
							}
							StringBuffer errBuff = new StringBuffer();
							List<BYProcBean> p_list = new ArrayList<>();
							System.out.println(
									new StringBuilder().append("选中的行:").append(Arrays.toString(sels)).toString());
							TCComponentItemRevision rev = null;
							// Rows with neither a standard nor a product process are collected
							// into one message with 1-based row numbers. Example: selected index 2
							// is reported as row 3.
							for (int i = 0; i < sels.length; i++) {
								BYProcBean bean = (BYProcBean) CreateProcZYKGDialog.this.t_part
										.getValueAt(sels[i], 0);
								rev = bean.getBomRev();
								if ((bean.getMeop() == null) && (bean.getCpgy() == null)) {
									errBuff.append(new StringBuilder().append("\n第").append(sels[i] + 1)
											.append("行图纸未关联工艺路线").toString());
								} else {
									p_list.add(bean);
								}
							}
							if (errBuff.toString().length() > 0) {
								MessageBox.post(errBuff.toString(), "提示", 2);
								return;
							}

							List<MEProcessBean> lists = new ArrayList<>();

							// Lists every MEProcessRevision that targets this revision through
							// IMAN_METarget, each wrapped with an empty operation list, for
							// ProcessChangeDialog.
							AIFComponentContext[] meops = rev.whereReferencedByTypeRelation(
									new String[] { "MEProcessRevision" }, new String[] { "IMAN_METarget" });

							for (int i = 0; i < meops.length; i++) {
								TCComponentItemRevision proc = (TCComponentItemRevision) meops[i].getComponent();

								List<MEProcGXBean> gxs = new ArrayList<>();

								String id = proc.getProperty("item_id");
								String name = proc.getProperty("object_name");

								MEProcessBean bean = new MEProcessBean(id, name, gxs, proc);
								lists.add(bean);
							}

							KUtil.setByPass(true);
							ProcessChangeDialog dialog = new ProcessChangeDialog(CreateProcZYKGDialog.this,
									CreateProcZYKGDialog.this.app, "", lists, rev);

							List<MEProcessBean> procs = dialog.getResult();

							if (pb == null)
								pb = new MyProgressBarCompent("工艺修改", "工艺路线修改中......");
							else {
								pb.setShowLabel("工艺路线修改中......");
							}
							pb.setVisible(true);
							// The first returned process becomes the product process of every row
							// bean of this revision, and its name goes into column 5. An empty or
							// null result clears both. Bean indexes are 1-based, hence getIndex()
							// - 1.
							if ((procs != null) && (procs.size() != 0)) {
								List<BYProcBean> beans = CreateProcZYKGDialog.this.rev_Beans.get(rev);
								int len = beans.size();
								for (int i = 0; i < len; i++) {
									beans.get(i)
											.setCpgy(procs.get(0).getMepRevision());
									CreateProcZYKGDialog.this.t_part
											.setValueAt(procs.get(0).getName(),
													beans.get(i).getIndex() - 1, 5);
								}
							} else {
								List<BYProcBean> beans = CreateProcZYKGDialog.this.rev_Beans.get(rev);
								int len = beans.size();
								for (int i = 0; i < len; i++) {
									beans.get(i).setCpgy(null);
									CreateProcZYKGDialog.this.t_part.setValueAt("",
											beans.get(i).getIndex() - 1, 5);
								}
							}

							pb.setVisible(false);
							KUtil.setByPass(false);
							MessageBox.post("工艺路线修改结束", "提示", 2);
						} catch (Exception e) {
							KUtil.setByPass(false);
							if (pb != null)
								pb.setVisible(false);
							e.printStackTrace();
							MessageBox.post(
									new StringBuilder().append("异常:").append(e.getMessage()).toString(), "提示", 2);
						}
					}
				}).start();
			}
		});
		// Batch edit runs on the event thread. Any pending cell edit is committed first, so the
		// selection and values read here are current.
		this.b_batch_update.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				try {
					SwingUtilities.invokeLater(new Runnable()
					{
						public void run()
						{
							KUtil.stopTableEditing(CreateProcZYKGDialog.this.t_part);
							int[] rows = CreateProcZYKGDialog.this.t_part.getSelectedRows();
							List<DefaultMutableTreeNode> nodes = CreateProcZYKGDialog.this.controller.getSelectNodes();
							if ((rows.length == 0) && (nodes.size() == 0)) {
								MessageBox.post(CreateProcZYKGDialog.this, "请选择需要修改的图纸/物料", "",
										2);
								return;
							}
							// Tree nodes take priority over table rows. Either way the
							// de-duplicated revisions go to ZYKGUpdateProcDialog, together with
							// the row cache and the control-code values.
							if (nodes.size() > 0) {
								List<TCComponentItemRevision> revs = new ArrayList<>();
								for (int i = 0; i < nodes.size(); i++) {
									BomBean bean = (BomBean) nodes
											.get(i).getUserObject();
									TCComponentItemRevision rev = bean.getRev();
									if (!revs.contains(rev)) {
										revs.add(rev);
									}
								}
								System.out.println(revs.size());
								try {
									new ZYKGUpdateProcDialog(
											CreateProcZYKGDialog.this, revs,
											CreateProcZYKGDialog.this.rev_Beans,
											CreateProcZYKGDialog.this.value_strings,
											CreateProcZYKGDialog.this.session);
								} catch (Exception e) {
									e.printStackTrace();
									MessageBox.post(new StringBuilder().append("工艺修改异常:")
											.append(e.getMessage()).toString(), "", 2);
								}
							} else {
								List<TCComponentItemRevision> revs = new ArrayList<>();
								int len = rows.length;
								for (int i = 0; i < len; i++) {
									BYProcBean procBean = (BYProcBean) CreateProcZYKGDialog.this.t_part
											.getValueAt(rows[i], 0);
									TCComponentItemRevision rev = procBean.getBomRev();
									if (!revs.contains(rev)) {
										revs.add(rev);
									}
								}
								System.out.println(revs.size());
								try {
									new ZYKGUpdateProcDialog(
											CreateProcZYKGDialog.this, revs,
											CreateProcZYKGDialog.this.rev_Beans,
											CreateProcZYKGDialog.this.value_strings,
											CreateProcZYKGDialog.this.session);
								} catch (Exception e) {
									e.printStackTrace();
									MessageBox.post(new StringBuilder().append("工艺修改异常:")
											.append(e.getMessage()).toString(), "", 2);
								}
							}
						}
					});
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		});

		// Writes the processing type back to the server when column 3 of a design-revision row
		// changes.
		this.t_part.getModel().addTableModelListener(new TableModelListener()
		{
			public void tableChanged(TableModelEvent e)
			{
				int col = e.getColumn();
				int row = e.getFirstRow();
				// Events without a concrete cell, such as the structure change fired by
				// setDataVector, carry -1 and are ignored.
				if ((row < 0) || (col < 0))
					return;
				System.out.println(new StringBuilder().append("值改变,row:").append(row).append(";col:")
						.append(col).toString());
				try {
					BYProcBean bean = (BYProcBean) CreateProcZYKGDialog.this.t_part.getValueAt(row, 0);
					TCComponentItemRevision rev = bean.getBomRev();

					System.out.println(new StringBuilder().append("type:")
							.append(rev.getType().equals("ZT2_Design3DRevision")).toString());
					if (!rev.getType().equals("ZT2_Design3DRevision")) {
						return;
					}
					// Programmatic writes to columns 5 and 6 also fire this listener but stop
					// here, because only column 3 is written back.
					if (col == 3) {
						KUtil.setByPass(true);
						CreateProcessController.serSource(rev, CreateProcZYKGDialog.this.t_part, row, 3, true);
						KUtil.setByPass(false);
					}
				} catch (Exception e2) {
					KUtil.setByPass(false);
					e2.printStackTrace();
					MessageBox.post(CreateProcZYKGDialog.this,
							new StringBuilder().append("加工类型修改异常:").append(e2.getMessage()).toString(), "", 1);
				}
			}
		});
	}

	/**
	 * Returns true when operation objects exist for codeRemark_Process. A null result is retried
	 * on the next call, while an empty list stays cached and keeps returning false.
	 */
	private boolean checkProduce()
		throws TCException
	{
		if (this.by_lists == null) {
			this.by_lists = KUtil.getClassObjects(this.codeRemark_Process, this.session);
		}
		if ((this.by_lists != null) && (this.by_lists.size() > 0)) {
			return true;
		}
		if ((this.by_lists != null) && (this.by_lists.size() != 0)) {
			return true;
		}
		return false;
	}

	/**
	 * Must run after the revisions and folder are known, because the tree root label depends on
	 * the folder.
	 */
	private void initUI() {
		this.setTitle("工艺管理");
		CreateProcessController.setProcSize(this, AIFUtility.getActiveDesktop());
		setLayout(new BorderLayout());
		add("North", getBtnPanel()); // 顶部的按钮panel
		add("Center", getSplitPanel());
	}

	private JSplitPane getSplitPanel()
	{
		JSplitPane split = new JSplitPane();
		split.setLeftComponent(getTreePanel());

		split.setRightComponent(getTablePanel());

		split.setDividerLocation(300);
		return split;
	}

	private JPanel getTablePanel()
	{
		JPanel panel = new JPanel(new BorderLayout());

		this.tm_part = new DefaultTableModel();

		// Only the processing-type column, index 3, is editable among the seven HEADER columns.
		this.t_part = new JTable(this.tm_part)
		{
			public boolean isCellEditable(int row, int column)
			{
				if ((column == 3) || (column == 7)) {
					return true;
				}
				return false;
			}
		};
		// Starts with no rows and the seven HEADER columns; rows are added later from outside this
		// class.
		this.tm_part.setDataVector(null, HEADER);
		this.t_part.getTableHeader().setReorderingAllowed(false);
		this.t_part.setRowHeight(23);
		TableColumnModel colModel = this.t_part.getColumnModel();
		int colCnt = HEADERWIDTH.length;
		for (int i = 0; i < colCnt; i++) {
			colModel.getColumn(i).setPreferredWidth(HEADERWIDTH[i]);
		}

		// Processing-type editor with a blank choice, "self-made" (自制) and "purchased" (外购). The
		// chosen value fires the table listener, which writes it back.
		JComboBox<String> com1 = new JComboBox<>();
		com1.addItem("");
		com1.addItem("自制");
		com1.addItem("外购");

		this.t_part.getColumnModel().getColumn(3).setCellEditor(new DefaultCellEditor(com1));

		DefaultTableCellRenderer tcr = new DefaultTableCellRenderer();
		tcr.setHorizontalAlignment(SwingConstants.CENTER);
		this.t_part.setDefaultRenderer(Object.class, tcr);

		DefaultTableCellHeaderRenderer hr = new DefaultTableCellHeaderRenderer();
		hr.setHorizontalAlignment(SwingConstants.CENTER);
		this.t_part.getTableHeader().setDefaultRenderer(hr);

		JScrollPane scroll = new JScrollPane(this.t_part);
		panel.add("Center", scroll);

		return panel;
	}

	private JPanel getTreePanel() {
		JPanel panel = new JPanel(new BorderLayout());

		if (this.folder != null) {
			String folderName = "root";
			try {
				folderName = this.folder.getProperty("object_name");
			} catch (TCException e) {
				e.printStackTrace();
			}
			// The root shows the folder name when there is one; it falls back to "root" if the
			// property read fails or there is no folder.
			this.topNode = new DefaultMutableTreeNode(folderName);
		} else {
			this.topNode = new DefaultMutableTreeNode("root");
		}
		this.tree = new JTree(this.topNode);
		this.tree.setEditable(false);
		this.tree.setRootVisible(true);
		this.tree.putClientProperty("JTree.lineStyle", "Horizontal");

		this.treeCellRenderer = new DefaultTreeCellRenderer()
		{
			// Every node gets the same part icon. The icon resource is read again into a 1024-byte
			// buffer on each render call.
			public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel,
					boolean expanded, boolean leaf, int row, boolean hasFocus)
			{
				super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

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
		this.tree.setCellRenderer(this.treeCellRenderer);
		// Tree model kept for node insertion by code outside these methods, since nothing here
		// adds nodes.
		this.t_model = ((DefaultTreeModel) this.tree.getModel());

		JScrollPane scroll = new JScrollPane(this.tree);
		panel.add("Center", scroll);

		return panel;
	}

	private JPanel getBtnPanel() {
		JPanel panel = new JPanel(new BorderLayout());
		JPanel center = new JPanel(new FlowLayout(FlowLayout.LEFT, 15, 10));
		this.b_autoAssign = new JButton("自动指定工艺");
		this.b_check = new JButton("查看PDF");
		center.add(this.b_check);
		center.add(this.b_autoAssign);
		this.b_create = new JButton("手动创建工艺");
		this.b_autoFeeding = new JButton("自动投料");
		this.b_manualFeeding = new JButton("手动投料");
		this.b_update = new JButton("修改现有工艺");
		// b_update is created but not placed on the panel. It must still exist, because
		// setCompEnabled and addListeners dereference it.
		this.b_batch_update = new JButton("修改现有工艺");

		center.add(this.b_create);
		center.add(this.b_manualFeeding);
		center.add(this.b_autoFeeding);
		center.add(this.b_batch_update);
		panel.add("Center", center);
		return panel;
	}

	/**
	 * Node whose beans the table currently shows. doClick compares against it to skip reloading
	 * the same node.
	 */
	protected DefaultMutableTreeNode clickNode;
	/**
	 * Maps each revision to its tree node. run() reads it for the single-revision case.
	 */
	protected Map<TCComponentItemRevision, DefaultMutableTreeNode> rev_nodes = new HashMap<>(64);
	protected DefaultTreeModel t_model;
	/**
	 * Bean list per loadable node. An empty list means not yet read, and a missing key means the
	 * node has no data to load.
	 */
	protected Map<DefaultMutableTreeNode, List<BYProcBean>> map_nodes = new HashMap<>(16);

	/**
	 * Four cases. Unknown node: nothing happens. No node shown yet: read in the background.
	 * Another unread node: read, then switch. Another node already read: redraw from cache. A
	 * double-click on the node already shown does nothing.
	 */
	private void doClick(final TreePath selPath) {
		final DefaultMutableTreeNode node = (DefaultMutableTreeNode) selPath.getLastPathComponent();
		if (!this.map_nodes.containsKey(node)) {
			return;
		}
		System.out.println(new StringBuilder().append("显示:").append(node.getUserObject()).toString());
		if (this.clickNode == null) {
			// clickNode is set before the background read, unlike the branch below. A second
			// double-click during loading therefore finds this node current and does not start
			// another read.
			this.clickNode = node;

			new Thread(new Runnable() {
				public void run() {
					ProgressBar pb = new ProgressBar(CreateProcZYKGDialog.this, new Dimension(250, 50));
					CreateProcZYKGDialog.this.setCompEnabled(false);
					try {
						controller.readData(pb, node);
						CreateProcZYKGDialog.this.tree.expandPath(selPath);
						pb.disposeDialog();
					} catch (Exception e) {
						pb.disposeDialog();
						MessageBox.post(CreateProcZYKGDialog.this,
								new StringBuilder().append("获取对象信息时发生异常：").append(e.getMessage()).toString(), "", 1);
						e.printStackTrace();
					}
					CreateProcZYKGDialog.this.setCompEnabled(true);
				}
			}).start();
			System.out.println("重新展开");
		} else if (this.clickNode != node) {
			if (this.map_nodes.get(node).size() == 0)
			{
				System.out.println("读取");
				new Thread(new Runnable() {
					public void run() {
						ProgressBar pb = new ProgressBar(CreateProcZYKGDialog.this, new Dimension(250, 50));
						CreateProcZYKGDialog.this.setCompEnabled(false);
						try {
							controller.readData(pb, node);

							CreateProcZYKGDialog.this.tree.expandPath(selPath);
							// Here clickNode moves only after a successful read, so after a
							// failure the node can be double-clicked again to retry.
							CreateProcZYKGDialog.this.clickNode = node;
							pb.disposeDialog();
						} catch (Exception e) {
							pb.disposeDialog();
							MessageBox.post(CreateProcZYKGDialog.this,
									new StringBuilder().append("获取对象信息时发生异常：")
											.append(e.getMessage()).toString(), "", 1);
							e.printStackTrace();
						}
						CreateProcZYKGDialog.this.setCompEnabled(true);
					}
				}).start();
			} else {
				System.out.println("获取");
				try {
					this.controller.refushTable2(this.map_nodes.get(node));
					this.clickNode = node;
				} catch (Exception e1) {
					MessageBox.post(this,
							new StringBuilder().append("获取对象信息时发生异常：").append(e1.getMessage())
									.toString(), "", 1);
					e1.printStackTrace();
				}
			}
		}
	}
}
