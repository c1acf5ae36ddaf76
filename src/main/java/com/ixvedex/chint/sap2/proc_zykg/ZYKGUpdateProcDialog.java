/*
 * Lets the user view, edit and delete the process routings (MEProcessRevision objects) that
 * reference a set of item revisions through the IMAN_METarget relation. The left list shows the
 * revisions, the middle list shows the routings of the revision last clicked, and the right table
 * shows that routing's operations read from its BOM structure. Routings are cached per revision in
 * map_rev_meops, and each routing's operations are loaded on its first display. Editing writes
 * changed operation values back to the routing's BOM lines. Deleting removes IMAN_METarget
 * relations and blanks the matching cells in the parent dialog's t_part table, using rev_Beans to
 * find the affected rows.
 */
package com.ixvedex.chint.sap2.proc_zykg;

import com.ixvedex.chint.sap2.bean.MEProcGXBean;
import com.ixvedex.chint.sap2.bean.MEProcessBean;
import com.ixvedex.chint.sap2.proc_by.BYProcBean;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.ProgressBar;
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
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

/**
 * 修改工序路线
 *
 */
public class ZYKGUpdateProcDialog extends AbstractAIFDialog {
    /**
     * Owning dialog; its t_part table gets columns 4 and 5 blanked or rewritten for each affected
     * row when routings are deleted.
     */
    private CreateProcZYKGDialog parent;
    private JList<TCComponentItemRevision> jl_rev; //零件面板
    private JList<MEProcessBean> jl_meop; //工序面板
    private DefaultListModel<TCComponentItemRevision> model_rev;
    private DefaultListModel<MEProcessBean> model_meop;

    private JTable t_part;
    private DefaultTableModel tm_part;

    /**
     * Table columns; only columns 3 to 6 (control code and the three times) are editable, and the
     * update button reads exactly those four.
     */
    private static String[] HEAD={"查找\n编号","工序","工作中心","控制码","人工时间","机器时间","准备时间"};
    /**
     * Preferred pixel widths, one per HEAD column, in the same order.
     */
    private static int[] HEADWIDTH={120,80,80,80,80,80,80};

    private List<TCComponentItemRevision> revs; //图纸或物料
    /**
     * Links each revision to the parent's row beans; a bean's getIndex() is one-based, so
     * getIndex()-1 is its row in parent.t_part.
     */
    private Map<TCComponentItemRevision, List<BYProcBean>> rev_Beans = new HashMap<>(); //图纸与工序对象的map
    private JButton b_create; //添加工序路线
    private JButton b_disconnect; //删除工序路线
    private JButton b_update;  //更新工序
    private JButton b_cel;

    /**
     * Control-code options; only the keys are offered in the column 3 combo, so the key is what
     * gets stored on the operation.
     */
    private Map<String, String> value_strings;
    private TCSession session;
    /**
     * Revision whose routings are shown in the middle list; the routing-delete branch acts on this
     * revision.
     */
    private TCComponentItemRevision rev_current;
    private TCComponentItemRevision meop_current;
    /**
     * Routing whose operations fill the table; the update button edits this bean.
     */
    private MEProcessBean current_bean;
    /**
     * Cache of routings per revision, filled by getMeop and refrushMeop; a revision that has no
     * routings still gets an empty list.
     */
    private Map<TCComponentItemRevision, List<MEProcessBean>> map_rev_meops =new HashMap<>();
    /**
     * Starts at -1, becomes 0 on a revision click and 1 on a routing click; the delete button
     * picks its branch from it, so with -1 it only shows the selection prompt.
     */
    private int select_flag = -1; //上个选中的是rev还是meop

    public ZYKGUpdateProcDialog(CreateProcZYKGDialog parent,
                                List<TCComponentItemRevision> revs,
                                Map<TCComponentItemRevision, List<BYProcBean>> rev_Beans,
                                Map<String,String> value_strings,
                                TCSession session) throws Exception {
        super(parent,true);
        this.parent = parent;
        this.session = session;
        this.rev_Beans = rev_Beans;
        this.revs = revs;
        this.value_strings = value_strings;
        // Falls back to the zt2_ControlCode LOV when the caller passes no values; this must happen
        // before initUI, because getTablePanel reads value_strings to build the combo.
        if(value_strings==null||value_strings.size()==0)
        {
            this.value_strings = KUtil.getLOVDisplay_value(session,"zt2_ControlCode");
        }
        // initUI creates the list models and the table, so it must run before getMeop and
        // refrushMeop, which fill them.
        initUI();
        getMeop(revs);
        // getMeop has added the routings of every revision to model_meop; refrushMeop clears that
        // and shows only the first revision's routings, so revs must not be empty.
        refrushMeop(revs.get(0));
        showDialog();
    }

