/*
 * Runs ZYApplyCodeCommand with code 001 on the project item. It checks that the dialog offers
 * exactly one primary scheme code, then adds it and presses 申请. It waits for the end message and
 * finds the new part in the 一次设计 folder beside the existing ITM_ZY_done. Its first revision must
 * carry the applied material number, the project's WBS number and a 一次规范书 name.
 */
package com.ixvedex.chint.sap2.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import javax.swing.JList;

import org.junit.jupiter.api.Test;

import com.ixvedex.chint.sap2.sap_zy.ZYApplyCodeDialog;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.util.MessageBox;

import hoststub.Store;
import testutil.StandInTest;
import testutil.Ui;

/** 申请方案编码 (001: primary schemes): a primary specification code of the master data becomes a part in the project's 一次设计 folder. */
public class ZYApplyCodeCommandTest extends StandInTest {
	static final String COMMAND = "com.ixvedex.chint.sap2.commands.ZYApplyCodeCommand";

	@Test
	void appliesAPrimarySchemeCodeIntoThePrimaryDesignFolder() throws Exception {
		Store store = Ui.site(dir, "areaC.json", "ITM_PRJ_zy");

		Ui.run(COMMAND, "001");
		ZYApplyCodeDialog dialog = (ZYApplyCodeDialog) Ui.window(ZYApplyCodeDialog.class);
		List<JList> lists = Ui.find(dialog.getContentPane(), JList.class);
		JList<?> available = lists.get(0);
		assertEquals(1, available.getModel().getSize(), "only primary schemes are offered");
		assertEquals("2990101201", available.getModel().getElementAt(0).toString());
		// The selection is made on the event thread before 添加 moves it to the list to apply.
		Ui.edt(() -> available.setSelectedIndex(0));
		Ui.click(dialog.getContentPane(), "添加");
		// Cleared so that index 0 holds the message of this application.
		MessageBox.posted().clear();
		Ui.click(dialog.getContentPane(), "申请");
		// Polls up to 100 × 100 ms = 10 s, because the application finishes after the click
		// returns.
		for (int i = 0; i < 100 && MessageBox.posted().isEmpty(); i++) {
			Thread.sleep(100);
		}
		assertEquals(": 一次设计方案编码申请结束", MessageBox.posted().get(0));
		List<TCComponent> parts = store.find("FLD_zy_yc").components("contents");
		assertEquals(2, parts.size());
		// The folder's order is not fixed, so the new part is whichever entry is not ITM_ZY_done.
		TCComponent part = parts.get(0).getUid().equals("ITM_ZY_done") ? parts.get(1) : parts.get(0);
		TCComponent rev = part.components("revision_list").get(0);
		assertEquals("2990101201", rev.getProperty("zt2_MaterialNo"));
		assertEquals("P2026201.01", rev.getProperty("zt2_WBSNo"));
		assertTrue(rev.getProperty("object_name").startsWith("一次规范书"));
	}
}
