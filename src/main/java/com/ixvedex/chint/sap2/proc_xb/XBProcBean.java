/*
 * Carries one table row for matching minor-part processes to standard and reference processes, and
 * turns it into cells with getRowData. Cell 0 of that row is the bean itself, which displays as
 * its index and lets the cell editor in this document recover the bean from the table. Cell 4
 * shows the chosen standard process, picked from rev_standard_lists.
 */
package com.ixvedex.chint.sap2.proc_xb;

import com.ixvedex.chint.sap2.util.KUtil;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;

import java.util.ArrayList;
import java.util.List;

/**
 * 小半工艺实体类
 * 
 */
public class XBProcBean {
	private TCComponentItemRevision rev;
	private int index; // 序号
	private String drawNo; // 物料号
	private String object_name; // 物料描述
	private String zt2_Source; // 来源
	/**
	 * Not set by the full constructor and not read by getRowData; only its setter fills it.
	 */
	private TCComponentItemRevision rev_standard; // 匹配到的标准件，实际同GY标准件rev
	private TCComponentItemRevision rev_standard_gy; // 匹配到的标准件，实际同GY标准件rev
	private TCComponentItemRevision rev_standard_gx; // 匹配到的标准件工序rev
	private TCComponentItemRevision rev_cp_gy; // 匹配的持平rev
	private TCComponentItemRevision rev_cp_gx; // 匹配的持平工序rev
	/**
	 * Starts empty; getRowData calls size() on it, so a replacement list must not be null.
	 */
	private List<TCComponentItemRevision> rev_standard_lists = new ArrayList<TCComponentItemRevision>(); // 匹配到的标准件

	public XBProcBean() {
		super();
	}

	/**
	 * Sets every field except rev_standard, which stays null; the candidate list passed in is kept
	 * as given.
	 */
	public XBProcBean(TCComponentItemRevision rev, int index, String drawNo,
			String object_name, TCComponentItemRevision rev_standard_gy,
			TCComponentItemRevision rev_standard_gx, TCComponentItemRevision rev_cp_gy,
			TCComponentItemRevision rev_cp_gx,List<TCComponentItemRevision> rev_standard_lists,String zt2_Source) {
		super();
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

	public void setRev_standard_lists(
			List<TCComponentItemRevision> rev_standard_lists) {
		this.rev_standard_lists = rev_standard_lists;
	}

	@Override
	public String toString() {
		// The row's first cell shows only the sequence number, so index 7 shows as "7".
		return index + "";
	}

	/**
	 * Builds seven cells in this order: the bean, material number, description, source, standard
	 * process name, reference process name and reference operation name. Missing revisions show as
	 * empty strings, and any property read may throw TCException.
	 */
	public Object[] getRowData() throws TCException {

		String rev_standard_gy_name = (rev_standard_gy == null ? "" : rev_standard_gy
				.getProperty("object_name"));

		// 标准件优化
		if (this.rev_standard_lists.size() > 1) {
			// With two or more candidates the name is wrapped by KUtil.getRedText, marking a cell
			// that offers a choice; the editor in this document matches either form.
			rev_standard_gy_name = KUtil.getRedText(rev_standard_gy_name);
		}

		String rev_cp_gy_name = (rev_cp_gy == null ? "" : rev_cp_gy
				.getProperty("object_name"));
		String rev_cp_gx_name = (rev_cp_gx == null ? "" : rev_cp_gx
				.getProperty("object_name"));

		return new Object[] { this, drawNo, object_name, zt2_Source,
				rev_standard_gy_name, rev_cp_gy_name, rev_cp_gx_name };
	}

}
