/*
 * Tests the BOM import command by writing a small xlsx sheet in the temp folder, choosing it in
 * the dialog's file chooser and pressing 导入. It then reads the rebuilt structure of REV_KYN28_A
 * from the store. sheet builds the workbook, choose drives the file chooser, importSheet chains
 * the command, the choice and the click, and posted polls the message list. Messages are cleared
 * before each test, so the prefix checks only see this run. Cases cover two children with quantity
 * and sequence, a parent-only row and an unknown child id.
 */
package com.ixvedex.chint.sap2.gk.create_bom;

import static org.junit.jupiter.api.Assertions.assertEquals;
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
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.util.MessageBox;

import hoststub.BOMStructure;
import hoststub.Store;
import testutil.Ui;

/** BOMGeneralImportCommand with a product BOM sheet (parent id, child id, quantity, item no): the parent's structure is rebuilt from it. */
public class BOMGeneralImportDialogTest {
	static final String COMMAND = "com.ixvedex.chint.sap2.commands.BOMGeneralImportCommand";
	@TempDir
	File dir;

	@BeforeEach
	void forgetMessages() {
		MessageBox.posted().clear();
	}

	@AfterEach
	void closeWindows() {
		Ui.closeAll();
	}

	/**
	 * Row 0 is the fixed header and rows[i-1] follow it, so sheet row 2 holds the first data row.
	 * Every cell is written as a string.
	 */
	private File sheet(String[][] rows) throws Exception {
		File f = new File(dir, "成品BOM.xlsx");
		try (XSSFWorkbook wb = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(f)) {
			XSSFSheet s = wb.createSheet("BOM");
			String[] header = { "父项编码", "子项编码", "数量", "序号" };
			// The <= makes one extra pass for the header: two data rows give three sheet rows.
			for (int i = 0; i <= rows.length; i++) {
				XSSFRow row = s.createRow(i);
				String[] r = i == 0 ? header : rows[i - 1];
				for (int j = 0; j < r.length; j++) {
					row.createCell(j).setCellValue(r[j]);
				}
			}
			wb.write(out);
		}
		return f;
	}

	/**
	 * Returns true once any posted message starts with the prefix, checking every 100 ms for up to
	 * 10 s. Returns false if none appears in time.
	 */
	private static boolean posted(String start) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			if (MessageBox.posted().stream().anyMatch(m -> m.startsWith(start))) {
				return true;
			}
			Thread.sleep(100);
		}
		return false;
	}

	private BOMGeneralImportDialog choose(File file) throws Exception {
		BOMGeneralImportDialog dialog = (BOMGeneralImportDialog) Ui.window(BOMGeneralImportDialog.class);
		Ui.click(dialog.getContentPane(), "浏览位置");
		// The chooser opens in a window of its own, found as the window that contains a
		// JFileChooser.
		JFileChooser chooser = Ui.find(Ui.window(w -> !Ui.find(w, JFileChooser.class).isEmpty()), JFileChooser.class).get(0);
		Ui.edt(() -> {
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
		return dialog;
	}

	/** Runs the command, chooses the sheet, waits up to 10 s for 导入 to be enabled and clicks it. */
	private void importSheet(File file) throws Exception {
		Ui.run(COMMAND, "");
		BOMGeneralImportDialog dialog = choose(file);
		// Finds the button by its text and polls it until it is enabled before clicking.
		JButton importButton = Ui.find(dialog.getContentPane(), JButton.class).stream().filter(b -> "导入".equals(b.getText())).findFirst().get();
		for (int i = 0; i < 100 && !importButton.isEnabled(); i++) {
			Thread.sleep(100);
		}
		Ui.click(dialog.getContentPane(), "导入");
	}

	@Test
	void rebuildsSwitchgearStructureFromSheet() throws Exception {
		Store store = Ui.site(dir, "areaE.json");
		File file = sheet(new String[][] { { "2000100001", "2000100005", "1", "1" }, { "2000100001", "2000100003", "3", "2" } });
		importSheet(file);
		assertTrue(posted(": BOM导入结束;"));
		List<TCComponent> occs = BOMStructure.occurrences(store.find("REV_KYN28_A"));
		assertEquals(2, occs.size());
		assertEquals("E_REV_VD4_A", BOMStructure.child(occs.get(0)).getUid());
		// Item no 1 from the sheet appears as sequence number 10 in the structure.
		assertEquals("10", occs.get(0).getProperty("bl_sequence_no"));
		assertEquals("REV_CT_A", BOMStructure.child(occs.get(1)).getUid());
		assertEquals("3", occs.get(1).getProperty("bl_quantity"));
	}

	@Test
	void rowWithTheParentAloneAddsNoChild() throws Exception {
		Store store = Ui.site(dir, "areaE.json");
		// The first row names the parent with empty child cells. It must add no occurrence, which
		// leaves only the second row's child.
		File file = sheet(new String[][] { { "2000100001", "", "", "" }, { "2000100001", "2000100005", "1", "1" } });
		importSheet(file);
		assertTrue(posted(": BOM导入结束;"));
		List<TCComponent> occs = BOMStructure.occurrences(store.find("REV_KYN28_A"));
		assertEquals(1, occs.size());
		assertEquals("E_REV_VD4_A", BOMStructure.child(occs.get(0)).getUid());
	}

	@Test
	void unknownChildIsReported() throws Exception {
		Ui.site(dir, "areaE.json");
		File file = sheet(new String[][] { { "2000100001", "2999999999", "1", "1" } });
		Ui.run(COMMAND, "");
		// Nothing is clicked after the choice. The error naming sheet row 2 is expected after
		// choosing the file alone.
		choose(file);
		assertTrue(posted(": Error:第2行未找到ID为[2999999999]的对象;"));
	}
}
