/*
 * Tests drive RelationImportCommand through its dialog. Each test writes an xlsx into the
 * temporary folder with sheet() and passes it in through the file chooser with choose(). It then
 * either waits for 导入 to become enabled and imports, or waits for an error message with posted().
 * The import is checked through the TC_Is_Represented_By relation of the part revisions in the
 * Store returned by Ui.site.
 */
package com.ixvedex.chint.sap2.relationImport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFileChooser;

import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.teamcenter.rac.util.MessageBox;

import hoststub.Store;
import testutil.Ui;

/** RelationImportCommand with a sheet of material code / drawing number pairs: each part revision is linked to its drawing. */
public class RelationImportDialogTest {
	static final String COMMAND = "com.ixvedex.chint.sap2.relationImport.RelationImportCommand";
	/**
	 * JUnit makes a new folder for each test and deletes it afterwards. The folder is passed to
	 * Ui.site, and the sheets are written into it.
	 */
	@TempDir
	File dir;

	@AfterEach
	void closeWindows() {
		Ui.closeAll();
	}

	/**
	 * Every cell is written as a string, so material codes such as 2000200001 stay text rather
	 * than numbers, and row 0 holds the headers. The file name is fixed, so a second call
	 * overwrites the file from the first call.
	 */
	private File sheet(String[][] rows) throws Exception {
		File f = new File(dir, "图纸物料关系.xlsx");
		// The workbook and stream are closed by try-with-resources after wb.write, so the file is
		// complete before the dialog reads it.
		try (XSSFWorkbook wb = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(f)) {
			XSSFSheet s = wb.createSheet("关系");
			for (int i = 0; i < rows.length; i++) {
				XSSFRow row = s.createRow(i);
				for (int j = 0; j < rows[i].length; j++) {
					row.createCell(j).setCellValue(rows[i][j]);
				}
			}
			wb.write(out);
		}
		return f;
	}

	/**
	 * Polls up to 100 times at 100 ms intervals, about 10 s. List.contains needs an exact element,
	 * so callers include the leading ": ". It returns false on timeout, so a missing message fails
	 * the assertion instead of hanging.
	 */
	private static boolean posted(String text) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			if (MessageBox.posted().contains(text)) {
				return true;
			}
			Thread.sleep(100);
		}
		return false;
	}

	/**
	 * Returns as soon as the file is approved, without waiting for the sheet to be read. Callers
	 * wait on 导入 or on a message themselves.
	 */
	private RelationImportDialog choose(File file) throws Exception {
		Ui.run(COMMAND, "");
		RelationImportDialog dialog = (RelationImportDialog) Ui.window(RelationImportDialog.class);
		Ui.click(dialog.getContentPane(), "浏览位置");
		// The chooser's window is found by what it contains, since it is not a
		// RelationImportDialog.
		JFileChooser chooser = Ui.find(Ui.window(w -> !Ui.find(w, JFileChooser.class).isEmpty()), JFileChooser.class).get(0);
		// The selection and approval run on the Swing event thread through Ui.edt, as Swing
		// components require.
		Ui.edt(() -> {
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
		return dialog;
	}

	@Test
	void linksPartsToDrawings() throws Exception {
		Store store = Ui.site(dir, "areaE.json");
		RelationImportDialog dialog = choose(sheet(new String[][] { { "序号", "物料编码", "图样代号" }, { "1", "2000200001", "YC2026001" },
				{ "2", "2000100005", "JG2026001" } }));
		JButton importButton = Ui.find(dialog.getContentPane(), JButton.class).stream().filter(b -> "导入".equals(b.getText())).findFirst().get();
		// 导入 is polled for up to 10 s until enabled, and only then clicked.
		for (int i = 0; i < 100 && !importButton.isEnabled(); i++) {
			Thread.sleep(100);
		}
		Ui.click(dialog.getContentPane(), "导入");
		assertTrue(posted(": 图纸物料关系导入成功"));
		// List.of requires exactly one drawing revision per part revision, so a duplicated or
		// missing link fails.
		assertEquals(List.of(store.find("E_REV_plan1a_A")), store.find("E_REV_ccp1_A").components("TC_Is_Represented_By"));
		assertEquals(List.of(store.find("E_REV_plan3a_A")), store.find("E_REV_VD4_A").components("TC_Is_Represented_By"));
	}

	@Test
	void sheetWithoutDrawingColumnIsRefused() throws Exception {
		Ui.site(dir, "areaE.json");
		choose(sheet(new String[][] { { "序号", "物料编码" }, { "1", "2000200001" } }));
		assertTrue(posted(": Error:未能读取到图样代号信息"));
	}

	@Test
	void refusedSecondSheetLeavesNothingToImport() throws Exception {
		Ui.site(dir, "areaE.json");
		RelationImportDialog dialog = choose(sheet(new String[][] { { "序号", "物料编码", "图样代号" }, { "1", "2000200001", "YC2026001" } }));
		JButton importButton = Ui.find(dialog.getContentPane(), JButton.class).stream().filter(b -> "导入".equals(b.getText())).findFirst().get();
		for (int i = 0; i < 100 && !importButton.isEnabled(); i++) {
			Thread.sleep(100);
		}
		// This overwrites the first sheet's file with one that has no 图样代号 column.
		File second = sheet(new String[][] { { "序号", "物料编码" }, { "1", "2000100005" } });
		// The list is cleared so that posted() can only match a message from reading the second
		// sheet.
		MessageBox.posted().clear();
		Ui.click(dialog.getContentPane(), "浏览位置");
		JFileChooser chooser = Ui.find(Ui.window(w -> !Ui.find(w, JFileChooser.class).isEmpty()), JFileChooser.class).get(0);
		Ui.edt(() -> {
			chooser.setSelectedFile(second);
			chooser.approveSelection();
		});
		assertTrue(posted(": Error:未能读取到图样代号信息"));
		// After the refusal, 导入 must be disabled again so that the rows kept from the accepted
		// first sheet cannot be imported.
		assertFalse(importButton.isEnabled(), "the rows of the first sheet would be imported");
	}
}
