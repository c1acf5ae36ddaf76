/*
 * Runs the project's general export through GeneralExportOperation when the command executes,
 * using the application stored at construction.
 */
package com.ixvedex.chint.sap2.commands;

import com.ixvedex.chint.sap2.KCommand;
import com.ixvedex.chint.sap2.operation.GeneralExportOperation;
import com.teamcenter.rac.aif.AbstractAIFApplication;

/**
 * 项目通用导出按钮
 */
public class GeneralExportCommand extends KCommand{
	private AbstractAIFApplication app;
	public GeneralExportCommand(AbstractAIFApplication app, String cmdId, String cmdName) {
		super(app, cmdId, cmdName);
		this.app = app;
	}

	/**
	 * A new operation is created on each execution, so no export state carries over between runs.
	 */
	public void executeModal() throws Exception{
		new GeneralExportOperation(app).export();
	}
	
}
