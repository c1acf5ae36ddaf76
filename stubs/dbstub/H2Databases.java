// Stand-in database store for the project's Oracle connections: one H2 database per sid, created from schema.sql.
package dbstub;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.h2.tools.RunScript;

/**
 * Opens {@code <db.stub.dir>/<name>} with H2 in the given compatibility mode. A database that does
 * not exist yet is created and filled from {@code /schema.sql} on the classpath.
 */
public final class H2Databases {

	/** System property naming the folder that holds the databases. */
	public static final String DIR_PROPERTY = "db.stub.dir";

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
				+ ";DEFAULT_NULL_ORDERING=HIGH;CASE_INSENSITIVE_IDENTIFIERS=TRUE;DB_CLOSE_DELAY=-1;AUTO_SERVER=TRUE";
		Connection conn = DriverManager.getConnection(url, "sa", "");
		if (created) {
			try (InputStream in = H2Databases.class.getResourceAsStream("/schema.sql")) {
				if (in == null) {
					throw new SQLException("schema.sql not found on the classpath");
				}
				Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
				RunScript.execute(conn, reader);
			} catch (java.io.IOException e) {
				throw new SQLException(e);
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
}
