/*
 * Drives the project creation dialog. It fills the state filter and template list, and queries
 * CHINT_PM_PROJECT into the dialog table, with one ProjBean per row that also loads its products
 * and tasks. The actions then act on those same beans, read back from the table: createProjects
 * builds projects from a template, updateProjects refreshes existing items found by network
 * number, and interimToFormalProjects turns a temporary project item into a formal one. initData
 * and doQuery must run first, since the actions rely on the templates and table rows they fill.
 * Updating and converting mark each row created in the database, and closeProject marks the
 * highlighted rows closed.
 */
package com.ixvedex.chint.sap2.projcreate_formal;

import com.ixvedex.chint.sap2.projcreate_temp.Node;
import com.ixvedex.chint.sap2.projcreate_temp.TempProjCreateDialog;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.ProgressBar;
import com.ixvedex.chint.sap2.util.SAPUtil;
import com.ixvedex.chint.sap2.util.SqlUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentContextList;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.services.rac.core.DataManagementService;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * 项目创建界面控制类
 */
public class ProjCreateDialogController {
	
	/**
	 * Give the session and the application target, which createProjects uses to choose the folder
	 * for new projects.
	 */
	private AbstractAIFApplication app;
	private ProjCreateDialog dialog;
	private TCSession session;
	
	/**
	 * 模板列表
	 */
	private HashMap<String, TCComponentFolder> templateMap = new HashMap<>();
	
	/**
	 * Keyed by the same combo-box item as templateMap and filled with it by readTemplates;
	 * createProjects reads the object type to create from here.
	 */
	private HashMap<String, String> templateType = new HashMap<>();
	
	/**
	 * Values of the state column: doQuery filters on the first two when no state is chosen, and
	 * SQL_UPDATE_PROJECT writes the same text as STATE_CREATED as a literal.
	 */
	public static final String STATE_UNCREATED = "未创建";	
	public static final String STATE_CHANGED = "已变更";	
	public static final String STATE_CREATED = "已创建";
	
	/**
	 * Column order here fixes the indexes doQuery reads, 1 for projectname through 16 for
	 * projectsource; the trailing 1 = 1 lets every filter be appended as " and ..." whether or not
	 * it comes first.
	 */
	public static final String SQL_QUERY = "select t.projectname,t.projectno,t.projectstate,t.wbsname,t.wbsno,t.networkno,t.networkname,t.deliverydate,t.state,t.factory,t.projectmanager,t.userindustry,t.isimportant,t.\"NUMBER\",t.\"DATE\",t.projectsource from CHINT_PM_PROJECT t where 1 = 1";
	/**
	 * Both this and SQL_QUERY_TASK take the network number as their only bind parameter.
	 */
	public static final String SQL_QUERY_PRODUCT = "select t.materialno,t.materialname,t.site,t.tankno,t.unit,t.QUANTITY from CHINT_PM_PRODUCT t where t.networkno = ?";
	public static final String SQL_QUERY_TASK = "select t.networkno, t.activename, t.activeno, t.plansstart, t.plansend from CHINT_PM_TASK t where t.networkno = ?";
	/**
	 * Callers require exactly one affected row and throw on any other count, which stops the
	 * remaining projects.
	 */
	public static final String SQL_UPDATE_PROJECT = "update chint_pm_project set state = '已创建' where networkno = ?";
	public static final String TYPE_PROJECTCON = "ZT2_ProjectCon";
	public static final String TYPE_PROJECTITEM = "ZT2_ProjectItem";
	public static final String TYPE_PART = "Part";
	/**
	 * Replaced by the chosen template's forms on each createProjects call; if no template is
	 * selected, the forms from the previous call are passed on.
	 */
	private HashMap<String, String> TempFormMap = new HashMap<>();
    /**
     * Set by initData from the session and used only to select templates.
     */
    private String groupName = "";
	
	public ProjCreateDialogController(AbstractAIFApplication app, ProjCreateDialog projCreateDialog) {
		this.app = app;
		this.dialog = projCreateDialog;		
		// The session returned by app must be a TCSession, or this cast fails.
		this.session = (TCSession)app.getSession();
	}
	

