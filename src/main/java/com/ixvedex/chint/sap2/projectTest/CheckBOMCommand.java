/*
 * Menu command that builds a CheckBOMDialog for the application and hands it to KCommand as the
 * runnable to execute.
 */
package com.ixvedex.chint.sap2.projectTest;

import com.ixvedex.chint.sap2.KCommand;
import com.ixvedex.chint.sap2.report.CheckBOMDialog;
import com.teamcenter.rac.aif.AbstractAIFApplication;

/**
 * 项目BOM检查
 *
 */
public class CheckBOMCommand extends KCommand {

	public CheckBOMCommand(AbstractAIFApplication app, String src, String type) {
		super(app, src, type);
		setRunnable(new CheckBOMDialog(app));

	}

}
