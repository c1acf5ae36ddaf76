/*
 * Dialog that collects a start and end date, an optional project number and a save directory, then
 * hands report generation to a ProjectPlanReportController on a background thread. run builds the
 * widgets, attaches the button listeners and shows the dialog, in that order. The export button
 * calls the controller's doQuery when no project number is typed, and doQuery2 with that number
 * otherwise.
 */
package com.ixvedex.chint.sap2.report;

import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.MyProgressBarCompent;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.commonclient.date.DateComponent;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileSystemView;

public class ProjectPlanReportDialog extends AbstractAIFDialog {

	protected JButton b_export;

	protected JButton b_cel;

	protected JButton pathButton;

	protected JTextField jtf_path, jtf_projectNo;

	protected DateComponent start = new DateComponent();

	protected DateComponent end = new DateComponent();

	private AbstractAIFApplication app;

	private TCSession session;

	/**
	 * Built in the constructor with this dialog as its second argument; it is the only handler the
	 * export button calls.
	 */
	private ProjectPlanReportController controller;

	public ProjectPlanReportDialog(AbstractAIFApplication app, String actionInfo) {
		super(false);
		this.app = app;
		this.session = (TCSession) app.getSession();
		this.controller = new ProjectPlanReportController(app, this);
	}

	@Override
	public void run() {
		// initUI must run before addListeners, because getMainPanel creates the buttons that
		// addListeners dereferences; reversing the calls throws a NullPointerException.
		initUI();
		addListeners();
		showDialog();
	}

	private void addListeners() {
		b_cel.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				disposeDialog();
			}
		});
		pathButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				JFileChooser jfc = new JFileChooser();
				FileSystemView fsv = FileSystemView.getFileSystemView();
				jfc.setCurrentDirectory(fsv.getHomeDirectory());// 文件选择器的初始目录定为用户主目录
				jfc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				jfc.showOpenDialog(ProjectPlanReportDialog.this);
				File f = jfc.getSelectedFile();
				// A fresh chooser returns null when the user cancels, and the text field then
				// keeps its previous path.
				if (f != null) {
					System.out.println("->" + f.getAbsolutePath());
					jtf_path.setText(f.getAbsolutePath());
				}
			}
		});
		b_export.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// The query runs on a new thread rather than the Swing event thread, so the
				// dialog's event handling is not held up while the controller works.
				new Thread(new Runnable() {
					@Override
					public void run() {
						MyProgressBarCompent my = null;
						try {
							System.out.println("开始导出......");
							String projectNo = jtf_projectNo.getText();// 项目编号
							my = new MyProgressBarCompent("", "正在读取项目信息......");
							// KUtil.isEmpty decides the branch: a blank field runs doQuery for all
							// projects, while any typed text is passed unchanged to doQuery2.
							if (KUtil.isEmpty(projectNo))
								controller.doQuery(session, my);
							else {
								controller.doQuery2(session, my, projectNo);
							}
							// Reached only when the query returns normally; on an exception the
							// dialog stays open and the progress bar is closed instead.
							disposeDialog();
						} catch (Exception e) {
							KUtil.closeMyProgressBar(my);
							MessageBox.post("导出失败，Error:" + e.getMessage(), "", 2);
							e.printStackTrace();
						}
					}
				}).start();
			}
		});
	}

	protected void setCompEnabled(boolean b) {
	}

	private void initUI() {
		setTitle("项目报表");
		setPreferredSize(new Dimension(700, 400));
		setMinimumSize(new Dimension(600, 300));
		setLayout(new BorderLayout());
		add("Center", getMainPanel());
	}

	public JPanel getMainPanel() {
		JPanel panel = new JPanel(new PropertyLayout());
		// The default save location is FileSystemView's home directory, which is also where the
		// browse button's chooser starts.
		File desktopDir = FileSystemView.getFileSystemView().getHomeDirectory();
		String desktopPath = desktopDir.getAbsolutePath();

		jtf_path = new JTextField(30);
		jtf_projectNo = new JTextField(30);
		jtf_path.setText(desktopPath);
		pathButton = new JButton("浏览");
		b_export = new JButton("导出");
		b_cel = new JButton("取消");
		// The first two numbers of each constraint give the row and column in the PropertyLayout
		// grid: dates in rows 1 and 2, project number in row 3, path and browse in row 4, buttons
		// in row 5.
		panel.add("1.1.center.top", new JLabel("开始时间："));
		panel.add("1.2.center.top", start);
		panel.add("2.1.center.top", new JLabel("结束时间："));
		panel.add("2.2.center.top", end);
		panel.add("3.1.center.top", new JLabel("项目编号："));
		panel.add("3.2.center.top", jtf_projectNo);

		panel.add("4.1.center.top", new JLabel("保存位置："));
		panel.add("4.2.center.top", jtf_path);
		panel.add("4.3.center.top", pathButton);

		panel.add("5.1.center.top", b_export);
		// The empty label fills column 2, so cancel lands in column 3 beneath the browse button.
		panel.add("5.2.center.top", new JLabel(""));
		panel.add("5.3.center.top", b_cel);

		return panel;
	}

}
