/*
 * Drives the factory-number command end to end for the groups M005, M007, M008, M030 and ZDK002.
 * Each test builds a site from areaB.json with one project selected and runs the command. It then
 * types or auto-assigns numbers in the dialog's table and presses save. Finally it checks the
 * created ZT2_FactoryNo items, the folder contents, the flow counters in the database and the
 * request files written under the temp folder. The dialogs report progress only through
 * MessageBox.posted() and table or button state, so every wait polls these.
 */
package com.ixvedex.chint.sap2.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ixvedex.chint.sap2.assignfactoryno.FactoryDYDialog;
import com.ixvedex.chint.sap2.assignfactoryno.FactoryGKDialog;
import com.ixvedex.chint.sap2.assignfactoryno.FactoryNoDialog;
import com.ixvedex.chint.sap2.assignfactoryno.FactoryNoXBDialog;
import com.ixvedex.chint.sap2.assignfactoryno.FactoryNoZYDialog2;
import com.ixvedex.chint.sap2.util.SqlUtil;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.util.MessageBox;

import hoststub.Store;
import testutil.Ui;

/** Factory numbers (FactoryNoCommand): created under the finished products and sent to SAP. */
public class FactoryNoCommandTest {
	/**
	 * Fully qualified command name handed to Ui.run, whose second argument is the group code that
	 * selects the dialog.
	 */
	static final String COMMAND = "com.ixvedex.chint.sap2.commands.FactoryNoCommand";
	/**
	 * JUnit injects a new directory for each test, and the site data and the sap folder both live
	 * under it, so tests never read each other's files.
	 */
	@TempDir
	File dir;

	@BeforeEach
	void sapDir() {
		// waitFor only checks contains(), so a message left over from an earlier test would
		// satisfy it at once unless the list is cleared here.
		MessageBox.posted().clear();
		// Requests sent on save are written as files into dir/sap, and the tests count and read
		// those files.
		System.setProperty("sap.stub.dir", new File(dir, "sap").getPath());
	}

	@AfterEach
	void closeWindows() {
		// The system property is global to the JVM, so it is cleared and every open window is
		// closed before the next test class runs.
		System.clearProperty("sap.stub.dir");
		Ui.closeAll();
	}

	/**
	 * Polls up to 100 times at 100 ms, about ten seconds, for the exact text. The final assertion
	 * makes a timeout fail with that expected text as its message.
	 */
	static void waitFor(String message) throws InterruptedException {
		for (int i = 0; i < 100 && !MessageBox.posted().contains(message); i++) {
			Thread.sleep(100);
		}
		assertTrue(MessageBox.posted().contains(message), message);
	}

	/**
	 * Waits until the dialog's first table has at least rows rows and is enabled, which the tests
	 * take as loaded, then demands exactly rows. For example, loaded(dialog, 2) fails if a third
	 * row appears.
	 */
	static JTable loaded(FactoryNoDialog dialog, int rows) throws InterruptedException {
		JTable table = Ui.find(dialog.getContentPane(), JTable.class).get(0);
		for (int i = 0; i < 100 && (table.getRowCount() < rows || !table.isEnabled()); i++) {
			Thread.sleep(100);
		}
		assertEquals(rows, table.getRowCount());
		return table;
	}

