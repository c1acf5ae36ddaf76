/*
 * Logs the option string and sets GYModelAuditDialog as the runnable only when the option is
 * exactly M006; for any other option no runnable is set here.
 */
package com.ixvedex.chint.sap2.commands;

import com.ixvedex.chint.sap2.KCommand;
import com.ixvedex.chint.sap2.modelAudit.GYModelAuditDialog;
import com.teamcenter.rac.aif.AbstractAIFApplication;

public class ModelAuditCommand extends KCommand {

	public ModelAuditCommand(AbstractAIFApplication app, String menu_cmd_id, String option) {
		super(app, menu_cmd_id, option);
		System.out.println("actionInfo:"+option);
		if(option.equals("M006"))
			setRunnable(new GYModelAuditDialog(app));
	}
}
