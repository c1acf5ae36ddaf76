package com.ixvedex.chint.sap2.autofeedinghg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.teamcenter.rac.util.MessageBox;

import hoststub.Store;
import testutil.Ui;

/** AutoFeedingCommand: each child line takes the feeding number of the matching line of the standard drawing. */
public class AutoFeedingCommandTest {
	static final String COMMAND = "com.ixvedex.chint.sap2.autofeedinghg.AutoFeedingCommand";
	@TempDir
	File dir;

	@AfterEach
	void closeWindows() {
		Ui.closeAll();
	}

	@Test
	void feedsChildLinesFromTheStandardDrawing() throws Exception {
		Store store = Ui.site(dir, "areaG.json", "REV_G_feed_A");
		Ui.run(COMMAND, "");
		// Saved and loaded again, so the check reads what reached the file, not just memory.
		store.save();

		Store saved = Store.load(store.getFile());
		assertEquals("3100012345", saved.find("OCC_G_feed_1").getProperty("ZT2_ClassificationNo"));
		// the standard's core line has no feeding number: the user is told to feed it by hand
		assertTrue(MessageBox.posted().stream().anyMatch(m -> m.contains("硅钢片铁芯(加厚)图纸未投料")));
	}

	@Test
	void lineWithoutStandardNoOrMatchingNameIsListedAsUnfed() throws Exception {
		Store store = Ui.site(dir, "areaG.json", "REV_G_feed_A");
		// With an empty standard number the shell line cannot be matched to a standard line.
		store.find("ITM_G_fshell").props().put("zt2_standardno", "");
		Ui.run(COMMAND, "");
		assertTrue(MessageBox.posted().stream().anyMatch(m -> m.contains("环氧树脂外壳(加高)图纸未投料")), MessageBox.posted().toString());
	}

	@Test
	void aFolderIsNoRevision() throws Exception {
		// A folder is selected, not a revision.
		Ui.site(dir, "areaG.json", "FLD_projects");
		Ui.run(COMMAND, "");
		assertTrue(MessageBox.posted().stream().anyMatch(m -> m.contains("请选择版本对象")));
	}
}
