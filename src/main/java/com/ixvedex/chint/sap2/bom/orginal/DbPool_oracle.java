/*
 * Opens JDBC connections from the settings in the classpath resource oraclconn.properties. The
 * first getConnection call creates the single instance, whose constructor loads TableName and
 * TableName1 into static fields, each defaulting to its own key name. getConnection is
 * synchronized; every call rereads the file and opens a new connection.
 */
package com.ixvedex.chint.sap2.bom.orginal;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Properties;

public class DbPool_oracle {
 public DbPool_oracle(){
	 if (TableName == null) {
			try {
				 
				Properties p = new Properties();
				InputStream is = this.getClass().getResourceAsStream(
						"/oraclconn.properties");
				p.load(is);		 
				TableName = p.getProperty("TableName", "TableName");
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	   if (TableName1 == null) {
			try {
				 
				Properties p = new Properties();
				InputStream is = this.getClass().getResourceAsStream(
						"/oraclconn.properties");
				p.load(is);		 
				TableName1 = p.getProperty("TableName1", "TableName1");
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
 }
 
 private static DbPool_oracle instance = null;
 
 public static String TableName;
 public static String TableName1;
	 
	 

 
 public synchronized static Connection getConnection() {
  if(instance == null) {
   instance = new DbPool_oracle();
  }
  return instance._getConnection();
 }
 
 /**
  * Any failure in loading the file, finding the driver or connecting is printed and turns into a
  * null return.
  */
 private Connection _getConnection() {
  try {
   
   String sDBDriver=null, sConnection=null,sUser=null,sPassword=null;
   Properties p = new Properties();
  InputStream is=this.getClass().getResourceAsStream("/oraclconn.properties");
  p.load(is);
  is.close();
  sDBDriver=p.getProperty("DBDriver","1");
  sConnection=p.getProperty("Connection","2");
  sUser=p.getProperty("User","");
  sPassword=p.getProperty("Password","");
   Class.forName(sDBDriver);
   return DriverManager.getConnection(sConnection, sUser, sPassword);
  } catch(Exception se) {
   System.out.println(se);
   return null;
  }
 }
 
}
