/*
 * Dispatches on the action code at execution time. M007_2 opens OutMPartNoBatchDialog on a newly
 * started thread, and every other code runs SelfMPartNoBatchOperation with that code. Exceptions
 * thrown in this method are shown to the user and printed, not rethrown.
 */
package com.ixvedex.chint.sap2.commands;

import com.ixvedex.chint.sap2.KCommand;
import com.ixvedex.chint.sap2.operation.OutMPartNoBatchDialog;
import com.ixvedex.chint.sap2.operation.SelfMPartNoBatchOperation;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.util.MessageBox;

/**
 * 自制件批量申请编码，配变外购件物料申请
 */
public class SelfMPartNoBatchCommand extends KCommand {
	private String actionInfo=null;

	public SelfMPartNoBatchCommand(AbstractAIFApplication app,
			String commandId, String actionInfo) {
		super(app, commandId, actionInfo);
		this.actionInfo=actionInfo;
	}

	@Override
	public void executeModal(){
		try{
			// The constant is compared first, so a null code falls through to the operation
			// branch.
			if("M007_2".equals(actionInfo)){
				System.out.println("配变外购件物料申请");
				new Thread(new OutMPartNoBatchDialog(app)).start();
			}else{
				new SelfMPartNoBatchOperation(app,actionInfo).executeOperation();
			}
			
		}catch (Exception e) {
			MessageBox.post(e);
			e.printStackTrace();
		}
	}

}
