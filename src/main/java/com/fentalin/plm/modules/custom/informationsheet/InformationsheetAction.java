/*
 * Lists the information-sheet actions that the commands hand to the apply dialog, each with a code
 * string and a Chinese label. value() returns the same code as getCode(), and display() returns
 * the same label as getName().
 */
package com.fentalin.plm.modules.custom.informationsheet;

import com.fentalin.plm.common.enums.BaseEnum;

public enum InformationsheetAction implements BaseEnum<String> {
	INSERT("insert", "申请信息单"),
	UPDATE("update", "编辑信息单"),
	SELECT("select", "查询信息单"),
	REVISE("revise", "修订信息单"),
	SAVEAS("saveas", "另存信息单");
	
	private final String code;
	private final String name;
	
	InformationsheetAction(String code, String name) {
		this.code = code;
		this.name = name;
	}
	
	@Override
	public String getCode() {
		return this.code;
	}

	@Override
	public String getName() {
		return this.name;
	}

	@Override
	public int index() {
		// Gives the declaration position, so reordering the constants changes what index()
		// returns.
		return ordinal();
	}

	@Override
	public String value() {
		return code;
	}

	@Override
	public String display() {
		return name;
	}
}
