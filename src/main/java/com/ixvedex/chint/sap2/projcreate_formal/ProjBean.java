/*
 * Holds one project record and turns it into Teamcenter objects, then marks its database row as
 * created. readPartsAndTasks loads product and task rows by network number into the products and
 * tasks lists. It must run before createProject, or no tasks are attached and no parts are made.
 * createProject creates a container item in the given folder and a project item that references
 * it. It attaches task table rows, template folders and forms to the project item, then creates
 * one Part per product in the product folder. getRowData and toString let the bean sit in a table
 * cell that displays its index.
 */
package com.ixvedex.chint.sap2.projcreate_formal;

import com.ixvedex.chint.sap2.projcreate_temp.Node;
import com.ixvedex.chint.sap2.projcreate_temp.TempProjCreateDialog;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.SqlUtil;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentFormType;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.services.rac.core.DataManagementService;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProjBean {

	private String projectName; // 项目名称
	private String projectNo; // 合同编号
	private String projectState; // 项目状态
	private String WBSName;
	private String WBSNo; // WBS编号
	private String netWorkNo; // 网络BOM编号
	private String netWorkName;
	private String deliveryDate; // 交付日期
	private int index;
	private String state; 
	
	private String factory;
	
	private String projectManager;
	private String userIndustry;
	private String isImportant;
	private String number;
	private String projectSource;
	private Date date;
	public static final int INDEX_BEAN = 1;

	private List<ProdBean> products = new ArrayList<ProdBean>(); // 产成品成果对象，可能有多个
	private List<TaskBean> tasks = new ArrayList<TaskBean>();

	/**
	 * Forms of this type are the only ones that get the project fields copied into them.
	 */
	private static String BYQXMXXB = "ZT2_BYQXMXXB";
	
	/**
	 * Each map key is a form name and each value is a type name. Types the session cannot find are
	 * skipped with a console message. The result holds the created forms in the map's iteration
	 * order, which for a HashMap is unspecified.
	 */
	public List<TCComponent> createForm(TCSession session, HashMap<String, String> tempForms) throws Exception {
		List<TCComponent> comps = new ArrayList<TCComponent>();
		TCComponentFormType formType = null;
		for (Map.Entry<String, String> item : tempForms.entrySet()) {
			String formName = item.getKey();
			String type = item.getValue();
			formType = (TCComponentFormType) session.getTypeComponent(type);
			if (formType == null) {
				System.out.println("不存在该表单类型->" + type);
				continue;
			}
			TCComponent comp = formType.create(formName, null, type);
			if (type.equals(BYQXMXXB)) {
				System.out.println("存在项目信息表,开始更新");
				Map<String, String> props_form = new HashMap<String, String>();
				props_form.put("zt2_xmmc", projectName);
				props_form.put("zt2_htbh", projectNo);
				props_form.put("zt2_xmjl", projectManager);
				props_form.put("zt2_xmly", projectSource);
				props_form.put("zt2_yhhy", userIndustry);
				props_form.put("zt2_isimportant", isImportant);
				props_form.put("zt2_xmbh", WBSNo);
				props_form.put("zt2_htts", number);
				props_form.put("zt2_jhjhq", deliveryDate);
				// The form is locked before its nine project fields are set and saved, then
				// unlocked.
				comp.lock();
				comp.setProperties(props_form);
				comp.save();
				comp.unlock();
			}
			comps.add(comp);
		}
		return comps;
	}

	public ProjBean(int index, String projectName, String projectNo, String projectState, String wBSName, String wBSNo,
			String netWorkNo, String netWorkName, String deliveryDate, String state, String factory,
			String projectManager, String userIndustry, String isImportant, String number, Date date, String projectSource) {
		super();
		this.index = index;
		this.projectName = projectName;
		this.projectNo = projectNo;
		this.projectState = projectState;
		WBSName = wBSName;
		WBSNo = wBSNo;
		this.netWorkNo = netWorkNo;
		this.netWorkName = netWorkName;
		this.deliveryDate = deliveryDate;

		this.state = state;
		this.factory = factory;
		this.projectManager = projectManager;
		this.userIndustry = userIndustry;
		this.isImportant = isImportant;
		this.number = number;
		this.date = date;
		this.projectSource = projectSource;
	}

	/**
	 * Row layout is a leading false, then this bean, whose toString shows the index, then contract
	 * number, name, network number, delivery date and state.
	 */
	public Object[] getRowData() {
		return new Object[] { false, this, projectNo, projectName, netWorkNo, deliveryDate, state };
	}

	public List<TaskBean> getTasks() {
		return tasks;
	}

	@Override
	public String toString() {
		return index + "";
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public String getProjectNo() {
		return projectNo;
	}

	public void setProjectNo(String projectNo) {
		this.projectNo = projectNo;
	}

	public String getProjectState() {
		return projectState;
	}

	public void setProjectState(String projectState) {
		this.projectState = projectState;
	}

	public String getWBSName() {
		return WBSName;
	}

	public void setWBSName(String wBSName) {
		WBSName = wBSName;
	}

	public String getWBSNo() {
		return WBSNo;
	}

	public void setWBSNo(String wBSNo) {
		WBSNo = wBSNo;
	}

	public String getNetWorkNo() {
		return netWorkNo;
	}

	public void setNetWorkNo(String netWorkNo) {
		this.netWorkNo = netWorkNo;
	}

	public String getNetWorkName() {
		return netWorkName;
	}

	public void setNetWorkName(String netWorkName) {
		this.netWorkName = netWorkName;
	}

	public String getDeliveryDate() {
		return deliveryDate;
	}

	public void setDeliveryDate(String deliveryDate) {
		this.deliveryDate = deliveryDate;
	}

	public String getProjectManager() {
		return projectManager;
	}

	public void setProjectManager(String projectManager) {
		this.projectManager = projectManager;
	}

	public String getUserIndustry() {
		return userIndustry;
	}

	public void setUserIndustry(String userIndustry) {
		this.userIndustry = userIndustry;
	}

	public String getIsImportant() {
		return isImportant;
	}

	public void setIsImportant(String isImportant) {
		this.isImportant = isImportant;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getProjectSource() {
		return projectSource;
	}

	public void setProjectSource(String projectSource) {
		this.projectSource = projectSource;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	/**
	 * Appends to products and tasks without clearing them, so a second call adds every row again.
	 * Each query is released with SqlUtil.free before the next one runs.
	 */
	public void readPartsAndTasks() throws Exception {
		ResultSet rs1 = SqlUtil.read(
				"select t.materialno,t.materialname,t.site,t.tankno,t.unit,t.QUANTITY from CHINT_PM_PRODUCT t where t.networkno = ?",
				new String[] { netWorkNo });
		while (rs1.next()) {
			String materialNo = rs1.getString(1);
			String materialName = rs1.getString(2);
			String site = rs1.getString(3);
			String tankno = rs1.getString(4);
			String unit = rs1.getString(5);
			// The selected QUANTITY column is not passed into the bean.
			ProdBean bean = new ProdBean(netWorkNo, materialNo, materialName, site, tankno, unit);
			System.out.println("product:" + bean);
			products.add(bean);
		}
		SqlUtil.free();

		ResultSet rs = SqlUtil.read(
				"select t.networkno, t.activename, t.activeno, t.plansstart, t.plansend from CHINT_PM_TASK t where t.networkno = ?",
				new String[] { netWorkNo });
		while (rs.next()) {
			String networkNo = rs.getString(1);
			String activeName = rs.getString(2);
			String activeNo = rs.getString(3);
			String plansStart = rs.getString(4);
			String plansEnd = rs.getString(5);
			TaskBean bean = new TaskBean(networkNo, activeName, activeNo, plansStart, plansEnd);
			tasks.add(bean);
		}
		SqlUtil.free();
	}

	public void createProject(TCSession session, TCComponentFolder folder, List<Node> folderStruct,String folderType, HashMap<String, String> TempFormMap)
			throws Exception {
		System.out.println("开始创建项目：" + projectNo + "-" + projectName);
		// The container item is named after the project and gets an empty id argument; a null
		// result aborts before anything else is created.
		TCComponentItem projCon = KUtil.newItem(session, "ZT2_ProjectCon", "", projectName);
		if (projCon == null) {
			throw new Exception("创建项目失败：" + projectNo + "-" + projectName);
		}
		// Forms are created before the container is filed, so a failure here leaves only the new
		// container item.
		List<TCComponent> forms = createForm(session, TempFormMap);
		KUtil.setProperty(projCon, "zt2_ContractNo", projectNo);
		folder.add("contents",projCon);
		folder.refresh();
		System.out.println("添加到文件夹：" + projCon + " -> " + folder);
		KUtil.setProperty(projCon, "zt2_State", projectState);
		TCComponentItem projItem = KUtil.newItem(session, "ZT2_ProjectItem", netWorkNo, netWorkName);
		if (projItem == null) 
			throw new Exception("创建项目失败：" + netWorkNo + "-" + netWorkName);
		projCon.add("IMAN_reference", projItem);
		
		
		if(!KUtil.isEmpty(deliveryDate)) {
			String deliveryDate = this.deliveryDate;
			// Appends a fixed 0800 to the stored value, so a yyyyMMdd date parses with
			// yyyyMMddHHmm as 08:00. The field itself is changed, so a second call on the same
			// bean would append the suffix again.
			this.deliveryDate = deliveryDate + "0800";
			KUtil.setDateProperty(projItem, "zt2_DeliveryDate", this.deliveryDate, "yyyyMMddHHmm");
		}
		
		KUtil.setProperty(projItem, "zt2_WBSNo", WBSNo);
		List<TCComponent> taskStrs = new ArrayList<TCComponent>();
		DataManagementService dmService = DataManagementService.getService(session);
		// Each task becomes a ZT2_Tasks table row; null rows are dropped before the whole array is
		// set on zt2_Tasks.
		for (int i = 0, len = tasks.size(); i < len; i++) {
			TCComponent row = tasks.get(i).getTableRow(dmService,"ZT2_Tasks");
			if (row != null)
				taskStrs.add(row);
		}
		KUtil.setRefProperty(projItem, "zt2_Tasks", taskStrs.toArray(new TCComponent[] {}));
		// Template folders built from folderStruct and the forms created above are both attached
		// to the project item as IMAN_reference.
		List<TCComponent> folders = TempProjCreateDialog.createFolder(folderType, folderStruct, session);
		for (int i = 0; i < folders.size(); i++) {
			System.out.println(i + "-->" + folders.get(i).getProperty("object_name"));
			projItem.add("IMAN_reference", folders.get(i));
		}
		for (int i = 0; i < forms.size(); i++) {
			System.out.println(i + "-->" + forms.get(i).getProperty("object_name"));
			projItem.add("IMAN_reference", forms.get(i));
		}

		// With no products, or no product folder found, the project row is marked as created
		// and the method returns without creating parts.
		if (products.size() == 0) {
			markCreated();
			return;
		}
		// The product folder is looked up among the objects now attached to the project item, so
		// the folders must be attached first.
		TCComponentFolder ccpFolder = KUtil.getCCPFolderFromProject(projItem);
		if (ccpFolder == null) {
			System.out.println("未找到产成品文件夹，取消创建Part");
			markCreated();
			return;
		}
		for (int i = 0; i < products.size(); i++) {
			ProdBean prod = products.get(i);
			System.out.println("创建Part：" + prod.getMaterialName());
			// The Part gets a null id, the material name as its name and a unit of measure looked
			// up from the product unit. A null result skips that product without an error.
			TCComponentItem partItem = KUtil.newPartItem(session, "Part", null, prod.getMaterialName(),KUtil.getUOM(session, prod.getUnit()));
			if (partItem != null) {
			    // The unit is written to the item under lock and saved. The item is refreshed
			    // before its latest revision is read.
			    partItem.lock();
			    partItem.setProperty("zt2_unit", prod.getUnit());
			    partItem.save();
			    partItem.unlock();
			    partItem.refresh();
				TCComponentItemRevision partRev = partItem.getLatestItemRevision();
				if (partRev != null) {
					// The revision receives the material number, site and tank number from the
					// product, plus the project's WBS number and factory.
					partRev.setProperty("zt2_MaterialNo", prod.getMaterialNo());
					partRev.setProperty("zt2_WBSNo", WBSNo);
					partRev.setProperty("zt2_Factory", factory);
					partRev.setProperty("zt2_Site", prod.getSite());
					partRev.setProperty("zt2_TankNo", prod.getTankno());
					System.out.println("zt2_MaterialNo" + prod.getMaterialNo());
					System.out.println("zt2_WBSNo" + WBSNo);
					System.out.println("zt2_Factory" + factory);
					System.out.println("zt2_Site" + prod.getSite());
					System.out.println("zt2_TankNo" + prod.getTankno());
					partRev.refresh();
				}
				ccpFolder.add("contents",partItem);
			}
		}
		markCreated();
	}

	/**
	 * Exactly one row must match the network number. Zero or several matches throw, after all the
	 * Teamcenter objects have already been created.
	 */
	private void markCreated() throws Exception {
		int update = SqlUtil.update("update chint_pm_project set state = '已创建' where networkno = ?", new String[] { netWorkNo });
		if (update != 1)
			throw new Exception("更新项目数据库信息失败：netWorkNo = " + netWorkNo);
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public List<ProdBean> getProducts() {
		return products;
	}

	public void setProducts(List<ProdBean> products) {
		this.products = products;
	}

	public String getFactory() {
		return factory;
	}

	public void setFactory(String factory) {
		this.factory = factory;
	}
	
}
