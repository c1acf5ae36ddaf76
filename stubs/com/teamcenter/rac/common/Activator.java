// Stand-in for the host's common plug-in: switches the current perspective and "opens" objects in it.
package com.teamcenter.rac.common;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AIFUtility;

public class Activator {
	private static final Activator instance = new Activator();

	public static Activator getDefault() {
		return instance;
	}

	public void openPerspective(String id) {
		AIFUtility.setCurrentPerspective(id);
		System.out.println("[host] perspective " + id);
	}

	/** Opens the perspective; there is no viewer here to show the objects in, so they are only listed. */
	public void openComponents(String perspectiveId, InterfaceAIFComponent[] components) {
		openPerspective(perspectiveId);
		for (InterfaceAIFComponent c : components) {
			System.out.println("[host] open " + c + " in " + perspectiveId);
		}
	}
}
