/*
 * Revises a released current-transformer information sheet and checks that its database rows and
 * spreadsheet move to the new revision. rows() gives every test its own database folder and clears
 * posted messages; db() and one() read and seed that database over JDBC, apart from SqlUtil. One
 * test seeds 56 secondary windings to check that all of them reach the generated workbook, and
 * another checks that a sheet still in work is refused.
 */
package com.fentalin.plm.ztdz.handlers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ixvedex.chint.sap2.util.SqlUtil;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentTcFile;
import com.teamcenter.rac.util.MessageBox;

import hoststub.Store;
import testutil.Ui;
import testutil.Xlsx;

/** Revising a released current-transformer information sheet (handler -> ReviseInfoSheetOperation). */
public class ReviseInfoSheetHandlerTest {
	static final String HANDLER = "com.fentalin.plm.ztdz.handlers.ReviseInfoSheetHandler";
	@TempDir
	File dir;

	/**
	 * Opens a new connection on each call, and the caller closes it; the URL and credentials are
	 * those of the test database.
	 */
	static Connection db() throws Exception {
		Class.forName("oracle.jdbc.driver.OracleDriver");
		return DriverManager.getConnection("jdbc:oracle:thin:@localhost:1521:tcdb", "infodba", "infodba");
	}

	/**
	 * Returns the first column of the first row, or null when the query returns no rows; any
	 * further rows are ignored.
	 */
	static String one(String sql) throws Exception {
		try (Connection c = db(); ResultSet rs = c.createStatement().executeQuery(sql)) {
			return rs.next() ? rs.getString(1) : null;
		}
	}

	/** A new database of this test's own: the sheets of stubs/data/tcdb.sql. */
	@BeforeEach
	void rows() throws Exception {
		// Clearing the posted messages keeps the refusal check below to this test's own messages.
		MessageBox.posted().clear();
		System.setProperty("db.stub.dir", new File(dir, "db").getPath());
		// Drops cached connections so that SqlUtil reconnects in the new db.stub.dir.
		SqlUtil.freeAll();
	}

	@AfterEach
	void close() {
		Ui.closeAll();
		System.clearProperty("db.stub.dir");
		SqlUtil.freeAll();
	}

	@Test
	void reviseCopiesRowsAndMakesNewSheet() throws Exception {
		// The selection is revision A, which is released in the area file.
		Store store = Ui.site(dir, "areaK.json", "REV_K_xxd_ct_A");
		Ui.run(HANDLER, "");
		List<TCComponent> revs = store.find("ITM_K_xxd_ct").components("revision_list");
		// The new revision is appended, so it is the last one in revision_list.
		TCComponent b = revs.get(revs.size() - 1);
		assertEquals("B", b.getProperty("item_revision_id"));
		// The header row and the winding rows are copied under revision B's uid.
		assertEquals("LZZBJ9-10", one("select CPXH from CHINT_XXD_000 where XXDID = '" + b.getUid() + "'"));
		assertEquals("600/5", one("select DLB from CHINT_XXD_007 where XXDID = '" + b.getUid() + "'"));
		TCComponent sheet = b.components("IMAN_specification").get(0);
		// The regenerated dataset file is named after the sheet number.
		assertEquals("生产信息传递通知单YHX260003-01.xlsx", sheet.components("ref_list").get(0).getProperty("original_file_name"));
	}

	@Test
	void everySecondaryWindingIsOnTheNewSheet() throws Exception {
		Store store = Ui.site(dir, "areaK.json", "REV_K_xxd_ct_A");
		// 56 secondary windings, 28 pairs of rows: four pages of at most 18
		try (Connection c = db(); PreparedStatement ps = c.prepareStatement("insert into CHINT_XXD_010 (XH, TH, XXDID) values (?, ?, 'REV_K_xxd_ct_A')")) {
			for (int i = 1; i <= 56; i++) {
				// Two-digit sequence numbers, "01" to "56".
				ps.setString(1, String.format("%02d", i));
				ps.setString(2, "TH-" + i);
				ps.executeUpdate();
			}
		}
		Ui.run(HANDLER, "");
		List<TCComponent> revs = store.find("ITM_K_xxd_ct").components("revision_list");
		TCComponent sheet = revs.get(revs.size() - 1).components("IMAN_specification").get(0);
		// The first sheet's rows are flattened into one string for the substring checks.
		String cells = Xlsx.rows(((TCComponentTcFile) sheet.components("ref_list").get(0)).getFmsFile(), 0).toString();
		for (int i = 1; i <= 56; i++) {
			// The trailing comma keeps "TH-1" from matching inside "TH-10" or "TH-11".
			assertTrue(cells.contains("TH-" + i + ","), "TH-" + i);
		}
	}

	@Test
	void unreleasedSheetIsRefused() throws Exception {
		// A revision that has not been released is selected.
		Store store = Ui.site(dir, "areaK.json", "REV_K_xxd_wip_A");
		Ui.run(HANDLER, "");
		assertTrue(MessageBox.posted().toString().contains("请在生产信息传递通知单版本发布后再修订"));
		// No revision is added after the refusal.
		assertEquals(1, store.find("ITM_K_xxd_wip").components("revision_list").size());
	}
}
