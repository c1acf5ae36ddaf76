/*
 * Applies for material codes under a Teamcenter project and creates Part items for the chosen
 * ones. checkProject reads the WBS number and project code from the selected ZT2_ProjectItem.
 * checkFolder locates the target design folder. checkTargets looks up existing local revisions by
 * name and WBS number, remembers their material numbers, then calls getApplyCode. getApplyCode
 * loads rows from an external database view into the dialog's apply list, skipping numbers already
 * held locally. applyPart creates and files a Part from one bean. wbsNo, zt2_ProjectCode and
 * folder stay empty or null until checkProject and checkFolder have succeeded.
 */
package com.ixvedex.chint.sap2.sap_gy;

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
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class GYApplyCodeController {

	private GYApplyCodeDialog dialog;

	private AbstractAIFApplication app;

	private TCSession session;

	public static String[] FOLDER_NAME = new String[] { "一次设计", "二次设计", "结构设计" };
	public static String[] PART_NAME = new String[] { "一次", "二次", "结构" };

	public static String FOLDER1 = "项目执行";

	/**
	 * Relation followed from the selected component in checkFolder to reach its referenced folders
	 * and forms.
	 */
	public static final String REL_TARGET_FOLDER = "IMAN_reference";

	protected Vector<GYCodeBean> m_Applys = new Vector<>();

	// 本地申请数据
	protected Vector<GYCodeBean> h_Applys = new Vector<>();

	protected Vector<GYCodeBean> p_Applys = new Vector<>();

	/**
	 * Serves both as the substring that checkFolder looks for in a folder name and as the type
	 * passed to each local GYCodeBean.
	 */
	protected String type = "结构设计";

	private TCComponentFolder folder;

	private static String[] QUERY_NAMES = new String[] { "%一次规范书%", "%二次规范书%", "%结构方案%" };

	/**
	 * getApplyCode reads the eight selected columns by position 1 to 8, so their order here must
	 * stay in step with that code; the trailing space lets extra conditions be appended.
	 */
	private static String SQL_QUERY_ALL = "select t.CompanyCodeStr,t.GoodsCode,t.GoodsName,t.GoodsBpNo,t.GoodsFullInfo,"
			+ "t.GoodsTeRe,t.GoodsUnitCode,t.GoodsPmpcCode from ccemvw_cgd t where t.GoodsPmpcCode='990101002' ";

	/**
	 * Material numbers already present locally; checkTargets only adds to it, without duplicates,
	 * so it grows across calls.
	 */
	protected List<String> isAPPLYS = new ArrayList<>();

	private TCComponent project;

	private String wbsNo = "";
	protected boolean isAllHave = true;
	protected StringBuffer errMess = new StringBuffer();

	// 用于回填
	private List<TCComponentItemRevision> revs = new ArrayList<>();

	private String txtPath;

	private String txtName;

	private String zt2_ProjectCode = "";

	/**
	 * If the log file cannot be created, the exception is only printed and txtPath stays null.
	 */
	public GYApplyCodeController(GYApplyCodeDialog dialog, AbstractAIFApplication app, String actionInfo) {
		this.app = app;
		this.dialog = dialog;
		session = (TCSession) app.getSession();
		try {
			txtPath = TXTUtil.createTxt("方案编码申请");
		} catch (Exception e) {
			System.out.println("方案编码日志异常:" + e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Writes the project's WBS number into each collected revision, locking before the change and
	 * unlocking after save, then empties the list so a second call does nothing. An exception
	 * stops the loop before that revision is unlocked and before the list is cleared.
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
	 * Succeeds only for a ZT2_ProjectItem target, caching its WBS number and project code for
	 * later queries and new Parts.
	 */
	public boolean checkProject() throws TCException {
		InterfaceAIFComponent target = app.getTargetComponent();
		if (target != null && target instanceof TCComponent) {
			String type = target.getType();
			if (type.equals("ZT2_ProjectItem")) {
				project = (TCComponent) target;
				this.wbsNo = project.getProperty("zt2_WBSNo");
				this.zt2_ProjectCode = project.getProperty("zt2_ProjectCode");

				System.out.println("WBS号:" + wbsNo);

				return true;
			}
		}
		return false;
	}

	public boolean checkFolder() throws Exception {
		InterfaceAIFComponent target = app.getTargetComponent();
		if (target != null && target instanceof TCComponent) {
			System.out.println("检查对象：" + target);

			TCComponent comp = (TCComponent) target;

			TCComponent folders[] = comp.getRelatedComponents(REL_TARGET_FOLDER);
			if (folders == null || folders.length == 0)
				return false;

			TCComponent folder1 = null;
			for (int i = 0; i < folders.length; i++) {
				String fName = folders[i].getProperty("object_name");
				System.out.println(">> 找到子对象：" + fName);

				// A project form of this type is handed to the dialog, but only if it comes before
				// the matching folder, because the scan stops there.
				if (folders[i] instanceof TCComponentForm && folders[i].getType().equals("ZT2_BYQXMXXB")) {
					dialog.xmxxb = (TCComponentForm) folders[i];
				}

				// The first referenced object whose name contains the execution folder name wins.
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

			AIFComponentContext children[] = folder1.getChildren();

			if (children == null || children.length == 0)
				return false;

			for (int i = 0; i < children.length; i++) {
				InterfaceAIFComponent c = children[i].getComponent();

				String fName = c.getProperty("object_name");
				System.out.println(">> 找到子对象：" + fName);

				// Compares against the field type, not the local variable of the same name in
				// checkProject; the matching folder receives new Parts in applyPart.
				if (fName.contains(type) && c instanceof TCComponentFolder) {
					folder = (TCComponentFolder) c;
					return true;
				}
			}

			return false;
		}
		return false;
	}

	/**
	 * Always returns false. h_Applys is rebuilt on each call, and a trailing "*" turns the name
	 * into a prefix match, so "abc" is queried as "abc*".
	 */
	public boolean checkTargets(String name, String code) throws Exception {

		h_Applys.clear();
		Map<String, String> field = new HashMap<>();

		field.clear();
		field.put("名称", name + "*");
		field.put("WBS号", this.wbsNo);

		TCComponentContextList contexts = KUtil.query(session, "chint_query_material", field);

		// 检查本地是否存在
		if (contexts != null) {

			int size = contexts.getListCount();

			for (int i = 0; i < size; i++) {
				TCComponent comp = (TCComponent) contexts.get(i).getComponent();

				String material = comp.getProperty("zt2_MaterialNo");
				if (!isAPPLYS.contains(material))
					isAPPLYS.add(material);

				// Size plus one gives each bean a 1-based sequence number in arrival order, before
				// sorting.
				h_Applys.add(new GYCodeBean((TCComponentItemRevision) comp, h_Applys.size() + 1, type));

			}
		}

		Collections.sort(h_Applys);

		this.getApplyCode(name, code);

		return false;
	}

	/**
	 * The name goes into LIKE unchanged, so the caller supplies any % wildcards. Rows are appended
	 * to dialog.apply_lists without clearing it, so repeated calls add to the earlier results.
	 */
	public void getApplyCode(String query_name, String code) throws SQLException {

		StringBuilder sql = new StringBuilder();
		sql.append(SQL_QUERY_ALL);
		sql.append(" and t.GoodsName like ?");

		Object obj[] = new Object[1];

		obj[0] = query_name;

		System.out.println("查询语句:" + sql.toString());
		System.out.println("参数:" + Arrays.toString(obj));

		ResultSet rs = SqlUtil.read(sql.toString(), obj);

		while (rs.next()) {
			String companyCode = rs.getString(1);
			String goodsCode = rs.getString(2);

			// 跳过本地已存在的物料
			if (isAPPLYS.contains(goodsCode))
				continue;

			String name = rs.getString(3);
			String bpNo = rs.getString(4);
			String goodsFullInfo = rs.getString(5);
			String teRe = rs.getString(6);
			String unitCode = rs.getString(7);
			String pmpcCode = rs.getString(8);

			// Each remote row gets the current project code, which applyPart later appends to the
			// object name.
			GYCodeBean bean = new GYCodeBean(companyCode, goodsCode, name, bpNo, goodsFullInfo, teRe, unitCode,
					pmpcCode);
			bean.setZt2_ProjectCode(this.zt2_ProjectCode);
			dialog.apply_lists.add(bean);
		}

		Collections.sort(dialog.apply_lists);
	}

	public void applyPart(GYCodeBean bean) throws TCException {

		TCComponentItem item = null;
		TCComponentItemRevision rev = null;

		TCComponentItemType itemType = (TCComponentItemType) session.getTypeComponent("Part");
		String autoID = itemType.getNewID();

		Map<String, String> item_props = new HashMap<>();
		String object_name = bean.getName();
		// With name "tank" and project code "P01" the object name becomes "tank-P01"; an empty
		// code leaves the name as is.
		if (!KUtil.isEmpty(bean.getZt2_ProjectCode()))
			object_name = object_name + "-" + bean.getZt2_ProjectCode();

		// 集团编码
		String groupName = SAPUtil.getGroupID(session);
		String zt2_MaterialNo = bean.getMaterialNo();
		item_props.put("zt2_unit", bean.getUnitCode());

		Map<String, String> rev_props = new HashMap<>();
		rev_props.put("object_name", object_name);
		rev_props.put("zt2_MaterialNo", zt2_MaterialNo);
		rev_props.put("zt2_Factory", groupName);
		rev_props.put("object_desc", bean.getGoodsFullInfo());
		rev_props.put("zt2_TechRequirements", bean.getTeRe());
		rev_props.put("zt2_WBSNo", this.wbsNo);
		rev_props.put("zt2_ClassificationCode", bean.getPmpcCode());
		

		// The item is created with revision "A", and its latest revision then carries the material
		// properties.
		item = itemType.create(autoID, "A", "Part", object_name, null, null);
		rev = item.getLatestItemRevision();

		// Both objects are locked before their properties are set; the revision is saved before
		// the item and both are unlocked afterwards.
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
		TCComponent targetComponent = (TCComponent) app.getTargetComponent();

		// 未找到目标文件夹时放入 Newstuff 文件夹
		if (folder == null) {
			TCComponentFolder newStuFolder = user.getNewStuffFolder();
			newStuFolder.add("contents", item);
		} else {
			folder.add("contents", item);
		}

	}

}
