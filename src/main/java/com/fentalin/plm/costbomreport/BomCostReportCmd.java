/*
 * Checks the selected component in the constructor and, for a drawing revision, runs
 * BomCostReportOp on it.
 */
package com.fentalin.plm.costbomreport;

import com.ixvedex.chint.sap2.KCommand;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

public class BomCostReportCmd extends KCommand {

	public BomCostReportCmd(AbstractAIFApplication app, String commandId, String actionInfo) {
		super(app, commandId, actionInfo);

		TCSession session = (TCSession) app.getSession();
		try {
			InterfaceAIFComponent targetComponent = app.getTargetComponent();
			String type = targetComponent.getType();
			// Only this exact type proceeds. Any other type gets a message box and no operation.
			if (!type.equals("ZT2_Design3DRevision")) {
				MessageBox.post("请选择图纸版本对象" , "", 1);
				return;
			}
			new BomCostReportOp(app, actionInfo, (TCComponent) targetComponent).executeOperation();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

}
