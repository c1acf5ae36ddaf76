/*
 * A Teamcenter dialog that exports an engineering-drawing report for the selected project. run
 * reads zt2_ProjectCode from the target component and opens the dialog only when that code is not
 * empty. The export button starts a worker thread that queries designs whose ID contains the code.
 * If any are found, it creates the chosen folder if needed and calls export, which loads a bundled
 * template, adds a cell style, and writes the workbook to a fixed file name in that folder.
 */
package com.ixvedex.chint.sap2.report;

import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.ProgressBar;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentContextList;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileSystemView;

import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * 导出工程图纸报表窗口
 */

public class EEDrawingExportDialog extends AbstractAIFDialog {

    private static final long serialVersionUID = 1L;

    /**
     * Supplies both the session used for the query and the target component read in run.
     */
    private AbstractAIFApplication app;

    private JButton b_export, b_cel, b_path;

    protected JTextField jtf_path;

    private TCComponent project;

    public EEDrawingExportDialog(AbstractAIFApplication app) {
	super(false);
	this.app = app;
    }

    /**
     * run calls this only after the project code has been checked. getBtnPanel must create the
     * buttons before addListeners attaches to them.
     */
    private void initUI() {

	setTitle("工程图纸导出");
	setPreferredSize(new Dimension(700, 200));
	setMinimumSize(new Dimension(650, 150));

	setLayout(new BorderLayout());

	add(BorderLayout.SOUTH, getBtnPanel());

	add(BorderLayout.CENTER, getPathPanel());

	addListeners();

    }

    /**
     * The browse button is not included, so the path can still be changed while an export runs.
     */
    private void setCompEnabled(boolean bo) {
	b_export.setEnabled(bo);
	b_cel.setEnabled(bo);
    }

    private void addListeners() {
	b_export.addActionListener(new ActionListener() {

	    @Override
	    public void actionPerformed(ActionEvent e) {

		new Thread(new Runnable() {

		    @Override
		    public void run() {
			setCompEnabled(false);
			ProgressBar pb = new ProgressBar(new Dimension(500, 50));
			try {
			    TCSession session = (TCSession) app.getSession();
			    // 新建一个map作为查询条件
			    Map<String, String> fields = new HashMap<>();
			    // Designs whose ID contains the project code, as in EEDrawingExportOperation.
			    fields.put("ID", "*" + zt2_ProjectCode + "*");
			    // The code is wrapped in wildcards, so a code ABC matches any ID containing ABC,
			    // such as "*ABC*".
			    TCComponentContextList coutList = KUtil.query(session, "chint_query_design", fields);
			    if (coutList.getListCount() == 0) {
				pb.disposeDialog();
				// The early return skips the setCompEnabled call after the finally block, so the
				// buttons are re-enabled here. The finally block still runs.
				setCompEnabled(true);
				MessageBox.post("未能找到带有[" + zt2_ProjectCode + "]的工程图", "", 2);
				return;
			    }
			    String path = jtf_path.getText().trim();
			    File file = new File(path);
			    // mkdirs also creates any missing parent folders of the typed path.
			    if (!file.exists()) {// 文件夹不存在就创建
				file.mkdirs();
			    }

			    // The report name is fixed, so each export to the same folder replaces the
			    // previous file.
			    path += File.separator + "高开工程图纸报表.xlsx";
			    export(path, session, pb);
			    pb.disposeDialog();
			    MessageBox.post("清单导出成功,文件位置:" + path, "", 2);
			} catch (Exception e) {
			    e.printStackTrace();
			    pb.disposeDialog();
			    MessageBox.post(EEDrawingExportDialog.this, "发生错误：" + e.getMessage(), "", 1);

			} finally {
			    // KUtil.setByPass(false) runs on every exit path, including the early return when
			    // nothing is found.
			    KUtil.setByPass(false);
			}
			// Reached after a normal export or a caught exception.
			setCompEnabled(true);
		    }
		}).start();
	    }
	});
	b_cel.addActionListener(new ActionListener() {

	    @Override
	    public void actionPerformed(ActionEvent e) {

		disposeDialog();
	    }
	});

    }

    private JPanel getBtnPanel() {
	JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 15, 5));
	b_export = new JButton("报表导出");
	b_cel = new JButton("取消");
	panel.add(b_export);
	panel.add(b_cel);
	return panel;
    }

    private JPanel getPathPanel() {
	JPanel panel = new JPanel(new PropertyLayout());
	jtf_path = new JTextField(30);
	// The save path defaults to the FileSystemView home directory. The browse button below accepts
	// only directories and keeps the old path if the chooser is cancelled.
	File desktopDir = FileSystemView.getFileSystemView().getHomeDirectory();
	String desktopPath = desktopDir.getAbsolutePath();
	jtf_path.setText(desktopPath);
	b_path = new JButton("浏览");
	panel.add("1.1.left.top", new JLabel("报表保存路径:  "));
	panel.add("1.2.left.top", jtf_path);
	panel.add("1.3.left.top", b_path);
	b_path.addActionListener(new ActionListener() {

	    @Override
	    public void actionPerformed(ActionEvent e) {

		JFileChooser jfc = new JFileChooser();
		FileSystemView fsv = FileSystemView.getFileSystemView();
		jfc.setCurrentDirectory(fsv.getHomeDirectory());
		jfc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		jfc.showOpenDialog(EEDrawingExportDialog.this);
		File f = jfc.getSelectedFile();
		if (f != null) {
		    jtf_path.setText(f.getAbsolutePath());
		}

	    }
	});
	return panel;
    }

    /**
     * Empty until run fills it. The worker thread reads it for the query pattern and the not-found
     * message.
     */
    private String zt2_ProjectCode = "";


    @Override
    public void run() {
	try {
	    // If the target is not a TCComponent, the cast fails and the catch below reports it.
	    project = (TCComponent) (app.getTargetComponent());

	    zt2_ProjectCode = project.getProperty("zt2_ProjectCode");
	    // An empty code shows a message and returns before initUI, so the dialog is never shown.
	    if (KUtil.isEmpty(zt2_ProjectCode)) {
		MessageBox.post("当前项目未申请工程图号!!!", "", 2);
		return;
	    }
	    initUI();
	    showDialog();
	} catch (Exception e) {

	    e.printStackTrace();
	    MessageBox.post("异常:" + e.getMessage(), "", 2);
	}

    }

    public void export(String path, TCSession session, ProgressBar pb) throws Exception {

	new ArrayList<>();
	// The template is resolved relative to this class's package. The workbook is written to path,
	// which replaces any file already there.
	InputStream fis = getClass().getResourceAsStream("高开工程图纸报表模板.xlsx");

	XSSFWorkbook workBook = new XSSFWorkbook(fis);
	workBook.getSheetAt(0);

	XSSFCellStyle style = null;
	// 1.创建表格样式(居中)

	if (style == null) {
	    style = workBook.createCellStyle();
	    System.out.println("创建样式");
	    style.setVerticalAlignment(CellStyle.VERTICAL_CENTER);// 垂直居中
	    style.setAlignment(CellStyle.ALIGN_CENTER);
	    style.setBorderTop(CellStyle.BORDER_THIN);
	    style.setBorderBottom(CellStyle.BORDER_THIN);
	    style.setBorderLeft(CellStyle.BORDER_THIN);
	    style.setBorderRight(CellStyle.BORDER_THIN);
	    // 设置文本换行
	    style.setWrapText(true);
	}

	// 3.数据写入
	OutputStream fos = new FileOutputStream(path);
	workBook.write(fos);
	fos.flush();
	fos.close();
	fis.close();
	System.out.println("数据插入结束");

    }

}
