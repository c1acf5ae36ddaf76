/*
 * Menu command that, as soon as it is constructed, starts a new background thread running a
 * ProjectBomCheckOperation for the application, and prints any exception the operation throws.
 */
package com.ixvedex.chint.sap2.projectBomCheck;

import com.ixvedex.chint.sap2.KCommand;
import com.teamcenter.rac.aif.AbstractAIFApplication;

/**
 * 项目BOM检查
 *
 */
public class ProjectBomCheckCommand extends KCommand {

	public ProjectBomCheckCommand(final AbstractAIFApplication app, String src, String type) {
		super(app, src, type);

		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					new ProjectBomCheckOperation(app).executeOperation();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}).start();

	}

}
