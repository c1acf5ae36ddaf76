/*
 * Holds one node of a BOM tree shown in a table: an item revision, an optional BOM line, child
 * nodes and the table row index the node maintains. Constructors taking a children list keep that
 * list itself as the node's child list.
 */
package com.ixvedex.chint.sap2.proc_xb;

import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentItemRevision;

import java.util.ArrayList;
import java.util.List;

public class XBBomBean {

	private TCComponentItemRevision rev;
	private TCComponentBOMLine line;
	private List<XBBomBean> children = new ArrayList<XBBomBean>();
	private int index; // 需要维护的表格index

	public XBBomBean(TCComponentItemRevision rev) {
		this.rev = rev;
	}

	public XBBomBean(TCComponentItemRevision rev, int index) {
		this.rev = rev;
		this.index = index;
	}

	public XBBomBean(TCComponentItemRevision rev, List<XBBomBean> children) {
		this.rev = rev;
		this.children = children;
	}

	public XBBomBean(TCComponentItemRevision rev, List<XBBomBean> children,
			int index) {
		this.rev = rev;
		this.children = children;
		this.index = index;
	}

	/**
	 * Skips a child already present by equals; this class does not override equals, so that means
	 * the same object.
	 */
	public void addChild(XBBomBean child) {
		if (!children.contains(child)) {
			children.add(child);
		}
	}

	public TCComponentItemRevision getRev() {
		return rev;
	}

	public void setRev(TCComponentItemRevision rev) {
		this.rev = rev;
	}

	public TCComponentBOMLine getLine() {
		return line;
	}

	public void setLine(TCComponentBOMLine line) {
		this.line = line;
	}

	public List<XBBomBean> getChildren() {
		return children;
	}

	public void setChildren(List<XBBomBean> children) {
		this.children = children;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	/**
	 * Needs a non-null rev, as it returns the revision's own text.
	 */
	@Override
	public String toString() {
		return rev.toString();
	}

}
