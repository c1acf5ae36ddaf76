/*
 * Lets a user assign process routes and feed processes for the parts under a selected revision, or
 * under every item or revision in a selected folder, through a dialog with a BOM tree on the left
 * and a parts table on the right. run resolves the group's classification codes from a preference
 * and collects the distinct revisions. It then builds the UI and loads data on a background thread
 * through CreateProcZYDialogController. Only after that load does it register the listeners and
 * allow expansion-driven reads. Tree nodes, table rows and revisions are linked through the shared
 * maps bomLink_maps, rev_Beans, map_nodes and rev_nodes, and every table row holds its BYProcBean
 * in column 0. Most button actions disable the buttons with setCompEnabled, wrap controller calls
 * in KUtil.setByPass(true/false), and report failures in a MessageBox.
 */
package com.ixvedex.chint.sap2.proc_zy;

import com.ixvedex.chint.sap2.assignfactoryno.FactoryController;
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
import com.ixvedex.chint.sap2.util.ChintPreferenceUtil;
import com.ixvedex.chint.sap2.util.ConfirmDialogUtil;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.MyProgressBarCompent;
import com.ixvedex.chint.sap2.util.ProgressBar;
import com.ixvedex.chint.sap2.util.SAPUtil;
import com.ixvedex.chint.sap2.util.SqlUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentBOMWindowType;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCTypeService;
import com.teamcenter.rac.util.MessageBox;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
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
 * Non-modal Teamcenter dialog whose state (tree, table, link maps, cached templates and processes)
 * lives for the dialog's lifetime and is shared by the loader threads and listeners.
 */
