/*
 * Holds one row of an audit that pairs a process-part revision (ccp) with a model revision. It
 * carries their names and material numbers, a factory number/item id, and two text flags for
 * whether the model has children and its TCM value. getGYKGRowData and RowData turn it into
 * eight-cell table rows whose first cell is a boolean. index and bl_sequence_no are not set by the
 * constructor and must be filled in through their setters.
 */
package com.ixvedex.chint.sap2.bean;

import com.teamcenter.rac.kernel.TCComponentItemRevision;

public class ModelAuditBean {

	/**
	 * Defaults to 0 because the constructor never sets it.
	 */
	private int index;
	
	private TCComponentItemRevision ccp;
	private String ccp_name;
	private String ccp_MaterialNo;
	private String factoryNo_itemid;
	private TCComponentItemRevision model;
	private String model_name;
	private String model_MaterialNo;
	private String model_isHaveChild;
	private String model_isTCM;

	/**
	 * Stays null until setBl_sequence_no is called.
	 */
	private String bl_sequence_no;

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public TCComponentItemRevision getCcp() {
		return ccp;
	}

	public void setCcp(TCComponentItemRevision ccp) {
		this.ccp = ccp;
	}

	public String getCcp_name() {
		return ccp_name;
	}

	public void setCcp_name(String ccp_name) {
		this.ccp_name = ccp_name;
	}

	public String getCcp_MaterialNo() {
		return ccp_MaterialNo;
	}

	public void setCcp_MaterialNo(String ccp_MaterialNo) {
		this.ccp_MaterialNo = ccp_MaterialNo;
	}

	public String getFactoryNo_itemid() {
		return factoryNo_itemid;
	}

	public void setFactoryNo_itemid(String factoryNo_itemid) {
		this.factoryNo_itemid = factoryNo_itemid;
	}

	public TCComponentItemRevision getModel() {
		return model;
	}

	public void setModel(TCComponentItemRevision model) {
		this.model = model;
	}

	public String getModel_name() {
		return model_name;
	}

	public void setModel_name(String model_name) {
		this.model_name = model_name;
	}

	public String getModel_MaterialNo() {
		return model_MaterialNo;
	}

	public void setModel_MaterialNo(String model_MaterialNo) {
		this.model_MaterialNo = model_MaterialNo;
	}

	public String getModel_isHaveChild() {
		return model_isHaveChild;
	}

	public void setModel_isHaveChild(String model_isHaveChild) {
		this.model_isHaveChild = model_isHaveChild;
	}

	public String getModel_isTCM() {
		return model_isTCM;
	}

	public void setModel_isTCM(String model_isTCM) {
		this.model_isTCM = model_isTCM;
	}

	public String getBl_sequence_no() {
		return bl_sequence_no;
	}

	public void setBl_sequence_no(String bl_sequence_no) {
		this.bl_sequence_no = bl_sequence_no;
	}

	public ModelAuditBean(TCComponentItemRevision ccp, String ccp_name, String ccp_MaterialNo,
			String factoryNo_itemid, TCComponentItemRevision model, String model_name, String model_MaterialNo,
			String model_isHaveChild, String model_isTCM) {
		this.ccp = ccp;
		this.ccp_name = ccp_name;
		this.ccp_MaterialNo = ccp_MaterialNo;
		this.factoryNo_itemid = factoryNo_itemid;
		this.model = model;
		this.model_name = model_name;
		this.model_MaterialNo = model_MaterialNo;
		this.model_isHaveChild = model_isHaveChild;
		this.model_isTCM = model_isTCM;
	}

	/**
	 * 7 is the position of model_isTCM in both eight-cell rows below (cells 0 to 7), so table code
	 * can find that column with this constant.
	 */
	public static int model_isTCM_INDEX = 7;

	/**
	 * Calls equals on model_isTCM, so a null value throws NullPointerException. The bean sits in
	 * the third cell, and its toString shows ccp_MaterialNo there.
	 */
	public Object[] getGYKGRowData() {
        if(model_isTCM.equals("否")){
            // When model_isTCM is exactly "否", the first cell is true, so the row starts out
            // checked; any other value gives false below.
            return new Object[]{true, ccp_name, this, factoryNo_itemid, model_name, model_MaterialNo, model_isHaveChild, model_isTCM};
        } else {
            return new Object[]{false, ccp_name, this, factoryNo_itemid, model_name, model_MaterialNo, model_isHaveChild, model_isTCM};
        }
	}

	/**
	 * Unlike getGYKGRowData, the first cell is always false and the third cell holds the material
	 * number string rather than the bean, so the table cannot lead back to the revisions from this
	 * row.
	 */
	public Object[] RowData() {
		return new Object[] { false, ccp_name, ccp_MaterialNo, factoryNo_itemid, model_name, model_MaterialNo,
				model_isHaveChild, model_isTCM };
	}

	@Override
	public String toString() {
		// Returning ccp_MaterialNo makes the bean cell in getGYKGRowData show the same text as the
		// third cell of RowData.
		return ccp_MaterialNo;
	}

}
