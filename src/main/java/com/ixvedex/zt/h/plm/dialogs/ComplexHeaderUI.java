/*
 * Paints a multi-row header from a grid of values: paint skips the merge markers, asks getCellRect
 * how far each other value spans, and stamps the header's default renderer there. All rows share
 * one height, the tallest rendered cell, which getPreferredSize multiplies by the row count;
 * columns past the column model are ignored.
 */
package com.ixvedex.zt.h.plm.dialogs;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.plaf.basic.BasicTableHeaderUI;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

/**
 * 复杂表头：表头可有多行，值为 mergeCellX 的格并入左侧的格，值为 mergeCellY 的格并入上方的格，
 * 合并后的格由表头渲染器画一次。
 */
public class ComplexHeaderUI extends BasicTableHeaderUI {

	// 合并单元格x方向属性
	private static final Object mergeCellX = ComplexTable_sysj.mergeCellX;

	// 合并单元格y方向属性
	private static final Object mergeCellY = ComplexTable_sysj.mergeCellY;

	/**
	 * Row 0 is the top header row; each row is read only up to the column model's column count.
	 */
	protected Object[][] headerRows;

	protected JTable table;

	public ComplexHeaderUI(Object[][] headerRows, JTable table) {
		this.headerRows = headerRows;
		this.table = table;
	}

	@Override
	public void paint(Graphics g, JComponent c) {
		Rectangle clip = g.getClipBounds();
		int rowHeight = getSingleRowHeight();
		for (int row = 0; row < headerRows.length; row++) {
			for (int col = 0; col < columns(row); col++) {
				Object value = headerRows[row][col];
				// Markers are covered by the cell they merge into, so they are never drawn
				// themselves.
				if (value == mergeCellX || value == mergeCellY) {
					continue;
				}
				Rectangle rect = getCellRect(row, col, rowHeight);
				if (clip == null || rect.intersects(clip)) {
					Component component = getRenderer(value, col);
					rendererPane.paintComponent(g, component, header, rect.x, rect.y, rect.width, rect.height, true);
				}
			}
		}
		// Drops the renderer components that the stamping left in the pane.
		rendererPane.removeAll();
	}

	@Override
	public Dimension getPreferredSize(JComponent c) {
		int width = 0;
		TableColumnModel colModel = header.getColumnModel();
		for (int i = 0; i < colModel.getColumnCount(); i++) {
			width += colModel.getColumn(i).getWidth();
		}
		// E.g. three header rows with a tallest cell of 20 px give a height of 60 px.
		return new Dimension(width, getSingleRowHeight() * Math.max(headerRows.length, 1));
	}

	private int columns(int row) {
		return Math.min(headerRows[row].length, header.getColumnModel().getColumnCount());
	}

	private Component getRenderer(Object value, int col) {
		TableCellRenderer renderer = header.getDefaultRenderer();
		return renderer.getTableCellRendererComponent(table, value == null ? "" : value.toString(), false, false, -1, col);
	}

	// 单行表头的高度：各表头格渲染后的最大高度
	private int getSingleRowHeight() {
		int height = 0;
		for (int row = 0; row < headerRows.length; row++) {
			for (int col = 0; col < columns(row); col++) {
				Object value = headerRows[row][col];
				if (value != mergeCellX && value != mergeCellY) {
					height = Math.max(height, getRenderer(value, col).getPreferredSize().height);
				}
			}
		}
		return height;
	}

	// 给定行列的格合并后所占的范围
	private Rectangle getCellRect(int row, int col, int rowHeight) {
		int mergeRowNum = 1; // 要合并的行数
		// Counts mergeCellY markers straight below, stopping at a row too short for this column;
		// e.g. markers in rows 1 and 2 under row 0 give three rows.
		for (int i = row + 1; i < headerRows.length && col < headerRows[i].length; i++) {
			if (headerRows[i][col] != mergeCellY) {
				break;
			}
			mergeRowNum++;
		}
		int mergeCellNum = 1; // 要合并的格数
		// E.g. a row "A", mergeCellX, mergeCellX, "B" gives cell 0 the widths of columns 0 to 2.
		for (int j = col + 1; j < columns(row); j++) {
			if (headerRows[row][j] != mergeCellX) {
				break;
			}
			mergeCellNum++;
		}
		TableColumnModel colModel = header.getColumnModel();
		Rectangle rect = new Rectangle();
		for (int i = 0; i < col; i++) {
			rect.x += colModel.getColumn(i).getWidth();
		}
		for (int i = 0; i < mergeCellNum; i++) {
			rect.width += colModel.getColumn(col + i).getWidth();
		}
		rect.y = row * rowHeight;
		rect.height = mergeRowNum * rowHeight;
		return rect;
	}
}
