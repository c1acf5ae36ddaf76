package com.ixvedex.chint.sap2.create_proc;

/**
 * Holds one preference entry for a group: process and technology codes plus an optional remark,
 * which is only filled in by the single-group lookup.
 */
public class CreateProcBean {
	private String codeRemark_Process="";
	private String codeRemark_Technology="";
	private String groupID="";
	/**
	 * Left null unless set, unlike the other fields, which start as empty strings.
	 */
	private String codeReark;
	/**
	 * The entry's part after a second ':': the group's form style (A, B, C) for MEProcessMngCommand, the material kind (DB) for the SAP pushes; null when the entry has none.
	 */
	private String type;
	/**
	 * The group's material table name(s), the entry's part after a third ':' (each name followed by ';'); null when none.
	 */
	private String tableName;
	public String getTableName() {
		return tableName;
	}
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
	public String getCodeRemark_Process() {
		return codeRemark_Process;
	}
	public void setCodeRemark_Process(String codeRemark_Process) {
		this.codeRemark_Process = codeRemark_Process;
	}
	public String getCodeRemark_Technology() {
		return codeRemark_Technology;
	}
	public void setCodeRemark_Technology(String codeRemark_Technology) {
		this.codeRemark_Technology = codeRemark_Technology;
	}
	public String getGroupID() {
		return groupID;
	}
	public void setGroupID(String groupID) {
		this.groupID = groupID;
	}
	public String getCodeReark() {
		return codeReark;
	}
	public void setCodeReark(String codeReark) {
		this.codeReark = codeReark;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	
	public CreateProcBean(String codeRemark_Process,String codeRemark_Technology,String groupID) {
		this.codeRemark_Process=codeRemark_Process;
		this.codeRemark_Technology=codeRemark_Technology;
		this.groupID=groupID;
	}
	
	
	
	
}
