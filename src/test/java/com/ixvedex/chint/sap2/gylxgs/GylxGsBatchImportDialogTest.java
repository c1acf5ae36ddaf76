/*
 * Imports process routes and times from an Excel sheet the test writes, through
 * GylxGsBatchImportCommand and its dialog, and checks the process revisions of a site loaded from
 * areaD.json. sheet builds the workbook; importFile runs the command on a separate thread, answers
 * the question dialog, enters the path, presses 导入 and waits for a new message. The tests then
 * read the last posted message and the time properties of the operations. Covered are updating a
 * drawing's own route, creating a route from a template, rejecting a route that does not fit its
 * template, and stopping on a row with no operation code.
 */
package com.ixvedex.chint.sap2.gylxgs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JTextField;

import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.util.MessageBox;

import hoststub.BOMStructure;
import hoststub.Store;
import testutil.Ui;

/** GylxGsBatchImportCommand: process routes and times of drawings imported from an Excel sheet. */
public class GylxGsBatchImportDialogTest {
	static final String COMMAND = "com.ixvedex.chint.sap2.gylxgs.GylxGsBatchImportCommand";
	@TempDir
	File dir;

	@AfterEach
	void closeWindows() {
		Ui.closeAll();
	}

	/** Rows: drawing code, process template, operation code, labour, machine and set-up time. */
	File sheet(Object[][] rows) throws Exception {
		// The file sits in the JUnit temp folder, so each test writes a fresh one.
		File f = new File(dir, "工艺路线工时.xlsx");
		try (XSSFWorkbook wb = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(f)) {
			// Row 0 is a header with 图样代号 in column B; data rows start at index 1.
			wb.createSheet().createRow(0).createCell(1).setCellValue("图样代号");
			for (int i = 0; i < rows.length; i++) {
				XSSFRow r = wb.getSheetAt(0).createRow(i + 1);
				// The six values of a row go to columns B, E, F, J, K and L, indices 1, 4, 5, 9,
				// 10 and 11.
				int[] cols = { 1, 4, 5, 9, 10, 11 };
				for (int j = 0; j < cols.length; j++) {
					// Doubles become numeric cells and strings become text cells; a null creates
					// no cell at all, which is how a missing operation code is written.
					if (rows[i][j] instanceof Double) {
						r.createCell(cols[j]).setCellValue((Double) rows[i][j]);
					} else if (rows[i][j] != null) {
						r.createCell(cols[j]).setCellValue((String) rows[i][j]);
					}
				}
			}
			wb.write(out);
		}
		return f;
	}

