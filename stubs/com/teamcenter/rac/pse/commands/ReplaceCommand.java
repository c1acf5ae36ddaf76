// Stand-in for the host's replace command: runs the replace dialog on the selected BOM line.
package com.teamcenter.rac.pse.commands;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.pse.dialogs.ReplaceDialog;

public class ReplaceCommand extends AbstractAIFCommand {

	public ReplaceCommand(AIFDesktop desktop, TCComponentBOMLine line) {
		// the dialog is made when the command runs
		setRunnable(() -> new ReplaceDialog(desktop, line).run());
	}
}
