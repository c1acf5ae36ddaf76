/*
 * Drives the common-part drawing dialog from a standard drawing revision. 保存 is pressed three
 * times: with an empty spec, with a spec that already has a drawing, and with a new spec. The new
 * drawing takes the next suffix, 00004 after the existing 00003. The saved store is then reloaded
 * to inspect the last item in FLD_newstuff, its revision A, the spec property and the datasets
 * under IMAN_specification in their order.
 */
package com.ixvedex.chint.sap2.gykg.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.util.MessageBox;

import hoststub.Store;
import testutil.Ui;

/** A common-part drawing from a standard drawing and a model/spec: one drawing per spec, next free suffix, PDF left behind. */
public class CreateEDCGYDialogTest {
	static final String COMMAND = "com.ixvedex.chint.sap2.gykg.commands.CreateEDCGYommand";
	@TempDir
	File dir;

	@BeforeEach
	void forgetMessages() {
		MessageBox.posted().clear();
	}

	@AfterEach
	void closeWindows() {
		Ui.closeAll();
	}

	@Test
	void savesCommonPartDrawingForANewSpecOnly() throws Exception {
		Store store = Ui.site(dir, "areaF.json", "REV_F_std_A");
		Ui.run(COMMAND, "");
		JDialog dialog = (JDialog) Ui.window(CreateEDCGYDialog.class);
		// The first text field in the content pane is the one filled with the model/spec.
		JTextField spec = Ui.find(dialog.getContentPane(), JTextField.class).get(0);
		Ui.click(dialog.getContentPane(), "保存");
		assertTrue(MessageBox.posted().contains(": 请填写型号规格!!!"));
		Ui.edt(() -> spec.setText("KYN28A-12/1250-31.5"));
		Ui.click(dialog.getContentPane(), "保存");
		// This spec already has drawing 00003, so no new drawing is made.
		assertTrue(MessageBox.posted().contains(": 该型号规格通用件已存在，图纸ID:1ZDB820001-00003"));
		Ui.edt(() -> spec.setText("KYN28A-12/4000-40"));
		Ui.click(dialog.getContentPane(), "保存");
		assertTrue(MessageBox.posted().contains("提示: 工程图纸新建成功,新图纸ID:1ZDB820001-00004"), MessageBox.posted().toString());
		store.save();
		List<TCComponent> news = Store.load(store.getFile()).find("FLD_newstuff").components("contents");
		// The newest item is the last in the folder's contents; its first revision is the one
		// checked.
		TCComponent rev = news.get(news.size() - 1).components("revision_list").get(0);
		assertEquals("A", rev.getProperty("item_revision_id"));
		assertEquals("KYN28A-12/4000-40", rev.getProperty("zt2_Specifications"));
		List<String> kept = new ArrayList<String>();
		for (TCComponent ds : rev.components("IMAN_specification")) {
			kept.add(ds.getType() + ":" + ds.getProperty("object_name"));
		}
		// The order is checked too: the two datasets named after the new id come first, then
		// 通用技术说明.
		assertEquals(List.of("ZT2Autocad:1ZDB820001-00004", "ProDrw:1ZDB820001-00004", "ZT2Autocad:通用技术说明"), kept);
	}

	@Test
	void partRevisionIsRefused() throws Exception {
		Ui.site(dir, "areaF.json", "REV_F_panel_B");
		Ui.run(COMMAND, "");
		// Selecting a part revision instead of a standard drawing revision is refused with a
		// message.
		assertTrue(MessageBox.posted().contains(": 请选择一个标准图版本对象"));
	}
}
