package com.ixvedex.chint.sap2.projectTest;

import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JTree;

import org.junit.jupiter.api.Test;

import com.ixvedex.chint.sap2.projcreate_formal.ConfirmDialog;
import com.teamcenter.rac.util.MessageBox;

import hoststub.Store;
import testutil.StandInTest;
import testutil.Ui;

/** ProjectTesCommand: the project tree of the PM database rows; creating asks for a ticked project first. */
public class ProjectTestDialogTest extends StandInTest {

	@Test
	void queriedProjectIsListedAndCreateAsksForATickedOne() throws Exception {
		Store store = Ui.site(dir, "areaH.json", "FLD_projects");
		store.setPreference("RT_Project_templete", new String[] { "M005:中压项目模板=FLD_tpl_zy" });

		Ui.run("com.ixvedex.chint.sap2.projectTest.ProjectTesCommand", "");
		ProjectTestDialog dialog = (ProjectTestDialog) Ui.window(ProjectTestDialog.class);
		JTree tree = Ui.find(dialog.getContentPane(), JTree.class).get(0);
		Ui.click(dialog.getContentPane(), "查询");
		String text = "";
		for (int i = 0; i < 100 && !text.contains("HT2026-301-金华某10kV配电工程"); i++) {
			Thread.sleep(100);
			javax.swing.tree.TreeNode root = (javax.swing.tree.TreeNode) tree.getModel().getRoot();
			StringBuilder names = new StringBuilder();
			for (int j = 0; j < root.getChildCount(); j++) {
				names.append(root.getChildAt(j)).append(';');
			}
			text = names.toString();
		}
		assertTrue(text.contains("HT2026-301"), text);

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
