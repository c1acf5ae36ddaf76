/*
 * Holds the header values of one change record plus five parallel arrays of per-line detail, and
 * flattens them into String rows. getRowData() returns the ten header values. getRowData(int) and
 * getDefrence(int) take the element at one position from each detail array through getValue, which
 * turns a missing element into "", so arrays of unequal length still give full-width rows. compare
 * orders beans by their creation_data text.
 */
package com.ixvedex.chint.sap2.bean;

import java.util.Comparator;

/**
 * The comparator reads only its two arguments, so any instance, even an empty one, can be passed
 * to a sort as the ordering.
 */
public class ECNReportBean implements Comparator<ECNReportBean> {
	private String zt2_ChangeType;
	private String item_id;
	private String owning_user;
	private String creation_data;
	private String zt2_ContractName;
	private String zt2_ContractNo;
	private String zt2_JobNos;
	private String zt2_ProductModel;
	private String zt2_ChangeDate;
	private String zt2_ChangeUnit1;
	/**
	 * These five arrays are read in parallel: position i in each describes one detail line, and
	 * their lengths need not match because getValue pads short ones with "".
	 */
	private String[] zt2_ChangeDrawingNo;
	private String[] zt2_ChangeBefore1;
	private String[] zt2_ChangeAfter1;
	private String[] zt2_ChangeReason;
	private String[] zt2_ProcessType1;
	
	
	public String getZt2_ChangeType() {
		return zt2_ChangeType;
	}

	public void setZt2_ChangeType(String zt2_ChangeType) {
		this.zt2_ChangeType = zt2_ChangeType;
	}

	public String getItem_id() {
		return item_id;
	}

	public void setItem_id(String item_id) {
		this.item_id = item_id;
	}

	public String getOwning_user() {
		return owning_user;
	}

	public void setOwning_user(String owning_user) {
		this.owning_user = owning_user;
	}

	public String getCreation_data() {
		return creation_data;
	}

	public void setCreation_data(String creation_data) {
		this.creation_data = creation_data;
	}

	public String getZt2_ContractName() {
		return zt2_ContractName;
	}

	public void setZt2_ContractName(String zt2_ContractName) {
		this.zt2_ContractName = zt2_ContractName;
	}

	public String getZt2_ContractNo() {
		return zt2_ContractNo;
	}

	public void setZt2_ContractNo(String zt2_ContractNo) {
		this.zt2_ContractNo = zt2_ContractNo;
	}

	public String getZt2_JobNos() {
		return zt2_JobNos;
	}

	public void setZt2_JobNos(String zt2_JobNos) {
		this.zt2_JobNos = zt2_JobNos;
	}

	public String getZt2_ProductModel() {
		return zt2_ProductModel;
	}

	public void setZt2_ProductModel(String zt2_ProductModel) {
		this.zt2_ProductModel = zt2_ProductModel;
	}

	public String getZt2_ChangeDate() {
		return zt2_ChangeDate;
	}

	public void setZt2_ChangeDate(String zt2_ChangeDate) {
		this.zt2_ChangeDate = zt2_ChangeDate;
	}

	public String getZt2_ChangeUnit1() {
		return zt2_ChangeUnit1;
	}

	public void setZt2_ChangeUnit1(String zt2_ChangeUnit1) {
		this.zt2_ChangeUnit1 = zt2_ChangeUnit1;
	}

	public String[] getZt2_ChangeDrawingNo() {
		return zt2_ChangeDrawingNo;
	}

	public void setZt2_ChangeDrawingNo(String[] zt2_ChangeDrawingNo) {
		this.zt2_ChangeDrawingNo = zt2_ChangeDrawingNo;
	}

	public String[] getZt2_ChangeBefore1() {
		return zt2_ChangeBefore1;
	}

	public void setZt2_ChangeBefore1(String[] zt2_ChangeBefore1) {
		this.zt2_ChangeBefore1 = zt2_ChangeBefore1;
	}

	public String[] getZt2_ChangeAfter1() {
		return zt2_ChangeAfter1;
	}

	public void setZt2_ChangeAfter1(String[] zt2_ChangeAfter1) {
		this.zt2_ChangeAfter1 = zt2_ChangeAfter1;
	}

