/*
 * Shows a download-record query window: a dialog titled 下载记录查询 holding a scrolling, read-only
 * table with five columns for index, enterprise, user, download time and drawing information.
 * initUI places the table panel in the centre, and the table starts with no rows. main opens the
 * dialog for a quick look.
 */
package com.ixvedex.chint.sap2.test.download;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

public class TestDownloagDialog extends JDialog {
	private JButton btn_download;
	private JButton btn_cel;
	private JButton btn_query;
	/**
	 * 查询条件
	 */
	private JComboBox<String>jcom_user;
	private JTextField jtf_PA6;// PA6工号
	private JTextField jtf_message;// 图纸信息

	/**
	 * Column titles; HEADWIDTH gives their preferred widths index by index.
	 */
	private static String[] HEAD = new String[] { "序号","企业","用户","下载时间","图纸信息"};
	private static int[] HEADWIDTH = new int[] { 80,100, 100, 180,180};
	protected DefaultTableModel tm_code;
	protected JTable t_code;
	public TestDownloagDialog() {
		initUI();
	}

	private void initUI() {
		this.setTitle("下载记录查询");
		this.setPreferredSize(new Dimension(800,600));
		this.setMinimumSize(new Dimension(700,500));
		this.setLayout(new BorderLayout());
		// Only the table panel is placed in the dialog.
		add("Center", getTablePanel());
	}

	private JPanel getQueryPanel() {
		JPanel panel = new JPanel();
		jcom_user=new JComboBox<>();
		jtf_PA6 = new JTextField();
		jtf_message = new JTextField();
		
		
		return panel;
	}

	private JPanel getTablePanel() {
		JPanel panel = new JPanel(new BorderLayout());
		tm_code = new DefaultTableModel();
		t_code = new JTable(tm_code) {
			@Override
			public boolean isCellEditable(int row, int column) {
				return false;// 此处设置表格不可编辑
			}

			@Override
			public Class<?> getColumnClass(int column) {
				return super.getColumnClass(column);
			}
		};
		// A null data vector gives a model with zero rows and the five HEAD columns.
		tm_code.setDataVector(null, HEAD);
		TableColumnModel colModel = t_code.getColumnModel();
		JTableHeader header = t_code.getTableHeader();
		
		// Columns cannot be dragged into another order.
		header.setReorderingAllowed(false);
		t_code.setRowHeight(23);
		int colCnt = HEADWIDTH.length;
		// The index column is capped at 80 pixels so it does not widen when the dialog grows.
		colModel.getColumn(0).setMaxWidth(HEADWIDTH[0]);
		// HEADWIDTH must have no more entries than HEAD, since each index is looked up as a column
		// of the model.
		for (int i = 0; i < colCnt; i++) {
			colModel.getColumn(i).setPreferredWidth(HEADWIDTH[i]);
		}
		JScrollPane scroll = new JScrollPane(t_code);
		panel.add("Center", scroll);
		panel.setBorder(BorderFactory.createEmptyBorder(0, 5, 5, 5));
		return panel;
	}
	public static void main(String[] args) {
		new TestDownloagDialog().show();
	}
}
