/*
 * Runs the scheme-code command on project ITM_PRJ_gy with the login group switched to GRP_M040,
 * which opens GYApplyCodeDialogzt instead of the medium-voltage dialog. The test chooses GW结构方案,
 * waits for the available list to fill, moves its one entry to the pending side, applies it and
 * checks the material number, WBS number and factory of the revision created in FLD_gy_jg.
 */
package com.ixvedex.chint.sap2.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JList;

import org.junit.jupiter.api.Test;

import com.ixvedex.chint.sap2.sap_gy.GYApplyCodeDialogzt;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.util.MessageBox;

import hoststub.Store;
import testutil.StandInTest;
import testutil.Ui;

/** 申请方案编码 for a high-voltage group (neither Y nor M in CHINT_GroupApplyCode): the scheme's code becomes a part in its folder. */
public class ZYApplyCodeCommandztGYTest extends StandInTest {

	@Test
	void appliesTheGroupsSchemeCodeIntoTheSchemeFolder() throws Exception {
		Store store = Ui.site(dir, "areaC.json", "ITM_PRJ_gy");
		// Must be set before the command runs, since the group is what decides which dialog opens.
		store.section("login").put("group", "GRP_M040");

		Ui.run("com.ixvedex.chint.sap2.commands.ZYApplyCodeCommandzt", "");
		GYApplyCodeDialogzt dialog = (GYApplyCodeDialogzt) Ui.window(GYApplyCodeDialogzt.class);
		Ui.edt(() -> Ui.find(dialog.getContentPane(), JComboBox.class).get(0).setSelectedItem("GW结构方案"));
		List<JList> lists = Ui.find(dialog.getContentPane(), JList.class);
		JList<?> available = lists.get(0);
		// The list is filled after the combo selection with a delay, so this waits up to 50 times
		// 100 ms for a first entry.
		for (int i = 0; i < 50 && available.getModel().getSize() == 0; i++) {
			Thread.sleep(100);
		}
		// Only one code is offered because 9900001560-09 belongs to another group and is filtered
		// out.
		assertEquals(1, available.getModel().getSize(), "9900001560-09 is another group's");
		Ui.edt(() -> available.setSelectedIndex(0));
		Ui.click(dialog.getContentPane(), "添加");
		MessageBox.posted().clear();
		Ui.click(dialog.getContentPane(), "申请");
		// Read right after the click with no wait loop, so this path posts its message before the
		// click returns.
		assertEquals(": 结构设计方案编码申请结束", MessageBox.posted().get(0));

		TCComponent part = store.find("FLD_gy_jg").components("contents").get(0);
		TCComponent rev = part.components("revision_list").get(0);
		assertEquals("9900001560-01", rev.getProperty("zt2_MaterialNo"));
		assertEquals("P2026401.01", rev.getProperty("zt2_WBSNo"));
		// The factory matches the M040 in the login group set above.
		assertEquals("M040", rev.getProperty("zt2_Factory"));
	}
}
