/*
 * Parses the CHINT_FactoryNo preference into factory-type lookups for one user group. Each value
 * has the form group|factory:type1;type2. For each matching entry the factory goes into the
 * returned list, each type maps to that factory in map_types, and map_num sets that factory's
 * count to 0. The first overload gets the group from the session and the second takes it as an
 * argument. main runs the same parse on one sample entry and prints the maps.
 */
package com.ixvedex.chint.sap2.assignfactoryno;

import com.ixvedex.chint.sap2.util.ChintPreferenceUtil;
import com.ixvedex.chint.sap2.util.SAPUtil;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FactoryController {
	public static List<String> getFactoryType(TCSession session, Map<String, String> map_types,
			Map<String, Integer> map_num) {
		// If getGroupID throws, the error is printed and this initial value is used as the prefix.
		String groupID = "";
		try {
			groupID = SAPUtil.getGroupID(session);
		} catch (TCException e) {
			e.printStackTrace();
		}
		List<String> list_types = new ArrayList<>();
		String[] prefs = ChintPreferenceUtil.getPreferences("CHINT_FactoryNo", session);
		System.out.println("groupID:" + groupID);
		String temp = groupID + "|";
		String[] values = null;
		String[] types = null;
		String value = "";
		// 轮询筛选当前用户组的工厂
		for (String pref : prefs) {
			if (pref.startsWith(temp)) {
				// replace removes every occurrence of the prefix, not only the leading one.
				pref = pref.replace(temp, "");
				values = pref.split(":");
				// Entries without exactly one colon are skipped.
				if (values.length == 2) {
					value = values[0];
					list_types.add(value);
					types = values[1].split(";");
					for (int j = 0, len2 = types.length; j < len2; j++) {
						map_types.put(types[j], value);
						// The caller's maps are added to, not cleared, so a later entry with the
						// same type overwrites the earlier factory, and a repeated factory has its
						// count reset to 0.
						map_num.put(value, new Integer(0));
					}
				}
			}
		}
		return list_types;
	}

	/**
	 * Same parse as above, but the group ID comes from the caller instead of the session.
	 */
	public static List<String> getFactoryType(TCSession session, Map<String, String> map_types,
			Map<String, Integer> map_num, String groupID) {
		List<String> list_types = new ArrayList<>();
		String[] prefs = ChintPreferenceUtil.getPreferences("CHINT_FactoryNo", session);
		System.out.println("groupID:" + groupID);
		String temp = groupID + "|";
		String[] values = null;
		String[] types = null;
		String value = "";
		// 轮询筛选指定组的工厂
		for (String pref : prefs) {
			if (pref.startsWith(temp)) {
				pref = pref.replace(temp, "");
				values = pref.split(":");
				if (values.length == 2) {
					value = values[0];
					list_types.add(value);
					types = values[1].split(";");
					for (int j = 0, len2 = types.length; j < len2; j++) {
						map_types.put(types[j], value);
						map_num.put(value, new Integer(0));
					}
				}
			}
		}
		return list_types;
	}

	/**
	 * With "M008|ZCY:SSHIKW;SSJW", prints map_types {SSHIKW=ZCY, SSJW=ZCY} (HashMap order may
	 * vary) and map_num {ZCY=0}.
	 */
	public static void main(String[] args) {
		String[] prefs = { "M008|ZCY:SSHIKW;SSJW" };
		String groupID = "M008";
		String temp = groupID + "|";
		String[] values = null;
		String[] types = null;
		String value = "";
		Map<String, String> map_types = new HashMap<>();
		Map<String, Integer> map_num = new HashMap<>();
		// 轮询筛选指定组的工厂
		for (String pref : prefs) {
			if (pref.startsWith(temp)) {
				System.out.println("符合");
				pref = pref.replace(temp, "");
				System.out.println("pref:" + pref);
				values = pref.split(":");
				if (values.length == 2) {
					value = values[0];
					types = values[1].split(";");
					for (int j = 0, len2 = types.length; j < len2; j++) {
						map_types.put(types[j], value);
						map_num.put(value, new Integer(0));
					}
				}
			}
		}
		System.out.println("1-" + map_types);
		System.out.println("2-" + map_num);
	}
}
