/*
 * Modal Teamcenter dialog that lists process revisions on the left and shows the operation lines
 * of one process in an editable table on the right. When a process is first shown, readBean opens
 * a BOM window on its revision and walks the structure depth-first, caching one bean per distinct
 * sequence-number-plus-name key in the process bean. refushTable then fills the table with one row
 * per cached bean, in sorted order. The button handlers copy edited cells back into those beans by
 * row index, and flag the changed ones. updateMeop writes the flagged beans back to their BOM
 * lines by the same key. The field me_bf holds the process whose rows are on screen, and the
 * update button acts on it.
 */
package com.ixvedex.chint.sap2.create_proc;

import com.ixvedex.chint.sap2.bean.MEProcGXBean;
import com.ixvedex.chint.sap2.bean.MEProcessBean;
import com.ixvedex.chint.sap2.util.KUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentBOMWindowType;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

public class ProcessChangeDialog extends AbstractAIFDialog {
    private static final long serialVersionUID = 1L;
    private JButton b_create;// 创建工艺
    private JButton b_disconnect;// 删除现有工艺
    private JButton b_update;// 修改现有工艺
    private JButton b_cel;// 取消
    private AbstractAIFDialog dialog;
    private AbstractAIFApplication app;
    private String title;
    protected JList<MEProcessBean> jl_me;
    private List<MEProcessBean> lists;
    private DefaultListModel<MEProcessBean> model;// 左侧工艺列表

    private DefaultTableModel tm_proc;// 表格模型
    private JTable t_proc;
    /**
     * Seven columns; indices 3 to 6 hold control code, labour, machine and preparation time, and
     * the handlers read cells by these fixed indices, which is why column reordering is turned
     * off.
     */
    private static String[] HEAD = {"查找\n编号", "工序", "工作中心", "控制码", "人工时间", "机器时间", "准备时间"};
    /**
     * One width per HEAD entry; the width loop runs over this array's length, so it must not be
     * longer than HEAD.
     */
    private static int[] HEADWIDTH = {80, 80, 80, 80, 80, 80, 80};
    private MEProcessBean me_now;
    /**
     * Process whose operations are currently in the table; clicks on the same list item leave the
     * table as it is, and the update button edits this bean.
     */
    private MEProcessBean me_bf;

    private TCSession session;
    /**
     * Set by the create and update handlers to the bean they just edited.
     */
    private MEProcessBean result = null;

    private TCComponentItemRevision rev;

    /**
     * Starts empty and is replaced by the LOV map in getCenter; only its keys are used, as
     * control-code choices.
     */
    private Map<String, String> value_strings = new HashMap<String, String>();

    /**
     * The list must not be empty, because the first process is read and shown before the dialog
     * opens; get(0) throws on an empty list.
     */
    public ProcessChangeDialog(AbstractAIFDialog dialog, AbstractAIFApplication app, String title, List<MEProcessBean> lists, TCComponentItemRevision rev) throws TCException {
        super(dialog, true);
        this.dialog = dialog;
        this.title = title;
        this.lists = lists;
        this.session = (TCSession) app.getSession();
        this.rev = rev;
        // Must run before initUI, since getTablePanel builds the control-code combo from
        // value_strings; called later, the combo would hold only the blank entry.
        getCenter();
        System.out.println("value_strings:" + value_strings);
        this.initUI();
        this.jl_me.setSelectedIndex(0);
        // Marks the first process as shown, so a click on it does not rebuild the table.
        this.me_bf = lists.get(0);
        this.readBean(lists.get(0));
        this.refushTable(lists.get(0));
        this.showDialog();
    }

    /**
     * Loads the zt2_ControlCode list of values through KUtil; a TCException here propagates out of
     * the constructor before any UI is built.
     */
    private void getCenter() throws TCException {
        this.value_strings = KUtil.getLOVDisplay_value(this.session, "zt2_ControlCode");
    }

    private void initUI() {
        this.setTitle(this.title);
        this.setPreferredSize(new Dimension(800, 600));
        this.setMinimumSize(new Dimension(750, 500));
        this.setLayout(new BorderLayout());
        this.add("North", getBtnPanel());
        this.add("Center", getCenterPanel());

        this.addListener();
    }

