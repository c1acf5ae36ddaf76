/*
 * Builds a dialog around a nine-column table whose cells wrap text for display and editing.
 * Checkboxes hide or show three of the columns, and buttons append rows. initUI creates the table
 * panel first; the checkbox and button panels then work on its t_part and tm_part. main adds one
 * sample row through addTable. A hidden column is shrunk to zero width rather than removed, and
 * its earlier width waits in map_cols.
 */
package com.ixvedex.chint.sap2.test;

import com.ixvedex.chint.sap2.createECN.ECNCellTextAreaRender;
import com.ixvedex.chint.sap2.util.KUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class ECNTestDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	private JTable t_part;
	protected DefaultTableModel tm_part;



	public ECNTestDialog() {
		initUI();
	}

	/**
	 * HEADER and HEADERWIDTH run in parallel: HEADERWIDTH[i] is the preferred width of column
	 * HEADER[i], so both need the same length and order.
	 */
	public static final String[] HEADER = new String[] { "序号", "更改图样代号/文件编号", "标记",
			"处数", "分区", "更改前", "更改后", "更改原因", "处理类型" };
	public static final int[] HEADERWIDTH = new int[] { 45, 100, 25, 25, 25,
			120, 120, 130, 70 };

	/**
	 * Keyed by the TableColumn instance, it holds each column's width from the moment it was
	 * hidden.
	 */
	Map<TableColumn, Integer> map_cols = new HashMap<TableColumn, Integer>();

	/**
	 * Appends one row with long text in column 5 to show wrapping at the 100-pixel row height. The
	 * prints read view indexes, which match model indexes because column reordering is off.
	 */
	public void addTable() {
		String chgBefore = "市十四开始看是不是看白色恐怖凯宾斯基上搬空别卡死时不可失保税科技不就是把空间别卡死把空间上搬空不双开不双开不双开本科生快不考上本科不考上本科上班看白色恐怖双开不考上本科不看社保卡";
		tm_part.addRow(new Object[] { 1, "100010", "1", 2, "C区", chgBefore, "",
				"x", "xxx" });
		System.out.println("0:2" + t_part.getValueAt(0, 2));
		System.out.println("0:3" + t_part.getValueAt(0, 3));
		System.out.println("0:4" + t_part.getValueAt(0, 4));
	}

	public static void main(String[] args) {
		ECNTestDialog dialog = new ECNTestDialog();
		dialog.addTable();
	}

	/** 初始化界面 */
	private void initUI() {
		setTitle("ECN测试");
		setPreferredSize(new Dimension(900, 800));
		setMinimumSize(new Dimension(800, 700));
		setLayout(new BorderLayout());

		// The table panel must be built before getJCheckPanel, which looks up t_part's columns by
		// header text.
		add(BorderLayout.CENTER, getTablePanel());
		add(BorderLayout.NORTH, this.getJCheckPanel());
		add(BorderLayout.SOUTH, getBtnPanel());
		this.show();
	}
	
	/**
	 * 添加按钮区域
	 * @return
	 */
	public JPanel getBtnPanel(){
		final JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 20));
		JButton btn = new JButton("添加行");
		panel.add(btn);
		
		btn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The new sequence number is the row count plus one, stored as a String: with 3
				// rows the new row gets "4", and the other cells start empty.
				int nowRow = t_part.getRowCount() + 1;
				int colCout = t_part.getColumnCount();
				Object[] objs = new Object[colCout];
				objs[0] = nowRow + "";
				for (int j = 1; j < colCout; j++) {//从第二列开始
					objs[j] = "";
				}
				tm_part.addRow(objs);
			}
		});
		
		
		JButton btn_addRows = new JButton("新增页");
		btn_addRows.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				KUtil.stopTableEditing(t_part);
				int nowRow = t_part.getRowCount() + 1;
				int colCout = t_part.getColumnCount();
				// Appends five rows numbered on from the current count: with 3 rows they get "4"
				// to "8".
				for (int i = 0; i < 5; i++) {
					Object[] objs = new Object[colCout];
					objs[0] = nowRow + "";
					for (int j = 1; j < colCout; j++) {//从第二列开始
						objs[j] = "";
					}
					tm_part.addRow(objs);
					nowRow++;
				}
			}
		});
		panel.add(btn_addRows);
		
		return panel;
	}

	/**
	 * 获取选择列
	 * @return
	 */
	public JPanel getJCheckPanel(){
		System.out.println("添加");
		final JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 10));
		String[] cols = new String[]{"标记","处数","分区"};
		for(final String text : cols){
			final TableColumn colm = t_part.getColumn(text);
			final JCheckBox check = new JCheckBox(text);
			// Boxes start checked and the columns start visible; unchecking a box hides its column,
			// and checking it again shows the column.
			check.setSelected(true);
			check.addItemListener(new ItemListener() {
				@Override
				public void itemStateChanged(ItemEvent e) {
					if(colm == null){
						return;
					}
					int index = colm.getModelIndex();
					System.out.println("index:" + index);
					if(!check.isSelected()){
						// Saves the current width, then zeroes min before preferred because
						// preferred width is clamped between min and max; max goes last.
						int width  = colm.getWidth();
						map_cols.put(colm, width);
						colm.setMinWidth(0);
						colm.setPreferredWidth(0);
						colm.setMaxWidth(0);
					}else{
						// The 40 fallback applies only when no width was saved. Max is raised
						// first so setWidth and setMinWidth are not clamped by the zero max.
						// Setting min equal to max fixes the column at the restored width.
						int width = 40;
						if(map_cols.containsKey(colm)){
							width = map_cols.get(colm);
						}
						colm.setResizable(true);
						colm.setMaxWidth(width);
						colm.setWidth(width);
						colm.setMinWidth(width);
						colm.setPreferredWidth(width);
						t_part.getTableHeader().setResizingColumn(colm);
					}
					t_part.repaint();
				}
			});
			panel.add(check);
		}
		return panel;
	}
	
	/**
	 * 面板
	 * 
	 * @return
	 */
	private JPanel getTablePanel() {
		JPanel panel_top = new JPanel(new BorderLayout());
		panel_top.setPreferredSize(new Dimension(720, 150));

		tm_part = new DefaultTableModel();

		t_part = new JTable(tm_part) {
			private static final long serialVersionUID = 1L;

			// Column 0 holds the sequence number and is never editable.
			public boolean isCellEditable(int row, int column) {
				if (column == 0) {
					return false;
				}
				return true;
			}
		};

		// A null data vector leaves the model with zero rows and the nine HEADER columns.
		tm_part.setDataVector(null, HEADER);
		t_part.getTableHeader().setReorderingAllowed(false);
		// 设置行高
		t_part.setRowHeight(100);

		// 设置表列宽
		TableColumnModel colModel = t_part.getColumnModel();
		int colCnt = HEADERWIDTH.length;
		colModel.getColumn(0).setMaxWidth(HEADERWIDTH[0]);

		// customized text editor
		for (int i = 0; i < colCnt; i++) {
			// Each column gets its own editor instance; the loop bound comes from HEADERWIDTH, so
			// it must not exceed the column count.
			colModel.getColumn(i).setPreferredWidth(HEADERWIDTH[i]);
			t_part.getColumnModel().getColumn(i)
					.setCellEditor(new ECNCellEditor2());
		}
		// set renderer for text wrapping
		t_part.setDefaultRenderer(Object.class, new ECNCellTextAreaRender());

		JScrollPane scroll = new JScrollPane(t_part);
		scroll.setPreferredSize(new Dimension(710, 130));
		panel_top.add(BorderLayout.CENTER, scroll);
		panel_top.setBorder(BorderFactory.createLoweredBevelBorder());
		return panel_top;
	}

}
