/*
 * Drives a dialog that shows a BOM as a JTree beside a table of BYQProcBean rows, one per BOM
 * line, and uses them to look up, assign and feed standard and product processes and process
 * steps. initBOMWindow must run before readData, which loads the top line and its first-level
 * children and gives each child that has children of its own a placeholder tree node.
 * expandNodeFirst and expandAllNodes later replace placeholders with real children read from the
 * BOM, while collapsed and expandNode remove or reinsert the rows of descendants already loaded.
 * readTemplate builds every row bean and registers it in the shared maps that link tree beans, row
 * beans, tree nodes and BOM lines; procBeanList mirrors table order, each bean's index being its
 * 1-based row. The feeding and process methods read beans from table column 0, write to Teamcenter
 * and update the displayed columns.
 */
package com.ixvedex.chint.sap2.proc_byq;

import com.ixvedex.chint.sap2.bean.MEProcGXBean;
import com.ixvedex.chint.sap2.bean.MEProcessBean;
import com.ixvedex.chint.sap2.create_proc.ProcessChangeDialog;
import com.ixvedex.chint.sap2.proc.CreateProcessController;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.ProgressBar;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class CreateProcBYQController
{
    private CreateProcBYQDialog dialog;

    private AbstractAIFApplication app;

    private TCSession session;

    // table和树节点关联(treeObject,bean)
    protected Map<BYQBomBean, BYQProcBean> maps_tree_table = new HashMap<BYQBomBean, BYQProcBean>(64);

    // table和树节点关联(bean,treeNode)
    protected Map<BYQProcBean, DefaultMutableTreeNode> maps_table_tree = new HashMap<BYQProcBean, DefaultMutableTreeNode>(64);

    // table和bom行关联(bean,bomLine)
    protected Map<BYQProcBean, TCComponentBOMLine> maps_table_line_maps = new HashMap<BYQProcBean, TCComponentBOMLine>(64);

    // 集成版本和表格对象关联 (itemRevision,bean)
    protected Map<TCComponentItemRevision, List<BYQProcBean>> list_rev_procBean = new HashMap<TCComponentItemRevision, List<BYQProcBean>>(64);

    // 存入所有表格的对象
    protected List<BYQProcBean> procBeanList = new ArrayList<BYQProcBean>(64);

    // 需要展开的节点
    protected List<DefaultMutableTreeNode> node_need_expands = new ArrayList<DefaultMutableTreeNode>();

    // 顶层行
    protected TCComponentBOMLine topLine;

    private TCComponentBOMWindowType bomWinType;

    /**
     * BOM window created by initBOMWindow; readData sets its top line, and the feeding methods
     * save it after changing lines.
     */
    protected TCComponentBOMWindow win;

    /**
     * Cleared at the start of readData and expandAllNodes and set true only once readData has
     * collapsed the placeholder paths; expandAllNodes leaves it false.
     */
    protected boolean isCanExpand = false;

    /**
     * Paths below which getNodeChild collects descendants; readData seeds it with the path of the
     * top item's node.
     */
    protected Vector<TreePath> expandPaths = new Vector<TreePath>();

    /**
     * Takes the session from the application, so the app must already hold a TCSession or the cast
     * fails.
     */
    public CreateProcBYQController(CreateProcBYQDialog dialog, AbstractAIFApplication app)
    {
        this.app = app;
        this.session = (TCSession)app.getSession();
        this.dialog = dialog;
    }


    /**
     * Must be called before readData, which dereferences win; the window is created with a null
     * argument to create.
     */
    public void initBOMWindow(TCSession session) throws TCException
    {
        bomWinType = (TCComponentBOMWindowType)session.getTypeComponent("BOMWindow");
        win = bomWinType.create(null);
    }

    /**
     * @throws Exception
     *             加载数据
     */
    public void readData(final ProgressBar pb,TCComponentItemRevision topRev) throws Exception
    {
        // Cleared while nodes are built and the placeholder paths are collapsed, then set true
        // again near the end.
        this.isCanExpand = false;
        pb.startProgress();
        pb.setText("加载数据...");
        // Points the window at the given revision, so topLine and every BOM child read below come
        // from this structure.
        win.setWindowTopLine(topRev.getItem(), topRev, null, null);
        topLine = win.getTopBOMLine();
        BYQBomBean bomBean = new BYQBomBean(topRev);
        DefaultMutableTreeNode topTreeNode = new DefaultMutableTreeNode(bomBean);
        // readTemplate registers the top bean against topLine and its tree bean, which is what
        // later lets expansion find the line from a tree node.
        BYQProcBean proBean = readTemplate(topLine, bomBean, topRev);
        maps_table_tree.put(proBean, topTreeNode);
        // Row indexes are 1-based: the top row is 1 and the first child row is 2, matching
        // position + 1 in procBeanList.
        int index = 1;
        proBean.setIndex(index);
        procBeanList.add(proBean);
        dialog.tm_part.addRow(proBean.getRowData());
        index++;
        AIFComponentContext[] children = topLine.getChildren();// 获取孩子节点
        TCComponentBOMLine childLine = null;
        TCComponentItemRevision childRev = null;
        BYQBomBean childBomBean = null;
        DefaultMutableTreeNode childNode = null;
        DefaultMutableTreeNode node = null;
        TreePath path = null;
        List<TreePath> paths = new ArrayList<TreePath>();
        // 循环一级节点 拥有孩子的添加默认节点
        int len = children.length;
        for (int i = 0; i < len; i++)
        {
            childLine = (TCComponentBOMLine)children[i].getComponent();
            childRev = childLine.getItemRevision();
            childBomBean = new BYQBomBean(childRev);
            childNode = new DefaultMutableTreeNode(childBomBean);
            proBean = readTemplate(childLine, childBomBean, childRev);
            proBean.setIndex(index);
            procBeanList.add(proBean);
            dialog.tm_part.addRow(proBean.getRowData());
            index++;
            // A child with its own children gets one placeholder node built from a second
            // BYQBomBean of the same revision, so the tree shows an expand handle without reading
            // the grandchildren yet; the visible node is queued in node_need_expands for later
            // loading.
            if (childLine.hasChildren())
            {
                node_need_expands.add(childNode);
                // From here childBomBean refers to the placeholder's bean, so addChild and
                // maps_tree_table below use it, while readTemplate has already mapped the visible
                // node's bean.
                childBomBean = new BYQBomBean(childRev);
                node = new DefaultMutableTreeNode(childBomBean);
                childNode.add(node);
                path = new TreePath(node);
                paths.add(path);
            }
            bomBean.addChild(childBomBean);
            topTreeNode.add(childNode);
            maps_table_tree.put(proBean, childNode);
            maps_tree_table.put(childBomBean, proBean);
        }
        dialog.topNode.add(topTreeNode);
        // Expands the whole tree first, then collapses each recorded placeholder path, so only
        // first-level nodes show.
        KUtil.expandTree(dialog.tree, new TreePath(dialog.topNode));
        // 折叠数
        int len1 = paths.size();
        for (int i = 0; i < len1; i++)
        {
            dialog.tree.collapsePath(paths.get(i));
        }
        this.isCanExpand = true;
        dialog.t_model.reload(topTreeNode);
        // invokeAndWait throws when called on the event-dispatch thread, so readData must run on a
        // worker thread; the wait ensures expandPaths holds the top item's path before the
        // progress dialog closes.
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                dialog.tree.repaint();
                dialog.tree.updateUI();
                TreeNode t_node = dialog.topNode.getChildAt(0);
                System.out.println("t_node:" + t_node);
                // getChildAt(0) is the node added above only when dialog.topNode had no children
                // before this call.
                expandPaths.add(new TreePath(((DefaultMutableTreeNode)t_node).getPath()));
            }
        });
        pb.disposeDialog();
    }

    /**
     * @param parent
     *            折叠
     */
    public void collapsed(TreePath parent)
    {
        // Removes from the table and from procBeanList the rows of every descendant of parent that
        // getNodeChild collects, then renumbers the rows after them.
        List<BYQProcBean> beans = new ArrayList<BYQProcBean>(64);
        // 获取孩子的objectBean
        getNodeChild(dialog.tree, parent, beans);
        // 对数据进行排序
        Collections.sort(beans, new Comparator<BYQProcBean>()
        {
            public int compare(BYQProcBean o1, BYQProcBean o2)
            {
                return o2.getIndex() - o1.getIndex();
            }
        });
        int index = 0;
        int len = beans.size();
        for (int i = 0; i < len; i++)
        {
            // getIndex is 1-based while removeRow takes a 0-based row; after the loop index holds
            // the lowest removed row.
            index = beans.get(i).getIndex() - 1;
            System.out.println("index:" + index);
            dialog.tm_part.removeRow(index);
        }
        // Example: with six rows, collapsing row 2 whose children are rows 3 and 4 removes 0-based
        // rows 3 then 2, leaves index 2, and renumbers the two remaining later beans at positions
        // 2 and 3 as rows 3 and 4.
        if (beans.size() > 0)
        {
            procBeanList.removeAll(beans);
            for (int i = procBeanList.size() - 1; i >= index; i--)
            {
                (procBeanList.get(i)).setIndex(i + 1);
            }
        }
    }

    /**
     * @param tree
     *            获取孩子行
     * @param parent
     * @param beans
     */
    public void getNodeChild(JTree tree, TreePath parent, List<BYQProcBean> beans)
    {
        // Collects the row beans of parent's descendants in pre-order, which is their table order,
        // but only when parent itself is in expandPaths; each child's path is checked the same way
        // before its own children are added.
        TreeNode node = (TreeNode)(parent.getLastPathComponent());

        // Vector.indexOf compares with TreePath.equals, so a newly built path with the same node
        // sequence matches a stored one.
        if (expandPaths.indexOf(parent) != -1 && node.getChildCount() >= 0)
        {
            BYQBomBean bomBean = null;
            BYQProcBean procBean = null;
            TreePath path = null;
            TreeNode n = null;
            Enumeration<?> e = node.children();
            while (e.hasMoreElements())
            {
                n = (TreeNode)e.nextElement();
                bomBean = (BYQBomBean)((DefaultMutableTreeNode)n).getUserObject();
                procBean = maps_tree_table.get(bomBean);
                beans.add(procBean);
                path = parent.pathByAddingChild(n);
                getNodeChild(tree, path, beans);
            }
        }
    }

    /**
     * @param topNode
     *            展开树状节点并关联对应数据
     * @throws Exception
     */
    public void expandNodeFirst(DefaultMutableTreeNode topNode) throws Exception
    {
        // Replaces topNode's placeholder with its real BOM children on first expansion; cout
        // counts the children present before loading, which are removed once the real ones are
        // appended behind them.
        int cout = topNode.getChildCount();
        BYQBomBean bomBean = (BYQBomBean)topNode.getUserObject();
        BYQProcBean procBean = maps_tree_table.get(bomBean);
        TCComponentBOMLine topLine = maps_table_line_maps.get(procBean);

        // 0-based position of the parent in procBeanList; its new children are inserted directly
        // after it.
        int index = procBeanList.indexOf(procBean);
        AIFComponentContext[] children = topLine.getChildren();// 获取孩子节点
        TCComponentBOMLine childLine = null;
        TCComponentItemRevision childRev = null;
        BYQBomBean childBomBean = null;
        DefaultMutableTreeNode childNode = null;
        DefaultMutableTreeNode node = null;
        TreePath path = null;
        List<TreePath> paths = new ArrayList<TreePath>();
        int len = children.length;
        for (int i = 0; i < len; i++)
        {
            childLine = (TCComponentBOMLine)children[i].getComponent();
            childRev = childLine.getItemRevision();
            childBomBean = new BYQBomBean(childRev);
            childNode = new DefaultMutableTreeNode(childBomBean);
            procBean = readTemplate(childLine, childBomBean, childRev);
            // Example: a parent at position 2 (row 3) with two BOM children inserts them at
            // positions 3 and 4 with indexes 4 and 5.
            procBean.setIndex(index + i + 2);
            procBeanList.add(index + i + 1, procBean);
            if (childLine.hasChildren())
            {
                node_need_expands.add(childNode);
                childBomBean = new BYQBomBean(childRev);
                node = new DefaultMutableTreeNode(childBomBean);
                childNode.add(node);
                path = new TreePath(node);
                paths.add(path);
            }
            topNode.add(childNode);
            bomBean.addChild(childBomBean);
            maps_table_line_maps.put(procBean, childLine);
            maps_tree_table.put(childBomBean, procBean);
            maps_table_tree.put(procBean, childNode);
        }

        // New children were appended after the old ones, so removing positions cout-1 down to 0
        // drops only the placeholders.
        for (int i = cout - 1; i >= 0; i--)
        {
            topNode.remove(i);
        }
        // The node is loaded now, so it is taken off the queue of nodes waiting for their
        // children.
        node_need_expands.remove(topNode);
        dialog.t_model.reload(topNode);
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                dialog.tree.repaint();
                dialog.tree.updateUI();
            }
        });
        // Table rows 0..index stay; everything after them is rebuilt from procBeanList.
        refreshTable(procBeanList, index);
        System.out.println("结束");
    }

    /**
     * @param nodes
     *            展开所有
     * @throws Exception
     */
    public void expandAllNodes(List<DefaultMutableTreeNode> nodes, ProgressBar pb) throws Exception
    {
        // Loads the full subtree under each queued node, inserts the collected beans after the
        // node's own bean, and drops the node's original children, the placeholders.
        this.isCanExpand = false;
        List<BYQProcBean> beans = new ArrayList<BYQProcBean>();
        pb.startProgress();
        pb.setText("正在展开......");
        int len = nodes.size();
        for (int i = 0; i < len; i++)
        {
            beans.clear();// 清除数据
            DefaultMutableTreeNode node = nodes.get(i);
            int cout = node.getChildCount();
            BYQBomBean bomBean = (BYQBomBean)node.getUserObject();
            pb.setText("正在展开子项" + bomBean + "......");
            BYQProcBean procBean = maps_tree_table.get(bomBean);
            expandAllNode(node, beans, bomBean, procBean);
            // Looked up after expandAllNode, so the position reflects insertions already made for
            // earlier nodes in the list.
            int index = procBeanList.indexOf(procBean);
            int len2 = beans.size();
            for (int j = 0; j < len2; j++)
            {
                (beans.get(j)).setIndex(index + j + 2);
            }
            procBeanList.addAll(index + 1, beans);
            // The loaded subtree was appended behind the original children, so removing positions
            // cout-1 down to 0 leaves only the loaded nodes.
            for (int j = cout - 1; j >= 0; j--)
            {
                node.remove(j);
            }
        }
        // Rebuilds the whole table rather than a tail, since insertions may be spread over several
        // places in the list.
        refreshTable(procBeanList);
        KUtil.expandTree(dialog.tree, new TreePath(dialog.topNode));
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                dialog.tree.repaint();
                dialog.tree.updateUI();
            }
        });
        // Empties the caller's list, so whatever list is passed in is consumed by this call.
        nodes.clear();
        pb.disposeDialog();
    }

    /**
     * @param topNode
     * @param beans
     * @param bomBean
     * @param procBean
     *            展开所有子节点
     * @throws Exception
     */
    public void expandAllNode(DefaultMutableTreeNode topNode, List<BYQProcBean> beans, BYQBomBean bomBean, BYQProcBean procBean) throws Exception
    {
        // Relies on readTemplate having mapped procBean to its BOM line; in recursive calls that
        // is the child's bean, mapped just before the call.
        TCComponentBOMLine topLine = maps_table_line_maps.get(procBean);
        AIFComponentContext[] children = topLine.getChildren();// 获取孩子节点
        TCComponentBOMLine childLine = null;
        TCComponentItemRevision childRev = null;
        BYQBomBean childBomBean = null;
        DefaultMutableTreeNode childNode = null;
        int len = children.length;
        for (int i = 0; i < len; i++)
        {
            childLine = (TCComponentBOMLine)children[i].getComponent();
            childRev = childLine.getItemRevision();
            childBomBean = new BYQBomBean(childRev);
            childNode = new DefaultMutableTreeNode(childBomBean);
            procBean = readTemplate(childLine, childBomBean, childRev);
            // The bean is added before recursing, so beans ends up in pre-order: each parent
            // directly followed by its whole subtree, matching the tree's display order.
            beans.add(procBean);
            if (childLine.hasChildren())
            {
                // No placeholders are made here; every descendant is read from the BOM at once.
                expandAllNode(childNode, beans, childBomBean, procBean);
            }
            topNode.add(childNode);
            bomBean.addChild(childBomBean);
            maps_table_line_maps.put(procBean, childLine);
            maps_tree_table.put(childBomBean, procBean);
            maps_table_tree.put(procBean, childNode);
        }
    }

    /**
     * @param topNode
     *            精确到某节点下的 展开
     * @param path
     * @throws Exception
     */
    public void expandNode(DefaultMutableTreeNode topNode, TreePath path) throws Exception
    {
        // Re-expands a node whose children are already loaded: collects the visible descendants'
        // beans with getNodeChild and reinserts them after the node's bean, refreshing rows from
        // that point; nothing is read from the BOM.
        BYQBomBean bomBean = (BYQBomBean)topNode.getUserObject();
        BYQProcBean procBean = maps_tree_table.get(bomBean);
        TCComponentBOMLine line = maps_table_line_maps.get(procBean);
        int index = procBeanList.indexOf(procBean);
        System.out.println("index:" + index);
        List<BYQProcBean> beans = new ArrayList<BYQProcBean>(64);
        getNodeChild(dialog.tree, path, beans);
        if (beans.size() > 0)
        {
            procBeanList.addAll(index + 1, beans);
            refreshTable(procBeanList, index);
        }
    }

    /**
     * @param beans
     *            展开后刷新行
     * @param index
     * @throws Exception
     */
    public void refreshTable(List<BYQProcBean> beans, int index) throws Exception
    {
        // Keeps table rows 0..index and removes the rest from the bottom up; beans must already
        // hold, at positions 0..index, the same beans as those rows.
        int cout = dialog.t_part.getRowCount();
        for (int i = cout - 1; i > index; i--)
        {
            dialog.tm_part.removeRow(i);
        }
        dialog.t_part.revalidate();
        // 添加新的
        int len = beans.size();
        // Example: with index 2 and five beans, positions 3 and 4 are re-added as rows with
        // indexes 4 and 5.
        for (int i = index + 1; i < len; i++)
        {
            (beans.get(i)).setIndex(i + 1);
            dialog.tm_part.addRow((beans.get(i)).getRowData());
        }
    }

    /**
     * @param beans
     *            展开后刷新行
     * @throws Exception
     */
    public void refreshTable(List<BYQProcBean> beans) throws Exception
    {
        // Full rebuild: the selection is cleared first, then the model's data vector is emptied
        // directly and every bean is re-added with index position + 1.
        dialog.t_part.clearSelection();
        dialog.tm_part.getDataVector().clear();
        dialog.t_part.revalidate();
        // 添加新的
        int len = beans.size();
        for (int i = 0; i < len; i++)
        {
            (beans.get(i)).setIndex(i + 1);
            dialog.tm_part.addRow((beans.get(i)).getRowData());
        }
    }

    /**
     * @param line
     * @param bean
     * @param rev
     *            获取标准工序、零组件、图工序、产品工序
     * @throws Exception
     */
    private BYQProcBean readTemplate(TCComponentBOMLine line, BYQBomBean bean, TCComponentItemRevision rev) throws Exception
    {
        // Builds the row bean for one BOM line: finds the standard revision, its standard step
        // through zt2_ClassificationCode and the processes targeting it, then the product step
        // from the line's ZT2_ClassificationNo and the product process targeting rev itself; only
        // ZT2_Design3DRevision and Part Revision are accepted, any other type throws.
        String type = rev.getType();
        TCComponentItemRevision rev_standard = null;
        TCComponentItemRevision tlgx_standard = null;
        TCComponentItemRevision cp_gx_rev = null;
        TCComponentItemRevision cp_gy_rev = null;
        List<TCComponentItemRevision> list_standard = new ArrayList<TCComponentItemRevision>(4);
        Map<String, String> fields = new LinkedHashMap<String, String>();
        String drawNo = "";
        String drawingNo = "";
        String zt2_Source = "";
        TCComponentContextList res;
        if (type.equals("ZT2_Design3DRevision"))
        {// 获取对应标准图纸
            drawNo = rev.getProperty("item_id");
            drawingNo = drawNo;
            zt2_Source = rev.getProperty("zt2_Source");
            // Numbers starting with 2ZDB keep their full id; others that KUtil.isNonStandardDesign
            // accepts lose the text from the last '-' on, e.g. 'AB12-3' becomes 'AB12'.
            if (!drawNo.startsWith("2ZDB"))
            {
                if (KUtil.isNonStandardDesign(drawNo))
                {
                    int ind = drawNo.lastIndexOf("-");
                    drawingNo = drawNo.substring(0, ind);
                }
            }
            // 通过图纸查询图纸优选件
            fields.put("DrawingNo", drawingNo);
            res = KUtil.query(this.session, "chint_query_TYDH", fields);
            System.out.println("res:" + res.getListCount());
            // More than one match aborts the whole load with an exception; no match leaves the
            // standard fields null.
            if (res != null && res.getListCount() > 0)
            {
                if (res.getListCount() > 1)
                {
                    throw new Exception("通过 DrawingNo = " + drawingNo + " 查询到多个版本");
                }
                if (res.getListCount() == 1)
                {
                    rev_standard = (TCComponentItemRevision)(res.get(0).getComponent());
                    System.out.println("标准工艺:" + rev_standard);
                    String zt2_ClassificationCode = rev_standard.getProperty("zt2_ClassificationCode");
                    System.out.println("标准工序编码:" + zt2_ClassificationCode);
                    if (!KUtil.isEmpty(zt2_ClassificationCode))
                    {
                        // 获取对象标准工序
                        fields.clear();
                        fields.put("ID", zt2_ClassificationCode);
                        res = KUtil.query(this.session, "chint_query_item", fields);
                        if (res != null && res.getListCount() == 1)
                        {
                            tlgx_standard = (TCComponentItemRevision)(res.get(0).getComponent());
                        }
                    }
                    // 标准工艺
                    AIFComponentContext[] comps = rev_standard.whereReferencedByTypeRelation(new String[] {"MEProcessRevision"}, new String[] {"IMAN_METarget"});
                    int len = comps.length;
                    for (int i = 0; i < len; i++)
                    {
                        TCComponentItemRevision meopRev = (TCComponentItemRevision)comps[i].getComponent();
                        list_standard.add(meopRev);
                    }
                }
            }
        }
        else if (type.equals("Part Revision"))
        {
            // 对应零组件标准工艺
            drawNo = rev.getProperty("zt2_MaterialNo");
            // 物料编码为空则报错
            if (KUtil.isEmpty(drawNo))
            {
                throw new Exception("BOM中物料" + rev + "未填写\"物料编码\"");
            }
            else
            {
                // 查询零组件数据
                drawingNo = drawNo;
                int ind = drawingNo.lastIndexOf("-");
                // Only a '-' after the first character strips a suffix, e.g. 'M100-02' becomes
                // 'M100', while '-02' stays whole.
                if (ind > 0)
                {
                    drawingNo = drawingNo.substring(0, ind);
                }
            }
            fields.put("零组件 ID", drawingNo);
            res = KUtil.query(this.session, "零组件...", fields);
            if (res != null)
            {
                if (res.getListCount() > 1)
                {
                    throw new Exception("通过 zt2_MaterialNo = " + drawingNo + " 查询到多个对象");
                }
                else if (res.getListCount() == 1)
                {
                    // This query returns an item, so its latest revision is taken as the standard.
                    rev_standard = ((TCComponentItem)(res.get(0).getComponent())).getLatestItemRevision();
                    String zt2_ClassificationCode = rev_standard.getProperty("zt2_ClassificationCode");
                    System.out.println("标准图工序:" + zt2_ClassificationCode);
                    if (!KUtil.isEmpty(zt2_ClassificationCode))
                    {
                        // 获取对象图工序
                        fields.clear();
                        fields.put("ID", zt2_ClassificationCode);
                        res = KUtil.query(this.session, "chint_query_item", fields);
                        if (res != null && res.getListCount() == 1)
                        {
                            tlgx_standard = (TCComponentItemRevision)(res.get(0).getComponent());
                        }
                    }
                    // 标准图纸工艺
                    AIFComponentContext[] comps = rev_standard.whereReferencedByTypeRelation(new String[] {"MEProcessRevision"}, new String[] {"IMAN_METarget"});
                    int len = comps.length;
                    for (int i = 0; i < len; i++)
                    {
                        TCComponentItemRevision meopRev = (TCComponentItemRevision)comps[i].getComponent();
                        list_standard.add(meopRev);
                    }
                }
            }
        }
        else
        {
            throw new Exception("BOM中存在非图纸/物料对象");
        }
        // 产品图工序
        String zt2_ClassificationCode = line.getProperty("ZT2_ClassificationNo");
        if (!KUtil.isEmpty(zt2_ClassificationCode))
        {
            fields.clear();
            fields.put("ID", zt2_ClassificationCode);
            res = KUtil.query(this.session, "chint_query_item", fields);
            if (res != null && res.getListCount() > 0)
            {
                if (res.getListCount() > 1)
                {
                    throw new Exception("通过 ID = " + zt2_ClassificationCode + " 查询到多个对象");
                }
                // Zero results leave cp_gx_rev null; more than one throws.
                cp_gx_rev = (TCComponentItemRevision)(res.get(0).getComponent());
            }
        }
        // 产品图工艺
        AIFComponentContext[] refs = rev.whereReferencedByTypeRelation(new String[] {"MEProcessRevision"}, new String[] {"IMAN_METarget"});
        if (res != null && refs.length > 0)
        {
            // Only the first referencing process is shown as the product process.
            cp_gy_rev = (TCComponentItemRevision)refs[0].getComponent();
        }
        String object_name = rev.getProperty("object_name");
        TCComponentItemRevision rev_standard_gy = null;
        if (list_standard.size() > 0)
        {
            rev_standard_gy = list_standard.get(0);
        }
        // rev_standard_gy is the first entry of list_standard, or null when none was found.
        BYQProcBean proBean = new BYQProcBean(rev, 1, drawNo, object_name, rev_standard_gy, tlgx_standard, cp_gy_rev, cp_gx_rev, list_standard, zt2_Source);
        proBean.setRev_standard(rev_standard);
        // Registering here is what later lets expansion and feeding find the BOM line and the row
        // bean from a tree node.
        maps_table_line_maps.put(proBean, line);
        maps_tree_table.put(bean, proBean);
        return proBean;
    }

    /**
     * 手动投料
     * 
     * @param rows
     * @param gx_comp
     */
    public void manualFeeding(int[] rows, TCComponent gx_comp) throws Exception
    {
        // Applies the chosen step gx_comp to every selected row: feeds it on the row's BOM line
        // and shows its name in column 7; where the row's revision is its own standard and has no
        // standard step yet, it also becomes the standard step in column 6. The window is saved
        // once after all rows.
        String item_id = gx_comp.getProperty("item_id");
        String object_name = gx_comp.getProperty("object_name");
        int len = rows.length;
        for (int i = 0; i < len; i++)
        {
            BYQProcBean procBean = (BYQProcBean)dialog.t_part.getValueAt(rows[i], 0);
            TCComponentItemRevision rev = procBean.getRev();
            if (rev.getType().equals("ZT2_Design3DRevision"))
            {
                // 图纸关联产品图工序
                String design_item_id = rev.getProperty("item_id");
                String zt2_ClassificationCode = rev.getProperty("zt2_ClassificationCode");
                // Design ids ending in '-' plus five non-space characters, such as 'AB-12345', are
                // left alone; others with an empty zt2_ClassificationCode get the step's item_id
                // written and saved, and this runs for row 0 too.
                if (!Pattern.matches("(\\S+)-\\S{5}$", design_item_id) && KUtil.isEmpty(zt2_ClassificationCode))
                {
                    rev.lock();
                    rev.setProperty("zt2_ClassificationCode", item_id);
                    rev.save();
                    rev.unlock();
                }
            }
            // 排除根节点
            if (rows[i] > 0)
            {
                procBean.setRev_cp_gx((TCComponentItemRevision)gx_comp);
                TCComponentBOMLine line = maps_table_line_maps.get(procBean);
                CreateProcessController.feeding(line, item_id);
                dialog.t_part.setValueAt(object_name, rows[i], 7);
                // Identity comparison: true only when the row's revision is the very object found
                // as its standard.
                if (procBean.getRev() == procBean.getRev_standard() && procBean.getRev_standard_gx() == null)
                {
                    procBean.setRev_standard_gx((TCComponentItemRevision)gx_comp);
                    dialog.t_part.setValueAt(object_name, rows[i], 6);
                }
            }
        }
        win.save();
        MessageBox.post(dialog, "手动投料成功!", "", 2);
    }

    /**
     * 自动投料
     * 
     * @throws Exception
     */
    public void autoFeeding(ProgressBar pb) throws Exception
    {
        // Starts at row 1 so the top item is skipped; rows that already have a product step, or
        // lack a standard step or a BOM line, are left untouched.
        int cout = dialog.t_part.getRowCount();
        pb.startProgress();
        pb.setText("正在自动投料......");
        for (int i = 1; i < cout; i++)
        {
            BYQProcBean procBean = (BYQProcBean)this.dialog.t_part.getValueAt(i, 0);
            if (procBean.getRev_cp_gx() == null && procBean.getRev_standard_gx() != null)
            {
                TCComponentBOMLine line = maps_table_line_maps.get(procBean);
                if (line != null)
                {
                    int index = procBean.getIndex();
                    pb.setText("正在对第" + index + "行进行投料");
                    TCComponentItemRevision rev_standard_gx = procBean.getRev_standard_gx();
                    procBean.setRev_cp_gx(rev_standard_gx);
                    String object_name = rev_standard_gx.getProperty("object_name");
                    String item_id = rev_standard_gx.getProperty("item_id");
                    CreateProcessController.feeding(line, item_id);
                    // index is 1-based, so index - 1 is the table row of this bean.
                    dialog.t_part.setValueAt(object_name, index - 1, 7);
                }
            }
        }
        // Saved once after all lines are fed, as in manualFeeding.
        win.save();
        pb.disposeDialog();
    }

    /**
     * 修改工艺
     * 
     * @throws Exception
     */
    public void updateProcess(ProgressBar pb) throws Exception
    {
        // Works only on exactly one selected row that already has a product process; otherwise a
        // message is shown and nothing changes.
        int[] sels = dialog.t_part.getSelectedRows();
        if (sels == null || sels.length != 1)
        {
            MessageBox.post("请选择单张图纸修改工艺", "", 2);
            return;
        }
        BYQProcBean proBean = (BYQProcBean)this.dialog.t_part.getValueAt(sels[0], 0);
        TCComponentItemRevision gy_meop = proBean.getRev_cp_gy();
        if (gy_meop == null)
        {
            MessageBox.post(this.dialog, "第" + proBean.getIndex() + "行对象未关联工艺", "", 2);
            return;
        }
        pb.startProgress();
        TCComponentItemRevision rev = proBean.getRev();
        List<MEProcessBean> lists = new ArrayList<MEProcessBean>();
        // Offers every process targeting the revision to ProcessChangeDialog, each with an empty
        // step list.
        AIFComponentContext[] meops = rev.whereReferencedByTypeRelation(new String[] {"MEProcessRevision"}, new String[] {"IMAN_METarget"});
        for (int i = 0; i < meops.length; i++)
        {
            TCComponentItemRevision proc = (TCComponentItemRevision)meops[i].getComponent();
            List<MEProcGXBean> gxs = new ArrayList<MEProcGXBean>();
            String id = proc.getProperty("item_id");
            String name = proc.getProperty("object_name");
            MEProcessBean bean = new MEProcessBean(id, name, gxs, proc);
            lists.add(bean);
        }
        KUtil.setByPass(true);
        ProcessChangeDialog proDialog = new ProcessChangeDialog(this.dialog, this.app, "", lists, rev);
        // The dialog's result decides the new state: an empty or null list clears the product
        // process in column 5, and also the standard process in column 4 when the revision is its
        // own standard.
        List<MEProcessBean> procs = proDialog.getResult();
        pb.startProgress();
        pb.setText("工艺修改中");
        if (procs == null || procs.size() == 0)
        {
            proBean.setRev_cp_gy(null);
            this.dialog.t_part.setValueAt("", proBean.getIndex() - 1, 5);
            if (rev == proBean.getRev_standard())
            {
                proBean.setRev_standard_gy(null);
                proBean.getRev_standard_lists().clear();
                this.dialog.t_part.setValueAt("", proBean.getIndex() - 1, 4);
            }
        }
        else
        {
            // Otherwise the first returned process becomes the product process.
            proBean.setRev_cp_gy(procs.get(0).getMepRevision());
            this.dialog.t_part.setValueAt(procs.get(0).getName(), proBean.getIndex() - 1, 5);
            if (rev == proBean.getRev_standard())
            {
                TCComponentItemRevision meopRev = proBean.getRev_standard_gy();
                // When this check fails, the standard list is replaced by the returned revisions
                // and the first of them becomes the standard process shown in column 4.
                if (!procs.contains(meopRev))
                {
                    List<TCComponentItemRevision> prs = new ArrayList<TCComponentItemRevision>();
                    for (int i = 0; i < procs.size(); i++)
                    {
                        prs.add(procs.get(i).getMepRevision());
                    }
                    proBean.setRev_standard_lists(prs);
                    proBean.setRev_standard_gy(prs.get(0));
                    this.dialog.t_part.setValueAt(procs.get(0).getName(), proBean.getIndex() - 1, 4);
                }
            }
        }
        pb.disposeDialog();
        MessageBox.post(this.dialog, "工艺修改结束", "", 2);
    }

    /**
     * 自动为图纸指派相同工艺
     * 
     * @throws Exception
     */
    public void autoCreateProc(ProgressBar pb) throws Exception
    {
        // Unlike autoFeeding this includes row 0; each row with a standard process but no product
        // process gets a new process built from that template, linked to the row's revision
        // through IMAN_METarget and shown in column 5.
        int cout = dialog.t_part.getRowCount();
        pb.startProgress();
        pb.setText("正在自动指派工艺");
        for (int i = 0; i < cout; i++)
        {
            BYQProcBean procBean = (BYQProcBean)this.dialog.t_part.getValueAt(i, 0);
            TCComponentItemRevision meop = procBean.getRev_cp_gy();
            TCComponentItemRevision rev_standard_gy = procBean.getRev_standard_gy();
            System.out.println("产品工艺:" + meop + ";标准图工艺:" + rev_standard_gy);
            // 产品工艺为空 标准工艺不为空
            if (meop == null && rev_standard_gy != null)
            {
                pb.setText("正在为" + procBean.getRev() + "指派工艺......");
                // 自动创建工艺
                TCComponentItemRevision proc = KUtil.createNewProcessFromTemplate(session, rev_standard_gy);
                proc.add("IMAN_METarget", procBean.getRev());
                proc.refresh();
                procBean.setRev_cp_gy(proc);
                dialog.t_part.setValueAt(proc.getProperty("object_name"), procBean.getIndex() - 1, 5);
            }
        }
        pb.disposeDialog();
        MessageBox.post(dialog, "自动指派工艺成功!", "", 2);
    }

    /**
     * 获取选中的树节点
     * 
     * @return 选中的节点
     */
    public List<DefaultMutableTreeNode> getSelectNodes()
    {
        // Returns the last node of each selected path; with no selection the list is empty, never
        // null.
        List<DefaultMutableTreeNode> nodes = new ArrayList<DefaultMutableTreeNode>();
        TreePath[] path = dialog.tree.getSelectionPaths();
        if (path != null && path.length != 0)
        {
            int len = path.length;
            for (int i = 0; i < len; i++)
            {
                if (path[i].getLastPathComponent() != null)
                {
                    DefaultMutableTreeNode node = (DefaultMutableTreeNode)(path[i].getLastPathComponent());
                    nodes.add(node);
                }
            }
            return nodes;
        }
        return nodes;
    }

    /**
     * Prints [aaa, ccc, ddd], then [aaa, bbb, ccc, ddd] after inserting at index 1, then 3: the
     * insert-at-position behaviour procBeanList uses when children are placed after their parent.
     */
    public static void main(String[] args)
    {
        String str1 = "bbb";
        List<String> list = new ArrayList<String>();
        list.add("aaa");
        list.add("ccc");
        list.add("ddd");
        System.out.println("list:" + list);
        list.add(1, str1);
        System.out.println("list:" + list);
        System.out.println(list.indexOf("ddd"));
    }
}
