/*
 * Registers MaterialAssignQueryDialog, created with the application when the command is
 * constructed, as the runnable this command runs.
 */
package com.ixvedex.chint.sap2.commands;

import com.ixvedex.chint.sap2.KCommand;
import com.ixvedex.chint.sap2.material_query.MaterialAssignQueryDialog;
import com.teamcenter.rac.aif.AbstractAIFApplication;

public class MaterialAssignQueryCommand extends KCommand {

	public MaterialAssignQueryCommand(AbstractAIFApplication app, String menu_cmd_id, String option) {
		super(app, menu_cmd_id, option);
		setRunnable(new MaterialAssignQueryDialog(app));
	}

}
