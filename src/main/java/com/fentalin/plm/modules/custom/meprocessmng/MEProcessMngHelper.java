/*
 * Runs automatic feeding over the BOM structure of a list of item revisions, calling
 * CreateProcessController.feeding on child lines. The public method reads table CHINT_GYGL_000
 * once for the group into a two-level map and opens one shared BOM window. For each revision it
 * sets the window's top line, expands the structure through the structure management service,
 * walks it recursively and saves. The material-number prefix selects the inner map, and the inner
 * map gives each child's code by object name, with a "*" fallback.
 */
package com.fentalin.plm.modules.custom.meprocessmng;

import com.fentalin.plm.common.util.CollectionUtils;
import com.fentalin.plm.common.util.LoggerUtils;
import com.fentalin.plm.common.util.StringUtils;
import com.ixvedex.chint.sap2.proc.CreateProcessController;
import com.ixvedex.chint.sap2.util.BomToSapUtil;
import com.ixvedex.chint.sap2.util.ChintPreferenceUtil;
import com.ixvedex.chint.sap2.util.ProgressBar;
import com.ixvedex.chint.sap2.util.SqlUtil;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentBOMWindowType;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.services.rac.cad.StructureManagementService;
import com.teamcenter.services.rac.cad._2007_01.StructureManagement;

import java.sql.ResultSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 自动投料助手类
 */
