/*
 * Builds a StatisticalReportDialog for the application in the constructor and sets it as the
 * command's runnable, with no selection check.
 */
package com.ixvedex.chint.sap2.commands;

import com.ixvedex.chint.sap2.KCommand;
import com.ixvedex.chint.sap2.report.StatisticalReportDialog;
import com.teamcenter.rac.aif.AbstractAIFApplication;

/**
 * 统计报表
 */
public class StatisticalReportCommand extends KCommand {

	public StatisticalReportCommand(AbstractAIFApplication app,
			String commandId, String actionInfo) {
		super(app, commandId, actionInfo);
		setRunnable(new StatisticalReportDialog(app));
	}

}
