/*
 * Shows a dialog that lists products in a table with site, cabinet number and factory number
 * columns, and lets the user auto-assign or save factory numbers through FactoryGKController. run
 * checks things in a fixed order: the database connection, then the selected project, the
 * finished-goods folder and the project code. It then loads special spare parts, reads the project
 * and fetches the flow number, and shows the dialog only if every step passes. Each button starts
 * a background thread that calls the controller. The controller receives the dialog itself, so it
 * can reach the protected table model, buttons and materials list in this package.
 */
package com.ixvedex.chint.sap2.assignfactoryno;

import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.MyProgressBarCompent;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

import plm.xi.com.chintelectric.DT_FACTORY_NUMBER_REQITEMSITEM;

/**
 * 分配出厂编号(根据工况计划自动分配出厂编码)
 */
public class FactoryGKDialog extends AbstractAIFDialog{

    /**控制类*/
    private FactoryGKController controller;

    private TCSession session;

    private AbstractAIFApplication app;

    /** 表格Model */
    protected DefaultTableModel tm_bom;
    /** 表格 */
    protected JTable t_bom;

    /** 按钮:保存出厂编号 */
    private JButton b_assign;
    /** 按钮:自动分配 */
    protected JButton b_autoAssign;
    /** 表格表头 */
    public String[] HEADER = new String[]{"序号", "站点", "柜号", "物料编码", "物料名称", "出厂编码"};
    /** 表格各列宽度 */
    public int[] HEADERWIDTH = new int[]{50,  120, 120, 150, 150, 150};

    /**
     * Emptied by the save button before each controller.assign call, so entries from an earlier
     * click are not kept.
     */
    protected List<DT_FACTORY_NUMBER_REQITEMSITEM> materials = new ArrayList<>();

    /**
     * Builds the controller with this dialog before any component exists; the buttons and table
     * are only created later in run, by initUI.
     */
    public FactoryGKDialog(AbstractAIFApplication app, String actionInfo){
        super(false);
        this.app = app;
        session = (TCSession) app.getSession();
        controller = new FactoryGKController(app, this);
    }

    public void run(){
        try {
            // A true result from checkSQLConn is treated as a failed connection: the UI is not
            // built and the dialog is never shown.
            if (controller.checkSQLConn()) {
                MessageBox.post("数据库连接失败,请检查首选项<database_tc>","",2);
                return;
            }
            // The UI and listeners are built before the project checks, so a failed check below
            // leaves a built but unshown dialog.
            initUI();
            addListeners();
            // 校验项目
            if (!controller.isProject()) {
                MessageBox.post("请选择项目对象","",2);
                return;
            }
            // 校验是否具有产成品文件夹
            if (null == controller.productFolder) {
                MessageBox.post("未找到产成品文件夹，请检查项目结构","",2);
                return;
            }
            //判断项目是否具有工程编号
            if(KUtil.isEmpty(controller.zt2_ProjectCode)){
                MessageBox.post("请先为当前项目分配工程编号","",2);
                return;
            }
            // 获取特殊备件列表
            controller.getSpecialNos();
            // 读取项目，并获取产品模块清单
            controller.readProject();
            // 获取流程编码
            controller.getFlowNo();
        } catch (Exception e) {
            // Any exception from the checks or the reads ends run before showDialog, so the dialog
            // stays hidden.
            e.printStackTrace();
            MessageBox.post("读取项目数据异常:"+e.getMessage(),"",2);
            return;
        }
        // This local is read but not used; the dialog is shown only when readProject and getFlowNo
        // completed without an exception.
        boolean isHaveFactoryNo = controller.isHaveFactoryNo;
        // Reached only after all checks passed and all three controller reads returned normally.
        showDialog();
    }
    /**
     * 面板控件的一起开启或禁用
     *
     * @param b
     */
    protected void setCompEnabled(boolean b) {
        // Only the save button is toggled; the auto-assign button and the table keep their state.
        b_assign.setEnabled(b);
    }

