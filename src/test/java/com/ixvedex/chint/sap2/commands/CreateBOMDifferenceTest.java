/*
 * Runs the BOM difference commands on change notice ITM_F_ecn1 of area F, and checks the rows of
 * the difference table and the ZT2_BOMEC form saved from them. The dialogs fill their table on a
 * background thread, so table() polls the row count and savedForm() polls for the success message,
 * both in 100 ms steps. savedForm then writes the store to its file, loads it anew and reads the
 * form from that reload, so the asserted values are the ones that survive a save. Some tests write
 * a site file that includes areaF.json and switches the login group, which drives the
 * group-dependent comparison.
 */
package com.ixvedex.chint.sap2.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.swing.JTable;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ixvedex.chint.sap2.dy.createBOMDifference.CreateBOMDifferenceDialog;
import com.ixvedex.chint.sap2.dy.createBOMDifference.CreateBOMDifferenceDialogzt;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.util.MessageBox;

import hoststub.Store;
import testutil.Ui;

/** BOM difference reports of a change notice (ECN ITM_F_ecn1: panel rev A -> B, CT 3 -> 2, busbar added). */
public class CreateBOMDifferenceTest {
	@TempDir
	File dir;

	@BeforeEach
	void forgetMessages() {
		// The checks below use List.contains on the posted list, so messages from an earlier test
		// would be matched as well.
		MessageBox.posted().clear();
	}

	@AfterEach
	void closeWindows() {
		Ui.closeAll();
	}

	/** Waits for the dialog's table to be filled by its background thread. */
	static JTable table(Class<?> dialogType, int rows) throws Exception {
		// The dialog is found by its class and must exist. Its first JTable is the difference
		// table.
		java.awt.Window dialog = Ui.window(dialogType);
		assertNotNull(dialog);
		JTable table = Ui.find(((javax.swing.JDialog) dialog).getContentPane(), JTable.class).get(0);
		// The loop waits up to about ten seconds for the expected row count and returns the table
		// either way, so the caller's assertion reports a shortfall.
		for (int i = 0; i < 100 && table.getRowCount() < rows; i++) {
			Thread.sleep(100);
		}
		return table;
	}

	static TCComponent savedForm(Store store) throws Exception {
		// List.contains compares whole entries, so the posted string must equal this text exactly,
		// unlike the substring checks used elsewhere.
		for (int i = 0; i < 100 && !MessageBox.posted().contains(": BOM差异表生成成功"); i++) {
			Thread.sleep(100);
		}
		assertTrue(MessageBox.posted().contains(": BOM差异表生成成功"), MessageBox.posted().toString());
		store.save();
		// The form is read from a new load of the saved file, not from the live store, so it
		// proves that the form was written.
		List<TCComponent> refs = Store.load(store.getFile()).find("ITM_F_ecn1").components("IMAN_reference");
		// The first reference of the change notice must be the difference form.
		assertEquals("ZT2_BOMEC", refs.get(0).getType());
		return refs.get(0);
	}

