/*
 * Runs the BOM build command on a project item and works its dialog, which lists one row per
 * finished product with the plans linked now. The test waits for the table to load, enters three
 * new plan numbers, clicks 合成, and checks that only the new plan revisions point at the
 * factory-number item. A second test selects a project that has no finished-product folder and
 * expects the command to say so.
 */
package com.ixvedex.chint.sap2.bombuilder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.util.MessageBox;

import hoststub.Store;
import testutil.Ui;

/** BomBuildCommand on a project item: one row per finished product, the chosen plans linked to its factory number. */
public class BomBuildDialogTest {
	static final String COMMAND = "com.ixvedex.chint.sap2.commands.BomBuildCommand";
	@TempDir
	File dir;

	@AfterEach
	void closeWindows() {
		Ui.closeAll();
	}

	/**
	 * Polls up to about 10 seconds for a message ending with the given text and returns false if
	 * none comes.
	 */
	private static boolean posted(String message) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			if (MessageBox.posted().stream().anyMatch(m -> m.endsWith(message))) {
				return true;
			}
			Thread.sleep(100);
		}
		return false;
	}

	@Test
	void linksChosenPlansToFactoryNumber() throws Exception {
		Store store = Ui.site(dir, "areaE.json", "E_ITM_P2026002");
		Ui.run(COMMAND, "");
		BomBuildDialog dialog = (BomBuildDialog) Ui.window(BomBuildDialog.class);
		// Waits until the table has rows and is enabled, which marks the end of loading.
		for (int i = 0; i < 100 && !(dialog.tm_bom.getRowCount() > 0 && dialog.t_bom.isEnabled()); i++) {
			Thread.sleep(100);
		}
		assertEquals(1, dialog.tm_bom.getRowCount());
		assertEquals("CC2026-0001", dialog.tm_bom.getValueAt(0, 2));
		assertEquals("2000200001", dialog.tm_bom.getValueAt(0, 3));
		// The plan linked before the change is shown in the first plan column.
		assertEquals("YC2026000", dialog.tm_bom.getValueAt(0, BomBean.INDEX_PLAN1), "the plan linked now");
		Ui.edt(() -> {
			// The plans are typed by number into the three plan columns.
			dialog.tm_bom.setValueAt("YC2026001", 0, BomBean.INDEX_PLAN1);
			dialog.tm_bom.setValueAt("EC2026001", 0, BomBean.INDEX_PLAN2);
			dialog.tm_bom.setValueAt("JG2026001", 0, BomBean.INDEX_PLAN3);
		});
		Ui.click(dialog.getContentPane(), "合成");
		assertTrue(posted("BOM合成结束"));
		TCComponent factNo = store.find("E_ITM_fno1");
		// The previously linked plan loses its link to the factory number.
		assertTrue(store.find("E_REV_plan1old_A").components("ZT2_FactoryNumber").isEmpty());
		for (String plan : new String[] { "E_REV_plan1a_A", "E_REV_plan2a_A", "E_REV_plan3a_A" }) {
			// Each of the three chosen plan revisions links exactly the factory-number item.
			assertEquals(List.of(factNo), store.find(plan).components("ZT2_FactoryNumber"));
		}
	}

	@Test
	void projectWithoutStartFolderSaysSo() throws Exception {
		// This project has no finished-product folder, so the command stops with a message.
		Ui.site(dir, "areaE.json", "ITM_P2026001");
		Ui.run(COMMAND, "");
		assertTrue(posted("未找到文件夹：产成品"));
	}
}
