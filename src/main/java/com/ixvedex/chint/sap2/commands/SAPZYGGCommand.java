/*
 * Runs SAPZYGGOperation with the application saved in the constructor when the command executes.
 * The action code is ignored, and any exception from the operation propagates out of executeModal.
 */
package com.ixvedex.chint.sap2.commands;

import com.ixvedex.chint.sap2.KCommand;
import com.ixvedex.chint.sap2.sap_zy.SAPZYGGOperation;
import com.teamcenter.rac.aif.AbstractAIFApplication;

/**
 * SAP ZY 规格通用传递
 */
public class SAPZYGGCommand extends KCommand {
	private AbstractAIFApplication app=null;

	public SAPZYGGCommand(AbstractAIFApplication app, String commandId,
			String actionInfo) {
		super(app, commandId, actionInfo);
		this.app=app;
	}

	@Override
	public void executeModal() throws Exception {
		new SAPZYGGOperation(app).executeOperation();
		
	}

}
