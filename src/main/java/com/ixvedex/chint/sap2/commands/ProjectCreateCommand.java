/*
 * Opens ProjectCreateDialog when the command executes, built with the application AIFUtility
 * reports as current rather than the one given to the constructor; any exception is shown in a
 * message box and printed.
 */
package com.ixvedex.chint.sap2.commands;

import com.ixvedex.chint.sap2.KCommand;
import com.ixvedex.chint.sap2.dialogs.ProjectCreateDialog;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.util.MessageBox;

public class ProjectCreateCommand extends KCommand {

	public ProjectCreateCommand(AbstractAIFApplication app, String menu_cmd_id, String option) {
		super(app, menu_cmd_id, option);
	}

	@Override
	public void executeModal() {
		try {
			
			AbstractAIFApplication app = AIFUtility.getCurrentApplication();
			new Thread(new ProjectCreateDialog(app)).run();
			
		} catch (Exception e) {
			MessageBox.post(e);
			e.printStackTrace();
		}

	}
}
