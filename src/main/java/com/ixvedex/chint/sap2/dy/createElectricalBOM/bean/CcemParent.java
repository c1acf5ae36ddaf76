/*
 * Mutable record for one parent entry: uid strings for the parent, factory number and folder,
 * goods and material codes, zt2_WBSNo, newID, user_id and a list of CcemChild entries. Only the
 * implicit no-argument constructor exists, so every string field starts null until set. Instances
 * are collected by CcemFactoryBean.addCcemParents.
 */
package com.ixvedex.chint.sap2.dy.createElectricalBOM.bean;

import java.util.ArrayList;
import java.util.List;

public class CcemParent {
	private String parent_uid;
	private String factoryNo_uid;
	private String folder_uid;
	private String ebGoodsCode;
	private String zt2_MaterialNo;
	private String ebTeRe;
	private String zt2_WBSNo;
	private String newID;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	/**
	 * Starts empty and non-null so addChild can be called right after construction. Duplicates are
	 * kept because this is a plain list, and setChilds swaps in the caller's list by reference.
	 */
	private List<CcemChild> childs = new ArrayList<CcemChild>();
	private String user_id;

	public String getParent_uid() {
		return parent_uid;
	}

	public void setParent_uid(String parent_uid) {
		this.parent_uid = parent_uid;
	}

	public List<CcemChild> getChilds() {
		return childs;
	}

	public void setChilds(List<CcemChild> childs) {
		this.childs = childs;
	}

	public String getZt2_MaterialNo() {
		return zt2_MaterialNo;
	}

	public void setZt2_MaterialNo(String zt2_MaterialNo) {
		this.zt2_MaterialNo = zt2_MaterialNo;
	}

	public String getEbTeRe() {
		return ebTeRe;
	}

	public void setEbTeRe(String ebTeRe) {
		this.ebTeRe = ebTeRe;
	}

	public void addChild(CcemChild child) {
		this.childs.add(child);
	}

	public String getEbGoodsCode() {
		return ebGoodsCode;
	}

	public void setEbGoodsCode(String ebGoodsCode) {
		this.ebGoodsCode = ebGoodsCode;
	}

	public String getFactoryNo_uid() {
		return factoryNo_uid;
	}

	public void setFactoryNo_uid(String factoryNo_uid) {
		this.factoryNo_uid = factoryNo_uid;
	}

	public String getFolder_uid() {
		return folder_uid;
	}

	public void setFolder_uid(String folder_uid) {
		this.folder_uid = folder_uid;
	}

	public String getZt2_WBSNo() {
		return zt2_WBSNo;
	}

	public void setZt2_WBSNo(String zt2_WBSNo) {
		this.zt2_WBSNo = zt2_WBSNo;
	}

	public String getNewID() {
		return newID;
	}

	public void setNewID(String newID) {
		this.newID = newID;
	}

}
