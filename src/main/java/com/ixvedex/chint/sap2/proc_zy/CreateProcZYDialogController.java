/*
 * Loads Teamcenter BOM structures into the dialog's tree and parts table, then creates process
 * routes and feeds classification numbers into BOM lines for the loaded rows. The readData
 * variants build BomBean tree nodes, and readBom/readBom2 call readTemplate once per visited line,
 * giving one BYProcBean per line in depth-first order. That bean goes into procBeanList and into
 * the dialog's bomLink_maps, rev_Beans and map_nodes maps, which the later actions depend on. The
 * feeding and assignment actions open a fresh BOM window on dialog.bomrev and locate lines with
 * serBomLine, so readData(pb, node) or readData2 must run first to set bomrev and fill the table.
 * Table row i is assumed to hold procBeanList element i.
 */
package com.ixvedex.chint.sap2.proc_zy;

import com.ixvedex.chint.sap2.assignfactoryno.FactoryController;
import com.ixvedex.chint.sap2.bean.MEProcGXBean;
import com.ixvedex.chint.sap2.bean.MEProcessBean;
import com.ixvedex.chint.sap2.create_proc.CreateProcController;
import com.ixvedex.chint.sap2.proc.CreateProcessController;
import com.ixvedex.chint.sap2.proc_by.BYProcBean;
import com.ixvedex.chint.sap2.proc_by.BomBean;
import com.ixvedex.chint.sap2.proc_by.ProcCellEditor;
import com.ixvedex.chint.sap2.util.ChintPreferenceUtil;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.ProgressBar;
import com.ixvedex.chint.sap2.util.SqlUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentBOMWindowType;
import com.teamcenter.rac.kernel.TCComponentContextList;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class CreateProcZYDialogController {
    private CreateProcZYDialog dialog;
    private AbstractAIFApplication app;
    /**
     * Rebuilt by each feeding action as a bean for dialog.bomrev at index 1; readData(pb) sets it
     * to the target's top bean.
     */
    private BomBean topBean;
    private TCSession session;//Teamcenter会话
    /**
     * One row bean per loaded BOM line in depth-first order, parent before children; element i has
     * index i + 1 and sits in table row i, and element 0 is always the top line.
     */
    protected List<BYProcBean> procBeanList = new ArrayList();
    /**
     * Cell editor for table column 4, built only when at least one row bean exists; assignProcess
     * returns at once while it is null and asks it for the template chosen in each row.
     */
    private ProcCellEditor procEditoe;
    /**
     * Group current at construction; every standard or product process found is kept only if
     * KUtil.isSameGroup matches it against this group, so later group switches are not seen.
     */
    private TCComponentGroup login_group = null;

    public CreateProcZYDialogController(CreateProcZYDialog createProcBYDialog, AbstractAIFApplication app) {
        this.dialog = createProcBYDialog;
        this.app = app;
        this.session = (TCSession) app.getSession();
        // Read once here, so the group filter stays fixed for the controller's lifetime.
        this.login_group = this.session.getCurrentGroup();
    }

    /**
     * Loads the BOM of the application's selected target into the tree; a null target or one that
     * is not an item revision leaves the tree and table untouched.
     */
    public void readData(ProgressBar pb) throws Exception {
        pb.startProgress();
        pb.setText("加载数据...");
        InterfaceAIFComponent target = this.app.getTargetComponent();
        if ((target != null) && ((target instanceof TCComponentItemRevision))) {
            System.out.println(new StringBuilder().append("检查对象：").append(target).toString());
            TCComponentItemRevision rev = (TCComponentItemRevision) target;
            TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType) this.session.getTypeComponent("BOMWindow");
            // A new, empty window is created; its top line is set to the target revision in the
            // next call before any line is read.
            TCComponentBOMWindow win = bomWinType.create(null);
            win.setWindowTopLine(rev.getItem(), rev, null, null);
            TCComponentBOMLine topLine = win.getTopBOMLine();

            // The top bean gets index 1, matching the first row bean that readTemplate will create
            // for the same top line.
            this.topBean = new BomBean(rev, topLine, 1);
            DefaultMutableTreeNode topTreeNode = new DefaultMutableTreeNode(this.topBean);
            this.dialog.topNode.add(topTreeNode);
            // Fills procBeanList, so the editor check below sees the beans just read; this method
            // does not set dialog.bomrev.
            readBom(topTreeNode, topLine, pb, rev, this.topBean, procBeanList);
            KUtil.expandTree(this.dialog.tree, new TreePath(this.dialog.topNode));

            // With no row beans no editor is installed, and the previous editor, if any, stays on
            // column 4.
            if (procBeanList.size() > 0) {
                procEditoe = new ProcCellEditor(procBeanList);
                this.dialog.t_part.getColumnModel().getColumn(4).setCellEditor(procEditoe);
            }

            // Lines are read before the window closes; the beans keep references to BOM lines of
            // this closed window.
            win.refresh();
            win.close();
        }
    }

    /**
     * 遍历所有节点
     *
     * @param treeNode 根节点
     * @throws Exception
     */
    private void readBom(DefaultMutableTreeNode treeNode, TCComponentBOMLine topLine, ProgressBar pb,
                         TCComponentItemRevision parentRev, BomBean parentBean, List<BYProcBean> procBeanList) throws Exception {
        // readTemplate runs for the current line before any child is visited, so row beans come
        // out in pre-order. A child's BomBean index is procBeanList.size() + 1, taken before that
        // child's own readTemplate adds its bean, so the two match. With only the top bean present
        // the size is 1, the first child gets index 2, and its row bean is also created with index
        // 2.
        readTemplate(topLine, parentRev, parentBean, procBeanList);//查找主数据关联

        BomBean pBean = (BomBean) treeNode.getUserObject();
        pb.setText(new StringBuilder().append("加载数据...").append(pBean).toString());
        AIFComponentContext[] cLines = topLine.getChildren();
        // Passed down as parentRev so each child's row bean records the revision of its direct BOM
        // parent, one of the three keys serBomLine matches on.
        TCComponentItemRevision parentRev2 = topLine.getItemRevision();

        for (int i = 0; i < cLines.length; i++) {
            TCComponentBOMLine cLine = (TCComponentBOMLine) ((AIFComponentContext) cLines[i]).getComponent();
            // A line whose zt2_Diagram value is "是" is skipped together with its whole subtree: no
            // tree node, no BomBean child and no row bean.
            if (cLine.getProperty("zt2_Diagram").equals("是")) {//判断是否为虚拟项
                System.out.println(cLine.getProperty("object_string") + "为虚拟项，已过滤！");
            } else {
                TCComponentItemRevision cRev = cLine.getItemRevision();
                System.out.println(new StringBuilder().append("cRev:").append(cRev).toString());
                BomBean cBean = new BomBean(cRev, cLine, procBeanList.size() + 1);
                pBean.getChildren().add(cBean);
                DefaultMutableTreeNode cNode = new DefaultMutableTreeNode(cBean);
                treeNode.add(cNode);
                System.out.println(new StringBuilder().append("添加：").append(cBean).toString());
                // The child's own BomBean goes in as parentBean, so readTemplate keys bomLink_maps
                // by the line's own bean.
                readBom(cNode, cLine, pb, parentRev2, cBean, procBeanList);
            }
        }
    }


    /**
     * Same walk as readBom but without the zt2_Diagram filter, so every line and subtree is
     * loaded; readData2 uses it.
     */
    private void readBom2(DefaultMutableTreeNode treeNode, TCComponentBOMLine topLine, ProgressBar pb,
                          TCComponentItemRevision parentRev, BomBean parentBean, List<BYProcBean> procBeanList) throws Exception {
        readTemplate(topLine, parentRev, parentBean, procBeanList);//查找主数据关联

        BomBean pBean = (BomBean) treeNode.getUserObject();
        pb.setText(new StringBuilder().append("加载数据...").append(pBean).toString());
        AIFComponentContext[] cLines = topLine.getChildren();
        TCComponentItemRevision parentRev2 = topLine.getItemRevision();

        for (int i = 0; i < cLines.length; i++) {
            TCComponentBOMLine cLine = (TCComponentBOMLine) ((AIFComponentContext) cLines[i]).getComponent();
            TCComponentItemRevision cRev = cLine.getItemRevision();
            System.out.println(new StringBuilder().append("cRev:").append(cRev).toString());
            BomBean cBean = new BomBean(cRev, cLine, procBeanList.size() + 1);
            pBean.getChildren().add(cBean);
            DefaultMutableTreeNode cNode = new DefaultMutableTreeNode(cBean);
            treeNode.add(cNode);
            System.out.println(new StringBuilder().append("添加：").append(cBean).toString());
            readBom2(cNode, cLine, pb, parentRev2, cBean, procBeanList);
        }
    }

    /**
     * 查找行项已匹配的主数据关联
     *
     * @param topLine
     * @param parentRev
     * @param parentBean
     * @param procBeanList
     * @throws Exception
     */
    private void readTemplate(TCComponentBOMLine topLine, TCComponentItemRevision parentRev, BomBean parentBean,
                              List<BYProcBean> procBeanList) throws Exception {
        // Works out, for one BOM line, the matching standard drawing revision, its same-group
        // processes, the feeding operation named by the drawing's classification code, the
        // line-level feeding operation and the line's own product process. It stores them in one
        // new row bean, which is registered in procBeanList, bomLink_maps and rev_Beans.
        TCComponentItemRevision comp = topLine.getItemRevision();
        TCComponentItemRevision rev_standard = null;//匹配的标准图版本
        TCComponentItemRevision bzgy = null;//标准工艺
        TCComponentItemRevision tlgx = null;//投料工序
        TCComponentItemRevision cptlgx = null;//产品图投料工序
        // Ends up true only when neither the standard drawing's zt2_ClassificationCode nor the
        // line's ZT2_ClassificationNo is non-empty; it is stored on the bean with setFeeding.
        boolean flag = true;//是否投料
        List<TCComponentItemRevision> bzgys = new ArrayList<>();
        String zt2_MaterialMark = "";//物料标识
        System.out.println(new StringBuilder().append("type:").append(comp.getType()).toString());

        // Read before the type checks, so every bean carries the mark whatever its revision type.
        zt2_MaterialMark = comp.getProperty("zt2_MaterialMark");

        // Only these two revision types get a standard drawing lookup; any other type leaves
        // rev_standard, tlgx and the standard process list empty.
        if (comp.getType().equals("ZT2_Design3DRevision")) {
            String drawingNo = comp.getStringProperty("item_id");
            System.out
                    .println(new StringBuilder().append("查询标准工艺：").append(comp).append(", zt2_DrawingNo = ").append(drawingNo).toString());
            // Returning here creates no row bean, so the line has no entry in procBeanList,
            // bomLink_maps or rev_Beans, although readBom still adds its tree node.
            if (KUtil.isEmpty(drawingNo)) {
                return;
            }
            // For numbers not starting with 2ZDB that KUtil calls non-standard, the text after the
            // last hyphen is dropped before the query; for example "A-B-01" is looked up as "A-B".
            if ((!drawingNo.startsWith("2ZDB")) && (KUtil.isNonStandardDesign(drawingNo))) {
                System.out.println(new StringBuilder().append("非标图:").append(drawingNo).toString());
                int ind = drawingNo.lastIndexOf("-");
                drawingNo = drawingNo.substring(0, ind);
            }
            System.out.println(new StringBuilder().append("查询图号:").append(drawingNo).toString());
            Map<String, String> fields = new LinkedHashMap<>();
            fields.put("DrawingNo", drawingNo);
            // More than one hit aborts the whole load with an exception; no hit leaves
            // rev_standard, tlgx and the process list empty.
            TCComponentContextList res = KUtil.query(this.session, "chint_query_TYDH", fields);
            if (res != null) {
                int len = res.getListCount();
                if (len > 1) {
                    throw new Exception(new StringBuilder().append("通过 DrawingNo = ").append(drawingNo).append(" 查询到多个对象").toString());
                }
                if (len == 1) {
                    TCComponentItemRevision rev = (TCComponentItemRevision) res.get(0).getComponent();
                    rev_standard = rev;
                    String zt2_ClassificationCode = rev.getProperty("zt2_ClassificationCode");
                    // A non-empty classification code on the standard drawing clears the feeding
                    // flag and is looked up as an item ID; its single hit becomes tlgx, and
                    // several hits abort the load.
                    if (zt2_ClassificationCode.length() > 0) {
                        flag = false;
                        Map<String, String> fields2 = new LinkedHashMap<String, String>();
                        fields2.put("ID", zt2_ClassificationCode);
                        TCComponentContextList res2 = KUtil.query(this.session, "chint_query_item", fields2);

                        if (res2 != null) {
                            int len2 = res2.getListCount();
                            if (len2 > 1) {
                                throw new Exception(
                                        new StringBuilder().append("通过 ID = ").append(zt2_ClassificationCode).append(" 查询到多个对象").toString());
                            }
                            if (len2 == 1) {
                                tlgx = (TCComponentItemRevision) ((TCComponent) res2.get(0).getComponent());
                                System.out.println(new StringBuilder().append("tlgx type:[").append(tlgx.getType()).append("]").toString());
                            }

                        }

                    }

                    // Every process revision pointing at the standard drawing through
                    // IMAN_METarget and passing the group check is collected into bzgys; bzgy ends
                    // up holding only the last one.
                    AIFComponentContext[] comps = rev
                            .whereReferencedByTypeRelation(new String[]{"MEProcessRevision"}, new String[]{"IMAN_METarget"});
                    System.out.println(new StringBuilder().append("查询到对象：").append(rev).append(", 引用数量：").append(comps.length).toString());
                    for (int i = 0; i < comps.length; i++) {
                        InterfaceAIFComponent cc = comps[i].getComponent();
                        if (KUtil.isSameGroup((TCComponent) cc, this.login_group) ) {
                            bzgy = (TCComponentItemRevision) cc;
                            System.out.println(new StringBuilder().append("找到标准工艺：").append(bzgy).toString());
                            bzgys.add(bzgy);
                        }
                    }
                }
            }
        } else if (comp.getType().equals("Part Revision")) {
            // Part revisions are matched through zt2_MaterialNo instead of item_id.
            String drawingNo = comp.getStringProperty("zt2_MaterialNo");// 根据物料号获取图纸号
            System.out
                    .println(new StringBuilder().append("查询标准工艺：").append(comp).append(", zt2_MaterialNo = ").append(drawingNo).toString());
            if (KUtil.isEmpty(drawingNo)) {
                return;
            }
            // Only a hyphen after the first character is cut; for example "P100-02" becomes
            // "P100", while "P100" or "-02" is used unchanged.
            int ind = drawingNo.lastIndexOf("-");
            if (ind > 0) {
                drawingNo = drawingNo.substring(0, ind);
            }
            Map<String, String> fields = new LinkedHashMap<>();
            fields.put("零组件 ID", drawingNo);
            // Looked up with the part query under the part ID field; hit counts are treated
            // exactly as in the design branch.
            TCComponentContextList res = KUtil.query(this.session, "零组件版本...", fields);
            if (res != null) {
                int len = res.getListCount();
                if (len > 1) {
                    throw new Exception(new StringBuilder().append("通过 DrawingNo = ").append(drawingNo).append(" 查询到多个对象").toString());
                }
                if (len == 1) {
                    TCComponentItemRevision rev = (TCComponentItemRevision) res.get(0).getComponent();
                    rev_standard = rev;
                    String zt2_ClassificationCode = rev.getProperty("zt2_ClassificationCode");
                    if (zt2_ClassificationCode.length() > 0) {
                        flag = false;
                        Map<String, String> fields2 = new LinkedHashMap<String, String>();
                        fields2.put("ID", zt2_ClassificationCode);
                        TCComponentContextList res2 = KUtil.query(this.session, "chint_query_item", fields2);
                        if (res2 != null) {
                            int len2 = res2.getListCount();
                            if (len2 > 1) {
                                throw new Exception(
                                        new StringBuilder().append("通过 ID = ").append(zt2_ClassificationCode).append(" 查询到多个对象").toString());
                            }
                            if (len2 == 1) {
                                tlgx = (TCComponentItemRevision) ((TCComponent) res2.get(0).getComponent());
                                System.out.println(new StringBuilder().append("tlgx type:[").append(tlgx.getType()).append("]").toString());
                            }

                        }
                    }
                    AIFComponentContext[] comps = rev
                            .whereReferencedByTypeRelation(new String[]{"MEProcessRevision"}, new String[]{"IMAN_METarget"});
                    System.out.println(new StringBuilder().append("查询到对象：").append(rev).append(", 引用数量：").append(comps.length).toString());
                    for (int i = 0; i < comps.length; i++) {
                        InterfaceAIFComponent cc = comps[i].getComponent();
                        if (KUtil.isSameGroup((TCComponent) cc, this.login_group) ) {
                            bzgy = (TCComponentItemRevision) cc;
                            System.out.println(new StringBuilder().append("找到标准工艺：").append(bzgy).toString());
                            bzgys.add(bzgy);
                        }
                    }
                }
            }
        }
        // This is the BOM line's own property, not the revision's. When it is set, the feeding
        // flag is cleared and the matching item becomes the line-level feeding operation cptlgx.
        String zt2_ClassificationCode = topLine.getProperty("ZT2_ClassificationNo");
        System.out.println(new StringBuilder().append("[ZT2_ClassificationNo=").append(zt2_ClassificationCode).append("]").toString());
        if (zt2_ClassificationCode.length() > 0) {
            flag = false;
            Map<String, String> fields2 = new LinkedHashMap<String, String>();
            fields2.put("ID", zt2_ClassificationCode);
            TCComponentContextList res2 = KUtil.query(this.session, "chint_query_item", fields2);
            if (res2 != null) {
                int len2 = res2.getListCount();
                if (len2 > 1) {
                    throw new Exception(new StringBuilder().append("通过 ID = ").append(zt2_ClassificationCode).append(" 查询到多个对象").toString());
                }
                if (len2 == 1) {
                    cptlgx = (TCComponentItemRevision) ((TCComponent) res2.get(0).getComponent());
                }

            }
        }

        TCComponentItemRevision cpgy = null;
        // Processes targeting the line's own revision; when several pass the group check, the last
        // one listed becomes the product process.
        AIFComponentContext[] refs = comp
                .whereReferencedByTypeRelation(new String[]{"MEProcessRevision"}, new String[]{"IMAN_METarget"});
        System.out.println(new StringBuilder().append("查询产品工艺、投料工序：").append(comp).append(", 引用数量：").append(refs.length).toString());
        for (int i = 0; i < refs.length; i++) {
            InterfaceAIFComponent c = refs[i].getComponent();
            if (KUtil.isSameGroup((TCComponent) c, this.login_group)) {
                System.out.println(new StringBuilder().append("找到产品工艺：").append(c).toString());
                cpgy = (TCComponentItemRevision) c;
            }
        }
        // size() + 1 numbers beans from 1 in list order; other methods use getIndex() - 1 as the
        // table row.
        BYProcBean bean = new BYProcBean(procBeanList.size() + 1, comp, bzgys, cpgy, tlgx, topLine, cptlgx, parentRev);
        // The variable is reused: the bean stores the revision's zt2_ClassificationCode, not the
        // line's ZT2_ClassificationNo read above; refushTable2(map) matches on this stored value.
        zt2_ClassificationCode = comp.getProperty("zt2_ClassificationCode");
        bean.setZt2_ClassificationNo(zt2_ClassificationCode);
        bean.setFeeding(flag);
        bean.setRev_standard(rev_standard);
        List<TCComponentItemRevision> lists = new ArrayList<>();
        // Optional operations come from the nearest ancestor that has a process; the top line has
        // no parent, so its list stays empty.
        getGX(topLine, lists);
        bean.setMeLists(lists);
        String bl_sequence_no = topLine.getProperty("bl_sequence_no");
        bean.setBl_sequence_no(bl_sequence_no);
        bean.setZt2_MaterialMark(zt2_MaterialMark);
        // The key is the BomBean of this very line (see readBom), which lets createProcess(pb,
        // bean, beans) go from a selected BomBean to its row bean.
        this.dialog.bomLink_maps.put(parentBean, bean);

        procBeanList.add(bean);

        // A revision used on several BOM lines maps to several beans, so a process created for
        // that revision is applied to every one of them.
        if (this.dialog.rev_Beans.containsKey(comp)) {
            this.dialog.rev_Beans.get(comp).add(bean);
        } else {
            List<BYProcBean> lists2 = new ArrayList<>();
            lists2.add(bean);
            this.dialog.rev_Beans.put(comp, lists2);
        }
    }

    /**
     * 二次自动投料
     *
     * @param pb
     * @throws Exception
     */
    public void twoAutoFeeding(ProgressBar pb) throws Exception {
        // With no rows it returns before the progress dialog is shown.
        if (procBeanList.size() == 0) {
            return;
        }
        // Commits any cell still being edited so getValueAt below reads the typed value.
        KUtil.stopTableEditing(dialog.t_part);
        pb.setText("二次自动投料...");
        pb.showDialog();
        StringBuilder err = new StringBuilder();

        int len = procBeanList.size();
        BYProcBean procBean;//列表对象
        Map<String, String> fields = new LinkedHashMap<>();
        // The feeding operation is fixed to this one item ID; if nothing is found, the user is
        // told and no line is touched.
        fields.put("ID", "PCM00825");
        TCComponentContextList res2 = KUtil.query(this.session, "chint_query_item", fields);
        if (res2 == null || res2.getListCount() == 0) {
            KUtil.info(this.dialog, "查询不到ID为[PCM00825]的工序对象");
            return;
        }
        TCComponent tlgx = (TCComponent) res2.get(0).getComponent();//投料工序
        String object_name = tlgx.getProperty("object_name");
        Map<String, String> fields2 = new LinkedHashMap<String, String>();
        // serBomLine uses only the first map value, so this fixed ID is what every selected line
        // is fed with.
        fields2.put("ZT2_ClassificationNo", "PCM00825");
        TCComponentItemRevision bom_Rev;//bom行项的版本
        // The BOM root comes from dialog.bomrev, set by readData(pb, node) or readData2; the lines
        // found belong to this new window, not to the loading window.
        bom_Rev = dialog.bomrev;
        TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType) session.getTypeComponent("BOMWindow");
        TCComponentBOMWindow win = bomWinType.create(null);
        win.setWindowTopLine(bom_Rev.getItem(), bom_Rev, null, null);
        TCComponentBOMLine topLine = win.getTopBOMLine();
        topBean = new BomBean(bom_Rev, topLine, 1);
        // Starting at 1 skips row 0, the top line, which serBomLine can never match anyway.
        for (int i = 1; i < len; i++) {
            procBean = procBeanList.get(i);
            // Beans whose drawing number starts with 2ZDB are never fed automatically.
            if (procBean.getTh().startsWith("2ZDB")) {//判断是否2ZDB开头
                System.out.println("2ZDB开头的图纸不准自动投料");
                continue;
            }
            // Column 7 shows the product feeding operation; a non-empty cell means the line is
            // already fed and is left alone.
            String cp_tlgx = (String) dialog.t_part.getValueAt(i, 7);
            if (cp_tlgx.length() > 0) {//判断产品图工序是否存在
                System.out.println(procBean.getBomRev() + "存在产品图投料工序，无需投料->" + cp_tlgx);
                continue;
            }
            // A failing row is recorded and the loop goes on; the window is still saved for the
            // rows that worked, and all messages are thrown together afterwards.
            try {
                serBomLine(topLine, procBean, false, fields2, 0, bom_Rev);
                dialog.t_part.setValueAt(object_name, i, 7);
            } catch (Exception e) {
                e.printStackTrace();
                err.append(e.getMessage()).append("\n");
            }
        }
        win.save();
        win.refresh();
        win.close();
        if (err.length() > 0) {
            // Drops the trailing newline so the thrown message ends on the last error.
            err.setLength(err.length() - 1);
            throw new Exception(err.toString());
        } else {
            KUtil.info(this.dialog, "二次自动投料完成");
        }
    }

    /**
     * 一次自动投料
     *
     * @param maps
     * @param pb
     * @throws Exception
     */
    public void oneAutoFeeding(Map<String, CHINT_ClassificationCode> maps, ProgressBar pb) throws Exception {
        // Feeds every line below dialog.bomrev whose revision classification code is a key of
        // maps, saves the window, then refreshes column 7 from the same map.
        KUtil.stopTableEditing(this.dialog.t_part);
        pb.setText("一次自动投料...");
        pb.showDialog();
        TCComponentItemRevision bom_Rev;//bom行项的版本
        bom_Rev = dialog.bomrev;
        TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType) session.getTypeComponent("BOMWindow");
        TCComponentBOMWindow win = bomWinType.create(null);
        win.setWindowTopLine(bom_Rev.getItem(), bom_Rev, null, null);
        TCComponentBOMLine topLine = win.getTopBOMLine();
        oneFeedingLine(maps, topLine);
        win.save();
        win.refresh();
        // The window is unlocked after saving rather than closed.
        win.unlock();
        // Table rows are matched on the classification stored at load time, not on the property
        // just read from each line.
        refushTable2(maps);
        MessageBox.post(this.dialog, "一次自动投料完成", "", 2);
        pb.disposeDialog();
    }

    /**
     * Depth-first over all descendants of the given line; the line itself is never checked, so the
     * top line is never fed here.
     */
    private void oneFeedingLine(Map<String, CHINT_ClassificationCode> maps, TCComponentBOMLine line) throws Exception {
        AIFComponentContext[] children = line.getChildren();
        AIFComponentContext[] contexts = children;
        int length = contexts.length;
        for (int i = 0; i < length; i++) {
            AIFComponentContext child = contexts[i];
            TCComponentBOMLine chilLine = (TCComponentBOMLine) child.getComponent();
            TCComponentItemRevision rev = chilLine.getItemRevision();
            String zt2_ClassificationCode = rev.getProperty("zt2_ClassificationCode");
            System.out.println(new StringBuilder().append(rev).append("-").append(zt2_ClassificationCode).toString());

            // The key is the revision's zt2_ClassificationCode, and the value's ZT2 classification
            // code is what gets written to the line.
            if (maps.containsKey(zt2_ClassificationCode)) {
                System.out.println(new StringBuilder().append("投料:").append(maps.get(zt2_ClassificationCode).getClassificationName()).toString());
                CreateProcessController.feeding(chilLine,
                        maps.get(zt2_ClassificationCode).getZT2_ClassificationCode());
            }
            // Every child line is saved, whether it matched or not, before its own children are
            // walked.
            chilLine.save();
            oneFeedingLine(maps, chilLine);
        }
    }

    /**
     * 刷新子项的可选工序
     *
     * @param line
     * @param bean
     * @throws TCException
     */
    private void refushPros(TCComponentBOMLine line, BYProcBean bean) throws TCException {
        // Recomputes the optional operations of a bean from the freshly opened window after new
        // processes exist.
        System.out.println(new StringBuilder().append("line:").append(line.getItemRevision()).append("|子项:").append(bean.getBomRev()).toString());
        // On a match the search stops below that line, but siblings elsewhere keep being searched,
        // so when a revision occurs on several lines the last match found sets the list.
        if (line.getItemRevision().equals(bean.getBomRev())) {
            System.out.println("重新刷新子项可选工序");
            List<TCComponentItemRevision> newKxgxs = new ArrayList<>();
            getGX(line, newKxgxs);
            bean.setMeLists(newKxgxs);
            return;
        }
        AIFComponentContext[] childrens = line.getChildren();
        for (int i = 0; i < childrens.length; i++) {
            refushPros((TCComponentBOMLine) childrens[i].getComponent(), bean);
        }
    }

    /**
     * 自动投料
     *
     * @param pb
     * @throws Exception
     */
    public void autoFeeding(ProgressBar pb) throws Exception {
        // Same flow as twoAutoFeeding, but each row is fed with the classification code of its own
        // standard feeding operation tlgx.
        if (procBeanList.size() == 0) {
            return;
        }
        KUtil.stopTableEditing(dialog.t_part);
        pb.setText("自动投料...");
        pb.showDialog();
        StringBuilder err = new StringBuilder();
        int len = procBeanList.size();
        BYProcBean procBean;//列表对象

        TCComponentItemRevision bom_Rev;//bom行项的版本
        bom_Rev = dialog.bomrev;
        TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType) session.getTypeComponent("BOMWindow");
        TCComponentBOMWindow win = bomWinType.create(null);
        win.setWindowTopLine(bom_Rev.getItem(), bom_Rev, null, null);
        TCComponentBOMLine topLine = win.getTopBOMLine();
        topBean = new BomBean(bom_Rev, topLine, 1);

        System.out.println(new StringBuilder().append("个数:").append(len).toString());
        for (int i = 1; i < len; i++) {
            procBean = procBeanList.get(i);
            if (procBean.getTh().startsWith("2ZDB")) {//判断是否2ZDB开头
                System.out.println("2ZDB开头的图纸不准自动投料");
                continue;
            }
            String cp_tlgx = (String) dialog.t_part.getValueAt(i, 7);
            if (cp_tlgx.length() > 0) {//判断产品图工序是否存在
                System.out.println(procBean.getBomRev() + "存在产品图投料工序，无需投料->" + cp_tlgx);
                continue;
            }

            // Rows whose standard drawing had no classification item have no tlgx and are skipped.
            if (procBean.getTlgx() != null) {
                try {
                    // The code is read from the operation's zt2_ClassificationCode, and its
                    // object_name is shown in column 7 on success.
                    String item_id = procBean.getTlgx().getProperty("zt2_ClassificationCode");
                    String object_name = procBean.getTlgx().getProperty("object_name");
                    Map<String, String> fields2 = new LinkedHashMap<String, String>();
                    fields2.put("ZT2_ClassificationNo", item_id);
                    serBomLine(topLine, procBean, false, fields2, 0, bom_Rev);
                    dialog.t_part.setValueAt(object_name, i, 7);
                } catch (Exception e) {
                    e.printStackTrace();
                    err.append(e.getMessage()).append("\n");
                }
            } else {
                System.out.println(bom_Rev + "不存在标准图投料工序");
            }
        }
        win.save();
        win.refresh();
        win.close();
        if (err.length() > 0) {
            err.setLength(err.length() - 1);
            throw new Exception(err.toString());
        } else {
            KUtil.info(this.dialog, "自动投料完成");
        }
    }


    /**
     * 手动投料
     *
     * @param pb
     * @param sels
     * @param comp
     * @throws Exception
     */
    public void manualFeeding(ProgressBar pb, int[] sels, TCComponent comp) throws Exception {
        // Feeds the rows in sels (table row indices) with the operation comp; column 0 of each row
        // holds its bean.
        KUtil.stopTableEditing(dialog.t_part);
        pb.showDialog();
        StringBuilder err = new StringBuilder();
        TCComponentItemRevision rev;//bom行项的版本
        rev = this.dialog.bomrev;
        TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType) session.getTypeComponent("BOMWindow");
        TCComponentBOMWindow win = bomWinType.create(null);
        win.setWindowTopLine(rev.getItem(), rev, null, null);
        TCComponentBOMLine topLine = win.getTopBOMLine();
        topBean = new BomBean(rev, topLine, 1);
        String item_id = comp.getProperty("item_id");
        BYProcBean bean;
        TCComponentItemRevision bomRev;
        for (int i = 0; i < sels.length; i++) {
            bean = (BYProcBean) this.dialog.t_part.getValueAt(sels[i], 0);
            bomRev = bean.getBomRev();
            // A 3D design revision whose item_id does not match the pattern and has no
            // classification code gets comp's item_id as its zt2_ClassificationCode. For example
            // "AB-12345" matches the pattern and "AB12345" does not. This runs before the top-line
            // check, so it applies to the top row too.
            if (bomRev.getType().equals("ZT2_Design3DRevision")) {
                String design_item_id = bomRev.getProperty("item_id");
                String zt2_ClassificationCode = bomRev.getProperty("zt2_ClassificationCode");
                boolean flag = Pattern.matches("(\\S+)-\\S{5}$", design_item_id);//非标图零件号规则
                if (!flag && KUtil.isEmpty(zt2_ClassificationCode)) {
                    bomRev.setProperty("zt2_ClassificationCode", item_id);
                }
            }
            System.out.println("bomrev:" + dialog.bomrev + ";" + bean.getBomRev());
            // The top revision's row is never fed.
            if (dialog.bomrev.equals(bean.getBomRev())) {//BOM顶行不可修改
                System.out.println("BOM顶行不可修改-------->");
                continue;
            }
            pb.setText("第" + (i + 1) + "个对象|" + bean.getBomRev() + "投料中......");
            System.out.println(new StringBuilder().append("item_id=").append(item_id).toString());

            String object_name = comp.getProperty("object_name");
            Map<String, String> fields2 = new LinkedHashMap<String, String>();
            fields2.put("ZT2_ClassificationNo", item_id);
            // Unlike the automatic modes, an exception here stops the loop and leaves the window
            // unsaved and open.
            serBomLine(topLine, bean, false, fields2, 0, rev);
            this.dialog.t_part.setValueAt(object_name, sels[i], 7);
        }
        win.save();
        win.refresh();
        win.close();
        if (err.length() > 0) {
            err.setLength(err.length() - 1);
            throw new Exception(err.toString());
        }
        pb.disposeDialog();
        KUtil.info(this.dialog, "投料完成");
    }

    /**
     * 投料
     *
     * @param bomLine
     * @param bean
     * @param flag
     * @param fileds
     * @param level
     * @param parentRev
     * @throws Exception
     */
    public void serBomLine(TCComponentBOMLine bomLine, BYProcBean bean, boolean flag, Map<String, String> fileds, int level,
                           TCComponentItemRevision parentRev) throws Exception {
        // Searches depth-first from bomLine for lines whose direct parent revision, own revision
        // and sequence number equal the values recorded in the bean. It feeds each such line with
        // the first value of fileds. Revisions are compared with == (object identity), and level 0
        // blocks the starting line from matching. It returns normally whether or not any line
        // matched.
        String bl_sequence_no = bomLine.getProperty("bl_sequence_no");
        if (level != 0 && parentRev == bean.getParentRev() && bomLine.getItemRevision() == bean.getBomRev()
                && bl_sequence_no.equals(bean.getBl_sequence_no())) {
            System.out.println("开始设置属性");
            flag = true;
            String[] vals = fileds.values().toArray(new String[0]);
            // A matched line's children are not searched, but its siblings are, so every line
            // matching all three keys is fed.
            CreateProcessController.feeding(bomLine, vals[0]);
            return;
        }
        AIFComponentContext[] cLines = bomLine.getChildren();
        // Becomes the parent revision checked at the next level; for example, a direct child of
        // the top line is tested at level 1 against the top revision.
        TCComponentItemRevision parentRev2 = bomLine.getItemRevision();
        for (int i = 0; i < cLines.length; i++) {
            TCComponentBOMLine cLine = (TCComponentBOMLine) ((AIFComponentContext) cLines[i]).getComponent();
            serBomLine(cLine, bean, flag, fileds, level + 1, parentRev2);
        }
    }

    /**
     * Feeds the single line described by bean with the given classification number and saves it;
     * any failure propagates.
     */
    public void manualFeeding2(BYProcBean bean, String ZT2_ClassificationNo) throws Exception {
        KUtil.stopTableEditing(dialog.t_part);
        StringBuilder err = new StringBuilder();
        TCComponentItemRevision rev;//bom行项的版本
        rev = dialog.bomrev;
        TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType) session.getTypeComponent("BOMWindow");
        TCComponentBOMWindow win = bomWinType.create(null);
        win.setWindowTopLine(rev.getItem(), rev, null, null);
        TCComponentBOMLine topLine = win.getTopBOMLine();
        topBean = new BomBean(rev, topLine, 1);
        Map<String, String> fields = new LinkedHashMap<String, String>();
        fields.put("ZT2_ClassificationNo", ZT2_ClassificationNo);
        serBomLine(topLine, bean, false, fields, 0, rev);
        win.save();
        win.refresh();
        win.close();
        if (err.length() > 0) {
            err.setLength(err.length() - 1);
            throw new Exception(err.toString());
        }
        KUtil.info(dialog, "投料完成");
    }

    /**
     * Creates a product process from the bean's chosen template, links it to the bean's revision
     * through IMAN_METarget and records it as the bean's product process. Its name is shown in
     * model row index - 1, column 5; a null result from the template copy throws.
     */
    private void assign(BYProcBean procBean) throws Exception {
        KUtil.stopTableEditing(dialog.t_part);
        TCComponentItemRevision bomRev = procBean.getBomRev();
        TCComponentItemRevision template = procBean.getTemplate();
        System.out.println(new StringBuilder().append(">> 指派工艺：").append(bomRev).append(" -> ").append(template).toString());
        TCComponentItemRevision proc = KUtil.createNewProcessFromTemplate(this.session, template);
        if (proc == null) {
            throw new Exception(new StringBuilder().append("从模板创建工艺失败：").append(template).toString());
        }

        proc.add("IMAN_METarget", bomRev);
        proc.refresh();
        procBean.setCpgy(proc);
        this.dialog.tm_part.setValueAt(proc.getProperty("object_name"), procBean.getIndex() - 1, 5);
    }

    /**
     * 获取BOM可选工艺路线
     *
     * @param line  顶行结构
     * @param lists 工艺路线列表
     * @throws TCException
     */
    private void getGX(TCComponentBOMLine line, List<TCComponentItemRevision> lists) throws TCException {
        // Collects the optional operations for a line by climbing its ancestors. At the first
        // parent whose revision is referenced by any MEProcessRevision, it adds every item
        // revision reached through those processes' view relation, without duplicates, and stops
        // climbing. A line with no parent adds nothing.
        TCComponentBOMLine parent = line.parent();
        if (parent == null) {
            return;
        }
        boolean flag = false;
        AIFComponentContext[] refContexts = parent.getItemRevision().whereReferencedByTypeRelation(null, null);
        for (int i = 0; i < refContexts.length; i++) {
            String type = refContexts[i].getComponent().getType();
            System.out.println(new StringBuilder().append("type:").append(type).toString());
            if ("MEProcessRevision".equals(type)) {
                flag = true;
                TCComponent[] gxs = ((TCComponent) refContexts[i].getComponent()).getRelatedComponents("view");
                for (int j = 0; j < gxs.length; j++) {
                    if ((!lists.contains(gxs[j])) && ((gxs[j] instanceof TCComponentItemRevision))) {
                        lists.add((TCComponentItemRevision) gxs[j]);
                    }
                }
            }
        }
        if (!flag) {
            getGX(parent, lists);
        }
    }

    /**
     * 批量指派工艺
     *
     * @param pb
     * @throws Exception
     */
    public void assignProcess(ProgressBar pb) throws Exception {
        // Needs loaded rows and the column 4 editor; without either it returns silently.
        if (procBeanList.size() == 0) {
            return;
        }
        if (this.procEditoe == null) {
            return;
        }
        KUtil.stopTableEditing(dialog.t_part);
        BYProcBean procBean;//列表对象
        boolean flag = false;
        pb.setText("指派工艺...");
        pb.showDialog();
        StringBuilder err = new StringBuilder();
        int len = procBeanList.size();
        Map<TCComponentItemRevision, TCComponentItemRevision> isAssign = new HashMap<>();
        for (int i = 0; i < len; i++) {
            procBean = procBeanList.get(i);
            // The template is whatever the editor holds for row i, and it is stored on the bean
            // before the checks.
            procBean.setTemplate(this.procEditoe.getProcess(i));
            if (isAssign.containsKey(procBean.getParentRev())) {
                this.dialog.tm_part.setValueAt(procBean.getTemplate().getProperty("object_name"), procBean.getIndex() - 1, 5);
                return;
            }
            // Only beans that have a chosen template and no product process yet get a new process.
            if ((procBean.getCpgy() == null) && (procBean.getTemplate() != null)) {
                pb.setText(new StringBuilder().append("指派工艺到<").append(procBean.getBomRev()).append(">...( ").append(i + 1).append(" / ").append(len)
                        .append(" )").toString());
                try {
                    assign(procBean);
                    flag = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    err.append(e.getMessage()).append("\n");
                }
            }
        }
        // After at least one assignment, every bean's optional operations are recomputed from a
        // fresh window on dialog.bomrev, because new processes change what getGX finds.
        if (flag) {
            TCComponentItemRevision bom_Rev;//bom行项的版本
            bom_Rev = dialog.bomrev;
            TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType) session.getTypeComponent("BOMWindow");
            TCComponentBOMWindow win = bomWinType.create(null);
            win.setWindowTopLine(bom_Rev.getItem(), bom_Rev, null, null);
            TCComponentBOMLine topLine = win.getTopBOMLine();
            for (int j = 0; j < this.procBeanList.size(); j++) {
                refushPros(topLine, this.procBeanList.get(j));
            }
            System.out.println("刷新子项的可选工序");
        }
        if (err.length() > 0) {
            err.setLength(err.length() - 1);
            throw new Exception(err.toString());
        }
        KUtil.info(this.dialog, "工艺指派完成");
    }

    /**
     * 创建工艺到BOM
     *
     * @param pb
     * @param bean    工艺标识、模板
     * @param session
     * @param revs    图纸版本
     * @throws Exception
     */
    public void createProcess(ProgressBar pb, MEProcessBean bean, TCSession session, List<TCComponentItemRevision> revs) throws Exception {
        // Creates one process per given revision from the template in bean, applying changed
        // operations first, and pushes the results into the row beans and table. Each revision
        // must be a key of dialog.rev_Beans, filled by readTemplate.
        if (revs.size() == 0) {
            return;
        }
        TCComponentItemRevision template = bean.getMepRevision();
        TCComponentItemRevision proc = null;
        proc = KUtil.createNewProcessFromTemplate(session, template);

        if (proc == null) {
            throw new Exception(new StringBuilder().append("从模板创建工艺失败:").append(template).toString());
        }
        List<MEProcGXBean> gxs = new ArrayList<>();
        List<String> nos = new ArrayList<>();
        for (MEProcGXBean gx : bean.getGxs()) {
            if (gx.isChange()) {
                gxs.add(gx);
                // Each key is the operation's sequence number followed by its name; for example
                // "10" and "Cut" give "10Cut". It is passed to readClsss together with the changed
                // operations.
                nos.add(new StringBuilder().append(gx.getBl_sequence_no()).append(gx.getObject_name()).toString());
            }
        }
        // Only changed operations are written into the new process before any copies are made, so
        // every copy inherits them. A TCException here stops the creation.
        if (gxs.size() > 0) {
            try {
                TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType) session.getTypeComponent("BOMWindow");
                TCComponentBOMWindow win = bomWinType.create(null);
                win.lock();
                win.setWindowTopLine(proc.getItem(), proc, null, null);
                TCComponentBOMLine componentbomline = win.getTopBOMLine();
                AIFComponentContext[] childs = componentbomline.getChildren();
                int len = childs.length;
                for (int i = 0; i < len; i++) {
                    CreateProcController.readClsss((TCComponentBOMLine) childs[i].getComponent(), gxs, nos);
                }
                win.save();
                win.refresh();
                win.close();
            } catch (TCException e) {
                e.printStackTrace();
                throw e;
            }
        }
        // Later copies are made from the edited process, not from the original template.
        TCComponentItemRevision newTemplate = proc;
        TCComponentItemRevision newProc = null;
        StringBuffer buff = new StringBuffer();
        proc.getProperty("object_name");
        int len = revs.size();
        List<BYProcBean> cout_beans = new ArrayList<>();
        // Index 0 reuses the process already made from the template (handled after the loop); each
        // later revision gets its own copy of that edited process. A failed copy is noted in buff,
        // its revision skipped and reported once the others are done.
        for (int i = 1; i < len; i++) {
            TCComponentItemRevision rev = revs.get(i);
            pb.setText(new StringBuilder().append("正在为").append(i).append("/").append(len).append(" ").append(rev).append("创建工艺路线").toString());
            newProc = KUtil.createNewProcessFromTemplate(session, newTemplate);
            System.out.println(new StringBuilder().append("正在为").append(revs.get(i)).append("创建工艺路线").toString());
            if (newProc == null) {
                if (buff.toString().length() > 0) {
                    buff.append(";");
                }
                buff.append(revs.get(i));
                continue;
            } else {
                newProc.add("IMAN_METarget", rev);
            }

            //在表格中显示工艺
            List<BYProcBean> beans = this.dialog.rev_Beans.get(rev);
            // Beans touched here are collected so refushTable can update columns 4 and 5 once at
            // the end.
            cout_beans.addAll(beans);
            int len2 = beans.size();
            for (int j = 0; j < len2; j++) {
                BYProcBean procBean = beans.get(j);
                procBean.setCpgy(newProc);
                if (procBean.isVisible) {
                    this.dialog.tm_part.setValueAt(newProc.getProperty("object_name"), procBean.getIndex() - 1, 5);
                }
                //判断标准工艺根据指定的标准图版本
                if (procBean.getRev_standard() == procBean.getBomRev()) {
                    procBean.getBzgys().add(newProc);
                    procBean.setTemplate(newProc);
                    if (procBean.isVisible) {
                        this.dialog.tm_part.setValueAt(newProc.getProperty("object_name"), procBean.getIndex() - 1, 4);
                    }
                }
            }
        }
        // The first revision receives the process built at the start; the progress text shows it
        // last, as len / len.
        TCComponentItemRevision rev = revs.get(0);
        System.out.println(new StringBuilder().append("正在为").append(rev).append("创建工艺路线").toString());
        pb.setText(new StringBuilder().append("正在为").append(len).append("/").append(len).append(" ").append(rev).append("创建工艺路线")
                .toString());
        proc.add("IMAN_METarget", rev);
        List<BYProcBean> beans = this.dialog.rev_Beans.get(rev);
        cout_beans.addAll(beans);
        int len2 = beans.size();
        for (int j = 0; j < len2; j++) {
            BYProcBean procBean = beans.get(j);
            procBean.setCpgy(proc);
            if (procBean.getRev_standard() == procBean.getBomRev()) { //判断标准工艺根据指定的标准图版本
                //指派一次新创建的工艺为标准工艺
                procBean.getBzgys().add(proc);
                procBean.setTemplate(proc);
            }
        }
        // Runs before failures are reported, so processes that were created are already shown.
        refushTable(cout_beans);
        pb.disposeDialog();
        if (buff.length() > 0) {
            throw new Exception(new StringBuilder().append("从模板创建工艺失败:").append(buff.toString()).toString());
        }

    }

    /**
     * Writes template names to column 4 and product process names to column 5 for the given beans.
     * It scans rows from the bottom and removes each found bean from the list, stopping once the
     * list is empty. Every listed bean must have a product process.
     */
    public void refushTable(List<BYProcBean> beans) throws TCException {
        int cout = this.dialog.t_part.getRowCount();
        for (int i = cout - 1; (i >= 0 && beans.size() != 0); i--) {
            BYProcBean bean = (BYProcBean) this.dialog.t_part.getValueAt(i, 0);
            if (beans.contains(bean)) {
                String standard_name = bean.getTemplate() == null ? "" : bean.getTemplate().getProperty("object_name");
                String cpgy_name = bean.getCpgy().getProperty("object_name");
                this.dialog.t_part.setValueAt(standard_name, i, 4);
                this.dialog.t_part.setValueAt(cpgy_name, i, 5);
                beans.remove(bean);
            }
        }
    }

    /**
     * Rebuilds the table from list order, so row i holds element i; each bean is marked visible so
     * later updates write to its row.
     */
    public void refushTable2(List<BYProcBean> list) throws Exception {
        this.dialog.tm_part.getDataVector().clear();
        this.dialog.t_part.clearSelection();
        this.dialog.t_part.revalidate();
        this.dialog.t_part.repaint();
        int len = list.size();
        for (int i = 0; i < len; i++) {
            list.get(i).isVisible = true;
            this.dialog.tm_part.addRow(list.get(i).getRowData());
        }
    }

    /**
     * Fills column 7 and the bean's product feeding name for every row whose stored classification
     * number is a key of the map; rows with an empty number are skipped.
     */
    public void refushTable2(Map<String, CHINT_ClassificationCode> baens) throws Exception {
        BYProcBean bean;
        CHINT_ClassificationCode cBean;
        int rowCout = this.dialog.t_part.getRowCount();
        for (int i = 0; i < rowCout; i++) {
            bean = (BYProcBean) this.dialog.t_part.getValueAt(i, 0);
            if ((!KUtil.isEmpty(bean.getZt2_ClassificationNo())) && (baens.containsKey(bean.getZt2_ClassificationNo()))) {
                cBean = baens.get(bean.getZt2_ClassificationNo());
                bean.setCptlgx_name(cBean.getClassificationName());
                this.dialog.t_part.setValueAt(cBean.getClassificationName(), i, 7);
            }
        }
    }

    /**
     * Adds one top tree node per revision without reading its BOM. It records factory numbers and
     * registers an empty row list in map_nodes and the node in rev_nodes, reusing one window by
     * resetting its top line.
     */
    public void readData(ProgressBar pb, List<TCComponentItemRevision> revs) throws Exception {
        pb.startProgress();
        pb.setText("加载数据...");
        TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType) session.getTypeComponent("BOMWindow");
        TCComponentBOMWindow win = bomWinType.create(null);
        List<TreePath> paths = new ArrayList<>();
        int len = revs.size();
        for (int i = 0; i < len; i++) {
            TCComponentItemRevision rev = revs.get(i);
            win.setWindowTopLine(rev.getItem(), rev, null, null);
            TCComponentBOMLine topLine = win.getTopBOMLine();
            BomBean topBean = new BomBean(rev, topLine, 1);
            TCComponent[] factoryNos = rev.getRelatedComponents("ZT2_FactoryNumber");
            if (factoryNos != null && factoryNos.length > 0) {
                int len2 = factoryNos.length;
                for (int j = 0; j < len2; j++) {
                    topBean.addFactoryID(factoryNos[j].getProperty("item_id"));
                }
            }
            DefaultMutableTreeNode topTreeNode = new DefaultMutableTreeNode(topBean);
            // A placeholder child makes the node expandable; readData(pb, node) later removes it
            // after appending the real children.
            if (topLine.hasChildren()) {
                DefaultMutableTreeNode childNode = new DefaultMutableTreeNode(new BomBean(rev, topLine, 1));
                topTreeNode.add(childNode);
                TreePath path = new TreePath(topTreeNode);
                paths.add(path);
            }
            this.dialog.topNode.add(topTreeNode);
            List<BYProcBean> list = new ArrayList(64);
            this.dialog.map_nodes.put(topTreeNode, list);
            this.dialog.rev_nodes.put(rev, topTreeNode);
        }
        for (int i = 0; i < paths.size(); i++) {
            this.dialog.tree.collapsePath(paths.get(i));
        }
        this.dialog.t_model.reload(this.dialog.topNode);
        win.refresh();
        win.close();
    }

    /**
     * Loads the BOM below one top node into the tree and table and makes its revision the BOM root
     * for all later actions. isSecSpec is set only for part revisions whose name contains the
     * given marker text.
     */
    public void readData(ProgressBar pb, DefaultMutableTreeNode topTreeNode) throws Exception {
        pb.startProgress();
        pb.setText("加载数据...");
        this.dialog.rev_Beans.clear();
        // Counted before readBom appends children. With one placeholder, cout is 1 and the removal
        // loop deletes only index 0, keeping the real children added after it.
        int cout = topTreeNode.getChildCount();
        TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType) session.getTypeComponent("BOMWindow");
        TCComponentBOMWindow win = bomWinType.create(null);
        BomBean topBean = (BomBean) topTreeNode.getUserObject();
        TCComponentItemRevision rev = topBean.getRev();
        this.dialog.bomrev = rev;
        if (this.dialog.bomrev.getType().equals("Part Revision")) {
            String object_name = this.dialog.bomrev.getProperty("object_name");
            if (object_name.contains("二次规范书")) {
                this.dialog.isSecSpec = true;
            } else {
                this.dialog.isSecSpec = false;
            }
        } else {
            this.dialog.isSecSpec = false;
        }
        win.setWindowTopLine(rev.getItem(), rev, null, null);
        TCComponentBOMLine topLine = win.getTopBOMLine();
        List<BYProcBean> procBeanList2 = new ArrayList<>();
        readBom(topTreeNode, topLine, pb, rev, topBean, procBeanList2);
        // The existing list object is refilled rather than replaced, then given a new editor for
        // column 4.
        this.procBeanList.clear();
        this.procBeanList.addAll(procBeanList2);
        this.dialog.map_nodes.put(topTreeNode, procBeanList2);
        refushTable2(procBeanList2);
        for (int i = cout - 1; i > -1; i--) {
            topTreeNode.remove(i);
        }
        this.dialog.t_model.reload();
        if (this.procBeanList.size() > 0) {
            this.procEditoe = new ProcCellEditor(this.procBeanList);
            this.dialog.t_part.getColumnModel().getColumn(4).setCellEditor(this.procEditoe);
        }
        win.close();
    }

    /**
     * Same as readData(pb, node) except that readBom2 keeps lines marked as virtual.
     */
    public void readData2(ProgressBar pb, DefaultMutableTreeNode topTreeNode) throws Exception {
        pb.startProgress();
        pb.setText("加载数据...");
        this.dialog.rev_Beans.clear();
        int cout = topTreeNode.getChildCount();
        TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType) session.getTypeComponent("BOMWindow");
        TCComponentBOMWindow win = bomWinType.create(null);
        BomBean topBean = (BomBean) topTreeNode.getUserObject();
        TCComponentItemRevision rev = topBean.getRev();
        this.dialog.bomrev = rev;
        if (this.dialog.bomrev.getType().equals("Part Revision")) {
            String object_name = this.dialog.bomrev.getProperty("object_name");
            if (object_name.contains("二次规范书")) {
                this.dialog.isSecSpec = true;
            } else {
                this.dialog.isSecSpec = false;
            }
        } else {
            this.dialog.isSecSpec = false;
        }
        win.setWindowTopLine(rev.getItem(), rev, null, null);
        TCComponentBOMLine topLine = win.getTopBOMLine();
        List<BYProcBean> procBeanList2 = new ArrayList<>();
        readBom2(topTreeNode, topLine, pb, rev, topBean, procBeanList2);
        this.procBeanList.clear();
        this.procBeanList.addAll(procBeanList2);
        this.dialog.map_nodes.put(topTreeNode, procBeanList2);
        refushTable2(procBeanList2);
        for (int i = cout - 1; i > -1; i--) {
            topTreeNode.remove(i);
        }
        this.dialog.t_model.reload();
        if (this.procBeanList.size() > 0) {
            this.procEditoe = new ProcCellEditor(this.procBeanList);
            this.dialog.t_part.getColumnModel().getColumn(4).setCellEditor(this.procEditoe);
        }
        win.close();
    }

    /**
     * Returns the last node of each selected tree path, or an empty list when nothing is selected.
     */
    public List<DefaultMutableTreeNode> getSelectNodes() {
        List<DefaultMutableTreeNode> nodes = new ArrayList<>();
        TreePath[] path = this.dialog.tree.getSelectionPaths();
        if ((path == null) || (path.length == 0)) {
            return nodes;
        }
        int len = path.length;
        for (int i = 0; i < len; i++) {
            if (path[i].getLastPathComponent() != null) {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) path[i].getLastPathComponent();
                nodes.add(node);
            }
        }
        return nodes;
    }

    /**
     * Like createProcess(pb, bean, session, revs), but the targets are BomBeans, and their row
     * beans are found through bomLink_maps. beans must hold at least one entry, since index 0
     * receives the first process.
     */
    public void createProcess(ProgressBar pb, MEProcessBean bean, List<BomBean> beans) throws Exception {
        TCComponentItemRevision template = bean.getMepRevision();
        TCComponentItemRevision proc = null;
        proc = KUtil.createNewProcessFromTemplate(this.session, template);
        if (proc == null) {
            throw new Exception(new StringBuilder().append("从模板创建工艺失败:").append(template).toString());
        }
        List<MEProcGXBean> gxs = new ArrayList<>();
        List<String> nos = new ArrayList<>();
        for (MEProcGXBean gx : bean.getGxs()) {
            if (gx.isChange()) {
                gxs.add(gx);
                nos.add(new StringBuilder().append(gx.getBl_sequence_no()).append(gx.getObject_name()).toString());
            }
        }
        if (gxs.size() > 0) {
            try {
                TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType) this.session.getTypeComponent("BOMWindow");
                TCComponentBOMWindow win = bomWinType.create(null);
                win.lock();
                win.setWindowTopLine(proc.getItem(), proc, null, null);
                TCComponentBOMLine componentbomline = win.getTopBOMLine();
                AIFComponentContext[] childs = componentbomline.getChildren();
                int len = childs.length;
                for (int i = 0; i < len; i++) {
                    CreateProcController.readClsss((TCComponentBOMLine) childs[i].getComponent(), gxs, nos);
                }
                win.save();
                win.refresh();
                win.close();
            } catch (TCException e) {
                e.printStackTrace();
                throw e;
            }
        }
        TCComponentItemRevision newTemplate = proc;
        TCComponentItemRevision newProc = null;
        StringBuffer buff = new StringBuffer();
        proc.getProperty("object_name");

        pb.setText("工艺路线创建......");
        int len = beans.size();
        List<BYProcBean> proList = new ArrayList();
        // With no clicked node, proList stays empty, so beans still get their process but no table
        // cell changes.
        if (this.dialog.clickNode != null) {
            proList = this.dialog.map_nodes.get(this.dialog.clickNode);
        }
        for (int i = 1; i < len; i++) {
            BomBean bomBean = beans.get(i);
            pb.setText(new StringBuilder().append("正在为").append(i).append("/").append(len).append(" ").append(bomBean.getRev())
                    .append("创建工艺路线").toString());
            newProc = KUtil.createNewProcessFromTemplate(this.session, newTemplate);
            System.out.println(new StringBuilder().append("正在为").append(bomBean.getRev()).append("创建工艺路线").toString());
            if (newProc == null) {
                if (buff.toString().length() > 0) {
                    buff.append(";");
                }
                buff.append(bomBean.getRev());
                continue;
            } else {
                newProc.add("IMAN_METarget", bomBean.getRev());
            }

            DefaultMutableTreeNode node = this.dialog.rev_nodes.get(bomBean.getRev());
            if (this.dialog.bomLink_maps.containsKey(bomBean)) {
                BYProcBean dyccBean = this.dialog.bomLink_maps.get(bomBean);
                dyccBean.setCpgy(newProc);
                // The bean's revision is reset to the BomBean's revision before the
                // standard-drawing check below uses it.
                dyccBean.setBomRev(bomBean.getRev());
                if (proList.contains(dyccBean)) {
                    if (dyccBean.isVisible) {
                        this.dialog.tm_part.setValueAt(newProc.getProperty("object_name"), dyccBean.getIndex() - 1, 5);
                    }
                    if (dyccBean.getRev_standard() == dyccBean.getBomRev()) {
                        dyccBean.getBzgys().add(newProc);
                        dyccBean.setTemplate(newProc);
                        if (dyccBean.isVisible) {
                            this.dialog.tm_part.setValueAt(newProc.getProperty("object_name"), dyccBean.getIndex() - 1, 4);
                        }
                    }
                }
            }
        }
        BomBean bomBean = beans.get(0);
        System.out.println(new StringBuilder().append("正在为").append(bomBean.getRev()).append("创建工艺路线").toString());
        pb.setText(new StringBuilder().append("正在为").append(len).append("/").append(len).append(" ").append(bomBean.getRev())
                .append("创建工艺路线").toString());
        proc.add("IMAN_METarget", bomBean.getRev());
        DefaultMutableTreeNode node = this.dialog.rev_nodes.get(bomBean.getRev());
        if (this.dialog.bomLink_maps.containsKey(bomBean)) {
            BYProcBean dyccBean = this.dialog.bomLink_maps.get(bomBean);
            dyccBean.setCpgy(proc);
            dyccBean.setBomRev(bomBean.getRev());
            if (proList.contains(dyccBean)) {
                if (dyccBean.isVisible) {
                    this.dialog.tm_part.setValueAt(proc.getProperty("object_name"), dyccBean.getIndex() - 1, 5);
                }
                if (dyccBean.getRev_standard() == dyccBean.getBomRev()) {
                    dyccBean.getBzgys().add(proc);
                    dyccBean.setTemplate(proc);
                    if (dyccBean.isVisible) {
                        this.dialog.tm_part.setValueAt(proc.getProperty("object_name"), dyccBean.getIndex() - 1, 4);
                    }
                }
            }
        }
        pb.disposeDialog();
        if (buff.length() > 0) {
            throw new Exception(new StringBuilder().append("从模板创建工艺失败:").append(buff.toString()).toString());
        }
    }

    /**
     * 符合条件的投一次料
     *
     * @throws Exception
     */
    public void autoOne() throws Exception {
        // Collects factory type names that match products tied to the BOM root's factory numbers,
        // checks the Teamcenter database connection, then maps each non-top row's revision to its
        // stored classification number.
        Map<String, String> map_types = new HashMap<>();
        Map<String, Integer> map_num = new HashMap<>();
        FactoryController.getFactoryType(session, map_types, map_num);
        List<String> list_typeNames = new ArrayList<>(map_types.keySet());
        System.out.println(new StringBuilder().append("map_types:").append(map_types).toString());
        System.out.println(new StringBuilder().append("list_typeNames:").append(list_typeNames).toString());
        //判断是否有符合条件的型号
        TCComponentItemRevision rev = this.dialog.bomrev;
        TCComponent[] factoryNos = rev.getRelatedComponents("ZT2_FactoryNumber");
        List<String> productList = new ArrayList<>();
        int len = factoryNos.length;
        for (int i = 0; i < len; i++) {
            AIFComponentContext[] refs = factoryNos[i].whereReferencedByTypeRelation(new String[]{"Part Revision"},
                    new String[]{"ZT2_FactoryNumber"});
            int len2 = refs.length;
            for (int j = 0; j < len2; j++) {
                TCComponentItemRevision ccp = (TCComponentItemRevision) refs[j].getComponent();
                TCComponentItem item = ccp.getItem();
                AIFComponentContext[] refs2 = item.whereReferenced();
                int k = 0;
                int len3 = refs2.length;
                // Scans the item's referencers until the first that passes the project folder
                // check; that revision's name is then tested against the factory type names, and a
                // non-empty result is recorded.
                while (k < len3) {
                    if (!refs2[k].getComponent().getType().equals("ZT2_ProjectFolder")
                            || !refs2[k].getComponent().getProperty("").equals("产成品")) {
                        k++;
                        continue;
                    }
                    String object_name = ccp.getProperty("object_name");
                    String type = KUtil.inArray2(object_name, list_typeNames);
                    if (!KUtil.isEmpty(type)) {
                        productList.add(type);
                    }
                    break;
                }
            }
        }
        System.out.println(new StringBuilder().append("productList:").append(productList).toString());
        String[] prefs = ChintPreferenceUtil.getPreferences("", this.session);
        // Without a database connection the user is told and nothing further is done.
        if (SqlUtil.getTCDataConnection(prefs) == null) {
            MessageBox.post(this.dialog, "数据库连接失败,请检查首选项[database_tc]", "", 2);
            return;
        }
        productList.size();
        Map<TCComponentItemRevision, String[]> map = new HashMap();
        int len_table = this.dialog.t_part.getRowCount();
        // Row 0 is skipped; a revision that appears in several rows keeps the value from the last
        // of them.
        for (int i = 1; i < len_table; i++) {
            BYProcBean bean = (BYProcBean) this.dialog.t_part.getValueAt(i, 0);
            map.put(bean.getBomRev(), new String[]{bean.getZt2_ClassificationNo(), ""});
        }
    }
}
