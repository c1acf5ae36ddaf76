// Stand-in for the host's type service: type objects from hoststub.Store.
package com.teamcenter.rac.kernel;

import hoststub.Store;

public class TCTypeService {

	public TCComponentType getTypeComponent(String name) throws TCException {
		return Store.get().typeComponent(name);
	}
}
