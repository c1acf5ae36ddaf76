// Stand-in for the host's item type: new ids, create and find on hoststub.Store.
package com.teamcenter.rac.kernel;

import java.util.ArrayList;
import java.util.List;

public class TCComponentItemType extends TCComponentType {

	/** Counts out the next item id of the site: a six-digit number. */
	public String getNewID() throws TCException {
		return String.format("%06d", store2().next("item_id", 1));
	}

	/**
	 * This stub counts the id on from the latest revision's id, while the host gets it from the
	 * type's revision naming rules.
	 */
	public String getNewRev(TCComponentItem item) throws TCException {
		if (item == null) {
			return "A";
		}
		TCComponentItemRevision latest = item.getLatestItemRevision();
		String rev = latest == null ? "" : latest.getProperty("item_revision_id");
		if (rev.isEmpty()) {
			return "A";
		}
		if (rev.matches("\\d+")) {
			return String.format("%0" + rev.length() + "d", Integer.parseInt(rev) + 1);
		}
		return String.valueOf((char) (rev.charAt(rev.length() - 1) + 1));
	}

	/** Creates an item with its first revision. */
	public TCComponentItem create(String id, String revId, String type, String name, String desc, TCComponent uom) throws TCException {
		if (id == null || id.isEmpty()) {
			id = getNewID();
		}
		if (find(id) != null) {
			throw new TCException("零组件 ID " + id + " 已存在");
		}
		String itemType = type == null || type.isEmpty() ? getTypeName() : type;
		TCComponentItem item = (TCComponentItem) make(itemType, name);
		item.props().put("item_id", id);
		item.props().put("object_desc", desc == null ? "" : desc);
		if (uom != null) {
			item.setReferenceProperty("uom_tag", uom);
		}
		TCComponentItemRevision rev = (TCComponentItemRevision) make(store2().revisionTypeOf(itemType), name);
		rev.props().put("item_id", id);
		rev.props().put("item_revision_id", revId == null || revId.isEmpty() ? "A" : revId);
		rev.props().put("object_desc", desc == null ? "" : desc);
		rev.setReferenceProperty("items_tag", item);
		item.add("revision_list", rev);
		return item;
	}

	public TCComponentItem find(String id) throws TCException {
		TCComponentItem[] found = findItems(id);
		return found.length == 0 ? null : found[0];
	}

	public TCComponentItem[] findItems(String id) throws TCException {
		List<TCComponentItem> list = new ArrayList<TCComponentItem>();
		for (TCComponent c : store2().all()) {
			if (c instanceof TCComponentItem && id != null && id.equals(c.props().get("item_id"))) {
				list.add((TCComponentItem) c);
			}
		}
		return list.toArray(new TCComponentItem[0]);
	}
}
