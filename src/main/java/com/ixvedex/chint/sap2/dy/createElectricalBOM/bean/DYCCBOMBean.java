/*
 * Result container holding a map from string keys to item revisions, a list of CcemFactoryBean
 * groups, an error string and a list of type strings. With the no-argument constructor every field
 * starts non-null and empty, with error as an empty string. The four-argument constructor stores
 * the given references as passed, so any of them may then be null.
 */
package com.ixvedex.chint.sap2.dy.createElectricalBOM.bean;

import com.teamcenter.rac.kernel.TCComponentItemRevision;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DYCCBOMBean {
	private Map<String, TCComponentItemRevision> map_revs = new HashMap<String, TCComponentItemRevision>();

	public Map<String, TCComponentItemRevision> getMap_revs() {
		return map_revs;
	}

	public void setMap_revs(Map<String, TCComponentItemRevision> map_revs) {
		this.map_revs = map_revs;
	}

	public List<CcemFactoryBean> getLists() {
		return lists;
	}

	public void setLists(List<CcemFactoryBean> lists) {
		this.lists = lists;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public List<String> getTypes() {
		return types;
	}

	public void setTypes(List<String> types) {
		this.types = types;
	}

	private List<CcemFactoryBean> lists = new ArrayList<CcemFactoryBean>();
	private String error = "";
	private List<String> types = new ArrayList<String>();

	public DYCCBOMBean(Map<String, TCComponentItemRevision> map_revs, List<CcemFactoryBean> lists, String error,
			List<String> types) {
		super();
		this.map_revs = map_revs;
		this.lists = lists;
		this.error = error;
		this.types = types;
	}

	public DYCCBOMBean() {
		super();
	}

}
