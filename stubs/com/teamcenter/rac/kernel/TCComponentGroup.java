// Stand-in for the host's group.
package com.teamcenter.rac.kernel;

public class TCComponentGroup extends TCComponent {

	public String getFullName() throws TCException {
		String full = getProperty("full_name");
		return full.isEmpty() ? getProperty("name") : full;
	}

	public String getGroupName() throws TCException {
		return getProperty("name");
	}

	/** The groups under this one (stored groups whose "parent" is this group). */
	public TCComponentGroup[] getGroups() throws TCException {
		java.util.List<TCComponentGroup> list = new java.util.ArrayList<TCComponentGroup>();
		for (TCComponent c : store().all()) {
			if (c instanceof TCComponentGroup && c.components("parent").contains(this)) {
				list.add((TCComponentGroup) c);
			}
		}
		return list.toArray(new TCComponentGroup[0]);
	}

	@Override
	protected Object raw(String name) {
		if ("display_name".equals(name) && !props().containsKey(name)) {
			return toString();
		}
		return super.raw(name);
	}

	@Override
	public String toString() {
		Object name = props().get("name");
		return name == null ? super.toString() : String.valueOf(name);
	}
}
