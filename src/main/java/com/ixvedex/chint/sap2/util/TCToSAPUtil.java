/*
 * Walks a BOM tree depth-first and maps each item revision to the first process revision that
 * targets it through the IMAN_METarget relation. The caller supplies the map and reads it when the
 * walk ends.
 */
package com.ixvedex.chint.sap2.util;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;

import java.util.Map;

public class TCToSAPUtil {
	
	/** 
	 * 递归遍历BOM，记录各版本被引用的工艺版本
	 * @param bomline 起始BOM行
	 * @param map_revs 版本与工艺版本的对应表
	 **/
	
	public static void recurBOMProcess(TCComponentBOMLine bomline, Map<TCComponent,TCComponent> map_revs) throws TCException {
		
		TCComponentItemRevision itemRevision = bomline.getItemRevision();
		// A revision already in the map is not explored again, and neither is its subtree;
		// revisions that found no process are never added, so they are revisited wherever they
		// recur.
		if (map_revs.containsKey(itemRevision)) {
			return;
		}
		AIFComponentContext[] meops = itemRevision.whereReferencedByTypeRelation(new String[] {"MEProcessRevision", }, new String[] {"IMAN_METarget"});
		// Only the first referencing process is taken, and only when KUtil.isTCM returns false for
		// it.
		if (meops.length > 0 && !KUtil.isTCM((TCComponent) meops[0].getComponent())) {
			map_revs.put(itemRevision, (TCComponent) meops[0].getComponent());
		}
		
		AIFComponentContext[] children = bomline.getChildren();
		int len = children.length;
		for (int i = 0; i < len; i++) {
			recurBOMProcess((TCComponentBOMLine) children[i].getComponent(), map_revs);
		}
	}

}
