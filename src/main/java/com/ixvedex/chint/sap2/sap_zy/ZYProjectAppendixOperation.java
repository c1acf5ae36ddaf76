/*
 * Creates one appendix Part item for the selected ZT2_ProjectItem and files it in a folder found
 * under that project. executeOperation checks the selection and finds a child folder whose name
 * contains FOLDER1, then a folder inside that one whose name contains FOLDER2. It stops if that
 * folder already holds a Part named as an appendix. checkAppandix must run before createAppendix
 * because it fills the shared wbs and materialNo_FJ fields that the new revision receives.
 * Property bypass is switched on only around unit lookup and creation, and the catch block
 * switches it off again on failure.
 */
package com.ixvedex.chint.sap2.sap_zy;

import com.ixvedex.chint.sap2.util.KUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFOperation;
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
import com.teamcenter.rac.util.MessageBox;

import java.util.HashMap;
import java.util.Map;

public class ZYProjectAppendixOperation extends AbstractAIFOperation {

	private static final String FOLDER1 = "项目启动";
	private static final String FOLDER2 = "产成品";
	private static final String ZT2_ProjectItem = "ZT2_ProjectItem";
	private static final String APPENDIXNO = "3000055705";
	private AbstractAIFApplication app;
	private TCSession session;
	/**
	 * Set only by checkTarget; getFolder and checkAppandix dereference it, so they must run after
	 * a true result.
	 */
	private TCComponentItem project; 
	/**
	 * Stays null when either folder level has no match, which executeOperation treats as bad
	 * project data.
	 */
	private TCComponentFolder ccp_Folder;
	private String wbs;
	/**
	 * Empty until checkAppandix computes it from existing material numbers under the project's
	 * WBS.
	 */
	private String materialNo_FJ = "";

	public ZYProjectAppendixOperation(AbstractAIFApplication app) {
		super();
		this.app = app;
		session = (TCSession) app.getSession();
	}

	@Override
	public void executeOperation() throws Exception {
		try{
			
			if(!checkTarget()){
				MessageBox.post("请选择要创建附件的项目","",2);
				return;
			}
			getFolder();
			if(ccp_Folder == null){
				MessageBox.post("未找到产成品文件夹，请检查项目数据!", "", 2);
				return;
			}
						
			if(checkAppandix()){
				MessageBox.post("项目附件已创建，请勿重复执行!", "", 2);
				return;
			}
			
			// Any exception from getUnit or createAppendix reaches the catch, which resets the
			// bypass.
			KUtil.setByPass(true);
			String unit = KUtil.getUnit("批", session);
			createAppendix(unit);
			KUtil.setByPass(false);
			MessageBox.post("项目附件创建成功", "", 2);
		}catch(Exception e){
			KUtil.setByPass(false);
			e.printStackTrace();
			MessageBox.post("异常:" + e.getMessage(), "", 2);
		}
	}
	
	private boolean checkTarget(){
		InterfaceAIFComponent target = app.getTargetComponent();
		if(target == null){
			return false;
		}
		// Exact, case-sensitive type match; subclasses or other item types are rejected.
		if(target.getType().equals(ZT2_ProjectItem)){
			project = (TCComponentItem) target;
		}else{
			return false;
		}
		return true;
		
	}

