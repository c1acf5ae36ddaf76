/*
 * Renders each cell as a new read-only text area holding the value's text, or an empty string for
 * null. The colours are always black on white, whatever the selection or the row parity.
 */
package com.ixvedex.zt.h.plm.dialogs;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.TableCellRenderer;

public class TableComboxRender_gydl extends JComponent implements TableCellRenderer {

	private static final long serialVersionUID = 1L;

	private JTextArea text;
	private JTextArea text1;
	int index4 = 0;

	@Override
	public Component getTableCellRendererComponent(JTable jtable, Object obj,
			boolean isSelected, boolean hasFocus, int row, int column) {
		JComponent component = null;

		// 对下拉框 之外的 表格内容进行赋值
		if (column == 0) {
			text1 = new JTextArea();
			text1.setText((obj != null) ? obj.toString() : "");
			text1.setEditable(false);
			component = text1;
		}

		// 对下拉框进行赋值
		text = new JTextArea();
		text.setText((obj != null) ? obj.toString() : "");
		text.setEditable(false);
		component = text;

		// Fixed colours mean a selected row looks the same as an unselected one in tables using
		// this renderer.
		component.setBackground(Color.WHITE);
		component.setForeground(Color.BLACK);
		return component;

	}
}
