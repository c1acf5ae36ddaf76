// Stand-in for the host's process window type: makes transient process windows.
package com.teamcenter.rac.kernel;

public class TCComponentBOPWindowType extends TCComponentBOMWindowType {

	@Override
	public TCComponentBOPWindow create(TCComponentRevisionRule rule) throws TCException {
		TCComponentBOPWindow window = new TCComponentBOPWindow();
		window.open("BOPWindow", rule);
		return window;
	}
}
