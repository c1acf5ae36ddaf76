/*
 * Lists the Part items in a project's folder, as returned by KUtil.getCCPFolderFromProject, in a
 * check-box table, and exports the checked ones into an xlsx file built from a bundled template.
 * run() is the entry point: it reads the target component, builds the UI, fills the table through
 * readCCP, shows the dialog and closes the start-up progress bar. The export button starts a
 * worker thread that collects the checked rows and builds the file path from the chosen folder and
 * the project's object_string. That thread turns the bypass on around export() and off again in
 * finally. export() reuses one BOM window for every product, and readBOM gathers the revisions
 * that carry a WBS number, each becoming one sheet row.
 */
package com.ixvedex.chint.sap2.report;

import com.ixvedex.chint.sap2.bean.FrameBOMExportBean;
import com.ixvedex.chint.sap2.util.CheckBoxTableHeaderRenderer;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.POIUtil;
import com.ixvedex.chint.sap2.util.ProgressBar;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentBOMWindowType;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentItem;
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
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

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

import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * 实现项目的框架BOM的导出功能
 */
public class FrameBOMExportDialog extends AbstractAIFDialog {
    /**
     * Supplies both the target component and the session; it is stored by the constructor and read
     * in run() and in the export thread.
     */
    private AbstractAIFApplication app;
    /**
     * Assigned in getTablePanel, where it is installed as the header renderer with column 0 as its
     * check-box column.
     */
    private CheckBoxTableHeaderRenderer tableHeaderRenderer;
    /**
     * Each row holds {Boolean checked, Integer sequence number, FrameBOMExportBean, material
     * number}; getSelectedParts reads columns 0 and 2 by position, so this order must match
     * HEADER.
     */
    protected DefaultTableModel tm_part;
    protected JTable t_part;
    /**
     * b_export and b_cel are toggled together by setCompEnabled; b_path lives only in the path
     * panel.
     */
    private JButton b_export, b_cel, b_path;
    /**
     * Holds the target directory only; the file name is appended in the export thread.
     */
    protected JTextField jtf_path;
    /**
     * 表格列定义
     */
    public static final String[] HEADER = new String[]{"",
            "序号", "方案名称",
            "物料编码"};
    /**
     * 表格列宽定义
     */
    public static final int[] HEADERWIDTH = new int[]{50, 60, 180, 180};
    /**
     * Shown by the caller before this dialog exists; run() disposes it on both the success and the
     * failure path.
     */
    private ProgressBar pb_start;
    /**
     * Set in run() from the application's target; the export thread reads its object_string for
     * the file name, so run() must have completed first.
     */
    private TCComponent project;

    /**
     * 构造函数
     *
     * @param app
     */
    public FrameBOMExportDialog(AbstractAIFApplication app, ProgressBar pb_start) {
        // Only stores references; no UI is built until run() calls initUI.
        super(false);
        this.app = app;
        this.pb_start = pb_start;
    }

    /*初始化界面*/
    private void initUI() {
        setTitle("框架BOM报表");
        setPreferredSize(new Dimension(700, 400));
        setMinimumSize(new Dimension(650, 400));
        setLayout(new BorderLayout());
        // getBtnPanel must run before addListeners below, because that is where b_export and b_cel
        // are created; otherwise addListeners would hit null buttons.
        add("South", getBtnPanel());
        add("Center", getTablePanel());
        add("North", getPathPanel());
        addListeners();
    }

    /**
     * 设置按钮是否可用
     *
     * @param enabled true，按钮可用，否则按钮不可用
     */
    private void setCompEnabled(boolean enabled) {
        // Both export and cancel are disabled while an export runs, and finally re-enables them
        // even on error or early return.
        b_export.setEnabled(enabled);
        b_cel.setEnabled(enabled);
    }

