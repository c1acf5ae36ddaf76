/*
 * Builds the project export command. The constructor first requires a selected ZT2_ProjectItem,
 * then branches on actionInfo. The two frame BOM exports show a loading progress bar and hand it
 * to their dialog. Proposal registers a dialog without a progress bar. EEDrawing runs its export
 * at once instead of registering a runnable.
 */
package com.ixvedex.chint.sap2.commands;

import com.ixvedex.chint.sap2.KCommand;
import com.ixvedex.chint.sap2.report.EEDrawingExportOperation;
import com.ixvedex.chint.sap2.report.FrameBOMCheckExportDialog;
import com.ixvedex.chint.sap2.report.FrameBOMExportDialog;
import com.ixvedex.chint.sap2.report.ProposalExportDialog;
import com.ixvedex.chint.sap2.util.ProgressBar;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Dimension;

public class ExportCommand extends KCommand {
	public ExportCommand(AbstractAIFApplication app, String cmdId, String cmdName) {
		super(app, cmdId, cmdName);
		InterfaceAIFComponent comp = app.getTargetComponent();
		// The null test comes first, so getType is never called on an empty selection; either
		// failure returns before any switch case runs.
		if (comp == null || !comp.getType().equals("ZT2_ProjectItem")) {
			MessageBox.post("请选择项目对象", "", 2);
			return;
		}
		
		ProgressBar pb_start = null;
		switch (this.actionInfo) {
			case "FrameBOM":  //框架bom
				// The progress bar is shown before the dialog is built, so it stays visible while
				// the dialog loads its data.
				pb_start = new ProgressBar(new Dimension(250, 50));
				pb_start.startProgress();
				pb_start.setText("正在加载...");
				pb_start.showDialog();
				setRunnable(new FrameBOMExportDialog(app, pb_start));
			break;
			case "FrameBOMCheck":
				pb_start = new ProgressBar(new Dimension(250, 50));
				pb_start.startProgress();
				pb_start.setText("正在加载...");
				pb_start.showDialog();
				setRunnable(new FrameBOMCheckExportDialog(app, pb_start));
			break;
			case "Proposal":
				setRunnable(new ProposalExportDialog(app, this.actionInfo));
			break;
			case "EEDrawing":
				try {
					// This export runs inside the constructor and sets no runnable; any exception
					// is only printed, with no message to the user.
					new EEDrawingExportOperation(app).executeOperation();
				} catch (Exception e) {
					e.printStackTrace();
				}
			break;
		}
	}
}
