// Stand-in for the host's classification result table: the ICOs of a class with their classified object and attribute values.
package com.teamcenter.rac.classification.common.table;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;

import com.teamcenter.rac.kernel.TCComponentICO;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.ics.ICSProperty;
import com.teamcenter.rac.kernel.ics.ICSPropertyDescription;

public class G4MTable extends JTable {
	private static final long serialVersionUID = 1L;
	private final List<TCComponentICO> icos = new ArrayList<TCComponentICO>();

	public G4MTable() {
		setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		setDefaultEditor(Object.class, null);
	}

	/** Shows the ICOs: one row each, the classified object then the attributes of the class. */
	public void setICOs(List<TCComponentICO> list, ICSPropertyDescription[] attributes) throws TCException {
		icos.clear();
		icos.addAll(list);
		DefaultTableModel model = new DefaultTableModel();
		model.addColumn("对象");
		for (ICSPropertyDescription d : attributes) {
			model.addColumn(d.getDisplayName());
		}
		for (TCComponentICO ico : icos) {
			Object[] row = new Object[attributes.length + 1];
			row[0] = ico.getClassifiedObject();
			ICSProperty[] values = ico.getICSProperties(false);
			for (int i = 0; i < attributes.length; i++) {
				for (ICSProperty p : values) {
					if (p.getId() == attributes[i].getId()) {
						row[i + 1] = p.getValue();
					}
				}
			}
			model.addRow(row);
		}
		setModel(model);
	}

	/** The selected rows' ICOs. */
	public ISelection getSelection() {
		List<TCComponentICO> selected = new ArrayList<TCComponentICO>();
		for (int row : getSelectedRows()) {
			selected.add(icos.get(convertRowIndexToModel(row)));
		}
		return new StructuredSelection(selected);
	}
}
