/*
 * Opens the information-sheet dialog in INSERT mode for the component currently selected in the
 * application. When nothing is selected, it posts a message box instead. Otherwise it passes the
 * dialog to the KCommand base as its runnable.
 */
package com.fentalin.plm.modules.custom.informationsheet;

import com.fentalin.plm.modules.custom.informationsheet.dialog.InformationsheetApplyDialog;
import com.ixvedex.chint.sap2.KCommand;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

public class InformationsheetApplyCommand extends KCommand {
	
	public InformationsheetApplyCommand(AbstractAIFApplication app, String commandId, String actionInfo) {
		super(app, commandId, actionInfo);
		
		InterfaceAIFComponent targetComponent = app.getTargetComponent();
		// The cast assumes the application's session is a TCSession, and throws ClassCastException
		// otherwise.
		TCSession session = (TCSession) app.getSession();
		
		if (targetComponent == null) {
			MessageBox.post("请选择操作对象", "", 2);
			// Returning here leaves no runnable set, so no dialog is built for an empty selection.
			return;
		}
		
		InformationsheetApplyDialog informationsheetApplyDialog = new InformationsheetApplyDialog(app, session, targetComponent, InformationsheetAction.INSERT);
		setRunnable(informationsheetApplyDialog);
	}
}
