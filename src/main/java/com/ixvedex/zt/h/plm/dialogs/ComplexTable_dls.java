/*
 * Builds a table whose columns are named by the first header row and whose rows come from
 * tableData, centres every cell, and installs the _dls header UI and table UI. The header UI gets
 * the whole header array and the table UI gets the data and className. headers must therefore hold
 * at least one row. Column 0 is read-only, and every other cell defers to the model.
 */
package com.ixvedex.zt.h.plm.dialogs;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

public class ComplexTable_dls extends JTable {
	// 合并单元格x方向属性
	public static final Object mergeCellX = "mergeCellX";

	// 合并单元格y方向属性
	public static final Object mergeCellY = "mergeCellY";

	/**
	 * Kept only to hand on to ComplexTableUI_dls; nothing in this class reads it afterwards.
	 */
	String className;

	public ComplexTable_dls(Object[][] headers, Object[][] tableData,
			String className) {
		super(new DefaultTableModel(tableData, headers[0]));
		this.className = className;
		this.setAutoResizeMode(AUTO_RESIZE_ALL_COLUMNS);
		this.setEnabled(true);
		// 内容居中
		DefaultTableCellRenderer tcr = new DefaultTableCellRenderer();
		tcr.setHorizontalAlignment(JLabel.CENTER);
		// DefaultTableModel reports Object.class for every column, so this renderer centres all
		// cells, not just some.
		this.setDefaultRenderer(Object.class, tcr);
		// 更新表头
		JTableHeader tableHeader = this.getTableHeader();
		ComplexHeaderUI_dls cheader = new ComplexHeaderUI_dls(headers, this);
		tableHeader.setUI(cheader);
		// 更新表格
		ComplexTableUI_dls cui = new ComplexTableUI_dls(tableData, this,className);
		this.setUI(cui);
	}

	// 限定不可编辑的单元格
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// 第一列不可编辑
		if(columnIndex==0){
			return false;
		}
		// For any column after 0 the model decides; DefaultTableModel answers true, so such cells
		// are editable.
		return super.isCellEditable(rowIndex, columnIndex);
	}
}
