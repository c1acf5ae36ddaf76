/*
 * Holds a group's code and name as a plain mutable pair: the constructor sets both, the accessors
 * read or replace either one, and toString prints both values.
 */
package com.ixvedex.chint.sap2.materialno.bean;

public class PGROUP {
	
	private String gruopCode;
	private String groupName;
	
	public PGROUP(String gruopCode, String groupName) {
		super();
		this.gruopCode = gruopCode;
		this.groupName = groupName;
	}
	public String getGruopCode() {
		return gruopCode;
	}
	public void setGruopCode(String gruopCode) {
		this.gruopCode = gruopCode;
	}
	public String getGroupName() {
		return groupName;
	}
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	
	@Override
	public String toString() {
		return "PGROUP [gruopCode=" + gruopCode + ", groupName=" + groupName + "]";
	}
	
	
}
