/*
 * Node of a BOM tree holding a revision, its BOM line, level, quantity and zt2_TYJNo value, plus
 * two lists for its children. addChild appends to childs and rev_childs together, so position i in
 * rev_childs holds the revision for the node at position i in childs. setChilds and setRev_childs
 * each replace only one list, which can break that pairing.
 */
package com.ixvedex.chint.sap2.dy.createBOMDifference;

import com.ixvedex.chint.sap2.util.KUtil;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentItemRevision;

import java.util.ArrayList;
import java.util.List;

public class BOMDifferenceNode {

	private TCComponentItemRevision rev;
	private TCComponentBOMLine line;
	private int level;
	private double num;
	private List<BOMDifferenceNode> childs = new ArrayList<BOMDifferenceNode>();
	
	private List<TCComponentItemRevision> rev_childs = new ArrayList<TCComponentItemRevision>();
	
	/**
	 * Starts as "" and the setter keeps it non-null.
	 */
	private String zt2_TYJNo = "";
	
	
	
	public List<TCComponentItemRevision> getRev_childs()
	{
		return rev_childs;
	}
	public void setRev_childs(List<TCComponentItemRevision> rev_childs)
	{
		this.rev_childs = rev_childs;
	}
	public String getZt2_TYJNo() {
		return zt2_TYJNo;
	}
	public void setZt2_TYJNo(String zt2_TYJNo) {
		// Any value KUtil.isEmpty reports as empty is stored as "", so callers can compare it
		// without a null check.
		this.zt2_TYJNo = KUtil.isEmpty(zt2_TYJNo) ? "" : zt2_TYJNo;
	}
	public TCComponentBOMLine getLine() {
		return line;
	}
	public void setLine(TCComponentBOMLine line) {
		this.line = line;
	}
	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public double getNum() {
		return num;
	}
	public void setNum(double num) {
		this.num = num;
	}
	public List<BOMDifferenceNode> getChilds() {
		return childs;
	}
	public void setChilds(List<BOMDifferenceNode> childs) {
		this.childs = childs;
	}
	
	/**
	 * Appends to both lists in the same call, which keeps their indexes aligned.
	 */
	public void addChild(TCComponentItemRevision rev,BOMDifferenceNode child){
		this.childs.add(child);
		this.rev_childs.add(rev);
	}
	public TCComponentItemRevision getRev() {
		return rev;
	}
	public void setRev(TCComponentItemRevision rev) {
		this.rev = rev;
	}
	
	
	
}
