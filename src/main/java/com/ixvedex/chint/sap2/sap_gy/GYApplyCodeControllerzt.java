/*
 * Backs a code-application dialog for a project item: it finds the filing folder under the
 * project, lists material codes that are still free, and creates Part items for the codes chosen.
 * checkProject has to succeed first, because it caches the project's WBS number and project code,
 * which the later queries and the new revisions use. checkFolder picks the filing folder from the
 * project's referenced objects, using the name fragment mapped from the dropdown value.
 * checkTargets gathers existing material revisions and their material numbers into isAPPLYS.
 * getApplyCode then adds only the database codes that are not in that list to the dialog.
 * applyPart creates and files the Part, and syn writes the WBS number onto each revision in revs.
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

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class GYApplyCodeControllerzt {
	private GYApplyCodeDialogzt dialog;
	private AbstractAIFApplication app;
	private TCSession session;
	public static String[] 
			FOLDER_NAME = new String[]{
					"一次设计","二次设计","结构设计"
			},
			PART_NAME = new String[] {
					"一次","二次","结构"
			};
	/**
	 * Name fragment matched with contains against each referenced object's name; the first
	 * matching object is taken.
	 */
	public static String FOLDER1 = "项目执行";
	/**
	 * Relation used to fetch the objects attached to the project; the project-execution folder and
	 * the info form are looked for among them.
	 */
	public static final String REL_TARGET_FOLDER = "IMAN_reference";
	
	/**
	 * In this class only h_Applys is filled; checkTargets clears and rebuilds it on every call.
	 */
	protected Vector<GYCodeBean> m_Applys = new Vector<GYCodeBean>(),
			h_Applys = new Vector<GYCodeBean>(), p_Applys = new Vector<GYCodeBean>();
	
	private TCComponentFolder folder;
	
	/**
	 * Base query ending in "where", to which getApplyCode appends its filters. Columns are read by
	 * position 1 to 8 in this order, so changing the select list shifts every getString index.
	 */
	private static String SQL_QUERY_ALL = "select "
			+ "t.\"CompanyCodeStr\",t.\"GoodsCode\",t.\"GoodsName\",t.\"GoodsBpNo\",t.\"GoodsFullInfo\","
			+ "t.\"GoodsTeRe\",t.\"GoodsUnitCode\",t.\"GoodsPmpcCode\" "
			+ "from CHINT_XBFAH t where ";
	
	
	/**
	 * Material numbers already present on existing revisions; getApplyCode skips any database code
	 * found here. Nothing in this class removes entries, so codes found by earlier searches stay
	 * excluded.
	 */
	protected List<String> isAPPLYS = new ArrayList<String>();
	
	
	
	
	
	private TCComponent project;
	/**
	 * wbsNo and zt2_ProjectCode stay empty until checkProject finds a project item.
	 */
	private String wbsNo = "";
	protected boolean isAllHave = true;
	protected StringBuffer errMess = new StringBuffer();
	private List<TCComponentItemRevision> revs = new ArrayList<>();
	/**
	 * Stays null when the log file cannot be created, because the constructor only prints that
	 * exception.
	 */
	private String txtPath;
	private String zt2_ProjectCode = "";
	private Map<String,String> getFolders;
	
	
	/**
	 * The session comes from app. getFolders maps dropdown values to folder-name fragments, which
	 * checkFolder and checkTargets look up.
	 */
	public GYApplyCodeControllerzt(GYApplyCodeDialogzt dialog, AbstractAIFApplication app,String actionInfo,Map<String,String> getFolders) {
		this.app = app;
		this.dialog = dialog;
		this.session = (TCSession) app.getSession();
		this.getFolders = getFolders;
		try {
			txtPath = TXTUtil.createTxt("方案编码申请");
		} catch (Exception e) {
			System.out.println("方案编码日志异常:"+e.getMessage());
			e.printStackTrace();
		}
		
	}
	/**
	 * 同步wbs号
	 */
	public void syn() throws Exception{
		TXTUtil.writeTXT(txtPath,"开始同步wbs号");
		// Each revision gets the project's WBS number, and the list is cleared afterwards, so a
		// second call with no new entries changes nothing.
		for(int i=0;i<revs.size();i++){
			TCComponentItemRevision rev = revs.get(i);
			TXTUtil.writeTXT(txtPath,"->"+rev);
			rev.setProperty("zt2_WBSNo", wbsNo);
		}
		TXTUtil.writeTXT(txtPath,"同步结束");
		revs.clear();
	}
	/**
	 * 检查数据库连接
	 * @return true:成功
	 */
	public boolean checkConn(){
		// Only tests whether a connection can be opened from the database_tc preference; the
		// connection is not kept.
		String[] strs = session.getPreferenceService().getStringValues("database_tc");
		Connection tc_conn = SqlUtil.getTCDataConnection(strs);
		if(tc_conn == null){
			return false;
		}
		return true;
	}
	/**
	 * 检查项目对象
	 * @return true:选择的是项目对象
	 */
	public boolean checkProject() throws TCException{
		// Only a ZT2_ProjectItem target counts. Its WBS number and project code are cached for
		// checkTargets, getApplyCode and applyPart.
		InterfaceAIFComponent target = app.getTargetComponent();
		if((target != null) && (target instanceof TCComponent)){
			String type = target.getType();
			if(type.equals("ZT2_ProjectItem")){
				project = (TCComponent)target;
				wbsNo = project.getProperty("zt2_WBSNo");
				zt2_ProjectCode = project.getProperty("zt2_ProjectCode");
				System.out.println("WBS号:"+wbsNo);
				return true;
			}else{
				return false;
			}
		}else{
			return false;
		}
	}
	public String type = "";
	/**
	 * 检查一、二次设计是否符合要求
	 * @param val 下拉选择
	 * @return true:符合要求
	 */
	public boolean checkFolder(String val) throws Exception{
		InterfaceAIFComponent target = app.getTargetComponent();
		if(target != null && (target instanceof TCComponent)){
			// type is a public field, so it keeps the last fragment looked up here.
			type = getFolders.get(val);
			System.out.println("检查对象："+target);
			TCComponent comp = (TCComponent)target;
			TCComponent[] folders = comp.getRelatedComponents(REL_TARGET_FOLDER);
			if(folders == null || folders.length==0){
				return false;
			}else{
				TCComponent folder1 = null;
				for(int i=0;i<folders.length;i++){
					String fName = folders[i].getProperty("object_name");
					System.out.println(">> 找到子对象："+fName);
					// Referenced objects are checked for a ZT2_BYQXMXXB form only up to the
					// matched folder, because of the break; a form listed after the folder is not
					// handed to the dialog.
					if(folders[i] instanceof TCComponentForm){
						if(folders[i].getType().equals("ZT2_BYQXMXXB")){
							dialog.xmxxb = (TCComponentForm)folders[i];
						}
					}
					if(fName.contains(FOLDER1)){
						folder1 = folders[i];
						break;
					}
				}
				if(folder1 != null){
					System.out.println("检查文件夹："+FOLDER1);
					AIFComponentContext[] children = ((TCComponent)folder1).getChildren();
					if(children == null || children.length==0){
						return false;
					}else{
						for(int i=0;i<children.length;i++){
							InterfaceAIFComponent c = children[i].getComponent();
							String fName = c.getProperty("object_name");
							System.out.println(">> 找到子对象："+fName);
							// The first child folder whose name contains the fragment becomes the
							// filing folder for applyPart; a non-folder with a matching name is
							// skipped.
							if(fName.contains(type) && c instanceof TCComponentFolder){
								folder = (TCComponentFolder)c;
								return true;
							}
						}
						return false;
					}
				}else{
					System.out.println("未找到文件夹："+FOLDER1);
					return false;
				}
			}
		}else{
			return false;
		}
	}
	
	
	/**
	 * 检查物料是否需要申请
	 * @param name 选择的物料名称
	 * @param code 下拉选择的码段
	 * @return false
	 */
	public boolean checkTargets(String name,String code) throws Exception{
		
		h_Applys.clear();
		
		Map<String,String> field = new HashMap<String,String>();
		
		field.clear();
		// Only the text after the first hyphen is kept: "A-B" gives "B", and "A-B-C" also gives
		// "B".
		if(name.contains("-")){
			name = name.split("-")[1];
		}
		// The saved query matches names that start with the given name, within the project's WBS
		// number.
		field.put("名称", name+"*");
		field.put("WBS号", wbsNo);
		TCComponentContextList contexts = KUtil.query(session, "chint_query_material", field);
		if(contexts != null){
			int size = contexts.getListCount();
			for(int i=0;i<size;i++){
				TCComponent comp = (TCComponent) contexts.get(i).getComponent();
				String material = comp.getProperty("zt2_MaterialNo");
				if(!isAPPLYS.contains(material)){
					isAPPLYS.add(material);
				}
				// The sequence number is the list size plus one, so beans are numbered 1, 2, 3 in
				// query order. The folder lookup uses the trimmed name.
				h_Applys.add(new GYCodeBean((TCComponentItemRevision)comp, h_Applys.size()+1,getFolders.get(name)));
			}
			
		}
		
		// Sorting uses GYCodeBean's natural ordering.
		Collections.sort(h_Applys);
		getApplyCode(name, code);
		
		// Always returns false; the results are left in h_Applys, isAPPLYS and the dialog's list.
		return false;
	}
	/**
	 * 查询可申请的编码
	 * @param query_name 查询名称
	 * @param code 选择的码段
	 */
	public void getApplyCode(String query_name, String code) throws Exception{
		StringBuilder sql = new StringBuilder();
		sql.append(SQL_QUERY_ALL);
		// The code prefix is written into the SQL text with its single quotes doubled. The company
		// filter is bound as the only parameter, and obj[0] is only printed.
		sql.append(" t.\"GoodsCode\" like '"+(code == null ? code : code.replace("'", "''"))+"%'");
		Object[] obj = new Object[2];
		obj[0] = query_name;
		String groupID = SAPUtil.getGroupID(session);
		sql.append(" and t.\"CompanyCodeStr\" like ?");
		// The group is wrapped in %, so any CompanyCodeStr containing it matches; for example,
		// "M060" matches "M060,M070".
		obj[1] = "%"+groupID+"%";
		System.out.println("查询语句:"+sql.toString());
		System.out.println("参数:"+Arrays.toString(obj));
		ResultSet rs = SqlUtil.read(sql.toString(), obj[1]);
		while(rs.next()){
			String companyCode = rs.getString(1);
			String goodsCode = rs.getString(2);
			// Codes already held by an existing revision are not offered again.
			if(isAPPLYS.contains(goodsCode)){
				continue;
			}
			String name = rs.getString(3);
			String bpNo = rs.getString(4);
			String goodsFullInfo = rs.getString(5);
			String teRe = rs.getString(6);
			String unitCode = rs.getString(7);
			String pmpcCode = rs.getString(8);
			
			
			GYCodeBean bean = new GYCodeBean(companyCode, goodsCode, name, bpNo, goodsFullInfo, teRe, unitCode, pmpcCode);
			// The project code travels with the bean so applyPart can append it to the item name.
			bean.setZt2_ProjectCode(zt2_ProjectCode);
			this.dialog.apply_lists.add(bean);
			
			
		}
		
		Collections.sort(this.dialog.apply_lists);
	}

	/**
	 * 申请物料
	 * @param bean
	 */
	public void applyPart(GYCodeBean bean) throws TCException{
		TCComponentItem item = null;
		TCComponentItemRevision rev = null;
		TCComponentItemType itemType = (TCComponentItemType) session.getTypeComponent("Part");
		// The item ID is generated by the Part type, and the first revision is always "A".
		String autoID = itemType.getNewID();
		
		Map<String,String> item_props = new HashMap<String,String>();
		
		String object_name = bean.getName();
		// A set project code is appended with a hyphen; for example, "Bolt" with "P01" becomes
		// "Bolt-P01".
		if(!KUtil.isEmpty(bean.getZt2_ProjectCode())){
			object_name += "-"+bean.getZt2_ProjectCode();
		}
		String groupName = SAPUtil.getGroupID(session);
		String zt2_MaterialNo = bean.getMaterialNo();
		item_props.put("zt2_unit", bean.getUnitCode());
		
		
		Map<String, String> rev_props = new HashMap<String,String>();
		rev_props.put("object_name", object_name);
		rev_props.put("zt2_MaterialNo", zt2_MaterialNo);
		rev_props.put("zt2_Factory", groupName);
		rev_props.put("object_desc", bean.getGoodsFullInfo());
		rev_props.put("zt2_TechRequirements", bean.getTeRe());
		rev_props.put("zt2_WBSNo", wbsNo);
		rev_props.put("zt2_ClassificationCode", bean.getPmpcCode());
		
		
		item = itemType.create(autoID, "A", "Part", object_name, null, null);
		rev = item.getLatestItemRevision();
		// Properties are set after creation, so if setting them fails, the item already exists.
		item.setProperties(item_props);
		rev.setProperties(rev_props);
		// The created revision is stored on the bean for the caller.
		bean.setRev(rev);
		
		TCComponentUser user = session.getUser();
		// If checkFolder found no folder, the item goes into the user's Newstuff folder instead.
		if(folder == null){
			TCComponentFolder newStuFolder = user.getNewStuffFolder();
			newStuFolder.add("contents", item);
		}else{
			folder.add("contents", item);
		}
		
		
	}

	
}