	/** Starts the command, answers 是 to the user question and imports the file. */
	void importFile(File f) throws Exception {
		// The command runs on its own thread so that this thread stays free to answer the 询问
		// dialog the command opens.
		new Thread(() -> {
			try {
				Ui.run(COMMAND, "");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}).start();
		Window ask = Ui.window("询问");
		Ui.click(((JDialog) ask).getContentPane(), "是");
		GylxGsBatchImportDialog dialog = (GylxGsBatchImportDialog) Ui.window(GylxGsBatchImportDialog.class);
		JTextField path = Ui.find(dialog.getContentPane(), JTextField.class).get(0);
		Ui.edt(() -> path.setText(f.getPath()));
		// The count taken before the click lets the loop below wait for any new message, success
		// or error, for up to about ten seconds; the loop does not fail if none comes.
		int posted = MessageBox.posted().size();
		Ui.click(dialog.getContentPane(), "导入");
		for (int i = 0; i < 100 && MessageBox.posted().size() == posted; i++) {
			Thread.sleep(100);
		}
	}

	@Test
	void updatesTimesOfSameRouteAndCreatesMissingRouteFromTemplate() throws Exception {
		Store store = Ui.site(dir, "areaD.json");
		// Rows are grouped by drawing: 1ZDB5001001 is the door drawing, whose route is updated,
		// and 1ZDB5001002 is the side drawing, which gets a new route; row 5 gives its labour time
		// as the text "1.1".
		importFile(sheet(new Object[][] { { "1ZDB5001001", "GYMB-BJ01", "GX030101", 0.75, 0.6, 0.2 },
				{ "1ZDB5001001", "GYMB-BJ01", "GX030201", 1.0, 0.4, 0.3 }, { "1ZDB5001001", "GYMB-BJ01", "GX030301", 0.6, 1.25, 0.5 },
				{ "1ZDB5001002", "GYMB-BJ01", "GX030101", 0.4, 0.5, 0.2 }, { "1ZDB5001002", "GYMB-BJ01", "GX030201", "1.1", 0.4, 0.3 },
				{ "1ZDB5001002", "GYMB-BJ01", "GX030301", 0.7, 1.5, 0.5 } }));
		assertEquals(": 导入成功。", MessageBox.posted().get(MessageBox.posted().size() - 1));
		List<TCComponent> door = BOMStructure.occurrences(store.find("REV_PROC_door"));
		// Operation 0 of the door route takes labour 0.75 from the first row, and operation 2
		// takes machine time 1.25 from the third.
		assertEquals("0.75", door.get(0).getProperty("zt2_ArtificialTime"));
		assertEquals("1.25", door.get(2).getProperty("zt2_MachineTime"));
		TCComponent side = store.find("REV_DWG_side");
		// The side drawing's route is reached through the IMAN_METarget relation from an
		// MEProcessRevision; its item id differs from GYMB-BJ01, so it is a new process.
		TCComponent route = (TCComponent) side.whereReferencedByTypeRelation(new String[] { "MEProcessRevision" },
				new String[] { "IMAN_METarget" })[0].getComponent();
		assertTrue(!"GYMB-BJ01".equals(route.getProperty("item_id")), "a new process, not the template");
		List<TCComponent> ops = BOMStructure.occurrences(route);
		// The text "1.1" is stored formatted to two decimals as 1.10.
		assertEquals("1.10", ops.get(1).getProperty("zt2_ArtificialTime"));
		// The template's operation 1 still reads 0.80, so the values from the sheet went only to
		// the copy.
		assertEquals("0.80", BOMStructure.occurrences(store.find("REV_PROC_tpl")).get(1).getProperty("zt2_ArtificialTime"), "the template stays");
	}

	@Test
	void routeThatFitsNoTemplateKeepsTheDrawingsProcess() throws Exception {
		Store store = Ui.site(dir, "areaD.json");
		// Only two operations are given, against the three the first test supplies for GYMB-BJ01,
		// so the import reports the mismatch.
		importFile(sheet(new Object[][] { { "1ZDB5001001", "GYMB-BJ01", "GX030101", 0.9, 0.6, 0.2 },
				{ "1ZDB5001001", "GYMB-BJ01", "GX030201", 1.0, 0.4, 0.3 } }));
		assertTrue(MessageBox.posted().get(MessageBox.posted().size() - 1).contains("导入工艺与模板工艺的工序不匹配：GYMB-BJ01"));
		// After the mismatch, the door process still targets only its own drawing.
		assertEquals(List.of(store.find("REV_DWG_door")), store.find("REV_PROC_door").components("IMAN_METarget"));
	}

	@Test
	void rowWithoutOperationCodeStopsTheImport() throws Exception {
		Store store = Ui.site(dir, "areaD.json");
		// The null operation code leaves column F empty; the message counts the first data row as
		// 第1行.
		importFile(sheet(new Object[][] { { "1ZDB5001001", "GYMB-BJ01", null, 0.9, 0.6, 0.2 } }));
		assertTrue(MessageBox.posted().get(MessageBox.posted().size() - 1).contains("第1行，图样代号、工艺号或工序号不能为空"));
		// Operation 0 keeps its earlier labour time of 0.50 instead of 0.9, so the rejected row's
		// values are not written.
		assertEquals("0.50", BOMStructure.occurrences(store.find("REV_PROC_door")).get(0)
				.getProperty("zt2_ArtificialTime"));
	}
}
