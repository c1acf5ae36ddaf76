/*
 * Covers the medium-voltage path of the scheme-code command and its refusal of a target that is
 * not a project. The first test selects 一次方案 in ZYApplyCodeDialogzt and checks how the three lists
 * split the codes. It then moves ZY26-002 into the pending list, applies it and checks the part
 * created in FLD_zy_yc. The second test selects a folder and checks that only a message is posted
 * and no dialog appears.
 */
package com.ixvedex.chint.sap2.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JList;

import org.junit.jupiter.api.Test;

import com.ixvedex.chint.sap2.sap_zy.ZYApplyCodeDialogzt;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.util.MessageBox;

import hoststub.Store;
import testutil.StandInTest;
import testutil.Ui;

/** 申请方案编码: group M005 (medium voltage in CHINT_GroupApplyCode) applies a scheme code into the project's design folder. */
public class ZYApplyCodeCommandztTest extends StandInTest {
	static final String COMMAND = "com.ixvedex.chint.sap2.commands.ZYApplyCodeCommandzt";

	@Test
	void appliesTheChosenSchemeCodeAsPartInTheDesignFolder() throws Exception {
		Store store = Ui.site(dir, "areaC.json", "ITM_PRJ_zy");

		Ui.run(COMMAND, "");
		ZYApplyCodeDialogzt dialog = (ZYApplyCodeDialogzt) Ui.window(ZYApplyCodeDialogzt.class);
		Ui.edt(() -> Ui.find(dialog.getContentPane(), JComboBox.class).get(0).setSelectedItem("一次方案"));
		List<JList> lists = Ui.find(dialog.getContentPane(), JList.class);
		// The three lists are known only by their order in the content pane: 0 holds codes still
		// available, 1 codes already applied, 2 codes queued for 申请.
		JList<?> available = lists.get(0), applied = lists.get(1), pending = lists.get(2);
		// Of the three codes in the fixture, ZY26-001 is listed as applied and ZY26-009 belongs to
		// another group, so only ZY26-002 is left.
		assertEquals(1, available.getModel().getSize(), "ZY26-001 is applied already, ZY26-009 is another group's");
		assertEquals("ZY26-002", available.getModel().getElementAt(0).toString());
		assertEquals("ZY26-001", applied.getModel().getElementAt(0).toString());

		Ui.edt(() -> available.setSelectedIndex(0));
		Ui.click(dialog.getContentPane(), "添加");
		// 添加 moves the selected available code into the pending list, and 申请 works only on that
		// list.
		assertEquals("ZY26-002", pending.getModel().getElementAt(0).toString());
		MessageBox.posted().clear();
		Ui.click(dialog.getContentPane(), "申请");
		// Waits up to about 10 s for the end message, which is posted after the click returns.
		for (int i = 0; i < 100 && MessageBox.posted().isEmpty(); i++) {
			Thread.sleep(100);
		}
		assertTrue(MessageBox.posted().get(0).endsWith("方案编码申请结束"), MessageBox.posted().toString());

		List<TCComponent> parts = store.find("FLD_zy_yc").components("contents");
		// Exactly two entries: the fixture's ITM_ZY_done plus the one new part, so a duplicate
		// creation would fail here.
		assertEquals(2, parts.size());
		TCComponent part = parts.get(0).getUid().equals("ITM_ZY_done") ? parts.get(1) : parts.get(0);
		TCComponent rev = part.components("revision_list").get(0);
		assertEquals("ZY26-002", rev.getProperty("zt2_MaterialNo"));
		assertEquals("P2026201.01", rev.getProperty("zt2_WBSNo"));
		assertEquals("M005", rev.getProperty("zt2_Factory"));
		// The unit is read from the item itself, not from its revision.
		assertEquals("TAI", part.getProperty("zt2_unit"));
	}

	@Test
	void aTargetThatIsNoProjectOpensNothing() throws Exception {
		// FLD_zy_exec is a folder, not a project item, so the command must stop before opening its
		// dialog.
		Ui.site(dir, "areaC.json", "FLD_zy_exec");
		MessageBox.posted().clear();
		Ui.run(COMMAND, "");
		assertEquals(": 请选择项目文件夹对象", MessageBox.posted().get(0));
		assertNull(Ui.showing(ZYApplyCodeDialogzt.class));
	}
}
