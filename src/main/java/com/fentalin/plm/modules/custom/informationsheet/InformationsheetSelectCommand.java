/*
 * Opens the information-sheet dialog in SELECT mode as the KCommand runnable.
 */
package com.fentalin.plm.modules.custom.informationsheet;

import com.fentalin.plm.modules.custom.informationsheet.dialog.InformationsheetApplyDialog;
import com.ixvedex.chint.sap2.KCommand;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCSession;

public class InformationsheetSelectCommand extends KCommand {
	
	public InformationsheetSelectCommand(AbstractAIFApplication app, String commandId, String actionInfo) {
		super(app, commandId, actionInfo);
		
		InterfaceAIFComponent targetComponent = app.getTargetComponent();
		TCSession session = (TCSession) app.getSession();
		
		// Unlike the other commands, this one has no selection check, so the target passed to the
		// dialog may be null.
		InformationsheetApplyDialog informationsheetApplyDialog = new InformationsheetApplyDialog(app, session, targetComponent, InformationsheetAction.SELECT);
		setRunnable(informationsheetApplyDialog);
	}
}
