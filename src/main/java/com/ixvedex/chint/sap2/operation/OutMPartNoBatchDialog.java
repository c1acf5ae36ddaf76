/*
 * Lets the user apply in bulk for purchased-part material numbers for the selected design
 * drawings. run() keeps only selected 3D design items, revisions or BOM lines whose source is "外购"
 * and that have no purchased part yet. It builds a tree of classification codes (PMPC), which the
 * controller loads on a background thread, and a table of the chosen drawings. Double-clicking a
 * classification node stores it in m_pmpc and writes its code into every row. The apply button
 * works on its own thread: the controller builds one JSON request and one SelfMPartBean per
 * drawing, and each request is posted. For each successful reply the material is created, linked
 * to its drawing and recorded in the database.
 */
package com.ixvedex.chint.sap2.operation;

import com.ixvedex.chint.sap2.materialno.bean.PMPC;
import com.ixvedex.chint.sap2.materialno.bean.PRD;
import com.ixvedex.chint.sap2.util.HttpUtil;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.MyProgressBarCompent;
import com.ixvedex.chint.sap2.util.SAPMessageUtil;
import com.ixvedex.chint.sap2.util.SAPUtil;
import com.ixvedex.chint.sap2.util.SqlUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;

public class OutMPartNoBatchDialog  extends AbstractAIFDialog  {
	 
	private static final long serialVersionUID = 1L;
	/**
	 * Read from SAPUtil when the dialog starts and read again at the start of each apply, so the
	 * apply uses the current group.
	 */
	private String   groupID = "";
 
	 
	private AbstractAIFApplication app;
	
	private TCSession session;
	
	
	protected DefaultMutableTreeNode   topNode;
    
    protected JTree tree;

	private DefaultTreeCellRenderer treeCellRenderer;
	
	
	 

    // CODE TABLE
  	protected DefaultTableModel tm_code;
  	protected JTable t_code;
 
  	
  	//-----------------------------------------------------------------------------------------------------------
  	
  	//申请按钮
  	private JButton btn_apply;
  	private JButton btn_cel;
  	
  	
  	//表头
  	public static final String[] HEADER = {
  		"序号","待申请图纸","物料分类码"
  	};
  	//表头宽度
  	public static final int[] HEADERWIDTH = {
  		50,300,120
  	};
  	
  	
  	/**
  	 * Not reassigned anywhere in this class, so rows added by refreshTable(List) start with an
  	 * empty classification column.
  	 */
  	private String  pmpcCode = "";
    private OutMPartNoBatchController controller;
    
    
    /**
     * Null until the user double-clicks a PMPC node; the apply thread stops with a warning while
     * it is still null.
     */
    private PMPC   m_pmpc = null;
    
    /**
     * The drawings to apply for, filled once in run(); every apply is passed this whole list.
     */
    private List<TCComponentItemRevision> design_revs = null;

	/**
	 * Looked up once in run() and passed to createMaterial for each new part.
	 */
	private TCComponent uom_kg = null;
	
     
	private TCComponentUser dcproxy;
	
	private Map<TCComponentItemRevision, List<String>> desing_rev_spec_map = null ;
	
	public OutMPartNoBatchDialog(AbstractAIFApplication app) {
		super(false);
		this.app = app;
		session = (TCSession)app.getSession();
		// The controller receives this dialog so it can fill the tree (for example through
		// readPmpcCode) and run the apply steps.
		controller = new OutMPartNoBatchController(this);
	}
	
