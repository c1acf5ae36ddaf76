/*
 * Holds one product row's display values together with its product revision and factory item.
 * getRowData returns six cells with the bean itself first, where toString shows its index,
 * followed by site, tank number, material number, name and factory ID, so a table can recover the
 * revision and item from the first cell.
 */
package com.ixvedex.chint.sap2.assignfactoryno;

import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;

public class FactoryGKBean {
	
	private int index;
	private String site;
	private String tanko;
	private String zt2_MaterialNo;
	private String object_name;
	private String factoryID;
	private TCComponentItemRevision rev_Product;
	private TCComponentItem factory;
	public int getIndex() {
		return index;
	}
	public void setIndex(int index) {
		this.index = index;
	}
	public String getSite() {
		return site;
	}
	public void setSite(String site) {
		this.site = site;
	}
	public String getTanko() {
		return tanko;
	}
	public void setTanko(String tanko) {
		this.tanko = tanko;
	}
	public String getZt2_MaterialNo() {
		return zt2_MaterialNo;
	}
	public void setZt2_MaterialNo(String zt2_MaterialNo) {
		this.zt2_MaterialNo = zt2_MaterialNo;
	}
	public String getObject_name() {
		return object_name;
	}
	public void setObject_name(String object_name) {
		this.object_name = object_name;
	}
	public String getFactoryID() {
		return factoryID;
	}
	public void setFactoryID(String factoryID) {
		this.factoryID = factoryID;
	}
	public TCComponentItemRevision getRev_Product() {
		return rev_Product;
	}
	public void setRev_Product(TCComponentItemRevision rev_Product) {
		this.rev_Product = rev_Product;
	}
	public TCComponentItem getFactory() {
		return factory;
	}
	public void setFactory(TCComponentItem factory) {
		this.factory = factory;
	}
	public FactoryGKBean(int index, String site, String tanko,
			String zt2_MaterialNo, String object_name, String factoryID,
			TCComponentItemRevision rev_Product, TCComponentItem factory) {
		super();
		this.index = index;
		this.site = site;
		this.tanko = tanko;
		this.zt2_MaterialNo = zt2_MaterialNo;
		this.object_name = object_name;
		this.factoryID = factoryID;
		this.rev_Product = rev_Product;
		this.factory = factory;
	}
	
	@Override
	public String toString(){ 
		// Concatenating with "" turns the int into text, e.g. index 3 displays as "3".
		return ""+index;
	}
	
	/**
	 * rev_Product and factory are not in the array; they stay reachable through the bean placed in
	 * cell 0.
	 */
	public Object[] getRowData(){
		return new Object[]{this,site,tanko,zt2_MaterialNo,object_name,factoryID};
	}
}
