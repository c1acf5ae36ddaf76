/*
 * Runs the standard-BOM command on a BOM line, searches standard BOMs by text, selects a result,
 * enters a count and adds it under the selected line. The first test checks the new occurrences,
 * their quantities and reference designators; the second checks that a standard BOM without
 * structure is refused and leaves the line's structure unchanged.
 */
package com.ixvedex.chint.sap2.StandardBOM;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.util.MessageBox;

import hoststub.BOMStructure;
import hoststub.Store;
import testutil.Ui;

/** StandardBOMCommand on a BOM line: a classified standard BOM is found by its 原理号 and its children added, quantities times the count. */
public class StandardBOMDialogTest {
	static final String COMMAND = "com.ixvedex.chint.sap2.commands.StandardBOMCommand";
	@TempDir
	File dir;

	@AfterEach
	void closeWindows() {
		Ui.closeAll();
	}

	/**
	 * Opens the dialog, types into the first text field and clicks 搜索; it does not wait for the
	 * result table.
	 */
	private StandardBOMDialog search(String text) throws Exception {
		Ui.run(COMMAND, "");
		StandardBOMDialog dialog = (StandardBOMDialog) Ui.window(StandardBOMDialog.class);
		Ui.edt(() -> Ui.find(dialog.getContentPane(), JTextField.class).get(0).setText(text));
		Ui.click(dialog.getContentPane(), "搜索");
		return dialog;
	}

	@Test
	void addsStandardBomUnderSelectedLine() throws Exception {
		// The "bom:" selection names a BOM line by parent and child revision, here KYN28 under
		// P2026001.
		Store store = Ui.site(dir, "areaE.json", "bom:REV_P2026001_A/REV_KYN28_A");
		// "YL-" matches two standard BOMs, and the first row is YL-JX-01.
		StandardBOMDialog dialog = search("YL-");
		JTable table = Ui.find(dialog.getContentPane(), JTable.class).get(0);
		assertEquals(2, table.getRowCount());
		assertEquals("YL-JX-01", table.getValueAt(0, 1));
		Ui.edt(() -> {
			table.setRowSelectionInterval(0, 0);
			// The second text field holds the count that the standard's quantities are multiplied
			// by.
			Ui.find(dialog.getContentPane(), JTextField.class).get(1).setText("2");
		});
		Ui.click(dialog.getContentPane(), "添加到BOM");
		assertTrue(MessageBox.posted().contains(": BOM添加成功"));
		List<TCComponent> occs = BOMStructure.occurrences(store.find("REV_KYN28_A"));
		// Four occurrences are the two the line already had (see the next test) plus the two added
		// children.
		assertEquals(4, occs.size());
		assertEquals("REV_VS1_A", BOMStructure.child(occs.get(2)).getUid());
		assertEquals("2", occs.get(2).getProperty("bl_quantity"));
		// The reference designator of the standard's line is carried onto the new occurrence.
		assertEquals("QF1", occs.get(2).getProperty("bl_ref_designator"));
		assertEquals("3", occs.get(3).getProperty("bl_quantity"));
	}

	@Test
	void standardBomWithoutStructureIsNotAdded() throws Exception {
		Store store = Ui.site(dir, "areaE.json", "bom:REV_P2026001_A/REV_KYN28_A");
		// "KX" finds a standard BOM that has no structure.
		StandardBOMDialog dialog = search("KX");
		Ui.edt(() -> Ui.find(dialog.getContentPane(), JTable.class).get(0).setRowSelectionInterval(0, 0));
		Ui.click(dialog.getContentPane(), "添加到BOM");
		assertTrue(MessageBox.posted().stream().anyMatch(m -> m.endsWith("未搭建BOM结构")));
		// Still the original two occurrences.
		assertEquals(2, BOMStructure.occurrences(store.find("REV_KYN28_A")).size());
	}
}