    /**
     * <p>[为组件添加相应监听事件] <br>
     */
    private void addListeners() {
        /**
         * 保存出厂编号
         */
        b_assign.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                // Runs the save off the event thread so the dialog stays responsive while the
                // controller works; b_assign stays disabled until finally.
                new Thread (new Runnable(){
                    @Override
                    public void run() {
                        MyProgressBarCompent my = null;
                        try {
                            // Bypass is switched on before anything else and switched off in
                            // finally, so a failing assign does not leave it on.
                            KUtil.setByPass(true);
                            my = new MyProgressBarCompent("","正在分配出厂编号......");
                            b_assign.setEnabled(false);
                            materials.clear();
                            controller.assign();
                            my.setVisible(false);
                            MessageBox.post("出厂编号分配成功","",2);
                        }catch (Exception e1) {
                            // my is still null if creating the progress bar threw, hence the check
                            // before hiding it.
                            if(my != null)my.setVisible(false);
                            MessageBox.post("分配异常:"+e1.getMessage(), "提示", 2);
                            e1.printStackTrace();
                        }finally {
                            b_assign.setEnabled(true);
                            KUtil.setByPass(false);
                        }
                    }
                }).start();
            }
        });
        /**
         * 自动分配出厂编号
         */
        b_autoAssign.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                new Thread (new Runnable(){
                    @Override
                    public void run() {
                        try {
                            // The controller reports problems by appending to errMess instead of
                            // throwing; a non-empty buffer selects the error message, an empty one
                            // the completion message.
                            StringBuffer errMess=new StringBuffer();
                            b_assign.setEnabled(false);
                            controller.autoAssignFactoryNo(errMess);
                            // Disabled only after autoAssignFactoryNo returns normally, so a
                            // successful run cannot be repeated; after an exception the button
                            // stays enabled for a retry.
                            b_autoAssign.setEnabled(false);
                            if(errMess.toString().length()>0){
                                MessageBox.post("分配异常:"+errMess.toString(), "提示", 2);
                            }else{
                                MessageBox.post("自动分配出厂编号结束", "提示", 2);
                            }
                        }catch (Exception e1) {
                            MessageBox.post("分配异常:"+e1.getMessage(), "提示", 2);
                            e1.printStackTrace();
                        }finally {
                            // Only the save button is restored here; the auto-assign button keeps
                            // the state set above.
                            b_assign.setEnabled(true);
                        }
                    }
                }).start();
            }
        });
    }

    /**
     * UI界面布局
     */
    private void initUI()  {
        setTitle("分配出厂编号");
        setPreferredSize(new Dimension(800, 500));
        setMinimumSize(new Dimension(750, 400));
        // 布局
        setLayout(new BorderLayout());
        // 组件
        add("North", this.getBtnPanel());
        add("Center", this.getTablePanel());
    }

    /**
     * 表格布局
     */
    private JPanel getTablePanel() {
        JPanel panel = new JPanel(new BorderLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(0, 5, 5, 5));
        tm_bom = new DefaultTableModel();
        t_bom = new JTable(tm_bom){

            // Indexes 1, 2 and 5 are site, cabinet number and factory number in HEADER; reordering
            // HEADER requires changing these numbers.
            public boolean isCellEditable(int row, int column) {
                //只有站点、柜号、出厂编码列可编辑
                if(column == 1 || column == 2 || column == 5){
                    return true;
                }
                return false;
            }
        };
        // Null data with HEADER gives the six columns and zero rows.
        tm_bom.setDataVector(null, HEADER);
        // Column dragging is off, so view column indexes equal model indexes as isCellEditable
        // assumes.
        t_bom.getTableHeader().setReorderingAllowed(false);
        t_bom.setRowHeight(23);
        TableColumnModel colModel = t_bom.getColumnModel();
        // The loop runs over HEADERWIDTH, so that array must not be longer than HEADER; both have
        // six entries.
        int colCnt = HEADERWIDTH.length;
        // Caps the sequence column at its preferred width of 50.
        colModel.getColumn(0).setMaxWidth(HEADERWIDTH[0]);
        for (int i = 0; i < colCnt; i++) {
            colModel.getColumn(i).setPreferredWidth(HEADERWIDTH[i]);
        }
        JScrollPane scroll = new JScrollPane(t_bom);
        panel.add("Center",scroll);
        return panel;
    }

    /**
     * 按钮布局
     */
    private JPanel getBtnPanel() {
        // Right-aligned row with a 15 pixel gap; auto-assign is added first, so it sits left of
        // save.
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 15, 5));
        b_autoAssign = new JButton("自动分配出厂编号");
        b_assign = new JButton("保存出厂编号");
        panel.add(b_autoAssign);
        panel.add(b_assign);
        return panel;
    }
}
