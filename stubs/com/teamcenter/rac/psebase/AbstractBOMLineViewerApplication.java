// Stand-in for the host's structure viewer application: a BOM window on a revision shown as a tree table.
package com.teamcenter.rac.psebase;

import java.util.ArrayList;
import java.util.List;

import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentBOMWindowType;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.pse.common.BOMLineNode;
import com.teamcenter.rac.psebase.common.AbstractViewableTreeTable;
import com.teamcenter.rac.treetable.TreeTableNode;

public class AbstractBOMLineViewerApplication extends AbstractAIFUIApplication {
	private TCComponentBOMWindow window;
	private AbstractViewableTreeTable table;

	public AbstractBOMLineViewerApplication(AbstractAIFSession session) {
		super(session);
	}

	/** Opens the revision's structure in a new BOM window (what the host does when a structure is sent to the viewer). */
	public void open(TCComponentItemRevision rev) throws TCException {
		TCComponentBOMWindowType type = (TCComponentBOMWindowType) ((TCSession) getSession()).getTypeComponent("BOMWindow");
		window = type.create(null);
		table = new AbstractViewableTreeTable(new BOMLineNode(window.setWindowTopLine(rev.getItem(), rev, null, null)));
	}

	/** The selected BOM lines are the tree table's selected nodes. */
	@Override
	public void setTargetComponents(InterfaceAIFComponent[] targets) {
		super.setTargetComponents(targets);
		if (table == null || targets == null) {
			return;
		}
		List<TreeTableNode> nodes = new ArrayList<TreeTableNode>();
		for (InterfaceAIFComponent t : targets) {
			TreeTableNode n = find(table.getRootBOMLineNode(), t);
			if (n != null) {
				nodes.add(n);
			}
		}
		if (!nodes.isEmpty()) {
			table.setSelectedNodes(nodes.toArray(new TreeTableNode[0]));
		}
	}

	private static TreeTableNode find(BOMLineNode node, InterfaceAIFComponent line) {
		if (line.equals(node.getBOMLine())) {
			return node;
		}
		for (int i = 0; i < node.getChildCount(); i++) {
			TreeTableNode found = find((BOMLineNode) node.getChildAt(i), line);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	public TCComponentBOMWindow getBOMWindow() {
		return window;
	}

	public AbstractViewableTreeTable getAbstractViewableTreeTable() {
		return table;
	}
}