public class CreateProcZYDialog  extends AbstractAIFDialog {
	/**
	 * Created in the constructor with this dialog and the app; every data read, refresh, feeding
	 * and process-creation action is delegated to it.
	 */
	public CreateProcZYDialogController controller;
	/**
	 * All of these are created in getBtnPanel, which must run (via initUI) before setCompEnabled
	 * or addListeners touch them.
	 */
	private JButton b_check, b_autoAssign, b_atf, autoFeeding_one,
	autoFeeding_two,manualFeeding_oneAndtwo,b_autoFeeding,b_manualFeeding,b_update,b_batch_update,b_loading_all;
	/**
	 * Column 0 of every row holds a BYProcBean, which listeners read back with getValueAt(row, 0)
	 * and cast, so rows must only be added with that object in the first cell.
	 */
	protected DefaultTableModel tm_part;
	protected JTable t_part;
	/** 数结构相关属性字段 */
	private DefaultTreeCellRenderer treeCellRenderer;
	/**
	 * Root of the tree: labelled with the folder's object_name for a folder target, otherwise
	 * "root"; it is hidden when only one revision is loaded.
	 */
	protected DefaultMutableTreeNode topNode;
	protected JTree tree;
	protected DefaultTreeModel t_model;
	/**
	 * Column positions are relied on by index elsewhere: 1 is copied to the clipboard on
	 * double-click, 5 is rewritten by the process-change action, and 7 opens the feed-process
	 * chooser and receives feed results.
	 */
	public static final String[] HEADER = new String[] { "序号", "图样代号", "名称", "加工类型", "标准图工艺", "产品图工艺","标准图投料工序","产品图投料工序","材料标记" };
	/**
	 * getTablePanel sets one preferred width per entry here, so this array must not be longer than
	 * HEADER or getColumn would fail.
	 */
	public static final int[] HEADERWIDTH = new int[] { 80, 300, 200, 150,
		300, 300 ,240,240,300};
	/** 是否指派标准工艺 */
	public boolean isAssign = false;
	public TCComponent bztycl;
	private AbstractAIFApplication app;
	/**
	 * Set only when the target is an item revision; the close-time route check and the first-pass
	 * auto feeding read factory numbers from it.
	 */
	public TCComponentItemRevision bomrev;
	private TCSession session;
	/**
	 * Lazily filled by checkProduce from codeRemark_Process and then reused as the choice list of
	 * the manual feeding dialogs.
	 */
	private List<TCComponent> zy_lists = null;
	/** BOMWindow相关属性 */
	private TCComponentBOMWindow window = null;
	private TCComponentBOMLine line = null;
	/**
	 * Shared accumulator for checkBomPro; it is not reset between calls, so a second check appends
	 * to the first result.
	 */
	private StringBuilder sb = new StringBuilder("");
	private CreateProcController cpController;
	/**
	 * Process templates for codeRemark_Technology, fetched only while the list is empty and then
	 * reused by later manual creations.
	 */
	private List<MEProcessBean> meprocs = new ArrayList<MEProcessBean>(50);
	/** BomBean与BYProcBean键值对 <br>
	 * 			key:part bom行BomBone <br>
	 * 			value:BYProcBean <br>
	 * 			format: &lt;BomBean,BYProcBean %gt;  */
	protected Map<BomBean,BYProcBean> bomLink_maps=new HashMap<BomBean,BYProcBean>();
	/** 版本与BYProcBean键值对 <br>
	 * 			key:part版本 <br>
	 * 			value:List&ltBYProcBean&gt <br>
	 * 			format: &lt;TCComponentItemRevision,List&ltBYProcBean %gt&gt; */
	protected Map<TCComponentItemRevision, List<BYProcBean>> rev_Beans = 
			new HashMap<TCComponentItemRevision, List<BYProcBean>>();
	/** 数中的节点与BYProcBean键值对 <br>
	 * 			key:子节点 <br>
	 * 			value:List&ltBYProcBean&gt <br>
	 * 			format: &lt;DefaultMutableTreeNode,List&ltBYProcBean %gt&gt; */
	protected Map<DefaultMutableTreeNode, List<BYProcBean>> map_nodes = 
			new HashMap<DefaultMutableTreeNode, List<BYProcBean>>(16);
	/** BOM行节点与BYProcBean键值对 <br>
	 * 			key:Part Revision <br>
	 * 			value:数中的节点 <br>
	 * 			format: &lt;DefaultMutableTreeNode,List&ltBYProcBean %gt&gt; */
	protected Map<TCComponentItemRevision, DefaultMutableTreeNode> rev_nodes = 
			new HashMap<TCComponentItemRevision, DefaultMutableTreeNode>(64);
	/**
	 * Display values of the zt2_ControlCode LOV, reloaded by the initial load and by the reload
	 * button, and passed to ZYUpdateProcDialog.
	 */
	private Map<String, String> value_strings=null;
	/** 是否为二次规范书 */
	protected boolean isSecSpec=false;
	/** 自制件工艺大类 */
	private String codeRemark_Process="ICM060201";
	/** 自制件工艺大类 **/
	private String codeRemark_Technology="ICM060202";
	/**
	 * The session group, or the constructor's actioninfo when the session group is dba; it selects
	 * the preference entry read in run.
	 */
	private String groupID;
	/**
	 * Distinct revisions in discovery order; its size decides whether the loaders run in
	 * single-revision mode.
	 */
	private List<TCComponentItemRevision> revs;
	/**
	 * Set only for a folder target and used to label the tree root.
	 */
	protected TCComponentFolder folder;
	/**
	 * Loading indicator owned by the caller; run disposes it on each path, including before the
	 * empty-selection message.
	 */
	private ProgressBar pb2;
	/** 是否允许树的展开事件检测 */
	private boolean isAllowExpand=false;
	/**
	 * Node whose rows the table last showed; doClick does nothing when the same node is
	 * double-clicked again.
	 */
	protected DefaultMutableTreeNode clickNode;
	/**
	 * 构造方法
	 * 
	 * @param app
	 *            所属app
	 * @param pb2
	 *            加载时显示的进度条
	 * @param actioninfo
	 *            当前组为dba时使用的组ID
	 */
	public CreateProcZYDialog(AbstractAIFApplication app, ProgressBar pb2,String actioninfo) {
		// Passes false to the AIFDialog base constructor; run later shows the dialog with
		// showDialog.
		super(false);
		this.session = (TCSession) app.getSession();
		this.controller = new CreateProcZYDialogController(this, app);
		this.app = app;
		this.cpController = new CreateProcController();
		this.pb2 = pb2;
		try {
			// If this lookup throws, the exception is printed and groupID stays null, so run
			// searches the preference with a null group.
			groupID = SAPUtil.getGroupID(session);
			System.out.println("groupID:"+groupID);
			System.out.println("actioninfo:"+actioninfo);
			// For the dba group the caller-supplied actioninfo decides which group's configuration
			// is used.
			if(groupID.equalsIgnoreCase("dba")){
				groupID = actioninfo;
			}
		} catch (TCException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取BOM行的顶层行
	 * @param rev Part Revision
	 * @return TCComponentBOMLine 顶层行
	 */
	public TCComponentBOMLine getTopLineByRev(TCComponentItemRevision rev) {
		TCComponentBOMWindowType winType;
		try {
			TCTypeService service = session.getTypeService(); 
			winType = (TCComponentBOMWindowType) service.getTypeComponent("BOMWindow");
			// A null revision rule is passed to create.
			this.window = winType.create(null);
			this.line = this.window.setWindowTopLine(rev.getItem(), rev, null, null);
		} catch (TCException e) {
			e.printStackTrace();
		}
		return this.line;
	}
	/**
	 * 主入口
	 */
	@Override
	public void run() {
		try {
			final TCComponent target = (TCComponent) app.getTargetComponent();
			// A missing entry for the group ends run with a message before any UI is built.
			final CreateProcBean bean = CreateProcController.getProcPres(session,"CHINT_ORG_TechnologyClassification",this.groupID);
			if(bean == null){
				System.out.println("groupID:"+groupID);
				MessageBox.post("未找到["+this.groupID+"]配置,请检查首选项<CHINT_ORG_TechnologyClassification>", "", 2);
				pb2.disposeDialog();
				return;
			}
			System.out.println("codeRemark_Process:"+bean.getCodeRemark_Process());
			System.out.println("codeRemark_Technology:"+bean.getCodeRemark_Technology());
			this.codeRemark_Process = bean.getCodeRemark_Process();
			this.codeRemark_Technology = bean.getCodeRemark_Technology();
			this.revs = new ArrayList<TCComponentItemRevision>(16);
			TCComponentItemRevision rev=null;
			// A single revision target gives exactly one entry in revs; a Part Revision whose name
			// contains "二次规范书" also turns on the close-time route check.
			if (target instanceof TCComponentItemRevision) {
				//1.选择BOM行对应的part文件夹或者part对象
				rev = (TCComponentItemRevision) target;
				revs.add(rev);
				this.bomrev = rev;
				if(this.bomrev.getType().equals("Part Revision") &&
						this.bomrev.getProperty("object_name").contains("二次规范书")){
					isSecSpec = true;
				}
			}else if(target instanceof TCComponentFolder){
				this.folder = (TCComponentFolder)target;
				AIFComponentContext[] childs = this.folder.getChildren();
				int len = childs.length;
				for (int i = 0; i < len; i++) {
					if(childs[i].getComponent() instanceof TCComponentItem){
						TCComponentItem item = (TCComponentItem)childs[i].getComponent();
						rev = item.getLatestItemRevision();
						if(revs.contains(rev)){
							continue;
						}else{
							revs.add(rev);
						}
					}else if(childs[i].getComponent() instanceof  TCComponentItemRevision){
						rev = (TCComponentItemRevision)childs[i].getComponent();
						if(revs.contains(rev)){
							continue;
						}else{
							revs.add(rev);
						}						
					}
				}
			}
			// Disposed before the empty check so the caller's indicator closes even when nothing
			// was found.
			pb2.disposeDialog();
			// Empty when the target is neither a revision nor a folder, or the folder holds no
			// items or revisions.
			if(revs.size() ==0){
				MessageBox.post(this, "未找到版本信息,请检查选择的文件夹对象", "", 2);
				return;
			}
			this.initUI();
			// Loads data off the calling thread while showDialog below displays the window;
			// buttons stay disabled until the load ends and the bypass is always reset in finally.
			new Thread(new Runnable() {
				public void run() {
					ProgressBar pb = new ProgressBar(CreateProcZYDialog.this, new Dimension(250, 50));
					setCompEnabled(false);
					try {
						value_strings = KUtil.getLOVDisplay_value(session, "zt2_ControlCode");
						KUtil.setByPass(true);
						// Single revision: the hidden root's children are built first from revs,
						// then that revision's node is read and the whole tree expanded; several
						// revisions only get their top-level nodes built.
						if(CreateProcZYDialog.this.revs.size() == 1){
							tree.setRootVisible(false);
							controller.readData(pb, revs);
							long startTime = System.currentTimeMillis();
							controller.readData(pb, rev_nodes.get(revs.get(0)));
							long endTime = System.currentTimeMillis();
							long usedTime = (endTime - startTime) / 1000;
							System.out.println("usedTime:" + usedTime);
							clickNode = rev_nodes.get(revs.get(0));
							KUtil.expandTree(tree, new TreePath(topNode));
						} else{
							controller.readData(pb, revs);
						}
						// Listeners are attached only after a successful first load, and
						// isAllowExpand is raised after that, so the expansion done by expandTree
						// does not start extra reads.
						addListeners();
						isAllowExpand = true;
						pb.disposeDialog();
					}catch (Exception e) {
						pb.disposeDialog();
						MessageBox.post(CreateProcZYDialog.this, "获取对象信息时发生异常："+e.getMessage(), "", 1);
						e.printStackTrace();
					}finally{
						KUtil.setByPass(false);
					}
					setCompEnabled(true);
				}
			}).start();
			// Called right after the loader starts, so the dialog appears while the data is still
			// being read.
			this.showDialog();
		}catch (Exception e) {
			e.printStackTrace();
			pb2.disposeDialog();
			MessageBox.post(this, "初始化异常:"+e.getMessage(), "", 2);
 		}
	}
	
	/**
	 * 关闭按钮事件
	 * @param -e 窗口事件
	 */
	protected void processWindowEvent(WindowEvent e) {
		if(e.getID()==WindowEvent.WINDOW_CLOSING){
			if(isSecSpec){
				AIFComponentContext meops[] = null;
				try {
					// Finds MEProcessRevision objects that point at the revision through
					// IMAN_METarget, that is, routes already assigned to it.
					meops = this.bomrev.whereReferencedByTypeRelation(
							new String[] { "MEProcessRevision" }, new String[] {
							"IMAN_METarget" });
					if ((meops == null || meops.length == 0)) {
						// With no route and a confirmed prompt the method returns before
						// super.processWindowEvent, so the close is swallowed and the dialog stays
						// open.
						if(new ConfirmDialogUtil(this,"", "当前二次规范书未指定工艺路线，是否创建").getResult()){
							return;
						}
					}
				} catch (TCException e1) {
					e1.printStackTrace();
				}
			}
		}
		super.processWindowEvent(e);
	}
	/**
	 * 设置按钮是否可点击
	 * @param b 是否可点击
	 */
	public void setCompEnabled(boolean b) {
		this.b_check.setEnabled(b);
		this.b_autoAssign.setEnabled(b);
		this.b_atf.setEnabled(b);
		this.autoFeeding_one.setEnabled(b);
		this.autoFeeding_two.setEnabled(b);
		this.manualFeeding_oneAndtwo.setEnabled(b);
		this.b_autoFeeding.setEnabled(b);
		this.b_manualFeeding.setEnabled(b);
		this.b_batch_update.setEnabled(b);
		this.b_loading_all.setEnabled(b);
	}
	/***************************************************************************
	 * 以下为添加监听区域
	 **************************************************************************/
	/**
	 * 1.添加树的鼠标监听 <br>
	 * 		鼠标双击 <br>
	 * 2.添加表格鼠标监听 <br>
	 * 		单击第7列选择产品图投料工序 <br>
	 * 		双击第1列复制内容到剪切板  <br>
	 * 3.添加树的组件展开与收缩事件监听<br>
	 * 		1.组件展开:获取展开组件节点下的子组件信息 <br>
	 * 					并在表格中显示子组件的信息<br>
	 * 		2.组件收缩：<br>
	 * 					清空组件收缩位置展开过的子组件行 <br>
	 * 4.添加各按钮的事件监听
	 */
	public void addListeners() {
		// A double-click with no tree path under the mouse is ignored; otherwise doClick decides
		// between reading and redisplaying the node.
		tree.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				if (e.getClickCount() == 2) {
					TreePath selPath = tree.getPathForLocation(e.getX(), e.getY());
					if(selPath==null || selPath.getLastPathComponent()==null){
						return;
					}
					doClick(selPath);
				}
			}
		});
		/**
		 * 数节点选择监听事件
		 * 高亮选中的节点链接的子行
		 */
		tree.addTreeSelectionListener(new TreeSelectionListener(){
			public void valueChanged(TreeSelectionEvent event) {
				TreePath[] paths = tree.getSelectionPaths();
				if (paths != null&& paths.length>0) {
					KUtil.stopTableEditing(t_part);
					t_part.clearSelection();
					int min=-1;
					List<BYProcBean> nodes=new ArrayList<BYProcBean>();
					DefaultMutableTreeNode node = null;
					Object bomBean=null;
					int len = paths.length;
					for (int i = 0; i < len; i++) {
						node = (DefaultMutableTreeNode)paths[i].getLastPathComponent();
						bomBean = node.getUserObject();
						nodes.add(bomLink_maps.get(bomBean));
					}
					BYProcBean procBean = null;
					int rowCout = t_part.getRowCount();
					for (int j = 0; j < rowCout; j++) {
						procBean=(BYProcBean)t_part.getValueAt(j, 0);
						// Removing the matched bean means each selected node selects at most one
						// row, the first one holding its bean.
						if(nodes.contains(procBean)){
							if (!t_part.isRowSelected(j)) {
								t_part.addRowSelectionInterval(j, j);
							}
							nodes.remove(procBean);
						}
					}
					// min is never changed from -1 in the shown code, so this scroll step does not
					// run.
					if(min!=-1){
						t_part.scrollRectToVisible(t_part.getCellRect(min, 0, true));
					}
				}
			}
		});
		
