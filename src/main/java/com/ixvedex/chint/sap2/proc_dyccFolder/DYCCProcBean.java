/*
 * Holds one row of the DYCC process table: index, drawing number, name, source, two components gy
 * and gx, material mark and revision. Parent revision, sequence number, feeding flag and part are
 * set only through setters. getRowData places the bean itself in column 0, where the editor and
 * renderer fetch it with getValueAt(row, 0). toString returns the index, so that cell shows the
 * number.
 */
package com.ixvedex.chint.sap2.proc_dyccFolder;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;

public class DYCCProcBean {
	private int index;
	private String drowNo;
	private String object_name;
	private String zt2_Source;
	private TCComponent gy;
	private TCComponent gx;
	private String zt2_MaterialMark;
	private TCComponentItemRevision rev;

	/**
	 * 4 and 5 are the positions of the gy and gx names in the array getRowData returns.
	 */
	public int gy_index = 4;
	public int gx_index = 5;
	/**
	 * Defaults to "" rather than null, so callers get text even if it is never set.
	 */
	private String bl_sequence_no = "";
	private TCComponentItemRevision parentRev;
	private boolean isFeeding;
	private TCComponentItemRevision part;

	public TCComponentItemRevision getPart() {
		return part;
	}

	public void setPart(TCComponentItemRevision part) {
		this.part = part;
	}

	public boolean isFeeding() {
		return isFeeding;
	}

	public void setFeeding(boolean isFeeding) {
		this.isFeeding = isFeeding;
	}

	public TCComponentItemRevision getParentRev() {
		return parentRev;
	}

	public void setParentRev(TCComponentItemRevision parentRev) {
		this.parentRev = parentRev;
	}

	public String getBl_sequence_no() {
		return bl_sequence_no;
	}

	public void setBl_sequence_no(String bl_sequence_no) {
		this.bl_sequence_no = bl_sequence_no;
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

	public String getDrowNo() {
		return drowNo;
	}

	public void setDrowNo(String drowNo) {
		this.drowNo = drowNo;
	}

	public String getObject_name() {
		return object_name;
	}

	public void setObject_name(String object_name) {
		this.object_name = object_name;
	}

	public String getZt2_Source() {
		return zt2_Source;
	}

	public void setZt2_Source(String zt2_Source) {
		this.zt2_Source = zt2_Source;
	}

	public TCComponent getGy() {
		return gy;
	}

	public void setGy(TCComponent gy) {
		this.gy = gy;
	}

	public TCComponent getGx() {
		return gx;
	}

	public void setGx(TCComponent gx) {
		this.gx = gx;
	}

	public String getZt2_MaterialMark() {
		return zt2_MaterialMark;
	}

	public void setZt2_MaterialMark(String zt2_MaterialMark) {
		this.zt2_MaterialMark = zt2_MaterialMark;
	}

	/**
	 * Leaves rev null. DYCCCellRender and DYCCFolderProcCellEditor call getRev().getType() on
	 * their rows, so beans shown there need the other constructor or setRev.
	 */
	public DYCCProcBean(int index, String drowNo, String object_name, String zt2_Source, TCComponent gy, TCComponent gx,
			String zt2_MaterialMark) {
		this.index = index;
		this.drowNo = drowNo;
		this.object_name = object_name;
		this.zt2_Source = zt2_Source;
		this.gy = gy;
		this.gx = gx;
		this.zt2_MaterialMark = zt2_MaterialMark;
	}

	public DYCCProcBean(int index, String drowNo, String object_name, String zt2_Source, TCComponent gy, TCComponent gx,
			String zt2_MaterialMark, TCComponentItemRevision rev) {
		this.index = index;
		this.drowNo = drowNo;
		this.object_name = object_name;
		this.zt2_Source = zt2_Source;
		this.gy = gy;
		this.gx = gx;
		this.zt2_MaterialMark = zt2_MaterialMark;
		this.rev = rev;
	}

	/**
	 * Column order is 0 bean, 1 drowNo, 2 object_name, 3 zt2_Source, 4 gy name, 5 gx name, 6
	 * zt2_MaterialMark. A null gy or gx gives "". Column 3 is the cell the DYCC editor and
	 * renderer handle.
	 */
	public Object[] getRowData() throws TCException {
		String object_name_gy = gy == null ? "" : gy.getProperty("object_name");
		String object_name_gx = gx == null ? "" : gx.getProperty("object_name");
		return new Object[] { this, drowNo, object_name, zt2_Source, object_name_gy, object_name_gx,
				zt2_MaterialMark };
	}

	@Override
	public String toString() {
		// Shown as the column 0 text, because the bean itself fills that cell.
		return index + "";
	}

}
