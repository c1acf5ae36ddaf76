/*
 * Modal dialog that lists ProductTotolBean rows, one per product, for the user to confirm before
 * going on. The constructor builds the table and buttons, fills the table on a separate thread
 * from the given list, and then shows the dialog. Either button records the choice and disposes
 * the dialog, and callers read that choice afterwards through getResult or getResult2.
 */
package com.ixvedex.chint.sap2.projectTest;

import com.teamcenter.rac.aif.AbstractAIFDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

/**
 * 确认对话框
 */
public class CreateConfirmDialog extends AbstractAIFDialog {

	/**
	 * Stays -1 if the dialog is closed without either button, becomes 1 after the continue button
	 * and 0 after cancel. flag is true only after the continue button.
	 */
	private int number = -1;
	private boolean flag = false;

	private JButton btn_ok;
	private JButton btn_cel;
	// 产成品表格模型和表格
	protected DefaultTableModel tm_part;
	protected JTable t_part;

	// 表格头信息
	public static final String[] HEADER = { "序号", "WBS号", "产成品名称", "产成品数量" };
	// 表格头宽
	public static final int[] HEADERWIDTH = { 60, 220, 300, 120 };

	private List<ProductTotolBean> beans;

	public CreateConfirmDialog(List<ProductTotolBean> dataList, AbstractAIFDialog parent) {
		// 构造一个模式对话框

		super(parent, true);
		this.beans = dataList;

		initUI();

		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					refreshTable(beans);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}).start();

		showDialog();
	}

	// 界面初始化
	private void initUI() {
		this.setTitle("产成品数量确认");
		this.setPreferredSize(new Dimension(800, 300));
		this.setMinimumSize(new Dimension(700, 280));
		this.setLayout(new BorderLayout());
		this.add(BorderLayout.CENTER, getTablePanel());
		this.add(BorderLayout.SOUTH, getBtnPanel());

		addListener();
	}

	// 按钮监听初始化
	private void addListener() {
		btn_ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {

				flag = true;
				number = 1;
				CreateConfirmDialog.this.disposeDialog();
			}
		});
		btn_cel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {

				flag = false;
				number = 0;
				CreateConfirmDialog.this.disposeDialog();
			}
		});
	}

	// 获取表格面板
	private JPanel getTablePanel() {
		JPanel panel = new JPanel(new BorderLayout());
		tm_part = new DefaultTableModel();
		t_part = new JTable(tm_part) {

			// With four header columns the indices run from 0 to 3, so every cell reports itself
			// as not editable.
			public boolean isCellEditable(int row, int column) {
				switch (column) {
				case 4:
					return true;
				default:
					return false;
				}

			}

		};

		// Passing a null data vector with the header gives an empty table with the four named
		// columns.
		tm_part.setDataVector(null, HEADER);

		t_part.getTableHeader().setReorderingAllowed(false);
		// 设置表格行高
		t_part.setRowHeight(23);
		// 设置表格列宽
		TableColumnModel colModel = t_part.getColumnModel();
		int colCnt = HEADERWIDTH.length;
		for (int i = 0; i < colCnt; i++) {
			colModel.getColumn(i).setPreferredWidth(HEADERWIDTH[i]);
		}
		// 默认渲染器 居中对齐
		DefaultTableCellRenderer tcr = new DefaultTableCellRenderer();
		tcr.setHorizontalAlignment(SwingConstants.CENTER);
		// The same centering renderer is used for every cell and for the header.
		t_part.setDefaultRenderer(Object.class, tcr);
		t_part.getTableHeader().setDefaultRenderer(tcr);
		// 创建滚动面板
		JScrollPane scroll = new JScrollPane(t_part);
		panel.add(BorderLayout.CENTER, scroll);
		return panel;
	}

	// 获得按钮面板
	private JPanel getBtnPanel() {
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 15, 10));
		btn_ok = new JButton("继续");
		btn_cel = new JButton("取消");
		panel.add(btn_ok);
		panel.add(btn_cel);
		return panel;
	}

	// 判断按钮的结果
	public boolean getResult() {
		return flag;
	}

	// 判断按钮的结果
	public int getResult2() {
		return number;
	}

	/**
	 * Empties the model's rows, then numbers the beans 1 to n in list order through setIndex and
	 * adds each bean's row data. The caller's beans are changed too; for example, three beans get
	 * indexes 1, 2 and 3.
	 */
	public void refreshTable(List<ProductTotolBean> beans) throws Exception {

		t_part.clearSelection();
		tm_part.getDataVector().clear();
		t_part.revalidate();
		int len = beans.size();
		for (int i = 0; i < len; i++) {
			beans.get(i).setIndex(i + 1);
			tm_part.addRow(beans.get(i).getRowData());
		}
	}
}
