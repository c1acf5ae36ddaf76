/*
 * These tests export the change-notice summary workbook and read it back with POI. The shared
 * export() helper fills the output folder, clicks export and waits for the success message that
 * names the file path. It returns the opened workbook, which each test closes with
 * try-with-resources. A second test first makes a new notice through the create dialog and expects
 * it on the last row. A third sets a far-future start date and checks that the old file is left
 * untouched. Each test clears the message list first, because its checks scan the whole list.
 */
package com.ixvedex.chint.sap2.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ixvedex.chint.sap2.createECN.CreateECNDialog;
import com.ixvedex.chint.sap2.report.ECNReportDialog;
import com.teamcenter.rac.commonclient.date.DateComponent;
import com.teamcenter.rac.util.MessageBox;

import testutil.Ui;

/** The change notice summary report: every change notice of the user's group, one row per changed drawing. */
public class ECNReportTest {
	@TempDir
	File dir;

	@AfterEach
	void closeWindows() {
		Ui.closeAll();
		// listsANoticeJustMadeByCreateECN points db.stub.dir at its own folder; clearing it here
		// keeps that choice from reaching the next test.
		System.clearProperty("db.stub.dir");
	}

	/** Opens the report from the command, exports it into dir and gives back the written workbook. */
	private XSSFWorkbook export() throws Exception {
		Ui.run("com.ixvedex.chint.sap2.commands.ECNReportCommand", "");
		JDialog dialog = (JDialog) Ui.window(ECNReportDialog.class);
		// The output-folder field is told apart from the other text fields only by having 30
		// columns, so a change to that width breaks the lookup.
		Ui.edt(() -> Ui.find(dialog.getContentPane(), JTextField.class).stream().filter(f -> f.getColumns() == 30).findFirst().get().setText(dir.getPath()));
		Ui.click(dialog.getContentPane(), "导出");
		File report = new File(dir, "更改通知单汇总表.xlsx");
		// Waits up to about 10 s for the exact success text with the full report path; a message
		// for another path does not end the loop.
		for (int i = 0; i < 100 && !MessageBox.posted().contains(": 导出成功,报表位置:" + report.getPath()); i++) {
			Thread.sleep(100);
		}
		assertTrue(MessageBox.posted().contains(": 导出成功,报表位置:" + report.getPath()), MessageBox.posted().toString());
		// The stream is not closed here; it stays open as long as the returned workbook, which the
		// caller closes.
		return new XSSFWorkbook(new FileInputStream(report));
	}

	@Test
	void exportsChangeNoticesOfTheGroupSortedByCreationDate() throws Exception {
		MessageBox.posted().clear();
		Ui.site(dir, "areaF.json");
		try (XSSFWorkbook wb = export()) {
			XSSFSheet sheet = wb.getSheetAt(0);
			assertEquals("序号", sheet.getRow(0).getCell(0).getStringCellValue());
			// getLastRowNum is zero-based with the header at row 0, so 4 means four data rows: two
			// notices with no drawings take one row each, and one notice has two drawings.
			assertEquals(4, sheet.getLastRowNum(), "ECN2026-0001 and ECN2026-0002 without drawings, then two drawings of A1-26L0003");
			assertEquals("ECN2026-0001", sheet.getRow(1).getCell(4).getStringCellValue());
			// Column 14 joins several values with ';' and no spaces.
			assertEquals("WZ2026-0101;WZ2026-0102", sheet.getRow(1).getCell(14).getStringCellValue());
			assertEquals("ECN2026-0002", sheet.getRow(2).getCell(4).getStringCellValue());
			assertEquals("A1-26L0003", sheet.getRow(4).getCell(4).getStringCellValue());
			assertEquals("CT 2只", sheet.getRow(4).getCell(6).getStringCellValue());
			assertEquals("2026-11-20", sheet.getRow(4).getCell(10).getStringCellValue());
			assertEquals("2000100101", sheet.getRow(4).getCell(16).getStringCellValue());
		}
	}

