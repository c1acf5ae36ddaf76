// Stand-in for the host's BOM line: one occurrence of a revision in a window's structure (hoststub.BOMStructure).
package com.teamcenter.rac.kernel;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;

import hoststub.BOMStructure;

/**
 * Shows one line of a window's tree over revisions and occurrences kept by BOMStructure. Each
 * childMap call rebuilds the child lines from the stored occurrences and reuses cached lines by
 * occurrence uid, so a line keeps its identity between reads. Packing links siblings through
 * packed and packedInto: it hides them from childLines and adds their quantities into the line
 * that holds them. Names that start with bl_item_ or bl_rev_ are read from and written to the item
 * or revision. Other edits go straight into the occurrence's values and mark the parent changed, a
 * flag the window's save stamps and clears.
 */
public class TCComponentBOMLine extends TCComponent implements InterfaceComponentLine {
	private TCComponentBOMWindow window;
	private TCComponentBOMLine parent;
	/** The stored occurrence this line shows; null for the top line. */
	private TCComponent occurrence;
	private TCComponentItemRevision rev;
	/** Child lines by occurrence uid, made on first use and kept while the occurrence exists. */
	private Map<String, TCComponentBOMLine> children;
	/** Sibling lines packed into this one (same revision and find number). */
	private final List<TCComponentBOMLine> packed = new ArrayList<TCComponentBOMLine>();
	private TCComponentBOMLine packedInto;
	boolean changed;

	void attach(TCComponentBOMWindow window, TCComponentBOMLine parent, TCComponent occurrence, TCComponentItemRevision rev) {
		this.window = window;
		this.parent = parent;
		this.occurrence = occurrence;
		this.rev = rev;
	}

	void forget() {
		children = null;
		packed.clear();
		packedInto = null;
	}

	public TCComponentBOMWindow window() {
		return window;
	}

	public TCComponentBOMLine parent() {
		return parent;
	}

	public TCComponentItemRevision getItemRevision() throws TCException {
		return rev;
	}

	public TCComponentItem getItem() throws TCException {
		return rev == null ? null : rev.getItem();
	}

	@Override
	public TCComponent getUnderlyingComponent() {
		return rev;
	}

	/** The stored occurrence behind this line (null for the top line). */
	public TCComponent getOccurrence() {
		return occurrence;
	}

	public TCComponentBOMView getBOMView() throws TCException {
		TCComponentItem item = getItem();
		return item == null ? null : (TCComponentBOMView) item.getReferenceProperty("bom_view_tags");
	}

	public TCComponent getBOMViewRevision() throws TCException {
		return rev == null ? null : rev.getReferenceProperty("structure_revisions");
	}

	// ---- structure ----

	private Map<String, TCComponentBOMLine> childMap() {
		Map<String, TCComponentBOMLine> now = new LinkedHashMap<String, TCComponentBOMLine>();
		for (TCComponent occ : BOMStructure.occurrences(rev)) {
			TCComponentBOMLine line = children == null ? null : children.get(occ.getUid());
			TCComponentItemRevision childRev = BOMStructure.child(occ);
			if (line == null) {
				line = window.newLine(this, occ, childRev, getUid() + "/" + occ.getUid());
			} else {
				line.rev = childRev;
			}
			now.put(occ.getUid(), line);
		}
		children = now;
		return children;
	}

	/** The child lines as shown: lines packed into a sibling are left out. */
	public List<TCComponentBOMLine> childLines() {
		List<TCComponentBOMLine> list = new ArrayList<TCComponentBOMLine>();
		for (TCComponentBOMLine line : childMap().values()) {
			if (line.packedInto == null) {
				list.add(line);
			}
		}
		return list;
	}

	@Override
	public AIFComponentContext[] getChildren() throws TCException {
		return contexts("bl_child_lines", new ArrayList<TCComponent>(childLines()));
	}

	@Override
	public List<TCComponent> components(String relation) {
		if ("bl_child_lines".equals(relation) || "bl_all_child_lines".equals(relation)) {
			return new ArrayList<TCComponent>(childLines());
		}
		if (FLOW_NEXT.equals(relation) || FLOW_PREVIOUS.equals(relation)) {
			return flow(FLOW_NEXT.equals(relation));
		}
		return super.components(relation);
	}

	/** Process flow between sibling operations: an occurrence's ref "Mfg0successors" lists the next sibling occurrences. */
	private static final String FLOW_NEXT = "Mfg0successors";
	private static final String FLOW_PREVIOUS = "Mfg0predecessors";

	private List<TCComponent> flow(boolean next) {
		List<TCComponent> list = new ArrayList<TCComponent>();
		if (parent == null || occurrence == null) {
			return list;
		}
		Map<String, TCComponentBOMLine> siblings = parent.childMap();
		if (next) {
			for (String uid : occurrence.refs().getOrDefault(FLOW_NEXT, new ArrayList<String>())) {
				if (siblings.containsKey(uid)) {
					list.add(siblings.get(uid));
				}
			}
		} else {
			for (TCComponentBOMLine s : siblings.values()) {
				if (s.occurrence.refs().getOrDefault(FLOW_NEXT, new ArrayList<String>()).contains(occurrence.getUid())) {
					list.add(s);
				}
			}
		}
		return list;
	}

