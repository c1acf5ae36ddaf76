/*
 * Removes one material from a chosen set of scheme BOMs. The material query button passes the
 * typed number to the controller, and the dialog expects rev_before and limit_revs to be filled
 * through their setters. The scheme query then opens each revision in limit_revs as a BOM window
 * and keeps those whose first-level children include rev_before. It can narrow the results to
 * revisions linked to the typed factory numbers, then sorts them into programms and the table. A
 * repeating timer enables the delete button only while rev_before is set and the last scheme query
 * found rows. Delete hands the checked revisions and the released subset to the parent dialog's
 * removeBOM.
 */
package com.ixvedex.chint.sap2.batch;

import com.fentalin.plm.common.util.SqlUtils;
import com.ixvedex.chint.sap2.StandardBOM.DYStandardBOMDialog;
import com.ixvedex.chint.sap2.bean.BatchReviewBean;
import com.ixvedex.chint.sap2.modelAudit.ModelAudiTableModel;
import com.ixvedex.chint.sap2.util.CheckBoxTableHeaderRenderer;
import com.ixvedex.chint.sap2.util.ConfirmDialogUtil;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.MyProgressBarCompent;
import com.ixvedex.chint.sap2.util.SqlUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentBOMWindowType;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

/**
 * @ClassName BatchRemoveDialog
 * @Description 批量删除
 */
public class BatchRemoveDialog extends AbstractAIFDialog {

    /**
     * Application handle; both constructors read the session from it.
     */
    private AbstractAIFApplication app;
    private TCSession session;

    /**
     * Created with this dialog as its view; run() calls its initUI before the dialog builds its
     * own panels.
     */
    private BatchRemoveController controller;
    private AbstractAIFDialog parent;// 父窗口

    /**
     * Material number input; the scheme query refuses to run unless its text equals rev_before's
     * zt2_MaterialNo.
     */
    protected JTextField jtf_replace_before;// 替代前
    /**
     * Comma-separated factory numbers; each entry is bound as one parameter of the SQL IN list,
     * and an empty field disables that filter.
     */
    protected JTextField ccbh_field;// 出厂编号
    private JButton btn_replace_before, btn_replace;// 查询按钮 替代
    private JButton btn_query_BOM;// --- 查询方案

    /**
     * Material revision to remove, set through setRev_before; it must be non-null for the scheme
     * query to run and for the timer to enable delete.
     */
    private TCComponentItemRevision rev_before;

    // 搜索框自动填入
    private String text;
    /**
     * Filled only by refushTable2; column 0 holds the Boolean check value of each row.
     */
    protected DefaultTableModel tm_part;
    protected JTable t_part;
    private CheckBoxTableHeaderRenderer tableHeaderRenderer;

    /**
     * Six column titles; HEADERWIDTH gives the preferred width of each column by the same index.
     */
    public final String HEADER[] = {"", "序号", "方案编码", "方案名称", "发布状态", "所有者"};
    public final int HEADERWIDTH[] = {50, 70, 200, 200, 150, 100};

    /**
     * Candidate scheme revisions; only these are opened and scanned, so an empty list yields no
     * schemes.
     */
    private List<TCComponentItemRevision> limit_revs = new ArrayList<>();

    /**
     * Set to 0 just before the material query runs.
     */
    protected int click_type = -1;// 审核时判断 哪个按钮点击

    // 使用了替代前物料的BOM
    private List<TCComponentItemRevision> used_BOMs = new ArrayList<TCComponentItemRevision>(32);
    // 所有条件判断后的，即查询方案
    private List<BatchReviewBean> programms = new ArrayList<BatchReviewBean>(16);
    /* 计时器 */
    private Timer timer = null;
    /**
     * Task paired with timer; stopTimerTask cancels both and nulls both.
     */
    private TimerTask thread = null;

    /**
     * Reset to false at the start of every scheme query and set to true only when programms ends
     * up non-empty; the timer reads it to decide the delete button state.
     */
    private boolean isHaveProgramm = false;// 查询方案时，是否查出来

    public BatchRemoveDialog(AbstractAIFApplication app) {
        super(false);
        this.parent = parent;
        this.app = app;
        this.session = (TCSession) this.app.getSession();
        controller = new BatchRemoveController(this, app);
    }

