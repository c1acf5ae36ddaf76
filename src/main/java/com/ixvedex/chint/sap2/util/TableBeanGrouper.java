/*
 * Splits TableBean rows into a tree of groups by column value and reads them back in grouped,
 * sorted order. group is called on the root once per grouping column: leaves split their members
 * into child groups keyed by that column's text, while inner nodes pass the call down. readData
 * then walks the leaves in order, sorts each one and appends its members.
 */
package com.ixvedex.chint.sap2.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TableBeanGrouper {
	/**
	 * LinkedHashMap keeps groups in the order in which their first member was met.
	 */
	Map<String, TableBeanGrouper> subGroup = new LinkedHashMap<String, TableBeanGrouper>();
	List<TableBean> groupMembers = new ArrayList<TableBean>();
	
	public TableBeanGrouper(){
		
	}

	protected void group(int groupIndex) {
		if (groupIndex < 0)
			return;

		int size = subGroup.size();
		// Only leaves split, so a second call with the same index divides each group again by the
		// same key.
		if (size > 0){
			for(TableBeanGrouper g : subGroup.values()){
				g.group(groupIndex);
			}
			return;
		}
		
		for(TableBean tableBean : groupMembers){
			List<Object> dbData = tableBean.dbData;
			
			String key = "";
			// Rows too short for the column fall into the "" group, together with rows whose cell
			// is an empty string.
			if (dbData != null && dbData.size() > groupIndex ){
				key = String.valueOf(dbData.get(groupIndex));
			}
			if (key == null) key = "";
			
			TableBeanGrouper subGrouper = null;
			if (subGroup.containsKey(key))
				subGrouper = subGroup.get(key);
			else{
				subGrouper = new TableBeanGrouper();
				subGroup.put(key, subGrouper);
			}
			subGrouper.groupMembers.add(tableBean);
		}
	}
	
	public void readData(List<TableBean> beans){
		int size = subGroup.size();
		if (size > 0){
			for(TableBeanGrouper g : subGroup.values()){
				g.readData(beans);
			}
			return;
		}
		
		// Each leaf is sorted on its own with TableBean.compareTo, so the ordering never moves a
		// row across group boundaries.
		Collections.sort(groupMembers);
		beans.addAll(groupMembers);
	}
}
