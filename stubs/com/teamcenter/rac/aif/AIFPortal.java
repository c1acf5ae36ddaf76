// Stand-in for the host's portal: gives the one clipboard that copy and paste commands share.
package com.teamcenter.rac.aif;

public class AIFPortal {
	private static final AIFClipboard clipboard = new AIFClipboard();

	public static AIFClipboard getClipboard() {
		return clipboard;
	}
}
