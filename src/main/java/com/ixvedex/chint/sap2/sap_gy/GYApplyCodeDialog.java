/*
 * Swing dialog for requesting scheme codes. The constructor builds the controller and a map from
 * scheme display names to codes, and run() checks the project, the database connection and the
 * folder through the controller before building the UI. Choosing a scheme has the controller fill
 * apply_lists, which is copied into the candidate list; for action "001", initUI does this itself.
 * The add and remove buttons and double-clicks move GYCodeBean entries between the candidate and
 * pending lists, keeping controller.isAPPLYS in step by material number. The apply button passes
 * each pending bean to controller.applyPart and moves it to the applied list.
 */
package com.ixvedex.chint.sap2.sap_gy;

import com.ixvedex.chint.sap2.util.KUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.MessageBox;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

public class GYApplyCodeDialog extends AbstractAIFDialog {

    private static final long serialVersionUID = 1L;
    protected GYApplyCodeController controller;
    private JButton addBtn;
    private JButton removeBtn;
    private JButton applyBtn;
    protected JList<GYCodeBean> jl1;
    protected JList<GYCodeBean> jl2;
    protected JList<GYCodeBean> jl3;
    /**
     * Shared with the controller: the dialog clears it before each checkTargets call and copies
     * whatever the call leaves in it into model4 afterwards.
     */
    protected List<GYCodeBean> apply_lists = new ArrayList<GYCodeBean>();
    protected JScrollPane jsp1;
    protected JScrollPane jsp2;
    protected JScrollPane jsp3;
    private DefaultListModel<GYCodeBean> model1;
    private DefaultListModel<GYCodeBean> model2;
    private DefaultListModel<GYCodeBean> model3;
    protected JList<GYCodeBean> jl4;
    private DefaultListModel<GYCodeBean> model4;
    protected TCComponentForm xmxxb;
    private JButton b_syn;
    private JComboBox<String> jcm_types;
    /**
     * Maps each scheme display name to its code; the sorted keys become the combo box items, and
     * the selected key is looked up here to pass its code to checkTargets.
     */
    protected Map<String, String> codes = new HashMap<String, String>();
    protected String apply_type = "";
    /**
     * True only when the action info is "001"; initUI then loads the single scheme at once and
     * leaves out the scheme selector.
     */
    private boolean isGCB = false;

    /**
     * Create the dialog.
     */
    public GYApplyCodeDialog(AbstractAIFApplication app, String actionInfo) {
        super(false);
        // The bypass flag is switched on only while the controller is built, and is switched off
        // again right after.
        KUtil.setByPass(true);
        controller = new GYApplyCodeController(this, app, actionInfo);
        KUtil.setByPass(false);
        // actionInfo must not be null, since equals is called on it; "001" loads a single entry,
        // and any other value loads the thirteen entries below.
        codes.clear();
        if (actionInfo.equals("001")) {
            codes.put("GCB结构方案", "9900001573");
            isGCB = true;
        } else {
            codes.put("GW并列式双接地方案", "9900001572");
            codes.put("GW一字型双接地方案", "9900001571");
            codes.put("GW并列式左接地方案", "9900001570");
            codes.put("GW并列式右接地方案", "9900001569");
            codes.put("GW常规一字型左接地方案", "9900001568");
            codes.put("GW常规一字型右接地方案", "9900001567");
            codes.put("GW特殊一字型左接地方案", "9900001566");
            codes.put("GW特殊一字型右接地方案", "9900001565");
            codes.put("GW并列式不接地方案", "9900001564");
            codes.put("GW一字型不接地方案", "9900001563");
            codes.put("GW单极左接地方案", "9900001562");
            codes.put("GW单极右接地方案", "9900001561");
            codes.put("GW结构方案", "9900001560");
        }

    }

    @Override
    public void run() {
        try {
            // The checks run in this order, and the first failing one posts its message and ends
            // run() without showing the dialog; only when all three pass is the UI built and
            // shown.
            if (!controller.checkProject()) {
                MessageBox.post(this, "请选择项目文件夹对象", "", 2);
            } else if (!controller.checkConn()) {
                MessageBox.post(this, "数据库连接失败，请检查配置", "", 2);
            } else if (!controller.checkFolder()) {
                MessageBox.post(this, "请检查是否存在对应的方案文件夹", "", 2);
            } else {
                initUI();
                showDialog();
            }
        } catch (Exception e) {
            // An exception from the checks or from initUI is reported here, and showDialog is
            // never reached.
            MessageBox.post(this, "申请方案编码时发生错误：" + e.getMessage(), "", 1);
            e.printStackTrace();
        }

    }

