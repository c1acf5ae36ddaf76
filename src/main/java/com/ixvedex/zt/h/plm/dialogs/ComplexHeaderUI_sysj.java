package com.ixvedex.zt.h.plm.dialogs;

import javax.swing.JTable;

/**
 * The complex header of the sysj table (Test_sysj); the same as {@link ComplexHeaderUI}.
 */
public class ComplexHeaderUI_sysj extends ComplexHeaderUI {

	/**
	 * headerRows and table pass through unchanged; this subclass adds no state.
	 */
	public ComplexHeaderUI_sysj(Object[][] headerRows, JTable table) {
		super(headerRows, table);
	}
}