	/**
	 * Numbers typed into column 3 are saved: row 2's number lands on REV_zy05_g2_A, the folder
	 * holds both new items, and exactly one request file carries row 1's serial and P2026105-01.
	 */
	@Test
	void m005EnteredNumbersBecomeFactoryNoItemsAndGoToSap() throws Exception {
		Store store = Ui.site(dir, "areaB.json", "ITM_PRJ_zy05");
		Ui.run(COMMAND, "M005");
		FactoryNoDialog dialog = (FactoryNoDialog) Ui.window(FactoryNoDialog.class);
		JTable table = loaded(dialog, 2);
		// Checking row 0's column 1 first confirms the row order before numbers are typed by row
		// index.
		assertEquals("2000105001", table.getValueAt(0, 1));
		// Swing components must be changed on the event thread, which Ui.edt runs this block on.
		Ui.edt(() -> {
			table.setValueAt("ZT2605A001", 0, 3);
			table.setValueAt("ZT2605A002", 1, 3);
		});
		Ui.click(dialog.getContentPane(), "保存出厂编号");
		waitFor(": 分配出厂编号结束");

		TCComponent factoryNo = store.find("REV_zy05_g2_A").components("ZT2_FactoryNumber").get(0);
		assertEquals("ZT2_FactoryNo", factoryNo.getType());
		assertEquals("ZT2605A002", factoryNo.getProperty("item_id"));
		assertEquals(2, store.find("FLD_zy05_ccbh").components("contents").size());
		// The completion message can come before the request file exists, so the test waits up to
		// five seconds for the folder and then 300 ms more before counting files.
		for (int i = 0; i < 50 && !new File(dir, "sap").exists(); i++) {
			Thread.sleep(100);
		}
		Thread.sleep(300);
		File[] sent = new File(dir, "sap").listFiles();
		assertEquals(1, sent.length);
		String request = Files.readString(sent[0].toPath(), StandardCharsets.UTF_8);
		// Accepts the serial with or without a space after the colon, so JSON formatting does not
		// matter.
		assertTrue(request.contains("\"SERNR\":\"ZT2605A001\"") || request.contains("\"SERNR\": \"ZT2605A001\""), request);
		assertTrue(request.contains("P2026105-01"), request);
	}

	/**
	 * Row 2 is left open in the cell editor, so the save must read the editor's text or row 2
	 * would count as having no number.
	 */
	@Test
	void m005NumberStillBeingTypedIsSaved() throws Exception {
		Store store = Ui.site(dir, "areaB.json", "ITM_PRJ_zy05");
		Ui.run(COMMAND, "M005");
		FactoryNoDialog dialog = (FactoryNoDialog) Ui.window(FactoryNoDialog.class);
		JTable table = loaded(dialog, 2);
		Ui.edt(() -> {
			table.setValueAt("ZT2605A001", 0, 3);
			table.editCellAt(1, 3);
			((JTextField) table.getEditorComponent()).setText("ZT2605A002");
		});
		Ui.click(dialog.getContentPane(), "保存出厂编号");
		waitFor(": 分配出厂编号结束");
		assertEquals("ZT2605A002", store.find("REV_zy05_g2_A").components("ZT2_FactoryNumber").get(0).getProperty("item_id"));
	}

	/**
	 * A second save must send the numbers the first save created, so the later request still
	 * carries ZT2605A001.
	 */
	@Test
	void m005SaveAgainSendsTheNumbersTheFirstSaveCreated() throws Exception {
		Ui.site(dir, "areaB.json", "ITM_PRJ_zy05");
		Ui.run(COMMAND, "M005");
		FactoryNoDialog dialog = (FactoryNoDialog) Ui.window(FactoryNoDialog.class);
		JTable table = loaded(dialog, 2);
		Ui.edt(() -> {
			table.setValueAt("ZT2605A001", 0, 3);
			table.setValueAt("ZT2605A002", 1, 3);
		});
		File sap = new File(dir, "sap");
		Ui.click(dialog.getContentPane(), "保存出厂编号");
		// Waits for the first request file and for the table to be enabled again, so the second
		// click comes after the first save has finished.
		for (int i = 0; i < 100 && (sap.list() == null || sap.list().length < 1 || !table.isEnabled()); i++) {
			Thread.sleep(100);
		}
		Ui.click(dialog.getContentPane(), "保存出厂编号");
		for (int i = 0; i < 100 && sap.list().length < 2; i++) {
			Thread.sleep(100);
		}
		Thread.sleep(300);
		File[] sent = sap.listFiles();
		// File.compareTo orders by path name, and the test takes sent[1] as the later of the two
		// requests.
		Arrays.sort(sent);
		String request = Files.readString(sent[1].toPath(), StandardCharsets.UTF_8);
		assertTrue(request.replace(" ", "").contains("\"SERNR\":\"ZT2605A001\""), request);
	}

