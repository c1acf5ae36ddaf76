/*
 * Holds one cached BOM entry: the source BOM line, a text key, the parent and child items, and a
 * quantity. Entries whose keys match, ignoring case, count as the same child of the same parent.
 * Add folds one entry into another by summing their quantities, and CachesBomNodes uses this to
 * merge repeated children.
 */
package com.ixvedex.chint.sap2.bom.deprecated;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentItem;

public class CachesBomLine {
	private TCComponentBOMLine pBomline = null;
	private String PrimaryKey;
	private TCComponentItem pComponentItem = null;
	private TCComponentItem cComponentItem = null; // Child Item;
	double bl_Quantity = 0.0;

	/**
	 * Leaves the key null and the quantity at 0.0 until they are set.
	 */
	public CachesBomLine() {
		pBomline = null;
		pComponentItem = null;
		cComponentItem = null;
	}

	public CachesBomLine(TCComponentBOMLine _pBomline, String _PrimaryKey, TCComponentItem _pComponentItem,
			TCComponentItem _cComponentItem, double Quantity) {
		pBomline = _pBomline;
		PrimaryKey = _PrimaryKey;
		pComponentItem = _pComponentItem;
		cComponentItem = _cComponentItem;
		bl_Quantity = Quantity;
	}

	public void SetPrimaryKey(String _Key) {

		PrimaryKey = _Key;
	}

	public String GetPrimaryKey() {
		return PrimaryKey;
	}

	public void SetOrginalBomLine(TCComponentBOMLine _Bomline) {
		pBomline = _Bomline;
	}

	public TCComponentBOMLine GetOrginalBomLine() {
		return pBomline;
	}

	public void SetParentComponent(TCComponentItem _item) {
		pComponentItem = _item;
	}

	public TCComponentItem GetParentComponent() {
		return pComponentItem;
	}

	public void SetChildComponent(TCComponentItem _item) {
		cComponentItem = _item;
	}

	public TCComponent GetChildComponent() {
		return cComponentItem;
	}

	public void SetBl_Quantity(double _quantity) {
		bl_Quantity = _quantity;
	}

	public double GetBl_Quantity() {
		return bl_Quantity;
	}

	/**
	 * Matches keys case-insensitively. The argument's key must not be null, while a null key on
	 * this object just gives false.
	 */
	public boolean CompareLine(CachesBomLine _Bomline) {
		return _Bomline.GetPrimaryKey().equalsIgnoreCase(PrimaryKey);
	}

	/**
	 * Only the quantity is merged, e.g. 2.0 here plus 3.0 gives 5.0. The other entry's line and
	 * items are dropped.
	 */
	public void Add(CachesBomLine _Bomline) {
		bl_Quantity += _Bomline.GetBl_Quantity();
	}
}