    private JPanel getBtnPanel() {
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 30, 5));
        this.b_create = new JButton("创建工艺");
        this.b_disconnect = new JButton("删除现有工艺");
        this.b_update = new JButton("修改现有工艺");
        this.b_cel = new JButton("取消");

        panel.add(this.b_disconnect);
        panel.add(this.b_update);
        panel.add(this.b_cel);

        LineBorder lb = new LineBorder(Color.BLACK, 1, false);
        panel.setBorder(BorderFactory.createTitledBorder(lb, "标准工艺库", TitledBorder.LEADING, TitledBorder.BOTTOM));
        return panel;
    }


    private JPanel getCenterPanel() {
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(getListPanel(), "West");
        panel.add(getTablePanel(), "Center");
        return panel;
    }

    /**
     * Returns the list passed to the constructor, which the delete handler shrinks in place, so
     * callers see only the processes still linked.
     */
    public List<MEProcessBean> getResult() {
        return this.lists;
    }

    /**
     * Works as a lazy cache: once a process has operations it is never read again, while a process
     * whose structure yields none is re-read on every click.
     */
    private void readBean(MEProcessBean bean) {
        if (bean.getGxs().size() != 0) return;
        System.out.println("开始读取" + bean.getMepRevision() + "的工序信息");
        List<String> nos = new ArrayList<String>();
        List<MEProcGXBean> gxs = new ArrayList<MEProcGXBean>();
        List<MEProcessBean> beans = new ArrayList<MEProcessBean>();
        gxs.clear();

        TCComponentItemRevision proc = bean.getMepRevision();
        try {

            // A fresh BOM window is created and locked for each read, with the process revision as
            // the top line, and it is closed at the end; a TCException is only printed, and if it
            // happens before setGxs the bean stays empty and is retried on the next click.
            TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType) this.session.getTypeComponent("BOMWindow");
            TCComponentBOMWindow win = (TCComponentBOMWindow) bomWinType.create(null);
            win.lock();
            win.setWindowTopLine(proc.getItem(), proc, null, null);

            TCComponentBOMLine componentbomline = win.getTopBOMLine();

            // Only the children of the top line are visited, so the process line itself never
            // becomes a table row.
            AIFComponentContext[] childs = componentbomline.getChildren();
            int len = childs.length;
            for (int i = 0; i < len; i++) {
                this.readGX((TCComponentBOMLine) childs[i].getComponent(), gxs, nos);
            }

            proc.getProperty("item_id");
            proc.getProperty("object_name");

            // Sorting here and again in refushTable keeps row i of the table on gxs.get(i), which
            // every handler relies on when it copies cells back.
            bean.setGxs(gxs);
            bean.sortGX();
            beans.add(bean);

            win.refresh();
            win.close();
        } catch (TCException e) {
            e.printStackTrace();
        }

    }

    /**
     * Pre-order walk that shares nos across the whole tree. The key is the sequence number joined
     * to the revision name, e.g. "10" and "Cut" give "10Cut". A later line with a key already seen
     * adds no bean, but its children are still walked. Each bean keeps its BOM line.
     */
    public void readGX(TCComponentBOMLine line, List<MEProcGXBean> lists, List<String> nos) throws TCException {
        String bl_no = line.getProperty("bl_sequence_no");
        TCComponentItemRevision rev = (TCComponentItemRevision) line.getItemRevision();
        String object_name = rev.getProperty("object_name");

        if (!nos.contains(bl_no + object_name)) {
            String zt2_WorkCenter = line.getProperty("zt2_WorkCenter");
            String zt2_ControlCode = line.getProperty("zt2_ControlCode");
            String zt2_ArtificialTime = line.getProperty("zt2_ArtificialTime");
            String zt2_MachineTime = line.getProperty("zt2_MachineTime");
            String zt2_ReadinessTime = line.getProperty("zt2_ReadinessTime");

            nos.add(bl_no + object_name);

            MEProcGXBean bean = new MEProcGXBean(bl_no, object_name, zt2_WorkCenter, zt2_ControlCode, zt2_ArtificialTime,
                    zt2_MachineTime, zt2_ReadinessTime, line);
            lists.add(bean);
        }

        AIFComponentContext[] childs = line.getChildren();
        int len = childs.length;

        for (int i = 0; i < len; i++) {
            this.readGX((TCComponentBOMLine) childs[i].getComponent(), lists, nos);
        }
    }

    /**
     * Commits a cell that is still being edited, so the value just typed is in the table model
     * before the handlers read it; without this the last edit would be ignored.
     */
    private void stopEd() {// 停止单元格编辑
        if (this.t_proc.isEditing()) {
            int row = this.t_proc.getEditingRow();
            int col = this.t_proc.getEditingColumn();
            this.t_proc.getCellEditor(row, col).stopCellEditing();
        }
    }

    private void addListener() {
        // Takes the list selection rather than me_bf; if nothing is selected the bean is null, and
        // the exception this raises is caught and printed, so the dialog stays open.
        this.b_create.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                MEProcessBean bean = ProcessChangeDialog.this.jl_me.getSelectedValue();
                try {
                    ProcessChangeDialog.this.stopEd();
                    List<MEProcGXBean> gxs = bean.getGxs();

                    // Walks the table rows and pairs each with gxs.get(i), assuming the table
                    // still shows this bean's sorted operations.
                    int num = ProcessChangeDialog.this.t_proc.getRowCount();
                    for (int i = 0; i < num; i++) {
                        String controlCode = (String) ProcessChangeDialog.this.tm_proc.getValueAt(i, 3);
                        String artificialTime = (String) ProcessChangeDialog.this.tm_proc.getValueAt(i, 4);
                        String machineTime = (String) ProcessChangeDialog.this.tm_proc.getValueAt(i, 5);
                        String readinessTime = (String) ProcessChangeDialog.this.tm_proc.getValueAt(i, 6);

                        MEProcGXBean gx_bean = gxs.get(i);
                        String zt2_code = gx_bean.getZt2_ControlCode();
                        String zt2_atf = gx_bean.getZt2_ArtificialTime();
                        String zt2_mac = gx_bean.getZt2_MachineTime();
                        String zt2_read = gx_bean.getZt2_ReadinessTime();

                        // Each field is compared separately; a difference copies the cell value
                        // into the bean and sets its change flag. A flag is never cleared here, so
                        // a bean marked in an earlier click stays marked.
                        if (!controlCode.equals(zt2_code)) {
                            gx_bean.setZt2_ControlCode(controlCode);
                            gx_bean.setChange(true);
                        }
                        if (!artificialTime.equals(zt2_atf)) {
                            gx_bean.setZt2_ArtificialTime(artificialTime);
                            gx_bean.setChange(true);
                        }
                        if (!machineTime.equals(zt2_mac)) {
                            gx_bean.setZt2_MachineTime(machineTime);
                            gx_bean.setChange(true);
                        }
                        if (!readinessTime.equals(zt2_read)) {
                            gx_bean.setZt2_ReadinessTime(readinessTime);
                            gx_bean.setChange(true);
                        }
                    }

                    bean.setGxs(gxs);
                    result = bean;

                    ProcessChangeDialog.this.disposeDialog();

                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
        this.b_update.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Acts on the process shown in the table, not on the list selection.
                MEProcessBean bean = ProcessChangeDialog.this.me_bf;
                try {
                    // Becomes true only if some cell differs from its bean in this click; a click
                    // with no edits starts no workflow.
                    boolean flag = false;
                    ProcessChangeDialog.this.stopEd();
                    List<MEProcGXBean> gxs = bean.getGxs();

                    int num = ProcessChangeDialog.this.t_proc.getRowCount();
                    for (int i = 0; i < num; i++) {
                        String controlCode = (String) ProcessChangeDialog.this.tm_proc.getValueAt(i, 3);
                        String artificialTime = (String) ProcessChangeDialog.this.tm_proc.getValueAt(i, 4);
                        String machineTime = (String) ProcessChangeDialog.this.tm_proc.getValueAt(i, 5);
                        String readinessTime = (String) ProcessChangeDialog.this.tm_proc.getValueAt(i, 6);

                        MEProcGXBean gx_bean = gxs.get(i);
                        String zt2_code = gx_bean.getZt2_ControlCode();
                        String zt2_atf = gx_bean.getZt2_ArtificialTime();
                        String zt2_mac = gx_bean.getZt2_MachineTime();
                        String zt2_read = gx_bean.getZt2_ReadinessTime();

                        if (!controlCode.equals(zt2_code)) {
                            gx_bean.setZt2_ControlCode(controlCode);
                            gx_bean.setChange(true);
                            flag = true;
                        }
                        if (!artificialTime.equals(zt2_atf)) {
                            gx_bean.setZt2_ArtificialTime(artificialTime);
                            gx_bean.setChange(true);
                            flag = true;
                        }
                        if (!machineTime.equals(zt2_mac)) {
                            gx_bean.setZt2_MachineTime(machineTime);
                            gx_bean.setChange(true);
                            flag = true;
                        }
                        if (!readinessTime.equals(zt2_read)) {
                            gx_bean.setZt2_ReadinessTime(readinessTime);
                            gx_bean.setChange(true);
                            flag = true;
                        }
                    }
                    if (flag) {// 数据有修改时，对 TCM 发布的工艺发起 Delete TCM 流程
                        if (KUtil.isTCM(bean.getMepRevision())) {
                            KUtil.createProcess(ProcessChangeDialog.this.session,
                                    bean.getMepRevision(), "Delete TCM");
                            // Reloads the revision after the workflow is started, before its
                            // structure is written back.
                            bean.getMepRevision().refresh();
                        }
                    }
                    bean.setGxs(gxs);

                    // Only steps marked changed are written back to the structure; the success
                    // message below is shown only if updateMeop completed without an exception.
                    ProcessChangeDialog.this.updateMeop(bean);

                    // Reached only when updateMeop returned normally; its TCException is rethrown
                    // as a RuntimeException and lands in the catch below with the failure message.
                    ProcessChangeDialog.this.result = bean;
                    MessageBox.post("工艺修改成功", "", 2);
                } catch (Exception e1) {
                    MessageBox.post("工艺修改失败:" + e1.getMessage(), "", 2);
                    e1.printStackTrace();
                }
            }
        });
        this.b_disconnect.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Handles every selected process, not just one.
                List<MEProcessBean> beans = ProcessChangeDialog.this.jl_me.getSelectedValuesList();
                try {
                    // Clearing the data vector directly fires no model event, hence the explicit
                    // revalidate and repaint.
                    ProcessChangeDialog.this.tm_proc.getDataVector().clear();
                    ProcessChangeDialog.this.t_proc.clearSelection();
                    ProcessChangeDialog.this.t_proc.revalidate();
                    ProcessChangeDialog.this.t_proc.repaint();

                    int len = beans.size();
                    for (int i = 0; i < len; i++) {
                        TCComponentItemRevision meop = beans.get(i).getMepRevision();
                        // Removes the IMAN_METarget relation from the process revision to rev. If
                        // this throws partway through, the processes already handled stay removed
                        // and the rest stay listed.
                        meop.remove("IMAN_METarget", ProcessChangeDialog.this.rev);
                        meop.refresh();
                        // The process is removed from both the list model and lists, keeping the
                        // two in step.
                        ProcessChangeDialog.this.model.removeElement(beans.get(i));
                        ProcessChangeDialog.this.lists.remove(beans.get(i));
                    }
                    ProcessChangeDialog.this.jl_me.setModel(ProcessChangeDialog.this.model);
                } catch (Exception e1) {
                    MessageBox.post("发送异常:" + e1.getMessage(), "", 2);
                    e1.printStackTrace();
                }
            }
        });
        this.b_cel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                System.out.println("关闭");
                ProcessChangeDialog.this.disposeDialog();
            }
        });
        // 列表监听
        this.jl_me.addMouseListener(new MouseAdapter() {

            // Reads the clicked process on first use, then rebuilds the table only when it differs
            // from me_bf; clicking the process already shown keeps any unsaved cell edits.
            @Override
            public void mouseClicked(MouseEvent e) {
                MEProcessBean bean = ProcessChangeDialog.this.jl_me.getSelectedValue();
                System.out.println("选中的工艺:" + bean);
                ProcessChangeDialog.this.readBean(bean);
                if (ProcessChangeDialog.this.me_bf != null) {
                    if (!bean.equals(ProcessChangeDialog.this.me_bf)) {
                        ProcessChangeDialog.this.me_bf = bean;
                        System.out.println("切换表格内容");
                        ProcessChangeDialog.this.refushTable(bean);
                    } else {
                        System.out.println("无需切换");
                    }
                } else {
                    ProcessChangeDialog.this.me_bf = bean;
                    System.out.println("切换表格内容");
                    ProcessChangeDialog.this.refushTable(bean);
                }
            }

        });
    }

    /**
     * Rebuilds the rows from the bean's cached operations. It sorts first, so that row order
     * matches the gxs indices the handlers use, and addRow fires the events that redraw the table.
     */
    private void refushTable(MEProcessBean bean) {
        ProcessChangeDialog.this.tm_proc.getDataVector().clear();
        ProcessChangeDialog.this.t_proc.clearSelection();
        ProcessChangeDialog.this.t_proc.revalidate();
        ProcessChangeDialog.this.t_proc.repaint();
        bean.sortGX();
        for (MEProcGXBean b : bean.getGxs()) {
            ProcessChangeDialog.this.tm_proc.addRow(b.getData());
        }

        ProcessChangeDialog.this.t_proc.revalidate();
    }


    /**
     * The model is filled once, from lists, when the panel is built; the default list renderer
     * shows each bean by its toString.
     */
    private JPanel getListPanel() {
        JPanel panel = new JPanel(new GridLayout(1, 1));

        this.jl_me = new JList<MEProcessBean>();
        this.model = new DefaultListModel<MEProcessBean>();
        for (MEProcessBean me : this.lists) {
            this.model.addElement(me);
        }
        this.jl_me.setModel(this.model);

        JScrollPane jsp = new JScrollPane(this.jl_me);

        panel.add(jsp);
        return panel;
    }

    private JPanel getTablePanel() {
        JPanel panel = new JPanel(new BorderLayout());

        this.tm_proc = new DefaultTableModel();
        // Find number, operation and work center are read-only; only columns 3 to 6 can be edited.
        this.t_proc = new JTable(this.tm_proc) {
            private static final long serialVersionUID = 1L;

            public boolean isCellEditable(int row, int column) {
                if (column >= 3) {
                    return true;
                }
                return false;
            }
        };

        // 开始编辑单元格时全选其文本
        this.t_proc.setDefaultEditor(Object.class, new DefaultCellEditor(new JTextField()) {
            private static final long serialVersionUID = 1L;

            @Override
            public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
                // The select-all is queued with invokeLater so it runs after the table has
                // installed and shown the editor field.
                final Component textField = super.getTableCellEditorComponent(table, value, isSelected, row, column);
                if (textField instanceof JTextField) {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            ((JTextField) textField).selectAll();
                        }
                    });
                }
                return textField;
            }
        });

        // A null data vector gives zero rows with the seven HEAD columns; it must come before the
        // column model is read, because columns 0 to 6 only exist from here on.
        this.tm_proc.setDataVector(null, HEAD);
        TableColumnModel colModer = this.t_proc.getColumnModel();
        JTableHeader header = this.t_proc.getTableHeader();
        header.setReorderingAllowed(false);// 不允许拖动列
        this.t_proc.setRowHeight(23);

        int colCnt = HEADWIDTH.length;
        // Column 0 is also capped at its width of 80, so it never grows when the dialog widens.
        colModer.getColumn(0).setMaxWidth(HEADWIDTH[0]);
        for (int i = 0; i < colCnt; i++) {
            colModer.getColumn(i).setPreferredWidth(HEADWIDTH[i]);
        }

        // 控制码列使用下拉列表
        JComboBox<String> com1 = new JComboBox<String>();
        // A blank first entry lets a control code be cleared; the order of the remaining keys
        // follows the HashMap and is not fixed.
        com1.addItem("");
        List<String> keys = new ArrayList<String>(this.value_strings.keySet());
        for (int i = 0; i < keys.size(); i++) {
            com1.addItem(keys.get(i));
        }

        // This editor replaces the select-all text editor for column 3 only, so the select-all
        // behaviour applies to columns 4 to 6.
        this.t_proc.getColumnModel().getColumn(3).setCellEditor(new DefaultCellEditor(com1));

        JScrollPane scroll = new JScrollPane(this.t_proc);

        panel.add("Center", scroll);
        panel.setBorder(BorderFactory.createEmptyBorder(0, 5, 5, 5));
        return panel;
    }

    /**
     * Builds two parallel lists from the flagged beans, so that gxs.get(i) belongs to key
     * nos.get(i). When no bean is flagged, no BOM window is opened. A TCException is wrapped in a
     * RuntimeException so the update handler reports the failure.
     */
    private void updateMeop(MEProcessBean bean) {
        List<MEProcGXBean> gxs = new ArrayList<MEProcGXBean>();
        List<String> nos = new ArrayList<String>();
        for (MEProcGXBean gx : bean.getGxs()) {
            if (gx.isChange()) {
                gxs.add(gx);
                nos.add(gx.getBl_sequence_no() + gx.getObject_name());
            }
        }

        if (gxs.size() > 0) {
            try {
                TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType) this.session.getTypeComponent("BOMWindow");
                TCComponentBOMWindow win = (TCComponentBOMWindow) bomWinType.create(null);
                win.lock();
                win.setWindowTopLine(bean.getMepRevision().getItem(), bean.getMepRevision(), null, null);

                TCComponentBOMLine componentbomline = win.getTopBOMLine();

                AIFComponentContext[] childs = componentbomline.getChildren();
                int len = childs.length;

                for (int i = 0; i < len; i++) {
                    this.readClsss((TCComponentBOMLine) childs[i].getComponent(), gxs, nos);
                }
                win.refresh();
                win.close();
            } catch (TCException e) {
                e.printStackTrace();
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Pre-order walk that writes the four edited properties to the first line found for each key,
     * then drops that key and bean at the same index to keep the lists aligned. For example, with
     * nos ["10Cut","20Weld"], a line "20Weld" gets gxs[1], and nos becomes ["10Cut"].
     */
    private void readClsss(TCComponentBOMLine line, List<MEProcGXBean> gxs, List<String> nos) throws TCException {
        // Both lists are always the same size; once every flagged bean is written, the rest of the
        // tree is skipped.
        if (nos.size() == 0 || gxs.size() == 0) return;

        String bl_no = line.getProperty("bl_sequence_no");
        String object_name = line.getItemRevision().getProperty("object_name");

        int index = nos.indexOf(bl_no + object_name);
        if (index != -1) {
            MEProcGXBean bean = gxs.get(index);

            // The line is locked, set, saved and then unlocked in that order; if setProperty or
            // save throws, the exception leaves the walk before unlock runs.
            line.lock();
            line.setProperty("zt2_ArtificialTime", bean.getZt2_ArtificialTime());
            line.setProperty("zt2_MachineTime", bean.getZt2_MachineTime());
            line.setProperty("zt2_ReadinessTime", bean.getZt2_ReadinessTime());
            line.setProperty("zt2_ControlCode", bean.getZt2_ControlCode());
            line.save();
            line.unlock();

            line.refresh();
            gxs.remove(index);
            nos.remove(index);
        }

        AIFComponentContext[] childs = line.getChildren();
        int len = childs.length;

        for (int i = 0; i < len; i++) {
            this.readClsss((TCComponentBOMLine) childs[i].getComponent(), gxs, nos);
        }
    }


}
