// Stand-in for the host's BOM window: holds a top line over a revision's stored structure (see TCComponentBOMLine).
package com.teamcenter.rac.kernel;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class TCComponentBOMWindow extends TCComponent {
	private static final AtomicInteger COUNT = new AtomicInteger();

	private TCComponentRevisionRule revisionRule;
	private TCComponentBOMLine topLine;
	private boolean closed;
	/** Every line this window has made, by uid, so a line keeps its identity between calls. */
	final Map<String, TCComponentBOMLine> lines = new HashMap<String, TCComponentBOMLine>();

	/** A window is transient: it is never put in the store. */
	void open(String windowType, TCComponentRevisionRule rule) {
		init(windowType + ":" + COUNT.incrementAndGet(), windowType);
		this.revisionRule = rule;
	}

	public TCComponentRevisionRule getRevisionRule() throws TCException {
		return revisionRule;
	}

	public void setRevisionRule(TCComponentRevisionRule rule) throws TCException {
		this.revisionRule = rule;
		refresh();
	}

	/** Shows the revision's structure (the item's latest revision when rev is null) under a new top line. */
	public TCComponentBOMLine setWindowTopLine(TCComponentItem item, TCComponentItemRevision rev, TCComponentBOMView view,
			TCComponent viewRevision) throws TCException {
		check();
		if (rev == null) {
			if (item == null) {
				throw new TCException("BOM窗口需要版本或对象");
			}
			rev = item.getLatestItemRevision();
		}
		lines.clear();
		topLine = newLine(null, null, rev, getUid() + ":top");
		return topLine;
	}

	public TCComponentBOMLine getTopBOMLine() throws TCException {
		check();
		return topLine;
	}

	TCComponentBOMLine newLine(TCComponentBOMLine parent, TCComponent occurrence, TCComponentItemRevision rev, String uid) {
		TCComponentBOMLine line = new TCComponentBOMLine();
		String lineType = "BOMLine";
		if (store().kindOf(getType()).equals("BOPWindow")) {
			// a process window's lines are process lines, a kind of BOM line
			lineType = "Mfg0BvrProcess";
			store().declare(lineType, "BOMLine");
		}
		line.init(uid, lineType);
		line.attach(this, parent, occurrence, rev);
		lines.put(uid, line);
		return line;
	}

	private void check() throws TCException {
		if (closed) {
			throw new TCException("BOM窗口已关闭");
		}
	}

	/** Occurrences are written to the store as the lines change; saving stamps the changed revisions. */
	@Override
	public void save() throws TCException {
		check();
		for (TCComponentBOMLine line : lines.values()) {
			if (line.changed) {
				line.getItemRevision().props().put("last_mod_date", hoststub.Store.now());
				line.changed = false;
			}
		}
	}

	/** Reads the structure again from the store: lines drop what they had cached. */
	@Override
	public void refresh() throws TCException {
		for (TCComponentBOMLine line : lines.values()) {
			line.forget();
		}
	}

	public void close() throws TCException {
		closed = true;
		lines.clear();
		topLine = null;
	}

	/** Drops the lines' cached children: they are read again from the store. */
	public void clearCache() throws TCException {
		refresh();
	}

	/** Tells the viewers that the window changed; no viewer listens here. */
	public void fireChangeEvent() {
	}

	/** The host drops its caches when the window closes; here close() always does. */
	public void setClearCacheOnClose(boolean clear) {
	}

	@Override
	public String toString() {
		return topLine == null ? getType() : getType() + " " + topLine;
	}
}
