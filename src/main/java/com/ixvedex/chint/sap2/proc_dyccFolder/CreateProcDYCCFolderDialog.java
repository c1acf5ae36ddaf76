/*
 * Runs a process-planning dialog for Teamcenter parts. It starts from a selected folder or a
 * single item revision, shows them as a tree on the left and a table of rows on the right, and
 * lets the user create or change process routings and assign feeding operations. run() must come
 * first: it reads the group's classification codes, sorts the target revisions into name-based
 * groups, builds the UI, then loads data on a worker thread and only then wires the listeners.
 * Tree nodes, revisions and table row beans are linked through the protected maps, and clickNode
 * marks the node whose rows the table shows. Most write actions run on background threads with
 * KUtil bypass turned on and turned off again in finally or catch blocks.
 */
package com.ixvedex.chint.sap2.proc_dyccFolder;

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
import com.ixvedex.chint.sap2.util.ChintConfirmDialogUtil;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.MyProgressBarCompent;
import com.ixvedex.chint.sap2.util.ProgressBar;
import com.ixvedex.chint.sap2.util.SAPUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentContextList;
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
import java.util.LinkedHashMap;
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
import javax.swing.JTextField;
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

/**
 * Non-modal dialog that holds all UI state and shared maps for one planning session. Its fields
 * are filled in a fixed order: the constructor sets the session data, run() sets the revision
 * groups, initUI() sets the widgets, and the background load sets the maps and LOV values.
 */
public class CreateProcDYCCFolderDialog extends AbstractAIFDialog{
	
	/**
	 * Toolbar buttons. They are created in getBtnPanel(), so initUI() must run before
	 * addListeners() or setCompEnabled() touches them.
	 */
	private JButton b_PDF,b_autoAssign,b_atf,b_autoFeeding,b_manualFeeding,b_update,b_gddy,b_ctdy,b_jgkt,b_batch_update;

	// 表格Model
	protected DefaultTableModel tm_part;
	// 表格
	protected JTable t_part;
	/**
	 * Kept so the renderer built in getTreePanel() stays reachable from the dialog.
	 */
	private DefaultTreeCellRenderer treeCellRenderer;
	// 树结点
	protected DefaultMutableTreeNode topNode;
	// 树
	protected JTree tree;
	// 树模型
	protected DefaultTreeModel t_model;
	// 表格标题 <Object[]>
	public static final String[] HEADER = { "序号", "图样代号", "名称", "加工类型", "产品图工艺", "产品图投料工序", "材料标记" };
	// 表格标题宽度<Object[]>
	public static final int[] HEADERWIDTH = { 80, 300, 120, 120, 200, 240, 240 };
	/**
	 * Classification code used to look up feeding operations in doCreateProcDYCC() and
	 * checkProduce(). run() replaces this default with the value from the group's configuration
	 * bean.
	 */
	private String codeRemark_Process="ICM110101";
	/**
	 * Classification code passed to getMEProcs() when routing templates are loaded. run()
	 * overwrites it from the same configuration bean.
	 */
	private String codeRemark_Technology="ICM110102";
	//结构投料工序ID
	private String structural_Process_ID="PCM03211";
	//结构投料工序
	private TCComponent structural;
	// 选中对象
	protected TCComponentFolder folder;
	/**
	 * Host application. It provides the session and the target component, and it is passed on to
	 * the routing dialogs.
	 */
	private AbstractAIFApplication app;
	private TCSession session;
	/**
	 * Operation picked in the last manual-feeding dialog. It stays set between clicks and is
	 * replaced on each new pick.
	 */
	private TCComponent comp_gx;
	/**
	 * Links each tree node's user object to its table bean. The tree-selection listener uses it to
	 * find the rows to highlight. A node with no entry maps to null and matches no row.
	 */
	protected Map<BomBean, DYCCProcBean> bomLink_maps = new HashMap<BomBean, DYCCProcBean>();
	/**
	 * Per-revision row beans, handed whole to DYUpdateProcDialog for batch routing changes.
	 */
	protected Map<TCComponentItemRevision,List<DYCCProcBean>> rev_Beans=new HashMap<TCComponentItemRevision,List<DYCCProcBean>>();
	/**
	 * Routing template cache. Size 0 means not loaded yet, so the first create action fetches the
	 * templates and later ones reuse them.
	 */
	private List<MEProcessBean> meprocs = new ArrayList<MEProcessBean>(64);
	private CreateProcDYCCFolderController controller;
	/**
	 * Node whose beans are shown in the table. It stays null until the first double-click, or
	 * until the initial load when the target is a single revision. Manual feeding of table rows
	 * and test() depend on it.
	 */
	protected DefaultMutableTreeNode clickNode;
	/**
	 * Row beans per tree node. A missing key means the node is not a part node, and doClick(),
	 * getSelectNodes() and the expansion listener ignore it. An empty list means the node is known
	 * but its rows are not read yet, which triggers a lazy read. Index 0 is the node's own top
	 * row, which test() skips.
	 */
	protected Map<DefaultMutableTreeNode, List<DYCCProcBean>> map_nodes=new HashMap<DefaultMutableTreeNode, List<DYCCProcBean>>(16);
	/**
	 * Finds the tree node of a revision. test() uses it to update nodes after feeding, and run()
	 * uses it to open the node of a single selected revision.
	 */
	protected Map<TCComponentItemRevision,DefaultMutableTreeNode> rev_nodes=new HashMap<TCComponentItemRevision,DefaultMutableTreeNode>(64);
	//固定单元
	private List<TCComponentItemRevision> gddy_revs=new ArrayList<TCComponentItemRevision>(64);
	//抽屉单元
	private List<TCComponentItemRevision> ctdy_revs=new ArrayList<TCComponentItemRevision>(64);
	//壳体
	private List<TCComponentItemRevision> jgkt_revs=new ArrayList<TCComponentItemRevision>(64);
	//电源单元
	private List<TCComponentItemRevision> dydy_revs=new ArrayList<TCComponentItemRevision>(64);
	//终端单元
	private List<TCComponentItemRevision> zddy_revs=new ArrayList<TCComponentItemRevision>(64);
	/**
	 * Progress bar shown by the caller during startup. run() disposes it once classification ends,
	 * or in its catch block if startup throws.
	 */
	private ProgressBar pb2;
	private CreateProcController cpController;
	/**
	 * All revisions to show. Unmatched revisions come first, then the sorted fixed, drawer, power,
	 * terminal and housing groups in that order. The auto-routing action also works on this full
	 * list.
	 */
	private List<TCComponentItemRevision> revs;
	
	/**
	 * Stays false until the initial background load finishes, so tree expansions fired while the
	 * tree is being built do not start a second lazy read.
	 */
	private boolean isAllowExpand = false;
	
