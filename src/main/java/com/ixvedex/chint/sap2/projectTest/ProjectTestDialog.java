/*
 * Swing dialog that shows projects, their WBS elements and networks as a checkbox tree, lets the
 * user tick WBS or network rows, and then creates, updates, converts or closes projects for those
 * rows. Each button does its work on a new thread, turns the controls off with setCompEnabled
 * while it runs, and hands the actual queries and project work to ProjectTestController, which
 * receives this dialog. Ticking a row keeps a running quantity per WBS and material name in
 * map_products. Just before each controller call, getData walks the tree and refills selectNodes,
 * pro_wbs and wbs_nets. The dialog appears only after the controller's connection check passes and
 * initUI, addListeners and initData have run in that order, because the listeners and template
 * loading need the widgets that initUI creates.
 */
package com.ixvedex.chint.sap2.projectTest;

import com.ixvedex.chint.sap2.projcreate_formal.ConfirmDialog;
import com.ixvedex.chint.sap2.projcreate_formal.TaskBean;
import com.ixvedex.chint.sap2.projcreate_temp.TempProjCreateDialog;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.MyProgressBarCompent;
import com.ixvedex.chint.sap2.util.ProgressBar;
import com.ixvedex.chint.sap2.util.SqlUtil;
import com.ixvedex.chint.sap2.util.ZYFactoryUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentContextList;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreePath;

public class ProjectTestDialog extends AbstractAIFDialog
{
	private AbstractAIFApplication app;
	private TCSession session;
	/**
	 * Component selected in the application when the dialog was built, or null if there was none.
	 */
	protected TCComponent target = null;
	
	protected JComboBox<String> cb_template;
	private JButton b_ok;
	private JButton b_cancel;
	private JButton b_update;//更新正式项目
	private JButton b_ITF;//interim to formal
	private JButton b_closeProj;//关闭项目
	protected JTextField jf_proNo;
	protected JTextField jf_proName;
	protected JComboBox<String> jf_proState;
	private JButton b_query;
	
	/**
	 * Follows the auto-close checkbox; it starts true, and the checkbox is also created ticked.
	 */
	private boolean isColsed=true;//是否自动关闭主窗体
	private JCheckBox jcheck_Colsed;
	/**
	 * This map, templateType and cb_template are passed together to
	 * TempProjCreateDialog.readTemplates in initData.
	 */
	protected HashMap<String, TCComponentFolder> templateMap = new HashMap<String, TCComponentFolder>();
	protected HashMap<String, String> templateType = new HashMap<String, String>();
	/**
	 * Holds the name of the user's current group, not an id; getGroupID sets it in initData.
	 */
	protected String groupID="";
	
	protected CheckBoxTreeNode topNode;
	protected JTree tree;
	protected CheckBoxTreeCellRenderer treeCellRenderer;
	private DefaultTreeModel treeModel;
	private ProjectTestController controller;
	
	/**
	 * Selected WBS elements per project and selected networks per WBS. getData rebuilds both
	 * before each action, and it checks contains before adding, so no list holds the same bean
	 * twice.
	 */
	protected Map<ProjectBean, List<WBSBean>> pro_wbs = new HashMap<ProjectBean, List<WBSBean>>(10);
	protected Map<WBSBean, List<NetworkBean>> wbs_nets = new HashMap<WBSBean, List<NetworkBean>>(10);
	/**
	 * expandTree fills this in depth-first order, so a parent row is always listed before its
	 * children.
	 */
	protected List<CheckBoxTreeNode> selectNodes = new ArrayList<CheckBoxTreeNode>();//选中的节点
	/**
	 * Running total per key wbsNo + "-" + material name, e.g. "W01-Motor". A tick adds a product's
	 * number and an untick subtracts it, so a total can reach zero or go below and still stay here
	 * until the create action drops it.
	 */
	private Map<String,ProductTotolBean> map_products = new HashMap<String, ProductTotolBean>();
	
	public ProjectTestDialog(AbstractAIFApplication app)
	{
		super(false);
		this.app = app;
		this.session = (TCSession) app.getSession();
		controller = new ProjectTestController(app,this);
		
		if(app.getTargetComponent() != null)
		{
			target = (TCComponent) app.getTargetComponent();
		}
	}
	
	/**
	 * Bypass stays on for the connection check, the setup and the showing of the dialog, and the
	 * finally block turns it off even if a step throws. If the connection check fails, no UI is
	 * built and the dialog never appears.
	 */
	@Override
	public void run()
	{
		try
		{
			KUtil.setByPass(true);
			
			if(!controller.checkConnection())
			{
				KUtil.warn(this, "数据库连接失败");
				return;
			}
			
			initUI();
			addListeners();
			initData();
			
			showDialog();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			KUtil.error(this, "发生异常："+e.getMessage());
		}
		finally 
		{
			KUtil.setByPass(false);
		}
	}
	
