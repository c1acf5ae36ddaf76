/*
 * Registers the BOM general import dialog for the application as this command's runnable, without
 * checking the current selection.
 */
package com.ixvedex.chint.sap2.commands;

import com.ixvedex.chint.sap2.KCommand;
import com.ixvedex.chint.sap2.gk.create_bom.BOMGeneralImportDialog;
import com.teamcenter.rac.aif.AbstractAIFApplication;

public class BOMGeneralImportCommand extends KCommand {

	public BOMGeneralImportCommand(AbstractAIFApplication app, String commandId,
			String actionInfo) {
		super(app, commandId, actionInfo);
		
		this.setRunnable(new BOMGeneralImportDialog(app));
	}

}
