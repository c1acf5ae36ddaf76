/*
 * Supports a Teamcenter rich-client document dialog with four groups of routines: running a saved
 * query from form fields, building document numbers from code rules read from preferences, issuing
 * sequence numbers from counter tables in an Oracle database, and writing item and revision
 * properties to TEMP text files. The form methods find Swing components in label-keyed maps by
 * matching the label text. They write results back into other fields and into the static fields
 * fileCode, selectType, entityFileName and fileName, which callers read afterwards. Counter
 * methods open a JDBC connection with connect and release it with disconnect. setFileName calls
 * getFileFlowNumner for each FLOW token in a rule.
 */
package com.fentalin.plm.ztdz.utils;

import com.fentalin.plm.common.util.CollectionUtils;
import com.fentalin.plm.common.util.StringUtils;
import com.ixvedex.chint.sap2.util.ChintPreferenceUtil;
import com.ixvedex.chint.sap2.util.SqlUtil;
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
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * 功    能: 文档相关
 * 
 */
public class DocumentUtil {
	/**
	 * 查询
	 * @param session
	 * @param searchMap
	 * @param queryName
	 * @return
	 * @throws TCException
	 */
	public static TCComponent[] getResult(TCSession session,
			Map<JLabel, Object> searchMap, String queryName)
			throws TCException {
		
		InterfaceAIFComponent[] result =null;
		TCComponent[] items=null;
		List<String> keyList = new ArrayList<String>();
		List<String> valueList = new ArrayList<String>();
		// Each non-blank text field becomes a query entry keyed by its label text and wrapped in *
		// wildcards, so "AB1 " is sent as "*AB1*" and matches anywhere. Every map value is cast to
		// JTextField, so any other component type throws ClassCastException.
		for (Entry<JLabel, Object> me : searchMap.entrySet()) {
			String key = me.getKey().getText();
			JTextField field = (JTextField) me.getValue();
			String value = field.getText().trim();
			if (value.length() != 0) {
				value = "*" + value + "*";
				keyList.add(key);
				valueList.add(value);
			}
		}
		// 查询表达式
		TCComponentQueryType queryType = (TCComponentQueryType) session
				.getTypeComponent("ImanQuery");
		// describe returns the saved query's clauses. Any clause with a default value is added to
		// the entries, so the defaults are sent along with the user's values.
		TCComponentQuery query = (TCComponentQuery) queryType.find(queryName);
		TCQueryClause[] qc = query.describe();
		for (int j = 0; j < qc.length; j++) {
			String key = qc[j].getUserEntryNameDisplay();
			String defaultValue = qc[j].getDefaultValue();
			if (defaultValue != null && defaultValue.length() > 0) {
				keyList.add(key);
				valueList.add(defaultValue);
			}
		}
		// keyList and valueList grow together, so index i in both arrays forms one entry/value
		// pair.
		String[] keyString = new String[keyList.size()];
		String[] valueString = new String[valueList.size()];
		for (int i = 0; i < keyList.size(); i++) {
			keyString[i] = keyList.get(i);
			valueString[i] = valueList.get(i);
		}
		TCComponentContextList list = query.getExecuteResultsList(keyString,
				valueString);

		// When the result list is null, items stays null. Callers must handle a null return as
		// well as an empty array.
		if (list != null) {
			int count = list.getListCount();
			 result = new InterfaceAIFComponent[count];
			items=new TCComponent[count];
			// result and items hold the same components, and only items is returned.
			for (int j = 0; j < count; j++) {
				result[j] = list.get(j).getComponent();
				items[j] = (TCComponent)list.get(j).getComponent();
				System.out.println("result[j]="+result[j].toString());
			}

		}
		return items;
	}
	
	/**
	 * 清除产品型号、图样代号、文件编号
	 * @param basicMap
	 */
	public static void reset(Map<JLabel, Object> basicMap,
			Map<JLabel, Object> createMap) {
		
		JTextField modelField = null;
		JTextField drawingNoField = null;
		JTextField fileNoField = null;
		
		// The model label is matched by contains and the drawing label by prefix. If several
		// labels match, the last one in map order wins.
		for(Entry<JLabel, Object> me:basicMap.entrySet()){
			if(me.getKey().getText().contains("产品型号")){
				modelField = ((JTextField) me.getValue());
			}
			if(me.getKey().getText().startsWith("图样代号")){
				drawingNoField = ((JTextField) me.getValue());
			}
		}
		for (Entry<JLabel,Object> me : createMap.entrySet()) {
			if(me.getKey().getText().startsWith("文件编号")){
				fileNoField =((JTextField) me.getValue());
			}
		}
		// All three fields must be found. A label that is missing leaves its variable null, and
		// setText then throws NullPointerException.
		modelField.setText("");
		drawingNoField.setText("");
		fileNoField.setText("");
	}

	public static String[] excelPre = null;
	public static Map<String, List<String>> map1_2 = new HashMap<String, List<String>>();
	public static Map<String, List<String>> map2_3 = new HashMap<String, List<String>>();

	public static List<String> list_1 = new ArrayList<String>();
	public static List<String> jcomboxList_1 = new ArrayList<String>();
	public static List<String> list_2 = new ArrayList<String>();
	public static List<String> list_3 = new ArrayList<String>();

	public static Map<String, List<Integer>> map1 = new HashMap<String, List<Integer>>();
	public static Map<String, List<Integer>> map2 = new HashMap<String, List<Integer>>();
	public static Map<String, List<Integer>> map3 = new HashMap<String, List<Integer>>();

	public static String[] createInfo = null;
	public static JLabel[] createLabel = null;
	public static JTextField[] createText = null;
	public static JComboBox<String>[] createCom = null;

	public static JComboBox<String> mjCom = null;

	Map<String, List<String>> listMap = new HashMap<String, List<String>>();

