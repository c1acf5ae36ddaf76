// Stand-in for the host's group type: finds groups by name or full name.
package com.teamcenter.rac.kernel;

public class TCComponentGroupType extends TCComponentType {

	/** The stored group whose name or full name is the given one, or null. */
	public TCComponentGroup find(String name) throws TCException {
		for (TCComponent c : store2().all()) {
			if (c instanceof TCComponentGroup && name != null
					&& (name.equals(c.props().get("name")) || name.equals(((TCComponentGroup) c).getFullName()))) {
				return (TCComponentGroup) c;
			}
		}
		return null;
	}
}
