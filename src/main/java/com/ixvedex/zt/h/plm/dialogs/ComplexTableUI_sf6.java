package com.ixvedex.zt.h.plm.dialogs;

import javax.swing.JTable;

/**
 * The body of ComplexTable_sf6; draws merged cells as {@link ComplexTableUI_sysj} does. className is
 * the sheet the table belongs to, as ComplexTable_sf6 passes it.
 */
public class ComplexTableUI_sf6 extends ComplexTableUI_sysj {

	/**
	 * Only stored here; the inherited painting of merged cells does not read it.
	 */
	protected String className;

	public ComplexTableUI_sf6(Object[][] tableData, JTable table, String className) {
		super(tableData, table);
		this.className = className;
	}
}
