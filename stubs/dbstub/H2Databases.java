// Stand-in database store for the project's Oracle connections: one H2 database per sid, created from schema.sql and the sample rows.
package dbstub;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.h2.tools.RunScript;

/**
 * Opens {@code <db.stub.dir>/<name>} with H2 in the given compatibility mode. A database that does
 * not exist yet is created from {@code /schema.sql} on the classpath, then given the sample site's rows
 * {@code <name>.sql} of the folder {@code db.rows.dir} (default {@code stubs/data}; the host stand-in's main
 * sets it to its data file's folder).
 */
public final class H2Databases {

	/** System property naming the folder that holds the databases. */
	public static final String DIR_PROPERTY = "db.stub.dir";
	/** System property naming the folder of the rows files. */
	public static final String ROWS_PROPERTY = "db.rows.dir";

	private H2Databases() {
	}

	public static File dir() {
		return new File(System.getProperty(DIR_PROPERTY, "target/db")).getAbsoluteFile();
	}

	public static synchronized Connection open(String name, String mode) throws SQLException {
		if (!name.matches("[A-Za-z0-9_]+")) {
			throw new SQLException("Invalid database name: " + name);
		}
		File base = new File(dir(), name.toLowerCase());
		boolean created = !new File(base.getPath() + ".mv.db").exists();
		base.getParentFile().mkdirs();
		// AUTO_SERVER: a second program on this machine (a test beside a running host) shares the database
		String url = "jdbc:h2:" + base.getAbsolutePath() + ";MODE=" + mode
				+ ";DEFAULT_NULL_ORDERING=HIGH;CASE_INSENSITIVE_IDENTIFIERS=TRUE;AUTO_SERVER=TRUE";
		Connection conn = DriverManager.getConnection(url, "sa", "");
		if (created) {
			try {
				fill(conn, name);
			} catch (SQLException e) {
				try (java.sql.Statement st = conn.createStatement()) {
					st.execute("SHUTDOWN");
				}
				new File(base.getPath() + ".mv.db").delete();
				throw e;
			}
		}
		return conn;
	}

	/**
	 * The INIT of the H2 settings (SQL Server and MySQL databases), run on each connection as the alias
	 * {@code CREATE ALIAS IF NOT EXISTS MAKE_DB FOR 'dbstub.H2Databases.make'}: a database that has no table yet
	 * is made as {@link #open} makes one, and keeps its rows after that.
	 */
	public static synchronized void make(Connection conn) throws SQLException {
		try (ResultSet tables = conn.getMetaData().getTables(null, "PUBLIC", "%", new String[] { "TABLE" })) {
			if (!tables.next()) {
				fill(conn, conn.getCatalog());
			}
		}
	}

	/** Runs schema.sql, then the rows file of the database when there is one. */
	static void fill(Connection conn, String name) throws SQLException {
		File rows = new File(System.getProperty(ROWS_PROPERTY, "stubs/data"), name.toLowerCase() + ".sql");
		try (InputStream in = H2Databases.class.getResourceAsStream("/schema.sql")) {
			if (in == null) {
				throw new SQLException("schema.sql not found on the classpath");
			}
			RunScript.execute(conn, new InputStreamReader(in, StandardCharsets.UTF_8));
			if (rows.isFile()) {
				try (Reader reader = Files.newBufferedReader(rows.toPath(), StandardCharsets.UTF_8)) {
					RunScript.execute(conn, reader);
				}
			}
		} catch (java.io.IOException e) {
			throw new SQLException(e);
		}
	}
}
