/*
 * Holds one node of a tree of item revisions: a revision, an optional BOM line, an integer index
 * and a list of child nodes. Children are attached through addChild or by passing or setting a
 * whole list.
 */
package com.ixvedex.chint.sap2.proc_byq;

import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentItemRevision;

import java.util.ArrayList;
import java.util.List;

public class BYQBomBean {

	private TCComponentItemRevision rev;
	private TCComponentBOMLine line;
	/**
	 * Starts empty, but the constructors that take a list and setChildren replace it with the
	 * caller's list, so addChild then appends to that shared list.
	 */
	private List<BYQBomBean> children = new ArrayList<>();
	private int index;

	public BYQBomBean(TCComponentItemRevision rev) {
		this.rev = rev;
	}

	public BYQBomBean(TCComponentItemRevision rev, int index) {
		this.rev = rev;
		this.index = index;
	}

	public BYQBomBean(TCComponentItemRevision rev, List<BYQBomBean> children) {
		this.rev = rev;
		this.children = children;
	}

	public BYQBomBean(TCComponentItemRevision rev, List<BYQBomBean> children, int index) {
		this.rev = rev;
		this.children = children;
		this.index = index;
	}
	
	public void addChild(BYQBomBean child) {
		// contains relies on equals, which this class does not override, so only the same instance
		// is treated as a duplicate.
		if(!children.contains(child)) {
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

	public List<BYQBomBean> getChildren() {
		return children;
	}

	public void setChildren(List<BYQBomBean> children) {
		this.children = children;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	@Override
	public String toString() {
		// Uses the revision's text, so rev must be non-null before the node is printed or shown.
		return rev.toString();
	}

}
