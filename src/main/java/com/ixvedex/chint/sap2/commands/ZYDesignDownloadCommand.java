/*
 * Always sets a design-file download dialog, built from the application and action code, as the
 * runnable, without checking the selection.
 */
package com.ixvedex.chint.sap2.commands;

import com.ixvedex.chint.sap2.KCommand;
import com.ixvedex.chint.sap2.downloadFiles.ZYDesignDownloadDialog;
import com.teamcenter.rac.aif.AbstractAIFApplication;

/**
 * 设计文件审核下载
 *
 */
public class ZYDesignDownloadCommand extends KCommand{

	public ZYDesignDownloadCommand(AbstractAIFApplication app, String commandId, String actionInfo) {
		super(app, commandId, actionInfo);
		setRunnable(new ZYDesignDownloadDialog(app, actionInfo));
	}

}
