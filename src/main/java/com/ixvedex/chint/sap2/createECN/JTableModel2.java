package com.ixvedex.chint.sap2.createECN;

import javax.swing.table.DefaultTableModel;

/**
 * Default table model that reports every cell as not editable, so the table never starts a cell
 * editor.
 */
class JTableModel2 extends DefaultTableModel {
	private static final long serialVersionUID = 3655520869200784738L;

	@Override
	public boolean isCellEditable(int row, int column) {
		
		return false;
	}
}
