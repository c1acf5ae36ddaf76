/*
 * Runs the drawing download command with parameter 002 (engineering drawings) or 001 (unfolded
 * drawings) on revisions from the areaJ.json site. Each download test points the dialog's first
 * text field at the temporary directory, clicks 下载 and waits through
 * DownloadFilesCommandTest.waitForMessage for the end message. It then lists the PDF and dwg
 * subfolders of the part's folder. The last test selects an item instead of a revision and checks
 * that no dialog opens and a message asks for a revision.
 */
package com.ixvedex.chint.sap2.commands;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ixvedex.chint.sap2.downloadFiles.ZYDesignDownloadDialog;
import com.teamcenter.rac.util.MessageBox;

import testutil.Ui;

/** 图纸批量下载 (工程图, 002): the drawings that represent the parts of the selected structure. */
public class ZYDesignDownloadCommandTest {
	static final String COMMAND = "com.ixvedex.chint.sap2.commands.ZYDesignDownloadCommand";
	@TempDir
	File dir;

	@AfterEach
	void closeWindows() {
		// Closes the dialogs left open by each test so later tests do not find a stale window.
		Ui.closeAll();
	}

	@Test
	void engineeringDrawingsGoIntoFolderOfThePart() throws Exception {
		Ui.site(dir, "areaJ.json", "REV_J_scheme");
		Ui.run(COMMAND, "002");
		ZYDesignDownloadDialog dialog = (ZYDesignDownloadDialog) Ui.window(ZYDesignDownloadDialog.class);
		// The target is the test's own temporary directory, so the listings below see only what
		// this run wrote.
		Ui.edt(() -> Ui.find(dialog.getContentPane(), JTextField.class).get(0).setText(dir.getPath()));
		// The message list is never cleared in this class, so the count before the click tells
		// waitForMessage where the new messages start.
		int before = MessageBox.posted().size();
		Ui.click(dialog.getContentPane(), "下载");
		assertTrue(DownloadFilesCommandTest.waitForMessage(before).contains("图纸下载结束"));

		File part = new File(dir, "2000200001-KYN28A-12 进线柜结构方案-A");
		// list() returns null when the folder does not exist, so this also checks that the PDF and
		// dwg subfolders were created.
		assertArrayEquals(new String[] { "8ZDK.002.001-01.pdf" }, new File(part, "PDF").list());
		assertArrayEquals(new String[] { "8ZDK.002.001-01.dwg" }, new File(part, "dwg").list());
	}

	/** 001 downloads the unfolded drawings: the CAD datasets named with at least three hyphen-separated parts, no PDFs. */
	@Test
	void unfoldedDrawingsAreTheHyphenNamedDwgsOnly() throws Exception {
		Ui.site(dir, "areaJ.json", "REV_J_dsgn_plate");
		Ui.run(COMMAND, "001");
		ZYDesignDownloadDialog dialog = (ZYDesignDownloadDialog) Ui.window(ZYDesignDownloadDialog.class);
		Ui.edt(() -> Ui.find(dialog.getContentPane(), JTextField.class).get(0).setText(dir.getPath()));
		int before = MessageBox.posted().size();
		Ui.click(dialog.getContentPane(), "下载");
		assertTrue(DownloadFilesCommandTest.waitForMessage(before).contains("图纸下载结束"));

		File part = new File(dir, "8ZDK.003.101-01-断路器室侧板-A");
		// The unfolded drawing's dataset name uses hyphens throughout, unlike the dotted part
		// number in the folder name.
		assertArrayEquals(new String[] { "8ZDK-003-101-01.dwg" }, new File(part, "dwg").list());
		// Compared with an empty array, not null: the PDF folder is created even though 001 puts
		// nothing into it.
		assertArrayEquals(new String[0], new File(part, "PDF").list());
	}

	@Test
	void itemInsteadOfRevisionIsRefused() throws Exception {
		Ui.site(dir, "areaJ.json", "ITM_J_scheme");
		int before = MessageBox.posted().size();
		Ui.run(COMMAND, "002");
		assertNull(Ui.showing(ZYDesignDownloadDialog.class));
		// Reads the first message posted after the count taken above, since earlier tests'
		// messages stay in the list.
		assertTrue(MessageBox.posted().get(before).contains("请选择版本"));
	}
}
