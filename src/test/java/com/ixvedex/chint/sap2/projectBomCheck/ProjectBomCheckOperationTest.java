package com.ixvedex.chint.sap2.projectBomCheck;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JTextArea;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ixvedex.chint.sap2.util.SAPMessageUtil;
import com.ixvedex.chint.sap2.util.SqlUtil;
import com.teamcenter.rac.util.MessageBox;

import testutil.Ui;

/** ProjectBomCheckCommand on a project: parts of the electrical design BOMs that the group may not use are listed. */
public class ProjectBomCheckOperationTest {
	static final String COMMAND = "com.ixvedex.chint.sap2.projectBomCheck.ProjectBomCheckCommand";
	@TempDir
	File dir;

	/** A database of this class's own: the companies of the parts are those of stubs/data/ccem.sql. */
	@BeforeAll
	static void materials() throws Exception {
		// Each run of this class gets a fresh, empty folder, so rows written by other classes are
		// not seen.
		System.setProperty("db.stub.dir", Files.createTempDirectory("dbstub").toString());
		SqlUtil.freeAll(); // the shared connection may still point at an earlier database folder
	}

	@AfterEach
	void closeWindows() {
		Ui.closeAll();
	}

	@Test
	void listsPartsSealedForGroup() throws Exception {
		Ui.site(dir, "areaE.json", "E_ITM_P2026002", "ITM_KYN28");
		Ui.run(COMMAND, "");
		SAPMessageUtil result = (SAPMessageUtil) Ui.window(SAPMessageUtil.class);
		assertNotNull(result);
		// The whole text is compared, so the order of the lines and their separators matter.
		assertEquals("有以下错误：\n[2000100005]已封存\n2000100001-KYN28A-12 开关柜不是项目对象",
				Ui.find(result.getContentPane(), JTextArea.class).get(0).getText());
	}

	@Test
	void nothingSelected() throws Exception {
		Ui.site(dir, "areaE.json");
		Ui.run(COMMAND, "");
		// Polls up to 10 s (100 looks, 100 ms apart), because the message can come after Ui.run
		// returns.
		for (int i = 0; i < 100 && !MessageBox.posted().contains("错误: 请选择项目对象"); i++) {
			Thread.sleep(100);
		}
		assertTrue(MessageBox.posted().contains("错误: 请选择项目对象"));
	}
}
