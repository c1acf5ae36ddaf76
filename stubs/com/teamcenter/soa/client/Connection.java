// Stand-in for the host's service client connection of a session: here it just carries the session of hoststub.Store.
package com.teamcenter.soa.client;

import com.teamcenter.rac.kernel.TCSession;

public class Connection {
	private final TCSession session;

	public Connection(TCSession session) {
		this.session = session;
	}

	public TCSession getSession() {
		return session;
	}
}
