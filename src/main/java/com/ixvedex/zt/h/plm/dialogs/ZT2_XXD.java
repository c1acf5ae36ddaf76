package com.ixvedex.zt.h.plm.dialogs;

/**
 * 生产信息传递通知单（信息单）的对象类型及下拉框的搜索方式。
 */
public class ZT2_XXD {

	// 信息单零组件类型
	public static final String XXDLX = "ZT2_XXD";

	// 信息单版本类型
	public static final String XXDREVLX = "ZT2_XXDRevision";

	// 下拉框改为模糊搜索（anySearch），否则为普通下拉框
	public static boolean fuzzySearch = true;

	// 下拉框取值时支持手工输入的值
	public static boolean fuzzySearch_type = true;
}
