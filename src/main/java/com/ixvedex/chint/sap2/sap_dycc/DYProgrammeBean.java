/*
 * Groups the part beans that share one set of BOM-scheme revisions and records a row number, a BOM
 * scheme string and a quantity. The constructor sets the revisions, row and scheme. The quantity
 * stays null until setZt2_Quantity is called, and the bean list starts empty and grows through
 * addBean.
 */
package com.ixvedex.chint.sap2.sap_dycc;

import com.teamcenter.rac.kernel.TCComponentItemRevision;

import java.util.ArrayList;
import java.util.List;

public class DYProgrammeBean {

	/**
	 * Holds the caller's list reference as given, so changes the caller makes to that list show up
	 * here.
	 */
	private List<TCComponentItemRevision> programmer;//支持的多个BOM方案
	private int row;
	private List<DYCCProPartBean> list_beans = new ArrayList<DYCCProPartBean>();
	private String zt2_BOMScheme;
	private String zt2_Quantity;
	
	
	
	
	public List<TCComponentItemRevision> getProgrammer() {
		return programmer;
	}
	public void setProgrammer(List<TCComponentItemRevision> programmer) {
		this.programmer = programmer;
	}
	public int getRow() {
		return row;
	}
	public void setRow(int row) {
		this.row = row;
	}
	
	public String getZt2_BOMScheme() {
		return zt2_BOMScheme;
	}
	public void setZt2_BOMScheme(String zt2_BOMScheme) {
		this.zt2_BOMScheme = zt2_BOMScheme;
	}
	public String getZt2_Quantity() {
		return zt2_Quantity;
	}
	public void setZt2_Quantity(String zt2_Quantity) {
		this.zt2_Quantity = zt2_Quantity;
	}
	public List<DYCCProPartBean> getList_beans() {
		return list_beans;
	}
	public void setList_beans(List<DYCCProPartBean> list_beans) {
		this.list_beans = list_beans;
	}
	/**
	 * DYCCProPartBean overrides only toString, so contains compares references here: the same bean
	 * object is added once, but two equal-looking beans are both kept.
	 */
	public void addBean(DYCCProPartBean bean){
		if(!list_beans.contains(bean)){
			list_beans.add(bean);
		}
	}
	
	
	public DYProgrammeBean(List<TCComponentItemRevision> programmer, int row,String zt2_BOMScheme){
		this.programmer = programmer;
		this.row = row;
		this.zt2_BOMScheme = zt2_BOMScheme;
	}
	
}