	/**
	 * In setFileName and the static setFileName2, a rule token that starts with this text appends
	 * the yjjh argument. The instance setFileName2 appends part of the category instead.
	 */
	public static String wz = "尾缀";
	public static String yjjh = "";

	/**
	 * 设置文件包编号 通过规则生成编号
	 * 
	 * @param Connor_AVIC_NewDocumentSerial
	 * @param basicMap
	 * @param createMap
	 * @param zjtsyq
	 * @param session
	 */
	@SuppressWarnings("unchecked")
	public static void setFileName2(String Connor_AVIC_NewDocumentSerial,Map<JLabel, Object> basicMap,
			Map<JLabel, Object> createMap, JCheckBox zjtsyq, TCSession session,
			JComboBox<String>[] basicCom,String yjjh) {

		// The "文档类别" combo must exist, because its selection is dereferenced below to build the
		// name.
		JComboBox<String> combox1 = null;
		for (Entry<JLabel, Object> me : basicMap.entrySet()) {
			if (me.getKey().getText().startsWith("产品型号")) {
				JTextField value = (JTextField) me.getValue();
			}
			if (me.getKey().getText().startsWith("文档类别")) {
				combox1 = (JComboBox<String>) me.getValue();
			}

		}

		// 设置名称
		JTextField nameField = null;
		for (Entry<JLabel, Object> me : createMap.entrySet()) {
			if (me.getKey().getText().startsWith("名称")) {
				nameField = (JTextField) me.getValue();
			}
		}
		// The name is the text before the first '-' of the selected category. For example,
		// "Manual-SM" gives "Manual", and a category with no '-' is used whole.
		String finalName = ((String) combox1.getSelectedItem()).split("-")[0];

		if (nameField != null) {
			nameField.setText(finalName);
		}

		// 设置实体文件名称
		JTextField entityNameField = null;
		for (Entry<JLabel, Object> me : createMap.entrySet()) {
			if (me.getKey().getText().startsWith("实体文件名称")) {
				entityNameField = (JTextField) me.getValue();
			}
		}
		if (entityNameField != null) {
			entityNameField.setText(finalName);
		}

		// 设置文件编号
		JTextField fileNoField = null;
		for (Entry<JLabel, Object> me : createMap.entrySet()) {
			if (me.getKey().getText().startsWith("文件编号")) {
				fileNoField = (JTextField) me.getValue();
			}
		}
		// Each preference value has the form "TYPES:RULE", where TYPES is split on '|'. So
		// "A|B:X+YEAR+FLOW" maps both A and B to "X+YEAR+FLOW". Values without exactly one ':' are
		// ignored, and a later value replaces an earlier one for the same type.
		String[] prefValues = session.getPreferenceService().getStringValues(
				Connor_AVIC_NewDocumentSerial);
		Map<String, String> codeMap = new HashMap<String, String>();
		for (int i = 0; i < prefValues.length; i++) {
			String[] pair = prefValues[i].split(":");
			if (pair.length == 2) {
				String[] allTypes = pair[0].split("\\|");
				for (int j = 0; j < allTypes.length; j++) {
					codeMap.put(allTypes[j], pair[1]);
				}
			}
		}
		// 如果选中zjtsyq 就不任何处理 编码自行手动输入
		if (!zjtsyq.isSelected()) {
			// 通过文档类型 获取编码规则
			selectType = (String) basicCom[0].getSelectedItem();
			System.out.println("selectType================" + selectType);

			String codeRule = codeMap.get(selectType);
			System.out.println("codeRule================" + codeRule);

			// 替换规则中非文本项 通过规则生成实例编号

			String finalCode = "";
			if (codeRule != null) {
				System.out.println(codeRule);
				// Tokens split on '+' are handled in order and their outputs concatenated. FLOW is
				// skipped, so no counter is consumed here. YEAR adds the four-digit current year,
				// and any other token adds the content of the basic field whose label equals the
				// token. Rule "CODE+YEAR+FLOW" with CODE holding "AB" gives "AB" followed by the
				// year.
				String[] codes = codeRule.split("\\+");
				if (codes != null) {
					for (int i = 0; i < codes.length; i++) {
						String code = codes[i];
						// 流水号在此不生成
						if (code.startsWith("FLOW")) {
						} else {
							if (code.startsWith("YEAR")) {
								SimpleDateFormat sdf = new SimpleDateFormat(
										"yyyy");
								finalCode += sdf.format(new Date());
							} else if (code.startsWith(wz)) {
								JComboBox<String> wdlb = null;
								for (Entry<JLabel, Object> me : basicMap
										.entrySet()) {
									if (me.getKey().getText()
											.startsWith("文档类别")) {
										wdlb = (JComboBox<String>) me
												.getValue();
									}
								}
								finalCode += yjjh;
							} else {
								JTextField fieldX = null;
								JComboBox<String> comboX = null;
								// A matching value is first cast to JTextField. If that cast
								// fails, the ClassCastException is caught and the value is taken
								// as a combo. If no label matches, both stay null and the combo
								// dereference throws NullPointerException.
								for (Entry<JLabel, Object> me : basicMap
										.entrySet()) {
									if (me.getKey().getText().equals(code)) {
										try {
											fieldX = (JTextField) me.getValue();
										} catch (Exception e) {
											comboX = (JComboBox<String>) me
													.getValue();
										}
									}
								}

								if (fieldX != null) {
									finalCode += fieldX.getText().trim();
								} else {
									finalCode += ((String) comboX
											.getSelectedItem()).trim();
								}
							}
						}

					}
				}
			}
			System.out.println("finalCode=======================" + finalCode);
			// An unknown type gives a null rule and an empty finalCode, which clears the number
			// field.
			if (fileNoField != null) {
				fileNoField.setText(finalCode);
			}
		}

	}