	/**
	 * Display values of the zt2_ControlCode LOV, loaded on the worker thread. It is null until
	 * that load finishes, and it is only passed to DYUpdateProcDialog.
	 */
	private Map<String, String> value_strings=null;
	private String groupID;
	/**
	 * Sets up the session and both controllers, then resolves the group ID. If the user's group is
	 * dba (in any letter case), the actionInfo argument is used instead. If the lookup throws,
	 * groupID stays null and run() later reports that no configuration was found.
	 */
	public CreateProcDYCCFolderDialog(AbstractAIFApplication app,ProgressBar pb2,String actionInfo) {
		super(false);
		this.app=app;
		session=(TCSession) app.getSession();
		controller=new CreateProcDYCCFolderController(app,this);
		this.pb2=pb2;
		cpController = new CreateProcController();
		try {
			groupID = SAPUtil.getGroupID(session);
			if (groupID.equalsIgnoreCase("dba")) {
				groupID=actionInfo;
			}
		} catch (TCException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reads the group's classification codes, collects and classifies the target revisions, builds
	 * the window, and starts the background data load. If no configuration bean is found, or no
	 * revision is collected, it shows a message and returns without showing the dialog. Any other
	 * exception disposes pb2 and posts an error.
	 */
	public void run() {
		try {
			InterfaceAIFComponent comp = app.getTargetComponent();
			revs = new ArrayList<TCComponentItemRevision>(16);
			//根据首选项获取工艺分类配置
			CreateProcBean bean = CreateProcController.getProcPres(session, "CHINT_ORG_TechnologyClassification", groupID);
			
			if (bean==null) {
				MessageBox.post("未找到["+groupID+"]配置,请检查首选项<CHINT_ORG_TechnologyClassification>", "", 2);
				return;
			}
			
			codeRemark_Process = bean.getCodeRemark_Process();
			codeRemark_Technology = bean.getCodeRemark_Technology();
			// For a folder, each child item contributes its latest revision, and each child
			// revision contributes itself.
			if (comp instanceof TCComponentFolder) {
				folder = (TCComponentFolder) comp;
				AIFComponentContext[] childs = folder.getChildren();
				int len=childs.length;
				for (int i = 0; i < len; i++) {
					if (childs[i].getComponent() instanceof TCComponentItem) {
						TCComponentItem item = (TCComponentItem) childs[i].getComponent();
						TCComponentItemRevision rev = item.getLatestItemRevision();
						// Only Part Revision objects are grouped by name. Keywords are tested in a
						// fixed order and the first match wins. For example, a name containing
						// both 固定单元 and 壳体 goes to gddy_revs, not jgkt_revs. Any other type, or a
						// name with no keyword, goes to revs.
						if (rev.getType().equals("Part Revision")) {
							String object_name = rev.getProperty("object_name");
							if (object_name.contains("固定单元")) {
								gddy_revs.add(rev);
							} else if (object_name.contains("抽屉单元")) {
								ctdy_revs.add(rev);
							} else if (object_name.contains("电源单元")) {
								dydy_revs.add(rev);
							} else if (object_name.contains("终端单元")) {
								zddy_revs.add(rev);
							} else if (object_name.contains("壳体")) {
								jgkt_revs.add(rev);
							} else {
								revs.add(rev);
							}
						} else {
							revs.add(rev);
						}
					} else if (childs[i].getComponent() instanceof TCComponentItemRevision) {
						TCComponentItemRevision rev = (TCComponentItemRevision) childs[i].getComponent();
						if (!revs.contains(rev)) {
							if (rev.getType().equals("Part Revision")) {
								String object_name = rev.getProperty("object_name");
								if (object_name.contains("固定单元")) {
									gddy_revs.add(rev);
								} else if (object_name.contains("抽屉单元")) {
									ctdy_revs.add(rev);
								} else if (object_name.contains("电源单元")) {
									dydy_revs.add(rev);
								} else if (object_name.contains("终端单元")) {
									zddy_revs.add(rev);
								} else if (object_name.contains("壳体")) {
									jgkt_revs.add(rev);
								} else {
									revs.add(rev);
								}
							} else {
								revs.add(rev);
							}
						}
					}
				} 
			} else {
				// Any target that is not a folder is cast to an item revision. A different type
				// throws, and the outer catch reports it. Here the name keywords are applied
				// without the Part Revision type check.
				TCComponentItemRevision rev = (TCComponentItemRevision) comp;
				rev.getProperty("zt2_MaterialNo");
				String object_name = rev.getProperty("object_name");
				if (object_name.contains("固定单元")){
					gddy_revs.add(rev);
				}else if (object_name.contains("抽屉单元")) {
					ctdy_revs.add(rev);
				}else if (object_name.contains("电源单元")) {
					dydy_revs.add(rev);
				}else if (object_name.contains("终端单元")) {
					zddy_revs.add(rev);
				}else if (object_name.contains("壳体")) {
					jgkt_revs.add(rev);
				}else {
					revs.add(rev);
				}
			}
			
			
			System.out.println("开始排序");
			// Each group is sorted on its own before being appended, so order holds within a group
			// but groups never mix.
			controller.sortList(gddy_revs);
			controller.sortList(ctdy_revs);
			controller.sortList(dydy_revs);
			controller.sortList(zddy_revs);
			controller.sortList(jgkt_revs);
			System.out.println("排序结束");
			
			revs.addAll(gddy_revs);
			revs.addAll(ctdy_revs);
			revs.addAll(dydy_revs);
			revs.addAll(zddy_revs);
			revs.addAll(jgkt_revs);
			
			pb2.disposeDialog();
			// An empty total covers folders with no item or revision children, so no tree is built
			// from nothing.
			if (revs.size()==0) {
				MessageBox.post(this, "未找到版本信息,请检查选择的文件夹对象", "", 2);
				return;
			}
			// The widgets must exist before the button is disabled below and before the worker
			// thread uses tree and topNode.
			initUI();
			
			// Auto-routing is enabled only when the target is a folder whose name contains 产成品.
			// For a single revision it stays disabled.
			b_autoAssign.setEnabled(false);
			if (comp instanceof TCComponentFolder) {
				folder = (TCComponentFolder) comp;//选中产品
				if (folder.getProperty("object_name").contains("产成品")) {
					b_autoAssign.setEnabled(true);// 自动生成工艺,只对产品
				}
			} 
			// Data loading runs off the event thread while the dialog is shown. The buttons stay
			// disabled until the load ends, whether it succeeds or fails.
			new Thread(new Runnable() {
				@Override
				public void run() {
					final ProgressBar pb = new ProgressBar(CreateProcDYCCFolderDialog.this, new Dimension(250, 50));
					setCompEnabled(false);
					try {
						// For a single revision the root is hidden, all data is read, and then
						// that revision's own node is read and made clickNode so its rows fill the
						// table. This requires the first read to have put the revision into
						// rev_nodes.
						if (comp instanceof TCComponentItemRevision) {
							tree.setRootVisible(false);
							controller.readData(pb, revs);//读取对象数据
							controller.readData(pb, rev_nodes.get(comp));
							clickNode = rev_nodes.get(comp);
							
							KUtil.expandTree(tree, new TreePath(topNode));
						} else {
							controller.readData(pb, revs);//读取对象数据
						}
						
						//读取控制码LOV显示值
						value_strings=KUtil.getLOVDisplay_value(session, "zt2_ControlCode");
						
						// Listeners are attached only after the initial read. Clicks and
						// expansions therefore cannot reach maps that are still being filled, and
						// a failed load leaves the dialog without listeners.
						addListeners();
						
						isAllowExpand = true;
					} catch (Exception e) {
						MessageBox.post(CreateProcDYCCFolderDialog.this,new StringBuilder("初始化异常:").append(e.getMessage()).toString(), "", 2);
						e.printStackTrace();
					} finally {
						pb.disposeDialog();
					}
					setCompEnabled(true);
				}
			}).start();
			// Shown right after the thread starts, so the window appears while data is still
			// loading.
			showDialog();// 展示窗口
		} catch (Exception e) {
			e.printStackTrace();
			pb2.disposeDialog();
			MessageBox.post(this,new StringBuilder("初始化异常:").append(e.getMessage()).toString(), "", 2);
		}
	}
	/**
	 * 加载监听
	 * */
	public void addListeners() {

		/**
		 * PDF打开监听
		 * */
		b_PDF.addActionListener(new ActionListener() {
			
			// Opens the PDFs of the selected objects. Selected table rows win over the tree
			// selection, and each revision is collected only once.
			@Override
			public void actionPerformed(ActionEvent e) {
				int[] rows = t_part.getSelectedRows();//获取选中行
				List<DefaultMutableTreeNode> nodes = controller.getSelectNodes();
				if (rows.length==0&&nodes.size()==0) {
					return;
				}
				List<TCComponentItemRevision> revs=new ArrayList<TCComponentItemRevision>();
				if (rows.length>0) {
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
						if (bean!=null) {
							if (!revs.contains(bean.getRev())) {
								revs.add(bean.getRev());
							}
						}
					}
				}
				
				// 获取PDF文件
				System.out.println("版本个数:"+revs.size());
				List<String> paths=new ArrayList<String>();//要打开的PDF文件清单
				try {
					// Uses a PDF folder under the TEMP directory as a scratch area. Existing files
					// in it are deleted first so that only this request's downloads are opened.
					String tempPath=System.getenv("TEMP") +(File.separator)+"PDF";
					File d_file=new File(tempPath);
					if (d_file.exists()) {
						for(File f:d_file.listFiles()) {
							f.delete();
						}
					} else {
						d_file.mkdir();//创建
					}
					int len = revs.size();
					for (int i = 0; i < len; i++) {
						// Looks only at PDF datasets under IMAN_specification. ref_names is split
						// on commas, and each reference name is tried in turn. A name with no file
						// throws and is skipped. For each name that does yield files, only the
						// first file is kept.
						TCComponent[] comps = revs.get(i).getRelatedComponents("IMAN_specification");
						for (int j = 0; j < comps.length; j++) {
							if (comps[j] instanceof TCComponentDataset&&comps[j].getType().equals("PDF")) {
								TCComponentDataset dataset=(TCComponentDataset) comps[j];
								dataset.getType();
								String type1 = dataset.getProperty("ref_names");
								String[] types = type1.split(",");
								for (int l = 0; l < types.length; l++) {
									try {
										File[] files = dataset.getFiles(types[l], tempPath);
										if (files.length>0) {//获取PDF文件
											paths.add(files[0].getAbsolutePath());
										}
									} catch (Exception e2) {
										//没有该格式文件
									}
								}
							}
						}
					}
					System.out.println("PDF个数:"+paths);
					if (paths.size()>0) {
						CreateProcessController.openPDF(paths.toArray(new String[paths.size()]));
					}
				} catch (Exception e1) {
					e1.printStackTrace();
					MessageBox.post("PDF打开异常:"+e1.getMessage(), "", 2);
				}
			}
		});
		
		tree.addMouseListener(new MouseAdapter() {

			public void mousePressed(MouseEvent e) {
				// Only a double-click over a node loads or shows it. Single clicks just select it.
				if (e.getClickCount() == 2) {
					final TreePath selPath = tree.getPathForLocation(e.getX(), e.getY());
					if (selPath != null && (selPath.getLastPathComponent() != null)) {
						doClick(selPath);
					}
				}
			}

		});
		
		// 表格
		t_part.addMouseListener(new MouseAdapter() {

			// Before editing starts, the editor for column 3 is rebuilt for the clicked row. It
			// also clears the tree selection so the two views do not show conflicting selections.
			public void mousePressed(MouseEvent e) {
				int row = t_part.getSelectedRow();// 获取选中行
				if (row > -1) {
					tree.clearSelection();//取消结构树选中
					int c = t_part.getSelectedColumn();// 获取选中列
					if (c == 3) {
						DYCCProcBean bean = (DYCCProcBean) t_part.getValueAt(row, 0);// 获取选中对象
						// ZT2_Design3DRevision rows get a choice of blank, 自制 or 外购, preselected
						// with the current source. All other rows get a read-only text field, so
						// their source cannot be changed.
						if (bean.getRev().getType().equals("ZT2_Design3DRevision")) {
							JComboBox<String> jcom = new JComboBox<String>();
							jcom.addItem("");
							jcom.addItem("自制");
							jcom.addItem("外购");
							if (!KUtil.isEmpty(bean.getZt2_Source())) {
								jcom.setSelectedItem(bean.getZt2_Source());
							}
							t_part.getColumnModel().getColumn(3).setCellEditor(new DefaultCellEditor(jcom));
						} else {
							JTextField jtf = new JTextField();
							jtf.setEditable(false);
							if (!KUtil.isEmpty(bean.getZt2_Source())) {
								jtf.setText(bean.getZt2_Source());
							}
							t_part.getColumnModel().getColumn(3).setCellEditor(new DefaultCellEditor(jtf));
						}
					}
				}
			}
		});
		
		//树选择监听
		tree.addTreeSelectionListener(new TreeSelectionListener() {

			@Override
			public void valueChanged(TreeSelectionEvent e) {
				// Mirrors the tree selection into the table by selecting every row whose bean
				// belongs to a selected node. Table editing is stopped first so an open combo box
				// is not left active over rows that change.
				TreePath[] paths = tree.getSelectionPaths();
				if (paths != null && paths.length > 0) {
					
					KUtil.stopTableEditing(t_part);//停止下拉框编辑状态
					
					t_part.clearSelection();// 取消表格选中
					int min = -1;
					//保存要选中的对象
					List<DYCCProcBean> nodes=new ArrayList<DYCCProcBean>();
					int len=paths.length;
					for (int i = 0; i < len; i++) {
						Object bomBean = ((DefaultMutableTreeNode) paths[i].getLastPathComponent()).getUserObject();
						nodes.add(bomLink_maps.get(bomBean));
					}
					System.out.println("选中个数:"+nodes.size());
					int rowCout = t_part.getRowCount();
					for (int i = 0; i < rowCout; i++) {
						DYCCProcBean procBean = (DYCCProcBean) t_part.getValueAt(i, 0);
						if (nodes.contains(procBean)) {// 判断是否包含
							if (!t_part.isRowSelected(i)) {
								t_part.addRowSelectionInterval(i, i);// 表格选择
							}
							min = i;
							// Removing a matched bean means a bean that appears in several rows
							// selects only its first row. min ends up as the last matching row,
							// and that row is scrolled into view.
							nodes.remove(procBean);
						}
					}
					if (min != -1) {
						t_part.scrollRectToVisible(t_part.getCellRect(min, 0, true));// 可见
					}
				}
			}
		});
		
		// 树结点展开监听
		tree.addTreeExpansionListener(new TreeExpansionListener() {

			@Override
			public void treeExpanded(TreeExpansionEvent event) {
				TreePath path = event.getPath();
				if (path != null) {
					final DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();// 获取节点
					// Reads a node lazily when it is expanded, but only after the initial load,
					// only for known part nodes, and only if its row list is still empty. Nodes
					// that are already loaded expand without a read.
					if (isAllowExpand && node != null && map_nodes.containsKey(node)
							&& map_nodes.get(node).size() == 0) {
						new Thread(new Runnable() {
							@Override
							public void run() {
								final ProgressBar pb = new ProgressBar(CreateProcDYCCFolderDialog.this,
										new Dimension(250, 50));
								setCompEnabled(false);
								try {
									node.getChildCount();
									controller.readData(pb, node);
									tree.expandPath(path);
									clickNode = node;
									pb.disposeDialog();
								} catch (Exception e) {
									pb.disposeDialog();
									MessageBox.post(CreateProcDYCCFolderDialog.this,new StringBuilder("获取对象信息时发生异常：").append(e.getMessage()).toString(), "",
											1);
									e.printStackTrace();
								}
								setCompEnabled(true);
							}
						}).start();
					}
				}
			}

			@Override
			public void treeCollapsed(TreeExpansionEvent event) {
			
			}
		});
		
		// 表格单元编辑事件监听
		t_part.getModel().addTableModelListener(new TableModelListener() {

			@Override
			public void tableChanged(TableModelEvent e) {
				// Only edits to column 3 on ZT2_Design3DRevision rows are written back through
				// serSource(). Bypass is set around the write and reset if it throws. Row or
				// column -1, as sent for whole-table changes, is ignored.
				int col = e.getColumn();
				int row = e.getFirstRow();
				if (row>=0&&col >= 0) {
					try {
						switch (col) {
						case 3:
							DYCCProcBean bean = (DYCCProcBean) t_part.getValueAt(row, 0);
							TCComponentItemRevision rev = bean.getRev();
							System.out.println("type:"+(rev.getType().equals("ZT2_Design3DRevision")));
							if (rev.getType().equals("ZT2_Design3DRevision")) {
								KUtil.setByPass(true);
								CreateProcessController.serSource(rev, t_part, row, col, true);
								KUtil.setByPass(false);
							}
							break;
						default:
							break;
						}
					} catch (Exception e2) {
						KUtil.setByPass(false);
						e2.printStackTrace();
					}

				}
			}
		});
		
		
		/**
		 * 手动投料
		 * */
		b_manualFeeding.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					
					// Loads the list of selectable operations on first use. An empty list stops
					// the action. A lookup exception is only printed, and the action continues.
					if (!checkProduce()) {
						MessageBox.post(CreateProcDYCCFolderDialog.this,"无可选工序", "",1);
						return;
					}
				} catch (TCException e1) {
					e1.printStackTrace();
				}
				
				final  int[] rows = t_part.getSelectedRows();//获取选中行
				// Two sources are used at once: selected table rows under clickNode, and selected
				// tree part nodes. Both can be fed in the same run.
				final List<TCComponentItemRevision> revs = getSelectNodes();
				if (rows.length==0&&revs.size()==0) {
					MessageBox.post(CreateProcDYCCFolderDialog.this,"请选择需要投料的对象","",2);
					return;
				}
				
				// A null result means the user cancelled, and nothing is fed.
				comp_gx = new BYProduceDialog(CreateProcDYCCFolderDialog.this, "工序选取", zy_lists).getResult();
				if (comp_gx == null) {// 是否获取到工序
					return;
				}
				setCompEnabled(false);
				System.out.println("选中的工序:"+comp_gx);
				new Thread(new Runnable() {
					@Override
					public void run() {
						ProgressBar pb=new ProgressBar(CreateProcDYCCFolderDialog.this,new Dimension(320, 50));
						try {
							KUtil.setByPass(true);
							//下阶节点投料
							if (rows.length>0) {
								// A single selection of row 0 is refused because that row is the
								// node's own top row. For example, rows {0} is rejected, but rows
								// {0, 3} go to the controller unchanged.
								if (rows.length==1&&rows[0]==0) {
									MessageBox.post(CreateProcDYCCFolderDialog.this, "BOM顶行不允许投料!", "", 2);
									return ;
								}
								//获取当前对象
								BomBean bean = (BomBean) clickNode.getUserObject();
								
								controller.manualFeeding(pb, rows, bean.getRev(),comp_gx);
							}
							if (revs.size()>0) {
								controller.manualFeeding(pb, revs,comp_gx);
								if (comp_gx instanceof TCComponentItemRevision) {
									// After tree nodes are fed, test() writes the operation into
									// their cached beans. An item is resolved to its latest
									// revision first.
									test(revs, (TCComponentItemRevision) comp_gx);
								} else {
									if (comp_gx instanceof TCComponentItem) {
										test(revs, ((TCComponentItem)comp_gx).getLatestItemRevision());
									}
								}
							}
							
						} catch (Exception e) {
							pb.disposeDialog();
							e.printStackTrace();
							MessageBox.post(CreateProcDYCCFolderDialog.this, "投料失败:"+e.getMessage(), "",2);
						} finally{
							KUtil.setByPass(false);
						}
					}
				}).start();
				setCompEnabled(true);
				
			}
		});
		/**
		 * 单元自动投料
		 * */
		b_gddy.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
			
			// Feeds the fixed, drawer, power and terminal groups one after another on one thread,
			// each with its own operation ID. Housing revisions are not included here; they use
			// the structural-housing button.
			new Thread(new Runnable() {
				public void run() {
					//固定单元
					doCreateProcDYCC("PCM03301", gddy_revs);
					
					//抽屉单元
					doCreateProcDYCC("PCM03303", ctdy_revs);
					
					//电源单元
					doCreateProcDYCC("PCM03304", dydy_revs);
					
					//终端单元
					doCreateProcDYCC("PCM03306", zddy_revs);
					
					// The completion message is shown after all four calls, even if one of them
					// returned early or posted a failure.
					KUtil.info(null, "投料完成");
					
				}
			}).start();
			}
		});
		
		/**
		 * 结构壳体投料
		 * */
		b_jgkt.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				System.out.println("选中的工序:"+structural);
				new Thread(new Runnable() {
					@Override
					public void run() {
						final ProgressBar pb=new ProgressBar(CreateProcDYCCFolderDialog.this,new Dimension(250, 50));
						try {
							setCompEnabled(false);
							// The structural operation is looked up on the first click and cached
							// in the field. Later clicks reuse it without a query.
							if (structural==null) {
								structural = getJGKTComp();
								if (structural==null) {
									MessageBox.post(CreateProcDYCCFolderDialog.this, "ID为["+structural_Process_ID+"]结构投料工序未在系统中找到。","",2);
									return ;
								}
							}
							KUtil.setByPass(true);
							//投料
							controller.manualFeeding(pb, jgkt_revs,structural);
							if (structural instanceof TCComponentItemRevision) {
								test(jgkt_revs, (TCComponentItemRevision) structural);
							} else {
								if (structural instanceof TCComponentItem) {
									test(jgkt_revs, ((TCComponentItem)structural).getLatestItemRevision());
								}
							}
							
						} catch (Exception e) {
							pb.disposeDialog();
							e.printStackTrace();
							MessageBox.post(CreateProcDYCCFolderDialog.this, "投料失败:"+e.getMessage(), "",2);
						} finally{
							KUtil.setByPass(false);
							setCompEnabled(true);
						}
					}
				}).start();
			}
		});
		
		
		/**
		 * 自动生成工艺
		 * */
		b_autoAssign.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						MyProgressBarCompent my = null;
						try {
							KUtil.setByPass(true);
							// Runs on the whole revision list, including every group, not on the
							// current selection.
							controller.autoCreateProcess(revs,my,session);//全部
						} catch (Exception e) {
							KUtil.closeMyProgressBar(my);
							e.printStackTrace();
							MessageBox.post("异常:"+e.getMessage(), "", 2);
						} finally {
							KUtil.setByPass(false);
						}
					}
				}).start();
			}
		});
		
		
		/**
		 * 批量修改
		 * */
		b_batch_update.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				try {
				// Runs on the event thread so the table selection and the editor stop happen
				// against a stable table.
				SwingUtilities.invokeLater(new Runnable() {
					
					@Override
					public void run() {
						KUtil.stopTableEditing(t_part);
						//判断
						final int[] rows = t_part.getSelectedRows();//获取选中行
						final List<DefaultMutableTreeNode> nodes = controller.getSelectNodes();
						if (rows.length==0&&nodes.size()==0) {
							MessageBox.post(CreateProcDYCCFolderDialog.this,"请选择需要修改的图纸/物料", "",2);
							return;
						}
						
						// Here the tree selection wins over table rows, which is the opposite of
						// the PDF button. Each revision is passed once.
						if (nodes.size()>0) {
							List<TCComponentItemRevision> revs=new ArrayList<TCComponentItemRevision>();
							for (int i = 0; i < nodes.size(); i++) {
								TCComponentItemRevision rev = ((BomBean) nodes.get(i).getUserObject()).getRev();
								if (!revs.contains(rev)) {
									revs.add(rev);
								}
							}
							System.out.println(revs.size());
							
							//修改工艺
							try {
								KUtil.setByPass(true);
								new DYUpdateProcDialog(CreateProcDYCCFolderDialog.this, revs, rev_Beans, value_strings,session);
							} catch (Exception e) {
								e.printStackTrace();
								MessageBox.post("工艺修改异常:"+e.getMessage(), "", 2);
							} finally {
								KUtil.setByPass(false);
							}
							
						} else {
							if (rows.length>0) {
								List<TCComponentItemRevision> revs=new ArrayList<TCComponentItemRevision>();
								int len=rows.length;
								for (int i = 0; i < len; i++) {
									DYCCProcBean procBean = (DYCCProcBean) t_part.getValueAt(rows[i], 0);
									TCComponentItemRevision rev = procBean.getRev();
									if (!revs.contains(rev)) {
										revs.add(rev);
									}
								}
								System.out.println(revs.size());
								
								//修改工艺
								try {
									KUtil.setByPass(true);
									new DYUpdateProcDialog(CreateProcDYCCFolderDialog.this, revs, rev_Beans, value_strings,session);
								} catch (Exception e) {
									e.printStackTrace();
									MessageBox.post("工艺修改异常:"+e.getMessage(), "", 2);
								} finally {
									KUtil.setByPass(false);
								}
								
							}
						}
					}
				});
				
			
				}catch(Exception e1){
					e1.printStackTrace();
				}
			}
		});
		
		/**
		 * 修改工艺
		 * */
		b_update.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						MyProgressBarCompent pb = null;
						try {
							// Works on exactly one table row. More than one row is refused, and
							// with no rows only a single selected tree node is handled.
							int[] sels = t_part.getSelectedRows();
							List<DefaultMutableTreeNode> nodes = controller.getSelectNodes();
							if (sels!=null&&sels.length>1) {
								MessageBox.post(CreateProcDYCCFolderDialog.this, "请选择单个对象修改工艺", "", 2);
								return;
							}
							if (sels!=null&&sels.length==1) {
								StringBuffer errBuff=new StringBuffer();
								List<DYCCProcBean> p_list=new ArrayList<DYCCProcBean>();
								System.out.println("选中的行:"+Arrays.toString(sels));
								TCComponentItemRevision rev=null;
								for (int i = 0; i < sels.length; i++) {
									DYCCProcBean bean = (DYCCProcBean) t_part.getValueAt(sels[i], 0);//获取选中行
									rev = bean.getRev();//获取图样
									// The target revision is the row's part when it has one,
									// otherwise its drawing revision.
									if (bean.getPart()!=null) {
										rev=bean.getPart();//获取物料
									}
									if (bean.getGy()!=null) {
										p_list.add(bean);
									} else {
										// Row numbers in the message are 1-based. For example,
										// selected index 4 is reported as row 5.
										errBuff.append(new StringBuilder("\n第").append(sels[i]+1).append("行图纸未关联工艺路线").toString());
									}
								}
								if (errBuff.toString().length()>0) {
									MessageBox.post(CreateProcDYCCFolderDialog.this,errBuff.toString(), "提示", 2);
									return ;
								}
								List<MEProcessBean> lists=new ArrayList<MEProcessBean>();
								// Gathers every routing revision that references the target
								// through IMAN_METarget. Each is wrapped with an empty operation
								// list so the change dialog can show and choose among them.
								AIFComponentContext[] meops = rev.whereReferencedByTypeRelation(new String[] {"MEProcessRevision"},new String[]{"IMAN_METarget"});
								for (int i = 0; i < meops.length; i++) {
									TCComponentItemRevision proc=(TCComponentItemRevision) meops[i].getComponent();
									List<MEProcGXBean> gxs=new ArrayList<MEProcGXBean>();
									String id=proc.getProperty("item_id");
									String name=proc.getProperty("object_name");
									MEProcessBean bean=new MEProcessBean(id, name, gxs, proc);
									lists.add(bean);
								}
								KUtil.setByPass(true);
								//弹出工艺修改
								List<MEProcessBean> procs = new ProcessChangeDialog(CreateProcDYCCFolderDialog.this, app, "", lists,rev).getResult();//获取用户选择的工艺
								if (pb==null) {
									pb = new MyProgressBarCompent("工艺修改","工艺路线修改中......" );
								} else {
									pb.setShowLabel("工艺路线修改中......");
								}
								
								pb.setVisible(true);
								// An empty or cancelled result clears the row's routing and part
								// and blanks its cell. Otherwise the first chosen routing is
								// stored and its name shown. The bean is found at the selected
								// row's position in clickNode's list, and its cell is located at
								// getIndex()-1, so getIndex() is 1-based.
								if (procs==null||procs.size()==0) {//取消修改
									List<DYCCProcBean> beans = map_nodes.get(clickNode);
									beans.get(sels[0]).setGy(null);
									beans.get(sels[0]).setPart(null);
									//刷新表格工序
									t_part.setValueAt("", beans.get(sels[0]).getIndex()-1,beans.get(sels[0]).gy_index);
								} else {
									List<DYCCProcBean> beans = map_nodes.get(clickNode);
									beans.get(sels[0]).setGy(procs.get(0).getMepRevision());
									t_part.setValueAt(procs.get(0).getName(),beans.get(sels[0]).getIndex()-1, beans.get(sels[0]).gy_index);//设置工艺
								}
								pb.setVisible(false);
								KUtil.setByPass(false);
								MessageBox.post(CreateProcDYCCFolderDialog.this,"工艺路线修改结束", "提示", 2);
							}
							// A single selected tree node takes the controller path. With two or
							// more nodes nothing happens.
							if (nodes.size()==1) {
								controller.updateProcess(nodes.get(0), pb);
							}
						} catch (Exception e) {
							KUtil.setByPass(false);
							if (pb!=null) {
								pb.setVisible(false);
							}
							e.printStackTrace();
							MessageBox.post(CreateProcDYCCFolderDialog.this, "异常:"+e.getMessage(), "提示", 2);
						} 
						
					}
				}).start();
				
			}
		});
		
		/**
		 * 创建工艺
		 * */
		b_atf.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						final List<DefaultMutableTreeNode> nodes = controller.getSelectNodes();
						int[] sels = t_part.getSelectedRows();
						if (sels.length==0&&nodes.size()==0) {
							MessageBox.post(CreateProcDYCCFolderDialog.this,"请选择需要创建工艺的对象", "",2);
							return;
						}
						ProgressBar pb = new ProgressBar(CreateProcDYCCFolderDialog.this,new Dimension(450, 50));
						try {
							boolean flag_HaveProces=false;
							List<BomBean> allBeans=new ArrayList<BomBean>();
							List<TCComponentItemRevision> allRevs=new ArrayList<TCComponentItemRevision>();
							// Tree nodes are handled first, and the method returns when done, so
							// table rows are ignored whenever part of the tree is selected.
							if (nodes.size()>0) {
								pb.startProgress();
								pb.setText("开始校验对象工艺信息......");
								List<BomBean> bomBeans=new ArrayList<BomBean>();
								int len=nodes.size();
								for (int i = 0; i < len; i++) {
									BomBean bomBean= (BomBean) nodes.get(i).getUserObject();
									allBeans.add(bomBean);
									
									// Only nodes with no routing are kept at first. If any
									// selected node already has one and the user confirms, all
									// selected nodes are used. If the user declines, nothing is
									// created.
									if (!KUtil.isHaveMeProcess(bomBean.getRev())) {
										bomBeans.add(bomBean);
									} else {
										flag_HaveProces=true;
									}
								}
								if (flag_HaveProces) {
									if (!new ChintConfirmDialogUtil(CreateProcDYCCFolderDialog.this, "创建工艺", "选中对象存在工艺路线,是否继续创建工艺路线").getResult()) {
										pb.disposeDialog();
										return ;
									}
									bomBeans=allBeans;
								}
								if (bomBeans.size()==0) {
									pb.disposeDialog();
									MessageBox.post(CreateProcDYCCFolderDialog.this,"选中的对象已存在工艺路线!", "",2);
									return;
								}
								
								// Templates are fetched only once per dialog. An empty result
								// means they are fetched again the next time.
								if (meprocs.size()==0) {
									pb.setText("工艺模板读取中......");
									meprocs = cpController.getMEProcs(session, codeRemark_Technology);//获取工艺模板
									pb.disposeDialog();
								}
								
								MEProcessBean bean = new ProcessDialog(CreateProcDYCCFolderDialog.this,app, "", meprocs,cpController).getResult();//获取用户选择的工艺
								if (bean==null) {
									return ;
								}
								KUtil.setByPass(true);
								pb.startProgress();
								pb.showDialog();
								pb.setText("工艺模板准备中...");
								controller.createProcess(pb,bean,bomBeans);//创建工艺
								pb.disposeDialog();
								KUtil.setByPass(false);
								MessageBox.post(CreateProcDYCCFolderDialog.this,"工艺路线创建成功", "",2);
								return;
							}
							
							// The table path follows the same rule. Rows whose bean has no routing
							// are kept, and on confirmation all distinct selected revisions are
							// used.
							List<TCComponentItemRevision> revs = new ArrayList<TCComponentItemRevision>();
							int len=sels.length;
							for (int i = 0; i < len; i++) {
								DYCCProcBean bean = (DYCCProcBean) t_part.getValueAt(sels[i], 0);// 获取工艺BEAN
								if (!allRevs.contains(bean.getRev())) {
									allRevs.add(bean.getRev());
								}
								if (bean.getGy()==null) {
									if (!revs.contains(bean.getRev())) {
										revs.add(bean.getRev());
									}
								} else {
									flag_HaveProces=true;
								}
							}
							if ( flag_HaveProces) {
								if (!new ChintConfirmDialogUtil(CreateProcDYCCFolderDialog.this, "创建工艺", "选中对象存在工艺路线,是否继续创建工艺路线").getResult()) {
									pb.disposeDialog();
									return ;
								}
								revs=allRevs;
							}
							if (revs.size()==0) {
								MessageBox.post(CreateProcDYCCFolderDialog.this,"请选择未关联工艺的对象", "",2);
								return;
							}
							
							pb.startProgress();
							if (meprocs.size()==0) {
								pb.setText("正在获取工艺模板......");
								System.out.println("工艺分类码:"+codeRemark_Technology);
								meprocs = cpController.getMEProcs(session, codeRemark_Technology);//获取工艺模板
								pb.disposeDialog();
							}
							MEProcessBean bean = new ProcessDialog(CreateProcDYCCFolderDialog.this,app, "", meprocs,cpController).getResult();//获取用户选择的工艺
							
							if (bean==null) {
								pb.disposeDialog();
								return ;
							}
							pb.startProgress();
							KUtil.setByPass(true);
							pb.setText("正在准备工艺模板......");
							// The table path passes revisions and the session, while the tree path
							// passes BomBeans. These are the two different controller overloads.
							controller.createProcess(pb, bean, session,revs);
							KUtil.setByPass(false);
						} catch (Exception e) {
							KUtil.setByPass(false);
							pb.disposeDialog();
							e.printStackTrace();
							MessageBox.post(CreateProcDYCCFolderDialog.this, "异常:"+e.getMessage(), "提示", 2);
						} finally{
							// The progress bar is disposed on every exit from the try block,
							// including normal completion.
							pb.disposeDialog();
						}
					}
				}).start();
			}
		});
		
	}
	
	
	/**
	 * 功能:电源,固定,终端单元投料
	 * */
	public void doCreateProcDYCC(String processID, List<TCComponentItemRevision> listRevs) {
		// Finds the operation with processID under the feeding classification code. A lookup
		// exception or no match returns quietly, so that group is skipped without a message.
		TCComponent comp_process = null;
		try {
			comp_process = KUtil.getClassObject(codeRemark_Process, session, processID);
		} catch (TCException e1) {
			e1.printStackTrace();
			return;
		}
		if (comp_process == null) {
			return;
		}
		System.out.println("选中的工序:" + comp_process);
		ProgressBar pb = new ProgressBar(CreateProcDYCCFolderDialog.this, new Dimension(320, 50));
		try {
			setCompEnabled(false);
			KUtil.setByPass(true);
			// 投料
			controller.manualFeeding2(pb, listRevs, comp_process);
			if (comp_process instanceof TCComponentItemRevision) {
				test(listRevs, (TCComponentItemRevision) comp_process);
			} else {
				if (comp_process instanceof TCComponentItem) {
					test(listRevs, ((TCComponentItem) comp_process).getLatestItemRevision());
				}
			}

		} catch (Exception e) {
			pb.disposeDialog();
			e.printStackTrace();
			MessageBox.post(CreateProcDYCCFolderDialog.this, "投料失败:" + e.getMessage(), "", 2);
		} finally {
			KUtil.setByPass(false);
			setCompEnabled(true);
		}
	}

	/**
	 * 功能:获取结构壳体投料工序
	 * */
	public TCComponent getJGKTComp() throws Exception{
		TCComponentContextList res2 = null;
		Map<String, String> fields2 = new LinkedHashMap<String, String>();
		fields2.put("ID", structural_Process_ID);
		// Looks the operation up by item ID through a saved query and takes the first hit. No hit
		// returns null, and the caller reports it.
		res2 = KUtil.query(session, "chint_query_item", fields2);
		if (res2.getListCount() > 0) {
			return  (TCComponent) res2.get(0).getComponent();
		}
		return null;
	}
	
	/**
	 * 功能:将投料工序写入对应结点的工艺BEAN,并刷新当前表格
	 * */
	public void test(List<TCComponentItemRevision> revs,TCComponent comp) throws Exception{
		// The operation's display name is what gets written into the table cells.
		String object_name = comp.getProperty("object_name");
		comp.getProperty("item_id");
		int len = revs.size();
		for (int i = 0; i < len; i++) {
			// Revisions that never got a tree node are skipped. Their beans cannot be updated
			// because none are cached.
			if (rev_nodes.containsKey(revs.get(i))) {//判断是否存在
				DefaultMutableTreeNode node = rev_nodes.get(revs.get(i));//获取树节点
				List<DYCCProcBean> procs = map_nodes.get(node);
				if (procs.size() > 0) {
					int len2 = procs.size();
					// Starting at index 1 leaves the node's own top row unchanged. For example, a
					// node with 4 beans updates beans 1 to 3.
					for (int j = 1; j < len2; j++) {// 跳过首行
						procs.get(j).setGx(comp);// 修改工序
					}
				}
				// Only the node shown in the table gets its cells refreshed. Other nodes show the
				// new operation when they are next displayed. The j<rowCount check keeps each
				// write inside the table's current rows.
				if (node == clickNode) {
					BomBean userObject = (BomBean) clickNode.getUserObject();// 获取当前结点bean
					procs = map_nodes.get(node);
					int rowCount = t_part.getRowCount();
					int len2 = procs.size();
					for (int j = 1; j < len2; j++) {// 跳过首行
						if (j<rowCount) {
							t_part.setValueAt(object_name, j,procs.get(j).gx_index);
						}
					}
				}
			}
		}
	}
	
	/**
	 * 功能:提供可选工序
	 * */
	private List<TCComponent> zy_lists = null;

	/**
	 * Loads the selectable operations once and caches them. Returns false when the lookup yields
	 * null or no operations, so manual feeding can stop early.
	 */
	private boolean checkProduce() throws TCException {
		if (zy_lists == null) {
			zy_lists = KUtil.getClassObjects(codeRemark_Process, session);
		}
		if (zy_lists == null || zy_lists.size() == 0) {
			return false;
		}
		return true;
	}
	
	/**
	 * 获取选中结点参数
	 */
	public List<TCComponentItemRevision> getSelectNodes() {
		// Returns the revisions of the selected tree nodes that are known part nodes, in selection
		// order. The root and other unknown nodes are left out, and no selection gives an empty
		// list.
		List<TCComponentItemRevision> list=new ArrayList<TCComponentItemRevision>(8);
		TreePath[] paths = tree.getSelectionPaths();
		if (paths != null) {
			int len=paths.length;
			for (int i = 0; i < len; i++) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) paths[i].getLastPathComponent();
				if (map_nodes.containsKey(node)) {
					BomBean bean=(BomBean) node.getUserObject();
					list.add(bean.getRev());
				}
			}
			return list;
		} else {
			return list;
		}
	}
	
	/**
	 * 功能:设置组件
	 * */
	public void setCompEnabled(boolean b) {
		b_atf.setEnabled(b);
		b_autoFeeding.setEnabled(b);
		b_manualFeeding.setEnabled(b);
		b_update.setEnabled(b);
		// Disabling always applies, but the unit-feeding button is only re-enabled when the
		// fixed-unit group has members. b_PDF, b_jgkt and b_batch_update are not toggled.
		if (gddy_revs.size()>0) {
			b_gddy.setEnabled(b);//启用
		}
	}
	/**
	 * Builds the window as buttons on top and a tree/table split below. It must run after run()
	 * has set folder, because the tree root takes its label from it.
	 */
	private void initUI() throws Exception {
		setTitle("工艺管理");
		CreateProcessController.setProcSize(this, AIFUtility.getActiveDesktop());
		setLayout(new BorderLayout());
		add("North", getBtnPanel());
		add("Center", getSplitPanel());
	}
	/**
	 * The tree starts with a 300-pixel-wide left pane.
	 */
	private JSplitPane getSplitPanel() throws Exception {
		JSplitPane split = new JSplitPane();
		split.setLeftComponent(getTreePanel());
		split.setRightComponent(getTablePanel());
		split.setDividerLocation(300);
		return split;
	}
	/**
	 * 功能:构建表格Panel
	 * */
	private JPanel getTablePanel() {
		JPanel panel = new JPanel(new BorderLayout());
		tm_part = new DefaultTableModel();
		// Only column 3 can be edited. Its editor is installed per row by the table mouse
		// listener.
		t_part = new JTable(tm_part){
			public boolean isCellEditable(int row, int column) {
				switch(column) {
				case 3: return true;
				}
				return false;
			}
		};
		// A null data vector gives an empty table with the seven header columns. Rows are added
		// later as nodes are shown.
		tm_part.setDataVector(null, CreateProcDYCCFolderDialog.HEADER);
		t_part.getTableHeader().setReorderingAllowed(false);// 不允许调整列的顺序
		t_part.setRowHeight(23);// 默认行高23
		TableColumnModel colModel = t_part.getColumnModel();// 获取列类型
		int colCnt = CreateProcDYCCFolderDialog.HEADERWIDTH.length;// 获取列宽
		// Widths are applied by position, so HEADERWIDTH must have the same length and order as
		// HEADER.
		for (int i = 0; i < colCnt; i++) {
			colModel.getColumn(i).setPreferredWidth(CreateProcDYCCFolderDialog.HEADERWIDTH[i]);// 设置各列的初始宽度。
		}
		DefaultTableCellRenderer tcr = new DefaultTableCellRenderer();
		tcr.setHorizontalAlignment(SwingConstants.CENTER);// 指定显示的内容居中
		t_part.setDefaultRenderer(Object.class, tcr);
		DefaultTableCellHeaderRenderer hr = new DefaultTableCellHeaderRenderer();
		hr.setHorizontalAlignment(SwingConstants.CENTER);// 指定显示的内容居中
		t_part.getTableHeader().setDefaultRenderer(hr);// 表头居中
		JScrollPane scroll = new JScrollPane(t_part);
		panel.add("Center", scroll);
		return panel;
	}
	/**
	 * Creates the tree with a root labelled with the folder name, or "root" when the target is a
	 * single revision. The renderer gives every node the same part icon.
	 */
	private JPanel getTreePanel() throws Exception {
		JPanel panel = new JPanel(new BorderLayout());
		if (folder!=null) {
			String folderName = folder.getProperty("object_name");
			topNode = new DefaultMutableTreeNode(folderName);
		} else {
			topNode = new DefaultMutableTreeNode("root");
		}
		tree = new JTree(topNode);
		tree.setEditable(false);// 树不可编辑
		tree.setRootVisible(true);// 显示根结点
		tree.putClientProperty("JTree.lineStyle", "Horizontal");// 树线风格
		treeCellRenderer = new DefaultTreeCellRenderer() {
			public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
					boolean leaf, int row, boolean hasFocus) {
				super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
				// The icon resource is loaded again each time a cell is rendered, and it is the
				// same for all nodes.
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
		tree.setCellRenderer(treeCellRenderer); // 设置节点渲染器
		t_model = (DefaultTreeModel) tree.getModel();
		JScrollPane scroll = new JScrollPane(tree);
		panel.add("Center", scroll);
		return panel;
	}
	/**
	 * Lays out the visible buttons left to right. b_autoFeeding and b_update are created here so
	 * setCompEnabled() can toggle them.
	 */
	private JPanel getBtnPanel() {
		JPanel panel = new JPanel(new BorderLayout());
		JPanel center = new JPanel(new FlowLayout(FlowLayout.LEFT, 20, 10));
		b_PDF = new JButton("查看PDF");
		b_autoAssign = new JButton("自动生成工艺路线");
		b_atf=new JButton("手动创建工艺");
		b_update=new JButton("修改现有工艺");
		b_batch_update = new JButton("修改现有工艺");
		center.add(b_PDF);
		center.add(b_autoAssign);
		center.add(b_atf);
		b_autoFeeding = new JButton("自动投料");
		b_manualFeeding = new JButton("手动投料");
		center.add(b_manualFeeding);
		b_gddy = new JButton("自动投料");
		b_jgkt = new JButton("结构壳体投料");
		center.add(b_gddy);
		center.add(b_jgkt);
		center.add(b_batch_update);
		panel.add("Center", center);
		return panel;
	}
	/**
	 * 功能:双击树结点,读取或刷新该结点数据
	 * */
	private void doClick(final TreePath selPath) {
		final DefaultMutableTreeNode node  = (DefaultMutableTreeNode) selPath.getLastPathComponent();
		// Double-clicks on the root or any other unregistered node are ignored.
		if (!map_nodes.containsKey(node)) {//不包含则不处理
			return ;
		} 
 		
		System.out.println("显示:"+ node.getUserObject());
		// On the first double-click, clickNode is set before the read starts. The node's rows are
		// then read on a worker thread and the node is expanded.
		if (clickNode==null) {
			clickNode = node;
			new Thread(new Runnable() {
				@Override
				public void run() {
					final ProgressBar pb = new ProgressBar(CreateProcDYCCFolderDialog.this,new Dimension(250, 50));
					setCompEnabled(false);
					try {
						node.getChildCount();
						controller.readData(pb, node);
						tree.expandPath(selPath);
						pb.disposeDialog();
					} catch (Exception e) {
						pb.disposeDialog();
						MessageBox.post(CreateProcDYCCFolderDialog.this,new StringBuilder("获取对象信息时发生异常：").append(e.getMessage()).toString(), "", 1);
						e.printStackTrace();
					}
					setCompEnabled(true);
				}
			}).start();
			System.out.println("重新展开");
		} else {
			// A repeat double-click on the node already shown does nothing.
			if (clickNode!=node) {
				// An unread node is loaded on a worker thread, and it becomes clickNode only after
				// a successful read. A node that is already loaded is redrawn at once from its
				// cached beans on the calling thread.
				if (map_nodes.get(node).size() == 0) {
					System.out.println("读取");
					new Thread(new Runnable() {
						@Override
						public void run() {
							final ProgressBar pb = new ProgressBar(CreateProcDYCCFolderDialog.this,new Dimension(250, 50));
							setCompEnabled(false);
							try {
								node.getChildCount();
								controller.readData(pb, node);
								tree.expandPath(selPath);
								clickNode = node;
								pb.disposeDialog();
							} catch (Exception e) {
								pb.disposeDialog();
								MessageBox.post(CreateProcDYCCFolderDialog.this,new StringBuilder("获取对象信息时发生异常：").append(e.getMessage()).toString(), "", 1);
								e.printStackTrace();
							}
							setCompEnabled(true);
						}
					}).start();
				} else {
					System.out.println("获取");
					try {
						controller.refushTable(map_nodes.get(node));
						clickNode = node;
					} catch (Exception e) {
						MessageBox.post(this,new StringBuilder("获取对象信息时发生异常：").append(e.getMessage()).toString(), "", 1);
						e.printStackTrace();
					}
				}
			}
		}
	}
}
