// Stand-in for the host's UI helper: the current session.
package com.teamcenter.rac.ui.common;

import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCSession;

import hoststub.Store;

public class RACUIUtil {

	/** The session of the current application, else the store's (null before the host has started). */
	public static TCSession getTCSession() {
		if (AIFUtility.getCurrentApplication() != null) {
			return (TCSession) AIFUtility.getCurrentApplication().getSession();
		}
		return Store.get() == null ? null : Store.get().getSession();
	}
}