	@Test
	void compareRuleOfGroupOpensFullDialogAndSavesRowsWithHandAddedOne() throws Exception {
		Store store = Ui.site(dir, "areaF.json", "ITM_F_ecn1");
		Ui.run("com.ixvedex.chint.sap2.commands.CreateBOMDifferenceCommandAll", "");
		JTable table = table(CreateBOMDifferenceDialogzt.class, 2);
		assertEquals(2, table.getRowCount());
		assertEquals("2000100103", table.getValueAt(0, 4));
		assertEquals("2000100104", table.getValueAt(1, 7));
		// Column 13 marks where a row came from; both rows from the comparison carry 自动生成.
		assertEquals("自动生成", table.getValueAt(1, 13));
		java.awt.Container pane = ((javax.swing.JDialog) Ui.window(CreateBOMDifferenceDialogzt.class)).getContentPane();
		// 增加行 adds a third row, index 2, which is filled in columns 1, 7, 9 and 10.
		Ui.click(pane, "增加行");
		Ui.edt(() -> {
			table.setValueAt("物料新增", 2, 1);
			table.setValueAt("2000100105", 2, 7);
			// "abc" in the quantity column 9 must make 确定 fail with the quantity message; the wait
			// is 50 steps here.
			table.setValueAt("abc", 2, 9);
			table.setValueAt("设计原因", 2, 10);
		});
		Ui.click(pane, "确定");
		for (int i = 0; i < 50 && !MessageBox.posted().contains(": BOM差异表生成失败:物料数量填写不符合要求"); i++) {
			Thread.sleep(100);
		}
		assertTrue(MessageBox.posted().contains(": BOM差异表生成失败:物料数量填写不符合要求"), "a hand-added quantity must be a number");
		// After the fix to 4, the same dialog is confirmed again, and this time the save must
		// succeed.
		Ui.edt(() -> table.setValueAt("4", 2, 9));
		Ui.click(pane, "确定");
		TCComponent form = savedForm(store);
		// Each form property is an array with one entry per table row, in table order. The
		// hand-added row is the third entry of each property.
		assertEquals(Arrays.asList("1", "2", "3"), Arrays.asList(form.getTCProperty("zt2_property1").getStringValueArray()));
		assertEquals(Arrays.asList("自动生成", "自动生成", "手工增加"), Arrays.asList(form.getTCProperty("zt2_property14").getStringValueArray()));
		assertEquals(Arrays.asList("", "", "D"), Arrays.asList(form.getTCProperty("zt2_property11").getStringValueArray()));
		assertEquals("2", form.getTCProperty("zt2_property2").getStringValueArray()[2], "category display -> real value");
	}

	@Test
	void defaultDialogSavesTheDifferences() throws Exception {
		Store store = Ui.site(dir, "areaF.json", "ITM_F_ecn1");
		Ui.run("com.ixvedex.chint.sap2.commands.CreateBOMDifferenceCommand", "");
		JTable table = table(CreateBOMDifferenceDialog.class, 2);
		assertEquals(2, table.getRowCount());
		Ui.click(((javax.swing.JDialog) Ui.window(CreateBOMDifferenceDialog.class)).getContentPane(), "确定");
		TCComponent form = savedForm(store);
		// Both rows carry the same value in zt2_property3.
		assertEquals(Arrays.asList("2000100101", "2000100101"), Arrays.asList(form.getTCProperty("zt2_property3").getStringValueArray()));
	}

	@Test
	void ztCommandSavesTheDifferences() throws Exception {
		Store store = Ui.site(dir, "areaF.json", "ITM_F_ecn1");
		Ui.run("com.ixvedex.chint.sap2.commands.CreateBOMDifferenceCommandzt", "");
		table(CreateBOMDifferenceDialogzt.class, 2);
		Ui.click(((javax.swing.JDialog) Ui.window(CreateBOMDifferenceDialogzt.class)).getContentPane(), "确定");
		TCComponent form = savedForm(store);
		// zt2_property7 has "3" for the first row and an empty entry for the second.
		assertEquals(Arrays.asList("3", ""), Arrays.asList(form.getTCProperty("zt2_property7").getStringValueArray()));
	}

