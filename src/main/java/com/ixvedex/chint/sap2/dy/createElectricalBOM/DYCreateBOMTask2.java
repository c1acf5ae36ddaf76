/*
 * Reserves the next material number for one WBS number in a shared database table, then writes it
 * and an extended name onto the parent item and its latest revision. It links the item to a folder
 * and a factory-number object and builds a BOM under the revision from the parent's child records.
 * The table update is a compare-and-set on a flag column, so concurrent tasks for the same WBS
 * number re-read and retry instead of taking the same number. Errors are logged and appended to
 * the caller's shared StringBuilder, and the latch is counted down in every case, so a waiting
 * caller can continue.
 */
package com.ixvedex.chint.sap2.dy.createElectricalBOM;

import com.ixvedex.chint.sap2.dy.createElectricalBOM.bean.CcemEb;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.POIUtil;
import com.ixvedex.chint.sap2.util.SqlUtil2;
import com.ixvedex.chint.sap2.util.TXTUtil;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentContextList;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.services.rac.cad.StructureManagementService;
import com.teamcenter.services.rac.cad._2007_01.StructureManagement.AttributesInfo;
import com.teamcenter.services.rac.cad._2007_01.StructureManagement.CreateOrUpdateRelativeStructureInfo;
import com.teamcenter.services.rac.cad._2007_01.StructureManagement.CreateOrUpdateRelativeStructurePref;
import com.teamcenter.services.rac.cad._2007_01.StructureManagement.CreateOrUpdateRelativeStructureResponse;
import com.teamcenter.services.rac.cad._2007_01.StructureManagement.RelOccInfo;
import com.teamcenter.services.rac.cad._2007_01.StructureManagement.RelativeStructureChildInfo;
import com.teamcenter.services.rac.core.DataManagementService;
import com.teamcenter.services.rac.core._2006_03.DataManagement.CreateRelationsResponse;
import com.teamcenter.services.rac.core._2006_03.DataManagement.Relationship;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class DYCreateBOMTask2 implements Runnable {

	/**
	 * Keyed by each child's goods code; a code missing from the map leaves that BOM child null.
	 */
	private Map<String, TCComponentItemRevision> map_revs;
	/**
	 * Counted down exactly once, in the finally block, whether the task succeeds, fails or returns
	 * early.
	 */
	private CountDownLatch sign;
	private CcemEb parent;
	private String zt2_WBSNo;
	private TCSession session;
	private TCComponent factoryNo;
	private TCComponent folder;
	/**
	 * The constructor replaces this with the caller's builder, so failure lines accumulate there
	 * across tasks.
	 */
	private StringBuilder errorMeg = new StringBuilder();

	public static final String QUERY_MAXNUM_SQL = "select material_no,flag from max_material_no where wbs_no = ?";
	/**
	 * The old flag in the WHERE clause turns this into a compare-and-set: if another task bumped
	 * the flag after our read, zero rows change and the caller must re-read.
	 */
	public static final String UPDATE_MAXNUM_SQL = "update max_material_no set material_no = ?,flag = ? where wbs_no = ? and flag = ?";
	public static final String UPDATE_MAXNUM_SQL2 = "insert into max_material_no (material_no,wbs_no,flag) values(?,?,?)";

	public DYCreateBOMTask2(CountDownLatch sign,
			Map<String, TCComponentItemRevision> map_revs, CcemEb parent,
			String zt2_WBSNo, TCComponent factoryNo, TCComponent folder,
			TCSession session, StringBuilder errorMeg) {
		super();
		this.map_revs = map_revs;
		this.parent = parent;
		this.sign = sign;
		this.zt2_WBSNo = zt2_WBSNo;
		this.session = session;
		this.factoryNo = factoryNo;
		this.folder = folder;
		this.errorMeg = errorMeg;
	}

	@Override
	public void run() {
		// 获取数据库连接
		try {
			// This return still runs the finally block, so the latch is released even without a
			// connection.
			if (SqlUtil2.getTCConnection() == null) {
				MessageBox.post("无法连接TC数据库", "", 2);
				return;
			}
			List<RelativeStructureChildInfo> childInfos = new ArrayList<RelativeStructureChildInfo>();
			// The parent's own number is only the starting point for the search branch, used when
			// the table has no row for this WBS number.
			String zt2_MaterialNo = parent.getZt2_MaterialNo();
			// 生成物料编码
			boolean updateFinish = false;
			do {
				// 当前WBS号
				System.out.println("WBS号：" + zt2_WBSNo);
				// 从TC数据库中查询
				System.out.println("sql:" + QUERY_MAXNUM_SQL);
				SqlUtil2.free();
				Object[] obj1 = new Object[] { zt2_WBSNo };
				ResultSet rs = SqlUtil2.read(obj1, QUERY_MAXNUM_SQL);
				// A row exists: derive the next number from the stored maximum and try to claim it
				// with the flag check.
				if (rs.next()) {
					String maxNumStr = rs.getString(1);
					int flag = rs.getInt(2);// 当前flag
					int flag2 = flag + 1;// 新的flag

					// 将最大号加一
					// 取最大号中"-"及之前的前缀部分
					String temp1 = maxNumStr.substring(0,
							maxNumStr.indexOf("-") + 1);
					// 取最大号中的数字部分
					String temp2 = maxNumStr.substring(maxNumStr.indexOf("-")
							+ 1);

					System.out.println("temp1 = " + temp1);
					System.out.println("temp2 = " + temp2);

					// Integer.valueOf throws NumberFormatException if the part after the first "-"
					// is not numeric, which aborts the task through the catch. Example:
					// "ABC-00041" gives prefix "ABC-" and 41. Without a "-", the prefix is empty
					// and the whole string is parsed.
					int temp3 = Integer.valueOf(temp2);// 取得常规物料号的数字部分为整数
					temp3 = temp3 + 1;// 此值+1
					// Pads to at least five digits: 41+1 gives "ABC-00042", but 99999+1 gives the
					// six-digit "ABC-100000".
					zt2_MaterialNo = temp1 + String.format("%05d", temp3); // 补齐

					System.out.println("设置当前物料号：" + zt2_MaterialNo);
					// 更新至数据库，flag不一致时更新失败并重试
					System.out.println("sql:" + UPDATE_MAXNUM_SQL);
					Object[] obj2 = new Object[] { zt2_MaterialNo, flag2,
							zt2_WBSNo, flag };
					SqlUtil2.free();
					int result = SqlUtil2.update(UPDATE_MAXNUM_SQL, obj2);
					// Zero rows updated means the flag changed under us; the outer loop re-reads
					// the row and tries again.
					if (result > 0) {
						updateFinish = true;
					}
				} else {
					System.out.println("数据库没有数据，在系统中查询");
					// 数据库中没有找到最大物料号，说明flag需要重设置
					boolean isnull = false;
					// No table row yet: starting from the parent's number, step upward until the
					// material query finds no existing object with that number and WBS number.
					do {
						// 在系统中进行查询
						Map<String, String> fields = new HashMap<String, String>();
						// 物料编码
						fields.put("materialno", zt2_MaterialNo);
						// WBS号
						fields.put("WBS号", zt2_WBSNo);

						System.out.println("materialno：" + zt2_MaterialNo);
						TCComponentContextList querys = KUtil.query(session,
								"chint_query_material", fields);
						List<InterfaceAIFComponent> list = querys
								.toComponentVector();
						int size = list.size();
						// An empty result means the number is unused; this also sets updateFinish,
						// so the outer loop ends after this branch whatever the insert below
						// returns.
						if (size == 0) {
							isnull = true; // 已经找到未使用的物料号
							updateFinish = true;

						} else {
							// 将最大号加一
							String temp1 = zt2_MaterialNo.substring(0,
									zt2_MaterialNo.indexOf("-") + 1);
							String temp2 = zt2_MaterialNo.substring(zt2_MaterialNo
									.indexOf("-") + 1);

							System.out.println("temp1 = " + temp1);
							System.out.println("temp2 = " + temp2);

							int temp3 = Integer.valueOf(temp2);// 取得常规物料号的数字部分为整数
							temp3 = temp3 + 1;// 此值+1

							zt2_MaterialNo = temp1
									+ String.format("%05d", temp3); // 补齐
						}
					} while (!isnull);

					System.out.println("设置当前物料号：" + zt2_MaterialNo);
					// 写入数据库
					System.out.println("sql:" + UPDATE_MAXNUM_SQL2);
					// The first row for this WBS number starts with flag 0; later tasks take the
					// update path.
					Object[] obj2 = new Object[] { zt2_MaterialNo, zt2_WBSNo,
							0 };
					SqlUtil2.free();
					int result = SqlUtil2.update(UPDATE_MAXNUM_SQL2, obj2);
					if (result > 0) {
						updateFinish = true;
					}
				}
			} while (!updateFinish);

			// 更新Item属性
			TCComponentItem item = this.parent.getItem();
			// The item name gets a space and the parent's EbTeRe value appended, and the same name
			// goes on the latest revision.
			String object_name = item.getProperty("object_name") + " "
					+ this.parent.getEbTeRe();
			item.setProperty("object_name", object_name);
			item.getLatestItemRevision().setProperty("zt2_MaterialNo",
					zt2_MaterialNo);
			item.getLatestItemRevision().setProperty("object_name", object_name);
			item.getLatestItemRevision().setProperty("zt2_WBSNo", zt2_WBSNo);
			// The revision is saved and unlocked before the item itself.
			item.getLatestItemRevision().save();
			item.getLatestItemRevision().unlock();
			item.save();
			item.unlock();
			// This revision is the primary object of the factory-number relation and the parent of
			// the BOM built below.
			TCComponentItemRevision parentRev = item.getLatestItemRevision();
			// 将创建的Item挂载到Folder上
			Relationship[] rels = new Relationship[2];
			// Both relations go in one createRelations call: the folder "contents" holds the item,
			// and the revision points to the factory-number object.
			Relationship rel = new Relationship();
			rel.clientId = "";
			rel.primaryObject = folder;
			rel.secondaryObject = item;
			rel.relationType = "contents";
			rel.userData = null;
			rels[0] = rel;
			// 将创建的Item与对应的出厂编号对象建立关系
			rel = new Relationship();
			rel.clientId = "";
			rel.primaryObject = parentRev;
			rel.secondaryObject = factoryNo;
			rel.relationType = "ZT2_FactoryNumber";
			rel.userData = null;
			rels[1] = rel;

			DataManagementService dmService = DataManagementService
					.getService(session);
			CreateRelationsResponse resp2 = dmService.createRelations(rels);
			// Any exception raised here lands in the catch below, so the BOM is not built.
			KUtil.throwServiceDataError(resp2.serviceData);
			// 创建成功

			List<CcemEb> childs = this.parent.getChilds();
			int len = childs.size();
			for (int i = 0; i < len; i++) {
				RelativeStructureChildInfo childInfo = new RelativeStructureChildInfo();
				RelOccInfo occInfo = new RelOccInfo();
				// 数量，为0时按1处理
				AttributesInfo attr = new AttributesInfo();
				attr.name = "bl_quantity";
				int num = POIUtil.getIntValue(childs.get(i).getEbQty());
				// A quantity of 0 becomes 1, so every child line carries at least quantity 1.
				num = num == 0 ? 1 : num;
				attr.value = num + "";

				// BOM行项目号
				AttributesInfo attr1 = new AttributesInfo();
				attr1.name = "bl_sequence_no";
				// Line numbers run 10, 20, 30 … in the order of the child list.
				attr1.value = (i + 1) * 10 + "";
				
				// 设置标识符
				AttributesInfo attr2 = new AttributesInfo();
				attr2.name = "bl_occ_zt2_CODE";
				attr2.value = childs.get(i).getEbSign();

				occInfo.attrsToSet = new AttributesInfo[] { attr, attr1, attr2 };

				childInfo.child = this.map_revs
						.get(childs.get(i).getEbGoodsCode());
				childInfo.occInfo = occInfo;

				childInfos.add(childInfo);
			}
			CreateOrUpdateRelativeStructurePref sPref = new CreateOrUpdateRelativeStructurePref();
			CreateOrUpdateRelativeStructureInfo srtuctInfo = new CreateOrUpdateRelativeStructureInfo();
			srtuctInfo.childInfo = childInfos
					.toArray(new RelativeStructureChildInfo[0]);
			srtuctInfo.parent = parentRev;
			// The structure is created as imprecise, resolved through revision rules rather than
			// fixed revisions.
			srtuctInfo.precise = false;

			StructureManagementService service = StructureManagementService
					.getService(session);
			CreateOrUpdateRelativeStructureResponse resp = service
					.createOrUpdateRelativeStructure(
							new CreateOrUpdateRelativeStructureInfo[] { srtuctInfo },
							"view", true, sPref);
			KUtil.throwServiceDataError(resp.serviceData);

			TXTUtil.writeTXT(DYCreateElectricalBOMOperation.cc_log,
					"物料编码[" + zt2_MaterialNo + "] 出厂编号[" + factoryNo + "]创建成功");
		} catch (Exception e) {
			e.printStackTrace();
			// The failure message uses the parent's original material number, not any number
			// reserved above.
			TXTUtil.writeTXT(DYCreateElectricalBOMOperation.cc_log, "物料编码["
					+ this.parent.getZt2_MaterialNo() + "] 出厂编号[" + factoryNo
					+ "]创建失败:" + e.getMessage());
			errorMeg.append("物料编码[" + this.parent.getZt2_MaterialNo() + "] 出厂编号["
					+ factoryNo + "]创建失败:" + e.getMessage() + "\n");
		} finally {
			SqlUtil2.free();
			// Freed here as well, so the connection state is released even if a query or update
			// threw.
			this.sign.countDown();
		}
	}

}
