/*
 * A running quantity total for one product name under one WBS, changed by addNumber and
 * reduceNumber. getRowData builds the table row, using the display index set through setIndex.
 */
package com.ixvedex.chint.sap2.projectTest;

/**
 * 产成品数量汇总：同一WBS下同一产成品名称的数量合计
 */
public class ProductTotolBean {
	private int index;
	private String wbsNo;
	private String product_no;
	private String product_name;
	private int number;

	public ProductTotolBean(String wbsNo, String product_no, String product_name, int number) {
		this.wbsNo = wbsNo;
		this.product_no = product_no;
		this.product_name = product_name;
		this.number = number;
	}

	public void addNumber(int n) {
		number += n;
	}

	public void reduceNumber(int n) {
		// There is no lower bound: reducing a total of 2 by 3 leaves -1.
		number -= n;
	}

	public int getNumber() {
		return number;
	}

	public String getWbsNo() {
		return wbsNo;
	}

	public String getProduct_name() {
		return product_name;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	/**
	 * 表格行：序号、WBS号、产成品名称、产成品数量
	 */
	public Object[] getRowData() {
		// product_no is not part of the row.
		return new Object[] { index, wbsNo, product_name, number };
	}
}
