/*
 * Collects changed parts for a project change order and links the chosen ones to it. run()
 * requires the selected component to be a ZT2_Change item, and checkTarget then resolves the
 * project through two folder lookups and stores it. getParts, which depends on that stored
 * project, fills the table on a background thread with parts from the project's 电气设计 folder whose
 * newest revision is not TCM but that have an earlier TCM revision. When 执行 is pressed, revision
 * adds each ticked part's TCM revision to ZT2_ChangeBefore and its newest revision to
 * ZT2_ChangeAfter, skipping any already there.
 */
package com.ixvedex.chint.sap2.dy;

import com.ixvedex.chint.sap2.modelAudit.ModelAudiTableModel;
import com.ixvedex.chint.sap2.util.CheckBoxTableHeaderRenderer;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.MyProgressBarCompent;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumnModel;

/** 
* @ClassName: DYCaptureChangeDialog 
* @Description: 自动抓取变更方案
*/
public class DYCaptureChangeDialog extends AbstractAIFDialog{
	private AbstractAIFApplication app;
	private TCSession session;
	/**
	 * Set by checkTarget; getParts reads it, so checkTarget must succeed first.
	 */
	private TCComponent project;//项目
	/**
	 * Set in run() from the selected component; revision() writes relations onto it.
	 */
	private TCComponentItem change;//更改单
	
	protected ModelAudiTableModel tm_part;
	protected JTable t_part;//Part对象列表
	private CheckBoxTableHeaderRenderer tableHeaderRenderer;//全选表头
	//Part对象列表-------表格的表头，长度要等于HEADERWIDTH的长度
	public final String HEADER[] = {"",    "序号", "方案编码", "方案名称", "所有者"};
	//Part对象列表-------表格的列长，长度要等于HEADER的长度
	public final int HEADERWIDTH[]={50,    70,      200,       200,      150};
	
	private JButton btn_ok;//执行按钮
	
	/**
	 * Filled once by getParts in folder order; the table rows refer to these same objects.
	 */
	private List<CaptureChangeBean> beans = new ArrayList<CaptureChangeBean>(16);
	
	/**
	 * Column of the table that holds the CaptureChangeBean, read back in getSelects.
	 */
	private int bean_index=1;

	public DYCaptureChangeDialog(AbstractAIFApplication app) {
		this.app=app;
		this.session=session;
	
	}

