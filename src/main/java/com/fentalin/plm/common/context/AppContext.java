/*
 * Static helpers that reach the current client application and, through it, its selection,
 * session, user, group, role and services. Each call starts again from the current application and
 * nothing is cached, so results follow whichever application is active at call time. The TC-typed
 * getters go through getTCSession, which casts the application's session.
 */
package com.fentalin.plm.common.context;

import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentRole;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCUserService;
import com.teamcenter.rac.util.Utilities;

import java.awt.Frame;
import java.awt.Window;

/**
 * TC应用上下文对象管理
 * 
 */
public class AppContext {


	/**
	 * 获取当前TC窗体
	 * 
	 */
	public static Window getCurrentWindow() {
		return Utilities.getCurrentWindow();
	}
	
	
	
	/**
	 * 获取当前Frame
	 * 
	 */
	public static Frame getCurrentFrame() {
		return Utilities.getCurrentFrame();
	}

	
	
	/**
	 * 获取当前TC应用
	 * 
	 */
	public static AbstractAIFUIApplication getApplication() {
		return AIFUtility.getCurrentApplication();
	}

	
	
	/**
	 * 获取选择目标对象
	 * 
	 */
	public static InterfaceAIFComponent getTargetComponent() {
		// Returns the single selection of the active application. getTargetComponents gives the
		// full multi-selection.
		return getApplication().getTargetComponent();
	}

	
	
	/**
	 * 获取选择多个目标对象
	 * 
	 */
	public static InterfaceAIFComponent[] getTargetComponents() {
		return getApplication().getTargetComponents();
	}

	
	
	/**
	 * 获取当前对象会话
	 * 
	 */
	public static AbstractAIFSession getSession() {
		return getApplication().getSession();
	}

	
	
	/**
	 * 获取当前TC会话
	 * 
	 */
	public static TCSession getTCSession() {
		// Throws ClassCastException if the active application's session is not a TCSession.
		return (TCSession) getSession();
	}
	
	
	
	/**
	 * 获取当前TC组
	 * 
	 */
	public static TCComponentGroup getCurrentGroup() {
		return getTCSession().getCurrentGroup();
	}

	
	
	/**
	 * 获取当前TC组属性值
	 * 
	 */
	public static String getCurrentGroupValue(
			String propName
			) throws TCException {
		
		TCComponentGroup group = getCurrentGroup();
		// Reads the property as a string whatever its stored type. For example,
		// getCurrentGroupName passes "name" here.
		return group.getTCProperty(propName).getStringValue();
	}
	
	
	
	/**
	 * 获取当前TC组名称
	 * 
	 */
	public static String getCurrentGroupName() throws TCException {
		// Groups use the property "name", while the matching role path uses "role_name".
		return getCurrentGroupValue("name");
	}

	
	
	/**
	 * 获取当前TC角色
	 * 
	 */
	public static TCComponentRole getCurrentRole() {
		return getTCSession().getCurrentRole();
	}
	
	
	
	/**
	 * 获取当前TC角色属性值
	 * 
	 */
	public static String getCurrentRoleValue(
			String propName
			) throws TCException {
		
		TCComponentRole role = getCurrentRole();
		return role.getTCProperty(propName).getStringValue();
	}
	
	
	
	/**
	 * 获取当前TC角色名称
	 * 
	 */
	public static String getCurrentRoleName() throws TCException {
		return getCurrentRoleValue("role_name");
	}
	
	
	
	/**
	 * 获取当前TC首选项服务
	 * 
	 */
	public static TCPreferenceService getPreferenceService() {
		return getTCSession().getPreferenceService();
	}
	
	
	
	/**
	 * 获取当前TC用户服务
	 * 
	 */
	public static TCUserService getTCUserService() {
		return getTCSession().getUserService();
	}
	
	
	
	/**
	 * 获取当前TC用户
	 * 
	 */
	public static TCComponentUser getUser() {
		return getTCSession().getUser();
	}

	
	
	/**
	 * 获取当前TC用户ID
	 * 
	 */
	public static String getUserId() throws TCException {
		// The TCException comes from reading the user id off the session user.
		return getUser().getUserId();
	}
	
	
	
	/**
	 * 获取当前TC用户描述
	 * 
	 */
	public static String getUserDescription() {
		// Returns the session's description text, not a property of the user object.
		return getTCSession().getDescription();
	}
	
	
	
}
