/*
 * Builds a command that opens one of three process-creation dialogs. The choice depends on the
 * current login group's entry in the CHINT_ORG_TechnologyClassification preference. All the work
 * happens in the constructor: it reads the group ID, looks up that group's configuration and sets
 * the dialog as the command's runnable. When the group ID or the configuration cannot be found, or
 * the selection is wrong, it posts a message and returns without setting a runnable.
 */
package com.fentalin.plm.modules.custom.meprocessmng;

import com.ixvedex.chint.sap2.KCommand;
import com.ixvedex.chint.sap2.create_proc.CreateProcBean;
import com.ixvedex.chint.sap2.create_proc.CreateProcController;
import com.ixvedex.chint.sap2.proc_dyccFolder.CreateProcDYCCFolderDialog;
import com.ixvedex.chint.sap2.proc_xb.CreateProcXBDialog;
import com.ixvedex.chint.sap2.proc_zy.CreateProcZYDialog;
import com.ixvedex.chint.sap2.util.ProgressBar;
import com.ixvedex.chint.sap2.util.SAPUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Dimension;

/**
 * 按当前登录组的工艺分类配置(A/B/C)打开对应的工艺创建界面
 */
public class MEProcessMngCommand extends KCommand {
    public MEProcessMngCommand(AbstractAIFApplication app, String commandId, String actionInfo) {
        super(app, commandId, actionInfo);
        // The selected component is read before any check, because only styles B and C require a
        // selection.
        InterfaceAIFComponent target = app.getTargetComponent();
        TCSession session = (TCSession) app.getSession();
        try {
            // This overwrites the actionInfo parameter after super has already received the
            // original value. From here on it carries the group ID, which is used for the
            // preference lookup, in messages and as the dialog argument.
            actionInfo = SAPUtil.getGroupID(session);
        } catch (TCException e1) {
            e1.printStackTrace();
            MessageBox.post("获取当前登录组ID失败：" + e1.getMessage(), "", 2);
            return;
        }
        CreateProcBean procPre = CreateProcController.getProcPres(session, "CHINT_ORG_TechnologyClassification", actionInfo);
        if (procPre == null) {
            MessageBox.post("未找到[" + actionInfo + "]配置," +
                            "请检查首选项<CHINT_ORG_TechnologyClassification>",
                    "", 2);
            return;
        }
        String style = procPre.getType();
        // Type A opens its dialog directly and needs no selection or progress bar.
        if ("A".equals(style)) {
            this.setRunnable(new CreateProcXBDialog(app, actionInfo));
        } else if ("B".equals(style)) {
            // Styles B and C accept only an item revision or a folder as the selected object.
            if (target == null) {
                MessageBox.post("请选择版本/文件夹对象", "", 2);
                return;
            }
            if (!(target instanceof TCComponentItemRevision ||
                    target instanceof TCComponentFolder)) {
                MessageBox.post("请选择版本/文件夹对象", "", 2);
                return;
            }
            // The 250x50 progress bar is started and shown before the dialog is built, and then
            // handed to the dialog's constructor.
            ProgressBar pb = new ProgressBar(new Dimension(250, 50));
            pb.startProgress();
            pb.setText("正在加载数据...");
            pb.showDialog();
            this.setRunnable(new CreateProcZYDialog(app, pb, actionInfo));
        } else if ("C".equals(style)) {
            if (target == null) {
                MessageBox.post("请选择版本/文件夹对象", "", 2);
                return;
            }
            if (!(target instanceof TCComponentItemRevision
                    || target instanceof TCComponentFolder)) {
                MessageBox.post("请选择版本/文件夹对象", "", 2);
                return;
            }
            ProgressBar pb = new ProgressBar(new Dimension(250, 50));
            pb.startProgress();
            pb.setText("正在加载数据...");
            pb.showDialog();
            this.setRunnable(new CreateProcDYCCFolderDialog(app, pb, actionInfo));
        } else {
            // An unrecognised or null type only posts a message, so no runnable is set.
            MessageBox.post("请配置当前界面或表单样式[A, B, C]", "", 2);
        }
    }

}
