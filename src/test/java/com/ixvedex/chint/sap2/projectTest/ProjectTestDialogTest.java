package com.ixvedex.chint.sap2.projectTest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.tree.TreeNode;

import org.junit.jupiter.api.Test;

import com.ixvedex.chint.sap2.projcreate_formal.ConfirmDialog;
import com.ixvedex.chint.sap2.util.SqlUtil;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.util.MessageBox;

import hoststub.Store;
import testutil.StandInTest;
import testutil.Ui;

/** ProjectTesCommand: the project tree of the PM database rows; creating asks for a ticked project, then makes it from the group's template. */
public class ProjectTestDialogTest extends StandInTest {

	/** Presses 查询 and waits up to 10 s for the names of the tree's top nodes to hold {@code expected}; returns those names, each followed by ';'. */
	private static String queryProjectNames(ProjectTestDialog dialog, JTree tree, String expected) throws Exception {
		Ui.click(dialog.getContentPane(), "查询");
		String text = "";
		for (int i = 0; i < 100 && !text.contains(expected); i++) {
			Thread.sleep(100);
			javax.swing.tree.TreeNode root = (javax.swing.tree.TreeNode) tree.getModel().getRoot();
			StringBuilder names = new StringBuilder();
			for (int j = 0; j < root.getChildCount(); j++) {
				names.append(root.getChildAt(j)).append(';');
			}
			text = names.toString();
		}
		return text;
	}

	@Test
	void queriedProjectIsListedAndTheTickedOneIsCreated() throws Exception {
		Store store = Ui.site(dir, "areaH.json", "FLD_projects");

		Ui.run("com.ixvedex.chint.sap2.projectTest.ProjectTesCommand", "");
		ProjectTestDialog dialog = (ProjectTestDialog) Ui.window(ProjectTestDialog.class);
		JTree tree = Ui.find(dialog.getContentPane(), JTree.class).get(0);
		String text = queryProjectNames(dialog, tree, "HT2026-301-金华某10kV配电工程");
		assertTrue(text.contains("HT2026-301"), text);

		MessageBox.posted().clear();
		Ui.click(dialog.getContentPane(), "创建");
		ConfirmDialog confirm = (ConfirmDialog) Ui.window(ConfirmDialog.class);
		Ui.click(confirm.getContentPane(), "确认");
		// the run ends with 项目创建结束 even when it created nothing: wait for it, so it can't answer the next run's wait
		for (int i = 0; i < 100 && MessageBox.posted().stream().noneMatch(m -> m.endsWith("项目创建结束")); i++) {
			Thread.sleep(100);
		}
		assertTrue(MessageBox.posted().get(0).endsWith("请选择要创建的项目"), MessageBox.posted().toString());

		MessageBox.posted().clear();
		Ui.clickNode(tree, "HT2026-301", 1);
		Ui.click(dialog.getContentPane(), "创建");
		Ui.click(((ConfirmDialog) Ui.window(ConfirmDialog.class)).getContentPane(), "确认");
		for (int i = 0; i < 100 && MessageBox.posted().isEmpty(); i++) {
			Thread.sleep(100);
		}
		assertTrue(MessageBox.posted().get(0).endsWith("项目创建结束"), MessageBox.posted().toString());
		List<TCComponent> contents = store.find("FLD_projects").components("contents");
		TCComponent project = contents.get(contents.size() - 1);
		assertEquals("HT2026-301", project.getProperty("zt2_ProjectNo"));
		assertEquals("01项目启动", project.components("IMAN_reference").get(0).getProperty("object_name"));
	}

	/** A task row of N2026301 with no planned start: the query still lists the project. */
	@Test
	void projectWithUndatedTaskIsListed() throws Exception {
		Ui.site(dir, "areaH.json", "FLD_projects");
		Ui.run("com.ixvedex.chint.sap2.projectTest.ProjectTesCommand", "");
		ProjectTestDialog dialog = (ProjectTestDialog) Ui.window(ProjectTestDialog.class);
		JTree tree = Ui.find(dialog.getContentPane(), JTree.class).get(0);
		assertEquals(1, SqlUtil.update("insert into CHINT_PM_TASK (networkno, activename, activeno, plansstart, plansend) values (?, ?, ?, null, ?)",
				"N2026301", "设计", "10", "20261201"));
		String text = queryProjectNames(dialog, tree, "HT2026-301");
		assertTrue(text.contains("HT2026-301"), text);
	}

