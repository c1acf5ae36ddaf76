// Stand-in for the host's item: its revisions are the "revision_list" relation.
package com.teamcenter.rac.kernel;

import java.util.List;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;

public class TCComponentItem extends TCComponent {

	public TCComponentItemRevision getLatestItemRevision() throws TCException {
		List<TCComponent> revs = components("revision_list");
		return revs.isEmpty() ? null : (TCComponentItemRevision) revs.get(revs.size() - 1);
	}

	public TCComponentItemRevision[] getReleasedItemRevisions() throws TCException {
		java.util.List<TCComponentItemRevision> list = new java.util.ArrayList<TCComponentItemRevision>();
		for (TCComponent c : components("revision_list")) {
			if (!c.components("release_status_list").isEmpty()) {
				list.add((TCComponentItemRevision) c);
			}
		}
		return list.toArray(new TCComponentItemRevision[0]);
	}

	/** Revisions that carry no release status yet. */
	public TCComponentItemRevision[] getWorkingItemRevisions() throws TCException {
		java.util.List<TCComponentItemRevision> list = new java.util.ArrayList<TCComponentItemRevision>();
		for (TCComponent c : components("revision_list")) {
			if (c.components("release_status_list").isEmpty()) {
				list.add((TCComponentItemRevision) c);
			}
		}
		return list.toArray(new TCComponentItemRevision[0]);
	}

	/** The revision id the next revision of this item gets. */
	public String getNewRev() throws TCException {
		return getTypeComponent().getNewRev(this);
	}

	@Override
	public TCComponentItemType getTypeComponent() {
		TCComponentType t = super.getTypeComponent();
		if (t instanceof TCComponentItemType) {
			return (TCComponentItemType) t;
		}
		TCComponentItemType it = new TCComponentItemType();
		it.init(getType(), getSession());
		return it;
	}

	public TCComponent[] getRevisions() throws TCException {
		return getReferenceListProperty("revision_list");
	}

	/** Deleting an item deletes its revisions with it. */
	@Override
	public void delete() throws TCException {
		for (TCComponent rev : components("revision_list")) {
			rev.delete();
		}
		super.delete();
	}

	@Override
	protected Object raw(String name) {
		if ("item_id".equals(name) && !props().containsKey(name)) {
			return getUid();
		}
		return super.raw(name);
	}

	@Override
	public AIFComponentContext[] getChildren() throws TCException {
		return super.getChildren();
	}

	@Override
	public String toString() {
		return props().containsKey("object_string") ? super.toString() : props().get("item_id") + "-" + props().get("object_name");
	}
}
