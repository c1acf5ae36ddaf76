// Stand-in for the host's main window: a frame that owns the plug-in's dialogs, written from this project's callers.
package com.teamcenter.rac.aif;

import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;

import javax.swing.JFrame;

public class AIFDesktop extends JFrame {
	private static final long serialVersionUID = 1L;
	private static AIFDesktop active;

	public AIFDesktop() {
		super("Desktop");
		// The real desktop fills the screen; dialogs size themselves from it. It is never shown here.
		Dimension screen = GraphicsEnvironment.isHeadless() ? new Dimension(1600, 900) : Toolkit.getDefaultToolkit().getScreenSize();
		setSize(screen);
	}

	/** The one desktop of this run, made when first asked for. */
	public static synchronized AIFDesktop getActiveDesktop() {
		if (active == null) {
			active = new AIFDesktop();
		}
		return active;
	}
}
