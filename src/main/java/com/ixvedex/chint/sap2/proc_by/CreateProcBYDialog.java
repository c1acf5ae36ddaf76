/*
 * Builds and drives a dialog for the BOM under the selected item revision, with a BOM tree on the
 * left and a part table on the right. Its buttons open PDFs, assign processes automatically,
 * create process routings from templates and change existing routings. run reads a group-specific
 * preference, builds the UI, then loads data through CreateProcBYDialogController on a background
 * thread and attaches listeners only after that load. Tree selections map to table rows through
 * the shared bean index. Each write action wraps its controller call in
 * KUtil.setByPass(true)/false and resets bypass on failure.
 */
package com.ixvedex.chint.sap2.proc_by;

import com.ixvedex.chint.sap2.bean.MEProcGXBean;
import com.ixvedex.chint.sap2.bean.MEProcessBean;
import com.ixvedex.chint.sap2.create_proc.CreateProcBean;
import com.ixvedex.chint.sap2.create_proc.CreateProcController;
import com.ixvedex.chint.sap2.create_proc.ProcessChangeDialog;
import com.ixvedex.chint.sap2.create_proc.ProcessDialog;
import com.ixvedex.chint.sap2.proc.CreateProcessController;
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
import javax.swing.SwingConstants;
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

import org.eclipse.swt.graphics.Image;

import sun.swing.table.DefaultTableCellHeaderRenderer;

/**
 * Holds the widgets, the shared controller and the caches that the listener handlers read. The
 * controller receives this dialog in its constructor, and tm_part, t_part, topNode, t_model and
 * tree are not private, so code outside this class can reach them.
 */
public class CreateProcBYDialog extends AbstractAIFDialog
{
	public TCComponent bztycl; //包装体材料
	private AbstractAIFApplication app;
	public TCComponentItemRevision bomrev;  //顶层BOM
	private TCSession session;
	/**
	 * Created in the constructor with this dialog and the application. Data loading, node
	 * expansion, process assignment, feeding and routing creation are all delegated to it.
	 */
	public CreateProcBYDialogController controller;
	/**
	 * Built in getBtnPanel. setCompEnabled and addListeners dereference these fields, so initUI
	 * must run before either of them.
	 */
	private JButton b_autoAssign,b_check,b_autoFeeding,b_manualFeeding,b_create,b_update;
	//右侧表格
	protected DefaultTableModel tm_part;
	protected JTable t_part;
	private DefaultTreeCellRenderer treeCellRenderer;
	protected DefaultMutableTreeNode topNode; // 主节点
	protected DefaultTreeModel t_model;
	protected JTree tree; // 树结构

	/**
	 * Column titles, installed as the table model's columns in getTablePanel. Index 3 is the
	 * processing-type column, which is edited through a combo box and watched by the model
	 * listener.
	 */
	public static final String[] HEADER = { "序号","图样代号", "名称","加工类型" ,"标准图工艺","产品图工艺"};
	/**
	 * Preferred widths matched to HEADER by position. The width loop runs over this array's
	 * length, so it must not be longer than the table's column count.
	 */
	public static final int[] HEADERWIDTH = { 80,300 ,120,120,200,200};
	public boolean isAssign = false;
	/**
	 * Selectable process objects for manual feeding. checkProduce loads them on first use and
	 * reuses them afterwards while the list is non-null.
	 */
	private List<TCComponent> by_lists;
	/**
	 * Used to fetch process templates, and handed to ProcessDialog when a routing is created.
	 */
	private CreateProcController cpController;
	private static String PSEID = "com.teamcenter.rac.pse.PSEPerspective";
	/**
	 * Template cache for the create action. An empty list means nothing has been fetched yet, so
	 * the create handler fetches only while it is empty and keeps the result for later clicks.
	 */
	private List<MEProcessBean> meprocs=new ArrayList<MEProcessBean>(50);
	protected Map<BomBean,BYProcBean> bomLink_maps=new HashMap<BomBean,BYProcBean>();
	/**
	 * Defaults that run replaces with the group's preference values before any handler reads them.
	 * The process code drives checkProduce; the technology code drives the template fetch.
	 */
	private String codeRemark_Process="ICM120101";
	private String codeRemark_Technology="ICM120102";
	/**
	 * Group used to pick the preference entry: the session's group, or actioninfo when that group
	 * is dba.
	 */
	private String groupID;
	/**
	 * Maps a revision to every row bean that shows it. The update handler walks this list to
	 * rewrite all rows of the changed revision at once.
	 */
	protected Map<TCComponentItemRevision,List<BYProcBean>> rev_Beans=new HashMap<TCComponentItemRevision,List<BYProcBean>>();

