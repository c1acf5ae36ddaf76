/*
 * Runs a BOM export operation for the stored application when the command executes modally,
 * instead of registering a runnable in the constructor. Any exception is shown in a message box
 * and printed.
 */
package com.ixvedex.chint.sap2.commands;

import com.ixvedex.chint.sap2.KCommand;
import com.ixvedex.chint.sap2.operation.BOMexportOperation;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.util.MessageBox;

public class BOMexport extends KCommand{
	private AbstractAIFApplication app =null;

	public BOMexport(AbstractAIFApplication app, String commandId, String actionInfo) {
		super(app, commandId, actionInfo);
		this.app=app;
	}

	@Override
	public void executeModal() {
		try {
			new BOMexportOperation(app).executeOperation();
		} catch (Exception e) {
			MessageBox.post(e);
			e.printStackTrace();
		}
	}
}
