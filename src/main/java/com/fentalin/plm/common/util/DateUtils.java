package com.fentalin.plm.common.util;

import cn.hutool.core.date.DateUtil;

/**
 * <pre>
 * Description: 日期工具类
 * </pre>
 */
public class DateUtils extends DateUtil {

}
