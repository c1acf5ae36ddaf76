/*
 * Backs the dialog that applies terminal-program codes under a project: it validates the selected
 * project and finds its electrical design folder, then fills the dialog's lists with free codes
 * from a database view, codes already applied to the project's WBS number, and fixed-unit parts
 * from that folder. After the user ticks table rows, apply creates one new Part per selected bean
 * and appends the new parts as BOM children of each bean's parent revision. checkProject must run
 * first because it sets zt2_WBSNo and target_folder. checkTargets must run before getApplyCode so
 * that isApplied can filter out used codes. init must run before apply so that the BOM window type
 * is loaded.
 */
package com.ixvedex.chint.sap2.sap_dycc;

import com.ixvedex.chint.sap2.bean.TerminalProgramBean;
import com.ixvedex.chint.sap2.sap_zy.CodeBean;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.MyProgressBarCompent;
import com.ixvedex.chint.sap2.util.SqlUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCAccessControlService;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentBOMWindowType;
import com.teamcenter.rac.kernel.TCComponentContextList;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentItemType;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能描述：端钮程序申请控制类
 */
public class DYTerminalProgramController {
	private DYTerminalProgramDialog dialog;
	private AbstractAIFApplication app;
	private TCSession session;
	private TCComponent project;
	private String zt2_WBSNo;
	private TCComponentFolder target_folder;// 目标文件夹
	private TCComponentBOMWindow win;// BOM窗口
	private TCComponentBOMWindowType bomWinType;
	/**
	 * Filters on a single bound GoodsPmpcCode and ends with a space so that callers can append
	 * extra conditions.
	 */
	private static String SQL_QUERY_ALL = "select t.CompanyCodeStr,t.GoodsCode,t.GoodsName,t.GoodsBpNo,t.GoodsFullInfo,t.GoodsTeRe,t.GoodsUnitCode,t.GoodsPmpcCode from ccemvw_cgd t where t.GoodsPmpcCode=? ";

	/**
	 * Holds the material numbers found by checkTargets, with duplicates skipped; getApplyCode
	 * leaves out any GoodsCode listed here.
	 */
	private List<String> isApplied = new ArrayList<String>();
	/**
	 * Reused across calls: getTableSelect clears and refills this same list, so a result kept from
	 * an earlier call changes too.
	 */
	private List<TerminalProgramBean> selects = new ArrayList<TerminalProgramBean>(4);

	public DYTerminalProgramController(DYTerminalProgramDialog dialog, AbstractAIFApplication app) {
		this.app = app;
		this.dialog = dialog;
		session = (TCSession) app.getSession();
	}

	/**
	 * 功能描述：初始化
	 */
	public void init() throws Exception {
		// apply creates its BOM window from this type, so apply fails if init has not run.
		bomWinType = (TCComponentBOMWindowType) session.getTypeComponent("BOMWindow");
	}

	/**
	 * 功能描述：检查数据库连接
	 */
	public boolean checkConn() {
		return SqlUtil.getConnection() != null;
	}

	/**
	 * 功能描述：检查选择的项目
	 */
	public boolean checkProject() throws Exception {
		InterfaceAIFComponent comp = app.getTargetComponent();
		if (comp == null) {
			MessageBox.post(dialog, "请选择项目对象", "", 2);
			return false;
		} else if (!comp.getType().equals("ZT2_ProjectItem")) {
			MessageBox.post(dialog, "请选择项目对象", "", 2);
			return false;
		}
		project = (TCComponent) comp;
		// Cached for the saved query in checkTargets and for the WBS property that createPart sets
		// on every new revision.
		zt2_WBSNo = project.getProperty("zt2_WBSNo");
		TCComponentFolder mxzx_folder = KUtil.getXMZXFolderFromProject(project);
		if (mxzx_folder == null) {
			MessageBox.post(dialog, "未找到项目执行文件夹,请检查项目数据", "", 2);
			return false;
		}
		// 获取电气设计文件夹
		AIFComponentContext[] children = mxzx_folder.getChildren();
		int len = children.length;
		// The first child whose name contains 电气设计 is taken and the loop stops, so any later
		// matching folder is ignored.
		for (int i = 0; i < len; i++) {
			System.out.println(i + "-->" + children[i].getComponent().getProperty("object_name"));
			if (children[i].getComponent().getProperty("object_name").contains("电气设计")) {
				target_folder = (TCComponentFolder) children[i].getComponent();
				break;
			}
		}
		if (target_folder == null) {
			MessageBox.post(dialog, "未找到电气设计文件夹,请检查项目数据", "", 2);
			return false;
		}
		return true;
	}

