package com.ixvedex.chint.sap2.sap_zy;

import com.ixvedex.chint.sap2.bean.ApplyCodeFactoryBean;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.SAPUtil;
import com.ixvedex.chint.sap2.util.SqlUtil;
import com.ixvedex.chint.sap2.util.TXTUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentContextList;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentItemType;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * Controller behind ZYApplyCodeDialog for one scheme kind. checkProject and checkFolder read the
 * selected project and its target folder. checkTargets and getApplyCode fill the dialog's lists.
 * The applyPart methods create Part items. checkProject has to run first, because project and
 * wbsNo, which later calls read, are set only there.
 */
public class ZYApplyCodeController {
	private ZYApplyCodeDialog dialog;
	private AbstractAIFApplication app;
	private TCSession session;
	/**
	 * FOLDER_NAME, PART_NAME and QUERY_NAMES are parallel arrays: the constructor reads all three
	 * at the same index chosen by actionInfo, so their orders must stay aligned.
	 */
	public static String[] FOLDER_NAME = { "一次设计", "二次设计", "结构设计" };
	/**
	 * Besides naming the current scheme, checkFactoryNos uses the whole array to tell scheme parts
	 * from other parts that reference a factory number.
	 */
	public static String[] PART_NAME = { "一次", "二次", "结构方案" };
	public static String FOLDER1 = "项目执行";
	public static final String REL_TARGET_FOLDER = "IMAN_reference";
	protected Vector<CodeBean> m_Applys = new Vector<CodeBean>();
	/**
	 * Filled by checkTargets with the scheme parts already in Teamcenter under this WBS number;
	 * each factory number adds its own entry.
	 */
	protected Vector<CodeBean> h_Applys = new Vector<CodeBean>();
	protected Vector<CodeBean> p_Applys = new Vector<CodeBean>();
	protected String type = "";
	protected String name = "";
	/**
	 * Holds a LIKE pattern with % on both sides, bound as the single parameter in getApplyCode, so
	 * it matches any GoodsName containing the text.
	 */
	private String query_name = "";
	protected TCComponentFolder folder;
	private static String[] QUERY_NAMES = { "%一次规范书%", "%二次规范书%", "%结构方案%" };
	/**
	 * Base query restricted to one fixed GoodsPmpcCode; getApplyCode appends the name condition
	 * after this trailing space.
	 */
	private static String SQL_QUERY_ALL = "select t.CompanyCodeStr,t.GoodsCode,t.GoodsName,t.GoodsBpNo,t.GoodsFullInfo,t.GoodsTeRe,t.GoodsUnitCode,t.GoodsPmpcCode from ccemvw_cgd t where t.GoodsPmpcCode='990101002' ";
	/**
	 * Material numbers already held by existing parts; checkTargets fills it and getApplyCode
	 * skips these codes, so checkTargets must run before getApplyCode for that filtering to take
	 * effect.
	 */
	private List<String> isAPPLYS = new ArrayList<String>();
	private TCComponent project;
	/**
	 * Stays "" until checkProject finds a ZT2_ProjectItem; it is used as a query field and written
	 * to every new or synced revision.
	 */
	private String wbsNo = "";
	protected boolean isAllHave = true;
	protected StringBuffer errMess = new StringBuffer();
	/**
	 * syn writes wbsNo into each revision held here and then empties the list.
	 */
	private List<TCComponentItemRevision> revs = new ArrayList<>();

