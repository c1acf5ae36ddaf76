/*
 * Downloads part drawings for a selected structure revision into a folder the user picks. run asks
 * PartDownloadOperation to validate the selection, builds the window and shows it. The chooser
 * button fills a shared text field, and Save passes that path to the operation's downFile and then
 * closes the dialog. KUtil.setByPass(true) is called before each piece of work and
 * setByPass(false) on every exit path, including failures.
 */
package com.ixvedex.chint.sap2.partDownload;

import com.ixvedex.chint.sap2.util.KUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileSystemView;

public class PartDownloadDIalog extends AbstractAIFDialog{
	private AbstractAIFApplication app;
	private TCSession session;
	/**
	 * Must be the same instance for validation and download, because checkTarget stores the
	 * revision that downFile later reads.
	 */
	private PartDownloadOperation controller;
	
	public PartDownloadDIalog(AbstractAIFApplication app) {
		super(false);
		this.app = app;
		this.session = (TCSession) app.getSession();
		this.controller = new PartDownloadOperation(app);
	}

	@Override
	public void run() {
		try {
			KUtil.setByPass(true);
			// The bypass is reset here because this early return skips the reset further down.
			if( !controller.checkTarget() ) {
				KUtil.setByPass(false);
				MessageBox.post("警告", "请选择结构方案版本", "", 4);
				return;
			}
			
			initUI();
			
			//显示窗口
			this.showDialog();
			
			KUtil.setByPass(false);
		} catch (Exception e) {
			KUtil.setByPass(false);
			MessageBox.post("错误", "ERROR:"+e.getMessage(), "", 2);
		}
	}
	
	private void initUI() {
		this.setTitle("中压零件展开图下载");
		this.setPreferredSize(new Dimension(700, 300));
		this.setMinimumSize(new Dimension(600,200));
		this.setLayout(new BorderLayout());
		
		// The 60-pixel vertical gap moves the row down toward the middle of the 300-pixel
		// preferred height.
		JPanel panel=new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 60));
        JButton button=new JButton("零件图保存路径");
        // The chooser listener writes the path here and the Save listener reads it, so this field
        // is the only channel between the two buttons.
        final JTextField jf=new JTextField(30);
        panel.add(jf);
        panel.add(button);
       
        this.add("Center", panel);
        
        button.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				JFileChooser jfc=new JFileChooser();
				FileSystemView fsv = FileSystemView.getFileSystemView();
				jfc.setCurrentDirectory(fsv.getHomeDirectory());//文件选择器的初始目录定为主目录
				
				jfc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);//设置选择模式，只选文件夹
				// The return value is ignored. A fresh chooser is built on each click, so
				// cancelling leaves no selected file and the field keeps its old text.
				jfc.showOpenDialog(PartDownloadDIalog.this);//显示文件选择对话框
				
                System.out.println("aaa");
				File f = jfc.getSelectedFile();//使用文件类获取选择器选择的文件
				if(f!=null){
                    System.out.println("->" + f.getAbsolutePath());
					jf.setText(f.getAbsolutePath());
				}
			}
		});
        
        JButton button2 = new JButton("保存");
        JButton button3 = new JButton("取消");
        JPanel panel2 = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 10));
		panel2.add(button2);
		panel2.add(button3);
		this.add("South", panel2);
		
		button2.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					KUtil.setByPass(true);
					// Trimming stops stray spaces from failing the directory check. An empty field
					// gives new File(""), which does not exist, so the warning branch runs.
					String path=jf.getText().trim();
					System.out.println("文件保存路径");
					File file = new File(path);
					// Only an existing directory goes on to the download. Otherwise the dialog
					// stays open so the user can pick another path.
					if(file.exists() && file.isDirectory()) {
						//执行下载操作
						controller.downFile(path);
						KUtil.setByPass(false);
						MessageBox.post("图纸下载成功! \n图纸保存路径:"+path,"", 2);
						//关闭窗口
						PartDownloadDIalog.this.disposeDialog();
					} else {
						KUtil.setByPass(false);
						MessageBox.post("警告", "该文件夹不存在", "", 4);
					}
				} catch (Exception e2) {
					KUtil.setByPass(false);
					MessageBox.post("失败", "图纸下载失败,ERROR:"+e2.getMessage(), "", 1);
					e2.printStackTrace();
					PartDownloadDIalog.this.disposeDialog();
				}
			}
		});
		
		button3.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				//关闭窗口
				PartDownloadDIalog.this.disposeDialog();
			}
		});
	}
}
