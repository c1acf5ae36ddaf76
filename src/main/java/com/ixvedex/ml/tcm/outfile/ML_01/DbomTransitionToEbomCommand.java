/*
 * Checks that the selected Teamcenter BOM line's item type is listed in the Connor_DBOM_Type
 * preference, walks the BOM below it into a tree of NodeBean rows, and passes that tree to a
 * DbomTransitionToEbomDialog started on a new thread. The walk mixes two kinds of row: BOM rows,
 * which fill the DBOM column, and rows for items referenced through R9_GLWL on a revision, which
 * fill the EBOM columns. When a revision's r9_SFXNZP reads "Y" or "是", its children whose types
 * are not in the preference become EBOM rows directly, with quantities multiplied by the parent's.
 * The static prefValues and errList are shared by the static helpers, so the preference must be
 * loaded and errList cleared before a walk starts.
 */
package com.ixvedex.ml.tcm.outfile.ML_01;

import com.ixvedex.ml.tcm.outfile.bean.NodeBean;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.jdesktop.swingx.treetable.DefaultMutableTreeTableNode;

public class DbomTransitionToEbomCommand extends AbstractAIFCommand
{
    /**
     * The selection the command was created with; executeModal accepts it only when it is a
     * TCComponentBOMLine.
     */
    private InterfaceAIFComponent comp;

    private TCComponentBOMLine bomLine = null;

    /**
     * Item types read from Connor_DBOM_Type; static so the static walk methods can test child
     * types, which means executeModal must fill it before getBomPropertyToNode is called.
     */
    private static String[] prefValues;

    private TCSession session;

    public DbomTransitionToEbomCommand(InterfaceAIFComponent comp, TCSession session)
    {
        this.comp = comp;
        this.session = session;
    }

    /**
     * Steps run in order: type check of the selection, preference check of its item type, tree
     * build, missing-material check, and only then the dialog.
     */
    public void executeModal() throws Exception
    {
        if (!(this.comp instanceof TCComponentBOMLine))
        {
            MessageBox.post("请在结构管理器中选中BOMLine对象！", "错误", 1);
            return;
        }

        this.bomLine = ((TCComponentBOMLine)this.comp);

        TCComponentItem item = this.bomLine.getItem();
        boolean isTypeof = false;

        DbomTransitionToEbomCommand.prefValues = this.session.getPreferenceService().getStringValues("Connor_DBOM_Type");

        System.out.println("prefValuse" + DbomTransitionToEbomCommand.prefValues.toString());

        // Exact string match of each preference value against the item type; later values do not
        // undo an earlier match.
        for (String pref : DbomTransitionToEbomCommand.prefValues)
        {
            if (pref.equals(item.getType()))
            {
                isTypeof = true;
            }
        }

        if (!isTypeof)
        {
            MessageBox.post("请选择Connor_DBOM_Type首选项中配置的对象类型", "提示", 2);
            return;
        }
        System.out.println(item.getType());

        // errList is static and would otherwise keep ids from an earlier run; after the walk, any
        // id in it blocks the dialog and is shown in the message instead.
        errList.clear();
        final DefaultMutableTreeTableNode node = DbomTransitionToEbomCommand.getBomPropertyToNode(this.session,this.bomLine);
        if (errList.size() > 0) {
            MessageBox.post("以下id未关联物料:" + errList.toString(), "提示", 2);
            return;
        }

        // The tree is built beforehand on the calling thread; only the dialog construction runs on
        // the new thread.
        Thread newThread = new Thread()
        {
            @Override
            public void run()
            {
                DbomTransitionToEbomDialog d = new DbomTransitionToEbomDialog(DbomTransitionToEbomCommand.this.comp, DbomTransitionToEbomCommand.this.session,node);
            }
        };
        newThread.start();

        super.executeModal();
    }

