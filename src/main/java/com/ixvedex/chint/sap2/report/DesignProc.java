/*
 * Holds a drawing's id, name and source, fixed by the constructor, and a list of ProcessBean
 * entries that grows through addPros.
 */
package com.ixvedex.chint.sap2.report;

import java.util.ArrayList;
import java.util.List;

/**
 * 实体类
 * 
 * 图纸及其工艺
 */
public class DesignProc
{
	private String id;
	private String name;
	private String source;
	private List<ProcessBean> pros = new ArrayList<ProcessBean>(10);

	public DesignProc(String id, String name, String source)
	{
		this.id = id;
		this.name = name;
		this.source = source;
	}

	public String getId()
	{
		return id;
	}

	public String getName()
	{
		return name;
	}

	public String getSource()
	{
		return source;
	}

	public List<ProcessBean> getPros()
	{
		// Returns the live list, so changes made by callers show up here too.
		return pros;
	}

	public void addPros(ProcessBean b)
	{
		pros.add(b);
	}

}
