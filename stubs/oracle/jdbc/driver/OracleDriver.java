// Stand-in for the Oracle JDBC driver: written from this project's callers; hands each connection on to H2 in Oracle mode.
package oracle.jdbc.driver;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

import dbstub.H2Databases;

/**
 * Accepts {@code jdbc:oracle:thin:@host:port:sid} (also {@code @//host:port/service}) and opens the
 * H2 database named after the sid in the folder given by the system property {@code db.stub.dir}
 * (default {@code target/db}). Host, port, user and password are not checked: no server is called.
 */
public class OracleDriver implements Driver {

	private static final String PREFIX = "jdbc:oracle:thin:@";

	static {
		try {
			DriverManager.registerDriver(new OracleDriver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	@Override
	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url)) {
			return null;
		}
		String rest = url.substring(PREFIX.length()).trim();
		int cut = Math.max(rest.lastIndexOf(':'), rest.lastIndexOf('/'));
		String sid = rest.substring(cut + 1).trim();
		if (sid.isEmpty() || cut < 0) {
			throw new SQLException("Invalid Oracle URL (expected host:port:sid): " + url);
		}
		return H2Databases.open(sid, "Oracle");
	}

	@Override
	public boolean acceptsURL(String url) {
		return url != null && url.startsWith(PREFIX);
	}

	@Override
	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	@Override
	public int getMajorVersion() {
		return 1;
	}

	@Override
	public int getMinorVersion() {
		return 0;
	}

	@Override
	public boolean jdbcCompliant() {
		return false;
	}

	@Override
	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}
