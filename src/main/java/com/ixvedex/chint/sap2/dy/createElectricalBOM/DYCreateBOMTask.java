/*
 * Builds the BOM for one parent CcemEb as a Runnable. It puts the parent item in the given folder
 * and extends its name and its latest revision's name with getEbTeRe. It writes the material and
 * WBS numbers, saves and unlocks, then relates the component to the revision. It then sends one
 * create-or-update structure request through the injected service, with a line per child whose
 * revision comes from map_revs. Failures are printed and swallowed, and the shared latch is
 * counted down either way.
 */
package com.ixvedex.chint.sap2.dy.createElectricalBOM;

import com.ixvedex.chint.sap2.dy.createElectricalBOM.bean.CcemEb;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.POIUtil;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.services.rac.cad.StructureManagementService;
import com.teamcenter.services.rac.cad._2007_01.StructureManagement;
import com.teamcenter.services.rac.core.DataManagementService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class DYCreateBOMTask implements Runnable {

	private CountDownLatch sign;
	private CcemEb parent;
	private String zt2_WBSNo;
	private StructureManagementService service;
	private TCComponent factoryNo;
	private TCComponent folder;
	private TCSession session;
	private Map<String,TCComponentItemRevision> map_revs;
	


	public DYCreateBOMTask(CountDownLatch sign, Map<String,
			TCComponentItemRevision> map_revs, CcemEb parent,
						   String zt2_WBSNo , StructureManagementService service, TCComponent factoryNo,
						   TCComponent folder) {
		super();
		this.map_revs = map_revs;
		this.parent = parent;
		this.sign = sign;
		this.zt2_WBSNo = zt2_WBSNo;
		this.service = service;
		this.factoryNo = factoryNo;
		this.folder = folder;
	}

	@Override
	public void run() {

		try {
		List<StructureManagement.RelativeStructureChildInfo> childInfos = new ArrayList<>();
		String zt2_MaterialNo = parent.getZt2_MaterialNo();
		TCComponentItem item = parent.getItem();
		// Done first, so a failure here leaves the names and properties untouched.
		this.folder.add("contents", item);
		// The name is read once; "Panel" with EbTeRe "A1" becomes "Panel A1" on both item and
		// revision.
		String object_name = item.getProperty("object_name") + " " + this.parent.getEbTeRe();
		item.setProperty("object_name", object_name);
		item.getLatestItemRevision().setProperty("zt2_MaterialNo", zt2_MaterialNo);
		item.getLatestItemRevision().setProperty("object_name", object_name);
		item.getLatestItemRevision().setProperty("zt2_WBSNo", this.zt2_WBSNo);
		item.getLatestItemRevision().save();
		item.getLatestItemRevision().unlock();
		item.save();
		item.unlock();
		TCComponentItemRevision parentRev = item.getLatestItemRevision();
		// The component goes under the ZT2_FactoryNumber relation after the revision has been
		// saved and unlocked.
		parentRev.add("ZT2_FactoryNumber", this.factoryNo);

		List<CcemEb> childs = parent.getChilds();
		for (int i = 0, len = childs.size(); i < len; i++) {
			StructureManagement.RelativeStructureChildInfo childInfo = new StructureManagement.RelativeStructureChildInfo();
			StructureManagement.RelOccInfo occInfo = new StructureManagement.RelOccInfo();
			StructureManagement.AttributesInfo attr = new StructureManagement.AttributesInfo();
			attr.name = "bl_quantity";
			int num = POIUtil.getIntValue(childs.get(i).getEbQty());
			// A quantity read as 0 becomes 1.
			num = num==0?1:num;
			attr.value = num+"";
			StructureManagement.AttributesInfo attr1 = new StructureManagement.AttributesInfo();
			attr1.name = "bl_sequence_no";
			// Line numbers go 10, 20, 30 by position.
			attr1.value = (i + 1) * 10 + "";
			StructureManagement.AttributesInfo attr2 = new StructureManagement.AttributesInfo();
			// The child's sign is written as the reference designator.
			attr2.name = "bl_ref_designator";
			attr2.value = childs.get(i).getEbSign();
			occInfo.attrsToSet = new StructureManagement.AttributesInfo[] { attr, attr1, attr2 };
			// A code missing from map_revs leaves the child null.
			childInfo.child = this.map_revs.get(childs.get(i).getEbGoodsCode());
			childInfo.occInfo = occInfo;
			childInfos.add(childInfo);
		}

		StructureManagement.CreateOrUpdateRelativeStructurePref sPref = new StructureManagement.CreateOrUpdateRelativeStructurePref();
		StructureManagement.CreateOrUpdateRelativeStructureInfo srtuctInfo = new StructureManagement.CreateOrUpdateRelativeStructureInfo();
		srtuctInfo.childInfo = childInfos.toArray(new StructureManagement.RelativeStructureChildInfo[0]);
		srtuctInfo.parent = parentRev;
		srtuctInfo.precise = false;

		StructureManagement.CreateOrUpdateRelativeStructureResponse resp = this.service.createOrUpdateRelativeStructure(
				new StructureManagement.CreateOrUpdateRelativeStructureInfo[] { srtuctInfo }, "view", true, sPref);
		// Turns service-data errors into an exception handled below.
		KUtil.throwServiceDataError(resp.serviceData);
		}catch (Exception e){
			// The exception is not rethrown, so a caller waiting on the latch learns of a failure
			// only from this printed trace.
			e.printStackTrace();
		} finally {
			// Counts down once whether the task succeeded or failed.
			sign.countDown();
		}


	}

	public void addFolder(TCSession session, TCComponentFolder folder, TCComponent child) {
		DataManagementService.getService(session);
	}

}
