/*
 * Always runs CreateBOMDifferenceDialogzt for the current application, with no group or preference
 * check, by setting it as the runnable during construction.
 */
package com.ixvedex.chint.sap2.commands;

import com.ixvedex.chint.sap2.KCommand;
import com.ixvedex.chint.sap2.dy.createBOMDifference.CreateBOMDifferenceDialogzt;
import com.teamcenter.rac.aif.AbstractAIFApplication;

public class CreateBOMDifferenceCommandzt extends KCommand {
	
    public CreateBOMDifferenceCommandzt(final AbstractAIFApplication app, final String commandId, final String actionInfo) {
        super(app, commandId, actionInfo);
        this.setRunnable(new CreateBOMDifferenceDialogzt(app));
    }

}
