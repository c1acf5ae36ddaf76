/*
 * Keeps one static JDBC connection for the client. getConnection reads the driver, URL, user and
 * password from "Key=value" entries of a site preference, then opens a new connection and stores
 * it in the static connection field. The execute methods and getNewNo all work on that shared
 * field, so getConnection must run first, and again after any call that closes the connection.
 * executeDeleteSql and getNewNo close it on every path, and the other execute methods close it
 * only when they fail. The free overloads close a result set, a statement and a connection
 * independently of each other.
 */
package com.ixvedex.ml.tcm.outfile.util;

import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Properties;

public class DbPool {
	   /**
	    * Replaced on each successful getConnection; every static SQL method reads it directly.
	    */
	   public static Connection connection = null;
	    public static PreparedStatement ps = null;
	    public static ResultSet rs = null;

	    // 实例化
	    private static DbPool instance = null;


	    // 取得连接
	    public static synchronized Connection getConnection() {

	        // The instance is created lazily under the class lock, but each call still opens a
	        // fresh connection.
	        if (instance == null)
	            instance = new DbPool();
	        return instance._getConnection();
	    }

	    private Connection _getConnection() {
	        try {
	        	String sDBDriver= null;
	        	String sConnection= null;
	        	String sUser= null;
	        	String sPassword= null;
	        	
	        	Properties properties = new Properties();
	          
	        	AbstractAIFUIApplication app = AIFUtility.getCurrentApplication();   
		        TCSession session = (TCSession) (Object) app.getSession();  
		        TCPreferenceService service = session.getPreferenceService(); 
		        // Each preference value is one "Key=value" entry; entries with unknown keys are
		        // ignored, and a repeated key keeps the last value.
		        String[] array = service.getStringArray(TCPreferenceService.TC_preference_site, "TC13_SqlServer_Link");
		        if(array != null){
		        	for (String clinks : array) {
		        		// Each entry is logged, with the password value replaced by asterisks.
		        		System.out.println("  ORACLE = " + (clinks != null && clinks.startsWith("Password=") ? "Password=***" : clinks));
		        		if(clinks != null && clinks.startsWith("DBDriver=")){
		        			// Only the text after the first '=' is kept, so values that themselves
		        			// contain '=' survive: "Connection=a=b" gives "a=b".
		        			sDBDriver=clinks.substring(clinks.indexOf("=")+1,clinks.length());

		        		}else if(clinks != null && clinks.startsWith("Connection=")){
		        			sConnection=clinks.substring(clinks.indexOf("=")+1,clinks.length());
		        			
		        		}else if(clinks != null && clinks.startsWith("User=")){
		        			sUser=clinks.substring(clinks.indexOf("=")+1,clinks.length());
		        			
		        		}
		        		else if(clinks != null && clinks.startsWith("Password=")){
		        			sPassword=clinks.substring(clinks.indexOf("=")+1,clinks.length());
		        			
		        		}
		        	}
		        }
		        // A missing entry shows an error dialog but does not stop here; the connect
		        // attempt below then fails, the exception is printed, null is returned, and the
		        // static field keeps its previous value.
		        if(sDBDriver == null || sConnection == null|| sUser == null|| sPassword == null){
	        		MessageBox.post("请检查数据库首选项是否配置正确", "错误提示", MessageBox.ERROR);
	            }
		        Class.forName(sDBDriver);
	            connection = DriverManager.getConnection(sConnection,
	            		sUser, sPassword);
	            return connection;
	        } catch (Exception ex) {
	            System.out.println(ex);
	            return null;
	        }
	    }
	    /**
	     * Turns auto-commit off on the shared connection. On an SQL error it closes the statement,
	     * rolls back, closes the connection and rethrows.
	     */
	    public static void executeUpdateSql(String sql) throws SQLException {
	    	Statement st=connection.createStatement();
	        try {
	             	connection.setAutoCommit(false); 
	             	 System.out.println("sql==="+sql);
	                 st.executeUpdate(sql);    
	        } catch (SQLException e) {
	        	System.out.println(e.getMessage());
	        	 if(st!=null){
     		        st.close();
     		    }
	             connection.rollback(); 
	             connection.close();
	             throw e;
	        }finally{
	        	   if(st!=null){
	        	        st.close();
	        	    }
	        }
	     }
	    /**
	     * Commits after the update, then closes the connection in finally on every path, so the
	     * next call needs a new getConnection. The statement may be closed twice on error; JDBC
	     * treats a second close as having no effect.
	     */
	    public static void executeDeleteSql(String sql) throws SQLException {
	        Statement st=connection.createStatement();
	        try {
	             	connection.setAutoCommit(false); 
	             	 System.out.println("sql==="+sql);
	                st.executeUpdate(sql);    
	            connection.commit();
	        } catch (SQLException e) {
	        	 if(st!=null){
     		        st.close();
     		    }
	             connection.rollback(); 
	             connection.close();
	             throw e;
	        }finally{
	        	   if(st!=null){
	        	        st.close();
	        	    }
	        	connection.close();
	        }
	     }
	    /**
	     * The statement is left open because the result set depends on it. The result is also kept
	     * in the static rs, so free() or freeAll() can close it.
	     */
	    public static ResultSet executeSelectSql(String sql) throws SQLException {
	       
	        Statement st=connection.createStatement();
	        try {
	             	connection.setAutoCommit(false); 
	             	System.out.println("sql==="+sql);
	                rs = st.executeQuery(sql);    
	        } catch (SQLException e) {
	        	 if(st!=null){
      		        st.close();
      		    }
	        	 connection.rollback(); 
	        	 connection.close();
	        	 throw e;
	        	 
	        }
	        return rs;
	     }
	    /**
	     * Calls the stored procedure getNewNo with three inputs and four NVARCHAR outputs, and
	     * returns output 5. On an SQL error the stack trace is printed and "" is returned. The
	     * shared connection is closed in every case.
	     */
	    public static String getNewNo(String sType,String sFrontKey,String sMidKey)
				throws SQLException {
			String newno = "";
			CallableStatement clbStmt = null;
			try {
				clbStmt = connection
						.prepareCall("{CALL getNewNo(?,?,?,?,?,?,?)}");
				clbStmt.setString(1,sType);
				clbStmt.setString(2,sFrontKey);
				clbStmt.setString(3,sMidKey);
				clbStmt.registerOutParameter(4, Types.NVARCHAR);
				clbStmt.registerOutParameter(5, Types.NVARCHAR);
				clbStmt.registerOutParameter(6, Types.NVARCHAR);
				clbStmt.registerOutParameter(7, Types.NVARCHAR);
				clbStmt.execute();
				newno=clbStmt.getString(5);
				 newno = clbStmt.getString(5);
				
			} catch (SQLException e) {
				e.printStackTrace();
				if (clbStmt != null) {
					clbStmt.close();
				}
				connection.close();
			} finally {
				if (clbStmt != null) {
					clbStmt.close();
				}
				connection.close();
			}
			return newno;
		}

