/*
 * Reads code schemes for the user's group from a database table, finds the next free serial number
 * per scheme from existing materials, loads finished products and their factory numbers from a
 * project into the dialog, and creates Part items that are released through a workflow. All shared
 * state lives in public fields of the dialog: scheme maps, list and table models, and the
 * collected factory-number beans. initScheme must run before getTypeMax, because getTypeMax reads
 * current_type_numMap for its bean and only initScheme fills that map.
 */
package com.ixvedex.chint.sap2.programm;

import com.ixvedex.chint.sap2.bean.ApplyCodeFactoryBean;
import com.ixvedex.chint.sap2.bean.CHINT_SCHEME;
import com.ixvedex.chint.sap2.util.CHINTPartUtil;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.POIUtil;
import com.ixvedex.chint.sap2.util.SAPUtil;
import com.ixvedex.chint.sap2.util.SqlUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentContextList;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentItemType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultListModel;
import javax.swing.SwingUtilities;

/**
 * <p>
 * Description: APPLYCODE专用
 * </p>
 */
public class DYKTApplyCodeController {

	private AbstractAIFApplication app;
	private TCSession session;
	private DYKTApplyCodeDialog dialog;

	/**
	 * Column order matters: initScheme reads the four columns by index 1 to 4. The single
	 * placeholder takes the group ID, and the ordering by name decides which scheme initScheme
	 * picks first.
	 */
	private static final String SQL_QUERY = "select \"GoodsName\",\"GoodsCode\",\"UnitCode\",\"PmpcCode\" from CHINT_SCHEME where \"CompanyCode\" = ? order by \"GoodsName\"";
	/**
	 * Maps LOV display text to stored value for zt2_BOMScheme; both applyPart methods look up the
	 * "汇总" entry here. The constructor prints and swallows a TCException from this load.
	 */
	private Map<String, String> map_BOMSchme;

