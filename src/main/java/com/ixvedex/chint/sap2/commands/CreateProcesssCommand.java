/*
 * Builds the process-creation command for the action code in actionInfo, which is inherited from
 * KCommand. The constructor does all the work in two passes over that code. The first switch
 * checks the target component for the codes that need a selection and opens a loading progress
 * bar. The second switch picks the creation dialog for the code and hands it to setRunnable. The
 * shared progressBar is passed to the dialogs that take one; any failed check returns before
 * setRunnable runs.
 */
package com.ixvedex.chint.sap2.commands;

import com.ixvedex.chint.sap2.KCommand;
import com.ixvedex.chint.sap2.proc_byq.CreateProcBYQDialog;
import com.ixvedex.chint.sap2.proc_dyccFolder.CreateProcDYCCFolderDialog;
import com.ixvedex.chint.sap2.proc_gykg.CreateProcGYKGDialog;
import com.ixvedex.chint.sap2.proc_jyz.CreateProcJYZDialog;
import com.ixvedex.chint.sap2.proc_xb.CreateProcXBDialog;
import com.ixvedex.chint.sap2.proc_zy.CreateProcZYDialog;
import com.ixvedex.chint.sap2.proc_zykg.CreateProcZYKGDialog;
import com.ixvedex.chint.sap2.util.ProgressBar;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Dimension;

public class CreateProcesssCommand extends KCommand {
	public CreateProcesssCommand(AbstractAIFApplication app, String cmdId, String cmdName) {
		super(app, cmdId, cmdName);
		
		// Only the primary selection is read, and it is read once here, so every check below tests
		// this one component.
		InterfaceAIFComponent comp = app.getTargetComponent();
		
		ProgressBar progressBar = null;
		// These cases validate the selection and fall through to open the progress bar
		switch (this.actionInfo) {
		// M030 and M008 share this check and fall through the later cases, so their selection is
		// validated here and not repeated.
		case "M030":
		case "M008":
			if(comp == null){
				MessageBox.post("请选择版本/文件夹对象", "", 2);
				return;
			}
			if(!(comp instanceof TCComponentItemRevision || comp instanceof TCComponentFolder)){
				MessageBox.post("请选择版本/文件夹对象", "", 2);
				return;
			}
			
		case "M006":
			// Each fall-through case checks only when it is the active code, so codes already
			// checked above skip a second check; M006, M034 and M010 enter here directly.
			if (actionInfo.equals("M006")) {
				if(comp == null){
					MessageBox.post("请选择版本/文件夹对象", "", 2);
					return;
				}
				if(!(comp instanceof TCComponentItemRevision || comp instanceof TCComponentFolder)){
					MessageBox.post("请选择版本/文件夹对象", "", 2);
					return;
				}
			}
		case "M034":
			if (this.actionInfo.equals("M034")) {
				if(comp == null){
					MessageBox.post("请选择版本/文件夹对象", "", 2);
					return;
				}
				if(!(comp instanceof TCComponentItemRevision || comp instanceof TCComponentFolder)){
					MessageBox.post("请选择版本/文件夹对象", "", 2);
					return;
				}
			}
			
		case "M010":
			if (this.actionInfo.equals("M010")) {
				if(comp == null){
					MessageBox.post("请选择版本/文件夹对象", "", 2);
					return;
				}
				if(!(comp instanceof TCComponentItemRevision || comp instanceof TCComponentFolder)){
					MessageBox.post("请选择版本/文件夹对象", "", 2);
					return;
				}
			}
			
			// Only the five selection-checked codes reach this line, so progressBar stays null for M005,
			// M007 and M011, whose dialogs never receive it.
			progressBar = new ProgressBar(new Dimension(250, 50));
			progressBar.startProgress();
			progressBar.setText("正在加载数据...");
			progressBar.showDialog();
		}
		// M005, M007 and M011 skip the first switch, so they get a dialog without a selection
		// check; a code not listed here sets no runnable.
		switch (this.actionInfo) {
			case "M005":		//变压器
				setRunnable(new CreateProcBYQDialog(app, this.actionInfo));
			break;
			case "M006":		//高压框柜
				setRunnable(new CreateProcGYKGDialog(app, progressBar, "M006"));
			break;
			case "M007":		//箱变
				setRunnable(new CreateProcXBDialog(app, "M007"));
			break;
			case "M008":
				// M008 passes "M034", not its own code, so the dialog for M008 is built the same
				// way as the one for M034.
				setRunnable(new CreateProcZYDialog(app, progressBar, "M034"));
			break;
			case "M010":
				// M010 passes "M036" rather than "M010" to its dialog.
				setRunnable(new CreateProcZYKGDialog(app, progressBar, "M036"));
			break;
			case "M011":		//绝缘子
				setRunnable(new CreateProcJYZDialog(app));
			break;
			case "M030":		//低压成套
				setRunnable(new CreateProcDYCCFolderDialog(app, progressBar, this.actionInfo));
			break;
			case "M034":
				setRunnable(new CreateProcZYDialog(app, progressBar, "M034"));
			break;
		}
	}
}
