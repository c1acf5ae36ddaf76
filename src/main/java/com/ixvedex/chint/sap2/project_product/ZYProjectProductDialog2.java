/*
 * Swing dialog for Teamcenter that lists material rows from a database table and creates Part
 * items from the rows the user selects. run() checks that the selected component is a project
 * item, locates a design folder under it and checks the database connection, then builds the UI
 * and loads the existing material numbers and the first query on a background thread. doQuery
 * builds a parameterised SQL filter from the two text fields, skips material numbers held in
 * existProducts, and refreshData puts the resulting beans into the table. doCreate confirms the
 * selected beans through ProductDialog, calls createProduct for each one, records its material
 * number in existProducts and removes its row, so a later query will not list it again. The WBS
 * number, group ID, unit display map and target folder are fields that run() sets once, before any
 * query or creation can use them.
 */
package com.ixvedex.chint.sap2.project_product;

import com.ixvedex.chint.sap2.bean.ProjectProductBean;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.MyProgressBarCompent;
import com.ixvedex.chint.sap2.util.ProgressBar;
import com.ixvedex.chint.sap2.util.SAPUtil;
import com.ixvedex.chint.sap2.util.SqlUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentContextList;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentItemType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

public class ZYProjectProductDialog2 extends AbstractAIFDialog {

    private static final long serialVersionUID = 1L;

    /**
     * Application that supplies both the selected target component and the session used for
     * preferences, type lookups and queries.
     */
    private AbstractAIFApplication app;
    private TCSession session;

    //查询界面
    private JLabel jl_desc;
    protected JTextField jf_desc;
    protected JTextField jf_materialNo;
    private JButton b_query;
    private JButton b_assignProduct;

    //虚拟物料表格
    protected JTable t_table;
    protected DefaultTableModel tm_table;
    /**
     * Column titles, matched by index with WIDTHS; getTablePanel loops over WIDTHS.length, so both
     * arrays must keep the same length.
     */
    private String[] HEADERS = {"序号", "物料编码", "物料描述", "物料单位", "物料分类码"};
    private int[] WIDTHS = {80, 120, 300, 80, 120};

    //工厂
    private String factory;
    private String actionInfo;

    //单独属性
    protected Map<String, String> unitvalue_displays;

    //选中的项目零组件
    private TCComponent project;

    //结构设计文件夹
    protected TCComponent folder_target;

    /**
     * WBS number read from the selected project; getProducts uses it to filter its query and
     * createProduct writes it onto each new revision.
     */
    protected String zt2_WBSNo;
    /**
     * Group ID of the session user, written as the factory property of new revisions and passed
     * into each bean.
     */
    protected String groupName;

    /**
     * Material numbers that doQuery leaves out of the table; run() fills it at load time and
     * doCreate appends to it after each successful creation.
     */
    protected List<String> existProducts = new ArrayList<String>();

    //申请对象、目标文件夹的名称
    protected String productName = "虚拟物料";
    protected String folderName = "结构设计";

    public ZYProjectProductDialog2(AbstractAIFApplication app, String actionInfo) {
        // Passes false to the AbstractAIFDialog constructor; the session is taken from the
        // application here, so the later methods can use it.
        super(false);
        this.app = app;
        this.session = (TCSession) app.getSession();
        this.actionInfo = actionInfo;
    }

    /**
     * 获得项目零组件中结构设计文件夹
     */
    public TCComponent getTargetFolder(TCComponent project) throws Exception {
        // Search is two levels deep: the first child whose name contains "箱变设计", then the first
        // child of that folder whose name contains "结构设计". Both matches use substring search, not
        // an exact name.
        TCComponent folder = null;
        //项目管理文件夹下结构设计文件夹
        TCComponent folder_im = KUtil.getXMZXFolderFromProject(project);
        if (folder_im != null) {
            AIFComponentContext[] children = folder_im.getChildren();
            int len = children.length;
            for (int i = 0; i < len; i++) {
                if (children[i].getComponent().getProperty("object_name").indexOf("箱变设计") != -1) {
                    folder = (TCComponent) children[i].getComponent();
                    break;
                }
            }
            if (folder != null) {
                children = folder.getChildren();
                int len1 = children.length;
                for (int i = 0; i < len1; i++) {
                    if (children[i].getComponent().getProperty("object_name").indexOf("结构设计") != -1) {
                        folder = (TCComponent) children[i].getComponent();
                        return folder;
                    }
                }
                // Resets the result so the intermediate folder is never returned when the
                // second-level folder is missing; the method then returns null.
                folder = null;
            }
        }
        return folder;
    }

