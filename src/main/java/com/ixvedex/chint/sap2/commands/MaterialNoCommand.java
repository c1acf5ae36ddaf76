/*
 * Builds a MaterialNoDialog for the application at construction and hands it to KCommand as this
 * command's runnable.
 */
package com.ixvedex.chint.sap2.commands;

import com.ixvedex.chint.sap2.KCommand;
import com.ixvedex.chint.sap2.materialno.MaterialNoDialog;
import com.teamcenter.rac.aif.AbstractAIFApplication;

public class MaterialNoCommand extends KCommand {

	public MaterialNoCommand(AbstractAIFApplication app, String menu_cmd_id, String option) {
		super(app, menu_cmd_id, option);
		setRunnable(new MaterialNoDialog(app));
	}

}
