/*
 * Builds a two-pane dialog for the item revision selected in the application: a BOM tree on the
 * left and a parts table on the right. From there users assign, create and change process routes
 * and set the feeding operation and material quota. run() reads a LOV, builds the UI, then loads
 * data on a background thread through the controller and attaches all listeners only after that
 * load returns. The listeners read bomLink_maps and rev_Beans, which no method here writes to, and
 * they rely on column 0 of every table row holding that row's BYProcBean. Every write to a
 * Teamcenter object is wrapped in KUtil.setByPass(true)/(false), and each catch block resets it to
 * false.
 */
package com.ixvedex.chint.sap2.proc_gy;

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

import sun.swing.table.DefaultTableCellHeaderRenderer;

public class CreateProcGYDialog extends AbstractAIFDialog
{

	private AbstractAIFApplication app;
	/**
	 * Set in run() from the application's target component. It is the BOM revision the whole
	 * dialog works on.
	 */
	public TCComponentItemRevision bomrev;
	private TCSession session;
	/**
	 * Built with this dialog as its first argument, so readData, assignProcess and the feeding
	 * calls receive the dialog and its tree and table.
	 */
	public CreateProcGYDialogController controller;
	private JButton b_autoAssign,b_check,b_autoFeeding,b_manualFeeding,b_create,b_update;
	protected DefaultTableModel tm_part;
	protected JTable t_part;
	private DefaultTreeCellRenderer treeCellRenderer;
	protected DefaultMutableTreeNode topNode;
	protected JTree tree;

	/**
	 * Column positions are fixed by this order, and the listeners use them: 0 holds the BYProcBean
	 * itself, 3 the processing type, 4 the route name, 5 the feeding operation and 7 the material
	 * quota.
	 */
	public static final String[] HEADER = { "序号", "图号", "名称", "加工类型", "工艺路线", "投料工序","材料标记","材料定额" };
	/**
	 * getTablePanel indexes table columns by this array, so it must not be longer than HEADER.
	 */
	public static final int[] HEADERWIDTH = { 50,200, 120, 120, 180 , 180,120, 120 };
	public boolean isAssign = false;

	/**
	 * Loaded once by checkProduce and then reused as the choices offered in the manual-feeding
	 * dialog.
	 */
	private List<TCComponent> by_lists;
	private CreateProcController cpController ;
	private static String PSEID = "com.teamcenter.rac.pse.PSEPerspective";
	/**
	 * Cache of standard processes, filled on the first create click. If that lookup returns
	 * nothing, the list stays empty and the lookup is retried on the next click.
	 */
	private List<MEProcessBean> meprocs = new ArrayList<MEProcessBean>(50);
	//Id-name
	protected Map<String, String> sources = new HashMap<String, String>();
	//bom部件--图纸
	protected Map<BomBean, BYProcBean> bomLink_maps = new HashMap<BomBean, BYProcBean>();
	//部件--组件
	protected Map<BYProcBean, DefaultMutableTreeNode> procLink_maps = new HashMap<BYProcBean, DefaultMutableTreeNode>();
	//图纸--所有对应的技改对象
	protected Map<TCComponentItemRevision, List<BYProcBean>> rev_Beans = new HashMap<TCComponentItemRevision, List<BYProcBean>>();
	