    public void run() {
        try {
            System.out.println("-------------------1");
            // 检查选中对象
            InterfaceAIFComponent comp = app.getTargetComponent();
            // The type check uses endsWith, so any type name ending in ZT2_ProjectItem passes; a
            // null target is caught first and does not throw.
            if (comp == null || !comp.getType().endsWith("ZT2_ProjectItem")) {
                MessageBox.post(this, "请选择项目零组件", "", 1);
                return;
            }
            project = (TCComponent) comp;
            folder_target = getTargetFolder(project);
            if (folder_target == null) {
                MessageBox.post(this, "未能找到" + folderName + "文件夹", "", 1);
                return;
            }
            //判断数据库连接是否异常
            String[] prefs = session.getPreferenceService().getStringValues("database_tc");
            // Reads the connection settings from the database_tc preference; a null connection
            // stops the dialog before any UI is built.
            if (SqlUtil.getTCDataConnection(prefs) == null) {
                MessageBox.post(this, "数据库连接异常，请检查首选项配置", "", 1);
                return;
            }

            // 初始化
            initUI();
            // 准备单独属性
            unitvalue_displays = KUtil.getUnitValue_display(session, "zt2_unit");
            // 用户组
            groupName = SAPUtil.getGroupID(session);
            // 获取WBS
            zt2_WBSNo = project.getProperty("zt2_WBSNo");
            //权限控制
            if ("dba".equalsIgnoreCase(SAPUtil.getGroupID(session))) {
                b_assignProduct.setEnabled(false);
            }
            // 查询
            new Thread(new Runnable() {
                public void run() {
                    ProgressBar pb = new ProgressBar(new Dimension(300, 50));
                    try {
                        // The list passed to getProducts is empty, so its loop runs no query and
                        // existProducts starts out empty.
                        List<String> materialNos = new ArrayList<String>();
                        pb.startProgress();
                        pb.setText("正在初始化......");
                        // 已存在的产品
                        existProducts = getProducts(materialNos);
                        // 匹配结果
                        doQuery();
                        pb.disposeDialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        pb.disposeDialog();
                    }
                }
            }).start();

            // 显示界面
            showDialog();
            System.out.println("-------------------2");
        } catch (Exception e) {
            MessageBox.post(this, "", "", 1);
            e.printStackTrace();
        }
    }

    /**
     * Base query over the product table; the "WHERE 1=1" lets doQuery append each filter as " and
     * ..." whether or not an earlier filter was added.
     */
    private String QUERY_SQL = "SELECT t.\"GoodsCode\",t.\"GoodsName\",t.\"GoodsFullInfo\",t.\"GoodsUnitCode\",t.\"GoodsPmpcCode\" FROM CHINT_M031_PRODUCT t WHERE 1=1";