    /*为按钮添加监听*/
    private void addListeners() {
        b_export.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Export runs on its own thread so the Swing event thread stays free to paint the
                // progress bar.
                new Thread(new Runnable() {
                    public void run() {
                        setCompEnabled(false);
                        ProgressBar pb = new ProgressBar(new Dimension(500, 50));
                        try {
                        	 	//读取表格选中的产品信息
                            List<FrameBOMExportBean> beans = getSelectedParts();

                            // An empty selection returns early; finally still runs, so the bypass
                            // is reset and the buttons come back.
                            if(beans.size()==0){
                            	MessageBox.post("请选择要导出清单的产成品", "", 2);
                            	return;
                            }

                            String path = jtf_path.getText().trim();
                            // mkdirs creates any missing parent folders; its boolean result is not
                            // checked.
                            File file = new File(path);
                            if (!file.exists()) {
                                file.mkdirs();
                            }
                            //设置导出的文件名
                            String name = project.getProperty("object_string");
                            // The project's object_string is passed through POIUtil.checkName
                            // before use; e.g. folder C:\out and name P1 give C:\out\P1.xlsx.
                            name = POIUtil.checkName(name);
                            path = path + File.separator + name + ".xlsx";
                            //如果文件已经存在，则删除
                            file = new File(path);
                            // An existing file of the same name is deleted so the new workbook
                            // replaces it.
                            if (file.exists()) {
                                file.delete();
                            }
                            TCSession session = (TCSession) app.getSession();
                            //打开旁路
                            KUtil.setByPass(true);
                            //导出清单
                            export(beans, path, session, pb);
                            pb.disposeDialog();
                            System.out.println("path:" + path);
                            MessageBox.post("清单导出成功,文件位置:" + path, "", 2);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                            pb.disposeDialog();
                            // The error is posted with this dialog as parent and shows the
                            // exception message.
                            MessageBox.post(FrameBOMExportDialog.this, "发生错误：" + e1.getMessage(), "", 1);
                        }finally{
                        	pb.disposeDialog();
                            KUtil.setByPass(false);
                            setCompEnabled(true);
                        }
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

    /*
     * 上下文界面表单
     * */
    private JPanel getTablePanel() {
        JPanel panel = new JPanel(new BorderLayout());
        tm_part = new DefaultTableModel();
        // Only column 0 is editable; combined with getColumnClass returning Boolean, this makes
        // that column render and toggle as check boxes.
        t_part = new JTable(tm_part) {
            @Override
            public boolean isCellEditable(int row, int column) {
                if (column == 0) {
                    return true;
                }
                return false;
            }

            public Class<?> getColumnClass(int column) {
                if (column == 0) {
                    return Boolean.class;
                }
                return super.getColumnClass(column);
            }
        };

        // Clears any rows and sets the four columns named in HEADER.
        tm_part.setDataVector(null, HEADER);
        t_part.getTableHeader().setReorderingAllowed(false);
        t_part.setRowHeight(23);
        TableColumnModel colModel = t_part.getColumnModel();
        // HEADERWIDTH has one entry per column (4); a longer array would make getColumn throw.
        int colCnt = HEADERWIDTH.length;
        // The check-box column is capped at 50 pixels; the loop below then sets preferred widths
        // for all four columns.
        colModel.getColumn(0).setMaxWidth(HEADERWIDTH[0]);
        t_part.getTableHeader().setDefaultRenderer(tableHeaderRenderer = new CheckBoxTableHeaderRenderer(t_part, 0, true));
        t_part.getTableHeader().setBackground(Color.blue);

        for (int i = 0; i < colCnt; i++) {
            colModel.getColumn(i).setPreferredWidth(HEADERWIDTH[i]);
        }
        JScrollPane scroll = new JScrollPane(t_part);
        panel.add("Center", scroll);
        return panel;
    }

    /*按钮界面*/
    private JPanel getBtnPanel() {
        // Buttons are left-aligned with a 15-pixel horizontal and 5-pixel vertical gap.
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 15, 5));
        b_export = new JButton("报表生成");
        b_cel = new JButton("取消");
        panel.add(b_export);
        panel.add(b_cel);
        return panel;
    }

    /*生成excel表的路径界面*/
    private JPanel getPathPanel() {
        JPanel panel = new JPanel(new PropertyLayout());
        jtf_path = new JTextField(30);
        // The default save folder is the FileSystemView home directory.
        File desktopDir = FileSystemView.getFileSystemView().getHomeDirectory();
        String desktopPath = desktopDir.getAbsolutePath();
        jtf_path.setText(desktopPath);
        b_path = new JButton("浏览");
        // Label, text field and browse button are placed in row 1, columns 1 to 3 of the
        // PropertyLayout.
        panel.add("1.1.left.top", new JLabel("报表保存路径:  "));
        panel.add("1.2.left.top", jtf_path);
        panel.add("1.3.left.top", b_path);

        b_path.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent arg0) {
                JFileChooser jfc = new JFileChooser();
                FileSystemView fsv = FileSystemView.getFileSystemView();

                jfc.setCurrentDirectory(fsv.getHomeDirectory());
                // Only directories can be chosen, because the file name is built from the project
                // at export time.
                jfc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
                jfc.showOpenDialog(FrameBOMExportDialog.this);
                File f = jfc.getSelectedFile();
                // getSelectedFile is null when the chooser is cancelled, in which case the
                // previous path is kept.
                if(f!=null){
                	jtf_path.setText(f.getAbsolutePath());
                }
            }
        });
        return panel;
    }

    @Override
    public void run() {
        try {
            // A target that is not a TCComponent throws ClassCastException here, which the catch
            // below reports.
            project = (TCComponent) app.getTargetComponent();
            TCSession session = (TCSession) app.getSession();
            initUI();
            // Rows are loaded before showDialog so the table is already filled when it opens.
            readCCP(project,session);
            showDialog();
            pb_start.disposeDialog();
        } catch (Exception e) {
            e.printStackTrace();
            pb_start.disposeDialog();
            MessageBox.post("异常:" + e.getMessage(), "", 2);
        }
    }

    /**
     * 读取项目下CCP产品放置到表格中
     *
     * @param project 项目对象
     * @throws Exception 异常
     */
    public void readCCP(TCComponent project, TCSession session) throws Exception {
        // A null folder leaves the table empty; the dialog is still shown.
        TCComponentFolder ccp_folder = KUtil.getCCPFolderFromProject(project);
        if (ccp_folder != null) {
            AIFComponentContext[] children = ccp_folder.getChildren();
            int index = 1;
            int len = children.length;
            for (int i = 0; i < len; i++) {
                //判断当前的子项目是不是Part类型
                if (children[i].getComponent().getType().equals("Part")) {
                    // The latest revision of the item is used, not necessarily the one referenced
                    // in the folder.
                    TCComponentItemRevision rev = ((TCComponentItem) children[i].getComponent()).getLatestItemRevision();
                    String object_name = (String) rev.getProperty("object_name");
                    //产品的物料编码
                    String zt2_MaterialNo = (String) rev.getProperty("zt2_MaterialNo");
                    FrameBOMExportBean bean = new FrameBOMExportBean(rev, object_name, "", zt2_MaterialNo);
                    // The first cell is true, so every listed product starts checked.
                    tm_part.addRow(new Object[]{true, index, bean, zt2_MaterialNo});
                    index++;
                }
            }
        }
    }

    /**
     * 获取用户所选中产品，一个或者多个
     *
     * @return 产品集合，可能包含一个或者多个产品
     * @throws Exception
     */
    private List<FrameBOMExportBean> getSelectedParts() throws Exception {
        List<FrameBOMExportBean> selectedParts = new ArrayList<FrameBOMExportBean>();
        int rowCnt = t_part.getRowCount();
        for (int i = 0; i < rowCnt; i++) {
            // Compares the cell's string form to "true", matching a Boolean true from the check
            // box.
            if ("true".equals(t_part.getValueAt(i, 0).toString())) {
                // Column 2 holds the bean itself, as placed by readCCP.
                FrameBOMExportBean bean = (FrameBOMExportBean) t_part.getValueAt(i, 2);
                selectedParts.add(bean);
            }
        }
        return selectedParts;
    }

    /**
     * 清单导出
     *
     * @param beans   产品
     * @param path    导出的文件路径
     * @param session 用户会话
     * @param pb      进度条
     * @throws Exception 异常
     */
    public void export(List<FrameBOMExportBean> beans, String path, TCSession session, ProgressBar pb) throws Exception {
        // One BOM window is created and locked for all products, then refreshed and closed after
        // the file is written.
        TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType) session.getTypeComponent("BOMWindow");
        TCComponentBOMWindow win = bomWinType.create(null);
        win.lock();

        List<TCComponentItemRevision> revs = new ArrayList<TCComponentItemRevision>();

        int index = 1;
        String fileName = "项目框架BOM清单.xlsx";
        // The template is loaded from the classpath next to this class and its first sheet is
        // filled starting at row 1, leaving row 0 as in the template.
        InputStream fis = this.getClass().getResourceAsStream(fileName);
        XSSFWorkbook workBook = new XSSFWorkbook(fis);
        XSSFSheet sheet = workBook.getSheetAt(0);
        // 设置数据单元样式
        XSSFCellStyle style = null;
        if (style == null) {
            // One shared style is applied to every data cell: centered both ways, thin borders on
            // all sides and wrapped text.
            style = workBook.createCellStyle();
            System.out.println("创建样式");
            // 垂直居中
            style.setVerticalAlignment(XSSFCellStyle.VERTICAL_CENTER);
            // 水平居中
            style.setAlignment(XSSFCellStyle.ALIGN_CENTER);

            style.setBorderTop(XSSFCellStyle.BORDER_THIN);
            style.setBorderBottom(XSSFCellStyle.BORDER_THIN);
            style.setBorderLeft(XSSFCellStyle.BORDER_THIN);
            style.setBorderRight(XSSFCellStyle.BORDER_THIN);
            style.setWrapText(true);
        }

        XSSFRow newRow = null;
        XSSFCell newCell = null;
        //开始导出
        pb.startProgress();
        int len = beans.size();
        for (int i = 0; i < len; i++) {
            FrameBOMExportBean bean = beans.get(i);
            TCComponentItemRevision ccp = bean.getRev();
            //产品名称
            String ccp_name = bean.getObject_name();
            // The progress text shows the revision's string form.
            pb.setText("正在导出产成品[" + ccp + "]中的框架BOM信息......");

            //产品物料编码
            String ccp_MaterialNo = bean.getZt2_MaterialNo();
            //工厂号
            TCComponent[] factoryNos = ccp.getRelatedComponents("ZT2_FactoryNumber");
            if (factoryNos != null) {
                //方案名称,使用项目工厂号
                int length = factoryNos.length;
            }
            // revs is cleared for each product so its rows don't repeat the previous product's
            // parts.
            revs.clear();
            //读取框架BOM
            win.setWindowTopLine(ccp.getItem(), ccp, null, null);
            TCComponentBOMLine topLine = win.getTopBOMLine();
            readBOM(topLine, revs);

            // The product's own WBS number goes into column 0 of each row written for it.
            String zt2_WBSNo = ccp.getProperty("zt2_WBSNo");

            int len2 = revs.size();
            // index carries on across products so their rows stack: a first product with 2 parts
            // fills rows 1 to 2, a second with 3 fills rows 3 to 5.
            for (int j = 0; j < len2; j++) {
                newRow = sheet.createRow(index);

                // All 11 cells get the border style, but only columns 0, 1, 2, 5 and 6 receive
                // values; the rest stay blank.
                for (int k = 0; k < 11; k++) {
                    newCell = newRow.createCell(k);
                    newCell.setCellStyle(style);
                }
                String object_name = (String) revs.get(j).getProperty("object_name");
                //子件物料编码
                String zt2_MaterialNo = (String) revs.get(j).getProperty("zt2_MaterialNo");
                newRow.getCell(0).setCellValue(zt2_WBSNo);
                newRow.getCell(1).setCellValue(ccp_name);
                newRow.getCell(2).setCellValue(ccp_MaterialNo);
                newRow.getCell(5).setCellValue(zt2_MaterialNo);
                newRow.getCell(6).setCellValue(object_name);
                index++;
            }
        }

        // The workbook is written only after all products are processed, so nothing reaches the
        // file until the loop ends.
        OutputStream fos = new FileOutputStream(path);
        workBook.write(fos);
        fos.flush();
        fos.close();
        fis.close();
        System.out.println("数据插入结束");

        win.refresh();
        win.close();
    }

    /**
     * 读取BOM结构上部件对象
     *
     * @param line BOM结构的根节点
     * @param revs BOM结构上的零部件
     * @throws Exception
     */
    private void readBOM(TCComponentBOMLine line, List<TCComponentItemRevision> revs) throws Exception {
        // Depth-first walk: a child whose zt2_WBSNo is non-empty is collected and not descended
        // into; one that KUtil.isEmpty reports empty is searched instead and not collected. E.g.
        // top → A (no WBS) → B ("x"), C ("y") yields [B, C], and nothing below B or C is read.
        AIFComponentContext[] children = line.getChildren();
        int len = children.length;
        for (int i = 0; i < len; i++) {
            TCComponentBOMLine childLine = (TCComponentBOMLine) children[i].getComponent();
            TCComponentItemRevision rev = childLine.getItemRevision();
            //子件WBS编号—项目
            String zt2_WBSNo = (String) rev.getProperty("zt2_WBSNo");
            if (KUtil.isEmpty(zt2_WBSNo)) {
                readBOM(childLine, revs);
            } else {
                revs.add(rev);
            }
        }
    }
}
