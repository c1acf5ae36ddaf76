/*
 * Drives the capture-change command against a site loaded from areaF.json with a change notice
 * selected, then checks what the command wrote back. The first test waits for the dialog's table
 * to fill and ticks its only row. It presses 执行, waits for the dialog to close, and reloads the
 * saved store to read the notice's before and after relations. The second test selects a notice
 * outside a project and checks the posted refusal.
 */
package com.ixvedex.chint.sap2.dy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JTable;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.util.MessageBox;

import hoststub.Store;
import testutil.Ui;

/** Capture change: the project's electrical schemes whose latest revision is not released go on the change notice. */
public class DYCaptureChangeTest {
	static final String COMMAND = "com.ixvedex.chint.sap2.dy.DYCaptureChangeCommand";
	@TempDir
	File dir;

	@AfterEach
	void closeWindows() {
		Ui.closeAll();
	}

	@Test
	void addsLastReleasedAndNewRevisionOfSelectedSchemeToTheChangeNotice() throws Exception {
		Store store = Ui.site(dir, "areaF.json", "ITM_F_ecn3");
		Ui.run(COMMAND, "");
		JDialog dialog = (JDialog) Ui.window(DYCaptureChangeDialog.class);
		JTable table = Ui.find(dialog.getContentPane(), JTable.class).get(0);
		// The table is filled after the dialog appears, so this polls for up to 5 s (50 × 100 ms)
		// instead of asserting at once.
		for (int i = 0; i < 50 && table.getRowCount() == 0; i++) {
			Thread.sleep(100);
		}
		assertEquals(1, table.getRowCount());
		Ui.edt(() -> table.setValueAt(true, 0, 0));
		Ui.click(dialog.getContentPane(), "执行");
		// A closed dialog is taken as the end of the run. The test waits for it before saving, or
		// the relations might not be there yet.
		for (int i = 0; i < 50 && dialog.isShowing(); i++) {
			Thread.sleep(100);
		}
		store.save();
		// Loading the saved file again checks the relations as they were written, not just the
		// objects held in memory.
		TCComponent change = Store.load(store.getFile()).find("ITM_F_ecn3");
		List<TCComponent> before = change.components("ZT2_ChangeBefore");
		assertEquals("REV_F_scheme_A", before.get(0).getUid());
		assertEquals("REV_F_scheme_B", change.components("ZT2_ChangeAfter").get(0).getUid());
	}

	@Test
	void changeNoticeOutsideAProjectIsRefused() throws Exception {
		Ui.site(dir, "areaF.json", "ITM_F_ecn1");
		Ui.run(COMMAND, "");
		assertTrue(MessageBox.posted().contains(": 请选择项目更改单对象"));
	}
}
