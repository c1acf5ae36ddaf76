/*
 * This test loads the parts of an assembly into the material-assignment table, then clicks auto
 * assign. Each design part should then be linked through ZT2_Material to the material of its
 * standard drawing, and the assembly itself to nothing. The table is filled asynchronously, so the
 * test waits for both the row count and the enabled button.
 */
package com.ixvedex.chint.sap2.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import javax.swing.JButton;
import javax.swing.JTable;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ixvedex.chint.sap2.material_m.MaterialAssignDialog;
import com.teamcenter.rac.util.MessageBox;

import hoststub.Store;
import testutil.Ui;

/** 指定原材料: the design parts of the selected assembly get the raw material of their standard drawing. */
public class MaterialAssignCommandTest {
	static final String COMMAND = "com.ixvedex.chint.sap2.commands.MaterialAssignCommand";
	@TempDir
	File dir;

	@AfterEach
	void closeWindows() {
		Ui.closeAll();
	}

	@Test
	void autoAssignGivesEachPartTheMaterialOfItsStandardDrawing() throws Exception {
		Store store = Ui.site(dir, "areaC.json", "REV_D3D_body_A");
		Ui.run(COMMAND, "");
		MaterialAssignDialog dialog = (MaterialAssignDialog) Ui.window(MaterialAssignDialog.class);
		JTable table = Ui.find(dialog.getContentPane(), JTable.class).get(0);
		JButton auto = Ui.find(dialog.getContentPane(), JButton.class).stream().filter(b -> "自动指定原材料".equals(b.getText())).findFirst().get();
		// Three rows alone are not enough; the button being enabled is taken as the sign that
		// loading has ended.
		for (int i = 0; i < 100 && !(table.getRowCount() == 3 && auto.isEnabled()); i++) {
			Thread.sleep(100);
		}
		assertEquals(3, table.getRowCount());
		assertEquals("KYN28-05-01", table.getValueAt(1, 1));
		// Column 4 holds the standard drawing's material code, and column 5 the part's assigned
		// one; after auto assign, row 1 column 5 takes the value 2100300012 from column 4.
		assertEquals("2100300012", table.getValueAt(1, 4));
		assertEquals("2100300013", table.getValueAt(2, 5));

		// Cleared so that await sees only the completion message from this click as the newest
		// entry.
		MessageBox.posted().clear();
		Ui.click(dialog.getContentPane(), "自动指定原材料");
		await(": 自动指派原材料完成");
		assertEquals("REV_MAT_plate2_A", store.find("REV_D3D_side_A").components("ZT2_Material").get(0).getUid());
		assertEquals("2100300012", table.getValueAt(1, 5));
		assertEquals("REV_MAT_plate3_A", store.find("REV_D3D_door_A").components("ZT2_Material").get(0).getUid());
		// The assembly revision has no standard drawing material and stays without one.
		assertTrue(store.find("REV_D3D_body_A").components("ZT2_Material").isEmpty());
	}

	/**
	 * Waits up to about 10 s for the message and then requires it to be the newest posted. If
	 * nothing was posted, it compares against null, so it fails instead of throwing.
	 */
	static void await(String message) throws InterruptedException {
		for (int i = 0; i < 100 && !MessageBox.posted().contains(message); i++) {
			Thread.sleep(100);
		}
		assertEquals(message, MessageBox.posted().isEmpty() ? null : MessageBox.posted().get(MessageBox.posted().size() - 1));
	}
}
