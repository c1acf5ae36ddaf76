package com.ixvedex.chint.sap2.util;

import com.fentalin.plm.common.util.ExcelUtils;

import java.text.SimpleDateFormat;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;

/**
 * Excel and number helpers shared by the export, import and SAP transfer code.
 */
public class POIUtil {

	/** Characters that may not stand in a file, dataset or sheet name. */
	private static final String ILLEGAL_CHARS = "\\/*?<>|:\"[]";

	/** The characters named to the user when a file name is refused. */
	private static final String VIOLATION_CHARS = "\\/*?<>|:";

	/**
	 * Reads a quantity or number text as an int: "3" gives 3, "2.0" and "2.7" give 2 (decimals cut),
	 * "-1" gives -1; null, blank or text that is no number gives 0.
	 */
	public static int getIntValue(String value) {
		if (value == null || value.trim().isEmpty()) {
			return 0;
		}
		try {
			// The cast cuts toward zero, so "-2.7" gives -2. Values beyond the int range become
			// Integer.MAX_VALUE or MIN_VALUE, and "NaN" gives 0.
			return (int) Double.parseDouble(value.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * Reads a number text as a decimal text: "2" gives "2.0", "1.5" gives "1.5"; null, blank or
	 * text that is no number gives "0.0", so Double.parseDouble on the result never fails.
	 */
	public static String getDouValue(String value) {
		double d = 0d;
		if (value != null && !value.trim().isEmpty()) {
			try {
				d = Double.parseDouble(value.trim());
			} catch (NumberFormatException e) {
				d = 0d;
			}
		}
		return String.valueOf(d);
	}

	/**
	 * Removes the characters that a file, dataset or sheet name may not hold
	 * (\ / * ? &lt; &gt; | : " [ ]), e.g. "A/B:C" gives "ABC". Null gives "".
	 */
	public static String checkName(String name) {
		if (name == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(name.length());
		for (char c : name.toCharArray()) {
			if (ILLEGAL_CHARS.indexOf(c) < 0) {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/** True when the file name holds one of \ / * ? &lt; &gt; | : */
	public static boolean isViolation(String name) {
		if (name == null) {
			return false;
		}
		for (char c : name.toCharArray()) {
			if (VIOLATION_CHARS.indexOf(c) >= 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Column width as Excel shows it (characters, e.g. 23.5) turned into the unit of
	 * Sheet.setColumnWidth (1/256 of a character, plus Excel's cell padding).
	 */
	public static int getCellWidth(double width) {
		// E.g. a width of 23.5 gives round(24.22 * 256) = 6200.
		return (int) Math.round((width + 0.72) * 256);
	}

	/** Merges the cells firstRow..lastRow x firstCol..lastCol (inclusive). */
	public static void mergedRegion(Sheet sheet, int firstRow, int lastRow, int firstCol, int lastCol) {
		// The four bounds are zero-based row and column indexes.
		sheet.addMergedRegion(new CellRangeAddress(firstRow, lastRow, firstCol, lastCol));
	}

	/**
	 * The cell's content as text: "" for a missing row/cell or a blank cell; text cells trimmed;
	 * whole numbers without ".0" (12345.0 gives "12345"), other numbers as they are (1.5);
	 * date cells as yyyy-MM-dd; booleans as true/false; formulas by their cached result.
	 */
	public static String getCellValue(Sheet sheet, int rowNum, int colNum) {
		Row row = sheet.getRow(rowNum);
		if (row == null) {
			return "";
		}
		Cell cell = row.getCell(colNum);
		if (cell == null) {
			return "";
		}
		int type = cell.getCellType();
		if (type == Cell.CELL_TYPE_FORMULA) {
			// A formula cell is read by the type of its last computed result, and the formula is
			// not evaluated again.
			type = cell.getCachedFormulaResultType();
		}
		switch (type) {
		case Cell.CELL_TYPE_STRING:
			return cell.getStringCellValue().trim();
		case Cell.CELL_TYPE_NUMERIC:
			if (DateUtil.isCellDateFormatted(cell)) {
				return new SimpleDateFormat("yyyy-MM-dd").format(cell.getDateCellValue());
			}
			double d = cell.getNumericCellValue();
			// Only whole numbers below 1e15 drop the ".0", so the long cast is exact; larger ones
			// keep String.valueOf's form, e.g. 1.0E15.
			if (d == Math.floor(d) && !Double.isInfinite(d) && Math.abs(d) < 1e15) {
				return String.valueOf((long) d);
			}
			return String.valueOf(d);
		case Cell.CELL_TYPE_BOOLEAN:
			return String.valueOf(cell.getBooleanCellValue());
		default:
			return "";
		}
	}

	/**
	 * Writes a text into the cell, creating the row and cell when missing; a non-null style is set
	 * on the cell, a null style leaves the cell's style as it is.
	 */
	public static void setValue(Sheet sheet, int rowNum, int colNum, String value, CellStyle style) {
		Row row = ExcelUtils.getRowOrCreateRow(sheet, rowNum);
		Cell cell = ExcelUtils.getCellOrCreateCell(row, colNum);
		cell.setCellValue(value);
		if (style != null) {
			cell.setCellStyle(style);
		}
	}

	/**
	 * Copies a row of the same workbook onto another: height and each cell's style (cells created
	 * when missing), and the values too when copyValue is set.
	 */
	public static void copyRow(Workbook wb, Row fromRow, Row toRow, boolean copyValue) {
		// If either row is missing, nothing is copied.
		if (fromRow == null || toRow == null) {
			return;
		}
		toRow.setHeight(fromRow.getHeight());
		// Only the cells present in fromRow are copied; cells of toRow beyond them keep their
		// content.
		for (Cell from : fromRow) {
			Cell to = ExcelUtils.getCellOrCreateCell(toRow, from.getColumnIndex());
			ExcelUtils.copyCell(from, to, copyValue);
		}
	}

	/**
	 * Copies a sheet of the same workbook onto another: column widths, merged regions and every row
	 * (styles, and values when copyValue is set).
	 */
	public static void copySheet(Workbook wb, Sheet fromSheet, Sheet toSheet, boolean copyValue) {
		int maxCol = 0;
		for (Row row : fromSheet) {
			// getLastCellNum is one past the last cell index, so maxCol counts columns; an empty
			// row gives -1 and changes nothing.
			maxCol = Math.max(maxCol, row.getLastCellNum());
			copyRow(wb, row, ExcelUtils.getRowOrCreateRow(toSheet, row.getRowNum()), copyValue);
		}
		for (int i = 0; i < maxCol; i++) {
			toSheet.setColumnWidth(i, fromSheet.getColumnWidth(i));
		}
		for (int i = 0; i < fromSheet.getNumMergedRegions(); i++) {
			// The regions are added to any that toSheet already has.
			toSheet.addMergedRegion(fromSheet.getMergedRegion(i).copy());
		}
	}
}
