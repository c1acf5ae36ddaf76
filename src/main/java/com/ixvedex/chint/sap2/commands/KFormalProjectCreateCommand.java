/*
 * Registers a ProjCreateDialog, built on the application, as this command's runnable when the
 * command is constructed.
 */
package com.ixvedex.chint.sap2.commands;

import com.ixvedex.chint.sap2.KCommand;
import com.ixvedex.chint.sap2.projcreate_formal.ProjCreateDialog;
import com.teamcenter.rac.aif.AbstractAIFApplication;

public class KFormalProjectCreateCommand extends KCommand {
	public KFormalProjectCreateCommand(AbstractAIFApplication app, String cmdId, String cmdName) {
		super(app, cmdId, cmdName);
		setRunnable(new ProjCreateDialog(app));
	}
	
}
