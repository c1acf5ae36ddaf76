/*
 * Registers the command for an action code and chooses what it runs from that code.
 */
package com.ixvedex.chint.sap2.zykg.command;

import com.ixvedex.chint.sap2.KCommand;
import com.ixvedex.chint.sap2.zykg.CreateProductionChange.CreateProductionChangeDialog;
import com.teamcenter.rac.aif.AbstractAIFApplication;

public class CreateProductionChangeCommand extends KCommand {
    public CreateProductionChangeCommand(final AbstractAIFApplication app, final String commandId,
                                         final String actionInfo) {
        super(app, commandId, actionInfo);
        // actionInfo must be non-null, since equals is called on it. For "M0007" only a console
        // line is printed and no runnable is set; any other code gets the dialog.
        if (actionInfo.equals("M0007")) {
            System.out.println("箱变--申请顶级文件");
        } else {
            this.setRunnable(new CreateProductionChangeDialog(app, actionInfo));
        }
    }
}
