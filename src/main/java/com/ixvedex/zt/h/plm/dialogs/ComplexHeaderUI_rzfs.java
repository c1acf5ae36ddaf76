package com.ixvedex.zt.h.plm.dialogs;

import javax.swing.JTable;

/**
 * The complex header of ComplexTable_rzfs; the same as {@link ComplexHeaderUI}.
 */
public class ComplexHeaderUI_rzfs extends ComplexHeaderUI {

	/**
	 * headerRows and table pass through unchanged; this subclass adds no state.
	 */
	public ComplexHeaderUI_rzfs(Object[][] headerRows, JTable table) {
		super(headerRows, table);
	}
}
