/*
 * Checks the application's current target when the command is built. A project item gets a
 * selection dialog set as the command's runnable. With no target, or a target of any other type,
 * the user sees an information message asking them to select a project item.
 */
package com.fentalin.plm.modules.transformer.bomsetup;

import com.fentalin.plm.common.enums.TCComponentTypeEnum;
import com.fentalin.plm.common.util.MessageUtils;
import com.fentalin.plm.modules.transformer.bomsetup.dialog.BomSetupSelectDialog;
import com.ixvedex.chint.sap2.KCommand;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;

public class BomSetupCommand extends KCommand {

    public BomSetupCommand(AbstractAIFApplication app, String commandId, String actionInfo) {
        super(app, commandId, actionInfo);
        InterfaceAIFComponent targetComponent = app.getTargetComponent();
        String type = null != targetComponent ? targetComponent.getType() : null;
        // The null check comes first, so type, which is null when there is no target, is never
        // dereferenced.
        if (null != targetComponent && type.equals(TCComponentTypeEnum.PROJECT_ITEM.value())) {
            setRunnable(new BomSetupSelectDialog(app));
        } else {
            MessageUtils.information("提示", "请选择" + TCComponentTypeEnum.PROJECT_ITEM.display());
        }
    }

}
