/*
 * Drives a dialog that requests new Part codes for a project by reading candidate codes from a
 * database view and creating Part items for them in Teamcenter. The constructor maps the action
 * code to a folder keyword, a part name and a BOM scheme value. checkProject captures the selected
 * project and its WBS number. checkFolder locates the target folder, and checkTargets and
 * checkFactoryNos collect parts and factory numbers that already exist. getApplyCode then lists
 * the codes that are still free, and applyPart creates and files one Part per chosen code.
 */
package com.ixvedex.chint.sap2.sap_dycc;

import com.ixvedex.chint.sap2.bean.ApplyCodeFactoryBean;
import com.ixvedex.chint.sap2.sap_zy.CodeBean;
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

import java.sql.Connection;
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

public class DYApplyApplyCodeController {

	private DYApplyCodeDialog dialog;
	private AbstractAIFApplication app;
	private TCSession session;

	/**
	 * FOLDER_NAME, PART_NAME and QUERY_NAMES are read by matching index, so index 2 gives the
	 * folder keyword 结构设计 together with the part name 低压柜壳体.
	 */
	public static String[] FOLDER_NAME = {"电气设计","电气设计","结构设计","结构设计","结构设计"};
	public static String[] PART_NAME = {"固定单元","抽屉单元","低压柜壳体","电源柜壳体","终端柜壳体"};

	public static String FOLDER1 = "项目执行";
	public static final String REL_TARGET_FOLDER = "IMAN_reference";

	/**
	 * h_Applys holds one CodeBean per existing part revision, or one per factory number linked to
	 * that revision, and is filled by checkTargets.
	 */
	protected Vector<CodeBean> m_Applys = new Vector<CodeBean>();
	protected Vector<CodeBean> h_Applys = new Vector<CodeBean>();
	protected Vector<CodeBean> p_Applys = new Vector<CodeBean>();
	protected String type = "";
	protected String name = "";
	private String query_name = "";
	protected TCComponentFolder folder;
	private static String[] QUERY_NAMES= {"固定单元","抽屉单元","低压柜壳体","电源柜壳体","终端柜壳体"};

	private static String SQL_QUERY_ALL = "select t.CompanyCodeStr,t.GoodsCode,t.GoodsName,t.GoodsBpNo,t.GoodsFullInfo,t.GoodsTeRe,t.GoodsUnitCode,t.GoodsPmpcCode"
			+ " from ccemvw_cgd t where t.GoodsPmpcCode=? ";

	private Map<String ,String> map_zt2_BOMScheme=new HashMap<String ,String>(4);

	/**
	 * Material numbers of parts already created under the current WBS number; getApplyCode skips
	 * database rows whose GoodsCode is in this list.
	 */
	private List<String> isAPPLYS = new ArrayList<String>();

	private TCComponent project;
	private String wbsNo = "";

	protected boolean isAllHave = true;
	protected StringBuffer errMess = new StringBuffer();

	/**
	 * Revisions whose zt2_WBSNo syn overwrites; syn empties this list after a successful pass.
	 */
	private List<TCComponentItemRevision> revs = new ArrayList<TCComponentItemRevision>();

	private String txtPath;
	private String txtName;

	private String actionInfo = "";
	private Map<String,String> map_partName;
	private Map<String,String> map_folderName;
	/**
	 * BOM scheme value that applyPart writes to each new revision; it stays empty when the LOV
	 * lookup fails or lacks the key.
	 */
	private String zt2_BOMScheme_hz="";

