/*
 * Shows a cell's value as word-wrapped text, using the table's font and colours, or the selection
 * colours when the cell is selected.
 */
package com.ixvedex.chint.sap2.createECN;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

/**
 * Wrapping text-area renderer for multi-line cells, the display side of ECNCellEditor.
 */
public class ECNCellTextAreaRender extends JTextArea implements TableCellRenderer
{
	private static final long serialVersionUID = 1L;

	public ECNCellTextAreaRender()
	{
		setLineWrap(true);
		setWrapStyleWord(true);
		// The area is opaque so that the background set for each cell is actually painted.
		setOpaque(true);
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column)
	{
		if (isSelected) {
			setForeground(table.getSelectionForeground());
			setBackground(table.getSelectionBackground());
		} else {
			setForeground(table.getForeground());
			setBackground(table.getBackground());
		}
		setFont(table.getFont());
		// One component is reused for every cell, so the border is cleared when the cell lacks
		// focus; otherwise the focus border would carry over to other cells.
		setBorder(hasFocus ? UIManager.getBorder("Table.focusCellHighlightBorder") : null);
		setText(value == null ? "" : String.valueOf(value));
		return this;
	}
}
