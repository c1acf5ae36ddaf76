/*
 * Runnable that prepares one parent part for a later bulk write and does not submit anything to
 * the server itself. It stamps the WBS number and material number onto the parent item's latest
 * revision. It then appends three kinds of entries to lists that the caller supplies and owns: a
 * folder "contents" relationship, one "ZT2_FactoryNumber" relationship per factory-number
 * component, and one relative-structure description holding the parent's children. The
 * CountDownLatch is counted down in finally, so a caller waiting on it is released whether the
 * work succeeds or fails. A failure is written to the log file and appended to the shared error
 * buffer.
 */
package com.ixvedex.chint.sap2.dy.createElectricalBOM;

import com.ixvedex.chint.sap2.dy.createElectricalBOM.bean.CcemEb;
import com.ixvedex.chint.sap2.util.POIUtil;
import com.ixvedex.chint.sap2.util.SqlUtil2;
import com.ixvedex.chint.sap2.util.TXTUtil;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.services.rac.cad._2007_01.StructureManagement.AttributesInfo;
import com.teamcenter.services.rac.cad._2007_01.StructureManagement.CreateOrUpdateRelativeStructureInfo;
import com.teamcenter.services.rac.cad._2007_01.StructureManagement.RelOccInfo;
import com.teamcenter.services.rac.cad._2007_01.StructureManagement.RelativeStructureChildInfo;
import com.teamcenter.services.rac.core._2006_03.DataManagement;
import com.teamcenter.services.rac.core._2006_03.DataManagement.Relationship;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 *创建结构的线程
 */
public class DYCreateBOMTaskAdd implements Runnable {
	/**
	 * Revisions keyed by a child's goods code; each child of parent must have an entry here,
	 * otherwise its structure line has a null child.
	 */
	private Map<String, TCComponentItemRevision> map_revs;
	/**
	 * Latch shared by all tasks; each run lowers it by exactly one.
	 */
	private CountDownLatch sign;
	private CcemEb parent;
	private String zt2_WBSNo;
	private TCSession session;
	private List<TCComponent> factoryNos;
	private TCComponent folder;
	/**
	 * The caller's builder replaces this initial value in the constructor, so errors from every
	 * task collect in one shared buffer.
	 */
	private StringBuilder errorMeg = new StringBuilder();
	public static final String QUERY_MAXNUM_SQL = "select \"material_no\",\"flag\" from \"max_material_no\" where \"wbs_no\" = ? and \"material_no\" like '";
	public static final String UPDATE_MAXNUM_SQL = "update \"max_material_no\" set \"material_no\" = ?,\"flag\" = ? where \"wbs_no\" = ? and \"flag\" = ?  and \"material_no\" like ?";
	public static final String UPDATE_MAXNUM_SQL2 = "insert into \"max_material_no\" (\"material_no\",\"wbs_no\",\"flag\") values(?,?,0)";
	public static final String UPDATE_MAXNUM_SQL3 = "delete from \"max_material_no\" where \"wbs_no\" = ? and \"material_no\" like ?";
	public String sqlSearch = "select PZT2_MATERIALNO from PPART_0_REVISION_ALT where PZT2_WBSNO = ? and pzt2_MaterialNo = ?";
	/**
	 * Caller-owned lists that this task appends to; relations collects relationship requests and
	 * srtuctInfos collects structure descriptions.
	 */
	private List<Relationship> relations;
	private List<CreateOrUpdateRelativeStructureInfo> srtuctInfos; 

	public DYCreateBOMTaskAdd(CountDownLatch sign, Map<String, TCComponentItemRevision> map_revs, CcemEb parent,
			String zt2_WBSNo, List<TCComponent> factoryNos, TCComponent folder,
			TCSession session,StringBuilder errorMeg,Map<String, Integer> numMap,List<Relationship> relations,
			List<CreateOrUpdateRelativeStructureInfo> srtuctInfos) {
		this.map_revs = map_revs;
		this.parent = parent;
		this.sign = sign;
		this.zt2_WBSNo = zt2_WBSNo;
		this.session = session;
		this.factoryNos = factoryNos;
		this.folder = folder;
		this.errorMeg=errorMeg;
		this.relations = relations;
		this.srtuctInfos = srtuctInfos;

	}

