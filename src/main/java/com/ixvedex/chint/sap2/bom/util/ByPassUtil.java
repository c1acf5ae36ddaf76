/*
 * Toggles a server-side bypass by calling one of two named user-service functions through the
 * current session, each with the same fixed single argument. The singleton captures the
 * application, session and service when it is first created, so a session must exist by then. Call
 * failures are only printed.
 */
package com.ixvedex.chint.sap2.bom.util;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCUserService;

public class ByPassUtil {

	private static ByPassUtil _self = null;

	private AbstractAIFApplication app;
	private TCSession m_session;
	private TCUserService service;

	private ByPassUtil() {
		app = AIFUtility.getCurrentApplication();
		m_session = (TCSession) app.getSession();
		service = m_session.getUserService();
	}

	public static ByPassUtil CreateInstance() {
		if (_self == null) {
			_self = new ByPassUtil();
		}
		return _self;
	}

	public void ByPass(boolean bypass) {
		String[] argvs = new String[] { "11111" };
		try {
			if (bypass) {
				service.call("RUITE_set_bypass", argvs);
			} else {
				service.call("RUITE_close_bypass", argvs);
			}
		} catch (TCException e) {
			e.printStackTrace();
		}
	}
}
