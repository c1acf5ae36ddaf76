/*
 * Shows a small SWT dialog that asks for an export folder, prefilled with the user's home
 * directory, and then runs a DownloadOperation on the chosen component. open stores the session
 * and target, reads the "database_tc" preference into SqlUtil.getTCDataConnection, builds the
 * widgets and then runs its own event loop until the shell is disposed. The OK listener checks the
 * path, disposes the shell and runs HandlerAll followed by printResult. The browse button swaps
 * the path for a folder picked in a DirectoryDialog.
 */
package com.ixvedex.chint.sap2.test.download;

import com.ixvedex.chint.sap2.util.SqlUtil;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCSession;

import java.io.File;
import java.io.IOException;

import javax.swing.filechooser.FileSystemView;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.wb.swt.SWTResourceManager;

public class DownloadDialog extends Dialog {

	protected Shell shell;
	private Text pathText;
	private Shell parent;
	private TCSession session;
	private InterfaceAIFComponent tar;
	
	public DownloadDialog(Shell parent, int style) {
		super(parent, style);
		this.parent = parent;
		setText("下载");
	}

	/**
	 * Blocks the caller until the shell is disposed by OK, Cancel or closing the window. session
	 * and tar are kept in fields because the OK listener reads them later.
	 */
	public void open(TCSession session, InterfaceAIFComponent tar) {
		this.tar = tar;
		this.session = session;
		
		// The connection is set up before any widget exists, so insertRecord in DownloadOperation
		// finds SqlUtil.connection already set; if it is null, records are skipped but downloads
		// still run.
		String[] prefs = session.getPreferenceService().getStringValues("database_tc");
		SqlUtil.getTCDataConnection(prefs);
		
		createContents();
		shell.open();
		// Centers the shell on the client area, e.g. width 1920 and shell width 556 give x = 960 -
		// 278 = 682.
		shell.setLocation(Display.getCurrent().getClientArea().width / 2 - shell.getShell().getSize().x / 2,
				Display.getCurrent().getClientArea().height / 2 - shell.getSize().y / 2);
		Display display = getParent().getDisplay();
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		
		// Re-enables the workbench shell that DownloadHandlers disabled before opening this
		// dialog.
		parent.setEnabled(true);
	}

	private void createContents() {
		shell = new Shell(getParent(), getStyle());
		shell.setSize(556, 154);
		shell.setText(getText());
		
		Label label = new Label(shell, SWT.NONE);
		label.setFont(SWTResourceManager.getFont("Microsoft YaHei UI", 14, SWT.NORMAL));
		label.setBounds(10, 34, 89, 25);
		label.setText("导出位置:");
		
		pathText = new Text(shell, SWT.BORDER);
		pathText.setBounds(108, 34, 349, 25);
		
		// The default path is the platform home directory as reported by FileSystemView.
		FileSystemView fsv = FileSystemView.getFileSystemView();
		File com = fsv.getHomeDirectory();
		
		String absolutePath = com.getAbsolutePath();
		
		pathText.setText(
				absolutePath
		);
		// Puts the caret at the end of the text so the tail of a long path is visible.
		pathText.setSelection(
				absolutePath.length()
		);
		Button button = new Button(shell, SWT.NONE);
		button.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				folderDig(shell);
			}
		});
		button.setFont(SWTResourceManager.getFont("Microsoft YaHei UI", 12, SWT.NORMAL));
		button.setBounds(463, 34, 58, 27);
		button.setText("浏览");
		
		Button button_1 = new Button(shell, SWT.NONE);
		button_1.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The dialog is hidden while the path is checked and shown again only when the
				// path does not exist, so the user can correct it.
				shell.setVisible(false);
				
				String path = pathText.getText();
				
				// File.exists is true for files as well as directories, so any existing path
				// passes this check.
				File file = new File(path);
				if(!file.exists()) {
					MessageDialog.openInformation(
							shell, 
							"提示", 
							"下载路径\n" + path + "\n不存在"
					);
					
					shell.setVisible(true);
					return;
				}
				// The shell is disposed before the download starts, so the loop in open exits as
				// soon as this listener returns. The download itself runs inside the listener.
				parent.setEnabled(true);
				shell.dispose();
				
				DownloadOperation operation = new DownloadOperation(session, path);
				// If HandlerAll throws, printResult is skipped and the error only goes to standard
				// output.
				try {
					operation.HandlerAll(tar);
					operation.printResult();
				} catch (IOException e1) {
					System.out.println("出现异常: " + e1.getMessage());
					e1.printStackTrace();
				} catch (Exception e1) {
					System.out.println("出现异常: " + e1.getMessage());
					e1.printStackTrace();
				}
				}
		});
		button_1.setText("确定");
		button_1.setFont(SWTResourceManager.getFont("Microsoft YaHei UI", 12, SWT.NORMAL));
		button_1.setBounds(186, 74, 58, 27);
		
		Button button_2 = new Button(shell, SWT.NONE);
		button_2.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Disposing the shell ends the event loop in open without starting any download.
				shell.dispose();
			}
		});
		button_2.setText("取消");
		button_2.setFont(SWTResourceManager.getFont("Microsoft YaHei UI", 12, SWT.NORMAL));
		button_2.setBounds(282, 74, 58, 27);
	}

	protected void folderDig(Shell parent) {
		DirectoryDialog folderdlg = new DirectoryDialog(parent); 
		folderdlg.setText("文件选择"); 
		folderdlg.setMessage("请选择相应的文件夹");

		String selecteddir = folderdlg.open();
		// DirectoryDialog returns null on cancel, which leaves the current path unchanged.
		if (selecteddir == null) { 
			return; 
		} 
		
		this.pathText.setText(selecteddir); 
	}
}
