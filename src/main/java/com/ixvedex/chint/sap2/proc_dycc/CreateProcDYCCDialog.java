/*
 * Shows a non-modal process-management dialog for the item revision selected in the Teamcenter
 * client, with a BOM tree on the left and an eight-column part table on the right. run() checks
 * the target, builds the UI, then loads data through CreateProcDYCCController.readData on a worker
 * thread. Listeners are wired only if that load succeeds. Tree selection and expansion keep table
 * rows in step, and the buttons assign processes, create or change routings, and feed parts to
 * operations. Every write action wraps its work in KUtil.setByPass(true) and setByPass(false), and
 * resets it on failure too.
 */
package com.ixvedex.chint.sap2.proc_dycc;

import com.ixvedex.chint.sap2.assignfactoryno.FactoryController;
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
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentBOMWindowType;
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
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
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
import javax.swing.ListSelectionModel;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Owns all widgets and the per-row state that the controller and listeners share. Table column 0
 * holds BYProcBean objects rather than plain text, and every listener casts it back.
 */
public class CreateProcDYCCDialog extends AbstractAIFDialog {
	
	/**
	 * Public because listeners read controller.procBeanList. The controller is given this dialog,
	 * so it can fill tm_part and tree.
	 */
	public CreateProcDYCCController controller;
	
	
	/**
	 * b_update is the only button that setCompEnabled leaves enabled while an action runs.
	 */
	private JButton b_check,b_autoAssign,b_atf,b_autoFeeding,b_manualFeeding,b_update;
	

	/**
	 * Columns follow HEADER. Column 0 is the row's BYProcBean, column 1 the drawing code string,
	 * columns 4 and 5 routing names, and column 7 the product-drawing feeding operation name.
	 */
	protected DefaultTableModel tm_part;
	protected JTable t_part;
		
	
	
	private DefaultTreeCellRenderer treeCellRenderer;
	protected DefaultMutableTreeNode topNode;
	protected JTree tree;
	 
	/**
	 * Headers read: index, drawing code, name, processing type, standard-drawing process,
	 * product-drawing process, standard-drawing feeding operation, product-drawing feeding
	 * operation. Listeners address columns by these positions (1, 4, 5, 7).
	 */
	public static final String[] HEADER = { "序号", "图样代号", "名称", "加工类型", "标准图工艺", "产品图工艺","标准图投料工序","产品图投料工序"};

	/**
	 * Preferred pixel widths matched to HEADER by position. getTablePanel loops over this array's
	 * length, so it must not be longer than HEADER.
	 */
	public static final int[] HEADERWIDTH = { 50, 100, 120, 120, 180,180,180,200 };
	
	public boolean isAssign = false;
	
	public TCComponent bztycl;

	private AbstractAIFApplication app;
	/**
	 * Set in run() from the application target once it is confirmed to be an item revision.
	 */
	public TCComponentItemRevision bomrev;
	
	private TCSession session;	
	
	/**
	 * Candidate operations for manual feeding. Stays null until checkProduce fetches them, then is
	 * reused.
	 */
	private List<TCComponent> zy_lists = null;
	
	/**
	 * Both fields are overwritten by each getTopLineByRev call.
	 */
	private TCComponentBOMWindow window = null;
	private TCComponentBOMLine line = null;
	private Map<TCComponentItemRevision, String[]> map = new HashMap<TCComponentItemRevision, String[]>();	
	/**
	 * checkBomPro only appends to this builder, so its text carries over from one call to the
	 * next.
	 */
	private StringBuilder sb = new StringBuilder("");
	
	private CreateProcController cpController;
	
	/**
	 * Routing templates for the manual-create dialog. They are fetched once, on the first click
	 * while the list is empty, and kept for later clicks.
	 */
	private List<MEProcessBean> meprocs = new ArrayList<MEProcessBean>(50);
	
	/**
	 * Passed to KUtil.recurAdd2 when a tree node expands, linking tree beans to table beans.
	 */
	protected Map<BomBean,BYProcBean> bomLink_maps = new HashMap<BomBean,BYProcBean>();
	/**
	 * Read by the update action to find every table bean that belongs to one drawing revision.
	 */
	protected Map<TCComponentItemRevision,List<BYProcBean>> rev_Beans = new HashMap<TCComponentItemRevision,List<BYProcBean>>();
	
