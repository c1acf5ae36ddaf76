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

/** CreateElectricalBOMCommand M030_001: the electrical BOM of a factory number's scheme is built from the CC database. */
public class CCElectricalBOMTest {
	@TempDir
	File dir;

	@AfterEach
	void closeWindows() {
		Ui.closeAll();
	}

	@Test
	void buildsTheSchemeBomsOfTheFactoryNumber() throws Exception {
		Store store = Ui.site(dir, "areaG.json", "ITM_G_prj");
		// the scheme of the factory number and its lines are the rows of stubs/data/ccdb.sql
		Ui.run("com.ixvedex.chint.sap2.commands.CreateElectricalBOMCommand", "M030_001");
		assertTrue(MessageBox.posted().stream().anyMatch(m -> m.contains("电气BOM搭建完成")), MessageBox.posted().toString());
		// The assertion message is the full list of posted messages, so a failure shows what the
		// command reported instead.
		store.save();

		// The checks read the reloaded file, so only what the command actually persisted counts.
		Store saved = Store.load(store.getFile());
		List<TCComponent> made = saved.find("FLD_G_elec").components("contents");
		// Exactly two parts come out, in this order: the 1AH parent line first, then the cabinet
		// principle BOM.
		assertEquals(2, made.size());
		// the scheme's parent line 1AH, saved as a copy of its template part
		assertEquals("电气元件安装板 1AH", made.get(0).getProperty("object_name"));
		TCComponent rev = made.get(0).components("revision_list").get(0);
		// Only the prefix of the material number is fixed; what follows the dash is not checked.
		assertTrue(rev.getProperty("zt2_MaterialNo").toString().startsWith("9900000101-"));
		assertEquals("W-2026-201-01", rev.getProperty("zt2_WBSNo"));
		assertEquals("FNO_G_1", rev.components("ZT2_FactoryNumber").get(0).getUid());
		TCComponent occ = rev.components("bom_occurrences").get(0);
		assertEquals("REV_G_nut_A", occ.components("child").get(0).getUid());
		assertEquals("6", occ.getProperty("bl_quantity"));
		// the code column carries the parent line's sign
		assertEquals("+A1", occ.getProperty("bl_occ_zt2_CODE"));
		// the top-level line without a position goes to the cabinet principle BOM
		assertEquals("柜原理 CN-G-01(柜原理)", made.get(1).getProperty("object_name"));
		TCComponent occ2 = made.get(1).components("revision_list").get(0).components("bom_occurrences").get(0);
		assertEquals("REV_G_washer_A", occ2.components("child").get(0).getUid());
		// the extraction log is kept in the project's monitoring folder
		assertEquals(1, saved.find("FLD_G_mon").components("contents").size());
	}
}
