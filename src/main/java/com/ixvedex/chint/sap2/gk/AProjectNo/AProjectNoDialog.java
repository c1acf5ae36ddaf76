/*
 * Presents a one-row table where the user picks a product code and a feature code, sees the
 * two-digit year, and gets a sequence number for a new project code. run checks the database
 * connection, and that the target is a project without a code, before building and showing the
 * dialog. The request button asks the controller for the next sequence number, then has it store
 * the number and write the code onto the project. KUtil.setByPass is turned on for that step and
 * off again in finally. A table-model listener clears the sequence cell whenever either code
 * changes, and adjusts the model when the product code is CB or GW.
 */
package com.ixvedex.chint.sap2.gk.AProjectNo;

import com.ixvedex.chint.sap2.util.KUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumnModel;

/**
 * @FUNCTION:申请工程编号
 */
public class AProjectNoDialog extends AbstractAIFDialog {
	private AProjectNoController controller;
	private JButton assign;
	private JButton b_ok;
	/**
	 * Custom table model; only row 0 is ever read or written.
	 */
	protected AProjectTableModel tm_part;// 表格模型
	protected JTable t_part; // 表格
	public static final String[] HEADER = { "产品代号", "产品特征号", "年代号", "顺序号" }; // 表头
	public static final int[] HEADERWIDTH = { 180, 180, 180, 180 }; // 表头列宽

	private AbstractAIFApplication app;
	private TCSession session;

	public AProjectNoDialog(AbstractAIFApplication app) {
		// Don't block other TC windows !
		super(false);
		this.app = app;
		this.session = (TCSession) app.getSession();
		controller = new AProjectNoController(app, this);
	}

	public AProjectNoDialog(Frame frame, AbstractAIFApplication app) {
		// Don't block other TC windows !
		super(frame, false);
		this.app = app;
		this.session = (TCSession) app.getSession();
		controller = new AProjectNoController(app, this);
	}

	@Override
	public void run() {
		try {
			if (!KUtil.checkTCConnection(session)) {
				MessageBox.post("数据库连接失败，请检查配置", "", 2);
				return;
			}
			// isProject also loads zt2_ProjectCode, so a project that already has a code is turned
			// away here.
			if (controller.isProject()) {
				if (!KUtil.isEmpty(controller.zt2_ProjectCode)) {
					MessageBox.post("该项目已申请工程编号["
							+ controller.zt2_ProjectCode + "]，请勿重复申请",
							"", 2);
					return;
				} else {
					initUI();
					this.showDialog();
				}
			} else {
				MessageBox.post("请选择项目对象", "", 2);
				return;
			}
		} catch (Exception e) {
			MessageBox.post("ERROR:" + e.getMessage(), "", 2);
			e.printStackTrace();
		}
	}

