/*
 * Builds a MaterialAssignDialog with the application at construction and sets it as this command's
 * runnable.
 */
package com.ixvedex.chint.sap2.commands;

import com.ixvedex.chint.sap2.KCommand;
import com.ixvedex.chint.sap2.material_m.MaterialAssignDialog;
import com.teamcenter.rac.aif.AbstractAIFApplication;

public class MaterialAssignCommand extends KCommand{

	public MaterialAssignCommand(AbstractAIFApplication app, String menu_cmd_id, String option) {
		super(app, menu_cmd_id, option);
		setRunnable(new MaterialAssignDialog(app));
	}

}
