// Stand-in for the host's node of a structure viewer's tree table.
package com.teamcenter.rac.psebase.common;

import java.util.ArrayList;
import java.util.List;

import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.treetable.TreeTableNode;

public abstract class AbstractViewableNode extends TreeTableNode {

	/** The BOM line the node shows; null for a node that shows none. */
	public TCComponentBOMLine getBOMLine() {
		return null;
	}

	/** The node's children as the tree shows them. */
	public List<AbstractViewableNode> getChildrenInTree() {
		List<AbstractViewableNode> list = new ArrayList<AbstractViewableNode>();
		for (int i = 0; i < getChildCount(); i++) {
			TreeTableNode n = getChildAt(i);
			if (n instanceof AbstractViewableNode) {
				list.add((AbstractViewableNode) n);
			}
		}
		return list;
	}
}