    /**
     * The parent is what delete later checks and calls removeBOM on; text, if non-empty, prefills
     * the material field in initUI.
     */
    public BatchRemoveDialog(AbstractAIFDialog parent, AbstractAIFApplication app, String text) {
        super(false);
        this.parent = parent;
        this.app = app;
        this.session = (TCSession) this.app.getSession();
        controller = new BatchRemoveController(this, app);
        this.text = text;
    }

    /**
     * 窗口打开后执行，初始化控制器和界面
     */
    @Override
    public void run() {
        // A controller init failure is only printed, and the dialog still builds its own UI below.
        try {
            controller.initUI();
        } catch (Exception e) { e.printStackTrace(); }
        // 初始化UI
        initUI();
    }

    /**
     * Panels are built before addListeners because the listeners attach to buttons created in
     * getNorthPanel and getBtnPanel.
     */
    private void initUI() {
        this.setTitle("批量删除");
        this.setPreferredSize(new Dimension(1000, 500));
        this.setMinimumSize(new Dimension(900, 450));
        this.setLayout(new BorderLayout());
        this.add(BorderLayout.NORTH, getNorthPanel());
        this.add(BorderLayout.CENTER, getTablePanel());
        this.add(BorderLayout.SOUTH, getBtnPanel());
        // Starts disabled; only the timer task turns it on, once a scheme query has found rows.
        btn_replace.setEnabled(false);

        if (!KUtil.isEmpty(text)) jtf_replace_before.setText(text);

        // 添加监听
        addListeners();

        showDialog();
    }

    /**
     * Writes the field directly, so it needs initUI to have created jtf_replace_before first;
     * empty or null text changes nothing.
     */
    public void setText(String text) {
        this.text = text;
        if (!KUtil.isEmpty(text)) jtf_replace_before.setText(text);
    }

    /**
     * Each opening restarts the timer and empties programms; the table rows themselves are not
     * cleared here.
     */
    @Override
    public void showDialog() {
        startTimerTask();// 计时器
        if (programms != null) programms.clear();
        super.showDialog();
    }

