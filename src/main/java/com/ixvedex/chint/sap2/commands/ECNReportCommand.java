/*
 * Registers an ECNReportDialog, built on the application, as this command's runnable when the
 * command is constructed.
 */
package com.ixvedex.chint.sap2.commands;

import com.ixvedex.chint.sap2.KCommand;
import com.ixvedex.chint.sap2.report.ECNReportDialog;
import com.teamcenter.rac.aif.AbstractAIFApplication;

public class ECNReportCommand extends KCommand {
	public ECNReportCommand(AbstractAIFApplication app, String cmdId, String cmdName) {
		super(app, cmdId, cmdName);
		setRunnable(new ECNReportDialog(app));
	}

}
