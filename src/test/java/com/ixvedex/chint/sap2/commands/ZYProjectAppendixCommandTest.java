/*
 * Runs the project appendix command with parameter M005 or MXX on project ITM_PRJ_H1 of the
 * areaH.json site. M005 opens ZYProjectProductDialog for finished products, and MXX opens
 * ZYProjectProductDialog2 for virtual materials. Each apply test waits for the table to load,
 * selects the row found by rowOf, clicks the apply button, confirms in ProductDialog and polls for
 * the success message before reading the created item from the store. Further tests check a search
 * for several codes and the refusal of a folder as target.
 */
package com.ixvedex.chint.sap2.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import java.awt.event.KeyEvent;

import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import com.ixvedex.chint.sap2.project_product.ProductDialog;
import com.ixvedex.chint.sap2.project_product.ZYProjectProductDialog;
import com.ixvedex.chint.sap2.project_product.ZYProjectProductDialog2;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.util.MessageBox;

import hoststub.Store;
import testutil.StandInTest;
import testutil.Ui;

/** ZYProjectAppendixCommand M005: 申请项目产成品 from the master data into the project's 产成品 folder. */
public class ZYProjectAppendixCommandTest extends StandInTest {
	static final String COMMAND = "com.ixvedex.chint.sap2.commands.ZYProjectAppendixCommand";

	@Test
	void appliesSelectedMaterialAsProductOfTheProject() throws Exception {
		Store store = Ui.site(dir, "areaH.json", "ITM_PRJ_H1");
		Ui.run(COMMAND, "M005");
		ZYProjectProductDialog dialog = (ZYProjectProductDialog) Ui.window(ZYProjectProductDialog.class);
		JTable table = Ui.find(dialog.getContentPane(), JTable.class).get(0);
		// The table is filled in the background; this waits up to about 10 s for the wanted
		// material to show up.
		for (int i = 0; i < 100 && rowOf(table, "2000100102") < 0; i++) {
			Thread.sleep(100);
		}
		// 2000100101 is already in the project's product folder, so the dialog does not offer it
		// again.
		assertTrue(rowOf(table, "2000100101") < 0, "the product already in the folder is not offered");
		int row = rowOf(table, "2000100102");
		Ui.edt(() -> table.setRowSelectionInterval(row, row));
		MessageBox.posted().clear();
		Ui.click(dialog.getContentPane(), "申请项目产成品");
		// The apply button only opens this confirmation; the item is created after 确定.
		ProductDialog confirm = (ProductDialog) Ui.window(ProductDialog.class);
		Ui.click(confirm.getContentPane(), "确定");
		for (int i = 0; i < 100 && MessageBox.posted().isEmpty(); i++) {
			Thread.sleep(100);
		}
		assertTrue(MessageBox.posted().get(0).endsWith("项目产成品创建成功"), MessageBox.posted().toString());

		List<TCComponent> products = store.find("FLD_H1_product").components("contents");
		// Index 1 because the existing product sits at index 0 and the new item is added after it.
		TCComponent rev = ((TCComponentItem) products.get(1)).getLatestItemRevision();
		assertEquals("2000100102", rev.getProperty("zt2_MaterialNo"));
		assertEquals("WBS-P2026101", rev.getProperty("zt2_WBSNo"));
		assertEquals("M005", rev.getProperty("zt2_Factory"));
		assertEquals("TAI", products.get(1).getProperty("zt2_unit"));
	}

	@Test
	void mxxAppliesVirtualMaterialIntoStructureDesignFolder() throws Exception {
		Store store = Ui.site(dir, "areaH.json", "ITM_PRJ_H1");
		Ui.run(COMMAND, "MXX");
		ZYProjectProductDialog2 dialog = (ZYProjectProductDialog2) Ui.window(ZYProjectProductDialog2.class);
		JTable table = Ui.find(dialog.getContentPane(), JTable.class).get(0);
		for (int i = 0; i < 100 && rowOf(table, "9900103101") < 0; i++) {
			Thread.sleep(100);
		}
		int row = rowOf(table, "9900103101");
		Ui.edt(() -> table.setRowSelectionInterval(row, row));
		MessageBox.posted().clear();
		Ui.click(dialog.getContentPane(), "申请虚拟物料");
		ProductDialog confirm = (ProductDialog) Ui.window(ProductDialog.class);
		Ui.click(confirm.getContentPane(), "确定");
		for (int i = 0; i < 100 && MessageBox.posted().isEmpty(); i++) {
			Thread.sleep(100);
		}
		assertTrue(MessageBox.posted().get(0).endsWith("虚拟物料创建成功"), MessageBox.posted().toString());
		// Virtual materials go into the structure-design folder FLD_H1_jg rather than the product
		// folder.
		TCComponent item = store.find("FLD_H1_jg").components("contents").get(0);
		assertEquals("9900103101", ((TCComponentItem) item).getLatestItemRevision().getProperty("zt2_MaterialNo"));
	}

	/** Two material codes separated by ";" find only those codes: here neither is in the master data, so the table is left empty. */
	@Test
	void mxxSearchForSeveralCodesFindsOnlyThose() throws Exception {
		Ui.site(dir, "areaH.json", "ITM_PRJ_H1");
		Ui.run(COMMAND, "MXX");
		ZYProjectProductDialog2 dialog = (ZYProjectProductDialog2) Ui.window(ZYProjectProductDialog2.class);
		JTable table = Ui.find(dialog.getContentPane(), JTable.class).get(0);
		// Waiting for the initial load first keeps that load from refilling the table after the
		// search below has emptied it.
		for (int i = 0; i < 100 && rowOf(table, "9900103101") < 0; i++) {
			Thread.sleep(100);
		}
		JTextField materialNo = Ui.find(dialog.getContentPane(), JTextField.class).get(0);
		MessageBox.posted().clear();
		Ui.edt(() -> {
			materialNo.setText("9900109901;9900109902");
			// The search runs on Enter in the material number field, so a KEY_PRESSED event with
			// VK_ENTER is dispatched straight to the field on the event thread.
			materialNo.dispatchEvent(new KeyEvent(materialNo, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n'));
		});
		// Any posted message is shown on failure, to tell an error from a search that found rows.
		assertEquals(0, table.getRowCount(), MessageBox.posted().toString());
	}

	/**
	 * Returns the index of the first row whose column 1, the material number, equals materialNo,
	 * or -1 when none does; the loops above wait until this stops returning -1. Because equals is
	 * called on the String, a cell holding another type never matches.
	 */
	private static int rowOf(JTable table, String materialNo) {
		for (int i = 0; i < table.getRowCount(); i++) {
			if (materialNo.equals(table.getValueAt(i, 1))) {
				return i;
			}
		}
		return -1;
	}

	@Test
	void folderAsTargetIsRefused() throws Exception {
		// FLD_projects is a folder; the command accepts only a project item and posts 请选择项目零组件
		// instead.
		Ui.site(dir, "areaH.json", "FLD_projects");
		MessageBox.posted().clear();
		Ui.run(COMMAND, "M005");
		assertTrue(MessageBox.posted().get(0).endsWith("请选择项目零组件"));
		assertNull(Ui.showing(ZYProjectProductDialog.class));
	}
}
