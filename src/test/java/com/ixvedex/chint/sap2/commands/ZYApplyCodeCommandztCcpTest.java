/*
 * Runs the scheme-code command end to end on the areaC.json site with project ITM_PRJ_zy selected,
 * after overriding CHINT_GroupApplyCode so the group's entry carries type M, which opens
 * CcpApplyCodeDialog. The test then drives the dialog on the event thread: it picks the scheme
 * type in the combo box, ticks the first product row and selects the first available code, clicks
 * 添加 and then 申请. It polls the posted messages for the end message and finally reads the store,
 * checking the new revision's material number and that the product's BOM gained the revision as
 * its last occurrence.
 */
package com.ixvedex.chint.sap2.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import com.ixvedex.chint.sap2.sap_zy.CcpApplyCodeDialog;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.util.MessageBox;

import hoststub.Store;
import testutil.StandInTest;
import testutil.Ui;

/** 申请方案编码 for a finished-products group (type M in CHINT_GroupApplyCode): the new part goes under the chosen product's BOM. */
public class ZYApplyCodeCommandztCcpTest extends StandInTest {

	@Test
	void appliesASchemeCodeUnderTheChosenFinishedProduct() throws Exception {
		Store store = Ui.site(dir, "areaC.json", "ITM_PRJ_zy");
		// The single pipe-separated entry replaces the fixture's preference for this test only;
		// its second field M selects the finished-products path.
		store.setPreference("CHINT_GroupApplyCode", new String[] { "M005|M|成套方案|ZC26|结构设计" });

		Ui.run("com.ixvedex.chint.sap2.commands.ZYApplyCodeCommandzt", "");
		CcpApplyCodeDialog dialog = (CcpApplyCodeDialog) Ui.window(CcpApplyCodeDialog.class);
		Ui.edt(() -> Ui.find(dialog.getContentPane(), JComboBox.class).get(0).setSelectedItem("成套方案"));
		// The lists are told apart only by their order in the content pane, so index 0 is the list
		// of codes still available.
		List<JList> lists = Ui.find(dialog.getContentPane(), JList.class);
		JList<?> available = lists.get(0);
		assertEquals("ZC26-001", available.getModel().getElementAt(0).toString());
		JTable products = Ui.find(dialog.getContentPane(), JTable.class).get(0);
		// Column 2 of the product table holds the product's material number; column 0 is the tick
		// box set below.
		assertEquals("2000300001", products.getValueAt(0, 2));
		Ui.edt(() -> {
			products.setValueAt(true, 0, 0);
			available.setSelectedIndex(0);
		});
		Ui.click(dialog.getContentPane(), "添加");
		// Cleared just before 申请 so the wait loop below reacts only to messages from applying, not
		// to any posted while adding.
		MessageBox.posted().clear();
		Ui.click(dialog.getContentPane(), "申请");
		// Polls up to 100 times at 100 ms, about 10 s; if no message arrives, get(0) below fails
		// with an index error instead of the assertion text.
		for (int i = 0; i < 100 && MessageBox.posted().isEmpty(); i++) {
			Thread.sleep(100);
		}
		assertTrue(MessageBox.posted().get(0).endsWith("方案编码申请结束"), MessageBox.posted().toString());
		List<TCComponent> parts = store.find("FLD_zy_jg").components("contents");
		// The folder already holds ITM_KT_done, so whichever of the first two entries is not that
		// one is taken as the new part, without relying on their order.
		TCComponent part = parts.get(0).getUid().equals("ITM_KT_done") ? parts.get(1) : parts.get(0);
		TCComponent rev = part.components("revision_list").get(0);
		assertEquals("ZC26-001", rev.getProperty("zt2_MaterialNo"));
		List<TCComponent> occurrences = store.find("REV_CCP_zy1_A").components("bom_occurrences");
		// The new occurrence is expected last, after any occurrences the product revision already
		// had.
		assertEquals(rev, occurrences.get(occurrences.size() - 1).components("child").get(0), "the part is in the product's BOM");
	}
}
