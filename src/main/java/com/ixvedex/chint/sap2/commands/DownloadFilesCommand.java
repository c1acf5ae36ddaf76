/*
 * Registers a DownloadFileDialog, built on the application, as this command's runnable when the
 * command is constructed.
 */
package com.ixvedex.chint.sap2.commands;

import com.ixvedex.chint.sap2.KCommand;
import com.ixvedex.chint.sap2.downloadFiles.DownloadFileDialog;
import com.teamcenter.rac.aif.AbstractAIFApplication;

public class DownloadFilesCommand extends KCommand {
	public DownloadFilesCommand(AbstractAIFApplication app, String cmdId, String cmdName) {
		super(app, cmdId, cmdName);
		setRunnable(new DownloadFileDialog(app));
	}
}