    /**
     * 页面查询
     */
    public void doQuery() throws Exception {
        // 局部渲染，所有物料
        List<ProjectProductBean> query_lists = new ArrayList<ProjectProductBean>();
        //解析界面参数，拼接SQL
        StringBuilder sql = new StringBuilder();
        sql.append(QUERY_SQL);
        List<String> parms = new ArrayList<String>();
        // Each non-empty field adds one condition with a bind parameter, so the text itself is
        // never placed into the SQL string.
        String desc = jf_desc.getText();
        String material = jf_materialNo.getText();
        System.out.println("desc=[" + desc + "];material=[" + material + "]");
        // A description containing ';' (or the full-width '；') is turned into a regexp_like
        // pattern. Pieces are joined with "|": "a;b" becomes "a|b". The half-width separator is
        // checked first, so a mixed input is split on ';' only.
        if (!KUtil.isEmpty(desc)) {
            if (desc.indexOf(";") != -1) { // 英文;
                String[] descs = desc.split(";");
                StringBuilder pattern = new StringBuilder();
                int len = descs.length;
                for (int i = 0; i < len; i++) {
                    pattern.append(descs[i]);
                    if (i != len - 1) {
                        pattern.append("|");
                    }
                }
                sql.append(" and regexp_like ( t.\"GoodsFullInfo\",?)");
                parms.add(pattern.toString());
            } else if (desc.indexOf("；") != -1) { // 中文；
                String[] descs = desc.split("；");
                StringBuilder pattern = new StringBuilder();
                int len = descs.length;
                for (int i = 0; i < len; i++) {
                    pattern.append(descs[i]);
                    if (i != len - 1) {
                        pattern.append("|");
                    }
                }
                sql.append(" and regexp_like ( t.\"GoodsFullInfo\",?)");
                parms.add(pattern.toString());
            } else {
                // Without a separator, '*' becomes the SQL wildcard and the value is wrapped in
                // '%' when needed: "ab*c" gives "%ab%c%", and "%x" gives "%x%".
                desc = desc.replace("*", "%");
                if (!desc.startsWith("%")) {
                    desc = "%" + desc;
                }
                if (!desc.endsWith("%")) {
                    desc = desc + "%";
                }
                sql.append(" and t.\"GoodsFullInfo\" like ?");
                parms.add(desc);
            }
        }
        // Same three cases as the description, applied to the material code column; when both
        // fields are filled the two conditions are joined with AND.
        if (!KUtil.isEmpty(material)) {
            if (material.indexOf(";") != -1) { // 英文;
                String[] descs = material.split(";");
                StringBuilder pattern = new StringBuilder();
                int len = descs.length;
                for (int i = 0; i < len; i++) {
                    pattern.append(descs[i]);
                    if (i != len - 1) {
                        pattern.append("|");
                    }
                }
                sql.append(" and regexp_like ( t.\"GoodsCode\",?)");
                parms.add(pattern.toString());
            } else if (material.indexOf("；") != -1) { // 中文；
                String[] descs = material.split("；");
                StringBuilder pattern = new StringBuilder();
                int len = descs.length;
                for (int i = 0; i < len; i++) {
                    pattern.append(descs[i]);
                    if (i != len - 1) {
                        pattern.append("|");
                    }
                }
                sql.append(" and regexp_like ( t.\"GoodsCode\",?)");
                parms.add(pattern.toString());
            } else {
                material = material.replace("*", "%");
                if (!material.startsWith("%")) {
                    material = "%" + material;
                }
                if (!material.endsWith("%")) {
                    material = material + "%";
                }
                sql.append(" and t.\"GoodsCode\" like ?");
                parms.add(material);
            }
        }
        System.out.println("sql1:" + sql);
        sql.append(" ORDER BY \"GoodsCode\"");
        ResultSet rs = SqlUtil.read(sql.toString(), parms.toArray(new Object[0]));
        System.out.println("sql:" + sql);
        System.out.println("参数:" + parms);
        // The index counts only kept rows, so skipping an existing material leaves no gap: with
        // three rows and the second excluded, the indexes are 1 and 2.
        int index = 1;
        while (rs.next()) {
            String zt2_MaterialNo = rs.getString(1);
            if (existProducts.contains(zt2_MaterialNo)) {
                continue;
            }
            String object_name = rs.getString(2);
            String object_desc = rs.getString(3);
            String zt2_unit_value = rs.getString(4);
            // Falls back to an empty string when the unit value has no entry in the display map.
            String zt2_unit_display = unitvalue_displays.get(zt2_unit_value) == null ? "" : unitvalue_displays
                    .get(zt2_unit_value);
            String zt_classCode = rs.getString(5);
            query_lists.add(new ProjectProductBean(index, object_name, object_desc, zt2_unit_display, zt2_unit_value,
                    zt2_MaterialNo, zt2_unit_display, groupName, zt_classCode));
            index++;
        }
        System.out.println("查询结果:" + query_lists.size() + "");
        //新数据展示
        refreshData(query_lists);
        // The table is refreshed before the message, so an empty result also clears the rows from
        // the previous query.
        if (query_lists.size() == 0) {
            MessageBox.post(this, "查询结束，无有效记录", "", 2);
        }
    }

