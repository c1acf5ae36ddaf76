/*
 * A Teamcenter rich-client Swing dialog that lists projects from a database and lets the user
 * query, create, update, convert and close them, while all data work is handed to a
 * ProjCreateDialogController built around this dialog. The constructor only takes the session and
 * selected component from the application. run() checks the database connection before any UI
 * exists, then builds the panels, wires the listeners, loads data through the controller and shows
 * the dialog. Each action button starts a new thread that disables the controls, wraps the
 * controller call in KUtil bypass on/off, calls SqlUtil.free() in finally and re-enables the
 * controls.
 */
package com.ixvedex.chint.sap2.projcreate_formal;

import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.ProgressBar;
import com.ixvedex.chint.sap2.util.SqlUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

public class ProjCreateDialog extends AbstractAIFDialog {

	private static final long serialVersionUID = -8722622559375670890L;

	/**
	 * Created in the constructor with this dialog passed in; the protected fields below are
	 * reachable from it within the package.
	 */
	private ProjCreateDialogController controller;
	
	// ------- base UI components -------
	protected DefaultTableModel tm_proj;  // 项目表格的TableModel
	/**
	 * Column 0 holds an editable Boolean checkbox; every other cell is read-only.
	 */
	protected JTable t_proj;              // 项目表格
	
	protected JTextField tf_xmbh;          // 项目编号输入栏
	protected JTextField tf_xmmc;          // 项目名称输入栏
	protected JComboBox<String> cb_status; // 状态下拉框
	private JButton b_query;               // 查询按钮
	
	protected JComboBox<String> cb_template; // 模板下拉框
	private JButton b_ok;                    // 创建按钮
	private JButton b_cancel;                // 取消按钮
	private JButton b_update;                // 更新按钮
	private JButton b_ITF;                   // 临时项目转正式项目的按钮
	
	// ------- others --------
	private TCSession session;

	/**
	 * Set once in the constructor from the application's selected component and printed there.
	 */
	protected TCComponent target;
	
	
	// base table header
	public final static String[] HEADER = new String[] {"", "序号", "项目编号", "项目名称", "网络编号", "交货日期", "状态"};
	/**
	 * Parallel to HEADER, seven entries each; getTablePanel loops over this array's length, so it
	 * must not be longer than HEADER.
	 */
	public final static int[] HEADERWIDTH = new int[] {50, 60, 180, 250, 180, 120, 80};
	
	
	/**
	 * Builds no components; they are only created in run(), so every UI field is null until then.
	 */
	public ProjCreateDialog(AbstractAIFApplication app) {
		super(false);
		session = (TCSession)app.getSession();
		controller = new ProjCreateDialogController(app, this);
		target = (TCComponent)app.getTargetComponent();
		System.out.println("选中的项目对象:" + target);
	}
	
	@Override
	public void run() {
		// Bypass is switched on before the connection check and switched off again on each exit
		// path of this method.
		KUtil.setByPass(true);
		// check connection first
		try{
			// Returning here skips initUI and addListeners, so a failed connection leaves no
			// dialog at all.
			if (controller.checkConnection() == false) {
				KUtil.setByPass(false);
				KUtil.warn(this, "数据库连接失败");
				return;
			}
		}catch(Exception e) {
			KUtil.setByPass(false);
			e.printStackTrace();
			KUtil.error(this, "连接数据库时发生异常：" + e.getMessage());
			return;
		}
		
		// ui
		initUI();
		// listeners
		addListeners();
		// data
		try{
			// Runs after initUI because the UI fields are null before it; showDialog is reached
			// only if initData does not throw.
			controller.initData();
			showDialog();
			KUtil.setByPass(false);
		}catch(Exception e) {
			KUtil.setByPass(false);
			e.printStackTrace();
			KUtil.error(this, "加载数据出错:" + e.getMessage());
		}
	}
	
	/**
	 * Turns the query, create, update, convert, cancel and close controls on or off. It is called
	 * from worker threads, not the Swing event thread.
	 */
	protected void setCompEnabled(boolean b) {
		b_cancel.setEnabled(b);
		b_ok.setEnabled(b);
		b_update.setEnabled(b);
		b_ITF.setEnabled(b);
		b_query.setEnabled(b);
		b_closeProj.setEnabled(b);
		cb_status.setEnabled(b);
		cb_template.setEnabled(b);
		t_proj.setEnabled(b);
		tf_xmbh.setEnabled(b);
		tf_xmmc.setEnabled(b);
	}
	
