/*
 * Menu command whose runnable is a RelationImportDialog built for the given application.
 */
package com.ixvedex.chint.sap2.relationImport;

import com.ixvedex.chint.sap2.KCommand;
import com.teamcenter.rac.aif.AbstractAIFApplication;

public class RelationImportCommand extends KCommand {

	public RelationImportCommand(AbstractAIFApplication app, String cmd_id, String desc) {
		super(app, cmd_id, desc);
		setRunnable(new RelationImportDialog(app));
	}
}