	/**
	 * Searches only direct children and takes the first folder whose name contains the text, so a
	 * longer name that includes it also matches; an empty project or a missing FOLDER1 returns
	 * early with ccp_Folder still null.
	 */
	private void getFolder() throws Exception{
		AIFComponentContext[] children = project.getChildren();
		if(children == null || children.length == 0)return;
		
		TCComponentFolder folder1 = null;
		int len = children.length;
		for(int i = 0;i< len;i++){
			if(children[i].getComponent() instanceof TCComponentFolder){
				if(children[i].getComponent().getProperty("object_name").contains(FOLDER1)){
					folder1 = (TCComponentFolder) children[i].getComponent();
					break;
				}
			}
		}
		
		if(folder1 == null)return;
		System.out.println("已找到" + folder1);
		children = folder1.getChildren();
		if(children == null || children.length == 0)return;
		int len1 = children.length;
		for(int i = 0;i< len1;i++){
			if(children[i].getComponent() instanceof TCComponentFolder){
				if(children[i].getComponent().getProperty("object_name").contains(FOLDER2)){
					ccp_Folder = (TCComponentFolder) children[i].getComponent();
					break;
				}
			}
		}
		System.out.println("已找到" + ccp_Folder);
	}
	
	/**
	 * Returns true on the first Part in the folder named as an appendix; otherwise, as a side
	 * effect, it loads wbs and picks materialNo_FJ before returning false.
	 */
	private boolean checkAppandix() throws Exception{
		
		AIFComponentContext[] childrens = ccp_Folder.getChildren();
		for(AIFComponentContext child : childrens){
			TCComponent comp = (TCComponent) child.getComponent();
			if(comp.getType().equals("Part") && comp.getProperty("object_name").equals("项目附件")){
				return true;
			}
		}
		
		wbs = project.getProperty("zt2_WBSNo");
		Map<String,String> field = new HashMap<String,String>();
		field.put("WBS号", wbs);
		// The trailing asterisk makes the query a prefix match, so earlier numbered appendixes are
		// also counted.
		field.put("materialno", APPENDIXNO + "*");
		System.out.println("查询条件:" + field);
		TCComponentContextList queryList = KUtil.query(session, "chint_query_material", field);
		if(queryList != null && queryList.getListCount() > 0){
			// The match count becomes a five-digit, zero-padded suffix: two existing matches give
			// APPENDIXNO + "-00002"; with none the bare APPENDIXNO is used.
			materialNo_FJ = APPENDIXNO + "-" + String.format("%05d",queryList.getListCount());
		}else{
			materialNo_FJ = APPENDIXNO;
		}
		
		return false;
		
	}
	
	/**
	 * The item gets a system-generated ID and revision "A". The unit is set at item level and the
	 * other properties on the latest revision, each under its own lock, save and unlock. Only then
	 * is the item attached to the folder's contents.
	 */
	private void createAppendix(String unit) throws TCException{
		TCComponentItemType itemType = (TCComponentItemType) session.getTypeComponent("Part");
		String newID = itemType.getNewID();
		TCComponentItem item = null;
		item = itemType.create(newID, "A", "Part", "项目附件", "", null);
		
		item.lock();		
		item.setProperty("zt2_unit", unit);
		item.save();
		item.unlock();
		
		Map<String,String> revProps = new HashMap<String,String>();
		revProps.put("zt2_Factory", "");
		revProps.put("zt2_ClassificationCode", "102201002");
		revProps.put("zt2_WBSNo", wbs);
		revProps.put("zt2_MaterialNo", materialNo_FJ);
		
		TCComponentItemRevision rev = item.getLatestItemRevision();
		rev.lock();
		rev.setProperties(revProps);
		rev.save();
		rev.unlock();
		
		// Refreshing before the add lets the folder reference objects whose cached values match
		// what was just saved.
		rev.refresh();
		item.refresh();
		ccp_Folder.add("contents", item);
		ccp_Folder.refresh();
		
	}
	
	/**
	 * A standalone regex check. The unescaped dots match any character, so the pattern means four,
	 * three, three and one alphanumeric characters with any single separator between groups, then
	 * optional word characters; the sample prints true.
	 */
	public static void main(String[] args) {
		String  regex = "[a-zA-Z\\d]{4}.[a-zA-Z\\d]{3}.[a-zA-Z\\d]{3}.[a-zA-Z\\d]{1}\\w*";
		String input = "8ZDB.002.002.1";
		System.out.println(input.matches(regex));
	}
	

}
