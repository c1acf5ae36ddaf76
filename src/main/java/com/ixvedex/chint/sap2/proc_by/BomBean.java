/*
 * Tree node for a BOM revision, holding its BOM line, child nodes, collected factory IDs and a
 * status string. toString joins the status, the revision and the factory ID into the node label
 * and shows it in red for one status. changeBOMStatus toggles the status, and getFactoryNo derives
 * factoryID from the collected IDs.
 */
package com.ixvedex.chint.sap2.proc_by;

import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.ZYFactoryUtil;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentItemRevision;

import java.util.ArrayList;
import java.util.List;

public class BomBean {

	private TCComponentItemRevision rev;
	private TCComponentBOMLine line;
	private List<BomBean> children = new ArrayList<BomBean>(); 
	private int index;
	private List<TCComponent> factoryNos = new ArrayList<TCComponent>();
	private List<String> factoryIDs = new ArrayList<String>();
	public String factoryID = "";
	private String status_BOM = "";
	
	/**
	 * Any non-empty status other than the first constant becomes the first constant; an empty
	 * status or the first constant becomes the second. Starting from "", successive calls give the
	 * second constant, then the first, then the second again.
	 */
	public void changeBOMStatus(){
		if(!KUtil.isEmpty(status_BOM) && !"\u5b8c\u6210".equals(status_BOM))
			status_BOM = "\u5b8c\u6210";
		else
			status_BOM = "\u672a\u5b8c\u6210";
	}
	
	public BomBean(TCComponentItemRevision rev, TCComponentBOMLine line,
			int index) {
		super();
		this.rev = rev;
		this.line = line;
		this.index = index;
	}

	/**
	 * Does nothing when no IDs have been collected, so factoryID keeps its earlier value, "" by
	 * default. Otherwise it asks ZYFactoryUtil.getFactory with the IDs and 4.
	 */
	public void getFactoryNo()
	{
		if(factoryIDs.size()>0){
			factoryID = ZYFactoryUtil.getFactory(factoryIDs, 4);
		}
	}
	
	/**
	 * The clone shares the same children and factoryIDs list objects, so addChild or addFactoryID
	 * on either bean changes both. factoryNos and factoryID are not carried over; the clone starts
	 * with an empty list and "".
	 */
	public BomBean getClone()
	{
		BomBean bean = new BomBean(rev, line, index);
		bean.setChildren(children);
		bean.setFactoryIDs(factoryIDs);
		bean.status_BOM = status_BOM;
		return bean;
	}
	
	@Override
	public String toString() {
		// Example: status set to the first constant, factoryID "F1": the label is the status, a
		// space, rev.toString() and " (F1)", passed through KUtil.getRedText. Other statuses give
		// the same text without that wrapping.
		if("\u5b8c\u6210".equals(status_BOM)){
			String text = "";
			if(KUtil.isEmpty(factoryID)){
				text = status_BOM + " " + rev.toString();
			}
			else{
				text = status_BOM + " " + rev.toString() + " (" + factoryID + ")";
			}
			return KUtil.getRedText(text);
		}
		if(KUtil.isEmpty(factoryID)){
			return status_BOM + " " + rev.toString();
		}
		else
			return status_BOM + " " + rev.toString() + " (" + factoryID + ")";
	}

	public List<BomBean> getChildren() {
		return children;
	}

	public void setChildren(List<BomBean> children) {
		this.children = children;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}
	
	public TCComponentItemRevision getRev() {
		return rev;
	}

	public void setRev(TCComponentItemRevision rev) {
		this.rev = rev;
	}

	public List<TCComponent> getFactoryNos() {
		return factoryNos;
	}

	
	public void setFactoryNos(List<TCComponent> factoryNos) {
		this.factoryNos = factoryNos;
	}

	public List<String> getFactoryIDs() {
		return factoryIDs;
	}

	public void setFactoryIDs(List<String> factoryIDs) {
		this.factoryIDs = factoryIDs;
	}

	/**
	 * Skips duplicates, so each factory ID appears at most once in the list passed to
	 * ZYFactoryUtil.
	 */
	public void addFactoryID(String factoryID){
		if(!factoryIDs.contains(factoryID))
			factoryIDs.add(factoryID);
	}
	public void addChild(BomBean child){
		children.add(child);
	}
}
