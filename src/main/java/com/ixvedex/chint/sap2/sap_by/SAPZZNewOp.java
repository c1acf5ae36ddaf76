package com.ixvedex.chint.sap2.sap_by;

import com.ixvedex.chint.sap2.sap_zy.PartBean;
import com.ixvedex.chint.sap2.sap_zy.SAPZYDialogControllerzt;
import com.teamcenter.rac.aif.AbstractAIFApplication;

import java.util.List;

/**
 * The 总装 transfer of SAPZYDialogControllerzt: SAPZZOperation's steps on that controller's maps and
 * settings. type is the controller's transfer type ("C" 总装传递, "D"/"E" together with the scheme or
 * finished-product transfer, which take the parts without an assembly drawing).
 */
public class SAPZZNewOp extends SAPZZOperation {

	private PartBean partBean;
	private String type;

	public SAPZZNewOp(AbstractAIFApplication app, PartBean partBean, List<String> dists, SAPZYDialogControllerzt controller, String type) throws Exception {
		// The parent gets a ZZPartBean built from the part and its index, and the controller's
		// fields as they stand at this moment.
		super(app, new ZZPartBean(partBean.getPart(), partBean.getIndex()), dists, controller.gy_meops, controller.needTCM_meops,
				controller.groupName, controller.codeMark, controller.icsId, controller.materials, controller.material_revs, controller.sapState);
		// Kept for the assembly-drawing check in executeOperation.
		this.partBean = partBean;
		this.type = type;
	}

	@Override
	public void executeOperation() throws Exception {
		// With "D" and "E" the parts without an assembly drawing go through the other transfer.
		if (partBean.getZzDesignRev() == null && !"C".equals(type)) {
			return;
		}
		super.executeOperation();
	}
}
