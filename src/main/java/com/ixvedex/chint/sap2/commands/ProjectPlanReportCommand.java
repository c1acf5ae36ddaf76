/*
 * Builds ProjectPlanReportDialog with the application and the command option at construction and
 * sets it as this command's runnable.
 */
package com.ixvedex.chint.sap2.commands;

import com.ixvedex.chint.sap2.KCommand;
import com.ixvedex.chint.sap2.report.ProjectPlanReportDialog;
import com.teamcenter.rac.aif.AbstractAIFApplication;

public class ProjectPlanReportCommand extends KCommand {

	public ProjectPlanReportCommand(AbstractAIFApplication app, String menu_cmd_id, String option) {
		super(app, menu_cmd_id, option);
		setRunnable(new ProjectPlanReportDialog(app, option));
	}

}