	public boolean hasChildren() throws TCException {
		return !BOMStructure.occurrences(rev).isEmpty();
	}

	public int getChildrenCount() throws TCException {
		return childLines().size();
	}

	/** Adds an occurrence of the revision (the item's latest when null) under this line; returns its line. */
	public TCComponentBOMLine add(TCComponentItem item, TCComponentItemRevision childRev, TCComponentBOMView view, boolean substitute,
			String occType) throws TCException {
		if (childRev == null) {
			if (item == null) {
				throw new TCException("没有要添加的对象");
			}
			childRev = item.getLatestItemRevision();
		}
		TCComponent occ = BOMStructure.addOccurrence(rev, childRev);
		if (occType != null && !occType.isEmpty()) {
			occ.props().put("bl_occ_type", occType);
		}
		changed = true;
		return childMap().get(occ.getUid());
	}

	/** Adds a copy of another line (its revision and occurrence values) under this line. */
	public TCComponentBOMLine add(TCComponentBOMLine line, boolean substitute) throws TCException {
		TCComponentBOMLine added = add(null, line.getItemRevision(), null, substitute, "");
		if (line.occurrence != null) {
			for (Map.Entry<String, Object> e : line.occurrence.props().entrySet()) {
				if (!e.getKey().equals("bl_sequence_no") && !e.getKey().endsWith("_date")) {
					added.occurrence.props().put(e.getKey(), e.getValue());
				}
			}
		}
		return added;
	}

	/** Removes a child line's occurrence from this line's structure. */
	public void remove(String relation, TCComponent child) throws TCException {
		if (!(child instanceof TCComponentBOMLine)) {
			super.remove(relation, child);
			return;
		}
		TCComponentBOMLine line = (TCComponentBOMLine) child;
		if (line.parent != this || line.occurrence == null) {
			throw new TCException("不是下层BOM行: " + child);
		}
		line.cut();
	}

	/** Takes this line (and the lines packed into it) out of its parent's structure. */
	public void cut() throws TCException {
		if (parent == null || occurrence == null) {
			throw new TCException("顶层BOM行不能移除");
		}
		for (TCComponentBOMLine p : new ArrayList<TCComponentBOMLine>(packed)) {
			p.packedInto = null;
			p.cut();
		}
		packed.clear();
		BOMStructure.removeOccurrence(parent.rev, occurrence);
		if (parent.children != null) {
			parent.children.remove(occurrence.getUid());
		}
		window.lines.remove(getUid());
		parent.changed = true;
	}

	/** Puts another revision (the item's latest when null) in this occurrence, keeping its values. */
	public void replace(TCComponentItem item, TCComponentItemRevision newRev, TCComponentBOMView view) throws TCException {
		if (occurrence == null) {
			throw new TCException("顶层BOM行不能替换");
		}
		if (newRev == null) {
			if (item == null) {
				throw new TCException("没有替换用的对象");
			}
			newRev = item.getLatestItemRevision();
		}
		occurrence.refs().put(BOMStructure.CHILD, new ArrayList<String>(List.of(newRev.getUid())));
		rev = newRev;
		children = null;
		parent.changed = true;
	}

	// ---- packing ----

	/** Packs the siblings that show the same revision with the same find number into this line. */
	public void pack() throws TCException {
		if (parent == null) {
			return;
		}
		String seq = occValue("bl_sequence_no");
		for (TCComponentBOMLine s : parent.childLines()) {
			if (s != this && s.rev != null && s.rev.equals(rev) && seq.equals(s.occValue("bl_sequence_no"))) {
				for (TCComponentBOMLine inner : s.packed) {
					inner.packedInto = this;
					packed.add(inner);
				}
				s.packed.clear();
				s.packedInto = this;
				packed.add(s);
			}
		}
	}

	public void unpack() throws TCException {
		for (TCComponentBOMLine p : packed) {
			p.packedInto = null;
		}
		packed.clear();
	}

	public boolean isPacked() throws TCException {
		return !packed.isEmpty();
	}

	public TCComponentBOMLine[] getPackedLines() throws TCException {
		return packed.toArray(new TCComponentBOMLine[0]);
	}

	// ---- properties ----

	private String occValue(String name) {
		Object v = occurrence == null ? props().get(name) : occurrence.props().get(name);
		return v == null ? "" : String.valueOf(v);
	}

	private int level() {
		return parent == null ? 0 : parent.level() + 1;
	}

