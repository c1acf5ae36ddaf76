// Stand-in for the host's folder: its children are the "contents" relation.
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;

public class TCComponentFolder extends TCComponent {

	@Override
	public AIFComponentContext[] getChildren() throws TCException {
		return getRelated("contents");
	}
}
