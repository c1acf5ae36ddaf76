/*
 * Binds this command to a BatchNonStandardDialog built for the same application, which it passes
 * to the KCommand base as its runnable.
 */
package com.ixvedex.chint.sap2.batchNonStandard;

import com.ixvedex.chint.sap2.KCommand;
import com.teamcenter.rac.aif.AbstractAIFApplication;

public class BatchNonStandardCommand extends KCommand {

	public BatchNonStandardCommand(AbstractAIFApplication app, String commandId, String actionInfo) {
		super(app, commandId, actionInfo);
		setRunnable(new BatchNonStandardDialog(app));
	}

}