	/**
	 * 功能描述：获取申请代码
	 */
	public void getApplyCode() throws SQLException {
		StringBuilder sql = new StringBuilder();
		sql.append(SQL_QUERY_ALL);
		Object[] obj = new Object[1];
		// The PMPC code is bound to the single ? placeholder, while the GoodsCode prefix filter is
		// appended as literal SQL text.
		obj[0] = "990101002";

		sql.append(" and t.GoodsCode like ").append("'9900000138%'");

		System.out.println("查询语句:" + sql.toString());
		System.out.println("参数:" + Arrays.toString(obj));

		ResultSet rs = SqlUtil.read(sql.toString(), obj);
		while (rs.next()) {
			String companyCode = rs.getString(1);
			String goodsCode = rs.getString(2);
			if (isApplied.contains(goodsCode)) {
				continue;
			}
			String name = rs.getString(3);
			String bpNo = rs.getString(4);
			String goodsFullInfo = rs.getString(5);
			String teRe = rs.getString(6);
			String unitCode = rs.getString(7);
			String pmpcCode = rs.getString(8);
			CodeBean bean = new CodeBean(companyCode, goodsCode, name, bpNo, goodsFullInfo, teRe, unitCode, pmpcCode);
			dialog.list_apply.add(bean);
		}
		// Sorting relies on the natural ordering of CodeBean.
		Collections.sort(dialog.list_apply);
	}

	/**
	 * 功能描述：检查已申请的代码
	 */
	public boolean checkTargets() throws Exception {
		Map<String, String> field = new HashMap<>();
		field.clear();
		// The saved query matches names that start with 拆分方案 within the current project's WBS
		// number.
		field.put("名称", "拆分方案*");
		field.put("WBS号", zt2_WBSNo);
		TCComponentContextList contexts = KUtil.query(session, "chint_query_material", field);
		if (contexts != null) {
			int size = contexts.getListCount();
			for (int i = 0; i < size; i++) {
				TCComponent comp = (TCComponent) contexts.get(i).getComponent();
				String material = comp.getProperty("zt2_MaterialNo");
				if (!isApplied.contains(material)) {
					isApplied.add(material);
				}
				CodeBean bean = new CodeBean((TCComponentItemRevision) comp, 1, "");
				// The bean's company code slot is filled with the material number, not with a
				// company code.
				bean.setCompanyCode(material);
				dialog.list_applied.add(bean);
			}
		}
		Collections.sort(dialog.list_applied);
		// Returns false in every case, whatever the query found.
		return false;
	}

	/**
	 * 功能描述：检查BOM结构的组件
	 */
	public void checkBOMs() throws Exception {
		AIFComponentContext[] children = target_folder.getChildren();
		int len = children.length;
		for (int i = 0; i < len; i++) {
			// Only items of type Part whose name contains 固定单元 qualify, and each is represented by
			// its latest revision.
			if (children[i].getComponent().getType().equals("Part")) {
				if (children[i].getComponent().getProperty("object_name").contains("固定单元")) {
					TCComponentItem item = (TCComponentItem) children[i].getComponent();
					TCComponentItemRevision rev = item.getLatestItemRevision();
					String zt2_MaterialNo = rev.getProperty("zt2_MaterialNo");
					TerminalProgramBean bean = new TerminalProgramBean(rev, zt2_MaterialNo);
					dialog.bomBeans.add(bean);
				}
			}
		}
		Collections.sort(dialog.bomBeans);
	}

	/**
	 * 功能描述：获取表格选择的bean
	 */
	public List<TerminalProgramBean> getTableSelect() {
		selects.clear();
		int rowCout = dialog.t_part.getRowCount();
		for (int i = 0; i < rowCout; i++) {
			// Column 0 holds the tick state, compared as text against "true", and column 1 holds
			// the bean itself; a null cell in column 0 would throw.
			if ("true".equals(dialog.t_part.getValueAt(i, 0).toString())) {
				TerminalProgramBean bean = (TerminalProgramBean) dialog.t_part.getValueAt(i, 1);
				selects.add(bean);
			}
		}
		return selects;
	}

	/**
	 * 功能描述：检查当前用户对对象是否有写权限
	 */
	public boolean canWrite(TCComponent comp) throws Exception {
		TCAccessControlService accessService = session.getTCAccessControlService();
		TCComponentUser user = session.getUser();
		// Checks the WRITE privilege of the session user, not of any other owner.
		return accessService.checkUsersPrivilege(user, comp, "WRITE");
	}

