package com.ixvedex.zt.h.plm.dialogs;

import javax.swing.JTable;

/**
 * The complex header of ComplexTable_zls; the same as {@link ComplexHeaderUI}.
 */
public class ComplexHeaderUI_zls extends ComplexHeaderUI {

	/**
	 * headerRows and table pass through unchanged; this subclass adds no state.
	 */
	public ComplexHeaderUI_zls(Object[][] headerRows, JTable table) {
		super(headerRows, table);
	}
}
