/*
 * Runs the drawing-check command on a standard drawing folder, points the dialog's second text
 * field at the temporary directory, saves, and reads the generated workbook. The workbook must
 * hold a header row and one row per drawing. The panel is flagged as no single part and the
 * breaker as one. Selecting an item instead opens no dialog and posts a prompt.
 */
package com.ixvedex.chint.sap2.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileInputStream;

import javax.swing.JTextField;

import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ixvedex.chint.sap2.checkDesign.CheckDesignDialog;
import com.teamcenter.rac.util.MessageBox;

import testutil.Ui;

/** 图纸检查: one report row per drawing of the selected standard drawing folder. */
public class CheckDesignCommandTest {
	static final String COMMAND = "com.ixvedex.chint.sap2.commands.CheckDesignCommand";
	@TempDir
	File dir;

	@AfterEach
	void closeWindows() {
		Ui.closeAll();
	}

	@Test
	void writesSelfCheckReportOfFolderDrawings() throws Exception {
		Ui.site(dir, "areaJ.json", "FLD_J_std");
		Ui.run(COMMAND, "");
		CheckDesignDialog dialog = (CheckDesignDialog) Ui.window(CheckDesignDialog.class);
		// The second text field is used as the output folder, and the report is then looked up
		// there by its fixed file name.
		Ui.edt(() -> Ui.find(dialog.getContentPane(), JTextField.class).get(1).setText(dir.getPath()));
		// The message count before saving is passed to waitForMessage so that it can look past
		// messages already posted.
		int before = MessageBox.posted().size();
		Ui.click(dialog.getContentPane(), "保存");
		String message = DownloadFilesCommandTest.waitForMessage(before);
		assertTrue(message.contains("Excel保存成功"), message);

		try (XSSFWorkbook book = new XSSFWorkbook(new FileInputStream(new File(dir, "中压图纸自查报表.xlsx")))) {
			XSSFSheet sheet = book.getSheetAt(0);
			assertEquals("图号", sheet.getRow(0).getCell(0).getStringCellValue());
			// getLastRowNum is zero-based, so 2 means the header plus two drawing rows.
			assertEquals(2, sheet.getLastRowNum());
			XSSFRow panel = sheet.getRow(1);
			assertEquals("8ZDK.002.001-01", panel.getCell(0).getStringCellValue());
			assertEquals("否", panel.getCell(2).getStringCellValue(), "it has a BOM view, so it is no single part");
			assertEquals("自制", panel.getCell(3).getStringCellValue());
			// Numbers such as 412.5 are compared as strings, so these cells must be text cells;
			// POI's getStringCellValue throws on numeric cells.
			assertEquals("412.5", panel.getCell(5).getStringCellValue());
			assertEquals("2000200001", panel.getCell(6).getStringCellValue());
			assertEquals("台", panel.getCell(13).getStringCellValue());
			XSSFRow vcb = sheet.getRow(2);
			assertEquals("是", vcb.getCell(2).getStringCellValue());
			assertEquals("3000100001", vcb.getCell(8).getStringCellValue());
			assertEquals("否", vcb.getCell(10).getStringCellValue());
		}
	}

	@Test
	void itemIsNoFolderOrRevision() throws Exception {
		Ui.site(dir, "areaJ.json", "ITM_J_frame");
		int before = MessageBox.posted().size();
		Ui.run(COMMAND, "");
		assertNull(Ui.showing(CheckDesignDialog.class));
		assertTrue(MessageBox.posted().get(before).contains("请选择标准图文件夹/版本"));
	}
}
