/*
 * Runs the change-notice commands against the areaF.json site and a JDBC database whose files live
 * in the test's temporary directory. Before each test the A1- rows of CHINT_ECN_CODE are deleted,
 * so 指派 starts again at flow 0001. The first test fills the dialog from a project, checks the
 * assigned number and the stored next flow, adds one row, and verifies the saved notice's
 * properties and the cells of its attached sheet. The second runs CreateECNCommand2 on the change
 * folder, answers its confirmation first, and checks the message for a missing processing type
 * before filing the notice.
 */
package com.ixvedex.chint.sap2.createECN;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.util.MessageBox;

import hoststub.Store;
import testutil.Ui;

/** Creating a change notice (ECN) for a project: number assigned from the code table, notice filed under the project's change folder with its filled sheet. */
public class CreateECNDialogTest {
	@TempDir
	File dir;

	/** A database of this test's own: the medium-voltage ECN type of stubs/data/tcdb.sql, and no numbers handed out yet this year. */
	@BeforeEach
	void ecnTables() throws Exception {
		MessageBox.posted().clear();
		// Set before the driver is loaded and the connection opened, so each test's database files
		// go under its own temporary directory.
		System.setProperty("db.stub.dir", new File(dir, "db").getPath());
		Class.forName("oracle.jdbc.driver.OracleDriver");
		try (Connection c = DriverManager.getConnection("jdbc:oracle:thin:@localhost:1521:tcdb", "infodba", "infodba")) {
			PreparedStatement code = c.prepareStatement("delete from CHINT_ECN_CODE where CODE like ?");
			// Only A1- codes are deleted; the type's own definition and other codes stay in the
			// table.
			code.setString(1, "A1-%");
			code.executeUpdate();
		}
	}

	@AfterEach
	void closeWindows() {
		Ui.closeAll();
		// Cleared so a later test class does not reuse this test's database directory.
		System.clearProperty("db.stub.dir");
	}

	static void check(JDialog dialog, String text) throws Exception {
		// Ticks the first check box whose label equals text; get() throws NoSuchElementException
		// when none matches, which fails the test.
		Ui.edt(() -> Ui.find(dialog.getContentPane(), JCheckBox.class).stream().filter(b -> text.equals(b.getText())).findFirst().get().setSelected(true));
	}

	@Test
	void createsNumberedNoticeInProjectChangeFolder() throws Exception {
		Store store = Ui.site(dir, "areaF.json", "ITM_F_prj");
		Ui.run("com.ixvedex.chint.sap2.commands.CreateECNCommand", "");
		JDialog dialog = (JDialog) Ui.window(CreateECNDialog.class);
		Ui.click(dialog.getContentPane(), "确定");
		// 确定 before any row is added posts 请补充内容 and creates nothing.
		assertTrue(MessageBox.posted().contains(": 请补充内容"), "no rows yet");
		Ui.click(dialog.getContentPane(), "指派");
		// Expected number: prefix A1-, the current two-digit year, L, then the four-digit flow
		// 0001.
		String number = "A1-" + new SimpleDateFormat("yy").format(new Date()) + "L0001";
		assertTrue(Ui.find(dialog.getContentPane(), JTextField.class).stream().anyMatch(f -> number.equals(f.getText())));
		try (Connection c = DriverManager.getConnection("jdbc:oracle:thin:@localhost:1521:tcdb", "infodba", "infodba")) {
			PreparedStatement next = c.prepareStatement("select FLOW from CHINT_ECN_CODE where CODE=?");
			// The code table is keyed by the number without its four flow digits, that is A1-, the
			// year and L; FLOW then holds the next flow, 0002.
			next.setString(1, number.substring(0, number.length() - 4));
			java.sql.ResultSet rs = next.executeQuery();
			assertTrue(rs.next());
			assertEquals("0002", rs.getString(1), "the next number is kept in the code table");
		}
		check(dialog, "WZ2026-0101");
		check(dialog, "生产部");
		check(dialog, "质量部");
		Ui.click(dialog.getContentPane(), "新增");
		JTable table = Ui.find(dialog.getContentPane(), JTable.class).get(0);
		Ui.edt(() -> {
			table.setValueAt("2000100201", 0, 1);
			table.setValueAt("电流表 0-600A", 0, 5);
			table.setValueAt("电流表 0-800A", 0, 6);
			table.setValueAt("设计错误", 0, 7);
			table.setValueAt("返工", 0, 8);
		});
		Ui.click(dialog.getContentPane(), "确定");
		assertTrue(MessageBox.posted().contains(": 创建完成"), MessageBox.posted().toString());
		// Saved and reloaded so the checks below see what was written, not only the objects held
		// in memory.
		store.save();

		Store saved = Store.load(store.getFile());
		List<TCComponent> changes = saved.find("FLD_F_changes").components("contents");
		// The new notice is the last entry of the change folder.
		TCComponent notice = changes.get(changes.size() - 1);
		assertEquals(number, notice.getProperty("item_id"));
		assertEquals("P2026201-01", notice.getProperty("zt2_WBSNo"));
		assertEquals("WZ2026-0101", notice.getProperty("zt2_JobNo"));
		// The two ticked departments are stored as one ';'-joined string.
		assertEquals("生产部;质量部", notice.getProperty("zt2_ChangeUnit1"));
		// The change-after value is a string array, one entry for each table row.
		assertEquals(Arrays.asList("电流表 0-800A"), Arrays.asList(notice.getTCProperty("zt2_ChangeAfter1").getStringArrayValue()));
		TCComponentDataset sheet = (TCComponentDataset) notice.components("IMAN_reference").get(0);
		try (HSSFWorkbook wb = new HSSFWorkbook(new FileInputStream(sheet.getTcFiles()[0].getFmsFile()))) {
			HSSFSheet s = wb.getSheetAt(0);
			// POI indices are 0-based: the number sits in the second sheet row, the first table
			// row's values in the sixth.
			assertEquals(number, s.getRow(1).getCell(13).getStringCellValue());
			assertEquals("2000100201", s.getRow(5).getCell(1).getStringCellValue());
			assertEquals("返工", s.getRow(5).getCell(14).getStringCellValue());
			assertEquals("质量部", s.getRow(6).getCell(15).getStringCellValue());
		}
	}

