// Stand-in for the Oracle JDBC driver: written from this project's callers; hands each connection on to H2 in Oracle mode.
package oracle.jdbc.driver;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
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
		return oracleStatements(H2Databases.open(sid, "Oracle"));
	}

	/**
	 * Oracle's driver runs an insert/update/delete given to executeQuery and answers an empty result; H2 refuses it.
	 * The connection's statements are wrapped so that such a call runs the statement and returns an empty result.
	 */
	static Connection oracleStatements(Connection conn) {
		InvocationHandler statements = (proxy, m, args) -> {
			Object st = m.invoke(conn, args);
			if (!(st instanceof Statement)) {
				return st;
			}
			String sql = args != null && args.length > 0 && args[0] instanceof String ? (String) args[0] : null;
			Map<Integer, String> dates = dateParameters(sql);
			return Proxy.newProxyInstance(OracleDriver.class.getClassLoader(), new Class<?>[] { m.getReturnType() }, (p2, m2, a2) -> {
				String q = a2 != null && a2.length > 0 && a2[0] instanceof String ? (String) a2[0] : sql;
				if (m2.getName().matches("setString|setObject") && dates.containsKey(a2[0])) {
					a2[1] = oracleDate(a2[1], dates.get(a2[0]));
				}
				if (m2.getName().equals("executeQuery") && q != null && !q.trim().toLowerCase().matches("(?s)(select|with)\\b.*")) {
					Statement target = (Statement) st;
					if (a2 != null && a2.length > 0) {
						target.execute(q);
					} else {
						((PreparedStatement) target).execute();
					}
					return conn.createStatement().executeQuery("select 1 from dual where 1=0");
				}
				try {
					return m2.invoke(st, a2);
				} catch (InvocationTargetException e) {
					throw e.getCause();
				}
			});
		};
		return (Connection) Proxy.newProxyInstance(OracleDriver.class.getClassLoader(), new Class<?>[] { Connection.class }, (proxy, m, args) -> {
			try {
				return statements.invoke(proxy, m, args);
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
		});
	}

	/** The parameter index and format of each "to_date(?, 'format')" in the statement. */
	static Map<Integer, String> dateParameters(String sql) {
		Map<Integer, String> dates = new HashMap<Integer, String>();
		Matcher m = Pattern.compile("(?i)to_date\\s*\\(\\s*\\?\\s*,\\s*'([^']*)'").matcher(sql == null ? "" : sql);
		while (m.find()) {
			dates.put(sql.substring(0, m.end()).replaceAll("[^?]", "").length(), m.group(1));
		}
		return dates;
	}

	/**
	 * Oracle's to_date lets the text leave out the format's punctuation when every digit of the number elements is
	 * there ("20261212 15:50:42" for yyyy-mm-dd HH24:mi:ss); H2 does not, so such a value gets the punctuation back.
	 */
	static Object oracleDate(Object value, String format) {
		if (!(value instanceof String)) {
			return value;
		}
		String digits = ((String) value).replaceAll("[^0-9]", "");
		Matcher f = Pattern.compile("(?i)yyyy|hh24|mm|dd|hh|mi|ss|.").matcher(format);
		StringBuilder out = new StringBuilder();
		int at = 0;
		while (f.find()) {
			int n = f.group().equalsIgnoreCase("yyyy") ? 4 : f.group().length() > 1 ? 2 : 0;
			if (n == 0) {
				out.append(f.group());
			} else if (at + n > digits.length()) {
				return value;
			} else {
				out.append(digits, at, at + n);
				at += n;
			}
		}
		return at == digits.length() ? out.toString() : value;
	}

	@Override
	public boolean acceptsURL(String url) {
		// Only the thin prefix is accepted here; Oracle's driver also accepts its other
		// subprotocols, such as jdbc:oracle:oci:.
		return url != null && url.startsWith(PREFIX);
	}

	@Override
	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	@Override
	public int getMajorVersion() {
		// A fixed version 1.0 here; Oracle's driver reports its own release number.
		return 1;
	}

	@Override
	public int getMinorVersion() {
		return 0;
	}

	@Override
	public boolean jdbcCompliant() {
		// Always false here; Oracle's driver reports true.
		return false;
	}

	@Override
	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}
