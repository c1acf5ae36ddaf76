/*
 * Holds a tree path, a selection flag and a list of further CheckBoxNode objects, so one node can
 * carry the nodes below it. The two-argument constructor leaves the flag false. The list is stored
 * as passed, so changes the caller makes to it show through getCheckBoxNode.
 */
package com.ixvedex.chint.sap2.projectTest;

import java.util.List;

import javax.swing.tree.TreePath;

public class CheckBoxNode {
	
	TreePath path;
	boolean isSelected;
	List<CheckBoxNode> checkBoxNode;
	
	public CheckBoxNode(TreePath path,List<CheckBoxNode> checkBoxNode) {
		this.path = path;
		this.checkBoxNode = checkBoxNode;
	}
	public CheckBoxNode(TreePath path , boolean isSelected,List<CheckBoxNode> checkBoxNode) {
		this.path = path;
		this.isSelected = isSelected;
		this.checkBoxNode = checkBoxNode;
	}

	public boolean isSelected() {
		return isSelected;
	}
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public TreePath getPath() {
		return path;
	}
	public void setPath(TreePath path) {
		this.path = path;
	}

	public List<CheckBoxNode> getCheckBoxNode() {
		return checkBoxNode;
	}

	public void setCheckBoxNode(List<CheckBoxNode> checkBoxNode) {
		this.checkBoxNode = checkBoxNode;
	}

}
