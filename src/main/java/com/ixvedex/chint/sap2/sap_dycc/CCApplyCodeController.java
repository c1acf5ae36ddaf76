/*
 * Drives a part-code application dialog against a Teamcenter session. It finds the selected
 * project item and a target folder under it, lists parts already applied for, reads candidate
 * codes from a SQL view, and creates Part items for the codes chosen. checkProject must succeed
 * first, because it sets project and wbsNo, which checkFactoryNos, checkTargets, applyPart and syn
 * all read. checkTargets fills isAPPLYS, which getApplyCode then uses to drop goods codes already
 * applied for. checkFolder sets folder, which decides where applyPart files new items.
 */
package com.ixvedex.chint.sap2.sap_dycc;

import com.ixvedex.chint.sap2.bean.ApplyCodeFactoryBean;
import com.ixvedex.chint.sap2.sap_zy.CodeBean;
import com.ixvedex.chint.sap2.util.KUtil;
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

public class CCApplyCodeController {
	
	private CCApplyCodeDialog dialog;
	private AbstractAIFApplication app;
	private TCSession session;
	/**
	 * Matched by substring in checkFolder, so the first related object whose name contains this
	 * text is taken.
	 */
	public static String FOLDER1 = "项目执行";
	public static final String REL_TARGET_FOLDER = "IMAN_reference";
	
	// 待申请
	protected Vector<CodeBean> m_Applys = new Vector<>();
	// 已申请 
	protected Vector<CodeBean> h_Applys = new Vector<>();
	// 申请零件
	protected Vector<CodeBean> p_Applys = new Vector<>();
	// 类型:结构
	protected String type = "结构设计";
	/**
	 * Set only by checkFolder. While it is null, applyPart puts new items in the user's Newstuff
	 * folder instead.
	 */
	private TCComponentFolder folder;

	// 单元零件名称，不视为成品零件
	public static String[] PART_NAME = { "固定单元", "抽屉单元", "柜体单元", "低压柜壳体", "电气固定单元", "终端柜单元" };
	
	/**
	 * The single placeholder binds the PMPC code; getApplyCode appends a second, name-based LIKE
	 * condition.
	 */
	private static String SQL_QUERY_ALL = "select t.CompanyCodeStr,t.GoodsCode,t.GoodsName,t.GoodsBpNo,t.GoodsFullInfo,t.GoodsTeRe,t.GoodsUnitCode,t.GoodsPmpcCode from ccemvw_cgd t where t.GoodsPmpcCode= ? ";
	
	// 已申请查询到的编号集合
	protected List<String> isAPPLYS = new ArrayList<>();
	
	/**
	 * Set only by checkProject and read by checkFactoryNos.
	 */
	private TCComponent project;
	// WBS编号
	private String wbsNo = "";
	
	protected boolean isAllHave = true;
	protected StringBuffer errMess = new StringBuffer();
	
	// 已申请未生成WBS号
	private List<TCComponentItemRevision> revs = new ArrayList<>();
	private String txtPath;
	private String txtName;
	private String zt2_ProjectCode = "";
	
