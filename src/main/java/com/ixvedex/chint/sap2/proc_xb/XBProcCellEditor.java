/*
 * Edits cells of the XBProcBean table: column 4 offers a combo of candidate standard processes
 * when a row has more than one, other columns get disabled text fields, and column 5 gets none.
 * The component and the row's bean are kept in fields, so getCellEditorValue reads whatever the
 * latest getTableCellEditorComponent call built.
 */
package com.ixvedex.chint.sap2.proc_xb;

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

public class XBProcCellEditor extends AbstractCellEditor implements
		TableCellEditor {
	private Component comp;
	private XBProcBean bean;

	@Override
	public Object getCellEditorValue() {
		if (comp instanceof JTextField) {
			return ((JTextField) comp).getText();
		} else if (comp instanceof JComboBox) {
			// The committed entry is the bean's standard process too, picked or not.
			bean.setRev_standard_gy(bean.getRev_standard_lists().get(((JComboBox<?>) comp).getSelectedIndex()));
			return ((JComboBox<?>) comp).getSelectedItem();
		}
		return null;
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) {
		if (column == 4) {
			// Column 0 holds the bean itself, as getRowData puts it there.
			bean = (XBProcBean) table.getValueAt(row, 0);
			List<TCComponentItemRevision> rev_standards = bean
					.getRev_standard_lists();
			int size = rev_standards.size();
			if (size > 1) {
				comp = new JComboBox<String>();
				// The cell text may be the plain or the red-wrapped name, so the candidates are
				// compared in both forms; if none matches, the combo selects its first
				// item.
				String text = String.valueOf(value);
				try {
					int index = -1;
					// The loop does not stop at a match, so with equal names the last one wins:
					// candidates A, B, A and cell text A select position 2.
					for (int i = 0; i < size; i++) {
						String object_name = rev_standards.get(i).getProperty(
								"object_name");
						if (object_name.equals(text)
								|| KUtil.getRedText(object_name).equals(text)) {
							index = i;
						}
						((JComboBox<String>) comp).addItem(KUtil
								.getRedText(object_name));
					}
					if (index != -1) {
						((JComboBox<String>) comp).setSelectedIndex(index);
					}
					JComboBox<String> jcom = (JComboBox<String>) comp;
					// Each new selection sets the bean's standard process straight away, not only
					// on commit.
					jcom.addItemListener(new ItemListener() {
						@Override
						public void itemStateChanged(ItemEvent e) {
							if (e.getStateChange() == ItemEvent.SELECTED) {
								int val = ((JComboBox<?>) comp)
										.getSelectedIndex();
								System.out.println("val:" + val);
								if (val > -1) {
									bean.setRev_standard_gy(bean
											.getRev_standard_lists().get(val));
								}
							}
						}
					});
					return comp;
				} catch (TCException e) {
					// On a failed property read the method falls through and returns null, so no
					// editor is shown.
					e.printStackTrace();
				}
			} else {
				// One or no candidate leaves nothing to choose, so the name is shown in a disabled
				// field.
				comp = new JTextField();
				((JTextField) comp).setEnabled(false);
				((JTextField) comp).setText((String) value);
				return comp;
			}
		} else if (column == 5) {
			// column 5 gets no editor component
		} else {
			comp = new JTextField();
			((JTextField) comp).setEnabled(false);
			((JTextField) comp).setText((String) value);
			return comp;
		}
		return null;

	}

}
