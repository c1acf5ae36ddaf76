// Stand-in for the host's common plug-in: switches the current perspective and opens objects in it (a revision in the structure viewer).
package com.teamcenter.rac.common;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;

public class Activator {
	private static final Activator instance = new Activator();

	public static Activator getDefault() {
		return instance;
	}

	public void openPerspective(String id) {
		AIFUtility.setCurrentPerspective(id);
		System.out.println("[host] perspective " + id);
	}

	/**
	 * Opens the perspective and lists the objects; a revision opened in the structure manager's perspective
	 * becomes the structure viewer's top line, that viewer being the current application (as the host does).
	 */
	public void openComponents(String perspectiveId, InterfaceAIFComponent[] components) {
		openPerspective(perspectiveId);
		for (InterfaceAIFComponent c : components) {
			System.out.println("[host] open " + c + " in " + perspectiveId);
			if ("com.teamcenter.rac.pse.PSEPerspective".equals(perspectiveId) && c instanceof TCComponentItemRevision) {
				AbstractBOMLineViewerApplication viewer = new AbstractBOMLineViewerApplication(AIFUtility.getCurrentApplication().getSession());
				try {
					viewer.open((TCComponentItemRevision) c);
				} catch (TCException e) {
					throw new IllegalStateException(e);
				}
				AIFUtility.setCurrentApplication(viewer);
			}
		}
	}
}
