/*
 * Static helpers behind a document-creation form. They run a saved query built from form fields
 * and fill the name, entity file name and file code fields. Codes follow preference-driven rules,
 * and serial counters are kept in database tables reached over JDBC. Other helpers download
 * dataset files, write property text files and run a script. Widgets are found by matching the
 * text of the JLabel keys in the maps passed in, and results are written back into the create-map
 * fields. Every counter method opens its own connection through connect and closes it with
 * disconnect. Many public static fields, such as fileCode, fileName, entityFileName and
 * selectType, hold state shared by every caller in the JVM.
 */
package com.fentalin.plm.modules.custom.informationsheet.helper;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentContextList;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentQuery;
import com.teamcenter.rac.kernel.TCComponentQueryType;
import com.teamcenter.rac.kernel.TCComponentTcFile;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCQueryClause;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.ui.common.RACUIUtil;
import com.teamcenter.rac.util.FileUtility;
import com.teamcenter.rac.util.MessageBox;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class DocumentUtil {

	/**
	 * Taken once, when the class loads. Every method that needs a session takes its own session
	 * parameter, which shadows this field.
	 */
	static TCSession session=RACUIUtil.getTCSession();
	

	/**
	 * Builds parallel arrays of user entry names and values from the form, then runs the named
	 * saved query. A label "名称" whose field holds " abc " yields the key "名称" with the value
	 * "*abc*". Every value in searchMap must be a JTextField, or the cast throws. The method
	 * returns null when the query gives no result list, and otherwise one component per listed
	 * result.
	 */
	public static TCComponent[] getResult(TCSession session, Map<JLabel, Object> searchMap, String queryName) throws TCException {
		TCComponent[] items= null;
		List<String> keyList=new ArrayList<String>();
		List<String> valueList=new ArrayList<String>();
		
		for (Map.Entry<JLabel, Object> me : searchMap.entrySet()) {
			String key = me.getKey().getText();
			JTextField field2 = (JTextField) me.getValue();

			// Blank fields are skipped so they add no criterion. Non-blank values are wrapped in
			// "*" so the query matches any text containing them.
			String value = field2.getText().trim();
			if (value.length() != 0) {
				value = "*" + value + "*";
				keyList.add(key);
				valueList.add(value);
			}
		}
		
		// 查询条件中带默认值的也加入查询
		TCComponentQueryType queryType = (TCComponentQueryType) session.getTypeComponent("ImanQuery");
		TCComponentQuery query = (TCComponentQuery) queryType.find(queryName);
		TCQueryClause[] qc = query.describe();
		for (int j = 0; j < qc.length; j++) {
			String key = qc[j].getUserEntryNameDisplay();
			String defaultValue = qc[j].getDefaultValue();
			// Query clauses that carry a default value are added as they are, without wildcards,
			// so those criteria still apply when the form leaves them out.
			if (defaultValue != null && defaultValue.length() > 0) {
				keyList.add(key);
				valueList.add(defaultValue);
			}
		}
		
		// keyList and valueList always grow together, so index i in both arrays describes the same
		// criterion.
		String[] keyString=new String[keyList.size()];
		String[] valueString=new String[valueList.size()];
		for(int i=0;i<keyList.size();i++)
		{
			keyString[i]=keyList.get(i);
			valueString[i]=valueList.get(i);
		}
		
	
		TCComponentContextList list = query.getExecuteResultsList(keyString, valueString);
		if (list != null) 
		{
			int count = list.getListCount();
			// The result array only feeds the debug print below; callers receive items.
			InterfaceAIFComponent[] result = new InterfaceAIFComponent[count];
			items = new TCComponent[count];
			for (int j = 0; j < count; j++) {
				result[j] = list.get(j).getComponent();
				items[j] = (TCComponent) list.get(j).getComponent();
				
				System.out.println("result[j]=" +  result[j].toString());	
			}
			
		    return items;
	    }
		return items;
	}
	
	// 清空产品型号、图样代号和文件编号
	public static void reset(Map<JLabel, Object> basicMap, Map<JLabel, Object> createMap) {
		JTextField field0 = null;
		JTextField field1 = null;
		JTextField field2 = null;
		for (Map.Entry<JLabel, Object> me : basicMap.entrySet())
	    {
	      if (me.getKey().getText().contains("产品型号"))
	      {
	        field0 = (JTextField)me.getValue();
	      }
	      if (me.getKey().getText().startsWith("图样代号"))
	      {
	        field1 = (JTextField)me.getValue();
	      }
	    }
		for (Map.Entry<JLabel, Object> me : createMap.entrySet())
	    {
	      if (me.getKey().getText().startsWith("文件编号"))
	      {
	        field2 = (JTextField)me.getValue();
	      }
	    }
		field0.setText("");
		field1.setText("");
		field2.setText("");
	}
	
   public static String[] excelPre = null;
   public static Map<String, List<String>> map1_2= new HashMap<String, List<String>>();
   public static Map<String, List<String>> map2_3= new HashMap<String, List<String>>();
   public static List<String>  list_1=new ArrayList<String>();
   public static List<String>  jcomboxList_1=new ArrayList<String>();
   public static List<String>  list_2=new ArrayList<String>();
   public static List<String>  list_3=new ArrayList<String>();
   public static Map<String, List<Integer>> map1= new HashMap<String, List<Integer>>();
   public static Map<String, List<Integer>> map2= new HashMap<String, List<Integer>>();
   public static Map<String, List<Integer>> map3= new HashMap<String, List<Integer>>();

   public static String[] createInfo = null;
   public static JLabel[] createLabel = null;
   public static JTextField[] createText = null;
   public static JComboBox<String>[] createCom = null;
   public static JComboBox<String> mjCom = null;
   
   
   
   Map<String, List<String>> listMap = new HashMap<String, List<String>>();
   /**
    * A code-rule segment that starts with this text is replaced by the yjjh value passed to the
    * code builders.
    */
   public static String wz = "尾缀";
   /**
    * The code builders take a parameter of the same name that shadows this field, so the wz
    * segment uses the caller's argument.
    */
   public static String yjjh = "";
   
   /**
    * Fills "名称" and "实体文件名称" with the part of the "文档类别" selection before the first "-". Unless
    * the checkbox is selected, it also rebuilds "文件编号" from the preference rule, skipping FLOW
    * segments, so no serial number is consumed. basicMap must hold a label starting with "文档类别",
    * since combox1 is dereferenced without a check.
    */
   public static void setFileName2(String Connor_AVIC_NewDocumentSerial, Map<JLabel, Object> basicMap, Map<JLabel, Object> createMap,  
           JCheckBox zjtsyq, TCSession session, JComboBox<String>[] basicCom, String yjjh)
  {
		
		JComboBox<String> combox1 = null;
		
		for (Map.Entry<JLabel, Object> me : basicMap.entrySet())
	    {
	      if (me.getKey().getText().startsWith("产品型号"))
	      {
	        JTextField value = (JTextField)me.getValue();
	      }
	      if (me.getKey().getText().startsWith("文档类别"))
	      {
	        combox1 = (JComboBox)me.getValue();
	      }
	      
	    }
		
		//塞名称
		JTextField field2 = null;
		for (Map.Entry<JLabel, Object> me : createMap.entrySet())
	    {
	      if (me.getKey().getText().startsWith("名称"))
	      {
	        field2 = (JTextField)me.getValue();
	      }
	      
	    }
		
		// A selection such as "X-Y" gives "X". A selection with no "-" is used whole.
		String finalName =  ((String)combox1.getSelectedItem()).split("-")[0];
		if (field2 != null)
	    {
			field2.setText(finalName);
	    }
		
		
		//塞实体文件名称
		JTextField field3 = null;
		for (Map.Entry<JLabel, Object> me : createMap.entrySet())
	    {
	      if (me.getKey().getText().startsWith("实体文件名称"))
	      {
	        field3 = (JTextField)me.getValue();
	      }
	      
	    }
		if (field3 != null)
	    {
			field3.setText(finalName);
	    }
		
		
		
		//塞编号
		JTextField field4 = null;
		for (Map.Entry<JLabel, Object> me : createMap.entrySet())
	    {
	      if (me.getKey().getText().startsWith("文件编号"))
	      {
	        field4 = (JTextField)me.getValue();
	      }
	      
	    }
		
	    // 首选项格式：类型1|类型2:编码规则
	    String[] value = session.getPreferenceService().getStringValues(Connor_AVIC_NewDocumentSerial);
	    Map<String, String> codeMap = new HashMap<String, String>();
	    for (int i = 0; i < value.length; i++) {
	      String[] string = value[i].split(":");
	      if(string.length == 2){
	    	  String[] allTypes = string[0].split("\\|");
	    	  for(int j = 0; j < allTypes.length; j++){
	    		  codeMap.put(allTypes[j], string[1]);
	    	  }
	      }
	      
	    }
	    
	      // When the checkbox is selected, the code field is left as the user typed it.
	      if (!zjtsyq.isSelected())
	      {
	        
	        // Writes the shared static selectType. The rule is looked up by the first basic
	        // combo's selection, and an unmatched type leaves the code empty.
	        selectType = ((String)basicCom[0].getSelectedItem());
	        System.out.println("selectType================" + selectType);
	        
	        String codeRule = codeMap.get(selectType);
	        System.out.println("codeRule================" + codeRule);
	        
	        String finalCode = "";
	        if (codeRule != null)
	        {
	          System.out.println(codeRule);
	          // Segments are joined by "+" and handled in order. FLOW is skipped, YEAR adds the
	          // four-digit current year, a wz segment adds yjjh, and any other segment must equal
	          // a label in basicMap, whose widget value is appended. For example, "产品型号+YEAR" with
	          // the model "X1" gives "X1" followed by the year.
	          String[] codes = codeRule.split("\\+");
	          for (int i = 0; i < codes.length; i++)
	          {
	            String string = codes[i];
	            if (!string.startsWith("FLOW"))
	            {
	              if (!string.startsWith("YEAR"))
	              {
	                if (string.startsWith(wz))
	                {
	                	for (Map.Entry<JLabel, Object> me : basicMap.entrySet())
	          		    {
	          		      if (me.getKey().getText().startsWith("文档类别"))
	          		      {
	          		        JComboBox value1 = (JComboBox)me.getValue();
	          		      }
	          		    }
	                  finalCode = finalCode + yjjh;
	                }
	                else
	                {
	                  JTextField filedX = null;
	                  JComboBox<String> jcomboxX = null;
	                  // The cast to JTextField is tried first; a ClassCastException sends the
	                  // widget to the combo branch. If no label equals the segment, both stay null
	                  // and the combo call throws, so every plain segment must name an existing
	                  // label.
	                  for (Map.Entry<JLabel, Object> me : basicMap.entrySet()) {
	                    if (me.getKey().getText().equals(string)) {
	                      try
	                      {
	                        filedX = (JTextField)me.getValue();
	                      }
	                      catch (Exception e)
	                      {
	                        jcomboxX = (JComboBox)me.getValue();
	                      }
	                    }
	                  }
	                  if (filedX != null)
	                  {
	                    finalCode = finalCode + filedX.getText().trim();
	                  }
	                  else {
	                    finalCode = finalCode + ((String)jcomboxX.getSelectedItem()).trim();
	                  }
	                }
	              }
	              else
	              {
	                // The year comes from the default time zone at the moment of the call.
	                SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
	                String kk = sdf.format(new Date());
	                finalCode = finalCode + kk;
	              }
	            }
	          }
	        }
	        System.out.println("finalCode=======================" + finalCode);
	        if (field4 != null)
	        {
	          field4.setText(finalCode);
	        }
	      }
  }
   
   // 读取名称、实体文件名称，并按首选项规则生成文件编号（含流水号）
   public static void setFileName(String sxxName, Map<JLabel, Object> basicMap, Map<JLabel, Object> createMap,
           TCSession session, JCheckBox zjtsyq, JComboBox<String>[] basicCom, String yjjh)
  {
		// Reads "名称" and "实体文件名称" into the static fileName and entityFileName, so both labels must
		// exist. It then either copies the typed code (checkbox selected) or builds the code with
		// real serial numbers. Either way the code goes into the static fileCode, and a built code
		// is also written into the field.
		for (Map.Entry<JLabel, Object> me : basicMap.entrySet())
	    {
	      if (me.getKey().getText().contains("产品型号"))
	      {
	        JTextField value = (JTextField)me.getValue();
	      }
	      if (me.getKey().getText().startsWith("文档类别"))
	      {
	        JComboBox value = (JComboBox)me.getValue();
	      }
	    }
		
		JTextField field2 = null;
		for (Map.Entry<JLabel, Object> me : createMap.entrySet())
	    {
	      if (me.getKey().getText().startsWith("名称"))
	      {
	        field2 = (JTextField)me.getValue();
	      }
	    }
		fileName = field2.getText();
		
		JTextField field3 = null;
		for (Map.Entry<JLabel, Object> me : createMap.entrySet())
	    {
	      if (me.getKey().getText().startsWith("实体文件名称"))
	      {
	        field3 = (JTextField)me.getValue();
	      }
	    }
		entityFileName = field3.getText();
		
		JTextField field4 = null;
		for (Map.Entry<JLabel, Object> me : createMap.entrySet())
	    {
	      // Matched with contains here, unlike the startsWith used elsewhere, so any label
	      // containing "文件编号" qualifies and the last one iterated wins.
	      if (me.getKey().getText().contains("文件编号"))
	      {
	        field4 = (JTextField)me.getValue();
	      }
	    }
		
	    // 首选项格式：类型1|类型2:编码规则
	    String[] value = session.getPreferenceService().getStringValues(sxxName);
	    Map<String, String> codeMap = new HashMap<String, String>();
	    for (int i = 0; i < value.length; i++) {
	      String[] string = value[i].split(":");
	      if(string.length == 2){
	    	  String[] allTypes = string[0].split("\\|");
	    	  for(int j = 0; j < allTypes.length; j++){
	    		  codeMap.put(allTypes[j], string[1]);
	    	  }
	      }
	    }
	    
	      if (zjtsyq.isSelected())
	      {
	        // With the checkbox selected, a "文件编号" field must exist, since its text is read
	        // without a null check.
	        fileCode = field4.getText();
	      }
	      else
	      {
	        selectType = ((String)basicCom[0].getSelectedItem());
	        System.out.println("selectType================" + selectType);
	        
	        String codeRule = codeMap.get(selectType);
	        System.out.println("codeRule================" + codeRule);
	        
	        String finalCode = "";
	        if (codeRule != null)
	        {
	          System.out.println(codeRule);
	          String[] codes = codeRule.split("\\+");
	          for (int i = 0; i < codes.length; i++)
	          {
	            String string = codes[i];
	            if (string.startsWith("FLOW"))
	            {
	              // The code built so far becomes the counter prefix, and the returned value
	              // already includes it. For example, "X1" followed by FLOW may become "X1001".
	              // Segments after FLOW are appended after the serial.
	              finalCode = getFileFlowNumner(session, finalCode, string);
	            }
	            else if (!string.startsWith("YEAR"))
	            {
	              if (string.startsWith(wz))
	              {
	                for (Map.Entry<JLabel, Object> me : basicMap.entrySet())
	                {
	                  if (me.getKey().getText().contains("文档类别"))
	                  {
	                    JComboBox value1 = (JComboBox)me.getValue();
	                  }
	                }
	                finalCode = finalCode + yjjh;
	              }
	              else
	              {
	                JTextField filedX = null;
	                JComboBox<String> jcomboxX = null;
	                for (Map.Entry<JLabel, Object> me : basicMap.entrySet()) {
	                  // Matched with contains, so a segment also hits any longer label containing
	                  // it; when several labels match, the last one in map iteration order
	                  // supplies the value.
	                  if (me.getKey().getText().contains(string)) {
	                    try
	                    {
	                      filedX = (JTextField)me.getValue();
	                    }
	                    catch (Exception e)
	                    {
	                      jcomboxX = (JComboBox)me.getValue();
	                    }
	                  }
	                }
	                if (filedX != null)
	                {
	                  finalCode = finalCode + filedX.getText().trim();
	                }
	                else {
	                  finalCode = finalCode + ((String)jcomboxX.getSelectedItem()).trim();
	                }
	              }
	            }
	            else
	            {
	              SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
	              String kk = sdf.format(new Date());
	              finalCode = finalCode + kk;
	            }
	          }
	        }
	        System.out.println("finalCode=======================" + finalCode);
	        // Stored for other code to read; after this, fileCode and field4 hold the same text.
	        fileCode = finalCode;
	        if (field4 != null)
	        {
	          field4.setText(finalCode);
	        }
	      }
  }
   
   /**
    * Written by setFileName and read back through these public static fields; the static
    * setFileName2 also overwrites selectType.
    */
   public static String fileCode = "";
   public static String selectType = "";
   
   public static String entityFileName = "";
   public static String fileName = "";
   
	// 转义SQL字符串字面量中的单引号
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * 流水号生成，根据前缀查询已经生成的流水号，在原流水号上加一，如果没有找到则新建一行，并赋相应初值
	 * 
	 * @param prefix
	 *            前缀
	 * @param flowType
	 *            流水号规则
	 */
	public static String getFileFlowNumner(TCSession session, String prefix, String flowType) {
		String name = "";
		try {
			Connection conn = null;
			// Each call, including each recursive one, opens its own connection. A null connection
			// from connect makes createStatement throw, and that ends in the RuntimeException
			// below.
			conn = connect(session, conn);
			String query = "select * from AVIC_FILE_FLOW WHERE " + "PREFIX='" + escapeSql(prefix) + "'";
			Statement stmt = conn.createStatement();
			ResultSet rs_get = null;
			rs_get = stmt.executeQuery(query);
			if (!rs_get.next()) {
				boolean create = false;
				try {
					// If the search throws, create stays false, and the method takes the recursive
					// path that reads the counter again.
					TCComponent[] comps = session.search("DocSearch1", new String[] { "文档编号" },
							new String[] { prefix + "000" });
					if (comps.length > 0) {
						create = false;

					} else {
						create = true;
					}
				} catch (Exception e2) {
					e2.printStackTrace();
				}
				query = "insert into AVIC_FILE_FLOW  " + "(PREFIX,FLOW) " + "VALUES " + "('" + escapeSql(prefix) + "','" + "000"
						+ "')";
				System.out.println(query);
				if (rs_get != null) {
					rs_get.close();
				}
				rs_get = stmt.executeQuery(query);
				if (rs_get.next()) {
					System.out.println("insert =====");
				}
				if (rs_get != null) {
					rs_get.close();
				}
				// The connection is closed before recursing, so nested calls never share it.
				disconnect(conn, stmt, rs_get);
				if (create) {
					if (flowType.endsWith("000")) {
						name = prefix + "000";
					} else {
						name = prefix;
					}
				} else {
					name = getFileFlowNumner(session, prefix, flowType);
				}

			} else {
				String current = rs_get.getString("FLOW");
				// "007" becomes "008". "%03d" only pads, so 999 becomes "1000". A non-numeric FLOW
				// throws NumberFormatException, which is wrapped below.
				String number = String.format("%03d", Integer.valueOf(current) + 1);
				// The update only applies while FLOW still holds the value read, so when another
				// client advanced it first no row changes and the counter is read again.
				query = "update AVIC_FILE_FLOW SET FLOW='" + number + "' WHERE " + "PREFIX='" + escapeSql(prefix) + "' AND FLOW=?";
				if (rs_get != null) {
					rs_get.close();
				}
				PreparedStatement ps = conn.prepareStatement(query);
				ps.setString(1, current);
				int updated = ps.executeUpdate();
				ps.close();
				if (updated > 0) {
					System.out.println("update =====");
				}
				// The prepared statement is already closed; this closes the plain statement and
				// the connection.
				disconnect(conn, stmt, rs_get);
				if (updated == 0) {
					return getFileFlowNumner(session, prefix, flowType);
				}
				name = prefix + number;
				try {
					// If a document already carries the new number, the method recurses to take
					// the next serial, and repeats until an unused number is found.
					TCComponent[] comps = session.search("DocSearch1", new String[] { "文档编号" },
							new String[] { name });
					if (comps.length > 0) {
						name = getFileFlowNumner(session, prefix, flowType);

					}
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}

		} catch (SQLException e) {
			e.printStackTrace();
			// Failures are rethrown unchecked, while getFlowNumner and getFlowNumnerByWBS print
			// them and return what they have.
			throw new RuntimeException(e);
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}

		return name;
	}
	
	/**
	 * 流水号生成，根据类型和年份来查询已经生成的流水号，在原流水号上加一，如果没有找到则新建一行，并赋相应初值
	 * 
	 * @param type
	 *            类型
	 * @param year
	 *            年份
	 */
	public static String getFlowNumner(TCSession session, String type, String year) {
		String name = "";
		try {
			Connection conn = null;
			conn = connect(session, conn);
			String query = "select * from CHINT_SCXXCDTZD WHERE " + "TYPE='" + escapeSql(type) + "'" + " and " + "TIME='" + escapeSql(year)
					+ "'";
			Statement stmt = conn.createStatement();
			ResultSet rs_get = null;
			rs_get = stmt.executeQuery(query);
			if (!rs_get.next()) {
				query = "insert into CHINT_SCXXCDTZD  " + "(TYPE,TIME,FLOW) " + "VALUES " + "('" + escapeSql(type) + "','" + escapeSql(year)
						+ "','" + "0001" + "')";
				System.out.println(query);
				if (rs_get != null) {
					rs_get.close();
				}
				rs_get = stmt.executeQuery(query);
				if (rs_get.next()) {
					System.out.println("insert =====");
				}
				if (rs_get != null) {
					rs_get.close();
				}
				name = type + year + "0001";

			} else {
				String number = rs_get.getString("FLOW");
				// Pads to four digits, so "0009" becomes "0010" and 9999 becomes "10000".
				number = String.format("%04d", Integer.valueOf(number) + 1);
				query = "update CHINT_SCXXCDTZD SET FLOW='" + number + "' WHERE " + "TYPE='" + escapeSql(type) + "'" + " and "
						+ "TIME='" + escapeSql(year) + "'";
				if (rs_get != null) {
					rs_get.close();
				}
				rs_get = stmt.executeQuery(query);
				if (rs_get.next()) {
					System.out.println("update =====");
				}
				if (rs_get != null) {
					rs_get.close();
				}
				name = type + year + number;
			}
			disconnect(conn, stmt, rs_get);
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return name;
	}
	
	/**
	 * The year keeps only the last two digits of the four-digit current year, and the type is
	 * fixed as "YHX". Result shape: YHX, two year digits, a four-digit yearly serial, "-", and a
	 * two-digit serial for the WBS and item pair.
	 */
	public static String generateWBS(TCSession session, String zt2_WBSNo, String item_id) {
		// 编号规则为 类别 + 年份后两位 + 年度流水号 + "-" + WBS与物料号下的流水号
		
		String xxdh = "";
		String year = new SimpleDateFormat("yyyy").format(new Date()).substring(2);
		
		xxdh = getFlowNumnerByWBS(session, "YHX", year, zt2_WBSNo, item_id);
		
		System.out.println("xxdh===" + xxdh);

		return xxdh;
		
	}
	
	/**
	 * Uses two kinds of rows in CHINT_SCXXCDTZD. Pair rows carry WBS and ITEMID with the yearly
	 * serial in FLOW and a per-pair count in FLOW2. A total row, whose TIME is the year followed
	 * by "total", holds the year's running count. A new pair takes the next yearly number with
	 * "-01"; a known pair keeps its number and raises FLOW2. Errors are printed and whatever name
	 * was built is returned.
	 */
	public static String getFlowNumnerByWBS(TCSession session, String type, String year, String zt2_WBSNo, String item_id) {
		String name = "";
		try {
			Connection conn = null;
			conn = connect(session, conn);
			Statement stmt = conn.createStatement();
			ResultSet rs_get = null;
			String number = "";
			

			String query = "select * from CHINT_SCXXCDTZD WHERE " + "WBS='" + escapeSql(zt2_WBSNo) + "' and " + "ITEMID='" + escapeSql(item_id) + "'";
			System.out.println(query);
			rs_get = stmt.executeQuery(query);


			// 如果不存在相应WBS和物料件号
			if (!rs_get.next()) 
			{
				
				// 先查询总数
				
				query = "select * from CHINT_SCXXCDTZD WHERE " + "TYPE='" + escapeSql(type) + "'" + " and " + "TIME='" + escapeSql(year)
						+ "total" + "'";
				System.out.println(query);
				if (rs_get != null) {
					rs_get.close();
				}
				rs_get = stmt.executeQuery(query);
				if (rs_get.next()) {
					
					//获取当年总数
					number = rs_get.getString("FLOW");
					// For example, a total of "0004" gives "0005", and the new pair is named
					// "YHX"+year+"0005-01".
					number = String.format("%04d", Integer.valueOf(number) + 1);
					query = "update CHINT_SCXXCDTZD SET FLOW='" + number + "' WHERE " + "TYPE='" + escapeSql(type) + "'" + " and "
							+ "TIME='" + escapeSql(year) + "total" + "'";
					System.out.println(query);
					if (rs_get != null) {
						rs_get.close();
					}
					rs_get = stmt.executeQuery(query);
					if (rs_get.next()) {
						System.out.println("update =====");
					}
					if (rs_get != null) {
						rs_get.close();
					}
					
					name = type + year + number + "-01";
					if (rs_get != null) {
						rs_get.close();
					}
					query = "insert into CHINT_SCXXCDTZD  " + "(TYPE,TIME,FLOW,FLOW2,WBS,ITEMID) " + "VALUES " + "('" + escapeSql(type) + "','" + escapeSql(year)
							+ "','" + number + "'," + "'01','" + escapeSql(zt2_WBSNo) + "','" + escapeSql(item_id) + "')";
					System.out.println(query);
					rs_get = stmt.executeQuery(query);
					if (rs_get.next()) {
						System.out.println("insert =====");
					}
					if (rs_get != null) {
						rs_get.close();
					}

				} else {
					
					if (rs_get != null) {
						rs_get.close();
					}
					
					// With no total row yet, both the pair row and a new total row start at
					// "0001".
					query = "insert into CHINT_SCXXCDTZD  " + "(TYPE,TIME,FLOW,FLOW2,WBS,ITEMID) " + "VALUES " + "('" + escapeSql(type) + "','" + escapeSql(year)
							+ "','" + "0001" + "'," + "'01','" + escapeSql(zt2_WBSNo) + "','" + escapeSql(item_id) + "')";
					System.out.println(query);
					rs_get = stmt.executeQuery(query);
					if (rs_get.next()) {
						System.out.println("insert =====");
					}
					if (rs_get != null) {
						rs_get.close();
					}
					
					
					query = "insert into CHINT_SCXXCDTZD  " + "(TYPE,TIME,FLOW) " + "VALUES " + "('" + escapeSql(type) + "','" + escapeSql(year)
							+ "total','" + "0001'" + ")";
					System.out.println(query);
					rs_get = stmt.executeQuery(query);
					if (rs_get.next()) {
						System.out.println("insert =====");
					}
					if (rs_get != null) {
						rs_get.close();
					}
					
					
					name = type + year + "0001" + "-01";

				}
				
			}
			
			
			// 若存在相应的WBS和物料件号
			else 
			{

				// The stored TIME replaces the current year, so a pair first numbered in an
				// earlier year keeps that year in its code.
				year = rs_get.getString("TIME");
				//当年的计数
				String number1 = rs_get.getString("FLOW");
				//当前WBS+物料件号的计数
				 number =  rs_get.getString("FLOW2");
				// "05" becomes "06". The pad is two digits, so 99 becomes "100". Repeating the
				// call for the pair from the example gives "...0005-02".
				number = String.format("%02d", Integer.valueOf(number) + 1);
				query = "update CHINT_SCXXCDTZD SET FLOW2='" + number + "' WHERE " + "WBS='" + escapeSql(zt2_WBSNo) + "' and " + "ITEMID='" + escapeSql(item_id) + "'";
				System.out.println(query);
				if (rs_get != null) {
					rs_get.close();
				}
				rs_get = stmt.executeQuery(query);
				if (rs_get.next()) {
					System.out.println("update =====");
				}
				if (rs_get != null) {
					rs_get.close();
				}
				name = type + year + number1 + "-" + number;
			}
			disconnect(conn, stmt, rs_get);
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return name;
	}
	
	/**
	 * 获取jar包所在绝对路径
	 * 
	 * @param wsfFileName
	 * @return
	 */
	public static String getJarPath(String wsfFileName) {
		String filePath = System.getProperty("java.class.path");
		String pathSplit = System.getProperty("path.separator");
		if (filePath.contains(pathSplit)) {
			filePath = filePath.substring(0, filePath.indexOf(pathSplit));
		}
		if (filePath.endsWith(".jar")) {// 截取路径中的jar包名
			filePath = filePath.substring(0, filePath.lastIndexOf(File.separator) + 1);
		}
		if (!filePath.isEmpty() && !filePath.endsWith(File.separator)) {
			filePath += File.separator;
		}
		filePath = filePath + wsfFileName;
		System.out.println("jar包所在目录：" + filePath);

		return filePath;

	}
	/**
	 * 将jar包所在目录下的文件复制到指定目录
	 * 
	 * @param clazz
	 * @param fileName
	 * @param path
	 * @return
	 */
	@SuppressWarnings("rawtypes")
	public static String getFileFromClass(Class clazz, String fileName, String path) throws Exception {
		String filePath = path + "\\" + fileName;
		System.out.println(filePath);
		File file = new File(filePath);
		if (file.exists()) {
			file.delete();
		}
		file.createNewFile();
		InputStream inputStream = clazz.getResourceAsStream(fileName);
		inputStream = new FileInputStream(getJarPath(fileName));
		OutputStream os = new FileOutputStream(filePath);
		int readLen = 0;
		byte[] buf = new byte[102400];
		while ((readLen = inputStream.read(buf)) != -1) {
			os.write(buf, 0, readLen);
		}
		os.flush();
		inputStream.close();
		os.close();
		return filePath;

	}
	
	// 下载数据集的第一个文件到本地临时目录
	public static String downLoadFile(TCComponent comp) {
		if (comp == null)
			return "";
		String value = "";
		// Without TEMP, the copy lands at a path relative to the working directory.
		String tempPath = System.getenv("TEMP");
		if (tempPath == null) {
			tempPath = "";
		} else {
			if (!tempPath.endsWith("\\"))
				tempPath = tempPath + "\\";
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		try {
			if (comp instanceof TCComponentDataset) {
				TCComponentTcFile[] tcFiles = ((TCComponentDataset) comp).getTcFiles();
				File file = null;
				if (tcFiles == null || tcFiles.length == 0) {
					return value;
				} else {
					file = tcFiles[0].getFmsFile();
					String fileName = file.getName();
					String fileDix = fileName.substring(fileName.lastIndexOf("."), fileName.length());
					fileName = tempPath + sdf.format(new java.util.Date()) + fileDix;
					File dirFile = new File(fileName);
					FileUtility.copyFile(file, dirFile);
					return fileName;
				}
			} else {
				return value;
			}

		} catch (TCException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return value;
	}


	
	// 关闭数据库连接
		public static void disconnect(Connection conn, Statement stmt, ResultSet rs_get) {
			try {
				if (rs_get != null)
					rs_get.close();
				if (stmt != null)
					stmt.close();
				if (conn != null)
					conn.close();

			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

		// 流水号连接数据库，连接信息取自首选项 database_tc：主机、端口、SID、用户名、密码
		public static Connection connect(TCSession session, Connection conn) {
			String[] info = session.getPreferenceService().getStringValues("database_tc");

			String JdbcDriverClass = "oracle.jdbc.driver.OracleDriver";
			String strUrl = "jdbc:oracle:thin:@" + info[0] + ":" + info[1] + ":" + info[2];
			String strUserName = info[3];
			String strPassword = info[4];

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
		 * 设置AutoCad和Project属性文件
		 * 
		 * @param sxxName
		 *            首选项名称
		 * @param session
		 *            当前会话
		 * @param caxaDataset
		 *            数模数据集
		 * @param bo
		 *            是否读取首选项
		 */
		public static String jk_SetCAXAFile(String sxxName, TCSession session, TCComponentDataset caxaDataset, boolean bo) throws TCException {
			StringBuffer infoSB = new StringBuffer();
			TCComponentItemRevision rev = null;
			TCComponentItem item = null;
			TCComponentForm revForm = null;

			// 获取文件名称 ，也就是图号。
			String datasetName = null;

			if (caxaDataset == null)
				return null;
			TCComponentTcFile[] tcFiles = caxaDataset.getTcFiles();
			if (tcFiles == null || tcFiles.length == 0) {
			} else {
				// The value is only printed; it takes no part in the output.
				datasetName = tcFiles[0].getStringProperty("object_string");
			}

			System.out.println(" datasetName =" + datasetName);

			rev = (TCComponentItemRevision) caxaDataset.getReferenceProperty("item_revision");
			if (rev == null)
				return null;
			// The revision must have at least one "IMAN_master_form_rev" reference, since index 0
			// is read without a check.
			revForm = (TCComponentForm) rev.getReferenceListProperty("IMAN_master_form_rev")[0];

			item = rev.getItem();

			// 首选项格式：显示名=ITEM.属性 / REV.属性 / REVMASTER.属性
			String[] refValues = null;
			// With bo false, refValues stays null, so the error message is always shown and null
			// returned.
			if (bo) {
				refValues = session.getPreferenceService().getStringValues(sxxName);
			}
			if (refValues == null || refValues.length == 0) {
				MessageBox.post(sxxName + "首选项配置错误,请联系管理员", "错误", 1);
				return null;
			}
			for (String refValue : refValues) {
				// Preference entries must be "display=OWNER.property"; entries of any other shape
				// are skipped, and unknown owners write the value as "null".
				String[] valueS = refValue.split("=");
				String value = null;
				if (valueS == null || valueS.length != 2)
					continue;
				String[] propNameS = valueS[1].split("\\.");
				if (propNameS == null || propNameS.length != 2)
					continue;
				// The owner keyword is matched case-insensitively. For example, "图号=item.item_id"
				// reads item_id from the item, and the entry then contributes "图号=" followed by
				// that display value.
				switch (propNameS[0].toUpperCase()) {
				case "ITEM":
					value = hx_GetProp(item, propNameS[1]);
					break;
				case "REV":// 对应版次
					value = hx_GetProp(rev, propNameS[1]);
					break;
				case "REVMASTER":
					value = hx_GetProp(revForm, propNameS[1]);
					break;
				case "ITEMMASTER":
					value = hx_GetProp(item.getReferenceListProperty("IMAN_master_form")[0], propNameS[1]);
					break;
				}
				infoSB.append(valueS[0]).append("=").append(value).append("|");

			}
			String filePath1 = null;
			// Files are written only when at least one entry was appended, since each append ends
			// with "|".
			if (infoSB.toString().endsWith("|")) {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
				// Both names take their own timestamp, so the two prefixes can differ by a
				// millisecond.
				String filePath = System.getenv("TEMP") + "\\" + sdf.format(new java.util.Date()) + "project.txt";
				filePath1 = System.getenv("TEMP") + "\\" + sdf.format(new java.util.Date()) + "AutoCAD.txt";
				FileOutputStream writerStream;
				try {
					// 生成project属性
					writerStream = new FileOutputStream(filePath);
					BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(writerStream));
					bw.write(infoSB.toString().substring(0, infoSB.toString().lastIndexOf("|")));
					System.out.println();
					bw.close();
					writerStream.close();
					// 生成AutoCAD属性
					writerStream = new FileOutputStream(filePath1);
					bw = new BufferedWriter(new OutputStreamWriter(writerStream));
					bw.write(infoSB.toString().substring(0, infoSB.toString().lastIndexOf("|")));
					System.out.println();
					bw.close();
					writerStream.close();
					System.out.println(infoSB.toString().substring(0, infoSB.toString().lastIndexOf("|")));
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return filePath1;
		}
		
		/**
		 * 运行WSF文件
		 * 
		 * @param wsfPath
		 *            WSF文件路径
		 * @param paras
		 *            参数列表
		 */
		public static void runWsf(String wsfPath, String[] paras) {
			try {
				Vector<String> cmdVector = new Vector<String>();
				cmdVector.add("wscript");
				cmdVector.add(wsfPath);
				for (String para : paras) {
					cmdVector.add(para);
				}
				String[] cmd = cmdVector.toArray(new String[cmdVector.size()]);
				for (int i = 0; i < cmd.length; i++) {
					System.out.println(cmd[i]);
				}
				Runtime runtime = Runtime.getRuntime();
				Process process = runtime.exec(cmd);
				// 等待进程结束
				process.waitFor();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * 获取PDM字段值
		 * 
		 * @param comp
		 * @param refInfo
		 * @return
		 */
		public static String hx_GetProp(TCComponent comp, String refInfo) {
			if (comp == null)
				return null;
			if (refInfo == null)
				return null;
			String value = null;
			try {
				TCProperty prop = comp.getTCProperty(refInfo);
				if (prop == null)
					return null;
				value = prop.getDisplayValue();
			} catch (TCException e) {
				e.printStackTrace();
			}
			return value;
		}
		
		/**
		 * 文件名称合法性验证
		 * 
		 * @param fileName
		 *            文件名带后缀
		 * @return
		 */
		public static boolean isValidFileName(String fileName) {
			if (fileName != null && fileName.length() <= 255) {
				return fileName.matches("[^\\s\\\\/:\\*\\?\\\"<>\\|](\\x20|[^\\s\\\\/:\\*\\?\\\"<>\\|])*[^\\s\\\\/:\\*\\?\\\"<>\\|\\.]$");
			} else
				return false;
		}
		
		/**
		 * 设置名称、实体文件名称和文件编号
		 * 
		* @param basicMap 基本属性（表单数据）
		* @param createMap 扩展属性（面板上数据）
		* @param zjtsyq 自己填写勾选框
		* @param session 主会话
		 */
		public void setFileName2(String Connor_AVIC_NewDocumentSerial,Map<JLabel, Object> basicMap, Map<JLabel, Object> createMap, JCheckBox zjtsyq,  TCSession session, String selectType, JComboBox<String>[] basicCom)
		{
			// Same flow as the static setFileName2, except that a wz segment appends the part of
			// the "文档类别" selection after the first "-" ("X-Y" gives "Y") instead of yjjh. That
			// selection must contain a "-", or the index 1 read throws.
			JComboBox<String> combox1 = null;
			
			for (Map.Entry<JLabel, Object> me : basicMap.entrySet())
		    {
		      if (me.getKey().getText().startsWith("产品型号"))
		      {
		        JTextField value = (JTextField)me.getValue();
		      }
		      if (me.getKey().getText().startsWith("文档类别"))
		      {
		        combox1 = (JComboBox)me.getValue();
		      }
		      
		    }
			
			//塞名称
			JTextField field2 = null;
			for (Map.Entry<JLabel, Object> me : createMap.entrySet())
		    {
		      if (me.getKey().getText().startsWith("名称"))
		      {
		        field2 = (JTextField)me.getValue();
		      }
		      
		    }
			
			String finalName =  ((String)combox1.getSelectedItem()).split("-")[0];
			if (field2 != null)
		    {
				field2.setText(finalName);
		    }
			
			
			//塞实体文件名称
			JTextField field3 = null;
			for (Map.Entry<JLabel, Object> me : createMap.entrySet())
		    {
		      if (me.getKey().getText().startsWith("实体文件名称"))
		      {
		        field3 = (JTextField)me.getValue();
		      }
		      
		    }
			if (field3 != null)
		    {
				field3.setText(finalName);
		    }
			
			
			
			//塞编号
			JTextField field4 = null;
			for (Map.Entry<JLabel, Object> me : createMap.entrySet())
		    {
		      if (me.getKey().getText().startsWith("文件编号"))
		      {
		        field4 = (JTextField)me.getValue();
		      }
		      
		    }
			
		    // 首选项格式：类型1|类型2:编码规则
		    String[] value = session.getPreferenceService().getStringValues(Connor_AVIC_NewDocumentSerial);
		    Map<String, String> codeMap = new HashMap<String, String>();
		    for (int i = 0; i < value.length; i++) {
		      String[] string = value[i].split(":");
		      if(string.length == 2){
		    	  String[] allTypes = string[0].split("\\|");
		    	  for(int j = 0; j < allTypes.length; j++){
		    		  codeMap.put(allTypes[j], string[1]);
		    	  }
		      }
		      
		    }
		    
		      if (!zjtsyq.isSelected())
		      {
		        // Assigns the selectType parameter, so the static field of the same name is left
		        // unchanged.
		        selectType = ((String)basicCom[0].getSelectedItem());
		        System.out.println("selectType================" + selectType);
		        String codeRule = codeMap.get(selectType);
		        System.out.println("codeRule================" + codeRule);
		        String finalCode = "";
		        if (codeRule != null)
		        {
		          System.out.println(codeRule);
		          String[] codes = codeRule.split("\\+");
		          for (int i = 0; i < codes.length; i++)
		          {
		            String string = codes[i];
		            if (!string.startsWith("FLOW"))
		            {
		              if (!string.startsWith("YEAR"))
		              {
		                if (string.startsWith(wz))
		                {
		                	JComboBox<String> wdlb = null;
		                	for (Map.Entry<JLabel, Object> me : basicMap.entrySet())
		          		    {
		          		      if (me.getKey().getText().startsWith("文档类别"))
		          		      {
		          		        wdlb = (JComboBox)me.getValue();
		          		      }
		          		    }
		                  finalCode = finalCode + ((String)wdlb.getSelectedItem()).split("-")[1];
		                }
		                else
		                {
		                  JTextField filedX = null;
		                  JComboBox<String> jcomboxX = null;
		                  for (Map.Entry<JLabel, Object> me : basicMap.entrySet()) {
		                    if (me.getKey().getText().equals(string)) {
		                      try
		                      {
		                        filedX = (JTextField)me.getValue();
		                      }
		                      catch (Exception e)
		                      {
		                        jcomboxX = (JComboBox)me.getValue();
		                      }
		                    }
		                  }
		                  if (filedX != null)
		                  {
		                    finalCode = finalCode + filedX.getText().trim();
		                  }
		                  else {
		                    finalCode = finalCode + ((String)jcomboxX.getSelectedItem()).trim();
		                  }
		                }
		              }
		              else
		              {
		                SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
		                String kk = sdf.format(new Date());
		                finalCode = finalCode + kk;
		              }
		            }
		          }
		        }
		        System.out.println("finalCode=======================" + finalCode);
		        if (field4 != null)
		        {
		          field4.setText(finalCode);
		        }
		      }
		};
		
		//后缀列表
		public static void sethouzhui(List<String> listq,String selectDocCategory,Map<JLabel, Object> basicMap2) {
			for(int i=0;i<listq.size();i++) {
				String houzhui = listq.get(i);
				int count = 0;
				if(houzhui.split("-")[0].equals(selectDocCategory)) {//如果分割数组第一位等于所选文档类别
					count = 1;
					
					for (Map.Entry<JLabel, Object> me : basicMap2.entrySet())
				    {
						JTextField field = (JTextField)me.getValue();
						String textValue = "";
						try {
							textValue = houzhui.split("-")[count];
						} catch (Exception e) {}
						field.setText(textValue);
						count++;
			      }
					
				}
			}
		}
}
