/*
 * These tests run both electrical commands with each of the two action codes M030_001 and M030_002
 * on a folder instead of a project. They expect the same refusal message every time. The helper
 * rebuilds the site for each call and counts messages first. Because of that, each assertion reads
 * the message from its own run even when two runs share one test.
 */
package com.ixvedex.chint.sap2.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.teamcenter.rac.util.MessageBox;

import testutil.Ui;

/** The electrical BOM and electrical task commands start from a project: each action code turns anything else away. */
public class ElectricalCommandsTest {
	@TempDir
	File dir;

	@AfterEach
	void closeWindows() {
		Ui.closeAll();
	}

	private void wantsAProject(String command, String code) throws Exception {
		Ui.site(dir, "areaG.json", "FLD_G_plan");
		int before = MessageBox.posted().size();
		Ui.run("com.ixvedex.chint.sap2.commands." + command, code);
		// get(before) must exist, so the test fails with an index error if the command posts
		// nothing.
		assertEquals(": 请选择项目对象", MessageBox.posted().get(before));
	}

	@Test
	void electricalBomWantsAProject() throws Exception {
		wantsAProject("CreateElectricalBOMCommand", "M030_001");
		wantsAProject("CreateElectricalBOMCommand", "M030_002");
	}

	@Test
	void electricalTasksWantAProject() throws Exception {
		wantsAProject("ElectricalTasksCommand", "M030_001");
		wantsAProject("ElectricalTasksCommand", "M030_002");
	}
}
