/*
 * Renders the DYCC process table. For rows after the first, column 3 shows a combo box of two
 * fixed source choices when the row's revision is of type ZT2_Design3DRevision, and a read-only
 * text field of the value otherwise. All other cells use the default label.
 */
package com.ixvedex.chint.sap2.proc_dyccFolder;

import com.ixvedex.chint.sap2.util.KUtil;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableCellRenderer;

public class DYCCCellRender extends DefaultTableCellRenderer {

	private JComboBox<String> jcom;
	private JTextField jtf;

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                                                   int row, int column) {
		Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		// Row 0 always falls through to the default label, even in column 3.
		if (row > 0) {
			if (column == 3) {
				DYCCProcBean bean = (DYCCProcBean) table.getValueAt(row, 0);
				if (bean.getRev().getType().equals("ZT2_Design3DRevision")) {
					// A new component is built on every paint. The jcom and jtf fields only keep
					// the most recent one.
					jcom = new JComboBox<>();
					jcom.addItem("自制");
					jcom.addItem("外购");
					if (!KUtil.isEmpty(bean.getZt2_Source())) {
						// Non-editable JComboBox ignores a value that is not in its list, so an
						// unknown source leaves the first choice shown.
						jcom.setSelectedItem(bean.getZt2_Source());
					}
					return jcom;
				} else {
					jtf = new JTextField();
					jtf.setEditable(false);
					if (value == null) {
						jtf.setText("");
					} else {
						jtf.setText(String.valueOf(value));
					}
					return jtf;
				}
			}
		}
		return comp;
	}

}
