/*
 * Collects what is known about one child part when an old and a new BOM are compared under a
 * parent revision: both child revisions, both BOM lines, weights and two item-keyed maps of lines.
 * Quantities start at 0 and grow through addNum_new and addNum_old, so repeated occurrences of the
 * same child sum up, while the setters overwrite. setIndex_num keeps the first non-zero number it
 * receives, so later calls cannot renumber a bean.
 */
package com.ixvedex.chint.sap2.dy.createBOMDifference;

import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;

import java.util.HashMap;
import java.util.Map;

public class BOMCoutBean
{

	private TCComponentItemRevision part_child_new; // 新BOM子件（最新版本）
	private TCComponentItemRevision part_child_old; // 原BOM子件（IR判定版本）
	
	private TCComponentItemRevision part_parent;// 比较的父件
	
	private TCComponentItemRevision rev;
	private TCComponentBOMLine line_new; // 新BOM行
	private TCComponentBOMLine line_old; // 老BOM行
	/**
	 * Running total: it starts at 0 so that addNum_new can sum without a prior set.
	 */
	private double num_new = 0; // 新BOM数量
	private double num_old = 0; // 老BOM数量
	/**
	 * Stays 0 until the first non-zero setIndex_num call, and is fixed after that.
	 */
	private int index_num;   // 编号
	
	private String zt2_DesignWeight_old;// 老BOM重量
	private String zt2_DesignWeight_new;// 新BOM重量
	
	// 子节点中的信息
	private Map<TCComponentItem,TCComponentBOMLine> map_line_new = new HashMap<TCComponentItem, TCComponentBOMLine>(); // 新BOM行
	/**
	 * Both maps are keyed by item, so each holds at most one BOM line per item.
	 */
	private Map<TCComponentItem,TCComponentBOMLine> map_line_old = new HashMap<TCComponentItem,TCComponentBOMLine>(); // 老BOM行

	public TCComponentItemRevision getPart_parent() {
		return part_parent;
	}
	public void setPart_parent(TCComponentItemRevision part_parent) {
		this.part_parent = part_parent;
	}
	
	/**
	 * HashMap.put replaces any line already stored for an equal item key, so only the last line
	 * added per item survives.
	 */
	public void addItemLineNew(TCComponentItem item,TCComponentBOMLine line){
		map_line_new.put(item, line);
	}
	
	public void addItemLineOld(TCComponentItem item,TCComponentBOMLine line){
		map_line_old.put(item, line);
	}
	public Map<TCComponentItem,TCComponentBOMLine> getMap_line_new() {
		return map_line_new;
	}
	/**
	 * Stores the caller's map itself, so later addItemLineNew calls write into that same map
	 * object.
	 */
	public void setMap_line_new(Map<TCComponentItem,TCComponentBOMLine> map_line_new) {
		this.map_line_new = map_line_new;
	}
	public Map<TCComponentItem,TCComponentBOMLine> getMap_line_old() {
		return map_line_old;
	}
	public void setMap_line_old(Map<TCComponentItem,TCComponentBOMLine> map_line_old) {
		this.map_line_old = map_line_old;
	}
	public TCComponentItemRevision getRev() {
		return rev;
	}
	public void setRev(TCComponentItemRevision rev) {
		this.rev = rev;
	}
	public int getIndex_num() {
		return index_num;
	}
	/**
	 * Only assigns while the current value is 0. For example, calling it with 3 and then 7 leaves
	 * 3. Calling it with 0 leaves the field open for a later call.
	 */
	public void setIndex_num(int index_num) {
		if(this.index_num == 0){
			this.index_num = index_num;
		}
	}
	public TCComponentItemRevision getPart_child_new() {
		return part_child_new;
	}
	public void setPart_child_new(TCComponentItemRevision part_child_new) {
		this.part_child_new = part_child_new;
	}
	public TCComponentItemRevision getPart_child_old() {
		return part_child_old;
	}
	public void setPart_child_old(TCComponentItemRevision part_child_old) {
		this.part_child_old = part_child_old;
	}
	public TCComponentBOMLine getLine_new() {
		return line_new;
	}
	public void setLine_new(TCComponentBOMLine line_new) {
		this.line_new = line_new;
	}
	public TCComponentBOMLine getLine_old() {
		return line_old;
	}
	public void setLine_old(TCComponentBOMLine line_old) {
		this.line_old = line_old;
	}
	public double getNum_new() {
		return num_new;
	}
	public void setNum_new(double num_new) {
		this.num_new = num_new;
	}
	public double getNum_old() {
		return num_old;
	}
	public void setNum_old(double num_old) {
		this.num_old = num_old;
	}
	/**
	 * Adds to the current total. On a fresh bean, adding 2 and then 3 gives 5; setNum_new would
	 * discard that sum.
	 */
	public void addNum_new(double num_new){
		this.num_new += num_new;
	}
	public void addNum_old(double num_old){
		this.num_old += num_old;
	}
	public String getZt2_DesignWeight_old() {
		return zt2_DesignWeight_old;
	}
	public void setZt2_DesignWeight_old(String zt2_DesignWeight_old) {
		this.zt2_DesignWeight_old = zt2_DesignWeight_old;
	}
	public String getZt2_DesignWeight_new() {
		return zt2_DesignWeight_new;
	}
	public void setZt2_DesignWeight_new(String zt2_DesignWeight_new) {
		this.zt2_DesignWeight_new = zt2_DesignWeight_new;
	}
	
	/**
	 * Prints 0, showing that a new bean's index_num is unset.
	 */
	public static void main(String[] args)
	{
		BOMCoutBean bean = new BOMCoutBean();
		System.out.println(bean.getIndex_num());
	}
	@Override
	public String toString() {
		// Leaves out the BOM lines, the maps, the weights and rev.
		return "BOMCoutBean [part_child_new=" + part_child_new
				+ ", part_child_old=" + part_child_old + ", num_new="
				+ num_new + ", num_old=" + num_old + ", index_num="
				+ index_num + ", part_parent=" + part_parent + "]";
	}
	
}
