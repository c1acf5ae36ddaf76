package com.ixvedex.chint.sap2.modelAudit;

import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * Table model of the check-box lists: only column 0 (the check box) is editable, and not in the
 * rows marked with addUnenable (released, in process or already handled).
 */
public class ModelAudiTableModel extends DefaultTableModel {

	private static final long serialVersionUID = 1L;

	private final Set<Integer> unenable = new HashSet<Integer>();

	/** Locks the check box of the row with this model index. */
	public void addUnenable(int row) {
		// This is a model index, not a view index. Adding the same row twice changes nothing.
		unenable.add(row);
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return column == 0 && !unenable.contains(row);
	}

	/** New data: no row is locked any more. */
	@Override
	@SuppressWarnings("rawtypes")
	public void setDataVector(Vector dataVector, Vector columnIdentifiers) {
		// DefaultTableModel's constructor calls setDataVector before this field is initialised, so
		// unenable can be null here.
		if (unenable != null) {
			unenable.clear();
		}
		super.setDataVector(dataVector, columnIdentifiers);
	}

	/** The locks below a removed row move up with their rows. */
	@Override
	public void removeRow(int row) {
		Set<Integer> moved = new HashSet<Integer>();
		for (Integer r : unenable) {
			if (r < row) {
				// Locks {1, 4} with row 2 removed become {1, 3}. A lock on the removed row itself
				// is dropped.
				moved.add(r);
			} else if (r > row) {
				moved.add(r - 1);
			}
		}
		// The locks are shifted before super.removeRow fires its event, so listeners see the
		// updated set.
		unenable.clear();
		unenable.addAll(moved);
		super.removeRow(row);
	}
}
