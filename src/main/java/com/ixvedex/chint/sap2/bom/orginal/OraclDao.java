/*
 * Reads and writes BOM transfer records in Oracle tables through connections taken from
 * DbPool_oracle, building each statement as literal SQL text with values quote-doubled by
 * escapeSql or replaceAll. Every public method opens its own connection and closes it before
 * returning, so calls share no database session. The instance keeps only a timestamp fixed when it
 * is built, which the batch inserts stamp on their rows, and a counter that getparentinfo
 * advances. The map-based inserts write one row per entry inside a single transaction and roll
 * back on any failure, while the get methods turn rows back into string vectors.
 */
package com.ixvedex.chint.sap2.bom.orginal;

import com.ixvedex.chint.sap2.bom.core.Component;
import com.ixvedex.chint.sap2.bom.util.RuiteLogger;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.util.MessageBox;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.UUID;
import java.util.Vector;

public class OraclDao {

	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Taken once when the instance is built; insertcheck_postdata, insertcheck_predata and
	 * insertBomComple all format this same instant, so every row one instance writes carries an
	 * identical transport time, which lets the max(transport_date) subqueries in get_postdata and
	 * get_predata pick out a whole batch.
	 */
	private Date date = new Date();
	/**
	 * Counts result rows seen by getparentinfo; nothing resets it, so it accumulates over every
	 * call on this instance.
	 */
	private int transportnum = 0;

