/*
 * Builds a dialog that lists a project's products in a nine-column table and lets the user
 * auto-assign or save factory numbers through a FactoryDYController made in the constructor. run()
 * checks the database_tc connection, the project selection and the product folder before building
 * any UI, then has the controller load data and enables exactly one of the two buttons from
 * controller.isNeedAssign. When numbers are already assigned, column 8 is filled from columns 6
 * and 7; otherwise a timer calls controller.previewFactoryNo until auto-assign succeeds or the
 * window closes. Button work runs on new threads, and edits to column 2 are written to the row's
 * revision.
 */
package com.ixvedex.chint.sap2.assignfactoryno;

import com.ixvedex.chint.sap2.bean.FactoryNoBean;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.MyProgressBarCompent;
import com.ixvedex.chint.sap2.util.SqlUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

public class FactoryDYDialog extends AbstractAIFDialog {
	
	private TCSession session;
	private AbstractAIFApplication app;
	protected DefaultTableModel tm_bom;
	protected JTable t_bom;

	/**
	 * b_autoAssign starts enabled only when controller.isNeedAssign is true, and its enabled state
	 * also decides whether a DX combo change restarts the preview timer.
	 */
	JButton b_assign,b_autoAssign;
	
	/**
	 * Column positions are fixed in the code below: 2 is the tank number written to zt2_TankNo, 3
	 * holds a FactoryNoBean, 6 is the prefix, 7 the ';'-separated flow numbers and 8 the preview
	 * built from them.
	 */
	public String [] HEADER = {"序号","站点","柜号","物料编码","物料名称","产品数量","出厂编码前缀","流水码","出厂编号预览"};
	/**
	 * Widths pair with HEADER by index; getTablePanel walks this array against the table's
	 * columns, so both arrays need the same length.
	 */
	public int [] HEADERWIDTH = {60,70,70,120,150,80,150,80,190};
	private FactoryDYController controller;
	/**
	 * Stays "DX" unless DXDialog returns a choice when isHave is true; it is passed to
	 * controller.autoAssignFactoryNo either way.
	 */
	private String result = "DX";
	protected boolean isHave = false;

	/**
	 * timer and thread are created and cleared together by startTimerTask and stopTimerTask.
	 */
	private Timer timer = null;
	private TimerTask thread = null;
	protected JComboBox<String> jcom_DX;

