/*
 * Sets a CreateProcGYDialog for the application as the runnable this command executes.
 */
package com.ixvedex.chint.sap2.commands;

import com.ixvedex.chint.sap2.KCommand;
import com.ixvedex.chint.sap2.proc_gy.CreateProcGYDialog;
import com.teamcenter.rac.aif.AbstractAIFApplication;

public class CreateProcGYCommand extends KCommand {

	public CreateProcGYCommand(AbstractAIFApplication app, String commandId, String actionInfo) {
		super(app, commandId, actionInfo);
		 setRunnable(new CreateProcGYDialog(app));
	}
}
