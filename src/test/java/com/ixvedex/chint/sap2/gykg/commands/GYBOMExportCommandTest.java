/*
 * Exports the first BOM level of REV_I_asm_A to an xlsx named after the revision and checks its
 * rows through Xlsx. The dialog's first text field takes the output folder and its first combo box
 * the layout. Index 0 gives ten columns and index 1 gives five. Messages are cleared before 保存, so
 * await waits on this run's 导出结束 message. Other cases cover a fractional quantity and a folder
 * selected.
 */
package com.ixvedex.chint.sap2.gykg.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ixvedex.chint.sap2.report.GYBOMExportDialog;
import com.teamcenter.rac.util.MessageBox;

import hoststub.Store;
import testutil.Ui;
import testutil.Xlsx;

/** GYBOMExportCommand on a drawing revision: the first BOM level in the chosen layout. */
public class GYBOMExportCommandTest {
	static final String COMMAND = "com.ixvedex.chint.sap2.gykg.commands.GYBOMExportCommand";
	@TempDir
	File dir;

	@AfterEach
	void closeWindows() {
		Ui.closeAll();
	}

	/** Waits up to 10 s for the job, which writes the file from its own thread and then posts where it is. */
	static File await(File f) throws InterruptedException {
		// Returns f whether or not the message arrived within 10 s. A file that is still missing
		// then fails in the reads that follow.
		for (int i = 0; i < 100 && !MessageBox.posted().stream().anyMatch(m -> m.contains("导出结束")); i++) {
			Thread.sleep(100);
		}
		return f;
	}

	@Test
	void exportsChildrenBySequenceWithMaterialAndWeight() throws Exception {
		Ui.site(dir, "areaI.json", "REV_I_asm_A");
		Ui.run(COMMAND, "");
		Window dialog = Ui.window(GYBOMExportDialog.class);
		Ui.edt(() -> Ui.find(dialog, JTextField.class).get(0).setText(dir.getPath()));
		MessageBox.posted().clear();
		Ui.click(dialog, "保存");
		// The file name is the revision's id followed by BOM导出明细.xlsx, in the chosen folder, and
		// its single sheet is named after the id.
		File xlsx = await(new File(dir, "G2026101-00-ABOM导出明细.xlsx"));
		assertEquals(Arrays.asList("G2026101-00-A"), Xlsx.sheetNames(xlsx));
		List<List<String>> rows = Xlsx.rows(xlsx, 0);
		// One header row plus five children.
		assertEquals(6, rows.size());
		// Full layout: sequence, drawing number, material number, name, spec, quantity, material,
		// unit weight, total weight, remark. Total weight is unit weight × quantity, so 86.50 × 1
		// = 86.50 here and 0.46 × 3 = 1.38 in the next row.
		assertEquals(Arrays.asList("1", "G2026101-01", "3000100011", "进线柜柜体", "800×1500×2300", "1", "敷铝锌板", "86.50", "86.50", ""), rows.get(1));
		assertEquals(Arrays.asList("2", "G2026101-02", "3000100012", "主母线室", "δ=2", "3", "Q235", "0.46", "1.38", "A相"), rows.get(2));
		// This child has the same value in both number columns, empty material and weights, and 外购
		// as its remark.
		assertEquals(Arrays.asList("3", "2000100002", "2000100002", "VS1-12 真空断路器", " 1250A 31.5kA 弹簧操作机构", "1", "", "", "", "外购"), rows.get(3));
		assertEquals(Arrays.asList("4", "G2026101-03", "", "仪表室门板", "", "2", "冷轧板", "4.20", "8.40", ""), rows.get(4));
		assertEquals(Arrays.asList("5", "G2026101-04", "", "手车装配", "", "2", "", "", "", ""), rows.get(5));
	}

	@Test
	void shortLayoutKeepsNumberNameQuantityAndRemark() throws Exception {
		Ui.site(dir, "areaI.json", "REV_I_asm_A");
		Ui.run(COMMAND, "");
		Window dialog = Ui.window(GYBOMExportDialog.class);
		Ui.edt(() -> {
			Ui.find(dialog, JTextField.class).get(0).setText(dir.getPath());
			Ui.find(dialog, JComboBox.class).get(0).setSelectedIndex(1);
		});
		MessageBox.posted().clear();
		Ui.click(dialog, "保存");
		List<List<String>> rows = Xlsx.rows(await(new File(dir, "G2026101-00-ABOM导出明细.xlsx")), 0);
		assertEquals(Arrays.asList("2", "G2026101-02", "主母线室", "3", "A相"), rows.get(2));
	}

	@Test
	void aFractionalQuantityIsMultipliedAsItStands() throws Exception {
		Store store = Ui.site(dir, "areaI.json", "REV_I_asm_A");
		// Setting this occurrence's quantity to 2.5 changes row 2: 0.46 × 2.5 gives a total of
		// 1.15.
		store.find("OCC_I_asm_1").props().put("bl_quantity", "2.5");
		Ui.run(COMMAND, "");
		Window dialog = Ui.window(GYBOMExportDialog.class);
		Ui.edt(() -> Ui.find(dialog, JTextField.class).get(0).setText(dir.getPath()));
		MessageBox.posted().clear();
		Ui.click(dialog, "保存");
		List<List<String>> rows = Xlsx.rows(await(new File(dir, "G2026101-00-ABOM导出明细.xlsx")), 0);
		assertEquals(Arrays.asList("2", "G2026101-02", "3000100012", "主母线室", "δ=2", "2.5", "Q235", "0.46", "1.15", "A相"), rows.get(2));
	}

	@Test
	void aFolderIsNoRevision() throws Exception {
		Ui.site(dir, "areaI.json", "FLD_I_tyj");
		Ui.run(COMMAND, "");
		// Matches on the message's ending, whatever precedes the text.
		assertTrue(MessageBox.posted().stream().anyMatch(m -> m.endsWith("请选择版本对象")));
		assertNull(Ui.showing(GYBOMExportDialog.class));
	}
}
