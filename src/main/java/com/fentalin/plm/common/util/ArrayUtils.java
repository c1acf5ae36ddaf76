package com.fentalin.plm.common.util;

public class ArrayUtils {
    
    /** 判断数组是否为null或者长度为0
     * @param array
     * @return
     */
    public static boolean isEmpty(Object[] array) {
        // A null array and a zero-length array are treated the same.
        return (array == null || array.length == 0) ? true : false;
    }

    /** 判断数组不为null，并且长度大于0
     * @param array
     * @return
     */
    public static boolean isNotEmpty(Object[] array) {
        return !isEmpty(array);
    }
    
}