    /**
     * Wraps the walk under a synthetic root row with "顶层" in the DBOM column and every other
     * column blank; the selected line becomes its only child, and null is returned only if an
     * exception escapes the walk.
     */
    public static DefaultMutableTreeTableNode  getBomPropertyToNode(TCSession session,TCComponentBOMLine topBomLine) throws TCException
    {
        NodeBean nodeBean = new NodeBean();
        nodeBean.setDbom("顶层");
        nodeBean.setEbom("");
        nodeBean.setEbomId("");
        nodeBean.setNum("");
        nodeBean.setLabel("");
        nodeBean.setRefreshStatus("");
        nodeBean.setParentString("");
        DefaultMutableTreeTableNode rootNode = new DefaultMutableTreeTableNode(nodeBean);

        try {
            getBomPropertysToNode(topBomLine, rootNode, "");
            return rootNode;
        }
        catch (Exception e)
        {
           e.printStackTrace();
           return null;
        }
    }

    /**
     * Ids of revisions that have r9_SFXNZP set to a value other than "Y" or "是" and no R9_GLWL
     * references; shared by every recursion level of one walk.
     */
    private static List<String> errList = new ArrayList();

    /**
     * Adds one EBOM row under rootNode for each R9_GLWL reference of the line's revision, and
     * records the revision's item_id in errList when it is unflagged and has no references; a null
     * flag is only logged and never recorded.
     */
    public static void getRepresentationPropertysToNode(TCComponentBOMLine bomLine, DefaultMutableTreeTableNode rootNode, String parentID,String quantity) throws TCException {

        TCComponentItemRevision itemRevision = bomLine.getItemRevision();

        TCComponent[] tcComponents = itemRevision.getReferenceListProperty("R9_GLWL");
        String sfxn = itemRevision.getStringProperty("r9_SFXNZP");

        if(sfxn==null){
            System.out.println("r9_SFXNZP属性获取不到");
        }
        if(sfxn!=null && !(sfxn.equals("Y") || sfxn.equals("是")) && tcComponents.length==0){
            errList.add(itemRevision.getStringProperty("item_id"));
        }
        // A reference may be a revision, used as is, or an item, for which the latest revision is
        // used.
        for (TCComponent tcComponent : tcComponents) {
            TCComponentItemRevision revision = null;
            if (tcComponent instanceof TCComponentItemRevision) {
                revision = (TCComponentItemRevision) tcComponent;
            } else if (tcComponent instanceof TCComponentItem) {
                revision= (TCComponentItemRevision) ((TCComponentItem) tcComponent).getLatestItemRevision();
            }
            TCProperty releaseStatusList = revision.getTCProperty("release_status_list");
            TCComponent[] relStatusList = releaseStatusList.getReferenceValueArray();

            TCProperty processStageList = revision.getTCProperty("process_stage_list");
            TCComponent[] proStatusList = processStageList.getReferenceValueArray();

            NodeBean nodeBean = new NodeBean();
            nodeBean.setDbom("");
            nodeBean.setEbom(revision.getStringProperty("object_string"));
            nodeBean.setEbomId(revision.getStringProperty("item_id"));
            nodeBean.setEbomDesc(revision.getStringProperty("r9_WLMS"));
            // A blank quantity becomes "1"; because the parameter itself is reassigned, later
            // references of the same line also get "1".
            if(quantity.equals("")){
                quantity="1";
            }
            nodeBean.setNum(quantity);
            nodeBean.setLabel("0");
            // Status text: release statuses joined by commas, e.g. two statuses A and B give
            // "A,B"; otherwise "流程中" if the revision has process stages; otherwise blank.
            if (relStatusList.length > 0) {
                StringBuffer processStage = new StringBuffer();
                for (int i = 0; i < relStatusList.length; i++) {
                    processStage.append(relStatusList[i].toString());
                    if (i < relStatusList.length - 1) {
                        processStage.append(",");
                    }
                }
                nodeBean.setRefreshStatus(processStage.toString());
            } else if (proStatusList.length > 0) {
                nodeBean.setRefreshStatus("流程中");
            } else {
                nodeBean.setRefreshStatus("");
            }
            // The parent string is the BOM line's own revision, not the referenced one.
            nodeBean.setParentString(itemRevision.getStringProperty("object_string"));

            DefaultMutableTreeTableNode node = new DefaultMutableTreeTableNode(nodeBean);
            rootNode.add(node);
            // The label is recomputed only when there is exactly one reference: "1" when
            // getTopRefresh is false, "0" when true; with two or more references every row keeps
            // "0". The node was just added under rootNode, so getTopRefresh inspects the children
            // of rootNode's parent, that is, the row of the enclosing BOM line.
            if (tcComponents.length == 1) {
                if (!getTopRefresh(node)){
                    nodeBean.setLabel("1");
                }
                else {nodeBean.setLabel("0");}
            }
        }
    }

