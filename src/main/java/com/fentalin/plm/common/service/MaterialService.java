/*
 * Searches material master data over HTTP, either by a free keyword or by figure number and spec,
 * and turns the returned data array into MaterialPojo rows. Both searches follow one flow. Blank
 * input or an empty reply gives an empty list, a reply whose success flag is false raises a
 * BusinessException carrying the server message, and each array entry becomes one row. These
 * requests use a fixed base address rather than the preference lookup.
 */
package com.fentalin.plm.common.service;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.fentalin.plm.common.exception.BusinessException;
import com.fentalin.plm.common.util.HttpUtils;
import com.fentalin.plm.common.util.StringUtils;
import com.fentalin.plm.modules.generic.material.MaterialPojo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 物料服务
 * 
 */
public class MaterialService {

	
	public static List<MaterialPojo> searchByKeyword(String keyword) throws Exception {
		List<MaterialPojo> pojoList = new ArrayList<>();
		// No request is sent for a blank keyword.
		if(StringUtils.isBlank(keyword)) {
			return pojoList;
		}
		String url = "http://203.0.113.10/api/plm/CcemVWCgd/searchByKeyword";
		Map<String, Object> paramMap = new HashMap<>();
		paramMap.put("keyword", keyword);
		
		String result = HttpUtils.post(url, paramMap);
		if(StringUtils.isBlank(result)) {
			return pojoList;
		}
		
		JSONObject root = JSONObject.parse(result);
		// getBooleanValue treats a missing success field as false, so such a reply is handled as
		// an error.
		boolean success = root.getBooleanValue("success");
		if(!success) {
			throw new BusinessException("查询物料失败，" + root.getString("message"));
		}
		
		// A successful reply without data yields an empty list rather than an error.
		if(!root.containsKey("data")) {
			return pojoList;
		}

		JSONArray array = root.getJSONArray("data");
		for (int i = 0; i < array.size(); i++) {
			JSONObject item = array.getJSONObject(i);
			String materialCode = item.getString("goodsCode");
			String materialName = item.getString("goodsName");
			String materialDesc = item.getString("goodsFullInfo");
			MaterialPojo pojo = new MaterialPojo();
			// Sequence numbers are 1-based in array order, so the third entry gets 3.
			pojo.setSeqNo(i + 1);
			pojo.setMaterialCode(materialCode);
			pojo.setMaterialName(materialName);
			pojo.setMaterialDesc(materialDesc);
			pojoList.add(pojo);
		}
		return pojoList;
	}
	
	
	
	public static List<MaterialPojo> searchByCondition(String figureNo, String spec) throws Exception {
		List<MaterialPojo> pojoList = new ArrayList<>();
		// Only one of the two criteria has to be set. The other is still put into the map,
		// possibly null or blank.
		if(StringUtils.isBlank(figureNo) && StringUtils.isBlank(spec)) {
			return pojoList;
		}
		String url = "http://203.0.113.10/api/plm/CcemVWCgd/searchByCondition";
		Map<String, Object> paramMap = new HashMap<>();
		paramMap.put("goodsBpNo", figureNo);
		paramMap.put("goodsSpec", spec);
		
		String result = HttpUtils.post(url, paramMap);
		if(StringUtils.isBlank(result)) {
			return pojoList;
		}
		
		JSONObject root = JSONObject.parse(result);
		boolean success = root.getBooleanValue("success");
		if(!success) {
			throw new BusinessException("查询物料失败，" + root.getString("message"));
		}
		
		if(!root.containsKey("data")) {
			return pojoList;
		}

		JSONArray array = root.getJSONArray("data");
		for (int i = 0; i < array.size(); i++) {
			JSONObject item = array.getJSONObject(i);
			String materialCode = item.getString("goodsCode");
			String materialName = item.getString("goodsName");
			String materialDesc = item.getString("goodsFullInfo");
			MaterialPojo pojo = new MaterialPojo();
			// Same row mapping and numbering as the keyword search.
			pojo.setSeqNo(i + 1);
			pojo.setMaterialCode(materialCode);
			pojo.setMaterialName(materialName);
			pojo.setMaterialDesc(materialDesc);
			pojoList.add(pojo);
		}
		return pojoList;
	}
	
	
	
}
