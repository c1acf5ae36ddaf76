/*
 * Supplies the edit component for the BYQ process table. In column 4, a row with two or more
 * standard gy candidates gets a combo box of their names, and each choice is written back to the
 * row's bean. Column 5 gets no component, and every other cell gets a disabled text field. comp
 * and bean keep whatever the last getTableCellEditorComponent call produced, and
 * getCellEditorValue reads them, so that call must come first.
 */
package com.ixvedex.chint.sap2.proc_byq;

import com.ixvedex.chint.sap2.util.KUtil;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

public class BYQProcCellEditor extends AbstractCellEditor implements TableCellEditor {
	private Component comp;
	/**
	 * Set only when column 4 is edited. It is the row's bean taken from column 0.
	 */
	private BYQProcBean bean;

	/**
	 * 获取表格单元的内容
	 */
	@Override
	public Object getCellEditorValue() {
		if (comp instanceof JTextField) {
			return ((JTextField) comp).getText();
		} else if (comp instanceof JComboBox) {
			// The committed entry is the bean's standard route too, picked or not.
			bean.setRev_standard_gy(bean.getRev_standard_lists().get(((JComboBox) comp).getSelectedIndex()));
			return ((JComboBox) comp).getSelectedItem();
		}
		return null;
	}

	/**
	 * 获取表格单元的编辑组件
	 */
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		if (column == 4) {
			// Column 0 holds the BYQProcBean itself, as laid out by getRowData.
			bean = (BYQProcBean) table.getValueAt(row, 0);
			List<TCComponentItemRevision> rev_standards = bean.getRev_standard_lists();
			int size = rev_standards.size();
			if (size > 1) {
				comp = new JComboBox<>();
				String text = String.valueOf(value);
				// Stays -1 when no candidate name, plain or red-wrapped, equals the cell text,
				// leaving the box on its default selection.
				int index = -1;
				try {
					for (int i = 0; i < size; i++) {
						String object_name = rev_standards.get(i).getProperty("object_name");
						// If several names match, the last match wins, because the loop keeps
						// overwriting index.
						if (object_name.equals(text) || KUtil.getRedText(object_name).equals(text)) {
							index = i;
						}
						((JComboBox) comp).addItem(KUtil.getRedText(object_name));
					}
					if (index != -1) {
						((JComboBox) comp).setSelectedIndex(index);
					}
					JComboBox<String> jcom = (JComboBox) comp;
					// The listener is added after the initial selection, so only user choices
					// fire it.
					jcom.addItemListener(new ItemListener() {

						@Override
						public void itemStateChanged(ItemEvent e) {
							if (e.getStateChange() == ItemEvent.SELECTED) {
								int val = ((JComboBox) comp).getSelectedIndex();
								if (val > -1) {
									bean.setRev_standard_gy(bean.getRev_standard_lists().get(val));
								}
							}
						}
					});

				} catch (TCException e) {
					// On a property read failure no component is returned, and comp still refers
					// to the partly filled box.
					e.printStackTrace();
					return null;
				}
			} else {
				// With zero or one candidate there is nothing to choose, so the text is shown but
				// cannot be edited.
				comp = new JTextField();
				comp.setEnabled(false);
				((JTextField) comp).setText((String) value);
			}
		} else if (column == 5) {
			return null;
		} else {
			comp = new JTextField();
			comp.setEnabled(false);
			((JTextField) comp).setText((String) value);
		}
		return comp;
	}

}
