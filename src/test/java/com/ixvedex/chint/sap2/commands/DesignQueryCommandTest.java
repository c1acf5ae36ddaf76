/*
 * These tests check the drawing-code query dialog against a database folder that belongs to this
 * test alone. The database location is switched by a system property, which tearDown clears again.
 * Two queries are run: one filtered and one with an empty filter. The serial column keeps its
 * leading zeros, and its width differs per rule. A second test empties the database_tc preference,
 * so only an error message appears.
 */
package com.ixvedex.chint.sap2.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ixvedex.chint.sap2.test.DesignQuery;
import com.ixvedex.chint.sap2.util.SqlUtil;
import com.teamcenter.rac.util.MessageBox;

import hoststub.Store;
import testutil.Ui;

/** 图纸申请记录查询: the drawing code rules and their next serial numbers from PCD9_CODENEXTID. */
public class DesignQueryCommandTest {
	static final String COMMAND = "com.ixvedex.chint.sap2.commands.DesignQueryCommand";
	@TempDir
	File dir;

	@AfterEach
	void closeWindows() {
		Ui.closeAll();
		// Called before the property is cleared, so whatever SqlUtil holds that points at this
		// test's folder is released first.
		SqlUtil.freeAll();
		// the next tests use the usual database folder again
		System.clearProperty("db.stub.dir");
	}

	@Test
	void listsMatchingCodeRulesWithPaddedSerials() throws Exception {
		Ui.site(dir, "areaJ.json");
		// a database of this test's own: the code rules of stubs/data/tcdb.sql
		System.setProperty("db.stub.dir", new File(dir, "db").getPath()); // restored after the test
		// Comes after the property is set, so anything held from an earlier test is released
		// before the command reads the new folder.
		SqlUtil.freeAll();

		Ui.run(COMMAND, "");
		DesignQuery dialog = (DesignQuery) Ui.window(DesignQuery.class);
		JTextField field = Ui.find(dialog.getContentPane(), JTextField.class).get(0);
		// Lower-case input still matches the upper-case 8ZDK rules, so the filter does not depend
		// on case.
		Ui.edt(() -> field.setText("8zdk"));
		Ui.click(dialog.getContentPane(), "查询");

		JTable table = Ui.find(dialog.getContentPane(), JTable.class).get(0);
		assertEquals(2, table.getRowCount());
		assertEquals("8ZDK.002.", table.getValueAt(0, 1));
		// Serials are strings kept at the width of each rule: 007 and 012 here, but 0035 for
		// 1ZKY.710. below.
		assertEquals("007", table.getValueAt(0, 2));
		assertEquals("8ZDK.003.", table.getValueAt(1, 1));
		assertEquals("012", table.getValueAt(1, 2));

		// an empty field lists every rule
		Ui.edt(() -> field.setText(""));
		Ui.click(dialog.getContentPane(), "查询");
		assertEquals(3, table.getRowCount());
		// With no filter the 1ZKY rule comes first, ahead of the two 8ZDK rules from the filtered
		// query.
		assertEquals("1ZKY.710.", table.getValueAt(0, 1));
		assertEquals("0035", table.getValueAt(0, 2));
	}

	@Test
	void noDatabasePreferenceShowsMessageAndNoDialog() throws Exception {
		Store store = Ui.site(dir, "areaJ.json");
		// An empty array, as opposed to a missing entry, is enough to stop the dialog from
		// opening.
		store.setPreference("database_tc", new String[0]);
		Ui.run(COMMAND, "");
		assertNull(Ui.showing(DesignQuery.class));
		assertTrue(MessageBox.posted().stream().anyMatch(m -> m.contains("数据库连接失败")));
	}
}