		// Expansion either reads a node's children in the background or redisplays rows already
		// read for it.
		tree.addTreeExpansionListener(new TreeExpansionListener() {
			public void treeExpanded(final TreeExpansionEvent event) {
				final TreePath path = event.getPath();
				if(path!=null){
					final DefaultMutableTreeNode node=(DefaultMutableTreeNode) path.getLastPathComponent();
					System.out.println("isAllowExpand:"+isAllowExpand);
					// Reads only when loading is allowed, the node is registered and its list is
					// still empty, meaning its children were never read.
					if(isAllowExpand && node!=null && map_nodes.containsKey(node) && map_nodes.get(node).size()==0){
						new Thread(new Runnable() {
							public void run() {
								ProgressBar pb = new ProgressBar(CreateProcZYDialog.this, new Dimension(250, 50));
								setCompEnabled(false);
								try {
									controller.readData(pb, node);
									// Expands the path again after the read so newly added
									// children show, then marks the node as the one displayed.
									tree.expandPath(path);
									clickNode = node;
									pb.disposeDialog();
								}catch (Exception e) {
									pb.disposeDialog();
									MessageBox.post(CreateProcZYDialog.this, "获取对象信息时发生异常："+e.getMessage(), "", 1);
									e.printStackTrace();
								}
								setCompEnabled(true);
							}
						}).start();
					}else if(map_nodes.containsKey(node)){
							try {
								controller.refushTable2(map_nodes.get(node));
								clickNode = node;
							}catch (Exception e) {
								MessageBox.post(CreateProcZYDialog.this, "获取对象信息时发生异常："+e.getMessage(), "", 1);
								e.printStackTrace();
							}
					}
				}
			}
			// Clears the tree selection first so the selection listener does not act on rows about
			// to go, then passes the tree and table models to KUtil.recurRemove for the collapsed
			// node.
			public void treeCollapsed(TreeExpansionEvent event) {
				DefaultMutableTreeNode node= (DefaultMutableTreeNode) event.getPath().getLastPathComponent();
				JTree tree = (JTree) event.getSource();
				DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
				tree.clearSelection();
				KUtil.recurRemove(model, node,tm_part);
			}
		});
		/**
		 * 自动指派工艺
		 */
		b_autoAssign.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				new Thread(new Runnable() {
					public void run() {
						final ProgressBar pb = new ProgressBar(CreateProcZYDialog.this, new Dimension(250, 50));
						setCompEnabled(false);
						try {
							KUtil.setByPass(true);
							controller.assignProcess(pb);
							KUtil.setByPass(false);
							pb.disposeDialog();
						}catch (Exception e) {
							KUtil.setByPass(false);
							pb.disposeDialog();
							MessageBox.post(CreateProcZYDialog.this, "指派工艺时发生异常："+e.getMessage(), "", 1);
							e.printStackTrace();
						}
						setCompEnabled(true);
					}
				}).start();
			}
		});
		/**
		 * 自动投料:结构方案
		 */
		b_autoFeeding.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				final ProgressBar pb = new ProgressBar(CreateProcZYDialog.this, new Dimension(250, 50));
				setCompEnabled(false);
				try {
					KUtil.setByPass(true);
					controller.autoFeeding(pb);
					pb.disposeDialog();
					KUtil.setByPass(false);
				}catch (Exception e1) {
					KUtil.setByPass(false);
					pb.disposeDialog();
					MessageBox.post(CreateProcZYDialog.this, "自动投料时发生异常："+e1.getMessage(), "", 1);
					e1.printStackTrace();
				}
				setCompEnabled(true);
			}
		});
		/**
		 *自动投料:二次方案
		 */
		this.autoFeeding_two.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				final ProgressBar pb = new ProgressBar(CreateProcZYDialog.this, new Dimension(250, 50));
				setCompEnabled(false);
				try {
					KUtil.setByPass(true);
					controller.twoAutoFeeding(pb);
					pb.disposeDialog();
					KUtil.setByPass(false);
				}catch (Exception e1) {
					KUtil.setByPass(false);
					pb.disposeDialog();
					MessageBox.post(CreateProcZYDialog.this, "自动投料时发生异常："+e1.getMessage(), "", 1);
					e1.printStackTrace();
				}
				setCompEnabled(true);
			}
		});
		/**
		 * 手动投料:结构方案
		 */
		b_manualFeeding.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				ProgressBar pb = new ProgressBar(CreateProcZYDialog.this, new Dimension(250, 50));
				try {
					int[] sels = t_part.getSelectedRows();
					if(sels.length==0){
						MessageBox.post(CreateProcZYDialog.this, "请选中需要投料的对象", "", 4);
						return;
					}
					if(!checkProduce()){
						MessageBox.post(CreateProcZYDialog.this,"无可选工序","", 1);
						return;
					}
					TCComponent comp = new BYProduceDialog(CreateProcZYDialog.this,"结构方案工序选取",zy_lists).getResult();
					if(comp==null){
						return;
					}
					setCompEnabled(false);
					KUtil.setByPass(true);
					// The selected row indexes and the chosen process go to the controller, which
					// feeds those rows.
					controller.manualFeeding(pb,sels,comp);
					KUtil.setByPass(false);
					setCompEnabled(true);
					System.out.println("选中的工序:" + comp);
				} catch (Exception e1) {
					KUtil.setByPass(false);
					pb.disposeDialog();
					// The buttons are enabled again after a failed feed.
					setCompEnabled(true);
					MessageBox.post(CreateProcZYDialog.this, "投料异常,ERROR:" + e1.getMessage(), "", 1);
					e1.printStackTrace();
				}
			}
		});
		/** 表格鼠标点击事件 */
		t_part.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				tree.clearSelection();
				if(e.getClickCount()==1){
					final int col = t_part.getSelectedColumn();
					final int row = t_part.getSelectedRow();
					// Column 7 is one of the two editable columns; a single click there offers the
					// row bean's process list with its current feed process preselected.
					if(col == 7){
						System.out.println("选中的是第7列，可以弹出");
						final BYProcBean bean = (BYProcBean)t_part.getValueAt(row, 0);
						try {
							if(bean.getMeLists().size()>0){
								TCComponent mePro = new MEProDialog(CreateProcZYDialog.this, bean.getMeLists(),
										bean.getCptlgx()).getMEPro();
								if(mePro!=null){
									final String zt_classCode = mePro.getProperty("zt2_ClassificationCode");
									final String object_name = mePro.getProperty("object_name");
									// The chosen revision becomes the bean's feed process, the
									// feed runs by its zt2_ClassificationCode, and only then is
									// the cell updated with its object_name.
									bean.setCptlgx((TCComponentItemRevision)mePro);
									KUtil.setByPass(true);
									controller.manualFeeding2(bean, zt_classCode);
									KUtil.setByPass(false);
									t_part.setValueAt(object_name, row, 7);
								}
							}
						} catch (Exception e1) {
							KUtil.setByPass(false);
							e1.printStackTrace();
							MessageBox.post(CreateProcZYDialog.this, "投料异常,ERROR:" + e1.getMessage(), "", 1);
						}
					}
				}else if(e.getClickCount()==2){
					final int col = t_part.getSelectedColumn();
					final int row = t_part.getSelectedRow();
					// Double-click on column 1 copies that cell's text to the system clipboard,
					// with an empty string for an empty value.
					if(col==1){
						String value = (String) tm_part.getValueAt(row, col);
						if(KUtil.isEmpty(value)){
							value = "";
						}
						System.out.println("选择的内容:" + value);
						// 设置系统剪切板
						final StringSelection stringSelection = new StringSelection(value);
						final Clipboard clpbrd = Toolkit.getDefaultToolkit().getSystemClipboard();
						clpbrd.setContents(stringSelection, null);
					}
				}
			}
		});
		//一二次手动投料
		manualFeeding_oneAndtwo.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				ProgressBar pb = new ProgressBar(CreateProcZYDialog.this, new Dimension(250, 50));
				try {
					int[] sels = t_part.getSelectedRows();
					if(sels.length==0){
						MessageBox.post(CreateProcZYDialog.this, "请选中需要投料的对象", "", 4);
						return;
					}
					if(!checkProduce()){
						MessageBox.post(CreateProcZYDialog.this,"无可选工序","", 1);
						return;
					}
					TCComponent comp = new BYProduceDialog(CreateProcZYDialog.this,"一次方案工序选取",zy_lists).getResult();
					if(comp==null){
						return;
					}
					setCompEnabled(false);
					KUtil.setByPass(true);
					controller.manualFeeding(pb,sels,comp);
					KUtil.setByPass(false);
					setCompEnabled(true);
					System.out.println("选中的工序:" + comp);
				} catch (Exception e1) {
					KUtil.setByPass(false);
					pb.disposeDialog();
					setCompEnabled(true);
					MessageBox.post(CreateProcZYDialog.this, "投料异常,ERROR:" + e1.getMessage(), "", 1);
					e1.printStackTrace();
				}
				
			}
		});
		// Finds a product model from the revision's factory numbers, reads the matching
		// classification codes from the database, then feeds automatically.
		autoFeeding_one.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				new Thread(new Runnable() {
					public void run() {
						ProgressBar pb = new ProgressBar(CreateProcZYDialog.this,new Dimension(250, 50));
						try {
							String prodModel = "";
							final TCComponent[] factoryNos = CreateProcZYDialog.this.bomrev.getRelatedComponents("ZT2_FactoryNumber");
							if(factoryNos.length==0){
								MessageBox.post("未能找到出场编号!", "", 2);
								return;
							}
							/** 产品类型 */
							final Map<String, String> map_types=new HashMap<String, String>();
							final Map<String, Integer> map_num=new HashMap<String, Integer>();
							FactoryController.getFactoryType(session, map_types, map_num);
							final List<String> ccp_types=new ArrayList<String>(map_types.keySet());
							// Descending order, so for example "AB10" precedes "AB1" in the list
							// passed to KUtil.inArray2.
							Collections.sort(ccp_types, new Comparator<String>() {
								public int compare(String o1, String o2) {
									return o2.compareTo(o1);
								}
							});
							System.out.println("产成品类型:"+ccp_types);
							AIFComponentContext[] refs1 = null;
							String object_name=null;
							TCComponentItemRevision ccp=null;
							TCComponentItem item = null;
							AIFComponentContext[] refs2 = null;
							// The outer loop stops at the first factory number that yields a
							// model, but within that factory number a later matching revision
							// overwrites an earlier one.
							for (int i = 0; i < factoryNos.length && KUtil.isEmpty(prodModel); i++) {
								refs1 = factoryNos[i].whereReferencedByTypeRelation(
										new String[]{"Part Revision"}, new String[]{"ZT2_FactoryNumber"});
								for (int j = 0; j < refs1.length; j++) {
									ccp = (TCComponentItemRevision)refs1[j].getComponent();
									item=ccp.getItem();
									refs2 = item.whereReferenced();
									for (int k = 0; k < refs2.length; k++) {
										// Only revisions whose item is referenced by a
										// ZT2_ProjectFolder named "产成品" are matched against the
										// type list.
										if(refs2[k].getComponent().getType().equals("ZT2_ProjectFolder")
												&& refs2[k].getComponent().getProperty("object_name").equals("产成品")){
											object_name = ccp.getProperty("object_name");
											prodModel = KUtil.inArray2(object_name, ccp_types);
											System.out.println("匹配的产品型号:"+prodModel);
										}
									}
								}
							}
							System.out.println("匹配的产品型号:"+prodModel);
							if(KUtil.isEmpty(prodModel)){
								MessageBox.post("未能匹配到对应的产品型号,请检查首选项<CHINT_FACTORYNO>是否配置!", "", 2);
								return;
							}
							// The connection settings come from the database_tc preference; the
							// query runs only if a connection can be made.
							String[] prefs = ChintPreferenceUtil.getPreferences("database_tc",session);
							if(SqlUtil.getTCDataConnection(prefs)==null){
								MessageBox.post("数据库连接失败,请检查数据库连接配置!", "", 2);
								return;
							}
							String query = "select  \"ZT2_ClassificationCode\","+
							"\"ClassificationName\",\"ClassificationCode\" from \"CHINT_M008_ClassificationCode\""+
							" where \"ProductModel\" like ? ";
							// Bound as a LIKE parameter, so a model "X1" matches any ProductModel
							// containing "X1".
							Object[] obj=new String[]{"%"+prodModel+"%"};
							ResultSet rs = SqlUtil.read(obj, query);
							String ZT2_ClassificationCode;
							String ClassificationName;
							String ClassificationCode; 
							CHINT_ClassificationCode bean=null;
							Map<String, CHINT_ClassificationCode> map_class_baens=new HashMap<String, CHINT_ClassificationCode>();
							// Rows with an empty ClassificationCode are skipped, and a repeated
							// code keeps the last row read.
							while(rs.next()){
								ZT2_ClassificationCode=rs.getString(1);
								ClassificationName=rs.getString(2);
								ClassificationCode=rs.getString(3);
								if(!KUtil.isEmpty(ClassificationCode)){
									bean = new CHINT_ClassificationCode(ClassificationCode, ZT2_ClassificationCode, ClassificationName);
									map_class_baens.put(ClassificationCode, bean);
								}
							}
							if(map_class_baens.size()==0){
								MessageBox.post("未能找到投料信息","",2);
								return;
							}else{
								for (String str : map_class_baens.keySet()) {
									System.out.println(str+"-"+map_class_baens.get(str).getClassificationName()+"-"
											+map_class_baens.get(str).getZT2_ClassificationCode());
								}
							}
							// The finally block resets the bypass and re-enables the buttons on
							// every path, including the early returns above.
							setCompEnabled(false);
							KUtil.setByPass(true);
							controller.oneAutoFeeding(map_class_baens, pb);
						}catch (Exception e) {
							pb.disposeDialog();
							e.printStackTrace();
							MessageBox.post("一次自动投料异常","",2);
						}finally{
							KUtil.setByPass(false);
							setCompEnabled(true);
						}
					}
				}).start();
			}
		});
		
		/**
		 * 手动创建工艺
		 */
		this.b_atf.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				new Thread(new Runnable() {
					public void run() {
						ProgressBar pb = new ProgressBar(CreateProcZYDialog.this,
								new Dimension(450, 50));
						try {
							int[] rows = t_part.getSelectedRows();
							List<DefaultMutableTreeNode> nodes = controller.getSelectNodes();
							int []sels = t_part.getSelectedRows();
							if (sels.length==0 && nodes.size()==0) {
								MessageBox.post(CreateProcZYDialog.this,
										"请选择需要创建工艺的对象", "", 2);
								return;
							}
							List<TCComponentItemRevision>revs;
							boolean flag_HaveProces=false;
							// Tree nodes take precedence: the table selection is used only when no
							// node is selected.
							if(nodes.size()<=0){
								revs = new ArrayList<TCComponentItemRevision>();
								final List<TCComponentItemRevision> allRevs = new ArrayList<TCComponentItemRevision>();
								// Rows A (no route), A (no route), B (route) give revs [A] and
								// allRevs [A, B]; if the user agrees to continue despite B's
								// route, all of them are used.
								for (int i = 0,len=rows.length; i < len; i++) {
									BYProcBean bean = (BYProcBean)t_part.getValueAt(rows[i], 0);
									if(!allRevs.contains(bean.getBomRev())){
										allRevs.add(bean.getBomRev());
									}
									if (bean.getCpgy() == null) {
										if (revs.contains(bean.getBomRev())) {
											continue;
										}else{
											revs.add(bean.getBomRev());
										}
									} else{
										flag_HaveProces = true;
										continue;
									}
								}
								if(flag_HaveProces){
									if(!new ChintConfirmDialogUtil(
											CreateProcZYDialog.this, "创建工艺", "选中对象存在工艺路线,是否继续创建工艺路线").getResult()){
										pb.disposeDialog();
										return;
									}else{
										revs = allRevs;
									}
								}
								// Empty when every selected revision already has a route and the
								// prompt above was not shown.
								if(revs.size()==0){
									MessageBox.post(CreateProcZYDialog.this,"请选择未关联工艺的对象","",2);
									return;
								}
								pb.startProgress();
								// Templates are fetched only the first time and kept in meprocs
								// for later creations.
								if (meprocs.size() == 0) {
									pb.setText("正在获取工艺模板......");
									System.out.println("工艺分类码:"+CreateProcZYDialog.this.codeRemark_Technology);
									meprocs = cpController.getMEProcs(session,codeRemark_Technology);
									pb.disposeDialog();
								}
								// A null result means the template dialog was cancelled.
								final MEProcessBean mePorcbean = new ProcessDialog(
										CreateProcZYDialog.this, app, "",meprocs, cpController).getResult();
								if(mePorcbean ==null){
									pb.disposeDialog();
									return;
								}
								pb.startProgress();
								KUtil.setByPass(true);
								pb.setText("正在准备工艺模板......");
								// The table branch passes revisions and the session, while the
								// tree branch passes BomBeans to a different createProcess
								// overload.
								controller.createProcess(pb, mePorcbean,session, revs);
							}else{
								pb.startProgress();
								pb.setText("开始校验对象工艺信息......");
								List<BomBean> bomBeans=new ArrayList<BomBean>();
								List<BomBean> allBeans=new ArrayList<BomBean>();
								BomBean bomBean=null;
								try {
									for (int i = 0,len=nodes.size(); i < len; i++) {
										bomBean=(BomBean)nodes.get(i).getUserObject();
										allBeans.add(bomBean);
										// Node revisions are checked directly with
										// KUtil.isHaveMeProcess, whereas the table branch tests
										// the bean's cached route.
										if (!KUtil.isHaveMeProcess(bomBean.getRev())){
											bomBeans.add(bomBean);
											continue;
										}else{
											flag_HaveProces=true;
											continue;
										}
									}
									if(flag_HaveProces){
										if(!new ChintConfirmDialogUtil(
												CreateProcZYDialog.this, "创建工艺", "选中对象存在工艺路线,是否继续创建工艺路线").getResult()){
											pb.disposeDialog();
											return;
										}else{
											bomBeans=allBeans;
										}
									}
									if(bomBeans.size()==0){
										pb.disposeDialog();
										MessageBox.post(CreateProcZYDialog.this,"选中的对象已存在工艺路线!","",2);
										return;
									}
									if(CreateProcZYDialog.this.meprocs.size() ==0){
										pb.setText("工艺模板读取中......");
										CreateProcZYDialog.this.meprocs = CreateProcZYDialog.this.cpController.getMEProcs(session,codeRemark_Technology);
										pb.disposeDialog();
									}
									MEProcessBean bean = new ProcessDialog(CreateProcZYDialog.this, app,"",
											meprocs, cpController).getResult();
									if(bean==null){
										return;
									}
									KUtil.setByPass(true);
									pb.startProgress();
									pb.showDialog();
									pb.setText("工艺模板准备中...");
									controller.createProcess(pb,bean,bomBeans);
									pb.disposeDialog();
									MessageBox.post(CreateProcZYDialog.this, "工艺路线创建成功", "",
											2);
								}catch (Exception e) {
									pb.disposeDialog();
									e.printStackTrace();
									MessageBox.post(CreateProcZYDialog.this, "异常:"+e.getMessage(), "提示", 2);
								}
							}
							// Reached after either branch finishes; the finally below disposes the
							// progress bar on every path.
							KUtil.setByPass(false);
						} catch (Exception e) {
							KUtil.setByPass(false);
							pb.disposeDialog();
							e.printStackTrace();
							MessageBox.post(CreateProcZYDialog.this, "异常:"+e.getMessage(), "提示", 2);
						}finally{
							System.out.println("触发关闭");
							pb.disposeDialog();
						}
					}
				}).start();
			}
		});
		// Changes the route of one drawing: a selection of more than one row is rejected, and rows
		// without a route are listed in one message and stop the change.
		b_update.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				new Thread(new Runnable() {
					public void run() {
						MyProgressBarCompent pb=null;
						try {
							int []sels=t_part.getSelectedRows();
							if(sels!=null && sels.length>1){
								MessageBox.post("请选择单张图纸修改工艺", "", 2);
								return;
							}
							StringBuffer errBuff = new StringBuffer();
							List<BYProcBean> p_list = new ArrayList<BYProcBean>();
							System.out.println("选中的行:"+Arrays.toString(sels));
							BYProcBean bean = null;
							TCComponentItemRevision rev = null;
							for (int i = 0; i < sels.length; i++) {
								bean = (BYProcBean) t_part.getValueAt(sels[i], 0);
								rev = bean.getBomRev();
								if(bean.getCpgy()==null){
									errBuff.append("\n"+"第"+(sels[i]+1)+"行图纸未关联工艺路线");
								}else{
									p_list.add(bean);
								}
							}
							if(errBuff.toString().length()>0){
								MessageBox.post(errBuff.toString(), "提示", 2);
								return;
							}
							List<MEProcessBean> lists =  new ArrayList<MEProcessBean>();
							AIFComponentContext meops[] = null;
							// Offers every MEProcessRevision that targets the revision through
							// IMAN_METarget, each wrapped with an empty step list.
							meops = rev.whereReferencedByTypeRelation(
									new String[] { "MEProcessRevision" }, new String[] {
									"IMAN_METarget" });
							for(int i=0;i<meops.length;i++){
								TCComponentItemRevision proc = (TCComponentItemRevision)meops[i].getComponent();
								final List<MEProcGXBean> gxs = new ArrayList<MEProcGXBean>();
								String id = proc.getProperty("item_id");
								String name = proc.getProperty("object_name");
								MEProcessBean meProcessBean =new MEProcessBean(id, name, gxs, proc);
								lists.add(meProcessBean);
							}
							KUtil.setByPass(true);
							List<MEProcessBean> procs =  new ProcessChangeDialog(CreateProcZYDialog.this,
									app, "", lists, rev).getResult();
							if(pb == null){
								pb = new MyProgressBarCompent("工艺修改", "工艺路线修改中......");
							}else{
								pb.setShowLabel("工艺路线修改中......");
							}
							pb.setVisible(true);
							List<BYProcBean> beans;
							int len;
							// An empty or null choice clears the route of every row of that
							// revision; otherwise the first chosen route is written to all of
							// them.
							if(procs == null || procs.size()==0){
								beans = rev_Beans.get(rev);
								len = beans.size();
								for(int i=0;i<len;i++){
									beans.get(i).setCpgy(null);
									// getIndex is one-based here, so a bean with index 3 updates
									// table row 2, column 5.
									t_part.setValueAt("", beans.get(i).getIndex()-1, 5);
								}
							}else{
								beans = rev_Beans.get(rev);
								len = beans.size();
								for(int i=0;i<len;i++){
									beans.get(i).setCpgy(procs.get(0).getMepRevision());
									t_part.setValueAt(procs.get(0).getName(), beans.get(i).getIndex()-1, 5);
								}
							}
							pb.setVisible(false);
							KUtil.setByPass(false);
							MessageBox.post("工艺路线修改结束", "提示", 2);
						}catch (Exception e) {
							KUtil.setByPass(false);
							if(pb != null){
								pb.setVisible(false);
							}
							e.printStackTrace();
							MessageBox.post("异常:"+e.getMessage(), "提示", 2);
						}
					}
				}).start();
			}
		});
		// Runs on the event thread through invokeLater; tree nodes take precedence over table
		// rows, and duplicate revisions are dropped before ZYUpdateProcDialog opens.
		b_batch_update.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							KUtil.stopTableEditing(t_part);
							int[] rows = t_part.getSelectedRows();
							List<DefaultMutableTreeNode> nodes = controller.getSelectNodes();
							if (rows.length==0 && nodes.size()==0) {
								MessageBox.post(CreateProcZYDialog.this,
										"请选择需要修改的图纸/物料", "", 2);
								return;
							}
							if(nodes.size()>0){
								List<TCComponentItemRevision> revs = new ArrayList<TCComponentItemRevision>();
								for (int i = 0; i < nodes.size(); i++) {
									TCComponentItemRevision rev = ((BomBean)nodes.get(i).getUserObject()).getRev();
									if(!revs.contains(rev)){
										revs.add(rev);
									}
								}
								System.out.println(revs.size());
								try {
									new ZYUpdateProcDialog(CreateProcZYDialog.this, revs,rev_Beans,
											value_strings,session);
								}catch (Exception e) {
									e.printStackTrace();
									MessageBox.post("工艺修改异常:"+e.getMessage(), "", 2);
								}
							}else{
								List<TCComponentItemRevision> revs = new ArrayList<TCComponentItemRevision>();
								for (int i = 0,len= rows.length; i < len; i++) {
									BYProcBean procBean = (BYProcBean)t_part.getValueAt(rows[i], 0);
									TCComponentItemRevision rev = procBean.getBomRev();
									if(!revs.contains(rev)){
										revs.add(rev);
									}
								}
								System.out.println(revs.size());
								try {
									new ZYUpdateProcDialog(CreateProcZYDialog.this, revs,rev_Beans,
											value_strings,session);
								}catch (Exception e) {
									e.printStackTrace();
									MessageBox.post("工艺修改异常:"+e.getMessage(), "", 2);
								}
							} 
						}
					});
				} catch (Exception e1) {
					e1.printStackTrace();
				}						
			}
		});
		// Opens the PDFs attached to the chosen revisions; here table rows take precedence over
		// tree nodes, the reverse of the create and batch-change actions.
		b_check.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int[] rows = t_part.getSelectedRows();
				List<DefaultMutableTreeNode> nodes = controller.getSelectNodes();
				if (rows.length==0 && nodes.size()==0) {
					return;
				}
				List<TCComponentItemRevision> revs = new ArrayList<TCComponentItemRevision>();
				if(rows.length>0){
					BYProcBean bean;
					for (int i = 0; i < rows.length; i++) {
						bean = (BYProcBean) t_part.getValueAt(rows[i], 0);
						if(!revs.contains(bean.getBomRev())){
							revs.add(bean.getBomRev());
						}
					}
				}else{
					BomBean bean;
					for (int i = 0,len=nodes.size(); i < len; i++) {
						bean = (BomBean) nodes.get(i).getUserObject();
						if(bean==null || revs.contains(bean.getRev())){
							continue;
						}
						revs.add(bean.getRev());
					}
				}
				System.out.println("版本个数:"+revs.size());
				List<String> paths = new ArrayList<String>();
				try {
					// The PDF folder under TEMP is emptied, or created, before export, so only
					// this run's files are opened.
					final String tempPath = System.getenv("TEMP")+File.separator+"PDF";
					final File d_file = new File(tempPath);
					File[] files;
					if(d_file.exists()){
						files = d_file.listFiles();
						for (File f : files) {
							f.delete();
						}
					}else{
						d_file.mkdir();
					}
					TCComponent[] comps;
					int len = revs.size();
					for (int i = 0; i < len; i++) {
						comps = revs.get(i).getRelatedComponents("IMAN_specification");
						for (int j = 0; j < comps.length; j++) {
							// Only PDF datasets under IMAN_specification are exported, one attempt
							// per named reference listed in ref_names.
							if(comps[j] instanceof TCComponentDataset 
									&& comps[j].getType().equals("PDF")){
								TCComponentDataset dataset = (TCComponentDataset) comps[j];
								String type = dataset.getProperty("ref_names");
								String[] types = type.split(",");
								for (int l = 0; l < types.length; l++) {
									try{
										files = dataset.getFiles(types[l], tempPath);
										// Only the first exported file of a reference is kept, and
										// a failing reference is skipped silently.
										if(files.length>0){
											paths.add(files[0].getAbsolutePath());
										}
									}catch(Exception e1){
										
									}
								}
							}
						}
					}
					System.out.println("PDF个数:"+paths);
					if(paths.size()>0){
						CreateProcessController.openPDF(paths.toArray(new String[paths.size()]));
					}
				} catch (Exception e1) {
					e1.printStackTrace();
					MessageBox.post("PDF打开异常:"+e1.getMessage(), "", 2);
				}
			}
		});
		// Rebuilds the tree and table, toggling between the full read and the filtered read
		// according to the button's current label.
		b_loading_all.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Removes rows from the end so indexes of the remaining rows do not shift during
				// removal.
				for (int i = tm_part.getRowCount()-1; i > -1; i--) {
					tm_part.removeRow(i);
				}
				tree.clearSelection();
				DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
				// Row 0 is selected only to reach its node, which is then removed (or, for the
				// visible root, emptied) so the reload builds a fresh tree.
				tree.addSelectionRow(0);
				DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
				// Row 0 is the visible root in multi-revision mode, which is emptied and reloaded;
				// in single-revision mode it is the root's first child, which is detached.
				if(rootNode.getParent() == null){
					rootNode.removeAllChildren();
					model.reload();
				}else{
					model.removeNodeFromParent(rootNode);
				}
				tree.updateUI();
				new Thread(new Runnable() {
					public void run() {
						KUtil.setByPass(true);
						ProgressBar pb = new ProgressBar(CreateProcZYDialog.this,new Dimension(250, 50));
						setCompEnabled(false);
						try {
							value_strings = KUtil.getLOVDisplay_value(session, "zt2_ControlCode");
							KUtil.setByPass(true);
							if(CreateProcZYDialog.this.revs.size() == 1){
								tree.setRootVisible(false);
								controller.readData(pb, revs);
								long startTime = System.currentTimeMillis();
								// With the "加载全部" label the full read readData2 runs and the label
								// switches to "过滤虚拟项"; with the other label the normal read runs
								// and the label switches back.
								if(b_loading_all.getText().equals("加载全部")){
									controller.readData2(pb, rev_nodes.get(revs.get(0)));
									b_loading_all.setText("过滤虚拟项");
								}else{
									controller.readData(pb, rev_nodes.get(revs.get(0)));
									b_loading_all.setText("加载全部");
								}
								long endTime = System.currentTimeMillis();
								long usedTime = (endTime - startTime) / 1000;
								System.out.println("usedTime:" + usedTime);
								clickNode = rev_nodes.get(revs.get(0));
								KUtil.expandTree(tree, new TreePath(topNode));
							} else{
								controller.readData(pb, revs);
							}
							isAllowExpand = true;
							pb.disposeDialog();
						}catch (Exception ex) {
							pb.disposeDialog();
							MessageBox.post(CreateProcZYDialog.this, "获取对象信息时发生异常："+ex.getMessage(), "", 1);
							ex.printStackTrace();
						}finally{
							KUtil.setByPass(false);
						}
						setCompEnabled(true);
					}
				}).start();
			}
		});
	}

	/**
	 * 获取出厂编号关联的产成品所匹配的产品型号
	 * 
	 * @param bomrev 图纸版本
	 * @return 产品型号列表
	 */
	public List<String> getProductModel(TCComponentItemRevision bomrev) {
		final List<String> productList = new ArrayList<String>();
		TCComponent[] facCom = null;
		try {
			facCom = bomrev.getRelatedComponents("ZT2_FactoryNumber");
		} catch (TCException e4) {
			e4.printStackTrace();
		}
		// If getRelatedComponents throws, facCom stays null and this length check fails.
		if(facCom.length>0){
			try {
				String name;
				for (int i = 0; i < facCom.length; i++) {
					AIFComponentContext[] acc = null;
					acc = facCom[i].whereReferenced();
					for (int j = 0; j < acc.length; j++) {
						TCComponent ccp = (TCComponent) acc[j].getComponent();
						if (ccp.getProperty("object_type").equals("零件版本")|| ccp.getType().equals("Part Revision")) {
							TCComponentItem item = ((TCComponentItemRevision) ccp).getItem();
							AIFComponentContext[] acc2 = item.whereReferenced();
							for (int k = 0; k < acc2.length; k++) {
								if(acc2[k].getComponent().getType().equals("ZT2_ProjectFolder")
										&& acc2[k].getComponent().getProperty("object_name").equals("产成品")){
									name = ccp.getProperty("object_name");
									name = getName(name);
									if(name.length()>0){
										productList.add(name);
									}
								}
							}
						}
					}
				}
				return productList;
			} catch (TCException e1) {
				e1.printStackTrace();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		return productList;
	}
	
	/**
	 * 设置表格里的数据
	 * @param bomMap
	 * 			表格每一行的结构为：Part Revision Id 对应 标准工艺编号，工艺名称 <br>
	 * 			<标准工艺编号，工艺名称>
	 * 			0-标准工艺编号
	 * 			1-工艺名称
	 */
	public void setTable(final Map<TCComponentItemRevision,String[]> bomMap){
		BYProcBean bean;
		TCComponentItemRevision rev;
			for (int s = 0; s < t_part.getRowCount(); s++) {
				bean = (BYProcBean) t_part.getValueAt(s, 0);
				rev = bean.getBomRev();
				if (bomMap.containsKey(rev)&&bomMap.get(rev)[1].length()>0) {
					t_part.setValueAt(bomMap.get(rev)[1], s, 7);
				}
			}
	}
	
	/**
	 * 校验BOM行子行的ZT2_ClassificationNo属性是否为空<br>
	 * BOM行可能为虚拟件，所以是递归查找<br>
	 * @param -topline BOM行的顶层行
	 * @return sb 缺少该属性的行的物料编号
	 */
	public StringBuilder checkBomPro(final TCComponentBOMLine topline) {
		AIFComponentContext[] bomlines = null;
		try {
			bomlines = topline.getChildren();
		} catch (TCException e2) {
			e2.printStackTrace();
		}
		for (int i = 0; i < bomlines.length; i++) {
			final TCComponentBOMLine childLine = (TCComponentBOMLine) bomlines[i]
					.getComponent();
			try {
				if(childLine.getProperty("ZT2_ClassificationNo").length()==0){
					sb.append(childLine.getProperty("bl_item_item_id")+"\n");
				}
			} catch (TCException e2) {
				e2.printStackTrace();
			}
			sb = checkBomPro(childLine);
		}
		return sb;
	}
	
	/**
	 * 对BOM行子行投料<br>
	 * BOM行可能为虚拟件，所以是递归查找<br>
	 * @param bomMap 数据信息Map
	 * @param -topline BOM行的顶层行
	 */
	public void setBomPro(final Map<TCComponentItemRevision, String[]> bomMap,
			TCComponentBOMLine topline) throws Exception {
		AIFComponentContext[] bomlines = null;
		try {
			bomlines = topline.getChildren();
		} catch (TCException e2) {
			e2.printStackTrace();
		}
		for (int i = 0; i < bomlines.length; i++) {
			TCComponentBOMLine childLine = (TCComponentBOMLine) bomlines[i]
					.getComponent();
			try {
				final TCComponentItemRevision rev = childLine.getItemRevision();
				CreateProcessController.feeding(childLine, bomMap.get(rev)[0]);
			} catch (TCException e1) {
				KUtil.setByPass(false);
				MessageBox.post(this, "投料异常,ERROR:" + e1.getMessage(), "", 1);
				e1.printStackTrace();
			}
			this.setBomPro(bomMap, childLine);
		}
	}
	
	/**
	 * 获取BOM行子行的分类码信息<br>
	 * BOM行可能为虚拟件，所以是递归查找<br>
	 * @param revMap 存储数据Map
	 * @param -topline BOM行的顶层行
	 * @return 数据信息Map
	 */
	public Map<TCComponentItemRevision, String[]> getMapInfo2(
			TCComponentBOMLine topline,
			Map<TCComponentItemRevision, String[]> revMap) {
		AIFComponentContext[] bomlines = null;
		try {
			bomlines = topline.getChildren();
		} catch (TCException e2) {
			e2.printStackTrace();
		}
		String classificationCode;
		for (int i = 0; i < bomlines.length; i++) {
			final TCComponentBOMLine childLine = (TCComponentBOMLine) bomlines[i]
					.getComponent();
			try {
				TCComponentItemRevision rev = childLine.getItemRevision();
				classificationCode = rev.getProperty("zt2_ClassificationCode");
				revMap.put(rev, new String[] { classificationCode, "" });
			} catch (TCException e1) {
				e1.printStackTrace();
			}
			// Recursion goes through getMapInfo, not this method, so only the first level uses the
			// empty-name form.
			revMap = getMapInfo(childLine, revMap);
		}
		return revMap;
	}
	
	/**
	 * 获取BOM行子行的分类码及其出厂编号对应产成品的产品型号<br>
	 * BOM行可能为虚拟件，所以是递归查找<br>
	 * @param revMap 存储数据Map
	 * @param -topline BOM行的顶层行
	 * @return 数据信息Map
	 */
	public Map<TCComponentItemRevision, String[]> getMapInfo(
			TCComponentBOMLine topline,
			Map<TCComponentItemRevision, String[]> revMap) {
		AIFComponentContext[] bomlines = null;
		try {
			bomlines = topline.getChildren();
		} catch (TCException e2) {
			e2.printStackTrace();
		}
		String classificationCode;
		for (int i = 0; i < bomlines.length; i++) {
			final TCComponentBOMLine childLine = (TCComponentBOMLine) bomlines[i]
					.getComponent();
			try {
				TCComponentItemRevision rev = childLine.getItemRevision();
				classificationCode = rev.getProperty("zt2_ClassificationCode");
				final TCComponent[] facCom = rev.getRelatedComponents("ZT2_FactoryNumber");
				if (facCom.length > 0) {
					AIFComponentContext[] acc;
					TCComponent ccp;
					TCComponentItem item;
					AIFComponentContext[] acc2;
					acc = facCom[0].whereReferenced();
					for (int j = 0; j < acc.length; j++) {
						ccp = (TCComponent) acc[j].getComponent();
						if (ccp.getProperty("object_type").equals("零件版本")
								|| ccp.getType().equals("Part Revision")) {
							item = ((TCComponentItemRevision) ccp).getItem();
							acc2 = item.whereReferenced();
							for (int k = 0; k < acc2.length; k++) {
								try {
									if(acc2[k].getComponent().getType().equals("Folder")
											&& acc2[k].getComponent().getProperty("object_name").equals("产成品")){
										String name = ccp.getProperty("object_name");
										name = getName(name);
										// A later matching folder or part revision overwrites the
										// earlier entry for the same revision.
										revMap.put(rev,new String[] { classificationCode, name });
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}
				}
			} catch (TCException e1) {
				e1.printStackTrace();
			}
			revMap = getMapInfo(childLine, revMap);
		}
		return revMap;
	}
	
	/**
	 * 根据对象名称匹配产品类型
	 * 
	 * @param objectName 对象名称
	 * @return 匹配到的产品类型
	 */
	public String getName(final String objectName) {
		final Map<String, String> map_types=new HashMap<String, String>();
		final Map<String, Integer> map_num=new HashMap<String, Integer>();
		FactoryController.getFactoryType(session, map_types, map_num);
		final List<String> list_typeNames=new ArrayList<String>(map_types.keySet());
		return KUtil.inArray2(objectName, list_typeNames);
	}
	
	
	/**
	 * 检查指定零件是否有可投料工序
	 * @return true-存在 false-不存在
	 * @throws TCException
	 */
	private boolean checkProduce() throws TCException{
		if(zy_lists == null){
			zy_lists = KUtil.getClassObjects(codeRemark_Process,session);
		}
		if(zy_lists != null && zy_lists.size()>0){
			return true;
		}
		// Repeats the check above; false is returned only for a null or empty list.
		if(zy_lists!=null && zy_lists.size()!=0){
			return true;
		}else{
			return false;
		}
	}
	/**
	 * 初始化主界面
	 * @throws Exception 
	 */
	private void initUI() throws Exception  {
		this.setTitle("工艺管理");
		CreateProcessController.setProcSize(this,AIFUtility.getActiveDesktop());
		setLayout(new BorderLayout());
		add(BorderLayout.NORTH, getBtnPanel());
		add(BorderLayout.CENTER, getSplitPanel());
	}

	/**
	 * Tree on the left and table on the right, with the divider placed 300 pixels from the left.
	 */
	private JSplitPane getSplitPanel() throws Exception {
		final JSplitPane split = new JSplitPane();
		split.setLeftComponent(getTreePanel());
		split.setRightComponent(getTablePanel());
		split.setDividerLocation(300);
		return split;
	}
	/**
	 * 获取右侧表格面板
	 * @return 右侧表格面板
	 */
	private JPanel getTablePanel() {
		final JPanel panel = new JPanel(new BorderLayout());
		tm_part = new DefaultTableModel();
		t_part = new JTable(tm_part) {
			public boolean isCellEditable(final int row, final int column) {
				if(column == 4 ||column == 7){
					return true;
				}else{
					return false;
				}
			}
		};
		tm_part.setDataVector(null, HEADER);
		t_part.getTableHeader().setReorderingAllowed(false);
		t_part.setRowHeight(23);
		final TableColumnModel colModel = t_part.getColumnModel();
		int colCnt = HEADERWIDTH.length;
		for (int i = 0; i < colCnt; i++) {
			colModel.getColumn(i).setPreferredWidth(HEADERWIDTH[i]);
		}
		final DefaultTableCellRenderer tcr = new DefaultTableCellRenderer();
		tcr.setHorizontalAlignment(SwingConstants.CENTER);
		t_part.setDefaultRenderer(Object.class, tcr);
		
		final DefaultTableCellHeaderRenderer hr = new DefaultTableCellHeaderRenderer();
		hr.setHorizontalAlignment(SwingConstants.CENTER);
		t_part.getTableHeader().setDefaultRenderer(hr);
		
		final JScrollPane scroll = new JScrollPane(t_part);
		panel.add(BorderLayout.CENTER, scroll);
		return panel;
	}
	/**
	 * 获取左侧数结构面板
	 * @return 数结构面板
	 * @throws Exception 
	 */
	private JPanel getTreePanel() throws Exception  {
		final JPanel panel = new JPanel(new BorderLayout());
		if (folder != null) {
			String folderName = folder.getProperty("object_name");
			topNode = new DefaultMutableTreeNode(folderName);
		}else{
			topNode = new DefaultMutableTreeNode("root");
		}
		tree = new JTree(topNode);
		tree.setEditable(false);
		tree.setRootVisible(true);
		tree.putClientProperty("JTree.lineStyle", "Horizontal");
		treeCellRenderer = new DefaultTreeCellRenderer() {
			@Override
			public Component getTreeCellRendererComponent(final JTree tree,
					final Object value, final boolean sel,
					final boolean expanded, final boolean leaf, final int row,
					final boolean hasFocus) {
				super.getTreeCellRendererComponent(tree, value, sel, expanded,
						leaf, row, hasFocus);
				// Each render reads up to 1024 bytes of the icon resource with one read call and
				// builds the icon from that buffer.
				String path = "/icons/part.png";
				InputStream fileURL = getClass()
						.getResourceAsStream(path);
				byte []b = new byte[1024];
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
		final JScrollPane scroll = new JScrollPane(tree);
		panel.add(BorderLayout.CENTER, scroll);
		return panel;
	}
	/**
	 * 设置表格信息
	 * @param value
	 * 			需要设置的内容
	 * @param row
	 * 			行
	 * @param column
	 * 			列
	 */
	public void setTable(Object value,int row,int column){
		t_part.setValueAt(value, row, column);
	}
	
	
	/**
	 * The process-change button created here is not placed on the panel, while the batch-change
	 * button with the same label is.
	 */
	private JPanel getBtnPanel() {
		final JPanel panel = new JPanel(new BorderLayout());
		final JPanel center = new JPanel(new FlowLayout(FlowLayout.LEFT, 20, 10));
		this.b_autoAssign = new JButton("自动创建工艺");
		this.b_check = new JButton("查看PDF");
		this.b_atf = new JButton("手动创建工艺");
		this.b_update =new JButton("修改现有工艺");
		this.b_batch_update = new JButton("修改现有工艺");
		this.b_loading_all = new JButton("加载全部");
		center.add(this.b_check);
		center.add(this.b_autoAssign);
		center.add(this.b_atf);
		this.autoFeeding_one=new JButton("一次自动投料");
		this.autoFeeding_two=new JButton("二次自动投料");
		this.manualFeeding_oneAndtwo=new JButton("一二次手动投料");
		center.add(this.autoFeeding_one);
		center.add(this.manualFeeding_oneAndtwo);
		this.b_autoFeeding = new JButton("结构方案自动投料");
		this.b_manualFeeding = new JButton("结构方案手动投料");
		center.add(this.b_autoFeeding);
		center.add(this.b_manualFeeding);
		center.add(this.b_batch_update);
		center.add(this.b_loading_all);
		panel.add(BorderLayout.CENTER, center);
		return panel;
	}
	/**
	 * Double-click handling: unregistered nodes are ignored, the first click always reads, the
	 * same node again does nothing, and other nodes are read or redisplayed depending on their
	 * cached list.
	 */
	private void doClick(final TreePath selPath) {
		final DefaultMutableTreeNode node = (DefaultMutableTreeNode) selPath.getLastPathComponent();
		if(!map_nodes.containsKey(node)){
			return;
		}
		System.out.println("显示:"+node.getUserObject());
		// On the first click clickNode is set before the read starts, while the later-read branch
		// sets it only after a successful read.
		if(clickNode == null){
			this.clickNode = node;
			new Thread(new Runnable() {
				public void run() {
					ProgressBar pb = new ProgressBar(CreateProcZYDialog.this, new Dimension(250, 50));
					setCompEnabled(false);
					try {
						controller.readData(pb, node);
						tree.expandPath(selPath);
						pb.disposeDialog();
					}catch (Exception e) {
						pb.disposeDialog();
						MessageBox.post(CreateProcZYDialog.this, "获取对象信息时发生异常："+e.getMessage(), "", 1);
						e.printStackTrace();
					}
					setCompEnabled(true);
				}
			}).start();
			System.out.println("重新展开");
		}else if(clickNode == node){
			return;
		}else{
			// An empty list means the node's children were never read, so they are read in the
			// background and the path expanded.
			if(map_nodes.get(node).size()==0){
				System.out.println("读取");
				new Thread(new Runnable() {
					public void run() {
						ProgressBar pb = new ProgressBar(CreateProcZYDialog.this, new Dimension(250, 50));
						setCompEnabled(false);
						try {
							controller.readData(pb, node);
							tree.expandPath(selPath);
							clickNode = node;
							pb.disposeDialog();
						}catch (Exception e) {
							pb.disposeDialog();
							MessageBox.post(CreateProcZYDialog.this, "获取对象信息时发生异常："+e.getMessage(), "", 1);
							e.printStackTrace();
						}
						setCompEnabled(true);
					}
				}).start();
			}else{
				System.out.println("获取");
				try {
					// Already-read nodes are redisplayed on the event thread from the cached
					// beans.
					controller.refushTable2(map_nodes.get(node));
					this.clickNode = node;
				} catch (Exception e1) {
					MessageBox.post(CreateProcZYDialog.this, "获取对象信息时发生异常："+e1.getMessage(), "", 1);
					e1.printStackTrace();
				}
			}
		}
	}
	
}
