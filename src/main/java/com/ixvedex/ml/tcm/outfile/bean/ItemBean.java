/*
 * Data holder for one item and its folder, built around a TCComponentItem reference. Alongside the
 * item it keeps text fields for id, revision, name, unit and type, plus three property maps kept
 * apart by level: item, item revision and form. Nothing here reads from the item itself; every
 * value is whatever a caller stores through the setters.
 */
package com.ixvedex.ml.tcm.outfile.bean;

import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentItem;

import java.util.Map;

public class ItemBean {

	private TCComponentItem item;// item对象
	private String itemID;// itemID
	private String revID;//部件版本ID
	private String name;// 名称
	/**
	 * unitDis and unit are kept as two separate strings and are set independently.
	 */
	private String unitDis;//单位
	private String unit;//单位
	/**
	 * typeDis and type are likewise two independent strings.
	 */
	private String typeDis;//部件类型
	private String type;//部件类型
	
	/**
	 * The three maps are held by reference from the setters and start as null until set.
	 */
	private Map<String, Object> itemProps;// itembom属性
	private Map<String, Object> revProps;// itemRevbom属性
	private Map<String, Object> formProps;// formbom属性
	
	/**
	 * Folder the item is tied to; null until set.
	 */
	private TCComponentFolder folder;
	
	public TCComponentFolder getFolder() {
		return folder;
	}

	public void setFolder(TCComponentFolder folder) {
		this.folder = folder;
	}

	public String getTypeDis() {
		return typeDis;
	}

	public void setTypeDis(String typeDis) {
		this.typeDis = typeDis;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUnitDis() {
		return unitDis;
	}

	public void setUnitDis(String unitDis) {
		this.unitDis = unitDis;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}
	
	public TCComponentItem getItem() {
		return item;
	}
	
	public void setItem(TCComponentItem item) {
		this.item = item;
	}
	
	public String getItemID() {
		return itemID;
	}
	
	public void setItemID(String itemID) {
		this.itemID = itemID;
	}
	
	public String getRevID() {
		return revID;
	}
	
	public void setRevID(String revID) {
		this.revID = revID;
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public Map<String, Object> getItemProps() {
		return itemProps;
	}
	
	public void setItemProps(Map<String, Object> itemProps) {
		this.itemProps = itemProps;
	}
	
	public Map<String, Object> getRevProps() {
		return revProps;
	}
	
	public void setRevProps(Map<String, Object> revProps) {
		this.revProps = revProps;
	}
	
	public Map<String, Object> getFormProps() {
		return formProps;
	}
	
	public void setFormProps(Map<String, Object> formProps) {
		this.formProps = formProps;
	}
	
	@Override
	public String toString() {
		// The text begins with the literal label shown and lists only id, revision, name and the
		// three maps, each map printed through its own toString, so item, unit, type and folder
		// never appear.
		return new StringBuilder()
		.append("TMom001DeriveItemBean [itemID=").append(itemID)
		.append(", revID=").append(revID)
		.append(", name=").append(name)
		.append(", itemProps=").append(itemProps)
		.append(", revProps=").append(revProps)
		.append(", formProps=").append(formProps)
		.append("]")
		.toString();
	}
	
}