	@Override
	public void run() {
		try {
			InterfaceAIFComponent comp = app.getTargetComponent();
			if(comp==null||!comp.getType().equals("ZT2_Change"))
			{
				MessageBox.post(this,"请选择项目中的更改单对象","",2);
				return;
			}
			change=(TCComponentItem) comp;
			// Must run before getParts is started, because checkTarget is what sets project.
			if(!checkTarget(change))
			{
				return;
			}
			initUI();
			//子线程中获取Part
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					try {
						getParts();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
			
			showDialog();
		} catch (Exception e) {
			e.printStackTrace();
			MessageBox.post("初始化失败:"+e.getMessage(),"",2);
		}
	}
	
	private void initUI() 
	{
		setTitle("自动抓取变更方案");
		setPreferredSize(new Dimension(800, 600));
		setMinimumSize(new Dimension(700, 550));
		//布局方式
		setLayout(new BorderLayout());
		add(BorderLayout.CENTER, getTablePanel());
		add(BorderLayout.SOUTH, getBtnPanel());
		addListeners();
		
	}
	
	//这个是右上角X按钮的监听动作
	@Override
	protected void processWindowEvent(WindowEvent e) {
		//窗口关闭
		if(e.getID()==WindowEvent.WINDOW_CLOSING)
		{
		}
		super.processWindowEvent(e);
	}
	
	//按钮监听
	private void addListeners()
	{
		btn_ok.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						MyProgressBarCompent my = null;
						try {
							List<CaptureChangeBean> list = getSelects();
							// An empty selection only shows a message and keeps the dialog open.
							if(list.size() > 0){
								revision(list);
								// Reached only when revision finishes without throwing; otherwise
								// the error is shown and the dialog remains.
								disposeDialog();
							}else {
								MessageBox.post("请选择变更方案","",2);
							}
						} catch (Exception e2) {
							KUtil.closeMyProgressBar(my);
							e2.printStackTrace();
							MessageBox.post(DYCaptureChangeDialog.this, "修订异常:"+e2.getMessage(), "", 2);
						}
					}
				}).start();
			}
		});
	}
	
	private JPanel getTablePanel() {
		JPanel panel=new JPanel(new BorderLayout());
		tm_part = new ModelAudiTableModel();
		t_part = new JTable(tm_part){
			@Override
			public Class<?> getColumnClass(int column) { // 这个方法的重写实际上是这个函数决定既了每列中的所有数据类型
				if(column == 0){
					// Rows store false or true in column 0, so declaring Boolean gives the
					// checkbox renderer and editor.
					return Boolean.class;
				}
				return super.getColumnClass(column);
			}
		};
		// Sets up the columns from HEADER with no rows yet; getParts adds the rows later.
		tm_part.setDataVector(null, HEADER);
		t_part.getTableHeader().setReorderingAllowed(false);//设定表格表头不允许移动
		t_part.setRowHeight(23);//设置表格中每行的高度
		TableColumnModel colModel = t_part.getColumnModel();//创建表格的表格列模型
		int colCnt=HEADERWIDTH.length;
		// Caps the checkbox column at 50 so it does not widen when the dialog is resized.
		colModel.getColumn(0).setMaxWidth(HEADERWIDTH[0]);
		for(int i=0;i<colCnt;i++){
			colModel.getColumn(i).setPreferredWidth(HEADERWIDTH[i]);//设置各列宽度
		}
		//全选表头
		t_part.getTableHeader().setDefaultRenderer
		(tableHeaderRenderer=new CheckBoxTableHeaderRenderer(t_part,0,false));
		t_part.getTableHeader().setBackground(Color.WHITE);
		DefaultTableCellRenderer tcr = new DefaultTableCellRenderer();
		tcr.setHorizontalAlignment(SwingConstants.CENTER);
		// Centers all Object cells; column 0 keeps its checkbox renderer because its class is
		// Boolean.
		t_part.setDefaultRenderer(Object.class, tcr);
		JScrollPane scroll=new JScrollPane(t_part);//创建滚动面板，并设置该面板要显示的组件
		panel.add(BorderLayout.CENTER, scroll);//将scroll滚动面板添加到panel面板中
		panel.setBorder(BorderFactory.createLoweredBevelBorder());
		return panel;
	}
	
	private JPanel getBtnPanel() {
		JPanel panel=new JPanel(new FlowLayout(FlowLayout.CENTER,30,5));
		btn_ok=new JButton("执行"); 
		panel.add(btn_ok);
		return panel;
	}
	
	//获取项目电气设计文件夹下有变更的Part
	public void getParts() throws Exception{
		System.out.println("开始查找Part");
		TCComponentFolder xmzx_folder = KUtil.getXMZXFolderFromProject(project);
		TCComponentFolder  dqsj_folder=null;
		if(xmzx_folder!=null)
		{
			AIFComponentContext[] children = xmzx_folder.getChildren();
			int len = children.length;
			for(int i=0;i<len;i++)
			{
				// The first child whose name contains 电气设计 is used, and the search stops there.
				if(children[i].getComponent().getProperty("object_name").contains("电气设计"))
				{
					dqsj_folder=(TCComponentFolder) children[i].getComponent();
					break;
				}
			}
		}
		if(dqsj_folder!=null)
		{
			AIFComponentContext[] children = dqsj_folder.getChildren();
			int len = children.length;
			for(int i=0;i<len;i++)
			{
				// Only children whose type is exactly "Part" are considered, and they are cast to
				// TCComponentItem.
				if(children[i].getComponent().getType().equals("Part"))
				{
					TCComponentItem item = (TCComponentItem) children[i].getComponent();
					TCComponent revs[]=item.getRelatedComponents("revision_list");
					//最新版本已经是TCM版本，则不管
					if(revs!=null&&revs.length>1&&!KUtil.isTCM(revs[revs.length-1]))
					{
						TCComponentItemRevision lastTCMRev=null;
						TCComponentItemRevision lastRev=(TCComponentItemRevision)revs[revs.length-1];
						for(int j=revs.length-1;j>=0;j--)
						{
							if(KUtil.isTCM(revs[j]))
							{
								lastTCMRev=(TCComponentItemRevision) revs[j];
								break;
							}
						}
						// An item with no TCM revision at all yields no bean.
						if(lastTCMRev!=null)
						{
							String zt2_MaterialNo = lastRev.getProperty("zt2_MaterialNo");
							String object_name = lastRev.getProperty("object_name");
							// The owner shown is the user_name of the newest revision's
							// owning_user.
							String owning_user = lastRev.getRelatedComponent("owning_user").getProperty("user_name");
							CaptureChangeBean bean = new CaptureChangeBean(object_name, zt2_MaterialNo, owning_user, lastRev,lastTCMRev);
							beans.add(bean);
						}
					}
					
				}
			}
		}
		// With no candidates it reports and closes; the loop below then adds nothing.
		if(beans.size()==0){
			MessageBox.post("未找到可执行的变更方案","",2);
			disposeDialog();
		}
		int len = beans.size();
		for(int i=0;i<len;i++){
			// Numbers rows from 1 in the order they were found, matching what toString shows.
			beans.get(i).setIndex(i+1);
			tm_part.addRow(beans.get(i).getRowData());
		}
	}
	
	/**
	 * Resolves the project in three steps: a folder found by the name 更改单及联络单 from the change,
	 * then a folder found by 项目监控 from that folder, then a ZT2_ProjectItem from that folder. Each
	 * missing link posts the same message and returns false; success leaves project set.
	 */
	public boolean checkTarget(TCComponent change) throws Exception{
		TCComponentFolder folder = (TCComponentFolder) KUtil.getTargetRefByName("更改单及联络单", change);
		if(folder == null){
			MessageBox.post(this,"请选择项目更改单对象","",2);
			return false;
		}
		folder = (TCComponentFolder) KUtil.getTargetRefByName("项目监控", folder);
		if(folder == null){
			MessageBox.post(this,"请选择项目更改单对象","",2);
			return false;
		}
		project = KUtil.getTargetRefByType("ZT2_ProjectItem", folder);
		if(project == null){
			MessageBox.post(this,"请选择项目更改单对象","",2);
			return false;
		}
		return true;
	}
	
	private List<CaptureChangeBean> getSelects(){
		List<CaptureChangeBean> selectedParts = new ArrayList<CaptureChangeBean>();
		int rowCnt=t_part.getRowCount();
		for(int i=0; i < rowCnt; i++){
			// A row counts as selected when its column 0 value prints as "true".
			if("true".equals(t_part.getValueAt(i, 0).toString())){
				CaptureChangeBean bean = (CaptureChangeBean) t_part.getValueAt(i, bean_index);
				// Overwrites the bean's index with its current 1-based row position.
				bean.setIndex(i+1);
				selectedParts.add(bean);
			}
		}
		return selectedParts;
	}
	//将变更前后版本添加到更改单
	public void revision(List<CaptureChangeBean> list) throws TCException{
		// Existing relations are copied into lists so that revisions already attached are not
		// added again.
		TCComponent oldComponents[]=change.getRelatedComponents("ZT2_ChangeBefore");
		TCComponent newComponents[]=change.getRelatedComponents("ZT2_ChangeAfter");
		List<TCComponent> list1 = new ArrayList<TCComponent>();
		List<TCComponent> list2 = new ArrayList<TCComponent>();
		int len = oldComponents.length;
		for(int i=0;i<len;i++)
		{
			list1.add(oldComponents[i]);
		}
		int len1 = newComponents.length;
		for(int i=0;i<len1;i++)
		{
			list2.add(newComponents[i]);
		}
		int len2 = list.size();
		for(int i=0;i<len2;i++){
			CaptureChangeBean bean = list.get(i);
			TCComponent old_rev=bean.getRev_old();
			TCComponent new_rev=bean.getRev_new();
			// The lists grow as revisions are added, so one revision appearing in several selected
			// beans is still added only once.
			if(!list1.contains(old_rev))
			{
				change.add("ZT2_ChangeBefore", old_rev);
				list1.add(old_rev);
			}
			if(!list2.contains(new_rev))
			{
				change.add("ZT2_ChangeAfter", new_rev);
				list2.add(new_rev);
			}
		}
		// Refreshed once after all additions, so the client sees the new ZT2_ChangeBefore and
		// ZT2_ChangeAfter relations.
		change.refresh();
		
	}

	
	
	
}
