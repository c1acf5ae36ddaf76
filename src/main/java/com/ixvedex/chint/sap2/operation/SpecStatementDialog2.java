/*
 * Shows a dialog for exporting specification reports: a table of schemes with a checkbox column, a
 * directory field, and export and cancel buttons. The action code picks the title and which export
 * runs. `run` builds the widgets, has `SpecStatementController` read the specs for that code,
 * wires the buttons, then shows the dialog. Export runs on a worker thread, which passes the
 * directory and the code to `createExcel2` for "003" and "004" and to `createExcel` for any other
 * code.
 */
package com.ixvedex.chint.sap2.operation;

import com.ixvedex.chint.sap2.util.CheckBoxTableHeaderRenderer;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.ProgressBar;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.filechooser.FileSystemView;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

/**
 * 规范书报表导出dialog
 */
public class SpecStatementDialog2 extends AbstractAIFDialog {

    /**
     * Host application; it is passed to the controller along with the action code.
     */
    private AbstractAIFApplication app;
    /**
     * Action code such as "000" to "004". It selects the dialog title in `initUI` and the export
     * method in the export listener.
     */
    private String actionInfo;
    private CheckBoxTableHeaderRenderer tableHeaderRenderer;
    protected DefaultTableModel tm_part;
    protected JTable t_part;
    private JButton b_export, b_cel;
    private JButton b_path;
    protected JTextField jtf_path;

    /**
     * Column 0 has an empty label because it holds the row checkboxes. `HEADERWIDTH` gives
     * preferred widths in the same order, and its first entry also caps the width of column 0.
     */
    public static final String[] HEADER = new String[]{"", "序号", "方案名称", "物料编码"};
    public static final int[] HEADERWIDTH = new int[]{50, 60, 180, 180};
    /**
     * Created once in the constructor with this dialog and the action code, so every export goes
     * through the same instance.
     */
    private SpecStatementController conntroller;

    private ProgressBar pb_start;

    /**
     * `pb_start` is a progress dialog opened by the caller. `run` closes it after the dialog is
     * shown, and also when setup fails.
     */
    public SpecStatementDialog2(AbstractAIFApplication app, String actionInfo, ProgressBar pb_start) {
        super(false);
        this.app = app;
        this.actionInfo = actionInfo;
        conntroller = new SpecStatementController(this, app, actionInfo);
        this.pb_start = pb_start;
    }

    @Override
    public void run() {
        // Order matters: `initUI` creates the table model and buttons, so reading specs and adding
        // listeners must come after it. Any exception closes the progress dialog and posts the
        // message.
        try {
            initUI();
            conntroller.readSpecs(actionInfo);
            addListeners();
            showDialog();
            pb_start.disposeDialog();
        } catch (Exception e) {
            e.printStackTrace();
            pb_start.disposeDialog();
            MessageBox.post("异常:" + e.getMessage(), "", 2);
        }
    }

    private void initUI() {
        setPreferredSize(new Dimension(700, 400));
        setMinimumSize(new Dimension(650, 400));

        setLayout(new BorderLayout());

        add(BorderLayout.SOUTH, getBtnPanel());
        add(BorderLayout.CENTER, getTablePanel());
        add(BorderLayout.NORTH, getPathPanel());

        // A code outside "000" to "004" leaves the title unset, and the export button then uses
        // `createExcel`.
        switch (actionInfo) {
            case "000":
                setTitle("项目规范书报表导出");
                break;
            case "001":
                setTitle("一次规范书汇总报表导出");
                break;
            case "002":
                setTitle("二次规范书汇总报表导出");
                break;
            case "003":
                setTitle("电气汇总清单导出");
                break;
            case "004":
                setTitle("结构汇总清单导出");
                break;
        }
    }

    /**
     * Only the two buttons are toggled; the path field and browse button stay usable during an
     * export.
     */
    private void setCompEnabled(boolean b) {
        b_export.setEnabled(b);
        b_cel.setEnabled(b);
    }

