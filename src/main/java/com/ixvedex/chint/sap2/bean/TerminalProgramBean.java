/*
 * Pairs an item revision with a material number and an optional CodeBean, for display as a table
 * row and for sorting. Sorting is by material number first, then by the CodeBean's material number
 * when both beans have one.
 */
package com.ixvedex.chint.sap2.bean;

import com.ixvedex.chint.sap2.sap_zy.CodeBean;
import com.teamcenter.rac.kernel.TCComponentItemRevision;

public class TerminalProgramBean implements Comparable<TerminalProgramBean>{
	private TCComponentItemRevision rev;
	private String zt2_MaterialNo;
	private CodeBean codeBaen;
	public TerminalProgramBean(TCComponentItemRevision rev,String zt2_MaterialNo) {
		super();
		this.rev = rev;
		this.zt2_MaterialNo = zt2_MaterialNo;
	}

	/**
	 * The copy keeps rev and the material number but leaves codeBaen null, so the clone prints and
	 * sorts by material number alone.
	 */
	public TerminalProgramBean  getClone() {
		return new TerminalProgramBean(rev, zt2_MaterialNo);
	}

	/**
	 * The first cell is Boolean false and the second is the bean itself, whose toString gives the
	 * text shown in the cell.
	 */
	public Object[] getRowData() {
		return new Object[]{false,this};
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

	public CodeBean getCodeBaen() {
		return codeBaen;
	}

	public void setCodeBaen(CodeBean codeBaen) {
		this.codeBaen = codeBaen;
	}

	@Override
	public String toString() {
		if(codeBaen==null){
			return zt2_MaterialNo;
		}else{
			return zt2_MaterialNo+"->"+codeBaen;
		}
	}

	@Override
	public int compareTo(TerminalProgramBean o) {
		// If either codeBaen is null, equal material numbers compare as 0; for example, "A1" with
		// a code and "A1" without one are equal.
		if (zt2_MaterialNo.compareTo(o.getZt2_MaterialNo())==0&&codeBaen!=null&&o.getCodeBaen()!=null) {
			return codeBaen.getMaterialNo().compareTo(o.getCodeBaen().getMaterialNo());
		}
		return zt2_MaterialNo.compareTo(o.getZt2_MaterialNo());
	}

}
