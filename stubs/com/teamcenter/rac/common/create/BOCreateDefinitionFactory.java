// Stand-in for the host's factory of create definitions.
package com.teamcenter.rac.common.create;

import com.teamcenter.rac.kernel.TCSession;

public class BOCreateDefinitionFactory {
	private static final BOCreateDefinitionFactory instance = new BOCreateDefinitionFactory();

	public static BOCreateDefinitionFactory getInstance() {
		return instance;
	}

	public BOCreateDefinition getCreateDefinition(TCSession session, String typeName) {
		return new BOCreateDefinition(session, typeName);
	}
}