	/**
	 * Creates both controllers and resolves groupID. No UI is built until run is called.
	 */
	public CreateProcBYDialog(AbstractAIFApplication app,String actioninfo)
	{
		super(false);
		this.session=(TCSession)app.getSession();
		this.controller=new CreateProcBYDialogController(this,app);
		this.app=app;
		cpController=new CreateProcController();
		try {
			// If the lookup throws, the exception is only printed and groupID stays null, which
			// run then passes to the preference lookup.
			groupID=SAPUtil.getGroupID(session);
			if(groupID.equalsIgnoreCase("dba"))
				groupID=actioninfo;
		} catch (TCException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Checks the preference and the target, builds the UI, starts the background load, then shows
	 * the dialog.
	 */
	@Override
	public void run()
	{
		TCComponent target=(TCComponent)app.getTargetComponent();
		// The preference lookup comes first. Without an entry for this group the dialog posts an
		// error and never builds its UI.
		CreateProcBean bean=CreateProcController.getProcPres(session, "CHINT_ORG_TechnologyClassification",groupID);
		if(bean==null){
			System.out.println("groupID:"+groupID);
			MessageBox.post("未找到["+groupID+"]配置,请检查首选项<CHINT_ORG_TechnologyClassification>","",2);
			return;
		}
		System.out.println("codeRemark_Process:"+bean.getCodeRemark_Process());
		System.out.println("codeRemark_Technology:"+bean.getCodeRemark_Technology());
		// Overwrites the field defaults so that later template and process-object lookups use this
		// group's classification codes.
		codeRemark_Process=bean.getCodeRemark_Process();
		codeRemark_Technology=bean.getCodeRemark_Technology();
		// A missing or non-revision target only shows a message; no UI is built and no data is
		// read.
		if(target==null||(target instanceof TCComponentItemRevision==false))
		{
			MessageBox.post(this, "请选择版本对象", "",1);
		}else{
			long time=new Date().getTime();
			bomrev=(TCComponentItemRevision)app.getTargetComponent();
			// initUI must run before the thread starts, because the thread calls setCompEnabled
			// and addListeners, which use the buttons and table created here.
			initUI(); //初始化界面				
			// Data is read off the calling thread so showDialog can display the window while the
			// progress bar runs. The PDF and auto-assign buttons stay disabled until the read
			// finishes or fails.
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					ProgressBar pb=new ProgressBar(CreateProcBYDialog.this, new Dimension(250, 50));
					setCompEnabled(false); //禁用命令键
					try {
						controller.readData(pb); //读出数据
						// Listeners are attached only after readData, so rows loaded there do not
						// fire the processing-type listener. After a failed read, no listeners are
						// attached at all.
						addListeners(); //增加监听器
						pb.disposeDialog();
					} catch (Exception e) {
						pb.disposeDialog();
						MessageBox.post(CreateProcBYDialog.this, "获取对象信息时发生异常："+e.getMessage(), "", 1);
						e.printStackTrace();
					}			
					setCompEnabled(true);
				}
			}).start();		
			// Measures only initUI and the thread start, not the data read running on the other
			// thread.
			double t=(new Date().getTime()-time)/1000.0;
			System.out.println("执行耗时耗时:"+t+"秒");
			showDialog();
		}
	}
	/**
	 * @Title: setCompEnabled 
	 * @Description: 设置控件是否可用
	 * @param b 是否可用
	 * @return void
	 */
	public void setCompEnabled(boolean b)
	{
		// Toggles only the PDF and auto-assign buttons; the other buttons keep whatever state they
		// have.
		b_autoAssign.setEnabled(b);
		b_check.setEnabled(b);
	}
	
	/**
	 * @Title: addListeners 
	 * @Description: 添加组件监听
	 */
	public void addListeners()
	{
		// Reacts to edits in column 3 (processing type). For rows whose revision type is
		// ZT2_Design3DRevision, it pushes the new value to the revision through serSource with
		// bypass on, and resets bypass if that call throws.
		t_part.getModel().addTableModelListener(new TableModelListener() {
			
			@Override
			public void tableChanged(TableModelEvent e) {
				int col=e.getColumn(); //当前修改的列
				int row=e.getLastRow(); //当前修改的行
				if(col==3) //加工类型列修改了
				{
					// The row's bean is read from the model column at BYProcBean.INDEX_BEAN. Rows
					// of any other revision type are left untouched.
					BYProcBean bean=(BYProcBean)t_part.getValueAt(row, BYProcBean.INDEX_BEAN);
					if(bean.getBomRev().getType().equals("ZT2_Design3DRevision")) //3D图纸
					{
						try {
							KUtil.setByPass(true);
							CreateProcessController.serSource(bean.getBomRev(), t_part, row, col,true);
							KUtil.setByPass(false);
						} catch (TCException e1) {
							KUtil.setByPass(false);
							e1.printStackTrace();
						}
					}
				}	
			}
		});
		// Opens the PDFs of the chosen revisions. Selected table rows take priority; the selected
		// tree nodes are used only when no row is selected.
		b_check.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				int[] rows=t_part.getSelectedRows();
				List<DefaultMutableTreeNode> nodes=controller.getSelectNodes();
				if(rows.length==0&&nodes.size()==0)
					return;
				List<TCComponentItemRevision> revs=new ArrayList<TCComponentItemRevision>();
				if(rows.length>0)
				{
					for(int i=0;i<rows.length;i++)
					{
						BYProcBean bean=(BYProcBean)t_part.getValueAt(rows[i], BYProcBean.INDEX_BEAN);
						// Each revision is taken once, so two rows of the same revision fetch its
						// PDFs only once.
						if(!revs.contains(bean.getBomRev()))
							revs.add(bean.getBomRev());
					}
				}else{
					for(int i=0,len=nodes.size();i<len;i++)
					{
						BomBean bean=(BomBean)nodes.get(i).getUserObject();
						if(bean!=null&&!revs.contains(bean.getRev()))
							revs.add(bean.getRev());
					}
				}
				System.out.println("版本个数:"+revs.size());
				List<String> paths=new ArrayList<String>();
				try {
					// Files go to a PDF folder under the TEMP environment directory. An existing
					// folder is emptied first so only this request's files are in it; otherwise
					// the folder is created.
					String tempPath=System.getenv("TEMP")+File.separator+"PDF";
					File d_file = new File(tempPath);
					if(d_file.exists())
					{
						for(File f : d_file.listFiles()) {
							f.delete();
						}
					}else{
						d_file.mkdir();
					}
					for(int i=0,len=revs.size();i<len;i++)
					{
						// Only datasets of type PDF attached through IMAN_specification are
						// considered. Each named reference listed in ref_names is exported
						// separately, and the first file of each export is added to the list to
						// open.
						TCComponent[] comps=revs.get(i).getRelatedComponents("IMAN_specification");
						for(int j=0;j<comps.length;j++)
						{
							if(comps[j] instanceof TCComponentDataset&&comps[j].getType().equals("PDF"))
							{
								TCComponentDataset dataset=(TCComponentDataset)comps[j];
								String type=dataset.getType();
								String type1 = dataset.getProperty("ref_names");
								String[] types=type1.split(",");
								for(int l=0;l<types.length;l++)
								{
									// A failing reference is skipped without a message, so the
									// remaining references and revisions are still exported.
									try{
										File[] files=dataset.getFiles(types[l], tempPath);
										if(files.length>0)
											paths.add(files[0].getAbsolutePath());
									}catch(Exception e1)
									{
										
									}
								}
							}
						}
					}
					System.out.println("PDF个数:"+paths);
					// Nothing is opened when no file was exported, and no message is shown in that
					// case.
					if(paths.size()>0)
					{
						CreateProcessController.openPDF(paths.toArray(new String[paths.size()]));
					}
				} catch (Exception e1) {
					e1.printStackTrace();
					MessageBox.post("PDF打开异常:"+e1.getMessage(), "", 2);
				}				
			}
		});
		// Mirrors the tree selection into the table. The table selection is cleared, every row
		// whose bean index equals a selected node's index is added, and the first match is
		// scrolled into view. Example: selecting nodes with index 2 and 5 selects all rows whose
		// bean index is 2 or 5.
		tree.addTreeSelectionListener(new TreeSelectionListener() {
			
			@Override
			public void valueChanged(TreeSelectionEvent event) {
				t_part.clearSelection();
				TreePath[] selects=tree.getSelectionPaths();
				if(selects==null||(selects!=null&&selects.length<0))
				{
					return;
				}else{
					int size=selects.length;
					if(size<0) return;
					int[] indexs=new int[size];
					for(int i=0;i<size;i++)
					{
						DefaultMutableTreeNode node=(DefaultMutableTreeNode)selects[i].getLastPathComponent();
						// Each selected node's user object is cast to BomBean and read without a
						// null check.
						indexs[i]=((BomBean)node.getUserObject()).getIndex();
					}
					boolean flag=true;
					int rowCount=tm_part.getRowCount();
					ListSelectionModel selectionModel = t_part.getSelectionModel();
					for(int i=0;i<rowCount;i++)
					{
						BYProcBean bean=(BYProcBean)tm_part.getValueAt(i, BYProcBean.INDEX_BEAN);
						int index=bean.getIndex();
						for(int j=0; j<size; j++) {
							if(indexs[j]==index) //第i行被选中了
							{
								// flag turns false after the first matching row, so only that row
								// is scrolled to.
								if(flag){
									t_part.scrollRectToVisible(t_part.getCellRect(i,0,true));
									flag=false;
								}
								if(!t_part.isRowSelected(i))
									selectionModel.addSelectionInterval(i, i);
							}								
						}
					}
				}	
			}
		});
		//树结构展开事件
		tree.addTreeExpansionListener(new TreeExpansionListener() {
			
			@Override
			public void treeExpanded(TreeExpansionEvent event) {
				TreePath path=event.getPath();
				if (path == null || path.getLastPathComponent() == null)
					return;
				final DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
				
				int index=controller.expandPaths.indexOf(node);
				if(index==-1)
				{
					controller.expandPaths.add(path);
				}
				// Children are loaded on a new thread only while controller.isCanExpand is set,
				// and only for nodes not already in controller.node_need_expands.
				if (controller.isCanExpand)
				{
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							try {															
								// Stopping the table edit first commits any open cell value before
								// the controller changes the table.
								KUtil.stopTableEditing(t_part);
								if(!controller.node_need_expands.contains(node))
								   controller.expandNode(node,path);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}).start();
				}
			}
			
			@Override
			public void treeCollapsed(TreeExpansionEvent event) {
				// Commits open edits, lets the controller update the collapsed path while
				// isCanExpand is set, then removes the path from expandPaths if it was found. The
				// position is looked up before collapsed runs and used for the removal afterwards.
				TreePath path=event.getPath();
				if (path == null || path.getLastPathComponent() == null)
					return;
				DefaultMutableTreeNode lastPathComponent = (DefaultMutableTreeNode) path.getLastPathComponent();
				int index=controller.expandPaths.indexOf(path);
				KUtil.stopTableEditing(t_part);
				if (controller.isCanExpand)
				{
					System.out.println("收缩");
					controller.collapsed(path);//更新节点
				}				
				if(index!=-1)
					controller.expandPaths.remove(index);
			}
		});
		//自动指定工艺
		b_autoAssign.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				// Runs on a new thread with the PDF and auto-assign buttons disabled. Bypass is on
				// only around assignProcess and is reset on failure before the error is shown.
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						ProgressBar pb=new ProgressBar(CreateProcBYDialog.this, new Dimension(250, 50));
						setCompEnabled(false); //禁用命令键
						try {
							KUtil.setByPass(true);
							controller.assignProcess(pb); //指定工艺
							KUtil.setByPass(false);
							pb.disposeDialog();
						} catch (Exception e) {
							KUtil.setByPass(false);
							pb.disposeDialog();
							MessageBox.post(CreateProcBYDialog.this, "指派工艺时发生异常："+e.getMessage(), "", 1);
							e.printStackTrace();
						}
						setCompEnabled(true);//启用
					}
				}).start();
			}
		});
		//自动投料
		b_autoFeeding.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				// Runs on the event thread, so the dialog does not respond until autoFeeding
				// returns. Bypass and the button state are restored on both success and failure.
				ProgressBar pb=new ProgressBar(CreateProcBYDialog.this, new Dimension(250, 50));
				setCompEnabled(false); //禁用命令键
				try {
					KUtil.setByPass(true);
					controller.autoFeeding(pb); //自动投料
					KUtil.setByPass(false);
					pb.disposeDialog();
				} catch (Exception e1) {
					KUtil.setByPass(false);
					pb.disposeDialog();
					MessageBox.post(CreateProcBYDialog.this, "自动投料时发生异常："+e1.getMessage(), "", 1);
					e1.printStackTrace();
				}
				setCompEnabled(true); //释放
			}
		});
		b_manualFeeding.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				ProgressBar pb=new ProgressBar(CreateProcBYDialog.this, new Dimension(250, 50));
				try {
					// Requires at least one selected row and at least one selectable process
					// object before the chooser opens. A null result from the chooser ends the
					// action without changes.
					int[] sels = t_part.getSelectedRows();
					if(sels.length==0)
					{
						MessageBox.post(CreateProcBYDialog.this, "请选中需要投料的对象", "", 4);
						return;
					}
					if(!checkProduce())
					{
						MessageBox.post(CreateProcBYDialog.this, "无可选工序", "", 1);
						return;
					}
					TCComponent comp=new BYProduceDialog(CreateProcBYDialog.this,"工序选取",by_lists).getResult();
					
					if(comp==null)
						return;
					// Buttons are disabled and bypass is set only after a choice is made, so the
					// early returns above leave both untouched. The selected row indexes and the
					// chosen object go to the controller together.
					setCompEnabled(false); //禁用命令键
					KUtil.setByPass(true);
					controller.manualFeeding(pb,sels, comp); //手动投料						
					KUtil.setByPass(false);
					setCompEnabled(true);
					System.out.println("选中的工序:"+comp);
				} catch (Exception e1) {
					KUtil.setByPass(false);
					e1.printStackTrace();
					pb.disposeDialog();
					setCompEnabled(true); //启用命令键
					MessageBox.post(CreateProcBYDialog.this, "投料异常,ERROR:"+e1.getMessage(), "",1);
					return;
				}
			}
		});
		t_part.addMouseListener(new MouseAdapter()
		{			
			@Override
			public void mouseClicked(MouseEvent e) {
				// A single click in column 7 opens MEProDialog with the row bean's process options
				// and its current cptlgx. The pick becomes the bean's cptlgx, is fed through
				// manualFeeding2 with its zt2_ClassificationCode, and its object name is written
				// into the cell. A bean with no options opens nothing.
				if(e.getClickCount()==1)
				{
					int col=t_part.getSelectedColumn();
					int row=t_part.getSelectedRow();
					if(col==7) //选中的是第7列
					{
						System.out.println("选中的是第7列，可以弹出");
						BYProcBean bean=(BYProcBean)t_part.getValueAt(row, BYProcBean.INDEX_BEAN);
						try {
							if(bean.getMeLists().size()>0)
							{
								TCComponent mePro=new MEProDialog(CreateProcBYDialog.this,bean.getMeLists(),bean.getCptlgx()).getMEPro();
								if(mePro!=null)
								{
									String zt_classCode=mePro.getProperty("zt2_ClassificationCode");
									String object_name=mePro.getProperty("object_name");
									bean.setCptlgx((TCComponentItemRevision)mePro);
									KUtil.setByPass(true);
									controller.manualFeeding2(bean,zt_classCode);
									KUtil.setByPass(false);
									// The cell shows the object name, while the bean keeps the
									// revision itself.
									t_part.setValueAt(object_name,row , 7);
								}
								System.out.println("选中的工序:"+mePro);
							}
						} catch (Exception e1) {
							KUtil.setByPass(false);
							e1.printStackTrace();
							MessageBox.post(CreateProcBYDialog.this, "投料异常,ERROR:"+e1.getMessage(), "",1);
							return;
						}
					}
				}
			}
		});
		//创建工艺
		b_create.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				// Creates routings on a new thread. The finally block resets bypass and disposes
				// the progress bar on every exit, including the early returns.
				new Thread(new Runnable() {					
					@Override
					public void run() {
						ProgressBar pb=new ProgressBar(CreateProcBYDialog.this, new Dimension(350, 50));
						try {
							// Commits any open cell edit so the beans read below reflect it.
							KUtil.stopTableEditing(t_part);
							int[] rows = t_part.getSelectedRows();
							if(rows.length==0)
							{
								MessageBox.post(CreateProcBYDialog.this, "请选择需要创建工艺的对象", "", 2);
								return;
							}
							boolean flag_HaveProces=false;
							List<TCComponentItemRevision> revs=new ArrayList<TCComponentItemRevision>();
							List<TCComponentItemRevision> allRevs=new ArrayList<TCComponentItemRevision>();
							// Splits the selection into revisions without a process routing (revs)
							// and all distinct selected revisions (allRevs).
							for(int i=0,len=rows.length;i<len;i++)
							{
								BYProcBean bean=(BYProcBean)t_part.getValueAt(rows[i], BYProcBean.INDEX_BEAN);
								if(!allRevs.contains(bean.getBomRev()))
									allRevs.add(bean.getBomRev());
								if(!KUtil.isHaveMeProcess(bean.getBomRev()))
									revs.add(bean.getBomRev());
								else
									flag_HaveProces=true;
							}
							// When any selected revision already has a routing, confirming
							// switches the target list to all distinct selected revisions, and
							// declining ends the action. Example: rows for A (no routing) and B
							// (has one); yes targets A and B, no targets nothing.
							if(flag_HaveProces)
							{
								boolean flag=new ChintConfirmDialogUtil(CreateProcBYDialog.this,"创建工艺","选中对象存在工艺路线,是否继续创建工艺路线").getResult();
								if(flag)
								{
									revs=allRevs;
								}else{
									pb.disposeDialog();
									return;
								}
							}
							if(revs.size()==0)
							{
								MessageBox.post(CreateProcBYDialog.this, "请选择未关联工艺的对象", "", 2);
								return;
							}
							pb.startProgress();
							// Templates are fetched by the technology code only while the cache is
							// empty, and the result is kept for later creates.
							if(meprocs.size()==0)
							{
								pb.setText("正在获取工艺模板......");	
								System.out.println("工艺分类码:"+codeRemark_Technology);
								meprocs=cpController.getMEProcs(session,codeRemark_Technology);  //获取工艺模板
								pb.disposeDialog();
							}								
							// A null template choice ends the action without changes.
							MEProcessBean mePorcbean=new ProcessDialog(CreateProcBYDialog.this,app,"",meprocs,cpController).getResult();
							if(mePorcbean==null) //未选择工艺模板
							{
								pb.disposeDialog();
								return;
							}
							pb.startProgress();
							KUtil.setByPass(true);	
							pb.setText("正在准备工艺模板......");
							// The controller receives the progress bar, the chosen template, the
							// session and the target revisions. The bypass set just before stays
							// on until the finally block.
							controller.createProcess(pb,mePorcbean,session,revs); //创建工艺
						} catch (Exception e) {
							e.printStackTrace();
							MessageBox.post(CreateProcBYDialog.this, "异常:"+e.getMessage(), "提示", 2);
						}finally{
							KUtil.setByPass(false);
							pb.disposeDialog();
						}	
					}
				}).start();
			}
		});
		//修改工艺
		b_update.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				// Changes the routing of a single selected drawing on a new thread. Rows whose
				// bean has no routing (cpgy) are reported and stop the action.
				new Thread(new Runnable() {					
					@Override
					public void run() {
						MyProgressBarCompent pb=null;
						try {
							int[] sels=t_part.getSelectedRows();
							if(sels!=null&&sels.length>1)
							{
								MessageBox.post("请选择单张图纸创建工艺","", 2);
								return;
							}
							StringBuffer errBuff=new StringBuffer();
							List<BYProcBean> p_list=new ArrayList<BYProcBean>();
							System.out.println("选中的行:"+Arrays.toString(sels));
							TCComponentItemRevision rev=null;
							for(int i=0;i<sels.length;i++)
							{
								BYProcBean bean=(BYProcBean)t_part.getValueAt(sels[i], BYProcBean.INDEX_BEAN);
								rev=bean.getBomRev();
								if(bean.getCpgy()!=null)
								{
									p_list.add(bean);									
								}else{
									// sels[i]+1 turns the zero-based row into the row number the
									// user sees.
									errBuff.append("\n第"+(sels[i]+1)+"行图纸未关联工艺路线");
								}
							}
							if(errBuff.toString().length()>0)
							{
								MessageBox.post(errBuff.toString(), "提示", 2);
								return;
							}
							List<MEProcessBean> lists=new ArrayList<MEProcessBean>();
							// Offers every MEProcessRevision that references the revision through
							// IMAN_METarget. Each one is wrapped with its id, name and revision
							// and an empty operation list.
							AIFComponentContext[] meops=rev.whereReferencedByTypeRelation(new String[]{"MEProcessRevision"}, new String[]{"IMAN_METarget"});
							for(int i=0;i<meops.length;i++)
							{
								TCComponentItemRevision proc=(TCComponentItemRevision)meops[i].getComponent();
								List<MEProcGXBean> gxs=new ArrayList<MEProcGXBean>();
								String id=proc.getProperty("item_id");
								String name=proc.getProperty("object_name");
								MEProcessBean bean=new MEProcessBean(id,name,gxs,proc);
								lists.add(bean);
							}
							KUtil.setByPass(true);
							List<MEProcessBean> procs=new ProcessChangeDialog(CreateProcBYDialog.this,app,"",lists,rev).getResult();
							if(pb==null)
								pb=new MyProgressBarCompent("工艺修改","工艺路线修改中......");
							else
								pb.setShowLabel("工艺路线修改中......");
							pb.setVisible(true);
							// A null or empty result clears cpgy and cptlgx for every bean of the
							// revision and blanks its routing cell. Otherwise every bean takes the
							// first returned routing and its name. Rows are addressed as
							// getIndex()-1, so a bean with index 3 writes row 2.
							if(procs==null||procs.size()==0) //未关联工艺路线时清空
							{
								List<BYProcBean> beans=rev_Beans.get(rev);
								for(int i=0,len=beans.size();i<len;i++)
								{
									BYProcBean bean=beans.get(i);
									bean.setCpgy(null);
									bean.setCptlgx(null);
									t_part.setValueAt("", beans.get(i).getIndex()-1,BYProcBean.INDEX_CPGY);
								}
							}else{
								List<TCComponentItemRevision> prs=new ArrayList<TCComponentItemRevision>();
								for(int i=0;i<procs.size();i++)
								{
									prs.add(procs.get(i).getMepRevision());
								}
								List<BYProcBean> beans=rev_Beans.get(rev);
								for(int i=0,len=beans.size();i<len;i++)
								{
									BYProcBean bean=beans.get(i);
									bean.setCpgy(procs.get(0).getMepRevision());
									t_part.setValueAt(procs.get(0).getName(), beans.get(i).getIndex()-1,BYProcBean.INDEX_CPGY);
								}
							}	
							pb.setVisible(false);
							KUtil.setByPass(false);
							MessageBox.post("工艺路线修改结束", "提示", 2);
						} catch (Exception e) {
							KUtil.setByPass(false);
							if(pb!=null)
								pb.setVisible(false);
							e.printStackTrace();
							MessageBox.post("异常:"+e.getMessage(), "提示", 2);
						}							
					}
				}).start();
			}
		});
	}	
	
	/**
	 * @Title: checkProduce 
	 * @Description: 获取可选工序对象
	 * @return boolean 是否存在可选工序
	 * @throws TCException 
	 */
	private boolean checkProduce() throws TCException
	{
		// Loads the process objects for codeRemark_Process. A non-null result is kept, so later
		// clicks do not query again; true means the list has at least one entry.
		if(by_lists==null)		
			by_lists=KUtil.getClassObjects(codeRemark_Process, session);
		if(by_lists!=null&&by_lists.size()>0)
			return true;
		else if(by_lists!=null&&by_lists.size()!=0){
			return true;
		}
		return false;
	}
	
	/**
	 * @Title: initUI 
	 * @Description: 初始化界面信息
	 * @return void
	 */
	private void initUI()
	{
		// Sizes the dialog relative to the active desktop, then places the buttons north and the
		// split pane in the center.
		this.setTitle("工艺管理");
		CreateProcessController.setProcSize(this,AIFUtility.getActiveDesktop());
		this.setLayout(new BorderLayout());
		this.add("North", getBtnPanel());
		this.add("Center",getSplitPanel());
	}
	
	/**
	 * @Title: getSplitPanel 
	 * @Description: 分割板
	 * @return JSplitPane
	 */
	private JSplitPane getSplitPanel()
	{
		JSplitPane split=new JSplitPane();
		split.setLeftComponent(getTreePanel());
		split.setRightComponent(getTablePanel());
		// The tree gets the left 300 pixels and the table fills the rest.
		split.setDividerLocation(300);
		return split;
	}
	
	/**
	 * @Title: getTablePanel 
	 * @Description: 构建表格
	 * @return JPanel
	 */
	private JPanel getTablePanel()
	{
		JPanel panel=new JPanel(new BorderLayout());
		tm_part=new DefaultTableModel();
		// Only columns 3, 4 and 7 accept edits; every other column is read-only regardless of the
		// model.
		t_part=new JTable(tm_part)
		{
			//只有第3、4、7列可编辑
			public boolean isCellEditable(int row, int column)
			{
				if(column != 3 &&		
						column != 4 &&	
				                column != 7)	
					return false;
				return true;
			}
		};
		// A null data vector gives a model with the HEADER columns and no rows.
		tm_part.setDataVector(null, HEADER);
		t_part.getTableHeader().setReorderingAllowed(false); // 不可调换表格顺序
		t_part.setRowHeight(23);
		TableColumnModel colModel=t_part.getColumnModel();
		int colCnt=HEADERWIDTH.length;
		// 加工类型
		JComboBox<String> com1=new JComboBox<String>();
		// Besides the two processing types, the combo offers an empty entry. Committing a choice
		// changes column 3 and so triggers the model listener.
		com1.addItem("");
		com1.addItem("自制");
		com1.addItem("外购");
		t_part.getColumnModel().getColumn(3).setCellEditor(new DefaultCellEditor(com1));

		for(int i=0;i<colCnt;i++)
		{
			colModel.getColumn(i).setPreferredWidth(HEADERWIDTH[i]);
		}
		DefaultTableCellRenderer tcr = new DefaultTableCellRenderer();
		tcr.setHorizontalAlignment( SwingConstants.CENTER );  //设置单元格居中对齐
		// Centers cells of every column rendered as Object; header cells are centered by the
		// renderer below.
		t_part.setDefaultRenderer(Object.class, tcr);
		DefaultTableCellHeaderRenderer hr=new DefaultTableCellHeaderRenderer();
		hr.setHorizontalAlignment(SwingConstants.CENTER);
		t_part.getTableHeader().setDefaultRenderer(hr);
		JScrollPane scroll=new JScrollPane(t_part);
		panel.add("Center",scroll);
		return panel;
	}
	
	/**
	 * @Title: getTreePanel 
	 * @Description: 构建树
	 * @return JPanel
	 */
	private JPanel getTreePanel()
	{
		JPanel panel=new JPanel(new BorderLayout());
		topNode=new DefaultMutableTreeNode("root");
		tree=new JTree(topNode);
		tree.setEditable(false);
		// The node labelled root stays hidden, so its children show as the top-level entries.
		tree.setRootVisible(false);
		tree.putClientProperty("JTree.lineStyle", "Horizontal");
		// Sets the part icon on every node by reopening /icons/part.png from the classpath and
		// reading it into a 1024-byte buffer on each render call.
		treeCellRenderer=new DefaultTreeCellRenderer()
		{
			public Component getTreeCellRendererComponent(JTree tree,
					Object value, boolean sel, boolean expanded, boolean leaf,
					int row, boolean hasFocus) {
				super.getTreeCellRendererComponent(tree, value, sel, expanded,
						leaf, row, hasFocus);
				String path="/icons/part.png";
				InputStream fileURL=getClass().getResourceAsStream(path);
				byte[] b=new byte[1024];
				try {
					fileURL.read(b);
				} catch (IOException e) {
					e.printStackTrace();
				}
				setIcon(new ImageIcon(b));
				try {
					fileURL.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				return this;
			}
		};
		// t_model is the same model the tree renders, so node changes made through it show in the
		// tree.
		t_model=(DefaultTreeModel)tree.getModel();
		tree.setCellRenderer(treeCellRenderer);
		JScrollPane scroll=new JScrollPane(tree);
		panel.add("Center",scroll);
		return panel;
	}
	
	/**
	 * @Title: getBtnPanel 
	 * @Description: 构建按键
	 * @return JPanel
	 */
	private JPanel getBtnPanel()
	{
		// Buttons are laid out left-aligned with 15-pixel gaps, in the order PDF, auto-assign,
		// create, update.
		JPanel panel=new JPanel(new BorderLayout());
		JPanel center=new JPanel(new FlowLayout(FlowLayout.LEFT,15,10));
		// 自动指派工艺
		b_autoAssign=new JButton("自动指定工艺");
		b_check=new JButton("查看PDF");
		center.add(b_check);
		center.add(b_autoAssign);
		b_create=new JButton("手动创建工艺");
		b_autoFeeding=new JButton("自动投料");
		b_manualFeeding=new JButton("人工投料");
		b_update=new JButton("修改现有工艺");
		center.add(b_create);
		center.add(b_update);
		panel.add("Center", center);
		return panel;
	}
	

	
}
