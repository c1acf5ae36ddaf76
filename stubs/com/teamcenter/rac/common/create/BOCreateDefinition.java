// Stand-in for the host's description of how to create objects of a type: the type name and the session.
package com.teamcenter.rac.common.create;

import com.teamcenter.rac.kernel.TCSession;

public class BOCreateDefinition {
	private final TCSession session;
	private final String typeName;

	public BOCreateDefinition(TCSession session, String typeName) {
		this.session = session;
		this.typeName = typeName;
	}

	public TCSession getSession() {
		return session;
	}

	public String getTypeName() {
		return typeName;
	}
}
