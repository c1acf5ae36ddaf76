/*
 * Prints where indexOf finds a bean built from a material number alone in a one-element list.
 */
package com.fentalin.plm.costbomreport;

import java.util.ArrayList;
import java.util.List;

public class Test {

	public static void main(String[] args) {
		BomCostBean bean = new BomCostBean("123", "222","33", "22");
		List<BomCostBean> list = new ArrayList<BomCostBean>();
		list.add(bean);
		System.out.println(list.indexOf(new BomCostBean("123")));
	}
}
