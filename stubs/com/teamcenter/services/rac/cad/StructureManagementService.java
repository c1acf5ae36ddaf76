// Stand-in for the host's CAD structure service: expands, opens and writes structures in hoststub.Store (see hoststub.BOMStructure).
package com.teamcenter.services.rac.cad;

import java.util.ArrayList;
import java.util.List;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentBOMWindowType;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.services.rac.cad._2007_01.StructureManagement;

import hoststub.BOMStructure;

public class StructureManagementService implements StructureManagement {
	private final TCSession session;

	protected StructureManagementService(TCSession session) {
		this.session = session;
	}

	public static StructureManagementService getService(TCSession session) {
		return new StructureManagementService(session);
	}

	private static ExpandPSData data(TCComponentBOMLine line) throws TCException {
		ExpandPSData d = new ExpandPSData();
		d.bomLine = line;
		d.itemRevOfBOMLine = line.getItemRevision();
		d.objectOfBOMLine = line.getItemRevision();
		return d;
	}

	private static ExpandPSData[] children(TCComponentBOMLine line) throws TCException {
		List<TCComponentBOMLine> lines = line.childLines();
		ExpandPSData[] result = new ExpandPSData[lines.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = data(lines.get(i));
		}
		return result;
	}

	/** Every line from the given lines down, each once with its direct children (a leaf with none), depth first. */
	@Override
	public ExpandPSAllLevelsResponse expandPSAllLevels(ExpandPSAllLevelsInfo info, ExpandPSAllLevelsPref pref) {
		// The pref argument is never read here, so its item-revision and relation-filter options
		// change nothing, unlike the host service, which reads them.
		ExpandPSAllLevelsResponse resp = new ExpandPSAllLevelsResponse();
		List<ExpandPSAllLevelsOutput> out = new ArrayList<ExpandPSAllLevelsOutput>();
		for (TCComponentBOMLine line : info.parentBomLines) {
			try {
				expandAll(line, out);
			} catch (TCException e) {
				resp.serviceData.addPartialError(line == null ? "" : line.getUid(), e.getMessage());
			}
		}
		resp.output = out.toArray(new ExpandPSAllLevelsOutput[0]);
		return resp;
	}

	private static void expandAll(TCComponentBOMLine line, List<ExpandPSAllLevelsOutput> out) throws TCException {
		ExpandPSData[] kids = children(line);
		ExpandPSAllLevelsOutput o = new ExpandPSAllLevelsOutput();
		o.parent = data(line);
		o.children = kids;
		out.add(o);
		for (ExpandPSData k : kids) {
			expandAll(k.bomLine, out);
		}
	}

	@Override
	public ExpandPSOneLevelResponse expandPSOneLevel(ExpandPSOneLevelInfo info, ExpandPSOneLevelPref pref) {
		ExpandPSOneLevelResponse resp = new ExpandPSOneLevelResponse();
		List<ExpandPSOneLevelOutput> out = new ArrayList<ExpandPSOneLevelOutput>();
		for (TCComponentBOMLine line : info.parentBomLines) {
			try {
				ExpandPSOneLevelOutput o = new ExpandPSOneLevelOutput();
				o.parent = data(line);
				o.children = children(line);
				out.add(o);
			} catch (TCException e) {
				resp.serviceData.addPartialError(line == null ? "" : line.getUid(), e.getMessage());
			}
		}
		resp.output = out.toArray(new ExpandPSOneLevelOutput[0]);
		return resp;
	}

	@Override
	public CreateBOMWindowsResponse createBOMWindows(CreateBOMWindowsInfo[] infos) {
		CreateBOMWindowsResponse resp = new CreateBOMWindowsResponse();
		List<CreateBOMWindowsOutput> out = new ArrayList<CreateBOMWindowsOutput>();
		for (CreateBOMWindowsInfo info : infos) {
			try {
				TCComponentBOMWindowType type = (TCComponentBOMWindowType) session.getTypeComponent("BOMWindow");
				TCComponentBOMWindow window = type.create(info.revRule);
				CreateBOMWindowsOutput o = new CreateBOMWindowsOutput();
				o.clientId = info.clientId;
				o.bomWindow = window;
				o.bomLine = window.setWindowTopLine(info.item, info.itemRev, info.bomView, null);
				out.add(o);
			} catch (TCException e) {
				resp.serviceData.addPartialError(info.clientId, e.getMessage());
			}
		}
		resp.output = out.toArray(new CreateBOMWindowsOutput[0]);
		return resp;
	}