	/**
	 * Builds and shows the dialog without the connection and project checks done in run.
	 * insertFlow later needs the project that only isProject sets.
	 */
	public void showAPNo() {
		try {
			initUI();
			this.showDialog();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void initUI() {
		setTitle("申请工程编号");
		setPreferredSize(new Dimension(800, 220));
		setMinimumSize(new Dimension(750, 200));
		setLayout(new BorderLayout());
		add("Center", getTablePanel());
		add("South", getBtnPanel());
		// Listeners are added after both panels exist, because they reference assign, b_ok and
		// t_part.
		addListeners();
		b_ok.setEnabled(false);
	}

	private void addListeners() {
		assign.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					// 产品代号
					String cpdh = (String) tm_part.getValueAt(0, 0);
					// 产品特征号
					String cptzz = (String) tm_part.getValueAt(0, 1);
					cpdh = cpdh == null ? "" : cpdh;
					cptzz = cptzz == null ? "" : cptzz;
					// A feature code is required when the product code is empty or H; CB or GW may
					// go without one. Example: H with no feature is refused, while CB with no
					// feature proceeds with type "CB".
					if ((KUtil.isEmpty(cpdh) || cpdh.equals("H"))
							&& KUtil.isEmpty(cptzz)) {
						MessageBox.post("请填写产品特征号!", "", 2);
						return;
					}
					// 年代号
					String time = (String) tm_part.getValueAt(0, 2);
					// 流水号
					String flowNo = controller.getFlow(cpdh + cptzz, time);
					// getFlow has just set the controller's sequence number and its
					// insert-or-update choice, which insertFlow relies on. The bypass flag is
					// reset in finally even if the write fails.
					KUtil.setByPass(true);
					// 获取工程编号并回写数据库、回写对象
					controller.insertFlow(cpdh + cptzz, time);
					System.out.println("工程编号:" + cpdh + cptzz + time + flowNo);
					disposeDialog();
					MessageBox.post("工程编号申请成功," + "工程编号:" + cpdh + cptzz
							+ time + flowNo, "", 2);
				} catch (Exception e1) {
					MessageBox.post("ERROR:" + e1.getMessage(), "",
							2);
					e1.printStackTrace();
				} finally {
					KUtil.setByPass(false);
				}
			}
		});

		b_ok.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					// This only checks that the sequence cell is filled. insertFlow writes the
					// controller's flowNo from the last getFlow, not this cell's text.
					String flowNo = (String) tm_part.getValueAt(0, 3);
					String cpdh = (String) tm_part.getValueAt(0, 0); // 产品代号
					String cptzz = (String) tm_part.getValueAt(0, 1); // 产品特征号
					String time = (String) tm_part.getValueAt(0, 2); // 年代号
					cpdh = cpdh == null ? "" : cpdh;
					cptzz = cptzz == null ? "" : cptzz;
					if (KUtil.isEmpty(flowNo)) {
						System.out.println("请指派工程编号!");
						MessageBox.post("请设置工程编号!", "", 2);
						return;
					}
					KUtil.setByPass(true);
					controller.insertFlow(cpdh + cptzz, time);
					System.out.println("工程编号:" + cpdh + cptzz + time + flowNo);
					b_ok.setEnabled(false);
					disposeDialog();
					MessageBox.post("工程编号申请成功," + "工程编号:" + cpdh + cptzz
							+ time + flowNo, "", 2);
				} catch (Exception e1) {
					MessageBox.post("ERROR:" + e1.getMessage(), "",
							2);
					e1.printStackTrace();
				} finally {
					KUtil.setByPass(false);
				}
			}
		});
		t_part.getModel().addTableModelListener(new TableModelListener() {
			@Override
			public void tableChanged(TableModelEvent e) {
				// For a whole-row event, getColumn returns TableModelEvent.ALL_COLUMNS (-1), which
				// also passes the col < 2 test.
				int col = e.getColumn(); // 改变单元格的列
				int row = e.getFirstRow(); // 改变单元格的行
				// Changing either code invalidates the shown sequence number. Writing column 3
				// fires another event, but that column fails this test, so it does not loop.
				if (col < 2) {
					tm_part.setValueAt("", 0, 3);
				}
				if (row == 0 && col == 0) {
					String cpdh = (String) tm_part.getValueAt(0, 0); // 产品代号
					if (!KUtil.isEmpty(cpdh)) {
						// For CB and GW, the feature code is cleared and the model gets
						// setFlag(false) and setCol(1). Any other or empty product code sets the
						// flag to true. Clearing column 1 fires an event that clears column 3
						// again.
						if ((!cpdh.equals("CB")) && (!cpdh.equals("GW"))) {
							tm_part.setFlag(true);
						} else {
							tm_part.setFlag(false);
							tm_part.setCol(1);
							tm_part.setValueAt("", 0, 1);
						}
					} else {
						tm_part.setFlag(true);
					}
				}
			}
		});
	}

	// 按钮面板
	private JPanel getBtnPanel() {
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 70, 20));
		assign = new JButton("申请工程编号");
		b_ok = new JButton("确定");
		assign.setPreferredSize(new Dimension(130, 30));
		panel.add(assign);
		return panel;
	}

	// 表格面板
	private JPanel getTablePanel() {
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 20, 20));
		tm_part = new AProjectTableModel();
		t_part = new JTable(tm_part);

		tm_part.setDataVector(null, HEADER);
		t_part.getTableHeader().setReorderingAllowed(false);
		t_part.setRowHeight(23);
		TableColumnModel colModel = t_part.getColumnModel();
		// The loop uses the width array's length, which equals the four header columns here.
		int colCnt = HEADERWIDTH.length;
		colModel.getColumn(0).setMaxWidth(HEADERWIDTH[0]);
		for (int i = 0; i < colCnt; i++) {
			colModel.getColumn(i).setPreferredWidth(HEADERWIDTH[i]);
		}
		// Column 0 is edited through a combo box of product codes with a blank first choice;
		// column 1 likewise offers the feature codes.
		JComboBox<String> com1 = new JComboBox<String>();
		com1.addItem("");
		com1.addItem("H");
		com1.addItem("CB");
		com1.addItem("GW");
		t_part.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(com1));
		JComboBox<String> com2 = new JComboBox<String>();
		com2.addItem("");
		com2.addItem("G");
		com2.addItem("F");
		com2.addItem("E");
		com2.addItem("D");
		String[] ss = {"","H","CB","GW"};
		String[] ss1 = {"","G","F","E","D"};
		t_part.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(com2));
		// The row is added before any listener is attached, so neither it nor the year value below
		// triggers the table-model listener.
		tm_part.addRow(new Vector());
		JScrollPane scroll = new JScrollPane(t_part);
		scroll.setPreferredSize(new Dimension(452, 48));

		// getYear returns the year minus 1900, so % 100 leaves the last two digits: 2024 gives
		// 124, then 24.
		int year = new Date().getYear();
		year = year % 100; // 年代号
		tm_part.setValueAt(year + "", 0, 2);
		scroll.setViewportView(t_part);
		panel.add(scroll);
		return panel;
	}

	private void setCompEnabled(boolean b) {
		assign.setEnabled(b);
		b_ok.setEnabled(b);
	}
}
