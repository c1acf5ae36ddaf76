/*
 * Builds the general-parts management window: a query bar with a drawing-number combo box and a
 * dimensions field, a read-only results table, and a column of action buttons. run checks the
 * database connection through the controller, then builds the UI, loads the combo box and attaches
 * listeners before showing the dialog. That order matters because initData fills jcm_DWGNO, which
 * initUI creates. The controller reads and fills the protected widgets directly, and a click on
 * the query button hands the search to controller.doQuery.
 */
package com.ixvedex.chint.sap2.general;

import com.ixvedex.chint.sap2.util.KUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

/**
 * @function 通用类零件管理
 *
 */
public class GeneralManagementDialog extends AbstractAIFDialog {

	protected DefaultTableModel tm_part; // 表格模型
	protected JTable t_part; // 表格
	/**
	 * The six headers fix the table's column count and order.
	 */
	public static final String[] HEADER = { "序号", "图样代号", "图样名称", "规格",
			"申请人", "申请时间" }; // 表头
	/**
	 * Widths are applied by column index; getTablePanel stops at the smaller of this array's
	 * length and the column count.
	 */
	public static final int[] HEADERWIDTH = { 50, 60, 100, 100, 100, 60, 60 }; // 表头列宽
	private AbstractAIFApplication app;
	private TCSession session;
	protected JComboBox<String> jcm_DWGNO; // 图样代号下拉框
	protected JTextField jtf_DIMENSIONS; // 规格
	protected JButton b_query; // 查询
	protected JButton b_addDIMENSIONS; // 新增规格
	protected JButton b_addDWGNO; // 新增图号
	protected JButton b_ok; // 确定
	private GeneralManagementController controller;

	public GeneralManagementDialog(AbstractAIFApplication app) {
		this.app = app;
		// The session is kept for run's connection check.
		this.session = (TCSession) app.getSession();
		controller = new GeneralManagementController(this);
	}

	public void run() {
		try {
			// 判断数据库是否能够连接上
			if (!controller.checkConnection(session)) {
				// When the check fails, the dialog is never built or shown.
				KUtil.warn(this, "数据库连接失败");
				return;
			}
			initUI();
			controller.initData();
			addListener();
			showDialog();
		} catch (Exception e) {
			// Any exception during setup, including a SQL error from initData, lands here before
			// showDialog, so the dialog is not shown.
			MessageBox.post("初始化异常:" + e.getMessage(), "", 2);
			e.printStackTrace();
		}
	}

	/**
	 * Only b_query gets a listener here.
	 */
	private void addListener() {

		b_query.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// The query runs on the event thread, so refreshData, called from doQuery,
				// updates the Swing table from the event thread.
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						try {
							controller.doQuery();
						} catch (Exception e) {
							MessageBox.post("查询异常:" + e.getMessage(), "错误",
									2);
							e.printStackTrace();
						}
					}
				});
			}
		});

	}

	private void initUI() {
		setPreferredSize(new Dimension(800, 600));
		setMinimumSize(new Dimension(750, 480));
		setTitle("通用件管理");
		getContentPane().setLayout(new BorderLayout());
		add("North", getQueryPanel());
		add("Center", getCenterPanel());
	}

	// 查询面板
	private JPanel getQueryPanel() {
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 15));
		jcm_DWGNO = new JComboBox<>();
		jcm_DWGNO.setEnabled(true);
		JPanel panel1 = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
		panel1.add(new JLabel("图样代号："));
		panel1.add(jcm_DWGNO);
		jtf_DIMENSIONS = new JTextField(10);
		JPanel panel2 = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
		panel2.add(new JLabel("规格："));
		panel2.add(jtf_DIMENSIONS);
		// Its listener is attached later in addListener, after initData has filled the combo box.
		b_query = new JButton("查询");
		panel.add(panel1);
		panel.add(panel2);
		panel.add(b_query);
		return panel;
	}

	// 中间面板
	private JPanel getCenterPanel() {
		JPanel panel = new JPanel(new BorderLayout());
		panel.add("Center", getTablePanel());
		panel.add("East", getBtnPanel());
		return panel;
	}

	// 表格面板
	private JPanel getTablePanel() {
		JPanel panel = new JPanel(new BorderLayout());
		tm_part = new DefaultTableModel();
		t_part = new JTable(tm_part) {
			/**
			 * @功能: 表格不能编辑，仅供显示
			 */
			@Override
			public boolean isCellEditable(int row, int column) {
				// Returning false for every cell makes the whole table read-only, so rows change
				// only through the controller.
				return false;
			}
		};
		// Null data with HEADER leaves the model with the header columns and no rows.
		tm_part.setDataVector(null, HEADER);
		t_part.getTableHeader().setReorderingAllowed(false);
		t_part.setRowHeight(23);
		TableColumnModel colModel = t_part.getColumnModel();
		// Taking the smaller count keeps getColumn in range. With six columns and seven widths,
		// only the first six widths are used.
		int colCnt = Math.min(HEADERWIDTH.length, colModel.getColumnCount());
		// Column 0 holds the row number, so its width is capped at 50.
		colModel.getColumn(0).setMaxWidth(HEADERWIDTH[0]);
		for (int i = 0; i < colCnt; i++) {
			colModel.getColumn(i).setPreferredWidth(HEADERWIDTH[i]);
		}
		JScrollPane scroll = new JScrollPane(t_part);
		panel.add("Center", scroll);
		panel.setBorder(BorderFactory.createLoweredBevelBorder());
		return panel;
	}

	// 右边按钮面板
	private JPanel getBtnPanel() {
		JPanel panel = new JPanel();
		panel.setPreferredSize(new Dimension(100, 470));
		BoxLayout layout = new BoxLayout(panel, BoxLayout.Y_AXIS);
		panel.setLayout(layout);
		b_addDIMENSIONS = new JButton("新增规格");
		b_addDWGNO = new JButton("新增图号");
		b_ok = new JButton("确定");
		// Rigid areas space the buttons vertically: 5 pixels above the first, 65 between the first
		// two and 20 before the last.
		panel.add(Box.createRigidArea(new Dimension(15, 5)));
		panel.add(b_addDWGNO);
		panel.add(Box.createRigidArea(new Dimension(15, 65)));
		panel.add(b_addDIMENSIONS);
		panel.add(Box.createRigidArea(new Dimension(15, 20)));
		panel.add(b_ok);
		return panel;
	}
}
