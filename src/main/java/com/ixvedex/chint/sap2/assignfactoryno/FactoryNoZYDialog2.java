/*
 * Lets a user give each finished product of a Teamcenter project a factory number, which is a
 * prefix followed by a flow code. run() checks the database preference and the selected project,
 * then readData() fills the table on a worker thread. For products that have no number yet,
 * readData() counts how many are needed per prefix, and getFlow() reserves a monthly counter for
 * each prefix in the CHINT_M008_FactoryNo table. The auto-assign button writes those candidates
 * into the table. The save button checks every row against the existing and candidate numbers,
 * creates or finds the ZT2_FactoryNo items, links them to the product revisions, and writes the
 * advanced counters back.
 */
package com.ixvedex.chint.sap2.assignfactoryno;

import com.ixvedex.chint.sap2.bean.FactoryNoBean;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.POIUtil;
import com.ixvedex.chint.sap2.util.ProgressBar;
import com.ixvedex.chint.sap2.util.SqlUtil;
import com.ixvedex.chint.sap2.util.ZYFactoryUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

/**
 * 出厂编号
 */
public class FactoryNoZYDialog2 extends AbstractAIFDialog {

    private TCSession session;
    private AbstractAIFApplication app;
    /**
     * Filled row by row in readData(), so row i lines up with beanList entry i; the auto-assign,
     * save and recovery loops depend on that order.
     */
    protected DefaultTableModel tm_bom;
    protected JTable t_bom;
    /**
     * n_assign only fills the table from the reserved counters, and b_assign is the one that
     * writes to Teamcenter and the database.
     */
    private JButton b_assign, n_assign;

    /**
     * Other code reads cells by index: column 0 holds the row object, column 5 the prefix and
     * column 6 the flow code, so reordering this array would break those reads.
     */
    public static final String[] HEADER = new String[]{
            "序号",
            "站点",
            "柜号",
            "物料编码",
            "物料名称",
            "出厂编码前缀",
            "出厂编号流水码"
    };

    /**
     * Matched to HEADER by position; column 0 is also capped at its width so the index column
     * cannot be stretched.
     */
    public static final int[] HEADERWIDTH = new int[]{50, 150, 150, 150, 150, 150, 150};

    public FactoryNoZYDialog2(AbstractAIFApplication app, String actionInfo, ProgressBar init_pb) {
        super(false);
        this.app = app;
        this.session = (TCSession) app.getSession();
        this.init_pb = init_pb;

        // The progress bar passed in is replaced here, so every later disposeDialog() call closes
        // this dialog-owned bar rather than the caller's.
        this.init_pb = new ProgressBar(this, new Dimension(300, 50));
    }

    @Override
    public void run() {
        // Checks the database connection and the selection before any data is read, so a bad setup
        // only shows a message and the dialog is not filled.
        try {
            init_pb.setText("出厂编号分配界面初始化......");
            initUI();
            String[] prefs = session.getPreferenceService().getStringValues("database_tc");
            if (SqlUtil.getTCDataConnection(prefs) == null) {
                MessageBox.post("数据库连接失败,请检查首选项<database_tc>", "", 2);
                return;
            }
            // Only a ZT2_ProjectItem target is accepted, because the product and factory-number
            // folders are looked up from the project.
            if (app.getTargetComponent() == null || !app.getTargetComponent().getType().equals("ZT2_ProjectItem")) {
                MessageBox.post("请选择项目对象", "", 2);
                return;
            }
            project = (TCComponent) app.getTargetComponent();
            // May be null; the save path then creates items without filing them in a folder and
            // skips the folder sort.
            factorNoFolder = KUtil.getCCBHFolderFromProject(project);
            showDialog();
            // Reading runs off the dialog thread so the window can show while the Teamcenter and
            // SQL reads run; any failure is reported in a message box and the progress bar is
            // always closed.
            new Thread(new Runnable() {
                public void run() {
                    try {
                        readData(project);
                    } catch (Exception e) {
                        e.printStackTrace();
                        MessageBox.post(FactoryNoZYDialog2.this, "获取对象信息时发生异常:" + e.getMessage(), "提示", 2);
                    } finally {
                        init_pb.disposeDialog();
                    }
                }
            }).start();

            setCompEnabled(true);
            showDialog();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            init_pb.disposeDialog();
        }
    }

