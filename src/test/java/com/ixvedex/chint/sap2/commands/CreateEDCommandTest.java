/*
 * Runs CreateEDCommand with a dataset-type argument on a revision and checks the derived drawing
 * it files in the new-stuff folder. The drawing must get the next id in sequence and an empty
 * drawing number. Only the CAD datasets are kept and renamed to the new id, while the source keeps
 * all four of its datasets. A revision that is itself derived is refused with a warning. Messages
 * are cleared before each test because the assertions search the whole list.
 */
package com.ixvedex.chint.sap2.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.util.MessageBox;

import hoststub.Store;
import testutil.Ui;

/** A drawing derived from a standard drawing: next free "-NNNNN" id, CAD datasets of the drawing kept and renamed, the rest detached. */
public class CreateEDCommandTest {
	static final String COMMAND = "com.ixvedex.chint.sap2.commands.CreateEDCommand";
	@TempDir
	File dir;

	@BeforeEach
	void forgetMessages() {
		MessageBox.posted().clear();
	}

	@AfterEach
	void closeWindows() {
		Ui.closeAll();
	}

	@Test
	void derivesNextDrawingIntoNewStuff() throws Exception {
		Store store = Ui.site(dir, "areaF.json", "REV_F_std_A");
		Ui.run(COMMAND, "ProDrw");
		assertTrue(MessageBox.posted().contains("提示: 工程图纸新建成功,新图纸ID:1ZDB820001-00004"), MessageBox.posted().toString());
		store.save();
		Store saved = Store.load(store.getFile());
		List<TCComponent> news = saved.find("FLD_newstuff").components("contents");
		TCComponent item = news.get(news.size() - 1);
		assertEquals("1ZDB820001-00004", item.getProperty("item_id"));
		TCComponent rev = item.components("revision_list").get(0);
		assertEquals("", rev.getProperty("zt2_DrawingNo"));
		List<String> kept = new ArrayList<String>();
		for (TCComponent ds : rev.components("IMAN_specification")) {
			kept.add(ds.getType() + ":" + ds.getProperty("object_name"));
		}
		// The expected order is fixed: the ZT2Autocad dataset comes before the ProDrw one, both
		// named after the new id.
		assertEquals(List.of("ZT2Autocad:1ZDB820001-00004", "ProDrw:1ZDB820001-00004"), kept);
		assertEquals(4, saved.find("REV_F_std_A").components("IMAN_specification").size(), "the standard drawing keeps its datasets");
	}

	@Test
	void derivedDrawingIsNoStandardDrawing() throws Exception {
		Ui.site(dir, "areaF.json", "REV_F_std_3_A");
		Ui.run(COMMAND, "ProAsm");
		assertTrue(MessageBox.posted().contains("警告: 请选择标准图图纸版本"));
	}
}
