/*
 * Runs the frame BOM command on a project of the areaE site and checks the structure built under
 * the finished product E_REV_gkp1_A. It checks the frame part copied from the template, with its
 * name, material number and WBS number, and the occurrence properties. It also checks the template
 * child copied beneath the frame and the product's BOM view placed in a workflow. A second test
 * selects a folder and expects a refusal.
 */
package com.ixvedex.chint.sap2.gk.frame_bom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ixvedex.chint.sap2.util.SqlUtil;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.util.MessageBox;

import hoststub.BOMStructure;
import hoststub.Store;
import testutil.Ui;

/** GKFrameBOMCommand on a project: each finished product without a BOM gets new parts copied from its frame template, numbered with its flow number. */
public class GKFrameBOMOperationTest {
	static final String COMMAND = "com.ixvedex.chint.sap2.gykg.commands.GKFrameBOMCommand";
	@TempDir
	File dir;

	@AfterEach
	void closeWindows() {
		Ui.closeAll();
	}

	@Test
	void copiesFrameTemplateUnderProduct() throws Exception {
		// Points the database at a new empty temp folder. Freeing the shared connection makes the
		// next connection use that folder.
		System.setProperty("db.stub.dir", Files.createTempDirectory("dbstub").toString());
		SqlUtil.freeAll(); // the shared connection may still point at an earlier database folder
		Store store = Ui.site(dir, "areaE.json", "E_ITM_P2026003");
		Ui.run(COMMAND, "");
		// The success message lists the products built, here one revision's string form after a
		// newline.
		assertTrue(MessageBox.posted().contains(": 以下产成品框架BOM搭建成功:\n" + store.find("E_REV_gkp1_A")));
		List<TCComponent> occs = BOMStructure.occurrences(store.find("E_REV_gkp1_A"));
		assertEquals(2, occs.size());
		TCComponentItemRevision frame = BOMStructure.child(occs.get(0));
		assertEquals("柜体骨架-FD35", frame.getProperty("object_name"));
		// The material number carries the suffix -0001, and the WBS number is the project's
		// P2026003 with .01.
		assertEquals("3000100101-0001", frame.getProperty("zt2_MaterialNo"));
		assertEquals("P2026003.01", frame.getProperty("zt2_WBSNo"));
		assertEquals("3101", occs.get(0).getProperty("ZT2_ClassificationNo"));
		assertEquals("K1", occs.get(0).getProperty("bl_ref_designator"));
		assertEquals("侧板-FD35", BOMStructure.child(BOMStructure.occurrences(frame).get(0)).getProperty("object_name"));
		// The workflow task is looked for on the BOM view revision reached through
		// structure_revisions, not on the product revision itself.
		assertNotNull(store.find("E_REV_gkp1_A").getRelatedComponent("structure_revisions").getRelatedComponent("fnd0MyWorkflowTasks"),
				"the product's BOM view goes into the release process");
	}

	@Test
	void folderSelectedIsRefused() throws Exception {
		Ui.site(dir, "areaE.json", "E_FLD_gk_ccp");
		Ui.run(COMMAND, "");
		assertTrue(MessageBox.posted().contains(": 请选择项目对象"));
	}
}
