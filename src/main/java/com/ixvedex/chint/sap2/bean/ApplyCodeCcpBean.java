/*
 * Holds a display name, a material code and an item revision for one selectable row. getRowData
 * gives a row of an unticked flag, the bean itself (shown by toString as its name) and the
 * material code. compareTo orders beans by material code.
 */
package com.ixvedex.chint.sap2.bean;

import com.teamcenter.rac.kernel.TCComponentItemRevision;

public class ApplyCodeCcpBean implements Comparable<ApplyCodeCcpBean>{
	private String name="";
	private String material;//物料编码
	private TCComponentItemRevision ccpRev;
	public TCComponentItemRevision getCcpRev() {
		return ccpRev;
	}
	public void setCcpRev(TCComponentItemRevision ccpRev) {
		this.ccpRev = ccpRev;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getMaterial() {
		return material;
	}
	public void setMaterial(String material) {
		this.material = material;
	}
	public String toString(){
		return name;
	}
	public Object[] getRowData() {
		return new Object[]{false,this,material};
	}
	public ApplyCodeCcpBean(String name,String material,TCComponentItemRevision ccpRev){
		this.name = name;
		this.material = material;
		this.ccpRev = ccpRev;
	}
	@Override
	public int compareTo(ApplyCodeCcpBean o) {
		// Throws NullPointerException if this bean's material is null; material has no default
		// value, unlike name.
		return this.material.compareTo(o.getMaterial());
	}
}
