/*
 * Pairs a routing's item_id and name with an ordered list of ProcedureBean operations that is
 * appended through addPros.
 */
package com.ixvedex.chint.sap2.report;

import java.util.ArrayList;
import java.util.List;

/**
 * 实体类
 * 
 * 对于bom的路线实体类
 */
public class ProcessBean
{
	private String item_id;
	private String object_name;
	/**
	 * Starts as an empty list sized for 20; either the three-argument constructor or setProces can
	 * replace it, including with null.
	 */
	List<ProcedureBean> proces = new ArrayList<ProcedureBean>(20);

	public ProcessBean(String item_id, String object_name)
	{
		this.item_id = item_id;
		this.object_name = object_name;
	}

	public ProcessBean(String item_id, String object_name, List<ProcedureBean> proces)
	{
		this.item_id = item_id;
		this.object_name = object_name;
		this.proces = proces;
	}

	public String getItem_id()
	{
		return item_id;
	}

	public void setItem_id(String item_id)
	{
		this.item_id = item_id;
	}

	public String getObject_name()
	{
		return object_name;
	}

	public void setObject_name(String object_name)
	{
		this.object_name = object_name;
	}

	public List<ProcedureBean> getProces()
	{
		return proces;
	}

	public void setProces(List<ProcedureBean> proces)
	{
		this.proces = proces;
	}

	public void addPros(ProcedureBean b)
	{
		// A null list is recreated before adding, so addPros works even after a null list was set.
		if (proces == null)
		{
			proces = new ArrayList<>(10);
		}
		proces.add(b);
	}

}
