// Stand-in for the host's type object: finds the type's kind in hoststub.Store and makes its objects.
package com.teamcenter.rac.kernel;

import hoststub.Store;

public class TCComponentType extends TCComponent {
	private String typeName;
	private TCSession session;

	public void init(String typeName, TCSession session) {
		init("type:" + typeName, "ImanType");
		this.typeName = typeName;
		this.session = session;
		props().put("type_name", typeName);
	}

	protected Store store2() {
		return Store.get();
	}

	public String getTypeName() {
		return typeName;
	}

	public String getName() {
		return typeName;
	}

	@Override
	public TCSession getSession() {
		return session;
	}

	/** Makes a new stored object of the given type (this type when null) with a name. */
	protected TCComponent make(String type, String name) {
		String t = type == null || type.isEmpty() ? typeName : type;
		store2().declare(t, store2().kindOf(typeName));
		TCComponent c = store2().create(t);
		if (name != null) {
			c.props().put("object_name", name);
		}
		return c;
	}

	@Override
	public String toString() {
		return typeName;
	}
}
