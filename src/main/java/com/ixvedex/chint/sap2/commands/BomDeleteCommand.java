/*
 * On modal execution, runs a CreateNewBOMOperation against the app field inherited from KCommand.
 * The static changeRef helper reads a dataset's ref_names property, splits it on commas and prints
 * the parts.
 */
package com.ixvedex.chint.sap2.commands;

import com.ixvedex.chint.sap2.KCommand;
import com.ixvedex.chint.sap2.test.CreateNewBOMOperation;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCException;

import java.util.Arrays;

public class BomDeleteCommand extends KCommand {

	public BomDeleteCommand(AbstractAIFApplication app, String commandId, String actionInfo) {
		super(app, commandId, actionInfo);
	}

	@Override
	public void executeModal() throws Exception {
		new CreateNewBOMOperation(app).executeOperation();
	}

	/**
	 * The cache is cleared in finally, so it happens whether or not reading ref_names throws a
	 * TCException.
	 */
	public static void changeRef(TCComponentDataset dataset) {

		String type = null;

		try {
			type = dataset.getProperty("ref_names");

			String[] types = type.split(",");
			
			System.out.println(Arrays.toString(types));

		} catch (TCException e) {
			e.printStackTrace();
		} finally {
			dataset.clearCache();
		}
	}
}