	@Override
	protected void processWindowEvent(WindowEvent e) {
		// Cancelling the timer on close stops the background preview from calling the controller
		// after the window is gone.
		if(e.getID() == WindowEvent.WINDOW_CLOSING){
			try {
				stopTimerTask();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		super.processWindowEvent(e);
	}
	
	public void startTimerTask(){
		// Stopping first keeps at most one timer alive, even when this is called again on each DX
		// combo selection.
		stopTimerTask();
		timer = new Timer();
		thread = new TimerTask() {
			
			@Override
			public void run() {
				try {
					controller.previewFactoryNo();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		// First preview after 1 second, then every 10 seconds, on the Timer's own thread rather
		// than the Swing event thread.
		timer.schedule(thread, 1000, 10000);
	}
	
	public void stopTimerTask(){
		// Cleanup keys on thread; both references are nulled so a second call does nothing.
		if(thread != null){
			thread.cancel();
			if(timer != null){
				timer.cancel();
			}
			thread = null;
			timer = null;
		}
	}
	
	
	@Override
	public void run() {
		try {
			String[] strs = session.getPreferenceService().getStringValues("database_tc");
			if(SqlUtil.getTCDataConnection(strs) == null){
				MessageBox.post("数据库连接失败,请检查首选项<database_tc>", "", 2);
				return;
			}
			if(!controller.isProject()){
				MessageBox.post("请选择项目对象", "", 2);
				return;
			}
			if(controller.productFolder == null){
				MessageBox.post("未找到产成品文件夹，请检查项目结构", "", 2);
				return;
			}
			// initUI creates tm_bom, t_bom and both buttons, so it must run before the controller
			// loading calls and before the buttons are enabled or listeners attached.
			initUI();
			controller.getSpecialNos();
			controller.readProject();
			controller.getFlowNo();
			
			b_autoAssign.setEnabled(controller.isNeedAssign);
			b_assign.setEnabled(!controller.isNeedAssign);
			
			addListeners();
			
			showDialog();
			
			//已分配的
			if(!controller.isNeedAssign){
				// Builds each row's preview by prefixing every flow number: prefix "A" with column
				// 7 "001;002" gives "A001;A002" in column 8.
				int cout = t_bom.getRowCount();
				StringBuffer buff = new StringBuffer();
				for(int i=0;i<cout;i++){
					String prefix = (String)t_bom.getValueAt(i, 6);
					String flowNos = (String)t_bom.getValueAt(i, 7);
					String[] strs2 = flowNos.split(";");
					// Reset per row so one row's preview does not carry into the next.
					buff.setLength(0);
					int len = strs2.length;
					
					for(int j=0;j<len;j++){
						if(j > 0){
							buff.append(";");
						}
						buff.append(prefix+strs2[j]);
					}
					t_bom.setValueAt(buff.toString(), i, 8);
				}
			}else{
				//出厂编号未全部分配，开启计时器
				startTimerTask();
			}

		} catch (Exception e) {
			e.printStackTrace();
			MessageBox.post("初始化异常:"+e.getMessage(), "", 2);
		}
	}

	public FactoryDYDialog(AbstractAIFApplication app, String actionInfo) {
		super(false);
		this.app = app;
		session = (TCSession)app.getSession();
		controller = new FactoryDYController(this, app);
	}
	
	private void addListeners(){
		jcom_DX.addItemListener(new ItemListener() {
			
			@Override
			public void itemStateChanged(ItemEvent e) {
				// Item events fire for both deselect and select; reacting to SELECTED only
				// restarts the timer once per change.
				if(e.getStateChange() == ItemEvent.SELECTED){
					if(b_autoAssign.isEnabled()){
						stopTimerTask();
						startTimerTask();
					}
				}
			}
		});
		b_assign.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				// Runs off the event thread so the dialog stays responsive while controller.assign
				// works behind the progress bar.
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						MyProgressBarCompent my = null;
						try {
							// Bypass is turned off again on both the success path and the
							// exception path.
							KUtil.setByPass(true);
							my = new MyProgressBarCompent("", "正在分配出厂编号......");
							
							b_assign.setEnabled(false);
							controller.assign();
							KUtil.setByPass(false);
							my.setVisible(false);
							MessageBox.post("出厂编号分配成功", "", 2);
						} catch (Exception e) {
							KUtil.setByPass(false);
							KUtil.closeMyProgressBar(my);
							e.printStackTrace();
							MessageBox.post("保存出厂编号异常:"+e.getMessage(), "", 2);
						} finally{
							b_assign.setEnabled(true);
						}
					}
				}).start();
			}
		});
		b_autoAssign.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						try {
							// Both buttons are disabled for the run; on exception auto-assign is
							// re-enabled, on success it stays disabled, and finally re-enables
							// save in every case.
							b_assign.setEnabled(false);
							b_autoAssign.setEnabled(false);
							
							if(isHave){
								// DXDialog is modal and shows itself in its constructor, so result
								// is read only after the user closes it.
								DXDialog diag = new DXDialog(FactoryDYDialog.this);
								result = diag.result;
								// Empty result means "否" or closing the chooser; auto-assign is
								// re-enabled and nothing is assigned.
								if(KUtil.isEmpty(result)){
									b_autoAssign.setEnabled(true);
									return;
								}else{
									controller.getFlowNo();
									//将"DX"键替换为所选的DX类型
									String value = controller.map_types.get("DX");
									int num = controller.map_num.get("DX");
									controller.map_types.remove("DX");
									controller.map_num.put(result, new Integer(num));
									controller.map_types.put(result, value);
								}
							}else{
								controller.getFlowNo();
							}
							System.out.println("types:"+controller.map_types);
							System.out.println("nums:"+controller.map_num);
							controller.updateFlowNo(controller.map_types, controller.map_num, controller.type_flowNo);
							
							// autoAssignFactoryNo appends problems here; only an empty buffer
							// counts as success and stops the preview timer.
							StringBuffer errMess = new StringBuffer();
							controller.autoAssignFactoryNo(errMess, result);
							if(errMess.toString().length()>0){
								MessageBox.post("分配异常:"+errMess.toString(), "提示", 2);
							}else{
								stopTimerTask();
								MessageBox.post("自动分配出厂编号结束", "提示", 2);
							}
						} catch (Exception e) {
							b_autoAssign.setEnabled(true);
							e.printStackTrace();
							MessageBox.post("自动分配出厂编号异常:"+e.getMessage(), "", 2);
						}finally{
							b_assign.setEnabled(true);
						}
					}
				}).start();
			}
		});
		
		tm_bom.addTableModelListener(new TableModelListener() {
			
			@Override
			public void tableChanged(TableModelEvent e) {
				// Only a real row (not -1) in column 2 is written back; setDataVector and column 8
				// preview updates do not match and are skipped.
				int row = e.getFirstRow();
				int col = e.getColumn();
				if(row > -1 && col == 2){
					String value = (String)t_bom.getValueAt(row, col);
					// Column 3 must hold a FactoryNoBean; rows without a revision are not
					// persisted.
					FactoryNoBean bean = (FactoryNoBean)t_bom.getValueAt(row,3);
					if(bean.getRev() != null){
						TCComponentItemRevision rev = bean.getRev();
						boolean locked = false;
						try {
							// Lock, set and save; unlock only if the lock succeeded, and bypass
							// resets in finally. A TCException is only logged, so the cell can
							// show a value that was not saved.
							KUtil.setByPass(true);
							rev.lock();
							locked = true;
							rev.setProperty("zt2_TankNo", value);
							rev.save();
						} catch (TCException e1) {
							e1.printStackTrace();
						} finally {
							if(locked){
								try {
									rev.unlock();
								} catch (TCException e2) {
									e2.printStackTrace();
								}
							}
							KUtil.setByPass(false);
						}
					}
				}
			}
		});
	}

	private void initUI(){
		setTitle("分配出厂编号");
		setPreferredSize(new Dimension(1200,500));
		setMinimumSize(new Dimension(1100,400));
		setLayout(new BorderLayout());
		
		add(BorderLayout.NORTH,getBtnPanel());
		add(BorderLayout.CENTER,getTablePanel());
	}
	
	private JPanel getTablePanel(){
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(BorderFactory.createEmptyBorder(0, 5, 5, 5));
		tm_bom = new DefaultTableModel();
		t_bom = new JTable(tm_bom){
			
			@Override
			public boolean isCellEditable(int row, int column) {
				// Columns 1, 2 and 7 are editable, but only column 2 edits are written back by the
				// table listener.
				if(column == 1 || column == 2 || column == 7){
					return true;
				}
				return false;
			}
		};
		// A null data vector starts the table with no rows and the HEADER columns.
		tm_bom.setDataVector(null, HEADER);
		t_bom.getTableHeader().setReorderingAllowed(false);
		t_bom.setRowHeight(27);
		
		TableColumnModel colModel = t_bom.getColumnModel();
		int colCnt = HEADERWIDTH.length;
		// Caps the index column at its preferred width so only other columns grow on resize.
		colModel.getColumn(0).setMaxWidth(HEADERWIDTH[0]);
		for(int i=0; i<colCnt; i++)
		{
			colModel.getColumn(i).setPreferredWidth(HEADERWIDTH[i]);
		}

		JScrollPane scroll=new JScrollPane(t_bom);
		panel.add("Center",scroll);
		
		return panel;
	}
	private JPanel getBtnPanel(){
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT,15,5));
		JLabel label = new JLabel("红色:需要分配出厂编号 | 黑色:出厂编号分配完成"); 
		// Changing this selection restarts the preview timer while auto-assign is still enabled.
		jcom_DX = new JComboBox<String>();
		jcom_DX.addItem("DX1");
		jcom_DX.addItem("DX3");
		b_autoAssign = new JButton("自动分配出厂编号");
		b_assign = new JButton("保存出厂编号");
		panel.add(b_autoAssign);
		panel.add(b_assign);
		panel.add(label);
		// Empty labels act as spacers between the legend and the combo box.
		panel.add(new JLabel(""));
		panel.add(new JLabel(""));
		panel.add(jcom_DX);
		return panel;
	}
	
	/**
	 * Modal chooser whose result stays "" unless "是" sets it to DX1 or DX3.
	 */
	private class DXDialog extends AbstractAIFDialog{
		
		public String result = "";
		private JComboBox<String> jcom;
		private JButton b_ok,b_ch;
		public DXDialog(AbstractAIFDialog parent){
			super(parent, true);
			initUI(null);
			addListener();
			showDialog();
		}
		
		private void initUI(Dimension dim){
			setTitle("");
			if(dim == null){
				setPreferredSize(new Dimension(250,200));
			}else{
				setPreferredSize(dim);
			}
			JPanel panel = new JPanel(new FlowLayout());
			JLabel label = new JLabel("DX类型选择：");
			jcom = new JComboBox<String>(new String[]{"DX1","DX3"});
			panel.add(label);
			panel.add(jcom);
			
			// With FlowLayout on the dialog, the BorderLayout constants passed to add below do not
			// affect placement; the panels sit in add order.
			setLayout(new FlowLayout(FlowLayout.CENTER,15,20));
			JPanel panel2 = new JPanel(new FlowLayout(FlowLayout.CENTER,15,20));
			
			b_ok = new JButton("是");
			b_ch = new JButton("否");
			panel2.add(b_ok);
			panel2.add(b_ch);
			add(BorderLayout.CENTER,panel);
			add(BorderLayout.SOUTH,panel2);
		}
		
		private void addListener(){
			b_ok.addActionListener(new ActionListener() {
				
				@Override
				public void actionPerformed(ActionEvent e) {
					// Any item other than "DX1" maps to "DX3".
					if(jcom.getSelectedItem().equals("DX1")){
						result = "DX1";
					}else{
						result = "DX3";
					}
					disposeDialog();
				}
			});
			b_ch.addActionListener(new ActionListener() {
				
				@Override
				public void actionPerformed(ActionEvent e) {
					disposeDialog();
				}
			});
		}
		
	}
}