	public void run() {
		try {
			List<RelativeStructureChildInfo> childInfos = new ArrayList<RelativeStructureChildInfo>();
			String zt2_MaterialNo  = parent.getZt2_MaterialNo();
			
			TCComponentItem item = parent.getItem();
			// The revision properties are written to the server directly, before any relationship
			// or structure entry is queued.
			item.getLatestItemRevision().setProperty("zt2_WBSNo", zt2_WBSNo);
			item.getLatestItemRevision().setProperty("zt2_MaterialNo",
					zt2_MaterialNo);
			TXTUtil.writeTXT(DYCreateElectricalBOMOperation2.cc_log,
					"新的物料编码:" + zt2_MaterialNo);
			TCComponentItemRevision parentRev = item.getLatestItemRevision();

			DataManagement.Relationship[] rels = new DataManagement.Relationship[2];
			DataManagement.Relationship rel = new DataManagement.Relationship();
			rel.clientId = "";
			rel.primaryObject = folder;
			rel.secondaryObject = item;
			rel.relationType = "contents";
			rel.userData = null;

			rels[0] = rel;

			// Folder as primary and item as secondary, so the item is placed in the folder's
			// contents once the caller submits the relations.
			relations.add(rels[0]);
			// One factory-number relationship per component; an empty list queues none.
			for (TCComponent fac : factoryNos) {
				DataManagement.Relationship[] rels2 = new DataManagement.Relationship[1];
				DataManagement.Relationship rel2 = new DataManagement.Relationship();
				rel2 = new DataManagement.Relationship();
				rel2.clientId = "";
				rel2.primaryObject = parentRev;
				rel2.secondaryObject = fac;
				rel2.relationType = "ZT2_FactoryNumber";
				rel2.userData = null;

				rels2[0] = rel2;
				relations.add(rels2[0]);
			}
			List<CcemEb> childs = parent.getChilds();
			int len = childs.size();
			// 建立bom结构
			for (int i = 0; i < len; i++) {
				RelativeStructureChildInfo childInfo = new RelativeStructureChildInfo();
				RelOccInfo occInfo = new RelOccInfo();

				AttributesInfo attr = new AttributesInfo();
				attr.name = "bl_quantity";
				// A parsed quantity of 0 becomes 1, so an occurrence never carries quantity 0; for
				// example "0" gives 1 and "3" stays 3.
				int num = POIUtil.getIntValue(childs.get(i).getEbQty());
				num = num==0?1:num;
				attr.value = num + "";

				AttributesInfo attr1 = new AttributesInfo();
				attr1.name = "bl_sequence_no";
				// Sequence numbers follow list order in steps of ten: the first child gets 10, the
				// second 20, and so on.
				attr1.value = (i + 1) * 10 + "";

				AttributesInfo attr2 = new AttributesInfo();
				attr2.name = "bl_occ_zt2_CODE";
				attr2.value = childs.get(i).getEbSign();
				occInfo.attrsToSet = new AttributesInfo[] { attr, attr1, attr2 };

				// The child revision is found through the goods code, while the occurrence code
				// attribute comes from the child's sign.
				childInfo.child = map_revs.get(childs.get(i).getEbGoodsCode());
				childInfo.occInfo = occInfo;
				childInfos.add(childInfo);
			}
			CreateOrUpdateRelativeStructureInfo srtuctInfo = new CreateOrUpdateRelativeStructureInfo();
			srtuctInfo.childInfo = childInfos
					.toArray(new RelativeStructureChildInfo[0]);
			srtuctInfo.parent = parentRev;
			// Imprecise structure, so occurrences are not pinned to a specific child revision.
			srtuctInfo.precise = false;
			// The structure is only queued here; nothing is written to the BOM until the caller
			// submits srtuctInfos.
			srtuctInfos.add(srtuctInfo);
		} catch (Exception e) {
			e.printStackTrace();
			TXTUtil.writeTXT(DYCreateElectricalBOMOperation2.cc_log, "物料编码["
					+ parent.getZt2_MaterialNo( )+ "] "
					+ "出厂编号[" + factoryNos.get(0) + "]创建失败:" + e.getMessage());
			errorMeg.append("物料编码["
					+ parent.getZt2_MaterialNo( )+ "] "
					+ "出厂编号[" + factoryNos.get(0) + "]创建失败:" + e.getMessage()+"\n");
		}finally{
			// The SQL helper is freed and the latch released in finally, so both happen on success
			// and on failure.
			SqlUtil2.free();
			sign.countDown();
			System.out.println("count");
		}
	}

}
