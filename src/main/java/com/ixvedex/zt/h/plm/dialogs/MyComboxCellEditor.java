/*
 * Edits a cell with an editable combo box whose choices come from the array passed to the
 * constructor. Each edit rebuilds the list from that array. It selects the cell value if it
 * matches a choice, or otherwise places the value in the editor text. The committed value is
 * whatever the combo's editor holds, so typed text that is not in the list is kept.
 */
package com.ixvedex.zt.h.plm.dialogs;

import java.awt.Component;

import javax.swing.ComboBoxEditor;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTable;

public class MyComboxCellEditor extends DefaultCellEditor {
	private String[] items = new String[] { ".java", ".xml", ".jpg" };

	// 下拉列表
	public MyComboxCellEditor(final String[] itemsX) {
		super(new JComboBox());
		items=itemsX;
		JComboBox combox = (JComboBox) editorComponent;
		combox.setModel(new DefaultComboBoxModel(items));
		((JComboBox) editorComponent).setEditable(true);// 设置允许编辑下拉框。
	}

	// 获取编辑框的文本和选择的选项
	@Override
	public Object getCellEditorValue() {
		ComboBoxEditor editor = ((JComboBox) editorComponent).getEditor();
		return editor.getItem();
	}

	// 获取编辑时Cell的组件
	@Override
	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) {

		JComboBox component = (JComboBox) super.getTableCellEditorComponent(
				table, value, isSelected, row, column);
		// The delegate is removed so that refilling and selecting items does not trigger
		// DefaultCellEditor's action handling while the list is rebuilt. It is added back before
		// returning.
		component.removeActionListener(this.delegate); // 要移除监听器，要不然设置下拉值会触发监听
		component.removeAllItems();
		int selectedIndex = -1;
		for (int i = 0; i < items.length; i++) {
			// With duplicate entries the last match wins: value "a" among {"a","b","a"} selects
			// index 2.
			if (value != null && value.equals(items[i])) {
				selectedIndex = i;
			}
			component.addItem(items[i]);
		}
		if (selectedIndex == -1) {
			component.setSelectedItem(value);// 设置编辑框文本
		} else {
			component.setSelectedIndex(selectedIndex);// 设置编辑下拉框选项
		}
		component.addActionListener(this.delegate);// 重新添加
		return component;
	}

}
