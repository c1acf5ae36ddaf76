/*
 * Registers a new ProcessReportDialog for the given application as the runnable that KCommand
 * executes.
 */
package com.ixvedex.chint.sap2.report;

import com.ixvedex.chint.sap2.KCommand;
import com.teamcenter.rac.aif.AbstractAIFApplication;

public class ProcessReportCommand extends KCommand
{
	public ProcessReportCommand(AbstractAIFApplication app, String commandId, String actionInfo)
	{
		super(app, commandId, actionInfo);
		setRunnable(new ProcessReportDialog(app));
	}
}
