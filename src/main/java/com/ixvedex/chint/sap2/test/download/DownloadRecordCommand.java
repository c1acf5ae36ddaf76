/*
 * Creates a KCommand with the given key and name whose runnable is a DownloadRecordQueryDialog
 * built for the given application.
 */
package com.ixvedex.chint.sap2.test.download;

import com.ixvedex.chint.sap2.KCommand;
import com.teamcenter.rac.aif.AbstractAIFApplication;

public class DownloadRecordCommand extends KCommand {

	public DownloadRecordCommand(AbstractAIFApplication app, String keyId, String name) {
		super(app, keyId, name);
		setRunnable(new DownloadRecordQueryDialog(app));
	}

}