	    /**
	     * 关闭ResultSet对象
	     * 
	     * @param resultSet
	     */
	    public static final void free(ResultSet resultSet) {
	        free(resultSet, null, null);
	    }

	    /**
	     * 关闭Statement对象
	     * 
	     * @param statement
	     */
	    public static final void free(Statement statement) {
	        free(null, statement, null);
	    }

	    /**
	     * 关闭Connection对象
	     * 
	     * @param connection
	     */
	    public static final void free(Connection connection) {
	        free(null, null, connection);
	    }

	    /**
	     * 关闭ResultSet和Statement对象
	     * 
	     * @param resultSet
	     * @param statement
	     */
	    public static final void free(ResultSet resultSet, Statement statement) {
	        free(resultSet, statement, null);
	    }

	    /**
	     * 关闭Statement和Connection对象
	     * 
	     * @param statement
	     * @param connection
	     */
	    public static final void free(Statement statement, Connection connection) {
	        free(null, statement, connection);
	    }

	    /**
	     * 关闭ResultSet, PreparedStatement
	     */
	    public static final void free() {
	        free(rs, ps);
	    }

	    /**
	     * 关闭ResultSet, PreparedStatement, connection
	     */
	    public static final void freeAll() {
	        free(rs, ps, connection);
	    }

	    /**
	     * 关闭ResultSet ,Statement, connection
	     * 
	     * @param resultSet
	     * @param statement
	     * @param connection
	     */
	    public static final void free(ResultSet resultSet, Statement statement, Connection connection) {
	        // Closes the result set, then the statement, then the connection. The nested finally
	        // blocks let each later step run even if an earlier one throws, and SQL exceptions are
	        // printed instead of being passed on.
	        try 
	        { 
	            if (resultSet != null) 
	            {
	                try { 
	                    resultSet.close(); 
	                } catch (SQLException e) 
	                { 
	                    e.printStackTrace(); 
	                } 
	            } 
	        } finally 
	        { 
	            try { 
	                if (statement != null) 
	                {
	                    try { 
	                        statement.close(); 
	                    } catch (SQLException e) 
	                    {
	                        e.printStackTrace(); 
	                    } 
	                } 
	            } finally 
	            { 
	                if (connection != null) 
	                {
	                    try { 
	                        connection.close(); 
	                    } catch (SQLException e) 
	                    { 
	                        e.printStackTrace(); 
	                    } 
	                } 
	            } 
	        } 
	    }
}