	//---------------------------------------------------------------------------------
	/**
	 * 检查数据库连接是否成功
	 * @throws Exception 
	 */
	public boolean checkConnection() throws Exception {
		// Connection settings come from the database_tc preference; the result is true only when
		// SqlUtil returns a non-null connection.
		String[] prefs = session.getPreferenceService().getStringValues("database_tc");
		if (SqlUtil.getTCDataConnection(prefs) != null) {
			return true;
		} else {
			return false;
		}
	}
	//---------------------------------------------------------------------------------
	
	/**
	 * 初始化
	 * @throws Exception 
	 */
	public void initData() throws Exception {
		// The empty first entry means no filter, which doQuery turns into STATE_UNCREATED or
		// STATE_CHANGED; STATE_CREATED is never offered.
		dialog.cb_status.addItem("");
		dialog.cb_status.addItem(STATE_UNCREATED);
		dialog.cb_status.addItem(STATE_CHANGED);
		groupName=SAPUtil.getGroupID(session);		
		TempProjCreateDialog.readTemplates(session, dialog.cb_template, templateMap,templateType,groupName);
	}
	
	
	/**
	 * 执行查询功能
	 * @throws Exception 
	 */
	public void doQuery(String factory1) throws Exception {
		String state = (String) dialog.cb_status.getSelectedItem();
		String xmbh = dialog.tf_xmbh.getText();
		String xmmc = dialog.tf_xmmc.getText();
		
		// Each filter adds its placeholders and params grows in the same order, so the n-th ?
		// binds the n-th entry; e.g. network number N1, an empty name and no state give " and
		// t.networkno = ? and t.state in (?, ?)" with params [N1, STATE_UNCREATED, STATE_CHANGED].
		String sql = SQL_QUERY;
		List<String> params = new ArrayList<>();
		
		if (!KUtil.isEmpty(xmbh)) {
			sql += " and t.networkno = ?";
			params.add(xmbh);
		}
		
		if (!KUtil.isEmpty(xmmc)) {
			sql += " and t.networkname = ?";
			params.add(xmmc);
		}
		
		if (KUtil.isEmpty(state)) {
			sql += " and t.state in (?, ?)";
			params.add(STATE_UNCREATED);
			params.add(STATE_CHANGED);
		} else {
			sql += " and t.state = ?";
			params.add(state);
		}
		
		// 非DBA时只查询所属工厂的数据
		if(!factory1.equalsIgnoreCase("DBA")) {
			sql += " and factory=?";
			params.add(factory1);				
		}
		System.out.println("查询项目信息");
		System.out.println("SQL: " + sql);
		System.out.println("PARAM: " + params);
		ResultSet rs = SqlUtil.read(sql, params.toArray(new String[0]));
		
		// The model is emptied first, so each query replaces the earlier rows instead of adding to
		// them.
		dialog.t_proj.clearSelection();
		dialog.t_proj.revalidate();
		dialog.tm_proj.getDataVector().clear();
		
		// Row numbers start at 1 and follow the order of the result set.
		int index = 1;
		List<ProjBean> projBeans = new ArrayList<ProjBean>();
		while (rs.next()) {
			String projectName = rs.getString(1);
			String projectNo = rs.getString(2);
			String projectState = rs.getString(3);
			String wBSName =rs.getString(4);
			String wBSNo =rs.getString(5);
			String netWorkNo =rs.getString(6);
			String netWorkName =rs.getString(7);
			String deliveryDate =rs.getString(8);
			String state1 =rs.getString(9);
			String factory =rs.getString(10);			
			String projectManager =rs.getString(11);
			String userIndustry =rs.getString(12);
			String isImportant =rs.getString(13);
			String number =rs.getString(14);
			Date date =rs.getDate(15);
			String projectsource =rs.getString(16);
			

			ProjBean projBean = new ProjBean(index++, projectName, projectNo, projectState, wBSName, wBSNo, netWorkNo, netWorkName, deliveryDate, state1, factory, projectManager, userIndustry, isImportant, number, date, projectsource);
			dialog.tm_proj.addRow(projBean.getRowData());
			projBeans.add(projBean);
		}
		// Called once all project rows are read and before readPartsAndTasks runs its own queries.
		SqlUtil.free();
		
		// 查询产品和任务信息
		int len = projBeans.size();
		// Products and tasks are loaded after the table is filled, on the same bean objects that
		// getSelectedProjects later reads back from the table.
		for (int i = 0; i < len; i++) {
			projBeans.get(i).readPartsAndTasks();
		}
		System.out.println("查询完成");
	}
	//----------------------------------------------------------------------
	