    private void initUI() {
        this.setTitle("工艺修改");
        this.setPreferredSize(new Dimension(800, 600));
        this.setMinimumSize(new Dimension(750, 500));
        setLayout(new BorderLayout());
        add(BorderLayout.NORTH, getBtnPanel());
        add(BorderLayout.CENTER, getSplitPanel());

        addListener();
    }
    private void addListener() {
        // A revision click clears the routing selection so the delete branch matches what is
        // highlighted; routings are reloaded only when a different revision is clicked.
        jl_rev.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                int index = jl_rev.getSelectedIndex();
                System.out.println("rev index:"+index);
                if(index != -1)
                {
                    jl_meop.clearSelection();
                    TCComponentItemRevision rev = model_rev.get(index);
                    select_flag = 0;
                    if(rev_current != rev)
                    {
                        try {
                            // Also sets rev_current and loads the first routing into the table.
                            refrushMeop(rev);
                            rev_current= rev;
                        } catch (TCException e1) {
                            e1.printStackTrace();
                            MessageBox.post("工艺信息读取异常:"+e1.getMessage(),"",2);
                        }
                    }
                }
            }
        });
        // A routing click loads its operations once through readBean, which skips beans already
        // read, then rebuilds the table when the routing differs from the one shown.
        jl_meop.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                int index = jl_meop.getSelectedIndex();
                System.out.println("meop index:"+index);
                if(index != -1)
                {
                    jl_rev.clearSelection();
                    MEProcessBean bean = model_meop.get(index);
                    select_flag = 1;
                    if(current_bean != bean)
                    {
                        readBean(bean);
                        refushTable(bean);
                        current_bean = bean;
                    }
                }
            }
        });
        b_disconnect.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Runs on a separate thread so the progress bar can be shown while the repository
                // calls run.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ProgressBar pb = new ProgressBar(ZYKGUpdateProcDialog.this,new Dimension(400,60));
                        try {
                            int[] rows1 = jl_rev.getSelectedIndices();
                            int[] rows2= jl_meop.getSelectedIndices();
                            System.out.println("select_flag:"+select_flag);
                            // Revision branch: chosen when a revision was clicked last and at
                            // least one revision is selected; it removes every cached routing link
                            // of each selected revision.
                            if(select_flag==0&&rows1.length>0)
                            {
                                //删除图纸（物料）下关联的所有工艺
                                pb.startProgress();
                                System.out.println("删除选中对象工艺");
                                // Bypass is switched on before any relation is removed and
                                // switched off again after either branch succeeds, or in the catch
                                // block.
                                KUtil.setByPass(true);
                                int len =rows1.length;
                                for(int i=0;i<len;i++)
                                {
                                    TCComponentItemRevision rev = model_rev.get(rows1[i]);
                                    pb.setText("正在删除"+rev+"所关联的工艺......");

                                    // A revision with no row beans skips the cell clearing but
                                    // still has its relations removed.
                                    List<BYProcBean> lists = rev_Beans.get(rev);
                                    if(lists!=null){
                                        int len2 = lists.size();
                                        for(int j=0;j<len2;j++)
                                        {
                                            BYProcBean bean = lists.get(j);
                                            bean.setCpgy(null);
                                            parent.t_part.setValueAt("",bean.getIndex()-1,5);

                                            // Column 4 and the bean's bzgys are cleared only for
                                            // rows whose standard revision is this same revision
                                            // object; column 5 is cleared for every linked row.
                                            if(bean.getRev_standard()==rev){
                                                //内部工艺也要删除
                                                bean.getBzgys().clear();

                                                parent.t_part.setValueAt("",bean.getIndex()-1,4);
                                            }

                                        }
                                    }
                                    // Every revision passed to the constructor is cached by
                                    // getMeop, so this holds unless an earlier delete already
                                    // removed the entry.
                                    if(map_rev_meops.containsKey(rev))
                                    {
                                        List<MEProcessBean> meops = map_rev_meops.get(rev);
                                        int len2 = meops.size();
                                        for(int j=0;j<len2;j++)
                                        {
                                            meops.get(j).getMepRevision().remove("IMAN_METarget",rev);
                                        }
                                        // When the shown revision is deleted, the middle list and
                                        // table are emptied and rev_current is reset, so a later
                                        // click reloads it.
                                        if(rev_current==rev)
                                        {
                                            model_meop.removeAllElements();
                                            jl_meop.setModel(model_meop);
                                            refushTable(null);
                                            rev_current = null;
                                        }
                                        map_rev_meops.remove(rev);
                                    }

                                }
                                pb.disposeDialog();
                            }
                            else if(select_flag==1&&rows2.length>0)
                            {
                                TCComponentItemRevision rev = rev_current;
                                System.out.println("删除选中工艺");
                                KUtil.setByPass(true);
                                pb.setText("正在删除"+rev+"所关联的工艺......");
                                List<BYProcBean> lists = rev_Beans.get(rev);
                                List<MEProcessBean> meops = map_rev_meops.get(rev);
                                // Walks the selected indices from last to first so each removal
                                // leaves lower indices unchanged; with rows [1,3], removing index
                                // 1 first would move old index 3 to 2.
                                for(int i=rows2.length-1;i>=0;i--)
                                {
                                    MEProcessBean meBean = model_meop.get(rows2[i]);
                                    meBean.getMepRevision().remove("IMAN_METarget",rev);
                                    // The list model and the cache hold the same bean objects, so
                                    // the bean can be removed from both by reference.
                                    meops.remove(meBean);
                                    model_meop.removeElement(meBean);
                                    if(current_bean==meBean)
                                    {
                                        refushTable(null);
                                        current_bean = null;
                                    }
                                }
                                jl_meop.setModel(model_meop);
                                // With no routings left, the revision leaves the cache and its
                                // rows are blanked exactly as in the revision branch.
                                if(meops.size()==0){
                                    map_rev_meops.remove(rev);
                                    if(lists!=null){
                                        for(int j=0;j<lists.size();j++)
                                        {
                                            BYProcBean bean = lists.get(j);
                                            if(bean.getRev_standard()==rev)
                                            {
                                                bean.getBzgys().clear();
                                                parent.t_part.setValueAt("",bean.getIndex()-1,4);
                                            }
                                            parent.t_part.setValueAt("",bean.getIndex()-1,5);
                                        }
                                    }
                                }
                                else
                                {
                                    //更新编制工艺
                                    List<TCComponentItemRevision> bzgys = new ArrayList<>();
                                    for(int i=0;i<meops.size();i++)
                                    {
                                        bzgys.add(meops.get(i).getMepRevision());
                                    }
                                    String templateName = bzgys.get(0).getProperty("object_name");
                                    if(lists!=null){
                                        for(int j=0;j<lists.size();j++)
                                        {
                                            BYProcBean bean = lists.get(j);

                                            parent.t_part.setValueAt(meops.get(0).getName(),bean.getIndex()-1,5);
                                            // Example: remaining routings A and B, and a bean
                                            // whose template was deleted routing C, gets template
                                            // A and column 4 shows A's object_name; a bean already
                                            // using B keeps it.
                                            if(!bzgys.contains(bean.getTemplate())){
                                                bean.setTemplate(bzgys.get(0));
                                                parent.t_part.setValueAt(templateName,bean.getIndex()-1,4);
                                            }
                                        }
                                    }
                                }
                                meop_current=null;
                                pb.disposeDialog();
                            }
                            else
                            {
                                // Nothing matching the last click is selected; the return skips
                                // the success message.
                                MessageBox.post(ZYKGUpdateProcDialog.this,"请选择操作对象","",2);
                                return;
                            }
                            KUtil.setByPass(false);
                            MessageBox.post(ZYKGUpdateProcDialog.this,"工艺路线删除成功","工艺删除",2);
                        } catch (Exception e) {
                            // Restores bypass and closes the progress bar so a failed delete does
                            // not leave either in place.
                            KUtil.setByPass(false);
                            pb.disposeDialog();
                            e.printStackTrace();
                            MessageBox.post(ZYKGUpdateProcDialog.this,"异常:"+e.getMessage(),"",2);
                        }
                    }
                }).start();
            }
        });
        b_update.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                System.out.println("当前工艺:"+current_bean);
                // Does nothing when no routing is shown, which is the case after the shown routing
                // or revision is deleted.
                if(current_bean!=null)
                {
                    MEProcessBean bean = current_bean;
                    try {
                        // Commits any cell still being edited so getValueAt returns the typed
                        // value and not the previous one.
                        KUtil.stopTableEditing(t_part);
                        List<MEProcGXBean> gxs = bean.getGxs();
                        int num = t_part.getRowCount();
                        boolean flag = false;
                        // Row i matches gxs.get(i) because refushTable adds rows in the order of
                        // the sorted operation list.
                        for(int i=0;i<num;i++)
                        {
                            // Values come back as Strings, from the text editor, the combo or the
                            // row data, and are compared with the bean's stored values.
                            String controlCode = (String)tm_part.getValueAt(i, 3);
                            String artificialTime = (String)tm_part.getValueAt(i, 4);
                            String machineTime = (String)tm_part.getValueAt(i, 5);
                            String readinessTime = (String)tm_part.getValueAt(i, 6);
                            MEProcGXBean gx_bean = gxs.get(i);
                            String zt2_code = gx_bean.getZt2_ControlCode();
                            String zt2_atf = gx_bean.getZt2_ArtificialTime();
                            String zt2_mac = gx_bean.getZt2_MachineTime();
                            String zt2_read = gx_bean.getZt2_ReadinessTime();
                            // Each differing field is copied to the operation bean and marks it
                            // changed; updateMeop later writes only the beans marked changed.
                            if(!controlCode.equals(zt2_code))
                            {
                                gx_bean.setZt2_ControlCode(controlCode);
                                gx_bean.setChange(true);
                                flag=true;
                            }
                            if(!artificialTime.equals(zt2_atf))
                            {
                                gx_bean.setZt2_ArtificialTime(artificialTime);
                                gx_bean.setChange(true);
                                flag=true;
                            }
                            if(!machineTime.equals(zt2_mac))
                            {
                                gx_bean.setZt2_MachineTime(machineTime);
                                gx_bean.setChange(true);
                                flag=true;
                            }
                            if(!readinessTime.equals(zt2_read))
                            {
                                gx_bean.setZt2_ReadinessTime(readinessTime);
                                gx_bean.setChange(true);
                                flag=true;
                            }
                        }
                        // Only when something changed and KUtil.isTCM reports true for the routing
                        // revision, a "Delete TCM" process is started on it and the revision is
                        // refreshed before the values are written.
                        if(flag&&KUtil.isTCM(bean.getMepRevision()))
                        {
                            //需要删除TCM
                            KUtil.createProcess(session,bean.getMepRevision(), "Delete TCM");
                            bean.getMepRevision().refresh();
                        }
                        bean.setGxs(gxs);
                        // Writes the changed values to the BOM lines; a failure there comes back
                        // as a RuntimeException and is shown by the catch below.
                        updateMeop(bean);

                        MessageBox.post("工艺修改成功","",2);

                    } catch (Exception e1) {
                        e1.printStackTrace();
                        MessageBox.post(ZYKGUpdateProcDialog.this,"工艺修改异常:"+e1.getMessage(),"",2);
                    }
                }
            }
        });
    }
    /**
     * 获取按钮面板
     */
    private JPanel getBtnPanel() {
        // Holds the delete and update buttons; they must exist before addListener runs, which
        // initUI ensures.
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 30, 5));
        this.b_create = new JButton("创建工艺");
        this.b_disconnect = new JButton("删除现有工艺");
        this.b_update = new JButton("修改现有工艺");
        panel.add(b_disconnect);
        panel.add(b_update);

        return panel;
    }
    /**
     * 获取表格的面板
     */
    private JPanel getTablePanel() {
        JPanel panel = new JPanel(new BorderLayout());
        this.tm_part = new DefaultTableModel();
        // Columns 0 to 2 (find number, operation, work center) are read-only; the rest accept
        // edits.
        this.t_part = new JTable(tm_part) {
            public boolean isCellEditable(int row, int column) {
                if(column>=3) return true;
                return false;
            }
        };
        // The text editor selects its whole content when editing starts, so typing replaces the
        // old value; the selection is deferred until after the editor has been installed in the
        // table.
        t_part.setDefaultEditor(Object.class, new DefaultCellEditor(new JTextField()){
            public Component getTableCellEditorComponent(JTable table, Object value,boolean isSelected, int row, int column) {

                final Component textField = super.getTableCellEditorComponent(table, value, isSelected, row, column);

                if(textField instanceof JTextField){
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            ((JTextField) textField).selectAll();
                        }
                    });
                }

                return textField;
            }
        });
        // Defines the columns with zero rows; rows are added later by refushTable.
        tm_part.setDataVector(null, HEAD);
        TableColumnModel colModer = t_part.getColumnModel();
        JTableHeader header = t_part.getTableHeader();
        header.setReorderingAllowed(false); //不可移动
        t_part.setRowHeight(23);
        int colCnt = HEADWIDTH.length;

        //限制第一列最大宽度
        colModer.getColumn(0).setMaxWidth(HEADWIDTH[0]);
        for(int i=0; i<colCnt; i++) {
            colModer.getColumn(i).setPreferredWidth(HEADWIDTH[i]);
        }

        // The empty first entry allows a blank control code; the remaining entries follow the
        // map's key order.
        JComboBox<String> com1 = new JComboBox<>();
        com1.addItem("");
        List<String> keys = new ArrayList<>(value_strings.keySet());
        for(int i=0;i<keys.size();i++)
        {
            com1.addItem(keys.get(i));
        }
        // Column 3 gets the combo editor in place of the shared text editor.
        t_part.getColumnModel().getColumn(3).setCellEditor(new DefaultCellEditor(com1));

        JScrollPane scroll = new JScrollPane(t_part);

        panel.add(BorderLayout.CENTER, scroll);
        panel.setBorder(BorderFactory.createEmptyBorder(0,5,5,5));

        // 设置表格中字体的居中
        DefaultTableCellRenderer tcr = new DefaultTableCellRenderer();
        tcr.setHorizontalAlignment(JLabel.CENTER);
        t_part.setDefaultRenderer(Object.class, tcr);
        return panel;
    }
    /**
     * 中间的部分(左右分布)
     */
    private JPanel getCenterPanel() {
        // Two equal columns: revisions on the left, routings of the clicked revision on the right.
        JPanel panel = new JPanel(new GridLayout(1, 2));

        // Filled once from revs, in their given order.
        model_rev = new DefaultListModel<TCComponentItemRevision>();
        int len = revs.size();
        for(int i=0;i<len;i++)
        {
            model_rev.addElement(revs.get(i));
        }
        jl_rev = new JList<TCComponentItemRevision>();
        jl_rev.setModel(model_rev);

        TitledBorder tb = BorderFactory.createTitledBorder("图纸/物料");
        tb.setTitleJustification(TitledBorder.LEFT);
        JScrollPane jsp1 = new JScrollPane(jl_rev);
        jsp1.setBorder(tb);

        //工艺路线面板
        model_meop = new DefaultListModel<MEProcessBean>();

        jl_meop = new JList<>(model_meop);

        TitledBorder tb2 = BorderFactory.createTitledBorder("工艺路线");
        tb2.setTitleJustification(TitledBorder.LEFT);
        JScrollPane jsp2 = new JScrollPane(jl_meop);
        jsp2.setBorder(tb2);

        panel.add(jsp1);
        panel.add(jsp2);
        return panel;
    }
    private JSplitPane getSplitPanel() {
        JSplitPane split = new JSplitPane();
        split.setLeftComponent(getCenterPanel());
        split.setRightComponent(getTablePanel());
        // Places the divider at 400 pixels, about half the preferred 800-pixel dialog width.
        split.setDividerLocation(400);
        return split;
    }
    //读取各对象关联的工艺路线对象
    public void getMeop(List<TCComponentItemRevision> revs) throws TCException {
        int len = revs.size();
        for(int i=0;i<len;i++)
        {
            TCComponentItemRevision rev = revs.get(i);
            if(!map_rev_meops.containsKey(rev)) {
                AIFComponentContext[] meops = rev.whereReferencedByTypeRelation(new String[]{"MEProcessRevision"}, new String[]{"IMAN_METarget"});
                List<MEProcessBean> lists = new ArrayList<>();
                for (int j = 0; j < meops.length; j++) {
                    // The cast assumes every referencing component is an item revision, as the
                    // MEProcessRevision type filter returns.
                    TCComponentItemRevision proc = (TCComponentItemRevision) meops[j].getComponent();

                    List<MEProcGXBean> gxs = new ArrayList<>();
                    String id = proc.getProperty("item_id");
                    String name = proc.getProperty("object_name");
                    MEProcessBean bean = new MEProcessBean(id, name, gxs, proc);
                    lists.add(bean);
                    model_meop.addElement(bean);
                }
                map_rev_meops.put(rev, lists);
            }
        }


    }

    /**
     * 更新model_meops（刷新工艺数据值）
     */
    public void refrushMeop(TCComponentItemRevision rev) throws TCException {
        if(rev_current != rev)
        {
            rev_current = rev;
        }
        model_meop.removeAllElements();
        List<MEProcessBean> lists=new ArrayList<>();
        if(map_rev_meops.containsKey(rev))
        {
            lists = map_rev_meops.get(rev);
            int len = lists.size();
            for(int i=0;i<len;i++)
            {
                model_meop.addElement(lists.get(i));
            }
        }
        else
        {
            AIFComponentContext[] meops = rev.whereReferencedByTypeRelation(new String[]{"MEProcessRevision"}, new String[]{"IMAN_METarget"});
            for (int i = 0; i < meops.length; i++) {
                TCComponentItemRevision proc = (TCComponentItemRevision) meops[i].getComponent();

                List<MEProcGXBean> gxs = new ArrayList<>();
                String id = proc.getProperty("item_id");
                String name = proc.getProperty("object_name");
                MEProcessBean bean = new MEProcessBean(id, name, gxs, proc);
                lists.add(bean);
                model_meop.addElement(bean);

            }
            map_rev_meops.put(rev,lists);
        }
        jl_meop.setModel(model_meop);
        if(lists.size() > 0)
        {
            readBean(lists.get(0));
            refushTable(lists.get(0));
            current_bean = lists.get(0);
        }
        else
        {
            refushTable(null);
            current_bean = null;
        }

    }
    /**
     * 刷新表格数据
     */
    private void refushTable(MEProcessBean bean){
        // Clears the row data directly on the model's vector, then repaints so the old rows
        // disappear before new ones are added.
        tm_part.getDataVector().clear();
        t_part.clearSelection();
        t_part.revalidate();
        t_part.repaint();
        if(bean!=null)
        {
            // Sorting before adding keeps row order equal to getGxs() order, which the update
            // button relies on when it matches rows by index.
            bean.sortGX();
            for(MEProcGXBean b: bean.getGxs())
            {
                tm_part.addRow(b.getData());
            }
        }

        t_part.revalidate();


    }

    /**
     * 读取工艺路线的工序数据
     * @param bean
     */
    private void readBean(MEProcessBean bean)
    {
        // Operations are read only while the list is empty, so a routing whose BOM has no
        // operations is read again on each click.
        if(bean.getGxs().size()!= 0)return;
        System.out.println("开始读取"+bean.getMepRevision()+"的工序信息");
        List<String> nos = new ArrayList<>();
        List<MEProcGXBean> gxs = new ArrayList<MEProcGXBean>();
        List<MEProcessBean> beans = new ArrayList<MEProcessBean>();

        gxs.clear();
        TCComponentItemRevision proc = bean.getMepRevision();
        try {
            TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType)session.getTypeComponent("BOMWindow");
            // Opens a BOM window with the routing revision as top line and walks every child line
            // depth-first through readGX.
            TCComponentBOMWindow win = bomWinType.create(null);
            win.lock();
            win.setWindowTopLine(bean.getMepRevision().getItem(), proc, null, null);
            TCComponentBOMLine componentbomline = win.getTopBOMLine();
            AIFComponentContext[] childs = componentbomline.getChildren();
            int len = childs.length;
            for(int k=0;k<len;k++)
            {
                readGX((TCComponentBOMLine) childs[k].getComponent(), gxs, nos);
            }
            String id = proc.getProperty("item_id");
            String name = proc.getProperty("object_name");
            // The collected operations replace the bean's empty list and are sorted into display
            // order.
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
     * 读取工序
     * @param line
     * @param lists
     * @param nos
     * @throws TCException
     */
    public void readGX(TCComponentBOMLine line,List<MEProcGXBean> lists,List<String> nos) throws TCException {
        String bl_no = line.getProperty("bl_sequence_no");
        TCComponentItemRevision rev = line.getItemRevision();
        String object_name = rev.getProperty("object_name");
        if(!nos.contains(bl_no+object_name))
        {
            String zt2_WorkCenter = line.getProperty("zt2_WorkCenter");
            String zt2_ControlCode = line.getProperty("zt2_ControlCode");
            String zt2_ArtificialTime = line.getProperty("zt2_ArtificialTime");
            String zt2_MachineTime = line.getProperty("zt2_MachineTime");
            String zt2_ReadinessTime = line.getProperty("zt2_ReadinessTime");
            nos.add(bl_no+object_name);
            // Keeps the BOM line with the values so each row stays linked to its line.
            MEProcGXBean bean = new MEProcGXBean(bl_no, object_name, zt2_WorkCenter, zt2_ControlCode, zt2_ArtificialTime, zt2_MachineTime, zt2_ReadinessTime, line);
            lists.add(bean);
        }
        AIFComponentContext[] childs = line.getChildren();
        int len = childs.length;
        for(int i=0;i<len;i++)
        {
            readGX((TCComponentBOMLine) childs[i].getComponent(), lists, nos);
        }
    }
    /**
     * 更新属性
     * @param bean
     */
    private void updateMeop(MEProcessBean bean)
    {
        List<MEProcGXBean> gxs = new ArrayList<>();
        List<String> nos = new ArrayList<>();
        for(MEProcGXBean gx:bean.getGxs())
        {
            if(gx.isChange())
            {
                gxs.add(gx);
                nos.add(gx.getBl_sequence_no()+gx.getObject_name());
            }
        }

        // When nothing is marked changed, no BOM window is opened.
        if(gxs.size()>0){
            //需要修改
            try {

                TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType) session.getTypeComponent("BOMWindow");
                TCComponentBOMWindow win = bomWinType.create(null);
                win.lock();
                win.setWindowTopLine(bean.getMepRevision().getItem(), bean.getMepRevision(), null, null);
                TCComponentBOMLine componentbomline = win.getTopBOMLine();
                AIFComponentContext[] childs = componentbomline.getChildren();
                int len = childs.length;
                for (int k = 0; k < len; k++) {
                    readClsss((TCComponentBOMLine) childs[k].getComponent(), gxs, nos);
                }
                win.refresh();
                win.close();
            } catch (TCException e) {
                e.printStackTrace();
                // Rethrown unchecked so the update button reports the failure to the user.
                throw new RuntimeException(e.getMessage(), e);
            }
        }
    }
    /**
     * Walks the BOM tree depth-first and writes the stored values to the first line whose
     * sequence-number-plus-name key matches a changed operation. It stops as soon as both lists
     * are empty.
     */
    private void readClsss(TCComponentBOMLine line,List<MEProcGXBean> gxs,List<String> nos) throws TCException {
        if(nos.size()==0||gxs.size()==0)return;
        String bl_no = line.getProperty("bl_sequence_no");
        String object_name = line.getItemRevision().getProperty("object_name");
        // Matching by the same key readGX used ties each line to the operation built from it.
        int index = nos.indexOf(bl_no+object_name);
        if(index != -1){
            MEProcGXBean bean = gxs.get(index);
            //修改属性值(workcenter 不改)
            line.lock();
            line.setProperty("zt2_ArtificialTime",bean.getZt2_ArtificialTime());
            line.setProperty("zt2_MachineTime",bean.getZt2_MachineTime());
            line.setProperty("zt2_ReadinessTime",bean.getZt2_ReadinessTime());
            line.setProperty("zt2_ControlCode",bean.getZt2_ControlCode());
            line.save();
            line.unlock();
            line.refresh();

            // Removing the matched entry from both lists keeps their indices aligned, writes each
            // operation only once, and lets the walk stop early once all are written.
            gxs.remove(index);
            nos.remove(index);
        }
        AIFComponentContext[] childs = line.getChildren();
        int len = childs.length;
        for(int k=0;k<len;k++)
        {
            readClsss((TCComponentBOMLine) childs[k].getComponent(), gxs, nos);
        }

    }

}
