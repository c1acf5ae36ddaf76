package com.ixvedex.zt.h.plm.dialogs;

import javax.swing.JTable;

/**
 * The body of ComplexTable_dls; draws merged cells as {@link ComplexTableUI_sysj} does. className is
 * the sheet the table belongs to, as ComplexTable_dls passes it.
 */
public class ComplexTableUI_dls extends ComplexTableUI_sysj {

	/**
	 * Only stored here; the inherited painting of merged cells does not read it.
	 */
	protected String className;

	public ComplexTableUI_dls(Object[][] tableData, JTable table, String className) {
		super(tableData, table);
		this.className = className;
	}
}
