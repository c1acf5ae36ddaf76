/*
 * Builds the BOM for one parent CcemEb as a task that returns a result to its caller. It first
 * extends the item's and latest revision's name with getEbTeRe and writes the material and WBS
 * numbers, saving and unlocking before the structure call. It then sends one create-or-update
 * request with a line per child, finding each child revision in map_revs by goods code. The shared
 * latch is counted down in every outcome, so a thread waiting on it is released even when this
 * task fails.
 */
package com.ixvedex.chint.sap2.dy.createElectricalBOM;

import com.ixvedex.chint.sap2.dy.createElectricalBOM.bean.CcemEb;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.POIUtil;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.services.rac.cad.StructureManagementService;
import com.teamcenter.services.rac.cad._2007_01.StructureManagement;
import com.teamcenter.services.rac.core.DataManagementService;
import com.teamcenter.services.rac.core._2006_03.DataManagement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

public class DYCallable implements Callable<String> {
	private CountDownLatch sign;
	private CcemEb parent;
	private TCComponent folder;

	private Map<String,TCComponentItemRevision> map_revs;
	private String zt2_WBSNo;
	private TCSession session;
	private TCComponent factoryNo;

	public DYCallable(CountDownLatch sign, Map<String, TCComponentItemRevision> map_revs,
					  CcemEb parent, String zt2_WBSNo, TCComponent factoryNo,
					  TCComponent folder, TCSession session) {
		this.map_revs = map_revs;
		this.parent = parent;
		this.sign = sign;
		this.zt2_WBSNo = zt2_WBSNo;
		this.session = session;
		this.factoryNo = factoryNo;
		this.folder = folder;
	}

	@Override
	public String call() throws Exception {
		// Any failure is printed and rethrown; on success the result is null.
		try {

			StructureManagementService service = StructureManagementService.getService(session);
			DataManagementService.getService(session);

			List<StructureManagement.RelativeStructureChildInfo> childInfos = new ArrayList<>();
			String zt2_MaterialNo = parent.getZt2_MaterialNo();
			TCComponentItem item = parent.getItem();

			// The name is read once and reused for both objects; for example "Panel" with EbTeRe
			// "A1" becomes "Panel A1", and running again appends "A1" once more.
			String object_name = item.getProperty("object_name") + " " + parent.getEbTeRe();
			item.setProperty("object_name",
					object_name);
			item.getLatestItemRevision().setProperty("zt2_MaterialNo", zt2_MaterialNo);
			item.getLatestItemRevision().setProperty("object_name",
					object_name);
			item.getLatestItemRevision().setProperty("zt2_WBSNo", zt2_WBSNo);
			// The revision is saved and unlocked before the item, and both are done before the
			// structure request.
			item.getLatestItemRevision().save();
			item.getLatestItemRevision().unlock();
			item.save();
			item.unlock();

			TCComponentItemRevision parentRev = item.getLatestItemRevision();

			DataManagement.Relationship[] relationships = new DataManagement.Relationship[1];
			DataManagement.Relationship relationship = new DataManagement.Relationship();
			List<CcemEb> childs = parent.getChilds();
			for (int i = 0, len = childs.size(); i < len; i++) {
				StructureManagement.RelativeStructureChildInfo childInfo = new StructureManagement.RelativeStructureChildInfo();
				StructureManagement.RelOccInfo occInfo = new StructureManagement.RelOccInfo();
				StructureManagement.AttributesInfo attr = new StructureManagement.AttributesInfo();
				attr.name = "bl_quantity";
				// A quantity that POIUtil.getIntValue reads as 0 is sent as 1.
				int num = POIUtil.getIntValue(childs.get(i).getEbQty());
				num = num==0?1:num;
				attr.value = num+"";
				StructureManagement.AttributesInfo attr1 = new StructureManagement.AttributesInfo();
				attr1.name = "bl_sequence_no";
				// Line numbers follow list position in steps of ten: 10, 20, 30.
				attr1.value = (i + 1) * 10 + "";
				StructureManagement.AttributesInfo attr2 = new StructureManagement.AttributesInfo();
				// The child's sign goes to the occurrence attribute bl_occ_zt2_CODE.
				attr2.name = "bl_occ_zt2_CODE";
				attr2.value = childs.get(i).getEbSign();
				occInfo.attrsToSet = new StructureManagement.AttributesInfo[] { attr, attr1, attr2 };
				// A goods code missing from map_revs leaves child null in the request.
				childInfo.child = map_revs.get(childs.get(i).getEbGoodsCode());
				childInfo.occInfo = occInfo;
				childInfos.add(childInfo);
			}

			StructureManagement.CreateOrUpdateRelativeStructurePref sPref = new StructureManagement.CreateOrUpdateRelativeStructurePref();
			StructureManagement.CreateOrUpdateRelativeStructureInfo srtuctInfo = new StructureManagement.CreateOrUpdateRelativeStructureInfo();
			srtuctInfo.childInfo = childInfos.toArray(new StructureManagement.RelativeStructureChildInfo[0]);
			srtuctInfo.parent = parentRev;
			// An imprecise structure, whose lines resolve by revision rule rather than fixing a
			// child revision.
			srtuctInfo.precise = false;

			StructureManagement.CreateOrUpdateRelativeStructureResponse resp = service
					.createOrUpdateRelativeStructure(new StructureManagement.CreateOrUpdateRelativeStructureInfo[] { srtuctInfo }, "view",
							true, sPref);
			// Errors reported in the service data become an exception, which the catch below
			// prints and rethrows.
			KUtil.throwServiceDataError(resp.serviceData);
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			// Runs after success or failure, so each task counts the latch down exactly once.
			this.sign.countDown();
		}
	}

}
