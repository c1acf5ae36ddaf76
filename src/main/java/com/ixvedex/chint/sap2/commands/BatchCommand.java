/*
 * Registers the batch revision dialog only when the action info is "Revision". Any other value
 * leaves the runnable unset, and a null value makes the string switch throw NullPointerException.
 */
package com.ixvedex.chint.sap2.commands;

import com.ixvedex.chint.sap2.KCommand;
import com.ixvedex.chint.sap2.batch.BatchRevisionDialog;
import com.teamcenter.rac.aif.AbstractAIFApplication;

/**
 * 批量命令菜单访问类
 */
public class BatchCommand extends KCommand {

	public BatchCommand(AbstractAIFApplication app, String commandId, String actionInfo) {
		super(app, commandId, actionInfo);

		switch (actionInfo) {
		case "Revision":
			this.setRunnable(new BatchRevisionDialog(app));
			break;
		}
	}

}
