/*
 * Runs AutoCreateBomComd on a project item and checks the housing part it creates in the E_FLD_kt
 * folder. The checks cover its material and WBS numbers, the factory number it refers to, and two
 * BOM occurrences with their quantity, classification and sequence. The database folder is first
 * pointed at a new temporary directory, so the allocated code starts from an empty database. A
 * folder selection must be refused with a message.
 */
package com.ixvedex.chint.sap2.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ixvedex.chint.sap2.util.SqlUtil;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.util.MessageBox;

import hoststub.BOMStructure;
import hoststub.Store;
import testutil.Ui;

/** AutoCreateBomComd on a project: each finished product named in CHINT_MPKTBOM gets a housing part with the next free code and its BOM. */
public class AutoCreateBomComdTest {
	static final String COMMAND = "com.ixvedex.chint.sap2.commands.AutoCreateBomComd";
	@TempDir
	File dir;

	@AfterEach
	void closeWindows() {
		Ui.closeAll();
	}

	@Test
	void createsHousingPartWithBom() throws Exception {
		System.setProperty("db.stub.dir", Files.createTempDirectory("dbstub").toString());
		SqlUtil.freeAll(); // the shared connection may still point at an earlier database folder
		Store store = Ui.site(dir, "areaE.json", "E_ITM_P2026002");
		Ui.run(COMMAND, "");
		assertTrue(MessageBox.posted().contains("提示: 创建壳体BOM完成"));
		List<TCComponent> made = store.find("E_FLD_kt").components("contents");
		assertEquals(1, made.size());
		// The single created item is cast to reach its latest revision, which carries the part's
		// properties and BOM.
		TCComponentItemRevision rev = ((TCComponentItem) made.get(0)).getLatestItemRevision();
		assertEquals("2000900-001", rev.getProperty("zt2_MaterialNo"));
		assertEquals("P2026002", rev.getProperty("zt2_WBSNo"));
		assertEquals(List.of(store.find("E_ITM_fno1")), rev.components("ZT2_FactoryNumber"));
		List<TCComponent> occs = BOMStructure.occurrences(rev);
		assertEquals(2, occs.size());
		assertEquals("E_REV_frame_cb_A", BOMStructure.child(occs.get(0)).getUid());
		assertEquals("2", occs.get(0).getProperty("bl_quantity"));
		assertEquals("KT01", occs.get(1).getProperty("ZT2_ClassificationNo"));
		// Sequence 20 marks the second line of the housing BOM; the first line is the frame with
		// quantity 2.
		assertEquals("20", occs.get(1).getProperty("bl_sequence_no"));
	}

	@Test
	void folderSelectedIsRefused() throws Exception {
		Ui.site(dir, "areaE.json", "E_FLD_ccp");
		Ui.run(COMMAND, "");
		assertTrue(MessageBox.posted().contains(": 请选择BOM行或者版本对象"));
	}
}
