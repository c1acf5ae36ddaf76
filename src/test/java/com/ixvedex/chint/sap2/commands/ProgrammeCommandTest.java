/*
 * Exercises the programme-assignment command through its dialogs for medium-voltage and
 * low-voltage projects. The work finishes after the button click returns and announces itself with
 * ": 方案分配结束", so tests poll MessageBox.posted() in 100 ms steps. Low-voltage tests reach the
 * programme chooser through a right-click popup item that menuItem finds across open windows, and
 * assignFirstProgramme completes the choice. The terminal-allocation test opens its chooser with a
 * double-click instead. Results are read back from the Store as linked ZT2_FactoryNumber
 * components, quantities and BOM occurrences.
 */
package com.ixvedex.chint.sap2.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ixvedex.chint.sap2.sap_dycc.CCProgrammeDialog;
import com.ixvedex.chint.sap2.sap_dycc.DYProgramms;
import com.ixvedex.chint.sap2.sap_dycc.DYTerminalAllocationDialog;
import com.ixvedex.chint.sap2.sap_dycc.DYTerminalAllocationProgram;
import com.ixvedex.chint.sap2.sap_zy.ProgrammeDialog;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.util.MessageBox;

import hoststub.Store;
import testutil.Ui;

/** Programme assignment (ProgrammeCommand): a finished product's factory number is linked to the chosen programme. */
public class ProgrammeCommandTest {
	static final String COMMAND = "com.ixvedex.chint.sap2.commands.ProgrammeCommand";
	@TempDir
	File dir;

	/**
	 * The waits use contains on the whole list, so a leftover ": 方案分配结束" from an earlier test
	 * would end a wait at once.
	 */
	@BeforeEach
	void clearMessages() {
		MessageBox.posted().clear();
	}

	@AfterEach
	void closeWindows() {
		Ui.closeAll();
	}

	@Test
	void specificationAssignedToFactoryNumbersOfProducts() throws Exception {
		Store store = Ui.site(dir, "areaB.json", "ITM_PRJ_zy08");
		Ui.run(COMMAND, "001");
		ProgrammeDialog dialog = (ProgrammeDialog) Ui.window(ProgrammeDialog.class);
		JTable table = Ui.find(dialog.getContentPane(), JTable.class).get(0);
		assertEquals(2, table.getRowCount());
		assertEquals("ZT2611021", table.getValueAt(0, 4));
		Ui.edt(() -> {
			((DefaultTableModel) table.getModel()).setValueAt("KYN28A-12 一次规范书-9000108001", 0, 5);
			((DefaultTableModel) table.getModel()).setValueAt("KYN28A-12 一次规范书-9000108001", 1, 5);
		});
		Ui.click(dialog.getContentPane(), "分配方案");
		// Up to 100 tries of 100 ms, about 10 s, leaving early once the message appears; asserting
		// right after the click could come too soon.
		for (int i = 0; i < 100 && !MessageBox.posted().contains(": 方案分配结束"); i++) {
			Thread.sleep(100);
		}
		assertTrue(MessageBox.posted().contains(": 方案分配结束"), MessageBox.posted().toString());
		// Both rows were given the same programme, so its revision REV_zy08_fa1_A ends with the
		// factory numbers of both rows, one of them ITM_FN_zy08_2.
		List<TCComponent> linked = store.find("REV_zy08_fa1_A").components("ZT2_FactoryNumber");
		assertEquals(2, linked.size());
		assertTrue(linked.contains(store.find("ITM_FN_zy08_2")));
	}

	@Test
	void projectWithoutProgrammesShowsNoDialog() throws Exception {
		Ui.site(dir, "areaB.json", "ITM_PRJ_zy05");
		Ui.run(COMMAND, "001");
		assertTrue(MessageBox.posted().contains(": 没有找到一次规范书信息"), MessageBox.posted().toString());
	}

