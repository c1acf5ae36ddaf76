/*
 * Builds a new Teamcenter BOM window for the given session by looking up the "BOMWindow" type
 * component and calling its create method with a null argument.
 */
package com.fentalin.plm.ztdz.utils;

import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentBOMWindowType;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCTypeService;

/**
 * BOM辅助
 */
public class BOMHelper {
	
	/**
	 * 创建BOM窗口
	 * @param session
	 * @return
	 */
	public static TCComponentBOMWindow createBOMWindow(TCSession session){
		try {
			TCTypeService service = session.getTypeService();
			TCComponentBOMWindowType winType = (TCComponentBOMWindowType) service.getTypeComponent("BOMWindow");
			return winType.create(null);
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("BOMHelper.createBOMWindow方法异常");
		}
		// Reached only after an exception has been printed, so callers must check for a null
		// window.
		return null;
	}
}
