// Stand-in for the host's list-of-values type: finds LOVs by name (stored LOV objects first, then the data file's "lovs").
package com.teamcenter.rac.kernel;

import java.util.ArrayList;
import java.util.List;

public class TCComponentListOfValuesType extends TCComponentType {

	public TCComponentListOfValues[] find(String name) throws TCException {
		List<TCComponentListOfValues> list = new ArrayList<TCComponentListOfValues>();
		for (TCComponent c : store2().all()) {
			if (c instanceof TCComponentListOfValues && ((TCComponentListOfValues) c).getLovName().equals(name)) {
				list.add((TCComponentListOfValues) c);
			}
		}
		if (list.isEmpty() && name != null && store2().section("lovs").containsKey(name)) {
			list.add(TCComponentListOfValues.ofSection(name));
		}
		return list.toArray(new TCComponentListOfValues[0]);
	}
}
