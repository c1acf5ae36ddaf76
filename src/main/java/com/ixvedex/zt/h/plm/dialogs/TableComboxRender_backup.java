/*
 * Renders each cell as a new read-only text area holding the value's text, or an empty string for
 * null. Selected cells use a bold 13-point font and a dark blue background with white text. Other
 * cells use a plain 12-point font of the same family, with light blue even rows and white odd rows
 * in black text.
 */
package com.ixvedex.zt.h.plm.dialogs;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.TableCellRenderer;

public class TableComboxRender_backup extends JComponent implements TableCellRenderer {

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

		// Both fonts are built on every call; if the named family is not installed, AWT
		// substitutes a default font.
		Font fp = new Font("\u5bf0\ue1bf\u848b\u95c6\u5474\u7ca6", Font.PLAIN, 12);
		Font fb = new Font("\u5bf0\ue1bf\u848b\u95c6\u5474\u7ca6", Font.BOLD, 13); //加粗
		if (isSelected == true) {
			component.setFont(fb);
		} else {
			component.setFont(fp);
		}
		if (isSelected) {
			component.setBackground(new Color(10, 36, 106));
			component.setForeground(Color.WHITE);
		} else {

			Color mycolor = new Color(232, 242, 254);
			// Unselected rows alternate: for example, row 4 is light blue and row 5 is white.
			if (row % 2 == 0) {
				component.setBackground(mycolor);
				component.setForeground(Color.BLACK);
			} else if (row % 2 == 1) {
				component.setBackground(Color.WHITE);
				component.setForeground(Color.BLACK);
			}
		}
		return component;

	}
}
