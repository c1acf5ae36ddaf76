/*
 * Drives the high-voltage programme command and its zt variant through their dialogs on a site
 * loaded from areaB.json, then checks the factory-number links and tank numbers written to the
 * Store. Each test clears the posted messages first and closes every window afterwards, so
 * MessageBox.posted() holds only the current test's messages. Table cells are edited on the Swing
 * event thread, 分配方案 is pressed, and waitFor polls for the end message before the Store is read.
 */
package com.ixvedex.chint.sap2.gykg.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ixvedex.chint.sap2.sap_gy.GYProgrammeDialog;
import com.ixvedex.chint.sap2.sap_gy.GYProgrammeDialogzt;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.util.MessageBox;

import hoststub.Store;
import testutil.Ui;

/** High-voltage programme assignment (GYProgrammeCommand): GCB programme linked to the bays' factory numbers. */
public class GYProgrammeCommandTest {
	/**
	 * The zt variant is run under this name with "zt" appended, as the third test shows.
	 */
	static final String COMMAND = "com.ixvedex.chint.sap2.gykg.commands.GYProgrammeCommand";
	@TempDir
	File dir;

	@BeforeEach
	void clearMessages() {
		// The message list outlives a single test, so without this waitFor could match a message
		// left by an earlier run.
		MessageBox.posted().clear();
	}

	@AfterEach
	void closeWindows() {
		Ui.closeAll();
	}

	/**
	 * Polls up to 100 times at 100 ms, about ten seconds, then asserts; on failure the assertion
	 * shows every message that did arrive.
	 */
	static void waitFor(String message) throws InterruptedException {
		for (int i = 0; i < 100 && !MessageBox.posted().contains(message); i++) {
			Thread.sleep(100);
		}
		assertTrue(MessageBox.posted().contains(message), MessageBox.posted().toString());
	}

	@Test
	void gcbProgrammeAssignedToBays() throws Exception {
		Store store = Ui.site(dir, "areaB.json", "ITM_PRJ_gy01");
		Ui.run(COMMAND, "001");
		GYProgrammeDialog dialog = (GYProgrammeDialog) Ui.window(GYProgrammeDialog.class);
		JTable table = Ui.find(dialog.getContentPane(), JTable.class).get(0);
		assertEquals(2, table.getRowCount());
		// Column 5 holds a bay's factory number; row 1 is the second bay.
		assertEquals("GY2611002", table.getValueAt(1, 5));
		// Column 6 takes the chosen programme for both rows, and column 2 of row 1 takes a tank
		// number; the edits run on the event thread because a live JTable shows this model.
		Ui.edt(() -> {
			((DefaultTableModel) table.getModel()).setValueAt("ZF7A-126 GCB断路器方案-9000201001", 0, 6);
			((DefaultTableModel) table.getModel()).setValueAt("ZF7A-126 GCB断路器方案-9000201001", 1, 6);
			((DefaultTableModel) table.getModel()).setValueAt("E02A", 1, 2);
		});
		Ui.click(dialog.getContentPane(), "分配方案");
		waitFor(": 方案分配结束");

		// Both factory numbers end up linked to the GCB programme revision, the edited tank number
		// reaches zt2_TankNo, and the GW programme, chosen in no row, gets no links.
		List<TCComponent> linked = store.find("REV_gy01_gcb1_A").components("ZT2_FactoryNumber");
		assertEquals(2, linked.size());
		assertEquals("E02A", store.find("REV_gy01_g2_A").getProperty("zt2_TankNo"));
		assertTrue(store.find("REV_gy01_gw1_A").components("ZT2_FactoryNumber").isEmpty());
	}

	@Test
	void otherTargetThanProjectIsRefused() throws Exception {
		Ui.site(dir, "areaB.json", "FLD_areaB");
		Ui.run(COMMAND, "001");
		assertTrue(MessageBox.posted().contains(": 请选择项目文件夹对象"), MessageBox.posted().toString());
	}

	@Test
	void programmeChosenFromGroupCodesAssignedToBays() throws Exception {
		Store store = Ui.site(dir, "areaB.json", "ITM_PRJ_gy01");
		Ui.run(COMMAND + "zt", "001");
		GYProgrammeDialogzt dialog = (GYProgrammeDialogzt) Ui.window(GYProgrammeDialogzt.class);
		JTable table = Ui.find(dialog.getContentPane(), JTable.class).get(0);
		@SuppressWarnings("unchecked")
		JComboBox<String> kinds = Ui.find(dialog.getContentPane(), JComboBox.class).get(0);
		// Choosing the GW kind refills the table, so rows are polled for, up to about ten seconds,
		// before the count is asserted.
		Ui.edt(() -> kinds.setSelectedItem("GW隔离开关方案"));
		for (int i = 0; i < 100 && table.getRowCount() < 2; i++) {
			Thread.sleep(100);
		}
		assertEquals(2, table.getRowCount());
		// Only row 1 gets the GW programme, so exactly one factory number, GY2611002, is expected
		// under it.
		Ui.edt(() -> ((DefaultTableModel) table.getModel()).setValueAt("ZF7A-126 GW隔离开关方案-9000201002", 1, 6));
		Ui.click(dialog.getContentPane(), "分配方案");
		waitFor(": 方案分配结束");

		List<TCComponent> linked = store.find("REV_gy01_gw1_A").components("ZT2_FactoryNumber");
		assertEquals(1, linked.size());
		assertEquals("GY2611002", linked.get(0).getProperty("item_id"));
	}
}
