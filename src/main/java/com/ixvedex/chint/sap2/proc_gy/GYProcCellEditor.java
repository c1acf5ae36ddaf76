/*
 * Supplies a per-row editor for a JTable of BYProcBean rows, building one component per bean up
 * front and storing it in comps at the bean's list position, so table row numbers must follow list
 * order. Rows whose BOM revision has type ZT2_Design3DRevision get a combo of the given sources,
 * and all others get a read-only text field showing the bean's source. getTableCellEditorComponent
 * records the row being edited, getCellEditorValue reads that row back, and getProcess maps a
 * row's current choice to a revision.
 */
package com.ixvedex.chint.sap2.proc_gy;

import com.ixvedex.chint.sap2.proc_by.BYProcBean;
import com.ixvedex.chint.sap2.util.KUtil;
import com.teamcenter.rac.kernel.TCComponentItemRevision;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

public class GYProcCellEditor extends AbstractCellEditor implements
		TableCellEditor {
	int row;
	private JTable t_part;
	private List<BYProcBean> lists;
	private List<JComboBox<String>> jcbs = new ArrayList<JComboBox<String>>();
	private List<Component> comps = new ArrayList<Component>();
	private String[] sources;

	public GYProcCellEditor(List<BYProcBean> beanLists, String[] sources) {
		this.lists = beanLists;
		this.sources = sources;
		init();
	}

	private void init() {
		try {
			for (int i = 0; i < lists.size(); i++) {
				BYProcBean bean = lists.get(i);
				TCComponentItemRevision rev = bean.getBomRev();
				if (rev.getType().equals("ZT2_Design3DRevision")) {
					JComboBox<String> jcb = new JComboBox<String>(sources);
					comps.add(jcb);
				} else {
					JTextField jtf = new JTextField();
					jtf.setText(bean.getZt2_Source());
					jtf.setEditable(false);
					comps.add(jtf);
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Text-field rows return the bean's template; combo rows use the selected index as a position
	 * in getBzgys, giving null when nothing is selected or that list is empty, and any other
	 * component gives null.
	 */
	public TCComponentItemRevision getProcess(int mrow) {
		Component comp = comps.get(mrow);
		BYProcBean bean = lists.get(mrow);
		if (comp instanceof JTextField) {
			return bean.getTemplate();

		} else if (comp instanceof JComboBox) {
			int index = ((JComboBox<?>) comp).getSelectedIndex();
			if (index != -1 && bean.getBzgys().size() > 0)
				return bean.getBzgys().get(index);

		}
		return null;
	}

	@Override
	public Object getCellEditorValue() {
		// Reads the row stored by the last getTableCellEditorComponent call, so it is only
		// meaningful after that call.
		Component comp = comps.get(row);
		if (comp instanceof JTextField) {
			return ((JTextField) comp).getText();
		} else if (comp instanceof JComboBox) {
			return ((JComboBox<?>) comp).getSelectedItem();
		}
		return null;
	}

	/**
	 * 挂载组件render
	 */
	@Override
	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) {
		this.t_part = table;
		this.row = row;
		Component comp = comps.get(row);
		if (comp instanceof JTextField) {
			System.out.println("是文本");
			return comp;
		} else if (comp instanceof JComboBox) {
			// The cell text picks the combo entry, and an empty cell falls back to the first
			// source.
			String cellText = (String) table.getValueAt(row, column);
			JComboBox<String> jcom = (JComboBox<String>) comp;
			if (!KUtil.isEmpty(cellText)) {
				jcom.setSelectedItem(cellText);
			} else {
				jcom.setSelectedIndex(0);
			}

			// Selecting an entry stops table editing at once, so the choice is committed without
			// another click.
			jcom.addItemListener(new ItemListener() {
				@Override
				public void itemStateChanged(ItemEvent e) {
					if (e.getStateChange() == ItemEvent.SELECTED) {
						KUtil.stopTableEditing(t_part);
					}
				}
			});
			System.out.println("是下拉框");
			return jcom;
		}
		return new JTextField();
	}

}
