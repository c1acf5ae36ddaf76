/*
 * Maps a material master code to a PLM object id through an HTTP lookup, then resolves that id to
 * a component in the session. getComponent and isComponent share this path and differ only in
 * whether they throw an exception or return false.
 */
package com.fentalin.plm.common.service;

import com.alibaba.fastjson2.JSONObject;
import com.fentalin.plm.common.exception.BusinessException;
import com.fentalin.plm.common.util.HttpUtils;
import com.fentalin.plm.common.util.StringUtils;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCSession;

import java.util.HashMap;
import java.util.Map;

/**
 * 物料处理接口
 * 
 */
public class PItemService {


	/**
	 * 获取PUID
	 * 
	 * 查询物料主数据编码(pitemId)可以得到PLM的puid
	 *
	 */
	public static String getPuid(
			String pitemId
			) throws Exception {
		Map<String, Object> paramMap = new HashMap<>();
		paramMap.put("pitemId", pitemId);
		String url = "http://203.0.113.10/api/plm/Pitem/getPuid";
		String result = HttpUtils.get(
				url, 
				paramMap
			);
		// A blank reply, or a successful one without data, falls through to the empty-string
		// result, which the callers below treat as not synced.
		if(StringUtils.isNotBlank(result)) {			
			JSONObject root = JSONObject.parse(result);
			boolean success = root.getBooleanValue("success");
			if(!success) {
				throw new BusinessException("查询PUID失败，" + root.getString("message"));
			}
			if(root.containsKey("data")) {
				return root.getString("data");
			}
		}
		return "";
	}
	
	
	
	/**
	 * 获取组件
	 * 
	 * 根据物料主数据编码(pitemId)查询puid并得到TC组件
	 *
	 */
	public static TCComponent getComponent(
			TCSession session,
			String pitemId
			) throws Exception {
		String puid = getPuid(pitemId);
		if(StringUtils.isBlank(puid)) {
			throw new Exception("物料[" + pitemId + "]未同步至TC，请联系管理员");
		}
		// The id may name an object the session cannot load. The null check covers that case with
		// the same message.
		TCComponent comp = session.stringToComponent(puid);
		if(comp == null) {
			throw new Exception("物料[" + pitemId + "]未同步至TC，请联系管理员");
		}
		return comp;
	}
	
	
	
	/**
	 * 是否同步至TC
	 * 
	 */
	public static boolean isComponent(
			TCSession session,
			String pitemId
			) throws Exception {
		// Exceptions from the lookup still propagate; only a missing id or component gives false.
		String puid = getPuid(pitemId);
		if(StringUtils.isBlank(puid)) {
			return false;
		}
		TCComponent comp = session.stringToComponent(puid);
		if(comp == null) {
			return false;
		}
		return true;
	}
	
	
	
}
