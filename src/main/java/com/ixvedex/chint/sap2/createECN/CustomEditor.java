/*
 * Table cell editor that edits a cell in a text area inside a scroll pane and prints every
 * document change to standard output. The listener add and remove methods only print, so no
 * CellEditorListener is ever notified. Every cell counts as editable, and stopping an edit always
 * succeeds.
 */
package com.ixvedex.chint.sap2.createECN;

import java.awt.Component;
import java.util.EventObject;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.event.CellEditorListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.TableCellEditor;

class CustomEditor implements TableCellEditor {
	JTextArea textArea = new JTextArea();
	JScrollPane scrollPane = new JScrollPane(textArea);
	
	public CustomEditor() {

		textArea.getDocument().addDocumentListener(new DocumentListener() {

			@Override
			public void removeUpdate(DocumentEvent arg0) {
				System.out.println("CustomEditor removeUpdate:"+textArea.getText());
			}
			
			@Override
			public void insertUpdate(DocumentEvent arg0) {
				System.out.println("CustomEditor insertUpdate:"+textArea.getText());
			}
			
			@Override
			public void changedUpdate(DocumentEvent arg0) {
				System.out.println("CustomEditor changedUpdate:"+textArea.getText());
			}
		});

	}
	
	/**
	 * If the table already has an active editor, its current text is first written to the cell
	 * being edited, so moving to another cell keeps what was typed. The value is cast to String,
	 * so a non-String value throws and null clears the text.
	 */
	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) {

		
		if(table.getCellEditor() != null)
		{
			table.setValueAt(table.getCellEditor().getCellEditorValue(), table.getEditingRow(),table.getEditingColumn());
		}

		textArea.setText((String) value);

		return scrollPane;
	}

	@Override
	public void addCellEditorListener(CellEditorListener arg0) {
		System.out.println("addCellEditorListener:"+textArea.getText());
	}
	
	@Override
	public void cancelCellEditing() {
		System.out.println("cancelCellEditing");
	}
	
	/**
	 * Returns the text area's text, so the table always stores a String after an edit.
	 */
	@Override
	public Object getCellEditorValue() {
		return textArea.getText();
	}
	
	@Override
	public boolean isCellEditable(EventObject anEvent) {
		return true;
	}
	
	@Override
	public void removeCellEditorListener(CellEditorListener arg0) {

		System.out.println("removeCellEditorListener:"+textArea.getText());

	}

	@Override
	public boolean shouldSelectCell(EventObject anEvent) {
		return true;
	}

	@Override
	public boolean stopCellEditing() {
		return true;
	}

}
