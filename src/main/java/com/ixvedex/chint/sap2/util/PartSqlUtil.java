package com.ixvedex.chint.sap2.util;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * A second shared connection to the master data database (the DB.MAIN.* settings that
 * SqlUtil.getConnection uses), so material features can be read while SqlUtil's connection
 * holds a result set of its own.
 */
public class PartSqlUtil {

	/**
	 * This connection is apart from SqlUtil.connection: freeing one never closes the other.
	 */
	public static Connection connection = null;
	public static PreparedStatement ps = null;
	public static ResultSet rs = null;

	/** Connects (or keeps the open connection); null when the database can't be reached. */
	public static synchronized Connection getConnection() {
		try {
			if (connection != null && !connection.isClosed()) {
				return connection;
			}
			String prefix = "DB.MAIN.";
			Class.forName(SqlUtil.reg.getString(prefix + "DRIVER"));
			String password = SqlUtil.reg.getString(prefix + "PASSWORD");
			connection = java.sql.DriverManager.getConnection(SqlUtil.reg.getString(prefix + "URL"),
					SqlUtil.reg.getString(prefix + "USER"), password == null ? "" : password);
			return connection;
		} catch (Exception e) {
			System.out.println("PartSqlUtil: cannot connect: " + e);
			return null;
		}
	}

	public static synchronized ResultSet read(String sql, Object... params) throws SQLException {
		// getConnection must have succeeded first; read never connects on its own.
		if (connection == null) {
			throw new SQLException("No database connection");
		}
		// Each read closes the previous one first, so a result set returned earlier is closed by
		// the next read.
		free();
		ps = connection.prepareStatement(sql);
		if (params != null) {
			for (int i = 0; i < params.length; i++) {
				ps.setObject(i + 1, params[i]);
			}
		}
		rs = ps.executeQuery();
		return rs;
	}

	/** Closes the result set and statement of the last read. */
	public static synchronized void free() {
		SqlUtil.free(rs, ps, null);
		rs = null;
		ps = null;
	}

	/** Closes the last read and the connection. */
	public static synchronized void freeAll() {
		SqlUtil.free(rs, ps, connection);
		rs = null;
		ps = null;
		connection = null;
	}
}