	/**
	 * 文档编号生成
	 * @param sxxName
	 * @param basicMap
	 * @param createMap
	 * @param session
	 * @param zjtsyq
	 * @param basicCom
	 * @param yjjh
	 */
	@SuppressWarnings("unchecked")
	public static void setFileName(String sxxName, Map<JLabel, Object> basicMap,
			Map<JLabel, Object> createMap, TCSession session, JCheckBox zjtsyq,
			JComboBox<String>[] basicCom,String yjjh) {

		// Unlike the static setFileName2, labels here are matched with contains, so any label that
		// includes the text counts.
		JComboBox<String> combox1 = null;// 文档类别
		JTextField value = null;// 产品型号
		for (Entry<JLabel, Object> me : basicMap.entrySet()) {// 基本信息
			if (me.getKey().getText().contains("产品型号")) {// 产品型号
				value = (JTextField) me.getValue();// 产品型号
			}
			if (me.getKey().getText().startsWith("文档类别")) {// 文档类别
				combox1 = (JComboBox<String>) me.getValue();// 文档类别
			}

		}

		// 设置名称
		JTextField nameField = null;
		for (Entry<JLabel, Object> me : createMap.entrySet()) {// 文件包属性对话框
			if (me.getKey().getText().startsWith("名称")) {
				nameField = (JTextField) me.getValue();
			}
		}
		// The name and entity-name fields must both exist. Their current text is copied into the
		// static fileName and entityFileName for callers to read.
		fileName = nameField.getText();
		
		// 设置实体文件名称
		JTextField entityNameField = null;
		for (Entry<JLabel, Object> me : createMap.entrySet()) {
			if (me.getKey().getText().startsWith("实体文件名称")) {
				entityNameField = (JTextField) me.getValue();
			}
		}
		entityFileName = entityNameField.getText();

		// 设置文件编号
		JTextField fileNoField = null;
		for (Entry<JLabel, Object> me : createMap.entrySet()) {
			if (me.getKey().getText().contains("文件编号")) {
				fileNoField = (JTextField) me.getValue();
			}
		}
		String[] prefValues = session.getPreferenceService().getStringValues(
				sxxName);
		Map<String, String> codeMap = new HashMap<String, String>();
		for (int i = 0; i < prefValues.length; i++) {
			String[] pair = prefValues[i].split(":");
			if (pair.length == 2) {
				String[] allTypes = pair[0].split("\\|");
				for (int j = 0; j < allTypes.length; j++) {
					codeMap.put(allTypes[j], pair[1]);
				}
			}
		}
		// 如果选中zjtsyq 就不任何处理 编码自行手动输入
		if (zjtsyq.isSelected()) {
			fileCode = fileNoField.getText();
		} else {
			// 通过文档类型 获取编码规则
			selectType = (String) basicCom[0].getSelectedItem();
			System.out.println("selectType================" + selectType);

			String codeRule = codeMap.get(selectType);
			System.out.println("codeRule================" + codeRule);

			// 替换规则中非文本项 通过规则生成实例编号

			String finalCode = "";
			if (codeRule != null) {
				System.out.println(codeRule);
				String[] codes = codeRule.split("\\+");
				if (codes != null) {
					for (int i = 0; i < codes.length; i++) {
						String code = codes[i];
						// 流水号生成
						if (code.startsWith("FLOW")) {
							finalCode = getFileFlowNumner(session, finalCode,
									code);
						} else {
							if (code.startsWith("YEAR")) {
								SimpleDateFormat sdf = new SimpleDateFormat(
										"yyyy");
								finalCode += sdf.format(new Date());
							} else if (code.startsWith(wz)) {
								JComboBox<String> wdlb = null;
								for (Entry<JLabel, Object> me : basicMap
										.entrySet()) {
									if (me.getKey().getText().contains("文档类别")) {
										wdlb = (JComboBox<String>) me
												.getValue();// 文档类别
									}
								}
								finalCode += yjjh;
							} else {
								JTextField fieldX = null;
								JComboBox<String> comboX = null;
								for (Entry<JLabel, Object> me : basicMap
										.entrySet()) {
									// Matching is by contains, so token "No" matches any label
									// containing "No", and the last such label in map order wins.
									if (me.getKey().getText().contains(code)) {
										try {
											fieldX = (JTextField) me.getValue();
										} catch (Exception e) {
											comboX = (JComboBox<String>) me
													.getValue();
										}
									}
								}

								if (fieldX != null) {
									finalCode += fieldX.getText().trim();
								} else {
									finalCode += ((String) comboX
											.getSelectedItem()).trim();
								}
							}
						}

					}
				}
			}
			System.out.println("finalCode=======================" + finalCode);
			// The generated code is kept in fileCode even when no number field was found to show
			// it.
			fileCode = finalCode;
			if (fileNoField != null) {
				fileNoField.setText(finalCode);
			}
		}

	}

	/**
	 * Holds the last number produced by setFileName, either typed by hand or generated.
	 */
	public static String fileCode = "";// 文档编号
	
	public static String selectType="";//文档类型

	public static String entityFileName = "";// 实体文件名称

	public static String fileName = "";// 文档名称

	// 转义SQL字符串字面量中的单引号
	private static String escapeSql(String text) {
		// A null input stays null, and string concatenation then writes it as the text null.
		return text == null ? null : text.replace("'", "''");
	}
	
