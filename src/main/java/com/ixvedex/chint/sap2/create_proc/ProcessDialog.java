/*
 * Shows a modal dialog that lets the user pick one process bean from a list and edit the labour,
 * machine and setup times of its operations in a table. Clicking a list entry loads that bean's
 * operations from its BOM on first use and fills the table. The create button copies the shown
 * bean, writes the edited times back and flags changed operations, then stores the copy as the
 * result. The shown bean (me_bf) links the list, the table and the create step.
 */
package com.ixvedex.chint.sap2.create_proc;

import com.ixvedex.chint.sap2.bean.MEProcGXBean;
import com.ixvedex.chint.sap2.bean.MEProcessBean;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentBOMWindowType;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

public class ProcessDialog extends AbstractAIFDialog{
	
	private JButton b_create;
	private JButton b_cel;
	private AbstractAIFDialog dialog;
	private AbstractAIFApplication app;
	private String title;
	protected JList<MEProcessBean> jl_me;

	private List<MEProcessBean> lists;
	private DefaultListModel<MEProcessBean> model;
	
	private DefaultTableModel tm_proc;
	private JTable t_proc;
	private static String[] HEAD = {"查找\n编号", "工序", "工作中心", "控制码", "人工时间", "机器时间", "准备时间"};
	private static int[] HEADWIDTH = {80, 80, 80, 80, 80, 80, 80};
	
	private MEProcessBean me_now;
	private MEProcessBean me_bf;
	private CreateProcController controller;
	private TCSession session;
	/**
	 * Stays null if the dialog is closed with cancel or the create step fails; set only by the
	 * create button.
	 */
	private MEProcessBean result=null;
	public ProcessDialog(AbstractAIFDialog dialog,AbstractAIFApplication app,String title,List<MEProcessBean> lists,CreateProcController controller) {
		super(dialog, true);
		this.dialog = dialog;
		this.title = title;
		this.lists = lists;
		this.controller = controller;
		// The dialog is built and shown from here, so all fields used by the listeners must be set
		// before initUI.
		this.session = (TCSession) app.getSession();
		initUI();
		showDialog();
	}
	
