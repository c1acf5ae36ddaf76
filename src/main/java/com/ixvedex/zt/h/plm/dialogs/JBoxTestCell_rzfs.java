/*
 * Edits three fixed rows of a table, chosen by row index. Rows 0 and 4 use their own text fields,
 * row 2 uses a combo box with two fixed choices, and any other row gets a fresh blank field whose
 * text is never read back. getTableCellEditorComponent stores the table and the row, and
 * getCellEditorValue switches on that stored row to pick which component to read.
 */
package com.ixvedex.zt.h.plm.dialogs;

import java.awt.Component;
import java.awt.Dimension;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

public class JBoxTestCell_rzfs extends AbstractCellEditor implements
		TableCellEditor {
	int row;
	private JTable table;
	private JComboBox jbox;

	private Object val = null;
	/**
	 * These fields outlive a single edit, so an empty cell keeps the text from the previous edit
	 * or the initial label.
	 */
	private JTextField jt_0 = new JTextField("代号"),jt_2 = new JTextField("护壳");

	public JBoxTestCell_rzfs() {
		System.out.println("JBoxTestCell()");
		String[] interest1 = { "微晶", "硅钢片" };
		jbox = new JComboBox<String>(interest1);
		jbox.setPreferredSize(new Dimension(200, 25));
		jbox.setSelectedIndex(0);
	}

	@Override
	public boolean isCellEditable(EventObject anEvent) {
		return true;
	}

	public void showSave() {
		jbox.setVisible(true);
	}

	@Override
	public Object getCellEditorValue() {
		System.out.println("getCellEditorValue()");
		String v1 = "";
		switch (row) {
		case 0:
			return jt_0.getText().trim();
		case 2:
			// The box is cleared when editing starts, so no selection means nothing was picked.
			// The value then falls back to the trimmed column 5 text of the row, or "" if that is
			// blank.
			if (jbox.getSelectedItem() == null) {// 如果没有下拉选择
				if (table.getValueAt(row, 5).toString().trim().length() > 0) {
					v1 = table.getValueAt(row, 5).toString().trim();
					jbox.setSelectedItem(v1);
				} else {
					v1 = "";
				}
			} else {// 有下拉选择
				v1 = jbox.getSelectedItem().toString();
			}
			return v1;
		case 4:
			return jt_2.getText().trim();
		}
		// Rows other than 0, 2 and 4 commit an empty string.
		return "";
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) {// 下拉后进入编辑状态
		System.out.println("getTableCellEditorComponent()");
		this.table = table;
		this.row = row;
		val = value;// 从table的列获取到值：val
		JTextField result=new JTextField();
		switch (this.row) {
		case 0:
			if (value != null && value.toString().length() > 0)
				jt_0.setText(value.toString());
			return jt_0;
		case 2:
			jbox.setSelectedIndex(-1);// 设置下拉框一开始为空
			return jbox;
		case 4:
			if (value != null && value.toString().length() > 0)
				jt_2.setText(value.toString());
			return jt_2;
		}
		return result;
	}

}
