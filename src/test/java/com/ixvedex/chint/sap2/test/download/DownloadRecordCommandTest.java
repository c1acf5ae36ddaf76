package com.ixvedex.chint.sap2.test.download;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ixvedex.chint.sap2.util.SqlUtil;
import com.teamcenter.rac.util.MessageBox;

import hoststub.Store;
import testutil.Ui;

/** 数据集下载记录查询: the download log of the current user, filtered and saved as 图纸下载记录.xlsx. */
public class DownloadRecordCommandTest {
	/**
	 * The command is started by class name, so this string must match the command's package and
	 * name.
	 */
	static final String COMMAND = "com.ixvedex.chint.sap2.test.download.DownloadRecordCommand";
	@TempDir
	File dir;

	@AfterEach
	void closeWindows() {
		Ui.closeAll();
		// the database in the temporary folder is closed before JUnit deletes the folder
		SqlUtil.write("shutdown");
		// Drops the connection to the shut-down database, so the next test opens a new one instead
		// of reusing it.
		SqlUtil.freeAll();
		// the next tests use the usual database folder again
		System.clearProperty("db.stub.dir");
	}

	/** Opens site areaJ with its database in the temporary folder (restored after the test) and writes these download records, each: code, company code, user, time, message. */
	private void siteWithDownloadRecords(Object[]... records) throws Exception {
		Store store = Ui.site(dir, "areaJ.json");
		System.setProperty("db.stub.dir", new File(dir, "db").getPath()); // restored after the test
		// Any connection opened earlier still points at the old folder. This must run after the
		// property is set and before the connection below is opened.
		SqlUtil.freeAll();
		// The inserts below go through the connection opened here.
		SqlUtil.getTCDataConnection(store.preference("database_tc"));
		// USER is quoted because it is a reserved word. TIME is passed as text and converted by
		// to_date, so the pattern must match the strings in the records.
		String insert = "insert into WX_DATASET_DOWNLOAD(CODE,COMPANYCODE,\"USER\",TIME,MESSAGE) values(?,?,?,to_date(?,'yyyy-MM-dd HH24:mi:ss'),?)";
		for (Object[] record : records) {
			SqlUtil.write(insert, record);
		}
	}

	@Test
	void queriesRecordsOfTheUserAndSavesThemToExcel() throws Exception {
		siteWithDownloadRecords(
				new Object[] { 1, "B000", "张伟", "2026-12-01 09:12:00", "WX-LJT-0031/A" },
				new Object[] { 2, "B000", "张伟", "2026-12-02 14:30:00", "导轨支架" },
				new Object[] { 3, "B200", "李强", "2026-12-03 10:05:00", "WX-GYT-0007/A" });

		Ui.run(COMMAND, "");
		Window dialog = Ui.window("数据集下载记录查询");
		Ui.click(dialog, "查询");
		JTable table = Ui.find(dialog, JTable.class).get(0);
		// Two of the three records belong to 张伟, the user who is preselected. The third belongs to
		// 李强 and is left out.
		assertEquals(2, table.getRowCount(), "the current user is preselected");
		// The second text field filters on the message. "导轨" matches only record 2.
		Ui.edt(() -> Ui.find(dialog, JTextField.class).get(1).setText("导轨"));
		Ui.click(dialog, "查询");
		assertEquals(1, table.getRowCount());
		// Column 4 of the table is the message.
		assertEquals("导轨支架", table.getValueAt(0, 4));

		// the save dialog is modal: open it later on the event thread and fill it from here
		JButton download = Ui.find(dialog, JButton.class).stream().filter(b -> "下载".equals(b.getText())).findFirst().get();
		SwingUtilities.invokeLater(download::doClick);
		Window save = Ui.window("下载");
		Ui.edt(() -> Ui.find(save, JTextField.class).get(0).setText(dir.getPath()));
		// The count is taken before the click, so the wait below only sees the message this save
		// posts.
		int before = MessageBox.posted().size();
		Ui.click(save, "确定");
		// The message arrives after the click returns. The loop waits at most 100 × 100 ms = 10 s.
		// If nothing arrives, get(before) below throws.
		for (int i = 0; i < 100 && MessageBox.posted().size() == before; i++) {
			Thread.sleep(100);
		}
		assertTrue(MessageBox.posted().get(before).contains("下载成功"));
		try (XSSFWorkbook book = new XSSFWorkbook(new FileInputStream(new File(dir, "图纸下载记录.xlsx")))) {
			XSSFSheet sheet = book.getSheetAt(0);
			// The file holds the filtered result, so row 1 is the one remaining record. Row 0 is
			// the header.
			assertEquals("下载人", sheet.getRow(0).getCell(2).getStringCellValue());
			assertEquals("张伟", sheet.getRow(1).getCell(2).getStringCellValue());
			assertEquals("导轨支架", sheet.getRow(1).getCell(4).getStringCellValue());
		}
	}

	@Test
	void filtersRecordsByCompanyCode() throws Exception {
		siteWithDownloadRecords(
				new Object[] { 1, "B000", "张伟", "2026-12-01 09:12:00", "WX-LJT-0031/A" },
				new Object[] { 2, "B100", "张伟", "2026-12-02 14:30:00", "导轨支架" });

		Ui.run(COMMAND, "");
		Window dialog = Ui.window("数据集下载记录查询");
		// The first text field is the company code. Both records belong to the preselected user,
		// so only this filter tells them apart.
		Ui.edt(() -> Ui.find(dialog, JTextField.class).get(0).setText("B100"));
		Ui.click(dialog, "查询");
		JTable table = Ui.find(dialog, JTable.class).get(0);
		assertEquals(1, table.getRowCount());
		assertEquals("B100", table.getValueAt(0, 1));
	}
}
