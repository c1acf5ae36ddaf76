/*
 * Edits table cells in a word-wrapping JTextArea inside a JScrollPane. Each editor instance has
 * one text area, and every edit session refills it from the cell value.
 */
package com.ixvedex.chint.sap2.test;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.TableCellEditor;

public class ECNCellEditor2 extends AbstractCellEditor implements TableCellEditor {

	JScrollPane scrollPane;
	private JTextArea jtArea;
	private String value = "";

	public ECNCellEditor2() {
		System.out.println("ECNCellEditor2()");
		jtArea = new JTextArea();
		jtArea.setWrapStyleWord(true);
		jtArea.setLineWrap(true);
		scrollPane = new JScrollPane(jtArea);
	}

	/**
	 * Returns the area's text, so an edited cell goes back to the model as a String: a cell
	 * holding Integer 2 comes back as "2".
	 */
	public Object getCellEditorValue() {
		return jtArea.getText();
	}

	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) {
		// A null cell empties the text area, so the previous cell's text is not carried over.
		if (value != null) {
			jtArea.setText(String.valueOf(value));
			this.value = value.toString();
		} else {
			jtArea.setText("");
			this.value = "";
		}
		return scrollPane;
	}
}
