/*
 * Registers the dialog that creates a BOM difference report as this command's runnable as soon as
 * the command is constructed, without checking the selection.
 */
package com.ixvedex.chint.sap2.commands;

import com.ixvedex.chint.sap2.KCommand;
import com.ixvedex.chint.sap2.dy.createBOMDifference.CreateBOMDifferenceDialog;
import com.teamcenter.rac.aif.AbstractAIFApplication;

/**
 * 创建BOM差异报告
 *
 */
public class CreateBOMDifferenceCommand extends KCommand {

	public CreateBOMDifferenceCommand(AbstractAIFApplication app, String commandId, String actionInfo) {
		super(app, commandId, actionInfo);

		this.setRunnable(new CreateBOMDifferenceDialog(app));
	}

}
