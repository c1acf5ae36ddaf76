/*
 * Holds one parent of the import: its WBS number, its parent material code, the resolved revision
 * and its list of children. equals and hashCode use only the WBS number and material code, so two
 * beans for the same pair are equal whatever their revision or children. The child list stays null
 * until the parent lookup succeeds and sets it.
 */
package com.fentalin.plm.getGCTH;

import com.teamcenter.rac.kernel.TCComponentItemRevision;

import java.util.List;
import java.util.Objects;

/**
 * 父件行
 *
 */
public class PlineBean {
	private String zt2_WBSNo; //父件WBS号
	private String zt2_MaterialNo; //父件料号
	private TCComponentItemRevision rev;//当前父件版本
	private List<ClineBean> childLine; //子件
	public String getZt2_WBSNo() {
		return zt2_WBSNo;
	}
	public void setZt2_WBSNo(String zt2_WBSNo) {
		this.zt2_WBSNo = zt2_WBSNo;
	}
	public TCComponentItemRevision getRev() {
		return rev;
	}
	public void setRev(TCComponentItemRevision rev) {
		this.rev = rev;
	}
	public String getZt2_MaterialNo() {
		return zt2_MaterialNo;
	}
	public void setZt2_MaterialNo(String zt2_MaterialNo) {
		this.zt2_MaterialNo = zt2_MaterialNo;
	}
	public List<ClineBean> getChildLine() {
		return childLine;
	}
	public void setChildLine(List<ClineBean> childLine) {
		this.childLine = childLine;
	}
	@Override
	public int hashCode() {
		return Objects.hash(zt2_MaterialNo, zt2_WBSNo);
	}
	public PlineBean(String zt2_WBSNo, String zt2_MaterialNo) {
		super();
		this.zt2_WBSNo = zt2_WBSNo;
		this.zt2_MaterialNo = zt2_MaterialNo;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		PlineBean other = (PlineBean) obj;
		return Objects.equals(zt2_MaterialNo, other.zt2_MaterialNo) && Objects.equals(zt2_WBSNo, other.zt2_WBSNo);
	}
	
	
}
