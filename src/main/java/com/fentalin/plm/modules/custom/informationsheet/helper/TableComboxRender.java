/*
 * Renders table cells as non-editable text areas that show the value's text, or "" for null.
 * Selected cells get a bold 13-point font with white text on dark blue. Unselected rows alternate
 * between a light blue background on even rows and white on odd rows, both with black text.
 */
package com.fentalin.plm.modules.custom.informationsheet.helper;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.TableCellRenderer;

/**
 * 只读文本单元格渲染器，按选中状态和奇偶行设置字体与颜色
 */
public class TableComboxRender extends JComponent implements TableCellRenderer {

	private static final long serialVersionUID = 1L;
	private JTextArea text;
	private JTextArea text1;

	int index4 = 0;

	@Override
	public Component getTableCellRendererComponent(JTable jtable, Object obj, boolean isSelected, boolean hasFocus,
												   int row, int column) {
		JComponent component1 = null;
		if (column == 0) {
			text1 = new JTextArea();
			text1.setText((obj != null) ? obj.toString() : "");
			text1.setEditable(false);
			component1 = text1;
		}
		
		// A new text area is made on every call, so no font or colour carries over from one cell
		// to the next. For column 0 this replaces the area built just above.
		text = new JTextArea();
		text.setText((obj != null) ? obj.toString() : "");
		text.setEditable(false);
		component1 = text;
		
		Font fp = new Font("\u5bf0\ue1bf\u848b\u95c6\u5474\u7ca6", Font.PLAIN, 12);
		Font fb = new Font("\u5bf0\ue1bf\u848b\u95c6\u5474\u7ca6", Font.BOLD, 13);
		// Selection changes both the weight and the size, bold 13 against plain 12, so selected
		// rows may need more height to show fully.
		if (isSelected) {
			component1.setFont(fb);
		} else {
			component1.setFont(fp);
		}
		if (isSelected) {
			Color mycolor2 = new Color(10, 36, 106);
			component1.setBackground(mycolor2);
			component1.setForeground(Color.WHITE);
		} else {
			Color mycolor = new Color(232, 242, 254);
			// The row is a non-negative view index, so row % 2 is always 0 or 1. For example, rows
			// 0 and 2 get the light blue background and rows 1 and 3 get white.
			if (row % 2 == 0) {
				component1.setBackground(mycolor);
				component1.setForeground(Color.BLACK);
			} else if (row % 2 == 1) {
				component1.setBackground(Color.WHITE);
				component1.setForeground(Color.BLACK);
			}
		}
		return component1;
	}

}
