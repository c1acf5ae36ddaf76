/*
 * Maps the inherited actionInfo code to a factory-number dialog and registers it as the runnable.
 * M005, M007, M008, M030 and ZDK002 each get their own dialog class, and any other code sets no
 * runnable.
 */
package com.ixvedex.chint.sap2.commands;

import com.ixvedex.chint.sap2.KCommand;
import com.ixvedex.chint.sap2.assignfactoryno.FactoryDYDialog;
import com.ixvedex.chint.sap2.assignfactoryno.FactoryGKDialog;
import com.ixvedex.chint.sap2.assignfactoryno.FactoryNoDialog;
import com.ixvedex.chint.sap2.assignfactoryno.FactoryNoXBDialog;
import com.ixvedex.chint.sap2.assignfactoryno.FactoryNoZYDialog2;
import com.ixvedex.chint.sap2.util.ProgressBar;
import com.teamcenter.rac.aif.AbstractAIFApplication;

public class FactoryNoCommand extends KCommand {
	public FactoryNoCommand(AbstractAIFApplication app, String cmdId, String cmdName) {
		super(app, cmdId, cmdName);
		// pb_init is never assigned, so the M008 dialog always receives null as its progress bar.
		ProgressBar pb_init = null;
		switch (this.actionInfo) {
			case "M005":
				setRunnable(new FactoryNoDialog(app, this.actionInfo));
			break;
			case "M007":
				setRunnable(new FactoryNoXBDialog(app, this.actionInfo));
			break;
			case "M008":
				setRunnable(new FactoryNoZYDialog2(app, this.actionInfo, pb_init));
			break;
			case "M030":
				setRunnable(new FactoryDYDialog(app, this.actionInfo));
			break;
			case "ZDK002":
				setRunnable(new FactoryGKDialog(app, this.actionInfo));
			break;
		}
	}
}
