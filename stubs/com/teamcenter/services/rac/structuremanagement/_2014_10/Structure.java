// Stand-in for the host's structure clone service interface and its data classes: written from this project's callers.
package com.teamcenter.services.rac.structuremanagement._2014_10;

import java.util.HashMap;
import java.util.Map;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentRevisionRule;

public interface Structure {

	/** Whether the clones are assigned to / checked against the originals' projects (nothing to do here). */
	public static class CloneStructureProjectInfo {
		public boolean assign;
		public boolean validate;
	}

	/** autogen: new items get new ids when their input names none. */
	public static class CloneStructureDefaultNaming {
		public boolean autogen;
	}

	/** An object attached to the cloned revision and what to do with it (CopyAsObject, CopyAsReference ...). */
	public static class DeepCopyData {
		public TCComponent attachedObject;
		public String copyAction = "";
		public boolean copyRelations;
		public boolean isRequired;
		public boolean isTargetPrimary;
		public String operationInputTypeName = "";
		public String propertyName = "";
		public String propertyType = "";
		public Map<String, String[]> operationInputs = new HashMap<String, String[]>();
	}

	/** One revision of the structure: cloneOperationType 0 makes a new item (save as), 1 keeps the original (reference). */
	public static class CloneStructureSaveAsIn {
		public int cloneOperationType;
		public TCComponentItemRevision origItemRevComp;
		public Map<String, String[]> newItemRevinfo = new HashMap<String, String[]>();
		public DeepCopyData[] deepCopyDataOverride = new DeepCopyData[0];
	}

	public static class CloneStructureInputInfo {
		public TCComponentBOMLine[] topLines = new TCComponentBOMLine[0];
		public TCComponentItemRevision[] topItemRevs = new TCComponentItemRevision[0];
		public TCComponentRevisionRule revRule;
		public TCComponentFolder defaultFolder;
		public int cloneFlags;
		public String[] cadOptions = new String[0];
		public CloneStructureProjectInfo projects = new CloneStructureProjectInfo();
		public CloneStructureDefaultNaming defaultName = new CloneStructureDefaultNaming();
		public CloneStructureSaveAsIn[] dataMap = new CloneStructureSaveAsIn[0];
	}

	public static class CloneStructureResponse {
		public ServiceData serviceData = new ServiceData();
	}

	CloneStructureResponse cloneStructure(CloneStructureInputInfo[] inputs);
}
