/*
 * Paints a JTable body whose marked cells fold into the cell to the left of or above them. paint
 * skips the marked cells, gets each other cell's area from getMergedRect and passes it to
 * paintCell, which draws the content once and only the bottom and right grid lines. Markers match
 * by identity, not by equals.
 */
package com.ixvedex.zt.h.plm.dialogs;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.plaf.basic.BasicTableUI;
import javax.swing.table.TableCellRenderer;

/**
 * 复杂表格的表体：tableData 中值为 mergeCellX 的格并入左侧的格，值为 mergeCellY 的格并入上方的格，
 * 合并后的格只画一次（编辑时编辑器也占满合并范围）。
 */
public class ComplexTableUI_sysj extends BasicTableUI {

	private static final Object mergeCellX = ComplexTable_sysj.mergeCellX;

	private static final Object mergeCellY = ComplexTable_sysj.mergeCellY;

	protected Object[][] tableData;

	public ComplexTableUI_sysj(Object[][] tableData, JTable table) {
		this.tableData = tableData;
		this.table = table;
	}

	/**
	 * Cells outside tableData, such as extra table rows or short data rows, count as unmerged.
	 */
	private boolean isMerged(int row, int col) {
		if (row >= tableData.length || col >= tableData[row].length) {
			return false;
		}
		Object value = tableData[row][col];
		return value == mergeCellX || value == mergeCellY;
	}

	@Override
	public void paint(Graphics g, JComponent c) {
		Rectangle clip = g.getClipBounds();
		for (int row = 0; row < table.getRowCount(); row++) {
			for (int col = 0; col < table.getColumnCount(); col++) {
				if (isMerged(row, col)) {
					continue;
				}
				// The area with spacing is used for the clip test and the grid lines; the one
				// without spacing sets the renderer or editor bounds.
				Rectangle rect = getMergedRect(row, col, true);
				if (clip == null || rect.intersects(clip)) {
					paintCell(g, rect, getMergedRect(row, col, false), row, col);
				}
			}
		}
		rendererPane.removeAll();
	}

	// 给定格合并后所占的范围
	private Rectangle getMergedRect(int row, int col, boolean includeSpacing) {
		// Runs grow only down column col and only along row row. For example, mergeCellY at [1][0]
		// and [2][0] and mergeCellX at [0][1] give cell (0,0) lastRow 2 and lastCol 1.
		int lastRow = row;
		while (lastRow + 1 < table.getRowCount() && lastRow + 1 < tableData.length
				&& col < tableData[lastRow + 1].length && tableData[lastRow + 1][col] == mergeCellY) {
			lastRow++;
		}
		int lastCol = col;
		while (lastCol + 1 < table.getColumnCount() && row < tableData.length
				&& lastCol + 1 < tableData[row].length && tableData[row][lastCol + 1] == mergeCellX) {
			lastCol++;
		}
		Rectangle rect = table.getCellRect(row, col, includeSpacing);
		return rect.union(table.getCellRect(lastRow, lastCol, includeSpacing));
	}

	private void paintCell(Graphics g, Rectangle rect, Rectangle cell, int row, int col) {
		// The editor is a child of the table and paints itself, so here it is only stretched over
		// the merged area.
		if (table.isEditing() && table.getEditingRow() == row && table.getEditingColumn() == col) {
			Component editor = table.getEditorComponent();
			editor.setBounds(cell);
			editor.validate();
		} else {
			TableCellRenderer renderer = table.getCellRenderer(row, col);
			Component component = table.prepareRenderer(renderer, row, col);
			rendererPane.paintComponent(g, component, table, cell.x, cell.y, cell.width, cell.height, true);
		}
		// Only the bottom and right edges are drawn, so no grid line crosses the inside of a
		// merged area.
		g.setColor(table.getGridColor());
		int right = rect.x + rect.width - 1;
		int bottom = rect.y + rect.height - 1;
		if (table.getShowHorizontalLines()) {
			g.drawLine(rect.x, bottom, right, bottom);
		}
		if (table.getShowVerticalLines()) {
			g.drawLine(right, rect.y, right, bottom);
		}
	}
}
