// Stand-in for the host's user service: runs the site's server functions that this project calls by name.
package com.teamcenter.rac.kernel;

import hoststub.Store;

public class TCUserService {
	private final TCSession session;

	TCUserService(TCSession session) {
		this.session = session;
	}

	/**
	 * Runs a server function: the bypass switches (names ending in open_bypass/set_bypass or
	 * close_bypass) turn the session's bypass on or off, and connor_set_prop_value(objects, name,
	 * value) sets a property on each object. Other functions are site server code that does not
	 * exist here: they fail with a TCException saying so.
	 */
	public Object call(String function, Object[] args) throws TCException {
		String f = function.toLowerCase();
		if (f.endsWith("open_bypass") || f.endsWith("set_bypass")) {
			session.setBypass(true);
			return "";
		}
		if (f.endsWith("close_bypass")) {
			session.setBypass(false);
			return "";
		}
		if (f.equals("connor_set_prop_value")) {
			synchronized (Store.get()) {
				for (TCComponent c : (TCComponent[]) args[0]) {
					c.setProperty(String.valueOf(args[1]), String.valueOf(args[2]));
				}
			}
			return "";
		}
		throw new TCException("服务端方法 " + function + " 在此环境中不存在");
	}
}
