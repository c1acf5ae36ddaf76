/*
 * Edits the source cell of the DYCC table using components built once, in the constructor, one per
 * bean in list order. Table row i must therefore match lists.get(i). ZT2_Design3DRevision rows get
 * a combo box over the given sources; other rows get a read-only text field holding the bean's
 * current source. getTableCellEditorComponent records the row, and getCellEditorValue reads the
 * component at that row.
 */
package com.ixvedex.chint.sap2.proc_dyccFolder;

import com.ixvedex.chint.sap2.util.KUtil;
import com.teamcenter.rac.kernel.TCComponentItemRevision;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

public class DYCCFolderProcCellEditor extends AbstractCellEditor implements TableCellEditor {
	private JTable table;
	private List<DYCCProcBean> lists;
	private List<JComboBox<String>> jcbs = new ArrayList<>();
	private List<Component> comps = new ArrayList<>();
	private String[] sources;
	/**
	 * Set by getTableCellEditorComponent and read by getCellEditorValue, so it always refers to
	 * the last row handed out for editing.
	 */
	int row;

	public DYCCFolderProcCellEditor(List<DYCCProcBean> beanLists,String[] sources) {
		lists = beanLists;
		this.sources = sources;
		// Must run here, because both editor methods index into comps by row.
		init();
	}

	private void init() {
		try {
			for (int i = 0; i < lists.size(); i++) {
				DYCCProcBean bean = lists.get(i);
				TCComponentItemRevision rev = bean.getRev();
				if (rev.getType().equals("ZT2_Design3DRevision")) {
					JComboBox<String> jcb = new JComboBox<>(sources);
					comps.add(jcb);
				} else {
					JTextField jtf = new JTextField();
					jtf.setText(bean.getZt2_Source());
					jtf.setEditable(false);
					comps.add(jtf);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取表格单元的内容
	 */
	@Override
	public Object getCellEditorValue() {
		Component comp = comps.get(row);
		if (comp instanceof JTextField) {
			return ((JTextField) comp).getText();
		} else if (comp instanceof JComboBox) {
			return ((JComboBox) comp).getSelectedItem();
		}
		return null;
	}

	/**
	 * 获取表格单元的编辑组件
	 */
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		this.table = table;
		this.row = row;
		Component comp = comps.get(row);
		System.out.println("ccc");
		if (comp instanceof JTextField) {
			System.out.println("是文本");
			return comp;
		} else if (comp instanceof JComboBox) {
			// Syncs the reused combo box with the cell's current value. Empty text selects the
			// first source. A value not among the sources leaves the previous selection in place.
			String str = (String) table.getValueAt(row, column);
			JComboBox<String> jcom = (JComboBox<String>) comp;
			if (!KUtil.isEmpty(str)) {
				jcom.setSelectedItem(str);
			} else {
				jcom.setSelectedIndex(0);
			}
			System.out.println("是下拉框");
			return jcom;
		}
		// Reached only if comps holds some other component type.
		return new JTextField();
	}

}
