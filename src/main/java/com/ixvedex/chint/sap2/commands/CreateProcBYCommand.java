/*
 * Sets the command's runnable to a CreateProcBYDialog built with the fixed code "M007"; actionInfo
 * is not passed on.
 */
package com.ixvedex.chint.sap2.commands;

import com.ixvedex.chint.sap2.KCommand;
import com.ixvedex.chint.sap2.proc_by.CreateProcBYDialog;
import com.teamcenter.rac.aif.AbstractAIFApplication;

public class CreateProcBYCommand extends KCommand {

	public CreateProcBYCommand(AbstractAIFApplication app, String commandId, String actionInfo) {
		super(app, commandId, actionInfo);
		 setRunnable(new CreateProcBYDialog(app, "M007"));
	}
	
	
}
