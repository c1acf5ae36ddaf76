/*
 * Holds one structure-report row: an item revision with its parent, level, position, quantity,
 * factory class codes and optional raw material, plus a display name and material number for the
 * selection table. Beans sort by the revision's item_id. readData pulls the revision's properties
 * into a 12-value export row, and getRowData builds the 4-column row that matches the export
 * dialog's HEADER. addNum and addClassNo let repeated occurrences of the same part be merged into
 * one bean.
 */
package com.ixvedex.chint.sap2.operation;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;

/**
 * 结构报表导出 辅助类，存放Bom 行信息 及工艺 方案等相关信息 对象, 并实现Comparable 接口，便于排序
 */
public class StructBean implements Comparable<StructBean> {
	/**
	 * 属性：<br>  level为 层级<br>  
	 * index为编号<br> 
	 * num  数量<br>
	 * rev 对象 Part修订版 或 工艺修订版<br>
	 * type 对象类型<br>
	 */
	private int level;
	private int index;
	private TCComponentItemRevision rev;
	private TCComponentItemRevision parentRev;
	private int num;
	private String zt2_ClassCodeNo;	
	private TCComponentItemRevision material = null;//工艺下，对象为Part时的“M_视图”
	private TCComponentItemRevision rawMaterial = null;//毛坯
	private int type;//对象类型
	
	//以下为表格显示用的值
	private String object_name;
	/**
	 * Shown in the fourth table column through getRowData.
	 */
	private String materialNo;	  

	/**
	 * 按item_id排序
	 */
	@Override
	public int compareTo(StructBean o) {
		try {
			// Both item_id values are read from the server on every comparison; if either read
			// throws TCException, the stack trace is printed and the pair is treated as equal (0).
			String item_id = this.rev.getProperty("item_id");
			String item_id2 = o.getRev().getProperty("item_id");
			
			// Plain String ordering, so "A10" sorts before "A9".
			return item_id.compareTo(item_id2);
		} catch (TCException e1) {
			e1.printStackTrace();
		}
		return 0;
	}
	
	public StructBean(TCComponentItemRevision rev, TCComponentItemRevision parentRev, int level, int index, int num, String zt2_ClassCodeNo, int type) {
		this.rev = rev;
		this.index = index;
		this.parentRev = parentRev;
		this.level = level;
		this.num = num;
		this.zt2_ClassCodeNo = zt2_ClassCodeNo;
		this.type = type;	
	}

	/**
	 * Same as the seven-argument constructor, but it also records the raw material, whose
	 * zt2_MaterialNo fills the eleventh value of readData.
	 */
	public StructBean(TCComponentItemRevision rev, TCComponentItemRevision parentRev, int level, int index, int num, String zt2_ClassCodeNo, int type, TCComponentItemRevision rawMaterial) {
		this.rev = rev;
		this.index = index;
		this.parentRev = parentRev;
		this.level = level;
		this.num = num;
		this.zt2_ClassCodeNo = zt2_ClassCodeNo;
		this.type = type;	
		this.rawMaterial = rawMaterial;	
	}
	

	public Object[] getRowData(int index) {
		// Column 0 starts checked, column 1 is the caller's sequence number rather than the index
		// field, column 2 holds this bean so the table shows toString (object_name), and column 3
		// is the material number.
		return new Object[] { true, index, this, this.materialNo };
	}
	
	/**
	 * Table-row constructor: level, index, num and type stay 0, and the class code stays null.
	 */
	public StructBean(TCComponentItemRevision rev, String object_name, String materialNo) {
		this.rev = rev;
		this.object_name = object_name;
		this.materialNo = materialNo;
	}

	/**
	 * getter和setter
	 */
	public TCComponentItemRevision getRev() {
		return rev;
	}

	public void setRev(TCComponentItemRevision rev) {
		this.rev = rev;
	}

	public String getObject_name() {
		return object_name;
	}

	public void setObject_name(String object_name) {
		this.object_name = object_name;
	}

	public String getMaterialNo() {
		return materialNo;
	}

	public void setMaterialNo(String materialNo) {
		this.materialNo = materialNo;
	}

	/**
	 * 读取rev属性，生成Object数组用以填充表格
	 * 
	 * @return
	 * @throws TCException
	 */
	public Object[] readData() throws TCException {
		String item_id = rev.getProperty("item_id");
		String object_name = rev.getProperty("object_name");
		
		//MOC编号
		String zt2_MaterialNo = getRelation(rev, "representation_for", "zt2_MaterialNo");//MOC编码	
		
		String clbj = rev.getProperty("zt2_MaterialMark");//材料标记
		String zt2_Source = rev.getProperty("zt2_Source");//来源
		String spec = rev.getProperty("zt2_Specifications");//规格
		String zt2_unit = rev.getItem().getProperty("zt2_unit");//单位
		String object_desc = rev.getProperty("object_desc");//备注
		String glth = getRelation(rev, "TC_Is_Represented_By", "item_id");//关联图号		
		// Empty string when no raw material was given.
		String cylNo=this.rawMaterial==null?"":this.rawMaterial.getProperty("zt2_MaterialNo");
		
		// The quantity is the current num, so merges made through addNum are included.
		return new Object[] {item_id, object_name, this.num, zt2_MaterialNo, clbj, zt2_Source, spec, zt2_unit, object_desc, glth, cylNo,this.zt2_ClassCodeNo};
	}

	/**
	 * 根据指定关系，获取指定属性值， 支持关联多个组件，只取第一个
	 * 
	 * @param comp
	 * @param relation
	 * @param property
	 * @return 返回组件 指定属性值，如未找到，返回 “”；comp为空时返回null
	 * @throws TCException
	 */
	public String getRelation(TCComponent comp, String relation, String property) throws TCException {
		// Returns null for a null component, unlike the "" returned when nothing is related, so
		// callers can tell the two cases apart.
		if (comp == null) {
			return null;
		}
		TCComponent[] comps = comp.getRelatedComponents(relation);

		// Only the first related component is used, even when several exist.
		if (comps != null && comps.length > 0) {
			String value = comps[0].getProperty(property);
			return value==null?"":value;
		} else {
			return "";
		}
	}

	/**
	 * 叠加数量
	 * @param num
	 */
	public void addNum(int num) {
		// Accumulates the quantity when the same part appears again; for example, num 2 followed
		// by addNum(3) gives 5.
		this.num += num;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
	
	/**
	 * 拼接新的 分厂Code到字符串上
	 * @param classNo
	 */
	public void addClassNo(String classNo) {
		// Null or blank codes leave the stored value unchanged.
		if (classNo == null || classNo.trim().equals("")) {
			return;
		}

		if (this.zt2_ClassCodeNo == null || this.zt2_ClassCodeNo.trim().equals("")) {
			this.zt2_ClassCodeNo = classNo;
		}
		else if (this.zt2_ClassCodeNo.equals(classNo)) {
			return;
		}
		else {
			this.zt2_ClassCodeNo = zt2_ClassCodeNo+";"+classNo;
		}
	}
	
	@Override
	public String toString() {
		// The table renders the column-2 cell through this method, so it shows object_name; that
		// value is null for beans built with the constructors that do not set it.
		return object_name;
	}	
}
