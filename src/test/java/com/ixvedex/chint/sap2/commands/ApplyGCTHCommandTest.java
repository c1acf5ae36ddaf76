/*
 * Drives the GCTH dialog on a selected revision. A synthetic mouse click ticks one cell of the
 * tree table, 确定 starts the clone, and the test waits for the completion message. The store is
 * then saved and loaded again from its file, so the assertions see what was persisted. The ticked
 * shell's occurrence must now point at a new revision with the same name, while the unticked
 * core's occurrence is unchanged.
 */
package com.ixvedex.chint.sap2.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.fentalin.plm.getGCTH.GCTHDialog;
import com.fentalin.plm.getGCTH.JTreeTable;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.util.MessageBox;

import hoststub.Store;
import testutil.Ui;

/** ApplyGCTHCommand: a ticked BOM line is saved as a new drawing and the top BOM uses the copy. */
public class ApplyGCTHCommandTest {
	static final String COMMAND = "com.ixvedex.chint.sap2.commands.ApplyGCTHCommand";
	@TempDir
	File dir;

	@AfterEach
	void closeWindows() {
		Ui.closeAll();
	}

	@Test
	void tickedLineIsClonedAndReplacedInTheTopBom() throws Exception {
		Store store = Ui.site(dir, "areaG.json", "REV_G_gc1_A");
		Ui.run(COMMAND, "");
		GCTHDialog dialog = (GCTHDialog) Ui.window(GCTHDialog.class);
		JTreeTable table = Ui.find(dialog.getContentPane(), JTreeTable.class).get(0);
		assertEquals(4, table.getRowCount());
		// tick the shell (row 1) in the 工程图 column
		Ui.edt(() -> {
			// The click goes to the centre of the cell at row 1, column 1, so the table's own
			// mouse handling toggles the tick as a user click would.
			Rectangle r = table.getCellRect(1, 1, true);
			table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
					r.x + r.width / 2, r.y + r.height / 2, 1, false));
		});
		Ui.click(dialog.getContentPane(), "确定");
		// Waits up to about ten seconds for the completion text, because the clone finishes after
		// 确定 returns.
		for (int i = 0; i < 100 && MessageBox.posted().stream().noneMatch(m -> m.contains("工程图号申请完成")); i++) {
			Thread.sleep(100);
		}
		assertTrue(MessageBox.posted().stream().anyMatch(m -> m.contains("共克隆1个对象")), MessageBox.posted().toString());
		store.save();

		Store saved = Store.load(store.getFile());
		TCComponent rev = saved.find("OCC_G_gc1_1").components("child").get(0);
		assertNotEquals("REV_G_shell_A", rev.getUid());
		assertEquals("环氧树脂外壳", rev.getProperty("object_name"));
		assertEquals("REV_G_core_A", saved.find("OCC_G_gc1_2").components("child").get(0).getUid());
	}

	@Test
	void aFolderIsNoBomLine() throws Exception {
		Ui.site(dir, "areaG.json", "FLD_projects");
		Ui.run(COMMAND, "");
		assertTrue(MessageBox.posted().stream().anyMatch(m -> m.contains("请选择BOM行或者版本对象")));
	}
}
