/*
 * Holds static yes/no checks on Teamcenter objects made before an operation: whether a component
 * is an item revision or an item, whether it is non-null, whether the session user may write it,
 * and whether it already carries a release status. A null input returns false in every method.
 */
package com.fentalin.plm.ztdz.utils;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCAccessControlService;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;

/**
 * 预校验工具类
 *
 */
public class PreCheckUtil {

	public static boolean checkItemRevision(InterfaceAIFComponent comp) {
		if (comp == null)
			return false;
		else if (comp instanceof TCComponentItemRevision)
			return true;
		else
			return false;
	}

	/**
	 * Only tests for null, so any non-null component of any type passes.
	 */
	public static boolean checkProjectFolder(InterfaceAIFComponent comp) {
		if (comp == null)
			return false;
		else 
			return true;
	}
	
	//ItemRevision或Item
	public static boolean checkItemOrItemRev(InterfaceAIFComponent comp){
		if (comp == null)
			return false;
		else if (comp instanceof TCComponentItemRevision|| comp instanceof TCComponentItem){
			return true;
		}
		return false;
	}
	
	/**
	 * 检查用户是否对该物件有修改权限
	 * @param session
	 * @param component: 映像
	 * @return
	 * @throws TCException 
	 */
	public static boolean checkWrite(TCSession session, TCComponent component) throws TCException {
		if (component == null || session == null)
			return false;
		TCAccessControlService ctrlService = session.getTCAccessControlService();
		// The cast requires an item revision, and the WRITE privilege is checked on the item that
		// owns it, not on the revision itself.
		TCComponent comp = ((TCComponentItemRevision)component).getItem();
		return ctrlService.checkPrivilege(comp, "WRITE");
	}
	
	/**
	 * 查看该对象是否已有发布状态
	 * @param component
	 * @return
	 * @throws TCException 
	 */
	public static boolean checkTCM(TCComponent component) throws TCException {
		if (component == null)
			return false;
		//关联的发布状态
		TCComponent[] tcms = component.getRelatedComponents("release_status_list");
		// A single entry in release_status_list is enough to count the object as released.
		if (tcms.length > 0) {
			return true;
		}
		return false;
	}
}