	/**
	 * Same 10 s polling; if the text never comes, the assert message lists every posted message.
	 */
	static void waitFor(String message) throws InterruptedException {
		for (int i = 0; i < 100 && !MessageBox.posted().contains(message); i++) {
			Thread.sleep(100);
		}
		assertTrue(MessageBox.posted().contains(message), MessageBox.posted().toString());
	}

	/** The menu item with this text in any open window (popup menus included). */
	static JMenuItem menuItem(String text) {
		for (Window w : Window.getWindows()) {
			for (JMenuItem m : Ui.find(w, JMenuItem.class)) {
				if (text.equals(m.getText()) && m.isShowing()) {
					return m;
				}
			}
		}
		// Null means no showing item has this text, for example when the popup did not open.
		return null;
	}

	/** Ticks the first programme of the chooser, confirms, waits up to 5 s for the second row to show it, then presses 分配方案 and waits up to 10 s for 方案分配结束. */
	private static void assignFirstProgramme(DYProgramms choose, CCProgrammeDialog dialog, JTable table) throws Exception {
		JTable programmes = Ui.find(choose.getContentPane(), JTable.class).get(0);
		Ui.edt(() -> programmes.setValueAt(true, 0, 0));
		Ui.click(choose.getContentPane(), "确认");
		// The chooser's result shows up in column 5 of row 1; after 50 tries (5 s) the button is
		// pressed anyway and waitFor decides the outcome.
		for (int i = 0; i < 50 && !"GCK 固定单元 方案A-9000131001".equals(table.getValueAt(1, 5)); i++) {
			Thread.sleep(100);
		}
		Ui.click(dialog.getContentPane(), "分配方案");
		waitFor(": 方案分配结束");
	}