	/**
	 * actionInfo "001", "002" and "003" pick index 0, 1 and 2; any other code leaves type, name
	 * and query_name as "", so the name-based matches further down match broadly.
	 */
	public ZYApplyCodeController(ZYApplyCodeDialog dialog, AbstractAIFApplication app, String actionInfo) {
		super();
		this.app = app;
		this.dialog = dialog;
		session = (TCSession) app.getSession();
		try {
			// Opens the log file that syn writes to; a failure is only printed, and construction
			// continues.
			txtPath = TXTUtil.createTxt("方案编码申请");
		} catch (Exception e) {
			System.out.println("方案编码日志异常:" + e.getMessage());
			e.printStackTrace();
		}
		if (actionInfo.equals("001")) {
			type = FOLDER_NAME[0];
			name = PART_NAME[0];
			query_name = QUERY_NAMES[0];
		} else if (actionInfo.equals("002")) {
			type = FOLDER_NAME[1];
			name = PART_NAME[1];
			query_name = QUERY_NAMES[1];
		} else if (actionInfo.equals("003")) {
			type = FOLDER_NAME[2];
			name = PART_NAME[2];
			query_name = QUERY_NAMES[2];
		}
	}

	/**
	 * Each revision is locked, given wbsNo, saved and unlocked in turn; the list is cleared only
	 * after every revision succeeds, so an exception leaves the list as it was.
	 */
	public void syn() throws Exception {
		TXTUtil.writeTXT(txtPath, "开始同步wbs号");
		for (int i = 0; i < revs.size(); i++) {
			TCComponentItemRevision rev = revs.get(i);
			TXTUtil.writeTXT(txtPath, "->" + rev);
			rev.lock();
			rev.setProperty("zt2_WBSNo", wbsNo);
			rev.save();
			rev.unlock();
		}
		TXTUtil.writeTXT(txtPath, "同步结束");
		revs.clear();
	}

	public boolean checkConn() {
		return SqlUtil.getConnection() != null;
	}

	/**
	 * Succeeds only for a target of type ZT2_ProjectItem; that is the only place where project and
	 * wbsNo are captured.
	 */
	public boolean checkProject() throws TCException {
		InterfaceAIFComponent target = app.getTargetComponent();
		if (target == null || !(target instanceof TCComponent)) {
			return false;
		}
		String type = target.getType();
		if (type.equals("ZT2_ProjectItem")) {
			project = (TCComponent) target;
			wbsNo = project.getProperty("zt2_WBSNo");
			System.out.println("WBS号:" + wbsNo);
			return true;
		}
		return false;
	}

	/**
	 * 查询待申请的方案物料编码
	 * 
	 * @throws SQLException
	 */
	public void getApplyCode() throws SQLException {
		// The name filter is a bound parameter rather than concatenated text, so the % wildcards
		// in query_name reach the database unchanged.
		StringBuilder sql = new StringBuilder();
		sql.append(SQL_QUERY_ALL);
		sql.append(" and t.GoodsName like ?");
		Object[] obj = { query_name };
		System.out.println("查询语句:" + sql.toString());
		System.out.println("参数:" + Arrays.toString(obj));
		ResultSet rs = SqlUtil.read(sql.toString(), obj);
		while (rs.next()) {
			String companyCode = rs.getString(1);
			String goodsCode = rs.getString(2);
			// Codes found earlier by checkTargets are dropped here, so the dialog lists only codes
			// that still lack a part.
			if (isAPPLYS.contains(goodsCode)) {// 如果已申请到物料号那么过滤
				continue;
			}
			String name = rs.getString(3);
			String bpNo = rs.getString(4);
			String goodsFullInfo = rs.getString(5);
			String teRe = rs.getString(6);
			String unitCode = rs.getString(7);
			String pmpcCode = rs.getString(8);
			CodeBean bean = new CodeBean(companyCode, goodsCode, name, bpNo, goodsFullInfo, teRe, unitCode, pmpcCode);
			dialog.apply_lists.add(bean);
		}
		// Sorted by CodeBean's natural ordering after all rows are added.
		Collections.sort(dialog.apply_lists);
	}

