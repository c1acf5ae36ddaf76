/*
 * Holds the data behind one table row for a CCP revision: site, tank number, material number, the
 * attached factories with their item_id strings, and a list of BOM-scheme revisions. Callers fill
 * factories and schemes through the add methods. getRowData then turns the bean into an eight-cell
 * row whose first cell is the bean itself, shown through toString as its index. DYProgramms clears
 * and refills the scheme list in place when the user confirms a selection.
 */
package com.ixvedex.chint.sap2.sap_dycc;

import com.ixvedex.chint.sap2.util.ZYFactoryUtil;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItemRevision;

import java.util.ArrayList;
import java.util.List;

public class DYCCProPartBean{

	
	//基础部分
	private TCComponentItemRevision ccp;//对应的CCP_Revision
	private String zt2_Site;
	private String zt2_TankNo;
	private String zt2_MaterialNo;
	private String zt2_BOMScheme ="";
	private String zt2_Quantity ="";
	/**
	 * factoryNos and factoryIDs are filled together by both addFactory overloads, so entry i of
	 * one matches entry i of the other; setFactoryNos replaces only factoryNos.
	 */
	private List<TCComponent> factoryNos = new ArrayList<TCComponent>(8);//工厂编号
	private List<String> factoryIDs = new ArrayList<String>(8);//对应工厂ID
	
	private String factoryID;
	private String programmID;
	private List<TCComponentItemRevision> programs= new ArrayList<TCComponentItemRevision>(8);//BOM方案
	/**
	 * Filled only by addProgramm_Start and kept apart from programs, which is the list getProName
	 * and getRowData read.
	 */
	private List<TCComponentItemRevision> programs_start= new ArrayList<TCComponentItemRevision>(8);//BOM方案
	
	/**
	 * toString returns only this number, so a table cell holding the bean displays the index.
	 */
	private int index;//记录第几个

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
	
	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	/**
	 * The component is added before item_id is read, so if getProperty throws, the component stays
	 * in factoryNos without a matching entry in factoryIDs.
	 */
	public void addFactory(TCComponent factory) throws Exception{
		factoryNos.add(factory);
		factoryIDs.add(factory.getProperty("item_id"));
		
	}
	
	/**
	 * Adds elements in array order with their item_id; an exception part-way leaves the earlier
	 * elements already added, and a null array throws at length.
	 */
	public void addFactory(TCComponent[] factorys) throws Exception{
		
		int len = factorys.length;
		for (int i = 0; i < len; i++) {
			factoryNos.add(factorys[i]);
			factoryIDs.add(factorys[i].getProperty("item_id"));
		}
		
	}
	
	public void addProgramm(TCComponentItemRevision programm){
		programs.add(programm);
	}
	
	/**
	 * Appends in order and keeps duplicates, exactly like the List overload of addProgramm.
	 */
	public void addPrograms(List<TCComponentItemRevision> programms) {
		programs.addAll(programms);
	}
	
	
	public void addProgramm_Start(TCComponentItemRevision programm) {
		programs_start.add(programm);
	}
	
	public void addProgramm(TCComponentItemRevision[] programms){

		int len = programms.length;
		for (int i = 0; i < len; i++) {
			programs.add(programms[i]);
		}
	}
	
	public void addProgramm(List<TCComponentItemRevision> programms){

		programs.addAll(programms);
	}
	
	/**
	 * Stores the caller's list itself, so later addFactory calls write into that list.
	 */
	public void setFactoryNos(List<TCComponent> factoryNos) {
		this.factoryNos = factoryNos;
	}
	
	
	/**
	 * Stores the caller's list itself; getPrograms hands out this same live list.
	 */
	public void setPrograms(List<TCComponentItemRevision> programs) {
		this.programs = programs;
	}
	
	
	public TCComponentItemRevision getCcp() {
		return ccp;
	}

	public void setCcp(TCComponentItemRevision ccp) {
		this.ccp = ccp;
	}

	public String getZt2_Site() {
		return zt2_Site;
	}


	public void setZt2_Site(String zt2_Site) {
		this.zt2_Site = zt2_Site;
	}


	public String getZt2_TankNo() {
		return zt2_TankNo;
	}


	public void setZt2_TankNo(String zt2_TankNo) {
		this.zt2_TankNo = zt2_TankNo;
	}


	public String getZt2_MaterialNo() {
		return zt2_MaterialNo;
	}


	public void setZt2_MaterialNo(String zt2_MaterialNo) {
		this.zt2_MaterialNo = zt2_MaterialNo;
	}


	public String getFactoryID() {
		return factoryID;
	}
	 public void setFactoryID(String factoryID) {
	        this.factoryID = factoryID;
	    }


	public List<TCComponent> getFactoryNos() {
		return factoryNos;
	}

	  public List<String> getFactoryIDs() {
	        return factoryIDs;
	    }
	public String getProgrammID() {
		return programmID;
	}

	
	/**
	 * Returns the live list, not a copy; DYProgramms clears it and adds the chosen revisions
	 * directly.
	 */
	public List<TCComponentItemRevision> getPrograms() {
		return programs;
	}
	
	/**
	 * zt2_BOMScheme and zt2_Quantity stay empty strings and index stays 0 until their setters are
	 * called.
	 */
	public DYCCProPartBean(TCComponentItemRevision ccp, String zt2_Site,String zt2_TankNo,String zt2_MaterialNo){
		this.ccp = ccp;
		this.zt2_Site=zt2_Site;
		this.zt2_TankNo=zt2_TankNo;
		this.zt2_MaterialNo=zt2_MaterialNo;
	}

	@Override
	public String toString() {
		return index+"";
	}

	/**
	 * Builds a summary from the first scheme only: "" when there is none, "name-material" for one,
	 * and the same text plus ";..." for more. For example, three schemes whose first has
	 * object_name A and zt2_MaterialNo 100 give "A-100;...".
	 */
	public String getProName() throws Exception {
		if(programs.size() ==0) {
			return "";
		}else if(programs.size() ==1) {
			return programs.get(0).getProperty("object_name")+"-"+programs.get(0).getProperty("zt2_MaterialNo");
		}
		return programs.get(0).getProperty("object_name")+"-"+programs.get(0).getProperty("zt2_MaterialNo")+";...";
		
	}
	
	/**
	 * Applies the same summary rule to any list; getRowData passes programs here.
	 */
	public String getProName(List<TCComponentItemRevision> revs) throws Exception {
		if(revs.size() ==0) {
			return "";
		}else if(revs.size() ==1) {
			return revs.get(0).getProperty("object_name")+"-"+revs.get(0).getProperty("zt2_MaterialNo");
		}
		return revs.get(0).getProperty("object_name")+"-"+revs.get(0).getProperty("zt2_MaterialNo")+";...";
		
	}
	
	/**
	 * Cell order is bean, site, tank, material, the factory text that ZYFactoryUtil builds from
	 * factoryIDs and 4, scheme summary, BOM scheme, and quantity. The table depends on this order,
	 * so add or move cells only together with its columns.
	 */
	public Object[] getRowData() throws Exception {
		
		return new Object[]{
			this,
			zt2_Site,
			zt2_TankNo,
			zt2_MaterialNo,
			ZYFactoryUtil.getFactory(factoryIDs, 4),
			getProName(programs),
			zt2_BOMScheme,
			zt2_Quantity
		};
		
	}
	
}
