// Stand-in for the host's workflow template type: finds stored templates by name.
package com.teamcenter.rac.kernel;

public class TCComponentTaskTemplateType extends TCComponentType {

	/** The stored template with the given name, or null; the scope argument has no meaning in the stand-in. */
	public TCComponentTaskTemplate find(String name, int scope) throws TCException {
		for (TCComponent c : store2().all()) {
			if (c instanceof TCComponentTaskTemplate && ((TCComponentTaskTemplate) c).getName().equals(name)) {
				return (TCComponentTaskTemplate) c;
			}
		}
		return null;
	}
}
