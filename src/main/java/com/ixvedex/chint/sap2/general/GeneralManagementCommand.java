package com.ixvedex.chint.sap2.general;

import com.ixvedex.chint.sap2.KCommand;
import com.teamcenter.rac.aif.AbstractAIFApplication;

/**
 * Passes the application, command id and action info straight to KCommand.
 */
public class GeneralManagementCommand extends KCommand{

    public GeneralManagementCommand(AbstractAIFApplication app,String commandId, String actionInfo){
        super(app,commandId,actionInfo);
    }
}
