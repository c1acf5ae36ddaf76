/*
 * Picks the dialog this command runs from the action code, but only when the selected target has
 * type "ZT2_ProjectItem". Codes "004" and "M033" get KTApplyCodeDialog; every other code gets
 * ZYApplyCodeDialog with the code. Any other selection shows a message asking for a project folder
 * object and sets no runnable.
 */
package com.ixvedex.chint.sap2.commands;

import com.ixvedex.chint.sap2.KCommand;
import com.ixvedex.chint.sap2.programm.KTApplyCodeDialog;
import com.ixvedex.chint.sap2.sap_zy.ZYApplyCodeDialog;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.util.MessageBox;

public class ZYApplyCodeCommand extends KCommand{

	public ZYApplyCodeCommand(AbstractAIFApplication app, String commandId,
			String actionInfo) {
		super(app, commandId, actionInfo);
		
		InterfaceAIFComponent comp = app.getTargetComponent();
		// The null check comes first, so getType is never called when nothing is selected.
		if(comp !=null && comp.getType().equals("ZT2_ProjectItem")){
			if("004".equals(actionInfo)){
				setRunnable(new KTApplyCodeDialog(app));
			}else if("M033".equals(actionInfo)){
				setRunnable(new KTApplyCodeDialog(app));
			}else {
				setRunnable(new ZYApplyCodeDialog(app, actionInfo));
			}
		}else{
			MessageBox.post("请选择项目文件夹对象", "", 2);
		}
		
	}

}
