/*
 * Reads string preferences through the session's preference service and parses them into the forms
 * the BOM setup code needs. Project template entries are first filtered by the current login
 * group, then each "name=uid|type" entry is resolved to a folder and collected by name. BOM setup
 * entries of the form "key:a;b;c" become lists of trimmed values or, for one key, an ordered map
 * built from "name|value" pairs. The template methods chain: the session overload reads the
 * preference and the group name, then hands the filtering to the array overload.
 */
package com.fentalin.plm.common.util;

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

/**
 * @description 项目启动文件夹配置首选项工具类
 */
public class TCPreferenceUtils {

    /**
     * 获取首选项值
     */
    public static String getPreferenceValue(TCSession session, String preferenceName) {
        return session.getPreferenceService().getStringValue(preferenceName);
    }

    /**
     * 获取首选项值
     */
    public static String[] getPreferenceValues(TCSession session, String preferenceName) {
        return session.getPreferenceService().getStringValues(preferenceName);
    }

    /**
     * 根据登录组获取可使用的项目模板
     */
    public static String[] getProjectTemplete(TCSession session) throws TCException {
        String[] templates = getPreferenceValues(session, "RT_Project_templete");
        TCComponentGroup group = session.getCurrentGroup();
        // The group's name property is what the template entries are matched against in the
        // overload below.
        String groupName = group.getTCProperty("name").getStringValue();
        return getProjectTemplete(templates, groupName);
    }

    /**
     * Entries have the form "group:rest". Group "dba", in any letter case, keeps every entry, with
     * the text up to the first colon removed where there is one; any other group keeps only
     * entries that start with its exact name plus a colon. Example: {"dba:A=1", "eng:B=2", "C=3"}
     * gives {"B=2"} for "eng" and {"A=1", "B=2", "C=3"} for "dba". When nothing matches, the
     * result is an empty array.
     */
    public static String[] getProjectTemplete(String[] templates, String groupName) {
        List<String> filterList = new ArrayList<String>();
        if ("dba".equalsIgnoreCase(groupName)) {
            for (String str : templates) {
                int index = str.indexOf(":");
                if (index > -1) {
                    filterList.add(str.substring(index + 1));
                } else {
                    filterList.add(str);
                }
            }
        } else {
            int groupSize = groupName.length();
            for (String str : templates) {
                if (str.startsWith(groupName + ":")) {
                    // Skips the group name and its colon: "eng:B=2" with a group name of length 3
                    // yields "B=2".
                    filterList.add(str.substring(groupSize + 1));
                }
            }
        }
        return filterList.toArray(new String[filterList.size()]);
    }

    /**
     * Builds a name-to-folder map from the filtered template entries. An entry that does not split
     * on "=" into exactly two parts, such as "A" or "A=1=2", is skipped.
     */
    public static Map<String, TCComponentFolder> getProjectTempleteMap(TCSession session) throws TCException {
        String[] templetes = TCPreferenceUtils.getProjectTemplete(session);
        Map<String, String> templateType = new HashMap<>();
        Map<String, TCComponentFolder> templateMap = new HashMap<>();
        for (int i = 0; i < templetes.length; i++) {
            String[] str = templetes[i].split("=");
            if (str.length == 2) {
                String name = str[0].trim();
                String uid = "", type = "Folder";
                // Without a "|type" suffix, the whole value is the uid and the default type is used.
                String[] uidAndType = str[1].trim().split("\\|");
                if (uidAndType.length == 2) { // 模板指定了类型
                    uid = uidAndType[0].trim();
                    type = uidAndType[1].trim();
                    templateType.put(name, type);
                } else { // 模板未指定类型，使用默认类型
                    uid = uidAndType[0].trim();
                    templateType.put(name, type);
                }
                // A uid that resolves to no component leaves the entry out of the map without
                // raising an error.
                TCComponent component = session.stringToComponent(uid);
                if (null != component) {
                    // A target that is not a folder aborts the whole call, so no partial map is
                    // returned.
                    if (component instanceof TCComponentFolder == false) {
                        throw new TCException(
                                "首选项配置错误，UID = " + templetes[i] + " 对应对象不是文件夹:" + component + "(" + component.getType() + ")");
                    }
                    // When two entries share a name, the later one replaces the earlier.
                    templateMap.put(name, (TCComponentFolder) component);
                }
            }
        }
        return templateMap;
    }

    /**
     * Parses the BOM setup preference into a map that keeps preference order. Each entry is read
     * as "key:value", and the value is split on ";". Keys CGDDL, CGDXL and CGDMB map to lists, so
     * "CGDDL: a ; b" becomes ["a", "b"]. Key CGDDH maps to a map built from "name|value" pairs,
     * and any other key is dropped. An empty or missing preference gives an empty map.
     */
    public static Map<String, Object> getBomSetupProperties(TCSession session) throws TCException {
        Map<String, Object> map = new LinkedHashMap<>();
        String[] strings = getPreferenceValues(session, "CHINT_M005_CGD");
        if (ArrayUtils.isNotEmpty(strings)) {
            for (String string : strings) {
                // Only the text between the first and the second colon is used as the value, so
                // every entry needs at least one colon.
                String[] kvs = string.split(":");
                String key = kvs[0].trim();
                String val = kvs[1].trim();
                String[] props = val.split(";");
                if ("CGDDL".equals(key) || "CGDXL".equals(key) || "CGDMB".equals(key)) {
                    List<String> propList = new ArrayList<>();
                    for (String prop : props) {
                        propList.add(prop.trim());
                    }
                    map.put(key, propList);
                } else if ("CGDDH".equals(key)) {
                    Map<String, String> propMap = new LinkedHashMap<>();
                    for (String prop : props) {
                        // Each CGDDH item needs a "|". A repeated name keeps its last value, in
                        // the position where it first appeared.
                        String[] dhkvs = prop.split("\\|");
                        String dhkey = dhkvs[0].trim();
                        String dhval = dhkvs[1].trim();
                        propMap.put(dhkey, dhval);
                    }
                    map.put(key, propMap);
                }
            }
            return map;
        }
        return map;
    }
}
