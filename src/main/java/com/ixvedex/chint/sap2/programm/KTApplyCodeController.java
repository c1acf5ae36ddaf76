/*
 * Assigns codes to Parts through a dialog and creates those Parts in Teamcenter. initScheme loads
 * the scheme rows for the user's group into the dialog's combo box and its two counter maps.
 * getTypeMax then finds the next sequence number for a scheme by querying existing materials under
 * the dialog's WBS number. getCheckProjcet fills the dialog's list model with the Part children of
 * a project's CCP folder. The applyPart variants create one Part per KTBean, set its properties,
 * link factory-number objects, start a release workflow on all new revisions and re-sort the
 * target folder.
 */
package com.ixvedex.chint.sap2.programm;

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
 * Works mostly by writing into the dialog's public fields (current_scheme, list_scheme,
 * map_type_numMap, current_type_numMap, jcom_code_types, model_ccps), so the dialog must build
 * those before the controller calls them.
 */
public class KTApplyCodeController {
	private AbstractAIFApplication app;
	private TCSession session;
	private KTApplyCodeDialog dialog;
	/**
	 * The single parameter is bound to the group ID from SAPUtil. Rows are ordered by goods name,
	 * so the scheme that initScheme passes to getTypeMax is the first one alphabetically.
	 */
	private static final String SQL_QUERY = "select \"GoodsName\",\"GoodsCode\",\"UnitCode\",\"PmpcCode\" "
			+ "from CHINT_SCHEME where \"CompanyCode\" = ? order by \"GoodsName\"";

