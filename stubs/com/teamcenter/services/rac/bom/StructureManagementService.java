// Stand-in for the host's BOM line service: adds child lines under parent lines (see TCComponentBOMLine).
package com.teamcenter.services.rac.bom;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.services.rac.bom._2008_06.StructureManagement;

public class StructureManagementService implements StructureManagement {

	protected StructureManagementService(TCSession session) {
	}

	public static StructureManagementService getService(TCSession session) {
		return new StructureManagementService(session);
	}

	/** Adds each child revision under its parent line and sets the given line values; empty (null) inputs do nothing. */
	@Override
	public AddOrUpdateChildrenToParentLineResponse addOrUpdateChildrenToParentLine(AddOrUpdateChildrenToParentLineInfo[] infos) {
		AddOrUpdateChildrenToParentLineResponse resp = new AddOrUpdateChildrenToParentLineResponse();
		List<TCComponentBOMLine> lines = new ArrayList<TCComponentBOMLine>();
		for (AddOrUpdateChildrenToParentLineInfo info : infos) {
			if (info == null || info.parentLine == null) {
				continue;
			}
			for (ItemLineInfo item : info.items) {
				try {
					TCComponentBOMLine line = info.parentLine.add(null, item.itemRev, null, false, "");
					for (Map.Entry<String, String> e : item.itemLineProperties.entrySet()) {
						line.setProperty(e.getKey(), e.getValue());
					}
					lines.add(line);
					resp.serviceData.addCreatedObject(line.getOccurrence());
				} catch (TCException e) {
					resp.serviceData.addPartialError(info.parentLine.getUid(), e.getMessage());
				}
			}
			resp.serviceData.addUpdatedObject(info.parentLine);
		}
		resp.itemLines = lines.toArray(new TCComponentBOMLine[0]);
		return resp;
	}
}
