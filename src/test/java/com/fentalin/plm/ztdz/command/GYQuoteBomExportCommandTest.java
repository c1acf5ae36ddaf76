/*
 * Runs the quote-BOM export command on a selected assembly item, types the target folder into its
 * dialog, saves, and checks the written workbook cell by cell. The first test waits for the export
 * message and then reads the file through Xlsx; the second selects a folder and expects the
 * command to refuse it.
 */
package com.fentalin.plm.ztdz.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.awt.Window;
import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.fentalin.plm.ztdz.dialog.GYQuoteBomExportDialog;
import com.teamcenter.rac.util.MessageBox;

import testutil.Ui;
import testutil.Xlsx;

/** GYQuoteBomExportCommand on a drawing: one sheet per selected revision, assemblies made in-house opened up. */
public class GYQuoteBomExportCommandTest {
	/**
	 * The command is passed to Ui.run by class name.
	 */
	static final String COMMAND = "com.fentalin.plm.ztdz.command.GYQuoteBomExportCommand";
	@TempDir
	File dir;

	@AfterEach
	void closeWindows() {
		Ui.closeAll();
	}

	@Test
	void writesTopLineThenMergedPartsBySequence() throws Exception {
		// the dialog keeps its last folder in a file under %TEMP%, read when the class loads
		assumeTrue(System.getenv("TEMP") != null, "TEMP is not set");
		Ui.site(dir, "areaI.json", "ITM_I_asm");
		Ui.run(COMMAND, "");
		Window dialog = Ui.window(GYQuoteBomExportDialog.class);
		List<JTextField> fields = Ui.find(dialog, JTextField.class);
		// The proposed file name joins the item id, the name, the revision and a fixed suffix with
		// underscores.
		assertEquals("G2026101-00_进线柜总装_A_报价BOM表", fields.get(0).getText());
		Ui.edt(() -> fields.get(1).setText(dir.getPath()));
		MessageBox.posted().clear();
		// The button label includes the surrounding spaces, so the click matches on the exact
		// text.
		Ui.click(dialog, " 保存 ");
		File xlsx = new File(dir, "G2026101-00_进线柜总装_A_报价BOM表.xlsx");
		// Polls up to about 10 seconds for a message containing the export notice; a missing
		// message is not asserted, and the file checks below fail instead.
		for (int i = 0; i < 100 && !MessageBox.posted().stream().anyMatch(m -> m.contains("报价BOM报表导出")); i++) {
			Thread.sleep(100);
		}
		assertEquals(Arrays.asList("G2026101-00"), Xlsx.sheetNames(xlsx));
		List<List<String>> rows = Xlsx.rows(xlsx, 0);
		assertTrue(rows.get(7).stream().allMatch(String::isEmpty), "the rows are made from row 2 on, one per entry: the last stays empty");
		// The top line has an empty sequence column, and when no material is linked its
		// description reads "关联物料为空，无描述".
		assertEquals(Arrays.asList("", "KYN28A-12", "", "G2026101-00", "进线柜总装", "", "关联物料为空，无描述", "A", "台", "", "", "", "", "", ""), rows.get(1));
		assertEquals(Arrays.asList("1", "KYN28A-12", "3000100011", "G2026101-01", "进线柜柜体", "800×1500×2300", "进线柜柜体 KYN28A-12", "A", "件", "1", "自制", "喷塑", "敷铝锌板", "86.5", ""), rows.get(2));
		// 3 under the cabinet and 1 in each of the 2 trucks
		assertEquals(Arrays.asList("2", "KYN28A-12", "3000100012", "G2026101-02", "主母线室", "δ=2", "主母线室 KYN28A-12", "A", "件", "5", "自制", "镀锌", "Q235", "0.456", "A相"), rows.get(3));
		assertEquals(Arrays.asList("3", "外购件", "", "", "VS1-12 真空断路器", "", "VS1-12 真空断路器 1250A 31.5kA", "", "台", "1", "", "", "", "", "外购"), rows.get(4));
		// Only the quantity of the fourth part is checked.
		assertEquals("2", rows.get(5).get(9));
		assertEquals(Arrays.asList("5", "KYN28A-12", "3000100015", "G2026101-05", "手车底盘", "", "关联物料为空，无描述", "A", "件", "2", "自制", "镀锌", "Q235", "12.75", ""), rows.get(6));
	}

	@Test
	void aFolderIsNoItem() throws Exception {
		assumeTrue(System.getenv("TEMP") != null, "TEMP is not set");
		// A folder selection ends in the prompt to pick an object or a revision.
		Ui.site(dir, "areaI.json", "FLD_I_tyj");
		Ui.run(COMMAND, "");
		assertTrue(MessageBox.posted().stream().anyMatch(m -> m.endsWith("请选择对象或者版本对象")));
	}
}
