// Stand-in for the host's clipboard of copied objects: a named AWT clipboard inside this program.
package com.teamcenter.rac.aif;

import java.awt.datatransfer.Clipboard;

public class AIFClipboard extends Clipboard {

	public AIFClipboard() {
		super("AIF");
	}
}
