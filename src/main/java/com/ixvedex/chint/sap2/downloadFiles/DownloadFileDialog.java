/*
 * Drawing-download dialog for a Teamcenter session. run() first asks the controller to check the
 * targets; on failure it posts the controller's errBuff text and builds nothing, otherwise it
 * builds the UI, wires listeners and shows the dialog. The download button starts a worker thread
 * that calls controller.download with the chosen folder, the session and a progress bar, then
 * disposes the dialog on success. Five option boxes and a select-all box stay in step through an
 * action listener on select-all and an item listener on the other five. The controller receives
 * this dialog when it is constructed.
 */
package com.ixvedex.chint.sap2.downloadFiles;

import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.MyProgressBarCompent;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileSystemView;

public class DownloadFileDialog extends AbstractAIFDialog{
	private static final long serialVersionUID = 1L;
	private AbstractAIFApplication app;
	private TCSession session;
	private JButton button;
	private JButton button2;
	private JButton button3;
	private JTextField jf;
	private DownloadFilesController controller;
	private boolean isDownloadBOM;
	protected JCheckBox jcb_downloadBOM;
	protected JCheckBox jcb_downloadDiagram;
	protected JCheckBox jcb_CAD;
	protected JCheckBox jcb_catia;
	protected JCheckBox jcb_PDF;
	protected JCheckBox jcb_downloadAll;
	
	
	
	public DownloadFileDialog(AbstractAIFApplication app) {
		super(false);
		controller = new DownloadFilesController(app,this);
		session = (TCSession)app.getSession();
	}

	@Override
	public void run() {
		try {
			// When this returns false, only the error text is shown and the dialog is never built
			// or displayed.
			boolean flag = controller.checkTargets();
			if(!flag) {
				MessageBox.post(controller.errBuff.toString(), "", 1);
				return;
			}
			initUI();
			addListeners();
			showDialog();
		}catch (Exception e ) {
			MessageBox.post("失败", "初始化失败:"+e.getMessage(), "", 1);
			e.printStackTrace();
		}
	}
	
