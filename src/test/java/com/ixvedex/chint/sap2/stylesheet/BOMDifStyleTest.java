/*
 * Runs BOMDifStyle on FORM_J_bomdif and finds the JTable in the returned rendering. It edits
 * cells, then presses Save in the window that contains the rendering. The form's zt2_property
 * arrays in the Store are then checked, with one element per table row. Columns 5 and 10 to 12 map
 * to properties 6 and 11 to 13.
 */
package com.ixvedex.chint.sap2.stylesheet;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Container;
import java.awt.Window;
import java.io.File;

import javax.swing.JTable;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import hoststub.Store;
import testutil.Ui;

/** The BOM difference form (a KFormStyle rendering): its rows come from zt2_property1..13 and go back on save. */
public class BOMDifStyleTest {
	@TempDir
	File dir;

	@AfterEach
	void closeWindows() {
		Ui.closeAll();
	}

	@Test
	void showsRowsOfTheFormAndSavesReasonAndHandlingAsRealValues() throws Exception {
		Store store = Ui.site(dir, "areaJ.json", "FORM_J_bomdif");
		Object rendering = Ui.run("com.ixvedex.chint.sap2.stylesheet.BOMDifStyle", "");
		JTable table = Ui.find((Container) rendering, JTable.class).get(0);
		assertEquals(2, table.getRowCount());
		assertEquals("4000100012", table.getValueAt(1, 7));
		// Row 1's reason, type and handling cells receive display text. After saving, properties
		// 11 to 13 hold codes instead: "02", "0201" and "2" for this row. Row 0 keeps its fixture
		// values "01", "0102" and "3".
		Ui.edt(() -> {
			table.setValueAt("客户原因", 1, 10);
			table.setValueAt("客户变更", 1, 11);
			table.setValueAt("返工", 1, 12);
		});
		// The Save button belongs to the enclosing window, found with isAncestorOf, not to the
		// rendering itself.
		Window frame = Ui.window(w -> w.isAncestorOf((Container) rendering));
		Ui.click(frame, "Save");
		String[] reasons = store.find("FORM_J_bomdif").getTCProperty("zt2_property11").getStringValueArray();
		assertArrayEquals(new String[] { "01", "02" }, reasons);
		assertArrayEquals(new String[] { "0102", "0201" }, store.find("FORM_J_bomdif").getTCProperty("zt2_property12").getStringValueArray());
		assertArrayEquals(new String[] { "3", "2" }, store.find("FORM_J_bomdif").getTCProperty("zt2_property13").getStringValueArray());
	}

	@Test
	void valueWithCommaStaysInItsCellAndIsSavedWhole() throws Exception {
		Store store = Ui.site(dir, "areaJ.json", "FORM_J_bomdif");
		// Set before the form is rendered, so the table is built from this value containing a
		// comma.
		store.find("FORM_J_bomdif").getTCProperty("zt2_property6").setStringValueArray(new String[] { "微型断路器,3P", "" });
		Object rendering = Ui.run("com.ixvedex.chint.sap2.stylesheet.BOMDifStyle", "");
		JTable table = Ui.find((Container) rendering, JTable.class).get(0);
		assertEquals("微型断路器,3P", table.getValueAt(0, 5));
		Window frame = Ui.window(w -> w.isAncestorOf((Container) rendering));
		Ui.click(frame, "Save");
		// Both elements must survive the round trip, including the empty second one, with the
		// comma value not split.
		assertArrayEquals(new String[] { "微型断路器,3P", "" }, store.find("FORM_J_bomdif").getTCProperty("zt2_property6").getStringValueArray());
	}
}