	private boolean isSecSpec = false;
	private boolean isSecHavingProcess = false;
private List<TCComponent> secProcess=new ArrayList<TCComponent>();
	/**
	 * Class codes passed to KUtil.getClassObjects for feeding operations and to getMEProcs for
	 * routing templates.
	 */
	private String codeRemark_Process = "ICM110101";
	private String codeRemark_Technology = "ICM110102";
	
	
	/**
	 * Only stores references here. Widgets are created later, in initUI from run(), so
	 * addListeners and setCompEnabled need run() to have been called first.
	 */
	public CreateProcDYCCDialog(AbstractAIFApplication app) {
		super(false);		
		session = (TCSession) app.getSession();
		controller = new CreateProcDYCCController(this,app);
		this.app = app;
		cpController = new CreateProcController();
	}
	
	
	/**
	 * Opens a fresh BOM window with a null revision rule and makes rev the top line. On a
	 * TCException it returns whatever the line field held before, which may be null or a line from
	 * an earlier call.
	 */
	public TCComponentBOMLine getTopLineByRev(TCComponentItemRevision rev) {
				
		try {
			TCTypeService service = session.getTypeService();
			TCComponentBOMWindowType winType = (TCComponentBOMWindowType)service.getTypeComponent("BOMWindow");
			window = winType.create(null);
			line = window.setWindowTopLine(rev.getItem(), rev, null, null);
		} catch (TCException e) {
			e.printStackTrace();
		}			
		
		return line;
	}

	@Override
	public void run() {
		// A null target and a non-revision target both give the same "please select a revision
		// object" message and leave the dialog unshown.
		TCComponent target = (TCComponent) app.getTargetComponent();
		if (target == null) {
			MessageBox.post(this, "请选择版本对象", "", 1);
			return;    			
		}else {
			if (!(target instanceof TCComponentItemRevision)) {
				MessageBox.post(this, "请选择版本对象", "", 1);
				return;
			}			  
		} 
		this.bomrev = (TCComponentItemRevision) app.getTargetComponent();	//选择的物料版本对象	
		
		// initUI must come before the thread starts, because readData and setCompEnabled use the
		// buttons, table and tree it creates.
		initUI();
		// Loading runs off the event thread, and showDialog below is reached right away, so the
		// dialog appears while the progress bar runs.
		new Thread(new Runnable() {					
			@Override
			public void run() {
				ProgressBar pb = new ProgressBar(CreateProcDYCCDialog.this,new Dimension(250, 50));
				setCompEnabled(false);
				try {
					controller.readData(pb);
					// Listeners are added only after readData succeeds. If loading fails the
					// buttons get re-enabled but have no handlers.
					addListeners();
					pb.disposeDialog();
				} catch (Exception e) {
					pb.disposeDialog();
					MessageBox.post(CreateProcDYCCDialog.this,"获取对象信息时发生异常："+e.getMessage(), "", 1);
					e.printStackTrace();
				}
				setCompEnabled(true);
			}
		}).start();
		
		showDialog();
	}

	/**
	 * Toggles the five action buttons together while background work runs.
	 */
	public void setCompEnabled(boolean b){
		b_check.setEnabled(b);
		b_autoAssign.setEnabled(b);
		b_atf.setEnabled(b);
		b_autoFeeding.setEnabled(b);
		b_manualFeeding.setEnabled(b);
	}	
	
