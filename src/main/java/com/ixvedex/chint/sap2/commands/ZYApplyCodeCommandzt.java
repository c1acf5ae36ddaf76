/*
 * Checks that the selection is a ZT2_ProjectItem, then reads the user's group and its ApplyMeBean
 * through SAPUtil. The bean's flags decide which code-application dialog becomes the runnable.
 */
package com.ixvedex.chint.sap2.commands;

import com.ixvedex.chint.sap2.KCommand;
import com.ixvedex.chint.sap2.bean.ApplyMeBean;
import com.ixvedex.chint.sap2.sap_gy.GYApplyCodeDialogzt;
import com.ixvedex.chint.sap2.sap_zy.CcpApplyCodeDialog;
import com.ixvedex.chint.sap2.sap_zy.ZYApplyCodeDialogzt;
import com.ixvedex.chint.sap2.util.SAPUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

public class ZYApplyCodeCommandzt extends KCommand {

	public ZYApplyCodeCommandzt(AbstractAIFApplication app, String commandId, String actionInfo) {
		super(app, commandId, actionInfo);
		
		InterfaceAIFComponent comp = app.getTargetComponent();
		if(comp==null||!comp.getType().equals("ZT2_ProjectItem")) {
			MessageBox.post("请选择项目文件夹对象", "", 2);
			return;
		}
		
		
		TCSession session = (TCSession) app.getSession();
		try {
			String groupID = SAPUtil.getGroupID(session);
			ApplyMeBean bean = SAPUtil.getGroupApplyCode(session, groupID);
			System.out.println("groupID==>"+bean.isY()+"bean"+bean.getCodes());
			// isY is tested first, so a bean with both isY and isM set opens ZYApplyCodeDialogzt.
			// A bean with neither flag set uses GYApplyCodeDialogzt.
			if(bean.isY()) {
				setRunnable(new ZYApplyCodeDialogzt(app, groupID, bean));
			}else if(bean.isM()){
				setRunnable(new CcpApplyCodeDialog(app, groupID, bean));
			}else {
				setRunnable(new GYApplyCodeDialogzt(app, groupID, bean));
			}
			
			
			
		} catch (TCException e) {
			e.printStackTrace();
		}
	}

}
