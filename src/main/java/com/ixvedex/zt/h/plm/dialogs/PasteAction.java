/*
 * Pastes clipboard text into a JTable, one line per row and one tab-separated value per cell,
 * starting at the selected cell. Rows and columns past the table's end are dropped, and cells that
 * cannot be edited keep their values.
 */
package com.ixvedex.zt.h.plm.dialogs;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTable;

/**
 * 实现粘贴事件：把剪贴板中的文本（行以换行分隔，格以制表符分隔，即 CopyAction 复制的格式）
 * 从选中的第一个单元格开始写入表格，超出表格的部分舍去，不可编辑的单元格跳过。
 */
public class PasteAction extends AbstractAction {
	JTable table;

	public PasteAction(String name, JTable table) {
		super(name);
		this.table = table;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		int startRow = table.getSelectedRow();
		int startColumn = table.getSelectedColumn();
		// With no selection the index is -1, so there is no start cell and nothing is pasted.
		if (startRow < 0 || startColumn < 0) {
			return;
		}
		Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
		String text;
		try {
			if (!cb.isDataFlavorAvailable(DataFlavor.stringFlavor)) {
				return;
			}
			text = (String) cb.getData(DataFlavor.stringFlavor);
		} catch (Exception ex) {
			ex.printStackTrace();
			return;
		}
		// An open editor is stopped first so that it cannot later write its own value over the
		// pasted one.
		if (table.isEditing()) {
			table.getCellEditor().stopCellEditing();
		}
		// A \r before each \n stays at the end of that line's last value.
		String[] lines = text.split("\n");
		for (int i = 0; i < lines.length && startRow + i < table.getRowCount(); i++) {
			String[] values = lines[i].split("\t");
			for (int j = 0; j < values.length && startColumn + j < table.getColumnCount(); j++) {
				int row = startRow + i;
				int column = startColumn + j;
				if (table.isCellEditable(row, column)) {
					table.setValueAt(values[j], row, column);
				}
			}
		}
	}
}
