// Stand-in for the host's BOM line service interface and its data classes: written from this project's callers.
package com.teamcenter.services.rac.bom._2008_06;

import java.util.HashMap;
import java.util.Map;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentItemRevision;

public interface StructureManagement {

	/** A child to add under the parent line: its revision and the line values to set. */
	public static class ItemLineInfo {
		public TCComponentItemRevision itemRev;
		public Map<String, String> itemLineProperties = new HashMap<String, String>();
	}

	public static class AddOrUpdateChildrenToParentLineInfo {
		public TCComponentBOMLine parentLine;
		public ItemLineInfo[] items = new ItemLineInfo[0];
	}

	public static class AddOrUpdateChildrenToParentLineResponse {
		public TCComponentBOMLine[] itemLines = new TCComponentBOMLine[0];
		public ServiceData serviceData = new ServiceData();
	}

	AddOrUpdateChildrenToParentLineResponse addOrUpdateChildrenToParentLine(AddOrUpdateChildrenToParentLineInfo[] infos);
}
