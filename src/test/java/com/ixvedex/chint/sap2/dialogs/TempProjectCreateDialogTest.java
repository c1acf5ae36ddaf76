/*
 * Runs the temporary project commands on the FLD_projects folder of demo.json. TempCreateCommand's
 * dialog takes the name, project number, manager and status in the first table row. One test sets
 * these through the table and checks the new project item and its template folders; another types
 * the name into the cell editor, as a user does, and checks that it is stored unchanged. The last
 * test checks that TempProjectCreateCommand opens ProjectCreateDialog.
 */
package com.ixvedex.chint.sap2.dialogs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.io.File;
import java.util.List;

import javax.swing.JTable;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.teamcenter.rac.kernel.TCComponent;

import hoststub.Store;
import testutil.Ui;

/** TempCreateCommand (临时项目创建) and TempProjectCreateCommand, run on a selected folder. */
public class TempProjectCreateDialogTest {
	@TempDir
	File dir;

	@AfterEach
	void closeWindows() {
		Ui.closeAll();
	}

	@Test
	void createsTemporaryProjectWithTemplateFolders() throws Exception {
		Store store = Ui.site(dir, "demo.json", "FLD_projects");
		Ui.run("com.ixvedex.chint.sap2.commands.TempCreateCommand", "");
		TempProjectCreateDialog dialog = (TempProjectCreateDialog) Ui.window(TempProjectCreateDialog.class);
		JTable table = Ui.find(dialog.getContentPane(), JTable.class).get(0);
		// setValueAt writes straight to the model and bypasses the cell editor, unlike the typing
		// test below.
		Ui.edt(() -> {
			table.setValueAt("某开关站临时项目", 0, 0);
			table.setValueAt("LS2026-07", 0, 1);
			table.setValueAt("王芳", 0, 2);
			table.setValueAt("新建", 0, 3);
		});
		Ui.click(dialog.getContentPane(), "确定");

		List<TCComponent> contents = store.find("FLD_projects").components("contents");
		// The new project is the last entry of the folder.
		TCComponent project = contents.get(contents.size() - 1);
		assertEquals("ZT2_ProjectItem", project.getType());
		assertEquals("LS2026-07", project.getProperty("zt2_ProjectNo"));
		assertEquals("王芳", project.getProperty("zt2_PMName"));
		List<TCComponent> folders = project.components("IMAN_reference");
		assertEquals("01项目启动", folders.get(0).getProperty("object_name"));
		// 产成品 sits at index 1 of 01项目启动, as in the template.
		assertEquals("产成品", folders.get(0).components("contents").get(1).getProperty("object_name"));
	}

	@Test
	void projectNameTypedIntoItsCellIsStoredAsTyped() throws Exception {
		Store store = Ui.site(dir, "demo.json", "FLD_projects");
		Ui.run("com.ixvedex.chint.sap2.commands.TempCreateCommand", "");
		TempProjectCreateDialog dialog = (TempProjectCreateDialog) Ui.window(TempProjectCreateDialog.class);
		JTable table = Ui.find(dialog.getContentPane(), JTable.class).get(0);
		// the name is typed into the cell's editor, as a user does
		Ui.edt(() -> {
			// editCellAt opens the editor, and stopCellEditing commits the typed text to the
			// model; without it the text would stay only in the editor when 确定 is clicked.
			table.editCellAt(0, 0);
			((JTextComponent) table.getEditorComponent()).setText("某开关站临时项目");
			table.getCellEditor().stopCellEditing();
		});
		Ui.click(dialog.getContentPane(), "确定");

		List<TCComponent> contents = store.find("FLD_projects").components("contents");
		// The name is checked on object_name of the newest folder entry.
		assertEquals("某开关站临时项目", contents.get(contents.size() - 1).getProperty("object_name"));
	}

	@Test
	void tempProjectCommandOpensTheProjectDialog() throws Exception {
		Ui.site(dir, "demo.json", "FLD_projects");
		Ui.run("com.ixvedex.chint.sap2.commands.TempProjectCreateCommand", "");
		// Ui.window waits for the dialog, so a non-null result means TempProjectCreateCommand
		// opened ProjectCreateDialog.
		assertNotNull(Ui.window(ProjectCreateDialog.class));
	}
}
