/*
 * Drives KTempProjectCreateCommand's dialog on the FLD_projects folder of areaH.json. The first
 * three text fields take project number, name and WBS number in that order, and create presses 创建
 * and then confirms. One test checks the new project's properties and its first reference folder;
 * the other leaves WBS empty and checks that the folder does not grow.
 */
package com.ixvedex.chint.sap2.projcreate_temp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ixvedex.chint.sap2.projcreate_formal.ConfirmDialog;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.util.MessageBox;

import hoststub.Store;
import testutil.Ui;

/** KTempProjectCreateCommand: 创建临时项目 from the group's template into the selected folder. */
public class TempProjCreateDialogTest {
	static final String COMMAND = "com.ixvedex.chint.sap2.commands.KTempProjectCreateCommand";
	@TempDir
	File dir;

	@AfterEach
	void closeWindows() {
		Ui.closeAll();
	}

	private TempProjCreateDialog open() throws Exception {
		Ui.run(COMMAND, "");
		return (TempProjCreateDialog) Ui.window(TempProjCreateDialog.class);
	}

	private void create(TempProjCreateDialog dialog) throws Exception {
		// The click is queued with invokeLater and not awaited, which leaves this thread free to
		// find and answer the ConfirmDialog.
		SwingUtilities.invokeLater(() -> Ui.find(dialog.getContentPane(), javax.swing.JButton.class).stream()
				.filter(b -> "创建".equals(b.getText())).findFirst().get().doClick());
		ConfirmDialog confirm = (ConfirmDialog) Ui.window(ConfirmDialog.class);
		Ui.click(confirm.getContentPane(), "确认");
		// A fixed half second passes before the tests read the folder; no message is polled for.
		Thread.sleep(500);
	}

	@Test
	void createsProjectWithTemplateFolders() throws Exception {
		Store store = Ui.site(dir, "areaH.json", "FLD_projects");
		TempProjCreateDialog dialog = open();
		List<JTextField> fields = Ui.find(dialog.getContentPane(), JTextField.class);
		Ui.edt(() -> {
			fields.get(0).setText("LS2026-09");
			fields.get(1).setText("某110kV变电站临时项目");
			fields.get(2).setText("WBS-LS2026-09");
		});
		create(dialog);

		List<TCComponent> contents = store.find("FLD_projects").components("contents");
		// The new project is the last entry of FLD_projects, and its first IMAN_reference is the
		// 01项目启动 folder.
		TCComponent project = contents.get(contents.size() - 1);
		assertEquals("某110kV变电站临时项目", project.getProperty("object_name"));
		assertEquals("LS2026-09", project.getProperty("zt2_ProjectNo"));
		assertEquals("WBS-LS2026-09", project.getProperty("zt2_WBSNo"));
		assertEquals("01项目启动", project.components("IMAN_reference").get(0).getProperty("object_name"));
		assertTrue(MessageBox.posted().stream().anyMatch(m -> m.endsWith("创建完成")));
	}

	@Test
	void emptyWbsNumberCreatesNothing() throws Exception {
		Store store = Ui.site(dir, "areaH.json", "FLD_projects");
		// Counted before the run, so the test can show that nothing was added.
		int before = store.find("FLD_projects").components("contents").size();
		TempProjCreateDialog dialog = open();
		List<JTextField> fields = Ui.find(dialog.getContentPane(), JTextField.class);
		Ui.edt(() -> {
			fields.get(0).setText("LS2026-10");
			fields.get(1).setText("缺WBS的项目");
		});
		// The WBS field stays empty, so 创建 is refused with a message and the folder keeps its
		// count.
		create(dialog);
		assertTrue(MessageBox.posted().stream().anyMatch(m -> m.endsWith("请填写项目编号、项目名称、WBS号")));
		assertEquals(before, store.find("FLD_projects").components("contents").size());
	}
}