	/**
	 * Maps display values of the zt2_BOMScheme LOV to stored values; both map-based apply methods
	 * look up "汇总" in it. If loading throws TCException, the constructor only prints the trace and
	 * this field stays null.
	 */
	private Map<String,String> map_BOMSchme;
	public KTApplyCodeController(KTApplyCodeDialog dialog, AbstractAIFApplication app) {
		this.app = app;
		this.session = (TCSession) app.getSession();
		this.dialog = dialog;
		
		try {
			map_BOMSchme = KUtil.getLOVDisplay_value(session, "zt2_BOMScheme");
		} catch (TCException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Makes bean the dialog's current scheme, adds it to list_scheme once, and stores the next
	 * free sequence number for it in map_type_numMap. An entry for bean must exist in
	 * current_type_numMap, as initScheme seeds one, because that value is unboxed to an int. With
	 * a null bean or no matching materials, map_type_numMap is left unchanged.
	 */
	public void getTypeMax(CHINT_SCHEME bean) throws Exception {
		if (bean != null) {
			dialog.current_scheme = bean;
			if(!dialog.list_scheme.contains(bean)){
				dialog.list_scheme.add(bean);
			}
			Map<String, String> fields = new HashMap<String, String>();
			fields.put("WBS号", dialog.zt2_WBSNo);
			// The trailing "-*" pattern matches every material code that has this goods code
			// followed by a hyphen and a suffix.
			fields.put("物料编码", bean.getGoodsCode() + "-*");

			TCComponentContextList querys = KUtil.query(session, "查询物料", fields);
			List<InterfaceAIFComponent> list = querys.toComponentVector();

			int size = list.size();

			// Descending order, so the highest material number comes first
			Collections.sort(list, new Comparator<InterfaceAIFComponent>() {
				@Override
				public int compare(InterfaceAIFComponent o1, InterfaceAIFComponent o2) {
					try {
						// The comparison uses plain String order of zt2_MaterialNo. A property
						// read that throws makes the pair compare as equal instead of aborting the
						// sort.
						return o2.getProperty("zt2_MaterialNo").compareTo(o1.getProperty("zt2_MaterialNo"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					return 0;
				}
			});

			if (size > 0) {
				String zt2_MaterialNo = list.get(0).getProperty("zt2_MaterialNo");
				int index = zt2_MaterialNo.indexOf("-");
				if (index != -1) {
					// The text after the first hyphen is parsed and incremented, then the larger
					// of that and the current counter is kept. For example, a top match of KT01-7
					// with a counter of 1 gives 8, while a counter of 12 gives 12.
					int value = POIUtil.getIntValue(zt2_MaterialNo.substring(index + 1)) + 1;
					int value2 = dialog.current_type_numMap.get(bean);
					value = value > value2 ? value : value2;
					dialog.map_type_numMap.put(bean, new Integer(value));
				}
			}
		}
	}

	/**
	 * Reads the scheme rows for the session's group and turns each into a CHINT_SCHEME. It adds
	 * them to the combo box in query order, then computes the first scheme's next number.
	 */
	public void initScheme() throws Exception {
		String groupID = SAPUtil.getGroupID(session);
		System.out.println("groupID:" + groupID);
		ResultSet rs = SqlUtil.read(new Object[] { groupID }, SQL_QUERY);
		// Only map_type_numMap is cleared here; current_type_numMap keeps entries from earlier
		// loads and only gets the new schemes overwritten to 1.
		dialog.map_type_numMap.clear();
		List<CHINT_SCHEME> types = new ArrayList<CHINT_SCHEME>();
		while (rs.next()) {
			String goodsName = rs.getString(1);
			String goodsCode = rs.getString(2);
			String unitCode = rs.getString(3);
			String pmpcCode = rs.getString(4);
			CHINT_SCHEME bean = new CHINT_SCHEME(groupID, goodsName, goodsCode, unitCode, pmpcCode);
			types.add(bean);
			// Both counters start at 1 for every loaded scheme, so getTypeMax yields at least 1
			// even when no material exists yet.
			dialog.map_type_numMap.put(bean, 1);
			dialog.current_type_numMap.put(bean, 1);
		}
		int len = types.size();
		for (int i = 0; i < len; i++) {
			dialog.jcom_code_types.addItem(types.get(i));
		}

		SqlUtil.free();
		// Throwing on an empty result also keeps types.get(0) below from failing on an empty list.
		if (dialog.map_type_numMap.size() == 0) {
			throw new Exception("未找到壳体信息,请检查数据库表<CHINT_SCHEME>");
		}

		getTypeMax(types.get(0));
	}

	/**
	 * Lists the project's CCP folder Parts as CCPBeans in the dialog, in ascending material-number
	 * order. It throws when the folder holds no Part, and does nothing when the project has no CCP
	 * folder.
	 */
	public void getCheckProjcet(TCComponent project) throws Exception {
		TCComponentFolder folder_ccp = KUtil.getCCPFolderFromProject(project);
		if (folder_ccp != null) {
			List<CHINT_SCHEME> schemes = new ArrayList(dialog.map_type_numMap.keySet());
			List<String> names = new ArrayList<String>();
			int len = schemes.size();
			for (int i = 0; i < len; i++) {
				names.add(schemes.get(i).getGoodsName());
			}
			AIFComponentContext[] children = folder_ccp.getChildren();
			List<CCPBean> kts = new ArrayList<CCPBean>();
			int len1 = children.length;
			for (int i = 0; i < len1; i++) {
				if (children[i].getComponent().getType().equals("Part")) {

					// Only the latest revision's name, material number and ZT2_FactoryNumber
					// relations are captured for each Part.
					TCComponentItemRevision rev = ((TCComponentItem) children[i].getComponent()).getLatestItemRevision();
					String object_name = rev.getProperty("object_name");
					String zt2_MaterialNo = rev.getProperty("zt2_MaterialNo");

					TCComponent[] factoryNos = rev.getRelatedComponents("ZT2_FactoryNumber");

					CCPBean bean = new CCPBean(rev, object_name, zt2_MaterialNo, factoryNos);
					kts.add(bean);
				}
			}

			if (kts.size() == 0) {
				throw new Exception("未找到产成品信息");
			}

			Collections.sort(kts, new Comparator<CCPBean>() {
				@Override
				public int compare(CCPBean o1, CCPBean o2) {
					return o1.getZt2_MaterialNo().compareTo(o2.getZt2_MaterialNo());
				}
			});

			int len2 = kts.size();
			for (int i = 0; i < len2; i++) {
				// Elements are appended, so earlier calls' entries stay in model_ccps unless the
				// dialog clears it.
				dialog.model_ccps.addElement(kts.get(i));
			}

			// setModel runs on the Swing event thread, because this method may be called from
			// another thread.
			SwingUtilities.invokeLater(new Runnable() {
				
				@Override
				public void run() {
					dialog.jl_ccps.setModel(dialog.model_ccps);
					
				}
			});
			
		}
	}

	/**
	 * Creates one Part per bean in list order and puts each in folder. Every bean must carry a
	 * CCPBean, whose factory numbers are copied to the new revision. The session argument is used
	 * only for the workflow; the type lookup uses the controller's own session.
	 */
	public void applyPart(DefaultListModel<KTBean> beans, TCComponentFolder folder, TCSession session, String zt2_WBSNo,
			String zt2_SapState) throws Exception {
		TCComponentItem item = null;
		TCComponentItemRevision rev = null;
		TCComponentItemType itemType = (TCComponentItemType) this.session.getTypeComponent("Part");
		Map<String, String> rev_props = new HashMap<String, String>();
		System.out.println("folder:" + folder);
		List<TCComponent> revs = new ArrayList<TCComponent>();
		int len = beans.size();
		for (int i = 0; i < len; i++) {
			KTBean bean = beans.get(i);

			String autoID = itemType.getNewID();
			// The new item gets a generated ID, revision A, and the bean's goods name as its name.
			item = itemType.create(autoID, "A", "Part", bean.getGoodsName(), null, null);
			folder.add("contents", item);

			rev = item.getLatestItemRevision();

			// rev_props is shared across iterations, but every key is overwritten each pass, so no
			// value carries over from an earlier bean.
			rev_props.put("zt2_MaterialNo", bean.getGoodsCode());
			rev_props.put("zt2_WBSNo", zt2_WBSNo);
			rev_props.put("zt2_SapState", zt2_SapState);
			rev_props.put("zt2_ClassificationCode", bean.getPmpcCode());
			

			// Both objects are locked before they are changed and saved. The revision is saved
			// before the item, and both are unlocked before refresh so the later relation add sees
			// current data.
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
			
			TCComponent[] factoryNos = bean.getCcpBean().getFactoryNos();
			if(factoryNos != null && factoryNos.length > 0){
				rev.add("ZT2_FactoryNumber", factoryNos);
			}
			
		}
		// The workflow starts once for all created revisions after the loop. If any step throws
		// earlier, the Parts created so far stay in the folder and no workflow starts.
		KUtil.createProcess(session, revs, "TCM Release Process");
		CHINTPartUtil.sortFolder(folder);
	}

	/**
	 * Creates one Part per KTBean key whose CCPBean list is not empty. It sets zt2_BOMScheme from
	 * the "汇总" LOV entry when present, links the factory numbers of every listed CCPBean, and
	 * writes the bean's quantity. Iteration order follows the map's keySet.
	 */
	public void applyPart(Map<KTBean,List<CCPBean>> map_kt_ccps, TCComponentFolder folder, TCSession session, String zt2_WBSNo,
			String zt2_SapState) throws Exception {
		TCComponentItem item = null;
		TCComponentItemRevision rev = null;
		TCComponentItemType itemType = (TCComponentItemType) this.session.getTypeComponent("Part");
		Map<String, String> rev_props = new HashMap<String, String>();
		List<KTBean> beans = new ArrayList(map_kt_ccps.keySet());
		List<CCPBean> ccps = new ArrayList<CCPBean>();
		List<TCComponent> revs = new ArrayList<TCComponent>();
		int len = beans.size();
		for (int i = 0; i < len; i++) {
			KTBean bean = beans.get(i);
			ccps = map_kt_ccps.get(bean);
			// Each key must map to a non-null list, since size() is called on it directly.
			if(ccps.size() != 0){
				String autoID = itemType.getNewID();
				item = itemType.create(autoID, "A", "Part", bean.getGoodsName(), null, null);
				folder.add("contents", item);

				rev = item.getLatestItemRevision();

				rev_props.put("zt2_MaterialNo", bean.getGoodsCode());
				rev_props.put("zt2_WBSNo", zt2_WBSNo);
				rev_props.put("zt2_SapState", zt2_SapState);
				rev_props.put("zt2_ClassificationCode", bean.getPmpcCode());
				
				if(map_BOMSchme.containsKey("汇总")){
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
				
				int len2 = ccps.size();
				// Factory numbers from each CCPBean are added separately, so one revision collects
				// the objects of all its CCPBeans.
				for(int j = 0;j < len2;j++){
					TCComponent[] factoryNos = ccps.get(j).getFactoryNos();
					if(factoryNos != null && factoryNos.length > 0){
						int length = factoryNos.length;
						rev.add("ZT2_FactoryNumber", factoryNos);
					}
				}
				// The quantity is set after unlock and save, as a string taken straight from the
				// bean.
				rev.setProperty("zt2_Quantity", bean.getZt2_Quantity());
			}
		}
		KUtil.createProcess(session, revs, "TCM Release Process");
		CHINTPartUtil.sortFolder(folder);
		
	}

	/**
	 * Same as the map-based applyPart, except that factory numbers come from the bean's own
	 * factory assignments through KTBean.getFactoryNos. The CCPBean list only decides whether a
	 * Part is created.
	 */
	public void applyPart2(Map<KTBean, List<CCPBean>> map_kt_ccps, TCComponentFolder folder, TCSession session,
			String zt2_WBSNo, String zt2_SapState) throws Exception {
		TCComponentItem item = null;
		TCComponentItemRevision rev = null;
		TCComponentItemType itemType = (TCComponentItemType) this.session.getTypeComponent("Part");
		Map<String, String> rev_props = new HashMap<String, String>();
		List<KTBean> beans = new ArrayList(map_kt_ccps.keySet());
		List<CCPBean> ccps = new ArrayList<CCPBean>();
		List<TCComponent> revs = new ArrayList<TCComponent>();
		int len = beans.size();
		for (int i = 0; i < len; i++) {
			KTBean bean = beans.get(i);
			ccps = map_kt_ccps.get(bean);
			System.out.println("出厂编号:"+bean.getFactoryNos());
			if(ccps.size() != 0){
				String autoID = itemType.getNewID();
				item = itemType.create(autoID, "A", "Part", bean.getGoodsName(), null, null);
				folder.add("contents", item);

				rev = item.getLatestItemRevision();

				rev_props.put("zt2_MaterialNo", bean.getGoodsCode());
				rev_props.put("zt2_WBSNo", zt2_WBSNo);
				rev_props.put("zt2_SapState", zt2_SapState);
				rev_props.put("zt2_ClassificationCode", bean.getPmpcCode());
				
				if(map_BOMSchme.containsKey("汇总")){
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
				
				
				// getFactoryNos rebuilds its list on every call, so this call and the print above
				// each produce the same deduplicated list.
				if(bean.getFactoryNos().size() > 0){
					rev.add("ZT2_FactoryNumber", bean.getFactoryNos());
				}
				rev.setProperty("zt2_Quantity", bean.getZt2_Quantity());
			}
		}
		KUtil.createProcess(session, revs, "TCM Release Process");
		CHINTPartUtil.sortFolder(folder);
		
	}
	
}
