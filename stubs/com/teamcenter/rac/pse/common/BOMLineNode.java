// Stand-in for the host's tree-table node of a BOM line: its children are the nodes of the line's child lines.
package com.teamcenter.rac.pse.common;

import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.psebase.common.AbstractViewableNode;

public class BOMLineNode extends AbstractViewableNode {
	private final TCComponentBOMLine line;

	public BOMLineNode(TCComponentBOMLine line) {
		this.line = line;
	}

	@Override
	public TCComponentBOMLine getBOMLine() {
		return line;
	}

	@Override
	protected void loadChildren() {
		for (TCComponentBOMLine child : line.childLines()) {
			add(new BOMLineNode(child));
		}
	}

	@Override
	public String toString() {
		return String.valueOf(line);
	}
}
