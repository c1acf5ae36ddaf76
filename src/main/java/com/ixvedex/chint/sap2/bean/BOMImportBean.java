/*
 * Holds one line of an imported BOM, with its item and revision IDs, quantity, position, revision
 * object, material fields and a FactoryNoBean. Lines nest through the childs list, so a root bean
 * carries the whole tree. The class does no parsing or checking: every field is set by callers
 * through constructors or setters, and any field they leave out stays null.
 */
package com.ixvedex.chint.sap2.bean;

import com.teamcenter.rac.kernel.TCComponentItemRevision;

import java.util.ArrayList;
import java.util.List;

public class BOMImportBean {
	private String zt2_BOMScheme;
	public String getZt2_BOMScheme() {
		return zt2_BOMScheme;
	}

	public void setZt2_BOMScheme(String zt2_BOMScheme) {
		this.zt2_BOMScheme = zt2_BOMScheme;
	}

	/**
	 * Quantity and position are kept as the raw strings they were read as; nothing here parses
	 * them, so any number format check belongs to the caller.
	 */
	private String item_id;// 物理料号
	private String item_revision_id;
	private String bl_quantity;// 数量
	private String bl_sequence_no;// 位置
	private TCComponentItemRevision rev;// 物品版本
	private String dh;
	private String zt2_WBSNo;
	private String object_name;
	private String zt2_MaterialNo;
	private String ZT2_Remark;
	private String object_desc;
	private String add_bl_quantity;
	private String ylh;
	private FactoryNoBean factoryBean;
	private String rev_Material_id;
	private TCComponentItemRevision rev_material;

	public String getRev_Material_id() {
		return rev_Material_id;
	}

	public void setRev_Material_id(String rev_Material_id) {
		this.rev_Material_id = rev_Material_id;
	}

	public TCComponentItemRevision getRev_material() {
		return rev_material;
	}

	public void setRev_material(TCComponentItemRevision rev_material) {
		this.rev_material = rev_material;
	}

	public FactoryNoBean getFactoryBean() {
		return factoryBean;
	}

	public void setFactoryBean(FactoryNoBean factoryBean) {
		this.factoryBean = factoryBean;
	}

	public String getYlh() {
		return ylh;
	}

	public void setYlh(String ylh) {
		this.ylh = ylh;
	}

	public String getAdd_bl_quantity() {
		return add_bl_quantity;
	}

	public void setAdd_bl_quantity(String add_bl_quantity) {
		this.add_bl_quantity = add_bl_quantity;
	}

	public String getObject_desc() {
		return object_desc;
	}

	public void setObject_desc(String object_desc) {
		this.object_desc = object_desc;
	}

	public String getZT2_Remark() {
		return ZT2_Remark;
	}

	public void setZT2_Remark(String zT2_Remark) {
		ZT2_Remark = zT2_Remark;
	}

	public String getZt2_MaterialNo() {
		return zt2_MaterialNo;
	}

	public void setZt2_MaterialNo(String zt2_MaterialNo) {
		this.zt2_MaterialNo = zt2_MaterialNo;
	}

	public String getObject_name() {
		return object_name;
	}

	public void setObject_name(String object_name) {
		this.object_name = object_name;
	}

	public String getZt2_WBSNo() {
		return zt2_WBSNo;
	}

	public void setZt2_WBSNo(String zt2_WBSNo) {
		this.zt2_WBSNo = zt2_WBSNo;
	}

	public String getDh() {
		return dh;
	}

	public void setDh(String dh) {
		this.dh = dh;
	}

	/**
	 * Leaves every field null except childs, which starts as an empty list from its initializer.
	 */
	public BOMImportBean() {
	}

	/**
	 * Starts as an empty list so addChilds works on a new bean; setChilds swaps in the caller's
	 * own list, and later additions go into that list.
	 */
	private List<BOMImportBean> childs = new ArrayList<>();

	public List<BOMImportBean> getChilds() {
		return childs;
	}

	public void setChilds(List<BOMImportBean> childs) {
		this.childs = childs;
	}

	/**
	 * Appends in call order with no duplicate or null check, so child order is the order lines
	 * were added.
	 */
	public void addChilds(BOMImportBean b) {
		this.childs.add(b);
	}

	public TCComponentItemRevision getRev() {
		return rev;
	}

	public void setRev(TCComponentItemRevision rev) {
		this.rev = rev;
	}

	public String getItem_id() {
		return item_id;
	}

	public void setItem_id(String item_id) {
		this.item_id = item_id;
	}

	public String getItem_revision_id() {
		return item_revision_id;
	}

	public void setItem_revision_id(String item_revision_id) {
		this.item_revision_id = item_revision_id;
	}

	public String getBl_quantity() {
		return bl_quantity;
	}

	public void setBl_quantity(String bl_quantity) {
		this.bl_quantity = bl_quantity;
	}

	public String getBl_sequence_no() {
		return bl_sequence_no;
	}

	public void setBl_sequence_no(String bl_sequence_no) {
		this.bl_sequence_no = bl_sequence_no;
	}

	/**
	 * The four shorter constructors each set only the fields they take and leave all other fields
	 * null.
	 */
	public BOMImportBean(String item_id) {
		super();
		this.item_id = item_id;
	}

	public BOMImportBean(String item_id, String bl_quantity,
			TCComponentItemRevision rev) {
		super();
		this.item_id = item_id;
		this.bl_quantity = bl_quantity;
		this.rev = rev;
	}

	public BOMImportBean(String item_id, String bl_quantity) {
		super();
		this.item_id = item_id;
		this.bl_quantity = bl_quantity;
	}

	public BOMImportBean(TCComponentItemRevision rev) {
		super();
		this.rev = rev;
	}

	/**
	 * Prints childs through List.toString, which calls each child's toString in turn, so the
	 * output holds the whole subtree below this line.
	 */
	@Override
	public String toString() {
		return "BOMImportBean [bl_quantity=" + bl_quantity
				+ ", bl_sequence_no=" + bl_sequence_no + ", rev=" + rev
				+ ", childs=" + childs + "]";
	}

}
