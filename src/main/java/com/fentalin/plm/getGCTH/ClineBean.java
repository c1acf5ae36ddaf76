/*
 * Holds one BOM child line: a sequence number, a quantity, the child item revision and a
 * classification number, all set by the constructor. It also holds an item ID that stays null
 * until setItem_id is called. The field names mirror the bl_sequence_no, bl_quantity and
 * ZT2_ClassificationNo attributes that AutoKTOp.createBom writes on BOM lines.
 */
package com.fentalin.plm.getGCTH;

import com.teamcenter.rac.kernel.TCComponentItemRevision;

public class ClineBean {
	private String bl_sequence_no;
	private String item_id;
	private String bl_quantity;
	private TCComponentItemRevision rev;
	private String ZT2_ClassificationNo;

	public String getBl_sequence_no() {
		return bl_sequence_no;
	}

	public String getZT2_ClassificationNo() {
		return ZT2_ClassificationNo;
	}

	public void setZT2_ClassificationNo(String zT2_ClassificationNo) {
		ZT2_ClassificationNo = zT2_ClassificationNo;
	}

	public TCComponentItemRevision getRev() {
		return rev;
	}

	public void setRev(TCComponentItemRevision rev) {
		this.rev = rev;
	}

	public void setBl_sequence_no(String bl_sequence_no) {
		this.bl_sequence_no = bl_sequence_no;
	}

	public String getItem_id() {
		return item_id;
	}

	/**
	 * Stores the given values unchecked; the item ID is not among the arguments.
	 */
	public ClineBean(String bl_sequence_no, String bl_quantity,
					 TCComponentItemRevision rev, String ZT2_ClassificationNo) {
		super();
		this.bl_sequence_no = bl_sequence_no;
		this.bl_quantity = bl_quantity;
		this.rev = rev;
		this.ZT2_ClassificationNo = ZT2_ClassificationNo;
	}

	public void setItem_id(String item_id) {
		this.item_id = item_id;
	}

	public String getBl_quantity() {
		return bl_quantity;
	}

	public void setBl_quantity(String bl_quantity) {
		this.bl_quantity = bl_quantity;
	}

}