    /**
     * Closing through the window frame stops the timer so the task stops touching the delete
     * button.
     */
    @Override
    protected void processWindowEvent(WindowEvent e) {
        // 关闭按钮
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            try {
                // 关闭计时器
                stopTimerTask();
            } catch (Exception e1) { e1.printStackTrace(); }
        }
        super.processWindowEvent(e);
    }

    /**
     * 根据不同的条件、切换替代按钮是否可用
     */
    public void startTimerTask() {
        // Cancelling first means repeated showDialog calls leave only one timer running.
        stopTimerTask();
        timer = new Timer();
        thread = new TimerTask() {
            @Override
            public void run() {
                try {
                    if (rev_before != null && isHaveProgramm) {// 选择的替代前物料不为空
                        btn_replace.setEnabled(true);
                    } else {
                        btn_replace.setEnabled(false);
                    }

                } catch (Exception e) { e.printStackTrace(); }
            }
        };
        // First check after 1000 ms, then every 2000 ms, so the button can lag a finished query by
        // up to about two seconds.
        timer.schedule(thread, 1000, 2000);
    }

    /**
     * 停止计时器
     */
    public void stopTimerTask() {
        // The timer is cancelled only inside this branch, which relies on thread and timer always
        // being set together in startTimerTask.
        if (thread != null) {
            thread.cancel();
            thread = null;
            if (timer != null) timer.cancel();
            timer = null;
        }
    }

    /**
     * Each handler starts a new Thread so the database and BOM work runs off the event thread.
     */
    private void addListeners() {
        // 手工输入物料
        btn_replace_before.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                new Thread(new Runnable() {
                    public void run() {
                        // 重新查找物料
                        String materialNo = jtf_replace_before.getText().trim();
                        try {
                            System.out.println("物料查询开始--->");
                            click_type = 0;
                            // Passes 0 as the third argument, the same value just stored in
                            // click_type.
                            controller.queryMaterialNo(materialNo, session, 0);
                            System.out.println("物料查询结束--->");
                        } catch (Exception e) { e.printStackTrace(); }
                    }
                }).start();
            }
        });

        // 回车
        jtf_replace_before.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                // Enter in the material field runs the same path as the query material button.
                if (e.getKeyCode() == KeyEvent.VK_ENTER) btn_replace_before.doClick();
            }
        });

        // 查询方案 -------------------------------------------------------
        btn_query_BOM.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                new Thread(new Runnable() {
                    public void run() {
                        try {

                            System.out.println("rev_before:" + rev_before);

                            // Cleared before any check, so every early return below leaves the
                            // delete button disabled on the next tick.
                            isHaveProgramm = false;

                            // 判断前提条件，用户必须已输入待处理的物料
                            if (rev_before != null && !"".equals(jtf_replace_before.getText())) {

                                // 判断用户选择器中的物料是否和文本框中的物料一致
                                if (!jtf_replace_before.getText().equals(rev_before.getProperty("zt2_MaterialNo"))) {
                                    // Reached when the text was edited after the last material
                                    // query, for example a number typed but not re-queried;
                                    // nothing is scanned.
                                    MessageBox.post(BatchRemoveDialog.this,
                                            "检测到删除前物料内容框已经改变，请先点击查询物料，查询物料是否存在", "", 2);
                                    return;
                                }

                                // 封装出厂编号所有的rev的Id
                                List<String> puidList = new ArrayList<String>();

                                // 查询当前出厂编号关联的rev
                                if (!"".equals(ccbh_field.getText())) {
                                    // 定义sql查询条件（出厂编号的item_id集合）
                                    String[] pitemIds = ccbh_field.getText().split(",");
                                    // One placeholder per comma entry: "A1,A2" gives " and
                                    // f.pitem_id in (?,?)", and the values are bound later.
                                    StringBuilder inSqlBuilder = new StringBuilder(" and f.pitem_id in (");
                                    for (int i = 0; i < pitemIds.length; i++) {
                                        if (i > 0) {
                                            inSqlBuilder.append(",");
                                        }
                                        inSqlBuilder.append("?");
                                    }
                                    inSqlBuilder.append(")");
                                    String inSql = inSqlBuilder.toString();
                                    // Selects the primary objects of ZT2_FactoryNumber relations
                                    // whose secondary item has one of the given ids, limited to
                                    // Part Revision objects; the returned puids become the factory
                                    // filter.
                                    String sql = "select a.rprimary_objectu from PIMANRELATION a \r\n" + "left join PIMANTYPE b on  a.rrelation_typeu=b.puid \r\n"
                                            + "left join PWORKSPACEOBJECT c on c.puid =a.rprimary_objectu \r\n" + "left join PPOM_APPLICATION_OBJECT d on d.puid=a.rprimary_objectu \r\n"
                                            + "left join PPOM_GROUP e on d.rowning_groupu=e.puid \r\n" + "left join PITEM f on f.puid = a.rsecondary_objectu\r\n" + "where 1=1 " + inSql
                                            + " and b.ptype_name='ZT2_FactoryNumber' and c.pobject_type='Part Revision'";
                                    System.out.print("查询出厂编号：" + sql);
                                    // 连接数据库
                                    String[] dbSettings = session.getPreferenceService().getStringValues("database_tc");
                                    Connection connection = SqlUtil.getTCDataConnection(dbSettings);
                                    PreparedStatement stmt = null;
                                    ResultSet res = null;
                                    stmt = connection.prepareStatement(sql);
                                    // JDBC parameters are 1-based, so entry i binds to index i + 1
                                    // in the same order as the placeholders.
                                    for (int i = 0; i < pitemIds.length; i++) {
                                        stmt.setString(i + 1, pitemIds[i]);
                                    }
                                    res = stmt.executeQuery();
                                    while (res.next()) {
                                        puidList.add(res.getString(1));
                                    }
                                    // 关闭数据库连接
                                    if (res != null) { res.close(); }
                                    if (stmt != null) { stmt.close(); }
                                    if (connection != null) { connection.close(); }
                                }

                                // Holds scheme revisions that use rev_before directly.
                                List<TCComponent> usedList = new ArrayList<TCComponent>();
                                // 遍历限定的方案，查找一阶子件使用了该物料的方案
                                if (limit_revs.size() > 0) {
                                    for (TCComponentItemRevision itemRevision : limit_revs) {
                                        TCComponentBOMWindowType bomWindowType = (TCComponentBOMWindowType) session
                                                .getTypeComponent("BOMWindow");
                                        // A new BOM window is created for each scheme, with that
                                        // revision as its top line.
                                        TCComponentBOMWindow bomWindow = bomWindowType.create(null);
                                        // 设置BOM窗口拓扑
                                        bomWindow.setWindowTopLine(itemRevision.getItem(), itemRevision, null, null);
                                        // 获取BOM的顶层行
                                        TCComponentBOMLine bomLine = (TCComponentBOMLine) bomWindow.getTopBOMLine();
                                        // 判断是否有子阶
                                        if (bomLine.hasChildren()) {
                                            // 遍历子阶
                                            AIFComponentContext[] childrenContext = bomLine.getChildren();
                                            if (childrenContext.length != 0) {
                                                // 当前子阶直接遍历、因为只查询一阶
                                                for (AIFComponentContext child : childrenContext) {
                                                    TCComponentBOMLine childLine = (TCComponentBOMLine) child.getComponent();
                                                    // A scheme is added once per matching child line, so
                                                    // one that uses rev_before on two lines appears
                                                    // twice here; used_BOMs removes the repeat later.
                                                    if (childLine.getItemRevision().equals(rev_before)) {
                                                        usedList.add(itemRevision);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                TCComponent[] comps = usedList.toArray(new TCComponent[0]);
                                System.out.println("comps:" + Arrays.toString(comps));
                                // Both lists are rebuilt from scratch on every query.
                                used_BOMs.clear();
                                // 所有条件判断后的，即查询方案
                                programms.clear();
                                if (limit_revs.size() > 0) {
                                    String object_name = "";
                                    String drawNo = "";
                                    String isTCM = "";
                                    String type = "";
                                    // 判断使用了替换前的BOM TYPE
                                    int len = comps.length;
                                    for (int i = 0; i < len; i++) {
                                        System.out.println("使用:" + comps[i]);
                                        // 判断是否是方案BOM Line
                                        if (comps[i] instanceof TCComponentItemRevision && limit_revs.contains(comps[i])) {
                                            TCComponentItemRevision rev = (TCComponentItemRevision) comps[i];
                                            // With an empty factory field every scheme passes;
                                            // otherwise its UID must be among the puids returned
                                            // by the SQL query.
                                            if ("".equals(ccbh_field.getText()) || puidList.contains(rev.getUid())) {
                                                // 判断、避免同一个Part多次添加入list
                                                if (!used_BOMs.contains(rev)) {
                                                    used_BOMs.add(rev);
                                                    type = rev.getType();
                                                    object_name = rev.getProperty("object_name");
                                                    String owning_user = rev.getRelatedComponent("owning_user").getProperty("user_name");//所有者
                                                    // Part Revisions show zt2_MaterialNo in the code
                                                    // column, and any other type shows item_id.
                                                    if (type.equals("Part Revision")) {
                                                        drawNo = rev.getProperty("zt2_MaterialNo");
                                                    } else {
                                                        drawNo = rev.getProperty("item_id");
                                                    }
                                                    // Revisions for which KUtil.isTCM returns true get
                                                    // the released label; all others get the unreleased
                                                    // label.
                                                    isTCM = "未发布";
                                                    if (KUtil.isTCM(rev)) {
                                                        isTCM = "已发布";
                                                    }
                                                    BatchReviewBean bean = new BatchReviewBean(true, object_name, isTCM, drawNo, rev);
                                                    bean.setOwning_user(owning_user);
                                                    programms.add(bean);
                                                }
                                            }
                                        }
                                    }
                                    // (2) 筛选完成后，排序
                                    Collections.sort(programms, new Comparator<BatchReviewBean>() {
                                        @Override
                                        public int compare(BatchReviewBean o1, BatchReviewBean o2) {
                                            return o1.getDrawNo()
                                                    .compareTo(o2.getDrawNo());
                                        }
                                    });
                                }

                                // 刷新表格
                                if (programms.size() > 0) {
                                    isHaveProgramm = true;
                                    refushTable2(programms);
                                } else {
                                    if (!"".equals(ccbh_field.getText())) {
                                        refushTable2(programms);
                                        MessageBox.post(BatchRemoveDialog.this, "该出厂编号无符合条件的单元，请重新输入", "", 2);
                                        return;
                                    }
                                }
                                System.out.println("使用物料" + rev_before + "的BOM有:" + programms);
                            } else {
                                // Shown when no material has been resolved yet or the material
                                // field is empty.
                                MessageBox.post(BatchRemoveDialog.this, "请先点击查询物料，查询物料是否存在", "", 2);
                                return;
                            }
                        } catch (Exception e) { e.printStackTrace(); }
                    }
                }).start();
            }
        });

        // 执行删除 -------------------------------------------------------
        btn_replace.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                new Thread(new Runnable() {
                    public void run() {
                        // Declared outside the try so the catch block can close the progress bar
                        // on failure.
                        MyProgressBarCompent my = null;
                        try {
                            // Deletion runs only when the parent is a DYStandardBOMDialog; in any
                            // other case a notice is shown and the dialog stays open.
                            if (!(parent instanceof DYStandardBOMDialog)) {
                                MessageBox.post(BatchRemoveDialog.this, "未关联BOM窗口，无法执行删除", "", 2);
                                return;
                            }
                            if (parent instanceof DYStandardBOMDialog) {
                                // 1. 获取选择的方案列表
                                List<TCComponentItemRevision> selects = controller.getTableList();
                                // 未选择时提示
                                if (selects.size() == 0) { MessageBox.post(BatchRemoveDialog.this, "请选择要删除的BOM", "", 2); return; }
                                // 判断选择的方案中是否已发布
                                List<TCComponentItemRevision> rev_TCMs = new ArrayList<TCComponentItemRevision>();
                                // Collects the selected schemes that KUtil.isTCM reports as
                                // released.
                                for (int i = 0, size = selects.size(); i < size; i++) {
                                    if (KUtil.isTCM(selects.get(i))) {// 校验所选方案是否发布
                                        rev_TCMs.add(selects.get(i));
                                    }
                                }
                                // 弹出选项框判断是否执行修订
                                if (rev_TCMs.size() > 0) {
                                    // Result "-1" (cancel or closing the window) aborts, "0"
                                    // removes the released schemes from the selection, and any
                                    // other value keeps them for revision.
                                    ConfirmDialogUtil confrim = new ConfirmDialogUtil(BatchRemoveDialog.this, "是否修订", "存在已发布的BOM,是否执行修订", new Dimension(400, 250));
                                    String result = confrim.getRetult2();
                                    if ("-1".equals(result)) return;// x号 或取消按钮
                                    if ("0".equals(result)) {// 不修订
                                        selects.removeAll(rev_TCMs);
                                    }
                                }
                                System.out.println("selects size:" + selects.size());
                                // Reached, for example, when all three selected schemes are
                                // released and the user declines revision.
                                if (selects.size() == 0) {
                                    MessageBox.post(BatchRemoveDialog.this, "所选BOM均已发布,请修订后再进行删除", "", 2);
                                    return;
                                }
                                // The progress bar stays up for the length of removeBOM and is
                                // hidden afterwards.
                                my = new MyProgressBarCompent("BOM删除", "正在进行BOM删除......");
                                ((DYStandardBOMDialog) parent).removeBOM(rev_before, selects, rev_TCMs);
                                my.setVisible(false);
                            }
                            // 提示执行完成
                            MessageBox.post("BOM删除结束", "", 2);

                            // 关闭窗口
                            disposeDialog();
                        } catch (Exception e) { KUtil.closeMyProgressBar(my); e.printStackTrace(); MessageBox.post(BatchRemoveDialog.this, "删除异常:" + e.getMessage(), "", 2); }
                    }
                }).start();
            }
        });

    }

    // 方案刷新
    public void refushTable2(List<BatchReviewBean> beans) {
        // 清除表格数据
        tm_part.getDataVector()
                .clear();
        // The data vector was emptied directly, which fires no model event, so selection is
        // cleared and the table is revalidated and repainted here.
        t_part.clearSelection();
        t_part.revalidate();
        t_part.repaint();
        if (beans != null ) {
            int len = beans.size();
            for (int i = 0; i < len; i++) {
                // Numbers start at 1 and follow list order, so after sorting, the third bean gets
                // 3.
                beans.get(i).setIndex(i + 1);
                tm_part.addRow(beans.get(i).getBatchReplaceRowData());
            }
        } else {
            // Only a null list clears the flag; an empty list leaves it unchanged.
            isHaveProgramm = false;
        }
    }

    private JPanel getTablePanel() {

        JPanel panel = new JPanel(new BorderLayout());

        // The model must be a DefaultTableModel, because the tm_part field has that type.
        tm_part = new ModelAudiTableModel();
        t_part = new JTable(tm_part) {
            @Override
            public Class<?> getColumnClass(int column) {
                // Returning Boolean for column 0 makes JTable draw and edit it as a checkbox.
                if (column == 0) {
                    return Boolean.class;
                }
                return super.getColumnClass(column);
            }

        };

        // Starts with no rows and the six HEADER columns.
        tm_part.setDataVector(null, HEADER);

        t_part.getTableHeader()
                .setReorderingAllowed(false);
        t_part.setRowHeight(23);

        TableColumnModel colModel = t_part.getColumnModel();

        // The loop runs over HEADERWIDTH, so it must not have more entries than the table has
        // columns.
        int colCnt = HEADERWIDTH.length;

        // Caps the checkbox column at 50 so resizing does not widen it.
        colModel.getColumn(0)
                .setMaxWidth(HEADERWIDTH[0]);

        for (int i = 0; i < colCnt; i++) {
            colModel.getColumn(i)
                    .setPreferredWidth(HEADERWIDTH[i]);
        }

        // Header renderer puts a checkbox in column 0's header; the instance is kept in
        // tableHeaderRenderer.
        t_part.getTableHeader()
                .setDefaultRenderer(tableHeaderRenderer = new CheckBoxTableHeaderRenderer(t_part, 0, false));
        t_part.getTableHeader()
                .setBackground(Color.WHITE);

        // Centers every Object-class cell; the Boolean column keeps JTable's own checkbox
        // renderer.
        DefaultTableCellRenderer tcr = new DefaultTableCellRenderer();
        tcr.setHorizontalAlignment(SwingConstants.CENTER);
        t_part.setDefaultRenderer(Object.class, tcr);

        JScrollPane scroll = new JScrollPane(t_part);

        panel.add(BorderLayout.CENTER, scroll);

        panel.setBorder(BorderFactory.createLoweredBevelBorder());

        return panel;
    }

    // 【执行删除】 按钮
    private JPanel getBtnPanel() {
        // Centered row with 30 px horizontal and 5 px vertical gaps.
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 30, 5));
        btn_replace = new JButton("执行删除");
        panel.add(btn_replace);
        return panel;
    }

    // 上面的填写框
    private JPanel getNorthPanel() {
        JPanel panel = new JPanel(new BorderLayout());
        // 申明一个小panel用来放本身的主要组件
        JPanel panel1 = new JPanel(new PropertyLayout(5, 5));

        // PropertyLayout keys read row.column: row 1 holds the material input and row 2 the
        // factory number input.
        panel1.add("1.1.left.top", new JLabel(" "));
        panel1.add("1.2.left.top", new JLabel("删除物料:"));
        panel1.add("1.3.left.top", jtf_replace_before = new JTextField(20));
        panel1.add("1.4.left.top", btn_replace_before = new JButton("查询物料"));

        panel1.add("2.1.left.top", new JLabel(" "));
        panel1.add("2.2.left.top", new JLabel("查询出厂编号:"));
        panel1.add("2.3.left.top", ccbh_field = new JTextField(20));
        panel1.add("2.4.left.top", btn_query_BOM = new JButton("查询方案"));

        JScrollPane scroll = new JScrollPane(panel1);
        panel.add(BorderLayout.CENTER, scroll);

        return panel;
    }

    /**
     * Read by the timer and the handlers on their own threads, with no synchronization.
     */
    public TCComponentItemRevision getRev_before() {
        return rev_before;
    }

    /**
     * The material query path is expected to set this; until it is non-null, both the scheme query
     * and delete stay blocked.
     */
    public void setRev_before(TCComponentItemRevision rev_before) {
        this.rev_before = rev_before;
    }

    public List<TCComponentItemRevision> getLimit_revs() {
        return limit_revs;
    }

    /**
     * Replaces the list reference; the next scheme query iterates whatever list was set here.
     */
    public void setLimit_revs(List<TCComponentItemRevision> limit_revs) {
        this.limit_revs = limit_revs;
    }
}