	/**
	 * Looks through the target's IMAN_reference objects for the first one whose name contains
	 * FOLDER1, then through that object's children for a folder whose name contains type. It
	 * returns true only when that folder is found and stored in folder; otherwise folder stays as
	 * it was.
	 */
	public boolean checkFolder() throws Exception {
		InterfaceAIFComponent target = app.getTargetComponent();
		if (target == null || !(target instanceof TCComponent)) {
			return false;
		}
		System.out.println("检查对象：" + target);
		TCComponent[] folders = ((TCComponent) target).getRelatedComponents(REL_TARGET_FOLDER);
		if (folders == null || folders.length == 0) {
			return false;
		}
		TCComponent folder1 = null;
		for (int i = 0; i < folders.length; i++) {
			String fName = folders[i].getProperty("object_name");
			System.out.println(">> 找到子对象：" + fName);
			// The ZT2_BYQXMXXB form is recorded only if it comes before the matching folder,
			// because the loop breaks there.
			if (folders[i] instanceof TCComponentForm) {
				if (folders[i].getType().equals("ZT2_BYQXMXXB")) {
					dialog.xmxxb = (TCComponentForm) folders[i];
				}
			}
			if (fName.contains(FOLDER1)) {
				folder1 = folders[i];
				break;
			}
		}
		if (folder1 == null) {
			System.out.println("未找到文件夹：" + FOLDER1);
			return false;
		}
		System.out.println("检查文件夹：" + FOLDER1);
		AIFComponentContext[] children = folder1.getChildren();
		if (children == null || children.length == 0) {
			return false;
		}
		for (int i = 0; i < children.length; i++) {
			InterfaceAIFComponent c = children[i].getComponent();
			String fName = c.getProperty("object_name");
			System.out.println(">> 找到子对象：" + fName);
			if (fName.contains(type)) {
				if (c instanceof TCComponentFolder) {
					folder = (TCComponentFolder) c;
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 
	 * @return true=物料全部申请完毕
	 * @throws Exception
	 */
	public boolean checkTargets() throws Exception {
		// "名称" is the current part name followed by the * wildcard, so action "002" searches
		// "二次*", limited to this project's WBS number.
		Map<String, String> field = new HashMap<String, String>();
		field.clear();
		field.put("名称", name + "*");
		field.put("WBS号", wbsNo);
		TCComponentContextList contexts = KUtil.query(session, "chint_query_material", field);
		if (contexts != null) {
			int size = contexts.getListCount();
			for (int i = 0; i < size; i++) {
				TCComponent comp = (TCComponent) contexts.get(i).getComponent();
				String material = comp.getProperty("zt2_MaterialNo");
				// Duplicates are skipped so that each material number is held once.
				if (!isAPPLYS.contains(material)) {
					isAPPLYS.add(material);
				}
				TCComponent[] factoryNos = comp.getRelatedComponents("ZT2_FactoryNumber");
				// A part with N factory numbers yields N beans sharing the same revision, each
				// carrying its factory number; without factory numbers it yields a single bean.
				if (factoryNos.length > 0) {
					// 如果出厂编号不为空创建一半出厂编号物料申请
					for (TCComponent factoryNo : factoryNos) {
						String item_id = factoryNo.getProperty("item_id");
						TCComponentItemRevision schme = null;// 对应的方案物料
						ApplyCodeFactoryBean applyCodeBean = new ApplyCodeFactoryBean((TCComponentItemRevision) comp,
								factoryNo, item_id, "", schme);
						// The sequence number is the list size plus one before adding, so beans
						// are numbered 1, 2, 3… in the order found, before the sort below.
						CodeBean bean = new CodeBean((TCComponentItemRevision) comp, h_Applys.size() + 1, type);
						bean.setApplyCodeBean(applyCodeBean);
						h_Applys.add(bean);
					}
				} else {
					h_Applys.add(
							new CodeBean((TCComponentItemRevision) comp, h_Applys.size() + 1, type));// 已申请过编码的方案
				}
			}
		}
		Collections.sort(h_Applys);
		return false;
	}

	/**
	 * 申请方案物料编码
	 * 
	 * @param bean
	 * @throws TCException
	 */
	public void applyPart(CodeBean bean) throws TCException {
		TCComponentItem item = null;
		TCComponentItemRevision rev = null;
		// getNewID asks the Part type for the next automatic item ID.
		TCComponentItemType itemType = (TCComponentItemType) session.getTypeComponent("Part");
		String autoID = itemType.getNewID();
		Map<String, String> item_props = new HashMap<String, String>();
		String object_name = bean.getName();
		String zt2_MaterialNo = bean.getMaterialNo();
		item_props.put("zt2_unit", bean.getUnitCode());
		Map<String, String> rev_props = new HashMap<String, String>();
		rev_props.put("object_name", object_name);
		rev_props.put("zt2_MaterialNo", zt2_MaterialNo);
		String groupName = SAPUtil.getGroupID(session);
		rev_props.put("zt2_Factory", groupName);
		rev_props.put("object_desc", bean.getGoodsFullInfo());
		rev_props.put("zt2_TechRequirements", bean.getTeRe());
		rev_props.put("zt2_WBSNo", wbsNo);
		rev_props.put("zt2_ClassificationCode", bean.getPmpcCode());
		// The item is created at revision "A"; the item and revision properties are then set while
		// each is locked.
		item = itemType.create(autoID, "A", "Part", object_name, null, null);
		rev = item.getLatestItemRevision();
		// Both objects are locked before either is changed, revision saved before item, then
		// unlocked in the same order.
		item.lock();
		item.setProperties(item_props);
		rev.lock();
		rev.setProperties(rev_props);
		rev.save();
		item.save();
		rev.unlock();
		item.unlock();
		bean.setRev(rev);
		// 加入对象
		TCComponentUser user = session.getUser();
		TCComponent targetComponent = (TCComponent) app.getTargetComponent();
		// New parts go into the folder found by checkFolder; when none was found they go into the
		// user's Newstuff folder.
		if (folder == null) {
			TCComponentFolder newStuFolder = user.getNewStuffFolder();
			newStuFolder.add("contents", item);
		} else {
			folder.add("contents", item);
		}
	}

	/**
	 * 申请方案物料编码 同时包括出厂编号
	 * 
	 * @param bean
	 * @throws TCException
	 */
	public void applyPart(CodeBean bean, List<TCComponentItemRevision> ccpIsUpdate, List<CodeBean> codeBeans)
			throws TCException {
		// Same creation steps as the single-argument applyPart; it also links the chosen factory
		// numbers and writes tank numbers to their ccp revisions.
		TCComponentItem item = null;
		TCComponentItemRevision rev = null;
		TCComponentItemType itemType = (TCComponentItemType) session.getTypeComponent("Part");
		String autoID = itemType.getNewID();
		item = itemType.create(autoID, "A", "Part", bean.getName(), null, null);
		Map<String, String> item_props = new HashMap<String, String>();
		String object_name = bean.getName();
		String zt2_MaterialNo = bean.getMaterialNo();
		item_props.put("zt2_unit", bean.getUnitCode());
		Map<String, String> rev_props = new HashMap<String, String>();
		rev_props.put("object_name", object_name);
		rev_props.put("zt2_MaterialNo", zt2_MaterialNo);
		String groupName = SAPUtil.getGroupID(session);
		rev_props.put("zt2_Factory", groupName);
		rev_props.put("object_desc", bean.getGoodsFullInfo());
		rev_props.put("zt2_TechRequirements", bean.getTeRe());
		rev_props.put("zt2_WBSNo", wbsNo);
		rev_props.put("zt2_ClassificationCode", bean.getPmpcCode());
		rev = item.getLatestItemRevision();
		item.lock();
		item.setProperties(item_props);
		rev.lock();
		rev.setProperties(rev_props);
		rev.save();
		item.save();
		rev.unlock();
		item.unlock();
		bean.setRev(rev);

		TCComponentUser user = session.getUser();
		if (folder == null) {
			TCComponentFolder newStuFolder = user.getNewStuffFolder();
			newStuFolder.add("contents", item);
		} else {
			folder.add("contents", item);
		}
		TCComponent targetComponent = (TCComponent) app.getTargetComponent();
		List<TCComponent> factosyNos = new ArrayList<>();
		// 更新出厂编号下的关系和罐号
		for (CodeBean codeBean : codeBeans) {
			ApplyCodeFactoryBean applyCodeBean = codeBean.getApplyCodeBean();
			if (applyCodeBean == null) {
				continue;
			}
			factosyNos.add(applyCodeBean.getFactoryItem());
			TCComponentItemRevision ccp = applyCodeBean.getCcp();
			// ccpIsUpdate is shared across calls by the caller, so each ccp gets its tank number
			// written once per batch even when several beans point at it.
			if (ccp != null && !ccpIsUpdate.contains(ccp)) {
				ccp.lock();
				ccp.setProperty("zt2_TankNo", applyCodeBean.getZt2_Tanko());
				ccp.save();
				ccp.unlock();
				// Refreshed after unlocking so that the cached ccp shows the saved tank number.
				ccp.refresh();
				ccpIsUpdate.add(ccp);
			}
		}
		// The ZT2_FactoryNumber relation is added only when at least one factory number was
		// collected.
		if (factosyNos.size() > 0) {
			rev.add("ZT2_FactoryNumber", factosyNos);
		}
	}

	/**
	 * For each factory number in the project's CCBH folder, looks at the Part Revisions that
	 * reference it through ZT2_FactoryNumber. A factory number is left out of the table only when
	 * the latest revision of a part with the current scheme name references it.
	 */
	public void checkFactoryNos() throws Exception {
		TCComponentFolder folder = KUtil.getCCBHFolderFromProject(project);
		if (folder != null) {
			AIFComponentContext[] children = folder.getChildren();
			for (AIFComponentContext child : children) {
				String factoryID = child.getComponent().getProperty("item_id");
				// 出厂编号是否有已申请的方案
				AIFComponentContext[] meops = ((TCComponent) child.getComponent()).whereReferencedByTypeRelation(
						new String[] { "Part Revision" }, new String[] { "ZT2_FactoryNumber" });
				TCComponentItemRevision ccp = null;// 找到申请过出厂编号的一次物料
				String zt2_tanko = "";
				// 判断出厂编号是否需要置灰
				boolean flag = true;// true置灰
				// A referencing revision that KUtil.inArray does not match against PART_NAME is
				// taken as the ccp; when there are several, the last one wins, along with its tank
				// number.
				for (AIFComponentContext meop : meops) {
					String object_name = meop.getComponent().getProperty("object_name");
					if (!KUtil.inArray(object_name, PART_NAME)) {
						// 如果不是方案物料
						ccp = (TCComponentItemRevision) meop.getComponent();
						zt2_tanko = ccp.getProperty("zt2_TankNo");
					} else {
						// 虽然出厂编号申请过物料但不是当前页在申请的方案
						if (object_name.contains(name)) {
							TCComponentItemRevision rev = (TCComponentItemRevision) meop.getComponent();
							TCComponentItem item = rev.getItem();
							TCComponentItemRevision lastestRev = item.getLatestItemRevision();
							// Only the latest revision counts, so a factory number referenced only
							// by an older revision of the scheme part is still offered.
							if (rev.equals(lastestRev)) {
								flag = false;
								continue;
							}
						}
					}

				}
				if (flag) {
					dialog.factoryNosIsAPPLY.add(
							new ApplyCodeFactoryBean(ccp, (TCComponent) child.getComponent(), factoryID, zt2_tanko, null));
				}
			}
		}
		// Rows are appended to tm_part without clearing it first, so this is meant to fill an
		// empty table.
		Collections.sort(dialog.factoryNosIsAPPLY);
		for (int i = 0; i < dialog.factoryNosIsAPPLY.size(); i++) {
			dialog.tm_part.addRow(dialog.factoryNosIsAPPLY.get(i).getRowData());
		}
	}

	/**
	 * 刷新表格数据
	 * 
	 * @param lists
	 */
	public void refreshTable(List<ApplyCodeFactoryBean> lists) {
		// The selection is cleared before the data vector is emptied, so that no selected index
		// points at a removed row.
		dialog.t_part.clearSelection();
		dialog.tm_part.getDataVector().clear();
		Collections.sort(lists);
		for (int i = 0; i < lists.size(); i++) {
			dialog.tm_part.addRow(lists.get(i).getRowData());
		}
	}

	/**
	 * 获取选中是否需要申请的出厂编号物料
	 * 
	 * @return
	 * @throws Exception
	 */
	public List<ApplyCodeFactoryBean> getSelectedParts() throws Exception {
		List<ApplyCodeFactoryBean> selectedParts = new ArrayList<ApplyCodeFactoryBean>();
		// Column 0 holds the check state, read through toString, column 1 the bean, and column 2
		// the tank number, which is copied into the bean; a null cell becomes "null".
		int rowCnt = dialog.t_part.getRowCount();
		for (int i = 0; i < rowCnt; i++) {
			if ("true".equals(dialog.t_part.getValueAt(i, 0).toString())) {
				ApplyCodeFactoryBean bean = (ApplyCodeFactoryBean) dialog.t_part.getValueAt(i, 1);
				String zt2_TankNo = String.valueOf(dialog.t_part.getValueAt(i, 2));
				bean.setZt2_Tanko(zt2_TankNo);// 设置罐号
				selectedParts.add(bean);
			}
		}
		return selectedParts;
	}

	/**
	 * 从表格删除选中出厂编号
	 * 
	 * @throws Exception
	 */
	public void removeSelectedParts() throws Exception {
		int rowCnt = dialog.t_part.getRowCount();
		// Rows are walked from the bottom up so that removing row i does not shift the rows still
		// to be checked.
		for (int i = rowCnt - 1; i >= 0; i--) {
			if ("true".equals(dialog.t_part.getValueAt(i, 0).toString())) {
				((DefaultTableModel) dialog.t_part.getModel()).removeRow(i);
			}
		}
	}

	/**
	 * 文件夹排序
	 * 
	 * @param folder
	 * @throws Exception
	 */
	public static void sortFolder(final TCComponentFolder folder) throws Exception {
		// Only direct children of type Part are reordered; other contents keep their places.
		TCComponent[] children = folder.getRelatedComponents("contents");
		List<TCComponent> parts = new ArrayList<TCComponent>();
		// 筛选出Part
		for (TCComponent child : children) {
			if (child.getType().equals("Part")) {
				parts.add(child);
			}
		}
		if (parts.size() == 0)
			return;
		// Material numbers are compared as strings, with empty treated as "", so "1002" sorts
		// before "999"; a TCException makes the two compare as equal.
		Collections.sort(parts, new Comparator<TCComponent>() {
			@Override
			public int compare(TCComponent o1, TCComponent o2) {
				try {
					String zt2_MaterialNo = o1.getProperty("zt2_MaterialNo");
					String materialNo2 = o2.getProperty("zt2_MaterialNo");
					if (KUtil.isEmpty(zt2_MaterialNo)) {
						zt2_MaterialNo = "";
					}
					if (KUtil.isEmpty(materialNo2)) {
						materialNo2 = "";
					}
					return zt2_MaterialNo.compareTo(materialNo2);
				} catch (TCException e) {
					e.printStackTrace();
				}
				return 0;
			}
		});
		// 剪切
		folder.cutOperation("contents", parts.toArray(new TCComponent[parts.size()]));
		// 黏贴--重新排序
		for (TCComponent part : parts) {
			folder.add("contents", part);
		}
	}

	/**
	 * Path of the log file set by the constructor; it stays null if that step failed.
	 */
	private String txtPath;
	private String txtName;
}
