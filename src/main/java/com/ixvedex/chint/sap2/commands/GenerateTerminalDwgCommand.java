/*
 * Registers an ExportDwgDialog as the runnable, with an ExportDwgDialogController built on the
 * application passed in as the dialog's controller.
 */
package com.ixvedex.chint.sap2.commands;

import com.ixvedex.chint.sap2.KCommand;
import com.ixvedex.chint.sap2.autoCAD.ExportDwgDialog;
import com.ixvedex.chint.sap2.autoCAD.ExportDwgDialogController;
import com.teamcenter.rac.aif.AbstractAIFApplication;

public class GenerateTerminalDwgCommand extends KCommand{
	
	public GenerateTerminalDwgCommand(AbstractAIFApplication app, String cmdId, String cmdName) {
		super(app, cmdId, cmdName);
		setRunnable(new ExportDwgDialog(new ExportDwgDialogController(app)));
	}
}
