/*
 * Runs MESStdMEOPOperation for the current application when the command executes; any exception it
 * throws is shown in a message box and printed, not rethrown.
 */
package com.ixvedex.chint.sap2.commands;

import com.ixvedex.chint.sap2.KCommand;
import com.ixvedex.chint.sap2.mes_meop.MESStdMEOPOperation;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.util.MessageBox;

public class MESStdMEOPCommand extends KCommand {

	public MESStdMEOPCommand(AbstractAIFApplication app, String menu_cmd_id, String option) {
		super(app, menu_cmd_id, option);
	}
	
	@Override
	public void executeModal() {
		try {
			MESStdMEOPOperation operation = new MESStdMEOPOperation(app);
			operation.executeOperation();
		} catch (Exception e) {
			MessageBox.post(e);
			e.printStackTrace();
		}
	}
}
