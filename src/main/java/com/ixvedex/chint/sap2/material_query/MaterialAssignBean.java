/*
 * Holds one material-application record and turns it into a table row whose first cell is the bean
 * itself. The eleven-argument constructor builds materialDesc by joining name, bpNo, spec and teRe
 * with hyphens, and leaves info and condition null. The nine-argument constructor takes
 * materialDesc and condition as given, and leaves bpNo, spec, teRe, state and mess null. toString
 * returns only the code, so a table cell holding the bean shows its code number.
 */
package com.ixvedex.chint.sap2.material_query;

public class MaterialAssignBean {
	private int code;
	private String materialName;
	private String materialNo;
	private String bpNo;
	private String spec;
	private String teRe;
	private String time;
	private String state;
	private String user;
	private String mess;
	private String puid;
	private String info;
	private String materialDesc;
	private String condition;
	
	
	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public String getMaterialName() {
		return materialName;
	}
	public void setMaterialName(String materialName) {
		this.materialName = materialName;
	}
	public String getMaterialNo() {
		return materialNo;
	}
	public void setMaterialNo(String materialNo) {
		this.materialNo = materialNo;
	}
	public String getBpNo() {
		return bpNo;
	}
	public void setBpNo(String bpNo) {
		this.bpNo = bpNo;
	}
	public String getSpec() {
		return spec;
	}
	public void setSpec(String spec) {
		this.spec = spec;
	}
	public String getTeRe() {
		return teRe;
	}
	public void setTeRe(String teRe) {
		this.teRe = teRe;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getUser() {
		return user;
	}
	public void setUser(String user) {
		this.user = user;
	}
	public String getMess() {
		return mess;
	}
	public void setMess(String mess) {
		this.mess = mess;
	}
	
	public String getPuid() {
		return puid;
	}
	public void setPuid(String puid) {
		this.puid = puid;
	}
	public String getMaterialDesc() {
		return materialDesc;
	}
	public void setMaterialDesc(String materialDesc) {
		this.materialDesc = materialDesc;
	}
	public String getInfo() {
		return info;
	}
	public void setInfo(String info) {
		this.info = info;
	}
	public String getCondition() {
		return condition;
	}
	public void setCondition(String condition) {
		this.condition = condition;
	}
	public MaterialAssignBean(int code, String materialName,
			String materialNo, String bpNo, String spec, String teRe,
			String time, String state, String user, String mess, String puid) {
		super();
		this.code = code;
		this.materialName = materialName;
		this.materialNo = materialNo;
		this.bpNo = bpNo;
		this.spec = spec;
		this.teRe = teRe;
		this.time = time;
		this.state = state;
		this.user = user;
		this.mess = mess;
		this.puid= puid;
		// String.valueOf and append both turn a null into the text "null". For example, name
		// "Bolt", bpNo "B1", spec "M8" and teRe "X" give "Bolt-B1-M8-X".
		this.materialDesc=new StringBuilder(String.valueOf(materialName)).append("-").append(bpNo).append("-").append(spec).append("-").append(teRe).toString();
	}
	
	
	
	/**
	 * Takes materialDesc as already built, so no hyphens are added here; doQuery passes in the
	 * database's unseparated concatenation.
	 */
	public MaterialAssignBean(int code, String materialName,
			String materialNo, String time, String user,
			String puid,String info,String materialDesc,String condition) {
		super();
		this.code = code;
		this.materialName = materialName;
		this.materialNo = materialNo;
		this.time = time;
		this.user = user;
		this.puid= puid;
		this.info=info;
		this.materialDesc=materialDesc;
		this.condition=condition;
	}
	
	/**
	 * Eight cells in column order. Cell 0 is the bean itself, so callers can read it back with
	 * getValueAt(row, 0) and a cast. state and mess are never shown.
	 */
	public Object[] getRowData(){
		return new Object[]{this,materialName,materialNo,materialDesc,condition,time,user,info};
	}
	@Override
	public String toString() {
		// Renders only the code, e.g. code 42 shows as "42", which is what the bean's table cell
		// displays.
		return ""+code;
	}
	
	
}
