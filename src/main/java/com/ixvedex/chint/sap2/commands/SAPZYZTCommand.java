/*
 * Runs SAPZYGGOperation with its second constructor argument set to true when the command
 * executes. Apart from that flag it matches SAPZYGGCommand, and exceptions propagate out of
 * executeModal.
 */
package com.ixvedex.chint.sap2.commands;

import com.ixvedex.chint.sap2.KCommand;
import com.ixvedex.chint.sap2.sap_zy.SAPZYGGOperation;
import com.teamcenter.rac.aif.AbstractAIFApplication;

/**
 * SAP ZY 组套规格通用传递
 */
public class SAPZYZTCommand extends KCommand {
	private AbstractAIFApplication app=null;

	public SAPZYZTCommand(AbstractAIFApplication app, String commandId,
			String actionInfo) {
		super(app, commandId, actionInfo);
		this.app=app;
	}

	@Override
	public void executeModal() throws Exception {
		new SAPZYGGOperation(app,true).executeOperation();
		
	}

}
