package com.ixvedex.zt.h.plm.dialogs;

import javax.swing.JTable;

/**
 * The body of ComplexTable_zls; draws merged cells as {@link ComplexTableUI_sysj} does. className is
 * the sheet the table belongs to, as ComplexTable_zls passes it.
 */
public class ComplexTableUI_zls extends ComplexTableUI_sysj {

	protected String className;

	public ComplexTableUI_zls(Object[][] tableData, JTable table, String className) {
		super(tableData, table);
		this.className = className;
	}
}
