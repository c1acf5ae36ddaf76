/*
 * Runs PPartsReportCommand on revisions of site areaI.json, saves the workbook into the temp
 * directory and reads its first sheet through Xlsx. Header cells are checked by zero-based row and
 * column, and part lines start at row 6. Part lines are sorted before comparison, so their order
 * in the sheet does not matter. A part reached along more than one path shows its summed quantity.
 * Some tests change the store before saving, to show how a missing part link or a bracketed name
 * is handled.
 */
package com.ixvedex.chint.sap2.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ixvedex.chint.sap2.report.PPartsReportDialog;
import com.teamcenter.rac.util.MessageBox;

import hoststub.Store;
import testutil.Ui;
import testutil.Xlsx;

/** PPartsReportCommand on a transformer drawing: its bought-in parts, summed over the whole structure, on the purchase list pages. */
public class PPartsReportCommandTest {
	static final String COMMAND = "com.ixvedex.chint.sap2.commands.PPartsReportCommand";
	@TempDir
	File dir;

	@AfterEach
	void closeWindows() {
		Ui.closeAll();
	}

	/** Runs the command on the site's target, saves the order into dir and waits for the end of the job. */
	private void save() throws Exception {
		Ui.run(COMMAND, "");
		Window dialog = Ui.window(PPartsReportDialog.class);
		Ui.edt(() -> Ui.find(dialog, JTextField.class).get(0).setText(dir.getPath()));
		MessageBox.posted().clear();
		Ui.click(dialog, "保存");
		for (int i = 0; i < 100 && !MessageBox.posted().stream().anyMatch(m -> m.endsWith("采购单生成结束")); i++) {
			Thread.sleep(100);
		}
	}

	@Test
	void writesBoughtInPartsWithProjectHeader() throws Exception {
		Ui.site(dir, "areaI.json", "REV_I_tx_A");
		save();
		// The file name is the drawing code followed by 变压器外购件采购单.xlsx, and the workbook has two
		// sheets.
		File xlsx = new File(dir, "1ZDB82000D-2799变压器外购件采购单.xlsx");
		assertEquals(Arrays.asList("第1页", "第2页"), Xlsx.sheetNames(xlsx));
		List<List<String>> rows = Xlsx.rows(xlsx, 0);
		assertEquals("2", rows.get(1).get(16));
		assertEquals("1", rows.get(2).get(16));
		assertEquals("S11-M-1000/10", rows.get(3).get(10));
		assertEquals("1ZDB82000D-2799", rows.get(3).get(14));
		assertEquals(Arrays.asList("A", "宁波某工业园1000kVA箱变", "GZL2026-118"), Arrays.asList(rows.get(4).get(3), rows.get(4).get(8), rows.get(4).get(14)));
		List<String> parts = new ArrayList<String>();
		// Rows 6 to 8 hold the three part lines. Cells 2, 6, 8 and 11 are material, name, spec and
		// quantity.
		for (int r = 6; r < 9; r++) {
			parts.add(rows.get(r).get(2) + " " + rows.get(r).get(6) + " " + rows.get(r).get(8) + " " + rows.get(r).get(11));
		}
		// A null comparator sorts the strings in natural order, which starts with the material
		// code.
		parts.sort(null);
		// the gas relay is under the drawing and under its tank
		assertEquals(Arrays.asList("2100300001 气体继电器 QJ4-25 2", "2100300002 压力释放阀 YSF4-55/130KJ 2", "2100300003 蝶阀 DN80 4"), parts);
		// An empty material cell in row 9 shows there is no fourth line.
		assertEquals("", rows.get(9).get(2));
	}

	@Test
	void requisitionListsItsPartsUnderTheRequisitionCode() throws Exception {
		Ui.site(dir, "areaI.json", "REV_I_req_A");
		save();
		List<List<String>> rows = Xlsx.rows(new File(dir, "1ZDB89000D-2799变压器请购件采购单.xlsx"), 0);
		assertEquals("1ZDB89000D-2799", rows.get(3).get(14));
		List<String> parts = new ArrayList<String>();
		for (int r = 6; r < 8; r++) {
			parts.add(rows.get(r).get(2) + " " + rows.get(r).get(6) + " " + rows.get(r).get(8) + " " + rows.get(r).get(11));
		}
		parts.sort(null);
		// the gas relay is on two lines of the requisition
		assertEquals(Arrays.asList("2100300001 气体继电器 QJ4-25 2", "2100300003 蝶阀 DN80 4"), parts);
		// Only two lines here: row 8 is empty.
		assertEquals("", rows.get(8).get(2));
	}

	/** The three parts of the drawing as material, name, spec and quantity, sorted. */
	private List<String> parts(File xlsx) throws Exception {
		List<List<String>> rows = Xlsx.rows(xlsx, 0);
		List<String> parts = new ArrayList<String>();
		for (int r = 6; r < 9; r++) {
			parts.add(rows.get(r).get(2) + " " + rows.get(r).get(6) + " " + rows.get(r).get(8) + " " + rows.get(r).get(11));
		}
		parts.sort(null);
		return parts;
	}

	@Test
	void aBoughtInDrawingWithoutPartIsLeftOut() throws Exception {
		Store store = Ui.site(dir, "areaI.json", "REV_I_tx_A");
		// Removing representation_for from REV_I_tx2_A leaves its row blank. Four empty cells
		// joined by spaces give three spaces, which sort first, and 压力释放阀 no longer appears.
		store.find("REV_I_tx2_A").refs().remove("representation_for");
		save();
		assertEquals(Arrays.asList("   ", "2100300001 气体继电器 QJ4-25 2", "2100300003 蝶阀 DN80 4"), parts(new File(dir, "1ZDB82000D-2799变压器外购件采购单.xlsx")));
	}

	@Test
	void aNameWithBracketsIsTakenOffTheSpecAsText() throws Exception {
		Store store = Ui.site(dir, "areaI.json", "REV_I_tx_A");
		// The name includes parentheses, and the description starts with that same name. The spec
		// column must still read DN80, with the name 蝶阀(法兰) kept intact.
		store.find("REV_I_pp3_A").props().put("object_name", "蝶阀(法兰)");
		store.find("REV_I_pp3_A").props().put("object_desc", "蝶阀(法兰) DN80");
		save();
		assertEquals("2100300003 蝶阀(法兰) DN80 4", parts(new File(dir, "1ZDB82000D-2799变压器外购件采购单.xlsx")).get(2));
	}

	@Test
	void aPartRevisionIsNeitherRequisitionNorDrawing() throws Exception {
		Ui.site(dir, "areaI.json", "REV_I_pp1_A");
		Ui.run(COMMAND, "");
		// Matched with endsWith because the message carries a prefix before the text.
		assertTrue(MessageBox.posted().stream().anyMatch(m -> m.endsWith("请选择项目中的请购单/图纸")));
		assertNull(Ui.showing(PPartsReportDialog.class));
	}
}
