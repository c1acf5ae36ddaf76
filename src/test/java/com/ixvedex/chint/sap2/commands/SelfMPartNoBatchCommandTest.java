package com.ixvedex.chint.sap2.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.io.File;

import javax.swing.JTable;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ixvedex.chint.sap2.operation.OutMPartNoBatchDialog;
import com.teamcenter.rac.util.MessageBox;

import testutil.Ui;

/** 物料批量申请: M007_2 lists the selected purchased drawings for their material codes; the self-made batch needs a revision. */
public class SelfMPartNoBatchCommandTest {
	static final String COMMAND = "com.ixvedex.chint.sap2.commands.SelfMPartNoBatchCommand";
	@TempDir
	File dir;

	@AfterEach
	void closeWindows() {
		Ui.closeAll();
	}

	@Test
	void purchasedPartBatchListsTheSelectedPurchasedDrawing() throws Exception {
		Ui.site(dir, "areaC.json", "REV_D3D_pur_A", "REV_D3D_side_A");
		Ui.run(COMMAND, "M007_2");
		OutMPartNoBatchDialog dialog = (OutMPartNoBatchDialog) Ui.window(OutMPartNoBatchDialog.class);
		assertNotNull(dialog);
		JTable table = Ui.find(dialog.getContentPane(), JTable.class).get(0);
		for (int i = 0; i < 50 && table.getRowCount() == 0; i++) {
			Thread.sleep(100);
		}
		assertEquals(1, table.getRowCount(), "the self-made side panel is left out");
		StringBuilder row = new StringBuilder();
		for (int c = 0; c < table.getColumnCount(); c++) {
			row.append(table.getValueAt(0, c)).append('|');
		}
		assertEquals(true, row.toString().contains("KYN28-09-01"), row.toString());
	}

	@Test
	void selfMadeBatchNeedsARevision() throws Exception {
		Ui.site(dir, "areaC.json", "FLD_zy_exec");
		MessageBox.posted().clear();
		Ui.run(COMMAND, "M007");
		assertEquals(": 请选中版本对象", MessageBox.posted().get(0));
	}
}
