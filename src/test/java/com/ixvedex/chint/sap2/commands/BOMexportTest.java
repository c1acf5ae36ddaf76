/*
 * Runs BOMexport on a revision and reads the workbook it writes into the working directory. Each
 * parent-child line must appear as one row, with the expected parent, child, name, quantity, unit
 * and make-or-buy columns. Files present before the run are subtracted, so only the new export is
 * checked, and every new file is deleted after each test. A folder selection must leave no new
 * file.
 */
package com.ixvedex.chint.sap2.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import testutil.Ui;

/** BOMexport on a revision: its structure, one row per parent-child line, in the SAP BOM template. */
public class BOMexportTest {
	static final String COMMAND = "com.ixvedex.chint.sap2.commands.BOMexport";
	@TempDir
	File dir;
	/** The operation writes "D:\" + timestamp + ".xlsx", which is a file of that name in the working folder here. */
	final List<File> written = new ArrayList<File>();

	@AfterEach
	void cleanUp() {
		written.forEach(File::delete);
		Ui.closeAll();
	}

	private List<File> exports() {
		// The filter matches only names that start with D:\ and end in .xlsx, so unrelated
		// workbooks in the folder are ignored.
		return new ArrayList<File>(Arrays.asList(new File(".").listFiles((d, n) -> n.startsWith("D:\\") && n.endsWith(".xlsx"))));
	}

	@Test
	void writesStructureOfSelectedRevision() throws Exception {
		Ui.site(dir, "areaE.json", "REV_P2026001_A");
		List<File> before = exports();
		Ui.run(COMMAND, "");
		written.addAll(exports());
		written.removeAll(before);
		assertEquals(1, written.size());
		try (FileInputStream in = new FileInputStream(written.get(0)); XSSFWorkbook wb = new XSSFWorkbook(in)) {
			XSSFSheet sheet = wb.getSheetAt(0);
			String[][] rows = { { "P2026001", "2000100001", "KYN28A-12 开关柜", "2", "自制件" },
					{ "2000100001", "2000100002", "VS1-12 真空断路器", "1", "外购件" },
					{ "2000100001", "2000100003", "LZZBJ9-10 电流互感器", "3", "外购件" },
					{ "P2026001", "2000100004", "TMY-80×8 主母线", "12", "原材料" } };
			// Data rows start at sheet row 2, so expected row i is sheet row i+2. Cells 2, 11, 12,
			// 13, 14 and 17 hold the parent, child, name, quantity, unit and make-or-buy type.
			for (int i = 0; i < rows.length; i++) {
				String[] r = rows[i];
				assertEquals(r[0], sheet.getRow(i + 2).getCell(2).getStringCellValue());
				assertEquals(r[1], sheet.getRow(i + 2).getCell(11).getStringCellValue());
				assertEquals(r[2], sheet.getRow(i + 2).getCell(12).getStringCellValue());
				assertEquals(r[3], sheet.getRow(i + 2).getCell(13).getStringCellValue());
				assertEquals("件", sheet.getRow(i + 2).getCell(14).getStringCellValue());
				assertEquals(r[4], sheet.getRow(i + 2).getCell(17).getStringCellValue());
			}
			assertEquals("浙江某变电站改造项目", sheet.getRow(2).getCell(3).getStringCellValue());
			// Row 5, the main-busbar line, carries 20 in column 9.
			assertEquals("20", sheet.getRow(5).getCell(9).getStringCellValue());
			// The four lines fill rows 2 to 5, so row 6 must not exist.
			assertEquals(null, sheet.getRow(6));
		}
	}

	@Test
	void folderSelectedWritesNothing() throws Exception {
		Ui.site(dir, "areaE.json", "FLD_projects");
		List<File> before = exports();
		Ui.run(COMMAND, "");
		List<File> after = exports();
		after.removeAll(before);
		written.addAll(after);
		assertTrue(after.isEmpty());
	}
}
