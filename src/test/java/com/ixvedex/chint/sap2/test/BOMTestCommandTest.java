/*
 * Tests BOMTestCommand. With REV_KYN28_A passed to Ui.site, the test writes a two-column sheet of
 * material codes and quantities, selects it in BOMImportDialog, waits for 导入, and answers 是 in the
 * ConfirmDialogUtil prompt. It then reads the structure through BOMStructure. With a folder passed
 * instead, only a refusal message appears.
 */
package com.ixvedex.chint.sap2.test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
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

import com.ixvedex.chint.sap2.gk.create_bom.BOMImportDialog;
import com.ixvedex.chint.sap2.util.ConfirmDialogUtil;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.util.MessageBox;

import hoststub.BOMStructure;
import hoststub.Store;
import testutil.Ui;

/** BOMTestCommand (BOM import) on a revision: a sheet of child ids and quantities replaces its structure once confirmed. */
public class BOMTestCommandTest {
	static final String COMMAND = "com.ixvedex.chint.sap2.test.BOMTestCommand";
	@TempDir
	File dir;

	@AfterEach
	void closeWindows() {
		Ui.closeAll();
	}

	@Test
	void replacesStructureFromSheet() throws Exception {
		Store store = Ui.site(dir, "areaE.json", "REV_KYN28_A");
		File f = new File(dir, "BOM.xlsx");
		try (XSSFWorkbook wb = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(f)) {
			XSSFSheet s = wb.createSheet("BOM");
			// The header row comes first. Cells are strings, so 2000100005 and 2000100003 stay
			// text rather than numbers.
			String[][] rows = { { "物料编码", "数量" }, { "2000100005", "1" }, { "2000100003", "3" } };
			for (int i = 0; i < rows.length; i++) {
				XSSFRow row = s.createRow(i);
				row.createCell(0).setCellValue(rows[i][0]);
				row.createCell(1).setCellValue(rows[i][1]);
			}
			wb.write(out);
		}
		Ui.run(COMMAND, "");
		BOMImportDialog dialog = (BOMImportDialog) Ui.window(BOMImportDialog.class);
		Ui.click(dialog.getContentPane(), "浏览位置");
		// The chooser's window is found by its content, since it is not a BOMImportDialog.
		JFileChooser chooser = Ui.find(Ui.window(w -> !Ui.find(w, JFileChooser.class).isEmpty()), JFileChooser.class).get(0);
		Ui.edt(() -> {
			chooser.setSelectedFile(f);
			chooser.approveSelection();
		});
		JButton importButton = Ui.find(dialog.getContentPane(), JButton.class).stream().filter(b -> "导入".equals(b.getText())).findFirst().get();
		// 导入 is polled for up to 10 s until enabled.
		for (int i = 0; i < 100 && !importButton.isEnabled(); i++) {
			Thread.sleep(100);
		}
		Ui.click(dialog.getContentPane(), "导入");
		// The import only goes ahead once this confirmation is answered.
		Ui.click(((ConfirmDialogUtil) Ui.window(ConfirmDialogUtil.class)).getContentPane(), "是");
		// The success message is only waited for, up to 10 s, not asserted. The structure checks
		// below decide the outcome.
		for (int i = 0; i < 100 && !MessageBox.posted().contains(": BOM导入成功"); i++) {
			Thread.sleep(100);
		}
		// Occurrences follow the sheet's order: 2000100005 becomes E_REV_VD4_A and 2000100003
		// becomes REV_CT_A. The second row gets sequence "20" and quantity "3".
		List<TCComponent> occs = BOMStructure.occurrences(store.find("REV_KYN28_A"));
		// A count of exactly two shows the structure holds nothing besides the sheet's rows.
		assertEquals(2, occs.size());
		assertEquals("E_REV_VD4_A", BOMStructure.child(occs.get(0)).getUid());
		assertEquals("REV_CT_A", BOMStructure.child(occs.get(1)).getUid());
		assertEquals("20", occs.get(1).getProperty("bl_sequence_no"));
		assertEquals("3", occs.get(1).getProperty("bl_quantity"));
	}

	@Test
	void folderSelectedOpensNoDialog() throws Exception {
		Ui.site(dir, "areaE.json", "FLD_projects");
		Ui.run(COMMAND, "");
		// The exact message must be posted, and Ui.showing must report no BOMImportDialog.
		assertTrue(MessageBox.posted().contains(": 请选择版本对象"));
		assertNull(Ui.showing(BOMImportDialog.class));
	}
}
