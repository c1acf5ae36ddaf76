/*
 * Registers a CreateTopFileDialog, built on the application, as this command's runnable when the
 * command is constructed.
 */
package com.ixvedex.chint.sap2.commands;

import com.ixvedex.chint.sap2.KCommand;
import com.ixvedex.chint.sap2.createTopFile.CreateTopFileDialog;
import com.teamcenter.rac.aif.AbstractAIFApplication;

public class CreateTopFileCommand extends KCommand {
	public CreateTopFileCommand(AbstractAIFApplication app, String cmdId, String cmdName) {
		super(app, cmdId, cmdName);
		setRunnable(new CreateTopFileDialog(app));
	}
}
