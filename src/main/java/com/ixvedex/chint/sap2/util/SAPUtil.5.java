package com.ixvedex.chint.sap2.util;
import com.ixvedex.chint.sap2.sap.YCLMaterialBean;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentBOMWindowType;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentMEProcessRevision;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.rpc.ServiceException;

import nc.itf.chintwebservices.msg.ISendMsgServices.ISendMsgServices;
import nc.itf.chintwebservices.msg.ISendMsgServices.ISendMsgServicesLocator;
import nc.itf.chintwebservices.msg.ISendMsgServices.ISendMsgServicesPortType;

import net.sf.json.JSONObject;

import plm.xi.com.chintelectric.DT_BOM_PLM_REQLIST;
import plm.xi.com.chintelectric.DT_BOM_PLM_REQLISTHEAD;
import plm.xi.com.chintelectric.DT_BOM_PLM_REQLISTITEMSITEM;
import plm.xi.com.chintelectric.DT_BOM_PLM_RSP;
import plm.xi.com.chintelectric.DT_BOM_PLM_RSPRSP_BASEINFO;
import plm.xi.com.chintelectric.DT_BOM_PLM_RSPZTABLE_RETURN;
import plm.xi.com.chintelectric.DT_JSON_RSP;
import plm.xi.com.chintelectric.DT_JSON_RSPJSONINFO;
import plm.xi.com.chintelectric.DT_PROCESSROUTE_S4_REQLIST;
import plm.xi.com.chintelectric.DT_PROCESSROUTE_S4_RSP;
import plm.xi.com.chintelectric.DT_PROCESSROUTE_S4_RSPRSP_BASEINFO;
import plm.xi.com.chintelectric.DT_PROCESSROUTE_S4_RSPZTABLE_RETURN;

/**
 * SAP相关的工具
 */
public class SAPUtil {

