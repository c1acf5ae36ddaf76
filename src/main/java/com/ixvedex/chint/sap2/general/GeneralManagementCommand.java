/*
 * Command whose constructor hands the application and ids to KCommand and installs a new dialog
 * for that application as its runnable.
 */
package com.ixvedex.chint.sap2.general;

import com.ixvedex.chint.sap2.KCommand;
import com.teamcenter.rac.aif.AbstractAIFApplication;

/**
 * 通用类零件管理: opens GeneralManagementDialog.
 */
public class GeneralManagementCommand extends KCommand{

    public GeneralManagementCommand(AbstractAIFApplication app,String commandId, String actionInfo){
        super(app,commandId,actionInfo);
        this.setRunnable(new GeneralManagementDialog(app));
    }
}