	private void initUI(){
		this.setTitle(title);
		this.setPreferredSize(new Dimension(800, 600));
		this.setMinimumSize(new Dimension(750, 500));
		this.setLayout(new BorderLayout());
		
		this.add(BorderLayout.NORTH, getBtnPanel());
		this.add(BorderLayout.CENTER, getCenterPanel());
		addListener();
	}
	private JPanel getBtnPanel(){
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 30, 5));
		b_create = new JButton("创建工艺");
		b_cel = new JButton("取消");
		panel.add(b_create);
		panel.add(b_cel);
		LineBorder lb = new LineBorder(Color.BLACK, 1, false);
		panel.setBorder(BorderFactory.createTitledBorder(lb, "标准工艺库", TitledBorder.LEADING, TitledBorder.BOTTOM));
		return panel;
	}
	private JPanel getCenterPanel(){
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(BorderLayout.WEST, getListPanel());
		panel.add(BorderLayout.CENTER, getTablePanel());
		return panel;
	}
	public MEProcessBean getResult() {
		return result;
	}
	/**
	 * Reads the operations only if the bean has none yet; a bean whose read found no operations
	 * keeps an empty list and is read again on the next click.
	 */
	private void readBean(MEProcessBean bean){
		//遍历me的工序数据
		if(bean.getGxs().size() != 0){
			return;
		}
		System.out.println("开始读取"+bean.getMepRevision()+"的工序信息");
		List<String> nos = new ArrayList<>();
		List<MEProcGXBean> gxs = new ArrayList<>();
		List<MEProcessBean> beans = new ArrayList<>();
		gxs.clear();
		TCComponentItemRevision proc = bean.getMepRevision();
		try {
			// Opens a temporary BOM window with the revision as top line and walks every child
			// line depth-first through readGX.
			TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType)session.getTypeComponent("BOMWindow");	
			TCComponentBOMWindow win = bomWinType.create(null);
			win.lock(); 
			win.setWindowTopLine(proc.getItem(), proc, null, null);
			TCComponentBOMLine componentbomline= win.getTopBOMLine();
			AIFComponentContext[] childs = componentbomline.getChildren();
			int len = childs.length;
			for(int i=0;i<len;i++){
				readGX((TCComponentBOMLine) childs[i].getComponent(),gxs,nos);
			}
			proc.getProperty("item_id");
			proc.getProperty("object_name");
			// Sorting here gives the same order that refushTable shows, which the create step
			// relies on to map rows to operations.
			bean.setGxs(gxs);
			bean.sortGX();
			beans.add(bean);
			
			win.refresh();
			win.close();
		} catch (TCException e) {
			e.printStackTrace();
		}
		
	}
	//递归读取工序数据
		public void readGX(TCComponentBOMLine line,List<MEProcGXBean> lists,List<String> nos) throws TCException{
			String bl_no = line.getProperty("bl_sequence_no");
			TCComponentItemRevision rev = line.getItemRevision();
			String object_name = rev.getProperty("object_name");
			if(!nos.contains(bl_no+object_name)){
				String zt2_WorkCenter = line.getProperty("zt2_WorkCenter");
				String zt2_ControlCode = line.getProperty("zt2_ControlCode");
				String zt2_ArtificialTime = line.getProperty("zt2_ArtificialTime");
				String zt2_MachineTime = line.getProperty("zt2_MachineTime");
				String zt2_ReadinessTime = line.getProperty("zt2_ReadinessTime");
				nos.add(bl_no+object_name);
				MEProcGXBean bean = new MEProcGXBean(bl_no,object_name,zt2_WorkCenter,zt2_ControlCode,zt2_ArtificialTime,zt2_MachineTime,zt2_ReadinessTime,line);
				lists.add(bean);
			}
			AIFComponentContext[] childs = line.getChildren();
			int len = childs.length;
			for(int i=0;i<len;i++){
				readGX((TCComponentBOMLine) childs[i].getComponent(),lists,nos);
			}
		}
		/**
		 * Commits a cell still being edited so the model holds the typed value before the create
		 * step reads it; without this the last edit would be lost.
		 */
		private void stopEd(){
			if(t_proc.isEditing()) {    
				int row = t_proc.getEditingRow();
				int col = t_proc.getEditingColumn();
							// 结束编辑并保存值  
				t_proc.getCellEditor(row, col).stopCellEditing(); 
			}
		}
	private void addListener(){
		b_create.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					// The bean whose GXs the table shows is copied, falling back to the selection
					// before any table was shown. The copied bean's GX list is then edited, so
					// edits reach the list entry too if clone() shares the list; with neither a
					// shown bean nor a selection this throws and is only logged, leaving the
					// dialog open.
					MEProcessBean bean = (MEProcessBean) (me_bf != null ? me_bf : jl_me.getSelectedValue()).clone();
					stopEd();
					List<MEProcGXBean> gxs = bean.getGxs();
					
					//更新bean
					int num = t_proc.getRowCount();
					for(int i=0;i<num;i++){
						//编辑时间
						String artificialTime = (String)tm_proc.getValueAt(i, 4);
						String machineTime = (String)tm_proc.getValueAt(i, 5);
						String readinessTime = (String)tm_proc.getValueAt(i, 6);
						MEProcGXBean gx_bean = gxs.get(i);
						String zt2_atf = gx_bean.getZt2_ArtificialTime();
						String zt2_mac = gx_bean.getZt2_MachineTime();
						String zt2_read = gx_bean.getZt2_ReadinessTime();
						// Columns 4, 5 and 6 hold labour, machine and setup time; any differing
						// value is copied and marks the operation changed. The flag is never
						// cleared here, so an unchanged row keeps its earlier flag.
						if(!artificialTime.equals(zt2_atf)){
							gx_bean.setZt2_ArtificialTime(artificialTime);
							gx_bean.setChange(true);
						}
						if(!machineTime.equals(zt2_mac)){
							gx_bean.setZt2_MachineTime(machineTime);
							gx_bean.setChange(true);
						}
						if(!readinessTime.equals(zt2_read)){
							gx_bean.setZt2_ReadinessTime(readinessTime);
							gx_bean.setChange(true);
						}
					}
					bean.setGxs(gxs);
					
					result = bean;
					disposeDialog();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
			
		});
		b_cel.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				System.out.println("关闭");
				disposeDialog();
			}
		});
		// Only mouse clicks switch the table; selecting with the keyboard does not refresh it.
		jl_me.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(final MouseEvent e) {
				MEProcessBean bean = jl_me.getSelectedValue();
				System.out.println("选中的工艺:"+bean);
				if(bean == null){
					return;
				}
				readBean(bean);
				// Clicking the shown bean again keeps the table and its pending edits; switching
				// beans rebuilds the table, so times typed for the previous bean are dropped
				// because they are written back only on create.
				if(me_bf != null ){
					if (!bean.equals(me_bf)) {
						me_bf = bean;
						System.out.println("切换表格内容");
						refushTable(bean);
					}else{
						System.out.println("无需切换");
					}
				}else{
					me_bf = bean;
					System.out.println("切换表格内容");
					refushTable(bean);
				}
			}

		});	
	}
	private void refushTable(MEProcessBean bean){
			int count = t_proc.getRowCount();
			// Removes rows from the last index down so the remaining indices stay valid while rows
			// are deleted.
			for(int i=count-1;i>=0;i--){
				tm_proc.removeRow(i);
			}
			tm_proc.getDataVector().clear();
			t_proc.clearSelection();
			t_proc.revalidate();
			t_proc.repaint();
			// Sorts again before filling so the row order matches the list the create step
			// indexes.
			bean.sortGX();
			for(MEProcGXBean b : bean.getGxs()){
				tm_proc.addRow(b.getData());
			}
			t_proc.revalidate();
			
	}
	private JPanel getListPanel(){
		JPanel panel = new JPanel(new GridLayout(1, 1));
		jl_me = new JList<MEProcessBean>();
		model = new DefaultListModel<>();
		for(MEProcessBean me : lists){
			model.addElement(me);
		}
		jl_me.setModel(model);
		JScrollPane jsp = new JScrollPane(jl_me);
		panel.add(jsp);
		return panel;
	}
	private JPanel getTablePanel(){
		JPanel panel = new JPanel(new BorderLayout());
		
		tm_proc = new DefaultTableModel();
		// Only the three time columns are editable, matching the columns the create step reads
		// back.
		t_proc = new JTable(tm_proc){
			@Override
			// 只有时间列可编辑
	        public boolean isCellEditable(int row, int column) {  
	            if(column == 4 || column == 5 || column == 6){
	            	return true;
	            }
	            return false;  
	        }  
		};
		
		t_proc.setDefaultEditor(Object.class, new DefaultCellEditor(new JTextField()){
		    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		        final Component textField = super.getTableCellEditorComponent(table, value, isSelected, row, column);
		        if(textField instanceof JTextField) {
		            // Selecting all text after the editor is shown lets typing replace the whole
		            // old value rather than append to it.
		            SwingUtilities.invokeLater(new Runnable() {
		                public void run() {
		                    ((JTextField)textField).selectAll();
		                }
		            });
		        }
		        return textField;
		    }
		});
		
		// A null data vector gives the table its seven headers with no rows until a bean is
		// clicked.
		tm_proc.setDataVector(null, HEAD);
		TableColumnModel colModer = t_proc.getColumnModel();
		JTableHeader header= t_proc.getTableHeader();
		header.setReorderingAllowed(false);
		t_proc.setRowHeight(23);
		int colCnt = HEADWIDTH.length;
		// Column 0 is capped at its preferred width; the other columns only get a preferred width
		// and can widen.
		colModer.getColumn(0).setMaxWidth(HEADWIDTH[0]);
		
		for(int i=0;i<colCnt;i++){
			colModer.getColumn(i).setPreferredWidth(HEADWIDTH[i]);
		}
		
		
		JScrollPane scroll = new JScrollPane(t_proc);
		panel.add(BorderLayout.CENTER, scroll);
		panel.setBorder(BorderFactory.createEmptyBorder(0, 5, 5, 5));
		return panel;
	}
	
	
	

}
