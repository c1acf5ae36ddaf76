/*
 * Precomputes, for each listed column, the runs of adjacent rows whose values are equal.
 * Objects.equals is used, so two nulls also match. For every row it stores the first row of its
 * run and the run's length, and the table classes look these up by row and column.
 */
package com.fentalin.plm.ztdz.utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * 合并单元格数据：在需要合并的列中，相邻且值相同的行合并为一个单元格。
 * 合并范围按构造时的数据计算，数据变化后需重新构造。
 */
public class CombineData {

	// 需要合并的列
	public List<Integer> combineColumns;

	// 每个合并列中每行所在合并块的起始行
	private Map<Integer, int[]> spanStarts = new HashMap<Integer, int[]>();

	// 每个合并列中每行所在合并块的行数
	private Map<Integer, int[]> spanRows = new HashMap<Integer, int[]>();

	private int rowCount;

	public CombineData(Object[][] datas, List<Integer> combineColumns) {
		this.combineColumns = combineColumns;
		this.rowCount = datas.length;
		for (Integer column : combineColumns) {
			int[] starts = new int[rowCount];
			int[] rows = new int[rowCount];
			for (int row = 0; row < rowCount; row++) {
				// Example: the values A, A, B give starts 0, 0, 2. The counts collect on each
				// run's start, so rows becomes 2, 0, 1. The second loop then copies 2 to row 1,
				// giving 2, 2, 1.
				if (row > 0 && Objects.equals(datas[row][column], datas[row - 1][column])) {
					starts[row] = starts[row - 1];
				} else {
					starts[row] = row;
				}
				rows[starts[row]]++;
			}
			// This copy can work in place because starts[row] is never after row, and a start row
			// only ever copies its own count.
			for (int row = 0; row < rowCount; row++) {
				rows[row] = rows[starts[row]];
			}
			spanStarts.put(column, starts);
			spanRows.put(column, rows);
		}
	}

	/** 该单元格是否属于合并列且在合并数据范围内 */
	public boolean isCombineCell(int row, int column) {
		return row >= 0 && row < rowCount && combineColumns.contains(column);
	}

	/** 单元格所在合并块的起始行 */
	public int getSpanStart(int row, int column) {
		return isCombineCell(row, column) ? spanStarts.get(column)[row] : row;
	}

	/** 单元格所在合并块的行数 */
	public int getRowSpan(int row, int column) {
		return isCombineCell(row, column) ? spanRows.get(column)[row] : 1;
	}
}
