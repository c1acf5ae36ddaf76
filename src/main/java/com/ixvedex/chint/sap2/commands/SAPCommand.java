/*
 * Picks an SAP dialog for the selected project item and sets it as the command's runnable, all in
 * the constructor. The target must be of type ZT2_ProjectItem, or a prompt is posted and nothing
 * is set. Users in the dba group are stopped before any dialog is built. A failure to read the
 * group is only printed, and the flow goes on. The action code then chooses the dialog class.
 */
package com.ixvedex.chint.sap2.commands;

import com.ixvedex.chint.sap2.KCommand;
import com.ixvedex.chint.sap2.sap.SAPXBDialog;
import com.ixvedex.chint.sap2.sap_dy.SAPDYCCDialog;
import com.ixvedex.chint.sap2.sap_jyz.SAPJYZDialog;
import com.ixvedex.chint.sap2.sap_zykg.SAPZYKGDialog;
import com.ixvedex.chint.sap2.util.ProgressBar;
import com.ixvedex.chint.sap2.util.SAPUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Dimension;

/**
 * SAP菜单
 */
public class SAPCommand extends KCommand {

	public SAPCommand(AbstractAIFApplication app, String commandId,
			String actionInfo) {
		super(app, commandId, actionInfo);
		
		InterfaceAIFComponent comp=app.getTargetComponent();
		if(comp!=null&&comp.getType().equals("ZT2_ProjectItem")){
			
			TCSession session=(TCSession) app.getSession();
			
			try {
				String group=SAPUtil.getGroupID(session);
				// The comparison ignores case, so DBA or Dba is blocked too, and the return leaves
				// the runnable unset.
				if(group.equalsIgnoreCase("dba")){
					MessageBox.post("当前登录组不可使用该功能","",2);
					return;
				}
			} catch (TCException e) {
				e.printStackTrace();
			}
			// Only the M007 dialog receives this progress bar.
			ProgressBar pb=new ProgressBar(new Dimension(300, 50));
			// M005, M006, M008 and any unknown code set no runnable.
			switch(actionInfo){
				case "M005":
				
					break;
				case "M006":
				
					break;
				case "M007"://箱变
					setRunnable(new SAPXBDialog(app,pb));
					break;
				case "M008":	
					
					break;
				case "M010"://真空开关
					setRunnable(new SAPZYKGDialog(app));
					break;
				case "M011"://绝缘子
					setRunnable(new SAPJYZDialog(app));
					break;
				case "M030"://母线差差
					setRunnable(new SAPDYCCDialog(app));
					break;
				default:
					break;
			}
			
		}else{
			MessageBox.post("请选择项目对象","",2);
		}
	}

}