	/**
	 * 执行创建项目的操作
	 * @throws Exception 
	 */
	public void createProjects(ProgressBar pb) throws Exception {
		// 获得选择的项目
		List<ProjBean> selectedProjs = getSelectedProjects();
		// When nothing is checked, a message is shown and the method returns, where updateProjects
		// and interimToFormalProjects throw.
		int len = selectedProjs == null ? 0 : selectedProjs.size();
		if (len == 0) {
			MessageBox.post(dialog, "请选择要创建的项目", "", 2);
			return;
		}

		// 选中的文件夹
		boolean newStuff = false;
		// Projects go into the folder selected in the application; any other target, or none,
		// sends them to the user's NewStuff folder, and the final message says so.
		TCComponent target = (TCComponent) app.getTargetComponent();
		TCComponentFolder folder;
		if (target != null && target instanceof TCComponentFolder) {
			folder = (TCComponentFolder) target;
		} else {
			newStuff = true;
			folder = session.getUser().getNewStuffFolder();
		}
		
		// 维护的模板信息
		List<Node> folderStruct = new ArrayList<Node>();
		// "Folder" is the type used when no template is selected. In that case folderStruct stays
		// empty, and the project gets no template folders.
		String type = "Folder";
		if (dialog.cb_template.getSelectedItem() != null) {
			TCComponentFolder templateFolder = templateMap.get(dialog.cb_template.getSelectedItem());
			// Both maps are looked up with the combo's selected item as key.
			type = templateType.get(dialog.cb_template.getSelectedItem());
			folderStruct = TempProjCreateDialog.getFolders(templateFolder);
			TempFormMap = TempProjCreateDialog.getForms(templateFolder);
		}
		System.out.println("文件夹:"+folderStruct);
		for (int i = 0; i < folderStruct.size(); i++) {
			System.out.println("父:"+folderStruct.get(i).getName());
			List<Node> nodes = folderStruct.get(i).getNodes();
			for (int j = 0; j < nodes.size(); j++) {
				System.out.println(nodes.get(j).getName());
			}
			
		}
		
		//---------------------------------------------------------
		// 开始创建项目
		pb.showDialog();
		// Each checked bean creates its project in turn, all sharing one folder, template
		// structure, type and form map.
		for (int i = 0; i < len; i++) {
			ProjBean projBean = selectedProjs.get(i);
			pb.setText("( " + (i + 1) + " / " + len + " ) 创建项目..." + projBean.getNetWorkNo());
			projBean.createProject(session, folder, folderStruct, type, TempFormMap);
		}
		pb.disposeDialog();
		
		KUtil.info(dialog, newStuff ? "创建完成，保存在NewStuff文件夹" : "创建完成"); 
	}
	
	/**
	 * 获得被选中的项目
	 * @throws Exception 
	 */
	private List<ProjBean> getSelectedProjects() throws Exception {
		// A row counts when column 0 prints as exactly "true", its check box; rows that are only
		// highlighted do not count. Rows with no bean are skipped, and the result is never null.
		List<ProjBean> selectedParts = new ArrayList<>();
		int rowCnt = dialog.t_proj.getRowCount();
		for (int i = 0; i < rowCnt; i++) {
			System.out.println(dialog.t_proj.getValueAt(i, 0));
			if ("true".equals(dialog.t_proj.getValueAt(i, 0).toString())) {
				ProjBean bean = (ProjBean) dialog.t_proj.getValueAt(i, ProjBean.INDEX_BEAN);
				if (bean != null) {
					System.out.println("准备创建项目：" + bean.getNetWorkNo());
					selectedParts.add(bean);
				}
			}
		}
		return selectedParts;
	}
	

