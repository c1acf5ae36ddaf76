// Stand-in for the host's CAD structure service interface and its data classes: written from this project's callers.
package com.teamcenter.services.rac.cad._2007_01;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMView;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentRevisionRule;

public interface StructureManagement {

	/** One BOM line of an expansion, with the revision and object it shows. */
	public static class ExpandPSData {
		public TCComponentBOMLine bomLine;
		public TCComponentItemRevision itemRevOfBOMLine;
		public TCComponent objectOfBOMLine;
	}

	/** Kept to these relations and types (empty: none asked for). */
	public static class RelationAndTypesFilter {
		public String relationName = "";
		public String[] relationTypeNames = new String[0];
	}

	public static class ExpandPSAllLevelsInfo {
		public TCComponentBOMLine[] parentBomLines = new TCComponentBOMLine[0];
		/** "None", or "Line2" / "Item2" to leave out lines whose revision is not readable; nothing is left out here. */
		public String excludeFilter = "None";
	}

	public static class ExpandPSAllLevelsPref {
		public boolean expItemRev;
		public RelationAndTypesFilter[] info = new RelationAndTypesFilter[0];
	}

	/** One expanded parent line and its direct children. */
	public static class ExpandPSAllLevelsOutput {
		public ExpandPSData parent;
		public ExpandPSData[] children = new ExpandPSData[0];
	}

	public static class ExpandPSAllLevelsResponse {
		public ExpandPSAllLevelsOutput[] output = new ExpandPSAllLevelsOutput[0];
		public ServiceData serviceData = new ServiceData();
	}

	public static class ExpandPSOneLevelInfo {
		public TCComponentBOMLine[] parentBomLines = new TCComponentBOMLine[0];
		public String excludeFilter = "None";
	}

	public static class ExpandPSOneLevelPref {
		public boolean expItemRev;
		public RelationAndTypesFilter[] info = new RelationAndTypesFilter[0];
	}

	public static class ExpandPSOneLevelOutput {
		public ExpandPSData parent;
		public ExpandPSData[] children = new ExpandPSData[0];
	}

	public static class ExpandPSOneLevelResponse {
		public ExpandPSOneLevelOutput[] output = new ExpandPSOneLevelOutput[0];
		public ServiceData serviceData = new ServiceData();
	}

	/** What a new BOM window shows: the revision (or the item's latest) with a view and rule. */
	public static class CreateBOMWindowsInfo {
		public String clientId = "";
		public TCComponentItem item;
		public TCComponentItemRevision itemRev;
		public TCComponentBOMView bomView;
		public TCComponentRevisionRule revRule;
	}

	public static class CreateBOMWindowsOutput {
		public String clientId = "";
		public TCComponentBOMWindow bomWindow;
		public TCComponentBOMLine bomLine;
	}

	public static class CreateBOMWindowsResponse {
		public CreateBOMWindowsOutput[] output = new CreateBOMWindowsOutput[0];
		public ServiceData serviceData = new ServiceData();
	}

	/** An occurrence value to set: a BOM line property name (bl_quantity, bl_sequence_no ...) and its value. */
	public static class AttributesInfo {
		public String name = "";
		public String value = "";
	}

	public static class RelOccInfo {
		public AttributesInfo[] attrsToSet = new AttributesInfo[0];
	}

	/** A child of the structure: the revision (or item) and the occurrence values. */
	public static class RelativeStructureChildInfo {
		public TCComponent child;
		public RelOccInfo occInfo = new RelOccInfo();
	}

	/** A parent revision and the children its structure is to hold (precise: the children name exact revisions). */
	public static class CreateOrUpdateRelativeStructureInfo {
		public TCComponent parent;
		public RelativeStructureChildInfo[] childInfo = new RelativeStructureChildInfo[0];
		public boolean precise;
	}

	public static class CreateOrUpdateRelativeStructurePref {
		public String[] cadOccIdAttrName = new String[0];
		public String[] objectTypes = new String[0];
	}

	public static class CreateOrUpdateRelativeStructureOutput {
		public TCComponent bvr;
		public String clientId = "";
	}

	public static class CreateOrUpdateRelativeStructureResponse {
		public CreateOrUpdateRelativeStructureOutput[] output = new CreateOrUpdateRelativeStructureOutput[0];
		public ServiceData serviceData = new ServiceData();
	}

	ExpandPSAllLevelsResponse expandPSAllLevels(ExpandPSAllLevelsInfo info, ExpandPSAllLevelsPref pref);

	ExpandPSOneLevelResponse expandPSOneLevel(ExpandPSOneLevelInfo info, ExpandPSOneLevelPref pref);

	CreateBOMWindowsResponse createBOMWindows(CreateBOMWindowsInfo[] info);

	ServiceData closeBOMWindows(TCComponentBOMWindow[] windows);

	CreateOrUpdateRelativeStructureResponse createOrUpdateRelativeStructure(CreateOrUpdateRelativeStructureInfo[] info,
			String bomViewTypeName, boolean complete, CreateOrUpdateRelativeStructurePref pref);
}