	@Override
	public ServiceData closeBOMWindows(TCComponentBOMWindow[] windows) {
		ServiceData sd = new ServiceData();
		for (TCComponentBOMWindow w : windows) {
			try {
				if (w != null) {
					w.close();
				}
			} catch (TCException e) {
				sd.addPartialError(w.getUid(), e.getMessage());
			}
		}
		return sd;
	}

	private static TCComponentItemRevision revisionOf(TCComponent c) throws TCException {
		if (c instanceof TCComponentItemRevision) {
			return (TCComponentItemRevision) c;
		}
		if (c instanceof TCComponentItem) {
			return ((TCComponentItem) c).getLatestItemRevision();
		}
		return null;
	}

	/**
	 * Makes each parent's structure hold the given children with their occurrence values (complete: the
	 * children replace what the structure held; otherwise they are added). Revisions are always stored
	 * exactly, so precise changes nothing here. A parent without a structure gets its BOM view.
	 */
	@Override
	public CreateOrUpdateRelativeStructureResponse createOrUpdateRelativeStructure(CreateOrUpdateRelativeStructureInfo[] infos,
			String bomViewTypeName, boolean complete, CreateOrUpdateRelativeStructurePref pref) {
		// Neither bomViewTypeName nor pref is read here, and a missing view's type is left to
		// BOMStructure.ensureView, whereas the host service creates the missing BOM view with the
		// named view type.
		CreateOrUpdateRelativeStructureResponse resp = new CreateOrUpdateRelativeStructureResponse();
		List<CreateOrUpdateRelativeStructureOutput> out = new ArrayList<CreateOrUpdateRelativeStructureOutput>();
		for (CreateOrUpdateRelativeStructureInfo info : infos) {
			try {
				TCComponentItemRevision parent = revisionOf(info.parent);
				if (parent == null) {
					resp.serviceData.addPartialError("", "结构的父项不是对象或版本: " + info.parent);
					continue;
				}
				boolean hadView = parent.getReferenceProperty("structure_revisions") != null;
				TCComponent bvr = BOMStructure.ensureView(parent);
				if (!hadView) {
					resp.serviceData.addCreatedObject(bvr);
				}
				if (complete) {
					for (TCComponent occ : BOMStructure.occurrences(parent)) {
						BOMStructure.removeOccurrence(parent, occ);
					}
				}
				for (RelativeStructureChildInfo ci : info.childInfo) {
					TCComponentItemRevision child = revisionOf(ci.child);
					if (child == null) {
						resp.serviceData.addPartialError(parent.getUid(), "结构的子项不是对象或版本: " + ci.child);
						continue;
					}
					TCComponent occ = BOMStructure.addOccurrence(parent, child);
					if (ci.occInfo != null && ci.occInfo.attrsToSet != null) {
						for (AttributesInfo a : ci.occInfo.attrsToSet) {
							if (a != null && a.name != null && !a.name.isEmpty()) {
								occ.props().put(a.name, a.value == null ? "" : a.value);
							}
						}
					}
					resp.serviceData.addCreatedObject(occ);
				}
				parent.props().put("last_mod_date", hoststub.Store.now());
				resp.serviceData.addUpdatedObject(parent);
				CreateOrUpdateRelativeStructureOutput o = new CreateOrUpdateRelativeStructureOutput();
				o.bvr = bvr;
				out.add(o);
			} catch (TCException e) {
				resp.serviceData.addPartialError("", e.getMessage());
			}
		}
		resp.output = out.toArray(new CreateOrUpdateRelativeStructureOutput[0]);
		return resp;
	}
}
