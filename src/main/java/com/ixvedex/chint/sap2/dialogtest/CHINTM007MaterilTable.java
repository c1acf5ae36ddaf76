/*
 * JTable whose editing is switched on and off by one flag: column 0 never accepts edits, and every
 * other column accepts them only while the flag is true.
 */
package com.ixvedex.chint.sap2.dialogtest;

import javax.swing.JTable;
import javax.swing.table.TableModel;

public class CHINTM007MaterilTable extends JTable {

	public CHINTM007MaterilTable(TableModel dm) {
		super(dm);
	}

	public CHINTM007MaterilTable() {
		super();
	}
	
	/**
	 * Starts false, so a new table rejects all edits until setFlag_editable(true) is called.
	 */
	private boolean flag_editable = false;
	
	
	/**
	 * 
	 * flag_editable:<判断是否可编辑><br/>
	 *
	 * @return
	 */
	public boolean isFlag_editable() {
		return flag_editable;
	}

	/**
	 * 
	 * flag_editable:<设置可编辑状态><br/>
	 *
	 * @param flag_editable
	 */
	public void setFlag_editable(boolean flag_editable) {
		this.flag_editable = flag_editable;
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		if(column==0){
			//序号列
			return false;
		}else {
			return flag_editable;
		}
    }
	
}
