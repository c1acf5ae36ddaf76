/*
 * Opens the change notice dialog for the case with no project, and accepts only a folder as the
 * target. For a folder, it shows a loading progress bar and passes it to CreateECNGYDialog, which
 * is registered as the runnable. A null or non-folder target posts a message and registers
 * nothing.
 */
package com.ixvedex.chint.sap2.commands;

import com.ixvedex.chint.sap2.KCommand;
import com.ixvedex.chint.sap2.createECN.CreateECNGYDialog;
import com.ixvedex.chint.sap2.util.ProgressBar;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Dimension;

/**
 * 无项目创建更改通知单
 */
public class CreateECNGYCommand extends KCommand {
	public CreateECNGYCommand(AbstractAIFApplication app, String commandId, String actionInfo) {
		super(app, commandId, actionInfo);

		if (app.getTargetComponent() == null) {
			MessageBox.post("请选择文件夹", "", 1);
		} else {
			// The cast throws ClassCastException if the target is not a TCComponent.
			TCComponent tar = (TCComponent) app.getTargetComponent();
			if (tar instanceof TCComponentFolder) {
				ProgressBar pb = new ProgressBar(new Dimension(250, 50));
				pb.startProgress();
				pb.setText("正在加载...");
				pb.showDialog();
				this.setRunnable(new CreateECNGYDialog(app, pb));
			} else {
				MessageBox.post("请选择文件夹", "", 1);
			}
		}
	}

}
