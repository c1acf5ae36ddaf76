/*
 * Sets a PPartsReportDialog, built with the application at construction time, as the runnable this
 * command runs.
 */
package com.ixvedex.chint.sap2.commands;

import com.ixvedex.chint.sap2.KCommand;
import com.ixvedex.chint.sap2.report.PPartsReportDialog;
import com.teamcenter.rac.aif.AbstractAIFApplication;

public class PPartsReportCommand extends KCommand {
	
	public PPartsReportCommand(AbstractAIFApplication app, String menu_cmd_id, String option) {
		super(app, menu_cmd_id, option);
		setRunnable(new PPartsReportDialog(app));
	}
}
