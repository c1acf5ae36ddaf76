/*
 * These tests check the drawing download: for a design revision with BOM children, with only the
 * BOM, CAD and PDF boxes ticked, exactly two type folders should remain. PDF should hold one file
 * per drawing, and CAD should hold only the .dwg. The shared helper waitForMessage is also used by
 * CreateTopFileCommandTest. It works from a message count taken before an action.
 */
package com.ixvedex.chint.sap2.commands;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ixvedex.chint.sap2.downloadFiles.DownloadFileDialog;
import com.teamcenter.rac.util.MessageBox;

import testutil.Ui;

/** 图纸下载: the files of the selected drawing and of its BOM go into type folders under the chosen folder. */
public class DownloadFilesCommandTest {
	static final String COMMAND = "com.ixvedex.chint.sap2.commands.DownloadFilesCommand";
	@TempDir
	File dir;

	@AfterEach
	void closeWindows() {
		Ui.closeAll();
	}

	@Test
	void downloadsPdfAndDwgOfDrawingAndItsBom() throws Exception {
		Ui.site(dir, "areaJ.json", "REV_J_dsgn_panel");
		File out = new File(dir, "下载");
		Ui.run(COMMAND, "");
		DownloadFileDialog dialog = (DownloadFileDialog) Ui.window(DownloadFileDialog.class);
		// The folder field and the check boxes are set in one event-thread call, so the dialog
		// never sees a state with only some of them changed.
		Ui.edt(() -> {
			Ui.find(dialog.getContentPane(), JTextField.class).get(0).setText(out.getPath());
			for (JCheckBox box : Ui.find(dialog.getContentPane(), JCheckBox.class)) {
				// The labels are trimmed before comparing, so leading or trailing spaces on a
				// box's text do not stop a match.
				String text = box.getText().trim();
				box.setSelected(text.equals("下载BOM子项图纸") || text.equals("下载CAD") || text.equals("下载PDF"));
			}
		});
		int before = MessageBox.posted().size();
		Ui.click(dialog.getContentPane(), "下载");
		String message = waitForMessage(before);
		assertTrue(message.contains("下载成功"), message);

		String[] pdfs = new File(out, "PDF").list();
		// The listing order of File.list() is not fixed, so the names are sorted before the array
		// comparison.
		Arrays.sort(pdfs);
		assertArrayEquals(new String[] { "8ZDK.002.001-01.pdf", "8ZDK.003.005-02.pdf" }, pdfs);
		// only the .dwg of the CAD dataset is kept
		assertArrayEquals(new String[] { "8ZDK.002.001-01.dwg" }, new File(out, "CAD").list());
		// Only the first bytes are compared: AC1027 is the header the drawing file is expected to
		// start with.
		assertTrue(new String(Files.readAllBytes(new File(out, "CAD/8ZDK.002.001-01.dwg").toPath()), StandardCharsets.UTF_8).startsWith("AC1027"));
		// CATIA was not ticked: its folder is removed like the other empty ones
		assertFalse(new File(out, "CATIA").exists());
		assertFalse(new File(out, "JT").exists());
		// Exactly PDF and CAD: any other folder, empty or not, would make this 3 or more.
		assertEquals(2, out.list().length);
	}

	@Test
	void partItemIsNoDownloadObject() throws Exception {
		Ui.site(dir, "areaJ.json", "ITM_J_frame");
		int before = MessageBox.posted().size();
		Ui.run(COMMAND, "");
		assertNull(Ui.showing(DownloadFileDialog.class));
		assertTrue(MessageBox.posted().get(before).contains("未找到符合要求的下载对象"));
	}

	/**
	 * Polls up to 100 times at 100 ms (about 10 s) until more than `before` messages exist. It
	 * then returns the first new one, at index `before`, or "" when none came. The caller asserts
	 * on the content, so a timeout fails there with the empty text.
	 */
	static String waitForMessage(int before) throws InterruptedException {
		for (int i = 0; i < 100 && MessageBox.posted().size() <= before; i++) {
			Thread.sleep(100);
		}
		return MessageBox.posted().size() > before ? MessageBox.posted().get(before) : "";
	}
}
