package com.ixvedex.chint.sap2.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ixvedex.chint.sap2.create_proc.CreateProcDialog;
import com.teamcenter.rac.util.MessageBox;

import testutil.Ui;

/** CreateProcCommand on a drawing's BOM line in the structure manager. */
public class CreateProcCommandTest {
	static final String COMMAND = "com.ixvedex.chint.sap2.commands.CreateProcCommand";
	@TempDir
	File dir;

	@AfterEach
	void closeWindows() {
		Ui.closeAll();
	}

	static String lastMessage() {
		List<String> p = MessageBox.posted();
		return p.get(p.size() - 1);
	}

	@Test
	void drawingWithoutRouteOpensTheProcessDialog() throws Exception {
		Ui.site(dir, "areaD.json", "bom:REV_CAB1/REV_DWG_side");
		Ui.run(COMMAND, "");
		CreateProcDialog dialog = (CreateProcDialog) Ui.window(CreateProcDialog.class);
		assertNotNull(dialog);
		assertEquals("工艺管理", dialog.getTitle());
	}

	@Test
	void drawingThatHasARouteIsRefused() throws Exception {
		Ui.site(dir, "areaD.json", "bom:REV_DWG_door");
		Ui.run(COMMAND, "");
		assertNull(Ui.showing(CreateProcDialog.class));
		assertEquals(": 该图纸已存在工艺路线!", lastMessage());
	}

	@Test
	void partLineIsNoDrawing() throws Exception {
		Ui.site(dir, "areaD.json", "bom:REV_CAB1");
		Ui.run(COMMAND, "");
		assertEquals(": 请选择图纸", lastMessage());
	}
}
