/*
 * Fills ZT2_ClassificationNo on the BOM lines under a selected item revision by copying values
 * from a matching standard drawing. executeModal checks the login group, opens a BOM window on the
 * selection and calls readAllBom. At each level, readAllBom has findBztFeedMes build two lookup
 * maps from the standard drawing's first-level children. It then matches each child line by
 * standard number, or by name when that number is blank, and writes the value through feeding.
 * Lines that get no value are collected as messages in buffer, which is shown once after the
 * window is saved and closed.
 */
package com.ixvedex.chint.sap2.autofeedinghg;

import com.ixvedex.chint.sap2.KCommand;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.SAPUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentBOMWindowType;
import com.teamcenter.rac.kernel.TCComponentContextList;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentItemType;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCTypeService;
import com.teamcenter.rac.util.MessageBox;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AutoFeedingCommand extends KCommand {

    private TCSession session;
    /**
     * Assigned in executeModal before readAllBom runs. findBztFeedMes opens its BOM windows
     * through it, so the helpers need executeModal to have run first.
     */
    private TCTypeService service;
    /**
     * Item type that findBztFeedMes uses to look up standard items by number; it is also assigned
     * only in executeModal.
     */
    private TCComponentItemType type;
    /**
     * Gets one line per child that could not be fed, plus error notes; an empty buffer means every
     * child received a value.
     */
    private StringBuilder buffer = new StringBuilder();

    /**
     * 【入口】
     * @param app
     * @param name
     * @param desc
     */
    public AutoFeedingCommand(AbstractAIFApplication app, String name, String desc) {
        super(app, name, desc);
    }

    @Override
    public void executeModal() throws Exception {
        //获取选中的组件
        InterfaceAIFComponent node = this.app.getTargetComponent();
        //获取会话
        this.session = (TCSession) app.getSession();
        //获取登录的组
        String groupId = SAPUtil.getGroupID(session);
        // Any other group stops here, before any BOM is read or changed.
        if (!groupId.equals("M046")) {
            MessageBox.post("当前登录组不是互感器，不能使用当前功能。", "提示", 2);
            return;
        }
        if (null != node && node instanceof TCComponent) {
            //获取ItemType类实例
            type = (TCComponentItemType) session.getTypeComponent("Item");
            TCComponentBOMLine topLine = null;
            // Only an item revision is accepted; other components get a prompt and no window is
            // opened.
            if (node instanceof TCComponentItemRevision) {
                TCComponentItemRevision itemRevision = (TCComponentItemRevision) node;
                service = session.getTypeService();
                TCComponentBOMWindowType windowType = (TCComponentBOMWindowType) this.service
                        .getTypeComponent("BOMWindow");
                TCComponentBOMWindow bomwindow = windowType.create(null);
                topLine = bomwindow.setWindowTopLine(itemRevision.getItem(), itemRevision, null, null);
                // feeding writes into lines of this window, and only the save below persists those
                // writes before the window is closed.
                readAllBom(topLine);
                //保存cline的更改
                bomwindow.save();
                //关闭
                bomwindow.close();
                //buffer不为空时提示未投料的图纸
                if (!buffer.toString().equals("")) {
                    MessageBox.post(buffer.toString(), "提示", 2);
                } else {
                    MessageBox.post("全部投料完成", "提示", 2);
                }
            } else {
                MessageBox.post("请选择版本对象", "", 1);
            }
        } else {
            MessageBox.post("请选择图纸对象进行投料。", "提示", 2);
        }
    }

    /**
     * 读取bom结构，按标准件编号或名称为子行投料
     *
     * @param cline
     */
    private void readAllBom(TCComponentBOMLine cline) {
        // Both maps are rebuilt for every BOM level. map1 is keyed by the standard drawing's child
        // item IDs and map2 by its child names, and each maps to that child's classification
        // number.
        Map<String, String> map1 = new HashMap<String, String>();
        Map<String, String> map2 = new HashMap<String, String>();
        String gcItemName;
        TCComponentBOMLine block;
        try {
            //取出当前bom的名称
            gcItemName = cline.getItem().getStringProperty("object_name");
            //传入一个map，根据map和id，标准件编号，查询对应版图纸的结构
            findBztFeedMes(cline, map1, map2);
            System.out.println("BOM行中，标准图投料信息 ===> " + map1.toString());
            for (AIFComponentContext aifComponentContext : cline.getChildren()) {
                block = (TCComponentBOMLine) aifComponentContext.getComponent();
                TCComponentItem blockItem = block.getItem();
                // A child's zt2_standardno is matched against map1's item-ID keys. For example,
                // with map1 {"A1"->"555"}, a child whose standard number is "A1" leads to
                // feeding(block, "555").
                String zt2_standardno = blockItem.getStringProperty("zt2_standardno");
                String object_name = blockItem.getStringProperty("object_name");
                //没有标准件编号时按名称匹配
                if (KUtil.isEmpty(zt2_standardno)) {
                    // With no standard number the child is matched by object_name instead. A
                    // missing key and a blank value both produce the same manual-feeding message.
                    if (map2.containsKey(object_name)) {
                        String feedingZno = map2.get(object_name);
                        if (KUtil.isEmpty(feedingZno)) {
                            buffer.append(gcItemName)
                                    .append("图纸下的")
                                    .append(object_name)
                                    .append("图纸未投料，请使用工艺管理进行手工投料\n");
                        } else {
                            feeding(block, feedingZno);
                        }
                    } else {
                        buffer.append(gcItemName)
                                .append("图纸下的")
                                .append(object_name)
                                .append("图纸未投料，请使用工艺管理进行手工投料\n");
                    }
                } else if (map1.containsKey(zt2_standardno)) {
                    String feedingZno = map1.get(zt2_standardno);
                    if (KUtil.isEmpty(feedingZno)) {
                        buffer.append(gcItemName)
                                .append("图纸下的")
                                .append(object_name)
                                .append("图纸未投料，请使用工艺管理进行手工投料\n");
                    } else {
                        feeding(block, feedingZno);
                    }
                } else {
                    buffer.append(gcItemName)
                            .append("图纸下的")
                            .append(object_name)
                            .append("图纸未投料，请使用工艺管理进行手工投料\n");
                }
                //递归
                if (block.getChildren().length > 0)
                    readAllBom(block);
            }
        } catch (Exception e) {
            // An exception skips the remaining children at this level but not the parent's loop,
            // and it is reported through buffer.
            e.printStackTrace();
            buffer.append("读取BOM或投料时出错，部分图纸未投料，请使用工艺管理进行手工投料：")
                    .append(e.getMessage())
                    .append("\n");
        }
    }

    /**
     * 获取到用来投料的图纸编号
     *
     * @param pline
     * @param map
     * @param map2
     */
    public void findBztFeedMes(TCComponentBOMLine pline,
                               Map<String, String> map,
                               Map<String, String> map2) {
        // Any failure, including no standard item being found or an empty query result, is caught
        // below and leaves the maps unfilled. readAllBom then reports every child of this line as
        // unfed.
        try {
            TCComponentItem pItem = pline.getItem();
            // 比对是否需要取"常规"件
            String gcUid = session.componentToString(pItem);
            String zt2_standardno = pItem.getStringProperty("zt2_standardno");
            // 先判断工程件是否是标准件，如果是标准件直接取它投料
            TCComponentItem bzItem = null;
            // A Part item serves as its own standard drawing. Otherwise the first item found by
            // standard number is used, and only a blank standard number leads to the name query.
            if (pItem.getType().equals("Part")) {
                bzItem = pItem;
            } else if (!KUtil.isEmpty(zt2_standardno)) {
                TCComponentItem[] bzItems = type.findItems(zt2_standardno);
                if (bzItems != null && bzItems.length > 0) {
                    bzItem = bzItems[0];
                }
            } else {
                String itemName = pItem.getStringProperty("object_name");
                Map<String, String> map1 = new HashMap<String, String>();
                map1.put("名称", itemName);
                map1.put("类型", "ZT2_Design3D");
                TCComponentContextList pItems = KUtil.query(session, "常规...",
                        map1);
                List<InterfaceAIFComponent> list = pItems.toComponentVector();
                // The engineering item itself can be among the query hits. With two or more hits,
                // the second is taken when the first equals gcUid; with one hit, that hit is taken
                // as is.
                if (list.size() > 1) {
                    String temp = session.componentToString(list.get(0));
                    if (temp.equals(gcUid)) {
                        bzItem = (TCComponentItem) list.get(1);
                    } else {
                        bzItem = (TCComponentItem) list.get(0);
                    }
                } else {
                    bzItem = (TCComponentItem) list.get(0);
                }
            }
            // The latest revision's structure is read, whatever revision the engineering line
            // uses.
            TCComponentItemRevision latestItemRevision = bzItem.getLatestItemRevision();
            TCComponentBOMWindowType windowType = (TCComponentBOMWindowType) this.service
                    .getTypeComponent("BOMWindow");
            TCComponentBOMWindow bomwindow = windowType.create(null);
            TCComponentBOMLine topLine = bomwindow.setWindowTopLine(bzItem, latestItemRevision, null, null);
            for (AIFComponentContext aifComponentContext : topLine.getChildren()) {
                TCComponentBOMLine block = (TCComponentBOMLine) aifComponentContext.getComponent();
                TCComponentItem block_item = block.getItem();
                String block_id = block_item.getStringProperty("item_id");
                String block_name = block_item.getStringProperty("object_name");
                // The value comes from the standard drawing's BOM line and may be empty, which
                // readAllBom treats as unfed; children with a repeated ID or name overwrite
                // earlier entries.
                String zt2_classificationno = block.getStringProperty("ZT2_ClassificationNo");
                //标准图投料信息
                //key为0xxxx，val为投料编号 ====》 123456
                map.put(block_id, zt2_classificationno);
                map2.put(block_name, zt2_classificationno);
            }
            // Closed without saving, since this window is only read.
            bomwindow.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 投料方法
     *
     * @param block
     * @param feedingZno
     * @throws Exception
     */
    public void feeding(TCComponentBOMLine block, String feedingZno)
            throws Exception {
        // For a packed line, the value is set on each line from getPackedLines, then the line is
        // unpacked, set itself and packed again. An unpacked line is set once.
        if (block.isPacked()) {
            TCComponentBOMLine[] plines = block.getPackedLines();
            int length = plines.length;
            for (int j = 0; j < length; j++) {
                TCComponentBOMLine temp = plines[j];
                temp.setProperty("ZT2_ClassificationNo", feedingZno);
            }
            //解除打包
            block.unpack();
            block.setProperty("ZT2_ClassificationNo", feedingZno);
            //重新打包
            block.pack();
        } else {
            block.setProperty("ZT2_ClassificationNo", feedingZno);
        }
    }

}