    /**
     * 初始化界面按钮、组件、listener等。
     */
    private void initUI() {
        this.setTitle("申请" + productName);
        this.setPreferredSize(new Dimension(800, 500));
        this.setMinimumSize(new Dimension(750, 400));
        this.setLayout(new BorderLayout());
        this.add(BorderLayout.CENTER, getTablePanel());
        this.add(BorderLayout.NORTH, getBtnPanel());
        addListener();
    }

    /**
     * Wires the buttons and the Enter key in both text fields. Creation runs on the event thread
     * through invokeLater; the query button's handler runs in a new thread.
     */
    private void addListener() {
        //查询
        b_query.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                new Thread(new Runnable() {
                    public void run() {
                        MyProgressBarCompent my = null;
                        try {
                            setCompEnabled(false);
                            setCompEnabled(true);
                        } catch (Exception e) {
                            if (my != null) {
                                my.setVisible(false);
                            }
                            setCompEnabled(true);
                            e.printStackTrace();
                            MessageBox.post("查询时出现异常,ERROR:" + e.getMessage(), "", 1);
                        }
                    }
                }).start();
            }
        });

        //申请虚拟物料
        b_assignProduct.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        try {
                            // Bypass is switched on for the duration of creation, and the finally
                            // block always switches it off and re-enables the controls, whether
                            // doCreate succeeds or throws.
                            KUtil.setByPass(true);
                            setCompEnabled(false);
                            System.out.println("创建");
                            doCreate();
                        } catch (Exception e) {
                            e.printStackTrace();
                            MessageBox.post("申请项目产成品时出现异常,ERROR:" + e.getMessage(), "", 1);
                            return;
                        } finally {
                            setCompEnabled(true);
                            KUtil.setByPass(false);
                        }
                    }
                });

            }
        });

        // 回车查询
        jf_materialNo.addKeyListener(new KeyListener() {
            public void keyTyped(KeyEvent e) {
            }

            public void keyReleased(KeyEvent e) {
            }

            // Enter runs doQuery directly on the event thread, so the dialog stays unresponsive
            // until the database call returns; errors go only to the stack trace.
            public void keyPressed(KeyEvent e) {
                if (e.getKeyChar() == '\n') {
                    try {
                        doQuery();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }

        });
        jf_desc.addKeyListener(new KeyListener() {
            public void keyTyped(KeyEvent e) {
            }

            public void keyReleased(KeyEvent e) {
            }

            public void keyPressed(KeyEvent e) {
                if (e.getKeyChar() == '\n') {
                    try {
                        doQuery();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }

        });
    }

    /**
     * The query button always follows the flag. The create button changes only when the user's
     * group is "dba"; for other groups it keeps its current state.
     */
    private void setCompEnabled(boolean b) {
        b_query.setEnabled(b);
        try {
            if ("dba".equalsIgnoreCase(SAPUtil.getGroupID(session))) {
                b_assignProduct.setEnabled(b);
            }
        } catch (TCException e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询界面
     */
    private JPanel getBtnPanel() {
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(BorderLayout.NORTH, getQueryNorth());
        panel.add(BorderLayout.SOUTH, getQuerySouth());
        return panel;
    }

    private JPanel getQueryNorth() {
        // Builds the top row of buttons; b_query is created and sized here, and only
        // b_assignProduct is added to the panel.
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 20, 5));
        b_query = new JButton("查       询");
        b_query.setPreferredSize(new Dimension(130, 30));
        b_assignProduct = new JButton("申请" + productName);
        b_assignProduct.setPreferredSize(new Dimension(130, 30));
        panel.add(b_assignProduct);
        return panel;
    }

    private JPanel getQuerySouth() {
        // PropertyLayout positions are given as "row.column.align.align"; the blank label in row 3
        // adds empty space below the two fields.
        JPanel panel = new JPanel(new PropertyLayout());
        jl_desc = new JLabel("物料描述：");
        jf_desc = new JTextField(50);
        JLabel jl_materialNo = new JLabel("物料编码：");
        jf_materialNo = new JTextField(50);
        panel.add("1.1.left.top", jl_materialNo);
        panel.add("1.2.left.top", jf_materialNo);
        panel.add("2.1.left.top", jl_desc);
        panel.add("2.2.left.top", jf_desc);
        panel.add("3.1.left.top", new JLabel(" "));
        return panel;
    }

    /**
     * 表格
     */
    private JPanel getTablePanel() {
        JPanel panel = new JPanel(new BorderLayout());
        tm_table = new DefaultTableModel();
        // The anonymous JTable subclass returns false for every cell, so the user cannot edit rows
        // in place; selection is still allowed.
        t_table = new JTable(tm_table) {

            private static final long serialVersionUID = 1L;

            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
        // A null data vector with the headers gives an empty table with five columns, ready for
        // refreshData to add rows.
        tm_table.setDataVector(null, HEADERS);
        t_table.getTableHeader().setReorderingAllowed(false);
        t_table.setRowHeight(23);
        TableColumnModel colModel = t_table.getColumnModel();
        int colCnt = WIDTHS.length;
        // Only the index column gets a maximum width, so it cannot grow past 80 pixels; the other
        // columns just get preferred widths.
        colModel.getColumn(0).setMaxWidth(WIDTHS[0]);
        for (int i = 0; i < colCnt; i++) {
            colModel.getColumn(i).setPreferredWidth(WIDTHS[i]);
        }
        JScrollPane scroll = new JScrollPane(t_table);
        panel.add("Center", scroll);
        return panel;
    }

    /**
     * 选择一行，有效，则创建
     *
     * @throws Exception
     */
    public void doCreate() throws Exception {
        // Works on the selected view rows; because columns cannot be reordered and no sorter is
        // set, view row indexes match model row indexes here.
        int[] rows = t_table.getSelectedRows();
        System.out.println("rows:" + Arrays.toString(rows));
        if (rows == null || rows.length == 0) {
            MessageBox.post(this, "请选择要创建的项目产成品", "", 2);
        } else {
            StringBuffer errBuff = new StringBuffer();
            List<Integer> successRows = new ArrayList<Integer>();
            List<ProjectProductBean> beans = new ArrayList<ProjectProductBean>(8);
            ProjectProductBean bean;
            int len = rows.length;
            for (int i = 0; i < len; i++) {
                // The cast requires the value in column 0 of each row to be the ProjectProductBean
                // itself, as placed there by refreshData through getData.
                bean = (ProjectProductBean) tm_table.getValueAt(rows[i], 0);
                beans.add(bean);
            }
            if (beans.size() > 0) {
                // When the user cancels the ProductDialog, nothing is created and the table is
                // left unchanged.
                boolean result = new ProductDialog(this, beans).getResult();
                if (!result) {
                    return;
                }
            }
            len = rows.length;
            for (int i = 0; i < len; i++) {
                // beans was filled in the same order as rows, so beans.get(i) belongs to rows[i].
                bean = beans.get(i);
                // If createProduct throws, the loop stops: beans already created stay recorded in
                // existProducts, and the exception reaches the button handler.
                createProduct(bean);
                //以免重复查询与创建操作
                existProducts.add(bean.getZt2_MaterialNo());
                successRows.add(rows[i]);
            }
            if (errBuff.toString().length() <= 0) {
                //处理界面表格
                int len1 = successRows.size();
                // Rows are removed from the last index backwards so earlier indexes stay valid:
                // for selected rows [1, 3], row 3 goes first and then row 1.
                for (int i = len1 - 1; i >= 0; i--) {
                    tm_table.removeRow(successRows.get(i));
                }
                //剩余行重新编号
                int rowCount = t_table.getRowCount();
                List<ProjectProductBean> lists = new ArrayList<ProjectProductBean>();
                for (int i = 0; i < rowCount; i++) {
                    lists.add((ProjectProductBean) tm_table.getValueAt(i, 0));
                }
                refreshData(lists);
                t_table.revalidate();
                MessageBox.post(this, productName + "创建成功", "", 2);
            } else {
                MessageBox.post(this, "警告:" + errBuff.toString(), "", 2);
            }
        }
    }

    /**
     * 创建产成品
     *
     * @throws TCException
     */
    public void createProduct(ProjectProductBean bean) throws TCException {
        TCComponentItemType partType = (TCComponentItemType) session.getTypeComponent("Part");
        TCComponentItem item = null;
        TCComponentItemRevision rev = null;
        // The item ID comes from the Part type's ID generator, and the first revision is created
        // as "A" with the bean's name.
        String autoID = partType.getNewID();
        item = partType.create(autoID, "A", "Part", bean.getObject_name(), "", null);
        rev = item.getLatestItemRevision();
        // zt2_unit is set on the item and the other values on its revision; each object is locked
        // before its changes and unlocked after its save.
        item.lock();
        //唯一属性
        item.setProperty("zt2_unit", bean.getZt2_unit_value());
        item.save();
        item.unlock();
        rev.lock();
        //版本属性
        Map<String, String> revProps = new HashMap<String, String>();
        revProps.put("object_desc", bean.getObject_desc());
        revProps.put("zt2_WBSNo", zt2_WBSNo);
        revProps.put("zt2_MaterialNo", bean.getZt2_MaterialNo());
        revProps.put("zt2_Factory", groupName);
        revProps.put("zt2_ClassificationCode", bean.getZt2_ClassificationCode());
        // zt2_Quantity comes from the bean, which may have been changed in ProductDialog before
        // creation.
        revProps.put("zt2_Quantity", bean.getZt2_Quantity());
        rev.setProperties(revProps);
        rev.save();
        rev.unlock();

        if (folder_target != null) {
            // Linking into the folder's contents happens last, after both the item and the
            // revision are saved.
            folder_target.add("contents", item);
        }
    }

    /**
     * 虚拟物料数据更新
     */
    public void refreshData(List<ProjectProductBean> list) {
        // Clears the model's underlying vector directly and then repaints, so the old rows are
        // gone before the new ones are added.
        tm_table.getDataVector().clear();
        t_table.clearSelection();
        t_table.revalidate();
        t_table.repaint();
        int index = 1;
        for (ProjectProductBean b : list) {
            // Overwrites each bean's index with its new position, so the numbering always starts
            // at 1 in list order.
            b.setIndex(index);
            tm_table.addRow(b.getData());
            index++;
        }
        t_table.revalidate();
    }

    /**
     * 获取当前WBS下已存在的产品物料编码
     *
     * @throws Exception
     */
    public List<String> getProducts(List<String> materialNos) throws Exception {
        // For each material number, runs the saved query chint_query_material filtered by the WBS
        // number and the number followed by "*", which matches any code starting with it.
        List<String> lists = new ArrayList<String>();
        Map<String, String> fields = new HashMap<String, String>(1);
        fields.clear();
        fields.put("WBS号", zt2_WBSNo);
        String zt2_materialNo = "";
        int len = materialNos.size();
        for (int i = 0; i < len; i++) {
            // The same map is reused, so each pass replaces the previous materialno value while
            // keeping the WBS entry.
            fields.put("materialno", materialNos.get(i) + "*");//模糊查询
            TCComponentContextList counts = KUtil.query(session, "chint_query_material", fields);
            int len2 = counts.getListCount();
            for (int j = 0; j < len2; j++) {
                TCComponent comp = (TCComponent) counts.get(j).getComponent();
                // For an item, the material number is read from its latest revision; any other
                // result is read directly. Every hit is added, duplicates included.
                if (comp instanceof TCComponentItem) {
                    zt2_materialNo = ((TCComponentItem) comp).getLatestItemRevision().getProperty("zt2_MaterialNo");
                } else {
                    zt2_materialNo = comp.getProperty("zt2_MaterialNo");
                }
                lists.add(zt2_materialNo);
            }
        }
        return lists;
    }

}
