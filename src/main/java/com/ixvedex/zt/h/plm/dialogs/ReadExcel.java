package com.ixvedex.zt.h.plm.dialogs;

import org.apache.poi.ss.usermodel.Sheet;

import com.fentalin.plm.ztdz.utils.ExcelUtils;

/**
 * Excel 复制工具，供 CreateSheet 使用：copyCell 复制单元格的样式与值，copyRows2 复制整行。
 */
public class ReadExcel extends ExcelUtils {

	/**
	 * 把 sourceSheet 的 startRow..endRow 行（格式、值、行高及其中的合并区域）复制到 destSheet 的 destStartRow 起始处。
	 */
	public static void copyRows2(Sheet sourceSheet, Sheet destSheet, int startRow, int endRow, int destStartRow) {
		// All the copying is done by the inherited copyRowsFromOtherSheet; this method only keeps
		// the name CreateSheet calls.
		copyRowsFromOtherSheet(sourceSheet, destSheet, startRow, endRow, destStartRow);
	}
}
