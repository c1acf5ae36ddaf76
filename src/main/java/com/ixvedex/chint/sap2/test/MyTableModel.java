/*
 * Adds a two-argument addRow that appends rowData as a normal row.
 */
package com.ixvedex.chint.sap2.test;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

public class MyTableModel extends DefaultTableModel {
	public void addRow(Vector rowData,int[] cols) { 
		super.addRow(rowData); 
	} 
}
