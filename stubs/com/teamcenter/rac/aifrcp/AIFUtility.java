// Stand-in for the host's static access to the running application, its desktop and its perspective.
package com.teamcenter.rac.aifrcp;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;

public class AIFUtility {
	/** Perspective shown when none was opened: the host's navigator, or the one named by -Dhost.perspective. */
	public static final String NAVIGATOR = "com.teamcenter.rac.ui.perspectives.navigatorPerspective";
	private static AbstractAIFUIApplication current;
	private static String perspective = System.getProperty("host.perspective", NAVIGATOR);

	public static void setCurrentApplication(AbstractAIFUIApplication app) {
		current = app;
	}

	public static AbstractAIFUIApplication getCurrentApplication() {
		return current;
	}

	public static AIFDesktop getActiveDesktop() {
		return AIFDesktop.getActiveDesktop();
	}

	public static void setCurrentPerspective(String id) {
		perspective = id;
	}

	public static PerspectiveDef getCurrentPerspectiveDef() {
		return new PerspectiveDef(perspective);
	}
}
