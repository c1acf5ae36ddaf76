// Stand-in for the host's user: "home_folder"/"newstuff_folder" relations and the user's groups.
package com.teamcenter.rac.kernel;

public class TCComponentUser extends TCComponent {

	public TCComponentFolder getNewStuffFolder() throws TCException {
		return (TCComponentFolder) getReferenceProperty("newstuff_folder");
	}

	public TCComponentFolder getHomeFolder() throws TCException {
		return (TCComponentFolder) getReferenceProperty("home_folder");
	}

	public String getUserId() throws TCException {
		return getProperty("user_id");
	}

	public String getOSUserName() throws TCException {
		return getProperty("os_username");
	}

	/** The user's memberships: the stored group members whose "user" is this user. */
	public TCComponentGroupMember[] getGroupMembers() throws TCException {
		java.util.List<TCComponentGroupMember> list = new java.util.ArrayList<TCComponentGroupMember>();
		for (TCComponent c : store().all()) {
			if (c instanceof TCComponentGroupMember && c.components("user").contains(this)) {
				list.add((TCComponentGroupMember) c);
			}
		}
		return list.toArray(new TCComponentGroupMember[0]);
	}

	@Override
	public String toString() {
		return props().get("user_name") + " (" + props().get("user_id") + ")";
	}
}