	// Doubles single quotes so a value can be embedded in an SQL string literal
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}

    /**
     * Upserts one record keyed by PID and EID: it counts matching rows, inserts a new row with a
     * fresh PLMEID when there are none, and rewrites every column of the single match when there
     * is one. When more than one row matches, it only shows an error dialog and writes nothing.
     * Unlike the batch inserts, it stamps RECORDTIME with the current time rather than the
     * instance's fixed date.
     */
    public void insertable(String prjid,String eqpid,String bomid,String bomname,
    		String bomrev,String taskuid,String schedulestatus, String username) throws SQLException {
    	Statement st = null;
    	String selectsql;
    	String updatesql;
    	String insertsql;
    	String PLMEID = null;
    	SimpleDateFormat dfDateFormat =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
    	// Formatted to match the 'yyyy-mm-dd HH24:mi:ss' mask passed to TO_DATE below; the two
    	// patterns must stay in step.
    	String date = dfDateFormat.format(new Date());
		Connection conn = DbPool_oracle.getConnection();
		if (conn != null) {
			System.out.println("连接成功！");
		} else {
			System.out.println("连接失败");
		}
		String rowcount = null;
		selectsql = "SELECT COUNT(1) FROM "+ DbPool_oracle.TableName+" WHERE PID='" + escapeSql(prjid) + "'"
				 +" and EID='"+ escapeSql(eqpid)+"'";
		try {
			st = conn.createStatement();
			ResultSet set = st.executeQuery(selectsql);
			while (set.next()) {
				// Read by the label the database gives the expression; COUNT(1) yields one row, so
				// the loop leaves its single value.
				rowcount = set.getString("count(1)");
			}
			if(rowcount.equals("0")){
				// A random UUID in upper case with its dashes removed, giving a 32-character
				// hexadecimal key.
				PLMEID = UUID.randomUUID().toString().toUpperCase().replace("-","" );
				insertsql ="INSERT INTO "+ DbPool_oracle.TableName +" (PLMEID,PID,EID,BOMID,BOMNAME,BOMVER,SCHEDULE_STATUS,TASKID,OPERATIONUSER,RECORDTIME) "+
						"values('"+ PLMEID + "','"+escapeSql(prjid)+"','"+escapeSql(eqpid)+"','"+escapeSql(bomid)+"','"+escapeSql(bomname)+"','"+escapeSql(bomrev)+"',"+
						"'"+escapeSql(schedulestatus)+"','"+escapeSql(taskuid)+"','"+escapeSql(username)+"',"+ "TO_DATE('"
						+ date + "','yyyy-mm-dd HH24:mi:ss'))";
				System.out.println("SQL CMD = " + insertsql);
				st.executeQuery(insertsql);
				conn.commit();
				
			}else if(rowcount.equals("1")){
			    // PID and EID are rewritten with the same values used in the WHERE clause, so the
			    // row keeps its key.
			    updatesql="UPDATE "+ DbPool_oracle.TableName +" SET PID='" + escapeSql(prjid)+"'," + "EID='"+ escapeSql(eqpid)+"',"+
			             "BOMID='"+escapeSql(bomid)+"'," + "BOMNAME='"+ escapeSql(bomname)+"'," + "BOMVER='"+ escapeSql(bomrev)+"',"+
						 "SCHEDULE_STATUS='"+escapeSql(schedulestatus)+"',"+"TASKID='"+escapeSql(taskuid)+"',"+  
						 "OPERATIONUSER='"+ escapeSql(username)+"'," + "RECORDTIME=TO_DATE('" + date + "','yyyy-mm-dd HH24:mi:ss')"+
						 " WHERE PID='" + escapeSql(prjid) + "' and EID='" + escapeSql(eqpid) + "'";
			    System.out.println("SQL CMD = " + updatesql);
			    st.executeQuery(updatesql);
				conn.commit();
			    
			}else{
				MessageBox.post("BOM存在多条数据", "错误", 1);
			}
 
		} catch (SQLException e) {
			e.printStackTrace();
			// The error goes on to the caller, which skips the close below, so the connection is
			// closed here.
			conn.close();
			throw e;
		} finally {

			if (st != null) {
				st.close();
			}
		}
		// Reached only when no exception escaped the try, since the catch rethrows after closing
		// the connection itself.
		if (conn != null) {

			conn.close();
		}

    }
	/**
	 * Writes one row per checkmap entry, marked ISTRANSPORT 'Y', in one transaction. Any exception
	 * rolls back the rows already executed, logs the stack trace through RuiteLogger and returns
	 * false, so true means every row was committed. The map keys serve only to reach their
	 * vectors, and each vector must hold seven values in the column order CITEMID through
	 * CITEMNUM.
	 */
	public boolean insertcheck_postdata(
			TCComponentItemRevision toplinerev,String topbomcode,
			HashMap<Component, Vector<String>> checkmap, String userid) {
		Connection conn = null;
		Statement st = null;
		// Closes the current literal, adds a comma and opens the next one, so between appends the
		// statement always has one literal open.
		String flag = "','";
		conn = DbPool_oracle.getConnection();
		if (conn != null) {
			System.out.println("连接成功！");
		} else {
			System.out.println("连接失败");
		}
		
		// The prefix ends with an opening quote, so the values appended next land inside a
		// literal.
		String sql = "INSERT INTO "+ DbPool_oracle.TableName +"(TRANSPORT_USER,PITEMID,PITEMNAME,PITEMREV,PITEMBOMID,CITEMID,CITEMNAME,"
				+ "CITEMREV,CMATERIALCODE,CSPECIFICATION,CTECHNICALPARA,CITEMNUM,ISTRANSPORT,TRANSPORT_DATE,PLMEID) VALUES('";
		String[] properties;
		try {
			// Auto-commit is off so the whole batch commits or rolls back together.
			conn.setAutoCommit(false);
			properties = toplinerev.getProperties(new String[] { "item_id",
					"object_name", "item_revision_id" });

			sql += escapeSql(userid) + flag;
			for (String property : properties) {

				sql += escapeSql(property) + flag;
			}
			// The shared prefix now holds the five parent columns and is reused unchanged for
			// every child row.
			sql += escapeSql(topbomcode) + flag;
			st = conn.createStatement();
			Iterator<Component> iterator = checkmap.keySet().iterator();
			while (iterator.hasNext()) {
				String insertsql = "";
				// A fresh key for each row.
				String PLMEID = UUID.randomUUID().toString().toUpperCase()
						.replace("-", "");
				Component keyComponent = iterator.next();
				Vector<String> datavec = checkmap.get(keyComponent);
				for (String entry : datavec) {
					if(entry==null){
						// A null value adds only the separator, so its column gets an empty
						// literal and later values keep their positions.
						insertsql += flag;
					}else{
					entry=entry.replaceAll("'", "''");
					insertsql += entry + flag;
					}

				}
				// Closes the open literal with the flag value, then appends the date and key. For
				// a vector of A1, Bolt, null, M1, S, T, 2 the row ends
				// 'A1','Bolt','','M1','S','T','2','Y',to_date(...),'key').
				insertsql += "Y',"+"to_date('"+sdf.format(date)+"','yyyy-mm-dd HH24:mi:ss')"+ ",'" + PLMEID + "')";

				// Each row is its own statement, and nothing is committed until all of them
				// succeed.
				st.execute(sql+ insertsql);
			}
			
			conn.commit();
		} catch (Exception e) {
			try{
			e.printStackTrace();
			conn.rollback();
			// Auto-commit is restored before the finally block closes the connection.
			conn.setAutoCommit(true);
			 StringWriter sw = new StringWriter();
			 PrintWriter pw = new PrintWriter(sw);
			 e.printStackTrace(pw);
			 RuiteLogger.CreateInstance().PrintDebug(sw.toString());
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
			return false;
		} finally {
			if (st != null) {
				try {
					st.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			if (conn != null) {
				try {
					conn.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}

		}
		System.out.println("insert into post_data is true");
		return true;

	}
	/**
	 * Same flow as insertcheck_postdata, except rows are marked 'N' and the seventh vector value
	 * fills C_UNTRANSPORT_REASON instead of CITEMNUM.
	 */
	public boolean insertcheck_predata(
			TCComponentItemRevision toplinerev,String topbomcode,
			HashMap<Component, Vector<String>> discheckmap, String userid) {
		Connection conn = null;
		Statement st = null;
		String flag = "','";
			conn = DbPool_oracle.getConnection();
			if (conn != null) {
				System.out.println("连接成功！");
			} else {
				System.out.println("连接失败");
			}
			
			String sql = "INSERT INTO "+ DbPool_oracle.TableName +" (TRANSPORT_USER,PITEMID,PITEMNAME,PITEMREV,PITEMBOMID,CITEMID,CITEMNAME,"
					+ "CITEMREV,CMATERIALCODE,CSPECIFICATION,CTECHNICALPARA,C_UNTRANSPORT_REASON,ISTRANSPORT,TRANSPORT_DATE,PLMEID) VALUES('";
			String[] properties;
			try {
				conn.setAutoCommit(false);
				properties = toplinerev.getProperties(new String[] { "item_id",
						"object_name", "item_revision_id" });
				sql += escapeSql(userid) + flag;
				for (String property : properties) {
					sql += escapeSql(property) + flag;
				}
				sql += escapeSql(topbomcode) + flag;
				st = conn.createStatement();
				Iterator<Component> iterator = discheckmap.keySet().iterator();

				while (iterator.hasNext()) {
					String insertsql = "";
					String PLMEID = UUID.randomUUID().toString().toUpperCase()
							.replace("-", "");
					Component keyComponent = iterator.next();
					Vector<String> datavec = discheckmap.get(keyComponent);
					for (int i = 0; i < datavec.size(); i++) {
						String objString = datavec.get(i);
						if(objString==null){
							insertsql += flag;
							}else{
						objString=objString.replaceAll("'", "''");
						insertsql += objString+ flag;
							}
					}
					// 'N' marks the rows that get_predata reads back.
					insertsql += "N'," +"to_date('"+sdf.format(date)+"','yyyy-mm-dd HH24:mi:ss')"+ ",'" + PLMEID + "')";
					System.out.println("sql=="+sql+insertsql);
					st.execute(sql+ insertsql);
				}
				conn.commit();
			} catch (Exception e) {
				try {
					conn.rollback();
					conn.setAutoCommit(true);
					e.printStackTrace();
					 StringWriter sw = new StringWriter();
					 PrintWriter pw = new PrintWriter(sw);
					 e.printStackTrace(pw);
					 RuiteLogger.CreateInstance().PrintDebug(sw.toString());
				} catch (SQLException e1) {
					e1.printStackTrace();
				}
				e.printStackTrace();
				return false;
			} finally {
				if (st != null) {
					try {
						st.close();
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
				if (conn != null) {
					try {
						conn.close();
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}

			}
			System.out.println("insert into pre_data is true");
			return true;
	}

	/**
	 * Returns the child rows of the latest 'Y' batch for a parent item and revision as vectors of
	 * seven strings, from CITEMID through CITEMNUM, with null columns turned into empty strings.
	 * An empty vector comes back when nothing matches and also when the query fails, since SQL
	 * errors are only printed.
	 */
	public Vector<Vector<String>> get_postdata(String item_id, String itemrev) {
		Vector<Vector<String>> dataVector = new Vector<Vector<String>>();
		Statement st = null;
		Connection conn = DbPool_oracle.getConnection();
		if (conn != null) {
			System.out.println("连接成功！");
		} else {
			System.out.println("连接失败");
		}
		String sql = "select * from  " + DbPool_oracle.TableName + " where  istransport='Y' and "
				+ " pitemid='" + escapeSql(item_id) + "'" + " and pitemrev='" + escapeSql(itemrev)
				+ "'" + " and transport_date=(select max(transport_date) from "+ DbPool_oracle.TableName +" where  istransport='Y' and "
						+ " pitemid='" + escapeSql(item_id) + "'" + " and pitemrev='" + escapeSql(itemrev)+ "')";;
		Vector<String> vec ;
		try {
			st = conn.createStatement();
			System.out.println("sql=" + sql);
			ResultSet set = st.executeQuery(sql);
			while (set.next()) {
				vec = new Vector<String>();
				
				String citemid = set.getString("CITEMID");
				String citemname = set.getString("CITEMNAME");
				String citemrev = set.getString("CITEMREV");
				String cmaterialcode = set.getString("CMATERIALCODE");
				String cspecification = set.getString("CSPECIFICATION");
				String ctechnicalpara = set.getString("CTECHNICALPARA");
				String citemnum = set.getString("CITEMNUM");
			
				if (citemid == null) {
					vec.add("");
				} else {
					vec.add(citemid);
				}
				if (citemname == null) {
					vec.add("");
				} else {
					vec.add(citemname);
				}
				if (citemrev == null) {
					vec.add("");
				} else {
					vec.add(citemrev);
				}
				if (cmaterialcode == null) {
					vec.add("");
				} else {
					vec.add(cmaterialcode);
				}
				if (cspecification == null) {
					vec.add("");
				} else {
					vec.add(cspecification);
				}
				if (ctechnicalpara == null) {
					vec.add("");
				} else {
					vec.add(ctechnicalpara);
				}
				if (citemnum == null) {
					vec.add("");
				} else {
					vec.add(citemnum);
				}
				dataVector.add(vec);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			if (st != null) {
				try {
					st.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			if (conn != null) {
				try {
					conn.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}

		}

		return dataVector;
	}
	/**
	 * Mirrors get_postdata for 'N' rows, with C_UNTRANSPORT_REASON as the seventh cell in place of
	 * CITEMNUM.
	 */
	public Vector<Vector<String>> get_predata(String item_id, String itemrev) {
		Vector<Vector<String>> dataVector = new Vector<Vector<String>>();
		Statement st = null;
		Connection conn = DbPool_oracle.getConnection();
		if (conn != null) {
			System.out.println("连接成功！");
		} else {
			System.out.println("连接失败");
		}
		String sql = "select * from  " + DbPool_oracle.TableName + " where  istransport='N' and "
				+ " pitemid='" + escapeSql(item_id) + "'" + " and pitemrev='" + escapeSql(itemrev)
				+ "'" + " and transport_date=(select max(transport_date) from "+ DbPool_oracle.TableName +" where  istransport='N' and "
						+ " pitemid='" + escapeSql(item_id) + "'" + " and pitemrev='" + escapeSql(itemrev)+ "')";;
		
		Vector<String> vec ;
		try {
			st = conn.createStatement();
			System.out.println("sql=" + sql);
			ResultSet set = st.executeQuery(sql);
			while (set.next()) {
				 vec = new Vector<String>();
				String citemid = set.getString("CITEMID");
				String citemname = set.getString("CITEMNAME");
				String citemrev = set.getString("CITEMREV");
				String cmaterialcode = set.getString("CMATERIALCODE");
				String cspecification = set.getString("CSPECIFICATION");
				String ctechnicalpara = set.getString("CTECHNICALPARA");
				String creson = set.getString("C_UNTRANSPORT_REASON");
				
				
				if (citemid == null) {
					vec.add("");
				} else {
					vec.add(citemid);
				}
				if (citemname == null) {
					vec.add("");
				} else {
					vec.add(citemname);
				}
				if (citemrev == null) {
					vec.add("");
				} else {
					vec.add(citemrev);
				}
				if (cmaterialcode == null) {
					vec.add("");
				} else {
					vec.add(cmaterialcode);
				}
				if (cspecification == null) {
					vec.add("");
				} else {
					vec.add(cspecification);
				}
				if (ctechnicalpara == null) {
					vec.add("");
				} else {
					vec.add(ctechnicalpara);
				}
				if (creson == null) {
					vec.add("");
				} else {
					vec.add(creson);
				}
				
			
				dataVector.add(vec);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			if (st != null) {
				try {
					st.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			if (conn != null) {
				try {
					conn.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}

		}

		return dataVector;
	}
	/**
	 * Queries bomcheckinfo rather than DbPool_oracle.TableName, grouping by the parent fields so
	 * each distinct transfer appears once, ordered by transport_date. Each row overwrites values,
	 * so the returned array describes the last group in that order; null comes back when there are
	 * no rows or the query fails. The array holds BOM id, name, revision, user and date, an order
	 * that differs from the select list.
	 */
	public String[] getparentinfo(String item_id, String itemrev) {
		Statement st = null;
		String[] values = null;
		Connection conn = DbPool_oracle.getConnection();
		if (conn != null) {
			System.out.println("连接成功！");
		} else {
			System.out.println("连接失败");
		}
		String sql = "  select pitembomid,pitemname,pitemrev,transport_date,transport_user from bomcheckinfo "
				+ " where pitemid='"
				+ escapeSql(item_id)
				+ "' and pitemrev='"
				+ escapeSql(itemrev)
				+ "' group by pitembomid,pitemname,pitemrev,transport_date,transport_user order by transport_date";

		try {
			
			st = conn.createStatement();
			System.out.println("sql=" + sql);
			ResultSet set = st.executeQuery(sql);
			while (set.next()) {
				values = new String[5];
				values [0] = set.getString("PITEMBOMID");
				values [1] = set.getString("PITEMNAME");
				values [2] = set.getString("PITEMREV");
				values [3] = set.getString("TRANSPORT_USER");
				values [4] = set.getString("TRANSPORT_DATE");
				// Added once per group and read through transportnum().
				transportnum++;
			}

		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			if (st != null) {
				try {
					st.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			if (conn != null) {
				try {
					conn.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}

		}

		return values;
	}

	/**
	 * Zero until getparentinfo has run on this instance.
	 */
	public int transportnum() {

		return transportnum;
	}
	/**
	 * True when bomcheckinfo has at least one row for the parent item and revision; a failed query
	 * leaves the count at zero and so gives false.
	 */
	public boolean istransport(String eqpid,String eqprev){
		
		Statement st = null;
		int itemcount = 0;
		boolean istransport = false;
		Connection conn = DbPool_oracle.getConnection();
		if (conn != null) {
			System.out.println("连接成功！");
		} else {
			System.out.println("连接失败");
		}
		String sql = "select count(1) as itemcount from bomcheckinfo where pitemid='"+escapeSql(eqpid)+"' and pitemrev='"+escapeSql(eqprev)+"'";

		try {
			st = conn.createStatement();
			System.out.println("sql=" + sql);
			ResultSet set = st.executeQuery(sql);
			while (set.next()) {
				itemcount = set.getInt("itemcount");
			}
			if(itemcount==0){
				istransport = false;
			}else {
				istransport = true;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			if (st != null) {
				try {
					st.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			if (conn != null) {
				try {
					conn.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}

		}

		return istransport;
	}

	/**
	 * Writes one row to DbPool_oracle.TableName1 per idmap entry, in one transaction. The key is
	 * the child item id, and the array holds its revision at index 0 and its quantity as text at
	 * index 1.
	 */
	public boolean insertBomComple(TCComponentItemRevision toplinerev, HashMap<String, String[]> idmap, String usrid) {
		Connection conn = null;
		Statement st = null;
		conn = DbPool_oracle.getConnection();
		if (conn != null) {
			System.out.println("连接成功！");
		} else {
			System.out.println("连接失败");
		}
		
		try {
			String bomid=toplinerev.getProperty("item_id");
			String bomrev=toplinerev.getProperty("item_revision_id");
	    
			String insertsql = "INSERT INTO "+ DbPool_oracle.TableName1 +" (BOMID,BOMREV,ITEMID,ITEMREV,ITEMNUM,"
					+ "PLMEID,TRANSPORTUSER,TRANSPORTDATE) VALUES('"+escapeSql(bomid)+"','"+escapeSql(bomrev)+"','";
			st = conn.createStatement();
			// Set after the statement is created but before any execute, so every insert still
			// belongs to the one transaction.
			conn.setAutoCommit(false);
			Iterator<String> iterator = idmap.keySet().iterator();
			while (iterator.hasNext()) {
				String sql = "";
				String itemid = iterator.next();
				String[] array = idmap.get(itemid);
				String itemrev =array[0];
				// Parsed so the quantity goes into the SQL unquoted; a value of 2 is written as
				// 2.0. Text that is not a number throws NumberFormatException, which the catch
				// below treats like an SQL failure and rolls back.
				double itemnum = Double.valueOf(array[1]);
				String PLMEID = UUID.randomUUID().toString().toUpperCase()
						.replace("-", "");
				// Values follow the column list: item id, revision, quantity, key, user, then the
				// instance's fixed date.
				sql =insertsql+escapeSql(itemid)+"','"+escapeSql(itemrev)+"',"+itemnum+",'"+PLMEID+"'"+",'"+escapeSql(usrid)+"'"
				            +",to_date('"+sdf.format(date)+"','yyyy-mm-dd HH24:mi:ss'))";
				
				st.execute(sql);
			}
			conn.commit();
		} catch (Exception e) {
			try{
				conn.rollback();
				conn.setAutoCommit(true);
				e.printStackTrace();
				 StringWriter sw = new StringWriter();
				 PrintWriter pw = new PrintWriter(sw);
				 e.printStackTrace(pw);
				 RuiteLogger.CreateInstance().PrintDebug(sw.toString());
				 // Returns false once rollback and logging succeed; the finally block still closes
				 // the connection.
				 return false;
				} catch (SQLException e1) {
					e1.printStackTrace();
				}
			e.printStackTrace();
		} finally {
			if (st != null) {
				try {
					st.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			if (conn != null) {
				try {
					conn.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}

		}
		return true;
	}
}
