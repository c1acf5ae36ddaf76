/*
 * Runs ProjectCreateCommand on the FLD_projects folder of demo.json, fills the first row of the
 * dialog's table and clicks 确定. It then reloads the saved store and checks the contract, the
 * project item it refers to, the folders copied from the template and the product part inside
 * them. The second test points RT_Project_templete at an item instead of a folder and checks that
 * no dialog is shown.
 */
package com.ixvedex.chint.sap2.dialogs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.teamcenter.rac.kernel.TCComponent;

import hoststub.Store;
import testutil.Ui;

/** The first job: ProjectCreateCommand on a selected folder, run the way the host runs it. */
public class ProjectCreateDialogTest {
	static final String COMMAND = "com.ixvedex.chint.sap2.commands.ProjectCreateCommand";
	@TempDir
	File dir;

	@AfterEach
	void closeWindows() {
		Ui.closeAll();
	}

	@Test
	void createsContractProjectFoldersAndPartInSelectedFolder() throws Exception {
		Store store = Ui.site(dir, "demo.json", "FLD_projects");
		Ui.run(COMMAND, "");
		ProjectCreateDialog dialog = (ProjectCreateDialog) Ui.window(ProjectCreateDialog.class);
		JTable table = Ui.find(dialog.getContentPane(), JTable.class).get(0);
		// Index 0 is left null and skipped by the loop below; indices 1 to 15 are written into the
		// table's columns 1 to 15 in order.
		String[] row = { null, "某变电站合同", "HT2026-88", "某变电站项目", "P2026088", "李强", "执行中", "2026-12-30", "2026-12-01",
				"N001", "网络一", "A01", "活动一", "2000100099", "KYN28 开关柜", "3" };
		Ui.edt(() -> {
			// Values go through the model, not the table, so the indices are model columns
			// regardless of how the view orders them.
			for (int j = 1; j < row.length; j++) {
				((DefaultTableModel) table.getModel()).setValueAt(row[j], 0, j);
			}
		});
		Ui.click(dialog.getContentPane(), "确定");
		store.save();

		Store saved = Store.load(store.getFile());
		// Index 1 because the folder already holds one entry and the new contract is added after
		// it.
		TCComponent contract = saved.find("FLD_projects").components("contents").get(1);
		assertEquals("ZT2_ProjectCon", contract.getType());
		assertEquals("HT2026-88", contract.getProperty("zt2_ContractNo"));
		TCComponent project = contract.components("IMAN_reference").get(0);
		assertEquals("P2026088", project.getProperty("zt2_ProjectNo"));
		// columns 11 and 12 are stored as the project item's contract number and name
		assertEquals("A01", project.getProperty("zt2_ContractNo"));
		List<TCComponent> folders = project.components("IMAN_reference");
		// Two folders are copied from the template, the first being 01项目启动.
		assertEquals(2, folders.size());
		assertEquals("01项目启动", folders.get(0).getProperty("object_name"));
		// 产成品 is the second entry of 01项目启动, and it holds the part made from the row's material
		// number 2000100099.
		TCComponent productFolder = folders.get(0).components("contents").get(1);
		assertEquals("产成品", productFolder.getProperty("object_name"));
		TCComponent part = productFolder.components("contents").get(0);
		assertEquals("Part", part.getType());
		assertEquals("2000100099", part.getProperty("zt2_MaterialNo"));
		// The template's product folder stays empty, so the part is created in the copy only.
		assertTrue(saved.find("FLD_tpl_product").components("contents").isEmpty(), "the template stays as it was");
	}

	@Test
	void templatePreferenceThatIsNoFolderShowsNoDialog() throws Exception {
		Store store = Ui.site(dir, "demo.json", "FLD_projects");
		// ITM_KYN28 is an item, not a folder, and with it as the template the command shows no
		// dialog.
		store.setPreference("RT_Project_templete", new String[] { "ITM_KYN28" });
		Ui.run(COMMAND, "");
		assertNull(Ui.showing(ProjectCreateDialog.class));
	}
}
