/*
 * Centred cell renderer whose row 0 always uses the swapped focus colours as a header row and
 * returns before the column rule. Other rows use the swapped colours only when selected, and
 * columns 0 and 6 get a red foreground. Colours are set on every call because
 * DefaultTableCellRenderer reuses one component for all cells.
 */
package com.ixvedex.chint.sap2.createECN;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

class DefaultTableCellRenderer2 extends DefaultTableCellRenderer {
	private static final long serialVersionUID = -8779549993366848535L;
	
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row,
			int column) {

		Component component = super.getTableCellRendererComponent(table, value,
				isSelected, hasFocus, row, column);

		setHorizontalAlignment(SwingConstants.CENTER);
		if (row == 0) {
			component.setBackground(UIManager.getColor("Table.focusCellForeground"));
			component.setForeground(UIManager.getColor("Table.focusCellBackground"));
			return component;
		}
		if (isSelected) {
			component.setBackground(UIManager.getColor("Table.focusCellForeground"));
			component.setForeground(UIManager.getColor("Table.focusCellBackground"));
		} else {
			component.setBackground(UIManager.getColor("Table.focusCellBackground"));
			component.setForeground(UIManager.getColor("Table.focusCellForeground"));
		}

		if(column == 0 || column == 6)
		{
			component.setForeground(Color.red);
		}
		
		return component;
	}
}
