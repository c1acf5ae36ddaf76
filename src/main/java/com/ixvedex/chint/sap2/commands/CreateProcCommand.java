/*
 * Sets a CreateProcDialog for the application as the runnable this command executes.
 */
package com.ixvedex.chint.sap2.commands;

import com.ixvedex.chint.sap2.KCommand;
import com.ixvedex.chint.sap2.create_proc.CreateProcDialog;
import com.teamcenter.rac.aif.AbstractAIFApplication;

public class CreateProcCommand extends KCommand {

	public CreateProcCommand(AbstractAIFApplication app, String commandId, String actionInfo) {
		super(app, commandId, actionInfo);
		setRunnable(new CreateProcDialog(app));
	}
}
