/*
 * When the bound Eclipse command fires, takes the current application's session and target
 * component and runs DbomTransitionToEbomCommand modally, printing any failure and returning null.
 */
package com.ixvedex.ml.tcm.outfile.ML_01;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCSession;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

public class DbomTransitionToEbomHandler extends AbstractHandler{

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		AbstractAIFApplication app = AIFUtility.getCurrentApplication();
		TCSession session = (TCSession) app.getSession();
		try {
			DbomTransitionToEbomCommand command = new DbomTransitionToEbomCommand(app.getTargetComponent(), session);
			command.executeModal();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
