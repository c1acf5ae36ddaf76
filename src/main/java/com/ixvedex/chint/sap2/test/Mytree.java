/*
 * A JTree built from a root node; expandPath defers to JTree, and setParent appends each given
 * path to the paths list.
 */
package com.ixvedex.chint.sap2.test;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class Mytree extends JTree {
	List<TreePath> paths = new ArrayList<TreePath>();

	public Mytree(TreeNode root) {
		super(root);
	}

	public void expandPath(TreePath path) {
		super.expandPath(path);
	}

	public void setParent(TreePath path) {
		paths.add(path);
	}

}
