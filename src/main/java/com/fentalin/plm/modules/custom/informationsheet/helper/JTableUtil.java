package com.fentalin.plm.modules.custom.informationsheet.helper;

import com.fentalin.plm.common.util.ui.JTableUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

/**
 * Builds the information-sheet tables: the table helpers of {@link JTableUtils} plus the table
 * builders and the hiding of separator rows.
 */
public class JTableUtil extends JTableUtils {

	/** Text that marks a separator row which is kept in the model but not shown. */
	public static final String HIDEMARK = "HIDEMARK";

	/**
	 * Gives the table with the header titles and the columns lockedColumns not editable (an index
	 * outside the columns locks nothing). A null table is built (on model, or on data and titles
	 * when model is null); an existing table is kept and its columns are only set anew when the
	 * titles differ, so hidden columns and editors stay.
	 */
	public static JTable getjTable(JTable table, DefaultTableModel model, Object[] titles, Object[][] data, int colCount,
			Integer[] lockedColumns) {
		if (table != null) {
			if (table.getModel() instanceof DefaultTableModel) {
				DefaultTableModel tm = (DefaultTableModel) table.getModel();
				if (!sameTitles(tm, titles)) {
					tm.setColumnIdentifiers(titles);
				}
			}
			return table;
		}
		final Set<Integer> locked = new HashSet<Integer>();
		if (lockedColumns != null) {
			locked.addAll(Arrays.asList(lockedColumns));
		}
		DefaultTableModel tm = model;
		if (tm == null) {
			tm = new DefaultTableModel(data, titles) {
				private static final long serialVersionUID = 1L;

				@Override
				public boolean isCellEditable(int row, int column) {
					return !locked.contains(column);
				}
			};
			tm.setColumnCount(colCount);
		}
		JTable newTable = new JTable(tm) {
			private static final long serialVersionUID = 1L;

			@Override
			public boolean isCellEditable(int row, int column) {
				return !locked.contains(convertColumnIndexToModel(column)) && super.isCellEditable(row, column);
			}
		};
		newTable.getTableHeader().setReorderingAllowed(false);
		newTable.setRowHeight(25);
		return newTable;
	}

	/** As getjTable, with a single row selectable at a time (search results, one-row forms). */
	public static JTable getjTable1(JTable table, DefaultTableModel model, Object[] titles, Object[][] data, int colCount,
			Integer[] lockedColumns) {
		JTable t = getjTable(table, model, titles, data, colCount, lockedColumns);
		t.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		return t;
	}

	/** As getjTable, for the headerless name-plate grid: cells selected one at a time. */
	public static JTable getjTable8(JTable table, DefaultTableModel model, Object[] titles, Object[][] data, int colCount,
			Integer[] lockedColumns) {
		JTable t = getjTable(table, model, titles, data, colCount, lockedColumns);
		t.setCellSelectionEnabled(true);
		t.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		return t;
	}

	public static DefaultTableModel getdDefaultTableModel(JTable table) {
		return getTableModel(table);
	}

	/** Shrinks every row that holds the HIDEMARK text in a column to one pixel. */
	public static void hideRow(JTable table) {
		TableModel model = table.getModel();
		for (int row = 0; row < table.getRowCount(); row++) {
			int modelRow = table.convertRowIndexToModel(row);
			for (int col = 0; col < model.getColumnCount(); col++) {
				if (HIDEMARK.equals(model.getValueAt(modelRow, col))) {
					table.setRowHeight(row, 1);
					break;
				}
			}
		}
	}

	private static boolean sameTitles(DefaultTableModel tm, Object[] titles) {
		if (titles == null || tm.getColumnCount() != titles.length) {
			return titles == null;
		}
		for (int i = 0; i < titles.length; i++) {
			if (!String.valueOf(titles[i]).equals(tm.getColumnName(i))) {
				return false;
			}
		}
		return true;
	}
}
