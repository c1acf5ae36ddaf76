/*
 * Base command whose constructor stores the application and action info in protected fields for
 * subclasses to read.
 */
package com.fentalin.plm.common.base;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;

/**
 * 定义一个基类以便继承
 * 
 * 1. 定义application参数
 * 2. 定义actionInfo参数
 */
public class BaseCommand extends AbstractAIFCommand {

	/**
	 * 当前应用
	 */
	protected AbstractAIFApplication application;
	
	/**
	 * 动作信息
	 */
	protected String actionInfo;
	
	
	/**
	 * Subclasses must pass both values here, because nothing else in the class sets the two
	 * fields.
	 */
	public BaseCommand(
		AbstractAIFApplication application, 
		String commandId, 
		String actionInfo
		) {
		this.application = application;
		this.actionInfo = actionInfo;
	}
	

}
