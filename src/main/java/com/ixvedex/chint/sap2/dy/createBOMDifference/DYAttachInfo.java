/*
 * Holds one row of a BOM difference listing: a component, an optional item revision with its type
 * and revision id, a material number, a finished-product flag and a nested list of child rows of
 * the same type. getRowData turns the object into a four-cell row, and toString gives the text
 * shown for the object itself in that row.
 */
package com.ixvedex.chint.sap2.dy.createBOMDifference;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItemRevision;

import java.util.ArrayList;
import java.util.List;

public class DYAttachInfo {
	private String item_revision_id;        //版本号
	private String rev_object_type;         //object_type
	private TCComponent factoryNo;          //组件
	private TCComponentItemRevision rev;    //通用零部件
	private boolean isCCP = false;          //是否是产成品
	/**
	 * Starts as an empty list so addAttach works after either constructor; setAttachs swaps in the
	 * caller's list, and later adds go into that list.
	 */
	private List<DYAttachInfo> attachs = new ArrayList<>();
	private String puid_factoryNo; //组件的pUID
	private int index;

	/**
	 * Turns a null material number into "" and stores it back, so the field stays non-null until
	 * the setter is called again.
	 */
	public String getZt2_MaterialNo() {
		return zt2_MaterialNo = zt2_MaterialNo==null?"":zt2_MaterialNo;
	}

	public void setZt2_MaterialNo(String zt2_MaterialNo) {
		this.zt2_MaterialNo = zt2_MaterialNo;
	}

	private String zt2_MaterialNo;
	/**
	 * Delegates to the component, so it throws a NullPointerException when factoryNo was never
	 * set, as after the no-argument constructor.
	 */
	@Override
	public String toString() {
		return factoryNo.toString();
	}
	public TCComponent getFactoryNo() {
		return factoryNo;
	}

	/**
	 * Example: with isCCP true and no revision the row is {false, this, "", "产成品"}; otherwise the
	 * label is "单元" and the third cell holds the revision.
	 */
	public Object[] getRowData() {
		String type = "单元";
		if(isCCP)
			type = "产成品";
		if(rev==null)
			return new Object[]{false, this, "",type};
		return new Object[]{false, this, rev,type};
	}

	public void setFactoryNo(TCComponent factoryNo) {
		this.factoryNo = factoryNo;
	}

	public TCComponentItemRevision getRev() {
		return rev;
	}

	public void setRev(TCComponentItemRevision rev) {
		this.rev = rev;
	}

	public String getRev_object_type() {
		return rev_object_type;
	}

	public void setRev_object_type(String rev_object_type) {
		this.rev_object_type = rev_object_type;
	}

	/**
	 * Same null-to-empty rule as getZt2_MaterialNo.
	 */
	public String getItem_revision_id() {
		return item_revision_id = item_revision_id==null?"":item_revision_id;
	}

	public void setItem_revision_id(String item_revision_id) {
		this.item_revision_id = item_revision_id;
	}

	public boolean isCCP() {
		return isCCP;
	}

	public void setCCP(boolean isCCP) {
		this.isCCP = isCCP;
	}

	public List<DYAttachInfo> getAttachs() {
		return attachs;
	}

	public void setAttachs(List<DYAttachInfo> attachs) {
		this.attachs = attachs;
	}
	public void addAttach(DYAttachInfo attachInfo) {
		attachs.add(attachInfo);
	}
	/**
	 * Leaves puid_factoryNo null, index 0 and the child list empty.
	 */
	public DYAttachInfo(TCComponent factoryNo, TCComponentItemRevision rev, String rev_object_type, String item_revision_id, boolean isCCP, String zt2_MaterialNo) {
		super();
		this.factoryNo = factoryNo;
		this.rev = rev;
		this.rev_object_type = rev_object_type;
		this.item_revision_id = item_revision_id;
		this.isCCP = isCCP;
		this.zt2_MaterialNo = zt2_MaterialNo;
	}

	public DYAttachInfo() {
	}

	public String getPuid_factoryNo() {
		return puid_factoryNo;
	}

	public void setPuid_factoryNo(String puid_factoryNo) {
		this.puid_factoryNo = puid_factoryNo;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

}