	/** HT2026-201 with a second network N2026202 in the same WBS, each with a product and a task: the created project holds the tasks of both. */
	@Test
	void createdProjectHoldsTheTasksOfEveryNetwork() throws Exception {
		Store store = Ui.site(dir, "areaH.json", "FLD_projects");
		Ui.run("com.ixvedex.chint.sap2.projectTest.ProjectTesCommand", "");
		ProjectTestDialog dialog = (ProjectTestDialog) Ui.window(ProjectTestDialog.class);
		JTree tree = Ui.find(dialog.getContentPane(), JTree.class).get(0);
		SqlUtil.update("insert into CHINT_PM_PROJECT (projectname, projectno, projectstate, wbsname, wbsno, networkno, networkname, deliverydate, state, factory, projectmanager)"
				+ " values ('温州某35kV开关站', 'HT2026-201', '执行中', '开关站WBS', 'WBS-2026-201', 'N2026202', '开关站二期', '20261230', '未创建', 'M005', '李强')");
		SqlUtil.update("insert into CHINT_PM_PRODUCT (networkno, materialno, materialname, site, tankno, unit) values ('N2026202', '2000100302', 'KYN61-40.5 进线柜', '2#', 'G02', 'TAI')");
		SqlUtil.update("insert into CHINT_PM_TASK (networkno, activename, activeno, plansstart, plansend) values ('N2026201', '设计', '10', '20261101', '20261201')");
		SqlUtil.update("insert into CHINT_PM_TASK (networkno, activename, activeno, plansstart, plansend) values ('N2026202', '生产', '20', '20261101', '20261201')");
		Ui.click(dialog.getContentPane(), "查询");
		MessageBox.posted().clear();
		Ui.clickNode(tree, "N2026201", 1);
		Ui.clickNode(tree, "N2026202", 1);
		Ui.click(dialog.getContentPane(), "创建");
		Ui.click(((CreateConfirmDialog) Ui.window(CreateConfirmDialog.class)).getContentPane(), "继续");
		Ui.click(((ConfirmDialog) Ui.window(ConfirmDialog.class)).getContentPane(), "确认");
		for (int i = 0; i < 100 && MessageBox.posted().isEmpty(); i++) {
			Thread.sleep(100);
		}
		assertTrue(MessageBox.posted().get(0).endsWith("项目创建结束"), MessageBox.posted().toString());
		List<TCComponent> contents = store.find("FLD_projects").components("contents");
		TCComponent project = contents.get(contents.size() - 1);
		assertEquals(2, project.components("zt2_Tasks").size());
	}

	/** N2026201 ticked, then its WBS: the quantity to confirm counts its one product once. */
	@Test
	void networkTickedThenItsWbsIsCountedOnce() throws Exception {
		Ui.site(dir, "areaH.json", "FLD_projects");
		Ui.run("com.ixvedex.chint.sap2.projectTest.ProjectTesCommand", "");
		ProjectTestDialog dialog = (ProjectTestDialog) Ui.window(ProjectTestDialog.class);
		JTree tree = Ui.find(dialog.getContentPane(), JTree.class).get(0);
		queryProjectNames(dialog, tree, "HT2026-201");
		Ui.clickNode(tree, "N2026201", 1);
		Ui.clickNode(tree, "WBS-2026-201", 1);
		assertEquals("KYN61-40.5 出线柜=1", quantityToConfirm(dialog));
	}

	/** N2026201 ticked, 查询 pressed again and N2026201 ticked in the new tree: the quantity to confirm counts its one product once. */
	@Test
	void queryingAgainDropsTheTotalsOfTheOldTree() throws Exception {
		Ui.site(dir, "areaH.json", "FLD_projects");
		Ui.run("com.ixvedex.chint.sap2.projectTest.ProjectTesCommand", "");
		ProjectTestDialog dialog = (ProjectTestDialog) Ui.window(ProjectTestDialog.class);
		JTree tree = Ui.find(dialog.getContentPane(), JTree.class).get(0);
		queryProjectNames(dialog, tree, "HT2026-201");
		Ui.clickNode(tree, "N2026201", 1);
		TreeNode root = (TreeNode) tree.getModel().getRoot();
		TreeNode old = root.getChildAt(0);
		Ui.click(dialog.getContentPane(), "查询");
		for (int i = 0; i < 100 && (root.getChildCount() == 0 || root.getChildAt(0) == old); i++) {
			Thread.sleep(100);
		}
		Ui.clickNode(tree, "N2026201", 1);
		assertEquals("KYN61-40.5 出线柜=1", quantityToConfirm(dialog));
	}

	/** Presses 创建 and reads the first row of 产成品数量确认 as "name=quantity", then presses 取消 there. */
	private static String quantityToConfirm(ProjectTestDialog dialog) throws Exception {
		Ui.click(dialog.getContentPane(), "创建");
		CreateConfirmDialog confirm = (CreateConfirmDialog) Ui.window(CreateConfirmDialog.class);
		JTable table = Ui.find(confirm.getContentPane(), JTable.class).get(0);
		for (int i = 0; i < 100 && table.getRowCount() == 0; i++) {
			Thread.sleep(100);
		}
		String row = table.getValueAt(0, 2) + "=" + table.getValueAt(0, 3);
		Ui.click(confirm.getContentPane(), "取消");
		return row;
	}
}
