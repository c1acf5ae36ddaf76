package com.ixvedex.chint.sap2.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileInputStream;

import javax.swing.JDialog;
import javax.swing.JTextField;

import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ixvedex.chint.sap2.report.ECNReportDialog;
import com.teamcenter.rac.util.MessageBox;

import testutil.Ui;

/** The change notice summary report: every change notice of the user's group, one row per changed drawing. */
public class ECNReportTest {
	@TempDir
	File dir;

	@AfterEach
	void closeWindows() {
		Ui.closeAll();
	}

	@Test
	void exportsChangeNoticesOfTheGroupSortedByCreationDate() throws Exception {
		MessageBox.posted().clear();
		Ui.site(dir, "areaF.json");
		Ui.run("com.ixvedex.chint.sap2.commands.ECNReportCommand", "");
		JDialog dialog = (JDialog) Ui.window(ECNReportDialog.class);
		Ui.edt(() -> Ui.find(dialog.getContentPane(), JTextField.class).stream().filter(f -> f.getColumns() == 30).findFirst().get().setText(dir.getPath()));
		Ui.click(dialog.getContentPane(), "导出");
		File report = new File(dir, "更改通知单汇总表.xlsx");
		for (int i = 0; i < 100 && !MessageBox.posted().contains(": 导出成功,报表位置:" + report.getPath()); i++) {
			Thread.sleep(100);
		}
		assertTrue(MessageBox.posted().contains(": 导出成功,报表位置:" + report.getPath()), MessageBox.posted().toString());
		try (XSSFWorkbook wb = new XSSFWorkbook(new FileInputStream(report))) {
			XSSFSheet sheet = wb.getSheetAt(0);
			assertEquals("序号", sheet.getRow(0).getCell(0).getStringCellValue());
			assertEquals(3, sheet.getLastRowNum(), "ECN2026-0001 without drawings, then two drawings of A1-26L0003");
			assertEquals("ECN2026-0001", sheet.getRow(1).getCell(4).getStringCellValue());
			assertEquals("WZ2026-0101;WZ2026-0102", sheet.getRow(1).getCell(14).getStringCellValue());
			assertEquals("A1-26L0003", sheet.getRow(3).getCell(4).getStringCellValue());
			assertEquals("CT 2只", sheet.getRow(3).getCell(6).getStringCellValue());
			assertEquals("2026-11-20", sheet.getRow(3).getCell(10).getStringCellValue());
			assertEquals("2000100101", sheet.getRow(3).getCell(16).getStringCellValue());
		}
	}
}
