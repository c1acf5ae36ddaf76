package com.ixvedex.chint.sap2.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JList;

import org.junit.jupiter.api.Test;

import com.ixvedex.chint.sap2.programm.KTApplyCodeDialog;
import com.ixvedex.chint.sap2.programm.KTCreateConfirmDialog;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.util.MessageBox;

import hoststub.Store;
import testutil.StandInTest;
import testutil.Ui;

/** 壳体方案申请 (004): an enclosure code of the group's scheme (CHINT_SCHEME), numbered on from the project's last one, for a finished product. */
public class ZYApplyCodeCommandKTTest extends StandInTest {

	/** Runs 壳体方案申请 (004) and waits up to 10 s for one of the dialog's lists to fill (the products, loaded in the background), then for the event thread. */
	private static KTApplyCodeDialog openOnceProductsListed() throws Exception {
		Ui.run("com.ixvedex.chint.sap2.commands.ZYApplyCodeCommand", "004");
		KTApplyCodeDialog dialog = (KTApplyCodeDialog) Ui.window(KTApplyCodeDialog.class);
		List<JList> lists = Ui.find(dialog.getContentPane(), JList.class);
		// Waits up to 10 s until any list has an entry, the products being loaded in the
		// background.
		for (int i = 0; i < 100 && lists.stream().allMatch(l -> l.getModel().getSize() == 0); i++) {
			Thread.sleep(100);
		}
		// This empty task returns only after the events already queued on the event thread have
		// run.
		Ui.edt(() -> { });
		return dialog;
	}

	/**
	 * Presses 申请 and 继续, waits up to 10 s for the success message, and returns the one part made in the
	 * project's 结构设计 folder beside the earlier ZK26-00002 (ITM_KT_done).
	 */
	private static TCComponent applyAndTakeNewPart(KTApplyCodeDialog dialog, Store store) throws Exception {
		MessageBox.posted().clear();
		Ui.click(dialog.getContentPane(), "申请");
		// 申请 opens a confirmation, and the part is made only after 继续.
		KTCreateConfirmDialog confirm = (KTCreateConfirmDialog) Ui.window(KTCreateConfirmDialog.class);
		Ui.click(confirm.getContentPane(), "继续");
		for (int i = 0; i < 100 && MessageBox.posted().isEmpty(); i++) {
			Thread.sleep(100);
		}
		assertEquals(": 壳体方案申请成功", MessageBox.posted().get(0));
		List<TCComponent> parts = store.find("FLD_zy_jg").components("contents");
		assertEquals(2, parts.size(), "one new part besides ZK26-00002");
		// The folder holds just the earlier part and the new one, in no assumed order.
		return parts.get(0).getUid().equals("ITM_KT_done") ? parts.get(1) : parts.get(0);
	}

	@Test
	void appliesTheNextEnclosureCodeOfTheSchemeForTheChosenProduct() throws Exception {
		Store store = Ui.site(dir, "areaC.json", "ITM_PRJ_zy");

		KTApplyCodeDialog dialog = openOnceProductsListed();
		JComboBox<?> types = Ui.find(dialog.getContentPane(), JComboBox.class).get(0);
		List<JList> lists = Ui.find(dialog.getContentPane(), JList.class);
		assertEquals(2, types.getItemCount());
		JList<?> products = lists.stream().filter(l -> l.getModel().getSize() > 0).findFirst().get();
		// An entry starts with the product's 10-digit part number.
		assertEquals("2000300001", products.getModel().getElementAt(0).toString().substring(0, 10));

		Ui.edt(() -> types.setSelectedIndex(1)); // KYN28A-12 壳体(800宽), listed after the 1000 wide one
		Ui.edt(() -> products.setSelectedIndex(0));
		Ui.click(dialog.getContentPane(), "添加");
		TCComponent part = applyAndTakeNewPart(dialog, store);
		TCComponent rev = part.components("revision_list").get(0);
		assertEquals("ZK26-00003", rev.getProperty("zt2_MaterialNo"), "the number after the project's last enclosure");
		assertEquals("P2026201.01", rev.getProperty("zt2_WBSNo"));
		assertEquals("ITM_FNO_zy1", rev.components("ZT2_FactoryNumber").get(0).getUid(), "the factory number of the product");
		// The revision has one referrer besides the first one listed.
		assertEquals(1, rev.whereReferenced().length - 1, "sent to release: " + java.util.Arrays.toString(rev.whereReferenced()));
	}

	/** Two adds for the product, then the row of the first one is removed: only the number still listed is applied. */
	@Test
	void removingTheRowOfAnEarlierAddAppliesOnlyTheRowStillListed() throws Exception {
		Store store = Ui.site(dir, "areaC.json", "ITM_PRJ_zy");
		KTApplyCodeDialog dialog = openOnceProductsListed();
		JComboBox<?> types = Ui.find(dialog.getContentPane(), JComboBox.class).get(0);
		List<JList> lists = Ui.find(dialog.getContentPane(), JList.class);
		JList<?> products = lists.stream().filter(l -> l.getModel().getSize() > 0).findFirst().get();
		Ui.edt(() -> types.setSelectedIndex(1));
		Ui.edt(() -> products.setSelectedIndex(0));
		Ui.click(dialog.getContentPane(), "添加");
		// The two adds take ZK26-00003 and then ZK26-00004.
		Ui.click(dialog.getContentPane(), "添加");
		// The list of adds is the other list, the one holding exactly two entries.
		JList<?> applys = lists.stream().filter(l -> l != products && l.getModel().getSize() == 2).findFirst().get();
		Ui.edt(() -> {
			for (int i = 0; i < 2; i++) {
				// The row is chosen by its number, not its position. Removing 00003 leaves 00004,
				// which is applied, so the removed number is not reused.
				if (applys.getModel().getElementAt(i).toString().contains("ZK26-00003")) {
					applys.setSelectedIndex(i);
				}
			}
		});
		Ui.click(dialog.getContentPane(), "移除");
		TCComponent part = applyAndTakeNewPart(dialog, store);
		assertEquals("ZK26-00004", part.components("revision_list").get(0).getProperty("zt2_MaterialNo"));
	}
}
