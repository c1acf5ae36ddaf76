// Stand-in for the host's data management service (property setting): written from this project's callers.
package com.teamcenter.services.rac.core._2007_01;

import java.util.Map;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;

public interface DataManagement {
	/** The value(s) of one property, as strings. */
	public static class VecStruct {
		public String[] stringVec;
	}

	/** Sets the named properties on every object; failures come back as partial errors. */
	ServiceData setProperties(TCComponent[] objects, Map<String, VecStruct> values);
}
