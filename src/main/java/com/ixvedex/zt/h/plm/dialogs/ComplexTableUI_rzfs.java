package com.ixvedex.zt.h.plm.dialogs;

import javax.swing.JTable;

/**
 * The body of ComplexTable_rzfs; draws merged cells as {@link ComplexTableUI_sysj} does. className is
 * the sheet the table belongs to, as ComplexTable_rzfs passes it.
 */
public class ComplexTableUI_rzfs extends ComplexTableUI_sysj {

	/**
	 * Only stored here; the inherited painting of merged cells does not read it.
	 */
	protected String className;

	public ComplexTableUI_rzfs(Object[][] tableData, JTable table, String className) {
		super(tableData, table);
		this.className = className;
	}
}
