package com.ixvedex.chint.sap2;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.kernel.TCSession;

/**
 * Base of the plug-in's menu commands: the host builds each command with the application, the menu's
 * command id and its action code (M005, M007 ...), which the subclass uses to pick its runnable.
 */
public class KCommand extends AbstractAIFCommand {
	protected AbstractAIFApplication app;
	protected TCSession session;
	protected String commandId;
	protected String actionInfo;

	public KCommand(AbstractAIFApplication app, String commandId, String actionInfo) {
		this.app = app;
		// app.getSession() must be a TCSession, or construction fails with a ClassCastException.
		this.session = (TCSession) app.getSession();
		this.commandId = commandId;
		this.actionInfo = actionInfo;
	}
}
