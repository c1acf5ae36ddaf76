/*
 * Passes the header rows and the table straight to ComplexHeaderUI and adds no behaviour of its
 * own.
 */
package com.fentalin.plm.ztdz.utils;

import javax.swing.JTable;

import com.ixvedex.zt.h.plm.dialogs.ComplexHeaderUI;

/**
 * 二次绕组表的复杂表头，与 {@link ComplexHeaderUI} 相同。
 */
public class ComplexHeaderUI_ecrz extends ComplexHeaderUI {

	public ComplexHeaderUI_ecrz(Object[][] headerRows, JTable table) {
		super(headerRows, table);
	}
}