    // Looks at the first child of the grandparent node: true if it is labelled "1" and released, otherwise recurses into it
    private static boolean getTopRefresh(DefaultMutableTreeTableNode node){
         // With no parent, no grandparent, or a grandparent without children, the result stays
         // false.
         boolean result=false;
         DefaultMutableTreeTableNode parent = (DefaultMutableTreeTableNode) node.getParent();
        if(parent != null) {
            DefaultMutableTreeTableNode value = (DefaultMutableTreeTableNode) parent.getParent();
            if(value == null) {
                return false;
            }
            for (int i = 0; i < value.getChildCount(); i++) {
                DefaultMutableTreeTableNode sibling = (DefaultMutableTreeTableNode) value.getChildAt(i);

                NodeBean siblingValue = (NodeBean) sibling.getUserObject();

                // The release test is a substring search for "发布" in the comma-joined status text
                // built above.
                if(siblingValue.getLabel().equals("1") && siblingValue.getRefreshStatus().indexOf("发布")>=0) {
                    return true;
                }
                return getTopRefresh(sibling);
            }
        }
        return result;
    }

    /**
     * Adds a DBOM row for the line under rootNode, then branches on r9_SFXNZP. When it is "Y" or
     * "是", children of preference types recurse as DBOM rows and all other children become EBOM
     * rows through getRepresentationPropertysToNodeXn; the line's own R9_GLWL is not read.
     * Otherwise its R9_GLWL rows are added first, and every child recurses whatever its type. An
     * exception is printed and stops only this line; rows already added stay in the tree.
     */
    public static void getBomPropertysToNode(TCComponentBOMLine bomLine, DefaultMutableTreeTableNode rootNode, String parentID)
    {
        try {
            NodeBean nodeBean = new NodeBean();
            nodeBean.setDbom(bomLine.getStringProperty("bl_item_object_string"));
            // A blank bl_quantity counts as 1, both for this row and as the multiplier passed to
            // flagged children.
            String quantity = bomLine.getStringProperty("bl_quantity");
            if(quantity.equals("")){
                quantity="1";
            }
            nodeBean.setNum(quantity);
            nodeBean.setEbom("");
            nodeBean.setEbomId("");
            nodeBean.setLabel("");
            nodeBean.setRefreshStatus("");
            nodeBean.setParentString("");
            TCComponentItemRevision revision = bomLine.getItemRevision();
            String objString = revision.getStringProperty("object_string");
            // The revision's object string is also kept on the DBOM row itself.
            nodeBean.setObjString(objString);
            DefaultMutableTreeTableNode node = new DefaultMutableTreeTableNode(nodeBean);
            rootNode.add(node);
            String sfxn = revision.getStringProperty("r9_SFXNZP");
            if(sfxn!=null && (sfxn.equals("Y") || sfxn.equals("是"))){
                if (bomLine.getChildren().length > 0) {
                    for (AIFComponentContext ch : bomLine.getChildren()) {
                        TCComponentBOMLine line = (TCComponentBOMLine) ch.getComponent();
                        TCComponentItem item = line.getItem();
                        boolean isTypeof=false;
                        // Same membership test as executeModal, using the static preference list.
                        for (String pref : DbomTransitionToEbomCommand.prefValues) {
                            if (pref.equals(item.getType())) {
                                isTypeof= true;
                            }
                        }
                        if(isTypeof){
                            getBomPropertysToNode(line, node, bomLine.getStringProperty("bl_item_item_id"));
                        } else{
                            // The flagged line's quantity and revision travel with the child, so
                            // the child's row shows the product and names this line as its parent.
                            getRepresentationPropertysToNodeXn(line, node, bomLine.getStringProperty("bl_item_item_id"),quantity,bomLine.getItemRevision());
                        }
                    }
                    return;
                }
            }else{
                getRepresentationPropertysToNode(bomLine, node, bomLine.getStringProperty("bl_item_item_id"),quantity);
                if (bomLine.getChildren().length > 0) {
                    for (AIFComponentContext ch : bomLine.getChildren()) {
                        TCComponentBOMLine subline = (TCComponentBOMLine) ch.getComponent();
                        getBomPropertysToNode(subline, node, bomLine.getStringProperty("bl_item_item_id"));
                    }
                    return;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds a single EBOM row for a non-preference child of a flagged line. The child's own
     * revision fills the EBOM columns, the status is built as in getRepresentationPropertysToNode,
     * and the label is always "0". It never adds to errList, and if an exception occurs before the
     * add, the child gets no row.
     */
    private static void getRepresentationPropertysToNodeXn(TCComponentBOMLine subLine, DefaultMutableTreeTableNode rootNode, String stringProperty,String bl_quantity, TCComponentItemRevision parentRev) {
        try{
            TCComponentItemRevision itemRevision=subLine.getItemRevision();
            TCProperty releaseStatusList = itemRevision.getTCProperty("release_status_list");
            TCComponent[] relStatusList = releaseStatusList.getReferenceValueArray();

            TCProperty processStageList = itemRevision.getTCProperty("process_stage_list");
            TCComponent[] proStatusList = processStageList.getReferenceValueArray();

            NodeBean nodeBean = new NodeBean();
            nodeBean.setDbom("");
            nodeBean.setEbom(itemRevision.getStringProperty("object_string"));
            nodeBean.setEbomId(itemRevision.getStringProperty("item_id"));
            nodeBean.setEbomDesc(itemRevision.getStringProperty("r9_WLMS"));
            String quantity = subLine.getStringProperty("bl_quantity");
            if(quantity.equals("")){
                quantity="1";
            }
            // Both quantities are multiplied exactly, fractions included. For example, a child "2.5"
            // under a parent "3" gives "7.5". Text that is not numeric throws here, and the node is
            // then skipped by the catch below.
            nodeBean.setNum(new BigDecimal(quantity).multiply(new BigDecimal(bl_quantity)).stripTrailingZeros().toPlainString());
            nodeBean.setLabel("0");
            if (relStatusList.length > 0) {
                StringBuffer processStage = new StringBuffer();
                for (int i = 0; i < relStatusList.length; i++) {
                    processStage.append(relStatusList[i].toString());
                    if (i < relStatusList.length - 1) {
                        processStage.append(",");
                    }
                }
                nodeBean.setRefreshStatus(processStage.toString());
            } else if (proStatusList.length > 0) {
                nodeBean.setRefreshStatus("流程中");
            } else {
                nodeBean.setRefreshStatus("");
            }
            // The parent string comes from the flagged parent's revision, not from the child.
            nodeBean.setParentString(parentRev.getStringProperty("object_string"));

            DefaultMutableTreeTableNode node = new DefaultMutableTreeTableNode(nodeBean);
            rootNode.add(node);
        }catch (Exception e){
          e.printStackTrace();
        }
    }
}
