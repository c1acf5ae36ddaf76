/*
 * Shows a modal classification browser in which the user picks one classified object to serve as a
 * raw material for the owning MaterialAssignDialog. The constructor builds an ICMApplication and a
 * MyG4MContext around it. initUI hands that context to a MyG4MPanel and expands the tree to the
 * requested class, and addListeners wires the two buttons. Confirming writes the classified object
 * of the chosen ICO into the owner's bztycl, sets its isAssign flag and then closes. Cancelling
 * closes without touching either field, so the owner has to reset isAssign itself before opening
 * this dialog.
 */
package com.ixvedex.chint.sap2.material_m;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.classification.common.AbstractG4MApplication;
import com.teamcenter.rac.classification.common.G4MApplicationPanel;
import com.teamcenter.rac.classification.common.G4MUserAppContext;
import com.teamcenter.rac.classification.common.table.G4MTable;
import com.teamcenter.rac.classification.icm.ICMApplication;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentICO;
import com.teamcenter.rac.util.MessageBox;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;

public class G4MDialog extends AbstractAIFDialog {
    private JButton b_ok;
    private JButton b_cel;
    private ICMApplication app;
    private MyG4MContext m_context;
    /**
     * Holds the last ICO confirmed with the OK button; it stays null until a valid single
     * selection is confirmed.
     */
    protected TCComponentICO ico;
    private String expandClass;
    private MaterialAssignDialog mDialog;

    public G4MDialog(String expandClass, MaterialAssignDialog mdialog) {
        // The true flag makes the dialog modal; the assign handler reads isAssign right after
        // run() returns and depends on this.
        super(AIFDesktop.getActiveDesktop(), true);
        this.mDialog = mdialog;
        this.expandClass = expandClass;
        try {
            this.app = new ICMApplication();
            // Construction errors are printed, not rethrown, so the dialog is still built
            // afterwards.
            this.m_context = new G4MDialog.MyG4MContext(this.app, "k0");
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.initUI();
    }

    public void run() {
        this.showDialog();
    }

    private void initUI() {
        this.setTitle("材料选取");
        this.setLayout(new BorderLayout());
        this.setPreferredSize(new Dimension(800, 600));
        this.setMinimumSize(new Dimension(640, 480));
        // The panel gets no application object; it is tied to the dialog's context through
        // initialize() instead.
        G4MDialog.MyG4MPanel panel = new G4MDialog.MyG4MPanel((AbstractG4MApplication)null);

        try {
            panel.initialize(this.m_context);
            this.add("Center", panel);
            // Expansion runs after initialize() because it goes through the context's tree; the
            // assign dialog passes an empty class name here.
            this.m_context.getTree().expandToClass(this.expandClass);
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.add("South", this.initBtnPanel());
        this.addListeners();
    }

    private void addListeners() {
        this.b_ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                G4MTable table = G4MDialog.this.m_context.getTablePane().getG4MTable();
                List<?> list = null;
                ISelection sel;
                if (table != null) {
                    sel = table.getSelection();
                    if (sel != null && sel instanceof StructuredSelection) {
                        list = ((StructuredSelection)sel).toList();
                    }
                }

                // Exactly one selected row is accepted: none shows a prompt, more than one shows a
                // single-row warning, and a row that is not an ICO is rejected below.
                if (list != null && list.size() != 0) {
                    if (list.size() > 1) {
                        MessageBox.post(G4MDialog.this, "请选择单行数据", "", 4);
                    } else {
                        Object target = list.get(0);
                        System.out.println("分类选中的对象:" + target);
                        if (target != null && target instanceof TCComponentICO) {
                            G4MDialog.this.ico = (TCComponentICO)target;
                            TCComponent comp = G4MDialog.this.ico.getClassifiedObject();
                            System.out.println("选中的对象:" + comp);
                            // Hands the result to the owner through its public fields; the owner
                            // reads bztycl only when isAssign is true.
                            G4MDialog.this.mDialog.bztycl = comp;
                            G4MDialog.this.mDialog.isAssign = true;
                            G4MDialog.this.disposeDialog();
                        } else {
                            MessageBox.post(G4MDialog.this, "选择的数据不是ICO对象", "", 4);
                        }
                    }
                } else {
                    MessageBox.post(G4MDialog.this, "选择要使用的对象", "", 4);
                }
            }
        });
        this.b_cel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                G4MDialog.this.disposeDialog();
            }
        });
    }

    private JPanel initBtnPanel() {
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 25, 5));
        this.b_ok = new JButton("确定");
        this.b_cel = new JButton("取消");
        panel.add(this.b_ok);
        panel.add(this.b_cel);
        return panel;
    }

    public class MyG4MContext extends G4MUserAppContext {
        public MyG4MContext(AbstractAIFUIApplication app, String appName) throws Exception {
            super(app, appName);
        }

        /**
         * Busy and idle notifications are no-ops in this context.
         */
        public void setBusy(String taskName) {
        }

        public void setIdle(String taskName) {
        }
    }

    public class MyG4MPanel extends G4MApplicationPanel {
        public MyG4MPanel(AbstractG4MApplication applocation) {
            super(applocation);
        }

        /**
         * Clears the shared context when the panel is told to close.
         */
        public void closeSignaled() {
            try {
                G4MDialog.this.m_context.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
