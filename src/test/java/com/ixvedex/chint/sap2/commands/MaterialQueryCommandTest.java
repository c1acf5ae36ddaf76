/*
 * Checks the material query command against site areaC.json and an inventory file written
 * beforehand into MesStandIn.dir. A name search for 真空断路器 must list a single material, with its
 * code in column 1 and its spec in column 4. Pressing 库存查询 on that row must open InventoryDialog
 * with the one stock line from the file: material, quantity 6 in column 3 and the project in
 * column 5.
 */
package com.ixvedex.chint.sap2.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.ixvedex.chint.sap2.material_query.InventoryDialog;
import com.ixvedex.chint.sap2.material_query.SearchMaterialDialog;

import sapstub.MesStandIn;
import testutil.StandInTest;
import testutil.Ui;

/** 物料查询: the group's materials matching the name, and the stock of the selected one from MES. */
public class MaterialQueryCommandTest extends StandInTest {
	static final String COMMAND = "com.ixvedex.chint.sap2.commands.MaterialQueryCommand";

	@Test
	void findsTheGroupsMaterialsAndQueriesTheStockOfTheSelectedOne() throws Exception {
		Ui.site(dir, "areaC.json");
		// The directory is created first because Files.write does not create missing parents. The
		// file must exist before the command runs its stock query.
		Files.createDirectories(MesStandIn.dir());
		// One line for material 2000100002 at plant M005, storage location 1001, with stock 6. The
		// dialog is expected to show these values.
		Files.write(MesStandIn.dir().resolve("inventory.json"), ("[{\"MATNR\":\"2000100002\",\"WERKS\":\"M005\",\"LGORT\":\"1001\",\"LABST\":\"6\","
				+ "\"MAKTX\":\"真空断路器 VS1-12/1250-31.5\",\"PSPNR\":\"P2026201.01\"}]").getBytes(StandardCharsets.UTF_8));

		Ui.run(COMMAND, "");
		SearchMaterialDialog dialog = (SearchMaterialDialog) Ui.window(SearchMaterialDialog.class);
		Ui.edt(() -> Ui.find(dialog.getContentPane(), JTextField.class).get(1).setText("真空断路器"));
		Ui.click(dialog.getContentPane(), "查询");
		Ui.edt(() -> { }); // the search itself is queued on the event thread
		JTable table = Ui.find(dialog.getContentPane(), JTable.class).get(0);
		assertEquals(1, table.getRowCount(), "another group's and the one-off material are left out");
		assertEquals("2000100002", String.valueOf(table.getValueAt(0, 1)));
		assertEquals("VS1-12/1250-31.5", table.getValueAt(0, 4));

		Ui.edt(() -> table.setRowSelectionInterval(0, 0));
		JButton stock = Ui.find(dialog.getContentPane(), JButton.class).stream().filter(b -> "库存查询".equals(b.getText())).findFirst().get();
		// The click is queued without waiting for it. This leaves the test thread free to look up
		// InventoryDialog while the click runs on the event thread.
		SwingUtilities.invokeLater(stock::doClick);
		InventoryDialog inventory = (InventoryDialog) Ui.window(InventoryDialog.class);
		JTable lines = Ui.find(inventory.getContentPane(), JTable.class).get(0);
		assertEquals(1, lines.getRowCount());
		assertEquals("2000100002", lines.getValueAt(0, 0));
		assertEquals("6", lines.getValueAt(0, 3));
		assertEquals("P2026201.01", lines.getValueAt(0, 5));
	}
}
