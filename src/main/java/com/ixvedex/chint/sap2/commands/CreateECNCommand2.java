/*
 * Checks the selected target before opening the change notice dialog. A ZT2_ProjectItem goes
 * straight to the dialog. A ZT2_Change or a folder needs the user's confirmation first, since the
 * notice will then have no project number or name. A null or unsupported target shows a warning
 * and sets no runnable.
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

public class CreateECNCommand2 extends KCommand {

	public CreateECNCommand2(AbstractAIFApplication app, String commandId, String actionInfo) {
		super(app, commandId, actionInfo);

		if (app.getTargetComponent() == null) {
			MessageBox.post("请选中项目零组件或者更改通知单或文件夹", "", 1);
		} else {
			// Casting to TCComponent throws ClassCastException for a target of any other class,
			// before the type tests are reached.
			TCComponent tar = (TCComponent) app.getTargetComponent();
			if (tar.getType().equals("ZT2_ProjectItem") || tar.getType().equals("ZT2_Change")
					|| tar instanceof TCComponentFolder) {

				if (tar.getType().equals("ZT2_ProjectItem")) {
					doCreateECN();
				} else {
					// Declining the confirmation leaves the runnable unset.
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
	 * Used only by the constructor. It starts and shows the loading bar before constructing
	 * CreateECNDialog, then passes that bar to it and registers the dialog.
	 */
	public void doCreateECN() {
		ProgressBar pb = new ProgressBar(new Dimension(250, 50));
		pb.startProgress();
		pb.setText("正在加载...");
		pb.showDialog();
		this.setRunnable(new CreateECNDialog(app, pb));
	}
}
