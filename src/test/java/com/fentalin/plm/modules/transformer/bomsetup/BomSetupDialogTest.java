package com.fentalin.plm.modules.transformer.bomsetup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.teamcenter.rac.util.MessageBox;

import testutil.Ui;

/** BomSetupCommand on a project: the purchase order's header comes from the project, CHINT_M005_CGD and its factory numbers; lines are added and copied. */
public class BomSetupDialogTest {
	static final String COMMAND = "com.fentalin.plm.modules.transformer.bomsetup.BomSetupCommand";
	@TempDir
	File dir;

	@AfterEach
	void closeWindows() {
		Ui.closeAll();
	}

	@Test
	void fillsHeaderAndEditsLines() throws Exception {
		Ui.site(dir, "areaE.json", "E_ITM_P2026002");
		Ui.run(COMMAND, "");
		BomSetupDialog dialog = (BomSetupDialog) Ui.window(BomSetupDialog.class);
		List<JTextField> fields = Ui.find(dialog.getContentPane(), JTextField.class);
		assertEquals("江苏某110kV变电站项目", fields.get(0).getText());
		assertEquals("YX-P2026002", fields.get(1).getText());
		assertEquals("A1", fields.get(2).getText());
		assertEquals("CC2026-0001", fields.get(4).getText());
		assertEquals(1, Ui.find(dialog.getContentPane(), JComboBox.class).get(0).getItemCount());
		// 增行 adds a line only when the table can take the focus, so the dialog must be the focused window
		Ui.edt(dialog::toFront);
		for (int i = 0; i < 50 && !dialog.isFocused(); i++) {
			Thread.sleep(100);
		}
		Ui.click(dialog.getContentPane(), "增行");
		Ui.edt(() -> {
			dialog.getTable().setValueAt("高压套管", 0, 2);
			dialog.getTable().setRowSelectionInterval(0, 0);
			dialog.onBoCopyLine();
			dialog.onBoInsertLine();
		});
		assertEquals(2, dialog.getTabModel().getRowCount());
		assertEquals("高压套管", dialog.getTabModel().getValueAt(1, 2));
		assertEquals("2", dialog.getRowData(1).toString());
	}

	@Test
	void deleteWithoutSelectionAsksForRow() throws Exception {
		Ui.site(dir, "areaE.json", "E_ITM_P2026002");
		Ui.run(COMMAND, "");
		BomSetupDialog dialog = (BomSetupDialog) Ui.window(BomSetupDialog.class);
		Ui.click(dialog.getContentPane(), "删行");
		assertTrue(MessageBox.posted().contains("提示: 请选择操作行"));
	}

	@Test
	void folderSelectedOpensNothing() throws Exception {
		Ui.site(dir, "areaE.json", "E_FLD_ccp");
		Ui.run(COMMAND, "");
		assertTrue(MessageBox.posted().contains("提示: 请选择项目零组件"));
		assertNull(Ui.showing(BomSetupDialog.class));
	}
}
