/*
 * When this command is built, it passes a new ProjectTestDialog for the application to KCommand as
 * its runnable.
 */
package com.ixvedex.chint.sap2.projectTest;

import com.ixvedex.chint.sap2.KCommand;
import com.teamcenter.rac.aif.AbstractAIFApplication;

public class ProjectTesCommand extends KCommand{

	public ProjectTesCommand(AbstractAIFApplication app,
			String commandId,
			String actionInfo) {
		super(app,commandId,actionInfo);
		this.setRunnable(new ProjectTestDialog(app));
	}
}