	@Test
	void secondCommandOnAFolderAsksFirstThenFilesTheNoticeThere() throws Exception {
		Store store = Ui.site(dir, "areaF.json", "FLD_F_changes");
		// The command runs on its own thread because it does not return while its confirmation
		// dialog is open; the test thread finds and answers that dialog.
		Thread command = new Thread(() -> {
			try {
				Ui.run("com.ixvedex.chint.sap2.commands.CreateECNCommand2", "");
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		command.start();
		JDialog confirm = (JDialog) Ui.window(com.ixvedex.chint.sap2.util.ChintConfirmDialogUtil.class);
		Ui.click(confirm.getContentPane(), "确定");
		// Waits at most 10 s for the command to finish after the confirmation.
		command.join(10000);
		JDialog dialog = (JDialog) Ui.window(CreateECNDialog.class);
		Ui.click(dialog.getContentPane(), "指派");
		Ui.click(dialog.getContentPane(), "新增");
		JTable table = Ui.find(dialog.getContentPane(), JTable.class).get(0);
		Ui.edt(() -> {
			table.setValueAt("2000100101", 0, 1);
			table.setValueAt("CT 3只", 0, 5);
			table.setValueAt("CT 2只", 0, 6);
			table.setValueAt("客户需求变更", 0, 7);
		});
		Ui.click(dialog.getContentPane(), "确定");
		// Column 8, the processing type, is still empty, so 确定 posts this message instead of
		// creating the notice.
		assertTrue(MessageBox.posted().contains(": 请检查更改原因和处理类型是否已经填写"));
		Ui.edt(() -> table.setValueAt("继续使用", 0, 8));
		Ui.click(dialog.getContentPane(), "确定");
		assertTrue(MessageBox.posted().contains(": 创建完成"), MessageBox.posted().toString());
		store.save();
		List<TCComponent> contents = Store.load(store.getFile()).find("FLD_F_changes").components("contents");
		TCComponent notice = contents.get(contents.size() - 1);
		assertEquals("ZT2_Change", notice.getType());
		// Started on a folder there is no project, so the contract number stays empty.
		assertEquals("", notice.getProperty("zt2_ContractNo"), "no project: no project number");
		assertEquals(Arrays.asList("继续使用"), Arrays.asList(notice.getTCProperty("zt2_ProcessType1").getStringArrayValue()));
	}
}
