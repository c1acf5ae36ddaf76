/*
 * Checks the general part management dialog against the CHINT_M005_DESIGN rows held by the site
 * database. The first test expects three drawing numbers in the combo box, picks one, presses 查询
 * and polls until the query thread has filled two rows. The second test removes the database_tc
 * preference before running the command and expects a connection failure message and no dialog.
 */
package com.ixvedex.chint.sap2.general;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.teamcenter.rac.util.MessageBox;

import hoststub.Store;
import testutil.StandInTest;
import testutil.Ui;

/** GeneralManagementCommand (通用类零件管理): 查询 lists the rows of CHINT_M005_DESIGN (stubs/data/tcdb.sql) of the chosen drawing number. */
public class GeneralManagementCommandTest extends StandInTest {
	static final String COMMAND = "com.ixvedex.chint.sap2.general.GeneralManagementCommand";

	@Test
	void queryListsTheDrawingsRows() throws Exception {
		Ui.site(dir, "areaE.json");
		Ui.run(COMMAND, "");
		GeneralManagementDialog dialog = (GeneralManagementDialog) Ui.window(GeneralManagementDialog.class);
		assertEquals(3, dialog.jcm_DWGNO.getItemCount());
		Ui.edt(() -> dialog.jcm_DWGNO.setSelectedItem("1ZDB.710.001"));
		Ui.click(dialog.getContentPane(), "查询");
		// the query runs on its own thread
		for (int i = 0; i < 50 && dialog.tm_part.getRowCount() < 2; i++) {
			Thread.sleep(100);
		}
		assertEquals(2, dialog.tm_part.getRowCount());
		assertEquals("M16×50", dialog.tm_part.getValueAt(1, 3));
		assertEquals("2026-03-03 00:00:00", dialog.tm_part.getValueAt(1, 5));
	}

	@Test
	void withoutDatabasePreferenceOpensNothing() throws Exception {
		Store store = Ui.site(dir, "areaE.json");
		// Without this preference the command has no database to connect to, which is the refusal
		// path under test.
		store.section("preferences").remove("database_tc");
		Ui.run(COMMAND, "");
		assertTrue(MessageBox.posted().contains(": 数据库连接失败"), MessageBox.posted().toString());
		assertNull(Ui.showing(GeneralManagementDialog.class));
	}
}