	@Test
	void partGroupedWithItsFinishedProductByFactoryNumberIsComparedOnItsOwnRevisions() throws Exception {
		// group M030 (class C of CHINT_TYBOMTOSAP): a 箱变 and a cabinet of the same factory number, both revised;
		// the cabinet's CT goes 3 -> 2 and a busbar is added, the 箱变 itself has no BOM
		Files.writeString(new File(dir, "areaF-M030.json").toPath(), """
				{"include": ["areaF.json"], "login": {"user": "USR_zhangwei", "group": "GRP_T_M030", "role": "ROL_designer"}, "objects": [
				{"uid": "GRP_T_M030", "type": "Group", "props": {"name": "M030"}, "refs": {}},
				{"uid": "ITM_T_box", "type": "Part", "props": {"item_id": "2000300001", "object_name": "箱变 YB-12", "zt2_MaterialNo": "2000300001"}, "refs": {"revision_list": ["REV_T_box_A", "REV_T_box_B"]}},
				{"uid": "REV_T_box_A", "type": "Part Revision", "props": {"item_id": "2000300001", "item_revision_id": "A", "object_name": "箱变 YB-12", "zt2_MaterialNo": "2000300001"}, "refs": {"items_tag": ["ITM_T_box"], "ZT2_FactoryNumber": ["ITM_F_fno1"]}},
				{"uid": "REV_T_box_B", "type": "Part Revision", "props": {"item_id": "2000300001", "item_revision_id": "B", "object_name": "箱变 YB-12", "zt2_MaterialNo": "2000300001"}, "refs": {"items_tag": ["ITM_T_box"], "ZT2_FactoryNumber": ["ITM_F_fno1"]}},
				{"uid": "ITM_T_cab", "type": "Part", "props": {"item_id": "2000300002", "object_name": "低压柜", "zt2_MaterialNo": "2000300002"}, "refs": {"revision_list": ["REV_T_cab_A", "REV_T_cab_B"]}},
				{"uid": "REV_T_cab_A", "type": "Part Revision", "props": {"item_id": "2000300002", "item_revision_id": "A", "object_name": "低压柜", "zt2_MaterialNo": "2000300002"}, "refs": {"items_tag": ["ITM_T_cab"], "ZT2_FactoryNumber": ["ITM_F_fno1"], "bom_occurrences": ["OCC_T_A1"]}},
				{"uid": "REV_T_cab_B", "type": "Part Revision", "props": {"item_id": "2000300002", "item_revision_id": "B", "object_name": "低压柜", "zt2_MaterialNo": "2000300002"}, "refs": {"items_tag": ["ITM_T_cab"], "ZT2_FactoryNumber": ["ITM_F_fno1"], "bom_occurrences": ["OCC_T_B1", "OCC_T_B2"]}},
				{"uid": "OCC_T_A1", "type": "PSOccurrence", "props": {"bl_quantity": "3", "bl_sequence_no": "10"}, "refs": {"child": ["REV_F_ct_A"]}},
				{"uid": "OCC_T_B1", "type": "PSOccurrence", "props": {"bl_quantity": "2", "bl_sequence_no": "10"}, "refs": {"child": ["REV_F_ct_A"]}},
				{"uid": "OCC_T_B2", "type": "PSOccurrence", "props": {"bl_quantity": "1", "bl_sequence_no": "20"}, "refs": {"child": ["REV_F_bus_A"]}},
				{"uid": "ITM_T_ecn", "type": "ZT2_Change", "props": {"item_id": "ECN2026-0301", "object_name": "箱变低压柜变更"}, "refs": {"ZT2_ChangeBefore": ["REV_T_box_A", "REV_T_cab_A"], "ZT2_ChangeAfter": ["REV_T_box_B", "REV_T_cab_B"], "owning_group": ["GRP_M005"]}}]}
				""");
		// The site is loaded from the file just written, with change notice ITM_T_ecn selected.
		Ui.site(dir, "areaF-M030.json", "ITM_T_ecn");
		Ui.run("com.ixvedex.chint.sap2.commands.CreateBOMDifferenceCommandzt", "");
		JTable table = table(CreateBOMDifferenceDialogzt.class, 2);
		assertEquals(2, table.getRowCount());
		java.util.Set<String> rows = new java.util.HashSet<>();
		for (int r = 0; r < 2; r++) {
			// Each row is keyed by columns 2, 4 and 7 joined with spaces. A set is used because
			// the row order isn't fixed. The second expected key has an empty column 4, which
			// gives the two spaces in "2000300002  2000100104", and both rows carry the cabinet's
			// 2000300002 in column 2.
			rows.add(table.getValueAt(r, 2) + " " + table.getValueAt(r, 4) + " " + table.getValueAt(r, 7));
		}
		assertEquals(new java.util.HashSet<>(Arrays.asList("2000300002 2000100103 2000100103", "2000300002  2000100104")), rows);
	}

