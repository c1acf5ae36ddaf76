package com.ixvedex.zt.h.plm.dialogs;

import javax.swing.JTable;

/**
 * The complex header of ComplexTable_dls; the same as {@link ComplexHeaderUI}.
 */
public class ComplexHeaderUI_dls extends ComplexHeaderUI {

	/**
	 * headerRows and table pass through unchanged; this subclass adds no state.
	 */
	public ComplexHeaderUI_dls(Object[][] headerRows, JTable table) {
		super(headerRows, table);
	}
}
