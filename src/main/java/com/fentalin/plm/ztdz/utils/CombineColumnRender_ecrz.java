/*
 * Paints cells through the default renderer but marks every column listed in the table's
 * combineData.combineColumns as focused, so those cells get the focus highlight, and logs the
 * selected cell while any column is selected.
 */
package com.fentalin.plm.ztdz.utils;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class CombineColumnRender_ecrz extends DefaultTableCellRenderer{
	
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// The renderer must sit on a CombineTable_ecrz; any other table throws ClassCastException
		// here.
		CombineTable_ecrz cTable = (CombineTable_ecrz) table;
		if (cTable.combineData.combineColumns.contains(column)){	//判断该列反色显示
			hasFocus = true;
		}
		if(table.getSelectedColumn()!=-1){
			System.out.println("table.getSelectedRow()===>" + table.getSelectedRow());
			System.out.println("table.getSelectedColumn()===>" + table.getSelectedColumn());
			// Runs on every cell paint while a column is selected.
			System.out.println("cellValue===>"+table.getValueAt(table.getSelectedRow(), table.getSelectedColumn()));
		}
		return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
	}
}
