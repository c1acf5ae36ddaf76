/*
 * Holds one candidate change scheme row: the part's name, material number and owner name, plus its
 * newest revision and the latest TCM revision before it. The index field is the bean's 1-based
 * table row number, and toString returns it, so the bean itself can sit in the table's 序号 column
 * and show that number. getRowData builds the row in the order of the dialog's HEADER columns.
 */
package com.ixvedex.chint.sap2.dy;

import com.teamcenter.rac.kernel.TCComponentItemRevision;

public class CaptureChangeBean {
	private int index;
	private String object_name;
	private String zt2_MaterialNo;
	private String owning_user;
	private TCComponentItemRevision rev_new;
	private TCComponentItemRevision rev_old;
	
	
	
	public int getIndex() {
		return index;
	}



	public void setIndex(int index) {
		this.index = index;
	}



	public String getObject_name() {
		return object_name;
	}



	public void setObject_name(String object_name) {
		this.object_name = object_name;
	}



	public String getZt2_MaterialNo() {
		return zt2_MaterialNo;
	}



	public void setZt2_MaterialNo(String zt2_MaterialNo) {
		this.zt2_MaterialNo = zt2_MaterialNo;
	}



	public String getOwning_user() {
		return owning_user;
	}



	public void setOwning_user(String owning_user) {
		this.owning_user = owning_user;
	}



	public TCComponentItemRevision getRev_new() {
		return rev_new;
	}



	public void setRev_new(TCComponentItemRevision rev_new) {
		this.rev_new = rev_new;
	}



	public TCComponentItemRevision getRev_old() {
		return rev_old;
	}



	public void setRev_old(TCComponentItemRevision rev_old) {
		this.rev_old = rev_old;
	}



	/**
	 * index is not set here and stays 0 until setIndex is called.
	 */
	public CaptureChangeBean(String object_name,String zt2_MaterialNo,String owning_user,TCComponentItemRevision rev_new,TCComponentItemRevision rev_old) {
		this.object_name=object_name;
		this.zt2_MaterialNo=zt2_MaterialNo;
		this.owning_user=owning_user;
		this.rev_new=rev_new;
		this.rev_old=rev_old;
	}
	
	@Override
	public String toString()
	{
		// The table shows this text in the 序号 column, while the cell still holds the bean so that
		// getSelects can read it back.
		return index+"";
	}
	
	public Object[] getRowData() {
		// Order matches HEADER: unchecked box, the bean (displayed as its index), scheme code,
		// scheme name, owner.
		return new Object[]{false,this,zt2_MaterialNo,object_name,owning_user};
	}
}
