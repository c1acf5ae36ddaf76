/*
 * Opens JDBC connections from the driver, URL, user and password in the classpath resource
 * sqlconn.properties. On first use it also loads the part and BOM table names into public static
 * fields, with defaults when the keys are absent. getConnection is synchronized and creates the
 * single instance lazily. Every call rereads the properties file and opens a new connection; a
 * failure is printed and returns null, so callers must check the result.
 */
package com.ixvedex.chint.sap2.bom.orginal;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Properties;

public class DbPool {
 public DbPool(){
	 // Each table name is loaded only while its static field is still null, so later instances
	 // keep the first values.
	 if (partTableName == null) {
			try {
				 
				Properties p = new Properties();
				InputStream is = this.getClass().getResourceAsStream(
						"/sqlconn.properties");
				p.load(is);		 
				  partTableName = p.getProperty("PartTableName", "Z888M_ITMINFO_D");
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}	
	 if (bomTableName == null) {
			try {
				 
				Properties p = new Properties();
				InputStream is = this.getClass().getResourceAsStream(
						"/sqlconn.properties");
				p.load(is);		 
				  bomTableName = p.getProperty("BomTableName", "Z888M_BOM_D");
				  is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}	 		 
	
 }
 
 private static DbPool instance = null;
 public static String partTableName;
 public static String bomTableName;
 
 public synchronized static Connection getConnection() {
  if(instance == null) {
   instance = new DbPool();
  }
  return instance._getConnection();
 }
 
 Connection _getConnection() {
  try {
   
   String sDBDriver=null, sConnection=null,sUser=null,sPassword=null;
   Properties p = new Properties();
  InputStream is=this.getClass().getResourceAsStream("/sqlconn.properties");
  try {
   p.load(is);
  } finally {
   if (is != null) {
    is.close();
   }
  }
  // A missing DBDriver key leaves a value no driver class matches, so Class.forName throws and the
  // catch returns null.
  sDBDriver=p.getProperty("DBDriver","1");
  sConnection=p.getProperty("Connection","2");
  sUser=p.getProperty("User","");
  sPassword=p.getProperty("Password","");
  // Logs driver, URL and user but leaves the password out.
  System.out.println("读取出来的properties文件内容dbdriver = " + sDBDriver+" connection = "+sConnection+" user = "+sUser);
   Class.forName(sDBDriver);
   return DriverManager.getConnection(sConnection, sUser, sPassword);
  } catch(Exception se) {
   System.out.println(se);
   return null;
  }
 }
 
 /**
  * Makes one connection attempt and drops the result.
  */
 public static void main(String[] args) {
  getConnection();
}
}