    private void addListeners() {
        b_syn.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                try {
                    KUtil.setByPass(true);
                    // After a successful sync the button is hidden; the catch also clears the
                    // bypass flag, so a failing sync does not leave it switched on.
                    controller.syn();
                    b_syn.setVisible(false);
                    KUtil.setByPass(false);
                    MessageBox.post("同步结束", "", 1);
                } catch (Exception e1) {
                    KUtil.setByPass(false);
                    MessageBox.post("同步方案WBS号时发生异常：" + e1.getMessage(), "", 1);
                }
            }
        });
        addBtn.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // getSelectedIndices returns indices in ascending order, so beans are copied to
                // the pending list in their shown order and their material numbers are recorded
                // before any removal shifts the indices.
                int[] sels = jl4.getSelectedIndices();
                for (int i = 0; i < sels.length; i++) {
                    model3.addElement(model4.get(sels[i]));
                    controller.isAPPLYS.add(model4.get(sels[i]).getMaterialNo());
                }
                // Removal runs from the highest index down: with indices 1 and 3 selected,
                // removing 1 first would shift the bean at 3 to index 2, and the wrong bean would
                // be removed.
                for (int i = sels.length - 1; i > -1; i--) {
                    model4.remove(sels[i]);
                }
                jl4.setModel(model4);
                jl3.setModel(model3);

            }
        });

        // 移除按钮
        removeBtn.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {

                // Mirrors the add button: selected pending beans go back to the candidate list,
                // their material numbers leave controller.isAPPLYS, and they are then removed from
                // the highest index down.
                int[] sels = jl3.getSelectedIndices();
                for (int i = 0; i < sels.length; i++) {
                    model4.addElement(model3.get(sels[i]));
                    controller.isAPPLYS.remove(model3.get(sels[i]).getMaterialNo());
                }
                for (int i = sels.length - 1; i > -1; i--) {
                    model3.remove(sels[i]);
                }

                jl4.setModel(model4);
                jl3.setModel(model3);
            }
        });

        // 申请按钮
        applyBtn.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                try {
                    KUtil.setByPass(true);
                    // Each queued bean is applied and then moved to the applied list; if applyPart
                    // throws, the loop stops and beans not yet applied stay queued in model3.
                    while (model3.getSize() > 0) {
                        controller.applyPart(model3.get(0));
                        model2.addElement(model3.get(0));
                        model3.remove(0);
                    }
                    KUtil.setByPass(false);
                } catch (TCException e1) {
                    KUtil.setByPass(false);
                    e1.printStackTrace();
                    MessageBox.post("申请方案编码时发生异常：" + e1.getMessage(), "", 1);
                    return;
                }
                for (int i = model3.getSize() - 1; i > -1; i--) {
                    model3.remove(i);
                }
                jl1.setModel(model1);
                jl2.setModel(model2);
                jl3.setModel(model3);
                jl4.setModel(model4);
                // The closing message is prefixed with controller.type.
                MessageBox.post(controller.type+"方案编码申请结束", "", 2);

            }
        });

        jl4.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // A double-click on a candidate moves that one bean to the pending list and
                // records its material number, doing for a single item what the add button does.
                int index = jl4.getSelectedIndex();
                if (index != -1 && e.getClickCount() == 2) {
                    model3.addElement(model4.get(index));
                    controller.isAPPLYS.add(model4.get(index).getMaterialNo());
                    model4.remove(index);
                    jl4.setModel(model4);
                    jl3.setModel(model3);
                }
            }
        });

        jl1.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // A double-click here moves the bean into the pending list without recording
                // anything in controller.isAPPLYS.
                int index = jl1.getSelectedIndex();
                if (index != -1 && e.getClickCount() == 2) {
                    model3.addElement(model1.get(index));
                    model1.remove(index);
                    jl1.setModel(model1);
                    jl3.setModel(model3);
                }
            }
        });

        jl3.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                int index = jl3.getSelectedIndex();
                if (index != -1 && e.getClickCount() == 2) {
                    model4.addElement(model3.get(index));
                    jl4.setModel(model4);
                    // The bean goes back both to the candidate list and to model1.
                    model1.addElement(model3.get(index));
                    model3.remove(index);
                    // lastElement of model4 is the bean added a few lines above, so this drops the
                    // material number of the bean that was double-clicked.
                    controller.isAPPLYS.remove(model4.lastElement().getMaterialNo());
                    jl1.setModel(model1);
                    jl3.setModel(model3);
                }
            }
        });

        jcm_types.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    // checkTargets and the model updates run on the Swing event thread, one
                    // selection after another.
                    SwingUtilities.invokeLater(new Runnable() {

                        @Override
                        public void run() {
                            String val = (String) jcm_types.getSelectedItem();
                            // An empty selection, such as the blank first item, skips the load;
                            // the models are still rebound, but the candidate list keeps its
                            // previous contents.
                            if(!KUtil.isEmpty(val)) {
                                apply_lists.clear();
                                model4.removeAllElements();
                                // Every non-empty combo item comes from the keys of codes, so this
                                // lookup always finds a code.
                                String code = codes.get(val);
                                try {
                                    controller.checkTargets(val, code);
                                    // If checkTargets throws, this loop is skipped and the
                                    // candidate list stays empty after the message.
                                    for (int i = 0; i < apply_lists.size(); i++) {
                                        model4.addElement(apply_lists.get(i));
                                    }
                                } catch (Exception e1) {
                                    MessageBox.post("获取方案编码时发生异常:" + e1.getMessage(), "", 2);
                                    e1.printStackTrace();
                                }
                            }
                            jl1.setModel(model1);
                            jl2.setModel(model2);
                            jl3.setModel(model3);
                            jl4.setModel(model4);
                        }
                    });
                }
            }
        });
    }

    public void initUI() {
        setTitle("申请方案编码");
        setPreferredSize(new Dimension(700, 600));
        setMinimumSize(new Dimension(600, 500));
        setLayout(new BorderLayout());

        JPanel panel = new JPanel(new BorderLayout());

        // 左侧面板
        panel.add("West", getLeftPanel());
        // 中间面板

        panel.add("Center", getCenterPanel());
        // 右侧面板

        panel.add("East", getRightPanel());
        add("Center", panel);

        // 顶部面板 方案选择
        JPanel panel2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        // Keys are sorted into String order after a blank first item, so no scheme is selected
        // until the user picks one.
        List<String> lists = new ArrayList<String>(codes.keySet());
        Collections.sort(lists);
        jcm_types = new JComboBox<String>();
        jcm_types.addItem("");
        for (String type : lists) {
            jcm_types.addItem(type);
        }
        panel2.add(new JLabel("请选择方案:"));
        panel2.add(jcm_types);
        // With only one scheme there is nothing to choose, so its candidates are loaded here with
        // the same steps as the selection listener, and the top panel with the combo box is not
        // added.
        if (isGCB) {
            model1.removeAllElements();
            model2.removeAllElements();
            model3.removeAllElements();
            model4.removeAllElements();
            System.out.println("值变化，触发");

            apply_lists.clear();
            String code = "9900001573";
            try {
                controller.checkTargets("GCB结构方案", code);
                for (int i = 0; i < apply_lists.size(); i++) {
                    model4.addElement(apply_lists.get(i));
                }
            } catch (Exception e1) {
                MessageBox.post("获取方案编码时发生异常:" + e1.getMessage(), "", 2);
                e1.printStackTrace();
            }
            jl1.setModel(model1);
            jl2.setModel(model2);
            jl3.setModel(model3);
            jl4.setModel(model4);
        }else {
            add("North",panel2);
        }
        // Listeners are attached last because they use the buttons, lists and models created by
        // the panel builders called above.
        addListeners();

    }

    private JPanel getLeftPanel() {
        // GridLayout ignores the "North" and "Center" names used below and stacks the two
        // sub-panels top and bottom in the order they are added.
        JPanel panel = new JPanel(new GridLayout(2, 1));// 2行1列，后面会增加两个列表JList，一个为可申请列表，一个为已申请列表
        panel.setPreferredSize(new Dimension(280, 0));
        JPanel panel1 = new JPanel(new BorderLayout());
        TitledBorder tb = BorderFactory.createTitledBorder("可申请方案编码");
        tb.setTitleJustification(TitledBorder.LEFT);
        panel1.setBorder(tb);
        System.out.println("siez:" + controller.h_Applys.size());
        // model1 and model2 are created here and model3 in getRightPanel, so both builders must
        // run before initUI touches the models.
        model1 = new DefaultListModel<GYCodeBean>();
        model2 = new DefaultListModel<GYCodeBean>();
        jl4 = new JList<GYCodeBean>();// 可申请的jlist对象
        jsp1 = new JScrollPane(jl4);
        model4 = new DefaultListModel<GYCodeBean>();
        jl4.setModel(model4);
        jl1 = new JList<GYCodeBean>();
        panel1.add(jsp1);

        JPanel panel2 = new JPanel(new BorderLayout());
        TitledBorder tb2 = BorderFactory.createTitledBorder("已申请方案编码");
        tb2.setTitleJustification(TitledBorder.LEFT);
        panel2.setBorder(tb2);
        jl2 = new JList<GYCodeBean>();// 已申请的jlist对象
        jsp2 = new JScrollPane(jl2);
        jl2.setModel(model2);
        jsp2.setEnabled(false);
        panel2.add(jsp2);

        panel.add("North", panel1);
        panel.add("Center", panel2);
        return panel;
    }

    private JPanel getCenterPanel() {
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 5));
        panel.setPreferredSize(new Dimension(40, 0));
        addBtn = new JButton("添加");
        removeBtn = new JButton("移除");
        panel.add(addBtn);
        panel.add(removeBtn);
        return panel;
    }

    private JPanel getRightPanel() {
        JPanel panel = new JPanel(new BorderLayout());
        panel.setPreferredSize(new Dimension(280, 0));

        JPanel panel2 = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 5));
        applyBtn = new JButton("申请");
        panel2.add(applyBtn);
        // The sync button only gets its text here; addListeners attaches its action.
        b_syn = new JButton("方案WBS同步");
        panel.add("North", panel2);
        TitledBorder tb = BorderFactory.createTitledBorder("待申请方案编码");
        tb.setTitleJustification(TitledBorder.LEFT);
        panel.setBorder(tb);
        jl3 = new JList<GYCodeBean>();
        jsp3 = new JScrollPane(jl3);
        model3 = new DefaultListModel<GYCodeBean>();
        jl3.setModel(model3);
        panel.add("Center", jsp3);
        return panel;

    }

}
