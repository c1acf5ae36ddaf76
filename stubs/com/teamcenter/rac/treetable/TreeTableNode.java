// Stand-in for the host's tree-table node: a node with a parent and ordered children, written from this project's callers.
package com.teamcenter.rac.treetable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TreeTableNode {
	private TreeTableNode parent;
	private List<TreeTableNode> children;

	/** Fills the children the first time they are asked for; subclasses add them here with add(). */
	protected void loadChildren() {
	}

	private List<TreeTableNode> children() {
		if (children == null) {
			children = new ArrayList<TreeTableNode>();
			loadChildren();
		}
		return children;
	}

	public void add(TreeTableNode child) {
		children().add(child);
		child.parent = this;
	}

	public void remove(TreeTableNode child) {
		if (children().remove(child)) {
			child.parent = null;
		}
	}

	public TreeTableNode getParent() {
		return parent;
	}

	public int getChildCount() {
		return children().size();
	}

	public TreeTableNode getChildAt(int index) {
		return children().get(index);
	}

	public boolean isLeaf() {
		return getChildCount() == 0;
	}

	/** The node's children: direct ones only, or (deep) every node below it, depth first. */
	public Iterator<TreeTableNode> allChildrenIterator(boolean deep) {
		if (!deep) {
			return new ArrayList<TreeTableNode>(children()).iterator();
		}
		List<TreeTableNode> all = new ArrayList<TreeTableNode>();
		collect(this, all);
		return all.iterator();
	}

	private static void collect(TreeTableNode node, List<TreeTableNode> all) {
		for (TreeTableNode c : node.children()) {
			all.add(c);
			collect(c, all);
		}
	}
}
