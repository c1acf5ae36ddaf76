package com.fentalin.plm.ztdz.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * The Excel helpers of the project ({@link com.fentalin.plm.common.util.ExcelUtils}) with the
 * sheet and page members the information-sheet and quote-BOM exports use.
 */
public class ExcelUtils extends com.fentalin.plm.common.util.ExcelUtils {

	/** Opens the workbook of the file: .xls as HSSF, any other name as XSSF (.xlsx). */
	public static Workbook getWorkbook(File file) throws IOException {
		// Both workbook constructors read the stream fully, so it can be closed on return.
		try (InputStream in = new FileInputStream(file)) {
			// The extension check ignores case. Every name that does not end in .xls is opened as
			// XSSF.
			if (file.getName().toLowerCase().endsWith(".xls")) {
				return new HSSFWorkbook(in);
			}
			return new XSSFWorkbook(in);
		}
	}

	/** Renames the sheet; the name must be free in the workbook. */
	public static void setSheetName(Workbook workbook, Sheet sheet, String name) {
		// The sheet must belong to this workbook, because its index is looked up here.
		workbook.setSheetName(workbook.getSheetIndex(sheet), name);
	}

	/** Renames the sheet called oldName. */
	public static void setSheetName(Workbook workbook, String oldName, String newName) {
		workbook.setSheetName(workbook.getSheetIndex(oldName), newName);
	}

	/** Removes the sheet from the workbook; null or a sheet of no index is ignored. */
	public static void deleteSheet(Workbook workbook, Sheet sheet) {
		if (sheet != null) {
			int index = workbook.getSheetIndex(sheet);
			if (index >= 0) {
				workbook.removeSheetAt(index);
			}
		}
	}

	/** Removes every sheet but the one given. */
	public static void delSheetExcept(Workbook workbook, Sheet keep) {
		// Walking from the last index down keeps removals from shifting the indices still to
		// visit.
		for (int i = workbook.getNumberOfSheets() - 1; i >= 0; i--) {
			// Sheets are compared by identity. If keep is not in this workbook, every sheet is
			// removed.
			if (workbook.getSheetAt(i) != keep) {
				workbook.removeSheetAt(i);
			}
		}
	}

	/** Makes sure rows startRow..startRow+rowCount-1 exist, each with cells 0..colCount-1. */
	public static void createRowCell(Sheet sheet, int startRow, int rowCount, int colCount) {
		// A rowCount of 0 or less creates nothing.
		for (int r = startRow; r < startRow + rowCount; r++) {
			Row row = getRowOrCreateRow(sheet, r);
			for (int c = 0; c < colCount; c++) {
				getCellOrCreateCell(row, c);
			}
		}
	}

	/**
	 * Copies rows firstRow..lastRow of the source sheet (all their cells, styles, values, heights and
	 * the merged regions within them) to the target sheet starting at row toRow.
	 */
	public static void copyRowsFromOtherSheet(Sheet source, Sheet target, int firstRow, int lastRow, int toRow) {
		int lastCol = 0;
		for (int r = firstRow; r <= lastRow; r++) {
			Row row = source.getRow(r);
			if (row != null) {
				// getLastCellNum is one past the last cell and -1 for an empty row. For cells 0..5
				// it gives 6, so lastCol is 5. The floor of 0 keeps lastCol non-negative.
				lastCol = Math.max(lastCol, row.getLastCellNum() - 1);
				// Source rows that do not exist get no row or height in the target here.
				getRowOrCreateRow(target, toRow + r - firstRow).setHeight(row.getHeight());
			}
		}
		// Every copied row uses the widest column range found, 0..lastCol.
		copyRegion(source, firstRow, lastRow, 0, lastCol, target, toRow, 0);
	}

	/**
	 * Prints totalPage pages of pageSize rows: print area rows 0..pageSize*totalPage-1 and columns
	 * 0..lastCol, and a page break after each page.
	 */
	public static void setPrintAndPaging(Workbook workbook, Sheet sheet, int pageSize, int lastCol, int totalPage) {
		// A totalPage of 0 or less still prints one page.
		int pages = Math.max(totalPage, 1);
		// pageSize 40 with 3 pages gives print rows 0..119.
		workbook.setPrintArea(workbook.getSheetIndex(sheet), 0, lastCol, 0, pageSize * pages - 1);
		for (int i = 1; i < pages; i++) {
			// Each break follows the last row of a page, here rows 39, 79 and so on. No break
			// follows the last page.
			sheet.setRowBreak(pageSize * i - 1);
		}
	}
}
