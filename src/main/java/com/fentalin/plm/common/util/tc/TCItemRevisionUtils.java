package com.fentalin.plm.common.util.tc;

import com.fentalin.plm.common.util.LoggerUtils;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * 零组件版本操作类
 */
public class TCItemRevisionUtils {

    /**
     * 零组件版本另存
     *
     * @param itemRevision 零组件版本
     * @return 新零组件版本
     */
    public static TCComponentItemRevision saveAs(TCComponentItemRevision itemRevision) throws TCException {
        // Passing null leaves the new revision id to the server.
        TCComponentItemRevision newItemRevision = itemRevision.saveAs(null);
        LoggerUtils.info("将 %s 另存为 %s", itemRevision, newItemRevision);
        return newItemRevision;
    }

    /**
     * 零组件版本另存
     *
     * @param itemRevisionList 零组件版本集合
     * @return Map<旧零组件版本, 新零组件版本>
     */
    public static Map<TCComponentItemRevision, TCComponentItemRevision> saveAs(List<TCComponentItemRevision> itemRevisionList)
            throws TCException {
        // LinkedHashMap keeps the input order; a revision listed twice is copied twice, but only
        // the last copy stays in the map.
        Map<TCComponentItemRevision, TCComponentItemRevision> revisionMap = new LinkedHashMap<>();

        for (int i = 0; i < itemRevisionList.size(); ++i) {
            TCComponentItemRevision oldRevision = itemRevisionList.get(i);
            // Each revision is saved on its own, so a failure partway leaves the earlier copies
            // created and the map is lost.
            TCComponentItemRevision newRevision = saveAs(oldRevision);
            revisionMap.put(oldRevision, newRevision);
        }
        return revisionMap;
    }

    /**
     * 给 itemRevision对应的组件 子集中 添加 addItemRevision
     *
     * @param bomWindow         BOM窗口
     * @param itemRevision      选择的零组件
     * @param addItemRevision   需要添加的零组件
     * @param addParameterValue 需要设置的BOM行属性
     * @throws TCException
     */
    private static void add(TCComponentBOMWindow bomWindow, TCComponentItemRevision itemRevision,
                            TCComponentItemRevision addItemRevision, Map<String, String> addParameterValue) throws TCException {
        // Resets the shared window's top line for every call, so the list overloads edit one
        // parent after another in the same window.
        TCComponentBOMLine bomLine = bomWindow.setWindowTopLine(itemRevision.getItem(),
                itemRevision, null, null);

        // Adds a new line every time, so calling twice for the same child gives two occurrences.
        TCComponentBOMLine bomLineChild = bomLine.add(addItemRevision.getItem(), addItemRevision, null, false, "");
        // 设置新增子行的BOM属性值
        if (addParameterValue != null) {
            // Properties are set only on the newly added line.
            bomLineChild.setProperties(addParameterValue);
        }
        LoggerUtils.info("给 %s 子集中添加 %s", itemRevision, addItemRevision);
    }

    /**
     * 给 itemRevision对应的组件 子集中 添加 addItemRevision
     *
     * @param session           Teamcenter会话
     * @param itemRevision      选择的零组件
     * @param addItemRevision   需要添加的零组件
     * @param addParameterValue 需要设置的BOM行属性
     * @throws TCException
     */
    public static void add(TCSession session, TCComponentItemRevision itemRevision,
                           TCComponentItemRevision addItemRevision, Map<String, String> addParameterValue) throws TCException {
        TCComponentBOMWindow bomWindow = TCComponentUtils.createTCComponentBOMWindow(session);
        add(bomWindow, itemRevision, addItemRevision, addParameterValue);

        // Save must come before close, or the edits are lost; an exception before this point
        // leaves the window open and unsaved.
        bomWindow.save(); //保存数据
        bomWindow.close();
    }