	public  DYApplyApplyCodeController(DYApplyCodeDialog dialog, AbstractAIFApplication app, String actionInfo) {
		this.app = app;
		this.dialog = dialog;
		session = (TCSession) app.getSession();

		// 日志文件名称
		try {
			// If the log file cannot be created, txtPath stays null and only the console message
			// remains.
			txtPath = TXTUtil.createTxt("方案编码申请");
		} catch (Exception e) {
			System.out.println("方案编码日志异常:" + e.getMessage());
			e.printStackTrace();
		}

		this.actionInfo = actionInfo;

		// Codes 001, 004 and 006 all resolve to index 0. Any code outside 001–007 leaves type,
		// name and query_name as empty strings.
		switch (actionInfo) {
		case "001":
			type = FOLDER_NAME[0];
			name = PART_NAME[0];
			query_name=QUERY_NAMES[0];
			break;
		case "002":
			type = FOLDER_NAME[1];
			name = PART_NAME[1];
			query_name=QUERY_NAMES[1];
			break;
		case "003":
			type = FOLDER_NAME[2];
			name = PART_NAME[2];
			query_name=QUERY_NAMES[2];
			break;
		case "004":
			type = FOLDER_NAME[0];
			name = PART_NAME[0];
			query_name=QUERY_NAMES[0];
			break;
		case "005":
			type = FOLDER_NAME[3];
			name = PART_NAME[3];
			query_name=QUERY_NAMES[3];
			break;
		case "006":
			type = FOLDER_NAME[0];
			name = PART_NAME[0];
			query_name=QUERY_NAMES[0];
			break;
		case "007":
			type = FOLDER_NAME[4];
			name = PART_NAME[4];
			query_name=QUERY_NAMES[4];
			break;
		}


		try {
			map_zt2_BOMScheme=KUtil.getLOVDisplay_value(session, "zt2_BOMScheme");
			// For action 003 the LOV entry keyed 汇总 is used; every other action uses the entry
			// keyed 单台.
			if(actionInfo.equals("003")){
				zt2_BOMScheme_hz=map_zt2_BOMScheme.get("汇总");
			}else{
				zt2_BOMScheme_hz=map_zt2_BOMScheme.get("单台");
			}
		} catch (TCException e) {
			e.printStackTrace();
		}
	}

	/**
	 * wbs号同步
	 */
	public void syn() throws Exception {
		TXTUtil.writeTXT(this.txtPath, "开始同步wbs号");
		// Each revision is locked, updated, saved and unlocked in turn. An exception stops the
		// loop and leaves revs uncleared, so a later call retries every revision.
		for (int i = 0; i < revs.size(); i++) {
			TCComponentItemRevision rev = revs.get(i);
			TXTUtil.writeTXT(this.txtPath, "->" + rev);
			rev.lock();
			rev.setProperty("zt2_WBSNo", wbsNo);
			rev.save();
			rev.unlock();
		}
		TXTUtil.writeTXT(this.txtPath, "同步结束");
		revs.clear();
	}

	public boolean checkConn() {
		// Only checks whether SqlUtil returns a non-null connection; no query is run here.
		Connection connection = SqlUtil.getConnection();
		if (connection != null) {
			// 如果连接成功
			return true;
		}
		return false;
	}

	public boolean checkProject() throws TCException {
		InterfaceAIFComponent target = app.getTargetComponent();
		if (target != null && target instanceof TCComponent) {
			String type = target.getType();
			// Only a target of type ZT2_ProjectItem is accepted. It sets project and wbsNo, which
			// checkTargets, applyPart, syn and checkFactoryNos rely on, so this must succeed
			// first.
			if (type.equals("ZT2_ProjectItem")) {
				project = (TCComponent) target;
				wbsNo = project.getProperty("zt2_WBSNo");
				System.out.println("WBS号:" + wbsNo);

				return true;
			}
			return false;
		}
		return false;
	}

