/*
 * Hands a PartDownloadDIalog, built with the application when the command is constructed, to
 * KCommand as its runnable.
 */
package com.ixvedex.chint.sap2.commands;

import com.ixvedex.chint.sap2.KCommand;
import com.ixvedex.chint.sap2.partDownload.PartDownloadDIalog;
import com.teamcenter.rac.aif.AbstractAIFApplication;

public class PartDownloadCommand extends KCommand{

    public PartDownloadCommand(AbstractAIFApplication app, String menu_cmd_id, String option) {
        super(app, menu_cmd_id, option);
        setRunnable(new PartDownloadDIalog(app));
    }
}
