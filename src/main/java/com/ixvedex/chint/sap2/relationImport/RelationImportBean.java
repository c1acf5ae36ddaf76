/*
 * Holds one row of the drawing–part import: the part ID and its resolved component as master, the
 * drawing ID and its component as servant, and the relation type name. RelationImportDialog builds
 * one for each resolved sheet row and later reads master and servant to create the link.
 */
package com.ixvedex.chint.sap2.relationImport;

import com.teamcenter.rac.kernel.TCComponent;

public class RelationImportBean {
	private String master_id;
	private String servant_id;
	private TCComponent master;
	private TCComponent servant;
	private String relation;
	
	public String getMaster_id() {
		return master_id;
	}

	public void setMaster_id(String master_id) {
		this.master_id = master_id;
	}

	public String getServant_id() {
		return servant_id;
	}

	public void setServant_id(String servant_id) {
		this.servant_id = servant_id;
	}

	public TCComponent getMaster() {
		return master;
	}

	public void setMaster(TCComponent master) {
		this.master = master;
	}

	public TCComponent getServant() {
		return servant;
	}

	public void setServant(TCComponent servant) {
		this.servant = servant;
	}

	public String getRelation() {
		return relation;
	}

	public void setRelation(String relation) {
		this.relation = relation;
	}

	public RelationImportBean(String master_id,String servant_id,TCComponent master,TCComponent servant,String relation){
		this.master_id = master_id;
		this.servant_id = servant_id;
		this.master = master;
		this.servant = servant;
		this.relation = relation;
	}
	
	/**
	 * Shows only the two IDs, part (master) first and drawing (servant) second, without the
	 * components or the relation.
	 */
	@Override
	public String toString() {
		return "物料="+master_id +";图纸="+servant_id;
	}
}
