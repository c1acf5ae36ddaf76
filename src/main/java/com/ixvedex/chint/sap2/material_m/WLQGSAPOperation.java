/*
 * Sends the BOM of a selected item revision to an SAP BOM web service. It takes the factory
 * numbers related to that revision, and for each one the latest Part Revision that references it.
 * It turns the children of the target's top BOM line into request entries, recursing through child
 * lines that map to a Part, and sends all entries in one call. The run stops with an error message
 * when an assembly design revision referencing a factory number is marked 已传. After a successful
 * send, users in groups M005 or M007 also push the parts to AM when a WBS number was found.
 * Progress goes to a dated text log created in the constructor, and request entries build up in
 * the shared list field.
 */
package com.ixvedex.chint.sap2.material_m;

import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.MyProgressBarCompent;
import com.ixvedex.chint.sap2.util.SAPUtil;
import com.ixvedex.chint.sap2.util.TXTUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentBOMWindowType;
import com.teamcenter.rac.kernel.TCComponentContextList;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import plm.xi.com.chintelectric.DT_BOM_PLM_REQ;
import plm.xi.com.chintelectric.DT_BOM_PLM_REQBASEINFO;
import plm.xi.com.chintelectric.DT_BOM_PLM_REQLIST;
import plm.xi.com.chintelectric.DT_BOM_PLM_REQLISTHEAD;
import plm.xi.com.chintelectric.DT_BOM_PLM_REQLISTITEMSITEM;
import plm.xi.com.chintelectric.DT_BOM_PLM_RSP;
import plm.xi.com.chintelectric.DT_BOM_PLM_RSPRSP_BASEINFO;
import plm.xi.com.chintelectric.DT_BOM_PLM_RSPZTABLE_RETURN;
import plm.xi.com.chintelectric.DT_PROCESSROUTE_S4_REQLIST;
import plm.xi.com.chintelectric.SI_BOM_PLM_OUT_SYN;
import plm.xi.com.chintelectric.SI_BOM_PLM_OUT_SYNService;
import plm.xi.com.chintelectric.SI_BOM_PLM_OUT_SYNServiceLocator;

public class WLQGSAPOperation extends AbstractAIFOperation {
    TCSession session;
    AbstractAIFApplication app;
    /**
     * Request entries appended by recurBomline during one run and sent together; the field is
     * never cleared, so each run needs a fresh operation.
     */
    List<DT_BOM_PLM_REQLIST> list = new ArrayList<DT_BOM_PLM_REQLIST>();
    List<DT_PROCESSROUTE_S4_REQLIST> proclist = new ArrayList<DT_PROCESSROUTE_S4_REQLIST>();
    /**
     * Day stamp in yyyyMMdd, used as the valid-from date on every header and item.
     */
    String now;
    private String txtName;
    private String txtPath;

