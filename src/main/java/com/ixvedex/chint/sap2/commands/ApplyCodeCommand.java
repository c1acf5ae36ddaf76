/*
 * Registers a dialog chosen from the id, which is split on underscores. When the first token is
 * "M030", a second token of "008" selects the terminal program dialog. Any other second token
 * first shows a loading progress bar, then passes both that token and the bar to the apply-code
 * dialog. Every other first token registers nothing.
 */
package com.ixvedex.chint.sap2.commands;

import com.ixvedex.chint.sap2.KCommand;
import com.ixvedex.chint.sap2.sap_dycc.DYApplyCodeDialog;
import com.ixvedex.chint.sap2.sap_dycc.DYTerminalProgramDialog;
import com.ixvedex.chint.sap2.util.ProgressBar;
import com.teamcenter.rac.aif.AbstractAIFApplication;

import java.awt.Dimension;
import java.util.Arrays;

/**
 * 申请代码流程
 */
public class ApplyCodeCommand extends KCommand {

	public ApplyCodeCommand(AbstractAIFApplication app, String viewTabId,
			String id) {
		super(app, viewTabId, id);

		// For example, "M030_001" gives ["M030","001"]. An id with no underscore gives a
		// one-element array, so reading split[1] under "M030" throws
		// ArrayIndexOutOfBoundsException.
		String[] split = id.split("_");

		System.out.println("actionInfo:"+id);
		System.out.println(Arrays.toString(split));
		switch (split[0]) {
		case "M030":
			if (split[1].equals("008")) {
				setRunnable(new DYTerminalProgramDialog(app));
			} else {
				// The bar is started and already visible before DYApplyCodeDialog is constructed,
				// and the dialog receives that same bar.
				ProgressBar pb_start = new ProgressBar(new Dimension(250, 50));
				pb_start.startProgress();
				pb_start.setText("正在加载...");
				pb_start.showDialog();

				setRunnable(new DYApplyCodeDialog(app, split[1],pb_start));

			}
			break;
		// "M008" and "M006" fall through to the same break as the default case, so no runnable is
		// set for them.
		case "M008":
		case "M006":
			break;
		default:
			break;
		}
	}

}
