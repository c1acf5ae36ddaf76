/*
 * Unit tests of POIUtil on in-memory XSSF workbooks, with no site or UI involved. They cover
 * reading cells as text, writing and copying cells, converting number text, and file name rules.
 */
package com.ixvedex.chint.sap2.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Calendar;

import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;

class POIUtilTest {

	@Test
	void readsTextNumberAndDateCells() throws Exception {
		try (XSSFWorkbook wb = new XSSFWorkbook()) {
			XSSFSheet sheet = wb.createSheet();
			Row row = sheet.createRow(0);
			// Surrounding spaces are trimmed, so "  A-100 " reads as "A-100".
			row.createCell(0).setCellValue("  A-100 ");
			// A whole double reads without ".0", so 12345d gives "12345", while 1.5 stays "1.5".
			row.createCell(1).setCellValue(12345d);
			row.createCell(2).setCellValue(1.5d);
			Calendar cal = Calendar.getInstance();
			// clear() zeroes the time fields, so the cell holds only a date with no leftover time.
			cal.clear();
			cal.set(2024, Calendar.MARCH, 5);
			CellStyle dateStyle = wb.createCellStyle();
			// The date format makes the cell a date cell. getCellValue returns it as yyyy-MM-dd
			// text, not in the cell's own yyyy/m/d format.
			dateStyle.setDataFormat(wb.getCreationHelper().createDataFormat().getFormat("yyyy/m/d"));
			row.createCell(3).setCellValue(cal.getTime());
			row.getCell(3).setCellStyle(dateStyle);

			assertEquals("A-100", POIUtil.getCellValue(sheet, 0, 0));
			assertEquals("12345", POIUtil.getCellValue(sheet, 0, 1));
			assertEquals("1.5", POIUtil.getCellValue(sheet, 0, 2));
			assertEquals("2024-03-05", POIUtil.getCellValue(sheet, 0, 3));
			// A missing cell in an existing row and a missing row both give "", not null or an
			// exception.
			assertEquals("", POIUtil.getCellValue(sheet, 0, 9));
			assertEquals("", POIUtil.getCellValue(sheet, 7, 0));
		}
	}

	@Test
	void setValueCreatesMissingRowAndCell() throws Exception {
		try (XSSFWorkbook wb = new XSSFWorkbook()) {
			XSSFSheet sheet = wb.createSheet();
			// Neither row 4 nor cell 2 exists yet, so setValue creates them; a null style is
			// accepted. The second call overwrites the same cell.
			POIUtil.setValue(sheet, 4, 2, "X-00001", null);
			assertEquals("X-00001", sheet.getRow(4).getCell(2).getStringCellValue());
			POIUtil.setValue(sheet, 4, 2, "X-00002", null);
			assertEquals("X-00002", POIUtil.getCellValue(sheet, 4, 2));
		}
	}

	@Test
	void copyRowCopiesStyleAndOnlyOptionallyValue() throws Exception {
		try (XSSFWorkbook wb = new XSSFWorkbook()) {
			XSSFSheet sheet = wb.createSheet();
			CellStyle style = wb.createCellStyle();
			Row from = sheet.createRow(0);
			from.createCell(1).setCellValue("v");
			from.getCell(1).setCellStyle(style);
			Row styleOnly = sheet.createRow(1);
			// With false, only the style is copied: the same style index, but an empty value.
			POIUtil.copyRow(wb, from, styleOnly, false);
			assertEquals(style.getIndex(), styleOnly.getCell(1).getCellStyle().getIndex());
			assertEquals("", POIUtil.getCellValue(sheet, 1, 1));
			Row full = sheet.createRow(2);
			POIUtil.copyRow(wb, from, full, true);
			assertEquals("v", POIUtil.getCellValue(sheet, 2, 1));
		}
	}

	@Test
	void numberTextRules() {
		// "2.0" is truncated to 2, and empty, null or non-numeric text gives 0.
		assertEquals(3, POIUtil.getIntValue("3"));
		assertEquals(2, POIUtil.getIntValue("2.0"));
		assertEquals(-1, POIUtil.getIntValue("-1"));
		assertEquals(0, POIUtil.getIntValue(""));
		assertEquals(0, POIUtil.getIntValue(null));
		assertEquals(0, POIUtil.getIntValue("abc"));
		// The result is Double text, so "2" becomes "2.0" and "" becomes "0.0".
		assertEquals("2.0", POIUtil.getDouValue("2"));
		assertEquals("0.0", POIUtil.getDouValue(""));
	}

	@Test
	void nameRules() {
		// "/", ":", "*" and "?" are removed, so "A/B:C*-1?" becomes "ABC-1". isViolation is true
		// for '<' and false for letters, digits and a hyphen.
		assertEquals("ABC-1", POIUtil.checkName("A/B:C*-1?"));
		assertTrue(POIUtil.isViolation("a<b"));
		assertFalse(POIUtil.isViolation("report-1"));
	}
}
