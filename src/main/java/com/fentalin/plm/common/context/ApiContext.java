/*
 * Resolves the service base address from a session preference and falls back to a default. A chain
 * of overloads fills in one more argument at each step, and the last overload does the lookup.
 */
package com.fentalin.plm.common.context;

import com.fentalin.plm.common.consts.AppConst;
import com.fentalin.plm.common.util.StringUtils;
import com.teamcenter.rac.kernel.TCSession;

/**
 * 接口服务上下文
 * 
 */
public class ApiContext {


	/**
	 * 获取接口服务url
	 * 
	 * CHINT_API_URL：接口服务配置首选项
	 *
	 */
	public static String getApiUrl() {
		return getApiUrl(AppContext.getTCSession());
	}
	
	
	
	/**
	 * 获取接口服务url
	 * 
	 * CHINT_API_URL：接口服务配置首选项
	 *
	 */
	public static String getApiUrl(TCSession session) {
		return getApiUrl(
			session, 
			"CHINT_API_URL", 
			AppConst.PLM_API_URL
			);
	}
		
	
	
	/**
	 * 获取接口服务url
	 * 
	 * paramKey：接口服务配置首选项
	 *
	 */
	public static String getApiUrl(
			TCSession session, 
			String paramKey
			) {
		return getApiUrl(
				session, 
				paramKey, 
				""
			);
	}
	
	
	
	/**
	 * 获取接口服务url
	 * 
	 * paramKey：接口服务配置首选项，未配置时使用defaultValue
	 *
	 */
	public static String getApiUrl(
			TCSession session, 
			String paramKey,
			String defaultValue
			) {
		try {
			String result = session.
				getPreferenceService().
				getStringValue(paramKey);
			// An empty or blank preference falls back to defaultValue. With the two-argument
			// overload that default is empty too, so the next check throws.
			if(StringUtils.isBlank(result)) {
				result = defaultValue;
			}
			if(StringUtils.isBlank(result)) {
				throw new RuntimeException("请通知管理员检查首选项<" + paramKey + ">是否配置，查询为空");
			}
			return result;
		} catch (Exception e) {
			// Every failure here ends as this message naming the key, including the blank check
			// above and a null session.
			throw new RuntimeException("请通知管理员检查首选项<" + paramKey + ">是否配置");
		}
	}
	
	
	
}
