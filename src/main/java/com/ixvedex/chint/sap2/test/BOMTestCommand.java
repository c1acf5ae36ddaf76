/*
 * Command whose constructor sets a BOMImportDialog for the given application as its runnable, so
 * running the command runs that dialog.
 */
package com.ixvedex.chint.sap2.test;

import com.ixvedex.chint.sap2.KCommand;
import com.ixvedex.chint.sap2.gk.create_bom.BOMImportDialog;
import com.teamcenter.rac.aif.AbstractAIFApplication;

public class BOMTestCommand extends KCommand{
	private AbstractAIFApplication app;

	public BOMTestCommand(AbstractAIFApplication app, String commandId, String actionInfo) {
		super(app, commandId, actionInfo);
		this.app=app;

		this.setRunnable(new BOMImportDialog(app));
	}

	

}
