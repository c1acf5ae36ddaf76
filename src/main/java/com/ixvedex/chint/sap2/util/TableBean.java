/*
 * Holds one table row as a list of cell values plus an ID, and orders rows by the text of one
 * chosen column. addData and resetData fill the row. getRowData places the bean itself in column
 * IND_BEAN, and toString shows that column's value. compareTo is the ordering TableBeanGrouper
 * applies when it sorts each group.
 */
package com.ixvedex.chint.sap2.util;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

public class TableBean implements Comparable<TableBean>{
    public static final Color DEFCOLOR = Color.WHITE;
	public static final Color EDITCOLOR = Color.YELLOW;
	public static final int IND_BEAN = 1;

	public boolean editing = false;
	/**
	 * This is the column index used for sorting; a negative value turns ordering off in compareTo.
	 */
	protected int ind_order = -1;
	public List<Object> dbData = new ArrayList<>();

	public String ID;
    private String zt2_unit;
	public TableBean(String ID 
			, int ind_order) { 
		this.ID = ID;
		this.ind_order = ind_order;
	}
	public void addData(Object data)
	{
		// A null cell becomes an empty string, so it shows as empty instead of as "null".
		if (data ==null)
			data = "";
		dbData.add(data);
	}
	public void resetData(String[] data)
	{
		// Cells are overwritten by position and extra values are appended; cells past data.length
		// stay, so 4 cells reset with 2 values keep cells 2 and 3.
		for (int i = 0; i < data.length; i++) {
			if (i < dbData.size())
				dbData.set(i,data[i]);
			else
				dbData.add(data[i]);
		}
	}
	public void updateFirstCol(String val)
	{
		// This throws IndexOutOfBoundsException on an empty row.
		dbData.set(0,val);
	}

	public List<Object> getDbData() {
		return dbData;
	}
	public void setDbData(List<Object> dbData) {
		this.dbData = dbData;
	}

	public Object[] getRowData() {
		// toArray returns a new array, so dbData still holds the original value in column 1.
		Object[] data = dbData.toArray();
		 
		if (data.length > IND_BEAN)
			data [IND_BEAN] = this;
		return data;
	}

	@Override
	public String toString(){
		if (dbData.size() > IND_BEAN)
			return String.valueOf(dbData.get(IND_BEAN));
		else
			return "";
	}
	public String getZt2_unit() {
        return zt2_unit;
    }

    public void setZt2_unit(String zt2_unit) {
        this.zt2_unit = zt2_unit;
    }
    //=========comparable========
	@Override
	public int compareTo(TableBean bean) {
		// Equal is returned when either row has no sort column or lacks that cell, so such rows
		// keep their order under the stable Collections.sort.
		if (ind_order < 0 || bean.ind_order < 0)
			return 0;

		if (dbData == null || dbData.size() <= ind_order)
			return 0;
		if (bean.dbData == null || bean.dbData.size() <= bean.ind_order)
			return 0;

		String n1 = String.valueOf(dbData.get(ind_order));
		String n2 = String.valueOf(bean.dbData.get(bean.ind_order));

		try{
			// The comparison is lexicographic on text, so "10" sorts before "9".
			return n1.compareTo(n2);
		}catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	public TableBean getCopy() {
		// The copy gets an empty ID and shares the same cell objects; zt2_unit is not carried
		// over.
		TableBean b = new TableBean("", ind_order);
		b.dbData.addAll(dbData);
		return b;
	}
}
