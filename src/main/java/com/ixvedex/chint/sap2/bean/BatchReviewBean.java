/*
 * Holds one row of a batch review table: a selection flag, name, isTCM text, drawing number,
 * owner, row index and the TC component it stands for. Its three row-data methods lay the same
 * fields out in different column orders for different tables, with the bean itself in one column
 * so the cell shows object_name through toString.
 */
package com.ixvedex.chint.sap2.bean;

import com.teamcenter.rac.kernel.TCComponent;

public class BatchReviewBean {
	private boolean isSelected;
	private String object_name;
	private String isTCM;
	private String drawNo;
	private String owning_user;
	public boolean isHaveProcess = false;
	/**
	 * Equals the column of isTCM in getRowData only; the batch revision layout puts isTCM at 5 and
	 * the batch replace layout at 4.
	 */
	public static int model_isTCM_INDEX = 3;
	private int index = 0;

	private TCComponent comp;

	public BatchReviewBean(boolean isSelected, String object_name, String isTCM, String drawNo, TCComponent comp) {
		super();
		this.isSelected = isSelected;
		this.object_name = object_name;
		this.isTCM = isTCM;
		this.drawNo = drawNo;
		this.comp = comp;
	}

	public String getOwning_user() {
		return owning_user;
	}

	public void setOwning_user(String owning_user) {
		this.owning_user = owning_user;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getObject_name() {
		return object_name;
	}

	public TCComponent getComp() {
		return comp;
	}

	public void setComp(TCComponent comp) {
		this.comp = comp;
	}

	public void setObject_name(String object_name) {
		this.object_name = object_name;
	}

	public String getIsTCM() {
		return isTCM;
	}

	public void setIsTCM(String isTCM) {
		this.isTCM = isTCM;
	}

	public String getDrawNo() {
		return drawNo;
	}

	public void setDrawNo(String drawNo) {
		this.drawNo = drawNo;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	@Override
	public String toString() {
		return this.object_name;
	}

	public Object[] getRowData() {
		return new Object[] { this.isSelected, this, this.drawNo, this.isTCM };
	}

	/**
	 * Revision layout puts owner before isTCM; the replace layout below swaps those two.
	 */
	public Object[] getBatchRevisionRowData() {
		return new Object[] { this.isSelected, this.index, this.drawNo, this,this.owning_user,this.isTCM  };
	}

	public Object[] getBatchReplaceRowData() {
		return new Object[] { this.isSelected, this.index, this.drawNo, this, this.isTCM, this.owning_user };
	}
	

}
