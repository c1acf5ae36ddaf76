/*
 * Holds one row of the process table: a revision with its index, drawing number, name and source,
 * plus standard and cp revisions for gy and gx and a list of standard gy candidates. getRowData
 * turns the bean into table cells and puts the bean itself in column 0. BYQProcCellEditor and
 * BYQProcCellRenderer read it back from that column with getValueAt(row, 0), and the editor
 * replaces rev_standard_gy with the candidate the user picks. toString returns the index, so
 * column 0 shows that number.
 */
package com.ixvedex.chint.sap2.proc_byq;

import com.ixvedex.chint.sap2.util.KUtil;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;

import java.util.ArrayList;
import java.util.List;

public class BYQProcBean {
	private TCComponentItemRevision rev;
	private int index;
	private String drawNo;

	private String object_name;
	private String zt2_Source;
	/**
	 * Set only through its setter: neither constructor assigns it, and getRowData does not read
	 * it.
	 */
	private TCComponentItemRevision rev_standard;
	private TCComponentItemRevision rev_standard_gy;
	private TCComponentItemRevision rev_standard_gx;
	private TCComponentItemRevision rev_cp_gy;
	private TCComponentItemRevision rev_cp_gx;
	/**
	 * Candidate standard revisions for column 4. Its size decides whether the name is shown red,
	 * whether a combo box is offered and how the renderer colours the cell. The full constructor
	 * replaces this empty default with the caller's list.
	 */
	private List<TCComponentItemRevision> rev_standard_lists = new ArrayList<>();

	/**
	 * Leaves every reference null and the candidate list empty until the setters are called.
	 */
	public BYQProcBean() {
		
	}

	/**
	 * Takes every field except rev_standard.
	 */
	public BYQProcBean(TCComponentItemRevision rev, int index, String drawNo, String object_name,
			TCComponentItemRevision rev_standard_gy, TCComponentItemRevision rev_standard_gx,
			TCComponentItemRevision rev_cp_gy, TCComponentItemRevision rev_cp_gx,
			List<TCComponentItemRevision> rev_standard_lists, String zt2_Source) {
		this.rev = rev;
		this.index = index;
		this.drawNo = drawNo;
		this.object_name = object_name;

		this.rev_standard_gy = rev_standard_gy;
		this.rev_standard_gx = rev_standard_gx;
		this.rev_cp_gy = rev_cp_gy;
		this.rev_cp_gx = rev_cp_gx;
		this.rev_standard_lists = rev_standard_lists;
		this.zt2_Source = zt2_Source;
	}

	public String getZt2_Source() {
		return zt2_Source;
	}

	public void setZt2_Source(String zt2_Source) {
		this.zt2_Source = zt2_Source;
	}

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

	public String getDrawNo() {
		return drawNo;
	}

	public void setDrawNo(String drawNo) {
		this.drawNo = drawNo;
	}

	public String getObject_name() {
		return object_name;
	}

	public void setObject_name(String object_name) {
		this.object_name = object_name;
	}

	public TCComponentItemRevision getRev_standard() {
		return rev_standard;
	}

	public void setRev_standard(TCComponentItemRevision rev_standard) {
		this.rev_standard = rev_standard;
	}

	public TCComponentItemRevision getRev_standard_gy() {
		return rev_standard_gy;
	}

	public void setRev_standard_gy(TCComponentItemRevision rev_standard_gy) {
		this.rev_standard_gy = rev_standard_gy;
	}

	public TCComponentItemRevision getRev_standard_gx() {
		return rev_standard_gx;
	}

	public void setRev_standard_gx(TCComponentItemRevision rev_standard_gx) {
		this.rev_standard_gx = rev_standard_gx;
	}

	public TCComponentItemRevision getRev_cp_gy() {
		return rev_cp_gy;
	}

	public void setRev_cp_gy(TCComponentItemRevision rev_cp_gy) {
		this.rev_cp_gy = rev_cp_gy;
	}

	public TCComponentItemRevision getRev_cp_gx() {
		return rev_cp_gx;
	}

	public void setRev_cp_gx(TCComponentItemRevision rev_cp_gx) {
		this.rev_cp_gx = rev_cp_gx;
	}

	public List<TCComponentItemRevision> getRev_standard_lists() {
		return rev_standard_lists;
	}

	public void setRev_standard_lists(List<TCComponentItemRevision> rev_standard_lists) {
		this.rev_standard_lists = rev_standard_lists;
	}

	@Override
	public String toString() {
		// Because the bean itself fills column 0, this index is what that cell displays.
		return index + "";
	}

	/**
	 * Column order is 0 bean, 1 drawNo, 2 object_name, 3 zt2_Source, 4 standard gy name, 5 cp gy
	 * name, 6 standard gx name, 7 cp gx name. Any missing revision gives "". The editor and
	 * renderer depend on column 4 holding the standard gy name.
	 */
	public Object[] getRowData() throws TCException {
		String rev_standard_gy_name = rev_standard_gy == null ? "" : rev_standard_gy.getProperty("object_name");
		// Only when there are two or more candidates is the name wrapped by KUtil.getRedText. The
		// editor later matches either the plain or the wrapped form, so both forms must stay
		// consistent.
		if(rev_standard_lists.size()>1) {
			rev_standard_gy_name = KUtil.getRedText(rev_standard_gy_name);
		}
		String rev_cp_gy_name = rev_cp_gy == null ? "" : rev_cp_gy.getProperty("object_name");
		String rev_standard_gx_name = rev_standard_gx == null ? "" : rev_standard_gx.getProperty("object_name");
		System.out.println("标准工序:"+rev_standard_gx);
		String rev_cp_gx_name = rev_cp_gx == null ? "" : rev_cp_gx.getProperty("object_name");
		return new Object[] {this,drawNo , object_name, zt2_Source, rev_standard_gy_name, rev_cp_gy_name,
				rev_standard_gx_name, rev_cp_gx_name };
	}
}
