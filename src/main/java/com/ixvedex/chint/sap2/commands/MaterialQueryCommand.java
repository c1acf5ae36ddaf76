/*
 * Sets a SearchMaterialDialog, built with the application when the command is created, as this
 * command's runnable.
 */
package com.ixvedex.chint.sap2.commands;

import com.ixvedex.chint.sap2.KCommand;
import com.ixvedex.chint.sap2.material_query.SearchMaterialDialog;
import com.teamcenter.rac.aif.AbstractAIFApplication;

public class MaterialQueryCommand extends KCommand {

	public MaterialQueryCommand(AbstractAIFApplication app, String menu_cmd_id, String option) {
		super(app, menu_cmd_id, option);
		setRunnable(new SearchMaterialDialog(app));
	}
}
