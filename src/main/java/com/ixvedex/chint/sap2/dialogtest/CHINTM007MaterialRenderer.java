/*
 * Renders a table cell as a new JTextField holding the cell's text, read-only in column 0 and
 * otherwise editable according to isEditor; the superclass component is returned only when the row
 * index is negative.
 */
package com.ixvedex.chint.sap2.dialogtest;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.text.JTextComponent;

public class CHINTM007MaterialRenderer extends DefaultTableCellRenderer {

	private boolean isEditor = false;

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		// The superclass call runs for every cell, but its component is returned only on the
		// negative-row path below.
		Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		JTextComponent jtf = new JTextField();
		if(row>=0) {
			// String.valueOf turns a null cell into the text "null" rather than an empty field.
			String text = String.valueOf(value);
			jtf.setText(text);
			if(column==0) {
				System.out.println("不可编辑");
				jtf.setEditable(false);
			}else {
				System.out.println("是否编辑:"+isEditor);
				jtf.setEditable(isEditor);
			}
			return jtf;
		}
		return comp;
	}

}
