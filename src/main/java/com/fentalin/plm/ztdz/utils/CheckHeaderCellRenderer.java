/*
 * Renders the header of a table whose model is a CheckTableModle. Column 0 gets one shared check
 * box captioned with that column's name, and every other column gets a centred label; both take
 * the header's colours, font and the look-and-feel header border. It also holds a fixed header
 * layout in headerRows, where ComplexTable.mergeCellX and mergeCellY markers extend a title over
 * the cells to its right or below. Private helpers turn a header position into a pixel rectangle
 * from column widths and multiples of singleRowHeight.
 */
package com.fentalin.plm.ztdz.utils;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

public class CheckHeaderCellRenderer implements TableCellRenderer{
	CheckTableModle tableModel;
	JTableHeader tableHeader;
	// 第一列表头使用的复选框
	final JCheckBox selectBox;
	// 单行的高度，用于确定复杂表头的范围
	private int singleRowHeight;    
	private Object[][] headerRows;

	public CheckHeaderCellRenderer(JTable table) {
		// The cast means the table must already hold a CheckTableModle model, or construction
		// throws ClassCastException.
		this.tableModel = (CheckTableModle) table.getModel();
		this.tableHeader = table.getTableHeader();
		this.selectBox = new JCheckBox(tableModel.getColumnName(0));
		this.selectBox.setSelected(false);
        // One header row of 14 entries: the five mergeCellX markers after "伏安特性" make that title
        // cover its own column plus the next five, columns 6 to 11.
        this.headerRows = new Object[][]{
        		{"选择", "序号", "铁心数据","图号","绕制方式(线规)","匝数","伏安特性",ComplexTable.mergeCellX, ComplexTable.mergeCellX, ComplexTable.mergeCellX, ComplexTable.mergeCellX, ComplexTable.mergeCellX, "理论重量", "绕制说明"}
        };
		tableHeader.addMouseListener(new MouseAdapter(){
			@Override
			public void mouseClicked(MouseEvent e) {
				e.getClickCount();
			}
		});
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		String valueStr = (String) value;
		JLabel label = new JLabel(valueStr);
		label.setHorizontalAlignment(SwingConstants.CENTER);
		selectBox.setHorizontalAlignment(SwingConstants.CENTER);
		selectBox.setBorderPainted(true);
		// The check box is a single field, so its selected state persists from one paint to the
		// next, while labels are rebuilt on every call.
		JComponent component = (column == 0) ? selectBox : label;
		component.setForeground(tableHeader.getForeground());
		component.setBackground(tableHeader.getBackground());
		component.setFont(tableHeader.getFont());
		component.setBorder(UIManager.getBorder("TableHeader.cellBorder"));

		return component;	
	}

	/**
	 * 返回一定的行列所占的表头
	 * 
	 * @param row
	 *            给定的行
	 * @param col
	 *            给定的列
	 * @return
	 */
	private Rectangle getCellRect(int row, int col) {
		int mergeRowNum = 1; // 要合并的行数
		for (int i = row + 1; i < this.headerRows.length; i++) {
			Object value = this.headerRows[i][col];
			// Markers are compared by reference, so only the exact ComplexTable marker objects
			// extend a span downward or sideways.
			if (value != ComplexTable.mergeCellY)
				break;
			mergeRowNum++;
		}

		int mergeCellNum = 1; // 要合并的格数
		for (int j = col + 1, cols = this.headerRows[row].length; j < cols; j++) {
			Object value = this.headerRows[row][j];
			if (value != ComplexTable.mergeCellX)
				break;
			mergeCellNum++;
		}

		Rectangle rect = new Rectangle();
		rect.height = getCellHeight(mergeRowNum);
		rect.width = getCellWidth(col, mergeCellNum);
		rect.y = getCellY(row);
		// Example: for row 0, column 6 the row loop finds no further rows and the column loop
		// counts six columns, so the width is the sum of columns 6 to 11 and x the sum of columns
		// 0 to 5.
		rect.x = getCellX(col);
		return rect;
	}

	/**
	 * 根据要合并的行号，返回合并后单元格的高度
	 * 
	 * @param mergeRowNum
	 *            要合并的行号
	 * @return
	 */
	private int getCellHeight(int mergeRowNum) {
		int height = 0;
		for (int i = 0; i < mergeRowNum; i++)
			height += this.singleRowHeight;
		return height;
	}

	/**
	 * 根据要合并的列号， 返回合并后单元格的宽度
	 * 
	 * @param col
	 *            给定的列
	 * @param mergeCellNum
	 *            要合并的列号
	 * @return
	 */
	private int getCellWidth(int col, int mergeCellNum) {
		int width = 0;
		TableColumnModel colModel = this.tableHeader.getColumnModel();

		for (int i = 0; i < mergeCellNum; i++)
			width += colModel.getColumn(col + i).getWidth();
		return width;
	}

	/**
	 * 根据给定的列号，返回单元格的x起始坐标
	 * 
	 * @param col
	 *            给定的列号
	 * @return
	 */
	private int getCellX(int col) {
		int width = 0;
		TableColumnModel colModel = this.tableHeader.getColumnModel();

		for (int i = 0; i < col; i++)
			width += colModel.getColumn(i).getWidth();
		return width;
	}

	/**
	 * 根据给定的行号，返回单元格的y起始坐标
	 * 
	 * @param row
	 *            给定的行号
	 * @return
	 */
	private int getCellY(int row) {
		int height = 0;
		for (int i = 0; i < row; i++)
			height += this.singleRowHeight;
		return height;
	}
}
