/*
 * A tree renderer that places a check box before a DefaultTreeCellRenderer label in one panel. The
 * same panel is reused for every node, and the box mirrors the node's selected state.
 */
package com.ixvedex.chint.sap2.projectTest;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;

/**
 * 树节点渲染：复选框显示节点勾选状态，后面是节点文字
 */
public class CheckBoxTreeCellRenderer extends JPanel implements TreeCellRenderer {

	private static final long serialVersionUID = 1L;

	protected JCheckBox check = new JCheckBox();
	protected DefaultTreeCellRenderer label = new DefaultTreeCellRenderer();

	public CheckBoxTreeCellRenderer() {
		setLayout(new BorderLayout());
		check.setOpaque(false);
		setOpaque(false);
		add(check, BorderLayout.WEST);
		add(label, BorderLayout.CENTER);
		check.setBackground(UIManager.getColor("Tree.textBackground"));
	}

	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
			boolean leaf, int row, boolean hasFocus) {
		label.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
		// The default folder and leaf icon is removed, so only the check box comes before the
		// text.
		label.setIcon(null);
		// A node that is not a CheckBoxTreeNode shows an unticked box.
		check.setSelected(value instanceof CheckBoxTreeNode && ((CheckBoxTreeNode) value).isSelected());
		return this;
	}
}
