/*
 * Builds an SAPZYDialog for the application in the constructor and sets it as the command's
 * runnable, with no check on the selection or the action code.
 */
package com.ixvedex.chint.sap2.commands;

import com.ixvedex.chint.sap2.KCommand;
import com.ixvedex.chint.sap2.sap_zy.SAPZYDialog;
import com.teamcenter.rac.aif.AbstractAIFApplication;

/**
 * SAP ZY
 */
public class SAPZYCommand extends KCommand {

	public SAPZYCommand(AbstractAIFApplication app, String commandId,
			String actionInfo) {
		super(app, commandId, actionInfo);
		setRunnable(new SAPZYDialog(app));
	}

}