	/**
	 * 获取每个规则流水ID
	 * 
	 * @param session
	 */
	public static String getFileFlowNumner(TCSession session, String prefix,
			String flowType) {
		// AVIC_FILE_FLOW holds one row per prefix, whose FLOW column is the last issued
		// three-digit counter as text.
		String name = "";
		try {
			Connection conn = null;
			conn = connect(session, conn);
			String query = "select * from AVIC_FILE_FLOW WHERE PREFIX='"
					+ escapeSql(prefix) + "'";
			Statement stmt = conn.createStatement();
			ResultSet rs_get = null;
			rs_get = stmt.executeQuery(query);
			// When there is no row yet, the DocSearch1 query checks whether a document already
			// carries prefix+"000". A search failure is printed and leaves create false.
			if (!rs_get.next()) {
				boolean create = false;
				try {
					TCComponent[] comps = session.search("DocSearch1",
							new String[] { "文档编号" },
							new String[] { prefix + "000" });

					if (comps.length > 0) {
						create = false;
					} else {
						create = true;
					}
				} catch (Exception e2) {
					e2.printStackTrace();
				}

				// The new row starts at "000", so the next call increments from there.
				query = "insert into AVIC_FILE_FLOW  (PREFIX,FLOW) VALUES ('"
						+ escapeSql(prefix) + "','000')";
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

				disconnect(conn, stmt, rs_get);

				// If prefix+"000" was free, it is returned, or the bare prefix when the FLOW token
				// does not end in "000". Otherwise the call recurses, finds the new row and issues
				// 001. Example: prefix "AB", no row, AB000 taken, so the method inserts 000,
				// recurses, updates to 001 and returns "AB001".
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
				// The stored counter is incremented and padded to at least three digits: "007"
				// becomes "008" and "999" becomes "1000". A non-numeric FLOW throws
				// NumberFormatException, which the outer catch rethrows as RuntimeException.
				String current = rs_get.getString("FLOW");
				String number = String.format("%03d", Integer.valueOf(current) + 1);
				// The update only applies while FLOW still holds the value read, so when another
				// client advanced it first no row changes and the counter is read again.
				query = "update AVIC_FILE_FLOW SET FLOW='" + number
						+ "' WHERE PREFIX='" + escapeSql(prefix) + "' AND FLOW=?";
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

				// The connection is closed before any recursion, so each retry opens its own
				// connection.
				disconnect(conn, stmt, rs_get);
				if (updated == 0) {
					return getFileFlowNumner(session, prefix, flowType);
				}
				name = prefix + number;
				// 查询文档编码是否存在
				try {
					TCComponent[] comps = session.search("DocSearch1",
							new String[] { "文档编号" }, new String[] { name });

					// If a document already uses the issued number, the method recurses to draw
					// the next counter value. This skips numbers that are already taken.
					if (comps.length > 0) {
						name = getFileFlowNumner(session, prefix, flowType);
					}
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		return name;
	}

	/**
	 * 设置流水号
	 * 
	 * @param session
	 * @return
	 */
	public static String getFlowNumner(TCSession session, String type,
			String year) {
		// CHINT_SCXXCDTZD holds one row per TYPE and TIME, with a four-digit FLOW. The first call
		// for a pair inserts "0001" and returns type+year+"0001". Later calls turn "0041" into
		// "0042" and return type+year+"0042". Errors are printed and an empty string is returned.
		String name = "";
		try {
			Connection conn = null;
			conn = connect(session, conn);
			String query = "select * from CHINT_SCXXCDTZD WHERE TYPE='" + escapeSql(type)
					+ "'" + " and TIME='" + escapeSql(year) + "'";
			Statement stmt = conn.createStatement();
			ResultSet rs_get = null;
			rs_get = stmt.executeQuery(query);
			if (!rs_get.next()) {
				query = "insert into CHINT_SCXXCDTZD  (TYPE,TIME,FLOW) VALUES ('"
						+ escapeSql(type) + "','" + escapeSql(year) + "','0001')";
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
				number = String.format("%04d", Integer.valueOf(number) + 1);
				query = "update CHINT_SCXXCDTZD SET FLOW='" + number
						+ "' WHERE TYPE='" + escapeSql(type) + "'" + " and " + "TIME='"
						+ escapeSql(year) + "'";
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
	 * 设置 zt2_WBSNo 获取到的编码
	 * 
	 * @param session
	 * @param zt2_WBSNo
	 * @param item_id
	 * @return
	 */
	public static String generateWBS(TCSession session, String zt2_WBSNo,
			String item_id) {
		String xxdh = "";
		// Only the last two digits of the four-digit year are kept for the code.
		String year = new SimpleDateFormat("yyyy").format(new Date());
		year = year.substring(2);
		xxdh = getFlowNumnerByWBS(session, "YHX", year, zt2_WBSNo, item_id);
		System.out.println("xxdh===" + xxdh);
		return xxdh;
	}

	/**
	 * 
	 * 通过 WBS 设置流水编码
	 * 
	 * @param session
	 * @return
	 */
	public static String getFlowNumnerByWBS(TCSession session, String type,
			String year, String zt2_WBSNo, String item_id) {
		// Two kinds of rows are used. A WBS row keyed by WBS and ITEMID holds the main number FLOW
		// and the sub number FLOW2. A total row keyed by TYPE and TIME = year+"total" holds the
		// latest main number for that type and year.
		String name = "";
		try {
			Connection conn = null;
			conn = connect(session, conn);
			Statement stmt = conn.createStatement();
			ResultSet rs_get = null;
			String query;
			query = "select * from CHINT_SCXXCDTZD WHERE WBS='" + escapeSql(zt2_WBSNo)
					+ "' and ITEMID='" + escapeSql(item_id) + "'";
			System.out.println(query);
			rs_get = stmt.executeQuery(query);
			// 通过WBS 和item_id 判断数据库中WBS是否存在
			if (!rs_get.next()) {
				// 如果数据库中WBS不存在 则增加数据
				// 先检查数据库中该年份的总流水记录是否存在
				// 如果不存在 则创建数据
				query = "select * from CHINT_SCXXCDTZD WHERE TYPE='" + escapeSql(type)
						+ "'" + " and TIME='" + escapeSql(year) + "total" + "'";
				System.out.println(query);
				if (rs_get != null) {
					rs_get.close();
				}
				rs_get = stmt.executeQuery(query);
				// With no total row for the year, both the WBS row and the total row are created
				// at 0001, and the code is type+year+"0001-01".
				if (!rs_get.next()) {
					// 创建 WBS 记录和总流水记录
					if (rs_get != null) {
						rs_get.close();
					}
					query = "insert into CHINT_SCXXCDTZD  (TYPE,TIME,FLOW,FLOW2,WBS,ITEMID) VALUES ('"
							+ escapeSql(type)
							+ "','"
							+ escapeSql(year)
							+ "','0001',"
							+ "'01','"
							+ escapeSql(zt2_WBSNo) + "','" + escapeSql(item_id) + "')";
					System.out.println(query);
					rs_get = stmt.executeQuery(query);
					if (rs_get.next()) {
						System.out.println("insert =====");
					}
					if (rs_get != null) {
						rs_get.close();
					}

					query = "insert into CHINT_SCXXCDTZD  (TYPE,TIME,FLOW) VALUES ('"
							+ escapeSql(type) + "','" + escapeSql(year) + "total" + "','0001')";
					System.out.println(query);
					rs_get = stmt.executeQuery(query);
					if (rs_get.next()) {
						System.out.println("insert =====");
					}
					if (rs_get != null) {
						rs_get.close();
					}
					name = type + year + "0001" + "-01";
				} else {
					// 更新总流水号
					String number = rs_get.getString("FLOW");
					number = String.format("%04d",
							Integer.valueOf(number) + 1);
					query = "update CHINT_SCXXCDTZD SET FLOW='" + number
							+ "' WHERE TYPE='" + escapeSql(type) + "'" + " and "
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
					// 生成编码
					name = type + year + number + "-01";

					if (rs_get != null) {
						rs_get.close();
					}
					query = "insert into CHINT_SCXXCDTZD  (TYPE,TIME,FLOW,FLOW2,WBS,ITEMID) VALUES ('"
							+ escapeSql(type)
							+ "','"
							+ escapeSql(year)
							+ "','"
							+ number
							+ "',"
							+ "'01','"
							+ escapeSql(zt2_WBSNo)
							+ "','"
							+ escapeSql(item_id)
							+ "')";
					System.out.println(query);
					rs_get = stmt.executeQuery(query);
					if (rs_get.next()) {
						System.out.println("insert =====");
					}
					if (rs_get != null) {
						rs_get.close();
					}
				}

			} else {
				// 如果数据库中WBS存在 则更新数据 并且获取到这一行数据
				// 获取 TIME、FLOW 和 FLOW2
				year = rs_get.getString("TIME");
				String number1 = rs_get.getString("FLOW");
				String number = rs_get.getString("FLOW2");
				// 二级流程号+1
				number = String.format("%02d", Integer.valueOf(number) + 1);
				query = "update CHINT_SCXXCDTZD SET FLOW2='" + number
						+ "' WHERE WBS='" + escapeSql(zt2_WBSNo) + "' and " + "ITEMID='"
						+ escapeSql(item_id) + "'";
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
				// 生成编码
				name = type + year + number1 + "-" + number;
			}

			// On any error the trace is printed and the method returns whatever name had been set,
			// which is empty if the failure came first.
			disconnect(conn, stmt, rs_get);
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return name;
	}

	/**
	 * 获取数据库配置
	 * 
	 * @param session
	 * @param tableName
	 * @return
	 */
	public static Map<String, List<String>> getConfMapFromDb(TCSession session,
			String tableName) {
		// Each column name maps to its non-blank values in XH order. Columns with no such values
		// are absent, and lists are not aligned by row. Rows (A, null) and (B, C) for columns X
		// and Y give X=[A, B] and Y=[C].
		Map<String, List<String>> map = new HashMap<String, List<String>>();

		String[] prefs = ChintPreferenceUtil.getPreferences("database_tc",
				session);
		Connection conn = SqlUtil.getTCDataConnection(prefs);
		// This method connects through SqlUtil with the database_tc preferences rather than
		// through connect, and a null connection is reported as a RuntimeException.
		if (conn == null) {
			throw new RuntimeException("数据库连接失败,请检查数据库连接配置!");
		}
		Statement stmt = null;
		ResultSet rs = null;
		try {
			stmt = conn.createStatement();
			// tableName is inserted into the SQL as is. It must name a table that has an XH
			// column.
			String sql = "SELECT * FROM " + tableName + " ORDER BY XH";
			System.out.println(sql);
			rs = stmt.executeQuery(sql);
			ResultSetMetaData rsmd = rs.getMetaData();
			while (rs.next()) {
				for (int i = 0; i < rsmd.getColumnCount(); i++) {
					String name = rsmd.getColumnName(i + 1);
					String value = rs.getString(name);
					if (StringUtils.isNotBlank(value)) {
						List<String> list = map.get(name);
						if (CollectionUtils.isEmpty(list)) {
							list = new ArrayList<>();
						}
						list.add(value);
						map.put(name, list);
					}
				}
			}
		} catch (SQLException e) {

			// After an SQL error the map built so far is returned. The finally block frees the
			// result set, statement and connection in every case.
			e.printStackTrace();
		} finally {
			SqlUtil.free(rs, stmt, conn);
		}
		return map;
	}

	/**
	 * 读取jar包目录下的文件 文件放在jar包目录下
	 * 
	 * @param wsfFileName
	 * @return
	 */
	public static String getJarPath(String wsfFileName) {
		String filePath = System.getProperty("java.class.path");// 获取class路径

		String pathSplit = System.getProperty("path.separator");

		// With several classpath entries the first one is taken, and a jar is then cut back to
		// its directory.
		if (filePath.contains(pathSplit)) {// 有多个路径时取第一个
			filePath = filePath.substring(0, filePath.indexOf(pathSplit));
		}
		if (filePath.endsWith(".jar")) {// 运行的是jar文件时取jar所在目录
			filePath = filePath.substring(0,
					filePath.lastIndexOf(File.separator) + 1);
		}

		// A separator is added only to a non-empty directory. A relative "x.jar" with no separator
		// cuts down to "", so the file name is used alone and resolves against the working
		// directory.
		if (!filePath.isEmpty() && !filePath.endsWith(File.separator)) {
			filePath += File.separator;
		}
		filePath = filePath + wsfFileName;// 文件名
		System.out.println("jar包所在目录：" + filePath);
		return filePath;
	}

	/**
	 * 将jar包目录下的文件复制到指定目录
	 * 
	 * @param clazz
	 * @param fileName
	 * @param path
	 * @return
	 * @throws Exception
	 */
	public static String getFileFromClass(Class clazz, String fileName,
			String path) throws Exception {
		// The target is joined with a backslash, Windows style. Any existing file there is deleted
		// and recreated empty before the copy.
		String filePath = path + "\\" + fileName;
		System.out.println(filePath);
		File file = new File(filePath);
		if (file.exists()) {
			file.delete();
		}
		file.createNewFile();
		InputStream inputStream = clazz.getResourceAsStream(fileName);

		// The content is read from the file beside the jar found by getJarPath, not from the
		// classpath resource stream opened just above.
		inputStream = new FileInputStream(getJarPath(fileName));
		OutputStream os = new FileOutputStream(filePath);

		int readLen = 0;

		// The copy runs in 102400-byte chunks until read returns -1.
		byte[] buf = new byte[102400];

		while ((readLen = inputStream.read(buf)) != -1) {

			os.write(buf, 0, readLen);

		}
		os.flush();

		inputStream.close();

		os.close();
		return filePath;
	}

	/**
	 * 下载TCFile--》TEMP目录
	 * 
	 * @param comp
	 * @return
	 */
	public static String downLoadFile(TCComponent comp) {
		// Only datasets produce a file. Any other component, a dataset with no files, or a TC or
		// IO failure returns "".
		if (comp == null) {
			return "";
		}
		String value = "";
		// Without a TEMP variable the copy lands relative to the working directory.
		String tempPath = System.getenv("TEMP");
		if (tempPath == null) {
			tempPath = "";
		} else if (!tempPath.endsWith("\\")) {
			tempPath = tempPath + "\\";
		}
		File file = null;

		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		try {
			if (comp instanceof TCComponentDataset) {
				TCComponentTcFile[] tcFiles = ((TCComponentDataset) comp)
						.getTcFiles();
				if (tcFiles == null || tcFiles.length == 0) {
					return value;
				}
				// Only the first file of the dataset is copied. Its new name is a millisecond
				// timestamp plus the original extension, so "report.pdf" becomes
				// "<yyyyMMddHHmmssSSS>.pdf". A name with no '.' makes substring throw
				// StringIndexOutOfBoundsException, which neither catch handles.
				file = tcFiles[0].getFmsFile();
				String fileName = file.getName();

				String fileDix = fileName.substring(
						fileName.lastIndexOf("."), fileName.length());
				fileName = tempPath + sdf.format(new Date()) + fileDix;
				File dirFile = new File(fileName);

				FileUtility.copyFile(file, dirFile);
				return fileName;
			}
		} catch (TCException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * 连接关闭
	 * 
	 * @param conn
	 * @param stmt
	 * @param rs_get
	 */
	public static void disconnect(Connection conn, Statement stmt,
			ResultSet rs_get) {
		// Resources are closed from innermost to outermost. An SQLException from one close is
		// printed, and the closes after it are skipped.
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

	/**
	 * 连接
	 * 
	 * @param session
	 * @param conn
	 */
	public static Connection connect(TCSession session, Connection conn) {

		// The database_tc preference must supply at least five values in order: host, port, SID,
		// user and password. These form "jdbc:oracle:thin:@host:port:SID", and fewer values throw
		// ArrayIndexOutOfBoundsException.
		String[] info = session.getPreferenceService().getStringValues(
				"database_tc");
		String JdbcDriverClass;
		String strUrl;
		String strUserName;
		String strPassword;
		JdbcDriverClass = "oracle.jdbc.driver.OracleDriver";
		strUrl = "jdbc:oracle:thin:@" + info[0] + ":" + info[1] + ":" + info[2];
		strUserName = info[3];
		strPassword = info[4];
		try {
			Class.forName(JdbcDriverClass);
		} catch (ClassNotFoundException e1) {
			e1.printStackTrace();
		}
		// A failure is printed and the conn argument is returned unchanged. Callers pass null, so
		// their next createStatement throws NullPointerException.
		try {
			conn = DriverManager.getConnection(strUrl, strUserName, strPassword);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return conn;
	}

	/**
	 * CAXA 元数据写入
	 * 
	 * @param session
	 * @param caxaDataset
	 * @throws TCException
	 */
	public static String jk_SetCAXAFile(String sxxName, TCSession session,
			TCComponentDataset caxaDataset, boolean bo)
			throws TCException {
		// Collects "KEY=value|" pairs, one for each usable preference value.
		StringBuffer infoSB = new StringBuffer();

		TCComponentItemRevision rev = null;
		TCComponentItem item = null;
		TCComponentForm revForm = null;

		String datasetName = null;

		if (caxaDataset == null) {
			return null;
		}

		TCComponentTcFile[] tcFiles = caxaDataset.getTcFiles();
		if (tcFiles == null || tcFiles.length == 0) {
			datasetName = null;
		} else {
			datasetName = tcFiles[0].getStringProperty("object_string");// 数据集名称
		}
		System.out.println(" datasetName =" + datasetName);
		// The revision comes from the dataset's item_revision reference. Its master form is taken
		// as the first entry of IMAN_master_form_rev, so that list must not be empty.
		rev = (TCComponentItemRevision) caxaDataset
				.getReferenceProperty("item_revision");
		if (rev == null) {
			return null;
		}

		// 版本主表单
		revForm = (TCComponentForm) rev
				.getReferenceListProperty("IMAN_master_form_rev")[0];
		item = rev.getItem();
		String[] refValues = null;

		// When bo is false, refValues stays null, so the error box is posted and null is returned.
		if (bo) {
			refValues = session.getPreferenceService().getStringValues(sxxName);
		}
		if (refValues == null || refValues.length == 0) {
			MessageBox.post(sxxName + "首选项配置错误,请联系管理员", "错误", 1);
			return null;
		}
		// Each value must look like "KEY=SOURCE.property". For example, "DRAWNO=REV.item_id"
		// appends "DRAWNO=<display value>|". Values of any other shape are skipped. An unknown
		// source leaves value null, which is written as "null".
		for (String refValue : refValues) {
			String[] valueS = refValue.split("=");
			String value = null;
			if (valueS != null && valueS.length == 2) {
				String[] propNameS = valueS[1].split("\\.");
				if (propNameS != null && propNameS.length == 2) {
					String s;
					// The source is upper-cased first, and each case confirms the exact word with
					// equals. Only REV, REVMASTER, ITEMMASTER and ITEM select a component, in any
					// letter case.
					switch ((s = propNameS[0].toUpperCase()).hashCode()) {
					case 81027:
						if (s.equals("REV")) {
							value = hx_GetProp(rev, propNameS[1]);
						}
						break;
					case -904614747:
						if (s.equals("REVMASTER")) {
							value = hx_GetProp(revForm, propNameS[1]);
						}
						break;
					// "ITEMMASTER" reads the property from the item master form.
					case -1082738891:
						if (s.equals("ITEMMASTER")) {
							value = hx_GetProp(item
									.getReferenceListProperty("IMAN_master_form")[0],
									propNameS[1]);
						}
						break;
					case 2257683:
						if (s.equals("ITEM")) {
							value = hx_GetProp(item, propNameS[1]);
						}
						break;
					}

					infoSB.append(valueS[0]).append("=").append(value)
							.append("|");
				}
			}

		}
		String filePath1 = null;
		// When at least one pair was collected, the text minus its trailing '|' is written to both
		// a project.txt and an AutoCAD.txt in TEMP. "A=1|B=2|" is written as "A=1|B=2". Only the
		// AutoCAD.txt path is returned, and null is returned when nothing was collected.
		if (infoSB.toString().endsWith("|")) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
			String filePath = System.getenv("TEMP") + "\\"
					+ sdf.format(new Date()) + "project.txt";

			filePath1 = System.getenv("TEMP") + "\\" + sdf.format(new Date())
					+ "AutoCAD.txt";

			try {
				FileOutputStream writerStream = new FileOutputStream(filePath);
				BufferedWriter bw = new BufferedWriter(
						new OutputStreamWriter(writerStream));
				bw.write(infoSB.toString().substring(0,
						infoSB.toString().lastIndexOf("|")));
				System.out.println();
				bw.close();
				writerStream.close();

				FileOutputStream writerStream1 = new FileOutputStream(filePath1);
				BufferedWriter bw1 = new BufferedWriter(
						new OutputStreamWriter(writerStream1));
				bw1.write(infoSB.toString().substring(0,
						infoSB.toString().lastIndexOf("|")));
				System.out.println();
				bw1.close();
				writerStream1.close();

				System.out.println(infoSB.toString().substring(0,
						infoSB.toString().lastIndexOf("|")));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return filePath1;
	}

	/**
	 * 运行 wsf 文件
	 * 
	 * @param wsfPath
	 * @param paras
	 */
	public static void runWsf(String wsfPath, String[] paras) {
		try {
			// The script path and each parameter are separate array elements, so spaces inside
			// them are not split.
			Vector cmdVector = new Vector();
			cmdVector.add("wscript");
			cmdVector.add(wsfPath);
			for (String para : paras) {
				cmdVector.add(para);
			}
			String[] cmd = (String[]) cmdVector.toArray(new String[cmdVector
					.size()]);

			for (int i = 0; i < cmd.length; i++) {
				System.out.println(cmd[i]);
			}
			Runtime runtime = Runtime.getRuntime();
			Process process = runtime.exec(cmd);
			// The method blocks until wscript exits. Its exit code is not checked, and any
			// failure, including null paras, is printed instead of thrown.
			process.waitFor();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the display value of the named property. It returns null for a null component or
	 * name, a missing property, or a TCException.
	 */
	public static String hx_GetProp(TCComponent comp, String refInfo) {
		if (comp == null) {
			return null;
		}
		if (refInfo == null) {
			return null;
		}
		String value = null;
		try {
			TCProperty prop = comp.getTCProperty(refInfo);
			if (prop == null) {
				return null;
			}
			value = prop.getDisplayValue();
		} catch (TCException e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * Validate whether a fileName is valid or not.
	 * 
	 * @param fileName
	 * @return
	 */
	public static boolean isValidFileName(final String fileName) {
		if (fileName == null) {
			return false;
		}
		if (fileName.length() > 255) {
			return false;
		}

		// The first character may not be whitespace or any of \ / : * ? " < > |. Middle characters
		// follow the same rule but may be plain spaces. The last character also may not be '.'. At
		// least two characters are needed, so "a b.txt" passes while "x", "a." and " a" fail.
		return fileName
				.matches("[^\\s\\\\/:\\*\\?\\\"<>\\|](\\x20|[^\\s\\\\/:\\*\\?\\\"<>\\|])*[^\\s\\\\/:\\*\\?\\\"<>\\|\\.]$");
	}

	/**
	 * 设置文件包编号
	 * 
	 * @param Connor_AVIC_NewDocumentSerial
	 * @param basicMap
	 * @param createMap
	 * @param zjtsyq
	 * @param session
	 * @param selectType
	 * @param basicCom
	 */
	public void setFileName2(String Connor_AVIC_NewDocumentSerial,Map<JLabel, Object> basicMap,
			Map<JLabel, Object> createMap, JCheckBox zjtsyq, TCSession session,
			String selectType, JComboBox<String>[] basicCom) {
		
		// Works like the static setFileName2 but belongs to an instance. Its category token
		// appends the part after the first '-' of the selected category instead of yjjh.
		JComboBox<String> combox1 = null;

		for (Entry<JLabel, Object> me : basicMap.entrySet()) {
			if (me.getKey().getText().startsWith("产品型号")) {
				JTextField value = (JTextField) me.getValue();
			}
			if (me.getKey().getText().startsWith("文档类别")) {
				combox1 = (JComboBox<String>) me.getValue();
			}
		}

		// 设置名称
		JTextField nameField = null;
		for (Entry<JLabel, Object> me : createMap.entrySet()) {
			if (me.getKey().getText().startsWith("名称")) {
				nameField = (JTextField) me.getValue();
			}
		}
		String finalName = ((String) combox1.getSelectedItem()).split("-")[0];

		if (nameField != null) {
			nameField.setText(finalName);
		}

		// 设置实体文件名称
		JTextField entityNameField = null;
		for (Entry<JLabel, Object> me : createMap.entrySet()) {
			if (me.getKey().getText().startsWith("实体文件名称")) {
				entityNameField = (JTextField) me.getValue();
			}
		}
		if (entityNameField != null) {
			entityNameField.setText(finalName);
		}

		// 设置文件编号
		JTextField fileNoField = null;
		for (Entry<JLabel, Object> me : createMap.entrySet()) {
			if (me.getKey().getText().startsWith("文件编号")) {
				fileNoField = (JTextField) me.getValue();
			}
		}
		String[] prefValues = session.getPreferenceService().getStringValues(
				Connor_AVIC_NewDocumentSerial);
		Map<String, String> codeMap = new HashMap<String, String>();
		for (int i = 0; i < prefValues.length; i++) {
			String[] pair = prefValues[i].split(":");
			if (pair.length == 2) {
				String[] allTypes = pair[0].split("\\|");
				for (int j = 0; j < allTypes.length; j++) {
					codeMap.put(allTypes[j], pair[1]);
				}
			}
		}
		// 如果选中zjtsyq 就不任何处理 编码自行手动输入
		if (!zjtsyq.isSelected()) {
			// 通过文档类型 获取编码规则
			selectType = (String) basicCom[0].getSelectedItem();
			System.out.println("selectType================" + selectType);

			String codeRule = codeMap.get(selectType);
			System.out.println("codeRule================" + codeRule);

			// 替换规则中非文本项 通过规则生成实例编号

			String finalCode = "";
			if (codeRule != null) {
				System.out.println(codeRule);
				String[] codes = codeRule.split("\\+");
				if (codes != null) {
					for (int i = 0; i < codes.length; i++) {
						String code = codes[i];
						// 流水号在此不生成
						if (code.startsWith("FLOW")) {
						} else {
							if (code.startsWith("YEAR")) {
								SimpleDateFormat sdf = new SimpleDateFormat(
										"yyyy");
								finalCode += sdf.format(new Date());
							} else if (code.startsWith(wz)) {
								JComboBox<String> wdlb = null;
								for (Entry<JLabel, Object> me : basicMap
										.entrySet()) {
									if (me.getKey().getText()
											.startsWith("文档类别")) {
										wdlb = (JComboBox<String>) me
												.getValue();
									}
								}
								// "Manual-SM" appends "SM". A category without '-' throws
								// ArrayIndexOutOfBoundsException.
								finalCode += ((String) wdlb.getSelectedItem())
										.split("-")[1];
							} else {
								JTextField fieldX = null;
								JComboBox<String> comboX = null;
								for (Entry<JLabel, Object> me : basicMap
										.entrySet()) {
									if (me.getKey().getText().equals(code)) {
										try {
											fieldX = (JTextField) me.getValue();
										} catch (Exception e) {
											comboX = (JComboBox<String>) me
													.getValue();
										}
									}
								}

								if (fieldX != null) {
									finalCode += fieldX.getText().trim();
								} else {
									finalCode += ((String) comboX
											.getSelectedItem()).trim();
								}
							}
						}

					}
				}
			}
			System.out.println("finalCode=======================" + finalCode);
			if (fileNoField != null) {
				fileNoField.setText(finalCode);
			}
		}

	}

	/**
	 *  按所选文档类别填入后缀
	 * @param listq 
	 * @param selectDocCategory
	 * @param basicMap2
	 */
	public static void sethouzhui(List<String> listq,String selectDocCategory,
			Map<JLabel, Object> basicMap2) {
		// Each list entry looks like "CATEGORY-v1-v2-…". For an entry whose category equals the
		// selection, the fields of basicMap2 receive v1, v2 and so on in the map's iteration
		// order, and fields beyond the last part get "". For "A-x-y" and three fields, the fields
		// get x, y and "". A later matching entry overwrites an earlier one.
		for (int i = 0; i < listq.size(); i++) {
            String[] houzhuimode = listq.get(i).split("-");
            int count1 = 1;
            if(houzhuimode[0].equals(selectDocCategory)){
            	for(Entry<JLabel,Object>me:basicMap2.entrySet()){
            		JTextField field=(JTextField)me.getValue();
             		String textValue = "";
                    try {
                      // Running past the parts throws, and the empty catch leaves textValue as ""
                      // for that field.
                      textValue = houzhuimode[count1];
                    } catch (Exception e) {
                    }
                    field.setText(textValue);
                     count1++; 
             		}
            	}
			}
	}
}
