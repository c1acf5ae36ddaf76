/*
 * Holds one cId, folder name and piName triple parsed from a kjbom preference entry.
 * CreateKjBomCommand stores an empty piName when the entry has no '&' part.
 */
package com.ixvedex.chint.sap2.createKjBom;

public class CBean {
	
	String cId;
	String folderName;
	String piName;
	
	public String getcId() {
		return cId;
	}
	public void setcId(String cId) {
		this.cId = cId;
	}
	public String getFolderName() {
		return folderName;
	}
	public void setFolderName(String folderName) {
		this.folderName = folderName;
	}
	public String getPiName() {
		return piName;
	}
	public void setPiName(String piName) {
		this.piName = piName;
	}
	public CBean(String cId, String folderName, String piName) {
		super();
		this.cId = cId;
		this.folderName = folderName;
		this.piName = piName;
	}
	
	

}