	@Test
	void comparisonThatFailsIsReportedInsteadOfNoDifference() throws Exception {
		// group M006 (class A of CHINT_TYBOMTOSAP) compares through CreateBOMDifference_GKController, which needs the
		// TC database; here the site's database_tc preference is not filled in
		Files.writeString(new File(dir, "areaF-M006.json").toPath(), """
				{"include": ["areaF.json"], "login": {"user": "USR_zhangwei", "group": "GRP_T_M006", "role": "ROL_designer"}, "preferences": {"database_tc": []}, "objects": [
				{"uid": "GRP_T_M006", "type": "Group", "props": {"name": "M006"}, "refs": {}}]}
				""");
		Ui.site(dir, "areaF-M006.json", "ITM_F_ecn1");
		Ui.run("com.ixvedex.chint.sap2.commands.CreateBOMDifferenceCommandzt", "");
		String failed = ": 界面初始化失败:无法连接数据库,请检查首选项<database_tc>配置。";
		// The wait also stops on the no-difference message. A comparison that silently reports no
		// difference then ends the loop early, and the assertion fails with the posted list.
		for (int i = 0; i < 100 && !MessageBox.posted().contains(failed) && !MessageBox.posted().contains(": 更改前后没有BOM差异"); i++) {
			Thread.sleep(100);
		}
		assertTrue(MessageBox.posted().contains(failed), MessageBox.posted().toString());
	}

	@Test
	void comparisonOfGroupM030ThatFailsIsReportedInsteadOfNoDifference() throws Exception {
		// group M030 (class C) compares through CreateBOMDifference_DYController; the new BOM's quantity is not a number
		Files.writeString(new File(dir, "areaF-M030.json").toPath(), """
				{"include": ["areaF.json"], "login": {"user": "USR_zhangwei", "group": "GRP_T_M030", "role": "ROL_designer"}, "objects": [
				{"uid": "GRP_T_M030", "type": "Group", "props": {"name": "M030"}, "refs": {}},
				{"uid": "OCC_F_B2", "type": "PSOccurrence", "props": {"bl_quantity": "两", "bl_sequence_no": "20"}, "refs": {"child": ["REV_F_ct_A"]}}]}
				""");
		Ui.site(dir, "areaF-M030.json", "ITM_F_ecn1");
		Ui.run("com.ixvedex.chint.sap2.commands.CreateBOMDifferenceCommandzt", "");
		// The expected text carries the NumberFormatException message for the quantity 两 that this
		// file gives OCC_F_B2.
		String failed = ": 界面初始化失败:For input string: \"两\"";
		for (int i = 0; i < 100 && !MessageBox.posted().contains(failed) && !MessageBox.posted().contains(": 更改前后没有BOM差异"); i++) {
			Thread.sleep(100);
		}
		assertTrue(MessageBox.posted().contains(failed), MessageBox.posted().toString());
	}

	@Test
	void changeNoticeWithoutObjectsOrOtherTargetIsRefused() throws Exception {
		// Two refusals are checked in one test: first a change notice with no before or after
		// objects, then a selected revision that is not a change notice.
		Ui.site(dir, "areaF.json", "ITM_F_ecn_empty");
		Ui.run("com.ixvedex.chint.sap2.commands.CreateBOMDifferenceCommandzt", "");
		assertTrue(MessageBox.posted().contains(": 未找到变更前后对象,无法生成BOM差异表!"));
		Ui.site(dir, "areaF.json", "REV_F_panel_B");
		Ui.run("com.ixvedex.chint.sap2.commands.CreateBOMDifferenceCommandzt", "");
		assertTrue(MessageBox.posted().contains(": 请选择更改通知单对象"));
	}
}