	/**
	 * 按项目定位号查找项目对象并更新其属性
	 * @param pb
	 * @throws Exception
	 */
	public void updateProjects(ProgressBar pb) throws Exception {
		// 获取被选中的项目
		List<ProjBean> selectedProjs = getSelectedProjects();
		int len = selectedProjs == null ? 0 : selectedProjs.size();
		if (len == 0) {
			throw new Exception("请选择要更新的项目");
		}
		
		TCComponent comp = null;
		Map<String, String> fields = new HashMap<>();
		// 开始更新项目
		pb.showDialog();
		// Gathers every network number that does not match exactly one object; e.g. misses A then
		// B leave the prefix followed by "A]、B]、", and the suffix is added before it is thrown.
		String errMessage = "找不到ID为[";
		for (int i = 0; i < selectedProjs.size(); i++) {
			// 获得项目定位号
			comp = null;
			fields.clear();
			ProjBean bean = selectedProjs.get(i);
			pb.setText("( " + (i + 1) + " / " + len + " ) 更新项目..." + bean.getNetWorkNo());

			// 组件ID
			String item_id = bean.getNetWorkNo();
			fields.put("零组件 ID", item_id);

			// 按条件查询
			TCComponentContextList console = KUtil.query(session, "零组件 ID", fields);
			System.out.println("查找的对象个数:" + console.getListCount());

			// 如果找到一个唯一的对象
			if(console.getListCount() == 1) {
				comp = (TCComponent) console.get(0).getComponent();
				
				// A single match that is not an item is passed over: no properties, no database
				// flag and no error entry.
				if (comp instanceof TCComponentItem) {
					System.out.println("找到项目对象:" + comp);
					// 设置项目属性
					comp.lock();					
					KUtil.setProperty(comp, "object_name", bean.getNetWorkName());
					
					// 交付日期处理
					String deliveryDate = bean.getDeliveryDate();
					if (!KUtil.isEmpty(deliveryDate)) {
						// The column holds yyyyMMdd text; appending 0800 supplies HHmm so it
						// parses with yyyyMMddHHmm as 08:00 of that day.
						deliveryDate += "0800";
						KUtil.setDateProperty(comp, "zt2_DeliveryDate", deliveryDate, "yyyyMMddHHmm");
					}
					
					KUtil.setProperty(comp, "zt2_WBSNo", bean.getWBSNo());
					
					// 任务处理
					List<TaskBean> tasks = bean.getTasks();
					List<TCComponent> taskStrs = new ArrayList<>();
					DataManagementService dmService = DataManagementService.getService(session);
					int len2 = tasks.size();
					for (int j = 0; j < len2; j++) {
						// Each task becomes a new ZT2_Tasks object; any null result is dropped
						// before the list is written to zt2_Tasks.
						TCComponent row = tasks.get(j).getTableRow(dmService, "ZT2_Tasks");
						if (row != null) {
							taskStrs.add(row);
						}
					}
					
					KUtil.setRefProperty(comp, "zt2_Tasks", taskStrs.toArray(new TCComponent[0]));
					
					comp.save();	
					comp.unlock();
					
					// 更新数据库中的标志位
					int update = SqlUtil.update(SQL_UPDATE_PROJECT, new String[] {item_id});
					if (update != 1) {
						throw new Exception("更新项目数据库信息失败：netWorkNo = " + item_id);
					}
				}
				
			} else {
				errMessage += item_id + "]、";
			}
		}
		pb.disposeDialog();
		
		KUtil.info(dialog, "项目更新完成"); 
		System.out.println("errMessage:" + errMessage);
		// Still equal to the bare prefix means no ID was added, so nothing is thrown.
		if (!errMessage.equals("找不到ID为[")) {
			errMessage += "的系统对象";
			throw new Exception(errMessage);
		}
	}
	

