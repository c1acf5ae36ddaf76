/*
 * Mixin interface that gives a serializable bean reflective property access and map conversion.
 * Property names come from reflection on the implementing class, values are read and written
 * through bean accessors, and toMap combines the two.
 */
package com.fentalin.plm.common.pojo;

import cn.hutool.core.bean.BeanUtil;

import com.alibaba.fastjson2.annotation.JSONField;
import com.fentalin.plm.common.util.ReflectUtils;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * PoJo接口
 * 
 */
public interface IPojo extends Serializable {
	
	
	/**
	 * 获取扩展属性
	 * 
	 */
	public default Map<String, Object> getExtensions() {
		// Implementations without extensions keep this null, and setExtensions does nothing unless
		// it is overridden.
		return null;
	}


	/**
	 * 设置扩展属性
	 * 
	 */
	public default void setExtensions(Map<String, Object> extensions) {
	}

	
	
	/**
	 *  获取PoJo属性集合
	 *  
	 */
	@JSONField(serialize = false)
	public default String[] getPropertyNames() {
		// The annotation keeps this getter out of JSON output, so a serialized pojo has no
		// propertyNames field.
		return ReflectUtils.getAttributeNames(getClass());
	}
	
	
	
	/**
	 *  获取PoJo指定属性对应的值
	 *  
	 */
	public default Object getPropertyValue(String name) {
		// A null name gives null without a bean lookup, and setPropertyValue ignores a null name.
		return name == null ? null : BeanUtil.getProperty(this, name);
	}
	
	
	
	/**
	 *  设置PoJo指定属性对应的值
	 *  
	 */
	public default void setPropertyValue(String name, Object value) {
		if(name != null) {
			BeanUtil.setProperty(this, name, value);
		}
	}
	
	
	
	/**
	 * PoJo转Map，默认不大写
	 * 
	 */
	public default Map<String, Object> toMap() {
		return toMap(false);
	}
	
	
	
	/**
	 * PoJo转Map，可大写
	 * 
	 * @param upperCase 是否大写
	 * 
	 */
	public default Map<String, Object> toMap(boolean upperCase) {
		Map<String, Object> map = new LinkedHashMap<>();
		String[] names = getPropertyNames();
		for (String name : names) {
			Object value = getPropertyValue(name);
			if(upperCase) {
				// Upper-casing can merge names that differ only by case. For example, code and
				// Code both become CODE, and the later value wins.
				map.put(name.toUpperCase(), value);
			} else {
				map.put(name, value);
			}
		}
		return map;
	}
	
	
	
}
