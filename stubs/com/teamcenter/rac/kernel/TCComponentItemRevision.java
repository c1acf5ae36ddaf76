// Stand-in for the host's item revision: "items_tag" points at its item; item properties read through.
package com.teamcenter.rac.kernel;

public class TCComponentItemRevision extends TCComponent {

	public TCComponentItem getItem() throws TCException {
		return (TCComponentItem) getReferenceProperty("items_tag");
	}

	@Override
	protected Object raw(String name) {
		Object v = super.raw(name);
		if (v == null && "item_id".equals(name)) {
			TCComponent item = store().find(refs().containsKey("items_tag") ? refs().get("items_tag").get(0) : null);
			return item == null ? null : item.raw(name);
		}
		return v;
	}

	/** Makes a new revision of the same item (null id: the item's next), copying this revision's properties and relations. */
	public TCComponentItemRevision saveAs(String revId) throws TCException {
		TCComponentItem item = getItem();
		TCComponentItemRevision rev = (TCComponentItemRevision) store().create(getType());
		rev.props().putAll(props());
		if (revId == null || revId.isEmpty()) {
			revId = item.getNewRev();
		}
		copyRelations(rev);
		rev.setReferenceProperty("items_tag", item);
		rev.props().put("item_revision_id", revId);
		rev.props().put("creation_date", hoststub.Store.now());
		item.add("revision_list", rev);
		return rev;
	}

	/**
	 * Makes a new item of the same type from this revision: its first revision copies this one's
	 * properties and relations. A null or empty id gets a new one; a null or empty revision id is "A".
	 */
	public TCComponentItem saveAsItem(String itemId, String revId) throws TCException {
		TCComponentItem item = getItem();
		TCComponentItemType type = item.getTypeComponent();
		TCComponentItem newItem = type.create(itemId, revId, item.getType(), getProperty("object_name"), item.getProperty("object_desc"), item.getReferenceProperty("uom_tag"));
		for (java.util.Map.Entry<String, Object> e : item.props().entrySet()) {
			if (!newItem.props().containsKey(e.getKey()) && !e.getKey().startsWith("creation_") && !e.getKey().equals("last_mod_date")) {
				newItem.props().put(e.getKey(), e.getValue());
			}
		}
		TCComponentItemRevision newRev = newItem.getLatestItemRevision();
		for (java.util.Map.Entry<String, Object> e : props().entrySet()) {
			if (!newRev.props().containsKey(e.getKey()) && !e.getKey().startsWith("creation_") && !e.getKey().equals("last_mod_date")) {
				newRev.props().put(e.getKey(), e.getValue());
			}
		}
		copyRelations(newRev);
		return newItem;
	}

	/**
	 * Gives the new revision this revision's relations, except release status, item and owner:
	 * datasets, forms and the structure (occurrences, BOM view revision) are copied, so changing
	 * them on the new revision leaves this one as it is; other objects are shared.
	 */
	private void copyRelations(TCComponentItemRevision rev) throws TCException {
		for (java.util.Map.Entry<String, java.util.List<String>> e : refs().entrySet()) {
			String relation = e.getKey();
			if (relation.equals("release_status_list") || relation.equals("items_tag") || relation.startsWith("owning_")) {
				continue;
			}
			java.util.List<String> uids = new java.util.ArrayList<String>();
			for (TCComponent c : components(relation)) {
				if (c instanceof TCComponentDataset) {
					c = ((TCComponentDataset) c).saveAs(null);
				} else if (c instanceof TCComponentForm || relation.equals("bom_occurrences") || relation.equals("structure_revisions")) {
					TCComponent copy = store().create(c.getType());
					for (java.util.Map.Entry<String, Object> p : c.props().entrySet()) {
						if (!copy.props().containsKey(p.getKey())) {
							copy.props().put(p.getKey(), p.getValue());
						}
					}
					for (java.util.Map.Entry<String, java.util.List<String>> r : c.refs().entrySet()) {
						if (!r.getKey().startsWith("owning_")) {
							copy.refs().put(r.getKey(), new java.util.ArrayList<String>(r.getValue()));
						}
					}
					c = copy;
				}
				uids.add(c.getUid());
			}
			rev.refs().put(relation, uids);
		}
	}

	/** The classification objects that classify this revision. */
	public TCComponentICO[] getClassificationObjects() throws TCException {
		return TCClassificationService.icosOf(this);
	}

	@Override
	public String toString() {
		if (props().containsKey("object_string")) {
			return super.toString();
		}
		try {
			return getProperty("item_id") + "/" + getProperty("item_revision_id") + "-" + getProperty("object_name");
		} catch (TCException e) {
			return super.toString();
		}
	}
}
