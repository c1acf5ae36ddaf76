// Stand-in for the host's BOM window type: makes transient BOM windows.
package com.teamcenter.rac.kernel;

public class TCComponentBOMWindowType extends TCComponentType {

	/** A new empty window that resolves structures with the given rule (null: the default rule). */
	public TCComponentBOMWindow create(TCComponentRevisionRule rule) throws TCException {
		TCComponentBOMWindow window = new TCComponentBOMWindow();
		window.open("BOMWindow", rule);
		return window;
	}
}
