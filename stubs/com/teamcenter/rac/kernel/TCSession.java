// Stand-in for the host's session: the logged-in user, group and role, types, preferences and objects of hoststub.Store.
package com.teamcenter.rac.kernel;

import java.util.List;

import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;

import com.teamcenter.soa.client.Connection;

import hoststub.Store;

public class TCSession extends AbstractAIFSession {
	private final TCPreferenceService preferenceService = new TCPreferenceService();
	private final TCAccessControlService accessControlService = new TCAccessControlService(this);
	private final TCUserService userService = new TCUserService(this);
	private final TCTypeService typeService = new TCTypeService();
	private final TCTextService textService = new TCTextService();
	private final TCDateFormat dateFormat = new TCDateFormat();
	private TCClassificationService classificationService;
	private Connection soaConnection;
	private volatile boolean bypass;

	private TCComponent login(String key) {
		return Store.get().find(Store.get().section("login").getString(key));
	}

	public TCComponentUser getUser() {
		return (TCComponentUser) login("user");
	}

	public TCComponentGroup getGroup() {
		return (TCComponentGroup) login("group");
	}

	public TCComponentGroup getCurrentGroup() {
		return getGroup();
	}

	public TCComponentRole getRole() {
		return (TCComponentRole) login("role");
	}

	public TCComponentRole getCurrentRole() {
		return getRole();
	}

	public String getUserName() {
		TCComponentUser user = getUser();
		return user == null ? "" : String.valueOf(user.props().get("user_id"));
	}

	public TCPreferenceService getPreferenceService() {
		return preferenceService;
	}

	/** Runs the operation at once on the calling thread; its error comes back to the caller. */
	public void performOperation(com.teamcenter.rac.aif.AbstractAIFOperation operation) throws TCException {
		try {
			operation.executeOperation();
		} catch (TCException e) {
			throw e;
		} catch (Exception e) {
			throw new TCException(e);
		}
	}

	public TCAccessControlService getTCAccessControlService() {
		return accessControlService;
	}

	public TCUserService getUserService() {
		return userService;
	}

	public TCTypeService getTypeService() {
		return typeService;
	}

	public TCTextService getTextService() {
		return textService;
	}

	public TCDateFormat askTCDateFormat() {
		return dateFormat;
	}

	public synchronized TCClassificationService getClassificationService() {
		if (classificationService == null) {
			classificationService = new TCClassificationService();
		}
		return classificationService;
	}

	public synchronized Connection getSoaConnection() {
		if (soaConnection == null) {
			soaConnection = new Connection(this);
		}
		return soaConnection;
	}

	/** Bypass (switched by the user service): access checks let everything through while it is on. */
	public boolean isBypass() {
		return bypass;
	}

	void setBypass(boolean on) {
		bypass = on;
	}

	/** The session as the host's status line names it: user (id) - group/role. */
	public String getDescription() {
		TCComponentUser user = getUser();
		TCComponentGroup group = getGroup();
		TCComponentRole role = getRole();
		return (user == null ? "" : user.toString()) + " - " + (group == null ? "" : group.toString()) + "/" + (role == null ? "" : role.toString());
	}

	public TCComponentType getTypeComponent(String name) throws TCException {
		return Store.get().typeComponent(name);
	}

	public TCComponent stringToComponent(String uid) throws TCException {
		return Store.get().find(uid);
	}

	public String componentToString(InterfaceAIFComponent component) throws TCException {
		return component == null ? null : ((TCComponent) component).getUid();
	}

	/** Runs the named saved query with entry labels and values (see hoststub.Store#query). */
	public TCComponent[] search(String queryName, String[] entries, String[] values) throws TCException {
		List<TCComponent> found = Store.get().query(queryName, entries, values);
		return found.toArray(new TCComponent[0]);
	}

	/**
	 * A fixed value in this stub, unlike Teamcenter, where it names the host of the server the
	 * session is connected to.
	 */
	public String getServerHostname() {
		return "localhost";
	}
}
