// Stand-in for the host's access control: the owner, anyone while the session's bypass is on, and the data file's "access" grants have privileges.
package com.teamcenter.rac.kernel;

import java.util.List;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;

import hoststub.Store;

/*
 * Data file: "access": {objectUid or "*": {userUid: ["WRITE", "DELETE", ...]}}; grantPrivilege adds to it.
 */
public class TCAccessControlService {
	private final TCSession session;

	TCAccessControlService(TCSession session) {
		this.session = session;
	}

	/**
	 * Whether the user has the privilege on the object: READ always; otherwise while bypass is on,
	 * when the user owns the object (an object without an owner counts as everyone's), or when the
	 * data file grants it on the object or on "*".
	 */
	public boolean checkUsersPrivilege(TCComponentUser user, TCComponent comp, String privilege) throws TCException {
		if (comp == null || user == null) {
			return false;
		}
		if ("READ".equalsIgnoreCase(privilege) || session.isBypass()) {
			return true;
		}
		List<TCComponent> owners = comp.components("owning_user");
		if (owners.isEmpty() || owners.contains(user)) {
			return true;
		}
		return granted(comp.getUid(), user, privilege) || granted("*", user, privilege);
	}

	private static boolean granted(String key, TCComponentUser user, String privilege) {
		JSONObject byUser = Store.get().section("access").getJSONObject(key);
		JSONArray privileges = byUser == null ? null : byUser.getJSONArray(user.getUid());
		if (privileges != null) {
			for (Object p : privileges) {
				if (privilege.equalsIgnoreCase(String.valueOf(p))) {
					return true;
				}
			}
		}
		return false;
	}

	/** The logged-in user's privilege on the object. */
	public boolean checkPrivilege(TCComponent comp, String privilege) throws TCException {
		return checkUsersPrivilege(session.getUser(), comp, privilege);
	}

	public void grantPrivilege(TCComponent comp, TCComponentUser user, String[] privileges) throws TCException {
		synchronized (Store.get()) {
			JSONObject access = Store.get().section("access");
			JSONObject byUser = access.getJSONObject(comp.getUid());
			if (byUser == null) {
				byUser = new JSONObject();
				access.put(comp.getUid(), byUser);
			}
			JSONArray list = byUser.getJSONArray(user.getUid());
			if (list == null) {
				list = new JSONArray();
				byUser.put(user.getUid(), list);
			}
			for (String p : privileges) {
				if (!list.contains(p)) {
					list.add(p);
				}
			}
		}
	}

	/** Grants are written to the store at once, so there is nothing left to save. */
	public void saveAMTree() throws TCException {
	}
}
