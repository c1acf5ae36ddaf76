/*
 * Finds a list of values by name through the ListOfValues type component and returns the first
 * match, or null when none exists or the lookup throws TCException; MethodUtil.getGroupLov builds
 * on it.
 */
package com.ixvedex.ml.tcm.outfile.util;

import com.teamcenter.rac.kernel.TCComponentListOfValues;
import com.teamcenter.rac.kernel.TCComponentListOfValuesType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;

public class TCLOVUtil {

	/**
	 * 在TeamCenter查找对应名称的LOV，未找到时返回null
	 */
	public static TCComponentListOfValues findLOVByName(TCSession tcsession,
			String lovName) {
		TCComponentListOfValues lov = null;
		try {
			TCComponentListOfValuesType lovType = (TCComponentListOfValuesType) tcsession
					.getTypeComponent("ListOfValues");
			TCComponentListOfValues[] lovs = lovType.find(lovName);
			if (lovs != null && lovs.length > 0) {
				lov = lovs[0];
			} else {
				lov = null;
			}
		} catch (TCException e) {
			lov = null;
		}
		return lov;
	}
}