    /**
     * Leaves n_assign alone, so auto-assign stays disabled once it has run even after a save turns
     * the table back on.
     */
    protected void setCompEnabled(boolean b) {
        b_assign.setEnabled(b);
        t_bom.setEnabled(b);
    }

    private void initUI() {
        setTitle("分配出厂编号");
        setPreferredSize(new Dimension(1100, 480));
        setMinimumSize(new Dimension(800, 300));

        setLayout(new BorderLayout());

        add("North", getBtnPanel());
        add("Center", getTablePanel());

        addListener();
    }

    /**
     * 明细面板
     *
     * @return
     */
    private JPanel getTablePanel() {
        JPanel panel = new JPanel(new BorderLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(0, 5, 5, 5));

        tm_bom = new DefaultTableModel();
        // Only the flow code column can be edited; the prefix is filled by readData() and
        // auto-assign.
        t_bom = new JTable(tm_bom) {
            public boolean isCellEditable(int row, int column) {
                if (column == 6)
                    return true;
                return false;
            }
        };
        // A null data vector starts the model with the header columns and no rows.
        tm_bom.setDataVector(null, FactoryNoZYDialog2.HEADER);
        t_bom.getTableHeader().setReorderingAllowed(false);
        t_bom.setRowHeight(23);
        TableColumnModel colModel = t_bom.getColumnModel();
        int colCnt = HEADERWIDTH.length;
        colModel.getColumn(0).setMaxWidth(HEADERWIDTH[0]);

        for (int i = 0; i < colCnt; i++) {
            colModel.getColumn(i).setPreferredWidth(HEADERWIDTH[i]);
        }

        JScrollPane scroll = new JScrollPane(t_bom);
        panel.add("Center", scroll);
        return panel;
    }

    private JPanel btn_panel;
    private JPanel fn_panel;
    private ProgressBar init_pb;
    public TCComponentFolder factorNoFolder;
    protected String groupID;

