/*
 * Gathers the IDs that share a prefix, with a count, a start/end pair and an insert flag kept for
 * callers. sort orders the IDs as text and parses the first and last to set the lowest and highest
 * flow numbers. clone is Object's shallow copy, so a clone shares the same ids list with the
 * original.
 */
package com.ixvedex.chint.sap2.bean;

import com.ixvedex.chint.sap2.util.POIUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FlowNoBean implements Cloneable{
	/**
	 * Begins at 1, not 0, and addSize adds one per call.
	 */
	private int size = 1;
	private int min_FlowNo = 0;
	private int max_FlowNo = 0;
	private String time = "";
	private List<String> ids = new ArrayList<>(16);
	private int start = 1;
	private int end = 1;
	private String prefix = "";
	
	public boolean isInsert = true;
	
	public FlowNoBean(String prefix){
		this.prefix = prefix;
	}

	public int getEnd() {
		return end;
	}

	public void setEnd(int end) {
		this.end = end;
	}

	public String getPrefix() {
		return prefix;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public int getSize() {
		return size;
	}
  
	public void setSize(int size) {
		this.size = size;
	}

	public int getMin_FlowNo() {
		return min_FlowNo;
	}

	public void setMin_FlowNo(int min_FlowNo) {
		this.min_FlowNo = min_FlowNo;
	}

	public int getMax_FlowNo() {
		return max_FlowNo;
	}

	public void setMax_FlowNo(int max_FlowNo) {
		this.max_FlowNo = max_FlowNo;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public List<String> getIds() {
		return ids;
	}

	public void setIds(List<String> ids) {
		this.ids = ids;
	}

	public int getStart() {
		return start;
	}

	public void setStart(int start) {
		this.start = start;
	}
	
	public void addSize(){
		size++;
	}
	
	public void addIDs(String id){
		ids.add(id);
	}
	
	/**
	 * replaceAll reads prefix as a regular expression, then the next four characters are skipped,
	 * e.g. prefix "DX" and "DX12011260004" leave "1260004" to parse. Each ID needs at least four
	 * characters after the prefix is removed. Min and max come from text order, which equals
	 * numeric order only for equal-width tails; an empty list leaves both unchanged.
	 */
	public void sort(){
		Collections.sort(ids);
		int len = ids.size();
		if(len > 0){
			min_FlowNo = POIUtil.getIntValue(ids.get(0).replaceAll(prefix, "").substring(4));
			max_FlowNo = POIUtil.getIntValue(ids.get(len-1).replaceAll(prefix, "").substring(4));
		}
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	@Override
	public String toString() {
		return "FlowNoBean [size=" + size + ", min_FlowNo=" + min_FlowNo + ", max_FlowNo=" + max_FlowNo + ", time=" + time + ", ids=" + ids + ", start=" + start + ", end=" + end + ", prefix=" + prefix + ", isInsert=" + isInsert + "]";
	}

}
