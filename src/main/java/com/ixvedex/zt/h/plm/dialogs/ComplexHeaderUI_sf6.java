package com.ixvedex.zt.h.plm.dialogs;

import javax.swing.JTable;

/**
 * The complex header of ComplexTable_sf6; the same as {@link ComplexHeaderUI}.
 */
public class ComplexHeaderUI_sf6 extends ComplexHeaderUI {

	/**
	 * headerRows and table pass through unchanged; this subclass adds no state.
	 */
	public ComplexHeaderUI_sf6(Object[][] headerRows, JTable table) {
		super(headerRows, table);
	}
}
