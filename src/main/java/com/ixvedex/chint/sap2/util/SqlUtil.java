package com.ixvedex.chint.sap2.util;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import com.teamcenter.rac.util.Registry;

/**
 * Holds one shared JDBC connection with the statement and result set of the last read. Every
 * get...Connection method opens (or reuses, while it is still open) the connection to its
 * database and makes it the shared one; read, write, update and delete run on the shared
 * connection with the values bound as parameters.
 * <p>
 * The Oracle databases are given by a preference of five values (host, port, sid, user,
 * password); the other databases by keys DB.&lt;NAME&gt;.DRIVER/URL/USER/PASSWORD in {@link #reg}.
 */
public class SqlUtil {

	/** util.properties of this package: the SQL texts (SQL.*) and connection settings (DB.*). */
	public static Registry reg = Registry.getRegistry(SqlUtil.class);

	/**
	 * One connection serves every database: a get...Connection call for another URL makes that
	 * connection the shared one.
	 */
	public static Connection connection = null;
	public static PreparedStatement ps = null;
	public static ResultSet rs = null;

	/** URL of the shared connection, so a call for the same database reuses it. */
	private static String connectionUrl = null;

	/**
	 * Connects to the PLM (Oracle) database from the values of the preference database_tc:
	 * host, port, sid, user, password. Returns null when they are missing or the connection fails.
	 */
	public static synchronized Connection getTCDataConnection(String[] prefs) {
		return openOracle(prefs);
	}

	/**
	 * Connects to the database of the preference CHINT_SRM_SQL_CONNECT, which holds the same five
	 * values as database_tc.
	 */
	public static synchronized Connection SRMGetTCDataConnection(String[] prefs) {
		return openOracle(prefs);
	}

	/** Master data and code template database (DB.MAIN.* in util.properties). */
	public static synchronized Connection getConnection() {
		return openSetting("MAIN");
	}

	/** CC (SQL Server) database of the electrical BOMs (DB.CC.*). */
	public static synchronized Connection getCCConnection() {
		return openSetting("CC");
	}

	/** SH (SQL Server) database of the detailed-design projects (DB.SH.*). */
	public static synchronized Connection getSHConnection() {
		return openSetting("SH");
	}

	/** Test copy of the SH database (DB.SH_TEST.*). */
	public static synchronized Connection getTestSHConnection() {
		return openSetting("SH_TEST");
	}

	/** MySQL database of the electrical design system (DB.MYSQL.*). */
	public static synchronized Connection getMySqlConnection() {
		return openSetting("MYSQL");
	}

	static Connection openOracle(String[] prefs) {
		// With fewer than five values, or none, this returns null without trying to connect.
		if (prefs == null || prefs.length < 5) {
			System.out.println("SqlUtil: database preference needs host, port, sid, user, password");
			return null;
		}
		// E.g. host db1, port 1521 and sid orcl give "jdbc:oracle:thin:@db1:1521:orcl".
		String url = "jdbc:oracle:thin:@" + prefs[0].trim() + ":" + prefs[1].trim() + ":" + prefs[2].trim();
		// The user and password are used as given, without trimming.
		return open("oracle.jdbc.driver.OracleDriver", url, prefs[3], prefs[4]);
	}

	static Connection openSetting(String name) {
		String prefix = "DB." + name + ".";
		return open(reg.getString(prefix + "DRIVER"), reg.getString(prefix + "URL"), reg.getString(prefix + "USER"),
				reg.getString(prefix + "PASSWORD"));
	}

	private static Connection open(String driver, String url, String user, String password) {
		try {
			// The connection is reused only for the same URL while it is still open; a closed
			// connection, or another database, gets a new one.
			if (connection != null && url != null && url.equals(connectionUrl) && !connection.isClosed()) {
				return connection;
			}
			Class.forName(driver);
			connection = DriverManager.getConnection(url, user, password == null ? "" : password);
			// This is set only after connecting succeeds; a failure returns null and keeps the old
			// connection and URL.
			connectionUrl = url;
			return connection;
		} catch (Exception e) {
			System.out.println("SqlUtil: cannot connect to " + url + ": " + e);
			return null;
		}
	}

	/** Runs a query on the shared connection; the result stays open until free(). */
	public static ResultSet read(String sql, Object... params) throws SQLException {
		ps = prepare(sql, params);
		rs = ps.executeQuery();
		return rs;
	}

	/**
	 * The same as read(sql, params) with the arguments swapped; the other swapped overloads below
	 * work the same way.
	 */
	public static ResultSet read(Object[] params, String sql) throws SQLException {
		return read(sql, params);
	}

	/** Runs an insert (or other change) and returns the number of rows changed. */
	public static int write(String sql, Object... params) {
		return execute(sql, params);
	}

	public static int write(Object[] params, String sql) {
		return execute(sql, params);
	}

	public static int update(String sql, Object... params) {
		return execute(sql, params);
	}

	public static int update(Object[] params, String sql) {
		return execute(sql, params);
	}

	public static int delete(String sql, Object... params) {
		return execute(sql, params);
	}

	public static int delete(Object[] params, String sql) {
		return execute(sql, params);
	}

	/** Callers call the changes without catching SQLException: a failed change comes back unchecked. */
	private static int execute(String sql, Object[] params) {
		// Own statement, so a result set still being read stays open.
		try (PreparedStatement st = prepare(sql, params)) {
			return st.executeUpdate();
		} catch (SQLException e) {
			throw new RuntimeException(e.getMessage(), e);
		}
	}

	/**
	 * Parameters are bound from index 1 in array order; a null array binds none.
	 */
	private static PreparedStatement prepare(String sql, Object[] params) throws SQLException {
		// None of the reads or changes connect on their own; a get...Connection call must have
		// succeeded first.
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
	public static void free() {
		free(rs, ps, null);
		rs = null;
		ps = null;
	}

	/** Closes the result set and statement of the last read, and the shared connection. */
	public static void freeAll() {
		free(rs, ps, connection);
		rs = null;
		ps = null;
		connection = null;
		// Cleared too, so the next get...Connection call connects anew, even for the same URL.
		connectionUrl = null;
	}

	public static void free(ResultSet resultSet) {
		free(resultSet, null, null);
	}

	public static void free(Connection conn) {
		free(null, null, conn);
	}

	/**
	 * Each close is tried on its own, so a failure to close the result set still closes the
	 * statement and connection. Null arguments are skipped.
	 */
	public static void free(ResultSet resultSet, Statement statement, Connection conn) {
		try {
			if (resultSet != null) {
				resultSet.close();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		try {
			if (statement != null) {
				statement.close();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		try {
			if (conn != null) {
				conn.close();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
