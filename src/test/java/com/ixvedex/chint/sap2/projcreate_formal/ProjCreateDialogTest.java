/*
 * Drives KFormalProjectCreateCommand's ProjCreateDialog on sites loaded from areaH.json. A network
 * number goes into tf_xmbh, and 查询 fills t_proj. A row is then ticked in column 0, and either 创建
 * with its ConfirmDialog or 临时项目转正式项目 does the work. Each test clears the messages just before
 * that action and polls for the first message that follows. Results are checked in the Store's
 * folder tree and in the state column of CHINT_PM_PROJECT.
 */
package com.ixvedex.chint.sap2.projcreate_formal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.ResultSet;
import java.util.List;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import com.ixvedex.chint.sap2.util.SqlUtil;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.util.MessageBox;

import hoststub.Store;
import testutil.StandInTest;
import testutil.Ui;

/** KFormalProjectCreateCommand: 创建正式项目 from the project rows of the PM database. */
public class ProjCreateDialogTest extends StandInTest {
	static final String COMMAND = "com.ixvedex.chint.sap2.commands.KFormalProjectCreateCommand";

	private ProjCreateDialog open(Store store) throws Exception {
		Ui.run(COMMAND, "");
		return (ProjCreateDialog) Ui.window(ProjCreateDialog.class);
	}

	/**
	 * N2026201 is the network number whose row has a product, as the first test shows.
	 */
	private static void query(ProjCreateDialog dialog) throws Exception {
		query(dialog, "N2026201");
	}

	private static void query(ProjCreateDialog dialog, String networkNo) throws Exception {
		Ui.edt(() -> dialog.tf_xmbh.setText(networkNo));
		Ui.click(dialog.getContentPane(), "查询");
		// Polls up to about ten seconds for a first row, then pauses another 300 ms before the
		// caller reads or ticks the table.
		for (int i = 0; i < 100 && dialog.t_proj.getRowCount() == 0; i++) {
			Thread.sleep(100);
		}
		Thread.sleep(300);
	}

	@Test
	void createsProjectWithFoldersAndProductFromTheQueriedRow() throws Exception {
		Store store = Ui.site(dir, "areaH.json", "FLD_projects");
		ProjCreateDialog dialog = open(store);
		query(dialog);
		JTable table = dialog.t_proj;
		// Column 4 of t_proj holds the network number.
		assertEquals("N2026201", table.getValueAt(0, 4));
		// Ticking column 0 selects the row that 创建 acts on.
		Ui.edt(() -> table.setValueAt(true, 0, 0));
		// Cleared just before the action, so the first message after it comes from the command.
		MessageBox.posted().clear();
		Ui.click(dialog.getContentPane(), "创建");
		ConfirmDialog confirm = (ConfirmDialog) Ui.window(ConfirmDialog.class);
		Ui.click(confirm.getContentPane(), "确认");
		for (int i = 0; i < 100 && MessageBox.posted().isEmpty(); i++) {
			Thread.sleep(100);
		}
		assertTrue(MessageBox.posted().get(0).endsWith("创建完成"), MessageBox.posted().toString());

		List<TCComponent> contents = store.find("FLD_projects").components("contents");
		// The newest entry of FLD_projects is the contract, which is created by this run.
		TCComponent contract = contents.get(contents.size() - 1);
		assertEquals("ZT2_ProjectCon", contract.getType());
		assertEquals("HT2026-201", contract.getProperty("zt2_ContractNo"));
		TCComponent project = contract.components("IMAN_reference").get(0);
		assertEquals("N2026201", project.getProperty("item_id"));
		assertEquals("WBS-2026-201", project.getProperty("zt2_WBSNo"));
		// The project's first reference is a folder whose second entry is the product folder
		// holding the part with material 2000100301.
		TCComponent productFolder = project.components("IMAN_reference").get(0).components("contents").get(1);
		TCComponentItem part = (TCComponentItem) productFolder.components("contents").get(0);
		assertEquals("2000100301", part.getLatestItemRevision().getProperty("zt2_MaterialNo"));
		ResultSet rs = SqlUtil.read("select state from CHINT_PM_PROJECT where networkno = ?", new Object[] { "N2026201" });
		assertTrue(rs.next());
		// The PM database row is marked 已创建 after creation.
		assertEquals("已创建", rs.getString(1));
	}

	/** N2026301 has no product rows: the project is created without parts and its row is marked created all the same. */
	@Test
	void projectWithoutProductsIsMarkedCreated() throws Exception {
		Store store = Ui.site(dir, "areaH.json", "FLD_projects");
		ProjCreateDialog dialog = open(store);
		query(dialog, "N2026301");
		Ui.edt(() -> dialog.t_proj.setValueAt(true, 0, 0));
		MessageBox.posted().clear();
		Ui.click(dialog.getContentPane(), "创建");
		Ui.click(((ConfirmDialog) Ui.window(ConfirmDialog.class)).getContentPane(), "确认");
		for (int i = 0; i < 100 && MessageBox.posted().isEmpty(); i++) {
			Thread.sleep(100);
		}
		assertTrue(MessageBox.posted().get(0).endsWith("创建完成"), MessageBox.posted().toString());
		ResultSet rs = SqlUtil.read("select state from CHINT_PM_PROJECT where networkno = ?", new Object[] { "N2026301" });
		assertTrue(rs.next());
		assertEquals("已创建", rs.getString(1), "a second run would create the project again");
	}

	/** 临时项目转正式项目 of N2026301, which has no product rows: the conversion still runs to its end and marks the row created. */
	@Test
	void interimProjectWithoutProductsIsConverted() throws Exception {
		// The selection is the interim project ITM_PRJ_H3; the test answers no ConfirmDialog on
		// this path.
		Store store = Ui.site(dir, "areaH.json", "ITM_PRJ_H3");
		ProjCreateDialog dialog = open(store);
		query(dialog, "N2026301");
		Ui.edt(() -> dialog.t_proj.setValueAt(true, 0, 0));
		MessageBox.posted().clear();
		Ui.click(dialog.getContentPane(), "临时项目转正式项目");
		for (int i = 0; i < 100 && MessageBox.posted().isEmpty(); i++) {
			Thread.sleep(100);
		}
		// The end message is looked for among all messages, since it need not be the first.
		assertTrue(MessageBox.posted().toString().contains("临时项目转正式项目结束"), MessageBox.posted().toString());
		ResultSet rs = SqlUtil.read("select state from CHINT_PM_PROJECT where networkno = ?", new Object[] { "N2026301" });
		assertTrue(rs.next());
		assertEquals("已创建", rs.getString(1));
	}

	@Test
	void createWithoutTickedRowAsksForOne() throws Exception {
		Store store = Ui.site(dir, "areaH.json", "FLD_projects");
		ProjCreateDialog dialog = open(store);
		// No row is ticked before 创建, so after confirmation the command asks for one.
		query(dialog);
		MessageBox.posted().clear();
		Ui.click(dialog.getContentPane(), "创建");
		ConfirmDialog confirm = (ConfirmDialog) Ui.window(ConfirmDialog.class);
		Ui.click(confirm.getContentPane(), "确认");
		for (int i = 0; i < 100 && MessageBox.posted().isEmpty(); i++) {
			Thread.sleep(100);
		}
		assertTrue(MessageBox.posted().get(0).endsWith("请选择要创建的项目"), MessageBox.posted().toString());
	}
}
