/*
 * Holds one part's name, material number, xh, dh, factory, teRe and an integer quantity. The
 * constructor sets the first four, and addNum raises the quantity in place so repeated parts can
 * be summed into one bean.
 */
package com.ixvedex.chint.sap2.report;

/**
 * 零件实体类
 *
 */
public class PPartBean
{
	private String object_name;// 名称
	private String materialNo;// 物料号
	private String xh;
	private String dh;
	private int num;// 数量
	private String factory;// 加工工厂
	private String teRe;

	public String getMaterialNo()
	{
		return materialNo;
	}

	public void setMaterialNo(String materialNo)
	{
		this.materialNo = materialNo;
	}

	public String getObject_name()
	{
		return object_name;
	}

	public void setObject_name(String object_name)
	{
		this.object_name = object_name;
	}

	public String getXh()
	{
		return xh;
	}

	public void setXh(String xh)
	{
		this.xh = xh;
	}

	public String getDh()
	{
		return dh;
	}

	public void setDh(String dh)
	{
		this.dh = dh;
	}

	public int getNum()
	{
		return num;
	}

	public void setNum(int num)
	{
		this.num = num;
	}

	public String getFactory()
	{
		return factory;
	}

	public void setFactory(String factory)
	{
		this.factory = factory;
	}

	public String getTeRe()
	{
		return teRe;
	}

	public void setTeRe(String teRe)
	{
		this.teRe = teRe;
	}

	/**
	 * Adds the given amount to the current quantity; negative amounts lower it.
	 */
	public void addNum(int addNum)
	{
		this.num += addNum;
	}

	/**
	 * factory, dh and teRe are left null until their setters are called.
	 */
	public PPartBean(String materialNo, String object_name, String xh, int num)
	{
		this.materialNo = materialNo;
		this.object_name = object_name;
		this.xh = xh;
		this.num = num;
	}

}