    /**
     * 递归收集BOM行及其子行的SAP BOM请求与工艺路线请求
     */
    public static void recurDYGGSAP(TCComponentBOMLine line, TCComponentItemRevision rev,
            TCComponentItemRevision partRev, Map<String, TCComponent> gy_meops,
            List<TCComponentMEProcessRevision> needTCM_meops, TCSession session, String groupName, String now,
            String txtPath, List<DT_BOM_PLM_REQLIST> list, List<DT_PROCESSROUTE_S4_REQLIST> proclist,
            List<String> bomIsExist, String codeRemark, int icsId, Map<String, TCComponentItemRevision> by_materials,
            StringBuffer errMess, StringBuffer buff, Map<String, TCComponentItemRevision> material_revs)
            throws Exception {
        line.refresh();
        rev.refresh();
        String item_id = rev.getProperty("item_id");
        String object_name = rev.getProperty("object_name");
        // buff is shared by every level and cleared first, so messages from the previous line or a
        // nested call never carry into this one.
        buff.setLength(0);
        TCComponentItemRevision designRev = getZYDesign(rev);
        AIFComponentContext[] meops = null;
        if (designRev != null) {
            meops = designRev.whereReferencedByTypeRelation(new String[]{"MEProcessRevision"},
                    new String[]{"IMAN_METarget"});
        }
        // A caller-supplied partRev is kept; only a null one is looked up from the BOM line.
        if (partRev == null) {
            partRev = getSAPPart(line, session, groupName, buff);
        }
        // 无关联部件的简图直接跳过
        if (rev.getType().equals("ZT2_Design3DRevision") && partRev == null) {
            String zt2_Diagram = rev.getTCProperty("zt2_Diagram").getStringValue();
            if (zt2_Diagram.equals("Y") || zt2_Diagram.equals("\u662f")) {
                return;
            }
        }
        if (partRev != null) {
            if (meops != null && meops.length != 0) {
                TXTUtil.writeTXT(txtPath,
                        "\u56fe\u7eb8[" + rev + "]\u5de5\u827a\u4fe1\u606f:" + meops[0].getComponent());
                // Only the first process revision referencing the design is read; others are
                // ignored.
                readBopInfo1((TCComponentMEProcessRevision) meops[0].getComponent(), partRev, session, now, txtPath,
                        proclist, groupName, gy_meops, needTCM_meops, true);
            } else {
                TXTUtil.writeTXT(txtPath, "\u56fe\u7eb8[" + rev + "]\u65e0\u5de5\u827a\u4fe1\u606f");
            }
        }
        // A part with this zt2_Source value never gets an item list here; it returns after process
        // info is collected, unless its own BOM view is walked below.
        if (rev.getProperty("zt2_Source").equals("\u5916\u8d2d")) {
            System.out.println("\u56fe\u7eb8[" + rev + "]\u662f\u5916\u8d2d\u56fe\u7eb8");
            if (partRev == null) {
                partRev = getSAPPart(line, session, groupName, buff);
            }
            if (partRev == null) {
                return;
            }
            // 外购件若有自身BOM视图，则以部件为顶层继续递归
            if (KUtil.isHaveBOMView(partRev)) {
                TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType) session.getTypeComponent("BOMWindow");
                TCComponentBOMWindow win = bomWinType.create(null);
                win.lock();
                win.setWindowTopLine(partRev.getItem(), partRev, null, null);
                TCComponentBOMLine topLine = win.getTopBOMLine();
                // partRev is passed as both rev and partRev, so the nested call skips the
                // getSAPPart lookup and treats the part itself as the top drawing.
                recurDYGGSAP(topLine, partRev, partRev, gy_meops, needTCM_meops, session, groupName, now,
                        txtPath, list, proclist, bomIsExist, codeRemark, icsId, by_materials, errMess, buff,
                        material_revs);
                // The window is closed only after the nested walk, because the top line and its
                // children belong to this window.
                win.refresh();
                win.close();
            }
            return;
        }
        if (partRev != null) {
            String zt2_MaterialNo = partRev.getProperty("zt2_MaterialNo");
            // bomIsExist is shared across the whole walk, so a material met twice builds its BOM
            // and process route only once, even from different parents.
            if (bomIsExist.contains(zt2_MaterialNo)) {
                System.out.println(zt2_MaterialNo + "\u5df2\u5b58\u5728\uff0c\u8fc7\u6ee4");
                return;
            }
            // Recorded before the children are read, so a cycle or repeated material further down
            // returns at the check above instead of recursing again.
            bomIsExist.add(zt2_MaterialNo);
        }
        AIFComponentContext[] contexts = line.getChildren();
        // 无子行的自制3D图纸：以原材料生成单行BOM
        if (contexts.length == 0 && rev.getType().equals("ZT2_Design3DRevision")
                && rev.getProperty("zt2_Source").equals("\u81ea\u5236") && designWeight(rev) != 0.0) {
            TCComponentItemRevision comp = null;
            String sortno = "";
            buff.setLength(0);
            Map<String, YCLMaterialBean> materials = new HashMap<>();
            comp = getClassPart(rev, session, codeRemark, icsId, by_materials, buff, materials);
            boolean isHaveProcess = false;
            if (meops.length > 0) {
                TCComponent temp = getNewBOMLine((TCComponentItemRevision) meops[0].getComponent(), session);
                AIFComponentContext[] processLines = temp.getChildren();
                for (int j = 0; j < processLines.length; j++) {
                    // The loop keeps going after a match, so if several operations have sequence
                    // "10", the last one's classification code wins.
                    if (processLines[j].getComponent().getProperty("bl_sequence_no").equals("10")) {
                        sortno = ((TCComponentBOMLine) processLines[j].getComponent()).getItemRevision()
                                .getProperty("zt2_ClassificationCode");
                    }
                }
                isHaveProcess = true;
            }
            TXTUtil.writeTXT(txtPath,
                    "\u539f\u6750\u6599[" + comp + "];\u5de5\u5e8f\u7f16\u7801[" + sortno + "]");
            DT_BOM_PLM_REQLISTHEAD head = new DT_BOM_PLM_REQLISTHEAD();
            if (partRev != null) {
                head.setPSPNR(partRev.getProperty("zt2_WBSNo"));
                head.setMATNR(partRev.getProperty("zt2_MaterialNo"));
                head.setBMEIN(partRev.getItem().getTCProperty("zt2_unit").getStringValue().toUpperCase());
            }
            head.setSTLAN("1");
            head.setSTLAL("1");
            head.setBMENG("1");
            head.setWERKS(groupName);
            head.setDATUV(now);
            DT_BOM_PLM_REQLISTITEMSITEM[] items = new DT_BOM_PLM_REQLISTITEMSITEM[1];
            DT_BOM_PLM_REQLISTITEMSITEM item = new DT_BOM_PLM_REQLISTITEMSITEM();
            item.setDATUV(now);
            item.setPOSTP("L");
            // Fixed position "0010" because this BOM always has exactly one item.
            item.setPOSNR("0010");
            if (!isHaveProcess) {
                buff.append("\u7f3a\u5c11\u5de5\u827a\u8def\u7ebf;");
            } else if (KUtil.isEmpty(sortno)) {
                buff.append("\u8bf7\u7ef4\u62a4" + meops[0].getComponent()
                        + "\u5de5\u827a\u8def\u7ebf\u7684\u5de5\u5e8f\u7f16\u7801;");
            }
            if (comp != null) {
                item.setIDNRK(comp.getProperty("zt2_MaterialNo"));
                item.setMEINS(comp.getItem().getTCProperty("zt2_unit").getStringValue().toUpperCase());
                // The true flag and the raw material comp select the raw-material quantity path;
                // child lines below pass false and null.
                item.setMENGE(getZYSAPMENGE(rev, comp, line, true, codeRemark, buff));
            }
            item.setSORTF(sortno);
            item.setPOTX1("");
            items[0] = item;
            list.add(new DT_BOM_PLM_REQLIST(head, items));
            // An identical message for the same drawing is appended only once, because errMess is
            // shared across the whole walk.
            if (buff.length() > 0 && !errMess.toString()
                    .contains(item_id + "-" + object_name + ":" + buff.toString())) {
                errMess.append("\n" + item_id + "-" + object_name + ":" + buff.toString());
                System.out.println("errMess:" + errMess);
            }
        }
        if (contexts.length == 0) {
            return;
        }
        DT_BOM_PLM_REQLISTHEAD head = new DT_BOM_PLM_REQLISTHEAD();
        if (partRev != null) {
            // Unlike the single-item head above and the item units below, this unit is sent
            // without upper-casing.
            head.setBMEIN(partRev.getItem().getTCProperty("zt2_unit").getStringValue());
            head.setPSPNR(partRev.getProperty("zt2_WBSNo"));
            head.setMATNR(partRev.getProperty("zt2_MaterialNo"));
        }
        head.setSTLAN("1");
        head.setSTLAL("1");
        head.setBMENG("1");
        head.setWERKS(groupName);
        head.setDATUV(now);
        // The array is sized to every child line, so a skipped child leaves a null slot at its
        // index; removeNull compacts these before sending.
        DT_BOM_PLM_REQLISTITEMSITEM[] items = new DT_BOM_PLM_REQLISTITEMSITEM[contexts.length];
        System.out.println("len:" + items.length);
        // Reports messages left in buff by the getSAPPart lookup for this line before the children
        // reuse buff.
        if (buff.length() > 0 && !errMess.toString()
                .contains(item_id + "-" + object_name + ":" + buff.toString())) {
            errMess.append("\n" + item_id + "-" + object_name + ":" + buff.toString());
        }
        for (int i = 0; i < contexts.length; i++) {
            // Cleared per child so each child's messages are reported under its own id together
            // with its parent's id.
            buff.setLength(0);
            DT_BOM_PLM_REQLISTITEMSITEM item = new DT_BOM_PLM_REQLISTITEMSITEM();
            TCComponentBOMLine line2 = (TCComponentBOMLine) contexts[i].getComponent();
            TCComponentItemRevision rev2 = line2.getItemRevision();
            TCComponentItemRevision part2Rev = getSAPPart(line2, session, groupName, buff);
            // 跳过的简图行留空，由removeNull清理
            if (rev2.getType().equals("ZT2_Design3DRevision") && part2Rev == null) {
                String zt2_Diagram = rev2.getTCProperty("zt2_Diagram").getStringValue();
                if (zt2_Diagram.equals("Y") || zt2_Diagram.equals("\u662f")) {
                    continue;
                }
            }
            String zt2_materialNo = "";
            if (part2Rev != null) {
                zt2_materialNo = part2Rev.getProperty("zt2_MaterialNo");
                item.setIDNRK(zt2_materialNo);
                item.setMEINS(part2Rev.getItem().getTCProperty("zt2_unit").getStringValue().toUpperCase());
            }
            item.setDATUV(now);
            item.setPOSTP("L");
            // Position comes straight from the BOM sequence number, so two children with the same
            // sequence number get the same position.
            item.setPOSNR(line2.getProperty("bl_sequence_no"));
            String sortno = line2.getProperty("ZT2_ClassificationNo");
            item.setMENGE(getZYSAPMENGE(rev2, null, line2, false, codeRemark, buff));
            item.setSORTF(sortno);
            if (KUtil.isEmpty(sortno)) {
                buff.append("BOM\u884c\u7f3a\u5c11\u6295\u6599\u4fe1\u606f;");
            }
            item.setPOTX1(line2.getProperty("ZT2_Remark"));
            items[i] = item;
            String item_id2 = rev2.getProperty("item_id");
            String object_name2 = rev2.getProperty("object_name");
            if (buff.length() > 0 && !errMess.toString()
                    .contains(item_id2 + "-" + object_name2 + "(\u7236\u9879:" + item_id + "-" + object_name + "):"
                            + buff.toString())) {
                errMess.append("\n" + item_id2 + "-" + object_name2 + "(\u7236\u9879:" + item_id + "-" + object_name
                        + "):" + buff.toString());
            }
            // Only children whose zt2_SapState differs from that value are recursed into and have
            // their part recorded in material_revs; the rest stay as plain items under this head.
            if (!rev2.getProperty("zt2_SapState").equals("\u5df2\u4f20")) {
                if (!KUtil.isEmpty(zt2_materialNo)) {
                    material_revs.put(zt2_materialNo, part2Rev);
                }
                // Recursion appends the child's own request to list before this parent's request
                // is added, so deeper BOMs always come earlier in list.
                recurDYGGSAP(line2, rev2, part2Rev, gy_meops, needTCM_meops, session, groupName, now, txtPath, list,
                        proclist, bomIsExist, codeRemark, icsId, by_materials, errMess, buff, material_revs);
            }
        }
        // Added even when every slot was skipped; removeNull later drops a request whose items are
        // all null.
        list.add(new DT_BOM_PLM_REQLIST(head, items));
    }

    public static void changeOwner(TCComponent comp, TCComponentUser user) throws TCException {
        TCComponentUser o_user = (TCComponentUser) comp.getRelatedComponent("owning_user");
        TCComponentGroup group = (TCComponentGroup) user.getRelatedComponent("default_group");
        // Nothing is locked or saved when the user already owns the component.
        if (o_user != null && o_user.equals(user)) {
            return;
        }
        // Ownership moves to the user's default group; the lock is taken before the change and
        // released only after save, so a failing save leaves the component locked.
        comp.lock();
        comp.changeOwner(user, group);
        comp.save();
        comp.unlock();
    }

    /**
     * Returns every MATNR from the reply, including failed ones, in reply order; null reply or
     * null table gives an empty list. Errors of type E are collected and thrown together after all
     * rows are logged, so the log always holds the full table.
     */
    public static List<String> printResp(DT_BOM_PLM_RSP resp, String txtPath) throws Exception {
        List<String> lists = new ArrayList<>();
        if (resp == null) {
            System.out.println("DT_BOM_PLM_RSP\u4e3anull");
            return lists;
        }
        System.out.println("\u6253\u5370\u8fd4\u56de\u4fe1\u606f...");
        System.out.println("----------------------------------------------");
        TXTUtil.writeTXT(txtPath, "\u6253\u5370\u8fd4\u56de\u4fe1\u606f...");
        TXTUtil.writeTXT(txtPath, "----------------------------------------------");
        DT_BOM_PLM_RSPRSP_BASEINFO baseInfo = resp.getRSP_BASEINFO();
        DT_BOM_PLM_RSPZTABLE_RETURN[] zTables = resp.getZTABLE_RETURN();
        // baseInfo is read without a null check; a reply without base info fails here.
        System.out.println("TRACE ID: " + baseInfo.getREQ_TRACE_ID());
        if (zTables == null) {
            return lists;
        }
        System.out.println("zlength:" + zTables.length);
        StringBuilder errMsg = new StringBuilder();
        if (zTables != null) {
            for (int i = 0; i < zTables.length; i++) {
                DT_BOM_PLM_RSPZTABLE_RETURN z = zTables[i];
                System.out.println(z.getMATNR() + "|" + z.getWERKS() + "|" + z.getSTLAN() + "|" + z.getTYPE() + "|"
                        + z.getMESSAGE());
                TXTUtil.writeTXT(txtPath, z.getMATNR() + "|" + z.getWERKS() + "|" + z.getSTLAN() + "|" + z.getTYPE()
                        + "|" + z.getMESSAGE());
                lists.add(z.getMATNR());
                // 锁定类错误不计入异常
                if ("E".equalsIgnoreCase(z.getTYPE()) && z.getMESSAGE().indexOf("\u9501\u5b9a") == -1) {
                    errMsg.append("\n" + z.getMATNR() + ": " + z.getMESSAGE());
                }
            }
        }
        System.out.println("----------------------------------------------");
        TXTUtil.writeTXT(txtPath, "----------------------------------------------");
        System.out.println("\u6253\u5370\u7ed3\u675f");
        if (errMsg.length() > 0) {
            throw new Exception(errMsg.toString());
        }
        return lists;
    }

    /**
     * Throws only when the JSON field ztype is exactly "E"; any other value, or a missing field,
     * counts as success.
     */
    public static void printResp(DT_JSON_RSP resp) throws Exception {
        if (resp == null) {
            System.out.println("DT_JSON_RSP\u4e3anull");
            return;
        }
        DT_JSON_RSPJSONINFO jsonInfo = resp.getJSONINFO();
        String data = jsonInfo.getDATA();
        JSONObject obj = JSONObject.fromObject(data);
        System.out.println(data);
        if ("E".equals(obj.get("ztype"))) {
            throw new Exception(obj.get("message").toString());
        }
    }

    public static List<String> printResp(DT_PROCESSROUTE_S4_RSP resp, String txtPath) throws Exception {
        List<String> lists = new ArrayList<>();
        if (resp == null) {
            System.out.println("DT_PROCESSROUTE_S4_RSP\u4e3anull");
            return lists;
        }
        System.out.println("\u6253\u5370\u8fd4\u56de\u4fe1\u606f...");
        TXTUtil.writeTXT(txtPath, "\u6253\u5370\u8fd4\u56de\u4fe1\u606f...");
        TXTUtil.writeTXT(txtPath, "----------------------------------------------");
        System.out.println("----------------------------------------------");
        DT_PROCESSROUTE_S4_RSPRSP_BASEINFO baseInfo = resp.getRSP_BASEINFO();
        DT_PROCESSROUTE_S4_RSPZTABLE_RETURN[] zTables = resp.getZTABLE_RETURN();
        System.out.println("TRACE ID: " + baseInfo.getREQ_TRACE_ID());
        if (zTables == null) {
            return lists;
        }
        System.out.println("zlength:" + zTables.length);
        StringBuilder errMsg = new StringBuilder();
        String zt2_MaterialNo = "";
        if (zTables != null) {
            for (int i = 0; i < zTables.length; i++) {
                DT_PROCESSROUTE_S4_RSPZTABLE_RETURN z = zTables[i];
                System.out.println(z.getMATNR() + "|" + "|" + z.getTYPE() + "|" + z.getMESSAGE());
                TXTUtil.writeTXT(txtPath, z.getMATNR() + "|" + "|" + z.getTYPE() + "|" + z.getMESSAGE());
                // MATNR must be non-null, otherwise replaceAll fails.
                zt2_MaterialNo = z.getMATNR();
                // 去掉物料号前导零
                zt2_MaterialNo = zt2_MaterialNo.replaceAll("^(0+)", "");
                // Unlike the BOM variant, duplicates are removed here while first-seen order is
                // kept.
                if (!lists.contains(zt2_MaterialNo)) {
                    lists.add(zt2_MaterialNo);
                }
                // No lock-message exception here: every E row counts as an error.
                if ("E".equalsIgnoreCase(z.getTYPE())) {
                    errMsg.append("\n" + z.getMATNR() + ": " + z.getMESSAGE());
                }
            }
        }
        TXTUtil.writeTXT(txtPath, "----------------------------------------------");
        System.out.println("----------------------------------------------");
        System.out.println("\u6253\u5370\u7ed3\u675f");
        if (errMsg.length() > 0) {
            throw new Exception(errMsg.toString());
        }
        return lists;
    }

    public static String getUserName(TCSession session) throws TCException {
        TCComponentUser user = session.getUser();
        // The returned value is discarded; the name comes from the user_name property's display
        // value.
        session.getUserName();
        return user.getTCProperty("user_name").getDisplayValue();
    }

    /**
     * 通过消息服务向用户推送AM消息
     */
    public static void sendMsg(String mess, String userID, String logPath) throws IOException {
        // Service and remote failures are only printed, so the caller never learns the message was
        // not sent; the closing log line is written either way.
        try {
            TXTUtil.writeTXT(logPath, "\u5f00\u59cbAM\u6d88\u606f\u63a8\u9001");
            TXTUtil.writeTXT(logPath, "\u7528\u6237:" + userID + ";\u4fe1\u606f:" + mess);
            ISendMsgServices service = new ISendMsgServicesLocator();
            ISendMsgServicesPortType stub = service.getISendMsgServicesSOAP11port_http();
            // The second argument is always empty and the source tag is always "PLM".
            String result = stub.chintSendMsgServices(userID, "", mess, "PLM");
            TXTUtil.writeTXT(logPath, "\u8fd4\u56de\u4fe1\u606f:" + result);
            System.out.println("\u8fd4\u56de\u4fe1\u606f:" + result);
        } catch (ServiceException e) {
            e.printStackTrace();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        TXTUtil.writeTXT(logPath, "AM\u6d88\u606f\u63a8\u9001\u7ed3\u675f");
    }

    /**
     * 去掉请求中的空行项目，无项目的请求整体移除
     */
    public static void removeNull(List<DT_BOM_PLM_REQLIST> list) {
        // Iterates backwards so removing an entry does not shift indexes still to be visited.
        for (int i = list.size() - 1; i >= 0; i--) {
            DT_BOM_PLM_REQLIST dt = list.get(i);
            List<DT_BOM_PLM_REQLISTITEMSITEM> item_lists = new ArrayList<>();
            DT_BOM_PLM_REQLISTITEMSITEM[] items = dt.getITEMS();
            for (int j = 0; j < items.length; j++) {
                DT_BOM_PLM_REQLISTITEMSITEM item = items[j];
                if (item != null) {
                    item_lists.add(item);
                }
            }
            if (item_lists != null && item_lists.size() != 0) {
                // Keeps the non-null items in their original order, closing the gaps left by
                // skipped child lines.
                DT_BOM_PLM_REQLISTITEMSITEM[] request = item_lists.toArray(new DT_BOM_PLM_REQLISTITEMSITEM[item_lists.size()]);
                dt.setITEMS(request);
            } else {
                // Removes by object, which uses the request type's equals; for equal requests this
                // can drop an earlier one instead of the current one.
                list.remove(dt);
            }
        }
    }
}