	@Test
	void lowVoltageUnitProgrammeChosenForSelectedRowsGetsTheirFactoryNumbers() throws Exception {
		Store store = Ui.site(dir, "areaB.json", "ITM_PRJ_dy31");
		Ui.run(COMMAND, "M030_001");
		CCProgrammeDialog dialog = (CCProgrammeDialog) Ui.window(CCProgrammeDialog.class);
		JTable table = Ui.find(dialog.getContentPane(), JTable.class).get(0);
		assertEquals(2, table.getRowCount());
		Ui.edt(() -> {
			// Both rows are selected so the popup action covers both; the right-click is
			// dispatched straight to the table as a BUTTON3 click event.
			table.setRowSelectionInterval(0, 1);
			table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), MouseEvent.BUTTON3_DOWN_MASK, 20, 10, 1, false, MouseEvent.BUTTON3));
		});
		JMenuItem assign = menuItem("方案分配");
		// invokeLater rather than a blocking call: if doClick opens a modal chooser, a blocking
		// call would not return until the chooser closes, while Ui.window needs to find it from
		// the test thread.
		SwingUtilities.invokeLater(assign::doClick);
		DYProgramms choose = (DYProgramms) Ui.window(DYProgramms.class);
		JTable programmes = Ui.find(choose.getContentPane(), JTable.class).get(0);
		assertEquals("GCK 固定单元 方案A-9000131001", programmes.getValueAt(0, 1));
		assignFirstProgramme(choose, dialog, table);

		List<TCComponent> linked = store.find("REV_dy31_fa1_A").components("ZT2_FactoryNumber");
		// The two selected rows share the programme, so their three factory numbers all link to
		// fa1, and 3 is written both to zt2_Quantity and to column 7 of row 0; fa2 gets none.
		assertEquals(3, linked.size());
		assertEquals("3", store.find("REV_dy31_fa1_A").getProperty("zt2_Quantity"));
		assertEquals("3", table.getValueAt(0, 7));
		assertTrue(store.find("REV_dy31_fa2_A").components("ZT2_FactoryNumber").isEmpty());
	}

	/** A row given a programme after a row without one is a group of its own: its quantity is its own factory numbers'. */
	@Test
	void lowVoltageProgrammeAfterARowWithoutOneGetsItsOwnQuantity() throws Exception {
		Ui.site(dir, "areaB.json", "ITM_PRJ_dy31");
		Ui.run(COMMAND, "M030_001");
		CCProgrammeDialog dialog = (CCProgrammeDialog) Ui.window(CCProgrammeDialog.class);
		JTable table = Ui.find(dialog.getContentPane(), JTable.class).get(0);
		Ui.edt(() -> {
			// The click point is 5 px inside the cell at row 1, column 1, so only row 1 is
			// targeted and row 0 keeps no programme.
			Rectangle cell = table.getCellRect(1, 1, true);
			table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), MouseEvent.BUTTON3_DOWN_MASK, cell.x + 5, cell.y + 5, 1, false, MouseEvent.BUTTON3));
		});
		JMenuItem assign = menuItem("方案分配");
		SwingUtilities.invokeLater(assign::doClick);
		DYProgramms choose = (DYProgramms) Ui.window(DYProgramms.class);
		assignFirstProgramme(choose, dialog, table);

		// Row 1 follows a row without a programme, so it forms its own group and counts only its
		// own factory number: 1, against 3 in the test above.
		assertEquals("1", table.getValueAt(1, 7));
	}

	@Test
	void terminalAllocationSplitsFixedUnitIntoProgrammesWithItsFactoryNumbers() throws Exception {
		Store store = Ui.site(dir, "areaB.json", "ITM_PRJ_dy32");
		Ui.run(COMMAND, "M030_008");
		DYTerminalAllocationDialog dialog = (DYTerminalAllocationDialog) Ui.window(DYTerminalAllocationDialog.class);
		JTable table = Ui.find(dialog.getContentPane(), JTable.class).get(0);
		// Rows arrive after the dialog shows, so the test polls up to 10 s for at least one row.
		for (int i = 0; i < 100 && table.getRowCount() < 1; i++) {
			Thread.sleep(100);
		}
		assertEquals("2000132001", table.getValueAt(0, 3));
		Ui.edt(() -> table.changeSelection(0, 5, false, false));
		// After selecting row 0, column 5, a click with count 2 at x=500 acts as the double-click
		// that opens the chooser; invokeLater keeps a modal chooser from blocking the test thread.
		SwingUtilities.invokeLater(() -> table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 500, 10, 2, false, MouseEvent.BUTTON1)));
		DYTerminalAllocationProgram choose = (DYTerminalAllocationProgram) Ui.window(DYTerminalAllocationProgram.class);
		JTable programmes = Ui.find(choose.getContentPane(), JTable.class).get(0);
		assertEquals("MNS 拆分方案 电容抽屉-9000132012", programmes.getValueAt(0, 1));
		Ui.edt(() -> {
			// Column 2 takes the quantity and column 0 the tick: the first split programme gets 1,
			// the second 2.
			programmes.setValueAt("1", 0, 2);
			programmes.setValueAt(true, 0, 0);
			programmes.setValueAt("2", 1, 2);
			programmes.setValueAt(true, 1, 0);
		});
		Ui.click(choose.getContentPane(), "确认");
		// Column 7 of row 0 stops being empty once the chooser's choice is applied.
		for (int i = 0; i < 50 && String.valueOf(table.getValueAt(0, 7)).isEmpty(); i++) {
			Thread.sleep(100);
		}
		Ui.click(dialog.getContentPane(), "分配方案");
		waitFor(": 方案分配结束");

		// The fixed unit's revision gains one occurrence per ticked programme, its item is
		// renamed, and the factory numbers split as the quantities say: two to cf1 and one to cf2.
		List<TCComponent> occurrences = store.find("REV_dy32_gd_A").components("bom_occurrences");
		assertEquals(2, occurrences.size());
		assertEquals(2, store.find("REV_dy32_cf1_A").components("ZT2_FactoryNumber").size());
		assertEquals(1, store.find("REV_dy32_cf2_A").components("ZT2_FactoryNumber").size());
		assertEquals("MNS 固定单元(拆分方案)", store.find("ITM_dy32_gd").getProperty("object_name"));
	}
}