	/**
	 * Passes the current group name to readTemplates along with the combo box and both template
	 * maps.
	 */
	public void initData() throws Exception
	{
		groupID = getGroupID();
		
		//读取项目模板
		TempProjCreateDialog.readTemplates(session, cb_template, templateMap, templateType, groupID);
	}
		
	/**
	 * Reads the name property of the session's current group. The query action calls this again
	 * each time, so it always uses the group current at that moment.
	 */
	public String getGroupID() throws TCException
	{
		TCComponentGroup group = session.getCurrentGroup();
		return group.getTCProperty("name").getStringValue();
	}
		
	/**
	 * The action threads call this with false before their work and with true after it, so the
	 * user cannot start a second action while one is running.
	 */
	protected void setCompEnabled(boolean b)
	{
		b_cancel.setEnabled(b);
		b_ok.setEnabled(b);
		b_query.setEnabled(b);
		b_ITF.setEnabled(b);
		jf_proState.setEnabled(b);
		cb_template.setEnabled(b);
		jf_proNo.setEnabled(b);
		jf_proName.setEnabled(b);
		b_update.setEnabled(b);
		jcheck_Colsed.setEnabled(b);
	}
	
	/**
	 * Wires up every control. Each button action starts its own thread, so the Teamcenter calls
	 * and SQL stay off the Swing event thread, and pressing Enter in either text field reuses the
	 * query button through doClick.
	 */
	private void addListeners()
	{
		//查询
		b_query.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				new Thread(new Runnable()
				{
					@Override
					public void run()
					{	
						setCompEnabled(false);
						MyProgressBarCompent pb = null;
						try
						{
							pb = new MyProgressBarCompent("", "项目查询中......");
							// removeNodes runs before doQuery so the tree holds only the new
							// results, and the tick totals start again from zero.
							removeNodes();
							controller.doQuery(getGroupID());
							
							pb.setVisible(false);
						}
						catch (Exception e)
						{
							if(pb != null)
								pb.setVisible(false);
							e.printStackTrace();
							KUtil.error(ProjectTestDialog.this,"查询出错："+e.getMessage());
						}
				
						// Reached after success and after failure, so the controls are turned back
						// on either way.
						setCompEnabled(true);
					}
				}).start();
			}
		});
		
		//关闭按钮
		b_cancel.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				disposeDialog();
			}
		});
		
		// Fills in factory numbers only when a network row is about to expand. Only products that
		// have no factory yet are looked up, so rows that are never expanded cost no queries.
		tree.addTreeWillExpandListener(new  TreeWillExpandListener(){
			@Override
			public void treeWillExpand(TreeExpansionEvent event)throws ExpandVetoException{
				TreePath path = event.getPath();
				long start = System.currentTimeMillis();
				if(path!=null){
					CheckBoxTreeNode node = (CheckBoxTreeNode)path.getLastPathComponent();
					if(node!=null){
						Object obj = node.getUserObject();
						if(obj instanceof NetworkBean){
							System.out.println("触发:"+obj);
							CheckBoxTreeNode wbsNode = (CheckBoxTreeNode)node.getParent();
							
							WBSBean wbsBean = (WBSBean)wbsNode.getUserObject();
							NetworkBean nt = (NetworkBean)obj;
							List<ProductBean> beans = nt.getProducts();
							StringBuilder sbuild = new StringBuilder();
							Map<String, String> fields = new HashMap<>();
							// The saved query is limited by the parent WBS number. materialno is
							// overwritten for each product, so one map serves every lookup.
							fields.put("WBS号", wbsBean.getWBSNo());
							System.out.println("fields:"+fields);
							try
							{
								List<String> factoryIDs = new ArrayList<>();
								for(int i=0,len=beans.size();i<len;i++){
									ProductBean bean = beans.get(i);
									// Once set, the factory string is not empty, so later
									// expansions of this network skip the product.
									if(KUtil.isEmpty(bean.getFactory())){//还没有厂家编码
										fields.put("materialno", bean.getMaterialNo());
										TCComponentContextList quertlist = KUtil.query(session, "chint_query_material", fields);
										if(quertlist.getListCount()>0){
											// Only the first result returned by
											// chint_query_material is used.
											TCComponentItemRevision rev = (TCComponentItemRevision)quertlist.get(0).getComponent();
											TCComponent[] factoryNos = rev.getRelatedComponents("ZT2_FactoryNumber");
											
											// Cleared for each product so one product's factory
											// numbers never mix with another's.
											factoryIDs.clear();
											
											for(TCComponent f:factoryNos){
												factoryIDs.add(f.getProperty("item_id"));//获取厂家编号
											}
											if(factoryIDs.size()>0){
												// The item ids of all ZT2_FactoryNumber relations
												// are merged into one string by
												// ZYFactoryUtil.getFactory with the arguments 4 and
												// "~", then wrapped and stored on the bean.
												String temp = ZYFactoryUtil.getFactory(factoryIDs, 4, "~");
												sbuild.setLength(0);
												sbuild.append(";出厂编号--["+temp+"]");
												bean.setFactory(sbuild.toString());
											}
										}
										
									}
								}
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
						}
					}
				}
				long end = System.currentTimeMillis();
				System.out.println("展开耗时:"+((end - start)/1000.0)+"秒");
			}
			@Override
			public void treeWillCollapse(TreeExpansionEvent event)throws ExpandVetoException{}
		});
		tree.addTreeExpansionListener(new TreeExpansionListener(){

			@Override
			public void treeExpanded(TreeExpansionEvent event){}
			@Override
			public void treeCollapsed(TreeExpansionEvent event){}
		});
		// While the pointer is over a network row that has tasks, its task summary becomes the
		// tooltip. The tooltip is first reset to empty so other rows show none, and the dismiss
		// delay is raised to 20 seconds.
		tree.addMouseMotionListener(new MouseMotionAdapter()
		{
			@Override
			public void mouseMoved(final MouseEvent e)
			{
				new Thread(new Runnable() 
				{
					@Override
					public void run()
					{
						int x = e.getX();
						int y = e.getY();
						int row = tree.getRowForLocation(x, y);
						TreePath path = tree.getPathForRow(row);
						tree.setToolTipText("");
						
						if(path!=null){
							CheckBoxTreeNode node = (CheckBoxTreeNode)path.getLastPathComponent();
							Object obj = node.getUserObject();
							if(obj instanceof NetworkBean){
								NetworkBean networkBean = (NetworkBean)obj;
								List<TaskBean> tasks = networkBean.getTasks();
								if(tasks.size()>0){
									tree.setToolTipText(networkBean.getTaskBuff().toString());
									ToolTipManager.sharedInstance().setDismissDelay(20000);
								}
							}
						}
					}
				}).start();
			}
			
			@Override
			public void mouseDragged(MouseEvent e)
			{
				// Dragging updates the tooltip the same way that moving does.
				mouseMoved(e);
			}
		});
		tree.addMouseListener(new MouseAdapter()
		{
			// A single click toggles the tick on the row under the pointer; double clicks do
			// nothing.
			@Override
			public void mouseClicked(MouseEvent event)
			{
				int cout  = event.getClickCount();
				JTree tree = (JTree) event.getSource();//判断事件源
	            	int x = event.getX();
	            	int y = event.getY();
	            	//取鼠标位置所在行的路径
	            	int row = tree.getRowForLocation(x, y);
	            	TreePath path = tree.getPathForRow(row);
				
	            	if (path == null)
					return;
				else
				{
					CheckBoxTreeNode node = (CheckBoxTreeNode) path.getLastPathComponent();
					// getDepth on a DefaultMutableTreeNode is the height of the subtree below the
					// node, not its distance from the root, so depth 1 or 2 picks rows by how many
					// levels lie beneath them.
					int depth = node.getDepth();
					if (node != null)
					{
						tree.setInvokesStopCellEditing(false);//停止编辑，可选
						if(cout!=2){
							System.out.println("单击；depth:"+depth);
							if (depth == 1 || depth == 2)
							{
								boolean isSelected = !node.isSelected();
								// The order matters. takeBackNetworks runs while the row still has
								// its old state, then the new state is set, and only then is
								// getProductCout called, because it reads isSelected to choose
								// between adding and subtracting.
								takeBackNetworks(node, isSelected);
								node.setSelected(isSelected);
								((DefaultTreeModel) tree.getModel()).nodeStructureChanged(node);
								getProductCout(node);
							}
						}
					}
				}
			}
		});
		// While Ctrl or Shift is held, any key press ticks every highlighted row of depth 1 or 2
		// that is not ticked yet. It never unticks, so rows that are already ticked are not
		// counted twice.
		tree.addKeyListener(new KeyAdapter()
		{
			@Override
			public void keyPressed(KeyEvent e)
			{
				int keyCode = e.getKeyCode();
				
				 if (e.isControlDown() || e.isShiftDown()) 
					{
						TreePath[] paths = tree.getSelectionPaths();
						if(paths!=null)
						{
							for (TreePath path : paths)
							{
								CheckBoxTreeNode node = (CheckBoxTreeNode) path.getLastPathComponent();
								int depth = node.getDepth();
								if (node != null)
								{
									tree.setInvokesStopCellEditing(false);//停止编辑，可选
									if (depth == 1 || depth == 2)
									{
										if(!node.isSelected())
										{
											takeBackNetworks(node, true);
											node.setSelected(true);
											((DefaultTreeModel) tree.getModel()).nodeStructureChanged(node);
											getProductCout(node);
										}
									}
								}
							}
						}
					}
			}
		});
		//关闭项目
		b_closeProj.addActionListener(new ActionListener()
		{
			
			@Override
			public void actionPerformed(ActionEvent e)
			{
				new Thread(new Runnable()
				{
					@Override
					public void run()
					{
						// Closes every network under the highlighted rows. A WBS row gives all its
						// network numbers, a network row gives its own, and a project row gives
						// the networks of every WBS it holds. With nothing highlighted, the thread
						// does nothing.
						TreePath[] paths = tree.getSelectionPaths();//多选模式下获取所有的选中路径
						System.out.println("paths="+(paths==null));
						if(paths!=null)
						{
							setCompEnabled(false);
							KUtil.setByPass(true);
							List<String> networkNos = new ArrayList<>();
							String sql = "UPDATE CHINT_PM_PROJECT SET state='已关闭'  WHERE networkno IN (";

							for (TreePath path : paths)
							{
								CheckBoxTreeNode node = (CheckBoxTreeNode) path.getLastPathComponent();
								if (node != null)
								{
									tree.setInvokesStopCellEditing(false);//停止编辑，可选
									Object userObject = node.getUserObject();
									if(userObject instanceof WBSBean){
										System.out.println("WBSBean");
										WBSBean wbsBean = (WBSBean)userObject;
										networkNos.addAll(wbsBean.getNetworkNo());
									}else if(userObject instanceof NetworkBean){
										System.out.println("NetworkBean");
										NetworkBean networkBean = (NetworkBean)userObject;
										networkNos.add(networkBean.getNetWorkNo());
									}else if(userObject instanceof ProjectBean){
										System.out.println("ProjectBean");
										ProjectBean bean = (ProjectBean)userObject;
										List<WBSBean> wbss = bean.getWbss();
										if(wbss!=null)
										{
											for(WBSBean wbsBean:wbss)
											{
												networkNos.addAll(wbsBean.getNetworkNo());
											}
										}
									}
								}
							}
							String val = networkNos.stream().collect(Collectors.joining(","));
							System.out.println("val = "+val);
							//网络号以参数方式传入
							sql+= networkNos.stream().map(no -> "?").collect(Collectors.joining(","));
							sql +=")";
							SqlUtil.update(sql, networkNos.toArray());
							KUtil.setByPass(false);
							setCompEnabled(true);
							// Refreshes the tree by running the query action again.
							b_query.doClick();
							return;
						}
					}
				}).start();
			}
		});
			
		//确认按钮
		b_ok.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				new Thread(new Runnable()
				{
					@Override
					public void run()
					{		
						setCompEnabled(false);
						ProgressBar pb = new ProgressBar(ProjectTestDialog.this, new Dimension(250, 50));
						try
						{
							long startTime = System.currentTimeMillis();
							// getData runs first so the selection maps are current before the
							// totals are checked and createProjects is called.
							Map<CheckBoxTreeNode, List<CheckBoxTreeNode>> map_selects = getData();
							
							//对map_products做排序
							List<String> keys = new ArrayList<>(map_products.keySet());
							List<ProductTotolBean> list = new ArrayList<>();//将大于0的记录添加到集合中
							// Totals at zero or below come from ticks that were later taken back.
							// They are removed from map_products for good and left out of the
							// confirmation list.
							for(int i=0,len=keys.size();i<len;i++){
								String id_number = keys.get(i);
								if(map_products.get(id_number).getNumber()<=0)
								{
									map_products.remove(id_number);//说明之前没有添加上去的，但需要减去数量
								}else{
									list.add(map_products.get(id_number));
								}
							}
							
							if(list.size()>0){
								// Sorts by WBS number, then by material name within one WBS using
								// the Chinese collator; e.g. (W02, x) and (W01, y) become (W01,
								// y), (W02, x).
								Collections.sort(list, new Comparator<ProductTotolBean>()
								{
									@Override
									public int compare(ProductTotolBean o1, ProductTotolBean o2)
									{
										if(o1.getWbsNo().equals(o2.getWbsNo()))
										{
											//比较中文，对物料名称进行排序
											Collator instance = Collator.getInstance(Locale.CHINA);  
											return  instance.compare(o1.getProduct_name(), o2.getProduct_name());
										}else{
											return o1.getWbsNo().compareTo(o2.getWbsNo());
										}
									}
								});
								
								// Declining the quantity list ends the action here, before bypass
								// is set and before the template prompt.
								CreateConfirmDialog createConfirmDialog = new CreateConfirmDialog(list,ProjectTestDialog.this);
								boolean rst = createConfirmDialog.getResult();
								if(!rst){
									System.out.println("false，返回");
									setCompEnabled(true);
									return;
								}
							}
							
							KUtil.setByPass(true);
							String strPro = (String)cb_template.getSelectedItem();
							// A second confirmation names the chosen template; declining turns
							// bypass off and closes the progress bar.
							ConfirmDialog confirmDialog = new ConfirmDialog(ProjectTestDialog.this, "所选项目模板:"+strPro);
							boolean b = confirmDialog.getResult();
							if(!b)
							{
								KUtil.setByPass(false);
								pb.disposeDialog();
								setCompEnabled(true);
								return;
							}
							
							//创建正式项目
							controller.createProjects(pb);
							
							long endTime = System.currentTimeMillis();
							System.out.println("创建耗时:"+((endTime-startTime) / 1000.0)+"秒");
							//从树中删掉创建成功的记录
							pb.disposeDialog();
							map_products.clear();
							KUtil.setByPass(false);
							
							// Removes what was created. A WBS key with an empty list had no
							// networks ticked and loses all its children; otherwise only the
							// listed network nodes are removed, from last to first. A WBS left
							// with no children is removed, and so is a project left with no WBS
							// rows.
							List<CheckBoxTreeNode> wbsNodes = new ArrayList<>(map_selects.keySet());
							for(int i=0,len=wbsNodes.size();i<len;i++){
								CheckBoxTreeNode wbsNode = wbsNodes.get(i);
								List<CheckBoxTreeNode> childs = map_selects.get(wbsNode);
								
								if(childs.size()==0){//如果是空集合
									wbsNode.removeAllChildren();
								}else{
									for (int j = childs.size()-1; j>=0; j--) // 遍历子节点子节点
				                    {
										wbsNode.remove(childs.get(j));
				                    }
								}
								
								if(wbsNode.isLeaf()){
									CheckBoxTreeNode projNode = (CheckBoxTreeNode)wbsNode.getParent();
									projNode.remove(wbsNode);
									
									if(projNode.isLeaf()){
										topNode.remove(projNode);
									}
								}
							}
							
							// The tree is refreshed on the event thread, and invokeAndWait blocks
							// this thread until that is done, before the controls come back and
							// the final message shows.
							SwingUtilities.invokeAndWait(new Runnable()
							{
								
								@Override
								public void run()
								{					
									tree.updateUI();
								}
							});
							
							setCompEnabled(true);
							KUtil.info(ProjectTestDialog.this, "项目创建结束");
						}
						catch (Exception e)
						{
							KUtil.setByPass(false);
							e.printStackTrace();
							pb.disposeDialog();
							KUtil.error(ProjectTestDialog.this, "创建项目出错："+e.getMessage());
							setCompEnabled(true);
						}
					}
				}).start();
			}
		});
		//更新正式项目
		b_update.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				new Thread(new Runnable()
				{
					@Override
					public void run()
					{
						
						setCompEnabled(false);
						ProgressBar pb = new ProgressBar(ProjectTestDialog.this, new Dimension(250, 50));
						try
						{
							// getData refreshes the selection maps before updateProjects runs.
							Map<CheckBoxTreeNode, List<CheckBoxTreeNode>> map_selects = getData();
							KUtil.setByPass(true);
							controller.updateProjects(pb);
							pb.disposeDialog();
							
							//从树中删掉更新成功的记录
							List<CheckBoxTreeNode> wbsNodes = new ArrayList<>(map_selects.keySet());
							// Same removal as after creation, except that only network nodes are
							// removed; WBS and project rows stay even when they are left empty.
							for(int i=0,len=wbsNodes.size();i<len;i++){
								CheckBoxTreeNode wbsNode = wbsNodes.get(i);
								List<CheckBoxTreeNode> childs = map_selects.get(wbsNode);
								
								if(childs.size()==0){//如果是空集合
									wbsNode.removeAllChildren();
								}else{
									for (int j = childs.size()-1; j>=0; j--) // 遍历子节点子节点
				                    {
										wbsNode.remove(childs.get(j));
				                    }
								}
							}
							
							SwingUtilities.invokeAndWait(new Runnable()
							{
								
								@Override
								public void run()
								{					
									tree.updateUI();
								}
							});
						}
						catch (Exception e)
						{
							e.printStackTrace();
							pb.disposeDialog();
							KUtil.error(ProjectTestDialog.this, "更新项目出错："+e.getMessage());
						}
						finally
						{
							// Runs on both paths, so the controls come back and bypass is off even
							// if updateProjects throws.
							setCompEnabled(true);
							KUtil.setByPass(false);
						}
					}
				}).start();
			}
		});
		//临时项目转正式项目
		b_ITF.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				new Thread(new Runnable()
				{
					@Override
					public void run()
					{
						setCompEnabled(false);
						try
						{
							// The returned map is not used here; the call is made only to refill
							// the selection maps before the conversion.
							getData();
							controller.interimToFormalProjects2();
							
						}
						catch (Exception e)
						{
							e.printStackTrace();
							KUtil.error(ProjectTestDialog.this, "临时项目转换正式项目出错："+e.getMessage());
						}
						finally
						{
							setCompEnabled(true);
							KUtil.setByPass(false);
						}
					}
				}).start();
			}
		});
	
		//项目编号文本框监听，当在此文本框中敲回车键时，执行【查询】按钮操作
		jf_proNo.addKeyListener(new KeyListener()
		{
			@Override
			public void keyTyped(KeyEvent e)
			{
					
			}
			
			@Override
			public void keyReleased(KeyEvent e)
			{
					
			}
			
			@Override
			public void keyPressed(KeyEvent e)
			{
				// Enter arrives as the key char '\n'. doClick fires the query button's listener,
				// which starts its own thread.
				if(e.getKeyChar() == '\n')
				{
					b_query.doClick();//执行查询操作
				}
			}
		});
		//项目名称文本框监听，当在此文本框中敲回车键时，执行【查询】按钮操作
		jf_proName.addKeyListener(new KeyListener()
		{
			@Override
			public void keyTyped(KeyEvent e)
			{
					
			}
			
			@Override
			public void keyReleased(KeyEvent e)
			{
					
			}
			
			@Override
			public void keyPressed(KeyEvent e)
			{
				if(e.getKeyChar() == '\n')
				{
					b_query.doClick();//执行查询操作
				}
			}
		});
		//checkbox监听
		jcheck_Colsed.addItemListener(new ItemListener()
		{
			@Override
			public void itemStateChanged(ItemEvent e)
			{
				// Updated on every change of the checkbox.
				isColsed = jcheck_Colsed.isSelected();
			}
		});
	}
	
	/**
	 * The button panel goes at the top, and the split pane fills the rest, with the search form on
	 * the left and the tree on the right.
	 */
	private void initUI()
	{
		setTitle("创建正式项目");
		
		setPreferredSize(new Dimension(1000, 600));//设置窗体大小
		setMinimumSize(new Dimension(950, 480));
		
		//注意：在没有操作JFrame的布局方式前，使用 add();相当于 getContentPane().add();
		setLayout(new BorderLayout()); //设置布局方式
		
		add(BorderLayout.NORTH, getBottomPanel());//创建按钮面板
		add(BorderLayout.CENTER, getMainSplitPanel());
	}
	
	/**
	 * Creates the template combo box and the action buttons as a side effect; addListeners and
	 * setCompEnabled need these fields to be set here first.
	 */
	private JPanel getBottomPanel()
	{
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 5));
		panel.add(new JLabel("项目模板："));
		panel.add(cb_template = new JComboBox<String>());
		panel.add(new JLabel("  "));
		panel.add(b_ok = new JButton("创建"));
		panel.add(b_update = new JButton("更新"));
		panel.add(b_ITF = new JButton("临时项目转正式项目"));
		panel.add(b_cancel = new JButton("取消"));
		b_closeProj = new JButton("关闭项目");
		panel.add(b_closeProj);
		
		cb_template.setPreferredSize(new Dimension(180,24));
		
		return  panel;
	}
		
	private JSplitPane getMainSplitPanel()
	{
		JSplitPane split = new JSplitPane();
		split.setLeftComponent(getTablePanel());
		split.setRightComponent(getTreePanel());
		split.setDividerLocation(300);
		
		return split;
	}
	
	/**
	 * Lays out label and field pairs with KUtil.newRow and addCol, sharing one GridBagConstraints.
	 * It also creates the query button and the state combo box with its two options.
	 */
	private JScrollPane getTablePanel()
	{
		JPanel panel = new JPanel(new GridBagLayout());
		panel.setBackground(Color.WHITE);
		JScrollPane scroll = new JScrollPane(panel);
		scroll.setBorder(null);
		panel.setBorder(BorderFactory.createEmptyBorder(11, 5, 12, 5));
		GridBagConstraints s = new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(4, 5, 4, 5), 0, 0);
		
		b_query = new JButton("查询");
		
		jf_proNo =new JTextField(10);
		jf_proName = new JTextField(10);
		String[] states = new String[]{"未创建", "已变更"};
		jf_proState = new JComboBox<String>(states);
		jf_proState.setPreferredSize(new Dimension(10, 20));
		
		KUtil.newRow(panel, new JLabel("项目编号:", SwingConstants.LEFT), s, 1);
		KUtil.addCol(panel, jf_proNo, s, 1, 1.0);
		KUtil.newRow(panel, new JLabel("项目名称:", SwingConstants.LEFT), s, 1);
		KUtil.addCol(panel, jf_proName, s, 1, 1.0);
		KUtil.newRow(panel, new JLabel("状态:    ", SwingConstants.LEFT), s, 1);
		KUtil.addCol(panel, jf_proState, s, 1, 1.0);
		
		KUtil.newRow(panel, b_query, s, 1);
		jcheck_Colsed = new JCheckBox("自动关闭窗口");
		jcheck_Colsed.setSelected(true);
		// The last, empty row gets weighty 1 so it takes up the spare height and keeps the form at
		// the top.
		s.weighty = 1.0;
		KUtil.newRow(panel, new JLabel(""), s, 1);
	
		return  scroll;
	}
		
	/**
	 * topNode is the root of both the JTree and its model, so removeNodes and getData work on the
	 * same nodes the user sees. The tree is not editable, so ticks change only through the
	 * listeners.
	 */
	private JPanel getTreePanel()
	{
		JPanel panel = new JPanel(new BorderLayout());		
		topNode = new CheckBoxTreeNode("项目");
		tree = new JTree(topNode);
		Color treeBack = new Color(0xff, 0xf7, 0x91);
		tree.setEditable(false);
		tree.setRootVisible(true);
		tree.putClientProperty("JTree.lineStyle", "None");
		tree.setRowHeight(25); 
		
		treeModel = new DefaultTreeModel(topNode); 
		tree.setModel(treeModel); 
		
		treeCellRenderer =  new CheckBoxTreeCellRenderer(); 
		tree.setCellRenderer(treeCellRenderer);
		
		JScrollPane scroll = new JScrollPane(tree);
		scroll.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 0));
		panel.setBackground(tree.getBackground());
		panel.add(BorderLayout.CENTER, scroll);
		return panel;
	}
	
	/**
	 * 移除树的所有顶级节点
	 * */
	public void removeNodes()
	{
		// reload tells the model's listeners that everything changed, so the tree shows only the
		// root.
		DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) this.treeModel.getRoot();
		rootNode.removeAllChildren();
		this.treeModel.reload();
		// The totals of the ticks on the removed nodes go with them.
		map_products.clear();
	}
	
	/**
	 * Before a WBS node is set to isSelected (which sets all its networks), each of its networks that
	 * already has that state is set back and counted back, so the WBS's count takes each network once.
	 */
	private void takeBackNetworks(CheckBoxTreeNode node, boolean isSelected){
		if(node.getUserObject() instanceof WBSBean){
			for(int i=0,len=node.getChildCount();i<len;i++){
				CheckBoxTreeNode netNode = (CheckBoxTreeNode)node.getChildAt(i);
				// Example: if WBS W01 has network A ticked and B not, and W01 is being ticked, A
				// is unticked and its products subtracted while B is left alone; ticking W01 then
				// adds A and B, so A is counted once. Rows other than WBS rows are not changed
				// here.
				if(netNode.isSelected()==isSelected){
					netNode.setSelected(!isSelected);
					getProductCout(netNode);
				}
			}
		}
	}
	
	/**
	 * Adds or subtracts in map_products the quantities of every product under the node, depending
	 * on its current tick. A WBS row covers all networks of its bean, and a network row covers
	 * only its own products. Other rows change nothing.
	 */
	public void getProductCout(CheckBoxTreeNode node){
		
		Object obj = node.getUserObject();
		String wbsNo="";
		String product_name ="";
		String id_number="";
		
		if(node.isSelected)
		{
			if (obj instanceof WBSBean) 
			{
				WBSBean wbsBean = (WBSBean) obj;
				
				wbsNo = wbsBean.getWBSNo();
				List<NetworkBean> networks = wbsBean.getNetworks();
				for (int i = 0,len = networks.size();i<len;i++) 
				{
					NetworkBean networkBean = networks.get(i);
					List<ProductBean> products = networkBean.getProducts();
					for(int j = 0,len2 = products.size();j<len2;j++)
					{
						product_name = products.get(j).getMaterialName();
						int cout = products.get(j).number;
						
						id_number = wbsNo+"-"+product_name;
						
						// The first product of a key creates the total with its number, and later
						// ones add to it; e.g. two networks under W01, each with 2 Motor, give
						// W01-Motor = 4.
						if(map_products.containsKey(id_number))
						{
							ProductTotolBean bean = map_products.get(id_number);
							bean.addNumber(cout);
						}else{
							
							ProductTotolBean bean = new ProductTotolBean(wbsNo, "", product_name, cout);
							map_products.put(id_number, bean);
						}
						
					}
				}
			}else if(obj instanceof NetworkBean)
			{
				NetworkBean networkBean = (NetworkBean) obj;
				// The WBS number comes from the parent row, so a network's products are keyed
				// under the WBS that holds it.
				CheckBoxTreeNode wbsNode = (CheckBoxTreeNode)node.getParent();
				WBSBean wbsBean = (WBSBean) wbsNode.getUserObject();
				
				wbsNo = wbsBean.getWBSNo();
				
					List<ProductBean> products = networkBean.getProducts();
					for(int j = 0,len2 = products.size();j<len2;j++)
					{
						product_name = products.get(j).getMaterialName();
						int cout = products.get(j).number;
						
						id_number = wbsNo+"-"+product_name;
						
						if(map_products.containsKey(id_number))
						{
							ProductTotolBean bean = map_products.get(id_number);
							bean.addNumber(cout);//数量累加
						}else{
							
							ProductTotolBean bean = new ProductTotolBean(wbsNo, "", product_name, cout);
							map_products.put(id_number, bean);
						}
						
					}
			}
		}else{
				
				if (obj instanceof WBSBean) 
				{
					WBSBean wbsBean = (WBSBean) obj;
					
					wbsNo = wbsBean.getWBSNo();
					List<NetworkBean> networks = wbsBean.getNetworks();
					for (int i = 0,len = networks.size();i<len;i++) 
					{
						NetworkBean networkBean = networks.get(i);
						List<ProductBean> products = networkBean.getProducts();
						for(int j = 0,len2 = products.size();j<len2;j++)
						{
							product_name = products.get(j).getMaterialName();
							int cout = products.get(j).number;
							
							id_number = wbsNo+"-"+product_name;
							
							// Unticking only lowers keys that are already present. A missing key
							// is not created, so no total starts out negative.
							if(map_products.containsKey(id_number))
							{
								ProductTotolBean bean = map_products.get(id_number);
								bean.reduceNumber(cout);
							}
							
						}
					}
				}else if(obj instanceof NetworkBean)
				{
					NetworkBean networkBean = (NetworkBean) obj;
					CheckBoxTreeNode wbsNode = (CheckBoxTreeNode)node.getParent();
					WBSBean wbsBean = (WBSBean) wbsNode.getUserObject();
					
					wbsNo = wbsBean.getWBSNo();
						List<ProductBean> products = networkBean.getProducts();
						for(int j = 0,len2 = products.size();j<len2;j++)
						{
							product_name = products.get(j).getMaterialName();
							int cout = products.get(j).number;
							
							id_number = wbsNo+"-"+product_name;
							
							if(map_products.containsKey(id_number))
							{
								ProductTotolBean bean = map_products.get(id_number);
								bean.reduceNumber(cout);//数量相减
							}
						}
				}
			}
		}
	
	
	//读取数据，形成项目、WBS、计划、计划中包含的对象
	private Map<CheckBoxTreeNode, List<CheckBoxTreeNode>> getData()
	{		
		// Clears and refills the shared selection. Each ticked WBS row is added to its project in
		// pro_wbs; each ticked network row is added to its WBS in wbs_nets, and that WBS is added
		// to its project. The returned map has one key per WBS node that is ticked or has ticked
		// networks, with the ticked network nodes as values; an empty list marks a ticked WBS with
		// no ticked networks.
		selectNodes.clear();
		pro_wbs.clear();
		wbs_nets.clear();
		
		//遍历树，读取被选中的数据
		expandTree(topNode);
		
		Map<CheckBoxTreeNode, List<CheckBoxTreeNode>> map_selects = new HashMap<CheckBoxTreeNode, List<CheckBoxTreeNode>>();
		for(int i=0,len=selectNodes.size();i<len;i++){
			CheckBoxTreeNode node = selectNodes.get(i);
			Object obj = node.getUserObject();
			if(obj instanceof WBSBean){
				List<CheckBoxTreeNode> nodes =  new ArrayList<>();
				map_selects.put(node, nodes);
				
				ProjectBean pro = (ProjectBean)((CheckBoxTreeNode)node.getParent()).getUserObject();
				if(pro_wbs.containsKey(pro)){
					if(!pro_wbs.get(pro).contains(obj)){
						pro_wbs.get(pro).add((WBSBean)obj);
					}
				}else{
					List<WBSBean> wbss= new ArrayList<>();
					wbss.add((WBSBean)obj);
					pro_wbs.put(pro, wbss);
				}
			}else if(obj instanceof NetworkBean){
				CheckBoxTreeNode wbsNode = (CheckBoxTreeNode)node.getParent();
				WBSBean wbs = (WBSBean)wbsNode.getUserObject();
				
				List<CheckBoxTreeNode> nodes;
				
				if(wbs_nets.containsKey(wbs)){
					if(!wbs_nets.get(wbs).contains(obj)){
						wbs_nets.get(wbs).add((NetworkBean)obj);
					}		
					// An earlier network row already started this WBS, so that node list is
					// extended.
					nodes = map_selects.get(wbsNode);
					nodes.add(node);
				}else{
					// The first ticked network of this WBS starts a new node list, which replaces
					// any empty list the ticked WBS row put in.
					nodes = new ArrayList<>();
					nodes.add(node);
					
					List<NetworkBean> nets = new ArrayList<>();
					nets.add((NetworkBean)obj);
					wbs_nets.put(wbs, nets);
					
					ProjectBean pro = (ProjectBean)((CheckBoxTreeNode)wbsNode.getParent()).getUserObject();
					if(pro_wbs.containsKey(pro)){
						if(!pro_wbs.get(pro).contains(wbs)){
							pro_wbs.get(pro).add(wbs);
						}
					}else{
						List<WBSBean> wbss= new ArrayList<>();
						wbss.add(wbs);
						pro_wbs.put(pro, wbss);
					}
				}
				
				map_selects.put(wbsNode, nodes);
			}
		}
		
		System.out.println("项目-WBS："+pro_wbs);
		System.out.println("计划-网络:"+wbs_nets);
		
		return map_selects;
	}
	
	/**
	 * Recursive depth-first walk from the given node that adds ticked nodes of depth 1 or 2 to
	 * selectNodes, with parents before children. It only reads the tree and does not expand
	 * anything in the JTree.
	 */
	private void expandTree(CheckBoxTreeNode node){	
		if(node==null)
			return;
		
		int count = node.getChildCount();
		if(count>=0){
			Enumeration<?> e = node.children();
			while (e.hasMoreElements()) {
				CheckBoxTreeNode n = (CheckBoxTreeNode)e.nextElement();
				if((n.getDepth()==1||n.getDepth()==2)&&n.isSelected()){
					selectNodes.add(n);
				}
				expandTree(n);//向下递归调用
			}
		}else{
			return;
		}
	}
}