	@Override
	public void run() {
		try{
			
			groupID = SAPUtil.getGroupID(session);
			
			desing_rev_spec_map = new HashMap<TCComponentItemRevision, List<String>>();
			
			InterfaceAIFComponent comps[] = app.getTargetComponents();
			design_revs = new ArrayList<TCComponentItemRevision>();
			
			int len = comps.length;
			// Each selection is turned into one design revision or skipped: an item gives its
			// latest revision, a revision is used as is, and a BOM line is kept only if its
			// revision has the design revision type.
			for(int i=0;i<len;i++){
				String type = comps[i].getType();
				TCComponentItemRevision rev = null;
				if("ZT2_Design3D".equals(type)){
					TCComponentItem item = (TCComponentItem)comps[i];
					 rev = item.getLatestItemRevision();
				}
				if(rev ==null&&"ZT2_Design3DRevision".equals(type)){
					rev = (TCComponentItemRevision)comps[i];
				}
				if(rev==null&&(comps[i] instanceof TCComponentBOMLine)){
					TCComponentBOMLine line = (TCComponentBOMLine) comps[i];
					rev  = line.getItemRevision();
					type =  rev.getType();
					if(!"ZT2_Design3DRevision".equals(type)){
						rev = null;
					}
				}
				
				// The indexOf check drops a revision that is selected twice, for example as both
				// an item and a BOM line. getDesignPart returning null means no purchased part
				// exists for it yet.
				if(rev!=null&&"外购".equals(rev.getProperty("zt2_Source"))&& design_revs.indexOf(rev)==-1){
					
					 if(OutMPartNoBatchController.getDesignPart(rev, "外购")==null){
						 design_revs.add(rev);
					 }
				}
			}
			
			// When nothing qualifies, the user gets a message and no window is built.
			if(design_revs.size()==0){
				MessageBox.post("请选择外购图纸/BOMline对象","",2);
				return;
			}
			
			
			// A failed connection only shows a warning; setup carries on.
			if(SqlUtil.getConnection()==null){
				MessageBox.post(this,"数据库连接失败","警告",2);
			}
		 
		    
			dcproxy = KUtil.getUser("dcproxy", session);
			
			uom_kg = KUtil.getUom("kg", session);
			
			initUI();
			
			addListener();
			
			// The buttons stay disabled while the classification tree loads and are turned on
			// again whether or not readPmpcCode throws.
			new Thread(new Runnable(){

				@Override
				public void run() {
					try {
						setCompEnabled(false);
						controller.readPmpcCode();
					} catch (Exception e) {
					}
					 
					setCompEnabled(true);
				}
				
			}).start();
			
			
			showDialog();
			
			refreshTable(design_revs);
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	
	//---------------------------------------------------------------------------------
	/**
	 * 初始化界面 
	 */
	public void initUI(){
		 this.setTitle("外购物料批量申请");
 
		this.setPreferredSize(new Dimension(1000,800));
		this.setMinimumSize(new Dimension(800,700));
		this.setLayout(new BorderLayout());
		
		this.add("Center",getMainSplitPanel());
		
		this.add("South",getBtnPanel());
		
		
	}
	
	private JSplitPane getMainSplitPanel(){
		JSplitPane split = new JSplitPane();
		split.setLeftComponent(getTreePanel());
		split.setRightComponent(getTablePanel());
		
		split.setDividerLocation(400);
		return split;
	}
	
	private JPanel getTreePanel(){
		JPanel panel = new JPanel(new BorderLayout());
		
		topNode = new DefaultMutableTreeNode("所有物料分类");
        tree = new JTree(topNode);
        tree.setEditable(false);
        tree.setRootVisible(true);
        tree.putClientProperty( "JTree.lineStyle", "Horizontal" );
        
        treeCellRenderer = new DefaultTreeCellRenderer(){
        	
        	 
			private static final long serialVersionUID = 1L;

			@Override
			public Component getTreeCellRendererComponent(JTree tree,
					Object value, boolean sel, boolean expanded, boolean leaf,
					int row, boolean hasFocus) {
				super.getTreeCellRendererComponent(tree, value, sel, expanded,
						leaf, row, hasFocus);
				
				 
				// Nodes whose PMPC has getEnd()==1 get the template icon; all other nodes,
				// including the String root, get the folder icon.
				String path = "/icons/folder.png";
				DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
				if( node.getUserObject() instanceof PMPC){
					PMPC bean = (PMPC)node.getUserObject();
					if(bean.getEnd()==1){
						path =  "/icons/template.png";
					}
				}
	        	// The icon resource is read again on every render call into a 1024-byte buffer,
	        	// which is then passed to ImageIcon.
	        	java.io.InputStream  fileURL = this.getClass().getResourceAsStream(path);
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
        JScrollPane scroll = new JScrollPane(tree);
	    Color c = Color.white;
		scroll.setBackground(c);
		 
		scroll.setBorder(BorderFactory.createEmptyBorder(5,5,0,0 ));
		panel.add("Center",scroll);
		 
		return panel;
	}
	
	private JPanel getTablePanel(){
		JPanel panel = new JPanel(new BorderLayout());
		
		tm_code = new DefaultTableModel();
		t_code = new JTable(tm_code){
			private static final long serialVersionUID = 1L;

			// Read-only cells; the classification column changes only through refreshTable(PMPC).
			public boolean isCellEditable(int row,  int column) {
		        return false;
		    }
			
			@Override
			 public Class<?> getColumnClass(int column){
				 return super.getColumnClass(column);
			 }
		};
		
		// A null data vector sets the three header columns with no rows; refreshTable(List) adds
		// the rows later.
		tm_code.setDataVector(null, HEADER);
		
		TableColumnModel colModel =t_code.getColumnModel();
		JTableHeader header=t_code.getTableHeader();
		header.setReorderingAllowed(false);
		t_code.setRowHeight(23);
		 
		int colCnt  = HEADERWIDTH.length;
		// The index column is capped at 50 pixels; the other widths are only preferred sizes.
		colModel.getColumn(0).setMaxWidth( HEADERWIDTH[0]);
		for(int i=0;i<colCnt;i++){
			colModel.getColumn(i).setPreferredWidth(HEADERWIDTH[i]);
		}
		JScrollPane scroll = new JScrollPane(t_code);
		panel.add("Center",scroll);
	 
		panel.setBorder(BorderFactory.createEmptyBorder(0,5,5,5));
		return panel;
	}
	
	public JPanel getBtnPanel(){
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER,20,20));
		
		btn_cel = new JButton("取  消");
		
		btn_apply = new JButton("申  请");
		
		panel.add(btn_apply);
		
		panel.add(btn_cel);
		
		return panel;
	}
	
	/**
	 * Only the two buttons are toggled; the tree stays usable while work runs.
	 */
	private void setCompEnabled(boolean b)
	{
	 
		btn_apply.setEnabled(b);
		btn_cel.setEnabled(b);
	}
	 
	 
	public void addListener(){
		
	
		
		//双击物料分类后，更新表格中的物料分类码
		
		tree.addMouseListener(new MouseAdapter(){

			@Override
			public void mouseClicked(MouseEvent e) {
				if( e.getClickCount()==2 ){
					
					TreePath selPath = tree.getPathForLocation( e.getX(),e.getY() );
					
					if(selPath!=null){
						
						DefaultMutableTreeNode node =   (DefaultMutableTreeNode)selPath.getLastPathComponent();
						Object comp = node.getUserObject();
						// The root's user object is a String, so double-clicking it changes
						// nothing.
						if(comp!=null&&comp instanceof PMPC){
							m_pmpc = (PMPC)comp;
							refreshTable( m_pmpc );
						}
					}
				}
			}
			 
		});
		
		//添加按钮监听事件
		 
		btn_apply.addActionListener(new ActionListener(){ 
			@Override
			public void actionPerformed(ActionEvent e) {
				new Thread(new Runnable(){

					@Override
					public void run() {
						
						MyProgressBarCompent my = null;
						
						try {
							my = new MyProgressBarCompent("自制件编码申请","正在读取BOM......");
							
							groupID = SAPUtil.getGroupID(session);
							
							System.out.println("groupID:"+groupID);
							
							setCompEnabled(false);
							// A return here still runs the finally block, which turns the buttons
							// back on and closes the progress bar.
							if(m_pmpc == null){
								
								MessageBox.post(OutMPartNoBatchDialog.this,"请选择物料分类码","警告",2);
								return;
							}
							
							
							// If no template (PRD list) exists for the chosen classification,
							// nothing is applied.
							List<PRD> prds = controller.loadTemplate(m_pmpc);
							if(prds.size()==0){
								MessageBox.post(OutMPartNoBatchDialog.this,"未能找到物料分类码["+m_pmpc.getPrhCode()+"]所对应的模板","警告",2);
								return;
							}
							 
							
							// The "database_tc" preference values configure the connection; a null
							// connection only produces a warning.
							String[] prefs = session.getPreferenceService().getStringValues("database_tc");
							Connection conn = SqlUtil.getTCDataConnection(prefs);
							
							
							
							if(conn==null){
								MessageBox.post(OutMPartNoBatchDialog.this,"TC数据库连接失败","警告",2);
							}
							
							
							// Permission checks stay off for the whole apply and are switched back
							// on both after the loop and in the catch block.
							KUtil.setByPass(true);//设置管理员状态(关闭权限检查)
							
							
							Vector<String> drequests = new Vector<String>();
							
							
							List<SelfMPartBean> self_lists = new ArrayList<SelfMPartBean>();
							TCComponentUser userComp =  session.getUser();
							
							// apply is given the empty drequests and self_lists, and the loops
							// below read them as its output.
							controller.apply(groupID,design_revs,m_pmpc,prds,userComp,drequests ,self_lists );
							
						 
							StringBuffer req_mess = new StringBuffer();
							
							List<String> mess =new ArrayList<String>();
							
							String url = "http://203.0.113.35:9002/Post/PLM_Goods";
							// Requests are posted one at a time, in order, so mess.get(i) is the
							// reply to drequests.get(i).
							for(int i=0;i<drequests.size();i++){
								System.out.println("["+i+"]请求内容:"+drequests.get(i));
								String req  = HttpUtil.sendJsonHttpPost(url,drequests.get(i) );
								mess.add(req);
								System.out.println("["+i+"]返回值:"+req);
							}
							
							// A reply counts as successful when its text contains "State":"1"
							// anywhere.
							String state1 = "\"State\":\"1\"";
							
							//遍历接口返回值，成功则创建物料并写入数据库
							for(int i=0;i<self_lists.size();i++){
								SelfMPartBean bean = self_lists.get(i);
								
								if(mess.get(i).indexOf(state1)!=-1){
									
									System.out.println("更新记录");
									
									//生成外购件
									TCComponentItemRevision partRev = null;
									
									
									String spec = bean.getSpec();
									
									// The new part uses the drawing revision, group, the bean's
									// spec, the chosen classification code, the kg unit and the
									// dcproxy user.
									partRev = controller.createMaterial(bean.getRev(), groupID, spec,m_pmpc.getCode(), session, uom_kg, dcproxy, userComp);
									
									// The relation links the new part to its drawing, and both
									// objects are refreshed so their cached properties show the
									// link.
									partRev.add("TC_Is_Represented_By", bean.getRev());
									
									partRev.refresh();
									
									bean.getRev().refresh();
									
									String uid = partRev.getUid();
									
									Object[] params = bean.getParams();
									// The bean's own params array is changed: slot 1 receives the
									// new part's UID before the row is inserted.
									params[1] = uid;
									System.out.println("params:"+Arrays.toString(params));
									
									SqlUtil.write(SelfMPartNoBatchOperation.INSERT_SQL, params);
									
								}else{
									// Failed drawings are gathered into a single message shown
									// when the run ends, together with the raw reply.
									req_mess.append("\n").append("物料").append(bean.getRev()).append("存在异常，ERROR:"+mess.get(i));
									System.out.println("删除记录");
								}
							}
							
							
							KUtil.setByPass(false);
							
							KUtil.closeMyProgressBar(my);
							
							// The longer message window is used only when at least one reply
							// failed.
							if(req_mess.toString().length()>0){
								new SAPMessageUtil("","外购件批量申请结束:"+req_mess.toString());
							}else{
								MessageBox.post("外购件批量申请结束","",2);
							}
						} catch (Exception e) {
							KUtil.setByPass(false);
							KUtil.closeMyProgressBar(my);
							e.printStackTrace();
							MessageBox.post(OutMPartNoBatchDialog.this,"异常:"+e.getMessage(),"",2);
							return;
						}finally{
							setCompEnabled(true);
							KUtil.closeMyProgressBar(my);
						}
					}
				}).start();
				
			}
			 
		});
		
		 
		
		btn_cel.addActionListener(new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent e) {
				// Cancel closes the dialog without waiting for a running load or apply thread.
				disposeDialog();
			}
			
		});
	}
	
	
	/**
	 * 刷新报表
	 * @param revs
	 */
 
	public void refreshTable(List<TCComponentItemRevision> revs){
		
		int len = revs.size();
		for(int i=0;i<len;i++){
			// Row numbers start at 1. The revision object itself is stored in column 1 and is
			// shown through its toString.
			tm_code.addRow(new Object[]{i+1,revs.get(i),pmpcCode});
		}
	}
	
	//刷新表格
	public void refreshTable(PMPC pmpc ){
		
		// A null classification blanks column 2 on every row.
		String pmpcCode = "";
		if(pmpc!=null){
			pmpcCode  = pmpc.getCode();
		}
		
		int rowCout = t_code.getRowCount();
		
		for(int i=0;i<rowCout;i++){
			t_code.setValueAt(pmpcCode, i, 2);
		}
		t_code.repaint();
	}
	
}
