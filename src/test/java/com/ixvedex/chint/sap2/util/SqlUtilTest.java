package com.ixvedex.chint.sap2.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * SQL as the jobs write it, run through SqlUtil and through a database_tc connection against the
 * stand-in Oracle driver (H2 in Oracle mode, in a fresh folder).
 */
class SqlUtilTest {

	/** database_tc: host, port, sid, user, password. */
	static final String[] DATABASE_TC = { "localhost", "1521", "tctest", "infodba", "infodba" };

	@BeforeAll
	static void freshDatabaseFolder() throws Exception {
		// Each run gets a fresh folder, so rows left by earlier runs cannot change the counts
		// asserted below.
		System.setProperty("db.stub.dir", Files.createTempDirectory("dbstub").toString());
	}

	@AfterAll
	static void close() {
		// Releases every connection once all tests in this class are done.
		SqlUtil.freeAll();
	}

	/** Insert, update and read with parameters: the counter SQL of DYCreateBOMTask2 (electrical BOM job). */
	@Test
	void counterOfElectricalBomJob() throws Exception {
		// write, update and read below use the shared connection opened here, so this call must
		// come first.
		assertNotNull(SqlUtil.getTCDataConnection(DATABASE_TC));
		// DYCreateBOMTask2.UPDATE_MAXNUM_SQL2
		assertEquals(1, SqlUtil.write("insert into max_material_no (material_no,wbs_no,flag) values(?,?,?)",
				new Object[] { "WBS1-001", "WBS1", "0" }));
		// DYCreateBOMTask2.UPDATE_MAXNUM_SQL (optimistic lock on flag)
		String update = "update max_material_no set material_no = ?,flag = ? where wbs_no = ? and flag = ?";
		// The row still has flag 0, so one row changes and its flag becomes 1.
		assertEquals(1, SqlUtil.update(update, new Object[] { "WBS1-002", "1", "WBS1", "0" }));
		// The same update finds no row with flag 0 any more and returns 0, so material_no stays
		// WBS1-002.
		assertEquals(0, SqlUtil.update(update, new Object[] { "WBS1-003", "1", "WBS1", "0" }));
		// DYCreateBOMTask2.QUERY_MAXNUM_SQL, called as read(params, sql)
		ResultSet rs = SqlUtil.read(new Object[] { "WBS1" }, "select material_no,flag from max_material_no where wbs_no = ?");
		assertTrue(rs.next());
		assertEquals("WBS1-002", rs.getString(1));
		// flag was written as the string "1" and reads back as the int 1.
		assertEquals(1, rs.getInt(2));
		// Each read is followed by free before the next statement.
		SqlUtil.free();
	}

	/** Insert with TO_DATE and update from the project number job (AProjectNoController), read with NVL. */
	@Test
	void projectNumberJobWithOracleFunctions() throws Exception {
		assertNotNull(SqlUtil.getTCDataConnection(DATABASE_TC));
		// SelfMPartNoBatchOperation.INSERT_SQL: quoted mixed-case columns and to_date
		SqlUtil.write("insert into chint_material(\"Code\",\"PUID\",\"PmpcCode\",\"GoodsCode\",\"GoodsName\",\"UnitCode\",\"CompanyCode\",\"BpNo\",\"Spec\",\"TeRe\",\"State\",\"User\",\"Time\",\"Condition\",\"Info\") values(?,?,?,?,?,?,?,?,?,?,?,?,to_date(?,'yyyy-mm-dd HH24:mi:ss'),?,?)",
				new Object[] { "C1", "", "P1", "G1", "name", "PC", "1000", "", "", "", "0", "u1", "2024-05-06 07:08:09", "", "" });
		// AProjectNoController SQL3, SQL4 and SQL2 (nvl)
		SqlUtil.write("insert into CHINT_M006_PROJNO(type,time,flow) values(?,?,?)", new Object[] { "A", "24", "7" });
		// flow goes from 7 to 8, so nvl returns 8 rather than its default '0'.
		SqlUtil.update("update CHINT_M006_PROJNO set flow=? where type=? and time=?", new Object[] { "8", "A", "24" });
		ResultSet rs = SqlUtil.read("select nvl(flow,'0') from CHINT_M006_PROJNO where type=? and time=?", "A", "24");
		assertTrue(rs.next());
		assertEquals("8", rs.getString(1));
		SqlUtil.free();
		// unquoted and ROWNUM against the same table
		rs = SqlUtil.read("select t.GoodsCode, t.Time from chint_material t where t.Code = ? and rownum <= 1", "C1");
		assertTrue(rs.next());
		assertEquals("G1", rs.getString(1));
		// to_date keeps the time down to the second.
		assertEquals(java.sql.Timestamp.valueOf("2024-05-06 07:08:09"), rs.getTimestamp(2));
		SqlUtil.free();
	}

	/** A sequence read as KUtil does, and a database_tc connection opened the way DocumentUtil does. */
	@Test
	void sequenceAndDirectDatabaseTcConnection() throws Exception {
		// Loading the driver class by name registers it with DriverManager, as DocumentUtil does.
		Class.forName("oracle.jdbc.driver.OracleDriver");
		// Thin URL form host:port:sid, built from the first three database_tc entries.
		String url = "jdbc:oracle:thin:@" + DATABASE_TC[0] + ":" + DATABASE_TC[1] + ":" + DATABASE_TC[2];
		try (Connection conn = DriverManager.getConnection(url, DATABASE_TC[3], DATABASE_TC[4]);
				Statement st = conn.createStatement()) {
			ResultSet rs = st.executeQuery("select CHINT_MATERIAL_SEQ.nextval as sid from dual");
			assertTrue(rs.next());
			long first = rs.getLong("sid");
			rs = st.executeQuery("select CHINT_MATERIAL_SEQ.nextval as sid from dual");
			assertTrue(rs.next());
			// Only the step of 1 between two nextval calls is checked, not the starting value, so
			// earlier use of the sequence does not matter.
			assertEquals(first + 1, rs.getLong(1));
		}
	}
}
