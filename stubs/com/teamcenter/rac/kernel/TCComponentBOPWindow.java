// Stand-in for the host's process (BOP) window: a BOM window over a process revision, its operations as lines.
package com.teamcenter.rac.kernel;

public class TCComponentBOPWindow extends TCComponentBOMWindow {

	public void closeBOPWindow() throws TCException {
		close();
	}
}
