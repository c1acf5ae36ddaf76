// Stand-in for the host's client plug-in: gives the session service.
package com.teamcenter.rac.aifrcp;

public class AifrcpPlugin {
	private static final SessionService sessions = new SessionService();

	public static SessionService getSessionService() {
		return sessions;
	}
}
