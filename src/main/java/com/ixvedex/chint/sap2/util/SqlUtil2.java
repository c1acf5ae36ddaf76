package com.ixvedex.chint.sap2.util;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCSession;

/**
 * A second shared connection to the PLM (Oracle) database, apart from SqlUtil's, for the BOM
 * tasks that keep counters there while SqlUtil is busy with another database. The settings come
 * from the preference database_tc of the current session.
 */
public class SqlUtil2 {

	/**
	 * These are apart from SqlUtil's, so a read here never replaces SqlUtil's open result set.
	 */
	public static Connection connection = null;
	public static PreparedStatement ps = null;
	public static ResultSet rs = null;

	/** Connects (or keeps the open connection) with the values of database_tc. */
	public static synchronized Connection getTCConnection() {
		try {
			if (connection != null && !connection.isClosed()) {
				return connection;
			}
			AbstractAIFSession session = AIFUtility.getCurrentApplication().getSession();
			// The preference is read from the session for each new connection, so a changed value
			// applies after freeAll.
			String[] prefs = ((TCSession) session).getPreferenceService().getStringValues("database_tc");
			if (prefs == null || prefs.length < 5) {
				System.out.println("SqlUtil2: database_tc needs host, port, sid, user, password");
				return null;
			}
			String url = "jdbc:oracle:thin:@" + prefs[0].trim() + ":" + prefs[1].trim() + ":" + prefs[2].trim();
			Class.forName("oracle.jdbc.driver.OracleDriver");
			connection = java.sql.DriverManager.getConnection(url, prefs[3], prefs[4]);
			return connection;
		} catch (Exception e) {
			System.out.println("SqlUtil2: cannot connect: " + e);
			return null;
		}
	}

	public static synchronized ResultSet read(String sql, Object... params) throws SQLException {
		// Closes the previous read first, so a result set returned earlier is closed by the next
		// read.
		free();
		ps = prepare(sql, params);
		rs = ps.executeQuery();
		return rs;
	}

	public static ResultSet read(Object[] params, String sql) throws SQLException {
		return read(sql, params);
	}

	/** Runs an insert or update and returns the number of rows changed. */
	public static synchronized int update(String sql, Object... params) throws SQLException {
		// This uses its own statement, closed on return, so the last read's result set stays open.
		try (PreparedStatement st = prepare(sql, params)) {
			return st.executeUpdate();
		}
	}

	private static PreparedStatement prepare(String sql, Object[] params) throws SQLException {
		// getTCConnection must have succeeded first; nothing here connects on its own.
		if (connection == null) {
			throw new SQLException("No database connection");
		}
		PreparedStatement st = connection.prepareStatement(sql);
		if (params != null) {
			for (int i = 0; i < params.length; i++) {
				st.setObject(i + 1, params[i]);
			}
		}
		return st;
	}

	/** Closes the result set and statement of the last read. */
	public static synchronized void free() {
		SqlUtil.free(rs, ps, null);
		rs = null;
		ps = null;
	}

	public static void free(ResultSet resultSet) {
		SqlUtil.free(resultSet, null, null);
	}

	/** Closes the last read and the connection. */
	public static synchronized void freeAll() {
		SqlUtil.free(rs, ps, connection);
		rs = null;
		ps = null;
		connection = null;
	}
}
