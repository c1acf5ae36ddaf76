// Stand-in for the host's window helpers: centring a window on the screen.
package com.teamcenter.rac.util;

import java.awt.Window;

public class UIUtilities {

	public static void centerToScreen(Window window) {
		window.setLocationRelativeTo(null);
	}
}
