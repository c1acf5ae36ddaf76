/*
 * Copies a job number and product model from a project's transformer technical-parameter form onto
 * the selected item revision and its BOM descendants. setAllProperty finds the project with
 * getproject and the form with getForm, then reads the two values. It applies them to the top
 * revision with setTop and to every line below it with setRevProperty. Only revisions owned by the
 * session user whose item_id starts with 1ZDB are changed.
 */
package com.ixvedex.chint.sap2.setProperty;

import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.ProgressBar;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentBOMWindowType;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

public class SetPropertyOperation extends AbstractAIFOperation{
	private AbstractAIFApplication app;
	private TCSession session;
	private ProgressBar pb ;
	public SetPropertyOperation(AbstractAIFApplication app,ProgressBar pb) {
		this.app = app;
		session = (TCSession) app.getSession();
		this.pb = pb;
	};
	@Override
	public void executeOperation() throws Exception {
		TCComponentUser user=null;
		user = session.getUser();//当前用户
		setAllProperty(user);
		// The dialog is closed and the completion message posted even when setAllProperty returned
		// early, for example when the target is not an item revision or no form was found.
		pb.disposeDialog();
		MessageBox.post("属性刷新完成", "", 2);
	}

	/**获取零件所属的项目
	 * @return
	 */
	private TCComponent getproject(TCComponentItemRevision rev){
		// Follows where-referenced links upward: the item, then a ZT2_ProjectFolder holding it,
		// then a parent ZT2_ProjectFolder whose name contains 项目执行, then a ZT2_ProjectItem
		// referencing that folder. The first such item is returned, or null if the chain is not
		// found.
		TCComponent proj= null;
		try {
			AIFComponentContext[] revRefs = rev.getItem().whereReferenced();//该零件的引用为文件夹/项目执行
			for(int i=0; i<revRefs.length; i++){
				InterfaceAIFComponent revRef = revRefs[i].getComponent();
				if(revRef.getType().equals("ZT2_ProjectFolder")){
					AIFComponentContext[] folderRefs = ((TCComponent)revRef).whereReferenced();//引用当前文件夹的对象（项目文件夹/项目）
					for(int j=0; j<folderRefs.length; j++){
						// Failures are caught per referencing object, so one unreadable reference
						// does not stop the search through the rest.
						try {
							InterfaceAIFComponent folderRef = folderRefs[j].getComponent();//项目文件夹
							if(folderRef.getType().equals("ZT2_ProjectFolder") && folderRef.getProperty("object_name").contains("项目执行")){//判断项目文件夹是否为项目执行
								AIFComponentContext[] itemRefs = ((TCComponent)folderRef).whereReferenced();//项目
								for(int k=0; k<itemRefs.length; k++){//项目集合
									if(itemRefs[k].getComponent().getType().equals("ZT2_ProjectItem")){
										proj = (TCComponent) itemRefs[k].getComponent();//获取项目
										return proj;
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		} catch (TCException e2) {
			e2.printStackTrace();
		}
		return proj;
	}
	/**
	 * 获取技术参数信息表
	 * @param proj
	 * @return
	 */
	private TCComponent getForm(TCComponent proj,TCComponent techForm){
		// Returns the first IMAN_reference related object of type ZT2_BYQJSCSXXB named 变压器技术参数信息表.
		// It returns null when proj is null, nothing matches or the lookup throws. The techForm
		// argument is only a holder and its incoming value is not used.
		if(proj!=null){
			try {
				TCComponent[] form = proj.getRelatedComponents("IMAN_reference");
				for(int i=0; i<form.length; i++){
					if(form[i].getType().equals("ZT2_BYQJSCSXXB") && form[i].getProperty("object_name").equals("变压器技术参数信息表")){
						techForm = form[i];
						return techForm;
					}
				}	
			} catch (TCException e1) {
				e1.printStackTrace();
			}
		}else{
			return null;
		}
		return null;
	}
	
	/**设置零件属性
	 * @param line BOM行
	 * @param values 属性值
	 * @param user 用户
	 * @throws TCException
	 */
	private void setRevProperty(TCComponentBOMLine line,String[] values,TCComponentUser user) throws TCException{
		// Walks depth-first: each child line is checked and updated, then its own children are
		// visited whether or not it was updated. The top line itself is not updated here; setTop
		// covers it.
		if(line != null && line.hasChildren()){
			AIFComponentContext[] children = line.getChildren();
			for(int i = 0;i < children.length;i++){
				TCComponentBOMLine bomline = (TCComponentBOMLine) children[i].getComponent();
				if(bomline.getItemRevision().getRelatedComponent("owning_user").getUid().equals(user.getUid())){//用户所创建的零件对象
					// item_id is upper-cased first, so 1zdb0001 and 1ZDB0001 both match.
					if(bomline.getItemRevision().getProperty("item_id").toUpperCase().startsWith("1ZDB")){
						// Bypass is switched on only around the two writes and reset to false
						// afterwards, also when a write throws.
						KUtil.setByPass(true);
						try {
							bomline.getItemRevision().setStringProperty("zt2_JobNo", values[0]);
							bomline.getItemRevision().setStringProperty("zt2_ProductModel", values[1]);
						} catch (Exception e) {
							KUtil.setByPass(false);
							e.printStackTrace();
						}
						KUtil.setByPass(false);
					}
				}
				setRevProperty(bomline,values,user);
			}
		}
	}
	/**
	 * 设置所有零件属性
	 * @throws Exception 
	 */
	private void setAllProperty(TCComponentUser user) throws Exception{
		InterfaceAIFComponent comp = app.getTargetComponent();
		if(!(comp instanceof TCComponentItemRevision))return;
		TCComponentItemRevision rev = (TCComponentItemRevision) comp;
		TCComponent proj = null;
		proj = getproject(rev);
		TCComponent techForm =null;//技术参数信息表
		techForm = getForm(proj,techForm);
		if(techForm==null)return;
		// values[0] is zt2_gzh1, written as zt2_JobNo, and values[1] is zt2_xh, written as
		// zt2_ProductModel.
		String[] values = techForm.getProperties(new String[]{"zt2_gzh1","zt2_xh"});
		setTop(rev, values,user);
		TCComponentBOMWindowType bomWindowType = (TCComponentBOMWindowType)session.getTypeComponent("BOMWindow");
		TCComponentBOMWindow bomWindow = bomWindowType.create(null);
		// A new BOM window gets the selected revision as its top line, giving setRevProperty the
		// structure to walk.
		TCComponentBOMLine line = bomWindow.setWindowTopLine(rev.getItem(),rev,null,null);
		setRevProperty(line, values,user);
		bomWindow.save();
		bomWindow.clearCache();
		bomWindow.close();
		bomWindow.clearCache();
	}
	/**
	 * Top位置BOM行设置
	 * @param rev
	 * @param values
	 * @param user
	 */
	private void setTop(TCComponentItemRevision rev,String[] values,TCComponentUser user){
		try {
			// Applies the same owner and 1ZDB checks as setRevProperty, but to the selected
			// revision itself; a TCException from the checks is logged and ignored.
			if(rev.getRelatedComponent("owning_user").getUid().equals(user.getUid())){
				if(rev.getProperty("item_id").toUpperCase().startsWith("1ZDB")){
					KUtil.setByPass(true);
					try {
						rev.setStringProperty("zt2_JobNo", values[0]);
						rev.setStringProperty("zt2_ProductModel", values[1]);
					} catch (Exception e) {
						KUtil.setByPass(false);
						e.printStackTrace();
					}
					KUtil.setByPass(false);
				}
			}
				
		} catch (TCException e) {
			e.printStackTrace();
		}
	}
}
