// Stand-in for the host's node of the organisation tree: wraps a group, role, user or group member.
package com.teamcenter.rac.common.organization;

import com.teamcenter.rac.kernel.TCComponent;

public class OrgObject {
	private final TCComponent component;

	public OrgObject(TCComponent component) {
		this.component = component;
	}

	public TCComponent getComponent() {
		return component;
	}

	@Override
	public String toString() {
		return String.valueOf(component);
	}
}
