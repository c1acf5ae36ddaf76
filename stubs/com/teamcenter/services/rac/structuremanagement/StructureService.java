// Stand-in for the host's structure clone service: clones structures in hoststub.Store (see hoststub.BOMStructure).
package com.teamcenter.services.rac.structuremanagement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.services.rac.structuremanagement._2014_10.Structure;

import hoststub.BOMStructure;

/**
 * Clones structures only inside hoststub.Store through BOMStructure, recursing through each
 * revision's occurrences; the done map makes a revision shared by several occurrences or tops
 * cloned once per input. The input's revRule, cloneFlags, cadOptions and projects are never read
 * here.
 */
public class StructureService implements Structure {

	/**
	 * The session is ignored, so every instance behaves the same whatever session it is given.
	 */
	protected StructureService(TCSession session) {
	}

	public static StructureService getService(TCSession session) {
		return new StructureService(session);
	}

	/**
	 * Clones each input's top revisions: a revision whose data map entry says 0 (and a top revision with no
	 * entry) becomes a new item with a copy of its structure; any other revision is kept and referred to by
	 * the copied occurrences. New items get the id of their deep-copy inputs ("item_id"), else a new one;
	 * the new top items go into the default folder.
	 */
	@Override
	public CloneStructureResponse cloneStructure(CloneStructureInputInfo[] inputs) {
		CloneStructureResponse resp = new CloneStructureResponse();
		for (CloneStructureInputInfo input : inputs) {
			if (input == null) {
				continue;
			}
			Map<TCComponentItemRevision, CloneStructureSaveAsIn> entries = new HashMap<TCComponentItemRevision, CloneStructureSaveAsIn>();
			for (CloneStructureSaveAsIn in : input.dataMap) {
				if (in != null && in.origItemRevComp != null) {
					entries.put(in.origItemRevComp, in);
				}
			}
			Set<TCComponentItemRevision> tops = new LinkedHashSet<TCComponentItemRevision>();
			try {
				for (TCComponentBOMLine line : input.topLines) {
					if (line != null) {
						tops.add(line.getItemRevision());
					}
				}
				for (TCComponentItemRevision rev : input.topItemRevs) {
					if (rev != null) {
						tops.add(rev);
					}
				}
			} catch (TCException e) {
				resp.serviceData.addPartialError("", e.getMessage());
			}
			Map<TCComponentItemRevision, TCComponentItemRevision> done = new HashMap<TCComponentItemRevision, TCComponentItemRevision>();
			for (TCComponentItemRevision top : tops) {
				try {
					TCComponentItemRevision clone = clone(top, true, entries, done, input.defaultName, resp.serviceData);
					if (clone != top && input.defaultFolder != null) {
						input.defaultFolder.add("contents", clone.getItem());
						resp.serviceData.addUpdatedObject(input.defaultFolder);
					}
				} catch (TCException e) {
					resp.serviceData.addPartialError(top.getUid(), e.getMessage());
				}
			}
		}
		return resp;
	}

	private static String first(Map<String, String[]> map, String key) {
		String[] v = map == null ? null : map.get(key);
		return v == null || v.length == 0 || v[0] == null ? "" : v[0];
	}

	private TCComponentItemRevision clone(TCComponentItemRevision rev, boolean top, Map<TCComponentItemRevision, CloneStructureSaveAsIn> entries,
			Map<TCComponentItemRevision, TCComponentItemRevision> done, CloneStructureDefaultNaming naming, ServiceData sd) throws TCException {
		if (done.containsKey(rev)) {
			return done.get(rev);
		}
		CloneStructureSaveAsIn in = entries.get(rev);
		boolean copy = in == null ? top : in.cloneOperationType == 0;
		if (!copy) {
			done.put(rev, rev);
			return rev;
		}
		Map<String, String[]> itemInputs = new HashMap<String, String[]>();
		if (in != null && in.deepCopyDataOverride != null) {
			for (DeepCopyData d : in.deepCopyDataOverride) {
				if (d != null && d.operationInputs != null && "items_tag".equals(d.propertyName)) {
					itemInputs.putAll(d.operationInputs);
				}
			}
		}
		String id = first(itemInputs, "item_id");
		if (id.isEmpty() && (naming == null || !naming.autogen)) {
			throw new TCException("克隆 " + rev + " 没有新的 ID");
		}
		Map<String, String[]> revInputs = in == null ? null : in.newItemRevinfo;
		TCComponentItemRevision newRev = BOMStructure.copyRevision(rev, id, first(revInputs, "item_revision_id"),
				first(revInputs, "object_name"), null);
		for (Map.Entry<String, String[]> e : itemInputs.entrySet()) {
			String k = e.getKey();
			if (!k.equals("item_id") && !k.startsWith("fnd0") && !k.equals("is_configuration_item")) {
				newRev.getItem().props().put(k, first(itemInputs, k));
			}
		}
		done.put(rev, newRev);
		sd.addCreatedObject(newRev.getItem());
		sd.addCreatedObject(newRev);
		for (TCComponent occ : new ArrayList<TCComponent>(BOMStructure.occurrences(rev))) {
			TCComponentItemRevision child = BOMStructure.child(occ);
			if (child != null) {
				BOMStructure.copyOccurrence(newRev, occ, clone(child, false, entries, done, naming, sd));
			}
		}
		return newRev;
	}
}
