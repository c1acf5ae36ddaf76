/*
 * Pairs a temporary and a formal ProductBean for side-by-side display. toString gives
 * "formal->temp" when a temporary one is present, and otherwise just the formal one's text.
 */
package com.ixvedex.chint.sap2.bean;

import com.ixvedex.chint.sap2.projectTest.ProductBean;

public class ComparisonBean {
	private ProductBean product_temp;
	private ProductBean product_formal;

	public ComparisonBean(ProductBean productT, ProductBean product) {
		product_temp = productT;
		this.product_formal = product;
	}

	public ProductBean getProduct_temp() {
		return product_temp;
	}

	public void setProduct_temp(ProductBean product_temp) {
		this.product_temp = product_temp;
	}

	public ProductBean getProduct_formal() {
		return product_formal;
	}

	public void setProduct_formal(ProductBean product_formal) {
		this.product_formal = product_formal;
	}
	@Override
	public String toString() {
		// With no temporary product it calls toString on product_formal directly, so
		// product_formal must then be non-null; the concatenation branch instead prints a null
		// formal as "null".
		if (product_temp!=null) {
			return this.product_formal+"->"+product_temp;
		} else {
			return this.product_formal.toString();
		}
	}
}