	/**
	 * Row 2 has no number, so the save stops with a message naming row 2, and no factory-number
	 * item exists on REV_zy05_g1_A.
	 */
	@Test
	void m005RowWithoutNumberStopsBeforeAnythingIsCreated() throws Exception {
		Store store = Ui.site(dir, "areaB.json", "ITM_PRJ_zy05");
		Ui.run(COMMAND, "M005");
		FactoryNoDialog dialog = (FactoryNoDialog) Ui.window(FactoryNoDialog.class);
		JTable table = loaded(dialog, 2);
		Ui.edt(() -> table.setValueAt("ZT2605A001", 0, 3));
		Ui.click(dialog.getContentPane(), "保存出厂编号");
		waitFor(": 分配出厂编号发生异常：第2行未填写出厂编号，无需分配");
		List<TCComponent> none = store.find("REV_zy05_g1_A").components("ZT2_FactoryNumber");
		assertTrue(none.isEmpty());
	}

	/**
	 * M007: auto-assign gives row 2 the range 002-003 under prefix ZT plus month. Saving creates
	 * two items on g2 and three in the folder, and the stored flow becomes 004.
	 */
	@Test
	void m007AutoAssignTakesFlowOfMonthThenSaveCreatesNumbers() throws Exception {
		Store store = Ui.site(dir, "areaB.json", "ITM_PRJ_zy05");
		// The prefix and the flow row are both keyed by the current month in yyMM form.
		String month = new SimpleDateFormat("yyMM").format(new Date());
		SqlUtil.getTCDataConnection(store.preference("database_tc"));
		// Removing every ZT flow row makes numbering start afresh, whatever earlier runs stored.
		SqlUtil.delete("delete from CHINT_M008_FactoryNo where type=?", "ZT");
		Ui.run(COMMAND, "M007");
		FactoryNoXBDialog dialog = (FactoryNoXBDialog) Ui.window(FactoryNoXBDialog.class);
		JTable table = Ui.find(dialog.getContentPane(), JTable.class).get(0);
		assertEquals(2, table.getRowCount());
		assertEquals("ZT" + month, table.getValueAt(1, 6));
		Ui.click(dialog.getContentPane(), "自动分配出厂编号");
		waitFor("提示: 自动分配出厂编号结束");
		assertEquals("002-003", table.getValueAt(1, 7));
		Ui.click(dialog.getContentPane(), "保存出厂编号");
		waitFor(": 出厂编号分配成功");

		List<TCComponent> numbers = store.find("REV_zy05_g2_A").components("ZT2_FactoryNumber");
		assertEquals(2, numbers.size());
		// The second item is the end of row 2's range 002-003.
		assertEquals("ZT" + month + "003", numbers.get(1).getProperty("item_id"));
		assertEquals(3, store.find("FLD_zy05_ccbh").components("contents").size());
		ResultSet rs = SqlUtil.read("select flow from CHINT_M008_FactoryNo where type=? and time=?", "ZT", month);
		assertTrue(rs.next());
		assertEquals("004", rs.getString(1));
		SqlUtil.free();
	}

	/**
	 * Returns null when there is no flow row for that type and month.
	 */
	static String flow(String type, String month) throws Exception {
		ResultSet rs = SqlUtil.read("select flow from CHINT_M008_FactoryNo where type=? and time=?", type, month);
		String flow = rs.next() ? rs.getString(1) : null;
		SqlUtil.free();
		return flow;
	}

