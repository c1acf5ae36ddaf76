package com.ixvedex.chint.sap2.gk.AProjectNo;

import javax.swing.table.DefaultTableModel;

/**
 * Table model of the project-number dialog. The sequence column is filled by the apply step only;
 * while flag is false the column set by setCol (the characteristic code for "CB" and "GW") is
 * locked as well.
 */
public class AProjectTableModel extends DefaultTableModel {

	private static final long serialVersionUID = 1L;

	/**
	 * Defaults to true, so only column 3 is locked until setFlag(false).
	 */
	private boolean flag = true;// 锁定列是否可编辑
	/**
	 * -1 matches no column.
	 */
	private int col = -1;// 锁定的列

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public void setCol(int col) {
		this.col = col;
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		// 顺序号由申请生成
		if (column == 3) {
			return false;
		}
		// The lock applies only once setCol names a column.
		if (!flag && column == col) {
			return false;
		}
		return true;
	}
}
