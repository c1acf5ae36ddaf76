/*
 * Registers the change-attachment dialog only when the action info equals "M030". The default
 * branch leaves the runnable unset, and a null action info throws at the switch.
 */
package com.ixvedex.chint.sap2.commands;

import com.ixvedex.chint.sap2.KCommand;
import com.ixvedex.chint.sap2.dy.createBOMDifference.ChangeAttachDialog;
import com.teamcenter.rac.aif.AbstractAIFApplication;

/**
 * 修改附件
 */
public class ChangeAttachCommand extends KCommand {

	public ChangeAttachCommand(AbstractAIFApplication app, String commandId,
			String actionInfo) {
		super(app, commandId, actionInfo);
		
		
		
		switch (actionInfo) {
		case "M030":
			this.setRunnable(new ChangeAttachDialog(app));
			break;

		default:
			break;
		}
	}

}