	/**
	 * If creating the log file fails, the error is printed and txtPath stays null, so the dialog
	 * can still be built.
	 */
	public CCApplyCodeController(CCApplyCodeDialog dialog, AbstractAIFApplication app, String actionInfo) {
		this.app = app;
		this.dialog = dialog;
		this.session = (TCSession) app.getSession();
		try {
			txtPath = TXTUtil.createTxt("方案编码申请");
		} catch (Exception e) {
			System.out.println("方案编码日志异常:" + e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Writes the project's wbsNo onto every revision in revs, locking each one before setProperty
	 * and unlocking it after save. An exception from any step propagates before clear(), so revs
	 * keeps all its entries.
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

	/**
	 * For each child of the project's CCBH folder, collects the Part Revisions that reference it
	 * through ZT2_FactoryNumber. The last one whose name is not a unit name in PART_NAME is taken
	 * as the finished part, together with its tank number. When none qualify, ccp stays null and
	 * the tank number stays "".
	 */
	public void checkFactoryNos() throws Exception {
		TCComponentFolder folder = KUtil.getCCBHFolderFromProject(project);
		if (folder != null) {
			AIFComponentContext[] childrens = folder.getChildren();
			for (AIFComponentContext child : childrens) {
				String factoryID = child.getComponent().getProperty("item_id");
				AIFComponentContext[] meops = ((TCComponent) child.getComponent())
						.whereReferencedByTypeRelation(new String[] { "Part Revision" }, new String[] { "ZT2_FactoryNumber" });
				TCComponentItemRevision ccp = null;
				String zt2_tanko = "";
				for (AIFComponentContext meop : meops) {
					String object_name = meop.getComponent().getProperty("object_name");
					// Later matches overwrite earlier ones, so if two non-unit revisions reference
					// one factory number, the one that comes later in meops wins.
					if (!KUtil.inArray(object_name,CCApplyCodeController.PART_NAME)) {
						ccp = (TCComponentItemRevision) meop.getComponent();
						zt2_tanko = ccp.getProperty("zt2_TankNo");
					} 
				}
				dialog.factoryNosIsAPPLY.add(new ApplyCodeFactoryBean(ccp, (TCComponent) child.getComponent(), factoryID, zt2_tanko, null));
			}
		}
		// Sorting after collection orders table rows by ApplyCodeFactoryBean's comparison. Neither
		// the list nor tm_part is cleared here, so a second call appends the rows again.
		Collections.sort(dialog.factoryNosIsAPPLY);
		// 产品结构生产零件
		for (int i = 0; i < dialog.factoryNosIsAPPLY.size(); i++) {
			dialog.tm_part.addRow(dialog.factoryNosIsAPPLY.get(i).getRowData());
		}
	}

	public boolean checkConn() {
		return SqlUtil.getConnection() != null;
	}
	
	/**
	 * Accepts only a ZT2_ProjectItem target, caching its WBS number and project code for later
	 * calls.
	 */
	public boolean checkProject() throws TCException {
		InterfaceAIFComponent target = app.getTargetComponent();
		if (target != null && target instanceof TCComponent) {
			String type = target.getType();
			if (type.equals("ZT2_ProjectItem")) {
				project = (TCComponent) target;
				wbsNo = project.getProperty("zt2_WBSNo");
				zt2_ProjectCode = project.getProperty("zt2_ProjectCode");
				System.out.println("WBS号" + ":" + wbsNo);
				return true;
			} else {
				return false;
			}
		}
		return false;
	}
	
	/**
	 * Runs a two-level search: among objects related via IMAN_reference, the first whose name
	 * contains FOLDER1; then, among its children, the first TCComponentFolder whose name contains
	 * type.
	 */
	public boolean checkFolder() throws Exception {
		InterfaceAIFComponent target = app.getTargetComponent();
		if (target != null && target instanceof TCComponent) {
			System.out.println("检查对象：" + target);
			TCComponent comp = (TCComponent) target;
			TCComponent[] folders = comp.getRelatedComponents(REL_TARGET_FOLDER);
			if (folders == null || folders.length == 0) {
				return false;
			}
			TCComponent folder1 = null;
			for (int i = 0; i < folders.length; i++) {
				String fName = folders[i].getProperty("object_name");
				System.out.println(">> 找到子对象：" + fName);
				// A ZT2_BYQXMXXB form is recorded only if it comes before the matching folder,
				// because the loop breaks at that folder.
				if (folders[i] instanceof TCComponentForm && folders[i].getType().equals("ZT2_BYQXMXXB"))
					dialog.xmxxb = (TCComponentForm) folders[i];
				if (fName.contains(FOLDER1)) {
					folder1 = folders[i];
					break;
				}
			}
			if (folder1 == null) {
				System.out.println("未找到文件夹：" + FOLDER1);
				return false;
			} else {
				System.out.println("检查文件夹：" + FOLDER1);
			}
			AIFComponentContext[] children = folder1.getChildren();
			if (children == null || children.length == 0) {
				return false;
			} else {
				for (int i = 0; i < children.length; i++) {
					InterfaceAIFComponent c = children[i].getComponent();
					String fName = c.getProperty("object_name");
					System.out.println(">> 找到子对象：" + fName);
					if (fName.contains(type) && c instanceof TCComponentFolder) {
						folder = (TCComponentFolder) c;
						return true;
					}
				}
			}
			return false;
		} else {
			return false;
		}
	}

	/**
	 * Runs the saved query chint_query_material with a trailing * on the name and the current
	 * wbsNo. h_Applys is rebuilt on every call, but material numbers keep building up in isAPPLYS.
	 * The method returns false in every case.
	 */
	public boolean checkTargets(String name, String code) throws Exception {
		h_Applys.clear();
		Map<String, String> field = new HashMap<>();
		// 使用like时，添加*
		field.clear();
		field.put("名称", name + "*");
		field.put("WBS号", wbsNo);
		TCComponentContextList contexts = KUtil.query(session, "chint_query_material", field);
		if (contexts != null) {
			int size = contexts.getListCount();
			for (int i = 0; i < size; i++) {
				TCComponent comp = (TCComponent) contexts.get(i).getComponent();
				String material = comp.getProperty("zt2_MaterialNo");
				if (!isAPPLYS.contains(material)) {
					isAPPLYS.add(material);
				}
				// Numbers beans by arrival order before sorting, e.g. the third hit gets
				// h_Applys.size() + 1 = 3.
				h_Applys.add(new CodeBean((TCComponentItemRevision) comp, h_Applys.size() + 1, type));
			}
		}
		Collections.sort(h_Applys);
		return false;
	}


	/**
	 * 获取编码申请信息
	 *
	 * @param query_name
	 * @param code
	 * @return
	 * @throws SQLException
	 */
	public List<CodeBean> getApplyCode(String query_name, String code) throws SQLException {
		// Binds code to GoodsPmpcCode and query_name to the GoodsName LIKE, adding no wildcards,
		// so the caller supplies any % needed. Rows come back sorted by CodeBean's ordering.
		List<CodeBean> applys = new ArrayList<CodeBean>(64);
		StringBuilder sql = new StringBuilder();
		sql.append(SQL_QUERY_ALL);
		sql.append(" and t.GoodsName like ?");
		Object[] obj = new Object[2];
        obj[0] = code;
        obj[1] = query_name;
        System.out.println("查询语句:" + sql.toString());
		System.out.println("参数:" + Arrays.toString(obj));
		ResultSet rs = SqlUtil.read(sql.toString(),obj);
		while (rs.next()) {
			String companyCode = rs.getString(1);
			String goodsCode = rs.getString(2);
			System.out.println("goodsCode:" + goodsCode);
			// Skips codes already found by checkTargets; e.g. if isAPPLYS holds "100200", a row
			// with GoodsCode 100200 is left out, so checkTargets should run first.
			if (this.isAPPLYS.contains(goodsCode)) {
				continue;
			}
			String name = rs.getString(3);
			String bpNo = rs.getString(4);
			String goodsFullInfo = rs.getString(5);
			String teRe = rs.getString(6);
			String unitCode = rs.getString(7);
			String pmpcCode = rs.getString(8);
			CodeBean bean = new CodeBean(companyCode, goodsCode, name, bpNo, goodsFullInfo,teRe,unitCode,pmpcCode);
			applys.add(bean);			
		}
		Collections.sort(applys);
		return applys;
	}

	/**
	 * 申请
	 * @param bean
	 * @throws TCException
	 */
	public void applyPart(CodeBean bean) throws TCException {
		TCComponentItem item = null;
		TCComponentItemRevision rev = null;
		TCComponentItemType itemType = (TCComponentItemType) session
				.getTypeComponent("Part");
		String autoID = itemType.getNewID();
		Map<String, String> item_props = new HashMap<>();
		String object_name = bean.getName();
		String zt2_MaterialNo = bean.getMaterialNo();
		item_props.put("zt2_unit",bean.getUnitCode());
		Map<String, String> rev_props = new HashMap<>();
		rev_props.put("object_name", object_name);
		rev_props.put("zt2_MaterialNo", zt2_MaterialNo);
		rev_props.put("zt2_Factory", "M006");
		rev_props.put("object_desc", bean.getGoodsFullInfo());
		rev_props.put("zt2_TechRequirements", bean.getTeRe());
		rev_props.put("zt2_WBSNo",wbsNo);
		
		// The item must exist before its properties can be set; getLatestItemRevision then returns
		// the revision A just created.
		item = itemType.create(autoID, "A", "Part", object_name, null, null);
		rev = item.getLatestItemRevision();
		// Lock order is item then revision, and the release order is the reverse: save and unlock
		// the revision first, then the item.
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
		// folder is null when checkFolder was not called or found no matching folder.
		if (folder == null) {
			TCComponentFolder newStuFolder = user.getNewStuffFolder();
			newStuFolder.add("contents", item);
		} else {
			folder.add("contents", item);
		}
	}
	
	/**
	 * Column 0 holds the check box and is compared as text "true", column 1 holds the bean, and
	 * column 2 holds the edited tank number. That number is copied into the bean; an empty (null)
	 * cell becomes the text "null" through String.valueOf.
	 */
	public List<ApplyCodeFactoryBean> getSelectedParts() throws Exception {
		List<ApplyCodeFactoryBean> selectedParts=new ArrayList<>();
		int rowCnt = dialog.t_part.getRowCount();
		for (int i = 0; i < rowCnt; i++) {
			if ("true".equals(dialog.t_part.getValueAt(i, 0).toString())) {
				// 将数据写入零件
				ApplyCodeFactoryBean bean = (ApplyCodeFactoryBean) dialog.t_part.getValueAt(i, 1);
				String zt2_TankNo = String.valueOf(dialog.t_part.getValueAt(i, 2));
				bean.setZt2_Tanko(zt2_TankNo);
				selectedParts.add(bean);
			}
		}
		return selectedParts;
	}

	
}
