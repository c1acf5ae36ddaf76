/*
 * Checks that BOMReplaceCommand opens the replace dialog only for a BOM line. Confirming the
 * dialog must swap the child of that line's occurrence, keep the occurrence's quantity, and leave
 * a sibling occurrence untouched.
 */
package com.ixvedex.chint.sap2.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;
import java.util.List;

import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.teamcenter.rac.pse.dialogs.ReplaceDialog;

import hoststub.Store;
import testutil.Ui;

/** BOMReplaceCommand on a BOM line: the replace dialog puts another part in the line's occurrence. */
public class BOMReplaceCommandTest {
	static final String COMMAND = "com.ixvedex.chint.sap2.commands.BOMReplaceCommand";
	@TempDir
	File dir;

	@AfterEach
	void closeWindows() {
		Ui.closeAll();
	}

	@Test
	void replacesBreakerInSwitchgear() throws Exception {
		Store store = Ui.site(dir, "areaE.json", "bom:REV_P2026001_A/REV_KYN28_A/REV_VS1_A");
		// The command runs on its own thread because it does not return until the dialog closes.
		// Meanwhile the test thread finds the dialog, searches for the new part number and
		// confirms.
		Thread t = new Thread(() -> {
			try {
				Ui.run(COMMAND, "");
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		t.start();
		ReplaceDialog dialog = (ReplaceDialog) Ui.window(ReplaceDialog.class);
		Ui.edt(() -> Ui.find(dialog.getContentPane(), JTextField.class).get(0).setText("2000100005"));
		Ui.click(dialog.getContentPane(), "查找");
		Ui.click(dialog.getContentPane(), "确定");
		// Waits at most ten seconds for the command to finish before the store is read.
		t.join(10000);
		assertEquals(List.of("E_REV_VD4_A"), store.find("OCC_3").refs().get("child"));
		assertEquals("1", store.find("OCC_3").getProperty("bl_quantity"), "the occurrence keeps its values");
		assertEquals(List.of("REV_CT_A"), store.find("OCC_4").refs().get("child"));
	}

	@Test
	void revisionSelectedOpensNoDialog() throws Exception {
		Ui.site(dir, "areaE.json", "REV_KYN28_A");
		Ui.run(COMMAND, "");
		assertNull(Ui.showing(ReplaceDialog.class));
	}
}
