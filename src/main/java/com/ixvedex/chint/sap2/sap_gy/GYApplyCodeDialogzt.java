package com.ixvedex.chint.sap2.sap_gy;

import com.ixvedex.chint.sap2.bean.ApplyMeBean;
import com.ixvedex.chint.sap2.util.KUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.MessageBox;

/**
 * GYApplyCodeDialog with the schemes and target folders of the user's group (see ApplyMeBean):
 * the work is done by GYApplyCodeControllerzt, which finds the target folder for each chosen
 * scheme instead of once before the dialog opens.
 */
public class GYApplyCodeDialogzt extends GYApplyCodeDialog {

    private static final long serialVersionUID = 1L;

    public GYApplyCodeDialogzt(AbstractAIFApplication app, String actionInfo, ApplyMeBean bean) {
        super(app, actionInfo);
        // The bypass is on only while the controllers are built and is turned off right after.
        KUtil.setByPass(true);
        // Every check and action of the dialog goes through Controllerzt to a
        // GYApplyCodeControllerzt that holds the group's folders.
        controller = new Controllerzt(this, app, actionInfo, new GYApplyCodeControllerzt(this, app, actionInfo, bean.getFolders()));
        KUtil.setByPass(false);
        // 方案名称 -> 方案编码, from the group's apply-code settings
        codes = bean.getCodes();
    }

    /** The dialog's controller calls, passed on to GYApplyCodeControllerzt; both share the code lists. */
    private static class Controllerzt extends GYApplyCodeController {
        private final GYApplyCodeControllerzt zt;

        Controllerzt(GYApplyCodeDialog dialog, AbstractAIFApplication app, String actionInfo, GYApplyCodeControllerzt zt) {
            super(dialog, app, actionInfo);
            this.zt = zt;
            // Taken from zt once, here; if zt later assigns new values, this controller does not
            // see them.
            isAPPLYS = zt.isAPPLYS;
            h_Applys = zt.h_Applys;
        }

        @Override
        public boolean checkProject() throws TCException {
            return zt.checkProject();
        }

        @Override
        public boolean checkConn() {
            return zt.checkConn();
        }

        /** The target folder depends on the chosen scheme, so it is checked on every choice. */
        @Override
        public boolean checkFolder() {
            return true;
        }

        @Override
        public boolean checkTargets(String name, String code) throws Exception {
            if (!zt.checkFolder(name)) {
                MessageBox.post("请检查是否存在对应的方案文件夹", "", 2);
                return false;
            }
            // The type is read from zt only after the folder of this scheme has been found.
            type = zt.type;
            return zt.checkTargets(name, code);
        }

        @Override
        public void applyPart(GYCodeBean bean) throws TCException {
            zt.applyPart(bean);
        }

        @Override
        public void syn() throws Exception {
            zt.syn();
        }
    }
}
