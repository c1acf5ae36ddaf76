/*
 * Hides and re-shows JTable columns by setting a column's minimum, preferred and maximum widths,
 * applying the same widths in both the table's column model and its header's. hideTableColumn
 * takes a column name or an index and collapses all three widths to 0; showTableColumn takes only
 * an index.
 */
package com.ixvedex.ml.tcm.outfile.util;

import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * 表格列隐藏/显示工具类
 *
 */
public class TableUtil3
{
	private TableUtil3() {
	        throw new Error("Don't let anyone instantiate this class.");
	}

	/**
	*
	* 隐藏指定表格列，使其在界面上不显示。
	*
	*@param table 列表
	*@param column 隐藏 obj为columnIndex或columnName
	*/
	public static void hideTableColumn(JTable table, Object column)
	{
	final TableColumnModel columns = table.getColumnModel();
	final int columnIndex;
	if (column instanceof String)
	{
	// A name is resolved against column identifiers, and getColumnIndex throws when none matches;
	// any other object is cast to Integer.
	columnIndex = columns.getColumnIndex(column);
	} else
	{
	columnIndex = (Integer) column;
	}
	final TableColumn column_id_data = columns.getColumn(columnIndex);
	column_id_data.setMaxWidth(0);
	column_id_data.setPreferredWidth(0);
	column_id_data.setMinWidth(0);

	final TableColumn column_id_header = table.getTableHeader().getColumnModel().getColumn(columnIndex);
	column_id_header.setMaxWidth(0);
	column_id_header.setPreferredWidth(0);
	column_id_header.setMinWidth(0);
	}

	/**
	* 以默认宽度重新显示指定索引的表格列
	*/
	public static void showTableColumn(JTable table, int column)
	{
	// Showing restores a fixed 40-pixel preferred and minimum width with a 1040-pixel maximum, not
	// the width the column had before hiding.
	final int width = 40;
	final TableColumnModel columns = table.getColumnModel();

	final TableColumn column_id_data = columns.getColumn(column);
	column_id_data.setMaxWidth(width+1000);
	column_id_data.setPreferredWidth(width);
	column_id_data.setMinWidth(width);

	final TableColumn column_id_header = table.getTableHeader().getColumnModel().getColumn(column);
	column_id_header.setMaxWidth(width+1000);
	column_id_header.setPreferredWidth(width);
	column_id_header.setMinWidth(width);
	}

}
