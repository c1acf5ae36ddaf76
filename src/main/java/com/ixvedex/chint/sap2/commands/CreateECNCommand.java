/*
 * Validates the current target before opening the change notice dialog. A ZT2_ProjectItem opens it
 * directly. A ZT2_Change or a folder first asks the user to confirm that the notice will have no
 * project number or name. A null or any other target posts a warning and registers nothing.
 */
package com.ixvedex.chint.sap2.commands;

import com.ixvedex.chint.sap2.KCommand;
import com.ixvedex.chint.sap2.createECN.CreateECNDialog;
import com.ixvedex.chint.sap2.util.ChintConfirmDialogUtil;
import com.ixvedex.chint.sap2.util.ProgressBar;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Dimension;

public class CreateECNCommand extends KCommand {

	public CreateECNCommand(AbstractAIFApplication app, String commandId, String actionInfo) {
		super(app, commandId, actionInfo);

		if (app.getTargetComponent() == null) {
			MessageBox.post("请选中项目零组件或者更改通知单或文件夹", "", 1);
		} else {
			// The cast expects the target to be a TCComponent; a target of another class throws
			// ClassCastException before the type checks run.
			TCComponent tar = (TCComponent) app.getTargetComponent();
			if (tar.getType().equals("ZT2_ProjectItem") || tar.getType().equals("ZT2_Change")
					|| tar instanceof TCComponentFolder) {

				if (tar.getType().equals("ZT2_ProjectItem")) {
					doCreateECN();
				} else {
					// If the user declines, the constructor finishes without a runnable.
					boolean selected = new ChintConfirmDialogUtil(null, "提示",
							"未选中项目，更改通知单将没有项目号和项目名称信息，是否继续创建", new Dimension(500, 150)).getResult();
					if (selected) {
						doCreateECN();
					}
				}

			} else {
				MessageBox.post("请选中项目零组件或者更改通知单或文件夹", "", 1);
			}
		}
	}

	/**
	 * Called only from the constructor, so the runnable is set during construction. The bar is
	 * already visible when CreateECNDialog is built and is handed to it.
	 */
	public void doCreateECN() {
		ProgressBar pb = new ProgressBar(new Dimension(250, 50));
		pb.startProgress();
		pb.setText("正在加载...");
		pb.showDialog();
		this.setRunnable(new CreateECNDialog(app, pb));
	}
}
