/*
 * Registers the design check dialog for the application as this command's runnable at construction
 * time, without checking the selection.
 */
package com.ixvedex.chint.sap2.commands;

import com.ixvedex.chint.sap2.KCommand;
import com.ixvedex.chint.sap2.checkDesign.CheckDesignDialog;
import com.teamcenter.rac.aif.AbstractAIFApplication;

public class CheckDesignCommand extends KCommand {

	public CheckDesignCommand(AbstractAIFApplication app, String commandId,
			String actionInfo) {
		super(app, commandId, actionInfo);
		
		this.setRunnable(new CheckDesignDialog(app));
	}

}
