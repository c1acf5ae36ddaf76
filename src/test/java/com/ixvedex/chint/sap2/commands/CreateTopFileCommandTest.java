/*
 * These tests check the top-file command on a project and on a plain part. For a project, the
 * dialog's text fields fill in asynchronously, so the test polls field 3 before asserting fields
 * 0, 2 and 3. Clicking the apply button should then produce one copy of the template item in the
 * change-order folder, with a new dataset and a new file. It should also write a day-stamped GBK
 * data file under TEMP and a script under Temp. Messages are counted before each action, so only
 * those posted afterwards are read.
 */
package com.ixvedex.chint.sap2.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ixvedex.chint.sap2.createTopFile.CreateTopFileDialog;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.util.MessageBox;

import hoststub.Store;
import testutil.Ui;

/** 创建顶级文件: a copy of the top-file template goes into the project's change-order folder. */
public class CreateTopFileCommandTest {
	static final String COMMAND = "com.ixvedex.chint.sap2.commands.CreateTopFileCommand";
	@TempDir
	File dir;

	@AfterEach
	void closeWindows() {
		Ui.closeAll();
	}

	@Test
	void copiesTemplateIntoChangeOrderFolder() throws Exception {
		// Both spellings are read below: TEMP for the data file and Temp for the script. On
		// Windows, environment names ignore case, so both resolve to the same folder; on other
		// systems the test is skipped unless both are set.
		assumeTrue(System.getenv("TEMP") != null && System.getenv("Temp") != null, "TEMP is not set");
		Store store = Ui.site(dir, "areaJ.json", "ITM_J_zy_proj");
		Ui.run(COMMAND, "");
		CreateTopFileDialog dialog = (CreateTopFileDialog) Ui.window(CreateTopFileDialog.class);
		List<JTextField> fields = Ui.find(dialog.getContentPane(), JTextField.class);
		// Waits up to 50 rounds of 100 ms (about 5 s) for field 3 (product model) to fill, which
		// is taken as the sign that the project data has loaded.
		for (int i = 0; i < 50 && fields.get(3).getText().isEmpty(); i++) {
			Thread.sleep(100);
		}
		assertEquals("8ZDK300000P-2621", fields.get(0).getText());
		assertEquals("P2026021", fields.get(2).getText());
		assertEquals("KYN28A-12 进线柜结构方案,KYN28A-12 开关柜", fields.get(3).getText());

		int before = MessageBox.posted().size();
		Ui.click(dialog.getContentPane(), "申请顶级文件");
		// Reads the first message posted after the click; the success text is checked only after
		// the copies are inspected.
		String message = DownloadFilesCommandTest.waitForMessage(before);
		List<TCComponent> copies = store.find("FLD_J_zy_ggd").components("contents");
		assertEquals(1, copies.size());
		assertEquals("顶级文件模板", copies.get(0).getProperty("object_name"));
		TCComponent rev = copies.get(0).components("revision_list").get(0);
		TCComponent dataset = rev.components("IMAN_specification").get(0);
		// A UID different from the template dataset's shows that the dataset was copied rather
		// than shared. The same check is repeated below for the file in ref_list.
		assertNotEquals("DS_J_tpl_top", dataset.getUid());
		assertTrue(message.contains("顶级文件创建成功"), message);
		// the fields go to the day's data file and the script is put beside %Temp% (joined with a backslash); the
		// Windows Script Host that fills the Word file with them is not here, so the downloaded file goes back as it was
		File data = new File(System.getenv("TEMP"), "TC传SAP日志/data" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + ".txt");
		assertEquals("图纸代号=8ZDK300000P-2621$项目名称=杭州某110kV变电站项目$合同号=P2026021$产品型号=KYN28A-12 进线柜结构方案,KYN28A-12 开关柜$工作号=26Z0210001~3",
				new String(Files.readAllBytes(data.toPath()), "GBK"));
		File script = new File(System.getenv("Temp") + "\\TopFile-MSWord.wsf");
		try {
			assertTrue(new String(Files.readAllBytes(script.toPath()), StandardCharsets.UTF_8).contains("doc.Variables("));
		} finally {
			// The script is deleted even when the assertion fails, so a later run cannot pass on a
			// file that was left behind.
			script.delete();
		}
		List<TCComponent> files = dataset.components("ref_list");
		assertEquals(1, files.size());
		assertNotEquals("FILE_J_tpl_top", files.get(0).getUid());
		assertEquals("顶级文件模板.docx", files.get(0).getProperty("original_file_name"));
	}

	@Test
	void partIsNoProject() throws Exception {
		Ui.site(dir, "areaJ.json", "ITM_J_frame");
		int before = MessageBox.posted().size();
		Ui.run(COMMAND, "");
		assertNull(Ui.showing(CreateTopFileDialog.class));
		// get(before) is the first message posted by this run, not one left over from an earlier
		// test.
		assertTrue(MessageBox.posted().get(before).contains("请选择项目"));
	}
}
