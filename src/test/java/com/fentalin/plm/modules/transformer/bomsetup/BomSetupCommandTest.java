package com.fentalin.plm.modules.transformer.bomsetup.dialog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.alibaba.fastjson2.JSONObject;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.util.MessageBox;

import sapstub.BomSetupEndpoint;
import testutil.Ui;

/**
 * The purchase-order BOM setup: the select dialog opens the setup dialog, whose rows are kept by the BOM setup web
 * API (the code's fixed address reaches the local stand-in through the proxy settings).
 */
public class BomSetupSelectDialogTest {
	@TempDir
	File dir;
	BomSetupEndpoint api;

	@BeforeEach
	void startApi() throws Exception {
		api = BomSetupEndpoint.start(0);
		Ui.proxyTo(api.port());
		System.setProperty("bomsetup.stub.dir", new File(dir, "bomsetup-stub").getPath());
	}

	@AfterEach
	void stopApi() {
		Ui.closeAll();
		api.stop();
		System.clearProperty("bomsetup.stub.dir");
	}

	@Test
	void savesAndRemovesRowsThroughApi() throws Exception {
		Ui.site(dir, "areaE.json", "E_ITM_P2026002");
		BomSetupSelectDialog select = new BomSetupSelectDialog(AIFUtility.getCurrentApplication());
		select.run();
		assertEquals("YX", Ui.find(select.getContentPane(), JTextField.class).get(0).getText());
		Ui.click(select.getContentPane(), "确认");
		BomSetupDialog dialog = (BomSetupDialog) Ui.window(BomSetupDialog.class);
		List<JTextField> fields = Ui.find(dialog.getContentPane(), JTextField.class);
		assertEquals("油箱-本体", dialog.getTitle());
		assertEquals("YX-2026002", fields.get(1).getText());
		assertEquals(0, dialog.getTabModel().getRowCount());
		// 增行 adds a line only when the table can take the focus
		Ui.edt(dialog::toFront);
		for (int i = 0; i < 50 && !dialog.isFocused(); i++) {
			Thread.sleep(100);
		}
		Ui.click(dialog.getContentPane(), "增行");
		JTable table = dialog.getTable();
		Ui.edt(() -> {
			table.setValueAt("油箱本体", 0, 2);
			table.setValueAt("Q345R δ=12", 0, 4);
			table.setValueAt("江苏某钢结构有限公司", 0, 6);
		});
		Ui.click(dialog.getContentPane(), "暂存");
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

		Ui.edt(() -> table.setRowSelectionInterval(0, 0));
		Ui.click(dialog.getContentPane(), "删行");
		assertEquals(0, dialog.getTabModel().getRowCount());
		assertTrue(api.rows().isEmpty());
	}

	@Test
	void subclassWithoutCodeOpensNothing() throws Exception {
		Ui.site(dir, "areaE.json", "E_ITM_P2026002");
		BomSetupSelectDialog select = new BomSetupSelectDialog(AIFUtility.getCurrentApplication());
		select.run();
		@SuppressWarnings("unchecked")
		JComboBox<Object> cgdxl = Ui.find(select.getContentPane(), JComboBox.class).get(1);
		Ui.edt(() -> cgdxl.setSelectedIndex(2));
		assertEquals("", Ui.find(select.getContentPane(), JTextField.class).get(0).getText());
		Ui.click(select.getContentPane(), "确认");
		assertTrue(MessageBox.posted().contains("提示: 请选择采购单代号为空"), MessageBox.posted().toString());
		assertNull(Ui.showing(BomSetupDialog.class));
	}
}
