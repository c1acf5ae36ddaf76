/*
 * Runs the scheme code application with argument 001 on a project of the areaC site. The dialog
 * holds several lists, and the one with entries offers the available codes. Its first code is
 * moved across with 添加 and applied with 申请. Messages are cleared just before 申请, so the first one
 * posted is the end message. The first part in FLD_gy_jg is then checked for its material and WBS
 * numbers.
 */
package com.ixvedex.chint.sap2.gykg.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import javax.swing.JList;

import org.junit.jupiter.api.Test;

import com.ixvedex.chint.sap2.sap_gy.GYApplyCodeDialog;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.util.MessageBox;

import hoststub.Store;
import testutil.StandInTest;
import testutil.Ui;

/** 高压方案编码申请 (001: GCB): the GCB structure scheme code of the master data becomes a part in the project's 结构设计 folder. */
public class GYApplyCodeCommandTest extends StandInTest {

	@Test
	void appliesTheGcbSchemeCodeIntoTheStructureDesignFolder() throws Exception {
		Store store = Ui.site(dir, "areaC.json", "ITM_PRJ_gy");

		Ui.run("com.ixvedex.chint.sap2.gykg.commands.GYApplyCodeCommand", "001");
		GYApplyCodeDialog dialog = (GYApplyCodeDialog) Ui.window(GYApplyCodeDialog.class);
		List<JList> lists = Ui.find(dialog.getContentPane(), JList.class);
		// Picks the first list that has any entry and takes it as the available codes, skipping
		// the empty target list.
		JList<?> available = lists.stream().filter(l -> l.getModel().getSize() > 0).findFirst().get();
		assertEquals("9900001573-01", available.getModel().getElementAt(0).toString());
		Ui.edt(() -> available.setSelectedIndex(0));
		Ui.click(dialog.getContentPane(), "添加");
		MessageBox.posted().clear();
		Ui.click(dialog.getContentPane(), "申请");
		// Applying runs off the event thread, so this polls for up to 10 s for the first message.
		for (int i = 0; i < 100 && MessageBox.posted().isEmpty(); i++) {
			Thread.sleep(100);
		}
		assertEquals(": 结构设计方案编码申请结束", MessageBox.posted().get(0));
		TCComponent rev = store.find("FLD_gy_jg").components("contents").get(0).components("revision_list").get(0);
		assertEquals("9900001573-01", rev.getProperty("zt2_MaterialNo"));
		assertEquals("P2026401.01", rev.getProperty("zt2_WBSNo"));
	}
}
