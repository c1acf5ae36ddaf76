/*
 * Builds a table from the first header row and tableData, centres its cells, and installs the
 * shared ComplexHeaderUI with the full header array and a ComplexTableUI_sysj with the data. There
 * is no className here. Editing is blocked for column 1, for column 5 when it holds 代号, and for
 * column 7 when it holds one of three labels, so label cells inside the grid cannot be
 * overwritten.
 */
package com.ixvedex.zt.h.plm.dialogs;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

public class ComplexTable_sysj extends JTable {
	// 合并单元格x方向属性
	public static final Object mergeCellX = "mergeCellX";

	// 合并单元格y方向属性
	public static final Object mergeCellY = "mergeCellY";

	public ComplexTable_sysj(Object[][] headers, Object[][] tableData) {
		super(new DefaultTableModel(tableData, headers[0]));
		this.setAutoResizeMode(AUTO_RESIZE_ALL_COLUMNS);
		this.setEnabled(true);
		// 内容居中
		DefaultTableCellRenderer tcr = new DefaultTableCellRenderer();
		tcr.setHorizontalAlignment(JLabel.CENTER);
		this.setDefaultRenderer(Object.class, tcr);
		// 更新表头
		JTableHeader tableHeader = this.getTableHeader();
		// Unlike the other table variants, the header uses the plain ComplexHeaderUI rather than a
		// _sysj one.
		ComplexHeaderUI cheader = new ComplexHeaderUI(headers, this);
		tableHeader.setUI(cheader);
		// 更新表格
		ComplexTableUI_sysj cui = new ComplexTableUI_sysj(tableData, this);
		this.setUI(cui);
	}

	// 限定不可编辑的单元格
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// Column 1 is locked for every row, whatever it holds.
		if (columnIndex == 1) {
			return false;
		}
		if (columnIndex == 5) {
			// The cell value in column 5 or 7 is read as text; a null cell matches no label.
			String dh=String.valueOf(this.getValueAt(rowIndex,columnIndex));
			if(dh.equals("代号")){
				return false;
			}
		}
		if (columnIndex == 7) {
			// Reads the displayed value at view coordinates, so the check follows the label even
			// if the rows are sorted.
			String dh=String.valueOf(this.getValueAt(rowIndex,columnIndex));
			if(dh.equals("二次铜线规格")||dh.equals("控制尺寸")||dh.equals("绕制层数")){
				return false;
			}
		}
		// Everything not caught above is editable, because DefaultTableModel answers true.
		return super.isCellEditable(rowIndex, columnIndex);
	}
}
