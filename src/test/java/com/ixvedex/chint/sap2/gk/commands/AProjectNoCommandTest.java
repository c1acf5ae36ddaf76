/*
 * Exercises the project number command in the two modes chosen by its argument. ZDK008 issues a
 * project number from the CHINT_M006_PROJNO counter, and M007 issues a drawing number from
 * CHINT_M007_DRAWINGNO. Tests read the counter before running to work out the expected value, then
 * check the posted message, the zt2_ProjectCode property of the selected project and the counter
 * afterwards. Refusals cover a missing characteristic code, a project that already has a code, and
 * a folder selected.
 */
package com.ixvedex.chint.sap2.gk.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.ResultSet;
import java.time.Year;

import javax.swing.JComboBox;
import javax.swing.JTable;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.ixvedex.chint.sap2.gk.AProjectNo.AProjectNoDialog;
import com.ixvedex.chint.sap2.gk.AProjectNo.XBProjectNoDialog;
import com.ixvedex.chint.sap2.util.SqlUtil;
import com.teamcenter.rac.util.MessageBox;

import hoststub.Store;
import testutil.StandInTest;
import testutil.Ui;

/** Project numbers (ZDK008) and project drawing numbers (M007) from the counters in the PLM database. */
public class AProjectNoCommandTest extends StandInTest {
	static final String COMMAND = "com.ixvedex.chint.sap2.gk.commands.AProjectNoCommand";
	/**
	 * Holds the last two digits of the current year, the form used in the counter's time column
	 * and in the issued number.
	 */
	static final String YEAR = String.valueOf(Year.now().getValue() % 100);

	@BeforeEach
	void clearMessages() {
		MessageBox.posted().clear();
	}

	/** Reads the first value from the PLM database of the site (tcdb, with the counters of stubs/data/tcdb.sql). */
	static String read(String sql, Object... values) throws Exception {
		// Opens the shared connection from the site's database_tc preference, reads one value and
		// frees the connection again before returning.
		SqlUtil.getTCDataConnection(Store.get().preference("database_tc"));
		ResultSet rs = SqlUtil.read(sql, values);
		// Returns null when no row matches, which the caller treats as a counter not yet started
		// for that type and year.
		String v = rs.next() ? rs.getString(1) : null;
		SqlUtil.free();
		return v;
	}

	@Test
	void projectNumberTakesNextFlowOfTypeAndYear() throws Exception {
		Store store = Ui.site(dir, "areaB.json", "ITM_PRJ_gk01");
		// the shipped counter of 2026 stands at 007; another year starts at 001
		String flow = read("select flow from CHINT_M006_PROJNO where type=? and time=?", "HG", YEAR);
		// Computes the expected next flow, zero-padded to three digits. No row gives 001 and a
		// stored 007 gives 008, so the number is HG, the year digits, then 008.
		String next = String.format("%03d", flow == null ? 1 : Integer.parseInt(flow) + 1);
		Ui.run(COMMAND, "ZDK008");
		AProjectNoDialog dialog = (AProjectNoDialog) Ui.window(AProjectNoDialog.class);
		JTable table = Ui.find(dialog.getContentPane(), JTable.class).get(0);
		Ui.edt(() -> {
			// Product code H and characteristic code G in the first row make up the type HG looked
			// up above.
			table.setValueAt("H", 0, 0);
			table.setValueAt("G", 0, 1);
		});
		Ui.click(dialog.getContentPane(), "申请工程编号");

		assertTrue(MessageBox.posted().contains(": 工程编号申请成功,工程编号:HG" + YEAR + next));
		assertEquals("HG" + YEAR + next, store.find("ITM_PRJ_gk01").getProperty("zt2_ProjectCode"));
		// The counter row now holds the flow just issued.
		assertEquals(next, read("select flow from CHINT_M006_PROJNO where type=? and time=?", "HG", YEAR));
	}

	@Test
	void productCodeHNeedsCharacteristicCode() throws Exception {
		Store store = Ui.site(dir, "areaB.json", "ITM_PRJ_gk01");
		Ui.run(COMMAND, "ZDK008");
		AProjectNoDialog dialog = (AProjectNoDialog) Ui.window(AProjectNoDialog.class);
		JTable table = Ui.find(dialog.getContentPane(), JTable.class).get(0);
		Ui.edt(() -> table.setValueAt("H", 0, 0));
		Ui.click(dialog.getContentPane(), "申请工程编号");
		assertTrue(MessageBox.posted().contains(": 请填写产品特征号!"));
		// The project's code stays empty when the request is refused.
		assertEquals("", store.find("ITM_PRJ_gk01").getProperty("zt2_ProjectCode"));
	}

	@Test
	void projectWithCodeOrOtherTargetIsRefused() throws Exception {
		Ui.site(dir, "areaB.json", "ITM_PRJ_gk02");
		Ui.run(COMMAND, "ZDK008");
		assertTrue(MessageBox.posted().contains(": 该项目已申请工程编号[HG26005]，请勿重复申请"));
		// Loads the site again with a folder selected; the command refuses it with the project
		// message and opens no dialog.
		Ui.site(dir, "areaB.json", "FLD_areaB");
		Ui.run(COMMAND, "ZDK008");
		assertTrue(MessageBox.posted().contains(": 请选择项目对象"));
		assertNull(Ui.showing(AProjectNoDialog.class));
	}

	@Test
	void drawingNumberOfEngineeringDrawingAdvancesGCounter() throws Exception {
		Store store = Ui.site(dir, "areaB.json", "ITM_PRJ_gk01");
		Ui.run(COMMAND, "M007");
		XBProjectNoDialog dialog = (XBProjectNoDialog) Ui.window(XBProjectNoDialog.class);
		JTable table = Ui.find(dialog.getContentPane(), JTable.class).get(0);
		@SuppressWarnings("unchecked")
		JComboBox<String> types = (JComboBox<String>) table.getColumnModel().getColumn(2).getCellEditor().getTableCellEditorComponent(table, null, false, 0, 2);
		Ui.edt(() -> {
			assertEquals(-1, ((javax.swing.DefaultComboBoxModel<String>) types.getModel()).getIndexOf("7ZDN"), "7ZDN is never offered");
			types.setSelectedItem("KYN28");
			table.setValueAt("B", 0, 0);
		});
		Ui.click(dialog.getContentPane(), "申请");
		// The drawing request posts its success message from another thread, so this polls for up
		// to 5 s.
		for (int i = 0; i < 50 && !MessageBox.posted().contains("提示: 工程图号[B-0041G]申请成功,!"); i++) {
			Thread.sleep(100);
		}
		assertTrue(MessageBox.posted().contains("提示: 工程图号[B-0041G]申请成功,!"));
		assertEquals("B-0041G", store.find("ITM_PRJ_gk01").getProperty("zt2_ProjectCode"));
		// Both KYN28 counter columns are read back after the request.
		assertEquals("42", read("select drawingnog from CHINT_M007_DRAWINGNO where type=?", "KYN28"));
		assertEquals("0120", read("select drawingno from CHINT_M007_DRAWINGNO where type=?", "KYN28"));
	}
}
