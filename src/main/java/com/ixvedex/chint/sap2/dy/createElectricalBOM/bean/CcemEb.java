/*
 * Mutable tree node: each instance holds string attributes of one entry, optional item and item
 * revision references, and a list of child nodes of its own type, so a structure is built by
 * calling addChild from the root down. Factory data is kept in three separate fields (a string, a
 * list of IDs and a list of components), and no code keeps them in step. The three constructors
 * fill different subsets of fields. Anything not set stays null, except the three lists and the
 * two string fields that default to empty.
 */
package com.ixvedex.chint.sap2.dy.createElectricalBOM.bean;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;

import java.util.ArrayList;
import java.util.List;

public class CcemEb {
	private String ebCnCode;
	private String ebUpperId;
	private String ebLine;
	private String ebGoodsCode;
	private String ebQty;
	private String ebTeRe;
	private String ebSign;
	/**
	 * Defaults to an empty string, as ccp_index does, so toString and the getter show an empty
	 * value rather than null until a value is set.
	 */
	private String bl_sequence_no = "";
	private String zt2_MaterialNo;
	private String bl_ref_designator;
	private String ebId;

	public String getEbTeRe() {
		return ebTeRe;
	}

	public void setEbTeRe(String ebTeRe) {
		this.ebTeRe = ebTeRe;
	}

	public String getBl_ref_designator() {
		return bl_ref_designator;
	}

	public void setBl_ref_designator(String bl_ref_designator) {
		this.bl_ref_designator = bl_ref_designator;
	}

	public String getEbId() {
		return ebId;
	}

	public void setEbId(String ebId) {
		this.ebId = ebId;
	}

	public String getCcp_index() {
		return ccp_index;
	}

	public void setCcp_index(String ccp_index) {
		this.ccp_index = ccp_index;
	}

	public String getBl_sequence_no() {
		return bl_sequence_no;
	}

	public void setBl_sequence_no(String bl_sequence_no) {
		this.bl_sequence_no = bl_sequence_no;
	}

	public List<TCComponent> getFactoryNoItems() {
		return factoryNoItems;
	}

	public void setFactoryNoItems(List<TCComponent> factoryNoItems) {
		this.factoryNoItems = factoryNoItems;
	}

	public List<String> getFactoryIDs() {
		return factoryIDs;
	}

	public void setFactoryIDs(List<String> factoryIDs) {
		this.factoryIDs = factoryIDs;
	}

	public String getFactoryNos() {
		return factoryNos;
	}

	public void setFactoryNos(String factoryNos) {
		this.factoryNos = factoryNos;
	}

	public String getZt2_MaterialNo() {
		return zt2_MaterialNo;
	}

	public void setZt2_MaterialNo(String zt2_MaterialNo) {
		this.zt2_MaterialNo = zt2_MaterialNo;
	}

	public String getEbSign() {
		return ebSign;
	}

	public void setEbSign(String ebSign) {
		this.ebSign = ebSign;
	}

	// 工厂
	private String factoryNos;
	/**
	 * Both factory lists start empty and non-null, so callers can add to the returned list
	 * directly. The setters replace the list reference instead of copying its elements.
	 */
	private List<String> factoryIDs = new ArrayList<String>();
	private List<TCComponent> factoryNoItems = new ArrayList<TCComponent>();
	// 填充item
	private TCComponentItem item;

	public TCComponentItem getItem() {
		return item;
	}

	public void setItem(TCComponentItem item) {
		this.item = item;
	}

	private String ccp_index = "";

	/**
	 * @return the rev
	 */
	public TCComponentItemRevision getRev() {
		return rev;
	}

	/**
	 * @param rev
	 *            the rev to set
	 */
	public void setRev(TCComponentItemRevision rev) {
		this.rev = rev;
	}

	private TCComponentItemRevision rev;

	public String getEbCnCode() {
		return ebCnCode;
	}

	public void setEbCnCode(String ebCnCode) {
		this.ebCnCode = ebCnCode;
	}

	public String getEbUpperId() {
		return ebUpperId;
	}

	public void setEbUpperId(String ebUpperId) {
		this.ebUpperId = ebUpperId;
	}

	public String getEbLine() {
		return ebLine;
	}

	public void setEbLine(String ebLine) {
		this.ebLine = ebLine;
	}

	public String getEbGoodsCode() {
		return ebGoodsCode;
	}

	public void setEbGoodsCode(String ebGoodsCode) {
		this.ebGoodsCode = ebGoodsCode;
	}

	public String getEbQty() {
		return ebQty;
	}

	public void setEbQty(String ebQty) {
		this.ebQty = ebQty;
	}

	/**
	 * Starts empty so addChild works after the no-argument, four-argument or two-argument
	 * constructor. The seven-argument constructor and setChilds store the caller's list instead,
	 * and a null list there makes addChild throw NullPointerException.
	 */
	private List<CcemEb> childs = new ArrayList<CcemEb>();

	public CcemEb() {
	}

	/**
	 * The given child list is stored as is, so later changes the caller makes to it show in this
	 * node.
	 */
	public CcemEb(String ebCnCode, String ebUpperId, String ebLine, String ebGoodsCode, String ebQty,
			TCComponentItemRevision rev, List<CcemEb> childs) {
		super();
		this.ebCnCode = ebCnCode;
		this.ebUpperId = ebUpperId;
		this.ebLine = ebLine;
		this.ebGoodsCode = ebGoodsCode;
		this.ebQty = ebQty;
		this.rev = rev;
		this.childs = childs;
	}

	public List<CcemEb> getChilds() {
		return childs;
	}

	public void setChilds(List<CcemEb> childs) {
		this.childs = childs;
	}

	public void addChild(CcemEb child) {
		this.childs.add(child);
	}

	public CcemEb(String ebCnCode, String ebLine, String ebGoodsCode, String ebQty) {
		super();
		this.ebCnCode = ebCnCode;
		this.ebLine = ebLine;
		this.ebGoodsCode = ebGoodsCode;
		this.ebQty = ebQty;
	}

	@Override
	public String toString() {
		// The childs list prints each child through this same method, so the text nests the whole
		// subtree and grows with its size.
		return "CcemEb [ebCnCode=" + ebCnCode + ", ebUpperId=" + ebUpperId + ", ebLine=" + ebLine + ", ebGoodsCode="
				+ ebGoodsCode + ", ebQty=" + ebQty + ", ebTeRe=" + ebTeRe + ", ebSign=" + ebSign + ", bl_sequence_no="
				+ bl_sequence_no + ", zt2_MaterialNo=" + zt2_MaterialNo + ", factoryNos=" + factoryNos
				+ ", factoryIDs=" + factoryIDs + ", factoryNoItems=" + factoryNoItems + ", ccp_index=" + ccp_index
				+ ", rev=" + rev + ", childs=" + childs + "]";
	}

	/**
	 * Takes the quantity first and zt2_MaterialNo second, and sets nothing else.
	 */
	public CcemEb(String ebQty, String zt2_MaterialNo) {
		super();
		this.ebQty = ebQty;
		this.zt2_MaterialNo = zt2_MaterialNo;
	}

}
