/*
 * Runs BYTaskAllocationCommand with a code argument on a project item, then saves and reloads the
 * store. The checks cover which items land in the two design folders and who owns them. With M007,
 * the drawing is filed and its item and revision are handed to the task user; with M005, the
 * layout assembly is filed instead. A selection that is not a project gets a prompt.
 */
package com.ixvedex.chint.sap2.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.teamcenter.rac.util.MessageBox;

import hoststub.Store;
import testutil.Ui;

/** BYTaskAllocationCommand: the project's drawings go to the folders and task owners of the distribute preference. */
public class BYTaskAllocationCommandTest {
	static final String COMMAND = "com.ixvedex.chint.sap2.commands.BYTaskAllocationCommand";
	@TempDir
	File dir;

	@AfterEach
	void closeWindows() {
		Ui.closeAll();
	}

	@Test
	void m007FilesDrawingsAndHandsThemToTheTaskUser() throws Exception {
		Store store = Ui.site(dir, "areaG.json", "ITM_G_prj");
		Ui.run(COMMAND, "M007");
		// The posted messages are passed as the failure text, so a failing run shows what was
		// posted instead.
		assertTrue(MessageBox.posted().stream().anyMatch(m -> m.contains("图纸分配结束")), MessageBox.posted().toString());
		store.save();

		Store saved = Store.load(store.getFile());
		assertEquals("ITM_G_gc1", saved.find("FLD_G_ds1").components("contents").get(0).getUid());
		assertEquals("USR_G_lina", saved.find("ITM_G_gc1").components("owning_user").get(0).getUid());
		assertEquals("USR_G_lina", saved.find("REV_G_gc1_A").components("owning_user").get(0).getUid());
		// 结构设计 has no user: the parts are filed, their owner stays
		assertEquals(2, saved.find("FLD_G_ds2").components("contents").size());
		// An empty owning_user list means the part was filed without being given an owner.
		assertTrue(saved.find("ITM_G_shell").components("owning_user").isEmpty());
	}

	@Test
	void otherCodesFileTheLayoutAssemblies() throws Exception {
		Store store = Ui.site(dir, "areaG.json", "ITM_G_prj");
		Ui.run(COMMAND, "M005");
		assertTrue(MessageBox.posted().stream().anyMatch(m -> m.contains("图纸分配结束")), MessageBox.posted().toString());
		store.save();

		Store saved = Store.load(store.getFile());
		assertEquals("ITM_G_zyt", saved.find("FLD_G_ds1").components("contents").get(0).getUid());
		assertEquals("USR_G_lina", saved.find("REV_G_zyt_A").components("owning_user").get(0).getUid());
		assertEquals("ITM_G_shell", saved.find("FLD_G_ds2").components("contents").get(0).getUid());
	}

	@Test
	void m007WantsAProject() throws Exception {
		Ui.site(dir, "areaG.json", "FLD_G_plan");
		Ui.run(COMMAND, "M007");
		assertTrue(MessageBox.posted().stream().anyMatch(m -> m.contains("请选择项目文件夹对象")));
	}
}
