/*
 * Raises revisions through GKUpgradeOfPartCommand on a site loaded from areaE.json and reads the
 * item's latest revision id after each run. The second test checks that an unreleased revision is
 * refused and gets no new revision.
 */
package com.ixvedex.chint.sap2.part_upgrade;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.util.MessageBox;

import hoststub.Store;
import testutil.Ui;

/** GKUpgradeOfPartCommand on a released revision: 001 raises the number (A01 -> A02), 002 the letter (A01 -> B01). */
public class GKUpgradeOfPartOperationTest {
	static final String COMMAND = "com.ixvedex.chint.sap2.gykg.commands.GKUpgradeOfPartCommand";
	@TempDir
	File dir;

	@AfterEach
	void closeWindows() {
		Ui.closeAll();
	}

	/**
	 * Reads item_revision_id of the newest revision of E_ITM_upg, the item the first test raises.
	 */
	private String latest(Store store) throws Exception {
		return ((TCComponentItem) store.find("E_ITM_upg")).getLatestItemRevision().getProperty("item_revision_id");
	}

	@Test
	void raisesNumberThenLetter() throws Exception {
		Store store = Ui.site(dir, "areaE.json", "E_REV_upg_A01");
		Ui.run(COMMAND, "001");
		assertEquals("A02", latest(store));
		Ui.run(COMMAND, "002");
		assertEquals("B01", latest(store));
		// Starting from A01, the two runs leave three revisions, A01, A02 and B01, so each run
		// adds exactly one.
		assertEquals(3, store.find("E_ITM_upg").components("revision_list").size());
	}

	@Test
	void unreleasedRevisionIsNotRaised() throws Exception {
		Store store = Ui.site(dir, "areaE.json", "E_REV_bat3_A");
		Ui.run(COMMAND, "001");
		assertTrue(MessageBox.posted().contains(": 当前版本未发布，不可升版"));
		// The refused item still has its single revision.
		assertEquals(1, store.find("E_ITM_bat3").components("revision_list").size());
	}
}
