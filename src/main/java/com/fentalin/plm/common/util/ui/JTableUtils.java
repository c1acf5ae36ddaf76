/*
 * Swing helpers for JTable: hiding columns, putting combo-box editors on columns, committing open
 * edits, clearing rows, and inserting or deleting one row. addLine and delLine copy every cell
 * into a new array that is one row longer or shorter. They then empty the model and rebuild the
 * table through JTableUtil.getjTable with the given headers, and add the copied rows back. The
 * helpers that change rows cast the model to DefaultTableModel, so they need tables backed by that
 * class.
 */
package com.fentalin.plm.common.util.ui;

import com.fentalin.plm.common.util.ArrayUtils;
import com.fentalin.plm.common.util.CollectionUtils;
import com.fentalin.plm.modules.custom.informationsheet.helper.JTableUtil;

import java.util.List;

import javax.swing.CellEditor;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

public class JTableUtils {

	public JTableUtils() {
	}

	/**
	 * 根据每列索引号，隐藏对应的列。
	 * <p>
	 * 索引号从 0 开始
	 * </p>
	 * 
	 * @param table
	 * @param index
	 *            需要隐藏列的索引号
	 * @return 返回处理之后的 {@link JTable}
	 */
	public static JTable hideColumn(JTable table, int[] index) {
		// Each index must be a valid column-model index. The column is only shrunk to zero width
		// and stays in the model, so its values can still be read.
		for (int ir = 0; ir < index.length; ir++) {
			TableColumn tc = table.getColumnModel().getColumn(index[ir]);
			tc.setMaxWidth(0);
			tc.setPreferredWidth(0);
			tc.setMinWidth(0);
			tc.setWidth(0);
			table.getTableHeader().getColumnModel().getColumn(index[ir]).setMaxWidth(0);
			table.getTableHeader().getColumnModel().getColumn(index[ir]).setMinWidth(0);
		}
		return table;
	}

	public static DefaultTableModel getTableModel(JTable table) {
		return (DefaultTableModel) table.getModel();
	}

	/**
	 * 将表格某列设置为下拉选择框。
	 * 
	 * @param table
	 *            需要设置的表格。
	 * @param column
	 *            需要设置的列。
	 * @param itemList
	 *            下拉框的项
	 */
	public static void setColumnAsComboBox(JTable table, int column, List<String> itemList) {
		// If the table is null or the list is empty, the column is left unchanged.
		if (table != null && CollectionUtils.isNotEmpty(itemList)) {
			String[] items = itemList.toArray(new String[itemList.size()]);
			setColumnAsComboBox(table, column, items);
		}
	}

	/**
	 * 将表格某列设置为下拉选择框。
	 * 
	 * @param table
	 *            需要设置的表格。
	 * @param column
	 *            需要设置的列。
	 * @param items
	 *            下拉框的项
	 */
	public static void setColumnAsComboBox(JTable table, int column, String[] items) {
		if (table != null && ArrayUtils.isNotEmpty(items)) {
			JComboBox<String> editor = new JComboBox<String>(items);
			// The combo box is editable, so users can also type values that are not in the item
			// list.
			editor.setEditable(true);
			DefaultCellEditor cellEditor = new DefaultCellEditor(editor);
			TableColumn tableColumn = table.getColumnModel().getColumn(column);
			if (tableColumn != null) {
				tableColumn.setCellEditor(cellEditor);
			}
		}
	}
	/**
	 * 停止每个单元格的编辑，使单元格的修改值提交为表格值。
	 * @param table
	 */
	public static void stopEditing (JTable table) {
		if (table != null) {
			for(int i=0; i<table.getRowCount(); i++) {
				for(int j=0; j<table.getColumnCount(); j++) {
					// Calling stopCellEditing on each cell's editor commits any pending typed
					// value into the model before the data is read.
					CellEditor cell = table.getCellEditor(i, j);
					cell.stopCellEditing();
				}
			}
		}
	}
	
