// Stand-in for the host's user type: finds users by user id.
package com.teamcenter.rac.kernel;

public class TCComponentUserType extends TCComponentType {

	/** The stored user with that user id, or null. */
	public TCComponentUser find(String userId) throws TCException {
		for (TCComponent c : store2().all()) {
			if (c instanceof TCComponentUser && userId != null && userId.equals(c.props().get("user_id"))) {
				return (TCComponentUser) c;
			}
		}
		return null;
	}
}
