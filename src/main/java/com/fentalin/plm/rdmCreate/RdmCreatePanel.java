/*
 * Panel loading RdmCreate.fxml via KFXPanel, errors reported to parent.
 */
package com.fentalin.plm.rdmCreate;

import java.awt.Window;

/**
 * RDM创建研发项目 接入类
 */
public class RdmCreatePanel extends KFXPanel {

	public RdmCreatePanel(Window parent) {
		super(parent, "RdmCreate.fxml");
	}
}
