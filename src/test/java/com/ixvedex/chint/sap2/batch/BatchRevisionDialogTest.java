/*
 * Runs the batch command in "Revision" mode on a folder and works its revision dialog. The dialog
 * loads the folder's parts into tm_part, ticking only the released ones; the test waits for the
 * three rows, clicks 修订, waits for the end message, and checks that only the ticked items got an
 * unreleased revision B and that the table was refreshed. A second test selects an item and
 * expects a refusal and no dialog.
 */
package com.ixvedex.chint.sap2.batch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.util.MessageBox;

import hoststub.Store;
import testutil.Ui;

/** BatchCommand "Revision" on a folder: the released parts in it are ticked and revised to B. */
public class BatchRevisionDialogTest {
	static final String COMMAND = "com.ixvedex.chint.sap2.commands.BatchCommand";
	@TempDir
	File dir;

	@AfterEach
	void closeWindows() {
		Ui.closeAll();
	}

	@Test
	void revisesReleasedPartsOfFolder() throws Exception {
		Store store = Ui.site(dir, "areaE.json", "E_FLD_batch");
		Ui.run(COMMAND, "Revision");
		BatchRevisionDialog dialog = (BatchRevisionDialog) Ui.window(BatchRevisionDialog.class);
		// The rows arrive after the dialog opens, so the test polls up to about 10 seconds for all
		// three.
		for (int i = 0; i < 100 && dialog.tm_part.getRowCount() < 3; i++) {
			Thread.sleep(100);
		}
		assertEquals(3, dialog.tm_part.getRowCount());
		// Column 2 holds the material number, column 5 the status and column 0 the tick.
		assertEquals("4000100011", dialog.tm_part.getValueAt(0, 2));
		assertEquals("未发布", dialog.tm_part.getValueAt(2, 5));
		// An unreleased part is left unticked, so it is not revised.
		assertEquals(false, dialog.tm_part.getValueAt(2, 0));
		Ui.click(dialog.getContentPane(), "修订");
		for (int i = 0; i < 100 && !MessageBox.posted().contains(": 修订结束"); i++) {
			Thread.sleep(100);
		}
		assertTrue(MessageBox.posted().contains(": 修订结束"));
		for (String uid : new String[] { "E_ITM_bat1", "E_ITM_bat2" }) {
			TCComponentItem item = (TCComponentItem) store.find(uid);
			assertEquals("B", item.getLatestItemRevision().getProperty("item_revision_id"));
			// The new revision starts without release status.
			assertTrue(item.getLatestItemRevision().components("release_status_list").isEmpty());
		}
		// The unticked part keeps its single revision.
		assertEquals(1, store.find("E_ITM_bat3").components("revision_list").size());
		// After revising, the first row shows the new, unreleased status.
		assertEquals("未发布", dialog.tm_part.getValueAt(0, 5));
	}

	@Test
	void itemSelectedShowsNoDialog() throws Exception {
		Ui.site(dir, "areaE.json", "E_ITM_bat1");
		Ui.run(COMMAND, "Revision");
		assertTrue(MessageBox.posted().contains(": 请选择文件夹对象"));
		// A refusal must not also leave the dialog showing.
		assertNull(Ui.showing(BatchRevisionDialog.class));
	}
}
