/*
 * A tree node that holds a selected flag. Setting the flag sets it to the same value on every
 * descendant reached through CheckBoxTreeNode children; parents are left unchanged.
 */
package com.ixvedex.chint.sap2.projectTest;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * 带复选状态的树节点；勾选或取消时，下级节点随之一起变化
 */
public class CheckBoxTreeNode extends DefaultMutableTreeNode {

	private static final long serialVersionUID = 1L;

	protected boolean isSelected;

	public CheckBoxTreeNode(Object userObject) {
		super(userObject);
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean selected) {
		this.isSelected = selected;
		// children stays null until the first child is added.
		if (children != null) {
			for (Object child : children) {
				if (child instanceof CheckBoxTreeNode) {
					((CheckBoxTreeNode) child).setSelected(selected);
				}
			}
		}
	}
}
