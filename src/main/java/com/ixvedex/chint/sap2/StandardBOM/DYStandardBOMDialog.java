/*
 * Provides a window for editing the BOM lines of one or more item revisions. A tree on the left
 * lists the revisions, and a table on the right shows the lines of the revision picked in the
 * tree. run() gathers the revisions from the selected folder or revision, builds the UI and starts
 * loading on a background thread. DYStandardBOMController does the loading, row editing and
 * saving, and the dialog wires buttons, keys, table edits and tree events to it. Most actions run
 * on worker threads behind a progress bar, and edits to a revision flagged as released first go
 * through a revise-and-save step. The dialog shares select_node, isUpdate, rev_Is_TCM and the node
 * expansion map node_status with the controller.
 */
package com.ixvedex.chint.sap2.StandardBOM;

import com.ixvedex.chint.sap2.batch.BatchAddDialog;
import com.ixvedex.chint.sap2.batch.BatchRemoveDialog;
import com.ixvedex.chint.sap2.batch.BatchReplaceDialog;
import com.ixvedex.chint.sap2.projcreate_formal.ConfirmDialog;
import com.ixvedex.chint.sap2.util.ChintConfirmDialogUtil;
import com.ixvedex.chint.sap2.util.ConfirmDialogUtil;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.POIUtil;
import com.ixvedex.chint.sap2.util.ProgressBar;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.MessageBox;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class DYStandardBOMDialog extends AbstractAIFDialog{
	private static final long serialVersionUID = 7275605274112707889L;
	
	/**
	 * Table model with one row per BOM line; the column 0 cell carries the StandardBOMBean for the
	 * row, which getTableList and the batch buttons read back by casting.
	 */
	protected DefaultTableModel tm_part;
	protected JTable t_part;
	
	private DefaultTreeCellRenderer treeCellRenderer;
	protected DefaultMutableTreeNode topNode;
	/**
	 * Tree of revisions; only nodes whose user object is a DYStandardBomBean react to clicks,
	 * expansion and status toggling.
	 */
	protected JTree tree;
	protected DefaultTreeModel t_model ;
	
	private JButton btn_del ,btn_add ,btn_save ,btn_confirm;
	private JButton btn_batch_add ,btn_batch_remove ,btn_batch_replace, btn_rev_saveAs;
	private BatchAddDialog batchAddDialog;
	private BatchRemoveDialog batchRemoveDialog;
	private BatchReplaceDialog batchReplaceDialog;
	
	/**
	 * Search text; pressing Enter in it runs the BOM search, and its focus state is tracked in
	 * jtfisFocus.
	 */
	private JTextField jtf_search_BOM;
	protected JTextField jtf_num;
	
	private TCComponentItemRevision select_rev;
	
	private DYStandardBOMController controller;
	
	/**
	 * Column titles in order: sequence, material code, code, material description, technical
	 * requirement, unit, quantity, remark. Every column index used below (2, 3, 6, 7 and so on)
	 * refers to this order.
	 */
	public static final String[] HEADER = {"序号","物料编码","代号","物料描述","技术要求","单位","数量","备注"};
	/**
	 * Preferred pixel widths, one per HEADER entry; getTablePanel loops over this array's length,
	 * so both arrays must keep the same length.
	 */
	public static final int[] HEADERWIDTH = {60,180,120,400,180,60,60,120};
	
	protected Map<TCComponentItemRevision, List<StandardBOMBean>> rev_maps = new HashMap<TCComponentItemRevision, List<StandardBOMBean>>();
	
	private AbstractAIFApplication app;
	/**
	 * Gates the tree expansion listener; expandNodes sets it to false while it reopens paths, so
	 * those programmatic expansions do not load a revision.
	 */
	protected boolean isCheck = true;
	/**
	 * True while the search field has focus, so the window-wide Enter key leaves the search to the
	 * field's own listener instead of clicking add.
	 */
	private boolean jtfisFocus = false;
	/**
	 * Marks unsaved table edits for select_node; closing the window and switching nodes ask about
	 * saving only while it is true, and declining the save clears it.
	 */
	protected boolean isUpdate = false;
	/**
	 * Revisions gathered in run(), without duplicates; also passed to every batch dialog through
	 * setLimit_revs.
	 */
	protected List<TCComponentItemRevision> revs = new ArrayList<TCComponentItemRevision>(32);
	/**
	 * Tree node per revision; the expansion listener loads a node only when its revision is a key
	 * here.
	 */
	protected Map<TCComponentItemRevision, DefaultMutableTreeNode> rev_nodes = new HashMap<TCComponentItemRevision, DefaultMutableTreeNode>(64);
	
	/**
	 * Expansion memory, "1" for expanded and "0" for collapsed. Entries are only updated in this
	 * class, never added, so a node is tracked only if its key was put in elsewhere. expandNodes
	 * reopens every "1" entry.
	 */
	protected Map<DefaultMutableTreeNode, String> node_status = new HashMap<DefaultMutableTreeNode, String>();
	
	/**
	 * Beans of the top-level revision nodes; status toggling and left-click switching act only on
	 * beans in this list.
	 */
	protected List<DYStandardBomBean> parent_nodes = new ArrayList<DYStandardBomBean>();
	
	/**
	 * Node whose BOM the table currently shows. It is null until a node is first opened, and the
	 * add, save and close paths skip their work while it is null.
	 */
	protected DefaultMutableTreeNode select_node;
	
	/**
	 * Folder chosen as the target in run(); when set, getTreePanel shows it as the visible root.
	 */
	private TCComponentFolder folder = null;
	
	/**
	 * Set by the delete button around controller.deteleRow; the table model listener skips
	 * tableDoClick while it is true.
	 */
	private boolean do_delete = false;
	
	/**
	 * True while the revision in the table is released. The add, delete, cut, paste, search, save,
	 * switch and close paths then offer a revision first, and they clear the flag once the
	 * revision has been made.
	 */
	protected boolean rev_Is_TCM = false;
	
	/**
	 * Only stores the application; the revisions, controller and UI are set up in run().
	 */
	public DYStandardBOMDialog(AbstractAIFApplication app) {
		super(false);
		this.app = app;
	}
	
	/**
	 * On closing, pending edits are checked and saved before the window goes away. If getTableList
	 * reports incomplete rows, a message lists them and the method returns before
	 * super.processWindowEvent, so the window stays open. Afterwards the controller's window
	 * object, if any, is saved, unlocked, refreshed and closed. Any exception closes the progress
	 * bar and is reported, and the close still goes ahead.
	 */
	@Override
	protected void processWindowEvent(WindowEvent e) {
		if(e.getID() == WindowEvent.WINDOW_CLOSING){
			// Commits the cell being edited so that getTableList sees its value.
			KUtil.stopTableEditing(t_part);
			ProgressBar pb = new ProgressBar(this, new Dimension(250, 50));
			try{
				if(isUpdate && select_node != null){
					List<Integer> list_write = new ArrayList<Integer>(); 
					List<StandardBOMBean> beans = controller.getTableList(list_write);
					System.out.println("list_write.size():" + list_write.size());
					if(list_write.size() > 0){
						MessageBox.post(this, "请完善/删除以下单元行:\n" + list_write.toString() , "提示", 2);
						return;
					}
					else{
						// For a released revision, agreeing revises it through revSaveAs with the
						// current rows; declining only drops the pending-change flag.
						if(rev_Is_TCM){
							if(new ConfirmDialog(this,"BOM已发布,是否升版并保留当前所做的修改","BOM保存").getResult()){
								KUtil.stopTableEditing(t_part);
								controller.revSaveAs(select_node,pb,beans);
								rev_Is_TCM = false;
							}else{
								isUpdate = false;
							}
						}else{
							if(new ConfirmDialog(this,"是否保留当前所做的修改","BOM保存").getResult()){
								KUtil.stopTableEditing(t_part);
								controller.save2(pb,select_node,beans);
							}
							else{
								isUpdate = false;
							}
						}
					}
				}
				// Runs whether or not anything was saved; a TCException here is printed and does
				// not stop the close.
				if(controller.win != null){
					try {
						controller.win.save();
						controller.win.unlock();
						controller.win.refresh();
						controller.win.close();
					} catch (TCException e1) {
						e1.printStackTrace();
					}
				}
			}catch(Exception e1){
				pb.disposeDialog();
				e1.printStackTrace();
				MessageBox.post("保存异常:" + e1.getMessage(), "", 2);
			}
		}
		super.processWindowEvent(e);
	}
	
	/**
	 * Registers window-wide Enter and Delete keys. Enter clicks add only when no cell is being
	 * edited and the search field lacks focus, so it does not take the Enter that commits a cell
	 * or starts a search. Delete always clicks the delete button.
	 */
	@Override
	protected JRootPane createRootPane() {
		JRootPane panel = super.createRootPane();
		KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
		panel.registerKeyboardAction(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if(!t_part.isEditing()){
					if(!jtfisFocus){
						btn_add.doClick();
					}
				}
			}
		}, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
		stroke = KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0);
		panel.registerKeyboardAction(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				btn_del.doClick();
			}
		}, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
		return panel;
	}

	/**
	 * Collects the target revisions, builds the dialog, then loads the data in the background
	 * while the dialog is shown.
	 */
	@Override
	public void run() {
		try{
			InterfaceAIFComponent comp = app.getTargetComponent();
			// A target that is not a revision is cast to a folder. Each child item contributes its
			// latest revision and each child revision contributes itself, and contains() drops
			// repeats: an item and its own latest revision both in the folder give one entry.
			if(!(comp instanceof TCComponentItemRevision)){//如果选中文件夹
				folder = (TCComponentFolder) comp;
				AIFComponentContext[] children = folder.getChildren();
				int len = children.length;
				for(int i = 0;i < len;i++){
					if(children[i].getComponent() instanceof TCComponentItem){
						TCComponentItem item = (TCComponentItem) children[i].getComponent();
						TCComponentItemRevision rev = item.getLatestItemRevision();
						if(!revs.contains(rev)){
							revs.add(rev);
						}
					}
					else if(children[i].getComponent() instanceof TCComponentItemRevision){
						TCComponentItemRevision rev = (TCComponentItemRevision) children[i].getComponent();
						if(!revs.contains(rev)){
							revs.add(rev);
						}
					}
				}
			}else{
				revs.add((TCComponentItemRevision) comp);
			}
			// A folder with no items or revisions ends here with a message, and no dialog is
			// shown.
			if(revs.size() == 0){
				MessageBox.post("未在文件夹中找到版本对象,请检查","", 2);
				return;
			}
			
			// The controller must exist before initUI, because getTablePanel passes it to the
			// shared cell editor. test() and addListener in turn need t_part, the tree and the
			// buttons that initUI creates.
			controller = new DYStandardBOMController(this, app);
			controller.initUI();
			initUI();
			test();
			addListener();
			
			// Data is loaded off the calling thread so that showDialog can display the window
			// alongside the progress bar; a load failure is reported and disposes the whole
			// dialog.
			new Thread(new Runnable(){
				@Override
				public void run() {
					ProgressBar pb = new ProgressBar(DYStandardBOMDialog.this, new Dimension(250, 50));
					try{
						controller.readData(pb, revs);
						pb.disposeDialog();
					}catch(Exception e){
						pb.disposeDialog();
						e.printStackTrace();
						MessageBox.post(DYStandardBOMDialog.this, "异常:" + e.getMessage(), "", 2);
						disposeDialog();
						
					}
				}
				
			}).start();
			
			showDialog();
		}catch(Exception e){
			e.printStackTrace();
			MessageBox.post("异常:" + e.getMessage(), "", 2);
		}
	}
	
	/**
	 * Attaches every listener; each handler that works on Teamcenter data starts its own thread
	 * and closes its progress bar in its catch block.
	 */
	private void addListener(){
		tm_part.addTableModelListener(new TableModelListener() {
			@Override
			public void tableChanged(TableModelEvent e) {
				// Only edits to code, description, quantity and remark (columns 2, 3, 6, 7) reach
				// controller.tableDoClick. Row insert and delete events report column -1
				// (TableModelEvent.ALL_COLUMNS) and are ignored, as is every event handled while
				// do_delete is set.
				int row = e.getFirstRow();
				int col = e.getColumn();
				new Thread(new Runnable() {
					@Override
					public void run() {
						ProgressBar pb = new ProgressBar(DYStandardBOMDialog.this, new Dimension(400, 50));
						try{
							if(!do_delete){
								if(col == 2 || col == 6 || col == 7 || col == 3){
									controller.tableDoClick(row , col);
								}
							}
						}catch(Exception e){
							pb.disposeDialog();
							e.printStackTrace();
							MessageBox.post(DYStandardBOMDialog.this, "BOM修改异常:" + e.getMessage(),"", 2);
						}
					}
				}).start();
			}
		});
		
		btn_add.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						ProgressBar pb = new ProgressBar(DYStandardBOMDialog.this, new Dimension(300, 50));
						try{
							if(select_node == null){
								return;
							}
							// On a released revision the click only performs the revision:
							// incomplete rows abort it, and no row is added in this branch, so the
							// user clicks add again afterwards.
							if(!rev_Is_TCM){
								controller.addRow();
							}else{
								// The confirm dialog's button captions are static fields, so they
								// are set again before every use.
								ChintConfirmDialogUtil.label_ok = "修订";
								ChintConfirmDialogUtil.label_cel = "取消";
								if(new ChintConfirmDialogUtil(DYStandardBOMDialog.this,"修订","对象已发布,请先进行修订").getResult()){
									List<Integer> list_write = new ArrayList<Integer>(); 
									List<StandardBOMBean> beans = controller.getTableList(list_write);
									if(list_write.size() > 0){
										MessageBox.post(DYStandardBOMDialog.this, "请完善/删除以下单元行:\n" + list_write.toString() , "提示", 2);
										return;
									}
									else{
										controller.revSaveAs(select_node,pb,beans);
										pb.disposeDialog();
										rev_Is_TCM = false;
									}
								}
							}
						}catch(Exception e){
							pb.disposeDialog();
							e.printStackTrace();
							MessageBox.post(DYStandardBOMDialog.this, "异常:" + e.getMessage(), "", 2);
						}
					}
				}).start();
			}
		});
		
		btn_save.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						ProgressBar pb = new ProgressBar(new Dimension(300, 50));
						try{
							// Stops editing first so the cell being typed into is part of beans.
							KUtil.stopTableEditing(t_part);
							if(select_node != null){
								List<Integer> list_write = new ArrayList<Integer>(); 
								List<StandardBOMBean> beans = controller.getTableList(list_write);
								if(list_write.size() > 0){
									MessageBox.post(DYStandardBOMDialog.this, "请完善/删除以下单元行:\n" + list_write.toString() , "提示", 2);
									return;
								}
								else{
									// bomChange compares the table rows with the BOM under
									// select_node, and an unchanged BOM saves nothing. A changed
									// released BOM is revised and saved, and cancelling returns
									// before expandNodes. Otherwise save2 writes the rows in
									// place. In both saving branches refushTable then redisplays
									// the rows.
									if(controller.bomChange(select_node, beans)){//判断是否修改过BOM树
										System.out.println("修改");
										if(rev_Is_TCM){
											ChintConfirmDialogUtil.label_ok = "修订";
											ChintConfirmDialogUtil.label_cel = "取消";
											if(new ChintConfirmDialogUtil(DYStandardBOMDialog.this,"修订","对象已发布,是否进行修订并保存当前修改").getResult()){
												controller.revSaveAs(select_node,pb,beans);
												controller.refushTable(beans);
												pb.disposeDialog();
												rev_Is_TCM = false;
											}else{
												return;//如果选择取消，则直接退出方法
											}
										}else{
											controller.save2(pb,select_node,beans);
											controller.refushTable(beans);
										}
									}else{
										System.out.println("未修改");
									}
								}
							}
							// Reapplies the expansion state recorded in node_status after the
							// save.
							expandNodes();
						}catch(Exception e){
							pb.disposeDialog();
							e.printStackTrace();
							MessageBox.post(DYStandardBOMDialog.this, "保存异常:" + e.getMessage(), "", 2);
						}
					}
				}).start();
			}
		});
		
		btn_del.addActionListener(new ActionListener() {//删除
			@Override
			public void actionPerformed(ActionEvent e) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						ProgressBar pb = new ProgressBar(DYStandardBOMDialog.this, new Dimension(300, 50));
						try{
							// Delete on a released revision only offers the revision; nothing is
							// deleted in that branch.
							if(rev_Is_TCM){
								ChintConfirmDialogUtil.label_ok = "修订";
								ChintConfirmDialogUtil.label_cel = "取消";
								if(new ChintConfirmDialogUtil(DYStandardBOMDialog.this,"修订","对象已发布,请先进行修订").getResult()){
									List<Integer> list_write = new ArrayList<Integer>(); 
									List<StandardBOMBean> beans = controller.getTableList(list_write);
									if(list_write.size() > 0){
										MessageBox.post(DYStandardBOMDialog.this, "请完善/删除以下单元行:\n" + list_write.toString() , "提示", 2);
										return;
									}
									if(select_node != null){
										controller.revSaveAs(select_node, pb, beans);
										pb.disposeDialog();
										rev_Is_TCM = false;
									}
								}
							}else{
								// do_delete is set before deteleRow, and the finally block clears
								// it on every outcome, including the early return after the
								// incomplete-rows message.
								do_delete = true;
								controller.deteleRow();
							}
						}catch(Exception e){
							pb.disposeDialog();
							e.printStackTrace();
							MessageBox.post(DYStandardBOMDialog.this,"删除异常:" + e.getMessage(),"", 2);
						}finally{
							do_delete = false;
						}
					}
				}).start();
			}
		});
		
		jtf_search_BOM.addKeyListener(new KeyListener() {
			@Override
			public void keyTyped(KeyEvent e) {}
			@Override
			public void keyReleased(KeyEvent e) {}
			@Override
			public void keyPressed(KeyEvent e) {
				char kc = e.getKeyChar();
				// Only Enter starts a search; other keys are ignored.
				if(kc == '\n'){
					new Thread(new Runnable() {
						@Override
						public void run() {
							ProgressBar pb = new ProgressBar(DYStandardBOMDialog.this, new Dimension(300, 50));
							try{
								// On a released revision the user is asked to revise first; the
								// search below runs whether the user agrees or cancels.
								if(rev_Is_TCM){
									ChintConfirmDialogUtil.label_ok = "修订";
									ChintConfirmDialogUtil.label_cel = "取消";
									if(new ChintConfirmDialogUtil(DYStandardBOMDialog.this,"修订","对象已发布,请先进行修订").getResult()){
										List<Integer> list_write = new ArrayList<Integer>(); 
										List<StandardBOMBean> beans = controller.getTableList(list_write);
										if(list_write.size() > 0){
											MessageBox.post(DYStandardBOMDialog.this, "请完善/删除以下单元行:\n" + list_write.toString() , "提示", 2);
											return;
										}
										if(select_node != null){
											controller.revSaveAs(select_node, pb, beans);
											pb.disposeDialog();
											rev_Is_TCM = false;
										}
									}
								}
								// Builds a wildcard pattern: empty text becomes "*", "ABC" becomes
								// "*ABC*", and "*ABC" becomes "*ABC*". The raw text is passed
								// alongside the pattern.
								String ylh = jtf_search_BOM.getText();
								String text = ylh;
								if(KUtil.isEmpty(ylh)){
									ylh = "*";
								}else{
									if(!ylh.startsWith("*")){
										ylh = "*" + ylh;
									}
									if(!ylh.endsWith("*")){
										ylh = ylh + "*";
									}
								}
								controller.standardBOMSearch(ylh, text);
							}catch(Exception e1){
								pb.disposeDialog();
								e1.printStackTrace();
								MessageBox.post(DYStandardBOMDialog.this, "标准BOM查询异常:" + e1.getMessage(), "", 2);
							}
						}
					}).start();
				}
			}
		});
		jtf_search_BOM.addFocusListener(new FocusListener() {
			@Override
			public void focusLost(FocusEvent e) {
				jtfisFocus = false;
			}
			@Override
			public void focusGained(FocusEvent e) {
				jtfisFocus = true;
			}
		});
		
		// Ctrl+T toggles the BOM status of a top-level revision node, the same action a right
		// click performs below.
		tree.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if (e.isControlDown() && e.getKeyCode() == KeyEvent.VK_T) {
					TreePath path = tree.getSelectionPath();
					if (path == null || path.getLastPathComponent() == null) {
						return;
					} else {
						final DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
						if (node != null && node.getUserObject() instanceof DYStandardBomBean) {
							DYStandardBomBean bean = (DYStandardBomBean) node.getUserObject();
							
							if(parent_nodes.contains(bean)){
								try {
									// Bypass is turned on only around changeBOMStatus and turned
									// off on both the normal and the TCException path; other
									// exceptions are not caught here.
									KUtil.setByPass(true);
									bean.changeBOMStatus();
									KUtil.setByPass(false);
								} catch (TCException e1) {
									KUtil.setByPass(false);
									e1.printStackTrace();
									MessageBox.post("异常:" + e1.getMessage(), "", 2);
								}
								node.setUserObject(bean);
								// The node is reloaded on the event thread so the tree redraws it
								// with the bean's new state.
								SwingUtilities.invokeLater(new Runnable() {
									@Override
									public void run() {
										t_model.reload(node);
										tree.updateUI();
									}
								});
							}
						}
					}
				}
			}
		});
		// A right click toggles status as Ctrl+T does; a left click on a top-level node switches
		// the table to that node's revision.
		tree.addMouseListener(new MouseAdapter() {
			public void mouseClicked(final MouseEvent e) {
				TreePath selPath = tree.getPathForLocation(e.getX(), e.getY());
				if (selPath == null || selPath.getLastPathComponent() == null){
					return;
				}
				if (SwingUtilities.isRightMouseButton(e)) {
					DefaultMutableTreeNode node = (DefaultMutableTreeNode) selPath
							.getLastPathComponent();
					if (node != null && node.getUserObject() instanceof DYStandardBomBean) {
						DYStandardBomBean bean = (DYStandardBomBean) node
								.getUserObject();
						
						if(parent_nodes.contains(bean)){
							try {
								KUtil.setByPass(true);
								bean.changeBOMStatus();
								KUtil.setByPass(false);
							} catch (TCException e1) {
								KUtil.setByPass(false);
								e1.printStackTrace();
								MessageBox.post("异常:" + e1.getMessage(), "", 2);
							}
							node.setUserObject(bean);
							SwingUtilities.invokeLater(new Runnable() {
								@Override
								public void run() {
									t_model.reload(node);
									tree.updateUI();
								}
							});
						}
					}
				}
				else{
					DefaultMutableTreeNode node = (DefaultMutableTreeNode) selPath.getLastPathComponent();
					if(node != null && node.getUserObject() instanceof DYStandardBomBean){
						DYStandardBomBean dyBean = (DYStandardBomBean) node.getUserObject();
						TCComponentItemRevision rev = dyBean.getRev();
						if(parent_nodes.contains(dyBean)){
							// Clicking the revision already shown does nothing. select_rev is
							// updated only after a successful switch, so after a failed load the
							// next click tries again.
							if(rev != select_rev){
								new Thread(new Runnable() {
									@Override
									public void run() {
										KUtil.stopTableEditing(t_part);
										ProgressBar pb = new ProgressBar(DYStandardBOMDialog.this, new Dimension(300, 50));
										try{
											List<Integer> list_write = new ArrayList<Integer>(); 
											List<StandardBOMBean> beans = controller.getTableList(list_write);
											if(list_write.size() > 0){
												MessageBox.post(DYStandardBOMDialog.this, "请完善/删除以下单元行:\n" + list_write.toString() , "提示", 2);
												return;
											}
											if(isUpdate){//如果对象被修改需要保存
												saveBeforeSwitch(pb, beans);
												// saveBeforeSwitch can dispose pb, so a new progress
												// bar is created for the load.
												pb = new ProgressBar(DYStandardBOMDialog.this, new Dimension(300, 50));
											}
											pb.startProgress();
											pb.setText("正在切换切换" + rev + "...");
											// Loads the clicked node's BOM into the table, then
											// selects the node and marks it as expanded if it is
											// tracked.
											controller.doClickTree(node);
											select_node = node;
											tree.clearSelection();
											tree.setSelectionPath(selPath);
											if(node_status.containsKey(node)){
												node_status.put(node, "1");
											}
											expandNodes();
											pb.disposeDialog();
											select_rev = rev;
										}catch(Exception e1){
											pb.disposeDialog();
											e1.printStackTrace();
											MessageBox.post(DYStandardBOMDialog.this, rev + "读取BOM出错:" + e1.getMessage(), "", 2);
										}
									}
								}).start();
							}
							
						}
					}
				}
			}
		});
		
		// Expanding a revision node also loads it into the table. This happens only for user
		// expansions (isCheck true), only for a node other than the open one, only for a revision
		// not already shown, and only for a revision registered in rev_nodes.
		tree.addTreeExpansionListener(new TreeExpansionListener() {
			
			@Override
			public void treeExpanded(final TreeExpansionEvent event) {
				if(!isCheck){
					return;
				}
				TreePath path = event.getPath();
				if(path == null || path.getLastPathComponent() == null){
					return;
				}
				final DefaultMutableTreeNode node = (DefaultMutableTreeNode) path
						.getLastPathComponent();
				if(!(node.getUserObject() instanceof DYStandardBomBean)){
					return;
				}
				TCComponentItemRevision rev = ((DYStandardBomBean) node.getUserObject()).getRev();
				if(node != null && select_node != node && select_rev != rev && rev_nodes.containsKey(rev)){
					new Thread(new Runnable() {
						@Override
						public void run() {
							KUtil.stopTableEditing(t_part);
							ProgressBar pb = new ProgressBar(DYStandardBOMDialog.this, new Dimension(250, 50));
							try{
								List<Integer> list_write = new ArrayList<Integer>(); 
								List<StandardBOMBean> beans = controller.getTableList(list_write);
								if(list_write.size() > 0){
									// Collapses the node again so the tree does not show it as
									// opened when the switch is refused.
									tree.collapsePath(path);
									MessageBox.post(DYStandardBOMDialog.this, "请完善/删除以下单元行:\n" + list_write.toString() , "提示", 2);
									return;
								}
								if(isUpdate){
									saveBeforeSwitch(pb, beans);
									pb = new ProgressBar(DYStandardBOMDialog.this, new Dimension(300, 50));
								}
								pb.startProgress();
								pb.setText("正在展开......");
								controller.doClickTree(node);
								tree.clearSelection();
								tree.setSelectionPath(path);
								if(node_status.containsKey(node)){
									node_status.put(node, "1");
								}
								select_node = node;
								select_rev = rev;
								pb.disposeDialog();
							}catch(Exception e1){
								pb.disposeDialog();
								MessageBox.post(DYStandardBOMDialog.this, "获取对象信息时发生异常：" + e1.getMessage(), "", 1);
								e1.printStackTrace();
							}
						}
					}).start();
				}
			}
			
			@Override
			public void treeCollapsed(TreeExpansionEvent event) {
				TreePath path = event.getPath();
				if(path == null || path.getLastPathComponent() == null){
					return;
				}
				final DefaultMutableTreeNode node = (DefaultMutableTreeNode) path
						.getLastPathComponent();
				if(node_status.containsKey(node)){
					node_status.put(node, "0");
				}
				
			}
		});
		
		btn_rev_saveAs.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				new Thread(new Runnable() {
					@Override
					public void run() {
					}
				}).start();
			}
		});
		
		// Each batch dialog is seeded with the material number of the selected row when that row's
		// bean has a revision, otherwise with an empty string, and is limited to revs. Replace
		// also passes that row's revision as the one to be replaced. Each dialog runs on its own
		// thread.
		btn_batch_add.addActionListener(new ActionListener() {//批量新增
			@Override
			public void actionPerformed(ActionEvent e) {
				int row = t_part.getSelectedRow();
				String value = "";
				if(row > -1){
					StandardBOMBean bean = (StandardBOMBean) t_part.getValueAt(row, 0);
					if(bean.getRev() != null){
						value = bean.getZt2_MaterialNo();
						bean.getRev();
					}
				}
				batchAddDialog = new BatchAddDialog(DYStandardBOMDialog.this, app,value);
				batchAddDialog.setLimit_revs(revs);
				System.out.println("批量新增界面初始化");
				new Thread(batchAddDialog).start();
			}
		});
		
		btn_batch_remove.addActionListener(new ActionListener() {//批量删除
			@Override
			public void actionPerformed(ActionEvent e) {
				int row = t_part.getSelectedRow();
				String value = "";
				if(row > -1){
					StandardBOMBean bean = (StandardBOMBean) t_part.getValueAt(row, 0);
					if(bean.getRev() != null){
						value = bean.getZt2_MaterialNo();
						bean.getRev();
					}
				}
				batchRemoveDialog = new BatchRemoveDialog(DYStandardBOMDialog.this, app,value);
				batchRemoveDialog.setLimit_revs(revs);
				System.out.println("批量删除界面初始化");
				new Thread(batchRemoveDialog).start();
			}
		});
		
		btn_batch_replace.addActionListener(new ActionListener() {//批量替换
			@Override
			public void actionPerformed(ActionEvent e) {
				int row = t_part.getSelectedRow();
				String value = "";
				TCComponentItemRevision rev_before = null;
				if(row > -1){
					StandardBOMBean bean = (StandardBOMBean) t_part.getValueAt(row, 0);
					if(bean.getRev() != null){
						value = bean.getZt2_MaterialNo();
						rev_before = bean.getRev();
					}
				}
				batchReplaceDialog = new BatchReplaceDialog(DYStandardBOMDialog.this, app,value);
				batchReplaceDialog.setLimit_revs(revs);
				batchReplaceDialog.setRev_before(rev_before);
				System.out.println("批量替换界面初始化");
				new Thread(batchReplaceDialog).start();
			}
		});
	}
	/**
	 * Rewires the table's key actions. Every existing action key is first bound to an action that
	 * only prints its name, which turns off default JTable behaviour for keys not redefined here,
	 * such as Tab moving across cells. Cut, copy, paste, Enter, Up and Down then get their own
	 * actions. Must run after getTablePanel has created t_part.
	 */
	private void test(){
		ActionMap am = t_part.getActionMap();
		System.out.println("am:"+am.size());
		Object[] keys = am.allKeys();
		for(int i = 0;i < keys.length;i++){
			
			final String key = String.valueOf(keys[i]);
			
			am.put(keys[i], new AbstractAction() {
				private static final long serialVersionUID = -3644957284536754025L;

				public void actionPerformed(ActionEvent e) {
					System.out.println("key:" + key);
				}
			});
		}
		
		// Cut on an editable revision copies through controller.copy, sets the controller's
		// copy_flag to 2 and deletes the rows; on a released revision it only offers the revision.
		am.put("cut", new AbstractAction() {
			private static final long serialVersionUID = -2011433688451912117L;
			public void actionPerformed(ActionEvent e) {
				//(1)删除
				//(2)添加至粘贴板
				new Thread(new Runnable() {
					@Override
					public void run() {
						ProgressBar pb = new ProgressBar(DYStandardBOMDialog.this, new Dimension(300, 50));
						try{
							if(!rev_Is_TCM){
								controller.copy();
								controller.copy_flag = 2;
								controller.deteleRow();
							}else{
								if(select_node == null){
									return;
								}
								if(!new ConfirmDialogUtil(DYStandardBOMDialog.this,"修订","对象已发布,请先修订").getResult()){
									return;
								}
								List<Integer> list_write = new ArrayList<Integer>(); 
								List<StandardBOMBean> beans = controller.getTableList(list_write);
								if(list_write.size() > 0){
									MessageBox.post(DYStandardBOMDialog.this, "请完善/删除以下单元行:\n" + list_write.toString() , "提示", 2);
									return;
								}
								else{
									controller.revSaveAs(select_node,pb,beans);
									pb.disposeDialog();
									rev_Is_TCM = false;
								}
							}
						}catch(Exception e){
							pb.disposeDialog();
							e.printStackTrace();
							MessageBox.post(DYStandardBOMDialog.this, "剪切异常:" + e.getMessage(), "", 2);
						}
					}
				}).start();
				
			}
		});
		// Copy runs directly on the event thread and does not check whether the revision is
		// released.
		am.put("copy", new AbstractAction() {
			private static final long serialVersionUID = -106413162879862080L;
			public void actionPerformed(ActionEvent e) {
				controller.copy();
			}
		});
		// Paste inserts at the selected row; with no selection nothing happens, and paste failures
		// are only printed. On a released revision it only offers the revision.
		am.put("paste", new AbstractAction() {
			private static final long serialVersionUID = -1196996458649779434L;
			public void actionPerformed(ActionEvent e) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						ProgressBar pb = new ProgressBar(DYStandardBOMDialog.this, new Dimension(300, 50));
						try{
							if(!rev_Is_TCM){
								int row = t_part.getSelectedRow();
								if(row > -1){
									try{
										controller.paste(row);
									}catch(Exception e){
										e.printStackTrace();
									}
								}
							}else{
								if(select_node == null){
									return;
								}
								if(!new ConfirmDialogUtil(DYStandardBOMDialog.this,"修订","对象已发布,请先修订").getResult()){
									return;
								}
								List<Integer> list_write = new ArrayList<Integer>(); 
								List<StandardBOMBean> beans = controller.getTableList(list_write);
								if(list_write.size() <= 0){
									controller.revSaveAs(select_node,pb,beans);
									pb.disposeDialog();
									rev_Is_TCM = false;
								}else{
									MessageBox.post(DYStandardBOMDialog.this, "请完善/删除以下单元行:\n" + list_write.toString() , "提示", 2);
								}
								
							}
						}catch(Exception e){
							e.printStackTrace();
						}
					}
				}).start();
				
			}
		});
		// Enter inside the table moves the editing cursor according to the column, as routed
		// below.
		am.put("selectNextRowCell", new AbstractAction() {
			private static final long serialVersionUID = -6061058055349569303L;
			public void actionPerformed(ActionEvent e) {
				System.out.println("回车");
				int row = t_part.getSelectedRow();
				int col = t_part.getSelectedColumn();
				if(row < 0 || col < 0){
					return;
				}
				Object cell = t_part.getValueAt(row, col);
				String value = cell == null ? "" : String.valueOf(cell);
				// While a cell is being edited the model still holds the old value, so the value
				// is read from the editor's text component instead.
				if(t_part.isEditing()){
					row = t_part.getEditingRow();
					col = t_part.getEditingColumn();
					Component editor = t_part.getEditorComponent();
					Component c = editor.getComponentAt(0, 0);
					if(c != null && c instanceof JTextComponent){
						JTextComponent jtc = (JTextComponent) c;
						value = jtc.getText();
					}
					
				}
				int rowCout = t_part.getRowCount();
				// Column routing: code moves to description; description commits the edit and
				// looks up a material by description and code; quantity advances only for a whole
				// number of at least 1; remark moves to the next row's code column, or adds a row
				// when on the last row. Other columns, including material code, do nothing.
				switch(col){
				case 2 ://代号
					setTableEditting(row, col + 1);
					break;
				case 3://物料描述
					KUtil.stopTableEditing(t_part);
					Object obj = t_part.getValueAt(row, 3);
					String dh = (String) t_part.getValueAt(row, 2);
					if(obj != null){
						String desc = String.valueOf(obj);
						try {
							controller.doQueryMaterial(desc,dh,row);
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
					break;
				case 6://数量
					//判断数量是不是大于等于1
					Pattern pattern = Pattern.compile("[0-9]*"); 
					Matcher m =  pattern.matcher(value);
					
					int ad = 0;
					
					if(m.matches()){
						ad = POIUtil.getIntValue(value);
						if(ad >= 1){
							setTableEditting(row, col + 1);
						}else{
							setTableEditting(row, col);
						}
					}else{
						setTableEditting(row, col);
					}
					break;
				case 7://备注
					if(row != rowCout - 1){
						setTableEditting(row + 1, 2);
					}else{
						btn_add.doClick();
					}
					break;
					
				}
			}
		});
		
		// Up wraps around in columns 2, 3, 6 and 7 only: from row 0 it jumps to the last row.
		am.put("selectPreviousRow", new AbstractAction() {
			private static final long serialVersionUID = -6211306248626473016L;
			public void actionPerformed(ActionEvent e) {
				System.out.println("↑");
				int row = t_part.getSelectedRow();
				int col = t_part.getSelectedColumn();
				if(t_part.isEditing()){
					row = t_part.getEditingRow();
					col = t_part.getEditingColumn();
				}
				int rowCout = t_part.getRowCount();
				switch(col){
				case 2:
				case 3:
				case 6:
				case 7:
					if(row > 0){
						setTableEditting(row - 1, col);
					}else if(row == 0){
						setTableEditting(rowCout - 1, col);
					}
					break;
				}
			}
		});
		// Down wraps the same way: with 5 rows, Down on row 4 edits row 0. Nothing happens when no
		// cell is selected.
		am.put("selectNextRow", new AbstractAction() {
			private static final long serialVersionUID = -1109231351154342107L;
			public void actionPerformed(ActionEvent e) {
				System.out.println("↓");
				int row = t_part.getSelectedRow();
				int col = t_part.getSelectedColumn();
				if(t_part.isEditing()){
					row = t_part.getEditingRow();
					col = t_part.getEditingColumn();
				}
				int rowCout = t_part.getRowCount();
				if(row > -1 && col > -1){
					switch(col){
					case 2:
					case 3:
					case 6:
					case 7:
						if(row < rowCout - 1){
							
							setTableEditting(row + 1, col);
						}else if(row == rowCout - 1){
							setTableEditting(0, col);
						}
						break;
					}
				}
			}
		});
		t_part.setActionMap(am);
		
	}
	
	/**
	 * Before another revision is shown, the changed rows of select_node are saved: a released revision is
	 * revised first when the user agrees, otherwise the user chooses to keep (save) or drop the changes.
	 */
	private void saveBeforeSwitch(ProgressBar pb, List<StandardBOMBean> beans) throws Exception {
		if(rev_Is_TCM){
			ChintConfirmDialogUtil.label_ok = "修订";
			ChintConfirmDialogUtil.label_cel = "取消";
			if(new ChintConfirmDialogUtil(DYStandardBOMDialog.this,"修订","对象已发布,请先进行修订").getResult()){
				// revSaveAs2 returns the node for the new revision, which replaces select_node
				// before save2 writes the rows to it. If the user cancels, nothing is saved and
				// isUpdate stays set.
				select_node = controller.revSaveAs2(select_node, pb, beans);
				controller.save2(pb, select_node, beans);
				isUpdate = false;
				pb.disposeDialog();
				rev_Is_TCM = false;
			}
		}
		else{
			if(new ConfirmDialog(DYStandardBOMDialog.this,"是否保留当前所做的修改","BOM保存").getResult()){
				KUtil.stopTableEditing(t_part);
				controller.save2(pb,select_node,beans);
			}
			else{
				isUpdate = false;
			}
		}
	}

	/**
	 * Sets the title and sizes and places the split pane in the centre; the tree, table and button
	 * fields are all created inside getSplitPanel.
	 */
	private void initUI() throws Exception {
		this.setTitle("BOM管理");
		this.setPreferredSize(new Dimension(1400,500));
		this.setMinimumSize(new Dimension(1200,300));

		this.setLayout(new BorderLayout());
		
		
		add("Center", getSplitPanel());
	}
	
	/**
	 * Reports whether the system clipboard currently yields a String; any failure, such as
	 * non-text or missing contents, gives false.
	 */
	public boolean isClipboardString(){
		boolean b = false;
		Clipboard clipboard = getToolkit().getSystemClipboard();
		Transferable content = clipboard.getContents(this);
		try{
			if(content.getTransferData(DataFlavor.stringFlavor) instanceof String){
				b = true;
			}
		}catch(Exception e){
			
		}
		return b;
	}
	
	/**
	 * Tree on the left, buttons and table on the right, with the divider at 370 pixels.
	 */
	private JSplitPane getSplitPanel() throws Exception {
		JSplitPane split = new JSplitPane();
		split.setLeftComponent(getTreePanel());
		split.setRightComponent(getRightPanel());
		split.setDividerLocation(370);
		return split;
	}

	private JPanel getRightPanel() {
		JPanel panel = new JPanel(new BorderLayout());
		panel.add("North", getBtnPanel());
		panel.add("Center", getTablePanel());
		return panel;
	}
	

	private JPanel getBtnPanel(){
		JPanel panel = new JPanel(new BorderLayout());
		JPanel panel2 = new JPanel();
		panel2.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
		// One GridBagConstraints instance is reused for every cell; KUtil.newRow and addCol place
		// each component with it.
		GridBagConstraints s = new GridBagConstraints(0, 0, 1, 1, 0,
				0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(4, 5, 4, 5), 0,
				0);
		
		btn_add = new JButton("新增");
		btn_del = new JButton("删除");
		btn_save = new JButton("保存");
		btn_confirm = new JButton("确认");
		btn_rev_saveAs = new JButton("BOM修订");
		btn_batch_add = new JButton("批量新增");
		btn_batch_remove = new JButton("批量删除");
		btn_batch_replace = new JButton("批量替换");
		
		btn_add.setPreferredSize(new Dimension(70, 25));
		btn_del.setPreferredSize(new Dimension(70, 25));
		btn_save.setPreferredSize(new Dimension(70, 25));
		btn_confirm.setPreferredSize(new Dimension(70, 25));
		jtf_search_BOM = new JTextField(20);
		jtf_num = new JTextField(5);
		jtf_num.setText("1");
		KUtil.newRow(panel2, btn_add, s, 1);
		KUtil.addCol(panel2, btn_del, s, 1, 1.0);
		KUtil.addCol(panel2, btn_save, s, 1, 1.0);
		KUtil.addCol(panel2, new JLabel("标准BOM"), s, 1, 1.0);
		KUtil.addCol(panel2, jtf_search_BOM, s, 1, 1.0);
		KUtil.addCol(panel2, btn_confirm, s, 1, 0.0);
		KUtil.newRow(panel2, btn_batch_add, s, 1);
		KUtil.newRow(panel2, btn_batch_remove, s, 1);
		KUtil.newRow(panel2, btn_batch_replace, s, 1);
		JScrollPane scroll = new JScrollPane(panel2);
		scroll.setBorder(BorderFactory.createEmptyBorder());
		// A preferred width of 0 lets BorderLayout stretch the button area, while its height stays
		// at 70 pixels and the scroll pane handles any overflow.
		scroll.setPreferredSize(new Dimension(0, 70));
		panel.add("Center", scroll);
		return panel;
	}
	
	private JPanel getTablePanel(){
		JPanel panel = new JPanel(new BorderLayout());
		tm_part = new DefaultTableModel();
		t_part = new JTable(tm_part){
			private static final long serialVersionUID = 5032489663706835603L;

			// Only material code, code, description, quantity and remark are editable; sequence,
			// technical requirement and unit are read-only.
			public boolean isCellEditable(int row, int column) {
				if(column == 1 || column == 2 || column == 3  || column == 6 || column == 7){
					return true;
				}else{
					return false;
				}
			};
		};
		// Starts with no rows and the eight HEADER columns; rows are filled later by the
		// controller.
		tm_part.setDataVector(null, HEADER);
		t_part.getTableHeader().setReorderingAllowed(false);
		t_part.setRowHeight(23);
		TableColumnModel colModel = t_part.getColumnModel();
		int colCnt = HEADERWIDTH.length;
		for (int i = 0; i < colCnt; i++) {
			colModel.getColumn(i).setPreferredWidth(HEADERWIDTH[i]);
		}
		
		// One editor instance serves all five editable columns and holds the controller, which
		// run() creates before initUI.
		DYStandardCellEditor editor = new DYStandardCellEditor(this, controller);
		t_part.getColumnModel().getColumn(1).setCellEditor(editor);
		t_part.getColumnModel().getColumn(2).setCellEditor(editor);
		t_part.getColumnModel().getColumn(3).setCellEditor(editor);
		t_part.getColumnModel().getColumn(6).setCellEditor(editor);
		t_part.getColumnModel().getColumn(7).setCellEditor(editor);
		
		
		JScrollPane scroll = new JScrollPane(t_part);
		
		panel.add("Center", scroll);
		return panel;
	}
	
	private JPanel getTreePanel() throws Exception {
		JPanel panel = new JPanel(new BorderLayout());
		
		// Without a folder the root is a hidden placeholder, so each revision appears as a
		// top-level node; with a folder the root is shown with the folder's object_name.
		if(folder == null){
			topNode = new DefaultMutableTreeNode("root");
			tree = new JTree(topNode);
			tree.setEditable(false);
			tree.setRootVisible(false);
		}else{
			topNode = new DefaultMutableTreeNode(folder.getProperty("object_name"));
			tree = new JTree(topNode);
			tree.setEditable(false);
			tree.setRootVisible(true);
		}
		tree.setRowHeight(23);
		tree.putClientProperty("JTree.lineStyle", "Horizontal");
		//设置图片样式
		treeCellRenderer = new DefaultTreeCellRenderer(){
			private static final long serialVersionUID = -1825753294876105694L;
			
			@Override
			public Component getTreeCellRendererComponent(JTree tree,
					Object value, boolean sel, boolean expanded, boolean leaf,
					int row, boolean hasFocus) {
				super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row,
						hasFocus);
				// Icons are loaded from the classpath on each render: a bean whose getIsTCM equals
				// "已发布" gets the released icon, and every other node gets the part icon.
				String path = "/icons/part.png";
				if(value instanceof DefaultMutableTreeNode){
					DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
					if(node.getUserObject() instanceof DYStandardBomBean){
						DYStandardBomBean bean = (DYStandardBomBean) node.getUserObject();
						if("已发布".equals(bean.getIsTCM())){
							path = "/icons/released_16.jpg";
						}
					}
				}
				InputStream fileURL = getClass().getResourceAsStream(path);  
				
				byte[] b = new byte[1024];
				try{
					fileURL.read(b);
				}catch(IOException e){
					e.printStackTrace();
				}
				setIcon(new ImageIcon(b));
				if(getComponentCount() == 0){
					add(new JLabel("已发布"));
				}
				return this;
			}
		};
		tree.setCellRenderer(treeCellRenderer);
		t_model = (DefaultTreeModel) tree.getModel();
		JScrollPane scroll = new JScrollPane(tree);
		
		panel.add("Center", scroll);
		return panel;
	}
	
	/**
	 * Returns the beans of rows start (inclusive) to end (exclusive); for example, 2 and 5 give
	 * rows 2, 3 and 4. A row without a bean adds null so list positions match row offsets, and
	 * each bean found gets setIndex(1).
	 */
	public List<StandardBOMBean> getTableList(int start,int end){
		List<StandardBOMBean> list = new ArrayList<StandardBOMBean>(32);
		for(int i = start; i < end;i++){
			Object obj = t_part.getValueAt(i, 0);
			if(obj != null && obj instanceof StandardBOMBean){
				StandardBOMBean bean = (StandardBOMBean) obj;
				bean.setIndex(1);
				list.add(bean);
			}else{
				StandardBOMBean bean = null;
				list.add(bean);
			}
		}
		
		return list;
	}
	

	

	/**
	 * Re-expands every node recorded as "1" in node_status, with isCheck false so the expansion
	 * listener does not load them; it loops over a copy of the keys.
	 */
	public void expandNodes(){
		isCheck = false;
		List<DefaultMutableTreeNode> nodes = new ArrayList<DefaultMutableTreeNode>(node_status.keySet());
		for(int i = 0;i < nodes.size();i++){
			DefaultMutableTreeNode node = nodes.get(i);
			if("1".equals(node_status.get(node))){
				tree.expandPath(new TreePath(node));
			}
		}
		isCheck = true;
	}
	
	/**
	 * Selects the cell, starts editing it and focuses the editor so that typing goes straight into
	 * it; the Enter and arrow actions use this.
	 */
	public void setTableEditting(int row,int col){
		t_part.changeSelection(row, col, false, false);
		t_part.editCellAt(row, col, null);
		Component editor = t_part.getEditorComponent();
		if(editor != null){
			editor.requestFocusInWindow();
		}
	}
	
	/**
	 * Public entry points that forward add, remove and replace operations on the given BOM
	 * revisions to the controller, passing rev_TCMs through unchanged.
	 */
	public void addBOM(TCComponentItemRevision add,String bl_quantity,List<TCComponentItemRevision> boms,List<TCComponentItemRevision> rev_TCMs) throws Exception{
		controller.addBOM(add, bl_quantity,boms,rev_TCMs);
	}
	public void removeBOM(TCComponentItemRevision remove,List<TCComponentItemRevision> boms,List<TCComponentItemRevision> rev_TCMs) throws Exception{
		controller.removeBOM(remove,boms,rev_TCMs);
	}
	public void replaceBOM(TCComponentItemRevision before,TCComponentItemRevision after,String bl_quantity,List<TCComponentItemRevision> boms,List<TCComponentItemRevision> rev_TCMs)throws Exception{
		controller.replaceBOM(before, after,bl_quantity, boms,rev_TCMs);
	}
	public void replaceBOM(TCComponentItemRevision before,TCComponentItemRevision after,List<TCComponentItemRevision> boms,
			List<TCComponentItemRevision> rev_TCMs)throws Exception{
		controller.replaceBOM(before, after, boms,rev_TCMs);
	}
	
	
}
