/*
 * Renders cell text in a wrapping text area. It makes the table row taller when the wrapped text
 * needs more height than the cell has.
 */
package com.fentalin.plm.ztdz.utils;

import java.awt.Component;
import java.awt.Rectangle;

import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.TableCellRenderer;

/**
 * 多行文本单元格渲染器：文字自动换行，单元格高度不够时增加行高（隐藏行除外）。
 */
public class myTableCellTextAreaRenderer_bz extends JTextArea implements TableCellRenderer {

	private static final long serialVersionUID = 1L;

	public myTableCellTextAreaRenderer_bz() {
		setLineWrap(true);
		setWrapStyleWord(true);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		setText(value == null ? "" : value.toString());
		setFont(table.getFont());
		if (isSelected) {
			setForeground(table.getSelectionForeground());
			setBackground(table.getSelectionBackground());
		} else {
			setForeground(table.getForeground());
			setBackground(table.getBackground());
		}
		// 按列宽计算需要的高度
		Rectangle cell = table.getCellRect(row, column, false);
		// Giving the area the column width and a very tall height makes getPreferredSize report
		// the height of the wrapped text.
		setSize(table.getColumnModel().getColumn(column).getWidth(), Short.MAX_VALUE);
		int height = getPreferredSize().height;
		int rowHeight = table.getRowHeight(row);
		// 高度为1的行是隐藏行，保持隐藏
		if (rowHeight > 1 && height > cell.height) {
			table.setRowHeight(row, rowHeight + height - cell.height);
		}
		return this;
	}
}