	// 快速添加一行数据
	public static void addLine(JTable table, Object[] headerNames, String[] items, int column) {

		// With no selection, a blank row is appended at the end. Otherwise the blank row is
		// inserted just after the selected row.
		int selRow = table.getSelectedRow();
		Object[][] obj = new Object[table.getRowCount() + 1][table.getColumnCount()];

		if (selRow == -1) { // 未选中行

			for (int i = 0; i < table.getRowCount() + 1; i++) {
				for (int j = 0; j < table.getColumnCount(); j++) {
					if (i < table.getRowCount()) {
						obj[i][j] = table.getValueAt(i, j);
					} else if (i == table.getRowCount()) {
						obj[i][j] = "";
					}
					if (j == 0) {
						// Column 0 is always overwritten with the 1-based row number as a string,
						// so every row is renumbered.
						obj[i][j] = i + 1 + "";
					}
				}
			}

		} else { // 选中行

			// For example, with 3 rows and row 1 selected: rows 0 and 1 are copied, row 2 is
			// blank, row 3 takes old row 2, and the rows are numbered "1" to "4".
			for (int i = 0; i < table.getRowCount() + 1; i++) {
				for (int j = 0; j < table.getColumnCount(); j++) {
					if (i < table.getSelectedRow()) {
						obj[i][j] = table.getValueAt(i, j);
					} else if (i == table.getSelectedRow()) {
						obj[i][j] = table.getValueAt(i, j);
					} else if (i == table.getSelectedRow() + 1) {
						obj[i][j] = "";
					} else {
						obj[i][j] = table.getValueAt(i - 1, j);
					}
					if (j == 0) {
						obj[i][j] = i + 1 + "";
					}
				}
			}
		}

		// Rows are removed from last to first so the remaining indices stay valid while removing.
		if (table != null) { // 清空原始TABLE

			int rowCount = table.getRowCount();
			for (int i = rowCount - 1; i >= 0; i--) {
				((DefaultTableModel) table.getModel()).removeRow(i);
			}

		}
		
		// table is reassigned to the value getjTable returns, and the copied rows are added to
		// that table's model.
		table = JTableUtil.getjTable(table, null, headerNames, null, headerNames.length, new Integer[] {headerNames.length});

		if (table != null) {

			int rowCount = table.getRowCount();
			for (int i = rowCount - 1; i >= 0; i--) {
				((DefaultTableModel) table.getModel()).removeRow(i);
			}
		}

		for (int k = 0; k < obj.length; k++) {
			((DefaultTableModel) table.getModel()).addRow(obj[k]);
		}

	}

	
	// 快速删除一行数据
	public static void delLine(JTable table, Object[] headerNames, String[] items, int column) {

		int selRow = table.getSelectedRow();

		if (selRow == -1) { // 未选中行

			// With no selection, the table is left unchanged.
			return;

		}

		Object[][] obj = new Object[table.getRowCount() - 1][table.getColumnCount()];

		// 选中行
		for (int i = 0; i < table.getRowCount(); i++) {
			// The array is one row shorter, so the last source row is skipped, and every row from
			// the selected one on takes the row below it. For example, with 4 rows and row 1
			// selected, the result is old rows 0, 2 and 3, numbered "1" to "3".
			if (i == table.getRowCount() - 1) {
				continue;
			}
			for (int j = 0; j < table.getColumnCount(); j++) {
				if (i < table.getSelectedRow()) {
					obj[i][j] = table.getValueAt(i, j);
				} else if (i >= table.getSelectedRow()) {
					obj[i][j] = table.getValueAt(i + 1, j);
				}
				if (j == 0) {
					obj[i][j] = i + 1 + "";
				}
			}
		}

		if (table != null) { // 清空原始TABLE

			int rowCount = table.getRowCount();
			for (int i = rowCount - 1; i >= 0; i--) {
				((DefaultTableModel) table.getModel()).removeRow(i);
			}

		}
		
		table = JTableUtil.getjTable(table, null, headerNames, null, headerNames.length, new Integer[] {headerNames.length});

		for (int k = 0; k < obj.length; k++) {
			((DefaultTableModel) table.getModel()).addRow(obj[k]);
		}
	}
	/**
	 * Removes every row from the end down, leaving the columns in place.
	 */
	public static void clear(JTable table) {
		if (table != null) {	
			int rowCount = table.getRowCount();
			for (int i = rowCount - 1; i >= 0; i--) {
				((DefaultTableModel) table.getModel()).removeRow(i);
			}
		}
	}
}
