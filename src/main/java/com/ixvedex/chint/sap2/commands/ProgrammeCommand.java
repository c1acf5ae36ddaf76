/*
 * Picks the dialog from actionInfo. Entries starting with M030 first show a loading progress bar,
 * then the segment after the first underscore chooses the dialog: M030_008 opens
 * DYTerminalAllocationDialog, and M030_012, for example, opens CCProgrammeDialog with 012. Every
 * other entry opens ProgrammeDialog with the full actionInfo.
 */
package com.ixvedex.chint.sap2.commands;

import com.ixvedex.chint.sap2.KCommand;
import com.ixvedex.chint.sap2.sap_dycc.CCProgrammeDialog;
import com.ixvedex.chint.sap2.sap_dycc.DYTerminalAllocationDialog;
import com.ixvedex.chint.sap2.sap_zy.ProgrammeDialog;
import com.ixvedex.chint.sap2.util.ProgressBar;
import com.teamcenter.rac.aif.AbstractAIFApplication;

import java.awt.Dimension;

public class ProgrammeCommand  extends KCommand {
    public ProgrammeCommand(AbstractAIFApplication app, String commandId, String actionInfo) {
        super(app, commandId, actionInfo);
        if(actionInfo.startsWith("M030")){
            ProgressBar progressBar = new ProgressBar(new Dimension(250,50));
            progressBar.startProgress();
            progressBar.setText("正在加载...");
            progressBar.showDialog();
            // An M030 entry without an underscore splits into one element, so index 1 throws.
            String value = actionInfo.split("_")[1];
            if (value.equals("008")){
                setRunnable(new DYTerminalAllocationDialog(app,progressBar));
            }else {
                setRunnable(new CCProgrammeDialog(app,actionInfo.split("_")[1],progressBar));
            }
        }else {
            setRunnable(new ProgrammeDialog(app,actionInfo));
        }
    }
}
