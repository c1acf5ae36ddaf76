/*
 * Holds the state of one BOM line shown as a node under a tree-table parent: the line itself, the
 * parent node, an editable flag (default true), an index, and strings for the object name, the old
 * and new item IDs, a selection code and searchable text. The operation label is derived from the
 * selection code each time it is read. isContains tests the searchable text.
 */
package com.fentalin.plm.getGCTH;

import com.teamcenter.rac.kernel.TCComponentBOMLine;

import org.jdesktop.swingx.treetable.DefaultMutableTreeTableNode;

public class HF04NodeBean {

	private TCComponentBOMLine bomLine;
	
	private boolean editable = true;
	
	public boolean isEditable() {
		return editable;
	}

	public Integer index = 0;
	
	public TCComponentBOMLine getBomLine() {
		return bomLine;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public void setBomLine(TCComponentBOMLine bomLine) {
		this.bomLine = bomLine;
	}

	private DefaultMutableTreeTableNode parentBean;

	public DefaultMutableTreeTableNode getParentBean() {
		return parentBean;
	}

	public void setParentBean(DefaultMutableTreeTableNode parentBean) {
		this.parentBean = parentBean;
	}

	private String cz = "克隆";
	private String objName;
	private String itemIdOld;
	/**
	 * The new ID starts as an empty string, while the old ID starts null.
	 */
	private String itemIdNew = "";
	private String gctSelect;
	
	private String objString;
	
	

	public String getObjString() {
		return objString;
	}

	public void setObjString(String objString) {
		this.objString = objString;
	}

	/**
	 * Recomputes cz on every call: gctSelect "1" gives 克隆, and anything else, including null,
	 * gives 引用, so a value passed to setCz is overwritten on the next read.
	 */
	public String getCz() {
		if(gctSelect != null && gctSelect.equals("1")){
			cz = "克隆";
		}else {
			cz = "引用";
		}
		return cz;
	}

	public void setCz(String cz) {
		this.cz = cz;
	}

	public String getObjName() {
		return objName;
	}

	public void setObjName(String objName) {
		this.objName = objName;
	}

	public String getItemIdOld() {
		return itemIdOld;
	}

	public void setItemIdOld(String itemIdOld) {
		this.itemIdOld = itemIdOld;
	}

	public String getItemIdNew() {
		return itemIdNew;
	}

	public void setItemIdNew(String itemIdNew) {
		this.itemIdNew = itemIdNew;
	}

	public String getGctSelect() {
		return gctSelect;
	}

	public void setGctSelect(String gctSelect) {
		this.gctSelect = gctSelect;
	}

	/**
	 * Plain substring test. objString must be set first, because a null objString or a null
	 * objText throws NullPointerException.
	 */
	public Boolean isContains(String objText){
		Boolean flag = false;
		if(objString.contains(objText)){
			flag = true;
		}
		return flag;
	}
	
	
}
