/*
 * Table model whose column 0 reports Boolean, so JTable's default renderer and editor show it as a
 * check box; the other columns keep DefaultTableModel's class.
 */
package com.fentalin.plm.ztdz.utils;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * 带复选框的表格模型：第一列为选择列（Boolean，显示为复选框），其余列按普通单元格处理。
 */
public class CheckTableModle extends DefaultTableModel {

	private static final long serialVersionUID = 1L;

	public CheckTableModle(Vector data, Vector columnNames) {
		super(data, columnNames);
	}

	// 第一列按复选框显示
	@Override
	public Class<?> getColumnClass(int columnIndex) {
		if (columnIndex == 0) {
			return Boolean.class;
		}
		return super.getColumnClass(columnIndex);
	}
}
