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

/** ArefreshThCommand: a drawing's standard number is set to its own id, on it and on its 3D design children. */
public class ArefreshThCommandTest {
	static final String COMMAND = "com.ixvedex.chint.sap2.commands.ArefreshThCommand";
	@TempDir
	File dir;

	@AfterEach
	void closeWindows() {
		Ui.closeAll();
	}

	@Test
	void setsStandardNumbersOfTheDrawingAndItsDesignChildren() throws Exception {
		Store store = Ui.site(dir, "areaG.json", "REV_G_gc1_A");
		Ui.run(COMMAND, "");
		// The checks below read a reloaded copy, so only saved properties count.
		store.save();

		Store saved = Store.load(store.getFile());
		assertEquals("GC-LZZBJ9-10A", saved.find("ITM_G_gc1").getProperty("zt2_standardno"));
		assertEquals("LZZBJ9-01", saved.find("ITM_G_shell").getProperty("zt2_standardno"));
		assertEquals("LZZBJ9-02", saved.find("ITM_G_core").getProperty("zt2_standardno"));
		// a Part, and an id with six digits in a row, are left alone
		assertTrue(saved.find("ITM_G_nut").getProperty("zt2_standardno") == null
				|| saved.find("ITM_G_nut").getProperty("zt2_standardno").isEmpty());
		// The command reports completion once the properties are set.
		assertTrue(MessageBox.posted().stream().anyMatch(m -> m.contains("属性设置完成")));
	}

	@Test
	void anotherGroupIsTurnedAway() throws Exception {
		// demo.json logs in under a group other than 互感器.
		Ui.site(dir, "demo.json", "FLD_projects");
		Ui.run(COMMAND, "");
		assertTrue(MessageBox.posted().stream().anyMatch(m -> m.contains("当前登录组不是互感器")));
	}
}
