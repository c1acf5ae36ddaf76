/*
 * Builds SQL text and runs simple JDBC reads and writes. createInSql escapes quotes and quotes and
 * joins the values, splitting them into ORed IN groups above a size limit, to produce a fragment
 * starting with AND. selectList accepts such a fragment as its condition. Both selectList and
 * insertBatch use the caller's connection and wrap SQLException in RuntimeException.
 */
package com.fentalin.plm.common.util;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SqlUtils {

    public static StringBuilder createInSql(String name, String[] values) {
        return createInSql(name, values, 1000);
    }

    /**
     * Returns an empty builder for null or empty values, otherwise a fragment beginning with " AND
     * " to follow an existing condition; splitCount must be positive, since 0 throws
     * ArithmeticException at the division.
     */
    public static StringBuilder createInSql(String name, String[] values, int splitCount) {
        StringBuilder sql = new StringBuilder();
        if (values != null && values.length > 0) {
            values = escapeQuotes(values);

            if (values.length > splitCount) {
                sql.append(" AND (");

                // Example: 2500 values with splitCount 1000 give 2, so the loop builds groups
                // 0-999, 1000-1999 and 2000-2499.
                int curLineSize = values.length / splitCount;

                for (int i = 0; i <= curLineSize; i++) {
                    String[] querycodes = splitArray(values, i * splitCount, (i + 1) * splitCount);

                    // With exactly 2000 values the third pass starts past the end, so splitArray
                    // returns null and that pass is skipped.
                    if (querycodes != null && querycodes.length > 0) {
                        // OR goes only between groups, giving " AND (id in (...) OR id in (...))".
                        if (i > 0) {
                            sql.append(" OR ");
                        }
                        sql.append(name).append(" in (").append(getArrayToString(querycodes, "'", "'", ",")).append(")");
                    }
                }

                sql.append(")");

            } else {
                // Example: name id with values a and b gives " AND id in ('a','b')".
                sql.append(" AND ").append(name).append(" in (").append(getArrayToString(values, "'", "'", ",")).append(")");
            }
        }

        return sql;
    }

    // 将值中的单引号转义，防止拼接SQL时被注入
    private static String[] escapeQuotes(String[] values) {
        String[] escaped = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            escaped[i] = values[i] == null ? null : values[i].replace("'", "''");
        }
        return escaped;
    }

    /**
     * Joins the elements without quoting or trimming; null or empty input gives "".
     */
    public static String getArrayToString(String[] strs, String split) {

        StringBuilder sql = new StringBuilder();
        if (strs != null && strs.length > 0) {
            for (int i = 0; i < strs.length; i++) {
                String name = strs[i];
                if (i == 0) {
                    sql.append(name);
                } else {
                    sql.append(split);
                    sql.append(name);
                }
            }
        }

        return sql.toString();
    }

    public static String getArrayToString(String[] strs, String leftstr, String rightstr, String split) {

        StringBuilder sql = new StringBuilder();
        if (strs != null && strs.length > 0) {
            for (int i = 0; i < strs.length; i++) {
                // Each element must be non-null; trimming keeps surrounding spaces out of the
                // quotes.
                String name = strs[i].trim();
                if (i == 0) {
                    sql.append(leftstr);
                    sql.append(name);
                    sql.append(rightstr);
                } else {
                    sql.append(split);
                    sql.append(leftstr);
                    sql.append(name);
                    sql.append(rightstr);
                }
            }
        }

        return sql.toString();
    }

    /**
     * Copies from begin up to end (exclusive), clamping end to the length. Returns null for null
     * or empty input or when begin is past the last index.
     */
    public static String[] splitArray(String[] strArray, int begin, int end) {
        if (strArray == null) {
            return null;
        }
        if (strArray.length == 0 || strArray.length - 1 < begin) {
            return null;
        }
        if (end > strArray.length) {
            end = strArray.length;
        }
        List<String> list = new ArrayList<>();
        for (int i = begin; i < end; i++) {
            list.add(strArray[i]);
        }
        return list.toArray(new String[0]);
    }

    /** All columns of the rows of tableName matching where (a condition, or " AND ..." fragments). */
    public static List<Map<String, Object>> selectList(Connection conn, String tableName, String where) {
        return selectList(conn, tableName, where, null);
    }

    /**
     * Rows of tableName matching where, each a map of column name (as the database names it) to value;
     * only the named fields, or all columns when fields is empty. The connection stays open (it is shared).
     */
    public static List<Map<String, Object>> selectList(Connection conn, String tableName, String where, List<String> fields) {
        String cols = fields == null || fields.isEmpty() ? "*" : String.join(",", fields);
        String cond = where == null ? "" : where.trim();
        // Example: " AND id in ('1')" trims to "AND id in ('1')" and becomes "1=1 AND id in
        // ('1')"; a blank condition drops WHERE entirely.
        if (cond.regionMatches(true, 0, "AND ", 0, 4)) {
            cond = "1=1 " + cond;
        }
        String sql = "SELECT " + cols + " FROM " + tableName + (cond.isEmpty() ? "" : " WHERE " + cond);
        List<Map<String, Object>> list = new ArrayList<>();
        try (PreparedStatement ps = conn.prepareStatement(sql); ResultSet rs = ps.executeQuery()) {
            ResultSetMetaData md = rs.getMetaData();
            while (rs.next()) {
                Map<String, Object> row = new LinkedHashMap<>();
                for (int i = 1; i <= md.getColumnCount(); i++) {
                    // Two columns whose labels differ only by case collapse to one key, and the
                    // later value wins.
                    row.put(md.getColumnLabel(i).toUpperCase(), rs.getObject(i));
                }
                list.add(row);
            }
        } catch (SQLException e) {
            throw new RuntimeException(e.getMessage(), e);
        }
        return list;
    }

    /** Inserts each map as one row of tableName (its keys are the columns; rows may differ in keys). */
    public static void insertBatch(Connection conn, String tableName, List<Map<String, Object>> dataList) {
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        try {
            // Each row gets its own statement, so rows may differ in columns. If a row fails, the
            // earlier inserts have already run, and whether they persist depends on the
            // connection's commit mode.
            for (Map<String, Object> row : dataList) {
                List<String> cols = new ArrayList<>(row.keySet());
                // Placeholders follow the key order of cols, which the loop below reuses so that
                // values line up with columns.
                String marks = String.join(",", java.util.Collections.nCopies(cols.size(), "?"));
                try (PreparedStatement ps = conn.prepareStatement(
                        "INSERT INTO " + tableName + " (" + String.join(",", cols) + ") VALUES (" + marks + ")")) {
                    for (int i = 0; i < cols.size(); i++) {
                        ps.setObject(i + 1, row.get(cols.get(i)));
                    }
                    ps.executeUpdate();
                }
            }
        } catch (SQLException e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    /**
     * Prints " AND id in ('1','2')".
     */
    public static void main(String[] args) {
        String[] ids = {"1", "2"};
        StringBuilder sql = createInSql("id",ids);
        String res = sql.toString();
        System.out.println(res);
    }

}
