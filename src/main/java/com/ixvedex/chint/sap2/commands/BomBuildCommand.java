/*
 * Registers the BOM build dialog for the application as this command's runnable at construction
 * time, without checking the selection.
 */
package com.ixvedex.chint.sap2.commands;

import com.ixvedex.chint.sap2.KCommand;
import com.ixvedex.chint.sap2.bombuilder.BomBuildDialog;
import com.teamcenter.rac.aif.AbstractAIFApplication;

/**
 * BOM搭建菜单访问类
 */
public class BomBuildCommand extends KCommand {

	public BomBuildCommand(AbstractAIFApplication app, String commandId, String actionInfo) {
		super(app, commandId, actionInfo);

		this.setRunnable(new BomBuildDialog(app));
	}
}
