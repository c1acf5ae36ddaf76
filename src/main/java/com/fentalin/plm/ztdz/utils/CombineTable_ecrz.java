/*
 * A JTable that draws each run of equal values in the merge columns as one tall cell. getCellRect
 * widens a merged cell to cover its whole run, and rowAtPoint maps a click anywhere in a run to
 * the run's first row. The custom UI paints cell by cell and skips the non-start rows of each run,
 * so every run is painted once.
 */
package com.fentalin.plm.ztdz.utils;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.plaf.basic.BasicTableUI;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * 合并单元格表格：combineData 中合并列的相邻同值行显示为一个单元格，
 * 点击合并单元格时作用于其起始行。
 */
public class CombineTable_ecrz extends JTable {

	private static final long serialVersionUID = 1L;

	public CombineData combineData;

	public CombineTable_ecrz(CombineData combineData, TableModel tableModel) {
		super(tableModel);
		this.combineData = combineData;
		for (Integer column : combineData.combineColumns) {
			// Columns at or beyond the table's column count get no renderer here, which keeps
			// getColumn from throwing. CombineData still counts them as merge columns.
			if (column < getColumnCount()) {
				getColumnModel().getColumn(column).setCellRenderer(new CombineColumnRender_ecrz());
			}
		}
		setUI(new CombineTableUI());
	}

	private boolean combined(int row, int column) {
		// The getRowCount check guards against a model that has fewer rows than the data
		// CombineData was built from.
		return combineData != null && row < getRowCount() && combineData.isCombineCell(row, column);
	}

	// 合并单元格返回整个合并块的范围
	@Override
	public Rectangle getCellRect(int row, int column, boolean includeSpacing) {
		if (!combined(row, column)) {
			return super.getCellRect(row, column, includeSpacing);
		}
		int start = combineData.getSpanStart(row, column);
		// The end row is clamped to the table's last row. A run that starts at 3 with span 2
		// covers rows 3 and 4.
		int end = Math.min(start + combineData.getRowSpan(row, column), getRowCount()) - 1;
		Rectangle rect = super.getCellRect(start, column, includeSpacing);
		return rect.union(super.getCellRect(end, column, includeSpacing));
	}

	// 点在合并单元格内时返回其起始行
	@Override
	public int rowAtPoint(Point point) {
		int row = super.rowAtPoint(point);
		int column = super.columnAtPoint(point);
		if (row >= 0 && column >= 0 && combined(row, column)) {
			return combineData.getSpanStart(row, column);
		}
		return row;
	}

	/**
	 * 逐个单元格绘制，合并块只在起始行绘制一次并画出其边框。
	 */
	private class CombineTableUI extends BasicTableUI {

		@Override
		public void paint(Graphics g, JComponent c) {
			Rectangle clip = g.getClipBounds();
			for (int row = 0; row < getRowCount(); row++) {
				for (int column = 0; column < getColumnCount(); column++) {
					// Non-start rows of a run are skipped, because the start row's rectangle
					// already covers them.
					if (combined(row, column) && combineData.getSpanStart(row, column) != row) {
						continue;
					}
					Rectangle rect = getCellRect(row, column, true);
					if (clip == null || rect.intersects(clip)) {
						paintCell(g, rect, row, column);
					}
				}
			}
		}

		private void paintCell(Graphics g, Rectangle rect, int row, int column) {
			if (isEditing() && getEditingRow() == row && getEditingColumn() == column) {
				Component editor = getEditorComponent();
				// getCellRect is the overridden version, so the editor stretches over the whole
				// merged run.
				editor.setBounds(getCellRect(row, column, false));
				editor.validate();
			} else {
				TableCellRenderer renderer = getCellRenderer(row, column);
				Component component = prepareRenderer(renderer, row, column);
				Rectangle cell = getCellRect(row, column, false);
				rendererPane.paintComponent(g, component, table, cell.x, cell.y, cell.width, cell.height, true);
			}
			g.setColor(getGridColor());
			// Grid lines are drawn only on each cell's bottom and right edges, so a merged run
			// shows no lines between its rows.
			int right = rect.x + rect.width - 1;
			int bottom = rect.y + rect.height - 1;
			if (getShowHorizontalLines()) {
				g.drawLine(rect.x, bottom, right, bottom);
			}
			if (getShowVerticalLines()) {
				g.drawLine(right, rect.y, right, bottom);
			}
		}
	}
}
