/*
 * Holds one row of a frame BOM check: remark, item id, name, specifications, material number and
 * source, plus a map that counts how many of each process-part revision this row contains.
 * Quantities go in through addNum, which merges them into any existing count. getCCPNum reads a
 * count back as text. index is a row position that callers set separately, since the constructor
 * leaves it at 0.
 */
package com.ixvedex.chint.sap2.bean;

import com.ixvedex.chint.sap2.util.POIUtil;
import com.teamcenter.rac.kernel.TCComponentItemRevision;

import java.util.HashMap;
import java.util.Map;

public class FrameBOMCheckBean {
	
	private int index;
	
	private String ZT2_Remark;//说明
	private String item_id;
	private String object_name;
	private String zt2_Specifications;
	private String zt2_MaterialNo;
	private String zt2_Source;
	
	/**
	 * 存储当前查看项第几个单元中的物料编码包含（ccp）制程件
	 * ccp:数量
	 */
	private Map<TCComponentItemRevision, Integer> map_ccp_numbers = new HashMap<TCComponentItemRevision, Integer>();

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getZT2_Remark() {
		return ZT2_Remark;
	}

	/**
	 * The constructor leaves index at 0 and the count map empty, so getCCPNum returns "" for every
	 * revision until addNum is called.
	 */
	public FrameBOMCheckBean(String zT2_Remark, String item_id, String object_name, String zt2_Specifications,
			String zt2_MaterialNo, String zt2_Source) {
		ZT2_Remark = zT2_Remark;
		this.item_id = item_id;
		this.object_name = object_name;
		this.zt2_Specifications = zt2_Specifications;
		this.zt2_MaterialNo = zt2_MaterialNo;
		this.zt2_Source = zt2_Source;
	}

	public void setZT2_Remark(String zT2_Remark) {
		ZT2_Remark = zT2_Remark;
	}

	public String getItem_id() {
		return item_id;
	}

	public void setItem_id(String item_id) {
		this.item_id = item_id;
	}

	public String getObject_name() {
		return object_name;
	}

	public void setObject_name(String object_name) {
		this.object_name = object_name;
	}

	public String getZt2_Specifications() {
		return zt2_Specifications;
	}

	public void setZt2_Specifications(String zt2_Specifications) {
		this.zt2_Specifications = zt2_Specifications;
	}

	public String getZt2_MaterialNo() {
		return zt2_MaterialNo;
	}

	public void setZt2_MaterialNo(String zt2_MaterialNo) {
		this.zt2_MaterialNo = zt2_MaterialNo;
	}

	public String getZt2_Source() {
		return zt2_Source;
	}

	public void setZt2_Source(String zt2_Source) {
		this.zt2_Source = zt2_Source;
	}

	public Map<TCComponentItemRevision, Integer> getMap_ccp_numbers() {
		return map_ccp_numbers;
	}

	/**
	 * Replaces the map outright; later addNum calls then write into the caller's map, not a copy.
	 */
	public void setMap_ccp_numbers(Map<TCComponentItemRevision, Integer> map_ccp_numbers) {
		this.map_ccp_numbers = map_ccp_numbers;
	}

	/**
	 * Turns the text quantity into a number with POIUtil.getIntValue, and any result of 0 is
	 * counted as 1. For example, "3" adds 3 and "0" adds 1, so a row that lists a part always
	 * counts at least one of it.
	 */
	public void addNum(TCComponentItemRevision ccp, String number) {
		int num = POIUtil.getIntValue(number);
		num = num==0?1:num;
		addNum(ccp, num);
	}
	
	/**
	 * Adds to the running total when the revision is already a key, and otherwise stores the
	 * number as the first total. For example, adding 2 and then 3 for the same revision leaves 5.
	 * Key matching uses the revision's equals and hashCode.
	 */
	public void addNum(TCComponentItemRevision ccp, int number){
		if (map_ccp_numbers.containsKey(ccp)) {//若已包含则累计
			number += map_ccp_numbers.get(ccp);
		}
		map_ccp_numbers.put(ccp, new Integer(number));
	}

	/**
	 * 拿到ccp制程件在当前单元下应该包含的数量
	 * 若当前单元不包含则为空串
	 */
	public String getCCPNum(TCComponentItemRevision ccp) {
		// A revision that was never added gives an empty string, not "0", so a table cell stays
		// blank when this row does not contain it.
		if(map_ccp_numbers.containsKey(ccp)) {
			return map_ccp_numbers.get(ccp)+"";
		}
		return "";
	}
	
	
	
}
