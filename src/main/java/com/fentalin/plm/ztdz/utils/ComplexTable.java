package com.fentalin.plm.ztdz.utils;

import javax.swing.JTable;

/**
 * Holds the markers of the complex (grouped) header rows: a cell holding mergeCellX joins the cell
 * to its left, one holding mergeCellY joins the cell above.
 */
public class ComplexTable extends JTable {

	/**
	 * The table adds nothing to JTable; only the two marker constants are used.
	 */
	private static final long serialVersionUID = 1L;

	// 合并单元格x方向属性
	public static final Object mergeCellX = "mergeCellX";

	// 合并单元格y方向属性
	public static final Object mergeCellY = "mergeCellY";
}
