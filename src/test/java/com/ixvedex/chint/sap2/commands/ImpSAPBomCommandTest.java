/*
 * These tests check that a BOM workbook picked in the dialog is imported as the structure of the
 * parent part. The test writes a workbook with a header row and two child rows. It opens the
 * dialog from a background thread, picks the file through the file chooser and clicks import.
 * After the completion message it saves the store and reloads it from disk, so the checks read
 * what was written out. A second test clicks import with no file chosen and expects a request to
 * pick one.
 */
package com.ixvedex.chint.sap2.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.fentalin.plm.getGCTH.HistoryFolderDialog;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.util.MessageBox;

import hoststub.Store;
import testutil.Ui;

/** ImpSAPBomCommand: a BOM sheet picked in the dialog becomes the parent's structure. */
public class ImpSAPBomCommandTest {
	static final String COMMAND = "com.ixvedex.chint.sap2.commands.ImpSAPBomCommand";
	@TempDir
	File dir;

	@AfterEach
	void closeWindows() {
		Ui.closeAll();
	}

	private HistoryFolderDialog open() throws Exception {
		// The call is made on a new thread, so this method can go on to return the dialog while
		// that call may still be running. Exceptions there are only printed, so a failure shows up
		// later as a missing dialog or message.
		new Thread(() -> {
			try {
				Ui.run(COMMAND, "");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}).start();
		return (HistoryFolderDialog) Ui.window(HistoryFolderDialog.class);
	}

	/**
	 * Waits up to about 10 s for any message containing the text and returns quietly on timeout;
	 * callers assert afterwards.
	 */
	private static void waitFor(String text) throws InterruptedException {
		for (int i = 0; i < 100 && MessageBox.posted().stream().noneMatch(m -> m.contains(text)); i++) {
			Thread.sleep(100);
		}
	}

	@Test
	void importsTheSheetAsTheParentsBom() throws Exception {
		Store store = Ui.site(dir, "areaG.json");
		File sheet = new File(dir, "bom.xlsx");
		// Row 0 is the header; both data rows share parent 2000400001 and differ in position (10,
		// 20), component, sort string and name.
		String[][] rows = { { "WBS号", "父件料号", "项目号", "组件物料", "数量", "排序字符串", "组件名称" },
				{ "W-2026-201-01", "2000400001", "10", "2100123456", "4", "3100020001", "六角螺母 M10 GB/T6170" },
				{ "W-2026-201-01", "2000400001", "20", "2100123457", "4", "3100020002", "平垫圈 10 GB/T97.1" } };
		try (XSSFWorkbook wb = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(sheet)) {
			XSSFSheet s = wb.createSheet();
			for (int i = 0; i < rows.length; i++) {
				XSSFRow r = s.createRow(i);
				for (int j = 0; j < rows[i].length; j++) {
					r.createCell(j).setCellValue(rows[i][j]);
				}
			}
			wb.write(out);
		}
		HistoryFolderDialog dialog = open();
		// 浏览位置 opens a file chooser, which blocks the event thread until it closes
		AbstractButton browse = Ui.find(dialog.getContentPane(), AbstractButton.class).stream()
				.filter(b -> "浏览位置".equals(b.getText())).findFirst().get();
		// invokeLater queues the click without waiting, since the chooser it opens blocks the
		// event thread until it is closed.
		SwingUtilities.invokeLater(browse::doClick);
		// The chooser window is the JDialog, other than the import dialog, whose content holds a
		// JFileChooser.
		Window chooserWindow = Ui.window(w -> w instanceof JDialog && w != dialog
				&& !Ui.find(((JDialog) w).getContentPane(), JFileChooser.class).isEmpty());
		JFileChooser chooser = Ui.find(((JDialog) chooserWindow).getContentPane(), JFileChooser.class).get(0);
		Ui.edt(() -> {
			chooser.setSelectedFile(sheet);
			chooser.approveSelection();
		});
		Ui.click(dialog.getContentPane(), "导入");
		waitFor("上传完成");
		assertTrue(MessageBox.posted().stream().anyMatch(m -> m.contains("上传完成")), MessageBox.posted().toString());
		// Saving and reloading with Store.load checks the structure as written to the file, not
		// only what is held in memory.
		store.save();

		Store saved = Store.load(store.getFile());
		List<TCComponent> occs = saved.find("REV_G_sap_A").components("bom_occurrences");
		assertEquals(2, occs.size());
		// Occurrences keep the sheet's row order: position 10 comes first and has the nut revision
		// as its child.
		assertEquals("REV_G_nut_A", occs.get(0).components("child").get(0).getUid());
		assertEquals("4", occs.get(0).getProperty("bl_quantity"));
		assertEquals("10", occs.get(0).getProperty("bl_sequence_no"));
		// The sort-string column of the second row ends up as ZT2_ClassificationNo on the second
		// occurrence.
		assertEquals("3100020002", occs.get(1).getProperty("ZT2_ClassificationNo"));
	}

	@Test
	void importWithoutAFileAsksForOne() throws Exception {
		Ui.site(dir, "areaG.json");
		HistoryFolderDialog dialog = open();
		Ui.click(dialog.getContentPane(), "导入");
		waitFor("请选择需要导入的文件");
		assertTrue(MessageBox.posted().stream().anyMatch(m -> m.contains("请选择需要导入的文件")));
	}
}
