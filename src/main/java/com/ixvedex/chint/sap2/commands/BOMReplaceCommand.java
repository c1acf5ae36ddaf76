/*
 * Registers the platform's BOM replace dialog for the selected BOM line. When the target is null
 * or not a BOM line, the constructor returns with no message and no runnable.
 */
package com.ixvedex.chint.sap2.commands;

import com.ixvedex.chint.sap2.KCommand;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.pse.dialogs.ReplaceDialog;

public class BOMReplaceCommand extends KCommand {

	public BOMReplaceCommand(AbstractAIFApplication app, String viewTabId,
			String id) {
		super(app, viewTabId, id);

		InterfaceAIFComponent target = app.getTargetComponent();

		TCComponentBOMLine bomline = null;

		if (target == null) {
			return;
		} else if (target instanceof TCComponentBOMLine) {
			bomline = (TCComponentBOMLine) target;
		} else {
			return;
		}

		// Reached only after the target has been cast to a BOM line.
		this.setRunnable(new ReplaceDialog(bomline, true));

		System.out.println("BOM替换");

	}

}
