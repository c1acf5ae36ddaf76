/*
 * Client for the work-hour lookups, which narrow step by step. Company gives product types;
 * company and type give voltage levels; company, type and voltage level give product models;
 * company alone gives technical parameters; and company, type, model and parameter give work-hour
 * rows. Each method builds its query map, issues a GET against the preference-configured base
 * address, and parses the reply into a typed response.
 */
package com.fentalin.plm.common.service;

import com.alibaba.fastjson2.JSONObject;
import com.alibaba.fastjson2.TypeReference;
import com.fentalin.plm.common.context.ApiContext;
import com.fentalin.plm.common.pojo.EasyResponse;
import com.fentalin.plm.common.util.HttpUtils;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 工时服务
 * 
 */
public class WorkhourService {

	


	public static EasyResponse<List<String>> getProducttype(String companycode) {
		
		/**
		 * 获取与公司相关的产品类别
		 * 
		 */
		String url = ApiContext.getApiUrl() + "/api/plm/ChintWorkhour/getProducttype";
		// The LinkedHashMap keeps the parameters in the order they are put.
		Map<String, Object> paramMap = new LinkedHashMap<>();
		paramMap.put("companycode", companycode);
		String result = HttpUtils.get(url, paramMap);
		EasyResponse<List<String>> response = JSONObject.parseObject(result, new TypeReference<EasyResponse<List<String>>>() {}
		   );
		return response;
	}
	
	
	


	public static EasyResponse<List<String>> getVoltagelevel(String companycode, String producttype) {
		
		/**
		 * 获取与公司和产品类别相关的电压等级
		 * 
		 */
		String url = ApiContext.getApiUrl() + "/api/plm/ChintWorkhour/getVoltagelevel";
		Map<String, Object> paramMap = new LinkedHashMap<>();
		paramMap.put("companycode", companycode);
		// The type is expected to be one returned by getProducttype for the same company.
		paramMap.put("producttype", producttype);
		String result = HttpUtils.get(url, paramMap);
		EasyResponse<List<String>> response = JSONObject.parseObject(result, new TypeReference<EasyResponse<List<String>>>() {}
		   );
		return response;
	}
	
	
	

	public static EasyResponse<List<String>> getProductxh(String companycode, String producttype, String voltagelevel) {
		
		/**
		 * 获取与公司、产品类别、电压等级相关的产品型号
		 * 
		 */
		String url = ApiContext.getApiUrl() + "/api/plm/ChintWorkhour/getProductxh";
		Map<String, Object> paramMap = new LinkedHashMap<>();
		paramMap.put("companycode", companycode);
		paramMap.put("producttype", producttype);
		paramMap.put("voltagelevel", voltagelevel);
		String result = HttpUtils.get(url, paramMap);
		// Models come back as plain strings, like the other list lookups.
		EasyResponse<List<String>> response = JSONObject.parseObject(result, new TypeReference<EasyResponse<List<String>>>() {}
		   );
		return response;
	}
	
	
	


	public static EasyResponse<List<String>> getJsask(String companycode) {
		
		/**
		 * 获取与公司相关的技术参数
		 * 
		 */
		String url = ApiContext.getApiUrl() + "/api/plm/ChintWorkhour/getJsask";
		Map<String, Object> paramMap = new LinkedHashMap<>();
		paramMap.put("companycode", companycode);
		String result = HttpUtils.get(url, paramMap);
		// The parameter list depends on the company alone, not on the chosen type or model.
		EasyResponse<List<String>> response = JSONObject.parseObject(result, new TypeReference<EasyResponse<List<String>>>() {}
		   );
		return response;
	}
	
	


	public static EasyResponse<List<Map<String, Object>>> getWorkhour(String companycode, 
			String producttype, 
			String productxh, 
			String jsask) {
		
		/**
		 * 获取与公司、产品类别、产品型号、技术参数相关的工时
		 * 
		 */
		String url = ApiContext.getApiUrl() + "/api/plm/ChintWorkhour/getWorkhour";
		Map<String, Object> paramMap = new LinkedHashMap<>();
		paramMap.put("companycode", companycode);
		paramMap.put("producttype", producttype);
		paramMap.put("productxh", productxh);
		paramMap.put("jsask", jsask);
		String result = HttpUtils.get(url, paramMap);
		// Each row is an untyped map from column name to value, and callers interpret it.
		EasyResponse<List<Map<String, Object>>> response = JSONObject.parseObject(result, new TypeReference<EasyResponse<List<Map<String, Object>>>>() {}
		   );
		return response;
	}
	
	
	
}