	/**
	 * M008 stores the flow unpadded: rows take 001 and 002, and the counter reads 3 rather than
	 * 003.
	 */
	@Test
	void m008AutoAssignFillsFlowCodesThenSaveLinksNumbers() throws Exception {
		Store store = Ui.site(dir, "areaB.json", "ITM_PRJ_zy05");
		String month = new SimpleDateFormat("yyMM").format(new Date());
		SqlUtil.getTCDataConnection(store.preference("database_tc"));
		SqlUtil.delete("delete from CHINT_M008_FactoryNo where type=?", "ZT");
		Ui.run(COMMAND, "M008");
		FactoryNoZYDialog2 dialog = (FactoryNoZYDialog2) Ui.window(FactoryNoZYDialog2.class);
		JTable table = Ui.find(dialog.getContentPane(), JTable.class).get(0);
		for (int i = 0; i < 100 && table.getRowCount() < 2; i++) {
			Thread.sleep(100);
		}
		// The button is held so the loop below can wait, up to five seconds, for it to turn
		// disabled after the click.
		JButton auto = Ui.find(dialog.getContentPane(), JButton.class).stream().filter(b -> "自动分配出厂编号".equals(b.getText())).findFirst().get();
		Ui.click(dialog.getContentPane(), "自动分配出厂编号");
		for (int i = 0; i < 50 && auto.isEnabled(); i++) {
			Thread.sleep(100);
		}
		assertEquals("ZT" + month, table.getValueAt(1, 5));
		assertEquals("002", table.getValueAt(1, 6));
		Ui.click(dialog.getContentPane(), "保存出厂编号");
		waitFor(": 保存出厂编号结束");

		assertEquals("ZT" + month + "001", store.find("REV_zy05_g1_A").components("ZT2_FactoryNumber").get(0).getProperty("item_id"));
		assertEquals("ZT" + month + "002", store.find("REV_zy05_g2_A").components("ZT2_FactoryNumber").get(0).getProperty("item_id"));
		assertEquals("3", flow("ZT", month));
	}

	/**
	 * M030: confirming 是 picks series DX1, and row 2 gets 0002-0004, which is three items. DX1's
	 * flow moves to 0005, and DX3, cleared at the start, holds 0001.
	 */
	@Test
	void m030SeriesChosenForDXThenNumbersSaved() throws Exception {
		Store store = Ui.site(dir, "areaB.json", "ITM_PRJ_dy30");
		String month = new SimpleDateFormat("yyMM").format(new Date());
		SqlUtil.getTCDataConnection(store.preference("database_tc"));
		SqlUtil.delete("delete from CHINT_M008_FactoryNo where type in (?,?)", "DX1", "DX3");
		Ui.run(COMMAND, "M030");
		FactoryDYDialog dialog = (FactoryDYDialog) Ui.window(FactoryDYDialog.class);
		JTable table = Ui.find(dialog.getContentPane(), JTable.class).get(0);
		assertEquals(2, table.getRowCount());
		Ui.click(dialog.getContentPane(), "自动分配出厂编号");
		// The confirmation is recognised as any JDialog whose content contains a 是 button.
		JDialog series = (JDialog) Ui.window(w -> w instanceof JDialog
				&& Ui.find(((JDialog) w).getContentPane(), JButton.class).stream().anyMatch(b -> "是".equals(b.getText())));
		Ui.click(series.getContentPane(), "是");
		waitFor("提示: 自动分配出厂编号结束");
		assertEquals("DX1" + month, table.getValueAt(1, 6));
		assertEquals("0002-0004", table.getValueAt(1, 7));
		Ui.click(dialog.getContentPane(), "保存出厂编号");
		waitFor(": 出厂编号分配成功");

		List<TCComponent> numbers = store.find("REV_dy30_g2_A").components("ZT2_FactoryNumber");
		assertEquals(3, numbers.size());
		assertEquals(4, store.find("FLD_dy30_ccbh").components("contents").size());
		assertEquals("0005", flow("DX1", month));
		assertEquals("0001", flow("DX3", month));
	}