    private void addListeners() {
        b_export.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The export runs off the event thread so the dialog stays responsive while the
                // report is written.
                new Thread(new Runnable() {
                    public void run() {
                        setCompEnabled(false);
                        ProgressBar pb = new ProgressBar(new Dimension(500, 50));
                        try {
                            // A path that does not exist is created with all missing parents
                            // before the controller writes into it.
                            String path = jtf_path.getText().trim();
                            File file = new File(path);
                            if (!file.exists()) {
                                file.mkdirs();
                            }
                            // Summary lists ("003" electrical, "004" structural) use
                            // `createExcel2`; project and summary specs ("000" to "002") use
                            // `createExcel`.
                            if (actionInfo.equals("003") || actionInfo.equals("004")) {//汇总清单
                                conntroller.createExcel2(path, actionInfo, pb);
                            } else {
                                conntroller.createExcel(path, actionInfo, pb);
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                            // The export's progress dialog is closed here only on failure, before
                            // the error is shown.
                            pb.disposeDialog();
                            MessageBox.post(SpecStatementDialog2.this, "发生错误：" + e1.getMessage(), "", 1);
                        }finally {
                            // The bypass flag is reset on every path, whether the export succeeds
                            // or throws.
                            KUtil.setByPass(false);
                        }
                        // Sits after the catch, so the buttons come back even when the export
                        // failed with an exception.
                        setCompEnabled(true);
                    }
                }).start();
            }
        });

        b_cel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                disposeDialog();
            }
        });
    }

    private JPanel getTablePanel() {
        JPanel panel = new JPanel(new BorderLayout());

        tm_part = new DefaultTableModel();
        // Only the checkbox column is editable. Reporting `Boolean` as its class makes the table
        // draw and edit it as a checkbox.
        t_part = new JTable(tm_part) {
            public boolean isCellEditable(int row, int column) {
                if (column == 0) {//物料Checkbox
                    return true;
                }
                return false;
            }

            public Class getColumnClass(int column) {
                if (column == 0) {
                    return Boolean.class;
                }
                return super.getColumnClass(column);
            }
        };
        // A null data vector gives an empty table that has only the header columns; rows are added
        // later.
        tm_part.setDataVector(null, HEADER);
        t_part.getTableHeader().setReorderingAllowed(false);
        t_part.setRowHeight(23);

        TableColumnModel colModel = t_part.getColumnModel();
        // The column count is taken from `HEADERWIDTH`, so it must not exceed `HEADER`'s length or
        // `getColumn` fails.
        int colCnt = HEADERWIDTH.length;
        //设置第一列最大宽度
        colModel.getColumn(0).setMaxWidth(HEADERWIDTH[0]);

        //设置全选表头
        t_part.getTableHeader().setDefaultRenderer(tableHeaderRenderer = new CheckBoxTableHeaderRenderer(t_part, 0, true));
        t_part.getTableHeader().setBackground(Color.blue);
        // Preferred widths apply to every column, but column 0 is still limited by the maximum
        // width set above.
        for (int i = 0; i < colCnt; i++) {
            colModel.getColumn(i).setPreferredWidth(HEADERWIDTH[i]);
        }

        JScrollPane scroll = new JScrollPane(t_part);
        panel.add(BorderLayout.CENTER, scroll);
        return panel;
    }

    private JPanel getBtnPanel() {
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 15, 5));
        b_export = new JButton("报表生成");
        b_cel = new JButton("取消");

        panel.add(b_export);
        panel.add(b_cel);
        return panel;
    }

    /**
     * The path field starts at the file system view's home directory, which is the desktop on
     * Windows.
     */
    private JPanel getPathPanel() {
        JPanel panel = new JPanel(new PropertyLayout());
        jtf_path = new JTextField(30);

        // 取得桌面路径
        FileSystemView fsv = FileSystemView.getFileSystemView();
        File desktopDir = fsv.getHomeDirectory();
        String desktopPath = desktopDir.getAbsolutePath();
        jtf_path.setText(desktopPath);

        b_path = new JButton("浏览");

        panel.add("1.1.left.top", new JLabel("报表保存路径:  "));
        panel.add("1.2.left.top", jtf_path);
        panel.add("1.3.left.top", b_path);
        b_path.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                JFileChooser jfc = new JFileChooser();
                FileSystemView fsv = FileSystemView.getFileSystemView();
                jfc.setCurrentDirectory(fsv.getHomeDirectory());// 文件选择器的初始目录定为主目录

                jfc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);// 仅选择目录
                // The chooser's return value is ignored; the field only changes when a directory
                // comes back as selected.
                jfc.showOpenDialog(SpecStatementDialog2.this);
                File f = jfc.getSelectedFile();
                if (f != null) {
                    System.out.println("->" + f.getAbsolutePath());
                    jtf_path.setText(f.getAbsolutePath());
                }
            }
        });
        return panel;
    }

    public static void main(String[] args) {
    }

}
