package com.ixvedex.chint.sap2.util;
import com.ixvedex.chint.sap2.sap.YCLMaterialBean;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentBOMWindowType;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentMEProcessRevision;
import com.teamcenter.rac.kernel.TCSession;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import plm.xi.com.chintelectric.DT_BOM_PLM_REQLIST;
import plm.xi.com.chintelectric.DT_BOM_PLM_REQLISTHEAD;
import plm.xi.com.chintelectric.DT_BOM_PLM_REQLISTITEMSITEM;
import plm.xi.com.chintelectric.DT_PROCESSROUTE_S4_REQLIST;

public class SAPUtil {

    /** 递归展开BOM，收集上传SAP的BOM与工艺路线数据 */
    public static void recurBYZZSAP(TCComponentBOMLine top_root, TCComponentItemRevision rev, TCComponentItemRevision partRev, Map<String, TCComponent> ycl_zzgys, List<TCComponentMEProcessRevision> needTCM, TCSession session, String factory, List<DT_BOM_PLM_REQLIST> bomData, List<DT_PROCESSROUTE_S4_REQLIST> bopData, String txtPath, String now, List<String> allMaterialList, String codemark, int icsId, Map<String, TCComponentItemRevision> by_materials, StringBuffer all_mess, StringBuffer mess, List<String> frameMaterialIds, int level, Map<String, TCComponentItemRevision> rev_par, Set<TCComponent> needTCMs) throws Exception {
        top_root.refresh();
        rev.refresh();

        String rev_item_id = rev.getProperty("item_id");
        String rev_name = rev.getProperty("object_name");

        // 获取子BOM行
        AIFComponentContext[] chils = top_root.getChildren();
        // The mess buffer is shared by the whole recursion, so it is cleared here, and each level
        // only reports what it wrote itself.
        mess.setLength(0);

        // 查询引用该图纸的工艺
        AIFComponentContext[] meops = rev.whereReferencedByTypeRelation(new String[]{"MEProcessRevision"}, new String[]{"IMAN_METarget"});

        // 查询图纸对应物料
        if (partRev == null) {
            // The material is looked up only when the caller did not pass one. Child rows and the
            // purchased-drawing branch pass it in.
            partRev = getSAPPart(top_root, session, factory, mess);
        }
        if (meops.length > 0) {
            // Only the first process that references the drawing is looked at, here and when
            // reading the routing below.
            if (!KUtil.isTCM(((TCComponent) meops[0].getComponent()))) {
                needTCMs.add((TCComponent) meops[0].getComponent());
            }
        }

        // 无物料的示意图纸直接跳过
        if (rev.getType().equals("ZT2_Design3DRevision")) {
            // A diagram-only 3D drawing with no material returns before anything is recorded, so
            // its material list and BOM data stay untouched.
            if (partRev==null) {
                String t = rev.getTCProperty("zt2_Diagram").getStringValue();
                if (t.equals("Y") || t.equals("是")) {
                    return;
                }
            }
        }

        // 有物料时读取工艺路线
        System.out.println("rev:" + rev + " partRev:" + partRev + " length:" + chils.length);
        if (partRev != null) {
            System.out.println("查询工艺路线：" + rev);
            // 获取相关工艺路线
            if (partRev != null) {
                if (meops.length == 0) {
                    TXTUtil.writeTXT(txtPath, "图纸["+rev+"]"+ "无工艺信息");
                } else {
                    TXTUtil.writeTXT(txtPath, "图纸["+rev+"]"+ "工艺信息:" + meops[0].getComponent());
                    // The last argument is false only for the top level (level 1) and true for
                    // every deeper level.
                    if (level == 1) {
                        readBopInfo1((TCComponentMEProcessRevision) meops[0].getComponent(), partRev, session, now, txtPath, bopData, factory, ycl_zzgys, needTCM, false);
                    } else {
                        readBopInfo1((TCComponentMEProcessRevision) meops[0].getComponent(), partRev, session, now, txtPath, bopData, factory, ycl_zzgys, needTCM, true);
                    }
                }
            }
        }
        // 外购图纸：按其物料的BOM展开
        if (rev.getProperty("zt2_Source").equals("外购")) {
            System.out.println("图纸["+rev+"]是外购图纸");
            // 查询物料
            if (partRev == null) {
                partRev = getSAPPart(top_root, session, factory, mess);
            }
            if (partRev == null) {
                return;
            }
            if (KUtil.isHaveBOMView(partRev)) {
                // 打开物料BOM窗口递归展开
                TCComponentBOMWindowType windowtype = (TCComponentBOMWindowType) session.getTypeComponent("BOMWindow");
                TCComponentBOMWindow win = windowtype.create(null);
                // The window is locked while the recursion reads it, then refreshed and closed
                // after the recursion returns.
                win.lock();
                win.setWindowTopLine(partRev.getItem(), partRev, null, null);
                TCComponentBOMLine componentbomline = win.getTopBOMLine();
                // The material is passed as both revision and part, at the same level. The
                // duplicate check below then records it inside this call.
                recurBYZZSAP(componentbomline, partRev, partRev, ycl_zzgys,needTCM, session, factory, bomData, bopData, txtPath, now, allMaterialList, codemark, icsId, by_materials, all_mess,  mess, frameMaterialIds, level, rev_par, needTCMs);
                win.refresh();
                win.close();
            }
            return;
        }

        // 物料已处理过则跳过
        if (partRev != null) {
            // This check must stay after the purchased branch. Otherwise the material would
            // already be in the list, and the recursive call above would return at once. The first
            // occurrence of a material number wins, and later ones are dropped with their
            // subtrees.
            String chilCode = partRev.getProperty("zt2_MaterialNo");
            if (allMaterialList.contains(chilCode)) {
                System.out.println(chilCode + "已存在，过滤");
                return;
            }
            allMaterialList.add(chilCode);
        }

        // 无子项时展开原材料
        if (chils.length == 0) {
            // 排除框架
            int lastIndex = rev_item_id.lastIndexOf("-");
            // The document id is the item id before the last "-", e.g. "ABC-DEF-01" gives
            // "ABC-DEF". With no "-" it stays empty.
            String documentId_part = "";
            if (lastIndex!=-1) {
                documentId_part = rev_item_id.substring(0, lastIndex);
            }
            if (frameMaterialIds.contains(documentId_part)) {
                TXTUtil.writeTXT(txtPath, "框架BOM["+rev_item_id+"]不进行原材料展开");
                return;
            }

            // 求解原材料
            TCComponentItemRevision comp = null;
            String sortCode = "";
            // Only self-made 3D drawings get a one-line raw-material BOM. Other childless drawings
            // add no BOM entry.
            if (rev.getType().equals("ZT2_Design3DRevision")&&rev.getProperty("zt2_Source").equals("自制")) {
                mess.setLength(0);
                Map<String, YCLMaterialBean> ycl2Nums = new HashMap<>();
                comp = getClassPart(rev, session, codemark, icsId, by_materials, mess, ycl2Nums);
                sortCode = top_root.getProperty("ZT2_ClassificationNo");
                TXTUtil.writeTXT(txtPath, "原材料["+comp+"];工序编码["+sortCode+"]");
                // 创建BOM头
                DT_BOM_PLM_REQLISTHEAD head = new DT_BOM_PLM_REQLISTHEAD();
                // Without a material, the header keeps no WBS, material number or base unit, but
                // the entry is still added.
                if (partRev != null) {
                    // 在物料主数据的相应属性中取值
                    head.setPSPNR(partRev.getProperty("zt2_WBSNo"));
                    head.setMATNR(partRev.getProperty("zt2_MaterialNo"));
                    head.setBMEIN(partRev.getItem().getTCProperty("zt2_unit").getStringValue().toUpperCase());
                }
                head.setSTLAN("1");
                head.setSTLAL("1");
                head.setBMENG("1");
                head.setWERKS(factory);
                head.setDATUV(now);

                List<DT_BOM_PLM_REQLISTITEMSITEM> itemsList = new ArrayList<>();
                DT_BOM_PLM_REQLISTITEMSITEM item = new DT_BOM_PLM_REQLISTITEMSITEM();
                item.setDATUV(now);
                item.setPOSTP("L");
                // A raw-material BOM always has exactly one item, at position 0010.
                item.setPOSNR("0010");
                if (KUtil.isEmpty(sortCode)) {
                    mess.append("自制件" + rev + "未投料;");
                }
                if (comp != null) {
                    item.setIDNRK(comp.getProperty("zt2_MaterialNo"));
                    item.setMEINS(comp.getItem().getTCProperty("zt2_unit").getStringValue().toUpperCase());
                    // Passing true together with the raw-material revision sends the quantity
                    // lookup down its raw-material path. Child rows below pass false and null.
                    item.setMENGE(getSAPMENGE(rev, comp, top_root, true, codemark, mess));
                }

                item.setSORTF(sortCode);
                item.setPOTX1("");
                itemsList.add(item);
                DT_BOM_PLM_REQLISTITEMSITEM[] items = itemsList.toArray(new DT_BOM_PLM_REQLISTITEMSITEM[itemsList.size()]);
                DT_BOM_PLM_REQLIST list = new DT_BOM_PLM_REQLIST(head, items);
                bomData.add(list);
                if (mess.length() > 0) {// 去重
                    // Duplicate detection is a plain substring search over all text collected so
                    // far. An identical drawing-and-message text is reported only once.
                    if (!all_mess.toString().contains(rev_item_id + "-" + rev_name + ":" + mess.toString())) {
                        all_mess.append("\n" + rev_item_id + "-" + rev_name + ":" + mess.toString());
                    }
                }
            }
        }
        // 无子项到此结束
        if (chils.length == 0) {
            return;
        }

        // 创建BOM头
        DT_BOM_PLM_REQLISTHEAD head = new DT_BOM_PLM_REQLISTHEAD();
        if (partRev != null) {
            head.setBMEIN(partRev.getItem().getTCProperty("zt2_unit").getStringValue());
            // 在物料主数据的相应属性中取值
            head.setPSPNR(partRev.getProperty("zt2_WBSNo"));
            head.setMATNR(partRev.getProperty("zt2_MaterialNo"));
        }
        head.setSTLAN("1");
        head.setSTLAL("1");
        head.setBMENG("1");
        head.setWERKS(factory);
        head.setDATUV(now);

        // There is one slot per child row. A row skipped as a diagram leaves its slot unset.
        DT_BOM_PLM_REQLISTITEMSITEM[] items = new DT_BOM_PLM_REQLISTITEMSITEM[chils.length];
        System.out.println("len:" + items.length);


        // At this point mess holds only what the material lookup at the start of this call wrote.
        if (mess.length() > 0) {// 去重
            if (!all_mess.toString().contains(rev_item_id + "-" + rev_name + ":" + mess.toString())) {
                all_mess.append("\n" + rev_item_id + "-" + rev_name + ":" + mess.toString());
            }
        }


        // 对于每一行子件
        for (int i = 0; i < chils.length; i++) {
            // Cleared for each row, so a row's message covers only that row. The recursion below
            // also clears it on entry.
            mess.setLength(0);
            DT_BOM_PLM_REQLISTITEMSITEM item = new DT_BOM_PLM_REQLISTITEMSITEM();
            TCComponentBOMLine bl = (TCComponentBOMLine) chils[i].getComponent();
            TCComponentItemRevision child_rev = bl.getItemRevision();
            // 查询物料
            TCComponentItemRevision child_part = getSAPPart(bl, session, factory, mess);

            // 无物料的示意图纸直接跳过
            boolean isContinue = true;
            if (child_rev.getType().equals("ZT2_Design3DRevision")) {
                if (child_part==null) {
                    String t = child_rev.getTCProperty("zt2_Diagram").getStringValue();
                    if (t.equals("Y") || t.equals("是")) {
                        continue;
                    }
                }

                // A leaf drawing linked by more than one representation_for object is expanded
                // even when marked as already uploaded.
                if (bl.getChildren().length == 0) {
                    // 关联多个representation_for对象时，即使已传也继续展开
                    if (child_rev.getRelatedComponents("representation_for").length > 1) {
                        isContinue = false;
                    }
                }
            }

            // 封装行信息
            String rev_child_item_id = "";
            if (child_part != null) {
                rev_child_item_id = child_part.getProperty("zt2_MaterialNo");
                // 在物料主数据的相应属性中取值
                item.setIDNRK(rev_child_item_id);
                item.setMEINS(child_part.getItem().getTCProperty("zt2_unit").getStringValue().toUpperCase());
            }
            item.setDATUV(now);
            item.setPOSTP("L");
            // The item position comes from the BOM line's sequence number.
            item.setPOSNR(bl.getProperty("bl_sequence_no"));
            String sortCode = bl.getProperty("ZT2_ClassificationNo");
            item.setMENGE(getSAPMENGE(child_rev, null, bl, false, codemark, mess));
            item.setSORTF(sortCode);

            if (KUtil.isEmpty(sortCode)) {
                mess.append("BOM行缺少投料信息;");
            }

            item.setPOTX1(bl.getProperty("ZT2_Remark"));
            items[i] = item;
            String child_item_id = child_rev.getProperty("item_id");
            String rev_child_iid_name = child_rev.getProperty("object_name");
            if (mess.length() > 0) {// 去重
                if (!all_mess.toString().contains(child_item_id + "-" + rev_child_iid_name + "(父项:" + rev_item_id + "-" + rev_name + "):" + mess.toString())) {
                    all_mess.append("\n" + child_item_id + "-" + rev_child_iid_name + "(父项:" + rev_item_id + "-" + rev_name + "):" + mess.toString());
                }

            }
            // 未上传或需强制展开时继续递归
            if (!child_rev.getProperty("zt2_SapState").equals("已传") || !isContinue) {
                if (!KUtil.isEmpty(rev_child_item_id)) {
                    // rev_par maps a material number to its part, and only for children that are
                    // recursed into and have a material number.
                    rev_par.put(rev_child_item_id, child_part);
                }
                recurBYZZSAP(bl, child_rev, child_part, ycl_zzgys, needTCM, session, factory, bomData, bopData, txtPath, now, allMaterialList, codemark, icsId, by_materials, all_mess, mess, frameMaterialIds, level + 1, rev_par, needTCMs);
            }

        }
        // The parent's BOM is added after all of its children's, so bomData ends up ordered
        // children before parents.
        DT_BOM_PLM_REQLIST list = new DT_BOM_PLM_REQLIST(head, items);
        bomData.add(list);
    }

}
