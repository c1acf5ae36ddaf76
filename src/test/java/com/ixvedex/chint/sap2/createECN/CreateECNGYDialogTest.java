/*
 * Tests the change-request dialog opened on a folder. 指派 takes the next number from the
 * CHINT_ECR_FLOW counter and advances it. 申请 refuses until a number is set, then files a ZT2_ECR
 * item in the folder with copies of the template's datasets, its sheet carrying the number. Every
 * test points db.stub.dir at its own temp database before any counter is read.
 */
package com.ixvedex.chint.sap2.createECN;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.swing.JDialog;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ixvedex.chint.sap2.util.SqlUtil;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.util.MessageBox;

import hoststub.Store;
import testutil.Ui;

/** Change request without a project: a KGS number from the flow table and a copy of the group's template sheet. */
public class CreateECNGYDialogTest {
	/**
	 * The command class is run without a group code, hence the empty second argument to Ui.run.
	 */
	static final String COMMAND = "com.ixvedex.chint.sap2.commands.CreateECNGYCommand";
	@TempDir
	File dir;

	/**
	 * A connection of the test's own, used only to read CHINT_ECR_FLOW; try-with-resources closes
	 * it after each use.
	 */
	Connection db() throws Exception {
		Class.forName("oracle.jdbc.driver.OracleDriver");
		return DriverManager.getConnection("jdbc:oracle:thin:@localhost:1521:tcdb", "infodba", "infodba");
	}

	/** A database of this test's own: the change-request counter of stubs/data/tcdb.sql stands at 0007. */
	@BeforeEach
	void flowTable() throws Exception {
		MessageBox.posted().clear();
		System.setProperty("db.stub.dir", new File(dir, "db").getPath());
		SqlUtil.freeAll(); // the shared connection goes to this test's database
	}

	@AfterEach
	void closeWindows() {
		Ui.closeAll();
		// Freed again after clearing the property, so no later test keeps a connection to this
		// test's database.
		System.clearProperty("db.stub.dir");
		SqlUtil.freeAll();
	}

	/**
	 * Polls like the other tests, but on timeout it reports every posted message.
	 */
	static void waitFor(String message) throws InterruptedException {
		for (int i = 0; i < 100 && !MessageBox.posted().contains(message); i++) {
			Thread.sleep(100);
		}
		assertTrue(MessageBox.posted().contains(message), MessageBox.posted().toString());
	}

	/**
	 * Applying before assigning is refused. Assigning gives KGS plus yyMM plus the counter value
	 * 0007, and the counter moves to 0008.
	 */
	@Test
	void assignsNumberAndFilesRequestWithFilledSheetInFolder() throws Exception {
		Store store = Ui.site(dir, "areaF.json", "FLD_F_ecr");
		Ui.run(COMMAND, "");
		JDialog dialog = (JDialog) Ui.window(CreateECNGYDialog.class);
		Ui.click(dialog.getContentPane(), "申请");
		waitFor(": 未指派更改单编号!!!");
		Ui.click(dialog.getContentPane(), "指派");
		String number = "KGS" + new SimpleDateFormat("yyMM").format(new Date()) + "0007";
		for (int i = 0; i < 50 && !number.equals(CreateECNGYDialogTest.idField(dialog)); i++) {
			Thread.sleep(100);
		}
		assertEquals(number, idField(dialog));
		// Pause before reading the counter through a separate connection.
		Thread.sleep(500);
		try (Connection c = db(); ResultSet rs = c.createStatement().executeQuery("select FLOW from CHINT_ECR_FLOW")) {
			assertTrue(rs.next());
			assertEquals("0008", rs.getString(1));
		}
		Ui.click(dialog.getContentPane(), "申请");
		waitFor(": 创建成功");
		// The store is saved and reloaded from its file, so the checks cover what was written to
		// disk.
		store.save();
		List<TCComponent> contents = Store.load(store.getFile()).find("FLD_F_ecr").components("contents");
		TCComponent request = contents.get(0);
		assertEquals("ZT2_ECR", request.getType());
		assertEquals(number, request.getProperty("item_id"));
		assertEquals("中压更改申请单", request.getProperty("object_name"));
		TCComponentDataset sheet = (TCComponentDataset) request.components("IMAN_reference").get(0);
		// Zero-based row 1, cell 1 of the first sheet (B2) must hold the assigned number.
		try (XSSFWorkbook wb = new XSSFWorkbook(new FileInputStream(sheet.getTcFiles()[0].getFmsFile()))) {
			assertEquals(number, wb.getSheetAt(0).getRow(1).getCell(1).getStringCellValue());
		}
	}

	@Test
	void requestOfATemplateWithoutDatasetsIsFiledInFolder() throws Exception {
		Store store = Ui.site(dir, "areaF.json", "FLD_F_ecr");
		// Emptying IMAN_specification leaves the template with no datasets, and a request must
		// still be filed.
		store.find("REV_F_ecr_tpl_A").setRelated("IMAN_specification", new TCComponent[0]);
		assignAndApply();
		List<TCComponent> contents = store.find("FLD_F_ecr").components("contents");
		assertEquals(1, contents.size());
		assertEquals("ZT2_ECR", contents.get(0).getType());
	}

	@Test
	void requestKeepsACopyOfEachTemplateDataset() throws Exception {
		Store store = Ui.site(dir, "areaF.json", "FLD_F_ecr");
		// With the PDF added, the request must reference two copies.
		store.find("REV_F_ecr_tpl_A").add("IMAN_specification", store.find("DS_F_std_pdf"));
		assignAndApply();
		TCComponent request = store.find("FLD_F_ecr").components("contents").get(0);
		assertEquals(2, request.components("IMAN_reference").size());
	}

	/** Opens the dialog, lets it assign a number, applies and waits for 创建成功. */
	static void assignAndApply() throws Exception {
		Ui.run(COMMAND, "");
		JDialog dialog = (JDialog) Ui.window(CreateECNGYDialog.class);
		Ui.click(dialog.getContentPane(), "指派");
		// Waits only for a non-empty id, since the exact number depends on the month and the
		// counter.
		for (int i = 0; i < 50 && idField(dialog).isEmpty(); i++) {
			Thread.sleep(100);
		}
		Ui.click(dialog.getContentPane(), "申请");
		waitFor(": 创建成功");
	}

	/**
	 * The first text field in the dialog is read as the number field.
	 */
	static String idField(JDialog dialog) {
		return Ui.find(dialog.getContentPane(), javax.swing.JTextField.class).get(0).getText();
	}

	@Test
	void onlyAFolderIsAccepted() throws Exception {
		Ui.site(dir, "areaF.json", "ITM_F_prj");
		Ui.run(COMMAND, "");
		// Checked once, with no polling: picking an item instead of a folder posts 请选择文件夹.
		assertTrue(MessageBox.posted().contains(": 请选择文件夹"));
	}
}
