/*
 * Runs BomDeleteCommand with no selection and checks the structure it builds. One product gets two
 * occurrences, the first pointing to a new frame part with its own name, revision, unit and
 * sub-line, and the other product gets two as well. Six new parts must be filed in the folder. The
 * uids are the store's keys for the two products and the folder.
 */
package com.ixvedex.chint.sap2.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItemRevision;

import hoststub.BOMStructure;
import hoststub.Store;
import testutil.Ui;

/** BomDeleteCommand (CreateNewBOMOperation): the frame template's structure is copied as new parts under both products. */
public class BomDeleteCommandTest {
	static final String COMMAND = "com.ixvedex.chint.sap2.commands.BomDeleteCommand";
	@TempDir
	File dir;

	@AfterEach
	void closeWindows() {
		Ui.closeAll();
	}

	@Test
	void copiesTemplateStructureToProducts() throws Exception {
		Store store = Ui.site(dir, "areaE.json");
		Ui.run(COMMAND, "");
		List<TCComponent> lines = BOMStructure.occurrences(store.find("QWZ5rdvHZwNJ9C"));
		assertEquals(2, lines.size());
		TCComponentItemRevision frame = BOMStructure.child(lines.get(0));
		assertEquals("柜体骨架", frame.getProperty("object_name"));
		assertEquals("A1", frame.getProperty("item_revision_id"));
		assertEquals("TAO", frame.getItem().getProperty("zt2_unit"));
		assertEquals("3001", lines.get(0).getProperty("ZT2_ClassificationNo"));
		assertEquals("2", lines.get(1).getProperty("bl_quantity"));
		// The frame's first sub-occurrence leads to the side panel, which shows that the copy goes
		// more than one level deep.
		TCComponent side = BOMStructure.child(BOMStructure.occurrences(frame).get(0));
		assertEquals("侧板", side.getProperty("object_name"));
		assertEquals(2, BOMStructure.occurrences(store.find("QeS5rdvHZwNJ9C")).size());
		assertEquals(6, store.find("QNV5rd2XZwNJ9C").components("contents").size(), "each new part filed in the folder");
	}
}