	public CreateProcGYDialog(AbstractAIFApplication app)
	{
		super(false);
		session = (TCSession) app.getSession();
		controller = new CreateProcGYDialogController(this,app);
		this.app = app;
		cpController = new CreateProcController();
	}
	@Override
	public void run()
	{
		final TCComponent target = (TCComponent) this.app.getTargetComponent();
		// instanceof is already false for null, so this condition reduces to the type check.
		if(target!=null&&target instanceof TCComponentItemRevision)
		{
			// The elapsed time printed below covers only the LOV read, initUI and starting the
			// thread. The data load is still running when it is printed.
			long time = new Date().getTime();
			bomrev = (TCComponentItemRevision) this.app.getTargetComponent();
			try
			{
				sources = KUtil.getLOVDisplay_value(session,"zt2_Source");
			}
			catch (TCException e)
			{
				e.printStackTrace();
			}
			// Must run before the loading thread starts, because setCompEnabled and addListeners
			// dereference the buttons, tree and table created here.
			initUI();
			new Thread(new Runnable()
			{
				public void run()
				{
					ProgressBar pb = new ProgressBar(
							CreateProcGYDialog.this, new Dimension(250, 50));
					setCompEnabled(false);
					try
					{
						controller.readData(pb);
						// Listeners are attached only when readData returns normally. If it
						// throws, the buttons and tree stay without handlers for the rest of the
						// dialog's life.
						addListeners();
						pb.disposeDialog();
					}
					catch (Exception e)
					{
						pb.disposeDialog();
						MessageBox.post(CreateProcGYDialog.this, "获取对象信息时发生异常："
								+ e.getMessage(), "", 1);
						e.printStackTrace();
					}
					// Reached on both the success and the failure path, so the two toggled buttons
					// are always re-enabled.
					setCompEnabled(true);
				}
			}).start();
			double t = (new Date().getTime()-time)/1000.0;
			System.out.println("执行耗时耗时:"+t+"秒");
			
			// Called straight after starting the thread, so the dialog appears while the progress
			// bar and the load are still active.
			showDialog();
		}
		else
			MessageBox.post(this, "请选择版本对象", "", 1);
		
		
	}

	/**
	 * Toggles only the auto-assign and check buttons. The other buttons keep their state during
	 * long operations.
	 */
	public void setCompEnabled(boolean b)
	{
		b_autoAssign.setEnabled(b);
		b_check.setEnabled(b);
	}
	
	public void addListeners()
	{
		tree.addTreeSelectionListener(new TreeSelectionListener()
		{
			@Override
			public void valueChanged(TreeSelectionEvent event)
			{
				// Mirrors the tree selection in the table. Each selected node's BomBean is mapped
				// to its BYProcBean through bomLink_maps, matching rows are selected, and the view
				// scrolls to the first one. Example: if the nodes map to beans in rows 4 and 9,
				// both rows are selected and row 4 is scrolled into view.
				t_part.clearSelection();
				TreePath[] selects = tree.getSelectionPaths();
				if (selects == null || selects.length == 0) return;
				
				int size = selects.length;
				List<BYProcBean> beans = new ArrayList<BYProcBean>();
				for (int i = 0; i < size; i++)
				{
					DefaultMutableTreeNode node = (DefaultMutableTreeNode) selects[i]
							.getLastPathComponent();
					// Every node's user object must be a BomBean, or this cast throws. A node
					// missing from the map adds null, which matches no row.
					beans.add(bomLink_maps.get((BomBean) node.getUserObject()));
				}
				System.out.println("beans size:" + beans.size());
				
				int cout = t_part.getRowCount();
				int min = -1;
				// The loop stops early once every wanted bean has been found, because each match
				// is removed from the list. Because i ascends, min ends up as the first matched
				// row.
				for (int i = 0; i < cout&&beans.size()!=0; i++)
				{
					BYProcBean bean = (BYProcBean) tm_part.getValueAt(i, 0);
					if (beans.contains(bean))
					{
						if (min == -1|| min > i)
							min = i;
						t_part.addRowSelectionInterval(i, i);
						beans.remove(bean);
					}
				}
				if (min != -1)
				{
					t_part.scrollRectToVisible(t_part.getCellRect(min, 0, true));
				}
			}
		});
		
		tree.addTreeExpansionListener(new TreeExpansionListener()
		{
			@Override
			public void treeExpanded(TreeExpansionEvent event)
			{
				TreePath path = event.getPath();
				JTree tree = (JTree) event.getSource();
				DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) path
						.getLastPathComponent();
				// Selection is cleared first, so the selection listener does not select table rows
				// against a tree that is changing shape.
				tree.clearSelection();

				try
				{
					// KUtil adds the expanded node's children to both the tree model and the table
					// model, using bomLink_maps. Failures are only printed.
					KUtil.recurAdd(tree, path, model, node, node, tm_part, bomLink_maps);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}

			@Override
			public void treeCollapsed(TreeExpansionEvent event)
			{
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) event
						.getPath().getLastPathComponent();
				JTree tree = (JTree) event.getSource();

				DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
				tree.clearSelection();
				// Counterpart of recurAdd: removes the collapsed node's descendants from the tree
				// model and from the part table.
				KUtil.recurRemove(model, node, tm_part);
			}
		});
		
