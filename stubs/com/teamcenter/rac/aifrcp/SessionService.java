// Stand-in for the host's session service: there is one logged-in session, which every application shares.
package com.teamcenter.rac.aifrcp;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;

public class SessionService {

	/** A "new" session for the application is the one session of this run (the host logs in once). */
	public AbstractAIFSession newSession(AbstractAIFApplication app) throws Exception {
		if (app != null && app.getSession() != null) {
			return app.getSession();
		}
		return hoststub.Store.get().getSession();
	}
}
