/*
 * Offers static helpers for information sheets. They generate sheet numbers through DocumentUtil
 * and read a sheet's type from the CHINT_XXD_000 table. They also collect a configuration table
 * into lists per column. Each database method opens its own connection from the "database_tc"
 * preference and frees it in finally. getSelected first parses the CHINT_SCXXCDTZD_PZ preference
 * into two static maps, then looks up the type of the target sheet by its string form.
 */
package com.fentalin.plm.modules.custom.informationsheet.helper;

import com.fentalin.plm.common.util.CollectionUtils;
import com.fentalin.plm.common.util.StringUtils;
import com.ixvedex.chint.sap2.util.ChintPreferenceUtil;
import com.ixvedex.chint.sap2.util.SqlUtil;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCSession;

import java.sql.Connection;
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

public class InformationsheetHelper {
	
	/**
	 * 按当前年份（YY）生成信息单流水编号
	 */
	public static String genXXDBH(TCSession session) {
		// Formats the year as four digits and keeps the last two, so a year ending in 07 yields
		// "07". That value is then passed on as the flow-number part.
		String year = new SimpleDateFormat("yyyy").format(new Date()).substring(2);
		
		return DocumentUtil.getFlowNumner(session, "YHX", year);
	}
	
	/**
	 * 生成信息单编号
	 */
	public static String genXXDBH(TCSession session, String wbs, String itemId) {
		return DocumentUtil.generateWBS(session, wbs, itemId);
	}

	/**
	 * 获取信息单类型
	 */
	public static String getXXDLX(TCSession session, String xxdid) {
		// Stays "" when no row matches, or when the query throws SQLException, which is only
		// printed.
		String xxdlx = "";
		String[] prefs = ChintPreferenceUtil.getPreferences("database_tc", session);
		Connection conn = SqlUtil.getTCDataConnection(prefs);
		// Thrown before the try, so there is no statement or result set to free yet.
		if (conn == null) {
			throw new RuntimeException("数据库连接失败,请检查数据库连接配置!");
		}
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			String sql = "SELECT XXDLX FROM CHINT_XXD_000 WHERE XXDID = ?";
			stmt = conn.prepareStatement(sql);
			stmt.setString(1, xxdid);
			rs = stmt.executeQuery();
			if (rs.next()) {
				xxdlx = rs.getString("XXDLX");
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			SqlUtil.free(rs, stmt, conn);
		}
		
		return xxdlx;
	}
	
	
	/**
	 * 读取CHINT_XXD_PZ_004表（按XH排序），按列名汇总各列的非空值
	 */
	public static Map<String,List<String>> getConfMapPZ004(TCSession session) {
		// Keys are column names as reported by the result metadata. A column whose values are all
		// blank never gets a key.
		Map<String,List<String>> map = new HashMap<>();
		String[] prefs = ChintPreferenceUtil.getPreferences("database_tc", session);
		Connection conn = SqlUtil.getTCDataConnection(prefs);
		if (conn == null) {
			throw new RuntimeException("数据库连接失败,请检查数据库连接配置!");
		}
		Statement stmt = null;
		ResultSet rs = null;
		try {
			stmt = conn.createStatement();
			String sql = "SELECT * FROM CHINT_XXD_PZ_004 ORDER BY XH";
			rs = stmt.executeQuery(sql);
			ResultSetMetaData rsmd = rs.getMetaData();
			while(rs.next()) {
				// JDBC column indexes start at 1, hence i+1 for a loop counting from 0.
				for(int i = 0;i < rsmd.getColumnCount();i++) {
					String name = rsmd.getColumnName(i+1);
					String value = rs.getString(name);
					// Blank cells are skipped, so lists of different columns can differ in length,
					// and position k in one list need not come from the same row as position k in
					// another.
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
			e.printStackTrace();
		}finally{
			SqlUtil.free(rs, stmt, conn);
		}
		return map;
	}
	
	/**
	 * These static maps are shared by all callers and filled by selectType. Entries accumulate
	 * across calls, and a repeated type key overwrites its earlier value.
	 */
	private static HashMap<String, String> excelmap = new HashMap<String, String>();
	private static HashMap<String, String> pngmap = new HashMap<String, String>();
	
	private static void selectType(String[] xxdlx) {
		String[] xxdls = new String[xxdlx.length];
		for(int i = 0; i < xxdlx.length; i ++){
			// Each preference value is read as "type;excel[;png]". For "A;b;c", A maps to b in
			// excelmap and to c in pngmap. For "A;b", only excelmap gets an entry. A value without
			// ";" makes parts[1] throw.
			String[] parts = xxdlx[i].split(";");
			xxdls[i] = parts[0];
			excelmap.put(parts[0], parts[1]);
			if(parts.length > 2) {
				pngmap.put(parts[0], parts[2]);
			}
		}
	}

	public static String getSelected(TCSession session, TCComponent target) {
		try {
			String[] xxdlx = session.getPreferenceService().getStringValues("CHINT_SCXXCDTZD_PZ");
			selectType(xxdlx);
		} catch (Exception e) {
			// Any failure while reading or parsing the preference ends up here, including an entry
			// that has too few parts.
			throw new RuntimeException("请通知管理员检查首选项CHINT_XXDLX是否配置");
		}
		try {
			// The component's display string is used as the XXDID key for the type lookup.
			String xxdid = session.componentToString(target);
			return getXXDLX(session, xxdid);
		} catch (Exception e) {
			throw new RuntimeException("查询信息单异常，" + e.getMessage());
		}
	}
}