	/**
	 * 功能描述：申请端钮代码
	 */
	public void apply(List<TerminalProgramBean> beans, MyProgressBarCompent my) throws Exception {
		// Groups the new parts by parent revision so each parent's BOM is opened only once. For
		// example, beans A→x, A→y and B→z give {A:[x', y'], B:[z']} and two BOM updates.
		Map<TCComponentItemRevision, List<TCComponentItemRevision>> map_revs = new HashMap<>(64);
		TCComponentItemType itemType = (TCComponentItemType) session.getTypeComponent("Part");
		my.setShowLabel("正在创建拆分方案对象......");
		int len = beans.size();
		for (int i = 0; i < len; i++) {
			TerminalProgramBean bean = beans.get(i);
			TCComponentItemRevision parent = bean.getRev();
			// All parts are created before any BOM is edited, so an exception later leaves the
			// created parts in the folder without BOM lines.
			TCComponentItemRevision child = createPart(bean.getCodeBaen(), itemType);
			if (map_revs.containsKey(parent)) {
				map_revs.get(parent).add(child);
			} else {
				List<TCComponentItemRevision> list = new ArrayList<>(16);
				list.add(child);
				map_revs.put(parent, list);
			}
		}
		List<TCComponentItemRevision> list = new ArrayList<>(map_revs.keySet());
		// One locked window is reused: each parent becomes the top line in turn and is saved
		// before the next parent is set.
		win = bomWinType.create(null);
		win.lock();
		len = list.size();
		// 追加子BOM
		for (int i = 0; i < len; i++) {
			TCComponentItemRevision parent = list.get(i);
			System.out.println("parent:" + parent);
			my.setShowLabel("正在更新第" + (i + 1) + "/" + len + "(" + parent + ")" + "BOM结构");
			TCComponentBOMLine topLine = win.setWindowTopLine(parent.getItem(), parent, null, null);
			addBOM(topLine, map_revs.get(parent));
			win.save();
		}
		win.unlock();
		win.refresh();
		win.close();
		my.setVisible(false);
	}

	/**
	 * 功能描述：添加子BOM
	 */
	public void addBOM(TCComponentBOMLine line, List<TCComponentItemRevision> revs) throws Exception {
		// Numbering continues after the existing children: with 3 children present, index =
		// (3+1)*10 = 40, so the new lines get 40, 50, 60 and so on.
		int index = (line.getChildrenCount() + 1) * 10;
		int len = revs.size();
		for (int i = 0; i < len; i++) {
			TCComponentItemRevision rev = revs.get(i);
			System.out.println("加子项:" + rev);
			TCComponentBOMLine chidLine = line.add(rev.getItem(), rev, null, false, "");
			chidLine.setProperty("bl_sequence_no", index + "");
			index += 10;
			// Each child line is saved and unlocked on its own, and the parent line is saved once
			// after the loop.
			chidLine.save();
			chidLine.unlock();
		}
		line.save();
		line.unlock();
	}

	/**
	 * 功能描述：创建零部件
	 */
	public TCComponentItemRevision createPart(CodeBean bean, TCComponentItemType itemType) throws TCException {
		TCComponentItem item = null;
		TCComponentItemRevision rev = null;
		// The item ID comes from the type's ID generator, and the first revision ID is "A".
		String autoID = itemType.getNewID();
		Map<String, String> item_props = new HashMap<>();
		String object_name = bean.getName();
		String zt2_MaterialNo = bean.getMaterialNo();
		// Only the unit is set on the item; the other attributes go on the revision.
		item_props.put("zt2_unit", bean.getUnitCode());
		// 设置组件属性
		Map<String, String> rev_props = new HashMap<>();
		rev_props.put("object_name", object_name);
		rev_props.put("zt2_MaterialNo", zt2_MaterialNo);
		// The factory is fixed at M030 for every part created here.
		rev_props.put("zt2_Factory", "M030");
		rev_props.put("object_desc", bean.getGoodsFullInfo());
		rev_props.put("zt2_TechRequirements", bean.getTeRe());
		rev_props.put("zt2_WBSNo", zt2_WBSNo);
		item = itemType.create(autoID, "A", "Part", object_name, null, null);
		rev = item.getLatestItemRevision();
		// Both objects are locked before properties are set, the revision is saved before the
		// item, and both are unlocked afterwards.
		item.lock();
		item.setProperties(item_props);
		rev.lock();
		rev.setProperties(rev_props);
		rev.save();
		item.save();
		rev.unlock();
		item.unlock();
		// Writes the new revision back into the caller's CodeBean.
		bean.setRev(rev);
		TCComponentUser user = session.getUser();
		TCComponent comp = (TCComponent) app.getTargetComponent();
		// Falls back to the user's Newstuff folder when no electrical design folder has been
		// resolved, for example when checkProject has not succeeded.
		if (target_folder == null) {
			TCComponentFolder newStuFolder = user.getNewStuffFolder();
			newStuFolder.add("contents", item);
		} else {
			target_folder.add("contents", item);
		}
		return rev;
	}

}
