/*
 * Builds a centred table from the first header row and tableData, and installs the _zls header UI
 * and table UI with the headers, the data and className. Editability is fixed by position. Column
 * 0 is locked, and so is columns 2–3 in rows 0, 1, 8 and 9. Everything else is editable.
 */
package com.ixvedex.zt.h.plm.dialogs;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

public class ComplexTable_zls extends JTable {
	// 合并单元格x方向属性
	public static final Object mergeCellX = "mergeCellX";

	// 合并单元格y方向属性
	public static final Object mergeCellY = "mergeCellY";
	/**
	 * Starts empty but is always overwritten by the constructor argument, which may be null.
	 */
	String className = "";
	public ComplexTable_zls(Object[][] headers, Object[][] tableData, String className) {
		super(new DefaultTableModel(tableData, headers[0]));
		this.className = className;
		this.setAutoResizeMode(AUTO_RESIZE_ALL_COLUMNS);
		this.setEnabled(true);
		// 内容居中
		DefaultTableCellRenderer tcr = new DefaultTableCellRenderer();
		tcr.setHorizontalAlignment(JLabel.CENTER);
		this.setDefaultRenderer(Object.class, tcr);
		// 更新表头
		JTableHeader tableHeader = this.getTableHeader();
		ComplexHeaderUI_zls cheader = new ComplexHeaderUI_zls(headers, this);
		tableHeader.setUI(cheader);
		// 更新表格
		ComplexTableUI_zls cui = new ComplexTableUI_zls(tableData, this, className);
		this.setUI(cui);
	}

	// 限定不可编辑的单元格
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		if (columnIndex == 0) {
			return false;
		}
		// For example, cell (1,3) returns false here, while (2,3) falls through and is editable.
		if((rowIndex == 0 || rowIndex == 1) && (columnIndex == 2 || columnIndex == 3)){
			return false;
		}
		// Rows 8–9 get the same lock on columns 2–3 as rows 0–1; a table with fewer rows is
		// unaffected.
		if((rowIndex == 8 || rowIndex == 9) && (columnIndex == 2 || columnIndex == 3)){
			return false;
		}
		return super.isCellEditable(rowIndex, columnIndex);
	}
}