		b_autoAssign.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// Runs on its own thread so the progress bar can repaint while processes are
				// assigned.
				new Thread(new Runnable()
				{
					public void run()
					{
						ProgressBar pb = new ProgressBar(CreateProcGYDialog.this, new Dimension(250, 50));
						setCompEnabled(false);
						try
						{
							KUtil.setByPass(true);
							controller.assignProcess(pb);
							KUtil.setByPass(false);
							pb.disposeDialog();
						}
						catch (Exception e)
						{
							KUtil.setByPass(false);
							pb.disposeDialog();
							MessageBox.post(CreateProcGYDialog.this, "指派工艺时发生异常："
									+ e.getMessage(), "", 1);
							e.printStackTrace();
						}
						setCompEnabled(true);
					}
				}).start();
			}
		});
		
		b_autoFeeding.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// Unlike the other actions, this runs directly on the event thread, so the UI does
				// not respond until autoFeeding returns.
				ProgressBar pb = new ProgressBar(CreateProcGYDialog.this, new Dimension(250, 50));
				setCompEnabled(false);
				try
				{
					KUtil.setByPass(true);
					controller.autoFeeding(pb);
					KUtil.setByPass(false);
					pb.disposeDialog();
				}
				catch (Exception e1)
				{
					KUtil.setByPass(false);
					pb.disposeDialog();
					MessageBox.post(CreateProcGYDialog.this, "自动投料时发生异常："
							+ e1.getMessage(), "", 1);
					e1.printStackTrace();
				}
				setCompEnabled(true);
			}
		});
		
		b_manualFeeding.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// Three checks must pass before feeding: at least one selected row, a non-empty
				// operation list from checkProduce, and an operation chosen in BYProduceDialog. A
				// null result there means the user cancelled.
				ProgressBar pb = new ProgressBar(CreateProcGYDialog.this, new Dimension(250, 50));
				try
				{
					int[] sels = t_part.getSelectedRows();
					if(sels.length==0)
					{
						pb.disposeDialog();
						MessageBox.post(CreateProcGYDialog.this, "请选中需要投料的对象", "", 4);
						return ;
					}
					if(!checkProduce())
					{
						pb.disposeDialog();
						MessageBox.post(CreateProcGYDialog.this, "无可选工序", "", 1);
						return;
					}
					BYProduceDialog bypd = new BYProduceDialog(CreateProcGYDialog.this, "工序选取", by_lists);
					TCComponent comp = bypd.getResult();
					if (comp == null)
					{
						pb.disposeDialog();
						return;
					}
					setCompEnabled(false);
					KUtil.setByPass(true);
					// The chosen operation is applied to every selected row index at once.
					controller.manualFeeding(pb, sels, comp);
					KUtil.setByPass(false);
					setCompEnabled(true);
					System.out.println("选中的工序:" + comp);
				}
				catch (Exception e1)
				{
					KUtil.setByPass(false);
					e1.printStackTrace();
					pb.disposeDialog();
					setCompEnabled(true);
					MessageBox.post(CreateProcGYDialog.this, "投料异常,ERROR:" + e1.getMessage(), "", 1);
				}
			}
		});
		
		t_part.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseClicked(MouseEvent e)
			{
				int col = t_part.getSelectedColumn();
				int row = t_part.getSelectedRow();
				// Column 0 holds the row's bean, so the clicked row's drawing revision comes from
				// the bean, not from the cell text.
				BYProcBean bean = (BYProcBean) t_part.getValueAt(row, 0);
				//检测是否是图纸
				TCComponentItemRevision rev = bean.getBomRev();
				// Only ZT2_Design3DRevision rows may change the processing type or material quota.
				// Other rows get a warning for columns 3 and 7 and are ignored in every column.
				if (!rev.getType().equals("ZT2_Design3DRevision"))
				{
					if (col == 3)
						MessageBox.post("非图纸对象不可修改加工类型", "", 2);
					else if (col == 7)
						MessageBox.post("非图纸对象不可修改材料定额", "", 2);
					return;
				}
				if (e.getClickCount() == 1)
				{
					if (col == 7)
					{
						System.out.println("选中的是第7列，可以弹出");
						try
						{
							if (bean.getMeLists().size() > 0)
							{
								// Offers the bean's candidate operations with the current feeding
								// operation passed in. A null result means nothing was chosen and
								// nothing changes.
								TCComponent mePro = new MEProDialog(CreateProcGYDialog.this, bean.getMeLists(),bean.getCptlgx()).getMEPro();
								if (mePro != null)
								{
									String zt_classCode = mePro.getProperty("zt2_ClassificationCode");
									String object_name = mePro.getProperty("object_name");
									//更新数据
									bean.setCptlgx((TCComponentItemRevision) mePro);
									KUtil.setByPass(true);
									// Writes the chosen operation's classification code through
									// the controller after the bean already points at the new
									// operation.
									controller.manualFeeding2(bean, zt_classCode);
									KUtil.setByPass(false);
									// This write fires the table model listener below, which
									// ignores column 5, so it does not cause another save.
									t_part.setValueAt(object_name, row, 5);
								}
								System.out.println("选中的工序:" + mePro);
							}
						}
						catch (Exception e1)
						{
							KUtil.setByPass(false);
							e1.printStackTrace();
							MessageBox.post(CreateProcGYDialog.this, "投料异常,ERROR:" + e1.getMessage(), "", 1);
						}
					}
				}
			}
		});
		
		b_create.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// Creates a route for the single selected drawing. Rows that already have a route
				// are rejected with their 1-based row numbers, and no route is created when any
				// row is rejected.
				new Thread(new Runnable()
				{
					public void run()
					{
						MyProgressBarCompent pb = null;
						try
						{
							int[] sels = t_part.getSelectedRows();
							if (sels != null && sels.length > 1)
							{
								MessageBox.post("请选择单张图纸创建工艺", "", 2);
								return;
							}
							StringBuffer errBuff = new StringBuffer();
							List<BYProcBean> p_list = new ArrayList<BYProcBean>();
							System.out.println("选中的行:" + Arrays.toString(sels));
							for(int i=0;i<sels.length;i++)
							{
								BYProcBean bean = (BYProcBean) t_part.getValueAt(sels[i], 0);
								if (bean.getCpgy() != null)
									errBuff.append("\n第" + (sels[i] + 1) + "行图纸已存在工艺路线");
								else
									p_list.add(bean);
							}
							if(errBuff.toString().length()>0)
							{
								MessageBox.post(errBuff.toString(), "提示", 2);
								return;
							}
							// The standard-process list is fetched only while the cache is empty,
							// and the same progress bar is reused below for the creation step.
							if (meprocs.size() == 0)
							{
								pb = new MyProgressBarCompent("",
										"正在读取工艺信息，请稍等......");
								meprocs = cpController.getMEProcs(session,
										"ICM060302");
								pb.setVisible(false);
								if (meprocs.size() == 0)
								{
									MessageBox.post("未找到变压器标准工艺,请检查分类库",
											"提示", 2);
									return;
								}
							}
							ProcessDialog pd = new ProcessDialog(CreateProcGYDialog.this, app, "",
									meprocs, cpController);
							// A null result means the user closed the process dialog without
							// choosing, so nothing is created.
							MEProcessBean bean = pd.getResult();
							if (bean == null)
								return;
							if(pb==null)
								pb = new MyProgressBarCompent("创建工艺", "工艺路线创建中......");
							else 
								pb.setShowLabel("工艺路线创建中......");
							pb.setVisible(true);
							KUtil.setByPass(true);
							int index = 0;
							for(BYProcBean l : p_list)
							{
								TCComponentItemRevision meop = cpController.createProc(bean,session,l.getBomRev());
								l.setCpgy(meop);
								l.setTemplate(meop);
								// sels[index] pairs each bean with its row. This holds because
								// p_list is only used when no row was rejected, so it keeps the
								// selection order one for one.
								tm_part.setValueAt(bean.getName(), sels[index], 4);
								index ++;
							}
							pb.setVisible(false);
							KUtil.setByPass(false);
							MessageBox.post("工艺路线创建成功", "提示", 2);

						}
						catch (Exception e)
						{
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
		
		b_update.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				new Thread(new Runnable()
				{
					public void run()
					{
						MyProgressBarCompent pb = null;
						try
						{
							// Changes the route of the selected drawing. The row must already have
							// an meop or a cpgy, otherwise it is reported and nothing changes.
							int[] sels = t_part.getSelectedRows();
							if (sels != null && sels.length > 1)
							{
								MessageBox.post("请选择单张图纸创建工艺", "", 2);
								return;
							}
							StringBuffer errBuff = new StringBuffer();
							List<BYProcBean> p_list = new ArrayList<BYProcBean>();
							System.out.println("选中的行:" + Arrays.toString(sels));
							TCComponentItemRevision rev = null;
							for(int i=0;i<sels.length;i++)
							{
								BYProcBean bean = (BYProcBean) t_part.getValueAt(sels[i], 0);
								rev = bean.getBomRev();
								if (bean.getMeop() == null && bean.getCpgy() == null)
									errBuff.append("\n第" + (sels[i] + 1) + "行图纸未关联工艺路线");
								else
									p_list.add(bean);
							}
							if(errBuff.toString().length()>0)
							{
								MessageBox.post(errBuff.toString(), "提示", 2);
								return;
							}
							
							List<MEProcessBean> lists = new ArrayList<MEProcessBean> ();
							//遍历所有有关联关系的工艺路线
							AIFComponentContext[] meops = rev.whereReferencedByTypeRelation(new String[]{"MEProcessRevision"}, new String[]{"IMAN_METarget"});
							for(int i=0;i<meops.length;i++)
							{
								TCComponentItemRevision proc = (TCComponentItemRevision) meops[i].getComponent();
								List<MEProcGXBean> gxs = new ArrayList<MEProcGXBean>();
								String id = proc.getProperty("item_id");
								String name = proc.getProperty("object_name");
								MEProcessBean bean = new MEProcessBean(id,name,gxs,proc);
								lists.add(bean);
							}
							KUtil.setByPass(true);
							ProcessChangeDialog pd = new ProcessChangeDialog(CreateProcGYDialog.this, app, "",
									lists, rev);
							List<MEProcessBean> procs = pd.getResult();
							if(pb==null)
								pb = new MyProgressBarCompent("工艺修改", "工艺路线修改中......");
							else 
								pb.setShowLabel("工艺路线修改中......");
							
							pb.setVisible(true);
							
							// Only the first returned process is used. It is applied to every row
							// sharing this drawing revision in rev_Beans, and an empty or null
							// result clears the route on all of them.
							if(procs!=null&&procs.size()!=0)
							{
								List<BYProcBean> beans = rev_Beans.get(rev);
								int len = beans.size();
								for(int i=0;i<len;i++)
								{
									beans.get(i).setCpgy(procs.get(0).getMepRevision());
									// Bean indexes are 1-based serial numbers, so index 5 writes
									// to table row 4.
									t_part.setValueAt(procs.get(0).getName(), beans.get(i).getIndex()-1, 4);
								}
							}
							else
							{
								List<BYProcBean> beans = rev_Beans.get(rev);
								int len = beans.size();
								for(int i=0;i<len;i++)
								{
									beans.get(i).setCpgy(null);
									t_part.setValueAt("", beans.get(i).getIndex()-1, 4);
								}
							}
							pb.setVisible(false);
							
							KUtil.setByPass(false);
							MessageBox.post("工艺路线修改结束", "提示", 2);

						}
						catch (Exception e)
						{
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
		
		t_part.getModel().addTableModelListener(new TableModelListener()
		{
			@Override
			public void tableChanged(TableModelEvent e)
			{
				// Swing reports whole-table or header changes with -1 for the row or column, as
				// setDataVector does, and these are skipped. Only the first row of an event is
				// handled.
				int col = e.getColumn(), row = e.getFirstRow();
				if (row < 0 || col < 0) return;
				System.out.println("值改变,row:" + row + ";col:" + col);
				try
				{
					BYProcBean bean = (BYProcBean) t_part.getValueAt(row, 0);
					TCComponentItemRevision rev = bean.getBomRev();
					System.out.println("type:"+rev.getType().equals("ZT2_Design3DRevision"));
					if (!rev.getType().equals("ZT2_Design3DRevision")) return;
					if (col == 3)
					{
						KUtil.setByPass(true);
						// A change in column 3 is written back to the drawing revision through
						// CreateProcessController.
						CreateProcessController.serSource(rev, t_part, row,col,true);
						KUtil.setByPass(false);
					}
					else if (col == 7)
					{
						String zt2_MaterialNorm = (String) t_part.getValueAt(row, col);
						System.out.println("值:"+zt2_MaterialNorm);
						KUtil.setByPass(true);
						// The value is set while the revision is locked and saved before
						// unlocking. refresh then reloads the revision's cached properties.
						rev.lock();
						rev.setProperty("zt2_MaterialNorm", zt2_MaterialNorm);
						rev.save();
						rev.unlock();
						rev.refresh();
						KUtil.setByPass(false);
					}
				}
				catch (Exception e2)
				{
					KUtil.setByPass(false);
					e2.printStackTrace();
				}
			}
		});
	}

	

	/**
	 * Fetches the operation class objects only while by_lists is still null. If the fetch returns
	 * null, it is retried on the next call.
	 */
	private boolean checkProduce() throws TCException
	{
		if(by_lists==null)
			by_lists = KUtil.getClassObjects("ICM060301", session);
		if (by_lists!=null&&by_lists.size()>0)
		{
			return true;
		}
		else if(by_lists!=null&&by_lists.size()!=0)
		{
			return true;
		}
		else return false;
	}
	private void initUI()
	{
		setTitle("工艺管理");
		// Sizes the dialog relative to the active desktop before the panes are added.
		CreateProcessController.setProcSize(this,AIFUtility.getActiveDesktop());
		setLayout(new BorderLayout());
		add(BorderLayout.NORTH, getBtnPanel());
		add(BorderLayout.CENTER, getSplitPanel());
	}
	
	private JSplitPane getSplitPanel()
	{
		JSplitPane split = new JSplitPane();
		split.setLeftComponent(getTreePanel());
		split.setRightComponent(getTablePanel());
		// Gives the tree pane 300 pixels initially.
		split.setDividerLocation(300);
		return split;
	}
	
	private JPanel getTablePanel()
	{
		JPanel panel = new JPanel(new BorderLayout());

		tm_part = new DefaultTableModel();
		t_part = new JTable(tm_part)
		{
			@Override
			public boolean isCellEditable(int row, int column)
			{
				// 3 为加工类型
				if (column != 3 && column !=7) return false;
				else return true;
			}
		};
		// A null data array starts the model with no rows. Rows are added later by the data load
		// and by tree expansion.
		tm_part.setDataVector(null, HEADER);
		t_part.getTableHeader().setReorderingAllowed(false);
		t_part.setRowHeight(23);
		// 设置列宽
		TableColumnModel colModel = t_part.getColumnModel();
		int colCnt = HEADERWIDTH.length;
		for (int i = 0; i < colCnt; i++)
		{
			colModel.getColumn(i).setPreferredWidth(HEADERWIDTH[i]);
		}
		
		JComboBox<String> com1 = new JComboBox<String>();
		com1.addItem("");
		com1.addItem("自制");
		com1.addItem("外购");
		// Limits the processing type to three choices: blank, self-made or purchased.
		t_part.getColumnModel().getColumn(3).setCellEditor(new DefaultCellEditor(com1));
		
		DefaultTableCellRenderer tcr = new DefaultTableCellRenderer();
		tcr.setHorizontalAlignment(SwingConstants.CENTER);
		// All cells are centered, and column 0 displays the bean through its toString.
		t_part.setDefaultRenderer(Object.class, tcr);
		DefaultTableCellHeaderRenderer hr = new DefaultTableCellHeaderRenderer();
		hr.setHorizontalAlignment(SwingConstants.CENTER);
		t_part.getTableHeader().setDefaultRenderer(hr);
		
		JScrollPane scroll = new JScrollPane(t_part);
		panel.add(BorderLayout.CENTER, scroll);
		return panel;
	}


	private JPanel getTreePanel()
	{
		JPanel panel = new JPanel(new BorderLayout());
		topNode = new DefaultMutableTreeNode("root");
		tree = new JTree(topNode);
		tree.setEditable(false);
		// The placeholder root is hidden, so its children appear as the top level of the BOM.
		tree.setRootVisible(false);
		tree.putClientProperty("JTree.lineStyle", "Horizontal");
		
		treeCellRenderer = new DefaultTreeCellRenderer()
		{
			@Override
			public Component getTreeCellRendererComponent(JTree tree,
					Object value, boolean sel, boolean expanded, boolean leaf,
					int row, boolean hasFocus)
			{
				super.getTreeCellRendererComponent(tree, value, sel, expanded,
						leaf, row, hasFocus);
				// 设置图标
				String path = "/icons/part.png";
				// Each render call reopens the icon resource and reads it into a 1024-byte buffer,
				// which ImageIcon then decodes.
				InputStream fileURL = getClass().getResourceAsStream(path);
				byte[] b = new byte[1024];
				try
				{
					fileURL.read(b);
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
				setIcon(new ImageIcon(b));
				return this;
			}
		};
		tree.setCellRenderer(treeCellRenderer);
		JScrollPane scroll = new JScrollPane(tree);
		panel.add(BorderLayout.CENTER, scroll);
		return panel;
	}
	
	private JPanel getBtnPanel()
	{
		JPanel panel = new JPanel(new BorderLayout());
		// Buttons sit left-aligned with 15-pixel horizontal and 10-pixel vertical gaps.
		JPanel center = new JPanel(new FlowLayout(FlowLayout.LEFT, 15, 10));
		b_autoAssign = new JButton("自动指定工艺");
		b_check = new JButton("检查");
		center.add(b_check);
		center.add(b_autoAssign);
		b_create = new JButton("手动创建工艺");
		b_autoFeeding = new JButton("自动投料");
		b_manualFeeding = new JButton("手动投料");
		b_update = new JButton("修改现有工艺");
		center.add(b_create);
		center.add(b_manualFeeding);
		center.add(b_update);
		panel.add(BorderLayout.CENTER, center);
		return panel;
	}
	
	public static void main(String[] args)
	{
		// Stand-alone entry point unrelated to the dialog. It asks Windows, through rundll32's
		// FileProtocolHandler, to open a fixed local file with its default application.
		Runtime runtime = Runtime.getRuntime();
		String path = "C:\\Users\\sampleuser\\Desktop\\一月份发票\\206016.pdf";
		try
		{
			runtime.exec("rundll32 url.dll FileProtocolHandler " + path);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

}
