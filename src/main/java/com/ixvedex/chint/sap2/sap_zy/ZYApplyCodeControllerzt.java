/*
 * Drives a Teamcenter dialog that creates Part items for a project's plan codes. checkProject
 * reads the selected project and its WBS number. checkFolder finds the design folder that new
 * items go into. checkTargets and getApplyCode gather the material numbers already used and the
 * goods codes from the CHINT_XBFAH table that are still free. applyPart creates a Part item and
 * revision from a CodeBean and files it, while the remaining methods keep the dialog's
 * factory-number table filled and read its checkbox, bean and tank-number columns. The wbsNo,
 * folder, type and isAPPLYS fields carry state between these calls, so checkProject has to run
 * before querying or creating parts.
 */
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

public class ZYApplyCodeControllerzt {
	
	private ZYApplyCodeDialogzt dialog = null;
	private AbstractAIFApplication app = null;
	private TCSession session = null;
	/**
	 * FOLDER_NAME and PART_NAME are parallel arrays: checkTargets takes the same index from both
	 * for one label.
	 */
	public static String[] FOLDER_NAME = {"一次设计","二次设计","结构设计"};
	public static String[] PART_NAME = {"一次","二次","结构方案"};
	/**
	 * Name fragment used to find the project's execution folder among the components related
	 * through REL_TARGET_FOLDER.
	 */
	public static  String FOLDER1 = "项目执行";
	public final static String REL_TARGET_FOLDER="IMAN_reference";
	protected Vector<CodeBean> m_Applys = new Vector<CodeBean>();
	/**
	 * Holds the revisions found by the last checkTargets query, wrapped as CodeBeans with 1-based
	 * sequence numbers and sorted.
	 */
	protected Vector<CodeBean> h_Applys = new Vector<CodeBean>();
	protected Vector<CodeBean> p_Applys = new Vector<CodeBean>();
	protected String name= "";//一次,二次,结构方案
	protected TCComponentFolder folder;
	/**
	 * Ends in "where " so that callers append the conditions; getApplyCode reads the eight columns
	 * by position in this order.
	 */
	private static String SQL_QUERY_ALL = "select t.\"CompanyCodeStr\",t.\"GoodsCode\","
			+ "t.\"GoodsName\",t.\"GoodsBpNo\",t.\"GoodsFullInfo\",t.\"GoodsTeRe\","
			+ "t.\"GoodsUnitCode\",t.\"GoodsPmpcCode\" from CHINT_XBFAH t where ";
	/**
	 * Material numbers already taken for this project; it grows across checkTargets calls without
	 * duplicates, and getApplyCode skips goods codes listed here.
	 */
	public List<String> isAPPLYS = new ArrayList<String>();
	private TCComponent project;
	/**
	 * Stays empty until checkProject finds a project, and is copied into every part created here
	 * and into each revision that syn touches.
	 */
	private String wbsNo = "";
	protected boolean isAllHave = true;
	protected StringBuffer errMess = new StringBuffer();
	private List<TCComponentItemRevision> revs = new ArrayList<TCComponentItemRevision>();
	/**
	 * Stays null if the log file can't be created, because the constructor only prints that
	 * failure.
	 */
	private String txtPath;
	/**
	 * Maps a dialog label to the folder-name fragment that checkFolder(String) searches for.
	 */
	Map<String, String> getFolders;
	
	public ZYApplyCodeControllerzt(ZYApplyCodeDialogzt dialog,AbstractAIFApplication app,String actionInfo, Map<String,String> folders){
		this.app = app;
		this.dialog = dialog;
		this.session = (TCSession) app.getSession();
		try {
			// The log file is created once per controller, and every syn run appends to it.
			txtPath = TXTUtil.createTxt("方案编码申请");
		} catch (Exception e) {
			System.out.println("方案编码日志异常:" + e.getMessage());
			e.printStackTrace();
		}
		getFolders = folders;
	}

