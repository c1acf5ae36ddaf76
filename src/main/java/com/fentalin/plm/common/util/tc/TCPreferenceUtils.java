/*
 * Reads values of named preferences through the session's preference service and parses them into
 * project template lists, a template-folder map, BOM setup tables and per-group factory lookups.
 * The session-based getProjectTemplete fetches the raw template entries and the current group
 * name, and the array overload filters them by group prefix. getProjectTempleteMap parses each
 * filtered entry as "name=UID" or "name=UID|type" and resolves the UID to a folder. The other
 * parsers each read one preference and split it on fixed separators. Nothing is cached, so each
 * call reads the preference again.
 */
package com.fentalin.plm.common.util.tc;

import com.fentalin.plm.common.util.ArrayUtils;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TCPreferenceUtils {
	
	public static String getPreferenceValue(TCSession session, String preferenceName){
		return session.getPreferenceService().getStringValue(preferenceName);
	}
	
	public static String[] getPreferenceValues(TCSession session, String preferenceName){
		return session.getPreferenceService().getStringValues(preferenceName);
	}
	
	public static String[] getProjectTemplete(TCSession session) throws TCException {
		String[] allTemplete = TCPreferenceUtils.getPreferenceValues(session, "RT_Project_templete");
		// 获取当前登录用户组的名称
		TCComponentGroup group = session.getCurrentGroup();
		// The group name comes from the group's "name" property, and the filter below compares
		// against it.
		String groupName = group.getTCProperty("name").getStringValue();
		return getProjectTemplete(allTemplete, groupName);
	}
	
	/**
	 * For example, with entries {"A:x=1", "B:y=2", "z=3"}, group "A" yields {"x=1"}, while group
	 * "dba" (any case) yields {"x=1", "y=2", "z=3"}.
	 */
	public static String[] getProjectTemplete(String[] allTemplete, String groupName) {
		List<String> result = new ArrayList<String>();
		// dba 用户组返回首选项的所有值（去掉组前缀），其他组只返回本组前缀的值
		if ("dba".equalsIgnoreCase(groupName)) {
			for (String templete : allTemplete) {
				// Only the text up to the first colon is dropped, so "A:B:c" becomes "B:c".
				int index = templete.indexOf(":");
				if (index > -1) {
					result.add(templete.substring(index + 1));
				} else {
					result.add(templete);
				}
			}
		} else {
			int groupSize = groupName.length();
			for (String templete : allTemplete) {
				// The colon is part of the prefix, so group "A" does not pick up entries of group
				// "AB".
				if (templete.startsWith(groupName+":")) {
					// groupSize + 1 skips the group name and its colon.
					result.add(templete.substring(groupSize+1));
				}
			}
		}
		return result.toArray(new String[result.size()]);
	}

	public static Map<String, TCComponentFolder> getProjectTempleteMap(TCSession session) throws TCException {
		String[] templetes = getProjectTemplete(session);
		Map<String, String> templeteType = new HashMap<String, String>();
		Map<String, TCComponentFolder> templeteMap = new HashMap<String, TCComponentFolder>();
		TCComponent component;
		String templeteName, templeteUID, templeteFolderType;
		for (int i = 0; i < templetes.length; i++) {
			// [0]:TEMPLETE_NAME, [1]:TEMPLETE_UID | FOLDER_TYPE (optional)
			String[] template = templetes[i].split("=");
			if (template.length != 2) {
				continue;
			}
			// 模板的名称
			templeteName = template[0].trim();
			templeteUID = "";
			// 默认的FOLDER类型是 Folder
			templeteFolderType = "Folder";
			// [0]:TEMPLETE_UID, [1]:FOLDER_TYPE (optional)
			String[] cells = template[1].trim().split("\\|");
			// 当项目对象为特殊类型的Folder时，其值为 模板UID | 类型名称
			if (cells.length == 2) {
				templeteUID = cells[0].trim();
				templeteFolderType = cells[1].trim();
				templeteType.put(templeteName, templeteFolderType);
			} else {
				templeteUID = cells[0].trim();
				templeteType.put(templeteName, templeteFolderType);
			}
			// If the UID resolves to null, the entry is left out of the map without an error.
			component = session.stringToComponent(templeteUID);
			if (component != null) {
				if (!(component instanceof TCComponentFolder)) {
					// One entry that resolves to something other than a folder aborts the whole
					// call, and the partly built map is lost.
					throw new TCException("首选项配置错误，UID = " + templetes[i] + " 对应对象不是文件夹:" + component + "(" + component.getType() +")") ;
				}
				// If two entries share a name, the later entry replaces the earlier one.
				templeteMap.put(templeteName, (TCComponentFolder)component);
			}
		}
		return templeteMap;
	}
	/**
	 * Each entry is read as "KEY:v1;v2;...". The three list keys give trimmed lists, and the pair
	 * key gives an ordered map of "k|v" items. For example, "CGDDH:a|1;b|2" becomes {a=1, b=2}.
	 * Other keys are ignored, and LinkedHashMap keeps the preference order.
	 */
	public static Map<String, Object> getBomSetupProperties(TCSession session) throws TCException {
		Map<String, Object> result = new LinkedHashMap<String, Object>();
		String[] allInfo = getPreferenceValues(session, "CHINT_M005_CGD");
		if (ArrayUtils.isNotEmpty(allInfo)) {
			for (String info : allInfo) {
				// [0]:KEY, [1]:VALUES
				String[] cells = info.split(":");
				String key = cells[0].trim();
				String values = cells[1].trim();
				String[] allValues = values.split(";");
				if ("CGDDL".equals(key) || "CGDXL".equals(key) || "CGDMB".equals(key)) {
					List<String> list = new ArrayList<String>();
					for (String value : allValues) {
						list.add(value.trim());
					}
					result.put(key, list);
				} else if ("CGDDH".equals(key)) {
					Map<String, String> map = new LinkedHashMap<String, String>();
					for (String value : allValues) {
						String[] _cells = value.split("\\|");
						String key1 = _cells[0].trim();
						String value1 = _cells[1].trim();
						map.put(key1, value1);
					}
					result.put(key, map);
				}
			}
		}
		return result;
	}
	/**
	 * Each entry is read as "group|code:v1;v2". For an exact, case-sensitive group match, each
	 * value maps to the code, so "G1|F01:K1;K2" with "G1" gives {K1=F01, K2=F01}. Several matching
	 * entries merge, and a repeated value keeps the later code.
	 */
	public static Map<String, String> getFactoryNo(TCSession session, String groupNameCode) throws TCException {
		Map<String, String> result = new HashMap<String, String>();
		String[] allInfo = getPreferenceValues(session, "CHINT_FactoryNo");
		if (ArrayUtils.isNotEmpty(allInfo)) {
			for (String info : allInfo) {
				// [0]:组织代码, [1]:编码:KEY1;KEY2;...
				String[] cells = info.split("\\|");
				String groupName = cells[0];
				if (groupNameCode.equals(groupName)) {
					String key_Values = cells[1];
					String[] key_Value = key_Values.split(":");
					String _key = key_Value[0];
					String _values = key_Value[1];
					String[] _allValues = _values.split(";");
					for (String _value : _allValues) {
						result.put(_value , _key);
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * Each entry is read as "group|integer", and the first entry matching the group decides the
	 * result. If no entry matches or the preference is empty, the result is 0. A non-numeric value
	 * throws NumberFormatException.
	 */
	public static int getFactoryNoKey(TCSession session, String groupNameCode) throws TCException {
		int result = 0;
		String[] allInfo = getPreferenceValues(session, "CHINT_FactoryNo_Key");
		if (ArrayUtils.isNotEmpty(allInfo)) {
			for (String info : allInfo) {
				// [0]:组织代码, [1]:整数值
				String[] cells = info.split("\\|");
				String groupName = cells[0];
				if (groupNameCode.equals(groupName)) {
					return Integer.parseInt(cells[1]);
				}
			}
		}
		return result;
	}
}
