/*
 * Builds a StandardBOMDialog from the application and the action code in the constructor and sets
 * it as the command's runnable.
 */
package com.ixvedex.chint.sap2.commands;

import com.ixvedex.chint.sap2.KCommand;
import com.ixvedex.chint.sap2.StandardBOM.StandardBOMDialog;
import com.teamcenter.rac.aif.AbstractAIFApplication;

/**
 * 标准BOM
 */
public class StandardBOMCommand extends KCommand {

	public StandardBOMCommand(AbstractAIFApplication app, String commandId,
			String actionInfo) {
		super(app, commandId, actionInfo);
		setRunnable(new StandardBOMDialog(app,actionInfo));	
	}

}
