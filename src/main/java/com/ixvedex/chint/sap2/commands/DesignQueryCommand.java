/*
 * Registers a DesignQuery, built on the application, as this command's runnable when the command
 * is constructed.
 */
package com.ixvedex.chint.sap2.commands;

import com.ixvedex.chint.sap2.KCommand;
import com.ixvedex.chint.sap2.test.DesignQuery;
import com.teamcenter.rac.aif.AbstractAIFApplication;

public class DesignQueryCommand extends KCommand {
	public DesignQueryCommand(AbstractAIFApplication app, String cmdId, String cmdName) {
		super(app, cmdId, cmdName);
		setRunnable(new DesignQuery(app));
	}
}