	private void addListeners() {
		// query button :
		b_query.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				// Work runs on a new thread; getGroupID supplies the current group's "name"
				// property to doQuery.
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						setCompEnabled(false);
						try{
							KUtil.setByPass(true);
							controller.doQuery(getGroupID());
							KUtil.setByPass(false);
						}catch(Exception e) {
							KUtil.setByPass(false);
							e.printStackTrace();
							KUtil.error(ProjCreateDialog.this, "查询出错：" + e.getMessage());
							
						}finally {
							// Runs whether the query succeeded or threw; controls are re-enabled
							// only after it.
							SqlUtil.free();
						}
						setCompEnabled(true);
					}
				}).start();
			}
		});
		
		// cancel button : 
		b_cancel.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				// Closes the dialog directly, with no confirmation and no thread.
				disposeDialog();
			}
		});
		
		// ok button : create project objects
		b_ok.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						setCompEnabled(false);
						// The progress bar exists before the confirmation, so the decline path
						// must dispose it too.
						ProgressBar pb = new ProgressBar(ProjCreateDialog.this, new Dimension(250, 50));
						try{
							KUtil.setByPass(true);
							
							String strPro = (String) cb_template.getSelectedItem();
							// If the user declines, bypass is cleared, the bar closed and controls
							// restored before returning; the finally block still calls
							// SqlUtil.free().
							if (!new ConfirmDialog(ProjCreateDialog.this, "所选项目模板:" + strPro).getResult()) {
								KUtil.setByPass(false);
								pb.disposeDialog();
								setCompEnabled(true);
								return;
							}
							
							controller.createProjects(pb);
							pb.disposeDialog();
							// On success the whole dialog is closed; setCompEnabled(true) below
							// still runs afterwards.
							disposeDialog();
							KUtil.setByPass(false);
						}catch(Exception e) {
							KUtil.setByPass(false);
							e.printStackTrace();
							pb.disposeDialog();
							KUtil.error(ProjCreateDialog.this, "创建项目出错：" + e.getMessage());
						}finally {
							SqlUtil.free();
						}
						setCompEnabled(true);
					}
				}).start();
			}
		});
		// update  button : update project objects
		b_update.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						setCompEnabled(false);
						ProgressBar pb = new ProgressBar(ProjCreateDialog.this, new Dimension(250, 50));
						try{
							KUtil.setByPass(true);
							
							// Unlike creation, updating asks for no confirmation and leaves the
							// dialog open.
							controller.updateProjects(pb);
							KUtil.setByPass(false);
							pb.disposeDialog();
						}catch(Exception e) {
							KUtil.setByPass(false);
							e.printStackTrace();
							pb.disposeDialog();
							KUtil.error(ProjCreateDialog.this, "更新项目出错：" + e.getMessage());
						}finally {
							SqlUtil.free();
						}
						setCompEnabled(true);
					}
				}).start();
			}
		});
		
		// 临时项目转正式项目
		b_ITF.addActionListener(new ActionListener() {
	
			@Override
			public void actionPerformed(ActionEvent e) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						setCompEnabled(false);
						ProgressBar pb = new ProgressBar(ProjCreateDialog.this, new Dimension(250,50));
						try{
							KUtil.setByPass(true);
							// Same flow as update: progress bar, no confirmation, the dialog stays
							// open afterwards.
							controller .interimToFormalProjects(pb);
							pb.disposeDialog();
							KUtil.setByPass(false);
						}catch(Exception e) {
							KUtil.setByPass(false);
							e.printStackTrace();
							pb.disposeDialog();
							KUtil.error(ProjCreateDialog.this, "临时项目转换正式项目出错：" + e.getMessage());
						}finally {
							SqlUtil.free();
						}
						setCompEnabled(true);
				}
			}).start();
		}
				});
		// '关闭项目'
		b_closeProj.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
								
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						
						//若没有选中项目，不执行关闭
						int[] rows = t_proj.getSelectedRows();	
						// Returns before disabling anything, so with no selected rows there is
						// nothing to restore.
						if(rows==null || rows.length<=0) return ;
						
						setCompEnabled(false);
						
						try{
							KUtil.setByPass(true);
							// Failures are only printed to the console; no error message is shown
							// to the user.
							controller.closeProject();
							KUtil.setByPass(false);
						}catch(Exception e) {
							KUtil.setByPass(false);
							e.printStackTrace();
						}finally {
							SqlUtil.free();
						}
						
						// doClick triggers the query listener, which starts its own thread to
						// reload the table, so the controls may be disabled again after the next
						// line enables them.
						b_query.doClick();
						setCompEnabled(true);
						}
					}).start();
			}
		});

	}
		/**
		 * Assigned in getBottomPanel, not in the top or table panels.
		 */
		private JButton b_closeProj;
	// init UI 
	private void initUI() {
		setTitle("创建正式项目");
		setPreferredSize(new Dimension(800, 600));
		setMinimumSize(new Dimension(800, 480));
		setLayout(new BorderLayout());
		// Each getter assigns its component fields as it builds its panel, so these three calls
		// must run before addListeners.
		add(BorderLayout.NORTH, getTopPanel());
		add(BorderLayout.CENTER, getTablePanel());
		add(BorderLayout.SOUTH, getBottomPanel());
	}
	// bottom panel: 底部的界面
	private JPanel getBottomPanel() {
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 5));
		// template cb
		panel.add(new JLabel("项目模板："));
		panel.add(cb_template = new JComboBox<String>());
		panel.add(new JLabel("  "));
		panel.add(b_ok = new JButton("创建"));
		panel.add(b_update = new JButton("更新"));
		panel.add(b_ITF = new JButton("临时项目转正式项目"));
		panel.add(b_cancel = new JButton("取消"));
		// 关闭项目按钮只创建，不加入界面
		b_closeProj=new JButton("关闭项目");
		cb_template.setPreferredSize(new Dimension(180, 24));
		System.out.println("关闭项目*********----------************");
		return panel;
	}
	// project table panel : 中间的项目表格
	private JPanel getTablePanel() {
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
		tm_proj = new DefaultTableModel();
		t_proj = new JTable(tm_proj) {
			private static final long serialVersionUID = -8606417363691143318L;

			@Override
			public boolean isCellEditable(int row, int column) {
				// Only the checkbox column can be edited, which lets the user tick rows without
				// changing project data.
				if (column == 0) return true;
				return false;
			}
			
			@Override
			public Class<?> getColumnClass(int column) {
				// Reporting Boolean for column 0 makes JTable render and edit it as a checkbox.
				if (column == 0) return Boolean.class;
				return super.getColumnClass(column);
			}
		};
		// A null data vector leaves the model with the seven HEADER columns and zero rows.
		tm_proj.setDataVector(null, HEADER);
		t_proj.getTableHeader().setReorderingAllowed(false); // disallow reordering
		t_proj.setRowHeight(23);
		TableColumnModel colModel = t_proj.getColumnModel();
		int colCnt = HEADERWIDTH.length;
		// Caps the checkbox column at 50 pixels; the loop then sets preferred widths by index,
		// e.g. column 3 (project name) gets 250.
		colModel.getColumn(0).setMaxWidth(HEADERWIDTH[0]);
		for (int i = 0; i < colCnt; i++) {
			colModel.getColumn(i).setPreferredWidth(HEADERWIDTH[i]);
		}
		JScrollPane scroll = new JScrollPane(t_proj);
		panel.add(BorderLayout.CENTER, scroll);
		return panel;
	}
	// top search panel : 顶部的搜索 
	private JPanel getTopPanel() {
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
		panel.add(new JLabel("项目编号："));
		panel.add(tf_xmbh = new JTextField(12));
		panel.add(new JLabel("项目名称："));
		panel.add(tf_xmmc = new JTextField(12));
		panel.add(new JLabel("状态："));
		panel.add(cb_status = new JComboBox<String>());
		panel.add(new JLabel("                    "));
		panel.add(b_query = new JButton("查询"));
		cb_status.setPreferredSize(new Dimension(120, 24));
		return panel;
	}
	
	// get group id of current user  
	// 获取当前组ID
	public String getGroupID() throws TCException {
		// Reads from the group the session currently has active, so switching groups changes what
		// the query receives.
		TCComponentGroup group = session.getCurrentGroup();
		String groupName = group.getGroupName();
		String name = group.getTCProperty("name").getStringValue();
		System.out.println("当前组ID：" + groupName);
		System.out.println("nameID：" + name);
		 // Returns the "name" property rather than getGroupName(); both are printed above for
		 // comparison.
		 return name;
	}
	
}
