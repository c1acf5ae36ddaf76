// Stand-in for the host's internal structure copy service: copies a process (template) with its operations in hoststub.Store.
package com.teamcenter.services.internal.rac.structuremanagement;

import java.util.ArrayList;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.services.internal.rac.structuremanagement._2008_06.Structure;

import hoststub.BOMStructure;
import hoststub.Store;

public class StructureService implements Structure {

	protected StructureService(TCSession session) {
	}

	public static StructureService getService(TCSession session) {
		return new StructureService(session);
	}

	/**
	 * Makes a new item (id, revId, name, desc) as a copy of rev and shows it in toWindow. With copyStructure its
	 * structure is copied too: process and operation revisions below become new objects (new ids), every other
	 * child (the consumed parts, as the mapping name says) is referred to as it is. The new revision is the first
	 * created object.
	 */
	@Override
	public CopyRecursivelyResponse copyRecursively(TCComponentItemRevision rev, String mappingName, TCComponentBOMWindow fromWindow,
			TCComponentBOMWindow toWindow, String name, String desc, String id, String revId, boolean copyStructure) {
		CopyRecursivelyResponse resp = new CopyRecursivelyResponse();
		try {
			TCComponentItemRevision newRev = copy(rev, id, revId, name, desc, copyStructure, resp);
			if (toWindow != null) {
				toWindow.setWindowTopLine(newRev.getItem(), newRev, null, null);
			}
		} catch (TCException e) {
			resp.serviceData.addPartialError(rev == null ? "" : rev.getUid(), e.getMessage());
		}
		return resp;
	}

	private static boolean isProcess(TCComponentItemRevision rev) {
		String kind = Store.get().kindOf(rev.getType());
		return "MEProcessRevision".equals(kind) || rev.getType().startsWith("MEOP") || rev.getType().startsWith("MEProcess");
	}

	private TCComponentItemRevision copy(TCComponentItemRevision rev, String id, String revId, String name, String desc, boolean structure,
			CopyRecursivelyResponse resp) throws TCException {
		TCComponentItemRevision newRev = BOMStructure.copyRevision(rev, id, revId, name, desc);
		resp.serviceData.addCreatedObject(newRev);
		resp.serviceData.addCreatedObject(newRev.getItem());
		if (structure) {
			for (TCComponent occ : new ArrayList<TCComponent>(BOMStructure.occurrences(rev))) {
				TCComponentItemRevision child = BOMStructure.child(occ);
				if (child == null) {
					continue;
				}
				TCComponentItemRevision target = isProcess(child) ? copy(child, null, null, null, null, true, resp) : child;
				BOMStructure.copyOccurrence(newRev, occ, target);
			}
		}
		return newRev;
	}
}
