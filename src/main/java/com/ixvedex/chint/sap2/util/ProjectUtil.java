/*
 * Filters project preference entries for one group and returns the text that follows the group
 * prefix.
 */
package com.ixvedex.chint.sap2.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目处理类
 * */

public class ProjectUtil {
	
	/**
	 * 筛选项目首选项
	 * @param strs 数据库获取的项目选项
	 * @param groupName 分组名称  dba sap_pro
	 * */
	public static String[] screenProjectPreference(String[] strs,String groupName) {
		List<String> lists = new  ArrayList<>();
		int size = groupName.length();
		int index=-1;
		// The dba group keeps every entry, cut after its first ASCII colon; e.g. "sap_pro:P1"
		// becomes "P1", and an entry without a colon is kept whole.
		if (groupName.equalsIgnoreCase("dba")) {
			for (String str : strs) {
				index = str.indexOf(":");
				if (index != -1) {
					lists.add(str.substring(index+1));
				} else {
					lists.add(str);
				}
			}
		} else {
			for (String str : strs) {
				// Other groups keep only entries prefixed by the group name plus an ASCII or
				// full-width colon; either colon is one character, so size + 1 skips it.
				if (str.startsWith(groupName+":")) {
					lists.add(str.substring(size+1));
				}else if (str.startsWith(groupName+"：")) {
					lists.add(str.substring(size+1));
				}
			}
		}
		// 如果没有就返回{""}
		if (lists.size() == 0) {
			// An empty result comes back as a one-element array holding an empty string.
			return new String[] {""};
		} else {
			String[] strs_new = new String[lists.size()];
			return lists.toArray(strs_new);
		}
		
	}

}
