/*
 * Stores the application and the action info given to the constructor. On modal execution, it
 * picks the task allocation operation based on that action info.
 */
package com.ixvedex.chint.sap2.commands;

import com.ixvedex.chint.sap2.KCommand;
import com.ixvedex.chint.sap2.task_by.BYTaskAllocationOperation;
import com.ixvedex.chint.sap2.task_by.TaskAllocationOperation;
import com.teamcenter.rac.aif.AbstractAIFApplication;

/**
 * 任务分配命令
 */
public class BYTaskAllocationCommand extends KCommand {
	private AbstractAIFApplication app;
	private String actionInfo;

	public BYTaskAllocationCommand(AbstractAIFApplication application, String commandId, String actionInfo) {
		super(application, commandId, actionInfo);
		app = application;
		this.actionInfo = actionInfo;
	}

	@Override
	public void executeModal() throws Exception {
		// Only an action info of exactly "M007" runs TaskAllocationOperation. Every other value
		// runs BYTaskAllocationOperation, and a null value throws NullPointerException at equals.
		if(actionInfo.equals("M007"))
		new TaskAllocationOperation(app,actionInfo).executeOperation();
		else
		new BYTaskAllocationOperation(app,actionInfo).executeOperation();
		
		
	}
}
