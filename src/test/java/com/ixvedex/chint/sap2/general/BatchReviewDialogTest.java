/*
 * Runs the batch review command on a folder of the areaE site and follows one audit run end to
 * end. The dialog fills tm_part in the background, so the test polls for two rows and checks their
 * part numbers. It starts the process with 发起审核, confirms the NewProcessDialog, then polls until
 * the status column reads 流程中. Workflow tasks are checked on the store objects: the two listed
 * revisions have one and the released one has none. The second test selects a revision instead of
 * a folder and expects a message and no dialog.
 */
package com.ixvedex.chint.sap2.general;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.workflow.commands.newprocess.NewProcessDialog;

import hoststub.Store;
import testutil.Ui;

/** BatchReviewCommand on a folder: its unreleased objects are listed and sent into an audit process together. */
public class BatchReviewDialogTest {
	static final String COMMAND = "com.ixvedex.chint.sap2.commands.BatchReviewCommand";
	@TempDir
	File dir;

	@AfterEach
	void closeWindows() {
		Ui.closeAll();
	}

	@Test
	void startsAuditProcessOnUnreleasedObjects() throws Exception {
		Store store = Ui.site(dir, "areaE.json", "E_FLD_review");
		Ui.run(COMMAND, "");
		BatchReviewDialog dialog = (BatchReviewDialog) Ui.window(BatchReviewDialog.class);
		// Polls for up to 10 s. The released part is never listed, so two rows is the final count.
		for (int i = 0; i < 100 && dialog.tm_part.getRowCount() < 2; i++) {
			Thread.sleep(100);
		}
		assertEquals(2, dialog.tm_part.getRowCount(), "the released part is left out");
		assertEquals("4000100013", dialog.tm_part.getValueAt(0, 2));
		assertEquals("ZT.KYN28.101", dialog.tm_part.getValueAt(1, 2));
		Ui.click(dialog.getContentPane(), "发起审核");
		NewProcessDialog process = (NewProcessDialog) Ui.window(NewProcessDialog.class);
		Ui.click(process.getContentPane(), "确定");
		// Only row 1's status column is polled; both rows are asserted once it reads 流程中.
		for (int i = 0; i < 100 && !"流程中".equals(dialog.tm_part.getValueAt(1, 3)); i++) {
			Thread.sleep(100);
		}
		assertEquals("流程中", dialog.tm_part.getValueAt(0, 3));
		assertEquals("流程中", dialog.tm_part.getValueAt(1, 3));
		assertNotNull(store.find("E_REV_rv1_A").getRelatedComponent("fnd0MyWorkflowTasks"));
		assertNotNull(store.find("E_REV_bat3_A").getRelatedComponent("fnd0MyWorkflowTasks"));
		assertNull(store.find("E_REV_bat1_A").getRelatedComponent("fnd0MyWorkflowTasks"));
	}

	@Test
	void revisionSelectedIsRefused() throws Exception {
		Ui.site(dir, "areaE.json", "E_REV_rv1_A");
		Ui.run(COMMAND, "");
		assertTrue(MessageBox.posted().contains(": 请选择文件夹"));
		assertNull(Ui.showing(BatchReviewDialog.class));
	}
}
