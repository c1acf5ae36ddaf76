/*
 * Three tests cover the process-creation command on a BOM line: a drawing line without a route, a
 * drawing line that already has one, and a part line. The only state shared between steps is the
 * list from MessageBox.posted(), read through lastMessage(). In the success case the test walks
 * through two dialogs in order (first the management dialog, then the template list) before it
 * looks at the store. It then checks that exactly one new process revision targets the drawing.
 */
package com.ixvedex.chint.sap2.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.Window;
import java.io.File;
import java.util.List;

import javax.swing.JList;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ixvedex.chint.sap2.create_proc.CreateProcDialog;
import com.ixvedex.chint.sap2.create_proc.ProcessDialog;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.util.MessageBox;

import hoststub.Store;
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

	/**
	 * Returns the newest posted message, or "" when none has been posted yet, so that contains()
	 * checks in polling loops never hit an empty list.
	 */
	static String lastMessage() {
		List<String> p = MessageBox.posted();
		return p.isEmpty() ? "" : p.get(p.size() - 1);
	}

	@Test
	void drawingWithoutRouteGetsTheChosenStandardRoute() throws Exception {
		Store store = Ui.site(dir, "areaD.json", "bom:REV_CAB1/REV_DWG_side");
		Ui.run(COMMAND, "");
		CreateProcDialog dialog = (CreateProcDialog) Ui.window(CreateProcDialog.class);
		assertNotNull(dialog);
		assertEquals("工艺管理", dialog.getTitle());
		Ui.click(dialog.getContentPane(), "手动创建工艺");
		Window templates = Ui.window(ProcessDialog.class);
		JList<?> list = Ui.find(templates, JList.class).get(0);
		// Index 0 is the template whose copy must come out named 钣金件标准工艺 with an item id other
		// than GYMB-BJ01.
		Ui.edt(() -> list.setSelectedIndex(0));
		Ui.click(templates, "创建工艺");
		// Polls every 100 ms for up to 100 rounds (about 10 s) until the newest message mentions
		// 工艺创建, since creation finishes after the click returns.
		for (int i = 0; i < 100 && !lastMessage().contains("工艺创建"); i++) {
			Thread.sleep(100);
		}
		assertEquals(": 工艺创建成功", lastMessage());
		// Only revisions of type MEProcessRevision that point at the drawing through IMAN_METarget
		// count, so a route already there, or made elsewhere, would change the count of 1.
		AIFComponentContext[] routes = store.find("REV_DWG_side").whereReferencedByTypeRelation(new String[] { "MEProcessRevision" },
				new String[] { "IMAN_METarget" });
		assertEquals(1, routes.length);
		TCComponent route = (TCComponent) routes[0].getComponent();
		assertEquals("钣金件标准工艺", route.getProperty("object_name"));
		assertNotEquals("GYMB-BJ01", route.getProperty("item_id"), "a new process, copied from the template");
	}

	@Test
	void drawingThatHasARouteIsRefused() throws Exception {
		Ui.site(dir, "areaD.json", "bom:REV_DWG_door");
		Ui.run(COMMAND, "");
		// A refused drawing must never reach the dialog, so the check is that no CreateProcDialog
		// is showing rather than waiting for one.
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