    /**
     * The West panel holds the range label on row 1; repaint() later adds one read-only field per
     * prefix on row 2.
     */
    private JPanel getBtnPanel() {
        btn_panel = new JPanel(new BorderLayout());
        n_assign = new JButton("自动分配出厂编号");
        b_assign = new JButton("保存出厂编号");
        JPanel panel2 = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 5));
        panel2.add(n_assign);
        panel2.add(b_assign);

        fn_panel = new JPanel(new PropertyLayout());
        fn_panel.add("1.1.left.top", new JLabel("出厂编号流水码范围"));

        btn_panel.add("West", fn_panel);
        btn_panel.add("East", panel2);

        return btn_panel;
    }

    private void addListener() {
        // Runs once per dialog. For each row whose flow code is empty, it appends the current yyMM
        // to the prefix. If that prefix needed new numbers, it also takes the next counter value,
        // so the cells match the candidate IDs built in getFlow().
        n_assign.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            int rowCout = t_bom.getRowCount();
                            SimpleDateFormat sdf = new SimpleDateFormat("yyMM");
                            Date date = new Date();
                            String dateString = sdf.format(date);
                            System.out.println("map_fn_size:" + map_fn_size);
                            System.out.println("map_num:" + map_num);
                            for (int i = 0; i < rowCout; i++) {
                                String prefix = (String) t_bom.getValueAt(i, 5);
                                String flowNo = (String) t_bom.getValueAt(i, 6);
                                // Rows that already have a factory number keep both cells; only
                                // empty rows are completed.
                                if (KUtil.isEmpty(flowNo)) {
                                    System.out.println("prefix0:" + prefix);
                                    t_bom.setValueAt(prefix + dateString, i, 5);
                                    // Example: prefix P with a counter of 5 and two empty rows
                                    // gives flow codes "005" and "006", and map_num[P] ends at 7,
                                    // the value the save step writes back.
                                    if (map_fn_size.containsKey(prefix)) {
                                        int num = map_num.get(prefix);
                                        t_bom.setValueAt(String.format("%03d", num), i, 6);
                                        num++;
                                        map_num.put(prefix, num);
                                    }
                                }
                            }
                            // Disabled after one pass because a second pass would append the yyMM
                            // a second time to prefixes whose flow code is still empty.
                            n_assign.setEnabled(false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        });
        // Validates every row first and collects all problems into one exception, so nothing is
        // written unless the whole table passes.
        b_assign.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ProgressBar pb = new ProgressBar(FactoryNoZYDialog2.this, new Dimension(250, 50));
                        // The bypass is switched off again in both the catch and the finally
                        // blocks, so it does not stay on after a failure.
                        KUtil.setByPass(true);
                        setCompEnabled(false);
                        try {
                            // Commits a value still being typed in a cell; without this, the last
                            // edit would not be read by getValueAt.
                            if (t_bom.isEditing()) {
                                t_bom.getCellEditor().stopCellEditing();
                            }
                            System.out.println(list_exist_factoryNos + ";" + list_new_factoryNos);
                            StringBuilder sb = new StringBuilder("");
                            int rowCout = t_bom.getRowCount();
                            // Maps a 1-based row number to the full ID prefix+flow. A second row
                            // with the same ID is reported against the first row that used it.
                            Map<String, String> repeatMap = new HashMap<>();
                            for (int i = 0; i < rowCout; i++) {
                                String prefix = (String) t_bom.getValueAt(i, 5);
                                String flowNo = (String) t_bom.getValueAt(i, 6);
                                FactoryNoZYBean bean = (FactoryNoZYBean) t_bom.getValueAt(i, 0);
                                if (flowNo.trim().length() > 0) {
                                    if (repeatMap.containsValue(prefix + flowNo)) {
                                        Iterator<Map.Entry<String, String>> iterator = repeatMap.entrySet().iterator();
                                        while (iterator.hasNext()) {
                                            Map.Entry<String, String> me = iterator.next();
                                            if (me.getValue().equals(prefix + flowNo)) {
                                                sb.append("第").append(me.getKey()).append("行流水码与第").append(i + 1).append("行重复\n");
                                                break;
                                            }
                                        }
                                    } else {
                                        repeatMap.put(i + 1 + "", prefix + flowNo);
                                    }
                                    System.out.println("出厂编号:" + prefix + flowNo);
                                    // A value is accepted only if it is an existing factory number
                                    // or one of the candidates from getFlow(). Candidates include
                                    // the yyMM, so a new row passes only once its prefix cell
                                    // carries that date, as auto-assign makes it.
                                    if (!list_exist_factoryNos.contains(prefix + flowNo) && !list_new_factoryNos.contains(prefix + flowNo))
                                        sb.append("第").append((i + 1)).append("行流水码填写错误，请填写指定范围内的流水码\n");
                                } else {
                                    sb.append("第").append((i + 1)).append("行流水码未填写\n");
                                }

                            }
                            // Errors end in the catch block, which shows them and calls recovery()
                            // to put back the original flow codes.
                            if (sb.length() > 0) {
                                throw new Exception("存在以下问题，请检查：\n" + sb.toString());
                            }
                            pb.startProgress();
                            pb.setText("正在保存出厂编号......");

                            // 遍历rev
                            // 通过零组件id找到item
                            // 绑定关系（零组件id不存在，则创建零部件）
                            Map<String, TCComponentItemRevision> facMap = new HashMap<>();
                            int len = beanList.size();

                            // A non-empty map_fn_size means readData() found products without a
                            // number, so new items may have to be created; otherwise every ID
                            // should already exist and only the links are refreshed.
                            if (map_fn_size.size() > 0) {
                                System.out.println("创建新出厂编号");
                                for (int i = 0; i < len; i++) {
                                    TCComponentItemRevision ccpRev = beanList.get(i).getCcpRev();
                                    // Table row i and beanList entry i are the same product, so
                                    // the ID is built from this row's two cells.
                                    String item_id = (String) t_bom.getValueAt(i, 5) + (String) t_bom.getValueAt(i, 6);
                                    System.out.println("item_id:" + item_id);
                                    // Searches by item ID. With no hit, the item is created, filed
                                    // in the folder and linked at once: any old ZT2_FactoryNumber
                                    // links are cut and the new one is added.
                                    TCComponent item[] = session.search("零组件 ID", new String[]{"零组件 ID"}, new String[]{item_id});
                                    if (item == null || item.length == 0) {
                                        TCComponent factoryNo = KUtil.newItem(session, "ZT2_FactoryNo", item_id, "出厂编号");
                                        if (factorNoFolder != null) {
                                            factorNoFolder.add("contents", factoryNo);
                                        }
                                        TCComponent[] comps = ccpRev.getRelatedComponents("ZT2_FactoryNumber");
                                        ccpRev.cutOperation("ZT2_FactoryNumber", comps);
                                        ccpRev.add("ZT2_FactoryNumber", factoryNo);
                                    } else {
                                        // IDs that already exist are relinked in the shared loop
                                        // below.
                                        facMap.put(item_id, ccpRev);
                                    }
                                }

                                SimpleDateFormat sdf = new SimpleDateFormat("yyMM");
                                String dateString = sdf.format(new Date());
                                List<String> sqlList = new ArrayList<>();
                                // Writes each prefix's counter for the current yyMM back to the
                                // table. After auto-assign this is the next unused number; if
                                // auto-assign was not run, the value read by getFlow() is written
                                // back unchanged.
                                for (Map.Entry<String, Integer> me : map_num.entrySet()) {
                                    sqlList.add("update \"CHINT_M008_FactoryNo\" set TIME='" + dateString + "', FLOW='" + me.getValue() + "' where TYPE='" + me.getKey() + "' and TIME='" + dateString + "'");
                                }
                                for (int i = 0; i < sqlList.size(); i++) {
                                    SqlUtil.update(sqlList.get(i));
                                }
                                SqlUtil.free();
                                if (factorNoFolder != null) {
                                    // Reorders the folder after new numbers were added to it.
                                    FactoryNoBean.sortFactory(factorNoFolder);
                                }
                            } else {
                                for (int i = 0; i < len; i++) {
                                    TCComponentItemRevision ccpRev = beanList.get(i).getCcpRev();
                                    String item_id = (String) t_bom.getValueAt(i, 5) + (String) t_bom.getValueAt(i, 6);
                                    facMap.put(item_id, ccpRev);
                                }
                            }
                            // Rows passed the duplicate check, so each ID is a single map key. The
                            // search is expected to find the item, because validation only allows
                            // existing or just-created IDs.
                            for (Map.Entry<String, TCComponentItemRevision> me : facMap.entrySet()) {
                                String item_id = me.getKey();
                                System.out.println(item_id);
                                TCComponentItemRevision rev = me.getValue();
                                System.out.println(rev.getProperty("item_id"));
                                TCComponent item[] = session.search("零组件 ID", new String[]{"零组件 ID"}, new String[]{item_id});
                                TCComponent[] comps = rev.getRelatedComponents("ZT2_FactoryNumber");
                                rev.cutOperation("ZT2_FactoryNumber", comps);
                                rev.add("ZT2_FactoryNumber", item[0]);

                            }
                            pb.disposeDialog();
                            KUtil.info(FactoryNoZYDialog2.this, "保存出厂编号结束");
                        } catch (Exception e) {
                            KUtil.setByPass(false);
                            pb.disposeDialog();
                            MessageBox.post(FactoryNoZYDialog2.this, "分配出厂编号发生异常：" + e.getMessage(), "", 1);
                            recovery();
                            setCompEnabled(true);
                            e.printStackTrace();
                        } finally {
                            KUtil.setByPass(false);
                            setCompEnabled(true);
                        }
                    }
                }).start();
            }
        });
    }

    /**
     * Lists the prefixes in ascending order, one read-only field per prefix showing
     * "prefix:value". Values longer than 10 characters get a field with no preset column width.
     */
    private void repaint(Map<String, String> factorys) {
        List<String> types = new ArrayList<>(factorys.keySet());
        Collections.sort(types);
        int len = types.size();
        for (int i = 0; i < len; i++) {
            String type = types.get(i);
            String value = factorys.get(type);
            JTextField jtf;
            if (value.length() > 10) {
                jtf = new JTextField();
            } else {
                jtf = new JTextField(10);
            }
            jtf.setEditable(false);
            jtf.setText(types.get(i) + ":" + factorys.get(type));

            // Each field goes into row 2 of the PropertyLayout, in the column after the previous
            // one; revalidate lays the new fields out.
            fn_panel.add("2." + (i + 1) + ".left.top", jtf);
        }
        fn_panel.repaint();
        fn_panel.revalidate();
    }

    private TCComponent project;

    /**
     * The keys are matched against product names through list_fn_types, and the value is the
     * prefix used for products of that kind.
     */
    private Map<String, String> map_types = new HashMap<>(); // list_ccprefix     key为正则表达式，value是前缀
    /**
     * Reloaded in getFlow() with only the prefixes that need new numbers, then advanced by
     * auto-assign.
     */
    private Map<String, Integer> map_num = new HashMap<>(); // list_factoryNum  key为数据库中存储的前缀（类型区分），value是该数据库前缀的最大值加一
    private List<String> list_fn_types = new ArrayList<>();
    /**
     * One entry per table row, in table order, holding each product revision and its original flow
     * code for recovery().
     */
    protected List<FactoryNoZYBean> beanList = new ArrayList<>();
    /**
     * Counts how many products of each prefix have no factory number, e.g. three unnumbered parts
     * with prefix P give P=3.
     */
    private Map<String, Integer> map_fn_size = new HashMap<>(); // 需要创建出厂编号的类别map<前缀， 前缀对应的新出厂编号的个数>
    /**
     * Used by the save check so a row may keep or reuse a number that already exists.
     */
    private List<String> list_exist_factoryNos = new ArrayList<>(); // 已经存在的出厂编号集合
    private List<String> list_new_factoryNos = new ArrayList<>(); // 需要新创建的出厂编号集合
    /**
     * Keyed by the short prefix and holding both current and candidate IDs; it feeds the range
     * text shown by repaint().
     */
    private Map<String, List<String>> map_type_factoryNos = new HashMap<>(); // map<前缀， 所有的新旧出厂编号集合>

    /**
     * Reads the prefix rules, then turns each Part in the project's product folder into a bean and
     * a table row. Products without a number are counted per prefix and get candidate numbers from
     * getFlow(). A range summary per prefix is shown at the end.
     */
    private void readData(TCComponent project) throws Exception {
        // 前缀区分（名称验证）, 流水码索引 获取
        FactoryController.getFactoryType(session, map_types, map_num);
        list_fn_types = new ArrayList<>(map_types.keySet());
        // 降序
        Collections.sort(list_fn_types, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return o2.compareTo(o1);
            }
        });
        TCComponentFolder ccpFolder = KUtil.getCCPFolderFromProject(project);
        if (ccpFolder == null) {
            throw new Exception("未能找到产成品文件夹,请检查项目数据!");
        }
        // An empty or missing product folder stops the read with a message, since there is nothing
        // to assign.
        AIFComponentContext[] children = ccpFolder.getChildren();
        System.out.println();
        if (children.length == 0) {
            throw new Exception("无产成品数据,无法进行出厂编号分配");
        }
        int size = 1;
        int len = children.length;
        for (int i = 0; i < len; i++) {
            // Children of any type other than Part are skipped and get no row.
            if (children[i].getComponent().getType().equals("Part")) {
                TCComponentItem item = (TCComponentItem) children[i].getComponent();
                TCComponentItemRevision rev = item.getLatestItemRevision();
                String object_name = rev.getProperty("object_name");
                TCComponent[] factoryNos = rev.getRelatedComponents("ZT2_FactoryNumber");

                String ccpType = KUtil.inArray2(object_name, list_fn_types);
                // Row numbers start at 1 and count only the Parts added so far.
                FactoryNoZYBean bean = new FactoryNoZYBean(beanList.size() + 1, rev);
                String zt2_MaterialNo = rev.getProperty("zt2_MaterialNo");
                String zt2_Site = rev.getProperty("zt2_Site");
                String zt2_TankNo = rev.getProperty("zt2_TankNo");
                String item_id = rev.getProperty("item_id");

                bean.setMaterialName(object_name);
                bean.setMaterialNo(zt2_MaterialNo);
                bean.setSite(zt2_Site);
                bean.setTankNo(zt2_TankNo);
                bean.setItem_id(item_id);

                bean.setCcpRev(rev);
                TCComponentItem factoryItem = null;
                String factoryID = "";
                String prefix = "";
                String p_code = "";


                // When a number is already linked, only the first linked item is used and its ID
                // is added to the list of allowed numbers.
                if (factoryNos.length > 0) {
                    factoryItem = (TCComponentItem) factoryNos[0];
                    factoryID = factoryItem.getProperty("item_id");
                    list_exist_factoryNos.add(factoryID);
                    if (!KUtil.isEmpty(prefix) && factoryID.indexOf(prefix) != -1) {
                        String temp = factoryID.replace(prefix, "");
                        if (temp.length() > 4) {
                            p_code = temp.substring(4);
                        }
                    } else {
                        // Example: an existing ID "ABC1234007" gives prefix "ABC" and flow code
                        // "007". An ID shorter than three characters throws here and stops the
                        // whole read.
                        prefix = factoryID.substring(0, 3);
                        p_code = factoryID.substring(factoryID.length() - 3, factoryID.length());
                    }
                } else {
                    // A product with no number whose name matches no rule stops the read, because
                    // no prefix can be given to it.
                    if (KUtil.isEmpty(ccpType)) {
                        throw new Exception("产成品[" + rev + "]未能匹配相应的出厂编号");
                    }
                    prefix = map_types.get(ccpType);
                    if (factoryNos.length > 0) {
                        factoryItem = (TCComponentItem) factoryNos[0];
                        factoryID = factoryItem.getProperty("item_id");
                        list_exist_factoryNos.add(factoryID);
                        if (factoryID.indexOf(prefix) != -1) {
                            String temp = factoryID.replace(prefix, "");
                            if (temp.length() > 4) {
                                p_code = temp.substring(4);
                            }
                        }
                    } else {
                        // Each unnumbered product of this prefix adds one to the count of new
                        // numbers getFlow() must reserve.
                        if (map_fn_size.containsKey(prefix)) {
                            size = map_fn_size.get(prefix) + 1;
                        } else {
                            size = 1;
                        }
                        map_fn_size.put(prefix, new Integer(size));
                    }
                }
                List<String> list_factoryNos;
                // An entry is stored even for an empty list when the prefix is known, which
                // getFlow() relies on when it adds candidates for each counted prefix.
                if (!map_type_factoryNos.containsKey(prefix)) {
                    list_factoryNos = new ArrayList<>();
                } else {
                    list_factoryNos = map_type_factoryNos.get(prefix);
                }
                if (!KUtil.isEmpty(factoryID)) {
                    list_factoryNos.add(factoryID);
                }
                if (!KUtil.isEmpty(prefix))
                    map_type_factoryNos.put(prefix, list_factoryNos);

                // For an existing number the displayed prefix becomes the whole ID minus the flow
                // code. With "ABC1234007" that is "ABC1234", while the grouping above still uses
                // "ABC".
                if (!KUtil.isEmpty(factoryID) && !KUtil.isEmpty(prefix) && !KUtil.isEmpty(p_code)) {
                    prefix = factoryID.substring(0, factoryID.length() - p_code.length());
                }

                bean.setFactNoItem(factoryItem);
                bean.setFactNoItemID(factoryID);
                bean.setPrefix(prefix);
                bean.setP_code(p_code);

                tm_bom.addRow(bean.getRowData());
                beanList.add(bean);
            }
        }
        System.out.println("map_type_factoryNos:" + map_type_factoryNos);
        List<String> keys = new ArrayList<>(map_fn_size.keySet());
        // Candidates are reserved only when some product still needs a number, which also keeps
        // the database untouched otherwise.
        if (map_fn_size.size() > 0) {
            getFlow();
        }
        Map<String, String> map_factoryNos = new HashMap<>();
        keys = new ArrayList<>(map_type_factoryNos.keySet());
        System.out.println("keys:" + keys);
        int keyCount = keys.size();
        for (int i = 0; i < keyCount; i++) {
            String type = keys.get(i);
            // Builds each prefix's summary from all of its current and candidate IDs; the result
            // is only displayed.
            map_factoryNos.put(type, ZYFactoryUtil.getFactoryFlow(type, map_type_factoryNos.get(type), 4));
        }
        System.out.println("map_factoryNos:" + map_factoryNos);

        repaint(map_factoryNos);
    }

    /**
     * For each prefix in map_fn_size it reads the counter row for the current yyMM, or inserts one
     * starting at '001'. It then lists that many consecutive candidate IDs, which become the only
     * new numbers the save check accepts.
     */
    private void getFlow() throws SQLException {
        list_new_factoryNos.clear();
        List<String> keys = new ArrayList<>(map_fn_size.keySet());
        SimpleDateFormat sdf = new SimpleDateFormat("yyMM");
        Date date = new Date();
        String dateString = sdf.format(date);
        new StringBuilder("select * from \"CHINT_M008_FactoryNo\" WHERE TIME='" + dateString + "'" );
        ResultSet rs = null;
        String selectQuery = "select * from \"CHINT_M008_FactoryNo\" where TYPE=? and TIME=?";
        String insertQuery = "insert into \"CHINT_M008_FactoryNo\" (TYPE,TIME,FLOW) values (?,?,'001')";
        // The same parameter array is reused: slot 1 keeps the yyMM, and slot 0 is set to each
        // prefix in turn.
        Object[] obj = new String[2];
        obj[1] = dateString;
        // Clearing drops the counters loaded by getFactoryType, so map_num ends up holding only
        // prefixes that need new numbers.
        map_num.clear();
        int len = keys.size();
        for (int i = 0; i < len; i++) {
            obj[0] = keys.get(i);
            rs = SqlUtil.read(obj, selectQuery);
            // An existing row supplies the next number for this month; a new row starts at 1,
            // matching the '001' just inserted.
            if (rs.next()) {
                String flow = rs.getString("FLOW");
                map_num.put(keys.get(i), POIUtil.getIntValue(flow));
            } else {
                SqlUtil.write(obj, insertQuery);
                map_num.put(keys.get(i), new Integer(1));
            }
            // Each prefix's query resources are released before the next prefix is read.
            SqlUtil.free();
        }

        int typeCount = keys.size();
        for (int i = 0; i < typeCount; i++) {
            String type = keys.get(i);
            int size = map_fn_size.get(type);
            System.out.println("type:" + type + ";size:"+size);
            int start = map_num.get(type);
            for (int j = 0; j < size; j++) {
                // Example: prefix P, start 5 and size 2 give P+yyMM+"005" and P+yyMM+"006", the
                // same IDs auto-assign puts in the table. %03d pads to three digits and grows to
                // four from 1000.
                String factoryID = type + dateString + String.format("%03d", start + j);
                list_new_factoryNos.add(factoryID);
                map_type_factoryNos.get(type).add(factoryID);
            }
        }
    }

    /**
     * 保存出厂编号失败的场景：将表格中的流水码恢复为原有值
     */
    public void recovery() {
        // Only column 6 is restored from each bean's original flow code; the prefix cells keep
        // whatever auto-assign wrote.
        int len = beanList.size();
        for (int i = 0; i < len; i++) {
            t_bom.setValueAt(beanList.get(i).getP_code(), i, 6);
        }
    }
}
