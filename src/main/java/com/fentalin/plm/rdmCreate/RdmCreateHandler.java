/*
 * Command handler that, on a background thread, lets only the session's Project Administration
 * group open RdmCreateFrame, and only when the selected component's type is ZT2_ProjectFolder;
 * other cases show a prompt instead.
 */
package com.fentalin.plm.rdmCreate;

import com.ixvedex.chint.sap2.util.SAPUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;

/**
 * RDM创建研发项目 handler
 */
public class RdmCreateHandler extends AbstractHandler {

	@Override
	public Object execute(ExecutionEvent arg0) {

		final AbstractAIFApplication app = AIFUtility.getCurrentApplication();
		final TCSession session = (TCSession) app.getSession();

		try {
			new Thread() {

				public void run() {
					// Stays empty when the group lookup throws, which then fails the group check
					// below.
					String groupID = "";
					try {
						groupID = SAPUtil.getGroupID(session);
					} catch (TCException e1) {
						e1.printStackTrace();
					}
					System.out.println("groupID===" + groupID);
					//只允许项目管理组执行
					if (!groupID.equals("Project Administration")) {
						MessageBox.post("请切换至项目管理组执行此功能。", "提示", 2);
						return;
					}
					InterfaceAIFComponent targetComponent = app.getTargetComponent();
					// Empty when nothing is selected, which leads to the folder-type prompt.
					String targetType = "";
					if (targetComponent != null) {
						System.out.println("targetComponent==============" + targetComponent.getType());
						targetType = targetComponent.getType();
					}
					if (targetType != null && !targetType.isEmpty() && targetType.equals("ZT2_ProjectFolder"))
						new RdmCreateFrame();
					else {
						MessageBox.post("请选择公共文件夹类型！", "提示", 2);
					}
				}
			}.start();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Opens the frame directly, with neither the group nor the selection check.
	 */
	public static void main(String[] args) {
		new RdmCreateFrame();
	}
}
