/*
 * Opens ProjectCreateDialog for the application returned by AIFUtility.getCurrentApplication when
 * the command executes. Exceptions are posted to the user and printed.
 */
package com.ixvedex.chint.sap2.commands;

import com.ixvedex.chint.sap2.KCommand;
import com.ixvedex.chint.sap2.dialogs.ProjectCreateDialog;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.util.MessageBox;

public class TempProjectCreateCommand extends KCommand {

	public TempProjectCreateCommand(AbstractAIFApplication app, String commandId,
			String actionInfo) {
		super(app, commandId, actionInfo);
	}
	
	@Override
	public void executeModal(){
		try {
			Thread thread=new Thread(new ProjectCreateDialog(AIFUtility.getCurrentApplication()));
			// Calling run() rather than start() keeps the work on the calling thread, so
			// executeModal waits for it to finish.
			thread.run();
		} catch (Exception e) {
			MessageBox.post(e);
			e.printStackTrace();
		}
		
	}

}
