/*
 * Holds one material line for a table, with a row number, material number, description, quantity,
 * dh value and optionally the item revision. getRowData turns it into a five-column row, with the
 * bean itself in the second column so the cell shows the material number through toString.
 */
package com.ixvedex.chint.sap2.bean;

import com.teamcenter.rac.kernel.TCComponentItemRevision;

public class CHINTMaterialBean {
	private int index;
	private String zt2_MaterialNo;
	private String object_desc;
	private String bl_quantity;
	private String dh;
	private TCComponentItemRevision rev;
	public int row = 0;

	public TCComponentItemRevision getRev() {
		return rev;
	}

	public void setRev(TCComponentItemRevision rev) {
		this.rev = rev;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getZt2_MaterialNo() {
		return zt2_MaterialNo;
	}

	public void setZt2_MaterialNo(String zt2_MaterialNo) {
		this.zt2_MaterialNo = zt2_MaterialNo;
	}

	public String getObject_desc() {
		return object_desc;
	}

	public void setObject_desc(String object_desc) {
		this.object_desc = object_desc;
	}

	public String getBl_quantity() {
		return bl_quantity;
	}

	public void setBl_quantity(String bl_quantity) {
		this.bl_quantity = bl_quantity;
	}

	public String getDh() {
		return dh;
	}

	public void setDh(String dh) {
		this.dh = dh;
	}

	/**
	 * Leaves rev null; use the six-argument form when the revision is needed later.
	 */
	public CHINTMaterialBean(int index, String zt2_MaterialNo, String object_desc, String bl_quantity, String dh) {
		super();
		this.index = index;
		this.zt2_MaterialNo = zt2_MaterialNo;
		this.object_desc = object_desc;
		this.bl_quantity = bl_quantity;
		this.dh = dh;
	}

	public CHINTMaterialBean(int index, String zt2_MaterialNo, String object_desc, String bl_quantity, String dh,TCComponentItemRevision rev) {
		super();
		this.index = index;
		this.zt2_MaterialNo = zt2_MaterialNo;
		this.object_desc = object_desc;
		this.bl_quantity = bl_quantity;
		this.dh = dh;
		this.rev=rev;
	}

	@Override
	public String toString() {
		return this.zt2_MaterialNo;
	}

	/**
	 * The fifth column is always an empty string, not dh, so dh is kept on the bean but never
	 * shown in the row.
	 */
	public Object[] getRowData() {
		return new Object[] { this.index, this, this.object_desc, this.bl_quantity, "" };
	}

}