	/**
	 * Writes the current wbsNo onto each revision in revs, logging each one. The list is then
	 * cleared so a later call does not write the same revisions again.
	 */
	public void syn() throws Exception{
		TXTUtil.writeTXT(txtPath, "开始同步wbs号");
		for(int i=0;i<revs.size();i++){
			TCComponentItemRevision rev  = revs.get(i);
			TXTUtil.writeTXT(txtPath, "->" + rev);
			rev.setProperty("zt2_WBSNo", wbsNo);
		}
		TXTUtil.writeTXT(txtPath, "同步结束");
		revs.clear();
	}
	
	/**
	 * Reads the database_tc preference values and reports whether SqlUtil can open a connection
	 * with them.
	 */
	public boolean checkConn() {
		String[] dbInfo = session.getPreferenceService().getStringValues("database_tc");
		return SqlUtil.getTCDataConnection(dbInfo) != null;
	}
	
	/**
	 * Folder-name fragment matched by both checkFolder overloads, set by checkFolder(String) or
	 * checkTargets. While it is still empty, contains("") is true, so the first child folder
	 * matches.
	 */
	public String type = "";
	/**
	 * Resolves val through getFolders, so val must be a key of that map. It then walks from the
	 * selected component to the execution folder and from there to the first child folder whose
	 * name contains that fragment. It stores that folder in the folder field and returns true only
	 * when one is found.
	 */
	public boolean checkFolder(String val) throws Exception{
		boolean flag = false;
		InterfaceAIFComponent target = app.getTargetComponent();
		if(target!=null && target instanceof TCComponent ){
			type  =  getFolders.get(val);
			System.out.println("检查对象：" + target);
			TCComponent comp = (TCComponent)target;
			TCComponent[] folders = comp.getRelatedComponents(REL_TARGET_FOLDER);
			if(folders == null || folders.length == 0){
				return false;
			}
			TCComponent folder1 = null;
			for(int i=0; i<folders.length; i++){
				String fName = folders[i].getProperty("object_name");
				System.out.println(">> 找到子对象：" + fName);
				// The ZT2_BYQXMXXB form is handed to the dialog as a side effect. Because the loop
				// stops at the execution folder, a form listed after that folder is not recorded.
				if(folders[i] instanceof TCComponentForm && folders[i].getType().equals("ZT2_BYQXMXXB")){
					dialog.xmxxb = (TCComponentForm)folders[i];
				}
				if(fName.contains(FOLDER1)){
					folder1 = folders[i];
					break;
				}
			}
			if(folder1 == null){
				System.out.println("未找到文件夹：" + FOLDER1);
				return false;
			}
			System.out.println("检查文件夹：" + FOLDER1);
			AIFComponentContext[] children = folder1.getChildren();
			if(children == null || children.length == 0){
				return false;
			}
			for(int i=0; i<children.length; i++){
				InterfaceAIFComponent c = children[i].getComponent();
				String fName = c.getProperty("object_name");
				System.out.println(">> 找到子对象：" + fName);
				if(fName.contains(type) && (c instanceof TCComponentFolder)){
					flag = true;
					folder = (TCComponentFolder)c;
					break;
				}
			}
		} else{
			flag = false;
		}
		return flag;
	}
	
	/**
	 * Sets type and name from the label; for example, "二次-A" selects FOLDER_NAME[1] and then name
	 * "A". It queries the project's existing revisions for material numbers starting with mtCode,
	 * rebuilds h_Applys, adds their material numbers to isAPPLYS, and then loads the free goods
	 * codes through getApplyCode. The return value is always false.
	 */
	protected boolean checkTargets(String nameLab, String mtCode, String code) throws Exception{
		if(nameLab.contains("一次")){
			type  = FOLDER_NAME[0];
			name = PART_NAME[0];
		}else if(nameLab.contains("二次")){
			type  = FOLDER_NAME[1];
			name = PART_NAME[1];
		}else if(nameLab.contains("结构方案")){
			type  = FOLDER_NAME[2];
			name = PART_NAME[2];
		}
		
		// Only a label that splits into exactly two parts on "-" replaces name. A label such as
		// "a-b-c" keeps the name taken from the table above.
		if(nameLab.contains("-")){
			String[] split = nameLab.split("-");
			if(split.length == 2){
				name = split[1];
			}
		}
		h_Applys.clear();
		Map<String,String> field = new HashMap<String,String>();
		field.clear();
		// The trailing "*" is the query's wildcard, so "M1" matches every material number
		// beginning with M1.
		field.put("materialno", mtCode + "*");
		field.put("WBS号",	wbsNo);
		TCComponentContextList contexts = KUtil.query(session, "chint_query_material_test", field);	
		if(contexts != null){
			int size = contexts.getListCount();
			System.out.println("contexts==>" + size);
			for(int i = 0; i<size; i++){
				TCComponent comp = (TCComponent)contexts.get(i).getComponent();
				String material = comp.getProperty("zt2_MaterialNo");
				if(!isAPPLYS.contains(material)){
					isAPPLYS.add(material);
				}
				// The sequence number is the list size before adding, so the beans are numbered 1,
				// 2, 3 in query order before sorting.
				h_Applys.add(new CodeBean((TCComponentItemRevision)comp,h_Applys.size()+1,getFolders.get(nameLab)));
			}
		}
		Collections.sort(h_Applys);
		getApplyCode(code);
		return false;
	}
	
