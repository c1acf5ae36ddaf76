/*
 * Reorders the "Part" children of a Teamcenter folder by their zt2_MaterialNo property. It
 * collects the parts, sorts them, cuts them from the folder's "contents" relation and then adds
 * them back one by one in sorted order. Children of other types are neither cut nor re-added.
 */
package com.ixvedex.chint.sap2.util;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CHINTPartUtil {
	// 按物料编码对文件夹内的 Part 排序
	public static void sortFolder(TCComponentFolder folder) throws Exception {
		TCComponent[] children = folder.getRelatedComponents("contents");
		List<TCComponent> list = new ArrayList<TCComponent>();
		for (TCComponent tcComponent : children) {
			if (tcComponent.getType().equals("Part")) {
				list.add(tcComponent);
			}
		}
		// With no Part children the folder is left as it is, so no cut or add is sent.
		if (list.size() == 0) {
			return;
		}
		Collections.sort(list, new Comparator<TCComponent>() {
			public int compare(TCComponent part1, TCComponent part2) {
				try {
					String zt2_MaterialNo = part1
							.getProperty("zt2_MaterialNo");
					String zt2_MaterialNo2 = part2
							.getProperty("zt2_MaterialNo");
					// A blank material number is compared as "", so it sorts before every
					// non-empty one; the order is lexical, e.g. "", "100", "20".
					if (KUtil.isEmpty(zt2_MaterialNo))
						zt2_MaterialNo = "";
					if (KUtil.isEmpty(zt2_MaterialNo2))
						zt2_MaterialNo2 = "";
					return zt2_MaterialNo.compareTo(zt2_MaterialNo2);
				} catch (TCException e) {
					e.printStackTrace();
					return 0;
				}
			}
		});
		// Cutting all parts first and then adding them in list order is what puts them into the
		// sorted sequence.
		folder.cutOperation("contents", list
				.toArray(new TCComponent[list.size()]));
		for (TCComponent tcComponent : list) {
			folder.add("contents", tcComponent);
		}
	}
}
