// Stand-in for the host's structure tree table: a root BOM line node and the selected nodes.
package com.teamcenter.rac.psebase.common;

import com.teamcenter.rac.pse.common.BOMLineNode;
import com.teamcenter.rac.treetable.TreeTableNode;

public class AbstractViewableTreeTable {
	private final BOMLineNode root;
	private TreeTableNode[] selected;

	public AbstractViewableTreeTable(BOMLineNode root) {
		this.root = root;
		this.selected = root == null ? new TreeTableNode[0] : new TreeTableNode[] { root };
	}

	public BOMLineNode getRootBOMLineNode() {
		return root;
	}

	/** The selected nodes; the root until something else is selected. */
	public TreeTableNode[] getSelectedNodes() {
		return selected;
	}

	public void setSelectedNodes(TreeTableNode[] nodes) {
		this.selected = nodes == null ? new TreeTableNode[0] : nodes;
	}
}