	public String[] getZt2_ChangeReason() {
		return zt2_ChangeReason;
	}

	public void setZt2_ChangeReason(String[] zt2_ChangeReason) {
		this.zt2_ChangeReason = zt2_ChangeReason;
	}

	public String[] getZt2_ProcessType1() {
		return zt2_ProcessType1;
	}

	public void setZt2_ProcessType1(String[] zt2_ProcessType1) {
		this.zt2_ProcessType1 = zt2_ProcessType1;
	}

	public ECNReportBean(String zt2_ChangeType, String item_id, String owning_user, String creation_data, String zt2_ContractName, String zt2_ContractNo, String zt2_JobNos, String zt2_ProductModel, String zt2_ChangeDate, String zt2_ChangeUnit1, String[] zt2_ChangeDrawingNo, String[] zt2_ChangeBefore1, String[] zt2_ChangeAfter1, String[] zt2_ChangeReason, String[] zt2_ProcessType1) {
		super();
		this.zt2_ChangeType = zt2_ChangeType;
		this.item_id = item_id;
		this.owning_user = owning_user;
		this.creation_data = creation_data;
		this.zt2_ContractName = zt2_ContractName;
		this.zt2_ContractNo = zt2_ContractNo;
		this.zt2_JobNos = zt2_JobNos;
		this.zt2_ProductModel = zt2_ProductModel;
		this.zt2_ChangeDate = zt2_ChangeDate;
		this.zt2_ChangeUnit1 = zt2_ChangeUnit1;
		this.zt2_ChangeDrawingNo = zt2_ChangeDrawingNo;
		this.zt2_ChangeBefore1 = zt2_ChangeBefore1;
		this.zt2_ChangeAfter1 = zt2_ChangeAfter1;
		this.zt2_ChangeReason = zt2_ChangeReason;
		this.zt2_ProcessType1 = zt2_ProcessType1;
	}
	
	/**
	 * Ten header columns in field order; no detail values are included.
	 */
	public String[] getRowData() {
		return new String[] { zt2_ChangeType, item_id, owning_user, creation_data, zt2_ContractName, zt2_ContractNo, zt2_JobNos, zt2_ProductModel, zt2_ChangeDate, zt2_ChangeUnit1 };
	}

	/**
	 * An index of -1 gives five blanks, for a header with no detail lines; otherwise the columns
	 * are drawing number, before, after, reason and process type at that position.
	 */
	public String[] getDefrence(int index) {
		if(index == -1){
			return new String[] { "", "", "", "", "" }; 
		}
		return new String[] { getValue(zt2_ChangeDrawingNo,index), getValue(zt2_ChangeBefore1,index), getValue(zt2_ChangeAfter1,index), getValue(zt2_ChangeReason,index), getValue(zt2_ProcessType1,index) };
	}
	
	/**
	 * Returns "" for a null or empty array or an index of -1, and also when the index is past the
	 * end, e.g. a length-2 array with index 3 gives "" rather than throwing.
	 */
	private String getValue(String[] str,int index){
		if(str == null || str.length == 0 || index == -1){
			return "";
		}
		if(str.length > index){
			return str[index];
		}
		return "";
	}
	/**
	 * Sixteen columns in report order: contract no, contract name, model, item id, the four detail
	 * values at index, owner, change date, a fixed blank column, change type, creation date, job
	 * numbers, change unit and, last, the drawing number at index.
	 */
	public String[] getRowData(int index) {	
		return new String[] { zt2_ContractNo, zt2_ContractName, zt2_ProductModel, item_id, getValue(zt2_ChangeBefore1,index), getValue(zt2_ChangeAfter1,index), getValue(zt2_ChangeReason,index), getValue(zt2_ProcessType1,index), owning_user, zt2_ChangeDate, "", zt2_ChangeType, creation_data, zt2_JobNos, zt2_ChangeUnit1, getValue(zt2_ChangeDrawingNo,index)};
	}

	@Override
	public int compare(ECNReportBean o1, ECNReportBean o2) {
		// Plain String comparison, so both beans need a non-null creation_data, and the order
		// matches time order only if every value uses one fixed-width format.
		return o1.creation_data.compareTo(o2.creation_data);
	}

}
