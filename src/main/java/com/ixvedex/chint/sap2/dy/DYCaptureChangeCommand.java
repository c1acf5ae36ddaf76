/*
 * Makes the command's runnable a new DYCaptureChangeDialog; actionInfo is only passed on to the
 * superclass.
 */
package com.ixvedex.chint.sap2.dy;

import com.ixvedex.chint.sap2.KCommand;
import com.teamcenter.rac.aif.AbstractAIFApplication;

public class DYCaptureChangeCommand extends KCommand {

	public DYCaptureChangeCommand(AbstractAIFApplication app, String commandId,
			String actionInfo) {
		super(app, commandId, actionInfo);
		setRunnable(new DYCaptureChangeDialog(app));
	}

}