public class MEProcessMngHelper {
    /**
     * 批量自动投料
     */
    public static void onAutoFeeding(TCSession session, String groupId, ProgressBar pb, List<TCComponentItemRevision> itemRevisionList) throws Exception {
        // Elapsed times are logged via integer division: /1000/1000/1000 gives whole seconds
        // (2,500,000,000 ns logs 2), /1000/1000 gives milliseconds.
        LoggerUtils.debug("自动投料开始...");
        long start = System.nanoTime();
        if (CollectionUtils.isNotEmpty(itemRevisionList)) {
            pb.setText("自动投料开始...");
            pb.showDialog();
            //数据库表:CHINT_GYGL_000
            Map<String, Map<String, String>> wlflmMap = getWlflmMap(session, groupId);
            LoggerUtils.debug("wlflmMap:" + (System.nanoTime() - start) / 1000 / 1000 /1000);
            TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType) session.getTypeComponent("BOMWindow");
            // One window serves all revisions: each call replaces its top line, and it is closed
            // once after the loop.
            TCComponentBOMWindow win = bomWinType.create(null);
            StructureManagement structureService = StructureManagementService.getService(session);
            for (TCComponentItemRevision itemRevision : itemRevisionList) {
                if (itemRevision != null) {
                    long valueRSTR = System.nanoTime();
                    onAutoFeeding(session, groupId, pb, itemRevision, wlflmMap, win, structureService);
                    LoggerUtils.debug("onAutoFeeding:" + (System.nanoTime() - valueRSTR) / 1000 / 1000);
                }
            }
            win.close();
        }
        LoggerUtils.debug(itemRevisionList.size() + "end:" + (System.nanoTime() - start) / 1000 / 1000 /1000);
        LoggerUtils.debug("自动投料结束。");
        // The progress dialog is disposed even when the list is empty, but not when an exception
        // escapes.
        pb.disposeDialog();
    }

    /**
     * 自动投料
     */
    private static void onAutoFeeding(TCSession session, String groupId, ProgressBar pb, TCComponentItemRevision itemRevision, Map<String, Map<String, String>> wlflmMap, TCComponentBOMWindow win, StructureManagement structureService) throws Exception {
        LoggerUtils.debug("正在自动投料：" + itemRevision);
        pb.setText("正在自动投料：" + itemRevision);
        // The key is the material number's text before the first "-": "ABC-123" gives "ABC", and a
        // value with no dash is used whole. A blank material number leaves the key as "".
        String fabn = "";
        String materialNo = itemRevision.getProperty("zt2_MaterialNo");
        if (StringUtils.isNotBlank(materialNo)) {
            fabn = materialNo.split("-")[0];
        }
        // For group M042, revisions of one specific object type use a fixed key in place of the
        // material-number prefix.
        if ("M042".equals(groupId)) {
            String otype = itemRevision.getProperty("object_type");
            if ("图纸模型版本".equals(otype)) {
                fabn = "电容单元";
            }
        }
        Map<String, String> innerMap = wlflmMap.get(fabn);
        // With no configuration for the key, this revision is skipped after a message, is not
        // saved, and the loop moves on to the next one.
        if (innerMap == null || innerMap.isEmpty()) {
            MessageBox.post("请先配置虚拟层级物料编码工序值<CHINT_GYGL_000>：" + fabn, "", 2);
            return;
        }
        TCComponentBOMLine topLine = win.setWindowTopLine(itemRevision.getItem(), itemRevision, null, null);
        // The expansion is fetched once per revision; the recursion reads each line's children
        // from it by line UID instead of querying each level.
        Map<String, StructureManagement.ExpandPSData[]> bomLineMap = BomToSapUtil.getBomLineTreeNodeSOA(structureService, topLine);
        onAutoFeedingLine(topLine, innerMap, bomLineMap);
        // Saves once per revision, after the whole tree has been fed.
        win.save();
        LoggerUtils.debug("自动投料完成：" + itemRevision);
    }

    /**
     * 递归BOM设置自动投料
     */
    private static void onAutoFeedingLine(TCComponentBOMLine line, Map<String, String> wlflmMap, Map<String, StructureManagement.ExpandPSData[]> bomLineMap) throws Exception {
        StructureManagement.ExpandPSData[] expandPSDatas = bomLineMap.get(line.getUid());
        for (StructureManagement.ExpandPSData child : expandPSDatas) {
            TCComponentBOMLine childLine = child.bomLine;
            TCComponentItemRevision itemRevision = child.itemRevOfBOMLine;
            String zt2_ClassificationCode = itemRevision.getProperty("zt2_ClassificationCode");
            String name = itemRevision.getProperty("object_name");
            String level = childLine.getProperty("bl_level_starting_0");
            String wlflm = "";
            //物料名称配置优先
            wlflm = wlflmMap.get(name);
            //*通配符
            if (StringUtils.isBlank(wlflm)) {
                wlflm = wlflmMap.get("*");
            }
            if (StringUtils.isNotBlank(wlflm)) {
                // The classification code and level are read only for this log line.
                LoggerUtils.debug("正在自动投料：" + itemRevision + "-" + level + "-" + zt2_ClassificationCode + "-" + wlflm);
                CreateProcessController.feeding(childLine, wlflm);
            }
            // Recursion continues depth-first into every child, whether or not that child was fed.
            onAutoFeedingLine(childLine, wlflmMap, bomLineMap);
        }
    }

    /**
     * 获取TC物料工序
     */
    private static Map<String, Map<String, String>> getWlflmMap(TCSession session, String groupId) throws Exception {
        String[] prefs = ChintPreferenceUtil.getPreferences("database_tc", session);
        // A failed connection aborts the whole batch before any revision is touched.
        if (SqlUtil.getTCDataConnection(prefs) == null) {
            throw new Exception("数据库连接失败,请检查数据库连接配置!");
        }
        Map<String, Map<String, String>> wlflmMap = new HashMap<>(16);
        String query = "select * from CHINT_GYGL_000 where zzbm = ?";
        Object[] params = new String[]{groupId};
        ResultSet rs = SqlUtil.read(params, query);
        // Columns are read by position: column 4 is the outer key, column 1 the inner key and
        // column 3 the value. A later row with the same pair of keys overwrites the earlier value.
        while (rs.next()) {
            String wlmc = rs.getString(1);
            String wlflm = rs.getString(3);
            String fabn = rs.getString(4);
            Map<String, String> innerMap = wlflmMap.get(fabn);
            if (innerMap == null) {
                innerMap = new HashMap<>(16);
            }
            innerMap.put(wlmc, wlflm);
            // Putting the inner map back is needed only for a newly created map; for an existing
            // one it stores the same reference again.
            wlflmMap.put(fabn, innerMap);
        }
        return wlflmMap;
    }
}
