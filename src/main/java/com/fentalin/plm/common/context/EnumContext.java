/*
 * Finds an enum constant by comparing value with each constant's value() through equals, so a
 * value of another type, such as a Long for an Integer, matches nothing.
 */
package com.fentalin.plm.common.context;

import com.fentalin.plm.common.enums.BaseEnum;

/**
 * 枚举上下文
 * 
 */
public class EnumContext {


	/**
	 * 按值（value()）查找枚举，找不到时返回null
	 * 
	 */
	public static <E extends Enum<E> & BaseEnum<?>> E valueOf(Class<E> enumClass, Object value) {
		if(enumClass == null || value == null) {
			return null;
		}
		for (E e : enumClass.getEnumConstants()) {
			if(value.equals(e.value())) {
				return e;
			}
		}
		return null;
	}
	
	
	
}
