/*
 * Runs an SAP master-data transfer from the client when the command executes. The operation class
 * is chosen by the action code kept from construction. Each operation is built with the stored
 * application and run at once through executeOperation. M005, M006, M008 and unknown codes do
 * nothing, and this class checks neither the target nor the group.
 */
package com.ixvedex.chint.sap2.commands;

import com.ixvedex.chint.sap2.KCommand;
import com.ixvedex.chint.sap2.sap.SAPXBGengeralOperation;
import com.ixvedex.chint.sap2.sap_dy.SAPDYGeneralOperation;
import com.ixvedex.chint.sap2.sap_jyz.SAPJYZGeneralOperation;
import com.ixvedex.chint.sap2.sap_zykg.SAPZYKGGeneralOperation;
import com.teamcenter.rac.aif.AbstractAIFApplication;

/**
 * SAP菜单
 * 客户端直接做主数据上传
 */
public class SAPGeneralCommand extends KCommand {
	private AbstractAIFApplication app=null;
	private String actionInfo=null;

	public SAPGeneralCommand(AbstractAIFApplication app, String commandId,
			String actionInfo) {
		super(app, commandId, actionInfo);
		this.actionInfo=actionInfo;
		this.app=app;
	}

	@Override
	public void executeModal() throws Exception {
		// The switch is on a String, so a null action code would throw NullPointerException here.
		switch(actionInfo){
		case "M005":
		
			break;
		case "M006":
		
			break;
		case "M007"://箱变
			System.out.println("箱变--通用传递");
			new SAPXBGengeralOperation(app).executeOperation();
			break;
		case "M008":	
			
			break;
			
		case "M010"://真空开关
			new SAPZYKGGeneralOperation(app).executeOperation();
			break;
		case "M011"://绝缘子
			new SAPJYZGeneralOperation(app).executeOperation();
			break;

			
		case "M030"://母差
			new SAPDYGeneralOperation(app).executeOperation();
			break;	
		default:
			break;
		}
	}

}
