// Stand-in helper for the host's product structure: the stored form shared by BOM lines and the structure services.
package hoststub;

import java.util.List;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;

/**
 * A revision's structure is its relation "bom_occurrences" -> stored "PSOccurrence" objects; each occurrence has
 * ref "child" -> the child revision and props for the occurrence's values (bl_quantity, bl_sequence_no, bl_occ_...).
 * A revision with a structure also has "structure_revisions" -> a "PSBOMViewRevision", and its item has
 * "bom_view_tags" -> a "PSBOMView".
 */
public final class BOMStructure {
	public static final String OCCURRENCES = "bom_occurrences";
	public static final String CHILD = "child";

	private BOMStructure() {
	}

	public static List<TCComponent> occurrences(TCComponent rev) {
		return rev.components(OCCURRENCES);
	}

	public static TCComponentItemRevision child(TCComponent occurrence) {
		List<TCComponent> c = occurrence.components(CHILD);
		return c.isEmpty() ? null : (TCComponentItemRevision) c.get(0);
	}

	/** Adds an occurrence of child under parent with the next free find number; returns the stored occurrence. */
	public static TCComponent addOccurrence(TCComponentItemRevision parent, TCComponentItemRevision child) throws TCException {
		Store store = Store.get();
		store.declare("PSOccurrence", "Occurrence");
		TCComponent occ = store.create("PSOccurrence");
		occ.refs().put(CHILD, new java.util.ArrayList<String>(List.of(child.getUid())));
		occ.props().put("bl_sequence_no", String.valueOf(nextSequenceNo(parent)));
		occ.props().put("bl_quantity", "");
		ensureView(parent);
		parent.add(OCCURRENCES, occ);
		return occ;
	}

	/** The host numbers new lines in steps of 10 above the highest find number in use. */
	public static int nextSequenceNo(TCComponent parent) {
		int max = 0;
		for (TCComponent occ : occurrences(parent)) {
			try {
				max = Math.max(max, (int) Double.parseDouble(String.valueOf(occ.props().get("bl_sequence_no"))));
			} catch (NumberFormatException e) {
				// a find number that is no number does not count
			}
		}
		return (max / 10 + 1) * 10;
	}

	public static void removeOccurrence(TCComponent parent, TCComponent occurrence) throws TCException {
		parent.remove(OCCURRENCES, occurrence);
		Store.get().delete(occurrence);
	}

	/** Gives the revision (and its item) a BOM view if it has none; returns the view revision. */
	public static TCComponent ensureView(TCComponentItemRevision rev) throws TCException {
		Store store = Store.get();
		List<TCComponent> bvrs = rev.components("structure_revisions");
		if (!bvrs.isEmpty()) {
			return bvrs.get(0);
		}
		if (!store.section("types").containsKey("PSBOMViewRevision")) {
			store.section("types").put("PSBOMViewRevision", "BOMViewRevision");
		}
		TCComponent view = null;
		TCComponentItem item = rev.getItem();
		if (item != null) {
			List<TCComponent> views = item.components("bom_view_tags");
			if (views.isEmpty()) {
				view = store.create("PSBOMView");
				view.props().put("object_name", item.props().get("item_id") + "-view");
				item.add("bom_view_tags", view);
			} else {
				view = views.get(0);
			}
		}
		TCComponent bvr = store.create("PSBOMViewRevision");
		bvr.props().put("object_name", rev.toString() + "-view");
		if (view != null) {
			bvr.add("bom_view", view);
		}
		rev.add("structure_revisions", bvr);
		return bvr;
	}

	/** Relations that belong to one object and are not copied to a copy of it. */
	private static final java.util.Set<String> OWN = java.util.Set.of("items_tag", "revision_list", "release_status_list",
			"owning_user", "owning_group", OCCURRENCES, "structure_revisions", "bom_view_tags");

	/**
	 * Makes a new item of the revision's item type with the given id (a new one when empty) and a first
	 * revision revId ("A" when empty), copying the item's and revision's values and relations; datasets
	 * attached to the revision are copied too, other related objects are shared. The structure is not copied.
	 */
	public static TCComponentItemRevision copyRevision(TCComponentItemRevision rev, String id, String revId, String name,
			String desc) throws TCException {
		TCComponentItem item = rev.getItem();
		TCComponent typeComp = Store.get().typeComponent(item.getType());
		if (!(typeComp instanceof com.teamcenter.rac.kernel.TCComponentItemType)) {
			throw new TCException("不能复制的类型: " + item.getType());
		}
		com.teamcenter.rac.kernel.TCComponentItemType type = (com.teamcenter.rac.kernel.TCComponentItemType) typeComp;
		String newName = name == null || name.isEmpty() ? String.valueOf(rev.props().getOrDefault("object_name", "")) : name;
		TCComponentItem newItem = type.create(id, revId, item.getType(), newName, desc, null);
		TCComponentItemRevision newRev = newItem.getLatestItemRevision();
		copyValues(item, newItem);
		copyValues(rev, newRev);
		newItem.props().put("object_name", newName);
		newRev.props().put("object_name", newName);
		if (desc != null) {
			newItem.props().put("object_desc", desc);
			newRev.props().put("object_desc", desc);
		}
		return newRev;
	}

	private static void copyValues(TCComponent from, TCComponent to) {
		for (java.util.Map.Entry<String, Object> e : from.props().entrySet()) {
			String k = e.getKey();
			if (!to.props().containsKey(k) && !k.endsWith("_date")) {
				to.props().put(k, e.getValue());
			}
		}
		for (java.util.Map.Entry<String, List<String>> e : from.refs().entrySet()) {
			if (OWN.contains(e.getKey()) || to.refs().containsKey(e.getKey())) {
				continue;
			}
			List<String> uids = new java.util.ArrayList<String>();
			for (String u : e.getValue()) {
				TCComponent target = Store.get().find(u);
				if (target != null && Store.get().isKind(target.getType(), "Dataset")) {
					TCComponent copy = Store.get().create(target.getType());
					for (java.util.Map.Entry<String, Object> p : target.props().entrySet()) {
						copy.props().putIfAbsent(p.getKey(), p.getValue());
					}
					for (java.util.Map.Entry<String, List<String>> r : target.refs().entrySet()) {
						copy.refs().putIfAbsent(r.getKey(), new java.util.ArrayList<String>(r.getValue()));
					}
					u = copy.getUid();
				}
				uids.add(u);
			}
			to.refs().put(e.getKey(), uids);
		}
	}

	/** Gives newParent an occurrence of child with the same occurrence values as the original occurrence. */
	public static TCComponent copyOccurrence(TCComponentItemRevision newParent, TCComponent occurrence, TCComponentItemRevision child)
			throws TCException {
		TCComponent occ = addOccurrence(newParent, child);
		for (java.util.Map.Entry<String, Object> e : occurrence.props().entrySet()) {
			if (!e.getKey().endsWith("_date")) {
				occ.props().put(e.getKey(), e.getValue());
			}
		}
		return occ;
	}
}