	public DYKTApplyCodeController(final DYKTApplyCodeDialog dialog,
			AbstractAIFApplication app) {
		this.app = app;
		session = (TCSession) app.getSession();
		this.dialog = dialog;
		try {
			map_BOMSchme = KUtil.getLOVDisplay_value(session,
					"zt2_BOMScheme");
		} catch (TCException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Makes bean the dialog's current scheme and records it once in list_scheme. It then queries
	 * materials with the dialog's WBS number whose code starts with the goods code and a dash, and
	 * stores the next serial number in map_type_numMap. The stored value is never lower than the
	 * bean's value in current_type_numMap.
	 */
	public void getTypeMax(CHINT_SCHEME bean) throws Exception {
		if (bean != null) {
			dialog.current_scheme = bean;
			if (!dialog.list_scheme.contains(bean)) {
				dialog.list_scheme.add(bean);
			}
			Map<String, String> fields = new HashMap<String, String>();
			fields.put("WBS号", dialog.zt2_WBSNo);
			fields.put("物料编码", "" + bean.getGoodsCode() + "-*");
			TCComponentContextList querys = KUtil.query(session, "查询物料",
					fields);
			List<InterfaceAIFComponent> list = querys.toComponentVector();
			int size = list.size();
			// The comparator compares o2 to o1, so the list is descending and index 0 holds the
			// largest material number string; a failed property read counts as equal.
			Collections.sort(list, new Comparator<InterfaceAIFComponent>() {

				@Override
				public int compare(InterfaceAIFComponent o1,
						InterfaceAIFComponent o2) {
					try {
						return (o2.getProperty("zt2_MaterialNo")
								.compareTo(o1.getProperty("zt2_MaterialNo")));
					} catch (Exception e) {
						e.printStackTrace();
						return (0);
					}
				}
			});
			if (size > 0) {
				String zt2_MaterialNo = list.get(0).getProperty(
						"zt2_MaterialNo");
				int index = zt2_MaterialNo.indexOf("-");
				if (index != -1) {
					// Takes the text after the first dash and adds one, e.g. largest "G100-0012"
					// gives 12 + 1 = 13. If current_type_numMap holds 15, the stored value is 15.
					int value = POIUtil.getIntValue(zt2_MaterialNo
							.substring(index + 1)) + 1;
					// The bean must already be a key here; initScheme puts every scheme it reads
					// into this map with the value 1.
					int currentNum = dialog.current_type_numMap.get(bean)
							.intValue();
					value = value > currentNum ? value : currentNum;
					dialog.map_type_numMap.put(bean, new Integer(value));
				}
			}
		}
	}

	/**
	 * 获取公司编码,并查询对应物料信息
	 * 
	 * @throws Exception
	 */
	public void initScheme() throws Exception {
		String groupID = SAPUtil.getGroupID(session);
		System.out.println("groupID:" + groupID);
		ResultSet rs = SqlUtil.read(new Object[] { groupID }, SQL_QUERY);
		// Only map_type_numMap is cleared before reloading, so current_type_numMap keeps entries
		// from earlier calls.
		dialog.map_type_numMap.clear();

		List<CHINT_SCHEME> types = new ArrayList<CHINT_SCHEME>();
		while (rs.next()) {
			String goodsName = rs.getString(1);
			String goodsCode = rs.getString(2);
			String unitCode = rs.getString(3);
			String pmpcCode = rs.getString(4);

			CHINT_SCHEME bean = new CHINT_SCHEME(groupID, goodsName, goodsCode,
					unitCode, pmpcCode);
			types.add(bean);
			// Every scheme starts with serial number 1 in both maps until getTypeMax raises it.
			dialog.map_type_numMap.put(bean, new Integer(1));
			dialog.current_type_numMap.put(bean, new Integer(1));
		}
		int len = types.size();
		for (int i = 0; i < len; i++) {
			dialog.jcom_code_types.addItem(types.get(i));
		}
		SqlUtil.free();
		// An empty result throws here, which also keeps types.get(0) below from running on an
		// empty list.
		if (dialog.map_type_numMap.size() == 0) {
			throw new Exception("未找到壳体信息,请检查数据库表<CHINT_SCHEME>");
		}
		// The first scheme in name order becomes the current one.
		getTypeMax(types.get(0));
	}

	/**
	 * 获取已检入项目的产成品信息
	 * 
	 * @param project
	 *            <code>TCComponent</code>
	 * @throws Exception
	 */
	public void getCheckProjcet(TCComponent project) throws Exception {

		// If the project has no such folder, the method skips straight to filling the table from
		// whatever factoryNosIsAPPLY already holds.
		TCComponentFolder folder_ccp = KUtil.getCCPFolderFromProject(project);
		if (folder_ccp != null) {
			List<CHINT_SCHEME> schemes = new ArrayList<CHINT_SCHEME>(
					dialog.map_type_numMap.keySet());
			List<String> names = new ArrayList<String>();
			int len = schemes.size();
			for (int i = 0; i < len; i++) {
				names.add(schemes.get(i).getGoodsName());
			}
			AIFComponentContext[] children = folder_ccp.getChildren();
			int childCount = children.length;
			for (int i = 0; i < childCount; i++) {
				// Only children of type "Part" are read, each through its latest revision.
				if (children[i].getComponent().getType().equals("Part")) {
					TCComponentItemRevision rev = ((TCComponentItem) (children[i]
							.getComponent())).getLatestItemRevision();

					String object_name = rev.getProperty("object_name");
					String zt2_MaterialNo = rev.getProperty("zt2_MaterialNo");
					TCComponent[] factoryNos = rev
							.getRelatedComponents("ZT2_FactoryNumber");
					String zt2_TankNo = rev.getProperty("zt2_TankNo");
					CCPBean bean = new CCPBean(rev, object_name,
							zt2_MaterialNo, factoryNos);
					int factoryNoCount = factoryNos.length;
					// Each factory number becomes a table bean, linked back to its product through
					// map_factory_ccp so a table row can find its product.
					for (int j = 0; j < factoryNoCount; j++) {
						String factoryID = factoryNos[j]
								.getProperty("item_id");
						ApplyCodeFactoryBean factoryNoBean = new ApplyCodeFactoryBean(
								rev, factoryNos[j], factoryID, zt2_TankNo, null);
						dialog.factoryNosIsAPPLY.add(factoryNoBean);
						bean.addFactoryBean(factoryNoBean);
						dialog.map_factory_ccp.put(factoryNoBean, bean);
					}
					dialog.model_ccps.addElement(bean);
				}
			}
			// The check covers the whole model, not just the products added by this call.
			if (dialog.model_ccps.size() == 0) {
				throw new Exception("未找到产成品信息");
			}
			// The list model is set on the Swing event thread.
			SwingUtilities.invokeLater(new Runnable() {

				@Override
				public void run() {
					dialog.jl_ccps.setModel(dialog.model_ccps);
				}
			});
		}

		// The beans are sorted by their natural order before each one becomes a row in tm_part.
		Collections.sort(dialog.factoryNosIsAPPLY);
		int len = dialog.factoryNosIsAPPLY.size();
		for (int i = 0; i < len; i++) {
			dialog.tm_part.addRow(dialog.factoryNosIsAPPLY.get(i).getRowData());
		}

	}

	/**
	 * Reads back the ticked rows: column 0 holds the check state, column 1 the bean, and column 2
	 * the tank number as edited in the table. String.valueOf turns an empty cell into "null"
	 * before it is copied onto the bean.
	 */
	public List<ApplyCodeFactoryBean> getSelectedParts() throws Exception {
		List<ApplyCodeFactoryBean> selectedParts = new ArrayList<ApplyCodeFactoryBean>();
		int rowCnt = dialog.t_part.getRowCount();
		for (int i = 0; i < rowCnt; i++) {
			if ("true".equals(dialog.t_part.getValueAt(i, 0).toString())) {
				ApplyCodeFactoryBean bean = (ApplyCodeFactoryBean) dialog.t_part
						.getValueAt(i, 1);
				String zt2_TankNo = String.valueOf(dialog.t_part.getValueAt(i,
						2));
				bean.setZt2_Tanko(zt2_TankNo);
				selectedParts.add(bean);
			}
		}
		return (selectedParts);
	}

	/**
	 * Creates one Part for each KTBean that has factory numbers. Each Part gets revision "A" named
	 * after the goods name, sits in the folder's contents and gets its revision properties. Its
	 * factory numbers are attached, with their count written as zt2_Quantity.
	 */
	public void applyPart(DefaultListModel<KTBean> beans,
			TCComponentFolder folder, TCSession session, String zt2_WBSNo,
			String zt2_SapState) throws Exception {

		TCComponentItem item = null;
		TCComponentItemRevision rev = null;
		// The item type comes from the controller's own session; the session parameter is used
		// only to start the workflow.
		TCComponentItemType itemType = (TCComponentItemType) this.session
				.getTypeComponent("Part");
		Map<String, String> rev_props = new HashMap<String, String>();
		List<TCComponent> revs = new ArrayList<TCComponent>();
		int len = beans.size();
		for (int i = 0; i < len; i++) {
			KTBean bean = beans.get(i);
			List<TCComponent> factoryNo = bean.getFactoryNos();
			if (factoryNo.size() != 0) {
				String autoID = itemType.getNewID();
				item = itemType.create(autoID, "A", "Part",
						bean.getGoodsName(), null, null);

				folder.add("contents", item);

				rev = item.getLatestItemRevision();
				rev_props.put("zt2_MaterialNo", bean.getGoodsCode());
				rev_props.put("zt2_WBSNo", zt2_WBSNo);
				rev_props.put("zt2_SapState", zt2_SapState);
				rev_props.put("zt2_ClassificationCode", bean.getPmpcCode());
				if (map_BOMSchme.containsKey("汇总")) {
					rev_props.put("zt2_BOMScheme", map_BOMSchme.get("汇总"));
				}
				// Item and revision are locked before editing, and the revision is saved before
				// the item. Both are unlocked afterwards, and refresh rereads the revision from
				// the server.
				item.lock();
				item.setProperty("zt2_unit", bean.getUnitCode());
				rev.lock();
				rev.setProperties(rev_props);

				rev.save();
				item.save();
				rev.unlock();
				item.unlock();
				rev.refresh();
				revs.add(rev);

				int num = factoryNo.size();
				rev.add("ZT2_FactoryNumber", factoryNo);
				rev.setProperty("zt2_Quantity", "" + num);
			}
		}
		// Every revision created in this call goes into one "TCM Release Process" workflow, and
		// the folder is then sorted.
		KUtil.createProcess(session, revs, "TCM Release Process");
		CHINTPartUtil.sortFolder(folder);
	}

	/**
	 * 项目申请物料码
	 * 
	 * @param map_kt_ccps
	 *            <code>Map<KTBean, List<CCPBean>></code>
	 * @param folder
	 *            <code>TCComponentFolder</code>
	 * @param session
	 *            <code>TCSession</code>
	 * @param zt2_WBSNo
	 *            <code>String</code>
	 * @param zt2_SapState
	 *            <code>String</code>
	 * @throws Exception
	 */
	public void applyPart(Map<KTBean, List<CCPBean>> map_kt_ccps,
			TCComponentFolder folder, TCSession session, String zt2_WBSNo,
			String zt2_SapState) throws Exception {
		// Creates one Part per KTBean key whose product list is non-empty, so products sharing a
		// housing share one code. Item creation, properties, workflow and folder sort follow the
		// list-based overload.
		TCComponentItem item = null;
		TCComponentItemRevision rev = null;
		TCComponentItemType itemType = (TCComponentItemType) this.session
				.getTypeComponent("Part");
		Map<String, String> rev_props = new HashMap<String, String>();
		List<KTBean> beans = new ArrayList<KTBean>(map_kt_ccps.keySet());
		List<CCPBean> ccps = new ArrayList<CCPBean>();
		int len = beans.size();
		List<TCComponent> revs = new ArrayList<TCComponent>();

		// 不同的壳体各起一个码
		for (int i = 0; i < len; i++) {
			// num restarts at zero for each housing and sums the factory numbers of all its
			// products.
			int num = 0;
			KTBean bean = beans.get(i);
			ccps = map_kt_ccps.get(bean);
			if (ccps.size() != 0) {
				String autoID = itemType.getNewID();
				item = itemType.create(autoID, "A", "Part",
						bean.getGoodsName(), null, null);
				folder.add("contents", item);
				rev = item.getLatestItemRevision();
				rev_props.put("zt2_MaterialNo", bean.getGoodsCode());
				rev_props.put("zt2_WBSNo", zt2_WBSNo);
				rev_props.put("zt2_SapState", zt2_SapState);
				rev_props.put("zt2_ClassificationCode", bean.getPmpcCode());
				if (map_BOMSchme.containsKey("汇总")) {
					rev_props.put("zt2_BOMScheme", map_BOMSchme.get("汇总"));
				}
				item.lock();
				item.setProperty("zt2_unit", bean.getUnitCode());
				rev.lock();
				rev.setProperties(rev_props);

				rev.save();
				item.save();
				rev.unlock();
				item.unlock();
				rev.refresh();
				revs.add(rev);
				// 关联该壳体对应产成品的出厂编号
				int ccpCount = ccps.size();
				for (int j = 0; j < ccpCount; j++) {
					TCComponent[] factoryNos = ccps.get(j).getFactoryNos();
					// Products without factory numbers add nothing and attach nothing.
					if (factoryNos != null && factoryNos.length > 0) {
						num += factoryNos.length;
						rev.add("ZT2_FactoryNumber", factoryNos);
					}
				}
				// Quantity is at least 1, e.g. products with 3 and 0 factory numbers give 3, and
				// all zero gives 1.
				num = num == 0 ? 1 : num;
				rev.setProperty("zt2_Quantity", "" + num);
			}
		}
		KUtil.createProcess(session, revs, "TCM Release Process");
		CHINTPartUtil.sortFolder(folder);
	}
}
