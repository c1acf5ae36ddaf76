/*
 * Opens and closes JDBC connections to an Oracle database described by the database_tc preference.
 */
package com.ixvedex.chint.sap2.createECN;

import com.teamcenter.rac.kernel.TCSession;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class Util {

	public Connection connect(Connection conn, TCSession session){

		String[] database = session.getPreferenceService().getStringValues("database_tc");
		
		String JdbcDriverClass = "oracle.jdbc.driver.OracleDriver"; // 启动类
		String strUrl = "jdbc:oracle:thin:@203.0.113.10:1521:testdb"; // 数据库地址
		strUrl = "jdbc:oracle:thin:@"+database[0]+":"+database[1]+":"+database[2];
		
		String strUserName = "infodba"; // 连接用户名
		strUserName = database[3]; 
		
		String strPassword = "<PASSWORD>"; // 连接密码
		strPassword = database[4];
		
		try {
			Class.forName(JdbcDriverClass);
		} catch (ClassNotFoundException e1) {
			e1.printStackTrace();
		}
		try {
			conn = DriverManager.getConnection(strUrl, strUserName, strPassword);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		return conn;
	}

	/**
	 * Closes the result set, the statement and the connection, in the reverse order of their
	 * creation, and skips any that are null. An exception stops the remaining closes and is
	 * printed.
	 */
	public void disconnect(Connection conn, Statement stmt, ResultSet rs_get){
		try {
			if (rs_get != null) {
				rs_get.close();
			}
			if (stmt != null) {
				stmt.close();
			}
			if (conn != null) {
				conn.close();
			}

		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

}
