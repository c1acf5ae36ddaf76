/*
 * Runs one of two electrical BOM creation operations on the stored application: "M030_001" runs
 * DYCreateElectricalBOMOperation and "M030_002" runs DYSHCreateElectricalBOMOperation. Any other
 * actionInfo does nothing.
 */
package com.ixvedex.chint.sap2.commands;

import com.ixvedex.chint.sap2.KCommand;
import com.ixvedex.chint.sap2.dy.createElectricalBOM.DYCreateElectricalBOMOperation;
import com.ixvedex.chint.sap2.dy.createElectricalBOM.DYSHCreateElectricalBOMOperation;
import com.teamcenter.rac.aif.AbstractAIFApplication;

public class CreateElectricalBOMCommand extends KCommand {
	private AbstractAIFApplication app;
	public CreateElectricalBOMCommand(AbstractAIFApplication app,
			String commandId, String actionInfo) {
		super(app, commandId, actionInfo);
		this.app = app;
	}
	
	public void executeModal() throws Exception {
		System.out.println("CreateElectricalBOMCommand---2022/10/20添加");
		switch (this.actionInfo) {
		case "M030_001":
			//调用电气BOM新建
			new DYCreateElectricalBOMOperation(this.app).executeOperation();
			break;
		case "M030_002":
			new DYSHCreateElectricalBOMOperation(this.app).executeOperation();
			break;
		}
	}
}
