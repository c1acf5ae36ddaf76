/*
 * Runs the part-download command end to end: a site is built from areaJ.json around one revision,
 * the command opens its dialog, the first text field is set on the event thread and 保存 is pressed.
 * The message count taken before the action lets each test read only what the command posted after
 * it. The first case checks the success text and the .dwg files left in the folder. The second
 * case shows that a revision that is not a structure scheme gets a refusal message and no dialog.
 */
package com.ixvedex.chint.sap2.commands;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Arrays;

import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ixvedex.chint.sap2.partDownload.PartDownloadDIalog;
import com.teamcenter.rac.util.MessageBox;

import testutil.Ui;

/** 中压零件展开图下载: the CAD drawing named after each part of the structure scheme's BOM. */
public class PartDownloadCommandTest {
	static final String COMMAND = "com.ixvedex.chint.sap2.commands.PartDownloadCommand";
	@TempDir
	File dir;

	@AfterEach
	void closeWindows() {
		Ui.closeAll();
	}

	@Test
	void downloadsTheDwgNamedAfterEachPart() throws Exception {
		Ui.site(dir, "areaJ.json", "REV_J_scheme");
		File out = new File(dir, "展开图");
		out.mkdirs();
		Ui.run(COMMAND, "");
		PartDownloadDIalog dialog = (PartDownloadDIalog) Ui.window(PartDownloadDIalog.class);
		Ui.edt(() -> Ui.find(dialog.getContentPane(), JTextField.class).get(0).setText(out.getPath()));
		int before = MessageBox.posted().size();
		Ui.click(dialog.getContentPane(), "保存");
		assertTrue(MessageBox.posted().get(before).contains("图纸下载成功"));
		String[] files = out.list();
		// File.list gives no fixed order, so sorting keeps the array comparison stable.
		Arrays.sort(files);
		// the old drawing of the door is not named after the part and stays behind
		assertArrayEquals(new String[] { "8ZDS-KYN-101.dwg", "8ZDS-KYN-102.dwg" }, files);
	}

	@Test
	void revisionThatIsNoStructureSchemeIsRefused() throws Exception {
		Ui.site(dir, "areaJ.json", "REV_J_frame");
		int before = MessageBox.posted().size();
		Ui.run(COMMAND, "");
		assertNull(Ui.showing(PartDownloadDIalog.class));
		assertTrue(MessageBox.posted().get(before).contains("请选择结构方案版本"));
	}
}
