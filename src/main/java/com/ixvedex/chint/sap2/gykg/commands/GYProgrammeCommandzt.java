/*
 * Builds a command whose runnable is a GYProgrammeDialogzt. A loading progress bar is shown while
 * the user's group ID and that group's apply-code bean are read from the session. Both the
 * progress bar and the bean are handed to the dialog.
 */
package com.ixvedex.chint.sap2.gykg.commands;

import com.ixvedex.chint.sap2.KCommand;
import com.ixvedex.chint.sap2.bean.ApplyMeBean;
import com.ixvedex.chint.sap2.sap_gy.GYProgrammeDialogzt;
import com.ixvedex.chint.sap2.util.ProgressBar;
import com.ixvedex.chint.sap2.util.SAPUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;

import java.awt.Dimension;

public class GYProgrammeCommandzt extends KCommand {
    public GYProgrammeCommandzt(AbstractAIFApplication app, String commandId, String actionInfo) {
        super(app, commandId, actionInfo);
        // The bar is shown before the lookups and is passed on to the dialog rather than closed
        // here.
        ProgressBar pb = new ProgressBar(new Dimension(250,50));
        pb.startProgress();
        pb.setText("正在加载...");
        pb.showDialog();
        TCSession session = (TCSession) app.getSession();
        try {
            String groupID = SAPUtil.getGroupID(session);
            ApplyMeBean bean = SAPUtil.getGroupApplyCode(session, groupID);
            setRunnable(new GYProgrammeDialogzt(app,actionInfo,pb,bean));
        } catch (TCException e) {
            e.printStackTrace();
        }
    }
}
