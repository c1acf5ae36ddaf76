// Stand-in for the host's revision rule: stored objects of type "RevisionRule", named by "object_name".
package com.teamcenter.rac.kernel;

import java.util.ArrayList;
import java.util.List;

public class TCComponentRevisionRule extends TCComponent {

	/** Every revision rule in the store. */
	public static TCComponentRevisionRule[] listAllRules(TCSession session) throws TCException {
		List<TCComponentRevisionRule> list = new ArrayList<TCComponentRevisionRule>();
		for (TCComponent c : store().all()) {
			if (c instanceof TCComponentRevisionRule) {
				list.add((TCComponentRevisionRule) c);
			}
		}
		return list.toArray(new TCComponentRevisionRule[0]);
	}
}
