/*
 * Runs the electrical BOM command for code M030_002 on the project item and waits for its
 * completion message. It then saves the store and reloads it from its file, so every check reads
 * what was persisted rather than objects in memory.
 */
package com.ixvedex.chint.sap2.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.util.MessageBox;

import hoststub.Store;
import testutil.Ui;

/** CreateElectricalBOMCommand M030_002: a box of the detailed-design DB becomes a 固定单元 part with its BOM. */
public class SHElectricalBOMTest {
	@TempDir
	File dir;

	@AfterEach
	void closeWindows() {
		Ui.closeAll();
	}

	@Test
	void buildsTheFixedUnitFromTheBox() throws Exception {
		Store store = Ui.site(dir, "areaG.json", "ITM_G_prj");
		// the project's box and its parts are the rows of stubs/data/shdb.sql
		Ui.run("com.ixvedex.chint.sap2.commands.CreateElectricalBOMCommand", "M030_002");
		// The failure message is the full list of posted messages, so a failed run shows what the
		// command reported instead.
		assertTrue(MessageBox.posted().stream().anyMatch(m -> m.contains("(深化)电气BOM搭建完成")), MessageBox.posted().toString());
		// Without this save, the reloaded file would not hold the part the command made.
		store.save();

		Store saved = Store.load(store.getFile());
		TCComponent part = saved.find("FLD_G_elec").components("contents").get(0);
		assertEquals("固定单元(2000400001)", part.getProperty("object_name"));
		TCComponent rev = part.components("revision_list").get(0);
		assertEquals("9900000135-00001", rev.getProperty("zt2_MaterialNo"));
		assertEquals(3, rev.components("ZT2_FactoryNumber").size());
		// The occurrences are read by position: the first is the nut revision with quantity 8, the
		// second the W1 line.
		List<TCComponent> occs = rev.components("bom_occurrences");
		assertEquals("REV_G_nut_A", occs.get(0).components("child").get(0).getUid());
		assertEquals("8", occs.get(0).getProperty("bl_quantity"));
		assertEquals("W1", occs.get(1).getProperty("bl_ref_designator"));
	}
}
