package com.fentalin.plm.modules.transformer.bomsetup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.alibaba.fastjson2.JSONObject;
import com.fentalin.plm.modules.generic.material.MaterialDialog;
import com.fentalin.plm.modules.transformer.bomsetup.dialog.BomSetupDialog;
import com.fentalin.plm.modules.transformer.bomsetup.dialog.BomSetupSelectDialog;
import com.teamcenter.rac.util.MessageBox;

import sapstub.BomSetupEndpoint;
import testutil.StandInTest;
import testutil.Ui;

/**
 * BomSetupCommand on a project: the purchase-order select dialog opens the setup dialog, whose rows are kept by the
 * BOM setup web API (the code's fixed addresses reach the local stand-in through the proxy settings), and whose
 * materials are matched from the ccem database's master data (a database of the test's folder, from stubs/data).
 */
public class BomSetupCommandTest extends StandInTest {
	static final String COMMAND = "com.fentalin.plm.modules.transformer.bomsetup.BomSetupCommand";
	BomSetupEndpoint api;

	@BeforeEach
	void startApi() throws Exception {
		// Port 0 takes any free port, and the proxy then sends the code's requests there.
		api = BomSetupEndpoint.start(0);
		Ui.proxyTo(api.port());
		// The endpoint keeps its data under this test's folder.
		System.setProperty("bomsetup.stub.dir", new File(dir, "bomsetup-stub").getPath());
	}

	@AfterEach
	void stopApi() {
		api.stop();
		System.clearProperty("bomsetup.stub.dir");
	}

	/** Presses 增行, which adds a line only when the table can take the focus, once the dialog has it. */
	private static void addRow(BomSetupDialog dialog) throws Exception {
		Ui.edt(dialog::toFront);
		// Waits up to 50 × 100 ms = 5 s for the focus.
		for (int i = 0; i < 50 && !dialog.isFocused(); i++) {
			Thread.sleep(100);
		}
		Ui.click(dialog.getContentPane(), "增行");
	}

	@Test
	void savesFinishesAndRemovesRowsThroughApi() throws Exception {
		Ui.site(dir, "areaE.json", "E_ITM_P2026002");
		Ui.run(COMMAND, "");
		BomSetupSelectDialog select = (BomSetupSelectDialog) Ui.window(BomSetupSelectDialog.class);
		// The purchase-order code is filled in from the default subclass.
		assertEquals("YX", Ui.find(select.getContentPane(), JTextField.class).get(0).getText());
		Ui.click(select.getContentPane(), "确认");
		BomSetupDialog dialog = (BomSetupDialog) Ui.window(BomSetupDialog.class);
		List<JTextField> fields = Ui.find(dialog.getContentPane(), JTextField.class);
		assertEquals("油箱-本体", dialog.getTitle());
		assertEquals("YX-2026002", fields.get(1).getText());
		assertEquals(0, dialog.getTabModel().getRowCount());
		addRow(dialog);
		JTable table = dialog.getTable();
		Ui.edt(() -> {
			table.setValueAt("油箱本体", 0, 2);
			table.setValueAt("Q345R δ=12", 0, 4);
			table.setValueAt("2", 0, 5);
			table.setValueAt("江苏某钢结构有限公司", 0, 6);
		});
		Ui.click(dialog.getContentPane(), "暂存");
		// The API's reply of one affected row is shown as a message.
		assertTrue(MessageBox.posted().contains("提示: 操作完成，影响 1 行。"), MessageBox.posted().toString());
		List<JSONObject> kept = api.rows();
		assertEquals(1, kept.size());
		JSONObject row = kept.get(0);
		assertEquals("E_ITM_P2026002", row.getString("projectItemId"));
		assertEquals("本体", row.getString("cgddl"));
		assertEquals("YX", row.getString("cgddh"));
		assertEquals("ZZ", row.getString("cgdlx"));
		assertEquals("油箱本体", row.getString("materialName"));
		assertEquals("saved", row.getString("setupStatus"));
		assertEquals("USR_zhangwei", row.getString("createId"));
		// the table is reloaded from the API after the save
		assertEquals(row.getString("bomSetupId"), dialog.getRowData(0).getBomSetupId());
		assertEquals("已保存", table.getValueAt(0, 10));

		// 完成 asks the API for the material's puid: a code that is no item of the site is refused (刷新 takes back the
		// row as saved), a part's is finished
		Ui.edt(() -> table.setValueAt("2999999999", 0, 9));
		Ui.click(dialog.getContentPane(), "完成");
		// The refusal names the 1-based row and the code, and ends in \r\n.
		assertTrue(MessageBox.posted().contains("提示: 第 1 行，物料[2999999999]未同步至TC；\r\n"), MessageBox.posted().toString());
		Ui.click(dialog.getContentPane(), "刷新");
		Ui.edt(() -> table.setValueAt("2000100005", 0, 9));
		// Cleared so that the next check can require exactly one message.
		MessageBox.posted().clear();
		Ui.click(dialog.getContentPane(), "完成");
		assertEquals("[提示: 操作完成，影响 1 行。]", MessageBox.posted().toString());
		assertEquals("finished", api.rows().get(0).getString("setupStatus"));
		assertEquals("2000100005", api.rows().get(0).getString("materialCode"));

		Ui.edt(() -> table.setRowSelectionInterval(0, 0));
		Ui.click(dialog.getContentPane(), "删行");
		assertEquals(0, dialog.getTabModel().getRowCount());
		// Deleting a row removes it from the table and from the API.
		assertTrue(api.rows().isEmpty());
	}