	/**
	 * Both values are bound as parameters. Code "ABC" becomes the prefix "ABC%", and the group ID
	 * is wrapped as "%id%" so it matches anywhere in the company-code string. Rows whose goods
	 * code is in isAPPLYS are dropped, and the rest are appended to dialog.apply_lists, which is
	 * not cleared here, so repeated calls add to what is already there.
	 */
	public void getApplyCode(String code) throws Exception {
		StringBuilder sql = new StringBuilder();
		sql.append(SQL_QUERY_ALL);
		System.out.println("isAPPLYS==>" + isAPPLYS);
		sql.append(" t.\"GoodsCode\" like ?");
		Object[] obj = new Object[2];
		obj[0] = code + "%";
		String groupID = SAPUtil.getGroupID(session);
		sql.append(" and t.\"CompanyCodeStr\" like ?");
		obj[1] = "%" + groupID + "%";
		
		System.out.println("查询语句:" + sql.toString());
		System.out.println("参数:" + Arrays.toString(obj));
		ResultSet rs = SqlUtil.read(sql.toString(),obj);
		System.out.println("rs==>" + rs.getFetchSize());
		while(rs.next()){
			String companyCode = rs.getString(1);
			String goodsCode = rs.getString(2);
			if(isAPPLYS.contains(goodsCode)){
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
		Collections.sort(dialog.apply_lists);
	}
	
	/**
	 * Accepts only a selected ZT2_ProjectItem. It keeps that item as project for checkFactoryNos
	 * and its WBS number for the queries and new parts.
	 */
	public boolean checkProject() throws TCException{
		InterfaceAIFComponent target = app.getTargetComponent();
		if(target!=null && target instanceof TCComponent ){
			String type = target.getType();
			if(type.equals("ZT2_ProjectItem")){
				project = (TCComponent)target;
				wbsNo = project.getProperty("zt2_WBSNo");
				System.out.println("WBS号:" + wbsNo);
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Same search as checkFolder(String), except that it reuses whatever type the last call to
	 * checkTargets or checkFolder(String) left behind.
	 */
	public boolean checkFolder() throws Exception{
		boolean flag = false;
		InterfaceAIFComponent target = app.getTargetComponent();
		if(target!=null && target instanceof TCComponent ){
			System.out.println("检查对象：" + target);
			TCComponent comp = (TCComponent)target;
			TCComponent[] folders = comp.getRelatedComponents(REL_TARGET_FOLDER);
			if(folders == null || folders.length == 0){
				return false;
			}
			TCComponent folder1 = null;
			for(int i=0; i<folders.length; i++){
				String fName = folders[i].getProperty("object_name");
				System.out.println(">> 找到子对象：" + fName);
				if(folders[i] instanceof TCComponentForm && folders[i].getType().equals("ZT2_BYQXMXXB")){
					dialog.xmxxb = (TCComponentForm)folders[i];
				}
				if(fName.contains(FOLDER1)){
					folder1 = folders[i];
					break;
				}
			}
			if(folder1 == null){
				System.out.println("未找到文件夹：" + FOLDER1);
				return false;
			}
			System.out.println("检查文件夹：" + FOLDER1);
			AIFComponentContext[] children = folder1.getChildren();
			if(children == null || children.length == 0){
				return false;
			}
			for(int i=0; i<children.length; i++){
				InterfaceAIFComponent c = children[i].getComponent();
				String fName = c.getProperty("object_name");
				System.out.println(">> 找到子对象：" + fName);
				if(fName.contains(type) && (c instanceof TCComponentFolder)){
					flag = true;
					folder = (TCComponentFolder)c;
					break;
				}
			}
		} else{
			flag = false;
		}
		return flag;
	}
	
	/**
	 * Creates a Part with a newly generated ID and revision "A", then writes the unit onto the
	 * item and the bean's data, group ID and wbsNo onto the revision. The new revision is stored
	 * in the bean. The item goes into the folder found by checkFolder, or into the user's Newstuff
	 * folder when none was found.
	 */
	public void applyPart(CodeBean bean) throws TCException{
		TCComponentItem item = null;
		TCComponentItemRevision rev = null;
		TCComponentItemType itemType = (TCComponentItemType) session.getTypeComponent("Part");
		String autoID = itemType.getNewID();
		Map<String,String> item_props = new HashMap<String,String>();
		String object_name = bean.getName();
		String zt2_MaterialNo = bean.getMaterialNo();
		item_props.put("zt2_unit", bean.getUnitCode());
		Map<String,String> rev_props = new HashMap<String,String>();
		rev_props.put("object_name",object_name);
		rev_props.put("zt2_MaterialNo",zt2_MaterialNo);
		String groupName = SAPUtil.getGroupID(session);
		rev_props.put("zt2_Factory",groupName);
		rev_props.put("object_desc",bean.getGoodsFullInfo());
		rev_props.put("zt2_TechRequirements",bean.getTeRe());
		rev_props.put("zt2_WBSNo",wbsNo);
		rev_props.put("zt2_ClassificationCode",bean.getPmpcCode());
		
		item = itemType.create(autoID, "A", "Part",object_name,null,null);	
		rev = item.getLatestItemRevision();
		
		item.setProperties(item_props);
		rev.setProperties(rev_props);
		bean.setRev(rev);
		
		TCComponentUser user = session.getUser();
		if(folder == null){
			TCComponentFolder newStuFolder  = user.getNewStuffFolder();
			newStuFolder.add("contents", item);
		}else{
			folder.add("contents", item);
		}
	}
	
	/**
	 * Batch form of applyPart. It files the item in the bean's own folder rather than the
	 * controller's folder, and it links the new revision to the factory-number items of codeBeans
	 * through ZT2_FactoryNumber.
	 */
	public void applyPart(CodeBean bean,List<TCComponentItemRevision> ccpIsUpdate,List<CodeBean> codeBeans) throws Exception{
		TCComponentItem item = null;
		TCComponentItemRevision rev = null;
		TCComponentItemType itemType = (TCComponentItemType) session.getTypeComponent("Part");
		String autoID = itemType.getNewID();
		item = itemType.create(autoID, "A", "Part",bean.getName(),null,null);
		Map<String,String> item_props = new HashMap<String,String>();
		String object_name = bean.getName();
		String zt2_MaterialNo = bean.getMaterialNo();
		item_props.put("zt2_unit", bean.getUnitCode());
		Map<String,String> rev_props = new HashMap<String,String>();
		rev_props.put("object_name",object_name);
		rev_props.put("zt2_MaterialNo",zt2_MaterialNo);
		String groupName = SAPUtil.getGroupID(session);
		rev_props.put("zt2_Factory",groupName);
		rev_props.put("object_desc",bean.getGoodsFullInfo());
		rev_props.put("zt2_TechRequirements",bean.getTeRe());
		rev_props.put("zt2_WBSNo",wbsNo);
		rev_props.put("zt2_ClassificationCode",bean.getPmpcCode());
		rev = item.getLatestItemRevision();
		item.setProperties(item_props);
		rev.setProperties(rev_props);
		bean.setRev(rev);
		
		TCComponentUser user = session.getUser();
		if(bean.folder == null){
			TCComponentFolder newStuFolder  = user.getNewStuffFolder();
			newStuFolder.add("contents", item);
		}else{
			bean.folder.add("contents", item);
		}
		List<TCComponent> factosyNos = new ArrayList<TCComponent>();
		// Only the first bean carrying a given factory item is looked at, so its tank number is
		// the one written to that item's ccp revision.
		for (CodeBean codeBean : codeBeans) {
			ApplyCodeFactoryBean applyCodeBean = codeBean.getApplyCodeBean();
			if(applyCodeBean == null){
				continue;
			}
			if(factosyNos.contains(applyCodeBean.getFactoryItem())){
				continue;
			}
			factosyNos.add(applyCodeBean.getFactoryItem());
			TCComponentItemRevision ccp = applyCodeBean.getCcp();
			// ccpIsUpdate belongs to the caller and spans the whole batch, so each ccp revision is
			// written and refreshed at most once even across several applyPart calls.
			if(ccp!=null && !ccpIsUpdate.contains(ccp)){
				ccp.setProperty("zt2_TankNo", applyCodeBean.getZt2_Tanko());
				ccp.refresh();
				ccpIsUpdate.add(ccp);
			}
		}
		// With no factory items, no relation is added.
		if(factosyNos.size()>0){
			rev.add("ZT2_FactoryNumber", factosyNos);
		}
	}
	
	/**
	 * Uses the project from checkProject to list the factory-number items and, for each one, the
	 * Part Revisions that reference it through ZT2_FactoryNumber. An item is offered when every
	 * referencing revision belongs to a Part item. It is also offered when none refer to it, in
	 * which case ccp is null and the tank number is "".
	 */
	public void checkFactoryNos() throws Exception {
		TCComponentFolder folder = KUtil.getCCBHFolderFromProject(project);
		if(folder != null){
			AIFComponentContext[] childrens = folder.getChildren();
			for (AIFComponentContext child : childrens) {
				String factoryID = child.getComponent().getProperty("item_id");
				AIFComponentContext[] meops = ((TCComponent)child.getComponent()).whereReferencedByTypeRelation(new String[]{"Part Revision"}, new String[]{"ZT2_FactoryNumber"});
				TCComponentItemRevision ccp = null;
				String zt2_tanko = "";
				boolean flag = true;
				// When several revisions refer to the item, ccp ends up as the last one and the
				// tank number comes from the last Part among them.
				for (AIFComponentContext meop : meops) {
					ccp = (TCComponentItemRevision)meop.getComponent();
					if(!ccp.getItem().getType().equals("Part")){
						flag = false;
					}else{
						zt2_tanko = ccp.getProperty("zt2_TankNo");
					}
				}
				if(flag){
					dialog.factoryNosIsAPPLY.add(new ApplyCodeFactoryBean(ccp,(TCComponent)child.getComponent(),factoryID,zt2_tanko,null));
				}
			}
		}
		
		System.out.println("dialog.factoryNosIsAPPLY" + dialog.factoryNosIsAPPLY);
		// The sorted list is appended to tm_part without clearing it first, so rows already in the
		// table stay.
		Collections.sort(dialog.factoryNosIsAPPLY);
		for(int i=0;i<dialog.factoryNosIsAPPLY.size();i++){
			dialog.tm_part.addRow(dialog.factoryNosIsAPPLY.get(i).getRowData());
		}
		
	}
	
	/**
	 * Sorts the caller's list in place. The selection is cleared before the rows behind it are
	 * emptied, and then the rows are rebuilt in sorted order.
	 */
	public void refreshTable(List<ApplyCodeFactoryBean> list){
		dialog.t_part.clearSelection();
		dialog.tm_part.getDataVector().clear();
		Collections.sort(list);
		for(int i=0;i<list.size();i++){
			dialog.tm_part.addRow(list.get(i).getRowData());
		}
	}
	
	/**
	 * Column 0 holds the checkbox, compared by its text "true", and column 1 holds the bean. The
	 * edited tank number in column 2 is copied into the bean; an empty cell becomes the text
	 * "null" through String.valueOf.
	 */
	public List<ApplyCodeFactoryBean> getSelectedParts() throws Exception {
		List<ApplyCodeFactoryBean> selectedParts = new ArrayList<ApplyCodeFactoryBean>();
		int rowCnt = dialog.t_part.getRowCount();
		for(int i=0;i<rowCnt;i++){
			boolean checked = "true".equals(dialog.t_part.getValueAt(i, 0).toString());
			if(checked){
				ApplyCodeFactoryBean bean = (ApplyCodeFactoryBean)dialog.t_part.getValueAt(i, 1);
				String zt2_TankNo = String.valueOf(dialog.t_part.getValueAt(i, 2));
				bean.setZt2_Tanko(zt2_TankNo);
				selectedParts.add(bean);
			}
		}
		return selectedParts;
	}
	
	/**
	 * Beans already handed out by getAllParts; it is never cleared here.
	 */
	public List<ApplyCodeFactoryBean> codeList = new ArrayList<ApplyCodeFactoryBean>();
	
	/**
	 * Copies the tank number of each row into its bean, but returns only beans not already in
	 * codeList. A second call therefore returns only rows added since the first.
	 */
	public List<ApplyCodeFactoryBean> getAllParts() throws Exception {
		List<ApplyCodeFactoryBean> selectedParts = new ArrayList<ApplyCodeFactoryBean>();
		int rowCnt = dialog.t_part.getRowCount();
		for(int i=0;i<rowCnt;i++){
				ApplyCodeFactoryBean bean = (ApplyCodeFactoryBean)dialog.t_part.getValueAt(i, 1);
				String zt2_TankNo = String.valueOf(dialog.t_part.getValueAt(i, 2));
				bean.setZt2_Tanko(zt2_TankNo);
				if(!codeList.contains(bean)){
					selectedParts.add(bean);
					codeList.add(bean);
				}
		}
		return selectedParts;
	}
	
	public void removeSelectedParts() throws Exception {
		int rowCnt = dialog.t_part.getRowCount();
		// Goes from the last row to the first so that removing a row does not shift the rows not
		// yet checked. For example, with rows 1 and 2 checked, row 2 goes first and row 1 keeps
		// its index.
		for(int i=rowCnt-1;i>=0;i--){
			boolean checked = "true".equals(dialog.t_part.getValueAt(i, 0).toString());
			if(checked){
				((DefaultTableModel)dialog.t_part.getModel()).removeRow(i);
			}
		}
	}
	
	/**
	 * Reorders only the Part objects in the folder's contents. A folder without Parts is left as
	 * it is.
	 */
	public static void sortFolder(TCComponentFolder folder) throws Exception {
		TCComponent[] children = folder.getRelatedComponents("contents");
		List<TCComponent> parts = new ArrayList<TCComponent>();
		for (TCComponent child : children) {
			if(child.getType().equals("Part")){
				parts.add(child);
			}
		}
		if(parts.size() == 0){
			return;
		}
		// Compares material numbers as plain strings, with empty values treated as "", so "A10"
		// sorts before "A9". A failed property read makes the pair count as equal.
		Collections.sort(parts,new Comparator<TCComponent>(){

			@Override
			public int compare(TCComponent o1, TCComponent o2) {
				try {
					String zt2_MaterialNo = o1.getProperty("zt2_MaterialNo");
					String zt2_MaterialNo2 = o2.getProperty("zt2_MaterialNo");
					if(KUtil.isEmpty(zt2_MaterialNo)){
						zt2_MaterialNo = "";
					}
					if(KUtil.isEmpty(zt2_MaterialNo2)){
						zt2_MaterialNo2 = "";
					}
					return zt2_MaterialNo.compareTo(zt2_MaterialNo2);
				} catch (Exception e) {
					e.printStackTrace();
					return 0;
				}
			}
			
		});
		// re-add the parts in material-number order
		folder.cutOperation("contents", parts.toArray(new TCComponent[parts.size()]));
		// The parts are cut together first so that adding them one at a time puts them in sorted
		// order.
		for (TCComponent part : parts) {
			folder.add("contents", part);
		}
	}

}
