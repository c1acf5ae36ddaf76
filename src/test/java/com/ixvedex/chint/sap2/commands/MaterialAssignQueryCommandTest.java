/*
 * Each test loads site areaC.json, runs the material-application query command, picks a state in
 * the dialog's second combo box, presses 查询 and waits for the job's message before it checks the
 * table or the store. The query and the delete both report through MessageBox, so await polls the
 * posted list. Clearing that list before 查询 stops a message from an earlier step from satisfying
 * the wait. The first test deletes a rejected row and checks which items are left in the store.
 * The second shows that an approved row is refused.
 */
package com.ixvedex.chint.sap2.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import javax.swing.JComboBox;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import com.ixvedex.chint.sap2.material_query.MaterialAssignQueryDialog;
import com.teamcenter.rac.util.MessageBox;

import hoststub.Store;
import testutil.StandInTest;
import testutil.Ui;

/** 物料申请记录: the current user's applications of one state, and deleting a rejected one. */
public class MaterialAssignQueryCommandTest extends StandInTest {
	static final String COMMAND = "com.ixvedex.chint.sap2.commands.MaterialAssignQueryCommand";

	@Test
	void listsRejectedApplicationsOfTheUserAndDeletesTheSelectedMaterial() throws Exception {
		Store store = Ui.site(dir, "areaC.json");
		Ui.run(COMMAND, "");
		MaterialAssignQueryDialog dialog = (MaterialAssignQueryDialog) Ui.window(MaterialAssignQueryDialog.class);
		JTable table = Ui.find(dialog.getContentPane(), JTable.class).get(0);
		// The change is made on the event thread through Ui.edt. Index 1 is the second combo box
		// in component order, which holds the application state.
		Ui.edt(() -> Ui.find(dialog.getContentPane(), JComboBox.class).get(1).setSelectedItem("已拒绝"));
		MessageBox.posted().clear();
		Ui.click(dialog.getContentPane(), "查询");
		await("查询: 查询结束");
		assertEquals(1, table.getRowCount());
		// The cell is compared as text, so the check holds whatever type the table model keeps in
		// column 0.
		assertEquals("12", table.getValueAt(0, 0).toString());
		assertEquals("2000200101", table.getValueAt(0, 2));
		assertEquals("铜排TMY80×8T2", table.getValueAt(0, 3));
		assertEquals("张伟", table.getValueAt(0, 6));

		Ui.edt(() -> table.setRowSelectionInterval(0, 0));
		Ui.click(dialog.getContentPane(), "删除未通过物料");
		await("删除: 物料已删除");
		assertEquals(0, table.getRowCount());
		// Both the item and its revision must be gone, while ITM_VS1 stays. This shows that only
		// the selected row's material is deleted.
		assertNull(store.find("ITM_MAT_rej1"));
		assertNull(store.find("REV_MAT_rej1_A"));
		assertNotNull(store.find("ITM_VS1"));
	}

	@Test
	void approvedApplicationsCannotBeDeleted() throws Exception {
		Store store = Ui.site(dir, "areaC.json");
		Ui.run(COMMAND, "");
		MaterialAssignQueryDialog dialog = (MaterialAssignQueryDialog) Ui.window(MaterialAssignQueryDialog.class);
		Ui.edt(() -> Ui.find(dialog.getContentPane(), JComboBox.class).get(1).setSelectedItem("已通过"));
		MessageBox.posted().clear();
		Ui.click(dialog.getContentPane(), "查询");
		await("查询: 查询结束");
		Ui.edt(() -> Ui.find(dialog.getContentPane(), JTable.class).get(0).setRowSelectionInterval(0, 0));
		Ui.click(dialog.getContentPane(), "删除未通过物料");
		// The refusal is posted with nothing before the colon. await then compares it with the
		// newest message, so a later message would fail the test.
		await(": 当前记录均非已拒绝物料，不可删除");
		assertNotNull(store.find("ITM_VS1"));
	}

	/**
	 * Polls up to 100 times at 100 ms (about 10 s) until the message appears, then asserts that it
	 * is the newest one posted. An empty list is compared as null, so a timeout fails with an
	 * assertion instead of an index error.
	 */
	static void await(String message) throws InterruptedException {
		for (int i = 0; i < 100 && !MessageBox.posted().contains(message); i++) {
			Thread.sleep(100);
		}
		assertEquals(message, MessageBox.posted().isEmpty() ? null : MessageBox.posted().get(MessageBox.posted().size() - 1));
	}
}
