/*
 * Shows a table of products for a selected project and lets the user filter the table and start an
 * audit. run checks the selection through GYModelAuditDialogController and builds the UI. It then
 * calls readProject on a background thread while the dialog is already visible. The buttons call
 * the controller's modelAudit and stopTimerTask, and a GYModelSelectDialog created on first use
 * shares the table, the model, the sorter and the col_values map. Closing the window or pressing
 * Cancel stops the controller's timer task.
 */
package com.ixvedex.chint.sap2.modelAudit;

import com.ixvedex.chint.sap2.util.CheckBoxTableHeaderRenderer;
import com.ixvedex.chint.sap2.util.MyProgressBarCompent;
import com.ixvedex.chint.sap2.util.ProgressBar;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.util.MessageBox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableRowSorter;

public class GYModelAuditDialog extends AbstractAIFDialog {

	private static final long serialVersionUID = 1L;
	private JButton btn_audit;
	private JButton btn_cel;
	private JButton btn_select;
	protected ModelAudiTableModel tm_part;
	protected JTable t_part;
	
	/**
	 * HEADER and HEADERWIDTH must keep the same length and order, because getTablePanel sizes
	 * column i from HEADERWIDTH[i]; column 0 is the checkbox column and has a blank title.
	 */
	public static final String[] HEADER = new String[] {"","产品名称","产品编码","出厂编号","模块名称","模块编码","是否有子项","是否发布"};
	public static final int[] HEADERWIDTH = new int[]  { 50, 280, 180, 180,180,180, 100,100 };
	
	private CheckBoxTableHeaderRenderer tableHeaderRenderer;
	private TableRowSorter<DefaultTableModel> sorter;
	private GYModelSelectDialog gyModelSelectDialog = null;
	private AbstractAIFApplication app;
	private GYModelAuditDialogController controller;
	/**
	 * Maps every header title except the one for column 0 to a list; getTablePanel creates each
	 * list empty, and the map is passed to the filter dialog.
	 */
	protected Map<String, List<String>> col_values = new HashMap<String, List<String>>();
	
	public GYModelAuditDialog(AbstractAIFApplication app) {
		super(false);
		this.app = app;
		this.controller = new GYModelAuditDialogController(this, app);
	}

	
	@Override
	public void run() {
		// Stops before any UI is built when the controller reports that the selection is not a
		// project.
		if(!controller.isProject()) {
			MessageBox.post("请选择项目对象", "", 2);
			return;
		}
		initUI();
		new Thread(new Runnable() {
			@Override
			public void run() {
				ProgressBar pb = new ProgressBar(GYModelAuditDialog.this, new Dimension(250, 50));
				try {
					pb.startProgress();
					pb.setText("加载数据...");
					controller.readProject();
					// The sorter is created only after readProject returns, and sorting is turned
					// off for every column so clicking a header cannot reorder rows.
					sorter = new TableRowSorter<DefaultTableModel>(tm_part);
					t_part.setRowSorter(sorter);
					for(int i = 0; i < HEADER.length; i ++) {
						sorter.setSortable(i, false);
					}
					pb.disposeDialog();
				} catch (Exception e) {
					pb.disposeDialog();
					e.printStackTrace();
					MessageBox.post("初始化失败:" + e.getMessage(), "", 2);
				}
			}
		}).start();
		// showDialog runs right after the loader thread starts, so the window appears while data
		// is still loading.
		showDialog();
	}
	
	private void initUI() {
		setTitle("产成品信息");
		setPreferredSize(new Dimension(1300, 600));
		setMinimumSize(new Dimension(1250, 550));
		setLayout(new BorderLayout());
		add(BorderLayout.NORTH,getNorthBtnPanel());
		add(BorderLayout.CENTER,getTablePanel());
		add(BorderLayout.SOUTH,getBtnPanel());
		// Listeners are added last because the buttons they attach to are created inside the panel
		// builders above.
		addListeners();
	}
	
	@Override
	protected void processWindowEvent(WindowEvent e) {
		// Only the closing event stops the timer task; if stopping fails, the error is printed and
		// the window still closes.
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			try {
				controller.stopTimerTask();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		super.processWindowEvent(e);
	}
	
	private void addListeners() {
		
		btn_cel.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				controller.stopTimerTask();
				disposeDialog();
			}
		});
		
		btn_audit.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					controller.modelAudit();
				} catch (Exception e1) {
					e1.printStackTrace();
					MessageBox.post("异常:" + e1.getMessage(), "", 2);
				}
			}
		});
		
		btn_select.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						MyProgressBarCompent my = null;
						try {
							// The filter dialog is built once and reused. It receives the sorter
							// field as it is at that moment, and that field stays null until
							// loading finishes.
							if(gyModelSelectDialog == null) {
								my = new MyProgressBarCompent("", "正在初始化筛选界面......");
								gyModelSelectDialog = new GYModelSelectDialog(GYModelAuditDialog.this, t_part, tm_part, sorter, col_values);
								my.setVisible(false);
							}
							gyModelSelectDialog.showDialog();
						} catch (Exception e) {
							if(my != null) {
								my.setVisible(false);
							}
							e.printStackTrace();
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
			private static final long serialVersionUID = 1L;
			// Reporting Boolean for column 0 makes JTable render that column as a checkbox.
			public Class<?> getColumnClass(int column) {
				if (column == 0)
					return Boolean.class;
				return super.getColumnClass(column);
			}
		};
		// A null data vector gives an empty table with the eight HEADER columns.
		tm_part.setDataVector(null, HEADER);
		// Column reordering is off so that index 0 stays the checkbox column, the index passed to
		// the header renderer below.
		t_part.getTableHeader().setReorderingAllowed(false);
		t_part.setRowHeight(23);
		TableColumnModel colModel = t_part.getColumnModel();
		int colCnt = HEADERWIDTH.length;
		colModel.getColumn(0).setMaxWidth(HEADERWIDTH[0]);
		for(int i = 0; i < colCnt; i ++) {
			colModel.getColumn(i).setPreferredWidth(HEADERWIDTH[i]);
			// Column 0 is skipped, so the map gets seven entries keyed by title.
			if(i > 0) {
				List<String> list = new ArrayList<String>();
				col_values.put(HEADER[i], list);
			}
		}
		t_part.getTableHeader().setDefaultRenderer(
				tableHeaderRenderer = new CheckBoxTableHeaderRenderer(t_part, 0, false));
		t_part.getTableHeader().setBackground(Color.WHITE);

		JScrollPane scroll = new JScrollPane(t_part);
		panel.add(BorderLayout.CENTER, scroll);
		panel.setBorder(BorderFactory.createLoweredBevelBorder());
		return panel;
	}
	
	private JPanel getBtnPanel() {
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 30, 5));
		btn_audit = new JButton("发起审核");
		btn_cel = new JButton("取消");
		panel.add(btn_audit);
		panel.add(btn_cel);
		return panel;
	}
	
	private JPanel getNorthBtnPanel() {
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 30, 5));
		btn_select = new JButton("表格筛选");
		panel.add(btn_select);
		return panel;
	}
}
