/*
 * Checks in the constructor that the selected component is an item revision or folder. Otherwise
 * it posts a message and returns without calling setRunnable. If the check passes, it opens a
 * 250×50 loading progress dialog and sets a CreateProcZYDialog as the runnable.
 */
package com.ixvedex.chint.sap2.commands;

import com.ixvedex.chint.sap2.KCommand;
import com.ixvedex.chint.sap2.proc_zy.CreateProcZYDialog;
import com.ixvedex.chint.sap2.util.ProgressBar;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Dimension;

public class CreateProcZYCommand extends KCommand {

	public CreateProcZYCommand(AbstractAIFApplication app, String commandId, String actionInfo) {
		super(app, commandId, actionInfo);
		InterfaceAIFComponent comp = app.getTargetComponent();
		if (comp == null) {
			MessageBox.post("请选择版本/文件夹对象", "", 2);
			return;
		}
		if (!(comp instanceof TCComponentItemRevision) && !(comp instanceof TCComponentFolder)) {
			MessageBox.post("请选择版本/文件夹对象", "", 2);
			return;
		}
		 // The bar is started and shown before CreateProcZYDialog is constructed, and the same
		 // instance goes to that dialog together with actionInfo.
		 ProgressBar progressBar = new ProgressBar(new Dimension(250, 50));
		 progressBar.startProgress();
		 progressBar.setText("正在加载数据...");
		 progressBar.showDialog();
		 setRunnable(new CreateProcZYDialog(app, progressBar, actionInfo));
	}

}
