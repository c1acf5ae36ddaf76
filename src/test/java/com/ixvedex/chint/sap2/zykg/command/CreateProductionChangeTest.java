/*
 * Drives the production-change command the way the host runs it: each test starts a site from
 * areaF.json with one selected target, runs the command, then checks posted message boxes, dialog
 * fields and the saved result. The tests share three things: the MessageBox.posted() list, the
 * db.stub.dir property and the shared SqlUtil connection. Before each test the message list is
 * cleared, db.stub.dir is pointed into the temp folder, and the connection is freed so it reopens
 * there. After each test the windows close, the property is cleared and the connection is freed
 * again.
 */
package com.ixvedex.chint.sap2.zykg.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.util.Date;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JTextField;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ixvedex.chint.sap2.util.SqlUtil;
import com.ixvedex.chint.sap2.zykg.CreateProductionChange.CreateProductionChangeDialog;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.util.MessageBox;

import hoststub.Store;
import testutil.Ui;

/** Production information notice of a project: number from feature code, year and flow, each page of the sheet filled from the project. */
public class CreateProductionChangeTest {
	/**
	 * Fully qualified class name that Ui.run builds and executes; the second argument of Ui.run is
	 * the action info, which decides whether a dialog opens at all.
	 */
	static final String COMMAND = "com.ixvedex.chint.sap2.zykg.command.CreateProductionChangeCommand";
	@TempDir
	File dir;

	@BeforeEach
	void ownDatabase() {
		// Posted messages pile up across tests, so clearing the list makes each contains check see
		// only this test's messages.
		MessageBox.posted().clear();
		System.setProperty("db.stub.dir", new File(dir, "db").getPath());
		SqlUtil.freeAll(); // the shared connection goes to this test's database
	}

	@AfterEach
	void closeWindows() {
		Ui.closeAll();
		// Cleared so a later test does not open its database in this test's deleted temp folder.
		System.clearProperty("db.stub.dir");
		SqlUtil.freeAll();
	}

	/**
	 * Collects every JTextField under the content pane in depth-first component order, keeps those
	 * with this column width, and returns the index-th one counting from zero; for example
	 * field(dialog, 10, 1) is the second 10-column field. get() throws if there are too few.
	 */
	static JTextField field(JDialog dialog, int columns, int index) {
		return Ui.find(dialog.getContentPane(), JTextField.class).stream().filter(f -> f.getColumns() == columns).skip(index).findFirst().get();
	}

	/**
	 * Needed because Date.getYear is deprecated.
	 */
	@SuppressWarnings("deprecation")
	@Test
	void assignsNumberAndFilesNoticeInProjectChangeFolder() throws Exception {
		Store store = Ui.site(dir, "areaF.json", "ITM_F_prj");
		Ui.run(COMMAND, "");
		JDialog dialog = (JDialog) Ui.window(CreateProductionChangeDialog.class);
		Ui.click(dialog.getContentPane(), "确定");
		// The prompt is posted asynchronously, so the test polls up to 50 × 100 ms = 5 s before
		// asserting.
		for (int i = 0; i < 50 && !MessageBox.posted().contains(": 请指派信息单编号!"); i++) {
			Thread.sleep(100);
		}
		assertTrue(MessageBox.posted().contains(": 请指派信息单编号!"));
		Ui.click(dialog.getContentPane(), "指 派");
		// Date.getYear returns the year minus 1900, so year 2024 gives 124 % 100 = 24 and the
		// expected number is "KGA24001"; 001 is the first flow in the fresh database.
		String number = "KGA" + (new Date().getYear() % 100) + "001";
		JTextField id = field(dialog, 10, 1);
		for (int i = 0; i < 50 && !number.equals(id.getText()); i++) {
			Thread.sleep(100);
		}
		assertEquals(number, id.getText());
		// Text fields are edited on the event thread, as Swing requires.
		Ui.edt(() -> {
			field(dialog, 20, 2).setText("中置式开关柜");
			field(dialog, 20, 3).setText("12");
			field(dialog, 10, 2).setText("2");
		});
		Ui.click(dialog.getContentPane(), "确定");
		// Creating and filing the notice takes longer, so this wait allows up to 10 s.
		for (int i = 0; i < 100 && !MessageBox.posted().contains(": 生产信息传递通知单创建成功" + number); i++) {
			Thread.sleep(100);
		}
		assertTrue(MessageBox.posted().contains(": 生产信息传递通知单创建成功" + number), MessageBox.posted().toString());
		// Saving and reloading the store checks what was persisted rather than the objects still
		// in memory.
		store.save();
		Store saved = Store.load(store.getFile());
		List<TCComponent> changes = saved.find("FLD_F_changes").components("contents");
		// The notice just created is the last entry in the change folder's contents.
		TCComponent notice = changes.get(changes.size() - 1);
		assertEquals(number, notice.getProperty("item_id"));
		TCComponentDataset sheet = (TCComponentDataset) notice.components("IMAN_reference").get(0);
		assertEquals(number + "-生产信息传递通知单.xls", sheet.getProperty("object_name"));
		try (HSSFWorkbook wb = new HSSFWorkbook(new FileInputStream(sheet.getTcFiles()[0].getFmsFile()))) {
			HSSFSheet s = wb.getSheetAt(0);
			assertEquals(number, s.getRow(1).getCell(13).getStringCellValue());
			// The sheet repeats a 24-row page block, two pages here because the page count field
			// was set to "2". On page p the page text sits in row 2+24p, and the project name and
			// the "12" entered earlier sit in row 3+24p; page 1 therefore uses rows 26 and 27.
			for (int page = 0; page < 2; page++) {
				assertEquals("共  2  页", s.getRow(2 + page * 24).getCell(15).getStringCellValue());
				assertEquals("温州某110kV变电站10kV开关柜工程", s.getRow(3 + page * 24).getCell(8).getStringCellValue());
				assertEquals("12", s.getRow(3 + page * 24).getCell(14).getStringCellValue());
			}
		}
	}

	@Test
	void partIsNoTargetAndM0007OpensNothing() throws Exception {
		Ui.site(dir, "areaF.json", "REV_F_panel_B");
		Ui.run(COMMAND, "");
		assertTrue(MessageBox.posted().contains(": 请选择项目/文件夹/生产信息传递通知单对象"));
		Ui.site(dir, "areaF.json", "ITM_F_prj");
		Ui.run(COMMAND, "M0007");
		// showing() checks once without waiting, so this assertion relies on the command having
		// returned before the check.
		assertNull(Ui.showing(CreateProductionChangeDialog.class));
	}
}