	/** A notice that CreateECNCommand has just made is of the type the report queries (类型 更改通知单). */
	@Test
	void listsANoticeJustMadeByCreateECN() throws Exception {
		MessageBox.posted().clear();
		// Set before the site is built, so the create dialog reads notice types from this test's
		// database folder.
		System.setProperty("db.stub.dir", new File(dir, "db").getPath()); // the ECN type of stubs/data/tcdb.sql
		Ui.site(dir, "areaF.json", "ITM_F_prj");
		Ui.run("com.ixvedex.chint.sap2.commands.CreateECNCommand", "");
		JDialog create = (JDialog) Ui.window(CreateECNDialog.class);
		Ui.click(create.getContentPane(), "指派");
		// The department box is found by its label, 生产部, among all the check boxes.
		Ui.edt(() -> Ui.find(create.getContentPane(), JCheckBox.class).stream().filter(b -> "生产部".equals(b.getText())).findFirst().get().setSelected(true));
		Ui.click(create.getContentPane(), "新增");
		JTable table = Ui.find(create.getContentPane(), JTable.class).get(0);
		Ui.edt(() -> {
			// Row 0 exists only after 新增 has been clicked; columns 1, 7 and 8 are the ones filled
			// for the new line.
			table.setValueAt("2000100201", 0, 1);
			table.setValueAt("设计错误", 0, 7);
			table.setValueAt("返工", 0, 8);
		});
		Ui.click(create.getContentPane(), "确定");
		assertTrue(MessageBox.posted().contains(": 创建完成"), MessageBox.posted().toString());
		// The create dialog is closed before export() so that it cannot be found by mistake while
		// the report dialog is being looked up.
		Ui.closeAll();
		try (XSSFWorkbook wb = export()) {
			XSSFSheet sheet = wb.getSheetAt(0);
			// The expected number takes the current two-digit year; for example, in 2026 it is
			// A1-26L0001. The notice is expected on the last row, since the report is sorted by
			// creation date.
			assertEquals("A1-" + new SimpleDateFormat("yy").format(new Date()) + "L0001", sheet.getRow(sheet.getLastRowNum()).getCell(4).getStringCellValue());
		}
	}

	/** A date range without change notices writes no report: the earlier one stays and no success is told. */
	@Test
	void aRangeWithoutNoticesKeepsTheEarlierReport() throws Exception {
		MessageBox.posted().clear();
		Ui.site(dir, "areaF.json");
		File report = new File(dir, "更改通知单汇总表.xlsx");
		// A marker content that a real workbook would replace, so any write to the report shows up
		// in the check below.
		Files.writeString(report.toPath(), "earlier");
		Ui.run("com.ixvedex.chint.sap2.commands.ECNReportCommand", "");
		JDialog dialog = (JDialog) Ui.window(ECNReportDialog.class);
		JButton export = Ui.find(dialog.getContentPane(), JButton.class).stream().filter(b -> "导出".equals(b.getText())).findFirst().get();
		Ui.edt(() -> {
			Ui.find(dialog.getContentPane(), JTextField.class).stream().filter(f -> f.getColumns() == 30).findFirst().get().setText(dir.getPath());
			// java.sql.Date.valueOf gives midnight of 2099-01-01. Only the first DateComponent is
			// changed, which puts the range after every notice in the data.
			Ui.find(dialog.getContentPane(), DateComponent.class).get(0).setDate(java.sql.Date.valueOf("2099-01-01"));
		});
		Ui.click(dialog.getContentPane(), "导出");
		// The loop also waits for the export button to be enabled again, so the file is not read
		// while the export may still be running.
		for (int i = 0; i < 100 && !(MessageBox.posted().contains(": 未查询到符合条件的更改通知单") && export.isEnabled()); i++) {
			Thread.sleep(100);
		}
		assertTrue(MessageBox.posted().contains(": 未查询到符合条件的更改通知单"), MessageBox.posted().toString());
		assertEquals("earlier", Files.readString(report.toPath()));
		assertFalse(MessageBox.posted().stream().anyMatch(m -> m.contains("导出成功")), MessageBox.posted().toString());
	}
}