	/**
	 * Registers two separate tree selection listeners (here and further below), so each selection
	 * change runs both of them.
	 */
	public void addListeners(){
		
        tree.addTreeSelectionListener(new TreeSelectionListener() {			
			@Override
			public void valueChanged(TreeSelectionEvent event) {
				// Clears the table first so that only rows for the current tree selection remain
				// selected.
				t_part.clearSelection();
				TreePath[] selects = tree.getSelectionPaths();
				if (selects == null) {
					return;
				}
				int size = selects.length;	
				if (size < 0) {
					return;
				}
				int[] indexs = new int[size];
				for (int i=0;i<size;i++) {		
					DefaultMutableTreeNode node = (DefaultMutableTreeNode)selects[i].getLastPathComponent();
					// Tree nodes must carry BomBean user objects. Their index is matched against
					// the index of each row's BYProcBean.
					indexs[i] = ((BomBean)node.getUserObject()).getIndex();	
				}	
				
				boolean flag=true;
				int rowCount = tm_part.getRowCount();
				ListSelectionModel selectionModel = t_part.getSelectionModel();
				
				// Compares every row with every selected node. For example, selected indexes {3,7}
				// select each row whose bean index is 3 or 7, and the view scrolls to the first
				// such row in table order.
				for(int i=0;i<rowCount;i++){
					int index = ((BYProcBean)tm_part.getValueAt(i, 0)).getIndex();				
					for(int j=0;j<size;j++){					
						if(indexs[j]==index){   
							// scroll only to the first matching row
							if(flag){
								t_part.scrollRectToVisible(t_part.getCellRect(i, 0, true));
								flag = false;
							}							
							if(!t_part.isRowSelected(i)){
								selectionModel.addSelectionInterval(i, i);
							}							
						}					
					}				
				}				
			}
		});
        
		tree.addTreeExpansionListener(new TreeExpansionListener() {
			@Override
			public void treeExpanded(TreeExpansionEvent event) {
					TreePath path = event.getPath();
					
					JTree tree = (JTree)event.getSource();
					DefaultTreeModel model = (DefaultTreeModel)tree.getModel();
					DefaultMutableTreeNode node = (DefaultMutableTreeNode)path.getLastPathComponent();					
					tree.clearSelection();

					try{
						// Delegates to KUtil.recurAdd2 to add tree children and table rows for the
						// expanded node. Failures are only printed, so the tree can expand without
						// matching rows.
						KUtil.recurAdd2(tree,path,model,node,node,tm_part,bomLink_maps);	
					}catch (Exception e) {
						e.printStackTrace();
					}
					
					
			}			
			@Override
			public void treeCollapsed(TreeExpansionEvent event) {
								
				DefaultMutableTreeNode node = (DefaultMutableTreeNode)event.getPath().getLastPathComponent();		
				JTree tree = (JTree)event.getSource();
				DefaultTreeModel model = (DefaultTreeModel)tree.getModel();
				tree.clearSelection();
				
				// Removes the rows that belong to the collapsed node's subtree from the table
				// model.
				KUtil.recurRemove(model,node,tm_part);	
				
			}
		});
		
        // Automatic process assignment runs on its own thread. Bypass is switched off on both the
        // success path and the failure path.
        b_autoAssign.addActionListener(new ActionListener() {			
			@Override
			public void actionPerformed(ActionEvent e) {
				new Thread(new Runnable() {			
					@Override
					public void run() {
						ProgressBar pb = new ProgressBar(CreateProcDYCCDialog.this,new Dimension(250, 50));
						setCompEnabled(false);
						try {
							KUtil.setByPass(true);
							controller.assignProcess(pb);
							KUtil.setByPass(false);
							pb.disposeDialog();
						} catch (Exception e1) {
							KUtil.setByPass(false);
							pb.disposeDialog();
							MessageBox.post(CreateProcDYCCDialog.this,"指派工艺时发生异常："+e1.getMessage(), "", 1);
							e1.printStackTrace();
						}
						setCompEnabled(true);
					}
				}).start();	
			}
		});
        
        // Unlike automatic assignment, automatic feeding runs directly on the event thread that
        // fired the click.
        b_autoFeeding.addActionListener(new ActionListener() {	
			@Override
			public void actionPerformed(ActionEvent e) {
				
					ProgressBar pb = new ProgressBar(CreateProcDYCCDialog.this,new Dimension(250, 50));
					setCompEnabled(false);
					try {
						KUtil.setByPass(true);
						controller.autoFeeding(pb);						
						pb.disposeDialog();
						KUtil.setByPass(false);
					} catch (Exception e1) {
						KUtil.setByPass(false);
						pb.disposeDialog();
						MessageBox.post(CreateProcDYCCDialog.this,"自动投料时发生异常："+e1.getMessage(), "", 1);
						e1.printStackTrace();
					}
					setCompEnabled(true);
				
			}
		});
        
        b_manualFeeding.addActionListener(new ActionListener() {			
			@Override
			public void actionPerformed(ActionEvent e) {
				// Checks run in order: at least one selected row, then a non-empty operation list
				// from checkProduce, then a user choice in BYProduceDialog. A null choice means
				// the user cancelled, and nothing changes.
				ProgressBar pb = new ProgressBar(CreateProcDYCCDialog.this,new Dimension(250, 50));
				try {
					int[] sels = t_part.getSelectedRows();
					if(sels.length==0){
						MessageBox.post(CreateProcDYCCDialog.this,"请选中需要投料的对象", "", 4);
						return;
					}
					
					if(!checkProduce()){
						MessageBox.post(CreateProcDYCCDialog.this,"无可选工序", "", 1);
						return;
					}	
					
					TCComponent comp = new BYProduceDialog(CreateProcDYCCDialog.this,"结构方案工序选取",zy_lists).getResult();
					
					if(comp==null){
						return ;
					}
					
					setCompEnabled(false);
					KUtil.setByPass(true);
					// Feeds every selected row to the one chosen operation. The progress bar is
					// closed only in the catch block.
					controller.manualFeeding(pb, sels,comp);					
					KUtil.setByPass(false);
					setCompEnabled(true);	
					System.out.println("选中的工序:"+comp);
				} catch (Exception  e1) {
					KUtil.setByPass(false);
					pb.disposeDialog();
					setCompEnabled(true);
					MessageBox.post(CreateProcDYCCDialog.this,"投料异常,ERROR:"+e1.getMessage(), "", 1);
					e1.printStackTrace();
				}
			}
		});
        
        t_part.addMouseListener(new MouseAdapter() {        	
        	@Override
        	public void mouseClicked(MouseEvent e) {
                 // getSelectedColumn and getSelectedRow reflect the cell the click just selected,
                 // so they identify the clicked cell.
                 if(e.getClickCount()==1){
                       int col = t_part.getSelectedColumn();        //获取点中的列
                       int row = t_part.getSelectedRow();
                       // A single click on column 7 opens a chooser only when the bean has
                       // candidate ME revisions. The chosen one becomes the bean's product-drawing
                       // feeding operation, is fed using its zt2_ClassificationCode, and its
                       // object_name is written into the cell.
                       if (col == 7) {
                    	System.out.println("选中的是第7列，可以弹出");
                    	BYProcBean bean = (BYProcBean) t_part.getValueAt(row, 0);
						try {
							if (bean.getMeLists().size() > 0) {
								TCComponent mePro = new MEProDialog(CreateProcDYCCDialog.this, bean.getMeLists(),
										bean.getCptlgx()).getMEPro();
								if (mePro != null) {
									String zt_classCode = mePro.getProperty("zt2_ClassificationCode");
									String object_name = mePro.getProperty("object_name");
									bean.setCptlgx((TCComponentItemRevision) mePro);
									KUtil.setByPass(true);
									controller.manualFeeding2(bean, zt_classCode);
									KUtil.setByPass(false);
									t_part.setValueAt(object_name, row, 7);
								}
							}
						} catch (Exception e1) {
							KUtil.setByPass(false);
							e1.printStackTrace();
							MessageBox.post(CreateProcDYCCDialog.this,"投料异常,ERROR:" + e1.getMessage(), "",
									1);
							
						}
                       }
                 }else if(e.getClickCount()==2){
                	 int col = t_part.getSelectedColumn();        //获取点中的列
                     int row = t_part.getSelectedRow();
                     // A double click on the drawing-code column copies that text to the system
                     // clipboard. An empty value is copied as an empty string.
                     if(col==1){
                    	 String value = (String)tm_part.getValueAt(row, col);
                    	 if(KUtil.isEmpty(value)){
	                     	value = "";
                    	 }
                    	 System.out.println("选择的内容:"+value);
                    	 StringSelection stringSelection = new StringSelection(value);
                    	 Clipboard clpbrd = Toolkit.getDefaultToolkit().getSystemClipboard();
                    	 clpbrd.setContents(stringSelection, null);
                     }
                 }
    	}
        });
        
        // Manual routing creation works for at most one selected row. Rows that already have a
        // product routing (cpgy) are reported with 1-based numbers: selected row 2 is shown as row
        // 3.
        b_atf.addActionListener(new ActionListener() {			
			@Override
			public void actionPerformed(ActionEvent e) {
				new Thread(new Runnable() {					
					@Override
					public void run() {
						MyProgressBarCompent pb = null;
						try {
							
							int[] sels = t_part.getSelectedRows();
							
							if(sels!=null&&sels.length>1){
								MessageBox.post("请选择单张图纸创建工艺",
										"",2);
								return;
							}							
							
							StringBuffer errBuff = new StringBuffer();
							List<BYProcBean> p_list = new ArrayList<BYProcBean>();
							
							System.out.println("选中的行:" + Arrays.toString(sels));
							for (int i = 0; i < sels.length; i++) {
								BYProcBean bean = (BYProcBean)t_part.getValueAt(sels[i], 0); 
								if(bean.getCpgy()!=null){
									errBuff.append("\n第" + (sels[i] + 1) + "行图纸已存在工艺路线");
									continue;
								}
								p_list.add(bean);
							}
							
							if (errBuff.toString().length()>0) {
								MessageBox.post(errBuff.toString(), "提示", 2);
								return;
							}
							
							// The progress component created here is reused below with a new
							// label, so only one is shown.
							if(meprocs.size()==0){
								pb = new MyProgressBarCompent("","正在读取工艺信息，请稍等......");
								meprocs = cpController.getMEProcs(session,codeRemark_Technology);
								pb.setVisible(false);
							}
							
							// A null result means the template chooser was cancelled, and nothing
							// is created.
							MEProcessBean bean = new ProcessDialog(CreateProcDYCCDialog.this,app,"",meprocs,cpController).getResult();
							if(bean==null){
								return;
							}	
							
							if(pb==null){
								pb = new MyProgressBarCompent("创建工艺","工艺路线创建中......");
							}else{
								pb.setShowLabel("工艺路线创建中......");
							}
							pb.setVisible(true);
							KUtil.setByPass(true);
							
							int index=0;
							// Ends any active cell edit first, so an open editor cannot later
							// write its own value over the cells set below.
							KUtil.stopTableEditing(t_part);
							
							Map<TCComponentItemRevision,TCComponentItemRevision> isHavedAssign = new HashMap<TCComponentItemRevision,TCComponentItemRevision>();	
							
							for(BYProcBean l : p_list){								
								if(isHavedAssign.containsKey(l.getBomRev())){
									return;
								}
								// Creates a routing from the chosen template for the row's drawing
								// revision. It becomes both the product routing (cpgy) and the
								// template, and columns 4 and 5 show the template name.
								TCComponentItemRevision meop = cpController.createProc(bean, session, l.getBomRev());							
								l.setCpgy(meop);
								l.setTemplate(meop);
								tm_part.setValueAt(bean.getName(), sels[index], 4);
								tm_part.setValueAt(bean.getName(), sels[index], 5);
								isHavedAssign.put(l.getBomRev(), meop);								
								index++;
							}
							
							// apply the new process to every row that shares the same drawing revision
							int len = controller.procBeanList.size();	
							// Uses list position i as the table row, so controller.procBeanList
							// must be in the same order as the table rows.
							for (int i = 0; i < len; i++) {
								BYProcBean procBean = controller.procBeanList.get(i);
								TCComponentItemRevision rev = procBean.getBomRev();
								if(isHavedAssign.containsKey(rev)){
									TCComponentItemRevision meop = isHavedAssign.get(rev);
									procBean.setCpgy(meop);
									procBean.setTemplate(meop);
									tm_part.setValueAt(bean.getName(), i, 4);
									tm_part.setValueAt(bean.getName(), i, 5);								
								}
							}
							
							pb.setVisible(false);
							KUtil.setByPass(false);
							MessageBox.post("工艺路线创建成功","提示", 2);
						} catch (Exception  e) {
							KUtil.setByPass(false);
							if(pb!=null){
								pb.setVisible(false);
							}
							e.printStackTrace();
							MessageBox.post("异常:"+e.getMessage(),"提示", 2);
						}
					}
				}).start();				
			}
		});
        
        tree.addTreeSelectionListener(new TreeSelectionListener() {			
			@Override
			public void valueChanged(TreeSelectionEvent e) {
				// Uses only the event's first path. It selects the first row whose bean revision
				// has the same toString text as the node's user object.
				DefaultMutableTreeNode node = (DefaultMutableTreeNode)e.getPath().getLastPathComponent();
				String str = node.getUserObject().toString();
				System.out.println("选中节点:"+str);
				int rowCount = tm_part.getRowCount();
				for(int i=0;i<rowCount;i++){
					if(str.equals(((BYProcBean)tm_part.getValueAt(i, 0)).getBomRev().toString())){
						if(!t_part.isRowSelected(i)){
							t_part.setRowSelectionInterval(i, i);
						}
						break;
					}
				}
			}
		});
        
        b_update.addActionListener(new ActionListener() {			
			@Override
			public void actionPerformed(ActionEvent e) {
				
				new Thread(new Runnable() {					
					@Override
					public void run() {
						MyProgressBarCompent pb = null;
						try {
							
							// Changing a routing also works for at most one row, and that row must
							// already have a product routing. rev comes from the selected row.
							// With no row selected it stays null, the lookup below throws, and the
							// catch shows the message.
							int[] sels = t_part.getSelectedRows();
							
							if(sels!=null&&sels.length>1){
								MessageBox.post("请选择单张图纸创建工艺",
										"",2);
								return;
							}							
							
							StringBuffer errBuff = new StringBuffer();
							List<BYProcBean> p_list = new ArrayList<BYProcBean>();						
							System.out.println("选中的行:" + Arrays.toString(sels));
							TCComponentItemRevision rev=null;
							for (int i = 0; i < sels.length; i++) {
								BYProcBean bean = (BYProcBean)t_part.getValueAt(sels[i], 0); 
								rev = bean.getBomRev();
								if(bean.getCpgy()!=null){
									p_list.add(bean);
									continue;
								}else{
									errBuff.append("\n第" + (sels[i] + 1) + "行图纸未关联工艺路线");
								}								
							}
							
							if (errBuff.toString().length()>0) {
								MessageBox.post(errBuff.toString(), "提示", 2);
								return;
							}
							
							List<MEProcessBean> lists = new ArrayList<MEProcessBean>();
							// Finds every MEProcessRevision that references the drawing revision
							// through IMAN_METarget. Each is wrapped in an MEProcessBean with an
							// empty operation list for the change dialog.
							AIFComponentContext[] meops = rev.whereReferencedByTypeRelation(new String[] { "MEProcessRevision" }, new String[]{ "IMAN_METarget" });
							for (int i = 0; i < meops.length; i++) {
								TCComponentItemRevision proc = (TCComponentItemRevision) meops[i].getComponent();
								List<MEProcGXBean> gxs = new ArrayList<MEProcGXBean>();
								String id = proc.getProperty("item_id");
								String name = proc.getProperty("object_name");
								MEProcessBean bean = new MEProcessBean(id, name, gxs, proc);
								lists.add(bean);
							}
							
							// Bypass is switched on before the change dialog opens, so it stays on
							// for the whole user interaction.
							KUtil.setByPass(true);
							List<MEProcessBean> procs = new ProcessChangeDialog(CreateProcDYCCDialog.this,app,"",lists,rev).getResult();
							
							if(pb==null){
								pb = new MyProgressBarCompent("工艺修改","工艺路线修改中......");
							}else{
								pb.setShowLabel("工艺路线修改中......");
							}
							pb.setVisible(true);
							
							// Only the first returned routing is applied, to every bean of this
							// revision in rev_Beans. Bean indexes are 1-based, so a bean with
							// index 4 updates table row 3, column 5. A null or empty result clears
							// cpgy and the cell instead.
							if(procs!=null&&procs.size()!=0){									
									List<BYProcBean> beans = rev_Beans.get(rev);
									int len = beans.size();
									for(int i=0;i<len;i++){
										beans.get(i).setCpgy(procs.get(0).getMepRevision());
										t_part.setValueAt(procs.get(0).getName(), beans.get(i).getIndex()-1, 5);
									}
							}else{			
								List<BYProcBean> beans = rev_Beans.get(rev);
								int len = beans.size();
								for(int i=0;i<len;i++){
									beans.get(i).setCpgy(null);
									t_part.setValueAt("", beans.get(i).getIndex()-1, 5);
								}
							}								
							
							pb.setVisible(false);
							KUtil.setByPass(false);
							MessageBox.post("工艺路线修改结束","提示", 2);
						} catch (Exception  e) {
							KUtil.setByPass(false);
							if(pb!=null){
								pb.setVisible(false);
							}
							e.printStackTrace();
							MessageBox.post("异常:"+e.getMessage(),"提示", 2);
						}
					}
				}).start();		
				
				
			}
		});
        
        
        
	}
    
	
	/**
	 * Collects product model names. For each ZT2_FactoryNumber object, it finds the part revisions
	 * that reference it (matched by display type or type name). It then checks whether each part's
	 * item is referenced by a ZT2_ProjectFolder named finished products. Matching names are mapped
	 * through getName, and non-empty results are added. With no factory numbers the list is empty.
	 */
	public List<String> getProductModel(TCComponentItemRevision bomrev){
        List<String> productList = new ArrayList<String>();
        TCComponent[] facCom = null;  
        try {
			facCom = bomrev.getRelatedComponents("ZT2_FactoryNumber");
		} catch (TCException e4) {
			e4.printStackTrace();
		}  
        
        if(facCom.length > 0 ) {
        	
        	try{
	            for(int i = 0 ; i < facCom.length ; i++) {
	                AIFComponentContext[] acc = null;
	            	acc = facCom[i].whereReferenced();
	            	for(int j = 0; j < acc.length ; j++) {
	                    TCComponent ccp = (TCComponent) acc[j].getComponent();
	                    if(ccp.getProperty("object_type").equals("零件版本") || ccp.getType().equals("Part Revision")) {
	                        TCComponentItem item = ((TCComponentItemRevision)ccp).getItem();
	                        AIFComponentContext[] acc2 = item.whereReferenced();
	                        for(int k=0;k<acc2.length;k++){
	                            if(acc2[k].getComponent().getType().equals("ZT2_ProjectFolder")){ 	                            	
		                            if(acc2[k].getComponent().getProperty("object_name").equals("产成品")) {
		                                String name = ccp.getProperty("object_name");
		                                name = getName(name);
		                                if(name.length() > 0) {
		                                			productList.add(name);
		                                }                                    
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
	 * For each row, compares the column-1 drawing code with the item_id of every map key. When the
	 * key's second value is non-empty it is written to column 7, and a later match overwrites an
	 * earlier one. Each comparison fetches item_id again.
	 */
	public void setTable(Map<TCComponentItemRevision,String[]> bomMap) {
    	for(int s = 0; s < t_part.getRowCount();s++){
    		String item_id=(String)t_part.getValueAt(s,1);//判断获取的特征码是否存在于新的Map
    		 for (Map.Entry<TCComponentItemRevision,String[]> me:bomMap.entrySet()){
				try {
					if (me.getKey().getProperty("item_id").equals(item_id)&&me.getValue()[1].length()>0) {
						t_part.setValueAt(me.getValue()[1], s, 7);
					}
				} catch (TCException e1) {
					e1.printStackTrace();
				}//获取原有map的工艺建模名称并赋值
    		 }
    	}
    }
	
	/**
	 * Walks the whole BOM depth-first and appends the item id, one per line, for each line with an
	 * empty ZT2_ClassificationNo. It returns the shared builder, which also holds text from
	 * earlier calls.
	 */
	public StringBuilder checkBomPro(TCComponentBOMLine topline) {
    	AIFComponentContext[] bomlines = null;
		try {
			bomlines = topline.getChildren();
		} catch (TCException e2) {
			e2.printStackTrace();
		}
    	for (int i = 0; i < bomlines.length; i++) {
    		TCComponentBOMLine childLine = (TCComponentBOMLine)bomlines[i].getComponent();
    		try {    		   			
				if (childLine.getProperty("ZT2_ClassificationNo").length()==0) {
					sb.append(childLine.getProperty("bl_item_item_id")+"\n");
				}
    		} catch (TCException e1) {
				e1.printStackTrace();
			}
    		//判断孩子节点下是否还有子孩子
    		sb = checkBomPro(childLine);
    	}    	
		return sb;    	
    }
    
    /**
     * Depth-first feeding: each line whose revision is a key in bomMap is fed to the
     * classification code in slot 0. A TCException on one line shows a message and continues with
     * that line's children and siblings. Other exceptions propagate to the caller.
     */
    public void setBomPro(Map<TCComponentItemRevision,String[]> bomMap,TCComponentBOMLine topline) throws Exception {
    	AIFComponentContext[] bomlines = null;
		try {
			bomlines = topline.getChildren();
		} catch (TCException e2) {
			e2.printStackTrace();
		}
    	for (int i = 0; i < bomlines.length; i++) {
    		TCComponentBOMLine childLine = (TCComponentBOMLine)bomlines[i].getComponent();  
    		try {
				TCComponentItemRevision rev = childLine.getItemRevision();	
				if(bomMap.containsKey(rev)){	
					CreateProcessController.feeding(childLine,bomMap.get(rev)[0]);
				}				
			} catch (TCException e1) {  			
				KUtil.setByPass(false);
				MessageBox.post(this,"投料异常,ERROR:"+e1.getMessage(), "", 1);
				e1.printStackTrace();
			}   	
    		//判断孩子节点下是否还有子孩子
    		setBomPro(bomMap,childLine);
    	}
    	
    }
    
    /**
     * Direct children get {classificationCode, ""} entries. Deeper levels are walked by
     * getMapInfo, which only adds revisions that match a finished-products folder.
     */
    public Map<TCComponentItemRevision,String[]> getMapInfo2(TCComponentBOMLine topline,Map<TCComponentItemRevision,String[]> revMap) {
    	AIFComponentContext[] bomlines = null;
		try {
			bomlines = topline.getChildren();
		} catch (TCException e2) {
			e2.printStackTrace();
		}
    	for (int i = 0; i < bomlines.length; i++) {
    		TCComponentBOMLine childLine = (TCComponentBOMLine)bomlines[i].getComponent();  		
    		try {
				TCComponentItemRevision rev = childLine.getItemRevision();					
				String classificationCode = rev.getProperty("zt2_ClassificationCode");
					revMap.put(rev, new String[]{classificationCode,""});
			} catch (TCException e1) {  			
				e1.printStackTrace();
			}   	
    		//判断孩子节点下是否还有子孩子
    		revMap = getMapInfo(childLine,revMap);

    	}
    	return revMap;

    }	
    
    /**
     * For each line, only the first ZT2_FactoryNumber object is examined. A revision gets
     * {classificationCode, productName} only when a referencing part's item sits in a Folder named
     * finished products. Otherwise it gets no entry, and a revision found again keeps the last
     * name written.
     */
    public Map<TCComponentItemRevision,String[]> getMapInfo(TCComponentBOMLine topline,Map<TCComponentItemRevision,String[]> revMap) {
    	AIFComponentContext[] bomlines = null;
		try {
			bomlines = topline.getChildren();
		} catch (TCException e2) {
			e2.printStackTrace();
		}
    	for (int i = 0; i < bomlines.length; i++) {
    		TCComponentBOMLine childLine = (TCComponentBOMLine)bomlines[i].getComponent();  		
    		try {
				TCComponentItemRevision rev = childLine.getItemRevision();					
				String classificationCode = rev.getProperty("zt2_ClassificationCode");
				TCComponent[] facCom = rev.getRelatedComponents("ZT2_FactoryNumber");  
				if(facCom.length > 0 ) {
					AIFComponentContext[] acc = facCom[0].whereReferenced();
					for(int j = 0; j < acc.length ; j++) {
						TCComponent ccp = (TCComponent) acc[j].getComponent();
						if(ccp.getProperty("object_type").equals("零件版本") || ccp.getType().equals("Part Revision")) {
							TCComponentItem item = ((TCComponentItemRevision)ccp).getItem();
							AIFComponentContext[] acc2 = item.whereReferenced();
							for(int k=0;k<acc2.length;k++){
								try {
									if(acc2[k].getComponent().getType().equals("Folder")){
										if(acc2[k].getComponent().getProperty("object_name").equals("产成品")) {
			                                String name = ccp.getProperty("object_name");
			                                name = getName(name);
			                                revMap.put(rev, new String[]{classificationCode,name});
			                            }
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
    		//判断孩子节点下是否还有子孩子
    		revMap = getMapInfo(childLine,revMap);

    	}
    	return revMap;

    }	
    
    /**
     * Rebuilds the factory-type map from the session on every call, with nothing cached. It then
     * lets KUtil.inArray2 pick a name from objectName using the type names.
     */
    public String getName (String objectName) {
    	 Map<String, String> map_types = new HashMap<String, String>();
         Map<String, Integer> map_num = new HashMap<String, Integer>();
    	 FactoryController.getFactoryType(session, map_types, map_num);
    	 List<String> list_typeNames = new ArrayList<String>(map_types.keySet());
    	 return KUtil.inArray2(objectName, list_typeNames);
    }
	
	/**
	 * Fetches the operation list lazily. A null result is not cached, so the next call fetches
	 * again. An empty list is cached and keeps returning false.
	 */
	private boolean checkProduce() throws TCException {
		if(zy_lists==null){
			zy_lists = KUtil.getClassObjects(codeRemark_Process,session);
		}
		if(zy_lists==null||zy_lists.size()==0){
			return false;
		}
		return true;
	}
	
	private void initUI(){
		
		setTitle("工艺管理");		
		setPreferredSize(new Dimension(1200,480));					
		setMinimumSize(new Dimension(600, 300));			
		
		setLayout(new BorderLayout());
		
		// The button row sits above the split pane that holds the tree and the table.
		add("North",getBtnPanel());
		add("Center",getSplitPanel());
		
	}
	
	
	private JSplitPane getSplitPanel(){		
		
		JSplitPane split = new JSplitPane();
		split.setLeftComponent(getTreePanel());
		split.setRightComponent(getTablePanel());
		// The tree side starts 200 pixels wide.
		split.setDividerLocation(200);
		return split;
	}
	
	private JPanel getTablePanel(){
		JPanel panel = new JPanel(new BorderLayout());
		
		tm_part = new DefaultTableModel(); 
		
		// Only columns 4 and 7 accept edits. The mouse handler also uses column 7 for its chooser.
		t_part = new JTable(tm_part){		
			@Override
			public boolean isCellEditable(int row, int column) {
				if(column==4||column==7){
					return true;	
				}
				return false;				
			}
		};
		// A null data vector gives the model zero rows with the HEADER columns. Rows are added
		// later by the loading and expansion code.
		tm_part.setDataVector(null, HEADER);
		t_part.getTableHeader().setReorderingAllowed(false);
		t_part.setRowHeight(23);
		TableColumnModel colModel = t_part.getColumnModel();
		int colCnt = 	HEADERWIDTH.length;
		for (int i = 0; i < colCnt; i++)
		{
			colModel.getColumn(i).setPreferredWidth(HEADERWIDTH[i]);
		}
		JScrollPane scroll = new JScrollPane(t_part);
		panel.add("Center",scroll);
		return panel;
		
	}
	
	private JPanel getTreePanel(){
		
		JPanel panel = new JPanel(new BorderLayout());
		
		topNode = new DefaultMutableTreeNode("root");
		
		tree = new JTree(topNode);
		
		tree.setEditable(false);
		// The "root" node is hidden, so the visible tree starts at its children.
		tree.setRootVisible(false);
				
		tree.putClientProperty("JTree.lineStyle", "Horizontal");
		
		treeCellRenderer = new DefaultTreeCellRenderer(){
			
			@Override
			public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
				super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
				String path = "/icons/part.png";					
				InputStream fileURL = getClass().getResourceAsStream(path);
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
		JScrollPane scroll = new JScrollPane(tree);	
		panel.add("Center",scroll);	
		return panel;
		
	}
		
	
	/**
	 * Buttons appear left to right as check, automatic create, manual create, automatic feeding,
	 * manual feeding, modify. addListeners attaches no handler to b_check.
	 */
	private JPanel getBtnPanel(){
		
		JPanel panel = new JPanel(new BorderLayout());
		
		JPanel center = new JPanel(new FlowLayout(FlowLayout.LEFT,20,10));
		
		b_autoAssign = new JButton("自动创建工艺");
		b_check = new JButton("检查");		
		b_atf = new JButton("手动创建工艺");
		b_update = new JButton("修改现有工艺");
		center.add(b_check);
		center.add(b_autoAssign);
		center.add(b_atf);
		
		b_autoFeeding = new JButton("自动投料");		
		b_manualFeeding = new JButton("手动投料");		
		center.add(b_autoFeeding);
		center.add(b_manualFeeding);
		center.add(b_update);
		panel.add("Center", center);
		return panel;
		
	}


	public void test(){
		
	}


    
}
