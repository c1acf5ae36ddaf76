package com.ixvedex.chint.sap2.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ixvedex.chint.sap2.util.SqlUtil;
import com.teamcenter.rac.util.MessageBox;

import testutil.Ui;

/** ElectricalTasksCommand M030_002: the project's finished products and factory numbers go to the detailed-design database. */
public class SHElectricalTasksTest {
	@TempDir
	File dir;

	@AfterEach
	void closeWindows() {
		Ui.closeAll();
	}

	@Test
	void sendsProductsAndFactoryNumbers() throws Exception {
		Ui.site(dir, "areaG.json", "ITM_G_prj");
		// SqlUtil keeps one shared connection: it stays open for the job
		Connection c = SqlUtil.getSHConnection();
		// the project P2026201 itself is the row of stubs/data/shdb.sql, which the electrical BOM job reads too
		try (Statement st = c.createStatement()) {
			// These rows are emptied first, so the product row and the count of three below can
			// only come from this run. The PLMProject row is kept.
			st.execute("DELETE FROM PLMProjectFactory WHERE PLMId = 'P2026201'");
			st.execute("DELETE FROM PLMProduct WHERE PLMId = 'P2026201'");
		}
		Ui.run("com.ixvedex.chint.sap2.commands.ElectricalTasksCommand", "M030_002");
		assertTrue(MessageBox.posted().stream().anyMatch(m -> m.contains("(深化)电气任务下发成功")), MessageBox.posted().toString());

		// This goes through SqlUtil again instead of the local c. Per the note above, SqlUtil
		// hands out its one shared connection.
		try (Statement st = SqlUtil.getSHConnection().createStatement()) {
			ResultSet rs = st.executeQuery("SELECT ProjectName FROM PLMProject WHERE PLMId = 'P2026201'");
			assertTrue(rs.next());
			assertEquals("宁波某220kV变电站互感器项目", rs.getString(1));
			rs = st.executeQuery("SELECT PartId, FlowNo, FactoryId FROM PLMProduct WHERE PLMId = 'P2026201'");
			assertTrue(rs.next());
			assertEquals("2000400001", rs.getString(1));
			// FlowNo holds only the suffix, "-00001", without the part number.
			assertEquals("-00001", rs.getString(2));
			rs = st.executeQuery("SELECT COUNT(*) FROM PLMProjectFactory WHERE PLMId = 'P2026201' AND PartMaterialNo = '2000400001'");
			rs.next();
			// Each of the three factory numbers becomes one PLMProjectFactory row for the part.
			assertEquals(3, rs.getInt(1));
		}
	}
}