    /**
     * 给 itemRevisionList中各组件 子集中 添加 addItemRevision
     *
     * @param session           Teamcenter会话
     * @param itemRevisionList  选择的零组件
     * @param addItemRevision   需要添加的零组件
     * @param addParameterValue 需要设置的BOM行属性
     * @throws TCException
     */
    public static void add(TCSession session, List<TCComponentItemRevision> itemRevisionList,
                           TCComponentItemRevision addItemRevision, Map<String, String> addParameterValue) throws TCException {
        TCComponentBOMWindow bomWindow = TCComponentUtils.createTCComponentBOMWindow(session);

        for (int i = 0; i < itemRevisionList.size(); ++i) {
            TCComponentItemRevision itemRevision = itemRevisionList.get(i);
            add(bomWindow, itemRevision, addItemRevision, addParameterValue);
        }

        // One save commits every parent's change together after the whole loop.
        bomWindow.save(); //保存数据
        bomWindow.close();
    }

    /**
     * 将 itemRevision对应的组件 子集中 srcItemRevision 替换为 tarItemRevision
     *
     * @param bomWindow         BOM窗口
     * @param itemRevision      选择零组件
     * @param srcItemRevision   源零组件
     * @param tarItemRevision   目标零组件
     * @param addParameterValue 需要设置的BOM行属性，值为null时保留子行原值
     * @throws TCException
     */
    private static void replace(TCComponentBOMWindow bomWindow, TCComponentItemRevision itemRevision,
                                TCComponentItemRevision srcItemRevision, TCComponentItemRevision tarItemRevision,
                                Map<String, String> addParameterValue) throws TCException {
        TCComponentBOMLine bomLine = bomWindow.setWindowTopLine(itemRevision.getItem(),
                itemRevision, null, null);
        AIFComponentContext[] childrenContexts = bomLine.getChildren();
        // 替换
        if (childrenContexts.length > 0) {
            for (AIFComponentContext childrenContext : childrenContexts) {
                TCComponentBOMLine bomLineChild = (TCComponentBOMLine) childrenContext.getComponent();
                // Compares with equals, so any equal revision object matches;
                // other occurrences are left unchanged.
                if (Objects.equals(bomLineChild.getItemRevision(), srcItemRevision)) {
                    bomLineChild.replace(tarItemRevision.getItem(), tarItemRevision, null);
                    // 设置替换后子行的BOM属性值
                    if (addParameterValue != null) {
                        // A null value in the map means keep the line's current value: it is read
                        // back after the replace and written again. For example, {qty=null,
                        // seq="10"} keeps qty and sets seq to 10.
                        Map<String, String> childParameterValue = new HashMap<>(addParameterValue);
                        for (Map.Entry<String, String> entry : addParameterValue.entrySet()) {
                            String key = entry.getKey();
                            String val = entry.getValue();
                            if (val == null) {
                                // Reads from the replaced line, so the value is whatever the line
                                // holds after the replace.
                                childParameterValue.put(key, bomLineChild.getProperty(key));
                            }
                        }
                        bomLineChild.setProperties(childParameterValue);
                    }

                    LoggerUtils.info("从 %s 子集中替换 %s 为 %s", itemRevision, srcItemRevision, tarItemRevision);
                }
            }
        }

    }

    /**
     * 将 itemRevision对应的组件 子集中 srcItemRevision 替换为 tarItemRevision
     *
     * @param session           Teamcenter会话
     * @param itemRevision      选择零组件
     * @param srcItemRevision   源零组件
     * @param tarItemRevision   目标零组件
     * @param addParameterValue 需要设置的BOM行属性
     * @throws TCException
     */
    public static void replace(TCSession session, TCComponentItemRevision itemRevision,
                               TCComponentItemRevision srcItemRevision, TCComponentItemRevision tarItemRevision,
                               Map<String, String> addParameterValue) throws TCException {

        TCComponentBOMWindow bomWindow = TCComponentUtils.createTCComponentBOMWindow(session);

        replace(bomWindow, itemRevision, srcItemRevision, tarItemRevision, addParameterValue);

        bomWindow.save(); //保存数据
        bomWindow.close();
    }

