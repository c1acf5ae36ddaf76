/*
 * Checks ModelAudiTableModel's editing rule: only column 0 can be edited, and not in rows marked
 * by addUnenable.
 */
package com.ixvedex.chint.sap2.modelAudit;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ModelAudiTableModelTest {

	@Test
	void onlyCheckBoxOfUnlockedRowsIsEditable() {
		ModelAudiTableModel tm = new ModelAudiTableModel();
		tm.setDataVector(null, new Object[] { "", "name" });
		tm.addRow(new Object[] { false, "a" });
		tm.addRow(new Object[] { false, "b" });
		tm.addRow(new Object[] { false, "c" });
		tm.addUnenable(2);
		assertTrue(tm.isCellEditable(0, 0));
		assertFalse(tm.isCellEditable(0, 1));
		assertFalse(tm.isCellEditable(2, 0));
		// Removing row 0 shifts the mark on c to index 1, and setDataVector then clears every
		// mark.
		tm.removeRow(0);
		assertFalse(tm.isCellEditable(1, 0));
		tm.setDataVector(null, new Object[] { "", "name" });
		tm.addRow(new Object[] { false, "d" });
		tm.addRow(new Object[] { false, "e" });
		assertTrue(tm.isCellEditable(1, 0));
	}
}
