/*
 * Registers the batch review dialog only when the application's target is a folder. A null or
 * non-folder target instead posts a message asking the user to pick a folder.
 */
package com.ixvedex.chint.sap2.commands;

import com.ixvedex.chint.sap2.KCommand;
import com.ixvedex.chint.sap2.general.BatchReviewDialog;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.util.MessageBox;

public class BatchReviewCommand extends KCommand {

	public BatchReviewCommand(AbstractAIFApplication app, String commandId,
			String actionInfo) {
		super(app, commandId, actionInfo);

		if (app.getTargetComponent() == null
				|| !(app.getTargetComponent() instanceof TCComponentFolder)) {
			MessageBox.post("请选择文件夹", "", 2);
		} else {
			setRunnable(new BatchReviewDialog(app));
		}
	}

}