	public void getApplyCode() throws SQLException {

		StringBuilder sql = new StringBuilder();
		sql.append(SQL_QUERY_ALL);
		// The single parameter binds the GoodsPmpcCode placeholder, and a GoodsCode prefix filter
		// is appended per action. For an unknown action obj[0] stays null and no prefix is added.
		Object[] obj=new Object[1];
		switch (actionInfo) {
		case "001":
			obj[0] = "990101002";
			sql.append(" and t.GoodsCode like ").append("'9900000135%'");
			break;
		case "002":
			obj[0] = "990101002";
			sql.append(" and t.GoodsCode like ").append("'9900000608%'");
			break;
		case "003":
			obj[0] = "200101002";
			sql.append(" and t.GoodsCode like ").append("'3000042680%'");
			break;
		case "004":
			obj[0] = "990101002";
			sql.append(" and t.GoodsCode like ").append("'9900000135%'");
			break;
		case "005":
			obj[0] = "200101002";
			sql.append(" and t.GoodsCode like ").append("'3000042679%'");
			break;
		case "006":
			obj[0] = "990101002";
			sql.append(" and t.GoodsCode like ").append("'9900000135%'");
			break;
		case "007":
			obj[0] = "200101002";
			sql.append(" and t.GoodsCode like ").append("'3000042678%'");
			break;
		}

		System.out.println("查询语句:"+sql.toString());
		System.out.println("参数:"+Arrays.toString(obj));

		ResultSet rs = SqlUtil.read(sql.toString(), obj);
		while (rs.next()) {
			String companyCode = rs.getString(1);
			String goodsCode = rs.getString(2);

			// Depends on checkTargets having run first, because isAPPLYS is filled only there.
			if (isAPPLYS.contains(goodsCode)) {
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
		// Rows are appended to dialog.apply_lists and are not cleared first, so calling this twice
		// duplicates entries before the sort.
		Collections.sort(dialog.apply_lists);

	}

	public boolean checkFolder() throws Exception {
		InterfaceAIFComponent target = app.getTargetComponent();
		if (target != null && target instanceof TCComponent) {
			System.out.println("检查对象：" + target);
			TCComponent comp = (TCComponent) target;
			// Searches the objects attached to the selected component through IMAN_reference.
			TCComponent[] folders = comp.getRelatedComponents(REL_TARGET_FOLDER);

			if (folders == null || folders.length == 0) {
				return false;
			}
			TCComponent folder1 = null;
			for (int i = 0; i < folders.length; i++) {
				String fName = folders[i].getProperty("object_name");
				System.out.println(">> 找到子对象：" + fName);

				// While scanning, a form of type ZT2_BYQXMXXB is handed to the dialog. The scan
				// stops at the first object whose name contains FOLDER1, so a form listed after
				// that object is not picked up.
				if (folders[i] instanceof TCComponentForm&&folders[i].getType().equals("ZT2_BYQXMXXB")) {
					dialog.xmxxb=(TCComponentForm)folders[i];
				}
				if (fName.contains(FOLDER1)) {
					folder1 = folders[i];
					break;
				}
			}
			if (folder1 != null) {
				System.out.println("检查文件夹：" + FOLDER1);
				AIFComponentContext[] children = folder1.getChildren();
				if (children == null || children.length == 0) {
					return false;
				}
				for (int i = 0; i < children.length; i++) {
					InterfaceAIFComponent c = children[i].getComponent();
					String fName = c.getProperty("object_name");
					System.out.println(">> 找到子对象：" + fName);

					// The first child folder whose name contains the action's folder keyword
					// becomes the target folder. When none matches, folder stays null and
					// applyPart files new items in the user's Newstuff folder.
					if (fName.contains(type) && c instanceof TCComponentFolder) {
						folder = (TCComponentFolder) c;
						return true;
					}
				}
			} else {
				System.out.println("未找到文件夹：" + FOLDER1);
			}
		}
		return false;
	}

	/*
	 * 查询当前WBS号下已创建的零件,记录其物料编码并放入 h_Applys
	 */
	public boolean checkTargets() throws Exception {
		Map<String, String> field = new HashMap<String, String>();
		field.clear();
		// The name criterion is a wildcard prefix; for action 003 it becomes "低压柜壳体*;电源柜壳体*".
		field.put("名称", name + "*");

		if(actionInfo.equals("003")){
			field.put("名称", name + "*"+";电源柜壳体*");
		}

		field.put("WBS号", wbsNo);
		System.out.println("field:"+field);

		TCComponentContextList contexts = KUtil.query(session, "chint_query_material", field);
		if (contexts != null) {
			int size = contexts.getListCount();
			for (int i = 0; i < size; i++) {
				// Every query result is cast to TCComponentItemRevision, so the query must return
				// revisions.
				TCComponent comp = (TCComponent) contexts.get(i).getComponent();
				String material = comp.getProperty("zt2_MaterialNo");
				if (!isAPPLYS.contains(material)) {
					isAPPLYS.add(material);
				}
				TCComponent[] factoryNos = comp.getRelatedComponents("ZT2_FactoryNumber");
				// A revision with three factory numbers yields three CodeBeans, each wrapping one
				// factory number. A revision with none yields a single bean. The size()+1 argument
				// gives a running 1-based index.
				if (factoryNos.length > 0) {
					for (TCComponent factoryNo : factoryNos) {
						String item_id = factoryNo.getProperty("item_id");
						TCComponentItemRevision schme=null;
						ApplyCodeFactoryBean applyCodeBean = new ApplyCodeFactoryBean((TCComponentItemRevision) comp,
								factoryNo, item_id,"",schme);
						CodeBean bean = new CodeBean((TCComponentItemRevision) comp, h_Applys.size() + 1, type);
						bean.setApplyCodeBean(applyCodeBean);
						h_Applys.add(bean);
					}
				} else {
					h_Applys.add(new CodeBean((TCComponentItemRevision) comp, h_Applys.size() + 1, type));
				}
			}
		}
		Collections.sort(h_Applys);

		// Returns false on every path; its results are the h_Applys and isAPPLYS lists.
		return false;
	}

	public void applyPart(CodeBean bean,List<TCComponentItemRevision> ccpIsUpdate,List<CodeBean> codeBeans) throws TCException {

		TCComponentItem item = null;
		TCComponentItemRevision rev = null;

		TCComponentItemType itemType = (TCComponentItemType) session.getTypeComponent("Part");

		// A new item id is generated for each call, and the item is created with revision A.
		String autoID = itemType.getNewID();
		String groupName = SAPUtil.getGroupID(session);
		Map<String, String> item_props = new HashMap<String, String>();

		String object_name = bean.getName();

		String hz = "";//后缀
		List<TCComponent> factosyNos = new ArrayList<TCComponent>();
		// hz comes from the first linked bean with a non-empty suffix, while factory numbers are
		// gathered from every linked bean.
		for (CodeBean codeBean : codeBeans) {
			ApplyCodeFactoryBean applyCodeBean = codeBean.getApplyCodeBean();
			if (applyCodeBean != null) {
				if(KUtil.isEmpty(hz)){
					hz=applyCodeBean.getHz();
				}
				factosyNos.addAll(applyCodeBean.getFactoryNos());
				TCComponentItemRevision ccp=applyCodeBean.getCcp();
				// ccpIsUpdate is shared across calls, so a CCP revision referenced by several
				// beans has its zt2_TankNo written and saved only once.
				if(ccp!=null&&!ccpIsUpdate.contains(ccp)){
					ccp.lock();
					ccp.setProperty("zt2_TankNo",applyCodeBean.getZt2_Tanko());
					ccp.save();
					ccp.unlock();
					ccp.refresh();
					ccpIsUpdate.add(ccp);
				}
			}
		}
		// Only action 006 appends the suffix, for example a name X with suffix S becomes "X(S)".
		if(actionInfo.equals("006")&&!KUtil.isEmpty(hz)){
			object_name=object_name+"("+hz+")";
		}
		item = itemType.create(autoID, "A", "Part", object_name, null, null);


		String zt2_MaterialNo = bean.getMaterialNo();
		item_props.put("zt2_unit", bean.getUnitCode());

		Map<String, String> rev_props = new HashMap<String, String>();
		rev_props.put("object_name", object_name);
		rev_props.put("zt2_MaterialNo", zt2_MaterialNo);
		rev_props.put("zt2_Factory", groupName);
		rev_props.put("object_desc", bean.getGoodsFullInfo());
		rev_props.put("zt2_TechRequirements", bean.getTeRe());
		rev_props.put("zt2_WBSNo", wbsNo);
		rev_props.put("zt2_ClassificationCode", bean.getPmpcCode());

		int f_size=factosyNos.size();
		if(!KUtil.isEmpty(zt2_BOMScheme_hz)){
			rev_props.put("zt2_BOMScheme",zt2_BOMScheme_hz);
			// For action 003 the quantity is the number of gathered factory numbers, for example
			// three factory numbers give "3". It is written only when a BOM scheme value exists.
			if(actionInfo.equals("003")){
				rev_props.put("zt2_Quantity", f_size+"");
			}
		}
		rev = item.getLatestItemRevision();
		item.lock();
		item.setProperties(item_props);

		// Properties are set under lock and saved before unlocking; the revision is saved before
		// the item.
		rev.lock();
		rev.setProperties(rev_props);
		rev.save();
		item.save();
		rev.unlock();
		item.unlock();

		bean.setRev(rev);

		TCComponentUser user = (TCComponentUser) session.getUser();
		if (folder == null) {
			TCComponentFolder newStuFolder = user.getNewStuffFolder();
			newStuFolder.add("contents", item);
		} else {
			folder.add("contents", item);
		}

		// Factory numbers are related only after the revision is saved and filed.
		if (f_size > 0) {
			rev.add("ZT2_FactoryNumber", factosyNos);
		}
	}
	// 检查是否已与工厂编号关联
	public void checkFactoryNos() throws Exception {
		// Uses the project captured by checkProject, so that method must succeed first.
		TCComponentFolder folder = KUtil.getCCPFolderFromProject(project);
		String zt2_TankNo = "";
		// Actions 003, 005 and 007 produce one row per factory number. Actions 001, 002, 004 and
		// 006 produce one row per part holding all of its factory numbers. For example, a part
		// with three factory numbers gives three rows in the first case and one row in the second.
		switch (actionInfo) {
		case "003":
		case "005":
		case "007":
			{
				// 每个工厂编号单独对应一行
				if (folder != null) {
					AIFComponentContext[] childrens = folder.getChildren();
					for (AIFComponentContext child : childrens) {
						if (child.getComponent().getType().equals("Part")) {
							TCComponentItemRevision rev = ((TCComponentItem) child.getComponent()).getLatestItemRevision();
							zt2_TankNo=rev.getProperty("zt2_TankNo");
							TCComponent[] comps = rev.getRelatedComponents("ZT2_FactoryNumber");
							if (comps.length > 0) {
								for (TCComponent factoryNo : comps) {
									ApplyCodeFactoryBean bean = new ApplyCodeFactoryBean(rev);
									bean.addFactory(factoryNo);
									bean.getFactorysID();
									bean.setZt2_Tanko(zt2_TankNo);
									dialog.factoryNosIsAPPLY.add(bean);
								}
							}
						}
					}
				}
			}
			break;
		case "001":
		case "002":
		case "004":
		case "006":
			// 同一零件的所有工厂编号合为一行
			if (folder != null) {
				AIFComponentContext[] childrens = folder.getChildren();
				for (AIFComponentContext child : childrens) {
					if (child.getComponent().getType().equals("Part")) {
						TCComponentItemRevision rev = ((TCComponentItem) child.getComponent()).getLatestItemRevision();
						zt2_TankNo=rev.getProperty("zt2_TankNo");
						TCComponent[] comps = rev.getRelatedComponents("ZT2_FactoryNumber");
						if (comps.length > 0) {
							ApplyCodeFactoryBean bean = new ApplyCodeFactoryBean(rev);
							for (TCComponent factoryNo : comps) {
								bean.addFactory(factoryNo);
							}
							bean.getFactorysID();
							bean.setZt2_Tanko(zt2_TankNo);
							dialog.factoryNosIsAPPLY.add(bean);
						}
					}
				}
			}
			break;
		default:
			break;
		}

		// Rows are appended after sorting without clearing the table model first.
		Collections.sort(dialog.factoryNosIsAPPLY);

		for (int i = 0; i < dialog.factoryNosIsAPPLY.size(); i++) {
			dialog.tm_part.addRow(dialog.factoryNosIsAPPLY.get(i).getRowData());
		}
	}

	/**
	 * 清空表格,将 lists 排序后重新放入表格
	 */
	public void refreshTable(List<ApplyCodeFactoryBean> lists) {
		dialog.t_part.clearSelection();
		// The model's data vector is cleared directly; no table change event is fired from this
		// step.
		dialog.tm_part.getDataVector().clear();

		// Sorts the caller's list in place, so the caller sees the new order.
		Collections.sort(lists);

		for (int i = 0; i < lists.size(); i++) {
			dialog.tm_part.addRow(lists.get(i).getRowData());
		}

	}

	// 获取到选中的零件
	public List<ApplyCodeFactoryBean> getSelectedParts() throws Exception {
		List<ApplyCodeFactoryBean> selectedParts = new ArrayList<ApplyCodeFactoryBean>();
		int rowCnt = dialog.t_part.getRowCount();
		for (int i = 0; i < rowCnt; i++) {
			// Column 0 holds the check flag, column 1 the ApplyCodeFactoryBean and column 2 the
			// edited tank number, which is copied onto the bean.
			if ("true".equals(dialog.t_part.getValueAt(i, 0).toString())) {
				ApplyCodeFactoryBean bean = (ApplyCodeFactoryBean) dialog.t_part.getValueAt(i, 1);
				String zt2_TankNo=String.valueOf(dialog.t_part.getValueAt(i, 2));
				bean.setZt2_Tanko(zt2_TankNo);
				selectedParts.add(bean);
			}
		}
		return selectedParts;
	}
	public void removeSelectedParts() throws Exception {
		int rowCnt = dialog.t_part.getRowCount();
		// Clears the check flag on rows rather than deleting them, so the table keeps every row.
		for (int i = rowCnt - 1; i >= 0; i--) {
			if ("true".equals(dialog.t_part.getValueAt(i, 0).toString())) {
				dialog.t_part.setValueAt(false, i, 0);
			}
		}
	}

	public static void sortFolder(TCComponentFolder folder) throws Exception {
		// 对文件夹中对象排序，按物料编码从小到大
		TCComponent[] children = folder.getRelatedComponents("contents");
		List<TCComponent> parts = new ArrayList<TCComponent>();
		for (TCComponent child : children) {
			if (child.getType().equals("Part")) {
				parts.add(child);
			}
		}
		if (parts.size() == 0) {
			return;
		}
		// Null or empty material numbers compare as "", so they sort first; for example "B2", "A1"
		// and "" end up as "", "A1", "B2". A property read failure makes the pair compare as
		// equal.
		Collections.sort(parts, new Comparator<TCComponent>() {
			@Override
			public int compare(TCComponent o1, TCComponent o2) {
				try {
					String zt2_MaterialNo = o1.getProperty("zt2_MaterialNo");
					String zt2_MaterialNo2 = o2.getProperty("zt2_MaterialNo");
					if (KUtil.isEmpty(zt2_MaterialNo)) {
						zt2_MaterialNo = "";
					}
					if (KUtil.isEmpty(zt2_MaterialNo2)) {
						zt2_MaterialNo2 = "";
					}
					return zt2_MaterialNo.compareTo(zt2_MaterialNo2);
				} catch (TCException e) {
					e.printStackTrace();
				}
				return 0;
			}
		});
		// All Part children are cut and then re-added one by one in sorted order, which rebuilds
		// their order in the folder while other children stay in place.
		folder.cutOperation("contents", parts.toArray(new TCComponent[parts.size()]));
		for (TCComponent part : parts) {
			folder.add("contents", part);
		}
	}

}
