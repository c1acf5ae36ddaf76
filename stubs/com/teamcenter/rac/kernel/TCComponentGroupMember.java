// Stand-in for the host's group member: a stored object with refs "user", "group" and "role".
package com.teamcenter.rac.kernel;

public class TCComponentGroupMember extends TCComponent {

	public TCComponentGroup getGroup() throws TCException {
		return (TCComponentGroup) getReferenceProperty("group");
	}

	public TCComponentUser getUser() throws TCException {
		return (TCComponentUser) getReferenceProperty("user");
	}

	@Override
	public String toString() {
		TCComponent group = components("group").isEmpty() ? null : components("group").get(0);
		TCComponent user = components("user").isEmpty() ? null : components("user").get(0);
		return group + "/" + user;
	}
}
