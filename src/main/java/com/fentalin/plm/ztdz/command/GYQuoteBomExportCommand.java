/*
 * Builds the command on the given application, command ID and rule ID, and passes a new
 * GYQuoteBomExportDialog for that application to setRunnable.
 */
package com.fentalin.plm.ztdz.command;

import com.fentalin.plm.ztdz.dialog.GYQuoteBomExportDialog;
import com.ixvedex.chint.sap2.KCommand;
import com.teamcenter.rac.aif.AbstractAIFApplication;

public class GYQuoteBomExportCommand extends KCommand{

	public GYQuoteBomExportCommand(AbstractAIFApplication app,
			String strCommandID, String strRuleID) {
		super(app, strCommandID, strRuleID);
		
		setRunnable(new GYQuoteBomExportDialog(app));
	}

}