    /**
     * 将 itemRevisionList中各组件 子集中 srcItemRevision 替换为 tarItemRevision
     *
     * @param session           Teamcenter会话
     * @param itemRevisionList  选择零组件
     * @param srcItemRevision   源零组件
     * @param tarItemRevision   目标零组件
     * @param addParameterValue 需要设置的BOM行属性
     * @throws TCException
     */
    public static void replace(TCSession session, List<TCComponentItemRevision> itemRevisionList,
                               TCComponentItemRevision srcItemRevision, TCComponentItemRevision tarItemRevision,
                               Map<String, String> addParameterValue) throws TCException {

        TCComponentBOMWindow bomWindow = TCComponentUtils.createTCComponentBOMWindow(session);

        for (int i = 0; i < itemRevisionList.size(); ++i) {
            TCComponentItemRevision itemRevision = itemRevisionList.get(i);
            replace(bomWindow, itemRevision, srcItemRevision, tarItemRevision, addParameterValue);
        }

        bomWindow.save(); //保存数据
        bomWindow.close();
    }

    /**
     * 从 itemRevision对应的组件 子集中 移除 removeItemRevision
     *
     * @param bomWindow           BOM窗口
     * @param itemRevision        选择零组件
     * @param removeItemRevision  需要移除的零组件
     * @throws TCException
     */
    private static void remove(TCComponentBOMWindow bomWindow, TCComponentItemRevision itemRevision,
                              TCComponentItemRevision removeItemRevision) throws TCException {
        TCComponentBOMLine bomLine = bomWindow.setWindowTopLine(itemRevision.getItem(),itemRevision, null, null);

        // 获取子集
        AIFComponentContext[] childrenContextList = bomLine.getChildren();

        if (childrenContextList.length > 0) {
            for (AIFComponentContext childrenContext : childrenContextList) {
                TCComponentBOMLine childBomLine = (TCComponentBOMLine) childrenContext.getComponent();
                TCComponentItemRevision childItemRevision = childBomLine.getItemRevision();
                // 相等时，则进行移除
                if (childItemRevision.equals(removeItemRevision)) {
                    // The relation name is empty, so the child is removed as a BOM line
                    // occurrence.
                    bomLine.remove("", (TCComponent) childrenContext.getComponent());
                    LoggerUtils.info("从 %s 子集中删除 %s", itemRevision, removeItemRevision);
                }
            }
        }
    }

    /**
     * 从 itemRevision对应的组件 子集中 移除 removeItemRevision
     *
     * @param session             Teamcenter会话
     * @param itemRevision        选择零组件
     * @param removeItemRevision  需要移除的零组件
     * @throws TCException
     */
    public static void remove(TCSession session, TCComponentItemRevision itemRevision,
                              TCComponentItemRevision removeItemRevision) throws TCException {

        TCComponentBOMWindow bomWindow = TCComponentUtils.createTCComponentBOMWindow(session);

        remove(bomWindow, itemRevision, removeItemRevision);

        bomWindow.save(); //保存数据
        bomWindow.close();
    }

    /**
     * 从 itemRevisionList中各组件 子集中 移除 removeItemRevision
     *
     * @param session             Teamcenter会话
     * @param itemRevisionList    选择零组件
     * @param removeItemRevision  需要移除的零组件
     * @throws TCException
     */
    public static void remove(TCSession session, List<TCComponentItemRevision> itemRevisionList,
                              TCComponentItemRevision removeItemRevision) throws TCException {

        TCComponentBOMWindow bomWindow = TCComponentUtils.createTCComponentBOMWindow(session);

        for (int i = 0; i < itemRevisionList.size(); ++i) {
            TCComponentItemRevision itemRevision = itemRevisionList.get(i);
            remove(bomWindow, itemRevision, removeItemRevision);
        }

        bomWindow.save(); //保存数据
        bomWindow.close();
    }
}