	private void addListeners() {
		button.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				//文件保存路径
				JFileChooser jfc = new JFileChooser();
				FileSystemView fsv = FileSystemView.getFileSystemView();
				//设置当前桌面
				jfc.setCurrentDirectory(fsv.getHomeDirectory());
				jfc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				jfc.showOpenDialog(DownloadFileDialog.this);
				// If no directory is chosen, the selected file is null and the path field keeps
				// its current text.
				File f = jfc.getSelectedFile();
				if (f != null) {
					System.out.println("->" + f.getAbsolutePath());
					
					jf.setText(f.getAbsolutePath());
				}
			}
		});
		button2.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				// The download runs off the event thread so the progress bar can keep updating
				// while files are fetched.
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						MyProgressBarCompent my = new MyProgressBarCompent("图纸下载","图纸下载......");
						try {
							//图纸保存路径
							String path = jf.getText().trim();
							System.out.println("文件保存路径:"+path);
							File file = new File(path);
							controller.download(path,session,my);
							// The dialog is disposed only after download returns normally; after
							// an exception the progress bar is closed and the dialog stays open
							// with the same path.
							DownloadFileDialog.this.disposeDialog();
						} catch (Exception e2) {
							KUtil.closeMyProgressBar(my);
							MessageBox.post("下载失败:"+e2.getMessage(), "", 1);
							e2.printStackTrace();
						}
					}
				}).start();
				
			}
		});
		button3.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				DownloadFileDialog.this.disposeDialog();
			}
		});
	}

	/**
	 * Runs later on the Swing thread. Checking the last of the five boxes by hand selects 全选.
	 * Clearing any box while 全选 is on clears 全选 only, because setSelected raises no action event.
	 * When 全选 itself sets all five, each box fires this listener, but 全选 is already selected, so
	 * nothing changes.
	 */
	private ItemListener il = new ItemListener() {
		
		@Override
		public void itemStateChanged(final ItemEvent e) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					JCheckBox jcb = (JCheckBox)e.getSource();
					if(jcb.isSelected()) {
						//选上
						System.out.println("选择");
						if( jcb_CAD.isSelected() &&
							jcb_catia.isSelected() &&
							jcb_PDF.isSelected() &&
							jcb_downloadBOM.isSelected() &&
							jcb_downloadDiagram.isSelected() &&
							!jcb_downloadAll.isSelected() ) {
							jcb_downloadAll.setSelected(true);
						}
					}else {
						System.out.println("取消");
						//取消
						if(jcb_downloadAll.isSelected()) {
							jcb_downloadAll.setSelected(false);
						}
					}
				}
			});
		}
	};
	/**
	 * Applies the same rule as il, but on a mouse click on the source box.
	 */
	private MouseAdapter ma = new MouseAdapter() {
		
		public void mouseClicked(final MouseEvent e) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					JCheckBox jcb = (JCheckBox)e.getSource();
					if(jcb.isSelected()) {
						//选上
						if( jcb_CAD.isSelected() &&
							jcb_catia.isSelected() &&
							jcb_PDF.isSelected() &&
							jcb_downloadBOM.isSelected() &&
							jcb_downloadDiagram.isSelected() &&
							!jcb_downloadAll.isSelected() ) {
							jcb_downloadAll.setSelected(true);
						}
					}else {
						System.out.println("取消");
						//取消
						if(jcb_downloadAll.isSelected()) {
							jcb_downloadAll.setSelected(false);
						}
					}
				}
			});
		}
	};
	
	private void initUI() {
		this.setTitle("图纸下载");
		this.setPreferredSize(new Dimension(700,300));
		this.setMinimumSize(new Dimension(600,200));
		this.setLayout(new BorderLayout());	
		JPanel panel = new JPanel(new PropertyLayout());
		button = new JButton("文件保存路径");
		jf = new JTextField(20);

		// The default save folder is the file-system home directory, which on Windows is the
		// desktop.
		File desktopDir = FileSystemView.getFileSystemView()
				.getHomeDirectory();

		String desktopPath = desktopDir.getAbsolutePath();
		jf.setText(desktopPath);
		button2 = new JButton("下载");
		button3 = new JButton("取消");
		JPanel panel2 = new JPanel(new FlowLayout(FlowLayout.CENTER,50,30));
		panel2.add(button2);
		panel2.add(button3);
		
		jcb_downloadBOM = new JCheckBox("下载BOM子项图纸 ");
		jcb_downloadDiagram = new JCheckBox("下载虚拟项图纸 ");
		
		panel.add("1.1.left.top",new JLabel(""));	//空行
		panel.add("2.1.left.top",jcb_downloadBOM);	//复选 1
		panel.add("2.2.left.top",jcb_downloadDiagram);//复选 2
		
		jcb_CAD = new JCheckBox("下载CAD ");
		jcb_catia = new JCheckBox("下载三维及图纸 ");
		jcb_PDF = new JCheckBox("下载PDF ");
		// All six boxes start unselected.
		jcb_downloadAll = new JCheckBox(" 全选 ");//全选  默认为false
		// A user action, not an item change, drives 全选, so setting it from the item listener does
		// not cascade back to the five boxes.
		jcb_downloadAll.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				SwingUtilities.invokeLater(new Runnable() {
					
					@Override
					public void run() {
						if(jcb_downloadAll.isSelected()) {
							jcb_CAD.setSelected(true);
							jcb_catia.setSelected(true);
							jcb_PDF.setSelected(true);
							jcb_downloadBOM.setSelected(true);
							jcb_downloadDiagram.setSelected(true);
						}else {
							jcb_CAD.setSelected(false);
							jcb_catia.setSelected(false);
							jcb_PDF.setSelected(false);
							jcb_downloadBOM.setSelected(false);
							jcb_downloadDiagram.setSelected(false);
						}
					}
				});
				
			}
		});
		// Only the five option boxes get the item listener; 全选 is driven by its own action
		// listener above.
		jcb_CAD.addItemListener(il);
		jcb_catia.addItemListener(il);
		jcb_PDF.addItemListener(il);
		jcb_downloadBOM.addItemListener(il);
		jcb_downloadDiagram.addItemListener(il);
		panel.add("3.1.left.top",jcb_CAD);		//复选 1
		panel.add("3.2.left.top",jcb_catia);	//复选 2
		panel.add("3.3.left.top",jcb_PDF);		//复选 3
		panel.add("3.4.left.top",jcb_downloadAll);//全选  默认为false
		//图纸保存路径 [选择]
		panel.add("4.1.left.top",new JLabel(""));	//空行
		panel.add("5.1.left.top",new JLabel("图纸保存位置:"));
		panel.add("5.2.left.top",jf);
		panel.add("5.3.left.top",button);
		this.add("Center",panel);
		this.add("South",panel2);
		// A second dispose listener on the cancel button, in addition to the one registered in
		// addListeners.
		button3.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				DownloadFileDialog.this.disposeDialog();
			}
		});
	}
	
	
}