	@Override
	public String getProperty(String name) throws TCException {
		if (rev == null) {
			return occValue(name);
		}
		TCComponentItem item = rev.getItem();
		if (name.startsWith("bl_item_") && item != null) {
			return item.getProperty(name.substring(8));
		}
		if (name.startsWith("bl_rev_")) {
			return rev.getProperty(name.substring(7));
		}
		if (name.startsWith("bl_" + rev.getType() + "_")) {
			return rev.getProperty(name.substring(4 + rev.getType().length()));
		}
		if (item != null && name.startsWith("bl_" + item.getType() + "_")) {
			return item.getProperty(name.substring(4 + item.getType().length()));
		}
		switch (name) {
		case "bl_quantity":
			return quantity();
		case "bl_line_name":
		case "bl_indented_title":
		case "object_string":
			return toString();
		case "bl_level_starting_0":
			return String.valueOf(level());
		case "bl_level_starting_1":
			return String.valueOf(level() + 1);
		case "bl_child_id":
			return rev.getProperty("item_id");
		case "bl_uom":
			return item == null ? "" : item.getProperty("uom_tag");
		case "bl_has_children":
			return String.valueOf(hasChildren());
		case "bl_is_packed":
			return String.valueOf(isPacked());
		case "bl_formatted_ancestor_name":
			return parent == null ? "" : parent.toString();
		case "bl_formatted_parent_name":
			return parent == null ? "" : parent.toString();
		case "bl_item":
			return item == null ? "" : item.toString();
		case "bl_revision":
			return rev.toString();
		case "bl_window":
			return window.toString();
		case "bl_parent":
			return parent == null ? "" : parent.toString();
		default:
			return occValue(name);
		}
	}

	/** A packed line shows the total quantity of itself and the lines packed into it. */
	private String quantity() {
		String own = occValue("bl_quantity");
		if (packed.isEmpty()) {
			return own;
		}
		double sum = own.isEmpty() ? 1 : Double.parseDouble(own);
		for (TCComponentBOMLine p : packed) {
			String q = p.occValue("bl_quantity");
			sum += q.isEmpty() ? 1 : Double.parseDouble(q);
		}
		return sum == Math.rint(sum) ? String.valueOf((long) sum) : String.valueOf(sum);
	}

	@Override
	public String getStringProperty(String name) throws TCException {
		return getProperty(name);
	}

	@Override
	public String getPropertyDisplayableValue(String name) throws TCException {
		return getProperty(name);
	}

	@Override
	public TCComponent getReferenceProperty(String name) throws TCException {
		switch (name) {
		case "bl_item":
			return getItem();
		case "bl_revision":
			return rev;
		case "bl_parent":
			return parent;
		case "bl_window":
			return window;
		case "bl_bomview_rev":
			return getBOMViewRevision();
		default:
			return super.getReferenceProperty(name);
		}
	}

	/** bl_item_X / bl_rev_X write the item / revision; every other value belongs to the occurrence. */
	@Override
	public void setProperty(String name, String value) throws TCException {
		if (rev != null && name.startsWith("bl_item_") && getItem() != null) {
			getItem().setProperty(name.substring(8), value);
		} else if (rev != null && name.startsWith("bl_rev_")) {
			rev.setProperty(name.substring(7), value);
		} else if (occurrence == null) {
			props().put(name, value);
		} else {
			occurrence.props().put(name, value);
			occurrence.props().put("last_mod_date", hoststub.Store.now());
			if (parent != null) {
				parent.changed = true;
			}
		}
	}

	@Override
	public void setStringArrayProperty(String name, String[] values) throws TCException {
		if (occurrence == null) {
			super.setStringArrayProperty(name, values);
		} else {
			occurrence.props().put(name, new ArrayList<String>(java.util.Arrays.asList(values)));
		}
	}

	@Override
	public void setStringProperty(String name, String value) throws TCException {
		setProperty(name, value);
	}

	@Override
	public void setIntProperty(String name, int value) throws TCException {
		setProperty(name, String.valueOf(value));
	}

	@Override
	public void setDoubleProperty(String name, double value) throws TCException {
		setProperty(name, String.valueOf(value));
	}

	@Override
	public void setLogicalProperty(String name, boolean value) throws TCException {
		setProperty(name, String.valueOf(value));
	}

	@Override
	public void setDateProperty(String name, Date value) throws TCException {
		setProperty(name, value == null ? "" : new java.text.SimpleDateFormat(hoststub.Store.DATE_FORMAT).format(value));
	}

	/** Drops cached child lines; they are read again from the store. */
	@Override
	public void refresh() throws TCException {
		children = null;
		packed.clear();
	}

	/** Lines are transient: saving one saves its window. */
	@Override
	public void save() throws TCException {
		window.save();
	}

	@Override
	public void delete() throws TCException {
		cut();
	}

	@Override
	public String toString() {
		if (rev == null) {
			return getUid();
		}
		String seq = occValue("bl_sequence_no");
		String qty = quantity();
		return rev + (qty.isEmpty() || parent == null ? "" : " x " + qty) + (seq.isEmpty() ? "" : " (" + seq + ")");
	}
}