    /**
     * If creating the log file fails, the exception is only printed and txtPath stays null.
     */
    public WLQGSAPOperation(AbstractAIFApplication app) {
        this.session = (com.teamcenter.rac.kernel.TCSession) app.getSession();
        this.app = app;
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyyMMdd");
        now = format.format(new Date());
        try {
            txtPath = TXTUtil.createTxt("物料请购SAP-" + now);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void main(String[] args) {
        String name = "变压器总装";
        System.out.println(name.contains("总装"));
    }

    @Override
    public void executeOperation() throws Exception {
        MyProgressBarCompent pb = null;
        try {
            // Only an item revision target goes on; anything else, or no target, gets the
            // selection message.
            InterfaceAIFComponent target = app.getTargetComponent();
            if (target != null && target instanceof TCComponentItemRevision) {
                pb = new MyProgressBarCompent("SAP传递", "正在传递物料请购单BOM信息......");
                // getNewBOMLine returns null on TCException, and the getType call below then
                // throws, which the outer catch reports.
                TCComponentBOMLine bomline =  getNewBOMLine((TCComponentItemRevision) target);

                TXTUtil.writeTXT(txtPath, "物料请购SAP功能开始---" + target);
                System.out.println("bomline:" + bomline + " type:" + bomline.getType());
                StringBuffer errMess = new StringBuffer();
                // Factory numbers linked to the target through the ZT2_FactoryNumber relation.
                TCComponent[] cjbhs = ((TCComponent) target).getRelatedComponents("ZT2_FactoryNumber");
                String zt2_WBSNo = "";
                List<TCComponentItemRevision> parts = new ArrayList<>();
                for (int i = 0; i < cjbhs.length; i++) {
                    // Part Revisions referencing this factory number, grouped by their item, so
                    // addLastRevisions can keep one revision per item.
                    Map<TCComponentItem, List<TCComponentItemRevision>> items = new HashMap<>();

                    String t = cjbhs[i].getType();
                    TXTUtil.writeTXT(txtPath, "出厂编号[" + cjbhs[i] + "]");
                    // Reads every object referencing the factory number, over any relation type.
                    AIFComponentContext[] refs = cjbhs[i].whereReferencedByTypeRelation(null, null);
                    boolean flag = false;
                    for (int j = 0; j < refs.length; j++) {
                        TCComponent comp = (TCComponent) refs[j].getComponent();
                        comp.refresh();
                        System.out.println(j + "---引用对象->" + comp + "<-|type:" + comp.getType());
                        if (comp.getType().equals("ZT2_Design3DRevision")) {
                            String name = comp.getProperty("object_name");
                            // Only assembly drawings, those whose name contains 总装, are checked
                            // for an SAP state of 已传.
                            if (name.contains("总装")) {
                                String sap_state = comp.getProperty("zt2_SapState");
                                TXTUtil.writeTXT(txtPath, "总装图[" + comp + "]SAP状态:[" + sap_state + "]");
                                if (sap_state.equals("已传")) {
                                    errMess.append("框架BOM已传递，不能执行提前采购\n");
                                    // The flag stops the scan of this number's references, and the
                                    // check below stops the outer loop too; the collected message
                                    // is then shown before anything is sent.
                                    flag = true;
                                    break;
                                }
                            }
                        } else if (comp.getType().equals("Part Revision")) {
                            String object_name = comp.getProperty("object_name");
                            TCComponentItem item = ((TCComponentItemRevision) comp).getItem();
                            if (items.containsKey(item)) {
                                items.get(item).add((TCComponentItemRevision) comp);
                            } else {
                                List<TCComponentItemRevision> revs = new ArrayList<>();
                                revs.add((TCComponentItemRevision) comp);
                                items.put(item, revs);
                            }
                        }
                    }
                    if (flag) {
                        break;
                    }
                    List<TCComponentItemRevision> cParts = new ArrayList<>();

                    addLastRevisions(items, cParts);

                    // Only the first chosen revision is used; when several items reference the
                    // number, which comes first follows HashMap iteration order.
                    if (cParts.size() != 0) {
                        TXTUtil.writeTXT(txtPath, "物料[" + cParts.get(0) + "]");
                        TCComponentItemRevision partRev = cParts.get(0);
                        // A part already handled for an earlier factory number is not walked
                        // again, so its entries are not duplicated in list.
                        if (!parts.contains(partRev)) {
                            recurBomline(bomline, null, partRev);
                        }
                        // The WBS number comes from the first part where it is non-empty and is
                        // used for the AM project lookup.
                        if (KUtil.isEmpty(zt2_WBSNo)) {
                            zt2_WBSNo = partRev.getProperty("zt2_WBSNo");
                        }
                        if (!parts.contains(partRev)) {
                            parts.add(partRev);
                        }

                    }
                }
                if (errMess.toString().length() > 0) {
                    pb.setVisible(false);
                    MessageBox.post(errMess.toString(), "", 2);
                    return;
                }

                pb.setVisible(false);
                // An empty list means no part was found, or the target's top BOM line has no
                // children, since recurBomline adds nothing for a leaf.
                if (list.size() == 0) {
                    pb.setVisible(false);
                    MessageBox.post("请检查出厂编号是否关联物料", "", 4);
                    return;
                }

                if (list.size() > 0) {
                    try {
                        SI_BOM_PLM_OUT_SYNService service = new SI_BOM_PLM_OUT_SYNServiceLocator();
                        SI_BOM_PLM_OUT_SYN stub = service.getHTTP_Port();

                        String REQ_TRACE_ID = "123456";
                        // Every request carries the fixed trace id "123456".
                        DT_BOM_PLM_REQBASEINFO baseInfo = new DT_BOM_PLM_REQBASEINFO(REQ_TRACE_ID);

                        DT_BOM_PLM_REQLIST[] request = list.toArray(new DT_BOM_PLM_REQLIST[list.size()]);
                        System.out.println("request:");
                        for (int i = 0; i < request.length; i++) {
                            TXTUtil.writeTXT(txtPath, request[i]);
                            System.out.println(request[i]);
                        }
                        DT_BOM_PLM_REQ req = new DT_BOM_PLM_REQ(baseInfo, request);
                        // One synchronous call with all entries. printResp throws when SAP returns
                        // error rows, and the catch shows them as a send failure and returns
                        // before the AM push.
                        DT_BOM_PLM_RSP resp = stub.SI_BOM_PLM_OUT_SYN(req);
                        System.out.println("执行结束4");
                        printResp(resp);
                    } catch (Exception e) {
                        pb.setVisible(false);
                        MessageBox.post("发送BOM时发生异常：" + e.getMessage(), "", 1);
                        e.printStackTrace();
                        return;
                    }
                }

                String groupID = SAPUtil.getGroupID(session);
                // The AM push needs both the M005 or M007 group and a WBS number.
                if ((groupID.equals("M005") || groupID.equals("M007")) && !KUtil.isEmpty(zt2_WBSNo)) {
                    Map<String, String> fields = new HashMap<>();
                    fields.put("WBS号", zt2_WBSNo);
                    // Looks up a project through the 查询项目 query by WBS号; project stays null when
                    // nothing matches and is still passed on.
                    TCComponentContextList listCout = KUtil.query(session, "查询项目", fields);
                    TCComponent project = null;
                    if (listCout != null && listCout.getListCount() > 0) {
                        project = (TCComponent) listCout.get(0).getComponent();
                    }

                    java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("yyyy-MM-dd");
                    // This local txtPath hides the field, so the AM push writes to its own dated
                    // log.
                    String txtPath = TXTUtil.createTxt("物料请购AM推送记录" + sdf.format(new Date()));
                    String currentUser = session.getUser().getProperty("user_name");
                    SAPUtil.sendWLQGAM8("", project, session, parts, currentUser, txtPath);
                }

                pb.setVisible(false);
                MessageBox.post("物料请购SAP传递结束", "", 2);
            } else {
                MessageBox.post("请选择物料请购单版本", "", 4);
            }
        } catch (Exception e) {
            e.printStackTrace();
            MessageBox.post("物料请购SAP功能异常:" + e.getMessage(), "", 2);
        } finally {
            // Hides the progress bar on every exit path, including the early returns.
            if (pb != null) {
                pb.setVisible(false);
            }
        }
    }

    /**
     * Opens a new BOM window with a null revision rule, locks it and sets the given revision as
     * top line. Returns null if any step throws TCException.
     */
    public TCComponentBOMLine getNewBOMLine(TCComponentItemRevision itemR) {
        try {
            TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType) session.getTypeComponent("BOMWindow");
            TCComponentBOMWindow win = bomWinType.create(null);
            win.lock();
            win.setWindowTopLine(itemR.getItem(), itemR, null, null);
            return win.getTopBOMLine();
        } catch (TCException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds one request entry: a header from partRev (WBS, material number, plant, unit of its
     * item) and positions from the children of line. It recurses into each child that maps to a
     * Part, using that Part's latest revision, and adds this entry only after those calls, so
     * deeper entries come first in list. A null partRev or a childless line adds nothing.
     */
    private void recurBomline(TCComponentBOMLine line, TCComponentItemRevision rev, TCComponentItemRevision
            partRev) throws Exception {
        if (partRev == null) {
            return;
        }

        AIFComponentContext[] contexts = line.getChildren();
        if (contexts.length == 0) {
            return;
        }
        DT_BOM_PLM_REQLISTHEAD head = new DT_BOM_PLM_REQLISTHEAD();
        head.setPSPNR(partRev.getProperty("zt2_WBSNo"));
        head.setMATNR(partRev.getProperty("zt2_MaterialNo"));
        head.setWERKS(partRev.getProperty("zt2_Factory"));
        head.setDATUV(now);
        // Header constants: STLAN, STLAL and base quantity BMENG are all the string "1".
        head.setSTLAN("1");
        head.setSTLAL("1");
        head.setBMENG("1");
        head.setBMEIN(partRev.getItem().getTCProperty("zt2_unit").getStringValue());

        // The array is sized to all children; slots for children that map to no Part stay null.
        DT_BOM_PLM_REQLISTITEMSITEM[] items = new DT_BOM_PLM_REQLISTITEMSITEM[contexts.length];
        for (int i = 0; i < contexts.length; i++) {
            TCComponentBOMLine line2 = (TCComponentBOMLine) contexts[i].getComponent();
            TCComponentItemRevision rev2 = line2.getItemRevision();
            // Resolves the child's revision to a Part through getPart; a child without a Part gets
            // no position and no recursion.
            TCComponentItemRevision partRev2 = getPart(rev2);
            TCComponentItem part2 = partRev2 == null ? null : partRev2.getItem();
            System.out.println("rev2:" + rev2 + " part2:" + part2);
            if (part2 != null) {
                DT_BOM_PLM_REQLISTITEMSITEM item = new DT_BOM_PLM_REQLISTITEMSITEM();
                item.setDATUV(now);
                item.setPOSTP("L");
                item.setPOSNR(line2.getProperty("bl_sequence_no"));
                // The component number comes from the BOM line's own revision, but the unit below
                // comes from the Part's item.
                item.setIDNRK(rev2.getProperty("zt2_MaterialNo"));
                // An empty or unparseable quantity becomes 0. The value is then formatted to three
                // decimals, e.g. "2" gives "2.000" and "" gives "0.000".
                String sss = line2.getProperty("bl_quantity");
                double ddd = 0d;
                if (!KUtil.isEmpty(sss)) {
                    try {
                        ddd = Double.parseDouble(sss);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                sss = String.format("%.3f", ddd);
                item.setMENGE(sss);
                // The unit is sent upper-cased, e.g. "pc" becomes "PC".
                item.setMEINS(part2.getTCProperty("zt2_unit").getStringValue().toUpperCase());

                item.setSORTF("");
                item.setPOTX1(line2.getProperty("ZT2_Remark"));
                items[i] = item;

                //递归当前节点
                recurBomline(line2, rev2, part2.getLatestItemRevision());
            }
        }
        list.add(new DT_BOM_PLM_REQLIST(head, items));
    }

    /**
     * Returns comp when it is a Part Revision. Otherwise it returns the first Part Revision among
     * its representation_for references, or null when there is none or reading them fails.
     */
    public static TCComponentItemRevision getPart(TCComponent comp) {
        if (comp.getType().equals("Part Revision")) {
            return (TCComponentItemRevision) comp;
        }
        try {
            TCComponent[] comps = comp.getReferenceListProperty("representation_for");
            for (int i = 0; i < comps.length; i++) {
                if (comps[i].getType().equals("Part Revision")) {
                    return (TCComponentItemRevision) comps[i];
                }
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Prints the trace id and each returned row as MATNR|WERKS|STLAN|TYPE|MESSAGE. A null response
     * or null return table ends quietly.
     */
    private void printResp(DT_BOM_PLM_RSP resp) throws Exception {
        if (resp == null) {
            System.out.println("DT_BOM_PLM_RSP为null");
            return;
        }
        System.out.println("打印返回信息...");
        System.out.println("----------------------------------------------");
        DT_BOM_PLM_RSPRSP_BASEINFO baseInfo = resp.getRSP_BASEINFO();
        DT_BOM_PLM_RSPZTABLE_RETURN[] zTables = resp.getZTABLE_RETURN();

        System.out.println("TRACE ID: " + baseInfo.getREQ_TRACE_ID());
        if (zTables == null) {
            return;
        }
        System.out.println("zlength:" + zTables.length);
        StringBuilder errMsg = new StringBuilder();
        if (zTables != null) {
            for (int i = 0; i < zTables.length; i++) {
                DT_BOM_PLM_RSPZTABLE_RETURN z = zTables[i];
                System.out.println(z.getMATNR() + "|" + z.getWERKS() + "|" + z.getSTLAN() + "|" + z.getTYPE() + "|" + z.getMESSAGE());
                // Rows with TYPE "E", in any case, are collected as "MATNR: MESSAGE" lines. They
                // are thrown together after all rows are printed, so one failed material fails the
                // whole send.
                if ("E".equalsIgnoreCase(z.getTYPE())) {
                    errMsg.append("\n" + z.getMATNR() + ": " + z.getMESSAGE());
                }

            }
        }
        System.out.println("----------------------------------------------");
        System.out.println("打印结束");
        if (errMsg.length() > 0) {
            throw new Exception(errMsg.toString());
        }
    }

    private List<TCComponentItemRevision> getMaterial(TCComponent factoryNo) {

        return null;
    }


    /**
     * Adds to cParts one revision per item: a single revision as is, otherwise the one whose
     * item_revision_id ranks highest under the rule below. Each list holds at least one revision,
     * because executeOperation creates a list only when adding to it.
     */
    private void addLastRevisions(Map<TCComponentItem, List<TCComponentItemRevision>> items, List<TCComponentItemRevision> cParts) throws TCException {
        List<TCComponentItemRevision> revs;
        Iterator<Map.Entry<TCComponentItem, List<TCComponentItemRevision>>> iterator = items.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<TCComponentItem, List<TCComponentItemRevision>> it = iterator.next();

            revs = it.getValue();
            if (revs.size() == 1) {
                cParts.add(revs.get(0));
            } else if (revs.size() > 1) {
                TCComponentItemRevision max_Rev = null;
                String item_id;
                String s = "";
                // The split point is the first digit of the first id only and is reused for all
                // later ids. With no digit (-1), ids are compared as whole strings.
                int index = -1;
                for (int j = 0, len2 = revs.size(); j < len2; j++) {
                    item_id = revs.get(j).getProperty("item_revision_id");
                    if (s.isEmpty()) {
                        s = item_id;
                        max_Rev = revs.get(j);
                        //查找第一个数字下标
                        for (int k = 0; k < s.length(); k++) {
                            if (s.charAt(k) >= '0' && s.charAt(k) <= '9') {
                                index = k;
                                break;
                            }
                        }
                    } else {
                        String temp = item_id;
                        if (index != -1) {
                            // The letters before the split decide first. A later id must be at
                            // least index characters long, or substring throws
                            // StringIndexOutOfBoundsException.
                            if (temp.substring(0, index).compareTo(s.substring(0, index)) > 0) {
                                s = temp;
                                max_Rev = revs.get(j);
                            } else if (temp.substring(0, index).compareTo(s.substring(0, index)) == 0) {
                                // With equal prefixes, the numeric tails are compared character by
                                // character. A tail longer than the current one wins anyway, e.g.
                                // "A9" vs "A10": '1' < '9' stops the loop, but "10" is longer, so
                                // A10 wins; "A01" vs "A02" wins on '2' > '1'.
                                String s1 = s.substring(index);
                                String temp1 = temp.substring(index);
                                int min = Math.min(s1.length(), temp1.length());
                                for (int k = 0; k < min; k++) {
                                    if (temp1.charAt(k) > s1.charAt(k)) {
                                        s = temp;
                                        max_Rev = revs.get(j);
                                        break;
                                    } else if (temp1.charAt(k) < s1.charAt(k)) {
                                        break;
                                    }
                                }
                                if (temp1.length() > min) {
                                    s = temp;
                                    max_Rev = revs.get(j);
                                }
                            }
                        } else {
                            if (temp.compareTo(s) > 0) {
                                s = temp;
                                max_Rev = revs.get(j);
                            }
                        }
                    }
                }
                // max_Rev is set from the first revision in the list and replaced only by a higher
                // one.
                cParts.add(max_Rev);
            }
        }
    }
}
