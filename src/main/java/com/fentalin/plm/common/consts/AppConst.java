/*
 * Shared constants: the default service base address and two BOM code prefixes.
 */
package com.fentalin.plm.common.consts;

/**
 * 常量
 *
 */
public interface AppConst {
	
	
	public static final String PLM_API_URL = "http://203.0.113.10";
	
	
	public static final String ZZ_BOM_PREFIX = "1ZDB300000P";
	
	
	public static final String BJ_BOM_PREFIX = "3000032696";
	
	
	
}
