package testutil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/** Reads the cells of a written report as the user sees them. */
public class Xlsx {

	/** Each row of the sheet as its cell texts (a missing row is an empty list). */
	public static List<List<String>> rows(File file, int sheet) throws Exception {
		// sheet is zero-based. The workbook and stream are closed before returning.
		try (InputStream in = new FileInputStream(file); XSSFWorkbook wb = new XSSFWorkbook(in)) {
			return rows(wb.getSheetAt(sheet));
		}
	}

	public static List<List<String>> rows(XSSFSheet sheet) {
		// Gives each cell's text as formatted in the sheet. Without an evaluator, a formula cell
		// gives its formula text.
		DataFormatter f = new DataFormatter();
		List<List<String>> rows = new ArrayList<List<String>>();
		for (int r = 0; r <= sheet.getLastRowNum(); r++) {
			List<String> cells = new ArrayList<String>();
			Row row = sheet.getRow(r);
			// getLastCellNum is one past the last cell. A missing cell becomes "" so later columns
			// keep their positions, but rows can differ in length.
			for (int c = 0; row != null && c < row.getLastCellNum(); c++) {
				cells.add(row.getCell(c) == null ? "" : f.formatCellValue(row.getCell(c)));
			}
			rows.add(cells);
		}
		return rows;
	}

	public static List<String> sheetNames(File file) throws Exception {
		try (InputStream in = new FileInputStream(file); XSSFWorkbook wb = new XSSFWorkbook(in)) {
			List<String> names = new ArrayList<String>();
			for (int i = 0; i < wb.getNumberOfSheets(); i++) {
				names.add(wb.getSheetName(i));
			}
			return names;
		}
	}
}
