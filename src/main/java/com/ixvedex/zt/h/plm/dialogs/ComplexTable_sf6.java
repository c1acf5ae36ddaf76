/*
 * Builds a centred, editable table from the first header row and tableData, then swaps in the _sf6
 * header UI and table UI. The header UI is given the full header array and the table UI the data
 * and className. Only column 0 refuses edits.
 */
package com.ixvedex.zt.h.plm.dialogs;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

public class ComplexTable_sf6 extends JTable {
	// 合并单元格x方向属性
	public static final Object mergeCellX = "mergeCellX";

	// 合并单元格y方向属性
	public static final Object mergeCellY = "mergeCellY";

	/**
	 * Passed on to ComplexTableUI_sf6 and not used again by this class.
	 */
	String className;

	public ComplexTable_sf6(Object[][] headers, Object[][] tableData,
			String className) {
		// headers[0] supplies the column names, so an empty headers array fails here before any UI
		// is installed.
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
		ComplexHeaderUI_sf6 cheader = new ComplexHeaderUI_sf6(headers, this);
		tableHeader.setUI(cheader);
		// 更新表格
		ComplexTableUI_sf6 cui = new ComplexTableUI_sf6(tableData, this,className);
		this.setUI(cui);
	}

	// 限定不可编辑的单元格
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// 第一列不可编辑
		if(columnIndex==0){
			return false;
		}
		// Any column but 0 defers to DefaultTableModel, which allows editing.
		return super.isCellEditable(rowIndex, columnIndex);
	}
}
