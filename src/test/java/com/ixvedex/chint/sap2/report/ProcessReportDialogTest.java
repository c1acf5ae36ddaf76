/*
 * Tests ProcessReportCommand. With FLD_dwg passed to Ui.site, the test points the dialog's path
 * field at the temporary folder, presses 保存, and reads back 图纸工艺报表.xlsx cell by cell. With the
 * item ITM_KYN28 passed instead, no dialog may appear and a refusal is posted.
 */
package com.ixvedex.chint.sap2.report;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileInputStream;

import javax.swing.JTextField;

import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.teamcenter.rac.util.MessageBox;

import testutil.Ui;

/** ProcessReportCommand on a folder of standard drawings: the process report written from the template. */
public class ProcessReportDialogTest {
	static final String COMMAND = "com.ixvedex.chint.sap2.report.ProcessReportCommand";
	@TempDir
	File dir;

	@AfterEach
	void closeWindows() {
		Ui.closeAll();
	}

	@Test
	void writesEachOperationOfEachDrawing() throws Exception {
		Ui.site(dir, "areaD.json", "FLD_dwg");
		Ui.run(COMMAND, "");
		ProcessReportDialog dialog = (ProcessReportDialog) Ui.window(ProcessReportDialog.class);
		JTextField path = Ui.find(dialog.getContentPane(), JTextField.class).get(0);
		// The path is set on the event thread, as Swing text fields require.
		Ui.edt(() -> path.setText(dir.getPath()));
		Ui.click(dialog.getContentPane(), "保存");
		File report = new File(dir, "图纸工艺报表.xlsx");
		// The dialog ceasing to be displayable is taken as the sign that saving has finished. The
		// wait lasts up to 10 s before the file is opened.
		for (int i = 0; i < 100 && dialog.isDisplayable(); i++) {
			Thread.sleep(100);
		}
		// getStringCellValue throws on numeric cells, so values such as "30" and "1.20" must be
		// written as text. Rows 1 to 3 belong to the first drawing, and row 4 has an empty column
		// 3.
		try (XSSFWorkbook wb = new XSSFWorkbook(new FileInputStream(report))) {
			XSSFSheet sheet = wb.getSheetAt(0);
			assertEquals("图纸代号", sheet.getRow(0).getCell(0).getStringCellValue());
			assertEquals("1ZDB5001001", sheet.getRow(1).getCell(0).getStringCellValue());
			assertEquals("MP2026001", sheet.getRow(1).getCell(3).getStringCellValue());
			assertEquals("数控冲剪下料", sheet.getRow(1).getCell(5).getStringCellValue());
			assertEquals("XL01", sheet.getRow(1).getCell(7).getStringCellValue());
			assertEquals("30", sheet.getRow(3).getCell(6).getStringCellValue());
			assertEquals("1.20", sheet.getRow(3).getCell(10).getStringCellValue());
			assertEquals("1ZDB5001002", sheet.getRow(4).getCell(0).getStringCellValue(), "the drawing without process comes last");
			assertEquals("", sheet.getRow(4).getCell(3).getStringCellValue());
		}
		// Only the last posted message is checked, so earlier messages do not matter.
		assertTrue(MessageBox.posted().get(MessageBox.posted().size() - 1).contains("Excel保存成功"));
	}

	@Test
	void anItemInsteadOfFolderOrRevisionIsRefused() throws Exception {
		Ui.site(dir, "areaD.json", "ITM_KYN28");
		Ui.run(COMMAND, "");
		// Ui.showing must return null, meaning no dialog opened at all.
		assertNull(Ui.showing(ProcessReportDialog.class));
		assertTrue(MessageBox.posted().get(MessageBox.posted().size() - 1).contains("请选择标准图文件夹/版本对象"));
	}
}
