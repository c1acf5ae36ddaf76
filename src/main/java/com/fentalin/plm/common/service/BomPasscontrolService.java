/*
 * Client for the review BOM comparison matrix endpoints. Each method posts the caller's JSON body
 * to a path under the configured base address and parses the reply into a response with no data
 * payload.
 */
package com.fentalin.plm.common.service;

import com.alibaba.fastjson2.JSONObject;
import com.alibaba.fastjson2.TypeReference;
import com.fentalin.plm.common.context.ApiContext;
import com.fentalin.plm.common.pojo.EasyResponse;
import com.fentalin.plm.common.util.HttpUtils;

/**
 * 评审BOM比对矩阵服务
 * 
 */
public class BomPasscontrolService {

	


	public static EasyResponse<Void> initState(String body) {
		
		/**
		 * 初始化比对矩阵
		 * 
		 */
		String url = ApiContext.getApiUrl() + "/api/plm/ChintBomPasscontrol/initState";
		String result = HttpUtils.post(url, body);
		EasyResponse<Void> response = JSONObject.parseObject(result, new TypeReference<EasyResponse<Void>>() {}
		   );
		return response;
	}
	
	
	


	public static EasyResponse<Void> saveState(String body) {
		
		/**
		 * 保存比对矩阵
		 * 
		 */
		String url = ApiContext.getApiUrl() + "/api/plm/ChintBomPasscontrol/saveState";
		String result = HttpUtils.post(url, body);
		EasyResponse<Void> response = JSONObject.parseObject(result, new TypeReference<EasyResponse<Void>>() {}
		   );
		return response;
	}
	
	
	


	public static EasyResponse<Void> omitState(String body) {
		
		/**
		 * 忽略比对矩阵状态
		 * 
		 */
		String url = ApiContext.getApiUrl() + "/api/plm/ChintBomPasscontrol/omitState";
		String result = HttpUtils.post(url, body);
		EasyResponse<Void> response = JSONObject.parseObject(result, new TypeReference<EasyResponse<Void>>() {}
		   );
		return response;
	}
	
	

	
}
