/*
 * Static helpers for a Teamcenter rich-client document dialog. They run a saved query built from
 * label and text-field pairs, clear and fill dialog fields, and build document numbers from a code
 * rule stored in a preference. The rule for the type selected in basicCom[0] is split on "+" into
 * tokens. Each token adds the current year, a labelled field's value, the yjjh suffix, or a
 * sequence number, and sequence numbers come from Oracle tables reached through connect and
 * disconnect. setFileName also leaves its results in public static fields. Other helpers copy
 * dataset files to TEMP, write property text files for a CAXA dataset, run a script through
 * wscript and check file names.
 */
package com.ixvedex.zt.h.plm.dialogs;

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
	 * Set once when the class loads; every method below takes its own session parameter, which
	 * shadows this field.
	 */
	static TCSession session = RACUIUtil.getTCSession();
	/**
	 * Each label's text is used as a query entry name and each non-empty field value is wrapped in
	 * wildcards, so "AB12" is sent as "*AB12*"; blank fields are skipped. Returns null when the
	 * query gives no result list.
	 */
	public static TCComponent[] getResult(TCSession session,Map<JLabel, Object> searchMap,String queryName) throws TCException{
		TCComponent[] items = null;
		List<String> keyList = new ArrayList<String>();
		List<String> valueList = new ArrayList<String>();
		for (Map.Entry<JLabel, Object> me : searchMap.entrySet()) {
			String key = me.getKey().getText();
			// Every value in searchMap must be a JTextField, or this cast throws
			// ClassCastException.
			JTextField filed = (JTextField) me.getValue();
			String value = filed.getText().trim();
			if(value.length()==0){
				continue;
			}else value = "*" + value + "*";
			keyList.add(key);
			valueList.add(value);
		}
		TCComponentQueryType queryType = (TCComponentQueryType) session.getTypeComponent("ImanQuery");
		TCComponentQuery query = (TCComponentQuery) queryType.find(queryName);
		TCQueryClause[] qc = query.describe();
		// Clause defaults are appended after the user entries, so a default for a name already
		// filled from a field is sent a second time rather than replacing it.
		for (int j = 0; j < qc.length; j++) {
			String key = qc[j].getUserEntryNameDisplay();
			String defaultValue = qc[j].getDefaultValue();
			if (defaultValue != null && defaultValue.length() > 0){
				keyList.add(key);
				valueList.add(defaultValue);
			}
		}
		// keyList and valueList are always added to together, so the two arrays stay the same
		// length and pair up by index.
		String[] keyString = new String[keyList.size()];
		String[] valueString = new String[valueList.size()];
		for (int i = 0; i < keyList.size(); i++) {
			keyString[i] = keyList.get(i);
			valueString[i] = valueList.get(i);
		}
		TCComponentContextList list = query.getExecuteResultsList(keyString, valueString);
		if(list!=null){
			int count = list.getListCount();
			InterfaceAIFComponent[] result = new InterfaceAIFComponent[count];
			// result and items hold the same components; only items is returned.
			items = new TCComponent[count];
			for (int j = 0 ; j < count ; j++) {
				result[j] = list.get(j).getComponent();
				items[j] = (TCComponent) list.get(j).getComponent();
				System.out.println("result[j]="+result[j].toString());
			}		
			return items;
		}
		else return items;
	};
	/**
	 * Clears the fields whose labels contain "产品型号" or start with "图样代号" in basicMap, and the
	 * field whose label starts with "文件编号" in createMap. All three labels must be present, because
	 * setText is called on each found field without a null check. When several labels match, the
	 * last one in iteration order wins.
	 */
	public static void reset(Map<JLabel, Object> basicMap,Map<JLabel, Object> createMap){
		JTextField filed1 = null,filed2 = null,filed3=null;
		for (Map.Entry<JLabel, Object> me : basicMap.entrySet()) {
			if(me.getKey().getText().contains("产品型号")){
				filed1 = (JTextField) me.getValue();
			}
			if(me.getKey().getText().startsWith("图样代号")){
				filed2 = (JTextField) me.getValue();
			}
		}
		
		for (Map.Entry<JLabel, Object> me : createMap.entrySet()) {
			if(me.getKey().getText().startsWith("文件编号")){
				filed3 = (JTextField) me.getValue();
			}
		}
		filed1.setText("");
		filed2.setText("");
		filed3.setText("");

}
	public static String[] excelPre = null;

	public static Map<String, List<String>> map1_2 = new HashMap();
	public static Map<String, List<String>> map2_3 = new HashMap();
	public static List<String> list_1 = new ArrayList();
	public static List<String> jcomboxList_1 = new ArrayList();
	public static List<String> list_2 = new ArrayList();
	public static List<String> list_3 = new ArrayList();
	public static Map<String, List<Integer>> map1 = new HashMap();
	public static Map<String, List<Integer>> map2 = new HashMap();
	public static Map<String, List<Integer>> map3 = new HashMap();
	
	public static String[] createInfo = null;
	public static JLabel[] createLabel = null;
	public static JTextField[] createText = null;
	public static JComboBox<String>[] createCom = null;
	public static JComboBox<String> mjCom = null;
	Map<String, List<String>> listMap = new HashMap();
	
	/**
	 * A rule token starting with this text adds the suffix instead of being looked up as a label.
	 */
	public static String wz = "尾缀";
	public static String yjjh = "";
	/**
	 * Previews a document number without touching the database. 名称 and 实体文件名称 receive the 文档类别
	 * selection up to its first "-", for example "ABC-01" gives "ABC". Unless zjtsyq is checked,
	 * the rule for basicCom[0] is applied with FLOW tokens skipped, and the static selectType is
	 * updated.
	 */
	public static void setFileName2(String Connor_AVIC_NewDocumentSerial,Map<JLabel, Object> basicMap,Map<JLabel, Object> createMap,JCheckBox zjtsyq,TCSession session,
			JComboBox<String>[] basicCom,final String yjjh){
		JComboBox combox1 = null;
		for (Map.Entry<JLabel, Object> me : basicMap.entrySet()) {
			if(me.getKey().getText().startsWith("产品型号")){
				JTextField value = (JTextField) me.getValue();
			}
			if(me.getKey().getText().startsWith("文档类别")){
				 combox1 = (JComboBox) me.getValue();
			}
		}
		JTextField filed2 = null;
		for (Map.Entry<JLabel, Object> me : createMap.entrySet()) {
			if(me.getKey().getText().startsWith("名称")){
				filed2 = (JTextField) me.getValue();
			}
		}
		// A 文档类别 combo box must be present in basicMap; a selection without "-" is used whole.
		String finalName = ((String) combox1.getSelectedItem()).split("-")[0];
		if (filed2 != null) filed2.setText(finalName);
		JTextField filed3 = null;
		for (Map.Entry<JLabel, Object> me : createMap.entrySet()) {
			if(me.getKey().getText().startsWith("实体文件名称")){
				filed3 = (JTextField) me.getValue();
			}
		}
		if (filed3 != null) filed3.setText(finalName);
	
		JTextField filed = null;
		for (Map.Entry<JLabel, Object> me : createMap.entrySet()) {
			if(me.getKey().getText().startsWith("文件编号")){
				filed = (JTextField) me.getValue();
			}
		}
		// Each preference value has the form "TYPES:RULE", for example "A|B:YEAR+Label+FLOW000"
		// maps both A and B to "YEAR+Label+FLOW000". Values that do not split into exactly two
		// parts on ":" are ignored, and a later value overwrites an earlier one for the same type.
		String[] value = session.getPreferenceService().getStringValues(Connor_AVIC_NewDocumentSerial);
		Map<String, String> codeMap = new HashMap<String, String>();
		for(int i=0;i<value.length;i++){
			String[] string = value[i].split(":");
			if(string.length==2){
				String[] allTypes = string[0].split("\\|");
				for(int j=0;j<allTypes.length;j++){
					codeMap.put(allTypes[j], string[1]);
				}
			}
		}
		// When the checkbox is selected, the number field keeps whatever the user typed.
		if(!zjtsyq.isSelected()){
			selectType = (String) basicCom[0].getSelectedItem();
			System.out.println("selectType================"+selectType);
			// A type with no rule leaves finalCode empty, so the number field is cleared.
			String codeRule = codeMap.get(selectType);
			System.out.println("codeRule================"+codeRule);
			String finalCode = "";
			if(codeRule!=null){
				System.out.println(codeRule);
				String[] codes = codeRule.split("\\+");
				for(int i=0;i<codes.length;i++){
					String string = codes[i];
					if(string.startsWith("FLOW")){
						// flow numbers are not assigned here
					}else if(string.startsWith("YEAR")){
						// Adds the current year as four digits.
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
						String kk = sdf.format(new Date());
						finalCode += kk;
					}else{
						if(string.startsWith(wz)){
							JComboBox wdlb = null;
							for (Map.Entry<JLabel, Object> me : basicMap.entrySet()) {
								if(me.getKey().getText().startsWith("文档类别")){
									wdlb= (JComboBox) me.getValue();
								}
							}
							// Adds the yjjh parameter, which shadows the static field of the same
							// name.
							finalCode+=yjjh;
							continue;
						}
						JTextField filedX = null;JComboBox jcomboxX = null;
						// The label text must equal the token exactly. The value is first cast to
						// JTextField, and a ClassCastException switches to the JComboBox path. A
						// token that matches no label leaves both variables null.
						for (Map.Entry<JLabel, Object> me : basicMap.entrySet()) {
							if(me.getKey().getText().equals(string)){
								try{
									filedX = (JTextField) me.getValue();
								}catch(Exception e){
									jcomboxX = (JComboBox) me.getValue();
								}
							}
						}
						if(filedX != null)
						finalCode += filedX.getText().trim();
						else finalCode += ((String) jcomboxX.getSelectedItem()).trim();
					}
				}
			}
			System.out.println("finalCode======================="+finalCode);
			if (filed !=null){
			filed.setText(finalCode);
			}
		}
	}
	/**
	 * Collects the final values: static fileName and entityFileName come from the 名称 and 实体文件名称
	 * fields. With zjtsyq checked, fileCode is the typed number. Otherwise the rule is applied,
	 * and FLOW tokens take real sequence numbers from the database, so each call consumes counter
	 * values.
	 */
	public static void setFileName(String sxxName,Map<JLabel, Object> basicMap,Map<JLabel, Object> createMap,TCSession session,JCheckBox zjtsyq,
			JComboBox<String>[] basicCom,final String yjjh){
		for (Map.Entry<JLabel, Object> me : basicMap.entrySet()) {
			if(me.getKey().getText().contains("产品型号")){
				JTextField value0 = (JTextField) me.getValue();
			}
			if(me.getKey().getText().startsWith("文档类别")){
				JComboBox value1 = (JComboBox) me.getValue();
			}
		}
		JTextField filed2 = null;
		for (Map.Entry<JLabel, Object> me : createMap.entrySet()) {
			if(me.getKey().getText().startsWith("名称")){
				filed2 = (JTextField) me.getValue();
			}
		}
		// The 名称 and 实体文件名称 fields must exist in createMap; this method reads them without a null
		// check.
		fileName = filed2.getText();
	
		JTextField filed3 = null;
		for (Map.Entry<JLabel, Object> me : createMap.entrySet()) {
			if(me.getKey().getText().startsWith("实体文件名称")){
				filed3 = (JTextField) me.getValue();
			}
		}
		entityFileName = filed3.getText();

		JTextField filed = null;
		for (Map.Entry<JLabel, Object> me : createMap.entrySet()) {
			// Matches with contains, whereas setFileName2 matches with startsWith.
			if(me.getKey().getText().contains("文件编号")){
				filed = (JTextField) me.getValue();
			}
		}
		String[] value = session.getPreferenceService().getStringValues(sxxName);
		Map<String, String> codeMap = new HashMap<String, String>();
		for(int i=0;i<value.length;i++){
			String[] string = value[i].split(":");
			if(string.length==2){
				String[] allTypes = string[0].split("\\|");
				for(int j=0;j<allTypes.length;j++){
					codeMap.put(allTypes[j], string[1]);
				}
			}
		}
		if(zjtsyq.isSelected()){
			// The number field must exist when the checkbox is selected.
			fileCode = filed.getText();
		}else{
			selectType = (String) basicCom[0].getSelectedItem();
			System.out.println("selectType================"+selectType);
			String codeRule = codeMap.get(selectType);
			System.out.println("codeRule================"+codeRule);
			String finalCode = "";
			if(codeRule!=null){
				System.out.println(codeRule);
				String[] codes = codeRule.split("\\+");
				for(int i=0;i<codes.length;i++){
					String string = codes[i];
					if(string.startsWith("FLOW")){
						// The code built so far is the FLOW prefix, and the returned value already
						// includes it, so finalCode is replaced rather than appended to. Example:
						// the tokens "Label+YEAR+FLOW" with the field "AB" give the prefix "AB"
						// plus the year, then that prefix followed by "001" on the first
						// increment. Any database error leaves this method as a RuntimeException
						// and fileCode is not changed.
						finalCode = getFileFlowNumner(session,finalCode,string);
					}else if(string.startsWith("YEAR")){
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
						String kk = sdf.format(new Date());
						finalCode += kk;
					}else{
						if(string.startsWith(wz)){
							JComboBox wdlb = null;
							for (Map.Entry<JLabel, Object> me : basicMap.entrySet()) {
								if(me.getKey().getText().contains("文档类别")){
									wdlb = (JComboBox) me.getValue();
								}
							}
							finalCode+=yjjh;
							continue;
						}
						JTextField filedX = null;JComboBox jcomboxX = null;
						for (Map.Entry<JLabel, Object> me : basicMap.entrySet()) {
							// Uses contains rather than equals, so a token matches any label that
							// includes it, and the last such entry wins.
							if(me.getKey().getText().contains(string)){
								try{
									filedX = (JTextField) me.getValue();
								}catch(Exception e){
									jcomboxX = (JComboBox) me.getValue();
								}
							}
						}
						if(filedX != null)
							finalCode += filedX.getText().trim();
							else finalCode += ((String) jcomboxX.getSelectedItem()).trim();
					}
				}
			}
			System.out.println("finalCode======================="+finalCode);
			fileCode = finalCode;
			if (filed!=null) filed.setText(finalCode); 
		}
	}
	/**
	 * These static results are shared by every caller in the same client session.
	 */
	public static String fileCode = "";
	public static String selectType = "";
	public static String entityFileName = "";
	public static String fileName = "";
	/**
	 * Returns prefix plus a three-digit counter kept per prefix in AVIC_FILE_FLOW. When the prefix
	 * has no row, a row with FLOW "000" is inserted. If DocSearch1 finds no document numbered
	 * prefix+"000", the method returns prefix+"000" when flowType ends in "000", or the bare
	 * prefix otherwise; if the search finds one, it recurses to get "001". When a row exists, the
	 * counter is advanced, and a number already used by a document causes another recursion.
	 */
	public static String getFileFlowNumner(TCSession session,String prefix,String flowType){
		String name = "";
		try {
			Connection conn = null;
			conn = connect(session,conn);
			String query = "select * from AVIC_FILE_FLOW WHERE PREFIX='"+escapeSql(prefix)+"'";
			Statement stmt = conn.createStatement();
			ResultSet rs_get = null;
			rs_get = stmt.executeQuery(query);
			if(!rs_get.next()){
				// create stays false when the search throws, which sends control down the
				// recursion path.
				boolean create = false;
				try{
					TCComponent[] comps = session.search("DocSearch1", new String[]{"文档编号"}, new String[]{prefix+"000"});
					if(comps.length>0){
						create = false;
					}else{
						create = true;
					}
				}catch(Exception e){
					e.printStackTrace();
				};
				// The row is inserted before either branch is chosen, so any later call for this
				// prefix takes the increment path.
				query = "insert into AVIC_FILE_FLOW  (PREFIX,FLOW) VALUES ('"+escapeSql(prefix)+"','000')";
				System.out.println(query);
				if(rs_get!=null){
					rs_get.close();
				}
				// The INSERT is run through executeQuery and its result set is read; the row count
				// is not checked, so a driver that rejects a result-less statement raises
				// SQLException, which the method passes on.
				rs_get = stmt.executeQuery(query);
				if(rs_get.next()){
					System.out.println("insert =====");
				}
				if(rs_get!=null){
					rs_get.close();
				}
				// The connection is closed before the branch is chosen, so any recursion opens its
				// own connection.
				disconnect(conn, stmt, rs_get);
				if(create){
					if(flowType.endsWith("000")){
						name = prefix+"000";
					}else{
						name = prefix;
					}
				}else{
					// The recursion finds the row just inserted and returns prefix+"001", treating
					// "000" as taken.
					name = getFileFlowNumner(session,prefix,flowType);
				}
			}else{
				String current = rs_get.getString("FLOW");
				// Integer.valueOf throws NumberFormatException on a non-numeric FLOW, which the
				// outer catch passes on.
				String number = String.format("%03d", Integer.valueOf(current)+1);
				// The update only applies while FLOW still holds the value read, so when another
				// client advanced it first no row changes and the counter is read again.
				query = "update AVIC_FILE_FLOW SET FLOW='"+number+"' WHERE PREFIX='"+escapeSql(prefix)+"' AND FLOW=?";
				if(rs_get!=null){
					rs_get.close();
				}
				PreparedStatement ps = conn.prepareStatement(query);
				ps.setString(1, current);
				int updated = ps.executeUpdate();
				ps.close();
				if(updated>0){
					System.out.println("update =====");
				}
				disconnect(conn, stmt, rs_get);
				if(updated==0){
					// A lost update returns the retry's result directly; the retry does its own
					// document check.
					return getFileFlowNumner(session,prefix,flowType);
				}
				name = prefix+number;
				
				try{
					// The counter has already moved past this number, so each recursion tries the
					// next one until DocSearch1 finds no document with that number.
					TCComponent[] comps = session.search("DocSearch1", new String[]{"文档编号"}, new String[]{name});
					if(comps.length>0){
						name = getFileFlowNumner(session,prefix,flowType);
					}
				}catch(Exception e){
					e.printStackTrace();
				};
				
			}
		} catch(SQLException e){
			e.printStackTrace();
			throw new RuntimeException(e);
		}catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		
		return name;
	}
	/**
	 * Keeps a four-digit counter per TYPE and TIME in CHINT_SCXXCDTZD. The first call inserts
	 * "0001" and returns type+year+"0001", and later calls return the next value, for example
	 * "0041" becomes "0042". Errors are printed and the name built so far is returned, which is
	 * empty when the failure comes before any name is set.
	 */
	public static String getFlowNumner(TCSession session,String type,String year){
		String name = "";
		try {
			Connection conn = null;
			conn = connect(session,conn);
			String query = "select * from CHINT_SCXXCDTZD WHERE TYPE='"+escapeSql(type)+"'" +" and TIME='"+escapeSql(year)+"'";
			Statement stmt = conn.createStatement();
			ResultSet rs_get = null;
			rs_get = stmt.executeQuery(query);
			if(!rs_get.next()){
				query = "insert into CHINT_SCXXCDTZD  (TYPE,TIME,FLOW) VALUES ('"+escapeSql(type)+"','"+escapeSql(year)+"','0001')";
				System.out.println(query);
				if(rs_get!=null){
					rs_get.close();
				}
				rs_get = stmt.executeQuery(query);
				if(rs_get.next()){
					System.out.println("insert =====");
				}
				if(rs_get!=null){
					rs_get.close();
				}
				name = type+year+"0001";
			}else{
				String number = rs_get.getString("FLOW");
				// Integer.valueOf drops leading zeros, and "%04d" puts them back.
				number = String.format("%04d", Integer.valueOf(number)+1);
				query = "update CHINT_SCXXCDTZD SET FLOW='"+number+"' WHERE TYPE='"+escapeSql(type)+"'"+" and "+"TIME='"+escapeSql(year)+"'";
				if(rs_get!=null){
					rs_get.close();
				}
				rs_get = stmt.executeQuery(query);
				if(rs_get.next()){
					System.out.println("update =====");
				}
				if(rs_get!=null){
					rs_get.close();
				}
				name = type+year+number;
			}
			disconnect(conn, stmt, rs_get);
		} catch(SQLException e){
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		return name;
	}
	/**
	 * Uses the last two digits of the current year and the fixed type "YHX".
	 */
	public static String generateWBS(TCSession session,String zt2_WBSNo,String item_id){
		String xxdh = "";
		String year = new SimpleDateFormat("yyyy").format(new Date()).substring(2);
		xxdh = getFlowNumnerByWBS(session,"YHX",year,zt2_WBSNo,item_id);
		System.out.println("xxdh==="+xxdh);
		return xxdh;
	}
	/**
	 * Numbers each WBS and item pair. A row whose TIME is year+"total" holds the latest main
	 * number for the type. A new pair takes the next main number, gets its own row with FLOW2
	 * "01", and the method returns type+year+main+"-01", for example "YHX"+year+"0005-01". A pair
	 * seen again keeps its main number and only advances FLOW2.
	 */
	public static String getFlowNumnerByWBS(TCSession session,String type,String year,String zt2_WBSNo,String item_id){
		String name = "";
		try {
			Connection conn = null;
			conn = connect(session,conn);
			Statement stmt = conn.createStatement();
			ResultSet rs_get = null;
			String query = "select * from CHINT_SCXXCDTZD WHERE WBS='"+escapeSql(zt2_WBSNo)+"' and ITEMID='"+escapeSql(item_id)+"'";
			System.out.println(query);
			rs_get = stmt.executeQuery(query);
			if(!rs_get.next()){
				// The "total" suffix separates the per-type counter row from the per-pair rows,
				// which store the plain year.
				query = "select * from CHINT_SCXXCDTZD WHERE TYPE='"+escapeSql(type)+"'" +" and TIME='"+escapeSql(year)+"total'";
				System.out.println(query);
				if(rs_get!=null){
					rs_get.close();
				}
				rs_get = stmt.executeQuery(query);
				if(!rs_get.next()){
					if(rs_get!=null){
						rs_get.close();
					}
					// With no counter row yet, the pair row is inserted first and the counter row
					// is then created at "0001".
					query = "insert into CHINT_SCXXCDTZD  (TYPE,TIME,FLOW,FLOW2,WBS,ITEMID) VALUES ('"+escapeSql(type)+"','"+escapeSql(year)+"','0001'," +
							"'01','"+escapeSql(zt2_WBSNo)+"','"+escapeSql(item_id)+"')";
					System.out.println(query);
					rs_get = stmt.executeQuery(query);
					if(rs_get.next()){
						System.out.println("insert =====");
					}
					if(rs_get!=null){
						rs_get.close();
					}
					query = "insert into CHINT_SCXXCDTZD  (TYPE,TIME,FLOW) VALUES ('"+escapeSql(type)+"','"+escapeSql(year)+"total','0001')";
					System.out.println(query);
					rs_get = stmt.executeQuery(query);
					if(rs_get.next()){
						System.out.println("insert =====");
					}
					if(rs_get!=null){
						rs_get.close();
					}
					name = type+year+"0001"+"-01";
				}else{
					String number = rs_get.getString("FLOW");
					number = String.format("%04d", Integer.valueOf(number)+1);
					// The counter row is advanced first, and that number is stored in the new pair
					// row.
					query = "update CHINT_SCXXCDTZD SET FLOW='"+number+"' WHERE TYPE='"+escapeSql(type)+"'"+" and "+"TIME='"+escapeSql(year)+"total'";
					System.out.println(query);
					if(rs_get!=null){
						rs_get.close();
					}
					rs_get = stmt.executeQuery(query);
					if(rs_get.next()){
						System.out.println("update =====");
					}
					if(rs_get!=null){
						rs_get.close();
					}
					name = type+year+number+"-01";
					if(rs_get!=null){
						rs_get.close();
					}
					query = "insert into CHINT_SCXXCDTZD  (TYPE,TIME,FLOW,FLOW2,WBS,ITEMID) VALUES ('"+escapeSql(type)+"','"+escapeSql(year)+"','"
							+number+"','01','"+escapeSql(zt2_WBSNo)+"','"+escapeSql(item_id)+"')";
					System.out.println(query);
					rs_get = stmt.executeQuery(query);
					if(rs_get.next()){
						System.out.println("insert =====");
					}
					if(rs_get!=null){
						rs_get.close();
					}
				}
			}else{
				// The year comes from the stored row, so a pair keeps the year it was first
				// numbered in.
				year = rs_get.getString("TIME");
				String number1 = rs_get.getString("FLOW");
				String number = rs_get.getString("FLOW2");
				// Example: FLOW2 "01" gives "02". At 99 the format gives "100".
				number = String.format("%02d", Integer.valueOf(number)+1);
				query = "update CHINT_SCXXCDTZD SET FLOW2='"+number+"' WHERE WBS='"
						+escapeSql(zt2_WBSNo)+"' and ITEMID='"+escapeSql(item_id)+"'";
				System.out.println(query);
				if(rs_get!=null){
					rs_get.close();
				}
				rs_get = stmt.executeQuery(query);
				if(rs_get.next()){
					System.out.println("update =====");
				}
				if(rs_get!=null){
					rs_get.close();
				}
				name = type+year+number1+"-"+number;
			}
			// Closes the statement and connection when no exception was thrown.
			disconnect(conn, stmt, rs_get);
		} catch(SQLException e){
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		return name;
	}
	public static String getJarPath(String wsfFileName){
		// Only the first class path entry is used; an entry ending in ".jar" is cut back to its
		// directory, and the file name is then appended.
		String filePath = System.getProperty("java.class.path");
		String pathSplit = System.getProperty("path.separator");
		if (filePath.contains(pathSplit)) {
			filePath = filePath.substring(0, filePath.indexOf(pathSplit));
		}
		if (filePath.endsWith(".jar")) {
			filePath = filePath.substring(0,
					filePath.lastIndexOf(File.separator) + 1);
		}
		// Example: a first class path entry of C:\lib\a.jar with the name b.wsf gives
		// C:\lib\b.wsf.
		filePath += wsfFileName;
		System.out.println("jar包所在目录："+filePath);
		return filePath;
	}
	/**
	 * Copies the file found by getJarPath to path\fileName in 100 KB blocks and returns the target
	 * path. Any existing target is deleted and created again first.
	 */
	public static String getFileFromClass(@SuppressWarnings("rawtypes") Class clazz, String fileName,String path) throws Exception {
		String filePath = path + "\\"+fileName;
		System.out.println(filePath);
		File file = new File(filePath);
		if (file.exists())
			file.delete();
		file.createNewFile();
		InputStream inputStream = clazz.getResourceAsStream(fileName);
		// the file next to the jar is read instead of the class resource
		inputStream = new FileInputStream(getJarPath(fileName));
		OutputStream os = new FileOutputStream(filePath);
		int readLen = 0;
		byte[] buf = new byte[1024 * 100];
		while ((readLen = inputStream.read(buf)) != -1) {
			os.write(buf, 0, readLen);
		}
		os.flush();
		inputStream.close();
		os.close();
		return filePath;
	}
	/**
	 * Copies the first file of a dataset to TEMP under a millisecond timestamp name that keeps the
	 * extension, for example "part.dwg" becomes TEMP\<yyyyMMddHHmmssSSS>.dwg. Returns "" for null,
	 * for a component that is not a dataset, for a dataset without files, and on TCException or
	 * IOException.
	 */
	public static String downLoadFile(TCComponent comp) {
		if (comp == null)
			return "";
		String value = "";
		String tempPath = System.getenv("TEMP");
		// With TEMP unset, the copy is written relative to the working directory.
		if (tempPath == null)
			tempPath = "";
		else if (!tempPath.endsWith("\\"))
			tempPath = tempPath + "\\";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		try {
			if (!(comp instanceof TCComponentDataset))
				return value;
			TCComponentTcFile[] tcFiles = ((TCComponentDataset) comp)
					.getTcFiles();
			File file = null;
			if (tcFiles == null || tcFiles.length == 0)
				return value;
			file = tcFiles[0].getFmsFile();
			String fileName = file.getName();
			// The file name must contain a "."; with none, lastIndexOf returns -1, and the
			// StringIndexOutOfBoundsException from substring is not caught here.
			String fileDix = fileName.substring(fileName.lastIndexOf("."),
					fileName.length());
			fileName = tempPath + sdf.format(new Date()) + fileDix;
			File dirFile = new File(fileName);
			FileUtility.copyFile(file, dirFile);
			return fileName;
		} catch (TCException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return value;
	}
	/**
	 * Closes in the reverse order of opening. The first SQLException is printed and stops the
	 * remaining closes, because all three share one try.
	 */
	public static void disconnect(Connection conn,Statement stmt,ResultSet rs_get){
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
	public static Connection connect(TCSession session,Connection conn){
		String[] info = session.getPreferenceService().getStringValues("database_tc");
		String JdbcDriverClass = "oracle.jdbc.driver.OracleDriver";
		String strUrl = "jdbc:oracle:thin:@"+info[0]+":"+info[1]+":"+info[2];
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
	// doubles single quotes so a value can be placed inside an SQL string literal
	private static String escapeSql(String value) {
		// Example: "O'Neil" becomes "O''Neil"; null passes through unchanged.
		return value == null ? null : value.replace("'", "''");
	}
	//JK_SetCAXAFile
	public static String jk_SetCAXAFile(String sxxName, TCSession session, TCComponentDataset caxaDataset, boolean isRender)
			throws TCException {
		// Builds "name=value|" text from the sxxName preference for the dataset's revision, writes
		// it without the final "|" to two TEMP files, and returns the path of the AutoCAD.txt
		// file. Returns null for a null dataset or one with no item_revision. It also returns null
		// after an error message box when isRender is false or the preference is empty.
		StringBuffer infoSB = new StringBuffer();
		TCComponentItemRevision rev = null;
		TCComponentItem item = null;
		TCComponentForm revForm = null;
		String datasetName = null;
		if (caxaDataset == null) {
			return null;
		}
		TCComponentTcFile[] tcFiles = caxaDataset.getTcFiles();
		if ((tcFiles == null) || (tcFiles.length == 0)) {
			
		} else {
			// The file's object_string is only printed.
			datasetName = tcFiles[0].getStringProperty("object_string");
		}
		System.out.println(" datasetName =" + datasetName);
		rev = (TCComponentItemRevision) caxaDataset.getReferenceProperty("item_revision");
		if (rev == null) {
			return null;
		}
		// The revision must have at least one IMAN_master_form_rev form, or indexing [0] throws.
		revForm = ((TCComponentForm) rev.getReferenceListProperty("IMAN_master_form_rev")[0]);
		item = rev.getItem();
		String[] refValues = null;
		if (isRender) {
			refValues = session.getPreferenceService().getStringValues(sxxName);
		}
		if ((refValues == null) || (refValues.length == 0)) {
			MessageBox.post(sxxName + "首选项配置错误," + "请联系管理员", "错误", 1);
			return null;
		}
		for (String refValue : refValues) {
			// Each entry must look like "Title=REV.object_name", with exactly one "=" and one ".";
			// other entries are skipped. The scope is upper-cased before matching, and an unknown
			// scope writes "null" as the value.
			String[] valueS = refValue.split("=");
			String value = null;
			if ((valueS != null) && (valueS.length == 2)) {
				String[] propNameS = valueS[1].split("\\.");
				if ((propNameS != null) && (propNameS.length == 2)) {
					switch (propNameS[0].toUpperCase()) {
					case "ITEM":
						value = hx_GetProp(item, propNameS[1]);
						break;
					// ITEMMASTER reads the property from the item master form.
					case "ITEMMASTER":
						value = hx_GetProp(item.getReferenceListProperty("IMAN_master_form")[0], propNameS[1]);
						break;
					case "REV":
						value = hx_GetProp(rev, propNameS[1]);
						break;
					case "REVMASTER":
						value = hx_GetProp(revForm, propNameS[1]);
					}
					infoSB.append(valueS[0]).append("=").append(value).append("|");
				}
			}
		}
		String filePath1 = null;
		if (infoSB.toString().endsWith("|")) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
			// The two names are formatted from separate Date calls, so their timestamps can
			// differ; both files receive the same text.
			String filePath = System.getenv("TEMP") + "\\" + sdf.format(new Date()) + "project.txt";
			filePath1 = System.getenv("TEMP") + "\\" + sdf.format(new Date()) + "AutoCAD.txt";
			try {
				FileOutputStream writerStream = new FileOutputStream(filePath);
				BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(writerStream));
				bw.write(infoSB.toString().substring(0, infoSB.toString().lastIndexOf("|")));
				System.out.println();
				bw.close();
				writerStream.close();

				FileOutputStream writerStream2 = new FileOutputStream(filePath1);
				BufferedWriter bw2 = new BufferedWriter(new OutputStreamWriter(writerStream2));
				bw2.write(infoSB.toString().substring(0, infoSB.toString().lastIndexOf("|")));
				System.out.println();
				bw2.close();
				writerStream2.close();
				System.out.println(infoSB.toString().substring(0, infoSB.toString().lastIndexOf("|")));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return filePath1;
	}
	/**
	 * Runs wscript with the script path and each element of paras as arguments, then blocks until
	 * the process exits. Its output is not read, and errors are only printed.
	 */
	public static void runWsf(String wsfPath,String[] paras){
		try {
			// 创建命令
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
			// 用运行时对象来执行命令
			Runtime runtime = Runtime.getRuntime();
			Process process = runtime.exec(cmd);
			process.waitFor();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Returns the property's display value. Returns null for a null component or name, a missing
	 * property, or on TCException.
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
	 * Accepts names of at most 255 characters. The first and last characters may not be whitespace
	 * or any of \ / : * ? " < > |, and the last may not be "."; inner characters follow the same
	 * rule but may be a plain space. The pattern needs at least two characters: "my file.txt"
	 * passes, while "a", "file." and " x" fail.
	 */
	public static boolean isValidFileName(String fileName) {
		if ((fileName == null) || (fileName.length() > 255))
			return false;
		else {
			return fileName
					.matches("[^\\s\\\\/:\\*\\?\\\"<>\\|](\\x20|[^\\s\\\\/:\\*\\?\\\"<>\\|])*[^\\s\\\\/:\\*\\?\\\"<>\\|\\.]$");
		}
	}
	
	/**
	 * Instance form of the static preview. Here the suffix token adds the text after the first "-"
	 * of 文档类别, for example "ABC-01" adds "01". Assigning selectType changes only the parameter,
	 * not the static field.
	 */
	public void setFileName2(String Connor_AVIC_NewDocumentSerial,Map<JLabel, Object> basicMap,Map<JLabel, Object> createMap,JCheckBox zjtsyq,TCSession session,
			String selectType,JComboBox<String>[] basicCom){
		JComboBox combox1 = null;
		for (Map.Entry<JLabel, Object> me : basicMap.entrySet()) {
			if(me.getKey().getText().startsWith("产品型号")){
				JTextField value = (JTextField) me.getValue();
			}
			if(me.getKey().getText().startsWith("文档类别")){
				combox1 = (JComboBox) me.getValue();
			}
		}
		JTextField filed2 = null;
		for (Map.Entry<JLabel, Object> me : createMap.entrySet()) {
			if(me.getKey().getText().startsWith("名称")){
				filed2 = (JTextField) me.getValue();
			}
		}
		String finalName = ((String) combox1.getSelectedItem()).split("-")[0];
		if (filed2 != null) filed2.setText(finalName);
		JTextField filed3 = null;
		for (Map.Entry<JLabel, Object> me : createMap.entrySet()) {
			if(me.getKey().getText().startsWith("实体文件名称")){
				filed3 = (JTextField) me.getValue();
			}
		}
		if (filed3 != null) filed3.setText(finalName);
	
		JTextField filed = null;
		for (Map.Entry<JLabel, Object> me : createMap.entrySet()) {
			if(me.getKey().getText().startsWith("文件编号")){
				filed = (JTextField) me.getValue();
			}
		}
		String[] value = session.getPreferenceService().getStringValues(Connor_AVIC_NewDocumentSerial);
		Map<String, String> codeMap = new HashMap<String, String>();
		for(int i=0;i<value.length;i++){
			String[] string = value[i].split(":");
			if(string.length==2){
				String[] allTypes = string[0].split("\\|");
				for(int j=0;j<allTypes.length;j++){
					codeMap.put(allTypes[j], string[1]);
				}
			}
		}
		if(!zjtsyq.isSelected()){
			selectType = (String) basicCom[0].getSelectedItem();
			System.out.println("selectType================"+selectType);
			String codeRule = codeMap.get(selectType);
			System.out.println("codeRule================"+codeRule);
			String finalCode = "";
			if(codeRule!=null){
				System.out.println(codeRule);
				String[] codes = codeRule.split("\\+");
				for(int i=0;i<codes.length;i++){
					String string = codes[i];
					if(string.startsWith("FLOW")){
						continue;
					}
					if(string.startsWith("YEAR")){
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
						String kk = sdf.format(new Date());
						finalCode += kk;
						continue;
					}
					if(string.startsWith(wz)){
						JComboBox wdlb = null;
						for (Map.Entry<JLabel, Object> me : basicMap.entrySet()) {
							if(me.getKey().getText().startsWith("文档类别")){
								wdlb = (JComboBox) me.getValue();
							}
						}
						// The 文档类别 selection must contain "-", or indexing [1] throws
						// ArrayIndexOutOfBoundsException.
						finalCode += ((String) wdlb.getSelectedItem()).split("-")[1];
						continue;
					}
					JTextField filedX = null;JComboBox jcomboxX = null;
					for (Map.Entry<JLabel, Object> me : basicMap.entrySet()) {
						if(me.getKey().getText().equals(string)){
							try{
								filedX = (JTextField) me.getValue();
							}catch(Exception e){
								jcomboxX = (JComboBox) me.getValue();
							}
						}
					}
					if(filedX != null)
					finalCode += filedX.getText().trim();
					else finalCode += ((String) jcomboxX.getSelectedItem()).trim();
				}
			}
			System.out.println("finalCode======================="+finalCode);
			if (filed !=null) filed.setText(finalCode);
		}
	}
	/**
	 * For each listq entry whose part before the first "-" equals selectDocCategory, writes the
	 * later parts into basicMap2's text fields in the map's iteration order. Missing parts give
	 * "": "A-x-y" with three fields sets "x", "y" and "". Every value must be a JTextField, and
	 * when several entries match, the last one wins.
	 */
	public static void sethouzhui(List<String> listq,String selectDocCategory,Map<JLabel, Object> basicMap2) {
		for (int i=0;i<listq.size();i++) {
			String houzhui1 = listq.get(i);
			if (houzhui1.split("-")[0].equals(selectDocCategory)) {
				int count1=1;
				for (Map.Entry<JLabel, Object> me : basicMap2.entrySet()) {
					JTextField field = (JTextField) me.getValue();
					String textValue ="";
					try{  
						textValue = houzhui1.split("-")[count1];  
					}catch(Exception e){  
						textValue = "";
					}  
					field.setText(textValue);
					count1++;
				}
			}
		}
	}


}