	/**
	 * 将临时项目转换为正式项目
	 * 1、创建ZT2_ProjectCon，添加对临时项目的引用
	 * 2、更新临时项目的属性和任务数据
	 * 3、在产成品文件夹下创建Part
	 * 4、更新数据库中的状态
	 * @param pb
	 * @throws Exception
	 */
	public void interimToFormalProjects(ProgressBar pb) throws Exception {
		// 选中的对象
		TCComponent target = dialog.target;
		// The item comes from the dialog, not the application, and must be of type
		// ZT2_ProjectItem; every checked row is applied to this one item, so later rows overwrite
		// the properties set by earlier ones, and each row creates its own ZT2_ProjectCon.
		if (target == null || !(target instanceof TCComponentItem)) {
			throw new Exception("请选中项目对象");
		}
		
		String type = target.getType();
		if (!type.equals(TYPE_PROJECTITEM)) {
			throw new Exception("请选中项目对象");
		}		
		
		// 获得选中的项目
		List<ProjBean> selectedProjs = getSelectedProjects();
		int len = selectedProjs == null ? 0 : selectedProjs.size();
		if (len == 0) {
			throw new Exception("请选择要转换的项目");
		}
		
		//---------------------------------------------------------
		// 开始转换
		pb.showDialog();
		pb.setText("项目转换中...");
		Map<String, String> fields = new HashMap<>();
		for (int i = 0; i < len; i++) {
			fields.clear();
			ProjBean bean = selectedProjs.get(i);
			String projectNo = bean.getProjectNo();
			String projectName = bean.getProjectName();
			
			// 创建ZT2_ProjectCon
			TCComponentItem projCon = KUtil.newItem(session, TYPE_PROJECTCON, "", projectName);
			System.out.println("创建的项目:"+projCon);

			if (projCon == null) {
				throw new Exception("创建项目失败：" + projectNo + "-" + projectName);
			}
			
			// 设置属性
			KUtil.setProperty(projCon, "zt2_ConstractNo", projectNo);
			// The new container always goes into the user's NewStuff folder, whatever is selected.
			TCComponentFolder folder = session.getUser().getNewStuffFolder();
			folder.add("contents",  projCon);
			folder.refresh();
			// 状态
			String state = bean.getState();
			KUtil.setProperty(projCon, "zt2_State", state);
			

			//---------------------------------------------------------
			// 修改ZT2_ProjectItem
			
			// 设置项目属性
			KUtil.setProperty(target, "object_name", bean.getNetWorkName());
			
			// 交付日期处理
			String deliveryDate = bean.getDeliveryDate();
			// Same 0800 suffix as in updateProjects, so a yyyyMMdd value parses as 08:00.
			if (!KUtil.isEmpty(deliveryDate)) {
				deliveryDate += "0800";
				KUtil.setDateProperty(target, "zt2_DeliveryDate", deliveryDate, "yyyyMMddHHmm");
			}
			
			KUtil.setProperty(target, "zt2_WBSNo", bean.getWBSNo());
			
			// 任务处理
			List<TaskBean> tasks = bean.getTasks();
			List<TCComponent> taskStrs = new ArrayList<>();
			DataManagementService dmService = DataManagementService.getService(session);
			// Task rows are built as in updateProjects and written to zt2_Tasks on the target
			// item.
			int len2 = tasks.size();
			for (int j = 0; j < len2; j++) {
				TCComponent row = tasks.get(j).getTableRow(dmService, "ZT2_Tasks");
				if (row != null) {
					taskStrs.add(row);
				}
			}
			
			KUtil.setRefProperty(target, "zt2_Tasks", taskStrs.toArray(new TCComponent[0]));
			
			// 产品处理
			List<ProdBean> products = bean.getProducts();
			// A project without products creates no Part, but its status is still updated and the
			// reference is still added.
			boolean createParts = products.size() > 0;
			
			//---------------------------------------------------------------------------
			// 创建Part
			// 先找到产成品文件夹
			TCComponentFolder ccpFolder = createParts ? KUtil.getCCPFolderFromProject(target) : null;
			// With no finished-goods folder, no Part is created, but the rest of the conversion
			// still runs.
			if (createParts && ccpFolder == null) {
				System.out.println("未找到产成品文件夹，取消创建Part");
				createParts = false;
			}			
			// The project's WBS number is shared by every Part created for it.
			String WBSNo = bean.getWBSNo();
			
			// 创建Part
			for (int j = 0; createParts && j < products.size(); j++) {
				ProdBean prod = products.get(j);
				System.out.println("创建Part：" + prod.getMaterialName());
				// A null ID is passed, and the material name becomes the Part's name.
				TCComponentItem partItem = KUtil.newItem(session, TYPE_PART, null, prod.getMaterialName());	
				
				// 设置属性
				if (partItem != null) {
					// Properties go on the latest revision; the Part is still filed in the folder
					// when no revision is returned.
					TCComponentItemRevision partRev = partItem.getLatestItemRevision();
					if (partRev != null) 
					{
						partRev.setProperty("zt2_MaterialNo", prod.getMaterialNo());
						partRev.setProperty("zt2_WBSNo", WBSNo);					
						partRev.setProperty("zt2_Factory", bean.getFactory());					
						partRev.setProperty("zt2_Site", prod.getSite());
						partRev.setProperty("zt2_TankNo", prod.getTankno());						
							
						System.out.println("zt2_MaterialNo" + WBSNo);
						System.out.println("zt2_WBSNo" + prod.getMaterialNo());
						System.out.println("zt2_Factory" + bean.getFactory());
						System.out.println("zt2_Site" + prod.getSite());
						System.out.println("zt2_TankNo" + prod.getTankno());
						
						partRev.refresh();
					}
					
					ccpFolder.add("contents", partItem);	
				}
			}
			//---------------------------------------------------------------------------		
					
			// 更新数据库中的标记
			String netWorkNo = bean.getNetWorkNo();
			// The row is flagged before the reference is added, so it stays marked created even if
			// that last step fails.
			int update = SqlUtil.update(SQL_UPDATE_PROJECT, new String[] {netWorkNo});
			if (update != 1) {
				throw new Exception("更新项目数据库信息失败：netWorkNo = " + netWorkNo);
			}

			//在新的ZT2_ProjectCon中，添加对旧的ZT2_ProjectItem的引用
			projCon.add("IMAN_reference", target);
		}
		pb.disposeDialog();
		
		KUtil.info(dialog, "临时项目转正式项目结束"); 
	}
	
	/**
	 * 业务关闭项目
	 */
	public void closeProject() {
		try
		{
			// Uses the highlighted table rows, not the check-box column that getSelectedProjects
			// reads; every exception is printed and swallowed, so the caller gets no signal.
			int[] rows = dialog.t_proj.getSelectedRows();
			List<String> networkNos = new ArrayList<String>();
			String sql = "UPDATE CHINT_PM_PROJECT SET state='已关闭'  WHERE networkno IN (";
			// 获得选择的项目
			if (rows != null && rows.length > 0) {
				for (int idx : rows) {
					ProjBean projBean = (ProjBean) dialog.t_proj.getValueAt(idx, ProjBean.INDEX_BEAN);
					networkNos.add(projBean.getNetWorkNo());
				}
			}
			
			// Used only for the console trace.
			String val = networkNos.stream().collect(Collectors.joining(","));
			System.out.println("val = " + val);
			// 每个项目定位号一个参数占位符
			String placeholders = networkNos.stream().map(no -> "?").collect(Collectors.joining(","));
			// E.g. three selected rows give IN (?,?,?), bound to their three network numbers in
			// selection order.
			sql += placeholders + ")";
			SqlUtil.update(sql, networkNos.toArray(new Object[0]));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