	@Test
	void matchesMaterialsOfMasterData() throws Exception {
		Ui.site(dir, "areaE.json", "E_ITM_P2026002");
		Ui.run(COMMAND, "");
		Ui.click(Ui.window(BomSetupSelectDialog.class), "确认");
		BomSetupDialog dialog = (BomSetupDialog) Ui.window(BomSetupDialog.class);
		addRow(dialog);
		JTable table = dialog.getTable();
		Ui.edt(() -> {
			table.setValueAt("真空断路器", 0, 2);
			table.setValueAt("VD4-12", 0, 4);
			// Without a selection, 匹配物料 matches every row that lacks a code.
			table.clearSelection();
		});
		// no row selected: each row without a code is matched by its spec, and takes the code of the one material found
		Ui.click(dialog.getContentPane(), "匹配物料");
		// Waits up to 10 s, because the result shows up only as a message.
		for (int i = 0; i < 100 && MessageBox.posted().isEmpty(); i++) {
			Thread.sleep(100);
		}
		assertEquals("[提示: 匹配完成，影响 1 行。]", MessageBox.posted().toString());
		assertEquals("2000100005", dialog.getRowData(0).getMaterialCode());
		// a selected row: the search dialog lists the materials of a keyword, the picked one fills the row
		Ui.edt(() -> table.setRowSelectionInterval(0, 0));
		// The click is queued and not waited for, so this thread is free to find and drive the
		// search dialog.
		SwingUtilities.invokeLater(Ui.find(dialog.getContentPane(), JButton.class).stream()
				.filter(b -> "匹配物料".equals(b.getText())).findFirst().get()::doClick);
		MaterialDialog search = (MaterialDialog) Ui.window(MaterialDialog.class);
		Ui.edt(() -> Ui.find(search.getContentPane(), JTextField.class).get(0).setText("真空断路器"));
		Ui.click(search.getContentPane(), "查询");
		JTable found = search.getTable();
		assertEquals(3, found.getRowCount());
		Ui.edt(() -> {
			for (int r = 0; r < found.getRowCount(); r++) {
				// The row is picked by its code, so the order of the results does not matter.
				if ("2000100006".equals(found.getValueAt(r, 1))) {
					found.setRowSelectionInterval(r, r);
				}
			}
		});
		Ui.click(search.getContentPane(), "确认");
		// Waits up to 5 s for the picked code to reach the row.
		for (int i = 0; i < 50 && !"2000100006".equals(dialog.getRowData(0).getMaterialCode()); i++) {
			Thread.sleep(100);
		}
		assertEquals("2000100006", dialog.getRowData(0).getMaterialCode());
	}

	@Test
	void subclassWithoutCodeOpensNothing() throws Exception {
		Ui.site(dir, "areaE.json", "E_ITM_P2026002");
		Ui.run(COMMAND, "");
		BomSetupSelectDialog select = (BomSetupSelectDialog) Ui.window(BomSetupSelectDialog.class);
		@SuppressWarnings("unchecked")
		JComboBox<Object> cgdxl = Ui.find(select.getContentPane(), JComboBox.class).get(1);
		// This subclass has no code, so the code field is left empty.
		Ui.edt(() -> cgdxl.setSelectedIndex(2));
		assertEquals("", Ui.find(select.getContentPane(), JTextField.class).get(0).getText());
		Ui.click(select.getContentPane(), "确认");
		assertTrue(MessageBox.posted().contains("提示: 请选择采购单代号为空"), MessageBox.posted().toString());
		assertNull(Ui.showing(BomSetupDialog.class));
	}

	@Test
	void folderSelectedOpensNothing() throws Exception {
		Ui.site(dir, "areaE.json", "E_FLD_ccp");
		Ui.run(COMMAND, "");
		// A folder is not an item, so neither dialog opens.
		assertTrue(MessageBox.posted().contains("提示: 请选择项目零组件"));
		assertNull(Ui.showing(BomSetupSelectDialog.class));
	}
}