	/** The site on project gk02 (project code HG26005), with no flow of factory numbers counted yet for that code. */
	Store gk02WithNoFlowOfItsCode() throws Exception {
		// A site on gk02, whose project code is HG26005.
		Store store = Ui.site(dir, "areaB.json", "ITM_PRJ_gk02");
		SqlUtil.getTCDataConnection(store.preference("database_tc"));
		// Clears every CHINT_M006_FACTORYNO row for this code, so numbering for it starts afresh.
		SqlUtil.delete("delete from CHINT_M006_FACTORYNO where code=?", "HG26005");
		return store;
	}

	/**
	 * ZDK002 builds numbers as K- plus the project code, BJ and the flow, as in K-HG26005BJ002 for
	 * row 2, and the BJ flow for HG26005 then reads 003.
	 */
	@Test
	void zdk002NumbersFollowProjectCode() throws Exception {
		Store store = gk02WithNoFlowOfItsCode();
		Ui.run(COMMAND, "ZDK002");
		FactoryGKDialog dialog = (FactoryGKDialog) Ui.window(FactoryGKDialog.class);
		JTable table = Ui.find(dialog.getContentPane(), JTable.class).get(0);
		assertEquals(2, table.getRowCount(), "one row per unit of the quantity");
		Ui.click(dialog.getContentPane(), "自动分配出厂编号");
		waitFor("提示: 自动分配出厂编号结束");
		assertEquals("K-HG26005BJ002", table.getValueAt(1, 5));
		Ui.click(dialog.getContentPane(), "保存出厂编号");
		waitFor(": 出厂编号分配成功");

		List<TCComponent> numbers = store.find("REV_gk02_g1_A").components("ZT2_FactoryNumber");
		assertEquals(2, numbers.size());
		assertEquals(2, store.find("FLD_gk02_ccbh").components("contents").size());
		ResultSet rs = SqlUtil.read("select flow from CHINT_M006_FACTORYNO where type=? and code=?", "BJ", "HG26005");
		assertTrue(rs.next());
		assertEquals("003", rs.getString(1));
		SqlUtil.free();
	}

	/**
	 * Row 2 is set to 009, outside its range, and rejected. After correcting it to 002, a second
	 * save still leaves exactly two items in the folder.
	 */
	@Test
	void zdk002SaveAgainAfterCorrectingANumberCreatesEachNumberOnce() throws Exception {
		Store store = gk02WithNoFlowOfItsCode();
		Ui.run(COMMAND, "ZDK002");
		FactoryGKDialog dialog = (FactoryGKDialog) Ui.window(FactoryGKDialog.class);
		JTable table = Ui.find(dialog.getContentPane(), JTable.class).get(0);
		Ui.click(dialog.getContentPane(), "自动分配出厂编号");
		waitFor("提示: 自动分配出厂编号结束");
		Ui.edt(() -> table.setValueAt("K-HG26005BJ009", 1, 5));
		Ui.click(dialog.getContentPane(), "保存出厂编号");
		waitFor("提示: 分配异常:\n第2行未正确分配出厂编号，请填写指定范围内的出厂编号");
		JButton save = Ui.find(dialog.getContentPane(), JButton.class).stream().filter(b -> "保存出厂编号".equals(b.getText())).findFirst().get();
		// The save button is disabled during the failed attempt, so the test waits up to five
		// seconds for it to come back before editing again.
		for (int i = 0; i < 50 && !save.isEnabled(); i++) {
			Thread.sleep(100);
		}
		Ui.edt(() -> table.setValueAt("K-HG26005BJ002", 1, 5));
		Ui.click(dialog.getContentPane(), "保存出厂编号");
		waitFor(": 出厂编号分配成功");
		assertEquals(2, store.find("FLD_gk02_ccbh").components("contents").size());
	}

	/**
	 * zy05 has no project code, so ZDK002 stops with the prompt to assign one first.
	 */
	@Test
	void zdk002ProjectWithoutProjectCodeIsRefused() throws Exception {
		Ui.site(dir, "areaB.json", "ITM_PRJ_zy05");
		Ui.run(COMMAND, "ZDK002");
		waitFor(": 请先为当前项目分配工程编号");
	}
}
