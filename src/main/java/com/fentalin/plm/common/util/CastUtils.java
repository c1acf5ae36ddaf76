/*
 * Unchecked cast to the type the caller infers; a mismatch throws only where the result is
 * assigned.
 */
package com.fentalin.plm.common.util;

/**
 * 
 * @retction 类型转换工具类
 */
public class CastUtils {

    @SuppressWarnings("unchecked")
    public static <T> T cast(Object obj) {
        return (T) obj;
    }
    
}
