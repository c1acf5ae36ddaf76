/*
 * A non-modal dialog that lists code-rule records with their current sequence numbers. run first
 * asks the controller for a database connection and stops with a message if there is none;
 * otherwise it builds the UI, wires the listeners and shows the dialog. The controller reads the
 * query field and fills the table model directly through this class's protected fields, so the two
 * classes share that table state.
 */
package com.ixvedex.chint.sap2.test;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

/**
 * 图纸申请记录查询
 */
public class DesignQuery extends AbstractAIFDialog {
	/**
	 * Protected so DesignQueryController, in the same package, can clear and repaint the table.
	 */
	protected JTable t_code;//显示结果
	/**
	 * Holds the rows; the controller empties it and adds rows after each query.
	 */
	protected DefaultTableModel tm_code;
	private JButton btn_query;//查询
	/**
	 * The controller reads and trims this text as the name filter.
	 */
	protected JTextField jtf_designType;//查询条件
	// 分页按钮
	private JButton btn_first;
	private JButton btn_last;
	private JButton btn_next;
	private JButton btn_final;

	/**
	 * Three columns: row number, rule name and next ID. HEADWIDTH gives the widths in the same
	 * order.
	 */
	private static final String[] HEAD = new String[] { "序号", "图纸编码规则", "当前流水码" };
	private static int HEADWIDTH[] = new int[] { 50, 120, 80 };

	private DesignQueryController controller;

	private TCSession session;

	public DesignQuery(AbstractAIFApplication app) {
		super(false);
		this.session = (TCSession) app.getSession();
		this.controller = new DesignQueryController(this);
	}

	@Override
	public void run() {
		// getTCConn returns true when no connection could be made, so true means "abort here".
		if (controller.getTCConn(session)) {
			MessageBox.post("数据库连接失败，请检查首选项!!!", "", 2);
			return;
		}

		// initUI must run before addListener, because the listeners attach to buttons and fields
		// that initUI creates.
		initUI();
		addListener();
		showDialog();// 加载窗口
	}

	private void initUI() {
		setTitle("图纸申请记录查询");
		setPreferredSize(new Dimension(600, 600));
		setMinimumSize(new Dimension(500, 500));
		setLayout(new BorderLayout());

		add("North", getQueryNorth());
		add("Center", getTablePanel());
	}

	private void addListener() {
		btn_query.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent arg0) {
				try {
					// Query errors are printed and also shown in a message box, and the dialog
					// stays open.
					controller.doQuery();
				} catch (Exception e) {
					e.printStackTrace();
					MessageBox.post("查询异常:" + e.getMessage(), "", 2);
				}
			}
		});
		jtf_designType.addKeyListener(new KeyListener() {

			@Override
			public void keyTyped(KeyEvent e) {}

			@Override
			public void keyReleased(KeyEvent e) {}

			@Override
			public void keyPressed(KeyEvent e) {
				// Pressing Enter in the filter field runs the same handler as clicking the query
				// button.
				if (e.getKeyChar() == '\n') {
					btn_query.doClick();
				}
			}
		});
	}

	/**
	 * 查询输入
	 */
	private JPanel getQueryNorth() {
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER));

		btn_query = new JButton("查询");
		jtf_designType = new JTextField(10);

		panel.add(jtf_designType);
		panel.add(new JLabel(""));
		panel.add(btn_query);

		return panel;
	}

	/**
	 * 分页按钮
	 */
	private JPanel getQuerySouth() {
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 20));

		btn_first = new JButton("第一页");
		btn_last = new JButton("上一页");
		btn_next = new JButton("下一页");
		btn_final = new JButton("尾页");

		panel.add(btn_first);
		panel.add(btn_last);
		panel.add(btn_next);
		panel.add(btn_final);

		return panel;
	}

	/**
	 * 表格区域
	 */
	private JPanel getTablePanel() {
		JPanel panel = new JPanel(new BorderLayout());

		tm_code = new DefaultTableModel();
		t_code = new JTable(tm_code) {
			@Override
			public boolean isCellEditable(int row, int column) {
				// All cells are read-only; the table only displays results.
				return false;
			}
		};

		// 加载表头
		tm_code.setDataVector(null, HEAD);
		TableColumnModel colModer = t_code.getColumnModel();
		JTableHeader header = t_code.getTableHeader();
		header.setReorderingAllowed(false);// 列不可拖动换位

		t_code.setRowHeight(23);
		int colCnt = HEADWIDTH.length;
		// The row-number column is capped at 50 pixels; the loop then sets preferred widths for
		// all three columns.
		colModer.getColumn(0).setMaxWidth(HEADWIDTH[0]);// 设置序号列宽
		for (int i = 0; i < colCnt; i++) {
			colModer.getColumn(i).setPreferredWidth(HEADWIDTH[i]);
		}

		JScrollPane scroll = new JScrollPane(t_code);
		panel.add("Center", scroll);
		panel.setBorder(BorderFactory.createEmptyBorder(0, 5, 5, 5));

		return panel;
	}

	public static void main(String[] args) {
		
	}

}
