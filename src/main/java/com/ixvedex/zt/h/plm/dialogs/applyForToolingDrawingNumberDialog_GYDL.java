package com.ixvedex.zt.h.plm.dialogs;

import javax.swing.JTable;

/**
 * Holds the zls table shared with its cell editors (JBoxTestCell2_zls); null until a dialog sets
 * it.
 */
public class applyForToolingDrawingNumberDialog_GYDL {

	// 线圈（zls）表格
	public static JTable table_zls;
}
