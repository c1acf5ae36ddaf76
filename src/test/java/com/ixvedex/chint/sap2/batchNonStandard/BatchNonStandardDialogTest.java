/*
 * Runs the batch non-standard command with a spreadsheet of standard drawing numbers and an export
 * folder. choose() fills each path through the dialog's browse buttons and the file chooser; after
 * confirming, the test waits for the summary message. The checks cover the one copied item in the
 * selected folder, its cleared drawing number and single renamed dataset, and the exported list,
 * in which each row's second column holds the new number or the error.
 */
package com.ixvedex.chint.sap2.batchNonStandard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JTextField;

import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ixvedex.chint.sap2.util.SqlUtil;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.util.MessageBox;

import hoststub.Store;
import testutil.Ui;

/** BatchNonStandardCommand: each standard drawing number of the list gets a non-standard copy numbered after the highest one in the database. */
public class BatchNonStandardDialogTest {
	static final String COMMAND = "com.ixvedex.chint.sap2.batchNonStandard.BatchNonStandardCommand";
	@TempDir
	File dir;

	@AfterEach
	void closeWindows() {
		Ui.closeAll();
	}

	/**
	 * Picks the button-th "浏览位置" button and the text field with the same index, so the two must
	 * appear in the same order in the dialog.
	 */
	private void choose(BatchNonStandardDialog dialog, int button, File file) throws Exception {
		JButton browse = Ui.find(dialog.getContentPane(), JButton.class).stream().filter(b -> "浏览位置".equals(b.getText())).toList().get(button);
		// Clicked on a thread of its own because the button opens a modal chooser that would block
		// the caller.
		new Thread(browse::doClick).start();
		// Finds whichever window contains a JFileChooser.
		JFileChooser chooser = Ui.find(Ui.window(w -> !Ui.find(w, JFileChooser.class).isEmpty()), JFileChooser.class).get(0);
		// Selecting and approving happen on the EDT, as Swing components require.
		Ui.edt(() -> {
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
		JTextField field = Ui.find(dialog.getContentPane(), JTextField.class).get(button);
		// Waits up to about 5 seconds for the path to reach the field.
		for (int i = 0; i < 50 && field.getText().isEmpty(); i++) {
			Thread.sleep(100);
		}
	}

	@Test
	void copiesStandardDrawingUnderNextNumber() throws Exception {
		// A fresh database folder for this run, so the next number depends only on the seeded
		// rows.
		System.setProperty("db.stub.dir", Files.createTempDirectory("dbstub").toString());
		SqlUtil.freeAll(); // the shared connection may still point at an earlier database folder
		Store store = Ui.site(dir, "areaE.json", "E_FLD_nonstd");
		File list = new File(dir, "非标图清单.xlsx");
		// A header row, then one standard number per row with column 1 left empty for the result.
		try (XSSFWorkbook wb = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(list)) {
			XSSFSheet s = wb.createSheet("清单");
			s.createRow(0).createCell(0).setCellValue("标准图号");
			s.getRow(0).createCell(1).setCellValue("非标图号");
			s.createRow(1).createCell(0).setCellValue("DQ-ZT-001");
			s.createRow(2).createCell(0).setCellValue("DQ-ZT-009");
			wb.write(out);
		}
		File exportDir = new File(dir, "out");
		exportDir.mkdir();
		Ui.run(COMMAND, "");
		BatchNonStandardDialog dialog = (BatchNonStandardDialog) Ui.window(BatchNonStandardDialog.class);
		choose(dialog, 0, list);
		choose(dialog, 1, exportDir);
		Ui.click(dialog.getContentPane(), "确定");
		// One number copies and one is missing, so the summary reports the missing number instead
		// of aborting the run.
		String done = "提示: 导出完成，但有下列错误：\n未找到【DQ-ZT-009】对象";
		for (int i = 0; i < 100 && !MessageBox.posted().contains(done); i++) {
			Thread.sleep(100);
		}
		assertTrue(MessageBox.posted().contains(done));
		List<TCComponent> made = store.find("E_FLD_nonstd").components("contents");
		// The missing drawing leaves just one copy in the folder.
		assertEquals(1, made.size());
		TCComponentItemRevision rev = ((TCComponentItem) made.get(0)).getLatestItemRevision();
		// The new id is the standard number, a hyphen and a five-digit sequence, here 00004.
		assertEquals("DQ-ZT-001-00004", rev.getProperty("item_id"));
		// The copy does not keep the standard's drawing number.
		assertEquals("", rev.getProperty("zt2_DrawingNo"));
		List<TCComponent> specs = rev.components("IMAN_specification");
		assertEquals(1, specs.size(), "only the drawing dataset is kept");
		// The kept drawing file is renamed after the new item id.
		assertEquals("DQ-ZT-001-00004.DRW.1", specs.get(0).components("ref_list").get(0).getProperty("original_file_name"));
		// The list is written into the export folder under its own file name, with column 1 of
		// each row filled in.
		try (FileInputStream in = new FileInputStream(new File(exportDir, list.getName())); XSSFWorkbook wb = new XSSFWorkbook(in)) {
			assertEquals("DQ-ZT-001-00004", wb.getSheetAt(0).getRow(1).getCell(1).getStringCellValue());
			assertEquals("未找到【DQ-ZT-009】对象", wb.getSheetAt(0).getRow(2).getCell(1).getStringCellValue());
		}
	}
}
