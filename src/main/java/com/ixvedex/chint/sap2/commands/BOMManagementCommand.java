/*
 * Checks the application's current target before registering the standard BOM dialog. Only an item
 * revision or a folder is accepted; a null or any other target posts a warning and returns without
 * setting a runnable.
 */
package com.ixvedex.chint.sap2.commands;

import com.ixvedex.chint.sap2.KCommand;
import com.ixvedex.chint.sap2.StandardBOM.DYStandardBOMDialog;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.util.MessageBox;

/**
 * BOM管理菜单控制类
 * 
 */
public class BOMManagementCommand extends KCommand {

	public BOMManagementCommand(AbstractAIFApplication app, String viewTabId,
			String id) {
		super(app, viewTabId, id);

		InterfaceAIFComponent target = app.getTargetComponent();

		// Both early returns post the same message, so setRunnable below is reached only for a
		// revision or a folder.
		if (target == null) {
			MessageBox.post("请选择版本/文件夹对象", "", 2);
			return;
		}

		if (!(target instanceof TCComponentItemRevision)
				&& !(target instanceof TCComponentFolder)) {
			MessageBox.post("请选择版本/文件夹对象", "", 2);
			return;
		}
		this.setRunnable(new DYStandardBOMDialog(app));
	}

}
