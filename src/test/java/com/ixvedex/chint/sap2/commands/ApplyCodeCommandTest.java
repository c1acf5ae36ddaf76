/*
 * Runs ApplyCodeCommand with a code as its argument and checks what each code opens or writes:
 * M030_001 opens the fixed-unit apply dialog, M030_008 opens the terminal-program dialog, and M006
 * opens neither. The apply steps finish outside the test's own flow, so the tests poll posted
 * messages, list models or the session bypass flag with bounded sleeps before asserting. Results
 * are read back from the store: the newest entry of the 电气设计 folder and the BOM occurrence under
 * the fixed unit.
 */
package com.ixvedex.chint.sap2.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;

import javax.swing.JList;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import com.ixvedex.chint.sap2.sap_dycc.DYApplyCodeDialog;
import com.ixvedex.chint.sap2.sap_dycc.DYTerminalProgramDialog;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.util.MessageBox;

import hoststub.Store;
import testutil.StandInTest;
import testutil.Ui;

/** 低压方案编码申请 (M030_001: fixed units): a fixed-unit code of the master data becomes a part in the project's 电气设计 folder. */
public class ApplyCodeCommandTest extends StandInTest {
	static final String COMMAND = "com.ixvedex.chint.sap2.commands.ApplyCodeCommand";

	@Test
	void appliesAFixedUnitCodeIntoTheElectricalDesignFolder() throws Exception {
		Store store = Ui.site(dir, "areaC.json", "ITM_PRJ_dy");
		Ui.run(COMMAND, "M030_001");
		DYApplyCodeDialog dialog = (DYApplyCodeDialog) Ui.window(DYApplyCodeDialog.class);
		List<JList> lists = Ui.find(dialog.getContentPane(), JList.class);
		JList<?> available = lists.get(0);
		assertEquals(1, available.getModel().getSize());
		assertEquals("9900000135-01", available.getModel().getElementAt(0).toString());
		Ui.edt(() -> available.setSelectedIndex(0));
		Ui.click(dialog.getContentPane(), "添加");
		// Messages already posted, for example while the dialog loaded, are dropped so that the
		// first entry after 申请 is the completion notice.
		MessageBox.posted().clear();
		Ui.click(dialog.getContentPane(), "申请");
		// Polls up to 100 times at 100 ms, about ten seconds, for a first message, so the
		// assertion fails instead of hanging if nothing arrives.
		for (int i = 0; i < 100 && MessageBox.posted().isEmpty(); i++) {
			Thread.sleep(100);
		}
		assertEquals(": 电气设计方案编码申请结束", MessageBox.posted().get(0));
		List<TCComponent> parts = store.find("FLD_dy_dq").components("contents");
		// The new part is taken as the last entry of the folder contents, which relies on new
		// parts being appended at the end.
		TCComponent part = parts.get(parts.size() - 1);
		TCComponent rev = part.components("revision_list").get(0);
		assertEquals("9900000135-01", rev.getProperty("zt2_MaterialNo"));
		assertEquals("P2026301.01", rev.getProperty("zt2_WBSNo"));
		assertEquals("1", rev.getProperty("zt2_BOMScheme"), "单台 of LOV zt2_BOMScheme");
	}

	/** The bypass switched on while the dialog loads is off again once it shows, not left on for the session. */
	@Test
	void bypassIsOffOnceTheDialogShows() throws Exception {
		Store store = Ui.site(dir, "areaC.json", "ITM_PRJ_dy");
		Ui.run(COMMAND, "M030_001");
		Ui.window(DYApplyCodeDialog.class);
		// Waits up to five seconds (50 × 100 ms) for the bypass to drop, since it may be reset
		// only after the window becomes visible.
		for (int i = 0; i < 50 && store.getSession().isBypass(); i++) {
			Thread.sleep(100);
		}
		assertFalse(store.getSession().isBypass());
	}

	/** M030_008 端钮程序: a terminal-program code goes as a new part under the chosen fixed unit's BOM. */
	@Test
	void appliesATerminalProgramUnderTheChosenFixedUnit() throws Exception {
		Store store = Ui.site(dir, "areaC.json", "ITM_PRJ_dy");
		Ui.run(COMMAND, "M030_008");
		DYTerminalProgramDialog dialog = (DYTerminalProgramDialog) Ui.window(DYTerminalProgramDialog.class);
		List<JList> lists = Ui.find(dialog.getContentPane(), JList.class);
		JList<?> available = lists.get(0), applied = lists.get(1);
		JTable units = Ui.find(dialog.getContentPane(), JTable.class).get(0);
		assertEquals("9900000135-02", units.getValueAt(0, 1).toString(), "the fixed unit of the 电气设计 folder");
		assertEquals(2, available.getModel().getSize());
		Ui.edt(() -> {
			// Ticking column 0 of row 0 chooses the fixed unit 9900000135-02 as the parent under
			// which the program is created.
			units.setValueAt(true, 0, 0);
			available.setSelectedIndex(0);
		});
		Ui.click(dialog.getContentPane(), "添加");
		// Running an empty task through Ui.edt lets events queued by 添加 be handled before 申请 is
		// clicked.
		Ui.edt(() -> { });
		Ui.click(dialog.getContentPane(), "申请");
		for (int i = 0; i < 100 && applied.getModel().getSize() == 0; i++) {
			Thread.sleep(100);
		}
		assertEquals("9900000138-01", applied.getModel().getElementAt(0).toString());
		TCComponent occurrence = store.find("REV_DY_fu1_A").components("bom_occurrences").get(0);
		TCComponent program = occurrence.components("child").get(0);
		assertEquals("9900000138-01", program.getProperty("zt2_MaterialNo"));
		assertEquals("P2026301.01", program.getProperty("zt2_WBSNo"));
		// The program is the first occurrence under the unit, at sequence number 10.
		assertEquals("10", occurrence.getProperty("bl_sequence_no"));
		List<TCComponent> parts = store.find("FLD_dy_dq").components("contents");
		assertEquals(program, parts.get(parts.size() - 1).components("revision_list").get(0));
	}

	@Test
	void m006OpensNothing() throws Exception {
		Ui.site(dir, "areaC.json", "ITM_PRJ_dy");
		Ui.run(COMMAND, "M006");
		assertNull(Ui.showing(DYApplyCodeDialog.class));
	}
}
