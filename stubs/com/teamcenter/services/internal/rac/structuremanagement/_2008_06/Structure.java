// Stand-in for the host's internal structure copy service interface: written from this project's callers.
package com.teamcenter.services.internal.rac.structuremanagement._2008_06;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentItemRevision;

public interface Structure {

	public static class CopyRecursivelyResponse {
		public ServiceData serviceData = new ServiceData();
	}

	CopyRecursivelyResponse copyRecursively(TCComponentItemRevision rev, String mappingName, TCComponentBOMWindow fromWindow,
			TCComponentBOMWindow toWindow, String name, String desc, String id, String revId, boolean copyStructure);
}
