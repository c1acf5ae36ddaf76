/*
 * Backs the general-parts dialog. It checks the database connection, fills the drawing-number
 * combo box from CHINT_M005_DESIGN, and runs filtered queries whose rows become GenPartBean
 * objects in the dialog's table. It reads and writes the dialog's protected widgets directly, so
 * the dialog must build its UI before initData or doQuery runs. list_gens holds the latest query's
 * results between calls.
 */
package com.ixvedex.chint.sap2.general;

import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.SqlUtil;
import com.teamcenter.rac.kernel.TCSession;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GeneralManagementController {

	private static final String GENERAL_SQL = "select DWGNO from CHINT_M005_DESIGN";
	private static final String GENERAL_QUERY = "select DWGNO,DWGNAME,DIMENSIONS,USER,TIME from CHINT_M005_DESIGN t where 1=1 ";
	private List<String> list_DWGNO = new ArrayList<>();
	private GeneralManagementDialog dialog;
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private List<GenPartBean> list_gens = new ArrayList<>();

	public GeneralManagementController(GeneralManagementDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * Passes the database_tc preference values to SqlUtil and reports whether a connection came
	 * back.
	 */
	public boolean checkConnection(TCSession session) throws Exception {
		String[] prefs = session.getPreferenceService().getStringValues(
				"database_tc");
		if (SqlUtil.getTCDataConnection(prefs) != null) {
			return true;
		}
		return false;
	}

	//初始化数据
	public void initData() throws SQLException {
		ResultSet rs = SqlUtil.read(GENERAL_SQL);
		// The leading blank entry lets the user pick no drawing number; doQuery then adds no DWGNO
		// condition if KUtil.isEmpty counts the blank as empty.
		dialog.jcm_DWGNO.addItem("");
		while (rs.next()) {
			String dwgno = rs.getString(1);
			// list_DWGNO drops repeats, so a drawing number stored in several rows appears once in
			// the combo box.
			if (!list_DWGNO.contains(dwgno)) {
				list_DWGNO.add(dwgno);
				dialog.jcm_DWGNO.addItem(dwgno);
			}
		}
	}

	//查询
	public void doQuery() throws SQLException {
		String q_dwgno = (String) dialog.jcm_DWGNO.getSelectedItem();
		String q_dimensions = dialog.jtf_DIMENSIONS.getText();
		List<String> params = new ArrayList<>();
		String sql = GENERAL_QUERY;
		// Each non-empty filter appends a placeholder and adds its value in the same order. For
		// example, both filled gives "... and t.DWGNO = ? and t.DIMENSIONS = ?" with params
		// [dwgno, dimensions].
		if (!KUtil.isEmpty(q_dwgno)) {
			sql += " and t.DWGNO = ?";
			params.add(q_dwgno);
		}
		if (!KUtil.isEmpty(q_dimensions)) {
			sql += " and t.DIMENSIONS = ?";
			params.add(q_dimensions);
		}
		ResultSet rs = SqlUtil.read(sql, params.toArray(new String[0]));
		list_gens.clear();
		while (rs.next()) {
			String dwgno = rs.getString(1);
			String dwgname = rs.getString(2);
			String dimensions = rs.getString(3);
			String user = rs.getString(4);
			Date date = rs.getTimestamp(5);
			// The TIME column is shown as yyyy-MM-dd HH:mm:ss text.
			String time = sdf.format(date);
			GenPartBean bean = new GenPartBean(dwgno, dwgname, dimensions,
					user, time);
			list_gens.add(bean);
		}
		refreshData(list_gens);
	}

	// 刷新界面显示，每次查询后，必须调用
	public void refreshData(List<GenPartBean> list) {
		dialog.tm_part.getDataVector().clear();
		dialog.t_part.clearSelection();
		dialog.t_part.revalidate();
		dialog.t_part.repaint();
		// Row numbers in the first column start at 1 and follow list order.
		int index = 1;
		for (GenPartBean b : list) {
			dialog.tm_part.addRow(b.getRowData(index));
			index++;
		}
		dialog.t_part.revalidate();
	}
}
