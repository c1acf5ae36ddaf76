// Stand-in for the host's replace operation: puts another revision in a BOM line's occurrence, over a scope.
package com.teamcenter.rac.pse.operations;

import java.util.ArrayList;
import java.util.List;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;

public class ReplaceOperation extends AbstractAIFOperation {
	public static final short SINGLE = 0;
	public static final short PARENT = 1;
	public static final short ROOT = 2;

	private final TCComponentBOMLine target;
	private final TCComponentItem item;
	private final TCComponentItemRevision rev;
	private final short scope;

	/** scope: 0 the target line, 1 every line under the target's parent, 2 every line of the window, that shows the target's revision. */
	public ReplaceOperation(TCComponentBOMLine target, TCComponentItem item, TCComponentItemRevision rev, TCComponent viewType, short scope) {
		this.target = target;
		this.item = item;
		this.rev = rev;
		this.scope = scope;
	}

	@Override
	public void executeOperation() throws Exception {
		List<TCComponentBOMLine> lines = new ArrayList<TCComponentBOMLine>();
		TCComponentItemRevision old = target.getItemRevision();
		if (scope == PARENT && target.parent() != null) {
			for (TCComponentBOMLine l : target.parent().childLines()) {
				if (old.equals(l.getItemRevision())) {
					lines.add(l);
				}
			}
		} else if (scope == ROOT) {
			collect(target.window().getTopBOMLine(), old, lines);
		} else {
			lines.add(target);
		}
		TCComponentItem newItem = item != null ? item : rev.getItem();
		for (TCComponentBOMLine l : lines) {
			l.replace(newItem, rev, null);
		}
		target.window().save();
	}

	private static void collect(TCComponentBOMLine line, TCComponentItemRevision old, List<TCComponentBOMLine> out) throws TCException {
		for (TCComponentBOMLine l : line.childLines()) {
			if (old.equals(l.getItemRevision())) {
				out.add(l);
			} else {
				collect(l, old, out);
			}
		}
	}
}
