/*
 * Runs one of two electrical-task operations in executeModal, chosen by the inherited actionInfo
 * code, using the application kept from construction.
 */
package com.ixvedex.chint.sap2.commands;

import com.ixvedex.chint.sap2.KCommand;
import com.ixvedex.chint.sap2.electrical_task.DYElectricalTasksOperation2;
import com.ixvedex.chint.sap2.electrical_task.DYSHElectricalTasksOperation;
import com.teamcenter.rac.aif.AbstractAIFApplication;

public class ElectricalTasksCommand extends KCommand{
	private AbstractAIFApplication app;
	public ElectricalTasksCommand(AbstractAIFApplication app, String cmdId, String cmdName) {
		super(app, cmdId, cmdName);
		this.app = app;
	}
	public void executeModal() throws Exception{
		// Only M030_001 and M030_002 are handled; any other code returns without running anything.
		switch (this.actionInfo) {
		case "M030_001":
			new DYElectricalTasksOperation2(app).executeOperation();
			break;
		case "M030_002":
			new DYSHElectricalTasksOperation(app).executeOperation();
			break;
		}
	}
}
