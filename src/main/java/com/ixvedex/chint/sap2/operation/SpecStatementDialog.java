/*
 * Swing dialog that exports specification reports for a selected Teamcenter object. run checks the
 * application's current target against actionInfo ("000" needs a ZT2_ProjectItem; "001" and "002"
 * need a folder whose name contains the matching design label). It then stores the target and
 * builds and shows the dialog. The save button runs SpecStatementOperation2 with app, actionInfo,
 * target and the chosen folder on a new thread. Meanwhile the buttons are disabled and a progress
 * bar is shown, and the dialog is disposed after success or failure.
 */
package com.ixvedex.chint.sap2.operation;

import com.ixvedex.chint.sap2.checkDesign.DesignBean;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.ProgressBar;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileSystemView;

//导出规范书报表的UI
public class SpecStatementDialog extends AbstractAIFDialog {

	private static final long serialVersionUID = 1L;
	private AbstractAIFApplication app;
	private TCSession session;
	private JButton button; // 保存路径
	private JButton button2; // 保存
	private JButton button3; // 取消
	private List<DesignBean> lists = new ArrayList<DesignBean>();
	private static final String ZT2_DESIGN3D = "ZT2_Design3D";

	/**
	 * Set by run before the UI exists and read later by the save thread.
	 */
	private TCComponent target;

	//表示执行的操作，000-->项目对象，001-->一次设计文件夹，002-->二次设计文件夹
	private String actionInfo;

	public SpecStatementDialog(AbstractAIFApplication app,String actionInfo) {

		super(false);
		this.app = app;
		this.session = (TCSession) app.getSession();
		this.actionInfo=actionInfo;
	}

	@Override
	public void run() {

		try {

			//判断用户选择的数据对象
			InterfaceAIFComponent com1 = app.getTargetComponent();
			if(actionInfo.equals("000")){

				// The instanceof and type checks must pass before the cast to TCComponent below.
				if(com1==null||!(com1 instanceof TCComponentItem)||!com1.getType().equals("ZT2_ProjectItem")){
					MessageBox.post("请选择项目对象","",2);
					return;
				}
			}else if(actionInfo.equals("001")){

				if(com1==null||!(com1 instanceof TCComponentFolder)||!com1.getProperty("object_name").contains("一次设计")){
					MessageBox.post("请选择一次设计文件夹","",2);
					return;
				}

			}else if(actionInfo.equals("002")){

				if(com1==null||!(com1 instanceof TCComponentFolder)||!com1.getProperty("object_name").contains("二次设计")){
					MessageBox.post("请选择二次设计文件夹","",2);
					return;
				}
			}else{
				// Any other actionInfo value shows this message and no dialog.
				MessageBox.post("选中的对象必须为以下之一:\n 项目对象/一次设计文件夹/二次设计文件夹","",2);
				return;
			}
			this.target=(TCComponent)com1;

			initUI();
			showDialog();
		} catch (Exception e) {
			// Clears the bypass flag on the error path, and the error message is shown.
			KUtil.setByPass(false);
			MessageBox.post("错误", "ERROR:" + e.getMessage(), "",2);
		}
	}

	/**
	 * The button fields are only assigned in initUI, so this must not run before it.
	 */
	public void setEanbled(boolean flag){

		button.setEnabled(flag);
		button2.setEnabled(flag);
		button3.setEnabled(flag);
	}

	private void initUI() {
		this.setTitle("规范书报表");
		this.setPreferredSize(new Dimension(700, 300));
		this.setMinimumSize(new Dimension(600, 200));
		this.setLayout(new BorderLayout());

		JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 60));
		button = new JButton("保存路径");
		final JTextField jf = new JTextField(30);

		// The path field starts at the file system view's home directory.
		File desktopDir = FileSystemView.getFileSystemView().getHomeDirectory();
		String desktopPath = desktopDir.getAbsolutePath();
		jf.setText(desktopPath);
		panel.add(jf);

		panel.add(button);
		this.add(BorderLayout.CENTER, panel);

		// 保存路径
		button.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {

				JFileChooser jfc = new JFileChooser();

				FileSystemView fsv = FileSystemView.getFileSystemView();

				jfc.setCurrentDirectory(fsv.getHomeDirectory());
				// Only folders can be chosen. If getSelectedFile returns null, the text field
				// keeps its value.
				jfc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				jfc.showOpenDialog(SpecStatementDialog.this);
				File f = jfc.getSelectedFile();
				if (f != null) {
					System.out.println("->" + f.getAbsolutePath());
					jf.setText(f.getAbsolutePath() + "");

				}
			}
		});

		button2 = new JButton("保存");
		button3 = new JButton("取消");

		JPanel panel2 = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 10));
		panel2.add(button2);
		panel2.add(button3);
		this.add(BorderLayout.SOUTH, panel2);

		// 保存
		button2.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {

				// Runs the export off the Swing event thread so the dialog and progress bar can
				// repaint while it works.
				new Thread(new Runnable() {

					@Override
					public void run() {

						ProgressBar pb = new ProgressBar(new Dimension(350,
								50));
						try {

							KUtil.setByPass(true);
							String path = jf.getText().trim();
							System.out.println("文件保存路径");
							File file = new File(path);
							// 保存路径存在且为文件夹
							if (file.exists() && file.isDirectory()) {

								// Buttons stay disabled during the export, so a second save cannot
								// start.
								setEanbled(false);

								pb.showDialog();
								pb.setText("正在导出图纸信息......");

								// Receives the trimmed folder path and the target checked in run.
								new SpecStatementOperation2(app,actionInfo,target,path).executeOperation();

								setEanbled(true);
								KUtil.setByPass(false);
								MessageBox.post("Excel保存成功! \n保存路径:" + path, "",
										2);
								SpecStatementDialog.this.disposeDialog();
								pb.disposeDialog();

							} else {
								// A path that is missing or not a folder only shows a warning; the
								// dialog stays open.
								KUtil.setByPass(false);
								MessageBox.post("警告", "该文件夹不存在", "",
										4);
								return;
							}
						} catch (Exception e1) {

							KUtil.setByPass(false);
							setEanbled(true);
							MessageBox.post("失败", "下载失败,ERROR:" + e1.getMessage(),
									"", 1);
							e1.printStackTrace();
							SpecStatementDialog.this.disposeDialog();
							pb.disposeDialog();
						}
					}
				}).start();
			}
		});

		// 取消
		button3.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				SpecStatementDialog.this.disposeDialog();
			}
		});
	}
}
