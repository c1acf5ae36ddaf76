package com.ixvedex.chint.sap2.proc_byq;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Colours column 4 red when the row's bean, read from column 0, has at least one standard gy
 * candidate, and uses the default colour everywhere else.
 */
public class BYQProcCellRenderer extends DefaultTableCellRenderer {
	public Component getTableCellRendererComponent(JTable table,
                                                   Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus,
                                                   int row,
                                                   int column) {
		BYQProcBean bean = (BYQProcBean) table.getValueAt(row,0);
		// DefaultTableCellRenderer reuses one component for every cell, so the foreground has to
		// be reset on each call. Without the else branch, red would carry into later cells. The
		// test is size > 0, while getRowData wraps the text only at more than one candidate.
		if(column ==4 && bean.getRev_standard_lists().size()>0) {
			this.setForeground(Color.red);
		} else {
			// fall back to the table's foreground for all other cells
			this.setForeground(null);
		}
		return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
	}
}
