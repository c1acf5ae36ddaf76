/*
 * Holds one row of a BOM comparison result as strings: a change type, the parent's material number
 * and description, and the old and new child's material number, description and quantity. The
 * constructor fills every field except index. getRowData then stamps the row number and flattens
 * the bean into a table-row array. The remaining members only read and write single fields.
 */
package com.ixvedex.chint.sap2.dy.createBOMDifference;

public class BOMCompareBean
{
	/**
	 * Row number; stays 0 after construction until setIndex or getRowData assigns it.
	 */
	private int index;
	private String changeType;
	private String zt2_MaterialNo_Parent;
	private String object_desc_Parent;
	private String zt2_MaterialNo_Old;
	private String object_desc_Old;
	private String num_Old;
	private String zt2_MaterialNo_new;
	private String object_desc_new;
	private String num_new;

	public int getIndex()
	{
		return index;
	}

	public void setIndex(int index)
	{
		this.index = index;
	}

	public String getZt2_MaterialNo_Parent()
	{
		return zt2_MaterialNo_Parent;
	}

	public void setZt2_MaterialNo_Parent(String zt2_MaterialNo_Parent)
	{
		this.zt2_MaterialNo_Parent = zt2_MaterialNo_Parent;
	}

	public String getObject_desc_Parent()
	{
		return object_desc_Parent;
	}

	public void setObject_desc_Parent(String object_desc_Parent)
	{
		this.object_desc_Parent = object_desc_Parent;
	}

	public String getZt2_MaterialNo_Old()
	{
		return zt2_MaterialNo_Old;
	}

	public void setZt2_MaterialNo_Old(String zt2_MaterialNo_Old)
	{
		this.zt2_MaterialNo_Old = zt2_MaterialNo_Old;
	}

	public String getObject_desc_Old()
	{
		return object_desc_Old;
	}

	public void setObject_desc_Old(String object_desc_Old)
	{
		this.object_desc_Old = object_desc_Old;
	}

	public String getNum_Old()
	{
		return num_Old;
	}

	public void setNum_Old(String num_Old)
	{
		this.num_Old = num_Old;
	}

	public String getZt2_MaterialNo_new()
	{
		return zt2_MaterialNo_new;
	}

	public void setZt2_MaterialNo_new(String zt2_MaterialNo_new)
	{
		this.zt2_MaterialNo_new = zt2_MaterialNo_new;
	}

	public String getObject_desc_new()
	{
		return object_desc_new;
	}

	public void setObject_desc_new(String object_desc_new)
	{
		this.object_desc_new = object_desc_new;
	}

	public String getNum_new()
	{
		return num_new;
	}

	public void setNum_new(String num_new)
	{
		this.num_new = num_new;
	}

	public String getChangeType()
	{
		return changeType;
	}

	public void setChangeType(String changeType)
	{
		this.changeType = changeType;
	}

	/**
	 * Leaves index at its default 0; the row number is expected to arrive later through getRowData
	 * or setIndex.
	 */
	public BOMCompareBean(String changeType, String zt2_MaterialNo_Parent, String object_desc_Parent, String zt2_MaterialNo_Old, String object_desc_Old, String num_Old, String zt2_MaterialNo_new, String object_desc_new, String num_new)
	{
		super();
		this.changeType = changeType;
		this.zt2_MaterialNo_Parent = zt2_MaterialNo_Parent;
		this.object_desc_Parent = object_desc_Parent;
		this.zt2_MaterialNo_Old = zt2_MaterialNo_Old;
		this.object_desc_Old = object_desc_Old;
		this.num_Old = num_Old;
		this.zt2_MaterialNo_new = zt2_MaterialNo_new;
		this.object_desc_new = object_desc_new;
		this.num_new = num_new;
	}

	@Override
	public String toString()
	{
		// Includes index, so before getRowData is called it prints index=0.
		return "BOMCompareBean [index=" + index + ", changeType=" + changeType + ", zt2_MaterialNo_Parent=" + zt2_MaterialNo_Parent + ", object_desc_Parent=" + object_desc_Parent + ", zt2_MaterialNo_Old=" + zt2_MaterialNo_Old + ", object_desc_Old=" + object_desc_Old + ", num_Old=" + num_Old + ", zt2_MaterialNo_new=" + zt2_MaterialNo_new + ", object_desc_new=" + object_desc_new + ", num_new=" + num_new + "]";
	}

	/**
	 * Has the side effect of overwriting index, so after getRowData(5) getIndex also returns 5.
	 * The array always has 13 cells: index, change type, parent number and description, old
	 * number, description and quantity, new number, description and quantity. The last three cells
	 * are empty strings at positions 10 to 12, left for values entered in the table afterwards.
	 */
	public Object[] getRowData(int index)
	{
		this.index = index;
		return new Object[] { this.index, changeType,zt2_MaterialNo_Parent,object_desc_Parent, zt2_MaterialNo_Old, object_desc_Old, num_Old, zt2_MaterialNo_new, object_desc_new, num_new, "", "", "" };
	}
}
