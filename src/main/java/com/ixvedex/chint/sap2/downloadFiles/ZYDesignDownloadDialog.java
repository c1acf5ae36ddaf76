/*
 * Shows a dialog for picking a local folder and downloading 展开图 or 工程图 drawings into it, with the
 * work delegated to ZYDesignDownloadController. run() first asks the controller to check the
 * target and stops silently if that fails; otherwise it builds the UI, attaches listeners and
 * shows the dialog, in that order, because the listeners need the buttons that initUI creates. The
 * path text field is the only state that the chooser button and the download button share: the
 * chooser writes it and the download thread reads it. The download runs on its own thread and
 * closes the dialog only after controller.downLoad returns normally.
 */
package com.ixvedex.chint.sap2.downloadFiles;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFDialog;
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

/** 
* @ClassName: ZYDesignDownloadDialog 
* @Description: 展开图与工程图下载Dialog
*/
public class ZYDesignDownloadDialog extends AbstractAIFDialog{
	private AbstractAIFApplication app;
	private ZYDesignDownloadController controller;

	//确定路径
	private JButton button;

	//下载取消
	private JButton button2;
	private JButton button3;

	//路径框
	private JTextField jf;
	/**
	 * Selects the drawing name in the constructor; it is also passed to the controller's owner
	 * through this dialog.
	 */
	protected String actionInfo;

	//编号规则
	public static final String GCT_ID="[a-zA-Z\\d]{4}.[a-zA-Z\\d]{3}.[a-zA-Z\\d]{3}.[a-zA-Z\\d]{1}-\\S+";
	/**
	 * Same shape as GCT_ID but with '-' separators: groups of 4, 3, 3 and 1 letters or digits,
	 * then '-' and at least one non-whitespace character; in GCT_ID each unescaped '.' matches any
	 * single character.
	 */
	public static final String ZKT_ID="[a-zA-Z\\d]{4}-[a-zA-Z\\d]{3}-[a-zA-Z\\d]{3}-[a-zA-Z\\d]{1}-\\S+";

	//名称：展开图/工程图
	private String name;

	public void test(){

	}
	public ZYDesignDownloadDialog(AbstractAIFApplication app, String actionInfo) {
		super(false);
		this.app=app;
		// The controller is given this dialog, so it exists before run() calls checkTarget.
		this.controller=new ZYDesignDownloadController(app,this);
		this.actionInfo=actionInfo;

		//根据actionInfo设置图纸名称
		if(actionInfo.equals("001"))
		{
			name="展开图";
		}else if (actionInfo.equals("002"))
		{
			name="工程图";
		}
	}

	@Override
	public void run() {
		try {
			//检查目标
			if(!controller.checkTarget())
			{
				// When the target check fails, nothing is built or shown.
				return;
			}
			//初始化页面
			initUI();

			//监听器
			addListeners();

			//展示对话框
			showDialog();

		} catch (Exception e) {
			MessageBox.post("失败","初始化失败:"+e.getMessage(),"",1);
			e.printStackTrace();
		}
	}

	//监听器
	private void addListeners() {
		button.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				JFileChooser jfc=new JFileChooser();
				FileSystemView fsv = FileSystemView.getFileSystemView();
				//返回桌面路径
				jfc.setCurrentDirectory(fsv.getHomeDirectory());
				// Only directories can be chosen, because the path is used as a save folder.
				jfc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				jfc.showOpenDialog(ZYDesignDownloadDialog.this);
				//File为选择框中获取的文件路径
				File f=jfc.getSelectedFile();
				// With no selection the text field keeps its previous path.
				if(f!=null)
				{
					//获取File行为
					System.out.println("->"+f.getAbsolutePath());
					jf.setText(f.getAbsolutePath());
				}
			}
		});

		//下载的监听
		button2.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				//子线程
				new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							//交互框地址
							String path = jf.getText().trim();
							System.out.println("文件保存路径:"+path);
							File file = new File(path);
							// Rejects paths that do not exist or that point to a regular file,
							// before the controller is called.
							if ( !file.exists() || !file.isDirectory() ) {
								MessageBox.post("警告","该文件夹不存在","",4);
								return ;
							}
							controller.downLoad(path);
							// Reached only when downLoad returns without throwing; on failure the
							// error is shown and the dialog stays open.
							disposeDialog();
						} catch (Exception e) {
							MessageBox.post("失败",name+"下载失败,ERROR:"+e.getMessage(),"",1);
							e.printStackTrace();	
						}
					}
				}).start();
			}
		});

		//取消监听
		button3.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				disposeDialog();
			}
		});

	}

	//初始化页面
	private void initUI() {
		setTitle("图纸批量下载");
		setPreferredSize(new Dimension(700,300));
		setMinimumSize(new Dimension(600,200));
		setLayout(new BorderLayout());
		
		// The vertical gap of 60 pushes the path row down toward the middle of the dialog.
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER,10,60));
		//button1
		button = new JButton("保存路径");
		jf = new JTextField(30);
		// The field starts with the home directory, so Download works without opening the chooser.
		File desktopDir = FileSystemView.getFileSystemView().getHomeDirectory();
		String desktopPath = desktopDir.getAbsolutePath();
		jf.setText(desktopPath);
		//放部件
		panel.add(jf);
		panel.add(button);
		add(BorderLayout.CENTER,panel);

		//下载按钮
		button2 = new JButton("下载");
		//取消按钮
		button3 = new JButton("取消");
		JPanel panel2 = new JPanel(new FlowLayout(FlowLayout.CENTER,10,10));
		panel2.add(button2);
		panel2.add(button3);
		add(BorderLayout.SOUTH,panel2);
		button3.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				disposeDialog();
			}
		});
	}

	public static void main(String[] args) {
		// Trial of an ID pattern: with matches() the text after the last '-' must be three or more
		// digits, so id1 ("-00") gives false while id2 ("-001") and id3 ("-0006") give true; the
		// substring call prints "1ZDB-2S-001-SS3".
		String ID_MATCH="\\S+-\\d{3,}";
		String id1="1ZDB-2S-001-SS3-00";
		String id2="1ZDB-2S-001-SS3-001";
		String id3="1ZDB-2S-001-SS3-0006";
		int index = id3.lastIndexOf("-");
		System.out.println(id3.substring(0, index));
		System.out.println(id1.matches(ID_MATCH));
		System.out.println(id2.matches(ID_MATCH));
		System.out.println(id3.matches(ID_MATCH));
	}
}
