/*
 * Groups what belongs to one factory number: a single component or a list of them, the factory ID,
 * de-duplicated code pairs, CcemEb entries, CcemParent records and one separate CcemEb. Code pairs
 * added through addFnCnCodes go into two parallel lists: a joined-string list used for the
 * duplicate test and a CcemFn list holding the two parts. The two lists stay the same length as
 * long as only addFnCnCodes adds to them.
 */
package com.ixvedex.chint.sap2.dy.createElectricalBOM.bean;

import com.teamcenter.rac.kernel.TCComponent;

import java.util.ArrayList;
import java.util.List;

public class CcemFactoryBean {
	private TCComponent factoryNo_item;
	private List<TCComponent> factoryNo_items;
	private String factoryNo_id;
	private List<String> list_FnCnCodes = new ArrayList<String>();
	private List<CcemFn> list_CcemFns = new ArrayList<CcemFn>();
	private List<CcemEb> list_CcemEbs = new ArrayList<CcemEb>();
	private CcemEb gyl_ccemEb;
	private List<CcemParent> parents = new ArrayList<CcemParent>();

	public CcemEb getGyl_ccemEb() {
		return gyl_ccemEb;
	}

	public void setGyl_ccemEb(CcemEb gyl_ccemEb) {
		this.gyl_ccemEb = gyl_ccemEb;
	}

	// factoryno:fncncode-fnsoacode
	public void addFnCnCodes(String FnCnCode, String FnSoaCode) {
		// Joins the codes with a hyphen, so A1 and B2 become "A1-B2", and adds a CcemFn only when
		// that string is not already listed. Calling twice with the same pair adds one entry, and
		// a null code joins as the text "null".
		String val = FnCnCode + "-" + FnSoaCode;
		if (!list_FnCnCodes.contains(val)) {
			list_FnCnCodes.add(val);
			CcemFn cf = new CcemFn();
			cf.setFnCnCode(FnCnCode);
			cf.setFnSoaCode(FnSoaCode);
			list_CcemFns.add(cf);

		}
	}

	public void addCcemEbs(CcemEb CcemEb) {
		// Appends without a duplicate check, unlike addFnCnCodes.
		list_CcemEbs.add(CcemEb);
	}

	public void addCcemParents(CcemParent parent) {
		parents.add(parent);
	}

	public TCComponent getFactoryNo_item() {
		return factoryNo_item;
	}

	public void setFactoryNo_item(TCComponent factoryNo_item) {
		this.factoryNo_item = factoryNo_item;
	}

	public String getFactoryNo_id() {
		return factoryNo_id;
	}

	public void setFactoryNo_id(String factoryNo_id) {
		this.factoryNo_id = factoryNo_id;
	}

	/**
	 * Sets only the single component, so factoryNo_items stays null. The list constructor below
	 * does the reverse and leaves factoryNo_item null.
	 */
	public CcemFactoryBean(TCComponent factoryNo_item, String factoryNo_id) {
		super();
		this.factoryNo_item = factoryNo_item;
		this.factoryNo_id = factoryNo_id;
	}

	// one finished product's range of factory numbers (DYCreateElectricalBOMOperation2)
	public CcemFactoryBean(List<TCComponent> factoryNo_items, String factoryNo_id) {
		super();
		this.factoryNo_items = factoryNo_items;
		this.factoryNo_id = factoryNo_id;
	}

	public List<TCComponent> getFactoryNo_items() {
		return factoryNo_items;
	}

	public List<String> getList_FnCnCodes() {
		return list_FnCnCodes;
	}

	public List<CcemEb> getList_CcemEbs() {
		return list_CcemEbs;
	}

	@Override
	public String toString() {
		// Leaves out factoryNo_items, the CcemFn list, parents and gyl_ccemEb, so those do not
		// appear in the text.
		return "CcemFactoryBean [factoryNo_item=" + factoryNo_item + ", factoryNo_id=" + factoryNo_id
				+ ", list_FnCnCodes=" + list_FnCnCodes + ", list_CcemEbs=" + list_CcemEbs + "]";
	}

	public List<CcemParent> getParents() {
		return parents;
	}

	public void setParents(List<CcemParent> parents) {
		this.parents = parents;
	}

	public List<CcemFn> getList_CcemFns() {
		return list_CcemFns;
	}

	public void setList_CcemFns(List<CcemFn> list_CcemFns) {
		this.list_CcemFns = list_CcemFns;
	}

}
