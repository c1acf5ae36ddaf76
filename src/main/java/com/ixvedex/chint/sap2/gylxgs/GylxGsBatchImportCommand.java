/*
 * Registers a command whose runnable is a new GylxGsBatchImportDialog built from the application.
 */
package com.ixvedex.chint.sap2.gylxgs;

import com.ixvedex.chint.sap2.KCommand;
import com.teamcenter.rac.aif.AbstractAIFApplication;

/**
 * @description: 批量导入指令
 **/
public class GylxGsBatchImportCommand extends KCommand {
    public GylxGsBatchImportCommand(AbstractAIFApplication app, String commandId, String actionInfo) {
        super(app, commandId, actionInfo);
        setRunnable(new GylxGsBatchImportDialog(app));
    }
}
